/*
 * Downloads an article page, extracts it with the given NewsExtractor, then keeps following "next
 * page" links and appends each page's formatted content into one body for the News. The set of
 * visited-URL hashes and currentPageUrl live on the instance, so one instance serves a single
 * request; reusing it would treat earlier pages as already visited. The next link is found by
 * matching short anchor texts against NEXT_PAGE_TAGS in array order. extractImageTag does nothing
 * and returns true.
 */
package cn.zaldalia.spider.processor;

import cn.zaldalia.spider.Constant;
import cn.zaldalia.spider.downloader.HttpClientDownloader;
import cn.zaldalia.spider.entity.Article;
import cn.zaldalia.spider.entity.News;
import cn.zaldalia.spider.entity.Request;
import cn.zaldalia.spider.extract.NewsExtractor;
import cn.zaldalia.spider.util.Sign;
import cn.zaldalia.spider.util.UrlUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * 文章分页的爬虫处理器  
 *
 */
public class NextPageProcesser implements PageProcesser {
	
	private Request request;
	private NewsExtractor newsExtractor;
	/**
	 * Holds the MD5 of every page URL accepted so far, including the first page.
	 */
	private Set<String> cache = new HashSet<String>();
	/**
	 * Base URL for resolving relative links found on the page being processed.
	 */
	private String currentPageUrl = null;
	private static final Logger logger = LoggerFactory.getLogger(NextPageProcesser.class);
	
	public NextPageProcesser(Request request, NewsExtractor newsExtractor) {
		this.request = request;
		this.newsExtractor = newsExtractor;
	}
	
	@Override
	public boolean extractImageTag(News news) {
		return true;
	}

	/**
	 * Array order is the priority: the first entry that matches a link's full text wins.
	 */
	public static final String[] NEXT_PAGE_TAGS = {"下页", "下一页", "后页", "next", "older",
			"下一页»", "下一页>", "后一页", "下一页 ▸","下一页 >",">","下一页>>","[下一页]"}; 
	
	/**
	 * A page counts as an article only when it has a non-blank title and non-blank content.
	 */
	private boolean validateArticle(Article article) {
	
		if(article == null) {
			return false;
		}
		
		if(StringUtil.isBlank(article.getTitle())) {
			return false;
		}
		if(StringUtil.isBlank(article.getContent())) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public boolean process(News news) {
		// 下载第一页
		String src = HttpClientDownloader.DEFAULT().download(request).getRawText();
		if(StringUtil.isBlank(src)) {
			news.setStatus(Constant.URLStatus.DOWNLOAD_FAIL);
			news.setTips("网页下载失败");
			return false;
		}
		newsExtractor.setHtml(src);
		Article article = newsExtractor.getArticle();
		if(!validateArticle(article)) {
			news.setStatus(Constant.URLStatus.EXTRACTOR_FAIL);
			news.setTips("新闻抽取失败");
			return false;
		}
		
		// Time, title and source come from the first page only.
		news.setTime(article.getSourceTime());
		news.setTitle(article.getTitle());
		news.setFrom(article.getFrom());
		
		StringBuffer buffer = new StringBuffer();
		//加入第一页内容
		buffer.append(article.getFormatContent());
		// Recording the first URL makes a later link pointing back to page one get rejected.
		cache.add(Sign.getMD5(request.getUrl()));// 第一页也记下，不再下载
		
		String nextPageUrl = getNextPageUrl(Jsoup.parse(src), request.getUrl());
		if(StringUtil.isBlank(nextPageUrl)) {
			news.setContent(buffer.toString());
			return true;
		}
		// 多页
		logger.info("开始下一页下载:" + request.getUrl());
		currentPageUrl = nextPageUrl;
		src = HttpClientDownloader.DEFAULT().download(new Request(nextPageUrl)).getRawText();
		// The loop ends on null page text, an article that fails validation, or no new next link.
		// Because every accepted URL goes into cache, cyclic links also end it. Pages already
		// appended are kept and the result is still success.
		while(src != null) {
			
			newsExtractor.setHtml(src);
			Article nextArticle = newsExtractor.getArticle();
			
			if(!validateArticle(nextArticle)) {
				break;
			}
			
			buffer.append(nextArticle.getFormatContent());
			
			// 得到下一页的链接
			nextPageUrl = getNextPageUrl(Jsoup.parse(src), currentPageUrl);
			if(StringUtil.isBlank(nextPageUrl)) {
				logger.info("下一页下载结束 ：" + currentPageUrl);
				break;
			}
			currentPageUrl = nextPageUrl;
			logger.info("下一页链接地址:" + currentPageUrl);
			
			src = HttpClientDownloader.DEFAULT().download(new Request(nextPageUrl)).getRawText();
		}

		news.setContent(buffer.toString());
		return true;
	}
	
	/** 
	 * 得到下一页地址 
	 * @Title: getNextPageUrl 
	 * @param doc
	 * @param url
	 * @return 
	 */
	public String getNextPageUrl(Document doc, String url) {
		String nextPageUrl = null;
		
		nextPageUrl = getNextPageUrlByTags(doc, url);
		if(StringUtil.isBlank(nextPageUrl)) {
			return null;
		}
		// HashSet.add returns false for a URL seen before. A URL ending in "#" is recorded by this
		// call before it is rejected below.
		if(!cache.add(Sign.getMD5(nextPageUrl))) {// 去重一下
			return null;
		}
		if(nextPageUrl.endsWith("#")) {	// 过滤以#结尾的链接
			return null;
		}
		return nextPageUrl;
	}
	
	
	/**
	 * 根据链接文字匹配下一页标签得到下一页地址
	 * @Title: getNextPageUrlByTags 
	 * @param doc
	 * @param url
	 * @return 
	 */
	private String getNextPageUrlByTags(Document doc, String url) {
		Elements eles = doc.select("a");
		
		String nextPageUrl = null;
		
		if(eles == null || eles.size() == 0) {
			return null;
		}
		Map<String, String> tags = new HashMap<String, String>();
		for(Element ele:eles) {
			if(ele == null) {
				continue;
			}
			String text = ele.text();
			String href = ele.attr("href");
			if(StringUtil.isBlank(text) || StringUtil.isBlank(href)) {
				continue;
			}
			// Link texts of 6 or more characters are ignored, so only short labels like those in
			// NEXT_PAGE_TAGS can match.
			if(text.length() >= 6) {	// 链接文字须少于6个字符
				continue;
			}
			if(href.contains("javascript")) {
				continue;
			}
			href = UrlUtils.canonicalizeUrl(href, url);
			if(StringUtil.isBlank(href)) {
				continue;
			}
			// Keyed by link text, so a later anchor with the same text replaces an earlier one.
			tags.put(text, href);
		}
		
		// If a page has both a "下一页" link and a ">" link, "下一页" is chosen because it comes earlier
		// in NEXT_PAGE_TAGS.
		for(String tag:NEXT_PAGE_TAGS) {
			nextPageUrl = tags.get(tag);
			if(nextPageUrl != null) {
				break;
			}
		}
		
		if(nextPageUrl == null) {	// 下一页为空
			return null;
		}
		
		return nextPageUrl;
		
	}
	
}

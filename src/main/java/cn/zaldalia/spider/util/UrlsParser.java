/*
 * Extracts article links and the next-page link from a board page's HTML. parserList walks every
 * anchor with an href, resolves it against the board URL, and considers only http links with
 * non-blank text. The first anchor whose text equals a NEXT_PAGE_URL label sets the board's
 * next-page URL as a side effect. Each distinct remaining URL with a long enough title becomes a
 * NEW_FOUND NeedFetchUrl keyed by the MD5 of the URL.
 */
package cn.zaldalia.spider.util;

import cn.zaldalia.spider.Constant;
import cn.zaldalia.spider.downloader.Downloader;
import cn.zaldalia.spider.downloader.HttpClientDownloader;
import cn.zaldalia.spider.entity.BoardUrl;
import cn.zaldalia.spider.entity.NeedFetchUrl;
import cn.zaldalia.spider.entity.Request;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class UrlsParser {

	/**
	 * getNextPageUrl compares each label against the whole trimmed anchor text.
	 */
	public static final String[] NEXT_PAGE_URL = {  "下一页", "下页", "后页", "next","older","›","下一页»","下一页>","››","后一页","下一页 ▸","下一页 >" };
	public static final String[] POST_URL_TAGS = { "阅读全文" };

	public List<NeedFetchUrl> parserList(BoardUrl boardUrl, String src) {
		List<NeedFetchUrl> needFetchUrls = new LinkedList<NeedFetchUrl>();
		// Clears the next-page URL from any previous parse, so the null check below only finds a
		// link on this page.
		boardUrl.setNextPageUrl(null);
		// 解析boardUrl下的标题链接,以及查找下一页
		Document document = Jsoup.parse(src);
		Elements elements = document.select("a[href]");
		String titleUrl = null;
		String title = null;
		
		Set<String> urls = new HashSet<>();
		for (Element element : elements) {
			titleUrl = element.attr("href");
			if (StringUtil.isBlank(titleUrl) || titleUrl.contains("javascript"))
				continue;
			
			titleUrl = UrlUtils.canonicalizeUrl(titleUrl, boardUrl.getUrl());
			title = element.text().trim();
			if (StringUtil.isBlank(titleUrl) || StringUtil.isBlank(title))
				continue;

			// 非http开头的链接跳过
			if(!titleUrl.startsWith("http"))
				continue;

			// Runs before the duplicate check, so a next-page link counts even if its URL was seen
			// earlier with other text; only the first match is kept.
			if (boardUrl.getNextPageUrl() == null) {
				boardUrl.setNextPageUrl(getNextPageUrl(title, titleUrl));
			}

			// Each URL yields one entry, titled by its first anchor with non-blank text.
			if(!urls.add(titleUrl))
				continue;

			// validateTitleLength returns true for short titles, and those are skipped. A title is
			// kept when it has more than 10 characters or contains a POST_URL_TAGS label, so a
			// bare label such as next is dropped.
			if (validateTitleLength(title))
				continue;
			
			NeedFetchUrl needFetchUrl = new NeedFetchUrl();
			// The id is the MD5 of the absolute URL, so the same link found on different boards
			// gets the same id.
			needFetchUrl.set_id(Sign.getMD5(titleUrl.trim()));
			needFetchUrl.setUrl(titleUrl);
			needFetchUrl.setTitle(title);
			needFetchUrl.setFetchTime(System.currentTimeMillis());
			needFetchUrl.setStatus(Constant.URLStatus.NEW_FOUND);
			needFetchUrl.setType(boardUrl.getType());
			needFetchUrl.setDynamic(boardUrl.getDynamic());
			needFetchUrl.setBoardUrl(boardUrl);
			needFetchUrls.add(needFetchUrl);

		}

		return needFetchUrls;
	}

	public boolean validateTitleLength(String title) {

		for (String tag : POST_URL_TAGS) {
			if (title.contains(tag)) {
				return false;
			}
		}

		if (title.length() > 10) {
			return false;
		}
		return true;
	}
	
	public Boolean hasSameHost(String titleUrl, BoardUrl boardUrl){
		// Null inputs or a malformed URL give false; otherwise the parsed host must equal
		// boardUrl.getHost() exactly, case included.
		if(titleUrl==null||boardUrl==null){
			return false;
		}
		else{
			String host="";
			try
			{
				URL urltemp = new URL(titleUrl);
		        host = urltemp.getHost();
		        if(host.equals(boardUrl.getHost()))
		        {
		        	return true;
		        }
			}
			catch (MalformedURLException e)
		      {
				e.printStackTrace();
				return false;
		      }
		}
		return false;
	}



	public String getNextPageUrl(String title, String titleURL) {
		for(String nextPageUrl:NEXT_PAGE_URL){
			// Matches the whole label, ignoring case, so "Next" matches but "Next page" does not.
			if(title.equalsIgnoreCase(nextPageUrl)){
				return titleURL;
			}
		}
		return null;
	}

	public static void main(String[] args) {
		// Downloads a live board page and prints every article URL that parserList extracts.
		BoardUrl url = new BoardUrl();
		String str ="http://china.huanqiu.com/";
		url.setUrl(str);

		Downloader downloader = new HttpClientDownloader();
		String src = downloader.download(new Request(str)).getRawText();

		List<NeedFetchUrl> list = new UrlsParser().parserList(url, src);
		System.out.println("list siz = " + list.size());

		for (NeedFetchUrl u : list) {
			System.out.println(u.getUrl());
		}
	}
}

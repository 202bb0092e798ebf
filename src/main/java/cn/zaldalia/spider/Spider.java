/*
 * Crawls one board page from the command line. crawl loads the template named by args[1] and
 * downloads the board, through a browser when the dynamic flag is LIST_DYNAMIC or ALL_DYNAMIC and
 * through the shared HTTP downloader otherwise. It then parses article URLs from the raw text and
 * passes each article through NextPageProcesser, ImagePageProcesser, filterTags and
 * TestNewsPipeLine, in that order. Each step runs only if the one before it succeeded.
 */
package cn.zaldalia.spider;

import cn.zaldalia.spider.downloader.HttpClientDownloader;
import cn.zaldalia.spider.downloader.SeleniumDownloader;
import cn.zaldalia.spider.entity.BoardUrl;
import cn.zaldalia.spider.entity.NeedFetchUrl;
import cn.zaldalia.spider.entity.News;
import cn.zaldalia.spider.entity.NewsTemplate;
import cn.zaldalia.spider.entity.Page;
import cn.zaldalia.spider.entity.Request;
import cn.zaldalia.spider.extract.TemplateExtractorImpl;
import cn.zaldalia.spider.pipeline.TestNewsPipeLine;
import cn.zaldalia.spider.processor.ImagePageProcesser;
import cn.zaldalia.spider.processor.NextPageProcesser;
import cn.zaldalia.spider.util.Sign;
import cn.zaldalia.spider.util.TemplateUtil;
import cn.zaldalia.spider.util.UrlUtils;
import cn.zaldalia.spider.util.UrlsParser;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.jsoup.helper.StringUtil;

/**
 * 爬虫的启动类：抓取一个板块(列表页)上的新闻，每篇新闻打印一行：状态、标题或失败提示、链接
 */
public class Spider {

	/**
	 * System.exit is called only for a nonzero code, so a normal run simply returns and SpiderTest
	 * can call main without stopping its JVM.
	 */
	public static void main(String[] args) throws Exception {
		int code = crawl(args);
		if (code != 0) {
			System.exit(code);
		}
	}

	/**
	 * Returns 2 for too few arguments and 1 when the template or the board page cannot be loaded.
	 * It returns 0 once the list is processed, even if every article failed.
	 */
	private static int crawl(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("用法: Spider <板块url> <" + Constant.PATH.TEMPLATE + "下的模板文件名> [dynamic: 0-3, 默认0]");
			return 2;
		}
		NewsTemplate template;
		// An IllegalArgumentException from TemplateUtil is handled like a null template: both lead
		// to the same message and code 1.
		try {
			template = TemplateUtil.getNewsTemplate(args[1], Constant.PATH.TEMPLATE);
		} catch (IllegalArgumentException e) {
			template = null;
		}
		if (template == null) {
			System.err.println("模板无法加载: " + Constant.PATH.TEMPLATE + args[1]);
			return 1;
		}
		BoardUrl board = new BoardUrl();
		board.setUrl(args[0]);
		// Without a third argument the board is ALL_STATIC; a non-numeric value throws
		// NumberFormatException out of main.
		board.setDynamic(args.length > 2 ? Integer.parseInt(args[2]) : Constant.ALL_STATIC);
		// 动态列表页用PhantomJS下载
		Page page;
		if (board.getDynamic() == Constant.LIST_DYNAMIC || board.getDynamic() == Constant.ALL_DYNAMIC) {
			SeleniumDownloader downloader = new SeleniumDownloader();
			try {
				page = downloader.download(new Request(board.getUrl()));
			} finally {
				// 用完关闭，结束浏览器进程
				downloader.close();
			}
		} else {
			page = HttpClientDownloader.DEFAULT().download(new Request(board.getUrl()));
		}
		// A null page or blank raw text, as a 404 gives, ends the run before parsing.
		if (page == null || StringUtil.isBlank(page.getRawText())) {
			System.err.println("列表页下载失败: " + board.getUrl());
			return 1;
		}
		for (NeedFetchUrl url : new UrlsParser().parserList(board, page.getRawText())) {
			News news = new News();
			// The id is the MD5 of the article URL; SpiderTest finds the uploaded JSON under this
			// name.
			news.set_id(Sign.getMD5(url.getUrl()));
			news.setUrl(url.getUrl());
			news.setHost(UrlUtils.getMainHost(url.getUrl()));
			news.setFetchTime(DateFormatUtils.format(System.currentTimeMillis(), Constant.DEFAULT_TIME));
			TemplateExtractorImpl extractor = new TemplateExtractorImpl(null, template);
			// && short-circuits, so images are processed only when extraction succeeded.
			boolean success = new NextPageProcesser(new Request(url.getUrl()), extractor).process(news)
					&& new ImagePageProcesser().process(news);
			if (success) {
				// 去掉过滤图片后留下的空段落
				extractor.filterTags(news);
				success = new TestNewsPipeLine().process(news);
			}
			// Only a full pass sets SUCCESS; otherwise the status stays as the failing step left
			// it, e.g. -2 in SpiderTest.
			if (success) {
				news.setStatus(Constant.URLStatus.SUCCESS);
			}
			// One tab-separated line per article: status, then the title on success or the tips on
			// failure, then the URL.
			System.out.println(news.getStatus() + "\t" + (success ? news.getTitle() : news.getTips()) + "\t" + news.getUrl());
		}
		return 0;
	}
}

package cn.zaldalia.spider.extract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.zaldalia.spider.Constant;
import cn.zaldalia.spider.TestServers;
import cn.zaldalia.spider.entity.Article;
import cn.zaldalia.spider.entity.News;
import cn.zaldalia.spider.entity.NewsTemplate;
import cn.zaldalia.spider.util.TemplateUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jsoup.Jsoup;
import org.junit.Test;

public class TemplateExtractorImplTest {

	public static NewsTemplate template() {
		return TemplateUtil.getNewsTemplate("example.properties", Constant.PATH.TEMPLATE);
	}

	@Test
	public void extractsAnArticleByTemplate() throws IOException {
		Article article = new TemplateExtractorImpl(TestServers.page("article1.html"), template()).getArticle();
		assertEquals("城市公园春季花展开幕", article.getTitle());
		assertEquals("2018-03-05 10:20:30", article.getSourceTime());
		assertEquals("示例日报", article.getFrom());
		assertTrue(article.getContent().contains("三百余种"));
		assertFalse(article.getContent().contains("广告"));
		// 格式化的正文：段落和图片，去掉提示文字
		String format = article.getFormatContent();
		assertTrue(format.contains("<p>本报讯 城市公园春季花展今天开幕，展出各类花卉三百余种。</p>"));
		assertEquals(5, Jsoup.parse(format).select("p > img[src^=images/]").size());
		assertFalse(format.contains("扫一扫"));
	}

	@Test
	public void contentLosesHiddenTextAndLongLinksButKeepsLinkedImages() {
		NewsTemplate template = new NewsTemplate();
		template.setTitle("h1");
		template.setTime("p.date");
		template.setContent("div.main");
		template.setFrom("span.src");
		String html = "<h1>市区新增两条公交线路</h1><p class='date'>2026-12-08 09:00</p><div class='main'>"
				+ "<p>新线路下周一开通。<span style='display:none'>本文来自某某网，转载请注明</span></p>"
				+ "<p><a href='/x.html'>点击查看本市公交线路调整的全部详细说明和时刻表</a></p>"
				+ "<p><a href='/y.html'><img src='map.png'>点击查看本市公交线路调整后的全部线路图</a></p><p>票价两元。</p></div>";
		String format = new TemplateExtractorImpl(html, template).getArticle().getFormatContent();
		assertEquals("<p>新线路下周一开通。</p><p><img src=\"map.png\"></p><p>点击查看本市公交线路调整后的全部线路图</p>"
				+ "<p>票价两元。</p>", format.replaceAll(">\\s+<", "><"));
	}

	@Test
	public void pageThatDoesNotFitGivesNull() throws IOException {
		assertNull(new TemplateExtractorImpl(TestServers.page("article2.html"), template()).getArticle());
	}

	@Test
	public void loadsTemplateFileAndRefusesOneWithoutTime() throws IOException {
		NewsTemplate template = template();
		assertEquals("h1.title$h1", template.getTitle());
		assertEquals("div.ad$script", template.getDelete());
		assertNull(TemplateUtil.getNewsTemplate("missing.properties", Constant.PATH.TEMPLATE));
		assertEquals("12", TemplateUtil.getTemplateId("新闻#12.template"));

		Path dir = Files.createTempDirectory("template");
		Files.write(dir.resolve("notime.properties"), "title=h1\ncontent=div\n".getBytes(StandardCharsets.UTF_8));
		try {
			TemplateUtil.getNewsTemplate("notime.properties", dir + "/");
			throw new AssertionError("a template without time was taken");
		} catch (IllegalArgumentException e) {
			assertEquals("time of template cannot be null", e.getMessage());
		}
	}

	@Test
	public void formatDropsBlankHiddenAndHintParagraphsButKeepsImages() {
		String html = new FormatHtml().format("<p>正文</p><p> </p><p style=\"display:none\">隐藏</p>"
				+ "<p>相关阅读：其他新闻</p><p><img src=\"a.png\"></p>");
		assertEquals("<p>正文</p><p><img src=\"a.png\"></p>", html.replaceAll(">\\s+<", "><"));
		assertNull(new FormatHtml().format(" "));

		News news = new News();
		news.setContent("<p>正文</p><p></p><p><img src=\"a.png\"></p>");
		new TemplateExtractorImpl(null, null).filterTags(news);
		assertEquals("<p>正文</p><p><img src=\"a.png\"></p>", news.getContent().replaceAll(">\\s+<", "><"));
	}
}

package cn.zaldalia.spider.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.zaldalia.spider.TestServers;
import cn.zaldalia.spider.entity.News;
import cn.zaldalia.spider.entity.Request;
import cn.zaldalia.spider.extract.TemplateExtractorImpl;
import cn.zaldalia.spider.extract.TemplateExtractorImplTest;

import java.io.IOException;

import org.junit.Test;

public class NextPageProcesserTest {

	static boolean process(News news, String page) throws IOException {
		news.setUrl(TestServers.site() + page);
		return new NextPageProcesser(new Request(news.getUrl()),
				new TemplateExtractorImpl(null, TemplateExtractorImplTest.template())).process(news);
	}

	@Test
	public void joinsAnArticleOverThreePages() throws IOException {
		News news = new News();
		assertTrue(process(news, "article1.html"));
		assertEquals("城市公园春季花展开幕", news.getTitle());
		assertEquals("2018-03-05 10:20:30", news.getTime());
		assertEquals("示例日报", news.getFrom());
		assertTrue(news.getContent().contains("展出各类花卉三百余种"));
		assertTrue(news.getContent().contains("花展将持续到四月底"));
		// 第二页的"前一页"链接不当作下一页：第一页只有一次，第三页也在
		assertTrue(news.getContent().contains("公园东门设有临时停车场"));
		assertEquals(1, news.getContent().split("展出各类花卉三百余种").length - 1);
	}

	@Test
	public void failuresSetStatusAndTips() throws IOException {
		News news = new News();
		assertFalse(process(news, "article2.html"));
		assertEquals(-2, news.getStatus());
		assertEquals("新闻抽取失败", news.getTips());

		news = new News();
		assertFalse(process(news, "missing.html"));
		assertEquals(-1, news.getStatus());
		assertEquals("网页下载失败", news.getTips());
	}
}

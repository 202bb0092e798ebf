package cn.zaldalia.spider.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.zaldalia.spider.TestServers;
import cn.zaldalia.spider.entity.News;
import cn.zaldalia.spider.util.Sign;

import java.io.IOException;
import java.nio.file.Files;

import org.bson.Document;
import org.junit.Test;

public class TestNewsPipeLineTest {

	static News news(String url) {
		News news = new News();
		news.setUrl(url);
		news.setTitle("城市公园春季花展开幕");
		news.setContent("<p>展出各类花卉三百余种。</p>");
		news.setTime("2018-03-05 10:20:30");
		return news;
	}

	@Test
	public void uploadsTheNews() throws IOException {
		News news = news("http://news.example/a.html");
		assertTrue(new TestNewsPipeLine().process(news));
		String stored = new String(Files.readAllBytes(TestServers.uploadApi().getDir()
				.resolve("news/" + Sign.getMD5(news.getUrl()) + ".json")), "UTF-8");
		Document doc = Document.parse(stored);
		assertEquals("城市公园春季花展开幕", doc.getString("title"));
		assertEquals("2018-03-05 10:20:30", doc.getString("time"));
		assertEquals("<p>展出各类花卉三百余种。</p>", doc.getString("content"));
	}

	@Test
	public void refusedNewsSetsStatus() throws IOException {
		TestServers.uploadApi();
		News news = news("http://news.example/b.html");
		news.setTime(null);
		assertFalse(new TestNewsPipeLine().process(news));
		assertEquals(-3, news.getStatus());
		// 接口拒收没有url的新闻
		news = news(null);
		assertFalse(new TestNewsPipeLine().process(news));
		assertEquals(-3, news.getStatus());
		assertEquals("新闻上传失败", news.getTips());
	}
}

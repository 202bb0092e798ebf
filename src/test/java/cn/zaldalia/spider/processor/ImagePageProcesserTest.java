package cn.zaldalia.spider.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.zaldalia.spider.Constant;
import cn.zaldalia.spider.TestServers;
import cn.zaldalia.spider.entity.News;
import cn.zaldalia.spider.pipeline.ImageFilter;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;
import org.junit.Test;

public class ImagePageProcesserTest {

	static News news(String... images) throws IOException {
		News news = new News();
		news.setUrl(TestServers.site() + "article1.html");
		StringBuilder content = new StringBuilder("<p>正文</p>");
		for (String image : images) {
			content.append("<p><img src=\"images/").append(image).append("\"></p>");
		}
		news.setContent(content.toString());
		TestServers.uploadApi();
		return news;
	}

	/** 只留下正常的图片，地址换成接口给的原图地址，重复的只记一次，临时文件都已删除 */
	static void assertKeptOnlyTheNormalImage(News news) throws IOException {
		Elements imgs = Jsoup.parse(news.getContent()).select("img");
		assertEquals(2, imgs.size());
		List<String> origin = news.getOriginImages();
		assertEquals(1, origin.size());
		assertEquals(1, news.getScaleImages().size());
		assertTrue(origin.get(0).matches("http://127\\.0\\.0\\.1:18080/images/\\w+\\.png"));
		assertEquals(origin.get(0), imgs.get(0).attr("src"));
		assertEquals(origin.get(0), imgs.get(1).attr("src"));
		assertEquals(2, news.getImageNum());
		// 上传接口存了原图和缩略图
		String scale = news.getScaleImages().get(0);
		File scaled = TestServers.uploadApi().getDir().resolve(scale.substring(scale.indexOf("images/"))).toFile();
		assertTrue(scaled.isFile());
	}

	/** 处理前后临时目录中的文件 */
	static Set<String> tempFiles() {
		return new HashSet<>(Arrays.asList(new File(Constant.PATH.IMAGE).list()));
	}

	@Test
	public void keepsUploadsAndReplacesGoodImages() throws IOException {
		News news = news("normal.png", "small.png", "wide.png", "qr.png", "normal.png");
		Set<String> before = tempFiles();
		assertTrue(new ImagePageProcesser().process(news));
		assertKeptOnlyTheNormalImage(news);
		assertEquals(before, tempFiles());
	}

	@Test
	public void failedImageDownloadSetsStatus() throws IOException {
		News news = news("normal.png", "missing.png");
		assertFalse(new ImagePageProcesser().process(news));
		assertEquals(-2, news.getStatus());
		assertEquals("有图片下载失败", news.getTips());
	}

	@Test
	public void imagesThatCannotBeReadAreFiltered() throws IOException {
		News news = news("normal.png", "normal.webp");
		assertTrue(new ImagePageProcesser().process(news));
		assertEquals(1, Jsoup.parse(news.getContent()).select("img").size());
		news = news("normal.png", "normal.webp");
		new ImagePageProcesser().extractImageTag(news);
		assertTrue(new ImageFilter().filter(news));
		assertEquals(1, news.getOriginImages().size());
	}

	@Test
	public void imageFilterFiltersAndUploads() throws IOException {
		News news = news("normal.png", "small.png", "wide.png", "qr.png", "normal.png");
		new ImagePageProcesser().extractImageTag(news);
		Set<String> before = tempFiles();
		assertTrue(new ImageFilter().filter(news));
		assertKeptOnlyTheNormalImage(news);
		assertEquals(before, tempFiles());
	}
}

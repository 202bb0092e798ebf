package cn.zaldalia.spider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.zaldalia.spider.util.Sign;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bson.Document;
import org.junit.Test;

public class SpiderTest {

	@Test
	public void crawlsABoard() throws Exception {
		TestServers.uploadApi();
		String site = TestServers.site();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured as UTF-8 so the Chinese titles compare exactly; the finally block
		// restores System.out even if the crawl throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Spider.main(new String[] { site + "board.html", "example.properties" });
		} finally {
			System.setOut(out);
		}
		// The board yields exactly two articles: article1 succeeds with status 3 and its title,
		// while article2 fails with -2 and its tips.
		assertEquals("3\t城市公园春季花展开幕\t" + site + "article1.html\n"
				+ "-2\t新闻抽取失败\t" + site + "article2.html\n", printed.toString("UTF-8"));
		// 上传的新闻：过滤图片后没有空段落，正文不是整个html文档，图片换成了上传后的地址
		String content = Document.parse(new String(Files.readAllBytes(TestServers.uploadApi().getDir()
				.resolve("news/" + Sign.getMD5(site + "article1.html") + ".json")), StandardCharsets.UTF_8))
				.getString("content");
		// (?s) lets . match across newlines, so an empty paragraph or an html/body wrapper
		// anywhere in the content fails the test.
		assertFalse(content, content.matches("(?s).*(<p>\\s*</p>|<html>|<body>).*"));
		assertTrue(content, content.contains("<p>花展将持续到四月底，市民可免费入园参观。</p>")
				&& content.contains("<img src=\"http://" + URI.create(Constant.API.UPLOAD_IMAGE_API).getAuthority() + "/images/"));
	}
}

package cn.zaldalia.spider;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SpiderTest {

	@Test
	public void crawlsABoard() throws Exception {
		TestServers.uploadApi();
		String site = TestServers.site();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Spider.main(new String[] { site + "board.html", "example.properties" });
		} finally {
			System.setOut(out);
		}
		assertEquals("3\t城市公园春季花展开幕\t" + site + "article1.html\n"
				+ "-2\t新闻抽取失败\t" + site + "article2.html\n", printed.toString("UTF-8"));
	}
}

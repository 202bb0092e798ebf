package cn.zaldalia.spider.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.zaldalia.spider.TestServers;
import cn.zaldalia.spider.entity.Page;
import cn.zaldalia.spider.entity.Request;
import cn.zaldalia.spider.util.NoPhantomJSAvailableException;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SeleniumDownloaderTest {

	@Test
	public void downloadsThroughPhantomJS() throws Exception {
		SeleniumDownloader downloader = new SeleniumDownloader();
		downloader.setThread(1);
		Page page = downloader.download(new Request(TestServers.site() + "article1.html"));
		assertEquals(200, page.getStatusCode());
		assertTrue(page.getRawText().startsWith("<html>"));
		assertTrue(page.getRawText().contains("<h1 class=\"title\">城市公园春季花展开幕(2)</h1>"));
		// 第二次用池中的同一个driver
		page = downloader.download(new Request(TestServers.site() + "gbk.html"));
		assertTrue(page.getRawText().contains("这是一个GBK编码的中文网页。"));
		try {
			downloader.download(null);
			throw new AssertionError("a null request was taken");
		} catch (IllegalArgumentException e) {
		}
		// 唯一的driver被占用超过池的等待时间
		CompletableFuture<Page> slow = CompletableFuture.supplyAsync(() -> {
			try {
				return downloader.download(new Request(TestServers.site() + "board.html?sleep=3000"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Thread.sleep(500);
		try {
			downloader.download(new Request(TestServers.site() + "board.html"));
			throw new AssertionError("a busy driver was borrowed");
		} catch (NoPhantomJSAvailableException e) {
		}
		assertTrue(slow.get(20, TimeUnit.SECONDS).getRawText().contains("下一页"));
		// 关闭后浏览器进程都已结束
		downloader.close();
		assertEquals(0, ProcessHandle.current().descendants().count());
	}
}

/*
 * Downloads from the local test site. It checks that pages are decoded in their declared charset,
 * and that a missing page or a failed connection still gives a Page object whose raw text is null.
 */
package cn.zaldalia.spider.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.zaldalia.spider.TestServers;
import cn.zaldalia.spider.entity.Page;
import cn.zaldalia.spider.entity.Request;

import java.io.IOException;

import org.junit.Test;

public class HttpClientDownloaderTest {

	@Test
	public void downloadsPagesInTheirCharset() throws IOException {
		Page page = HttpClientDownloader.DEFAULT().download(new Request(TestServers.site() + "article1.html"));
		assertEquals(200, page.getStatusCode());
		assertTrue(page.getRawText().contains("城市公园春季花展开幕"));
		// GBK网页的编码只在meta中
		page = HttpClientDownloader.DEFAULT().download(new Request(TestServers.site() + "gbk.html"));
		assertTrue(page.getRawText().contains("这是一个GBK编码的中文网页。"));
	}

	@Test
	public void missingPageHasNoText() throws IOException {
		Page page = new HttpClientDownloader().download(new Request(TestServers.site() + "missing.html"));
		// A 404 keeps its status code on the page, but the body is dropped.
		assertEquals(404, page.getStatusCode());
		assertNull(page.getRawText());
		// Port 1 on localhost refuses the connection; download still returns a Page rather than
		// null or an exception.
		assertNull(new HttpClientDownloader().download(new Request("http://127.0.0.1:1/")).getRawText());
	}
}

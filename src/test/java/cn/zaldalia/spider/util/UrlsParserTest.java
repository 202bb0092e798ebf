package cn.zaldalia.spider.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.zaldalia.spider.TestServers;
import cn.zaldalia.spider.entity.BoardUrl;
import cn.zaldalia.spider.entity.NeedFetchUrl;
import cn.zaldalia.spider.scheduler.HashSetDuplicateRemover;
import cn.zaldalia.spider.entity.Request;

import java.io.IOException;
import java.util.List;

import org.junit.Test;

public class UrlsParserTest {

	@Test
	public void parsesArticleLinksAndNextPage() throws IOException {
		BoardUrl board = new BoardUrl();
		board.setUrl("http://news.example/local/board.html");
		board.setDynamic(1);
		List<NeedFetchUrl> urls = new UrlsParser().parserList(board, TestServers.page("board.html"));
		// 短标题、javascript链接和重复的链接都跳过
		assertEquals(2, urls.size());
		assertEquals("http://news.example/local/article1.html", urls.get(0).getUrl());
		assertEquals("城市公园春季花展开幕 三百余种花卉亮相", urls.get(0).getTitle());
		assertEquals(Sign.getMD5("http://news.example/local/article1.html"), urls.get(0).get_id());
		assertEquals(1, urls.get(0).getDynamic());
		assertEquals("http://news.example/local/article2.html", urls.get(1).getUrl());
		assertEquals("http://news.example/local/board_2.html", board.getNextPageUrl());
	}

	@Test
	public void comparesHosts() {
		BoardUrl board = new BoardUrl();
		board.setHost("news.example");
		assertTrue(new UrlsParser().hasSameHost("http://news.example/a.html", board));
		assertFalse(new UrlsParser().hasSameHost("http://other.example/a.html", board));
		assertFalse(new UrlsParser().hasSameHost("not a url", board));
	}

	@Test
	public void duplicateRemoverSeesRepeatedUrls() {
		HashSetDuplicateRemover remover = new HashSetDuplicateRemover();
		assertFalse(remover.isDuplicate(new Request("http://news.example/a.html")));
		assertTrue(remover.isDuplicate(new Request("http://news.example/a.html")));
		assertFalse(remover.isDuplicate(new Request("http://news.example/b.html")));
		assertEquals(2, remover.getTotalCount());
		remover.resetDuplicateCheck();
		assertEquals(0, remover.getTotalCount());
		assertFalse(remover.isDuplicate(new Request("http://news.example/a.html")));
	}
}

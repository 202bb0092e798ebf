package cn.zaldalia.spider.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.zaldalia.spider.entity.BoardUrl;
import cn.zaldalia.spider.entity.NeedFetchUrl;

import org.bson.Document;
import org.junit.Test;

public class MongoDBUtilsTest {

	@Test
	public void convertsLongAndStringIds() {
		BoardUrl board = MongoDBUtils.convertToBoardUrl(new Document("_id", 12L).append("hostId", 34L)
				.append("url", "http://news.example/").append("nextFetchTime", 56).append("fetchInterval", 60)
				.append("weight", 2));
		assertEquals("12", board.get_id());
		assertEquals("34", board.getHostId());
		assertEquals(56L, board.getNextFetchTime());
		assertEquals(60L, board.getFetchInterval());
		assertEquals(2, board.getWeight());
		assertNull(MongoDBUtils.convertToBoardUrl(null));

		board = MongoDBUtils.convertToBoardUrl(new Document("_id", "b1").append("hostId", "h1"));
		assertEquals("b1", board.get_id());
		assertEquals("h1", board.getHostId());
		assertEquals(0L, board.getNextFetchTime());
		assertEquals(0, board.getWeight());

		NeedFetchUrl url = MongoDBUtils.convertToNeedFetchUrl(new Document("_id", 7L).append("fetchTime", 8L)
				.append("status", 0).append("type", 1).append("dynamic", 2)
				.append("news", new Document("_id", "n1").append("displayUrl", "http://news.example/a")));
		assertEquals("7", url.get_id());
		assertEquals(8L, url.getFetchTime());
		assertEquals(2, url.getDynamic());
		assertNull(url.getBoardUrl());
		assertEquals("http://news.example/a", url.getNews().getUrl());
	}
}

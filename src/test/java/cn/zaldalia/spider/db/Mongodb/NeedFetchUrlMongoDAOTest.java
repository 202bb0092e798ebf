/*
 * Tests NeedFetchUrlMongoDAO against the emptied url collection: insert, lookup by id with the
 * embedded board and news, update, a paged newest-first listing, and status changes.
 */
package cn.zaldalia.spider.db.Mongodb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.zaldalia.spider.TestServers;
import cn.zaldalia.spider.entity.NeedFetchUrl;
import cn.zaldalia.spider.entity.News;

import com.mongodb.client.MongoCollection;

import java.util.List;

import org.bson.Document;
import org.junit.Before;
import org.junit.Test;

public class NeedFetchUrlMongoDAOTest {

	private MongoCollection<Document> coll;
	private NeedFetchUrlMongoDAO dao = new NeedFetchUrlMongoDAO();

	/**
	 * The URL is derived from the id. fetchTime sets the sort order, and each URL embeds the
	 * shared board fixture.
	 */
	static NeedFetchUrl url(String id, long fetchTime) {
		NeedFetchUrl url = new NeedFetchUrl();
		url.set_id(id);
		url.setUrl("http://news.example/" + id);
		url.setTitle("标题" + id);
		url.setFetchTime(fetchTime);
		url.setBoardUrl(BoardUrlMongoDAOTest.board("http://news.example/board", 1, 0L));
		return url;
	}

	@Before
	public void setUp() {
		coll = TestServers.emptyCollection("url");
	}

	@Test
	public void insertsAndFindsWithBoardAndNews() {
		assertTrue(dao.insert(url("a", 1L)));
		// Unlike the board DAO, a repeated id is refused and the first document is kept, as the
		// fetchTime of 1 checked below shows.
		assertFalse(dao.insert(url("a", 2L)));
		NeedFetchUrl found = dao.find("a");
		assertEquals("http://news.example/a", found.getUrl());
		assertEquals(1L, found.getFetchTime());
		assertEquals("http://news.example/board", found.getBoardUrl().getUrl());
		assertEquals("江苏", found.getBoardUrl().getRegion());
		// news stays null until update stores one.
		assertNull(found.getNews());
		assertNull(dao.find("unknown"));

		News news = new News();
		news.set_id("n1");
		news.setTitle("新闻");
		news.setUrl("http://news.example/a");
		found.setStatus(3);
		found.setTips("成功");
		found.setNews(news);
		// update(found) writes status, tips and the embedded news, which read back intact.
		dao.update(found);
		found = dao.find("a");
		assertEquals(3, found.getStatus());
		assertEquals("成功", found.getTips());
		assertEquals("新闻", found.getNews().getTitle());
		assertEquals("http://news.example/a", found.getNews().getUrl());
	}

	@Test
	public void findsNewestFirstAndUpdatesStatus() {
		dao.insert(url("old", 1L));
		dao.insert(url("new", 3L));
		dao.insert(url("mid", 2L));
		// The listing is sorted by fetchTime, newest first: of 3, 2 and 1 it returns "new" and
		// then "mid".
		List<NeedFetchUrl> urls = dao.find(0, 2);
		assertEquals(2, urls.size());
		assertEquals("new", urls.get(0).get_id());
		assertEquals("mid", urls.get(1).get_id());

		// update(id, status, nextFetchTime) sets both fields, stored as integers.
		assertTrue(dao.update("old", -1, 60));
		Document doc = coll.find(new Document("_id", "old")).first();
		assertEquals(-1, (int) doc.getInteger("status"));
		assertEquals(60, (int) doc.getInteger("nextFetchTime"));
		// After status -1, the "old" URL no longer appears in the listing.
		assertEquals(2, dao.find(0, 10).size());
	}
}

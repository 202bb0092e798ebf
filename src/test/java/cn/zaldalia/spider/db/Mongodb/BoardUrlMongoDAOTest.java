/*
 * Tests BoardUrlMongoDAO against the board collection in the in-memory MongoDB, which is emptied
 * before each test.
 */
package cn.zaldalia.spider.db.Mongodb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.zaldalia.spider.TestServers;
import cn.zaldalia.spider.entity.BoardUrl;
import cn.zaldalia.spider.util.Sign;

import com.mongodb.client.MongoCollection;

import java.util.List;

import org.bson.Document;
import org.junit.Before;
import org.junit.Test;

public class BoardUrlMongoDAOTest {

	private MongoCollection<Document> coll;
	private BoardUrlMongoDAO dao = BoardUrlMongoDAO.getInstance();

	/**
	 * Shared fixture, also used by NeedFetchUrlMongoDAOTest. The id is the MD5 of the URL; region
	 * 江苏, channel 本地 and PR 3 are fixed so the queries below can filter on them.
	 */
	static BoardUrl board(String url, int isStart, long nextFetchTime) {
		BoardUrl board = new BoardUrl();
		board.set_id(Sign.getMD5(url));
		board.setUrl(url);
		board.setIsStart(isStart);
		board.setNextFetchTime(nextFetchTime);
		board.setRegion("江苏");
		board.setChannelName("本地");
		board.setHost("news.example");
		board.setBaiduPR(3);
		return board;
	}

	@Before
	public void setUp() {
		coll = TestServers.emptyCollection("board");
	}

	@Test
	public void insertsFindsAndReplaces() {
		BoardUrl board = board("http://news.example/a", 1, 5L);
		assertTrue(dao.insert(board));
		board.setCity("南京");
		// Inserting the same id again replaces the stored board, so there is still one document
		// and the new city is visible.
		assertTrue(dao.insert(board));
		assertEquals(1, coll.countDocuments());
		BoardUrl found = dao.findById(board.get_id());
		assertEquals("http://news.example/a", found.getUrl());
		assertEquals("南京", found.getCity());
		assertEquals(5L, found.getNextFetchTime());
		assertEquals(3, found.getBaiduPR());
		// An unknown id gives null rather than an empty board.
		assertNull(dao.findById("unknown"));
	}

	@Test
	public void findsByStartTimeRegionAndChannel() {
		dao.insert(board("http://news.example/due", 1, 5L));
		dao.insert(board("http://news.example/later", 1, System.currentTimeMillis() + 3600000L));
		BoardUrl stopped = board("http://news.example/stopped", 0, 5L);
		stopped.setRegion("浙江");
		stopped.setChannelName("财经");
		dao.insert(stopped);
		// find(true) is expected to return only boards with isStart 1 whose nextFetchTime has
		// passed: "due" (5) yes, "later" (now plus one hour) no, and "stopped" no.
		List<BoardUrl> due = dao.find(true);
		assertEquals(1, due.size());
		assertEquals("http://news.example/due", due.get(0).getUrl());
		// find(false) applies neither filter and returns all three.
		assertEquals(3, dao.find(false).size());
		// Two boards match, because "stopped" was moved to 浙江.
		assertEquals(2, dao.findByRegion("江苏").size());
		assertEquals("http://news.example/stopped", dao.findByChannelName("财经").get(0).getUrl());
	}

	@Test
	public void updatesAndDeletes() {
		BoardUrl board = board("http://news.example/a", 1, 5L);
		dao.insert(board);
		assertTrue(dao.updateSecondChannelName(board.getUrl(), "新闻"));
		// Fails for an unknown URL, and also for a blank name such as " ", which leaves the stored
		// value unchanged.
		assertFalse(dao.updateSecondChannelName("http://news.example/unknown", "新闻"));
		assertFalse(dao.updateSecondChannelName(board.getUrl(), " "));
		assertEquals("新闻", dao.findById(board.get_id()).getSecondChannelName());

		assertEquals(3, dao.getPR(board.get_id()));
		board.setBaiduPR(7);
		dao.updatePR(board);
		assertEquals(7, dao.getPR(board.get_id()));
		// getPR gives 0, not null, for an unknown id.
		assertEquals(0, dao.getPR("unknown"));

		dao.updateNextFetchTime(board.get_id(), 99L);
		assertEquals(99L, dao.findById(board.get_id()).getNextFetchTime());

		board.setIsStart(0);
		board.setChannelName("体育");
		board.setDeep(2);
		// updateBoard writes isStart, channelName and deep from the given board.
		dao.updateBoard(board);
		BoardUrl updated = dao.findById(board.get_id());
		assertEquals(0, updated.getIsStart());
		assertEquals("体育", updated.getChannelName());
		assertEquals(2, updated.getDeep());

		// Deletion is by URL, while lookup is by id; both refer to the same document.
		assertTrue(dao.deleteBoard(board.getUrl()));
		assertNull(dao.findById(board.get_id()));
	}
}

/*
 * Four updateNewsLog calls for one board leave a single document. The two calls with 2 count
 * extractSuc as 2, the call with 3 counts hasImage as 1, and -1 touches neither counter.
 */
package cn.zaldalia.spider.db.Mongodb;

import static org.junit.Assert.assertEquals;

import cn.zaldalia.spider.TestServers;

import com.mongodb.client.MongoCollection;

import org.bson.Document;
import org.junit.Test;

public class NewsLogDAOTest {

	@Test
	public void countsABoardsNewsADay() {
		MongoCollection<Document> coll = TestServers.emptyCollection("newslog");
		NewsLogDAO.getInstance().updateNewsLog("http://news.example/board", 2);
		NewsLogDAO.getInstance().updateNewsLog("http://news.example/board", 2);
		NewsLogDAO.getInstance().updateNewsLog("http://news.example/board", 3);
		NewsLogDAO.getInstance().updateNewsLog("http://news.example/board", -1);
		assertEquals(1, coll.countDocuments());
		Document doc = coll.find().first();
		assertEquals(2, (int) doc.getInteger("extractSuc"));
		assertEquals(1, (int) doc.getInteger("hasImage"));
		assertEquals("http://news.example/board", doc.getString("boardUrl"));
	}
}

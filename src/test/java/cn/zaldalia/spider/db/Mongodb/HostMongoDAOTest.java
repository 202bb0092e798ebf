/*
 * Checks that insertHost adds a host and that a second call with the same _id replaces the stored
 * document: the collection still holds one document, with the new hostName.
 */
package cn.zaldalia.spider.db.Mongodb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.zaldalia.spider.TestServers;
import cn.zaldalia.spider.entity.Host;

import com.mongodb.client.MongoCollection;

import org.bson.Document;
import org.junit.Test;

public class HostMongoDAOTest {

	@Test
	public void insertsThenReplacesAHost() {
		MongoCollection<Document> coll = TestServers.emptyCollection("host");
		Host host = new Host();
		host.set_id("h1");
		host.setHost("news.example");
		host.setHostName("示例新闻网");
		assertTrue(HostMongoDAO.getInstance().insertHost(host));
		host.setHostName("示例网");
		assertTrue(HostMongoDAO.getInstance().insertHost(host));
		assertEquals(1, coll.countDocuments());
		assertEquals("示例网", coll.find().first().getString("hostName"));
	}
}

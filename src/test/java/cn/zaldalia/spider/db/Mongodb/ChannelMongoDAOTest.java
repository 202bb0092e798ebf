/*
 * Checks that getChannelId returns the _id of the channel document with a matching channelName,
 * and null when no document matches.
 */
package cn.zaldalia.spider.db.Mongodb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.zaldalia.spider.TestServers;

import org.bson.Document;
import org.junit.Test;

public class ChannelMongoDAOTest {

	@Test
	public void findsChannelIdByName() {
		TestServers.emptyCollection("channel").insertOne(new Document("_id", "ch1").append("channelName", "本地"));
		assertEquals("ch1", ChannelMongoDAO.getInstance().getChannelId("本地"));
		assertNull(ChannelMongoDAO.getInstance().getChannelId("未知"));
	}
}

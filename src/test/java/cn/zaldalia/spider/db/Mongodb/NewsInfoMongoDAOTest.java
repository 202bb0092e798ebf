/*
 * Tests NewsInfoMongoDAO with a seeded channel 本地→ch1. Plain insert strips HTML from the content
 * ("<p>展出<b>花卉</b></p>" becomes "展出花卉"), looks up channelId by channel name, and writes region 全国.
 */
package cn.zaldalia.spider.db.Mongodb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.zaldalia.server.data.api.tagnews.dto.NewsTagDto;
import cn.zaldalia.spider.TestServers;
import cn.zaldalia.spider.entity.News;
import cn.zaldalia.spider.entityDataMining.NewsTagDtoNY;

import com.mongodb.client.MongoCollection;

import org.bson.Document;
import org.junit.Test;

public class NewsInfoMongoDAOTest {

	@Test
	public void insertsNewsInfoAndRefusesRepeats() {
		MongoCollection<Document> coll = TestServers.emptyCollection("newsInfo");
		TestServers.emptyCollection("channel").insertOne(new Document("_id", "ch1").append("channelName", "本地"));
		NewsInfoMongoDAO dao = NewsInfoMongoDAO.getInstance();
		News news = NewsMongoDAOTest.news("a");
		news.setContent("<p>展出<b>花卉</b></p>");

		assertTrue(dao.insert(news));
		Document doc = coll.find(new Document("newsId", "a")).first();
		assertEquals("ch1", doc.getString("channelId"));
		assertEquals("展出花卉", doc.getString("content"));
		assertEquals("全国", doc.getString("region"));

		NewsTagDto dto = NewsMongoDAOTest.tagDto();
		dto.setRegion("江苏");
		// With a tag DTO, channelId comes from classlabel and region from the DTO.
		assertTrue(dao.insert(NewsMongoDAOTest.news("b"), dto));
		doc = coll.find(new Document("newsId", "b")).first();
		assertEquals("c1", doc.getString("channelId"));
		assertEquals("江苏", doc.getString("region"));

		NewsTagDtoNY ny = new NewsTagDtoNY();
		ny.setClasslabel("c2");
		// insertNY likewise takes channelId from classlabel.
		assertTrue(dao.insertNY(NewsMongoDAOTest.news("c"), ny));
		assertEquals("c2", coll.find(new Document("newsId", "c")).first().getString("channelId"));

		dto.setRepeat(true);
		ny.setRepeat(true);
		// A DTO marked repeat makes both insert methods return false and store nothing, so the
		// count stays 3.
		assertFalse(dao.insert(NewsMongoDAOTest.news("d"), dto));
		assertFalse(dao.insertNY(NewsMongoDAOTest.news("e"), ny));
		assertEquals(3, coll.countDocuments());
	}
}

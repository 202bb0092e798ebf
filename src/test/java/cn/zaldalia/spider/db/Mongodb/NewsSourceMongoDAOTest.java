/*
 * Checks that insertNewsSource adds a source and that saving it again with the same _id replaces
 * the stored document. The collection keeps one document, which now carries the fromUrl.
 */
package cn.zaldalia.spider.db.Mongodb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.zaldalia.spider.TestServers;
import cn.zaldalia.spider.entity.NewsSource;

import com.mongodb.client.MongoCollection;

import org.bson.Document;
import org.junit.Test;

public class NewsSourceMongoDAOTest {

	@Test
	public void insertsThenReplacesASource() {
		MongoCollection<Document> coll = TestServers.emptyCollection("newsSource");
		NewsSource source = new NewsSource();
		source.set_id("s1");
		source.setFromName("示例日报");
		assertTrue(NewsSourceMongoDAO.getInstance().insertNewsSource(source));
		source.setFromUrl("http://news.example/");
		assertTrue(NewsSourceMongoDAO.getInstance().insertNewsSource(source));
		assertEquals(1, coll.countDocuments());
		assertEquals("http://news.example/", coll.find().first().getString("fromUrl"));
	}
}

/*
 * Checks that NewsTagsDAO writes one document per keyword: tagDto's two keywords give two
 * documents for news a. Each document carries classlabel as channelId and the weight as a string,
 * e.g. 0.8 stored as "0.8" and the Float 0.25 as "0.25".
 */
package cn.zaldalia.spider.db.Mongodb;

import static org.junit.Assert.assertEquals;

import cn.zaldalia.spider.TestServers;
import cn.zaldalia.spider.entityDataMining.NewsTagDtoNY;

import com.mongodb.client.MongoCollection;

import java.util.HashMap;

import org.bson.Document;
import org.junit.Test;

public class NewsTagsDAOTest {

	@Test
	public void insertsOneDocumentAKeyword() {
		MongoCollection<Document> coll = TestServers.emptyCollection("newsTags");
		NewsTagsDAO.getInstance().insert(NewsMongoDAOTest.news("a"), NewsMongoDAOTest.tagDto());
		assertEquals(2, coll.countDocuments(new Document("newsId", "a")));
		Document doc = coll.find(new Document("tag", "花展")).first();
		assertEquals("0.8", doc.getString("weight"));
		assertEquals("c1", doc.getString("channelId"));

		NewsTagDtoNY ny = new NewsTagDtoNY();
		HashMap<String, Float> keywords = new HashMap<>();
		keywords.put("公园", 0.25f);
		ny.setKeywords(keywords);
		NewsTagsDAO.getInstance().insertNY(NewsMongoDAOTest.news("b"), ny);
		assertEquals("0.25", coll.find(new Document("newsId", "b")).first().getString("weight"));
	}
}

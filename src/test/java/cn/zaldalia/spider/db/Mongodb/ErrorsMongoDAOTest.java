/*
 * Records one failure and checks the stored document: its _id is the MD5 of the URL, host is taken
 * from the URL, and tips and region are kept as given.
 */
package cn.zaldalia.spider.db.Mongodb;

import static org.junit.Assert.assertEquals;

import cn.zaldalia.spider.TestServers;
import cn.zaldalia.spider.util.Sign;

import com.mongodb.client.MongoCollection;

import org.bson.Document;
import org.junit.Test;

public class ErrorsMongoDAOTest {

	@Test
	public void recordsAnError() {
		MongoCollection<Document> coll = TestServers.emptyCollection("errors");
		new ErrorsMongoDAO().insert("标题", "http://news.example/a.html", "新闻抽取失败", "江苏");
		Document doc = coll.find(new Document("_id", Sign.getMD5("http://news.example/a.html"))).first();
		assertEquals("新闻抽取失败", doc.getString("tips"));
		assertEquals("news.example", doc.getString("host"));
		assertEquals("江苏", doc.getString("region"));
	}
}

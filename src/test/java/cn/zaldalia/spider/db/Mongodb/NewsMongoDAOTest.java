/*
 * Tests NewsMongoDAO against emptied news and channel collections, with channel 本地 mapped to ch1.
 */
package cn.zaldalia.spider.db.Mongodb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.zaldalia.server.data.api.tagnews.dto.NewsTagDto;
import cn.zaldalia.spider.TestServers;
import cn.zaldalia.spider.entity.News;
import cn.zaldalia.spider.entityDataMining.NewsTagDtoNY;
import cn.zaldalia.spider.util.Sign;

import com.mongodb.client.MongoCollection;

import java.util.Arrays;
import java.util.HashMap;

import org.bson.Document;
import org.junit.Before;
import org.junit.Test;

public class NewsMongoDAOTest {

	private MongoCollection<Document> coll;
	private NewsMongoDAO dao = NewsMongoDAO.getInstance();

	/**
	 * Shared fixture, also used by the NewsInfo and NewsTags tests; city 南京 and region 江苏 are what
	 * the assertions check.
	 */
	static News news(String id) {
		News news = new News();
		news.set_id(id);
		news.setTitle("标题" + id);
		news.setContent("<p>正文</p>");
		news.setUrl("http://news.example/" + id);
		news.setHost("news.example");
		news.setChannelName("本地");
		news.setCity("南京");
		news.setRegion("江苏");
		news.setImageNum(2);
		news.setScaleImages(Arrays.asList("http://img.example/s.png"));
		return news;
	}

	/** 标签服务的数据，关键字权重如服务所给为Double */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static NewsTagDto tagDto() {
		NewsTagDto dto = new NewsTagDto();
		HashMap keywords = new HashMap();
		keywords.put("花展", 0.8d);
		keywords.put("公园", 0.5d);
		dto.setKeywords(keywords);
		dto.setClasslabel("c1");
		dto.setDistrictlabel("南京");
		dto.setCityCode("320100");
		dto.setPersonNames(Arrays.asList("张三", "张三"));
		return dto;
	}

	@Before
	public void setUp() {
		coll = TestServers.emptyCollection("news");
		TestServers.emptyCollection("channel").insertOne(new Document("_id", "ch1").append("channelName", "本地"));
	}

	@Test
	public void insertsNewsOnceWithChannelAndRegion() {
		assertFalse(dao.isExists(news("a")));
		assertTrue(dao.insert(news("a")));
		assertTrue(dao.isExists(news("a")));
		News again = news("a");
		again.setTitle("改过的标题");
		// A repeated insert still returns true but keeps the first document, so the title stays
		// 标题a.
		assertTrue(dao.insert(again));
		Document doc = coll.find(new Document("_id", "a")).first();
		assertEquals("标题a", doc.getString("title"));
		assertEquals("ch1", doc.getString("channelId"));
		// Plain insert writes region 全国 whatever the news says, while insertNy below keeps 江苏.
		assertEquals("全国", doc.getString("region"));
		// fromCode is the MD5 of the host, and images holds the scaleImages list.
		assertEquals(Sign.getMD5("news.example"), doc.getString("fromCode"));
		assertEquals(Arrays.asList("http://img.example/s.png"), doc.get("images"));

		dao.insertNy(news("b"));
		assertEquals("江苏", coll.find(new Document("_id", "b")).first().getString("region"));
		assertEquals(2, coll.countDocuments());
	}

	@Test
	public void insertsNewsWithTags() {
		dao.insert(news("a"), tagDto());
		Document doc = coll.find(new Document("_id", "a")).first();
		// With tags, channelId comes from classlabel and fromCity from districtlabel; the weights
		// become a tags subdocument and personNames are deduplicated.
		assertEquals("c1", doc.getString("channelId"));
		assertEquals("320100", doc.getString("cityCode"));
		assertEquals("南京", doc.getString("fromCity"));
		assertEquals(0.8d, ((Document) doc.get("tags")).getDouble("花展"), 0.0001);
		assertEquals(Arrays.asList("张三"), doc.get("personNames"));

		NewsTagDtoNY ny = new NewsTagDtoNY();
		HashMap<String, Float> keywords = new HashMap<>();
		keywords.put("花展", 0.8f);
		ny.setKeywords(keywords);
		dao.insertNY(news("b"), ny);
		doc = coll.find(new Document("_id", "b")).first();
		// A NewsTagDtoNY without labels still gives fromCity 南京, and cityCode becomes "" rather
		// than being left out.
		assertEquals("南京", doc.getString("fromCity"));
		assertEquals("", doc.getString("cityCode"));

		// 数据库拒收(关键字中有.)时不能报成功
		NewsTagDto dto = tagDto();
		dto.getKeywords().put("3.15晚会", 0.5f);
		assertFalse(dao.insert(news("c"), dto));
		keywords.put("3.15晚会", 0.5f);
		assertFalse(dao.insertNY(news("d"), ny));
	}
}

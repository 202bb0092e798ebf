/*
 * Writes a news item's keyword weights into the MongoDB collection "newsTags", with one document
 * per keyword. Both insert methods take a News and a tag DTO. Each walks the DTO's keyword map and
 * stores the tag, news id, weight, fetch time and channel label for every entry. insertNY accepts
 * NewsTagDtoNY, and insert accepts NewsTagDto. The collection handle is static and shared by every
 * instance, including the singleton from getInstance.
 */
package cn.zaldalia.spider.db.Mongodb;

import cn.zaldalia.server.data.api.tagnews.dto.NewsTagDto;
import cn.zaldalia.server.data.provider.clients.mongo.MongoClients;
import cn.zaldalia.spider.entity.News;
import cn.zaldalia.spider.entityDataMining.NewsTagDtoNY;

import com.mongodb.client.MongoCollection;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewsTagsDAO {

	private Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Shared instance handed out by getInstance, created when the class is loaded.
	 */
	private static final NewsTagsDAO newsTagsDAO = new NewsTagsDAO();

	public static NewsTagsDAO getInstance() {
		return newsTagsDAO;
	}

	/**
	 * Resolved once at class load, so MongoClients must be ready before NewsTagsDAO is first used.
	 */
	private static MongoCollection<Document> newsTagsColl = MongoClients.getInstance().getDBCollection(
			"newsTags");

	/**
	 * 插入Tag标签和权重
	 */
	public boolean insertNY(News news, NewsTagDtoNY tagDto) {
		HashMap<String, Float> weight = tagDto.getKeywords();
		// A null keyword map writes nothing and still reports success, and an empty map does the
		// same.
		if (weight == null) {
			return true;
		}

		Iterator<Map.Entry<String, Float>> iter = weight.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Float> entry = iter.next();
			String key = entry.getKey();
			float value = entry.getValue();
			// Each keyword is inserted on its own, so a failed insert is logged and the loop
			// continues; rows already written stay, and the method still returns true.
			try {
				Document doc = new Document();
				doc.append("tag", key);
				doc.append("newsId", news.get_id() + "");
				// The weight is stored as a string built by concatenation, e.g. 0.25f becomes
				// "0.25", so readers must parse it back.
				doc.append("weight", value + "");
				doc.append("newsTime", news.getFetchTime());
				doc.append("channelId", tagDto.getClasslabel());
				newsTagsColl.insertOne(doc);
			} catch (Exception e) {
				logger.error("新闻tag权重插入错误", e);
			}
		}
		return true;
	}

	/**
	 * 插入Tag标签和权重
	 */
	public boolean insert(News news, NewsTagDto tagDto) {
		HashMap<String, Float> weight = tagDto.getKeywords();
		if (weight == null) {
			return true;
		}

		Iterator<Map.Entry<String, Float>> iter = weight.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = iter.next();
			String key = (String) entry.getKey();
			// the map values arrive as Double despite the declared type
			float value = ((Double) entry.getValue()).floatValue();
			try {
				Document doc = new Document();
				doc.append("tag", key);
				doc.append("newsId", news.get_id() + "");
				doc.append("weight", value + "");
				doc.append("newsTime", news.getFetchTime());
				doc.append("channelId", tagDto.getClasslabel());
				newsTagsColl.insertOne(doc);
			} catch (Exception e) {
				logger.error("新闻tag权重插入错误", e);
			}
		}

		return true;

	}

}

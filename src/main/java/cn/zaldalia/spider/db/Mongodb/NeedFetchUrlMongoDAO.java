/*
 * Maintains the "url" collection, the pool of links to fetch. Each entry carries a status, a fetch
 * time, a copy of its board and, once extracted, a news subdocument. insert adds an entry,
 * find(status, num) pulls the newest entries in a state, and the update methods move entries to
 * another state. Instances are made directly, and all of them share the static collection.
 */
package cn.zaldalia.spider.db.Mongodb;

import cn.zaldalia.server.data.provider.clients.mongo.MongoClients;
import cn.zaldalia.spider.entity.NeedFetchUrl;
import cn.zaldalia.spider.entity.News;
import cn.zaldalia.spider.util.MongoDBUtils;

import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;

import java.util.LinkedList;
import java.util.List;

import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** @mongo 链接池 */
public class NeedFetchUrlMongoDAO {
	/** maintain the collection */
	private static MongoCollection<Document> urlColl = MongoClients.getInstance().getDBCollection("url");
	private Logger logger=LoggerFactory.getLogger(getClass());

	/**
	 * 更新文章
	 */
	public void update(NeedFetchUrl url) {
		// status, tips and repeatId are always set, and null values are written as null.
		Document update = new Document();
		update.append("status", url.getStatus());
		update.append("tips", url.getTips());
		update.append("repeatId", url.getRepeatId());
		News news = url.getNews();
		// The news subdocument is written only when present. Otherwise any stored news stays
		// unchanged, because $set touches only the listed fields.
		if (news != null) {
			Document newsUpdate = new Document();
			newsUpdate.append("_id", news.get_id());
			newsUpdate.append("title", news.getTitle());
			// The bean's url and time are stored under the names displayUrl and sourceTime.
			newsUpdate.append("displayUrl", news.getUrl());
			newsUpdate.append("sourceTime", news.getTime());
			newsUpdate.append("content", news.getContent());
			newsUpdate.append("channelName", news.getChannelName());
			update.append("news", newsUpdate);
		}
		// Failures are only printed to stderr, and the caller gets no result.
		try {
			urlColl.updateOne(new Document("_id", url.get_id()), new Document("$set", update));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询url
	 */
	public NeedFetchUrl find(String id) {
		Document query = new Document("_id", id);
		Document document = urlColl.find(query).first();
		if (document != null) {
			NeedFetchUrl needFetchUrl = MongoDBUtils.convertToNeedFetchUrl(document);
			return needFetchUrl;
		}
		// Returns null when no document has this id.
		return null;
	}

	/**
	 * 查询url
	 * 
	 * @param status
	 *            状态
	 * @param num
	 *            需要的数量
	 */
	public List<NeedFetchUrl> find(int status, int num) {
		Document query = new Document();
		query.append("status", status);
		// Newest fetchTime comes first. For example, num = 50 gives at most the 50 most recent
		// entries in the status. In MongoDB, limit(0) means no limit, so num = 0 returns every
		// match.
		FindIterable<Document> docs = urlColl.find(query).sort(new Document("fetchTime", -1)).limit(num);
		List<NeedFetchUrl> urls = new LinkedList<>();
		for (Document doc : docs) {
			NeedFetchUrl needFetchUrl = MongoDBUtils.convertToNeedFetchUrl(doc);
			urls.add(needFetchUrl);

		}
		return urls;
	}

	/** 插入url */
	public boolean insert(NeedFetchUrl url) {
		Document doc = new Document();
		doc.append("_id", url.get_id());
		doc.append("url", url.getUrl());
		doc.append("title", url.getTitle());
		doc.append("fetchTime", url.getFetchTime());
		doc.append("status", url.getStatus());
		doc.append("type", url.getType());
		doc.append("dynamic", url.getDynamic());
		// getBoardUrl() must not be null. This line runs before the try block, so a null board
		// throws instead of returning false.
		doc.append("boardUrl", url.getBoardUrl().getUrl());
		// The board fields are copied into the entry, weight included, so later changes to the
		// board document are not reflected here.
		Document board = new Document();
		board.append("_id", url.getBoardUrl().get_id());
		board.append("url", url.getBoardUrl().getUrl());
		board.append("region", url.getBoardUrl().getRegion());
		board.append("channel", url.getBoardUrl().getChannel());
		board.append("channelName", url.getBoardUrl().getChannelName());
		board.append("secondChannelName", url.getBoardUrl().getSecondChannelName());
		board.append("baiduPR", url.getBoardUrl().getBaiduPR());
		board.append("weight", url.getBoardUrl().getWeight());
		board.append("hostName", url.getBoardUrl().getHostName());
		board.append("city", url.getBoardUrl().getCity());
		doc.append("board", board);
		// Any insert failure, such as a duplicate _id, returns false without logging.
		try {
			urlColl.insertOne(doc);
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * 更新url
	 */
	public boolean update(String id, int status, int nextFetchTime) {
		try {
			Document newDocument = new Document().append("status", status);
			// nextFetchTime = 0 means leave the stored value unchanged, so this method cannot set
			// it to 0. The int parameter is stored as a 32-bit value.
			if (nextFetchTime != 0) {
				newDocument.append("nextFetchTime", nextFetchTime);
			}
			// Returns true even when no document matched the id. Only an exception gives false.
			urlColl.updateOne(new Document("_id", id), new Document("$set", newDocument));
			return true;
		} catch (Exception e) {
		logger.error("update url fail !");
			return false;
		}
	}

}

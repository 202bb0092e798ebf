/*
 * Reads and writes the "board" MongoDB collection through one shared instance, and each query
 * result is turned into a BoardUrl by MongoDBUtils. Some methods look a board up by the MD5 of its
 * URL: updateSecondChannelName, deleteBoard and the duplicate check in insert. Others use
 * BoardUrl.get_id() directly: insert's stored _id, updateBoard and updatePR. The two ways reach
 * the same document only when _id equals the MD5 of url.
 */
package cn.zaldalia.spider.db.Mongodb;

import cn.zaldalia.nlp.corpus.util.StringUtils;
import cn.zaldalia.server.data.provider.clients.mongo.MongoClients;
import cn.zaldalia.spider.entity.BoardUrl;
import cn.zaldalia.spider.util.MongoDBUtils;
import cn.zaldalia.spider.util.Sign;

import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;

import java.util.LinkedList;
import java.util.List;

import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** @mongo boardurl的维护 */
public class BoardUrlMongoDAO {
	private Logger logger=LoggerFactory.getLogger(getClass());
	/** 维护的集合 */
	private static MongoCollection<Document> boardColl = MongoClients.getInstance().getDBCollection("board");
	private static final BoardUrlMongoDAO boardUrlMongoDAO = new BoardUrlMongoDAO();
	public static BoardUrlMongoDAO getInstance(){
		return boardUrlMongoDAO;
	}

	/**
	 * 根据区域寻找相应的boardurl
	 */
	public List<BoardUrl> findByRegion(String region) {
		// This is an exact match. A null region matches documents whose region is null or missing,
		// following MongoDB's null query rule.
		Document query = new Document();
		query.append("region", region);
		FindIterable<Document> docs = boardColl.find(query);
		// Returns an empty list, not null, when nothing matches. The same holds for
		// findByChannelName and find.
		List<BoardUrl> boardUrls = new LinkedList<>();
		for (Document doc : docs) {
			BoardUrl boardUrl = MongoDBUtils.convertToBoardUrl(doc);
			boardUrls.add(boardUrl);
		}
		return boardUrls;
	}

	/**
	 * 给boardurl加上区域名称
	 */
	public boolean updateSecondChannelName(String url, String secondChannelName) {
		// A blank or null name returns false before any database access.
		if (StringUtils.isBlankOrNull(secondChannelName))
			return false;
		Document doc = new Document();
		doc.append("_id", Sign.getMD5(url));
		// 首先判断boardurl是否存在不存在就什么都不做直接放回false
		if (boardColl.find(doc).first() == null)
			return false;
		// The existence check above makes a missing board return false, because updateOne does not
		// throw when nothing matches. Here only a driver exception turns into false.
		try {
			boardColl.updateOne(doc, new Document("$set", new Document("secondChannelName", secondChannelName)));
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 根据频道的名称寻找相应的boardurl
	 */
	public List<BoardUrl> findByChannelName(String channelName) {
		Document query = new Document();
		query.append("channelName", channelName);
		FindIterable<Document> docs = boardColl.find(query);
		List<BoardUrl> boardUrls = new LinkedList<>();
		for (Document doc : docs) {
			BoardUrl boardUrl = MongoDBUtils.convertToBoardUrl(doc);
			boardUrls.add(boardUrl);
		}
		return boardUrls;
	}

	/**
	 * 获取板块
	 * 
	 * @param nextfetchTime
	 *            是否关注下次抓取时间
	 */
	public List<BoardUrl> find(boolean nextfetchTime) {
		Document query = new Document();
		// When false, the query stays empty and every board is returned. When true, only started
		// boards that are due are returned. For example, with now = 1000 ms, a board with
		// nextFetchTime 900 is returned and one with 1200 is not.
		if (nextfetchTime) {
			query.append("nextFetchTime", new Document("$lt", System.currentTimeMillis()));
			query.append("isStart", 1);
		}
		FindIterable<Document> docs = boardColl.find(query);
		List<BoardUrl> boardUrls = new LinkedList<>();
		for (Document doc : docs) {
			BoardUrl boardUrl = MongoDBUtils.convertToBoardUrl(doc);
			boardUrls.add(boardUrl);
		}

		return boardUrls;
	}
	
	/**
	 * 根据_id获取百度PR
	 */
	public int getPR(String id) {
		Document document = boardColl.find(new Document("_id", id)).first();
		if (document == null) {
			return 0;
		}
		// Returns 0 both when no document has this id and when the document has no baiduPR field.
		return document.getInteger("baiduPR", 0);
	}

	/** 插入boardurl */
	public boolean insert(BoardUrl boardUrl) {
		Document doc = new Document();
		doc.append("_id", boardUrl.get_id());
		doc.append("url", boardUrl.getUrl());
		doc.append("dynamic", boardUrl.getDynamic());
		doc.append("isStart", boardUrl.getIsStart());
		doc.append("city", boardUrl.getCity());
		doc.append("deep", boardUrl.getDeep());
		doc.append("hostName", boardUrl.getHostName());
		doc.append("host", boardUrl.getHost());
		doc.append("channel", boardUrl.getChannel());
		doc.append("type", boardUrl.getType());
		doc.append("channelName", boardUrl.getChannelName());
		doc.append("baiduPR", boardUrl.getBaiduPR());
		doc.append("region", boardUrl.getRegion());
		doc.append("nextFetchTime", boardUrl.getNextFetchTime());
		doc.append("secondChannelName", boardUrl.getSecondChannelName());
		// The duplicate check uses the MD5 of the URL, while the document being stored carries
		// boardUrl.get_id().
		Document query = new Document("_id", Sign.getMD5(boardUrl.getUrl()));
		// An existing board is replaced in full by a delete followed by an insert, and true is
		// returned. This path is outside the try block, so a failure here propagates to the
		// caller.
		if (boardColl.find(query).first() != null) {
			logger.warn("boardurl 重复: url"+boardUrl.getUrl());
			boardColl.deleteOne(query);
			boardColl.insertOne(doc);
			return true;
		}
		// A failed insert, for example one with a duplicate _id, is logged and reported as false.
		try {
			boardColl.insertOne(doc);
		} catch (Exception e) {
			logger.error("insert boardUrl to mongo fail!", e);
			return false;
		}
		return true;
	}

	/** 根据_id查询 */
	public BoardUrl findById(String id) {
		Document query = new Document().append("_id", id);
		Document result = boardColl.find(query).first();
		if (result != null) {
			return MongoDBUtils.convertToBoardUrl(result);
		}
		return null;
	}

	/** 删除 */
	public boolean deleteBoard(String url) {
		String id = Sign.getMD5(url);
		// Returns true even when no document had this id. Only a driver exception gives false.
		try {
			boardColl.deleteOne(new Document("_id", id));
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/** 更新板块 */
	public void updateBoard(BoardUrl boardUrl) {
		// Every field except _id is overwritten with $set, including nulls from the bean. There is
		// no existence check and no catch, so an unknown id changes nothing and exceptions reach
		// the caller.
		Document update = new Document();
		update.append("url", boardUrl.getUrl());
		update.append("dynamic", boardUrl.getDynamic());
		update.append("isStart", boardUrl.getIsStart());
		update.append("city", boardUrl.getCity());
		update.append("deep", boardUrl.getDeep());
		update.append("hostName", boardUrl.getHostName());
		update.append("host", boardUrl.getHost());
		update.append("channel", boardUrl.getChannel());
		update.append("type", boardUrl.getType());
		update.append("channelName", boardUrl.getChannelName());
		update.append("baiduPR", boardUrl.getBaiduPR());
		update.append("region", boardUrl.getRegion());
		update.append("nextFetchTime", boardUrl.getNextFetchTime());
		update.append("secondChannelName", boardUrl.getSecondChannelName());
		boardColl.updateOne(new Document("_id", boardUrl.get_id()), new Document("$set", update));
	}

	/** 更新下次抓取时间 */
	public void updateNextFetchTime(String id, long nextFetchTime) {
		// The time is stored as a long, which keeps it comparable with the
		// System.currentTimeMillis() bound used in find(true).
		boardColl.updateOne(new Document("_id", id), new Document("$set", new Document("nextFetchTime", nextFetchTime)));
	}

	/** 更新百度Pr */
	public void updatePR(BoardUrl boardUrl) {
		// Failures are logged and swallowed, so the caller cannot tell whether the PR was saved.
		try {
			boardColl.updateOne(new Document("_id", boardUrl.get_id()),
					new Document("$set", new Document("baiduPR", boardUrl.getBaiduPR())));
		} catch (Exception e) {
			logger.error("update baiduPR to mongo fail!", e);
		}
	}
}

/*
 * Maps MongoDB BSON documents onto crawler entities. convertToNeedFetchUrl copies top-level
 * fields, hands the embedded board document to convertToBoardUrl, and builds a News from an
 * embedded news document when one is present. Ids and hostId stored as Long or String become
 * Strings. Numeric fields are read by casts, so a value stored with another numeric type throws
 * ClassCastException.
 */
package cn.zaldalia.spider.util;

import cn.zaldalia.spider.entity.BoardUrl;
import cn.zaldalia.spider.entity.NeedFetchUrl;
import cn.zaldalia.spider.entity.News;

import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MongoDBUtils {
	private static Logger logger = LoggerFactory.getLogger(MongoDBUtils.class);

	public static NeedFetchUrl convertToNeedFetchUrl(Document obj) {
		NeedFetchUrl needFetchUrl = new NeedFetchUrl();

		// _id may be a Long or a String; any other type makes the String cast throw.
		Object _id = obj.get("_id");
		if (_id instanceof Long) {
			needFetchUrl.set_id(((Long) _id).toString());
		} else {
			needFetchUrl.set_id((String) _id);
		}
		needFetchUrl.setUrl((String) obj.get("url"));
		needFetchUrl.setTitle((String) obj.get("title"));
		// A missing field passes null to its setter.
		needFetchUrl.setFetchTime((Long) obj.get("fetchTime"));
		needFetchUrl.setStatus((Integer) obj.get("status"));
		needFetchUrl.setType((Integer) obj.get("type"));
		needFetchUrl.setDynamic((Integer) obj.get("dynamic"));
		needFetchUrl.setTips(obj.getString("tips"));
		needFetchUrl.setRepeatId(obj.getString("repeatId"));
		Document board = (Document) obj.get("board");

		// A missing board field leaves the BoardUrl null.
		BoardUrl boardUrl = convertToBoardUrl(board);
		needFetchUrl.setBoardUrl(boardUrl);

		// The embedded news document uses its own field names: sourceTime maps to time and
		// displayUrl to url.
		Document news = (Document) obj.get("news");
		if (news != null) {
			News n = new News();
			n.setTitle(news.getString("title"));
			n.setContent(news.getString("content"));
			n.setTime(news.getString("sourceTime"));
			n.setUrl(news.getString("displayUrl"));
			n.set_id(news.getString("_id"));
			n.setChannelName(news.getString("channelName"));

			needFetchUrl.setNews(n);
		}
		return needFetchUrl;
	}

	public static BoardUrl convertToBoardUrl(Document obj) {
		// obj 可能为null
		if (obj == null)
			return null;

		BoardUrl boardUrl = new BoardUrl();
		// Same Long-or-String normalisation as convertToNeedFetchUrl, applied here to both _id and
		// hostId.
		Object _id = obj.get("_id");
		if (_id instanceof Long) {
			boardUrl.set_id(((Long) _id).toString());
		} else {
			boardUrl.set_id((String) _id);
		}
		boardUrl.setUrl((String) obj.get("url"));
		Object hostId = obj.get("hostId");
		if (hostId instanceof Long) {
			boardUrl.setHostId(((Long) hostId).toString());
		} else {
			boardUrl.setHostId((String) hostId);
		}
		if (obj.get("nextFetchTime") == null) {
			boardUrl.setNextFetchTime(0L);
		} else {
			// nextFetchTime may be a Long or an Integer; an Integer is widened, so 1500 becomes
			// 1500L, and a missing value gives 0.
			boardUrl.setNextFetchTime(
					obj.get("nextFetchTime") instanceof Long ? (Long) obj.get("nextFetchTime") : (Integer) obj.get("nextFetchTime"));
		}
		// Missing dynamic, isStart and type default to 0, but a present non-Integer value throws.
		boardUrl.setDynamic(obj.get("dynamic") == null ? 0 : (Integer) obj.get("dynamic"));
		boardUrl.setIsStart(obj.get("isStart") == null ? 0 : (Integer) obj.get("isStart"));
		boardUrl.setCity((String) obj.get("city"));
		boardUrl.setDeep(obj.getInteger("deep",0));
		boardUrl.setHost((String) obj.get("host"));
		boardUrl.setType(obj.get("type") == null ? 0 : (Integer) obj.get("type"));
		// fetchInterval is read as an Integer and widened to long, with 0L when absent.
		boardUrl.setFetchInterval(obj.get("fetchInterval") == null ? 0L : (Integer) obj.get("fetchInterval"));
		boardUrl.setChannel((String) obj.get("channel"));
		boardUrl.setChannelName(obj.getString("channelName"));
		boardUrl.setHostName((String) obj.get("hostName"));
		boardUrl.setRegion(obj.getString("region"));
		boardUrl.setSecondChannelName(obj.getString("secondChannelName"));
		// Any exception, for example from a weight stored as a non-Integer, falls back to 0.
		try {
			boardUrl.setWeight(obj.getInteger("weight"));
		} catch (Exception e) {
			boardUrl.setWeight(0);
		}
		boardUrl.setBaiduPR(obj.getInteger("baiduPR",0));
		
		return boardUrl;
	}

	public static void main(String[] args) {
	}
}

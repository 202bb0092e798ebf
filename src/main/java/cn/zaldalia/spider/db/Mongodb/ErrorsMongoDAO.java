/*
 * Writes error records into the "errors" collection, one per URL, with a day-precision date and
 * the URL's main host. Instances are made directly by callers, and all of them share the static
 * collection.
 */
package cn.zaldalia.spider.db.Mongodb;

import cn.zaldalia.server.data.provider.clients.mongo.MongoClients;
import cn.zaldalia.spider.util.Sign;
import cn.zaldalia.spider.util.UrlUtils;

import com.mongodb.client.MongoCollection;

import java.util.Calendar;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** @mongo 记录错误信息 */
public class ErrorsMongoDAO {
	private Logger logger=LoggerFactory.getLogger(getClass());
	private static MongoCollection<Document> errors = MongoClients.getInstance().getDBCollection("errors");
	/**
	 * 向errors中插入报错记录
	 * 
	 * @param title
	 *            标题
	 * @param url
	 *            链接
	 * @param tips
	 *            报错提示
	 */
	public void insert(String title, String url, String tips, String region) {
		Document document = new Document();
		// Because _id is the MD5 of the URL, a second error for the same URL fails insertOne with
		// a duplicate key. The first record is kept and the failure is only logged.
		document.append("_id", Sign.getMD5(url));
		document.append("title", title);
		document.append("url", url);
		// Only the date is stored, for example "2020-01-31" with no time, so records cannot be
		// ordered within a day.
		document.append("time", DateFormatUtils.format(Calendar.getInstance(), "yyyy-MM-dd"));
		document.append("tips", tips);
		document.append("host", UrlUtils.getMainHost(url));
		document.append("region", region);
		try {
			errors.insertOne(document);
		} catch (Exception e) {
			logger.error("表errors中插入记录失败");
		}

	}

}

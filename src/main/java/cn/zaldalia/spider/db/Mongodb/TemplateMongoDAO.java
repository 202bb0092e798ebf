/*
 * Reads and writes news content templates in the MongoDB collection "template", mapping each
 * document to and from NewsTemplate field by field. getTemplate finds a template by its name.
 * insert stores a full document under the template's own id, and update overwrites the content
 * fields of an existing record. insert and update log failures and report them as false instead of
 * throwing; getTemplate does not catch.
 */
package cn.zaldalia.spider.db.Mongodb;

import cn.zaldalia.server.data.provider.clients.mongo.MongoClients;
import cn.zaldalia.spider.entity.NewsTemplate;
import cn.zaldalia.spider.util.Sign;

import com.mongodb.client.MongoCollection;

import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 新闻内容模板DAO
 */
public class TemplateMongoDAO {

	private static MongoCollection<Document> templateColl = MongoClients.getInstance().getDBCollection(
			"template");
	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 通过名称获取新闻模板
	 * 
	 * @param name
	 * @return 模板，不存在时为null
	 */
	public NewsTemplate getTemplate(String name) {
		Document query = new Document();
		query.append("name", name);
		// When several documents share the name, only the first one the query returns is used.
		Document doc = templateColl.find(query).first();
		if (doc == null) {
			return null;
		}
		NewsTemplate template = new NewsTemplate();
		template.setName(doc.getString("name"));
		template.setTitle(doc.getString("title"));
		template.setContent(doc.getString("content"));
		template.setDelete(doc.getString("delete"));
		template.setUpdateTime(doc.getString("updateTime"));
		template.setNextpage(doc.getString("nextpage"));
		// getString casts the value, so a stored _id that is not a string makes this throw
		// ClassCastException.
		template.setId(doc.getString("_id"));
		template.setFrom(doc.getString("from"));
		return template;
	}

	/**
	 * 更新模板
	 * 
	 * @param template
	 * @return 更新失败时为false
	 */
	public boolean update(NewsTemplate template) {
		// Name and _id are left out of the $set, so only these six fields change and the record
		// keeps its identity.
		Document update = new Document();
		update.append("title", template.getTitle());
		update.append("content", template.getContent());
		update.append("delete", template.getDelete());
		update.append("nextpage", template.getNextpage());
		update.append("updateTime", template.getUpdateTime());
		update.append("from", template.getFrom());
		try {
			// The target is chosen by the value Sign.getMD5 derives from the name, not by
			// template.getId(), so it matches only records whose _id was stored that way. If
			// nothing matches, updateOne changes nothing and the method still returns true.
			templateColl.updateOne(new Document("_id", Sign.getMD5(template.getName())),
					new Document("$set", update));
			return true;

		} catch (Exception e) {
			logger.error("update template to mongo fail!", e);
			return false;
		}

	}

	public boolean insert(NewsTemplate template) {
		Document doc = new Document();
		// The caller supplies _id. Inserting an id that already exists raises a duplicate-key
		// error, which is logged and yields false.
		doc.append("_id", template.getId());
		doc.append("name", template.getName());
		doc.append("title", template.getTitle());
		doc.append("content", template.getContent());
		doc.append("delete", template.getDelete());
		doc.append("nextpage", template.getNextpage());
		doc.append("from", template.getFrom());
		doc.append("updateTime", template.getUpdateTime());
		try {
			templateColl.insertOne(doc);
		} catch (Exception e) {
			logger.error("insert template to mongo fail!", e);
			return false;
		}
		return true;
	}

}

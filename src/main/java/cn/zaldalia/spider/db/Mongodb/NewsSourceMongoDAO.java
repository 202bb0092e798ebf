/*
 * Stores one newsSource document per source id, replacing any earlier document with that id
 * instead of merging fields into it.
 */
package cn.zaldalia.spider.db.Mongodb;

import cn.zaldalia.server.data.provider.clients.mongo.MongoClients;
import cn.zaldalia.spider.entity.NewsSource;

import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;

import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewsSourceMongoDAO {
    private Logger logger = LoggerFactory.getLogger(getClass());
    private static final NewsSourceMongoDAO NEWS_SOURCE_MONGO_DAO = new NewsSourceMongoDAO();
    public static NewsSourceMongoDAO getInstance(){
        return NEWS_SOURCE_MONGO_DAO;
    }

    public static MongoCollection<Document> newsSourceCollection
            = MongoClients.getInstance().getDBCollection("newsSource");

    /**
     * Returns true after the write and false when any step throws, after logging the exception.
     */
    public boolean insertNewsSource(NewsSource newsSource){
        try {
            Document query = new Document();
            query.append("_id", newsSource.get_id());
            FindIterable<Document> docs = newsSourceCollection.find(query);

            Document update = new Document();
            update.append("_id", newsSource.get_id());
            update.append("fromCode", newsSource.getFromCode());
            update.append("fromName", newsSource.getFromName());
            update.append("fromUrl", newsSource.getFromUrl());
            update.append("fromLogo", newsSource.getFromLogo());
            // Write-time milliseconds under seqence, renewed on every replacement.
            update.append("seqence", System.currentTimeMillis());
            // With no match the document is simply inserted.
            if(docs == null || docs.first() == null){
                newsSourceCollection.insertOne(update);
                return true;
            }
            // An existing document is deleted and then reinserted, so fields not listed above are
            // dropped; if the insert throws after the delete, false is returned and the old
            // document is gone.
            newsSourceCollection.deleteOne(query);
            newsSourceCollection.insertOne(update);
            return true;

        } catch (Exception e) {
            logger.error("insert newsSource occur exception", e);
            return false;
        }
    }
}

/*
 * Keeps one upserted newslog document per board URL per calendar day, counting image and
 * extraction successes for it.
 */
package cn.zaldalia.spider.db.Mongodb;

import cn.zaldalia.server.data.provider.clients.mongo.MongoClients;
import cn.zaldalia.spider.Constant;
import cn.zaldalia.spider.util.Sign;

import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.UpdateOptions;

import java.util.Calendar;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.bson.Document;

public class NewsLogDAO {

    private static final NewsLogDAO newsLogDAO = new NewsLogDAO();

    private static MongoCollection<Document> newsLogColl = MongoClients.getInstance().getDBCollection("newslog");

    public static NewsLogDAO getInstance() {
        return newsLogDAO;
    }

    /*
    hasImage: 原创图片无法获取
    extractSuc: 抽取正文成功
     */
    public void updateNewsLog(String boardUrl, int status) {
        // The day string, in the default time zone, is appended to boardUrl before Sign.getMD5, so
        // each URL gets a fresh document with fresh counters every day.
        String date = DateFormatUtils.format(Calendar.getInstance(), "yyyy-MM-dd");
        String _id = Sign.getMD5(boardUrl + date);
        Document query = new Document();
        query.append("_id", _id);
        FindIterable<Document> cur = newsLogColl.find(query);
        Document result = cur.first();
        int hasImage = 0;
        int extractSuc = 0;
        // Counters are read first and written back incremented through $set; with no document both
        // start at 0, so a first SUCCESS stores hasImage 1.
        if (result != null) {
            hasImage = result.getInteger("hasImage", 0);
            extractSuc = result.getInteger("extractSuc", 0);
        }
        Document update = new Document();
        // Any other status sets neither counter, only date and boardUrl, which the upsert still
        // creates; $set leaves the other counter as stored.
        if (status == Constant.URLStatus.SUCCESS) {
            update.append("hasImage", hasImage+ 1);
        }
        else if(status == Constant.URLStatus.EXTRACTOR_SUCCESS){
            update.append("extractSuc", extractSuc+ 1);
        }
        update.append("date", date).append("boardUrl", boardUrl);
        UpdateOptions options = new UpdateOptions();
        options.upsert(true);
        newsLogColl.updateOne(query, new Document("$set", update), options);
    }

}

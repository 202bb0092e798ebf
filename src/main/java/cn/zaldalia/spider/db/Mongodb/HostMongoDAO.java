/*
 * Stores Host records in the "host" collection through a shared instance, replacing any document
 * with the same _id. Every field of the Host, _id included, is written on each call.
 */
package cn.zaldalia.spider.db.Mongodb;

import cn.zaldalia.server.data.provider.clients.mongo.MongoClients;
import cn.zaldalia.spider.entity.Host;

import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;

import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HostMongoDAO {
  private Logger logger=LoggerFactory.getLogger(getClass());
  private  static final HostMongoDAO HOST_MONGO_DAO=new HostMongoDAO();
  public static HostMongoDAO getInstance(){return HOST_MONGO_DAO;}

  //往数据库中插入或更新域名和这个域名对应的名字
  public static MongoCollection<Document> hostCollection = MongoClients.getInstance().
                                                           getDBCollection("host");

  //插入
  public boolean insertHost(Host host){
    try{
      Document query=new Document();
      query.append("_id",host.get_id());
      FindIterable<Document> docs=hostCollection.find(query);
      Document update=new Document();
      update.append("host", host.getHost());
      update.append("hostName", host.getHostName());
      update.append("updateTime", host.getUpdateTime());
      update.append("_id", host.get_id());
      update.append("region", host.getRegion());
      // The driver's find returns an iterable and runs the query only when first() is called. A
      // missing document means a plain insert.
      if(docs==null||docs.first()==null){
        hostCollection.insertOne(update);
        return true;
      }
      // Replacement is a delete followed by an insert. For a moment no document with this _id
      // exists, and if the insert throws, the old one is already gone and false is returned.
      hostCollection.deleteOne(query);
      hostCollection.insertOne(update);
      return true;
    }catch (Exception e){
      logger.error("insert host occur exception",e);
      return false;
    }
  }
}

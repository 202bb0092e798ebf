/*
 * Maps a channel name to its _id in the "channel" collection, using one shared instance.
 */
package cn.zaldalia.spider.db.Mongodb;

import cn.zaldalia.server.data.provider.clients.mongo.MongoClients;

import com.mongodb.client.MongoCollection;

import org.bson.Document;

public class ChannelMongoDAO {
	/** 维护的集合 */
	private  MongoCollection<Document> channelColl = MongoClients.getInstance().getDBCollection("channel");
	private static final ChannelMongoDAO CHANNEL_MONGO_DAO = new ChannelMongoDAO();

	public static ChannelMongoDAO getInstance() {
		return CHANNEL_MONGO_DAO;
	}

	public String getChannelId(String channelName) {
		Document doc = new Document().append("channelName", channelName);
		// Takes the first document with this channelName and returns null when there is none.
		// getString expects a string _id.
		Document result = channelColl.find(doc).first();
		if (result == null) {
			return null;
		}
		return result.getString("_id");
	}
}

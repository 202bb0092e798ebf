/*
 * Holds one MongoDB database handle, opened when the class loads from the host, port and database
 * name in the spider properties. Callers reach it only through the shared instance and fetch
 * collections by name from it.
 */
package cn.zaldalia.server.data.provider.clients.mongo;

import cn.zaldalia.spider.util.PropertiesUtils;

import com.mongodb.MongoClient;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import org.bson.Document;

/**
 * MongoDB客户端，地址、端口和库名取自spider.properties(mongo.host, mongo.port, mongo.database)
 */
public class MongoClients {

	/**
	 * Built during class initialization, so any exception from the constructor surfaces when the
	 * class is first used.
	 */
	private static final MongoClients mongoClients = new MongoClients();

	private MongoDatabase database;

	private MongoClients() {
		PropertiesUtils prop = PropertiesUtils.getInstance();
		MongoClient client = new MongoClient(prop.getString("mongo.host"), prop.getInt("mongo.port"));
		database = client.getDatabase(prop.getString("mongo.database"));
	}

	public static MongoClients getInstance() {
		return mongoClients;
	}

	public MongoCollection<Document> getDBCollection(String name) {
		return database.getCollection(name);
	}
}

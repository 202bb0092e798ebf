/*
 * Stand-in for a MongoDB server, which no registry serves here: starts mongo-java-server (in-memory
 * backend) on the host and port that spider.properties names (mongo.host, mongo.port). Data is lost
 * when it stops.
 */
package standin;

import cn.zaldalia.spider.util.PropertiesUtils;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoServerLauncher {

	public static void main(String[] args) throws InterruptedException {
		PropertiesUtils prop = PropertiesUtils.getInstance();
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind(prop.getString("mongo.host"), prop.getInt("mongo.port"));
		System.out.println("mongo-java-server listening on " + server.getLocalAddress());
		Thread.currentThread().join();
	}
}

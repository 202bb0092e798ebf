package cn.zaldalia.spider;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import cn.zaldalia.server.data.provider.clients.mongo.MongoClients;
import cn.zaldalia.spider.util.PropertiesUtils;

import com.mongodb.client.MongoCollection;

import org.bson.Document;

import standin.UploadApiServer;

/**
 * 测试用的服务，每个JVM启动一次：src/test/resources/site 的网站、上传接口替身、mongo-java-server
 */
public class TestServers {

	private static String site;
	private static UploadApiServer uploadApi;
	private static MongoServer mongo;

	/** 测试网站的地址，以/结尾；请求带 sleep=毫秒 时延迟应答 */
	public static synchronized String site() throws IOException {
		if (site == null) {
			// Port 0 lets the OS choose a free port; the site URL is then built from the port
			// actually bound.
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", TestServers::serve);
			// A cached pool lets a request delayed with sleep= run alongside other requests
			// instead of blocking them.
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
			site = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		}
		return site;
	}

	/** 测试网站上的网页(UTF-8) */
	public static String page(String name) throws IOException {
		try (InputStream in = TestServers.class.getResourceAsStream("/site/" + name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** 在spider.properties所指端口上的上传接口替身 */
	public static synchronized UploadApiServer uploadApi() throws IOException {
		if (uploadApi == null) {
			uploadApi = new UploadApiServer(URI.create(Constant.API.UPLOAD_NEWS_API).getPort(),
					Files.createTempDirectory("upload-api"));
			uploadApi.start();
		}
		return uploadApi;
	}

	/** 在spider.properties所指端口上的MongoDB替身 */
	public static synchronized void mongo() {
		if (mongo == null) {
			mongo = new MongoServer(new MemoryBackend());
			// Bound to the mongo.port property, so MongoClients connects here without any change.
			mongo.bind("127.0.0.1", PropertiesUtils.getInstance().getInt("mongo.port"));
		}
	}

	/** 启动MongoDB替身，清空并返回一个集合 */
	public static MongoCollection<Document> emptyCollection(String name) {
		mongo();
		MongoCollection<Document> collection = MongoClients.getInstance().getDBCollection(name);
		// An empty filter matches every document; this wipes data left by earlier tests in the
		// same JVM.
		collection.deleteMany(new Document());
		return collection;
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		// "sleep=" is 6 characters, so ?sleep=2000 delays the answer by 2000 ms. A non-numeric
		// value throws out of the handler.
		if (query != null && query.startsWith("sleep=")) {
			try {
				Thread.sleep(Long.parseLong(query.substring(6)));
			} catch (InterruptedException e) {
				// Restores the interrupt flag and then serves the page without waiting.
				Thread.currentThread().interrupt();
			}
		}
		try (InputStream in = TestServers.class.getResourceAsStream("/site" + exchange.getRequestURI().getPath());
				OutputStream out = exchange.getResponseBody()) {
			if (in == null) {
				// -1 means no response body.
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] bytes = in.readAllBytes();
			// The exact length is sent, so the client reads a fixed-length body.
			exchange.sendResponseHeaders(200, bytes.length);
			out.write(bytes);
		}
	}
}

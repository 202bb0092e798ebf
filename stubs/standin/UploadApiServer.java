/*
 * Stand-in for the maker's news and image upload APIs (news.upload.api, image.upload.api in
 * spider.properties), which can't be had here. A JDK HttpServer that:
 *   POST /image  the image's bytes: stores them and a scaled copy, answers
 *                {"originImageUrl": ..., "scaleImageUrl": ...}; 400 when the body is no image;
 *   POST /news   the news as json: stores it as news/<md5 of url>.json, answers {"status": "ok"};
 *                400 when it is no json or lacks url, title or content;
 *   GET  /...    serves what it stored (images/, images/scale/, news/).
 * Start: mvn -q exec:java -Dexec.mainClass=standin.UploadApiServer [-Dexec.args=DIR]
 */
package standin;

import cn.zaldalia.spider.Constant;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.codec.digest.DigestUtils;
import org.bson.Document;
import org.jsoup.helper.StringUtil;

public class UploadApiServer {

	/** 缩略图的最大宽度 */
	private static final int SCALE_WIDTH = 160;

	private final HttpServer server;
	private final Path dir;

	public UploadApiServer(int port, Path dir) throws IOException {
		this.dir = dir.toAbsolutePath().normalize();
		Files.createDirectories(this.dir.resolve("images/scale"));
		Files.createDirectories(this.dir.resolve("news"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		int port = URI.create(Constant.API.UPLOAD_IMAGE_API).getPort();
		Path dir = new File(args.length > 0 ? args[0] : "target/upload-api").toPath();
		new UploadApiServer(port, dir).start();
		System.out.println("upload API stand-in on port " + port + ", storing in " + dir.toAbsolutePath());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** 存放上传内容的目录 */
	public Path getDir() {
		return dir;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String method = exchange.getRequestMethod();
			byte[] body = exchange.getRequestBody().readAllBytes();
			if ("POST".equals(method) && path.equals(URI.create(Constant.API.UPLOAD_IMAGE_API).getPath())) {
				uploadImage(exchange, body);
			} else if ("POST".equals(method) && path.equals(URI.create(Constant.API.UPLOAD_NEWS_API).getPath())) {
				uploadNews(exchange, body);
			} else if ("GET".equals(method)) {
				serve(exchange, path);
			} else {
				send(exchange, 404, "not found");
			}
		} catch (Exception e) {
			send(exchange, 500, String.valueOf(e));
		}
	}

	private void uploadImage(HttpExchange exchange, byte[] body) throws IOException {
		String format = null;
		BufferedImage image = null;
		try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(body))) {
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			if (readers.hasNext()) {
				ImageReader reader = readers.next();
				format = reader.getFormatName().toLowerCase();
				reader.setInput(in);
				image = reader.read(0);
			}
		} catch (IOException e) {
			image = null;
		}
		if (image == null) {
			send(exchange, 400, "not an image");
			return;
		}
		String name = DigestUtils.md5Hex(body) + "." + format;
		Files.write(dir.resolve("images").resolve(name), body);
		int width = Math.min(SCALE_WIDTH, image.getWidth());
		int height = Math.max(1, image.getHeight() * width / image.getWidth());
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = scaled.createGraphics();
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		ImageIO.write(scaled, format, dir.resolve("images/scale").resolve(name).toFile());
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
		send(exchange, 200, new Document("originImageUrl", base + name).append("scaleImageUrl", base + "scale/" + name)
				.toJson());
	}

	private void uploadNews(HttpExchange exchange, byte[] body) throws IOException {
		Document news;
		try {
			news = Document.parse(new String(body, StandardCharsets.UTF_8));
		} catch (Exception e) {
			send(exchange, 400, "not json");
			return;
		}
		for (String key : new String[] { "url", "title", "content" }) {
			if (!(news.get(key) instanceof String) || StringUtil.isBlank(news.getString(key))) {
				send(exchange, 400, "missing " + key);
				return;
			}
		}
		String id = DigestUtils.md5Hex(news.getString("url"));
		Files.write(dir.resolve("news").resolve(id + ".json"), body);
		send(exchange, 200, new Document("status", "ok").append("id", id).toJson());
	}

	private void serve(HttpExchange exchange, String path) throws IOException {
		Path file = dir.resolve(path.substring(1)).normalize();
		if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
			send(exchange, 404, "not found");
			return;
		}
		byte[] bytes = Files.readAllBytes(file);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private void send(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}

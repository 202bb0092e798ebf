/*
 * Fetches web pages and images over one pooled Apache HttpClient, and posts images and news
 * records to upload endpoints. Pages are decoded with the charset from the response header or,
 * failing that, the one jsoup finds in the bytes, and each download reports its outcome through
 * the base class's onSuccess or onError. Both uploads go through the execute helper, which yields
 * the response body only on status 200. The pool size follows setThread, which caps how many
 * connections requests can hold at once.
 */
package cn.zaldalia.spider.downloader;

import cn.zaldalia.spider.Constant;
import cn.zaldalia.spider.entity.Image;
import cn.zaldalia.spider.entity.News;
import cn.zaldalia.spider.entity.Page;
import cn.zaldalia.spider.entity.Request;
import cn.zaldalia.spider.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;
import org.bson.Document;
import org.jsoup.Jsoup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基于HttpClient的下载器：网页、图片的下载，图片和新闻的上传
 */
public class HttpClientDownloader extends AbstractDownloader {

	/**
	 * Shared instance returned by DEFAULT(), built at class load with the constructor's pool of
	 * five.
	 */
	private static final HttpClientDownloader DEFAULT_DOWNLOADER = new HttpClientDownloader();

	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Shared by every request of this downloader; setThread resizes its total and per-route limits
	 * together.
	 */
	private PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager();

	private CloseableHttpClient httpClient;

	public HttpClientDownloader() {
		// Connect timeout 10 s and socket read timeout 20 s, applied to every request unless the
		// request carries its own config.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(10000).setSocketTimeout(20000).build();
		httpClient = HttpClients.custom().setConnectionManager(connectionManager).setDefaultRequestConfig(config)
				.setUserAgent("Mozilla/5.0 (compatible; zaldalia-spider)").build();
		// Field initialisers run before this body, so the connection manager already exists when
		// the overridden setThread resizes it to five.
		setThread(5);
	}

	/** 共用的下载器 */
	public static HttpClientDownloader DEFAULT() {
		return DEFAULT_DOWNLOADER;
	}

	@Override
	public void setThread(int threadNum) {
		// Total and per-route limits are equal, so one site can use the whole pool; setThread(5)
		// allows five parallel connections to a single host.
		connectionManager.setMaxTotal(threadNum);
		connectionManager.setDefaultMaxPerRoute(threadNum);
	}

	/**
	 * 下载网页，按响应头或网页meta中的编码解码
	 *
	 * @return 不为null；下载失败时rawText为null
	 */
	@Override
	public Page download(Request request) {
		Page page = new Page();
		// try-with-resources closes the response and returns its connection to the pool, including
		// on the early return below.
		try (CloseableHttpResponse response = httpClient.execute(new HttpGet(request.getUrl()))) {
			page.setStatusCode(response.getStatusLine().getStatusCode());
			HttpEntity entity = response.getEntity();
			// The body is read before the status check so the entity is consumed on the failure
			// path too; a missing entity becomes an empty array.
			byte[] bytes = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
			// Any status other than 200 is a failure: rawText stays null while the status code is
			// kept for the caller.
			if (page.getStatusCode() != 200) {
				logger.warn("网页下载失败 " + page.getStatusCode() + ": " + request.getUrl());
				onError(request);
				return page;
			}
			page.setRawText(new String(bytes, getCharset(entity, bytes, request.getUrl())));
			onSuccess(request);
		} catch (Exception e) {
			logger.warn("网页下载失败: " + request.getUrl(), e);
			onError(request);
		}
		return page;
	}

	/** 响应头中的编码，没有时从网页的meta中找，都没有时为UTF-8 */
	private Charset getCharset(HttpEntity entity, byte[] bytes, String url) throws IOException {
		// Yields null when there is no entity or no Content-Type header, which sends the lookup to
		// the jsoup fallback.
		ContentType contentType = ContentType.get(entity);
		if (contentType != null && contentType.getCharset() != null) {
			return contentType.getCharset();
		}
		// With a null charset, jsoup looks for a BOM or a meta charset in the bytes and falls back
		// to UTF-8; the parsed document's charset is what it chose.
		return Jsoup.parse(new ByteArrayInputStream(bytes), null, url).charset();
	}

	/** 下载图片到Constant.PATH.IMAGE下的临时文件 */
	@Override
	public boolean downloadImage(Image image) {
		HttpGet get = new HttpGet(image.getSrc());
		if (image.getPageUrl() != null) {
			get.setHeader("Referer", image.getPageUrl());
		}
		// Files.write truncates an existing file of the same name, so a repeated name overwrites
		// the earlier image.
		File file = FileUtils.getFile(Constant.PATH.IMAGE, image.getName());
		try (CloseableHttpResponse response = httpClient.execute(get)) {
			if (response.getStatusLine().getStatusCode() != 200) {
				// Consumes the body before returning so the pooled connection can be reused.
				EntityUtils.consume(response.getEntity());
				return false;
			}
			// The whole image is buffered in memory first, and the file is set on the image only
			// after the write succeeds, so a failed download leaves getFile unchanged.
			Files.write(file.toPath(), EntityUtils.toByteArray(response.getEntity()));
			image.setFile(file);
			return true;
		} catch (Exception e) {
			logger.warn("图片下载失败: " + image.getSrc(), e);
			return false;
		}
	}

	/** 上传图片，从接口的应答中取原图和缩略图的地址 */
	@Override
	public boolean uploadImages(List<Image> images, String uploadPath) {
		// Uploads one image at a time and returns false at the first failure; earlier images keep
		// their uploaded URLs, later ones are not sent.
		for (Image image : images) {
			HttpPost post = new HttpPost(uploadPath);
			// Sends the file set by downloadImage as the raw octet-stream body.
			post.setEntity(new FileEntity(image.getFile(), ContentType.APPLICATION_OCTET_STREAM));
			try {
				// The response body is parsed as JSON, and any exception from the request or the
				// parse ends the loop through the catch.
				Document result = Document.parse(execute(post));
				// getString yields null when the response lacks the key, so a partial answer still
				// counts as success.
				image.setOriginImageUrl(result.getString("originImageUrl"));
				image.setScaleImageUrl(result.getString("scaleImageUrl"));
			} catch (Exception e) {
				logger.warn("图片上传失败: " + image.getSrc());
				return false;
			}
		}
		return true;
	}

	/** 以json上传新闻 */
	@Override
	public boolean uploadNews(News news) {
		// These keys are the field names the upload API receives, with the news id under _id.
		Document doc = new Document("_id", news.get_id()).append("url", news.getUrl())
				.append("title", news.getTitle()).append("content", news.getContent())
				.append("time", news.getTime()).append("from", news.getFrom())
				.append("originImages", news.getOriginImages()).append("scaleImages", news.getScaleImages())
				.append("imageNum", news.getImageNum()).append("host", news.getHost())
				.append("hostName", news.getHostName()).append("channel", news.getChannel())
				.append("channelName", news.getChannelName()).append("city", news.getCity())
				.append("region", news.getRegion()).append("boardUrl", news.getBoardUrl())
				.append("wapUrl", news.getWapUrl()).append("fetchTime", news.getFetchTime());
		HttpPost post = new HttpPost(Constant.API.UPLOAD_NEWS_API);
		post.setEntity(new StringEntity(doc.toJson(), ContentType.APPLICATION_JSON));
		// Success means only that the API answered 200; the body is not checked.
		return execute(post) != null;
	}

	/** 执行请求，返回状态200时的应答内容，否则为null */
	private String execute(HttpUriRequest request) {
		// The body is read as UTF-8 before the status check so it can be logged with the status
		// when the answer is not 200.
		try (CloseableHttpResponse response = httpClient.execute(request)) {
			String body = EntityUtils.toString(response.getEntity(), Constant.CHARSET_UTF8);
			if (response.getStatusLine().getStatusCode() != 200) {
				logger.warn("接口返回 " + response.getStatusLine() + ": " + body);
				return null;
			}
			return body;
		} catch (Exception e) {
			logger.warn("接口请求失败: " + request.getURI(), e);
			return null;
		}
	}
}

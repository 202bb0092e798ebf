/*
 * Saves scaled and original image URL pairs in the "images" collection and picks one at random.
 * Each saved document gets a random number in [0, 1), and getImageUrl compares a fresh random
 * value against that field. getInstance returns a new object each time, but all of them share the
 * static collection.
 */
package cn.zaldalia.spider.db.Mongodb;

import cn.zaldalia.server.data.provider.clients.mongo.MongoClients;
import cn.zaldalia.spider.entity.Image;
import cn.zaldalia.spider.util.Sign;

import com.mongodb.client.MongoCollection;

import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImagesMongoDAO {
	private static MongoCollection<Document> imagesCollection = MongoClients.getInstance().getDBCollection("images");
	private Logger logger = LoggerFactory.getLogger(getClass());

	public static ImagesMongoDAO getInstance() {
		return new ImagesMongoDAO();
	}

	public static void main(String[] args) {
		System.out.println(Math.random());
	}

	public Image getImageUrl() {
		Double d = Math.random();
		// For example, with d = 0.4 the first document found with random > 0.4 is taken. There is
		// no sort, so it is not necessarily the closest one. If none exists, one below 0.4 is
		// taken instead.
		Document doc = imagesCollection.find(new Document().append("random", new Document("$gt", d))).first();
		if (doc == null) {
			doc = imagesCollection.find(new Document().append("random", new Document("$lt", d))).first();
		}
		// Null is returned only when neither query matches: an empty collection, or documents
		// whose random value equals d or is missing.
		if (doc == null)
			return null;
		Image image = new Image();
		image.setScaleImageUrl(doc.getString("scaleImageUrl"));
		image.setOriginImageUrl(doc.getString("originImageUrl"));
		return image;
	}

	public void saveImage(Image image) {
		try {
			// _id is the MD5 of the source URL, so saving the same src twice fails on insert and
			// is only logged. sequence records the save time in milliseconds.
			Document doc = new Document().append("scaleImageUrl", image.getScaleImageUrl())
					.append("originImageUrl", image.getOriginImageUrl())
					.append("_id", Sign.getMD5(image.getSrc()))
					.append("sequence", System.currentTimeMillis())
					.append("random", Math.random());
			imagesCollection.insertOne(doc);
		} catch (Exception e) {
			logger.error("insert image to mongo fail!", e);
		}
	}

}

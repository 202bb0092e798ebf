/*
 * Checks ImagesMongoDAO against an emptied images collection: getImageUrl returns null while
 * nothing is stored, and after saveImage it returns the original and scaled URLs that were saved.
 */
package cn.zaldalia.spider.db.Mongodb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.zaldalia.spider.TestServers;
import cn.zaldalia.spider.entity.Image;

import org.junit.Test;

public class ImagesMongoDAOTest {

	@Test
	public void savesAnImageAndGetsItBack() {
		TestServers.emptyCollection("images");
		assertNull(ImagesMongoDAO.getInstance().getImageUrl());
		Image image = new Image();
		image.setSrc("http://news.example/a.png");
		image.setOriginImageUrl("http://img.example/a.png");
		image.setScaleImageUrl("http://img.example/scale/a.png");
		ImagesMongoDAO.getInstance().saveImage(image);
		Image found = ImagesMongoDAO.getInstance().getImageUrl();
		assertEquals("http://img.example/a.png", found.getOriginImageUrl());
		assertEquals("http://img.example/scale/a.png", found.getScaleImageUrl());
	}
}

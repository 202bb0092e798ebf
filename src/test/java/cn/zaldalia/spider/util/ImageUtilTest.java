package cn.zaldalia.spider.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.zaldalia.spider.entity.Image;

import java.io.File;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ImageUtilTest {

	static File image(String name) throws URISyntaxException {
		return new File(ImageUtilTest.class.getResource("/site/images/" + name).toURI());
	}

	@Test
	public void findsQRCodes() throws URISyntaxException {
		assertTrue(QRCodeDecoderHandler.isBarcodeImage(image("qr.png")));
		assertFalse(QRCodeDecoderHandler.isBarcodeImage(image("normal.png")));
		assertTrue(ZxingDecoderHandler.isBarcodeImage(image("qr.png")));
		assertFalse(ZxingDecoderHandler.isBarcodeImage(image("normal.png")));
		// 1像素的图片切分不了，不是二维码
		assertFalse(QRCodeDecoderHandler.isBarcodeImage(image("pixel.gif")));
		assertFalse(ZxingDecoderHandler.isBarcodeImage(image("pixel.gif")));
	}

	@Test
	public void comparesImages() throws URISyntaxException {
		assertTrue(ImageUtil.isImageDuplicate(image("normal.png"), image("normal-copy.jpg")));
		assertFalse(ImageUtil.isImageDuplicate(image("normal.png"), image("qr.png")));
		// 读不了的图片不算重复
		assertFalse(ImageUtil.isImageDuplicate(image("normal.webp"), image("qr.webp")));

		List<Image> images = Arrays.asList(new Image(), new Image(), new Image());
		images.get(0).setFingerprint("2389200.0150.0");
		images.get(1).setFingerprint("351200.0200.0");
		images.get(2).setFingerprint("2389200.0150.0");
		ImageUtil.jugeImagesDuplicate(images);
		assertFalse(images.get(0).isDuplicable());
		assertFalse(images.get(1).isDuplicable());
		assertTrue(images.get(2).isDuplicable());
	}
}

/*
 * Adapts a BufferedImage to the QRCodeImage interface so the QR decoder can read its size and
 * pixels.
 */
package cn.zaldalia.spider.util;

import java.awt.image.BufferedImage;

import jp.sourceforge.qrcode.data.QRCodeImage;

/** 把BufferedImage交给QRCodeDecoder */
public class J2SEImage implements QRCodeImage {

	private BufferedImage image;

	public J2SEImage(BufferedImage image) {
		this.image = image;
	}

	@Override
	public int getWidth() {
		return image.getWidth();
	}

	@Override
	public int getHeight() {
		return image.getHeight();
	}

	@Override
	public int getPixel(int x, int y) {
		// Returns getRGB's packed ARGB int in the default RGB colour model.
		return image.getRGB(x, y);
	}
}

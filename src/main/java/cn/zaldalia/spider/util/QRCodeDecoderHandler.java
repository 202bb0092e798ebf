/*
 * Detects and decodes QR codes with the jp.sourceforge.qrcode decoder through J2SEImage. The File
 * check tries the whole image, then each left or right half from ImageUtil.cutImg, then each
 * quarter. It returns true at the first piece that decodes to non-blank text. decoderQRCode
 * returns the decoded string, or null after printing the error.
 */
package cn.zaldalia.spider.util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import jp.sourceforge.qrcode.QRCodeDecoder;
import jp.sourceforge.qrcode.exception.DecodingFailedException;

import org.jsoup.helper.StringUtil;

public class QRCodeDecoderHandler {

	public String decoderQRCode(String imgPath) {
		// QRCodeDecoder 解码类 BufferedImage 图片缓存
		File imageFile = new File(imgPath);
		BufferedImage bufImg = null;
		String decodedData = null;
		try {
			bufImg = ImageIO.read(imageFile);
			QRCodeDecoder decoder = new QRCodeDecoder();
			// new String(byte[]) decodes with the platform default charset.
			decodedData = new String(decoder.decode(new J2SEImage(bufImg)));
		} catch (IOException e) {
			System.out.println("Error: " + e.getMessage());
			e.printStackTrace();
		} catch (DecodingFailedException dfe) {
			System.out.println("DecodingError: " + dfe.getMessage());
			dfe.printStackTrace();
		}
		return decodedData;
	}

	/**
	 * @param file
	 * @return boolean 先判定原图，再依次判定竖切两块、四等分的各块
	 */
	public static boolean isBarcodeImage(File file) {
		BufferedImage image = null;
		List<BufferedImage> images = null;
		boolean result = false;
		try {
			image = ImageIO.read(file);
		} catch (IOException e) {
			return false;
		}

		// 如果是pattern为QRcode，原图判定
		result = isBarcodeImage(image);

		if (result) {
			return result;
		}

		// 切割图片判定，竖切
		images = ImageUtil.cutImg(file, 1);
		// cutImg returns null for unreadable files or images under 2 pixels on a side, which ends
		// the search with false.
		if (images == null) {
			return false;
		}
		for (BufferedImage temp : images) {
			if (isBarcodeImage(temp)) {
				return true;
			}
		}

		// 切割图片判定，四等分
		images = ImageUtil.cutImg(file, 3);
		if (images == null) {
			return false;
		}
		for (BufferedImage temp : images) {
			if (isBarcodeImage(temp)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * @param bufImg
	 * @OperateType QRCodeDecoder 解码<br>
	 *              BufferedImage 图片缓存
	 * @Attention 解码失败时抛异常<br>
	 *            所以异常情况统一为null，返回false
	 */
	public static boolean isBarcodeImage(BufferedImage bufImg) {
		String decodedData = null;
		try {
			QRCodeDecoder decoder = new QRCodeDecoder();

			// Any exception from wrapping or decoding, including DecodingFailedException, is
			// treated as no code found.
			decodedData = new String(decoder.decode(new J2SEImage(bufImg)));

		} catch (Exception dfe) {
			decodedData = null;
		}

		// A decode that yields only whitespace also counts as no code.
		if (StringUtil.isBlank(decodedData)) {
			return false;
		}

		return true;
	}

	public static void main(String[] args) {
		System.out.println(isBarcodeImage(new File("H:/810.jpg")));
	}
}

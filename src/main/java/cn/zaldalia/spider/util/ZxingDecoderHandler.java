/*
 * Tests whether an image holds a readable barcode by running ZXing's multi-format decoder on it.
 * The path overload tries only the whole image. The File overload first tries the whole picture
 * and then pieces from ImageUtil.cutImg with argument 1 and then 3, stopping at the first piece
 * that decodes.
 */
package cn.zaldalia.spider.util;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import javax.imageio.ImageIO;

public class ZxingDecoderHandler {

	/**
	 * 验证图片是不是二维码
	 * 
	 * @param imgPath
	 *            图片路径
	 * @return 能解析出内容返回true, 否则返回false
	 */
	public static boolean isBarcodeImage(String imgPath) {
		BufferedImage image = null;
		try {
			image = ImageIO.read(new File(imgPath));
			return isBarcodeImage(image);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 验证图片是不是二维码
	 * 
	 * @param image
	 * @return 能解析出内容返回true, 否则返回false
	 */
	public static boolean isBarcodeImage(BufferedImage image) {
		Result result = null;
		try {
			if (image == null) {
				System.out.println("the decode image may be not exit.");
			}
			// The image becomes luminance values, binarized with a local-threshold hybrid
			// binarizer before decoding.
			LuminanceSource source = new BufferedImageLuminanceSource(image);
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

			Hashtable<Object, Object> hints = new Hashtable<Object, Object>();
			hints.put(DecodeHintType.CHARACTER_SET, "GBK");

			// decode throws when no barcode is found, so a failed read lands in the catch and
			// returns false.
			result = new MultiFormatReader().decode(bitmap);
			if (result.getText() == null)
				return false;
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 验证图片是不是二维码, 整张图片不是时再切分后逐块验证
	 * 
	 * @param file
	 * @return 任一部分能解析出内容返回true, 否则返回false
	 */
	public static boolean isBarcodeImage(File file) {
		BufferedImage image = null;
		List<BufferedImage> images = null;
		boolean result = false;
		try {
			image = ImageIO.read(file);
		} catch (IOException e) {
			// A file that cannot be read counts as not a barcode.
			return false;
		}
		result = isBarcodeImage(image);//验证整张图片
		if (result) {
			return result;
		}
		images = ImageUtil.cutImg(file, 1);//切分后逐块验证
		// When cutting yields null, the false from the whole-image test is returned.
		if (images == null) {
			return result;
		}
		for (BufferedImage temp : images) {
			// Each pass overwrites result, so the loop ends with true only when some piece
			// decoded.
			if ((result = isBarcodeImage(temp)) == true) {
				break;
			}
		}
		if (result) {
			return result;
		}
		images = ImageUtil.cutImg(file, 3);//换一种切分方式再逐块验证
		if (images == null) {
			return result;
		}
		for (BufferedImage temp : images) {
			if ((result = isBarcodeImage(temp)) == true) {
				break;
			}
		}
		return result;
	}

	public static void main(String[] args) throws IOException {
		String imgPath = "h:/b.jpg";
		boolean isBarcode = isBarcodeImage(new File(imgPath));
		System.out.println(isBarcode);
	}
}

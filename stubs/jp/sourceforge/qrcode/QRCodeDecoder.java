/*
 * Stand-in for the qrcode.sourceforge.jp decoder, which no registry serves. It keeps the calls
 * that QRCodeDecoderHandler makes and hands the decoding on to zxing's QR code reader.
 */
package jp.sourceforge.qrcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.charset.StandardCharsets;

import jp.sourceforge.qrcode.data.QRCodeImage;
import jp.sourceforge.qrcode.exception.DecodingFailedException;

public class QRCodeDecoder {

	/**
	 * 解码图片中的二维码
	 *
	 * @return 二维码的内容(UTF-8)
	 * @throws DecodingFailedException 图片中没有二维码
	 */
	public byte[] decode(QRCodeImage image) {
		int width = image.getWidth();
		int height = image.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = image.getPixel(x, y);
			}
		}
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		try {
			return new QRCodeReader().decode(bitmap).getText().getBytes(StandardCharsets.UTF_8);
		} catch (ReaderException e) {
			throw new DecodingFailedException("no QR code found: " + e);
		}
	}
}

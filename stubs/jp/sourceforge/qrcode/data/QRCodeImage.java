/*
 * Stand-in for the qrcode.sourceforge.jp decoder (no registry serves it): the image interface
 * that QRCodeDecoder reads. See QRCodeDecoder.
 */
package jp.sourceforge.qrcode.data;

public interface QRCodeImage {

	int getWidth();

	int getHeight();

	/** 像素的RGB值 */
	int getPixel(int x, int y);
}

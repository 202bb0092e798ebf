/*
 * Stand-in for the qrcode.sourceforge.jp decoder (no registry serves it): thrown when an image
 * holds no QR code. See QRCodeDecoder.
 */
package jp.sourceforge.qrcode.exception;

public class DecodingFailedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DecodingFailedException(String message) {
		super(message);
	}
}

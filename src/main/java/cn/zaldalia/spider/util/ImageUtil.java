/*
 * Image helpers for the crawler: perceptual hashing through ImagePHash, splitting an image into
 * halves or quarters, and duplicate detection. jugeImagesDuplicate marks list entries whose
 * fingerprint equals that of an earlier unmarked entry. The File overload of isImageDuplicate
 * instead compares pHash strings by distance, with a threshold of 4.
 */
package cn.zaldalia.spider.util;

import cn.zaldalia.spider.entity.Image;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageUtil {
	public static Logger logger = LoggerFactory.getLogger(ImageUtil.class);

	/**
	 * Returns the pHash string of the file, or null when opening or hashing throws, after printing
	 * the stack trace.
	 */
	public static String getPHash(File file) {
		ImagePHash pHash = new ImagePHash();
		try {
			return pHash.getHash(new FileInputStream(file));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static void main(String[] args) throws IOException {
	}

	/**
	 * Returns null when the file can't be read or decoded, or is under 2 pixels on a side. cutKind
	 * 1 gives left and right halves, 2 gives top and bottom halves, and any other value gives four
	 * quarters.
	 */
	public static ArrayList<BufferedImage> cutImg(File file, int cutKind) {
		ArrayList<BufferedImage> smallImages = new ArrayList<BufferedImage>();
		BufferedImage bufferedImage = null;
		try {
			bufferedImage = ImageIO.read(file);
		} catch (Exception e) {
			return null;
		}
		// ImageIO returns null for unsupported formats
		if (bufferedImage == null)
			return null;
		int width = bufferedImage.getWidth();
		int height = bufferedImage.getHeight();
		// 宽或高不足2像素时无法切分
		if (width < 2 || height < 2)
			return null;

		// Integer halving drops an odd pixel: a 5x3 image with cutKind 1 yields two 2x3 pieces,
		// and the last column is left out.
		int cWidth = width / 2;
		int cHeight = height / 2;

		if (cutKind == 1) {
			smallImages.add(bufferedImage.getSubimage(0, 0, cWidth, height));
			smallImages.add(bufferedImage.getSubimage(cWidth, 0, cWidth, height));
		} else if (cutKind == 2) {
			smallImages.add(bufferedImage.getSubimage(0, 0, width, cHeight));
			smallImages.add(bufferedImage.getSubimage(0, cHeight, width, cHeight));
		} else {
			// Quarters are added as top-left, bottom-left, top-right, bottom-right.
			smallImages.add(bufferedImage.getSubimage(0, 0, cWidth, cHeight));
			smallImages.add(bufferedImage.getSubimage(0, cHeight, cWidth, cHeight));
			smallImages.add(bufferedImage.getSubimage(cWidth, 0, cWidth, cHeight));
			smallImages.add(bufferedImage.getSubimage(cWidth, cHeight, cWidth, cHeight));
		}

		return smallImages;
	}

	public static void jugeImagesDuplicate(List<Image> images) {
		if (images == null || images.size() == 0)
			return;

		Image image = null;
		// 前一个图片和后面的图片循环判重.
		for (int i = 1; i < images.size(); i++) {
			image = images.get(i);

			if (image.isDuplicable())
				continue;

			for (int j = 0; j < i; j++) {
				Image image2 = images.get(j);
				if (image2.isDuplicable())
					continue;

				if (isImageDuplicate(image, image2)) {
					logger.info("发现重复图片:" + image.getSrc());
					image.setDuplicable(true);
					break;
				}
			}

		}
	}

	public static boolean isImageDuplicate(Image image1, Image image2) {
		// Exact string equality of fingerprints; a null fingerprint on image1 throws
		// NullPointerException.
		return image1.getFingerprint().equals(image2.getFingerprint());
	}

	public static boolean isImageDuplicate(File file1, File file2) {
		ImagePHash pHash = new ImagePHash();
		try {
			String image1 = pHash.getHash(new FileInputStream(file1));
			String image2 = pHash.getHash(new FileInputStream(file2));

			int distance = pHash.distance(image1, image2);
			// A distance of 4 or less counts as a duplicate: 3 returns true and 5 returns false.
			// Any exception ends in false.
			if (distance > 4) {
				return false;
			} else {
				return true;
			}
		} catch (FileNotFoundException e) {
			logger.warn("file not found", e);
		} catch (Exception e) {
			logger.warn("图片相似度检查发生异常", e);
		}

		return false;
	}
}

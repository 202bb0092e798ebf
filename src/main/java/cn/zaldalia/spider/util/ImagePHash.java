/*
 * Turns an image into a 64-character string of 0s and 1s and compares two such strings. getHash
 * reads the stream and always closes it, draws the image into a SIZE×SIZE grey raster, runs
 * applyDCT, and compares each top-left SMALL_SIZE×SMALL_SIZE coefficient with their mean. distance
 * counts the positions where two hashes differ, so a lower count means more alike images. The
 * class holds no state.
 */
package cn.zaldalia.spider.util;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * 感知哈希：缩成32x32灰度图，做DCT，取左上8x8的低频系数与其均值比较，得到64位的0/1串
 */
public class ImagePHash {

	private static final int SIZE = 32;
	private static final int SMALL_SIZE = 8;

	/** 两个哈希串不同的位数 */
	public int distance(String s1, String s2) {
		// s1 sets the length: characters of s2 beyond it are ignored, and a shorter s2 throws
		// StringIndexOutOfBoundsException.
		int counter = 0;
		for (int k = 0; k < s1.length(); k++) {
			if (s1.charAt(k) != s2.charAt(k)) {
				counter++;
			}
		}
		return counter;
	}

	public String getHash(InputStream is) throws IOException {
		BufferedImage img;
		try {
			img = ImageIO.read(is);
		} finally {
			is.close();
		}
		// ImageIO.read returns null when no reader knows the format. By this point the stream is
		// already closed.
		if (img == null) {
			throw new IOException("无法解码的图片");
		}
		// 缩小并转为灰度
		BufferedImage small = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D g = small.createGraphics();
		g.drawImage(img, 0, 0, SIZE, SIZE, null);
		g.dispose();
		double[][] vals = new double[SIZE][SIZE];
		for (int x = 0; x < SIZE; x++) {
			for (int y = 0; y < SIZE; y++) {
				vals[x][y] = small.getRaster().getSample(x, y, 0);
			}
		}
		double[][] dct = applyDCT(vals);
		// 低频系数的均值，不含直流分量
		double total = 0;
		for (int x = 0; x < SMALL_SIZE; x++) {
			for (int y = 0; y < SMALL_SIZE; y++) {
				total += dct[x][y];
			}
		}
		// The DC term dct[0][0] is removed from the sum, so the mean is taken over 8*8-1 = 63
		// coefficients.
		total -= dct[0][0];
		double avg = total / (SMALL_SIZE * SMALL_SIZE - 1);
		StringBuilder hash = new StringBuilder();
		for (int x = 0; x < SMALL_SIZE; x++) {
			for (int y = 0; y < SMALL_SIZE; y++) {
				hash.append(dct[x][y] > avg ? "1" : "0");
			}
		}
		return hash.toString();
	}

	/**
	 * A direct double sum over all SIZE^4 = 1,048,576 index pairs per call, with two cosines each.
	 */
	private double[][] applyDCT(double[][] f) {
		double[][] result = new double[SIZE][SIZE];
		for (int u = 0; u < SIZE; u++) {
			for (int v = 0; v < SIZE; v++) {
				double sum = 0.0;
				for (int i = 0; i < SIZE; i++) {
					for (int j = 0; j < SIZE; j++) {
						sum += Math.cos(((2 * i + 1) / (2.0 * SIZE)) * u * Math.PI)
								* Math.cos(((2 * j + 1) / (2.0 * SIZE)) * v * Math.PI) * f[i][j];
					}
				}
				double cu = u == 0 ? 1 / Math.sqrt(2.0) : 1;
				double cv = v == 0 ? 1 / Math.sqrt(2.0) : 1;
				// The shared /4.0 factor scales every coefficient and the mean alike, so it does
				// not change any hash bit.
				result[u][v] = sum * cu * cv / 4.0;
			}
		}
		return result;
	}
}

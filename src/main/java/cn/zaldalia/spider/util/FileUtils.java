/*
 * Small file helpers for image temp files: building a path from a directory and name, deleting,
 * and taking a lower-case extension from an image URL.
 */
package cn.zaldalia.spider.util;

import java.io.File;

public class FileUtils {

	/** 默认的图片后缀 */
	private static final String DEFAULT_IMAGE_SUFFIX = "jpg";

	public static File getFile(String dir, String name) {
		return new File(dir, name);
	}

	public static boolean deleteFile(File file) {
		// Null gives false; otherwise the result is File.delete's.
		return file != null && file.delete();
	}

	public static boolean deleteImage(String dir, String name) {
		return deleteFile(getFile(dir, name));
	}

	/** 图片地址中的后缀，没有时为jpg */
	public static String getImageSuffix(String src) {
		// Drops query and fragment and looks only in the last path segment: 'a/b.PNG?x=1' gives
		// 'png', while 'a.b/c' or 'a/b.' give jpg.
		String path = src.replaceAll("[?#].*$", "");
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		if (dot < 0 || dot == name.length() - 1) {
			return DEFAULT_IMAGE_SUFFIX;
		}
		return name.substring(dot + 1).toLowerCase();
	}
}

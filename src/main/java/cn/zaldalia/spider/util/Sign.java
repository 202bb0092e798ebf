/*
 * Hashes a string's UTF-8 bytes to a 32-character lower-case hex MD5 using Commons Codec.
 */
package cn.zaldalia.spider.util;

import org.apache.commons.codec.digest.DigestUtils;

/** 签名工具，url、板块、图片等的id */
public class Sign {

	/** 字符串的MD5(小写十六进制) */
	public static String getMD5(String str) {
		return DigestUtils.md5Hex(str);
	}
}

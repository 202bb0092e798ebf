/*
 * Text fixes for scraped content: turning literal backslash-u escapes into characters and undoing
 * jsoup's &amp; in attribute values; both return null for null.
 */
package cn.zaldalia.spider.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnicodeUtils {

	/**
	 * Matches a literal backslash, a u and exactly four hex digits; the backslash is escaped once
	 * for Java and once for the regex.
	 */
	private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

	/** 把\\uXXXX转为对应的字符 */
	public static String decodeUnicode(String str) {
		if (str == null) {
			return null;
		}
		Matcher matcher = UNICODE.matcher(str);
		StringBuffer buffer = new StringBuffer();
		while (matcher.find()) {
			char c = (char) Integer.parseInt(matcher.group(1), 16);
			// quoteReplacement stops a decoded backslash or $ from being read as replacement
			// syntax.
			matcher.appendReplacement(buffer, Matcher.quoteReplacement(String.valueOf(c)));
		}
		matcher.appendTail(buffer);
		return buffer.toString();
	}

	/** jsoup在属性中把&写成&amp;，还原后才能与图片地址比较 */
	public static String replaceStr(String content) {
		if (content == null) {
			return null;
		}
		return content.replace("&amp;", "&");
	}
}

/*
 * URL helpers: resolving a link against the page it appears on and extracting a link's host name.
 */
package cn.zaldalia.spider.util;

import java.net.MalformedURLException;
import java.net.URL;

import org.jsoup.helper.StringUtil;

public class UrlUtils {

	/**
	 * 把相对链接转为绝对链接
	 *
	 * @param url   链接
	 * @param refer 所在网页的地址
	 * @return 绝对链接，无法转换时为空串
	 */
	public static String canonicalizeUrl(String url, String refer) {
		if (StringUtil.isBlank(url)) {
			return "";
		}
		// The link is trimmed first so padded hrefs still resolve; jsoup returns an empty string
		// when the result is not a valid URL.
		return StringUtil.resolve(refer, url.trim());
	}

	/** 链接的域名，无法解析时为null */
	public static String getMainHost(String url) {
		try {
			// Gives the host without a port; a URL with no host part yields an empty string rather
			// than null.
			return new URL(url).getHost();
		} catch (MalformedURLException e) {
			return null;
		}
	}
}

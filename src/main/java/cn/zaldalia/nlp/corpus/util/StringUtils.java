/*
 * Wraps jsoup's blank check so callers can test text for null, empty or whitespace-only in one
 * call.
 */
package cn.zaldalia.nlp.corpus.util;

import org.jsoup.helper.StringUtil;

public class StringUtils {

	/** null、空串或只有空白时为true */
	public static boolean isBlankOrNull(String str) {
		return StringUtil.isBlank(str);
	}
}

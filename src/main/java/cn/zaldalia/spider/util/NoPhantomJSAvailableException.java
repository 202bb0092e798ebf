/*
 * Checked exception whose fixed message says no usable phantomjs is available.
 */
package cn.zaldalia.spider.util;

public class NoPhantomJSAvailableException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoPhantomJSAvailableException() {
		super("没有可以用的phantomjs");
	}

}

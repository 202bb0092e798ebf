/*
 * Result of one page download: the decoded HTML and the HTTP status, where a null rawText marks
 * failure.
 */
package cn.zaldalia.spider.entity;

/** 下载得到的网页 */
public class Page {

	private String rawText;// 网页源码，下载失败时为null
	private int statusCode;// http状态码

	public String getRawText() {
		return rawText;
	}

	public void setRawText(String rawText) {
		this.rawText = rawText;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
}

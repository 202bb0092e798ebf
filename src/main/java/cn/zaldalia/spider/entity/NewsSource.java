/*
 * Mutable record describing where a news item came from: a code, display name, URL and logo, keyed
 * by _id.
 */
package cn.zaldalia.spider.entity;

/** 新闻来源 */
public class NewsSource {

	private String _id;
	/**
	 * Code and name are separate strings; nothing here keeps them in step.
	 */
	private String fromCode;
	private String fromName;
	private String fromUrl;
	private String fromLogo;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getFromCode() {
		return fromCode;
	}

	public void setFromCode(String fromCode) {
		this.fromCode = fromCode;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getFromUrl() {
		return fromUrl;
	}

	public void setFromUrl(String fromUrl) {
		this.fromUrl = fromUrl;
	}

	public String getFromLogo() {
		return fromLogo;
	}

	public void setFromLogo(String fromLogo) {
		this.fromLogo = fromLogo;
	}
}

/*
 * Carries one image of a news item through download and upload: its source URL and page, the temp
 * file name and the file once downloaded, filter and duplicate flags with a fingerprint, and the
 * two URLs the upload service returns.
 */
package cn.zaldalia.spider.entity;

import java.io.File;

/** 新闻中的图片 */
public class Image {

	private String src;// 图片地址
	private String name;// 临时文件名
	private String pageUrl;// 所在网页
	/**
	 * Set by HttpClientDownloader.downloadImage only after a successful write; uploadImages sends
	 * this file.
	 */
	private File file;// 下载得到的临时文件
	private boolean skip;// 是否被过滤
	private boolean duplicable;// 是否与前面的图片重复
	private String fingerprint;// 指纹，用于判重
	/**
	 * Both upload URLs are filled from the upload response's originImageUrl and scaleImageUrl
	 * keys, and stay null if a key is absent.
	 */
	private String originImageUrl;// 上传后的原图地址
	private String scaleImageUrl;// 上传后的缩略图地址

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public boolean isSkip() {
		return skip;
	}

	public void setSkip(boolean skip) {
		this.skip = skip;
	}

	public boolean isDuplicable() {
		return duplicable;
	}

	public void setDuplicable(boolean duplicable) {
		this.duplicable = duplicable;
	}

	public String getFingerprint() {
		return fingerprint;
	}

	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}

	public String getOriginImageUrl() {
		return originImageUrl;
	}

	public void setOriginImageUrl(String originImageUrl) {
		this.originImageUrl = originImageUrl;
	}

	public String getScaleImageUrl() {
		return scaleImageUrl;
	}

	public void setScaleImageUrl(String scaleImageUrl) {
		this.scaleImageUrl = scaleImageUrl;
	}
}

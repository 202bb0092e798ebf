/*
 * Downloader base supplying empty onSuccess and onError hooks for subclasses to override.
 */
package cn.zaldalia.spider.downloader;

import cn.zaldalia.spider.entity.Request;

public abstract class AbstractDownloader implements Downloader {

	protected void onSuccess(Request request) {

	}

	protected void onError(Request request) {

	}
}

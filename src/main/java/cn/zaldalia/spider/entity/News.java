/*
 * Mutable record for one crawled article, filled in step by step as it moves from the board list
 * through extraction, image handling and storage. Until a setter runs, images is an empty list,
 * the other references are null, and status and imageNum are 0. The class does no checking or
 * syncing of its own: callers keep related fields consistent.
 */
package cn.zaldalia.spider.entity;

import java.util.ArrayList;
import java.util.List;

/** 新闻 */
public class News {

	/**
	 * Spider sets this to the MD5 of url, and the DAO tests query documents by this value as _id.
	 */
	private String _id;
	private String url;
	private String title;
	private String content;
	private String time;// 发布时间
	private String from;// 来源
	/**
	 * Spider sets this to Constant.URLStatus.SUCCESS only when every step succeeded; until then it
	 * keeps whatever a processor set.
	 */
	private int status;// Constant.URLStatus
	/**
	 * Printed by Spider instead of the title when the article failed.
	 */
	private String tips;// 失败提示
	/**
	 * Starts non-null so processors can add to it directly, but setImages may replace it with any
	 * list, including null.
	 */
	private List<Image> images = new ArrayList<Image>();// 正文中的图片
	/**
	 * Kept apart from images.size(); nothing here keeps the two in step.
	 */
	private int imageNum;
	private List<String> originImages;// 上传后的原图
	/**
	 * NewsMongoDAOTest expects this list to be stored under the images field.
	 */
	private List<String> scaleImages;// 上传后的缩略图
	private String channel;
	private String channelName;
	private String city;
	/**
	 * Spider fills this with UrlUtils.getMainHost(url); the news DAO stores its MD5 as fromCode.
	 */
	private String host;
	private String hostName;
	private String wapUrl;
	/**
	 * A formatted string: Spider uses the Constant.DEFAULT_TIME pattern.
	 */
	private String fetchTime;// 抓取时间
	private String boardUrl;// 所属板块的url
	private String region;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public int getImageNum() {
		return imageNum;
	}

	public void setImageNum(int imageNum) {
		this.imageNum = imageNum;
	}

	public List<String> getOriginImages() {
		return originImages;
	}

	public void setOriginImages(List<String> originImages) {
		this.originImages = originImages;
	}

	public List<String> getScaleImages() {
		return scaleImages;
	}

	public void setScaleImages(List<String> scaleImages) {
		this.scaleImages = scaleImages;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}

	public String getFetchTime() {
		return fetchTime;
	}

	public void setFetchTime(String fetchTime) {
		this.fetchTime = fetchTime;
	}

	public String getBoardUrl() {
		return boardUrl;
	}

	public void setBoardUrl(String boardUrl) {
		this.boardUrl = boardUrl;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}
}

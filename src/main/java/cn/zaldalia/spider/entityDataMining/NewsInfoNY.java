/*
 * Plain data holder for one news item's text, source and timing details plus a few numeric
 * attributes. Each field is reached only through its getter and setter, with no validation or
 * derived values.
 */
package cn.zaldalia.spider.entityDataMining;

public class NewsInfoNY {
	private String docid;
	private String title;
	private String content;
	private String boardUrl;
	/**
	 * Fetch and source times are kept as strings, so no format is checked or converted here.
	 */
	private String fetchTime;
	private String sourceTime;
	public String getSourceTime() {
		return sourceTime;
	}
	public void setSourceTime(String sourceTime) {
		this.sourceTime = sourceTime;
	}
	private String fromName;
	/**
	 * Unset int fields such as pr, picNum and weight read as 0, which cannot be told apart from an
	 * explicit zero.
	 */
	private int pr;
	/**
	 * Unlike the int fields, this Boolean wrapper stays null until set, so unboxing it unset
	 * throws NullPointerException.
	 */
	private Boolean isShouye;
	private int picNum;
	private String region;
	private String secondChannelName;
	public String getSecondChannelName() {
		return secondChannelName;
	}
	public void setSecondChannelName(String secondChannelName) {
		this.secondChannelName = secondChannelName;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	/**
	 * Declared between accessors like several other fields; placement does not affect behaviour.
	 */
	private int weight;
	public int getWeight() {
		return weight;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	public String getDocid() {
		return docid;
	}
	public void setDocid(String docid) {
		this.docid = docid;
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
	public String getBoardUrl() {
		return boardUrl;
	}
	public void setBoardUrl(String boardUrl) {
		this.boardUrl = boardUrl;
	}
	public String getFetchTime() {
		return fetchTime;
	}
	public void setFetchTime(String fetchTime) {
		this.fetchTime = fetchTime;
	}
	public String getFromName() {
		return fromName;
	}
	public void setFromName(String fromName) {
		this.fromName = fromName;
	}
	public int getPr() {
		return pr;
	}
	public void setPr(int pr) {
		this.pr = pr;
	}
	public Boolean getIsShouye() {
		return isShouye;
	}
	public void setIsShouye(Boolean isShouye) {
		this.isShouye = isShouye;
	}
	public int getPicNum() {
		return picNum;
	}
	public void setPicNum(int picNum) {
		this.picNum = picNum;
	}
	
}

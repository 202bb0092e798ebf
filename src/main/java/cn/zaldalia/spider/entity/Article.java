/*
 * Plain holder for what a template extraction pulls from an article page: the title, the raw and
 * formatted body, publish time, source, and the text used to find the time.
 */
package cn.zaldalia.spider.entity;

/** 模板抽取出的文章 */
public class Article {

	private String title;// 标题
	private String content;// 正文html
	private String formatContent;// 格式化后的正文
	/**
	 * Kept as text in this format rather than parsed into a date type, so callers must parse it
	 * themselves.
	 */
	private String sourceTime;// 发布时间 yyyy-MM-dd HH:mm:ss
	private String from;// 来源
	private String temp;// 正文及其之前的文字，用于抽取时间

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

	public String getFormatContent() {
		return formatContent;
	}

	public void setFormatContent(String formatContent) {
		this.formatContent = formatContent;
	}

	public String getSourceTime() {
		return sourceTime;
	}

	public void setSourceTime(String sourceTime) {
		this.sourceTime = sourceTime;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}
}

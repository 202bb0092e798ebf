/*
 * Mutable record for one article link waiting to be fetched, with its status, type and dynamic
 * flag, plus references to the board it came from and the news built from it.
 */
package cn.zaldalia.spider.entity;

/** 待抓取的文章链接 */
public class NeedFetchUrl {

	private String _id;
	private String url;
	private String title;
	/**
	 * A plain long with no unit fixed here; a new object has 0.
	 */
	private long fetchTime;
	/**
	 * A new object holds 0 until a status is set.
	 */
	private int status;// Constant.URLStatus
	private int type;
	private int dynamic;
	private String tips;
	private String repeatId;
	/**
	 * Holds the whole board object rather than only its id, so the board's settings travel with
	 * the link.
	 */
	private BoardUrl boardUrl;
	private News news;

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

	public long getFetchTime() {
		return fetchTime;
	}

	public void setFetchTime(long fetchTime) {
		this.fetchTime = fetchTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDynamic() {
		return dynamic;
	}

	public void setDynamic(int dynamic) {
		this.dynamic = dynamic;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getRepeatId() {
		return repeatId;
	}

	public void setRepeatId(String repeatId) {
		this.repeatId = repeatId;
	}

	public BoardUrl getBoardUrl() {
		return boardUrl;
	}

	public void setBoardUrl(BoardUrl boardUrl) {
		this.boardUrl = boardUrl;
	}

	public News getNews() {
		return news;
	}

	public void setNews(News news) {
		this.news = news;
	}
}

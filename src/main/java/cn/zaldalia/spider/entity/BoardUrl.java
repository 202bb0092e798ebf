/*
 * Mutable record for one list page of a site, carrying its site identity, channel labels, location
 * and the values used to schedule crawling it. It only has fields and accessors; no value is
 * checked or derived here.
 */
package cn.zaldalia.spider.entity;

/** 板块(列表页) */
public class BoardUrl {

	private String _id;
	private String url;
	private String hostId;
	private String host;
	private String hostName;
	/**
	 * Int code compared against the Constant values; a new object starts at 0.
	 */
	private int dynamic;// Constant.ALL_STATIC 等
	/**
	 * A new object holds 0, so a board counts as enabled only once the flag is set to 1.
	 */
	private int isStart;// 1为启用
	private String city;
	/**
	 * Depth and type are stored as given; no range is enforced here.
	 */
	private int deep;
	private int type;
	/**
	 * Both scheduling values are plain longs with no unit fixed by this class, and a new object
	 * has 0 for each.
	 */
	private long fetchInterval;
	private long nextFetchTime;
	private String channel;
	private String channelName;
	private String secondChannelName;
	private String region;
	/**
	 * Weight and baiduPR are stored as given and default to 0.
	 */
	private int weight;
	private int baiduPR;
	/**
	 * Pagination state kept beside the board's static settings; null on a new object.
	 */
	private String nextPageUrl;// 列表的下一页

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

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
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

	public int getDynamic() {
		return dynamic;
	}

	public void setDynamic(int dynamic) {
		this.dynamic = dynamic;
	}

	public int getIsStart() {
		return isStart;
	}

	public void setIsStart(int isStart) {
		this.isStart = isStart;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getDeep() {
		return deep;
	}

	public void setDeep(int deep) {
		this.deep = deep;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getFetchInterval() {
		return fetchInterval;
	}

	public void setFetchInterval(long fetchInterval) {
		this.fetchInterval = fetchInterval;
	}

	public long getNextFetchTime() {
		return nextFetchTime;
	}

	public void setNextFetchTime(long nextFetchTime) {
		this.nextFetchTime = nextFetchTime;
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

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getBaiduPR() {
		return baiduPR;
	}

	public void setBaiduPR(int baiduPR) {
		this.baiduPR = baiduPR;
	}

	public String getNextPageUrl() {
		return nextPageUrl;
	}

	public void setNextPageUrl(String nextPageUrl) {
		this.nextPageUrl = nextPageUrl;
	}
}

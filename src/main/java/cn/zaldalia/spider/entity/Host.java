/*
 * Mutable record for one crawled site: its id, host string, display name, region and a last-update
 * value.
 */
package cn.zaldalia.spider.entity;

/** 站点 */
public class Host {

	private String _id;
	private String host;
	private String hostName;
	/**
	 * Kept as a string; no date format is enforced here.
	 */
	private String updateTime;
	private String region;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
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

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}
}

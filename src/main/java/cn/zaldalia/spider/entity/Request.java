/*
 * Wraps a URL to fetch; equality and hash depend only on the URL, so two requests for the same
 * address are one entry in a set or map.
 */
package cn.zaldalia.spider.entity;

/** 下载请求，按url判重 */
public class Request {

	private String url;

	public Request() {
	}

	public Request(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Request))
			return false;
		String other = ((Request) o).url;
		// Two requests with null URLs count as equal, matching the 0 hash below.
		return url == null ? other == null : url.equals(other);
	}

	@Override
	public int hashCode() {
		return url == null ? 0 : url.hashCode();
	}
}

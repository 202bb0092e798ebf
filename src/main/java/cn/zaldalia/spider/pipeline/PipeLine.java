/*
 * Contract for processing, duplicate checking and storing of a single news item.
 */
package cn.zaldalia.spider.pipeline;

import cn.zaldalia.spider.entity.News;

public interface PipeLine {
	public boolean process(News news);

	public boolean jugeDuplicateNews(News news);

	public void saveToMongoDB(News news);
}

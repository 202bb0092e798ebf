package cn.zaldalia.spider.processor;

import cn.zaldalia.spider.entity.News;

/** 
 * 爬虫网页解析接口  
 *
 */
public interface PageProcesser {
	/** 
	 * 处理新闻
	 * @Title: process 
	 * @param news
	 * @return 
	 */
	public boolean process(News news);
	
	
	/** 
	 * 解析图片最基本接口
	 * @Title: extractImageTag 
	 * @param news 
	 * @return 
	 */
	public boolean extractImageTag(News news);
	
}

/*
 * Contract for pulling an Article out of a page whose HTML is supplied through setHtml.
 */
package cn.zaldalia.spider.extract;

import cn.zaldalia.spider.entity.Article;

public interface NewsExtractor {
	Article getArticle();
	void setHtml(String html);

}

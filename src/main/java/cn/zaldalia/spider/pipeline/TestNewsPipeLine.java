/*
 * Pipeline whose storage, Redis and indexing steps do nothing and whose duplicate check always
 * says "not a duplicate", so process reduces to validating and uploading the item.
 */
package cn.zaldalia.spider.pipeline;

import cn.zaldalia.spider.entity.News;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestNewsPipeLine extends AbstractPipeLine{

	private Logger logger = LoggerFactory.getLogger(this.getClass());
    @Override
    public boolean jugeDuplicateNews(News news) {
        return false;
    }

    @Override
    public void saveToMongoDB(News news) {
    }

	@Override
	public boolean sendIndex(News news) {
		// Always reports indexing as successful without sending anything.
		return true;
	}

	@Override
	public void saveToRedis(News news) {
	}

}

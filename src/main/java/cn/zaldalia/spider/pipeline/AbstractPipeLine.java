/*
 * Runs the final stage for one News item: checks the required fields, uploads the item, then
 * stores it and sends it for indexing. Storage, indexing, Redis saving and duplicate checks are
 * left to subclasses; process only calls saveToMongoDB and sendIndex, and only after a successful
 * upload. On any failure the item is marked FAIL with a tip before false is returned.
 */
package cn.zaldalia.spider.pipeline;

import cn.zaldalia.spider.Constant;
import cn.zaldalia.spider.downloader.HttpClientDownloader;
import cn.zaldalia.spider.entity.News;

import org.jsoup.helper.StringUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractPipeLine implements PipeLine {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Override
    public boolean process(News news) {
        // Storage and indexing run only after the upload succeeds, and sendIndex's result does not
        // change the returned value.
        boolean upload = upload(news);
        if (upload) {
            logger.info("保存至MongoDB");
            saveToMongoDB(news);

            logger.info("发送索引到solr");
            sendIndex(news);
            return true;
        } else {
            logger.warn("新闻上传处理失败！");
            news.setStatus(Constant.URLStatus.FAIL);
            news.setTips("新闻上传失败");
            return false;
        }

    }

    private boolean uploadNews(News news) {
        return HttpClientDownloader.DEFAULT().uploadNews(news);
    }

    public boolean upload(News news) {
        // Title, content and time must all be non-blank; any missing field stops the upload before
        // a network call is made.
        if (StringUtil.isBlank(news.getTitle())
                || StringUtil.isBlank(news.getContent())
                || StringUtil.isBlank(news.getTime())) {
            logger.error("拦截到非法的新闻，代码有问题，赶紧改");
            return false;
        }
        // Delegates to the shared downloader's upload; a false result marks the item failed here,
        // and process marks it again with the same values.
        if (!uploadNews(news)) {
            logger.warn("新闻上传失败" + news.getUrl());
            news.setStatus(Constant.URLStatus.FAIL);
            news.setTips("新闻上传失败");
            return false;
        }
        return true;
    }

    @Override
    public abstract boolean jugeDuplicateNews(News news);

    public abstract boolean sendIndex(News news);

    public abstract void saveToRedis(News news);

    @Override
    public abstract void saveToMongoDB(News news);

}

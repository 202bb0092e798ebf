package cn.zaldalia.spider.entityDataMining;

/**
 * 相似新闻，NewsTagDtoNY.similarities 的元素
 */
public class SimilarityNY {
}

package cn.zaldalia.server.data.api.tagnews.dto;

import cn.zaldalia.spider.entityDataMining.NewsTagDtoNY;

/**
 * 标签服务返回的新闻标签数据，与NewsTagDtoNY相同；其关键字权重反序列化后为Double
 */
public class NewsTagDto extends NewsTagDtoNY {
}

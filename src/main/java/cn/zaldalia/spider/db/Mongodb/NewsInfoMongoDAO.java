/*
 * Writes one document per crawled news item into the newsInfo Mongo collection, through a single
 * eager instance returned by getInstance. The two tagged writers take a News plus a tag DTO
 * (NewsTagDto or NewsTagDtoNY), skip items the DTO marks as repeat, deduplicate the entity lists,
 * and record keyword, topic, LDA, region and quality fields with contentType 1. The untagged
 * writer resolves the channel id through ChannelMongoDAO, fixes quality at 0.5 and writes
 * contentType 2. Every writer stamps the current time as sequence and zeroes repeatTimes and
 * commentNums. Each writer catches exceptions raised while building or inserting the document,
 * logs them and returns false.
 */
package cn.zaldalia.spider.db.Mongodb;

import cn.zaldalia.server.data.api.tagnews.dto.NewsTagDto;
import cn.zaldalia.server.data.provider.clients.mongo.MongoClients;
import cn.zaldalia.spider.entity.News;
import cn.zaldalia.spider.entityDataMining.NewsTagDtoNY;
import cn.zaldalia.spider.util.JsoupHelper;

import com.mongodb.client.MongoCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewsInfoMongoDAO {

    private Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Created once at class load and handed out by getInstance; besides the logger the DAO holds
     * no instance state, so all callers share this one object and the static collection handle
     * below.
     */
    private static final NewsInfoMongoDAO newsInfoMongoDAO = new NewsInfoMongoDAO();

    public static NewsInfoMongoDAO getInstance() {
        return newsInfoMongoDAO;
    }

    /**
     * Collection handle fetched once by name from the MongoClients singleton when the class loads;
     * all three writers insert into it.
     */
    private static MongoCollection<Document> newsinfo = MongoClients.getInstance().getDBCollection("newsInfo");

    /**
     * Returns true only after insertOne succeeds, and false when the DTO marks the item as a
     * repeat or when building or inserting the document throws. A null tagDto is not caught,
     * because the isRepeat call sits outside the try and its exception reaches the caller.
     */
    public boolean insert(News news, NewsTagDto tagDto) {
        if (tagDto.isRepeat()) {
            return false;
        }
        HashMap<String, Float> keyWords = tagDto.getKeywords();
        HashMap<String, Float> topics = tagDto.getTopics();
        List<String> organizationsList = tagDto.getOrganizations();
        List<String> personNamesList = tagDto.getPersonNames();
        List<String> placeNamesList = tagDto.getPlaceNames();
        List<String> keyPhases = tagDto.getKeyphrases();
        String district = tagDto.getDistrictlabel();
        String channelId = tagDto.getClasslabel();
        // Copying the entity lists into sets drops duplicates before storage, e.g. person names
        // [A, B, A] become a two-element list. HashSet order is not kept, so the stored order may
        // differ from the DTO's, and a null list leaves its set empty, so that field is written as
        // an empty array.
        Set<String> organizations = new HashSet<>();
        Set<String> personNames = new HashSet<>();
        Set<String> placeNames = new HashSet<>();
        String cityName = "";
        String cityCode = "";
        // cityCode comes from the DTO only when a district label is present; otherwise it stays
        // the empty string, and that is what gets stored.
        if (district != null) {
            cityName = tagDto.getDistrictlabel();
            cityCode = tagDto.getCityCode();
        } else if (news.getCity() != null && news.getCity().length() > 0)  {
            cityName = news.getCity();
        }
        if (organizationsList != null) {
            organizations.addAll(organizationsList);
        }
        if (personNamesList != null) {
            personNames.addAll(personNamesList);
        }
        if (placeNamesList != null) {
            placeNames.addAll(placeNamesList);
        }
        try {
            Document insertNewsInfo = new Document();
            // Concatenating with an empty string stores the id in its string form, so a null id
            // would be stored as the text null.
            insertNewsInfo.append("newsId", news.get_id()+ "");
            insertNewsInfo.append("channelId", channelId);
            insertNewsInfo.append("cityCode", cityCode);
            insertNewsInfo.append("picNum", news.getImageNum());
            insertNewsInfo.append("fromChannelName", news.getChannel());
            insertNewsInfo.append("sourceTime", news.getTime());
            // Counters start at zero on every new document; nothing in this class increments them.
            insertNewsInfo.append("repeatTimes", 0);
            // The keyword and topic maps and the keyphrase list go in as the DTO returns them, so
            // a null from the DTO becomes a null field, unlike the three entity lists.
            insertNewsInfo.append("topics", topics);
            insertNewsInfo.append("tags", keyWords);
            insertNewsInfo.append("keyPhases", keyPhases);
            insertNewsInfo.append("personNames", new ArrayList<>(personNames));
            insertNewsInfo.append("organizations", new ArrayList<>(organizations));
            insertNewsInfo.append("placeNames", new ArrayList<>(placeNames));
            insertNewsInfo.append("newsQuality", tagDto.getNewScore());
            // Wall-clock milliseconds at write time, so later writes get larger values; two writes
            // in the same millisecond share a value.
            insertNewsInfo.append("sequence", System.currentTimeMillis());
            insertNewsInfo.append("boardUrl", news.getBoardUrl());
            insertNewsInfo.append("title", news.getTitle());
            insertNewsInfo.append("fromName", news.getHostName());
            // Content passes through JsoupHelper.getText before storage, whereas NewsMongoDAO
            // keeps the raw content; an exception here is caught below and becomes a false return.
            insertNewsInfo.append("content", JsoupHelper.getText(news.getContent()));
            insertNewsInfo.append("tag2LDA", tagDto.getTag2LDA());
            insertNewsInfo.append("topicsVector2LDA", tagDto.getTopicsVector2LDA());
            insertNewsInfo.append("keywords2LDA", tagDto.getKeywords2LDA());
            insertNewsInfo.append("region", tagDto.getRegion());
            insertNewsInfo.append("secondChannelId", tagDto.getSecondChannelId());
            insertNewsInfo.append("url", news.getUrl());
            insertNewsInfo.append("host", news.getHost());
            insertNewsInfo.append("commentNums", 0);
            insertNewsInfo.append("contentType", 1);
            // No _id is set, so the driver generates one; newsId is only an ordinary field of the
            // document.
            newsinfo.insertOne(insertNewsInfo);
            return true;
        } catch (Exception e) {
            logger.error("插入新闻错误", e);
            return false;
        }
    }

    /**
     * Same steps and fields as insert(News, NewsTagDto), line for line, but reading from a
     * NewsTagDtoNY; a change to the stored document shape has to be made in both methods to keep
     * them aligned.
     */
    public boolean insertNY(News news, NewsTagDtoNY tagDto) {
        if (tagDto.isRepeat()) {
            return false;
        }
        HashMap<String, Float> keyWords = tagDto.getKeywords();
        HashMap<String, Float> topics = tagDto.getTopics();
        List<String> organizationsList = tagDto.getOrganizations();
        List<String> personNamesList = tagDto.getPersonNames();
        List<String> placeNamesList = tagDto.getPlaceNames();
        List<String> keyPhases = tagDto.getKeyphrases();
        String district = tagDto.getDistrictlabel();
        String channelId = tagDto.getClasslabel();
        Set<String> organizations = new HashSet<>();
        Set<String> personNames = new HashSet<>();
        Set<String> placeNames = new HashSet<>();
        String cityName = "";
        String cityCode = "";
        if (district != null) {
            cityName = tagDto.getDistrictlabel();
            cityCode = tagDto.getCityCode();
        } else if (news.getCity() != null && news.getCity().length() > 0)  {
            cityName = news.getCity();
        }
        if (organizationsList != null) {
            organizations.addAll(organizationsList);
        }
        if (personNamesList != null) {
            personNames.addAll(personNamesList);
        }
        if (placeNamesList != null) {
            placeNames.addAll(placeNamesList);
        }
        try {
            Document insertNewsInfo = new Document();
            insertNewsInfo.append("newsId", news.get_id()+ "");
            insertNewsInfo.append("channelId", channelId);
            insertNewsInfo.append("cityCode", cityCode);
            insertNewsInfo.append("picNum", news.getImageNum());
            insertNewsInfo.append("fromChannelName", news.getChannel());
            insertNewsInfo.append("sourceTime", news.getTime());
            insertNewsInfo.append("repeatTimes", 0);
            insertNewsInfo.append("topics", topics);
            insertNewsInfo.append("tags", keyWords);
            insertNewsInfo.append("keyPhases", keyPhases);
            insertNewsInfo.append("personNames", new ArrayList<>(personNames));
            insertNewsInfo.append("organizations", new ArrayList<>(organizations));
            insertNewsInfo.append("placeNames", new ArrayList<>(placeNames));
            insertNewsInfo.append("newsQuality", tagDto.getNewScore());
            insertNewsInfo.append("sequence", System.currentTimeMillis());
            insertNewsInfo.append("boardUrl", news.getBoardUrl());
            insertNewsInfo.append("title", news.getTitle());
            insertNewsInfo.append("fromName", news.getHostName());
            insertNewsInfo.append("content", JsoupHelper.getText(news.getContent()));
            insertNewsInfo.append("tag2LDA", tagDto.getTag2LDA());
            insertNewsInfo.append("topicsVector2LDA", tagDto.getTopicsVector2LDA());
            insertNewsInfo.append("keywords2LDA", tagDto.getKeywords2LDA());
            insertNewsInfo.append("region", tagDto.getRegion());
            insertNewsInfo.append("secondChannelId", tagDto.getSecondChannelId());
            insertNewsInfo.append("url", news.getUrl());
            insertNewsInfo.append("host", news.getHost());
            insertNewsInfo.append("commentNums", 0);
            insertNewsInfo.append("contentType", 1);
            newsinfo.insertOne(insertNewsInfo);
            return true;
        } catch (Exception e) {
            logger.error("插入新闻错误", e);
            return false;
        }
    }

    /**
     * Writer for items without a tag DTO. There is no repeat check, and the tag, topic, entity,
     * LDA and cityCode fields are absent from the document rather than empty.
     */
    public boolean insert(News news) {
        try {
            Document insertNewsInfo = new Document();
            insertNewsInfo.append("newsId", news.get_id()+ "");
            // The channel id is looked up by channel name through ChannelMongoDAO inside the try,
            // so a failing lookup is logged and yields false.
            insertNewsInfo.append("channelId", ChannelMongoDAO.getInstance().getChannelId(news.getChannelName()));
            insertNewsInfo.append("picNum", news.getImageNum());
            insertNewsInfo.append("fromChannelName", news.getChannel());
            insertNewsInfo.append("sourceTime", news.getTime());
            insertNewsInfo.append("repeatTimes", 0);
            // Quality is fixed at 0.5 because no scoring DTO exists on this path.
            insertNewsInfo.append("newsQuality", 0.5);
            insertNewsInfo.append("sequence", System.currentTimeMillis());
            insertNewsInfo.append("boardUrl", news.getBoardUrl());
            insertNewsInfo.append("title", news.getTitle());
            insertNewsInfo.append("fromName", news.getHostName());
            insertNewsInfo.append("content", JsoupHelper.getText(news.getContent()));
            insertNewsInfo.append("url", news.getUrl());
            insertNewsInfo.append("host", news.getHost());
            insertNewsInfo.append("commentNums", 0);
            // Region is a fixed string here, not a DTO value, and contentType 2 below marks
            // documents from this untagged path, where both tagged writers store 1.
            insertNewsInfo.append("region", "全国");
            insertNewsInfo.append("contentType", 2);
            newsinfo.insertOne(insertNewsInfo);
            return true;
        } catch (Exception e) {
            logger.error("插入新闻错误", e);
            return false;
        }
    }


}

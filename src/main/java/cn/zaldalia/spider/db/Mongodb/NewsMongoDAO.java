/*
 * Writes crawled news into the news Mongo collection, keyed by the news id, through one eager
 * instance returned by getInstance. Every writer first looks the id up and returns true without
 * writing when a document already exists, so true means the item is present, not that it was just
 * inserted. The two tagged writers build the same document from a News plus a tag DTO, including
 * city, entity and keyword fields, with contentType 1. insert(News) and insertNy(News) resolve the
 * channel through ChannelMongoDAO and differ only in region and contentType. Only insertOne sits
 * in a try, so failures there are logged and give false, while earlier exceptions reach the
 * caller.
 */
package cn.zaldalia.spider.db.Mongodb;

import cn.zaldalia.server.data.api.tagnews.dto.NewsTagDto;
import cn.zaldalia.server.data.provider.clients.mongo.MongoClients;
import cn.zaldalia.spider.entity.News;
import cn.zaldalia.spider.entityDataMining.NewsTagDtoNY;
import cn.zaldalia.spider.util.Sign;

import com.mongodb.client.MongoCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewsMongoDAO {

    private static final NewsMongoDAO newsMongoDAO = new NewsMongoDAO();
    public static NewsMongoDAO getInstance() {
        return newsMongoDAO;
    }

    /**
     * Static handle fetched by name from the MongoClients singleton at class load and shared by
     * isExists and all four writers.
     */
    private static final MongoCollection<Document> newsColl = MongoClients.getInstance().getDBCollection("news");
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Uses the id exactly as get_id() returns it, with no string conversion.
     */
    public boolean isExists(News news) {
        Document  d = newsColl.find(new Document("_id", news.get_id())).first();
        if(d != null){
            return true;
        }
        return false;
    }

    /**
     * Returns true when the id is already stored or insertOne succeeds, and false only when
     * insertOne throws. Unlike NewsInfoMongoDAO there is no isRepeat check; the _id lookup is the
     * only duplicate guard.
     */
    public boolean insert(News news, NewsTagDto tagDto) {
        Document isExist = newsColl.find(new Document("_id", news.get_id())).first();
        if (isExist != null) {
            return true;
        }
        HashMap<String, Float> keyWords = tagDto.getKeywords();
        List<String> organizationsList = tagDto.getOrganizations();
        List<String> personNamesList = tagDto.getPersonNames();
        List<String> placeNamesList = tagDto.getPlaceNames();
        List<String> keyPhases = tagDto.getKeyphrases();
        String district = tagDto.getDistrictlabel();
        String channelId = tagDto.getClasslabel();
        // Entity lists are copied into sets to drop duplicates; a null list becomes an empty array
        // in the document, and element order follows the HashSet, not the DTO.
        Set<String> organizations = new HashSet<>();
        Set<String> personNames = new HashSet<>();
        Set<String> placeNames = new HashSet<>();
        String cityName = "";
        String cityCode = "";
        // fromCity falls back in order to the DTO district label, then the news city if non-empty,
        // else the empty string, while cityCode comes only from the DTO. E.g. no district and news
        // city X give fromCity X and an empty cityCode.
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
        Document insertNews = new Document();
        // The id is stored through string concatenation, so _id is a String on this path; a null
        // id becomes the text null.
        insertNews.append("_id", news.get_id()+"");
        insertNews.append("title", news.getTitle());
        insertNews.append("channelId", channelId);
        insertNews.append("fromChannelName", news.getChannel());
        insertNews.append("cityCode", cityCode);
        insertNews.append("fromCity", cityName);
        // Both image lists are stored, the WAP URL goes in as newsUrl, and the page URL becomes
        // displayUrl.
        insertNews.append("images", news.getScaleImages());
        insertNews.append("originImages", news.getOriginImages());
        insertNews.append("newsUrl", news.getWapUrl());
        insertNews.append("displayUrl", news.getUrl());
        // fromCode is derived from the host through Sign.getMD5, the same call NewsLogDAO uses to
        // build its keys.
        insertNews.append("fromCode", Sign.getMD5(news.getHost()));
        insertNews.append("fromName", news.getHostName());
        insertNews.append("sourceTime", news.getTime());
        insertNews.append("fetchTime", news.getFetchTime());
        // Content is stored as News holds it, without the JsoupHelper pass that the newsInfo
        // writers apply.
        insertNews.append("content",news.getContent());
        // Write-time milliseconds stored under the key seqence; readers of this collection must
        // use that exact spelling.
        insertNews.append("seqence", System.currentTimeMillis());
        insertNews.append("status", 1);
        insertNews.append("tags", keyWords);
        insertNews.append("keyPhases", keyPhases);
        insertNews.append("personNames", new ArrayList<>(personNames));
        insertNews.append("organizations", new ArrayList<>(organizations));
        insertNews.append("placeNames", new ArrayList<>(placeNames));
        insertNews.append("boardUrl", news.getBoardUrl());
        insertNews.append("picNum", news.getImageNum());
        // New documents start with status 1 and sourceType 2 on every path; contentType is 1 here,
        // in insertNY and in insertNy, and 2 in insert(News).
        insertNews.append("sourceType", 2);
        insertNews.append("contentType", 1);
        // Only the insert is guarded: exceptions while building the document, such as from a null
        // tagDto, a getter or the Sign call, propagate instead of returning false.
        try {
            newsColl.insertOne(insertNews);
        } catch (Exception e) {
            logger.error("insert news to mongo fail!", e);
            return false;
        }
        return true;
    }

    /**
     * Line for line the same as insert(News, NewsTagDto) but reading a NewsTagDtoNY; keep the two
     * in step when the document shape changes.
     */
    public boolean insertNY(News news, NewsTagDtoNY tagDto) {
        Document isExist = newsColl.find(new Document("_id", news.get_id())).first();
        if (isExist != null) {
            return true;
        }
        HashMap<String, Float> keyWords = tagDto.getKeywords();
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
        Document insertNews = new Document();
        insertNews.append("_id", news.get_id()+"");
        insertNews.append("title", news.getTitle());
        insertNews.append("channelId", channelId);
        insertNews.append("fromChannelName", news.getChannel());
        insertNews.append("cityCode", cityCode);
        insertNews.append("fromCity", cityName);
        insertNews.append("images", news.getScaleImages());
        insertNews.append("originImages", news.getOriginImages());
        insertNews.append("newsUrl", news.getWapUrl());
        insertNews.append("displayUrl", news.getUrl());
        insertNews.append("fromCode", Sign.getMD5(news.getHost()));
        insertNews.append("fromName", news.getHostName());
        insertNews.append("sourceTime", news.getTime());
        insertNews.append("fetchTime", news.getFetchTime());
        insertNews.append("content",news.getContent());
        insertNews.append("seqence", System.currentTimeMillis());
        insertNews.append("status", 1);
        insertNews.append("tags", keyWords);
        insertNews.append("keyPhases", keyPhases);
        insertNews.append("personNames", new ArrayList<>(personNames));
        insertNews.append("organizations", new ArrayList<>(organizations));
        insertNews.append("placeNames", new ArrayList<>(placeNames));
        insertNews.append("boardUrl", news.getBoardUrl());
        insertNews.append("picNum", news.getImageNum());
        insertNews.append("sourceType", 2);
        insertNews.append("contentType", 1);
        try {
            newsColl.insertOne(insertNews);
        } catch (Exception e) {
            logger.error("insert news to mongo fail!", e);
            return false;
        }
        return true;
    }

    /**
     * Untagged writer: the document has no city, keyword or entity fields, its region is a fixed
     * string and its contentType is 2.
     */
    public boolean insert(News news) {
        Document isExist = newsColl.find(new Document("_id", news.get_id())).first();
        if (isExist != null) {
            return true;
        }
        Document insertNews = new Document();
        // _id is stored as get_id() returns it, without the string conversion that the tagged
        // writers apply.
        insertNews.append("_id", news.get_id());
        insertNews.append("title", news.getTitle());
        // The ChannelMongoDAO lookup runs outside the try, so its exceptions reach the caller
        // instead of giving false.
        insertNews.append("channelId", ChannelMongoDAO.getInstance().getChannelId(news.getChannelName()));
        insertNews.append("fromChannelName", news.getChannel());
        insertNews.append("images", news.getScaleImages());
        insertNews.append("originImages", news.getOriginImages());
        insertNews.append("newsUrl", news.getWapUrl());
        insertNews.append("displayUrl", news.getUrl());
        insertNews.append("fromCode", Sign.getMD5(news.getHost()));
        insertNews.append("fromName", news.getHostName());
        insertNews.append("sourceTime", news.getTime());
        insertNews.append("fetchTime", news.getFetchTime());
        insertNews.append("content",news.getContent());
        insertNews.append("seqence", System.currentTimeMillis());
        insertNews.append("status", 1);
        insertNews.append("boardUrl", news.getBoardUrl());
        insertNews.append("picNum", news.getImageNum());
        insertNews.append("region", "全国");
        insertNews.append("sourceType", 2);
        insertNews.append("contentType", 2);
        try {
            newsColl.insertOne(insertNews);
        } catch (Exception e) {
            logger.error("insert news to mongo fail!", e);
            return false;
        }
        return true;
    }

    /*
        new方法存了地域定位和来源
     */
    public boolean insertNy(News news) {
        // Builds the same document as insert(News) except that region comes from news.getRegion()
        // and contentType is 1; the existence check and the return values match too.
        Document isExist = newsColl.find(new Document("_id", news.get_id())).first();
        if (isExist != null) {
            return true;
        }
        Document insertNews = new Document();
        insertNews.append("_id", news.get_id());
        insertNews.append("title", news.getTitle());
        insertNews.append("channelId", ChannelMongoDAO.getInstance().getChannelId(news.getChannelName()));
        insertNews.append("fromChannelName", news.getChannel());
        insertNews.append("images", news.getScaleImages());
        insertNews.append("originImages", news.getOriginImages());
        insertNews.append("newsUrl", news.getWapUrl());
        insertNews.append("displayUrl", news.getUrl());
        insertNews.append("fromCode", Sign.getMD5(news.getHost()));
        insertNews.append("fromName", news.getHostName());
        insertNews.append("sourceTime", news.getTime());
        insertNews.append("fetchTime", news.getFetchTime());
        insertNews.append("content",news.getContent());
        insertNews.append("seqence", System.currentTimeMillis());
        insertNews.append("status", 1);
        insertNews.append("boardUrl", news.getBoardUrl());
        insertNews.append("picNum", news.getImageNum());
        insertNews.append("region", news.getRegion());
        insertNews.append("sourceType", 2);
        insertNews.append("contentType", 1);
        try {
            newsColl.insertOne(insertNews);
        } catch (Exception e) {
            logger.error("insert news to mongo fail!", e);
            return false;
        }
        return true;
    }
}

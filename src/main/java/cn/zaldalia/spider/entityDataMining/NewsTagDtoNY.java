/*
 * Carries the analysis results for one news item: weighted topics and keywords, extracted names
 * and phrases, channel and region labels, duplicate markers, similar items and LDA inputs. It is a
 * plain bean whose getters return the stored references directly, so any collection passed in or
 * read out is shared with the caller. NewsTagsDAO.insertNY reads its keywords and classlabel to
 * write one tag row per keyword.
 */
package cn.zaldalia.spider.entityDataMining;

import java.util.HashMap;
import java.util.List;

/**
 * 新闻标签数据
 * 
 *
 */
public class NewsTagDtoNY {

	private HashMap<String, Float> topics;// 主题与主题概率
	/**
	 * insertNY writes nothing when this is null and otherwise one row per entry, e.g. a map with
	 * two keywords produces two documents in newsTags.
	 */
	private HashMap<String, Float> keywords;// 新闻关键字与权重
	private List<String> keyphrases;// 关键短语
	private List<String> placeNames;// 地名
	private List<String> organizations;// 组织机构
	private List<String> personNames;// 人名
	/**
	 * Written by insertNY as the channelId field of every tag row for this item.
	 */
	private String classlabel;// 频道id
	private String cityCode;// 城市id
	/**
	 * Defaults to 0 when never set, indistinguishable from an explicit 0.
	 */
	private int repeateCode;// 去重标志

	private String repeateNewsId;// 相似新闻id
	private List<String> tags;// 采集时候的标签
	private String region;// 地域信息

	private List<String> repeatTags;

	private String  secondChannelId;
	public String getSecondChannelId() {
		return secondChannelId;
	}

	public void setSecondChannelId(String secondChannelId) {
		this.secondChannelId = secondChannelId;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	/**
	 * 是否重复
	 */
	private boolean isRepeat = false;

	public boolean isRepeat() {
		return isRepeat;
	}

	public void setRepeat(boolean isRepeat) {
		this.isRepeat = isRepeat;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Starts as an empty string, so getTimestamp returns a non-null value unless null is set
	 * explicitly; declaring it after its accessors is legal in Java.
	 */
	private String timestamp = "";

	private String channelName;// 频道名称
	private List<SimilarityNY> similarities;// 相似新闻

	private String districtlabel;

	private String docid;// 新闻对应id

	private String tag2LDA;// 新闻文本位置作为标签（存入LDA模型时用到）
	private List<Double> topicsVector2LDA;// 主题向量
	private List<String> keywords2LDA;// 新闻关键词

	/**
	 * Primitive double, so it reads 0.0 until a score is set.
	 */
	private double newScore;


	public String getSubClass() {
		return subClass;
	}

	public void setSubClass(String subClass) {
		this.subClass = subClass;
	}

	private String subClass;
	private String subClassId;

	public String getSubClassId() {
		return subClassId;
	}

	public void setSubClassId(String subClassId) {
		this.subClassId = subClassId;
	}



	public String getClasslabel() {
		return classlabel;
	}

	public void setClasslabel(String classlabel) {
		this.classlabel = classlabel;
	}

	public String getDistrictlabel() {
		return districtlabel;
	}

	public void setDistrictlabel(String districtlabel) {
		this.districtlabel = districtlabel;
	}

	/**
	 * Returns the stored map itself rather than a copy, so edits made by a caller change this
	 * object's keywords.
	 */
	public HashMap<String, Float> getKeywords() {
		return keywords;
	}

	/**
	 * Stores the caller's map by reference; later changes to that map show up here and in what
	 * insertNY writes.
	 */
	public void setKeywords(HashMap<String, Float> keywords) {
		this.keywords = keywords;
	}

	public List<String> getKeyphrases() {
		return keyphrases;
	}

	public void setKeyphrases(List<String> keyphrases) {
		this.keyphrases = keyphrases;
	}

	public List<String> getPlaceNames() {
		return placeNames;
	}

	public void setPlaceNames(List<String> placeNames) {
		this.placeNames = placeNames;
	}

	public List<String> getOrganizations() {
		return organizations;
	}

	public void setOrganizations(List<String> organizations) {
		this.organizations = organizations;
	}

	public List<String> getPersonNames() {
		return personNames;
	}

	public void setPersonNames(List<String> personNames) {
		this.personNames = personNames;
	}

	public String getDocid() {
		return docid;
	}

	public void setDocid(String docid) {
		this.docid = docid;
	}

	public HashMap<String, Float> getTopics() {
		return topics;
	}

	public void setTopics(HashMap<String, Float> topics) {
		this.topics = topics;
	}

	public double getNewScore() {
		return newScore;
	}

	public void setNewScore(double newScore) {
		this.newScore = newScore;
	}

	public String getTag2LDA() {
		return tag2LDA;
	}

	/**
	 * The parameter differs from the field only in letter case, so the assignment targets the
	 * field without this; setKeywords2LDA works the same way.
	 */
	public void setTag2LDA(String tag2lda) {
		tag2LDA = tag2lda;
	}

	/**
	 * The list is the stored reference, with its order exactly as the setter supplied it.
	 */
	public List<Double> getTopicsVector2LDA() {
		return topicsVector2LDA;
	}

	public void setTopicsVector2LDA(List<Double> topicsVector2LDA) {
		this.topicsVector2LDA = topicsVector2LDA;
	}

	public List<String> getKeywords2LDA() {
		return keywords2LDA;
	}

	public void setKeywords2LDA(List<String> keywords2lda) {
		keywords2LDA = keywords2lda;
	}

	public int getRepeateCode() {
		return repeateCode;
	}

	public void setRepeateCode(int repeateCode) {
		this.repeateCode = repeateCode;
	}

	public String getRepeateNewsId() {
		return repeateNewsId;
	}

	public void setRepeateNewsId(String repeateNewsId) {
		this.repeateNewsId = repeateNewsId;
	}

	public List<SimilarityNY> getSimilarities() {
		return similarities;
	}

	/**
	 * Stored by reference like the other lists, and may be null if never set.
	 */
	public void setSimilarities(List<SimilarityNY> similarities) {
		this.similarities = similarities;
	}

	public String getChannelName() {
		return channelName;
	}

	public List<String> getRepeatTags() {
		return repeatTags;
	}

	public void setRepeatTags(List<String> repeatTags) {
		this.repeatTags = repeatTags;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public List<String> getTags() {
		return tags;
	}

	/**
	 * Replaces the reference wholesale; passing null clears the collected tags.
	 */
	public void setTags(List<String> tags) {
		this.tags = tags;
	}

}

/*
 * Extracts a timestamp from free text and normalizes it to a 14-digit yyyyMMddHHmmss string.
 * getTime tries the static patterns in a fixed order, from full dates with a clock time, through
 * date-only and relative phrases, to bare month-day forms. Each match goes to a format-specific
 * helper that rewrites separators into one layout and parses it with commons-lang DateUtils. The
 * first result that isRealTime accepts is returned. Relative phrases subtract from the system
 * clock, and forms without a year take the current year.
 */
package cn.zaldalia.spider.util;

import cn.zaldalia.spider.downloader.HttpClientDownloader;
import cn.zaldalia.spider.entity.Request;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * Holds no mutable state: the Patterns are compiled once and each getTime call creates its own
 * Matchers from them.
 */
public class ExcTime {//多种时间格式抽取类

	/**
	 * strnumToNum maps index i of the first ten entries to the value i+1; the eleventh entry, at
	 * index 10, stands for one half.
	 */
	private static String[] strnum = new String[]{"一","二","三","四","五","六","七","八","九","十","半"};//中文数字
	/**
	 * englishToMonth returns index plus one, compared ignoring case, so "apr" and "APR" both give
	 * 4.
	 */
	private static String[] englishMonth = new String[]{"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};//英文月份
	/**
	 * Every extract helper aims at this layout, and isRealTime accepts only strings of exactly 14
	 * digits.
	 */
	private static String timeformat = "yyyyMMddHHmmss";//时间格式
	private static String timeformat0 = "MM/dd/yyyy HH:mm:ss";//时间格式
	private static String timeformat1 = "yyyy/MM/dd HH:mm:ss";//时间格式
	private static String timeformat2 = "MM dd HH:mm:ss yyyy";//时间格式
	private static String timeformat3 = "yyyy/MM/dd";//时间格式
	private static Pattern time1 = Pattern.compile("\\d{4}\\-\\d{1,2}\\-\\d{1,2}\\s+\\d{1,2}:\\d{1,2}(:\\d{1,2})?");
	//2014-12-31 8:14(:00)
	//2014-3-20 16:56
	private static Pattern time1_1 = Pattern.compile("\\d{4}\\-\\d{1,2}\\-\\d{1,2}\\-\\s+\\d{1,2}:\\d{1,2}(:\\d{1,2})?");

	/**
	 * The optional whitespace between 月 and the day is removed later by extractMethod1_14's
	 * whitespace collapse.
	 */
	private static Pattern time2 = Pattern.compile("\\d{4}年\\d{1,2}月(\\s+)?\\d{1,2}日\\s+\\d{1,2}:\\d{1,2}(:\\d{1,2})?");
	//2011年03月08日 23:00
	private static Pattern time3 = Pattern.compile("\\d{4}/\\d{1,2}/\\d{1,2}\\s+\\d{1,2}:\\d{1,2}(:\\d{1,2})?");
	//2014/12/31 8:14(:00)
	//2014/3/20 16:56
	private static Pattern time4 = Pattern.compile("\\d{4}\\.\\d{1,2}\\.\\d{1,2}\\s*(\\,)?\\s*\\d{1,2}:\\d{1,2}(:\\d{1,2})?");
	//2014.12.31 8:14(:00)
	//2014.3.20 16:56
	private static Pattern time5 = Pattern.compile("\\d{2}\\-\\d{1,2}\\-\\d{1,2}\\s+\\d{1,2}:\\d{1,2}(:\\d{1,2})?");
	//14-12-31 8:14(:00)
	//14-3-20 16:56
	private static Pattern time5_1 = Pattern.compile("\\d{2}\\-\\d{1,2}\\-\\d{1,2}\\-\\s+\\d{1,2}:\\d{1,2}(:\\d{1,2})?");
	
	/**
	 * Two-digit year; extractMethod1_14 prefixes "20" when the first segment has length 2, so
	 * 14年3月20日 becomes year 2014.
	 */
	private static Pattern time6 = Pattern.compile("\\d{2}年\\d{1,2}月(\\s+)?\\d{1,2}日\\s+\\d{1,2}:\\d{1,2}(:\\d{1,2})?");
	//14年3月20日 16:56
	//14年12月31日 16:56
	private static Pattern time7 = Pattern.compile("\\d{2}/\\d{1,2}/\\d{1,2}\\s+\\d{1,2}:\\d{1,2}(:\\d{1,2})?");
	//14/12/31 8:14(:00)
	//14/3/20 16:56
	private static Pattern time8 = Pattern.compile("\\d{2}\\.\\d{1,2}\\.\\d{1,2}\\s+\\d{1,2}:\\d{1,2}(:\\d{1,2})?");
	//14.12.31 8:14(:00)
	//14.3.20 16:56
	private static Pattern time8_1 = Pattern.compile("\\d{2,4}[\\./\\-年]\\d{1,2}[\\./\\-月]\\d{2}日?\\d{2}:\\d{1,2}(:\\d{1,2})?");
	//2017年11月05日10:31
	private static Pattern time9 = Pattern.compile("\\d{4}年\\d{1,2}月(\\s+)?\\d{1,2}日\\s*星期[\\u4e00-\\u9fa5]\\s*\\d{1,2}:\\d{1,2}(:\\d{1,2})?");
	//2015年03月03日 星期三 20:55
	//2015年12月03日 星期三 20:55
	private static Pattern time10 = Pattern.compile("\\d{2}年\\d{1,2}月\\d{1,2}日\\s*星期[\\u4e00-\\u9fa5]\\s*\\d{1,2}:\\d{1,2}(:\\d{1,2})?");
	//16年3月7日 星期一 20:55
	private static Pattern time11 = Pattern.compile("\\d{4}年\\d{1,2}月\\d{1,2}日\\s*上午\\s*\\d{1,2}:\\d{1,2}(:\\d{1,2})?");
	/**
	 * extractMethod1_14 records 下午 before stripping it and adds 12 hours when the parsed hour is
	 * below 12, so 下午2:30 becomes 14:30 while 下午12:10 stays 12:10.
	 */
	private static Pattern time12 = Pattern.compile("\\d{4}年\\d{1,2}月\\d{1,2}日\\s*下午\\s*\\d{1,2}:\\d{1,2}(:\\d{1,2})?");
	private static Pattern time13 = Pattern.compile("\\d{2}年\\d{1,2}月\\d{1,2}日\\s*上午\\s*\\d{1,2}:\\d{1,2}(:\\d{1,2})?");
	//16年3月7日 上午2:30
	private static Pattern time14 = Pattern.compile("\\d{2}年\\d{1,2}月\\d{1,2}日\\s*下午\\s*\\d{1,2}:\\d{1,2}(:\\d{1,2})?");
	/**
	 * \w{3} accepts any three word characters, not only month names; extractMethod14_1 returns
	 * null for a non-month token, isRealTime rejects it, and getTime moves on.
	 */
	private static Pattern time14_1 = Pattern.compile("\\w{3}\\s\\d{1,2}\\s\\d{1,2}:\\d{1,2}:\\d{1,2}\\s\\d{4}");//Apr 30 17:01:01 2014

	private static Pattern time15 = Pattern.compile("[今昨前]天\\s*\\d{1,2}:\\d{1,2}");
	//今天9:32
	//昨天9:32
	//前天9:32
	private static Pattern time16 = Pattern.compile("\\d+\\s*天前\\s*\\d{1,2}:\\d{1,2}");
	//1天前9:32
	private static Pattern time17 = Pattern.compile("[\\u4e00-\\u9fa5]\\s*天前\\s*\\d{1,2}:\\d{1,2}");
	//两天前9:32
	private static Pattern time18 = Pattern.compile("\\d{1,2}月\\d{1,2}日\\s+\\d{1,2}:\\d{1,2}");
	//8月23日  21:12
	private static Pattern time19 = Pattern.compile("\\d{1,2}\\-\\d{1,2}\\s+\\d{1,2}:\\d{1,2}");
	//8-23  21:12
	private static Pattern time20 = Pattern.compile("\\d{1,2}/\\d{1,2}\\s+\\d{1,2}:\\d{1,2}");
	//8/23  21:12
	private static Pattern time21 = Pattern.compile("\\d{1,2}\\.\\d{1,2}\\s+\\d{1,2}:\\d{1,2}");
	//8.23  21:12
	
	private static Pattern time22 = Pattern.compile("\\d{4}\\-\\d{1,2}\\-\\d{1,2}");
	//2014-12-31
	//2014-3-20
	private static Pattern time23 = Pattern.compile("\\d{4}/\\d{1,2}/\\d{1,2}");
	//2014/12/31
	//2014/3/20
	private static Pattern time24 = Pattern.compile("\\d{4}\\.\\d{1,2}\\.\\d{1,2}");
	//2014.12.31
	//2014.3.20
	private static Pattern time25 = Pattern.compile("\\d{4}年\\d{1,2}月(\\s+)?\\d{1,2}日");
	//2016年3月20日
	//2016年12月20日
	private static Pattern time26 = Pattern.compile("\\d{1,2}月\\d{1,2}日，\\d{4}年");//10月18日，2014年
	/**
	 * The year follows the day with no separator; extractMethod26_31 turns 8月26日2017年 into
	 * 8/26/2017.
	 */
	private static Pattern time27 = Pattern.compile("\\d{1,2}月\\d{1,2}日\\d{4}年");//8月26日2017年
	/**
	 * Day first; extractMethod26_31 picks dd/MM/yyyy because the text contains "-".
	 */
	private static Pattern time28 = Pattern.compile("\\d{1,2}-\\d{1,2}-\\d{4}");//21-12-2016
	/**
	 * Month first; with no "-" or "." present, extractMethod26_31 uses timeformat0 (MM/dd/yyyy).
	 */
	private static Pattern time29 = Pattern.compile("\\d{1,2}/\\d{1,2}/\\d{4}");//12/20/2016
	private static Pattern time30 = Pattern.compile("\\d{1,2}\\.\\d{1,2}\\.\\d{4}");//21.12.2016
	/**
	 * getTime inserts "20" after 日 before parsing, so 10月31日17年 becomes 10月31日2017年.
	 */
	private static Pattern time31 = Pattern.compile("\\d{1,2}月\\d{1,2}日\\d{2}年");//10月31日17年
	
	/**
	 * Patterns 32 to 39 carry no clock time; extractMethod32_39 subtracts the amount from the
	 * current moment, so the result keeps the present hour, minute and second.
	 */
	private static Pattern time32 = Pattern.compile("\\d+\\s*天前");//1天前(当前时间减)
	private static Pattern time33 = Pattern.compile("[\\u4e00-\\u9fa5]\\s*天前");//一天前(当前时间减)
	/**
	 * Also matches the start of 今天9:32, which is why time15 is tried much earlier and keeps the
	 * clock time.
	 */
	private static Pattern time33_1 = Pattern.compile("[今昨前]\\s*天");//昨天(当前时间减)
	private static Pattern time34 = Pattern.compile("\\d+\\s*小时前");//1小时前 几分钟前※(当前时间减)
	private static Pattern time35 = Pattern.compile("\\d+\\s*分钟前");
	private static Pattern time36 = Pattern.compile("\\d+\\s*秒前");
	private static Pattern time37 = Pattern.compile("[\\u4e00-\\u9fa5]\\s*小时前");
	private static Pattern time38 = Pattern.compile("[\\u4e00-\\u9fa5]\\s*分钟前");
	private static Pattern time39 = Pattern.compile("[\\u4e00-\\u9fa5]\\s*秒前");
	
	/**
	 * These loose month-day forms are tried last because they also match inside fuller dates, for
	 * example "14-12" within 2014-12-31, which would otherwise lose the year.
	 */
	private static Pattern time40 = Pattern.compile("\\d{1,2}月\\d{1,2}日");//8月23日 ※(当前年份 并按00:00:00处理)
	private static Pattern time41 = Pattern.compile("\\d{1,2}\\-\\d{1,2}");//8-23 ※
	private static Pattern time42 = Pattern.compile("\\d{1,2}/\\d{1,2}");//8/23 ※
	private static Pattern time43 = Pattern.compile("\\d{1,2}\\.\\d{1,2}");//8.23 ※
	
	/**
	 * Formats the local current time, e.g. a clock reading of 16:56:00 on 2014-3-20 gives
	 * "20140320165600".
	 */
	public static String getDefaultTime(){//获取默认时间:当前时间
		return DateFormatUtils.format(Calendar.getInstance(),timeformat);
	}
	
	public static void main(String[] args) {//测试

		String url = "http://blogger.example/article/194395";
		Request request = new Request(url);
		HttpClientDownloader downloader = new HttpClientDownloader();
		// getRawText can yield null, which is the only condition the branch below tests.
		String src = downloader.download(request).getRawText();
		if (src==null) {
			System.out.println("源码下载失败");
		} else {
			System.out.println(ExcTime.getTime("布于 15天前 分类：市场 阅读(6)"));
		}
		
	}
	
	/**
	 * Returns null when getTime finds nothing valid; any exception from the parse is printed and
	 * also yields null.
	 */
	public static Date getDate(String src){//生成Date类
		String time = null;
		Date date = null;
		try {
			time = getTime(src);
			if (time == null) return null;
			date = DateUtils.parseDate(time, new String[]{timeformat});
		} catch (Exception e) {
			e.printStackTrace();
			date = null;
		}
		return date;
	}
	
	/**
	 * Only the first match of each pattern is checked. If that match fails isRealTime, later
	 * matches of the same pattern are never tried, and getTime moves on to the next pattern.
	 * Returns null for null content or when no pattern yields a valid time.
	 */
	public static String getTime(String content) {//根据内容抽取时间yyyyMMddHHmmss
		if (content == null){
			return null;
		}
		String time = null;
		Matcher matcher = time1.matcher(content);
		if (matcher.find()) {
			time = extractMethod1_14(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time1_1.matcher(content);
		if (matcher.find()) {
			// time1_1 has a hyphen before the space. "2014-3-20- 16:56" splits into
			// "2014","3","20"," 16:56", and joining the last two pieces directly drops that
			// hyphen, giving "2014-3-20 16:56".
			String[] s = (matcher.group()).split("\\-");
			String str = s[0] + "-" + s[1] + "-" + s[2] + s[3];
			time = extractMethod1_14(str);
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time2.matcher(content);
		if (matcher.find()) {
			time = extractMethod1_14(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time3.matcher(content);
		if (matcher.find()) {
			time = extractMethod1_14(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time4.matcher(content);
		if (matcher.find()) {
			time = extractMethod1_14(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time5.matcher(content);
		if (matcher.find()) {
			time = extractMethod1_14(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time5_1.matcher(content);
		if (matcher.find()) {
			String[] s = (matcher.group()).split("\\-");
			String str = s[0] + "-" + s[1] + "-" + s[2] + s[3];
			time = extractMethod1_14(str);
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time6.matcher(content);
		if (matcher.find()) {
			time = extractMethod1_14(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time7.matcher(content);
		if (matcher.find()) {
			time = extractMethod1_14(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time8.matcher(content);
		if (matcher.find()) {
			time = extractMethod1_14(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		// time8_1 has no space between the day and the hour, e.g. 2017年11月05日10:31.
		matcher = time8_1.matcher(content);
		if (matcher.find()){
			time = "";
			// Splitting on ":" loses the colons, so the loop appends one to every piece but the
			// last: "2017年11月05日10" becomes "2017年11月05日10:".
			String[] str = matcher.group().split(":");
			for (int i = 0; i < str.length; i++) {
				if (i != str.length - 1){
					str[i] = str[i] + ":";
				}
			}
			// The pattern demands a two-digit hour, so the last three characters of the first
			// piece are the hour plus a colon. Prefixing them with a space gives "2017年11月05日
			// 10:31" after joining.
			str[0] = str[0].replace(str[0].substring(str[0].length() - 3, str[0].length()), " " + str[0].substring(str[0].length() - 3, str[0].length()));
			for (String s : str){
				time += s;
			}
			time = extractMethod1_14(time);
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time9.matcher(content);
		if (matcher.find()) {
			time = extractMethod1_14(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time10.matcher(content);
		if (matcher.find()) {
			time = extractMethod1_14(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time11.matcher(content);
		if (matcher.find()) {
			time = extractMethod1_14(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time12.matcher(content);
		if (matcher.find()) {
			time = extractMethod1_14(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time13.matcher(content);
		if (matcher.find()) {
			time = extractMethod1_14(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time14.matcher(content);
		if (matcher.find()) {
			time = extractMethod1_14(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		// extractMethod14_1 can return null; isRealTime treats null as invalid.
		matcher = time14_1.matcher(content);
		if (matcher.find()) {
			time = extractMethod14_1(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time15.matcher(content);
		if (matcher.find()) {
			time = extractMethod15_17(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time16.matcher(content);
		if (matcher.find()) {
			time = extractMethod15_17(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time17.matcher(content);
		if (matcher.find()) {
			time = extractMethod15_17(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time18.matcher(content);
		if (matcher.find()) {
			time = extractMethod18_21(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time19.matcher(content);
		if (matcher.find()) {
			time = extractMethod18_21(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time20.matcher(content);
		if (matcher.find()) {
			time = extractMethod18_21(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time21.matcher(content);
		if (matcher.find()) {
			time = extractMethod18_21(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		// Date-only forms come after all forms with a clock time, so a full timestamp is not cut
		// to midnight.
		matcher = time22.matcher(content);
		if (matcher.find()) {
			time = extractMethod22_25(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time23.matcher(content);
		if (matcher.find()) {
			time = extractMethod22_25(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time24.matcher(content);
		if (matcher.find()) {
			time = extractMethod22_25(matcher.group());
			if ( isRealTime(time) ) return time;
		}

		matcher = time25.matcher(content);
		if (matcher.find()) {
			time = extractMethod22_25(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time26.matcher(content);
		if (matcher.find()) {
			time = extractMethod26_31(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time27.matcher(content);
		if (matcher.find()) {
			time = extractMethod26_31(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time28.matcher(content);
		if (matcher.find()) {
			time = extractMethod26_31(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time29.matcher(content);
		if (matcher.find()) {
			time = extractMethod26_31(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time30.matcher(content);
		if (matcher.find()) {
			time = extractMethod26_31(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time31.matcher(content);
		if (matcher.find()) {
			// Turns the two-digit year into a four-digit one by prefixing "20".
			String str = matcher.group().replace("日", "日20");
			time = extractMethod26_31(str);
			if ( isRealTime(time) ) return time;
		}
		
		// Relative phrases come after the absolute forms because they carry less information.
		matcher = time32.matcher(content);
		if (matcher.find()) {
			time = extractMethod32_39(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time33.matcher(content);
		if (matcher.find()) {
			time = extractMethod32_39(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time33_1.matcher(content);
		if (matcher.find()) {
			time = extractMethod32_39(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time34.matcher(content);
		if (matcher.find()) {
			time = extractMethod32_39(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time35.matcher(content);
		if (matcher.find()) {
			time = extractMethod32_39(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time36.matcher(content);
		if (matcher.find()) {
			time = extractMethod32_39(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time37.matcher(content);
		if (matcher.find()) {
			time = extractMethod32_39(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time38.matcher(content);
		if (matcher.find()) {
			time = extractMethod32_39(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time39.matcher(content);
		if (matcher.find()) {
			time = extractMethod32_39(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time40.matcher(content);
		if (matcher.find()) {
			time = extractMethod40_43(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time41.matcher(content);
		if (matcher.find()) {
			time = extractMethod40_43(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time42.matcher(content);
		if (matcher.find()) {
			time = extractMethod40_43(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		matcher = time43.matcher(content);
		if (matcher.find()) {
			time = extractMethod40_43(matcher.group());
			if ( isRealTime(time) ) return time;
		}
		
		return null;
	}
	
	/**
	 * Rewrites every variant to yyyy/MM/dd HH:mm:ss. For example, "2015年03月03日 星期三 20:55" becomes
	 * "2015/03/03 20:55:00" and then "20150303205500". On a parse failure the partly rewritten
	 * text is returned; it is not 14 digits, so isRealTime rejects it.
	 */
	private static String extractMethod1_14(String content) {
		String time = content;
		// The afternoon flag must be read here, before the replacement two steps below erases 上午
		// and 下午.
		boolean afternoon = time.contains("下午");
		time = time.replaceAll("年", "/");
		time = time.replaceAll("月", "/");
		time = time.replaceAll("日", "");
		time = time.replaceAll("\\-", "/");
		time = time.replaceAll("\\.", "/");
		time = time.replaceAll("星期[\\u4e00-\\u9fa5]", " ");
		time = time.replaceAll("[\\u4e00-\\u9fa5]午", " ");
		time = time.replaceAll("\\,", " ");
		time = time.replaceAll("\\s+", " ");
		// Exactly one colon means hours and minutes only, so seconds are padded to satisfy
		// timeformat1.
		if (time.split(":").length == 2) {
			time = time + ":00";
		}
		// A first segment of two characters is taken as a two-digit year, so "14/3/20 16:56:00"
		// becomes "2014/3/20 16:56:00".
		if (time.split("/")[0].length() == 2){
			time = "20" + time;
		}
		try {
			Date date = DateUtils.parseDate(time, new String[]{timeformat1});
			if (afternoon && DateUtils.toCalendar(date).get(Calendar.HOUR_OF_DAY) < 12) {// 下午的钟点加12小时
				date = DateUtils.addHours(date, 12);
			}
			time = DateFormatUtils.format(date,timeformat);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
		
	/**
	 * Replaces the month name with its number and reorders the tokens to "4 30 17:01:01 2014" for
	 * timeformat2, producing "20140430170101". Returns null when the first token is not a known
	 * month.
	 */
	private static String extractMethod14_1(String content) {//Apr 30 17:01:01 2014 => 20140430*
		String time = content;
		int month = englishToMonth(time.split("\\s")[0]);
		if (month == 0) {
			return null;
		}
		time = month + " " + time.split("\\s")[1] + " " + time.split("\\s")[2] + " " + time.split("\\s")[3];
		try {
			time = DateFormatUtils.format(DateUtils.parseDate(time, new String[]{timeformat2}),timeformat);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
	
	/**
	 * Handles a day offset followed by a clock time. Replacing 天前 first keeps the suffix 前 from
	 * becoming "2". Then 今, 昨 and 前 map to 0, 1 and 2 days, so 前天9:32 becomes "2天9:32" and 3天前9:32
	 * becomes "3天9:32".
	 */
	private static String extractMethod15_17(String content) {
		String time = content;
		long nowtime = System.currentTimeMillis();//获得当前时间long
		String ymd = null;//非时分秒部分
		String hsm = null;//时分秒部分
		time = time.replace("天前", "天");
		time = time.replace("今", "0");
		time = time.replace("昨", "1");
		time = time.replace("前", "2");
		ymd = time.split("天")[0].trim();
		hsm = time.split("天")[1].trim();
		try {
			// A non-numeric count such as 两 fails parseInt and falls to strnumToNum in the catch
			// block, which gives 2.
			long num = Integer.parseInt(ymd);
			// num is a long, so days × 86,400,000 ms stays in long arithmetic; for 2 days,
			// 172,800,000 ms is subtracted.
			num = num * 24 * 60 * 60 * 1000;
			ymd = DateFormatUtils.format(nowtime-num, timeformat3);
		} catch (Exception e) {
			long num = (long) (strnumToNum(ymd));
			num = num * 24 * 60 * 60 * 1000;
			ymd = DateFormatUtils.format(nowtime-num, timeformat3);
		}
		if (hsm.split(":").length == 2) {
			hsm = hsm + ":00";
		}
		// The shifted date from above is combined with the clock time from the text, e.g.
		// "2014/3/18 9:32:00".
		time = ymd + " " + hsm;
		try {
			time = DateFormatUtils.format(DateUtils.parseDate(time, new String[]{timeformat1}),timeformat);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
	
	/**
	 * Month-day with a clock time. The current year Y is prefixed, so "8-23 21:12" becomes "Y/8/23
	 * 21:12:00". If that moment is later than now, isRealTime rejects it.
	 */
	private static String extractMethod18_21(String content) {
		String time = content;//8月23日  21:12;8-23  21:12;8/2  21:12;8.2  21:12
		// The first four characters of the 14-digit current time are the year.
		String year = DateFormatUtils.format(System.currentTimeMillis(), timeformat).substring(0, 4);//获取系统年份;
		time = time.replace("月", "/");
		time = time.replace("日", "");
		time = time.replace("-", "/");
		time = time.replace(".", "/");
		time = time.replaceAll("\\s+", " ");
		time = year + "/" + time;
		if (time.split(":").length == 2) {
			time = time + ":00";
		}
		try {
			time = DateFormatUtils.format(DateUtils.parseDate(time, new String[]{timeformat1}),timeformat);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
	
	/**
	 * Date-only forms are set to midnight: "2016年3月20日" becomes "2016/3/20 00:00:00" and then
	 * "20160320000000".
	 */
	private static String extractMethod22_25(String content) {
		String time = content;
		time = time.replace("年", "/");
		time = time.replace("月", "/");
		time = time.replace("日", "");
		time = time.replaceAll("\\-", "/");
		time = time.replaceAll("\\.", "/");
		time = time + " 00:00:00";
		try {
			time = DateFormatUtils.format(DateUtils.parseDate(time, new String[]{timeformat1}),timeformat);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
	
	/**
	 * Day-first forms contain "-" or "."; Chinese forms and slash forms are read month first. For
	 * example, "10月18日，2014年" loses its comma and 年 to give "10/18/2014", parsed as MM/dd/yyyy
	 * into "20141018000000".
	 */
	private static String extractMethod26_31(String content) {
		String time = content;
		// 21-12-2016、21.12.2016 日在月前
		String format = time.contains("-") || time.contains(".") ? "dd/MM/yyyy HH:mm:ss" : timeformat0;
		// The removed character is the full-width comma used by time26, not the ASCII one.
		time = time.replace("，", "");
		time = time.replace("年", "");
		time = time.replace("月", "/");
		time = time.replace("日", "/");
		time = time.replaceAll("\\-", "/");
		time = time.replaceAll("\\.", "/");
		time = time + " 00:00:00";
		try {
			time = DateFormatUtils.format(DateUtils.parseDate(time, new String[]{format}),timeformat);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
	
	/**
	 * Subtracts the amount from the current moment in the unit found; units are tested in the
	 * order days, hours, minutes, then seconds. 昨天 becomes "1天" and yields exactly 24 hours before
	 * now.
	 */
	private static String extractMethod32_39(String content) {
		String time = content;
		long nowtime = System.currentTimeMillis();//获得当前时间long
		time = time.replace("天前", "天");
		time = time.replace("今", "0");
		time = time.replace("昨", "1");
		time = time.replace("前", "2");
		if (time.contains("天")) {
			try {
				long num = Integer.parseInt(time.split("天")[0].trim());
				time = DateFormatUtils.format(nowtime-num*24*60*60*1000, timeformat);
			} catch (Exception e) {
				long num = (int)strnumToNum(time.split("天")[0].trim());
				time = DateFormatUtils.format(nowtime-num*24*60*60*1000, timeformat);
			}
		} else if (time.contains("小时")){
			try {
				long num = Integer.parseInt(time.split("小时")[0].trim());
				time = DateFormatUtils.format(nowtime-num*60*60*1000, timeformat);
			} catch (Exception e) {
				// Only this branch keeps a fraction: 半小时前 gives 0.5 × 3,600,000 = 1,800,000 ms,
				// thirty minutes. The other branches cast the value to an integer.
				double num0 = strnumToNum(time.split("小时")[0].trim());
				long num = (long)(num0*60*60*1000);
				time = DateFormatUtils.format(nowtime-num, timeformat);
			}
		} else if (time.contains("分钟")){
			try {
				long num = Integer.parseInt(time.split("分钟")[0].trim());
				time = DateFormatUtils.format(nowtime-num*60*1000, timeformat);
			} catch (Exception e) {
				long num = (int)strnumToNum(time.split("分钟")[0].trim());
				time = DateFormatUtils.format(nowtime-num*60*1000, timeformat);
			}
		} else {
			try {
				long num = Integer.parseInt(time.split("秒")[0].trim());
				time = DateFormatUtils.format(nowtime-num*1000, timeformat);
			} catch (Exception e) {
				long num = (int)strnumToNum(time.split("秒")[0].trim());
				time = DateFormatUtils.format(nowtime-num*1000, timeformat);
			}
		}
		return time;
	}
	
	/**
	 * Bare month-day in the current year at midnight, e.g. "8月23日" becomes "Y/8/23 00:00:00".
	 */
	private static String extractMethod40_43(String content) {
		String time = content;//8月23日 ;8-23 ;8/2  ;8.2
		String year = DateFormatUtils.format(System.currentTimeMillis(), timeformat).substring(0, 4);//获取系统年份
		time = time.replace("月", "/");
		time = time.replace("日", "");
		time = time.replace("-", "/");
		time = time.replace(".", "/");
		time = year + "/" + time + " 00:00:00";
		try {
			time = DateFormatUtils.format(DateUtils.parseDate(time, new String[]{timeformat1}),timeformat);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
	
	/**
	 * Returns 0 for any text not in strnum, so an unrecognized count produces an offset of zero.
	 */
	private static double strnumToNum(String s) {
		double num = 0;
		// 两 is the usual word for "two" before a counted unit, so it is folded into 二 to share
		// that table entry.
		s = s.replace("两", "二");// 两天前、两小时前
		for (int i = 0; i < 10; i++) {
			if (strnum[i].equals(s)) {
				num = i + 1;
				break;
			}
		}
		if (strnum[10].equals(s)) {
			num = 0.5;
		}
		return num;
	}
	
	/**
	 * Returns 0 when no abbreviation matches; extractMethod14_1 treats 0 as failure.
	 */
	private static int englishToMonth(String s) {
		int month = 0;
		for (int i = 0; i < 12; i++) {
			if (englishMonth[i].equalsIgnoreCase(s)) {
				month = i + 1;
				break;
			}
		}
		return month;
	}
	
	/**
	 * The fields are fixed-width and run from year down to second, so comparing the values as
	 * longs orders them in time. 20000000000000 is the year 2000 at midnight, and times later than
	 * now are rejected, which sends getTime on to its next pattern.
	 */
	private static boolean isRealTime(String time) {//判断时间是否有效:大于2000-01-01,小于等于当前时间
		if (time == null || !time.matches("\\d{14}")) {// 未能解析的原文
			return false;
		}
		String nowTime = DateFormatUtils.format(System.currentTimeMillis(), timeformat);
		if (Long.parseLong(time) <= Long.parseLong(nowTime) && Long.parseLong(time) >= 20000000000000L) {
			return true;
		} else {
			return false;
		}
	}
	
}

/*
 * Holds the selectors used to extract one site's news pages, one string per field, and loads them
 * from a UTF-8 properties file whose keys match the field names. readFromTemplate fills an
 * existing instance in place, so a caller creates the template first and checks the boolean result
 * before using it.
 */
package cn.zaldalia.spider.entity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/** 新闻抽取模板，一个字段中的多个选择器以$分隔 */
public class NewsTemplate {

	private String id;
	private String name;
	private String title;// 标题选择器
	private String time;// 时间选择器
	private String content;// 正文选择器
	private String delete;// 正文中要删除的选择器
	private String nextpage;// 下一页选择器
	private String from;// 来源选择器
	private String updateTime;

	/**
	 * 从模板文件(properties格式，键同字段名)读取模板
	 *
	 * @return 文件无法读取时为false
	 */
	public static boolean readFromTemplate(NewsTemplate template, String path) {
		Properties prop = new Properties();
		// Reading through a UTF-8 Reader lets the file hold non-ASCII text; Properties.load on a
		// raw stream would read it as ISO-8859-1.
		try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
			prop.load(reader);
		} catch (IOException e) {
			// No setter has run yet, so a read failure leaves the template as it was.
			return false;
		}
		// A missing key sets its field to null and replaces any earlier value, and the method
		// still returns true, so true means only that the file was read.
		template.setId(prop.getProperty("id"));
		template.setName(prop.getProperty("name"));
		template.setTitle(prop.getProperty("title"));
		template.setTime(prop.getProperty("time"));
		template.setContent(prop.getProperty("content"));
		template.setDelete(prop.getProperty("delete"));
		template.setNextpage(prop.getProperty("nextpage"));
		template.setFrom(prop.getProperty("from"));
		template.setUpdateTime(prop.getProperty("updateTime"));
		return true;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDelete() {
		return delete;
	}

	public void setDelete(String delete) {
		this.delete = delete;
	}

	public String getNextpage() {
		return nextpage;
	}

	public void setNextpage(String nextpage) {
		this.nextpage = nextpage;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}

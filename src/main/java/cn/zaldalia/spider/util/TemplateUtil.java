/*
 * Helpers for news templates: derive an id from a template file name, load a NewsTemplate through
 * NewsTemplate.readFromTemplate, and check that title, time and content are non-empty. The
 * two-argument loader validates after reading; the one-argument loader returns the template
 * unvalidated.
 */
package cn.zaldalia.spider.util;

import cn.zaldalia.spider.entity.NewsTemplate;

public class TemplateUtil {

	public static String getTemplateId(String templateName) {
		if (templateName == null || !templateName.endsWith(".template")) {
			throw new IllegalArgumentException("illegal template name !");
		}
		// The id is the text between the first '#' and the last '.': news#12.template gives 12.
		// With no '#', or with '#' as the first character, the id is "0".
		int index = templateName.indexOf("#");

		if (index > 0) {
			return templateName.substring(index + 1, templateName.lastIndexOf("."));
		}

		return "0";
	}

	public static void validateTemplate(NewsTemplate template) {
		if (template == null)
			throw new IllegalArgumentException("template cannot be null");

		String title = template.getTitle();
		String time = template.getTime();
		String content = template.getContent();

		// Checks run in the order title, time, content, and the first empty field decides the
		// exception message.
		if (title == null || "".equals(title))
			throw new IllegalArgumentException("title of template cannot be null");

		if (time == null || "".equals(time))
			throw new IllegalArgumentException("time of template cannot be null");

		if (content == null || "".equals(content))
			throw new IllegalArgumentException("content of template cannot be null");
	}

	public static NewsTemplate getNewsTemplate(String name, String path) {
		NewsTemplate template = new NewsTemplate();
		if (name != null) {
			// path is prefixed to name directly, so a directory path needs its own trailing
			// separator. A failed validation throws IllegalArgumentException instead of returning
			// null.
			if (NewsTemplate.readFromTemplate(template, path + name)) {
				validateTemplate(template);
				return template;
			} else {
				System.err.println("加载模板失败：" + name);
			}
		}
		return null;
	}

	public static NewsTemplate getNewsTemplate(String templateName) {
		NewsTemplate template = new NewsTemplate();
		if (templateName != null) {
			if (NewsTemplate.readFromTemplate(template, templateName)) {
				return template;
			}
		}
		return null;
	}

}

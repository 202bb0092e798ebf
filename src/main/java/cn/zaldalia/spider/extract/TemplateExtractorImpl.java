/*
 * Extracts a news Article from one parsed page using CSS selectors taken from a NewsTemplate.
 * getArticle runs content, title and time extraction in that order and returns null as soon as one
 * fails, then adds the source if it can. Content extraction must come first: it stores the content
 * and a "temp" text around it, and time extraction reads both. Template fields hold alternative
 * selectors separated by "$" (whitespace for the source field), tried in order until one yields
 * text.
 */
package cn.zaldalia.spider.extract;

import cn.zaldalia.spider.Constant;
import cn.zaldalia.spider.entity.Article;
import cn.zaldalia.spider.entity.News;
import cn.zaldalia.spider.entity.NewsTemplate;
import cn.zaldalia.spider.util.ExcTime;
import cn.zaldalia.spider.util.JsoupHelper;

import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.jsoup.Jsoup;
import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemplateExtractorImpl implements NewsExtractor {

    private Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * Parsed page; stays null when the constructor gets null HTML, until setHtml supplies a page.
     */
    private Document doc;
    private NewsTemplate template;

    public TemplateExtractorImpl(String html, NewsTemplate template) {
        if (html != null) doc = Jsoup.parse(html);
        this.template = template;
    }

    @Override
    public Article getArticle() {
        Article article = new Article();
        if (!extractorContent(article, doc, template)) {
            logger.warn("正文抽取错误");
            return null;
        }
        // Title and time are only attempted after content succeeds; the source step cannot fail
        // the article.
        if (!extractorTitle(article, doc, template)) {
            logger.warn("标题抽取错误，url");
            return null;
        }
        if (!extractorTime(article, doc)) {
            logger.warn("时间抽取错误，url");
            return null;
        }
        extractorFrom(article, doc, template);

        return article;
    }
    
    private boolean extractorFrom(Article article, Document doc, NewsTemplate template) {
        // Whitespace separates alternatives here, so each source selector must itself contain no
        // spaces; only the first selector that matches anything is used, and blank text there ends
        // the search with false instead of trying the next one.
        String str = template.getFrom();
        String from = null;
        if(StringUtil.isBlank(str)) return false;
    	String[] array = str.split("\\s+");
    	for (String s : array) {
            Elements eles = doc.select(s);
            if(eles == null || eles.size() == 0) continue;
            Element e = eles.first();
    		from = e.text();
    		if(StringUtil.isBlank(from)) return false;
    		article.setFrom(from);
    		return true;
		}
    	
    	return false;
    }

    /**
     * Description [title] field
     */
    private Boolean extractorTitle(Article article, Document doc, NewsTemplate template) {
        String title = null;
        // Each "$"-separated selector is tried in turn; exceptions such as an invalid selector are
        // swallowed so the next alternative still gets a chance.
        String[] array = template.getTitle().split("\\$");
        for (String str : array) {
            try {
                Elements elements = doc.select(str);
                if (elements == null || elements.size() == 0) continue;
                Element title_ele = elements.get(0);
                title = JsoupHelper.getElementText(title_ele);
                if (StringUtil.isBlank(title))
                    title = title_ele.text();
                if (StringUtil.isBlank(title)) continue;
                break;
            } catch (Exception e) {
            }
        }

        if (StringUtil.isBlank(title)) return false;
        // Strips counters in ASCII parentheses, e.g. "Flood warning(3)" becomes "Flood warning".
        title = title.replaceAll("\\(\\d+\\)", "");
        article.setTitle(title);
        return true;

    }

    /**
     * Description [time] field
     */
    private boolean extractorTime(Article article, Document doc) {
        // The time search depends on content and temp set by extractorContent, so it fails
        // whenever content was not extracted.
        if (StringUtil.isBlank(article.getContent())) return false;
        // 首选从正文前寻找时间
        Date date = ExcTime.getDate(article.getTemp());
        // 如果没有再从全网页寻找
        if (date == null)
            date = ExcTime.getDate(doc.outerHtml());

        if (date == null) return false;
        String time = DateFormatUtils.format(date, Constant.DEFAULT_TIME);
        article.setSourceTime(time);
        return true;
    }

    /**
     * Description [content, format_content]
     */
    private boolean extractorContent(Article article, Document doc, NewsTemplate template) {
        // All "$"-separated content selectors are tried in order; the first one whose matched
        // elements give non-blank outer HTML is the only one used, even if filtering then empties
        // it.
        doc = doc.clone();
        String contentStr = template.getContent();
        String content = null;

        StringBuilder builder = new StringBuilder();
        if (StringUtil.isBlank(contentStr)) return false;
        String[] array = contentStr.split("\\$");
        for (String str : array) {
            Elements elements = doc.select(str);
            if (elements == null || elements.size() == 0) continue;
            // Outer HTML of every matched element is joined, while the temp text and the time
            // search use only the last match.
            content = elements.outerHtml();
            if (StringUtil.isBlank(content)) continue;
            String previousText = JsoupHelper.getPreviousText(elements.last());
            // 拼接正文前后节点，用于抽取时间
            article.setTemp(previousText + elements.last().text());
            // 过滤掉正文内的不需要标签
            content = FilterContent(content, template);
            if (StringUtil.isBlank(content)) break;
            builder.append(content);
            break;
        }
        if (StringUtil.isBlank(builder.toString())) return false;
        article.setContent(builder.toString());
        // The formatted content is plain text from the stored HTML, passed through FormatHtml, and
        // can be null when that text is blank.
        article.setFormatContent(new FormatHtml().format(
                new HtmlToPlainText().getPlainText(Jsoup.parse(article.getContent()))));
        return true;
    }

    private String FilterContent(String html, NewsTemplate template) {
        Document doc = Jsoup.parse(html);
        // The delete field lists "$"-separated selectors; with none set, or none matching, the
        // original string comes back unparsed.
        String str = template.getDelete();
        if (str == null) return html;
        String[] array = str.split("\\$");
        if (array == null || array.length == 0) return html;
        Elements eles = new Elements();
        for (int i = 0; i < array.length; i++) {
            if (StringUtil.isBlank(array[i])) continue;
            Elements es = doc.select(array[i]);
            if (es != null && es.size() > 0)
                eles.addAll(es);
        }
        if (eles.size() == 0) return html;
        for (Element e : eles) {
            // An element matched by two selectors is in the list twice; after its first removal
            // its parent is null, so the second pass skips it.
            if (e.parent() == null) continue;
            e.remove();
        }
        return doc.body().html();
    }

    @Override
    public void setHtml(String html) {
        doc = Jsoup.parse(html);
    }

    /**
     * Description [remove blank <p> tags that contain no <img>]
     */
    public void filterTags(News news) {
        // Rewrites the news content in place, dropping paragraphs with blank text that contain no
        // image; paragraphs holding only an image stay.
        Document doc = Jsoup.parse(news.getContent());
        Elements ps = doc.select("p");
        if (ps != null && ps.size() > 0) {
            for (Element e : ps) {
                if (!StringUtil.isBlank(e.text())) continue;
                Elements eles = e.select("img");
                if (eles != null && eles.size() != 0) continue;
                e.remove();
            }
        }
        news.setContent(doc.body().html());
    }
}

/*
 * Cleans article HTML in three independent passes, each of which parses its input with Jsoup,
 * removes matching elements and returns only the body's inner HTML. The first pass drops elements
 * with no text and no image, the second drops inline-hidden elements and long text-only links, and
 * the third drops paragraphs holding navigation or recommendation phrases. Because every pass
 * reparses, their output can be chained in any order, as format does.
 */
package cn.zaldalia.spider.extract;

import org.jsoup.Jsoup;
import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Description [清理 html 中的空标签、隐藏标签和无用提示文字]
 */
public class FormatHtml {
    public String format(String html) {
        // Blank input yields null rather than an empty string, and the three passes then run in a
        // fixed order, each feeding the next.
        if (StringUtil.isBlank(html)) return null;
        html = cleanBlankTags(html);
        html = cleanUnvisableTags(html);
        html = cleanInvidText(html);
        return html;
    }

    /**
     * Description [删除空标签]
     */
    public String cleanBlankTags(String html) {
        if (html == null) return null;
        Document doc = Jsoup.parse(html);
        // The body element itself is in this list, so an input with no text and no image can
        // remove the body too; the null check after the loop covers that case.
        Elements all = doc.body().getAllElements();
        for (Element e : all) {
            String tagName = e.tagName();
            // The "img" test on inner HTML is a plain substring match, so an element whose markup
            // or attributes merely contain those letters is also kept.
            if (!"img".equals(tagName)
                    && !e.html().contains("img")
                    && StringUtil.isBlank(e.text())) {
                e.remove();
            }
        }
        if (doc.body() == null) return null;
        return doc.body().html();
    }

    /**
     * Description [移除隐藏的标签]
     */
    public String cleanUnvisableTags(String html) {
        if (html == null) return null;
        Document doc = Jsoup.parse(html);
        // A missing style attribute reads as an empty string, so elements without one never match.
        Elements eles = doc.getAllElements();
        for (Element ele : eles) {
            String style = ele.attr("style");
            // Substring tests only: a style such as "display:block;visibility:hidden" matches as
            // well, since it contains both "display" and "hidden".
            if (style.contains("display") && (style.contains("none") || style.contains("hidden"))) {
                ele.remove();
            }
        }
        Elements as = doc.select("a");
        if (as != null) {
            for (Element e : as) {
                Elements imgs = e.select("img");
                if (imgs.size() > 0) continue;
                String text = e.text();
                // Links wrapping an image, blank links and links of 20 characters or fewer are
                // kept; a text-only link of 21 or more characters is removed.
                if (StringUtil.isBlank(text) || text.length() <= 20) continue;
                e.remove();
            }
        }
        return doc.body().html();
    }

    /**
     * Description [移除正文中的无用提示性文字]
     */
    public String cleanInvidText(String html) {
        if (html == null) return null;
        Document doc = Jsoup.parse(html);
        Elements eles = doc.select("p");
        for (Element e : eles) {
            // Removes the whole paragraph if its text contains any listed phrase anywhere, for
            // example a paragraph reading "推荐阅读：…" followed by a headline.
            if (ignoredText(e.text())) e.remove();
        }
        return doc.body().html();
    }

    public static String[] INVID_TAGS = {"前一页", "相关新闻", "加载中", "推荐阅读"
            , "相关阅读", "相关推荐", "延伸阅读", "下一页"
            , "上一页", "扫一扫", "点击进入", "点此进入"
            , "相关链接", "编辑推荐", "阅读全文", "上页", "下页"
            , "翻页", "点击进入"};


    public boolean ignoredText(String text) {
        for (String tag : INVID_TAGS) {
            // First matching phrase wins; the text must be non-null, which holds for Jsoup element
            // text.
            if (text.contains(tag))
                return true;
        }
        return false;
    }
}

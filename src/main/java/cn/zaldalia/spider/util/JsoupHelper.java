/*
 * Small Jsoup-based HTML helpers: test a fragment for an img element, extract the text of a whole
 * document or of an element's own text nodes, and collect the text of the element siblings that
 * precede an element at every level of its ancestry.
 */
package cn.zaldalia.spider.util;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

public class JsoupHelper {

	public static boolean hasImage(String content) {
		if (StringUtil.isBlank(content))
			return false;

		Document doc = Jsoup.parse(content);
		Elements eles = doc.select("img");
		if (eles.first() == null)
			return false;

		return true;
	}

	public static String getText(String html) {
		Document doc = Jsoup.parse(html);
		return doc.text();
	}

	/**
	 * Only direct TextNode children count, so text inside child elements is skipped:
	 * <p>a<b>b</b>c</p> gives "ac".
	 */
	public static String getElementText(Element ele) {
		List<Node> nodes = ele.childNodes();
		StringBuilder builder = new StringBuilder();
		for (Node node : nodes) {
			if (node instanceof TextNode) {
				builder.append(((TextNode) node).text());
			}
		}
		return builder.toString();
	}

	public static String getPreviousText(Element e) {
		if (e == null)
			return null;

		List<Element> eles = new ArrayList<Element>();
		StringBuilder builder = new StringBuilder();

		// Climbs from e to the root, gathering the earlier siblings at each level nearest-first.
		// The reverse loop then restores document order, putting an ancestor's earlier siblings
		// before e's own. Text nodes directly under ancestors are not collected.
		Element now = e;
		while (now != null) {
			Element sibling = now.previousElementSibling();
			while (sibling != null) {
				eles.add(sibling);
				sibling = sibling.previousElementSibling();
			}
			now = now.parent();
		}

		for (int i = eles.size() - 1; i >= 0; i--) {
			builder.append(eles.get(i).text());
		}

		return builder.toString();
	}

	public static void main(String[] args) {
	}

}

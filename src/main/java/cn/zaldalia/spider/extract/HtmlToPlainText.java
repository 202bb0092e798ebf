/*
 * Flattens article HTML into a new document of paragraphs. Text is gathered across inline nodes
 * and flushed into a <p> at each block boundary or <br>, while each image becomes its own <p><img>
 * carrying only the listed source attributes. The input is first cleaned by
 * FormatHtml.cleanUnvisableTags and reparsed, then walked once by a visitor that appends to the
 * output body.
 */
package cn.zaldalia.spider.extract;

import org.jsoup.Jsoup;
import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

/**
 * 把正文html转为只有段落和图片的html：每段文字一个&lt;p&gt;，每张图片一个&lt;p&gt;&lt;img&gt;
 */
public class HtmlToPlainText {

	/** 保留的图片属性 */
	private static final String[] IMAGE_ATTRS = { "src", "data-original", "data-src" };

	public String getPlainText(Element element) {
		Document out = Document.createShell("");
		FormattingVisitor formatter = new FormattingVisitor(out.body());
		// 先由FormatHtml去掉隐藏的标签和长链接，下面会丢掉它们所靠的style和<a>
		NodeTraversor.traverse(formatter, Jsoup.parse(new FormatHtml().cleanUnvisableTags(element.outerHtml())).body());
		// Emits text left over after the last block boundary, so trailing inline text is not lost.
		formatter.flush();
		return out.body().html();
	}

	private static class FormattingVisitor implements NodeVisitor {
		private Element body;
		private StringBuilder text = new StringBuilder();

		FormattingVisitor(Element body) {
			this.body = body;
		}

		@Override
		public void head(Node node, int depth) {
			if (node instanceof TextNode) {
				// Text from adjacent nodes is joined with no separator, so any space between words
				// must come from the text itself.
				text.append(((TextNode) node).text());
			} else if ("img".equals(node.nodeName())) {
				// Flushing first keeps text before the image in its own paragraph ahead of it.
				flush();
				Element img = body.appendElement("p").appendElement("img");
				for (String attr : IMAGE_ATTRS) {
					if (node.hasAttr(attr)) {
						img.attr(attr, node.attr(attr));
					}
				}
			} else if (isBreak(node)) {
				flush();
			}
		}

		@Override
		public void tail(Node node, int depth) {
			// Flushing on exit as well as entry keeps text after a closing block, such as a
			// parent's trailing text, out of that block's paragraph.
			if (isBreak(node)) {
				flush();
			}
		}

		private boolean isBreak(Node node) {
			return node instanceof Element && (((Element) node).isBlock() || "br".equals(node.nodeName()));
		}

		// 结束当前段落
		void flush() {
			String paragraph = text.toString().trim();
			// Whitespace-only runs between blocks produce no empty paragraph, and the buffer is
			// cleared either way.
			if (!StringUtil.isBlank(paragraph)) {
				body.appendElement("p").text(paragraph);
			}
			text.setLength(0);
		}
	}
}

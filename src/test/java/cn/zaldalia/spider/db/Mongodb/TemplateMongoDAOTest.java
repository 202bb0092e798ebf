/*
 * Checks TemplateMongoDAO against an emptied template collection. A template is inserted and
 * looked up by name, which returns null for an unknown name. A changed title saved with update is
 * what the next lookup returns.
 */
package cn.zaldalia.spider.db.Mongodb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.zaldalia.spider.TestServers;
import cn.zaldalia.spider.entity.NewsTemplate;
import cn.zaldalia.spider.util.Sign;

import org.junit.Test;

public class TemplateMongoDAOTest {

	@Test
	public void insertsGetsAndUpdates() {
		TestServers.emptyCollection("template");
		TemplateMongoDAO dao = new TemplateMongoDAO();
		NewsTemplate template = new NewsTemplate();
		template.setId(Sign.getMD5("example"));
		template.setName("example");
		template.setTitle("h1");
		template.setContent("div#content");
		template.setFrom("span.source");
		assertTrue(dao.insert(template));
		NewsTemplate found = dao.getTemplate("example");
		assertEquals("h1", found.getTitle());
		assertEquals("div#content", found.getContent());
		assertEquals(template.getId(), found.getId());
		assertNull(dao.getTemplate("unknown"));

		found.setTitle("h1.title$h1");
		assertTrue(dao.update(found));
		assertEquals("h1.title$h1", dao.getTemplate("example").getTitle());
	}
}

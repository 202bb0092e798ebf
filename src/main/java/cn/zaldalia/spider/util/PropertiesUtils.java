/*
 * Eager singleton holding crawler configuration loaded once from a classpath properties file,
 * chosen by the spider.env system property. It also reports the phantomjs executable name for the
 * current OS. The file is read during class initialisation, so spider.env must be set before the
 * first getInstance call. A load failure exits the JVM.
 */
package cn.zaldalia.spider.util;

import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertiesUtils {
	private static Logger logger = LoggerFactory.getLogger(PropertiesUtils.class);

	private Properties prop;

	private PropertiesUtils() {
		this.prop = init();
	}

	public String getDynamicDriver() {
		if (isWinsOS()) {
			return "phantomjs.exe";
		} else {
			return "phantomjs";
		}
	}

	public boolean isWinsOS() {
		String os = System.getProperties().getProperty("os.name").toLowerCase();
		if (os.startsWith("win")) {
			return true;
		}
		return false;
	}

	/**
	 * Declared after logger, so logger is already set when init runs and can report a load
	 * failure.
	 */
	private static final PropertiesUtils propUtils = new PropertiesUtils();

	public static PropertiesUtils getInstance() {
		return propUtils;
	}

	public int getInt(String key) {
		if (key == null) {
			return 0;
		}

		String value = this.prop.getProperty(key);
		if (value == null) {
			return 0;
		}
		// A null key or a missing property gives 0; a non-numeric value throws
		// NumberFormatException.
		return Integer.parseInt(value);
	}

	public String getString(String key) {
		String value = this.prop.getProperty(key);
		return value;
	}

	private Properties init() {
		// local, aly and ny select spider-<env>.properties; any other value, or no property, falls
		// back to spider.properties.
		String env = System.getProperty("spider.env");
		String name = "spider.properties";
		if ("local".equals(env)) {
			name = "spider-local.properties";
		} else if ("aly".equals(env)) {
			name = "spider-aly.properties";
		} else if ("ny".equals(env)) {
			name = "spider-ny.properties";
		}

		try (InputStream in = PropertiesUtils.class.getResourceAsStream("/" + name)) {
			Properties pop = new Properties();
			// A missing resource gives a null stream, so load throws and the catch ends the
			// process with status 1.
			pop.load(in);
			return pop;
		} catch (Exception e) {
			logger.error("加载爬虫配置文件失败,无法启动程序!", e);
			System.exit(1);

		}
		return null;
	}

}

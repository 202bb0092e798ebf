/*
 * Defines the crawler's shared constants: codes for which pages are dynamic, charset names, ports,
 * minimum image sizes and URL status codes, plus paths and upload API addresses read from the
 * PropertiesUtils singleton. The property-based values are read once, when each class is first
 * initialized, so later changes to the properties are not seen. Static fields initialize in
 * textual order, and BASE_DIR must be set before the fields that append to it.
 */
package cn.zaldalia.spider;

import cn.zaldalia.spider.util.PropertiesUtils;

public class Constant {
	//模板文件的路径
	public static final String TEMPLATE_DIR = "cn.zaldalia.newspider.template.dir";

	/** 板块的内容 不需要网页快照 */
	public static final int ALL_STATIC = 0;
	/** 动态列表页 需要网页快照 */
	public static final int LIST_DYNAMIC = 1;
	/** 动态内容页 不需要抽取 */
	public static final int POST_DYNAMIC = 2;

	/** 列表页和内容页均为动态网页 */
	public static final int ALL_DYNAMIC = 3;

	public static final String CHARSET_UTF8 = "UTF-8";
	public static final String CHARSET_GBK = "GBK";

	//配置文件中的时间格式
	public static final String DEFAULT_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Chooses the Windows or the Linux directory key depending on isWinsOS. Every derived path
	 * appends "conf/..." directly, so the configured value needs a trailing path separator, or the
	 * segments would run together.
	 */
	public static final String BASE_DIR = PropertiesUtils.getInstance().isWinsOS()?
			PropertiesUtils.getInstance().getString("config.dir.path4win"):
			PropertiesUtils.getInstance().getString("config.dir.path4liunx");

	/**
	 * Must stay below BASE_DIR. If it were declared above, BASE_DIR would still be null here and
	 * the path would begin with the text "null".
	 */
	public static final String PATH_DRIVER = BASE_DIR + "conf/driver/"
			+ PropertiesUtils.getInstance().getDynamicDriver();

	public static final String ENV = PropertiesUtils.getInstance().getString("spider.env");

	public static final String SERVER_IP = PropertiesUtils.getInstance().getString("server.ip");

	/** 抽取服务端口 */
	public static final int EXTRACTOR_SERVER_PORT = PropertiesUtils.getInstance().getInt(
			"extractor.server.port");
	/** 抽取客户端的端口 */
	public static final int EXTRACTOR_CLIENT_PORT = 11004;

	/** 监控客户端的端口 */
	public static final int MONITOR_CLIENT_PORT = 11005;
	/** 监控服务端口 */
	public static final int MONITOR_SERVER_PORT = PropertiesUtils.getInstance().getInt(
			"monitor.server.port");

	/** 提示内容 */
	public static final int REPORT_PORT = 10041;

	/** 认为是bad图片的最小宽带 */
	public static final int IMAGE_MIN_WIDTH = 100;
	/** 认为是bad图片的最小高度 */
	public static final int IMAGE_MIN_LENGTH = 110;

	/**
	 * Both endpoints are read once, when API is first touched, through the same PropertiesUtils
	 * instance as the outer class.
	 */
	public static class API {
		/** 保存press和post的api */
		public static final String UPLOAD_NEWS_API = PropertiesUtils.getInstance().getString(
				"news.upload.api");
		/** 保存图片的api */
		public static final String UPLOAD_IMAGE_API = PropertiesUtils.getInstance().getString(
				"image.upload.api");
	}

	/**
	 * TEMPLATE_DIR_KEY holds the same key string as the outer TEMPLATE_DIR. Reading any path here
	 * initializes Constant first, so BASE_DIR is already set.
	 */
	public static class PATH {
		public static final String TEMPLATE_DIR_KEY = "cn.zaldalia.newspider.template.dir";
		public static final String SPIDER_KEY = "cn.zaldalia.newspider";
		/** 模板所在的文件夹 */
		public static final String TEMPLATE = BASE_DIR + "conf/template/";
		/** 图片所在文件夹 */
		public static final String IMAGE = BASE_DIR + "conf/image";
		/** 布隆过滤器 */
		public static final String BLOOM_DIR = BASE_DIR + "conf/bloom/";

	}

	/**
	 * Failure states are negative (-1 to -4), and new or progressing states are zero or positive
	 * (0, 2, 3), so a sign check separates them.
	 */
	public static class URLStatus {
		/*** 状态 新链接 */
		public static final int NEW_FOUND = 0;
		/*** 链接下载失败 */
		public static final int DOWNLOAD_FAIL = -1;
		/*** 特征抽取失败 */
		public static final int EXTRACTOR_FAIL = -2;
		/*** 特征抽取成功 需要客户端 */
		public static final int EXTRACTOR_SUCCESS = 2;
		/*** 处理成功 */
		public static final int SUCCESS = 3;
		/*** 处理失败 */
		public static final int FAIL = -3;
		/** 没有图片 */
		public static final int NO_IMAGE = -4;
	}
}

/*
 * Resolves a deployment environment name: a non-empty argument is returned unchanged, otherwise
 * the local IP address from IPFinder picks local, ny or aly by its prefix.
 */
package cn.zaldalia.spider.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Environment {
	private static Logger logger = LoggerFactory.getLogger(Environment.class);

	private static String jugeEnv() {
		String ip = IPFinder.getIP();

		logger.info("检测到本机网络地址: "+ip);
		String env = "local";
		if (ip.startsWith("172")) {
			logger.info("程序检测到为测试环境！******local");
		} else if (ip.startsWith("10.174")) {
			logger.info("程序检测为线上环境！*******ny");
			env = "ny";
		} else {
			logger.info("程序检测为线上环境！*******aly");
			env = "aly";
		}
		return env;
	}
 
	public static String getEnv(String env) {
		if (env != null && !"".equals(env)) {
			return env;
		}

		return jugeEnv();
	}

}

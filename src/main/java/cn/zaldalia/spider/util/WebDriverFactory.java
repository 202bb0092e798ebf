/*
 * Supplies headless PhantomJS browser instances to an Apache Commons Pool. The pool calls create
 * to build a configured driver and wrap to attach default pooling bookkeeping. It calls
 * destroyObject when it evicts a driver, which shuts the browser down.
 */
package cn.zaldalia.spider.util;

import cn.zaldalia.spider.Constant;

import java.util.concurrent.TimeUnit;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.openqa.selenium.Platform;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.phantomjs.PhantomJSDriver;
import org.openqa.selenium.remote.DesiredCapabilities;

public class WebDriverFactory extends
		BasePooledObjectFactory<WebDriver> {

	@Override
	public WebDriver create() throws Exception {
		DesiredCapabilities desiredCapabilities = new DesiredCapabilities();
		desiredCapabilities
				.setJavascriptEnabled(true);
		desiredCapabilities
				.setBrowserName("IE10");
		desiredCapabilities.setPlatform(Platform.WIN8);
		// Image loading is turned off so page loads fetch less data.
		desiredCapabilities.setCapability("phantomjs.page.settings.loadImages",
				false);
		desiredCapabilities.setCapability("phantomjs.binary.path",
				Constant.PATH_DRIVER);
		WebDriver driver = new PhantomJSDriver(desiredCapabilities);
		// Any page load longer than 20 seconds makes the driver throw rather than keep the
		// borrowing thread waiting.
		driver.manage().timeouts().pageLoadTimeout(20, TimeUnit.SECONDS);
		return driver;
	}

	@Override
	public PooledObject<WebDriver> wrap(WebDriver obj) {
		return new DefaultPooledObject<WebDriver>(obj);
	}

	@Override
	public void passivateObject(PooledObject<WebDriver> p) throws Exception {

	}

	@Override
	public void destroyObject(PooledObject<WebDriver> p) throws Exception {
		WebDriver driver = p.getObject();
		// quit ends the whole browser session, not just one window, so a destroyed driver cannot
		// be used again.
		driver.quit();
	}
}

/*
 * Fetches pages by loading them in a browser driven through Selenium, taking WebDriver instances
 * from a commons-pool2 pool built lazily on the first download. download borrows a driver, loads
 * the URL, reads the outerHTML of the root element and returns it as a Page. The driver then goes
 * back to the pool, unless the browser became unreachable, in which case it is invalidated
 * instead. threadNum caps the pool size and is read only when the pool is built; close discards
 * the pool so the next download builds a new one.
 */
package cn.zaldalia.spider.downloader;

import cn.zaldalia.spider.entity.Page;
import cn.zaldalia.spider.entity.Request;
import cn.zaldalia.spider.util.NoPhantomJSAvailableException;
import cn.zaldalia.spider.util.UnicodeUtils;
import cn.zaldalia.spider.util.WebDriverFactory;

import java.util.NoSuchElementException;

import org.apache.commons.pool2.impl.GenericObjectPool;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.UnreachableBrowserException;

/**
 * The type Selenium downloader.
 *
 */
public class SeleniumDownloader  {

    /**
     * Pool size cap; a value set through setThread after the pool exists applies only once close()
     * has dropped the pool.
     */
    private int threadNum = 5;

    private GenericObjectPool<WebDriver> pool = null;

    /**
     * Sets thread.
     *
     * @param threadNum the thread num
     */
    public void setThread(int threadNum) {
        this.threadNum = threadNum;
    }

    @SuppressWarnings("unchecked")
    public Page download(Request request) throws NoPhantomJSAvailableException {
        // Locking on this ensures concurrent first calls build one pool; close synchronizes on the
        // same monitor.
        synchronized (this) {
            if (pool == null) {
                pool = initPool();
            }
        }
        Page page = new Page();
        // This check runs after initialization, so the pool is built even for a null request.
        if (request == null) {
            throw new IllegalArgumentException("request cannot be null!");
        }
        WebDriver driver = null;
        try {
            driver = pool.borrowObject();
            driver.get(request.getUrl());
            WebElement webElement = driver.findElement(By.xpath("/html"));
            String outHTML = webElement.getAttribute("outerHTML");
            page.setRawText(UnicodeUtils.decodeUnicode(outHTML));
            // The status is fixed at 200 whenever the markup was read; the real HTTP status is not
            // consulted.
            page.setStatusCode(200);
            return page;
        } catch (NoSuchElementException e) {
            // no idle driver could be borrowed from the pool in time
            throw new NoPhantomJSAvailableException();
        } catch (UnreachableBrowserException e) {
            try {
                pool.invalidateObject(driver);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Clearing driver keeps the finally block from handing an invalidated instance back to
            // the pool.
            driver = null;
            // A lost browser yields null rather than an exception, and the general handler below
            // does the same, so callers must expect a null Page.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (driver != null) {
                pool.returnObject(driver);
            }
        }
    }

    /**
     * 关闭driver池，结束所有浏览器进程；之后再下载时重新建池
     */
    public synchronized void close() {
        if (pool != null) {
            pool.close();
            pool = null;
        }
    }

    private GenericObjectPool<WebDriver> initPool() {
        WebDriverFactory factory = new WebDriverFactory();
        GenericObjectPoolConfig config = new GenericObjectPoolConfig();
        config.setMaxTotal(threadNum);
        // Borrowing waits at most one second for a free driver before failing.
        config.setMaxWaitMillis(1000);
        // The evictor runs every 5 minutes and removes drivers idle for 10 minutes or more, so a
        // quiet pool shrinks back toward empty.
        config.setTimeBetweenEvictionRunsMillis(5 * 60 * 1000L);
        config.setMinEvictableIdleTimeMillis(10 * 60 * 1000L);
        GenericObjectPool<WebDriver> pool = new GenericObjectPool<WebDriver>(factory, config);
        return pool;
    }
}

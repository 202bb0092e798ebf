package cn.zaldalia.spider.downloader;

import cn.zaldalia.spider.entity.Image;
import cn.zaldalia.spider.entity.News;
import cn.zaldalia.spider.entity.Page;
import cn.zaldalia.spider.entity.Request;

import java.util.List;

/**
 * The interface Downloader.
 *
 */
public interface Downloader {

    /**
     * Download page.
     *
     * @param request the request
     * @return the page
     */
    public Page download(Request request);

    /**
     * Sets thread.
     *
     * @param threadNum the thread num
     */
    public void setThread(int threadNum);

	
    /**
     * Download image data
     *
     * @param image
     * @return true if success,else false
     */
	public boolean downloadImage(Image image);
	 
	 /**
	  * Upload images
	  *
	  * @param images
	  * @param uploadPath
	  * @return true if all images upload success,else false
	  */
	 public boolean uploadImages(List<Image> images, String uploadPath);
	 
	 /**
	  * Upload news
	  *
	  * @param news
	  * @return true if success,else false
	  */
	 public boolean uploadNews(News news);
}

/*
 * Downloads each image of a news item to a temporary file, filters out unsuitable ones and uploads
 * the rest, rewriting the content to point at the uploaded copies. filter runs download then
 * upload, and deletes the temporary files whatever the outcome. During download, each filtered
 * image is removed from the news image list, its file deleted and its img tag taken out of the
 * content, so upload and cleanup only see the images that were kept.
 */
package cn.zaldalia.spider.pipeline;

import cn.zaldalia.spider.Constant;
import cn.zaldalia.spider.downloader.HttpClientDownloader;
import cn.zaldalia.spider.entity.Image;
import cn.zaldalia.spider.entity.News;
import cn.zaldalia.spider.util.FileUtils;
import cn.zaldalia.spider.util.ImageUtil;
import cn.zaldalia.spider.util.QRCodeDecoderHandler;
import cn.zaldalia.spider.util.UnicodeUtils;
import cn.zaldalia.spider.util.ZxingDecoderHandler;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description [图片处理过滤器]
 */
public class ImageFilter {
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    public boolean filter(News news) {
        boolean download = downloadImages(news);
        if(!download) {
            // Temporary files are removed on both the failure and success paths, after the upload
            // has read them.
            deleteTempFile(news);// 删除已下载的临时文件
            return false;
        }
        boolean upload = uploadImage(news);
        deleteTempFile(news);
        if (!upload) return false;
        return true;
    }

    /**
     * Description [从content中移除被过滤的图片标签]
     */
    public String removeImageTag(Image image, String context) {
        if (context == null) return context;
        // Only the first img whose trimmed src equals the image's src is removed; with no match
        // the input string is returned untouched rather than reparsed.
        Document doc = Jsoup.parse(context);
        Elements eles = doc.select("img");
        if (eles == null || eles.size() == 0) return context;
        for (Element e : eles) {
            String src = e.attr("src").trim();
            if (image.getSrc().equals(src)) {
                e.remove();
                return doc.body().html();
            }
        }
        return context;
    }


    /**
     * Description [upload image]
     */
    private boolean uploadImage(News news) {
        List<Image> images = news.getImages();
        List<String> originImages = new ArrayList<String>();
        List<String> scaleImages = new ArrayList<String>();

        // No images counts as success, so articles without pictures pass straight through.
        if (images == null || images.size() == 0) return true;

        boolean upload = HttpClientDownloader.DEFAULT()
                .uploadImages(news.getImages(), Constant.API.UPLOAD_IMAGE_API);

        if (upload) {
            String content = news.getContent();
            for (Image image : images) {
            	// The content goes through UnicodeUtils before each replacement, then the image's
            	// original src is swapped for its uploaded origin URL.
            	content = UnicodeUtils.replaceStr(content);
                content = content.replace(image.getSrc(), image.getOriginImageUrl());
            }
            // 标记相似的图片，下面只收集不重复的图片地址
            ImageUtil.jugeImagesDuplicate(images);
            // Only images not marked as duplicates contribute URLs, so these two lists can be
            // shorter than the image list.
            for (int i = 0; i < images.size(); i++) {
                if (!images.get(i).isDuplicable()) {
                    scaleImages.add(images.get(i).getScaleImageUrl());
                    originImages.add(images.get(i).getOriginImageUrl());
                }
            }
            news.setContent(content);
            // The image count here includes duplicates and replaces the kept count set during
            // download.
            news.setImageNum(images.size());
            news.setOriginImages(originImages);
            news.setScaleImages(scaleImages);
            return true;
        } else {
            logger.warn("图片上传发失败!" + news.getUrl());
            return false;
        }
    }

    /**
     * Description [下载一篇新闻的所有图片，并检测是否有下载失败的图片。]
     * 
     * @param news
     * @return boolean
     */
    private boolean downloadImages(News news) {
        List<Image> images = news.getImages();
        if (images == null || images.size() == 0) return true;
        try {
            // An explicit iterator lets filtered images be removed from the list while it is being
            // walked.
            Iterator<Image> its = images.iterator();
            int count = 0;
            while (its.hasNext()) {
            	Image image = its.next();
            	boolean downloaded = HttpClientDownloader.DEFAULT().downloadImage(image);
            	// One failed download aborts the whole item and leaves later images undownloaded.
            	if (!downloaded) {
            		logger.warn("图片下载失败："+image.getSrc());
            		return false;
            	} else
            		logger.info("图片下载成功："+image.getSrc());
            	boolean skip = skipImage(image);
           	    image.setSkip(skip);
            	if (skip) {
            		// A filtered image loses its file, its list entry and its tag in the content,
            		// so later steps never see it.
            		FileUtils.deleteImage(Constant.PATH.IMAGE,image.getName());
            		logger.info("过滤图片："+image.getSrc());
            		its.remove();
            		news.setContent(removeImageTag(image,news.getContent()));
            	}
            	else
            		++count;
            
            } // while
            news.setImageNum(count);
            return true;
        } catch (Exception e) {
        	logger.warn("图片下载失败");
            return false;
        }
    }

    /**
     * Description [检查默认路径下的图片是否符合标准, 需要过滤时返回true，否则返回false]
     */
    public boolean skipImage(Image image) throws Exception {
        // Returns true to filter the image; a null image or a missing downloaded file is not
        // filtered.
        if (image == null) return false;
        try {
            File temp = FileUtils.getFile(Constant.PATH.IMAGE, image.getName());
            if (!temp.exists())
                return false;
            if (image.getName().endsWith(".cur") || image.getName().endsWith(".ico")) {
                // cur、ico 图片直接过滤
            	logger.info("过滤图片："+image.getSrc());
                return true;
            }
            // ImageIO returns null for formats it cannot decode, and such images are filtered.
            BufferedImage sourceImg = ImageIO.read(temp);
            // 无法解码的格式(如webp、svg)无法检查，过滤
            if (sourceImg == null) return true;
            // Size rules: width under 110 or height under 100 filters the image, as does a
            // width-to-height ratio above 3; 600x150 (ratio 4) is filtered while 300x100 (ratio
            // exactly 3) is kept. The fingerprint joins file length, width and height as text, so
            // a 20480-byte 640x480 image gives "20480640.0480.0".
            float width = sourceImg.getWidth();
            float height = sourceImg.getHeight();
            // 最小宽高限制
            if (width < 110 || height < 100) return true;
            // 宽高比限制

            if (width / height > 3) return true;

            // 过滤二维码图片
            if (QRCodeDecoderHandler.isBarcodeImage(temp) || 
            		ZxingDecoderHandler.isBarcodeImage(temp))
               return true;
            // 计算图片指纹，供去重
            image.setFingerprint("" + temp.length() + width + height);

            // Reaching here means the image passed every rule and now carries a fingerprint for
            // the duplicate check.
            return false;
        } catch (Exception e) {
            logger.warn("检查图片大小发生异常"+image.getSrc(),e);
            // The exception is logged with the image src and rethrown so downloadImages fails the
            // item.
            throw e;
        }
    }

    /**
     * Description [删除新闻保存的图片临时文件]
     * 
     * @param news
     */
    private void deleteTempFile(News news) {

        // Filtered images were already deleted and removed from the list, so only kept images are
        // handled here.
        List<Image> images = news.getImages();
        if (images == null || images.size() == 0) return;
        for (Image image : images) {
            FileUtils.deleteFile(image.getFile());
        }
    }

}

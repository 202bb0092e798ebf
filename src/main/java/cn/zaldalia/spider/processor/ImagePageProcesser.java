/*
 * Pulls the img tags out of a news article's HTML body, downloads each image, drops the ones that
 * fail a quality check, uploads the rest and rewrites the body to point at the uploaded addresses.
 * process calls extractImageTag and then saveImages, and saveImages runs downloadImages and then
 * uploadImage. The News object is the shared state: each stage rewrites its content and image list
 * in place, so the download and upload steps only see images that extractImageTag has added. Every
 * path that returns false first sets EXTRACTOR_FAIL and a tip on the news.
 */
package cn.zaldalia.spider.processor;

import cn.zaldalia.spider.Constant;
import cn.zaldalia.spider.downloader.HttpClientDownloader;
import cn.zaldalia.spider.entity.Image;
import cn.zaldalia.spider.entity.News;
import cn.zaldalia.spider.util.FileUtils;
import cn.zaldalia.spider.util.ImageUtil;
import cn.zaldalia.spider.util.QRCodeDecoderHandler;
import cn.zaldalia.spider.util.Sign;
import cn.zaldalia.spider.util.UnicodeUtils;
import cn.zaldalia.spider.util.UrlUtils;
import cn.zaldalia.spider.util.ZxingDecoderHandler;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import org.jsoup.Jsoup;
import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 图片处理类
 */
public class ImagePageProcesser implements PageProcesser {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public boolean process(News news) {
        // 首先获取图片标签
        if (!extractImageTag(news)) {
            news.setStatus(Constant.URLStatus.EXTRACTOR_FAIL);
            news.setTips("抽取图片地址失败");
            return false;
        }
        //保存获取到的图片文件
        if (!saveImages(news)) {
            // saveImages has already set the status and tip on each of its failure paths, so
            // nothing more is recorded here.
            return false;
        }
        return true;
    }

    /**
     * 抽取正文中的图片标签并放入新闻的图片集合
     *
     * @Title: extractImageTag
     */
    @Override
    public boolean extractImageTag(News news) {
        String content = news.getContent();
        // 文章内容可以为空
        if (content == null) {
            // A null body counts as success with no images, so the later steps find an empty list
            // and return true.
            return true;
        }
        Document doc = Jsoup.parse(news.getContent());
        Elements eles = doc.select("img");
        if (eles == null || eles.size() == 0) {
            return true;
        }
        for (Element e : eles) {
            Image image = new Image();
            // A tag with a blank src or a bare "/" is removed from the parsed document and never
            // added to the news image list.
            if (StringUtil.isBlank(e.attr("src")) || "/".equals(e.attr("src"))) {
                image.setSkip(true);
                e.remove();
                // 如果图片地址为空或为/号直接过滤
                continue;
            }
            //依次从data-original、src、data-src中取图片地址
            String url = e.attr("data-original");
            if (StringUtil.isBlank(url)) {
                url = UrlUtils.canonicalizeUrl(e.attr("src"), news.getUrl());
                if (StringUtil.isBlank(url)) {
                    url = UrlUtils.canonicalizeUrl(e.attr("data-src"), news.getUrl());
                }
            }
            //更新正文中img的src
            e.attr("src", url);
            //设置图片src
            image.setSrc(url);
            //设置图片name
            String imageName = Sign.getMD5(image.getSrc() + System.nanoTime()) + "." + FileUtils.getImageSuffix(image.getSrc());
            image.setName(imageName);
            //设置页面url
            image.setPageUrl(news.getUrl());
            //图片放入新闻的图片属性集合中
            news.getImages().add(image);
        }
        // Only the body's inner HTML is kept, so anything the parser placed in head is dropped
        // from the content.
        news.setContent(doc.body().html());
        return true;
    }

    /**
     * 下载、上传图片并删除临时文件
     *
     * @Title: saveImages
     */
    public boolean saveImages(News news) {
        // 下载所有图片
        // 这里底层会判断是否会过滤图片
        boolean download = downloadImages(news);
        // Files that were already downloaded before the failing image are deleted here, because
        // the early return skips the cleanup below.
        if (!download) {
            //删除已下载的临时文件
            deleteTempFile(news);
            news.setStatus(Constant.URLStatus.EXTRACTOR_FAIL);
            news.setTips("有图片下载失败");
            return false;
        }
        //调用接口存图片
        boolean upload = uploadImage(news);
        //delete all temp files
        deleteTempFile(news);
        if (!upload) {
            news.setStatus(Constant.URLStatus.EXTRACTOR_FAIL);
            news.setTips("上传图片发送异常");
            return false;
        }
        return true;
    }


    /**
     * 从正文中移除某个图片标签
     *
     * @param image
     * @param context
     * @return
     * @Title: removeImageTag
     */
    public String removeImageTag(Image image, String context) {
        // Removes only the first img whose trimmed src equals the image's src. The original string
        // is returned untouched when nothing matches; otherwise the re-serialized body is
        // returned.
        if (context == null) {
            return context;
        }
        Document doc = Jsoup.parse(context);
        Elements eles = doc.select("img");
        if (eles == null || eles.size() == 0) {
            return context;
        }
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
     * 上传图片并替换正文中的图片地址
     *
     * @Title: uploadImage
     */
    private boolean uploadImage(News news) {
        List<Image> images = news.getImages();
        List<String> originImages = new ArrayList<>();
        List<String> scaleImages = new ArrayList<>();
        //如果没有图片直接返回true
        if (images == null || images.size() == 0) {
            return true;
        }
        //调用接口存图片
        boolean upload = HttpClientDownloader.DEFAULT().uploadImages(news.getImages(), Constant.API.UPLOAD_IMAGE_API);
        if (!upload) {
            logger.warn("图片上传发失败!" + news.getUrl());
            return false;
        }
        // The loop below reads getOriginImageUrl from each image once the upload call has
        // returned.
        String content = news.getContent();
        //封装到新闻信息中正文结果替换
        for (Image image : images) {
            // String.replace swaps every occurrence, so several tags sharing one src are all
            // rewritten in one pass.
            content = UnicodeUtils.replaceStr(content);
            content = content.replace(image.getSrc(), image.getOriginImageUrl());
        }
        //更新重复图片
        ImageUtil.jugeImagesDuplicate(images);
        //process the duplicate images
        for (int i = 0; i < images.size(); i++) {
            // Only images whose isDuplicable is false go into the origin and scale lists. imageNum
            // is still set to the full list size, which overwrites the count from downloadImages.
            if (!images.get(i).isDuplicable()) {
                scaleImages.add(images.get(i).getScaleImageUrl());
                originImages.add(images.get(i).getOriginImageUrl());
            }
        }
        news.setContent(content);
        news.setImageNum(images.size());
        news.setOriginImages(originImages);
        news.setScaleImages(scaleImages);
        return true;
    }


    /**
     * 下载图片
     */
    private boolean downloadImages(News news) {
        List<Image> images = news.getImages();
        if (images == null || images.size() == 0) {
            return true;
        }
        // Counts the kept images. It is stored only if the whole loop finishes.
        int count = 0;
        try {
            Iterator<Image> iterator = images.iterator();
            while (iterator.hasNext()) {
                Image image = iterator.next();
                // 下载图片 执行下载操作
                boolean downloaded = HttpClientDownloader.DEFAULT().downloadImage(image);
                if (!downloaded) {
                    logger.warn("图片下载失败：" + image.getSrc());
                    // The first failed download stops the loop. Images downloaded before it stay
                    // on disk until saveImages deletes them.
                    return false;
                }
                //下载成功
                logger.info("图片下载成功：" + image.getSrc());
                //验图片质量
                boolean skip = skipImage(image);
                image.setSkip(skip);
                // A filtered image is deleted from disk, removed through the iterator so the loop
                // can continue, and its tag is cut from the content. Because it leaves the list,
                // deleteTempFile never sees it.
                if (skip) {
                    //删除图片
                    FileUtils.deleteImage(Constant.PATH.IMAGE, image.getName());
                    logger.info("过滤图片：" + image.getSrc());
                    // 从news的图片中移除该图片
                    iterator.remove();
                    // 从news 中移除该图片节点
                    news.setContent(removeImageTag(image, news.getContent()));
                } else {
                    count++;
                }
            }
        } catch (Exception e) {
            // Exceptions rethrown by skipImage end up here and become a plain download failure.
            logger.warn("图片下载失败");
            return false;
        }
        news.setImageNum(count);
        return true;
    }

    /**
     * 判断图片是否需要过滤
     *
     * @param image
     * @return
     * @Title: skipImage
     */
    public boolean skipImage(Image image) throws Exception {
        try {
            if (image == null) {
                // A null image or a missing temp file is kept rather than filtered.
                return false;
            }
            //判断下载的临时文件是否存在
            File temp = FileUtils.getFile(Constant.PATH.IMAGE, image.getName());
            if (!temp.exists()) {
                // 未下载 不过滤
                return false;
            }
            // 只根据图片的名称去判断
            if (image.getName().endsWith(".cur") || image.getName().endsWith(".ico")) {
                logger.info("过滤图片：" + image.getSrc());
                return true;
            }
            BufferedImage sourceImg = ImageIO.read(temp);
            if (sourceImg == null) {// 无法解码的格式(如webp、svg)，无法检查，过滤
                // ImageIO.read returns null when no installed reader handles the format, so such
                // files are filtered out.
                return true;
            }
            // 判断图片的宽和高
            float width = sourceImg.getWidth();
            float height = sourceImg.getHeight();
            // For example, 120x90 is filtered because the height is under 100. 400x120 is filtered
            // by the next check because 400/120 is about 3.33. 300x100 is kept because the ratio
            // is exactly 3.0.
            if (width < 110.0F || height < 100.0F) {// 宽须>=110且高须>=100
                return true;
            }
            if ((width / height) > 3.0F) {// 宽高比必须在3.0以内
                return true;
            }
            // 判断是否是二维码
            if (QRCodeDecoderHandler.isBarcodeImage(temp) || ZxingDecoderHandler.isBarcodeImage(temp)) {
                return true;
            }
            // 计算指纹
            image.setFingerprint("" + temp.length() + width + height);
            return false;
        } catch (Exception e) {
            logger.warn("检查图片大小发生异常" + image.getSrc(), e);
            // Rethrowing after logging makes downloadImages treat the problem as a failure.
            throw e;
        }
    }

    /**
     * 删除临时图片
     *
     * @param news
     * @Title: deleteTempFile
     */
    private void deleteTempFile(News news) {
        // Files are removed through image.getFile rather than the generated name.
        List<Image> images = news.getImages();
        if (images == null || images.size() == 0) {
            return;
        }
        for (Image image : images) {
            // 从临时目录删除
            FileUtils.deleteFile(image.getFile());
        }
    }
}

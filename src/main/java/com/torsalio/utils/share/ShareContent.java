/*
 * Mutable holder for the data one share needs: link, title, text, image source, article and the
 * activity used to build images. ShareHelper reads url, title, content, local file path and
 * article from it. toUMImage turns the chosen image source into a Umeng UMImage, picking the
 * branch by imageType. A new instance starts as WEB content with imageType IMAGE_RES and the
 * ic_customer drawable as its image.
 */
package com.torsalio.utils.share;

import android.app.Activity;

import com.torsalio.dao.ArticleDao;
import com.torsalio.tgw.R;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class ShareContent {


    /**
     * ShareHelper reads this without a null check in its logging, analytics event and circle
     * share, so content passed there must carry an article.
     */
    private ArticleDao article;
    ShareContentType contentType = ShareContentType.WEB;
    //分享 url
    private String url;
    //分享 title
    String title;
    //分享 content
    String content;
    //分享 imageType
    ShareImageType imageType;
    //默认 Icon
    int defaultImageRes = R.drawable.ic_customer;
    //分享imageRes
    int imageRes = defaultImageRes;
    //activity
    Activity activity;
    //分享ImageUrl
    String imageUrl;
    //分享本地文件路径
    String localFilePath;
    //分享file
    File imageFile;
    //分享extra
    private String extra;



    /**
     * IMAGE_RES makes toUMImage take its drawable branch until setImageType picks another source.
     */
    public ShareContent() {
        imageType = ShareImageType.IMAGE_RES;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public ArticleDao getArticle() {
        return article;
    }

    public void setArticle(ArticleDao article) {
        this.article = article;
    }

    public ShareContentType getContentType() {
        return contentType;
    }

    public void setContentType(ShareContentType contentType) {
        this.contentType = contentType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * imageRes starts equal to defaultImageRes only because that field is declared first and Java
     * runs field initializers in textual order. A stored 0, as after setImageRes(0), also yields
     * defaultImageRes.
     */
    public int getImageRes() {
        return imageRes == 0 ? defaultImageRes : imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public ShareImageType getImageType() {
        return imageType;
    }

    public void setImageType(ShareImageType imageType) {
        this.imageType = imageType;
    }

    //转换成umeng image
    public UMImage toUMImage() {
        UMImage image;
        // IMAGE_RES has no case of its own and falls to the default branch. Every branch passes
        // the activity field to the UMImage constructor.
        switch (getImageType()) {
            case IMAGE_URL:
                image = new UMImage(activity, getImageUrl());
                break;
            case IMAGE_FILE:
                File imageFile = getImageFile();
                // A missing file falls back to defaultImageRes, not getImageRes, so a custom
                // imageRes is ignored here. For example, IMAGE_FILE with no file set gives the
                // ic_customer drawable.
                image = imageFile != null ? new UMImage(activity, imageFile) : new UMImage(activity, defaultImageRes);
                break;
            default:
                // Goes through getImageRes, so a stored 0 still produces the default drawable.
                image = new UMImage(activity, getImageRes());
                break;
        }
        return image;
    }

    //分享extra
    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    //分享imageType
    public enum ShareImageType {
        IMAGE_RES, IMAGE_URL, IMAGE_FILE
    }

    //分享contentType
    public enum ShareContentType {
        WEB, IMAGE
    }

}

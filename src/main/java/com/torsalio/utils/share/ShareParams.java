/*
 * Serializable bag of share inputs that ShareDialog reads. Every String field except bizId starts
 * as an empty string, so getters return non-null unless a setter stores null. isComplete gates the
 * full dialog and isPreviewable gates the default one.
 */
package com.torsalio.utils.share;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

public class ShareParams implements Serializable {
    /**
     * ShareDialog hands this to the ShareListener of a platform share.
     */
    private ShareCallback callback;

    ///自定义type
    private int shareType;
    /**
     * ShareDialog uses label as the event name when it is non-empty, otherwise source.
     */
    private String label = "";
    /**
     * ShareDialog also sends source as the platform share title.
     */
    private String source = "";
    private String title = "";
    private String content = "";
    /**
     * imagePath is the local file path that ShareDialog passes to shareAll.
     */
    private String imagePath = "";
    private String imageUrl = "";
    private File imageFile;
    private String bizId;
    /**
     * In the code shown, extraData is read only by isComplete.
     */
    private String extraData = "";
    private String url = "";

    public ShareCallback getCallback() {
        return callback;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * With everything set except extraData this returns false, and showShareDialog shows its error
     * toast.
     */
    public boolean isComplete() {
        return !TextUtils.isEmpty(label) &&
                !TextUtils.isEmpty(source) &&
                !TextUtils.isEmpty(title) &&
                !TextUtils.isEmpty(content) &&
                !TextUtils.isEmpty(extraData);
    }
    //是否可以通过
    public boolean isPreviewable(){
        // Title, label and extraData may be empty here; showDefaultShareDialog relies on this
        // check.
        return !TextUtils.isEmpty(source) &&!TextUtils.isEmpty(content);
    }
}

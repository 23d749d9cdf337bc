// Stand-in for Umeng social SDK 4.x (com.umeng.socialize.media.BaseShareContent): what one platform shares (text, title,
// link, image); the common part of the platform share contents.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {

    private String shareContent;
    private String title;
    private String targetUrl;
    private UMediaObject shareMedia;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage image) {
        this.shareMedia = image;
    }

    public void setShareMedia(UMediaObject media) {
        this.shareMedia = media;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + title + ", " + shareContent + ", " + targetUrl + ", " + shareMedia + ")";
    }
}

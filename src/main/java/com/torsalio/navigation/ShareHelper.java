/*
 * Sets up an Umeng social-share controller so that one share action can reach WeChat friends,
 * WeChat Moments, Sina Weibo, QQ and, for link shares, QZone. shareAll builds a link share from
 * text, title, icon and target link, and falls back to a package-specific default icon and link.
 * shareImage shares one Bitmap instead. Both methods register the WeChat and QQ handlers with
 * credentials read from AppCommonUtils. They then push one content object per platform, plus the
 * Sina text and image, into the UMSocialService the caller passes in. The singleton only stores
 * per-platform id and key strings through plain getters and setters.
 */
package com.torsalio.navigation;

import android.graphics.Bitmap;

import com.torsalio.base.BaseActivity;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.Map;
import java.util.Set;

public class ShareHelper {
    private static final String TAG = ShareHelper.class.getSimpleName();

    private static ShareHelper instance;
    /**
     * Creates the shared instance lazily on the first call; later calls return that same object
     * until setInstance replaces it.
     */
    public static ShareHelper getInstance(){
        if (instance==null){
            instance = new ShareHelper();
        }
        return instance;
    }

    /**
     * Replaces the shared instance; passing null makes the next getInstance call build a fresh
     * one.
     */
    public static void setInstance(ShareHelper instance) {
        ShareHelper.instance = instance;
    }
    /**
     * 微信秘钥
     */
    private String wxAppSecret = "";

    public String getWxAppSecret() {
        return wxAppSecret;
    }

    public void setWxAppSecret(String wxAppSecret) {
        this.wxAppSecret = wxAppSecret;
    }

    public String getQqAppKey() {
        return qqAppKey;
    }

    public void setQqAppKey(String qqAppKey) {
        this.qqAppKey = qqAppKey;
    }

    public String getSinaAppSecret() {
        return sinaAppSecret;
    }

    public void setSinaAppSecret(String sinaAppSecret) {
        this.sinaAppSecret = sinaAppSecret;
    }

    /**
     * These two strings, like the other id and key fields, are only read and written through the
     * accessors in this class.
     */
    private String qqAppKey = "";
    private String sinaAppSecret = "";

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public String getSinaAppKey() {
        return sinaAppKey;
    }

    public void setSinaAppKey(String sinaAppKey) {
        this.sinaAppKey = sinaAppKey;
    }

    /**
     * 微信id
     */
    private String wxAppId = "";
    /**
     * qq id
     */
    private String qqAppId = "";
    /**
     * 新浪AppKey
     */
    private String sinaAppKey = "";

    /**
     * 分享到全网
     *
     * @param content         当前界面
     * @param mController     控制器
     * @param iconUrl         icon 网络地址
     * @param resIconID       icon 资源ID，-1 表示使用网络图标
     * @param actionUrl       分享跳转地址
     * @param shareContent    分享内容
     * @param title           标题
     * @param isAppendURL     新浪微博文字是否追加跳转地址
     */
    public static void shareAll(final BaseActivity content, final UMSocialService mController,
                                String actionUrl, String shareContent, String title, String iconUrl, int resIconID, boolean isAppendURL) {
        // Logs every argument except isAppendURL before any setup, so a share with bad input can
        // be traced in the log.
        LogUtil.a(TAG, "分享参数\n" + "content：" + content + "\nmController:" + mController + "\nactionUrl:" + actionUrl + "\nshareContent:" + shareContent + "\ntitle:" + title
                + "\niconUrl:" + iconUrl + "\nresIconID:" + resIconID);

        //区分包设置默认图标
        String defaultIconUrl = "";
        String defaultUrl = "";
        // The package check picks the fallback icon and download link; both are replaced below
        // when the caller supplies usable values.
        if (AppCommonUtils.isTgwPackage()) {
            defaultIconUrl = "http://www.vendor.example/res/app/logo/logo.png";
            defaultUrl = "http://www.vendor.example/res/download";
        } else {
            defaultIconUrl = "http://pp.myapp.com/ma_icon/0/icon_10847_1463887920/96";
            defaultUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.belvolor.stock.activity";
        }
        // A caller icon replaces the default only if it is non-empty and begins with "http"; any
        // other value, such as a local path, keeps the package default icon.
        if (!AppCommonUtils.isEmptyString(iconUrl) && iconUrl.startsWith("http")) {
            defaultIconUrl = iconUrl;
        }

        // An empty actionUrl falls back to the package download link, so every platform below gets
        // a non-empty target link.
        if (AppCommonUtils.isEmptyString(actionUrl)){
            actionUrl = defaultUrl;
        }


        String shareContentFinal = shareContent;

        // Credentials come from AppCommonUtils, not from this singleton's fields; WeChat and
        // Moments share one id/secret pair, and QQ and QZone share another.
        String wxGroup = AppCommonUtils.getWxAppId();
        String wxSecret = AppCommonUtils.getWxSecret();
        String qqAppGroup = AppCommonUtils.getQqAppId();
        String qqKeyGroup = AppCommonUtils.getQqKey();


        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(content, wxGroup, wxSecret);
        // Registers this handler with the SDK so WeChat friends appear as a share target.
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler circleHandler = new UMWXHandler(content, wxGroup, wxSecret);
        // A second handler with the same credentials is flagged for Moments, so friends and
        // Moments appear as separate targets.
        circleHandler.setToCircle(true);
        circleHandler.addToSocialSDK();


        //微信好友
        // 微信图文分享必须设置一个url
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(shareContentFinal);
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(actionUrl);
        // A resIconID of -1 selects the network icon chosen above; any other value, including 0,
        // is passed to UMImage as a drawable resource id.
        if (resIconID == -1) {
            weixinContent.setShareImage(new UMImage(content, defaultIconUrl));
        } else {
            weixinContent.setShareImage(new UMImage(content, resIconID));
        }
        // Each platform gets its own content type; the Sina text and image are set directly on the
        // controller further down.
        mController.setShareMedia(weixinContent);

        //微信朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(shareContentFinal);
        circleMedia.setTitle(title);
        // The image is first set to the network icon and then set again by the branch below, so
        // the branch decides the final image; the same pattern repeats for Sina, QQ and QZone.
        circleMedia.setShareImage(new UMImage(content, defaultIconUrl));
        if (resIconID == -1) {
            circleMedia.setShareImage(new UMImage(content, defaultIconUrl));
        } else {
            circleMedia.setShareImage(new UMImage(content, resIconID));
        }
        circleMedia.setTargetUrl(actionUrl);
        mController.setShareMedia(circleMedia);


        // Renren, Douban and Tencent Weibo are taken off the panel; QZone stays here, unlike in
        // shareImage.
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.TENCENT);
        // Sina Weibo gets single sign-on through its SSO handler.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());


        //新浪微博
        mController.setAppWebSite(SHARE_MEDIA.SINA, actionUrl);
        // With isAppendURL the link is joined with no separator: title "Hi", text " today" and
        // link L give "Hi todayL".
        if (isAppendURL) {
            mController.setShareContent(title + shareContentFinal + actionUrl);
        } else {
            mController.setShareContent(title + shareContentFinal);
        }
        mController.setShareMedia((UMediaObject) new UMImage(content, defaultIconUrl));
        if (resIconID == -1) {
            mController.setShareMedia((UMediaObject) new UMImage(content, defaultIconUrl));
        } else {
            mController.setShareMedia((UMediaObject) new UMImage(content, resIconID));
        }

        // 新浪数据回调，结果写入日志
        mController.getPlatformInfo(content, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                // Only status 200 with a map is logged key by key, one key=value line per entry;
                // any other status is logged as an error code.
                if (status == 200 && info != null) {
                    StringBuilder sb = new StringBuilder();
                    Set<String> keys = info.keySet();
                    for (String key : keys) {
                        sb.append(key + "=" + info.get(key).toString() + "\r\n");
                    }
                    LogUtil.a("TestData", sb.toString());
                } else {
                    LogUtil.a("TestData", "发生错误：" + status);
                }
            }
        });

        // QQ-设置分享的内容
        UMQQSsoHandler qqHandler = new UMQQSsoHandler(content, qqAppGroup, qqKeyGroup);
        qqHandler.addToSocialSDK();
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(shareContentFinal);
        qqShareContent.setTitle(title);
        qqShareContent.setShareImage(new UMImage(content, defaultIconUrl));
        if (resIconID == -1) {
            qqShareContent.setShareImage(new UMImage(content, defaultIconUrl));
        } else {
            qqShareContent.setShareImage(new UMImage(content, resIconID));
        }
        qqShareContent.setTargetUrl(actionUrl);
        mController.setShareMedia(qqShareContent);

        //QZone
        // 设置QZone的appID和appkey
        QZoneSsoHandler qqQZoneSsoHandler = new QZoneSsoHandler(
                content, qqAppGroup, qqKeyGroup);
        // QZone must be registered to be a target; its content below mirrors the QQ text, title,
        // image and link.
        qqQZoneSsoHandler.addToSocialSDK();
        // 设置QQ空间分享内容
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(shareContentFinal);
        qzone.setTitle(title);
        qzone.setShareImage(new UMImage(content, defaultIconUrl));
        if (resIconID == -1) {
            qzone.setShareImage(new UMImage(content, defaultIconUrl));
        } else {
            qzone.setShareImage(new UMImage(content, resIconID));
        }
        qzone.setTargetUrl(actionUrl);
        mController.setShareMedia(qzone);

        // Closes the SDK toasts for this controller once all platforms are configured.
        mController.getConfig().closeToast();
    }


    /**
     * 分享图片
     *
     * @param content     当前界面
     * @param mController 控制器
     * @param actionUrl   分享跳转地址（未使用）
     * @param isAppendURL 是否追加跳转地址（未使用）
     * @param bitmap      要分享的图片
     */
    public static void shareImage(final BaseActivity content, final UMSocialService mController, String actionUrl, boolean isAppendURL, Bitmap bitmap) {
        //设置默认跳转地址
        String defaultUrl = "";
        // Only the package check picks the target link used by every platform in this method.
        if (AppCommonUtils.isTgwPackage()) {
            defaultUrl = "http://www.vendor.example/res/download";
        } else {
            defaultUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.belvolor.stock.activity";
        }


        String wxGroup = AppCommonUtils.getWxAppId();
        String wxSecret = AppCommonUtils.getWxSecret();
        String qqAppGroup = AppCommonUtils.getQqAppId();
        String qqKeyGroup = AppCommonUtils.getQqKey();


        // 分享图片
        UMImage image = new UMImage(content, bitmap);


        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(content, wxGroup, wxSecret);
        // Compression toasts are turned off on both WeChat handlers, so sharing a large bitmap
        // shows no compression notice.
        wxHandler.showCompressToast(false);
        wxHandler.addToSocialSDK();
        WeiXinShareContent weixinShareContent = new WeiXinShareContent();
        // One UMImage wrapping the bitmap is reused for WeChat, Moments and QQ; Sina gets a fresh
        // wrapper of the same bitmap.
        weixinShareContent.setShareImage(image);
        weixinShareContent.setTargetUrl(defaultUrl);
        // Toasts are closed here and again at the end, after the Sina setup.
        mController.getConfig().closeToast();
        mController.setShareMedia(weixinShareContent);


        // 添加微信朋友圈
        UMWXHandler circleHandler = new UMWXHandler(content, wxGroup, wxSecret);
        circleHandler.showCompressToast(false);
        circleHandler.setToCircle(true);
        circleHandler.addToSocialSDK();


        //微信朋友圈
        // 微信图文分享必须设置一个url
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareImage(image);
        circleMedia.setTargetUrl(defaultUrl);
        mController.setShareMedia(circleMedia);






        // QQ-设置分享的内容
        UMQQSsoHandler qqHandler = new UMQQSsoHandler(content, qqAppGroup, qqKeyGroup);
        qqHandler.addToSocialSDK();
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareImage(image);
        qqShareContent.setTargetUrl(defaultUrl);
        mController.setShareMedia(qqShareContent);


        // Unlike shareAll, QZone is removed here as well, and no QZone handler or content is set
        // up in this method.
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT);
        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        //新浪微博
        mController.setAppWebSite(SHARE_MEDIA.SINA, defaultUrl);
        // The Sina text is just the download link; appending "" leaves it unchanged.
        mController.setShareContent(defaultUrl + "");
        mController.setShareMedia((UMediaObject) new UMImage(content, bitmap));


        // 新浪数据回调，结果写入日志
        mController.getPlatformInfo(content, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                // Status 200 with a map logs each key=value; anything else logs the status.
                if (status == 200 && info != null) {
                    StringBuilder sb = new StringBuilder();
                    Set<String> keys = info.keySet();
                    for (String key : keys) {
                        sb.append(key + "=" + info.get(key).toString() + "\r\n");
                    }
                    LogUtil.a("TestData", sb.toString());
                } else {
                    LogUtil.a("TestData", "发生错误：" + status);
                }
            }
        });

        mController.getConfig().closeToast();
    }
}

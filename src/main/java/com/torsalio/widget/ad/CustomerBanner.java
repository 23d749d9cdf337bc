/*
 * A base banner that fetches ads for the key set by setAd_key, shows their image URLs as
 * auto-playing slides and routes taps to deep links. getDataFromCacheAndRefresh first shows the
 * JSON cached under that key, then asks AdApi for fresh data. A successful response replaces the
 * slides and overwrites the cache. registerListeners subscribes to login and finish events, each
 * of which triggers another network load, and unregisterListeners removes both registrations. Tap
 * handling dereferences the reference set by setBaseActivity.
 */
package com.torsalio.widget.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torsalio.api.AdApi;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishListener;
import com.torsalio.callback.LoginListener;
import com.torsalio.dao.ad.ADInfoDao;
import com.torsalio.dao.ad.AdPositionType;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.navigation.FinishListenerRegistry;
import com.torsalio.navigation.UiListenerRegistry;
import com.torsalio.utils.DataCache;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.stats.ClickTracker;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CustomerBanner extends Banner implements FinishListener, LoginListener, OnBannerListener {

    /**
     * Holds the list whose indices match slide positions. It is set only when images are applied.
     */
    private List<ADInfoDao.DataBean.InfoBean> adInfos;
    private Context context;

    //广告key
    private String adKey;
    /**
     * A weak reference, so the banner does not keep the activity alive.
     */
    private WeakReference<BaseActivity> activityRef;


    public CustomerBanner(Context context) {
        super(context);
        initBanner(context);
    }

    public CustomerBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBanner(context);
    }

    public CustomerBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBanner(context);
    }

    public void setBaseActivity(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setAd_key(String ad_key) {
        adKey = ad_key;
    }

    //初始化轮播图
    private void initBanner(Context context) {
        this.context = context;
        setOnBannerListener(this);
        // Slides advance every 2500 ms.
        setDelayTime(2500);
    }

    private void getDataFromCache() {
        List<ADInfoDao.DataBean.InfoBean> infoBeanList = getAdDataFromCache();
        setAdImages(infoBeanList);
    }

    public void getDataFromCacheAndRefresh() {
        // Cached data goes first so that something shows before the network call returns.
        getDataFromCache();
        loadAdsFromNetwork();
    }

    private void setAdImages(List<ADInfoDao.DataBean.InfoBean> infoBeanList) {
        // A null list, which comes from no key, nothing cached or unparsable JSON, hides the
        // banner with INVISIBLE, so it keeps its space. Any non-null list, even an empty one, goes
        // on to setImages, which some subclasses ignore when the list is empty.
        if (infoBeanList != null) {
            List<String> imgUrls = extractImageUrls(infoBeanList);
            List<String> images = new ArrayList<>();
            images.addAll(imgUrls);
            if (images.size() >= 0) {
                setImages(imgUrls);
                setVisibility(View.VISIBLE);
                // adInfos is replaced together with the slides, so tap positions index the list
                // now shown.
                this.adInfos = infoBeanList;
                start();
                startAutoPlay();
                return;
            }
        }
        setVisibility(View.INVISIBLE);
    }

    public void loadAdsFromNetwork() {
        // With no key set, nothing is requested.
        if (!TextUtils.isEmpty(adKey)) {
            AdApi.loadAds(context, adKey, new AdApi.AdDataCallback() {
                @Override
                public void onAdDataCallBack(List<ADInfoDao.DataBean.InfoBean> infos, List<String> imgUrls) {
                    // Slides are built from infos, and imgUrls is only checked for null.
                    if (infos != null && imgUrls != null) {
                        setVisibility(View.VISIBLE);
                        //轮播图展示
                        showAds(infos);
                        //缓存
                        saveAdsToCache(infos);
                    }
                }
            });
        }
    }

    /**
     * 展示广告
     */
    private void showAds(List<ADInfoDao.DataBean.InfoBean> infos) {
        setAdImages(infos);
    }

    /**
     * 保存广告信息到缓存
     */
    private void saveAdsToCache(List<ADInfoDao.DataBean.InfoBean> infos) {
        // Each ad key has its own cache entry, holding the list serialised as JSON.
        if (!TextUtils.isEmpty(adKey)) {
            Gson jsonSerializer = new Gson();
            String adJson = jsonSerializer.toJson(infos);

            DataCache.getInstance(context).put(adKey, adJson);
        }
    }

    /**
     * 从缓存中获取广告数据
     */
    private List<ADInfoDao.DataBean.InfoBean> getAdDataFromCache() {
        if (!TextUtils.isEmpty(adKey)) {
            String adDataString = DataCache.getInstance(context).getAsString(adKey);
            if (adDataString != null) {
                try {
                    // A parse failure is logged, and the method falls through to return null.
                    return JsonUtils.listFromJson(adDataString, ADInfoDao.DataBean.InfoBean[].class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 提取广告图片
     *
     */
    private List<String> extractImageUrls(List<ADInfoDao.DataBean.InfoBean> infos) {
        List<String> imagesUrls = new ArrayList<>();
        if (infos != null && infos.size() != 0) {
            for (int i = 0; i < infos.size(); i++) {
                ADInfoDao.DataBean.InfoBean infoBean = infos.get(i);
                // One URL is added per ad in list order, so slide i matches adInfos.get(i).
                String url = ADInfoDao.parseContentData(infoBean.getContent()).getUrl();
                imagesUrls.add(url);
            }
        }
        return imagesUrls;
    }


    @Override
    public void OnBannerClick(int position) {
        // Positions outside the current list are ignored.
        if (adInfos != null && adInfos.size() > 0 && position >= 0 && position <= adInfos.size() - 1) {
            ADInfoDao.DataBean.InfoBean infoBean = adInfos.get(position);
            if (infoBean != null) {
                handleAdClick(infoBean);
            }
        }
    }

    //广告点击事件
    private void  handleAdClick(ADInfoDao.DataBean.InfoBean infoBean){
        // The link URL is parsed into a command, and its action code selects the dispatch.
        PublicPlamDao dao = DeepLinkRouter.parseCmdUrl(infoBean.getLinkURL());
        String cmdActionCode = dao.getCmdAction();
        // If the activity has already been collected, the tap is ignored.
        BaseActivity activity = activityRef.get();
        if (activity != null) {
            DeepLinkRouter.dispatchCmd(activity, cmdActionCode, dao);
            // Click tracking only happens for the discover-top position key.
            if (!TextUtils.isEmpty(adKey)&& AdPositionType.DISCOVER_TO.positon_key_word.equals(adKey)){
                ClickTracker.clickBannerDiscoverTop(activity,activity.getBuriedPointProxy(),
                        infoBean.getAdName(),infoBean.getContent(),infoBean.getLinkURL());
            }

        }
    }
    public void registerListeners() {
        UiListenerRegistry.getInstance().addLoginListener(this);
        FinishListenerRegistry.getInstance().addListener(this);
    }

    public void unregisterListeners() {
        UiListenerRegistry.getInstance().removeLoginListener(this);
        FinishListenerRegistry.getInstance().removeListener(this);
    }

    @Override
    public void loginFinish() {
        // A login triggers a fresh ad load, since the ads may depend on the user.
        loadAdsFromNetwork();
    }

    @Override
    public void exiFinish() {
        // A finish event also triggers a fresh ad load.
        loadAdsFromNetwork();
    }

}

package com.torsalio.api;

import android.content.Context;

import com.torsalio.api.course.AdSearchRequest;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.dao.ad.ADInfoDao;
import com.torsalio.navigation.ApiRequests;
import com.torsalio.navigation.AppConstants;
import com.torsalio.utils.AppCommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告接口：按广告位关键字查询广告
 */
public class AdApi {

    public interface AdDataCallback {
        /**
         * Both lists are null when the request fails or brings no ads; otherwise imgUrls holds the
         * url of each ad's content, in the same order.
         */
        void onAdDataCallBack(List<ADInfoDao.DataBean.InfoBean> infoList, List<String> imgUrls);
    }

    public static void loadAds(Context context, String positionKeyWord, final AdDataCallback callback) {
        AdSearchRequest.searchAd(positionKeyWord, new ResponseCallback<ADInfoDao>() {
            @Override
            public void onResoponse(ADInfoDao dao) {
                if (dao == null || dao.getData() == null || dao.getData().getInfo() == null) {
                    callback.onAdDataCallBack(null, null);
                    return;
                }
                List<ADInfoDao.DataBean.InfoBean> infos = dao.getData().getInfo();
                List<String> imgUrls = new ArrayList<>();
                for (ADInfoDao.DataBean.InfoBean info : infos) {
                    imgUrls.add(ADInfoDao.parseContentData(info.getContent()).getUrl());
                }
                callback.onAdDataCallBack(infos, imgUrls);
            }

            @Override
            public void onError(Throwable e) {
                callback.onAdDataCallBack(null, null);
            }
        });
    }

    /**
     * The same query as loadAds, sent through Volley; the reply comes back whole.
     */
    public static void loadAdsAsync(BaseActivity activity, String positionKeyWord, VolleyCallback<ADInfoDao> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("adpositionid", "0");
        params.put("adstate", "1");
        params.put("adid", "0");
        params.put("beginindex", "1");
        params.put("recordcount", "10");
        params.put("userid", String.valueOf(AppCommonUtils.getLoginUserId()));
        params.put("keywords", positionKeyWord);
        ApiRequests.requestObject(activity, AppCommonUtils.getImageBaseUrl() + AppConstants.adInfoListPath,
                params, ADInfoDao.class, callback);
    }
}

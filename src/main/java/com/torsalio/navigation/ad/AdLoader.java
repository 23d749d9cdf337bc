/*
 * Fetches the ad for one screen position and shows at most one popup per fetch, capping how often
 * the same ad content is shown. load sends an async search, and the first ad returned goes to
 * showAd. showAd compares that ad's content with the content last stored in PreferenceCache and
 * reads the stored show count. Text ads open an AdPopup at once, while image ads first download
 * their picture through Volley. recordShow stores the content and new count only after a popup is
 * shown, so failed searches or downloads use up no shows.
 */
package com.torsalio.navigation.ad;

import android.app.Activity;
import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.torsalio.api.course.AdSearchRequest;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.dao.ad.ADInfoDao;
import com.torsalio.navigation.HttpManager;
import com.torsalio.popwindows.AdPopup;
import com.torsalio.utils.PreferenceCache;

import java.util.List;

/**
 * 广告加载器
 *  1、加载广告
 *  2、展示广告，展示规则
 *      2.1 如果之前没有加载过，就进行加载
 *      2.2 如果加载过，加载的内容和之前的广告内容一致，就判断是否达到了最多的加载次数
 *      2.3 如果加载过，加在的内容和之前不一致，就加载
 */

public class AdLoader {

    private String position;//广告所在的位置，用来做广告隔离

    private Activity activity;

    private String adKey;//SP中的广告内容key
    private String timesKey;//SP中当前广告已经显示的次数的key



    public AdLoader(String position, Activity activity){
        this.position = position;
        this.activity = activity;

        // The position doubles as the preference key: position "home" stores its content under
        // "home" and its count under "home-times", so each position keeps a separate count.
        this.adKey = position;
        this.timesKey = this.adKey+"-times";
    }

    public static AdLoader create(Activity activity, String position){
        return new AdLoader(position, activity);
    }

    /**
     * 开始加载广告
     */
    public void load(){
        // Search errors are ignored; no ad is shown and nothing is stored.
        AdSearchRequest.searchAd(position, new ResponseCallback() {
            @Override
            public void onResoponse(Object o) {
                handleAd((ADInfoDao) o);
            }

            @Override
            public void onError(Throwable t) {

            }

            /**
             * 处理广告
             * @param o 广告数据
             */
            public void handleAd(ADInfoDao o){
                // A null response, missing data or an empty list ends quietly; only the first ad
                // in the list is used.
                if (o==null)return;
                if (o.getData()==null ||
                        o.getData().getInfo() == null){
                    return;
                }
                List<ADInfoDao.DataBean.InfoBean> adInfoList = o.getData().getInfo();

                if (adInfoList.size()<=0)return;
                ADInfoDao.DataBean.InfoBean adInfo = adInfoList.get(0);

                //显示广告
                showAd(adInfo);


            }
        });
    }


    private void showAd(ADInfoDao.DataBean.InfoBean adInfo){
        if (adInfo == null){
            return;
        }

        String oldAdContent = adInfo.getContent();
        // Content that differs from the stored content starts at 1, which overwrites the old count
        // once recorded.
        int alreadyShowTimes = 1;
        //判断广告的加载逻辑
        if (isSameContent(adKey,oldAdContent)){
            //如果之前有相同的广告
            //查询已经显示的次数
            alreadyShowTimes = PreferenceCache.getInstance().getInt2(timesKey, -1);

            // A count of -1 means the content matches but no count was stored, so this show counts
            // as the first.
            if (alreadyShowTimes == -1){
                //说明还没有显示过
                //给初始值
                alreadyShowTimes = 1;
            }else{
                //说明已经显示过一次
                //获取这个广告的总显示次数
                ADInfoDao.ContentData data = ADInfoDao.parseContentData(oldAdContent);

                // For a repeated ad, content that cannot be parsed stops the show.
                if (data == null){
                    return;
                }else{
                    // Shows continue while the stored count is below the frequency. With frequency
                    // 3, a stored 1 gives 2, a stored 2 gives 3, and a stored 3 returns, so the
                    // same content is shown three times in all.
                    if (alreadyShowTimes<data.getFrequencyDay()){
                        alreadyShowTimes++;
                    }else{
                        //说明达到了最大显示次数
                        return;
                    }
                }
            }
        }

        //显示广告
        String adType = adInfo.getAdType();
        //1是文本 2是图片
        if ("2".equals(adType)){
            // Type "2" downloads an image first and "1" shows text; any other type shows and
            // records nothing.
            loadImageAd(oldAdContent,alreadyShowTimes,adInfo);
        }else if ("1".equals(adType)){
            showTextAd(oldAdContent,alreadyShowTimes,adInfo);
        }
    }

    private void showTextAd(String oldAdContent,int alreadyShowTimes,ADInfoDao.DataBean.InfoBean adInfo){
        if (adInfo == null){
            return;
        }

        displayPopup(oldAdContent,alreadyShowTimes,adInfo);
    }

    private void displayPopup(String oldAdContent,int alreadyShowTimes,ADInfoDao.DataBean.InfoBean adInfo){
        new AdPopup(activity,null,adInfo).show();

        //记录当前的广告内容和显示次数
        recordShow(oldAdContent,alreadyShowTimes);
    }

    private void loadImageAd(final String oldAdContent, final int alreadyShowTimes, final ADInfoDao.DataBean.InfoBean adInfo){
        final ADInfoDao.ContentData data = ADInfoDao.parseContentData(oldAdContent);

        // Image ads with content that cannot be parsed end here without a popup.
        if (data==null){
            return;
        }else {
            //加载图片
            String url = data.getUrl();

            //创建图片请求
            ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    displayImagePopup(oldAdContent,bitmap,alreadyShowTimes,adInfo);
                }
            }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            // The request runs on the shared Volley queue. Width and height 0 mean no downscaling,
            // and RGB_565 uses two bytes per pixel. A failed download shows and records nothing.
            HttpManager.getRequestQueue().add(request);
        }
    }

    private void displayImagePopup(String oldAdContent, Bitmap bitmap, int alreadyShowTimes, ADInfoDao.DataBean.InfoBean adInfo){
        new AdPopup(activity,bitmap,adInfo).show();

        //记录当前的广告内容和显示次数
        recordShow(oldAdContent,alreadyShowTimes);
    }

    /**
     * Storing both values together makes the next showAd compare against this content and continue
     * from this count.
     */
    private void recordShow(String oldAdContent, int alreadyShowTimes){
        //记录当前的广告内容和显示次数
        PreferenceCache.getInstance().putString2(adKey,oldAdContent);
        PreferenceCache.getInstance().putInt2(timesKey,alreadyShowTimes);
    }

    /**
     * 比较广告内容是否相同（比较hashCode）
     * @param adKey SP中的广告内容key
     * @param newAdContent 新的广告内容
     * @return 相同返回true
     */
    private boolean isSameContent(String adKey,String newAdContent){
        // Only hash codes are compared, so different contents with equal hashes count as the same;
        // the empty default is hashed when nothing is stored.
        int newNum = newAdContent.hashCode();
        int oldNum = PreferenceCache.getInstance().getString2(adKey,"").hashCode();

        if (newNum == oldNum){
            return true;
        }else{
            return false;
        }
    }

}

/*
 * Checks text against two keyword lists held in static fields and mirrored in a DataCache. Entries
 * in the exact list must equal the whole text, while entries in the other list may appear anywhere
 * in it. loadKeywords fetches the lists asynchronously for the current user, splits them by match
 * type and replaces both the fields and the cache. containsSensitiveWord fills the fields from the
 * cache while keywordArray is still null, and removes spaces from the text before either test.
 */
package com.torsalio.utils;

import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.app.App;
import com.torsalio.dao.KeyWordDao.ResultDao;
import com.torsalio.dao.UserInfoDao;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SensitiveWordFilter {

    private static List<String> keywordList = new ArrayList<>();
    private static List<String> exactKeywordList = new ArrayList<>();
    /**
     * Array copy of keywordList used for matching; while it is null, the next check reloads both
     * lists from the cache.
     */
    private static String[] keywordArray;
    /**
     * Set to true only after a response has been parsed and stored; a failed request or parse sets
     * it back to false.
     */
    private static boolean keywordsLoaded = false;
    /**
     * Entries whose match type equals this value go to the exact list; all others go to the
     * substring list.
     */
    private static int exactMatchType = 1;

    public static boolean containsSensitiveWord(String content) {
        // A fetch starts only when the exact list is null while keywordsLoaded is true; it is
        // asynchronous, so this call still uses whatever lists are present.
        if (exactKeywordList == null && keywordsLoaded) {
            loadKeywords();
        }
        if(keywordArray == null) {
            DataCache dataCache = DataCache.open(App.getApp(), "aCache_keyword_filter_file");
            exactKeywordList = (List<String>) dataCache.getAsObject("aCache_keyword_filter_list");
            keywordList = (List<String>) dataCache.getAsObject("aCache_keyword_filter_array");
            // With nothing cached, every text passes unchecked; keywordArray stays null, so the
            // next call reads the cache again.
            if (exactKeywordList == null || keywordList == null) return false;
            keywordArray = keywordList.toArray(new String[keywordList.size()]);
        }
        // Only the space character is removed, so "b a d" is tested as "bad", while tabs and other
        // whitespace stay.
        String filterString = content.replace(" ", "");
        boolean isExactMath = false;
        for (int i = 0; i < exactKeywordList.size(); i++) {
            if (exactKeywordList.get(i).equals(filterString)) {
                isExactMath = true;
                break;
            }
        }
        boolean isContain = false;
        for (String keyword : keywordArray) {
            // Case-sensitive substring test; the first hit is logged and ends the loop.
            if (filterString.contains(keyword)) {
                isContain = true;
                LogUtil.log("killafilter","检测到非法字符:" + keyword);
                break;
            }
        }
        return isExactMath || isContain;
    }

    public static void loadKeywords() {
        // Without a user helper or user info, nothing is fetched and the current lists stay in
        // use.
        SearchHistoryManager userHelper = App.getApp().getUserHelper();
        if (userHelper != null) {
            UserInfoDao userInfoDao = userHelper.getUserInfoDao();
            if (userInfoDao != null) {
                int userId = userInfoDao.getUserId();
                Map<String, Object> map = new HashMap<>();
                map.put("userid", userId);
                map.put("chosetype", 0);
                map.put("matchtype", 0);
                map.put("beginindex", 0);
                map.put("recordcount", 0);
                // The signed map returned by SignUtils replaces the one built above and is what
                // gets sent.
                map = SignUtils.sign(map);
                RetrofitService.tgwApi.queryKeyWords(map).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The response is parsed into new lists. Lists and cache entries are
                        // replaced only after a 200 ret has been parsed; otherwise they keep
                        // their previous contents.
                        List<String> newKeywordList = new ArrayList<>();
                        List<String> newExactKeywordList = new ArrayList<>();
                        DataCache dataCache = DataCache.open(App.getApp(), "aCache_keyword_filter_file");
                        Gson gsonHelper = new Gson();
                        try {
                            // A null body or unexpected JSON throws here and lands in the catch,
                            // which clears keywordsLoaded.
                            ResultDao resultDao = gsonHelper.fromJson(response.body().toString(), ResultDao.class);
                            if (resultDao.getRet().equals("200")) {
                                for (int i = 0; i < resultDao.getData().getInfo().size(); i++) {
                                    if (resultDao.getData().getInfo().get(i).getMatchType().equals(exactMatchType)) {
                                        newExactKeywordList.add(resultDao.getData().getInfo().get(i).getContent());
                                    } else {
                                        newKeywordList.add(resultDao.getData().getInfo().get(i).getContent());
                                    }
                                }
                                keywordList = newKeywordList;
                                exactKeywordList = newExactKeywordList;
                                dataCache.remove("aCache_keyword_filter_list");
                                dataCache.remove("aCache_keyword_filter_array");
                                // The array is rebuilt from the new list so that matching and the
                                // cached lists stay in step.
                                keywordArray = keywordList.toArray(new String[keywordList.size()]);
                                dataCache.put("aCache_keyword_filter_list", (Serializable) exactKeywordList);
                                dataCache.put("aCache_keyword_filter_array", (Serializable) keywordList);
                                keywordsLoaded = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            keywordsLoaded = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A failed request only clears the flag; the lists already in memory and
                        // in the cache are kept.
                        keywordsLoaded = false;
                    }
                });
            }
        }
    }

}

/*
 * Wraps user-related requests: room entry, invite codes, promoter and phone binding, user events
 * and a daily sign-in check. Most methods sign a parameter map with SignUtils.sign and enqueue it
 * on RetrofitService.tgwApi. The query-style shortcuts reuse a bind method with blank or zero
 * arguments, plus the logged-in user's id and phone from AppCommonUtils. checkTodaySignIn instead
 * goes through ApiRequests with an unsigned string map and turns the reply into a yes/no result on
 * its own SignInCallback.
 */
package com.torsalio.api.course;

import android.annotation.SuppressLint;
import android.content.Context;

import com.android.volley.VolleyError;
import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.dao.response.Score.ScoreSignInfo;
import com.torsalio.navigation.ApiRequests;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.SignUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UserApi
{

    /**
     * Reports that the logged-in user entered the given room, with the user type fixed at 1.
     */
    public static void reportRoomEntry(int roomId, BaseHttpCallback callback)
    {
        Map<String, Object> param = new HashMap<>(10);
        param.put("userid", AppCommonUtils.getLoginUserId());
        param.put("usertype", 1);
        param.put("roomid", roomId);

        Map<String, Object> signedParams = SignUtils.sign(param);
        // onPreRequest runs on the caller's thread before the request is queued, so the callback
        // can react before any reply; the other methods here skip this step.
        callback.onPreRequest();

        RetrofitService.tgwApi.reportRoomEntry(signedParams).enqueue(callback);
    }

    /**
     * 根据邀请码向后台请求资源
     */
    public static void queryInviteByType(String inviteCode, int type, BaseHttpCallback callback)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("code", inviteCode);
        params.put("type", type);
        Map<String, Object> signedParams = SignUtils.sign(params);
        RetrofitService.tgwApi.queryInvite(signedParams).enqueue(callback);
    }

    /**
     * Uses the same endpoint as queryInviteRecord and differs only in type: 1 here, 2 there.
     */
    public static void queryInviteCode(String inviteCode, BaseHttpCallback callback)
    {
        queryInviteByType(inviteCode, 1, callback);
    }

    public static void queryInviteRecord(String inviteCode, BaseHttpCallback callback)
    {
        queryInviteByType(inviteCode, 2, callback);
    }

    /**
     * 绑定手机
     *
     * @param inviteCode 推荐码
     * @param busId      推荐者id
     * @param userId     当前用户id
     * @param phone      手机号
     */
    public static void bindInvitePhone(String inviteCode, int busId, int userId, String phone, BaseHttpCallback callback)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("inviteCode", inviteCode);
        params.put("busid", busId);
        params.put("userid", userId);
        params.put("phone", phone);
        Map<String, Object> signedParams = SignUtils.sign(params);
        RetrofitService.tgwApi.bindInvitePhone(signedParams).enqueue(callback);
    }

    /**
     * Sends through the bind-phone endpoint with promoter id 0 and the caller's code, filling the
     * user id and phone from the logged-in user.
     */
    public static void queryPromoterByCode(String inviteCode, BaseHttpCallback callback)
    {
        bindInvitePhone(inviteCode, 0, AppCommonUtils.getLoginUserId(), AppCommonUtils.getPhoneNumber(), callback);
    }

    /**
     * The mirror of queryPromoterByCode: an empty code, with the given id sent as busid.
     */
    public static void queryPromoterByUser(int userId, BaseHttpCallback callback)
    {
        bindInvitePhone("", userId, AppCommonUtils.getLoginUserId(), AppCommonUtils.getPhoneNumber(), callback);
    }

    /**
     * 绑定手机号
     *
     * @param userId     用户id
     */
    public static void bindUserPhone(int userId, String userPhone, BaseHttpCallback callback)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("userphoneno", userPhone);
        Map<String, Object> signedParams = SignUtils.sign(params);
        RetrofitService.tgwApi.bindUserPhone(signedParams).enqueue(callback);
    }

    public static void queryUserPhone(int userId, BaseHttpCallback callback)
    {
        bindUserPhone(userId, "", callback);
    }

    /**
     * 绑定推荐记录
     *
     * @param inviteCode   推荐码
     * @param promoterId   推荐者id
     * @param byPromoterId 当前用户id
     */
    public static void bindPromoter(String inviteCode, int promoterId, int byPromoterId, BaseHttpCallback callback)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("inviteCode", inviteCode);
        params.put("promoterid", promoterId);
        params.put("bypromoterid", byPromoterId);
        Map<String, Object> signedParams = SignUtils.sign(params);
        RetrofitService.tgwApi.bindPromoter(signedParams).enqueue(callback);
    }

    /**
     * Goes through bindPromoter with promoter id 0, the given code and the logged-in user as
     * bypromoterid. The ByUser variant below swaps in an empty code and the given id.
     */
    public static void queryPromoterToday(String inviteCode, BaseHttpCallback callback)
    {
        bindPromoter(inviteCode, 0, AppCommonUtils.getLoginUserId(), callback);
    }

    public static void queryPromoterTodayByUser(int userId, BaseHttpCallback callback)
    {
        bindPromoter("", userId, AppCommonUtils.getLoginUserId(), callback);
    }

    /**
     * 查询用户事件
     */
    public static void queryUserEvents(int userId, BaseHttpCallback callback)
    {
        // Fixed query: the first page of 10 events of type App for the given user.
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("beginindex", 1);
        params.put("recordcount", 10);
        params.put("eventtype", "App");
        Map<String, Object> signedParams = SignUtils.sign(params);
        RetrofitService.tgwApi.queryUserEvents(signedParams).enqueue(callback);
    }

    @SuppressLint("WrongConstant")
    public static void checkTodaySignIn(Context context, final SignInCallback callback) {
        Map<String, String> params = new HashMap<>();

        // Builds a one-day window from local midnight today to local midnight tomorrow, each
        // written as yyyy-MM-dd followed by 00:00:00. Calendar.add carries over month and year
        // ends, so on the last day of a year the end date is the first day of the next.
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String beginTime = format.format(date);
        beginTime += " 00:00:00";

        calendar.add(Calendar.DAY_OF_YEAR, 1);
        date = calendar.getTime();
        String endTime = format.format(date);
        endTime += " 00:00:00";

        // Values are strings because ApiRequests takes a string map, and the user's token goes in
        // directly rather than through SignUtils.sign.
        params.put("user_id", String.valueOf(AppCommonUtils.getLoginUserId()));
        params.put("token", AppCommonUtils.getUserToken());
        params.put("begin_time", beginTime);
        params.put("end_time", endTime);

        ApiRequests.getScoreSignRecord(context, params, new VolleyCallback() {

            @Override
            public void onSuccess(Object obj) {
                ScoreSignInfo scoreSignInfo = (ScoreSignInfo) obj;
                handleSignInfo(scoreSignInfo);
            }

            // A non-zero code is passed on as a failure with the server message; code 0 gives a
            // result.
            public void handleSignInfo(ScoreSignInfo scoreSignInfo){
                if (scoreSignInfo.getCode() != 0){
                    callback.onFailure(scoreSignInfo.getMsg());
                } else {
                    // any sign record within today means the user has signed in
                    List<ScoreSignInfo.DataBean.ScoreBean> list = scoreSignInfo.getData().getList();
                    // A null list counts as not signed in, the same as an empty one.
                    boolean isSignInToday = list != null && list.size() >= 1;
                    callback.onResult(isSignInToday);
                }
            }

            @Override
            public void onFaild(VolleyError error) {
                // Network errors reach the same onFailure as non-zero codes, carrying the Volley
                // error message, which can be null.
                callback.onFailure(error.getMessage());
            }
        });
    }

    /**
     * Receives the outcome of checkTodaySignIn: each reply calls one of these, with either a
     * failure message or whether any sign record falls in today's window.
     */
    public interface SignInCallback {
        void onFailure(String message);
        void onResult(boolean isSignInToday);
    }

}

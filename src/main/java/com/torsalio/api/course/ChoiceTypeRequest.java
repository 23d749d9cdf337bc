/*
 * Requests choice questions of one type for the logged-in user by signing the type and user id and
 * enqueuing the call on the shared Retrofit API.
 */
package com.torsalio.api.course;

import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.utils.SignUtils;
import com.torsalio.utils.AppCommonUtils;

import java.util.HashMap;
import java.util.Map;

public final class ChoiceTypeRequest {

    /**
     * Named chosetype values, 7 through 11, that callers can pass to queryChoice.
     */
    public static final int CHOICE_TYPE_7 = 7;
    public static final int CHOICE_TYPE_8 = 8;
    public static final int CHOICE_TYPE_9 = 9;
    public static final int CHOICE_TYPE_10 = 10;
    public static final int CHOICE_TYPE_11 = 11;


    /**
     * Marker annotation on queryChoice's choseType parameter that ties it to the CHOICE_TYPE
     * constants above.
     */
    public @interface ChoiceType {
    }

    /**
     * 请求选择题
     *
     * @param choseType 选择题类型
     * @param callback
     */
    public static void queryChoice(@ChoiceType int choseType, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();

        // Unlike the ad search, the type and user id go into the map as Integers. SignUtils.sign
        // returns the String-valued map that the API call takes.
        int userId = AppCommonUtils.getLoginUserId();
        params.put("chosetype", choseType);
        params.put("userid", userId);

        Map<String, String> signedParams = SignUtils.sign(params);

        RetrofitService.tgwApi.queryChoice(signedParams).enqueue(callback);
    }
}

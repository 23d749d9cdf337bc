/*
 * Registers the current user with TIM by enqueuing an empty parameter map, which is not signed, on
 * RetrofitNoHostService.tgwApi. The TIMRegisterDao reply reaches the token-type callback
 * asynchronously.
 */
package com.torsalio.api.course;

import com.torsalio.api.retrofit.RetrofitNoHostService;
import com.torsalio.api.retrofit.TokenTypeResponseCallback;
import com.torsalio.dao.tim.TIMRegisterDao;

import java.util.HashMap;

/**
 * TIM
 */

public class TimApi {

    private static final String TAG = TimApi.class.getSimpleName();

    /**
     * 注册 TIM
     */
    public static void registerTimUser(TokenTypeResponseCallback<TIMRegisterDao> callback){
        HashMap<String,Object> hashMap = new HashMap<>();
        RetrofitNoHostService.tgwApi.registerTimUser(hashMap).enqueue(callback);
    }

}

/*
 * Sends a score-info request through ApiRequests.getScoreInfo with a fixed user id and token,
 * passing a callback typed to ScoreInfo that receives either the parsed response or a VolleyError.
 */
package com.torsalio.dao.response.Score;

import com.android.volley.VolleyError;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.navigation.ApiRequests;

import java.util.HashMap;
import java.util.Map;

public class ScoreTest {

    public static void testScoreInfo(BaseActivity baseActivity){
        // Both values are strings, stored under the keys user_id and token.
        Map<String ,String> params = new HashMap<>();
        params.put("user_id", "67");
        params.put("token", "MTAyOTM0NDM1NzY1NzY4Nw==");

        ApiRequests.getScoreInfo(baseActivity, params, new VolleyCallback<ScoreInfo>() {
            @Override
            public void onSuccess(ScoreInfo response) {

            }

            @Override
            public void onFaild(VolleyError error) {

            }
        });
    }
}

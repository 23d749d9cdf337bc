// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): no payment can be made here, so every payment ends unpaid,
// with the result Alipay gives when the payer leaves without paying (resultStatus "6001").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "payment not made");
        return result;
    }
}

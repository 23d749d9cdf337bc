/*
 * Receives WeChat SDK callbacks for payment. onCreate shows the pay_result layout, creates the API
 * with the app id and passes the launching intent to the SDK. onNewIntent does the same for an
 * intent delivered to an existing instance, so a reused activity still gets its result. Only
 * payment responses are acted on: their errCode is broadcast within this app's package under
 * "FILTER_WX_PAY_RESULT", and the activity finishes. Responses of any other type leave it open.
 */
package com.belvolor.stock.activity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.AppCommonUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 功能：处理微信付款回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String LOG_TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);
        wxApi = WXAPIFactory.createWXAPI(this, AppCommonUtils.getWxAppId());
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the one that
        // created the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.logInfo(LOG_TAG, "onResp 支付结果:" + resp.errCode);

        // 若为支付的回调，以广播形式通知结果
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LogUtil.logInfo(LOG_TAG, "广播形式通知..");
            Intent intent = new Intent();
            intent.setAction("FILTER_WX_PAY_RESULT");
            intent.setPackage(getPackageName());
            // The raw SDK code is sent, for example 0 for success or -2 for a user cancel.
            intent.putExtra("FILTER_WX_PAY_RESULT_VALUE", resp.errCode);
            sendBroadcast(intent);
            finish();
        }

    }
}

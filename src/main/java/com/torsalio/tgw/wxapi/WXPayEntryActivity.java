/*
 * Receives WeChat payment results: the SDK parses the launching or a later intent and calls
 * onResp. For payment responses, onResp broadcasts the error code within this app's package under
 * FILTER_WX_PAY_RESULT and finishes. Responses of other types leave the activity showing the
 * pay_result layout.
 */
package com.torsalio.tgw.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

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
        // setIntent keeps getIntent in step with the newest intent before it is handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.debug(TAG, "onResp 支付结果:"+resp.errCode);
        //用来进行广播通知，5为微信支付的回调类型
        if (resp.getType() == 5) {
            LogUtil.debug(TAG, "广播形式通知..");
            // The int errCode goes under FILTER_WX_PAY_RESULT_VALUE, which lets receivers tell it
            // apart from the login result sent on the same action.
            Intent intent = new Intent("FILTER_WX_PAY_RESULT");
            intent.setPackage(getPackageName());
            intent.putExtra("FILTER_WX_PAY_RESULT_VALUE", resp.errCode);
            sendBroadcast(intent);
            finish();
        }
    }
}

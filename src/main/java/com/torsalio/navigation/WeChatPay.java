package com.torsalio.navigation;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torsalio.base.BaseActivity;
import com.torsalio.utils.AppCommonUtils;

/**
 * 微信支付：注册应用后发起支付请求，结果由 WXPayEntryActivity 以广播返回
 */
public class WeChatPay {

    private IWXAPI wxApi;

    public WeChatPay(BaseActivity activity) {
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        wxApi.registerApp(AppCommonUtils.getWxAppId());
    }

    public void sendPayRequest(PayReq req) {
        wxApi.sendReq(req);
    }

    public void release() {
        wxApi.detach();
    }
}

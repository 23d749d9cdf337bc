/*
 * Receives WeChat SDK callbacks for login authorization and for sharing. An authorization response
 * whose state is "wechat_sdk_state" starts a two-step background exchange. fetchAccessToken trades
 * the code for an openid and access token and posts them to authHandler, which stores them in
 * authData and calls fetchUserInfo. The profile result is added to authData and broadcast to this
 * app's package, and then the activity finishes. A failure in either step posts MSG_AUTH_FAILED
 * instead, and any other successful response is treated as a share, with a toast and a score
 * report guarded by resultHandled.
 */
package com.belvolor.stock.activity.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torsalio.navigation.UiListenerRegistry;
import com.torsalio.score.ScoreReporter;
import com.torsalio.score.ScoreType;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.AppCommonUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：处理微信回调
 */
public class WXEntryActivity extends android.app.Activity implements IWXAPIEventHandler {

    private static final String LOG_TAG = WXEntryActivity.class.getSimpleName();
    /**
     * Read once when the class loads, then reused by onCreate and by the token URL.
     */
    public static final String APP_ID = AppCommonUtils.getWxAppId();
    public static final String APP_SECRET = AppCommonUtils.getWxSecret();

    /**
     * What codes for authHandler: 0 carries a Bundle with openid and access_token, 1 carries a
     * Bundle with the profile fields, and 2 carries nothing.
     */
    protected static final int MSG_ACCESS_TOKEN = 0;
    protected static final int MSG_USER_INFO = 1;
    protected static final int MSG_AUTH_FAILED = 2;

    private IWXAPI wxApi;
    /**
     * Builds up across both steps: access_token and open_id from the first, then nickname,
     * unionid, headimgurl and openid from the second; the whole Bundle becomes the broadcast
     * extra.
     */
    private Bundle authData = new Bundle();
    /**
     * Limits the toast and the share report to one per activity instance.
     */
    private boolean resultHandled = false;

    /**
     * 发送授权成功完成的广播
     */
    public void sendMyBroadcast(){
        Intent intent = new Intent();
        intent.setAction("FILTER_WX_PAY_RESULT");
        // setPackage restricts delivery to receivers in this app; the action string matches
        // WXPayEntryActivity's payment broadcast, but the extra key differs.
        intent.setPackage(getPackageName());
        intent.putExtra("FILTER_WX_AUTH_FINISHI_VALUE" , this.authData);
        sendBroadcast(intent);
        // Reached only after both network steps succeed, so it ends the authorization flow.
        finish();
    }

    /**
     * 微信操作的回调
     */
    private Handler authHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ACCESS_TOKEN: // 获取到access_token了
                    Bundle obj = (Bundle) msg.obj;
                    String access_token = obj.getString("access_token");
                    String open_id = obj.getString("openid");
                    // The token step stores the id under "open_id" while the profile step stores
                    // "openid", so authData ends up with both keys.
                    authData.putString("access_token", access_token);
                    authData.putString("open_id", open_id);
                    fetchUserInfo(open_id, access_token);
                    break;
                case MSG_USER_INFO: // 获取到用户信息了
                    Bundle info = (Bundle) msg.obj;
                    String nickname = info.getString("nickname");
                    String unionid = info.getString("unionid");
                    String headimgurl = info.getString("headimgurl");
                    String openid = info.getString("openid");
                    authData.putString("nickname", nickname);
                    authData.putString("unionid", unionid);
                    authData.putString("headimgurl", headimgurl);
                    authData.putString("openid", openid);
                    sendMyBroadcast();
                    break;
                case MSG_AUTH_FAILED: // 获取access_token或用户信息失败：登录页收起加载框
                    // The failure path sends no broadcast; it only notifies the registry and
                    // closes.
                    UiListenerRegistry.getInstance().notifyLoading();
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument asks the SDK to check the app signature.
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        wxApi.registerApp(APP_ID);
        try {
            // The SDK parses the launching intent and reports back through onReq or onResp on this
            // instance.
            wxApi.handleIntent(getIntent(), this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        int errCode = resp.errCode;
        SendAuth.Resp sendResp = null;
        try {
            // A response that is not a SendAuth.Resp, such as a share result, throws
            // ClassCastException here; it is swallowed and sendResp stays null.
            sendResp = (SendAuth.Resp) resp;
        } catch (Exception e) {
        }
        // Example: for a share result, sendResp is null, so state stays "" and status stays 1,
        // which takes the share branch below.
        String state = "";
        if (sendResp != null) {
            state = sendResp.state;
        }
        if (state == null) {
            state = "";
        }

        // 授权回调时用code换取access_token，其余视为分享回调
        int status = 1;
        // Only an authorization response carrying this exact state sets status to 0 and starts the
        // token fetch.
        if (state.equals("wechat_sdk_state")) {
            if (sendResp != null) {
                status = 0;
                fetchAccessToken(sendResp.code);
            }
        }
        switch (errCode) {
            // A denied authorization closes the activity without a toast.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // Share success (status 1): toast and score report on the first pass only.
                if (status != 0 && !this.resultHandled) {
                    LogUtil.showToast(getApplicationContext(), "分享成功");
                    this.resultHandled = true;
                    ScoreReporter reporter = new ScoreReporter(this);
                    reporter.setType(ScoreType.SHARE);
                    reporter.submit();
                }
                // Authorization success (status 0) leaves the activity open; authHandler finishes
                // it after the background steps complete.
                if (status != 0) {
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // A cancel shows the toast at most once but always finishes.
                if (!this.resultHandled) {
                    LogUtil.showToast(getApplicationContext(), "已取消");
                    this.resultHandled = true;
                }
                finish();
                break;
            default:
                // Any other error code closes the activity silently.
                finish();
        }
    }

    /**
     * 通过code获取access_token
     *
     */
    private void fetchAccessToken(final String code) {

        new Thread() {

            @Override
            public void run() {
                // Authorization-code grant request built from the app id, the secret and the
                // one-time code.
                String tokenURL = "https://api.weixin.qq.com/sns/oauth2/access_token?"
                        + "appid="
                        + APP_ID
                        + "&secret="
                        + APP_SECRET
                        + "&code="
                        + code
                        + "&grant_type=authorization_code";
                try {
                    JSONObject tokenJsonObject = com.torsalio.https.HttpsJsonClient
                            .fetchJson(tokenURL);
                    // A null result skips the block and falls through to the failure message.
                    if (tokenJsonObject != null) {
                        // org.json getString throws JSONException when a key is absent; that is
                        // caught below and ends in MSG_AUTH_FAILED.
                        String open_id = tokenJsonObject.getString("openid")
                                .toString().trim();
                        String access_token = tokenJsonObject.getString(
                                "access_token").toString().trim();
                        LogUtil.logDebug(LOG_TAG, "openid = " + open_id);

                        Message message = authHandler.obtainMessage();
                        message.what = MSG_ACCESS_TOKEN;
                        Bundle data = new Bundle();
                        data.putString("openid", open_id);
                        data.putString("access_token", access_token);
                        message.obj = data;
                        authHandler.sendMessage(message);
                        // Returning here skips the failure message, which the null and exception
                        // paths all reach.
                        return;
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                authHandler.sendEmptyMessage(MSG_AUTH_FAILED);
            }
        }.start();
    }

    private void fetchUserInfo(final String openId, final String accessToken) {

        new Thread() {

            @Override
            public void run() {
                // Uses the token and openid from the first step.
                String infoURL = "https://api.weixin.qq.com/sns/userinfo?access_token="
                        + accessToken + "&openid=" + openId;
                try {
                    JSONObject jsonObject = com.torsalio.https.HttpsJsonClient
                            .fetchJson(infoURL);
                    if (jsonObject == null) {
                        // Returns right away so MSG_AUTH_FAILED is not sent a second time at the
                        // end.
                        authHandler.sendEmptyMessage(MSG_AUTH_FAILED);
                        return;
                    }
                    // A missing field, for example no unionid, throws JSONException, so the flow
                    // fails instead of sending partial profile data.
                    String nickname = jsonObject.getString("nickname");
                    String unionid = jsonObject.getString("unionid");
                    String headimgurl = jsonObject.getString("headimgurl");
                    String openid = jsonObject.getString("openid");

                    Message message = authHandler.obtainMessage();
                    message.what = MSG_USER_INFO;
                    Bundle info = new Bundle();
                    info.putString("nickname", nickname);
                    info.putString("unionid", unionid);
                    info.putString("headimgurl", headimgurl);
                    info.putString("openid", openid);
                    message.obj = info;
                    authHandler.sendMessage(message);
                    return;
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                authHandler.sendEmptyMessage(MSG_AUTH_FAILED);
            }

        }.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the once-only guard when the activity is destroyed.
        resultHandled = false;
    }
}

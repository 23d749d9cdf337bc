/*
 * Handles WeChat SDK callbacks for both login authorization and sharing. For a login response it
 * trades the returned code for an openid and access token, then fetches the user profile, each on
 * its own worker thread. Each result comes back to the main-thread handler, which collects it in
 * resultBundle. After the profile arrives, the handler broadcasts the bundle within the app
 * package and finishes. Share responses only show a toast, report a share score on success, and
 * finish. A failed network or JSON step posts MSG_FAILED, which notifies the loading listener and
 * finishes without broadcasting.
 */
package com.torsalio.tgw.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torsalio.https.HttpsJsonClient;
import com.torsalio.navigation.UiListenerRegistry;
import com.torsalio.score.ScoreReporter;
import com.torsalio.score.ScoreType;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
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

public class WXEntryActivity extends android.app.Activity implements IWXAPIEventHandler {
    private static final String TAG = WXEntryActivity.class.getSimpleName();

    /**
     * Message codes passed from the worker threads to the handler: token received, profile
     * received, a step failed.
     */
    protected static final int MSG_TOKEN = 0;
    protected static final int MSG_USER_INFO = 1;
    protected static final int MSG_FAILED = 2;

    /**
     * Read once when the class loads; APP_ID registers the SDK client, and both values go into the
     * token request.
     */
    public static final String APP_ID = AppCommonUtils.getWxAppId();
    public static final String APP_SECRET = AppCommonUtils.getWxSecret();
    private IWXAPI wxApi;
    /**
     * Collects login results across the two handler steps and becomes the extra of the final
     * broadcast.
     */
    private Bundle resultBundle = new Bundle();
    //防止重复提示分享或取消的结果
    private boolean shareDone = false;

    /**
     * Puts the collected login data under FILTER_WX_AUTH_FINISHI_VALUE on the FILTER_WX_PAY_RESULT
     * action, limited to this app's package by setPackage, then closes the activity, so it has to
     * be the last step.
     */
    public void sendMyBroadcast() {
        Intent intent = new Intent("FILTER_WX_PAY_RESULT");
        intent.setPackage(getPackageName());
        intent.putExtra("FILTER_WX_AUTH_FINISHI_VALUE", resultBundle);
        sendBroadcast(intent);
        finish();
    }


    /**
     * Created while the activity is constructed on the main thread, so messages posted from the
     * worker threads run here, where finish and toasts are allowed.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            Bundle data = null;
            switch (msg.what) {
                case MSG_TOKEN:
                    data = (Bundle) msg.obj;
                    String access_token = data.getString("access_token");
                    String openid = data.getString("openid");
                    // Stored under open_id here; the profile step later adds its own openid key,
                    // so both keys end up in the broadcast.
                    resultBundle.putString("access_token",access_token);
                    resultBundle.putString("open_id",openid);
                    //请求用户信息
                    requestUserInfo(openid,access_token);
                    break;
                case MSG_USER_INFO:
                    data = (Bundle) msg.obj;
                    String nickName = data.getString("nickname");
                    String unionid = data.getString("unionid");
                    String headimgurl = data.getString("headimgurl");
                    String openId = data.getString("openid");

                    resultBundle.putString("nickname",nickName);
                    resultBundle.putString("unionid",unionid);
                    resultBundle.putString("headimgurl",headimgurl);
                    resultBundle.putString("openid",openId);


                    // Reached only after both requests succeed, so the broadcast bundle holds the
                    // token fields from MSG_TOKEN and the profile fields together.
                    sendMyBroadcast();
                    break;
                case MSG_FAILED:
                    // A failed step ends the activity, and the login screen puts its loading away.
                    UiListenerRegistry.getInstance().notifyLoading();
                    finish();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The true flag asks the SDK to check the WeChat app's signature, and registerApp binds
        // the client to APP_ID before the incoming intent is parsed.
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        wxApi.registerApp(APP_ID);

        // handleIntent reads the response from the launching intent and calls back into onResp; a
        // NullPointerException from it is only printed and the activity stays open.
        try {
            wxApi.handleIntent(getIntent(), this);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int result = baseResp.errCode;
        SendAuth.Resp resp;
        String regex;

        // Share responses are not SendAuth.Resp, so the cast throws and resp becomes null; only
        // login responses survive the cast.
        try {
            resp = (SendAuth.Resp) baseResp;

        } catch (Exception e) {
            resp = null;
        }
        // Starting from an empty string lets the equals test below run without a null check, e.g.
        // a share response leaves regex empty and fails the test.
        regex = "";
        if (resp != null && null != resp.state) {
            regex = resp.state;
        }
        //true表示不是登录授权的回调（即分享回调）
        boolean errorCodeFailed = true;

        // A matching state marks a login callback and starts the token exchange on a worker thread
        // right away.
        if (regex.equals("wechat_sdk_state") && null != resp) {
            String code = resp.code;
            errorCodeFailed = false;
            requestAccessToken(code);
        } else {
            errorCodeFailed = true;
        }
        switch (result) {
            case BaseResp.ErrCode.ERR_OK: // 发送成功
                // shareDone limits the share toast and score report to one per activity instance;
                // a login success skips this block and also skips finish, leaving the activity
                // open until the handler closes it.
                if(!shareDone) {
                    if (errorCodeFailed) {

                        LogUtil.showToast(getApplicationContext(),"分享成功");
                        shareDone = true;

                        ScoreReporter scoreReporter = new ScoreReporter(WXEntryActivity.this);
                        scoreReporter.setType(ScoreType.SHARE);
                        scoreReporter.submit();

                    }
                }
                if (errorCodeFailed) finish();
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED: // 权限被拒绝
                finish();
                break;

            // notifyLoading is the same call MSG_FAILED makes, so a cancelled login and a failed
            // one look alike to listeners.
            case BaseResp.ErrCode.ERR_USER_CANCEL: // 用户取消
                if(!shareDone){
                    LogUtil.showToast(getApplicationContext(), "已取消");
                    shareDone = true;
                    UiListenerRegistry.getInstance().notifyLoading();
                }
                finish();
                break;

            // Any other error code closes the activity with no toast or broadcast.
            default:
                finish();
                break;
        }


    }

    /**
     * Exchanges code for openid and access_token off the main thread. On a null body, a network
     * error or a JSON error MSG_FAILED is posted: nothing is broadcast and the activity finishes.
     */
    private void requestAccessToken(final String code) {
        // 子线程中通过code请求access_token和openid
        new Thread() {

            public void run() {
                // 授权时所需要的参数
                String path = "https://api.weixin.qq.com/sns/oauth2/access_token?" + "appid=" + APP_ID + "&secret="
                        + APP_SECRET + "&code=" + code + "&grant_type=authorization_code";
                // getString throws JSONException when a key is absent, e.g. an error reply without
                // openid, which falls through to the MSG_FAILED post below.
                try {
                    JSONObject jsonObject = HttpsJsonClient.fetchJson(path);
                    // 返回信息中含有access_token
                    if (jsonObject != null) {
                        String openid = jsonObject.getString("openid").toString().trim();// 获取openid
                        String access_token = jsonObject.getString("access_token").toString().trim();// 获取access_token
                        LogUtil.info(TAG, "openid = " + openid);
                        LogUtil.info(TAG, "access_token received");

                        // 返回信息不含用户的基本信息，交给handler再通过access_token和openid获取
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_TOKEN;
                        Bundle data = new Bundle();
                        data.putString("openid", openid);
                        data.putString("access_token", access_token);
                        msg.obj = data;
                        handler.sendMessage(msg);
                        // Returning here skips the final MSG_FAILED post, which is reached only on
                        // a null body or a caught exception.
                        return;
                    }

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(MSG_FAILED);
            }

        }.start();

    }


    /**
     * Fetches the profile for the token's openid on a worker thread and hands nickname, unionid,
     * headimgurl and openid to the handler as MSG_USER_INFO; a null body or any network or JSON
     * error posts MSG_FAILED instead.
     */
    private void requestUserInfo(final String openid,final String access_token) {

        new Thread(){

            public void run() {
                String path = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
                try {
                    JSONObject jsonObject = HttpsJsonClient.fetchJson(path);
                    if (jsonObject == null) {
                        handler.sendEmptyMessage(MSG_FAILED);
                        return;
                    }
                    // 获取用户信息
                    String nickname = jsonObject.getString("nickname");
                    // unionid is read with getString, so a profile reply lacking it raises
                    // JSONException and the whole login fails rather than broadcasting without it.
                    String unionid = jsonObject.getString("unionid");
                    String headimgurl = jsonObject.getString("headimgurl");
                    String openId = jsonObject.getString("openid");
                    // 交给handler发送广播
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_USER_INFO;
                    Bundle data = new Bundle();
                    data.putString("nickname", nickname);
                    data.putString("unionid", unionid);
                    data.putString("headimgurl", headimgurl);
                    data.putString("openid", openId);

                    msg.obj = data;
                    handler.sendMessage(msg);
                    return;
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(MSG_FAILED);
            };

        }.start();


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        shareDone = false;
    }
}

package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.torsalio.AppRunner;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torsalio.app.App;
import com.torsalio.tgw.wxapi.WXEntryActivity;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityBindPhoneCenter;
import com.torsalio.ui.ActivityLoginAndRegister;
import com.torsalio.utils.PreferenceCache;

import org.junit.Test;

import backend.Store;

/** A WeChat, QQ or Weibo login, then binding a phone to the new account. */
public class ThirdPartyLoginTest extends AppRunner {
    @Test
    public void weChatLoginThenBindPhone() throws Exception {
        ActivityLoginAndRegister login = open(ActivityLoginAndRegister.class, null);
        login.findViewById(R.id.weixin_login_btn).performClick();
        // The user first denies the login: WeChat hands back no code, and no account is made from it
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.state = "wechat_sdk_state";
        denied.errCode = SendAuth.Resp.ErrCode.ERR_AUTH_DENIED;
        WXEntryActivity no = open(WXEntryActivity.class, null);
        no.onResp(denied);
        assertTrue(waitFor(no::isFinishing));
        // a code WeChat's API refuses: the entry screen closes instead of staying open blank
        SendAuth.Resp refused = new SendAuth.Resp();
        refused.code = "";
        refused.state = "wechat_sdk_state";
        WXEntryActivity bad = open(WXEntryActivity.class, null);
        bad.onResp(refused);
        assertTrue(waitFor(bad::isFinishing));
        tick(6000); // the button takes a tap again after 6 s
        login.findViewById(R.id.weixin_login_btn).performClick();
        // WeChat (its app is not here) hands the entry screen the authorisation code; the screen asks WeChat's API for the user
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "7001";
        resp.state = "wechat_sdk_state";
        resp.errCode = 0;
        WXEntryActivity entry = open(WXEntryActivity.class, null);
        entry.onResp(resp);
        assertTrue(waitFor(entry::isFinishing));
        // a new WeChat account has no phone: the app asks to bind one
        Intent bind = next();
        assertNotNull(bind);
        assertEquals(ActivityBindPhoneCenter.class.getName(), bind.getComponent().getClassName());
        assertNull(backend.store.usersByAccount.get("wxu-null")); // none made by the denied login
        Store.User u = backend.store.usersByAccount.get("wxu-7001");
        assertNotNull(u);
        assertEquals("微信用户7001", u.nick); // named by the nickname WeChat answered

        ActivityBindPhoneCenter b = open(ActivityBindPhoneCenter.class, bind);
        String phone = "13600000013";
        ((EditText) b.findViewById(R.id.editext_phone)).setText(phone);
        b.findViewById(R.id.btn_verification).performClick();
        assertTrue(waitFor(() -> org.robolectric.util.ReflectionHelpers.<Boolean>getField(b, "isGetCode"))); // the screen has the code's reply
        ((EditText) b.findViewById(R.id.editext_check_code)).setText(backend.store.smsCodes.get(phone));
        b.findViewById(R.id.submit_btn).performClick();
        assertTrue(waitFor(b::isFinishing));
        shadowOf(login).receiveResult(bind, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        assertTrue(waitFor(login::isFinishing));

        assertSame(u, backend.store.usersByAccount.get(phone));
        assertTrue(PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false));
        assertEquals((int) u.id, App.getApp().getUserHelper().getUserInfoDao().getUserId());
        assertEquals(phone, App.getApp().getUserHelper().getUserInfoDao().getPhoneNumber());
    }

    /**
     * A QQ (or Weibo) login: authorised by the share SDK, a first login goes to bind a phone, which registers the account
     * under the nickname the SDK gave; logging in again enters.
     */
    private void umengLoginThenReturn(int button, String prefix) throws Exception {
        ActivityLoginAndRegister login = open(ActivityLoginAndRegister.class, null);
        login.findViewById(button).performClick();
        Intent bind = next();
        assertNotNull(bind);
        assertEquals(ActivityBindPhoneCenter.class.getName(), bind.getComponent().getClassName());
        String nick = ((com.torsalio.dao.UserInfoDao) bind.getSerializableExtra("BUNDLE_REGISTER_INFO")).getNick();
        ActivityBindPhoneCenter b = open(ActivityBindPhoneCenter.class, bind);
        String phone = prefix.equals("qq-") ? "13600000014" : "13600000015";
        ((EditText) b.findViewById(R.id.editext_phone)).setText(phone);
        b.findViewById(R.id.btn_verification).performClick();
        assertTrue(waitFor(() -> org.robolectric.util.ReflectionHelpers.<Boolean>getField(b, "isGetCode"))); // the code was sent
        ((EditText) b.findViewById(R.id.editext_check_code)).setText(backend.store.smsCodes.get(phone));
        b.findViewById(R.id.submit_btn).performClick();
        assertTrue(waitFor(b::isFinishing));
        assertTrue(nick.startsWith(prefix.equals("qq-") ? "QQ用户" : "微博用户"));
        assertEquals(nick, backend.store.usersByAccount.get(phone).nick); // named by the nickname the SDK gave
        ActivityLoginAndRegister again = open(ActivityLoginAndRegister.class, null);
        again.findViewById(button).performClick();
        assertTrue(waitFor(again::isFinishing));
        assertTrue(PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false));
        assertEquals((int) backend.store.usersByAccount.get(phone).id, App.getApp().getUserHelper().getUserInfoDao().getUserId());
    }

    @Test
    public void qqLogin() throws Exception {
        umengLoginThenReturn(R.id.qq_login_btn, "qq-");
    }

    @Test
    public void weiboLogin() throws Exception {
        umengLoginThenReturn(R.id.login_sina, "sina-");
    }
}

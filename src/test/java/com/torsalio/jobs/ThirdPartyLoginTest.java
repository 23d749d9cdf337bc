package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.torsalio.AppRunner;
import com.torsalio.app.App;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityBindPhoneCenter;
import com.torsalio.ui.ActivityLoginAndRegister;
import com.torsalio.utils.PreferenceCache;

import org.junit.Test;

import backend.Store;

/** Jobs 10 and 13: a WeChat login, then binding a phone to the new account. */
public class ThirdPartyLoginTest extends AppRunner {
    @Test
    public void weChatLoginThenBindPhone() throws Exception {
        ActivityLoginAndRegister login = open(ActivityLoginAndRegister.class, null);
        login.findViewById(R.id.weixin_login_btn).performClick();
        // what WXEntryActivity broadcasts once WeChat has answered (the WeChat app is not here)
        Bundle wx = new Bundle();
        wx.putString("nickname", "WxUser");
        wx.putString("unionid", "wx-union-1");
        wx.putString("headimgurl", "");
        wx.putString("openid", "wx-open-1");
        Intent answer = new Intent("FILTER_WX_PAY_RESULT").setPackage(app.getPackageName());
        login.sendBroadcast(answer.putExtra("FILTER_WX_AUTH_FINISHI_VALUE", wx));
        // a new WeChat account has no phone: the app asks to bind one
        Intent bind = next();
        assertNotNull(bind);
        assertEquals(ActivityBindPhoneCenter.class.getName(), bind.getComponent().getClassName());
        Store.User u = backend.store.usersByAccount.get("wx-union-1");
        assertNotNull(u);

        ActivityBindPhoneCenter b = open(ActivityBindPhoneCenter.class, bind);
        String phone = "13600000013";
        ((EditText) b.findViewById(R.id.editext_phone)).setText(phone);
        b.findViewById(R.id.btn_verification).performClick();
        assertTrue(waitFor(() -> backend.store.smsCodes.containsKey(phone)));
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
}

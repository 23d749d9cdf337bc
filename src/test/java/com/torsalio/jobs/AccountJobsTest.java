package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.torsalio.AppRunner;
import com.torsalio.app.App;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityChangePass;
import com.torsalio.ui.ActivityChangeSelfInfo;
import com.torsalio.ui.ActivityEditFace;
import com.torsalio.ui.ActivityGetPass;
import com.torsalio.ui.ActivityLoginAndRegister;
import com.torsalio.ui.ActivityMain;
import com.torsalio.ui.ActivityPublicLogin;
import com.torsalio.ui.ActivityPublicWithMe;
import com.torsalio.ui.ActivityRegister;
import com.torsalio.ui.ActivityRegisterComplete;
import com.torsalio.ui.ActivitySelfInfo;
import com.torsalio.ui.mine.ActivityMyInviteCode;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.PreferenceCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Log in, register, reset the password, edit the profile, log out, invite friends. */
public class AccountJobsTest extends AppRunner {
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types into a field that takes input at a phone's size: shown, wide, a finger high, with the hint of what it takes. */
    private static void typeIn(android.app.Activity a, int id, String text) {
        layOut(a);
        EditText f = a.findViewById(id);
        assertTrue(a.getResources().getResourceEntryName(id) + " " + f.getWidth() + "x" + f.getHeight() + " hint " + f.getHint(), f.isShown()
                && f.getWidth() >= 1080 / 2 && f.getHeight() >= 40 * a.getResources().getDisplayMetrics().density && f.getHint() != null);
        f.setText(text);
    }

    /** Password fields hide what is typed. */
    private static void assertHidden(android.app.Activity a, int... ids) {
        for (int id : ids) assertTrue(a.getResources().getResourceEntryName(id), ((EditText) a.findViewById(id)).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
    }

    private static boolean loggedIn() {
        return PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
    }

    /** Log in with phone and password on the login screen's password form. */
    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        Store.User u = backend.store.register("13700000008", AppCommonUtils.digestHex("secret8"));
        ActivityLoginAndRegister a = open(ActivityLoginAndRegister.class, null);
        a.findViewById(R.id.left_tab).performClick();
        type(a, R.id.phone_login_text, "13700000008");
        type(a, R.id.pass_text, "secret8");
        assertHidden(a, R.id.pass_text);
        a.findViewById(R.id.submit_login_btn).performClick();
        assertTrue(waitFor(a::isFinishing));
        assertTrue(loggedIn());
        assertEquals((int) u.id, App.getApp().getUserHelper().getUserInfoDao().getUserId());
        assertEquals(u.token, PreferenceCache.getInstance().getString2("LOGIN_USER_TOKEN", ""));
    }

    /** The hints of the text fields a user sees on the screen, in order. */
    private static java.util.List<String> shownHints(android.view.View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v instanceof EditText && v.isShown()) out.add(String.valueOf(((EditText) v).getHint()));
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(shownHints(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The login screen, as the Mine tab opens it, shows one form at a time; its fields are told apart by their hints and the get-code buttons say so. */
    @Test
    public void loginFormsShowTheirOwnFields() throws Exception {
        ActivityMain main = mineTab();
        tap(main, R.id.fragment_open_signin);
        ActivityLoginAndRegister a = open(ActivityLoginAndRegister.class, next());
        assertEquals(1, java.util.Collections.frequency(texts(a), a.getString(R.string.title_bar_back))); // one title bar
        android.view.View root = a.getWindow().getDecorView();
        String phone = a.getString(R.string.please_input_phone), code = a.getString(R.string.check_code_isnull);
        assertEquals(java.util.Arrays.asList(phone, code), shownHints(root)); // the SMS-code form first
        assertEquals(a.getString(R.string.get_check_code), ((android.widget.TextView) a.findViewById(R.id.verification_btn)).getText().toString());
        tap(a, R.id.left_tab);
        assertEquals(java.util.Arrays.asList(phone, a.getString(R.string.pass_isnull)), shownHints(root));
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertEquals(java.util.Arrays.asList(phone, code, a.getString(R.string.invitation_code)), shownHints(root));
        assertEquals(a.getString(R.string.get_check_code), ((android.widget.TextView) a.findViewById(R.id.btn_verification_register)).getText().toString());
    }

    /** A wrong password is refused and the app stays logged out. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        backend.store.register("13700000018", AppCommonUtils.digestHex("secret8"));
        ActivityLoginAndRegister a = open(ActivityLoginAndRegister.class, null);
        a.findViewById(R.id.left_tab).performClick();
        type(a, R.id.phone_login_text, "13700000018");
        type(a, R.id.pass_text, "wrong88");
        a.findViewById(R.id.submit_login_btn).performClick();
        assertTrue(waitFor(() -> a.getString(R.string.login_failure).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(loggedIn());
        assertFalse(a.isFinishing());
    }

    /** A public account logs in on its own login screen, through fields that take input and 登录 under them, and its home page opens. */
    @Test
    public void publicAccountLogsIn() throws Exception {
        Store.User pub = backend.store.register("public8", AppCommonUtils.digestHex("secret8"));
        ActivityPublicLogin a = open(ActivityPublicLogin.class, null);
        typeIn(a, R.id.editext_email, "public8");
        typeIn(a, R.id.editext_pass, "secret8");
        int[] field = new int[2], login = new int[2];
        a.findViewById(R.id.editext_pass).getLocationInWindow(field);
        a.findViewById(R.id.btn_login).getLocationInWindow(login);
        assertTrue("登录 under the fields", login[1] > field[1]);
        tap(a, R.id.btn_login);
        assertTrue(waitFor(a::isFinishing));
        Intent home = nextStarted();
        assertEquals(ActivityPublicWithMe.class.getName(), home.getComponent().getClassName());
        assertEquals((int) pub.id, home.getIntExtra("BUNDLE_USERID", 0));
        assertEquals((int) pub.id, PreferenceCache.getInstance().getInt2("SHARE_PUBLIC_ID", 0));
    }

    /** A new phone signs up on the Register tab with the SMS code and is logged in. */
    @Test
    public void newUserRegistersWithSmsCode() throws Exception {
        ActivityLoginAndRegister a = open(ActivityLoginAndRegister.class, null);
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        String phone = "13800000009";
        type(a, R.id.edt_phone_register, phone);
        a.findViewById(R.id.btn_verification_register).performClick();
        assertTrue(waitFor(() -> backend.store.smsCodes.containsKey(phone)));
        type(a, R.id.edt_security_code_register, backend.store.smsCodes.get(phone));
        a.findViewById(R.id.btn_register_submit).performClick();
        assertTrue(waitFor(a::isFinishing));
        Store.User u = backend.store.usersByAccount.get(phone);
        assertNotNull(u);
        assertTrue(loggedIn());
        assertEquals((int) u.id, App.getApp().getUserHelper().getUserInfoDao().getUserId());
    }

    /** A wrong SMS code logs nobody in. */
    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        ActivityLoginAndRegister a = open(ActivityLoginAndRegister.class, null);
        type(a, R.id.phone_text, "13800000019");
        a.findViewById(R.id.verification_btn).performClick();
        assertTrue(waitFor(() -> backend.store.smsCodes.containsKey("13800000019")));
        type(a, R.id.check_code, "000000");
        a.findViewById(R.id.submit_btn).performClick();
        assertTrue(waitFor(() -> a.getString(R.string.login_failure).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(loggedIn());
        assertFalse(backend.store.usersByAccount.containsKey("13800000019"));
    }

    /** The two-step register screen (phone + code, then nick and password, fields that take input) makes the account. */
    @Test
    public void registerWithNickAndPassword() throws Exception {
        ActivityRegister a = open(ActivityRegister.class, null);
        String phone = "13800000011";
        typeIn(a, R.id.phone_text, phone);
        a.findViewById(R.id.verification_btn).performClick();
        assertTrue(waitFor(() -> backend.store.smsCodes.containsKey(phone)));
        typeIn(a, R.id.check_code, backend.store.smsCodes.get(phone));
        a.findViewById(R.id.submit_btn).performClick();
        assertTrue(waitFor(a::isFinishing));
        Intent next = nextStarted();
        assertEquals(ActivityRegisterComplete.class.getName(), next.getComponent().getClassName());
        ActivityRegisterComplete c = open(ActivityRegisterComplete.class, next);
        typeIn(c, R.id.nick_text, "Newbie");
        typeIn(c, R.id.pass_text, "secret11");
        typeIn(c, R.id.edit_insure, "secret11");
        c.findViewById(R.id.submit_btn).performClick();
        assertTrue(waitFor(c::isFinishing));
        Store.User u = backend.store.usersByAccount.get(phone);
        assertEquals("Newbie", u.nick);
        assertEquals(AppCommonUtils.digestHex("secret11"), u.password);
        assertEquals((int) u.id, App.getApp().getUserHelper().getUserInfoDao().getUserId());
    }

    /** A phone that already has an account cannot register again. */
    @Test
    public void registeredPhoneCannotRegisterAgain() throws Exception {
        backend.store.register("13800000021", "");
        ActivityRegister a = open(ActivityRegister.class, null);
        type(a, R.id.phone_text, "13800000021");
        a.findViewById(R.id.verification_btn).performClick();
        assertTrue(waitFor(() -> a.getString(R.string.register_failure_user_exist).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(backend.store.smsCodes.containsKey("13800000021"));
    }

    /** The login screen's 忘记密码 resets the password with the SMS code; the new password then logs in. */
    @Test
    public void resetPasswordWithSmsCode() throws Exception {
        Store.User u = backend.store.register("13800000012", AppCommonUtils.digestHex("old12345"));
        ActivityMain main = mineTab();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof com.torsalio.ui.FragmentOpen) tap(main, f.getView().findViewById(R.id.fragment_open_signin)); // the Mine tab's 未登录 card
        ActivityLoginAndRegister login = open(ActivityLoginAndRegister.class, next());
        tap(login, R.id.left_tab); // the password form holds 忘记密码
        tap(login, R.id.forget_pass);
        Intent forgot = next();
        assertEquals(ActivityChangePass.class.getName(), forgot.getComponent().getClassName());
        ActivityChangePass a = open(ActivityChangePass.class, forgot);
        assertEquals(1, java.util.Collections.frequency(texts(a), a.getString(R.string.title_bar_back))); // one title bar
        type(a, R.id.phone_text, "13800000013"); // no account holds this phone: told at once, no code sent
        a.findViewById(R.id.verification_btn).performClick();
        assertTrue(waitFor(() -> a.getString(R.string.unfound_user).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(backend.store.smsCodes.containsKey("13800000013"));
        type(a, R.id.phone_text, "13800000012");
        a.findViewById(R.id.verification_btn).performClick();
        assertTrue(waitFor(() -> backend.store.smsCodes.containsKey("13800000012")));
        type(a, R.id.check_code, backend.store.smsCodes.get("13800000012"));
        a.findViewById(R.id.submit_btn).performClick();
        assertEquals(java.util.Arrays.asList(a.getString(R.string.pass_isnull), a.getString(R.string.pass_confirm)), shownHints(a.getWindow().getDecorView())); // the new password, then its confirmation
        type(a, R.id.pass_text, "new12345");
        type(a, R.id.pass_confirm_text, "new12345");
        assertHidden(a, R.id.pass_text, R.id.pass_confirm_text);
        a.findViewById(R.id.submit_btn).performClick();
        assertTrue(waitFor(a::isFinishing));
        login.findViewById(R.id.left_tab).performClick();
        type(login, R.id.phone_login_text, "13800000012");
        type(login, R.id.pass_text, "new12345");
        login.findViewById(R.id.submit_login_btn).performClick();
        assertTrue(waitFor(login::isFinishing));
        assertEquals((int) u.id, App.getApp().getUserHelper().getUserInfoDao().getUserId());
    }

    /** A wrong SMS code leaves the password as it was. */
    @Test
    public void resetPasswordWithWrongCodeIsRefused() throws Exception {
        Store.User u = backend.store.register("13800000022", AppCommonUtils.digestHex("old12345"));
        ActivityChangePass a = open(ActivityChangePass.class, null);
        type(a, R.id.phone_text, "13800000022");
        a.findViewById(R.id.verification_btn).performClick();
        assertTrue(waitFor(() -> backend.store.smsCodes.containsKey("13800000022")));
        type(a, R.id.check_code, "000000");
        a.findViewById(R.id.submit_btn).performClick();
        type(a, R.id.pass_text, "new12345");
        type(a, R.id.pass_confirm_text, "new12345");
        a.findViewById(R.id.submit_btn).performClick();
        assertTrue(waitFor(() -> a.getString(R.string.check_code_err).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(AppCommonUtils.digestHex("old12345"), u.password);
    }

    /** After a wrong SMS code is refused, the code can be corrected on the same screen, and the reset goes through. */
    @Test
    public void resetPasswordAfterCorrectingTheCode() throws Exception {
        Store.User u = backend.store.register("13800000023", AppCommonUtils.digestHex("old12345"));
        ActivityChangePass a = open(ActivityChangePass.class, null);
        type(a, R.id.phone_text, "13800000023");
        a.findViewById(R.id.verification_btn).performClick();
        assertTrue(waitFor(() -> backend.store.smsCodes.containsKey("13800000023")));
        type(a, R.id.check_code, "000000");
        a.findViewById(R.id.submit_btn).performClick();
        type(a, R.id.pass_text, "new12345");
        type(a, R.id.pass_confirm_text, "new12345");
        a.findViewById(R.id.submit_btn).performClick();
        assertTrue(waitFor(() -> a.getString(R.string.check_code_err).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(a.findViewById(R.id.check_code).isShown()); // back on the code step
        type(a, R.id.check_code, backend.store.smsCodes.get("13800000023"));
        a.findViewById(R.id.submit_btn).performClick();
        type(a, R.id.pass_text, "new12345");
        type(a, R.id.pass_confirm_text, "new12345");
        a.findViewById(R.id.submit_btn).performClick();
        assertTrue(waitFor(a::isFinishing));
        assertEquals(AppCommonUtils.digestHex("new12345"), u.password);
    }

    /** A logged-in user sets a new password with the old one (settings, "change password"); logged out it is refused. */
    @Test
    public void changePasswordWithOldOne() throws Exception {
        ActivityGetPass out = open(ActivityGetPass.class, null);
        type(out, R.id.old_pass_text, "old12345");
        type(out, R.id.new_pass_text, "new12345");
        type(out, R.id.new_pass_again_text, "new12345");
        out.findViewById(R.id.submit_btn).performClick();
        assertTrue(waitFor(() -> out.getString(R.string.pass_wrong).equals(ShadowToast.getTextOfLatestToast())));
        Store.User u = loginNewUser();
        u.password = AppCommonUtils.digestHex("old12345");
        ActivityGetPass a = open(ActivityGetPass.class, null);
        assertEquals(1, java.util.Collections.frequency(texts(a), a.getString(R.string.title_bar_back))); // one title bar
        assertEquals(java.util.Arrays.asList(a.getString(R.string.pass_isnull), a.getString(R.string.pass_legth), a.getString(R.string.pass_confirm)),
                shownHints(a.getWindow().getDecorView())); // old, new, confirm, from the top
        layOut(a);
        assertEquals(1080, a.findViewById(R.id.old_pass_text).getWidth());
        type(a, R.id.old_pass_text, "wrong123");
        type(a, R.id.new_pass_text, "new12345");
        type(a, R.id.new_pass_again_text, "new12345");
        assertHidden(a, R.id.old_pass_text, R.id.new_pass_text, R.id.new_pass_again_text);
        a.findViewById(R.id.submit_btn).performClick();
        assertTrue(waitFor(() -> a.getString(R.string.pass_wrong).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(AppCommonUtils.digestHex("old12345"), u.password);
        type(a, R.id.old_pass_text, "old12345");
        a.findViewById(R.id.submit_btn).performClick();
        assertTrue(waitFor(a::isFinishing));
        assertEquals(AppCommonUtils.digestHex("new12345"), u.password);
    }

    /** The profile's nick row opens the edit; change the nick and sex; the profile screen shows what the backend now holds. */
    @Test
    public void editProfile() throws Exception {
        Store.User u = loginNewUser();
        drainStarted();
        open(ActivitySelfInfo.class, null).findViewById(R.id.nick_layout).performClick();
        Intent edit = next();
        assertEquals(ActivityChangeSelfInfo.class.getName(), edit.getComponent().getClassName());
        ActivityChangeSelfInfo c = open(ActivityChangeSelfInfo.class, edit);
        type(c, R.id.name_text, "Trader Joe");
        c.findViewById(R.id.girl_rdio_btn).performClick();
        c.findViewById(R.id.submit_btn).performClick();
        assertTrue(waitFor(c::isFinishing));
        assertEquals("Trader Joe", u.nick);
        assertEquals("女", u.sex);
        ActivitySelfInfo s = open(ActivitySelfInfo.class, null);
        assertTrue(waitFor(() -> texts(s).contains("Trader Joe") && texts(s).contains("女")));
    }

    /** A new avatar picked from the album is uploaded, saved to the profile and the IM profile, and handed back to the profile screen. */
    @Test
    public void changeAvatar() throws Exception {
        Store.User u = loginNewUser();
        ActivitySelfInfo s = open(ActivitySelfInfo.class, null);
        s.findViewById(R.id.user_layout).performClick();
        Intent editIntent = shadowOf(s).getNextStartedActivityForResult().intent;
        ActivityEditFace e = open(ActivityEditFace.class, editIntent);
        e.findViewById(R.id.image_one).performClick();
        java.lang.reflect.Field f = ActivityEditFace.class.getDeclaredField("popAnswer");
        f.setAccessible(true);
        ((com.torsalio.popwindows.CutPhotoPopup) f.get(e)).getPopupWindow().getContentView()
                .findViewById(R.id.pop_cut_album).performClick();
        // the album writes the cropped picture where the app asked (EXTRA_OUTPUT)
        Intent pick = shadowOf(e).getNextStartedActivityForResult().intent;
        android.net.Uri out = pick.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(out.getPath())) {
            android.graphics.Bitmap.createBitmap(96, 96, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(e).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent());
        assertTrue(waitFor(e::isFinishing));
        assertTrue(u.face.startsWith("/faces/"));
        assertTrue(backend.store.files.containsKey(u.face));
        String[] im = {null};
        com.tencent.imsdk.TIMFriendshipManager.getInstance().getSelfProfile(new com.tencent.imsdk.TIMValueCallBack<com.tencent.imsdk.TIMUserProfile>() {
            public void onError(int code, String desc) { }
            public void onSuccess(com.tencent.imsdk.TIMUserProfile p) { im[0] = p.getFaceUrl(); }
        });
        assertEquals(u.face, im[0]);
        shadowOf(s).receiveResult(editIntent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        assertEquals(u.face, App.getApp().getUserHelper().getUserInfoDao().getIconUrl());
    }

    /** Log out from the profile screen clears the stored login. */
    @Test
    public void logOut() throws Exception {
        open(ActivityMain.class, null);
        loginNewUser();
        assertTrue(loggedIn());
        ActivitySelfInfo s = open(ActivitySelfInfo.class, null);
        s.findViewById(R.id.out_login_layout).performClick();
        assertTrue(waitFor(s::isFinishing));
        assertFalse(loggedIn());
        assertEquals("", PreferenceCache.getInstance().getString2("LOGIN_USER_TOKEN", ""));
        assertEquals(0, App.getApp().getUserHelper().getUserInfoDao().getUserId());
    }

    /** My invite code is shown, and binding a friend's code records who invited me. */
    @Test
    public void inviteCodeShownAndFriendsCodeBound() throws Exception {
        Store.User friend = backend.store.register("13500000016", "");
        Store.User me = loginNewUser();
        ActivityMyInviteCode a = open(ActivityMyInviteCode.class, null);
        assertEquals(1, java.util.Collections.frequency(texts(a), a.getString(R.string.title_bar_back))); // one title bar
        assertTrue(waitFor(() -> texts(a).contains(Store.inviteCode(me.id))));
        a.findViewById(R.id.ll_fill_friend_invite_code).performClick();
        java.lang.reflect.Field f = ActivityMyInviteCode.class.getDeclaredField("fillCodePopup");
        f.setAccessible(true);
        android.view.View popup = ((com.torsalio.popwindows.CustomPopup) f.get(a)).getContentView();
        assertEquals(a.getString(R.string.invitation_code), String.valueOf(((EditText) popup.findViewById(R.id.edt_invite_code)).getHint()));
        ((EditText) popup.findViewById(R.id.edt_invite_code)).setText(Store.inviteCode(friend.id));
        popup.findViewById(R.id.tv_ok).performClick();
        assertTrue(waitFor(() -> texts(a).contains("您已绑定邀请码")));
        assertEquals(friend.id, me.inviter);
    }

    /** Signing up with a friend's invite code records the friend as the inviter. */
    @Test
    public void signUpWithFriendsInviteCode() throws Exception {
        Store.User friend = backend.store.register("13500000026", "");
        ActivityLoginAndRegister a = open(ActivityLoginAndRegister.class, null);
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        String phone = "13800000026";
        type(a, R.id.edt_phone_register, phone);
        a.findViewById(R.id.btn_verification_register).performClick();
        assertTrue(waitFor(() -> backend.store.smsCodes.containsKey(phone)));
        type(a, R.id.edt_security_code_register, backend.store.smsCodes.get(phone));
        type(a, R.id.edt_invite_code_register, Store.inviteCode(friend.id));
        a.findViewById(R.id.btn_register_submit).performClick();
        assertTrue(waitFor(a::isFinishing));
        assertEquals(friend.id, backend.store.usersByAccount.get(phone).inviter);
    }
}

package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.torsalio.AppRunner;
import com.torsalio.dao.NotificationDao;
import com.torsalio.dao.web.WebEnterConfig;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.tgw.wxapi.WXEntryActivity;
import com.torsalio.ui.ActivityGiftMarket;
import com.torsalio.ui.ActivityMain;
import com.torsalio.ui.ActivityWeb;
import com.torsalio.ui.ActivityWebTBS;
import com.torsalio.ui.web.ActivityWebCommon;
import com.torsalio.utils.AppCommonUtils;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Gifts, the web pages' JavaScript bridge, WeChat's share result. */
public class WebJobsTest extends AppRunner {
    private static android.webkit.WebView webViewIn(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView w = webViewIn(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** Calls a method of the object a page's script sees under this name, as the script would. */
    static void callJs(Activity web, String name, String method, String arg) throws Exception {
        Object bridge = shadowOf(webViewIn(web.getWindow().getDecorView())).getJavascriptInterface(name);
        Method m = bridge.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, arg);
    }

    /** An adviser's page tells the app its adviser, then the reader follows him through the bridge. */
    @Test
    public void webPageFollowsAnAdviserThroughTheBridge() throws Exception {
        Store.User u = loginNewUser();
        PublicPlamDao page = new PublicPlamDao();
        page.setUrl("about:blank");
        ActivityWeb web = open(ActivityWeb.class, new Intent(app, ActivityWeb.class).putExtra("BUNDLE_WEB_DAO", page));
        assertFalse(web.findViewById(com.torsalio.tgw.R.id.ll_normal_ready_input).isShown()); // not a news page: no comment bar
        callJs(web, "tgwClient", "onShareOther",
                URLEncoder.encode("{\"Title\":\"王老师\",\"ContentStr\":\"投顾主页\",\"ConsultingID\":90001}", "UTF-8"));
        callJs(web, "tgw", "attentConsult", "1");
        assertTrue(waitFor(() -> u.follows.contains(90001L)));
    }

    /** WeChat's report of a finished share is shown and the callback screen closes. */
    @Test
    public void weChatShareResultIsShown() throws Exception {
        loginNewUser();
        WXEntryActivity wx = open(WXEntryActivity.class, null);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        wx.onResp(resp);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());
    }

    /** The gift market lists the gifts; with no Tao coins a chosen gift is not sent. */
    @Test
    public void giftWithoutCoinsIsNotSent() throws Exception {
        loginNewUser();
        ActivityGiftMarket a = open(ActivityGiftMarket.class, new Intent(app, ActivityGiftMarket.class).putExtra("BUNDLE_USERID", 90001));
        assertTrue(waitFor(() -> texts(a).contains("鲜花") && texts(a).contains("10")));
        assertTrue(AdviserJobsTest.clickText(a.getWindow().getDecorView(), "鲜花"));
        a.findViewById(com.torsalio.tgw.R.id.send_gift_btn).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
    }

    /** A user with Tao coins sends a gift; it is among the gifts the receiver got, with who sent it. */
    @Test
    public void sentGiftIsAmongTheReceivedGifts() throws Exception {
        backend.Store.User u = loginNewUser();
        synchronized (backend.store) {
            u.coins = 50;
        }
        ActivityGiftMarket a = open(ActivityGiftMarket.class, new Intent(app, ActivityGiftMarket.class).putExtra("BUNDLE_USERID", 90001));
        assertTrue(waitFor(() -> texts(a).contains("鲜花")));
        idle(300); // the coins the user holds (300110)
        assertTrue(AdviserJobsTest.clickText(a.getWindow().getDecorView(), "鲜花"));
        a.findViewById(com.torsalio.tgw.R.id.send_gift_btn).performClick();
        assertTrue(waitFor(a::isFinishing));
        com.torsalio.ui.ActivityGiftList list = open(com.torsalio.ui.ActivityGiftList.class,
                new Intent(app, com.torsalio.ui.ActivityGiftList.class).putExtra("BUNDLE_USERID", 90001));
        assertTrue(waitFor(() -> rowTexts(list).contains("鲜花") && String.join(" ", rowTexts(list)).contains(u.nick)));
    }

    /** A game's link opens the game with the user's id and token at the app's own address, and without them at another. */
    @Test
    public void gameLinkCarriesTheLoginOnlyToTheAppsOwnHost() throws Exception {
        loginNewUser();
        String[] games = {AppCommonUtils.getBaseUrl() + "/game/index.html", "http://www.vendor.example/game/index.html"};
        for (int i = 0; i < games.length; i++) {
            drainStarted();
            NotificationDao dao = new NotificationDao();
            dao.setNotiType(53261);
            dao.setNewsUrl("://web_game?url=" + games[i]);
            open(ActivityMain.class, new Intent(app, ActivityMain.class).putExtra("NOTI_DAO", dao));
            Intent web;
            do web = next(); while (web != null && !ActivityWebCommon.class.getName().equals(web.getComponent().getClassName()));
            String url = ((WebEnterConfig) web.getSerializableExtra(WebEnterConfig.class.getSimpleName())).getWebUrl();
            if (i == 0) assertTrue(url, url.startsWith(games[0] + "?") && url.contains("token="));
            else assertEquals(games[1], url);
        }
    }

    /** A pushed link to an official activity of type 1 leaves the main screen open. */
    @Test
    public void officialActivityLinkKeepsTheMainScreen() throws Exception {
        loginNewUser();
        NotificationDao dao = new NotificationDao();
        dao.setNotiType(53261);
        dao.setNewsUrl("://officaial_activity?type=1");
        ActivityMain main = open(ActivityMain.class, new Intent(app, ActivityMain.class).putExtra("NOTI_DAO", dao));
        assertFalse(main.isFinishing());
    }

    /** A pushed link whose query part has no '=' (a contest link without its id) opens the contests. */
    @Test
    public void linkWithABareQueryOpensItsPage() throws Exception {
        loginNewUser();
        NotificationDao dao = new NotificationDao();
        dao.setNotiType(53261);
        dao.setNewsUrl("://match?from_push");
        open(ActivityMain.class, new Intent(app, ActivityMain.class).putExtra("NOTI_DAO", dao));
        Intent page;
        do page = next(); while (page != null && !com.torsalio.ui.ActivityBigContest.class.getName().equals(page.getComponent().getClassName()));
        assertTrue(page != null);
    }

    /** A finger on a link to this address in the page: the web view asks the screen's client to load it. */
    private static void followLink(android.webkit.WebView view, String url) {
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        });
    }

    /** On an article, a link to another site loads it without the login headers, and that site's script can't use the bridge. */
    @Test
    public void linkToAnotherSiteLoadsWithoutTheLoginHeaders() throws Exception {
        loginNewUser();
        PublicPlamDao page = new PublicPlamDao();
        page.setUrl(AppCommonUtils.getBaseUrl() + "/m/article/5/1/0/2");
        for (Class<? extends Activity> screen : java.util.Arrays.asList(ActivityWeb.class, ActivityWebTBS.class)) {
            Activity web = open(screen, new Intent(app, screen).putExtra("BUNDLE_WEB_DAO", page));
            android.webkit.WebView view = webViewIn(web.getWindow().getDecorView());
            followLink(view, AppCommonUtils.getBaseUrl() + "/m/article/5/2/0/2");
            assertTrue(shadowOf(view).getLastAdditionalHttpHeaders().containsKey("UserToken"));
            String other = "http://www.vendor.example/page.html";
            followLink(view, other);
            assertEquals(other, shadowOf(view).getLastLoadedUrl());
            assertFalse(screen.getSimpleName(), shadowOf(view).getLastAdditionalHttpHeaders().containsKey("UserToken"));
            shadowOf(view).getWebViewClient().onPageStarted(view, other, null); // its script asks the bridge to open a chat
            drainStarted();
            callJs(web, "tgw", "onChatDetail", URLEncoder.encode("{\"isJoin\":1,\"groupId\":90001}", "UTF-8"));
            idle(200);
            assertEquals(null, nextStarted());
        }
    }
}

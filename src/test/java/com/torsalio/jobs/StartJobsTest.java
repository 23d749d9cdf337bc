package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torsalio.AppRunner;
import com.torsalio.app.App;
import com.torsalio.dao.NotificationDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.model.StockModels;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityGuidePage;
import com.torsalio.ui.ActivityInitData;
import com.torsalio.ui.ActivityMain;
import com.torsalio.ui.ActivityMoreSetting;
import com.torsalio.ui.ActivityWeb;
import com.torsalio.ui.ad.ActivityAd;
import com.torsalio.update.UpdateService;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.PreferenceCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;

/** The start, the guide, the launch ad, the main shell's session and its notification links. */
public class StartJobsTest extends AppRunner {

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** The start screen's user agreement, if it shows. */
    private static AlertDialog agreement() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    /** The user accepts the agreement the start screen shows once its start thread, its tables loaded, asks for it. */
    private void agree() throws InterruptedException {
        assertTrue("no agreement shows", waitFor(() -> agreement() != null));
        agreement().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** A first start asks for the agreement, then loads the security table and opens the guide; a later start does not ask. */
    @Test
    public void firstStartLoadsSecuritiesAndOpensGuide() throws Exception {
        open(ActivityInitData.class, launcher());
        agree();
        Intent guide = next();
        assertNotNull(guide);
        assertEquals(ActivityGuidePage.class.getName(), guide.getComponent().getClassName());
        boolean found = false;
        for (StockModels.StockDetail s : App.getApp().getCacheHelper().getEntries()) {
            found |= "600519".equals(s.secuCode) && "贵州茅台".equals(s.secuName);
        }
        assertTrue(found);

        open(ActivityInitData.class, launcher());
        assertNotNull(next());
        assertNull(agreement());
    }

    /** The start of a logged-in user loads the user's self-select list from the server. */
    @Test
    public void startLoadsSelfSelectOfLoggedInUser() throws Exception {
        Store.User me = loginNewUser();
        synchronized (backend.store) {
            me.selfSelect.add(new long[]{600519, 1 << 16 | 1, 0, 1}); // kept on the server, e.g. from another device
        }
        App.getApp().getUserHelper().clearHistoryRecords();
        startFromLauncher();
        DataCache2.PairKey moutai = new DataCache2.PairKey(1 << 16 | 1, 600519);
        assertTrue(waitFor(() -> App.getApp().getUserHelper().findHistoryRecord(moutai) != null));
    }

    /** The guide's last page leads to the main screen and marks the first start done. */
    @Test
    public void guideLastPageOpensMain() throws Exception {
        ActivityGuidePage guide = open(ActivityGuidePage.class, null);
        layOut(guide); // No title bar with its 返回; one dot a page, in a row
        assertFalse(texts(guide).contains("返回"));
        ViewGroup dots = guide.findViewById(R.id.point_groud_layout);
        assertEquals(4, dots.getChildCount());
        for (int i = 0; i < 4; i++) {
            ImageView dot = (ImageView) dots.getChildAt(i);
            assertTrue(dot.isShown() && dot.getDrawable() != null && dot.getHeight() > 0 && dot.getTop() == dots.getChildAt(0).getTop());
        }
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        int shown = 0; // every page is kept alive; 立即体验 is the last page's alone
        for (int i = 0; i < pager.getChildCount(); i++) if (visible(pager.getChildAt(i), R.id.go_main_btn) != null) shown++;
        assertEquals(1, shown);
        pager.setCurrentItem(3);
        idle(100);
        View go = visible(guide.getWindow().getDecorView(), R.id.go_main_btn);
        assertNotNull(go);
        go.performClick();
        assertEquals(ActivityMain.class.getName(), next().getComponent().getClassName());
        assertFalse(PreferenceCache.getInstance().getBoolean2("TAG_FIRST_OPEN_APP", true));
        assertTrue(guide.isFinishing());
    }

    /** The guide the system builds again (a turn, a restore) keeps each page's picture and the last page's 立即体验. */
    @Test
    public void guideRecreatedKeepsItsPages() throws Exception {
        org.robolectric.android.controller.ActivityController<ActivityGuidePage> screen =
                show(Robolectric.buildActivity(ActivityGuidePage.class, new Intent(app, ActivityGuidePage.class)));
        idle(200);
        screen.recreate();
        idle(200);
        ViewPager pager = (ViewPager) screen.get().findViewById(R.id.viewpager);
        int shown = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertNotNull(pager.getChildAt(i).findViewById(R.id.guide_img).getBackground());
            if (visible(pager.getChildAt(i), R.id.go_main_btn) != null) shown++;
        }
        assertEquals(4, pager.getChildCount());
        assertEquals(1, shown);
    }

    /** A returning user with a cached launch ad sees it, and skip opens the main screen. */
    @Test
    public void launchAdShownThenSkipOpensMain() throws Exception {
        PreferenceCache.getInstance().putBoolean2("TAG_FIRST_OPEN_APP", false);
        app.getSharedPreferences("useragree_pref", 0).edit().putInt("useragree_pref", 0).commit(); // agreed on the first start
        App.getApp().getaCache().put("ADV_LAUNCH_IMAGE_URL_KEYbitmap", Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888));
        open(ActivityInitData.class, launcher());
        Intent ad = next();
        assertEquals(ActivityAd.class.getName(), ad.getComponent().getClassName());

        ActivityAd screen = open(ActivityAd.class, ad);
        assertNotNull(((ImageView) screen.findViewById(R.id.iv)).getDrawable());
        layOut(screen); // No title bar whose 返回 would end the start: the picture fills the screen, 跳过 over it
        assertFalse(texts(screen).contains("返回"));
        assertEquals(screen.findViewById(android.R.id.content).getHeight(), screen.findViewById(R.id.iv).getHeight());
        tap(screen, R.id.tv_skip);
        assertEquals(ActivityMain.class.getName(), next().getComponent().getClassName());
    }

    /** A user who leaves during the launch ad's countdown is not brought back by it; on return it counts again. */
    @Test
    public void launchAdLeftDuringCountdownOpensNothing() throws Exception {
        org.robolectric.android.controller.ActivityController<ActivityAd> screen = show(Robolectric.buildActivity(ActivityAd.class, new Intent(app, ActivityAd.class)));
        drainStarted();
        screen.pause().stop(); // home pressed
        idle(3500);
        assertNull(nextStarted());
        screen.start().resume();
        assertEquals(ActivityMain.class.getName(), next().getComponent().getClassName());
    }

    /** The main screen logs in again with the saved token and reads the user's profile. */
    @Test
    public void savedTokenRestoresSession() throws Exception {
        Store.User user = loginNewUser();
        user.nick = "老股民";
        App.getApp().getUserHelper().getUserInfoDao().setNick("");
        drainStarted();
        open(ActivityMain.class, null);
        assertTrue(waitFor(() -> "老股民".equals(App.getApp().getUserHelper().getUserInfoDao().getNick())));
        assertTrue(PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false));
    }

    /** A token the server no longer knows ends the login. */
    @Test
    public void expiredTokenClearsLogin() throws Exception {
        loginNewUser();
        FileUtil2.writeInternalFile("LOGIN_USER_TOKEN", "expired");
        open(ActivityMain.class, null);
        assertTrue(waitFor(() -> !PreferenceCache.getInstance().getBoolean2("IS_LOGIN", true)));
        assertEquals("", FileUtil2.readInternalFile("LOGIN_USER_TOKEN"));
    }

    /** A news notification opens its page once the session is restored. */
    @Test
    public void newsNotificationOpensItsPage() throws Exception {
        loginNewUser();
        drainStarted();
        NotificationDao dao = new NotificationDao();
        dao.setNotiType(53261);
        dao.setNewsUrl("http://www.stockapp.example/news/detail/");
        Intent intent = new Intent(app, ActivityMain.class);
        intent.putExtra("NOTI_DAO", dao);
        open(ActivityMain.class, intent);
        Intent web = null;
        for (int i = 0; i < 20 && (web == null || !ActivityWeb.class.getName().equals(web.getComponent().getClassName())); i++) {
            web = next();
        }
        assertNotNull(web);
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        PublicPlamDao page = (PublicPlamDao) web.getSerializableExtra("BUNDLE_WEB_DAO");
        assertTrue(page.getUrl().startsWith("http://www.stockapp.example/news/detail/"));
        // One in the router's form (the scheme it checks is a blank string) opens the article the server serves
        dao.setNewsUrl("://news?newsid=1");
        open(ActivityMain.class, new Intent(app, ActivityMain.class).putExtra("NOTI_DAO", dao));
        do web = next(); while (web != null && !ActivityWeb.class.getName().equals(web.getComponent().getClassName()));
        String url = ((PublicPlamDao) web.getSerializableExtra("BUNDLE_WEB_DAO")).getUrl();
        assertTrue(url, serverPage(url).contains("沪深两市震荡整理 银行板块走强"));
    }

    /** The start fetches the update configuration; the settings' check offers the newer build and downloads it. */
    @Test
    public void updateCheckOffersNewerBuild() throws Exception {
        open(ActivityInitData.class, launcher());
        agree();
        assertNotNull(next());
        drainStarted();
        ActivityMoreSetting settings = open(ActivityMoreSetting.class, null);
        settings.findViewById(R.id.ll_update_version).performClick();
        assertTrue(waitFor(() -> {
            PopupWindow w = shadowOf(app).getLatestPopupWindow();
            return w != null && w.isShowing() && texts(w.getContentView()).contains("行情刷新更快");
        }));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.umeng_update_id_ok).performClick();
        Intent download;
        do {
            download = shadowOf(app).getNextStartedService();
        } while (download != null && !UpdateService.class.getName().equals(download.getComponent().getClassName()));
        assertNotNull(download);
        assertTrue(download.getStringExtra("appUrl").endsWith("/update/tgw.apk"));
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        java.io.File apk = new java.io.File(app.getFilesDir(), "tgw.apk");
        assertTrue(waitFor(() -> apk.length() == 8));
    }

    /** The home tab shows the advisers' kits and the hot topics from the servers. */
    @Test
    public void homeDashboardShowsContent() throws Exception {
        Store.User me = loginNewUser();
        synchronized (backend.store) {
            me.follows.add(90001L);
        }
        ActivityMain main = open(ActivityMain.class, null);
        // A device's TabHost selects the first tab as it is added; Robolectric's does not.
        ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_HOME);
        assertTrue(waitFor(() -> texts(main).contains("王老师的工作室-王老师") && texts(main).contains("#价值投资#")));
        assertTrue(texts(main).contains("王老师金股池锦囊"));
        // At a phone's size the home's strategies list lays out each of its rows (the home scrolls)
        android.support.v7.widget.RecyclerView tactics = main.findViewById(R.id.fragment_stock_picking_tactics_recyclerview);
        // Once the strategies themselves come (the empty view is a row too): the three the home asks for
        assertTrue(waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) tactics.getAdapter()).getData().size() > 0));
        assertAllRowsLaidOut(main, tactics);
        assertEquals(3, tactics.getChildCount());
        View title = main.findViewById(R.id.fragment_home_title); // The title bar: its search row and decor, no empty lines
        assertEquals(title.findViewById(R.id.fragment_home_find_rl).getHeight() + title.findViewById(R.id.ll_actionbar_decor).getHeight(), title.getHeight());
        // A recommended adviser's card holds the adviser's name; a tap on it opens the adviser's page
        android.widget.TextView name = main.findViewById(R.id.teacher_name_one);
        assertTrue(waitFor(() -> name.length() > 0));
        assertTrue(texts(main.findViewById(R.id.investment_teacher_one)).contains(name.getText().toString()));
        // 王老师's card counts as 王老师's home page does: one viewpoint, and the users who follow 王老师 (this one among them)
        long fans = backend.store.users.values().stream().filter(u -> u.follows.contains(90001L)).count();
        assertEquals(java.util.Arrays.asList("王老师", "1", String.valueOf(fans)), java.util.Arrays.asList(name.getText().toString(),
                texts(main.findViewById(R.id.opinion_number_one)).get(0), texts(main.findViewById(R.id.rate_number_one)).get(0)));
        drainStarted();
        tap(main, R.id.investment_teacher_one);
        assertEquals(com.torsalio.ui.investment_counselor.ActivityConsultantHomePage.class.getName(), next().getComponent().getClassName());
        // the shortcut pager shows its entries; 模拟炒股 on its second page opens the simulated trading
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        idle(100);
        layOut(main);
        assertTrue(pager.getHeight() > 0);
        android.widget.GridView grid = null;
        View cell = null;
        for (int i = 0; cell == null && i < pager.getChildCount(); i++) {
            grid = (android.widget.GridView) pager.getChildAt(i);
            for (int k = 0; cell == null && k < grid.getChildCount(); k++) {
                if (texts(grid.getChildAt(k)).contains("模拟炒股")) cell = grid.getChildAt(k);
            }
        }
        assertNotNull(cell);
        assertTrue(cell.isShown() && cell.getHeight() >= 40 * main.getResources().getDisplayMetrics().density);
        drainStarted();
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        assertEquals(com.torsalio.ui.ActivityMoNiTrade.class.getName(), next().getComponent().getClassName());
        // A 精品课程 card holds its course; a finger on it opens that course, the free K线入门十讲, whose player gets its lecture's address
        View course = main.findViewById(R.id.ll_teach_course_ll_one);
        assertTrue(waitFor(() -> texts(course).contains("K线入门十讲")));
        layOut(main);
        scrollToTop(main.findViewById(R.id.fragment_home_scrollview), course);
        fingerTap(course);
        Intent router = next();
        assertEquals(501, router.getIntExtra("lessonid", 0));
        open(com.torsalio.ui.ActivityTeachBuffer.class, router);
        open(com.torsalio.ui.ActivityCourseDetails.class, next());
        assertEquals(java.util.Collections.singletonList("播放URL = http://127.0.0.1:" + (Backend.DEFAULT_PORT + 1) + "/media/501_1.mp4"),
                org.robolectric.shadows.ShadowLog.getLogsForTag("LivingRoomBaseActivity").stream().map(l -> l.msg).filter(m -> m.startsWith("播放URL")).collect(java.util.stream.Collectors.toList()));
        // A finger on a data-centre tile (阶段统计) opens its page, on the title's 消息 the message box
        View tile = main.findViewById(R.id.layout_data_centre_calendar), box = main.findViewById(R.id.fragment_home_title).findViewById(R.id.title_to_msgbox_layout);
        ((android.widget.ScrollView) main.findViewById(R.id.fragment_home_scrollview)).scrollTo(0, tile.getTop());
        fingerTap(tile);
        Intent page = next();
        Object config = page == null ? null : page.getSerializableExtra(com.torsalio.dao.web.WebEnterConfig.class.getSimpleName());
        assertTrue("tile " + tile.getWidth() + "x" + tile.getHeight() + ": " + page,
                config != null && ((com.torsalio.dao.web.WebEnterConfig) config).getWebUrl().endsWith("#/phasesSta"));
        fingerTap(box);
        Intent messages = next();
        assertTrue("消息 " + box.getWidth() + "x" + box.getHeight(), messages != null && messages.getComponent().getClassName().equals(com.torsalio.ui.ActivityMessageBox.class.getName()));
    }

    /** The home's 今日要闻 from the server are kept, so a next start's home shows them before it asks again;
     *  Each row is a finger high, and a finger on one opens its article; it lists the four it asks for. */
    @Test
    public void homeNewsKeptForNextStart() throws Exception {
        String first = "沪深两市震荡整理 银行板块走强";
        startFromLauncher();
        ActivityMain main = open(ActivityMain.class, null);
        ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_HOME);
        assertTrue(waitFor(() -> rowTexts(main.findViewById(R.id.list_view_news)).contains(first)));
        layOut(main); // Each row takes a finger, and a finger on one opens its article
        ViewGroup news = main.findViewById(R.id.list_view_news);
        assertEquals("今日要闻 " + rowTexts(news), 4, news.getChildCount());
        View row = null;
        for (int i = 0; i < news.getChildCount(); i++) {
            assertTrue("news row " + i + ": " + news.getChildAt(i).getHeight() + " px", news.getChildAt(i).getHeight() >= 40 * main.getResources().getDisplayMetrics().density);
            if (texts(news.getChildAt(i)).contains(first)) row = news.getChildAt(i);
        }
        assertNotNull(row);
        scrollToTop(main.findViewById(R.id.fragment_home_scrollview), row);
        layOut(main);
        drainStarted();
        fingerTap(row);
        Intent web = next();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        assertTrue(serverPage(((PublicPlamDao) web.getSerializableExtra("BUNDLE_WEB_DAO")).getUrl()).contains(first));
        startFromLauncher();
        ActivityMain again = open(ActivityMain.class, null);
        ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_HOME);
        tick(0); // the home is made; it asks for the news 500 ms later on the looper's clock, which stands still here
        java.util.List<String> kept = rowTexts(again.findViewById(R.id.list_view_news));
        assertTrue("the next start's home news: " + kept, kept.contains(first));
    }

    private static View visible(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = visible(g.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The home's new-year page opened logged out asks for a login; the lucky-bag page it then loads carries that login's token. */
    @Test
    public void newYearPageLoadsWithTheTokenOfItsLogin() throws Exception {
        com.torsalio.ui.ActivityNewYearLuckPage page = open(com.torsalio.ui.ActivityNewYearLuckPage.class,
                new Intent(app, com.torsalio.ui.ActivityNewYearLuckPage.class).putExtra("ENTER_TYPE", com.torsalio.ui.ActivityNewYearLuckPage.ENTER_TYPE_BANNER));
        tap(page, R.id.btn_check_new_year);
        Intent toLogin = next();
        loginNewUser();
        shadowOf(page).receiveResult(toLogin, 4103, toLogin); // the login screen's result for the page's request
        String token = FileUtil2.readInternalFile("LOGIN_USER_TOKEN");
        assertFalse(token.isEmpty());
        assertEquals(token, shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastAdditionalHttpHeaders().get("UserToken"));
    }
}

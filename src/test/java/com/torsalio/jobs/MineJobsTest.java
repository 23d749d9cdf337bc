package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.AppRunner;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityAbout;
import com.torsalio.ui.ActivityAboutUs;
import com.torsalio.ui.ActivityFeedback;
import com.torsalio.ui.ActivityMailList;
import com.torsalio.ui.ActivityMain;
import com.torsalio.ui.ActivityManagedBack;
import com.torsalio.ui.ActivityMaliListGuide;
import com.torsalio.ui.ActivityMoreSetting;
import com.torsalio.ui.ActivityMyMoneyAccount;
import com.torsalio.ui.ActivityWeb;
import com.torsalio.ui.coupons.ActivityCoupons;
import com.torsalio.ui.coupons.ActivityCouponsQuestionList;
import com.torsalio.ui.coupons.CanUseCouponFragment;
import com.torsalio.ui.coupons.UsedCouponFragment;
import com.torsalio.ui.moments.ActivityPublishMoment;
import com.torsalio.ui.web.ActivityMyServiceNew;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowBitmapFactory;

import backend.Store;

/** Coupons, points and sign-in, the Mine tab, my services, settings, about, feedback and the broker account link. */
public class MineJobsTest extends AppRunner {

    /** Left and come back to twice while its requests still connect, the Mine tab holds no connection once left again. */
    @Test
    public void mineTabLeftWhileConnectingKeepsNoConnection() throws Exception {
        loginNewUser();
        org.robolectric.android.controller.ActivityController<ActivityMain> screen =
                show(org.robolectric.Robolectric.buildActivity(ActivityMain.class, new Intent(app, ActivityMain.class)));
        ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_HOME);
        idle(100);
        ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_MINE);
        idle(1000);
        screen.pause().stop();
        idle(1000);
        List<?> open = org.robolectric.util.ReflectionHelpers.getField(backend, "sessions");
        int left = open.size();
        screen.restart().resume().pause().stop().restart().resume(); // reopened, left and reopened in a moment
        idle(1000);
        screen.pause().stop();
        assertTrue(open.size() + " connections, " + left + " before", waitFor(() -> open.size() == left));
    }

    /** The Mine tab's page (the other tabs' title bars hold views of the same ids). */
    private static View mineView(ActivityMain main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof com.torsalio.ui.FragmentOpen) return f.getView();
        throw new AssertionError("no Mine tab");
    }

    /** The Mine tab shows the logged-in user's profile card. */
    @Test
    public void mineTabShowsProfile() throws Exception {
        Store.User user = loginNewUser();
        user.nick = "价值猎手";
        ActivityMain main = mineTab();
        assertTrue(waitFor(() -> "价值猎手".equals(((TextView) main.findViewById(R.id.tv_user_nick)).getText().toString())));
    }

    /** Logged out, the Mine tab invites to log in; after the start its face holds the placeholder Picasso decoded. */
    @Test
    public void mineTabLoggedOut() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device, what is no image decodes to nothing
        startFromLauncher();
        ActivityMain main = mineTab();
        assertEquals("未登录", ((TextView) main.findViewById(R.id.tv_user_nick)).getText().toString());
        assertTrue(texts(main).contains("登录后享有更多特权"));
        ImageView face = mineView(main).findViewById(R.id.face_img);
        assertTrue("face: " + face.getDrawable(), waitFor(() -> face.getDrawable() instanceof BitmapDrawable && shadowOf(((BitmapDrawable)
                face.getDrawable()).getBitmap()).getDescription().contains("drawable/fragment_open_defaul_icon")));
    }

    /** The Mine tab's rows can be tapped; 我管理的 opens the back office, whose managed tab shows with its title bar. */
    @Test
    public void mineRowsAndManagedBackOffice() throws Exception {
        loginNewUser();
        ActivityMain main = mineTab();
        for (int row : new int[]{R.id.ll_personal_info, R.id.rl_account_layout, R.id.ll_coupons, R.id.rl_mine_strategy_layout,
                R.id.fragment_open_my_course, R.id.ll_head_nav_attention}) {
            tap(main, mineView(main).findViewById(row));
            assertNotNull(next());
        }
        tap(main, mineView(main).findViewById(R.id.ll_manager));
        Intent back = next();
        assertEquals(ActivityManagedBack.class.getName(), back.getComponent().getClassName());
        ActivityManagedBack office = open(ActivityManagedBack.class, back);
        android.widget.TabHost tabs = (android.widget.TabHost) office.findViewById(R.id.tabHost);
        tabs.setCurrentTab(1); // a device's TabHost selects the first tab as it is added; Robolectric's does not
        tabs.setCurrentTab(0);
        idle(300);
        assertEquals(office.getString(R.string.title_managed), ((TextView) office.findViewById(R.id.title_name)).getText().toString());
        tap(office, R.id.ll_nav_qa);
        assertNotNull(next());
    }

    /** The Mine tab's services entry opens my services: its courses are the course the user paid for (not another
     *  user's), its plans the plans the user paid for, with their target and stop loss in percent, its kits those of the
     *  service the user paid for; a finger on the course opens its details. */
    @Test
    public void myServicesListWhatTheUserPaidFor() throws Exception {
        Store.User other = backend.store.register("13700001161", "");
        Store.User me = loginNewUser();
        Object[] plan = {me.id, 299.0, 0, "稳健成长组合", 0L};
        synchronized (backend.store) { // paid by code, as the stand-in's payments stay unpaid
            backend.store.payOrders.put(backend.store.nextId(), new Object[]{me.id, 199.0, 1, "价值投资实战", 0L});
            backend.store.payOrders.put(backend.store.nextId(), new Object[]{other.id, 99.0, 1, "趋势交易策略", 0L});
            backend.store.payOrders.put(backend.store.nextId(), plan);
            backend.store.payOrders.put(backend.store.nextId(), new Object[]{me.id, 598.0, 1, "service 702", 0L});
        }
        ActivityMain main = mineTab();
        main.findViewById(R.id.rl_nav_service).performClick();
        Intent services = next();
        assertEquals(ActivityMyServiceNew.class.getName(), services.getComponent().getClassName());
        ActivityMyServiceNew screen = open(ActivityMyServiceNew.class, services);
        View[] tabs = new View[3];
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.torsalio.ui.FragmentMySerivesComb) tabs[0] = f.getView().findViewById(R.id.pull_view);
            if (f instanceof com.torsalio.ui.FragmentLiveRoomCourseArea) tabs[1] = f.getView();
            if (f instanceof com.torsalio.ui.FragmentMySerivesSilkBag) tabs[2] = f.getView();
        }
        assertTrue(waitFor(() -> rowTexts(tabs[1]).contains("价值投资实战")));
        assertTrue(!rowTexts(tabs[1]).contains("趋势交易策略") && !rowTexts(tabs[1]).contains("K线入门十讲"));
        PullToRefreshListView plans = (PullToRefreshListView) tabs[0];
        plans.setRefreshing();
        assertTrue(waitFor(() -> !plans.isRefreshing()));
        assertTrue(!rowTexts(plans).contains("稳健成长组合")); // not paid for yet
        synchronized (backend.store) {
            plan[2] = 1;
        }
        plans.setRefreshing();
        assertTrue(waitFor(() -> rowTexts(plans).contains("稳健成长组合") && rowTexts(plans).contains("10.00%") && rowTexts(plans).contains("5.00%")));
        assertTrue(rowTexts(plans).contains("三个月")); // its run, from the plan's last_run_days
        assertTrue(!texts((View) plans.getParent()).contains("暂无数据")); // Not with rows
        List<String> row = rowTexts(plans);
        org.junit.Assert.assertNotEquals(row.toString(), "运行中", row.get(row.indexOf("三个月") - 1)); // Labelled as a run length
        android.support.v4.view.ViewPager pages = screen.findViewById(R.id.viewpager);
        assertNotNull(pages.getAdapter());
        pages.setCurrentItem(1); // 我的锦囊
        assertTrue(waitFor(() -> rowTexts(screen).contains("李老师波段策略锦囊")));
        assertTrue(!rowTexts(screen).contains("王老师金股池锦囊"));
        assertTrue(!texts(tabs[2]).contains("暂无数据")); // Not with rows
        drainStarted(); // The paid kit opens its page with its content
        assertTrue(AdviserJobsTest.clickText(screen.getWindow().getDecorView(), "李老师波段策略锦囊"));
        String page = AdviserJobsTest.webPage(open(ActivityWeb.class, next()));
        assertTrue(page, page.contains("李老师波段策略锦囊") && !page.contains("购买后可查看完整内容"));
        drainStarted(); // A finger on 我的课程's tab, then on the bought course, opens that course's details
        fingerTap(((android.view.ViewGroup) ((android.view.ViewGroup) screen.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(3));
        assertTrue(waitFor(() -> { // the frames a device draws while the pager slides there
            pages.computeScroll();
            return pages.getCurrentItem() == 3 && pages.getScrollX() == 3 * pages.getWidth();
        }));
        fingerTap(SearchJobsTest.row(screen, ((PullToRefreshListView) tabs[1].findViewById(R.id.pull_view)).getRefreshableView(), "价值投资实战"));
        Intent details = next();
        assertNotNull("nothing opened: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), details);
        org.robolectric.android.controller.ActivityController<com.torsalio.ui.ActivityCourseDetails> player = show(org.robolectric.Robolectric.buildActivity(com.torsalio.ui.ActivityCourseDetails.class, details));
        com.torsalio.ui.ActivityCourseDetails course = player.get(); // its controller turns it below as a phone does
        idle(200);
        assertTrue(texts(course).contains("价值投资实战"));
        layOut(course); // Its video and title on a phone's screen (1920 px), and a finger on 返回 closes it
        for (int id : new int[]{R.id.video_view, R.id.course_title, R.id.video_back}) {
            View v = course.findViewById(id);
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            assertTrue(v.getHeight() + " px high at y " + at[1], v.getHeight() > 0 && at[1] + v.getHeight() <= 1920);
        }
        View video = course.findViewById(R.id.video_view), pager = course.findViewById(R.id.activity_living_content);
        int pagerHigh = pager.getHeight(); // A finger on 全屏, turned as a phone turns: the same screen, its video over the whole window
        fingerTap(course.findViewById(R.id.btn_full_screen));
        idle(100); // the click comes in its own turn of the looper
        android.content.res.Configuration upright = turn(player);
        org.junit.Assert.assertSame("the turn made a new screen", course, player.get());
        int[] at = new int[2];
        video.getLocationOnScreen(at);
        assertEquals("video at", "0,0 1920x1080", at[0] + "," + at[1] + " " + video.getWidth() + "x" + video.getHeight());
        fingerTap(course.findViewById(R.id.video_back)); // 返回 leaves full screen, turned back: the 200 dp video, the pager as high as before
        idle(100);
        player.configurationChange(upright);
        layOut(course);
        assertEquals("video, pager", "600, " + pagerHigh, video.getHeight() + ", " + pager.getHeight());
        // 参与互动 and 打赏 under the details' list, a finger's height (40 dp) on the screen
        View join = course.findViewById(R.id.fragment_public_course_participant_interaction);
        for (View v : new View[]{join, course.findViewById(R.id.fragment_public_course_reward)}) {
            v.getLocationOnScreen(at);
            assertTrue(v.getHeight() + " px high at y " + at[1], v.getHeight() >= 120 && at[1] + v.getHeight() <= 1920);
        }
        drainStarted(); // and a finger on 参与互动 opens the post screen with the course as its topic
        fingerTap(join);
        String typed = ((TextView) open(ActivityPublishMoment.class, next()).findViewById(R.id.input_edit_text)).getText().toString();
        assertTrue(typed, typed.contains("#价值投资实战#"));
        fingerTap(course.findViewById(R.id.video_back));
        assertTrue(waitFor(course::isFinishing));
    }

    /** A new user's empty lists say so, the wallet (no fund flow) and my services' 我的计划,
     *  我的锦囊 and 我的服务 (nothing paid for) with 暂无数据. */
    @Test
    public void newUsersEmptyWalletAndServicesShowNoData() throws Exception {
        loginNewUser();
        ActivityMain main = mineTab();
        tap(main, mineView(main).findViewById(R.id.rl_account_layout)); // 我的账户 opens the wallet
        ActivityMyMoneyAccount wallet = open(ActivityMyMoneyAccount.class, next());
        waitFor(() -> texts(wallet).contains("暂无数据"));
        assertTrue("wallet: " + texts(wallet), texts(wallet).contains("暂无数据"));
        main.findViewById(R.id.rl_nav_service).performClick();
        ActivityMyServiceNew screen = open(ActivityMyServiceNew.class, next());
        List<android.support.v4.app.Fragment> tabs = new ArrayList<>(screen.getSupportFragmentManager().getFragments());
        tabs.removeIf(f -> !(f instanceof com.torsalio.ui.FragmentMySerivesComb || f instanceof com.torsalio.ui.FragmentMySerivesSilkBag
                || f instanceof com.torsalio.ui.FragmentMySerivesInvesSerives));
        assertEquals(3, tabs.size());
        for (android.support.v4.app.Fragment f : tabs) {
            waitFor(() -> texts(f.getView()).contains("暂无数据"));
            assertTrue(f.getClass().getSimpleName() + ": " + texts(f.getView()), texts(f.getView()).contains("暂无数据"));
        }
        // 我的课程, with no course paid for, says so once
        PullToRefreshListView list = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.torsalio.ui.FragmentLiveRoomCourseArea).findFirst().get().getView().findViewById(R.id.pull_view);
        list.setRefreshing();
        assertTrue(waitFor(() -> !list.isRefreshing()));
        assertEquals(texts(list).toString(), 1, java.util.Collections.frequency(texts(list), "暂无数据"));
    }

    /** Settings clears the cache after the user confirms, and opens feedback and about. */
    @Test
    public void settingsClearCacheAndEntries() throws Exception {
        File junk = new File(app.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        loginNewUser();
        ActivityMain main = mineTab();
        tap(main, mineView(main).findViewById(R.id.iv_setting)); // the Mine tab's title bar opens settings
        Intent opened = next();
        assertEquals(ActivityMoreSetting.class.getName(), opened.getComponent().getClassName());
        ActivityMoreSetting settings = open(ActivityMoreSetting.class, opened);
        tap(settings, R.id.cache_size_ll);
        PopupWindow confirm = shadowOf(app).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.confirm_btn).performClick();
        assertTrue(waitFor(() -> !junk.exists()));

        tap(settings, R.id.ll_feedback);
        assertEquals(ActivityFeedback.class.getName(), next().getComponent().getClassName());
        tap(settings, R.id.ll_aboutUs);
        assertEquals(ActivityAboutUs.class.getName(), next().getComponent().getClassName());
        tap(settings, R.id.out_login_layout); // the log-out row has a size and its word
    }

    /** About us shows the customer service phone from the server's configuration. */
    @Test
    public void aboutShowsServicePhone() throws Exception {
        ActivityAboutUs about = open(ActivityAboutUs.class, null);
        assertTrue(waitFor(() -> "400-000-0001".equals(((TextView) about.findViewById(R.id.cutomer_phone_number)).getText().toString())));
        tap(about, R.id.activity_about_publick_signal); // 微信公众号 copies the account's name
        android.content.ClipboardManager clip = (android.content.ClipboardManager) about.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertTrue(clip.hasPrimaryClip());
        assertEquals(about.getString(R.string.app_name), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The company's pages, turned with the phone: one page shows, the company's, with its address. */
    @Test
    public void aboutPagesAfterATurn() throws Exception {
        org.robolectric.android.controller.ActivityController<ActivityAbout> screen = show(org.robolectric.Robolectric.buildActivity(ActivityAbout.class));
        idle(200);
        turn(screen);
        idle(200);
        android.view.ViewGroup pages = screen.get().findViewById(R.id.center_layout);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < pages.getChildCount(); i++)
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE)
                shown.add(shadowOf((android.webkit.WebView) pages.getChildAt(i)).getLastLoadedUrl());
        assertEquals(Arrays.asList("http://www.company.example/ciApp/gsjs/index"), shown);
    }

    /** Feedback reaches the server and the screen closes. */
    @Test
    public void feedbackIsSent() throws Exception {
        Store.User user = loginNewUser();
        ActivityFeedback feedback = open(ActivityFeedback.class, null);
        ((EditText) feedback.findViewById(R.id.edt_feedback_content)).setText("行情刷新再快一点");
        layOut(feedback); // 提交 once, in the title over the input
        assertEquals(1, java.util.Collections.frequency(texts(feedback), "提交"));
        int[] title = new int[2], input = new int[2];
        feedback.findViewById(R.id.title_name).getLocationInWindow(title);
        feedback.findViewById(R.id.edt_feedback_content).getLocationInWindow(input);
        assertTrue(input[1] >= title[1] + feedback.findViewById(R.id.title_name).getHeight());
        tap(feedback, R.id.rl_more_setting);
        assertTrue(waitFor(feedback::isFinishing));
        assertTrue(backend.store.feedback.stream().anyMatch(f -> f[0].equals(String.valueOf(user.id)) && f[1].equals("行情刷新再快一点")));
    }

    /** The contacts entry (guide, then list) shows the phone contacts who have accounts. */
    @Test
    public void contactsShowFriendsWithAccounts() throws Exception {
        loginNewUser();
        Store.User friend = backend.store.register("13700000001", "");
        if (friend == null) friend = backend.store.usersByAccount.get("13700000001"); // registered by an earlier test
        friend.nick = "老同学";
        // The phone's address book (a device feature) holds the friend, saved with the country code, and a number with no account.
        RoboCursor phones = new RoboCursor();
        phones.setColumnNames(java.util.Arrays.asList(ContactsContract.CommonDataKinds.Phone.NUMBER));
        phones.setResults(new Object[][]{{"+86 137 0000 0001"}, {"13900000000"}});
        shadowOf(app.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phones);
        drainStarted();

        ActivityMaliListGuide guide = open(ActivityMaliListGuide.class, null);
        guide.findViewById(R.id.btn_next).performClick();
        Intent list = next();
        assertEquals(ActivityMailList.class.getName(), list.getComponent().getClassName());
        ActivityMailList contacts = open(ActivityMailList.class, list);
        ListView view = (ListView) contacts.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> view.getAdapter().getCount() == 1));
        assertEquals("老同学", ((TextView) view.getAdapter().getView(0, null, view).findViewById(R.id.tv_name)).getText().toString());
    }

    /** The Mine tab's open-an-account entry opens the broker's account page. */
    @Test
    public void brokerAccountPageOpens() throws Exception {
        ActivityMain main = mineTab();
        idle(300);
        main.findViewById(R.id.stock_account_layout).performClick();
        Intent web = next();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        PublicPlamDao page = (PublicPlamDao) web.getSerializableExtra("BUNDLE_WEB_DAO");
        assertEquals("http://www.broker.example/open", page.getUrl());
    }

    /** The coupon screen lists the user's unused coupons under usable, a used one under history; ? opens the FAQ. */
    @Test
    public void couponsUsableAndHistory() throws Exception {
        Store.User u = loginNewUser();
        Store.Coupon fresh = new Store.Coupon(), spent = new Store.Coupon(); // held by the user (test only)
        fresh.id = 1;
        fresh.name = "新人专享券";
        fresh.value = 50;
        fresh.stopTime = 20991231235959L;
        spent.id = 2;
        spent.name = "课程抵用券";
        spent.value = 20;
        spent.stopTime = 20991231235959L;
        spent.used = true;
        backend.store.coupons.put(u.id, new ArrayList<>(Arrays.asList(fresh, spent)));
        ActivityCoupons a = open(ActivityCoupons.class, new Intent(app, ActivityCoupons.class).putExtra(ActivityCoupons.USER_ID, (int) u.id));
        View usable = null, history = null;
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CanUseCouponFragment) usable = f.getView();
            if (f instanceof UsedCouponFragment) history = f.getView();
        }
        View canUse = usable, used = history;
        assertTrue(waitFor(() -> rowTexts(canUse).contains("新人专享券") && rowTexts(used).contains("课程抵用券")));
        assertTrue(rowTexts(canUse).contains("50") && !rowTexts(canUse).contains("课程抵用券"));
        assertTrue(!rowTexts(used).contains("新人专享券"));
        a.findViewById(R.id.image_one).performClick();
        ActivityCouponsQuestionList faq = open(ActivityCouponsQuestionList.class, next());
        assertTrue(rowTexts(faq).contains("优惠券如何使用？"));
    }

    /** The sign-in prompt (posting a moment) shows until the backend holds a sign-in of today. */
    @Test
    public void signInPromptFollowsTodaysSignIn() throws Exception {
        Store.User u = loginNewUser();
        List<String> days = new ArrayList<>();
        days.add(LocalDate.now().minusDays(1).toString()); // signed in yesterday only (test only)
        backend.store.signIns.put(u.id, days);
        int[] answered = {0};
        com.torsalio.navigation.HttpManager.getRequestQueue().addRequestFinishedListener(r -> {
            if (r.getUrl().endsWith("/score/sign_record")) answered[0]++;
        });
        ActivityPublishMoment notToday = open(ActivityPublishMoment.class, null);
        assertTrue(waitFor(() -> answered[0] == 1));
        assertEquals(View.VISIBLE, notToday.findViewById(R.id.ll_sign).getVisibility());
        ActivityMain main = mineTab();
        tap(main, mineView(main).findViewById(R.id.ll_sign_state)); // 签到 opens the server's sign page for this user
        String url = ((com.torsalio.dao.web.WebEnterConfig) next().getSerializableExtra(com.torsalio.dao.web.WebEnterConfig.class.getSimpleName())).getWebUrl();
        String html = serverPage(url);
        assertTrue(html, html.contains("已签到2天") && html.contains("积分1"));
        assertTrue(backend.store.signIns.get(u.id).contains(LocalDate.now().toString()));
        ActivityPublishMoment today = open(ActivityPublishMoment.class, null);
        assertTrue(waitFor(() -> today.findViewById(R.id.ll_sign).getVisibility() == View.GONE));
    }

    /** Once the user's only usable coupon is used, a pull-down on the usable list no longer shows it. */
    @Test
    public void usableCouponsPullDownDropsUsedOne() throws Exception {
        Store.User u = loginNewUser();
        Store.Coupon coupon = new Store.Coupon(); // held by the user (test only)
        coupon.id = 1;
        coupon.name = "新人专享券";
        coupon.value = 50;
        coupon.stopTime = 20991231235959L;
        backend.store.coupons.put(u.id, new ArrayList<>(Arrays.asList(coupon)));
        ActivityCoupons a = open(ActivityCoupons.class, new Intent(app, ActivityCoupons.class).putExtra(ActivityCoupons.USER_ID, (int) u.id));
        PullToRefreshListView usable = a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CanUseCouponFragment)
                .findFirst().get().getView().findViewById(R.id.pull_list_view);
        assertTrue(waitFor(() -> rowTexts(usable).contains("新人专享券")));
        synchronized (backend.store) {
            coupon.used = true;
        }
        usable.setRefreshing();
        assertTrue(waitFor(() -> !usable.isRefreshing()));
        assertTrue(rowTexts(usable).toString(), !rowTexts(usable).contains("新人专享券"));
    }
}

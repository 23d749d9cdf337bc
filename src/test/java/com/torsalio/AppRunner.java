package com.torsalio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.navigation.UiListenerRegistry;
import com.torsalio.ui.ActivityInitData;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityLoginAndRegister;
import com.torsalio.ui.ActivityMain;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import backend.Store;

/**
 * Base of the job tests: the app as it runs after its start (permissions granted, App.init() done as
 * ActivityInitData does it), with the backend stand-in running in the same process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRunner {
    protected Application app;
    protected Backend backend;

    @Before
    public void startApp() throws Exception {
        backend = Backend.start(Backend.DEFAULT_PORT);
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
        App.getApp().init();
        // As at a new start, no screen listens for logins yet: an earlier test's home screens (never destroyed) heard
        // this test's login, and their IM sign-in's token refresh rewrote the token file while a new main screen read it.
        UiListenerRegistry.instance = null;
        // and an earlier test's push subscriptions end with its process: its connection, open here still, would take this test's letters
        backend.push("dist.public.pubmessage", null, s -> { s.pushIds.clear(); return false; });
    }

    /**
     * Takes this test's screens off the window manager: an answer or image that lands after the test (from a thread
     * of the app or a library) would otherwise lay them out in the next test's set-up, before it has an application.
     */
    @After
    public void closeScreens() {
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) windows.removeView(windows.getRootView(name), true);
    }

    /** From Mine, 我的服务 (fingers on the entry, the tab and the service's row) opens the paid service's home (王老师金股池), shown on
     *  its 互动 tab (Robolectric's TabHost keeps its tabs out of the tab bar, so no finger reaches them). */
    protected com.torsalio.ui.investservice.HudongFragment hudongTab(ActivityMain main) throws Exception {
        drainStarted();
        layOut(main);
        fingerTap(main.findViewById(R.id.rl_nav_service));
        com.torsalio.ui.web.ActivityMyServiceNew mine = open(com.torsalio.ui.web.ActivityMyServiceNew.class, next());
        layOut(mine);
        fingerTap(((ViewGroup) ((ViewGroup) mine.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(2)); // 我的服务
        idle(600);
        mine.findViewById(R.id.viewpager).computeScroll(); // a frame drawn once its page slid in
        View[] rows = new View[1];
        for (android.support.v4.app.Fragment f : mine.getSupportFragmentManager().getFragments())
            if (f instanceof com.torsalio.ui.FragmentMySerivesInvesSerives) rows[0] = f.getView().findViewById(R.id.pull_view);
        assertTrue(waitFor(() -> rowTexts(rows[0]).contains("王老师金股池")));
        layOut(mine);
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) rows[0]).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains("王老师金股池")) fingerTap(list.getChildAt(i));
        com.torsalio.ui.ActivityInvestManager home = open(com.torsalio.ui.ActivityInvestManager.class, next());
        assertTrue(waitFor(() -> texts(home).contains("普通聊天")));
        ((android.widget.TabHost) home.findViewById(R.id.tabHost)).setCurrentTab(4); // 互动
        idle(200);
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof com.torsalio.ui.investservice.HudongFragment) return (com.torsalio.ui.investservice.HudongFragment) f;
        throw new AssertionError("no 互动 tab");
    }

    /** Opens the main screen on its Mine tab, as a user taps it. */
    protected ActivityMain mineTab() throws InterruptedException {
        ActivityMain main = open(ActivityMain.class, null);
        // A device's TabHost selects the first tab as it is added; Robolectric's does not.
        ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_HOME);
        idle(100); // the home page in place, so choosing Mine hides it, as a finger's second tap does
        ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_MINE);
        idle(300);
        drainStarted();
        return main;
    }

    /** Opens a screen as the app does (created, started, resumed, shown) and lets it work for a moment. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        if (intent == null) intent = new Intent(app, type);
        T activity = show(Robolectric.buildActivity(type, intent)).get();
        idle(200);
        return activity;
    }

    /** Opens the live-room router for an adviser's room, as the live list starts it. */
    protected com.torsalio.ui.ActivityLivePlayerBuffer openRoomRouter(int id) throws InterruptedException {
        com.torsalio.dao.PlayRoomDao room = new com.torsalio.dao.PlayRoomDao();
        room.setLiveID(id);
        room.setServiceId(id);
        return open(com.torsalio.ui.ActivityLivePlayerBuffer.class, new Intent(app, com.torsalio.ui.ActivityLivePlayerBuffer.class)
                .putExtra(com.torsalio.ui.ActivityLivePlayerBuffer.ENTER_TYPE, com.torsalio.ui.ActivityLivePlayerBuffer.TYPE_LIVING)
                .putExtra(com.torsalio.dao.PlayRoomDao.class.getSimpleName(), room));
    }

    /**
     * Takes a screen through setup()'s steps, but shows it without setup()'s run of the main looper until
     * nothing is due: that run never ends while a view re-posts itself until its time is up (a pull-to-refresh
     * header scrolling back) on a clock that stands still. The caller steps the looper by time (idle, waitFor).
     */
    protected static <T extends Activity> ActivityController<T> show(ActivityController<T> screen) {
        T activity = screen.create().start().postCreate(null).resume().get();
        activity.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        ReflectionHelpers.setField(activity, "mDecor", activity.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(activity, "makeVisible");
        return screen.topActivityResumed(true);
    }

    /**
     * Turns the phone to landscape as a user does (640x360 dp) and lays the screen out on the turned 1920x1080 px window;
     * returns the upright configuration, for the turn back. (setQualifiers("+land") would run the looper until nothing is
     * due, which a list scrolling back behind never lets end on a clock that stands still.)
     */
    protected static android.content.res.Configuration turn(ActivityController<? extends Activity> screen) {
        android.content.res.Configuration upright = new android.content.res.Configuration(screen.get().getResources().getConfiguration()),
                turned = new android.content.res.Configuration(upright);
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = 640;
        turned.screenHeightDp = 360;
        screen.configurationChange(turned);
        View root = screen.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        return upright;
    }

    /** Waits for the latest dialog, a share sheet, to show with this target among its cells. */
    protected boolean sheetShows(String target) throws InterruptedException {
        return waitFor(() -> {
            android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return sheet != null && sheet.isShowing() && rowTexts(sheet.getWindow().getDecorView()).contains(target);
        });
    }

    /** Runs the main looper for a while, letting the app's threads and the backend answer. */
    protected void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            tick(10);
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        tick(0);
    }

    /**
     * Runs the tasks the main looper has due, then moves its clock on as time passes on a device. At most
     * 1000 a turn: a scroller that re-posts itself until its time is up (pull-to-refresh) would otherwise
     * keep idle() running for ever on a clock that stands still.
     */
    public static void tick(long millis) {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int n = 0; n < 1000 && !looper.isIdle(); n++) looper.runOneTask();
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(millis));
    }

    /** The backend's handlers of this service by message number, for a test to swap one and put it back after. */
    @SuppressWarnings("unchecked")
    protected java.util.Map<Integer, Backend.Handler> handlers(String service) {
        return ((java.util.Map<String, java.util.Map<Integer, Backend.Handler>>) ReflectionHelpers.getField(backend, "handlers")).get(service);
    }

    /** Runs the main looper until the condition holds (or 10 s pass); returns whether it held. */
    protected boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            tick(20); // the clock moves on, so delayed posts come due
            if (check(condition)) return true;
            Thread.sleep(20);
        }
        return check(condition);
    }

    /** The backend changes its store under the store's lock, so conditions on it are read under that lock. */
    private boolean check(BooleanSupplier condition) {
        synchronized (backend.store) {
            return condition.getAsBoolean();
        }
    }

    /**
     * Logs in as a new user the way a user does: the login screen's phone + SMS code form (the code is
     * read from the backend, which "sends" it), then the screen's own success path stores the login
     * (IS_LOGIN, LOGIN_USERID, token, App's UserInfoDao) and closes. Returns the backend's user.
     */
    protected Store.User loginNewUser() throws InterruptedException {
        int n = backend.store.users.size();
        String phone;
        do phone = String.format("139%08d", ++n); while (backend.store.usersByAccount.containsKey(phone));
        return login(phone);
    }

    /** Logs in with a phone (a new one registers) by the login screen's phone + SMS code form, as loginNewUser does. */
    protected Store.User login(final String p) throws InterruptedException {
        ActivityController<ActivityLoginAndRegister> screen =
                show(Robolectric.buildActivity(ActivityLoginAndRegister.class, new Intent(app, ActivityLoginAndRegister.class)));
        ActivityLoginAndRegister login = screen.get();
        idle(200);
        ((EditText) login.findViewById(R.id.phone_text)).setText(p);
        synchronized (backend.store) {
            backend.store.smsCodes.remove(p); // an earlier login's code: the one this login's SMS brings is read
        }
        login.findViewById(R.id.verification_btn).performClick();
        waitFor(() -> backend.store.smsCodes.containsKey(p));
        ((EditText) login.findViewById(R.id.check_code)).setText(backend.store.smsCodes.get(p));
        login.findViewById(R.id.submit_btn).performClick();
        if (!waitFor(login::isFinishing)) throw new AssertionError("login of " + p + " did not finish");
        screen.pause().stop().destroy(); // the system ends a finished screen (its WeChat receiver goes with it)
        return backend.store.usersByAccount.get(p);
    }

    /**
     * Starts the app from its launcher screen as on a first start (the agreement accepted), until it
     * routes on: the security tables it downloads are then in the app's cache, as after a real start.
     */
    protected void startFromLauncher() throws InterruptedException {
        open(ActivityInitData.class, null);
        for (int i = 0; i < 200; i++) {
            idle(50);
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (d instanceof android.app.AlertDialog && d.isShowing()) {
                ((android.app.AlertDialog) d).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            }
            if (nextStarted() != null) return;
        }
        throw new AssertionError("the start screen did not route on");
    }

    /**
     * The texts of every row the lists under a view hold (ListView and RecyclerView rows, each made by
     * the list's own adapter), whether or not the test screen had room to lay them out.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static List<String> rowTexts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof android.widget.AdapterView && ((android.widget.AdapterView) v).getAdapter() != null) {
            android.widget.Adapter a = ((android.widget.AdapterView) v).getAdapter();
            for (int i = 0; i < a.getCount(); i++) collect(a.getView(i, null, (ViewGroup) v), out);
        } else if (v instanceof android.support.v7.widget.RecyclerView && ((android.support.v7.widget.RecyclerView) v).getAdapter() != null) {
            android.support.v7.widget.RecyclerView.Adapter a = ((android.support.v7.widget.RecyclerView) v).getAdapter();
            for (int i = 0; i < a.getItemCount(); i++) {
                android.support.v7.widget.RecyclerView.ViewHolder h = a.createViewHolder((ViewGroup) v, a.getItemViewType(i));
                a.bindViewHolder(h, i);
                collect(h.itemView, out);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(rowTexts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    protected static List<String> rowTexts(Activity a) {
        return rowTexts(a.getWindow().getDecorView());
    }

    /** Scrolls the scroll view until the view, one of its descendants, stands at its top, as a finger's swipe brings it up. */
    protected static void scrollToTop(ViewGroup scroll, View v) {
        android.graphics.Rect at = new android.graphics.Rect();
        scroll.offsetDescendantRectToMyCoords(v, at);
        scroll.scrollTo(0, at.top);
    }

    /** Lays the screen out at a phone's size (1080x1920 px), as a device does before the user sees it. */
    protected static void layOut(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Lays the screen out at a phone's size and checks that the list laid out each of its rows within its own height. */
    protected static void assertAllRowsLaidOut(Activity a, android.support.v7.widget.RecyclerView list) {
        layOut(a);
        int rows = list.getAdapter().getItemCount();
        if (list.getChildCount() != rows || list.getChildAt(rows - 1).getBottom() > list.getHeight())
            throw new AssertionError("list " + list.getHeight() + " px, " + list.getChildCount() + " of " + rows + " rows laid out");
    }

    /**
     * Taps a view as a user does: once the screen is laid out, the view must be shown, about a finger's
     * size (40dp) high and wide, and carry a word (or the icon the code sets); then it is clicked.
     */
    protected static void tap(Activity a, View v) {
        assertFingerSize(a, v);
        String name = a.getResources().getResourceEntryName(v.getId());
        boolean icon = v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null;
        if (texts(v).isEmpty() && !icon) throw new AssertionError(name + " shows no word");
        v.performClick();
    }

    /** Once the screen is laid out, the view is shown and about a finger's size (40dp) high and wide. */
    protected static void assertFingerSize(Activity a, View v) {
        layOut(a);
        float dp = a.getResources().getDisplayMetrics().density;
        if (!v.isShown() || v.getHeight() < 40 * dp || v.getWidth() < 40 * dp)
            throw new AssertionError(a.getResources().getResourceEntryName(v.getId()) + " can't be tapped: " + v.getWidth() + "x" + v.getHeight() + (v.isShown() ? "" : ", not shown"));
    }

    protected static void tap(Activity a, int id) {
        tap(a, a.findViewById(id));
    }

    /** A finger's touch down and up at the middle of a laid-out view, sent from its window's root view as a screen sends it. */
    protected static void fingerTap(View v) {
        fingerTap(v, v.getHeight() / 2f);
    }

    /** A finger's touch down and up at a laid-out view's middle across, y px below its top edge. */
    protected static void fingerTap(View v, float y) {
        ViewGroup root = (ViewGroup) v.getRootView();
        android.graphics.Rect at = new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight());
        root.offsetDescendantRectToMyCoords(v, at);
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, at.centerX(), at.top + y, 0));
    }

    /** A finger near the top edge of a room's first tab opens its menu (these entries, 全部提问 the second), each row a
     *  finger's height (40 dp or more); a finger on 全部提问 picks it, and the tab then reads it. */
    protected void pickAllQuestions(View firstTab, String... entries) throws InterruptedException {
        float dp = firstTab.getResources().getDisplayMetrics().density;
        fingerTap(firstTab, 6 * dp);
        idle(100); // the view's click comes in its own turn of the looper
        android.widget.PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        org.junit.Assert.assertTrue("the first tab opens no menu", menu != null && menu.isShowing()
                && rowTexts(menu.getContentView()).equals(java.util.Arrays.asList(entries)));
        android.widget.ListView rows = menu.getContentView().findViewById(R.id.pop_for_list_listview);
        for (int i = 0; i < rows.getCount(); i++)
            org.junit.Assert.assertTrue("menu row " + i + " is " + rows.getChildAt(i).getHeight() + " px", rows.getChildAt(i).getHeight() >= 40 * dp);
        fingerTap(rows.getChildAt(1));
        org.junit.Assert.assertTrue(waitFor(() -> texts(firstTab).contains("全部提问") && !menu.isShowing()));
    }

    /** Gives the private live room's code window (the latest popup, once it shows) the code, and a finger on 进入直播间. */
    protected void enterRoomCode(String code) throws InterruptedException {
        org.junit.Assert.assertTrue("no code window", waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing()));
        View window = shadowOf(app).getLatestPopupWindow().getContentView();
        ((EditText) window.findViewById(R.id.pass_text)).setText(code);
        fingerTap(window.findViewById(R.id.into_live_room));
    }

    /** The next screen the app started, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the next screen the app starts and returns its intent (null if none comes). */
    protected Intent next() throws InterruptedException {
        final Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = nextStarted()) != null);
        return found[0];
    }

    /** Forgets the screens started so far. */
    protected void drainStarted() {
        while (nextStarted() != null) {
        }
    }

    /** The page at an address, as its server sends it (the host renders no pages). */
    protected static String serverPage(String url) throws Exception {
        try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            return page.next();
        }
    }

    /** The id names of a group's children, in order. */
    protected static List<String> childNames(ViewGroup g) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) out.add(g.getResources().getResourceEntryName(g.getChildAt(i).getId()));
        return out;
    }

    /** The texts of the visible text views under a view, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    protected static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}

package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torsalio.AppRunner;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityLoginAndRegister;
import com.torsalio.ui.ActivityMain;
import com.torsalio.ui.ActivityMarketNews;
import com.torsalio.ui.ActivitySelection;
import com.torsalio.ui.ActivityStockInfoReNew;

import org.junit.Test;

import backend.Store;

/** The self-selected stocks: view, add and remove, edit, their news. */
public class SelfSelectJobsTest extends AppRunner {
    private static final int SH_STOCK = 1 << 16 | 1;

    private ActivityStockInfoReNew openStock() throws Exception {
        // the extras ActivityNavigator.startStockInfo gives
        android.content.Intent intent = new android.content.Intent(app, ActivityStockInfoReNew.class);
        intent.putExtra("name", "浦发银行");
        intent.putExtra("code", "600000");
        intent.putExtra("market", String.valueOf(SH_STOCK));
        ActivityStockInfoReNew a = open(ActivityStockInfoReNew.class, intent);
        waitFor(() -> texts(a).contains("7.21"));
        return a;
    }

    private static boolean holds(Store.User u, long code) {
        return u.selfSelect.stream().anyMatch(e -> e[0] == code && e[1] == SH_STOCK);
    }

    /** A logged-in user adds a stock to self-select from its screen, and removes it again. */
    @Test
    public void addAndRemoveSelfSelect() throws Exception {
        startFromLauncher(); // the screen knows its self-select stocks by the downloaded security tables
        Store.User me = loginNewUser();
        ActivityStockInfoReNew a = openStock();
        a.findViewById(R.id.linear_attention).performClick();
        assertTrue(waitFor(() -> holds(me, 600000) && texts(a).contains("取消自选")));
        idle(300); // the screen takes the next toggle once the server's answer is in
        a.findViewById(R.id.linear_attention).performClick();
        assertTrue(waitFor(() -> !holds(me, 600000) && texts(a).contains("自选")));
    }

    /** The self-select page of the Market tab lists the user's stocks with their prices; a row opens its quote. */
    @Test
    public void selfSelectPageListsStocks() throws Exception {
        startFromLauncher();
        Store.User me = loginNewUser();
        ActivityStockInfoReNew a = openStock();
        a.findViewById(R.id.linear_attention).performClick();
        assertTrue(waitFor(() -> holds(me, 600000)));
        ActivityMain main = selfSelectPage();
        assertTrue(waitFor(() -> texts(main.findViewById(R.id.listView_selection)).contains("浦发银行")));
        // the index bar opens its time-sharing chart above the list; the list stays on the screen
        assertTrue(waitFor(() -> !texts(main.findViewById(R.id.market_info_view)).isEmpty()));
        tap(main, R.id.market_info_view);
        layOut(main);
        View chart = main.findViewById(R.id.fragment_fenshi_line_chart_layout), list = main.findViewById(R.id.listView_selection);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        assertTrue(chart.isShown() && chart.getHeight() > 0);
        assertTrue("list at " + at[1], list.getHeight() > 0 && at[1] < 1920 / 2);
        tap(main, R.id.tab_tv_new_price); // sorts by the latest price
        drainStarted();
        ((ListView) main.findViewById(R.id.listView_selection)).performItemClick(null, 0, 0);
        ActivityStockInfoReNew quote = open(ActivityStockInfoReNew.class, next());
        assertEquals("浦发银行 600000", ((TextView) quote.findViewById(R.id.title_name)).getText().toString()); // the one title bar: name and code
    }

    /** The Market tab's self-select page, as a user opens it. */
    private ActivityMain selfSelectPage() throws Exception {
        ActivityMain main = open(ActivityMain.class, null);
        ActivityMain.tabHost.setCurrentTab(0); // Robolectric's TabHost does not select the first tab on addTab
        ActivityMain.tabHost.setCurrentTab(1);
        idle(200);
        ((TabLayout) main.findViewById(R.id.fragment_market_tab)).getTabAt(0).select();
        return main;
    }

    /** The edit screen lists the self-selected stocks; deleting the checked ones removes them on the server. */
    @Test
    public void editListDeletesChecked() throws Exception {
        startFromLauncher();
        Store.User me = loginNewUser();
        ActivityStockInfoReNew a = openStock();
        a.findViewById(R.id.linear_attention).performClick();
        assertTrue(waitFor(() -> holds(me, 600000)));
        ActivitySelection edit = open(ActivitySelection.class, null); // as ActivityNavigator.startSelection
        assertTrue(rowTexts(edit).contains("浦发银行"));
        edit.findViewById(R.id.activity_selection_all).performClick();
        edit.findViewById(R.id.delete_btn).performClick();
        assertTrue(waitFor(() -> !holds(me, 600000)));
    }

    /** 编辑 from the Market tab, for a user who holds no stock, says 暂无数据 and offers no 删除 or 全选. */
    @Test
    public void emptyEditListOffersNoDelete() throws Exception {
        loginNewUser();
        ActivityMain main = selfSelectPage();
        drainStarted();
        tap(main, main.findViewById(R.id.fragment_market_title).findViewById(R.id.title_edit_select));
        ActivitySelection edit = open(ActivitySelection.class, next());
        layOut(edit);
        assertTrue(texts(edit).toString(), texts(edit).contains(edit.getString(R.string.not_data)) && !texts(edit).contains(edit.getString(R.string.delete)));
        assertTrue(!edit.findViewById(R.id.activity_selection_all).isShown());
    }

    /**
     * On a phone's screen, a finger's tap on a row's box ticks it, and a drag over the rows scrolls the
     * list, in its order, until the last of more stocks than the screen holds stands whole.
     */
    @Test
    public void editListTakesFingerTapAndScroll() throws Exception {
        Store.User me = loginNewUser();
        synchronized (backend.store) {
            for (Store.Security s : backend.store.securities) me.selfSelect.add(new long[]{s.numericCode(), s.market, 0, 1}); // more than a screen holds
        }
        startFromLauncher(); // loads the list kept on the server
        ActivityMain main = selfSelectPage();
        assertTrue(waitFor(() -> rowTexts(main.findViewById(R.id.listView_selection)).contains("工商银行")));
        drainStarted();
        tap(main, main.findViewById(R.id.fragment_market_title).findViewById(R.id.title_edit_select));
        ActivitySelection edit = open(ActivitySelection.class, next());
        ListView list = edit.findViewById(R.id.dragLvi);
        layOut(edit);
        View row = list.getChildAt(0), box = row.findViewById(R.id.del);
        long at = android.os.SystemClock.uptimeMillis();
        float x = box.getLeft() + box.getWidth() / 2f, y = row.getTop() + box.getTop() + box.getHeight() / 2f;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        idle(100); // a finger's tap takes a moment, in which the screen is drawn
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at + 100, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
        assertTrue("the tap on the first row's box ticked nothing", ActivitySelection.isChecked.get(0));
        java.util.List<String> order = rowTexts(list);
        int last = backend.store.securities.size() - 1;
        for (int n = 0; n < 10 && (list.getLastVisiblePosition() < last || list.getChildAt(list.getChildCount() - 1).getBottom() > list.getHeight()); n++) {
            StockPickingJobsTest.swipeUpOnRow(list);
            idle(300);
            layOut(edit);
        }
        assertEquals("the last row shown", last, list.getLastVisiblePosition());
        assertTrue(list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight());
        assertEquals(order, rowTexts(list)); // scrolled, not reordered
    }

    /** The self-select news page lists the news the news service returns for the user's stocks. */
    @Test
    public void selfSelectNewsListed() throws Exception {
        startFromLauncher();
        Store.User me = loginNewUser();
        ActivityStockInfoReNew a = openStock();
        a.findViewById(R.id.linear_attention).performClick();
        assertTrue(waitFor(() -> holds(me, 600000)));
        ActivityMain main = selfSelectPage();
        drainStarted();
        tap(main, R.id.layout_information); // the self-select page's 资讯 entry
        android.content.Intent intent = next();
        assertEquals(ActivityMarketNews.class.getName(), intent.getComponent().getClassName());
        ActivityMarketNews news = open(ActivityMarketNews.class, intent);
        assertTrue(waitFor(() -> rowTexts(news).contains("浦发银行一季度净利润稳步增长")));
        assertTrue(!rowTexts(news).contains("新能源产业链景气度持续回升")); // a stock the user does not hold
        tap(news, R.id.proclamation); // The tabs not chosen keep their red words readable on their fill
        android.widget.Button report = news.findViewById(R.id.researchreport);
        assertNotEquals(report.getCurrentTextColor(), ((android.graphics.drawable.GradientDrawable) report.getBackground()).getColor().getDefaultColor());
        assertTrue(!texts(news).contains("登录")); // logged in: the login prompt, its button with it, is hidden
        layOut(news); // The tabs stand in one row, in their pages' order
        int[] tabs = {R.id.news, R.id.proclamation, R.id.companyevent, R.id.researchreport};
        for (int i = 1; i < tabs.length; i++) {
            View left = news.findViewById(tabs[i - 1]), right = news.findViewById(tabs[i]);
            assertTrue(left.getParent() == right.getParent() && left.getTop() == right.getTop() && left.getRight() <= right.getLeft());
        }
    }

    /** Not logged in: the self-select button sends to the login screen and changes nothing. */
    @Test
    public void selfSelectNeedsLogin() throws Exception {
        ActivityStockInfoReNew a = openStock();
        while (nextStarted() != null) { }
        int held = backend.store.users.values().stream().mapToInt(u -> u.selfSelect.size()).sum();
        a.findViewById(R.id.linear_attention).performClick();
        assertEquals(ActivityLoginAndRegister.class.getName(), nextStarted().getComponent().getClassName());
        idle(300);
        assertEquals(held, backend.store.users.values().stream().mapToInt(u -> u.selfSelect.size()).sum());
        assertTrue(texts(a).contains("自选"));
    }

    /** A drag begun on a row's handle and then cancelled takes its floating image off the screen (DragSoftListview). */
    @Test
    public void cancelledDragLeavesNoFloatingImage() throws Exception {
        startFromLauncher();
        Store.User me = loginNewUser();
        openStock().findViewById(R.id.linear_attention).performClick();
        assertTrue(waitFor(() -> holds(me, 600000)));
        ActivitySelection edit = open(ActivitySelection.class, null);
        ListView list = edit.findViewById(R.id.dragLvi);
        layOut(edit);
        View handle = list.getChildAt(0).findViewById(R.id.drag_item_image);
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(edit.getSystemService(android.content.Context.WINDOW_SERVICE));
        int shown = windows.getViews().size();
        int[] h = new int[2], l = new int[2];
        handle.getLocationInWindow(h);
        list.getLocationInWindow(l);
        float x = h[0] - l[0] + handle.getWidth() / 2f, y = h[1] - l[1] + handle.getHeight() / 2f;
        long at = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals("the drag's image", shown + 1, windows.getViews().size());
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at + 100, android.view.MotionEvent.ACTION_CANCEL, x, y, 0));
        idle(100);
        assertEquals(shown, windows.getViews().size());
    }
}

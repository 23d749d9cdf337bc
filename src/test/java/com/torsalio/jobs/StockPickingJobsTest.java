package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.torsalio.AppRunner;
import com.torsalio.dao.web.WebEnterConfig;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityStockPickingList;
import com.torsalio.ui.ActivityStockReturnResult;
import com.torsalio.ui.lianghua.ActivityLhCommentDetails;
import com.torsalio.ui.lianghua.ActivityLiangHuaCommentList;
import com.torsalio.ui.lianghua.ActivityLiangHuaPreLoad;
import com.torsalio.ui.lianghua.ActivityLiangHuaProductList;
import com.torsalio.ui.lianghua.ActivityLiangHuaViewPointList;
import com.torsalio.ui.web.ActivityWebCommon;
import com.torsalio.ui.ActivityMain;
import com.torsalio.ui.ActivityMyCelve;

import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Test;

import backend.Store;

/** The stock-picking tab, its products and the quant strategies. */
public class StockPickingJobsTest extends AppRunner {
    /** The stock-picking tab shows the recommended quant strategies and the "no worries" picks; a strategy opens with its adviser. */
    @Test
    public void stockPickingTabShowsStrategiesAndPicks() throws Exception {
        ActivityMain main = open(ActivityMain.class, null);
        // Android's TabHost selects the first tab as it is added; Robolectric's does not, so select it as the device does
        ActivityMain.tabHost.setCurrentTab(0);
        ActivityMain.tabHost.setCurrentTab(3);
        assertTrue(waitFor(() -> texts(main).contains("均线突破策略") && texts(main).contains("王老师金股池")));
        drainStarted();
        android.view.View tab = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof com.torsalio.ui.FragmentStockPicking) tab = f.getView();
        ListView strategies = tab.findViewById(R.id.lmlv);
        RecyclerView tactics = tab.findViewById(R.id.fragment_stock_picking_tactics_recyclerview);
        assertTrue(waitFor(() -> tactics.getAdapter().getItemCount() > 0));
        assertAllRowsLaidOut(main, tactics); // at a phone's size the tactics list has room for each of its strategies (the tab scrolls)
        // A card's strong stock that fell 1.63 % reads so, with one sign
        android.view.View card = tab.findViewById(R.id.no_worries_stock_name_second_card);
        assertTrue(texts(card).toString(), texts(card).containsAll(java.util.Arrays.asList("海康威视", "-1.63%")));
        strategies.performItemClick(strategies.getAdapter().getView(0, null, strategies), 0, 0);
        Intent opened = next();
        assertEquals(ActivityLiangHuaPreLoad.class.getName(), opened.getComponent().getClassName());
        assertEquals(90002, opened.getIntExtra(ActivityLiangHuaPreLoad.SERVICEID, 0));
    }

    /** The "no worries" product list shows the products; a product opens its web page. */
    @Test
    public void stockPickingListOpensProductPage() throws Exception {
        ActivityMain main = open(ActivityMain.class, null);
        ActivityMain.tabHost.setCurrentTab(0);
        ActivityMain.tabHost.setCurrentTab(3);
        assertTrue(waitFor(() -> main.findViewById(R.id.ll_no_worries_more) != null));
        main.findViewById(R.id.ll_no_worries_more).performClick();
        ActivityStockPickingList list = open(ActivityStockPickingList.class, nextStarted());
        RecyclerView rv = list.findViewById(R.id.activity_stock_picking_recyclerview);
        assertTrue(waitFor(() -> texts(list).contains("王老师金股池")));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = nextStarted();
        assertEquals(ActivityWebCommon.class.getName(), web.getComponent().getClassName());
        String url = ((WebEnterConfig) web.getSerializableExtra(WebEnterConfig.class.getSimpleName())).getWebUrl();
        assertTrue(url, url.startsWith("http://") && url.contains("ProductId=701"));
    }

    /** The quant strategy list shows the recommended strategies; "my strategies" asks a guest to log in. */
    @Test
    public void quantStrategyListsShowRecommendedAndAskGuestToLogIn() throws Exception {
        Intent it = new Intent(app, ActivityLiangHuaProductList.class).putExtra(ActivityLiangHuaProductList.TAB_INDEX, 0);
        ActivityLiangHuaProductList a = open(ActivityLiangHuaProductList.class, it);
        assertTrue(waitFor(() -> texts(a).contains("均线突破策略")));
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertTrue(waitFor(() -> a.findViewById(R.id.ll_lh_not_login) != null && a.findViewById(R.id.ll_lh_not_login).isShown()));
    }

    /** My strategies (the Mine tab's entry) list the strategy the user holds a paid order of, with the days its
     *  service has left, a begun day counted (not another user's order's), which opens its product page, and, on the pick tabs, the product the user subscribed to, not the others. */
    @Test
    public void myStrategiesListWhatTheUserBoughtAndSubscribed() throws Exception {
        Store.User other = backend.store.register("13700000821", "");
        Store.User me = loginNewUser();
        long now = System.currentTimeMillis() / 1000;
        synchronized (backend.store) { // paid by code, as the stand-in's payments stay unpaid; a 30-day service
            backend.store.payOrders.put(backend.store.nextId(), new Object[]{me.id, 199.0, 1, "均线突破策略", now - 10 * 86400 - 3600});
            backend.store.payOrders.put(backend.store.nextId(), new Object[]{other.id, 199.0, 1, "均线突破策略", now});
            backend.store.subscriptions.computeIfAbsent(me.id, k -> new java.util.LinkedHashSet<>()).add(702L);
        }
        ActivityMain main = mineTab();
        tap(main, R.id.rl_mine_strategy_layout);
        ActivityMyCelve mine = open(ActivityMyCelve.class, next());
        assertTrue(waitFor(() -> texts(mine).contains("均线突破策略")));
        assertTrue(texts(mine).contains("服务期还剩余20天"));
        ListView bought = mine.findViewById(R.id.lmlv);
        String loading = mine.getString(R.string.loading_wait);
        for (int load = 1; load <= 2; load++) { // a swipe to the list's end reloads it, and its reply ends the load, so a further one can start
            layOut(mine);
            swipeUpOnRow(bought);
            assertTrue("load " + load + " started", rowTexts(bought).contains(loading));
            assertTrue("load " + load + " ended", waitFor(() -> !rowTexts(bought).contains(loading)));
        }
        assertTrue(rowTexts(bought).contains("服务期还剩余20天"));
        // a bought strategy in service opens its product page, not its sales page
        bought.performItemClick(bought.getAdapter().getView(0, null, bought), 0, 0);
        ActivityLiangHuaPreLoad load = open(ActivityLiangHuaPreLoad.class, next());
        assertTrue(waitFor(load::isFinishing));
        assertEquals(com.torsalio.ui.lianghua.ActivityQuantificationProduct.class.getName(), nextStarted().getComponent().getClassName());
        ((ViewPager) mine.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertTrue(waitFor(() -> texts(mine).contains("李老师波段策略")));
        assertFalse(texts(mine).contains("王老师金股池"));
    }

    /** A new user who bought nothing finds 暂无数据 under my strategies, with 去看看. */
    @Test
    public void myStrategiesEmptyForNewUser() throws Exception {
        loginNewUser();
        ActivityMain main = mineTab();
        tap(main, R.id.rl_mine_strategy_layout);
        ActivityMyCelve mine = open(ActivityMyCelve.class, next());
        android.view.View empty = (android.view.View) mine.findViewById(R.id.btn_go_for_lh).getParent();
        assertTrue(waitFor(() -> texts(empty).contains(mine.getString(R.string.not_data))));
        tap(mine, R.id.btn_go_for_lh);
    }

    /** A finger's swipe up (600 px) over a list, from the middle of its first row (a drag below a short list's rows moves nothing). */
    static void swipeUpOnRow(ListView list) {
        long at = android.os.SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getChildAt(0).getHeight() / 2f;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) list.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at + i * 50, android.view.MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at + 550, android.view.MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /** Opening a quant product not bought leads to its product page (to buy), not to its detail; one in a paid term's last day opens the bought strategy's screen. */
    @Test
    public void unboughtQuantProductOpensItsProductPage() throws Exception {
        Intent it = new Intent(app, ActivityLiangHuaPreLoad.class).putExtra(ActivityLiangHuaPreLoad.PRODUCTID, 801)
                .putExtra(ActivityLiangHuaPreLoad.SERVICEID, 90002).putExtra(ActivityLiangHuaPreLoad.PERIODS, 1);
        ActivityLiangHuaPreLoad a = open(ActivityLiangHuaPreLoad.class, it);
        assertTrue(waitFor(a::isFinishing));
        Intent next = nextStarted();
        assertEquals(ActivityWebCommon.class.getName(), next.getComponent().getClassName());
        String url = ((WebEnterConfig) next.getSerializableExtra(WebEnterConfig.class.getSimpleName())).getWebUrl();
        assertTrue(url, url.endsWith("/mobile/tactics/index?inStrId=801"));
        // A user in the last hour of a paid 30-day term (a begun day is a day left) opens the bought strategy's screen
        Store.User me = loginNewUser();
        synchronized (backend.store) {
            backend.store.payOrders.put(backend.store.nextId(), new Object[]{me.id, 199.0, 1, "均线突破策略", System.currentTimeMillis() / 1000 - 30 * 86400 + 3600});
        }
        ActivityLiangHuaPreLoad paid = open(ActivityLiangHuaPreLoad.class, it);
        assertTrue(waitFor(paid::isFinishing));
        assertEquals(com.torsalio.ui.lianghua.ActivityQuantificationProduct.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A strategy's comments are listed, and one opens in its detail screen. */
    @Test
    public void quantCommentsListAndDetail() throws Exception {
        for (int i = 1; i <= 16; i++) { // more than the list's page of 15, older than the one below
            Store.Post old = new Store.Post();
            old.id = backend.store.nextId();
            old.content = "旧评论" + i;
            backend.store.room(801).add(old);
        }
        Store.Post c = new Store.Post();
        c.id = backend.store.nextId();
        c.userId = backend.store.register("13600000084", "x").id;
        c.content = "这个策略回撤控制得不错";
        c.time = System.currentTimeMillis() / 1000;
        backend.store.room(801).add(c);
        Intent it = new Intent(app, ActivityLiangHuaCommentList.class).putExtra(ActivityLiangHuaCommentList.PRODUCTID, 801);
        ActivityLiangHuaCommentList list = open(ActivityLiangHuaCommentList.class, it);
        assertTrue(waitFor(() -> texts(list).contains("这个策略回撤控制得不错")));
        assertTrue(texts(list).contains(new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(c.time * 1000)))); // its time, read as yyyyMMddHHmmss
        ListView lv = list.findViewById(R.id.lmlv);
        assertFalse(rowTexts(lv).contains("旧评论1"));
        layOut(list);
        int firstPage = lv.getCount();
        for (int swipe = 0; swipe < 20 && lv.getCount() == firstPage; swipe++) { // the user swipes up to the list's end
            CircleJobsTest.swipeUp(lv);
            idle(50);
        }
        assertTrue(waitFor(() -> rowTexts(lv).contains("旧评论1"))); // the next page, under the first
        assertEquals(1, java.util.Collections.frequency(rowTexts(lv), "旧评论16"));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        ActivityLhCommentDetails detail = open(ActivityLhCommentDetails.class, nextStarted());
        assertTrue(waitFor(() -> texts(detail).contains("这个策略回撤控制得不错")));
    }

    /** On the product page: a bought strategy's page shows when it began running; a comment sent there is kept and confirmed. */
    @Test
    public void quantProductPageTakesAComment() throws Exception {
        Store.User me = loginNewUser();
        for (int i = 1; i <= 9; i++) { // more comments than the page's 8
            Store.Post c = new Store.Post();
            c.id = backend.store.nextId();
            c.userId = me.id;
            c.content = "第" + i + "条评价";
            backend.store.room(801).add(c);
        }
        com.torsalio.ui.lianghua.ActivityQuantificationProduct.launch(AdviserJobsTest.from(), 801, 90002, 1);
        com.torsalio.ui.lianghua.ActivityQuantificationProduct a = open(com.torsalio.ui.lianghua.ActivityQuantificationProduct.class, nextStarted());
        assertTrue(waitFor(() -> texts(a).stream().anyMatch(t -> t.matches("\\d{4}-\\d\\d-\\d\\d 开始运行"))));
        android.view.View all = org.robolectric.util.ReflectionHelpers.getField(a, "rdvAll");
        assertEquals(java.util.Arrays.asList("总收益", "+", "3.5", "%"), texts(all)); // the total yield, a fraction as a percent
        layOut(a); // sign, figure and unit in one row
        assertTrue(all.findViewById(R.id.tv_pre).getTop() == all.findViewById(R.id.tv_rate_number).getTop() && all.findViewById(R.id.tv_rate_number).getTop() == all.findViewById(R.id.tv_rate_unit).getTop());
        // the plan ran the last month (30 days), so that month's yield is its total; the day's is an even share of it
        android.view.View month = org.robolectric.util.ReflectionHelpers.getField(a, "rdvMonth"), day = org.robolectric.util.ReflectionHelpers.getField(a, "rdvYesterday");
        assertTrue(texts(month).containsAll(java.util.Arrays.asList("+", "3.5", "近一月收益")) && texts(day).containsAll(java.util.Arrays.asList("+", "0.12", "当日收益")));
        ((android.widget.EditText) a.findViewById(R.id.edt_input)).setText("跟了一个月，稳");
        a.findViewById(R.id.tv_send).performClick();
        assertTrue(waitFor(() -> "评论成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertTrue(backend.store.room(801).stream().anyMatch(p -> p.userId == me.id && p.content.equals("跟了一个月，稳")));
        assertTrue(waitFor(() -> rowTexts(a).contains("跟了一个月，稳") && texts(a).contains("评价(8)"))); // the first page of 8, newest first
        assertFalse(rowTexts(a).contains("第2条评价"));
    }

    /** A strategy's viewpoints are its adviser's, from the information service; a viewpoint opens its page on the backend. */
    @Test
    public void strategyViewpointsAreListed() throws Exception {
        Store.User me = loginNewUser();
        Intent it = new Intent(app, ActivityLiangHuaViewPointList.class).putExtra(ActivityLiangHuaViewPointList.PRODUCTID, 801)
                .putExtra(ActivityLiangHuaViewPointList.SERVICEID, 90002);
        ActivityLiangHuaViewPointList a = open(ActivityLiangHuaViewPointList.class, it);
        assertTrue(waitFor(() -> texts(a).contains("李老师：今日市场观点")));
        assertFalse(texts(a).contains("王老师：今日市场观点"));
        ListView lv = a.findViewById(R.id.lmlv);
        lv.getAdapter().getView(0, null, lv).performClick();
        String url = ((WebEnterConfig) nextStarted().getSerializableExtra(WebEnterConfig.class.getSimpleName())).getWebUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith("=" + me.id));
        assertTrue(serverPage(url).contains("李老师：今日市场观点"));
    }

    /** A strategy's back test shows its period, figures, trades and its curve against the benchmark. */
    @Test
    public void strategyBackTestResult() throws Exception {
        // as the web page's tacticsBackTest opens it
        Intent it = new Intent(app, ActivityStockReturnResult.class).putExtra(ActivityStockReturnResult.PRODUCTID, 801)
                .putExtra(ActivityStockReturnResult.SERVICEID, 90002).putExtra(ActivityStockReturnResult.PERIODS, 1);
        ActivityStockReturnResult a = open(ActivityStockReturnResult.class, it);
        ListView trades = a.findViewById(R.id.elv_grid);
        assertTrue(waitFor(() -> texts(a).contains("均线多头排列时买入，跌破止损线卖出。") && texts(a).contains("业绩基准:  000001")
                && rowTexts(a.findViewById(R.id.gv_stock_return_achievetarget)).contains("夏普比率")
                && (rowTexts(trades).contains("买入") || rowTexts(trades).contains("卖出"))));
        // Nothing loads more now: the trades' footer shows neither its loading nor its failed word
        assertFalse(rowTexts(trades).toString(), rowTexts(trades).contains(a.getString(R.string.loading_wait)) || rowTexts(trades).contains(a.getString(R.string.action_reload)));
        LineChartView chart = a.findViewById(R.id.lineChartView_rateImg);
        assertTrue(waitFor(() -> chart.getLineChartData().getLines().size() == 2)); // the strategy and the index
        // Drawn by index, the index's bars span the strategy's days (the back test's period), a point each
        assertEquals(chart.getLineChartData().getLines().get(0).getValues().size(), chart.getLineChartData().getLines().get(1).getValues().size());
    }
}

package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.AppRunner;
import com.torsalio.app.App;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityBlockElementStockList;
import com.torsalio.ui.ActivityMain;
import com.torsalio.ui.ActivityMoreMarket;
import com.torsalio.ui.ActivityStockInfoReNew;
import com.torsalio.ui.FragmentMarketHuShen;
import com.torsalio.ui.market.FundListFragment;
import com.torsalio.ui.market.GlobalIndexFragment;
import com.torsalio.ui.market.ActivityUpDowmMore;
import com.torsalio.ui.market.MarketPlateFragment;
import com.torsalio.ui.market.PlateListActivity;
import com.torsalio.ui.search.ActivityCommonSearch;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import backend.Store;

/** The Market tab and its pages (A-shares, rankings, plates, global indices, funds). */
public class MarketJobsTest extends AppRunner {
    private ActivityMain main;

    /** Opens the Market tab and selects one of its pages as a user does; returns that page's view. */
    private View marketPage(int page, Class<? extends Fragment> type) throws Exception {
        main = open(ActivityMain.class, null);
        ActivityMain.tabHost.setCurrentTab(0); // Robolectric's TabHost does not select the first tab on addTab
        ActivityMain.tabHost.setCurrentTab(1);
        idle(200);
        ((TabLayout) main.findViewById(R.id.fragment_market_tab)).getTabAt(page).select();
        idle(200);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The Market tab shows its five pages and its title bar's search opens the unified search. */
    @Test
    public void marketTabShowsPagesAndSearch() throws Exception {
        marketPage(1, FragmentMarketHuShen.class);
        assertTrue(texts(main.findViewById(R.id.fragment_market_tab)).containsAll(
                java.util.Arrays.asList("自选", "沪深", "板块", "全球", "基金")));
        while (nextStarted() != null) { } // screens the home page opened meanwhile
        layOut(main); // The title's views stand in one row, on a ground that shows the white search icon
        View title = main.findViewById(R.id.fragment_market_title), find = title.findViewById(R.id.title_find);
        for (int id : new int[]{R.id.title_edit_select, R.id.title_to_msgbox_layout, R.id.title_mode}) assertEquals(top(find), top(title.findViewById(id)));
        int ground = ((android.graphics.drawable.ColorDrawable) ((View) find.getParent()).getBackground()).getColor();
        assertTrue(android.graphics.Color.alpha(ground) == 255 && ground != android.graphics.Color.WHITE);
        tap(main, find);
        assertEquals(ActivityCommonSearch.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The A-share page shows the index quotes and the plate ranking the quote service sends. */
    @Test
    public void aShareOverviewShowsIndicesAndPlates() throws Exception {
        View page = marketPage(1, FragmentMarketHuShen.class);
        assertTrue(waitFor(() -> rowTexts(page).contains("证券保险") && rowTexts(page).contains("新能源")));
        // index grid: the Shanghai index's last price from snapshot 202
        assertTrue(texts(page).toString(), texts(page).stream().anyMatch(t -> t.matches("3\\d{3}\\.\\d\\d")));
    }

    /** The codes of a rank list's rows, as its adapter makes them (the lists fold open and shut). */
    private static List<String> codes(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.code)).getText().toString());
        }
        return out;
    }

    /** The A-share page's gainers, losers, turnover and amplitude lists are filled from the quote service's ranking. */
    @Test
    public void aShareRankListsFilled() throws Exception {
        View page = marketPage(1, FragmentMarketHuShen.class);
        ListView up = page.findViewById(R.id.listView_up), down = page.findViewById(R.id.listView_down);
        ListView turnover = page.findViewById(R.id.listView_change_hand), amplitude = page.findViewById(R.id.listView_amplitude);
        assertTrue(waitFor(() -> codes(up).size() == 10 && codes(down).size() == 10
                && codes(turnover).size() > 0 && codes(amplitude).size() > 0));
        // ten of the eleven stocks each: the biggest loser heads the losers and is not among the gainers
        assertFalse(codes(up).contains(codes(down).get(0)));
        // The turnover list is ordered by the turnover, the top stock's as its quote screen shows it
        List<Double> rates = new ArrayList<>();
        for (int i = 0; i < turnover.getAdapter().getCount(); i++)
            rates.add(Double.parseDouble(((TextView) turnover.getAdapter().getView(i, null, turnover).findViewById(R.id.right_text)).getText().toString().replace("%", "")));
        List<Double> sorted = new ArrayList<>(rates);
        sorted.sort(java.util.Collections.reverseOrder());
        assertEquals(sorted, rates);
        drainStarted();
        turnover.performItemClick(null, 0, 0);
        ActivityStockInfoReNew a = open(ActivityStockInfoReNew.class, nextStarted());
        TextView shown = a.findViewById(R.id.huanshou);
        assertTrue(shown.getText() + " " + rates, waitFor(() -> shown.getText().toString().matches("[\\d.]+%")
                && Math.abs(Double.parseDouble(shown.getText().toString().replace("%", "")) - rates.get(0)) < 0.006));
    }

    /** Once loaded, the A-share page asks for its quotes again after the refresh interval and redraws its rank lists. */
    @Test
    public void aSharePageRefreshesItsQuotes() throws Exception {
        View page = marketPage(1, FragmentMarketHuShen.class);
        ListView up = page.findViewById(R.id.listView_up);
        assertTrue(waitFor(() -> codes(up).size() == 10));
        idle(500); // the first round's answers are in
        boolean[] redrawn = {false};
        up.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                redrawn[0] = true;
            }
        });
        assertTrue(waitFor(() -> redrawn[0]));
    }

    /** The A-share page, its view let go and made anew as a pager does with a page (the fragment kept), shows its rank list again. */
    @Test
    public void aSharePageFilledAfterItsViewIsMadeAgain() throws Exception {
        marketPage(1, FragmentMarketHuShen.class);
        Fragment page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof FragmentMarketHuShen) page = f;
        main.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        ListView up = page.getView().findViewById(R.id.listView_up);
        assertTrue(waitFor(() -> codes(up).size() == 10));
    }

    /** "more" on the gainers list opens the full ranking, filled from the quote service's ranking from its top row. */
    @Test
    public void fullRankingListsStocksByGain() throws Exception {
        startFromLauncher();
        View page = marketPage(1, FragmentMarketHuShen.class);
        layOut(main); // 更多 sits on the 涨幅榜 heading's row, over its list
        assertEquals(top(page.findViewById(R.id.layout_up)), top(page.findViewById(R.id.layout_more_up)));
        assertTrue(top(page.findViewById(R.id.listView_up)) >= top(page.findViewById(R.id.layout_up)) + page.findViewById(R.id.layout_up).getHeight());
        tap(main, page.findViewById(R.id.layout_more_up));
        Intent next = nextStarted();
        assertEquals(ActivityMoreMarket.class.getName(), next.getComponent().getClassName());
        ActivityMoreMarket more = open(ActivityMoreMarket.class, next);
        assertTrue(waitFor(() -> rowTexts(more).contains("浦发银行") && rowTexts(more).contains("宁德时代")));
        for (Store.Security s : backend.store.stocks()) assertTrue(s.name, rowTexts(more).contains(s.name));
        // A row opens its own stock's quote, titled with the stock's name and code
        layOut(more);
        ListView list = ((PullToRefreshListView) more.findViewById(R.id.pullView)).getRefreshableView();
        View row = list.getChildAt(list.getHeaderViewsCount());
        // A row is one line: code, name, then its figures in the row's sideways scroll
        for (int id : new int[]{R.id.name, R.id.text_price, R.id.text_right_text, R.id.text_up_down, R.id.text_volume, R.id.text_amount,
                R.id.text_today_high, R.id.text_today_low, R.id.text_change_rate, R.id.text_pe, R.id.text_market_value, R.id.text_flow_valueStr}) {
            TextView t = row.findViewById(id);
            String name = more.getResources().getResourceEntryName(id);
            assertTrue(name, id == R.id.name || isUnder(t, row.findViewById(R.id.item_scroll)));
            assertEquals(name, top(row.findViewById(R.id.code)), top(t));
            assertEquals(name, 1, t.getLineCount());
        }
        Store.Security s = null;
        for (Store.Security t : backend.store.stocks()) if (texts(row).contains(t.name)) s = t;
        String title = s.name + " " + s.code;
        drainStarted();
        row.performClick();
        ActivityStockInfoReNew quote = open(ActivityStockInfoReNew.class, nextStarted());
        assertTrue(title + " " + texts(quote), waitFor(() -> texts(quote).contains(title)));
        // The row's 总市值 and 流通市值 are the quote's
        assertTrue(waitFor(() -> ((TextView) quote.findViewById(R.id.zongzhi)).getText().toString().endsWith("亿")));
        for (int[] ids : new int[][]{{R.id.text_market_value, R.id.zongzhi}, {R.id.text_flow_valueStr, R.id.liuzhi}}) {
            String listed = ((TextView) row.findViewById(ids[0])).getText().toString(), quoted = ((TextView) quote.findViewById(ids[1])).getText().toString();
            assertEquals(listed + " " + quoted, Double.parseDouble(quoted.replace("亿", "")), Double.parseDouble(listed.replace("亿", "")), 0.011);
        }
    }

    /** The full ranking, left for another screen and returned to, goes on refreshing its rows. */
    @Test
    public void fullRankingRefreshesAfterReturning() throws Exception {
        startFromLauncher(); // the rows' names come from the downloaded security tables
        org.robolectric.android.controller.ActivityController<ActivityMoreMarket> screen =
                show(org.robolectric.Robolectric.buildActivity(ActivityMoreMarket.class, new Intent(app, ActivityMoreMarket.class)));
        assertTrue(waitFor(() -> rowTexts(screen.get()).contains("浦发银行")));
        screen.pause().stop();
        idle(500); // an answer on its way is in
        boolean[] redrawn = {false};
        ((PullToRefreshListView) screen.get().findViewById(R.id.pullView)).getRefreshableView().getAdapter().registerDataSetObserver(
                new android.database.DataSetObserver() {
                    @Override
                    public void onChanged() {
                        redrawn[0] = true;
                    }
                });
        screen.restart().resume();
        assertTrue(waitFor(() -> redrawn[0]));
    }

    /** The full ranking, its refresh come due while the list was scrolled, goes on refreshing once the list stands still. */
    @Test
    public void fullRankingRefreshesAfterScrolling() throws Exception {
        ActivityMoreMarket more = open(ActivityMoreMarket.class, null);
        ListView list = ((PullToRefreshListView) more.findViewById(R.id.pullView)).getRefreshableView();
        boolean[] redrawn = {false};
        list.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                redrawn[0] = true;
            }
        });
        assertTrue(waitFor(() -> redrawn[0])); // the first answer: the next refresh is due in one interval
        scrollState(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        idle(App.getApp().getConfigHelper().getInterval() + 500); // due while the finger scrolls
        redrawn[0] = false;
        scrollState(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(waitFor(() -> redrawn[0]));
    }

    /** The list's scroll state changes as a finger's scroll changes it. */
    private static void scrollState(ListView list, int state) {
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.widget.AbsListView.class, list, "reportScrollStateChange",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, state));
    }

    private static boolean isUnder(View v, View parent) {
        for (android.view.ViewParent p = v.getParent(); p != null; p = p.getParent()) if (p == parent) return true;
        return false;
    }

    private static int top(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        return xy[1];
    }

    /** 快速涨幅's full list puts the biggest five-minute rise first, 快速跌幅榜's the biggest fall. */
    @Test
    public void fastMoversFollowTheirTitles() throws Exception {
        View page = marketPage(1, FragmentMarketHuShen.class);
        for (int id : new int[]{R.id.market_stock_list, R.id.market_stock_list2}) {
            drainStarted();
            page.findViewById(id).findViewById(R.id.ll_more).performClick();
            ActivityUpDowmMore more = open(ActivityUpDowmMore.class, nextStarted());
            ListView list = ((PullToRefreshListView) more.findViewById(R.id.pullView)).getRefreshableView();
            List<Double> rates = new ArrayList<>();
            assertTrue(waitFor(() -> list.getAdapter().getCount() > 3));
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                TextView five = list.getAdapter().getView(i, null, list).findViewById(R.id.text_right_text);
                rates.add(Double.parseDouble(five.getText().toString().replace("%", "")));
            }
            List<Double> sorted = new ArrayList<>(rates);
            sorted.sort(id == R.id.market_stock_list ? java.util.Collections.reverseOrder() : null);
            assertEquals(more.getTitle() + "", sorted, rates);
            assertTrue(!rates.get(0).equals(rates.get(rates.size() - 1)));
        }
    }

    /** The plate page lists the plates; a plate's member list shows the plate's stocks. */
    @Test
    public void plateShowsItsStocks() throws Exception {
        View hot = marketPage(2, MarketPlateFragment.class).findViewById(R.id.market_plate_gather_1);
        assertTrue(waitFor(() -> rowTexts(hot).contains("银行") && rowTexts(hot).contains("酿酒")));
        drainStarted(); // 更多 lists the plates under one title bar, each row in one line: name, code, change, leading stock
        tap(main, hot.findViewById(R.id.ll_more));
        PlateListActivity plates = open(PlateListActivity.class, nextStarted());
        assertEquals(1, java.util.Collections.frequency(texts(plates), plates.getString(R.string.title_bar_back)));
        assertTrue(waitFor(() -> rowTexts(plates).contains("银行")));
        layOut(plates);
        View row = (View) plates.findViewById(R.id.tv_plate_name).getParent();
        for (int id : new int[]{R.id.tv_plate_code, R.id.tv_plate_zhangfu, R.id.tv_lead_stock_name, R.id.tv_lead_stock_zhangfu, R.id.zhang_die_distribute})
            assertEquals(top(row.findViewById(R.id.tv_plate_name)), top(row.findViewById(id)));
        Intent intent = new Intent(app, ActivityBlockElementStockList.class);
        intent.putExtra("blockIndex", 1); // as ActivityNavigator.startBlockElementStockList opens it
        intent.putExtra("name", "银行");
        ActivityBlockElementStockList a = open(ActivityBlockElementStockList.class, intent);
        assertTrue(waitFor(() -> rowTexts(a).containsAll(java.util.Arrays.asList("浦发银行", "招商银行", "工商银行", "平安银行"))));
        assertTrue(!rowTexts(a).contains("贵州茅台"));
    }

    /** The global page lists the indices the market service returns. */
    @Test
    public void globalIndicesAreListed() throws Exception {
        View page = marketPage(3, GlobalIndexFragment.class);
        assertTrue(waitFor(() -> rowTexts(page).contains("上证指数") && rowTexts(page).contains("创业板指")
                && rowTexts(page).contains("纳斯达克") && rowTexts(page).contains("日经225")));
        assertEquals(1, java.util.Collections.frequency(rowTexts(page), "上证指数")); // each section its own indices
    }

    /** The fund page lists the funds the plate service returns. */
    @Test
    public void fundsAreListed() throws Exception {
        View page = marketPage(4, FundListFragment.class);
        assertTrue(waitFor(() -> texts(page).contains("沪深300ETF")));
        layOut(main); // A phone's screen shows the three funds and the list's end
        idle(1000); // the list settles: it asks for no further page, so 暂无数据 does not cover the funds
        assertTrue(rowTexts(page).contains("沪深300ETF"));
        assertTrue(!rowTexts(page).contains("上证指数"));
        // A fund's values stand in one line; the load-more footer is as high as what it shows, not the list
        android.support.v7.widget.RecyclerView list = page.findViewById(R.id.view_market_fund_list);
        View row = list.getChildAt(0), footer = list.getChildAt(list.getChildCount() - 1);
        int[] ids = {R.id.tv_stock_code, R.id.tv_stock_name, R.id.tv_zhangfu, R.id.tv_zhangfu_vaule};
        for (int i = 1; i < ids.length; i++) assertEquals(row.findViewById(ids[0]).getTop(), row.findViewById(ids[i]).getTop());
        assertEquals(com.chad.library.adapter.base.BaseQuickAdapter.LOADING_VIEW, list.getChildViewHolder(footer).getItemViewType());
        int content = 0;
        for (int i = 0; i < ((ViewGroup) footer).getChildCount(); i++) {
            View v = ((ViewGroup) footer).getChildAt(i);
            if (v.getVisibility() != View.GONE) content = Math.max(content, v.getBottom());
        }
        assertEquals(content, footer.getHeight());
        // A fund's row opens its quote screen, which shows the price the row shows
        View fund = null;
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains("沪深300ETF")) fund = list.getChildAt(i);
        String price = ((TextView) fund.findViewById(R.id.tv_zhangfu_vaule)).getText().toString();
        drainStarted();
        fund.performClick();
        ActivityStockInfoReNew a = open(ActivityStockInfoReNew.class, nextStarted());
        TextView now = a.findViewById(R.id.nowprice);
        assertTrue(now.getText() + " " + price, waitFor(() -> now.getText().toString().matches("[\\d.]+")
                && Math.abs(Double.parseDouble(now.getText().toString()) - Double.parseDouble(price)) < 0.001));
    }

    /** A user opens 快速涨幅's full list and closes it; its refresh timer's thread ends with it. */
    @Test
    public void fastMoversListEndsItsTimerWhenClosed() throws Exception {
        java.util.function.Supplier<java.util.Set<Thread>> timers = () -> {
            java.util.Set<Thread> out = new java.util.HashSet<>();
            for (Thread t : Thread.getAllStackTraces().keySet()) if (t.isAlive() && t.getName().startsWith("Timer-")) out.add(t);
            return out;
        };
        java.util.Set<Thread> before = timers.get();
        org.robolectric.android.controller.ActivityController<ActivityUpDowmMore> screen =
                show(org.robolectric.Robolectric.buildActivity(ActivityUpDowmMore.class, new Intent(app, ActivityUpDowmMore.class)));
        idle(200);
        java.util.Set<Thread> its = timers.get();
        its.removeAll(before);
        assertFalse(its.isEmpty());
        screen.pause().stop().destroy();
        assertTrue(waitFor(() -> its.stream().noneMatch(Thread::isAlive)));
    }
}

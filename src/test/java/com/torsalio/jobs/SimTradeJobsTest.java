package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.AppRunner;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.dao.StockDao;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityBuyOrSellNew;
import com.torsalio.ui.ActivityDealList;
import com.torsalio.ui.ActivityDetail;
import com.torsalio.ui.ActivityDetailList;
import com.torsalio.ui.ActivityHeniusDealList;
import com.torsalio.ui.ActivityMoNiTrade;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** The simulated trading account, orders, cancels, records and a holding's trades. */
public class SimTradeJobsTest extends AppRunner {
    static final int SH_STOCK = 0x10001;

    /** Opens the buy/sell screen for a stock as ActivityNavigator.startBuyOrSell does. */
    private ActivityBuyOrSellNew openOrder(int code, int buyOrSell) throws InterruptedException {
        StockDao stock = new StockDao();
        stock.setSecuCode(code);
        stock.setMarketType(SH_STOCK);
        Intent intent = new Intent(app, ActivityBuyOrSellNew.class);
        intent.putExtra("BUNDLE_BUY_OR_SELL_TYPE", buyOrSell);
        intent.putExtra("BUNDLE_TRACEUSERID", 0);
        intent.putExtra("BUNDLE_USER", stock);
        return open(ActivityBuyOrSellNew.class, intent);
    }

    /** The buy (1) or sell (2) page of the order screen. */
    private static View page(ActivityBuyOrSellNew a, int buyOrSell) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("BUNDLE_BUY_OR_SELL_TYPE") == buyOrSell) return f.getView();
        }
        return null;
    }

    /** Types a volume (at the price the screen offers), submits and confirms the order. */
    private void order(ActivityBuyOrSellNew a, int buyOrSell, String price, int volume) throws InterruptedException {
        View page = page(a, buyOrSell);
        EditText priceBox = page.findViewById(R.id.tv_buy_price);
        assertTrue(waitFor(() -> priceBox.getText().length() > 0));
        if (price != null) priceBox.setText(price);
        ((EditText) page.findViewById(R.id.can_sell_text)).setText(String.valueOf(volume));
        page.findViewById(R.id.submit_btn).performClick();
        PopupWindow confirm = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.ok_btn).performClick();
    }

    /** A buy at the market price fills: the holding grows and the cash shrinks. */
    @Test
    public void buyFillsAndChangesHoldingAndCash() throws Exception {
        Store.User u = loginNewUser();
        ActivityBuyOrSellNew a;
        // The sns link comes up late, as on a slow network: while the test holds the sns service's request queue, its new
        // connection is not handed over (Service.onRequested waits for the queue), so the trade-time query the screen
        // sends as it opens (5047) is answered only after the OK, next to the OK's own; still one order of 200 is placed.
        synchronized (App.getApp().getManagerService().getService(EsbServiceManager.ServiceType.SVC_SNS).queRequests_) {
            a = openOrder(600036, 1);
            layOut(a); // The ad stands as a strip, and the order page under it keeps the room for its fifth bid and first ask
            View ad = (View) org.robolectric.util.ReflectionHelpers.getField(a, "ad_layout");
            assertTrue(ad.getWidth() + "x" + ad.getHeight(), ad.getHeight() > 0 && ad.getHeight() * 4 <= ad.getWidth());
            View close = ((android.view.ViewGroup) ((android.view.ViewGroup) ad).getChildAt(0)).getChildAt(1); // The ad's ×
            assertTrue(close.getWidth() + "x" + close.getHeight(), Math.min(close.getWidth(), close.getHeight()) >= 48 * a.getResources().getDisplayMetrics().density);
            // At a phone's size the page scrolls: its price field and five bids keep their room
            for (int id : new int[]{R.id.tv_buy_price, R.id.tv_buy5, R.id.tv_buy5Volume, R.id.tv_sell1, R.id.tv_sell1Volume}) {
                assertTrue(a.getResources().getResourceEntryName(id), page(a, 1).findViewById(id).getHeight() > 0);
            }
            assertEquals(a.getString(R.string.please_input_buy_sell_price), String.valueOf(((EditText) page(a, 1).findViewById(R.id.tv_buy_price)).getHint()));
            order(a, 1, null, 200);
        }
        assertTrue(waitFor(a::isFinishing));
        synchronized (backend.store) {
            double[] h = u.holdings.get(SH_STOCK + ":600036");
            assertEquals(200, h[0], 0);
            assertEquals(1_000_000 - h[1], u.cash, 0.001);
        }
    }

    /** A buy the cash cannot pay for is refused with the app's message, and nothing changes. */
    @Test
    public void buyWithoutEnoughCashIsRefused() throws Exception {
        Store.User u = loginNewUser();
        ActivityBuyOrSellNew a = openOrder(600519, 1);
        order(a, 1, null, 1000);
        assertTrue(waitFor(() -> a.getString(R.string.no_money).equals(ShadowToast.getTextOfLatestToast())));
        synchronized (backend.store) {
            assertEquals(1_000_000, u.cash, 0);
            assertTrue(u.holdings.getOrDefault(SH_STOCK + ":600519", new double[1])[0] == 0);
        }
    }

    /** A price of a lone decimal point is refused with the app's word, not a crash. */
    @Test
    public void buyAtALoneDecimalPointIsRefused() throws Exception {
        loginNewUser();
        ActivityBuyOrSellNew a = openOrder(600036, 1);
        View page = page(a, 1);
        EditText priceBox = page.findViewById(R.id.tv_buy_price);
        assertTrue(waitFor(() -> priceBox.getText().length() > 0));
        priceBox.setText(".");
        ((EditText) page.findViewById(R.id.can_sell_text)).setText("100");
        page.findViewById(R.id.submit_btn).performClick();
        assertEquals(a.getString(R.string.please_input_buy_sell_price), ShadowToast.getTextOfLatestToast());
    }

    /** A holding of 1000 招商银行 bought at 33.40 (the deal), and a pending buy of 100 at 30.00 (its cash frozen). */
    private Store.Order seedAccount(Store.User u) {
        synchronized (backend.store) {
            long now = System.currentTimeMillis() / 1000;
            u.cash -= 33400 + 3000;
            u.frozen += 3000;
            u.holdings.put(SH_STOCK + ":600036", new double[]{1000, 33400, now, 0});
            Store.Order deal = new Store.Order();
            deal.id = backend.store.nextId();
            deal.userId = u.id;
            deal.market = SH_STOCK;
            deal.code = 600036;
            deal.direction = 1;
            deal.price = 33.40;
            deal.volume = deal.dealVolume = 1000;
            deal.state = 1;
            deal.time = now;
            backend.store.orders.add(deal);
            Store.Order o = new Store.Order();
            o.id = backend.store.nextId();
            o.userId = u.id;
            o.market = SH_STOCK;
            o.code = 600036;
            o.direction = 1;
            o.price = 30;
            o.volume = 100;
            o.time = now;
            backend.store.orders.add(o);
            return o;
        }
    }

    /** The account screen shows the assets, the cash and the holdings. */
    @Test
    public void accountShowsAssetsAndHoldings() throws Exception {
        seedAccount(loginNewUser());
        ActivityMoNiTrade a = open(ActivityMoNiTrade.class, null);
        TextView cash = a.findViewById(R.id.tv_moni_available_property);
        assertTrue(waitFor(() -> "96.36万".equals(cash.getText().toString())));
        ListView holdings = a.findViewById(R.id.chicang_listView);
        assertTrue(waitFor(() -> texts(holdings).contains("1000")));
        for (int page = 0; page < 3; page++) { // The empty 历史 says so, as showNotData asks; the others do not
            ((android.support.design.widget.TabLayout) a.findViewById(R.id.activity_moni_tab)).getTabAt(page).select();
            boolean empty = page == 2;
            assertTrue("page " + page, waitFor(() -> {
                layOut(a);
                return empty == (a.findViewById(R.id.not_data_layout) != null && a.findViewById(R.id.not_data_layout).isShown());
            }));
        }
    }

    /** An account with no holding and one pending order lists the order, and no 暂无数据 under it. */
    @Test
    public void pendingOrderAloneShowsNoEmptyWord() throws Exception {
        Store.User u = loginNewUser();
        seedAccount(u);
        synchronized (backend.store) { // without the holding and its deal: 明细 and 历史 are empty
            u.holdings.clear();
            backend.store.orders.removeIf(o -> o.userId == u.id && o.state == 1);
        }
        ActivityMoNiTrade a = open(ActivityMoNiTrade.class, null);
        ListView pending = a.findViewById(R.id.weituo_listView);
        View loading = ((View) pending.getParent()).findViewById(R.id.loding_data_layout); // gone once 持仓 answers, after 明细 and 历史
        assertTrue(waitFor(() -> pending.getChildCount() == 1 && !loading.isShown()));
        layOut(a);
        assertTrue("暂无数据 under the order", !a.findViewById(R.id.not_data_layout).isShown());
    }

    /** The account screen shows the yields, the position, the times of the first and the last deal and the sold-out holding;
     *  a finger on its row opens its deals, under its name. */
    @Test
    public void accountShowsYieldAndDeals() throws Exception {
        startFromLauncher(); // the downloaded security tables name the stocks
        Store.User u = loginNewUser();
        long now = System.currentTimeMillis() / 1000;
        synchronized (backend.store) {
            u.cash = 1_100_000; // 10% up, all in cash
            for (int side = 1; side <= 2; side++) { // a buy at 30 two days ago, sold at 33 an hour ago
                Store.Order o = new Store.Order();
                o.userId = u.id;
                o.market = SH_STOCK;
                o.code = 600036;
                o.direction = side;
                o.state = 1;
                o.price = side == 1 ? 30 : 33;
                o.volume = o.dealVolume = 100;
                o.time = side == 1 ? now - 2 * 86400 : now - 3600;
                backend.store.orders.add(o);
            }
        }
        ActivityMoNiTrade a = open(ActivityMoNiTrade.class, null);
        TextView yield = a.findViewById(R.id.tv_moni_all_property);
        assertTrue(waitFor(() -> "10.00%".equals(yield.getText().toString())));
        assertEquals("0.00", ((TextView) a.findViewById(R.id.tv_warehouse)).getText().toString());
        java.text.SimpleDateFormat at = new java.text.SimpleDateFormat("MM-dd HH:mm");
        assertEquals(at.format(new java.util.Date((now - 2 * 86400) * 1000)), ((TextView) a.findViewById(R.id.tv_first_deal)).getText().toString());
        assertEquals(at.format(new java.util.Date((now - 3600) * 1000)), ((TextView) a.findViewById(R.id.tv_last_deal)).getText().toString());
        assertEquals("10.00%", ((TextView) a.findViewById(R.id.tv_this_month_rate)).getText().toString()); // the yield over its one month
        assertEquals("0.03%", ((TextView) a.findViewById(R.id.tv_week_rate)).getText().toString()); // the 300 the sale made this week
        ListView history = a.findViewById(R.id.listView_hisChiCang); // 历史记录: the sold-out holding, bought for 3000, 300 up
        assertTrue(waitFor(() -> rowTexts(history).contains("3000") && rowTexts(history).contains("300")));
        View loading = ((View) a.findViewById(R.id.weituo_listView).getParent()).findViewById(R.id.loding_data_layout); // gone once 持仓 answers
        ListView deals = a.findViewById(R.id.my_listview); // The pager is as tall as the page shown: 当前持仓 (no
        assertTrue(waitFor(() -> deals.getAdapter().getCount() == 2 && !loading.isShown())); // holding; its 委托(0) ends it), then 交易明细 (two deals)
        for (int page = 0; page < 2; page++) {
            ((android.support.design.widget.TabLayout) a.findViewById(R.id.activity_moni_tab)).getTabAt(page).select();
            layOut(a);
            assertEquals(a.findViewById(page == 0 ? R.id.weituo_listView : R.id.my_listview).getBottom(), a.viewPager.getHeight());
            View noData = a.findViewById(R.id.not_data_layout); // The empty 持仓 says so as the screen opens on it
            assertEquals("暂无数据 on page " + page, page == 0, noData.isShown() && texts(noData).contains(a.getString(R.string.not_data)));
        }
        ((android.support.design.widget.TabLayout) a.findViewById(R.id.activity_moni_tab)).getTabAt(2).select(); // 历史记录
        assertTrue(waitFor(() -> { // the frames a device draws while the pager scrolls there
            a.viewPager.computeScroll();
            layOut(a);
            return history.getChildAt(0).getGlobalVisibleRect(new android.graphics.Rect());
        }));
        drainStarted();
        fingerTap(history.getChildAt(0));
        Intent opened = next();
        assertTrue("the row opens nothing", opened != null && opened.getIntExtra("BUNDLE_HOLDINGID", 0) == SH_STOCK + 600036);
        ActivityHeniusDealList held = open(ActivityHeniusDealList.class, opened);
        TextView name = held.findViewById(R.id.item_name_text), avg = held.findViewById(R.id.buy_avg_price);
        assertTrue("name line: " + name.getText(), waitFor(() -> "招商银行".contentEquals(name.getText()) && "30.00".contentEquals(avg.getText())));
    }

    /** Cancelling the pending order frees its cash; an order placed yesterday, still pending, is among those to cancel. */
    @Test
    public void cancelPendingOrder() throws Exception {
        Store.User u = loginNewUser();
        Store.Order o = seedAccount(u);
        synchronized (backend.store) {
            o.time -= 86400;
        }
        ActivityMoNiTrade a = open(ActivityMoNiTrade.class, null);
        ListView pending = a.findViewById(R.id.weituo_listView);
        assertTrue(waitFor(() -> pending.getChildCount() == 1));
        TextView cancel = pending.getChildAt(0).findViewById(R.id.btn_cancel);
        assertEquals("撤单", cancel.getText().toString()); // the code's word for the act
        cancel.performClick();
        org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.confirm_btn).performClick();
        assertTrue(waitFor(() -> o.state == 2));
        synchronized (backend.store) {
            assertEquals(1_000_000 - 33400, u.cash, 0.001);
            assertEquals(0, u.frozen, 0.001);
        }
    }

    /** Opens the trade-record list the record menu starts for one of its items. */
    private ActivityDetailList openRecords(int item) throws InterruptedException {
        ActivityDetail menu = open(ActivityDetail.class, null);
        menu.findViewById(item).performClick();
        Intent next = nextStarted();
        return open(ActivityDetailList.class, next);
    }

    /** An order of 招商银行 made days ago: a deal (state 1) or a cancelled order (2). */
    private void dated(Store.User u, int state, double price, int daysAgo) {
        synchronized (backend.store) {
            Store.Order o = new Store.Order();
            o.id = backend.store.nextId();
            o.userId = u.id;
            o.market = SH_STOCK;
            o.code = 600036;
            o.direction = 1;
            o.state = state;
            o.price = price;
            o.volume = o.dealVolume = 100;
            o.time = o.cancelTime = System.currentTimeMillis() / 1000 - daysAgo * 86400L;
            backend.store.orders.add(o);
        }
    }

    /** Picks the start and the end date of a record list's range, as a user does in its date pickers. */
    private static void pickRange(ActivityDetailList a, int fromDaysAgo, int toDaysAgo) {
        for (int k = 0; k < 2; k++) {
            a.findViewById(k == 0 ? R.id.ll_new_start_time : R.id.ll_new_end_time).performClick();
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.add(java.util.Calendar.DAY_OF_MONTH, -(k == 0 ? fromDaysAgo : toDaysAgo));
            android.app.DatePickerDialog d = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            d.updateDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH));
            d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** Today's orders list the filled and the pending order; today's deals only the filled one; the history and the
     *  cancels only those of the days picked, and 暂无数据 for days without any; today's lists show no
     *  date rows. */
    @Test
    public void todaysOrdersAndDeals() throws Exception {
        Store.User u = loginNewUser();
        seedAccount(u);
        dated(u, 1, 31.00, 3);
        dated(u, 1, 32.00, 10);
        dated(u, 2, 29.00, 3);
        dated(u, 2, 28.00, 10);
        ActivityDetailList orders = openRecords(R.id.ll_today_weituo);
        ListView orderList = orders.findViewById(R.id.myListView_today);
        assertTrue(waitFor(() -> texts(orderList).contains("已成交") && texts(orderList).contains("已报")));
        assertEquals(2, orderList.getAdapter().getCount());
        assertTrue(texts(orders).toString(), !texts(orders).contains(orders.getString(R.string.start_date))
                && !texts(orders).contains(orders.getString(R.string.end_date))); // no date rows for today's lists
        ActivityDetailList deals = openRecords(R.id.ll_today_deal);
        ListView dealList = deals.findViewById(R.id.myListView_today);
        assertTrue(waitFor(() -> dealList.getAdapter() != null && texts(dealList).contains("33.40")));
        assertEquals(1, dealList.getAdapter().getCount());
        for (int item : new int[]{R.id.ll_history_deal, R.id.ll_today_cancel}) {
            ActivityDetailList records = openRecords(item);
            if (item == R.id.ll_today_cancel) assertTrue(texts(records).toString(), texts(records).contains("撤单查询")); // its title
            pickRange(records, 5, 1);
            ListView list = records.findViewById(item == R.id.ll_history_deal ? R.id.myListView_his : R.id.myListView_chedan);
            String price = item == R.id.ll_history_deal ? "31.00" : "29.00";
            assertTrue(waitFor(() -> list.getAdapter() != null && texts(list).contains(price)));
            assertEquals(1, list.getAdapter().getCount());
            pickRange(records, 9, 4); // days without a record show the word for no data
            assertTrue(waitFor(() -> list.getAdapter().getCount() == 0 && texts(records).contains(records.getString(R.string.not_data))));
        }
    }

    /** Tapping a holding opens its trades; after 实盘 on the order screen, 卖出 opens the broker's sell page. */
    @Test
    public void holdingShowsItsTrades() throws Exception {
        seedAccount(loginNewUser());
        open(com.torsalio.ui.ActivityMain.class, null); // the main screen loads the broker list (110103)
        assertTrue(waitFor(() -> !com.torsalio.app.App.getApp().getUserHelper().getUserInfoDao().getSecuritiesData().isEmpty()));
        assertTrue(AdviserJobsTest.clickText(openOrder(600036, 1).getWindow().getDecorView(), "实盘"));
        drainStarted();
        ActivityMoNiTrade a = open(ActivityMoNiTrade.class, null);
        ListView holdings = a.findViewById(R.id.chicang_listView);
        assertTrue(waitFor(() -> holdings.getCount() == 2));
        assertEquals("33.40", ((TextView) holdings.getChildAt(1).findViewById(R.id.average_cost)).getText().toString()); // 1000 for 33400
        holdings.performItemClick(null, 1, 1);
        ActivityDealList trades = open(ActivityDealList.class, nextStarted());
        ListView list = ((PullToRefreshListView) trades.findViewById(R.id.list_view)).getRefreshableView();
        assertTrue(waitFor(() -> rowTexts(list).contains(a.getString(R.string.buy)) && rowTexts(list).contains("33.40")));
        TextView perShare = trades.findViewById(R.id.the_cost_per_share_text);
        assertTrue("cost per share: " + perShare.getText(), waitFor(() -> "33.40".contentEquals(perShare.getText())));
        assertTrue(AdviserJobsTest.clickText(trades.getWindow().getDecorView(), "卖出"));
        assertEquals("http://www.broker.example/trade/index.html?&LY=012370&MAC=&CPU=#!/stock/stockSell.html?code=600036",
                ((com.torsalio.db.dbpublic.PublicPlamDao) next().getSerializableExtra("BUNDLE_WEB_DAO")).getUrl());
    }

    /** The buy page tells how many shares the cash buys, in 万 with its fraction (1,000,000 at 33.40 buys 29900). */
    @Test
    public void buyPageShowsTheBuyableVolumeWithItsFraction() throws Exception {
        loginNewUser();
        ActivityBuyOrSellNew a = openOrder(600036, 1);
        TextView tip = page(a, 1).findViewById(R.id.can_buy_or_sell_tip);
        assertTrue(waitFor(() -> tip.getText().toString().endsWith("万")));
        assertEquals("2.99万", tip.getText().toString());
    }
}

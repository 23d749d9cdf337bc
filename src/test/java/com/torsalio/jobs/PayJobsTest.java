package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torsalio.AppRunner;
import com.torsalio.dao.PayDao.ActivityPayConfig;
import com.torsalio.dao.product.PRODUCT_TYPE;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.tgw.wxapi.WXPayEntryActivity;
import com.torsalio.ui.ActivityBindBankCard;
import com.torsalio.ui.ActivityElectronicSignAuthentication;
import com.torsalio.ui.ActivityMyAccount;
import com.torsalio.ui.ActivityMyBalance;
import com.torsalio.ui.ActivityMyBankCard;
import com.torsalio.ui.ActivityMyOrder;
import com.torsalio.ui.ActivityMyTaoCoinsList;
import com.torsalio.ui.ActivityOrderDeal;
import com.torsalio.ui.ActivityPlanDetail;
import com.torsalio.ui.ActivityRecharge;
import com.torsalio.ui.ActivitySupportBankCards;
import com.torsalio.ui.ActivitySureForInvestmentRisk;
import com.torsalio.ui.ActivityWeb;
import com.torsalio.ui.ActivityWithdrawDeposit;
import com.torsalio.ui.pay.ActivityPay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Paying for a product, the WeChat pay result, my orders, the wallet, recharge, withdrawal, bank cards, Tao coins. */
public class PayJobsTest extends AppRunner {
    /** The pay screen for a paid course, opened as the course pages open it. */
    private ActivityPay openCoursePay() throws InterruptedException {
        ActivityNavigator.launchPay(AdviserJobsTest.from(), new ActivityPayConfig.Build().setProductName("价值投资实战")
                .setProductId(502).setProductPrice(199.0).setProduct_type(PRODUCT_TYPE.INVESTMENT_COURSE)
                .setConsultantId(90001).setCanUseCoupons(true).build());
        ActivityPay pay = open(ActivityPay.class, nextStarted());
        ((CheckBox) pay.findViewById(R.id.ck_tips)).setChecked(true);
        idle(300);
        return pay;
    }

    /** The user's order in the backend, once there is one. */
    private Object[] orderOf(Store.User u) throws InterruptedException {
        Object[][] found = new Object[1][];
        waitFor(() -> {
            synchronized (backend.store) { // the backend's threads change it under this lock
                for (Map.Entry<Long, Object[]> e : backend.store.payOrders.entrySet()) {
                    if (((Number) e.getValue()[0]).longValue() == u.id) found[0] = e.getValue();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Pays by WeChat and lets WeChat report the payment done (as its SDK calls the entry screen). */
    private Object[] payByWeChatAndReturn(Store.User u, boolean paid) throws InterruptedException {
        ActivityPay pay = openCoursePay();
        pay.findViewById(R.id.ll_wx_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        Object[] order = orderOf(u);
        idle(300);
        if (paid) order[2] = 1; // test only: the payment stand-in never pays
        WXPayEntryActivity wx = open(WXPayEntryActivity.class, null);
        PayResp resp = new PayResp();
        resp.errCode = 0;
        wx.onResp(resp);
        return order;
    }

    /** With no balance the balance payment is refused; WeChat pay makes an unpaid order for the price. */
    @Test
    public void payingForACourseLeavesItUnpaid() throws Exception {
        Store.User u = loginNewUser();
        ActivityPay pay = openCoursePay();
        assertTrue(texts(pay).contains("199.00"));
        java.util.Set<java.util.List<String>> ways = new java.util.HashSet<>();
        for (int way : new int[]{R.id.ll_balance_pay, R.id.ll_wx_pay, R.id.ll_ali_pay}) ways.add(texts(pay.findViewById(way)));
        assertEquals(3, ways.size()); // balance, WeChat and Alipay each say which they are
        tap(pay, R.id.btn_pay);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        tap(pay, R.id.ll_wx_pay);
        tap(pay, R.id.btn_pay);
        Object[] order = orderOf(u);
        assertEquals(199.0, ((Number) order[1]).doubleValue(), 0.001);
        assertEquals(0, order[2]);
    }

    /** The Alipay stand-in returns unpaid (the payer left), so the payment fails. */
    @Test
    public void payingByAlipayEndsUnpaid() throws Exception {
        loginNewUser();
        ActivityPay pay = openCoursePay();
        tap(pay, R.id.ll_ali_pay);
        tap(pay, R.id.btn_pay);
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, shadowOf(pay).getResultIntent().getIntExtra("course_buy_result", 0));
    }

    /** A plan paid by Alipay and left unpaid is listed under 待支付 in my orders; once
     *  when the user tried twice, and its page reads the plan's term; at the amount of the last try, which had a
     *  coupon the first had not. */
    @Test
    public void alipayPlanLeftUnpaidIsInMyOrders() throws Exception {
        Store.User u = loginNewUser();
        ActivityPlanDetail.launch(AdviserJobsTest.from(), 2, 90001, 1); // as the plan lists open 王老师's plan for sale
        ActivityPlanDetail plan = open(ActivityPlanDetail.class, nextStarted());
        assertTrue(waitFor(() -> texts(plan).contains("价值精选组合")));
        for (int n = 0; n < 2; n++) {
            if (n == 1) giveCoupon(u, "计划礼券", 10, "2"); // held before the second try
            tap(plan, R.id.tv_buy_now);
            ActivityPay pay = open(ActivityPay.class, nextStarted());
            ((CheckBox) pay.findViewById(R.id.ck_tips)).setChecked(true);
            if (n == 1) assertTrue(waitFor(() -> texts(pay).contains("189.00"))); // the coupon taken off
            tap(pay, R.id.ll_ali_pay);
            int toasts = ShadowToast.shownToastCount();
            tap(pay, R.id.btn_pay);
            assertTrue(waitFor(() -> ShadowToast.shownToastCount() > toasts && "支付失败".equals(ShadowToast.getTextOfLatestToast())));
            drainStarted();
        }
        ActivityNavigator.startMyOrder(AdviserJobsTest.from(), 0);
        ActivityMyOrder orders = open(ActivityMyOrder.class, nextStarted());
        boolean listed = waitFor(() -> rowTexts(orders).contains("价值精选组合") && rowTexts(orders).contains("待支付"));
        assertTrue(rowTexts(orders).toString(), listed);
        assertEquals(rowTexts(orders).toString(), 1, java.util.Collections.frequency(rowTexts(orders), "价值精选组合"));
        assertTrue(rowTexts(orders).toString(), rowTexts(orders).contains("189.00元"));
        ((PullToRefreshListView) orders.findViewById(R.id.pull_view)).getRefreshableView().performItemClick(null, 1, 0); // after its header
        ActivityOrderDeal deal = open(ActivityOrderDeal.class, next());
        assertTrue(texts(deal).toString(), waitFor(() -> texts(deal).contains("价值精选组合") && texts(deal).contains("90天")));
    }

    /** A WeChat recharge makes an unpaid order; WeChat's report of it fails and the balance stays 0. */
    @Test
    public void rechargeByWeChatStaysUnpaid() throws Exception {
        Store.User u = loginNewUser();
        com.torsalio.ui.ActivityMain main = mineTab();
        tap(main, R.id.rl_account_layout); // the Mine tab's 我的账户 opens the wallet, whose 充值 opens the recharge
        com.torsalio.ui.ActivityMyMoneyAccount wallet = open(com.torsalio.ui.ActivityMyMoneyAccount.class, next());
        assertEquals(1, java.util.Collections.frequency(texts(wallet), wallet.getString(R.string.title_bar_back))); // one title bar
        tap(wallet, R.id.my_money_chongzhi);
        ActivityRecharge r = open(ActivityRecharge.class, next());
        assertEquals(1, java.util.Collections.frequency(texts(r), r.getString(R.string.title_bar_back)));
        EditText amount = r.findViewById(R.id.recharge_money_edt);
        layOut(r);
        assertEquals(r.getString(R.string.recharge_count), String.valueOf(amount.getHint()));
        assertTrue(amount.getWidth() == 1080 && amount.getBottom() <= r.findViewById(R.id.next_btn).getTop()); // full width, above 下一步
        assertEquals(r.findViewById(R.id.ant_pay_layout), r.findViewById(R.id.chck_ant_pay).getParent()); // each choice in its word's row
        assertEquals(r.findViewById(R.id.wx_pay_layout), r.findViewById(R.id.chck_wx).getParent());
        amount.setText("100");
        r.findViewById(R.id.next_btn).performClick();
        Object[] order = orderOf(u);
        assertEquals(100.0, ((Number) order[1]).doubleValue(), 0.001);
        idle(300);
        PayResp resp = new PayResp();
        resp.errCode = 0;
        open(WXPayEntryActivity.class, null).onResp(resp);
        assertTrue(waitFor(() -> r.getString(R.string.submit_fail).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, order[2]);
        assertEquals(0.0, u.balance, 0);
    }

    /** WeChat reports the payment, the app asks the backend, which knows it unpaid: it fails. */
    @Test
    public void weChatResultOfAnUnpaidOrderFails() throws Exception {
        Store.User u = loginNewUser();
        Object[] order = payByWeChatAndReturn(u, false);
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, order[2]);
    }

    /** An order the backend holds paid (set by the test) completes and opens the course. */
    @Test
    public void weChatResultOfAPaidOrderOpensTheCourse() throws Exception {
        Store.User u = loginNewUser();
        payByWeChatAndReturn(u, true);
        assertTrue(waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));
        Intent next = nextStarted();
        while (next != null && !next.getComponent().getClassName().endsWith("ActivityTeachBuffer")) next = nextStarted();
        assertTrue(next != null);
    }

    /** Gives the user a coupon of the value for the product types, good for a day (test only). */
    private void giveCoupon(Store.User u, String name, double value, String productTypes) {
        synchronized (backend.store) {
            Store.Coupon c = new Store.Coupon();
            c.id = backend.store.nextId();
            c.name = name;
            c.value = value;
            c.productTypes = productTypes;
            c.stopTime = Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + 86400000L)));
            backend.store.coupons.computeIfAbsent(u.id, k -> new java.util.ArrayList<>()).add(c);
        }
    }

    /** The pay screen offers the user's coupons, the first chosen, and takes its value off the price; the
     *  chosen coupon carries a mark in the sheet, which moves to the coupon the user picks; not one worth more
     *  than the price, nor one for another kind of product. */
    @Test
    public void payScreenOffersTheUsersCoupon() throws Exception {
        Store.User u = loginNewUser();
        giveCoupon(u, "新人礼券", 20, "100000");
        giveCoupon(u, "老友礼券", 10, "100000");
        giveCoupon(u, "大额礼券", 250, "100000");
        giveCoupon(u, "计划礼券", 30, "2"); // plans only
        ActivityPay pay = openCoursePay();
        assertTrue(waitFor(() -> texts(pay).contains("20.00") && texts(pay).contains("179.00")));
        tap(pay, R.id.ll_coupons); // the coupon row opens the sheet of the user's coupons
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView rows = ((PullToRefreshListView) sheet.findViewById(R.id.list_view_dialog_coupon)).getRefreshableView();
        Runnable lay = () -> {
            sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            sheet.layout(0, 0, 1080, sheet.getMeasuredHeight());
        };
        assertTrue(waitFor(() -> {
            lay.run();
            return texts(rows).contains("老友礼券") && rows.getChildAt(rows.getChildCount() - 1).getBottom() <= rows.getHeight(); // its rows laid out whole
        }));
        assertFalse(texts(rows).toString(), texts(rows).contains("大额礼券") || texts(rows).contains("计划礼券"));
        assertTrue(texts(sheet).contains("关闭"));
        assertEquals("[]", controls(sheet).toString()); // no button or check box of the pay screen
        assertEquals("[新人礼券]", marked(rows).toString());
        for (int i = 0; i < rows.getChildCount(); i++) { // the user picks the other coupon
            if (texts(rows.getChildAt(i)).contains("老友礼券")) rows.performItemClick(rows.getChildAt(i), rows.getFirstVisiblePosition() + i, 0);
        }
        assertTrue(texts(pay).contains("10.00") && texts(pay).contains("189.00"));
        tap(pay, R.id.ll_coupons);
        lay.run();
        assertEquals("[老友礼券]", marked(rows).toString());
    }

    /** The coupons whose rows show their mark; each mark shows as one: an image with a size. */
    private static List<String> marked(ListView rows) {
        List<String> out = new java.util.ArrayList<>();
        float dp = rows.getResources().getDisplayMetrics().density;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View mark = rows.getChildAt(i).findViewById(R.id.iv_coupon_check);
            if (mark == null || !mark.isShown()) continue;
            assertTrue(mark.getClass().getSimpleName() + " " + mark.getWidth() + "x" + mark.getHeight(), mark instanceof android.widget.ImageView
                    && ((android.widget.ImageView) mark).getDrawable() != null && mark.getWidth() >= 16 * dp && mark.getHeight() >= 16 * dp);
            out.add(((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.tv_coupon_name)).getText().toString());
        }
        return out;
    }

    /** The buttons and check boxes (a check box is a button) under a view. */
    private static List<View> controls(View v) {
        List<View> out = new java.util.ArrayList<>();
        if (v instanceof android.widget.Button) out.add(v);
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++)
            out.addAll(controls(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Paying again for a product whose first order is unpaid sends the user to My orders to pay that one. */
    @Test
    public void secondOrderOfAnUnpaidProductOpensMyOrders() throws Exception {
        Store.User u = loginNewUser();
        ActivityPay pay = openCoursePay();
        pay.findViewById(R.id.ll_wx_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        orderOf(u);
        idle(300);
        drainStarted();
        ActivityPay again = openCoursePay();
        again.findViewById(R.id.ll_wx_pay).performClick();
        again.findViewById(R.id.btn_pay).performClick();
        Intent next = next();
        assertNotNull(next);
        assertEquals(ActivityMyOrder.class.getName(), next.getComponent().getClassName());
        assertEquals(1, backend.store.payOrders.values().stream().filter(o -> ((Number) o[0]).longValue() == u.id).count());
    }

    /** My orders lists the order the user made, not another user's. */
    @Test
    public void myOrdersListsTheUnpaidOrder() throws Exception {
        Store.User other = backend.store.register("13700001051", "");
        synchronized (backend.store) {
            backend.store.payOrders.put(backend.store.nextId(), new Object[]{other.id, 998.0, 0, "王老师金股池", System.currentTimeMillis() / 1000});
        }
        Store.User u = loginNewUser();
        ActivityPay pay = openCoursePay();
        pay.findViewById(R.id.ll_wx_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        Object[] order = orderOf(u);
        ActivityNavigator.startMyOrder(AdviserJobsTest.from(), 0);
        ActivityMyOrder orders = open(ActivityMyOrder.class, nextStarted());
        assertTrue(waitFor(() -> rowTexts(orders.getWindow().getDecorView()).contains("价值投资实战")));
        List<String> row = rowTexts(orders.getWindow().getDecorView());
        assertTrue(!row.contains("王老师金股池"));
        assertTrue(row.contains("待支付"));
        assertTrue(row.contains("创建日期: " + new SimpleDateFormat("MM-dd HH:mm").format(new Date(((Long) order[4]) * 1000))));
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) orders.findViewById(R.id.pull_view)).getRefreshableView();
        int at = list.getAdapter().getCount() - 1; // the newest order, this user's
        while (!texts(list.getAdapter().getView(at, null, list)).contains("价值投资实战")) at--;
        list.getAdapter().getView(at, null, list).findViewById(R.id.tv_cancel).performClick(); // 取消订单
        assertTrue(waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && !backend.store.payOrders.containsValue(order)));
    }

    /** My orders list each order with its kind under its state and under the kind picked; a service order's detail
     *  offers to sign its contract. */
    @Test
    public void myOrdersByStateAndKindAndSigningAServiceOrder() throws Exception {
        Store.User u = loginNewUser();
        long now = System.currentTimeMillis() / 1000;
        synchronized (backend.store) { // kept as the pay screen's orders are (kind:product); the plan paid by code
            backend.store.payOrders.put(backend.store.nextId(), new Object[]{u.id, 998.0, 0, "王老师金股池", now, "4:701"});
            backend.store.payOrders.put(backend.store.nextId(), new Object[]{u.id, 299.0, 1, "稳健成长组合", now, "2:1"});
        }
        ActivityNavigator.startMyOrder(AdviserJobsTest.from(), 0);
        ActivityMyOrder orders = open(ActivityMyOrder.class, nextStarted());
        PullToRefreshListView list = orders.findViewById(R.id.pull_view);
        assertTrue(waitFor(() -> rowTexts(list).contains("王老师金股池") && rowTexts(list).contains("投顾")));
        assertFalse(rowTexts(list).contains("稳健成长组合")); // paid: not under 待支付
        tap(orders, R.id.order_had_pay);
        assertTrue(waitFor(() -> rowTexts(list).contains("稳健成长组合") && rowTexts(list).contains("计划") && !rowTexts(list).contains("王老师金股池")));
        tap(orders, R.id.popup_state);
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.list_view_ia)).performItemClick(null, 2, 2); // 投顾服务
        assertTrue(waitFor(() -> !list.isRefreshing() && !rowTexts(list).contains("稳健成长组合")));
        tap(orders, R.id.order_no_pay);
        assertTrue(waitFor(() -> rowTexts(list).contains("王老师金股池")));
        drainStarted();
        list.getRefreshableView().performItemClick(null, 1, 0); // the list's rows count its header
        ActivityOrderDeal deal = open(ActivityOrderDeal.class, next());
        android.widget.TextView sign = deal.findViewById(R.id.order_deal_to_baseinfo);
        assertTrue(waitFor(() -> sign.isShown() && "立即签约".equals(sign.getText().toString())));
    }

    /** A plan order's row, handed on by the list (as on a scroll) to a tip order, a kind without a label, no longer reads 计划. */
    @Test
    public void myOrdersRowHandedToATipOrderDropsThePlanKind() throws Exception {
        Store.User u = loginNewUser();
        long now = System.currentTimeMillis() / 1000;
        synchronized (backend.store) {
            backend.store.payOrders.put(backend.store.nextId(), new Object[]{u.id, 199.0, 0, "价值精选组合", now, "2:2"});
            backend.store.payOrders.put(backend.store.nextId(), new Object[]{u.id, 10.0, 0, "打赏王老师", now, "5:90001"});
        }
        ActivityNavigator.startMyOrder(AdviserJobsTest.from(), 0);
        ActivityMyOrder orders = open(ActivityMyOrder.class, nextStarted());
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.pull_view)).getRefreshableView();
        assertTrue(waitFor(() -> rowTexts(list).contains("价值精选组合") && rowTexts(list).contains("打赏王老师")));
        int plan = 0, tip = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> row = texts(list.getAdapter().getView(i, null, list));
            if (row.contains("价值精选组合")) plan = i;
            if (row.contains("打赏王老师")) tip = i;
        }
        View row = list.getAdapter().getView(plan, null, list);
        assertTrue(texts(row).contains("计划"));
        row = list.getAdapter().getView(tip, row, list);
        assertTrue(texts(row).contains("打赏王老师"));
        assertFalse(texts(row).toString(), texts(row).contains("计划"));
    }

    /** The Tao coin screen shows the coins the backend holds for the user. */
    @Test
    public void taoCoinsShowTheUsersCoins() throws Exception {
        Store.User u = loginNewUser();
        u.coins = 25;
        ActivityMyTaoCoinsList a = open(ActivityMyTaoCoinsList.class, null);
        assertTrue(waitFor(() -> texts(a).contains("25.00")));
        assertTrue(texts(a.findViewById(R.id.layout_title_bar)).contains(a.getString(R.string.my_tao_coins)));
    }

    /** Tao coins recharged from the balance (the screen's 充值) move from the balance to the coins. */
    @Test
    public void taoCoinsRechargedFromTheBalance() throws Exception {
        Store.User u = loginNewUser();
        synchronized (backend.store) {
            u.balance = 30; // given by code, as nothing here pays money in
        }
        ActivityMyTaoCoinsList a = open(ActivityMyTaoCoinsList.class, null);
        idle(300); // the balance it may use (400118)
        tap(a, R.id.btn_recharge);
        android.widget.PopupWindow amount = shadowOf(app).getLatestPopupWindow();
        ((EditText) amount.getContentView().findViewById(R.id.recharge_taocoins_count)).setText("20");
        amount.getContentView().findViewById(R.id.confirm_btn).performClick();
        assertTrue(waitFor(() -> u.coins == 20 && u.balance == 10));
    }

    /** The wallet shows the balance the backend holds for the user. */
    @Test
    public void walletShowsTheBalance() throws Exception {
        Store.User u = loginNewUser();
        u.balance = 88.5;
        ActivityMyAccount a = open(ActivityMyAccount.class, null);
        assertTrue(waitFor(() -> texts(a).contains("88.50")));
    }

    /**
     * With no card the wallet's 提现 opens the bind form; a bank picked by finger and a card bound, it goes on
     * to the withdraw form, whose card row opens my cards: the card, and the add-card row with its word; unbinding the
     * card (long press) removes it.
     */
    @Test
    public void bindListAndUnbindABankCard() throws Exception {
        Store.User u = loginNewUser();
        ActivityMyAccount wallet = open(ActivityMyAccount.class, null);
        tap(wallet, R.id.balance_layout);
        ActivityMyBalance balance = open(ActivityMyBalance.class, nextStarted());
        tap(balance, R.id.btn_withdraw_deposit);
        Intent toBind = next();
        ActivityBindBankCard bind = open(ActivityBindBankCard.class, toBind);
        bind.findViewById(R.id.select_bank_layout).performClick();
        Intent pick = nextStarted();
        ActivitySupportBankCards banks = open(ActivitySupportBankCards.class, pick);
        assertTrue(waitFor(() -> rowTexts(banks).contains("招商银行")));
        ListView bankList = (ListView) banks.findViewById(R.id.list_view).findViewById(android.R.id.list);
        layOut(banks);
        fingerTap(bankList.getChildAt(bankList.getHeaderViewsCount() + 4 - bankList.getFirstVisiblePosition())); // 招商银行's row
        assertTrue("no bank picked by finger", waitFor(banks::isFinishing));
        shadowOf(bind).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        // The form in the order it is checked, full width with the words of its checks, 下一步 at the end;
        // a credit card's expiry and CVN under its number once 信用卡 is chosen
        tap(bind, R.id.textview_credit_card);
        layOut(bind);
        int[][] fields = {{R.id.user_name_edt, R.string.name_is_null}, {R.id.id_card_edt, R.string.idcard_is_null},
                {R.id.phone_edt, R.string.please_input_phone}, {R.id.band_card_number_edt, R.string.band_card_is_null},
                {R.id.period_of_validity_det, R.string.period_of_validity_is_null}, {R.id.input_cvn_code_edt, R.string.cvn_is_null}};
        int[] at = new int[2];
        int above = 0;
        for (int[] f : fields) {
            EditText e = (EditText) bind.findViewById(f[0]);
            e.getLocationInWindow(at);
            String name = bind.getResources().getResourceEntryName(f[0]);
            assertTrue(name + " " + e.getWidth() + "x" + e.getHeight() + " at " + at[1], e.isShown() && e.getWidth() == 1080
                    && e.getHeight() >= 48 * bind.getResources().getDisplayMetrics().density && at[1] > above);
            assertEquals(name, bind.getString(f[1]), String.valueOf(e.getHint()));
            above = at[1];
        }
        bind.findViewById(R.id.next_btn).getLocationInWindow(at);
        assertTrue(at[1] > above);
        tap(bind, R.id.textview_deposit_card);
        ((EditText) bind.findViewById(R.id.user_name_edt)).setText("张三");
        ((EditText) bind.findViewById(R.id.id_card_edt)).setText("11010519491231002X");
        ((EditText) bind.findViewById(R.id.phone_edt)).setText("13800138000");
        ((EditText) bind.findViewById(R.id.band_card_number_edt)).setText("6225880112345678");
        bind.findViewById(R.id.next_btn).performClick();
        assertTrue(waitFor(bind::isFinishing));
        Store.BankCard card = backend.store.bankCards.get(u.id).get(0);
        assertEquals("CMB", card.bankCode);
        shadowOf(balance).receiveResult(toBind, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        ActivityWithdrawDeposit w = open(ActivityWithdrawDeposit.class, next());
        assertTrue(waitFor(() -> texts(w).contains("尾数为5678银行卡")));

        tap(w, R.id.my_bank_card_layout);
        ActivityMyBankCard mine = open(ActivityMyBankCard.class, nextStarted());
        ListView list = (ListView) mine.findViewById(R.id.list_view).findViewById(android.R.id.list);
        assertTrue(waitFor(() -> rowTexts(list).contains("尾数为5678银行卡")));
        layOut(mine);
        View add = list.getChildAt(list.getChildCount() - 1); // the add-card row (footer), by finger
        assertEquals(java.util.Arrays.asList(mine.getString(R.string.bind_bak_card)), texts(add));
        fingerTap(add);
        assertEquals(ActivityBindBankCard.class.getName(), next().getComponent().getClassName());
        list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.parent_layout).performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.confirm_btn).performClick();
        assertTrue(waitFor(() -> backend.store.bankCards.get(u.id).isEmpty()));
        assertTrue(waitFor(() -> !rowTexts(list).contains("尾数为5678银行卡")));
    }

    /** The withdrawal shows the bound card; more than the balance is refused on the screen and nothing is sent. */
    @Test
    public void withdrawingMoreThanTheBalanceIsRefused() throws Exception {
        Store.User u = cardAndBalance(9001, "6225880187654321", 50);
        ActivityWithdrawDeposit w = open(ActivityWithdrawDeposit.class, null);
        assertTrue(waitFor(() -> texts(w).contains("尾数为4321银行卡") && texts(w).toString().contains("50")));
        assertEquals(1, java.util.Collections.frequency(texts(w), w.getString(R.string.title_bar_back))); // one title bar
        assertEquals(w.getString(R.string.withdraw_deposit_count), String.valueOf(((EditText) w.findViewById(R.id.withdraw_deposit_text)).getHint()));
        assertEquals(w.getString(R.string.input_bank_information), String.valueOf(((EditText) w.findViewById(R.id.editext_information)).getHint()));
        ((EditText) w.findViewById(R.id.withdraw_deposit_text)).setText("100");
        ((EditText) w.findViewById(R.id.editext_information)).setText("招商银行深圳分行 张三");
        w.findViewById(R.id.confirm_btn).performClick();
        assertEquals(w.getString(R.string.insufficient_amount), ShadowToast.getTextOfLatestToast());
        idle(300);
        assertTrue(backend.store.withdrawals.stream().noneMatch(r -> ((Number) r[0]).longValue() == u.id));
        assertEquals(50.0, u.balance, 0);
    }

    /** Wallet, 余额, 提现: after a withdrawal a finger on its popup closes it and the form; one withdrawal is kept. */
    @Test
    public void withdrawalPopupClosesByFinger() throws Exception {
        Store.User u = cardAndBalance(9002, "6225880187651234", 380);
        ActivityMyAccount wallet = open(ActivityMyAccount.class, null);
        tap(wallet, R.id.balance_layout);
        ActivityMyBalance balance = open(ActivityMyBalance.class, nextStarted());
        tap(balance, R.id.btn_withdraw_deposit);
        ActivityWithdrawDeposit w = open(ActivityWithdrawDeposit.class, next());
        assertTrue(waitFor(() -> texts(w).contains("尾数为1234银行卡") && texts(w).toString().contains("380")));
        ((EditText) w.findViewById(R.id.withdraw_deposit_text)).setText("120");
        ((EditText) w.findViewById(R.id.editext_information)).setText("招商银行深圳分行 张三");
        tap(w, R.id.confirm_btn);
        assertTrue(waitFor(() -> shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.title_text) != null));
        android.widget.PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        idle(300);
        fingerTap(pop.getContentView());
        assertTrue("popup " + pop.getContentView().findViewById(R.id.parent_layout).getHeight() + " px high still shows", waitFor(() -> !pop.isShowing()));
        assertTrue(waitFor(w::isFinishing));
        assertEquals(1, backend.store.withdrawals.stream().filter(r -> ((Number) r[0]).longValue() == u.id).count());
        assertEquals(260.0, u.balance, 0);
    }

    /** A new user with a bound 招商银行 card and a balance (test only). */
    private Store.User cardAndBalance(int bindId, String cardNumber, double balance) throws Exception {
        Store.User u = loginNewUser();
        Store.BankCard card = new Store.BankCard();
        card.bindId = bindId;
        card.cardNumber = cardNumber;
        card.bankCode = "CMB";
        backend.store.bankCards.computeIfAbsent(u.id, k -> new java.util.ArrayList<>()).add(card);
        u.balance = balance;
        return u;
    }

    /** The amount field takes whole yuan as the confirm button reads them; a typed "35.5" doesn't crash the screen. */
    @Test
    public void withdrawalAmountTakesWholeYuan() throws Exception {
        Store.User u = loginNewUser();
        u.balance = 50;
        ActivityWithdrawDeposit w = open(ActivityWithdrawDeposit.class, null);
        assertTrue(waitFor(() -> texts(w).toString().contains("50")));
        EditText amount = (EditText) w.findViewById(R.id.withdraw_deposit_text);
        amount.requestFocus();
        for (int key : new int[]{android.view.KeyEvent.KEYCODE_3, android.view.KeyEvent.KEYCODE_5,
                android.view.KeyEvent.KEYCODE_PERIOD, android.view.KeyEvent.KEYCODE_5}) { // typed as on the phone's keys
            amount.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key));
            amount.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, key));
        }
        tap(w, R.id.confirm_btn);
        assertEquals(w.getString(R.string.insufficient_amount), ShadowToast.getTextOfLatestToast()); // 355 > 50
    }

    /**
     * Signing the contract of an unpaid service order: SMS code, identity check, the risk test's result,
     * the confirmation; the contract made from the signer's details is bound to the order, which stays unpaid.
     */
    @Test
    public void signingAServiceContract() throws Exception {
        Store.User u = loginNewUser();
        long order;
        synchronized (backend.store) { // the user's unpaid service order (test only)
            order = backend.store.nextId();
            backend.store.payOrders.put(order, new Object[]{u.id, 998.0, 0, "service 701", System.currentTimeMillis() / 1000});
        }
        ActivityElectronicSignAuthentication sign = open(ActivityElectronicSignAuthentication.class, new Intent(app,
                ActivityElectronicSignAuthentication.class).putExtra("INVESTMENT_RE_PAYMENT_ODERID", String.valueOf(order)));
        ((EditText) sign.findViewById(R.id.activity_electronic_sign_authentication_name)).setText("张三");
        ((EditText) sign.findViewById(R.id.activity_electronic_sign_authentication_idcardNo)).setText("11010519491231002X");
        ((EditText) sign.findViewById(R.id.activity_electronic_sign_authentication_tel)).setText(u.account);
        int toasts = ShadowToast.shownToastCount(); // the login showed the same toast
        sign.findViewById(R.id.activity_electronic_sign_authentication_verification_bt).performClick();
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() > toasts
                && sign.getString(R.string.check_code_send_succeed).equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) sign.findViewById(R.id.activity_electronic_sign_authentication_verification_et)).setText(backend.store.smsCodes.get(u.account));
        sign.findViewById(R.id.activity_electronic_sign_authentication_submit).performClick();
        Intent web = next();
        assertNotNull(web);
        assertTrue(waitFor(() -> backend.store.identities.containsKey(u.id)));
        assertEquals("张三", backend.store.identities.get(u.id)[1]);

        ActivityWeb risk = open(ActivityWeb.class, web); // the risk test page reports its result
        WebJobsTest.callJs(risk, "tgw", "onResult", java.net.URLEncoder.encode("{\"result\":0}", "UTF-8"));
        shadowOf(sign).receiveResult(web, shadowOf(risk).getResultCode(), shadowOf(risk).getResultIntent());
        Intent sure = nextStarted();
        ActivitySureForInvestmentRisk confirm = open(ActivitySureForInvestmentRisk.class, sure);
        assertTrue(waitFor(() -> texts(confirm).contains("11010519491231002X")));
        ((CheckBox) confirm.findViewById(R.id.ck_tips)).setChecked(true);
        confirm.findViewById(R.id.inves_risk_submit).performClick();
        shadowOf(sign).receiveResult(sure, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());

        assertTrue(waitFor(() -> "签约成功".equals(ShadowToast.getTextOfLatestToast())));
        Map<String, String> signed = backend.store.contracts.get(backend.store.orderContracts.get(order));
        assertEquals(java.util.Arrays.asList("张三", "1", "113"), java.util.Arrays.asList(signed.get("name"), signed.get("timeunit"), signed.get("orderType"))); // a month's new order
        assertEquals(ActivityPay.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, backend.store.payOrders.get(order)[2]);

        drainStarted(); // the order's page now offers to pay it, not to sign again; paid (test only), it shows the contract
        ActivityNavigator.startOrderDeal(sign, String.valueOf(order));
        org.robolectric.android.controller.ActivityController<ActivityOrderDeal> page = show(org.robolectric.Robolectric.buildActivity(ActivityOrderDeal.class, nextStarted()));
        android.widget.TextView contract = page.get().findViewById(R.id.order_deal_to_baseinfo);
        assertTrue(waitFor(() -> page.get().findViewById(R.id.order_pay).isShown() && !contract.isShown()));
        synchronized (backend.store) {
            backend.store.payOrders.get(order)[2] = 1;
        }
        page.pause().resume();
        assertTrue(waitFor(() -> contract.isShown() && "查看合同".equals(contract.getText().toString())));
        tap(page.get(), contract);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString(), view.getDataString().endsWith("/Signature/TestData/output/" + backend.store.orderContracts.get(order)));
    }

    /** A contract page hands its PDF's address to the viewer; when the download fails, the address opens in the browser. */
    @Test
    public void contractDownloadFailureOpensTheBrowser() throws Exception {
        loginNewUser();
        com.torsalio.db.dbpublic.PublicPlamDao page = new com.torsalio.db.dbpublic.PublicPlamDao();
        page.setUrl(com.torsalio.utils.AppCommonUtils.getApiBaseUrl() + "/Signature/contract.html");
        ActivityWeb web = open(ActivityWeb.class, new Intent(app, ActivityWeb.class).putExtra("BUNDLE_WEB_DAO", page));
        android.webkit.WebView view = web.findViewById(R.id.webView);
        shadowOf(view).getWebViewClient().onPageStarted(view, page.getUrl(), null); // the contract page's script names its PDF
        String pdf = com.torsalio.utils.AppCommonUtils.getApiBaseUrl() + "/Signature/TestData/output/missing.pdf";
        drainStarted();
        WebJobsTest.callJs(web, "tgw", "onPdfName", pdf);
        android.app.Activity viewer = open(com.torsalio.ui.ActivityContractDetails.class, next());
        long id = org.robolectric.util.ReflectionHelpers.getField(viewer, "downLoadID");
        android.app.DownloadManager downloads = (android.app.DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(android.app.DownloadManager.STATUS_FAILED); // as the system reports it
        app.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Intent browser = next();
        assertTrue(String.valueOf(browser), browser != null && Intent.ACTION_VIEW.equals(browser.getAction()) && pdf.equals(browser.getDataString()));
    }

    /** 提交 tapped before the order's details have come back only says they are loading; the button stays usable. */
    @Test
    public void signingSubmitBeforeTheOrderLoads() throws Exception {
        Store.User u = loginNewUser();
        long order;
        synchronized (backend.store) {
            order = backend.store.nextId();
            backend.store.payOrders.put(order, new Object[]{u.id, 998.0, 0, "service 701", System.currentTimeMillis() / 1000});
        }
        ActivityElectronicSignAuthentication sign = show(org.robolectric.Robolectric.buildActivity(ActivityElectronicSignAuthentication.class,
                new Intent(app, ActivityElectronicSignAuthentication.class).putExtra("INVESTMENT_RE_PAYMENT_ODERID", String.valueOf(order)))).get();
        View submit = sign.findViewById(R.id.activity_electronic_sign_authentication_submit);
        submit.performClick(); // at once, before the looper hands the screen the order's details
        assertEquals("商品数据加载中...", ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isEnabled());
    }

    /** The recharge page shows the balance after its caption 你的帐户余额为. */
    @Test
    public void rechargeShowsTheBalanceWithItsCaption() throws Exception {
        Store.User u = loginNewUser();
        u.balance = 25;
        com.torsalio.ui.ActivityMain main = mineTab();
        tap(main, R.id.rl_account_layout);
        com.torsalio.ui.ActivityMyMoneyAccount wallet = open(com.torsalio.ui.ActivityMyMoneyAccount.class, next());
        tap(wallet, R.id.my_money_chongzhi);
        ActivityRecharge r = open(ActivityRecharge.class, next());
        android.widget.TextView balance = r.findViewById(R.id.balance_text);
        assertTrue(balance.getText().toString(), waitFor(() -> "你的帐户余额为: 25".equals(balance.getText().toString())));
    }

    /** The pay screen for an adviser's service offers the signing step to a user who has not signed yet. */
    @Test
    public void servicePayOffersSigning() throws Exception {
        loginNewUser();
        ActivityNavigator.launchPay(AdviserJobsTest.from(), new ActivityPayConfig.Build().setProductName("投顾服务")
                .setProductId(701).setProductPrice(998.0).setProduct_type(PRODUCT_TYPE.INVESTMENT_SERVICE).setConsultantId(90001).build());
        ActivityPay pay = open(ActivityPay.class, nextStarted());
        assertTrue(waitFor(() -> pay.findViewById(R.id.ll_qian_yue).isShown()));
    }
}

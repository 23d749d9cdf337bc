package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torsalio.AppRunner;
import com.torsalio.dao.PayDao.ActivityPayConfig;
import com.torsalio.dao.product.PRODUCT_TYPE;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.tgw.wxapi.WXPayEntryActivity;
import com.torsalio.ui.ActivityMyAccount;
import com.torsalio.ui.ActivityMyOrder;
import com.torsalio.ui.ActivityMyTaoCoinsList;
import com.torsalio.ui.ActivityRecharge;
import com.torsalio.ui.pay.ActivityPay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Jobs 103-108 and 111: paying for a product, the WeChat pay result, my orders, the wallet, recharge, Tao coins. */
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

    /** Job 103: with no balance the balance payment is refused; WeChat pay makes an unpaid order for the price. */
    @Test
    public void payingForACourseLeavesItUnpaid() throws Exception {
        Store.User u = loginNewUser();
        ActivityPay pay = openCoursePay();
        assertTrue(texts(pay).contains("199.00"));
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.ll_wx_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        Object[] order = orderOf(u);
        assertEquals(199.0, ((Number) order[1]).doubleValue(), 0.001);
        assertEquals(0, order[2]);
    }

    /** Job 103, Alipay: the Alipay stand-in returns unpaid (the payer left), so the payment fails. */
    @Test
    public void payingByAlipayEndsUnpaid() throws Exception {
        loginNewUser();
        ActivityPay pay = openCoursePay();
        pay.findViewById(R.id.ll_ali_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, shadowOf(pay).getResultIntent().getIntExtra("course_buy_result", 0));
    }

    /** Job 108: a WeChat recharge makes an unpaid order; WeChat's report of it fails and the balance stays 0. */
    @Test
    public void rechargeByWeChatStaysUnpaid() throws Exception {
        Store.User u = loginNewUser();
        ActivityRecharge r = open(ActivityRecharge.class, new Intent(app, ActivityRecharge.class).putExtra("BUNDLE_TYPE", 0));
        ((EditText) r.findViewById(R.id.recharge_money_edt)).setText("100");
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

    /** Job 104: WeChat reports the payment, the app asks the backend, which knows it unpaid: it fails. */
    @Test
    public void weChatResultOfAnUnpaidOrderFails() throws Exception {
        Store.User u = loginNewUser();
        Object[] order = payByWeChatAndReturn(u, false);
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, order[2]);
    }

    /** Job 104, paid branch: an order the backend holds paid (set by the test) completes and opens the course. */
    @Test
    public void weChatResultOfAPaidOrderOpensTheCourse() throws Exception {
        Store.User u = loginNewUser();
        payByWeChatAndReturn(u, true);
        assertTrue(waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));
        Intent next = nextStarted();
        while (next != null && !next.getComponent().getClassName().endsWith("ActivityTeachBuffer")) next = nextStarted();
        assertTrue(next != null);
    }

    /** Job 105: my orders lists the order the user made. */
    @Test
    public void myOrdersListsTheUnpaidOrder() throws Exception {
        Store.User u = loginNewUser();
        ActivityPay pay = openCoursePay();
        pay.findViewById(R.id.ll_wx_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        Object[] order = orderOf(u);
        ActivityNavigator.startMyOrder(AdviserJobsTest.from(), 0);
        ActivityMyOrder orders = open(ActivityMyOrder.class, nextStarted());
        assertTrue(waitFor(() -> rowTexts(orders.getWindow().getDecorView()).contains("价值投资实战")));
        List<String> row = rowTexts(orders.getWindow().getDecorView());
        assertTrue(row.contains("待支付"));
        assertTrue(row.contains("创建日期: " + new SimpleDateFormat("MM-dd HH:mm").format(new Date(((Long) order[4]) * 1000))));
    }

    /** Job 111: the Tao coin screen shows the coins the backend holds for the user. */
    @Test
    public void taoCoinsShowTheUsersCoins() throws Exception {
        Store.User u = loginNewUser();
        u.coins = 25;
        ActivityMyTaoCoinsList a = open(ActivityMyTaoCoinsList.class, null);
        System.out.println("T8 111 " + texts(a));
        assertTrue(waitFor(() -> texts(a).contains("25.00")));
    }

    /** Job 107: the wallet shows the balance the backend holds for the user. */
    @Test
    public void walletShowsTheBalance() throws Exception {
        Store.User u = loginNewUser();
        u.balance = 88.5;
        ActivityMyAccount a = open(ActivityMyAccount.class, null);
        System.out.println("T8 107 " + texts(a));
        assertTrue(waitFor(() -> texts(a).contains("88.50")));
    }
}

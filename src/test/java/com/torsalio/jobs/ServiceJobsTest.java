package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.AppRunner;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityInvesDynamic;
import com.torsalio.ui.FragmentInvesStockAndSuggest;
import com.torsalio.ui.ActivityInvesUpgrade;
import com.torsalio.ui.ActivityInvesStockPoolBase;
import com.torsalio.ui.ActivityInvestmentServiceAlternativePool;
import com.torsalio.ui.ActivityInvestmentServiceStockBase;
import com.torsalio.ui.ActivityInvestManager;
import com.torsalio.ui.ActivityInvestSevicePage;
import com.torsalio.ui.ActivityInvestSeviceTeam;
import com.torsalio.ui.ActivityInvestmentServiceProduct;
import com.torsalio.ui.ActivityMyOrder;
import com.torsalio.ui.ActivityOrderDeal;
import com.torsalio.ui.ActivityProfessionalInvestment;
import com.torsalio.navigation.ActivityNavigator;

import java.lang.reflect.Field;

import org.junit.Test;

import backend.Store;

/** The subscribed advisory service and buying it. */
public class ServiceJobsTest extends AppRunner {
    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    /** Opens the service home of adviser 90001's product 701 and, once it has the service, taps its stock pool entry. */
    private TabHost openStockTab() throws Exception {
        ActivityNavigator.startInvestManager(AdviserJobsTest.from(), 90001, 701);
        ActivityInvestManager a = open(ActivityInvestManager.class, nextStarted());
        Field f = ActivityInvestManager.class.getDeclaredField("tabHost");
        Field info = ActivityInvestManager.class.getDeclaredField("investParamsDao");
        f.setAccessible(true);
        info.setAccessible(true);
        assertTrue(waitFor(() -> {
            try {
                return info.get(a) != null && f.get(a) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
        TabHost tabs = (TabHost) f.get(a);
        assertTrue(waitFor(() -> a.findViewById(R.id.fragment_invest_stock_pool_entrance) != null));
        tap(a, R.id.fragment_invest_stock_pool_entrance); // the home tab's 股票池 entry
        idle(200);
        return tabs;
    }

    /** A user who never bought the service gets no service home (it closes); once the paid order's month has run out
     *  (paid 32 days ago, set by this test alone) the home opens but its stock pool stays locked ("expired"). */
    @Test
    public void serviceStockPoolStaysLockedOnceExpired() throws Exception {
        Store.User u = loginNewUser();
        ActivityNavigator.startInvestManager(AdviserJobsTest.from(), 90001, 701);
        ActivityInvestManager never = open(ActivityInvestManager.class, nextStarted());
        assertTrue(waitFor(never::isFinishing));
        backend.store.payOrders.put(backend.store.nextId(), new Object[]{u.id, 998.0, 1, "service 701", System.currentTimeMillis() / 1000 - 32 * 86400});
        TabHost tabs = openStockTab();
        assertEquals(0, tabs.getCurrentTab());
        assertTrue(texts(popup().getContentView()).contains("您的服务已过期，请联系客服或拨打服务热线"));
    }

    /** With a paid order of the service (set by this test alone) the stock tab opens. */
    @Test
    public void serviceStockPoolOpensWithPaidOrder() throws Exception {
        Store.User u = loginNewUser();
        backend.store.payOrders.put(backend.store.nextId(), new Object[]{u.id, 998.0, 1, "service 701", System.currentTimeMillis() / 1000});
        TabHost tabs = openStockTab();
        assertEquals(1, tabs.getCurrentTab());
        assertTrue(popup() == null || !popup().isShowing());
        android.view.View pool = ((android.app.Activity) tabs.getContext()).findViewById(R.id.list_view_stockpool);
        assertTrue(waitFor(() -> rowTexts(pool).contains("浦发银行") && rowTexts(pool).contains("600000"))); // each stock by name and code
        // One title bar, the tab's own (返回, 股票池/操作建议) on screen above the pool, on both sub-tabs
        ActivityInvestManager a = (ActivityInvestManager) tabs.getContext();
        // 累计收益: the pool's money put in equal parts into its stocks at their previous close, by their prices now (code, name, rate, price)
        java.util.List<String> rows = rowTexts(pool);
        double worth = 0;
        for (Store.Security s : backend.store.stocks()) worth += Double.parseDouble(rows.get(rows.indexOf(s.code) + 3)) / s.prevClose / backend.store.stocks().size();
        String yield = com.torsalio.utils.NumberFormatUtil.formatNoNegativeZero((worth - 1) * 100);
        TextView income = a.findViewById(R.id.invest_stock_pool_accumulated_income);
        assertTrue("累计收益 " + income.getText() + ", not " + yield, waitFor(() -> income.getText().toString().equals(yield)));
        String pf = rows.get(rows.indexOf("600000") + 3); // 浦发银行's row reads its gain from its previous close, the price taken in, to its price now
        assertEquals(com.torsalio.utils.NumberFormatUtil.formatNoNegativeZero((Double.parseDouble(pf) / backend.store.find(Store.SH_STOCK, 600000).prevClose - 1) * 100) + "%",
                rows.get(rows.indexOf("600000") + 2));
        TextView news = a.findViewById(R.id.invest_new_title_one); // A finger on the pool's first news card opens its article
        assertTrue(waitFor(() -> news.length() > 0));
        android.view.View card = a.findViewById(R.id.invest_new_ll_one);
        layOut(a);
        ((android.widget.ScrollView) a.findViewById(R.id.stockpool_scrollview)).scrollTo(0, card.getTop());
        drainStarted();
        fingerTap(card);
        Intent article = next();
        assertTrue("card " + card.getWidth() + "x" + card.getHeight(), article != null && ((com.torsalio.db.dbpublic.PublicPlamDao) article.getSerializableExtra("BUNDLE_WEB_DAO")).getInvestMark() == 1);
        android.view.View bar = a.getSupportFragmentManager().findFragmentByTag(FragmentInvesStockAndSuggest.TAB_ITEM_NAME).getView().findViewById(R.id.layout_title);
        layOut(a);
        android.graphics.Rect shown = new android.graphics.Rect();
        int[] at = new int[2];
        pool.getLocationInWindow(at);
        assertTrue("bar " + shown + ", pool at " + at[1], bar.getGlobalVisibleRect(shown) && shown.height() > 0 && shown.bottom <= at[1]);
        assertEquals(1, java.util.Collections.frequency(texts(a), a.getString(R.string.title_bar_back)));
        android.widget.RadioButton suggest = (android.widget.RadioButton) ((android.view.ViewGroup) bar.findViewById(R.id.rg)).getChildAt(1);
        assertEquals("操作建议", suggest.getText().toString());
        // the bar drawn whole: 返回 at its full width, the two tabs side by side in one row, each 48dp high
        android.widget.TextView back = (android.widget.TextView) ((android.view.ViewGroup) bar.findViewById(R.id.back)).getChildAt(0);
        android.view.View stocks = ((android.view.ViewGroup) suggest.getParent()).getChildAt(0);
        float dp = a.getResources().getDisplayMetrics().density;
        String sizes = "返回 " + back.getWidth() + "x" + back.getHeight() + ", tabs at " + stocks.getLeft() + "," + stocks.getTop() + " " + stocks.getWidth()
                + "x" + stocks.getHeight() + " and " + suggest.getLeft() + "," + suggest.getTop() + " " + suggest.getWidth() + "x" + suggest.getHeight();
        assertTrue(sizes, back.getWidth() >= back.getPaint().measureText(back.getText().toString()) && stocks.getTop() == suggest.getTop()
                && suggest.getLeft() >= stocks.getRight() && Math.min(stocks.getHeight(), suggest.getHeight()) >= 48 * dp);
        suggest.performClick();
        idle(200);
        int ground = ((android.graphics.drawable.GradientDrawable) suggest.getBackground().getCurrent()).getColor().getDefaultColor();
        assertTrue("checked tab's word on its ground", suggest.isChecked() && suggest.getCurrentTextColor() != ground);
        assertEquals(1, java.util.Collections.frequency(texts(a), a.getString(R.string.title_bar_back)));
        layOut(a); // the suggestions' list takes the screen under the bar
        android.view.View list = a.findViewById(R.id.activity_invest_service_scrollView), tab = (android.view.View) bar.getParent();
        list.getLocationInWindow(at);
        int[] foot = new int[2];
        tab.getLocationInWindow(foot);
        int under = foot[1] + tab.getHeight() - at[1] - list.getHeight(); // what stands under it: at most its no-data line and a rule
        assertTrue("under the list " + under, under <= ((android.view.View) list.getParent()).findViewById(R.id.not_data_layout).getHeight() + dp);
        drainStarted(); // the bar's chat icon, shown, opens the service's workroom chat
        tap(a, bar.findViewById(R.id.right_imag));
        assertEquals(com.torsalio.ui.ActivityGroupChat.class.getName(), next().getComponent().getClassName());
        tabs.setCurrentTab(3); // the service tab's bar (金股池, 直播, 学堂) stands on top, above its pages
        idle(200);
        layOut(a);
        android.view.View service = null;
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof com.torsalio.ui.investservice.FragmentInvestalService) service = f.getView();
        android.view.View serviceBar = service.findViewById(R.id.layout_title), pages = service.findViewById(R.id.fl_container);
        assertTrue(serviceBar.getTop() + " " + pages.getTop(), serviceBar.getBottom() <= pages.getTop());
    }

    /** The service home (of a user who paid for it, set by this test alone) names the product version matched to the user
     *  and lists the one live room it asks for, of the advisers' two and any host's;
     *  A finger on its 尊享课程's 价值投资实战, bought (set by this test alone), opens the course's details, not its buy page,
     *  where a finger on the player's 分享 opens the share sheet. */
    @Test
    public void serviceHomeNamesTheMatchedVersion() throws Exception {
        Store.User u = loginNewUser();
        backend.store.payOrders.put(backend.store.nextId(), new Object[]{u.id, 998.0, 1, "service 701", System.currentTimeMillis() / 1000});
        synchronized (backend.store) {
            backend.store.payOrders.put(backend.store.nextId(), new Object[]{u.id, 199.0, 1, "价值投资实战", 0L});
        }
        ActivityNavigator.startInvestManager(AdviserJobsTest.from(), 90001, 701);
        ActivityInvestManager a = open(ActivityInvestManager.class, nextStarted());
        assertTrue(waitFor(() -> texts(a).contains("为您匹配的产品为示例财经专业版")));
        android.view.ViewGroup rooms = a.findViewById(R.id.invest_video_live_room_listview);
        assertTrue(waitFor(() -> rooms.getVisibility() == android.view.View.VISIBLE));
        layOut(a);
        assertEquals("live rooms " + rowTexts(rooms), 1, rooms.getChildCount());
        android.view.View course = a.findViewById(R.id.ll_teach_course_ll_two);
        assertTrue(waitFor(() -> texts(course).contains("价值投资实战")));
        layOut(a);
        scrollToTop(a.findViewById(R.id.scroll_view), course);
        drainStarted();
        fingerTap(course);
        open(com.torsalio.ui.ActivityTeachBuffer.class, next());
        android.content.Intent opened = next();
        assertEquals(com.torsalio.ui.ActivitySeniorCourseDetails.class.getName(), opened.getComponent().getClassName());
        // There the player's 分享 shows its word, and a finger on it opens the share sheet (its in-app targets with it)
        android.app.Activity details = open(com.torsalio.ui.ActivitySeniorCourseDetails.class, opened);
        java.util.ArrayList<android.view.View> share = new java.util.ArrayList<>();
        assertTrue("no 分享 shown: " + texts(details), waitFor(() -> {
            layOut(details);
            details.getWindow().getDecorView().findViewsWithText(share, "分享", android.view.View.FIND_VIEWS_WITH_TEXT);
            share.removeIf(v -> !v.isShown() || !"分享".equals(((android.widget.TextView) v).getText().toString()));
            return !share.isEmpty();
        }));
        fingerTap(share.get(0));
        assertTrue(sheetShows("淘股圈"));
    }

    /** The service's stock pool page (of a user who paid for it, set by this test alone) opens with its pool (names and codes) and asset allocation; its news open their articles; 备选池 lists its stocks. */
    @Test
    public void serviceStockPoolShowsAllocation() throws Exception {
        Store.User u = loginNewUser();
        backend.store.payOrders.put(backend.store.nextId(), new Object[]{u.id, 998.0, 1, "service 701", System.currentTimeMillis() / 1000});
        Intent i = new Intent(app, ActivityInvesStockPoolBase.class).putExtra("INVESTMENT_ID", 90001)
                .putExtra("INVESTMENT_PRODUCT_ID", 701).putExtra("INVESTMENT_VERSIONS_ID", 1);
        ActivityInvesStockPoolBase a = open(ActivityInvesStockPoolBase.class, i);
        assertTrue(waitFor(() -> texts(a).contains("股票池") && texts(a).contains("现金")));
        assertTrue(waitFor(() -> rowTexts(a).contains("600000") && rowTexts(a).contains("浦发银行"))); // the pool's stocks, asked with the service's risk type
        android.widget.ListView news = a.findViewById(R.id.list_view_zixun); // 相关资讯: a row opens its article, which the server answers
        assertTrue(waitFor(() -> news.getAdapter().getCount() > 0));
        String title = ((com.torsalio.dao.NewsContentListDao.NewsContentInfo) news.getAdapter().getItem(0)).getTitle();
        news.performItemClick(null, 0, 0);
        String url = ((com.torsalio.db.dbpublic.PublicPlamDao) next().getSerializableExtra("BUNDLE_WEB_DAO")).getUrl();
        assertTrue(url, serverPage(url).contains(title));
        tap(a, R.id.stockpoolbase_beixuan); // 备选池
        ActivityInvestmentServiceAlternativePool alternative = open(ActivityInvestmentServiceAlternativePool.class, next());
        assertTrue(waitFor(() -> rowTexts(alternative).contains("浦发银行")));
    }

    /** A service stock's detail shows the stock, its days in the pool and its news. */
    @Test
    public void serviceStockDetailShown() throws Exception {
        loginNewUser();
        Intent i = new Intent(app, ActivityInvestmentServiceStockBase.class).putExtra("INVESTMENT_ID", 90001)
                .putExtra("INVESTMENT_PRODUCT_ID", 701).putExtra("INVESTMENT_VERSIONS_ID", 1).putExtra("stock_code", 600000)
                .putExtra("stock_market", 65537).putExtra("INVESTMENT_RESULT_POOL_TYPE", 1).putExtra("INVESTMENT_HOLDSTATE", 1)
                .putExtra("INVESTMENT_HOLDINGID", 1);
        ActivityInvestmentServiceStockBase a = open(ActivityInvestmentServiceStockBase.class, i);
        assertTrue(waitFor(() -> texts(a).contains("600000") && texts(a).contains("在池天数")
                && texts(a).contains("浦发银行一季度净利润稳步增长")));
        int days = Integer.parseInt(((android.widget.TextView) a.findViewById(R.id.servicestockbase_out_time)).getText().toString());
        assertTrue(String.valueOf(days), days >= 1 && days <= 31); // counted from the time it was picked
        android.widget.TextView price = a.findViewById(R.id.servicestockbase_out_price), quote = a.findViewById(R.id.servicestockbase_current_profit_price);
        assertTrue(waitFor(() -> quote.length() > 0)); // 当前价格 is the stock's own, as its quote reads
        assertEquals(quote.getText().toString(), price.getText().toString());
        android.graphics.Rect shown = new android.graphics.Rect(); // the page scrolls above its bottom bar, which stays on screen
        assertTrue(a.findViewById(R.id.tv_to_pool_report).getGlobalVisibleRect(shown) && shown.height() > 0);
        android.view.View card = a.findViewById(R.id.invest_new_ll_one); // A finger on its first news card opens the article
        assertTrue(waitFor(() -> ((TextView) a.findViewById(R.id.invest_new_title_one)).length() > 0));
        layOut(a);
        ((android.widget.ScrollView) card.getParent().getParent()).scrollTo(0, card.getTop());
        fingerTap(card);
        Intent article = next();
        assertTrue("card " + card.getWidth() + "x" + card.getHeight(), article != null && ((com.torsalio.db.dbpublic.PublicPlamDao) article.getSerializableExtra("BUNDLE_WEB_DAO")).getInvestMark() == 1);
    }

    /** An adviser's operation strategies for a product are listed, each with the time it was made, and its pool's updates with their prices. */
    @Test
    public void operationStrategiesListed() throws Exception {
        loginNewUser();
        Intent i = new Intent(app, ActivityInvesDynamic.class).putExtra("INVESTMENT_ID", 90002).putExtra("INVESTMENT_PRODUCT_ID", 702);
        ActivityInvesDynamic a = open(ActivityInvesDynamic.class, i);
        boolean ok = waitFor(() -> texts(a).contains("李老师发布了操作策略") && texts(a).contains("李老师波段策略"));
        assertTrue(texts(a).toString(), ok);
        assertTrue(!texts(a).contains("王老师金股池") && texts(a).stream().anyMatch(t -> t.matches("\\d{4}-\\d\\d-\\d\\d 09:30")));
        // The pool's update reads the price its message carries (贵州茅台's 1688.00), not 0.00
        assertTrue(texts(a).toString(), texts(a).contains("李老师更新了股票池") && texts(a).stream().anyMatch(t -> t.startsWith("短线股票池调入") && t.endsWith(",入选价格1688.00。")));
    }

    /** From the service home (of a user who paid for it, set by this test alone): 操作策略's 更多 opens the research tab on the strategies, which list the adviser's reports. */
    @Test
    public void serviceHomeStrategiesMoreListsReports() throws Exception {
        Store.User u = loginNewUser();
        backend.store.payOrders.put(backend.store.nextId(), new Object[]{u.id, 998.0, 1, "service 702", System.currentTimeMillis() / 1000});
        ActivityNavigator.startInvestManager(AdviserJobsTest.from(), 90002, 702);
        ActivityInvestManager a = open(ActivityInvestManager.class, nextStarted());
        assertTrue(waitFor(() -> a.findViewById(R.id.servicebase_operatestrategy) != null && a.findViewById(R.id.servicebase_operatestrategy).isShown()));
        tap(a, R.id.servicebase_operatestrategy);
        assertTrue(waitFor(() -> rowTexts(a).contains("李老师：今日市场观点")));
        assertFalse(texts(a).contains("全部")); // 投顾年鉴's report tabs stay behind
    }

    /** The service team page lists the team's advisers (its workroom's) with their licence numbers. */
    @Test
    public void serviceTeamListsAdvisers() throws Exception {
        loginNewUser();
        ActivityNavigator.startInvestSeviceTeam(AdviserJobsTest.from(), 90001, 701, 90001);
        ActivityInvestSeviceTeam a = open(ActivityInvestSeviceTeam.class, nextStarted());
        assertTrue(waitFor(() -> texts(a).contains("王老师") && texts(a).contains("执业证号: A000090001")));
        assertFalse(texts(a).contains("执业证号: A000090002")); // 李老师 is not in 王老师's workroom
    }

    /** The service's 互动 tab's 个股咨询 opens the service chat and over it the stock advisory, whose question is a finger's size when empty. */
    @Test
    public void stockAdvisoryFromServiceTab() throws Exception {
        Store.User u = loginNewUser();
        backend.store.payOrders.put(backend.store.nextId(), new Object[]{u.id, 998.0, 1, "service 701", System.currentTimeMillis() / 1000});
        TabHost tabs = openStockTab();
        tabs.setCurrentTab(4);
        idle(200);
        drainStarted();
        ActivityInvestManager m = (ActivityInvestManager) tabs.getContext();
        for (android.support.v4.app.Fragment f : m.getSupportFragmentManager().getFragments())
            if (f instanceof com.torsalio.ui.investservice.HudongFragment) tap(m, f.getView().findViewById(R.id.activity_invest_gegu));
        open(com.torsalio.ui.ActivityGroupChat.class, next());
        android.content.Intent advisory = next(); // the chat opened for 个股咨询 starts the advisory
        assertEquals(com.torsalio.ui.ActivityStockAdvisory.class.getName(), advisory.getComponent().getClassName());
        com.torsalio.ui.ActivityStockAdvisory a = open(com.torsalio.ui.ActivityStockAdvisory.class, advisory);
        assertFingerSize(a, a.findViewById(R.id.activity_stock_advisory_content));
    }

    /** A paying customer, from the launcher (Mine → 我的服务, AppRunner.hudongTab), on his service's 互动 tab: a finger on 联系客服 opens the chat with the
     *  service's customer service for its room (90001, a session of two of flag 5), the 客服 icon the platform's (829's CustomerSID, flag 4),
     *  and a letter typed there and sent by finger is kept for that account. */
    @Test
    public void customerServiceChatsFromServiceTab() throws Exception {
        Store.User u = backend.store.register("13700001320", "");
        backend.store.payOrders.put(backend.store.nextId(), new Object[]{u.id, 998.0, 1, "service 701", System.currentTimeMillis() / 1000});
        startFromLauncher();
        login(u.account);
        com.torsalio.ui.investservice.HudongFragment tab = hudongTab(mineTab());
        android.app.Activity m = tab.getActivity();
        android.view.View hudong = tab.getView();
        long[][] chats = {{R.id.activity_invest_call, 5}, {R.id.iv_contact_custome_service, 4}};
        Intent chat = null;
        for (long[] c : chats) {
            drainStarted();
            layOut(m);
            fingerTap(hudong.findViewById((int) c[0]));
            chat = next();
            assertTrue(m.getResources().getResourceEntryName((int) c[0]) + " opens no chat: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), chat != null);
            assertEquals(com.torsalio.utils.AppCommonUtils.getEncodedUserId(90001, (int) c[1]), chat.getLongExtra("BUNDLE_SESS_ID", 0));
            assertTrue(chat.getStringExtra("BUNDLE_OBJ_NICK"), chat.getStringExtra("BUNDLE_OBJ_NICK").startsWith("王老师"));
        }
        com.torsalio.ui.ActivityGroupChat platform = open(com.torsalio.ui.ActivityGroupChat.class, chat);
        ((android.widget.EditText) platform.findViewById(R.id.editext)).setText("服务到期后怎么续费");
        layOut(platform);
        fingerTap(platform.findViewById(R.id.quiz_btn));
        assertTrue(waitFor(() -> backend.store.unconfirmed.getOrDefault(90001L, new java.util.ArrayList<>()).stream()
                .anyMatch(l -> l.text(7000205).equals("服务到期后怎么续费") && l.num(7000207) == u.id)));
    }

    /** The service zone (personal centre) shows the service's workroom, the days left and the user's name whole (the
     *  phone upright or turned); 我的订单 opens the user's paid order of the service (paid by this test alone), which offers no pay, close, delete or rating. */
    @Test
    public void serviceZoneShowsWorkroom() throws Exception {
        Store.User u = loginNewUser();
        long order = backend.store.nextId();
        backend.store.payOrders.put(order, new Object[]{u.id, 998.0, 1, "service 701", System.currentTimeMillis() / 1000});
        ActivityNavigator.startInvestSevicePage(AdviserJobsTest.from(), 90001, 701, 90001);
        ActivityInvestSevicePage a = open(ActivityInvestSevicePage.class, nextStarted());
        boolean ok = waitFor(() -> texts(a).contains("王老师的") && texts(a).contains("个人中心") && texts(a).contains("剩余使用天数31天")); // a month's order, paid today
        assertTrue(texts(a).toString(), ok);
        TextView name = a.findViewById(R.id.user_name); // Scrolled to, the user's name stands whole, the phone upright or turned
        for (int[] size : new int[][]{{1080, 1920}, {1920, 1080}}) {
            boolean whole = AdviserJobsTest.inViewWhole(a, name, size[0], size[1]);
            assertTrue(size[0] + "x" + size[1] + ": " + name.getHeight() + " px", whole
                    && name.getHeight() >= name.getLayout().getHeight() + name.getTotalPaddingTop() + name.getTotalPaddingBottom());
        }
        drainStarted();
        tap(a, R.id.activity_invest_service_order_ll);
        ActivityOrderDeal deal = open(ActivityOrderDeal.class, nextStarted());
        assertTrue(waitFor(() -> texts(deal).contains(String.valueOf(order)) && texts(deal).contains("付款成功")));
        for (int button : new int[]{R.id.order_pay, R.id.order_close, R.id.order_delete, R.id.order_assess, R.id.order_deal_to_baseinfo}) {
            assertFalse(deal.findViewById(button).isShown());
        }
    }

    /** A member's page opened through its launch that names no member shows, and its 在线咨询 opens no chat. */
    @Test
    public void memberPageOpensWithoutAMember() throws Exception {
        drainStarted();
        com.torsalio.ui.ActivityInvestmentServiceInvestInfo.launch(AdviserJobsTest.from());
        android.app.Activity a = open(com.torsalio.ui.ActivityInvestmentServiceInvestInfo.class, nextStarted());
        a.findViewById(R.id.btn_consult_online).performClick();
        assertEquals(null, nextStarted());
    }

    /** 升级 on a service's home, tapped while the server has not yet answered its service list, opens the upgrade page. */
    @Test
    public void serviceHomeUpgradesBeforeItsListComes() throws Exception {
        loginNewUser();
        backend.Backend.Handler list = handlers("dist.public.investment").get(20041);
        backend.on("dist.public.investment", 20041, (s, req, rep) -> rep.templateId = -1); // no answer yet
        try {
            drainStarted();
            ActivityNavigator.startInvestmentServiceBase(AdviserJobsTest.from(), 90001, 701);
            com.torsalio.ui.ActivityInvestmentServiceBase home = open(com.torsalio.ui.ActivityInvestmentServiceBase.class, next());
            drainStarted();
            tap(home, R.id.inves_upgrade);
            assertEquals(ActivityInvesUpgrade.class.getName(), next().getComponent().getClassName());
        } finally {
            backend.on("dist.public.investment", 20041, list);
        }
    }

    /** The upgraded-service page offers the hotline; confirming it dials the service number. */
    @Test
    public void upgradePageCallsHotline() throws Exception {
        Intent i = new Intent(app, ActivityInvesUpgrade.class).putExtra("INVESTMENT_WORKID", 90001).putExtra("INVESTMENT_ID", 701)
                .putExtra("INVESTMENT_NICK", "王老师").putExtra("INVESTMENT_WORK_TELETHONE", "400-000-0000");
        ActivityInvesUpgrade a = open(ActivityInvesUpgrade.class, i);
        a.findViewById(R.id.btn_to_chat).performClick();
        idle(100);
        assertTrue(texts(popup().getContentView()).contains("服务热线：400-000-0000"));
        assertTrue(AdviserJobsTest.clickText(popup().getContentView(), "确定"));
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    /** The high-end page (高端增值) of a level-101 service, built again by the system (a turn, a restore), shows its three cards. */
    @Test
    public void highEndPageRecreatedKeepsItsCards() throws Exception {
        Intent i = new Intent(app, com.torsalio.ui.ActivityInvesHighUp.class).putExtra("INVESTMENT_VERSIONS_ID", 101);
        org.robolectric.android.controller.ActivityController<com.torsalio.ui.ActivityInvesHighUp> screen =
                show(org.robolectric.Robolectric.buildActivity(com.torsalio.ui.ActivityInvesHighUp.class, i));
        idle(200);
        screen.recreate();
        idle(200);
        assertTrue(texts(screen.get()).toString(), texts(screen.get()).containsAll(java.util.Arrays.asList("会议沟通", "上市公司交流", "委托定制")));
    }

    /** Buying an adviser's (VIP, version 3) service goes on to pay, with an order that stays unpaid; no subscription is granted. */
    @Test
    public void buyingAServiceLeavesAnUnpaidOrder() throws Exception {
        Store.User u = loginNewUser();
        ActivityNavigator.startInvestmentServiceProduct(AdviserJobsTest.from(), 90001, 3);
        Intent i = nextStarted();
        ActivityInvestmentServiceProduct a = open(ActivityInvestmentServiceProduct.class, i);
        assertTrue(waitFor(() -> texts(a).contains("¥1998")));
        layOut(a); // 返回 on top, then the page's content, then 立即购买
        int[] back = new int[2], picture = new int[2], title = new int[2], buy = new int[2];
        a.findViewById(R.id.layout_left).getLocationInWindow(back);
        a.findViewById(R.id.inves_state_iamge).getLocationInWindow(picture); // the content's first view
        a.findViewById(R.id.tv_title).getLocationInWindow(title); // and its last
        a.findViewById(R.id.btn_buy).getLocationInWindow(buy);
        assertTrue("back " + back[1] + ", content " + picture[1] + "-" + title[1] + ", buy " + buy[1],
                back[1] + a.findViewById(R.id.layout_left).getHeight() <= picture[1] && title[1] < buy[1]);
        a.findViewById(R.id.btn_buy).performClick();
        idle(100);
        ((CheckBox) popup().getContentView().findViewById(R.id.pop_pay_sure_check)).setChecked(true);
        popup().getContentView().findViewById(R.id.pop_sure_to_pay).performClick();
        idle(100);
        assertTrue(AdviserJobsTest.clickText(popup().getContentView(), "我已同意"));
        assertTrue(waitFor(() -> "正在转支付···".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        Object[] order = backend.store.payOrders.values().stream().filter(o -> ((Number) o[0]).longValue() == u.id).findFirst().get();
        assertEquals(1998.0, ((Number) order[1]).doubleValue(), 0.001);
        assertEquals(0, order[2]);
    }

    /** The professional package page (as a service link opens it, version 13) shows the package and its price, and 立即购买 opens the purchase window;
     *  buying a month there makes an unpaid order of the product from its adviser for 31 days, whose page names it and offers to sign;
     *  a user who holds none of 李老师's services buys 李老师's organization VIP package, at its own price, without being refused as a downgrade;
     *  one who holds a paid, signed service goes on to buy again. */
    @Test
    public void professionalPackagePageShowsThePackage() throws Exception {
        Store.User u = loginNewUser();
        ActivityNavigator.launchProfessionalInvestmentWithType(AdviserJobsTest.from(), 90001, 701, 13);
        ActivityProfessionalInvestment a = open(ActivityProfessionalInvestment.class, nextStarted());
        assertTrue(waitFor(() -> texts(a).contains("王老师金股池") && texts(a).contains("998/月") && texts(a).contains("王老师")));
        layOut(a);
        tap(a, R.id.btn_buy);
        assertTrue(popup() != null && popup().isShowing());
        drainStarted();
        popup().getContentView().findViewById(R.id.ll_buy).performClick();
        ActivityOrderDeal deal = open(ActivityOrderDeal.class, next());
        assertTrue(waitFor(() -> texts(deal).contains("王老师金股池") && texts(deal).contains("31天") && texts(deal).contains("立即签约")));
        Object[] order = backend.store.payOrders.values().stream().filter(o -> ((Number) o[0]).longValue() == u.id).findFirst().get();
        assertEquals(java.util.Arrays.asList("4:701", 90001, 31), java.util.Arrays.asList(order).subList(5, 8));
        assertEquals(0, order[2]);
        // a user who holds none of 李老师's services buys 李老师's organization VIP (704): not refused as a downgrade from 李老师's 702;
        // its page and order are 704's own, not 王老师's 703's
        Store.User v = loginNewUser();
        drainStarted();
        ActivityNavigator.launchProfessionalInvestmentWithType(AdviserJobsTest.from(), 90002, 704, 102);
        ActivityProfessionalInvestment b = open(ActivityProfessionalInvestment.class, nextStarted());
        assertTrue(waitFor(() -> texts(b).contains("李老师") && texts(b).contains("李老师一对一服务") && texts(b).contains("1598/月")));
        layOut(b);
        tap(b, R.id.btn_buy);
        popup().getContentView().findViewById(R.id.ll_buy).performClick();
        assertTrue(waitFor(() -> backend.store.payOrders.values().stream().anyMatch(o -> ((Number) o[0]).longValue() == v.id)));
        order = backend.store.payOrders.values().stream().filter(o -> ((Number) o[0]).longValue() == v.id).findFirst().get();
        assertEquals(java.util.Arrays.asList(1598.0, "4:704", 90002), java.util.Arrays.asList(order[1], order[5], order[6]));
        // a user whose paid order of 701 is signed and opened (set by this test alone) is not sent back to it: buying renews it (116)
        Store.User w = loginNewUser();
        synchronized (backend.store) {
            long held = backend.store.nextId();
            backend.store.payOrders.put(held, new Object[]{w.id, 998.0, 1, "service 701", System.currentTimeMillis() / 1000});
            backend.store.orderContracts.put(held, "contract_" + held + ".pdf");
        }
        drainStarted();
        ActivityNavigator.launchProfessionalInvestmentWithType(AdviserJobsTest.from(), 90001, 701, 13);
        ActivityProfessionalInvestment c = open(ActivityProfessionalInvestment.class, nextStarted());
        assertTrue(waitFor(() -> texts(c).contains("王老师金股池")));
        layOut(c);
        tap(c, R.id.btn_buy);
        popup().getContentView().findViewById(R.id.ll_buy).performClick();
        assertTrue(waitFor(() -> backend.store.payOrders.values().stream().anyMatch(o -> ((Number) o[0]).longValue() == w.id && o.length > 9 && o[9].equals(116))));
        // a user holding a paid order of 李老师's 702 (organization; paid today, by this test alone) upgrades to 704 (organization VIP):
        // the confirm asks 704's month less what is left of 702 (all its 598), and confirming orders 704 at that, as an upgrade (115)
        Store.User x = loginNewUser();
        synchronized (backend.store) {
            backend.store.payOrders.put(backend.store.nextId(), new Object[]{x.id, 598.0, 1, "service 702", System.currentTimeMillis() / 1000});
        }
        drainStarted();
        ActivityNavigator.launchProfessionalInvestmentWithType(AdviserJobsTest.from(), 90002, 704, 102);
        ActivityProfessionalInvestment d = open(ActivityProfessionalInvestment.class, nextStarted());
        assertTrue(waitFor(() -> texts(d).contains("李老师一对一服务")));
        layOut(d);
        tap(d, R.id.btn_buy);
        popup().getContentView().findViewById(R.id.ll_buy).performClick();
        boolean confirm = waitFor(() -> popup().getContentView().findViewById(R.id.pop_pay_or_not_content) != null
                && texts(popup().getContentView()).toString().contains("剩余：598.00元"));
        assertTrue(texts(popup().getContentView()).toString(), confirm && texts(popup().getContentView()).toString().contains("还应支付1000.00元"));
        popup().getContentView().findViewById(R.id.btn_sure).performClick();
        assertTrue(waitFor(() -> backend.store.payOrders.values().stream().anyMatch(o -> ((Number) o[0]).longValue() == x.id && o.length > 9 && o[9].equals(115) && o[1].equals(1000.0))));
        // The upgrade leaves one unpaid order in 我的订单: the one the app made
        ActivityNavigator.startMyOrder(AdviserJobsTest.from(), 0);
        ActivityMyOrder orders = open(ActivityMyOrder.class, nextStarted());
        ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.pull_view)).getRefreshableView();
        assertTrue(waitFor(() -> rowTexts(rows).contains("李老师一对一服务")));
        int n = 0;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) n += texts(rows.getAdapter().getView(i, null, rows)).contains("李老师一对一服务") ? 1 : 0;
        assertEquals(1, n);
    }
}

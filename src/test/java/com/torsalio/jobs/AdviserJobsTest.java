package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.AppRunner;
import com.torsalio.app.App;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityStockReturnPositionHistory;
import com.torsalio.ui.ActivityStockReturnResult;
import com.torsalio.ui.ActivityStockReturnTradeTrend;
import com.torsalio.ui.investment_counselor.ActivityBigCanList;
import com.torsalio.ui.investment_counselor.ActivityHistoryIncome;
import com.torsalio.ui.investment_counselor.ActivityOptionList;
import com.torsalio.ui.investment_counselor.ActivityQuestionAndAnswerList;
import com.torsalio.ui.lianghua.ActivityLhCommentDetails;
import com.torsalio.ui.mine.ActivityMyCourseList;
import com.torsalio.ui.mine.ActivityMyJinNangList;
import com.torsalio.ui.mine.ActivityMyPlanList;
import com.torsalio.ui.mine.ActivityMyServiceList;
import com.torsalio.ui.moments.ActivityAllTopic;
import com.torsalio.ui.moments.ActivityPublishMoment;
import com.torsalio.ui.moments.ActivityPublishedMoments;
import com.torsalio.ui.ActivityAsk;
import com.torsalio.ui.ActivityCombinationAssess;
import com.torsalio.ui.ActivityMyQuestion;
import com.torsalio.ui.ActivityInvestmentList;
import com.torsalio.ui.ActivityInvestmentViewpoint;
import com.torsalio.ui.ActivityMain;
import com.torsalio.ui.ActivityMyOrder;
import com.torsalio.ui.ActivityOrderDeal;
import com.torsalio.ui.ActivityPlanDetail;
import com.torsalio.ui.investment_counselor.ActivityAllPlan;
import com.torsalio.ui.investment_counselor.ActivityCounsultPlan;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.ui.investment_counselor.ActivityConsultantHomePage;
import com.torsalio.ui.investment_counselor.ActivityInvesList;
import com.torsalio.ui.investment_counselor.investmentworkroom.ActivityInvestmentWorkroom;
import com.torsalio.ui.pay.ActivityPay;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Investment advisers. */
public class AdviserJobsTest extends AppRunner {
    /** A screen to start others from, as the app's navigator needs an activity. */
    static Activity from() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Clicks the first visible view under root that shows this text. */
    static boolean clickText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.performClick()) return true;
            }
            return false;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The page a web screen loaded, as its server sends it (the host renders no pages). */
    static String webPage(com.torsalio.ui.ActivityWeb web) throws Exception {
        return serverPage(org.robolectric.Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * The adviser tab shows the recommended advisers and the hot workrooms; after a chat screen (Mine's 客服咨询), a
     * recommended adviser opens the adviser's page, whose empty face shows as the default face.
     */
    @Test
    public void adviserTabShowsAdvisersAndWorkrooms() throws Exception {
        loginNewUser();
        ActivityMain main = mineTab();
        assertTrue(waitFor(() -> App.getApp().getUserHelper().getUserInfoDao().getCustomerId() > 0));
        tap(main, R.id.rl_go_gm);
        open(com.torsalio.ui.ActivityGroupChat.class, next());
        ActivityMain.tabHost.setCurrentTab(2);
        assertTrue(waitFor(() -> texts(main).contains("热门工作室") && texts(main).contains("王老师的工作室")
                && texts(main).contains("李老师")));
        assertTrue(texts(main.findViewById(R.id.recy_list_with_scrollview).findViewById(R.id.ll_head)).contains("热门工作室"));
        drainStarted();
        tap(main, R.id.ll_investment_more); // the recommended advisers' 更多
        assertEquals(ActivityInvesList.class.getName(), next().getComponent().getClassName());
        assertTrue(clickText(main.findViewById(R.id.ll_investment_content_container), "李老师")); // a recommended adviser
        ActivityConsultantHomePage li = open(ActivityConsultantHomePage.class, next());
        assertTrue(waitFor(() -> texts(li).contains("执业证号：A000090002") && texts(li).contains("稳健成长组合")));
        android.graphics.Bitmap face = android.graphics.BitmapFactory.decodeResource(li.getResources(), R.drawable.face_default);
        android.graphics.Bitmap head = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) li.findViewById(R.id.iv_bg_head)).getDrawable()).getBitmap();
        assertEquals("the header's face", face.getWidth() + "x" + face.getHeight(), head.getWidth() + "x" + head.getHeight()); // blurred from the default face
    }

    /** Adviser, plan, service, moment, quote, trader, back-test and live-room screens, each started by the app's own
     *  launcher, show one title bar (one 返回): the one their code fills, not base_title_bar's as well. */
    @Test
    public void oneTitleBarEach() throws Exception {
        Store.User me = loginNewUser();
        Activity f = from();
        com.torsalio.dao.StockDao stock = new com.torsalio.dao.StockDao(); // the buy/sell screen, as a stock's 买入 opens it
        stock.setSecuCode(600000);
        stock.setMarketType(1 << 16 | 1);
        drainStarted();
        ActivityPlanDetail.launch(f, 1, 90002, 1);
        com.torsalio.base.BaseActivity plan = oneBack(nextStarted());
        Runnable[] launchers = {() -> ActivityInvesList.launch(f), () -> ActivityOptionList.launch(f, 90002),
                () -> ActivityQuestionAndAnswerList.launch(f, 90002), () -> ActivityNavigator.startInvestmentServiceAlternativePool(plan, 701, 90001),
                () -> ActivityNavigator.startInvesUpgrade(plan, 90001, 701, "王老师", "", ""), () -> ActivityNavigator.startInvesHighUp(plan, 1),
                () -> ActivityMyServiceList.launch(f), () -> ActivityPublishedMoments.launch(f, 90001), () -> ActivityPublishMoment.launch(f),
                () -> ActivityAllTopic.launch(f, 4), () -> ActivityNavigator.startHandicapData(f, "600000", "浦发银行", String.valueOf(1 << 16 | 1), 7.3, 0),
                () -> ActivityNavigator.startHeniusDealList(f, (int) me.id, 1, 2), () -> ActivityLhCommentDetails.launch(f, 801, 1),
                () -> ActivityStockReturnResult.launch(f, 801, 90002, 1), () -> ActivityStockReturnPositionHistory.launch(f, 90002, 801, 1),
                () -> ActivityStockReturnTradeTrend.launch(f, 801, 90002, 1), () -> ActivityBigCanList.launch(f), () -> ActivityHistoryIncome.launch(f, 90002),
                () -> ActivityMyCourseList.launch(f), () -> ActivityMyJinNangList.launch(f), () -> ActivityMyPlanList.launch(f),
                () -> ActivityNavigator.startOperationSuggest(f, 90001, 701, 1, 90001), () -> ActivityNavigator.startBuyOrSell(f, stock, 1, 0)};
        for (Runnable launch : launchers) {
            drainStarted();
            launch.run();
            oneBack(nextStarted());
        }
        drainStarted();
        openRoomRouter(90002); // the live-room router, as the live list starts it, opens the live room:
        enterRoomCode("6688"); // The private room's code
        Intent live = next();
        Activity a = open(com.torsalio.ui.ActivityNewLiveRoom.class, live); // its immersive bar shows, no plain bar (the player has its own 返回)
        assertTrue(a.findViewById(R.id.immerse_back).isShown());
        assertEquals(null, a.findViewById(R.id.layout_title_bar));
    }

    /** Opens the screen the app started and checks it shows one 返回. */
    private com.torsalio.base.BaseActivity oneBack(Intent i) throws Exception {
        @SuppressWarnings("unchecked") Class<com.torsalio.base.BaseActivity> type = (Class<com.torsalio.base.BaseActivity>) Class.forName(i.getComponent().getClassName());
        com.torsalio.base.BaseActivity a = open(type, i);
        assertEquals(type.getSimpleName(), 1, java.util.Collections.frequency(texts(a), a.getString(R.string.title_bar_back)));
        return a;
    }

    /** 操作建议 opened through its own launch asks for its workroom's suggestions and says when there are none. */
    @Test
    public void operationSuggestLaunchAsksForItsRoom() throws Exception {
        drainStarted();
        com.torsalio.ui.ActivityOperationSuggest.launch(from(), 90001, 701, 90001);
        Activity a = open(com.torsalio.ui.ActivityOperationSuggest.class, nextStarted());
        assertTrue(waitFor(() -> a.findViewById(R.id.not_data_layout).isShown()));
    }

    /** The adviser list (all advisers page) lists the advisers the investment service has. */
    @Test
    public void adviserListShowsAdvisers() throws Exception {
        Intent i = new Intent(app, ActivityInvestmentList.class).putExtra("currentIndex", 0);
        ActivityInvestmentList a = open(ActivityInvestmentList.class, i);
        assertTrue(waitFor(() -> rowTexts(a.getWindow().getDecorView()).contains("王老师")
                && rowTexts(a.getWindow().getDecorView()).contains("李老师")));
    }

    /** An adviser's home page shows the adviser's own opinion, kits and plans. */
    @Test
    public void adviserHomePageShowsKitsAndPlans() throws Exception {
        loginNewUser();
        ActivityConsultantHomePage.launch(from(), 90001);
        ActivityConsultantHomePage a = open(ActivityConsultantHomePage.class, nextStarted());
        assertTrue(waitFor(() -> texts(a).contains("王老师金股池锦囊")));
        assertTrue(texts(a).contains("王老师：今日市场观点") && !texts(a).contains("李老师波段策略锦囊"));
        drainStarted(); // Unpaid, the kit's page offers it for sale
        assertTrue(clickText(a.getWindow().getDecorView(), "王老师金股池锦囊"));
        String page = webPage(open(com.torsalio.ui.ActivityWeb.class, next()));
        assertTrue(page, page.contains("王老师金股池锦囊") && page.contains("购买后可查看完整内容"));
        assertTrue(texts(a).contains("课程 2") && texts(a).contains("观点 1") && texts(a).contains("执业证号：A000090001")); // the adviser's own figures
        assertTrue(!a.isFinishing());
        ActivityConsultantHomePage.launch(from(), 90002); // asked after 王老师's: once 李老师's plan shows, both have their answers
        ActivityConsultantHomePage li = open(ActivityConsultantHomePage.class, nextStarted());
        assertTrue(waitFor(() -> texts(li).contains("稳健成长组合")));
        assertFalse(texts(a).contains("稳健成长组合")); // the plan is 李老师's
        layOut(li); // The plan row's 查看更多 is on its toggle, a finger's height
        View more = li.findViewById(R.id.tv_history_indicator_text), toggle = more;
        while (toggle.getParent() instanceof View && toggle != li.findViewById(R.id.ll_check_history)) toggle = (View) toggle.getParent();
        assertTrue(((TextView) more).getText() + " in " + toggle, toggle.getId() == R.id.ll_check_history && toggle.getHeight() >= 48 * li.getResources().getDisplayMetrics().density);
    }

    /** An adviser's base-info page lists the adviser's opinions on its 观点 tab. */
    @Test
    public void adviserBaseInfoListsOpinions() throws Exception {
        java.util.Map<Integer, backend.Backend.Handler> comb = handlers("dist.public.combination");
        backend.Backend.Handler monthRate = comb.get(400127);
        backend.on("dist.public.combination", 400127, (s, req, rep) -> rep.with(40012801, 0.012)); // its 组合 tab's header takes no 0 %
        try {
            ActivityNavigator.startInvestmentBaseInfo(from(), 90002, 3);
            Activity a = open(com.torsalio.ui.ActivityInvestmentBaseInfo.class, nextStarted());
            assertTrue(waitFor(() -> rowTexts(a).contains("李老师：今日市场观点")));
        } finally {
            backend.on("dist.public.combination", 400127, monthRate);
        }
    }

    /** The adviser home page's plan entry opens the adviser's plan list; a plan at 0 % yield is listed with its totals. */
    @Test
    public void adviserPlanListWithZeroYield() throws Exception {
        loginNewUser();
        ActivityConsultantHomePage.launch(from(), 90002);
        ActivityConsultantHomePage home = open(ActivityConsultantHomePage.class, nextStarted());
        assertTrue(waitFor(() -> texts(home).contains("稳健成长组合")));
        drainStarted();
        tap(home, R.id.ll_last_plan_info); // the plan header (计划)
        ActivityCounsultPlan plans = open(ActivityCounsultPlan.class, next());
        assertTrue(waitFor(() -> rowTexts(plans).contains("稳健成长组合")
                && "35.00%".equals(((TextView) plans.findViewById(R.id.combhead_all_success)).getText().toString())));
    }

    /** From the home tab: its plan row shows the day the plan started and its current yield in percent. */
    @Test
    public void homeTabPlanShowsStartAndYield() throws Exception {
        ActivityMain main = open(ActivityMain.class, null);
        ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_HOME); // Robolectric's TabHost does not select the first tab on addTab
        String started = java.time.LocalDate.now().minusDays(30).format(java.time.format.DateTimeFormatter.ofPattern("MM/dd")) + "启动";
        assertTrue(waitFor(() -> main.findViewById(R.id.list_view_comb) != null
                && rowTexts(main.findViewById(R.id.list_view_comb)).containsAll(java.util.Arrays.asList("稳健成长组合", started, "3.50", "3.50%")))); // current and total yield
        List<String> row = rowTexts(main.findViewById(R.id.list_view_comb));
        assertEquals("%", row.get(row.indexOf("3.50") + 1)); // The rate has its %
        ListView plans = main.findViewById(R.id.list_view_comb); // The plan for sale, starting in a week: 距启动 07 days
        layOut(main);
        View sale = null;
        for (int i = 0; i < plans.getChildCount(); i++) {
            if (texts(plans.getChildAt(i)).contains("价值精选组合")) sale = plans.getChildAt(i);
        }
        assertEquals("距启动", ((TextView) sale.findViewById(R.id.tv_day_type)).getText().toString());
        assertEquals("07", ((TextView) sale.findViewById(R.id.combination_state_day_one)).getText().toString()
                + ((TextView) sale.findViewById(R.id.combination_state_day_two)).getText());
        int[] first = new int[2], at = new int[2]; // Its six digits (days, hours, minutes) stand in one row, left to right
        sale.findViewById(R.id.combination_state_day_one).getLocationInWindow(first);
        int right = first[0];
        for (int id : new int[]{R.id.combination_state_day_one, R.id.combination_state_day_two, R.id.combination_state_hour_one,
                R.id.combination_state_hour_two, R.id.combination_state_minute_one, R.id.combination_state_minute_two}) {
            sale.findViewById(id).getLocationInWindow(at);
            assertEquals("a digit's top", first[1], at[1]);
            assertTrue("a digit left of the one before", at[0] >= right);
            right = at[0] + sale.findViewById(id).getWidth();
        }
    }

    /** From the plans screen's 运行中: 成功结束 lists no running or unstarted plan; the lists fill the
     *  screen under the tabs; the title's filter icon opens the menu over them with the mask on them; 确定, the mask or the icon closes
     *  it and the lists have their room back, a tap on a plan opening it; each of its options can be chosen. */
    @Test
    public void planListEndedTabAndFilterMenu() throws Exception {
        com.torsalio.ui.ActivityCombination combination = open(com.torsalio.ui.ActivityCombination.class, null);
        drainStarted();
        tap(combination, R.id.layout_plan_ing);
        com.torsalio.ui.plan.ActivityPlanList a = open(com.torsalio.ui.plan.ActivityPlanList.class, next());
        View[] tabs = new View[3];
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.torsalio.ui.plan.WillStartPlanListFragment) tabs[1] = f.getView();
            if (f instanceof com.torsalio.ui.plan.SuccessEndPlanListFragment) tabs[2] = f.getView();
        }
        View ended = tabs[2].findViewById(R.id.lv_more);
        assertTrue(waitFor(() -> rowTexts(tabs[1]).contains("稳健成长组合") && (ended.getVisibility() == View.GONE || rowTexts(ended).size() > 0)));
        assertFalse(rowTexts(ended).toString(), rowTexts(ended).contains("稳健成长组合") || rowTexts(ended).contains("价值精选组合"));
        View pager = a.findViewById(R.id.viewpager), mask = a.findViewById(R.id.view_mask), ok = a.findViewById(R.id.tv_ok);
        View icon = a.findViewById(R.id.part_two), tabRow = a.findViewById(R.id.tab_layout);
        for (View close : new View[]{null, ok, mask, icon}) {
            if (close != null) {
                assertTrue(waitFor(() -> { layOut(a); return icon.isShown() && icon.performClick() && ok.isShown(); }));
                int[] lists = new int[2], over = new int[2], menu = new int[2];
                pager.getLocationInWindow(lists);
                mask.getLocationInWindow(over);
                ok.getLocationInWindow(menu);
                assertTrue("the menu over the lists", menu[1] >= lists[1]);
                assertTrue("the mask on the lists", mask.isShown() && over[1] <= lists[1] && over[1] + mask.getHeight() >= lists[1] + pager.getHeight());
                ViewGroup options = (ViewGroup) ok.getParent(); // Once, before 确定: each option scrolled to stands whole,
                for (int i = 0; close == ok && i < options.getChildCount(); i++) { // a tap chooses it, and 确定 is scrolled back to
                    View option = options.getChildAt(i);
                    if (option == ok || option.getId() == R.id.tv_reset) continue;
                    assertTrue(a.getResources().getResourceEntryName(option.getId()) + " out of view", inViewWhole(a, option, 1080, 1920));
                    tap(a, option);
                    assertTrue(option.isSelected() && inViewWhole(a, ok, 1080, 1920));
                }
                assertTrue(waitFor(() -> { layOut(a); return close.performClick() && !ok.isShown(); }));
                frames(a);
            }
            layOut(a);
            int[] under = new int[2], at = new int[2], screen = new int[2], row = new int[2];
            tabRow.getLocationInWindow(under);
            pager.getLocationInWindow(at);
            a.findViewById(android.R.id.content).getLocationInWindow(screen);
            assertFalse("a menu option shown", ok.isShown() || mask.isShown());
            assertEquals("the lists' top", under[1] + tabRow.getHeight(), at[1]);
            assertEquals("the lists' bottom", screen[1] + a.findViewById(android.R.id.content).getHeight(), at[1] + pager.getHeight());
            View plan = tabs[1].findViewById(R.id.rl_newest_plan); // the running plan's row, tapped where it stands
            plan.getLocationInWindow(row);
            long t = android.os.SystemClock.uptimeMillis();
            drainStarted();
            for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                a.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, row[0] + plan.getWidth() / 2f, row[1] + plan.getHeight() / 2f, 0));
            }
            Intent opened = next();
            assertEquals("a tap on the lists" + (close == null ? "" : " after " + a.getResources().getResourceEntryName(close.getId())), ActivityPlanDetail.class.getName(), opened == null ? null : opened.getComponent().getClassName());
        }
    }

    /** Lays the screen out at this size, scrolls the view's scrolling parents to it as a finger does, and tells whether it then stands whole. */
    static boolean inViewWhole(Activity a, View v, int width, int height) {
        View screen = a.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) { // laid out, scrolled to the view, laid out again
            screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, width, height);
            if (i == 0) v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        }
        android.graphics.Rect shown = new android.graphics.Rect();
        return v.getHeight() > 0 && v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight();
    }

    /** Draws the screen frame by frame for half a second, as a device does while the screen's animations run. */
    static void frames(Activity a) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888));
        View screen = a.getWindow().getDecorView();
        for (int i = 0; i < 25; i++) { // each frame at its own time, as the device's frames are
            org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(screen, "mAttachInfo"),
                    "mDrawingTime", android.os.SystemClock.uptimeMillis());
            layOut(a);
            screen.draw(canvas);
            tick(20);
        }
    }

    /** The viewpoints list shows the advisers' opinions. */
    @Test
    public void viewpointsListShowsOpinions() throws Exception {
        ActivityInvestmentViewpoint a = open(ActivityInvestmentViewpoint.class, null);
        assertTrue(waitFor(() -> texts(a).contains("王老师：今日市场观点") && texts(a).contains("李老师：今日市场观点")));
    }

    /** A logged-in user enters an adviser's workroom from the adviser tab: its advisers and its own live topic show;
     *  Of a question and a chat line sent there, 全部提问 lists the question only; 全屏 and the turn keep
     *  the pages on the window, and after 返回 分享 takes a finger. */
    @Test
    public void workroomShowsAdvisersAndLive() throws Exception {
        Store.User me = loginNewUser();
        ActivityMain main = open(ActivityMain.class, null);
        ActivityMain.tabHost.setCurrentTab(0);
        idle(100);
        ActivityMain.tabHost.setCurrentTab(2);
        assertTrue(waitFor(() -> texts(main.findViewById(R.id.recy_list_with_scrollview)).contains("李老师的工作室"))); // the list it taps
        drainStarted();
        assertTrue(clickText(main.findViewById(R.id.recy_list_with_scrollview), "李老师的工作室"));
        org.robolectric.android.controller.ActivityController<ActivityInvestmentWorkroom> room = show(Robolectric.buildActivity(ActivityInvestmentWorkroom.class, next()));
        ActivityInvestmentWorkroom a = room.get(); // its controller turns it below as a phone does
        assertTrue(waitFor(() -> texts(a).contains("投资顾问:李老师") && texts(a).contains("直播主题:李老师的直播间"))); // the room's own adviser
        layOut(a); // At a phone's size its 直播 page holds the chat, and the chat's gift button opens the gifts
        View chat = a.findViewById(R.id.fragment_live_room_chat_recyclerview);
        assertTrue("chat " + chat.getHeight() + " px", chat.isShown() && chat.getHeight() > 480);
        String question = "券商还能拿吗" + me.id, line = "老师讲得好" + me.id; // A question and a chat line to the room
        tap(a, R.id.questions_and_answers);
        View asking = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        ((EditText) asking.findViewById(R.id.pop_answer_content)).setText(question);
        asking.findViewById(R.id.pop_answer_submit).performClick();
        a.findViewById(R.id.editext).performClick(); // the field tapped: 发送 shows
        ((EditText) a.findViewById(R.id.editext)).setText(line);
        layOut(a);
        tap(a, ((View) a.findViewById(R.id.editext).getParent()).findViewById(R.id.quiz_btn)); // the chat's own 发送
        assertTrue(waitFor(() -> backend.store.room(90002).stream().filter(p -> p.userId == me.id).count() == 2));
        assertEquals(a.getString(R.string.contetn_isnull), String.valueOf(((EditText) a.findViewById(R.id.editext)).getHint()));
        View firstTab = (View) ((android.support.design.widget.TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(0).getCustomView().getParent();
        pickAllQuestions(firstTab, "老师直播", "全部提问", "聊天记录", "正在直播"); // A finger near the first tab's top edge opens its menu, and an entry there names the tab
        tap(a, R.id.a_reward);
        assertTrue(waitFor(() -> {
            android.widget.PopupWindow gifts = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
            return gifts != null && gifts.isShowing() && gifts.getContentView().findViewById(R.id.btn_tao) != null;
        }));
        boolean questionsOnly = waitFor(() -> rowTexts(chat).contains(question) && !rowTexts(chat).contains(line)); // Under 全部提问
        assertTrue(rowTexts(chat).toString(), questionsOnly);
        View opinions = a.findViewById(R.id.recy_option_list); // 更多's opinion row opens the adviser's opinion
        assertTrue(waitFor(() -> texts(opinions).contains("李老师：今日市场观点")));
        drainStarted();
        assertTrue(clickText(opinions, "李老师：今日市场观点"));
        String page = webPage(open(com.torsalio.ui.ActivityWeb.class, next()));
        assertTrue(page, page.contains("李老师：今日市场观点") && page.contains("专注行业轮动与趋势交易。"));
        fingerTap(a.findViewById(R.id.btn_full_screen)); // A finger on 全屏 and the turn: the room's lines and input still on the window
        idle(100);
        android.content.res.Configuration upright = turn(room);
        View pages = a.findViewById(R.id.viewpager);
        assertTrue("pages " + pages.getHeight() + " px, lines " + chat.getHeight() + " px", pages.getHeight() >= 120 && chat.getHeight() > 0);
        fingerTap(a.findViewById(R.id.video_back)); // 返回 and the turn back: a finger takes 分享, which opens the share sheet
        idle(100);
        room.configurationChange(upright);
        assertFingerSize(a, a.findViewById(R.id.btnshare_vod));
        fingerTap(a.findViewById(R.id.btnshare_vod));
        assertTrue(sheetShows("微信"));
    }

    /** Asks adviser 90001 a question through the ask screen's "ask another question" page. */
    private Store.Post ask(String question) throws Exception {
        ActivityNavigator.startAsk(from(), 90001, 0);
        ActivityAsk a = open(ActivityAsk.class, nextStarted());
        for (int id : new int[] {R.id.search_context, R.id.ask_edit_qusetion}) assertFingerSize(a, a.findViewById(id)); // Empty, a finger's size
        assertEquals(a.getString(R.string.search_stock_hint), String.valueOf(((EditText) a.findViewById(R.id.search_context)).getHint()));
        ((EditText) a.findViewById(R.id.ask_edit_qusetion)).setText(question);
        a.findViewById(R.id.ask_send).performClick();
        assertTrue(waitFor(() -> backend.store.posts.stream().anyMatch(p -> p.content.equals(question))));
        return backend.store.posts.stream().filter(p -> p.content.equals(question)).findFirst().get();
    }

    /** A logged-in user asks an adviser a question; the backend holds it, addressed to the adviser. */
    @Test
    public void askAnAdviser() throws Exception {
        Store.User u = loginNewUser();
        Store.Post q = ask("浦发银行后市怎么看？");
        assertEquals("浦发银行后市怎么看？", q.content);
        assertEquals(u.id, q.userId);
        assertEquals(90001, q.toUser);
    }

    /** The choose-adviser page (推选投顾) stops its loading circle when the server refuses the adviser list. */
    @Test
    public void chooseAdviserStopsLoadingOnARefusal() throws Exception {
        loginNewUser();
        backend.Backend.Handler list = handlers("dist.public.investment").get(20001);
        backend.on("dist.public.investment", 20001, (s, req, rep) -> { throw new IllegalStateException("busy"); }); // answered with result 1
        try {
            drainStarted();
            ActivityNavigator.startAskChooseInvestment(from(), 0, 0, 0);
            View loading = open(com.torsalio.ui.ActivityAskChooseInvestment.class, next()).findViewById(R.id.loding_data_layout);
            assertTrue(waitFor(() -> loading.getVisibility() != View.VISIBLE));
        } finally {
            backend.on("dist.public.investment", 20001, list);
        }
    }

    /** "0" typed in the ask screen's box finds more stocks than the screen holds; a finger draws the list
     *  up and picks the last, and the ask form opens on that stock. */
    @Test
    public void askPicksTheLastFoundStock() throws Exception {
        startFromLauncher();
        loginNewUser();
        ActivityNavigator.startAsk(from(), 90001, 0);
        ActivityAsk a = open(ActivityAsk.class, nextStarted());
        a.findViewById(R.id.search_context).onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("0", 1);
        ListView list = a.findViewById(R.id.search_result);
        assertTrue(list.getCount() + " found", list.getCount() > 8);
        View last = list.getAdapter().getView(list.getCount() - 1, null, list);
        String name = ((TextView) last.findViewById(R.id.tv_stock_code)).getText().toString();
        String stock = ((TextView) last.findViewById(R.id.tv_stock_name)).getText() + name;
        layOut(a);
        for (int i = 0; i < 8; i++) CircleJobsTest.swipeUp(a.findViewById(R.id.ask_base_info_viewpager));
        idle(1000); // the list comes to rest before a finger touches it
        drainStarted();
        fingerTap(SearchJobsTest.row(a, list, name));
        Intent form = next();
        assertTrue("nothing opened", form != null);
        com.torsalio.ui.ActivityAskStockFormSearch f = open(com.torsalio.ui.ActivityAskStockFormSearch.class, form);
        assertEquals(stock, ((TextView) f.findViewById(R.id.ask_tv_first)).getText().toString());
    }

    /** From a stock: the user holds it, gives the holding cost, asks; the question is kept and the app goes on to the main screen. */
    @Test
    public void askAboutAHeldStock() throws Exception {
        Store.User u = loginNewUser();
        ActivityNavigator.startAskStockFormSearch(from(), 65537, 600000, 90001);
        com.torsalio.ui.ActivityAskStockFormSearch a = open(com.torsalio.ui.ActivityAskStockFormSearch.class, nextStarted());
        a.findViewById(R.id.ask_had_stock).performClick();
        for (int id : new int[] {R.id.ask_edit_price, R.id.ask_edit_qusetion}) assertFingerSize(a, a.findViewById(id)); // Empty, a finger's size
        assertEquals("成本价", String.valueOf(((EditText) a.findViewById(R.id.ask_edit_price)).getHint()));
        a.findViewById(R.id.ask_edit_price).onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("42元", 1); // As a keyboard types
        a.findViewById(R.id.ask_next).performClick();
        ((EditText) a.findViewById(R.id.ask_edit_qusetion)).setText("7块05的成本要止损吗？");
        a.findViewById(R.id.ask_send).performClick();
        Intent next = next();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(backend.store.posts.stream().anyMatch(p -> p.userId == u.id && p.toUser == 90001 && p.content.equals("7块05的成本要止损吗？")));
        ActivityMyQuestion mine = open(ActivityMyQuestion.class, null); // Its row tells the cost asked with
        PullToRefreshListView pull = mine.findViewById(R.id.pull_view);
        assertTrue(waitFor(() -> rowTexts(pull).stream().anyMatch(t -> t.endsWith("7块05的成本要止损吗？"))));
        assertTrue(rowTexts(pull).toString(), rowTexts(pull).stream().anyMatch(t -> t.endsWith("，成本价为42.00，7块05的成本要止损吗？")));
    }

    /** A holding cost of a lone decimal point is refused with a word, and the form stays on the price. */
    @Test
    public void askRefusesALoneDecimalPoint() throws Exception {
        loginNewUser();
        ActivityNavigator.startAskStockFormSearch(from(), 65537, 600000, 90001);
        com.torsalio.ui.ActivityAskStockFormSearch a = open(com.torsalio.ui.ActivityAskStockFormSearch.class, nextStarted());
        a.findViewById(R.id.ask_had_stock).performClick();
        a.findViewById(R.id.ask_edit_price).onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText(".", 1);
        a.findViewById(R.id.ask_next).performClick();
        assertEquals("价格格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.ask_edit_price).isShown());
    }

    /** My questions list shows the questions the user asked, not another's, and opens its page;
     *  an unanswered question's row shows no answer, though a pull gave it the row of an answered one. */
    @Test
    public void myQuestionsListed() throws Exception {
        String others = "中国平安能买吗" + loginNewUser().id + "？"; // Another user's question, not in the list
        ask(others);
        loginNewUser();
        Store.Post answered = ask("海康威视能补仓吗？"), answer = new Store.Post();
        synchronized (backend.store) { // 王老师 answers it, as the answer form writes it
            answer.id = backend.store.nextId();
            answer.parent = answered.id;
            answer.userId = 90001;
            answer.content = "{\"type\":1,\"content\":\"等回调再补\"}";
            backend.store.posts.add(answer);
        }
        ActivityMyQuestion a = open(ActivityMyQuestion.class, null);
        PullToRefreshListView pull = a.findViewById(R.id.pull_view);
        assertTrue(waitFor(() -> rowTexts(pull).contains("等回调再补")));
        layOut(a);
        ask("招商银行还能拿吗？");
        pull.setRefreshing();
        boolean ok = waitFor(() -> rowTexts(a.getWindow().getDecorView()).contains("招商银行还能拿吗？"));
        assertTrue(texts(a) + " " + rowTexts(a.getWindow().getDecorView()), ok);
        assertFalse(rowTexts(pull).toString(), rowTexts(pull).contains(others)); // the asker's own only
        layOut(a);
        ListView rows = pull.getRefreshableView();
        List<String> open = texts(rows.getChildAt(1)), done = texts(rows.getChildAt(2));
        assertTrue(open + " " + done, open.contains("招商银行还能拿吗？") && !open.contains("等回调再补") && !open.contains("王老师")
                && done.contains("等回调再补") && done.contains("王老师"));
        pull.getRefreshableView().performItemClick(null, 1, 0);
        com.torsalio.ui.ActivityAskDeal d = open(com.torsalio.ui.ActivityAskDeal.class, next());
        assertTrue(waitFor(() -> texts(d).contains("招商银行还能拿吗？"))); // not yet answered, the question's own page shows it
        pull.getRefreshableView().performItemClick(null, 2, 0); // The answered one's page: a finger on its 分享 opens the share sheet
        com.torsalio.ui.ActivityAskDeal shared = open(com.torsalio.ui.ActivityAskDeal.class, next());
        assertTrue(waitFor(() -> texts(shared).contains("等回调再补")));
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("ActivityAskDeal").stream().anyMatch(l -> l.msg.equals("onReceive6002")))); // the adviser's info
        layOut(shared);
        fingerTap(shared.findViewById(R.id.image_one));
        assertTrue(sheetShows("淘股圈"));
    }

    /** An adviser's plans page lists the plan with its state tabs. */
    @Test
    public void adviserPlansListed() throws Exception {
        ActivityAllPlan.launch(from(), 90002, 1, 0);
        ActivityAllPlan a = open(ActivityAllPlan.class, nextStarted());
        assertTrue(waitFor(() -> texts(a).contains("进行中") && texts(a).contains("稳健成长组合")));
        View[] tabs = new View[2];
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.torsalio.ui.investment_counselor.ToStartPlanFragment) tabs[0] = f.getView();
            if (f instanceof com.torsalio.ui.investment_counselor.RunningPlanFragment) tabs[1] = f.getView();
        }
        // the tabs ask in their order, so once 进行中 lists the running plan, 即将启动 has its answer too
        assertTrue(waitFor(() -> rowTexts(tabs[1]).contains("稳健成长组合")));
        assertFalse(rowTexts(tabs[0]).contains("稳健成长组合"));
        assertEquals(1, java.util.Collections.frequency(texts(tabs[0]), "暂无数据")); // The empty tab says so, once
        assertFalse(texts(tabs[1]).contains("暂无数据")); // not with rows
    }

    /** A plan's detail shows its name, state and adviser. */
    @Test
    public void planDetailShown() throws Exception {
        loginNewUser();
        ActivityPlanDetail.launch(from(), 1, 90002, 1);
        ActivityPlanDetail a = open(ActivityPlanDetail.class, nextStarted());
        assertTrue(waitFor(() -> texts(a).contains("稳健成长组合") && texts(a).contains("运行中") && texts(a).contains("李老师")));
        String end = java.time.LocalDate.now().plusDays(60).format(java.time.format.DateTimeFormatter.ofPattern("MM.dd"));
        assertEquals("10.00", ((TextView) a.findViewById(R.id.tv_target_profit)).getText().toString()); // a fraction, as 400104 has it
        assertEquals("/90天", ((TextView) a.findViewById(R.id.tv_all_days)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tv_notice)).getText().toString().contains("-" + end));
        layOut(a); // A running plan can't be bought: no 立即购买; its head figures stand above its trade rows
        assertFalse(a.findViewById(R.id.tv_buy_now).isShown());
        int[] head = new int[2], deals = new int[2];
        a.findViewById(R.id.tv_target_profit).getLocationInWindow(head);
        a.findViewById(R.id.ll_all_deal_details).getLocationInWindow(deals);
        assertTrue(head[1] < deals[1]);
        assertEquals(1, java.util.Collections.frequency(texts(a), a.getString(R.string.buy_know))); // The running plan's block alone
    }

    /** A running plan's 收益走势 chart gets the plan's 30 days of yields once 沪深300's K-lines (none here) and its snapshot are answered. */
    @Test
    public void planDetailDrawsEarnings() throws Exception {
        ActivityPlanDetail.launch(from(), 1, 90002, 1);
        ActivityPlanDetail a = open(ActivityPlanDetail.class, nextStarted());
        View chart = a.findViewById(R.id.profit_lintchart);
        assertTrue(waitFor(() -> ((List<?>) org.robolectric.util.ReflectionHelpers.getField(chart, "dataList")).size() == 30));
    }

    /** A plan shared into the circle from its title bar; the forward page posts the words with the plan's link. */
    @Test
    public void planSharedIntoCircle() throws Exception {
        Store.User me = loginNewUser();
        ActivityPlanDetail.launch(from(), 1, 90002, 1);
        ActivityPlanDetail a = open(ActivityPlanDetail.class, nextStarted());
        assertTrue(waitFor(() -> texts(a).contains("稳健成长组合")));
        // the share button of the plan's own title bar
        ((View) org.robolectric.util.ReflectionHelpers.getField(org.robolectric.util.ReflectionHelpers.getField(a, "mTitleAdapter"), "shareView")).performClick();
        android.support.v7.widget.RecyclerView targets = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        for (int i = 0; i < targets.getAdapter().getItemCount(); i++) { // the sheet's cells, made as the list makes them
            android.support.v7.widget.RecyclerView.ViewHolder cell = targets.getAdapter().createViewHolder(targets, targets.getAdapter().getItemViewType(i));
            targets.getAdapter().bindViewHolder(cell, i);
            if (texts(cell.itemView).contains("淘股圈")) cell.itemView.performClick();
        }
        com.torsalio.ui.moments.ActivityForward forward = open(com.torsalio.ui.moments.ActivityForward.class, nextStarted());
        layOut(forward); // The words' field fills the width, a few lines high, with the hint of the moment's field; 发布 right of the title
        EditText words = (EditText) forward.findViewById(R.id.input_edit_text);
        assertTrue(words.getWidth() + "x" + words.getHeight(), words.getWidth() == 1080 && words.getHeight() >= 3 * words.getLineHeight());
        assertEquals("说点什么吧...", String.valueOf(words.getHint()));
        int[] title = new int[2], publish = new int[2];
        forward.findViewById(R.id.title_name).getLocationInWindow(title);
        forward.findViewById(R.id.part_one).getLocationInWindow(publish);
        assertTrue(title[0] + " " + publish[0], publish[0] >= title[0] + forward.findViewById(R.id.title_name).getWidth());
        words.setText("稳健之选");
        assertTrue(forward.findViewById(R.id.part_one).performClick()); // the title bar's "发布"
        assertTrue(waitFor(() -> backend.store.posts.stream().anyMatch(p -> p.userId == me.id
                && p.content.contains("稳健之选") && p.content.contains("tgw://combination"))));
    }

    /** A plan bought on the pay screen its 立即购买 opened while it was for sale (paid by this test alone) shows its days on its order page, whose 评价
     *  (three star rows and a comment, then publish) reaches the plan's adviser and closes the form. */
    @Test
    public void ratingAPlanIsKept() throws Exception {
        Store.User u = loginNewUser();
        ActivityPlanDetail.launch(from(), 2, 90001, 1); // as the plan lists open 王老师's plan for sale
        ActivityPlanDetail plan = open(ActivityPlanDetail.class, nextStarted());
        assertTrue(waitFor(() -> texts(plan).contains("价值精选组合")));
        assertEquals(1, java.util.Collections.frequency(texts(plan), plan.getString(R.string.buy_know))); // The for-sale block alone
        tap(plan, R.id.tv_buy_now);
        ActivityPay pay = open(ActivityPay.class, nextStarted());
        ((CheckBox) pay.findViewById(R.id.ck_tips)).setChecked(true);
        tap(pay, R.id.ll_wx_pay);
        tap(pay, R.id.btn_pay);
        assertTrue(waitFor(() -> backend.store.payOrders.values().stream().anyMatch(o -> ((Number) o[0]).longValue() == u.id)));
        long order;
        synchronized (backend.store) { // paid by this test alone: the payment stand-in never pays
            order = backend.store.payOrders.entrySet().stream().filter(e -> ((Number) e.getValue()[0]).longValue() == u.id).findFirst().get().getKey();
            backend.store.payOrders.get(order)[2] = 1;
        }
        drainStarted();
        ActivityPlanDetail.launch(from(), 2, 90001, 1); // the plan page reads it bought (buy state 1): no 立即购买, no not-bought holdings
        ActivityPlanDetail bought = open(ActivityPlanDetail.class, nextStarted());
        assertTrue(waitFor(() -> texts(bought).contains("价值精选组合") && bought.findViewById(R.id.ll_to_sell_no_buy).getVisibility() == View.GONE));
        layOut(bought);
        assertFalse(bought.findViewById(R.id.tv_buy_now).isShown());
        ActivityNavigator.startOrderDeal(plan, String.valueOf(order));
        ActivityOrderDeal deal = open(ActivityOrderDeal.class, nextStarted());
        boolean shown = waitFor(() -> texts(deal).contains("90天") && deal.findViewById(R.id.order_assess).isShown());
        assertTrue(texts(deal).toString(), shown);
        tap(deal, R.id.order_assess);
        ActivityCombinationAssess a = open(ActivityCombinationAssess.class, nextStarted());
        tap(a, R.id.first_star_level_four); // Each row of stars within the screen
        tap(a, R.id.secoud_star_level_fif);
        tap(a, R.id.third_star_level_three);
        // A lit star has another colour than an unlit one; each grade word stands by its own row
        java.util.function.IntUnaryOperator colour = id -> ((android.graphics.drawable.GradientDrawable) ((android.widget.ImageView) a.findViewById(id)).getDrawable().getCurrent()).getColor().getDefaultColor();
        assertNotEquals(colour.applyAsInt(R.id.first_star_level_four), colour.applyAsInt(R.id.first_star_level_fif));
        layOut(a);
        for (int[] row : new int[][]{{R.id.tv_quality, R.id.first_star_level_one}, {R.id.tv_service, R.id.secoud_star_level_one}, {R.id.tv_help, R.id.third_star_level_one}}) {
            int[] word = new int[2], star = new int[2];
            View w = a.findViewById(row[0]), s = a.findViewById(row[1]);
            w.getLocationInWindow(word);
            s.getLocationInWindow(star);
            int middle = word[1] + w.getHeight() / 2;
            assertTrue(a.getResources().getResourceEntryName(row[0]) + " at " + middle, middle > star[1] && middle < star[1] + s.getHeight());
        }
        ((EditText) a.findViewById(R.id.assess_content)).setText("讲解清楚，收益稳定");
        int before = backend.store.posts.size();
        assertTrue(clickText(a.getWindow().getDecorView(), "提交评价")); // Posts as the title bar's 发布 does
        assertTrue(waitFor(a::isFinishing));
        assertEquals(before + 1, backend.store.posts.size());
        Store.Post rating = backend.store.posts.get(backend.store.posts.size() - 1);
        assertEquals("讲解清楚，收益稳定", rating.content);
        assertEquals(90001, rating.toUser);
        assertEquals("2", rating.title);
        // rated: my paid orders' 评价 and the order page say 已评价 and open no second rating
        ActivityNavigator.startMyOrder(from(), 0);
        ActivityMyOrder orders = open(ActivityMyOrder.class, nextStarted());
        tap(orders, R.id.order_had_pay);
        ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.pull_view)).getRefreshableView();
        assertTrue(waitFor(() -> rowTexts(rows).contains("价值精选组合")));
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_order_comment).performClick(); // the list's rows count its header
        assertEquals("已评价", ShadowToast.getTextOfLatestToast());
        ActivityNavigator.startOrderDeal(plan, String.valueOf(order));
        ActivityOrderDeal rated = open(ActivityOrderDeal.class, nextStarted());
        assertTrue(waitFor(() -> "已评价".equals(((TextView) rated.findViewById(R.id.order_assess)).getText().toString())));
    }
}

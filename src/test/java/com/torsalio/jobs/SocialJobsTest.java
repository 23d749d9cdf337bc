package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torsalio.AppRunner;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityHeniusDealList;
import com.torsalio.ui.ActivityHeniusFans;
import com.torsalio.ui.ActivityHeniusHome;
import com.torsalio.ui.ActivityMyAttention;
import com.torsalio.ui.ActivityStockInfoReNew;
import com.torsalio.ui.recommend.ActivityRecommend;

import org.junit.Test;

import backend.Store;

/** A user's home page, follows, fans and following lists, recommended follows. */
public class SocialJobsTest extends AppRunner {
    /** Another user, as the backend knows them. */
    private Store.User other(String phone, String nick) {
        synchronized (backend.store) {
            Store.User u = backend.store.usersByAccount.get(phone);
            if (u == null) u = backend.store.register(phone, "pw");
            u.nick = nick;
            return u;
        }
    }

    /** The home page shows the user; following and unfollowing change the backend and the fan count. */
    @Test
    public void followAndUnfollowOnHomePage() throws Exception {
        Store.User me = loginNewUser();
        Store.User star = other("13700000049", "牛人甲");
        synchronized (backend.store) {
            star.holdings.put(0x10001 + ":600036", new double[]{100, 3340, System.currentTimeMillis() / 1000, 0});
        }
        Intent intent = new Intent(app, ActivityHeniusHome.class).putExtra("BUNDLE_USERID", (int) star.id);
        ActivityHeniusHome home = open(ActivityHeniusHome.class, intent);
        TextView fans = home.findViewById(R.id.fans_text);
        assertTrue(waitFor(() -> texts(home).contains("牛人甲") && "0".equals(fans.getText().toString())));
        layOut(home); // The tabs' pages (持仓, 明细, 历史) hold room on a phone while the holdings come
        assertTrue("pages " + home.mViewPager.getHeight(), home.mViewPager.getHeight() > 0);
        android.graphics.Rect shown = new android.graphics.Rect(); // the follow button stays on screen under the scrolling page
        assertTrue(home.findViewById(R.id.ll_attention).getGlobalVisibleRect(shown) && shown.height() > 0);
        // One title bar; the follow state's image stands in the follow button's row
        assertEquals(1, java.util.Collections.frequency(texts(home), home.getString(R.string.title_bar_back)));
        assertTrue(home.findViewById(R.id.iv_attention_icon).getParent() == home.findViewById(R.id.ll_attention));
        home.findViewById(R.id.ll_attention).performClick();
        assertTrue(waitFor(() -> "1".equals(fans.getText().toString())));
        synchronized (backend.store) {
            assertTrue(me.follows.contains(star.id));
        }
        home.findViewById(R.id.ll_attention).performClick();
        assertTrue(waitFor(() -> "0".equals(fans.getText().toString())));
        synchronized (backend.store) {
            assertTrue(!me.follows.contains(star.id));
        }
        ListView held = home.findViewById(R.id.chicang_listView); // a holding's row opens its deals, under one title bar
        assertTrue(waitFor(() -> held.getAdapter() != null && held.getAdapter().getCount() > held.getHeaderViewsCount()));
        drainStarted();
        held.performItemClick(null, held.getHeaderViewsCount(), 0);
        ActivityHeniusDealList deals = open(ActivityHeniusDealList.class, next());
        assertEquals(1, java.util.Collections.frequency(texts(deals), deals.getString(R.string.title_bar_back)));
    }

    /** On the user's own 持仓 a holding's row names it with its code, and its name opens its quote. */
    @Test
    public void ownHoldingNameOpensItsQuote() throws Exception {
        startFromLauncher(); // the downloaded security tables name the stocks
        Store.User me = loginNewUser();
        synchronized (backend.store) {
            me.holdings.put(0x10001 + ":600036", new double[]{100, 3340, System.currentTimeMillis() / 1000, 0});
        }
        ActivityHeniusHome home = open(ActivityHeniusHome.class, new Intent(app, ActivityHeniusHome.class).putExtra("BUNDLE_USERID", (int) me.id));
        ListView held = home.findViewById(R.id.chicang_listView);
        assertTrue(waitFor(() -> held.getAdapter() != null && held.getAdapter().getCount() > held.getHeaderViewsCount()));
        android.view.View row = held.getAdapter().getView(held.getHeaderViewsCount(), null, held);
        TextView name = row.findViewById(R.id.name);
        assertEquals(java.util.Arrays.asList("招商银行", "600036"), java.util.Arrays.asList(name.getText().toString(),
                ((TextView) row.findViewById(R.id.code)).getText().toString()));
        drainStarted();
        name.performClick();
        ActivityStockInfoReNew quote = open(ActivityStockInfoReNew.class, next());
        assertTrue(waitFor(() -> texts(quote).contains("招商银行 600036")));
    }

    /** The user's own 持仓 fits its holding, its 委托(n) and both pending orders with their 撤单, whichever
     *  answers last; an empty 明细 or 历史 shows the word for no data, as another user's empty 持仓 does. */
    @Test
    public void ownHoldingsPageFitsPendingOrders() throws Exception {
        Store.User me = loginNewUser();
        synchronized (backend.store) {
            me.holdings.put(0x10001 + ":600036", new double[]{100, 3340, System.currentTimeMillis() / 1000, 0});
            for (int i = 0; i < 2; i++) { // two pending buys, not dealt: no trade records, no sold-out holding
                Store.Order o = new Store.Order();
                o.id = backend.store.nextId();
                o.userId = me.id;
                o.market = 0x10001;
                o.code = 600036;
                o.direction = 1;
                o.price = 30 + i;
                o.volume = 100;
                o.time = System.currentTimeMillis() / 1000;
                backend.store.orders.add(o);
            }
        }
        ActivityHeniusHome home = open(ActivityHeniusHome.class, new Intent(app, ActivityHeniusHome.class).putExtra("BUNDLE_USERID", (int) me.id));
        ListView held = home.findViewById(R.id.chicang_listView), orders = home.findViewById(R.id.weituo_listView);
        assertTrue(waitFor(() -> held.getAdapter() != null && held.getAdapter().getCount() > held.getHeaderViewsCount()
                && orders.getAdapter() != null && orders.getAdapter().getCount() == 2));
        layOut(home);
        assertEquals(2, orders.getChildCount());
        for (int i = 0; i < 2; i++) {
            android.view.View cancel = orders.getChildAt(i).findViewById(R.id.btn_cancel);
            int bottom = cancel.getHeight();
            for (android.view.View v = cancel; v != home.mViewPager; v = (android.view.View) v.getParent()) bottom += v.getTop();
            assertTrue("撤单 " + i + " ends at " + bottom + " of " + home.mViewPager.getHeight() + " px",
                    bottom <= home.mViewPager.getHeight() && "撤单".contentEquals(((TextView) cancel).getText()));
        }
        android.view.View noData = home.findViewById(R.id.not_data_layout);
        for (int tab : new int[]{R.id.center, R.id.left, R.id.right}) { // 明细, 持仓, 历史
            tap(home, tab);
            idle(100);
            layOut(home);
            boolean word = noData != null && noData.isShown() && noData.getHeight() > 0 && texts(noData).contains(home.getString(R.string.not_data));
            assertEquals(home.getResources().getResourceEntryName(tab), tab != R.id.left, word);
        }
        Store.User none = other("13700000066", "空仓者"); // Another user's empty 持仓 says so too
        ActivityHeniusHome theirs = open(ActivityHeniusHome.class, new Intent(app, ActivityHeniusHome.class).putExtra("BUNDLE_USERID", (int) none.id));
        android.view.View theirNoData = theirs.findViewById(R.id.not_data_layout);
        assertTrue("another's empty 持仓 says nothing", waitFor(() -> {
            layOut(theirs);
            return theirNoData.isShown() && texts(theirNoData).contains(theirs.getString(R.string.not_data));
        }));
    }

    /** From a user's home page, the fans and the following lists show who they are. */
    @Test
    public void fansAndFollowingLists() throws Exception {
        Store.User me = loginNewUser();
        Store.User idol = other("13700000050", "我关注的人"), fan = other("13700000051", "我的粉丝");
        synchronized (backend.store) {
            me.follows.add(idol.id);
            me.follows.add(90002L); // an adviser
            fan.follows.add(me.id);
        }
        Intent intent = new Intent(app, ActivityHeniusHome.class).putExtra("BUNDLE_USERID", (int) me.id);
        ActivityHeniusHome home = open(ActivityHeniusHome.class, intent);
        tap(home, R.id.fans_layout); // 粉丝 with its count
        ActivityHeniusFans fans = open(ActivityHeniusFans.class, nextStarted());
        assertTrue(waitFor(() -> texts(fans).contains("我的粉丝")));
        assertEquals(fans.getString(R.string.search), String.valueOf(((android.widget.EditText) fans.findViewById(R.id.search_context)).getHint()));
        tap(home, R.id.attention_layout);
        ActivityMyAttention following = open(ActivityMyAttention.class, nextStarted());
        assertTrue(waitFor(() -> texts(following).contains("我关注的人") && rowTexts(following).contains("李老师")));
        assertTrue(!rowTexts(following).contains("王老师")); // an adviser the user does not follow
        // Each section's panel holds its word, its count and its list; an empty section shows nothing
        android.view.View advisers = following.findViewById(R.id.linear_inves), users = following.findViewById(R.id.linear_people);
        assertTrue(texts(advisers).containsAll(java.util.Arrays.asList("投顾", "1人")) && rowTexts(advisers).contains("李老师"));
        assertTrue(texts(users).get(0).equals("用户") && texts(users).get(1).matches("\\d+人") && rowTexts(users).contains("我关注的人"));
        assertTrue(texts(following.findViewById(R.id.linear_bigbull)).isEmpty());
        layOut(following); // The search box is full width, tall enough to tap, with its hint
        android.widget.EditText search = following.findViewById(R.id.search_context);
        assertTrue(search.getWidth() == ((android.view.View) search.getParent()).getWidth() && search.getHeight() >= 40 * following.getResources().getDisplayMetrics().density);
        assertEquals(following.getString(R.string.search), String.valueOf(search.getHint()));
    }

    /** Following the recommended advisers (all ticked at first) follows each of them. */
    @Test
    public void followRecommendedAdvisers() throws Exception {
        Store.User me = loginNewUser();
        Intent intent = new Intent(app, ActivityRecommend.class)
                .putExtra(ActivityRecommend.RECOMMED_TYPE, ActivityRecommend.RECOMMEDTYPE_INVES);
        ActivityRecommend recommend = open(ActivityRecommend.class, intent);
        assertTrue(waitFor(() -> texts(recommend).contains("王老师") && texts(recommend).contains("李老师")));
        recommend.findViewById(R.id.tv_focus_invest).performClick();
        assertTrue(waitFor(recommend::isFinishing));
        synchronized (backend.store) {
            assertTrue(me.follows.contains(90001L) && me.follows.contains(90002L));
        }
    }

    /** Two fans who share a nick are both found by the fans list's search, each row opening its own fan's page. */
    @Test
    public void fansSearchKeepsFansWhoShareANick() throws Exception {
        Store.User me = loginNewUser();
        Store.User one = other("13700000052", "同名粉丝"), two = other("13700000053", "同名粉丝");
        synchronized (backend.store) {
            one.follows.add(me.id);
            two.follows.add(me.id);
        }
        ActivityHeniusHome home = open(ActivityHeniusHome.class, new Intent(app, ActivityHeniusHome.class).putExtra("BUNDLE_USERID", (int) me.id));
        tap(home, R.id.fans_layout);
        ActivityHeniusFans fans = open(ActivityHeniusFans.class, nextStarted());
        assertTrue(waitFor(() -> java.util.Collections.frequency(rowTexts(fans), "同名粉丝") == 2));
        ((android.widget.EditText) fans.findViewById(R.id.search_context)).setText("同名");
        idle(100);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) fans.findViewById(R.id.list_view)).getRefreshableView();
        java.util.Set<Integer> opened = new java.util.HashSet<>();
        drainStarted();
        for (int i = 0; i < 2; i++) {
            list.performItemClick(null, list.getHeaderViewsCount() + i, 0);
            Intent page = nextStarted();
            opened.add(page == null ? 0 : page.getIntExtra("BUNDLE_USERID", 0));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList((int) one.id, (int) two.id)), opened);
    }
}

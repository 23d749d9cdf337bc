package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.AppRunner;
import com.torsalio.dao.StockDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityBuyOrSellNew;
import com.torsalio.ui.ActivityDealDynamics;
import com.torsalio.ui.ActivityRanking;

import org.junit.Test;

import backend.Store;

/** Job 47: the leaderboard lists the simulated accounts by yield, the best first. */
public class TraderRankingTest extends AppRunner {
    @Test
    public void leaderboardShowsTraders() throws Exception {
        synchronized (backend.store) {
            Store.User u = backend.store.register("13800000047", "pw");
            u.nick = "榜单高手";
            u.cash = 2_000_000; // the best yield of all accounts: first on the board
        }
        ActivityRanking ranking = open(ActivityRanking.class, null);
        assertTrue(waitFor(() -> texts(ranking).contains("榜单高手")));
        ListView list = ((PullToRefreshListView) ranking.findViewById(R.id.pull_list_view)).getRefreshableView();
        int row = 0;
        while (!texts(list.getAdapter().getView(row, null, list)).contains("榜单高手")) row++;
        assertTrue(texts(list.getAdapter().getView(row, null, list)).contains("100.00%")); // yields are fractions: x100 on the board
        tap(ranking, R.id.topTitleLayout); // opens the boards
        tap(ranking, R.id.radioBtn_win);
        assertEquals(ranking.getString(R.string.king_win), ((android.widget.TextView) ranking.findViewById(R.id.title_name)).getText().toString());
    }

    /** Job 48: the deal dynamics show another trader's filled buy with his yield; 跟买 opens the buy screen for it. */
    @Test
    public void dealDynamicsFollowBuy() throws Exception {
        loginNewUser();
        Store.Security sec;
        synchronized (backend.store) {
            Store.User u = backend.store.register("13800000048", "pw");
            u.nick = "动态牛人";
            u.cash = 1_100_000; // 10% up
            sec = backend.store.securities.get(0);
            Store.Order o = new Store.Order();
            o.userId = u.id;
            o.market = sec.market;
            o.code = sec.numericCode();
            o.direction = 1;
            o.state = 1;
            o.price = 10;
            backend.store.orders.add(o);
        }
        ActivityDealDynamics deals = open(ActivityDealDynamics.class, null);
        ListView list = ((PullToRefreshListView) deals.findViewById(R.id.pull_view)).getRefreshableView();
        assertTrue(waitFor(() -> rowTexts(list).contains("动态牛人") && rowTexts(list).contains("10.00%")));
        int pos = list.getHeaderViewsCount();
        while (!texts(list.getAdapter().getView(pos, null, list)).contains("动态牛人")) pos++;
        list.getAdapter().getView(pos, null, list).findViewById(R.id.followBuy).performClick();
        Intent buy = nextStarted();
        assertEquals(ActivityBuyOrSellNew.class.getName(), buy.getComponent().getClassName());
        StockDao stock = ActivityNavigator.getStockDao(buy);
        assertEquals(sec.numericCode(), stock.getSecuCode());
        assertEquals(sec.market, stock.getMarketType());
    }
}

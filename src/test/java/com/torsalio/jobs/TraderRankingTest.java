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

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import backend.Store;

/** The leaderboards list the simulated accounts by yield, win rate or fans, the best first. */
public class TraderRankingTest extends AppRunner {
    @Test
    public void leaderboardShowsTraders() throws Exception {
        synchronized (backend.store) {
            Store.User u = backend.store.register("13800000047", "pw");
            u.nick = "榜单高手";
            u.cash = 2_000_000; // the best yield of all accounts: first on the board
            Store.User winner = backend.store.register("13800000147", "pw");
            winner.nick = "常胜选手"; // bought at 10, sold at 12
            for (int side = 1; side <= 2; side++) {
                Store.Order o = new Store.Order();
                o.userId = winner.id;
                o.market = 0x10001;
                o.code = 600000;
                o.direction = side;
                o.state = 1;
                o.price = side == 1 ? 10 : 12;
                o.volume = o.dealVolume = 100;
                backend.store.orders.add(o);
            }
            Store.User popular = backend.store.register("13800000247", "pw");
            popular.nick = "人气选手";
            for (int i = 0; i < 16; i++) backend.store.register(String.format("138000%03d47", i + 3), "pw").follows.add(popular.id); // more fans than a page has rows
        }
        ActivityRanking ranking = open(ActivityRanking.class, null);
        assertTrue(waitFor(() -> texts(ranking).contains("榜单高手")));
        assertEquals("100.00%", cell(ranking, "榜单高手", R.id.rateValue)); // yields are fractions: x100 on the board
        assertEquals("%", cell(ranking, "榜单高手", R.id.winRate)); // no sales: a zero rate, which the board shows without a number
        tap(ranking, R.id.topTitleLayout); // opens the boards
        tap(ranking, R.id.radioBtn_win);
        assertEquals(ranking.getString(R.string.king_win), ((android.widget.TextView) ranking.findViewById(R.id.title_name)).getText().toString());
        assertTrue(waitFor(() -> "100.00%".equals(column(ranking, R.id.winRate).get(0)))); // the best win rate first
        assertEquals("100.00%", cell(ranking, "常胜选手", R.id.winRate));
        tap(ranking, R.id.topTitleLayout);
        tap(ranking, R.id.radioBtn_fans);
        assertTrue(waitFor(() -> "16".equals(cell(ranking, "人气选手", R.id.fansValue)) && byFans(column(ranking, R.id.fansValue)))); // the most fans first
    }

    /** A board chosen while the first board's page is on its way shows that board alone, not the late page under its title. */
    @Test
    public void boardChosenWhileAPageIsOnItsWay() throws Exception {
        synchronized (backend.store) {
            backend.store.register("13900000447", "pw").nick = "榜上选手";
        }
        backend.Backend.Handler board = handlers("dist.public.sns").get(5005);
        List<Runnable> late = new ArrayList<>();
        backend.on("dist.public.sns", 5005, (s, req, rep) -> {
            board.handle(s, req, rep);
            if (req.num(50501) != 4) { // the yield board's page comes late
                int id = rep.templateId;
                late.add(() -> { rep.templateId = id; s.send(rep); });
                rep.templateId = -1;
            }
        });
        try {
            ActivityRanking ranking = open(ActivityRanking.class, null);
            assertTrue(waitFor(() -> !late.isEmpty()));
            tap(ranking, R.id.topTitleLayout);
            tap(ranking, R.id.radioBtn_win);
            assertTrue(waitFor(() -> !column(ranking, R.id.userName).isEmpty()));
            int rows = column(ranking, R.id.userName).size();
            late.forEach(Runnable::run);
            idle(500);
            assertEquals(rows, column(ranking, R.id.userName).size());
        } finally {
            backend.on("dist.public.sns", 5005, board);
        }
    }

    private static boolean byFans(List<String> fans) {
        for (int i = 1; i < fans.size(); i++) if (Integer.parseInt(fans.get(i)) > Integer.parseInt(fans.get(i - 1))) return false;
        return true;
    }

    /** The texts of one cell of each leaderboard row. */
    private static List<String> column(ActivityRanking ranking, int cell) {
        ListView list = ((PullToRefreshListView) ranking.findViewById(R.id.pull_list_view)).getRefreshableView();
        List<String> out = new ArrayList<>();
        for (int row = list.getHeaderViewsCount(); row < list.getAdapter().getCount() - list.getFooterViewsCount(); row++) {
            out.add(((android.widget.TextView) list.getAdapter().getView(row, null, list).findViewById(cell)).getText().toString());
        }
        return out;
    }

    /** One cell of a trader's row on the board (null while the trader is not listed). */
    private static String cell(ActivityRanking ranking, String trader, int cell) {
        List<String> names = column(ranking, R.id.userName);
        return names.contains(trader) ? column(ranking, cell).get(names.indexOf(trader)) : null;
    }

    /** The deal dynamics show another trader's filled buy with his yield and win rate; 跟买 opens the buy screen for it. */
    @Test
    public void dealDynamicsFollowBuy() throws Exception {
        loginNewUser();
        Store.Security sec;
        synchronized (backend.store) {
            Store.User u = backend.store.register("13800000048", "pw");
            u.nick = "动态牛人";
            u.cash = 1_100_000; // 10% up
            sec = backend.store.securities.get(0);
            for (int i = 0; i < 3; i++) { // bought at 10, sold at 12 (his one sale a gain), bought again
                Store.Order o = new Store.Order();
                o.userId = u.id;
                o.market = sec.market;
                o.code = sec.numericCode();
                o.direction = i == 1 ? 2 : 1;
                o.state = 1;
                o.price = i == 1 ? 12 : 10;
                o.volume = o.dealVolume = 100;
                backend.store.orders.add(o);
            }
        }
        ActivityDealDynamics deals = open(ActivityDealDynamics.class, null);
        ListView list = ((PullToRefreshListView) deals.findViewById(R.id.pull_view)).getRefreshableView();
        assertTrue(waitFor(() -> rowTexts(list).contains("动态牛人") && rowTexts(list).contains("10.00%")));
        int pos = list.getHeaderViewsCount();
        while (!texts(list.getAdapter().getView(pos, null, list)).contains("动态牛人")) pos++;
        assertEquals("100.00%", ((android.widget.TextView) list.getAdapter().getView(pos, null, list).findViewById(R.id.winRate)).getText().toString());
        list.getAdapter().getView(pos, null, list).findViewById(R.id.followBuy).performClick();
        Intent buy = nextStarted();
        assertEquals(ActivityBuyOrSellNew.class.getName(), buy.getComponent().getClassName());
        StockDao stock = ActivityNavigator.getStockDao(buy);
        assertEquals(sec.numericCode(), stock.getSecuCode());
        assertEquals(sec.market, stock.getMarketType());
    }

    /** Back on the leaderboards after leaving them with the boards' panel open, one tap on the title opens it again. */
    @Test
    public void boardsPanelOpensAfterReturn() throws Exception {
        org.robolectric.android.controller.ActivityController<ActivityRanking> screen =
                show(org.robolectric.Robolectric.buildActivity(ActivityRanking.class, new Intent(app, ActivityRanking.class)));
        ActivityRanking ranking = screen.get();
        tap(ranking, R.id.topTitleLayout); // opens the boards
        assertTrue(ranking.findViewById(R.id.radioBtn_win).isShown());
        screen.pause().resume(); // back from another screen: the panel is shown folded
        tap(ranking, R.id.topTitleLayout);
        assertTrue(ranking.findViewById(R.id.radioBtn_win).isShown());
    }
}

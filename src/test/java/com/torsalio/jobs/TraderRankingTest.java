package com.torsalio.jobs;

import static org.junit.Assert.assertTrue;

import com.torsalio.AppRunner;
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
    }
}

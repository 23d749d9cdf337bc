package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.AppRunner;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityBigContest;
import com.torsalio.ui.ActivityBigContestDetail;
import com.torsalio.ui.ActivityBigContestPlus;
import com.torsalio.ui.FragmentCompetitionsList;
import com.torsalio.ui.FragmentJoin;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Simulated trading contests: the list, a contest's ranking, enrolling. */
public class ContestJobsTest extends AppRunner {
    /** The contest list shows the running contest; its page ranks the players. */
    @Test
    public void contestListAndRanking() throws Exception {
        Store.User me = loginNewUser();
        synchronized (backend.store) {
            me.nick = "参赛选手";
            me.cash = 1_150_000; // 15% up
        }
        ActivityBigContest contests = open(ActivityBigContest.class, null);
        assertTrue(waitFor(() -> texts(contests).contains("模拟炒股大赛")));
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy.MM.dd");
        long now = System.currentTimeMillis();
        assertTrue(texts(contests).contains(day.format(new java.util.Date(now - 86400_000L)) + "-" + day.format(new java.util.Date(now + 30 * 86400_000L))));
        ListView list = contests.findViewById(R.id.my_listview);
        list.performItemClick(null, 0, 0);
        ActivityBigContestDetail detail = open(ActivityBigContestDetail.class, nextStarted());
        ListView ranking = ((PullToRefreshListView) detail.findViewById(R.id.pull_view)).getRefreshableView();
        assertTrue(waitFor(() -> rowTexts(ranking).contains("参赛选手")));
        int row = 0;
        while (!texts(ranking.getAdapter().getView(row, null, ranking)).contains("参赛选手")) row++;
        assertTrue(texts(ranking.getAdapter().getView(row, null, ranking)).contains("15.00%"));
        // 我的排名: the user's own rank and yield
        assertEquals(String.valueOf(row - ranking.getHeaderViewsCount() + 1), ((TextView) detail.findViewById(R.id.my_rankinbg)).getText().toString());
        assertEquals("15.00%", ((TextView) detail.findViewById(R.id.my_contest_rate)).getText().toString());
    }

    /** Back on the contest list, a pull down before its reload came lists each contest once. */
    @Test
    public void contestListPulledWhileReloading() throws Exception {
        loginNewUser();
        org.robolectric.android.controller.ActivityController<ActivityBigContest> screen =
                show(org.robolectric.Robolectric.buildActivity(ActivityBigContest.class, new Intent(app, ActivityBigContest.class)));
        ListView list = screen.get().findViewById(R.id.my_listview);
        assertTrue(waitFor(() -> rowTexts(list).contains("模拟炒股大赛")));
        int rows = list.getAdapter().getCount();
        screen.pause().resume(); // back from another screen: the list reloads
        ((com.handmark.pulltorefresh.library.PullToRefreshScrollView) screen.get().findViewById(R.id.pull_view)).setRefreshing(false);
        idle(1500);
        assertEquals(rowTexts(list).toString(), rows, list.getAdapter().getCount());
    }

    /** Enrolling in a contest that takes entries puts the user on its list. */
    @Test
    public void enrolInContest() throws Exception {
        Store.User me = loginNewUser();
        // 大赛列表 (as ActivityNavigator.startBigContestPlus opens it): a contest not entered says so and shows no rank
        ActivityBigContestPlus listed = open(ActivityBigContestPlus.class, new Intent(app, ActivityBigContestPlus.class).putExtra("contestType", 100001));
        View all = null;
        for (Fragment f : listed.getSupportFragmentManager().getFragments()) if (f instanceof FragmentCompetitionsList) all = f.getView();
        ListView entries = all.findViewById(R.id.my_listview);
        assertTrue(waitFor(() -> rowTexts(entries).contains("新秀模拟赛")));
        int at = 0;
        while (!texts(entries.getAdapter().getView(at, null, entries)).contains("新秀模拟赛")) at++;
        List<String> entry = texts(entries.getAdapter().getView(at, null, entries));
        assertTrue(entry.contains("未参赛") && !entry.contains("0"));
        ActivityBigContest contests = open(ActivityBigContest.class, null);
        ListView list = contests.findViewById(R.id.my_listview);
        assertTrue(waitFor(() -> rowTexts(list).contains("新秀模拟赛")));
        int pos = 0, run = 0;
        while (!texts(list.getAdapter().getView(pos, null, list)).contains("新秀模拟赛")) pos++;
        while (!texts(list.getAdapter().getView(run, null, list)).contains("模拟炒股大赛")) run++;
        // The running contest, where every account plays, shows the rank with its word; its row, reused for
        // the contest not entered, keeps no rank beside 未参赛
        View ranked = list.getAdapter().getView(run, null, list);
        List<String> shown = texts(ranked);
        assertTrue(shown.toString(), shown.contains("排名：") && shown.get(shown.indexOf("排名：") + 1).matches("\\d+"));
        List<String> reused = texts(list.getAdapter().getView(pos, ranked, list));
        assertTrue(reused.toString(), reused.contains("未参赛") && reused.stream().noneMatch(t -> t.matches("\\d+")));
        // Each row's badge says its stage: the running contest 进行中, the one taking entries 报名中
        assertTrue(shown.toString(), shown.contains(contests.getString(R.string.contest_running)) && !shown.contains(contests.getString(R.string.contest_enrolling)));
        assertTrue(reused.toString(), reused.contains(contests.getString(R.string.contest_enrolling)) && !reused.contains(contests.getString(R.string.contest_running)));
        list.performItemClick(null, pos, pos);
        ActivityBigContestDetail detail = open(ActivityBigContestDetail.class, nextStarted());
        TextView enrolled = detail.findViewById(R.id.enroll_vol_layout);
        assertTrue(waitFor(() -> enrolled.getText().length() > 0)); // the contest's details came
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd");
        long now = System.currentTimeMillis();
        assertEquals(day.format(new java.util.Date(now + 86400_000L)) + " 至 " + day.format(new java.util.Date(now + 31 * 86400_000L)),
                ((TextView) detail.findViewById(R.id.contest_time)).getText().toString()); // its own dates
        detail.findViewById(R.id.btn_submit_start).performClick();
        assertTrue(waitFor(() -> detail.getString(R.string.success_enroll).equals(ShadowToast.getTextOfLatestToast())));
        synchronized (backend.store) {
            assertTrue(backend.store.contestants.get(2L).contains(me.id));
        }
        ActivityBigContest again = open(ActivityBigContest.class, null);
        ListView rows = again.findViewById(R.id.my_listview);
        assertTrue(waitFor(() -> rowTexts(rows).contains("新秀模拟赛")));
        int row = 0;
        while (!texts(rows.getAdapter().getView(row, null, rows)).contains("新秀模拟赛")) row++;
        assertTrue(texts(rows.getAdapter().getView(row, null, rows)).contains("已参赛"));
        // 我参与的大赛 (as ActivityNavigator.startBigContestPlus opens the contest page) lists it
        ActivityBigContestPlus plus = open(ActivityBigContestPlus.class, new Intent(app, ActivityBigContestPlus.class).putExtra("contestType", 100001));
        ((TabLayout) plus.findViewById(R.id.tlMain)).getTabAt(1).select();
        idle(200);
        View joined = null;
        for (Fragment f : plus.getSupportFragmentManager().getFragments()) if (f instanceof FragmentJoin) joined = f.getView();
        View mine = joined;
        assertTrue(waitFor(() -> rowTexts(mine).contains("新秀模拟赛")));
    }
}

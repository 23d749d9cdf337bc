package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.torsalio.AppRunner;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivitySearchCenter;
import com.torsalio.ui.search.ActivityCommonSearch;

import org.junit.Test;

/** Searching stocks, the unified search, searching users and public accounts. */
public class SearchJobsTest extends AppRunner {
    private ActivitySearchCenter searchCenter(int type) throws Exception {
        Intent intent = new Intent(app, ActivitySearchCenter.class);
        intent.putExtra("BUNDLE_SEARCH_TYPE", type);
        return open(ActivitySearchCenter.class, intent);
    }

    /** Typing part of a name in the stock search lists the matching stocks of the downloaded tables. */
    @Test
    public void stockSearchFindsByName() throws Exception {
        startFromLauncher();
        backend.Store.User me = loginNewUser();
        ActivitySearchCenter a = searchCenter(1);
        layOut(a); // One title bar, the two tabs in one row, the box full width with its hint
        assertEquals(1, java.util.Collections.frequency(texts(a), a.getString(R.string.title_bar_back)));
        assertEquals(a.findViewById(R.id.tab_center).getY(), a.findViewById(R.id.tab_right).getY(), 0);
        fullWidthWithHint(a, a.findViewById(R.id.search_context), R.string.search_stock_hint);
        ((EditText) a.findViewById(R.id.search_context)).setText("银行");
        assertTrue(waitFor(() -> rowTexts(a).containsAll(java.util.Arrays.asList("浦发银行", "招商银行", "平安银行"))));
        assertTrue(!rowTexts(a).contains("万科A"));
        // A finger on a found stock's row opens its quote; the row's add button keeps its own click
        android.widget.ListView list = (android.widget.ListView) a.findViewById(R.id.search_result);
        drainStarted();
        fingerTap(row(a, list, "招商银行").findViewById(R.id.action_btn));
        assertTrue(waitFor(() -> me.selfSelect.stream().anyMatch(e -> e[0] == 600036)));
        fingerTap(row(a, list, "浦发银行"));
        Intent quote = next();
        assertEquals(com.torsalio.ui.ActivityStockInfoReNew.class.getName() + " 浦发银行", quote == null ? "nothing" : quote.getComponent().getClassName() + " " + quote.getStringExtra("name"));
        // "0" finds 14 stocks, most below the screen: a finger drawn up the screen brings the tenth up, and a finger opens it
        ((EditText) a.findViewById(R.id.search_context)).setText("0");
        assertEquals(14, list.getCount());
        String tenth = texts(list.getAdapter().getView(9, null, list)).get(0);
        layOut(a);
        CircleJobsTest.swipeUp(a.getWindow().getDecorView());
        CircleJobsTest.swipeUp(a.getWindow().getDecorView());
        idle(1000); // the list comes to rest before a finger touches it
        fingerTap(row(a, list, tenth));
        Intent found = next();
        assertEquals(com.torsalio.ui.ActivityStockInfoReNew.class.getName() + " " + tenth, found == null ? "nothing" : found.getComponent().getClassName() + " " + found.getStringExtra("name"));
    }

    /** The laid-out row of a list that shows the text. */
    static android.view.View row(android.app.Activity a, android.widget.ListView list, String text) {
        layOut(a);
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError(text + " not laid out in " + rowTexts(list));
    }

    /** The unified search finds a stock by its pinyin initials. */
    @Test
    public void unifiedSearchFindsStockByInitials() throws Exception {
        startFromLauncher();
        open(com.torsalio.ui.ActivityMain.class, null); // where the start screen routes: it makes the initials from the names
        assertTrue(waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getEnclosingMethod() != null
                && t.getClass().getEnclosingMethod().getName().equals("initSecurityPinYin"))));
        ActivityCommonSearch a = open(ActivityCommonSearch.class, null);
        layOut(a); // One title bar, on top, its box full width with its hint
        assertEquals(1, java.util.Collections.frequency(texts(a), a.getString(R.string.title_bar_back)));
        assertTrue(a.findViewById(R.id.title_layout_search).getBottom() <= a.findViewById(R.id.tab_layout).getTop());
        fullWidthWithHint(a, a.findViewById(R.id.title_layout_search).findViewById(R.id.et_search), R.string.search_stock_hint);
        ((EditText) a.findViewById(R.id.title_layout_search).findViewById(R.id.et_search)).setText("GZMT");
        assertTrue(waitFor(() -> rowTexts(a).contains("贵州茅台")));
        // Initials are those of the name's reading: 行 in 银行 reads hang
        ((EditText) a.findViewById(R.id.title_layout_search).findViewById(R.id.et_search)).setText("ZSYH");
        assertTrue(rowTexts(a).toString(), waitFor(() -> rowTexts(a).contains("招商银行")));
    }

    /** The unified search's adviser page finds the adviser by name, its news page the articles that name it. */
    @Test
    public void unifiedSearchFindsAdvisersAndNews() throws Exception {
        ActivityCommonSearch a = open(ActivityCommonSearch.class, null);
        ((EditText) a.findViewById(R.id.title_layout_search).findViewById(R.id.et_search)).setText("王老师");
        assertTrue(waitFor(() -> rowTexts(a).contains("王老师")));
        assertTrue(!rowTexts(a).contains("李老师"));
        ((EditText) a.findViewById(R.id.title_layout_search).findViewById(R.id.et_search)).setText("茅台");
        assertTrue(waitFor(() -> rowTexts(a).contains("贵州茅台年度报告摘要")));
        assertTrue(!rowTexts(a).contains("浦发银行一季度净利润稳步增长"));
    }

    /** The public-account search asks the search service for advisers ("1=key_service") and lists those it finds, not users. */
    @Test
    public void publicAccountSearchListsMatchingAdvisers() throws Exception {
        backend.store.register("13700000371", "").nick = "王小明";
        ActivitySearchCenter a = searchCenter(0);
        layOut(a);
        fullWidthWithHint(a, a.findViewById(R.id.editext), R.string.search_adviser_hint);
        ((EditText) a.findViewById(R.id.editext)).setText("王");
        assertTrue(waitFor(() -> rowTexts(a).contains("王老师")));
        assertTrue(!rowTexts(a).contains("王小明") && !rowTexts(a).contains("李老师"));
    }

    /** A search box the user can find: the screen's width, tall enough to tap, with the code's hint. */
    private static void fullWidthWithHint(android.app.Activity a, EditText box, int hint) {
        assertEquals(a.getWindow().getDecorView().getWidth(), box.getWidth());
        assertTrue(box.getHeight() >= 40 * a.getResources().getDisplayMetrics().density);
        assertEquals(a.getString(hint), String.valueOf(box.getHint()));
    }
}

package com.torsalio.jobs;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.torsalio.AppRunner;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivitySearchCenter;
import com.torsalio.ui.search.ActivityCommonSearch;

import org.junit.Test;

/** Jobs 35-37: searching stocks, the unified search, searching users and public accounts. */
public class SearchJobsTest extends AppRunner {
    private ActivitySearchCenter searchCenter(int type) throws Exception {
        Intent intent = new Intent(app, ActivitySearchCenter.class);
        intent.putExtra("BUNDLE_SEARCH_TYPE", type);
        return open(ActivitySearchCenter.class, intent);
    }

    /** Job 35: typing part of a name in the stock search lists the matching stocks of the downloaded tables. */
    @Test
    public void stockSearchFindsByName() throws Exception {
        startFromLauncher();
        ActivitySearchCenter a = searchCenter(1);
        ((EditText) a.findViewById(R.id.search_context)).setText("银行");
        assertTrue(waitFor(() -> rowTexts(a).containsAll(java.util.Arrays.asList("浦发银行", "招商银行", "平安银行"))));
        assertTrue(!rowTexts(a).contains("万科A"));
    }

    /** Job 36: the unified search finds a stock by its pinyin initials. */
    @Test
    public void unifiedSearchFindsStockByInitials() throws Exception {
        startFromLauncher();
        ActivityCommonSearch a = open(ActivityCommonSearch.class, null);
        ((EditText) a.findViewById(R.id.title_layout_search).findViewById(R.id.et_search)).setText("GZMT");
        assertTrue(waitFor(() -> rowTexts(a).contains("贵州茅台")));
    }

    /** Job 36: the unified search's adviser page finds the adviser by name, its news page the articles that name it. */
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

    /** Job 37: the public-account search asks the search service for advisers ("1=key_service") and lists those it finds, not users. */
    @Test
    public void publicAccountSearchListsMatchingAdvisers() throws Exception {
        backend.store.register("13700000371", "").nick = "王小明";
        ActivitySearchCenter a = searchCenter(0);
        ((EditText) a.findViewById(R.id.editext)).setText("王");
        assertTrue(waitFor(() -> rowTexts(a).contains("王老师")));
        assertTrue(!rowTexts(a).contains("王小明") && !rowTexts(a).contains("李老师"));
    }
}

package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsalio.AppRunner;
import com.torsalio.app.App;
import com.torsalio.dao.NewsContentListDao.NewsContentInfo;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityMain;
import com.torsalio.ui.ActivityMarketNews;
import com.torsalio.ui.ActivityWeb;
import com.torsalio.ui.moments.ActivityForward;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** News columns, articles and comments, market information lists. */
public class NewsJobsTest extends AppRunner {
    private static boolean hasTab(TabLayout tabs, String name) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (name.equals(String.valueOf(tabs.getTabAt(i).getText()))) return true;
        }
        return false;
    }

    private static List<String> tabNames(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(String.valueOf(tabs.getTabAt(i).getText()));
        return out;
    }

    /** The article titles the page the pager shows under the tab at this position lists, as the user selects it. */
    private List<String> pageTitles(ActivityMarketNews news, TabLayout tabs, int position) throws Exception {
        ViewPager pager = news.findViewById(R.id.vpMain);
        layOut(news);
        tabs.getTabAt(position).select();
        for (int frame = 0; frame < 60; frame++) { // the frames a device draws while the pager scrolls there
            pager.computeScroll();
            tick(16);
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() != pager.getScrollX()) continue;
            ListView list = pager.getChildAt(i).findViewById(R.id.my_listview);
            for (int row = 0; row < list.getCount(); row++) {
                if (list.getItemAtPosition(row) instanceof NewsContentInfo) out.add(((NewsContentInfo) list.getItemAtPosition(row)).getTitle());
            }
        }
        return out;
    }

    /**
     * The news screen shows its columns and articles; dropping 宏观 and following two columns at once
     * gives their tabs, each showing its own column's articles once.
     */
    @Test
    public void followNewsColumn() throws Exception {
        backend.store.newsColumns.put(0L, new java.util.LinkedHashSet<>(Arrays.asList("2")));
        ActivityMarketNews news = open(ActivityMarketNews.class, null);
        TabLayout tabs = news.findViewById(R.id.tlMain);
        assertTrue(waitFor(() -> hasTab(tabs, "宏观") && texts(news).contains("沪深两市震荡整理 银行板块走强")));
        assertTrue(texts(news).contains("两市成交温和，银行股午后集体拉升，资金偏好低估值蓝筹。")); // the article's own summary under its title
        layOut(news); // The news pages reach the screen's foot
        int[] at = new int[2];
        news.findViewById(R.id.vpMain).getLocationInWindow(at);
        assertEquals(news.getWindow().getDecorView().getHeight(), at[1] + news.findViewById(R.id.vpMain).getHeight());
        GridView recommend = news.findViewById(R.id.recommend_gview);
        assertTrue(waitFor(() -> recommend.getCount() == 3));
        for (String column : new String[]{"宏观", "行业", "公司"}) {
            int pos = 0;
            while (!column.equals(((com.torsalio.dao.marketnewsDao.NewsInfo) recommend.getItemAtPosition(pos)).getColumnName())) pos++;
            recommend.performItemClick(null, pos, pos);
        }
        news.findViewById(R.id.btn_news_confirm).performClick();
        List<String> expected = Arrays.asList("要闻", "自选", "行业", "公司");
        assertTrue(waitFor(() -> expected.equals(tabNames(tabs))));
        idle(500); // all three reloads are in
        assertEquals(expected, tabNames(tabs));
        synchronized (backend.store) {
            assertEquals(new java.util.HashSet<>(Arrays.asList("3", "4")), backend.store.newsColumns.get(0L));
        }
        assertEquals(1, Collections.frequency(pageTitles(news, tabs, 0), "沪深两市震荡整理 银行板块走强"));
        assertEquals(1, Collections.frequency(pageTitles(news, tabs, 2), "新能源产业链景气度持续回升"));
        assertEquals(1, Collections.frequency(pageTitles(news, tabs, 3), "白酒龙头业绩稳健 机构持续看好"));
    }

    /**
     * A column's row that held an article sent without a summary or related stocks, taken back by the list for the
     * next article, shows that article's summary.
     */
    @Test
    public void reusedNewsRowShowsSummary() throws Exception {
        backend.store.newsColumns.put(0L, new java.util.LinkedHashSet<>(Arrays.asList("4")));
        ActivityMarketNews news = open(ActivityMarketNews.class, null);
        ViewGroup pager = news.findViewById(R.id.vpMain);
        ListView[] company = new ListView[1];
        assertTrue(waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ListView list = pager.getChildAt(i).findViewById(R.id.my_listview);
                if (rowTexts(list).contains("白酒龙头业绩稳健 机构持续看好")) company[0] = list;
            }
            return company[0] != null && company[0].getCount() > 1;
        }));
        ListView list = company[0];
        NewsContentInfo bare = (NewsContentInfo) list.getItemAtPosition(0), next = (NewsContentInfo) list.getItemAtPosition(1);
        bare.setTitlesub(""); // as the news service sends an article without them
        bare.setStocklist(null);
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list); // as the list reuses the first row
        assertTrue(texts(row).toString(), texts(row).contains(next.getTitlesub()));
    }

    /** An article opens from the news list, and a logged-in reader's comment reaches the backend; it is forwarded into the circle. */
    @Test
    public void readAndCommentOnArticle() throws Exception {
        Store.User u = loginNewUser();
        open(ActivityMain.class, null); // the main screen loads the broker list (110103) the article page reads
        assertTrue(waitFor(() -> !App.getApp().getUserHelper().getUserInfoDao().getSecuritiesData().isEmpty()));
        ActivityMarketNews news = open(ActivityMarketNews.class, null);
        assertTrue(waitFor(() -> texts(news).contains("沪深两市震荡整理 银行板块走强")));
        ListView list = news.findViewById(R.id.my_listview);
        list.performItemClick(null, 1, 1); // row 0 is the banner header of 要闻
        ActivityWeb article = open(ActivityWeb.class, nextStarted());
        WebView web = article.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl()); // the host renders no pages
        article.findViewById(R.id.ll_normal_ready_input).performClick();
        assertEquals(article.getString(R.string.hint_comment_circle), String.valueOf(((EditText) article.findViewById(R.id.edt_input)).getHint()));
        ((EditText) article.findViewById(R.id.edt_input)).setText("看好银行板块");
        article.findViewById(R.id.tv_send).performClick();
        assertTrue(waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast())));
        synchronized (backend.store) {
            Store.Post c = backend.store.newsComments.get("1").get(0);
            assertTrue(c.userId == u.id && "看好银行板块".equals(c.content));
        }
        // The page names its title, and its script its share data (a device's WebView calls them; the host runs
        // no script); a finger on 分享, then on 淘股圈 in the sheet, opens the forward screen, whose card shows the label (the title)
        // with the summary beneath it
        String page = serverPage(web.getUrl()), title = page.split("</?title>")[1], share = page.split("JSON.stringify\\(|\\)\\)\\)")[1];
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
        WebJobsTest.callJs(article, "tgwClient", "onShareOther", URLEncoder.encode(share, "UTF-8"));
        layOut(article);
        fingerTap(article.findViewById(R.id.part_one));
        assertTrue("分享 opens no sheet", sheetShows("淘股圈"));
        ViewGroup cells = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        cells.getRootView().measure(1080 | View.MeasureSpec.EXACTLY, 1920 | View.MeasureSpec.AT_MOST);
        cells.getRootView().layout(0, 0, 1080, cells.getRootView().getMeasuredHeight());
        for (int i = 0; i < cells.getChildCount(); i++) if (texts(cells.getChildAt(i)).contains("淘股圈")) fingerTap(cells.getChildAt(i));
        ActivityForward forward = open(ActivityForward.class, next());
        layOut(forward);
        TextView label = forward.findViewById(R.id.tv_insert_title), summary = forward.findViewById(R.id.tv_insert_content);
        int[] labelAt = new int[2], summaryAt = new int[2];
        label.getLocationOnScreen(labelAt);
        summary.getLocationOnScreen(summaryAt);
        assertEquals(title + "|" + new JSONObject(share).getString("ContentStr"), label.getText() + "|" + summary.getText());
        assertTrue("label at y " + labelAt[1] + ", the summary at y " + summaryAt[1], labelAt[1] + label.getHeight() <= summaryAt[1]);
        // The page's address names a news article (type 5): 发布 by finger keeps the forward with share type 215
        ((EditText) forward.findViewById(R.id.input_edit_text)).setText("银行股值得关注");
        fingerTap(forward.findViewById(R.id.part_one));
        assertTrue(waitFor(() -> backend.store.posts.stream().anyMatch(p -> p.userId == u.id && p.content.contains("银行股值得关注"))));
        synchronized (backend.store) {
            assertEquals(215, backend.store.posts.stream().filter(p -> p.userId == u.id && p.content.contains("银行股值得关注")).findFirst().get().type);
        }
    }
}

package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsalio.AppRunner;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityHandicapData;
import com.torsalio.ui.ActivityStockInfoCrossScreen;
import com.torsalio.ui.ActivityStockInfoReNew;
import com.torsalio.ui.FragmentFenShi;
import com.torsalio.widget.KLineChart;

import org.junit.Test;

import backend.Store;

/** A stock's quote screens (detail, time-sharing, K-line, landscape, handicap, news). */
public class QuoteJobsTest extends AppRunner {
    /** The stock screen as ActivityNavigator.startStockInfo opens it, for 浦发银行 (SH 600000). */
    private ActivityStockInfoReNew openStock() throws Exception {
        return open(ActivityStockInfoReNew.class, stockIntent(ActivityStockInfoReNew.class));
    }

    /** The extras ActivityNavigator.startStockInfo (and the other stock launchers) give: name, code, market. */
    private Intent stockIntent(Class<?> screen) {
        Intent intent = new Intent(app, screen);
        intent.putExtra("name", "浦发银行");
        intent.putExtra("code", "600000");
        intent.putExtra("market", String.valueOf(1 << 16 | 1));
        return intent;
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the tab with this title in whichever tab row of the screen holds it. */
    private static boolean selectIn(View v, String title) {
        if (v instanceof TabLayout) {
            TabLayout t = (TabLayout) v;
            for (int i = 0; i < t.getTabCount(); i++) {
                if (title.equals(String.valueOf(t.getTabAt(i).getText()))) {
                    t.getTabAt(i).select();
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (selectIn(((ViewGroup) v).getChildAt(i), title)) return true;
        }
        return false;
    }

    /**
     * The stock screen's snapshot request (SnapshotRequests) goes through the ESB
     * stand-in to the backend and its reply fills the header: name, previous close, the up/down.
     */
    @Test
    public void stockDetailShowsSnapshot() throws Exception {
        ActivityStockInfoReNew a = openStock();
        assertTrue(waitFor(() -> texts(a).contains("7.21") && texts(a).contains("浦发银行 600000")));
        assertTrue(texts(a).stream().anyMatch(t -> t.matches("[+-]?\\d+\\.\\d\\d%")));
        layOut(a); // The figures, red when rising, stand on a light bar, not the theme's red
        assertNotEquals(a.getResources().getColor(R.color.stock_red), ((android.graphics.drawable.ColorDrawable) a.findViewById(R.id.app_bar).getBackground()).getColor());
        assertEquals(0, ((View) a.findViewById(R.id.to_cross_screen).getParent()).getWidth()); // 横屏 goes with its hidden image
        // One title bar (the name stands once, with its code); a stock's figures carry their words
        assertTrue(!texts(a).contains("浦发银行") && texts(a).containsAll(java.util.Arrays.asList("换手率", "总市值", "流通市值", "总手")));
        // 总市值 and 流通市值 are the price times the shares, 换手率 (a percent) the day's volume (总手, in lots) over the float;
        // 量比 the day's volume against the recent days'
        Store.Security s = backend.store.find(Store.SH_STOCK, 600000);
        double now = Double.parseDouble(text(a, R.id.nowprice)), lots = Double.parseDouble(text(a, R.id.zongshou).replace("万", "")) * 1e4;
        assertEquals(java.util.Arrays.asList(String.format("%.2f亿", now * s.shares / 1e8), String.format("%.2f亿", now * s.floatShares / 1e8)),
                java.util.Arrays.asList(text(a, R.id.zongzhi), text(a, R.id.liuzhi)));
        assertEquals(lots * 100 / s.floatShares * 100, Double.parseDouble(text(a, R.id.huanshou).replace("%", "")), 0.006);
        assertTrue(Double.parseDouble(text(a, R.id.shiying)) > 0);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The time-sharing page shows the day's ticks up to the close (snapshot 207/209 replies). */
    @Test
    public void timeSharingShowsTicksAndOrderBook() throws Exception {
        ActivityStockInfoReNew a = openStock();
        Fragment fenShi = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof FragmentFenShi) fenShi = f;
        View v = fenShi.getView();
        assertTrue(waitFor(() -> texts(v).contains("15:00") && texts(v).contains("14:59")));
        layOut(a); // the chart pager and the time-sharing chart have room on the screen
        assertTrue(v.findViewById(com.torsalio.tgw.R.id.fragment_fenshi_line_chart_layout).getHeight() > 200);
        View cross = v.findViewById(R.id.to_cross_screen); // 横屏 lies off the chart
        assertTrue(cross.isShown() && cross.getWidth() > 0 && !android.graphics.Rect.intersects(frame(v.findViewById(R.id.fragment_fenshi_line_chart_layout)), frame(cross)));
    }

    private static android.graphics.Rect frame(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        return new android.graphics.Rect(xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight());
    }

    /** Choosing the day K-line loads the history service's bars into the chart. */
    @Test
    public void dayKLineIsDrawnFromHistory() throws Exception {
        ActivityStockInfoReNew a = openStock();
        selectIn(a.getWindow().getDecorView(), "日K");
        assertTrue(waitFor(() -> {
            KLineChart chart = find(a.getWindow().getDecorView(), KLineChart.class);
            return chart != null && chart.getDataList().size() >= 100;
        }));
        layOut(a);
        assertTrue(find(a.getWindow().getDecorView(), KLineChart.class).getHeight() > 200);
        for (com.torsalio.dao.KLineChartDao bar : find(a.getWindow().getDecorView(), KLineChart.class).getDataList()) {
            com.torsalio.model.QuoteSnapshot k = bar.getKLine(); // each bar drawn with its low under and its high over open and close
            assertTrue(k.getLow() <= Math.min(k.getOpen(), k.getClose()) && k.getHigh() >= Math.max(k.getOpen(), k.getClose()));
        }
    }

    /** A finger held on a day K-line bar shows that bar's high, low, open and close in the figures (here and on ActivityStockInfoNew). */
    @Test
    public void heldKLineBarShowsItsPrices() throws Exception {
        ActivityStockInfoReNew a = openStock();
        selectIn(a.getWindow().getDecorView(), "日K");
        assertTrue(waitFor(() -> find(a.getWindow().getDecorView(), KLineChart.class) != null
                && find(a.getWindow().getDecorView(), KLineChart.class).getDataList().size() >= 100));
        layOut(a);
        KLineChart chart = find(a.getWindow().getDecorView(), KLineChart.class);
        String before = text(a, R.id.TodayHigh) + " " + text(a, R.id.TodayLow) + " " + text(a, R.id.jinkai) + " " + text(a, R.id.nowprice);
        long t = android.os.SystemClock.uptimeMillis(); // held until the long press selects a bar, which the next draw reports
        chart.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, chart.getWidth() / 2f, chart.getHeight() / 3f, 0));
        idle(800);
        chart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        String shown = text(a, R.id.TodayHigh) + " " + text(a, R.id.TodayLow) + " " + text(a, R.id.jinkai) + " " + text(a, R.id.nowprice);
        com.torsalio.dao.KLineChartDao bar = chart.getDataList().stream().filter(b -> String.format(java.util.Locale.US, "%.2f %.2f %.2f %.2f",
                b.getKLine().getHigh(), b.getKLine().getLow(), b.getKLine().getOpen(), b.getKLine().getClose()).equals(shown)).findFirst().orElse(null);
        assertTrue(before + " -> " + shown, bar != null && !shown.equals(before));
        com.torsalio.ui.ActivityStockInfoNew other = open(com.torsalio.ui.ActivityStockInfoNew.class, stockIntent(com.torsalio.ui.ActivityStockInfoNew.class));
        other.loadStockCurrentKLineInfo(bar); // what its K-line pages' listener does with a held bar
        assertEquals(shown, text(other, R.id.tv_high) + " " + text(other, R.id.tv_low) + " " + text(other, R.id.tv_open) + " " + text(other, R.id.tv_now_price));
    }

    /** ActivityStockInfoNew, left for another screen and returned to, goes on refreshing its quote. */
    @Test
    public void stockInfoNewRefreshesAfterReturning() throws Exception {
        org.robolectric.android.controller.ActivityController<com.torsalio.ui.ActivityStockInfoNew> screen = show(org.robolectric.Robolectric
                .buildActivity(com.torsalio.ui.ActivityStockInfoNew.class, stockIntent(com.torsalio.ui.ActivityStockInfoNew.class)));
        assertTrue(waitFor(() -> screen.get().findViewById(R.id.tv_now_price) != null && text(screen.get(), R.id.tv_now_price).matches("[\\d.]+")));
        TextView now = screen.get().findViewById(R.id.tv_now_price);
        screen.pause().stop();
        idle(500); // an answer on its way is in
        now.setText(""); // so the next snapshot's figures show
        screen.restart().resume();
        assertTrue(waitFor(() -> now.getText().toString().matches("[\\d.]+")));
    }

    /** For an index: 上证指数's screen shows the Shanghai stocks' up, same and down counts in place of the values. */
    @Test
    public void indexQuoteShowsUpDownCounts() throws Exception {
        Intent intent = new Intent(app, ActivityStockInfoReNew.class).putExtra("name", "上证指数").putExtra("code", "000001")
                .putExtra("market", String.valueOf(1 << 16 | 9));
        ActivityStockInfoReNew a = open(ActivityStockInfoReNew.class, intent);
        assertTrue(waitFor(() -> texts(a).contains("上涨家数")));
        long stocks = backend.store.securitiesOf(Store.SH).stream().filter(s -> (s.market & 0xFFFF) == 1).count();
        int shown = 0;
        for (int id : new int[]{com.torsalio.tgw.R.id.zongzhi, com.torsalio.tgw.R.id.liuzhi, com.torsalio.tgw.R.id.shiying}) {
            shown += Integer.parseInt(((android.widget.TextView) a.findViewById(id)).getText().toString());
        }
        assertEquals(stocks, shown);
    }

    /** The landscape screen shows the same quote. */
    @Test
    public void landscapeShowsQuote() throws Exception {
        startFromLauncher(); // The name and code cells come from the downloaded security tables
        ActivityStockInfoCrossScreen a = open(ActivityStockInfoCrossScreen.class, stockIntent(ActivityStockInfoCrossScreen.class));
        assertTrue(waitFor(() -> texts(a).contains("7.21") && texts(a).contains("15:00")));
        assertEquals("浦发银行 600000", text(a, R.id.activity_stock_info_cross_name) + " " + text(a, R.id.activity_stock_info_cross_code));
        layOut(a); // At a phone's size the figures (总市值, 总手 among them) stand in lines with room for them, the chart under them
        assertFiguresFit(a);
        assertTrue(a.findViewById(R.id.stock_info_viewpager).getHeight() > 960);
        org.robolectric.RuntimeEnvironment.setQualifiers("+land"); // Turned, the figures take the lines the width needs, the chart most of the screen
        ActivityStockInfoCrossScreen turned = open(ActivityStockInfoCrossScreen.class, stockIntent(ActivityStockInfoCrossScreen.class));
        assertTrue(waitFor(() -> texts(turned).contains("7.21")));
        View root = turned.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        assertFiguresFit(turned);
        int chart = turned.findViewById(R.id.stock_info_viewpager).getHeight();
        assertTrue("chart " + chart + " of 1080 px", chart > 540);
    }

    private static void assertFiguresFit(android.app.Activity a) {
        ViewGroup figures = (ViewGroup) a.findViewById(R.id.zongzhi).getParent();
        java.util.Map<Integer, Float> lines = new java.util.HashMap<>(); // by baseline; a figure needs half its text size a character at least
        for (int i = 0; i < figures.getChildCount(); i++) {
            TextView f = (TextView) figures.getChildAt(i);
            lines.merge(f.getTop() + f.getBaseline(), f.getTextSize() / 2 * f.length() + ((ViewGroup.MarginLayoutParams) f.getLayoutParams()).rightMargin, Float::sum);
        }
        for (float need : lines.values()) assertTrue(need + " px of figures in a line of " + figures.getWidth() + " px", need <= figures.getWidth());
    }

    /** The landscape screen offers 加自选 for a stock not in self-select; added there, the screen offers 删自选. */
    @Test
    public void landscapeSelfSelectLabel() throws Exception {
        startFromLauncher(); // the screen knows its self-select stocks by the downloaded security tables
        Store.User me = loginNewUser();
        ActivityStockInfoCrossScreen a = open(ActivityStockInfoCrossScreen.class, stockIntent(ActivityStockInfoCrossScreen.class));
        TextView label = a.findViewById(R.id.activity_stock_info_cross_add_selection);
        assertEquals("加自选", label.getText().toString());
        label.performClick();
        assertTrue(waitFor(() -> me.selfSelect.stream().anyMatch(e -> e[0] == 600000)));
        ActivityStockInfoCrossScreen again = open(ActivityStockInfoCrossScreen.class, stockIntent(ActivityStockInfoCrossScreen.class));
        assertEquals("删自选", ((TextView) again.findViewById(R.id.activity_stock_info_cross_add_selection)).getText().toString());
    }

    /** The handicap screen shows the stock's plates and its tick-by-tick trades. */
    @Test
    public void handicapShowsPlatesAndTicks() throws Exception {
        startFromLauncher();
        // as ActivityNavigator.startHandicapData opens it
        Intent intent = stockIntent(ActivityHandicapData.class).putExtra("nowprice", 7.3).putExtra("mode", 0);
        ActivityHandicapData a = open(ActivityHandicapData.class, intent);
        assertTrue(waitFor(() -> texts(a).contains("浦发银行 600000") && texts(a).contains("银行")
                && texts(a).contains("15:00:00")));
        assertTrue(!texts(a).contains("酿酒")); // only the stock's own plates
        // 涨幅 is the change over the previous close, 振幅 the day's range over it, in percent
        assertTrue(waitFor(() -> ((TextView) a.findViewById(R.id.activity_handicap_tx_zhenfu)).getText().length() > 0));
        double close = value(a, R.id.activity_handicap_tx_zuoshou);
        assertEquals(value(a, R.id.activity_handicap_tx_zhangdie) / close * 100, value(a, R.id.activity_handicap_tx_zhangfu), 0.2);
        assertEquals((value(a, R.id.activity_handicap_tx_zuigao) - value(a, R.id.activity_handicap_tx_zuidi)) / close * 100,
                value(a, R.id.activity_handicap_tx_zhenfu), 0.2);
    }

    private static double value(android.app.Activity a, int id) {
        return Double.parseDouble(((TextView) a.findViewById(id)).getText().toString().replace("%", ""));
    }

    /** The news tab of the stock screen lists the news the news service returns; a stock without news says 暂无数据. */
    @Test
    public void stockNewsListed() throws Exception {
        ActivityStockInfoReNew a = openStock();
        selectIn(a.getWindow().getDecorView(), "新闻");
        assertTrue(waitFor(() -> rowTexts(a).contains("浦发银行一季度净利润稳步增长")));
        assertTrue(!rowTexts(a).contains("新能源产业链景气度持续回升")); // another stock's news
        int lists = 0; // Listed by one tab row's pages, not by a second row's list too
        for (int id : new int[]{R.id.viewPager, R.id.trade_record_list_view_}) if (rowTexts(a.findViewById(id)).contains("浦发银行一季度净利润稳步增长")) lists++;
        assertEquals(1, lists);
        // 招商银行 has no news: its tab shows the app's no-data word
        ActivityStockInfoReNew none = open(ActivityStockInfoReNew.class, new Intent(app, ActivityStockInfoReNew.class)
                .putExtra("name", "招商银行").putExtra("code", "600036").putExtra("market", String.valueOf(1 << 16 | 1)));
        selectIn(none.getWindow().getDecorView(), "新闻");
        assertTrue(texts(none.findViewById(R.id.viewPager)).toString(), waitFor(() -> texts(none.findViewById(R.id.viewPager)).contains("暂无数据")));
        // And only its tabs say so: nothing between the title and the price does
        assertEquals(texts(none).toString(), java.util.Collections.frequency(texts(none.findViewById(R.id.viewPager)), "暂无数据"),
                java.util.Collections.frequency(texts(none), "暂无数据"));
    }

    /** The 问答 tab lists the answered questions about this stock, not another stock's (asked and answered by the app's own calls). */
    @Test
    public void stockQuestionsListed() throws Exception {
        long me = loginNewUser().id;
        ActivityStockInfoReNew seed = openStock();
        String[] asked = {"浦发银行能拿吗" + me + "？", "招商银行能买吗" + me + "？"};
        for (int i = 0; i < 2; i++) {
            String q = asked[i];
            com.torsalio.request.InvestmentMessages.sendInvestPrice(seed, (int) me, 90001, 1, i == 0 ? 600000 : 600036, 1 << 16 | 1, 0, 0, q);
            assertTrue(waitFor(() -> backend.store.posts.stream().anyMatch(p -> p.content.equals(q))));
            long id = backend.store.posts.stream().filter(p -> p.content.equals(q)).findFirst().get().id;
            com.torsalio.request.InvestmentMessages.sendInvestNotice(seed, 90001, (int) id, "{\"type\":1,\"content\":\"等回调\"}");
            assertTrue(waitFor(() -> backend.store.posts.stream().anyMatch(p -> p.parent == id)));
        }
        ActivityStockInfoReNew a = openStock();
        selectIn(a.getWindow().getDecorView(), "问答");
        View pages = a.findViewById(R.id.viewPager);
        assertTrue(waitFor(() -> rowTexts(pages).stream().anyMatch(t -> t.contains(asked[0])))); // (the row puts the stock before it)
        assertTrue(rowTexts(pages).toString(), rowTexts(pages).stream().noneMatch(t -> t.contains(asked[1])));
    }

    /** On the handicap screen the day's high and low are red above the previous close, green under it, neither at it. */
    @Test
    public void handicapHighLowColouredByPreviousClose() throws Exception {
        startFromLauncher();
        ActivityHandicapData a = open(ActivityHandicapData.class, stockIntent(ActivityHandicapData.class).putExtra("nowprice", 7.3).putExtra("mode", 0));
        assertTrue(waitFor(() -> ((TextView) a.findViewById(R.id.activity_handicap_tx_zuidi)).getText().length() > 0));
        double close = value(a, R.id.activity_handicap_tx_zuoshou);
        int red = a.getResources().getColor(R.color.stock_red), green = a.getResources().getColor(R.color.stock_green);
        for (int id : new int[]{R.id.activity_handicap_tx_zuigao, R.id.activity_handicap_tx_zuidi}) {
            int colour = ((TextView) a.findViewById(id)).getCurrentTextColor();
            double v = value(a, id);
            String name = a.getResources().getResourceEntryName(id) + " " + v + " against " + close;
            if (v > close) assertEquals(name, red, colour);
            else if (v < close) assertEquals(name, green, colour);
            else assertTrue(name, colour != red && colour != green);
        }
    }
}

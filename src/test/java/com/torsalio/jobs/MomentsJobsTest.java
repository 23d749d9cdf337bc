package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.AppRunner;
import com.torsalio.app.App;
import com.torsalio.base.BaseListFragment;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityMain;
import com.torsalio.ui.ActivityNewLiveRoom;
import com.torsalio.ui.moments.ActivityAllTopic;
import com.torsalio.ui.moments.AttentionMomentsFragment;
import com.torsalio.ui.moments.ActivityForward;
import com.torsalio.ui.moments.ActivityMomentDetails;
import com.torsalio.ui.moments.ActivityPublishMoment;
import com.torsalio.ui.moments.ActivityPublishedMoments;
import com.torsalio.ui.moments.ActivityTopicDetails;
import com.torsalio.ui.moments.MomentsFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** Moments (feeds, posting, detail, topics, a user's moments). */
public class MomentsJobsTest extends AppRunner {

    /** A moment on the server, its content as the app publishes it. */
    private Store.Post post(long userId, String content) {
        Store.Post p = new Store.Post();
        p.id = backend.store.nextId();
        p.userId = userId;
        p.content = "{\"publish_content\":\"" + content + "\"}";
        p.time = System.currentTimeMillis() / 1000;
        p.moment = true;
        backend.store.posts.add(p);
        return p;
    }

    /** Clicks the first visible view under root whose text is the given one. */
    static boolean clickText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return root.performClick();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The circle tab's feeds list the moments the server holds, each once. */
    @Test
    public void squareFeedShowsMoments() throws Exception {
        post(90001, "今天银行板块走强");
        ActivityMain main = open(ActivityMain.class, null);
        synchronized (backend.store) { // a slow server: what the feeds ask at first all goes out before the first answer
            FragmentTransaction t = main.getSupportFragmentManager().beginTransaction();
            new MomentsFragment.CircleTabItem().tabItemActivity(main, t, true);
            t.commitNow();
            waitFor(() -> allFragments(main.getSupportFragmentManager()).stream().anyMatch(f -> f instanceof BaseListFragment && f.getView() != null));
            idle(1000);
        }
        assertTrue(waitFor(() -> texts(main).contains("今天银行板块走强")));
        idle(500); // every answer to the first load is in
        int pages = 0;
        for (Fragment f : allFragments(main.getSupportFragmentManager())) {
            if (f instanceof BaseListFragment && f.getView() != null) {
                pages++;
                assertEquals(1, Collections.frequency(rowTexts(f.getView()), "今天银行板块走强"));
            }
        }
        assertTrue(pages > 0);
    }

    /** A user who follows no one and no topic is offered the recommended follows on the circle's 关注 page. */
    @Test
    public void newUserIsOfferedFollows() throws Exception {
        loginNewUser();
        ActivityMain main = open(ActivityMain.class, null);
        FragmentTransaction t = main.getSupportFragmentManager().beginTransaction();
        new MomentsFragment.CircleTabItem().tabItemActivity(main, t, true);
        t.commitNow();
        assertTrue(waitFor(() -> allFragments(main.getSupportFragmentManager()).stream().anyMatch(f -> f instanceof AttentionMomentsFragment
                && f.getView() != null && f.getView().findViewById(R.id.rl_recommend_dialog).getVisibility() == View.VISIBLE)));
    }

    /** The 关注 page's list of a followed user's 20 moments: a swipe up past the first 15 brings the other 5, none skipped. */
    @Test
    public void attentionFeedLoadsTheNextPage() throws Exception {
        loginNewUser().follows.add(90001L);
        for (int i = 1; i <= 20; i++) post(90001, "关注动态" + i);
        ActivityMain main = open(ActivityMain.class, null);
        FragmentTransaction t = main.getSupportFragmentManager().beginTransaction();
        new MomentsFragment.CircleTabItem().tabItemActivity(main, t, true);
        t.commitNow();
        assertTrue(waitFor(() -> allFragments(main.getSupportFragmentManager()).stream().anyMatch(f -> f instanceof AttentionMomentsFragment && f.getView() != null)));
        com.torsalio.widget.LoadMoreListView list = allFragments(main.getSupportFragmentManager()).stream().filter(f -> f instanceof AttentionMomentsFragment)
                .findFirst().get().getView().findViewById(R.id.lmlv);
        assertTrue(waitFor(() -> rowTexts(list).contains("关注动态6")));
        layOut(main);
        list.setSelection(list.getCount() - 1); // scrolled down to the last moment, and a swipe up there
        layOut(main);
        StockPickingJobsTest.swipeUpOnRow(list);
        assertTrue(waitFor(() -> !list.isLoading()));
        assertTrue(rowTexts(list).contains("关注动态5") && rowTexts(list).contains("关注动态1"));
    }

    private static List<Fragment> allFragments(FragmentManager fm) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            out.add(f);
            out.addAll(allFragments(f.getChildFragmentManager()));
        }
        return out;
    }

    /** A live room shared into the circle: the share sheet's circle target opens the forward page, which posts the words with
     *  the room; the title bar's 分享 opens the sheet too, whose 关闭 closes it. */
    @Test
    public void shareLiveRoomIntoCircle() throws Exception {
        Store.User me = loginNewUser();
        open(ActivityMain.class, null); // the start screen does its work (session, bound service, notices)
        assertTrue(waitFor(() -> App.getApp().getUserHelper().getUserInfoDao().getPlayRoomDescribe() != null));
        openRoomRouter(90001);
        Intent started = next();
        assertNotNull(started);
        ActivityNewLiveRoom live = open(ActivityNewLiveRoom.class, started);
        assertTrue(waitFor(() -> texts(live).contains("王老师【王老师的直播间】")));
        for (int id : new int[]{R.id.im_right_iamge, R.id.im_right_mode}) assertFingerSize(live, live.findViewById(id)); // The title bar's 分享 and 模式
        float dp = live.getResources().getDisplayMetrics().density;
        live.findViewById(R.id.im_right_iamge).performClick(); // the sheet: its targets a finger's size, and a finger on its 关闭 closes it
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        View decor = sheet.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 1080, decor.getMeasuredHeight());
        ViewGroup cells = sheet.findViewById(R.id.recyclerView);
        for (int i = 0; i < cells.getChildCount(); i++) assertTrue("target " + cells.getChildAt(i).getHeight() + " px", cells.getChildAt(i).getHeight() >= 40 * dp);
        TextView close = sheet.findViewById(R.id.tv_close);
        fingerTap(close);
        assertTrue(close.getText() + " left the sheet open", waitFor(() -> !sheet.isShowing()));
        live.findViewById(R.id.btnshare_vod).performClick();
        RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        for (int i = 0; i < targets.getAdapter().getItemCount(); i++) { // the sheet's cells, made as the list makes them
            RecyclerView.ViewHolder cell = targets.getAdapter().createViewHolder(targets, targets.getAdapter().getItemViewType(i));
            targets.getAdapter().bindViewHolder(cell, i);
            if (texts(cell.itemView).contains("淘股圈")) cell.itemView.performClick();
        }
        ActivityForward forward = open(ActivityForward.class, nextStarted());
        ((EditText) forward.findViewById(R.id.input_edit_text)).setText("王老师讲得透彻");
        assertTrue(texts(forward).contains("对话牛人零距离快来围观")); // the shared room, as the page previews it
        assertTrue(forward.findViewById(R.id.part_one).performClick()); // the title bar's "发布"
        assertTrue(waitFor(() -> backend.store.posts.stream().anyMatch(p -> p.userId == me.id
                && p.content.contains("王老师讲得透彻") && p.content.contains("tgw://live_playlive"))));
    }

    /** A logged-in user writes a moment with a topic and publishes it. */
    @Test
    public void publishMoment() throws Exception {
        Store.User me = loginNewUser();
        ActivityPublishMoment screen = open(ActivityPublishMoment.class, null);
        layOut(screen); // The add-picture cell: its picture view, no 重新加载
        View cell = ((ViewGroup) screen.findViewById(R.id.gridview)).getChildAt(0);
        assertTrue(cell.findViewById(R.id.iv_image).isShown() && !cell.findViewById(R.id.ll_reload).isShown());
        drainStarted(); // The 话题 button's search: 银行 finds the platform's topic 银行股
        tap(screen, R.id.ll_insert_topic);
        com.torsalio.ui.moments.ActivitySearchForTopic topics = open(com.torsalio.ui.moments.ActivitySearchForTopic.class, next());
        ((EditText) topics.findViewById(R.id.et_search)).setText("银行");
        assertTrue(waitFor(() -> rowTexts(topics.findViewById(R.id.lv_search_result)).contains("#银行股#")));
        ((EditText) screen.findViewById(R.id.input_edit_text)).setText("看好 #新能源# 板块");
        assertTrue(clickText(screen.getWindow().getDecorView(), "发布"));
        assertTrue(waitFor(() -> backend.store.posts.stream().anyMatch(p -> p.userId == me.id && p.content.contains("看好"))));
        assertTrue(waitFor(screen::isFinishing));
        // The topic's detail counts the moments under it, this one among them
        ActivityTopicDetails detail = open(ActivityTopicDetails.class,
                new Intent(app, ActivityTopicDetails.class).putExtra(ActivityTopicDetails.TOPIC_NAME, "新能源"));
        long n = backend.store.posts.stream().filter(p -> p.parent == 0 && p.content.contains("#新能源#")).count();
        assertTrue(waitFor(() -> texts(detail).contains(n + "条相关内容")));
    }

    /** A moment's detail shows it; a comment sent there is kept and listed. */
    @Test
    public void commentOnMomentDetail() throws Exception {
        Store.User me = loginNewUser();
        Store.Post p = post(90002, "白酒龙头业绩稳健");
        Intent in = new Intent(app, ActivityMomentDetails.class)
                .putExtra(ActivityMomentDetails.PUBLISHER_ID, 90002).putExtra(ActivityMomentDetails.MESSAGE_ID, (int) p.id);
        ActivityMomentDetails screen = open(ActivityMomentDetails.class, in);
        assertTrue(waitFor(() -> texts(screen).contains("白酒龙头业绩稳健")));
        assertEquals(1, java.util.Collections.frequency(texts(screen), screen.getString(R.string.title_bar_back))); // one title bar
        ((EditText) screen.findViewById(R.id.edt_input)).setText("同意楼主");
        screen.findViewById(R.id.tv_send).performClick();
        assertTrue(waitFor(() -> backend.store.posts.stream().anyMatch(c -> c.parent == p.id && c.userId == me.id)));
        assertTrue(waitFor(() -> texts(screen).contains("同意楼主")));
        String now = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(backend.store.posts.get(backend.store.posts.size() - 1).time * 1000));
        assertTrue(rowTexts(screen.findViewById(R.id.lv_comment)).contains(now)); // the comment's time, as its row reads it (yyyyMMddHHmmss)
        layOut(screen); // The comment's row: the face at the left, the name with the time beside it, the comment under
        ListView comments = (ListView) screen.findViewById(R.id.lv_comment); // the name, the praise (icon, 点赞, count) at the right
        ViewGroup row = (ViewGroup) comments.getChildAt(comments.getHeaderViewsCount());
        android.graphics.Rect face = place(row, R.id.civ_icon), name = place(row, R.id.tv_name), time = place(row, R.id.tv_time);
        android.graphics.Rect comment = place(row, R.id.tv_content), praise = place(row, R.id.ll_praise);
        assertTrue("name beside the face: name at " + name + ", face " + face, name.left >= face.right && name.top < face.bottom);
        assertTrue("time beside the name: time at " + time + ", name " + name, time.left >= name.right && time.top < name.bottom && name.top < time.bottom);
        assertTrue("comment under the name: comment at " + comment + ", name " + name, comment.left == name.left && comment.top >= name.bottom);
        float dp = screen.getResources().getDisplayMetrics().density;
        assertTrue("praise at the right: " + praise + ", time " + time + ", comment " + comment, praise.left >= Math.max(time.right, comment.right)
                && praise.top < face.bottom && praise.width() >= 48 * dp && praise.height() >= 48 * dp);
        for (int id : new int[] {R.id.iv_praise_state, R.id.tv_praise_count}) { // the praise's icon and count, beside its word
            android.graphics.Rect r = place(row, id);
            assertTrue("praise's " + screen.getResources().getResourceEntryName(id) + " at " + r, !r.isEmpty() && r.left >= Math.max(time.right, comment.right) && r.top < face.bottom);
        }
        assertTrue(texts(row.findViewById(R.id.ll_praise)).contains(screen.getString(R.string.action_praise))
                && ((android.widget.ImageView) row.findViewById(R.id.iv_praise_state)).getDrawable() != null);
        fingerTap(row.findViewById(R.id.tv_content)); // A finger on the comment's text, then a reply to it
        idle(300);
        String reply = "说得对" + p.id;
        ((EditText) screen.findViewById(R.id.edt_input)).setText(reply);
        screen.findViewById(R.id.tv_send).performClick();
        boolean replied = waitFor(() -> rowTexts(comments).contains("回复" + backend.store.nick(me.id) + ": " + reply));
        assertTrue("no reply among " + rowTexts(comments), replied);
        assertTrue(rowTexts(comments).contains("同意楼主"));
    }

    /** Where the view of the given id stands in row (empty where it is not shown). */
    private static android.graphics.Rect place(ViewGroup row, int id) {
        View v = row.findViewById(id);
        if (!v.isShown()) return new android.graphics.Rect();
        android.graphics.Rect r = new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight());
        row.offsetDescendantRectToMyCoords(v, r);
        return r;
    }

    /**
     * A moment's detail shows who liked it; 举报 in its menu reports its author, which the server takes.
     * The moment is an article of type 208: its card holds none of the moment screen's views.
     */
    @Test
    public void momentDetailShowsLikesAndTakesReport() throws Exception {
        Store.User me = loginNewUser();
        Store.Post p = post(90002, "券商股放量上攻");
        synchronized (backend.store) {
            p.likes.add(90001L);
            p.type = 208;
        }
        ActivityMomentDetails screen = open(ActivityMomentDetails.class, new Intent(app, ActivityMomentDetails.class)
                .putExtra(ActivityMomentDetails.PUBLISHER_ID, 90002).putExtra(ActivityMomentDetails.MESSAGE_ID, (int) p.id));
        assertTrue(waitFor(() -> texts(screen).contains(screen.getString(R.string.praise_count, "1"))));
        ViewGroup card = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.fl_content_container)).getChildAt(0);
        assertEquals("the type-208 card's views", "[]", childNames(card).toString());
        layOut(screen); // The title bar's 更多 and 分享 side by side
        assertEquals(screen.findViewById(R.id.iv_menu).getTop(), screen.findViewById(R.id.iv_share).getTop());
        tap(screen, R.id.iv_menu);
        org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_block).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> backend.store.reports.stream().anyMatch(r -> r[0].equals(me.id) && r[1].equals(90002L))));
        com.torsalio.popwindows.LoadingPopup shown = org.robolectric.util.ReflectionHelpers.getField(screen, "loadingPopup");
        assertTrue(waitFor(() -> texts(shown.getPopupWindow().getContentView()).contains("举报成功")));
    }

    /** All topics are listed; following one from its detail puts it among the user's topics. */
    @Test
    public void followTopic() throws Exception {
        loginNewUser();
        ActivityAllTopic all = open(ActivityAllTopic.class, new Intent(app, ActivityAllTopic.class).putExtra(ActivityAllTopic.SEARCH_TYPE, 4));
        ListView allList = ((PullToRefreshListView) all.findViewById(R.id.plv)).getRefreshableView();
        assertTrue(waitFor(() -> rowTexts(allList).toString().contains("新能源")));
        ActivityTopicDetails detail = open(ActivityTopicDetails.class,
                new Intent(app, ActivityTopicDetails.class).putExtra(ActivityTopicDetails.TOPIC_NAME, "新能源"));
        idle(500);
        detail.findViewById(R.id.iv_follow_state).performClick();
        idle(500);
        ActivityAllTopic mine = open(ActivityAllTopic.class, new Intent(app, ActivityAllTopic.class).putExtra(ActivityAllTopic.SEARCH_TYPE, 2));
        ListView mineList = ((PullToRefreshListView) mine.findViewById(R.id.plv)).getRefreshableView();
        assertTrue(waitFor(() -> rowTexts(mineList).toString().contains("新能源")));
    }

    /**
     * A user's published moments page lists that user's moments only (not another's, nor the user's posts in the
     * legacy circle), 15 at a time; scrolled to its end, it loads the next ones.
     */
    @Test
    public void usersPublishedMoments() throws Exception {
        Store.User u = backend.store.register("13756" + System.nanoTime() % 1000000, "x");
        for (int i = 1; i <= 16; i++) post(u.id, "观点" + i);
        post(u.id, "圈子里的话").moment = false; // the user's post in the legacy circle
        post(90002, "李老师的观点");
        ActivityPublishedMoments screen = open(ActivityPublishedMoments.class,
                new Intent(app, ActivityPublishedMoments.class).putExtra(ActivityPublishedMoments.PUBLISHER_ID, (int) u.id));
        ListView list = (ListView) screen.findViewById(R.id.lmlv);
        assertTrue(waitFor(() -> rowTexts(list).contains("观点16")));
        assertTrue(!rowTexts(list).contains("李老师的观点") && !rowTexts(list).contains("圈子里的话") && !rowTexts(list).contains("观点1"));
        layOut(screen);
        int firstPage = list.getCount();
        for (int swipe = 0; swipe < 30 && list.getCount() == firstPage; swipe++) { // the user swipes up to the list's end
            CircleJobsTest.swipeUp(list);
            idle(50);
        }
        assertTrue(waitFor(() -> rowTexts(list).contains("观点1")));
        assertEquals(1, Collections.frequency(rowTexts(list), "观点16"));
    }

    /** 赞 tapped before the moment's detail has come back does nothing; the detail then shows. */
    @Test
    public void praiseBeforeTheDetailLoads() throws Exception {
        loginNewUser();
        Store.Post p = post(90002, "煤炭股震荡整理");
        ActivityMomentDetails screen = show(org.robolectric.Robolectric.buildActivity(ActivityMomentDetails.class, new Intent(app, ActivityMomentDetails.class)
                .putExtra(ActivityMomentDetails.PUBLISHER_ID, 90002).putExtra(ActivityMomentDetails.MESSAGE_ID, (int) p.id))).get();
        screen.findViewById(R.id.ll_bottom_praise).performClick(); // at once, before the looper hands the screen the detail
        assertTrue(waitFor(() -> texts(screen).contains("煤炭股震荡整理")));
    }
}

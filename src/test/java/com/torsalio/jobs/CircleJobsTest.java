package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.AppRunner;
import com.torsalio.tgw.R;
import com.torsalio.dao.ArticleDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.ui.ActivityHeniusDynamic;
import com.torsalio.ui.ActivityMyMessage;
import com.torsalio.ui.ActivityReleaseContent;
import com.torsalio.ui.ActivityTaoStockCircleAllCentent;
import com.torsalio.utils.JsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** The legacy stock circle: publishing, reading a post in full, a user's dynamics, messages to me. */
public class CircleJobsTest extends AppRunner {

    private Store.Post post(long userId, String content) {
        Store.Post p = new Store.Post();
        p.id = backend.store.nextId();
        p.userId = userId;
        p.content = content;
        p.time = System.currentTimeMillis() / 1000;
        backend.store.posts.add(p);
        return p;
    }

    /** A finger's swipe up (600 px) over a view. */
    static void swipeUp(android.view.View v) {
        long at = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() - 20f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at + i * 50, android.view.MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at + 550, android.view.MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /** A user's dynamics page shows that user's posts only; a post there is liked and the like taken back. */
    @Test
    public void usersDynamics() throws Exception {
        Store.User me = loginNewUser();
        Store.Post p = post(90001, "王老师的动态"), comment = post(90002, "看好");
        comment.parent = p.id;
        comment.toUser = 90001;
        post(90002, "李老师的动态");
        ActivityHeniusDynamic screen = open(ActivityHeniusDynamic.class,
                new Intent(app, ActivityHeniusDynamic.class).putExtra("BUNDLE_USERID", 90001));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list_view)).getRefreshableView();
        assertTrue(waitFor(() -> rowTexts(list).contains("王老师的动态")));
        assertFalse(rowTexts(list).contains("李老师的动态"));
        int row = 0;
        while (!texts(list.getAdapter().getView(row, null, list)).contains("王老师的动态")) row++;
        list.getAdapter().getView(row, null, list).findViewById(R.id.praise_count_layout).performClick();
        assertTrue(waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()) && p.likes.contains(me.id)));
        list.getAdapter().getView(row, null, list).findViewById(R.id.praise_count_layout).performClick();
        assertTrue(waitFor(() -> "取消点赞".equals(ShadowToast.getTextOfLatestToast()) && !p.likes.contains(me.id)));
        drainStarted();
        fingerTap(shownRow(screen, list, "王老师的动态").findViewById(R.id.content_text)); // A finger on the post opens it in full
        Intent opened = next();
        assertEquals(ActivityTaoStockCircleAllCentent.class.getName(), opened == null ? null : opened.getComponent().getClassName());
        fingerTap(shownRow(screen, list, "王老师的动态").findViewById(R.id.comment_text)); // and one on its comment opens it to answer that comment
        Intent reply = next();
        assertEquals(3, reply == null ? 0 : reply.getIntExtra("BUNDLE_IS_SHOWSOFT", 0));
    }

    /** A post opened in full shows its text and its comments (not another post's); liking it there is kept by the server. */
    @Test
    public void readPostAndLike() throws Exception {
        Store.User me = loginNewUser();
        Store.Post p = post(90001, "白酒板块的长线逻辑");
        Store.Post comment = post(90002, "业绩确定性高");
        comment.parent = p.id;
        comment.toUser = 90001;
        Store.Post elsewhere = post(90002, "估值偏高"); // on another post of the same author
        elsewhere.parent = post(90001, "银行股的分红").id;
        elsewhere.toUser = 90001;
        ArticleDao article = new ArticleDao();
        article.setPublishUserID(90001);
        article.setMessageID((int) p.id);
        article.setMessageTitle("{}");
        article.setMessageContent(p.content);
        Intent in = new Intent(app, ActivityTaoStockCircleAllCentent.class)
                .putExtra("BUNDLE_EDITE_TGQ_ALL_CONTENT", article).putExtra("BUNDLE_IS_SHOWSOFT", 0);
        ActivityTaoStockCircleAllCentent screen = open(ActivityTaoStockCircleAllCentent.class, in);
        assertTrue(waitFor(() -> texts(screen).toString().contains("白酒板块的长线逻辑")));
        assertTrue(waitFor(() -> texts(screen).toString().contains("业绩确定性高") && texts(screen).toString().contains("李老师")));
        assertFalse(texts(screen).toString().contains("估值偏高"));
        assertFalse(texts(screen).toString().contains("暂无评论")); // the no-comment notice goes with its layout
        layOut(screen); // The comment bar stands in one row: emoji icon, the field taking the room, 发送
        View face = screen.findViewById(R.id.face_btn), field = screen.findViewById(R.id.quiz_text), send = screen.findViewById(R.id.quiz_btn);
        assertTrue(face.getRight() <= field.getLeft() && field.getRight() <= send.getLeft() && field.getTop() < send.getBottom() && send.getTop() < field.getBottom());
        assertTrue(field.getParent() == send.getParent() && field.getWidth() > screen.getWindow().getDecorView().getWidth() / 2);
        fingerTap(field); // The keyboard up, a finger on the post puts it away
        idle(100);
        android.view.inputmethod.InputMethodManager keys = (android.view.inputmethod.InputMethodManager) screen.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        assertTrue(org.robolectric.Shadows.shadowOf(keys).isSoftInputVisible());
        fingerTap(screen.findViewById(R.id.code_text));
        idle(100);
        assertFalse("the keyboard stays up", org.robolectric.Shadows.shadowOf(keys).isSoftInputVisible());
        screen.findViewById(R.id.praise_count_layout).performClick();
        android.widget.TextView likers = screen.findViewById(R.id.praise_text); // filled by the like's own reply: none left in flight
        assertTrue(waitFor(() -> p.likes.contains(me.id) && likers.getText().toString().equals(me.nick)));
    }

    /** A text post written on the release screen (opened as the circle opens it) is kept by the server, and so is an article forwarded from its page, which the user's dynamics list as a share card. */
    @Test
    public void publishPost() throws Exception {
        Store.User me = loginNewUser();
        Intent in = new Intent(app, ActivityReleaseContent.class).putExtra("BUNDLE_ARTICLEDAO", new ArticleDao());
        ActivityReleaseContent screen = open(ActivityReleaseContent.class, in);
        ((EditText) screen.findViewById(R.id.content_edText)).setText("今天加仓了银行股");
        assertTrue(screen.findViewById(R.id.titleText).performClick());
        assertTrue(waitFor(() -> backend.store.posts.stream().anyMatch(p -> p.userId == me.id && p.content.equals("今天加仓了银行股"))));
        // An article its page forwards (ActivityWeb's 分享到淘股圈) shows its title; 提交 by finger keeps it whole with the typed text
        PublicPlamDao page = new PublicPlamDao();
        page.setTitle("券商晨会纪要：有色金属");
        page.setUrl("http://127.0.0.1/m/article/77");
        page.setIcon("/faces/77.png");
        page.setShare_type("1");
        ArticleDao article = new ArticleDao();
        article.setPublishUserID((int) me.id);
        article.setMessageContent(JsonUtils.publicPlamToShareJson(page));
        article.setPublishType(2);
        drainStarted();
        ActivityNavigator.startReleaseContentWithArticleAndString(Robolectric.buildActivity(FragmentActivity.class).setup().get(), article, 1);
        ActivityReleaseContent forward = open(ActivityReleaseContent.class, next());
        assertEquals("券商晨会纪要：有色金属", ((TextView) forward.findViewById(R.id.transmit_text)).getText().toString());
        ((EditText) forward.findViewById(R.id.content_edText)).setText("有色要涨");
        layOut(forward);
        fingerTap(forward.findViewById(R.id.titleText));
        String[] kept = new String[1];
        assertTrue(waitFor(() -> {
            synchronized (backend.store) {
                backend.store.posts.stream().filter(p -> p.userId == me.id && p.content.contains("有色要涨")).forEach(p -> kept[0] = p.content);
            }
            return kept[0] != null;
        }));
        JSONObject body = new JSONObject(kept[0]);
        assertEquals("有色要涨|券商晨会纪要：有色金属|http://127.0.0.1/m/article/77|/faces/77.png|1", body.optString("publish_content") + "|"
                + body.optString("share_title") + "|" + body.optString("share_url") + "|" + body.optString("share_icon") + "|" + body.optString("share_type"));
        // The user's dynamics list it as a share card (its title and the typed words, not its body); a finger on it opens the article
        ActivityHeniusDynamic dynamics = open(ActivityHeniusDynamic.class, new Intent(app, ActivityHeniusDynamic.class).putExtra("BUNDLE_USERID", (int) me.id));
        ListView list = ((PullToRefreshListView) dynamics.findViewById(R.id.list_view)).getRefreshableView();
        assertTrue(waitFor(() -> rowTexts(list).toString().contains("有色要涨")));
        View row = shownRow(dynamics, list, "有色要涨"), card = row.findViewById(R.id.transmit_layout);
        assertEquals("有色要涨|券商晨会纪要：有色金属", ((TextView) row.findViewById(R.id.content_text)).getText() + "|"
                + (card.isShown() ? ((TextView) row.findViewById(R.id.transmit_text)).getText() : "no card"));
        drainStarted();
        fingerTap(card);
        Intent web = next();
        assertEquals("http://127.0.0.1/m/article/77", web == null ? null : ((PublicPlamDao) web.getSerializableExtra("BUNDLE_WEB_DAO")).getUrl());
    }

    /** A picture picked from the gallery that can no longer be read ends the submit: the loading popup closes and a toast says so. */
    @Test
    public void unreadablePictureEndsTheSubmit() throws Exception {
        submitPicture(new java.io.File(app.getCacheDir(), "gone.jpg"), "图片读取失败！");
    }

    /** So does a picture whose upload the server refuses. */
    @Test
    public void refusedUploadEndsTheSubmit() throws Exception {
        java.io.File f = new java.io.File(app.getCacheDir(), "pic.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        backend.Backend.Handler upload = handlers("dist.public.file").get(705);
        backend.on("dist.public.file", 705, (s, req, rep) -> { throw new IllegalStateException("busy"); }); // answered with result 1
        try {
            submitPicture(f, "图片上传失败！");
        } finally {
            backend.on("dist.public.file", 705, upload);
        }
    }

    /** Submits a post with this picture picked, as the release screen's add button picks it; the toast then shown, the loading popup closed. */
    private void submitPicture(java.io.File picture, String toast) throws Exception {
        loginNewUser();
        ActivityReleaseContent screen = open(ActivityReleaseContent.class, new Intent(app, ActivityReleaseContent.class).putExtra("BUNDLE_ARTICLEDAO", new ArticleDao()));
        screen.findViewById(R.id.picture_btn).performClick();
        drainStarted();
        ((android.view.ViewGroup) ((android.view.ViewGroup) screen.findViewById(R.id.scrollview)).getChildAt(0)).getChildAt(0).findViewById(R.id.face_img).performClick(); // 添加图片
        org.robolectric.Shadows.shadowOf(screen).receiveResult(next(), android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        ((EditText) screen.findViewById(R.id.content_edText)).setText("配图");
        assertTrue(screen.findViewById(R.id.titleText).performClick());
        assertTrue(waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().isShowing());
    }

    /**
     * The stock-circle tab FragmentTaoStockCircle, hosted as ActivityMain hosts its tabs: its title bar's
     * middle holds the title and its arrow, side by side, a finger's height, and none of the other screens' views.
     */
    @Test
    public void taoStockCircleTitleHoldsTitleAndArrow() throws Exception {
        com.torsalio.ui.ActivityMain main = open(com.torsalio.ui.ActivityMain.class, null);
        android.support.v4.app.FragmentTransaction t = main.getSupportFragmentManager().beginTransaction();
        new com.torsalio.ui.FragmentTaoStockCircle.TabItemTaoStockCircleFactory().tabItemActivity(main, t, true);
        t.commitNow();
        View tab = main.getSupportFragmentManager().findFragmentByTag("TaoStockCircle").getView();
        android.view.ViewGroup bar = (android.view.ViewGroup) ((android.view.ViewGroup) tab.findViewById(R.id.content_view_layout)).getChildAt(0);
        assertEquals("the title's views", "[title_text, title_arr_img]", childNames(bar).toString());
        layOut(main);
        View title = bar.findViewById(R.id.title_text), arrow = bar.findViewById(R.id.title_arr_img);
        assertEquals(main.getString(R.string.tao_stock_circle), ((android.widget.TextView) title).getText().toString());
        assertTrue(title.isShown() && arrow.isShown() && arrow.getLeft() >= title.getRight() && arrow.getTop() < title.getBottom()
                && ((android.widget.ImageView) arrow).getDrawable() != null);
        assertTrue(bar.getHeight() >= 48 * main.getResources().getDisplayMetrics().density);
    }

    /** A tap on the forward count of another user's post opens the publish screen as the user's forward; the row stays the other user's. */
    @Test
    public void taoStockCircleForwardKeepsRow() throws Exception {
        Store.User me = loginNewUser();
        post(90001, "转发前的原帖");
        com.torsalio.ui.ActivityMain main = open(com.torsalio.ui.ActivityMain.class, null);
        android.support.v4.app.FragmentTransaction t = main.getSupportFragmentManager().beginTransaction();
        new com.torsalio.ui.FragmentTaoStockCircle.TabItemTaoStockCircleFactory().tabItemActivity(main, t, true);
        t.commitNow();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.tao_stock_circle_lsv)).getRefreshableView();
        assertTrue(waitFor(() -> rowTexts(list).contains("转发前的原帖")));
        int row = 0;
        while (!texts(list.getAdapter().getView(row, null, list)).contains("转发前的原帖")) row++;
        drainStarted();
        list.getAdapter().getView(row, null, list).findViewById(R.id.transmit_count_layout).performClick();
        Intent release = next();
        assertEquals(me.id, release == null ? 0 : ((ArticleDao) release.getSerializableExtra("BUNDLE_ARTICLEDAO")).getPublishUserID());
        assertEquals("the row's delete button", View.GONE, list.getAdapter().getView(row, null, list).findViewById(R.id.head_delete_btn).getVisibility());
    }

    /**
     * The legacy circle tab, hosted as ActivityMain hosts its tabs, lists the square's posts (no moments), 15 at a
     * time, and a pull-up from its end the next ones; a like there is kept.
     */
    @Test
    public void legacyCircleFeedAndLike() throws Exception {
        Store.User me = loginNewUser();
        post(90002, "{\"publish_content\":\"这是一条时刻\"}").moment = true;
        for (int i = 1; i <= 15; i++) post(90002, "圈子第" + i + "条");
        Store.Post p = post(90001, "半导体周期见底了吗");
        com.torsalio.ui.ActivityMain main = open(com.torsalio.ui.ActivityMain.class, null);
        android.support.v4.app.FragmentTransaction t = main.getSupportFragmentManager().beginTransaction();
        new com.torsalio.ui.FragmentCircle.TabItemCircleFactory().tabItemActivity(main, t, true);
        t.commitNow();
        PullToRefreshListView pull = main.findViewById(R.id.tao_stock_circle_lsv);
        ListView list = pull.getRefreshableView();
        assertTrue(waitFor(() -> rowTexts(list).toString().contains("半导体周期见底了吗")));
        idle(500); // every answer to the first load is in
        assertFalse(rowTexts(list).contains("圈子第1条"));
        layOut(main);
        int firstPage = list.getCount();
        for (int swipe = 0; swipe < 60 && list.getCount() == firstPage; swipe++) { // the user swipes up through the list, and on at its end
            swipeUp(pull);
            idle(50);
        }
        assertTrue(waitFor(() -> rowTexts(list).contains("圈子第1条")));
        assertEquals(1, java.util.Collections.frequency(rowTexts(list), "半导体周期见底了吗"));
        assertFalse(rowTexts(list).toString().contains("publish_content"));
        int row = 0;
        while (!texts(list.getAdapter().getView(row, null, list)).contains("半导体周期见底了吗")) row++;
        assertFalse(texts(list.getAdapter().getView(row, null, list)).contains(main.getString(R.string.action_delete))); // another user's post
        list.getAdapter().getView(row, null, list).findViewById(R.id.praise_count_layout).performClick();
        assertTrue(waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()) && p.likes.contains(me.id))); // the like's reply
    }

    /** A comment someone made on the user's post is among the user's circle messages. */
    @Test
    public void circleMessagesToMe() throws Exception {
        Store.User me = loginNewUser();
        Store.Post mine = post(me.id, "我的持仓思路");
        Store.Post comment = post(90001, "思路清晰");
        comment.parent = mine.id;
        comment.toUser = me.id;
        Store.Post moment = post(me.id, "我的动态"), onMoment = post(90001, "动态下的评论"); // a moment's comment is no circle message
        moment.moment = true;
        onMoment.parent = moment.id;
        ActivityMyMessage screen = open(ActivityMyMessage.class, null);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pullView)).getRefreshableView();
        assertTrue(waitFor(() -> rowTexts(list).toString().contains("思路清晰")));
        assertFalse(rowTexts(list).toString().contains("动态下的评论"));
        drainStarted();
        fingerTap(shownRow(screen, list, "思路清晰").findViewById(R.id.tv_content)); // A finger on the message opens the post
        Intent opened = next();
        assertEquals(ActivityTaoStockCircleAllCentent.class.getName(), opened == null ? null : opened.getComponent().getClassName());
    }

    /** The list's laid-out row that shows the text. */
    private static View shownRow(android.app.Activity a, ListView list, String text) {
        layOut(a);
        for (int i = 0; ; i++) if (texts(list.getChildAt(i)).toString().contains(text)) return list.getChildAt(i);
    }
}

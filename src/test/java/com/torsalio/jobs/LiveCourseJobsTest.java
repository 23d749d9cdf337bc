package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.torsalio.AppRunner;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityBeginToShow;
import com.torsalio.ui.ActivityCourseArea;
import com.torsalio.ui.ActivityCourseDetails;
import com.torsalio.ui.ActivityCourseListDetail;
import com.torsalio.ui.ActivityLivePlayerBuffer;
import com.torsalio.ui.ActivityLivePublisher;
import com.torsalio.ui.ActivityMain;
import com.torsalio.ui.ActivityNewLiveRoom;
import com.torsalio.ui.ActivityNewMyCourse;
import com.torsalio.ui.ActivityPlayRoom;
import com.torsalio.ui.ActivityPublicInfo;
import com.torsalio.ui.ActivityRecommendAndInvestCourse;
import com.torsalio.ui.ActivityTeachBuffer;
import com.torsalio.ui.FragmentTeachPublicAndSenior;
import com.torsalio.ui.investment_counselor.ActivityConsultantHomePage;
import com.torsalio.ui.living.ActivityLivingCourseSubscription;
import com.torsalio.ui.living.ActivityLivingList;
import com.torsalio.ui.pay.ActivityPay;
import com.torsalio.ui.web.ActivityWebForCourseBuy;
import com.torsalio.utils.AppCommonUtils;

import org.junit.Test;

import backend.Store;

/** Live rooms and courses. */
public class LiveCourseJobsTest extends AppRunner {
    /** The live-room list shows the advisers' rooms. */
    @Test
    public void liveRoomListShowsRooms() throws Exception {
        ActivityMain main = homeTab();
        assertTrue(waitFor(() -> main.findViewById(R.id.live_list_top).isShown()));
        tap(main, R.id.live_list_top); // the home tab's 精选直播 header
        Intent list = next();
        assertEquals(ActivityLivingList.class.getName(), list.getComponent().getClassName());
        ActivityLivingList a = open(ActivityLivingList.class, list);
        assertTrue(waitFor(() -> texts(a).contains("王老师的直播间")));
    }

    /** A finger on a room of the service home's 直播 (of a user who paid for it, set by this test alone) opens the
     *  course live room, whose title bar's 模式 takes a finger; its chat and input bar are on screen, and a line typed
     *  and sent by finger shows in the chat; a question asked by its 提问 shows as a row under a quarter of the screen,
     *  its question and no 查看分享; a share line in its lines shows its title and 查看分享, and a gift given there by
     *  finger, paid from the balance, is the room's reward row. */
    @Test
    public void serviceLiveRoomModeTakesAFinger() throws Exception {
        Store.User u = loginNewUser();
        backend.store.payOrders.put(backend.store.nextId(), new Object[]{u.id, 998.0, 1, "service 701", System.currentTimeMillis() / 1000});
        synchronized (backend.store) {
            u.balance = 35; // given by code, as nothing here pays money in
        }
        com.torsalio.navigation.ActivityNavigator.startInvestManager(AdviserJobsTest.from(), 90001, 701);
        com.torsalio.ui.ActivityInvestManager a = open(com.torsalio.ui.ActivityInvestManager.class, nextStarted());
        assertTrue(waitFor(() -> a.findViewById(R.id.invest_video_live_room_listview) != null && a.findViewById(R.id.invest_video_live_room_listview).isShown()));
        View row = ((android.view.ViewGroup) a.findViewById(R.id.invest_video_live_room_listview)).getChildAt(0);
        scrollToTop(a.findViewById(R.id.scroll_view), row);
        layOut(a);
        drainStarted();
        synchronized (backend.store) { // A share line in the room's lines, kept as 51011 keeps a line of publish type 7
            backend.store.roomLine(90001, 90001, 7, 1, "{\"share_title\":\"金囊" + u.id + "\",\"share_type\":\"6\",\"share_url\":\"\",\"share_icon\":\"\"}");
        }
        fingerTap(row);
        Intent toRoom = next();
        com.torsalio.ui.ActivityNewLiveRoomForInvest room = open(com.torsalio.ui.ActivityNewLiveRoomForInvest.class, toRoom);
        View list = room.findViewById(R.id.fragment_live_room_chat_recyclerview); // its row shows the title and 查看分享, the room stays open
        assertTrue(waitFor(() -> java.util.Collections.indexOfSubList(rowTexts(list), java.util.Arrays.asList("金囊" + u.id, room.getString(R.string.action_view_share))) >= 0));
        assertFalse(room.isFinishing());
        assertFingerSize(room, room.findViewById(R.id.im_right_mode));
        layOut(room); // Its chat list takes the screen under its head, its bar's controls take a finger
        assertTrue("chat list " + list.getHeight() + " px", list.isShown() && list.getHeight() >= 200 * room.getResources().getDisplayMetrics().density);
        for (int id : new int[]{R.id.iv_switch, R.id.editext, R.id.a_reward, R.id.questions_and_answers}) assertFingerSize(room, room.findViewById(id));
        android.widget.EditText field = room.findViewById(R.id.editext);
        fingerTap(field); // a finger's first touch focuses the field
        idle(100);
        field.performClick(); // its next touch's click: 发送 shows while typing (here the window's next layout, seeing no keyboard, hides it again)
        field.setText("文字也能聊" + u.id);
        assertFingerSize(room, room.findViewById(R.id.quiz_btn));
        fingerTap(room.findViewById(R.id.quiz_btn));
        assertTrue(waitFor(() -> rowTexts(list).contains("文字也能聊" + u.id)));
        String question = "券商还能拿吗" + u.id; // A question asked by 提问 shows as a row of its own, on its side
        assertFingerSize(room, room.findViewById(R.id.questions_and_answers));
        fingerTap(room.findViewById(R.id.questions_and_answers));
        idle(100); // the view's click comes in its own turn of the looper
        View asking = shadowOf(app).getLatestPopupWindow().getContentView();
        ((android.widget.EditText) asking.findViewById(R.id.pop_answer_content)).setText(question);
        fingerTap(asking.findViewById(R.id.pop_answer_submit));
        android.view.ViewGroup rows = (android.view.ViewGroup) list;
        assertTrue(waitFor(() -> { layOut(room); return texts(rows.getChildAt(rows.getChildCount() - 1)).contains(question); }));
        View asked = rows.getChildAt(rows.getChildCount() - 1);
        float dp = room.getResources().getDisplayMetrics().density;
        assertTrue(asked.getHeight() / dp + " dp " + texts(asked), asked.getHeight() < 640 / 4 * dp && texts(asked).contains(question)
                && !texts(asked).contains(room.getString(R.string.action_view_share)));
        giveFlower(room.findViewById(R.id.a_reward)); // 鲜花 (10) from the balance: the room, opened again, shows its reward row
        assertTrue(waitFor(() -> u.balance == 25));
        room.finish();
        View again = open(com.torsalio.ui.ActivityNewLiveRoomForInvest.class, toRoom).findViewById(R.id.fragment_live_room_chat_recyclerview);
        boolean rewarded = waitFor(() -> rowTexts(again).contains(u.nick + "打赏了主播¥10.00"));
        assertTrue(rowTexts(again).toString(), rewarded);
    }

    /** A finger on the room's gift button, then in its gift window on 鲜花 (10) and on its pay button (btn_tao). */
    private void giveFlower(View button) throws Exception {
        fingerTap(button);
        assertTrue(waitFor(() -> shadowOf(app).getLatestPopupWindow().isShowing() && shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_tao) != null));
        View gifts = shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(waitFor(() -> gifts.getHeight() > 0));
        fingerTap(gifts.findViewById(R.id.ll_gift1));
        idle(100); // the cell's click comes in its own turn of the looper
        fingerTap(gifts.findViewById(R.id.btn_tao));
    }

    /** The home tab, as the app shows it first. */
    private ActivityMain homeTab() throws Exception {
        ActivityMain main = open(ActivityMain.class, null);
        ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_HOME); // a device's TabHost selects it as it is added; Robolectric's does not
        idle(300);
        drainStarted();
        return main;
    }

    /** An adviser opens a video broadcast with a title and a cover; the backend holds it live; closing it ends it.
     *  While it is open a viewer's finger on his row in the live list opens the video room, which plays its
     *  address and takes a chat line (发送消息 by finger), an empty one refused; once it is closed the row opens the text room.
     *  The room's pushes show his line once in his chat and in the host's, the host's own line, his gift's banner on the
     *  host's screen, and the host's close as the player's end panel. The banner holds the gift's words and hides
     *  them with it; while open, his row in 我管理的 → 直播 reads its open time. */
    @Test
    public void adviserHostsBroadcast() throws Exception {
        Store.User me = loginNewUser();
        me.serviceId = me.id;
        open(ActivityMain.class, null); // the start screen does its work (session, bound service, notices)
        assertTrue(waitFor(() -> AppCommonUtils.getSaveFileServiceId() == me.id));
        ActivityBeginToShow show = open(ActivityBeginToShow.class, new Intent(app, ActivityBeginToShow.class).putExtra("BUNDLE_TYPE", 2));
        assertTrue(waitFor(() -> texts(show).contains("开启直播")));
        java.io.File cover = new java.io.File(AppCommonUtils.getExternalFilesPath(show) + "/faces/src/face_video.jpg");
        android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, new java.io.FileOutputStream(cover));
        show.findViewById(R.id.activity_begin_to_show_icon).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_cut_album).performClick();
        shadowOf(show).receiveResult(shadowOf(show).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> "图片上传完成!".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()))); // its own cover's upload answered
        ((android.widget.EditText) show.findViewById(R.id.activity_begin_to_show_title)).setText("午盘直播");
        layOut(show);
        fingerTap(show.findViewById(R.id.activity_begin_to_show_submit)); // 开启直播
        assertTrue(waitFor(show::isFinishing));
        Object[] live = backend.store.lives.get(me.id);
        assertEquals("午盘直播", live[1]);
        assertEquals(1, live[3]);
        Intent started = nextStarted();
        assertEquals(ActivityLivePublisher.class.getName(), started.getComponent().getClassName());
        ActivityLivePublisher publisher = open(ActivityLivePublisher.class, started);
        layOut(publisher); // One 关闭 on his screen, and a finger on it asks (the end panel's comes with the close push)
        assertEquals(texts(publisher).toString(), 1, java.util.Collections.frequency(texts(publisher), publisher.getString(R.string.close)));
        fingerTap(publisher.findViewById(R.id.btnback));
        assertTrue(waitFor(() -> texts(shadowOf(app).getLatestPopupWindow().getContentView()).contains("确定要关闭直播吗?")));
        fingerTap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.cancel_btn));
        View lives = managedLives(me.id); // His open row in Mine → 我管理的 → 直播 reads its open time
        String at = com.torsalio.utils.DateTimeUtils.toMonthDaySlashTime(Long.parseLong(
                new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date((long) live[4] * 1000))));
        boolean opened = waitFor(() -> rowTexts(lives).containsAll(java.util.Arrays.asList("午盘直播", "直播中...", at)));
        assertTrue(rowTexts(lives).toString(), opened);
        Store.User viewer = loginNewUser();
        synchronized (backend.store) {
            viewer.balance = 10; // given by code, as nothing here pays money in
        }
        tap(homeTab(), R.id.live_list_top);
        ActivityLivingList list = open(ActivityLivingList.class, next());
        assertTrue(waitFor(() -> texts(list).contains("午盘直播")));
        View row = SearchJobsTest.row(list, list.findViewById(R.id.pull_list_view), "午盘直播");
        fingerTap(row);
        open(ActivityLivePlayerBuffer.class, next());
        com.torsalio.ui.ActivityLivePlayer player = open(com.torsalio.ui.ActivityLivePlayer.class, next());
        assertFalse(player.isFinishing());
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("ActivityLivePlayer").stream().anyMatch(l -> l.msg.equals("播放URL = rtmp://127.0.0.1/live/" + me.id)));
        // Robolectric raises no keyboard, and its View.getWindowVisibleDisplayFrame gives the display's size: while the keyboard
        // is up, the display ends at the keyboard's top (900 px up), as a phone's visible frame does; the window stays 1920 px
        shadowOf(player.getSystemService(android.view.inputmethod.InputMethodManager.class)).setSoftInputVisibilityHandler(
                up -> shadowOf(org.robolectric.shadows.ShadowDisplay.getDefaultDisplay()).setHeight(up ? 1020 : 1920));
        assertOnWindow(player, 1920, R.id.video_view, R.id.anchor_name, R.id.back, R.id.btnSend, R.id.btngift, R.id.btnshare);
        fingerTap(player.findViewById(R.id.btnSend)); // 发送消息: the keyboard comes up with the input bar over it
        View send = player.findViewById(R.id.quiz_btn);
        assertTrue(waitFor(send::isShown));
        assertOnWindow(player, 1020, R.id.quiz_text, R.id.quiz_btn);
        fingerTap(send); // an empty line is refused
        assertTrue(waitFor(() -> "内容不能为空".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        ((android.widget.EditText) player.findViewById(R.id.quiz_text)).setText("老师好" + viewer.id);
        fingerTap(send);
        assertTrue(waitFor(() -> backend.store.room(me.id).stream().anyMatch(p -> p.userId == viewer.id && p.content.equals("老师好" + viewer.id))));
        View chat = player.findViewById(R.id.play_chat_list), hostChat = publisher.findViewById(R.id.play_chat_list);
        java.util.function.BiFunction<View, String, Long> shown = (v, text) -> rowTexts(v).stream().filter(t -> t.endsWith(text)).count();
        assertTrue(waitFor(() -> shown.apply(hostChat, "老师好" + viewer.id) == 1 && shown.apply(chat, "老师好" + viewer.id) == 1));
        layOut(publisher); // the host's own line shows in his chat
        fingerTap(publisher.findViewById(R.id.btnmessge));
        idle(100); // the view's click comes in its own turn of the looper
        ((android.widget.EditText) publisher.findViewById(R.id.quiz_text)).setText("开盘了" + me.id);
        layOut(publisher);
        fingerTap(publisher.findViewById(R.id.quiz_btn));
        assertTrue(waitFor(() -> shown.apply(hostChat, "开盘了" + me.id) == 1));
        layOut(player); // his gift (鲜花, 10) shows its banner on the host's screen
        giveFlower(player.findViewById(R.id.btngift));
        View banner = publisher.findViewById(R.id.linear_gift_view); // Its words show in the banner, and go with it
        java.util.List<String> gift = java.util.Arrays.asList(viewer.nick, "红包10.0");
        assertTrue("the banner holds the giver and 红包10.0", waitFor(() -> banner.isShown() && texts(banner).containsAll(gift)));
        assertTrue(waitFor(() -> !banner.isShown())); // hidden 5 s after the gift
        assertEquals(java.util.Collections.emptyList(), texts(publisher).stream().filter(gift::contains).collect(java.util.stream.Collectors.toList()));
        fingerTap(publisher.findViewById(R.id.btnback)); // 关闭, 确定
        assertTrue(waitFor(() -> texts(shadowOf(app).getLatestPopupWindow().getContentView()).contains("确定要关闭直播吗?")));
        fingerTap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.confirm_btn));
        assertTrue(waitFor(() -> Integer.valueOf(0).equals(live[3])));
        assertTrue(waitFor(() -> player.findViewById(R.id.play_end_relative).isShown())); // the viewer's player shows its end
        assertTrue(publisher.isFinishing());
        fingerTap(row); // closed, his room is a text room again
        open(ActivityLivePlayerBuffer.class, next());
        assertEquals(ActivityNewLiveRoom.class.getName(), next().getComponent().getClassName());
        login(me.account); // His row in Mine → 我管理的 → 直播 reads 已结束, with its title and times
        View rooms = managedLives(me.id);
        boolean ended = waitFor(() -> rooms.isShown() && rowTexts(rooms).containsAll(java.util.Arrays.asList("午盘直播", "已结束"))
                && rowTexts(rooms).stream().anyMatch(t -> t.contains(" - ")));
        assertTrue(rowTexts(rooms).toString(), ended);
    }

    /** Mine → 我管理的 (by finger) → 直播, as the adviser (service) id logged in: its list of his rooms. */
    private View managedLives(long id) throws Exception {
        ActivityMain mine = mineTab();
        assertTrue(waitFor(() -> AppCommonUtils.getSaveFileServiceId() == id));
        layOut(mine);
        fingerTap(mine.findViewById(R.id.ll_manager));
        com.torsalio.ui.ActivityManagedBack office = open(com.torsalio.ui.ActivityManagedBack.class, next());
        android.widget.TabHost tabs = office.findViewById(R.id.tabHost);
        tabs.setCurrentTab(2); // a device's TabHost selects the first tab as it is added; Robolectric's does not
        idle(100);
        tabs.setCurrentTab(1); // 直播
        idle(300);
        return office.findViewById(R.id.list_play_room);
    }

    /** Once the screen is laid out at a phone's size, each view is shown above y = bottom px of the window (a clickable one a finger's size). */
    private static void assertOnWindow(android.app.Activity a, int bottom, int... ids) {
        layOut(a);
        int[] at = new int[2];
        for (int id : ids) {
            View v = a.findViewById(id);
            if (v.isClickable()) assertFingerSize(a, v);
            v.getLocationInWindow(at);
            assertTrue(a.getResources().getResourceEntryName(id) + " at y " + at[1] + ", " + v.getHeight() + " px high",
                    v.isShown() && v.getHeight() > 0 && at[1] >= 0 && at[1] + v.getHeight() <= bottom);
        }
    }

    /** The course area lists the paid courses under 高级课程 and the free ones under 公开课; 高级课程's 更多 lists the paid ones. */
    @Test
    public void courseListShowsCourses() throws Exception {
        ActivityMain main = homeTab();
        tap(main, R.id.ll_more_teach_course); // the home tab's courses "more" opens the course area
        Intent opened = next();
        assertEquals(ActivityCourseArea.class.getName(), opened.getComponent().getClassName());
        ActivityCourseArea area = open(ActivityCourseArea.class, opened);
        assertTrue(waitFor(() -> texts(area.findViewById(R.id.ll_teach_course_title_one)).contains("价值投资实战")
                && rowTexts(area.findViewById(R.id.activity_course_area_public_list)).contains("K线入门十讲")));
        assertFalse(rowTexts(area.findViewById(R.id.activity_course_area_public_list)).contains("价值投资实战"));
        drainStarted();
        tap(area, R.id.ll_more_teach_course_senior); // its 高级课程 header
        Intent senior = next();
        assertEquals(ActivityCourseListDetail.class.getName(), senior.getComponent().getClassName());
        ActivityCourseListDetail a = open(ActivityCourseListDetail.class, senior);
        assertTrue(waitFor(() -> texts(a).contains("高级课程") && texts(a).contains("价值投资实战")));
        assertFalse(texts(a).contains("K线入门十讲"));
    }

    /** The course router opens a free course to watch, and sends an unbought paid one to its purchase page, whose page
     *  under 立即购买 is the course's own. */
    @Test
    public void courseRouterOpensFreeCourseAndSendsUnboughtToPurchase() throws Exception {
        loginNewUser();
        ActivityTeachBuffer free = open(ActivityTeachBuffer.class, new Intent(app, ActivityTeachBuffer.class).putExtra("lessonid", 501));
        assertTrue(waitFor(free::isFinishing));
        assertEquals(ActivityCourseDetails.class.getName(), nextStarted().getComponent().getClassName());
        ActivityTeachBuffer paid = open(ActivityTeachBuffer.class, new Intent(app, ActivityTeachBuffer.class).putExtra("lessonid", 502));
        assertTrue(waitFor(paid::isFinishing));
        Intent buy = nextStarted();
        assertEquals(ActivityWebForCourseBuy.class.getName(), buy.getComponent().getClassName());
        assertBuyPageNames(buy, "价值投资实战");
    }

    /** Opens the course buy screen and checks that the page it loads is the course's own. */
    private void assertBuyPageNames(Intent buy, String course) throws Exception {
        android.webkit.WebView web = open(ActivityWebForCourseBuy.class, buy).findViewById(R.id.webView);
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertTrue(serverPage(shadowOf(web).getLastLoadedUrl()).contains(course));
    }

    /** My courses (the Mine tab's entry) list the course the user holds a paid order of, not one another user bought. */
    @Test
    public void myCoursesListTheUsersBoughtCourse() throws Exception {
        Store.User other = backend.store.register("13700000951", "");
        Store.User me = loginNewUser();
        synchronized (backend.store) { // paid by code, as the stand-in's payments stay unpaid
            backend.store.payOrders.put(backend.store.nextId(), new Object[]{me.id, 199.0, 1, "价值投资实战", 0L});
            backend.store.payOrders.put(backend.store.nextId(), new Object[]{other.id, 99.0, 1, "趋势交易策略", 0L});
        }
        ActivityMain main = mineTab();
        tap(main, R.id.fragment_open_my_course);
        ActivityNewMyCourse a = open(ActivityNewMyCourse.class, next());
        assertTrue(waitFor(() -> rowTexts(a).contains("价值投资实战")));
        assertFalse(rowTexts(a).contains("趋势交易策略"));
        assertFalse(rowTexts(a).contains("K线入门十讲"));
    }

    /** A bought course's second lecture, picked from its chapters, keeps playing when the list is pulled down to refresh. */
    @Test
    public void seniorCourseRefreshKeepsThePickedLecture() throws Exception {
        Store.User me = loginNewUser();
        synchronized (backend.store) { // paid by code, as the stand-in's payments stay unpaid
            backend.store.payOrders.put(backend.store.nextId(), new Object[]{me.id, 199.0, 1, "价值投资实战", 0L});
        }
        open(ActivityTeachBuffer.class, new Intent(app, ActivityTeachBuffer.class).putExtra("lessonid", 502));
        android.app.Activity a = open(com.torsalio.ui.ActivitySeniorCourseDetails.class, next());
        android.widget.ListView chapters = a.findViewById(R.id.load_more_listview);
        assertTrue(waitFor(() -> rowTexts(chapters).contains("价值投资实战 第2讲")));
        java.util.function.Supplier<java.util.List<String>> played = () -> org.robolectric.shadows.ShadowLog.getLogsForTag("LivingRoomBaseActivity")
                .stream().map(l -> l.msg).filter(m -> m.startsWith("播放URL")).collect(java.util.stream.Collectors.toList());
        chapters.performItemClick(null, 1, 1);
        int before = played.get().size();
        ((com.torsalio.widget.NewPullToRefreshView) a.findViewById(R.id.activity_senior_course_refreshview)).autoRefresh();
        assertTrue(waitFor(() -> played.get().size() > before));
        assertTrue(played.get().toString(), played.get().get(before).endsWith("/media/502_2.mp4"));
    }

    /** An adviser's course area (as the deep link opens it) lists that adviser's courses only. */
    @Test
    public void courseAreaListsTheAdvisersCourses() throws Exception {
        loginNewUser();
        com.torsalio.navigation.ActivityNavigator.launchMyCourse(AdviserJobsTest.from(), 90002, 2);
        com.torsalio.ui.ActivityMyCourse a = open(com.torsalio.ui.ActivityMyCourse.class, nextStarted());
        assertTrue(waitFor(() -> rowTexts(a).contains("趋势交易策略")));
        assertFalse(rowTexts(a).contains("K线入门十讲")); // 王老师's
        drainStarted(); // The unbought paid course's row opens its buy page, which names it
        ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.pull_view)).getRefreshableView().performItemClick(null, 1, 0);
        assertBuyPageNames(next(), "趋势交易策略");
    }

    /** An adviser's course area (from the home page's 课程 entry) lists the adviser's free courses under 公开课, paid ones under 高级课程;
     *  公开课's one course is listed once after a swipe up. */
    @Test
    public void advisersCourseAreaSplitsPublicAndSenior() throws Exception {
        loginNewUser();
        ActivityConsultantHomePage.launch(AdviserJobsTest.from(), 90001);
        ActivityConsultantHomePage home = open(ActivityConsultantHomePage.class, nextStarted());
        assertTrue(waitFor(() -> texts(home).contains("课程 2")));
        drainStarted();
        tap(home, R.id.tv_course_count);
        ActivityRecommendAndInvestCourse area = open(ActivityRecommendAndInvestCourse.class, next());
        layOut(area);
        View[] tabs = new View[3]; // by the course type each tab asks for: 1 public, 2 senior
        for (android.support.v4.app.Fragment f : area.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentTeachPublicAndSenior) tabs[f.getArguments().getInt("coursetype")] = f.getView();
        }
        assertTrue(waitFor(() -> rowTexts(tabs[1]).contains("K线入门十讲") && rowTexts(tabs[2]).contains("价值投资实战")));
        assertFalse(rowTexts(tabs[1]).contains("价值投资实战") || rowTexts(tabs[2]).contains("K线入门十讲"));
        assertFalse(rowTexts(tabs[2]).contains("趋势交易策略")); // 李老师's
        com.torsalio.widget.LoadMoreListView publicList = tabs[1].findViewById(R.id.load_more_listview);
        layOut(area);
        StockPickingJobsTest.swipeUpOnRow(publicList); // a swipe up over 公开课's one course, and its reply if it asks for more
        assertTrue(waitFor(() -> !publicList.isLoading()));
        assertEquals(1, java.util.Collections.frequency(rowTexts(tabs[1]), "K线入门十讲"));
    }

    /** An adviser's public account page offers the live room while the adviser's room is live, and opens it. */
    @Test
    public void publicAccountOffersTheLiveRoom() throws Exception {
        loginNewUser();
        Intent in = new Intent(app, ActivityPublicInfo.class).putExtra("BUNDLE_PUBLIC_ID", 90001).putExtra("BUNDLE_PUBLIC_NAME", "王老师");
        ActivityPublicInfo info = open(ActivityPublicInfo.class, in);
        assertTrue(waitFor(() -> "关注".equals(((android.widget.Button) info.findViewById(R.id.btn_attention)).getText().toString())));
        tap(info, R.id.layout_play_room);
        assertEquals(ActivityPlayRoom.class.getName(), next().getComponent().getClassName());
    }

    /**
     * The live-room router asks a private room's invitation code: a wrong one says 验证失败 and opens
     * nothing, its own opens the live room, which shows its host and title;
     * opened again from the home's 精选直播 (its code given again), the room shows the messages sent there among its earlier ones, with their words,
     * in the order sent: the newest 15 first, and scrolled to the top the earlier ones above them, none twice; a line
     * the second viewer sends shows in the first one's open room, and once in his own.
     */
    @Test
    public void liveRouterOpensRoomWhichShowsItsChat() throws Exception {
        Store.User me = loginNewUser();
        ActivityLivePlayerBuffer router = openRoomRouter(90002);
        enterRoomCode("1234");
        assertTrue(waitFor(() -> "验证失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        idle(300);
        assertTrue(nextStarted() == null && !router.isFinishing() && shadowOf(app).getLatestPopupWindow().isShowing());
        enterRoomCode("6688"); // 李老师's code
        Intent started = next();
        assertNotNull(started);
        assertEquals(ActivityNewLiveRoom.class.getName(), started.getComponent().getClassName());
        ActivityNewLiveRoom live = open(ActivityNewLiveRoom.class, started);
        assertTrue(waitFor(() -> texts(live).contains("李老师【李老师的直播间】") && texts(live).contains("关注")));
        layOut(live); // at a phone's size the chat and its input hold room
        android.view.View chatList = live.findViewById(R.id.fragment_live_room_chat_recyclerview), field = live.findViewById(R.id.editext);
        assertTrue("chat " + chatList.getHeight() + " px, input " + field.getHeight() + " px", chatList.isShown() && chatList.getHeight() > 640
                && field.isShown() && field.getHeight() >= 40 * live.getResources().getDisplayMetrics().density);
        assertEquals(live.getString(R.string.contetn_isnull), String.valueOf(((android.widget.EditText) field).getHint()));
        String asked = "券商还能拿吗" + me.id; // this run's own
        java.util.List<String> mine = new java.util.ArrayList<>(java.util.Arrays.asList(asked)); // more than a page (15) of them
        for (int i = 1; i <= 15; i++) mine.add("第" + i + "句" + me.id);
        java.util.List<String> sent = new java.util.ArrayList<>(java.util.Arrays.asList("老师讲得好"));
        sent.addAll(mine);
        for (String text : sent) { // chat messages to the room, kept and answered with their ids
            live.findViewById(R.id.editext).performClick(); // the field tapped: 发送 shows while typing
            ((android.widget.EditText) live.findViewById(R.id.editext)).setText(text);
            tap(live, R.id.quiz_btn); // still on screen as the chat list grows
            assertTrue(waitFor(() -> backend.store.room(90002).stream().anyMatch(p -> p.userId == me.id && p.content.equals(text))));
            idle(300);
        }
        assertTrue(rowTexts(live.findViewById(R.id.fragment_live_room_chat_recyclerview)).containsAll(java.util.Arrays.asList("老师讲得好", asked)));
        loginNewUser(); // another viewer: the room's earlier messages (51013) come back as texts
        ActivityMain main = homeTab();
        tap(main, R.id.live_list_top);
        ActivityLivingList list = open(ActivityLivingList.class, next());
        android.widget.ListView rooms = list.findViewById(R.id.pull_list_view);
        assertTrue(waitFor(() -> texts(list).contains("李老师的直播间")));
        int at = 0;
        while (!texts(rooms.getAdapter().getView(at, null, rooms)).contains("李老师的直播间")) at++;
        rooms.performItemClick(null, at, at);
        open(ActivityLivePlayerBuffer.class, next());
        enterRoomCode("6688");
        ActivityNewLiveRoom again = open(ActivityNewLiveRoom.class, next());
        android.support.v7.widget.RecyclerView chat = again.findViewById(R.id.fragment_live_room_chat_recyclerview);
        java.util.function.Supplier<java.util.List<String>> own = () -> rowTexts(chat).stream().filter(mine::contains).collect(java.util.stream.Collectors.toList());
        assertTrue(waitFor(() -> !own.get().isEmpty()));
        assertEquals(mine.subList(1, 16), own.get()); // the newest page, oldest above newest
        int n = 0;
        do { // a finger drags the list down, holds and lifts (no fling), until its first row shows whole
            layOut(again);
            long t = android.os.SystemClock.uptimeMillis();
            float x = chat.getWidth() / 2f, y = 20f;
            chat.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) chat.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 50, android.view.MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
            chat.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_MOVE, x, y + 600, 0));
            chat.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1050, android.view.MotionEvent.ACTION_UP, x, y + 600, 0));
        } while (((android.support.v7.widget.LinearLayoutManager) chat.getLayoutManager()).findFirstCompletelyVisibleItemPosition() != 0 && ++n < 10);
        waitFor(() -> own.get().contains(asked));
        assertEquals(mine, own.get()); // the earlier page on top, none twice
        assertFalse(rowTexts(chat).contains("当前版本不支持此类型"));
        String reply = "我也看好" + me.id; // By the room's push
        again.findViewById(R.id.editext).performClick();
        ((android.widget.EditText) again.findViewById(R.id.editext)).setText(reply);
        layOut(again);
        fingerTap(again.findViewById(R.id.quiz_btn));
        assertTrue(waitFor(() -> rowTexts(live.findViewById(R.id.fragment_live_room_chat_recyclerview)).contains(reply)));
        idle(300);
        assertEquals(1, java.util.Collections.frequency(rowTexts(chat), reply));
        layOut(again); // A finger on the first tab opens its menu, and an entry there names the tab
        View firstTab = (View) ((android.support.design.widget.TabLayout) again.findViewById(R.id.activity_new_live_room_tab_FindFragment_title)).getTabAt(0).getCustomView().getParent();
        pickAllQuestions(firstTab, "老师直播", "全部提问", "聊天记录", "历史直播", "正在直播"); // By a finger near its top edge, as the room opens
    }

    /** A room of broadcast type 3 (IM and video; set by this test, the stand-in's rooms being text rooms) opens
     *  in its video mode; a finger on the player, then on its 全屏, and the turn give the player the turned window's height, 全屏 on it. */
    @Test
    public void videoRoomFullScreenFitsTheTurnedWindow() throws Exception {
        loginNewUser();
        openRoomRouter(90001);
        Intent started = next();
        ((com.torsalio.dao.QueryLiveRoomListSonDao) started.getSerializableExtra("QueryLiveRoomListSonDao")).setBroadcastType(3); // the room the router hands on
        org.robolectric.android.controller.ActivityController<ActivityNewLiveRoom> screen = show(org.robolectric.Robolectric.buildActivity(ActivityNewLiveRoom.class, started));
        ActivityNewLiveRoom live = screen.get(); // its controller turns it below as a phone does
        idle(200);
        View frame = live.findViewById(R.id.video_view_layout), full = live.findViewById(R.id.btn_full_screen);
        layOut(live);
        fingerTap(frame); // the player's controls show
        idle(100);
        layOut(live);
        fingerTap(full);
        idle(100);
        turn(screen);
        int[] at = new int[2];
        full.getLocationOnScreen(at);
        assertEquals("player px, 全屏 shown on the window", "1080, true", frame.getHeight() + ", " + (full.isShown() && at[1] + full.getHeight() <= 1080));
    }

    /** A live course's subscription page shows the course and its buy button leads to payment. */
    @Test
    public void courseSubscriptionLeadsToPayment() throws Exception {
        loginNewUser();
        Intent it = new Intent(app, ActivityLivingCourseSubscription.class).putExtra(ActivityLivingCourseSubscription.COURSE_ID, 502)
                .putExtra(ActivityLivingCourseSubscription.CONSULT_ID, 90001);
        ActivityLivingCourseSubscription a = open(ActivityLivingCourseSubscription.class, it);
        assertTrue(waitFor(() -> texts(a).contains("价值投资实战")));
        a.findViewById(R.id.tv_buy).performClick();
        assertEquals(ActivityPay.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** In the adviser's text live room a user gives a gift from the balance: it is charged and reaches the adviser. */
    @Test
    public void textLiveRoomGiftIsPaidFromTheBalance() throws Exception {
        Store.User me = loginNewUser();
        synchronized (backend.store) {
            me.balance = 50; // given by code, as nothing here pays money in
        }
        Intent in = new Intent(app, ActivityPlayRoom.class).putExtra("BUNDLE_PUBLIC_ID", 90001).putExtra("BUNDLE_PLAYROOM_TAB", 0)
                .putExtra("BUNDLE_PUBLIC_DATA_TYPE", 0).putExtra("BUNDLE_PUBLIC_STATE", 1);
        ActivityPlayRoom room = open(ActivityPlayRoom.class, in);
        idle(300); // the balance (400118)
        tap(room, R.id.btn_give_gift);
        assertTrue(waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing()));
        View gifts = shadowOf(app).getLatestPopupWindow().getContentView(); // The window fits the screen: the prices, the 淘币 cost, the second 微信支付
        assertTrue(waitFor(() -> gifts.getHeight() > 0));
        int[] cells = {R.id.ll_gift1, R.id.ll_gift2, R.id.ll_gift3, R.id.ll_gift4, R.id.ll_gift5, R.id.ll_gift6};
        for (int n = 0; n < cells.length; n++) // The stand-in's three gifts show three cells and no other
            assertEquals("礼物" + (n + 1) + " shown", n < 3, gifts.findViewById(cells[n]).isShown());
        for (int id : new int[]{R.id.tv_rmb_price1, R.id.tv_rmb_price2, R.id.tv_rmb_price3, R.id.tv_taocons}) {
            View v = gifts.findViewById(id);
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            assertTrue(room.getResources().getResourceEntryName(id) + " at y " + at[1] + ", " + v.getHeight() + " px",
                    v.getHeight() > 0 && at[1] + v.getHeight() <= gifts.getRootView().getHeight());
        }
        assertFingerSize(room, gifts.findViewById(R.id.weixin_pay_btn));
        gifts.findViewById(R.id.btn_tao).performClick(); // the gift it selects: 掌声, 20
        assertTrue(waitFor(() -> "提交成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(30.0, me.balance, 0);
        assertTrue(backend.store.gifts.stream().anyMatch(g -> g[0] == 2 && g[1] == me.id && g[2] == 90001));
    }

    /** The adviser's text live room (as the public account page opens it) shows the posts the adviser sent from the own room
     *  (as the back office opens it), without 删除 for a viewer, and not the viewers' chat lines; a question asked there goes to the room. */
    @Test
    public void textLiveRoomShowsAdviserPosts() throws Exception {
        Store.User adviser = loginNewUser();
        adviser.serviceId = adviser.id; // a service of its own, given by this test only
        com.torsalio.ui.ActivityMyPlayRoom own = open(com.torsalio.ui.ActivityMyPlayRoom.class,
                new Intent(app, com.torsalio.ui.ActivityMyPlayRoom.class).putExtra("BUNDLE_PUBLIC_ID", (int) adviser.id));
        assertFingerSize(own, own.findViewById(R.id.content_layout)); // A finger on the field's frame brings the keyboard up for it
        fingerTap(own.findViewById(R.id.content_layout));
        idle(100);
        assertTrue(shadowOf((android.view.inputmethod.InputMethodManager) own.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        ((android.widget.EditText) own.findViewById(R.id.editext)).setText("今日大盘震荡，关注券商板块");
        own.findViewById(R.id.quiz_btn).performClick();
        assertTrue(waitFor(() -> own.getString(R.string.submit_succeed).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        Store.User me = loginNewUser();
        Store.Post chat; // a viewer's line to the room's chat, as the video room's 51011 keeps it
        synchronized (backend.store) {
            chat = backend.store.roomLine(adviser.id, me.id, 0, 1, "老师讲得好" + me.id);
        }
        Intent in = new Intent(app, ActivityPlayRoom.class).putExtra("BUNDLE_PUBLIC_ID", (int) adviser.id).putExtra("BUNDLE_PLAYROOM_TAB", 0)
                .putExtra("BUNDLE_PUBLIC_START_TIME", 0L).putExtra("BUNDLE_PUBLIC_END_TIME", 0L)
                .putExtra("BUNDLE_PUBLIC_DATA_TYPE", 0).putExtra("BUNDLE_PUBLIC_STATE", 1);
        ActivityPlayRoom room = open(ActivityPlayRoom.class, in);
        boolean posted = waitFor(() -> rowTexts(room).contains("今日大盘震荡，关注券商板块"));
        assertTrue(rowTexts(room).toString(), posted && !rowTexts(room).contains(chat.content) && !rowTexts(room).contains(room.getString(R.string.action_delete)));
        View ask = null;
        for (android.support.v4.app.Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.torsalio.ui.FragmentInteraction) ask = f.getView();
        }
        ((android.widget.EditText) ask.findViewById(R.id.quiz_text)).setText("券商能追吗？");
        ask.findViewById(R.id.quiz_btn).performClick();
        assertTrue(waitFor(() -> backend.store.posts.stream().anyMatch(p -> p.userId == me.id && p.toUser == adviser.id && p.content.equals("券商能追吗？"))));
        View asked = ask;
        assertTrue(waitFor(() -> rowTexts(asked).stream().anyMatch(t -> t.endsWith(" : 券商能追吗？")))); // "nick : question"
        // The adviser deletes the post in the own room, and the room keeps it no more
        com.torsalio.ui.ActivityMyPlayRoom again = open(com.torsalio.ui.ActivityMyPlayRoom.class, own.getIntent());
        assertTrue(waitFor(() -> rowTexts(again).contains("今日大盘震荡，关注券商板块")));
        tap(again, R.id.btn_delete);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.confirm_btn).performClick();
        assertTrue(waitFor(() -> backend.store.roomPosts.get(adviser.id).isEmpty()));
    }

    /** When the connection to the text live room's interaction service breaks, each of its tabs stops refreshing, and a
     *  question sent on 互动 closes its loading popup and can be sent again. */
    @Test
    public void textLiveRoomStopsWaitingWhenTheConnectionBreaks() throws Exception {
        loginNewUser();
        java.util.Map<Integer, backend.Backend.Handler> room = handlers("dist.public.interaction");
        java.util.Map<Integer, backend.Backend.Handler> kept = new java.util.HashMap<>(room);
        for (int id : new int[]{803, 815, 819, 837}) // the tabs' lists and 互动's question: the server drops the connection
            backend.on("dist.public.interaction", id, (s, req, rep) -> drop(s));
        try {
            ActivityPlayRoom a = open(ActivityPlayRoom.class, new Intent(app, ActivityPlayRoom.class).putExtra("BUNDLE_PUBLIC_ID", 90001)
                    .putExtra("BUNDLE_PLAYROOM_TAB", 0).putExtra("BUNDLE_PUBLIC_DATA_TYPE", 0).putExtra("BUNDLE_PUBLIC_STATE", 1));
            java.util.List<com.handmark.pulltorefresh.library.PullToRefreshListView> lists = new java.util.ArrayList<>();
            View ask = null;
            for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.torsalio.ui.FragmentTelecast || f instanceof com.torsalio.ui.FragmentAnswer
                        || f instanceof com.torsalio.ui.FragmentInteraction) lists.add(f.getView().findViewById(R.id.list_view));
                if (f instanceof com.torsalio.ui.FragmentInteraction) ask = f.getView();
            }
            assertEquals(3, lists.size());
            assertTrue(waitFor(() -> lists.stream().noneMatch(l -> l.isRefreshing())));
            ((android.widget.EditText) ask.findViewById(R.id.quiz_text)).setText("券商能追吗？");
            ask.findViewById(R.id.quiz_btn).performClick();
            View send = ask.findViewById(R.id.quiz_btn);
            assertTrue(waitFor(() -> !shadowOf(app).getLatestPopupWindow().isShowing() && send.isEnabled()));
        } finally {
            room.putAll(kept);
        }
    }

    /** The text live room turned (built again by the system) keeps its three pages, and 答疑 asks for the same room again. */
    @Test
    public void textLiveRoomKeepsItsPagesWhenTurned() throws Exception {
        loginNewUser();
        backend.Backend.Handler answers = handlers("dist.public.interaction").get(837);
        java.util.List<Long> asked = new java.util.concurrent.CopyOnWriteArrayList<>(); // the rooms 答疑's list is asked for
        backend.on("dist.public.interaction", 837, (s, req, rep) -> { asked.add(req.num(83701)); answers.handle(s, req, rep); });
        try {
            org.robolectric.android.controller.ActivityController<ActivityPlayRoom> screen = show(org.robolectric.Robolectric.buildActivity(ActivityPlayRoom.class,
                    new Intent(app, ActivityPlayRoom.class).putExtra("BUNDLE_PUBLIC_ID", 90001).putExtra("BUNDLE_PLAYROOM_TAB", 0)
                            .putExtra("BUNDLE_PUBLIC_DATA_TYPE", 0).putExtra("BUNDLE_PUBLIC_STATE", 1)));
            assertTrue(waitFor(() -> asked.size() == 1));
            idle(500); // the pages' other answers in
            turn(screen);
            org.robolectric.util.ReflectionHelpers.setField(screen.get(), "mDecor", screen.get().getWindow().getDecorView()); // the screen built again shown, as show() does
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(screen.get(), "makeVisible");
            java.util.List<String> pages = new java.util.ArrayList<>();
            for (android.support.v4.app.Fragment f : screen.get().getSupportFragmentManager().getFragments())
                if (f.getView() != null && !(f instanceof com.torsalio.ui.FragmentFace)) pages.add(f.getClass().getSimpleName()); // not the input's emoji pages
            assertEquals("[FragmentTelecast, FragmentAnswer, FragmentInteraction]", pages.toString());
            assertTrue(asked.toString(), waitFor(() -> asked.size() == 2));
            assertEquals("[90001, 90001]", asked.toString());
        } finally {
            backend.on("dist.public.interaction", 837, answers);
        }
    }

    /** Closes a client's connection from the server's side, as a network that fails does. */
    private static void drop(backend.Backend.Session s) {
        try {
            ((java.io.OutputStream) org.robolectric.util.ReflectionHelpers.getField(s, "out")).close();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger on the first course of 尊享课程 (the row below the list's header) opens that course, not the one after it. */
    @Test
    public void teachCourseRowOpensItsOwnCourse() throws Exception {
        loginNewUser();
        com.torsalio.navigation.ActivityNavigator.startTeachCourse(AdviserJobsTest.from(), 701, 0, 90001, 1, 13);
        com.torsalio.ui.ActivityTeachCourse a = open(com.torsalio.ui.ActivityTeachCourse.class, nextStarted());
        assertTrue(waitFor(() -> rowTexts(a).contains("K线入门十讲")));
        drainStarted();
        ((android.widget.ListView) a.findViewById(R.id.loadmore_listview)).performItemClick(null, 1, 1);
        assertEquals(501, next().getIntExtra("lessonid", 0));
    }
}

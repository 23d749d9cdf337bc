package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.AppRunner;
import com.torsalio.tgw.R;
import com.tencent.imsdk.TIMConversationType;
import com.torsalio.app.App;
import com.torsalio.ui.ActivityChatting;
import com.torsalio.ui.ActivityGroupChat;
import com.torsalio.ui.ActivityGroupChatTIM;
import com.torsalio.ui.ActivityGroupInfo;
import com.torsalio.ui.ActivityGroupMyListTIM;
import com.torsalio.ui.ActivityGroupMyList;
import com.torsalio.ui.ActivityGroupRecommendList;
import com.torsalio.ui.ActivityHeniusAttention;
import com.torsalio.ui.ActivityMain;
import com.torsalio.ui.ActivityManagerBackGroupChat;
import com.torsalio.ui.ActivityMessageBox;
import com.torsalio.ui.ActivityMessageTaoGuCircle;
import com.torsalio.ui.ActivityPublicHistoryMessage;
import com.torsalio.ui.ActivityPublicInfo;
import com.torsalio.ui.ActivityPublicWithMe;
import com.torsalio.ui.ActivityPush;
import com.torsalio.ui.ActivitySearchCenter;
import com.torsalio.ui.FragmentMessage;
import com.torsalio.ui.activityHistoricalBroadcast;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.share.ShareParams;
import com.torsalio.widget.SwitchView;

import org.junit.Test;

import backend.Backend;
import backend.Store;

/** Chat, groups, public accounts, message centre, notification settings. */
public class ChatJobsTest extends AppRunner {

    /** Switching the notification sound on is kept and shown when the screen opens again. */
    @Test
    public void notificationSoundSwitchIsKept() throws Exception {
        ActivityPush push = open(ActivityPush.class, null);
        for (int id : new int[] {R.id.switch_view_sound, R.id.switch_view_zhendong}) { // Each switch a finger's size, in its own row with its word
            android.view.View s = push.findViewById(id);
            assertFingerSize(push, s);
            assertEquals(1, texts((android.view.View) s.getParent()).size());
        }
        push.findViewById(R.id.switch_view_sound).performClick();
        assertEquals("true", FileUtil2.readInternalFile("PUSH_SOUND_SWITCH"));
        ActivityPush again = open(ActivityPush.class, null);
        assertTrue(((SwitchView) again.findViewById(R.id.switch_view_sound)).isOpened());
        tap(again, R.id.back); // the title bar's 返回 closes the screen
        assertTrue(again.isFinishing());
    }

    /** With customer service: the open-account tab's 客服咨询 opens the one-to-one chat with the service the backend names; a text sent
     *  there keeps the id the backend gave it (40010's msgid) and 客服's greeting stays on 客服's side. */
    @Test
    public void customerServiceChatOpens() throws Exception {
        loginNewUser();
        ActivityMain main = open(ActivityMain.class, null);
        ActivityMain.tabHost.setCurrentTab(0);
        ActivityMain.tabHost.setCurrentTab(4);
        assertTrue(waitFor(() -> main.findViewById(R.id.rl_go_gm) != null && App.getApp().getUserHelper().getUserInfoDao().getCustomerId() > 0));
        drainStarted();
        main.findViewById(R.id.rl_go_gm).performClick();
        Intent chat = next();
        while (chat != null && chat.getComponent().getClassName().equals(com.torsalio.ui.ActivityNewYearLuckPage.class.getName()))
            chat = next(); // the home tab's activity page, whose check may answer late on a busy machine
        assertEquals(ActivityGroupChat.class.getName(), chat.getComponent().getClassName());
        assertEquals(90001, chat.getIntExtra("BUNDLE_PUBLISH_ID", 0));
        ActivityGroupChat room = open(ActivityGroupChat.class, chat);
        ListView rows = (ListView) room.findViewById(R.id.my_listview);
        ((EditText) room.findViewById(R.id.editext)).setText("开户咨询");
        tap(room, R.id.quiz_btn);
        java.util.List<com.torsalio.dao.MessgeDao> shown = org.robolectric.util.ReflectionHelpers.getField(room, "dataList");
        java.util.List<Store.Post> kept = backend.store.room(chat.getLongExtra("BUNDLE_SESS_ID", 0));
        assertTrue(waitFor(() -> kept.stream().anyMatch(p -> p.content.equals("开户咨询"))));
        long id = kept.get(kept.size() - 1).id;
        boolean same = waitFor(() -> shown.get(shown.size() - 1).getChatMsgId() == id);
        assertTrue("sent message's id " + shown.get(shown.size() - 1).getChatMsgId() + ", the backend's " + id, same);
        TextView greeting = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.content_he);
        assertEquals(room.getString(R.string.activity_group_chat_to_greet), greeting == null ? "not on 客服's side" : greeting.getText().toString());
    }

    /** Joining a recommended group is kept by the server and the group is then among the user's groups. */
    @Test
    public void joinRecommendedGroup() throws Exception {
        Store.User me = loginNewUser();
        ActivityGroupRecommendList rec = open(ActivityGroupRecommendList.class, null);
        ListView vip = (ListView) rec.findViewById(R.id.list_view_vip);
        assertTrue(waitFor(() -> vip.getAdapter() != null && vip.getAdapter().getCount() > 0));
        vip.getAdapter().getView(0, null, vip).findViewById(R.id.btn_join).performClick();
        assertTrue(waitFor(() -> backend.store.joined.containsKey(me.id) && backend.store.joined.get(me.id).contains(1001L)));
        ActivityGroupMyList mine = open(ActivityGroupMyList.class, null);
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.pull_view)).getRefreshableView();
        assertTrue(waitFor(() -> rowTexts(list).contains("王老师VIP交流群")));
    }

    /**
     * A text sent in a group chat reaches the server's group. The emoji panel opens under the input row, the
     * messages keeping the rest of the screen; a tap on an emoji puts it into the input, the panel's delete key takes it
     * out, and the emoji sent shows as its picture in the chat row.
     */
    @Test
    public void sendGroupMessage() throws Exception {
        Store.User me = loginNewUser();
        backend.store.joined.computeIfAbsent(me.id, k -> new java.util.LinkedHashSet<>()).add(1001L);
        Intent in = new Intent(app, ActivityGroupChat.class).putExtra("BUNDLE_PUBLISH_ID", 1001)
                .putExtra("BUNDLE_TO_CHAT_TYPE", 208).putExtra("BUNDLE_SESS_ID", 1001L)
                .putExtra("BUNDLE_OBJ_NICK", "").putExtra("BUNDLE_OBJ_FACE", "")
                .putExtra("consulting_service_members_type", 0).putExtra("transfer_refresh", 1);
        ActivityGroupChat chat = open(ActivityGroupChat.class, in);
        assertEquals(1, java.util.Collections.frequency(texts(chat), chat.getString(R.string.title_bar_back))); // one title bar
        EditText edit = (EditText) chat.findViewById(R.id.editext);
        assertEquals(chat.getString(R.string.contetn_isnull), String.valueOf(edit.getHint()));
        tap(chat, R.id.face_btn);
        layOut(chat);
        android.view.View list = chat.findViewById(R.id.pull_view), input = (android.view.View) edit.getParent(), panel = chat.findViewById(R.id.center_layout);
        assertTrue("list " + list.getHeight() + " px, panel " + panel.getHeight() + " px", list.getHeight() > panel.getHeight() && panel.getHeight() > 0);
        assertEquals(list.getBottom(), input.getTop());
        assertEquals(input.getBottom(), panel.getTop());
        android.widget.GridView page = (android.widget.GridView) ((android.view.ViewGroup) chat.findViewById(R.id.face_vpg)).getChildAt(0);
        assertTrue("emoji pages: " + ((android.support.v4.view.ViewPager) chat.findViewById(R.id.face_vpg)).getAdapter().getCount(), page != null);
        tap(chat, page.getChildAt(0).findViewById(R.id.face_img));
        assertEquals(1, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length);
        tap(chat, page.getChildAt(page.getChildCount() - 1).findViewById(R.id.face_img)); // the delete key
        assertEquals("", edit.getText().toString());
        tap(chat, page.getChildAt(0).findViewById(R.id.face_img));
        edit.append("大家好");
        String sent = edit.getText().toString();
        tap(chat, R.id.quiz_btn); // the send button shows under the messages
        assertTrue(waitFor(() -> backend.store.room(1001).stream().anyMatch(p -> p.userId == me.id && p.content.equals(sent))));
        ListView rows = (ListView) chat.findViewById(R.id.my_listview);
        assertTrue(waitFor(() -> rowTexts(rows).contains(sent)));
        layOut(chat); // Over the open emoji panel the sent text's row stands whole, its time, face and bubble
        android.view.View whole = null;
        for (int i = 0; i < rows.getChildCount(); i++) if (texts(rows.getChildAt(i)).contains(sent)) whole = rows.getChildAt(i);
        assertTrue("panel " + panel.isShown() + ", row " + (whole == null ? "not laid out" : whole.getTop() + "-" + whole.getBottom() + " of " + rows.getHeight() + " px"),
                panel.isShown() && whole != null && whole.getTop() >= 0 && whole.getBottom() <= rows.getHeight());
        TextView row = (TextView) rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).findViewById(R.id.content_me);
        assertEquals(sent, row.getText().toString());
        android.text.Spanned shown = (android.text.Spanned) row.getText();
        ImageSpan[] emoji = shown.getSpans(0, sent.length(), ImageSpan.class);
        assertEquals(1, emoji.length);
        assertEquals("大家好", sent.substring(0, shown.getSpanStart(emoji[0])) + sent.substring(shown.getSpanEnd(emoji[0]))); // the picture stands for the whole emoji text
    }

    /** A picture picked in a chat opened for one of its functions (操作建议) leaves the chat open while it uploads. */
    @Test
    public void pictureInAFunctionChatKeepsTheChat() throws Exception {
        Store.User me = loginNewUser();
        backend.store.joined.computeIfAbsent(me.id, k -> new java.util.LinkedHashSet<>()).add(1001L);
        Intent in = new Intent(app, ActivityGroupChat.class).putExtra("BUNDLE_PUBLISH_ID", 1001) // as ActivityNavigator.startGroupChatFull
                .putExtra("BUNDLE_TO_CHAT_TYPE", 208).putExtra("BUNDLE_SESS_ID", 1001L)
                .putExtra("BUNDLE_OBJ_NICK", "").putExtra("BUNDLE_OBJ_FACE", "")
                .putExtra("consulting_service_members_type", 0).putExtra("transfer_refresh", 1)
                .putExtra("TRANSFER_REFRESH_ADDITIONAL", ActivityGroupChat.ADDITIONAL_OPERATION_SUGGESTION);
        ActivityGroupChat chat = open(ActivityGroupChat.class, in);
        java.io.File photo = new java.io.File(app.getFilesDir(), "photo.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        chat.findViewById(R.id.picture_btn).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        idle(300);
        assertFalse(chat.isFinishing());
    }

    /**
     * In the adviser's chat (a conversation of the back office's 消息) 操作建议 takes its stock from the stock search by a
     * finger on the found row, and a finger on 卖出 sends the suggestion as 卖出 (optType 2), the other directions unchecked.
     */
    @Test
    public void adviserSendsASellSuggestion() throws Exception {
        startFromLauncher(); // the stock search finds in the downloaded security tables
        Store.User me = loginNewUser();
        me.serviceId = me.id;
        open(ActivityMain.class, null); // the start screen binds the user's service
        assertTrue(waitFor(() -> com.torsalio.utils.AppCommonUtils.getSaveFileServiceId() == me.id));
        Intent in = new Intent(app, ActivityManagerBackGroupChat.class).putExtra("BUNDLE_PUBLISH_ID", 1001) // as ActivityNavigator.startManagerBackGroupChat
                .putExtra("BUNDLE_TO_CHAT_TYPE", 208).putExtra("BUNDLE_SESS_ID", 1001L).putExtra("BUNDLE_OBJ_NICK", "").putExtra("BUNDLE_OBJ_FACE", "");
        ActivityManagerBackGroupChat chat = open(ActivityManagerBackGroupChat.class, in);
        tap(chat, R.id.more_btn);
        tap(chat, R.id.operation_btn);
        android.view.View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.pop_operation_suggestion_stock_code).performClick();
        Intent pick = next();
        ActivitySearchCenter search = open(ActivitySearchCenter.class, pick);
        ((EditText) search.findViewById(R.id.search_context)).setText("茅台");
        ListView found = (ListView) search.findViewById(R.id.search_result);
        assertTrue(waitFor(() -> rowTexts(found).contains("贵州茅台")));
        layOut(search);
        fingerTap(found.getChildAt(0));
        assertTrue(waitFor(search::isFinishing));
        shadowOf(chat).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        ((EditText) pop.findViewById(R.id.pop_operation_suggestion_price)).setText("1500");
        ((EditText) pop.findViewById(R.id.pop_operation_suggestion_position)).setText("3");
        android.view.View root = pop.getRootView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        android.widget.RadioButton sell = (android.widget.RadioButton) pop.findViewById(R.id.sell_out);
        fingerTap(sell);
        idle(100); // a touch's click runs as the looper turns
        pop.findViewById(R.id.btn_submit).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_operation_suggestion_submit).performClick();
        assertTrue(waitFor(() -> backend.store.room(1001).stream().anyMatch(p -> p.userId == me.id && p.content.contains("贵州茅台"))));
        String sent = backend.store.room(1001).stream().filter(p -> p.userId == me.id).reduce((a, b) -> b).get().content;
        assertTrue(sent, sent.contains("\"optType\":2"));
        String checked = "";
        for (int id : new int[]{R.id.purchase, R.id.sell_out, R.id.scale_in, R.id.reduce})
            if (((android.widget.RadioButton) pop.findViewById(id)).isChecked()) checked += chat.getResources().getResourceEntryName(id) + " ";
        assertEquals("sell_out ", checked);
        assertTrue("卖出 shows " + sell.getText() + ", " + sell.getHeight() + " px high", sell.getText().toString().equals(com.torsalio.utils.AppCommonUtils.getOperationName(2))
                && sell.getHeight() >= 40 * chat.getResources().getDisplayMetrics().density);
    }

    /**
     * Following an adviser's public account from its info screen is kept by the server; two messages the account then
     * writes to the user are listed in the message centre (Mine's 消息) with the account, the newer one with its time and the
     * unread count; the account's chat (进入公众号) lists both in time order.
     */
    @Test
    public void followPublicAccount() throws Exception {
        Store.User me = loginNewUser();
        Intent in = new Intent(app, ActivityPublicInfo.class).putExtra("BUNDLE_PUBLIC_ID", 90001)
                .putExtra("BUNDLE_PUBLIC_NAME", "王老师");
        ActivityPublicInfo info = open(ActivityPublicInfo.class, in);
        assertTrue(waitFor(() -> info.findViewById(R.id.btn_attention).isEnabled()));
        info.findViewById(R.id.btn_attention).performClick();
        assertTrue(waitFor(() -> me.follows.contains(90001L)));
        // 我的公众号 (as ActivityNavigator.startPublicWithMe opens it) lists the account followed, and only it
        ActivityPublicWithMe mine = open(ActivityPublicWithMe.class, new Intent(app, ActivityPublicWithMe.class).putExtra("BUNDLE_USERID", (int) me.id));
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.pull_view)).getRefreshableView();
        assertTrue(waitFor(() -> rowTexts(list).contains("王老师")));
        assertTrue(!rowTexts(list).contains("李老师"));
        Store.Post first = new Store.Post(), answer = new Store.Post(); // the account writes to the user twice, two minutes apart (as its operator does, on the platform)
        synchronized (backend.store) {
            for (Store.Post p : new Store.Post[] { first, answer }) {
                p.id = backend.store.nextId();
                p.userId = 90001;
                p.toUser = me.id;
                backend.store.platformMessages.computeIfAbsent(90001L, k -> new java.util.ArrayList<>()).add(p);
            }
            first.content = "欢迎关注，" + me.id;
            answer.content = "今日观点已更新，" + me.id;
            answer.time = System.currentTimeMillis() / 1000;
            first.time = answer.time - 120;
        }
        ActivityMain.isFirstSub = true; // as in a new process: an earlier test's message centre subscribed
        ActivityMain main = mineTab(); // Mine's 消息: the message centre, its title word in its title bar, no entry there that opens it again
        tap(main, main.getSupportFragmentManager().findFragmentByTag(com.torsalio.ui.FragmentOpen.TAB_ITEM_NAME).getView().findViewById(R.id.title_to_msgbox_layout));
        ActivityMessageBox box = open(ActivityMessageBox.class, next());
        android.view.View centre = box.getSupportFragmentManager().findFragmentByTag(FragmentMessage.TAB_ITEM_NAME).getView();
        assertTrue(texts(centre.findViewById(R.id.layout_title_bar)).contains("消息"));
        assertTrue(centre.findViewById(R.id.layout_msg) == null);
        // the account's messages, which come once the centre is open, are listed with the account and their unread count: the newer one, with its time
        ListView rows = ((PullToRefreshListView) centre.findViewById(R.id.pull_view)).getRefreshableView();
        boolean listed = waitFor(() -> rowTexts(rows).containsAll(java.util.Arrays.asList("王老师", "2")));
        assertTrue("message centre: " + rowTexts(rows), listed);
        String at = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(answer.time * 1000));
        assertTrue("the newer message, at " + at + ": " + rowTexts(rows), rowTexts(rows).containsAll(java.util.Arrays.asList(answer.content, at)) && !rowTexts(rows).contains(first.content));
        layOut(box); // the row: the face at the left, the name beside it with the time at its right, the message under the name
        android.view.View row = rows.getChildAt(rows.getHeaderViewsCount()), face = row.findViewById(R.id.face_img);
        android.view.View name = row.findViewById(R.id.text_name), time = row.findViewById(R.id.text_time);
        android.view.View message = row.findViewById(R.id.text_content), unread = row.findViewById(R.id.text_un_read);
        assertTrue("face " + face.getWidth() + "x" + face.getHeight(), face.getWidth() >= 40 * box.getResources().getDisplayMetrics().density && face.getHeight() == face.getWidth()
                && ((android.widget.ImageView) face).getDrawable() != null);
        assertTrue("name beside the face: name at " + name.getLeft() + "," + name.getTop() + ", face to " + face.getRight() + "," + face.getBottom(), name.getLeft() >= face.getRight() && name.getTop() < face.getBottom());
        assertTrue("time right of the name", time.getLeft() >= name.getRight() && time.getTop() < name.getBottom());
        assertTrue("message under the name", message.getLeft() == name.getLeft() && message.getTop() >= name.getBottom());
        assertTrue("unread beside the message", unread.isShown() && unread.getLeft() >= message.getRight() && unread.getTop() < message.getBottom());
        ActivityMessageBox again = open(ActivityMessageBox.class, null); // opened again: the messages kept, counted once
        assertTrue(rowTexts(again.findViewById(R.id.pull_view)).containsAll(java.util.Arrays.asList(answer.content, "2")));
        drainStarted(); // the account's chat (its page's 进入公众号) lists both, the older first
        assertTrue(waitFor(() -> "进入公众号".equals(((TextView) info.findViewById(R.id.btn_attention)).getText().toString())));
        tap(info, R.id.btn_attention);
        ActivityChatting chat = open(ActivityChatting.class, next());
        java.util.List<String> said = rowTexts(((PullToRefreshListView) chat.findViewById(R.id.list_view)).getRefreshableView());
        assertTrue("chat: " + said, said.indexOf(first.content) >= 0 && said.indexOf(first.content) < said.indexOf(answer.content));
    }

    /**
     * Mine → 分组 → 我的公众号 → an account → 进入公众号 opens the account's chat with its menu, the input row under the
     * messages; a message sent there is kept (by the server and in the chat when it opens again) and shown, the chat still
     * titled with the account's name, and listed with the account in the message centre (Mine's 消息); from the chat's info button 进入公众号 goes back to it.
     */
    @Test
    public void enterPublicAccountChat() throws Exception {
        Store.User me = loginNewUser();
        // followed in the app (as followPublicAccount does), which keeps the account's row, its name, in the user's cache
        ActivityPublicInfo follow = open(ActivityPublicInfo.class, new Intent(app, ActivityPublicInfo.class).putExtra("BUNDLE_PUBLIC_ID", 90001).putExtra("BUNDLE_PUBLIC_NAME", "王老师"));
        assertTrue(waitFor(() -> follow.findViewById(R.id.btn_attention).isEnabled()));
        follow.findViewById(R.id.btn_attention).performClick();
        assertTrue(waitFor(() -> "进入公众号".equals(((TextView) follow.findViewById(R.id.btn_attention)).getText().toString())));
        ActivityMain main = mineTab();
        tap(main, R.id.ll_nav_group);
        ActivityHeniusAttention groups = open(ActivityHeniusAttention.class, next());
        assertTrue(AdviserJobsTest.clickText(groups.getWindow().getDecorView(), "我的公众号"));
        ActivityPublicWithMe mine = open(ActivityPublicWithMe.class, next());
        ListView accounts = ((PullToRefreshListView) mine.findViewById(R.id.pull_view)).getRefreshableView();
        assertTrue(waitFor(() -> rowTexts(accounts).contains("王老师")));
        int row = accounts.getHeaderViewsCount();
        layOut(mine); // the account's row, a finger's size, opened by finger
        android.view.View account = accounts.getChildAt(row - accounts.getFirstVisiblePosition());
        assertTrue("row " + account.getHeight() + " px", account.getHeight() >= 48 * mine.getResources().getDisplayMetrics().density);
        fingerTap(account);
        Intent page = next(); // the account's page
        assertEquals(ActivityPublicInfo.class.getName(), page == null ? null : page.getComponent().getClassName());
        ActivityPublicInfo info = open(ActivityPublicInfo.class, page);
        assertTrue(waitFor(() -> "进入公众号".equals(((TextView) info.findViewById(R.id.btn_attention)).getText().toString())));
        tap(info, R.id.btn_attention);
        Intent in = next();
        assertEquals(ActivityChatting.class.getName(), in == null ? null : in.getComponent().getClassName());
        ActivityChatting chat = open(ActivityChatting.class, in);
        assertTrue(waitFor(() -> texts(chat.findViewById(R.id.input_layout)).containsAll(java.util.Arrays.asList("观点", "课程", "往期直播"))));
        drainStarted();
        android.view.View entry = menuEntry(chat.findViewById(R.id.input_layout), "往期直播");
        layOut(chat);
        assertTrue(entry.isShown() && entry.getHeight() >= 48 * chat.getResources().getDisplayMetrics().density);
        int[] list = new int[2], input = new int[2], content = new int[2]; // the input row stands under the list, at the screen's foot
        chat.findViewById(R.id.list_view).getLocationInWindow(list);
        chat.findViewById(R.id.input_layout).getLocationInWindow(input);
        chat.findViewById(android.R.id.content).getLocationInWindow(content);
        assertEquals("input row's top at the list's bottom", list[1] + chat.findViewById(R.id.list_view).getHeight(), input[1]);
        assertEquals("input row's bottom at the screen's foot", content[1] + chat.findViewById(android.R.id.content).getHeight(), input[1] + chat.findViewById(R.id.input_layout).getHeight());
        entry.performClick(); // the account's menu opens the adviser's past broadcasts
        Intent past = next();
        assertEquals(activityHistoricalBroadcast.class.getName(), past == null ? null : past.getComponent().getClassName());
        assertEquals(90001, past.getIntExtra(activityHistoricalBroadcast.class.getSimpleName(), 0));
        tap(chat, R.id.layout_switch); // from the account's menu to the text input
        String text = "王老师好，" + me.id;
        ((EditText) chat.findViewById(R.id.quiz_text)).setText(text);
        tap(chat, R.id.quiz_btn);
        for (Thread t : threads("InsertInputArticleDBThread")) t.join(); // the app saves the message on a thread of its own
        ListView rows = ((PullToRefreshListView) chat.findViewById(R.id.list_view)).getRefreshableView();
        // the shown list changes on the main thread alone: a layout between a change and its notice throws
        assertEquals("rows before the main thread takes the message", rows.getCount(), rows.getAdapter().getCount());
        assertTrue(waitFor(() -> rowTexts(rows).contains(text)));
        assertTrue(waitFor(() -> backend.store.platformMessages.getOrDefault(90001L, new java.util.ArrayList<>()).stream()
                .anyMatch(p -> p.userId == me.id && text.equals(p.content))));
        assertEquals("王老师", ((TextView) chat.findViewById(R.id.title_name)).getText().toString());
        ActivityChatting again = open(ActivityChatting.class, in);
        assertEquals("王老师", ((TextView) again.findViewById(R.id.title_name)).getText().toString());
        assertTrue(rowTexts(((PullToRefreshListView) again.findViewById(R.id.list_view)).getRefreshableView()).contains(text));
        drainStarted(); // Mine's 消息: the message centre lists the account with the message sent as its last
        tap(main, main.getSupportFragmentManager().findFragmentByTag(com.torsalio.ui.FragmentOpen.TAB_ITEM_NAME).getView().findViewById(R.id.title_to_msgbox_layout));
        ActivityMessageBox box = open(ActivityMessageBox.class, next());
        ListView centre = ((PullToRefreshListView) box.findViewById(R.id.pull_view)).getRefreshableView();
        boolean listed = waitFor(() -> rowTexts(centre).containsAll(java.util.Arrays.asList("王老师", text)));
        assertTrue("message centre: " + rowTexts(centre), listed);
        drainStarted();
        again.findViewById(R.id.right_btn_layout).performClick(); // the chat's info button
        ActivityPublicInfo back = open(ActivityPublicInfo.class, next());
        assertTrue(waitFor(() -> "进入公众号".equals(((TextView) back.findViewById(R.id.btn_attention)).getText().toString())));
        tap(back, R.id.btn_attention);
        assertTrue(back.isFinishing());
        assertEquals(null, nextStarted());
    }

    /** The menu entry (the view the input bar makes clickable) that shows this word. */
    private static android.view.View menuEntry(android.view.View v, String word) {
        if (v instanceof TextView && word.equals(((TextView) v).getText().toString())) return (android.view.View) v.getParent();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = menuEntry(((android.view.ViewGroup) v).getChildAt(i), word);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A group's info shows its owner and the owner's introduction; 免打扰 switched on reads on when the info is opened again. */
    @Test
    public void groupInfoShowsOwnersIntroduction() throws Exception {
        Store.User me = loginNewUser();
        synchronized (backend.store) {
            backend.store.joined.computeIfAbsent(me.id, k -> new java.util.LinkedHashSet<>()).add(1001L);
        }
        Intent in = new Intent(app, ActivityGroupInfo.class).putExtra("BUNDLE_GROUP_ID", 1001).putExtra("BUNDLE_GROUP_MSG_TYPE", 208);
        ActivityGroupInfo info = open(ActivityGroupInfo.class, in);
        assertTrue(waitFor(() -> texts(info).contains("王老师")));
        assertEquals("十五年A股投研经验，擅长价值投资。", ((android.widget.TextView) info.findViewById(R.id.tv_group_owner_info)).getText().toString());
        android.view.View on = info.findViewById(R.id.switch_no_disturb); // a finger's size, in a row with its word
        assertFingerSize(info, on);
        on.performClick();
        idle(300);
        ActivityGroupInfo again = open(ActivityGroupInfo.class, in);
        SwitchView quiet = again.findViewById(R.id.switch_no_disturb);
        assertTrue("免打扰 reads off", waitFor(() -> texts(again).contains("王老师") && quiet.isOpened()));
    }

    /** After a login the home tab signs the user in to IM (the account the user service imports); a text sent in an IM group chat shows in its list. */
    @Test
    public void imGroupChatShowsSentText() throws Exception {
        open(ActivityMain.class, null);
        ActivityMain.tabHost.setCurrentTab(0); // Robolectric's TabHost does not select the first tab on addTab
        Store.User me = loginNewUser();
        assertTrue(waitFor(() -> String.valueOf(me.id).equals(App.getApp().getUserHelper().getUserInfoDao().getTIMuserID())));
        Intent in = new Intent(app, ActivityGroupChatTIM.class).putExtra("identify", "1001").putExtra("type", TIMConversationType.Group);
        ActivityGroupChatTIM chat = open(ActivityGroupChatTIM.class, in);
        ((EditText) chat.findViewById(R.id.editext)).setText("IM 你好");
        chat.findViewById(R.id.quiz_btn).performClick();
        ListView list = (ListView) chat.findViewById(R.id.my_listview);
        assertTrue(waitFor(() -> rowTexts(list).contains("IM 你好")));
        assertFalse(rowTexts(list).contains("取消") || rowTexts(list).contains("确定")); // the transfer panel is the assistant's invitation alone
    }

    /** With a picture: one picked from an app whose provider gives no file path (no data column) shows 文件不存在, and the chat stays open. */
    @Test
    public void imPickedPictureWithoutPathIsRefused() throws Exception {
        open(ActivityMain.class, null);
        ActivityMain.tabHost.setCurrentTab(0);
        Store.User me = loginNewUser();
        assertTrue(waitFor(() -> String.valueOf(me.id).equals(App.getApp().getUserHelper().getUserInfoDao().getTIMuserID())));
        ActivityGroupChatTIM chat = open(ActivityGroupChatTIM.class,
                new Intent(app, ActivityGroupChatTIM.class).putExtra("identify", "1001").putExtra("type", TIMConversationType.Group));
        chat.findViewById(R.id.picture_btn).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        android.net.Uri picked = android.net.Uri.parse("content://com.example.files/pictures/1");
        org.robolectric.fakes.RoboCursor row = new org.robolectric.fakes.RoboCursor(); // the picking app's provider knows the name, not a path
        row.setColumnNames(java.util.Arrays.asList(android.provider.OpenableColumns.DISPLAY_NAME));
        row.setResults(new Object[][]{{"1.jpg"}});
        shadowOf(app.getContentResolver()).setCursor(picked, row);
        shadowOf(chat).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(chat.getString(R.string.chat_file_not_exist), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(row.isClosed());
        assertFalse(chat.isFinishing());
    }

    /** Content shared from the share dialog's chat list into an IM conversation shows in that chat. */
    @Test
    public void shareIntoImConversation() throws Exception {
        open(ActivityMain.class, null);
        ActivityMain.tabHost.setCurrentTab(0);
        loginNewUser();
        assertTrue(waitFor(() -> !"".equals(App.getApp().getUserHelper().getUserInfoDao().getTIMuserID() + "")));
        Intent chatIn = new Intent(app, ActivityGroupChatTIM.class).putExtra("identify", "1002").putExtra("type", TIMConversationType.Group);
        open(ActivityGroupChatTIM.class, chatIn);
        open(ActivityGroupChatTIM.class, new Intent(app, ActivityGroupChatTIM.class).putExtra("identify", "90001").putExtra("type", TIMConversationType.C2C));
        ShareParams share = new ShareParams();
        share.setShareType(202);
        share.setTitle("贵州茅台深度研报");
        share.setLabel("研报");
        ActivityGroupMyListTIM pick = open(ActivityGroupMyListTIM.class,
                new Intent(app, ActivityGroupMyListTIM.class).putExtra(ShareParams.class.getSimpleName(), share));
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) pick.findViewById(R.id.activity_group_my_list_recyclerview);
        java.util.List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        int at = -1;
        java.util.Map<String, String> names = new java.util.HashMap<>(); // each chat as the picker names it, by IM id
        for (int i = 0; i < rows.size(); i++) {
            com.torsalio.dao.MessgeDao m = (com.torsalio.dao.MessgeDao) rows.get(i);
            if (m.getConversation() != null && "1002".equals(m.getConversation().getPeer())) at = i;
            if (m.getConversation() != null) names.put(m.getConversation().getPeer(), m.getChatName());
        }
        assertTrue(at >= 0);
        assertEquals("李老师策略群", names.get("1002")); // the group by its name, the one-to-one chat by the user's nick
        assertEquals("王老师", names.get("90001"));
        assertTrue(rowTexts(rv).containsAll(java.util.Arrays.asList("李老师策略群", "王老师")));
        rv.scrollToPosition(at);
        idle(100);
        rv.findViewHolderForAdapterPosition(at).itemView.performClick();
        org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.confirm_btn).performClick();
        assertTrue(waitFor(pick::isFinishing));
        ActivityGroupChatTIM chat = open(ActivityGroupChatTIM.class, chatIn);
        ListView list = (ListView) chat.findViewById(R.id.my_listview);
        assertTrue(waitFor(() -> rowTexts(list).contains("贵州茅台深度研报")));
    }

    /**
     * A new user's message centre (Mine's 消息) lists the platform's default public accounts, asked of the server
     * (6053) once, and nothing throws on any thread.
     */
    @Test
    public void newUserMessageCentreListsDefaultAccounts() throws Exception {
        startFromLauncher();
        Store.User me = loginNewUser();
        java.util.List<Throwable> thrown = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        java.util.Map<Integer, Backend.Handler> platform = handlers("dist.public.platform");
        Backend.Handler cards = platform.get(6053);
        int[] asked = {0}; // the server's 6053 requests for this user
        backend.on("dist.public.platform", 6053, (s, req, rep) -> { if (req.num(605301) == me.id) asked[0]++; cards.handle(s, req, rep); });
        try {
            ActivityMain main = mineTab();
            tap(main, main.getSupportFragmentManager().findFragmentByTag(com.torsalio.ui.FragmentOpen.TAB_ITEM_NAME).getView().findViewById(R.id.title_to_msgbox_layout));
            ActivityMessageBox box = show(org.robolectric.Robolectric.buildActivity(ActivityMessageBox.class, next())).get();
            ListView rows = ((PullToRefreshListView) box.findViewById(R.id.pull_view)).getRefreshableView();
            java.util.List<String> names = new java.util.ArrayList<>();
            synchronized (backend.store) {
                for (long id : new long[]{90001, 90002}) names.add(backend.store.nick(id)); // the server's public accounts
            }
            java.util.function.Supplier<java.util.List<Thread>> saving = () -> threads("WriteDefaultPublicDBThread"); // the app keeps the accounts on a thread of its own
            org.robolectric.shadows.ShadowLooper looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
            for (long end = System.currentTimeMillis() + 10000; saving.get().isEmpty() && System.currentTimeMillis() < end; ) {
                if (!looper.isIdle()) looper.runOneTask(); // task by task, until the accounts' answer (6054) starts that thread
                else Thread.sleep(10); // the answer comes from the server's thread
            }
            for (Thread t : saving.get()) t.join();
            assertEquals("rows before the main thread runs", rows.getCount(), rows.getAdapter().getCount());
            boolean listed = waitFor(() -> rowTexts(rows).containsAll(names));
            idle(200);
            assertTrue("thrown: " + thrown, thrown.isEmpty());
            assertTrue("message centre: " + rowTexts(rows), listed);
            assertEquals("6053 requests for the user", 1, asked[0]);
        } finally {
            backend.on("dist.public.platform", 6053, cards);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** The app's running threads of a class whose name ends so. */
    private static java.util.List<Thread> threads(String className) {
        java.util.List<Thread> out = new java.util.ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getClass().getName().endsWith(className)) out.add(t);
        return out;
    }

    /** A paid service's pool update (its stock at its price) reaches 服务消息, which the stock pool notices' notification opens. */
    @Test
    public void poolUpdateReachesServiceMessages() throws Exception {
        ActivityMain.isSubMessagePushService = false; // as in a new process: an earlier test's main screen was never destroyed
        com.torsalio.db.chat.ChatMessageDb.release();
        startFromLauncher(); // the start loads the stocks' names
        Store.User me = loginNewUser();
        backend.store.payOrders.put(backend.store.nextId(), new Object[]{me.id, 998.0, 1, "service 701", System.currentTimeMillis() / 1000});
        open(ActivityMain.class, null); // the main screen subscribes the user to its messages
        assertTrue("no service message kept", waitFor(() -> !com.torsalio.db.chat.ChatMessageDb.getInstance().getChatListByCategory(1).isEmpty()));
        com.torsalio.dao.NotificationDao notice = new com.torsalio.dao.NotificationDao();
        notice.setNotiType(49164); // the notification of a stock pool notice
        open(ActivityMain.class, new Intent(app, ActivityMain.class).putExtra("NOTI_DAO", notice));
        Intent in;
        do in = next(); while (in != null && !com.torsalio.ui.ActivityMessageServiceList.class.getName().equals(in.getComponent().getClassName()));
        android.app.Activity box = open(com.torsalio.ui.ActivityMessageServiceList.class, in);
        boolean shown = waitFor(() -> rowTexts(box).stream().anyMatch(t -> t.contains("专业版股票池发生调仓操作,以1688.00") && t.contains("贵州茅台(600519)")
                && t.contains("本次操作仓位10.0成"))); // The pool's position after the trade: all its money in its stocks
        assertTrue("服务消息: " + rowTexts(box), shown);
    }

    /** The chat store an older app left on the phone, of version 1 (its message table without chat_msgid, no
     *  chat list table), is upgraded as the user logs in, and the message centre opens. */
    @Test
    public void chatStoreOfVersionOneOpens() throws Exception {
        com.torsalio.db.chat.ChatMessageDb.release();
        Store.User me = backend.store.register("13700001110", "");
        java.io.File file = app.getDatabasePath("cache_" + me.id + ".db");
        file.getParentFile().mkdirs();
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE table_message (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, sessId LONG, obj_id INTEGER, chat_name TEXT,"
                + " chat_id INTEGER, chat_icon STRING, content_type INTEGER, content_json TEXT, time LONG, un_read_count INTEGER)");
        old.setVersion(1);
        old.close();
        login(me.account);
        ActivityMain main = mineTab(); // Mine's 消息
        tap(main, main.getSupportFragmentManager().findFragmentByTag(com.torsalio.ui.FragmentOpen.TAB_ITEM_NAME).getView().findViewById(R.id.title_to_msgbox_layout));
        ActivityMessageBox box = open(ActivityMessageBox.class, next());
        assertTrue(texts(box.getSupportFragmentManager().findFragmentByTag(FragmentMessage.TAB_ITEM_NAME).getView()).contains("消息"));
    }

    /** Another user's comment on the user's moment reaches the user (push) and shows among the interaction messages. */
    @Test
    public void commentOnMomentShowsInMessageCentre() throws Exception {
        ActivityMain.isSubMessagePushService = false; // as in a new process: an earlier test's main screen was never destroyed
        com.torsalio.db.chat.ChatMessageDb.release();
        open(ActivityMain.class, null);
        Store.User me = loginNewUser();
        Store.Post moment = new Store.Post();
        moment.id = backend.store.nextId();
        moment.userId = me.id;
        moment.content = "{\"publish_content\":\"券商板块要启动了\"}";
        moment.moment = true;
        moment.time = System.currentTimeMillis() / 1000;
        backend.store.posts.add(moment);
        Store.User other = backend.store.register("13800" + System.nanoTime() % 1000000, "x");
        boolean[] subscribed = {false}; // the user's phone subscribes to its pushes (70001) before anyone comments; nothing is sent
        assertTrue(waitFor(() -> { backend.push("dist.public.pubmessage", null, s -> { subscribed[0] |= s.userId == me.id; return false; }); return subscribed[0]; }));
        new java.net.URL("http://127.0.0.1:" + (Backend.DEFAULT_PORT + 1) + "/TaoShar/Comment?MessageID=" + moment.id
                + "&UserID=" + other.id + "&Content=" + java.net.URLEncoder.encode("同意", "UTF-8")).openStream().close(); // the other user's app
        assertTrue(waitFor(() -> !com.torsalio.db.chat.ChatMessageDb.getInstance().getChatListByCategory(3).isEmpty()));
        ActivityMessageTaoGuCircle box = open(ActivityMessageTaoGuCircle.class, null);
        assertTrue(waitFor(() -> rowTexts(box).contains(backend.store.nick(other.id) + "评论了我")));
    }

    /** An account's history (its page's 历史消息) shows each article with its title and its text. */
    @Test
    public void publicHistoryShowsArticleText() throws Exception {
        loginNewUser();
        Store.Post post = new Store.Post();
        synchronized (backend.store) {
            post.id = backend.store.nextId();
            post.userId = 90001;
            post.title = "本周策略";
            post.content = "关注银行股的估值修复";
            post.time = System.currentTimeMillis() / 1000;
            backend.store.posts.add(post);
        }
        ActivityPublicInfo info = open(ActivityPublicInfo.class, new Intent(app, ActivityPublicInfo.class).putExtra("BUNDLE_PUBLIC_ID", 90001)
                .putExtra("BUNDLE_PUBLIC_NAME", "王老师"));
        assertTrue(waitFor(() -> info.findViewById(R.id.btn_attention).isEnabled()));
        drainStarted();
        tap(info, R.id.layout_history);
        ActivityPublicHistoryMessage history = open(ActivityPublicHistoryMessage.class, next());
        assertTrue(waitFor(() -> rowTexts(history).contains("本周策略")));
        assertTrue("rows: " + rowTexts(history), rowTexts(history).contains("关注银行股的估值修复"));
    }

    /** The group chat's position diagnosis: a row added after a delete keeps its own entry, so 提交 hands back each row left. */
    @Test
    public void positionDiagnosisRowAddedAfterADeleteIsSubmitted() throws Exception {
        loginNewUser();
        com.torsalio.ui.ActivityPositionDiagnosis a = open(com.torsalio.ui.ActivityPositionDiagnosis.class,
                new Intent(app, com.torsalio.ui.ActivityPositionDiagnosis.class));
        android.view.View add = a.findViewById(R.id.activity_position_diagnosis_add_item);
        android.widget.LinearLayout rows = a.findViewById(R.id.activity_position_diagnosis_ll);
        add.performClick();
        add.performClick();
        rows.getChildAt(1).findViewById(R.id.item_position_diagnosis_delete).performClick();
        add.performClick();
        rows.getChildAt(1).findViewById(R.id.item_position_diagnosis_delete).performClick();
        ((EditText) a.findViewById(R.id.activity_position_diagnosis_total_price)).setText("10");
        a.findViewById(R.id.activity_position_diagnosis_submit).performClick();
        assertEquals(2, ((java.util.List<?>) shadowOf(a).getResultIntent()
                .getSerializableExtra(com.torsalio.ui.ActivityPositionDiagnosis.ACTIVITY_POSITION_DIAGNOSIS_LIST)).size());
    }

    /** A text sent in the chat with one's service (ActivityChatIA) reaches the server as the user's own. */
    @Test
    public void serviceChatTextIsSentAsTheUser() throws Exception {
        Store.User me = loginNewUser();
        me.serviceId = 90001;
        open(ActivityMain.class, null);
        assertTrue(waitFor(() -> App.getApp().getUserHelper().getUserInfoDao().getServiceInfo() != null));
        long sess = com.torsalio.utils.AppCommonUtils.getEncodedUserId(90001, 4);
        com.torsalio.ui.ActivityChatIA chat = open(com.torsalio.ui.ActivityChatIA.class, new Intent(app, com.torsalio.ui.ActivityChatIA.class)
                .putExtra("BUNDLE_PUBLISH_ID", 90001).putExtra("BUNDLE_TO_CHAT_TYPE", 207).putExtra("BUNDLE_SESS_ID", sess).putExtra("BUNDLE_OBJ_NICK", "王老师"));
        ((EditText) chat.findViewById(R.id.editext)).setText("请问仓位");
        tap(chat, R.id.quiz_btn);
        assertTrue(waitFor(() -> backend.store.room(sess).stream().anyMatch(p -> p.content.equals("请问仓位"))));
        assertTrue(backend.store.room(sess).stream().allMatch(p -> p.userId == me.id));
    }

    /** In ActivityChatMB a text sent shows in its own row. */
    @Test
    public void chatMbSentTextShows() throws Exception {
        loginNewUser();
        com.torsalio.ui.ActivityChatMB chat = open(com.torsalio.ui.ActivityChatMB.class, new Intent(app, com.torsalio.ui.ActivityChatMB.class)
                .putExtra("BUNDLE_SERVICEID", 90001).putExtra("BUNDLE_OBJ_NICK", "客服"));
        ((EditText) chat.findViewById(R.id.editext)).setText("开户咨询");
        tap(chat, R.id.quiz_btn);
        android.widget.BaseAdapter rows = org.robolectric.util.ReflectionHelpers.getField(chat, "adapter");
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.pull_view)).getRefreshableView();
        assertEquals("开户咨询", ((TextView) rows.getView(rows.getCount() - 1, null, list).findViewById(R.id.content_me)).getText().toString());
    }

    /** In 我的群组 a group known from the IM conversations opens that group's chat. */
    @Test
    public void myGroupsImGroupOpensItsChat() throws Exception {
        open(ActivityMain.class, null);
        ActivityMain.tabHost.setCurrentTab(0);
        Store.User me = loginNewUser();
        assertTrue(waitFor(() -> String.valueOf(me.id).equals(App.getApp().getUserHelper().getUserInfoDao().getTIMuserID())));
        open(ActivityGroupChatTIM.class, new Intent(app, ActivityGroupChatTIM.class).putExtra("identify", "1002").putExtra("type", TIMConversationType.Group));
        ActivityGroupMyList mine = open(ActivityGroupMyList.class, null);
        java.util.List<com.torsalio.dao.GroupDao> groups = org.robolectric.util.ReflectionHelpers.getField(mine, "dataList");
        assertTrue(waitFor(() -> groups.stream().anyMatch(g -> "1002".equals(g.getPeer()))));
        int at = 0;
        while (!"1002".equals(groups.get(at).getPeer())) at++;
        drainStarted();
        ((PullToRefreshListView) mine.findViewById(R.id.pull_view)).getRefreshableView().performItemClick(null, at + 1, at + 1); // after the list's header
        Intent chat = next();
        assertEquals(ActivityGroupChat.class.getName(), chat.getComponent().getClassName());
        assertEquals(1002, chat.getIntExtra("BUNDLE_PUBLISH_ID", 0));
        assertEquals(1002L, chat.getLongExtra("BUNDLE_SESS_ID", 0));
    }
}

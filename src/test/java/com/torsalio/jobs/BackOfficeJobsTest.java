package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.AppRunner;
import com.torsalio.app.App;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityBackstageManager;
import com.torsalio.ui.ActivityCustomerListAdd;
import com.torsalio.ui.ActivityGroupChat;
import com.torsalio.ui.ActivityMBMyPlan;
import com.torsalio.ui.ActivityMBMyQuestionsAndAnswers;
import com.torsalio.ui.ActivityMain;
import com.torsalio.ui.ActivityManagedBack;
import com.torsalio.ui.ActivityManagedBackAccount;
import com.torsalio.ui.ActivityManagerBackGroupChat;
import com.torsalio.ui.ActivityManagerOrder;
import com.torsalio.ui.ActivityMoreSetting;
import com.torsalio.ui.FragmentManagedBackMsg;
import com.torsalio.ui.FragmentMBAnswerNot;
import com.torsalio.ui.FragmentMBAnswered;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.AudioRecorderPlayer;
import com.torsalio.utils.IdEncoder;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.Backend;
import backend.Store;
import esbstub.EsbWire;
import esbstub.EsbWire.FieldSet;

/** The adviser's back office, answering questions, customers. */
public class BackOfficeJobsTest extends AppRunner {
    /** A user's question to an adviser, as the ask screen leaves it in the backend. */
    private Store.Post question(String text) {
        Store.Post q = new Store.Post();
        q.id = backend.store.nextId();
        q.userId = backend.store.user(90003).id;
        q.parent = -2;
        q.toUser = 90001;
        q.content = text;
        q.time = System.currentTimeMillis() / 1000;
        backend.store.posts.add(q);
        return q;
    }

    /** The back office home opens with its questions tab listing the users' questions. */
    @Test
    public void backOfficeListsQuestions() throws Exception {
        loginNewUser();
        question("白酒板块还能持有吗");
        ActivityBackstageManager a = open(ActivityBackstageManager.class, null);
        assertTrue(texts(a).contains("管理后台"));
        assertTrue(waitFor(() -> rowTexts(a.getWindow().getDecorView()).contains("白酒板块还能持有吗")));
    }

    /** The back office home's 私信 tab turns its pager to the private-letter page. */
    @Test
    public void backOfficePrivateTabShowsItsPage() throws Exception {
        loginNewUser();
        ActivityBackstageManager a = open(ActivityBackstageManager.class, null);
        a.findViewById(R.id.nav_private).performClick();
        idle(400);
        assertEquals(2, ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** The back office home shows the text of a question about a stock the phone has no table for yet, also in a
     *  row the list takes back from another question. */
    @Test
    public void backOfficeShowsStockQuestionWithoutTable() throws Exception {
        loginNewUser();
        String text = "券商能追吗" + backend.store.nextId();
        question("白酒板块还能持有吗");
        Store.Post q = question(text);
        q.type = 600000; // about 浦发银行, as the ask form sends it
        q.market = 65537;
        ActivityBackstageManager a = open(ActivityBackstageManager.class, null);
        ListView list = null;
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof com.torsalio.ui.FragmentBackstageQuestion) list = ((PullToRefreshListView) f.getView().findViewById(R.id.pull_view)).getRefreshableView();
        ListView rows = list;
        assertTrue(waitFor(() -> rowTexts(rows).contains("白酒板块还能持有吗")));
        android.widget.ListAdapter adapter = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter(); // newest first
        assertTrue(texts(adapter.getView(0, adapter.getView(1, null, rows), rows)).contains(text));
    }

    /** The back office's 消息 tab shows its title bar's right button, which opens the customer list. */
    @Test
    public void msgTabOpensCustomerList() throws Exception {
        loginNewUser();
        ActivityManagedBack office = open(ActivityManagedBack.class, null);
        android.widget.TabHost tabs = (android.widget.TabHost) office.findViewById(R.id.tabHost);
        tabs.setCurrentTab(1); // a device's TabHost selects the first tab as it is added; Robolectric's does not
        tabs.setCurrentTab(2);
        idle(300);
        android.view.View msg = null;
        for (android.support.v4.app.Fragment f : office.getSupportFragmentManager().getFragments())
            if (f instanceof FragmentManagedBackMsg) msg = f.getView();
        layOut(office);
        android.view.View customers = msg.findViewById(R.id.right_btn_layout);
        assertTrue(customers.isShown() && customers.getHeight() >= 40 * office.getResources().getDisplayMetrics().density);
        customers.performClick();
        assertEquals(ActivityCustomerListAdd.class.getName(), next().getComponent().getClassName());
    }

    /** An adviser who logs in (the service bound by the start screen) sees a customer's letters as a session in 消息;
     *  a finger on it opens his chat with both letters, and a reply sent there reaches him and stays in his chat. */
    @Test
    public void adviserSeesACustomersSession() throws Exception {
        Store.User customer = backend.store.register("13700001253", "");
        View msg = lettersTab(customer, 1, "仓位该减吗");
        assertTrue("消息: " + rowTexts(msg), rowTexts(msg).contains("仓位该减吗"));
        long me = AppCommonUtils.getSaveFileServiceId();
        long session = letter(customer.id, me, 1, "还要补仓吗"); // a second letter updates the session the first made
        assertTrue("消息: " + rowTexts(msg), waitFor(() -> rowTexts(msg).contains("还要补仓吗")));
        ActivityManagerBackGroupChat chat = chatOf(msg);
        assertTrue("chat: " + rowTexts(chat), waitFor(() -> rowTexts(chat).containsAll(java.util.Arrays.asList("仓位该减吗", "还要补仓吗"))));
        send(chat, "先减三成");
        assertTrue(waitFor(() -> backend.store.room(session).stream().anyMatch(p -> p.userId == me && "先减三成".equals(p.content))));
        ActivityManagerBackGroupChat again = chatOf(msg); // his row again: the reply is kept in his chat
        assertTrue("chat: " + rowTexts(again), waitFor(() -> rowTexts(again).containsAll(java.util.Arrays.asList("仓位该减吗", "先减三成"))));
    }

    /** A new adviser, from the launcher, gets a customer's letter of a kind (4000903 as the chat sends it: 1 text,
     *  4 voice); returns his 消息 (Mine → 我管理的) once it lists the customer. */
    private View lettersTab(Store.User customer, int kind, String content) throws Exception {
        ActivityMain.isSubMessagePushService = false; // as in a new process: an earlier test's main screen was never destroyed
        com.torsalio.db.chat.ChatMessageDb.release();
        startFromLauncher();
        Store.User me = loginNewUser();
        me.serviceId = me.id;
        ActivityMain main = mineTab(); // the start screen binds the user's service and subscribes its pushes
        boolean[] subscribed = {false};
        assertTrue(waitFor(() -> { backend.push("dist.public.pubmessage", null, s -> { subscribed[0] |= s.userId == me.id; return false; });
            return subscribed[0] && AppCommonUtils.getSaveFileServiceId() == me.id; }));
        letter(customer.id, me.id, kind, content);
        return messages(main, customer.nick);
    }

    /** A finger on Mine's 我管理的 opens the back office: its 消息, once it lists the customer of this nick. */
    private View messages(ActivityMain main, String nick) throws Exception {
        drainStarted();
        layOut(main);
        fingerTap(main.findViewById(R.id.ll_manager)); // Mine → 我管理的
        ActivityManagedBack office = open(ActivityManagedBack.class, next());
        android.widget.TabHost tabs = (android.widget.TabHost) office.findViewById(R.id.tabHost);
        tabs.setCurrentTab(1); // a device's TabHost selects the first tab as it is added; Robolectric's does not
        tabs.setCurrentTab(2);
        idle(300);
        View[] msg = new View[1];
        for (android.support.v4.app.Fragment f : office.getSupportFragmentManager().getFragments())
            if (f instanceof FragmentManagedBackMsg) msg[0] = f.getView().findViewById(R.id.list_view_ia);
        assertTrue("消息: " + rowTexts(msg[0]), waitFor(() -> rowTexts(msg[0]).contains(nick)));
        return msg[0];
    }

    /** A customer's letter to a service, as the customer's app sends it from 客服咨询: in the session of the two (getEncodedUserId(service, 4)
     *  of his app), 4000903 its kind as the chat sends it (1 text, 4 voice); returns the session. */
    private static long letter(long from, long service, int kind, String content) throws Exception {
        return letter(from, IdEncoder.encodeWithUser(service, 4, (int) from), 1, kind, content);
    }

    /** A letter in a session as the sender's app sends it (ActivityGroupChat): 4000902 the session's kind (1 of two, 2 a group's). */
    private static long letter(long from, long session, int sessType, int kind, String content) throws Exception {
        try (java.net.Socket customersApp = new java.net.Socket("127.0.0.1", Backend.DEFAULT_PORT)) {
            java.io.DataOutputStream out = new java.io.DataOutputStream(customersApp.getOutputStream());
            EsbWire.writeFrame(out, "dist.public.chat".getBytes("UTF-8"));
            FieldSet letter = new FieldSet().with(55, (int) from, 4000901, session, 4000902, sessType, 4000903, kind, 4000904, content);
            letter.templateId = 40009;
            EsbWire.writeFrame(out, EsbWire.encode(letter));
            EsbWire.readFrame(new java.io.DataInputStream(customersApp.getInputStream()));
        }
        return session;
    }

    /** A customer types a letter by finger in Mine → 客服咨询 (his session with the customer service the backend names,
     *  90001); the adviser who runs that service finds it in his 消息 and chat, and his reply, sent there by finger, shows in the
     *  customer's 客服咨询. Each logs in on this phone in turn (startAs). */
    @Test
    public void customerServiceLettersGoBothWays() throws Exception {
        Store.User customer = backend.store.register("13700001257", ""), adviser = backend.store.register("13700001258", "");
        adviser.serviceId = 90001; // the customer service 829 names (CustomerSID)
        startFromLauncher();
        lettersGoBothWays(customer, adviser, this::customerService, customer.nick, "开户后怎么转账", "银证转账即可");
    }

    /** A letter a member sends in a group reaches another member's open app under that group: the adviser's 消息 lists it
     *  with the group's name, and a finger on its row opens that group's chat, showing it. */
    @Test
    public void groupLetterKeptUnderItsGroup() throws Exception {
        Store.User member = backend.store.register("13700001330", ""), adviser = backend.store.register("13700001331", "");
        adviser.serviceId = adviser.id; // his own service: the back office's 消息 is an adviser's; in group 1002, as the other tests write in 1001
        synchronized (backend.store) {
            for (Store.User u : new Store.User[]{member, adviser}) backend.store.joined.computeIfAbsent(u.id, k -> new java.util.LinkedHashSet<>()).add(1002L);
        }
        startFromLauncher();
        ActivityMain main = startAs(adviser, adviser.id);
        letter(member.id, 1002, 2, 1, "今天还加仓吗");
        View msg = messages(main, "李老师策略群");
        assertTrue("消息: " + rowTexts(msg), rowTexts(msg).contains("今天还加仓吗"));
        ActivityManagerBackGroupChat chat = chatOf(msg);
        assertEquals(1002, chat.getIntent().getIntExtra("BUNDLE_PUBLISH_ID", 0));
        assertTrue("chat: " + texts(chat), waitFor(() -> texts(chat).containsAll(java.util.Arrays.asList("李老师策略群", "今天还加仓吗"))));
    }

    /** A paying customer types a letter by finger in his service's 互动 → 普通聊天 (his session of two with the service,
     *  getEncodedUserId(service, 5)); the adviser who runs the service finds it in his 消息 under the customer's nick and the service,
     *  and his reply, sent there by finger, shows in that 普通聊天. */
    @Test
    public void serviceChatLettersGoBothWays() throws Exception {
        Store.User customer = backend.store.register("13700001310", ""), adviser = backend.store.register("13700001311", "");
        adviser.serviceId = 90001; // the adviser of service 701 runs it
        backend.store.payOrders.put(backend.store.nextId(), new Object[]{customer.id, 998.0, 1, "service 701", System.currentTimeMillis() / 1000});
        startFromLauncher();
        lettersGoBothWays(customer, adviser, this::serviceChat, customer.nick + "-王老师的工作室", "这只股还拿吗", "继续持有"); // 投顾消息: the publisher, then the service's room
    }

    /** The customer (startAs) types a letter by finger in the chat that the opener opens; the adviser of 90001 (startAs) finds it in his
     *  消息 under the row's name, opens that row by finger and replies by finger; the reply is kept in the session and the customer's
     *  chat, opened again, shows both. */
    private void lettersGoBothWays(Store.User customer, Store.User adviser, ChatOpener opener, String row, String ask, String reply) throws Exception {
        ActivityGroupChat chat = opener.open(startAs(customer, 0));
        send(chat, ask);
        long session = chat.getIntent().getLongExtra("BUNDLE_SESS_ID", 0);
        assertTrue(waitFor(() -> backend.store.room(session).stream().anyMatch(p -> ask.equals(p.content))));
        View msg = messages(startAs(adviser, 90001), row);
        assertTrue("消息: " + rowTexts(msg), waitFor(() -> rowTexts(msg).contains(ask)));
        layOut((android.app.Activity) msg.getContext());
        for (int i = 0; i < ((ListView) msg).getChildCount(); i++)
            if (texts(((ListView) msg).getChildAt(i)).contains(row)) fingerTap(((ListView) msg).getChildAt(i));
        ActivityManagerBackGroupChat office = open(ActivityManagerBackGroupChat.class, next());
        assertTrue("chat: " + rowTexts(office), waitFor(() -> rowTexts(office).contains(ask)));
        send(office, reply);
        assertTrue("reply not in the session", waitFor(() -> backend.store.room(session).stream().anyMatch(p -> p.userId == 90001 && reply.equals(p.content))));
        ActivityGroupChat again = opener.open(startAs(customer, 0));
        assertTrue("chat again: " + rowTexts(again), waitFor(() -> rowTexts(again).containsAll(java.util.Arrays.asList(ask, reply))));
    }

    private interface ChatOpener {
        ActivityGroupChat open(ActivityMain main) throws Exception;
    }

    /** On the service home's 互动 tab (AppRunner.hudongTab) a finger on 普通聊天 opens that chat. */
    private ActivityGroupChat serviceChat(ActivityMain main) throws Exception {
        com.torsalio.ui.investservice.HudongFragment hudong = hudongTab(main);
        View chat = hudong.getView().findViewById(R.id.activity_invest_chat);
        drainStarted();
        assertFingerSize(hudong.getActivity(), chat);
        fingerTap(chat);
        return open(ActivityGroupChat.class, next());
    }

    /** Logs in as the user (the one logged in before logs out by finger, 设置 → 退出登录); the main screen binds his service (0 none) and
     *  subscribes his pushes with it. Returns the main screen on Mine once they are and the letters kept for him and his service are in his app. */
    private ActivityMain startAs(Store.User u, long service) throws Exception {
        if (App.getApp().getUserHelper().getUserInfoDao().getUserId() > 0) logOut();
        else { // as in a new process: an earlier test's main screen and chat store live on
            ActivityMain.isSubMessagePushService = false;
            com.torsalio.db.chat.ChatMessageDb.release();
        }
        login(u.account);
        ActivityMain main = mineTab(); // the start screen binds the user's service
        assertTrue(waitFor(() -> AppCommonUtils.getSaveFileServiceId() == service));
        boolean[] subscribed = {false};
        assertTrue(waitFor(() -> { backend.push("dist.public.pubmessage", null, s -> { subscribed[0] |= s.userId == u.id; return false; });
            return subscribed[0]; }));
        java.util.function.BooleanSupplier taken = () -> backend.store.unconfirmed.getOrDefault(u.id, new java.util.ArrayList<>()).isEmpty()
                && backend.store.unconfirmed.getOrDefault(service, new java.util.ArrayList<>()).isEmpty(); // his app wrote them (70005 follows)
        assertTrue("letters not taken: " + backend.store.unconfirmed.get(u.id) + " / " + backend.store.unconfirmed.get(service), waitFor(taken));
        return main;
    }

    /** The one logged in logs out by finger: 设置 → 退出登录. */
    private void logOut() throws Exception {
        ActivityMoreSetting settings = open(ActivityMoreSetting.class, null);
        layOut(settings);
        fingerTap(settings.findViewById(R.id.out_login_layout));
        assertTrue(waitFor(settings::isFinishing));
    }

    /** A customer logs out by finger and another logs in, with no new start; Mine → 客服咨询, by finger,
     *  opens his chat with the customer service the start asked for (90001). */
    @Test
    public void customerServiceAfterAnotherLogin() throws Exception {
        Store.User other = backend.store.register("13700001401", "");
        startFromLauncher();
        ActivityMain main = startAs(backend.store.register("13700001400", ""), 0);
        assertTrue(waitFor(() -> App.getApp().getUserHelper().getUserInfoDao().getCustomerId() == 90001)); // the start asked for it
        logOut();
        login(other.account);
        ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_MINE); // back on the same main screen, a finger on Mine
        idle(300);
        assertEquals(90001, customerService(main).getIntent().getIntExtra("BUNDLE_PUBLISH_ID", 0));
    }

    /** A customer asks in 客服咨询 by finger and reads the service's answer, then logs out by finger; the service
     *  writes to him while he is out, and when he logs in again, with no new start, his 客服咨询 shows the question, the answer and
     *  that letter. */
    @Test
    public void customerServiceKeptAcrossLogout() throws Exception {
        Store.User customer = backend.store.register("13700001410", "");
        startFromLauncher();
        ActivityMain main = startAs(customer, 0);
        ActivityGroupChat chat = customerService(main);
        send(chat, "销户要带什么");
        long session = chat.getIntent().getLongExtra("BUNDLE_SESS_ID", 0);
        assertTrue(waitFor(() -> backend.store.room(session).stream().anyMatch(p -> "销户要带什么".equals(p.content))));
        letter(90001, session, 1, 1, "带上身份证");
        assertTrue("chat: " + rowTexts(chat), waitFor(() -> rowTexts(chat).contains("带上身份证")));
        logOut();
        letter(90001, session, 1, 1, "周六也能办");
        login(customer.account);
        ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_MINE); // back on the same main screen, a finger on Mine
        idle(300);
        ActivityGroupChat again = customerService(main);
        assertTrue("chat again: " + rowTexts(again), waitFor(() -> rowTexts(again).containsAll(java.util.Arrays.asList("销户要带什么", "带上身份证", "周六也能办"))));
    }

    /** An adviser who logs in finds the customer's 客服咨询 letters kept for his service (90001) in
     *  我管理的 → 消息 with no new start, and a letter the customer sends while the adviser's app is open shows there too. */
    @Test
    public void adviserGetsHisServicesLetters() throws Exception {
        Store.User customer = backend.store.register("13700001300", ""), adviser = backend.store.register("13700001301", "");
        adviser.serviceId = 90001; // the customer service 829 names (CustomerSID)
        startFromLauncher();
        letter(customer.id, 90001, 1, "开户要带什么");
        letter(customer.id, 90001, 1, "几点能办");
        View msg = messages(startAs(adviser, 90001), customer.nick);
        assertTrue("消息: " + rowTexts(msg), waitFor(() -> rowTexts(msg).contains("几点能办")));
        letter(customer.id, 90001, 1, "我到营业部了");
        assertTrue("消息: " + rowTexts(msg), waitFor(() -> rowTexts(msg).contains("我到营业部了")));
    }

    /** The adviser of 90001 opens 消息 → 客户列表 → a paying customer by finger; 发送 with a blank field is
     *  refused, and his reply by finger reaches her 客服咨询, while his 消息 keeps her row under her name. */
    @Test
    public void customerListReplyReachesHer() throws Exception {
        Store.User customer = backend.store.register("13700001259", ""), adviser = backend.store.register("13700001260", "");
        adviser.serviceId = 90001;
        synchronized (backend.store) { // paid by code, as the stand-in's payments stay unpaid
            backend.store.payOrders.put(backend.store.nextId(), new Object[]{customer.id, 998.0, 1, "service 701", System.currentTimeMillis() / 1000});
        }
        startFromLauncher();
        letter(customer.id, 90001, 1, "中签了怎么缴款");
        ActivityMain main = startAs(adviser, 90001);
        View bar = messages(main, customer.nick);
        while (bar.findViewById(R.id.right_btn_layout) == null) bar = (View) bar.getParent();
        fingerTap(bar.findViewById(R.id.right_btn_layout)); // 客户列表
        ActivityCustomerListAdd list = open(ActivityCustomerListAdd.class, next());
        ListView groups = list.findViewById(R.id.activity_customer_list_expandablelistview);
        assertTrue(waitFor(() -> texts(list).contains("王老师金股池")));
        fingerTap(SearchJobsTest.row(list, groups, "王老师金股池"));
        assertTrue(waitFor(() -> texts(groups).contains(customer.nick)));
        fingerTap(SearchJobsTest.row(list, groups, customer.nick));
        ActivityGroupChat chat = open(ActivityGroupChat.class, next());
        send(chat, " ");
        assertTrue(waitFor(() -> "内容不能为空".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        send(chat, "中一签要缴款约五千元");
        long session = chat.getIntent().getLongExtra("BUNDLE_SESS_ID", 0);
        assertTrue(waitFor(() -> backend.store.room(session).stream().filter(p -> p.userId == adviser.id).count() == 1));
        ActivityGroupChat hers = customerService(startAs(customer, 0));
        assertTrue("chat: " + rowTexts(hers), waitFor(() -> rowTexts(hers).contains("中一签要缴款约五千元")));
        View msg = messages(startAs(adviser, 90001), customer.nick);
        assertTrue("消息: " + rowTexts(msg), rowTexts(msg).contains("中一签要缴款约五千元") && !rowTexts(msg).contains(adviser.nick));
    }

    /** Types the text into a chat's (or answer's) field and sends it by a finger on 发送. */
    private void send(android.app.Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.editext)).setText(text);
        layOut(chat);
        fingerTap(chat.findViewById(R.id.quiz_btn));
    }

    /** A finger on Mine's 客服咨询 (the page scrolled to it) opens its chat. */
    private ActivityGroupChat customerService(ActivityMain main) throws InterruptedException {
        assertTrue("未找到客服: customerId 0", waitFor(() -> App.getApp().getUserHelper().getUserInfoDao().getCustomerId() > 0));
        drainStarted();
        layOut(main);
        View consult = main.findViewById(R.id.rl_go_gm);
        ((android.widget.ScrollView) main.findViewById(R.id.parent_scroll_view)).scrollTo(0, consult.getTop()); // the page scrolled to it
        layOut(main);
        fingerTap(consult);
        return open(ActivityGroupChat.class, next());
    }

    /** A finger on 消息's first session row opens its chat. */
    private ActivityManagerBackGroupChat chatOf(View sessions) throws InterruptedException {
        layOut((android.app.Activity) sessions.getContext());
        fingerTap(((ListView) sessions).getChildAt(0));
        return open(ActivityManagerBackGroupChat.class, next());
    }

    /** A customer's voice letter opens (his 消息 row, by finger) as a voice row, and a finger on it plays it, fetched
     *  from the file service; so does a finger on the adviser's own voice, recorded by a finger on 按住说话. */
    @Test
    public void adviserPlaysVoiceLetters() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0)); // every clip lasts 3 s
        new java.io.File(AppCommonUtils.getExternalFilesPath(app)).mkdirs(); // the app's files folder, as a device has it
        backend.store.files.put("/v1254.amr", new byte[]{1, 2, 3}); // the customer's clip, as his app uploads it
        View msg = lettersTab(backend.store.register("13700001254", ""), 4, "{\"path\":\"/v1254.amr\",\"time\":3,\"fileSize\":3}");
        ActivityManagerBackGroupChat chat = chatOf(msg);
        ListView rows = ((PullToRefreshListView) chat.findViewById(R.id.pull_view)).getRefreshableView();
        assertTrue("rows: " + rowTexts(rows), waitFor(() -> rowTexts(rows).contains("3\"")));
        playedByFinger(chat, rows, R.id.layout_recorder_he, "/v1254.amr");
        layOut(chat);
        fingerTap(chat.findViewById(R.id.iv_switch));
        idle(100);
        layOut(chat);
        fingerTap(chat.findViewById(R.id.recordButton)); // held and let go: a clip of 3 s
        assertTrue(waitFor(() -> rowTexts(rows).stream().filter("3\""::equals).count() == 2));
        playedByFinger(chat, rows, R.id.layout_recorder_me, AudioRecorderPlayer.getInstance().getCurrentFileName());
    }

    /** A finger on the shown voice bubble of the chat's rows plays its clip: the player runs that file. */
    private void playedByFinger(android.app.Activity chat, ListView rows, int bubble, String clip) throws InterruptedException {
        layOut(chat);
        View shown = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View b = rows.getChildAt(i).findViewById(bubble);
            if (b != null && b.isShown()) shown = b;
        }
        fingerTap(shown);
        android.media.MediaPlayer player = AudioRecorderPlayer.getInstance().getPlayer();
        assertTrue(clip + " not played", waitFor(() -> player.isPlaying() && shadowOf(player).getDataSource()
                .equals(org.robolectric.shadows.util.DataSource.toDataSource(AppCommonUtils.getExternalFilesPath(app) + clip))));
    }

    /** A customer's picture letter (as his app writes it) shows in the adviser's chat at its size; his reply by
     *  finger is a row of his own, without the customer's nick (also in a row the list recycles), well under a screen high, in a
     *  list that takes the screen above the input. */
    @Test
    public void adviserSeesAPictureAndReplies() throws Exception {
        com.torsalio.dao.ImageDao picture = new com.torsalio.dao.ImageDao();
        picture.setPicturePath("/tgw_web_img/chat_img/p1255.jpg");
        picture.setPictureWidth(600);
        picture.setPictureHeight(800);
        backend.store.files.put(picture.getPicturePath(), java.util.Base64.getDecoder().decode( // his upload, a 1x1 PNG
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        Store.User customer = backend.store.register("13700001255", "");
        View msg = lettersTab(customer, 2, com.torsalio.utils.JsonUtils.imageToJson(picture));
        ActivityManagerBackGroupChat chat = chatOf(msg);
        ListView rows = ((PullToRefreshListView) chat.findViewById(R.id.pull_view)).getRefreshableView();
        int[] his = {-1};
        boolean shown = waitFor(() -> {
            layOut(chat);
            for (int i = 0; i < rows.getChildCount(); i++) {
                View image = rows.getChildAt(i).findViewById(R.id.he_image_view);
                if (image != null && image.isShown() && image.getWidth() > 0 && image.getHeight() > 0) his[0] = rows.getFirstVisiblePosition() + i;
            }
            return his[0] >= 0;
        });
        View image = rows;
        for (int i = 0; i < rows.getChildCount(); i++)
            if (rows.getChildAt(i).findViewById(R.id.he_image_view) != null) image = rows.getChildAt(i).findViewById(R.id.he_image_view);
        assertTrue("his picture: " + image.getWidth() + "x" + image.getHeight() + (image.isShown() ? "" : ", not shown"), shown);
        send(chat, "图已收到");
        assertTrue("rows: " + rowTexts(rows), waitFor(() -> rowTexts(rows).contains("图已收到")));
        layOut(chat);
        View mine = null;
        for (int i = 0; i < rows.getChildCount(); i++)
            if (texts(rows.getChildAt(i)).contains("图已收到")) mine = rows.getChildAt(i);
        int list = chat.findViewById(R.id.pull_view).getHeight();
        assertTrue("list " + list + " px, my row " + mine.getHeight() + " px",
                list >= 1920 / 2 && mine.getHeight() < 1920 / 4);
        assertFalse("mine: " + texts(mine), texts(mine).contains(customer.nick));
        int at = rows.getPositionForView(mine);
        View recycled = rows.getAdapter().getView(at, rows.getAdapter().getView(his[0], null, rows), rows); // as the list reuses his row
        assertFalse("mine, in his recycled row: " + texts(recycled), texts(recycled).contains(customer.nick));
    }

    /** The adviser picks a question and answers it; the answer reaches the backend under it. */
    @Test
    public void adviserAnswersAQuestion() throws Exception {
        startFromLauncher(); // The downloaded security tables name the stock
        Store.User adviser = loginNewUser();
        for (int i = 1; i <= 12; i++) question("第" + i + "问"); // more than the screen holds
        Store.Post q = stockQuestion(90001, "新能源回调到位了吗"); // About a stock
        ActivityBackstageManager a = open(ActivityBackstageManager.class, null);
        android.view.View tab = a.findViewById(R.id.pull_view);
        while (tab.findViewById(R.id.quiz_btn) == null) tab = (android.view.View) tab.getParent();
        ListView list = ((PullToRefreshListView) tab.findViewById(R.id.pull_view)).getRefreshableView();
        assertTrue(waitFor(() -> rowTexts(list).contains("#浦发银行600000#新能源回调到位了吗")));
        assertFingerSize(a, tab.findViewById(R.id.editext)); // Empty, a finger wide, saying what it takes
        assertEquals(a.getString(R.string.contetn_isnull), String.valueOf(((EditText) tab.findViewById(R.id.editext)).getHint()));
        fingerTap(SearchJobsTest.row(a, list, "#浦发银行600000#新能源回调到位了吗")); // A finger on its row picks it
        EditText field = tab.findViewById(R.id.editext);
        assertTrue("not picked", waitFor(() -> String.valueOf(field.getHint()).equals("回答" + backend.store.nick(q.userId))));
        field.setText("还需等待量能确认");
        assertFingerSize(a, tab.findViewById(R.id.quiz_btn)); // 发送 stays on screen under a long list
        fingerTap(tab.findViewById(R.id.quiz_btn));
        assertTrue(waitFor(() -> backend.store.posts.stream().anyMatch(p -> p.parent == q.id && p.content.contains("还需等待量能确认"))));
    }

    /** A question picked, then the list pulled down with a newer question on top: its answer takes that question off the list, not another. */
    @Test
    public void answeredQuestionLeavesTheListAfterARefresh() throws Exception {
        loginNewUser();
        question("白酒板块还能持有吗");
        Store.Post q = question("银行股分红如何");
        question("光伏见底了吗");
        ActivityBackstageManager a = open(ActivityBackstageManager.class, null);
        View tab = a.findViewById(R.id.pull_view);
        while (tab.findViewById(R.id.quiz_btn) == null) tab = (View) tab.getParent();
        PullToRefreshListView pull = tab.findViewById(R.id.pull_view);
        ListView list = pull.getRefreshableView();
        assertTrue(waitFor(() -> rowTexts(list).contains("银行股分红如何")));
        fingerTap(SearchJobsTest.row(a, list, "银行股分红如何"));
        EditText field = tab.findViewById(R.id.editext);
        assertTrue("not picked", waitFor(() -> String.valueOf(field.getHint()).equals("回答" + backend.store.nick(q.userId))));
        question("券商能追吗"); // asked meanwhile: on top after the pull-down
        pull.setRefreshing();
        assertTrue(waitFor(() -> rowTexts(list).contains("券商能追吗")));
        field.setText("分红稳定");
        fingerTap(tab.findViewById(R.id.quiz_btn));
        assertTrue(waitFor(() -> !rowTexts(list).contains("银行股分红如何")));
        assertTrue(rowTexts(list).toString(), rowTexts(list).containsAll(java.util.Arrays.asList("券商能追吗", "光伏见底了吗", "白酒板块还能持有吗")));
    }

    /** The back office (Mine → 我管理的) of an adviser counts the questions asked of the adviser's service, and its
     *  Q&A lists them, the unanswered under 未答 and the answered under 已答, not another adviser's. */
    @Test
    public void backOfficeKeepsToTheAdvisersQuestions() throws Exception {
        Store.User me = loginNewUser();
        me.serviceId = me.id; // a service of its own, asked by this test only; 光伏见底了吗 goes to 90001
        Store.Post open = question("白酒板块还能持有吗"), answered = question("银行股分红如何"), answer = new Store.Post();
        question("光伏见底了吗");
        open.toUser = answered.toUser = me.id;
        answer.id = backend.store.nextId();
        answer.parent = answered.id;
        answer.userId = me.id;
        answer.content = "{\"type\":1,\"content\":\"分红稳定\"}"; // a text answer, as the answer form writes it
        backend.store.posts.add(answer);
        ActivityMain main = mineTab(); // the start screen binds the user's service
        assertTrue(waitFor(() -> AppCommonUtils.getSaveFileServiceId() == me.id));
        tap(main, R.id.ll_manager);
        ActivityManagedBack office = open(ActivityManagedBack.class, next());
        android.widget.TabHost tabs = (android.widget.TabHost) office.findViewById(R.id.tabHost);
        tabs.setCurrentTab(1); // a device's TabHost selects the first tab as it is added; Robolectric's does not
        tabs.setCurrentTab(3); // 我的: its counters
        assertTrue(waitFor(() -> "2".equals(((TextView) office.findViewById(R.id.tv_question_count)).getText().toString())));
        tabs.setCurrentTab(0); // 管理: the questions waiting for an answer
        assertTrue(waitFor(() -> "1".equals(((TextView) office.findViewById(R.id.tv_qa_tip_number)).getText().toString())));
        drainStarted();
        tap(office, R.id.ll_nav_qa);
        ActivityMBMyQuestionsAndAnswers qa = open(ActivityMBMyQuestionsAndAnswers.class, next());
        View[] lists = new View[2];
        for (android.support.v4.app.Fragment f : qa.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMBAnswerNot) lists[0] = f.getView();
            if (f instanceof FragmentMBAnswered) lists[1] = f.getView();
        }
        assertTrue(waitFor(() -> rowTexts(lists[0]).contains("白酒板块还能持有吗") && rowTexts(lists[1]).contains("银行股分红如何")));
        assertFalse(rowTexts(lists[0]).contains("银行股分红如何") || rowTexts(lists[1]).contains("白酒板块还能持有吗"));
        assertFalse(rowTexts(lists[0]).contains("光伏见底了吗") || rowTexts(lists[1]).contains("光伏见底了吗"));
        assertTrue(rowTexts(lists[1]).contains("分红稳定") && !rowTexts(lists[1]).contains(qa.getString(R.string.action_play_voice))); // a text answer
    }

    /** A new customer's question to a service about 浦发银行 (600000, market 65537), as the ask form sends it (20007). */
    private Store.Post stockQuestion(long service, String text) throws Exception {
        try (java.net.Socket customersApp = new java.net.Socket("127.0.0.1", Backend.DEFAULT_PORT)) {
            java.io.DataOutputStream out = new java.io.DataOutputStream(customersApp.getOutputStream());
            EsbWire.writeFrame(out, "dist.public.investment".getBytes("UTF-8"));
            FieldSet ask = new FieldSet().with(54, 1, 2000701, (int) backend.store.register("137" + backend.store.nextId(), "").id,
                    2000702, (int) service, 2000703, 1, 2000704, 600000, 2000705, 65537, 2000706, 0.0, 2000707, 0, 2000708, text);
            ask.templateId = 20007;
            EsbWire.writeFrame(out, EsbWire.encode(ask));
            EsbWire.readFrame(new java.io.DataInputStream(customersApp.getInputStream()));
        }
        return backend.store.posts.stream().filter(p -> text.equals(p.content)).findFirst().get();
    }

    /** A customer's question about a stock, asked as the ask form sends it (20007), shows its #stock# tag on
     *  管理 and on 问答's 未答; in each a finger on the tag opens the stock, and one on the question its answer form, whose 发送 answers it. */
    @Test
    public void stockQuestionPickedByFinger() throws Exception {
        startFromLauncher(); // the downloaded security tables name the stock
        Store.User me = loginNewUser();
        me.serviceId = me.id;
        String text = "浦发银行该止盈吗" + me.id;
        Store.Post q = stockQuestion(me.id, text);
        ActivityMain main = mineTab(); // the start screen binds the user's service
        assertTrue(waitFor(() -> AppCommonUtils.getSaveFileServiceId() == me.id));
        layOut(main);
        fingerTap(main.findViewById(R.id.ll_manager)); // Mine → 我管理的
        ActivityManagedBack office = open(ActivityManagedBack.class, next());
        android.widget.TabHost tabs = (android.widget.TabHost) office.findViewById(R.id.tabHost);
        tabs.setCurrentTab(1); // a device's TabHost selects the first tab as it is added; Robolectric's does not
        tabs.setCurrentTab(0); // 管理
        idle(300);
        fingerTap(office.findViewById(R.id.ll_nav_qa));
        ActivityMBMyQuestionsAndAnswers qa = open(ActivityMBMyQuestionsAndAnswers.class, next());
        for (android.app.Activity a : new android.app.Activity[] {office, qa}) {
            ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_view)).getRefreshableView(); // 管理's list, 未答's
            assertTrue(rowTexts(list).toString(), waitFor(() -> rowTexts(list).contains("#浦发银行600000#")));
            drainStarted();
            fingerTap(SearchJobsTest.row(a, list, text).findViewById(R.id.my_ask_stock_name));
            Intent stock = next();
            assertTrue("the tag opened " + stock, stock != null && stock.getComponent().getClassName().endsWith("ActivityStockInfoReNew"));
            android.app.Activity quote = open(com.torsalio.ui.ActivityStockInfoReNew.class, stock);
            assertTrue(texts(quote).toString(), texts(quote).contains("浦发银行 600000")); // its title
            fingerTap(SearchJobsTest.row(a, list, text)); // a finger on the row
            Intent form = next();
            assertTrue("the row opened " + form, form != null && form.getComponent().getClassName().endsWith("ActivityMBMyquestionAnswer"));
            if (a == office) continue;
            android.app.Activity answer = open(com.torsalio.ui.ActivityMBMyquestionAnswer.class, form);
            send(answer, "冲高减半");
            assertTrue(waitFor(() -> backend.store.posts.stream().anyMatch(p -> p.parent == q.id && p.content.contains("冲高减半"))));
        }
    }

    /** A user who runs an adviser service gets it bound at the start; its account shows the earnings, its plans list;
     *  its 客户订单 show their four tabs in one row over the pager. */
    @Test
    public void adviserAccountAndPlans() throws Exception {
        Store.User me = loginNewUser();
        me.serviceId = 90002;
        me.earnings.add(new double[]{System.currentTimeMillis() / 1000 - 86400, 3, 299.0});
        open(ActivityMain.class, null); // the start screen does its work (session, bound service, notices)
        assertTrue(waitFor(() -> AppCommonUtils.getSaveFileServiceId() == 90002));
        ActivityManagedBackAccount account = open(ActivityManagedBackAccount.class, null);
        assertTrue(waitFor(() -> texts(account).contains("299.00") && rowTexts(account).contains("计划金额")));
        ActivityMBMyPlan plans = open(ActivityMBMyPlan.class, new Intent(app, ActivityMBMyPlan.class)
                .putExtra("BUNDLE_TYPE", 1).putExtra("BUNDLE_SERVICEID", AppCommonUtils.getSaveFileServiceId()));
        assertTrue(waitFor(() -> rowTexts(plans).contains("稳健成长组合")));
        // 我的 → 客户订单: one row of the four order tabs, the cursor (a quarter of the display) under it, then the pager
        ActivityManagedBack office = open(ActivityManagedBack.class, null);
        android.widget.TabHost tabs = (android.widget.TabHost) office.findViewById(R.id.tabHost);
        tabs.setCurrentTab(1); // a device's TabHost selects the first tab as it is added; Robolectric's does not
        tabs.setCurrentTab(3);
        idle(300);
        drainStarted();
        tap(office, R.id.people_order_layout);
        ActivityManagerOrder orders = open(ActivityManagerOrder.class, next());
        layOut(orders);
        int[] ids = {R.id.all_order, R.id.plan_order, R.id.sickbag_order, R.id.inves_service_order}, at = new int[2];
        String[] words = {"全部", "计划", "锦囊", "投顾服务"};
        View first = orders.findViewById(ids[0]), cursor = orders.findViewById(R.id.image_cursor);
        first.getLocationOnScreen(at);
        int top = at[1], bottom = top + first.getHeight();
        for (int i = 0; i < 4; i++) {
            TextView tab = (TextView) orders.findViewById(ids[i]);
            tab.getLocationOnScreen(at);
            assertEquals(words[i] + "'s top and left", top + "," + 1080 * i / 4, at[1] + "," + at[0]);
            assertEquals(words[i], tab.getText().toString());
        }
        cursor.getLocationOnScreen(at);
        assertEquals("0," + bottom + "," + orders.getResources().getDisplayMetrics().widthPixels / 4, at[0] + "," + at[1] + "," + cursor.getWidth());
        orders.findViewById(R.id.manager_order_viewpager).getLocationOnScreen(at);
        assertTrue(cursor.getHeight() > 0 && at[1] == bottom + cursor.getHeight());
        tap(orders, R.id.sickbag_order);
        assertEquals(2, ((android.support.v4.view.ViewPager) orders.findViewById(R.id.manager_order_viewpager)).getCurrentItem());
    }

    /** The customer list groups the adviser's customers by the services of the adviser's own bound service: a user
     *  paying for one in its term under it, one whose term ended under 已到期. */
    @Test
    public void customerListShowsServiceGroups() throws Exception {
        Store.User paying = backend.store.register("13700001251", ""), lapsed = backend.store.register("13700001252", "");
        long now = System.currentTimeMillis() / 1000;
        synchronized (backend.store) { // paid by code, as the stand-in's payments stay unpaid; a service's term is 31 days
            backend.store.payOrders.put(backend.store.nextId(), new Object[]{paying.id, 598.0, 1, "service 702", now});
            backend.store.payOrders.put(backend.store.nextId(), new Object[]{lapsed.id, 598.0, 1, "service 702", now - 40 * 86400});
        }
        loginNewUser().serviceId = 90002;
        open(ActivityMain.class, null); // the start screen binds the user's service
        assertTrue(waitFor(() -> AppCommonUtils.getSaveFileServiceId() == 90002));
        ActivityCustomerListAdd a = open(ActivityCustomerListAdd.class, null);
        assertTrue(waitFor(() -> texts(a).contains("李老师波段策略")));
        assertFalse(texts(a).contains("王老师金股池"));
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) a.findViewById(R.id.activity_customer_list_expandablelistview);
        for (int g = list.getExpandableListAdapter().getGroupCount() - 1; g >= 0; g--) // the user opens each group, last first
            list.performItemClick(null, list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(g)), g);
        String shown = String.join("|", rowTexts(list)), expired = a.getString(R.string.fragment_mb_tree_type_expire);
        String product = shown.substring(shown.indexOf("李老师波段策略"), shown.indexOf("李老师一对一服务")), over = shown.substring(shown.indexOf(expired));
        assertTrue(shown, product.contains(paying.nick) && !product.contains(lapsed.nick));
        assertTrue(shown, over.contains(lapsed.nick) && !over.contains(paying.nick));
    }

    /** A customer's question about a stock whose table the phone has not downloaded yet still shows its text on
     *  问答's 未答 and on the answer form a finger on it opens. */
    @Test
    public void stockQuestionWithoutTableShowsItsText() throws Exception {
        Store.User me = loginNewUser();
        me.serviceId = me.id;
        String text = "浦发银行该止盈吗" + me.id;
        stockQuestion(me.id, text);
        ActivityMain main = mineTab(); // the start screen binds the user's service
        assertTrue(waitFor(() -> AppCommonUtils.getSaveFileServiceId() == me.id));
        tap(main, R.id.ll_manager);
        ActivityManagedBack office = open(ActivityManagedBack.class, next());
        android.widget.TabHost tabs = (android.widget.TabHost) office.findViewById(R.id.tabHost);
        tabs.setCurrentTab(1); // a device's TabHost selects the first tab as it is added; Robolectric's does not
        tabs.setCurrentTab(0); // 管理
        idle(300);
        drainStarted();
        tap(office, R.id.ll_nav_qa);
        ActivityMBMyQuestionsAndAnswers qa = open(ActivityMBMyQuestionsAndAnswers.class, next());
        ListView list = ((PullToRefreshListView) qa.findViewById(R.id.pull_view)).getRefreshableView(); // 未答
        assertTrue(rowTexts(list).toString(), waitFor(() -> rowTexts(list).contains(text)));
        drainStarted();
        fingerTap(SearchJobsTest.row(qa, list, text));
        android.app.Activity answer = open(com.torsalio.ui.ActivityMBMyquestionAnswer.class, next());
        assertEquals(text, ((TextView) answer.findViewById(R.id.my_ask_question)).getText().toString());
    }
}

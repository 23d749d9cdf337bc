package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.AppRunner;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityGroupChat;
import com.torsalio.ui.ActivityGroupMyList;
import com.torsalio.ui.ActivityGroupRecommendList;
import com.torsalio.ui.ActivityPublicInfo;
import com.torsalio.ui.ActivityPush;
import com.torsalio.utils.FileUtil2;
import com.torsalio.widget.SwitchView;

import org.junit.Test;

import backend.Store;

/** Jobs 96-102: chat, groups, public accounts, message centre, notification settings. */
public class ChatJobsTest extends AppRunner {

    /** Job 102: switching the notification sound on is kept and shown when the screen opens again. */
    @Test
    public void notificationSoundSwitchIsKept() throws Exception {
        ActivityPush push = open(ActivityPush.class, null);
        push.findViewById(R.id.switch_view_sound).performClick();
        assertEquals("true", FileUtil2.readInternalFile("PUSH_SOUND_SWITCH"));
        ActivityPush again = open(ActivityPush.class, null);
        assertTrue(((SwitchView) again.findViewById(R.id.switch_view_sound)).isOpened());
    }

    /** Job 98: joining a recommended group is kept by the server and the group is then among the user's groups. */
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

    /** Job 96: a text sent in a group chat reaches the server's group. */
    @Test
    public void sendGroupMessage() throws Exception {
        Store.User me = loginNewUser();
        backend.store.joined.computeIfAbsent(me.id, k -> new java.util.LinkedHashSet<>()).add(1001L);
        Intent in = new Intent(app, ActivityGroupChat.class).putExtra("BUNDLE_PUBLISH_ID", 1001)
                .putExtra("BUNDLE_TO_CHAT_TYPE", 208).putExtra("BUNDLE_SESS_ID", 1001L)
                .putExtra("BUNDLE_OBJ_NICK", "").putExtra("BUNDLE_OBJ_FACE", "")
                .putExtra("consulting_service_members_type", 0).putExtra("transfer_refresh", 1);
        ActivityGroupChat chat = open(ActivityGroupChat.class, in);
        ((EditText) chat.findViewById(R.id.editext)).setText("大家好");
        chat.findViewById(R.id.quiz_btn).performClick();
        assertTrue(waitFor(() -> backend.store.room(1001).stream().anyMatch(p -> p.userId == me.id && p.content.equals("大家好"))));
    }

    /** Job 100: following an adviser's public account from its info screen is kept by the server. */
    @Test
    public void followPublicAccount() throws Exception {
        Store.User me = loginNewUser();
        Intent in = new Intent(app, ActivityPublicInfo.class).putExtra("BUNDLE_PUBLIC_ID", 90001)
                .putExtra("BUNDLE_PUBLIC_NAME", "王老师");
        ActivityPublicInfo info = open(ActivityPublicInfo.class, in);
        assertTrue(waitFor(() -> info.findViewById(R.id.btn_attention).isEnabled()));
        info.findViewById(R.id.btn_attention).performClick();
        assertTrue(waitFor(() -> me.follows.contains(90001L)));
    }
}

package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torsalio.AppRunner;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityPush;
import com.torsalio.utils.FileUtil2;
import com.torsalio.widget.SwitchView;

import org.junit.Test;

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
}

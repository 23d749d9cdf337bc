package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.torsalio.AppRunner;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.service.ImproveAppInnerSevice;
import com.torsalio.service.ImproveAppSevice;
import com.torsalio.service.NotificationService;
import com.torsalio.service.PushService;
import com.torsalio.service.StatisticsService;
import com.torsalio.ui.ActivityInitData;
import com.torsalio.ui.ActivityMain;
import com.torsalio.ui.ActivitySinglePixel;
import com.torsalio.utils.singlepixel.ScreenManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import backend.Store;
import esbstub.EsbWire.FieldSet;

/** The push, notification, statistics and keep-alive services. */
public class BackgroundJobsTest extends AppRunner {

    /** Runs the next service the app started, as the system would (Robolectric starts none itself). */
    private <T extends Service> T runStarted(Class<T> type) throws Exception {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        assertNotNull(type.getSimpleName() + " was not started", intent);
        T service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        idle(300);
        return service;
    }

    private boolean notified(String text) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            CharSequence body = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (body != null && body.toString().contains(text)) return true;
        }
        return false;
    }

    /** The push service subscribes the user, and a server notice becomes a notification. */
    @Test
    public void pushServiceShowsServerNotice() throws Exception {
        Store.User user = loginNewUser();
        // The system hands a bound service's binder to the caller; Robolectric needs it given.
        Intent assist = new Intent(app, PushService.AssistService.class);
        PushService.AssistService helper = Robolectric.buildService(PushService.AssistService.class, assist).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(assist, assist.getComponent(), helper.onBind(assist));
        ActivityNavigator.startPushServiceWithUser(app, (int) user.id, PushService.ACTION_SUBSCRIBE);
        runStarted(PushService.class);
        FieldSet notice = new FieldSet();
        notice.templateId = 43002;
        notice.with(4300201, "{\"aps\":{\"badge\":1,\"alert\":{\"title\":\"早盘提示\",\"body\":\"今日新股申购\"},\"cmd\":\"\"}}");
        boolean[] pushed = {false}; // once, when the user's session has subscribed: no push of this test is left in flight after it
        assertTrue(waitFor(() -> {
            if (!pushed[0]) backend.push("dist.public.msg", notice, s -> s.userId == user.id && (pushed[0] = true));
            return notified("今日新股申购");
        }));
    }

    /** The notification service turns a pushed reply notice (702) into a notification. */
    @Test
    public void notificationServiceShowsPushedNotice() throws Exception {
        Store.User user = loginNewUser();
        ActivityNavigator.startNotificationService(app);
        runStarted(NotificationService.class);
        FieldSet push = new FieldSet();
        push.templateId = 702;
        push.addEntry(70201).with(70202, 103, 70203, 10305, 70204, 1, 70205, "回复", 70206, "有人回复了你的帖子",
                70207, "", 70208, 0L, 70209, "", 70210, 0);
        boolean[] pushed = {false}; // once, when the user's session has subscribed (701): none left in flight for the next test
        assertTrue(waitFor(() -> {
            if (!pushed[0]) backend.push("dist.public.msg", push, s -> s.userId == user.id && (pushed[0] = true));
            return notified("有人回复了你的帖子");
        }));
    }

    /** The app start is recorded and uploaded by the statistics service. */
    @Test
    public void appStartIsUploaded() throws Exception {
        int before = backend.store.actions.size();
        open(ActivityInitData.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        runStarted(StatisticsService.class);
        assertTrue(waitFor(() -> backend.store.actions.stream().skip(before).anyMatch(a -> a.contains("app_start"))));
    }

    /** The statistics service, ended by the system, no longer listens for the minute's tick. */
    @Test
    public void statisticsServiceLetsTheTickGoWhenDestroyed() throws Exception {
        java.util.function.LongSupplier ticks = () -> shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(Intent.ACTION_TIME_TICK)).count();
        long before = ticks.getAsLong();
        Robolectric.buildService(StatisticsService.class, new Intent(app, StatisticsService.class)).create().startCommand(0, 1).destroy();
        assertEquals(before, ticks.getAsLong());
    }

    /** The keep-alive service runs in the foreground through its helper, which stops itself. */
    @Test
    public void keepAliveGoesForeground() throws Exception {
        ActivityNavigator.startImproveAppService(app);
        ImproveAppSevice keeper = runStarted(ImproveAppSevice.class);
        ImproveAppInnerSevice helper = runStarted(ImproveAppInnerSevice.class);
        assertEquals(10086, shadowOf(keeper).getLastForegroundNotificationId());
        assertTrue(shadowOf(helper).isStoppedBySelf());
    }

    /** While the screen is off the main screen keeps a one-pixel screen open; the screen coming on closes it. */
    @Test
    public void onePixelScreenWhileScreenOff() throws Exception {
        // a fresh process: the manager keeps the context of the first main screen that asks for it
        ReflectionHelpers.setStaticField(ScreenManager.class, "instance", null);
        open(ActivityMain.class, null);
        drainStarted();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Intent pixel = next();
        while (pixel != null && !ActivitySinglePixel.class.getName().equals(pixel.getComponent().getClassName())) pixel = next();
        assertNotNull(pixel);
        ActivitySinglePixel screen = open(ActivitySinglePixel.class, pixel);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(waitFor(screen::isFinishing));
    }
}

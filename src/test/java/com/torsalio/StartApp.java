package com.torsalio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * The start command (see README): opens the app from its launcher as a user would on a first
 * start (grants the permissions, accepts the agreement, passes the guide) until the main screen,
 * then shows each of its tabs. For every screen it prints the title and the texts shown, and saves
 * a screenshot in target/screens. The backend stand-in runs in the same process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final File screens = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        Backend.start(Backend.DEFAULT_PORT);
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
        screens.mkdirs();

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> opened = new ArrayList<>();
        for (int step = 0; intent != null && step < 10; step++) {
            Activity activity = open(intent);
            opened.add(activity);
            if (activity.getClass().getSimpleName().equals("ActivityMain")) {
                showTabs(activity);
                return;
            }
            intent = waitForNext(app, activity);
            if (intent == null && activity.getClass().getSimpleName().equals("ActivityGuidePage")) {
                intent = passGuide(app, activity);
            }
        }
        System.out.println("start: the main screen was not reached; screens opened: " + opened);
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(300);
        report(activity.getClass().getSimpleName(), activity.getTitle(), activity.getWindow().getDecorView());
        return activity;
    }

    /** Lets the screen work (main looper and its threads) and answers its dialogs, until it starts the next. */
    private Intent waitForNext(Application app, Activity activity) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle(50);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                report("dialog", "", dialog.getWindow().getDecorView());
                if (dialog instanceof AlertDialog) {
                    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                } else {
                    dialog.dismiss();
                }
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            if (activity.isFinishing() && i > 20) return null;
        }
        return null;
    }

    /** Swipes through the guide's pages and taps what it shows on the last one. */
    private Intent passGuide(Application app, Activity guide) throws Exception {
        android.support.v4.view.ViewPager pager = find(guide.getWindow().getDecorView(), android.support.v4.view.ViewPager.class);
        if (pager != null && pager.getAdapter() != null) {
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            idle(100);
            report("guide-last", guide.getTitle(), guide.getWindow().getDecorView());
            for (View v : clickable(pager)) {
                v.performClick();
                Intent next = waitForNext(app, guide);
                if (next != null) return next;
            }
        }
        return null;
    }

    private void showTabs(Activity main) throws Exception {
        TabHost tabs = find(main.getWindow().getDecorView(), TabHost.class);
        // On a device TabHost.addTab puts each indicator in the TabWidget (strips off, as for view indicators);
        // Robolectric's shadow adds them to the TabHost itself (losing layout_tab's weight). Move them there, with
        // layout_tab's params (0dp wide, weight 1), so the screenshots show the bar.
        android.widget.TabWidget widget = tabs == null ? null : (android.widget.TabWidget) tabs.findViewById(android.R.id.tabs);
        for (int i = widget == null ? 0 : tabs.getChildCount() - 1; i >= 1; i--) {
            View indicator = tabs.getChildAt(i);
            tabs.removeViewAt(i);
            widget.addView(indicator, 0, new android.widget.LinearLayout.LayoutParams(0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (widget != null) widget.setStripEnabled(false);
        // Robolectric's TabHost keeps the added tabs in its shadow (its TabWidget stays empty).
        int count = tabs == null ? 0 : ((List<?>) org.robolectric.util.ReflectionHelpers.getField(shadowOf(tabs), "tabSpecs")).size();
        for (int i = 0; i < count; i++) {
            tabs.setCurrentTab(i);
            if (tabs.getCurrentTab() != i) break;
            idle(500);
            report("ActivityMain-tab" + i + "-" + tabs.getCurrentTabTag(), main.getTitle(), main.getWindow().getDecorView());
        }
    }

    private void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            AppRunner.tick(10);
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        AppRunner.tick(0);
    }

    private void report(String name, CharSequence title, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== screen: " + name + "  title: " + title);
        System.out.println("   texts: " + texts);
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    private static void collectTexts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }

    private static List<View> clickable(View v) {
        List<View> out = new ArrayList<>();
        if (v.getVisibility() == View.VISIBLE && v.isClickable()) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(clickable(g.getChildAt(i)));
        }
        return out;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}

/*
 * Keeps one process-wide instance that starts the one-pixel activity from the context it was first
 * built with, and later finishes whichever activity was registered through setActivity. The
 * activity is held only by a weak reference, so finishActivity does nothing if no activity was set
 * or it has already been collected.
 */
package com.torsalio.utils.singlepixel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torsalio.ui.ActivitySinglePixel;

import java.lang.ref.WeakReference;

public class ScreenManager {

    private static ScreenManager instance;

    private WeakReference<Activity> activityRef;
    private Context context;
    private static final String TAG = "ScreenManager";

    /**
     * 单例模式
     **/
    private ScreenManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call creates the instance; later calls return it and ignore their context
     * argument.
     */
    public static ScreenManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenManager(context);
        }
        return instance;
    }


    /**
     * 设置需要处理的activity
     *
     * @param activity
     */
    public void setActivity(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * 启动激活 1像素的Activity
     */
    public void launchSinglePixel() {
        Intent intent = new Intent(context, ActivitySinglePixel.class);
        // NEW_TASK is required when the stored context is not an Activity, since Android refuses
        // to start an activity from such a context without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 关闭保活界面
     */
    public void finishActivity() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) activity.finish();
        }
    }

}

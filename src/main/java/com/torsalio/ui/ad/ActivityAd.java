/*
 * Shows the cached launch ad full screen for three seconds, then opens the main screen with no
 * notification and closes itself; the skip button does the same at once. onCreate binds the views
 * and puts the cached bitmap on screen, onStart arms a one-shot Timer, and onStop and onDestroy
 * cancel it. The timer field is shared by the lifecycle methods and the timer task: setting it to
 * null is what tells a task that has already fired not to navigate. The back key does nothing
 * here, so the screen is left only through the timer or the skip button.
 */
package com.torsalio.ui.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.NotificationDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityAd extends BaseActivity {

    private ImageView oldAdImage;
    private ImageView adImage;
    private TextView skipButton;
    private Timer timer;
    private String adUrl;
    private Bitmap adBitmap;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ActivityAd.class));
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_ad);
    }

    @Override
    public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        setSetActionBarDefault(false);
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);

        oldAdImage = (ImageView) findView(R.id.iv_old);
        adImage = (ImageView) findView(R.id.iv);
        skipButton = (TextView) findView(R.id.tv_skip);

        bindClickListeners();
        loadAdImage();
    }

    private void bindClickListeners() {
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown is cancelled first so it cannot open the main screen a second time
                // after the skip.
                if (timer != null) {
                    timer.cancel();
                }
                skipToMain();
            }
        });
    }

    private void loadAdImage() {
        // Reads the bitmap the app cache holds under a fixed key; this same bitmap is recycled in
        // onDestroy, so nothing may draw it after this screen is destroyed.
        adBitmap = App.getApp().getaCache().getAsBitmap("ADV_LAUNCH_IMAGE_URL_KEYbitmap");
        adImage.setImageBitmap(adBitmap);
    }

    private void skipToMain() {
        // Casting null only picks the overload; the main screen opens with no notification
        // attached.
        ActivityNavigator.startMainWithNotification(mSelfActivity, (NotificationDao) null);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        if (mSelfActivity != null) {
            mSelfActivity.finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again after every onStop, which cancels the countdown; it restarts at zero.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // 3秒后自动跳转
        timer = new Timer();
        SplashTimerTask splashTimerTask = new SplashTimerTask();
        // One-shot: the task runs once, 3000 ms after each start, and never repeats.
        timer.schedule(splashTimerTask, 3000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The user has left: the countdown opens nothing until onStart starts it again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Recycling frees the pixel memory now rather than at garbage collection; the ImageView
        // goes away with the activity, so nothing draws the bitmap again.
        if (adBitmap != null) {
            adBitmap.recycle();
        }
        mSelfActivity = null;
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Runs on the Timer's own thread; the main screen is opened on the main thread, unless onStop or
     * onDestroy has cancelled the countdown since.
     */
    private class SplashTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The task may already be queued on the main thread when onStop cancels and
                    // nulls the timer; this check is what stops it then.
                    if (timer != null) {
                        skipToMain();
                    }
                }
            });
        }
    }
}

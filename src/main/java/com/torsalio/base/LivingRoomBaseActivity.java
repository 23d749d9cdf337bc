/*
 * Plays one course's video in a half-screen player with a control overlay, taking the URL and the
 * live or VOD mode from a CourseDetailsDao in the launching intent. onCreate reads that data,
 * binds the shared views, and starts playback through startPlayRtmp, which classifies the URL in
 * checkPlayUrl. It then inflates the subclass layout from setLayoutView into the content frame.
 * Player events come back through onPlayEvent to drive the seek bar, time labels and loading
 * spinner, while the play button, seek bar and full-screen controls act on the same player.
 * Lifecycle callbacks pair the wake lock and pause or resume VOD playback, and finish and
 * onDestroy stop the player and clear the handler.
 */
package com.torsalio.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torsalio.dao.CourseDetailsDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.LogUtil;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public abstract class LivingRoomBaseActivity extends BaseActivity implements ITXLivePlayListener {

    private final String TAG = LivingRoomBaseActivity.class.getSimpleName();

    private static final int REFRESH_COMPLETE = 0X110;

    /**
     * Values held in mActivityType; they decide which URL forms checkPlayUrl accepts and whether
     * the live or the replay logo is shown.
     */
    protected static final int ACTIVITY_TYPE_LIVE_PLAY = 2;
    protected static final int ACTIVITY_TYPE_VOD_PLAY = 3;

    /**
     * 0 means half screen and 1 means full screen; the back arrow, the back key and the
     * full-screen button all branch on it.
     */
    private int screenState = 0;
    private TXLivePlayer mLivePlayer;
    private TXCloudVideoView mPlayerView;
    private Button mBtnPlay;
    private SeekBar mSeekBar;
    private TextView mTextDuration;
    private TextView mTextStart;
    private TextView roadcast_notice;
    /**
     * mVideoPause tracks whether VOD playback is paused, and mPausedOnPause on the next line marks
     * a pause made by onPause, so that onResume undoes only that kind of pause.
     */
    private boolean mVideoPause;
    private boolean mPausedOnPause;
    /**
     * True while the user drags the seek bar, so progress events do not pull the thumb back during
     * the drag.
     */
    private boolean mStartSeek = false;
    protected String playUrl;
    protected String courseName;
    /**
     * Time in ms of the last seek release or accepted progress event; onPlayEvent uses it to
     * throttle seek bar updates.
     */
    private long mTrackingTouchTS = 0;
    private PowerManager.WakeLock mWakeLock;

    /**
     * Holds the pending overlay-hide task so a tap on the player can cancel it before posting a
     * new one.
     */
    private Runnable timeRunnable;

    //有关布局的全局变量
    private RelativeLayout video_back;//返回按钮
    private RelativeLayout mPlayerViewLayout;//视频布局
    private RelativeLayout mConverLayout;//拦截布局
    private LinearLayout mPlayProgress;//播放进度条
    public ImageView living_room_icon;//直播logo布局
    private LinearLayout mRoadcastLayout;//播出logo布局	
    private LinearLayout mHistoricalRoadcastLayout;//回看logo布局	
    private TextView course_title;
    protected Button btnshare_vod;//分享按钮
    private Button btn_mode;//清晰度按钮
    private Button btn_full_screen;//放大缩小按钮

    private ImageView mLoadingView;

    protected CourseDetailsDao mQueryLiveRoomListSonDao;
    protected int publicID;
    protected int serviceID;
    protected int viewType;

    //视频播放参数(默认播放类型为点播)
    private int mPlayType;
    /**
     * Defaults to VOD; setResultData may switch it to live from the course state. mPlayType above
     * is set only by checkPlayUrl.
     */
    private int mActivityType = ACTIVITY_TYPE_VOD_PLAY;

    private int mCurrentRenderMode;
    private int mCurrentRenderRotation;
    private TXLivePlayConfig mPlayConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);
        // Must run before initDataF, which reads the DAO and mActivityType and starts playback
        // from playUrl.
        setResultData();
        mPlayerView = (TXCloudVideoView) findViewById(R.id.video_view);
        mPlayerViewLayout = (RelativeLayout) findViewById(R.id.video_view_layout);
        mConverLayout = (RelativeLayout) findViewById(R.id.conver_layout);
        mPlayProgress = (LinearLayout) findViewById(R.id.play_progress);
        mRoadcastLayout = (LinearLayout) findViewById(R.id.live_roadcast_layout);
        btnshare_vod = (Button) findViewById(R.id.btnshare_vod);
        btn_mode = (Button) findViewById(R.id.btn_mode);
        btn_full_screen = (Button) findViewById(R.id.btn_full_screen);

        mLoadingView = (ImageView) findViewById(R.id.loadingImageView);
        living_room_icon = (ImageView) findViewById(R.id.living_room_icon);
        video_back = (RelativeLayout) findViewById(R.id.video_back);
        course_title = (TextView) findViewById(R.id.course_title);

        mHistoricalRoadcastLayout = (LinearLayout) findView(R.id.historical_roadcast_layout);
        roadcast_notice = (TextView) findView(R.id.historical_roadcast_notice);

        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        mBtnPlay = (Button) findViewById(R.id.btn_start_play);
        mTextDuration = (TextView) findViewById(R.id.duration);
        mTextStart = (TextView) findViewById(R.id.play_start);
        // initDataF already starts playback, so the stream begins before the subclass layout below
        // is inflated into the content frame.
        initDataF();
        initEventF();
        ((FrameLayout) this.findViewById(R.id.activity_living_content)).
                addView(LayoutInflater.from(selfContext).inflate(setLayoutView(), null));
    }


    /**
     * 功能: 初始化获取数据
     */
    private void initDataF() {
        mPlayProgress.setVisibility(View.VISIBLE);//播放进度条
        mRoadcastLayout.setVisibility(View.GONE);//播放直播logo布局
        btn_mode.setVisibility(View.GONE);//设置视频清晰度不可见
        btnshare_vod.setVisibility(View.GONE);//分享按钮隐藏

        // Screen-bright wake lock, acquired in onResume and released in onPause.
        mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
        mPlayConfig = new TXLivePlayConfig();
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(selfContext);
        }

        mCurrentRenderRotation = 0;
        mCurrentRenderMode = 1;

        // Runs on every layout pass of the player area and re-applies a 15 dp right margin,
        // converted to pixels, to the share button.
        mPlayerViewLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @TargetApi(16)
                    @Override
                    public void onGlobalLayout() {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnshare_vod.getLayoutParams();
                        lp.rightMargin = DensityUtils.dip2px(selfContext, 15);

                        btnshare_vod.setLayoutParams(lp);
                    }
                });
        course_title.setText(mQueryLiveRoomListSonDao.getCourseName());
        course_title.setVisibility(View.VISIBLE);
        // Chooses the live or replay logo from mActivityType; startPlayRtmp makes the same choice
        // again after a successful start.
        if (mActivityType == ACTIVITY_TYPE_LIVE_PLAY) {
            mHistoricalRoadcastLayout.setVisibility(View.GONE);//设置回看logo视图不可见
            mRoadcastLayout.setVisibility(View.VISIBLE);//播出logo视图显示
            roadcast_notice.setVisibility(View.GONE);
        } else if (mActivityType == ACTIVITY_TYPE_VOD_PLAY) {
            mHistoricalRoadcastLayout.setVisibility(View.VISIBLE);//设置回看logo视图显示
            mRoadcastLayout.setVisibility(View.GONE);//播出logo视图不显示
        }

        // Schedules the first automatic hide of the control overlay.
        setConverLayoutState();
        //开始播放
        startPlayRtmp();
    }

    /**
     * 功能： 初始化事件
     */
    private void initEventF() {
        // The back arrow leaves full screen first; pressed in half screen, it finishes the
        // activity.
        video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //全屏时退出全屏，否则关闭当前界面
                if (screenState == 1) {
                    exitFullScreen();
                } else {
                    finish();
                }

            }
        });
        // A tap on the video shows the overlay and restarts the 2.5 s hide timer; removing the old
        // runnable stops an earlier timer from hiding the overlay too soon.
        mPlayerViewLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mConverLayout.setVisibility(View.VISIBLE);
                //再次设置时间状态
                if (timeRunnable != null) {
                    mHandler.removeCallbacks(timeRunnable);
                }
                setConverLayoutState();
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Formats the value as minutes:seconds, e.g. 125 gives "02:05" and 6000 gives
                // "100:00".
                mTextStart.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the bar value, which onPlayEvent fills from the player's progress. It
                // then stamps the release time so that progress events in the next 500 ms are
                // skipped.
                if (mLivePlayer != null) {
                    mLivePlayer.seek(seekBar.getProgress());
                }
                mTrackingTouchTS = System.currentTimeMillis();
                mStartSeek = false;
            }

        });
        btn_full_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenState == 0) {//全屏
                    fullScreen();
                } else {//半屏
                    exitFullScreen();
                }
            }
        });
        mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VOD types toggle between pause and resume and swap the button image to match;
                // any other play type stops the player instead, which also detaches its listener.
                if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV
                        || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS
                        || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
                    if (mVideoPause) {
                        mLivePlayer.resume();
                        mBtnPlay.setBackgroundResource(R.drawable.new_live_room_stop);
                    } else {
                        mLivePlayer.pause();
                        mBtnPlay.setBackgroundResource(R.drawable.new_live_room_play);
                    }
                    mVideoPause = !mVideoPause;
                } else {
                    stopPlayRtmp();
                }
            }
        });

    }

    /**
     * 延时隐藏拦截布局
     */
    private void setConverLayoutState() {
        // A new runnable replaces timeRunnable on each call, so the tap handler can cancel only
        // the most recent one.
        timeRunnable = new Runnable() {
            @Override
            public void run() {
                mConverLayout.setVisibility(View.GONE);
            }
        };
        // Delays the hide by 2500 ms on mHandler; finish and onDestroy clear the handler's queue,
        // so the task cannot run after the activity closes.
        mHandler.postDelayed(timeRunnable, 2500);
    }

    /**
     * 开始播放
     */
    protected boolean startPlayRtmp() {
        // The local copy shadows the field. checkPlayUrl must succeed before startPlay because it
        // is what sets mPlayType.
        String playUrl = this.playUrl;

        LogUtil.d(TAG, "播放URL = " + playUrl);

        if (!checkPlayUrl(playUrl)) {
            return false;
        }
        mBtnPlay.setBackgroundResource(R.drawable.new_live_room_stop);
        //基础配置
        mLivePlayer.setPlayerView(mPlayerView);
        mLivePlayer.setPlayListener(this);
        // Hardware decoding is always off here.
        boolean bHWDecode = false;
        mLivePlayer.enableHardwareDecode(bHWDecode);
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);

        // Allows up to 3 reconnect attempts, with an interval of 3 passed to the player config.
        mPlayConfig.setConnectRetryCount(3);
        mPlayConfig.setConnectRetryInterval(3);

        mLivePlayer.setConfig(mPlayConfig);
        int result = mLivePlayer.startPlay(playUrl, mPlayType);
        // A result of -2 shows the user a notice that the address was refused; any non-zero result
        // restores the play image and reports failure.
        if (result == -2) {
            LogUtil.showMessage(selfContext, "非腾讯云链接地址，若要放开限制，请联系腾讯云商务团队");
        }
        if (result != 0) {
            mBtnPlay.setBackgroundResource(R.drawable.new_live_room_play);
            return false;
        }
        LogUtil.d(TAG, "腾讯云result ==" + result);
        // The spinner stays visible until PLAY_EVT_PLAY_BEGIN arrives or stopPlayRtmp runs.
        startLoadingAnimation();

        if (mActivityType == ACTIVITY_TYPE_LIVE_PLAY) {
            mHistoricalRoadcastLayout.setVisibility(View.GONE);//设置回看logo视图不可见
            mRoadcastLayout.setVisibility(View.VISIBLE);//播出logo视图显示
            roadcast_notice.setVisibility(View.GONE);
        } else if (mActivityType == ACTIVITY_TYPE_VOD_PLAY) {
            mHistoricalRoadcastLayout.setVisibility(View.VISIBLE);//设置回看logo视图显示
            mRoadcastLayout.setVisibility(View.GONE);//播出logo视图不显示
        }
        return true;
    }

    protected void stopPlayRtmp() {
        // After the listener is cleared, no player events reach onPlayEvent until startPlayRtmp
        // sets it again.
        mBtnPlay.setBackgroundResource(R.drawable.new_live_room_play);
        stopLoadingAnimation();
        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
    }

    private boolean checkPlayUrl(final String playUrl) {
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://"))) {
            return false;
        }

        {
            switch (mActivityType) {
                case ACTIVITY_TYPE_LIVE_PLAY:
                    if (playUrl.startsWith("rtmp://")) {
                        mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
                    } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".flv")) {
                        mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
                    } else {
                        LogUtil.d(TAG, "播放地址不合法，直播目前仅支持rtmp,flv播放方式!");
                        return false;
                    }
                    break;

                case ACTIVITY_TYPE_VOD_PLAY:
                    if ((playUrl.startsWith("http://") || playUrl.startsWith("https://"))) {
                        if (playUrl.contains(".flv")) {
                            mPlayType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
                        } else if (playUrl.contains(".m3u8")) {
                            mPlayType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
                        } else if (playUrl.toLowerCase().contains(".mp4")) {
                            mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
                        } else {
                            LogUtil.d(TAG, "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!");
                            return false;
                        }
                    } else {
                        LogUtil.d(TAG, "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!");
                        return false;
                    }
                    break;
                default:
                    LogUtil.d(TAG, "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!");
                    return false;
            }
        }
        return true;
    }

    /**
     * 直播or点播中 常用到的变量
     */
    private void setResultData() {
        // Requires the intent to carry a CourseDetailsDao under its simple class name; if it is
        // missing, the DAO is null and the next line throws.
        mQueryLiveRoomListSonDao = (CourseDetailsDao) getIntent().getSerializableExtra(CourseDetailsDao.class.getSimpleName());

        // Both publicID and serviceID take getServiceID.
        publicID = mQueryLiveRoomListSonDao.getServiceID();
        playUrl = mQueryLiveRoomListSonDao.getPlayUrl();
        courseName = mQueryLiveRoomListSonDao.getCourseName();
        serviceID = mQueryLiveRoomListSonDao.getServiceID();
        viewType = mQueryLiveRoomListSonDao.getViewType();
        // State 1 or 4 selects live play and state 2 or 3 selects VOD; any other value keeps the
        // VOD default.
        if (mQueryLiveRoomListSonDao.getState() == 1 || mQueryLiveRoomListSonDao.getState() == 4) {
            mActivityType = ACTIVITY_TYPE_LIVE_PLAY;
        } else if (mQueryLiveRoomListSonDao.getState() == 2 || mQueryLiveRoomListSonDao.getState() == 3) {
            mActivityType = ACTIVITY_TYPE_VOD_PLAY;
        }
    }

    /**
     * Built when the activity is constructed, on the activity's thread; here it only carries the
     * delayed overlay-hide task.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            stopLoadingAnimation();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            // Progress updates are dropped while the user drags, so the thumb follows the finger.
            if (mStartSeek) {
                return;
            }
            int progress = param.getInt("EVT_PLAY_PROGRESS");
            int duration = param.getInt("EVT_PLAY_DURATION");
            // 避免滑动进度条松开的瞬间可能出现的跳动
            long curTS = System.currentTimeMillis();
            // Skips events within 500 ms of a seek release or of the last accepted update. E.g.
            // after an update accepted at 1000 ms, an event at 1300 ms is skipped and one at 1600
            // ms is shown.
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            mTrackingTouchTS = curTS;

            if (mSeekBar != null) {
                mSeekBar.setProgress(progress);
            }
            if (mTextStart != null) {
                mTextStart.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }
            if (mTextDuration != null) {
                mTextDuration.setText(String.format("%02d:%02d", duration / 60, duration % 60));
            }
            if (mSeekBar != null) {
                mSeekBar.setMax(duration);
            }
            // Progress events return here and never reach the log record below.
            return;

        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            LogUtil.d(TAG, "视频结束：接受到看完了的事件PLAY_EVT_PLAY_END");
            // Marks the video paused and rewinds it to 0 through resetVideo, so the next play tap
            // resumes from the start.
            mVideoPause = true;
            if (mTextStart != null) {
                mTextStart.setText("00:00");
            }
            resetVideo();

        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            // A disconnect stops playback, resets the button image and hides the spinner.
            this.stopPlayRtmp();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            startLoadingAnimation();
        }

        // Every event except progress reaches this point and is appended to the player's log with
        // its description.
        String msg = param.getString("EVT_DESCRIPTION");
        if (mLivePlayer != null) {
            mLivePlayer.onLogRecord("[event:" + event + "]" + msg + "\n");
        }

        if (event < 0) {
            if (selfContext != null) {
                if (event != TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                }
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            stopLoadingAnimation();
        }
    }

    @Override
    public void onNetStatus(Bundle status) {

    }

    /**
     * Expects the loading image's drawable to be an AnimationDrawable; the cast fails otherwise.
     */
    private void startLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingView.getDrawable()).start();
        }
    }

    /**
     * 隐藏视频正在登录中的圈圈png
     */
    private void stopLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingView.getDrawable()).stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the lock taken in onResume, keeping the pair balanced across the two callbacks.
        mWakeLock.release();
        LogUtil.d(TAG, "停止当前播放");
        // Only VOD streams are paused. Setting mPausedOnPause makes onResume resume them.
        if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV
                || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS
                || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
            if (!mVideoPause) {
                mLivePlayer.pause();
                mBtnPlay.setBackgroundResource(R.drawable.new_live_room_stop);
                mVideoPause = true;
                mPausedOnPause = true;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            }
        }
    }

    /**
     * 接口方法重写
     */
    @Override
    public void finish() {
        // After super.finish, stops the player, releases its view and drops pending handler tasks;
        // onDestroy repeats the same null-guarded cleanup.
        super.finish();
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the screen bright only while the activity is in the foreground; onPause releases
        // the lock.
        mWakeLock.acquire();

        // Resumes only what onPause paused, not a pause by the user or the end of the video.
        if (mPausedOnPause) {
            mPausedOnPause = false;
            mLivePlayer.resume();
            mBtnPlay.setBackgroundResource(R.drawable.new_live_room_stop);
            mVideoPause = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }

        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 功能：  退出全屏模式
     */
    private void exitFullScreen() {
        //非全屏修改参数
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)
                mPlayerViewLayout.getLayoutParams();
        //非全屏大小控制
        lp2.height = DensityUtils.dip2px(selfContext, 200);

        // Half screen uses a fixed 200 dp player height and forces portrait. screenState 0 sends
        // the next full-screen tap back to fullScreen.
        mPlayerViewLayout.setLayoutParams(lp2);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        screenState = 0;
        statusBarVisible();
    }

    /**
     * 功能:  全屏 布局方法 设置
     */
    private void fullScreen() {
        // Full screen sets the player height to the screen width reported by DensityUtils, forces
        // landscape and hides the status bar. screenState 1 makes the back arrow and back key
        // leave full screen instead of closing.
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)
                mPlayerViewLayout.getLayoutParams();
        //全屏大小控制
        lp2.height = DensityUtils.getInstance(selfContext).getScreenWidth();
        mPlayerViewLayout.setLayoutParams(lp2);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        screenState = 1;
        hideStatusBar();
    }

    public void resetVideo() {
        if (mSeekBar != null) {
            // Rewinds to 0, pauses and shows the play image; onPlayEvent calls it when playback
            // ends.
            mSeekBar.setProgress(0);
            if (mLivePlayer != null) {
                mLivePlayer.seek(mSeekBar.getProgress());
            }
            mLivePlayer.pause();
            mBtnPlay.setBackgroundResource(R.drawable.new_live_room_play);
        }
    }

    /**
     * 接口抽象方法
     * xml布局方法
     */
    protected abstract int setLayoutView();

    protected void setVideoTitle(String title) {
        // Ignores null or empty titles, keeping the course name set in initDataF.
        if (course_title != null && !TextUtils.isEmpty(title)) {
            course_title.setText(title);
        }
    }

    protected void setLivingRoomIconState(int arg) {
        if (living_room_icon != null) {
            // Shows the icon only when arg is 0 and the icon is currently gone; every other call
            // hides it, including arg 0 while it is visible.
            if (arg == 0 && living_room_icon.getVisibility() == View.GONE) {
                living_room_icon.setVisibility(View.VISIBLE);
            } else {
                living_room_icon.setVisibility(View.GONE);
            }
        }
    }

    protected void setPlayState(int playState) {
        // Changes the mode used by later startPlayRtmp calls, both for classifying the URL and for
        // choosing the logo.
        this.mActivityType = playState;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen, the back key only leaves full screen and is consumed; otherwise default
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && screenState == 1) {
            exitFullScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setLayout() {
        // Shared frame holding the player views and the activity_living_content container, which
        // onCreate fills with the subclass layout.
        setContentView(R.layout.activity_living_base);
    }
}

/*
 * Shows one consultant's live room: a chat fragment, a title header and a video area whose player
 * streams the room's URL. The room arrives as a serializable extra; setResultData reads it first,
 * and then the views, data, click handlers, message receivers, notice request and score reporter
 * are set up in that order, which onNewIntent repeats for a new room. mPlayState tracks text,
 * video or audio mode, and the to*Mode methods swap the title and player layouts and start or stop
 * the stream. startPlayRtmp and stopPlayRtmp pair the player with a screen wake lock. Player
 * events drive the seek bar, time labels and loading animation, while screenState switches between
 * the portrait layout and a landscape full-screen player.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.dao.NewLiveRoomNoticeDao;
import com.torsalio.dao.QueryLiveRoomListSonDao;
import com.torsalio.dao.QueryUserIdDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ApiRequests;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.score.ScoreReporter;
import com.torsalio.score.ScoreType;
import com.torsalio.popwindows.ListPopup;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.share.ShareDialog;
import com.torsalio.utils.share.ShareParams;
import com.torsalio.widget.AndroidBug5497Workaround;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Chat keyboard changes arrive through SoflKeyBordShowListener, player events through
 * ITXLivePlayListener, and FinishCallback reloads the consultant's head image.
 */
public class ActivityNewLiveRoomForInvest extends BaseActivity implements FinishCallback, FragmentLiveRoomChat.SoflKeyBordShowListener, ITXLivePlayListener {
    private static final String TAG = ActivityNewLiveRoomForInvest.class.getSimpleName();
    private String[] popTitle;
    /**
     * Icons follow the same order as modeTitle, so popup position 0, 1 or 2 maps directly to
     * TEXT_MODE, VIDEO_MODE or AUDIO_MODE.
     */
    private int[] popIconArrays = new int[]{R.drawable.new_live_room_text, R.drawable.new_live_room_pop_video,
            R.drawable.new_live_room_pop_voice};
    private String[] title = new String[]{"正在直播", "课程专区", "粉丝月榜"};
    /**
     * Labels for the mode popup; their order must match the position switch in changeModeMethod.
     */
    private String[] modeTitle = new String[]{"文本模式", "视频模式", "音频模式"};
    /**
     * Set by setResultData to ACTIVITY_TYPE_LIVE_PLAY or ACTIVITY_TYPE_VOD_PLAY; if neither state
     * range matches it stays 0 on first create, and checkPlayUrl then rejects every URL.
     */
    private int mActivityType;

    private boolean mHWDecode = false;
    private TXLivePlayer mLivePlayer;
    private TXCloudVideoView mPlayerView;
    private Button mBtnPlay;
    /**
     * Chosen by checkPlayUrl from the URL: 0 rtmp live, 1 flv live, 2 flv on demand, 3 hls on
     * demand, 4 mp4 on demand. Only 2 to 4 are paused and resumed; 0 and 1 are stopped and
     * restarted.
     */
    private int mPlayType;
    private LinearLayout live_title_sub_ll;

    /**
     * Service ID of the room's consultant, -1 until setResultData runs; used for the notice
     * request, the bind-status request and the consultant home page.
     */
    private int publicID = -1;
    private String serviceFace;
    private long startTime = 0;
    private long endTime = 0;
    private int state = 0;
    private int userId;
    private QueryLiveRoomListSonDao mQueryLiveRoomListSonDao;
    private AndroidBug5497Workaround androidBug5497Workaround;
    private RelativeLayout mVideoBackRl;
    private ImageView investment_icon;
    private TextView investment_title;
    private TextView investment_fans;
    private ImageLoader picassoUtil;
    private RelativeLayout mliveTitleRl;
    private RelativeLayout video_back;
    private RelativeLayout mTopBg;
    private Button btn_mode;

    /**
     * Render mode and rotation are pushed to the player on every startPlayRtmp;
     * onConfigurationChanged can change the render mode.
     */
    private int mCurrentRenderMode;
    private int mCurrentRenderRotation;
    /**
     * Becomes true after the first mode choice, so initAnimation captures the layout values only
     * once.
     */
    private boolean animInitFinish = false;
    private int mPlayState = -1;//-1 初始化  0:文本模式 1视频模式 2音频模式
    /**
     * True while a stream should be running (video or audio mode); onResume uses it to decide
     * whether to resume or restart playback.
     */
    private boolean mVideoPlay = false;
    private Button btn_full_screen;
    private int mFansCount;
    private int isAttention;
    private SeekBar mSeekBar;
    /**
     * True while the user drags the seek bar; progress events are ignored meanwhile so they do not
     * fight the drag.
     */
    private boolean mStartSeek = false;
    /**
     * Pause toggle used only for on-demand play types by the play button.
     */
    private boolean mVideoPause = false;
    private Runnable timeRunnable;
    /**
     * Time of the last seek release or last applied progress event; progress events within 500 ms
     * of it are dropped.
     */
    private long mTrackingTouchTS = 0;
    /**
     * 0 is the portrait layout, 1 the landscape full-screen player.
     */
    private int screenState = 0;
    private RelativeLayout mTeacherDetailsTiltle;
    private LinearLayout gonggao;
    private FragmentLiveRoomChat mFragmentRoomChat;
    private int playerViewHeightheight;
    private boolean isFirstClick = false;
    private TextView mRoadcastNoticeTx;
    private boolean isFocusing = false;
    private Button btnshare_vod;
    private boolean isOnNewIntent = false;
    private RelativeLayout liveTitle;
    private RelativeLayout mPlayerViewLayout;
    /**
     * Measured once by the global layout listener and stored in PreferenceCache under
     * "new_live_room_title_heigh"; the mode switches restore the title height from that stored
     * value.
     */
    private int titleHeight;
    /**
     * Updated by the chat fragment; while true, fullScreen only hides the keyboard instead of
     * rotating.
     */
    private boolean isSoftKeyBordShow = false;
    private RelativeLayout mConverLayout;
    private LinearLayout.LayoutParams paramsForPlayer;
    private RelativeLayout room_live_title;
    /**
     * Broadcast type of the room: 1 starts in text mode and disables the action-bar mode popup, 3
     * starts in video mode, and 2 selects fill-screen rendering in portrait.
     */
    private int liveType;


    /**
     * Has no message cases; in the shown code it is used only for the delayed runnable in
     * exitFullScreen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };
    private LinearLayout mHistoricalRoadcastLayout;
    private LinearLayout mLiveRoadcastLayout;
    private LinearLayout.LayoutParams paramsForTitle;
    private ImageView mLoadingView;
    private TXLivePlayConfig mPlayConfig;
    private TextView mTextDuration;
    private TextView mTextStart;
    private ImageView item_for_tab_icon;
    private TextView item_for_tab_title;
    /**
     * These values equal the popup positions and the mPlayState codes.
     */
    private static final int AUDIO_MODE = 2;//纯音频
    private static final int TEXT_MODE = 0;//文本模式
    private static final int VIDEO_MODE = 1;//视频模式
    private static final int REFRESH_COMPLETE = 0X110;
    /**
     * Values kept in mActivityType; checkPlayUrl accepts different URL forms for each.
     */
    private static final int ACTIVITY_TYPE_LIVE_PLAY = 2;     // LivePlay
    private static final int ACTIVITY_TYPE_VOD_PLAY = 3;      // VodPlay
    /**
     * Created on the first successful playback start and held only while a stream is running.
     */
    private PowerManager.WakeLock mWakeLock;


    private TextView mHistoricalRoadcastNotice;
    private LinearLayout rootView;

    /**
     * The inflater calls this for each view it creates; the default action bar flag is cleared
     * before delegating.
     */
    @Override
    public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        setSetActionBarDefault(false);
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Stores the same room object under two extra keys; setResultData reads the
     * QueryLiveRoomListSonDao key.
     */
    public static void launch(Activity activity, QueryLiveRoomListSonDao queryLiveRoomListSonDao) {
        Intent intent = new Intent(activity, ActivityNewLiveRoomForInvest.class);
        intent.putExtra(QueryLiveRoomListSonDao.class.getSimpleName(), queryLiveRoomListSonDao);
        intent.putExtra(QueryUserIdDao.class.getSimpleName(), queryLiveRoomListSonDao);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(TAG, "onCreate");
        // finish() does not end onCreate, so it returns right after for a user who is not logged
        // in.
        if (!AppCommonUtils.isLoggedInFlag()) {
            ActivityNavigator.startLoginAndRegister(mSelfActivity);
            finish();
            return;
        }
        // setResultData must run first because the following init methods read
        // mQueryLiveRoomListSonDao, and initView must precede initData and initEvent, which
        // dereference the bound views.
        setResultData();
        initActionBar();
        initView();
        initData();
        initEvent();
        initResp();
        initReq();
        initScoreAction();
    }

    /**
     * Started in initScoreAction; onDestroy and onNewIntent set the WATCH_LIVING type and the room
     * ID as target, then submit.
     */
    private ScoreReporter mScoreActionAbleImpl;

    /**
     * A new reporter replaces the old one on each call; onNewIntent submits the old reporter
     * before calling this.
     */
    private void initScoreAction() {
        mScoreActionAbleImpl = new ScoreReporter(this);
        mScoreActionAbleImpl.start();
    }

    /**
     * Reads the room from the launch intent; a missing extra fails at getServiceID. State 1 or 4
     * means live and 2 or 3 means on demand; any other state leaves mActivityType unchanged, which
     * after onNewIntent keeps the previous room's type.
     */
    private void setResultData() {
        Intent intent = getIntent();
        mQueryLiveRoomListSonDao = (QueryLiveRoomListSonDao) intent.getSerializableExtra(QueryLiveRoomListSonDao.class.getSimpleName());
        publicID = mQueryLiveRoomListSonDao.getServiceID();
        state = mQueryLiveRoomListSonDao.getState();
        liveType = mQueryLiveRoomListSonDao.getBroadcastType();


        if (mQueryLiveRoomListSonDao.getState() == 1 || 4 == mQueryLiveRoomListSonDao.getState()) {//直播
            mActivityType = ACTIVITY_TYPE_LIVE_PLAY;
        } else if (mQueryLiveRoomListSonDao.getState() == 2 || 3 == mQueryLiveRoomListSonDao.getState()) {//点播
            mActivityType = ACTIVITY_TYPE_VOD_PLAY;
        }
    }

    /**
     * Builds the immersive action bar whose right button opens the mode popup 35 pixels below the
     * anchor, except for text-only rooms (liveType 1). The player is created once and reused
     * across onNewIntent, while the play config is replaced on every call.
     */
    public void initActionBar() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // The keyboard layout workaround is only created from KitKat on; every later use
            // checks it for null.
            androidBug5497Workaround = new AndroidBug5497Workaround(selfContext);
        }
        initActionBarForImmerse();
        setShowActionBarButtonForImmerse(1);
        setImrRightButtonForMode(R.drawable.new_live_room_pop_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveType != 1) {
                    changeModeMethod(v, 35);
                }

            }
        });
        setLayoutBackGround(selfContext.getResources().getColor(R.color.app_black_bg), 0);
        mPlayConfig = new TXLivePlayConfig();
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(selfContext);
        }
    }


    /**
     * Shows the mode popup at anchor v with vertical offset yoff (35 from the action bar, 20 from
     * btn_mode, none when 0). Picking the mode already active does nothing beyond leaving full
     * screen.
     */
    private void changeModeMethod(View v, int yoff) {
        ListPopup listPopup = new ListPopup(selfContext, modeTitle);
        listPopup.setIcons(popIconArrays);
        listPopup.setItemListener(new ListPopup.OnItemPickedListener() {
            @Override
            public void PopForListClick(View anchor, int pos) {
                // Runs before animInitFinish is set so the layout values are captured on the first
                // pick only.
                initAnimation();
                animInitFinish = true;
                // Mode switches resize the title and player, so the landscape layout is left
                // first.
                if (screenState == 1) {
                    exitFullScreen();
                }
                switch (pos) {
                    case 0:
                        if (mPlayState != TEXT_MODE) {
                            toTextMode();
                        }
                        break;
                    case 1:
                        if (mPlayState != VIDEO_MODE) {
                            toLivingMode();
                        }
                        break;
                    case 2:
                        if (mPlayState != AUDIO_MODE) {
                            toVoiceMode();
                        }
                        break;
                    default:
                        break;
                }

            }
        });
        if (yoff != 0) {
            listPopup.showWithOffset(v, 0, yoff);
        } else {
            listPopup.show(v);
        }
    }

    /**
     * From text mode or the initial state the stream is started; from video mode the stream keeps
     * running and only the player is hidden, leaving sound with the title header visible again.
     */
    private void toVoiceMode() {
        if (mPlayState == TEXT_MODE || mPlayState == -1) {
            startPlayRtmp();
        } else if (mPlayState == VIDEO_MODE) {
            // Restores the title height stored on first layout; the lookup default is 0 if nothing
            // was stored.
            LinearLayout.LayoutParams paramsForTitle = (LinearLayout.LayoutParams) getLayoutTitleView().getLayoutParams();
            paramsForTitle.height = PreferenceCache.getInstance().getInt2("new_live_room_title_heigh", 0);
            getLayoutTitleView().setLayoutParams(paramsForTitle);
            getLayoutTitleView().setVisibility(View.VISIBLE);
            mPlayerViewLayout.setVisibility(View.GONE);
        }
        mPlayState = AUDIO_MODE;
        mVideoPlay = true;
        liveTitle.setBackgroundResource(R.drawable.new_live_room_title_bg);
        gonggao.setVisibility(View.VISIBLE);
        statusBarVisible();
    }

    /**
     * Stops the stream from any mode; coming from video mode it first restores the title height
     * and hides the player.
     */
    private void toTextMode() {
        if (mPlayState == VIDEO_MODE) {
            LinearLayout.LayoutParams paramsForTitle = (LinearLayout.LayoutParams) getLayoutTitleView().getLayoutParams();
            paramsForTitle.height = PreferenceCache.getInstance().getInt2("new_live_room_title_heigh", 0);
            getLayoutTitleView().setLayoutParams(paramsForTitle);
            getLayoutTitleView().setVisibility(View.VISIBLE);
            mPlayerViewLayout.setVisibility(View.GONE);
        }
        stopPlayRtmp();
        mPlayState = TEXT_MODE;
        mVideoPlay = false;
        liveTitle.setBackgroundResource(R.drawable.new_live_room_title_bg);
        gonggao.setVisibility(View.VISIBLE);
        statusBarVisible();
    }

    /**
     * Hides the title header, shows the player, clears the header's background image for a white
     * color and hides the status bar for the video view.
     */
    private void toLivingMode() {
        if (mPlayerViewLayout.getVisibility() == View.GONE) {
            mPlayerViewLayout.setVisibility(View.VISIBLE);
        }
        getLayoutTitleView().setVisibility(View.GONE);
        mPlayerViewLayout.setVisibility(View.VISIBLE);
        // Playback starts only when leaving text mode or the initial state; coming from audio
        // mode, the stream is already running.
        if (mPlayState == TEXT_MODE || mPlayState == -1) {
            startPlayRtmp();
        }
        mPlayState = VIDEO_MODE;
        mVideoPlay = true;
        liveTitle.setBackgroundResource(0);
        liveTitle.setBackgroundColor(selfContext.getResources().getColor(R.color.white));
        gonggao.setVisibility(View.GONE);
        hideStatusBar();
    }



    /**
     * on sets only the translucent-status bit with OR; off clears only that bit with AND NOT,
     * leaving the other window flags untouched.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Binds the layout's views; onNewIntent calls this again and rebinds the same IDs. The share
     * button and the title sub row start hidden.
     */
    private void initView() {
        rootView = (LinearLayout) findViewById(R.id.root_view);
        mTopBg = (RelativeLayout) findViewById(R.id.new_live_room_top_bg);
        mPlayerView = (TXCloudVideoView) findViewById(R.id.video_view);
        mPlayerViewLayout = (RelativeLayout) findViewById(R.id.video_view_layout);
        mConverLayout = (RelativeLayout) findViewById(R.id.conver_layout);
        mPlayProgress = (LinearLayout) findViewById(R.id.play_progress);

        btnshare_vod = (Button) findViewById(R.id.btnshare_vod);
        btnshare_vod.setVisibility(View.GONE);
        btn_mode = (Button) findViewById(R.id.btn_mode);
        btn_full_screen = (Button) findViewById(R.id.btn_full_screen);
        mLoadingView = (ImageView) findViewById(R.id.loadingImageView);
        video_back = (RelativeLayout) findViewById(R.id.video_back);
        room_live_title = (RelativeLayout) findViewById(R.id.activity_new_room_live_title);
        room_live_title.setBackgroundResource(R.drawable.activity_invest_live_room_bg);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        mBtnPlay = (Button) findViewById(R.id.btn_start_play);
        mTextDuration = (TextView) findViewById(R.id.duration);
        mTextStart = (TextView) findViewById(R.id.play_start);
        mVideoBackRl = (RelativeLayout) findView(R.id.video_back);
        mHistoricalRoadcastLayout = (LinearLayout) findView(R.id.historical_roadcast_layout);
        mLiveRoadcastLayout = (LinearLayout) findView(R.id.live_roadcast_layout);
        mHistoricalRoadcastNotice = (TextView) findView(R.id.historical_roadcast_notice);


        mVideoBackRl = (RelativeLayout) findView(R.id.video_back);
        mliveTitleRl = (RelativeLayout) findView(R.id.activity_new_room_live_title);
        mliveTitleRl.setBackgroundResource(R.drawable.activity_invest_live_room_bg);
        investment_icon = (ImageView) findViewById(R.id.activity_new_room_live_investment_icon);
        investment_title = (TextView) findViewById(R.id.activity_new_room_live_investment_title);
        investment_fans = (TextView) findViewById(R.id.activity_new_room_live_investment_fans);
        live_title_sub_ll = (LinearLayout) findViewById(R.id.activity_new_room_live_title_sub_ll);
        live_title_sub_ll.setVisibility(View.GONE);
        liveTitle = (RelativeLayout) findView(R.id.activity_new_room_live_title);
        mRoadcastNoticeTx = (TextView) findView(R.id.new_live_room_roadcast_notice);
        gonggao = (LinearLayout) findView(R.id.new_live_room_gonggao);
    }

    /**
     * Fills the header with the head image and "nick【topic】", creates the chat fragment, then
     * picks the starting mode from liveType. Types other than 1 and 3 leave mPlayState as it was,
     * -1 on first create.
     */
    private void initData() {
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        picassoUtil = new ImageLoader(selfContext, this);
        picassoUtil.loadImageWithPlaceholder(mQueryLiveRoomListSonDao.getHeadPhotoAddress(), R.drawable.face_default, 3, investment_icon);
        investment_title.setText(mQueryLiveRoomListSonDao.getNikName() + "【" + mQueryLiveRoomListSonDao.getTopic() + "】");
        investment_title.getPaint();
        mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
        mCurrentRenderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
        initTabAndViewpager();
        if (liveType == 1) {
            initTextMode();
        } else if (liveType == 3) {
            initVideoMode();
        }

        // Selected state lets a marquee-ellipsized TextView scroll; both notice views get it.
        mHistoricalRoadcastNotice.setSelected(true);
        mRoadcastNoticeTx.setSelected(true);
        //监听标题的高度是否已经变化了
        getLayoutTitleView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(16)
            @Override
            public void onGlobalLayout() {
                // After onNewIntent, the height stored on the first layout is kept and this
                // listener only removes itself.
                if (!isOnNewIntent) {
                    titleHeight = getLayoutTitleView().getHeight();
                    paramsForTitle = (LinearLayout.LayoutParams) getLayoutTitleView().getLayoutParams();
                    if (mPlayState == TEXT_MODE) {
                        paramsForTitle.height = titleHeight;
                    } else if (mPlayState == VIDEO_MODE) {
                        paramsForTitle.height = 0;
                    }
                    getLayoutTitleView().setLayoutParams(paramsForTitle);
                    PreferenceCache.getInstance().putInt2("new_live_room_title_heigh", titleHeight);
                }
                getLayoutTitleView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    /**
     * Starts the stream in video mode. After onNewIntent the title is also hidden with its stored
     * height restored. A live room shows the live notice row and an on-demand room the historical
     * one.
     */
    private void initVideoMode() {
        gonggao.setVisibility(View.GONE);
        if (mPlayerViewLayout.getVisibility() == View.GONE) {
            mPlayerViewLayout.setVisibility(View.VISIBLE);
        }
        startPlayRtmp();
        mPlayState = VIDEO_MODE;
        mVideoPlay = true;
        hideStatusBar();
        if (isOnNewIntent) {
            showVideoHideTitle();
        }
        liveTitle.setBackgroundResource(0);
        liveTitle.setBackgroundColor(selfContext.getResources().getColor(R.color.white));
        if (mActivityType == ACTIVITY_TYPE_LIVE_PLAY) {
            mHistoricalRoadcastLayout.setVisibility(View.GONE);
            mLiveRoadcastLayout.setVisibility(View.VISIBLE);
        } else if (mActivityType == ACTIVITY_TYPE_VOD_PLAY) {
            mHistoricalRoadcastLayout.setVisibility(View.VISIBLE);
            mLiveRoadcastLayout.setVisibility(View.GONE);
        }
    }

    /**
     * After onNewIntent a stream left from the previous room is stopped and the player hidden; on
     * first create only the mode fields and layout are set.
     */
    private void initTextMode() {
        if (isOnNewIntent) {
            getLayoutTitleView().setVisibility(View.VISIBLE);
            hideVideoShowTitle();
            stopPlayRtmp();
            mVideoPlay = false;
        }
        mPlayState = TEXT_MODE;
        gonggao.setVisibility(View.VISIBLE);
        statusBarVisible();
        mPlayerViewLayout.setVisibility(View.GONE);
    }

    /**
     * replace swaps out any chat fragment already in the container, so onNewIntent gets a fragment
     * for the new room's service ID, broadcast ID and state.
     */
    private void initTabAndViewpager() {
        mFragmentRoomChat = FragmentLiveRoomChat.newInstance(mQueryLiveRoomListSonDao.getServiceID(), mQueryLiveRoomListSonDao.getBroadCastId(), state);
        mFragmentRoomChat.setOnSoflKeyBordShowListener(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.live_room_for_invest_live_room,
                mFragmentRoomChat);
        transaction.commit();
    }

    /**
     * Captures the title layout params and a 200 dp player height only while animInitFinish is
     * still false.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private void initAnimation() {
        if (!animInitFinish) {
            paramsForTitle = (LinearLayout.LayoutParams) getLayoutTitleView().getLayoutParams();
            playerViewHeightheight = DensityUtils.dip2px(selfContext, 200.0F);

        }

    }


    private void hideVideoShowTitle() {
        getLayoutTitleView().setVisibility(View.VISIBLE);
        mPlayerViewLayout.setVisibility(View.GONE);
    }

    /**
     * Restores the stored title height before hiding it, so a later switch to text or audio mode
     * shows it at the measured size.
     */
    private void showVideoHideTitle() {
        LinearLayout.LayoutParams paramsForTitle = (LinearLayout.LayoutParams) getLayoutTitleView().getLayoutParams();
        paramsForTitle.height = PreferenceCache.getInstance().getInt2("new_live_room_title_heigh", 0);
        getLayoutTitleView().setLayoutParams(paramsForTitle);
        getLayoutTitleView().setVisibility(View.GONE);
        mPlayerViewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets every click and seek listener; a second call from onNewIntent replaces the earlier
     * listeners instead of adding more.
     */
    private void initEvent() {

        btnshare_vod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllShare();
            }
        });



        btn_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeModeMethod(v, 20);
            }
        });

        // Toggles between portrait and the landscape full-screen player based on screenState.
        btn_full_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenState == 0) {
                    fullScreen();
                } else {
                    exitFullScreen();
                }
            }
        });

        // While playing, on-demand types toggle pause and resume and live types stop. When
        // stopped, mVideoPlay is set only if startPlayRtmp succeeds, so a rejected URL leaves it
        // false.
        mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoPlay) {
                    // 点播 (flv, hls, mp4) 可暂停，直播则停止
                    if (mPlayType == 2 || mPlayType == 3
                            || mPlayType == 4) {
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
                        mVideoPlay = false;
                    }
                } else {
                    if (startPlayRtmp()) {
                        mVideoPlay = true;
                    }

                }
            }
        });


        // Progress values are seconds shown as minutes:seconds; progress 125 shows "02:05".
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int duration = progress;
                mTextStart.setText(String.format("%02d:%02d", duration / 60, duration % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartSeek = true;
            }

            // Seeks to the released position and records the time, so progress events in the next
            // 500 ms cannot jump the bar back.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mLivePlayer != null) {
                    mLivePlayer.seek(seekBar.getProgress());
                }
                mTrackingTouchTS = System.currentTimeMillis();
                mStartSeek = false;
            }

        });

        // Tapping the video toggles the control cover together with the status bar.
        mPlayerViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setConverLayoutState();
            }
        });

        // Back arrow leaves full screen first and only finishes the activity from portrait.
        video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenState == 1) {
                    exitFullScreen();
                } else {
                    finish();
                }
            }
        });

        investment_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.launchConsultantHomePage(selfContext, publicID);
            }
        });


    }

    /**
     * Only the room notice is requested at setup; bind status is requested on each onResume.
     */
    private void initReq() {
        reqNotice();
    }

    /**
     * Registers the receivers for message 6002 (public platform info) and 5004 (follow results).
     */
    private void initResp() {
        repPublicInfo();
        repServiceAttention();
    }

    /**
     * 创建播放器视图
     */
    private void initTXCloudVideoView() {
        // Builds a player view that fills its parent, using the application context; this method
        // does not attach it to a layout.
        mPlayerView = new TXCloudVideoView(App.getApp());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mPlayerView.setLayoutParams(params);
    }

    /**
     * Asks for one notice record of type 1 and state 1, starting at index 1, for the consultant. A
     * failed request is ignored and the notice views keep their layout text.
     */
    private void reqNotice() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(publicID));
        params.put("noticetype", String.valueOf(1));
        params.put("noticestate", String.valueOf(1));
        params.put("beginindex", String.valueOf(1));
        params.put("recordcount", String.valueOf(1));
        params.put("pid", String.valueOf(0));
        ApiRequests.getConsultNotice(selfContext, params, new VolleyCallback<NewLiveRoomNoticeDao>() {
            @Override
            public void onSuccess(NewLiveRoomNoticeDao result) {
                if (result.getRet() == 200) {
                    // The empty check guards get(0); the content is shown only when the first
                    // notice still has state 1 and its text is non-empty.
                    if (!result.getData().getInfo().isEmpty() && result.getData().getInfo().get(0).getNoticestate() == 1) {
                        String content = result.getData().getInfo().get(0).getContent();

                        if (content != null && !"".equals(content)) {
                            mRoadcastNoticeTx.setText(content);
                            mHistoricalRoadcastNotice.setText(content);
                        }
                    }
                } else {
                    LogUtil.log(TAG, "公告获取失败!");
                }
            }

            @Override
            public void onFaild(VolleyError error) {

            }
        });
    }

    /**
     * Sends the bind-status request for the consultant and the current user; it runs on each
     * onResume and after a follow succeeds.
     */
    public void reqPublicInfo() {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        PublicPlatformRequest.requestBindStatus(this, publicID, userId);
    }

    /**
     * serviceFace is set only while it is null or empty, so the first face address received is
     * kept. The title becomes nick plus "直播间" only for a non-empty nick, and the fan count label
     * is refreshed on every message.
     */
    public void repPublicInfo() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive6002");
                PublicPlamDao dao = PublicResponseParser.buildPublicPlamInfo(message).getPublicPlamDao();
                String nikname = dao.getNick();
                if ("".equals(serviceFace) || serviceFace == null) {
                    serviceFace = dao.getFaceAdress();
                }
                if (!AppCommonUtils.isEmptyString(nikname)) {
                    setTitleName(nikname + "直播间");
                }
                isAttention = dao.getIsAttention();
                mFansCount = dao.getTotalUserCount();
                investment_fans.setText("粉丝数: " + mFansCount);
            }
        });
    }

    /**
     * Reloads the head image into the header icon whenever the callback fires; the data argument
     * is not used.
     */
    @Override
    public void onFinish(Object data) {
        picassoUtil.loadImageWithPlaceholder(mQueryLiveRoomListSonDao.getHeadPhotoAddress(), R.drawable.face_default, 3, investment_icon);
    }


    /**
     * Ignored in full screen. When the keyboard opens in video mode with the cover hidden, the
     * cover and status bar are shown.
     */
    @Override
    public void onSoflKeyBordShow(boolean isShow) {
        if (screenState == 1) {
            return;
        }
        isSoftKeyBordShow = isShow;
        if (isShow && mPlayState == VIDEO_MODE && mConverLayout.getVisibility() == View.GONE) {
            setConverLayoutState();
        }
    }

    private LinearLayout mPlayProgress;

    /**
     * Returns false if the URL is rejected or the player refuses to start, leaving the play icon
     * shown; on success it shows the loading animation and holds the wake lock. Each start retries
     * the connection 3 times at interval 3.
     */
    private boolean startPlayRtmp() {
        String rtmpUrl = mQueryLiveRoomListSonDao.getPlayUrl();
        LogUtil.log(TAG, "播放URL = " + rtmpUrl);
        if (!checkPlayUrl(rtmpUrl)) {
            return false;
        } else {
            mBtnPlay.setBackgroundResource(R.drawable.new_live_room_stop);
        }
        mLivePlayer.setPlayerView(mPlayerView);
        mLivePlayer.setPlayListener(this);
        mLivePlayer.enableHardwareDecode(mHWDecode);
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);

        mPlayConfig.setConnectRetryCount(3);
        mPlayConfig.setConnectRetryInterval(3);
        mLivePlayer.setConfig(mPlayConfig);
        // mPlayType was just set by checkPlayUrl and tells the player which protocol and format to
        // use.
        int result = mLivePlayer.startPlay(rtmpUrl, mPlayType);
        if (result == -2) {
            LogUtil.showToast(selfContext, "非腾讯云链接地址，若要放开限制，请联系腾讯云商务团队");
        }
        if (result != 0) {
            mBtnPlay.setBackgroundResource(R.drawable.new_live_room_play);
            return false;
        } else {
            LogUtil.log(TAG, "腾讯云result ==" + result);
            startLoadingAnimation();
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);  //电源管理器
            // One wake lock is created on the first successful start and acquired on every
            // successful start, keeping the screen bright during playback. stopPlayRtmp releases it.
            if (mWakeLock == null) {
                mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
            }
            if (!mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        }

        return true;
    }

    /**
     * Works when nothing is playing: each step checks for null, and the wake lock is released only
     * if held. The listener is removed before stopping so no later events update the views.
     */
    public void stopPlayRtmp() {
        if (mBtnPlay != null) {
            mBtnPlay.setBackgroundResource(R.drawable.new_live_room_play);
        }
        stopLoadingAnimation();
        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
    }

    /**
     * Pauses without changing mVideoPause or the play button icon.
     */
    public void pausePaly() {
        if (mLivePlayer != null) {
            mLivePlayer.pause();
        }
    }

    // 校验播放地址并据此设置播放类型：0 rtmp直播, 1 flv直播, 2 flv点播, 3 hls点播, 4 mp4点播
    private boolean checkPlayUrl(final String playUrl) {
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://"))) {
            return false;
        }
        switch (mActivityType) {
            case ACTIVITY_TYPE_LIVE_PLAY:
                if (playUrl.startsWith("rtmp://")) {
                    mPlayType = 0;
                } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".flv")) {
                    mPlayType = 1;
                } else {
                    LogUtil.log(TAG, "播放地址不合法，直播目前仅支持rtmp,flv播放方式!");
                    return false;
                }
                break;

            case ACTIVITY_TYPE_VOD_PLAY:
                if ((playUrl.startsWith("http://") || playUrl.startsWith("https://"))) {
                    if (playUrl.contains(".flv")) {
                        mPlayType = 2;
                    } else if (playUrl.contains(".m3u8")) {
                        mPlayType = 3;
                    } else if (playUrl.toLowerCase().contains(".mp4")) {
                        mPlayType = 4;
                    } else {
                        LogUtil.log(TAG, "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!");
                        return false;
                    }
                } else {
                    LogUtil.log(TAG, "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!");
                    return false;
                }
                break;
            default:
                LogUtil.log(TAG, "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!");
                return false;
        }
        return true;
    }

    /**
     * The cover and status bar are always shown or hidden together.
     */
    private void setConverLayoutState() {
        //播放的过程中点击屏幕
        if (mConverLayout.getVisibility() == View.GONE) {
            mConverLayout.setVisibility(View.VISIBLE);
            statusBarVisible();
        } else {
            mConverLayout.setVisibility(View.GONE);
            hideStatusBar();
        }
    }


    /**
     * On-demand playback resumes where it paused; a live stream is restarted only from Android M
     * on, matching onStop, which stops live streams only on those versions.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mVideoPlay) {
            if (mPlayType == 2 || mPlayType == 3
                    || mPlayType == 4) {
                if (mLivePlayer != null) {
                    mLivePlayer.resume();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    startPlayRtmp();
                }
            }
        }
        if (mPlayerView != null) {
            mPlayerView.onResume();
        }
        // Refreshes the consultant info and follow state on every return to the screen.
        reqPublicInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Pauses on-demand playback; a live stream is stopped from Android M on, and below M it keeps
     * running while the activity is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.log(TAG, "停止当前播放");
        if (mPlayType == 2 || mPlayType == 3
                || mPlayType == 4) {
            if (mLivePlayer != null) {
                mLivePlayer.pause();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                stopPlayRtmp();
            }
        }
        if (mPlayerView != null) {
            mPlayerView.onPause();
        }
    }

    /**
     * Playback stops and the wake lock is released before the player view is destroyed. The score
     * reporter submits the watch record for the room, and the keyboard workaround's layout
     * listener is removed.
     */
    @Override
    protected void onDestroy() {
        if (mLivePlayer != null) {
            stopPlayRtmp();
        }
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
        if (mScoreActionAbleImpl != null) {
            mScoreActionAbleImpl.setType(ScoreType.WATCH_LIVING);
            mScoreActionAbleImpl.setTargetId(String.valueOf(mQueryLiveRoomListSonDao.getBroadcastRoomID()));
            mScoreActionAbleImpl.submit();
        }

        if (androidBug5497Workaround != null) {
            androidBug5497Workaround.removeGlobalLayoutListener();
        }
        System.gc();
        System.runFinalization();


        super.onDestroy();
    }

    /**
     * Builds and shows a share dialog of type 205. A room in state 1 links by service ID and any
     * other state by broadcast room ID.
     */
    private void share() {
        String content = "超人气投顾" + mQueryLiveRoomListSonDao.getNikName() + "的直播间开播了，快来一起看吧";//分享的内容
        String broadUserIcon = this.mQueryLiveRoomListSonDao.getHeadPhotoAddress();
        String shareIconsUrl = AppCommonUtils.getExternalFilesPath(selfContext) + broadUserIcon;
        String title = "对话牛人零距离快来围观";
        String url;

        // 根据直播状态选择链接
        if (mQueryLiveRoomListSonDao.getState() == 1) {
            url = AppCommonUtils.getBaseUrl() + "/mobile/share/live?s=" + mQueryLiveRoomListSonDao.getServiceID();// 直播链接地址
        } else {
            url = AppCommonUtils.getBaseUrl() + "/mobile/share/live?roomid=" + mQueryLiveRoomListSonDao.getBroadcastRoomID();// 直播链接地址
        }

        ShareParams shareParams = new ShareParams();
        shareParams.setLabel(title);
        shareParams.setTitle(content);
        shareParams.setExtraData("tgw://live_playlive?liveid=" + mQueryLiveRoomListSonDao.getBroadcastRoomID());
        shareParams.setImageUrl(broadUserIcon);
        shareParams.setSource(title);
        shareParams.setContent(content);
        shareParams.setBizId(shareIconsUrl);
        shareParams.setUrl(url);
        shareParams.setShareType(205);
        ShareDialog shareDialog = ShareDialog.newInstance(mSelfActivity);
        shareDialog.setShareParams(shareParams);
        shareDialog.showShareDialog();
    }

    private void showAllShare() {
        initOtherShareData();
    }


    /**
     * Share dialog of type 206 with the topic in the text; the link uses the service ID when state
     * is 1, else the broadcast room ID. The biz ID is the app's external files path joined with
     * the head photo address.
     */
    public void initOtherShareData() {

        String url = AppCommonUtils.getApplyUrlFromPlayRoom();
        String content;// 分享的内容
        String userIcon;// 用户头像
        String shareIconsUrl;// 分享图标
        content = "超人气投顾" + mQueryLiveRoomListSonDao.getNikName() + "的直播间——[" + mQueryLiveRoomListSonDao.getTopic() + "]开播了，快来一起看吧";//分享的内容
        // 根据直播状态选择链接
        if (mQueryLiveRoomListSonDao.getState() == 1) {
            url = AppCommonUtils.getBaseUrl() + "/mobile/share/live?s=" + mQueryLiveRoomListSonDao.getServiceID();// 直播链接地址
        } else {
            url = AppCommonUtils.getBaseUrl() + "/mobile/share/live?roomid=" + mQueryLiveRoomListSonDao.getBroadcastRoomID();// 直播链接地址
        }
        shareIconsUrl = AppCommonUtils.getExternalFilesPath(selfContext) + mQueryLiveRoomListSonDao.getHeadPhotoAddress();
        userIcon = mQueryLiveRoomListSonDao.getHeadPhotoAddress();
        String title = "对话牛人零距离快来围观";
        ShareParams shareParams = new ShareParams();
        shareParams.setLabel(title);
        shareParams.setTitle(content);
        shareParams.setExtraData("tgw://live_playlive?liveid=" + mQueryLiveRoomListSonDao.getBroadcastRoomID());
        shareParams.setImageUrl(userIcon);
        shareParams.setSource(title);
        shareParams.setContent(content);
        shareParams.setBizId(shareIconsUrl);
        shareParams.setUrl(url);
        shareParams.setShareType(206);
        ShareDialog shareDialog = ShareDialog.newInstance(mSelfActivity);
        shareDialog.setShareParams(shareParams);
        shareDialog.showShareDialog();
    }

    /**
     * Restores the 200 dp player height and portrait orientation. When the chat input exists, the
     * keyboard workaround is told to reset 150 ms later, after the rotation has had time to lay
     * out.
     */
    private void exitFullScreen() {
        LinearLayout.LayoutParams paramsForPlayer = (LinearLayout.LayoutParams) mPlayerViewLayout.getLayoutParams();
        paramsForPlayer.height = DensityUtils.dip2px(selfContext, 200.0F);
        mPlayerViewLayout.setLayoutParams(paramsForPlayer);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        screenState = 0;

        if (mFragmentRoomChat != null && mFragmentRoomChat.getFragmentEditTextView() != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (selfContext != null && androidBug5497Workaround != null) {
                        androidBug5497Workaround.setNeedReset(true);
                    }
                }
            }, 150);

        }
    }


    /**
     * If the keyboard is open, only the keyboard is hidden and the layout stays portrait, so a
     * second tap is needed. Otherwise keyboard resets are turned off and the player switches to
     * landscape.
     */
    private void fullScreen() {

        if (isSoftKeyBordShow) {
            AppCommonUtils.hideKeyboardIfActive(selfContext);
        } else {
            if (androidBug5497Workaround != null) {
                androidBug5497Workaround.setNeedReset(false);
            }

            LinearLayout.LayoutParams paramsForPlayer = (LinearLayout.LayoutParams) mPlayerViewLayout.getLayoutParams();
            // The player grows to the screen width measured before the rotation, the landscape height.
            paramsForPlayer.height = DensityUtils.getInstance(selfContext).getScreenWidth();
            mPlayerViewLayout.setLayoutParams(paramsForPlayer);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            screenState = 1;
        }
    }

    /**
     * Progress events return early and are not passed to the player log; every other event is
     * logged with its description. Playback begin hides the loading view, end rewinds and pauses,
     * a network disconnect stops the stream, and loading shows the spinner.
     */
    @Override
    public void onPlayEvent(int event, Bundle param) {
        LogUtil.log(TAG, param.getString("EVT_DESCRIPTION"));
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) { //开始播放
            stopLoadingAnimation();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) { //播放进度
            if (mStartSeek) {
                return;
            }
            int progress = param.getInt("EVT_PLAY_PROGRESS");
            int duration = param.getInt("EVT_PLAY_DURATION");

            long curTS = System.currentTimeMillis();
            // 避免滑动进度条松开的瞬间可能出现滑动条瞬间跳到上一个位置
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            // Updating the stamp here throttles the view updates: applied progress updates are at
            // least 500 ms apart.
            mTrackingTouchTS = curTS;

            if (mSeekBar != null) {
                mSeekBar.setProgress(progress);
            }
            if (mTextStart != null) {
                // Minutes are not wrapped into hours, so 6000 seconds shows "100:00".
                mTextStart.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }
            if (mTextDuration != null) {
                mTextDuration.setText(String.format("%02d:%02d", duration / 60, duration % 60));
            }

            if (mSeekBar != null) {
                // The max is set after the progress, and SeekBar clamps progress to its current
                // max: with the default max of 100, a first event at 150 s shows 100 until the
                // next event.
                mSeekBar.setMax(duration);
            }
            return;
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) { //视频播放结束
            LogUtil.log(TAG, "视频结束：接受到看完了的事件PLAY_EVT_PLAY_END");
            mVideoPlay = false;
            mVideoPause = false;
            if (mTextStart != null) {
                mTextStart.setText("00:00");
            }
            resetVideo();
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) { //网络断开
            stopPlayRtmp();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) { //加载中
            startLoadingAnimation();
        }

        String desc = param.getString("EVT_DESCRIPTION");
        if (mLivePlayer != null) {
            mLivePlayer.onLogRecord("[event:" + event + "]" + desc + "\n");
        }

        if (event < 0) {
            if (selfContext != null && event != TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {

            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            stopLoadingAnimation();
        }
    }

    @Override
    public void onNetStatus(Bundle status) {

    }

    /**
     * The cast needs the loading image's drawable to be an AnimationDrawable.
     */
    private void startLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            AnimationDrawable drawable = (AnimationDrawable) mLoadingView.getDrawable();
            drawable.start();
        }
    }

    private void stopLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            AnimationDrawable drawable = (AnimationDrawable) mLoadingView.getDrawable();
            drawable.stop();
        }
    }

    /**
     * Rewinds to 0, pauses and shows the play icon; nothing is done when the seek bar is null.
     */
    public void resetVideo() {
        if (mSeekBar != null) {
            mSeekBar.setProgress(0);
            if (mLivePlayer != null) {
                mLivePlayer.seek(mSeekBar.getProgress());
            }
            mLivePlayer.pause();
            mBtnPlay.setBackgroundResource(R.drawable.new_live_room_play);
        }
    }


    /**
     * Android calls this instead of recreating the activity only for changes the activity declares
     * it handles. In portrait, broadcast type 2 fills the screen and other types keep the video's
     * aspect ratio; landscape only logs.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtil.log(TAG, "现在是竖屏");
            if (liveType == 2) {
                mCurrentRenderMode = TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;
            } else {
                mCurrentRenderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
            }
            mLivePlayer.setRenderMode(mCurrentRenderMode);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtil.log(TAG, "现在是横屏");
        }
    }

    /**
     * Handles follow results on the SNS channel. Message errors and nonzero results are ignored.
     * Sequence 1 means followed, sets isAttention to 1 and refreshes the info; sequence 2 means
     * unfollowed and sets it to 0; other sequences change nothing.
     */
    private void repServiceAttention() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS,
                5004, new ServiceChannelManager.MessageReceiver() {

                    @Override
                    public void onReceive(com.torsalio.esb.Message message) {
                        ResponseDao dao = ResponseParser2.parseErrorResult(message);
                        if (dao.isMsgErr()) {
                            return;
                        }
                        int result = dao.getResult();
                        if (result == 0) {
                            int seq = dao.getMsgSeqId();
                            if (seq == 1) { // 关注成功
                                LogUtil.log(TAG, "关注成功");
                                isAttention = 1;
                                reqPublicInfo();
                            } else if (seq == 2) {// 取消关注
                                LogUtil.log(TAG, "取消关注成功");
                                isAttention = 0;
                            }
                        }
                    }
                });
    }

    /**
     * Back in full screen is consumed and only leaves full screen. Back in portrait stops playback
     * before default handling; all other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && screenState == 1) {
            exitFullScreen();
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK && screenState == 0) {
                stopPlayRtmp();
            }
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * The score for the previous room is submitted before setResultData replaces the room data.
     * isOnNewIntent makes the init methods take their new-room branches and keeps the stored title
     * height. The reporter must already exist from onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isOnNewIntent = true;
        mScoreActionAbleImpl.setType(ScoreType.WATCH_LIVING);
        mScoreActionAbleImpl.setTargetId(String.valueOf(mQueryLiveRoomListSonDao.getBroadcastRoomID()));
        mScoreActionAbleImpl.submit();
        setIntent(intent);
        setResultData();
        initActionBar();
        initView();
        initData();
        initEvent();
        initResp();
        initReq();
        initScoreAction();

    }

    /**
     * Supplies the chat input's ID R.id.editext to the base activity.
     */
    @Override
    public int[] hideSoftByEditViewIds() {
        return new int[]{R.id.editext};
    }

    /**
     * Delegates to the chat fragment, which must already exist from initData.
     */
    @Override
    public View[] filterViewByIds() {
        return mFragmentRoomChat.getquizBtn();
    }

    /**
     * The base activity installs this layout; every view lookup in initView depends on its IDs.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_new_live_room_for_invest);
    }
}

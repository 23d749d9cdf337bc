/*
 * Runs one broadcast room screen: a header with the host's avatar, title, fan count and follow
 * button, an optional video area driven by a TXLivePlayer, and a three-page ViewPager holding
 * chat, course and monthly-fan fragments. Room data arrives as a serialized
 * QueryLiveRoomListSonDao in the launching Intent. setResultData derives the live-or-replay type
 * and the broadcast type from it, then the init chain in onCreate builds views, data, tabs,
 * listeners, message processors and requests in that order; onNewIntent reruns the same chain with
 * isOnNewIntent set. The display mode lives in mPlayState (-1 unset, 0 text, 1 video, 2 audio),
 * and each mode switch trades the title bar against the player layout while starting or stopping
 * the stream. Follow state and fan count come back through bus message processors and redraw the
 * header, while player events drive the loading animation, seek bar and time labels.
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
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.torsalio.base.BaseFragment;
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
import com.torsalio.request.SnsRequests;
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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能介绍：新的直播间
 */
public class ActivityNewLiveRoom extends BaseActivity implements FinishCallback, FragmentLiveRoomChat.SoflKeyBordShowListener, ITXLivePlayListener {
    private static final String TAG = ActivityNewLiveRoom.class.getSimpleName();
    /**
     * Title bar height in pixels, measured on the first layout pass and also stored in
     * PreferenceCache under "new_live_room_title_heigh", which the mode switches read back when
     * they restore the title bar.
     */
    private int titleHeight;
    private QueryLiveRoomListSonDao mQueryLiveRoomListSonDao;
    private TabLayout tabLayout;
    /**
     * Initial tab labels; initTabAndViewpager replaces the array with a set whose first label
     * depends on state, and getTabView always shows title[0] on the first tab.
     */
    private String[] title = {"正在直播", "课程专区", "粉丝月榜"};
    /**
     * modeTitle and popIconArrays are parallel: the item at index 0, 1 and 2 of the mode popup
     * maps in changeModeMethod to text, video and audio mode.
     */
    private String[] modeTitle = {"文本模式", "视频模式", "音频模式"};
    private int[] popIconArrays = {R.drawable.new_live_room_text, R.drawable.new_live_room_pop_video, R.drawable.new_live_room_pop_voice};
    private ViewPager viewpager;
    /**
     * Views inside the custom first-tab layout, assigned by getTabView. The tab and page listeners
     * recolor them, so they are only non-null once initTabAndViewpager has run.
     */
    private ImageView item_for_tab_icon;
    private TextView item_for_tab_title;
    /**
     * Labels of the chat-filter popup, rebuilt each time it opens; their order must match the
     * switch in the popup listener.
     */
    private String[] popTitle;
    /**
     * Adapter over the three page fragments, replaced on every initTabAndViewpager call.
     */
    private Find_tab_Adapter fAdapter;
    /**
     * 聊天室
     **/
    private FragmentLiveRoomChat mFragmentRoomChat;

    /**
     * 课程专区
     **/

    private FragmentTeachPage mFragmentRoomCourseArea;
    /**
     * 粉丝月榜
     **/
    private FragmentLiveRoomFansMonList mFragmentRoomFansMonList;
    private ImageView investment_icon;
    private TextView investment_title;
    private TextView investment_fans;
    private TextView investment_popularity;
    private ImageLoader picassoUtil;
    /**
     * 视频直播主体layout布局
     **/
    private RelativeLayout mPlayerViewLayout;
    /**
     * Root container of the layout, bound in initView.
     */
    private LinearLayout rootView;
    /**
     * 声明腾讯云播放器成员变量
     **/
    private TXLivePlayer mLivePlayer;
    /**
     * 声明腾讯云渲染控件
     **/
    private TXCloudVideoView mPlayerView;
    /**
     * 播放进度显示
     **/
    private LinearLayout mPlayProgress;
    /**
     * 分享按钮
     **/
    private Button btnshare_vod;
    /**
     * 视频模式的选择按钮
     **/
    private Button btn_mode;
    /**
     * 全屏按钮
     **/
    private Button btn_full_screen;
    /**
     * 加载动画
     **/
    private ImageView mLoadingView;
    /**
     * 视频返回按钮
     **/
    private RelativeLayout video_back;
    /**
     * Play/pause button of the video overlay; its background toggles between the stop and play
     * icons as playback starts, pauses or stops.
     */
    private Button mBtnPlay;
    private TextView mTextDuration;
    private TextView mTextStart;
    /**
     * Seek bar for replays; its progress and max are the same integers the player reports as
     * progress and duration, formatted as mm:ss.
     */
    private SeekBar mSeekBar;
    /*** layout布局直播类型中的历史广播与直播广播  **/
    private LinearLayout mHistoricalRoadcastLayout;
    private LinearLayout mLiveRoadcastLayout;
    /*** 历史广播广告文字  *****/
    private TextView mHistoricalRoadcastNotice;
    /*** 关注布局 **/
    private RelativeLayout investmentFollowLayout;
    private RelativeLayout mVideoBackRl;
    /*** 播放控制浮层 **/
    private RelativeLayout mConverLayout;
    /*** 关注或者已经关注图标  ***/
    private ImageView investmentFollowIcon;
    private TextView investmentFollowState;
    private TextView mRoadcastNoticeTx;

    private LinearLayout gonggao;

    private TextView investmentFollowNum;
    private RelativeLayout liveTitle;
    /**
     * Current user's id, read in initData and sent with follow requests.
     */
    private int userId;
    private AndroidBug5497Workaround androidBug5497Workaround;
    private Runnable timeRunnable;
    private RelativeLayout mTopBg;

    /**
     * Passed to enableHardwareDecode on each start, so playback always uses software decoding
     * unless this is changed.
     */
    private boolean mHWDecode = false;            // 是否启用硬件解码
    /**
     * Render mode and rotation are set in initData and applied on every startPlayRtmp;
     * onConfigurationChanged updates the mode when the device turns portrait.
     */
    private int mCurrentRenderMode;
    private int mCurrentRenderRotation;
    //布局参数类
    private LinearLayout.LayoutParams paramsForPlayer;
    /**
     * Title bar layout params captured by the first-layout listener or by initAnimation.
     */
    private LinearLayout.LayoutParams paramsForTitle;
    /**
     * Player height of 200 dp converted to pixels, filled by initAnimation.
     */
    private int playerViewHeightheight;
    private RelativeLayout mTeacherDetailsTiltle;
    private static final int TEXT_MODE = 0; //文本模式
    private static final int VIDEO_MODE = 1;//视频模式
    private static final int AUDIO_MODE = 2;//音频模式

    private static final int ACTIVITY_TYPE_LIVE_PLAY = 2;     // 直播
    private static final int ACTIVITY_TYPE_VOD_PLAY = 3;      // 点播
    /**
     * ACTIVITY_TYPE_LIVE_PLAY for room state 1 or 4, ACTIVITY_TYPE_VOD_PLAY for 2 or 3. Any other
     * state leaves it at 0, and checkPlayUrl then rejects every URL, so nothing plays.
     */
    private int mActivityType;
    /**
     * Service id of the room's host, -1 until setResultData runs; used by the notice, bind-status,
     * follow and home-page calls.
     */
    private int publicID = -1;
    /**
     * Follow flag taken from public-platform replies and follow results; setFocusButtonState draws
     * only the values 0 and 1.
     */
    private int isAttention;
    private ScoreReporter mScoreActionAbleImpl;
    /**
     * Fan count from the last public-platform reply; clamped to zero before display.
     */
    private int mFansCount;
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Host face address, filled only from the first reply that carries one while it is still null
     * or empty.
     */
    private String serviceFace;
    private static final int REFRESH_COMPLETE = 0X110;

    private PowerManager.WakeLock mWakeLock;
    /**
     * Room state copied from the dao; 1 or 4 selects the live labels for the first tab and for the
     * chat-filter popup.
     */
    private int state = 0;
    /**
     * Set true after the first mode pick so initAnimation captures the layout values only once.
     */
    private boolean animInitFinish = false;
    /**
     * TXLivePlayer play type chosen by checkPlayUrl. The three VOD types decide, here and in the
     * lifecycle methods, whether playback is paused and resumed or stopped and restarted.
     */
    private int mPlayType;
    /**
     * -1 before any mode has been chosen, then 0 text, 1 video, 2 audio. Several paths test "<= 0"
     * to mean no stream is running yet.
     */
    private int mPlayState = -1;
    /**
     * Whether playback is considered on; onResume resumes or restarts only when this is true.
     */
    private boolean mVideoPlay = false;      //视频是否播放
    private boolean mStartSeek = false;      //是否正在拖动进度条
    /**
     * Pause flag for replays only, toggled by the play button and cleared when the replay ends.
     */
    private boolean mVideoPause = false;
    private TXLivePlayConfig mPlayConfig;
    /**
     * Time of the last seek release or the last applied progress event; progress events closer
     * than 500 ms to it are dropped.
     */
    private long mTrackingTouchTS = 0;
    private int screenState = 0;//0是默认竖屏 1是横屏
    /**
     * True while a tab other than the first is selected; a tap on the first tab's custom view then
     * selects that tab instead of opening the chat-filter popup.
     */
    private boolean isFirstClick = false;
    /**
     * Set when a follow request is sent and cleared by setFocusButtonState, so taps in between
     * send nothing.
     */
    private boolean isFocusing = false;//防止快速点击
    /**
     * Set by onNewIntent and never reset; makes the init methods tear down tabs, fragments and the
     * previous mode before rebuilding.
     */
    private boolean isOnNewIntent = false;//是否再次被调用
    /**
     * Broadcast type: 1 starts in text mode and disables the action-bar mode button, 3 starts in
     * video mode, and 2 fills the screen when the device returns to portrait.
     */
    private int liveType;
    /**
     * Last keyboard state reported by the chat fragment, ignored while in landscape; fullScreen
     * only hides the keyboard when this is true.
     */
    private boolean isSoftKeyBordShow = false;
    /**
     * Used to post the delayed reset in exitFullScreen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    @Override
    public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        setSetActionBarDefault(false);
        return super.onCreateView(name, context, attrs);
    }

    /**
     * 启动规则
     *
     * @param activity
     * @param queryLiveRoomListSonDao
     */
    public static void launch(Activity activity, QueryLiveRoomListSonDao queryLiveRoomListSonDao) {
        Intent intent = new Intent(activity, ActivityNewLiveRoom.class);
        intent.putExtra(QueryLiveRoomListSonDao.class.getSimpleName(), queryLiveRoomListSonDao);
        intent.putExtra(QueryUserIdDao.class.getSimpleName(), queryLiveRoomListSonDao);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Users not logged in are sent to login and the activity ends before any view or player is
        // set up.
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate");
        if (!AppCommonUtils.isLoggedInFlag()) {
            ActivityNavigator.startLoginAndRegister(mSelfActivity);
            finish();
            return;
        }
        // Order matters: the dao fields must be set before the views use them, initView must bind
        // widgets before initData fills them and builds the tabs, and initEvent needs those tabs
        // and views in place.
        setResultData();
        initActionBar();
        initView();
        initData();
        initEvent();
        // Processors are registered before any request goes out, so replies to the follow call and
        // to reqPublicInfo in onResume are caught.
        initResp();
        initReq();
        initScoreAction();
    }

    private void initScoreAction() {
        // The reporter started here is tagged WATCH_LIVING with the broadcast room id and
        // submitted in onDestroy or onNewIntent.
        mScoreActionAbleImpl = new ScoreReporter(this);
        mScoreActionAbleImpl.start();
    }

    private void setResultData() {
        // Reads the dao from the current Intent, which onNewIntent replaces first. Example: state
        // 4 gives ACTIVITY_TYPE_LIVE_PLAY, state 3 gives ACTIVITY_TYPE_VOD_PLAY.
        mQueryLiveRoomListSonDao = (QueryLiveRoomListSonDao) getIntent().getSerializableExtra(QueryLiveRoomListSonDao.class.getSimpleName());
        publicID = mQueryLiveRoomListSonDao.getServiceID();
        state = mQueryLiveRoomListSonDao.getState();
        liveType = mQueryLiveRoomListSonDao.getBroadcastType();
        if (mQueryLiveRoomListSonDao.getState() == 1 || mQueryLiveRoomListSonDao.getState() == 4) {
            mActivityType = ACTIVITY_TYPE_LIVE_PLAY;
        } else if (mQueryLiveRoomListSonDao.getState() == 2 || mQueryLiveRoomListSonDao.getState() == 3) {
            mActivityType = ACTIVITY_TYPE_VOD_PLAY;
        }

    }

    /**
     * 初始化标题栏
     */
    public void initActionBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            // Created only on API 19 and above, so every later use null-checks it.
            androidBug5497Workaround = new AndroidBug5497Workaround(selfContext);
        }
        initActionBarForImmerse();
        setShowActionBarButtonForImmerse(1);
        setImrRightButton("", R.drawable.new_live_room_share_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        // In text-only rooms (liveType 1) this button does nothing; elsewhere it opens the mode
        // popup with a y offset of 35.
        setImrRightButtonForMode(R.drawable.new_live_room_pop_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveType != 1) {
                    changeModeMethod(v, 35);
                }
            }
        });
        setLayoutBackGround(selfContext.getResources().getColor(R.color.app_black_bg), 0);
        // The config is replaced on every call while the player is created only once and reused
        // across onNewIntent.
        mPlayConfig = new TXLivePlayConfig();
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(selfContext);
        }

    }

    private void changeModeMethod(View view, int yOffset) {
        // A pick first captures layout values through initAnimation and leaves landscape, then
        // switches mode only when the pick differs from mPlayState, so picking the current mode
        // changes nothing else. A yOffset of 0 shows the popup at its default position.
        ListPopup mListPopup = new ListPopup(selfContext, modeTitle);
        mListPopup.setIcons(popIconArrays);
        mListPopup.setItemListener(new ListPopup.OnItemPickedListener() {
            @Override
            public void PopForListClick(View v, int position) {
                initAnimation();
                animInitFinish = true;
                if (screenState == 1) {
                    exitFullScreen();
                }
                switch (position) {
                    case 0:
                        if (mPlayState != 0) {
                            toTextMode();
                        }
                        break;
                    case 1:
                        if (mPlayState != 1) {
                            toLivingMode();
                        }
                        break;
                    case 2:
                        if (mPlayState != 2) {
                            toVoiceMode();
                        }
                        break;
                }
            }
        });
        if (yOffset != 0) {
            mListPopup.showWithOffset(view, 0, yOffset);
        } else {
            mListPopup.show(view);
        }

    }

    /**
     * Only a start from text mode, or before any mode is set, begins playback. From video mode the
     * stream keeps running and only the video layout is hidden and the title bar restored.
     */
    private void toVoiceMode() {
        // mPlayState -1 or 0 means no stream is running, so one is started; from video the stream
        // is already running.
        if (mPlayState <= 0) {//如果是文本模式直接开始播放
            startPlayRtmp();
        } else if (mPlayState == 1) {//如果是视频模式,隐藏视频并显示标题栏
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutTitleView().getLayoutParams();
            //设置标题栏的高度
            layoutParams.height =
                    PreferenceCache.getInstance().getInt2("new_live_room_title_heigh", 0);
            getLayoutTitleView().setLayoutParams(layoutParams);
            getLayoutTitleView().setVisibility(View.VISIBLE);
            mPlayerViewLayout.setVisibility(View.GONE);
        }
        mPlayState = 2;
        mVideoPlay = true;
        liveTitle.setBackgroundResource(R.drawable.new_live_room_title_bg);
        gonggao.setVisibility(View.VISIBLE);
        // Audio mode keeps the status bar and notice bar like text mode, since no video is shown.
        statusBarVisible();
    }

    private void toTextMode() {
        // Coming from any mode, playback is stopped; only from video does the title bar need
        // restoring, because text and audio never hid it.
        if (mPlayState == 1) {//如果是视频模式,隐藏视频并显示标题栏
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutTitleView().getLayoutParams();
            //设置标题栏的高度
            layoutParams.height =
                    PreferenceCache.getInstance().getInt2("new_live_room_title_heigh", 0);
            getLayoutTitleView().setLayoutParams(layoutParams);
            getLayoutTitleView().setVisibility(View.VISIBLE);
            mPlayerViewLayout.setVisibility(View.GONE);
        }
        // Also releases the screen wake lock taken when playback started.
        stopPlayRtmp();
        mPlayState = 0;
        mVideoPlay = false;
        liveTitle.setBackgroundResource(R.drawable.new_live_room_title_bg);
        gonggao.setVisibility(View.VISIBLE);
        statusBarVisible();
    }

    private void toLivingMode() {
        // Shows the player in place of the title bar. From audio mode the running stream keeps
        // playing into the now visible player; only from text or no mode is a new stream started.
        if (mPlayerViewLayout.getVisibility() == View.GONE) {
            mPlayerViewLayout.setVisibility(View.VISIBLE);
        }
        getLayoutTitleView().setVisibility(View.GONE);
        mPlayerViewLayout.setVisibility(View.VISIBLE);
        //视频模式
        if (mPlayState <= 0) {//如果是文本模式直接播放视频
            startPlayRtmp();
        }
        mPlayState = 1;
        mVideoPlay = true;
        // Clears the background drawable before setting a plain color, so the title image does not
        // stay behind it.
        liveTitle.setBackgroundResource(0);
        liveTitle.setBackgroundColor(selfContext.getResources().getColor(R.color.white));
        gonggao.setVisibility(View.GONE);
        // Video mode hides the status bar; setConverLayoutState brings it back while the overlay
        // is shown.
        hideStatusBar();
    }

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
     * 初始化控件
     */
    private void initView() {
        // Binds every widget by id; findView and findViewById are both used for the lookup.
        tabLayout = (TabLayout) findViewById(R.id.activity_new_live_room_tab_FindFragment_title);
        if (isOnNewIntent) {
            viewpager = null;
        }
        viewpager = (ViewPager) findViewById(R.id.activity_new_live_room_viewpager);
        rootView = (LinearLayout) findViewById(R.id.root_view);
        mTopBg = (RelativeLayout) findViewById(R.id.new_live_room_top_bg);
        mPlayerView = (TXCloudVideoView) findViewById(R.id.video_view);
        mPlayerViewLayout = (RelativeLayout) findViewById(R.id.video_view_layout);
        mConverLayout = (RelativeLayout) findViewById(R.id.conver_layout);
        mPlayProgress = (LinearLayout) findViewById(R.id.play_progress);
        btnshare_vod = (Button) findViewById(R.id.btnshare_vod);
        btn_mode = (Button) findViewById(R.id.btn_mode);
        btn_full_screen = (Button) findViewById(R.id.btn_full_screen);
        mLoadingView = (ImageView) findViewById(R.id.loadingImageView);
        video_back = (RelativeLayout) findViewById(R.id.video_back);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        mBtnPlay = (Button) findViewById(R.id.btn_start_play);
        mTextDuration = (TextView) findViewById(R.id.duration);
        mTextStart = (TextView) findViewById(R.id.play_start);
        mVideoBackRl = (RelativeLayout) findView(R.id.video_back);
        mHistoricalRoadcastLayout = (LinearLayout) findView(R.id.historical_roadcast_layout);
        mLiveRoadcastLayout = (LinearLayout) findView(R.id.live_roadcast_layout);
        mHistoricalRoadcastNotice = (TextView) findView(R.id.historical_roadcast_notice);
        mVideoBackRl = (RelativeLayout) findView(R.id.video_back);

        investment_icon = (ImageView) findViewById(R.id.activity_new_room_live_investment_icon);
        investment_title = (TextView) findViewById(R.id.activity_new_room_live_investment_title);
        investment_fans = (TextView) findViewById(R.id.activity_new_room_live_investment_fans);
        investment_popularity = (TextView) findViewById(R.id.activity_new_room_live_investment_popularity);
        investmentFollowLayout = (RelativeLayout) findViewById(R.id.activity_new_room_live_investment_follow_layout);
        investmentFollowIcon = (ImageView) findViewById(R.id.activity_new_room_live_investment_follow_icon);
        investmentFollowState = (TextView) findViewById(R.id.activity_new_room_live_investment_follow_state);
        investmentFollowNum = (TextView) findViewById(R.id.activity_new_room_live_investment_follow_num);
        liveTitle = (RelativeLayout) findView(R.id.activity_new_room_live_title);
        mRoadcastNoticeTx = (TextView) findView(R.id.new_live_room_roadcast_notice);
        gonggao = (LinearLayout) findView(R.id.new_live_room_gonggao);



    }

    /**
     * 初始化数据
     * 初始化Fragment 集合
     */
    private void initData() {
        // Fills the header from the dao, sets render defaults, builds the tabs and picks the
        // starting mode from liveType. For liveType 2 or any other value no mode is set, so
        // mPlayState keeps its previous value, -1 on first create.
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        picassoUtil = new ImageLoader(selfContext, this);
        picassoUtil.loadImageWithPlaceholder(mQueryLiveRoomListSonDao.getHeadPhotoAddress(), R.drawable.face_default, 3, investment_icon);
        // Example: nickname "A" and topic "B" display as the nickname followed by the topic in 【】
        // brackets.
        investment_title.setText(mQueryLiveRoomListSonDao.getNikName() + "【" + mQueryLiveRoomListSonDao.getTopic() + "】");
        investment_popularity.setText("总人气: " + mQueryLiveRoomListSonDao.getHotRate());
        investment_title.getPaint();
        mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
        mCurrentRenderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
        initTabAndViewpager();
        if (liveType == 1) {
            initTextMode();
        } else if (liveType == 3) {
            initVideoMode();
        }
        // A TextView marquee only scrolls while the view is selected, so both notice texts are
        // selected here.
        mHistoricalRoadcastNotice.setSelected(true);
        mRoadcastNoticeTx.setSelected(true);
        // Runs once, on the first layout pass. It caches the title bar height for later mode
        // switches and then removes itself. After onNewIntent it only removes itself, so the
        // cached height from the earlier pass is reused.
        getLayoutTitleView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                if (!isOnNewIntent) {
                    titleHeight = getLayoutTitleView().getHeight();
                    paramsForTitle = (LinearLayout.LayoutParams) getLayoutTitleView().getLayoutParams();
                    // The cached value is always the measured height, so later switches restore
                    // the full bar even though video mode sets the height to 0 here.
                    if (mPlayState == 0) {
                        //设置标题栏的高度
                        paramsForTitle.height = titleHeight;
                    } else if (mPlayState == 1) {
                        paramsForTitle.height = 0;
                    }
                    PreferenceCache.getInstance().putInt2("new_live_room_title_heigh", titleHeight);
                }
                getLayoutTitleView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 视频模式
     */
    private void initVideoMode() {
        // Starts playback immediately and hides the notice bar and status bar, then picks the live
        // or historical notice layout by mActivityType; with type 0 neither layout is changed.
        gonggao.setVisibility(View.GONE);
        if (mPlayerViewLayout.getVisibility() == View.GONE) {
            mPlayerViewLayout.setVisibility(View.VISIBLE);
        }
        startPlayRtmp();
        mPlayState = 1;
        mVideoPlay = true;
        hideStatusBar();
        // On a new intent the title bar may still show from the previous room's text mode, so it
        // is hidden at its cached height.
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

    private void initTextMode() {
        // On a new intent this tears down video left from the previous room; on first create it
        // only sets the state and hides the player.
        if (isOnNewIntent) {
            getLayoutTitleView().setVisibility(View.VISIBLE);
            hideVideoShowTitle();
            stopPlayRtmp();
            mVideoPlay = false;
        }
        mPlayState = 0;
        gonggao.setVisibility(View.VISIBLE);
        statusBarVisible();
        mPlayerViewLayout.setVisibility(View.GONE);
    }

    private void setFansNum(int num) {
        // Example: a count of -3 displays as 0.
        if (num < 0) {
            num = 0;
        }
        investment_fans.setText("粉丝数: " + num);
    }

    private void initTabAndViewpager() {
        // Live states 1 and 4 use the live label for the first tab; every other state uses the
        // record label. The other two labels never change.
        if (state == 1 || state == 4) {
            title = new String[]{"正在直播", "课程专区", "粉丝月榜"};
        } else {
            title = new String[]{"直播记录", "课程专区", "粉丝月榜"};
        }
        // With only three pages, a limit of 3 keeps every fragment alive while switching tabs.
        viewpager.setOffscreenPageLimit(3);
        if (isOnNewIntent) {
            // Without removing the old tabs, a second call would append three more.
            tabLayout.removeAllTabs();
        }
        // 聊天室
        mFragmentRoomChat = FragmentLiveRoomChat.newInstance(mQueryLiveRoomListSonDao.getServiceID(), mQueryLiveRoomListSonDao.getBroadCastId(), state);
        // 课程专区
        mFragmentRoomCourseArea = FragmentTeachPage.newInstance(mQueryLiveRoomListSonDao.getServiceID(), 2);
        //  粉丝月榜
        mFragmentRoomFansMonList = FragmentLiveRoomFansMonList.newInstance(mQueryLiveRoomListSonDao.getServiceID(), mQueryLiveRoomListSonDao.getBroadcastRoomID());

        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(mFragmentRoomChat);
        fragmentList.add(mFragmentRoomCourseArea);
        fragmentList.add(mFragmentRoomFansMonList);

        // The adapter count is also title.length, which must match the three fragments added
        // above.
        for (int i = 0; i < title.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(title[i]));
        }

        fAdapter = new Find_tab_Adapter(getSupportFragmentManager(), fragmentList, title);
        viewpager.setAdapter(fAdapter);
        // Only the first tab gets the custom view, which sets item_for_tab_title and
        // item_for_tab_icon used by the listeners below.
        tabLayout.getTabAt(0).setCustomView(fAdapter.getTabView(0));
        // The chat fragment reports keyboard changes to onSoflKeyBordShow.
        mFragmentRoomChat.setOnSoflKeyBordShowListener(this);
    }

    @SuppressLint("ObjectAnimatorBinding")
    private void initAnimation() {
        // Runs its body only before the first mode pick, since changeModeMethod sets
        // animInitFinish right after calling it.
        if (!animInitFinish) {
            paramsForTitle = (LinearLayout.LayoutParams) getLayoutTitleView().getLayoutParams();
            playerViewHeightheight = DensityUtils.dip2px(selfContext, 200.0F);
        }
    }

    private void hideVideoShowTitle() {
        // Shows the title bar without touching its height, unlike showVideoHideTitle.
        getLayoutTitleView().setVisibility(View.VISIBLE);
        mPlayerViewLayout.setVisibility(View.GONE);
    }

    /**
     * 设置高度
     */
    private void showVideoHideTitle() {
        // Writes the cached title height back before hiding the bar, so a later switch to text
        // mode shows it at full height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutTitleView().getLayoutParams();
        //设置标题栏的高度
        layoutParams.height = PreferenceCache.getInstance().getInt2("new_live_room_title_heigh", 0);
        getLayoutTitleView().setLayoutParams(layoutParams);
        getLayoutTitleView().setVisibility(View.GONE);
        mPlayerViewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // Tab and page selection call each other; selecting a tab that is already selected reaches
        // only the empty onTabReselected, and setting the current page again fires no page event,
        // so the two do not loop.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tag = tab.getPosition();
                viewpager.setCurrentItem(tag);
                // Away from the first tab its label turns gray with a gray arrow and isFirstClick
                // becomes true; back on it the label turns red again.
                if (tag != 0) {
                    item_for_tab_title.setTextColor(getResources().getColor(R.color.standard_gray));
                    item_for_tab_icon.setImageResource(R.drawable.new_live_room_down_gray);
                    isFirstClick = true;
                } else {
                    item_for_tab_title.setTextColor(getResources().getColor(R.color.standard_red));
                    item_for_tab_icon.setImageResource(R.drawable.new_live_room_drop_down);
                    isFirstClick = false;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();
                // Hides the keyboard on every page change so it does not stay open over the course
                // or fan pages.
                AppCommonUtils.hideKeyboardIfActive(selfContext);
                if (position != 0) {
                    item_for_tab_title.setTextColor(getResources().getColor(R.color.standard_gray));
                    item_for_tab_icon.setImageResource(R.drawable.new_live_room_down_gray);
                    isFirstClick = true;
                } else {
                    item_for_tab_title.setTextColor(getResources().getColor(R.color.standard_red));
                    item_for_tab_icon.setImageResource(R.drawable.new_live_room_drop_down);
                    isFirstClick = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        btnshare_vod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllShare();
            }
        });

        btn_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same popup as the action-bar button but anchored in the video overlay with a y
                // offset of 20, and without the liveType check.
                changeModeMethod(v, 20);
            }
        });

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
        //视频模式的暂停与播放
        mBtnPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For replays the button toggles pause and resume. For live streams it stops the
                // stream outright, and the next tap restarts it through startPlayRtmp; mVideoPlay
                // becomes true only when that start succeeds.
                if (mVideoPlay) {
                    if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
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
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seconds shown as mm:ss: 125 becomes "02:05"; minutes are not capped, so 3725
                // becomes "62:05".
                mTextStart.setText(String.format("%02d:%02d", progress / 60, progress % 60));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While dragging, onPlayEvent skips progress updates so the thumb does not jump
                // back.
                mStartSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mLivePlayer != null) {
                    mLivePlayer.seek(seekBar.getProgress());
                }
                // The release time starts the 500 ms window in which onPlayEvent ignores progress
                // events.
                mTrackingTouchTS = System.currentTimeMillis();
                mStartSeek = false;
            }
        });
        mPlayerViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the player toggles the control overlay, and the status bar with it.
                setConverLayoutState();
            }
        });
        video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In landscape the back control only leaves full screen; in portrait it closes the
                // activity.
                if (screenState == 1) {
                    exitFullScreen();
                } else {
                    finish();
                }
            }
        });
        investmentFollowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFocusing) {
                    // This button only follows: with isAttention 0 it sends attention 1, and with
                    // isAttention 1 a tap does nothing. isFocusing blocks repeat taps until
                    // setFocusButtonState clears it.
                    if (isAttention != 1) {
                        isFocusing = true;
                        int attention = isAttention == 0 ? 1 : 0;
                        SnsRequests.sendAttention(selfContext, userId, publicID, attention);
                    }
                }
            }
        });
        investment_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the host's home page by publicID.
                ActivityNavigator.launchConsultantHomePage(selfContext, publicID);
            }
        });
    }

    private void initReq() {
        reqNotice();
    }

    private void initResp() {
        repPublicInfo();
        repServiceAttention();
    }

    /**
     * 初始化腾讯云播放控件
     */
    private void initTXCloudVideoView() {
        // Creates a new player view on the application context with MATCH_PARENT FrameLayout
        // params and stores it in mPlayerView.
        mPlayerView = new TXCloudVideoView(App.getApp());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mPlayerView.setLayoutParams(layoutParams);

    }

    /**
     * 请求公告数据
     */
    private void reqNotice() {
        // Asks for one notice (beginindex 1, recordcount 1) for the host. On success the first
        // item's content goes to both notice texts only when ret is 200, the item's noticestate is
        // 1 and the content is non-empty; failures are ignored and the current text stays.
        Map<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(publicID));
        params.put("noticetype", String.valueOf(1));
        params.put("noticestate", String.valueOf(1));
        params.put("beginindex", String.valueOf(1));
        params.put("recordcount", String.valueOf(1));
        params.put("pid", String.valueOf(0));
        ApiRequests.getConsultNotice(selfContext, params, new VolleyCallback<NewLiveRoomNoticeDao>() {
            @Override
            public void onSuccess(NewLiveRoomNoticeDao newLiveRoomNoticeDao) {
                // The data must be non-null and non-empty before get(0) is read below.
                if (newLiveRoomNoticeDao != null && newLiveRoomNoticeDao.getData() != null && newLiveRoomNoticeDao.getData().getInfo().size() != 0) {
                    if (newLiveRoomNoticeDao.getRet() != 200) {
                        LogUtil.d(TAG, "公告获取失败!");
                    } else {
                        if (newLiveRoomNoticeDao.getData().getInfo().get(0).getNoticestate() == 1) {
                            String noticeContent = newLiveRoomNoticeDao.getData().getInfo().get(0).getContent();
                            if (noticeContent != null && !"".equals(noticeContent)) {
                                mRoadcastNoticeTx.setText(noticeContent);
                                mHistoricalRoadcastNotice.setText(noticeContent);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFaild(VolleyError volleyError) {

            }
        });
    }

    /**
     * 更新直播间信息
     */
    public void reqPublicInfo() {
        // Called from every onResume and after a successful follow; it reads the current user id
        // again on each call.
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        PublicPlatformRequest.requestBindStatus(this, publicID, userId);
    }

    public void repPublicInfo() {
        // Each public-platform message with code 6002 sets the title from a non-empty nickname and
        // stores the follow flag and fan count, then redraws the follow button.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.d(TAG, "onReceive6002");
                PublicPlamDao dao = PublicResponseParser.buildPublicPlamInfo(msg).getPublicPlamDao();
                String nick = dao.getNick();
                if ("".equals(serviceFace) || serviceFace == null) {
                    serviceFace = dao.getFaceAdress();
                }

                if (!AppCommonUtils.isEmptyString(nick)) {
                    // 设置标题
                    setTitleName(nick + "直播间");
                }

                isAttention = dao.getIsAttention();
                mFansCount = dao.getTotalUserCount();
                // Writes the raw count here; setFocusButtonState then clamps it and writes it
                // again when the flag is 0 or 1.
                investment_fans.setText("粉丝数: " + mFansCount);
                setFocusButtonState();
            }
        });
    }

    @Override
    public void onFinish(Object o) {
        picassoUtil.loadImageWithPlaceholder(mQueryLiveRoomListSonDao.getHeadPhotoAddress(), R.drawable.face_default, 3, investment_icon);
    }

    @Override
    public void onSoflKeyBordShow(boolean isSoftKeyBordShow) {
        // Ignored in landscape. When the keyboard opens in video mode while the overlay is hidden,
        // the overlay and status bar are shown; closing the keyboard does not hide them again.
        if (screenState != 1) {
            this.isSoftKeyBordShow = isSoftKeyBordShow;
            if (isSoftKeyBordShow) {
                if (mPlayState == 1) {
                    if (mConverLayout.getVisibility() == View.GONE) {
                        setConverLayoutState();
                    }
                }
            }
        }
    }

    /**
     * Returns true only when checkPlayUrl accepts the URL, which also sets mPlayType, and
     * startPlay returns 0. On a non-zero result the button shows the play icon and no wake lock is
     * taken.
     */
    private boolean startPlayRtmp() {
        boolean isPlaying = false;
        String playUrl = mQueryLiveRoomListSonDao.getPlayUrl();
        LogUtil.d(TAG, "播放URL = " + playUrl);
        if (checkPlayUrl(playUrl)) {
            mBtnPlay.setBackgroundResource(R.drawable.new_live_room_stop);
            mLivePlayer.setPlayerView(mPlayerView);
            mLivePlayer.setPlayListener(this);

            mLivePlayer.enableHardwareDecode(mHWDecode);
            // 设置画面渲染方式
            mLivePlayer.setRenderRotation(mCurrentRenderRotation);
            mLivePlayer.setRenderMode(mCurrentRenderMode);
            //重连次数与重连间隔
            mPlayConfig.setConnectRetryCount(3);
            mPlayConfig.setConnectRetryInterval(3);
            mLivePlayer.setConfig(mPlayConfig);

            int result = mLivePlayer.startPlay(playUrl, mPlayType);
            // A result of -2 also shows a message to the user; every non-zero result counts as
            // failure below.
            if (result == -2) {
                LogUtil.show(selfContext, "非腾讯云链接地址，若要放开限制，请联系腾讯云商务团队");
            }
            if (result != 0) {
                mBtnPlay.setBackgroundResource(R.drawable.new_live_room_play);
            } else {
                LogUtil.d(TAG, "腾讯云result ==" + result);
                startLoadingAnimation();
                isPlaying = true;
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // The wake lock is created once and acquired only when not already held;
                // PowerManager locks are reference-counted by default, so acquiring on every start
                // would need a matching number of releases.
                if (mWakeLock == null) {
                    mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
                }
                if (!mWakeLock.isHeld()) {
                    mWakeLock.acquire();
                }
            }
        }
        return isPlaying;
    }

    /**
     * 停止播放
     */
    public void stopPlayRtmp() {
        // The null checks let this run before initView or before the player exists. The listener
        // is detached before stopPlay so no further events reach onPlayEvent, and the wake lock is
        // released only inside the player branch.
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

    public void pausePaly() {
        // Pauses without changing mVideoPlay, mVideoPause or the wake lock.
        if (mLivePlayer != null) {
            mLivePlayer.pause();
        }
    }

    /**
     * 判断地址是否支持播放,并确定播放类型
     */
    private boolean checkPlayUrl(final String playUrl) {
        boolean b = false;
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://"))) {
            return b;
        }
        switch (mActivityType) {
            case ACTIVITY_TYPE_LIVE_PLAY:
                if (playUrl.startsWith("rtmp://")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
                } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".flv")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
                } else {
                    LogUtil.d(TAG, "播放地址不合法，直播目前仅支持rtmp,flv播放方式!");
                    return b;
                }
                break;
            case ACTIVITY_TYPE_VOD_PLAY:
                if (playUrl.startsWith("http://") || playUrl.startsWith("https://")) {
                    if (playUrl.contains(".flv")) {
                        mPlayType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
                    } else if (playUrl.contains(".m3u8")) {
                        mPlayType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
                    } else if (playUrl.toLowerCase().contains(".mp4")) {
                        mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
                    } else {
                        LogUtil.d(TAG, "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!");
                        return b;
                    }
                } else {
                    LogUtil.d(TAG, "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!");
                    return b;
                }
                break;
            default:
                LogUtil.d(TAG, "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!");
                return b;
        }
        b = true;
        return b;
    }

    private void setConverLayoutState() {
        // The status bar follows the overlay: shown with it, hidden with it.
        if (mConverLayout.getVisibility() == View.GONE) {
            mConverLayout.setVisibility(View.VISIBLE);

            statusBarVisible();
        } else {
            mConverLayout.setVisibility(View.GONE);

            hideStatusBar();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays are resumed. Live streams are restarted only on API 23 and above, matching
        // onStop, which stops them only there; below 23 a live stream keeps running through stop
        // and start.
        if (mVideoPlay) {
            if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
                if (mLivePlayer != null) {
                    mLivePlayer.resume();
                }
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    startPlayRtmp();
                }
            }
        }
        if (mPlayerView != null) {
            mPlayerView.onResume();
        }
        // Room info is requested again on every resume, so the fan count and follow state refresh
        // after returning from other screens.
        reqPublicInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        // mVideoPlay is left as it is, so onResume knows to resume or restart what was playing.
        super.onStop();
        LogUtil.d(TAG, "停止当前播放");
        if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
            if (mLivePlayer != null) {
                mLivePlayer.pause();
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                stopPlayRtmp();
            }

        }
        if (mPlayerView != null) {
            mPlayerView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the player, releases the wake lock, destroys the view and submits the watch score
        // for the current room before super.onDestroy.
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
        if (mScoreActionAbleImpl != null) {
            // Reports watching for the broadcast room id of the room shown last.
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
     * 普通分享
     */

    private void share() {
        String titles = mQueryLiveRoomListSonDao.getNikName() + "老师: " + mQueryLiveRoomListSonDao.getTopic();
        String content = "超人气投顾" + mQueryLiveRoomListSonDao.getNikName() + "的直播间开播了，快来一起看吧";
        String headPhotoAdress = mQueryLiveRoomListSonDao.getHeadPhotoAddress();

        //图片存放路径
        String dir = AppCommonUtils.getExternalFilesPath(selfContext);
        String bitmapPath = dir + headPhotoAdress;
        String url;
        if (mQueryLiveRoomListSonDao.getState() == 1) {
            url = AppCommonUtils.getBaseUrl() + "/mobile/share/live?s=" + mQueryLiveRoomListSonDao.getServiceID();
        } else {
            url = AppCommonUtils.getBaseUrl() + "/mobile/share/live?roomid=" + mQueryLiveRoomListSonDao.getBroadcastRoomID();
        }
        ShareParams shareParams = new ShareParams();
        shareParams.setLabel(titles);
        shareParams.setTitle(content);
        // Deep link carrying the broadcast room id, the same as in initOtherShareData.
        shareParams.setExtraData("tgw://live_playlive?liveid=" + mQueryLiveRoomListSonDao.getBroadcastRoomID());
        shareParams.setImageUrl(headPhotoAdress);
        shareParams.setSource(titles);
        shareParams.setContent(content);
        shareParams.setBizId(bitmapPath);
        shareParams.setUrl(url);
        shareParams.setShareType(205);
        ShareDialog mShareDialog = ShareDialog.newInstance(mSelfActivity);
        mShareDialog.setShareParams(shareParams);
        mShareDialog.showShareDialog();
    }

    private void showAllShare() {
        // Share from the video overlay, built by initOtherShareData.
        initOtherShareData();
    }

    public void initOtherShareData() {

        AppCommonUtils.getApplyUrlFromPlayRoom();

        String messageText = "超人气投顾" + mQueryLiveRoomListSonDao.getNikName()
                + "的直播间——[" + mQueryLiveRoomListSonDao.getTopic() + "]开播了，快来一起看吧";
        String url;
        if (mQueryLiveRoomListSonDao.getState() == 1) {
            url = AppCommonUtils.getBaseUrl() + "/mobile/share/live?s=" + mQueryLiveRoomListSonDao.getServiceID();
        } else {
            url = AppCommonUtils.getBaseUrl() + "/mobile/share/live?roomid=" + mQueryLiveRoomListSonDao.getBroadcastRoomID();
        }

        //图片存放路径
        String dir = AppCommonUtils.getExternalFilesPath(selfContext);
        String bitmapPath = dir + mQueryLiveRoomListSonDao.getHeadPhotoAddress();
        String headPhotoAddress = mQueryLiveRoomListSonDao.getHeadPhotoAddress();
        ShareParams shareParams = new ShareParams();
        shareParams.setLabel("对话牛人零距离快来围观");
        shareParams.setTitle(messageText);
        shareParams.setExtraData("tgw://live_playlive?liveid=" + mQueryLiveRoomListSonDao.getBroadcastRoomID());
        shareParams.setImageUrl(headPhotoAddress);
        shareParams.setSource("对话牛人零距离快来围观");
        shareParams.setContent(messageText);
        shareParams.setBizId(bitmapPath);
        shareParams.setUrl(url);
        shareParams.setShareType(206);
        ShareDialog mShareDialog = ShareDialog.newInstance(mSelfActivity);
        mShareDialog.setShareParams(shareParams);
        mShareDialog.showShareDialog();

    }

    private void exitFullScreen() {
        // Restores the 200 dp player height and portrait orientation, and screenState becomes 0 at
        // once. When the chat edit view exists, the keyboard workaround is told to reset 150 ms
        // later.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPlayerViewLayout.getLayoutParams();
        layoutParams.height = DensityUtils.dip2px(selfContext, 200.0F);
        mPlayerViewLayout.setLayoutParams(layoutParams);

        //横竖屏切换
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        screenState = 0;
        if (mFragmentRoomChat != null && mFragmentRoomChat.getFragmentEditTextView() != null) {
            //exitFullScreen() 方法结束以后重置
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (selfContext != null && androidBug5497Workaround != null)
                        androidBug5497Workaround.setNeedReset(true);
                }
            }, 150);
        }
    }

    private void fullScreen() {
        // With the keyboard open, the first tap only hides it and a second tap is needed to enter
        // full screen; otherwise the workaround's reset is turned off while in landscape.
        if (isSoftKeyBordShow) {
            AppCommonUtils.hideKeyboardIfActive(selfContext);
        } else {
            if (androidBug5497Workaround != null) {
                androidBug5497Workaround.setNeedReset(false);
            }
            // The player is sized to the portrait screen width before rotating to landscape, where
            // it is the screen height. exitFullScreen puts back 200 dp and portrait.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPlayerViewLayout.getLayoutParams();
            layoutParams.height = DensityUtils.getInstance(selfContext).getScreenWidth();
            mPlayerViewLayout.setLayoutParams(layoutParams);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            screenState = 1;
        }

    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        String playLogEvent = param.getString("EVT_DESCRIPTION");
        LogUtil.d(TAG, playLogEvent);
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            stopLoadingAnimation();
        } else {
            if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                // Progress events return early without logging, both while dragging and after an
                // update.
                if (mStartSeek) {
                    return;
                }
                int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);

                long curTS = System.currentTimeMillis();
                // 避免滑动进度条松开的瞬间可能出现滑动条瞬间跳到上一个位置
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
                    // The max is set after the progress, so the first update after a seek can be
                    // clamped to the old max until the next event.
                    mSeekBar.setMax(duration);
                }
                return;
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                LogUtil.d(TAG, "视频结束：接受到看完了的事件PLAY_EVT_PLAY_END");
                // mVideoPlay false means the next play tap goes through startPlayRtmp.
                mVideoPlay = false;
                mVideoPause = false;
                if (mTextStart != null) {
                    mTextStart.setText("00:00");
                }
                resetVideo();
            } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                stopPlayRtmp();
                mVideoPlay = false;
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                startLoadingAnimation();
            }
        }
        String desc = param.getString(TXLiveConstants.EVT_DESCRIPTION);
        if (mLivePlayer != null) {
            mLivePlayer.onLogRecord("[event:" + event + "]" + desc + "\n");
        }

        if (event < 0) {
            if (selfContext != null && event != TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            }
        } else if (event == 2004) {
            stopLoadingAnimation();
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    private void startLoadingAnimation() {
        // The loading image's drawable must be an AnimationDrawable, or this cast throws.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingView.getDrawable()).start();
        }
    }

    private void stopLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingView.getDrawable()).stop();
        }
    }

    public void resetVideo() {
        // Rewinds to 0 and pauses after a replay ends, showing the play icon; the caller clears
        // the play flags.
        if (mSeekBar != null) {
            mSeekBar.setProgress(0);
            if (mLivePlayer != null) {
                mLivePlayer.seek(mSeekBar.getProgress());
            }
            //复位以后暂停播放
            mLivePlayer.pause();
            mBtnPlay.setBackgroundResource(R.drawable.new_live_room_play);
        }
    }

    /**
     * 当前设备方向切换
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // In portrait, liveType 2 uses fill-screen rendering and all others adjust to the
        // resolution; the mode is stored so the next startPlayRtmp applies it too. Landscape only
        // logs.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtil.d(TAG, "现在是竖屏");
            if (liveType == 2) {
                mCurrentRenderMode = TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;
            } else {
                mCurrentRenderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
            }
            mLivePlayer.setRenderMode(mCurrentRenderMode);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtil.d(TAG, "现在是横屏");
        }
    }

    private void setFocusButtonState() {
        // Flag 0 shows the follow icon and label, flag 1 the followed icon and label; both clamp
        // the fan count and write it to both fan views. Any other flag leaves the button as it is,
        // yet isFocusing is always cleared.
        if (isAttention == 0) {
            investmentFollowLayout.setBackgroundResource(R.drawable.bg_for_new_live_room_bt_red);
            investmentFollowIcon.setBackgroundResource(R.drawable.new_live_room_focus);
            investmentFollowState.setText("关注");
            mFansCount = mFansCount < 0 ? 0 : mFansCount;
            investmentFollowNum.setText(String.valueOf(mFansCount));
            setFansNum(mFansCount);
        } else if (isAttention == 1) {
            investmentFollowLayout.setBackgroundResource(R.drawable.bg_for_new_live_room_bt_red);
            investmentFollowIcon.setBackgroundResource(R.drawable.new_live_room_have_focus);
            investmentFollowState.setText("已关注");
            mFansCount = mFansCount < 0 ? 0 : mFansCount;
            investmentFollowNum.setText(String.valueOf(mFansCount));
            setFansNum(mFansCount);
        }
        isFocusing = false;
    }

    private void repServiceAttention() {
        // Handles SNS messages with code 5004. A successful result with sequence id 1 counts as a
        // follow, sets the flag to 1 and requests room info again to redraw the header; sequence
        // id 2 counts as an unfollow and sets the flag to 0 without a redraw.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5004, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                ResponseDao rsp = ResponseParser2.parseErrorResult(message);
                if (!rsp.isMsgErr() && rsp.getResult() == 0) {
                    int msgSeqId = rsp.getMsgSeqId();
                    if (msgSeqId == 1) {
                        LogUtil.d(TAG, "关注成功");
                        isAttention = 1;
                        reqPublicInfo();
                    } else if (msgSeqId == 2) {
                        LogUtil.d(TAG, "取消关注成功");
                        isAttention = 0;
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK && screenState == 1) {
            exitFullScreen();
            flag = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && screenState == 0) {
            stopPlayRtmp();
            flag = super.onKeyDown(keyCode, event);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Unlike onCreate there is no login check. The score is submitted for the old room before
        // setIntent replaces the dao, then the whole init chain runs again with isOnNewIntent
        // true; initScoreAction then starts a new reporter.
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
     * Pager adapter over a fixed list of three fragments. POSITION_NONE together with the tag
     * removal in instantiateItem lets a new fragment set replace the old one after onNewIntent.
     */
    public class Find_tab_Adapter extends FragmentPagerAdapter {
        private List<BaseFragment> list_fragment;                         // Fragment列表
        private String[] list_Title;                                         // tab名的列表
        private FragmentManager fm;

        public Find_tab_Adapter(FragmentManager fm, List<BaseFragment> list_fragment, String[] list_Title) {
            super(fm);
            this.fm = fm;
            this.list_fragment = list_fragment;
            this.list_Title = list_Title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (isOnNewIntent) {
                removeFragment(container, position);
            }
            return super.instantiateItem(container, position);
        }

        private void removeFragment(ViewGroup container, int index) {
            String tag = getFragmentTag(container.getId(), index);
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment == null)
                return;
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commit();
            // Runs the removal now, so the lookup in super.instantiateItem no longer finds the old
            // fragment.
            fm.executePendingTransactions();
        }

        private String getFragmentTag(int viewId, int index) {
            // Builds the tag the same way FragmentPagerAdapter does, through its private
            // makeFragmentName(int, long) called by reflection, with the index widened to long. On
            // any exception it returns an empty string.
            String tag = "";
            try {
                Class<FragmentPagerAdapter> cls = FragmentPagerAdapter.class;
                Class<?>[] parameterTypes = {int.class, long.class};
                Method method = cls.getDeclaredMethod("makeFragmentName", parameterTypes);
                method.setAccessible(true);
                tag = (String) method.invoke(this, viewId, index);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return tag;
        }


        @Override
        public Fragment getItem(int position) {
            return list_fragment.get(position);
        }

        @Override
        public int getCount() {
            // Counts titles, not fragments, so both arrays must stay the same length.
            return list_Title.length;
        }

        //此方法用来显示tab上的名字

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo leaves every in-range position unchanged.
            return list_Title[position % list_Title.length];
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed on notifyDataSetChanged, so all pages are rebuilt.
            return POSITION_NONE;
        }

        public View getTabView(int position) {
            // Inflates the first tab's custom view and stores its title and icon in the activity
            // fields, replacing any earlier ones; the label is always title[0], whatever the
            // position. A tap returns to the first tab when another tab is selected, and otherwise
            // opens the chat-filter popup.
            View v = LayoutInflater.from(selfContext).inflate(R.layout.item_for_tab, null);
            item_for_tab_title = (TextView) v.findViewById(R.id.item_for_tab_title);
            item_for_tab_icon = (ImageView) v.findViewById(R.id.item_for_tab_icon);
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.center_layout_rl);
            item_for_tab_title.setText(title[0]);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFirstClick) {
                        tabLayout.getTabAt(0).select();
                        item_for_tab_title.setTextColor(getResources().getColor(R.color.standard_red));
                        item_for_tab_icon.setImageResource(R.drawable.new_live_room_drop_down);
                        isFirstClick = false;
                    } else {
                        if (state == 1 || state == 4) {
                            popTitle = new String[]{"老师直播", "全部提问", "聊天记录", "历史直播", "正在直播"};
                        } else {
                            popTitle = new String[]{"老师直播", "全部提问", "聊天记录", "历史直播", "直播记录"};
                        }

                        ListPopup mListPopup = new ListPopup(selfContext, popTitle);
                        mListPopup.setItemListener(new ListPopup.OnItemPickedListener() {
                            @Override
                            public void PopForListClick(View v, int position) {
                                // Positions map to message modes 0→1, 1→2, 2→6 and 4→0; position 3
                                // opens the historical broadcast screen and keeps the tab label.
                                // Picks are ignored while the chat fragment is null.
                                if (mFragmentRoomChat != null) {
                                    if (position != 3) {
                                        item_for_tab_title.setText(popTitle[position]);
                                    }
                                    switch (position) {
                                        case 0:
                                            mFragmentRoomChat.setMessgeMode(1);
                                            break;
                                        case 1:
                                            mFragmentRoomChat.setMessgeMode(2);
                                            break;
                                        case 2:
                                            mFragmentRoomChat.setMessgeMode(6);
                                            break;
                                        case 3:
                                            ActivityNavigator.launchHistoricalBroadcast(selfContext, publicID);
                                            break;
                                        case 4:
                                            mFragmentRoomChat.setMessgeMode(0);
                                            break;
                                    }
                                }
                            }
                        });
                        // Opens below the tab with a y offset of 30.
                        mListPopup.showWithOffset(v, 0, 30);
                    }
                }
            });
            return v;
        }

    }

    @Override
    public int[] hideSoftByEditViewIds() {
        return new int[]{R.id.editext};
    }

    @Override
    public View[] filterViewByIds() {
        return mFragmentRoomChat.getquizBtn();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_new_live_room);
    }
}

/*
 * Plays one live room or recorded replay through a Tencent TXLivePlayer, using the PlayRoomDao
 * passed in the launching Intent, and adds chat, gifts, follow, share and floating likes around
 * the video. onCreate reads the Intent, builds the player and views, registers a receiver for each
 * server message id, sends the first requests and then starts playback. onStop and onResume pause,
 * stop or restart the player and report leaving and re-entering the room. Server replies arrive
 * through addMsgProcessor callbacks that update shared fields such as amountDao, giftList,
 * giftHash and dataList, which the chat adapter and the gift popup read. Timer threads only post
 * message codes to the handler, so the view changes they trigger run on the main thread.
 */
package com.torsalio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torsalio.adapter.FansRankingAdapter;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.AmountDao;
import com.torsalio.dao.FansMonthRankingDao;
import com.torsalio.dao.FansMonthRankingSonDao;
import com.torsalio.dao.GiftDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.LiveDataSubmission;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.NewLiveRoomMsgPushDao;
import com.torsalio.dao.PayDao.PAY_TYPE;
import com.torsalio.dao.PayDao.PayConfig;
import com.torsalio.dao.PayDao.ali.PayError;
import com.torsalio.dao.PayDao.ali.PayResult;
import com.torsalio.dao.PlayRoomDao;
import com.torsalio.dao.QueryLiveNewsDao;
import com.torsalio.dao.QueryLiveNewsSonDao;
import com.torsalio.dao.SubscriptionLiveDao;
import com.torsalio.dao.product.PRODUCT_TYPE;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.executor.ExecutorHolder;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.navigation.WeChatPay;
import com.torsalio.score.ScoreReporter;
import com.torsalio.score.ScoreType;
import com.torsalio.popwindows.DefaultPopup;
import com.torsalio.popwindows.GiveGiftPopup;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.FastPayRequests;
import com.torsalio.request.GiftRequest;
import com.torsalio.request.InteractionMessageSender;
import com.torsalio.request.LiveRoomRequests;
import com.torsalio.request.PaymentRequest;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.AccountParser;
import com.torsalio.response.GiftParser;
import com.torsalio.response.LiveResponseParser;
import com.torsalio.response.PayResponseParser;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.response.ResponseParser;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;
import com.torsalio.utils.AnimationUtils2;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.pay2.PayCallback;
import com.torsalio.utils.pay2.PayLauncher;
import com.torsalio.utils.share.ShareDialog;
import com.torsalio.utils.share.ShareParams;
import com.torsalio.widget.InputMsgView;
import com.torsalio.widget.MarqueeTextView;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.PictureView;
import com.torsalio.widget.PlayWidget.RateLimiter;
import com.torsalio.widget.PlayWidget.TCHeartLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放器的UI界面
 * <p>
 * 包含LivePlayer在内的所有SDK逻辑，主要是：
 * <p>
 * 第一步：startPlayRtmp  开始播放
 * 第二步：stopPlayRtmp   结束播放
 */

public class ActivityLivePlayer extends BaseActivity implements FinishCallback, ITXLivePlayListener {
    /**
     * Also used as the wake lock tag in initView.
     */
    private final static String TAG = ActivityLivePlayer.class.getSimpleName();

    /**
     * Created in initactionBar, so setUserInfoData depends on initactionBar having run before the
     * 6002 reply arrives.
     */
    private ImageLoader picassoUtil;

    /**
     * Codes accepted by setCacheStrategy. Because mCacheStrategy starts at 0, which matches none
     * of them, the first setCacheStrategy(CACHE_STRATEGY_AUTO) in initlistener always changes the
     * config.
     */
    private static final int CACHE_STRATEGY_FAST = 1;   //极速
    private static final int CACHE_STRATEGY_SMOOTH = 2;  //流畅
    private static final int CACHE_STRATEGY_AUTO = 3;   //自动

    /**
     * Cache-time bounds for TXLivePlayConfig. FAST pins both auto-adjust bounds to 1, SMOOTH turns
     * auto-adjust off with a fixed 5, and AUTO lets the player adjust between 1 and 5.
     */
    private static final int CACHE_TIME_FAST = 1;
    private static final int CACHE_TIME_SMOOTH = 5;

    /**
     * Values of mActivityType, read from the BUNDLE_TYPE extra with live play as the default. With
     * any other value, checkPlayUrl rejects every URL, so onCreate calls finish().
     */
    private static final int ACTIVITY_TYPE_LIVE_PLAY = 2;

    private static final int ACTIVITY_TYPE_VOD_PLAY = 3;

    /**
     * Acquired in onResume and released in onPause, so the screen-bright lock is held only while
     * the activity is in the foreground.
     */
    private PowerManager.WakeLock wakeLock;

    private TXCloudVideoView mPlayerView;  //腾讯云视频播放原理类
    private ImageView mLoadingView;
    private TXLivePlayer mLivePlayer = null;  //视频播放的原理类
    /**
     * Taken from PlayRoomDao. Type 2 locks the screen to portrait in getResult and selects render
     * mode 0 in portrait and 1 in landscape; every other type uses the opposite pairing.
     */
    private int liveType;
    /**
     * Set after a successful startPlayRtmp. It is cleared by the stop dialog, the play button, the
     * end-of-video event and the state 4 check in onCreate. onResume restarts or resumes playback
     * only while this is true and mVideoPause is false.
     */
    private boolean mVideoPlay;              //是否播放状态
    /**
     * Applied only inside startPlayRtmp, so the decode button restarts playback for a change to
     * take effect.
     */
    private boolean mHWDecode = false;      //硬件加速
    private int mCurrentRenderMode;
    private int mCurrentRenderRotation;
    private int mCacheStrategy = 0;
    /**
     * Counts the hearts that the RateLimiter admits, from both the timer-driven handler messages
     * and the like button.
     */
    private long mHeartCount = 0;
    private Timer timerlove = null;
    /**
     * Heart timer intervals in milliseconds: one tick per 1000 ms while idle, and one per 100 ms
     * while the like button is held down.
     */
    private long upTime = 1000;
    private long downTime = 100;
    /**
     * Backing list for PlayChatAdapter. Push handlers append to it one at a time, while the
     * history loader appends through handler.post so that the pool thread never touches it.
     */
    private ArrayList<MessgeDao> dataList = new ArrayList<MessgeDao>();
    private int mActivityType;      //2直播，3点播

    /**
     * Maps gift id to unit price, filled from the 300112 gift catalog. getGifTotal multiplies
     * these prices by the count to show reward totals.
     */
    private HashMap<Integer, Double> giftHash = new HashMap<>();

    private LinearLayout play_progress; // 进度条布局
    private View progressGroup;          // 时间显示
    private SeekBar mSeekBar;           // 进度条
    private TextView mTextDuration;     // 播放总时长显示
    private TextView mTextStart;        // 播放总时长剩余
    /**
     * Time of the last seek release or the last accepted progress event. onPlayEvent drops
     * progress events that arrive within 500 ms of it.
     */
    private long mTrackingTouchTS = 0;  // 进度条拖动的时间戳
    private boolean mStartSeek = false; // 是否处于拖动进度条中
    private boolean mVideoPause = false;    // 视频是否处于暂停状态
    /**
     * Set by checkPlayUrl from the URL: 0 for an rtmp live stream, 1 for an http(s) .flv live
     * stream, 2 for a .flv replay, 3 for .m3u8 and 4 for .mp4. Types 2 to 4 pause and resume,
     * while types 0 and 1 stop and restart.
     */
    private int mPlayType = 0;          // 当前直播还有点播的播放类型
    private TXLivePlayConfig mPlayConfig;   // 播放配置
    private long mStartPlayTS = 0;

    private RelativeLayout top_ralative_view;
    private LinearLayout input_layout;
    private ScrollView scroll_view;
    private ScrollView mScrollView;
    InputMsgView inputMsgView;
    ArrayList<ImageDao> picList = new ArrayList<ImageDao>();
    private RelativeLayout heart_relativelayout;
    private int isShow = 1;
    private int questionType = 5;
    private int messageType = 0;
    private int userId = 0;
    private int serviceid = 0;
    private int quesitionID = 0;
    /**
     * Stays null until the 400118 asset reply arrives. showGiftPop refuses to open the gift popup
     * until then.
     */
    private AmountDao amountDao = null;     //账户
    private ArrayList<GiftDao> giftList = new ArrayList<GiftDao>();
    private PlayRoomDao playRoomDao;
    private View fragment;
    private RelativeLayout play_activity_relative;
    private Button play_close_btn;
    private MarqueeTextView theme;
    private RelativeLayout linear_gift_view;
    private TextView sendname, sendgift;
    private Button btnSend, btngift, btnshare, btnshare_vod, btnback;

    private PictureView face;
    private TextView name;
    private ImageView user_img_v;//是否认证
    private TextView anchor_attention;

    private RelativeLayout live_play, vod_play;

    private Button mBtnRenderRotation, mBtnRenderMode, mBtnHWDecode;
    private Button mBtnCacheStrategy, mRatioFast, mRatioSmooth, mRatioAuto;
    private Button mBtnStop, mBtnPlay;
    private Button btn_like;
    private LinearLayout mLayoutCacheStrategy;
    private LinearLayout play_end_relative;
    /**
     * Kept so that the 300116 reply and payGift can dismiss the popup that is currently open.
     */
    private GiveGiftPopup popGiveGift = null;
    /**
     * The last WeChat order returned by the 80114 reply. reqQueryOrder reads its extData, sign and
     * nonceStr after the payment result broadcast.
     */
    PayReq WXPayDao = null;
    RotatingLoadingPopup popWindowLoding;

    /**
     * One-shot timer that hides the gift banner. showSendGift cancels and replaces it, so a burst
     * of gifts keeps the banner up until 5 seconds after the last one.
     */
    private Timer timer = null;

    private int liveid;
    /**
     * Room state from PlayRoomDao. onCreate stops playback right after starting it when this is 4.
     */
    private int state;

    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private PublicPlamDao shareOtherDao = new PublicPlamDao();
    private MyListView play_chat_list;
    private PlayChatAdapter adapter;
    /**
     * Starts at -1, meaning unknown, until the 6002 reply sets it. The follow label reacts only
     * when it is 0.
     */
    private int userAttentionState = -1;

    private RecyclerView mFansListRcylerView;
    private TextView mFansNum;//粉丝数

    private FansRankingAdapter mLivePlayerFanListAdapter;
    private LinearLayoutManager linearLayoutManager;
    private WeChatPay wxPayManager;
    private Random mRandom = new Random();
    private String myFaceAdress = "";
    private String serivceNick = "";
    /**
     * Created lazily by the first heart message on the handler and configured with (5, 1). The
     * like button checks for null first, so a press before that first tick adds a heart on screen
     * but is not counted.
     */
    private RateLimiter mLikeFrequeControl;
    private TCHeartLayout mHeartLayout;

    /**
     * Releases everything onCreate set up: the player, the video view, both timers, the WeChat
     * broadcast receiver and the pay manager. It then submits the watch report for this live id.
     */
    @Override
    public void onDestroy() {
        if (null != mLivePlayer) {
            mLivePlayer.stopPlay(true);
        }
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (timerlove != null) {
            timerlove.cancel();
        }
        removeBroadcast();
        wxPayManager.release();
        // The reporter was started in onCreate and is submitted once here, with the watch-live
        // type and the room's live id as its target.
        mScoreActionAbleImpl.setType(ScoreType.WATCH_LIVING);    //观看视频
        mScoreActionAbleImpl.setTargetId(String.valueOf(playRoomDao.getLiveID()));
        mScoreActionAbleImpl.submit();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the acquire in onResume, so the screen-bright lock is held only between
        // resume and pause.
        wakeLock.release();
    }

    @Override
    public void onStop() {
        // The leave notice (state 2) is sent only for live play, and inRoom is cleared so that
        // onResume can send a matching enter.
        if (inRoom) {
            if (mActivityType == ACTIVITY_TYPE_LIVE_PLAY) {
                reqSubscriptionLive(2);
                inRoom = false;
            }
        }
        super.onStop();
        LogUtil.log(TAG, "停止当前播放");
        // Replays pause so that they keep their position. On API 23 and above, live streams are
        // stopped instead, and onResume starts them again.
        if (mPlayType == 2 || mPlayType == 3 || mPlayType == 4) {
            if (mLivePlayer != null) {
                mLivePlayer.pause();
            }
        }
        else {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                stopPlayRtmp();
            }
        }
        if (mPlayerView != null) {
            mPlayerView.onPause();
        }
    }

    /**
     * True while an enter notice (state 1) has been sent without a matching leave. It keeps onStop
     * and onResume from repeating either notice.
     */
    private boolean inRoom = false;

    @Override
    public void onResume() {
        super.onResume();
        wakeLock.acquire();
        // Restarts only what onStop halted. If the user paused a replay with the play button,
        // mVideoPause keeps it paused.
        if (mVideoPlay && !mVideoPause) {
            if (mPlayType == 2 || mPlayType == 3 || mPlayType == 4) {
                if (mLivePlayer != null) {
                    mLivePlayer.resume();
                }
            }
            else {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    startPlayRtmp();
                }
            }
        }
        if (mPlayerView != null) {
            mPlayerView.onResume();
        }
        // After onCreate, inRoom is already true, so the first resume does not send a second enter
        // notice.
        if (!inRoom && mVideoPlay) {
            reqSubscriptionLive(1);
            inRoom = true;
        }
    }

    BroadcastReceiver mReceiver = null;

    /**
     * Listens for the WeChat payment result broadcast. A result of 0 asks the server to confirm
     * the order stored in WXPayDao, -1 and -2 show failure and cancel toasts, and a missing extra
     * defaults to 1, which matches no branch.
     */
    public void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("FILTER_WX_PAY_RESULT");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("FILTER_WX_PAY_RESULT")) {
                    LogUtil.log(TAG, "Broadcast onReceive:FILTER_WX_PAY_RESULT");
                    int result = intent.getIntExtra("FILTER_WX_PAY_RESULT_VALUE", 1);
                    if (result == 0) {        //交易完成，向服务器确认交易结果
                        reqQueryOrder();
                    }
                    else if (result == -1) {  //失败，支付失败
                        LogUtil.toast(selfContext, getString(R.string.submit_fail));
                    }
                    else if (result == -2) {  //取消，交易被用户取消
                        LogUtil.toast(selfContext, getString(R.string.wx_pay_cancel));
                    }
                }
            }
        };
        registerReceiver(mReceiver, filter);
    }

    /**
     * Unregisters the receiver only if initBroadcast created one.
     */
    public void removeBroadcast() {
        if (this.mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // Activity calls onCreateView for each view its inflater creates, so this setting is
        // applied on every inflation.
        setSetActionBarDefault(false);
        return super.onCreateView(name, context, attrs);
    }

    private ScoreReporter mScoreActionAbleImpl;
    private Button btn_start_play;

    /**
     * The order matters. getResult fills playRoomDao and the ids, initactionBar creates the player
     * that initlistener's cache setup uses, initView and initlistener find the views that
     * initShowView toggles, and receivers are registered before requests are sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getResult();
        initactionBar();
        initView();
        initlistener();
        initShowView();
        initRep();
        initReq();
        // On success the room is counted as entered. A live room also sends the enter notice here,
        // which is why onResume skips it the first time.
        if (startPlayRtmp()) {
            mVideoPlay = true;
            inRoom = true;
            if (mActivityType == ACTIVITY_TYPE_LIVE_PLAY) {
                reqSubscriptionLive(1);
            }
            // For state 4, the URL is still validated and the player started, then stopped at
            // once, leaving mVideoPlay false so that onResume does not restart it.
            if (state == 4) {
                stopPlayRtmp();
                mVideoPlay = false;
            }
        }
        else {
            // A rejected or failed play URL closes the activity.
            finish();
        }
        // Starts the idle heart ticks; showlove ignores this for replays.
        showlove(upTime, upTime, 3);
        initBroadcast();

        mScoreActionAbleImpl = new ScoreReporter(this);
        mScoreActionAbleImpl.start();
    }

    /**
     * Checks login, then copies the ids from the Intent's PlayRoomDao into the fields that every
     * request uses.
     */
    private void getResult() {
        if (!AppCommonUtils.isLoggedIn()) {
            ActivityNavigator.startLoginAndRegister(mSelfActivity);
            finish();
        }
        // Without the extra, the activity behaves as live play.
        mActivityType = getIntent().getIntExtra("BUNDLE_TYPE", ACTIVITY_TYPE_LIVE_PLAY);
        // The caller must supply this extra, because the lines after it read fields from it
        // directly.
        playRoomDao = (PlayRoomDao) getIntent().getSerializableExtra("BUNDLE_PLAYROOMDAO");
        serviceid = playRoomDao.getServiceId();
        liveid = playRoomDao.getLiveID();
        state = playRoomDao.getState();
        liveType = playRoomDao.getLiveType();
        LogUtil.log(TAG, "1-\u56fe\u6587\u76f4\u64ad\uff0c2-\u624b\u673a\u7aef\u89c6\u9891\u76f4\u64ad\uff0c3-pc\u7aef\u89c6\u9891\u76f4\u64ad---" + liveType);
        LogUtil.log(TAG, "2\u76f4\u64ad\uff0c3\u70b9\u64ad---" + mActivityType);
        LogUtil.log(TAG, "\u76f4\u64ad\u95f4---" + liveid);
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // Live type 2 locks portrait. onConfigurationChanged handles the orientation changes that
        // are still allowed for other types.
        if (liveType == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 设置用户信息
     */
    public void setUserInfoData(PublicPlamDao dao) {
        int isAttention = dao.getIsAttention();
        userAttentionState = isAttention;
        // With no user id the label always reads "follow", whatever isAttention says.
        if (userId == 0) {
            anchor_attention.setText(getString(R.string.attention));
            LogUtil.log(TAG, "userid = " + 0);
        }
        else if (isAttention == 1) {
            anchor_attention.setText(getString(R.string.cancel_attention));
            LogUtil.log(TAG, "\u5df2\u5173\u6ce8" + isAttention);
        }
        else {
            anchor_attention.setText(getString(R.string.attention));
            LogUtil.log(TAG, "\u672a\u5173\u6ce8" + isAttention);
        }
        // The built face path is also reused for the gift popup and the share image.
        myFaceAdress = AppCommonUtils.buildFacesPath(dao.getFaceAdress(), 0);
        picassoUtil.loadImageWithPlaceholder(myFaceAdress, R.drawable.face_default, 3, face);
        serivceNick = dao.getNick();
        name.setText(serivceNick);
        // An empty extend string leaves the badge as the layout set it.
        String privateData = dao.getExtend();
        if (!AppCommonUtils.isEmptyString(privateData)) {
            PublicPlamDao extendDao = JsonUtils.parseLiveService(privateData);
            // Integer.parseInt throws NumberFormatException if any of these fields is not plain
            // digits.
            int serviceType = Integer.parseInt(extendDao.getServiceType());
            int liveState = Integer.parseInt(extendDao.getLiveState());
            int consultType = Integer.parseInt(extendDao.getConsultType());
            String cNo = extendDao.getCertificateNO();
            // consultType 0 hides the badge, while 1 and 6 share one image and 2 and 3 each have
            // their own. Any other value leaves the badge unchanged.
            switch (consultType) {
                case 0:
                    user_img_v.setVisibility(View.GONE);
                    break;
                case 1:
                    user_img_v.setImageResource(R.drawable.v_inves);
                    break;
                case 2:
                    user_img_v.setImageResource(R.drawable.v_big_cattle);
                    break;
                case 3:
                    user_img_v.setImageResource(R.drawable.v_newstar);
                    break;
                case 6:
                    user_img_v.setImageResource(R.drawable.v_inves);
                    break;
            }
        }
    }

    /**
     * Registers a handler for each server message id before initReq sends anything, so that no
     * reply can arrive before its handler exists.
     */
    private void initRep() {
        repGiftList();
        replyUserAssets();
        replyGiveGiftPublic();
        repGoodsOrderInfo();
        repQueryOrder();
        repReplaySubmitTradeData();
        repPublicInfo();
        respLiveDataSubmission();
        repSubscriptionLive();
        repComeAndOutPlayRoom();
        repFansMonthRanking();
        repQueryLiveNews();
    }

    /**
     * Sends the opening requests, whose replies fill amountDao, giftList, giftHash, the anchor
     * header, the fan ranking and the chat history.
     */
    private void initReq() {
        //我的资产
        reqUserAssets();
        //礼物初始化
        reqGiftSetting();
        reqPublicIinformation();
        reqFansMonthRanking();
        reqQueryLiveNews();
    }

    /**
     * Falls back to the logged-in user's id when the field is still unset, then asks for the
     * anchor's details and follow status. The 6002 handler receives the reply.
     */
    private void reqPublicIinformation() {
        if (userId <= 0) {
            userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        }
        LogUtil.log(TAG, "consultingID=" + serviceid + "userId" + userId);
        PublicPlatformRequest.requestBindStatus(selfContext, serviceid, userId);
    }

    /**
     * On success, updates the header through setUserInfoData and shows the total user count next
     * to a fixed label.
     */
    private void repPublicInfo() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive6002");
                ResponseDao dao = PublicResponseParser.buildPublicPlamInfo(message);
                if (!dao.isMsgErr()) {
                    PublicPlamDao dao2 = dao.getPublicPlamDao();
                    setUserInfoData(dao2);
                    mFansNum.setText("\u7c89\u4e1d\u6570 " + dao2.getTotalUserCount());
                }
            }
        });
    }

    /**
     * 关注或取消关注
     */
    public void reqSubmitUserAttention(int type) {
        popWindowLoding.show();
        if (userId <= 0) {
            userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        }
        LogUtil.log(TAG, "\u8bf7\u6c42\u5173\u6ce8\uff1auserId" + userId + "consultingID" + serviceid + "type" + type + "1\u4e3a\u5173\u6ce8\uff0c2\u53d6\u6d88\u5173\u6ce8");
        SnsRequests.sendAttention(selfContext, userId, serviceid, type);
    }

    /**
     * 关注刷新
     */
    public void repReplaySubmitTradeData() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5004, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive5004");
                // Dismissed before the error check, so the spinner closes even when the reply
                // fails to parse.
                if (popWindowLoding != null) {
                    popWindowLoding.dismiss();
                }
                int type = message.getUInt32(54);
                ResponseDao dao = ResponseParser2.parseErrorResult(message);
                if (!dao.isMsgErr()) {
                    LogUtil.log(TAG, "\u5173\u6ce8\u8fd4\u56de:" + dao.getResult());
                    if (dao.getResult() == 0) {
                        if (type == 1) {
                            LogUtil.showTip("\u5173\u6ce8\u6210\u529f");
                        }
                        else {
                            LogUtil.showTip("\u53d6\u6d88\u5173\u6ce8");
                        }
                        reqPublicIinformation();
                    }
                    else {
                        LogUtil.toast(selfContext, "\u64cd\u4f5c\u5931\u8d25");
                    }
                }
            }
        });
    }

    /**
     * 发送弹幕
     */
    private void reqLiveDataSubmission(int roomID, String content, int msgType) {
        LiveRoomRequests.sendRoomDetails(selfContext, roomID, serviceid, liveid, msgType, userId, userId, 0, 1, content);
    }

    /**
     * 弹幕刷新
     */
    private void respLiveDataSubmission() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_NEW_LIVE_ROOM, 51012, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "OnReceive51012");
                LiveDataSubmission dao = LiveResponseParser.parseLiveDataSubmission(message);
                if (!dao.isMsgErr()) {
                    if (dao.getState() == 0) {
                        LogUtil.toast(selfContext, "\u53d1\u9001\u6210\u529f");
                    }
                    else {
                        LogUtil.toast(selfContext, "\u53d1\u9001\u5931\u8d25");
                    }
                }
            }
        });
    }

    /**
     * 进入，离开直播间（1，进入，2，离开）
     */
    private void reqSubscriptionLive(int state) {
        int uid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        LiveRoomRequests.sendRoomState(selfContext, serviceid, uid, liveid, state);
    }

    /**
     * 进入，离开刷新
     */
    private void repSubscriptionLive() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_NEW_LIVE_ROOM, 51030, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "OnReceive51030");
                SubscriptionLiveDao dao = LiveResponseParser.parseSubscriptionLive(message);
                if (!dao.isMsgErr()) {
                    // An empty message body is ignored.
                    if (!"".equals(dao.getMessageContent())) {
                        NewLiveRoomMsgPushDao newLiveDao = JsonUtils.parseNewLiveRoomMsgPush(dao.getMessageContent());
                        // The inner message is parsed from the envelope's msgContent, and its
                        // fields fill the chat row.
                        QueryLiveNewsSonDao son = JsonUtils.parseQueryLiveNews(newLiveDao.getMsgContent());
                        String vo[] = new String[]{"type", "publishName", "publishUserid", "publishIcon", "content"};
                        MessgeDao messgeDao = new MessgeDao();
                        messgeDao.setPlayType(newLiveDao.getType());
                        messgeDao.setMsgType(son.getPublishType());
                        messgeDao.setMsgSubType(son.getMessageType());
                        messgeDao.setPlaypublishName(newLiveDao.getPublishName());
                        messgeDao.setPublishID(newLiveDao.getPublishUserID());
                        // When the envelope carries inner content, the inner message's nickname
                        // and user id replace the envelope's publisher.
                        if (!"".equals(newLiveDao.getMsgContent())) {
                            messgeDao.setPlaypublishName(son.getNikName());
                            messgeDao.setPublishID(son.getUserID());

                        }
                        messgeDao.setPublisherIcon(son.getHeadPhotoAddress());
                        messgeDao.setMsgContent(son.getContent());
                        if (son.getReplayList() != null) {
                            messgeDao.setReplayList(son.getReplayList());
                        }
                        // Type 6 sends a leave notice if one is due, stops playback and shows the
                        // end page, and adds nothing to the chat.
                        if (newLiveDao.getType() == 6) {
                            if (inRoom) {
                                reqSubscriptionLive(2);
                            }
                            stopPlayRtmp();
                            play_end_relative.setVisibility(View.VISIBLE);
                        }
                        else {
                            //直播间打赏提示处理
                            if (messgeDao.getPlayType() == 5 && messgeDao.getMsgType() == 5) {
                                GiftDao daoe = JsonUtils.parseGift(messgeDao.getMsgContent());
                                double gifTotal = getGifTotal(daoe);
                                showSendGift(messgeDao.getPlaypublishName(), gifTotal + "");
                            }
                            else {
                                // Type 2 also stops playback and shows the end page, but unlike
                                // type 6 it still adds the message to the chat and sends no leave
                                // notice.
                                if (newLiveDao.getType() == 2) {
                                    stopPlayRtmp();
                                    play_end_relative.setVisibility(View.VISIBLE);
                                }
                                else if (newLiveDao.getType() == 1) {
                                    if (startPlayRtmp()) {
                                        mVideoPlay = true;
                                        inRoom = true;
                                    }
                                    return;
                                }
                            }
                            setTextData(messgeDao);
                        }
                    }
                }
            }
        });
    }

    /**
     * 进入，退出直播间
     */
    public void reqComeAndOutPlayRoom(int type) {
        if (userId <= 0) {
            userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        }
        LogUtil.log(TAG, "1-\u8fdb\u5165,2-\u9000\u51fa,\u8fdb\u51fa\u76f4\u64ad\u5ba4\u53d1\u9001 actionType\uff1a" + type);
        String mess = JsonUtils.buildDynamicTypeJson(1);
        InteractionMessageSender.sendTextActivity827(selfContext, serviceid, userId, type, mess);
    }

    /**
     * 进入，退出直播间刷新
     */
    public void repComeAndOutPlayRoom() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT, 828, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive828");
                int returnType = message.getUInt32(54);
                ResponseDao dao = ResponseParser.parseResultReasonExtend(message);
                if (!dao.isMsgErr()) {
                    String json = dao.getExtend();
                    LogUtil.log(TAG, "\u76f4\u64ad\u54cd\u5e94JSON \uff1a" + json);
                    int result = dao.getResult();
                    if (!AppCommonUtils.isEmptyString(json)) {
                        MessgeDao msgDao = JsonUtils.parseMessage(json);
                        setTextData(msgDao);
                    }
                    if (result == 0) {
                        if (returnType == 1) {
                            LogUtil.log(TAG, "\u8fdb\u5165\u6210\u529f");
                        }
                        else if (returnType == 2) {
                            LogUtil.log(TAG, "\u9000\u51fa\u6210\u529f");
                        }
                    }
                    else if (result == 2) {
                        LogUtil.log(TAG, "\u65b0\u6d88\u606f\u901a\u77e5");
                    }
                    LogUtil.log(TAG, "\u76f4\u64ad\u54cd\u5e94result\uff1a" + result);
                }
            }
        });
    }

    /**
     * 我的资产
     */
    public void reqUserAssets() {
        if (userId <= 0) {
            userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        }
        FastPayRequests.sendFastPayStatusQuery(selfContext, userId, 1, 0);
    }

    /**
     * 礼物初始化
     */
    public void reqGiftSetting() {
        LogUtil.log(TAG, "\u521d\u59cb\u5316\u793c\u7269\u5546\u57ce");
        GiftRequest.sendGiftPrice(selfContext, 0, 1000);
    }

    /**
     * 刷新我的资产
     */
    public void replyUserAssets() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY, 400118, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive400118");
                AmountDao dao = AccountParser.parseAmountChecked(selfContext, message, 400118);
                if (dao != null) {
                    amountDao = dao;
                }
            }
        });
    }

    /**
     * 刷新礼物
     */
    public void repGiftList() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_GIFT, 300112, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive300112");
                ResponseDao dao = GiftParser.parseGiftCatalog(message);
                if (!dao.isMsgErr()) {
                    ArrayList<GiftDao> list = dao.getGiftDaos();
                    if (list.size() <= 0) {
                        LogUtil.toast(selfContext, "\u793c\u7269\u521d\u59cb\u5316\u5931\u8d25,\u8bf7\u91cd\u8bd5");
                    }
                    else {
                        for (int i = 0; i < list.size(); i++) {
                            GiftDao listDao = list.get(i);
                            int key = listDao.getGiftId();
                            double value = listDao.getGiftCoinsDouble();
                            // A repeated gift id overwrites the earlier price, so the last entry
                            // in the list wins.
                            giftHash.put(key, value);
                        }
                        giftList.clear();
                        giftList.addAll(list);
                    }
                }
            }
        });
    }

    /**
     * 打赏
     */
    public void reqGiveViewpoint(GiftDao lidaoa) {
        if (serviceid <= 0) {
            LogUtil.toast(selfContext, "\u64cd\u4f5c\u5931\u8d25,productId:" + serviceid);
        }
        else {
            if (userId <= 0) {
                userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
            }
            GiftRequest.sendGiftMessage(selfContext, userId, serviceid, lidaoa.getGiftId(), lidaoa.getGiveCount(), "", 2);
        }
    }

    /**
     * 发起打赏反馈
     */
    public void replyGiveGiftPublic() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_GIFT, 300116, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive300116");
                if (popGiveGift != null) {
                    popGiveGift.dismiss();
                }
                ResponseDao dao = GiftParser.parseGiftStatus(message);
                if (!dao.isMsgErr()) {
                    final int result = dao.getResult();
                    LogUtil.log(TAG, "result:" + result);
                    if (result == 0) {       //赠送成功
                        AppCommonUtils.getExternalFilesPath(selfContext);
                        LogUtil.toast(selfContext, getString(R.string.submit_succeed));
                    }
                    else {                   //赠送失败
                        LogUtil.toast(selfContext, getString(R.string.submit_fail));
                    }
                }
            }
        });
    }

    /**
     * 请求生成交易订单(微信支付)
     */
    public void reqGoodsOrdserInfoViewpoint(int giftCoins, int giftType) {
        LogUtil.toast(selfContext, getString(R.string.wx_pay_loding));
        if (userId <= 0) {
            userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        }

        PaymentRequest.createPptOrder(selfContext, giftCoins, "\u76f4\u64ad\u6253\u8d4f", "\u76f4\u64ad\u6253\u8d4f", "\u76f4\u64ad\u6253\u8d4f", "\u76f4\u64ad\u6253\u8d4f", userId, 1, giftType, serviceid, 1, null);
    }

    /**
     * 刷新请求订单
     */
    public void repGoodsOrderInfo() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80114, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive80114");

                ResponseDao resultDao = PayResponseParser.buildWxPayRequest(message);
                int result = resultDao.getErrorCode();
                if (result == 0) {      //正常返回
                    WXPayDao = resultDao.getWXPayDao();
                    wxPayManager.sendPayRequest(WXPayDao);     //发起微信支付
                }
                /**=========异常返回============*/
                else if (result == 2) {       //已支付
                    LogUtil.toast(selfContext, "\u8bf7\u5230\u6211\u7684\u8ba2\u5355\u91cc\u5b8c\u6210\u652f\u4ed8");
                }
                else {
                    LogUtil.toast(selfContext, "\u83b7\u53d6\u8ba2\u5355\u5931\u8d25,\u8bf7\u91cd\u8bd5");
                }
            }
        });
    }

    /**
     * 向服务器请求查询订单
     */
    public void reqQueryOrder() {
        if (WXPayDao != null) {
            String transactionNo = WXPayDao.extData;
            String sign = WXPayDao.sign;
            String signType = WXPayDao.nonceStr;
            PaymentRequest.queryOrder(selfContext, transactionNo, sign, signType);
        }
    }

    /**
     * 刷新查询订单
     */
    public void repQueryOrder() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80104, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive80104");

				/*--------查询是否支付成功--------*/
                ResponseDao statusDao = PayResponseParser.buildPayStatus(message);
                if (statusDao.isMsgErr()) {
                    LogUtil.toast(selfContext, getString(R.string.submit_fail));
                }
                else {
                    AppCommonUtils.getExternalFilesPath(selfContext);
                    AppCommonUtils.hideKeyboardIfActive(selfContext);
                    LogUtil.toast(selfContext, getString(R.string.submit_succeed));
                }
            }
        });
    }


	/*---------------------UI相关初始化----------------------------*/

    /**
     * 初始化Activity
     */
    private void initactionBar() {
        popWindowLoding = new RotatingLoadingPopup(selfContext);
        wxPayManager = new WeChatPay(selfContext);
        picassoUtil = new ImageLoader(selfContext, this);
        if (liveType == 2) {
            mCurrentRenderMode = 0;
        }
        else {
            mCurrentRenderMode = 1;
        }
        mCurrentRenderRotation = 0;

        mPlayConfig = new TXLivePlayConfig();
        // The player is reused by every later stop/start cycle; the stop and start methods do not
        // recreate it.
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(selfContext);
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mPlayerView = (TXCloudVideoView) findViewById(R.id.video_view);
        mLoadingView = (ImageView) findViewById(R.id.loadingImageView);
        face = (PictureView) findViewById(R.id.anchor_face_img);
        name = (TextView) findViewById(R.id.anchor_name);
        user_img_v = (ImageView) findViewById(R.id.user_img_v);
        progressGroup = findViewById(R.id.play_progress);
        mTextDuration = (TextView) findViewById(R.id.duration);
        mTextStart = (TextView) findViewById(R.id.play_start);
        play_show_image = (ImageView) findViewById(R.id.play_show_image);
        play_activity_relative = (RelativeLayout) findViewById(R.id.play_activity_relative);
        play_end_relative = (LinearLayout) findViewById(R.id.play_end_relative);//直播结束页面
        live_play = (RelativeLayout) findViewById(R.id.live_play);//直播的底部布局
        vod_play = (RelativeLayout) findViewById(R.id.vod_play);//点播的底部布局
        top_ralative_view = (RelativeLayout) findViewById(R.id.top_ralative_view);
        play_progress = (LinearLayout) findViewById(R.id.play_progress);
        input_layout = (LinearLayout) findViewById(R.id.input_layout);
        // input_layout must already be found, because setInputData puts the input view inside it.
        setInputData();
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        play_chat_list = (MyListView) findViewById(R.id.play_chat_list);
        // The adapter reads dataList directly, so nityfi only needs to notify it after the list
        // changes.
        adapter = new PlayChatAdapter(selfContext);
        play_chat_list.setAdapter(adapter);
        play_chat_list.setFocusable(false);
        linear_gift_view = (RelativeLayout) findViewById(R.id.linear_gift_view);//送礼物的提示布局
        sendname = (TextView) findViewById(R.id.send_name);//送礼物人的名字
        sendgift = (TextView) findViewById(R.id.send_gift);//送礼物人 礼物名和数量
        theme = (MarqueeTextView) findViewById(R.id.theme);
        theme.setText(playRoomDao.getLiveTitle());
        mHeartLayout = (TCHeartLayout) findViewById(R.id.heart_layout);
        heart_relativelayout = (RelativeLayout) findViewById(R.id.heart_relativelayout);
        mFansListRcylerView = findView(R.id.live_play_fans_list);
        mFansNum = findView(R.id.anchor_fans_num);
        // The lock is only created here; onResume and onPause acquire and release it.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
        initRecyclerView();
    }

    /**
     * Sets up a horizontal fan list that starts empty; the 51036 handler appends the ranking when
     * it arrives.
     */
    private void initRecyclerView() {
        ArrayList<FansMonthRankingSonDao> list = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(selfContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFansListRcylerView.setLayoutManager(linearLayoutManager);
        mLivePlayerFanListAdapter = new FansRankingAdapter(selfContext, R.layout.item_live_player_fans, list);
        mFansListRcylerView.setAdapter(mLivePlayerFanListAdapter);
    }

    /**
     * Binds the click and touch handlers. It also finds anchor_attention and back, which
     * initShowView and setEnadle use later, so it must run before them.
     */
    private void initlistener() {
        anchor_attention = (TextView) findViewById(R.id.anchor_attention);
        anchor_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label acts only when the status is known and not followed. It sends a follow
                // request; an unfollow is never sent from here.
                if (userAttentionState == 0) {
                    reqSubmitUserAttention(1);
                }
            }
        });
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnback = (Button) findViewById(R.id.btnback);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSend = (Button) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMsgView.showKeyboard();// 显示软键盘
            }
        });
        btnshare_vod = (Button) findViewById(R.id.btnshare_vod);
        btnshare_vod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllShare();
            }
        });
        btnshare = (Button) findViewById(R.id.btnshare);
        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllShare();
            }
        });
        btngift = (Button) findViewById(R.id.btngift);
        btngift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGiftPop();
            }
        });

        mBtnPlay = (Button) findViewById(R.id.btn_start_play);
        mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logArgs(TAG, new Object[]{"click playbtn isplay:" + mVideoPlay + " ispause:" + mVideoPause + " playtype:" + mPlayType});
                // For a replay (types 2 to 4) the button toggles pause and resume. For a live
                // stream it stops playback, and when idle it starts it again.
                if (mVideoPlay) {
                    if (mPlayType == 2 || mPlayType == 3 || mPlayType == 4) {
                        if (mVideoPause) {
                            mLivePlayer.resume();
                            mBtnPlay.setBackgroundResource(R.drawable.new_live_stop);
                        }
                        else {
                            mLivePlayer.pause();
                            mBtnPlay.setBackgroundResource(R.drawable.new_live_play);
                        }
                        mVideoPause = !mVideoPause;
                    }
                    else {
                        stopPlayRtmp();
                        mVideoPlay = false;
                    }
                }
                else {
                    if (startPlayRtmp()) {
                        mVideoPlay = true;
                    }
                }
            }
        });
        btn_like = (Button) findViewById(R.id.btn_like);
        btn_like.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each press adds one heart at once, counts it if the limiter allows, and switches
                // the heart timer to the 100 ms tick until release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mHeartLayout != null) {
                        mHeartLayout.addHearts(1);
                    }
                    if (mLikeFrequeControl != null && mLikeFrequeControl.tryAcquire()) {
                        ++mHeartCount;
                    }
                    showlove(downTime, downTime, 4);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Release returns the timer to the 1000 ms idle tick.
                    showlove(upTime, upTime, 3);
                }
                // Returning true consumes the whole gesture, so the button's own click handling
                // does not run.
                return true;
            }
        });
        //直播停止按钮
        mBtnStop = (Button) findViewById(R.id.btnStop);
        mBtnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After confirmation, stops playback and resets the pause flag, elapsed-time text
                // and seek bar.
                DefaultPopup exitDialog = new DefaultPopup(selfContext, "\u786e\u5b9a\u8981\u9000\u51fa\u76f4\u64ad\u5417?", "");
                exitDialog.setConfirmListener(new FinishCallback() {
                    @Override
                    public void onFinish(Object obj) {
                        stopPlayRtmp();
                        mVideoPlay = false;
                        mVideoPause = false;
                        if (mTextStart != null) {
                            mTextStart.setText("00:00");
                        }
                        if (mSeekBar != null) {
                            mSeekBar.setProgress(0);
                        }
                    }
                });
                exitDialog.show();
            }
        });

        // 横竖屏切换按钮
        mBtnRenderRotation = (Button) findViewById(R.id.btnOrientation);
        mBtnRenderRotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the render rotation between 0 and 270 degrees and swaps the button image
                // to match.
                if (mLivePlayer != null) {
                    if (mCurrentRenderRotation == 0) {
                        mBtnRenderRotation.setBackgroundResource(R.drawable.portrait);
                        mCurrentRenderRotation = 270;
                    }
                    else if (mCurrentRenderRotation == 270) {
                        mBtnRenderRotation.setBackgroundResource(R.drawable.landscape);
                        mCurrentRenderRotation = 0;
                    }
                    mLivePlayer.setRenderRotation(mCurrentRenderRotation);
                }
            }
        });
        // 铺满和适应切换按钮
        mBtnRenderMode = (Button) findViewById(R.id.btnRenderMode);
        mBtnRenderMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLivePlayer != null) {
                    // Swaps render mode between 0 and 1. onConfigurationChanged sets
                    // mCurrentRenderMode again on the next rotation.
                    if (mCurrentRenderMode == 0) {
                        mLivePlayer.setRenderMode(1);
                        mBtnRenderMode.setBackgroundResource(R.drawable.fill_mode);
                        mCurrentRenderMode = 1;
                    }
                    else if (mCurrentRenderMode == 1) {
                        mLivePlayer.setRenderMode(0);
                        mBtnRenderMode.setBackgroundResource(R.drawable.adjust_mode);
                        mCurrentRenderMode = 0;
                    }
                }
            }
        });

        // 切换软硬解码按钮
        mBtnHWDecode = (Button) findViewById(R.id.btnHWDecode);
        // Full alpha means hardware decoding is on and 100 means off, and the click handler keeps
        // the two in step.
        mBtnHWDecode.getBackground().setAlpha(mHWDecode ? 255 : 100);
        mBtnHWDecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHWDecode = !mHWDecode;
                mBtnHWDecode.getBackground().setAlpha(mHWDecode ? 255 : 100);
                if (mHWDecode) {
                    LogUtil.toast(selfContext, "\u5df2\u5f00\u542f\u786c\u4ef6\u89e3\u7801\u52a0\u901f\uff0c\u5207\u6362\u4f1a\u91cd\u542f\u64ad\u653e\u6d41\u7a0b!");
                }
                else {
                    LogUtil.toast(selfContext, "\u5df2\u5173\u95ed\u786c\u4ef6\u89e3\u7801\u52a0\u901f\uff0c\u5207\u6362\u4f1a\u91cd\u542f\u64ad\u653e\u6d41\u7a0b!");
                }

                // Hardware decoding is applied only at start, so playback is restarted. A paused
                // replay comes back playing with mVideoPause cleared.
                if (mVideoPlay) {
                    stopPlayRtmp();
                    startPlayRtmp();
                    if (mVideoPause) {
                        if (mPlayerView != null) {
                            mPlayerView.onResume();
                        }
                        mVideoPause = false;
                    }
                }
            }
        });

        // 动态设置播放进度条
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shows the position as minutes and seconds; for example, progress 125 gives
                // "02:05".
                mTextStart.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mLivePlayer != null) {
                    // The seek bar's maximum is the duration set in onPlayEvent, so progress is in
                    // the same units that the player reports.
                    mLivePlayer.seek(seekBar.getProgress());
                }
                // Recording the release time lets onPlayEvent skip progress events for 500 ms, so
                // the bar does not jump back to the old position.
                mTrackingTouchTS = System.currentTimeMillis();
                mStartSeek = false;
            }
        });

        // 设置播放器缓存策略
        mBtnCacheStrategy = (Button) findViewById(R.id.btnCacheStrategy);
        mLayoutCacheStrategy = (LinearLayout) findViewById(R.id.layoutCacheStrategy);
        mBtnCacheStrategy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutCacheStrategy.setVisibility(mLayoutCacheStrategy.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        // Needs mPlayConfig and mLivePlayer from initactionBar. From the initial 0, this applies
        // the 1 to 5 auto range.
        setCacheStrategy(CACHE_STRATEGY_AUTO);

        mRatioFast = (Button) findViewById(R.id.radio_btn_fast);
        mRatioFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCacheStrategy(CACHE_STRATEGY_FAST);
                mLayoutCacheStrategy.setVisibility(View.GONE);
            }
        });
        mRatioSmooth = (Button) findViewById(R.id.radio_btn_smooth);
        mRatioSmooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCacheStrategy(CACHE_STRATEGY_SMOOTH);
                mLayoutCacheStrategy.setVisibility(View.GONE);
            }
        });
        mRatioAuto = (Button) findViewById(R.id.radio_btn_auto);
        mRatioAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCacheStrategy(CACHE_STRATEGY_AUTO);
                mLayoutCacheStrategy.setVisibility(View.GONE);
            }
        });
        fragment = findViewById(R.id.fragment);
        play_close_btn = (Button) findViewById(R.id.play_close_btn);
        play_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A touch on the overlay closes the cache menu and the keyboard. A horizontal swipe of
        // more than 50 px shows or hides the controls.
        fragment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = event.getX();
                    y1 = event.getY();
                    LogUtil.log(TAG, x1 + "X-Y" + y1);
                    setVisibility(mLayoutCacheStrategy, View.GONE);
                    inputMsgView.hindSoftLayoutAll();//隐藏软键盘
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    x2 = event.getX();
                    y2 = event.getY();
                    // Measured from press to release. For example, pressing at x=300 and releasing
                    // at x=200 is a 100 px left swipe, which slides the controls in; a right swipe
                    // of more than 50 px slides them out.
                    if (x1 - x2 > 50) {
                        if (!showcontrolView) {
                            fragment.startAnimation(AnimationUtils2.slideInAnimation());
                            showcontrolView = true;
                            setEnadle(true);
                        }
                        LogUtil.log(TAG, "\u5411\u5de6\u6ed1");
                    }
                    else if (x2 - x1 > 50) {
                        if (showcontrolView) {
                            fragment.startAnimation(AnimationUtils2.slideOutAnimation());
                            showcontrolView = false;
                            setEnadle(false);
                        }
                        LogUtil.log(TAG, "\u5411\u53f3\u6ed1");
                    }
                }
                // Consumes every event so the overlay keeps the full gesture.
                return true;
            }
        });
    }

    /**
     * Press and release points of the last overlay gesture, compared in the swipe test.
     */
    private float x1 = 0, x2 = 0;
    private float y1 = 0, y2 = 0;
    /**
     * Whether the control overlay is visible; swipes and configuration changes keep it in step
     * with setEnadle.
     */
    private boolean showcontrolView = true;

    /**
     * Enables or disables the controls when the overlay slides, and hides the chat scroll view
     * while they are disabled.
     */
    private void setEnadle(boolean enadle) {
        mSeekBar.setEnabled(enadle);
        btnSend.setEnabled(enadle);
        mBtnPlay.setEnabled(enadle);

        btnshare.setEnabled(enadle);
        btnshare_vod.setEnabled(enadle);

        btngift.setEnabled(enadle);
        anchor_attention.setEnabled(enadle);
        back.setEnabled(enadle);
        btnback.setEnabled(enadle);

        if (enadle) {
            scroll_view.setVisibility(View.VISIBLE);
        }
        else {
            scroll_view.setVisibility(View.GONE);
        }
    }

    /**
     * 根据点播和直播处理不同的底部布局页面
     */
    public void initShowView() {
        if (mActivityType == ACTIVITY_TYPE_VOD_PLAY) {
            btngift.setVisibility(View.GONE);
            btn_like.setVisibility(View.GONE);
            btnSend.setVisibility(View.GONE);
            mBtnPlay.setVisibility(View.VISIBLE);
            scroll_view.setVisibility(View.GONE);
            mBtnCacheStrategy.setVisibility(View.GONE);
            vod_play.setVisibility(View.VISIBLE);
            live_play.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
        }
        else {
            btngift.setVisibility(View.VISIBLE);
            btn_like.setVisibility(View.VISIBLE);
            btnSend.setVisibility(View.VISIBLE);
            mBtnPlay.setVisibility(View.GONE);
            scroll_view.setVisibility(View.VISIBLE);
            progressGroup.setVisibility(View.GONE);
            mBtnStop.setVisibility(View.GONE);
            vod_play.setVisibility(View.GONE);
            live_play.setVisibility(View.VISIBLE);
            back.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 属性动画 心跳显示
     */
    private void showlove(long delaytime, long period, final int what) {
        if (mActivityType != ACTIVITY_TYPE_VOD_PLAY) {
            if (timerlove != null) {
                timerlove.cancel();
            }
            timerlove = new Timer();
            timerlove.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer thread only posts a message code, so the heart views are changed
                    // on the handler's thread.
                    handler.sendEmptyMessage(what);
                }
            }, delaytime, period);
        }
    }

    /**
     * 输入框监听
     */
    public void setInputData() {
        inputMsgView = new InputMsgView(selfContext);
        input_layout.removeAllViews();
        input_layout.addView(inputMsgView.getLayoutView());
        inputMsgView.setSendBtnListener(new FinishCallback() {
            @Override
            public void onFinish(Object obj) {
                String content = obj.toString();
                LogUtil.log(TAG, "\u5185\u5bb9\u957f\u5ea6\uff1a" + content.length() + "\u5185\u5bb9:" + obj);
                inputMsgView.hindSoftLayoutAll();//隐藏软键盘
                reqLiveDataSubmission(88, content, 6);//发送弹幕消息
            }
        });
    }


    // 检查播放地址是否合法
    private boolean checkPlayUrl(final String playUrl) {
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://"))) {
            LogUtil.log(TAG, playUrl);
            LogUtil.showToast(getString(R.string.playroom_stop_play));
            return false;
        }
        if (mActivityType == ACTIVITY_TYPE_LIVE_PLAY) {
            if (playUrl.startsWith("rtmp://")) {
                mPlayType = 0;
            }
            else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".flv")) {
                mPlayType = 1;
            }
            else {
                LogUtil.log(TAG, "\u64ad\u653e\u5730\u5740\u4e0d\u5408\u6cd5\uff0c\u76f4\u64ad\u76ee\u524d\u4ec5\u652f\u6301rtmp,flv\u64ad\u653e\u65b9\u5f0f!");
                return false;
            }
        }
        else if (mActivityType == ACTIVITY_TYPE_VOD_PLAY) {
            if (playUrl.startsWith("http://") || playUrl.startsWith("https://")) {
                // .flv is tested before .m3u8, so a replay URL containing both is played as type
                // 2.
                if (playUrl.contains(".flv")) {
                    mPlayType = 2;
                }
                else if (playUrl.contains(".m3u8")) {
                    mPlayType = 3;
                }
                else if (playUrl.toLowerCase().contains(".mp4")) {
                    mPlayType = 4;
                }
                else {
                    LogUtil.log(TAG, "\u64ad\u653e\u5730\u5740\u4e0d\u5408\u6cd5\uff0c\u70b9\u64ad\u76ee\u524d\u4ec5\u652f\u6301flv,hls,mp4\u64ad\u653e\u65b9\u5f0f!");
                    return false;
                }
            }
            else {
                LogUtil.log(TAG, "\u64ad\u653e\u5730\u5740\u4e0d\u5408\u6cd5\uff0c\u70b9\u64ad\u76ee\u524d\u4ec5\u652f\u6301flv,hls,mp4\u64ad\u653e\u65b9\u5f0f!");
                return false;
            }
        }
        else {
            LogUtil.log(TAG, "\u64ad\u653e\u5730\u5740\u4e0d\u5408\u6cd5\uff0c\u76ee\u524d\u4ec5\u652f\u6301rtmp,flv,hls,mp4\u64ad\u653e\u65b9\u5f0f!");
            return false;
        }
        return true;
    }

    /**
     * Validates the room URL, applies the current decode, rotation, render and retry settings,
     * then starts the player. It returns false, leaving the play icon, when the URL is rejected or
     * startPlay does not return 0.
     */
    private boolean startPlayRtmp() {
        String playUrl = playRoomDao.getPushUrl();
        LogUtil.log(TAG, "\u64ad\u653eURL = " + playUrl);
        if (!checkPlayUrl(playUrl)) {
            return false;
        }
        mBtnPlay.setBackgroundResource(R.drawable.new_live_stop);
        mLivePlayer.setPlayerView(mPlayerView);
        mLivePlayer.setPlayListener(this);
        mLivePlayer.enableHardwareDecode(mHWDecode);
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);
        // Three reconnect attempts at 3-second intervals; setConfig also resends any cache
        // settings chosen earlier.
        mPlayConfig.setConnectRetryCount(3);
        mPlayConfig.setConnectRetryInterval(3);
        mLivePlayer.setConfig(mPlayConfig);

        int result = mLivePlayer.startPlay(playUrl, mPlayType);
        // Return code -2 gets its own toast before the general failure path below.
        if (result == -2) {
            LogUtil.toast(selfContext, "\u975e\u817e\u8baf\u4e91\u94fe\u63a5\u5730\u5740\uff0c\u82e5\u8981\u653e\u5f00\u9650\u5236\uff0c\u8bf7\u8054\u7cfb\u817e\u8baf\u4e91\u5546\u52a1\u56e2\u961f");
        }
        if (result != 0) {
            mBtnPlay.setBackgroundResource(R.drawable.new_live_play);
            return false;
        }
        LogUtil.log(TAG, "\u817e\u8baf\u4e91result ==" + result);
        startLoadingAnimation();
        // Start time for the first-render cost that onPlayEvent logs.
        mStartPlayTS = System.currentTimeMillis();
        return true;
    }

    /**
     * The listener is removed before stopping, so no further player events reach onPlayEvent after
     * a stop.
     */
    private void stopPlayRtmp() {
        stopLoadingAnimation();
        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
    }

    /**
     * The loading view's drawable must be an AnimationDrawable, otherwise the cast throws.
     */
    private void startLoadingAnimation() {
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

    /**
     * Does nothing when the strategy is unchanged, and unknown codes store the value without
     * touching the config.
     */
    public void setCacheStrategy(int nCacheStrategy) {
        if (mCacheStrategy != nCacheStrategy) {
            mCacheStrategy = nCacheStrategy;
            switch (mCacheStrategy) {
                case CACHE_STRATEGY_FAST:
                    mPlayConfig.setAutoAdjustCacheTime(true);
                    mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_FAST);
                    mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                    mLivePlayer.setConfig(mPlayConfig);
                    break;
                case CACHE_STRATEGY_SMOOTH:
                    mPlayConfig.setAutoAdjustCacheTime(false);
                    mPlayConfig.setCacheTime(CACHE_TIME_SMOOTH);
                    mLivePlayer.setConfig(mPlayConfig);
                    break;
                case CACHE_STRATEGY_AUTO:
                    mPlayConfig.setAutoAdjustCacheTime(true);
                    mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_SMOOTH);
                    mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                    mLivePlayer.setConfig(mPlayConfig);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles player events by code. 2004 stops the loading animation and logs the time since
     * start, 2005 updates the progress, 2006 resets a finished video, -2301 stops playback and
     * 2007 shows the loading animation again. Every event except 2005 is also written to the
     * player log.
     */
    @Override
    public void onPlayEvent(int event, Bundle param) {
        LogUtil.log(TAG, param.getString("EVT_DESCRIPTION"));
        if (event == 2004) {
            stopLoadingAnimation();
            LogUtil.logArgs("AutoMonitor", new Object[]{"PlayFirstRender,cost=" + (System.currentTimeMillis() - mStartPlayTS)});
        }
        else if (event == 2005) {
            // No progress updates while the user is dragging the bar.
            if (mStartSeek) {
                return;
            }
            int progress = param.getInt("EVT_PLAY_PROGRESS");
            int duration = param.getInt("EVT_PLAY_DURATION");

            long curTS = System.currentTimeMillis();
            // 避免滑动到一半，点播的时候会调回到滑动前的位置
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            // Accepted events move the window forward, throttling later updates.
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
                // The maximum follows the reported duration; for example, 3725 shows as "62:05",
                // since the minutes are not split into hours.
                mSeekBar.setMax(duration);
            }
            return;
        }
        else if (event == 2006) {
            LogUtil.log(TAG, "\u89c6\u9891\u7ed3\u675f\uff1a\u63a5\u53d7\u5230\u770b\u5b8c\u4e86\u7684\u4e8b\u4ef6PLAY_EVT_PLAY_END");
            mVideoPlay = false;
            mVideoPause = false;

            if (mTextStart != null) {
                mTextStart.setText("00:00");
            }
            // Rewinds to the start and pauses instead of leaving the player at the end.
            resetVideo();
        }
        else if (event == -2301) {
            // Stopping also removes the listener, so no later events arrive for this stream.
            stopPlayRtmp();
        }
        else if (event == 2007) {
            startLoadingAnimation();
        }
        String description = param.getString("EVT_DESCRIPTION");
        if (mLivePlayer != null) {
            mLivePlayer.onLogRecord("[event:" + event + "]" + description + "\n");
        }

        // Negative codes are left unhandled here; 2004 stops the loading animation a second time.
        if (event < 0) {
            if (selfContext != null && event != -2301) {
            }
        }
        else if (event == 2004) {
            stopLoadingAnimation();
        }
    }

    /**
     * The activity handles rotation itself: it slides the controls back in, restarts the idle
     * hearts, and picks the background and render mode for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.log(TAG, "onConfigurationChanged---");
        if (!showcontrolView) {
            fragment.startAnimation(AnimationUtils2.slideInAnimation());
            showcontrolView = true;
            setEnadle(true);
        }
        mHeartLayout.clearAnimation();
        showlove(upTime, upTime, 3);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtil.log(TAG, "\u73b0\u5728\u662f\u7ad6\u5c4f");
            play_activity_relative.setBackgroundResource(R.drawable.pause_publish);
            // In portrait, live type 2 uses render mode 0 and other types use 1; the landscape
            // branch below swaps them.
            if (liveType == 2) {
                mCurrentRenderMode = 0;
            }
            else {
                mCurrentRenderMode = 1;
            }
            mLivePlayer.setRenderMode(mCurrentRenderMode);
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtil.log(TAG, "\u73b0\u5728\u662f\u6a2a\u5c4f");
            play_activity_relative.setBackgroundResource(R.drawable.pause_publish_h);
            if (liveType == 2) {
                mCurrentRenderMode = 1;
            }
            else {
                mCurrentRenderMode = 0;
            }
            mLivePlayer.setRenderMode(mCurrentRenderMode);
        }
    }

    /**
     * 重置视频
     */
    public void resetVideo() {
        if (mSeekBar != null) {
            mSeekBar.setProgress(0);
            if (mLivePlayer != null) {
                mLivePlayer.seek(mSeekBar.getProgress());
            }
            mLivePlayer.pause();
            mBtnPlay.setBackgroundResource(R.drawable.new_live_play);
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    @Override
    public void onFinish(Object obj) {

    }

    /**
     * 显示全部的分享
     */
    public void showAllShare() {
        initOtherShareData();
    }

    /**
     * 分享直播间
     */
    public void initOtherShareData() {
        String urlAddres = AppCommonUtils.getApplyUrlFromPlayRoom();
        String title = serivceNick + "\u8001\u5e08: " + playRoomDao.getLiveTitle();
        String content = "\u8d85\u4eba\u6c14\u6295\u987e" + serivceNick + "\u7684\u76f4\u64ad\u95f4\u2014\u2014[" + playRoomDao.getLiveTitle() + "]\u5f00\u64ad\u4e86\uff0c\u5feb\u6765\u4e00\u8d77\u770b\u5427";
        // The share link is the base URL plus a fixed path and the broadcast room id.
        String url = AppCommonUtils.getBaseUrl() + "/mobile/share/live?roomid=" + playRoomDao.getBroadCastRoomID();
        String image = AppCommonUtils.getImageBaseUrl() + myFaceAdress;
        if (urlAddres.equals(url)) {
            AppCommonUtils.getLauncherIconForPackage();
            content = shareOtherDao.getContent();
        }
        ShareParams params = new ShareParams();
        params.setLabel(title);
        params.setTitle(content);
        params.setExtraData("tgw://live_playlive?liveid=" + liveid);
        params.setImagePath(myFaceAdress);
        params.setSource(title);
        params.setContent(content);
        params.setImageUrl(image);
        params.setUrl(url);
        params.setShareType(206);
        ShareDialog dialog = ShareDialog.newInstance(mSelfActivity);
        dialog.setShareParams(params);
        dialog.showShareDialog();
    }

    /**
     * Main-thread dispatcher for the codes that timers and loaders post: 1 scrolls the chat to the
     * bottom, 2 hides the gift banner, 3 adds 1 to 3 random hearts, 4 adds one heart, and
     * SET_DATA_FINISH refreshes the chat and scrolls.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                    break;
                case 2:
                    linear_gift_view.setVisibility(View.GONE);
                    break;
                case 3:
                    if (mHeartLayout != null) {
                        // nextInt(3) returns 0 to 2, so each idle tick adds 1 to 3 hearts.
                        mHeartLayout.addHearts(mRandom.nextInt(3) + 1);
                    }
                    // The limiter is created on the first heart tick, and the like button depends
                    // on this for counting.
                    if (mLikeFrequeControl == null) {
                        mLikeFrequeControl = new RateLimiter();
                        mLikeFrequeControl.configure(5, 1);
                    }
                    if (mLikeFrequeControl.tryAcquire()) {
                        ++mHeartCount;
                    }
                    break;
                case 4:
                    if (mHeartLayout != null) {
                        mHeartLayout.addHearts(1);
                    }
                    if (mLikeFrequeControl == null) {
                        mLikeFrequeControl = new RateLimiter();
                        mLikeFrequeControl.configure(5, 1);
                    }
                    if (mLikeFrequeControl.tryAcquire()) {
                        ++mHeartCount;
                    }
                    break;
                // Posted after the chat history has been merged into dataList.
                case SET_DATA_FINISH:
                    nityfi();
                    scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                    break;
            }
        }
    };

    private ImageView back;
    private ImageView play_show_image;
    private static final int SET_DATA_FINISH = 5;

    /**
     * Adds one message to the end of the chat, refreshes the list, and queues a scroll to the
     * bottom.
     */
    private void setTextData(MessgeDao dao) {
        dataList.add(dao);
        nityfi();
        handler.sendEmptyMessage(1);
    }

    /**
     * List adapter over dataList. Play type 3 rows show a welcome line and type 5 rows a room
     * message; any other type leaves the TextView as it was.
     */
    class PlayChatAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public PlayChatAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int c) {
            return c;
        }

        @Override
        public long getItemId(int c) {
            return c;
        }

        @Override
        public View getView(int pos, View holderView, ViewGroup parent) {
            ViewHolder holder = null;
            if (holderView == null) {
                // Rows are inflated once and reused through the tag holder.
                holderView = inflater.inflate(R.layout.item_play_list, null);
                holder = new ViewHolder();
                holder.content = (TextView) holderView.findViewById(R.id.content);
                holderView.setTag(holder);

            }
            else {
                holder = (ViewHolder) holderView.getTag();
            }
            MessgeDao dao = dataList.get(pos);
            int playType = dao.getPlayType();
            String name = dao.getPlaypublishName();
            String span = dao.getPlaycontent();
            switch (playType) {
                case 3:
                    span = "<font color ='" + getString(R.string.tgw_name_color_blue) + "'>\u7cfb\u7edf\u6d88\u606f: \u6b22\u8fce " + name + " \u8fdb\u5165\u76f4\u64ad\u95f4</font>";
                    holder.content.setText(Html.fromHtml(span));
                    break;
                case 5:
                    setLiveRoomMsg(holder, dao);
                    break;
            }
            return holderView;
        }

        class ViewHolder {
            TextView content;
            TextView name;
        }
    }

    /**
     * Formats a room message. Types 1 and 6 show a colored name followed by the content, and type
     * 5 shows a reward line with the unit price times the count.
     */
    private void setLiveRoomMsg(PlayChatAdapter.ViewHolder holder, MessgeDao dao) {
        int publishID = dao.getPublishID();
        switch (dao.getMsgType()) {
            case 1:
            case 6:
                String span = "";
                // The sender's name is in gray, or in a different color when the sender's id
                // equals the anchor's service id.
                if (publishID != serviceid) {
                    span = "<font color ='" + getString(R.string.tgw_deal_color_gray) + "'>" + dao.getPlaypublishName() + ": </font>";
                }
                else {
                    span = "<font color ='" + getString(R.string.tgw_deal_color_yelley) + "'>" + dao.getPlaypublishName() + ": </font>";
                }
                holder.content.setText(Html.fromHtml(span));
                holder.content.append(FileUtil.toSpannable(dao.getMsgContent()));
                break;
            case 5:
                GiftDao daoe = JsonUtils.parseGift(dao.getMsgContent());
                // Uses giftHash, so a reward for a gift missing from the loaded catalog shows 0.
                double gifTotal = getGifTotal(daoe);
                span = "<font color ='" + getString(R.string.tgw_deal_color_gray) + "'>" + dao.getPlaypublishName() + ": </font>";
                String span2 = "<font color ='" + getString(R.string.tgw_deal_color_red) + "'>\u6253\u8d4f\u4e86\u7ea2\u5305" + gifTotal + "</font>";
                holder.content.setText(Html.fromHtml(span + span2));
                break;
        }
    }

    /**
     * 数据设置完成
     */
    private void nityfi() {
        if (adapter == null) {
            adapter = new PlayChatAdapter(selfContext);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示礼物框
     */
    public void showGiftPop() {
        if (amountDao == null) {
            LogUtil.toast(selfContext, "\u8d26\u6237\u521d\u59cb\u5316\u5931\u8d25,\u8bf7\u7a0d\u5019\u91cd\u8bd5");
        }
        else if (giftList == null) {
            LogUtil.toast(selfContext, "\u6570\u636e\u521d\u59cb\u5316\u5931\u8d25,\u8bf7\u7a0d\u5019\u91cd\u8bd5");
        }
        else {
            runOnUiThread();
        }
    }

    /**
     * Zero-argument overload, separate from Activity.runOnUiThread(Runnable). It builds the gift
     * popup directly on the calling thread and routes the chosen action to payGift.
     */
    public void runOnUiThread() {
        popGiveGift = new GiveGiftPopup(selfContext, giftList, amountDao, myFaceAdress);
        popGiveGift.setOnGiftActionListener(new GiveGiftPopup.OnGiftActionListener() {
            @Override
            public void onFinish(int type, GiftDao dao) {
                payGift(type, dao);
            }
        });
        popGiveGift.show();
    }

    /**
     * Unit price of the last gift chosen in payGift.
     */
    private double price;

    /**
     * 回调打赏
     */
    public void payGift(int abab, GiftDao dao) {
        if (popGiveGift != null) {
            popGiveGift.dismiss();
        }
        dao.setGiveCount(1);
        int giveCount = dao.getGiveCount();//数量
        price = dao.getGiftCoinsDouble();//单价
        int giftId = dao.getGiftId();
        // BigDecimal.valueOf uses the decimal text of the double, so price 0.29 gives 0.29 × 100 =
        // 29. Plain double math gives 28.999…, which truncates to 28.
        int giftCoins = BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(giveCount * 100L)).intValue();//发送给微信后台的是*100的
        String giftName = dao.getGiftName();
        if (abab == 1 || abab == 2) {
            reqGiveViewpoint(dao);
        }
        else if (abab == 3) {     //   微信
            reqGoodsOrdserInfoViewpoint(giftCoins, giftId);
        }
        else if (abab == 4) {     //支付宝
            // Alipay receives the unscaled unit price, unlike the WeChat amount above.
            APlay(price, giftId);
        }
    }


    /**
     * 阿里支付
     */
    public void APlay(double price, int giftId) {
        PayLauncher.pay((new PayConfig.Build())
                .setBaseActivity(selfContext)
                .setPayCallBack(mPayCallBack)
                .setUserId(AppCommonUtils.getLoginUserId())
                .setServiceId(serviceid)
                .setProductName("\u6253\u8d4f\u4e3b\u64ad")
                .setProduct_type(PRODUCT_TYPE.GIFT)
                .setProductId(giftId)
                .setProductPrice(price)
                .setPAYTYPE(PAY_TYPE.ALIPAY)
                .build());
    }

    /**
     * Shows the loading popup before payment and dismisses it with a success or failure toast
     * afterwards.
     */
    private PayCallback mPayCallBack = new PayCallback() {

        @Override
        public void onPrePay(PayConfig config) {
            AppCommonUtils.showLoadingPopup(popWindowLoding);
            LogUtil.log(TAG, "\u652f\u4ed8\u5b9d\u652f\u4ed8\u524d");
        }

        @Override
        public void onPaySuccess(PayConfig config, PayResult result) {
            AppCommonUtils.dismissLoadingPopup(popWindowLoding);
            LogUtil.log(TAG, "\u652f\u4ed8\u5b9d\u652f\u4ed8\u652f\u4ed8\u6210\u529f");
            LogUtil.toast(selfContext, getString(R.string.submit_succeed));
        }

        @Override
        public void onPayError(PayConfig config, PayError error) {
            AppCommonUtils.dismissLoadingPopup(popWindowLoding);
            LogUtil.log(TAG, "\u652f\u4ed8\u5b9d\u652f\u4ed8\u652f\u4ed8\u5931\u8d25");
            LogUtil.toast(selfContext, getString(R.string.submit_fail));
        }
    };

    /**
     * 显示送礼物的布局
     */
    private void showSendGift(String send, String what) {
        if (timer != null) {
            timer.cancel();
        }
        linear_gift_view.setVisibility(View.VISIBLE);
        sendname.setText(send);
        sendgift.setText("\u7ea2\u5305" + what);
        play_show_image.startAnimation(AnimationUtils2.giftAnimation());
        setTimer();
    }

    /**
     * One-shot task that posts code 2 after 5000 ms to hide the gift banner.
     */
    private void setTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 5000);
    }

    /**
     * Returns the catalog unit price times the count, for example 2.0 × 3 = 6.0. It returns 0 for
     * a null gift, an unknown gift id, or when the user's gift list is empty.
     */
    public double getGifTotal(GiftDao daoe) {
        double giftTotal = 0;
        if (daoe != null) {
            int count = daoe.getGiveCount();
            int id = daoe.getGiftId();
            if (App.getApp().getUserHelper().getUserInfoDao().getGiftList().size() > 0) {
                if (giftHash.containsKey(id)) {
                    giftTotal = giftHash.get(id);
                }
            }
            giftTotal *= count;
        }
        return giftTotal;
    }

    /**
     * Requests the anchor's fan ranking; the 51036 handler receives the reply.
     */
    private void reqFansMonthRanking() {
        LiveRoomRequests.sendRoomLimits(selfContext, serviceid, liveid, 0, 15);
    }

    /**
     * Appends each non-empty ranking page to the fan list; an empty page returns without
     * refreshing.
     */
    private void repFansMonthRanking() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_NEW_LIVE_ROOM, 51036, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                FansMonthRankingDao dao = LiveResponseParser.parseFansMonthRanking(message);
                if (!dao.isMsgErr()) {
                    if (dao.getFansList().size() == 0) {
                        return;
                    }
                    dao.getCurrentIndex();
                    dao.getRecordTotalCount();
                    // addData appends, so a repeated reply adds the same fans again rather than
                    // replacing them.
                    mLivePlayerFanListAdapter.addData(dao.getFansList());
                    mLivePlayerFanListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Requests recent chat history for this room; the 51014 handler receives the reply.
     */
    private void reqQueryLiveNews() {
        LiveRoomRequests.sendRoomSettings(selfContext, serviceid, 1, liveid, "1|5|6", 0, 15);
    }

    /**
     * Converts the history to chat rows of play type 5 on a pool thread, then merges them into
     * dataList on the handler's thread.
     */
    private void repQueryLiveNews() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_NEW_LIVE_ROOM, 51014, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "OnReceive51014");
                final QueryLiveNewsDao dao = LiveResponseParser.parseQueryLiveNews(message);
                if (!dao.isMsgErr()) {
                    ExecutorHolder.getLargePool().execute(new Runnable() {
                        @Override
                        public void run() {
                            final ArrayList<MessgeDao> rows = new ArrayList<MessgeDao>();
                            for (int i = 0; i < dao.getBroadCastList().size(); i++) {
                                QueryLiveNewsSonDao son = dao.getBroadCastList().get(i);
                                MessgeDao messgeDao = new MessgeDao();
                                messgeDao.setPlayType(5);
                                messgeDao.setMsgType(son.getPublishType());
                                messgeDao.setMsgSubType(son.getMessageType());
                                messgeDao.setPlaypublishName(son.getNikName());
                                messgeDao.setPublishID(son.getUserID());
                                messgeDao.setPublisherIcon(son.getHeadPhotoAddress());
                                messgeDao.setMsgContent(son.getContent());
                                rows.add(messgeDao);
                            }
                            // Only the merge runs through the handler, so dataList is not changed
                            // from the pool thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dataList.addAll(rows);
                                    // Reverses the whole list, including messages added earlier.
                                    // For example, [X] plus rows [A, B, C] becomes [C, B, A, X].
                                    Collections.reverse(dataList);
                                    handler.sendEmptyMessage(SET_DATA_FINISH);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_live_play);
    }

}

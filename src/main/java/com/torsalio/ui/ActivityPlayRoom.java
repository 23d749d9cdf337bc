/*
 * Runs the live-room screen for one public account. It reads the room's id, time window, data
 * type, state and starting tab from the launching intent, then builds three pager pages under
 * three tabs with a sliding cursor, and lets a logged-in user send gifts. Requests go out for the
 * gift catalog, account info, assets, enter and leave notices, and orders. Their replies arrive
 * later in the message processors that initRep registers by service type and code, and these fill
 * shared fields such as giftMarketData, amountDao, serviceFace and WXPayDao. Gifts are paid either
 * by a direct gift request or by a WeChat order: the order reply launches payment, its result
 * comes back as a broadcast, and an order query then confirms it. Enter notices go out on each
 * resume and leave notices on pause and destroy.
 */
package com.torsalio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.message.ServiceChannelManager.RequestErrorListener;
import com.torsalio.dao.AmountDao;
import com.torsalio.dao.GiftDao;
import com.torsalio.dao.PlayRoomDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.WeChatPay;
import com.torsalio.score.ScoreReporter;
import com.torsalio.score.ScoreType;
import com.torsalio.popwindows.GiftSendPopup;
import com.torsalio.popwindows.GiftListPopup;
import com.torsalio.popwindows.GiveGiftPopup;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.FastPayRequests;
import com.torsalio.request.GiftRequest;
import com.torsalio.request.InteractionMessageSender;
import com.torsalio.request.PaymentRequest;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.response.AccountParser;
import com.torsalio.response.GiftParser;
import com.torsalio.response.PayResponseParser;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.response.ResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtil;
import com.torsalio.navigation.FaceImageLoader;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.FaceImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;

/**
 * 直播室 场次表与场次互动
 */
public class ActivityPlayRoom extends BaseActivity implements FaceImageLoader.OnCompleteListener
{

    private static final String TAG = ActivityPlayRoom.class.getSimpleName();
    /**
     * Activity reference used inside the anonymous listeners and receivers below, where this would
     * refer to the inner object instead.
     */
    BaseActivity selfContext = ActivityPlayRoom.this;
    
    private FaceImageLoader faceViewManager = null;
    
    /** 公众号ID */
    private int publicID = -1;
    
    /** 开始时间 */
    private long startTime = 0;

    /** 结束时间 */
    private long endTime = 0;
    
    /** 类型 */
    private int dataType = 1;
    
    /** 状态 */
    private int state = 0;
    
    /**
     * Gift button; only the first page shows it, and both the pager listener and the tab click
     * listener hide it on pages 1 and 2.
     */
    ImageView btn_give_gift;
    
    /**
     * Created in initView. It sends the pay request built from an 80114 reply and is released in
     * onDestroy.
     */
    private WeChatPay wxPayManager;
    
    private LinearLayout parent_layout;
    /** 公众平台头像*/
    private String serviceFace = "";
    
    /**
     * First page. A leave result in the 828 reply makes it show its refresh layout.
     */
    FragmentTelecast fragmentTelecast;
    /**
     * Holds the three pages in fragmentList order, so index 0, 1 and 2 are telecast, answer and
     * interaction.
     */
    ViewPager viewPager;

    /**
     * Tab containers; each click goes through onclickListener, which maps the view id to a page
     * index.
     */
    private LinearLayout tab_left;
    private LinearLayout tab_center;
    private LinearLayout tab_right;
    
    /**
     * Tab icons, switched between selected and unselected drawables whenever a page is selected or
     * a tab is clicked.
     */
    private ImageView iv_telecast;
    private ImageView iv_scrip;
    private ImageView iv_interaction;
    private TextView tv_left;
    private TextView tv_center;
    private TextView tv_right;
    /**
     * Cursor under the tabs. It is moved only by TranslateAnimation with fill-after, so its drawn
     * position is the end of the last animation.
     */
    private ImageView image_cursor;
    /**
     * Started in onCreate. In onDestroy it is given the WATCH_LIVING type and the room id as
     * target, then submitted.
     */
    private ScoreReporter mScoreActionAbleImpl;
    /**
     * Starting page from the intent extra, defaulting to 0. setCurrentItem ignores any value
     * outside 0 to 2.
     */
    int tab = -1;
    /**
     * Action codes sent with message 827. The 828 reply's result is compared against the leave
     * code.
     */
    final int LIVE_ACTION_TYPE_IN = 0x01;
    final int LIVE_ACTION_TYPE_OUT = 0x02;
    
    Handler handler = new Handler(Looper.getMainLooper());
    FragmentManager fragmentManager;
    ArrayList<GiftDao> mySequence;
    /** 屏幕的宽度 */
    private int screenW;
    /** 偏移量 */
    private int offset = 0;
    /** 位图宽度 */
    private int bitmapWidth;
    /** 当前选中的item */
    private int currentIndex = 0;
    ArrayList<String> titleList = new ArrayList<String>();
    FragmentTransaction fragmentTrans;
    /**
     * Page list the adapter serves by position. Its add order in initViewPager fixes the page
     * indexes used by the tabs and the cursor.
     */
    ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    FragmentAnswer fragmentAnswer;
    FragmentInteraction fragmentInteraction;
    /**
     * Stays null until the first successful 400118 reply. It is passed into each new
     * GiveGiftPopup, so a popup opened before that reply gets null.
     */
    private AmountDao amountDao = null;
    
    GiftSendPopup popWindowGiftMarket = null;
    /** 弹窗 购买礼物*/
    GiftListPopup popGiftMarketBottom = null;
    /** 弹窗 购买礼物*/
    GiveGiftPopup popGiveGift = null;
    /** 购买礼物-陶币*/
    final int GIVE_BY_TAO = 1;
    /** 购买礼物-账户*/
    final int GIVE_BY_ACCOUNT = 2;
    /** 购买礼物-微信*/
    final int GIVE_BY_WXPAY = 3;
    /** 礼物列表 */
    final ArrayList<GiftDao> giftMarketData = new ArrayList<GiftDao>();
    /** 礼物列表返回后是否直接弹出赠送窗口 */
    boolean isRequest = false;

    /** header loding*/
    RotatingLoadingPopup popWindowLoding;
    /**
     * Filled from the last successful 80114 order reply. reqQueryOrder reads its extData, sign and
     * nonceStr, so an order reply must come before a success broadcast is handled.
     */
    PayReq WXPayDao = null;
    /**
     * Present only when the launcher put a PlayRoomDao extra under the class's simple name; it
     * then supplies id, times and state.
     */
    private PlayRoomDao playRoomDao;
    /**
     * initGiftListView does nothing while this is 0.
     */
    int giftLayoutWidth = 0;

    /**
     * Registered in initBroadcast during onCreate and unregistered through removeBroadcast in
     * onDestroy.
     */
    BroadcastReceiver mReceiver = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run first: the request methods, the fragments built in initViewPager and the click
        // gate all read publicID, the times, dataType, state and tab set here.
        initResult();
        setActionBar();
        initBroadcast();
        initFileData();
        initView();
        // Needs btn_give_gift, which initView looks up.
        initListener();
        // Reply processors are registered before initReq sends the first requests.
        initRep();
        initReq();
        initCursor();
        initViewPager();
        // Needs the viewPager created in initViewPager, so it must follow it.
        setCurrentItem(tab);
        if(fragmentInteraction != null)
        {
            // fragmentInteraction is assigned in initViewPager just above, so this check passes
            // here.
            fragmentInteraction.setState(state);
        }
        mScoreActionAbleImpl = new ScoreReporter(this);
        mScoreActionAbleImpl.start();
    }

    /**
     * 得到数据
     */
    public void initResult()
    {
        // Both branches below give dataType a default of 3 and tab a default of 0 when the extras
        // are absent.
        playRoomDao = (PlayRoomDao) getIntent().getSerializableExtra(PlayRoomDao.class.getSimpleName());
        
        if(playRoomDao != null)
        {
            publicID  = playRoomDao.getServiceId();
            startTime = playRoomDao.getStartTime();
            endTime = playRoomDao.getEndTime();
            dataType = getIntent().getIntExtra("BUNDLE_PUBLIC_DATA_TYPE", 3);
            tab = getIntent().getIntExtra("BUNDLE_PLAYROOM_TAB", 0);
            state = playRoomDao.getState();
        } else
        {
            // Without a DAO, each value comes from its own extra. Missing extras give id 0, times
            // 0 and state 0.
            publicID = getIntent().getIntExtra("BUNDLE_PUBLIC_ID",0);
            startTime = getIntent().getLongExtra("BUNDLE_PUBLIC_START_TIME",0);
            endTime = getIntent().getLongExtra("BUNDLE_PUBLIC_END_TIME", 0);
            dataType = getIntent().getIntExtra("BUNDLE_PUBLIC_DATA_TYPE",3);
            tab = getIntent().getIntExtra("BUNDLE_PLAYROOM_TAB", 0);
            state = getIntent().getIntExtra("BUNDLE_PUBLIC_STATE", 0);
        }
        
        LogUtil.debug(TAG, "当前直播室：" + publicID + " 状态:" + state);
        // Records the resolved room values through the base class's statistics map.
        addStatisMap("serviceId", publicID);
        addStatisMap("startTime", startTime);
        addStatisMap("endTime", endTime);
        addStatisMap("dataType", dataType);
        addStatisMap("state", state);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        LogUtil.debug(TAG, "onResume");
        // Runs on every resume, including the first and each return from login, binding or payment
        // screens, so the server gets a fresh enter notice each time. Assets are re-queried so the
        // next gift popup sees a current balance.
        reqComeAndOutPlayRoom(LIVE_ACTION_TYPE_IN);
        reqUserAssets();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        LogUtil.debug(TAG, "onPause");
        // Pairs with the enter notice in onResume. onDestroy sends one more leave notice after
        // this one.
        reqComeAndOutPlayRoom(LIVE_ACTION_TYPE_OUT);
    }
    
    public void initReq()
    {
        reqGiftSetting();
        reqPublicInfo();
        // Assets are also queried in onResume, so on first launch the query goes out twice.
        reqUserAssets();
        addRequestErrorProcessor();
    }
    
    public void addRequestErrorProcessor()
    {
        // Whenever an interaction-platform request reports an error, the enter notice is sent
        // again so the room keeps this user counted.
        addRequestErrorProcessor(ServiceType.SVC_INTERACTION_PLAT, new RequestErrorListener() {
            @Override
            public void onRequestError(ServiceType serviceType) {
                //重新发送进入直播室消息
                reqComeAndOutPlayRoom(LIVE_ACTION_TYPE_IN);
            }
        });
    }
    
    
    /**
     * Sends message 827 with room id, user id, action code 1 or 2 and empty text. Its 828 reply is
     * handled in repComeAndOutPlayRoom.
     */
    public void reqComeAndOutPlayRoom(int  actionType)
    {
        int myUserId = getMyUserId();

        LogUtil.debug(TAG, "进出直播室发送 actionType："+actionType);
        InteractionMessageSender.sendTextActivity827(this, publicID, myUserId, actionType, "");
    }
    
    public int getMyUserId()
    {
        return App.getApp().getUserHelper().getUserInfoDao().getUserId();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Order: stop pay broadcasts, send the last leave notice, submit the watch score, then
        // release the pay manager.
        removeBroadcast();
        LogUtil.debug(TAG, "onDestroy");
        reqComeAndOutPlayRoom(LIVE_ACTION_TYPE_OUT);
        
        //加分代码
        mScoreActionAbleImpl.setType(ScoreType.WATCH_LIVING);
        mScoreActionAbleImpl.setTargetId(String.valueOf(publicID));
        mScoreActionAbleImpl.submit();
        
        if(wxPayManager != null)
            wxPayManager.release();
    }
    
    public void repComeAndOutPlayRoom()
    {
        // Only a result equal to the leave code acts, refreshing the first page; other results,
        // and replies that fail to parse, are only logged or ignored.
        addMsgProcessor(ServiceType.SVC_INTERACTION_PLAT, 828, new MessageReceiver()
        {
            
            @Override
            public void onReceive(Message message)
            {
                LogUtil.debug(TAG, "onReceive828");
                ResponseDao responseDao = ResponseParser.parseResultReasonExtend(message);
                if(!responseDao.isMsgErr())
                {
                    int result = responseDao.getResult();
                    
                    if(result == LIVE_ACTION_TYPE_OUT)
                    {
                        if(fragmentTelecast != null)
                        {
                            LogUtil.debug(TAG, "fragmentTelecast不为null");
                            fragmentTelecast.showRefreshLayout();
                        }
                    }
                    LogUtil.debug(TAG, "直播响应result："+result);
                }
            }
        });
    }
    

    public void removeBroadcast()
    {
        // Guards against unregistering when initBroadcast never ran.
        if (mReceiver != null)
        {
            unregisterReceiver(mReceiver);
        }
    }
    
    public void initBroadcast()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("FILTER_WX_PAY_RESULT");
        mReceiver = new BroadcastReceiver()
        {
            
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (intent.getAction().equals("FILTER_WX_PAY_RESULT"))
                {
                    LogUtil.debug(TAG, "Broadcast onReceive:FILTER_WX_PAY_RESULT");
                    
                    // A missing extra defaults to 1, which matches none of the branches, so
                    // nothing happens. 0 means success, -1 failure and -2 cancelled by the user.
                    int resultCode = intent.getIntExtra("FILTER_WX_PAY_RESULT_VALUE", 1);
                    
                    if (resultCode == 0)
                    {
                        // On success the gift popup closes and the order is confirmed through
                        // reqQueryOrder, which reads WXPayDao.
                        if(popGiveGift != null)popGiveGift.dismiss();
                        reqQueryOrder();
                    } else if(resultCode == -1)
                    {
                        LogUtil.makeToastShort(selfContext, getString(R.string.submit_fail));
                    } else if (resultCode == -2)
                    {
                        LogUtil.makeToastShort(selfContext, getString(R.string.wx_pay_cancel));
                    }
                }
            }
        };
        registerReceiver(mReceiver, filter);
    }
    
    public void reqPublicInfo()
    {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // Account nick and face come back through the 6002 processor in repPublicInfo.
        PublicPlatformRequest.requestBindStatus(selfContext, publicID, userId);
    }

    public void reqTaoCoins()
    {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        GiftRequest.sendGiftStatusByActivity(selfContext, userId);
    }
    
    public void initGiftListView(ArrayList<GiftDao> myList)
    {

        // Works only once both the list and the measured row width are known. onComplete calls
        // back in here with mySequence.
        if (myList != null && giftLayoutWidth != 0)
        {

            DensityUtil densityChange = new DensityUtil(this);
            
            // Row layout: each slot is a 32dp icon plus 5dp spacing. temp is how many slots fit,
            // and the leftover width is spread into each left margin. If dpToPx gives 64 and 10, a
            // slot is 74; a row of 300 fits 4 slots with 4 left over, so edge is 10 + 4 / 4 = 11.
            int itemSize = densityChange.dpToPx(32);
            //间距为5
            int leftMargin = densityChange.dpToPx(5);

            int width = itemSize + leftMargin;

            int temp = giftLayoutWidth / width;

            int edge = leftMargin + (giftLayoutWidth % width) / temp;

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSize, itemSize);
            
            lp.setMargins(edge, 0, 0, 0);
            
            FaceImageLoader faceImageLoader = new FaceImageLoader(this, true, this);
            
            final int size = myList.size();
            // Shows at most as many icons as there are gifts, e.g. 4 slots but 2 gifts gives 2.
            int width1 = temp > size ? size : temp;

            for (int i = 0; i < width1; i++)
            {
                String facePath = myList.get(i).getGiftImagePath();
                FaceImageView face = new FaceImageView(this);
                face.init(faceImageLoader);
                face.setFacePath(facePath, true, 1);
                face.setLayoutParams(lp);
            }
        }
    }
    
    public void initRep()
    {
        // Registers seven reply processors, for gift list, gift result, account info, assets,
        // order creation, enter or leave, and order query.
        repGiftList();
        replyGiveGiftPublic();
        repPublicInfo();
        replyUserAssets();
        repGoodsOrderInfo();
        repComeAndOutPlayRoom();
        repQueryOrder();
    }
    
    /**
     * 订单返回后调起微信支付
     */
    public void repGoodsOrderInfo()
    {
        addMsgProcessor(ServiceType.SVC_PAYMENT, 80114, new MessageReceiver()
        {
            @Override
            public void onReceive(Message message)
            {
                LogUtil.debug(TAG, "onReceive80114");

                ResponseDao responseDao = PayResponseParser.buildWxPayRequest(message);
                //判断返回结果
                if (responseDao.isMsgErr())
                {
                    LogUtil.makeToastShort(selfContext, "获取订单失败,请重试");
                } else
                {
                    // Kept for reqQueryOrder, which runs after the success broadcast.
                    WXPayDao = responseDao.getWXPayDao();
                    //发送调起微信支付
                    wxPayManager.sendPayRequest(WXPayDao);
                }
            }
        });
    }
    
    public void reqUserAssets()
    {
        // Skipped unless the cached IS_LOGIN flag is true, so logged-out users never get an
        // amountDao.
        if (PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false))
        {
            int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
            FastPayRequests.sendFastPayStatusQuery(selfContext, userId, 1, 0);
        }
    }
    
    public void replyUserAssets()
    {
        selfContext.addMsgProcessor(ServiceType.SVC_FASTPAY, 400118, new MessageReceiver()
        {
            
            @Override
            public void onReceive(Message message)
            {
                LogUtil.debug(TAG, "onReceive400118");
                
                final AmountDao mAmountDao = AccountParser.parseAmountChecked(selfContext, message,
                        400118);
                // A null parse result keeps the previous balance instead of clearing it.
                if (mAmountDao != null)
                {
                    amountDao = mAmountDao;
                }
            }
        });
    }
    
    /**
     * 获得公众平台头像
     */
    public void repPublicInfo()
    {
        selfContext.addMsgProcessor(ServiceType.SVC_PUBLIC_PLATFORM, 6002, new MessageReceiver()
        {

            @Override
            public void onReceive(Message message)
            {
                LogUtil.debug(TAG, "onReceive6002");
                // serviceFace is overwritten on every reply, even with an empty value, and later
                // goes into each new GiveGiftPopup. The title changes only when the nick is
                // non-empty.
                PublicPlamDao mPublicPlamDao = PublicResponseParser.buildPublicPlamInfo(message).getPublicPlamDao();
                String publicName = mPublicPlamDao.getNick();
                serviceFace = mPublicPlamDao.getFaceAdress();
                if (!AppCommonUtils.isEmptyString(publicName))
                {
                    setTitle(publicName + "直播室");
                }
            }
        });
    }
    
    public void repGiftList()
    {
        selfContext.addMsgProcessor(ServiceType.SVC_GIFT, 300112, new MessageReceiver()
        {
            @Override
            public void onReceive(Message message)
            {
                LogUtil.debug(TAG, "onReceive300112");
                
                // The loading popup closes before parsing, so it also closes on error replies.
                if (popWindowLoding != null)
                    popWindowLoding.dismiss();
                ResponseDao responseDao = GiftParser.parseGiftCatalog(message);
                if (!responseDao.isMsgErr())
                {
                    ArrayList<GiftDao> giftDaos = responseDao.getGiftDaos();

                    // An empty catalog leaves any earlier giftMarketData in place and only shows a
                    // retry toast.
                    if (giftDaos.size() <= 0)
                    {
                        LogUtil.makeToastShort(selfContext, "礼物初始化失败,请重试");
                    } else
                    {
                        // The list field is final, so new data replaces its contents in place
                        // rather than assigning a new list.
                        giftMarketData.clear();
                        giftMarketData.addAll(giftDaos);
                        // isRequest is set by a gift tap that found no data, and cleared here, so
                        // only the first list reply after that tap opens the popup.
                        if (isRequest)
                        {
                            isRequest = false;
                            // Same popup setup as the click listener's else branch. Both route the
                            // user's choice into payGift.
                            popGiveGift = new GiveGiftPopup(selfContext, giftMarketData, amountDao, serviceFace);
                            popGiveGift.setOnGiftActionListener(new GiveGiftPopup.OnGiftActionListener()
                            {

                                @Override
                                public void onFinish(int payType, GiftDao giftDao)
                                {
                                    payGift(payType, giftDao);
                                }
                            });
                            popGiveGift.show();
                        }
                    }
                }
            }
        });
    }
    
    public void reqGiveGiftToPublic(GiftDao giftDao, int giveBySource)
    {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // giveBySource is the pay type from payGift, 1 or 2. The count is the one payGift forced
        // to 1.
        GiftRequest.sendGiftMessage(selfContext, userId, publicID, giftDao.getGiftId(),
                giftDao.getGiveCount(), "", giveBySource);
    }
    
    /**
     * 公众号返回支付结果
     */
    public void replyGiveGiftPublic()
    {
        addMsgProcessor(ServiceType.SVC_GIFT, 300116, new MessageReceiver()
        {
            @Override
            public void onReceive(Message message)
            {
                LogUtil.debug(TAG, "onReceive300116");
                // Dismissed before parsing, so the popup closes whatever the reply holds. A reply
                // that fails to parse shows no toast.
                if(popGiveGift != null)
                    popGiveGift.dismiss();
                
                ResponseDao responseDao = GiftParser.parseGiftStatus(message);
                if (!responseDao.isMsgErr())
                {
                    int result = responseDao.getResult();
                    LogUtil.debug(TAG, "result:" + result);
                    // Result 0 is success: the balance is re-queried and the first page refreshed
                    // through a static call. Any other result shows the failure toast.
                    if (result == 0)
                    {
                        if(popGiveGift != null)
                        popGiveGift.dismiss();
                        reqUserAssets();
                        AppCommonUtils.getExternalFilesPath(selfContext);
                        LogUtil.makeToastShort(selfContext, getString(R.string.submit_succeed));
                        FragmentTelecast.refreshData();
                    } else
                    {
                        LogUtil.makeToastShort(selfContext, getString(R.string.submit_fail));
                    }
                }
            }
        });
    }
    
    /**
     * ActionBar
     */
    public void setActionBar()
    {
        setShowActionBarButton(1);
    }
    
    @Override
    protected void setLayout()
    {
        // The init methods in onCreate look up views in this layout with findViewById, so it must
        // be the content view by then.
        setContentView(R.layout.activity_play_room);
    }
    
    /**
     * 初始化组件
     */
    public void initView()
    {
        // The pay manager must exist before any 80114 reply arrives, since that processor calls it
        // without a null check.
        wxPayManager = new WeChatPay(selfContext);
        btn_give_gift = (ImageView) findViewById(R.id.btn_give_gift);
        fragmentManager = getSupportFragmentManager();
        faceViewManager = new FaceImageLoader(this, true, this);
        parent_layout = (LinearLayout) findViewById(R.id.parent_layout);
        iv_telecast = (ImageView)findViewById(R.id.iv_telecast);
        iv_interaction = (ImageView)findViewById(R.id.iv_interaction);
        iv_scrip = (ImageView)findViewById(R.id.iv_scrip);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * OnClickListener
     */
    public void initListener()
    {
        btn_give_gift.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View vew)
            {

                // Checks run in order: login, room ended (state 2), bound phone number, then gift
                // data. The first that fails sends the user elsewhere or shows a toast and stops.
                if (!PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false))
                {
                    ActivityNavigator.startLoginAndRegister(selfContext);
                    return;
                }
                
                if(state == 2)
                {
                    LogUtil.makeToast(selfContext, "直播已结束");
                    return;
                }
                
                String phoneNumber = App.getApp().getUserHelper().getUserInfoDao().getPhoneNumber();

                if (AppCommonUtils.isEmptyString(phoneNumber))
                {
                    LogUtil.makeToastShort(selfContext, getString(R.string.please_bind_phone));
                    ActivityNavigator.startBindPhoneCenter(selfContext);
                    return;
                }
                
                // With no catalog yet, the tap sets isRequest and asks for it, so the 300112
                // processor opens the popup once the list arrives.
                if (giftMarketData.size() <= 0)
                {
                    isRequest = true;
                    LogUtil.makeToastShort(selfContext, "加载中,请稍候...");
                    reqGiftSetting();
                } else
                {
                    popGiveGift = new GiveGiftPopup(selfContext, giftMarketData, amountDao, serviceFace);
                    popGiveGift.setOnGiftActionListener(new GiveGiftPopup.OnGiftActionListener()
                    {
                        @Override
                        public void onFinish(int payType, GiftDao giftDao)
                        {
                            payGift(payType, giftDao);
                        }
                    });
                    popGiveGift.show();
                }
            }
        });
    }
    
    public void reqGiftSetting()
    {
        LogUtil.debug(TAG, "初始化礼物商城");
        // Its reply, 300112, fills giftMarketData in repGiftList.
        GiftRequest.sendGiftPrice(selfContext, 0, 1000);
    }
    
    /**
     * Called back by the FaceImageLoader instances that were given this activity as listener.
     */
    @Override
    public void onComplete()
    {
        initGiftListView(mySequence);
    }
    
    public void initFileData()
    {
        String fileName = getString(R.string.msg_my_playroom_self);
        // The payload is the single character '0'. After writing it, a FILTER_PLAYROOM_SELF
        // broadcast announces the change.
        byte[] buffer = String.valueOf(0).getBytes();

        LogUtil.debug(TAG, "写文件" + fileName);
        FileUtil.writeBytes(FileUtil.getRootPath() + fileName, buffer);
        sendBroadcast(new Intent("FILTER_PLAYROOM_SELF"));
    }
    
    /**
     * 初始化ViewPager及其适配器
     */
    public void initViewPager()
    {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tab_left = (LinearLayout)findViewById(R.id.tab_left);
        tab_center = (LinearLayout)findViewById(R.id.tab_center);
        tab_right = (LinearLayout)findViewById(R.id.tab_right);
        
        tv_left = (TextView)findViewById(R.id.tv_left);
        tv_center = (TextView)findViewById(R.id.tv_center);
        tv_right = (TextView)findViewById(R.id.tv_right);
        
        // The pages get the room values resolved in initResult, so this must run after it.
        fragmentTelecast = new FragmentTelecast(publicID, startTime, endTime, dataType, state);
        fragmentAnswer = new FragmentAnswer(publicID, state, startTime, endTime);
        fragmentInteraction  = new FragmentInteraction(publicID);
        fragmentList.add(fragmentTelecast);
        fragmentList.add(fragmentAnswer);
        fragmentList.add(fragmentInteraction);
        
        tab_left.setOnClickListener(onclickListener);
        tab_center.setOnClickListener(onclickListener);
        tab_right.setOnClickListener(onclickListener);
        
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        viewPager.setFocusable(false);
        MyOnPagerChangeListener mMyOnPagerChangeListener = new MyOnPagerChangeListener();
        // Created here, after initCursor, so its field initializers read the cursor width already
        // set.
        viewPager.setOnPageChangeListener(mMyOnPagerChangeListener);
        viewPager.setOffscreenPageLimit(1);
        // The later value 3 is the one in effect, so none of the three pages is destroyed when off
        // screen.
        viewPager.setOffscreenPageLimit(3);
    }
    /**
     * 初始化游标
     */
    private void initCursor()
    {
        image_cursor = (ImageView) findViewById(R.id.image_cursor);
        bitmapWidth = BitmapFactory.decodeResource(getResources(), R.drawable.button_normal).getWidth();// 获取图片宽度

        DisplayMetrics metrics = new DisplayMetrics();
        // Each tab gets a third of the screen width, and the cursor is capped at that third minus
        // 60px. A 1080px screen gives 360 and a cap of 300.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenW = metrics.widthPixels;// 获取分辨率宽度
        bitmapWidth = screenW / 3;
        
        image_cursor.setMaxWidth(screenW / 3-60);

        Matrix matrix = new Matrix();
        // offset is 0, so the cursor starts at the left edge under the first tab.
        matrix.postTranslate(offset, 0);// 将图片移动到开始位置
        image_cursor.setImageMatrix(matrix);// 设置动画初始位置

        int backgroundResource = R.color.red;
        image_cursor.setImageResource(backgroundResource);
    }
    /**
     * item设置
     * 
     * @param itme
     */
    public void setCurrentItem(int itme)
    {
        // Only 0, 1 and 2 move the pager. Any other value, such as the initial -1, leaves it
        // unchanged.
        switch (itme)
        {
        case 0:
            viewPager.setCurrentItem(0);
            break;
        case 1:
            viewPager.setCurrentItem(1);
            break;
        case 2:
            viewPager.setCurrentItem(2);
            break;
        }
    }
    
    public void onPopBottomFinish(GiftDao myDao)
    {
        
    }
    
    public void payGift(int payType, GiftDao giftDao)
    {
        // The popup closes first, whichever pay type follows.
        if(popGiveGift != null)
        popGiveGift.dismiss();

        // The count is always set to 1 here, so payMoney is one unit price in cents.
        giftDao.setGiveCount(1);
        
        //赠送数量
        int count = giftDao.getGiveCount();
        //单价
        double price = giftDao.getGiftCoinsDouble();
        int goodsID = giftDao.getGiftId();
        // Price times count times 100, rounded to the nearest cent. For example, one gift at 2.5
        // gives 250.
        int payMoney = (int) Math.round(count * price * 100);
        String giftName = giftDao.getGiftName();
        LogUtil.debug(TAG, "赠送礼物：count=" + count + "price=" + price + "goodsID=" + goodsID + "payMoney=" + payMoney + "giftName=" + giftName);
        // Types 1 and 2 go straight to the gift request with the type as source. Type 3 creates a
        // WeChat order. Any other value only logs.
        if (payType == GIVE_BY_TAO)
        {
            reqGiveGiftToPublic(giftDao, GIVE_BY_TAO);
        } else if (payType == GIVE_BY_ACCOUNT)
        {
            reqGiveGiftToPublic(giftDao, GIVE_BY_ACCOUNT);
        } else if (payType == GIVE_BY_WXPAY)
        {
            // The gift name fills all four string slots of the order request.
            reqGoodsOrdserInfo(payMoney, giftName, giftName, giftName, giftName, goodsID, count);
        }
    }
    
    /**
     * 获取订单 充值赠送礼物
     * @param payMoney 支付金额
     */
    public void reqGoodsOrdserInfo(int payMoney, String orderNo,String payPointNum, String passBack, String descrip, int goodsID, int count)
    {
        LogUtil.makeToastShort(selfContext, getString(R.string.wx_pay_loding));
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // Its reply, 80114, is handled in repGoodsOrderInfo, which launches payment.
        PaymentRequest.createPptOrder(selfContext, payMoney, orderNo, payPointNum, passBack, descrip, userId, 1, goodsID,
                publicID, count, null);
    }
    
    public void reqQueryOrder()
    {
        // Reads the order stored by the last successful 80114 reply. The broadcast receiver calls
        // this on a success code.
        String outTradeNo = WXPayDao.extData;
        String sign = WXPayDao.sign;
        String nonceStr = WXPayDao.nonceStr;
        PaymentRequest.queryOrder(selfContext, outTradeNo, sign, nonceStr);
    }
    
    public void repQueryOrder()
    {
        addMsgProcessor(ServiceType.SVC_PAYMENT, 80104, new MessageReceiver()
        {
            @Override
            public void onReceive(Message message)
            {
                LogUtil.debug(TAG, "onReceive80104");
                
                ResponseDao buildPayStatus = PayResponseParser.buildPayStatus(message);
                
                // Success shows a toast and refreshes the first page, but unlike the direct gift
                // path it does not re-query assets.
                if(buildPayStatus.isMsgErr())
                {
                    LogUtil.makeToastShort(selfContext, getString(R.string.submit_fail));
                } else 
                {
                    LogUtil.makeToastShort(selfContext, getString(R.string.submit_succeed));
                    AppCommonUtils.getExternalFilesPath(selfContext);
                    FragmentTelecast.refreshData();
                }
            }
        });
    }
    
    
    
    /*************** 回调 ************************/
    //ViewPager
    class MyOnPagerChangeListener implements ViewPager.OnPageChangeListener
    {
        /** 3 指针偏移量 **/
        int one = offset * 2 + bitmapWidth;
        /**
         * Cursor stops for tabs 1 and 2. With offset 0 and a 1080px screen, one is 360 and two is
         * 720.
         */
        int two = one * 2;
        
        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        }
        
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        }
        
        @Override
        public void onPageSelected(int index) {
            // The animation runs from the cursor stop of currentIndex to that of index.
            // Re-selecting the current page leaves animation null, so the cursor does not move.
            Animation animation = null;
            switch (index) {
            case 0:
                tv_left.setTextColor(getResources().getColor(R.color.play_room_tab_color));
                tv_center.setTextColor(getResources().getColor(R.color.my_text_gray));
                tv_right.setTextColor(getResources().getColor(R.color.my_text_gray));
                iv_telecast.setImageResource(R.drawable.btn_live_telecast_selected);
                iv_interaction.setImageResource(R.drawable.btn_live_scrip_un);
                iv_scrip.setImageResource(R.drawable.btn_live_interaction_un);
                
                if (currentIndex == 1) {
                    animation = new TranslateAnimation(one + 30, 0F, 0F, 0F);
                } else if (currentIndex == 2) {
                    animation = new TranslateAnimation(two + 30, 0F, 0F, 0F);
                }
                AppCommonUtils.showView(btn_give_gift);
                break;
            case 1:
                tv_center.setTextColor(getResources().getColor(R.color.play_room_tab_color));
                tv_left.setTextColor(getResources().getColor(R.color.my_text_gray));
                tv_right.setTextColor(getResources().getColor(R.color.my_text_gray));
                iv_telecast.setImageResource(R.drawable.btn_live_telecast_un);
                iv_interaction.setImageResource(R.drawable.btn_live_scrip_selected);
                iv_scrip.setImageResource(R.drawable.btn_live_interaction_un);
                
                if (currentIndex == 0) {
                    animation = new TranslateAnimation(offset, one, 0F, 0F);
                } else if (currentIndex == 2) {
                    animation = new TranslateAnimation(two, one, 0F, 0F);
                }
                AppCommonUtils.hideView(btn_give_gift);
                break;
            case 2:
                tv_right.setTextColor(getResources().getColor(R.color.play_room_tab_color));
                tv_left.setTextColor(getResources().getColor(R.color.my_text_gray));
                tv_center.setTextColor(getResources().getColor(R.color.my_text_gray));
                iv_scrip.setImageResource(R.drawable.btn_live_interaction_selected);
                iv_telecast.setImageResource(R.drawable.btn_live_telecast_un);
                iv_interaction.setImageResource(R.drawable.btn_live_scrip_un);
                
                if (currentIndex == 0) {
                    animation = new TranslateAnimation(offset, two, 0F, 0F);
                } else if (currentIndex == 1) {
                    animation = new TranslateAnimation(one, two, 0F, 0F);
                }
                AppCommonUtils.hideView(btn_give_gift);
                break;
            }
            
            // Updated after the switch, which needs the old index to pick the starting point.
            currentIndex = index;
            if (animation != null)
            {
                animation.setDuration(300);
                // Without fill-after, the cursor would jump back to its layout position when the
                // animation ends.
                animation.setFillAfter(true);// true表示图片停在动画结束位置
                image_cursor.startAnimation(animation);
            }
        }
    }
    View.OnClickListener onclickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
           
            // Icons and the gift button are set here as well as in onPageSelected, so a click
            // updates them even when the page does not change.
            switch (v.getId())
            {
            case R.id.tab_left:
                setCurrentItem(0);
                iv_telecast.setImageResource(R.drawable.btn_live_telecast_selected);
                iv_interaction.setImageResource(R.drawable.btn_live_scrip_un);
                iv_scrip.setImageResource(R.drawable.btn_live_interaction_un);
                AppCommonUtils.showView(btn_give_gift);
                break;
            case R.id.tab_center:
                setCurrentItem(1);
                iv_interaction.setImageResource(R.drawable.btn_live_scrip_selected);
                iv_telecast.setImageResource(R.drawable.btn_live_telecast_un);
                iv_scrip.setImageResource(R.drawable.btn_live_interaction_un);
                AppCommonUtils.hideView(btn_give_gift);
                break;
            case R.id.tab_right:
                setCurrentItem(2);
                iv_scrip.setImageResource(R.drawable.btn_live_interaction_selected);
                iv_interaction.setImageResource(R.drawable.btn_live_scrip_un);
                iv_telecast.setImageResource(R.drawable.btn_live_telecast_un);
                AppCommonUtils.hideView(btn_give_gift);
                break;
            
            }

        }
    };

    /*******************
     * 适配器
     ************************/
    public class MyViewPagerAdapter extends FragmentPagerAdapter
    {
        public MyViewPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }
        
        @Override
        public Fragment getItem(int position)
        {
            // Returns the prebuilt instances from fragmentList rather than creating new ones, and
            // the count follows that list, three here.
            return fragmentList.get(position);
        }
        
        @Override
        public int getCount()
        {
            return fragmentList.size();
        }
        
        @Override
        public CharSequence getPageTitle(int position)
        {
            return titleList.get(position);
        }
    }
}

/*
 * Runs the broadcaster side of a live room. Startup reads the push address, theme and live id from
 * the launching intent and the service id from saved settings, then starts the camera preview and
 * an RTMP push through TXLivePusher. Message processors on several service channels handle the
 * replies: the room state reply, text send results, pushed room messages that feed the chat list
 * and gift banner, the gift price catalog, and the platform profile later used for sharing. The
 * fields dataList, giftHash, inRoom and mVideoPublish are shared by these handlers, the lifecycle
 * callbacks and the button listeners, and a ContentObserver reapplies orientation when the
 * auto-rotate setting changes.
 */
package com.torsalio.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Surface;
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

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.GiftDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.LiveDataSubmission;
import com.torsalio.dao.LiveStateControlDao;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.NewLiveRoomMsgPushDao;
import com.torsalio.dao.QueryLiveNewsSonDao;
import com.torsalio.dao.SubscriptionLiveDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.popwindows.DefaultPopup;
import com.torsalio.request.GiftRequest;
import com.torsalio.request.InteractionMessageSender;
import com.torsalio.request.LiveRoomRequests;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.response.GiftParser;
import com.torsalio.response.LiveResponseParser;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.response.ResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AnimationUtils2;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.share.ShareDialog;
import com.torsalio.utils.share.ShareParams;
import com.torsalio.widget.InputMsgView;
import com.torsalio.widget.MyListView;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the push listener so the SDK reports push events here, and the seek bar listener so
 * beauty settings can be reapplied; most other state is kept in the fields declared at the end of
 * the class.
 */
public class ActivityLivePublisher extends BaseActivity implements SeekBar.OnSeekBarChangeListener, ITXLivePushListener {
    private static final String TAG = ActivityLivePublisher.class.getSimpleName();
    /**
     * Used as the Context for requests, toasts, popups and adapters, and as the owner of every
     * message processor registered below.
     */
    private BaseActivity selfContext = this;
    private PowerManager.WakeLock wakeLock;
    private TextView sendname;
    private TextView sendgift;
    private LinearLayout play_end_relative;//结束界面
    private ImageView play_show_image;
    private String livetitle = "";
    private TXCloudVideoView mCaptureView;
    private LinearLayout input_layout;
    private ScrollView scroll_view;
    private MyListView play_chat_list;
    private RelativeLayout linear_gift_view;
    private PlayChatAdapter adapter;


    /**
     * Android calls this for every view inflated in the activity, so the flag is set again before
     * each view is created.
     */
    @Override
    public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        setSetActionBarDefault(false);
        return super.onCreateView(name, context, attrs);
    }

    /**
     * The order of these steps matters. getResult must set serviceId, rtmpUrl and liveId before
     * any request uses them. initactionBar creates the pusher and its config, which the camera
     * button and startVideo use. initView binds mCaptureView, which startPublishRtmp shows and
     * renders into. initRep comes before initReq so the 6002 processor exists before the bind
     * status request goes out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getResult();
        initactionBar();
        initView();
        initlistener();
        initRep();
        initReq();
        startVideo();
    }

    /**
     * Both flags are set only after startPublishRtmp accepts the URL and starts pushing. A
     * rejected URL leaves them false, so later the close button sends no leave requests and
     * onResume and onStop do not touch the pusher.
     */
    private void startVideo() {
        if (startPublishRtmp()) {
           reqSubscriptionLive(1);
            mVideoPublish = true;
           inRoom =  true;
        }
    }

    /**
     * The gift price request goes out first, so giftHash can fill while the rest of setup runs.
     * The intent extras default to null for the strings and 0 for the live id.
     */
    private void getResult() {
        reqGiftSetting();
        serviceId = AppCommonUtils.getSaveFileServiceId();
        // Any non-positive saved id makes finish() get called with a toast. The method still goes
        // on to read the extras, because finish only marks the activity to close.
        if (serviceId <= 0) {
            finish();
            LogUtil.toast("未绑定投顾");
        }
        rtmpUrl = getIntent().getStringExtra("PLAY_PUBLISHER_URL");
        livetitle = getIntent().getStringExtra("PLAY_PUBLISHER_THEME");
        liveId = getIntent().getIntExtra("PLAY_PUBLISHER_LIVEID", 0);
        LogUtil.log(TAG, "绑定的服务号：" + serviceId + "--rtmpUrl=" + rtmpUrl + "--liveId=" + liveId);
    }

    /**
     * The ContentObserver is registered here and unregistered in onDestroy. Until then, each
     * change to the system auto-rotate setting reaches RotationObserver.onChange.
     */
    private void initactionBar() {
        mLivePusher = new TXLivePusher(selfContext);
        mLivePushConfig = new TXLivePushConfig();
        mRotationObserver = new RotationObserver(new Handler());
        mRotationObserver.startObserver();
    }

    /**
     * Every id looked up here belongs to the layout supplied by setLayout.
     */
    private void initView() {
        mCaptureView = (TXCloudVideoView) findViewById(R.id.video_view);
        linear_gift_view = (RelativeLayout) findViewById(R.id.linear_gift_view);
        sendname = (TextView) findViewById(R.id.send_name);
        sendgift = (TextView) findViewById(R.id.send_gift);
        input_layout = (LinearLayout) findViewById(R.id.input_layout);
        setInputData();
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        play_chat_list = (MyListView) findViewById(R.id.play_chat_list);
        adapter = new PlayChatAdapter(selfContext);
        play_chat_list.setAdapter(adapter);
        play_show_image = (ImageView) findViewById(R.id.play_show_image);
        play_end_relative = (LinearLayout) findViewById(R.id.play_end_relative);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on while streaming. The lock is acquired in
        // onResume and released in onPause, so each acquire has a matching release.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
    }

    /**
     * Replaces any views already in input_layout with the input widget. On send, the text is kept
     * in editContent, the soft input is hidden, and the text goes to the server as a type 88 room
     * detail. The message only reaches the chat list if the server later pushes it back through
     * the 51030 processor.
     */
    public void setInputData() {
        inputMsgView = new InputMsgView(selfContext);
        input_layout.removeAllViews();
        input_layout.addView(inputMsgView.getLayoutView());
        inputMsgView.setSendBtnListener(new FinishCallback() {
            @Override
            public void onFinish(Object obj) {
                editContent = obj.toString();
                LogUtil.log(TAG, "内容长度：" + editContent.length() + "内容:" + obj);
                inputMsgView.hindSoftLayoutAll();
               reqLiveDataSubmission(88, editContent);
            }
        });
    }


    /**
     * Appends to the list that backs the adapter, refreshes the list, then posts what 1 so the
     * handler scrolls to the bottom once the new row is laid out.
     */
    private void setTextData(MessgeDao dao) {
        dataList.add(dao);
        nityfi();
        handler.sendEmptyMessage(1);
    }

    /**
     * Binds every button. The confirm dialogs guard leaving; the camera, message and share buttons
     * act at once.
     */
    private void initlistener() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving through this button only closes the activity and sends no room requests.
                // Teardown of the push happens in onDestroy.
                final DefaultPopup defaultPopup = new DefaultPopup(selfContext, "提示", "确定要离开直播吗?");
                defaultPopup.setConfirmListener(new FinishCallback() {
                    @Override
                    public void onFinish(Object mView) {
                        if (inRoom) {
                        }
                        finish();
                    }
                });
                defaultPopup.show();
            }
        });
        play_close_btn = (Button) findViewById(R.id.play_close_btn);
        play_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnmessge = (Button) findViewById(R.id.btnmessge);
        btnmessge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMsgView.showKeyboard();
            }
        });
        btnshare = (Button) findViewById(R.id.btnshare);
        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAllShare();
            }
        });

        btnCameraChange = (Button) findViewById(R.id.btnCameraChange);
        btnCameraChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped in both branches so it always tracks the current camera.
                // While pushing, switchCamera changes the live camera; otherwise the choice is
                // stored in the config and applied by the next setConfig in startPublishRtmp.
                mFrontCamera = !mFrontCamera;
                if (mLivePusher.isPushing()) {
                    mLivePusher.switchCamera();
                } else {
                    mLivePushConfig.setFrontCamera(mFrontCamera);
                }
            }
        });

        btnback = (Button) findViewById(R.id.btnback);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DefaultPopup defaultPopup = new DefaultPopup(selfContext, "提示", "确定要关闭直播吗?");
                defaultPopup.setConfirmListener(new FinishCallback() {
                    @Override
                    public void onFinish(Object mView) {
                        // The two leave requests are sent only when startVideo marked the room as
                        // entered. Both use value 2, where startVideo sent 1 to the subscription
                        // request.
                        if (inRoom) {
                            reqSubscriptionLive(2);
                            reqLiveStateControl(2);
                        }
                        finish();
                    }
                });
                defaultPopup.show();
            }
        });
        fragment = findViewById(R.id.root);
        // A tap anywhere on the root hides the keyboard and the input layout.
        fragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMsgView.hindSoftLayoutAll();
            }
        });
    }

    /**
     * Registers one processor per reply: 51012 text submission, 51030 subscription and room
     * pushes, 51004 room state, 300112 gift catalog, and 6002 platform info. An error listener is
     * added as well.
     */
    private void initRep() {
       respLiveDataSubmission();
        repSubscriptionLive();
        initLiveStateControlResp();
        repGiftList();
        initRepErr();
        repPublicInfo();
    }

    /**
     * Catches request errors on the strategy combination service type. The callback body is empty,
     * so such errors are handled here and do nothing else.
     */
    public void initRepErr() {
        addRequestErrorProcessor(
                EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
                new ServiceChannelManager.RequestErrorListener() {
                    @Override
                    public void onRequestError(
                            EsbServiceManager.ServiceType serviceType) {

                    }
                });
    }

    private void initReq() {
        reqPublicIinformation();
    }

    /**
     * Sends the bound service id and the logged-in user's id. The answer arrives as message 6002
     * on the public platform service and is handled by repPublicInfo.
     */
    private void reqPublicIinformation() {
        int consultingID = serviceId;
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        LogUtil.log(TAG, "consultingID=" + consultingID + "userId" + userId);
        PublicPlatformRequest.requestBindStatus(selfContext, consultingID, userId);
    }

    private void repPublicInfo() {
        // On success, stores the nickname and the face image path. initOtherShareData uses both,
        // so a share made before this reply arrives uses the empty defaults.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.log(TAG, "onReceive6002");
                ResponseDao dao = PublicResponseParser.buildPublicPlamInfo(msg);
                if (!dao.isMsgErr()) {
                    PublicPlamDao publicPlamDao = dao.getPublicPlamDao();
                    serivceNick = publicPlamDao.getNick();
                    myFaceAdress = AppCommonUtils.buildFaceImagePath(publicPlamDao.getFaceAdress(),0);
                }
            }
        });
    }

    /**
     * 申请开启/退出直播间
     */
    private void reqLiveStateControl(int mInt) {
        // mInt is the state code sent to the server. This class only ever sends 2, from the close
        // confirm and from the type 6 push.
        LiveRoomRequests.sendRoomFlags(selfContext, serviceId, liveId, mInt);
    }

    /**
     * 申请开启/退出直播间--服务器返回结果
     */
    private void initLiveStateControlResp() {
        // The reply is only logged or toasted. A state of 0 counts as success; any other value
        // counts as failure.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_NEW_LIVE_ROOM,
                51004, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message mess) {
                        LogUtil.log(TAG, "OnReceive51004");
                        LiveStateControlDao liveStateControlDao = LiveResponseParser.parseLiveStateControl(mess);
                        if (liveStateControlDao.isMsgErr()) {
                            LogUtil.toast(selfContext, "获取网络失败");
                        } else {
                            if (liveStateControlDao.getState() == 0) {
                                LogUtil.log(TAG,"退出直播间成功");
                            } else {
                                LogUtil.log(TAG,"退出直播间失败");
                            }
                        }
                    }
                });
    }

    /**
     * 观众与投资顾问的直播间互动申请(退出直播间)
     *
     * @param mInt
     */
    private void reqSubmitLiveStateData(int mInt) {
        InteractionMessageSender.sendQuery841(selfContext,liveId,mInt,serviceId);
        LogUtil.log(TAG, "serviceId="+serviceId+"swithId="+mInt);
    }

    /**
     * 观众与投资顾问的直播间互动申请(退出直播间)---服务器返回结果
     */
    private void repSubmitLiveStateData() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT, 842, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.log(TAG,"OnReceive:842");
                ResponseDao dao = ResponseParser.parseResultWithTextField(msg);
                if (dao.isMsgErr()) {
                    LogUtil.toast(selfContext, "获取网络失败");
                } else {
                    if (dao.getResult() == 0) {
                        LogUtil.log(TAG,"退出直播间成功");
                    } else {
                        LogUtil.log(TAG,"退出直播间失败");
                    }
                }
            }
        });
    }
    /**
     * 获取送礼
     */
    public void reqGiftSetting() {
        LogUtil.log(TAG, "初始化礼物商城");
        // Asks for the gift price list with the arguments 0 and 1000. The reply is message 300112,
        // handled by repGiftList.
        GiftRequest.sendGiftPrice(selfContext, 0, 1000);
    }

    /**
     * 获取送礼
     */
    public void repGiftList() {
        // Fills giftHash, keyed by gift id, with the coin value as a double. A later entry with
        // the same id overwrites the earlier one. An empty catalog only shows a toast and leaves
        // the map unchanged.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_GIFT, 300112, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.log(TAG, "onReceive300112");
                ResponseDao dao = GiftParser.parseGiftCatalog(msg);
                if (!dao.isMsgErr()) {
                    ArrayList<GiftDao> giftlist = dao.getGiftDaos();
                    if (giftlist.size() <= 0) {
                        LogUtil.toast(selfContext, "礼物初始化失败,请重试");
                    } else {
                        for (int i = 0; i < giftlist.size(); i++) {
                            GiftDao gift = giftlist.get(i);
                            int giftId = gift.getGiftId();
                            double giftCoinsDouble = gift.getGiftCoinsDouble();
                            giftHash.put(giftId, giftCoinsDouble);
                        }
                    }

                }
            }
        });
    }

    /**
     * 计算某个礼物的红包
     */
    public double getGifTotal(GiftDao giftDao) {
        // Returns the unit value times the give count. For example, with giftHash {7: 0.5} and a
        // GiftDao of id 7 and count 4, the result is 4 * 0.5 = 2.0. A null GiftDao gives 0.
        double gifTotal = 0;
        if (giftDao != null) {
            int sendcount = giftDao.getGiveCount();//数量
            int giftId = giftDao.getGiftId();//打赏红包
            // The map is consulted only when the user profile's gift list is non-empty and the id
            // is present. Otherwise the unit value stays 0 and the total is 0 whatever the count.
            if (App.getApp().getUserHelper().getUserInfoDao().getGiftList().size() > 0) {
                if (giftHash.containsKey(giftId)) {
                    gifTotal = giftHash.get(giftId);
                }
            }
            gifTotal = sendcount * gifTotal;
        }
        return gifTotal;
    }

    /**
     * 直播数据提交(转发)
     */
    private void reqLiveDataSubmission(int type, String text) {
        // serviceId fills several slots. The fixed values 1, 0 and 1 are passed as they stand. The
        // type comes from the caller: setInputData passes 88.
        LiveRoomRequests.sendRoomDetails(selfContext, type, serviceId, liveId, 1, serviceId, serviceId, 0, 1, text);
    }

    private void respLiveDataSubmission() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_NEW_LIVE_ROOM,
                51012, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message mess) {
                        LogUtil.log(TAG, "OnReceive51012");
                        LiveDataSubmission liveDataSubmissionDao = LiveResponseParser.parseLiveDataSubmission(mess);
                        if (liveDataSubmissionDao.isMsgErr()) {
                            LogUtil.toast(selfContext, "发送失败");
                        } else {
                            // A state of 0 is treated as success and shows nothing; any other
                            // state, or a parse error, toasts a send failure.
                            if (liveDataSubmissionDao.getState() == 0) {
                            } else {
                                LogUtil.toast(selfContext, "发送失败");
                            }
                        }
                    }
                });
    }

    /**
     * 用户订阅/取消订阅(订阅)
     */

    private void reqSubscriptionLive(int dingy) {
        // dingy is the flag sent with the request: 1 after a successful start and on resume, 2
        // from the close confirm. The service id fills both of the first two id slots.
        LiveRoomRequests.sendRoomState(selfContext, serviceId, serviceId, liveId, dingy);
    }

    /**
     * Besides the direct reply, this processor handles room messages pushed on 51030. Each
     * non-empty message is parsed twice: first the outer push JSON, then the inner content as a
     * news item. The result becomes a MessgeDao for the chat list.
     */
    private void repSubscriptionLive() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_NEW_LIVE_ROOM,
                51030, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "OnReceive51030");
                        final SubscriptionLiveDao subscriptionLiveDao = LiveResponseParser.parseSubscriptionLive(msg);
                        if (subscriptionLiveDao.isMsgErr()) {
                        } else {
                             // An empty content string means there is nothing to show, so neither
                             // the chat list nor the stream is touched.
                             if (!"".equals(subscriptionLiveDao.getMessageContent())) {
                                NewLiveRoomMsgPushDao newLiveRoomMsgPushDao = JsonUtils.parseNewLiveRoomMsgPush(subscriptionLiveDao.getMessageContent());
                                QueryLiveNewsSonDao queryLiveNewsSonDao = JsonUtils.parseQueryLiveNews(newLiveRoomMsgPushDao.getMsgContent());
                                MessgeDao messgeDao = new MessgeDao();
                                messgeDao.setPlayType(newLiveRoomMsgPushDao.getType());
                                messgeDao.setMsgType(queryLiveNewsSonDao.getPublishType());
                                messgeDao.setMsgSubType(queryLiveNewsSonDao.getMessageType());
                                messgeDao.setPlaypublishName(newLiveRoomMsgPushDao.getPublishName());
                                messgeDao.setPublisherIcon(queryLiveNewsSonDao.getHeadPhotoAddress());
                                messgeDao.setPublishID(newLiveRoomMsgPushDao.getPublishUserID());
                                messgeDao.setMsgContent(queryLiveNewsSonDao.getContent());
                                // When the outer push carries inner content, the sender name and
                                // id from the inner item replace the ones from the outer push.
                                if (!"".equals(newLiveRoomMsgPushDao.getMsgContent())) {
                                    messgeDao.setPlaypublishName(queryLiveNewsSonDao.getNikName());
                                    messgeDao.setPublishID(queryLiveNewsSonDao.getUserID());
                                }
                                if (queryLiveNewsSonDao.getReplayList() != null) {
                                    messgeDao.setReplayList(queryLiveNewsSonDao.getReplayList());
                                }
                                // Push type 6 ends the broadcast: a leave request is sent if the
                                // room was entered, the push stops, and the end screen appears.
                                // That message is not added to the chat list.
                                if (newLiveRoomMsgPushDao.getType() == 6) {
                                    if (inRoom) {
                                        reqLiveStateControl(2);
                                    }
                                    stopPublishRtmp();
                                    play_end_relative.setVisibility(View.VISIBLE);
                                } else {
                                    // Only messages with both play type 5 and message type 5
                                    // trigger the gift banner. Every non-6 message, gift or not,
                                    // is still appended to the chat list.
                                    if (messgeDao.getPlayType() == 5 && messgeDao.getMsgType() == 5) {//礼物
                                        GiftDao giftDao = JsonUtils.parseGift(messgeDao.getMsgContent());
                                        double gifTotal = getGifTotal(giftDao);
                                        showSendGift(messgeDao.getPlaypublishName(), "" + gifTotal);
                                    }
                                    setTextData(messgeDao);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        wakeLock.release();
    }

    /**
     * The wake lock is acquired on each resume and released in onPause. The pusher resumes only if
     * publishing started and was not cleared by a push error.
     */
    @Override
    public void onResume() {
        super.onResume();
        wakeLock.acquire();
        if (mCaptureView != null) {
            mCaptureView.onResume();
        }

        if (mVideoPublish && mLivePusher != null) {
            mLivePusher.resumePusher();
        }
        // inRoom is set to true once, in startVideo, so this branch sends a request only if inRoom
        // is false while mVideoPublish is true.
        if (!inRoom && mVideoPublish) {
           reqSubscriptionLive(1);
        }
    }

    /**
     * Pausing happens in onStop rather than onPause, so the push keeps running while the activity
     * is only partly hidden. After stopPusher has run, mVideoPublish is false in the -1307 event
     * path.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mCaptureView != null) {
            mCaptureView.onPause();
        }
        if (mVideoPublish && mLivePusher != null) {
            mLivePusher.pausePusher();
        }
    }

    /**
     * Stops the push and preview, destroys the video view, cancels any pending gift-banner timer
     * so it cannot post to a finished activity, and unregisters the rotation observer registered
     * in initactionBar.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPublishRtmp();
        if (mCaptureView != null) {
            mCaptureView.onDestroy();
        }
        if (timer!=null){
            timer.cancel();
        }
        mRotationObserver.stopObserver();
    }

    private boolean startPublishRtmp() {
        if (TextUtils.isEmpty(rtmpUrl) || !rtmpUrl.trim().toLowerCase().startsWith("rtmp://")) {
            mVideoPublish = false;
            LogUtil.toast(selfContext, "推流地址不合法，目前支持rtmp推流!");
            return false;
        }
        mCaptureView.setVisibility(View.VISIBLE);

        mLivePushConfig.setVideoFPS(25);
        mLivePushConfig.setCustomModeType(0);
        mLivePushConfig.setTouchFocus(mTouchFocus);


        // The pause image and pause flag set how the SDK fills the stream while onStop has the
        // pusher paused. The bitmap comes from decodeResource.
        mLivePushConfig.setPauseImg(300, 10);
        Bitmap bitmap = decodeResource(getResources(), R.drawable.pause_publish);
        mLivePushConfig.setPauseImg(bitmap);
        mLivePushConfig.setPauseFlag(3);

        mLivePushConfig.setBeautyFilter(mBeautyLevel, mWhiteningLevel);

        // The config is applied before the preview and the push start, so the frame rate, focus,
        // pause and beauty settings hold from the first frame.
        mLivePusher.setConfig(mLivePushConfig);
        mLivePusher.setPushListener(this);
        mLivePusher.startCameraPreview(mCaptureView);
        mLivePusher.startPusher(rtmpUrl.trim());
        return true;
    }

    /**
     * Runs on type 6 pushes, on fatal push events and again in onDestroy, so it may be called on a
     * pusher that has already stopped.
     */
    private void stopPublishRtmp() {
        mLivePusher.stopCameraPreview(true);
        mLivePusher.stopScreenCapture();
        // The listener is detached before stopPusher, so events raised during teardown no longer
        // reach onPushEvent.
        mLivePusher.setPushListener(null);
        mLivePusher.stopPusher();

        mCaptureView.setVisibility(View.GONE);
        // Clearing the pause image drops the config's reference to the bitmap set in
        // startPublishRtmp.
        if (mLivePushConfig != null) {
            mLivePushConfig.setPauseImg(null);
        }

    }


    /**
     * Every negative event code shows its description as a toast before the specific branches run.
     */
    @Override
    public void onPushEvent(int e, Bundle bundle) {
        String msg = bundle.getString("EVT_DESCRIPTION");

        if (e < 0) {
            LogUtil.toast(selfContext, bundle.getString("EVT_DESCRIPTION"));
        }

        // Codes -1307, -1308 and -1309 each stop the push and close the activity. Only -1307 also
        // clears mVideoPublish.
        if (e == -1307) {
            stopPublishRtmp();
            mVideoPublish = false;
            finish();
        } else if (e == 1103) {
            // 硬编码启动失败，采用软编码
            LogUtil.toast(selfContext, bundle.getString("EVT_DESCRIPTION"));
            // The updated config must be passed to setConfig again for the change to take effect.
            // mHWVideoEncode records the fallback.
            mLivePushConfig.setHardwareAcceleration(false);
            mLivePusher.setConfig(mLivePushConfig);
            mHWVideoEncode = false;
        } else if (e == -1309) {
            stopPublishRtmp();
            finish();
        } else if (e == -1308) {
            stopPublishRtmp();
            finish();
        } else if (e == 1005) {
            // These two codes are only logged, with the SDK's parameters read from the event
            // bundle.
            LogUtil.logObjects(TAG, new Object[]{"change resolution to " + bundle.getInt("EVT_PARAM2") + ", bitrate to" + bundle.getInt("EVT_PARAM1")});
        } else if (e == 1006) {
            LogUtil.logObjects(TAG, new Object[]{"change bitrate to" + bundle.getInt("EVT_PARAM1")});
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
    }

    /**
     * Each move reapplies the stored beauty and whitening levels. A false return from the SDK
     * shows a toast.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (mLivePusher != null) {
            if (!mLivePusher.setBeautyFilter(mBeautyLevel, mWhiteningLevel)) {
                LogUtil.toast(selfContext, "当前机型的性能无法支持美颜功能");
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Orientation is recomputed on every configuration change the activity receives, not only when
     * the rotation observer fires.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onActivityRotation();
    }

    /**
     * Maps the display rotation to a home orientation value: ROTATION_90 gives 0, ROTATION_270
     * gives 2, and ROTATION_0 or ROTATION_180 keep the default 1.
     */
    protected void onActivityRotation() {
        int homeOrientation = 1;
        int displayRotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (displayRotation) {
            case Surface.ROTATION_90:
                homeOrientation = 0;
                break;
            case Surface.ROTATION_270:
                homeOrientation = 2;
                break;
            default:
                break;

        }


        // The render rotation is reset to 0 while only the home orientation changes. The config is
        // reapplied so the pusher uses the new value.
        mLivePusher.setRenderRotation(0);
        mLivePushConfig.setHomeOrientation(homeOrientation);
        mLivePusher.setConfig(mLivePushConfig);


    }

    /**
     * Reads the system auto-rotate setting. If the setting is missing, it defaults to 0 and counts
     * as off.
     */
    protected boolean isActivityCanRotation() {
        // system auto-rotate setting
        if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
            return false;
        }
        return true;
    }

    /**
     * Observes only the ACCELEROMETER_ROTATION setting URI, with descendants excluded. Callbacks
     * arrive on the main-thread Handler built in initactionBar.
     */
    private class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            mResolver = selfContext.getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (isActivityCanRotation()) {
                ActivityLivePublisher.this.onActivityRotation();
            } else {
                // With auto-rotate off, orientation is pinned to home value 1, the same value
                // onActivityRotation uses for ROTATION_0 and ROTATION_180, and the config is
                // reapplied.
                mPortrait = true;
                mLivePushConfig.setHomeOrientation(1);
                mLivePusher.setRenderRotation(0);
                mLivePusher.setConfig(mLivePushConfig);
            }
        }

        public void startObserver() {
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

    /**
     * Decodes the bitmap at the resource's own density, so the pause image keeps its pixel size
     * rather than being scaled to the screen density.
     */
    private Bitmap decodeResource(Resources resources, int id) {
        TypedValue value = new TypedValue();
        // The raw resource is opened only to fill the TypedValue with its density, then closed
        // straight away.
        FileUtil.closeQuietly(resources.openRawResource(id, value));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);

    }

    private Button mBtnPlay;
    private Button play_close_btn;
    private Button btnback;
    private Button mBtnOrientation;
    private Button btnCameraChange;
    private Button btnmessge;
    private Button btnshare;


    private String rtmpUrl;
    private Bitmap mBitmap;

    private TXLivePushConfig mLivePushConfig;
    private TXLivePusher mLivePusher;

    private boolean mPortrait = true;
    /**
     * True only while a push started by startVideo is live; -1307 or a bad URL clears it. onResume
     * and onStop check it before touching the pusher.
     */
    private boolean mVideoPublish = false;
    private boolean mFrontCamera = true;
    private boolean mHWVideoEncode = false;
    private boolean mFlashTurnOn = false;
    private boolean mTouchFocus = false;
    private boolean mHWListConfirmDialogResult = false;
    private int mBeautyLevel = 0;
    private int mWhiteningLevel = 0;

    /**
     * Set once in startVideo. It gates the leave requests sent from the close confirm and from the
     * type 6 push.
     */
    private boolean inRoom = false;
    private int serviceId;
    private int liveId;
    private double price;

    private View fragment;
    private ImageView back;
    private Handler mHandler = new Handler();
    /**
     * Backing list for PlayChatAdapter. Rows are only appended, in setTextData, and then shown in
     * the order they arrived.
     */
    private ArrayList<MessgeDao> dataList = new ArrayList<>();

    /**
     * Maps gift id to coin value. It is filled by the 300112 reply and read by getGifTotal; until
     * that reply arrives, every lookup gives 0.
     */
    private HashMap<Integer, Double> giftHash = new HashMap<>();
    InputMsgView inputMsgView;
    /**
     * Holds the single pending gift-banner timer. showSendGift cancels it before making a new one,
     * and onDestroy cancels it.
     */
    private Timer timer = null;
    ArrayList<ImageDao> picList = new ArrayList<>();
    private String editContent = "";
    private int isShow = 1;
    private int questionType = 5;
    private int messageType = 0;
    private int acceptUserID = 0;
    private int quesitionID = 0;

    private String title = "";
    private String topic = "";
    private String location = "11";
    private String path = "11";
    private int livetype = 2;

    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private PublicPlamDao shareOtherDao = new PublicPlamDao();
    private String myFaceAdress = "";
    private String serivceNick = "";
    private RotationObserver mRotationObserver = null;


    /**
     * Created in a field initializer during construction on the main thread, so it runs there.
     * What 1 scrolls the chat to the bottom; what 2 hides the gift banner and is posted from the
     * timer thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                    break;
                case 2:
                    linear_gift_view.setVisibility(View.GONE);
                    break;
            }
        }
    };

    public void showAllShare() {
        initOtherShareData();
    }

    /**
     * Builds the share content from the nickname and face path stored by the 6002 reply, plus the
     * live theme and live id, and then shows the share dialog.
     */
    public void initOtherShareData() {
        String applyurl = AppCommonUtils.getApplyUrlFromPlayRoom();
        // For example, a nickname N and a theme T give the label "N老师: T". The content string
        // embeds the same two values.
        final String title = serivceNick + "老师: " + livetitle;
        String content = "超人气投顾" + serivceNick + "的直播间——【"
                +livetitle+ "】开播了，快来一起看吧";

        // Built from the base URL, with the live id as the roomid query value.
        String shareUrl = AppCommonUtils.getBaseUrl() + "/mobile/share/live?roomid=" + liveId;
        String imageUrl = AppCommonUtils.getExternalFilesPath(selfContext) + myFaceAdress;

        if (applyurl.equals(shareUrl)) {
            AppCommonUtils.getLauncherIconForPackage();
            content = shareOtherDao.getContent();

        }
        ShareParams shareParams = new ShareParams();
        shareParams.setLabel(title);
        shareParams.setTitle(content);
        shareParams.setExtraData("tgw://live_playlive?liveid="+liveId);
        shareParams.setImageUrl(myFaceAdress);
        shareParams.setSource(title);
        shareParams.setContent(content);
        shareParams.setBizId(imageUrl);
        shareParams.setUrl(shareUrl);
        shareParams.setShareType(206);
        ShareDialog dialog = ShareDialog.newInstance(mSelfActivity);
        dialog.setShareParams(shareParams);
        dialog.showShareDialog();

    }


    /**
     * Each new gift cancels the previous timer before scheduling again, so the banner stays
     * visible for five seconds after the latest gift rather than the first.
     */
    private void showSendGift(String name, String gift) {
        if (timer != null) {
            timer.cancel();
        }
        linear_gift_view.setVisibility(View.VISIBLE);
        sendname.setText(name);
        sendgift.setText("红包" + gift);
        play_show_image.startAnimation(AnimationUtils2.pulse());
        setTimer();
    }

    /**
     * A cancelled Timer cannot be reused, so a new one is created each time. After 5000 ms it
     * posts what 2, and the handler hides the banner on the main thread.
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
     * Row views for dataList, with ViewHolder reuse. The row text depends on each message's play
     * type.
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
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_play_list, null);
                holder = new ViewHolder();
                holder.content = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MessgeDao messgeDao = dataList.get(position);
            int playType = messgeDao.getPlayType();
            String name = messgeDao.getPlaypublishName();
            String content = messgeDao.getMsgContent();
            switch (playType) {
                // Play type 3 rows show a system welcome with the sender's name, in the color from
                // the blue name resource.
                case 3://有新人
                    String headers3 = "<font color ='" + getString(R.string.tgw_name_color_blue) + "'>系统消息: 欢迎 " + name + " 进入直播间</font>";
                    holder.content.setText(Html.fromHtml(headers3));
                    break;
                case 5://主要的留言
                    setLiveRoomMsg(holder, messgeDao);
                    break;
                // Unknown play types clear the text, because a recycled view would otherwise still
                // show the text of an earlier row.
                default:
                    holder.content.setText("");
                    break;
            }
            return convertView;
        }

        class ViewHolder {
            TextView name;
            TextView content;
        }
    }

    /**
     * Renders play type 5 rows: a colored name prefix built as HTML, followed by the message text
     * or the gift total.
     */
    private void setLiveRoomMsg(PlayChatAdapter.ViewHolder viewHolder, MessgeDao mss) {
        String s = "";
        String playpublishName = mss.getPlaypublishName();
        int msgType = mss.getMsgType();
        int publishID = mss.getPublishID();

        switch (msgType) {
            case 1://文字
            case 6:
                // Messages whose sender id equals the bound serviceId get the yellow name color;
                // all other senders get gray.
                if (publishID == serviceId) {
                    s = "<font color ='" + getString(R.string.tgw_deal_color_yelley) + "'>" + playpublishName + ": </font>";
                } else {
                    s = "<font color ='" + getString(R.string.tgw_deal_color_gray) + "'>" + playpublishName + ": </font>";
                }
                viewHolder.content.setText(Html.fromHtml(s));
                viewHolder.content.append(FileUtil.toSpannable(mss.getMsgContent()));
                break;
            case 5://打赏
                // Gift rows parse the content as gift JSON and show the total from getGifTotal.
                // For example, a count of 4 at 0.5 each shows 2.0.
                GiftDao giftDao = JsonUtils.parseGift(mss.getMsgContent());
                double gifTotal = getGifTotal(giftDao);
                s = "<font color ='" + getString(R.string.tgw_deal_color_gray) + "'>" + playpublishName + ": </font><font color ='" + getString(R.string.tgw_deal_color_red) + "'>" + "打赏了红包" + gifTotal + "</font>";
                viewHolder.content.setText(Html.fromHtml(s));
                break;
        }
    }

    /**
     * Creates the adapter if it is null, so a refresh cannot fail on a null adapter, then notifies
     * the list so rows appended to dataList appear.
     */
    private void nityfi() {
        if (adapter == null) {
            adapter = new PlayChatAdapter(selfContext);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Supplies the layout whose view ids initView and initlistener look up.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_live_publish);
    }
}

/*
 * Runs the host's own live room screen. It loads the room's posts page by page into a
 * pull-to-refresh list, and it lets the host post text, emoji and up to nine gallery images,
 * delete posts and end the broadcast. Server exchanges come in pairs: a req method sends a
 * numbered query through a sender helper, and a processor registered in initRep handles the
 * numbered reply when it arrives. Images are scaled on a background thread and uploaded one by
 * one, and the text post goes out only after a shared counter shows that every upload has been
 * answered. Fields such as publicID, currentIndex, myPlayRoomState and the picked image lists
 * carry state between these steps.
 */
package com.torsalio.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.FileDao;
import com.torsalio.dao.GiftDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.PlayRoomDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.response.ResponseFileDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.FileRequests;
import com.torsalio.request.GiftRequest;
import com.torsalio.request.InteractionMessageSender;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.response.FileParser;
import com.torsalio.response.GiftParser;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.response.ResponseParser;
import com.torsalio.popwindows.DefaultPopup;
import com.torsalio.popwindows.PhotoPopWindow;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.BitmapUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.MyGridView;
import com.torsalio.widget.PictureView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Description:主播直播间(我创建的)
 */
public class ActivityMyPlayRoom extends BaseActivity implements FinishCallback
{
    private static final String TAG = ActivityMyPlayRoom.class.getSimpleName();
    private BaseActivity selfContext = this;
    /**
     * Room id read from the launching intent. It stays -1 only until getResult runs, and any value
     * of zero or below makes reqPlayRoomMsg skip the list query.
     */
    private int publicID = -1;
    /**
     * Paging offset sent with each list query. A pull-down resets it to 0, and each 820 reply
     * overwrites it with the server's index, so a pull-up continues after the last page received.
     */
    private int currentIndex = 0;
    /**
     * Number of rows asked for in each list query.
     */
    private int pageCount = 15;
    private PullToRefreshListView list_view;
    /**
     * Rows bound by DataAdapter, in the order the server returns them. They are cleared only when
     * an 820 reply arrives while currentIndex is 0; otherwise new pages are appended.
     */
    ArrayList<PlayRoomDao> dataList = new ArrayList<PlayRoomDao>();
    private Button quiz_btn;
    DataAdapter mAdapter;
    /******************
     * 底部
     *******************************/
    final int SHOWTYPE_ALL = 0;
    /**
     * Panel selectors for showOrHindLayout: 1 toggles the emoji fragment area and 2 toggles the
     * picked-photo strip.
     */
    final int SHOWTYPE_EMOJI = 1;
    final int SHOWTYPE_PHOTE = 2;
    RelativeLayout input_layout;
    ImageView face_btn, picture_btn;
    LinearLayout content_layout, photoLayout;
    TextView image_count_txt;
    EditText editext;
    FrameLayout center_layout;
    FragmentManager fragmentManager;
    HorizontalScrollView scrollview;
    FragmentTransaction fragmentTrans;
    /**
     * One listener shared by the face, picture, send and content-area views; it dispatches by view
     * id.
     */
    BtnOnClickListener btnOnClickListener = new BtnOnClickListener();
    /**
     * Trimmed text captured when send is tapped. When images are attached, the 706 handler posts
     * this same text after the last upload returns, so it must hold the text from the tap until
     * the final send.
     */
    String editContent = "";
    /**
     * Emoji picker hosted in center_layout; it inserts into whichever EditText was last passed to
     * setTextView.
     */
    FragmentFace fragmentFace = null;
    private ImageLoader picassoUtil;
    /******************
     * 图片
     *******************************/
    ArrayList<Uri> picUris = new ArrayList<Uri>();
    /**
     * Used by decodeSampledBitmapFromResource to open the picked image Uris.
     */
    private ContentResolver resolver;
    /**
     * Upload descriptors added by saveAndReqUploadImage on the upload thread and copied by the 706
     * handler; both sides lock on the list object itself.
     */
    ArrayList<ImageDao> imagePaths = new ArrayList<ImageDao>();
    /**
     * Request code that links toPhotoActivity to the matching branch in onActivityResult.
     */
    final int TYPE_PHOTO = 2;
    /**
     * Room state taken from the 824 reply. State 1 makes initSwitch offer the end button, and
     * state 2 makes BtnOnClickListener refuse all input. The value is 0 before any reply, which
     * leaves input open.
     */
    private int myPlayRoomState = 0;
    RotatingLoadingPopup popWindowLoding;
    /**
     * Maps a gift id to its coin price. It is filled from the cached or freshly fetched gift
     * catalog and read by getGifTotal.
     */
    private HashMap<Integer, Double> giftHash = new HashMap<Integer, Double>();
    /**
     * Main-thread handler used for the delayed result toast and for posting upload failures back
     * from the upload thread.
     */
    public Handler delayedHandler = new Handler(Looper.getMainLooper());
    /**
     * Screen width minus 40dp, in pixels, set once in initLayoutWidth. A single image defaults to
     * half of it and a grid cell to a third.
     */
    private int imageLayoutWidth;
    /**
     * Message id of the row the host last confirmed for deletion; the 822 handler removes the row
     * that carries this id.
     */
    private int pendingDeleteMsgID;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The order of the calls below matters. getResult must set publicID before any request
        // uses it, and initView must look up the views before initListener attaches to them.
        // initRep registers every reply processor before initReq sends the first queries, so no
        // early reply arrives without a handler.
        super.onCreate(savedInstanceState);
        getResult();
        initActionBar();
        initView();
        initListener();
        initRep();
        initReq();
    }

    public void getResult()
    {
        // A missing extra yields 0, which reqPlayRoomMsg treats as an invalid room.
        publicID = getIntent().getIntExtra("BUNDLE_PUBLIC_ID", 0);
        addStatisMap("publicID", publicID);
        LogUtil.log(TAG, "当前直播间：" + publicID);

    }

    public void initActionBar()
    {
        setTitle("直播间");
        setShowActionBarButton(1);
        // The exit button shows a spinner, clears the stored public-account login and finishes the
        // activity without sending any request.
        setActionBarRightButton("退出", 0, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //正在退出公众号
                popWindowLoding = new RotatingLoadingPopup(selfContext);
                popWindowLoding.show();
                // clearPublicInfo dismisses popWindowLoding, so the popup has to be created and
                // shown before this call.
                clearPublicInfo();
            }
        });
    }

    /**
     * 切换状态
     *
     * @param state 当前状态
     */
    public void initSwitch(int state)
    {
        // Only state 1 installs the end button; any other state leaves the action bar as it was,
        // so a room reported as ended gets no control here.
        if (state == 1)
        {
            setActionBarTextButton(getString(R.string.play_room_end), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    //修改状态
                    showLoding();
                    // Asks for state 2. The outcome arrives as message 826 and is handled in
                    // repSwitchPlayRoomState.
                    reqSwitchMyPlayRoomState(2);
                }
            });
        }
    }

    @Override
    public void showLoding()
    {
        // One popup instance is created on first use and then reused; hindLoding does nothing if
        // it was never created.
        if (popWindowLoding == null)
        {
            popWindowLoding = new RotatingLoadingPopup(selfContext);
        }
        popWindowLoding.show();
    }

    @Override
    public void hindLoding()
    {
        if (popWindowLoding != null)
        {
            popWindowLoding.dismiss();
        }
    }

    /**
     * 切换开关
     */
    public void reqSwitchMyPlayRoomState(int switchInt)
    {
        LogUtil.log(TAG, "直播状态修改：publicID：" + publicID + " switchInt:" + switchInt);
        // Sends publicID and the target state. The outcome comes back only through the 826
        // processor.
        InteractionMessageSender.sendQuery825(selfContext, publicID, switchInt, "", "");
    }

    /**
     * 去除公众号信息
     */
    public void clearPublicInfo()
    {
        // Resets all three stored public-account entries, so later screens find no logged-in
        // account.
        PreferenceCache.getInstance().putBoolean2("SHARE_PUBLIC_IS_LOGIN", false);
        PreferenceCache.getInstance().putInt2("SHARE_PUBLIC_ID", 0);
        PreferenceCache.getInstance().putString2("SHARE_PUBLIC_NICK", "");
        popWindowLoding.dismiss();
        finish();
    }


    @Override
    protected void setLayout()
    {
        setContentView(R.layout.activity_my_play_room);
    }

    public void initView()
    {
        // ImageLoader receives this activity as its FinishCallback, and onFinish redraws the list.
        picassoUtil = new ImageLoader(selfContext, this);
        list_view = (PullToRefreshListView) findViewById(R.id.list_view);
        initInputView();
        // Has to run before any row is bound, because row image sizes derive from
        // imageLayoutWidth.
        initLayoutWidth();
        AppCommonUtils.hideKeyboardIfActive(selfContext);
    }

    public void initInputView()
    {
        // photoLayout is built in code rather than inflated; showPhotoList refills it and
        // re-attaches it to scrollview.
        photoLayout = new LinearLayout(selfContext);
        resolver = selfContext.getContentResolver();
        center_layout = (FrameLayout) findViewById(R.id.center_layout);
        scrollview = (HorizontalScrollView) findViewById(R.id.scrollview);
        image_count_txt = (TextView) findViewById(R.id.image_count_txt);
        picture_btn = (ImageView) findViewById(R.id.picture_btn);
        quiz_btn = (Button) findViewById(R.id.quiz_btn);
        content_layout = (LinearLayout) findViewById(R.id.content_layout);
        face_btn = (ImageView) findViewById(R.id.face_btn);
        editext = (EditText) findViewById(R.id.editext);
        input_layout = (RelativeLayout) findViewById(R.id.input_layout);
        // Builds the first strip. With no images picked yet, it holds only the add button.
        showPhotoList();
        fragmentFace = new FragmentFace();
        fragmentFace.setTextView(editext);
        fragmentManager = getSupportFragmentManager();
        fragmentTrans = fragmentManager.beginTransaction();
        // A freshly constructed fragment is not yet added, so the add branch runs here and places
        // the fragment in center_layout once for this activity.
        if (!fragmentFace.isAdded())
        {
            fragmentTrans.add(R.id.center_layout, fragmentFace);
        } else
        {
            fragmentTrans.show(fragmentFace);
        }
        fragmentTrans.commit();
    }

    public void initListener()
    {
        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // A pull-down restarts paging at 0, so the 820 reply replaces the list instead of
                // appending to it.
                currentIndex = 0;
                reqPlayRoomMsg();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // A pull-up keeps currentIndex as the last reply left it, which fetches the next
                // page.
                reqPlayRoomMsg();
            }
        });
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Tapping a row or the text field closes both the emoji panel and the photo strip.
                hindAllView();
            }
        });
        editext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hindAllView();
            }
        });
        // All four views go through BtnOnClickListener, which blocks them while the room state is
        // 2.
        face_btn.setOnClickListener(btnOnClickListener);
        content_layout.setOnClickListener(btnOnClickListener);
        picture_btn.setOnClickListener(btnOnClickListener);
        quiz_btn.setOnClickListener(btnOnClickListener);
    }

    public void initRep()
    {
        // Each call registers one reply processor keyed by service type and message number; the
        // requests sent in initReq depend on these being in place.
        repPlayRoomMsgList();
        repSendPlayRoomMsg();
        repUploadZipFile();
        repMyPlayRoomState();
        repSwitchPlayRoomState();
        repdelecPlayRoom();
        repPublicInfo();
        repGiftList();

    }

    /**
     * 注册礼物商城数据
     */
    public void repGiftList()
    {
        // Handles the gift catalog reply that reqGiftSetting asked for.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_GIFT, 300112,
                new ServiceChannelManager.MessageReceiver()
                {
                    @Override
                    public void onReceive(Message msg)
                    {
                        LogUtil.log(TAG, "onReceive300112");
                        ResponseDao baseDao = GiftParser.parseGiftCatalog(msg);
                        // An error reply leaves giftHash unchanged and only shows a toast with the
                        // server's message.
                        if (baseDao.isMsgErr())
                        {
                            //错误信息
                            LogUtil.showToast(selfContext,
                                    getString(R.string.data_fail_try_again) + baseDao.getErrorMessage());
                        } else
                        {
                            ArrayList<GiftDao> giftList = baseDao.getGiftDaos();
                            int giftListSize = giftList.size();
                            if (giftListSize <= 0)
                            {
                                LogUtil.showToast(selfContext, "礼物初始化失败,请重试");
                            } else
                            {
                                // Stores the catalog on the user info, so initGifts can skip the
                                // request next time, and then fills giftHash. If an id repeats,
                                // the last price wins.
                                App.getApp().getUserHelper().getUserInfoDao().setGiftList(giftList);
                                for (int i = 0; i < giftListSize; i++)
                                {
                                    GiftDao giftDao = giftList.get(i);
                                    int giftID = giftDao.getGiftId();
                                    double giftCoins = giftDao.getGiftCoinsDouble();
                                    giftHash.put(giftID, giftCoins);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 注册公众号相关信息
     */
    public void repPublicInfo()
    {
        // Handles the reply to reqPublicInfo.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM,
                6002, new ServiceChannelManager.MessageReceiver()
                {
                    @Override
                    public void onReceive(Message msg)
                    {
                        LogUtil.log(TAG, "onReceive6002");
                        // The title changes only when the reply carries a non-empty nick;
                        // otherwise the title set in initActionBar stays.
                        String nickName = PublicResponseParser.buildPublicPlamInfo(msg).getPublicPlamDao().getNick();
                        if (!AppCommonUtils.isEmptyString(nickName))
                        {
                            setTitle(nickName + "直播室");
                        }
                    }
                });
    }

    /**
     * 注册删除直播间
     */
    public void repdelecPlayRoom()
    {
        // Handles the reply to the 821 delete request sent from a row's delete button.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT,
                822, new ServiceChannelManager.MessageReceiver()
                {
                    @Override
                    public void onReceive(Message msg)
                    {
                        LogUtil.log(TAG, "onReceive822");
                        ResponseDao baseDao = ResponseParser.parseStatusReasonOnly(msg);
                        if (!baseDao.isMsgErr())
                        {
                            int result = baseDao.getResult();
                            LogUtil.log(TAG, "删除返回结果：" + result);
                            // On result 0, only the first row whose id equals pendingDeleteMsgID
                            // is removed. If no row matches, the list is still redrawn, unchanged.
                            if (result == 0)
                            {
                                for (int i = 0; i < dataList.size(); i++)
                                {
                                    if (dataList.get(i).getMsgID() == pendingDeleteMsgID)
                                    {
                                        dataList.remove(i);
                                        break;
                                    }
                                }
                                notifyData();
                                //提示发送成功
                                LogUtil.showToast(selfContext,
                                        getString(R.string.submit_succeed));
                            } else
                            {
                                LogUtil.showToast(selfContext, getString(R.string.submit_fail));
                            }
                        }

                    }
                });
    }

    /**
     * 注册切换状态
     */
    public void repSwitchPlayRoomState()
    {
        // Handles the reply to the 825 state-change request.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT,
                826, new ServiceChannelManager.MessageReceiver()
                {
                    @Override
                    public void onReceive(Message msg)
                    {
                        LogUtil.log(TAG, "onReceive826");
                        ResponseDao baseDao = ResponseParser.parseResultReason(msg);
                        if (!baseDao.isMsgErr())
                        {
                            msg.getInt32(54);
                            int result = baseDao.getResult();
                            LogUtil.log(TAG, "开关播返回结果：" + result);
                            // Only a zero result flips the local state, but delayedReq runs for
                            // every reply that parses without error and shows the matching toast.
                            if (result == 0)
                            {
                                switchValue();
                            }
                            delayedReq(result);
                        }
                    }
                });
    }

    /**
     * 请求延迟
     *
     * @param result 判断是否成功
     */
    public void delayedReq(final int result)
    {
        // The 800 ms delay keeps the spinner up for a moment before the toast. On success the
        // activity finishes, which takes the host out of the room.
        delayedHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (popWindowLoding != null)
                {
                    popWindowLoding.dismiss();
                }
                if (result == 0)
                {
                    //提示发送成功
                    LogUtil.showToast(selfContext, getString(R.string.submit_succeed));
                    //直接退出直播间
                    selfContext.finish();
                } else
                {
                    LogUtil.showToast(selfContext, getString(R.string.submit_fail));
                }
            }
        }, 800);
    }

    /**
     * 切换直播间状态
     */
    public void switchValue()
    {
        // Swaps 1 and 2. Any other value, including the initial 0, stays as it is.
        if (myPlayRoomState == 1)
        {
            myPlayRoomState = 2;
        } else if (myPlayRoomState == 2)
        {
            myPlayRoomState = 1;
        }
        LogUtil.log(TAG, "直播室状态：" + myPlayRoomState);
    }

    /**
     * 注册发送消息
     */
    public void repSendPlayRoomMsg()
    {
        // Handles the reply to a post sent with sendPictures817, whether that post was text only
        // or followed the image uploads.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT,
                818, new ServiceChannelManager.MessageReceiver()
                {
                    @Override
                    public void onReceive(Message msg)
                    {
                        LogUtil.log(TAG, "onReceive818");
                        // The refresh indicator, the spinner and the input are reset before
                        // parsing, so they close even when the reply is an error.
                        list_view.onRefreshComplete();
                        hindLoding();
                        sendFinish();
                        ResponseDao baseDao = ResponseParser.parseStatusReason(msg);
                        if (!baseDao.isMsgErr())
                        {
                            int result = baseDao.getResult();
                            LogUtil.log(TAG, "发送返回结果：" + result);
                            if (result == 0)
                            {
                                //提示发送成功
                                LogUtil.showToast(selfContext,
                                        getString(R.string.submit_succeed));
                                // On success, the picked Uris and upload descriptors are dropped
                                // and the strip is rebuilt, so the next post starts with no
                                // images. setRefreshing then puts the list into its refreshing
                                // state so the new post shows.
                                picUris.clear();
                                imagePaths.clear();
                                showPhotoList();
                                list_view.setRefreshing();
                            } else
                            {
                                LogUtil.showToast(selfContext,
                                        getString(R.string.submit_fail));
                                String failReason = baseDao.getReason();
                                LogUtil.log(TAG, "失败原因：" + failReason);
                            }
                        }
                    }
                });
    }

    /**
     * 注册请求直播间是否开播
     */
    public void repMyPlayRoomState()
    {
        // Handles the reply to reqMyPlayRoomState.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT,
                824, new ServiceChannelManager.MessageReceiver()
                {
                    @Override
                    public void onReceive(Message msg)
                    {
                        LogUtil.log(TAG, "onReceive824");
                        list_view.onRefreshComplete();
                        sendFinish();
                        ResponseDao baseDao = ResponseParser.parseRoomListWithNotice(msg);
                        if (!baseDao.isMsgErr())
                        {
                            ArrayList<PlayRoomDao> list = baseDao.getPlayRoomList();
                            // Only the first returned room's state is used; an empty list leaves
                            // myPlayRoomState at its previous value.
                            if (list.size() > 0)
                            {
                                myPlayRoomState = list.get(0).getState();
                                LogUtil.log(TAG, "直播室状态：" + myPlayRoomState);
                                //设置切换
                                initSwitch(myPlayRoomState);
                            }

                        }
                    }
                });
    }

    /**
     * Clears the text field, hides the keyboard and closes both panels. The null check matters
     * because reply handlers call this method.
     */
    public void sendFinish()
    {
        if (editext != null)
        {
            editext.setText("");
            AppCommonUtils.hideKeyboardIfActive(selfContext);
            hindAllView();
        }
    }

    public void initReq()
    {
        // Sends the list, room-state and public-info queries and prepares gift prices. The replies
        // may arrive in any order, and each goes to its own processor.
        reqPlayRoomMsg();
        reqMyPlayRoomState();
        reqPublicInfo();
        initGifts();
    }

    /**
     * 初始化礼物商城
     */
    public void initGifts()
    {
        // Uses the catalog cached on the user info when it has entries. Only an empty cache
        // triggers a new request, and its reply fills giftHash in repGiftList.
        ArrayList<GiftDao> giftList = App.getApp().getUserHelper().getUserInfoDao().getGiftList();
        int listSize = giftList.size();
        if (listSize <= 0)
        {
            //没有，请主动获取下
            reqGiftSetting();
        } else
        {
            for (int i = 0; i < listSize; i++)
            {
                GiftDao giftDao = giftList.get(i);
                int giftID = giftDao.getGiftId();
                double giftCoins = giftDao.getGiftCoinsDouble();
                giftHash.put(giftID, giftCoins);
            }
        }
    }

    /**
     * 获取礼物商城数据
     */
    public void reqGiftSetting()
    {
        LogUtil.log(TAG, "初始化礼物商城");
        GiftRequest.sendGiftPrice(this, 0, 100);
    }

    /**
     * 获得对应的公众号相关信息
     */
    public void reqPublicInfo()
    {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // Sends publicID and the current user id; the 6002 processor sets the title from the
        // reply.
        PublicPlatformRequest.requestBindStatus(selfContext, publicID, userId);
    }

    /**
     * 请求直播间状态
     */
    public void reqMyPlayRoomState()
    {
        InteractionMessageSender.sendQuery823(selfContext, 0, 2, 2, publicID, 0, 10);
    }

    /**
     * 请求直播列表
     */
    public void reqPlayRoomMsg()
    {
        // A publicID of zero or below means the intent gave no usable room, so no query is sent
        // and only a log line is written.
        if (publicID <= 0)
        {
            LogUtil.log(TAG, getString(R.string.init_data_fail));
        } else
        {
            // Sends publicID, the paging offset currentIndex and pageCount; the 820 processor
            // handles the reply.
            InteractionMessageSender.sendRecordQueryActivity819(selfContext, publicID, 1, currentIndex,
                    pageCount, 0, 0, 3);
        }
    }

    /**
     * 直播列表数据
     */
    public void repPlayRoomMsgList()
    {

        // Handles each page of posts, whether from the first load, a pull-down or a pull-up.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT,
                820,
                new ServiceChannelManager.MessageReceiver()
                {
                    @Override
                    public void onReceive(Message msg)
                    {
                        LogUtil.log(TAG, "onReceive820");
                        list_view.onRefreshComplete();
                        //直播间列表返回
                        ResponseDao baseDao = ResponseParser.parsePlayRoomsWithSources(msg);
                        if (!baseDao.isMsgErr())
                        {
                            // index is the offset after this page, and totaint is the server's
                            // total row count.
                            int index = baseDao.getCurrentIndex();
                            int totaint = baseDao.getTotalCount();

                            // For example, a reply with index 30 and total 30 allows only
                            // pull-down, while index 15 of 30 allows both directions.
                            if (index >= totaint)
                            {
                                //已加载全部，只允许下拉刷新
                                list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else
                            {
                                //顶部底部都可以滑动
                                list_view.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            // A zero currentIndex means this reply answers a first load or a
                            // pull-down, so the old rows are dropped before the new ones are
                            // appended.
                            if (currentIndex == 0)
                            {
                                dataList.clear();
                            }
                            // Storing the server's index makes the next pull-up continue after
                            // this page.
                            currentIndex = index;
                            ArrayList<PlayRoomDao> list = baseDao.getPlayRoomList();
                            int listSize = list.size();
                            LogUtil.log(TAG, "加载数据 ：" + listSize);
                            if (listSize > 0)
                            {
                                hideNotData();
                                dataList.addAll(list);
                                notifyData();
                            } else
                            {
                                showNotData();
                            }

                        }
                    }
                });
    }

    /**
     * The adapter is created and attached on the first call only; later calls just notify it. In
     * both cases the empty view follows the size of dataList.
     */
    public void notifyData()
    {
        if (mAdapter == null)
        {
            mAdapter = new DataAdapter();
            list_view.setAdapter(mAdapter);
        } else
        {
            mAdapter.notifyDataSetChanged();
        }
        if (dataList.size() <= 0)
        {
            showNotData();
        } else
        {
            hideNotData();
        }
    }

    /**
     * The callback handed to ImageLoader in initView; it redraws the list.
     */
    @Override
    public void onFinish(Object result)
    {
        notifyData();
    }

    /**
     * Binds dataList rows to item_play_room_t. Each row's holder is cached in the view tag, so
     * recycled rows skip the view lookups.
     */
    class DataAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return dataList.size();
        }

        @Override
        public Object getItem(int i)
        {
            return i;
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewgroup)
        {
            final ItemHolder holder;
            // A null view means a new row, so its child views are looked up once and stored in an
            // ItemHolder.
            if (view == null)
            {
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = mInflater.inflate(R.layout.item_play_room_t, null);
                holder = new ItemHolder();
                holder.rootView = view;
                holder.btn_delete = (Button) view.findViewById(R.id.btn_delete);
                holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                holder.tv_text_content = (TextView) view.findViewById(R.id.tv_text_content);
                holder.tv_gift_name = (TextView) view.findViewById(R.id.tv_gift_name);
                holder.tv_gift_giver = (TextView) view.findViewById(R.id.tv_gift_giver);
                holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                holder.image_single_pic = (PictureView) view.findViewById(R.id.image_single_pic);
                holder.ll_text = (LinearLayout) view.findViewById(R.id.ll_text);
                holder.ll_gift = (LinearLayout) view.findViewById(R.id.ll_gift);
                holder.ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
                holder.gridview = (MyGridView) view.findViewById(R.id.gridview);
                holder.llItemShare = (LinearLayout) view.findViewById(R.id.ll_item_play_room_share);
                holder.ivShareIcon = (ImageView) view.findViewById(R.id.iv_share_icon);
                holder.tvShareTitle = (TextView) view.findViewById(R.id.tv_share_title);
                view.setTag(holder);
            } else
            {
                holder = (ItemHolder) view.getTag();
            }
            /***************************************************/
            PlayRoomDao playRoomDao = dataList.get(position);
            long lastTime = playRoomDao.getLastTime();
            playRoomDao.getType();
            final int msgID = playRoomDao.getMsgID();
            String content = playRoomDao.getContent();
            // The time shown comes from DateTimeUtils.toShortMonthDayTime, and the content passes
            // through FileUtil.toSpannable before display.
            String time = DateTimeUtils.toShortMonthDayTime(lastTime);
            holder.tv_time.setText(time);
            SpannableString spannableString = FileUtil.toSpannable(content);
            holder.tv_text_content.setText(spannableString);
            // The text block's visibility set here can be overridden by showConentLayout, which
            // hides it for gift and share rows.
            if (AppCommonUtils.isEmptyString(content))
            {
                AppCommonUtils.hideView(holder.ll_text);
            } else
            {
                AppCommonUtils.showView(holder.ll_text);
            }
            //删除消息
            holder.btn_delete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Nothing is sent until the host confirms in the popup.
                    DefaultPopup defaultPopup = new DefaultPopup(selfContext, "提示", "确认删除？");
                    defaultPopup.show();
                    defaultPopup.setConfirmListener(new FinishCallback()
                    {
                        @Override
                        public void onFinish(Object object)
                        {
                            //确定删除则删除
                            pendingDeleteMsgID = msgID;
                            // The row leaves dataList, and the list is redrawn, only when the 822
                            // reply reports result 0.
                            InteractionMessageSender.sendQuery821(selfContext, publicID, msgID);
                        }
                    });
                }
            });
            // Called last, so the per-type visibility wins over the general settings made above.
            showConentLayout(holder, playRoomDao);
            return view;
        }
    }

    /**
     * 显示发送那种类型的内容
     */
    public void showConentLayout(ItemHolder holder, PlayRoomDao playRoomDao)
    {
        // Declared final so that the share row's click listener can read it.
        final PublicPlamDao plamDao;
        String content = playRoomDao.getContent();
        final int itemType = playRoomDao.getMsgType();
        // A recycled row may have been hidden by the default branch or shown as a share, so the
        // root and share views are reset first.
        AppCommonUtils.showView(holder.rootView);
        AppCommonUtils.hideView(holder.llItemShare);
        switch (itemType)
        {
            // Notice rows show their images and get no delete button.
            case 1: //公告
                AppCommonUtils.hideView(holder.ll_gift);
                AppCommonUtils.showView(holder.ll_image);
                AppCommonUtils.hideView(holder.btn_delete);
                holder.tv_text_content.setTextColor(getResources().getColor(R.color.yellow_follow_sell));
                holder.tv_type.setBackgroundResource(R.drawable.telecast_type_notice);
                showImageLayout(holder, playRoomDao);
                break;
            // Viewpoint rows show their images and can be deleted.
            case 2: //观点
                AppCommonUtils.hideView(holder.ll_gift);
                AppCommonUtils.showView(holder.ll_image);
                AppCommonUtils.showView(holder.btn_delete);
                holder.tv_text_content.setTextColor(getResources().getColor(R.color.text_black));
                showImageLayout(holder, playRoomDao);
                holder.tv_type.setBackgroundResource(R.drawable.telecast_type_viewpoint);
                break;
            case 3:  //送礼物(自己创建的，此类型不显示删除)
                // Gift rows parse the gift JSON from the content and show the giver and the total
                // price; the text and image blocks are hidden.
                AppCommonUtils.showView(holder.ll_gift);
                AppCommonUtils.hideView(holder.ll_text);
                AppCommonUtils.hideView(holder.ll_image);
                AppCommonUtils.hideView(holder.btn_delete);
                GiftDao giftDao = JsonUtils.parseGift(content);
                holder.tv_gift_giver.setText(giftDao.getGiveUserName());
                // For example, 3 gifts priced at 2.5 coins each give a sum of 7.5, which is shown
                // through AppCommonUtils.formatPercent after the currency sign.
                double sum = getGifTotal(giftDao);
                holder.tv_price.setText("￥" + AppCommonUtils.formatPercent(sum));
                holder.tv_text_content.setTextColor(getResources().getColor(R.color.text_black));
                holder.tv_type.setBackgroundResource(R.drawable.telecast_type_gift);
                break;
            case 7: //分享
                AppCommonUtils.hideView(holder.ll_gift);
                AppCommonUtils.hideView(holder.ll_text);
                AppCommonUtils.hideView(holder.ll_image);


                AppCommonUtils.showView(holder.rootView);
                AppCommonUtils.showView(holder.llItemShare);
                // Share rows parse a share record from the content, and the title is prefixed with
                // the share type's name.
                plamDao = JsonUtils.parseShareContent(content);
                String typeStr = AppCommonUtils.getTipTypeName(plamDao.getShare_type());
                holder.tvShareTitle.setText(typeStr + plamDao.getTitle());
                picassoUtil.loadImageWithPlaceholder(plamDao.getIcon(), R.drawable.default_public_icon, 1, holder.ivShareIcon);
                holder.tv_type.setBackgroundResource(R.drawable.icon_live_share);
                holder.llItemShare.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        String url = plamDao.getUrl();
                        // Only URLs accepted by AppCommonUtils.isSchemeLike are parsed and
                        // dispatched inside the app; for any other URL the tap does nothing.
                        if (AppCommonUtils.isSchemeLike(url))
                        {
                            PublicPlamDao cmdDao = DeepLinkRouter.parseCmdUrl(url);
                            String cmdAction = cmdDao.getCmdAction();
                            DeepLinkRouter.dispatchCmd(selfContext, cmdAction, cmdDao);
                        }
                    }
                });
                break;
            default:
                // A row with an unknown message type is hidden entirely.
                AppCommonUtils.hideView(holder.rootView);
                break;
        }
    }

    /*************************************************************************************** */


    /**
     * 获得总的钱数
     */
    public double getGifTotal(GiftDao giftDao)
    {
        // Returns 0 for a null gift. The price comes from giftHash only when the cached catalog
        // has entries and contains the id; otherwise the price is 0, and so is the total. For
        // example, giveCount 4 at price 1.5 gives 6.0.
        double nowSum = 0.00;
        if (giftDao != null)
        {
            int giftSum = giftDao.getGiveCount();
            int giftID = giftDao.getGiftId();
            double giftCoins = 0;
            ArrayList<GiftDao> giftList = App.getApp().getUserHelper().getUserInfoDao().getGiftList();
            int listSize = giftList.size();
            if (listSize > 0)
            {
                if (giftHash.containsKey(giftID))
                {
                    giftCoins = giftHash.get(giftID);
                }
            } else
            {
                giftCoins = 0;
            }
            nowSum = giftCoins * giftSum;
        }
        return nowSum;
    }

    /**
     * 图片布局
     */
    public void showImageLayout(ItemHolder holder, PlayRoomDao playRoomDao)
    {
        ArrayList<ImageDao> images = playRoomDao.getPictureList();
        // One image goes to the large single view, two or more go to the grid, and with none both
        // are hidden.
        int imageSize = images.size();
        //一张大图
        if (imageSize == 1)
        {
            AppCommonUtils.showView(holder.image_single_pic);
            AppCommonUtils.hideView(holder.gridview);
            AppCommonUtils.hideView(holder.ll_gift);
            setSingleImage(holder, images);
        }
        //多张图
        else if (imageSize > 1)
        {
            AppCommonUtils.hideView(holder.image_single_pic);
            AppCommonUtils.showView(holder.gridview);
            initImageGridData(holder.gridview, playRoomDao);
        } else
        {
            AppCommonUtils.hideView(holder.image_single_pic);
            AppCommonUtils.hideView(holder.gridview);
        }
    }


    /**
     * 显示单张图片
     */
    public void setSingleImage(ItemHolder holder, ArrayList<ImageDao> images)
    {
        // Only the first image is used; showImageLayout calls this method only when the list holds
        // exactly one.
        String imagePath = images.get(0).getPicturePath();

        // The viewer gets a one-element path list, so a tap opens just this image.
        final ArrayList<String> picWraperList = new ArrayList<>();
        picWraperList.add(imagePath);

        AppCommonUtils.showView(holder.image_single_pic);
        String piImageDesc = images.get(0).getPictureDescriber();
        // The load URL is built by AppCommonUtils.buildFacesPath with variant 1, while grid cells
        // use variant 2.
        String url = AppCommonUtils.buildFacesPath(imagePath, 1);
        picassoUtil.loadImage(url, holder.image_single_pic);
        //设置宽高
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image_single_pic.getLayoutParams();
        // The size JSON stored in the picture descriptor is parsed and then scaled by
        // AppCommonUtils.scaleImageDao.
        ImageDao imageDao = JsonUtils.parseImageSize(piImageDesc);
        ImageDao scaleDao = AppCommonUtils.scaleImageDao(selfContext, imageDao);
        final int dfWith = imageLayoutWidth / 2;
        // A positive scaled height means a size was known. Otherwise the view becomes a square
        // half of imageLayoutWidth, for example 480 px when imageLayoutWidth is 960.
        if (scaleDao.getPictureHeight() > 0)
        {
            params.width = scaleDao.getPictureWidth();
            params.height = scaleDao.getPictureHeight();
        } else
        {
            params.width = dfWith;
            params.height = dfWith;
        }
        holder.image_single_pic.setLayoutParams(params);
        holder.image_single_pic.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PhotoPopWindow photoPopWindow = new PhotoPopWindow(selfContext, picWraperList, picassoUtil);
                photoPopWindow.show();
            }
        });
    }

    /**
     * 显示图片
     */
    public void initImageGridData(MyGridView mview, PlayRoomDao playRoomDao)
    {

        if (mview != null)
        {
            ArrayList<ImageDao> imageDaos = playRoomDao.getPictureList();
            ArrayList<String> imagePicList = new ArrayList<String>();
            // The grid is bound only for two or more images, matching showImageLayout. It shows
            // whatever AppCommonUtils.limitToNine returns, and the path list built alongside it is
            // what the full-screen viewer pages through.
            if (imageDaos.size() > 1)
            {
                ArrayList<ImageDao> showImages = AppCommonUtils.limitToNine(imageDaos);
                int showSize = showImages.size();
                for (int i = 0; i < showSize; i++)
                {
                    String path = showImages.get(i).getPicturePath();
                    imagePicList.add(path);
                }
                SortImageAdapter cardAdapter = new SortImageAdapter(selfContext, showImages, imagePicList);
                mview.setAdapter(cardAdapter);
            }
        }
    }

    /**
     * 显示图片
     */
    class SortImageAdapter extends BaseAdapter
    {
        /**
         * Binds one grid cell per image. imageDaos and imagePaths are parallel lists, so a cell's
         * position also selects its page in the viewer.
         */
        private LayoutInflater inflater;
        ArrayList<ImageDao> imageDaos;
        ArrayList<String> imagePaths;

        public SortImageAdapter(Context context, ArrayList<ImageDao> datas, ArrayList<String> imagePaths)
        {
            this.imageDaos = datas;
            this.inflater = LayoutInflater.from(context);
            this.imagePaths = imagePaths;
        }

        @Override
        public int getCount()
        {
            return imageDaos.size();
        }

        @Override
        public Object getItem(int i)
        {
            return i;
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup)
        {
            final SortImageHolder holder;
            if (view == null)
            {
                holder = new SortImageHolder();
                view = inflater.inflate(R.layout.item_tgq_particular_image, null);

                holder.faceImageView = (PictureView) view.findViewById(R.id.image_view);
                view.setTag(holder);
            } else
            {
                holder = (SortImageHolder) view.getTag();
            }
            final ImageDao imageDao = imageDaos.get(position);
            if (holder.faceImageView != null)
            {
                String url = AppCommonUtils.buildFacesPath(imageDao.getPicturePath(), 2);
                picassoUtil.loadImage(url, holder.faceImageView);
                holder.faceImageView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        PhotoPopWindow photoPopWindow = new PhotoPopWindow(selfContext, imagePaths, picassoUtil);
                        // Opens the viewer at the tapped cell's page.
                        photoPopWindow.setPage(position);
                        photoPopWindow.show();
                    }
                });
            }
            // Applied on every bind, whether the cell is new or recycled.
            setLayoutParams(holder);
            return view;
        }
    }

    /**
     * 设置布局
     */
    public void setLayoutParams(final SortImageHolder holder)
    {
        // Makes each cell a square a third of imageLayoutWidth, for example 320 px when it is 960.
        // The cast requires the image view's parent in item_tgq_particular_image to be a
        // RelativeLayout, or it throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.faceImageView.getLayoutParams();
        params.height = imageLayoutWidth / 3;
        params.width = params.height;
        holder.faceImageView.setLayoutParams(params);
    }

    public void initLayoutWidth()
    {
        // Takes the display width in pixels and subtracts 40dp of side space.
        int screenWidth = selfContext.getWindowManager().getDefaultDisplay().getWidth();
        imageLayoutWidth = screenWidth - dipPx(selfContext, 40);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel. For example, 40dp at density 3.0 gives
     * 120.5, which truncates to 120.
     */
    public static int dipPx(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful gallery pick with a non-null result adds its Uri; other request codes
        // are ignored.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case TYPE_PHOTO:
                    if (intent == null)
                    {
                        return;
                    }
                    Uri imageUri = intent.getData();
                    picUris.add(imageUri);
                    // Rebuilds the strip so the new thumbnail and the updated count appear.
                    showPhotoList();
                    LogUtil.log(TAG, "imageUri = " + imageUri);
                    break;
                default:
                    break;
            }
        }
    }

    public void testData()
    {
        for (int i = 0; i < 4; i++)
        {
            PlayRoomDao p = new PlayRoomDao();
            p.setType(1);
            p.setContent("文本" + i);
            p.setGiver("李四" + i);
            p.setGiftName("蛋糕");
            p.setGiftCount(i);
            p.setGiftAddress("/tao_stock_circle/picture_middle/tgq_image_20160711092919034.jpg");
            p.setImageAddress("/tao_stock_circle/picture_middle/tgq_image_20160711092919034.jpg");
            dataList.add(p);
        }
        DataAdapter adapter = new DataAdapter();
        list_view.setAdapter(adapter);
    }

    /**
     * Per-row cache of the child views looked up in DataAdapter.getView.
     */
    public final class ItemHolder
    {
        View rootView;
        TextView tv_type;
        TextView tv_time;
        TextView tv_text_content;
        TextView tv_gift_name, tv_gift_count, tv_gift_giver, tv_price;
        TextView tvShareTitle;
        Button btn_delete;
        LinearLayout ll_image;
        LinearLayout ll_gift;
        LinearLayout ll_text;
        MyGridView gridview;
        LinearLayout llItemShare;
        ImageView ivShareIcon;
        PictureView image_single_pic;
    }


    public final class SortImageHolder
    {
        PictureView faceImageView;
    }

    /**
     * 图片
     */
    int uploadImageNumber = 0;

    /**
     * Counter shared by the upload thread, which counts each image when its upload is sent, and
     * the 706 handler, which counts each reply. It is synchronized so both threads' increments are
     * kept. With 3 images, the count reaches 6 after the last reply.
     */
    public synchronized int uploadAddOne()
    {
        uploadImageNumber++;
        return uploadImageNumber;
    }

    /**
     * Handles the input bar. The face and picture buttons toggle their panels, the send button
     * posts text or starts the image upload, and the content area opens the keyboard.
     */
    class BtnOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // While the state is 2, every button of the input bar is refused with a toast.
            if (myPlayRoomState == 2)
            {
                LogUtil.showToast(selfContext, getString(R.string.please_open_paly_room));
            } else
            {
                switch (v.getId())
                {
                    case R.id.face_btn:
                        AppCommonUtils.hideKeyboardIfActive(selfContext);
                        showOrHindLayout(SHOWTYPE_EMOJI);
                        break;
                    case R.id.picture_btn:
                        AppCommonUtils.hideKeyboardIfActive(selfContext);
                        showOrHindLayout(SHOWTYPE_PHOTE);
                        break;
                    case R.id.quiz_btn:
                        // The text is captured now; when images are attached, it waits in
                        // editContent until the uploads return.
                        editContent = editext.getText().toString().trim();
                        //发送消息
                        //先发图片
                        int size = picUris.size();
                        // With no images, the text alone is posted at once with an empty image
                        // list, and empty text is refused.
                        if (size <= 0)
                        {
                            //无图发文字
                            if (AppCommonUtils.isEmptyString(editContent))
                            {
                                //无文字，不允许发送
                                LogUtil.showToast(selfContext,
                                        getString(R.string.contetn_isnull));
                            } else
                            {
                                showLoding();
                                //发文字，图片集合为空
                                ArrayList<ImageDao> list = new ArrayList<>();
                                // The 818 processor handles the reply.
                                InteractionMessageSender.sendPictures817(selfContext, list, editContent, 1,
                                        3, 2, publicID, 0, 0, "");
                            }
                        } else
                        {
                            //有图先发送图片
                            showLoding();
                            //清空原来图片
                            imagePaths.clear();
                            //重置发送上传数量
                            uploadImageNumber = 0;
                            // The old descriptors and the counter are reset before the thread
                            // starts, so the 706 threshold counts only this batch. Decoding and
                            // compression then run off the main thread.
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    uploadImage();
                                }
                            }).start();
                        }
                        break;
                    case R.id.content_layout:
                        // Tapping the content area closes the panels and opens the keyboard on the
                        // text field.
                        setShowSoftInputMode(editext);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Layout parameters for the picked thumbnails in photoLayout; the add button is added without
     * them.
     */
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * Opening one panel hides the other, so after a tap on either button at most one of the emoji
     * area and the photo strip is visible. Tapping the same button again closes its panel.
     */
    public void showOrHindLayout(int layoutType)
    {
        switch (layoutType)
        {
            case SHOWTYPE_EMOJI: //表情
                showOrHindEmojiLayout();
                AppCommonUtils.hideView(scrollview);
                break;
            case SHOWTYPE_PHOTE: //图片
                showOrHindPhotaLayout();
                AppCommonUtils.hideView(center_layout);
                break;
            default:
                break;
        }
    }

    public void showOrHindEmojiLayout()
    {
        if (center_layout.getVisibility() == View.VISIBLE)
        {
            AppCommonUtils.hideView(center_layout);
        } else
        {
            AppCommonUtils.showView(center_layout);
        }
    }

    public void showOrHindPhotaLayout()
    {
        if (scrollview.getVisibility() == View.VISIBLE)
        {
            AppCommonUtils.hideView(scrollview);
        } else
        {
            AppCommonUtils.showView(scrollview);
        }
    }

    /**
     * 显示那种图片
     */
    public void showPhotoList()
    {
        // Rebuilds the strip from picUris on every call, so thumbnail positions and delete tags
        // always match the list indices.
        photoLayout.removeAllViews();
        int size = picUris.size();
        for (int i = 0; i < size; i++)
        {
            photoLayout.addView(getPhotoImageView(picUris.get(i), i), layoutParams);
        }
        // The add button appears only while fewer than nine images are picked; with 9 picked, no
        // further image can be added.
        if (size < 9)
        {
            photoLayout.addView(getPhotoImageView(null, -1));
        }
        // HorizontalScrollView accepts a single child, so the old one is removed before
        // photoLayout is added again.
        scrollview.removeAllViews();
        scrollview.addView(photoLayout);
        showOrHindImageCountLayout(picUris.size());
    }

    /**
     * Shows the number of picked images on the badge, or hides the badge when the number is zero.
     */
    public void showOrHindImageCountLayout(int size)
    {
        if (size > 0)
        {
            AppCommonUtils.showView(image_count_txt);
            image_count_txt.setText("" + size);
        } else
        {
            AppCommonUtils.hideView(image_count_txt);
        }
    }

    /**
     * 显示图片
     */
    public View getPhotoImageView(Uri uri, int position)
    {
        View view = LayoutInflater.from(selfContext).inflate(R.layout.item_photo_image, null);
        ImageView imageview = (ImageView) view.findViewById(R.id.face_img);
        ImageView delete = (ImageView) view.findViewById(R.id.delete_img);
        //添加tag
        delete.setTag(position);
        // A null uri builds the add button, which opens the gallery and shows no delete icon.
        if (uri == null)
        {
            imageview.setImageDrawable(getResources().getDrawable((R.drawable.publish_insert_pic_add2x)));
            imageview.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    toPhotoActivity();
                }
            });
            AppCommonUtils.hideView(delete);
        } else
        {
            try
            {
                // Decodes a reduced copy for the thumbnail. A null bitmap leaves the layout's
                // default image, but the delete listener is still attached.
                Bitmap addphoto = decodeSampledBitmapFromResource(uri, 200, 200);
                if (addphoto != null)
                {
                    imageview.setImageBitmap(addphoto);
                }
                delete.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The tag holds the index from build time. showPhotoList rebuilds every
                        // view after the removal, so later images get renumbered tags.
                        int position = (int) v.getTag();
                        picUris.remove(position);
                        showOrHindImageCountLayout(picUris.size());
                        showPhotoList();
                    }
                });
            } catch (Exception e)
            {
                // If decoding throws, the delete listener is never attached and the error is only
                // logged.
                LogUtil.log(TAG, e.toString());
            }

        }
        return view;
    }

    public Bitmap decodeSampledBitmapFromResource(Uri imageUri, int reqWidth, int reqHeight) throws IOException
    {
        // Decodes in two passes. The first reads only the bounds to choose inSampleSize, and the
        // second decodes the reduced bitmap from a fresh stream because the first stream has been
        // consumed. A bound of -1 means the image could not be decoded, and the method returns
        // null. The result is scaled to a square whose side is the larger decoded dimension.
        Bitmap bm = null;
        InputStream input = resolver.openInputStream(imageUri);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(input, null, options);
        LogUtil.log(TAG, "原图大小：outWidth=" + options.outWidth + "," + "outHeight" + options.outHeight);
        input.close();
        input = null;
        if (options.outWidth == -1 || options.outHeight == -1)
        {
            return null;
        }
        int size = calculateInSampleSize(options, reqWidth, reqHeight);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        LogUtil.log(TAG, "压缩比例=" + size);
        opts.inSampleSize = size;
        opts.inDither = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        InputStream input2 = selfContext.getContentResolver().openInputStream(imageUri);
        Bitmap bm2 = BitmapFactory.decodeStream(input2, null, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        int max = width > height ? width : height;
        LogUtil.log(TAG, "现图大小：outWidth=" + opts.outWidth + "," + "outHeight" + opts.outHeight);
        input2.close();
        input2 = null;
        bm = Bitmap.createScaledBitmap(bm2, max, max, true);
        return bm;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        // Doubles the sample size while half of each dimension, divided by it, still exceeds the
        // request. For example, 1000 by 800 against 200 by 200 gives halves of 400 and 500; the
        // size doubles from 1 to 2, then 400 / 2 = 200 is not above 200, so 2 is returned. An
        // image already within the request gets 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth)
        {
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            while ((heightRatio / inSampleSize) > reqHeight && (widthRatio / inSampleSize) > reqWidth)
            {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public void toPhotoActivity()
    {
        // Picks from the external image store; the result returns through onActivityResult under
        // TYPE_PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, TYPE_PHOTO);
    }

    public void setShowSoftInputMode(EditText editext)
    {
        // Closes the panels and points the emoji fragment back at the field, so inserted emoji
        // land there.
        hindAllView();
        AppCommonUtils.focusAndShowKeyboard(editext);
        fragmentFace.setTextView(editext);

    }

    public void hindAllView()
    {
        AppCommonUtils.hideView(scrollview);
        AppCommonUtils.hideView(center_layout);

    }

    /**
     * 上传图片
     */
    public void uploadImage()
    {
        // Runs on the thread started by the send button. Each image is decoded with a longest-side
        // limit of 950 and passed to saveAndReqUploadImage with its index; a null decode skips the
        // image without counting it. The first IOException posts the spinner dismissal and the
        // failure toast to the main thread and stops the loop, so the remaining images are not
        // sent.
        int size = picUris.size();
        for (int i = 0; i < size; i++)
        {
            try
            {
                Bitmap btMap = getThumbnail(picUris.get(i), 950);
                if (btMap != null)
                {
                    saveAndReqUploadImage(btMap, i, false);
                }
            } catch (IOException e)
            {
                e.printStackTrace();
                delayedHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hindLoding();
                        LogUtil.showToast(selfContext, getString(R.string.submit_fail));
                    }
                });
                return;
            }
        }
    }

    public Bitmap getThumbnail(Uri uri, int size) throws FileNotFoundException, IOException
    {
        // Uses a bounds pass and a sample pass, as decodeSampledBitmapFromResource does, but
        // derives a power-of-two sample size from the longest side. For example, a 3000 px side
        // with size 950 gives an integer quotient of 3, so inSampleSize is 2 and the decoded side
        // is about 1500. A 900 px side gives a ratio of 1.0 and full size.
        Bitmap bitmap = null;
        final int THUMBNAIL_SIZE = size; // 对bitmap宽高做最长维度限制
        InputStream input = getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();

        if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1))
        {
            return bitmap;
        }
        int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight
                : onlyBoundsOptions.outWidth;
        double ratio = (originalSize > THUMBNAIL_SIZE) ? (originalSize / THUMBNAIL_SIZE) : 1.0;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        input = getContentResolver().openInputStream(uri);
        bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return bitmap;
    }

    /**
     * return 为不大于 ratio 的最大2的n次幂，比如为4，8，16，32，64,...，至少为1。
     */
    private int getPowerOfTwoForSampleRatio(double ratio)
    {
        // For example, a ratio of 3.0 floors to 3, whose highest one bit is 2. A ratio below 1
        // floors to 0, which is mapped to 1.
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0)
            return 1;
        else
            return k;
    }

    /**
     * 压缩并上传图片到服务器
     */
    public void saveAndReqUploadImage(Bitmap bitmap, int which, boolean isPhone)
    {
        // Builds one upload request per image: the compressed bytes, a timestamped server path,
        // three size variants, and an ImageDao that the final post refers to. This runs on the
        // upload thread.
        ImageDao imageSize = new ImageDao();
        byte[] bytes;
        // The PNG branch takes its bytes from BitmapUtils.toPngBytes without the 950 fitting.
        // uploadImage always passes false, so the JPEG branch runs.
        if (isPhone)
        {
            bytes = BitmapUtils.toPngBytes(bitmap);
        } else
        {
            int max = 950;
            //压缩
            int srcWidth = bitmap.getWidth();
            int srcHeight = bitmap.getHeight();
            // AppCommonUtils.computeScaledSize fits the size within 950 by 950, and the result
            // goes into imageSize for the JSON descriptor. The scaled bitmap is then compressed as
            // JPEG at quality 90.
            int[] computedSize = AppCommonUtils.computeScaledSize(srcWidth, srcHeight, max, max);
            int foutWidth = computedSize[0];
            int foutHeight = computedSize[1];
            imageSize.setPictureWidth(foutWidth);
            imageSize.setPictureHeight(foutHeight);
            LogUtil.log(TAG, "源W:" + srcWidth + "，源H：" + srcHeight + "," + "压缩W：" + foutWidth + "，压缩H：" + foutHeight);
            Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, foutWidth, foutHeight, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            bytes = baos.toByteArray();
        }
        // The millisecond timestamp names the file and, parsed as a number, becomes the publish
        // time; its 17 digits fit in a long.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date currentDate = new Date();
        String dateStr = sdf.format(currentDate);
        String path;
        path = "/tgw_web_img/news_img/" + dateStr + ".jpg";
        ArrayList<FileDao> daos = new ArrayList<>();
        // Three variants are described for the server: index 0 at 480 and quality 80, index 1 at
        // 950 and quality 80, and index 2 at 200 with type 2 and quality 100. Each has square
        // bounds and a folder named by FileUtil.getSizeDirName.
        for (int i = 0; i < 3; i++)
        {
            FileDao fileDao = new FileDao();
            int wr = 480;
            int quality = 80;
            int type = 1;
            switch (i)
            {
                case 0:
                    wr = 480;
                    quality = 80;
                    break;
                case 1:
                    wr = 950;
                    quality = 80;
                    break;
                case 2:
                    wr = 200;
                    type = 2;
                    quality = 100;
                    break;
            }
            fileDao.setWith(wr);
            fileDao.setHeight(wr);
            fileDao.setPath("/tgw_web_img/news_img/" + FileUtil.getSizeDirName(i) + "/" + dateStr + ".jpg");
            fileDao.setType(type);
            fileDao.setQuality(quality);

            daos.add(fileDao);
        }
        String imageDesc = JsonUtils.imageSizeToJson(imageSize);
        LogUtil.log(TAG, "imageJson：" + imageDesc);
        ImageDao imageDao = new ImageDao();
        imageDao.setPicturePath(path);
        // The picture id is the image's index in picUris.
        imageDao.setPictureID(which);
        long time = Long.valueOf(dateStr);
        imageDao.setPicturePublishTime(time);
        if (!AppCommonUtils.isEmptyString(imageDesc))
        {
            imageDao.setPictureDescriber(imageDesc);
        }
        // Locked because the 706 handler copies this list on the main thread.
        synchronized (imagePaths)
        {
            imagePaths.add(imageDao);
        }
        // The first of two counts for this image; the second comes when its 706 reply arrives.
        uploadAddOne();
        ResponseFileDao responseFileDao = new ResponseFileDao();
        // The sequence id is also the image index.
        responseFileDao.setMsgSeqId(which);
        responseFileDao.setPath(path);
        responseFileDao.setFileSize(bytes.length);
        responseFileDao.setContext(bytes);
        responseFileDao.setFileDaos(daos);
        FileRequests.sendFileList(this, responseFileDao);
    }

    /**
     * 注册图片上传的结果
     */
    public void repUploadZipFile()
    {
        // Handles the reply to each image upload.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FILE, 706, new ServiceChannelManager.MessageReceiver()
        {
            @Override
            public void onReceive(Message msg)
            {
                LogUtil.log(TAG, "onReceive706");
                ResponseFileDao baseDao = FileParser.parseFileList(msg);
                // An error reply adds no count, so the post for that batch is not sent.
                if (!baseDao.isMsgErr())
                {
                    baseDao.getPath();
                    ArrayList<FileDao> fileDaos = baseDao.getFileDaos();
                    for (FileDao fileDao : fileDaos)
                    {
                        LogUtil.log(TAG, "图片W=" + fileDao.getWith() + ",H=" + fileDao.getHeight() + "," + "path = " + fileDao.getPath() + ",size=" + fileDao.getSize());
                    }
                    //每张图片在发起和返回时各计数一次
                    int num = uploadAddOne();
                    // For example, with 2 picked images, counts 1 and 2 come from the sends and
                    // counts 3 and 4 from the replies. The fourth count triggers the post with a
                    // copy of imagePaths and editContent, and its reply goes to the 818 processor.
                    int picSize = picUris.size();
                    if (num >= (picSize * 2))
                    {
                        ArrayList<ImageDao> list = new ArrayList<>();
                        synchronized (imagePaths)
                        {
                            list.addAll(imagePaths);
                        }
                        InteractionMessageSender.sendPictures817(selfContext, list, editContent, 1,
                                3, 2, publicID, 0, 0, "");
                    }
                }
            }
        });
    }

}

/*
 * Shows the current user's stock-circle feed as a paged pull-to-refresh list and handles praise,
 * forward, delete and detail navigation for each row. onCreateView finds the views, builds the
 * action bar, installs listeners, registers reply processors and broadcast receivers, then starts
 * a refresh whose listener sends the first page request. The 10204 reply either replaces one row,
 * when refreshActivityBackData set isUpdateOneItem, or clears or extends articleDaoList according
 * to currentIndex and switches the pull mode. TaoStockCircleAdapter draws each entry from
 * articleDaoList, branching on publish type, forwarded entries, image count and deal type. Praise
 * changes the row in place before its request is sent, and delete removes the row before its
 * request.
 */
package com.torsalio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.ArticleDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.TaoStockCircleCommenDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.request.ReqDynamicDao;
import com.torsalio.dao.specialdata.TGQDealExtendDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.request.StockCircleRequests;
import com.torsalio.response.ArticleMessageParser;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.BroadcastHelper;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.callback.FinishCallback;
import com.torsalio.popwindows.PhotoPagerPopWindow;
import com.torsalio.popwindows.DefaultPopup;
import com.torsalio.tgw.R;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.PictureView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Tab fragment that shows a paged pull-to-refresh list of ArticleDao entries. Requests go out through
 * StockCircleRequests and ActivityNavigator. Replies arrive through processors registered on the hosting BaseActivity for
 * SVC_TAO_STOCK_CIRCLE under message numbers 10030, 10050, 10070, 10090 and 10204.
 */
public class FragmentTaoStockCircle extends BaseFragment implements FinishCallback {
    /**
     * Row position read from the result extras in refreshActivityBackData. The 10204 handler
     * replaces articleDaoList at this index only when it lies between 0 and size minus one, so the
     * default of -1 for a missing extra leaves the list untouched.
     */
    int activityResultIndex;
    private String TAG = FragmentTaoStockCircle.class.getSimpleName();
    private View view = null;
    public static final String TAB_ITEM_NAME = "TaoStockCircle";
    /**
     * Backing list that TaoStockCircleAdapter.getCount and getView read. It is cleared on a
     * first-page reply (currentIndex 0), on a filter change and in
     * upDateOutLoginTaoStockCircleData. Later pages are appended to it, and praise, delete and
     * single-row replies edit it in place.
     */
    private ArrayList<ArticleDao> articleDaoList = new ArrayList();
    /**
     * Static so that the static refreshData and taoStockCircleLsvRefreshing can reach it without
     * an instance. initView assigns it, so it holds the list of the most recently created view.
     */
    static PullToRefreshListView tao_stock_circle_lsv;
    private ImageLoader picassoUtil = null;
    /**
     * Paging cursor. While it is 0, the next page reply replaces the list. After each page reply
     * it takes the reply's getCurrentIndex(), and pull-up sends it back as the start of the next
     * request.
     */
    private int currentIndex = 0;
    RelativeLayout tgq_not_data_layout;
    /**
     * Page size, sent as totalCount with every list request.
     */
    private int pageCount = 15;
    /**
     * Filter type sent as dyType with every list request. It starts at 0 and radioChange sets it
     * to 0, 3, 4 or 1.
     */
    int reqTGQtype = 0;
    LinearLayout layout_bottom;
    LinearLayout refresh_layout;
    TextView tv_tip_content;
    Button attention_btn;
    /**
     * Routes the 10204 reply either to single-row replacement or to page handling. Only
     * refreshActivityBackData sets it. Every list request path clears it, and so does a non-empty
     * single-row reply.
     */
    boolean isUpdateOneItem = false;
    BaseActivity selfContext;
    FrameLayout parent_layout;
    /**
     * Bound to the main looper so that work scheduled on the timer thread in notifyDataRefresh can
     * reach the adapter on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private TimerTask mTimerTask;
    /**
     * Daemon timer (the true argument), so it does not keep the process alive. notifyDataRefresh
     * replaces it after each cancel, because a cancelled java.util.Timer cannot schedule new
     * tasks.
     */
    private Timer mTimer = new Timer(true);
    TextView title_text;
    ImageView title_arr_img;

    public FragmentTaoStockCircle() {
    }

    // Refreshes the list 500 ms later; a newer call cancels a pending one.
    public void notifyDataRefresh() {
        // Cancelling drops any task still pending, and the new Timer is needed because a cancelled
        // Timer throws IllegalStateException on schedule. Example: calls at 0 ms and at 300 ms
        // lead to a single notifyDataSetChanged at about 800 ms.
        if (this.mTimer != null) {
            this.mTimer.cancel();
            this.mTimer = new Timer(true);
        }

        this.mTimerTask = new TimerTask() {
            public void run() {
                // TimerTask.run executes on the timer's background thread. Posting to handler
                // moves notifyDataSetChanged onto the main thread, where adapter changes must
                // happen.
                FragmentTaoStockCircle.this.handler.post(new Runnable() {
                    public void run() {
                        if (FragmentTaoStockCircle.this.taoStockCircleAdapter != null) {
                            FragmentTaoStockCircle.this.taoStockCircleAdapter.notifyDataSetChanged();
                        }

                    }
                });
            }
        };
        this.mTimer.schedule(this.mTimerTask, 500L);
    }

    /**
     * FinishCallback hook; initView passes this fragment as both ImageLoader constructor
     * arguments. The first call creates the adapter and attaches it to the list, and later calls
     * only redraw. The data argument is not read.
     */
    public void onFinish(Object data) {
        if (this.taoStockCircleAdapter == null) {
            this.taoStockCircleAdapter = new TaoStockCircleAdapter(this.getActivity());
            tao_stock_circle_lsv.setAdapter(this.taoStockCircleAdapter);
        } else {
            this.taoStockCircleAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Reads two extras from data. BUNDLE_TGQ_ITEM gives the row index, or -1 when it is missing.
     * BUNDLE_EDITE_TGQ_ALL_HEAD gives the entry, which is requested again on its own.
     * isUpdateOneItem is set before that request so the 10204 reply replaces the row instead of
     * treating the answer as a page. When the entry extra is null, no request goes out but the
     * flag stays set.
     */
    public void refreshActivityBackData(Intent data) {
        this.isUpdateOneItem = true;
        this.activityResultIndex = data.getIntExtra("BUNDLE_TGQ_ITEM", -1);
        ArticleDao articleDao = (ArticleDao)data.getSerializableExtra("BUNDLE_EDITE_TGQ_ALL_HEAD");
        if (articleDao != null) {
            this.reqTaoShareCircleHeDynamic(articleDao);
        }

        LogUtil.log(this.TAG, "从全文界面回来，下标为：" + this.activityResultIndex);
    }

    /**
     * Static entry point for starting a refresh through the shared list view. It does nothing
     * while the static list view is still null, before any initView has run.
     */
    public static void refreshData() {
        taoStockCircleLsvRefreshing();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The order of these calls matters. selfContext must be set before initFileData and initRep
     * use it. initView must run before initListener, which wires radio_group, refresh_layout and
     * the list view it finds. The final taoStockCircleLsvRefreshing puts the list into the
     * refreshing state, and the library then calls the refresh listener from initListener, which
     * sends the first page request.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.view = inflater.inflate(R.layout.fragment_tao_stock_circle, container, false);
        this.selfContext = (BaseActivity)this.getActivity();
        this.initFileData();
        this.initView();
        this.setActionbar(this.view);
        this.initListener();
        this.initRep();
        this.initBroadcast();
        taoStockCircleLsvRefreshing();
        return this.view;
    }

    public static void taoStockCircleLsvRefreshing() {
        // The isRefreshing check keeps a running refresh, from a pull or an earlier call, from
        // being restarted, so no second request is sent. A null list view, before initView, is
        // ignored.
        if (tao_stock_circle_lsv != null && !tao_stock_circle_lsv.isRefreshing()) {
            tao_stock_circle_lsv.setRefreshing(true);
        }

    }

    /**
     * Both receivers only start a refresh. The first is registered through
     * BroadcastHelper.registerReceiver2 and the second on the activity.
     */
    public void initBroadcast() {
        // The first receiver is registered through BroadcastHelper.registerReceiver2, and
        // onDestroy must release it through the matching unregisterReceiver2.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROAD_RELEASE_SUCCESS");
        this.mReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if ("BROAD_RELEASE_SUCCESS".equals(intent.getAction())) {
                    LogUtil.log(FragmentTaoStockCircle.this.TAG, "Broadcast onReceive:BROAD_RELEASE_SUCCESS");
                    FragmentTaoStockCircle.taoStockCircleLsvRefreshing();
                }

            }
        };
        BroadcastHelper.registerReceiver2(this.mReceiver, intentFilter);
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("FILTER_TGQ_TO_ME");
        intentFilter1.addAction("FILTER_TGQ_UP_DATA_UI");
        this.receiverMsg = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // The filter also accepts FILTER_TGQ_TO_ME, but only FILTER_TGQ_UP_DATA_UI leads
                // to a refresh. Any other action falls through with no effect.
                if (intent.getAction().equals("FILTER_TGQ_UP_DATA_UI")) {
                    LogUtil.log(FragmentTaoStockCircle.this.TAG, "Broadcast onReceive:FILTER_TGQ_UP_DATA_UI");
                    FragmentTaoStockCircle.taoStockCircleLsvRefreshing();
                }

            }
        };
        // Registered on the hosting activity. onDestroy unregisters it through getActivity(), so
        // that call relies on the fragment still being attached to the same activity.
        this.getActivity().registerReceiver(this.receiverMsg, intentFilter1);
    }

    /**
     * Installs the five reply processors for messages 10204, 10030, 10050, 10070 and 10090 and the
     * request-error processor, all on selfContext. It therefore needs selfContext to be set first,
     * as onCreateView does.
     */
    public void initRep() {
        this.repTaoShareCircleMyHeDynamic();
        this.replyTaoShareCircleMessagePublishc();
        this.replyTaoShareCircleDeleteMessagePublish();
        this.replyTaoShareCircleCommentReplyMessage();
        this.replyTaoShareCircleViewThumbupMessage();
        this.rerErr();
    }

    BroadcastReceiver mReceiver;
    BroadcastReceiver receiverMsg;

    /**
     * The null checks cover a fragment destroyed before initBroadcast assigned the receivers. The
     * super call comes first, and both receivers are released after it.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.mReceiver != null) {
            BroadcastHelper.unregisterReceiver2(this.mReceiver);
        }

        if (this.receiverMsg != null) {
            this.getActivity().unregisterReceiver(this.receiverMsg);
        }

    }

    /**
     * On a request error for SVC_TAO_STOCK_CIRCLE, only the pull-to-refresh spinner is stopped.
     * The rows, the paging cursor, isUpdateOneItem and the loading view keep their current state.
     */
    public void rerErr() {
        this.selfContext.addRequestErrorProcessor(com.torsalio.app.EsbServiceManager.ServiceType.SVC_TAO_STOCK_CIRCLE, new com.torsalio.message.ServiceChannelManager.RequestErrorListener() {
            public void onRequestError(com.torsalio.app.EsbServiceManager.ServiceType bSvc) {
                LogUtil.log(FragmentTaoStockCircle.this.TAG, "onReceiveError超时:SVC_TAO_STOCK_CIRCLE");
                FragmentTaoStockCircle.tao_stock_circle_lsv.onRefreshComplete();
            }
        });
    }

    /**
     * Closes the filter drop-down and resets both the arrow image and isShowType, so the next
     * title click in initActionBarCenterLayout opens the drop-down again.
     */
    public void hindTypeLayout() {
        AppCommonUtils.hideView(this.type_layout);
        this.title_arr_img.setImageResource(R.drawable.down);
        this.isShowType = false;
    }

    public void initListener() {
        this.radio_group.setOnCheckedChangeListener(this.radioChange);
        // Pull-down resets currentIndex to 0, so the reply replaces the list. Pull-up keeps
        // currentIndex, which holds the cursor from the last reply, so the reply is appended.
        // Example: after a reply whose getCurrentIndex() is 15, pull-up asks for 15 entries
        // starting at 15. Both clear isUpdateOneItem so the reply is handled as a page.
        tao_stock_circle_lsv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                FragmentTaoStockCircle.this.isUpdateOneItem = false;
                FragmentTaoStockCircle.this.currentIndex = 0;
                FragmentTaoStockCircle.this.reqTaoShareCircleMyHeDynamic(FragmentTaoStockCircle.this.currentIndex, FragmentTaoStockCircle.this.pageCount, FragmentTaoStockCircle.this.reqTGQtype);
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                FragmentTaoStockCircle.this.isUpdateOneItem = false;
                FragmentTaoStockCircle.this.reqTaoShareCircleMyHeDynamic(FragmentTaoStockCircle.this.currentIndex, FragmentTaoStockCircle.this.pageCount, FragmentTaoStockCircle.this.reqTGQtype);
            }
        });
        // Works like pull-down, and also hides the empty-state layout and shows the
        // loading view while the request runs.
        this.refresh_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                FragmentTaoStockCircle.this.isUpdateOneItem = false;
                FragmentTaoStockCircle.this.currentIndex = 0;
                FragmentTaoStockCircle.this.reqTaoShareCircleMyHeDynamic(FragmentTaoStockCircle.this.currentIndex, FragmentTaoStockCircle.this.pageCount, FragmentTaoStockCircle.this.reqTGQtype);
                // The empty-state layout is hidden right after the request is sent. The 10204
                // handler shows it again if the new page is empty.
                AppCommonUtils.hideView(FragmentTaoStockCircle.this.tgq_not_data_layout);
                FragmentTaoStockCircle.this.showLodingData(FragmentTaoStockCircle.this.view);
            }
        });
    }

    public void reqTaoShareCircleDiscuss() {
        ResponseDao rDao = new ResponseDao();
        rDao.setUserId(1);
        rDao.setCurrentIndex(0);
        StockCircleRequests.sendFetchList(this.selfContext, rDao, 1);
    }

    public void reqTaoShareCircleCommentReplyMessage() {
        ArticleDao articleDao = new ArticleDao();
        articleDao.setPublishUserID(App.getApp().getUserHelper().getUserInfoDao().getUserId());
        articleDao.setReciveUserID(App.getApp().getUserHelper().getUserInfoDao().getUserId());
        articleDao.setMessageID(179);
        articleDao.setMessageTitle("评论 Title");
        articleDao.setMessageContent("评论 Content");
        articleDao.setPublishTime(Long.valueOf((new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date())).longValue());
        StockCircleRequests.sendComment(this.selfContext, articleDao);
    }

    /**
     * The row is changed locally before the request is sent. praiseType is 1 when
     * articleDao.isPraise() is true and 0 otherwise. With 0, getPraiseNumber() goes up by one and
     * the current user is added to getPraisetList(). With 1, getPraiseNumber() goes down by one and
     * the user is removed. The 10090 reply only redraws the list.
     */
    public void reqTaoShareCircleViewThumbupMessage(ArticleDao articleDao) {
        if (articleDao != null) {
            // The request travels in a separate ArticleDao: the current user as sender, the
            // entry's publisher as receiver, and the same message id. The row's own entry is
            // edited directly, so the next redraw shows the new state before any reply arrives.
            ArticleDao xgqArticleDao = new ArticleDao();
            xgqArticleDao.setPublishUserID(App.getApp().getUserHelper().getUserInfoDao().getUserId());
            xgqArticleDao.setReciveUserID(articleDao.getPublishUserID());
            xgqArticleDao.setMessageID(articleDao.getMessageID());
            boolean isPraise = articleDao.isPraise();
            LogUtil.log(this.TAG, "点否点过赞：" + isPraise);
            int praiseType;
            // Example: an entry not yet praised, with a count of 4, gives praiseType 0, a count of
            // 5, isPraise true and the user appended. A second tap gives praiseType 1, a count
            // back at 4, isPraise false and that user removed.
            if (articleDao.isPraise()) {
                praiseType = 1;
            } else {
                praiseType = 0;
            }

            articleDao.setPraiseType(praiseType);
            xgqArticleDao.setPraiseType(praiseType);
            if (praiseType == 0) {
                articleDao.setPraiseNumber(articleDao.getPraiseNumber() + 1);
                articleDao.setPraise(true);
                this.addPraiset(articleDao);
            } else {
                // The count never goes below zero: a getPraiseNumber() of 0 stays 0 instead of
                // becoming -1.
                int praiseNumber = articleDao.getPraiseNumber() - 1;
                if (praiseNumber < 0) {
                    praiseNumber = 0;
                }

                articleDao.setPraiseNumber(praiseNumber);
                articleDao.setPraise(false);
                this.removePraiset(articleDao);
            }

            StockCircleRequests.sendPraise(this.selfContext, xgqArticleDao);
        }

    }

    /**
     * Appends an entry for the current user built from getUserId() and getNick(). There is no
     * check for an existing entry.
     */
    public void addPraiset(ArticleDao articleDao) {
        ArrayList<UserInfoDao> praisetDaoList = articleDao.getPraisetList();
        UserInfoDao praisetDao = new UserInfoDao();
        praisetDao.setUserId(App.getApp().getUserHelper().getUserInfoDao().getUserId());
        praisetDao.setNick(App.getApp().getUserHelper().getUserInfoDao().getNick());
        // Changes the list returned by getPraisetList in place. getView reads that same list for
        // praise_layout, praise_text and the comment link on the next redraw.
        praisetDaoList.add(praisetDao);
    }

    /**
     * Removes only the first entry whose getUserId() matches the current user. The list is left
     * unchanged when none matches.
     */
    public void removePraiset(ArticleDao articleDao) {
        ArrayList<UserInfoDao> praisetDaoList = articleDao.getPraisetList();
        int removeIndex = -1;

        for(int i = 0; i < praisetDaoList.size(); ++i) {
            UserInfoDao praisetDao = praisetDaoList.get(i);
            // Each pass compares against the current user's id, and the break stops at the first
            // match. Any later entries for the same user stay in the list.
            if (praisetDao.getUserId() == App.getApp().getUserHelper().getUserInfoDao().getUserId()) {
                removeIndex = i;
                break;
            }
        }

        if (removeIndex >= 0) {
            praisetDaoList.remove(removeIndex);
        }

    }

    /**
     * This writes into a copy of the list row's entry, so the row keeps its own publisher and
     * time after the publish screen opens. A null entry is ignored.
     */
    public void reqTaoShareCircleMessagePublish(ArticleDao articleDao) {
        if (articleDao != null) {
            // The Gson round trip serializes the entry and parses it back into a new ArticleDao,
            // so the edits below change only the copy and not the row's entry in articleDaoList.
            articleDao = new Gson().fromJson(new Gson().toJson(articleDao), ArticleDao.class);
            articleDao.setPublishUserID(App.getApp().getUserHelper().getUserInfoDao().getUserId());
            articleDao.setReciveUserID(0);
            articleDao.setPublishType(1);
            articleDao.setArticleType(101);
            articleDao.setMessageContent(articleDao.getMessageContent());
            articleDao.setPublishTime(Long.valueOf((new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date())).longValue());
            // The source id is the copied entry's own message id, which this method does not
            // change. The copy is then handed to the release screen instead of being sent from
            // here.
            articleDao.setSourceMessageID(articleDao.getMessageID());
            ActivityNavigator.startReleaseContentWithArticle(this.selfContext, articleDao);
        }

    }

    /**
     * Unlike reqTaoShareCircleMessagePublish this has no null check. It is only called from a
     * bound row, whose entry has already been read. It too writes into a copy of that entry.
     */
    public void reqTaoShareCircleMessagePublishServiceArtical(ArticleDao articleDao) {
        // Like reqTaoShareCircleMessagePublish, this works on a Gson copy. It also sets the
        // current user's nickname and uses publish type 2. It leaves the article type and source
        // message id as copied.
        articleDao = new Gson().fromJson(new Gson().toJson(articleDao), ArticleDao.class);
        articleDao.setPublishUserNikname(App.getApp().getUserHelper().getUserInfoDao().getNick());
        articleDao.setPublishUserID(App.getApp().getUserHelper().getUserInfoDao().getUserId());
        articleDao.setReciveUserID(0);
        articleDao.setPublishType(2);
        articleDao.setPublishTime(Long.valueOf((new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date())).longValue());
        ActivityNavigator.startReleaseContentWithArticle(this.selfContext, articleDao);
    }

    public void reqTaoShareCircleDeleteMessagePublish(ArticleDao articleDao) {
        // Null entries are ignored. ItemDeleteBtnOnClickListener removes the row before calling
        // this, and the 10050 reply only shows a toast, so the list is not reloaded after a
        // delete.
        if (articleDao != null) {
            StockCircleRequests.sendDeleteArticle(this.selfContext, articleDao);
        }

    }

    /**
     * Asks for exactly one entry (index 0, total 1) by the entry's getPublishUserID(), getDyType()
     * and getMessageID(). Nothing is sent when the current user's getUserId() is not positive, and
     * then isUpdateOneItem stays set from the caller.
     */
    public void reqTaoShareCircleHeDynamic(ArticleDao articleDao) {
        int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        LogUtil.log(this.TAG, "reqTaoShareCircleHeDynamic userID =" + userID);
        if (userID > 0) {
            ResponseDao rDao = new ResponseDao();
            ReqDynamicDao reqDynamicDao = new ReqDynamicDao();
            // The receiver here is the entry's publisher, while the page request uses the current
            // user for both ids. articleDao must be non-null because it is read without a check,
            // and refreshActivityBackData checks it before calling.
            reqDynamicDao.setRecvUserID(articleDao.getPublishUserID());
            reqDynamicDao.setReqUserID(userID);
            rDao.setCurrentIndex(0);
            rDao.setTotalCount(1);
            reqDynamicDao.setDyType(articleDao.getDyType());
            reqDynamicDao.setDynamicID(articleDao.getMessageID());
            rDao.setReqDynamicDao(reqDynamicDao);
            StockCircleRequests.sendDynamicRecord(this.selfContext, rDao);
        }

    }

    /**
     * Requests one page starting at currentIndex with totalCount entries for the chosen dealType.
     * The current user's getUserId() is used for both ids. Nothing is sent when it is not positive.
     */
    public void reqTaoShareCircleMyHeDynamic(int currentIndex, int totalCount, int dealType) {
        int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        if (userID <= 0) {
            // When the request is skipped, no reply follows. A spinner started by
            // taoStockCircleLsvRefreshing is therefore not stopped by this path.
            LogUtil.log(this.TAG, "取消操作 userid：" + userID);
        } else {
            ResponseDao rDao = new ResponseDao();
            ReqDynamicDao reqDynamicDao = new ReqDynamicDao();
            reqDynamicDao.setRecvUserID(userID);
            reqDynamicDao.setReqUserID(userID);
            rDao.setCurrentIndex(currentIndex);
            rDao.setTotalCount(totalCount);
            LogUtil.log(this.TAG, "从" + currentIndex + "开始拉" + totalCount + "条");
            reqDynamicDao.setDyType(dealType);
            // Dynamic id is 0 here, while reqTaoShareCircleHeDynamic sends the entry's message id
            // with index 0 and count 1.
            reqDynamicDao.setDynamicID(0);
            rDao.setReqDynamicDao(reqDynamicDao);
            StockCircleRequests.sendDynamicRecord(this.selfContext, rDao);
        }

    }

    /**
     * Must run before initListener and before the first refresh, because it assigns the static
     * list view, radio_group and refresh_layout that initListener wires. Mode BOTH allows pull-up
     * paging until a page reply shows the end of the data.
     */
    public void initView() {
        this.picassoUtil = new ImageLoader(this, this);
        tao_stock_circle_lsv = (PullToRefreshListView)this.view.findViewById(R.id.tao_stock_circle_lsv);
        this.tgq_not_data_layout = (RelativeLayout)this.view.findViewById(R.id.tgq_not_data_layout);
        this.layout_bottom = (LinearLayout)this.view.findViewById(R.id.layout_bottom);
        this.refresh_layout = (LinearLayout)this.view.findViewById(R.id.refresh_layout);
        this.tv_tip_content = (TextView)this.view.findViewById(R.id.tv_tip_content);
        this.attention_btn = (Button)this.view.findViewById(R.id.attention_btn);
        tao_stock_circle_lsv.setMode(PullToRefreshBase.Mode.BOTH);
        this.type_layout = (LinearLayout)this.view.findViewById(R.id.type_layout);
        this.radio_group = (RadioGroup)this.view.findViewById(R.id.radio_group);
        this.parent_layout = (FrameLayout)this.view.findViewById(R.id.parent_layout);
    }

    public void replyTaoShareCircleViewThumbupMessage() {
        // The result code is only logged. A failed praise therefore keeps the local change made in
        // reqTaoShareCircleViewThumbupMessage, and the handler just redraws.
        this.selfContext.addMsgProcessor(com.torsalio.app.EsbServiceManager.ServiceType.SVC_TAO_STOCK_CIRCLE, 10090, new com.torsalio.message.ServiceChannelManager.MessageReceiver() {
            public void onReceive(Message msg) {
                LogUtil.log(FragmentTaoStockCircle.this.TAG, "onReceive10090");
                ResponseDao rDao = ArticleMessageParser.parseFourthResult(msg);
                if (!rDao.isMsgErr()) {
                    LogUtil.log(FragmentTaoStockCircle.this.TAG, "点赞操作：" + (rDao.getResult() == 0 ? "成功" : "失败"));
                    FragmentTaoStockCircle.this.taoStockCircleAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    public void replyTaoShareCircleCommentReplyMessage() {
        // Parsed with parseThirdResult. On a successful parse only the result code is logged, and
        // the list is left unchanged.
        this.selfContext.addMsgProcessor(com.torsalio.app.EsbServiceManager.ServiceType.SVC_TAO_STOCK_CIRCLE, 10070, new com.torsalio.message.ServiceChannelManager.MessageReceiver() {
            public void onReceive(Message msg) {
                LogUtil.log(FragmentTaoStockCircle.this.TAG, "onReceive10070");
                ResponseDao rDao = ArticleMessageParser.parseThirdResult(msg);
                if (!rDao.isMsgErr()) {
                    LogUtil.log(FragmentTaoStockCircle.this.TAG, "返回result=" + rDao.getResult());
                }

            }
        });
    }

    public void replyTaoShareCircleMessagePublishc() {
        // A result of 0 shows the first toast and any other value shows the second. When
        // isMsgErr() is true, nothing is shown.
        this.selfContext.addMsgProcessor(com.torsalio.app.EsbServiceManager.ServiceType.SVC_TAO_STOCK_CIRCLE, 10030, new com.torsalio.message.ServiceChannelManager.MessageReceiver() {
            public void onReceive(Message msg) {
                LogUtil.log(FragmentTaoStockCircle.this.TAG, "onReceive10030");
                ResponseDao rDao = ArticleMessageParser.parseFirstResult(msg);
                if (!rDao.isMsgErr()) {
                    if (rDao.getResult() == 0) {
                        LogUtil.showToast(FragmentTaoStockCircle.this.selfContext, "转发成功");
                    } else {
                        LogUtil.showToast(FragmentTaoStockCircle.this.selfContext, "转发失败");
                    }
                }

            }
        });
    }

    public void replyTaoShareCircleDeleteMessagePublish() {
        // Same shape as the 10030 handler: a toast chosen by whether the result is 0. The row was
        // already removed locally before the request, so a failed delete does not bring it back
        // here.
        this.selfContext.addMsgProcessor(com.torsalio.app.EsbServiceManager.ServiceType.SVC_TAO_STOCK_CIRCLE, 10050, new com.torsalio.message.ServiceChannelManager.MessageReceiver() {
            public void onReceive(Message msg) {
                LogUtil.log(FragmentTaoStockCircle.this.TAG, "onReceive10050");
                ResponseDao rDao = ArticleMessageParser.parseSecondResult(msg);
                if (!rDao.isMsgErr()) {
                    if (rDao.getResult() == 0) {
                        LogUtil.showToast(FragmentTaoStockCircle.this.selfContext, "删除成功");
                    } else {
                        LogUtil.showToast(FragmentTaoStockCircle.this.selfContext, "删除失败");
                    }
                }

            }
        });
    }

    public void repTaoShareCircleMyHeDynamic() {
        this.selfContext.addMsgProcessor(com.torsalio.app.EsbServiceManager.ServiceType.SVC_TAO_STOCK_CIRCLE, 10204, new com.torsalio.message.ServiceChannelManager.MessageReceiver() {
            public void onReceive(Message msg) {
                // The spinner and loading view are cleared before parsing, so they stop even when
                // the message is an error.
                FragmentTaoStockCircle.tao_stock_circle_lsv.onRefreshComplete();
                FragmentTaoStockCircle.this.hideLodingData(FragmentTaoStockCircle.this.view);
                LogUtil.log(FragmentTaoStockCircle.this.TAG, "onReceive10204");
                ResponseDao rDao = ArticleMessageParser.parseArticlePageByType(msg);
                if (!rDao.isMsgErr()) {
                    int currentIndex;
                    int totalIndex;
                    // Single-row path. Only the first returned entry is used, and only when
                    // activityResultIndex is in range. With an empty reply the flag stays set, so
                    // a later 10204 reply is also taken as a single-row update unless a list
                    // request clears the flag first.
                    if (FragmentTaoStockCircle.this.isUpdateOneItem) {
                        LogUtil.log(FragmentTaoStockCircle.this.TAG, "进来更新了单条");
                        ArrayList<ArticleDao> articleDaos = rDao.getArticleDaos();
                        if (articleDaos.size() > 0) {
                            ArticleDao articleDao = articleDaos.get(0);
                            if (articleDao != null && FragmentTaoStockCircle.this.activityResultIndex < FragmentTaoStockCircle.this.articleDaoList.size() && FragmentTaoStockCircle.this.activityResultIndex >= 0) {
                                FragmentTaoStockCircle.this.articleDaoList.set(FragmentTaoStockCircle.this.activityResultIndex, articleDao);
                                FragmentTaoStockCircle.this.taoStockCircleAdapter.notifyDataSetChanged();
                            }

                            FragmentTaoStockCircle.this.isUpdateOneItem = false;
                        }
                    } else {
                        currentIndex = rDao.getCurrentIndex();
                        totalIndex = rDao.getTotalCount();
                        ArrayList<ArticleDao> articleDaos = rDao.getArticleDaos();
                        int size = articleDaos.size();
                        // An empty page shows the empty-state layout. layout_bottom is
                        // also changed unless the "my" filter (type 1) is selected, whose radio
                        // handler sets it the other way.
                        if (size <= 0) {
                            if (FragmentTaoStockCircle.this.reqTGQtype != 1) {
                                AppCommonUtils.showView(FragmentTaoStockCircle.this.layout_bottom);
                            }

                            AppCommonUtils.showView(FragmentTaoStockCircle.this.tgq_not_data_layout);
                        } else {
                            AppCommonUtils.hideView(FragmentTaoStockCircle.this.tgq_not_data_layout);
                        }

                        LogUtil.log(FragmentTaoStockCircle.this.TAG, "当前下标：" + currentIndex + "，总条数：" + totalIndex);
                        // The check reads the field currentIndex, which still holds the value sent
                        // with the request (0 for a fresh load). The reply's index is stored only
                        // after this. Example: pull-down sends 0, the list is cleared, the reply's
                        // index of 15 is stored, and then its entries are appended.
                        if (FragmentTaoStockCircle.this.currentIndex == 0) {
                            FragmentTaoStockCircle.this.articleDaoList.clear();
                        }

                        FragmentTaoStockCircle.this.currentIndex = currentIndex;
                        LogUtil.log(FragmentTaoStockCircle.this.TAG, size + "条动态");
                        FragmentTaoStockCircle.this.articleDaoList.addAll(articleDaos);
                        // Example: a cursor of 30 with a total of 30 switches to PULL_FROM_START
                        // and disables pull-up. A cursor of 15 with a total of 30 keeps BOTH, so
                        // another page can be pulled.
                        if (FragmentTaoStockCircle.this.currentIndex >= totalIndex) {
                            FragmentTaoStockCircle.tao_stock_circle_lsv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            FragmentTaoStockCircle.tao_stock_circle_lsv.setMode(PullToRefreshBase.Mode.BOTH);
                        }

                        // The adapter is created on the first page reply if onFinish has not
                        // created it already.
                        if (FragmentTaoStockCircle.this.taoStockCircleAdapter == null) {
                            FragmentTaoStockCircle.this.taoStockCircleAdapter = FragmentTaoStockCircle.this.new TaoStockCircleAdapter(FragmentTaoStockCircle.this.getActivity());
                            FragmentTaoStockCircle.tao_stock_circle_lsv.setAdapter(FragmentTaoStockCircle.this.taoStockCircleAdapter);
                        } else {
                            FragmentTaoStockCircle.this.taoStockCircleAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        });
    }

    public void setActionbar(View view) {
        this.initActionBar(view);
        this.setTitle(this.getString(R.string.tao_stock_circle));
        this.setShowActionBarButton(0);
        this.setContentView(this.initActionBarCenterLayout());
        // The left action-bar button opens the release screen with a fresh, empty ArticleDao that
        // is not tied to any row.
        this.setActionBarLeftButton("", R.drawable.icon_release, new View.OnClickListener() {
            public void onClick(View v) {
                ArticleDao articleDao = new ArticleDao();
                ActivityNavigator.startReleaseContentWithArticle(FragmentTaoStockCircle.this.getActivity(), articleDao);
            }
        });
        this.setActionBarRightButton("", R.drawable.icon_voice, new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    public View initActionBarCenterLayout() {
        // Inflated without a parent and used as the action bar's center view. title_text and
        // title_arr_img are assigned here, so setActionbar must run before radioChange or
        // hindTypeLayout touch them.
        View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.includ_actionbar_tao_stock_circle_type, (ViewGroup)null);
        this.title_text = (TextView)view.findViewById(R.id.title_text);
        this.title_arr_img = (ImageView)view.findViewById(R.id.title_arr_img);
        this.title_text.setText(this.getString(R.string.tao_stock_circle));
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each click flips isShowType and shows or hides type_layout, with the arrow image
                // matching the new state.
                if (FragmentTaoStockCircle.this.isShowType) {
                    AppCommonUtils.hideView(FragmentTaoStockCircle.this.type_layout);
                    FragmentTaoStockCircle.this.title_arr_img.setImageResource(R.drawable.down);
                } else {
                    AppCommonUtils.showView(FragmentTaoStockCircle.this.type_layout);
                    FragmentTaoStockCircle.this.title_arr_img.setImageResource(R.drawable.top_white);
                }

                FragmentTaoStockCircle.this.isShowType = !FragmentTaoStockCircle.this.isShowType;
            }
        });
        return view;
    }

    /**
     * Marks the entry with setDyType(2) before opening the full-content screen with 1, as the row
     * click does before its own screen.
     */
    public void toActivityTaoStockCircleAllCentent(ArticleDao articleDao) {
        articleDao.setDyType(2);
        // Unlike ItemOnClickListener, this uses the plain start call with no row index or request
        // code.
        ActivityNavigator.startTaoStockCircleContent(this.selfContext, articleDao, 1);
    }

    /**
     * Fills the transmit area for a deal entry. With isSelfContent the entry's own
     * getMessageContent() is shown.
     * Otherwise the author's name is shown in blue, followed by the content.
     */
    public void setDealAction(TaoStockCircleHolder holder, final ArticleDao articleDao, boolean isSelfContent, int type) {
        if (articleDao != null) {
            holder.transmit_text.setSingleLine(true);
            holder.transmit_text.setEllipsize(TextUtils.TruncateAt.END);
            if (isSelfContent) {
                AppCommonUtils.hideView(holder.content_text);
                holder.transmit_text.setText(articleDao.getMessageContent());
            } else {
                AppCommonUtils.showView(holder.content_text);
                // Only the author part is passed through Html.fromHtml. The content is appended as
                // plain text afterwards, so markup inside the content is not interpreted.
                String author = "<font color ='" + this.getString(R.string.tgw_name_color_blue) + "'>" + articleDao.getPublishUserNikname() + "</font>" + "：";
                holder.transmit_text.setText(Html.fromHtml(author));
                holder.transmit_text.append(articleDao.getMessageContent());
            }

            AppCommonUtils.showView(holder.action_type_text);
            AppCommonUtils.showView(holder.transmit_layout);
            final TGQDealExtendDao tgqDealExtendDao = articleDao.getTgqDealExtendDao();
            if (tgqDealExtendDao != null) {
                // The trade-type label is set only when the deal extension is present. Otherwise
                // action_type_text keeps whatever text the recycled view last had.
                FileUtil.setTradeTypeText(tgqDealExtendDao.getTradetyp(), holder.action_type_text);
            }

            holder.transmit_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The click reads the deal extension when it happens and opens the deal list
                    // with the extension's user id, hold id and trade type.
                    int productType = tgqDealExtendDao.getUserid();
                    int stockCode = tgqDealExtendDao.getSecucode();
                    int marktCode = tgqDealExtendDao.getMarkettype();
                    int userId = tgqDealExtendDao.getHoldid();
                    int dealType = tgqDealExtendDao.getTradetyp();
                    StockDao stockDao = new StockDao();
                    stockDao.setSecuCode(stockCode);
                    stockDao.setMarketType(marktCode);
                    ActivityNavigator.startHeniusDealList(FragmentTaoStockCircle.this.selfContext, productType, userId, dealType);
                }
            });
        }

    }

    public void toUserHome(int userId) {
        // Taps on one's own name, avatar or praise entry do nothing. Any other user id opens that
        // user's home screen.
        if (userId != App.getApp().getUserHelper().getUserInfoDao().getUserId()) {
            ActivityNavigator.startHeniusHome(this.selfContext, userId);
        }

    }

    /**
     * The layout is shown only with no forwarded entry and at least two images. A single image is
     * drawn by single_picture_view instead. For example, 0 forwards and 2 images shows it, and 0
     * forwards and 1 image hides it.
     */
    public void hideImageLayout(int albumCount, int imageCount, View image_layout) {
        if (albumCount <= 0 && imageCount > 1) {
            AppCommonUtils.showView(image_layout);
        } else {
            AppCommonUtils.hideView(image_layout);
        }

    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Writes the string "0" to the file named by msg_tgq under FileUtil.getRootPath(), then sends FILTER_TGQ.
     */
    public void initFileData() {
        String tgqFileName = this.getString(R.string.msg_tgq);
        String str = String.valueOf(0);
        byte[] data = str.getBytes();
        LogUtil.log(this.TAG, "写文件" + tgqFileName);
        FileUtil.writeBytes(FileUtil.getRootPath() + tgqFileName, data);
        // The broadcast is sent after the write returns, through selfContext, so initFileData
        // needs selfContext to be set first.
        this.selfContext.sendBroadcast(new Intent("FILTER_TGQ"));
    }

    public void upDateOutLoginTaoStockCircleData() {
        // Resets paging and clears the rows before asking for the first page. The adapter is not
        // notified here; the 10204 reply redraws it. When the user id is not positive, no request
        // goes out and the list stays empty.
        this.isUpdateOneItem = false;
        this.currentIndex = 0;
        this.articleDaoList.clear();
        this.reqTaoShareCircleMyHeDynamic(this.currentIndex, this.pageCount, this.reqTGQtype);
    }

    /**
     * Stays null until the first 10204 page reply or the first onFinish call creates it.
     */
    TaoStockCircleAdapter taoStockCircleAdapter = null;

    /**
     * When hidden with no rows, the empty-state layout is shown. When shown again, the
     * loading view is cleared and the app style is reapplied.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.log(this.TAG, "onHiddenChanged:" + hidden);
        if (hidden) {
            LogUtil.log(this.TAG, "size:" + this.articleDaoList.size());
            if (this.articleDaoList.size() <= 0) {
                AppCommonUtils.showView(this.tgq_not_data_layout);
            }
        } else {
            // Showing the tab again clears any loading view left over and reapplies the app style.
            this.hideLodingData(this.view);
            this.initAppStyle();
        }

    }

    public void onPause() {
        super.onPause();
        LogUtil.log(this.TAG, "onPause");
        // When there are no rows, the empty-state layout is shown and the loading view is hidden,
        // so the screen shows the empty state when it returns.
        if (this.articleDaoList.size() <= 0) {
            AppCommonUtils.showView(this.tgq_not_data_layout);
            this.hideLodingData(this.view);
        }

    }

    LinearLayout type_layout;
    RadioGroup radio_group;
    /**
     * Maps each radio button to the request type 0, 3, 4 or 1 and its title. Only radioBtn4
     * hides layout_bottom; the others show it.
     */
    private RadioGroup.OnCheckedChangeListener radioChange = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
            switch(checkId) {
                case R.id.radioBtn1:
                    FragmentTaoStockCircle.this.reqTGQtype = 0;
                    FragmentTaoStockCircle.this.title_text.setText("淘股圈");
                    AppCommonUtils.showView(FragmentTaoStockCircle.this.layout_bottom);
                    break;
                case R.id.radioBtn2:
                    FragmentTaoStockCircle.this.reqTGQtype = 3;
                    FragmentTaoStockCircle.this.title_text.setText("交易动态");
                    AppCommonUtils.showView(FragmentTaoStockCircle.this.layout_bottom);
                    break;
                case R.id.radioBtn3:
                    FragmentTaoStockCircle.this.reqTGQtype = 4;
                    FragmentTaoStockCircle.this.title_text.setText("原文观点");
                    AppCommonUtils.showView(FragmentTaoStockCircle.this.layout_bottom);
                    break;
                case R.id.radioBtn4:
                    FragmentTaoStockCircle.this.reqTGQtype = 1;
                    FragmentTaoStockCircle.this.title_text.setText("我的动态");
                    AppCommonUtils.hideView(FragmentTaoStockCircle.this.layout_bottom);
            }

            // A filter change clears the rows and redraws at once, resets the cursor, and starts
            // the refresh whose listener sends the new reqTGQtype. The drop-down closes last. If a
            // refresh is already running, taoStockCircleLsvRefreshing does nothing, so no request
            // for the new filter is sent from here.
            FragmentTaoStockCircle.this.articleDaoList.clear();
            if (FragmentTaoStockCircle.this.taoStockCircleAdapter != null) {
                FragmentTaoStockCircle.this.taoStockCircleAdapter.notifyDataSetChanged();
            }

            FragmentTaoStockCircle.this.currentIndex = 0;
            FragmentTaoStockCircle.taoStockCircleLsvRefreshing();
            FragmentTaoStockCircle.this.hindTypeLayout();
        }
    };
    boolean isShowType = false;

    /**
     * Row adapter over articleDaoList. getCount follows the list's size, so each change to the
     * list needs a notifyDataSetChanged on the UI thread before the next layout pass.
     */
    class TaoStockCircleAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        TaoStockCircleAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return FragmentTaoStockCircle.this.articleDaoList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return (long)position;
        }

        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            TaoStockCircleHolder holder;
            // Holder pattern: child views are looked up once per inflated row and kept in the tag.
            // Recycled rows reuse them, so each branch below sets both the shown and the hidden
            // state and rebinds listeners, or the previous row's state would remain.
            if (convertView == null) {
                holder = FragmentTaoStockCircle.this.new TaoStockCircleHolder();
                convertView = this.inflater.inflate(R.layout.item_tao_stock_circle_parent, (ViewGroup)null);
                holder.userName = (TextView)convertView.findViewById(R.id.stock_name_text);
                holder.action_type_text = (TextView)convertView.findViewById(R.id.action_type_text);
                holder.transmit_text = (TextView)convertView.findViewById(R.id.transmit_text);
                holder.code_text = (TextView)convertView.findViewById(R.id.code_text);
                holder.transmit_count_text = (TextView)convertView.findViewById(R.id.transmit_count_text);
                holder.comment_count_text = (TextView)convertView.findViewById(R.id.comment_count_text);
                holder.praise_count_text = (TextView)convertView.findViewById(R.id.praise_count_text);
                holder.content_text = (TextView)convertView.findViewById(R.id.content_text);
                holder.praise_text = (TextView)convertView.findViewById(R.id.praise_text);
                holder.praise_btn = (ImageView)convertView.findViewById(R.id.praise_btn);
                holder.delete_btn = (ImageView)convertView.findViewById(R.id.head_delete_btn);
                holder.parent_layout = (LinearLayout)convertView.findViewById(R.id.parent_layout);
                holder.image_layout = (LinearLayout)convertView.findViewById(R.id.image_layout);
                holder.praise_layout = (LinearLayout)convertView.findViewById(R.id.praise_layout);
                holder.transmit_count_layout = (LinearLayout)convertView.findViewById(R.id.transmit_count_layout);
                holder.comment_count_layout = (LinearLayout)convertView.findViewById(R.id.comment_count_layout);
                holder.praise_count_layout = (LinearLayout)convertView.findViewById(R.id.praise_count_layout);
                holder.comment_link = convertView.findViewById(R.id.comment_link);
                AppCommonUtils.hideView(holder.comment_link);
                holder.transmit_layout = (LinearLayout)convertView.findViewById(R.id.transmit_layout);
                holder.single_picture_view = (PictureView)convertView.findViewById(R.id.single_picture_view);
                holder.praise_and_comment_parent_layout = (LinearLayout)convertView.findViewById(R.id.praise_and_comment_parent_layout);
                holder.face_img = (PictureView)convertView.findViewById(R.id.face_img);
                holder.transmit_image = (PictureView)convertView.findViewById(R.id.transmit_image);
                holder.comment_lsv = (MyListView)convertView.findViewById(R.id.comment_lsv);
                convertView.setTag(holder);
            } else {
                holder = (TaoStockCircleHolder)convertView.getTag();
            }

            // The entry is captured as final, so each click listener acts on the entry that was
            // bound when the row was drawn.
            final ArticleDao articleDao = FragmentTaoStockCircle.this.articleDaoList.get(position);
            int messageId = articleDao.getMessageID();
            // The delete icon is visible only on the current user's own entries. The listener is
            // attached either way and keeps this row's position.
            if (holder.delete_btn != null) {
                int userId = articleDao.getPublishUserID();
                if (userId == App.getApp().getUserHelper().getUserInfoDao().getUserId()) {
                    AppCommonUtils.showView(holder.delete_btn);
                } else {
                    AppCommonUtils.hideView(holder.delete_btn);
                }

                holder.delete_btn.setOnClickListener(FragmentTaoStockCircle.this.new ItemDeleteBtnOnClickListener(articleDao, position));
            }

            final int publishType = articleDao.getPublishType();
            if (holder.transmit_count_layout != null) {
                // The forward tap picks the copy method by publish type: type 2 goes to
                // reqTaoShareCircleMessagePublishServiceArtical and any other type to
                // reqTaoShareCircleMessagePublish.
                holder.transmit_count_layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (publishType == 2) {
                            FragmentTaoStockCircle.this.reqTaoShareCircleMessagePublishServiceArtical(articleDao);
                        } else {
                            FragmentTaoStockCircle.this.reqTaoShareCircleMessagePublish(articleDao);
                        }

                    }
                });
            }

            // This first pass hides the image grid for type 2. For other types, hideImageLayout
            // decides again further down.
            if (publishType == 2) {
                AppCommonUtils.hideView(holder.image_layout);
            } else {
                AppCommonUtils.showView(holder.image_layout);
            }

            if (holder.comment_lsv != null) {
                // comment_link is shown only when the entry has both comments and praise entries.
                // With no comments, the link and the comment list are both hidden.
                int pSize = articleDao.getPraisetList().size();
                ArrayList<TaoStockCircleCommenDao> cDaoList = articleDao.getCommenList();
                if (cDaoList.size() <= 0) {
                    AppCommonUtils.hideView(holder.comment_link);
                    AppCommonUtils.hideView(holder.comment_lsv);
                } else {
                    if (pSize <= 0) {
                        AppCommonUtils.hideView(holder.comment_link);
                    } else {
                        AppCommonUtils.showView(holder.comment_link);
                    }

                    AppCommonUtils.showView(holder.comment_lsv);
                }

                // A new CommentAdapter is built on every bind, so the nested list always reflects
                // this entry's current comment list and row position.
                holder.comment_lsv.setAdapter(FragmentTaoStockCircle.this.new CommentAdapter(FragmentTaoStockCircle.this.getActivity(), cDaoList, articleDao, position));
            }

            if (holder.transmit_count_text != null) {
                int transmitCount = articleDao.getTansmitNumber();
                // The three counters show a text label when the count is zero or negative and the
                // number otherwise. Example: 0 forwards shows the label, and 7 shows "7".
                holder.transmit_count_text.setText(transmitCount <= 0 ? "转发" : "" + transmitCount);
            }

            if (holder.comment_count_text != null) {
                int commentCount = articleDao.getDiscussNumber();
                holder.comment_count_text.setText(commentCount <= 0 ? "评论" : "" + commentCount);
            }

            if (holder.praise_count_text != null) {
                int praiseCount = articleDao.getPraiseNumber();
                holder.praise_count_text.setText(praiseCount <= 0 ? "赞" : "" + praiseCount);
            }

            String imageURL;
            if (holder.userName != null) {
                holder.userName.setText(AppCommonUtils.truncateTitle(articleDao.getPublishUserNikname()));
                holder.userName.setTag("名称" + position);
                holder.userName.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        int userId = articleDao.getPublishUserID();
                        FragmentTaoStockCircle.this.toUserHome(userId);
                    }
                });
            }

            if (holder.face_img != null) {
                imageURL = AppCommonUtils.buildFaceImagePath(articleDao.getHeadPhotoAddress(), 0);
                FragmentTaoStockCircle.this.picassoUtil.loadImageWithPlaceholder(imageURL, R.drawable.face_default, 2, holder.face_img);
            }

            if (holder.praise_text != null) {
                ArrayList<UserInfoDao> praisetDaoList = articleDao.getPraisetList();
                if (praisetDaoList.size() <= 0) {
                    AppCommonUtils.hideView(holder.praise_layout);
                } else {
                    AppCommonUtils.showView(holder.praise_layout);
                    // LinkMovementMethod is what lets the clickable spans built by
                    // FileUtil.buildPraiseText receive taps. Each tapped name comes back as a
                    // UserInfoDao and goes to toUserHome.
                    holder.praise_text.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.praise_text.setText(FileUtil.buildPraiseText(praisetDaoList, new FinishCallback() {
                        public void onFinish(Object data) {
                            UserInfoDao praisetDao = (UserInfoDao)data;
                            FragmentTaoStockCircle.this.toUserHome(praisetDao.getUserId());
                        }
                    }), TextView.BufferType.SPANNABLE);
                }
            }

            if (holder.face_img != null) {
                holder.face_img.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        int userId = articleDao.getPublishUserID();
                        FragmentTaoStockCircle.this.toUserHome(userId);
                    }
                });
            }

            if (holder.parent_layout != null) {
                holder.parent_layout.setOnClickListener(FragmentTaoStockCircle.this.new ItemOnClickListener(articleDao, 1, position));
            }

            if (holder.praise_and_comment_parent_layout != null) {
                ArrayList<TaoStockCircleCommenDao> cDaoList = articleDao.getCommenList();
                ArrayList<UserInfoDao> pDaoList = articleDao.getPraisetList();
                // The praise-and-comment block is hidden only when both lists are empty. One
                // praise and no comments still shows it.
                if (cDaoList.size() <= 0 && pDaoList.size() <= 0) {
                    AppCommonUtils.hideView(holder.praise_and_comment_parent_layout);
                } else {
                    AppCommonUtils.showView(holder.praise_and_comment_parent_layout);
                }
            }

            if (holder.praise_btn != null) {
                // The icon follows isPraise, which reqTaoShareCircleViewThumbupMessage flips
                // before the redraw, so a tap changes the icon without waiting for the 10090
                // reply.
                if (articleDao.isPraise()) {
                    AppCommonUtils.setBackgroundCompat(holder.praise_btn, R.drawable.icon_praise_litle_2);
                } else {
                    AppCommonUtils.setBackgroundCompat(holder.praise_btn, R.drawable.icon_praise_litle);
                }
            }

            if (holder.comment_count_layout != null) {
                // Row taps open the content screen with type 1, the comment counter with type 2
                // and a comment line with type 3. All use request code 4102 and this row's
                // position.
                holder.comment_count_layout.setOnClickListener(FragmentTaoStockCircle.this.new ItemOnClickListener(articleDao, 2, position));
            }

            if (holder.praise_count_layout != null) {
                holder.praise_count_layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        FragmentTaoStockCircle.this.reqTaoShareCircleViewThumbupMessage(articleDao);
                    }
                });
            }

            String content;
            // Content is set here for every type, and the branches below may overwrite it with
            // parsed or repeated text.
            if (holder.content_text != null) {
                content = articleDao.getMessageContent();
                if (AppCommonUtils.isEmptyString(content)) {
                    AppCommonUtils.hideView(holder.content_text);
                } else {
                    AppCommonUtils.showView(holder.content_text);
                }

                SpannableString spannableContent = FileUtil.toSpannable(content);
                holder.content_text.setText(spannableContent);
            }

            if (holder.code_text != null) {
                holder.code_text.setText(DateTimeUtils.toRelativeDateLabel(articleDao.getPublishTime()));
            }

            // Type 2 entries carry their data inside getMessageContent(). It is parsed with
            // JsonUtils.parsePublicPlam for the content, title, link and icon, and the image grid
            // is not used.
            if (publishType == 2) {
                AppCommonUtils.hideView(holder.single_picture_view);
                content = articleDao.getMessageContent();
                LogUtil.log(FragmentTaoStockCircle.this.TAG, "getMessageContent:" + content);
                PublicPlamDao ppDao = JsonUtils.parsePublicPlam(content);
                // The visible content comes from the parsed JSON, not the raw message, which is
                // then parsed a second time for the title, link and icon.
                content = ppDao.getContent();
                if (AppCommonUtils.isEmptyString(content)) {
                    AppCommonUtils.hideView(holder.content_text);
                } else {
                    AppCommonUtils.showView(holder.content_text);
                }

                SpannableString spannableContent = FileUtil.toSpannable(content);
                holder.content_text.setText(spannableContent);
                AppCommonUtils.showView(holder.transmit_layout);
                AppCommonUtils.hideView(holder.action_type_text);
                AppCommonUtils.showView(holder.transmit_image);
                ppDao = JsonUtils.parsePublicPlam(articleDao.getMessageContent());
                String title = ppDao.getTitle();
                String url = ppDao.getUrl();
                imageURL = ppDao.getIcon();
                // One specific icon name maps to a bundled drawable. Any other value is loaded as
                // an image with default_public_icon as the placeholder.
                if (imageURL.equals("tgw_ad_match_apple")) {
                    holder.transmit_image.setImageResource(R.drawable.icon_contest);
                } else {
                    FragmentTaoStockCircle.this.picassoUtil.loadImageWithPlaceholder(imageURL, R.drawable.default_public_icon, 2, holder.transmit_image);
                }

                holder.transmit_text.setText(title);
                holder.transmit_layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        PublicPlamDao publicPlamDao = JsonUtils.parsePublicPlam(articleDao.getMessageContent());
                        String url = publicPlamDao.getUrl();
                        // AppCommonUtils.isSchemeLike on the link decides between handing a parsed
                        // command to DeepLinkRouter.dispatchCmd and opening the page through
                        // ActivityNavigator.startWeb with type 2.
                        if (AppCommonUtils.isSchemeLike(url)) {
                            PublicPlamDao cmdDao = DeepLinkRouter.parseCmdUrl(url);
                            String action = cmdDao.getCmdAction();
                            DeepLinkRouter.dispatchCmd(FragmentTaoStockCircle.this.selfContext, action, cmdDao);
                        } else {
                            publicPlamDao.setType(2);
                            ActivityNavigator.startWeb(FragmentTaoStockCircle.this.selfContext, publicPlamDao);
                        }

                    }
                });
            } else {
                // Only the first entry of getSourceList() is drawn as the forwarded block, even
                // when the list holds more than one.
                ArrayList<ArticleDao> forwardDaoList = articleDao.getSourceList();
                int forwardCount = forwardDaoList.size();
                ArticleDao xgqAllHead = null;
                String transmit_text;
                if (forwardCount > 0) {
                    AppCommonUtils.showView(holder.transmit_layout);
                    if (holder.transmit_text != null) {
                        xgqAllHead = forwardDaoList.get(0);
                        String sourceContent = xgqAllHead.getMessageContent();
                        TGQDealExtendDao tgqDealExtendDao = xgqAllHead.getTgqDealExtendDao();
                        // The local transmit_text is a scratch string reused below for several
                        // values and is unrelated to holder.transmit_text. The source's article
                        // type of 2 gives a single ellipsized line, and any other value allows up
                        // to three lines.
                        transmit_text = tgqDealExtendDao.getArticleType() == 2 ? "是" : "否";
                        if (tgqDealExtendDao.getArticleType() == 2) {
                            holder.transmit_text.setSingleLine(true);
                            holder.transmit_text.setEllipsize(TextUtils.TruncateAt.END);
                        } else {
                            holder.transmit_text.setMaxLines(3);
                            holder.transmit_text.setSingleLine(false);
                            holder.transmit_text.setEllipsize(TextUtils.TruncateAt.END);
                        }

                        LogUtil.log(FragmentTaoStockCircle.this.TAG, "源拓展内容2：是否交易=" + transmit_text + ",交易的股票=" + tgqDealExtendDao.getSecuname());
                        String authorName = "<font color ='" + FragmentTaoStockCircle.this.getString(R.string.tgw_name_color_blue) + "'>" + xgqAllHead.getPublishUserNikname() + "</font>" + "：";
                        transmit_text = "<font color ='" + FragmentTaoStockCircle.this.getString(R.string.tgw_color_gray) + "'>" + FileUtil.toSpannable(sourceContent) + "</font>";
                        // The author name is rendered as HTML, and the source content is appended
                        // as a spannable built by FileUtil.toSpannable.
                        holder.transmit_text.setText(Html.fromHtml(authorName));
                        holder.transmit_text.append(FileUtil.toSpannable(sourceContent));
                    }
                } else {
                    AppCommonUtils.hideView(holder.transmit_layout);
                }

                ArrayList<ImageDao> imageDaoList = articleDao.getPictureList();
                int imageCount = imageDaoList.size();
                if (holder.image_layout != null) {
                    FragmentTaoStockCircle.this.hideImageLayout(forwardCount, imageCount, holder.image_layout);
                    int childViewCount = holder.image_layout.getChildCount();
                    final ArrayList<String> images = new ArrayList();
                    // At most three thumbnails are shown.
                    int showCount;
                    // Example: 5 images give a showCount of 3. All 5 paths still go into images,
                    // so the photo pager can page through every picture.
                    if (imageCount >= 3) {
                        showCount = 3;
                    } else {
                        showCount = imageCount;
                    }

                    for(int i = 0; i < imageCount; ++i) {
                        ImageDao imageDao = imageDaoList.get(i);
                        transmit_text = imageDao.getPicturePath();
                        images.add(transmit_text);
                    }

                    // Child views beyond showCount are hidden. finalI captures the loop index so a
                    // tap opens the pager at the thumbnail that was tapped.
                    for(int i = 0; i < childViewCount; ++i) {
                        final PictureView childView = (PictureView)holder.image_layout.getChildAt(i);
                        if (showCount <= 2) {
                            childView.setMaxWidth(10);
                            childView.setMinimumWidth(10);
                        }

                        if (i >= showCount) {
                            AppCommonUtils.hideView(childView);
                        } else {
                            AppCommonUtils.showView(childView);
                            String compressImage = images.get(i);
                            String temp = AppCommonUtils.buildFacesPath(compressImage, 2);
                            FragmentTaoStockCircle.this.picassoUtil.loadImage(temp, childView);
                            final int finalI = i;
                            childView.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    PhotoPagerPopWindow actionImagePopWindow = new PhotoPagerPopWindow(FragmentTaoStockCircle.this, images);
                                    actionImagePopWindow.setPage(finalI);
                                    actionImagePopWindow.show();
                                }
                            });
                        }
                    }

                    // The single large picture is used only for exactly one image and no forwarded
                    // entry. Its size comes from getPictureDescriber(), parsed by
                    // JsonUtils.parseImageSize and scaled by AppCommonUtils.scaleImageDao before the
                    // layout params are set.
                    if (images.size() == 1 && forwardCount <= 0) {
                        holder.single_picture_view.setVisibility(View.VISIBLE);
                        String imageSize = imageDaoList.get(0).getPictureDescriber();
                        transmit_text = AppCommonUtils.buildFacesPath(images.get(0), 1);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.single_picture_view.getLayoutParams();
                        ImageDao imageDao = JsonUtils.parseImageSize(imageSize);
                        ImageDao imageDaoSize = AppCommonUtils.scaleImageDao(FragmentTaoStockCircle.this.selfContext, imageDao);
                        int width = imageDaoSize.getPictureWidth();
                        int height = imageDaoSize.getPictureHeight();
                        lp.width = width;
                        lp.height = height;
                        holder.single_picture_view.setLayoutParams(lp);
                        FragmentTaoStockCircle.this.picassoUtil.loadImage(transmit_text, holder.single_picture_view);
                        holder.single_picture_view.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                PhotoPagerPopWindow actionImagePopWindow = new PhotoPagerPopWindow(FragmentTaoStockCircle.this, images);
                                actionImagePopWindow.show();
                            }
                        });
                    } else {
                        holder.single_picture_view.setVisibility(View.GONE);
                        FragmentTaoStockCircle.this.picassoUtil.loadImage("", holder.single_picture_view);
                    }
                }

                String compressImage;
                if (holder.transmit_image != null) {
                    // A forwarded entry that also has images shows a thumbnail of the first image
                    // in transmit_image and hides the single picture view.
                    if (forwardCount > 0 && imageCount > 0) {
                        AppCommonUtils.showView(holder.transmit_image);
                        AppCommonUtils.hideView(holder.single_picture_view);
                        // The thumbnail uses the first picture's path, built with the same
                        // buildFacesPath argument as the grid thumbnails.
                        transmit_text = imageDaoList.get(0).getPicturePath();
                        compressImage = AppCommonUtils.buildFacesPath(transmit_text, 2);
                        FragmentTaoStockCircle.this.picassoUtil.loadImage(compressImage, holder.transmit_image);
                    } else {
                        AppCommonUtils.hideView(holder.transmit_image);
                    }
                }

                if (holder.content_text != null) {
                    // The content is set again here, so the non-type-2 branch ends with the
                    // entry's raw message text in content_text.
                    content = articleDao.getMessageContent();
                    if (AppCommonUtils.isEmptyString(content)) {
                        AppCommonUtils.hideView(holder.content_text);
                    } else {
                        AppCommonUtils.showView(holder.content_text);
                    }

                    SpannableString spannableContent = FileUtil.toSpannable(content);
                    holder.content_text.setText(spannableContent);
                }

                // For getArticleType() of 2 the row shows its own content as a single line and
                // passes it to setDealAction. Otherwise the transmit area follows the first
                // forwarded entry.
                if (articleDao.getArticleType() == 2) {
                    holder.transmit_text.setSingleLine(true);
                    holder.transmit_text.setEllipsize(TextUtils.TruncateAt.END);
                    holder.transmit_text.setText(articleDao.getMessageContent());
                    FragmentTaoStockCircle.this.setDealAction(holder, articleDao, true, publishType);
                } else {
                    holder.transmit_text.setMaxLines(3);
                    holder.transmit_text.setSingleLine(false);
                    holder.transmit_text.setEllipsize(TextUtils.TruncateAt.END);
                    AppCommonUtils.hideView(holder.action_type_text);
                    if (forwardCount > 0) {
                        AppCommonUtils.showView(holder.transmit_layout);
                    } else {
                        AppCommonUtils.hideView(holder.transmit_layout);
                    }

                    if (forwardCount > 0) {
                        // xgqAllHead is the first forwarded entry picked above. Its deal
                        // extension's article type decides between the deal layout and a plain
                        // three-line preview.
                        TGQDealExtendDao tgqDealExtendDao = xgqAllHead.getTgqDealExtendDao();
                        int dealType = tgqDealExtendDao.getArticleType();
                        LogUtil.log(FragmentTaoStockCircle.this.TAG, "0为发布 1为转发 2为分享 ： " + publishType);
                        if (dealType == 2) {
                            FragmentTaoStockCircle.this.setDealAction(holder, xgqAllHead, false, publishType);
                        } else {
                            holder.transmit_text.setSingleLine(false);
                            holder.transmit_text.setMaxLines(3);
                            holder.transmit_text.setEllipsize(TextUtils.TruncateAt.END);
                            final ArticleDao tgqAllHead = xgqAllHead;
                            // For non-deal forwards, a tap on the forwarded block opens that
                            // source entry's full content instead of this row's.
                            holder.transmit_layout.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    FragmentTaoStockCircle.this.toActivityTaoStockCircleAllCentent(tgqAllHead);
                                }
                            });
                        }
                    }
                }
            }

            return convertView;
        }
    }

    /**
     * Click handler for a row's delete icon. It holds the entry and the row position from bind
     * time.
     */
    class ItemDeleteBtnOnClickListener implements View.OnClickListener {
        ArticleDao articleDao;
        int index = 0;

        public ItemDeleteBtnOnClickListener(ArticleDao articleDao, int index) {
            this.articleDao = articleDao;
            this.index = index;
        }

        public void onClick(View view) {
            // Nothing changes until the dialog's confirm callback runs. That callback removes the
            // stored position from articleDaoList, redraws, and then sends the delete request for
            // the stored entry.
            DefaultPopup loginOutPopWindow = new DefaultPopup(FragmentTaoStockCircle.this.selfContext, FragmentTaoStockCircle.this.getString(R.string.tip), FragmentTaoStockCircle.this.getString(R.string.delete_tgq_item));
            loginOutPopWindow.setConfirmListener(new com.torsalio.callback.FinishCallback() {
                public void onFinish(Object data) {
                    FragmentTaoStockCircle.this.articleDaoList.remove(ItemDeleteBtnOnClickListener.this.index);
                    FragmentTaoStockCircle.this.taoStockCircleAdapter.notifyDataSetChanged();
                    FragmentTaoStockCircle.this.reqTaoShareCircleDeleteMessagePublish(ItemDeleteBtnOnClickListener.this.articleDao);
                }
            });
            loginOutPopWindow.show();
        }
    }

    /**
     * Click handler for opening an entry's content screen. It holds the entry, the row position
     * and the comment type that selects the opening mode.
     */
    class ItemOnClickListener implements View.OnClickListener {
        ArticleDao articleDao;
        int index;
        int commentType;

        ItemOnClickListener(ArticleDao articleDao, int commentType, int index) {
            this.articleDao = articleDao;
            this.commentType = commentType;
            this.index = index;
        }

        public void onClick(View view) {
            // dyType 2 is set on the row's own entry before opening, which matches what
            // toActivityTaoStockCircleAllCentent does. No comment is passed, unlike the
            // comment-line tap in CommentAdapter.
            this.articleDao.setDyType(2);
            ActivityNavigator.startTaoStockCircleContentForResult(FragmentTaoStockCircle.this.selfContext, this.articleDao, this.commentType, this.index, 4102, (TaoStockCircleCommenDao)null);
        }
    }

    /**
     * Nested adapter for one entry's comment list. It keeps the entry and the row position so that
     * a comment tap can open the content screen for that row.
     */
    class CommentAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        ArrayList<TaoStockCircleCommenDao> taoStockCircleCommenDaos;
        ArticleDao articleDao;
        int index;

        CommentAdapter(Context context, ArrayList<TaoStockCircleCommenDao> taoStockCircleCommenDaos, ArticleDao articleDao, int index) {
            this.inflater = LayoutInflater.from(context);
            this.taoStockCircleCommenDaos = taoStockCircleCommenDaos;
            this.articleDao = articleDao;
            this.index = index;
        }

        // Shows at most ten comments.
        public int getCount() {
            return this.taoStockCircleCommenDaos.size() < 10 ? this.taoStockCircleCommenDaos.size() : 10;
        }

        public Object getItem(int position) {
            return this.taoStockCircleCommenDaos.size();
        }

        public long getItemId(int position) {
            return (long)this.taoStockCircleCommenDaos.size();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            CommentHolder holder;
            if (convertView == null) {
                holder = FragmentTaoStockCircle.this.new CommentHolder();
                convertView = this.inflater.inflate(R.layout.item_tao_stock_circle_comment, (ViewGroup)null);
                holder.comment_text = (TextView)convertView.findViewById(R.id.comment_text);
                holder.parent_layout = (RelativeLayout)convertView.findViewById(R.id.parent_layout);
                convertView.setTag(holder);
            } else {
                holder = (CommentHolder)convertView.getTag();
            }

            final TaoStockCircleCommenDao taoStockCircleCommenDao = this.taoStockCircleCommenDaos.get(position);
            String replyName;
            if (holder.comment_text != null && taoStockCircleCommenDao != null) {
                // The RecvAnsid value inside the comment's title JSON picks the prefix. 0 gives
                // the blue author name followed by a colon. Any other value gives the author name,
                // the reply word, the blue receiver name and a colon.
                int commentType = JsonUtils.extractJsonInt(taoStockCircleCommenDao.getMessageTitle(), "RecvAnsid");
                String commentName = taoStockCircleCommenDao.getUserNikname();
                replyName = taoStockCircleCommenDao.getReciveUserNikname();
                String commenString = "";
                if (commentType == 0) {
                    commenString = "<font color ='" + FragmentTaoStockCircle.this.getString(R.string.tgw_name_color_blue) + "'>" + commentName + "</font>" + "：";
                } else {
                    commenString = "<font color ='" + FragmentTaoStockCircle.this.getString(R.string.tgw_name_color_blue) + "'>" + commentName + "</font>" + "回复" + "<font color ='" + FragmentTaoStockCircle.this.getString(R.string.tgw_name_color_blue) + "'>" + replyName + "</font>" + "：";
                }

                SpannableString spanTempContent = FileUtil.toSpannable(taoStockCircleCommenDao.getMessageContent());
                // The prefix is set as HTML and the comment text is appended as a spannable, so
                // only the names carry the color markup.
                holder.comment_text.setText(Html.fromHtml(commenString));
                holder.comment_text.append(spanTempContent);
            }

            if (holder.parent_layout != null) {
                holder.parent_layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // A comment tap opens the content screen with type 3, the row position,
                        // request code 4102 and the tapped comment.
                        CommentAdapter.this.articleDao.setDyType(2);
                        ActivityNavigator.startTaoStockCircleContentForResult(FragmentTaoStockCircle.this.selfContext, CommentAdapter.this.articleDao, 3, CommentAdapter.this.index, 4102, taoStockCircleCommenDao);
                    }
                });
            }

            return convertView;
        }
    }

    /**
     * Cached views for one comment line, stored in the line's tag by CommentAdapter.getView.
     */
    public final class CommentHolder {
        TextView comment_text;
        RelativeLayout parent_layout;

        public CommentHolder() {
        }
    }

    /**
     * Cached child views for one feed row, filled once on inflate. Fields can be null when the
     * layout lacks that id, which is why getView checks most of them.
     */
    public final class TaoStockCircleHolder {
        MyListView comment_lsv;
        TextView content_text;
        LinearLayout comment_count_layout;
        LinearLayout praise_and_comment_parent_layout;
        ImageView praise_btn;
        LinearLayout image_layout;
        TextView comment_count_text;
        LinearLayout praise_count_layout;
        LinearLayout transmit_count_layout;
        LinearLayout praise_layout;
        TextView praise_text;
        View comment_link;
        LinearLayout parent_layout;
        ImageView delete_btn;
        TextView transmit_text;
        TextView transmit_count_text;
        TextView userName;
        TextView action_type_text;
        TextView code_text;
        TextView praise_count_text;
        PictureView single_picture_view;
        LinearLayout transmit_layout;
        PictureView transmit_image;
        PictureView face_img;

        public TaoStockCircleHolder() {
        }
    }

    /**
     * Tab factory used by the main activity. It finds the fragment by the tag "TaoStockCircle"
     * each time the tab changes state.
     */
    public static class TabItemTaoStockCircleFactory implements ActivityMain.TabItemInterface {
        Fragment fragment = null;

        public TabItemTaoStockCircleFactory() {
        }

        public Fragment getFragment() {
            return this.fragment;
        }

        public String getTabItemName() {
            return "TaoStockCircle";
        }

        public int getTabItemTitleResId() {
            return R.string.tao_stock_circle;
        }

        public int getTabItemIconResId() {
            return R.drawable.selector_main_tab_message;
        }

        public void tabItemActivity(FragmentActivity mainActivity, FragmentTransaction ft, boolean actived) {
            // The lookup runs on every call, so the factory needs no saved instance of its own.
            // The tag used here must match the one passed to ft.add below.
            this.fragment = mainActivity.getSupportFragmentManager().findFragmentByTag("TaoStockCircle");
            // An inactive tab is hidden and never removed, so the instance and its rows survive
            // tab switches. Tab switches then show up as onHiddenChanged rather than a new
            // onCreateView. The fragment is created and added only on its first activation.
            if (!actived) {
                if (this.fragment != null) {
                    ft.hide(this.fragment);
                }
            } else if (this.fragment == null) {
                this.fragment = new FragmentTaoStockCircle();
                ft.add(R.id.real_tab_content, this.fragment, "TaoStockCircle");
            } else {
                ft.show(this.fragment);
            }

        }
    }
}

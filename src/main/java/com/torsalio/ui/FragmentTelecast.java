/*
 * Shows one public platform's message feed as a pull-to-refresh list, under a header with the
 * platform's face, nick and follow button. onCreateView restores the settings from the arguments,
 * binds views, fills the gift price map, registers the response processors, wires the listeners,
 * normalizes the time filter and then starts a refresh. Each pull sends a paged record query, and
 * the 820 processor replaces or appends to dataList, moves currentIndex and turns pull-up paging
 * on or off. SampleListAdapter then renders each entry as a notice, viewpoint, gift or share row,
 * pricing gift rows from giftHash. Static members let code without an instance count new messages
 * into a banner and schedule a refresh of the most recently created list.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.GiftDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.PlayRoomDao;
import com.torsalio.dao.QuestionAnswerDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.attention.AttentionManager;
import com.torsalio.request.GiftRequest;
import com.torsalio.request.InteractionMessageSender;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.response.GiftParser;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.response.ResponseParser;
import com.torsalio.popwindows.PhotoPopWindow;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.MyGridView;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint is silenced because this fragment takes its settings through a constructor. It also puts
 * them into the arguments Bundle, so onCreateView reads them back when the system builds the
 * fragment again through the no-arg constructor.
 */
@SuppressLint("ValidFragment")
public class FragmentTelecast extends BaseFragment implements FinishCallback {

    private static final String TAG = FragmentTelecast.class.getSimpleName();
    /**
     * Argument keys under which the constructor stores its settings and onCreateView reads them
     * back; the two sides must use the same keys.
     */
    private static final String PUBLIC_ID_KEY = "public_id", START_TIME_KEY = "start_time", END_TIME_KEY = "end_time", DATA_TYPE_KEY = "data_type", STATE_KEY = "state";
    private ArrayList<QuestionAnswerDao> mListItems = new ArrayList<>();
    /**
     * Entries backing SampleListAdapter; a reply that arrives while currentIndex is 0 clears it
     * first, and later pages are appended.
     */
    private ArrayList<PlayRoomDao> dataList = new ArrayList<>();
    /**
     * Static so the static banner and refresh methods can reach the layout; each onCreateView
     * overwrites it, and the other static views with it, so they belong to the latest created
     * view.
     */
    static View contextView;
    private BaseActivity selfContext;
    private static PullToRefreshListView pullView;
    /**
     * Platform id sent in the record, header and attention requests; stays -1 unless the
     * constructor or the arguments set it.
     */
    int publicID = -1;
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Recomputed by initNumber before the first request: 0 when a full time range applies, 3 when
     * none does.
     */
    private int dataType = 0;//数据类型
    private int state = 1;
    /**
     * Sent unchanged as the query type of every record request.
     */
    private int queryType = 1;
    /**
     * Start index for the next record request: reset to 0 on pull-down, then set to the index each
     * 820 reply reports.
     */
    int currentIndex = 0;//默认
    /**
     * Page size passed in every record request.
     */
    int pageCount = 15;
    SampleListAdapter mAdapter;
    private long lastMillis;
    private static LinearLayout refresh_layout;
    private static TextView tv_content;
    RotatingLoadingPopup popWindowLoding;
    /**
     * Number of new-message notices since the last reset, shown in the banner; static, so one
     * count is shared by all instances.
     */
    private static int msgCount = 0;
    /**
     * Bound to the main looper, so the refresh posted by delayedReq runs on the UI thread
     * whichever thread schedules it.
     */
    public static Handler delayedHandler = new Handler(Looper.getMainLooper());
    // 用于展示头像的imageView
    private PictureView faceima;
    // 头像地址
    private String iaFacePath;
    // 用户昵称
    private String namestr;
    private TextView name;
    private LinearLayout mLLAttention;
    private ImageView mIVAttention;
    private TextView mTVAttention;
    /**
     * 1 while the platform is not followed and 2 while it is, as set by the 6002 processor and
     * setAttentionView; the follow button sends this value as the request state.
     */
    private int attentionState;

    private ImageLoader picassoUtil;
    /**
     * Gift id to unit price, read by getGifTotal to price gift rows.
     */
    private HashMap<Integer, Double> giftHash = new HashMap<>();
    /**
     * Screen width minus 40dp, set by initLayoutWidth; the single image and the grid cells are
     * sized from it.
     */
    private int imageLayoutWidth;
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    public FragmentTelecast() {
    }

    /**
     * Keeps the settings in fields and also copies them into the arguments, so an instance the
     * system recreates gets the same values back.
     */
    public FragmentTelecast(int publicID, long startTime, long endTime, int dataType, int state) {
        this.publicID = publicID;
        this.startTime = startTime;
        this.endTime = endTime;
        this.dataType = dataType;
        this.state = state;
        Bundle args = new Bundle();
        args.putInt(PUBLIC_ID_KEY, publicID);
        args.putLong(START_TIME_KEY, startTime);
        args.putLong(END_TIME_KEY, endTime);
        args.putInt(DATA_TYPE_KEY, dataType);
        args.putInt(STATE_KEY, state);
        setArguments(args);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Argument values win and the fields only serve as defaults, which is how a recreated
        // instance regains its settings.
        publicID = getArguments().getInt(PUBLIC_ID_KEY, publicID);
        startTime = getArguments().getLong(START_TIME_KEY, startTime);
        endTime = getArguments().getLong(END_TIME_KEY, endTime);
        dataType = getArguments().getInt(DATA_TYPE_KEY, dataType);
        state = getArguments().getInt(STATE_KEY, state);
        contextView = inflater.inflate(R.layout.fragment_telecast, container, false);
        initView();
        initReq();
        initRep();
        initListener();
        // Runs after the listeners are wired but before the first refresh, so the very first
        // record request already uses the normalized range and data type.
        initNumber();
        // Starts the first load: with scrolling enabled, the pull-to-refresh library calls
        // onPullDownToRefresh, which sends the first page request and the header request.
        pullView.setRefreshing(true);
        return contextView;
    }

    /**
     * State 1 drops any range and uses data type 3; any other state keeps the range only when both
     * ends are non-zero. For example, state 2 with start 1000 and end 0 falls to data type 3 with
     * both times cleared, while start 1000 and end 2000 keep the range with data type 0.
     */
    private void initNumber() {
        if (state == 1) {
            dataType = 3;
            endTime = 0;
            startTime = 0;
        } else {
            if (startTime != 0 && endTime != 0) {
                dataType = 0;
            } else {
                dataType = 3;
                endTime = 0;
                startTime = 0;
            }

        }

    }

    public void initReq() {
        initGifts();
    }

    /**
     * Takes prices from the gift list already cached in the user info. With an empty cache it
     * sends a catalog request instead, and giftHash stays empty until a 300112 reply is processed.
     */
    public void initGifts() {
        //初始化礼物
        ArrayList<GiftDao> giftList = App.getApp().getUserHelper().getUserInfoDao().getGiftList();
        int size = giftList.size();
        if (size <= 0) {
            reqGiftSetting();
        } else {
            for (int i = 0; i < size; i++) {
                GiftDao giftDao = giftList.get(i);
                int giftId = giftDao.getGiftId();
                double price = giftDao.getGiftCoinsDouble();
                giftHash.put(giftId, price);
            }
        }
    }

    /**
     * Only sends the catalog request on this fragment's channel; the reply is handled
     * asynchronously, not here.
     */
    public void reqGiftSetting() {
        LogUtil.log(TAG, "初始化礼物商城");
        GiftRequest.sendGiftPriceBySender(this, 0, 100);
    }

    /**
     * Registers the processors for record lists, gift catalogs, header info and request errors;
     * each runs only when its reply or error arrives.
     */
    public void initRep() {

        repPlayRoomMsgList();
        repGiftList();
        repPublicInfo();
        repErr();
    }

    /**
     * 圈子头部信息
     */
    private void reqPublicIinformation() {
        // Sends the bind-status request for this platform and the logged-in user. Nothing here
        // touches the header; the 6002 processor in repPublicInfo fills it from a platform-info
        // reply.
        int userId = AppCommonUtils.getLoginUserId();
        LogUtil.log(TAG, "publicID=" + publicID + "userId" + userId);
        PublicPlatformRequest.requestBindStatusVia(this, publicID, userId);
    }

    private void repPublicInfo() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.log(TAG, "onReceive6002");
                ResponseDao responseDao = PublicResponseParser.buildPublicPlamInfo(message);
                if (!responseDao.isMsgErr()) {
                    PublicPlamDao plamDao = responseDao.getPublicPlamDao();

                    // Converts the server flag into the local state the follow button sends later:
                    // 0 (not followed) becomes 1 and 1 (followed) becomes 2. Any other value keeps
                    // the raw flag and only changes the label.
                    attentionState = plamDao.getIsAttention();
                    if (attentionState == 0) {
                        // 代表没有关注
                        mLLAttention.setBackgroundResource(R.drawable.circular_red_link_white_back);
                        mTVAttention.setText("加关注");
                        mTVAttention.setTextColor(getResources().getColor(R.color.red));
                        mIVAttention.setBackgroundResource(R.drawable.ic_ia_add);
                        attentionState = 1;
                    } else if (attentionState == 1) {
                        // 代表有关注
                        mLLAttention.setBackgroundResource(R.drawable.circular_red_link_red_back);
                        mTVAttention.setText("已关注");
                        mTVAttention.setTextColor(getResources().getColor(R.color.white));
                        mIVAttention.setBackgroundResource(R.drawable.ic_ia_not);
                        attentionState = 2;
                    } else {
                        // 默认状态
                        mTVAttention.setText("+加关注");
                    }
                    namestr = plamDao.getNick();

                    String faceAdress = plamDao.getFaceAdress();

                    // Kept in iaFacePath so onFinish can reload the same face later.
                    iaFacePath = (AppCommonUtils.buildFaceImagePath(faceAdress, 0));
                    faceima.setAllCircularFacePath(iaFacePath);
                    picassoUtil.loadImageWithPlaceholder(iaFacePath, R.drawable.face_default, 3, faceima);
                    name.setText(namestr);
                }
            }
        });
    }

    public void repGiftList() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_GIFT, 300112, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.log(TAG, "onReceive300112");
                ResponseDao msgDao = GiftParser.parseGiftCatalog(message);
                if (msgDao.isMsgErr()) {
                    LogUtil.showToast(selfContext, "礼物初始化失败,请重试");
                    LogUtil.log(TAG, getString(R.string.data_fail_try_again) + msgDao.getErrorMessage());
                } else {
                    ArrayList<GiftDao> giftList = msgDao.getGiftDaos();
                    int size = giftList.size();
                    // An empty catalog is treated like an error, and giftHash keeps whatever
                    // prices it already held.
                    if (size <= 0) {
                        LogUtil.showToast(selfContext, "礼物初始化失败,请重试");
                    } else {
                        //保存到内存中
                        App.getApp().getUserHelper().getUserInfoDao().setGiftList(giftList);
                        for (int i = 0; i < size; i++) {
                            GiftDao giftDao = giftList.get(i);
                            int giftId = giftDao.getGiftId();
                            double price = giftDao.getGiftCoinsDouble();
                            giftHash.put(giftId, price);
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds one to the count and shows the banner with the running total; two calls since the last
     * reset, for example, show a count of 2. It reads contextView directly, so onCreateView must
     * have run, and it acts on the latest inflated view.
     */
    public static void showRefreshLayout() {
        msgCount = msgCount + 1;
        refresh_layout = (LinearLayout) contextView.findViewById(R.id.refresh_layout);
        if (refresh_layout != null) {
            refresh_layout.setVisibility(View.GONE);
            if (refresh_layout.getVisibility() != View.VISIBLE) {
                refresh_layout.setVisibility(View.VISIBLE);
            }
        }
        if (tv_content != null && msgCount > 0) {
            tv_content.setText("有" + msgCount + "条新观点,请刷新");
        }
    }

    /**
     * Hides the banner but leaves msgCount as it is; the count is reset by a pull-down and by a
     * tap on the banner.
     */
    public static void hindRefreshLayout() {
        if (refresh_layout != null) {
            refresh_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 发生错误
     */
    public void repErr() {
        // Any request error of the interaction service stops the spinner so the list can be pulled
        // again, and the rows already shown stay as they were.
        addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT, new ServiceChannelManager.RequestErrorListener() {

            @Override
            public void onRequestError(EsbServiceManager.ServiceType svcName) {
                pullView.onRefreshComplete();
            }
        });
    }

    /**
     * 隐藏或显示提示语
     *
     * @param size
     */
    public void isNotData(int size) {
        // Shows the empty-data hint for a size of zero or less, and hides it otherwise.
        if (size <= 0) {
            showNotData(contextView);
        } else {
            hideNotData(contextView);
        }
    }

    /**
     * Must run first in onCreateView, because the listeners, the processors and the first refresh
     * all use the views bound here, and initLayoutWidth needs selfContext to measure the screen.
     */
    public void initView() {
        picassoUtil = new ImageLoader(this, this);
        selfContext = (BaseActivity) getActivity();
        pullView = (PullToRefreshListView) contextView.findViewById(R.id.list_view);
        refresh_layout = (LinearLayout) contextView.findViewById(R.id.refresh_layout);
        tv_content = (TextView) contextView.findViewById(R.id.tv_content);
        faceima = (PictureView) contextView.findViewById(R.id.face);
        name = (TextView) contextView.findViewById(R.id.tv_name);
        mLLAttention = (LinearLayout) contextView.findViewById(R.id.layout_attention);
        mIVAttention = (ImageView) contextView.findViewById(R.id.iv_attention);
        mTVAttention = (TextView) contextView.findViewById(R.id.tv_attention);
        initLayoutWidth();
    }
    @Override
    public void initListener() {
        // Extra JSON built once, {"versionType":"1"}, and sent with every record request.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("versionType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String extendJson = jsonObject.toString();
        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullView.setRefreshing(true);
                currentIndex = 0;//全部数据默认为0
                msgCount = 0;//下拉刷新后，消息数为0
                // Requests the first page from index 0. The 820 processor replaces dataList
                // because currentIndex is still 0 when that reply arrives.
                InteractionMessageSender.sendRecordQueryWithTopic819(FragmentTelecast.this, publicID, queryType, currentIndex, pageCount, startTime, endTime, dataType,extendJson);
                // A pull-down also refreshes the header and the follow state.
                reqPublicIinformation();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Requests the next page from the index the last 820 reply left in currentIndex,
                // so the reply is appended instead of replacing the list.
                InteractionMessageSender.sendRecordQueryWithTopic819(FragmentTelecast.this, publicID, queryType, currentIndex, pageCount, startTime, endTime, dataType,extendJson);
            }
        });
        // A tap resets the count and starts a pull-down refresh; the banner is hidden once the
        // first page arrives.
        refresh_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                msgCount = 0;
                pullView.setRefreshing();
            }
        });
        faceima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startPublicInfo((BaseActivity) getActivity(), publicID, 1);
            }
        });
        mLLAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeated taps until the attention callback or its error sets the flag
                // back to true, or until reqServiceAttention finds no logged-in user.
                if(canClickToChangeAttention){
                    canClickToChangeAttention = false;
                    reqServiceAttention(attentionState);
                }
            }
        });
    }
    public void getTestData() {
        for (int i = 1; i <= 10; i++) {
            QuestionAnswerDao data = new QuestionAnswerDao();
            data.setUserName("Item " + Integer.toString(i));
            mListItems.add(data);
        }
    }

    /**
     * Redraws the list and reloads the header face from the path the 6002 processor last stored.
     */
    @Override
    public void onFinish(Object o) {
        //回调接口
        notifyData();
        picassoUtil.loadImageWithPlaceholder(iaFacePath, R.drawable.face_default, 3, faceima);
    }

    //显示内容文字
    public void showConentLayout(ItemHolder holder, PlayRoomDao playRoomDao) {
        // Chooses the row layout by msgType: 1 and 2 show text and images with different colors
        // and badges, 3 shows the giver and the priced total, 7 shows a share card, and any other
        // type hides the row.
        final String content = playRoomDao.getContent();//文字内容
        LogUtil.log(TAG, "PPT content:" + content);
        int type = playRoomDao.getMsgType();// 消息类型
        // Hidden first for every type, so a recycled share row does not carry its card into a row
        // of another type.
        AppCommonUtils.hideView(holder.llItemShare);
        if (type == 1) {                            //通知
            AppCommonUtils.showView(holder.rootView);
            AppCommonUtils.hideView(holder.ll_gift);
            AppCommonUtils.showView(holder.ll_image);
            holder.tv_text_content.setTextColor(getResources().getColor(R.color.orange_color));
            holder.tv_type.setBackgroundResource(R.drawable.telecast_type_notice);
            showImageLayout(holder, playRoomDao);
        } else if (type == 2) {                //观点
            AppCommonUtils.showView(holder.rootView);
            AppCommonUtils.showView(holder.ll_image);
            AppCommonUtils.hideView(holder.ll_gift);
            holder.tv_text_content.setTextColor(getResources().getColor(R.color.text_black));
            holder.tv_type.setBackgroundResource(R.drawable.telecast_type_viewpoint);
            showImageLayout(holder, playRoomDao);
        } else if (type == 3) {                       //礼物消息
            AppCommonUtils.showView(holder.rootView);
            AppCommonUtils.showView(holder.ll_gift);
            AppCommonUtils.hideView(holder.ll_text);
            AppCommonUtils.hideView(holder.ll_image);
            holder.tv_text_content.setTextColor(getResources().getColor(R.color.text_black));
            // The gift id, count and giver of a gift row come from the JSON in the entry's
            // content.
            GiftDao giftDao = JsonUtils.parseGift(content);
            holder.tv_gift_giver.setText(giftDao.getGiveUserName());
            // For example, a unit price of 2.5 and a count of 4 give 10.0, which is formatted by
            // formatTwoDecimal and prefixed with the currency sign.
            double gifTotal = getGifTotal(giftDao);
            holder.tv_price.setText("￥" + AppCommonUtils.formatTwoDecimal(gifTotal));
            holder.tv_type.setBackgroundResource(R.drawable.telecast_type_gift);
        } else if (type == 7) {//分享消息
            AppCommonUtils.hideView(holder.ll_gift);
            AppCommonUtils.hideView(holder.ll_text);
            AppCommonUtils.hideView(holder.ll_image);
            AppCommonUtils.showView(holder.rootView);
            AppCommonUtils.showView(holder.llItemShare);
            // The share content is parsed into a platform record, and the name for its share type
            // prefixes the title.
            final PublicPlamDao plamDao = JsonUtils.parseShareContent(content);
            String share_type = plamDao.getShare_type();
            String share_type_desc = AppCommonUtils.getTipTypeName(share_type);
            holder.tvShareTitle.setText(share_type_desc + plamDao.getTitle());
            picassoUtil.loadImageWithPlaceholder(plamDao.getIcon(), R.drawable.default_public_icon, 1, holder.ivShareIcon);
            holder.tv_type.setBackgroundResource(R.drawable.icon_live_share);
            holder.llItemShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = plamDao.getUrl();
                    // Only a scheme-like URL is routed: it is parsed into a command and its action
                    // is dispatched. For any other URL the tap does nothing.
                    if (AppCommonUtils.isSchemeLike(url)) {
                        PublicPlamDao cmdDao = DeepLinkRouter.parseCmdUrl(url);
                        String action = cmdDao.getCmdAction();
                        DeepLinkRouter.dispatchCmd(selfContext, action, cmdDao);
                    }
                }
            });
        } else {
            // Hides the reused row view itself; every known type shows rootView again, so a
            // recycled view does not stay hidden.
            AppCommonUtils.hideView(holder.rootView);
        }
    }
    // 展示多张、单张图片
    public void showImageLayout(ItemHolder holder, PlayRoomDao playRoomDao) {
        // One picture uses the sized single image, two or more use the grid, and none hides both.
        // The grid branch leaves ll_gift alone because both callers have already hidden it.
        ArrayList<ImageDao> pictureList = playRoomDao.getPictureList();
        int size = pictureList.size();
        if (size == 1) {
            AppCommonUtils.showView(holder.image_single_pic);
            AppCommonUtils.hideView(holder.gridview);
            AppCommonUtils.hideView(holder.ll_gift);//礼物影藏
            setSingleImage(holder, pictureList);
        } else if (size > 1) {
            AppCommonUtils.hideView(holder.image_single_pic);
            AppCommonUtils.showView(holder.gridview);
            initImageGridData(holder.gridview, playRoomDao);
        } else {
            AppCommonUtils.hideView(holder.image_single_pic);
            AppCommonUtils.hideView(holder.gridview);
        }

    }

    /**
     * Multiplies the unit price in giftHash by the give count. The price is 0 when the user's
     * cached gift list is empty or the id is unknown, so such rows show a zero total, and a null
     * gift also gives 0.
     */
    public double getGifTotal(GiftDao giftDao) {
        double total = 0;
        if (giftDao != null) {
            int giveCount = giftDao.getGiveCount();
            int giftId = giftDao.getGiftId();
            double giftPrice = 0;
            if (App.getApp().getUserHelper().getUserInfoDao().getGiftList().size() > 0) {
                if (giftHash.containsKey(giftId)) {
                    giftPrice = giftHash.get(giftId);
                }
            }
            total = giftPrice * giveCount;
        }
        return total;
    }

    // 设置单张显示的模式
    public void setSingleImage(ItemHolder holder, ArrayList<ImageDao> pictureList) {
        // Only the first picture is used here; showImageLayout calls this method only when the
        // list holds exactly one.
        final String picturePath = pictureList.get(0).getPicturePath();
        final ArrayList<String> popImages = new ArrayList<>();
        popImages.add(picturePath);
        AppCommonUtils.showView(holder.image_single_pic);
        String pictureDescriber = pictureList.get(0).getPictureDescriber();
        // The row loads the path built with variant 1, while the popup receives the unmodified
        // path.
        String middlePicturePath = AppCommonUtils.buildFacesPath(picturePath, 1);
        //赋值于path
        picassoUtil.loadImage(middlePicturePath, holder.image_single_pic);

        //图片宽度计算
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image_single_pic.getLayoutParams();
        // The describer string is parsed for the picture's size, and scaleImageDao turns that size
        // into the one to display.
        ImageDao imageDao = JsonUtils.parseImageSize(pictureDescriber);

        ImageDao minImageSize = AppCommonUtils.scaleImageDao(selfContext, imageDao);

        int halfLayoutWidth = imageLayoutWidth / 2;

        int pictureHeight = minImageSize.getPictureHeight();
        // A height of 0 or less means no usable size, so the image falls back to a square of half
        // the layout width, for example 500 by 500 for a 1000-pixel layout.
        if (pictureHeight > 0) {
            params.width = minImageSize.getPictureWidth();
            params.height = minImageSize.getPictureHeight();
        } else {
            params.width = halfLayoutWidth;
            params.height = halfLayoutWidth;
        }
        holder.image_single_pic.setLayoutParams(params);
        holder.image_single_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PhotoPopWindow windows = new PhotoPopWindow(selfContext, popImages, picassoUtil);
                windows.show();
            }
        });
    }

    public void repPlayRoomMsgList() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT, 820, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.log(TAG, "onReceive820");
                // Stops the spinner before parsing, so it also ends when the reply is an error.
                pullView.onRefreshComplete();
                ResponseDao msgDao = ResponseParser.parsePlayRoomsWithSources(message);//数据检测
                if (!msgDao.isMsgErr()) {
                    int tmpIndex = msgDao.getCurrentIndex();
                    int totalCount = msgDao.getTotalCount();
                    // Pull-up stays enabled only while the reported index is below the total:
                    // index 15 of 20 keeps it, and index 20 of 20 leaves pull-down only.
                    if (tmpIndex >= totalCount) {
                        pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pullView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // Checked before currentIndex is overwritten, so only a reply that arrives
                    // while the index is still 0, as after a pull-down, replaces the list and
                    // hides the banner.
                    if (currentIndex == 0) {
                        dataList.clear();//全部数据移除
                        hindRefreshLayout();
                    }
                    currentIndex = tmpIndex;
                    ArrayList<PlayRoomDao> list = msgDao.getPlayRoomList();
                    LogUtil.log(TAG, "列表长度:" + list.size());
                    if (list.size() > 0) {
                        hideNotData(contextView);
                        //数据处理
                        dataList.addAll(list);//全部数据添加
                        notifyData();
                    } else {
                        showNotData(contextView);
                        notifyData();
                    }


                }
            }
        });
    }

    /**
     * Creates and attaches the adapter on the first call; later calls only notify it, because it
     * reads dataList directly.
     */
    public void notifyData() {
        if (mAdapter == null) {
            mAdapter = new SampleListAdapter(selfContext);
            pullView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    //测试数据
    public void testData() {
        for (int i = 0; i < 4; i++) {
            PlayRoomDao dao = new PlayRoomDao();
            dao.setType(1);
            dao.setContent("文本[face13][face12][face14]");
            dao.setGiver("李四" + i);
            dao.setGiftName("蛋糕");
            dao.setGiftCount(i);
            dao.setGiftAddress("/tao_stock_circle/picture_middle/tgq_image_20160711092919034.jpg");
            dao.setImageAddress("/tao_stock_circle/picture_middle/tgq_image_20160711092919034.jpg");
            ArrayList<ImageDao> pictureList = new ArrayList<>();
            for (int k = 0; k < 4; k++) {
                ImageDao imageDao = new ImageDao();
                imageDao.setPicturePath("/tao_stock_circle/tgq_image_20160711094952039.jpg");
                pictureList.add(imageDao);
            }
            dao.setPictureList(pictureList);
            dataList.add(dao);
        }

        SampleListAdapter mAdapter = new SampleListAdapter(selfContext);
        pullView.setAdapter(mAdapter);
    }

    /**
     * Trims the pictures with limitToNine and builds the path list in the same order, so a tapped
     * grid position opens the same picture in the popup.
     */
    public void initImageGridData(MyGridView gridView, PlayRoomDao entity) {
        if (gridView != null) {
            ArrayList<ImageDao> pictureList = entity.getPictureList();
            final ArrayList<String> imgPaths = new ArrayList<>();
            if (pictureList.size() > 1) {
               pictureList = AppCommonUtils.limitToNine(pictureList);
                int size = pictureList.size();
                for(int i = 0; i< size;i++){
                    imgPaths.add(pictureList.get(i).getPicturePath());
                }
                SortImageAdapter imageAdapter = new SortImageAdapter(selfContext, pictureList, imgPaths);
                gridView.setAdapter(imageAdapter);
            }
        }
    }

    /**
     * Makes each grid cell a square a third of the layout width, for example 333 pixels for a
     * 1000-pixel layout.
     */
    public void setLayoutParams(SortImageHolder imageHolder) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageHolder.faceImageView.getLayoutParams();
        int width3Image = imageLayoutWidth / 3;
        params.height = width3Image;
        params.width = width3Image;
        imageHolder.faceImageView.setLayoutParams(params);
    }

    /**
     * For example, on a 1080-pixel screen with density 2.0, 40dp is 80 pixels and imageLayoutWidth
     * becomes 1000.
     */
    public void initLayoutWidth() {
        //布局总宽度;
        //屏幕宽度
        final int padding = 40;
        int screenWidth = selfContext.getWindowManager().getDefaultDisplay().getWidth();
        imageLayoutWidth = screenWidth - dipPx(selfContext, padding);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncation: 15dp
     * at density 1.5 is 22.5, plus 0.5 gives 23.
     */
    public static int dipPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Static entry point that other code can call without an instance; the refresh itself is
     * delayed by delayedReq.
     */
    public static void refreshData() {
        delayedReq();
    }

    /**
     * After 500 ms on the main thread, starts a pull-down refresh of the static pullView, which
     * belongs to the most recently created view.
     */
    public static void delayedReq() {
        delayedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullView.setRefreshing(true);
            }
        }, 500);
    }
    // 跟随、不跟随
    private boolean canClickToChangeAttention = true;
    /**
     * Read from the cached user info; reqServiceAttention treats 0 or less as no logged-in user.
     */
    public int getMyUserId(){
        return App.getApp().getUserHelper().getUserInfoDao().getUserId();
    }
    /**
     * 跟随点击事件
     */
    public void reqServiceAttention(int state) {

        // Sends the current local state (1 or 2) for publicID. The callback redraws the button
        // from the result it reports, not from the state that was sent, and both the result and an
        // error unlock the button again.
        final int userId = getMyUserId();
        if (userId > 0) {
            final int attendId = publicID;
            AttentionManager.getInstance().requestAttention(selfContext, attendId, state,new AttentionManager.AttentionCallback(){

                @Override
                public void onAttentionCallBack(boolean isAttention, int type) {
                    setAttentionView(isAttention);
                    canClickToChangeAttention = true;
                }

                @Override
                public void onError(String errorInfo) {
                    LogUtil.showToast(selfContext, "操作失败");
                    canClickToChangeAttention = true;
                }
            });
        } else {
            // Without a logged-in user nothing is sent and the button is unlocked at once.
            canClickToChangeAttention = true;
        }
    }
    /**
     * Stores attentionState in the same encoding the 6002 processor uses, 2 when followed and 1
     * when not, so the next tap sends the matching state.
     */
    public void setAttentionView(boolean isAttention) {
        if (isAttention) {
            // 已跟随
            attentionState = 2;
            mLLAttention.setBackgroundResource(R.drawable.circular_red_link_red_back);
            mTVAttention.setText("已关注");
            mTVAttention.setTextColor(getResources().getColor(R.color.white));
            mIVAttention.setBackgroundResource(R.drawable.ic_ia_not);
        } else {
            //未跟随
            attentionState = 1;
            mLLAttention.setBackgroundResource(R.drawable.circular_red_link_white_back);
            mTVAttention.setText("加关注");
            mTVAttention.setTextColor(getResources().getColor(R.color.red));
            mIVAttention.setBackgroundResource(R.drawable.ic_ia_add);
        }

    }

    /**
     * Grid adapter for posts with several pictures; imageDaos and imagePaths are parallel lists
     * built by initImageGridData.
     */
    class SortImageAdapter extends BaseAdapter {
        private LayoutInflater inflater; // 视图容器
        ArrayList<ImageDao> imageDaos;
        ArrayList<String> imagePaths;

        public SortImageAdapter(Context context, ArrayList<ImageDao> imageDaos, ArrayList<String> imgPaths) {
            super();
            this.imageDaos = imageDaos;
            // 创建视图容器并设置上下文
            this.inflater = LayoutInflater.from(context);
            this.imagePaths = imgPaths;
        }

        @Override
        public int getCount() {
            return imageDaos.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            SortImageHolder imageHolder;
            // A new cell is inflated once and tagged with its holder, and recycled cells reuse
            // that holder instead of searching the view again.
            if (convertView == null) {
                imageHolder = new SortImageHolder();
                convertView = inflater.inflate(
                        R.layout.item_tgq_particular_image, null);
                imageHolder.faceImageView = (PictureView) convertView.findViewById(R.id.image_view);
                convertView.setTag(imageHolder);
            } else {
                imageHolder = (SortImageHolder) convertView.getTag();
            }
            ImageDao imageDao = imageDaos.get(position);
            if (imageHolder.faceImageView != null) {
                // Grid cells load the path built with variant 2, while the popup pages through the
                // unmodified paths.
                String path = AppCommonUtils.buildFacesPath(imageDao.getPicturePath(), 2);
                picassoUtil.loadImage(path, imageHolder.faceImageView);
                // A new listener is set on every bind and captures this position, so a reused cell
                // opens the popup on the picture it currently shows.
                imageHolder.faceImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoPopWindow windows = new PhotoPopWindow(selfContext, imagePaths, picassoUtil);
                        windows.setPage(position);
                        windows.show();
                    }
                });
            }

            setLayoutParams(imageHolder);

            return convertView;
        }
    }

    // 多张图片的holder
    public final class SortImageHolder {
        PictureView faceImageView;
    }

    public final class ItemHolder {
        View rootView;
        TextView tv_type, tv_time, tv_text_content, tv_price, tv_gift_giver;
        PictureView image_single_pic;

        LinearLayout ll_gift, ll_text, ll_image;
        MyGridView gridview;
        //分享
        LinearLayout llItemShare;
        ImageView ivShareIcon;
        TextView tvShareTitle;
    }

    /**
     * Row adapter that reads dataList in place rather than holding a copy, so notifyData only has
     * to tell it to redraw.
     */
    private class SampleListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        SampleListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_play_room_t, null);
                holder = new ItemHolder();
                holder.rootView = convertView;
                // 文本内容
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_text_content = (TextView) convertView.findViewById(R.id.tv_text_content);

                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tv_gift_giver = (TextView) convertView.findViewById(R.id.tv_gift_giver);
                holder.image_single_pic = (PictureView) convertView.findViewById(R.id.image_single_pic);

                //容器
                holder.ll_text = (LinearLayout) convertView.findViewById(R.id.ll_text);
                holder.ll_gift = (LinearLayout) convertView.findViewById(R.id.ll_gift);
                holder.ll_image = (LinearLayout) convertView.findViewById(R.id.ll_image);
                // 九宫格
                holder.gridview = (MyGridView) convertView.findViewById(R.id.gridview);
                //分享消息
                holder.llItemShare = (LinearLayout) convertView.findViewById(R.id.ll_item_play_room_share);
                holder.ivShareIcon = (ImageView) convertView.findViewById(R.id.iv_share_icon);
                holder.tvShareTitle = (TextView) convertView.findViewById(R.id.tv_share_title);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            PlayRoomDao playRoomDao = dataList.get(position);
            long character = playRoomDao.getLastTime();
            int type = playRoomDao.getType();
            String content = playRoomDao.getContent();
            String name = playRoomDao.getNick();
            holder.tv_time.setText(DateTimeUtils.toShortMonthDayTime(character));
            //表情
            SpannableString spannableString = FileUtil.toSpannable(content);
            holder.tv_text_content.setText(spannableString);

            // Set before showConentLayout, which hides ll_text again for gift and share rows but
            // never shows it; for notices and viewpoints this check alone decides whether the text
            // shows.
            if (AppCommonUtils.isEmptyString(content)) {
                //文本内容为空则影藏
                AppCommonUtils.hideView(holder.ll_text);
            } else {//显示
                AppCommonUtils.showView(holder.ll_text);
            }

            //类型显示图片
            showConentLayout(holder, playRoomDao);
            return convertView;
        }

    }

}

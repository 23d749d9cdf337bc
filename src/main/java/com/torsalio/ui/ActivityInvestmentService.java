/*
 * Shows an investment advisory service screen with two parts: a header (advisor face, service
 * title, remaining time, header buttons) and a paged feed of dynamic entries in a list inside a
 * pull-to-refresh scroll view. onCreate reads the consulting and product IDs from the intent,
 * registers both message receivers in initRep, and only then sends both requests in initReq. Pull
 * gestures pass through the Handler back into the feed request. Each feed reply moves currentIndex
 * forward and either replaces or extends dataList. ItemAdapter draws each entry by its dynamic
 * type, and content_state keeps a per-position expand or collapse label that initState rebuilds on
 * every non-empty feed reply.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.TelPhotoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.popwindows.PhotoPopWindow;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.popwindows.ServiceMorePopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投顾服务页面
 */
public class ActivityInvestmentService extends BaseActivity implements FinishCallback {
    private static final String TAG = ActivityInvestmentService.class.getSimpleName();
    private BaseActivity selfContext;
    private LayoutInflater inflater;
    private MyListView list_view_ia;
    /**
     * Offset of the next feed page to request. The value 0 means the first page, and a reply that
     * arrives while it is still 0 clears dataList before appending. Each reply overwrites it with
     * the next index reported by the server.
     */
    private int currentIndex = 0;
    /**
     * Page size sent with every feed request.
     */
    private int pageCount = 15;
    /**
     * Holds -1 only until getResult runs in onCreate, which overwrites it from the intent. A
     * missing extra becomes 0 there, not -1.
     */
    private int productId = -1;
    private int consultingId = -1;
    private String consultingname = "";//投顾老师昵称
    private ItemAdapter adapter;
    private PullToRefreshScrollView pull_view;
    /**
     * UPDATE and DOWNLODE trigger the same request. The only difference is that pull-down resets
     * currentIndex to 0 before sending DOWNLODE.
     */
    private final static int UPDATE = 1;
    private final static int DOWNLODE = 2;
    /**
     * These two labels serve as both the toggle button text and the stored state. SHRINK_UP_STATE
     * marks a collapsed entry that shows the short text view, and SPREAD_STATE marks an expanded
     * entry that shows the long view.
     */
    private static final String SPREAD_STATE = "收起";//展开状态
    private static final String SHRINK_UP_STATE = "全部";//收起状态
    //投服头像
    private PictureView face_img;
    private TextView investment_service_title, investment_service_time;
    private LinearLayout investment_stork_water, investment_all_had, investment_ask_service, investment_high_up;
    /**
     * Stays -1 until the service-list reply sets it. It is passed to the consulting-reference and
     * high-up screens and decides the header title.
     */
    private int versionsID = -1;
    /**
     * Feed entries from all loaded pages, in order. The adapter reads them by position, so
     * content_state keys line up with indexes here.
     */
    private List<InvestServiceListDao> dataList = new ArrayList<InvestServiceListDao>();
    private ImageLoader picassoUtil;
    /**
     * Read from the JSON in the selected service's seq extend field and handed to the group chat
     * screen. It is null until the service-list reply arrives.
     */
    private String telPhoto;//投顾老师工作室电话号码
    RotatingLoadingPopup popWindowLoding;
    private DataCache2 cacheHelper = null;
    /**
     * Holds the advisor face URL after buildFacesPath. onFinish reuses it to reload the header
     * image, and it is passed to the group chat.
     */
    private String iaFace = "";
    /**
     * Keys are positions in dataList. The map is null until the first non-empty feed reply calls
     * initState. Because it is rebuilt on every such reply, any toggled entry returns to collapsed
     * whenever a page loads.
     */
    private Map<Integer, String> content_state;//显示状态 
    //获取页面数据
    public void getResult() {
        consultingId = getIntent().getIntExtra("INVESTMENT_ID", 0);
        productId = getIntent().getIntExtra("INVESTMENT_PRODUCT_ID", 0);
        LogUtil.log(TAG, "当前私信ID：" + consultingId + "  productId:" + productId);
        addStatisMap("consultingId", consultingId);
        addStatisMap("productId", productId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because both requests sent later in onCreate use consultingId and
        // productId.
        getResult();
        selfContext = this;
        inflater = LayoutInflater.from(selfContext);
        initActionBar();
        // Views have to be found before initListener attaches handlers to them.
        initView();//初始化界面
        initListener();//初始化界面事件
        // Receivers are registered before the requests go out, so that each request already has a
        // registered reply handler.
        initRep();
        initReq();
        // Shows the default face until the service-list reply loads the advisor's photo.
        face_img.setAllCircularFacePath("", R.drawable.face_default);
    }

    private void initActionBar() {
        setTitle("");
        setShowActionBarButton(1);
        setBackGround(R.drawable.ia_service_bg_title);
        // The right action bar button opens the more-options popup anchored at the tapped view.
        setActionBarRightButton("", R.drawable.service_sandian, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceMorePopup pop = new ServiceMorePopup(selfContext);
                pop.showMenu(v);
            }
        });
    }

    /**
     * 初始化组件
     */
    private void initView() {
        // This activity is passed as the FinishCallback, and its onFinish reloads the header face
        // and refreshes the list.
        picassoUtil = new ImageLoader(selfContext, this);
        cacheHelper = App.getApp().getCacheHelper();
        // Gives toActivityGroupChat an object to read before the service-list reply replaces it
        // with the matched service.
        investServiceListDao = new InvestServiceListDao();
        list_view_ia = (MyListView) findViewById(R.id.list_view_ia);
        pull_view = (PullToRefreshScrollView) findViewById(R.id.pull_view);
        face_img = (PictureView) findViewById(R.id.face_img);
        investment_service_title = (TextView) findViewById(R.id.investment_service_title);
        investment_service_time = (TextView) findViewById(R.id.investment_service_time);
        investment_stork_water = (LinearLayout) findViewById(R.id.investment_stork_water);
        investment_all_had = (LinearLayout) findViewById(R.id.investment_all_had);
        investment_ask_service = (LinearLayout) findViewById(R.id.investment_ask_service);
        investment_high_up = (LinearLayout) findViewById(R.id.investment_high_up);
        adapter = new ItemAdapter();
        list_view_ia.setAdapter(adapter);
        // Keeps the list from taking focus inside the enclosing scroll view.
        list_view_ia.setFocusable(false);
        // Starts with pull-down only. The feed reply switches to BOTH while more pages remain.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * 初始化事件
     */
    private void initListener() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Going back to the first page makes the reply clear dataList instead of appending
                // to it.
                currentIndex = 0;
                handler.sendEmptyMessage(DOWNLODE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up leaves currentIndex at the next-page index stored by the last reply, so
                // the request fetches the following page.
                handler.sendEmptyMessage(UPDATE);
            }
        });
        list_view_ia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        investment_stork_water.setOnClickListener(onClick);
        investment_all_had.setOnClickListener(onClick);
        investment_ask_service.setOnClickListener(onClick);
        investment_high_up.setOnClickListener(onClick);
    }

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each header button opens its own screen, using the IDs current at tap time.
            // versionsID is still -1 if the service-list reply has not arrived.
            switch (v.getId()) {
                case R.id.investment_stork_water:
                    ActivityNavigator.startInvesStorkPool(selfContext, productId);
                    break;
                case R.id.investment_all_had:
                    ActivityNavigator.startInvesConsultingReference(selfContext, consultingId, productId, versionsID, 0);
                    break;
                case R.id.investment_ask_service:
                    toActivityGroupChat();
                    break;
                case R.id.investment_high_up:
                    ActivityNavigator.startInvesHighUp(selfContext, versionsID);
                    break;
            }

        }
    };

    /**
     * Opens the work-room group chat only when the selected service has a positive work-room ID.
     * The session ID is derived from that ID, and the nickname, face and phone come from the
     * service-list reply.
     */
    public void toActivityGroupChat() {
        int workRoomID = investServiceListDao.getWorkRoomID();
        LogUtil.log(TAG, "当前工作室ID：" + workRoomID);
        if (workRoomID > 0) {
            long sessionID = AppCommonUtils.getEncodedUserId(workRoomID, 4);
            ActivityNavigator.startGroupChatWithTelephone(selfContext, consultingId, 207, sessionID, consultingname, iaFace, 999, telPhoto);
        }
    }

    private void initRep() {
        repInestmentServiceDynamicList();//投顾服务动态（分页）
        replyInvestmentServiseList();//服务列表
    }

    InvestServiceListDao investServiceListDao;

    /**
     * 服务列表
     */
    public void replyInvestmentServiseList() {
        // Handles the service-list reply. It picks the service that matches productId and fills
        // the header from it.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20042, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.log(TAG, "onReceive20042");
                // Loading indicators are dismissed before parsing, so they close on an error reply
                // as well.
                hindLoding();
                if (popWindowLoding != null) {
                    popWindowLoding.dismiss();
                }
                ResponseDao paser = ResponseParser3.parseServiceList(msg);
                if (paser.isMsgErr()) {
                    // On a parse error it only shows a toast with the message code appended, and
                    // the header keeps its defaults.
                    LogUtil.toast(selfContext, getString(R.string.init_data_fail) + "20042");
                } else {
                    //获取服务缓存列表
                    ArrayList<InvestServiceListDao> objList = paser.getServiceListDaos();
                    int len = objList.size();
                    LogUtil.log(TAG, "服务列表(信息)：" + len);
                    if (len > 0) {
                        //查询当前服务
                        for (int index = 0; index < len; index++) {
                            investServiceListDao = objList.get(index);
                            if (investServiceListDao.getProductID() == productId) {
                                break;
                            }
                        }
                        versionsID = investServiceListDao.getVersionsID();//获得当前版本号
                        LogUtil.log(TAG, "远航投顾版本号：" + versionsID);
                        // The version number sets the title and the visibility of the high-up
                        // button. Versions not listed leave both unchanged. For version 13, finish
                        // is called, but the code after the switch still runs, because break only
                        // leaves the switch.
                        switch (versionsID) {
                            case 3:
                                investment_high_up.setVisibility(View.GONE);
                                investment_service_title.setText("远航投顾VIP版");
                                break;
                            case 100:
                                investment_high_up.setVisibility(View.VISIBLE);
                                investment_service_title.setText("远航投顾私人定制版");
                                break;
                            case 101:
                                investment_high_up.setVisibility(View.VISIBLE);
                                investment_service_title.setText("远航投顾机构版");
                                break;
                            case 102:
                                investment_high_up.setVisibility(View.VISIBLE);
                                investment_service_title.setText("远航投顾机构VIP版");
                                break;
                            case 103:
                                investment_high_up.setVisibility(View.VISIBLE);
                                investment_service_title.setText("远航投顾定制版");
                                break;
                            case 13:
                                LogUtil.log(TAG,"远航投顾专业版："+versionsID);
                                LogUtil.toast(selfContext, "请刷新重试");
                                finish();
                                break;
                        }

                        consultingname = investServiceListDao.getConsultingName();//投顾老师昵称
                        iaFace = investServiceListDao.getHeadPhotoAddress();
                        // Turns the raw head photo address into a loadable face path, mode 0, the
                        // same as the feed rows use.
                        iaFace = AppCommonUtils.buildFacesPath(iaFace, 0);
                        picassoUtil.loadImageWithPlaceholder(iaFace, R.drawable.face_default,
                                3, face_img);//显示投顾头像
                        // Shows the remaining service days as a duration text.
                        investment_service_time.setText(DateTimeUtils.toDurationText(investServiceListDao.getResidueDays()) + "");//剩余时间
                        String sqlExtend = investServiceListDao.getSeqExtend();
                        // The seq extend field carries JSON from which the work-room phone number
                        // is taken.
                        TelPhotoDao telPhotoDao = JsonUtils.parseTelPhoto(sqlExtend);
                        telPhoto = telPhotoDao.getWorkRoomTelphone();
                        LogUtil.log(TAG,"投顾老师昵称："+consultingname+",telPhoto="+telPhoto);

                    } else {
                        // An empty service list closes the screen.
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 服务动态列表
     */
    private void repInestmentServiceDynamicList() {
        // Handles a feed page reply. It updates the pull mode, merges the page into dataList and
        // refreshes the list.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
                20038, new ServiceChannelManager.MessageReceiver() {

                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "onReceive:20038");
                        // Completes the refresh before parsing, so the spinner stops even when the
                        // reply is an error, which is otherwise ignored.
                        pull_view.onRefreshComplete();//更新完成
                        ResponseDao paser = ResponseParser3.parseDynamicServiceList(msg);
                        if (!paser.isMsgErr()) {
                            ArrayList<InvestServiceListDao> objList = paser.getServiceListDaos();
                            int len = objList.size();
                            LogUtil.log(TAG, "投顾动态:" + len);
                            int nextIndex = paser.getCurrentIndex();//下一页索引
                            // Compares the server's next index with the total count. For example,
                            // with a total of 40, a next index of 15 enables pull-up, while 45
                            // leaves only pull-down.
                            if (nextIndex >= paser.getTotalCount()) {
                                pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                            }

                            // Has to be checked before currentIndex is overwritten below, because
                            // 0 here means this reply is a first page.
                            if (currentIndex == 0) {
                                dataList.clear();
                            }
                            currentIndex = nextIndex;
                            dataList.addAll(objList);
                            // When no entries exist at all, the empty-data view is shown and
                            // initState is skipped.
                            if (dataList.size() <= 0) {
                                adapter.notifyDataSetChanged();
                                showNotData();
                            } else {
                                // State is rebuilt before notifying, so getView finds a label for
                                // every position, including newly appended ones.
                                initState();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    private void initReq() {
        reqInestmentServiceDynamicList();//投顾服务动态（分页）
        reqInvestmentServiseList();//服务列表
    }

    /**
     * 服务列表
     */
    public void reqInvestmentServiseList() {
        int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // Asks for the service list of consultingId for the current user. The reply goes to
        // replyInvestmentServiseList.
        InvestmentMessages.sendInvestProductQuery(selfContext, consultingId, userID, 0, 20, 1);
    }

    /**
     * 服务动态列表
     */
    public void reqInestmentServiceDynamicList() {
        int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // Asks for one feed page starting at currentIndex with pageCount entries. The reply goes
        // to repInestmentServiceDynamicList.
        InvestmentMessages.sendInvestPoolQuery(selfContext, consultingId, userID, productId, currentIndex, pageCount, 0, "");
    }

    @Override
    public void onFinish(Object data) {
        if (face_img != null) {
            picassoUtil.loadImageWithPlaceholder(iaFace,
                    R.drawable.face_default, 3, face_img);
        }
        if (adapter == null) {
            adapter = new ItemAdapter();
            list_view_ia.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both pull gestures end up here. The two codes send the same feed request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    reqInestmentServiceDynamicList();
                    break;
                case DOWNLODE:
                    reqInestmentServiceDynamicList();
                    break;
            }
        }
    };

    class ItemAdapter extends BaseAdapter {
        /**
         * The user ID is captured when the adapter is built in initView and then appended to skip
         * URLs of content entries.
         */
        int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the entry. Entries are read straight from dataList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row and caches its views in a ViewHolder only for new rows. Recycled rows
            // reuse the holder stored in the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_investment_dynamic, null);
                holder = new ViewHolder();
                holder.dynamic_type = (TextView) convertView.findViewById(R.id.investment_dynamic_type);
                holder.dynamic_title = (TextView) convertView.findViewById(R.id.investment_dynamic_title);
                holder.dynamic_content = (TextView) convertView.findViewById(R.id.investment_dynamic_content);
                holder.dynamic_content_long = (TextView) convertView.findViewById(R.id.investment_dynamic_content_long);
                holder.dynamic_time = (TextView) convertView.findViewById(R.id.investment_dynamic_time);
                holder.dynamic_more = (TextView) convertView.findViewById(R.id.investment_dynamic_more);
                holder.icon = (ImageView) convertView.findViewById(R.id.face_img);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            InvestServiceListDao dao = dataList.get(position);
            String title = dao.getViewTitle();
            String cotent = dao.getContent();
            // An empty title hides the title view. Content entries later overwrite the text but
            // keep this visibility.
            if (!AppCommonUtils.isEmptyString(title)) {
                AppCommonUtils.showView(holder.dynamic_title);
                holder.dynamic_title.setText(title);
            } else {
                AppCommonUtils.hideView(holder.dynamic_title);
            }
            holder.dynamic_content.setText(cotent);
            // Both text views get the same content. The dynamic type then decides which one is
            // visible.
            holder.dynamic_content_long.setText(cotent);
            holder.dynamic_time.setText(DateTimeUtils.toRelativeDateLabel(dao.getPublishTime()));
            String headPhotoAddress = AppCommonUtils.buildFacesPath(dao.getHeadPhotoAddress(), 0);
            picassoUtil.loadImageWithPlaceholder(headPhotoAddress, R.drawable.face_default,
                    3, holder.icon);
            // The cover address is a JSON image list. Only its first image is shown, through
            // setSingleImage.
            ArrayList<ImageDao> coverAddress = JsonUtils.parseImageList(dao.getCoverAddress());
            if (coverAddress.size() > 0) {
                AppCommonUtils.showView(holder.image);
                setSingleImage(holder.image, coverAddress);
            } else {
                AppCommonUtils.hideView(holder.image);
            }
            String tempText = "";
            // Types 1 to 4 are strategy updates, content updates, stock pool updates and service
            // reminders, as the inline labels show. Each sets its own visibility and label.
            switch (dao.getDynamicType()) {
                case 1:
                    //作业更新
                    if (isShowAll(cotent)) {
                        //显示展开更多
                        AppCommonUtils.showView(holder.dynamic_more);
                        holder.dynamic_more.setText(content_state.get(position));
                        // The collapsed label shows the short view, and any other label shows the
                        // long view.
                        if (content_state.get(position).equals(SHRINK_UP_STATE)) {
                            // 显示部分内容
                            AppCommonUtils.showView(holder.dynamic_content);
                            AppCommonUtils.hideView(holder.dynamic_content_long);
                        } else {
                            AppCommonUtils.hideView(holder.dynamic_content);
                            AppCommonUtils.showView(holder.dynamic_content_long);
                        }
                    } else {
                        AppCommonUtils.hideView(holder.dynamic_more);
                        AppCommonUtils.showView(holder.dynamic_content_long);
                        AppCommonUtils.hideView(holder.dynamic_content);
                    }
                    // The HTML font tag colors the advisor name ahead of the fixed action text.
                    tempText = "<font color =" + "'" + "#2969A1" + "'" + ">" + dao.getConsultingName() + "</font>发布了操作策略";
                    holder.dynamic_type.setText(Html.fromHtml(tempText));

                    break;
                case 2:
                    //内容更新
                    AppCommonUtils.hideView(holder.dynamic_content);
                    AppCommonUtils.hideView(holder.dynamic_content_long);

                    AppCommonUtils.showView(holder.dynamic_more);
                    tempText = "<font color =" + "'" + "#2969A1" + "'" + ">" + dao.getConsultingName() + "</font>更新了投顾内参";
                    holder.dynamic_type.setText(Html.fromHtml(tempText));
                    holder.dynamic_more.setText("查看详情");
                    // Wraps the title in book title marks for content updates.
                    holder.dynamic_title.setText("《" + dao.getViewTitle() + "》");
                    break;
                case 3:
                    //股票池更新
                    AppCommonUtils.hideView(holder.dynamic_content);
                    AppCommonUtils.hideView(holder.dynamic_title);
                    AppCommonUtils.showView(holder.dynamic_content_long);
                    AppCommonUtils.showView(holder.dynamic_more);
                    tempText = "<font color =" + "'" + "#2969A1" + "'" + ">" + dao.getConsultingName() + "</font>更新了股票池";
                    holder.dynamic_type.setText(Html.fromHtml(tempText));
                    holder.dynamic_more.setText("查看详情");
                    // For stock pool entries the content is JSON. Pool type 1 and direct 1 choose
                    // the first label of each pair, and any other value chooses the second. The
                    // line reads as pool, direction, security name, then a price label with a
                    // two-decimal price.
                    CombinationListDao hekd = JsonUtils.parseCombinationFull(cotent);
                    String poolType = hekd.getPoolType() == 1 ? "短线股票池" : "中线股票池";
                    String direct = hekd.getDirect() == 1 ? "调入" : "调出";
                    String price = hekd.getDirect() == 1 ? "入选价格" : "调出价格";
                    String stockNameStr = AppCommonUtils.getSecurityDisplayName(cacheHelper, hekd.getMarket(), hekd.getCode());
                    String priceStr = AppCommonUtils.formatTwoDecimal(hekd.getPrice());
                    tempText = poolType + direct + stockNameStr + "," + price + priceStr + "。";
                    holder.dynamic_content_long.setText(tempText);
                    break;
                case 4:
                    //客服提醒
                    AppCommonUtils.hideView(holder.dynamic_content);
                    AppCommonUtils.showView(holder.dynamic_content_long);
                    AppCommonUtils.hideView(holder.dynamic_more);
                    holder.dynamic_type.setText(dao.getConsultingName() + "客服提醒");

                    break;
            }

            // A new listener is attached on every bind, so a recycled row always acts on its
            // current position.
            holder.dynamic_more.setOnClickListener(new OnclickLis(position, holder));
            return convertView;
        }

        class OnclickLis implements View.OnClickListener {

            private int pos;
            private InvestServiceListDao dao;
            private ViewHolder holder;

            public OnclickLis(int pos, ViewHolder holder) {
                this.pos = pos;
                // The entry is captured when the row is bound, not when it is clicked.
                this.dao = dataList.get(pos);
                this.holder = holder;
            }

            @Override
            public void onClick(View v) {
                // Content updates open the skip URL with the user ID appended. Stock pool updates
                // open the stock pool screen. Strategy updates flip the stored label and rebind
                // the rows, which swaps the visible text view.
                if (dao.getDynamicType() == 2) {
                    PublicPlamDao publicPlamDao = new PublicPlamDao();
                    publicPlamDao.setUrl(JsonUtils.parseSkipUrl(dao.getContent()) + userID);
                    ActivityNavigator.startWeb(selfContext, publicPlamDao);
                } else if (dao.getDynamicType() == 3) {
                    ActivityNavigator.startInvesStorkPool(selfContext, productId);
                } else if (dao.getDynamicType() == 1) {//全文或展开
                    if (content_state.get(pos).equals(SHRINK_UP_STATE)) {
                        // 显示全部
                        content_state.put(pos, SPREAD_STATE);
                    } else {
                        // 显示部分内容
                        content_state.put(pos, SHRINK_UP_STATE);
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        }

        /**
         * 单独图片
         */

        public void initImagDDes(ViewHolder holder, ArrayList<ImageDao> coverAddress) {
            String image = AppCommonUtils.buildFacesPath(coverAddress.get(0).getPicturePath(), 1);
            picassoUtil.loadImage(image, holder.image);
            final ArrayList<String> popImages = new ArrayList<String>();
            popImages.add(coverAddress.get(0).getPicturePath());
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPopWindow pop = new PhotoPopWindow(selfContext, popImages, picassoUtil);
                    pop.show();
                }
            });
        }

        /**
         * 图片样式设置
         */
        public void setSingleImage(ImageView image, ArrayList<ImageDao> coverAddress) {

            if (coverAddress.size() > 0) {
                ImageDao dao = coverAddress.get(0);
                String bmiddle_pic = dao.getPicturePath();
                final ArrayList<String> popImages = new ArrayList<String>();
                popImages.add(bmiddle_pic);
                String fileUrl = AppCommonUtils.buildFacesPath(bmiddle_pic, 1);
                LinearLayout.LayoutParams lp_image = (LinearLayout.LayoutParams) image.getLayoutParams();

                ImageDao imageDao = AppCommonUtils.scaleImageDao(selfContext, dao);
                int picWidthAndHeight = getSinglePicWidth() / 2;
                if (imageDao.getPictureHeight() > 0) {
                    lp_image.width = imageDao.getPictureWidth();
                    lp_image.height = imageDao.getPictureHeight();
                } else {
                    lp_image.width = picWidthAndHeight;
                    lp_image.height = picWidthAndHeight;

                }
                image.setLayoutParams(lp_image);
                picassoUtil.loadImageWithPlaceholder(fileUrl, R.drawable.face_default,1, image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoPopWindow pop = new PhotoPopWindow(selfContext, popImages, picassoUtil);
                        pop.show();
                    }
                });
            }
        }

        /**
         * 单个图片宽
         */

        public int getSinglePicWidth() {
            // Usable row width is the screen width minus 40dp, converted to pixels.
            return selfContext.getWindowManager().getDefaultDisplay().getWidth() - DensityUtils.dip2px(selfContext, 40);
        }

        class ViewHolder {
            /**
             * Shows the action line, such as the strategy-update or reminder label.
             */
            TextView dynamic_type;//作业更新、客服提醒
            TextView dynamic_title;
            TextView dynamic_content;
            TextView dynamic_content_long;
            TextView dynamic_time;
            TextView dynamic_more;
            ImageView icon, image;
        }

    }

    /**
     * Returns true only for content strictly longer than 100 characters, so exactly 100 returns
     * false.
     */
    public boolean isShowAll(String cotent) {
        if (cotent.length() > 100) {
            return true;
        }
        return false;
    }

    /**
     * 初始化展开状态
     */
    private void initState() {
        // Sets every position from 0 to dataList.size() minus 1 to collapsed, replacing the
        // previous map.
        content_state = new HashMap<Integer, String>();
        for (int i = 0; i < dataList.size(); i++) {
            content_state.put(i, SHRINK_UP_STATE);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_investment_service);
    }

}

/*
 * Drives the home tab of an investment advisory service screen: it reads an InvestParamsDao from
 * its arguments, binds the page's views, and fills the motto, team strip, asset allocation chart,
 * dynamic feed, report list, classrooms, live rooms and lessons from server replies. onCreateView
 * runs a fixed chain. getResult comes first, initRep registers ESB reply handlers for codes 20010,
 * 20058, 40006 and 20004 plus an error retry, and initReq then sends the requests; pull-to-refresh
 * reruns only initReq through the handler. Requests are chained: the earnings callback sets
 * accountType before the total-assets and stock-pool requests go out, and the report-type reply
 * fills typeMap before the dynamic list is requested. Replies replace the contents of lists the
 * adapters hold, and TabFactory adds, shows or hides the fragment under the home tag.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.torsalio.adapter.ServiceTeamAdapter2;
import com.torsalio.adapter.invest2.StrategyDynamicAdapter;
import com.torsalio.adapter.title.ServiceTitleBar;
import com.torsalio.api.ConsultApi;
import com.torsalio.api.LessonApi;
import com.torsalio.api.course.RiskRoomRequest;
import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.FinishCallback;
import com.torsalio.callback.ItemClickListener;
import com.torsalio.callback.ResponseListener;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.dao.AccountDao;
import com.torsalio.dao.CapitalChartDao;
import com.torsalio.dao.CombinationDao.AssetAllocationDao;
import com.torsalio.dao.ConsultingMembersDao;
import com.torsalio.dao.InvestParamsDao;
import com.torsalio.dao.InvestmentDao.InvesInitMessageDao;
import com.torsalio.dao.InvestmentDao.InvesStockPoolDao;
import com.torsalio.dao.InvestmentDao.InvestClassRoomDao;
import com.torsalio.dao.InvestmentDao.InvestGeyanDao;
import com.torsalio.dao.InvestmentDao.InvestmentInfo;
import com.torsalio.dao.InvestmentDao.ServiceTeamMembersDao;
import com.torsalio.dao.QueryLiveRoomList;
import com.torsalio.dao.QueryLiveRoomListSonDao;
import com.torsalio.dao.ReportTypeResultDao;
import com.torsalio.dao.TeachListDao;
import com.torsalio.dao.investmentproduct.ConsultDynamicListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.response.Score.EarningsDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.enums.ServiceVersion;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.message.ServiceChannelManager.RequestErrorListener;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ApiRequests;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.popwindows.PhoneNumberPop;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.popwindows.TextPromptPop;
import com.torsalio.request.InfoRequests;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.LiveRoomRequests;
import com.torsalio.request.SalesmanRequests;
import com.torsalio.response.InfomationResponseParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.ui.living.LivingRoomListAdapter;
import com.torsalio.utils.ActivityLauncher;
import com.torsalio.utils.AnimationUtils2;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.CourseDetailsConverter;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.StatusBarUtils;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.StockAllocationView;
import com.torsalio.widget.SuccessOrFailView;
import com.torsalio.widget.image.ImageHelper;
import com.torsalio.widget.layoutManager.FullyLinearLayoutManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FragmentInvestService extends BaseFragment implements FinishCallback {

    /**
     * The handler only handles DOWNLODE, which re-runs initReq; pull-to-refresh posts it after
     * resetting currentIndex to 0.
     */
    private static final int DOWNLODE = 2;
    private static final int UPDATE = 1;
    private static final String TAG = FragmentInvestService.class.getSimpleName();

    private View view;
    /**
     * 存储持仓相关信息的list集合容器
     */
    private ArrayList<InvesStockPoolDao> poolList = new ArrayList<>();
    private LayoutInflater inflater;
    private NewPullToRefreshView pull_view;

    /**
     * poplwindow加载进度
     */
    private LinearLayout linear_loding;
    /**
     * Created in getResult; every ESB reply handler in this class dismisses it after a null check,
     * so a reply that arrives before getResult has run would skip the dismissal instead of
     * failing.
     */
    RotatingLoadingPopup popWindowLoding;

    /**
     * 收益图表
     */
    private SuccessOrFailView servicebase_successandfail;

    /**
     * Used as the fragment tag, so TabFactory can find an existing instance in the support
     * FragmentManager, and returned as the tab's item name. Changing it breaks the lookup of
     * fragments already added under the old tag.
     */
    public static final String TAB_ITEM_NAME = "home";
    /**
     * 持仓
     */
    private LinearLayout to_poolstock_deal;

    private ImageLoader picassoUtil;

    /**
     * 图表下的四个数据
     */
    private TextView servicebase_success_n, servicebase_fail_n, right_txt, accum_yield;
    /**
     * A click on this row switches the hosting ActivityInvestManager to the research tab at index
     * 0.
     */
    private LinearLayout mRLOperateStrategy;
    private DataCache2 cacheHelper = null;
    /**
     * Backing list handed to consultingServiceMemsAdapter. Each team reply rebuilds it with the
     * members whose ifservice is 1 first, then those whose ifservice is 0. The next two lists are
     * scratch buckets, cleared at the start of each rebuild.
     */
    private ArrayList<ServiceTeamMembersDao> assistantList = new ArrayList<>();
    private ArrayList<ServiceTeamMembersDao> assistanCurrentList = new ArrayList<>();
    private ArrayList<ServiceTeamMembersDao> assistanOtherList = new ArrayList<>();

    /**
     * 动态信息
     */
    private List<ConsultDynamicListDao.ConsultDynamic> dataList = new ArrayList<>();

    /**
     * These ids are copied from paramsDao in getResult. The -1 defaults mark "not set"; for
     * sustomerRiskType, -1 means there is no risk evaluation, and initReq then sends only the
     * motto request.
     */
    private int consultingId = -1;
    private int productId = -1;
    private int sustomerRiskType = -1;
    private int versionsID = -1;
    private int workRoomID;
    private int userId;
    /**
     * Set from the parsed extend JSON of the 20058 account reply in setAccountView; both stay 0
     * until that reply succeeds.
     */
    private int accountId;
    private int accountIdSub;

    /**
     * 研报，报告，动态信息的参数
     */
    private int currentIndex = 0;
    private int pageCount = 15;

    /**
     * 顶部的参数
     */
    private LinearLayout linear_servicebase_peoplelist;

    private String roomName;
    private String roomIcon;


    /**
     * 投顾信息（服务人员）
     */
    private TextView servicebase_help_phone, servicebase_complain_phone, servicebase_stock_identify, servicebase_work_adress,
            product_version, investment_service_title, investment_service_time, inves_upgrade;

    private RecyclerView mRecyclerView;
    /**
     * Customer service number from paramsDao.getTel(). It is shown in the contact block, passed
     * into the team-member and upgrade screens, and dialled by showTelpop(0) and
     * toTelephoneConsultation with its dashes removed.
     */
    private String telPhoto = "";
    private String iaFace = "";

    /**
     * 底部的布局设置
     */
    private LinearLayout servicebase_consultingreference;
    private TextView servicebase_riskbook;

    /**
     * 资产配置图表
     */
    private StockAllocationView stockAllocationView;
    View stockView;
    private LinearLayout layout_stock_allocation, layout_stock_allocation_left, layout_stock_allocation_left_text;
    private MyListView list_view_stock_allocation;

    private StockAllocationAdapter stockAllocationAdapter;
    /**
     * Shared by StockAllocationAdapter and the pie chart. updataAssetAllocationDao and
     * setDrawStockAllocationViewDataText each clear it and refill it, then refresh both views, so
     * it must not be modified between the refill and the redraw.
     */
    ArrayList<AssetAllocationDao> assetAllocationList = new ArrayList<>();

    private TextView text_hold_info, text_exclusive_suggest, text_alternative_pool;

    private LinearLayout tv_evaluation_ll;

    private FrameLayout neican_nodata, celve_nodata;
    /**
     * Report entries from the 20004 reply, indexed the same way as the three neican* view arrays.
     * The click handler for slot j reads dayslist.get(j) at click time.
     */
    private ArrayList<InvesInitMessageDao> dayslist = new ArrayList<>();
    private LinearLayout neican_ll, team_title;
    /**
     * Page index and page size for the classroom request. A size of 4 matches the four classroom
     * slot views that setCalssRoomData fills by index.
     */
    private int classroomIndex = 1;
    private int classroomCount = 4;
    /**
     * Parallel arrays built in initView in day, week, month order. Index i refers to the i-th
     * entry of dayslist, whatever that entry's type is, and the arrays hold exactly three slots.
     */
    private ImageView[] neicanIcons;
    private TextView[] neicanTitles;
    private TextView[] neicanTimes;
    private LinearLayout[] neicanlls;
    private ImageView teach_course_icon_one, teach_course_icon_two;
    private TextView teach_course_title_one, teach_course_title_two;
    private LinearLayout teach_course_ll_one, teach_course_ll_two;
    private LinearLayout service_live_ll, invest_live_roomll;

    /**
     * 课堂
     */
    private LinearLayout class_room_ll, zunxiang_ll, classroomll, linear_servicebase_class_room_all;
    /**
     * Four parallel slot arrays indexed like classroomList. Slot j's click reads
     * classroomList.get(j), so a slot should only be visible when that index exists.
     */
    private LinearLayout[] classroomlls;
    private ImageView[] classroomIcons;
    private TextView[] classroomTitles;
    private ArrayList<InvestClassRoomDao.DataBean.InvestClassRoomBean> classroomList = new ArrayList<>();

    /**
     * 超级直播间
     */
    private List<QueryLiveRoomListSonDao> mLiveRoomDaoList = new ArrayList<>();
    private LivingRoomListAdapter mLivingListAdapter;
    private MyListView live_room_listview;

    private TextView tv_teach_course_count_one, tv_teach_course_count_two;
    private LinearLayout zunxiang_ll_more;

    /**
     * 整体的图片
     */
    private RelativeLayout topview;
    private ScrollView scrollView;
    /**
     * 记录滑动的长短
     */
    private boolean isFirstChange = true;
    private float imageHeight;
    private ServiceTitleBar itleAdapter;
    private TextView fragment_home_title_;
    private LayoutTitle titleFrame;
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that constructs the fragment. Posting DOWNLODE lets initReq run in a later message rather
     * than inside the refresh callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLODE:
                    /**
                     * 初始化请求
                     */
                    initReq();
                    break;
            }
        }
    };
    private ServiceTeamAdapter2 consultingServiceMemsAdapter;

    private TextView tvEvaluationResult;
    private LinearLayout llEvaluationResult;

    // 投资类型的名称，在top view以及底层风险测评结果处显示
    private String mInvestTypeName;
    private TextView geyan;
    private TextView geyanAuthor;
    private StrategyDynamicAdapter dynamicAdapter;
    /**
     * 联系我们，客服，监管，投诉
     */
    private TextView tel_kefu, tel_jianguan, tel_tousu;
    private LinearLayout tel_rl, tel_kefu_ll, tel_tousu_ll, tel_jiandu_ll;
    private View tel_line_one, tel_line_two;
    private String strFirst;
    /**
     * The complain_phone field is written only by the sendWebConfig reply. The complaint row's
     * click dials it only when it is non-empty, and showTelpop(1) reads it. hotTel comes from
     * paramsDao and backs the supervision number.
     */
    private String complain_phone, hotTel;

    private LinearLayout stock_pool_entrance, suggest_entrance;

    private TextView accum_yield_text;
    private View geyan_part_line;

    // 投资类型参数实体类传来的大参数
    private InvestParamsDao paramsDao;

    /**
     * Maps each report type's oldID to its typeName. SelectReportTypeList rebuilds it on success.
     * The same map object is handed to dynamicAdapter.setFilterMap and is read by
     * reqInestmentServiceDynamicList to build the id filter.
     */
    private Map<String, String> typeMap = new HashMap<>();

    /**
     * Lesson ids for the two course slots, filled by getTeachData. The click handlers treat 0 as
     * "no lesson loaded" and do nothing.
     */
    private int lessonsIDTwo, lessonsIDOne;

    private LinearLayout linear_dynamic;
    private MyListView list_view_dynamic;
    private View pool_partline;

    /**
     * Filled from the earnings info by GetEarningsCallback. While accountType is still -1,
     * reqStockPoolTotalAssets only logs and sends nothing.
     */
    int accountType = -1;
    int accountsubType = -1;

    public int[] imageResArrays = {R.drawable.cr_1, R.drawable.cr_2, R.drawable.cr_3, R.drawable.cr_4, R.drawable.cr_5};

    /**
     * Packs paramsDao into the arguments Bundle under the simple class name of InvestParamsDao,
     * the key getResult reads back. Creating the fragment any other way leaves getArguments()
     * without it, and getResult then fails.
     */
    static public FragmentInvestService newInstance(InvestParamsDao paramsDao) {
        FragmentInvestService fragmentInvest = new FragmentInvestService();
        Bundle args = new Bundle();
        args.putSerializable(InvestParamsDao.class.getSimpleName(), paramsDao);
        fragmentInvest.setArguments(args);
        return fragmentInvest;
    }

    /**
     * Builds the whole page in a fixed order. getResult must run first because the later steps
     * read paramsDao, picassoUtil and the ids. initView must precede initData and initEvent, which
     * use the bound views. initRep registers the reply handlers before initReq sends requests. The
     * placeholder chart is drawn last, into a container bound by initStockView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(selfContext, R.layout.activity_investment_service_base, null);
        getResult();
        initActionBar();
        initView();
        initData();
        initEvent();
        initRep();
        initReq();
        setDrawStockAllocationViewDataText();
        return view;
    }

    /**
     * Copies the ids, names, icon and phone numbers out of the InvestParamsDao argument, then
     * creates the inflater, cache helper, image loader and loading popup. The image loader is
     * created here because initRecyclerView passes it to the team adapter; this fragment is the
     * loader's second constructor argument.
     */
    private void getResult() {
        paramsDao = (InvestParamsDao) getArguments()
                .getSerializable(InvestParamsDao.class.getSimpleName());
        consultingId = paramsDao.getServiceid();
        productId = paramsDao.getProductid();
        roomName = paramsDao.getRoomName();
        roomIcon = paramsDao.getRoomIcon();
        sustomerRiskType = paramsDao.getSustomerRiskType();
        versionsID = paramsDao.getVersionsID();
        workRoomID = paramsDao.getWorkRoomID();
        telPhoto = paramsDao.getTel();
        hotTel = paramsDao.getHotTel();
        LogUtil.log(TAG, consultingId + "  productId:" + productId);


        inflater = LayoutInflater.from(selfContext);
        cacheHelper = App.getApp().getCacheHelper();
        picassoUtil = new ImageLoader(selfContext, this);
        popWindowLoding = new RotatingLoadingPopup(selfContext);
    }

    /**
     * 标题栏
     */
    private void initActionBar() {
        titleFrame = (LayoutTitle) view.findViewById(R.id.layout_title);
        itleAdapter = new ServiceTitleBar(selfContext, false);
        titleFrame.setAdapter(itleAdapter);
        itleAdapter.setFirstItem(R.drawable.icon_customer_service,
                new ServiceTitleBar.FirstClickListener() {
                    @Override
                    public void onClickFirstImage(View v) {
                        toActivityGroupChat(0);
                    }
                });
        itleAdapter.setSecondItem(R.drawable.activity_invest_service_msg,
                new ServiceTitleBar.SecondClickListener() {
                    @Override
                    public void onClickFirstSecond(View v) {
                        ActivityNavigator.startInvestSevicePage(selfContext, consultingId, productId, workRoomID);
                    }
                });
        itleAdapter.showMsgBox();
    }

    /**
     * Binds every view the other methods use and hides the stock pool block. initStockView,
     * initRecyclerView and initDynamic are called here because they need the inflated view. The
     * report and classroom widgets are grouped into parallel arrays so that data can be bound by
     * index.
     */
    private void initView() {
        linear_loding = (LinearLayout) view.findViewById(R.id.linear_loding);
        ((LinearLayout) view.findViewById(R.id.linear_stock_pool)).setVisibility(View.GONE);
        pull_view = (NewPullToRefreshView) view.findViewById(R.id.pull_view);
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        servicebase_successandfail = (SuccessOrFailView) view.findViewById(R.id.servicebase_successandfail);
        topview = (RelativeLayout) view.findViewById(R.id.servicebase_top_view);
        servicebase_help_phone = (TextView) view.findViewById(R.id.servicebase_help_phone);
        servicebase_complain_phone = (TextView) view.findViewById(R.id.servicebase_complain_phone);
        servicebase_stock_identify = (TextView) view.findViewById(R.id.servicebase_stock_identify);
        servicebase_work_adress = (TextView) view.findViewById(R.id.servicebase_work_adress);
        product_version = (TextView) view.findViewById(R.id.tv_evaluation_result_product_version);
        investment_service_title = (TextView) view.findViewById(R.id.investment_service_title);
        investment_service_time = (TextView) view.findViewById(R.id.investment_service_time);
        inves_upgrade = (TextView) view.findViewById(R.id.inves_upgrade);
        right_txt = (TextView) view.findViewById(R.id.right_txt);
        accum_yield = (TextView) view.findViewById(R.id.accum_yield);
        servicebase_success_n = (TextView) view.findViewById(R.id.servicebase_success_n);
        servicebase_fail_n = (TextView) view.findViewById(R.id.servicebase_fail_n);
        mRLOperateStrategy = (LinearLayout) view.findViewById(R.id.servicebase_operatestrategy);

        accum_yield_text = (TextView) view.findViewById(R.id.accum_yield_text);
        geyan_part_line = view.findViewById(R.id.geyan_part_line);
        initStockView();
        initRecyclerView();
        initDynamic();
        to_poolstock_deal = (LinearLayout) view.findViewById(R.id.to_poolstock_deal);
        initBottomView();
        servicebase_riskbook = (TextView) view.findViewById(R.id.servicebase_riskbook);
        llEvaluationResult = (LinearLayout) view.findViewById(R.id.ll_evaluation_result);
        tvEvaluationResult = (TextView) view.findViewById(R.id.tv_evaluation_result);
        text_hold_info = (TextView) view.findViewById(R.id.text_hold_info);
        text_exclusive_suggest = (TextView) view.findViewById(R.id.text_exclusive_suggest);
        text_alternative_pool = (TextView) view.findViewById(R.id.text_alternative_pool);
        pool_partline = view.findViewById(R.id.text_alternative_pool_partline);
        celve_nodata = (FrameLayout) view.findViewById(R.id.celve_nodata);
        team_title = (LinearLayout) view.findViewById(R.id.activity_invest_team_title);
        neican_ll = (LinearLayout) view.findViewById(R.id.neican_ll);
        neican_nodata = (FrameLayout) view.findViewById(R.id.neican_nodata);
        LinearLayout item_day = (LinearLayout) view.findViewById(R.id.item_day);
        LinearLayout item_week = (LinearLayout) view.findViewById(R.id.item_week);
        LinearLayout item_month = (LinearLayout) view.findViewById(R.id.item_month);
        ImageView item_day_icon = (ImageView) view.findViewById(R.id.item_day_icon);
        ImageView item_week_icon = (ImageView) view.findViewById(R.id.item_week_icon);
        ImageView item_month_icon = (ImageView) view.findViewById(R.id.item_month_icon);
        TextView item_day_title = (TextView) view.findViewById(R.id.item_day_title);
        TextView item_week_title = (TextView) view.findViewById(R.id.item_week_title);
        TextView item_month_title = (TextView) view.findViewById(R.id.item_month_title);
        TextView item_day_time = (TextView) view.findViewById(R.id.item_day_time);
        TextView item_week_time = (TextView) view.findViewById(R.id.item_week_time);
        TextView item_month_time = (TextView) view.findViewById(R.id.item_month_time);
        // Array order day, week, month fixes which slot each dayslist index fills. The slot is
        // chosen by list position, not by the entry's type.
        neicanlls = new LinearLayout[]{item_day, item_week, item_month};
        neicanIcons = new ImageView[]{item_day_icon, item_week_icon, item_month_icon};
        neicanTimes = new TextView[]{item_day_time, item_week_time, item_month_time};
        neicanTitles = new TextView[]{item_day_title, item_week_title, item_month_title};
        classroomll = (LinearLayout) view.findViewById(R.id.invest_service_classroom);
        class_room_ll = (LinearLayout) view.findViewById(R.id.class_room_ll);
        linear_servicebase_class_room_all = (LinearLayout) view.findViewById(R.id.linear_servicebase_class_room);
        LinearLayout class_room_one_ll = (LinearLayout) view.findViewById(R.id.class_room_one_ll);
        LinearLayout class_room_two_ll = (LinearLayout) view.findViewById(R.id.class_room_two_ll);
        LinearLayout class_room_three_ll = (LinearLayout) view.findViewById(R.id.class_room_three_ll);
        LinearLayout class_room_four_ll = (LinearLayout) view.findViewById(R.id.class_room_four_ll);
        ImageView class_room_one_icon = (ImageView) view.findViewById(R.id.class_room_one_icon);
        ImageView class_room_two_icon = (ImageView) view.findViewById(R.id.class_room_two_icon);
        ImageView class_room_three_icon = (ImageView) view.findViewById(R.id.class_room_three_icon);
        ImageView class_room_four_icon = (ImageView) view.findViewById(R.id.class_room_four_icon);
        TextView class_room_one_title = (TextView) view.findViewById(R.id.class_room_one_title);
        TextView class_room_two_title = (TextView) view.findViewById(R.id.class_room_two_title);
        TextView class_room_three_title = (TextView) view.findViewById(R.id.class_room_three_title);
        TextView class_room_four_title = (TextView) view.findViewById(R.id.class_room_four_title);
        classroomlls = new LinearLayout[]{class_room_one_ll, class_room_two_ll, class_room_three_ll, class_room_four_ll};
        classroomIcons = new ImageView[]{class_room_one_icon, class_room_two_icon, class_room_three_icon, class_room_four_icon};
        classroomTitles = new TextView[]{class_room_one_title, class_room_two_title, class_room_three_title, class_room_four_title};
        live_room_listview = (MyListView) view.findViewById(R.id.invest_video_live_room_listview);
        service_live_ll = (LinearLayout) view.findViewById(R.id.activity_service_live_ll);
        live_room_listview.setFocusable(false);
        invest_live_roomll = (LinearLayout) view.findViewById(R.id.invest_live_roomll);
        geyan = (TextView) view.findViewById(R.id.service_base_geyan);
        geyanAuthor = (TextView) view.findViewById(R.id.service_base_author);
        tv_evaluation_ll = (LinearLayout) view.findViewById(R.id.tv_evaluation_ll);
        tel_kefu = (TextView) view.findViewById(R.id.fragment_open_tel_kefu);
        tel_jianguan = (TextView) view.findViewById(R.id.fragment_open_tel_jianguan);
        tel_tousu = (TextView) view.findViewById(R.id.fragment_open_tel_tousu);
        tel_rl = (LinearLayout) view.findViewById(R.id.fragment_open_part_four);
        tel_kefu_ll = (LinearLayout) view.findViewById(R.id.fragment_open_kefu_ll);
        tel_tousu_ll = (LinearLayout) view.findViewById(R.id.fragment_open_tousu_ll);
        tel_jiandu_ll = (LinearLayout) view.findViewById(R.id.fragment_open_jiandu_ll);
        tel_line_one = view.findViewById(R.id.framgnet_open_tel_line_one);
        tel_line_two = view.findViewById(R.id.framgnet_open_tel_line_two);

        stock_pool_entrance = (LinearLayout) view.findViewById(R.id.fragment_invest_stock_pool_entrance);
        suggest_entrance = (LinearLayout) view.findViewById(R.id.fragment_invest_suggest_entrance);

        teach_course_ll_one = (LinearLayout) view.findViewById(R.id.ll_teach_course_ll_one);
        teach_course_ll_two = (LinearLayout) view.findViewById(R.id.ll_teach_course_ll_two);
        teach_course_icon_one = (ImageView) view.findViewById(R.id.ll_teach_course_icon_one);
        teach_course_icon_two = (ImageView) view.findViewById(R.id.ll_teach_course_icon_two);
        teach_course_title_one = (TextView) view.findViewById(R.id.ll_teach_course_title_one);
        teach_course_title_two = (TextView) view.findViewById(R.id.ll_teach_course_title_two);
        fragment_home_title_ = (TextView) view.findViewById(R.id.fragment_home_title_);
        tv_teach_course_count_one = (TextView) view.findViewById(R.id.tv_teach_course_count_one);
        tv_teach_course_count_two = (TextView) view.findViewById(R.id.tv_teach_course_count_two);
        zunxiang_ll_more = (LinearLayout) view.findViewById(R.id.fragment_zunxiang_ll_more);
        zunxiang_ll = (LinearLayout) view.findViewById(R.id.fragment_zunxiang_ll);

    }

    /**
     * Reads the logged-in user id used in report links, creates the live-room adapter over
     * mLiveRoomDaoList, and applies version-specific visibility, which also sends the contact-info
     * config request. It then shows the service, supervision and complaint numbers.
     */
    private void initData() {
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        mLivingListAdapter = new LivingRoomListAdapter(mLiveRoomDaoList, selfContext, 1);
        live_room_listview.setAdapter(mLivingListAdapter);

        setversionsIDView();
        tel_kefu.setText(telPhoto);
        tel_jianguan.setText(hotTel);
        // This local variable is separate from the complain_phone field. It only sets the
        // complaint text from paramsDao; the field that gates the complaint click is filled by
        // sendWebConfig.
        String complain_phone = paramsDao.getTousuTel();
        if (TextUtils.isEmpty(complain_phone)) {
            tel_tousu.setText("");
        } else {
            tel_tousu.setText(complain_phone);
        }

    }

    private void initBottomView() {
        servicebase_consultingreference = (LinearLayout) view
                .findViewById(R.id.servicebase_consultingreference);
    }

    /**
     * The team strip is a horizontal RecyclerView using FullyLinearLayoutManager. The adapter is
     * built over assistantList, and team replies later hand that list to it again through
     * setDataList before notifying.
     */
    private void initRecyclerView() {
        linear_servicebase_peoplelist = (LinearLayout) view.findViewById(R.id.linear_servicebase_peoplelist);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_group_members);
        // 创建布局管理
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(
                selfContext);
        // 设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        consultingServiceMemsAdapter = new ServiceTeamAdapter2(
                selfContext, R.layout.item_servicebase_people, assistantList,
                picassoUtil);
        mRecyclerView.setAdapter(consultingServiceMemsAdapter);
    }

    /**
     * The dynamic feed adapter is built over dataList with the shared typeMap and position 0
     * selected. The list is made non-focusable, as the other embedded lists are, so it does not
     * take focus inside the scroll view.
     */
    private void initDynamic() {
        linear_dynamic = (LinearLayout) view.findViewById(R.id.linear_dynamic);
        list_view_dynamic = (MyListView) view.findViewById(R.id.list_view_dynamic);
        dynamicAdapter = new StrategyDynamicAdapter(selfContext,
                dataList);
        dynamicAdapter.setFilterMap(typeMap);
        dynamicAdapter.setSelectedPosition(0);
        list_view_dynamic.setAdapter(dynamicAdapter);
        list_view_dynamic.setFocusable(false);
    }

    /**
     * Attaches all listeners. It runs after initView because every view it touches must already be
     * bound, and after initRecyclerView and initDynamic because it uses their adapter and list.
     */
    public void initEvent() {
        // The listener sits on topview's ViewTreeObserver, which reports scroll changes anywhere
        // in that view tree. The callback therefore reads the ScrollView's own scrollY to decide
        // how opaque the title bar is.
        topview.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @SuppressLint("Range")
                    @Override
                    public void onScrollChanged() {
                        if (isFirstChange) {
                            imageHeight = topview.getHeight();
                        }
                        isFirstChange = false;
                        int scrollY = scrollView.getScrollY();
                        // At or above the top, the title bar is fully transparent and its title is
                        // cleared.
                        if (scrollY <= 0) {
                            itleAdapter.setContentColor(Color.argb(0, 44, 45, 49));
                            itleAdapter.setTitleAlpha(0f);
                            setTitle("");
                        } else if (scrollY > 0 && scrollY <= imageHeight) {
                            // The alpha grows in proportion to scroll distance over the image
                            // height. For example, with an image height of 400 and scrollY 100,
                            // 100 / 400 * 255 = 63.75, which is cast to alpha 63.
                            float percentage = ((float) scrollY) / imageHeight * 255;
                            itleAdapter.setContentColor(Color.argb((int) percentage, 44, 45, 49));
                            itleAdapter.setTitleAlpha(0f);
                        } else {
                            // Once the scroll passes the image height, the bar is opaque, gets its
                            // solid background drawable and shows its title layer at full alpha.
                            itleAdapter.setContentColor(Color.argb(255, 44, 45, 49));
                            itleAdapter.setContentBackground(R.drawable.bg_for_fragment_home_title);
                            itleAdapter.setTitleAlpha(1f);
                            itleAdapter.setTitle("");
                        }
                    }
                });

        // A pull resets the paging index and posts DOWNLODE, so initReq runs again. The reply
        // handlers call onMyRefreshComplete to end the pull animation, but the team list is not
        // reloaded because it is fetched from initRep.
        pull_view.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                currentIndex = 0;
                handler.sendEmptyMessage(DOWNLODE);

            }
        });
        /**
         * 咨询团的点击，和点击其中的某个一items
         */
        consultingServiceMemsAdapter
                .setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {

                        // The position indexes assistantList, which is ordered current members
                        // first. The ConsultingMembersDao carries the room and phone context along
                        // with the chosen member into the member detail screen.
                        ServiceTeamMembersDao eamMembers = assistantList
                                .get(position);
                        ConsultingMembersDao consilting = new ConsultingMembersDao();
                        FilterTeacher();
                        consilting.setAssistantId(consultingId);
                        consilting.setWorkId(workRoomID);
                        consilting.setPhone(telPhoto);
                        consilting.setWorkRoomName(roomName);
                        consilting.setWorkRoomIcon(roomIcon);
                        consilting.setServiceDao(eamMembers);
                        ActivityInvestmentServiceInvestInfo.launch(selfContext,
                                consilting);
                    }
                });
        /**
         * 点击动态的时候
         */
        list_view_dynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond dataList's size are ignored, so a click cannot index past
                // the feed data.
                if (position < dataList.size()) {
                    ConsultDynamicListDao.ConsultDynamic data = dataList.get(position);
                    // 跳转到研究报告
                    {
                        PublicPlamDao web = new PublicPlamDao();
                        // The numeric userId is appended directly to the end of the item's link
                        // URL, so the link from the server must end where a user id can follow.
                        web.setUrl(data.getLinkUrl() + userId);
                        web.setTitle("");
                        web.setInvestMark(1);
                        ActivityNavigator.startWeb(selfContext, web);
                    }
                }
            }
        });
        /**
         * 持仓点击
         */
        to_poolstock_deal.setOnClickListener(onClick);
        inves_upgrade.setOnClickListener(onClick);
        servicebase_riskbook.setOnClickListener(onClick);
        /**
         * 投顾策略
         */
        mRLOperateStrategy.setOnClickListener(onClick);
        /**
         * 投顾年鉴
         */
        servicebase_consultingreference.setOnClickListener(onClick);
        text_hold_info.setOnClickListener(onClick);
        text_exclusive_suggest.setOnClickListener(onClick);
        text_alternative_pool.setOnClickListener(onClick);
        team_title.setOnClickListener(onClick);
        /**
         * 课堂点击
         */
        classroomll.setOnClickListener(onClick);
        // Each slot's click captures its index j and reads classroomList at click time. getUserID
        // must hold a numeric string, because Integer.parseInt throws NumberFormatException
        // otherwise. The result becomes the bean's service id before conversion for the course
        // details screen.
        for (int i = 0; i < classroomlls.length; i++) {
            final int j = i;
            classroomlls[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InvestClassRoomDao.DataBean.InvestClassRoomBean bean = classroomList.get(j);
                    bean.setServiceid(Integer.parseInt(classroomList.get(j).getUserID()));
                    ActivityCourseDetails.launch(selfContext, CourseDetailsConverter.convert(bean), 102);
                }
            });
        }
        /**
         * 直播间点击
         */
        invest_live_roomll.setOnClickListener(onClick);
        live_room_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position maps directly to mLiveRoomDaoList, the list backing the
                // adapter.
                ActivityNavigator.launchNewLiveRoomForInvest(selfContext, mLiveRoomDaoList.get(position));
            }
        });
        /**
         * 内参
         */
        for (int i = 0; i < neicanlls.length; i++) {
            final int j = i;
            neicanlls[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (paramsDao.getIsLimit() == 0) {
                        AppCommonUtils.showPromptPopup(selfContext, "您的服务已过期，请联系客服或拨打服务热线", paramsDao.getTel());
                    } else {
                        InvesInitMessageDao data = dayslist.get(j);
                        toActivityWeb(data.getUrl());
                    }
                }
            });
        }
        /**
         * 联系我们
         */
        tel_kefu_ll.setOnClickListener(onClick);
        tel_tousu_ll.setOnClickListener(onClick);
        tel_jiandu_ll.setOnClickListener(onClick);

        /**
         * 入口导航栏
         */
        stock_pool_entrance.setOnClickListener(onClick);
        suggest_entrance.setOnClickListener(onClick);
        /**
         * 尊享服务课件
         */
        teach_course_ll_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lessonsIDOne != 0) {
                    ActivityNavigator.startTeachBuffer(selfContext, lessonsIDOne);
                }
            }
        });
        teach_course_ll_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lessonsIDTwo != 0) {
                    ActivityNavigator.startTeachBuffer(selfContext, lessonsIDTwo);
                }
            }
        });
        // Casting selfContext to ActivityInvestManager requires that this fragment be hosted by
        // that activity; any other host throws ClassCastException here and in the other toTab
        // calls.
        zunxiang_ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityInvestManager manager = (ActivityInvestManager) selfContext;
                manager.toTab("service", 2);

            }
        });
    }


    /**
     * One listener is shared by many views and dispatches on view id. Several tab jumps go through
     * the hosting ActivityInvestManager.toTab, with a tab name and an index within it.
     */
    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.to_poolstock_deal: // 去交易
                    toStockPool();

                    break;
                case R.id.inves_upgrade: // 房间内，升级
                    ActivityNavigator.startInvesUpgrade(selfContext, workRoomID,
                            consultingId, roomName, telPhoto, roomIcon);
                    break;
                case R.id.servicebase_riskbook:
                    /**
                     * 免责声明点击
                     */
                    toActivityWeb(AppCommonUtils.getBaseUrl() + "/mobile/show_text/mzsm");
                    break;
                case R.id.activity_invest_team_title:
                    /**
                     * 进入团队界面
                     */
                    ActivityNavigator.startInvestSeviceTeam(selfContext, consultingId, productId, workRoomID);
                    break;
                case R.id.text_hold_info:
                    /**
                     * 最新持仓
                     */
                    toStockPool();
                    break;
                case R.id.text_exclusive_suggest:
                    /**
                     * 最新建议
                     */
                    ActivityNavigator.startOperationSuggest(selfContext, consultingId, productId, versionsID, workRoomID);
                    break;
                case R.id.text_alternative_pool:
                    /**
                     * 备选池
                     */
                    ActivityNavigator.startInvestmentServiceAlternativePool(selfContext, productId, consultingId);
                    break;
                case R.id.activity_invest_chat:
                    toActivityGroupChat(0);
                    break;
                case R.id.activity_invest_gegu:
                    toActivityGroupChat(103);
                    break;
                case R.id.activity_invest_chicang:
                    toActivityGroupChat(102);
                    break;
                case R.id.activity_invest_entrust:
                    toActivityInvestmentFigure(4);
                    break;
                case R.id.activity_invest_ommunicate:
                    toActivityInvestmentFigure(1);
                    break;
                case R.id.activity_invest_call:
                    toTelephoneConsultation();
                    break;
                case R.id.invest_service_classroom:
                    // Classroom and live-room headers only switch tabs when sustomerRiskType is 1
                    // or more. The default of -1 means there is no risk evaluation.
                    if (sustomerRiskType >= 1) {
                        ((ActivityInvestManager) selfContext).toTab("service", 2);
                    }
                    break;
                case R.id.invest_live_roomll:
                    if (sustomerRiskType >= 1) {
                        ((ActivityInvestManager) selfContext).toTab("service", 1);
                    }
                    break;
                case R.id.servicebase_operatestrategy:
                    /**
                     * 投顾策略
                     */
                    ActivityInvestManager manager = (ActivityInvestManager) selfContext;
                    manager.toTab("research", 0);
                    break;
                case R.id.servicebase_consultingreference:
                    /**
                     * 投顾年鉴
                     */
                    if (versionsID <= 0) {
                        LogUtil.log(TAG, "");
                    }
                    ActivityInvestManager manager1 = (ActivityInvestManager) selfContext;
                    manager1.toTab("research", 1);

                    break;
                case R.id.fragment_open_kefu_ll:
                    /**
                     * 客服
                     */
                    showTelpop(0);
                    break;
                case R.id.fragment_open_tousu_ll:
                    /**
                     * 投诉
                     */
                    if (!TextUtils.isEmpty(complain_phone)) {
                        showTelpop(1);
                    }
                    break;
                case R.id.fragment_open_jiandu_ll:
                    /**
                     * 监督
                     */
                    showTelpop(2);
                    break;
                case R.id.fragment_invest_stock_pool_entrance:
                    /**
                     * 持仓入口
                     */
                    ActivityInvestManager manager2 = (ActivityInvestManager) selfContext;
                    manager2.toTab("stock", 0);
                    break;
                case R.id.fragment_invest_suggest_entrance:
                    /**
                     * 建议入口
                     */
                    ActivityInvestManager manager3 = (ActivityInvestManager) selfContext;
                    manager3.toTab("stock", 1);
                    break;
            }
        }
    };
    /**
     * 跳转到电话咨询
     */
    private void toTelephoneConsultation() {
        TextPromptPop textPop = new TextPromptPop(selfContext, telPhoto + "",
                "服务时间：9:00-18:00(工作日)", "");
        textPop.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String photo = telPhoto.replace("-", "");
                ActivityNavigator.callPhone(selfContext, photo);
            }
        });
        textPop.show();
    }

    /**
     * 跳投顾群
     */
    public void toActivityGroupChat(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("versionId", paramsDao.getVersionsID());
        ActivityLauncher.launchWithIdAndBundle(selfContext, consultingId,
                paramsDao.getServiceName(), paramsDao.getServiceIcon(),
                paramsDao.getServiceid(), type, bundle);
        Map<String, Object> parmas = new HashMap<>(1);
        switch (type) {
            case 0:
                parmas.put("consultid", consultingId);
                parmas.put("workroomid", workRoomID);
                parmas.put("action", "click_touservice_chatdetail_workroom");
                break;
            case 102:
                parmas.put("action", "click_touservice_chatdetail_holdcheck");
                break;
        }
        buriedPointProxy.onEvent(selfContext, parmas);
    }

    /**
     * 投顾行情
     */
    public void toActivityInvestmentFigure(int type) {
        ActivityNavigator.startInvestmentFigure(selfContext, type);
    }

    /**
     * 筛选出首席分析师的位置，方便后面进行跳转
     *
     * @return 位置，列表为空时返回999
     */
    private int FilterTeacher() {
        if (assistantList.size() != 0) {
            int position = 0;
            for (int i = 0; i < assistantList.size(); i++) {
                if (assistantList.get(i).getPrestype() == 1) {
                    position = i;
                    break;
                }
            }
            return position;
        } else {
            return 999;
        }

    }

    /**
     * Picks the number by type: 0 for the service number, 1 for the stored complaint number, and 2
     * for hotTel, which is logged with the same hot-number action as type 0. It then dials the
     * number with dashes removed and records the analytics event.
     */
    private void showTelpop(int type) {
        Map<String, Object> parmas = new HashMap<>(3);
        switch (type) {
            case 0:
                strFirst = telPhoto;
                parmas.put("action", "click_touservice_hot_number");
                break;
            case 1:
                strFirst = complain_phone;
                parmas.put("action", "click_touservice_complain_number");
                break;
            case 2:
                strFirst = hotTel;
                parmas.put("action", "click_touservice_hot_number");
                break;
        }
        String photo = strFirst.replace("-", "");
        ActivityNavigator.callPhone(selfContext, photo);
        buriedPointProxy.onEvent(selfContext, parmas);
    }

    /**
     * 点击持仓的方法
     */
    public void toStockPool() {
        if (versionsID <= 0) {
            LogUtil.log(TAG, "");
        }
        if (workRoomID != 0) {
            ActivityNavigator.startInvesStockPoolBaseWithRoom(selfContext, consultingId, productId, versionsID, workRoomID);
        }

    }

    /**
     * Registers the ESB reply handlers and the request-error retry once per view creation, before
     * initReq sends anything, so early replies find a handler. It also sends the team-list HTTP
     * request, which is why that list is not refreshed by a pull.
     */
    private void initRep() {
        /**
         * 收益图表
         */
        replyStockPoolTotalAssets();// 总资产
        /**
         * 收益图表结束
         */
        InConsultingTeacherAssistantListResp();
        /**
         * 咨询动态
         */
        repInestmentServiceDynamicList();
        /**
         * 内参列表
         */
        replyIvestmentConsultingViewList();
        /**
         * 资产配置列表
         */
        replyStockPool();
        /**
         * 请求出错后重新请求
         */
        sbuMsgAgain();
    }

    /**
     * Runs at creation and on every pull-to-refresh. The motto request always goes out. Without a
     * risk evaluation (sustomerRiskType -1), the earnings, report types, live rooms, lessons and
     * report list are all skipped, and the report list is also skipped for the experience version.
     */
    private void initReq() {
        /**
         * 获取投顾格言
         */
        reqInvestGeyan();
        // 没有风险测评结果时不继续请求
        if (sustomerRiskType != -1) {
            // 收益图表
            FileUtil.getEarnings(selfContext, consultingId, productId,
                    sustomerRiskType, new GetEarningsCallback());
            setRightTxt(sustomerRiskType);
            SelectReportTypeList();

            /**
             * 直播间列表
             */
            reqSubmitLiveList();

            /**
             * 课程列表
             */
            getTeachData();
            if (versionsID != ServiceVersion.EXPERIENCE_VERSION.getVersionId()) {
                reqIvestmentConsultingViewList();
            }
        }
    }

    /**
     * 投顾格言
     */
    private void reqInvestGeyan() {
        ConsultApi.fetchAll(new ResponseCallback<InvestGeyanDao>() {
            @Override
            public void onResoponse(InvestGeyanDao dao) {
                if (dao != null) {
                    if (dao.getRet() != 200) {
                        LogUtil.showToast(selfContext, "");
                    }
                    List<InvestGeyanDao.DataBean.InvestGeyanBean> list = dao.getData().getInfo();
                    if (list.size() > 0) {
                        geyan.setText(list.get(0).getContent());
                        geyanAuthor.setText(list.get(0).getName());
                        geyan_part_line.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 课堂列表
     */
    private void reqInvestServiceClassRoomList() {
        ConsultApi.listRiskRecords(userId, productId, sustomerRiskType, classroomIndex, classroomCount, 0, new ResponseCallback<InvestClassRoomDao>() {
            @Override
            public void onResoponse(InvestClassRoomDao dao) {
                if (dao != null) {
                    if (dao.getRet() != 200) {
                        LogUtil.showToast(selfContext, "");
                    }
                    List<InvestClassRoomDao.DataBean.InvestClassRoomBean> list = dao.getData().getInfo();
                    if (list.size() > 0) {
                        class_room_ll.setVisibility(View.VISIBLE);
                        linear_servicebase_class_room_all.setVisibility(View.VISIBLE);
                        classroomList.clear();
                        classroomList.addAll(list);
                        setCalssRoomData();
                    } else {
                        // 没有课堂
                        class_room_ll.setVisibility(View.GONE);
                        linear_servicebase_class_room_all.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 为课堂赋值
     */
    private void setCalssRoomData() {
        for (int i = 0; i < classroomList.size(); i++) {
            classroomlls[i].setVisibility(View.VISIBLE);
            ImageHelper.getInstance().displayInternal(selfContext, classroomList.get(i).getPic(), classroomIcons[i],
                    2, R.drawable.default_bg_img, R.drawable.default_bg_img);
            classroomTitles[i].setText(classroomList.get(i).getTitle());
            if (classroomList.size() == 3) {
                classroomlls[3].setVisibility(View.INVISIBLE);
            }
        }
    }

    /*持仓的接口请求与返回*/
    private void reqStockPool() {
        // This local userId is read fresh from the user helper rather than from the field. The
        // reply comes back asynchronously through the 20010 handler registered in replyStockPool.
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        InvestmentMessages.sendInvestRecord(selfContext, userId, productId, sustomerRiskType, 1, 0, 100, "");
    }

    private void replyStockPool() {
        // Handles the asset allocation reply. On an error flag it passes assetAllocationList
        // itself to updataAssetAllocationDao, which clears that same list first. The result is a
        // size of 0 and the single placeholder slice of 10.
        addMsgProcessor(ServiceType.SVC_INVESTMENT, 20010, new MessageReceiver() {

            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.log(TAG, "onReceive:20010");
                pull_view.onMyRefreshComplete();
                if (popWindowLoding != null) {
                    popWindowLoding.dismiss();
                }
                ResponseDao dao = ResponseParser3.parseStockPool(msg);
                boolean error = dao.isMsgErr();
                if (error) {
                    updataAssetAllocationDao(assetAllocationList);
                } else {
                    ArrayList<AssetAllocationDao> allOcationList = dao
                            .getAllOcationList();
                    updataAssetAllocationDao(allOcationList);
                    LogUtil.log(TAG, "" + allOcationList.size());

                }
            }
        });

    }

    /**
     * 收益图表
     */
    private void reqStockPoolTotalAssets() {
        // Sends the total-assets request only once GetEarningsCallback has set accountType. Until
        // then it just logs, which also applies to the retry in sbuMsgAgain.
        if (accountType == -1) {
            LogUtil.log(TAG, "accountType == -1返回了");
        } else {
            InvestmentMessages.sendInvestAccount(selfContext, consultingId,
                    productId, accountType);
        }
    }

    /**
     * On any request error reported for the investment service, it resends the stock pool request
     * and the total-assets request. The second is still skipped while accountType is -1.
     */
    public void sbuMsgAgain() {
        addRequestErrorProcessor(ServiceType.SVC_INVESTMENT,
                new RequestErrorListener() {
                    @Override
                    public void onRequestError(ServiceType serviceType) {
                        LogUtil.log(TAG, "");
                        reqStockPool();
                        reqStockPoolTotalAssets();
                    }
                });
    }

    /**
     * 收益图表逻辑
     */
    private void replyStockPoolTotalAssets() {
        // Registered through selfContext, unlike the other handlers, which use this fragment's
        // addMsgProcessor. An error reply shows the init-failure string with "20058" appended;
        // success passes the account to setAccountView.
        selfContext.addMsgProcessor(ServiceType.SVC_INVESTMENT, 20058,
                new MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "onReceive20058");
                        pull_view.onMyRefreshComplete();
                        if (popWindowLoding != null) {
                            popWindowLoding.dismiss();
                        }

                        ResponseDao dao = ResponseParser3.parseAccountDao(msg);
                        boolean error = dao.isMsgErr();
                        if (error) {
                            LogUtil.log(TAG, "onReceive20058异常，msg = " + dao.getErrorMessage());
                            LogUtil.showToast(selfContext, getString(R.string.init_data_fail) + "20058");
                        } else {
                            AccountDao accountDao = dao.getAccountDao();
                            setAccountView(accountDao);
                        }

                    }
                });
    }

    /**
     * The account ids are not top-level fields. They are parsed out of the account's extend JSON
     * string by JsonUtils.parseAccount, and a null account leaves accountId and accountIdSub
     * unchanged.
     */
    private void setAccountView(AccountDao accountDao) {
        if (accountDao != null) {
            String extend = accountDao.getExtend();
            AccountDao extendDao = JsonUtils.parseAccount(extend);
            accountId = extendDao.getAccountID();
            accountIdSub = extendDao.getAccountSubID();
            LogUtil.log(TAG, "accountDao.extend=" + extend);
        }
    }

    /**
     * 根据获取到的结果，设置界面需要进行的变化
     */
    public void setRightTxt(int type) {
        String right = "";
        String recommendtype = "-";
        switch (type) {
            case 1:
                right = "";
                recommendtype = "";
                break;
            case 2:
                right = "";
                recommendtype = "";
                break;
            case 5:
                right = "";
                recommendtype = "";
                break;
        }
        product_version.setText("为您匹配的产品为" + mInvestTypeName + recommendtype);
        tvEvaluationResult.setText(right);
    }

    /**
     * 设置里面那个textview的显示
     */
    private void setversionsIDView() {
        sendWebConfig();
        for (ServiceVersion version : ServiceVersion.values()) {
            if (version.getVersionId() == versionsID) {
                if (version == ServiceVersion.PROFESSION_VERSION
                        || version == ServiceVersion.EXPERIENCE_VERSION) {
                    neican_ll.setVisibility(View.GONE);
                    text_alternative_pool.setVisibility(View.GONE);
                    pool_partline.setVisibility(View.GONE);
                }
                if (version == ServiceVersion.TWO_TRENDS) {
                    product_version.setVisibility(View.GONE);
                    tv_evaluation_ll.setVisibility(View.GONE);
                }
                // 设置标题与阶段蒙板图片
                investment_service_title.setText(version.getDisplayName());
                mInvestTypeName = version.getDisplayName();
                topview.setBackgroundResource(version.getIconResId());
            }
        }
    }

    /**
     * 咨询团请求
     */
    private void ConsultingTeacherAssistantListReq() {
        SalesmanRequests.sendTeacherAssistantBinding(getEsbHelper(), 1,
                consultingId, 0);
    }

    /**
     * 咨询团接口的返回
     */
    private void InConsultingTeacherAssistantListResp() {
        ConsultApi.queryPrestige(AppCommonUtils.getLoginUserId(), consultingId, workRoomID, 0, productId, new BaseHttpCallback<List<ServiceTeamMembersDao>>() {
            @Override
            public void onResoponse(List<ServiceTeamMembersDao> list) {
                if (list != null && list.size() != 0) {
                    assistantList.clear();
                    assistanOtherList.clear();
                    assistanCurrentList.clear();
                    int recordCount = list.size();
                    if (recordCount > 0) {
                        for (int i = 0; i < recordCount; i++) {
                            ServiceTeamMembersDao element = list.get(i);
                            switch (element.getIfservice()) {
                                case 0:
                                    assistanOtherList.add(element);
                                    break;
                                case 1:
                                    assistanCurrentList.add(element);
                                    break;
                            }
                        }
                        assistantList.addAll(assistanCurrentList);
                        assistantList.addAll(assistanOtherList);
                        if (recordCount > 0) {
                            // The literals 0 and 8 passed here match View.VISIBLE and View.GONE.
                            setVisibility(linear_servicebase_peoplelist, 0);
                            consultingServiceMemsAdapter.setDataList(assistantList);
                            consultingServiceMemsAdapter.notifyDataSetChanged();
                        } else {
                            setVisibility(linear_servicebase_peoplelist, 8);
                        }
                        LogUtil.log(TAG, "" + recordCount);
                    }
                }
            }
        });
    }

    /**
     * 咨询动态信息接口
     */
    public void reqInestmentServiceDynamicList() {
        int userId = AppCommonUtils.getLoginUserId();
        String fromUserID = String.valueOf(consultingId);
        String toUserID = String.valueOf(productId);
        String ids = "";
        if (paramsDao.getIsLimit() == 0) {
            StringBuffer buffer = new StringBuffer();
            for (String s : typeMap.keySet()) {
                if (!selfContext.getResources().getString(R.string.invest_service_chicangzhuizong).equals(
                        typeMap.get(s))) {
                    buffer.append(s + "|");
                }
            }
            if (buffer.length() != 0) {
                ids = buffer.substring(0, buffer.length() - 1).toString();
            }
        }
        String params = JsonUtils.buildRiskRefJson(sustomerRiskType, ids);
        InfoRequests.sendReportRequestViaChannel(getEsbHelper(), fromUserID,
                userId, toUserID, "1", "", "", 0, 2, params);
    }

    /**
     * 咨询动态接口的返回
     */
    private void repInestmentServiceDynamicList() {
        // An error flag leaves the feed as it was. A null or empty list hides the section.
        // Otherwise dataList is replaced in place, because the adapter keeps that same list.
        addMsgProcessor(ServiceType.SVC_INFORMATION, 40006,
                new MessageReceiver() {

                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "onReceive40006");
                        pull_view.onMyRefreshComplete();
                        if (popWindowLoding != null) {
                            popWindowLoding.dismiss();
                        }

                        ConsultDynamicListDao response = InfomationResponseParser
                                .parseConsultDynamicList(msg);
                        boolean error = response.isMsgErr();
                        if (!error) {
                            List<ConsultDynamicListDao.ConsultDynamic> list = response.getConsultDynamicList();
                            if (list == null || list.size() == 0) {
                                linear_dynamic.setVisibility(View.GONE);
                            } else {
                                linear_dynamic.setVisibility(View.VISIBLE);
                                dataList.clear();
                                dataList.addAll(list);
                                dynamicAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * 资产配置
     * <p>
     * 初始化控件
     */
    public void initStockView() {

        layout_stock_allocation = (LinearLayout) view
                .findViewById(R.id.layout_stock_allocation);
        layout_stock_allocation_left = (LinearLayout) view
                .findViewById(R.id.layout_stock_allocation_left);
        layout_stock_allocation_left_text = (LinearLayout) view.findViewById(R.id.layout_stock_allocation_left_text);
        list_view_stock_allocation = (MyListView) view
                .findViewById(R.id.list_view_stock_allocation);
        list_view_stock_allocation.setFocusable(false);
        stockAllocationAdapter = new StockAllocationAdapter();
        list_view_stock_allocation.setAdapter(stockAllocationAdapter);
    }

    /**
     * 更新资产配置数据
     *
     * @param allOcationList
     */
    private void updataAssetAllocationDao(
            ArrayList<AssetAllocationDao> allOcationList) {
        assetAllocationList.clear();
        double total = 0;

        int size = allOcationList.size();
        if (size <= 0) {

            // Here total is still 0, so the single placeholder slice gets a proportion of 10.
            AssetAllocationDao AssetAllocationDao = new AssetAllocationDao();
            AssetAllocationDao.setAssetName("");
            AssetAllocationDao.setProportion(10 - total);
            assetAllocationList.add(AssetAllocationDao);
            notifyDataStockAllocation();
            setDrawStockAllocationViewData();
        } else {
            // At most six rows can result: four kept entries, one combined slice and one filler.
            // That stays within the adapter's seven-row cap and the seven color indices.
            if (size > 4) {
                double other = 0;
                for (int i = 0; i < 4; i++) {
                    AssetAllocationDao AssetAllocationDao = allOcationList
                            .get(i);
                    total += AssetAllocationDao.getProportion();
                    assetAllocationList.add(AssetAllocationDao);
                }
                for (int i = 4; i < size; i++) {
                    AssetAllocationDao AssetAllocationDao = allOcationList
                            .get(i);
                    other += AssetAllocationDao.getProportion();
                    total += AssetAllocationDao.getProportion();
                }
                AssetAllocationDao AssetAllocationDao = new AssetAllocationDao();
                AssetAllocationDao.setProportion(other);
                AssetAllocationDao.setAssetName("");
                assetAllocationList.add(AssetAllocationDao);
            } else {
                for (int i = 0; i < size; i++) {
                    AssetAllocationDao AssetAllocationDao = allOcationList
                            .get(i);
                    total += AssetAllocationDao.getProportion();
                    assetAllocationList.add(AssetAllocationDao);
                }

            }

            if (total < 10) {
                AssetAllocationDao AssetAllocationDao = new AssetAllocationDao();
                AssetAllocationDao.setAssetName("");
                AssetAllocationDao.setProportion(10 - total);
                assetAllocationList.add(AssetAllocationDao);
            }
            // 更新界面的数据变化
            notifyDataStockAllocation();
            setDrawStockAllocationViewData();
        }

    }

    /**
     * 各个资产配置
     */
    class StockAllocationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return assetAllocationList.size() <= 7 ? assetAllocationList.size() : 7;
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
            StockAllocationHolder holder = null;
            if (convertView == null) {

                convertView = ((LayoutInflater) selfContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(
                                R.layout.item_combinaton_detail_stock_allocation,
                                null);
                holder = new StockAllocationHolder();
                holder.tv_content = (TextView) convertView
                        .findViewById(R.id.tv_content);
                holder.tv_percent = (TextView) convertView
                        .findViewById(R.id.tv_percent);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (StockAllocationHolder) convertView.getTag();
            }
            AssetAllocationDao info = assetAllocationList.get(position);
            String name = info.getAssetName();

            holder.tv_content.setText(name);
            holder.tv_percent.setText(NumberFormatUtil.formatTwoDecimals(info
                    .getProportion()) + "");

            // The color index comes from the row position into StockAllocationView.STOCK_COLOR.
            // The cap in getCount keeps positions at 6 or below.
            if (position <= 6) {
                holder.image
                        .setImageResource(StockAllocationView.STOCK_COLOR[position]);
            }
            return convertView;
        }
    }

    /**
     * View holder stored as the row's tag, so recycled rows skip the findViewById calls.
     */
    public final class StockAllocationHolder {
        TextView tv_percent;
        TextView tv_content;
        ImageView image;
    }

    /**
     * 各个资产配置数据改变
     */
    public void notifyDataStockAllocation() {
        if (stockAllocationAdapter == null) {
            stockAllocationAdapter = new StockAllocationAdapter();
            list_view_stock_allocation.setAdapter(stockAllocationAdapter);
        }
        stockAllocationAdapter.notifyDataSetChanged();
    }


    /**
     * This fragment is passed to ImageLoader as its FinishCallback in getResult. This method
     * refreshes the team and feed adapters so that newly loaded content is redrawn.
     */
    @Override
    public void onFinish(Object data) {
        LogUtil.log(TAG, "onFinish:加载完成的回调页面");
        consultingServiceMemsAdapter.notifyDataSetChanged();
        dynamicAdapter.notifyDataSetChanged();
    }


    /**
     * 图表的设置
     */
    public void setDrawStockAllocationViewData() {
        CapitalChartDao data = getViewData(layout_stock_allocation_left);
        data.setAssetAllocationList(assetAllocationList);
        stockAllocationView = new StockAllocationView(selfContext);
        stockAllocationView.setChartData(data, 2);
        layout_stock_allocation_left.removeAllViews();
        layout_stock_allocation_left.addView(stockAllocationView);
        layout_stock_allocation_left_text.setAnimation(AnimationUtils2.fade(1, 0, 500));
        layout_stock_allocation_left.setAnimation(AnimationUtils2.fade(0, 1, 500));
    }

    /**
     * 初始化的图标大小
     */
    public void setDrawStockAllocationViewDataText() {
        assetAllocationList.clear();

        AssetAllocationDao AssetAllocationDao = new AssetAllocationDao();
        AssetAllocationDao.setAssetName("");
        AssetAllocationDao.setProportion(10);
        assetAllocationList.add(AssetAllocationDao);
        // 更新界面的数据变化
        notifyDataStockAllocation();
        CapitalChartDao data = getViewData(layout_stock_allocation_left_text);
        data.setAssetAllocationList(assetAllocationList);
        stockAllocationView = new StockAllocationView(selfContext);
        stockAllocationView.setChartData(data, 2);
        layout_stock_allocation_left_text.removeAllViews();
        layout_stock_allocation_left_text.addView(stockAllocationView);
    }

    /**
     * Returns the CapitalChartDao at once. Its width and height are filled only on the target's
     * next global layout pass, which also removes the listener. The isFirst flag keeps any repeat
     * callback from overwriting the size, so code reading the size before that pass sees unset
     * values.
     */
    public CapitalChartDao getViewData(View target) {
        final CapitalChartDao data = new CapitalChartDao();
        final View temp = target;
        target.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    boolean isFirst = true;

                    @Override
                    public void onGlobalLayout() {
                        if (isFirst) {
                            isFirst = false;
                            temp.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            int tempH = temp.getMeasuredHeight();
                            int tempW = temp.getMeasuredWidth();
                            data.setWidth(tempW);
                            data.setHeight(tempH);
                        }
                    }
                });

        return data;
    }

    /**
     * Requests the report list filtered by a JSON built from the risk type. The reply arrives
     * through the 20004 handler.
     */
    private void reqIvestmentConsultingViewList() {
        String json = JsonUtils.buildRiskTypeJson(sustomerRiskType);
        InvestmentMessages.sendInvestOrder(getEsbHelper(), consultingId, 2,
                productId, 100001, 0, 3, 0, json);
    }

    /**
     * Handles the report list reply. An error or an empty list hides the list and shows the
     * no-data frame. Otherwise dayslist is replaced and the slots are rebound. The reply must
     * carry at most three entries, since nityfiBottom fills one of three slots per entry.
     */
    private void replyIvestmentConsultingViewList() {
        addMsgProcessor(ServiceType.SVC_INVESTMENT, 20004,
                new MessageReceiver() {

                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "onReceive 20004");
                        pull_view.onMyRefreshComplete();
                        if (popWindowLoding != null) {
                            popWindowLoding.dismiss();
                        }

                        ResponseDao dao = ResponseParser3.parseInitMessageList(msg);
                        boolean error = dao.isMsgErr();
                        if (error) {
                            neican_ll.setVisibility(View.GONE);
                            neican_nodata.setVisibility(View.VISIBLE);
                        } else {
                            ArrayList<InvesInitMessageDao> dayslist1 = dao.getInvesInitMessageDaos();
                            int size = dayslist1.size();
                            dayslist.clear();
                            dayslist.addAll(dayslist1);
                            if (size == 0) {
                                neican_ll.setVisibility(View.GONE);
                                neican_nodata.setVisibility(View.VISIBLE);
                            } else {
                                if (size > 0) {
                                    neican_ll.setVisibility(View.VISIBLE);
                                    neican_nodata.setVisibility(View.GONE);
                                    nityfiBottom();
                                }
                            }


                        }
                    }
                });

    }


    /**
     * Queries live rooms with this fragment as host and a view-state JSON built from productId and
     * the risk type. A non-empty result replaces mLiveRoomDaoList and shows the list, an empty one
     * hides it, and a failure only logs.
     */
    private void reqSubmitLiveList() {
        String json = JsonUtils.buildViewStateJson(1, 2, productId, sustomerRiskType);
        LiveRoomRequests.queryLiveRoomsWithHostHandler(this, 100001, 1, 100001, 1, 0, 0, 0, 1, 1, new ResponseListener<QueryLiveRoomList>() {
            @Override
            public void onResponseSuccess(QueryLiveRoomList listDao) {
                if (listDao.getBroadCastListRooms().size() > 0) {
                    live_room_listview.setVisibility(View.VISIBLE);
                    service_live_ll.setVisibility(View.VISIBLE);
                    mLiveRoomDaoList.clear();
                    mLiveRoomDaoList.addAll(listDao.getBroadCastListRooms());
                    mLivingListAdapter.notifyDataSetChanged();
                } else {
                    live_room_listview.setVisibility(View.GONE);
                    service_live_ll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponseFail(String errorInfo) {
                LogUtil.log(TAG, errorInfo);
            }
        }, json);
    }

    /**
     * 日报的五个icon
     */
    public int[] imageResArraysNew = new int[]{R.drawable.report_day_1,
            R.drawable.report_day_2, R.drawable.report_day_3,
            R.drawable.report_day_4, R.drawable.report_day_5};

    /**
     * 设置图片
     */
    private void nityfiBottom() {
        for (int i = 0; i < dayslist.size(); i++) {
            InvesInitMessageDao message = dayslist.get(i);
            neicanlls[i].setVisibility(View.VISIBLE);
            neicanTitles[i].setText(dayslist.get(i).getViewTitle());
            neicanTimes[i].setText(DateTimeUtils.toDashMonthDayOnly(dayslist.get(i).getPublishTime()));
            switch (message.getType()) {
                case 1:
                    Random random = new Random();
                    int number = random.nextInt(100) % 5;
                    neicanIcons[i].setImageResource(imageResArraysNew[number > imageResArraysNew.length ? imageResArraysNew.length - 1 : number]);
                    break;
                case 2:
                    neicanIcons[i].setImageResource(R.drawable.report_w_1);
                    break;
                case 3:
                    neicanIcons[i].setImageResource(R.drawable.report_m_1);
                    break;
                case 4:
                case 5:
                case 6:
                    neicanIcons[i].setImageResource(R.drawable.report_project);
                    break;
            }
        }
    }

    /**
     * 跳转到网页
     */
    public void toActivityWeb(String url) {
        PublicPlamDao web = new PublicPlamDao();
        web.setUrl(url);
        web.setType(6);
        // type为6时携带参数
        web.setInvestMark(1);
        ActivityNavigator.startWeb(selfContext, web);
    }

    /**
     * Requests the contactInformation config field. On ret 200 it shows the help phone with a dial
     * dialog, stores complain_phone for the complaint row, and reveals the stock identity text. A
     * non-200 reply or a network failure clears the complaint text and gives it an OnPhotoClick
     * with an empty number, which ignores clicks.
     */
    private void sendWebConfig() {
        HashMap<String, String> params = new HashMap<>();
        params.put("field", "contactInformation");

        ApiRequests.getAppConfig(selfContext, params, new VolleyCallback<InvestmentInfo>() {
            @Override
            public void onSuccess(InvestmentInfo response) {
                if (response.getRet() == 200) {
                    InvestmentInfo.InvestmentDateDao.InvestmentInfoDao.ContactInformationDao contactInformation = response
                            .getData().getInfo().getContactInformation();
                    String consult_phone = contactInformation.getConsult_phone();
                    String help_phone = contactInformation.getHelp_phone();
                    complain_phone = contactInformation.getComplain_phone();
                    String work_adress = contactInformation.getWork_adress();
                    String stock_identify = contactInformation.getStock_identify();

                    if (!AppCommonUtils.isEmptyString(help_phone)) {
                        servicebase_help_phone.setText(help_phone + "");
                        servicebase_help_phone
                                .setOnClickListener(new OnPhotoClick(help_phone));
                    }

                    if (!AppCommonUtils.isEmptyString(complain_phone)) {
                    }

                    if (!AppCommonUtils.isEmptyString(stock_identify)) {
                        servicebase_stock_identify.setVisibility(View.VISIBLE);
                        servicebase_stock_identify.setText(stock_identify + "");
                    }

                } else {
                    servicebase_complain_phone.setText("");
                    servicebase_complain_phone.setOnClickListener(new OnPhotoClick(""
                            ,""));
                }
            }

            @Override
            public void onFaild(VolleyError volleyError) {
                servicebase_complain_phone.setText("");
                servicebase_complain_phone.setOnClickListener(new OnPhotoClick(""
                        , ""));
            }
        });
    }

    /**
     * Click handler for a phone number. It shows a confirmation popup with the number and an
     * optional title, then dials the number with dashes removed. An empty number makes the click
     * do nothing.
     */
    class OnPhotoClick implements View.OnClickListener {
        private String photo = "";
        private String title = "";

        public OnPhotoClick(String photo) {
            this.photo = photo;
        }

        public OnPhotoClick(String photo, String title) {
            this.photo = photo;
            this.title = title;
        }

        @Override
        public void onClick(View v) {
            if (!AppCommonUtils.isEmptyString(photo)) {
                PhoneNumberPop phonePop = new PhoneNumberPop(selfContext, photo, title);
                phonePop.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String photo1 = photo.replace("-", "");
                        ActivityNavigator.callPhone(selfContext, photo1);
                    }
                });
                phonePop.show();
            }
        }
    }

    /**
     * Receives the earnings info from FileUtil.getEarnings. The account type strings are parsed to
     * ints, then the total-assets and stock pool requests are sent. A cast or number-format
     * failure is only logged. If accounttype parses but accountsubtype does not, accountType is
     * already updated but neither request is sent.
     */
    class GetEarningsCallback implements FinishCallback {
        @Override
        public void onFinish(Object data) {
            LogUtil.log(TAG, "GetEarningsCallback回调 = " + data);
            if (data != null) {
                try {
                    EarningsDao.DataBean.InfoBean info = (EarningsDao.DataBean.InfoBean) data;
                    accountType = Integer.valueOf(info.getAccounttype());
                    accountsubType = Integer.valueOf(info.getAccountsubtype());
                    LogUtil.log(TAG, "GetEarningsCallback回调，accountType = " + accountType + ",accountsubType = " + accountsubType);
                    reqStockPoolTotalAssets();
                    reqStockPool();
                } catch (Exception e) {
                    LogUtil.log(TAG, "Exception emsg:" + e.getMessage());
                }

            }
        }
    }

    /**
     * 查询报告类型，完成后请求咨询动态
     */
    private void SelectReportTypeList() {
        RiskRoomRequest.submitRiskFile(paramsDao.getProductid(), paramsDao.getSustomerRiskType(), 1,
                AppCommonUtils.getLoginUserId(), paramsDao.getServiceid(),
                new ResponseCallback<ReportTypeResultDao>() {
                    @Override
                    public void onResoponse(ReportTypeResultDao dao) {
                        if (dao != null && dao.getRet() == 200 && dao.getData() != null
                                && dao.getData().getCode() == 0 && dao.getData().getInfo() != null) {
                            List<ReportTypeResultDao.DataBean.InfoBean> list = dao.getData().getInfo();
                            typeMap.clear();
                            for (ReportTypeResultDao.DataBean.InfoBean bean : list) {
                                if (bean != null) {
                                    typeMap.put(bean.getOldID(), bean.getTypeName());
                                }
                            }
                            reqInestmentServiceDynamicList();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 导师课
     */
    public void getTeachData() {
        LessonApi.listLessons(0, 0, 10001, App.getApp().getUserHelper().getUserInfoDao().getUserId(), 1, 1, 1, 3, 10001, versionsID, new ResponseCallback<TeachListDao>() {
            @Override
            public void onResoponse(TeachListDao dao) {
                if (dao != null && dao.getRet() == 200 && dao.getData() != null && dao.getData().getInfo() != null) {
                    int size = dao.getData().getInfo().size();
                    if (size == 0) {
                        zunxiang_ll.setVisibility(View.GONE);
                    } else {
                        if (size > 0) {
                            zunxiang_ll.setVisibility(View.VISIBLE);
                            ImageHelper.getInstance().displayWithType(selfContext, dao.getData().getInfo().get(0).getPic(), teach_course_icon_one, 2);
                            teach_course_title_one.setText(dao.getData().getInfo().get(0).getLessonsName());
                            lessonsIDOne = dao.getData().getInfo().get(0).getLessonsID();
                            tv_teach_course_count_one.setText(dao.getData().getInfo().get(0).getOnsaleTime());
                        }
                        if (size > 1) {
                            ImageHelper.getInstance().displayWithType(selfContext, dao.getData().getInfo().get(1).getPic(), teach_course_icon_two, 2);
                            teach_course_title_two.setText(dao.getData().getInfo().get(1).getLessonsName());
                            lessonsIDTwo = dao.getData().getInfo().get(1).getLessonsID();
                            tv_teach_course_count_two.setText(dao.getData().getInfo().get(1).getOnsaleTime());
                        } else {
                            teach_course_ll_two.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    zunxiang_ll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                zunxiang_ll.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (itleAdapter != null) {
            itleAdapter.onResume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 重新显示时恢复状态栏样式
            StatusBarUtils.resetStatusBarStyle(selfContext);
        }
    }

    /**
     * Tab descriptor for the home tab. It keeps the params so that the fragment can be created the
     * first time the tab is selected.
     */
    public static class TabFactory implements ActivityInvestManager.TabInterface {
        private InvestParamsDao investParamsDao;

        public TabFactory(InvestParamsDao investParamsDao) {
            this.investParamsDao = investParamsDao;
        }

        @Override
        public String getTabItemName() {
            return TAB_ITEM_NAME;
        }

        @Override
        public void setFragmentIndex(int index) {

        }

        @Override
        public int getTabItemTitleResId() {
            return R.string.invest_title_mainpage;
        }

        @Override
        public int getTabItemIconResId() {
            return R.drawable.selector_invest_tab_home;
        }

        /**
         * The exists flag decides the transaction. When true, it adds a new instance under
         * TAB_ITEM_NAME into real_tab_content if none is found, or shows the existing one. When
         * false, it hides the existing instance if there is one.
         */
        @Override
        public void tabItemActivity(FragmentActivity activity,
                                    FragmentTransaction transaction, boolean exists) {
            Fragment tabHome = activity
                    .getSupportFragmentManager()
                    .findFragmentByTag(TAB_ITEM_NAME);

            if (!exists) {
                if (tabHome != null) {
                    transaction.hide(tabHome);
                }
            } else {
                if (tabHome == null) {
                    transaction.add(R.id.real_tab_content,
                            FragmentInvestService.newInstance(investParamsDao),
                            TAB_ITEM_NAME);
                } else {
                    transaction.show(tabHome);
                }
            }
        }

    }

}

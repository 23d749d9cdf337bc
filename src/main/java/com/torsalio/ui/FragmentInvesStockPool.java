/*
 * Builds the stock-pool page of an investment service from a serialized InvestParamsDao and fills
 * it through a chain of message replies and one HTTP call. onCreateView registers every reply
 * processor and then sends the service search; its 20042 reply yields the customer risk type,
 * which starts the three pool requests, earnings lookup, rebalancing list and yield-rate request.
 * The three 20010 pool replies are counted in poolDataMark, and only the third starts the strategy
 * and news/report requests, all keyed on the pooled stock codes. Yield-rate replies lead to K-line
 * and snapshot requests that feed ProfitLineChart. A pull-down refresh resets the counter and
 * re-runs the chain.
 */
package com.torsalio.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.torsalio.adapter.InfomationAdapter;
import com.torsalio.adapter.NewsContentAdapter;
import com.torsalio.adapter.ShiftRegisterAdapter;
import com.torsalio.adapter.invest2.ConsultDynamicAdapter;
import com.torsalio.adapter.invest2.StrategyDynamicAdapter;
import com.torsalio.api.ConsultApi;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.AccountDao;
import com.torsalio.dao.CapitalChartDao;
import com.torsalio.dao.CombinationDao.AssetAllocationDao;
import com.torsalio.dao.CombinationDao.YieldRateListDao;
import com.torsalio.dao.InvestParamsDao;
import com.torsalio.dao.InvestmentDao.InvesServiceOperationList;
import com.torsalio.dao.InvestmentDao.InvesStockPoolDao;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.InvestmentDao.ShowConsultEarnStateDao;
import com.torsalio.dao.NewsContentListDao.NewsContentInfo;
import com.torsalio.dao.NewsContentListDao.NewsContentResult;
import com.torsalio.dao.NowSnapshotDao;
import com.torsalio.dao.investmentproduct.ConsultDynamicListDao;
import com.torsalio.dao.quoteDao.InfomationListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.response.Score.EarningsDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.enums.ServiceVersion;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.request.HistoryDataRequest;
import com.torsalio.request.InfoRequests;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.SnapshotRequests;
import com.torsalio.response.InfomationResponseParser;
import com.torsalio.response.KLineResponseParser;
import com.torsalio.response.MessageParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AnimationUtils2;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.SignUtils;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.MyScrollView;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.ProfitLineChart;
import com.torsalio.widget.StockAllocationView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投服----股票池标准版本
 */
public class FragmentInvesStockPool extends BaseFragment implements FinishCallback {
    private static final String TAG = ActivityInvesStockPoolBase.class.getSimpleName();

    /**
     * Handler what-code; its case only calls initAllinfomation.
     */
    private static final int UPDATE = 1;
    /**
     * Handler what-code sent by pull-to-refresh; handleMessage resets poolDataMark and re-sends
     * the request chain.
     */
    private static final int DOWNLODE = 2;

    /**
     * Root inflated in onCreateView; every findViewById in this fragment searches it, so it must
     * be set before initView and initStockView run.
     */
    private View view;
    private BaseActivity selfContext;
    private int screenW;
    private LayoutInflater inflater;
    private TextView accumulated_income,accumulated_income_sub, stockpoolbase_positions, stockpoolbase_holdnum, stockpoolbase_operapositionstimes;//累计收益、持有仓位
    private LinearLayout stockpool_listview,linear_stockpoolbase_bottom;//持仓列表
    private LinearLayout stockpoolbase_beixuan;//备选池
    private LinearLayout stockpoolbase_history;// 历史持仓
    private FrameLayout chicang_nodata;
    private MyListView tiaocangListview;//调仓列表
    private LinearLayout stockpoolbase_celve,sub_title;//操作策略
    private RelativeLayout accumulated_income_rl;// 累计收益的布局
    private MyListView celveListview;//操作策略列表
    private LinearLayout stockpoolbase_yanbao;//研报
    private LinearLayout stockpoolbase_zixun;//资讯
    private LinearLayout layout_stock_allocation, layout_stock_allocation_left, layout_stock_allocation_left_text, layout_chart_content;
    private MyListView list_view_stock_allocation;//仓位配置list
    private StockAllocationAdapter stockAllocationAdapter;
    private StockAllocationView stockAllocationView;
    /**
     * Filled from InvestParamsDao.getServiceid in initResult and sent as the consulting id in
     * search, account, history and limit requests and in navigation extras.
     */
    private int consultingId;//咨询ID
    private int productId = -1;//产品ID
    /**
     * Starts at the value from the arguments, then the 20042 reply overwrites it; -1 makes
     * reqStockPool and reqOperationInfo send nothing, and the 20042 reply only starts its
     * follow-up requests when the value is not -1.
     */
    int sustomerRiskType = -1;//客户风险类型

    /**
     * Held stocks from the 20010 reply with sequence id 1; PoolAdapter rows and the holdings click
     * listener both read this list by position.
     */
    private List<InvesStockPoolDao> dataList = new ArrayList<InvesStockPoolDao>();//股票持仓
    private List<ConsultDynamicListDao.ConsultDynamic> celvedataList = new ArrayList<ConsultDynamicListDao.ConsultDynamic>();//操作策略
    /**
     * Owned by ShiftRegisterAdapter; the 200126 reply clears and refills this same instance, so
     * the adapter sees new rows after notifyDataSetChanged.
     */
    ArrayList<InvesServiceOperationList> tiaocanglists = new ArrayList<InvesServiceOperationList>();// 调仓业务推送
    /**
     * Legend and ring data in tenths (成) that together make 10; updataAssetAllocationDao and
     * setDrawStockAllocationViewDataText rebuild it in place, and both StockAllocationAdapter and
     * the ring chart read it.
     */
    ArrayList<AssetAllocationDao> assetAllocationList = new ArrayList<AssetAllocationDao>();// 仓位配置
    /**
     * Lower and upper yield bounds handed to ProfitLineChart.setData; they stay at -0.1 and 0.1
     * until a successful 200124 reply replaces them.
     */
    private float miniYieldRate = -0.1f;
    private float highYieldRate = 0.1f;
    /**
     * Account type and subtype stay -1 until GetEarningsCallback parses them; the account (20058)
     * and allocation (200122) requests are skipped while they are -1.
     */
    int accountType = -1;//账户类型
    int accountsubType = -1;//账户子类型
    private NewPullToRefreshView pull_view;
    private MyListView list_view_stockpool, yanbaoListview;
    private int bmpw;
    private float imageHeight;
    private MyScrollView scrollview;
    private PoolAdapter adapter;
    private ActivityInvesStockPoolBase.YanbAdpater yanbAdpater;
    private InfomationAdapter investInfomationOrReportAdapterForyanbao;
    private InfomationAdapter investInfomationOrReportAdapterForzixun;
    private NewsContentAdapter yanbaoAdapter;

    private ShiftRegisterAdapter shiftRegisterAdapter;
    private StrategyDynamicAdapter newOperateStrategyAdapter;
    private int accountId;
    private int accountIdSub;
    private ProfitLineChart profitLineChart;

    private int color_stock_link, color_red, color_stand_black;
    RotatingLoadingPopup popWindowLoding;
    private LinearLayout[] invest_new_lls;
    private TextView text_profitlinechart_all, text_profitlinechart_years, text_profitlinechart_three_month, text_profitlinechart_month;
    private TextView[] new_times, new_titles, new_descs, new_sourses;
    private ActivityInvesStockPoolBase.NewsAdpater newsAdpater;

    private LinearLayout invest_zixun_ll, linear_profitlinechart;
    private TextView tiaocangMore;

    private Gson gson;
    private int userId;
    private int versionsID;
    private int workRoomId;

    /**
     * InfoType values for requestData; the Retrofit callback compares against the same constants
     * to choose between the news slots and the research-report list.
     */
    private static final String NEWS = "news";
    private static final String RESEARCHREPORT = "researchreport";
    private ConsultDynamicAdapter dynamicAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores the parameters under the DAO's simple class name; initResult reads them back with the
     * same key, so both sides must keep it.
     */
    public static FragmentInvesStockPool newInstance(InvestParamsDao paramsDao) {
        FragmentInvesStockPool fragment = new FragmentInvesStockPool();
        Bundle bundle = new Bundle();
        bundle.putSerializable(InvestParamsDao.class.getSimpleName(), paramsDao);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Call order matters: initResult sets versionsID, which initView reads; initView finds the
        // list views that initData gives adapters; initRep registers reply processors before
        // initReq sends the first request, so the 20042 reply has a handler.
        view = inflater.inflate(R.layout.activity_stockpool_base, container, false);
        selfContext = (BaseActivity) getActivity();
        this.inflater = LayoutInflater.from(selfContext);
        // selfContext is assigned on the line above because initResult builds the ImageLoader and
        // loading popup with it.
        initResult();
        initActionBar();
        initView();
        initData();
        initListener();
        initRep();
        initReq();
        // Draws a full-cash placeholder ring before any allocation data arrives; the real ring
        // later replaces it with a fade.
        setDrawStockAllocationViewDataText();
        // Runs last because its callback changes the visibility of views found in initView.
        getConsultShowState();
        return view;
    }

    /**
     * Asks ConsultApi which blocks the user may see for this product and room and only sends the
     * request when workRoomId is not 0. The reply sets visibility only: isshow "1" shows the
     * accumulated-income block and the yield chart, and "0" or any other string hides both;
     * tradeShowState 1 shows the holdings list and holdShowState 1 shows the history-position
     * entry, any other value hides them. A null reply or an empty info list leaves every view as
     * it was.
     */
    private void getConsultShowState() {
        //获取产品展示权限
        if (workRoomId != 0) {
            Map<String, String> map = new HashMap<>();
            map.put("userid", String.valueOf(AppCommonUtils.getLoginUserId()));
            map.put("productid", String.valueOf(productId));
            map.put("roomid", String.valueOf(workRoomId));
            ConsultApi.getConsultShowState(selfContext, map, new ConsultApi.ConsultCallback<ShowConsultEarnStateDao>() {
                @Override
                public void callBack(ShowConsultEarnStateDao showConsultEarnStateDao) {
                    if (showConsultEarnStateDao != null) {
                        if (showConsultEarnStateDao.getData().getInfo() == null || showConsultEarnStateDao.getData().getInfo().isEmpty()) {
                            return;
                        }
                        // Reads only the first info entry, and expects data and info to be present.
                        String isshow = showConsultEarnStateDao.getData().getInfo().get(0).getIsshow();
                        int holdShowState = showConsultEarnStateDao.getData().getInfo().get(0).getHoldShowState(); //持仓历史权限
                        int tradeShowState = showConsultEarnStateDao.getData().getInfo().get(0).getTradeShowState(); //交易权限
                        switch (isshow) {
                            case "0":
                                accumulated_income_rl.setVisibility(View.GONE);
                                linear_profitlinechart.setVisibility(View.GONE);
                                break;
                            case "1":
                                accumulated_income_rl.setVisibility(View.VISIBLE);
                                linear_profitlinechart.setVisibility(View.VISIBLE);
                                break;
                            default:
                                accumulated_income_rl.setVisibility(View.GONE);
                                linear_profitlinechart.setVisibility(View.GONE);
                                break;
                        }
                        if (tradeShowState == 1) {
                            stockpool_listview.setVisibility(View.VISIBLE);

                        } else {
                            stockpool_listview.setVisibility(View.GONE);
                        }
                        if (holdShowState == 1) {
                            stockpoolbase_history.setVisibility(View.VISIBLE);
                        } else {
                            stockpoolbase_history.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Copies the launch parameters into fields, then prepares shared helpers: the image loader,
     * three text colours used by the chart-range tabs, and the rotating popup that each reply
     * handler dismisses.
     */
    private void initResult() {
        InvestParamsDao investParamsDao = (InvestParamsDao) getArguments().getSerializable(InvestParamsDao.class.getSimpleName());
        consultingId = investParamsDao.getServiceid();
        productId = investParamsDao.getProductid();
        sustomerRiskType = investParamsDao.getSustomerRiskType();
        versionsID = investParamsDao.getVersionsID();
        workRoomId = investParamsDao.getWorkRoomID();
        LogUtil.log(TAG, "当前私信ID：" + consultingId + "  productId:" + productId + "versionsID:" + versionsID + ",workRoomId = " + workRoomId);
        picassoUtil = new ImageLoader(selfContext, this);
        color_stock_link = getResources().getColor(R.color.color_ff000);
        color_red = getResources().getColor(R.color.red);
        color_stand_black = getResources().getColor(R.color.standard_black);
        popWindowLoding = new RotatingLoadingPopup(selfContext);
    }

    private void initActionBar() {
        view.findViewById(R.id.layout_title_bar).setVisibility(View.GONE); // the stock tab's own bar (股票池/操作建议) stands above
    }

    private void initView() {
        chicang_nodata = (FrameLayout) view.findViewById(R.id.chicang_nodata);
        sub_title = (LinearLayout) view.findViewById(R.id.list_view_stockpool_sub_title);
        accumulated_income = (TextView) view.findViewById(R.id.invest_stock_pool_accumulated_income);
        accumulated_income_sub = (TextView) view.findViewById(R.id.invest_stock_pool_accumulated_income_sub);
        accumulated_income_rl = (RelativeLayout) view.findViewById(R.id.invest_stock_pool_accumulated_income_rl);
        tiaocangListview = (MyListView) view.findViewById(R.id.list_view_tiaocang);
        tiaocangMore = (TextView) view.findViewById(R.id.stock_pool_tiaocang_more);
        tiaocangListview.setFocusable(false);
        celveListview = (MyListView) view.findViewById(R.id.list_view_celve);
        stockpoolbase_celve = (LinearLayout) view.findViewById(R.id.stockpoolbase_celve);
        celveListview.setFocusable(false);
        yanbaoListview = (MyListView) view.findViewById(R.id.list_view_yanbao);
        stockpoolbase_yanbao = (LinearLayout) view.findViewById(R.id.stockpoolbase_yanbao);
        yanbaoListview.setFocusable(false);
        stockpoolbase_zixun = (LinearLayout) view.findViewById(R.id.stockpoolbase_zixun);
        stockpoolbase_positions = (TextView) view.findViewById(R.id.stockpoolbase_positions);
        stockpoolbase_holdnum = (TextView) view.findViewById(R.id.stockpoolbase_holdnum);
        stockpoolbase_operapositionstimes = (TextView) view.findViewById(R.id.stockpoolbase_operapositionstimes);
        pull_view = (NewPullToRefreshView) view.findViewById(R.id.pull_view);
        scrollview = (MyScrollView) view.findViewById(R.id.stockpool_scrollview);
        scrollview.setCanLoadMore(false);
        scrollview.setLoadMoreComplete();
        stockpool_listview = (LinearLayout) view.findViewById(R.id.linear_stockpool_listview);
        adapter = new PoolAdapter();
        list_view_stockpool = (MyListView) view.findViewById(R.id.list_view_stockpool);
        list_view_stockpool.setAdapter(adapter);
        list_view_stockpool.setFocusable(false);
        initStockView();
        stockpoolbase_beixuan = (LinearLayout) view.findViewById(R.id.stockpoolbase_beixuan);
        stockpoolbase_history = (LinearLayout) view.findViewById(R.id.stockpoolbase_history);
        // Versions are compared by ServiceVersion ids; PoolAdapter.getView repeats this check to
        // hide the holding-type icon for the same two versions.
        if (versionsID == ServiceVersion.PROFESSION_VERSION.getVersionId() || versionsID == ServiceVersion.TWO_TRENDS.getVersionId()) {
            stockpoolbase_beixuan.setVisibility(View.GONE);// 这两个版本隐藏备选池入口
        }
        text_profitlinechart_all = (TextView) view.findViewById(R.id.text_profitlinechart_all);
        text_profitlinechart_years = (TextView) view.findViewById(R.id.text_profitlinechart_years);
        text_profitlinechart_three_month = (TextView) view.findViewById(R.id.text_profitlinechart_three_month);
        text_profitlinechart_month = (TextView) view.findViewById(R.id.text_profitlinechart_month);
        linear_profitlinechart = (LinearLayout) view.findViewById(R.id.linear_profitlinechart);
        layout_chart_content = (LinearLayout) view.findViewById(R.id.layout_chart_content);
        invest_zixun_ll = (LinearLayout) view.findViewById(R.id.invest_zixun_ll);

        // The page has exactly three fixed news slots; they are packed into parallel arrays so
        // setZixunData and the click listeners can address slot i by index.
        LinearLayout invest_new_ll_one = (LinearLayout) view.findViewById(R.id.invest_new_ll_one);
        TextView invest_new_title_one = (TextView) view.findViewById(R.id.invest_new_title_one);
        TextView invest_new_desc_one = (TextView) view.findViewById(R.id.invest_new_desc_one);
        TextView invest_new_time_one = (TextView) view.findViewById(R.id.invest_new_time_one);
        TextView invest_new_sourse_one = (TextView) view.findViewById(R.id.invest_new_sourse_one);
        LinearLayout invest_new_ll_two = (LinearLayout) view.findViewById(R.id.invest_new_ll_two);
        TextView invest_new_title_two = (TextView) view.findViewById(R.id.invest_new_title_two);
        TextView invest_new_desc_two = (TextView) view.findViewById(R.id.invest_new_desc_two);
        TextView invest_new_time_two = (TextView) view.findViewById(R.id.invest_new_time_two);
        TextView invest_new_sourse_two = (TextView) view.findViewById(R.id.invest_new_sourse_two);
        LinearLayout invest_new_ll_three = (LinearLayout) view.findViewById(R.id.invest_new_ll_three);
        TextView invest_new_title_three = (TextView) view.findViewById(R.id.invest_new_title_three);
        TextView invest_new_desc_three = (TextView) view.findViewById(R.id.invest_new_desc_three);
        TextView invest_new_time_three = (TextView) view.findViewById(R.id.invest_new_time_three);
        TextView invest_new_sourse_three = (TextView) view.findViewById(R.id.invest_new_sourse_three);
        invest_new_lls = new LinearLayout[]{invest_new_ll_one, invest_new_ll_two, invest_new_ll_three};
        new_titles = new TextView[]{invest_new_title_one, invest_new_title_two, invest_new_title_three};
        new_descs = new TextView[]{invest_new_desc_one, invest_new_desc_two, invest_new_desc_three};
        new_times = new TextView[]{invest_new_time_one, invest_new_time_two, invest_new_time_three};
        new_sourses = new TextView[]{invest_new_sourse_one, invest_new_sourse_two, invest_new_sourse_three};
    }

    private ImageLoader picassoUtil;

    /**
     * Binds adapters to the same list instances that reply handlers later clear and refill, so a
     * notifyDataSetChanged is enough to redraw them.
     */
    public void initData() {
        gson = new Gson();
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();

        shiftRegisterAdapter = new ShiftRegisterAdapter(tiaocanglists);
        tiaocangListview.setAdapter(shiftRegisterAdapter);

        newOperateStrategyAdapter = new StrategyDynamicAdapter(selfContext, celvedataList);
        celveListview.setAdapter(newOperateStrategyAdapter);

        // The research-report list reads yanbaoInfoList, which requestData fills for
        // RESEARCHREPORT.
        yanbaoAdapter = new NewsContentAdapter(selfContext, yanbaoInfoList, "99");
        yanbaoListview.setAdapter(yanbaoAdapter);
    }

    @Override
    public void initListener() {
        // A rebalancing row opens the stock detail page; the holding id is read from the JSON in
        // the row's seqExtend through JsonUtils.parseStockPool, and the hold state comes from the
        // row itself.
        tiaocangListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tiaocanglists.size() >= 1) {
                    InvesServiceOperationList invesManageDao = tiaocanglists.get(position);
                    InvesStockPoolDao stockExtend = JsonUtils.parseStockPool(invesManageDao.getSeqExtend());
                    int holdingID = stockExtend.getHoldingID();
                    //跳转持仓股票基础信息页(holdingID由调仓信息带入)
                    ActivityNavigator.startInvestmentServiceStockBase(selfContext, consultingId, productId, versionsID,
                            invesManageDao.getSecuCode(), invesManageDao.getMarketType(), invesManageDao.getStockType(), invesManageDao.getHoldState(),
                            holdingID);
                    return;
                }
            }
        });

        // Pull-down does not refresh directly; it posts DOWNLODE to the handler, which restarts
        // the request chain on the main thread.
        pull_view.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout layout) {
                //刷新当前列表
                handler.sendEmptyMessage(DOWNLODE);
            }
        });

        // The position is checked against dataList because the list view can report positions
        // beyond the data, for example when extra views are added to it.
        list_view_stockpool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                if (position < dataList.size()) {
                    final InvesStockPoolDao stockPoolDao = dataList.get(position);
                    final InvesStockPoolDao stockExtend = JsonUtils.parseStockPool(stockPoolDao.getSeqExtend());
                    int holdingID = stockExtend.getHoldingID();
                    //跳转持仓股票基础信息页
                    int holdState = 1;
                    // Holdings always open with hold state 1, and the row's poolType is passed
                    // where rebalancing rows pass their stock type.
                    ActivityNavigator.startInvestmentServiceStockBase(selfContext, consultingId, productId, versionsID,
                            stockPoolDao.getSecuCode(), stockPoolDao.getMarketType(), stockPoolDao.getPoolType(), holdState,
                            holdingID);
                    return;
                }
            }
        });

        // Report rows open a web page of type 6 built by toActivityWeb from the item URL.
        yanbaoListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < yanbaoInfoList.size()) {
                    NewsContentInfo newsContentInfo = yanbaoInfoList.get(position);
                    toActivityWeb(newsContentInfo.getUrl(), 6);
                }
            }
        });

        // index is copied into a final local so each anonymous listener keeps its own slot number;
        // a tap on a slot with no matching zixunInfoList entry does nothing.
        for (int j = 0; j < 3; j++) {
            final int index = j;
            invest_new_lls[j].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (zixunInfoList.size() > index) {
                        NewsContentInfo newsContentInfo1 = zixunInfoList.get(index);
                        toActivityWeb(newsContentInfo1.getUrl(), 2);
                    }
                }
            });
        }
        // Dynamic type 5 opens the investment-highlight page with a stock-pool DAO built from the
        // dynamic's code, market, time and content; every other type opens a web page whose URL is
        // the dynamic's link with the user id appended.
        celveListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConsultDynamicListDao.ConsultDynamic consultDynamic = celvedataList.get(position);
                if (consultDynamic.getDynamicType() == 5) {
                    InvesStockPoolDao stockPoolDao = new InvesStockPoolDao();
                    stockPoolDao.setPublishTime(consultDynamic.getPublishTime());
                    stockPoolDao.setSecuCode(consultDynamic.getCode());
                    stockPoolDao.setMarketType(consultDynamic.getMarket());
                    stockPoolDao.setInvestHighlights(consultDynamic.getContent());
                    ActivityInvestmentHighLight.launch(selfContext, stockPoolDao, consultDynamic.getConsultId());
                } else {
                    PublicPlamDao plamDao = new PublicPlamDao();
                    plamDao.setUrl(consultDynamic.getLinkUrl() + userId);
                    plamDao.setTitle("操作策略");
                    plamDao.setInvestMark(1);
                    ActivityNavigator.startWeb(selfContext, plamDao);
                }
            }
        });

        stockpoolbase_beixuan.setOnClickListener(onClick);
        stockpoolbase_history.setOnClickListener(onClick);
        text_profitlinechart_all.setOnClickListener(onClick);
        text_profitlinechart_years.setOnClickListener(onClick);
        text_profitlinechart_three_month.setOnClickListener(onClick);
        text_profitlinechart_month.setOnClickListener(onClick);
        stockpoolbase_celve.setOnClickListener(onClick);
        stockpoolbase_yanbao.setOnClickListener(onClick);
        stockpoolbase_zixun.setOnClickListener(onClick);
        tiaocangMore.setOnClickListener(onClick);
    }


    /**
     * Creates the allocation legend adapter; notifyDataStockAllocation can also create it on
     * demand if this has not run.
     */
    public void initStockView() {
        layout_stock_allocation = (LinearLayout) view.findViewById(R.id.layout_stock_allocation);
        layout_stock_allocation_left = (LinearLayout) view.findViewById(R.id.layout_stock_allocation_left);
        layout_stock_allocation_left_text = (LinearLayout) view.findViewById(R.id.layout_stock_allocation_left_text);
        list_view_stock_allocation = (MyListView) view.findViewById(R.id.list_view_stock_allocation);
        list_view_stock_allocation.setFocusable(false);
        stockAllocationAdapter = new StockAllocationAdapter();
        list_view_stock_allocation.setAdapter(stockAllocationAdapter);
    }

    /**
     * Normalises a server allocation list into legend rows that sum to 10 tenths. Example:
     * proportions 3, 2 and 1.5 give count 6.5, so a 现金 row of 3.5 is appended. With six entries 2,
     * 2, 1, 1, 0.5, 0.5 the first four are kept, 0.5 + 0.5 becomes an 其他 row of 1.0, count is 7,
     * and 现金 is 3. An empty list gives a single 现金 row of 10; a total of 10 or more adds no cash
     * row.
     */
    private void updataAssetAllocationDao(ArrayList<AssetAllocationDao> allOcationList) {
        // Clearing comes first, so a caller passing assetAllocationList itself sees size 0 here
        // and ends with the single full-cash row.
        assetAllocationList.clear();
        int size = allOcationList.size();
        double count = 0;
        if (size <= 0) {

            AssetAllocationDao assetAllocationDao = new AssetAllocationDao();
            assetAllocationDao.setAssetName("现金");
            double l = 0;
            double d = (10 - l);
            assetAllocationDao.setProportion(d);
            assetAllocationList.add(assetAllocationDao);
            // 通知列表刷新
            notifyDataStockAllocation();
            setDrawStockAllocationViewData();
            return;
        }

        // With more than four entries the list can reach six rows (four kept, 其他, 现金), and
        // StockAllocationAdapter lists all six.
        if (size > 4) {// 前4项之外的合并为其他
            // Entries are kept in server order; the first four are taken as they stand and are not
            // sorted by proportion.
            for (int i = 0; i < 4; i++) {
                AssetAllocationDao asseDao = allOcationList.get(i);
                count += asseDao.getProportion();
                assetAllocationList.add(asseDao);
            }

            double otherValue = 0;
            for (int i = 4; i < size; i++) {
                otherValue += allOcationList.get(i).getProportion();
                count += allOcationList.get(i).getProportion();
            }
            AssetAllocationDao asseDao = new AssetAllocationDao();
            asseDao.setProportion(otherValue);
            asseDao.setAssetName("其他");
            assetAllocationList.add(asseDao);

        } else {
            for (int i = 0; i < size; i++) {
                AssetAllocationDao asseDao = allOcationList.get(i);
                count += asseDao.getProportion();
                assetAllocationList.add(asseDao);
            }
        }

        // Cash fills the remainder up to 10 tenths.
        if (count < 10) {
            AssetAllocationDao asseDao1 = new AssetAllocationDao();
            asseDao1.setAssetName("现金");
            double d = 10 - count;
            asseDao1.setProportion(d);
            assetAllocationList.add(asseDao1);
        }

        // 通知列表刷新
        notifyDataStockAllocation();
        setDrawStockAllocationViewData();
    }


    /**
     * Builds a fresh StockAllocationView sized from layout_stock_allocation_left, replaces that
     * container's children, then fades the placeholder text layout out and the real ring in over
     * 500 ms each.
     */
    public void setDrawStockAllocationViewData() {
        // 画仓位配置环形动画
        CapitalChartDao capitalChartDao = getViewData(layout_stock_allocation_left);
        // The chart object holds the shared list itself, so later changes to assetAllocationList
        // can reach a ring already drawn from it.
        capitalChartDao.setAssetAllocationList(assetAllocationList);
        stockAllocationView = new StockAllocationView(selfContext);
        stockAllocationView.setChartData(capitalChartDao, 2);
        layout_stock_allocation_left.removeAllViews();
        layout_stock_allocation_left.addView(stockAllocationView);
        layout_stock_allocation_left_text.setAnimation(AnimationUtils2.fade(1f, 0f, 500));
        layout_stock_allocation_left.setAnimation(AnimationUtils2.fade(0f, 1f, 500));
    }

    /**
     * 仓位配置显示，默认的字样
     */
    public void setDrawStockAllocationViewDataText() {
        // Resets the data to one 现金 row of 10 and draws it into the placeholder layout, which
        // setDrawStockAllocationViewData later fades out.
        assetAllocationList.clear();

        AssetAllocationDao assetAllocationDao = new AssetAllocationDao();
        assetAllocationDao.setAssetName("现金");
        double d = 10;
        assetAllocationDao.setProportion(d);

        assetAllocationList.add(assetAllocationDao);

        // 通知列表刷新
        notifyDataStockAllocation();

        // 画仓位配置环形动画
        CapitalChartDao capitalChartDao = getViewData(layout_stock_allocation_left_text);
        capitalChartDao.setAssetAllocationList(assetAllocationList);
        stockAllocationView = new StockAllocationView(selfContext);
        stockAllocationView.setChartData(capitalChartDao, 2);
        layout_stock_allocation_left_text.removeAllViews();
        layout_stock_allocation_left_text.addView(stockAllocationView);
    }

    /**
     * Returns at once with a CapitalChartDao that has no size yet; width and height are written on
     * the first global layout after this call. The listener removes itself, and the isFirst flag
     * keeps a second callback already in flight from writing the size again.
     */
    public CapitalChartDao getViewData(View barCharView) {
        final View view = barCharView;
        final CapitalChartDao chartDao = new CapitalChartDao();
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean isFirst = true;

            @Override
            public void onGlobalLayout() {
                if (isFirst) {
                    isFirst = false;
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    int height = view.getMeasuredHeight();
                    int width = view.getMeasuredWidth();
                    chartDao.setWidth(width);
                    chartDao.setHeight(height);
                }
            }
        });

        // Callers pass this object to StockAllocationView.setChartData before the size is filled,
        // so the view must read width and height after layout and not while setChartData runs.
        return chartDao;

    }

    /**
     * Registers a processor for each reply id this page handles; they must exist before initReq
     * and the later chained requests, or those replies would have no handler.
     */
    private void initRep() {
        replyInvestmentServiseList();
        replyStockPool();
        repInestmentServiceDynamicList();
        repInfomationList();
        replyStockPoolTotalAssets();
        repHushenStockData();
        initRepHushenKdata();
        replyombinationHisYieldrate();
        replyQueryIvestmentSpaceConfig();
        replyOperationInfo();
    }

    /**
     * Only the service search is sent here; every other request is started from a reply further
     * down the chain.
     */
    private void initReq() {
        reqInvestmentServiseList();
    }

    /**
     * Sends the account query that returns as 20058; without an account type from
     * GetEarningsCallback nothing is sent.
     */
    private void reqStockPoolTotalAssets() {
        if (accountType != -1) {
            InvestmentMessages.sendInvestAccount(getEsbHelper(), consultingId, productId, accountType);
        }

    }

    /**
     * On success setAccountView fills the accumulated income and position counters; on a server
     * logic error a toast ending in 20058 is shown. Either way the pull-to-refresh and the loading
     * popup are closed.
     */
    private void replyStockPoolTotalAssets() {
        addMsgProcessor(ServiceType.SVC_INVESTMENT, 20058, new MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive20058");
                pull_view.onMyRefreshComplete();
                if (popWindowLoding != null) popWindowLoding.dismiss();
                ResponseDao accountDao1 = ResponseParser3.parseAccountDao(message);
                if (accountDao1.isMsgErr()) {
                    //服务器发生逻辑错误
                    LogUtil.showToast(selfContext, getString(R.string.init_data_fail) + "20058");
                } else {
                    AccountDao accountDao = accountDao1.getAccountDao();
                    setAccountView(accountDao);
                }

            }
        });
    }

    /**
     * The account figures come from the JSON in the DAO's extend field, parsed by
     * JsonUtils.parseAccount. A positive accumulated yield is drawn red and zero or negative
     * green; the yield is multiplied by 100 before formatting, so 0.052 becomes 5.2. Positions
     * carry 成, held count 只 and operation count 次.
     */
    private void setAccountView(AccountDao accountDao1) {
        if (accountDao1 != null) {
            String ext = accountDao1.getExtend();
            AccountDao accountDao2 = JsonUtils.parseAccount(ext);
            // Account and sub-account ids are kept from this reply.
            accountId = accountDao2.getAccountID();
            accountIdSub = accountDao2.getAccountSubID();
            if (accountDao2.getAccumYield() > 0) {
                accumulated_income.setTextColor(selfContext.getResources().getColor(R.color.red));
                accumulated_income_sub.setTextColor(selfContext.getResources().getColor(R.color.red));
            } else {
                accumulated_income.setTextColor(selfContext.getResources().getColor(R.color.green_079131));
                accumulated_income_sub.setTextColor(selfContext.getResources().getColor(R.color.green_079131));
            }
            accumulated_income.setText(NumberFormatUtil.formatNoNegativeZero(accountDao2.getAccumYield() * 100));
            stockpoolbase_positions.setText(NumberFormatUtil.formatCompact(accountDao2.getCurrentPositions()) + "成");
            stockpoolbase_holdnum.setText(NumberFormatUtil.formatCompact(accountDao2.getHoldPositions()) + "只");
            stockpoolbase_operapositionstimes.setText(NumberFormatUtil.formatCompact(accountDao2.getOperaPositionsTimes()) + "次");
            LogUtil.log(TAG, "accountDao.extend=" + ext);
        }
    }

    /**
     * Sends one of three pool queries with paging 0 to 100. Type 1 sends the customer risk type
     * with 1, type 2 sends a fixed 3 in place of the risk type with 1, and type 3 sends the risk
     * type with 2. The type is also the last argument, and the 20010 reply branches on getMsgSeqId
     * with the same values 1, 2 and 3. Nothing is sent while the risk type is -1.
     */
    private void reqStockPool(int type) {
        if (sustomerRiskType != -1) {
            int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
            if (type == 1) {
                InvestmentMessages.sendInvestRecord(getEsbHelper(), userId, productId, sustomerRiskType, 1, 0, 100, "", type);
            } else if (type == 2) {
                InvestmentMessages.sendInvestRecord(getEsbHelper(), userId, productId, 3, 1, 0, 100, "", type);
            } else if (type == 3) {
                InvestmentMessages.sendInvestRecord(getEsbHelper(), userId, productId, sustomerRiskType, 2, 0, 100, "", type);
            }
        }
    }

    /**
     * Sorts 20010 replies by sequence id into holdings (1), alternative pool (2) and history (3).
     * Every successful reply with one of these ids adds one to poolDataMark, and when it reaches 3
     * the strategy, research-report and news requests are sent, because their search keys need all
     * three lists. An error reply adds nothing, so the count then never reaches 3 and those
     * requests are not sent.
     */
    private void replyStockPool() {
        addMsgProcessor(ServiceType.SVC_INVESTMENT, 20010, new MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive:20010");
                pull_view.onMyRefreshComplete();
                if (popWindowLoding != null) popWindowLoding.dismiss();
                ResponseDao dao = ResponseParser3.parseStockPool(message);
                if (!dao.isMsgErr()) {
                    ArrayList<InvesStockPoolDao> invesStockPoolDaos = dao.getStockPoolDaos();
                    // Holdings drive the visible list: with none, the no-data frame shows and the
                    // list and its sub-title hide; otherwise they show and the adapter is
                    // notified.
                    if (dao.getMsgSeqId() == 1) {
                        dataList.clear();
                        dataList.addAll(invesStockPoolDaos);
                        int count = dataList.size();
                        if (count <= 0) {
                            chicang_nodata.setVisibility(View.VISIBLE);
                            setVisibility(list_view_stockpool, View.GONE);
                            sub_title.setVisibility(View.GONE);
                        } else {
                            chicang_nodata.setVisibility(View.GONE);
                            setVisibility(list_view_stockpool, View.VISIBLE);
                            sub_title.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                        poolDataMark ++;
                    } else if (dao.getMsgSeqId() == 2) {
                        // The alternative and history lists are replaced with new instances rather
                        // than cleared, so code that held the old instance keeps the old rows;
                        // getSearchKey and getCodeKey read the fields afresh each time.
                        beixuanList = new ArrayList<InvesStockPoolDao>();
                        beixuanList.addAll(invesStockPoolDaos);
                        poolDataMark ++;
                    } else if (dao.getMsgSeqId() == 3) {
                        lishiList = new ArrayList<InvesStockPoolDao>();
                        lishiList.addAll(invesStockPoolDaos);
                        poolDataMark ++;
                    }
                    // The check is equality, so a fourth counted reply before the next reset does
                    // not send the follow-up requests again.
                    if (poolDataMark == 3) {
                        reqInestmentServiceDynamicList();
                        requestData(RESEARCHREPORT);
                        requestData(NEWS);
                    }
                    LogUtil.log(TAG, "股票池:" + invesStockPoolDaos.size());
                }
            }
        });
    }

    /**
     * Starts the whole chain; its 20042 reply supplies the risk type every later request depends
     * on. The refresh handler calls it again.
     */
    public void reqInvestmentServiseList() {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        InvestmentMessages.sendInvestSearch(this, consultingId, userId, 0, 20, 1, "");
    }

    /**
     * Picks the service entry for this product and reads the risk type from it. When the risk type
     * is usable it sends the three pool queries, the earnings lookup (whose callback sends the
     * account and allocation requests), the rebalancing list and the yield-rate history for the
     * current range. An error reply only shows a toast; an empty list sends nothing.
     */
    public void replyInvestmentServiseList() {
        addMsgProcessor(ServiceType.SVC_INVESTMENT, 20042, new MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive20042");
                ResponseDao dao = ResponseParser3.parseServiceList(message);
                if (dao.isMsgErr()) {
                    //服务器发生逻辑错误
                    LogUtil.showToast(selfContext, getString(R.string.init_data_fail) + "20042");
                    return;
                } else {
                    ArrayList<InvestServiceListDao> serviceList = dao.getServiceListDaos();
                    int size = serviceList.size();
                    LogUtil.log(TAG, "服务列表(信息)：" + size);
                    InvestServiceListDao setServiceListDao = new InvestServiceListDao();
                    if (size > 0) {
                        // The loop stops at the first entry whose product id matches; if none
                        // matches, the variable is left holding the last entry, and the risk type
                        // is read from that entry.
                        for (int i = 0; i < serviceList.size(); i++) {
                            setServiceListDao = serviceList.get(i);
                            if (setServiceListDao.getProductID() == productId) {
                                break;
                            }
                        }

                        // A result of -1 from parseSeqExtendInt stops the chain here.
                        sustomerRiskType = JsonUtils.parseSeqExtendInt(setServiceListDao);
                        LogUtil.log(TAG, "sustomerRiskType = " + sustomerRiskType);

                        if (sustomerRiskType != -1) {
                            reqStockPool(1);
                            reqStockPool(2);
                            reqStockPool(3);
                            // 请求账户信息
                            FileUtil.getEarnings(selfContext, consultingId, productId, sustomerRiskType, new GetEarningsCallback());
                            reqOperationInfo();
                            //获取投服图形
                            reqCombinationHisYieldrate(timetype);
                        }
                        return;
                    } else {
                        return;
                    }

                }
            }
        });
    }

    /**
     * 获取仓位配置接口
     */
    private void reqQueryIvestmentSpaceConfig() {
        // Both account type and subtype must be known; they only arrive through
        // GetEarningsCallback.
        if (accountType != -1 && accountsubType != -1) {
            InvestmentMessages.sendInvestHistory(getEsbHelper(), consultingId, accountType, accountsubType, 0, 100);
        }

    }

    /**
     * 获取仓位配置接口返回
     */
    private void replyQueryIvestmentSpaceConfig() {
        // On an error reply the current list is passed in, and because updataAssetAllocationDao
        // clears before reading, the ring and legend fall back to a single cash row of 10. On
        // success the server list is normalised to tenths.
        addMsgProcessor(ServiceType.SVC_INVESTMENT, 200122, new MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive200122");
                pull_view.onMyRefreshComplete();
                if (popWindowLoding != null) popWindowLoding.dismiss();
                ResponseDao assetList = ResponseParser3.parseAssetAllocationList(message);
                if (assetList.isMsgErr()) {
                    updataAssetAllocationDao(assetAllocationList);
                }else {
                    ArrayList<AssetAllocationDao> allOcationList = assetList.getAllOcationList();
                    updataAssetAllocationDao(allOcationList);
                    LogUtil.log(TAG, "仓位配置列表：" + allOcationList.size());
                }
            }

        });
    }

    /**
     * Sends the strategy-dynamic query (reply 40006) only after all three pool lists are in, for
     * types 1, 2 and 5 over range 0 to 2. The stock codes joined by getCodeKey are the filter, and
     * the risk type goes in the extend JSON. With no codes the strategy list is hidden and nothing
     * is sent.
     */
    public void reqInestmentServiceDynamicList() {
        if (poolDataMark == 3) {
            String codeKey = getCodeKey();
            LogUtil.log(TAG, "生成key:" + codeKey);
            if (AppCommonUtils.isEmptyString(codeKey)) {
                celveListview.setVisibility(View.GONE);
                LogUtil.log(TAG, "无当前股操作策略");
            } else {
                int loginUserId = AppCommonUtils.getLoginUserId();
                String consultingId = String.valueOf(FragmentInvesStockPool.this.consultingId);
                String productId = String.valueOf(FragmentInvesStockPool.this.productId);
                // The local consultingId and productId are string copies that hide the int fields
                // of the same names within this block.
                String ExtendId = JsonUtils.buildRiskRefJson(sustomerRiskType, "");
                InfoRequests.sendReportRequestViaChannel(getEsbHelper(), consultingId, loginUserId, productId, "1|2|5", "", codeKey, 0, 2, ExtendId);
            }
        }
    }

    /**
     * Replaces the strategy rows with the 40006 reply; an empty result hides the list. An error
     * reply shows the fragment's no-data state and hides the list.
     */
    private void repInestmentServiceDynamicList() {
        addMsgProcessor(ServiceType.SVC_INFORMATION, 40006, new MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive:40006");
                if (popWindowLoding != null)
                    popWindowLoding.dismiss();
                ConsultDynamicListDao dao = InfomationResponseParser.parseConsultDynamicList(message);
                if (dao.isMsgErr()) {
                    //服务器发生逻辑错误
                    showNotData(view);
                    celveListview.setVisibility(View.GONE);
                    return;
                }

                celvedataList.clear();
                List<ConsultDynamicListDao.ConsultDynamic> list = dao.getConsultDynamicList();
                celvedataList.addAll(list);
                int size = celvedataList.size();
                LogUtil.log(TAG, "操作策略size:" + size);
                if (size > 0) {
                    celveListview.setVisibility(View.VISIBLE);
                    newOperateStrategyAdapter.notifyDataSetChanged();
                } else {
                    celveListview.setVisibility(View.GONE);
                }
            }


        });
    }

    /**
     * 获取组合历史收益率接口
     */
    public void reqCombinationHisYieldrate(int timetype) {
        // Turns a range code into a start/end pair and sends the yield-rate request (reply 200124)
        // with paging 0 to 10000. The code is stored in timetype first, so a pull-down refresh
        // repeats the last chosen range.
        long starttime = 0, endtime = 0;
        String currentTime = DateTimeUtils.getCurrentTimeDigits();
        this.timetype = timetype;
        // 0 is one month back, 1 three months, 2 one year, each ending now; 3 and any other value
        // leave both bounds at 0, which the range tabs use for the whole history.
        switch (this.timetype) {
            case 0:    //近一个月
                starttime = Long.parseLong(DateTimeUtils.addMonths(currentTime, -1));
                endtime = Long.parseLong(currentTime);
                break;
            case 1:    //近三个月
                starttime = Long.parseLong(DateTimeUtils.addMonths(currentTime, -3));
                endtime = Long.parseLong(currentTime);
                break;
            case 2:    //近一年
                starttime = Long.parseLong(DateTimeUtils.addYears(currentTime, -1));
                endtime = Long.parseLong(currentTime);
                break;
            case 3:    //所有
                starttime = 0;
                endtime = 0;
                break;
        }
        LogUtil.log(TAG, "starttime=" + starttime + "endtime=" + endtime);
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();

        // The extend JSON carries the risk type and user id.
        String extendStr = JsonUtils.buildStockUserRequestJson(sustomerRiskType, userId);
        InvestmentMessages.sendInvestLimit(getEsbHelper(), consultingId, productId, starttime, endtime, 0, 10000, extendStr);
    }


    /**
     * 获取组合历史收益率接口的返回
     */
    public void replyombinationHisYieldrate() {
        // Stores the yield bounds, and when the list is non-empty replaces yieldRateListDaos and
        // asks for matching K-line data. An empty or error reply leaves the previous curve and
        // sends nothing, so the chart stays as it was.
        addMsgProcessor(ServiceType.SVC_INVESTMENT, 200124, new MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive:200124");
                pull_view.onMyRefreshComplete();
                if (popWindowLoding != null) popWindowLoding.dismiss();

                ResponseDao responseDao = ResponseParser3.parseYieldRateList(message);
                if (!responseDao.isMsgErr()) {
                    miniYieldRate = (float) responseDao.getMiniYieldRate();
                    highYieldRate = (float) responseDao.getHighYieldRate();
                    ArrayList<YieldRateListDao> listDaos = responseDao.getYieldRateList();
                    int size = listDaos.size();
                    LogUtil.log(TAG, "历史收益率长度：" + size + "miniYieldRate=" + miniYieldRate + ",highYieldRate=" + highYieldRate);
                    if (size > 0) {
                        yieldRateListDaos.clear();
                        yieldRateListDaos.addAll(listDaos);
                        reqKChartData();
                    }
                }
            }
        });
    }

    /**
     * Requests history for security 399300 in market 131081 from the first to the last yield date,
     * asking for as many points as there are yield entries; the reply is 302. Assumes the yield
     * list is in date order.
     */
    public void reqKChartData() {
        int size = yieldRateListDaos.size();
        if (size > 0) {
            long startDate = yieldRateListDaos.get(0).getDate();
            long endDate = yieldRateListDaos.get(size - 1).getDate();
            HistoryDataRequest.sendHistoryRangeQueryByConnection(getEsbHelper(), 399300, 131081, 0, size, 1, startDate, endDate);
        }
    }


    /**
     * Requests a current snapshot of the same security as reqKChartData; the 204 reply adds it as
     * the newest chart point.
     */
    public void reqHuShenStockData() {
        SnapshotRequests.requestSingleSnapshot(this, 399300, 131081);
    }

    /**
     * K-line points shared by the 302 and 204 handlers and drawn with yieldRateListDaos; 302
     * replaces them and 204 appends one.
     */
    ArrayList<QuoteSnapshot> dataKLineList = new ArrayList<QuoteSnapshot>();
    ArrayList<YieldRateListDao> yieldRateListDaos = new ArrayList<YieldRateListDao>();
    private int offset = 0;
    private boolean isFirstChange = true;

    /**
     * Turns a snapshot into one extra K-line point, with the current price as close and today's
     * open stored in the low field, appends it and redraws the chart. It only makes sense after a
     * 302 reply has filled the list, since that reply is what requests it.
     */
    public void repHushenStockData() {

        addMsgProcessor(ServiceType.SVC_SNAPSHOT, 204, new MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message tmessage) {

                LogUtil.log(TAG, "OnReceive204");

                NowSnapshotDao nowSnapshotDao = MessageParser.parseNowSnapshot(selfContext, tmessage);
                QuoteSnapshot quoteSnapshot = new QuoteSnapshot();
                quoteSnapshot.setClose(nowSnapshotDao.getNowPrice());
                quoteSnapshot.setLow(nowSnapshotDao.getTodayOpen());
                dataKLineList.add(quoteSnapshot);
                addProfitLineChartView();
                LogUtil.log(TAG, "添加后的长度：" + dataKLineList.size());
            }
        });

    }


    /**
     * Loads the K-line points for the yield range. If none come back the chart block is hidden.
     * Otherwise the last point's id is compared with the last yield date: when it is older, a
     * snapshot is requested so the benchmark reaches the same day, and the chart is drawn when
     * that arrives; otherwise the chart is drawn now.
     */
    public void initRepHushenKdata() {
        addMsgProcessor(ServiceType.SVC_HISTORYDATA, 302, new MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "OnReceive302");
                // Cleared before the new points are added, so a late 204 from a previous range
                // cannot stack onto this one.
                dataKLineList.clear();
                ArrayList<QuoteSnapshot> quoteSnapshotList = KLineResponseParser.parseKLineList(message).getDataKLineList();
                dataKLineList.addAll(quoteSnapshotList);
                int size = dataKLineList.size();
                LogUtil.log(TAG, "沪深K线数据 size = " + size);
                if (size == 0) {
                    linear_profitlinechart.setVisibility(View.GONE);
                } else {
                    long kTime = 0;
                    if (size > 0) {
                        kTime = dataKLineList.get(size - 1).getId();
                    }
                    // yieldRateListDaos is non-empty here because this request is only sent from
                    // reqKChartData when it has entries.
                    long lastUpdataTime = yieldRateListDaos.get(yieldRateListDaos.size() - 1).getDate();
                    LogUtil.log(TAG, "最后日期：" + kTime + "  " + lastUpdataTime);
                    if (kTime < lastUpdataTime) {
                        reqHuShenStockData();
                    } else {
                        addProfitLineChartView();
                    }
                }
            }
        });
    }

    /**
     * A new ProfitLineChart is built on every call and replaces the previous one in the container
     * instead of being updated.
     */
    public void addProfitLineChartView() {
        profitLineChart = new ProfitLineChart(selfContext);
        profitLineChart.setData(yieldRateListDaos, dataKLineList, highYieldRate, miniYieldRate);
        layout_chart_content.removeAllViews();
        layout_chart_content.addView(profitLineChart);
    }

    private void initAllinfomation() {
        switch (infomationType) {
            //资讯
            case 0: {
                break;
            }
            //深度
            case 1: {
                break;
            }
            //投服
            case 2: {
                break;
            }
        }
    }

    /**
     * 获取各个资讯、研报和快讯的beginIndex
     *
     * @return
     */
    private int getTabbeginIndex() {
        // Returns the paging start for the current infomationType: 0 news, 1 depth, 2 investment
        // service; any other value gives 0.
        switch (infomationType) {
            case 0:
                return beginIndexd;
            case 1:
                return beginIndexy;
            case 2:
                return beginIndexz;
            default:
                break;
        }
        return 0;
    }

    /**
     * 设置各个资讯、研报和快讯的beginIndex
     */
    private void setTabbeginIndex(int count) {
        // Writes the paging start for the current infomationType; the refresh handler uses it with
        // 0.
        switch (infomationType) {
            case 0:
                beginIndexd = count;
                break;
            case 1:
                beginIndexy = count;
                break;
            case 2:
                beginIndexz = count;
                break;
            default:
                break;
        }
    }

    /**
     * Builds the search key for the news and report requests from holdings, alternative pool and
     * history, in that order. The high 16 bits of the market type choose the prefix: 0x10001 masks
     * to 0x10000 and gives "sh" plus the code, 0x20000 gives "sz". Codes go through padLeft with
     * width 6 and are joined with "|". An entry in any other market adds an empty string, which
     * becomes an empty segment once the key is no longer empty.
     */
    private String getSearchKey() {
        List<InvesStockPoolDao> keyList = new ArrayList<InvesStockPoolDao>();
        keyList.addAll(dataList);
        keyList.addAll(beixuanList);
        keyList.addAll(lishiList);
        String codeKey = "";
        for (int i = 0; i < keyList.size(); i++) {
            InvesStockPoolDao stockPoolDao = keyList.get(i);
            int marketType = stockPoolDao.getMarketType();
            String marketString = "";
            int market = marketType & 0xffff0000;
            String code = NumberFormatUtil.padLeft(stockPoolDao.getSecuCode(), 6);
            if (market == 0x10000) {
                marketString = "sh" + code;
            } else if (market == 0x20000) {
                marketString = "sz" + code;
            }
            if (AppCommonUtils.isEmptyString(codeKey)) {
                codeKey = marketString;
            } else {
                codeKey = codeKey + "|" + marketString;
            }
        }
        return codeKey;
    }

    /**
     * Same three lists and order as getSearchKey but with bare codes and no market prefix. Empty
     * codes are left out, so the result is empty only when no entry has a code, and
     * reqInestmentServiceDynamicList then hides the strategy list.
     */
    private String getCodeKey() {
        String codeKey = "";
        List<InvesStockPoolDao> keyList = new ArrayList<InvesStockPoolDao>();
        keyList.addAll(dataList);
        keyList.addAll(beixuanList);
        keyList.addAll(lishiList);
        for (int i = 0; i < keyList.size(); i++) {
            InvesStockPoolDao stockPoolDao = keyList.get(i);
            String code = NumberFormatUtil.padLeft(stockPoolDao.getSecuCode(), 6);
            if (AppCommonUtils.isEmptyString(code)) {
                // 空代码不加入
            } else if (AppCommonUtils.isEmptyString(codeKey)) {
                codeKey = code;
            } else {
                codeKey = codeKey + "|" + code;
            }
        }

        return codeKey;
    }

    /**
     * Replaced on each 20010 reply with sequence ids 2 and 3 and read by both key builders; they
     * start empty so the builders work before those replies.
     */
    private ArrayList<InvesStockPoolDao> beixuanList = new ArrayList<InvesStockPoolDao>();//备选池
    private ArrayList<InvesStockPoolDao> lishiList = new ArrayList<InvesStockPoolDao>();//历史持仓

    /**
     * 系统端，资讯公告消息接收
     */
    private ArrayList<InfomationListDao> noticeList = new ArrayList<InfomationListDao>();
    /**
     * noticeList is read by YanbAdpater and newsList by NewsAdpater; the 40002 reply refills them.
     */
    private ArrayList<InfomationListDao> newsList = new ArrayList<InfomationListDao>();
    /**
     * Sequence id 1 carries announcements for the report list and 2 news for the news block; an
     * empty result hides the matching view, and an error reply changes nothing.
     */
    private void repInfomationList() {
        addMsgProcessor(ServiceType.SVC_INFORMATION, 40002, new MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive40002");
                pull_view.onMyRefreshComplete();
                if (popWindowLoding != null) popWindowLoding.dismiss();
                ResponseDao responseDao = InfomationResponseParser.parseInfomationList(message);
                if (responseDao.isMsgErr()) {
                    return;
                } else {
                    int msgSeqId = responseDao.getMsgSeqId();
                    ArrayList<InfomationListDao> listDaos = responseDao.getInfomationListDaos();
                    int size = listDaos.size();
                    if (msgSeqId == 1) {
                        LogUtil.log(TAG, "资讯列表：" + size);
                        if (size <= 0) {
                            yanbaoListview.setVisibility(View.GONE);
                        } else {
                            yanbaoListview.setVisibility(View.VISIBLE);
                            noticeList.clear();
                            noticeList.addAll(listDaos);
                            investInfomationOrReportAdapterForyanbao.notifyDataSetChanged();
                        }

                    } else if (msgSeqId == 2) {

                        if (size <= 0) {
                            invest_zixun_ll.setVisibility(View.GONE);
                        } else {
                            newsList.clear();
                            newsList.addAll(listDaos);
                            investInfomationOrReportAdapterForzixun.notifyDataSetChanged();
                        }
                    }
                }

            }
        });
    }

    /**
     * Fills one fixed slot per entry of zixunInfoList, relying on at most three entries to match
     * the three slots and recordCount 3 in requestData. The description first gets the title, then
     * is replaced by the trimmed sub-title or hidden when the sub-title is empty. The source shows
     * only with an author. The time shows characters 5 to 15 of the publish time and is hidden
     * when the string is shorter than 16.
     */
    private void setZixunData() {
        for (int i = 0; i < zixunInfoList.size(); i++) {
            invest_new_lls[i].setVisibility(View.VISIBLE);
            new_titles[i].setText(zixunInfoList.get(i).getTitle());
            new_descs[i].setText(zixunInfoList.get(i).getTitle());
            if (zixunInfoList.get(i).getTitlesub().length() == 0) {
                new_descs[i].setVisibility(View.GONE);
            } else {
                new_descs[i].setVisibility(View.VISIBLE);
                new_descs[i].setText(zixunInfoList.get(i).getTitlesub().trim());
            }
            if (!TextUtils.isEmpty(zixunInfoList.get(i).getAuthor())) {
                new_sourses[i].setVisibility(View.VISIBLE);
                new_sourses[i].setText("来源:" + zixunInfoList.get(i).getAuthor());
            } else {
                new_sourses[i].setVisibility(View.GONE);
            }
            if (zixunInfoList.get(i).getPublishtime().length() < 16) {
                new_times[i].setVisibility(View.GONE);
            } else {
                new_times[i].setVisibility(View.VISIBLE);
                new_times[i].setText(zixunInfoList.get(i).getPublishtime().substring(5, 16));
            }
        }
    }

    @Override
    public void onFinish(Object obj) {
        LogUtil.log(TAG, "onFinish:加载完成的回调页面");
    }

    /**
     * Trims a title to about one and a half screen lines: the character count is (screen width -
     * 40) divided by 15dp in pixels, times 3/2. Example: width 1080 and 15dp = 45 px give 1040 /
     * 45 = 23, then 23 * 3 / 2 = 34 characters. A null or empty title becomes "", and no trimming
     * happens if the computed width is 0 or less.
     */
    private String setTitleTextNumbwe(String title) {
        if (AppCommonUtils.isEmptyString(title)) {
            title = "";
        } else {
            int pw = DensityUtils.getInstance(selfContext).getScreenWidth();
            int width = (pw - 40) / DensityUtils.dip2px(selfContext, 15f);//屏幕可以显示的文字数
            width = width * 3 / 2;
            if (width > 0 && title.length() > width) {
                title = title.substring(0, width);
            }
        }
        return title;
    }

    /**
     * Creates and binds the legend adapter if it is missing, so the allocation methods can be
     * called in any order after initView.
     */
    public void notifyDataStockAllocation() {
        if (stockAllocationAdapter == null) {
            stockAllocationAdapter = new StockAllocationAdapter();
            list_view_stock_allocation.setAdapter(stockAllocationAdapter);
        }
        stockAllocationAdapter.notifyDataSetChanged();
    }

    /**
     * Row view cache for StockAllocationAdapter, kept in the row's tag.
     */
    public final class StockAllocationHolder {
        ImageView image;
        TextView tv_content, tv_percent;
    }

    class StockAllocationAdapter extends BaseAdapter {

        /**
         * At most six legend rows are shown, whatever the size of assetAllocationList.
         */
        public int getCount() {
            if (assetAllocationList.size() > 6) {
                return 6;
            }

            return assetAllocationList.size();
        }

        public Object getItem(int item) {
            return item;
        }

        public long getItemId(int id) {
            return id;
        }

        /**
         * Shows the asset name and its share in 成; the colour chip is taken from
         * StockAllocationView.STOCK_COLOR by position, so each legend row gets the same colour
         * index as its slice in the ring.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            StockAllocationHolder holder;

            if (convertView == null) {
                convertView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.item_combinaton_detail_stock_allocation, null);
                holder = new StockAllocationHolder();
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_percent = (TextView) convertView.findViewById(R.id.tv_percent);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (StockAllocationHolder) convertView.getTag();
            }

            // 设置item中的数值
            AssetAllocationDao asseDao = assetAllocationList.get(position);
            String name = asseDao.getAssetName();
            holder.tv_content.setText(name);
            holder.tv_percent.setText(NumberFormatUtil.formatCompact(asseDao.getProportion()) + "成");

            //	设置颜色
            if (position <= 6) {
                // getCount caps the count at 6, so positions here run 0 to 5 and this check always
                // passes.
                holder.image.setImageResource(StockAllocationView.STOCK_COLOR[position]);
            }

            return convertView;
        }
    }

    /**
     * One row per holding in dataList; the 20010 reply notifies it after refilling that list.
     */
    class PoolAdapter extends BaseAdapter {
        public PoolAdapter() {

        }

        public int getCount() {
            return dataList.size();
        }

        public Object getItem(int item) {
            return item;
        }

        public long getItemId(int id) {
            return id;
        }

        /**
         * Fills one holding row. Name, six-character code and current price come from the row; the
         * profit rate comes from the seqExtend JSON and is shown times 100 with "%", red at zero
         * or above and green below. poolType 1 picks one holding icon and any other value the
         * other. The divider is hidden on the last row and kept on all others.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_stockpoolbase_list, null);
                holder = new ViewHolder();
                holder.pool_type = (ImageView) convertView.findViewById(R.id.pool_type);
                holder.pool_stock_name = (TextView) convertView.findViewById(R.id.pool_stock_name);
                holder.pool_stock_code = (TextView) convertView.findViewById(R.id.pool_stock_code);
                holder.pool_stock_price = (TextView) convertView.findViewById(R.id.pool_stock_price);
                holder.pool_stock_positions = (TextView) convertView.findViewById(R.id.pool_stock_positions);
                holder.line = (TextView) convertView.findViewById(R.id.line);
                holder.pool_deal = (LinearLayout) convertView.findViewById(R.id.pool_deal);
                // Evaluated only when a row is inflated; recycled rows keep the icon state they
                // were created with, which holds because versionsID does not change after
                // initResult.
                if (versionsID == ServiceVersion.PROFESSION_VERSION.getVersionId() || versionsID == ServiceVersion.TWO_TRENDS.getVersionId()) {
                    holder.pool_type.setVisibility(View.GONE);// 这两个版本隐藏持仓类型图标
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            InvesStockPoolDao bean = dataList.get(position);
            int security_id = bean.getSecuCode();
            int market = bean.getMarketType();
            // Profit data sits in the JSON extend field rather than on the DAO itself.
            InvesStockPoolDao stockPoolDao = JsonUtils.parseStockPool(bean.getSeqExtend());

            String stock_name = bean.getSecuName();
            String stock_code = NumberFormatUtil.padLeft(security_id, 6);
            double stock_nowPrice = bean.getNowPrice();
            double show_profit_ratePrice = stockPoolDao.getShow_profit_rate();
            holder.pool_stock_name.setText(stock_name);
            holder.pool_stock_code.setText(stock_code);
            holder.pool_stock_price.setText(NumberFormatUtil.formatNoNegativeZero(stock_nowPrice));
            if (show_profit_ratePrice >= 0) {
                holder.pool_stock_positions.setTextColor(Color.parseColor("#f04141"));
            } else {
                holder.pool_stock_positions.setTextColor(Color.parseColor("#2ab92b"));
            }
            holder.pool_stock_positions.setText(NumberFormatUtil.formatNoNegativeZero(show_profit_ratePrice * 100) + "%");
            if (bean.getPoolType() == 1) {
                holder.pool_type.setImageResource(R.drawable.stock_chi_small);
            } else {
                holder.pool_type.setImageResource(R.drawable.stock_chi_zhong);
            }


            // INVISIBLE rather than GONE keeps the row height the same as the others.
            if (position == dataList.size() - 1) {
                holder.line.setVisibility(View.INVISIBLE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView pool_type;
            TextView pool_stock_name;
            TextView pool_stock_code;
            TextView pool_stock_price;
            TextView pool_stock_positions;
            TextView line;
            LinearLayout pool_deal;
        }
    }

    /**
     * Announcement rows from noticeList showing a trimmed title and a shortened time.
     */
    class YanbAdpater extends BaseAdapter {

        public YanbAdpater() {

        }

        public int getCount() {
            return noticeList.size();
        }

        @Override
        public Object getItem(int item) {
            return item;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            NewsHolder holder;
            String time;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_stock_infomation_link, null);
                holder = new NewsHolder();
                holder.news_title = (TextView) convertView.findViewById(R.id.stock_infomation_title);
                holder.news_time = (TextView) convertView.findViewById(R.id.stock_infomation_time);
                convertView.setTag(holder);
            } else {
                holder = (NewsHolder) convertView.getTag();
            }
            InfomationListDao bean = noticeList.get(position);

            String sourceTime = bean.getPublishTimeStr();
            String news_titles = setTitleTextNumbwe(bean.getTitle());
            holder.news_title.setText(news_titles);
            // Times longer than 16 characters show only characters 5 to 15; shorter ones show in
            // full.
            if (sourceTime.length() > 16) {
                time = sourceTime.substring(5, 16);
            } else {
                time = sourceTime;
            }
            holder.news_time.setText(time);
            return convertView;
        }

        class NewsHolder {
            TextView news_title;
            TextView news_time;

        }
    }

    /**
     * Same row layout and time rule as YanbAdpater, but reads newsList.
     */
    class NewsAdpater extends BaseAdapter {

        public NewsAdpater() {

        }

        public int getCount() {
            return newsList.size();
        }

        @Override
        public Object getItem(int item) {
            return item;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            NewsHolder holder;
            String time;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_stock_infomation_link, null);
                holder = new NewsHolder();
                holder.news_title = (TextView) convertView.findViewById(R.id.stock_infomation_title);
                holder.news_time = (TextView) convertView.findViewById(R.id.stock_infomation_time);
                convertView.setTag(holder);
            } else {
                holder = (NewsHolder) convertView.getTag();
            }
            InfomationListDao bean = newsList.get(position);

            String sourceTime = bean.getPublishTimeStr();
            String news_titles = setTitleTextNumbwe(bean.getTitle());
            holder.news_title.setText(news_titles);

            if (sourceTime.length() > 16) {
                time = sourceTime.substring(5, 16);
            } else {
                time = sourceTime;
            }
            holder.news_time.setText(time);
            return convertView;
        }

        class NewsHolder {
            TextView news_title;
            TextView news_time;
        }
    }

    /**
     * The web page gets only the last path segment of the URL returned by
     * AppCommonUtils.getLastPathSegment, with the given page type and investMark 1; the type is 6
     * for report rows and 2 for news slots.
     */
    public void toActivityWeb(String url, int type){
        PublicPlamDao publicPlamDao = new PublicPlamDao();
        publicPlamDao.setUrl(AppCommonUtils.getLastPathSegment(url));
        publicPlamDao.setType(type);
        publicPlamDao.setInvestMark(1);
        ActivityNavigator.startWeb(selfContext, publicPlamDao);
    }

    /**
     * Filled by requestData: yanbaoInfoList for RESEARCHREPORT feeds the report list adapter,
     * zixunInfoList for NEWS feeds the three fixed news slots.
     */
    private List<NewsContentInfo> yanbaoInfoList = new ArrayList<>();
    private List<NewsContentInfo> zixunInfoList = new ArrayList<>();

    /**
     * Fetches the first three items of one type over HTTP, filtered by the pool's search key, with
     * the parameters signed by SignUtils before sending. Both types are requested only after all
     * three pool lists have arrived, so the key covers every list.
     */
    private void requestData(final String infoType) {
        int beginIndex = 0;
        int recordCount = 3;
        Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("beginIndex", beginIndex);
        parameterMap.put("recordCount", recordCount);
        parameterMap.put("InfoType", infoType);
        parameterMap.put("SearchKey", getSearchKey());
        parameterMap.put("Column", "");
        Map map = SignUtils.sign(parameterMap);
        Call<String> call = RetrofitService.tgwApi.getNewsContentList(map);
        // enqueue runs the call in the background and delivers onResponse and onFailure to the
        // callback, where the results update views.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Any failure while reading the body, including a null body or JSON that does not
                // parse, is caught and only printed, so the views keep their last state. A null
                // data or info level returns without changing anything.
                try {
                    NewsContentResult newsContentResult = gson.fromJson(response.body().toString(), NewsContentResult.class);
                    if (newsContentResult == null || newsContentResult.getData() == null || newsContentResult.getData().getInfo() == null) {
                        return;
                    }
                    // An empty result hides the block for that type; a non-empty one replaces its
                    // list and redraws it.
                    if (newsContentResult.getData().getInfo().size() == 0) {
                        if (NEWS.equals(infoType)) {
                            invest_zixun_ll.setVisibility(View.GONE);

                        } else if (RESEARCHREPORT.equals(infoType)) {
                            yanbaoListview.setVisibility(View.GONE);
                        }
                    } else {
                        if (NEWS.equals(infoType)) {
                            invest_zixun_ll.setVisibility(View.VISIBLE);
                            zixunInfoList.clear();
                            zixunInfoList.addAll(newsContentResult.getData().getInfo());
                            setZixunData();
                        } else if (RESEARCHREPORT.equals(infoType)) {
                            yanbaoInfoList.clear();
                            yanbaoListview.setVisibility(View.VISIBLE);
                            yanbaoInfoList.addAll(newsContentResult.getData().getInfo());
                            yanbaoAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only a research-report failure hides its list; a news failure leaves the news block
            // as it was.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (RESEARCHREPORT.equals(infoType)) {
                    yanbaoListview.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shared click handler for the entry links and the four chart-range tabs. A tab turns itself
     * red, turns the other three the link colour, and requests its range: all 3, year 2, three
     * months 1, month 0.
     */
    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.stockpoolbase_beixuan:
                    ActivityNavigator.startInvestmentServiceAlternativePool(selfContext, productId, consultingId);
                    break;
                case R.id.stockpoolbase_history:
                    ActivityNavigator.startInvestmentHistoricalPosition(selfContext, consultingId, productId, versionsID);
                    break;
                case R.id.text_profitlinechart_all:
                    text_profitlinechart_all.setTextColor(color_red);
                    text_profitlinechart_years.setTextColor(color_stock_link);
                    text_profitlinechart_three_month.setTextColor(color_stock_link);
                    text_profitlinechart_month.setTextColor(color_stock_link);
                    reqCombinationHisYieldrate(3);
                    break;
                case R.id.text_profitlinechart_years:
                    text_profitlinechart_all.setTextColor(color_stock_link);
                    text_profitlinechart_years.setTextColor(color_red);
                    text_profitlinechart_three_month.setTextColor(color_stock_link);
                    text_profitlinechart_month.setTextColor(color_stock_link);
                    reqCombinationHisYieldrate(2);
                    break;
                // The strategy page receives the same bare-code key used for the 40006 request.
                case R.id.stockpoolbase_celve:/*拿到搜索关键字*/
                    ActivityInvestmentStrategyForStock.launch(selfContext, consultingId, productId, sustomerRiskType, getCodeKey());
                    break;
                case R.id.text_profitlinechart_three_month:
                    text_profitlinechart_all.setTextColor(color_stock_link);
                    text_profitlinechart_years.setTextColor(color_stock_link);
                    text_profitlinechart_three_month.setTextColor(color_red);
                    text_profitlinechart_month.setTextColor(color_stock_link);
                    reqCombinationHisYieldrate(1);
                    break;
                case R.id.text_profitlinechart_month:
                    text_profitlinechart_all.setTextColor(color_stock_link);
                    text_profitlinechart_years.setTextColor(color_stock_link);
                    text_profitlinechart_three_month.setTextColor(color_stock_link);
                    text_profitlinechart_month.setTextColor(color_red);
                    reqCombinationHisYieldrate(0);
                    break;
                // The report list (2) and news list (1) pages receive the market-prefixed key that
                // requestData uses.
                case R.id.stockpoolbase_yanbao:/*进入相关研报列表*/
                    ActivityRelatedInformationOrResearchReport.launch(selfContext, getSearchKey(), 2);
                    break;
                case R.id.stockpoolbase_zixun:/*进入相关资讯列表*/
                    ActivityRelatedInformationOrResearchReport.launch(selfContext, getSearchKey(), 1);
                    break;
                case R.id.stock_pool_tiaocang_more:
                    ActivityNavigator.startInvestmentShiftRegister(selfContext, consultingId,productId,versionsID);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Current yield range code, three months by default; reqCombinationHisYieldrate updates it and
     * refresh reuses it.
     */
    private int timetype = 1;

    /**
     * Sends the rebalancing-record query with the product and risk type; the reply is 200126.
     * Nothing is sent while the risk type is -1.
     */
    private void reqOperationInfo() {
        if (sustomerRiskType != -1) {
            InvestmentMessages.sendInvestSearch(getEsbHelper(), productId, sustomerRiskType, 0, 0, 0, 0, 4, "");
        }
    }

    /**
     * Refills the rebalancing list from the 200126 reply; with no records both the list and its
     * "more" link are hidden. An error reply shows a toast ending in 200126 and changes nothing.
     */
    private void replyOperationInfo() {
        addMsgProcessor(ServiceType.SVC_INVESTMENT, 200126, new MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive200126");
                pull_view.onMyRefreshComplete();
                ResponseDao responseDao = ResponseParser3.parseOperationList(message);
                if (responseDao.isMsgErr()) {
                    LogUtil.showToast(selfContext, getString(R.string.init_data_fail) + "200126");
                    return;
                } else {
                    // A new adapter is bound to the same tiaocanglists instance each time, so the
                    // click listener and the adapter keep reading one shared list.
                    shiftRegisterAdapter = new ShiftRegisterAdapter(tiaocanglists);
                    tiaocangListview.setAdapter(shiftRegisterAdapter);
                    ArrayList<InvesServiceOperationList> serviceDaos = responseDao.getInvesOperationList();
                    tiaocanglists.clear();
                    tiaocanglists.addAll(serviceDaos);
                    int operationSize = tiaocanglists.size();
                    if (operationSize <= 0) {
                        tiaocangListview.setVisibility(View.GONE);
                        tiaocangMore.setVisibility(View.GONE);
                    } else {
                        tiaocangMore.setVisibility(View.VISIBLE);
                        tiaocangListview.setVisibility(View.VISIBLE);
                        shiftRegisterAdapter.notifyDataSetChanged();
                    }


                }

            }
        });
    }

    /**
     * 账户收益信息返回
     */
    class GetEarningsCallback implements FinishCallback {

        /**
         * Receives the earnings InfoBean from FileUtil.getEarnings, reads account type and subtype
         * from its strings, then sends the allocation and account requests that need them. A null
         * result sends nothing; a cast or number-format failure is logged and the requests after
         * the failing line are not sent.
         */
        @Override
        public void onFinish(Object obj) {
            if (obj != null) {
                try {

                    accountType = Integer.valueOf(((EarningsDao.DataBean.InfoBean) obj).getAccounttype());
                    accountsubType = Integer.valueOf(((EarningsDao.DataBean.InfoBean) obj).getAccountsubtype());
                    reqQueryIvestmentSpaceConfig();
                    //请求当前账户信息
                    reqStockPoolTotalAssets();


                } catch (Exception e) {
                    LogUtil.log(TAG, "Exception emsg:" + e.getMessage());

                }
            }

        }

    }

    private List<ConsultDynamicListDao.ConsultDynamic> dynamicList = new ArrayList<ConsultDynamicListDao.ConsultDynamic>();

    /**
     * Paging starts for the three information tabs, chosen by infomationType through
     * getTabbeginIndex and setTabbeginIndex.
     */
    private int beginIndexd = 0;//资讯
    private int beginIndexy = 0;//深度研究
    private int beginIndexz = 0;//投服

    private int countd = 0;
    private int county = 0;
    private int countz = 0;

    private int pagerCount = 15;
    //资讯
    private int infomationType = 0; //0：资讯  1：深度  2：投服

    //查看更多，刷新 等消息的触发
    private int poolDataMark = 0;
    /**
     * Runs refresh work on the main thread. DOWNLODE zeroes poolDataMark so the next three pool
     * replies start the strategy and news requests again, then re-sends the service search (which
     * re-sends the pool, earnings, rebalancing and yield requests), resets the current tab's
     * paging, re-sends the account request and the yield range, and re-checks display permissions.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE: {
                    initAllinfomation();
                    break;
                }
                case DOWNLODE: {
                    // Must be reset before the new pool requests go out, or the count would pass 3
                    // and the follow-up requests would never be sent.
                    poolDataMark = 0;
                    reqInvestmentServiseList();
                    setTabbeginIndex(0);
                    reqStockPoolTotalAssets();
                    reqCombinationHisYieldrate(timetype);
                    initAllinfomation();
                    getConsultShowState();
                    break;
                }
                default:
                    break;
            }

        }

    };

}

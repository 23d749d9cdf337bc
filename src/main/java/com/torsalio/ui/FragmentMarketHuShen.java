/*
 * Runs a stock market overview page: three index tiles, four ranked stock lists, two plate panels,
 * two up/down stock lists, an up/down statistics view and a row of data-center links. getData
 * sends every request at once. Snapshot replies arrive through the processors that initRep
 * registers, while the plate, up/down and statistics calls answer through their own callbacks. A
 * successful 0xCA snapshot reply calls setTimerTask, which schedules one ReqDataTask; that task
 * posts HD_ON_TIMER to the handler, which calls getData again, so polling runs as a chain with at
 * most one pending tick. initialize binds views and processors once per created view, and hiding,
 * pausing or destroying the page cancels the pending tick.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torsalio.api.board.BoardApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.api.retrofit.RetrofitBoardService;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.market.FiveDown;
import com.torsalio.dao.market.PlateDao;
import com.torsalio.dao.market.UpsAndDownDao;
import com.torsalio.dao.quoteDao.BlockQuoteListDao;
import com.torsalio.dao.quoteDao.GridDatasDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.mode.market.widget.UpsDownsView;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.SnapshotRequests;
import com.torsalio.response.MessageParser;
import com.torsalio.tgw.R;
import com.torsalio.ui.market.PlateListActivity;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.MyGridView;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.market.MarketPlateGatherData;
import com.torsalio.widget.market.MarketPlateGatherView;
import com.torsalio.widget.market.MarketStockListView;
import com.torsalio.widget.market.MarketZhiShuInfoView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Uses members inherited from BaseFragment, such as selfContext, createMessage, sendRequest,
 * addMsgProcessor and the cache helpers. The flags, lists and timer below are shared between the
 * lifecycle callbacks, the reply processors and the adapters.
 */
public class FragmentMarketHuShen extends BaseFragment {


    private static final String TAG = FragmentMarketHuShen.class.getSimpleName();
    private View view = null;


    private MyListView listView_up;
    private MyListView listView_down;
    private MyListView listView_change_hand;
    private MyListView listView_amplitude;


    private NewPullToRefreshView parent_scroll_view;
    private LinearLayout layout_more_up;
    private LinearLayout layout_more_down;
    private LinearLayout layout_more_chang;
    private LinearLayout layout_more_amplitude;
    private TextView textView_up;
    private TextView textView_down;
    private TextView textView_change_hand;
    private TextView textView_amplitude;

    private LinearLayout layout_up;
    private LinearLayout layout_down;
    private LinearLayout layout_change_hand;
    private LinearLayout layout_amplitude;

    private ImageView image_up;
    /**
     * Each isOpen_* flag holds whether its ranked list is shown. layoutListener passes the current
     * value to changeView and then flips it, so true means the next header click hides the list.
     */
    boolean isOpen_up = true;
    private ImageView image_down;
    boolean isOpen_down = true;
    private ImageView image_change_hand;
    boolean isOpen_chang = true;
    private ImageView image_amplitude;
    boolean isOpen_amplitude = true;
    boolean isOpen_hangye = true;
    boolean isOpen_gainian = true;

    /**
     * Passed as the sortstate of the first up/down list (updownstate 1) in getData; LushenAdapter
     * declares its own field with the same name that hides this one.
     */
    private int sortType = 5;

    private int market_red;
    private int market_green;
    private int market_white;
    private int market_gray_l;

    private Gson gson;

    /**
     * Index snapshot rows from the last successful 0xCA reply; the handler clears and refills it,
     * setTextView reads it, and setaCache saves it when the page is hidden.
     */
    private ArrayList<GridDatasDao> topDao = new ArrayList<>();


    /**
     * Rows for ranks 0 to 3. The 0xDC handler replaces these references with new lists, and
     * LushenAdapter reads these fields on every call, so the adapters see the new lists without
     * being rebuilt.
     */
    private ArrayList<GridDatasDao> upList = new ArrayList<>();
    private ArrayList<GridDatasDao> downList = new ArrayList<>();// 跌幅榜
    private ArrayList<GridDatasDao> changHandList = new ArrayList<>();// 换手榜
    private ArrayList<GridDatasDao> amplitudeList = new ArrayList<>();// 振幅榜

    private ArrayList<BlockQuoteListDao> hangyegrid = new ArrayList<>();
    private ArrayList<BlockQuoteListDao> gainiangrid = new ArrayList<>();


    /**
     * Keyed by (market, code); built in onCreate. The 0xCA handler only writes into entries
     * already present for a pair and adds none of its own.
     */
    private HashMap<DataCache2.PairKey, ItemDataObject> mapData = null;

    private LushenAdapter upAdapter = null;
    private LushenAdapter downAdapter = null;
    private LushenAdapter changeAdapter = null;
    private LushenAdapter amplitudeAdapter = null;

    /**
     * timer is one background thread that is reused for each one-shot ReqDataTask. task is the
     * pending tick, and clearTimer cancels it.
     */
    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Created in onCreate on the calling thread's looper; it moves timer ticks off the Timer
     * thread before getData touches views.
     */
    private Handler handler = null;

    private MarketZhiShuInfoView zhiShuInfoViewLeft;
    private MarketZhiShuInfoView zhiShuInfoViewCenter;
    private MarketZhiShuInfoView zhiShuInfoViewRight;
    private DataCache2 cacheHelper = null;
    private boolean pageIsShow = false;
    /**
     * Set after initialize runs and reset in onCreateView, so each new view is bound exactly once,
     * by whichever comes first: setUserVisibleHint(true) or onStart.
     */
    public boolean hasInitialized = false;
    /**
     * Guards setUserVisibleHint, which can arrive before onCreateView has inflated the view that
     * initialize needs.
     */
    public boolean hasCreated = false;
    /**
     * 涨跌统计.
     */
    private UpsDownsView upsdowns_view;
    /**
     * 两个版块行情.
     */
    private MarketPlateGatherView marketPlateGatherView2, marketPlateGatherView3;
    /**
     * Each data object belongs to its MarketPlateGatherView; code here edits its list and then
     * calls refreshView to redraw.
     */
    MarketPlateGatherData marketPlateGatherData2 = null;
    MarketPlateGatherData marketPlateGatherData3 = null;
    /**
     * Plate kinds. getBlockList turns INDUSTRY, CONCEPT and TERRITORY into a mainblockid
     * parameter, and PlateListActivity.launch receives these values from the "more" clicks.
     */
    final int PLATE_TYPE_HOT = 1;
    final int PLATE_TYPE_INDUSTRY = 2;
    final int PLATE_TYPE_CONCEPT = 3;
    final int PLATE_TYPE_TERRITORY = 4;
    /**
     * 两个跌幅榜
     */
    MarketStockListView marketStockListView, marketStockListView2;
    /**
     * Obtained from the two MarketStockListViews in initView; getFiveUpOrDown refills their data
     * lists.
     */
    MarketStockListView.MarketStockListData marketStockListData = null;
    MarketStockListView.MarketStockListData marketStockListData2 = null;
    /**
     * Data-center entry rows; initDataCenter binds them all to DataCenterClickListener.
     */
    LinearLayout layout_datacenter_new_stock, layout_datacentre_longhuban, layout_datacentre_longhuban_ron, layout_datacentre_block_trade, layout_datacentre_phase_statistics, layout_datacentre_all;
    /**
     * Picks a page path from the clicked view's id and opens it through toActivityWeb.
     */
    View.OnClickListener DataCenterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Default page, so an id that matches no case below still opens the data-center home
            // page.
            String url = "http://m.stockapp.example/datacenter/#/home";

            switch (v.getId()) {
                case R.id.layout_datacenter_new_stock:
                    url = "http://m.stockapp.example/datacenter/#/newStockIpo";
                    break;
                case R.id.layout_datacentre_longhuban:
                    url = "http://m.stockapp.example/datacenter/#/rankingList";
                    break;
                case R.id.layout_datacentre_longhuban_ron:
                    url = "http://m.stockapp.example/datacenter/#/securitiesTrading";
                    break;
                case R.id.layout_datacentre_block_trade:
                    url = "http://m.stockapp.example/datacenter/#/blockTrade";
                    break;
                case R.id.layout_datacentre_phase_statistics:
                    url = "http://m.stockapp.example/datacenter/#/phasesSta";
                    break;
                case R.id.layout_datacentre_all:
                    url = "http://m.stockapp.example/datacenter/#/home";
                    break;

                default:
                    break;
            }

            toActivityWeb(url);

        }
    };

    /**
     * Must run after the view is inflated and assigned to the view field, because both steps look
     * up child views in it; the listeners need the panel fields that initPlateView sets.
     */
    public void initPlateMothed() {
        initPlateView(view);
        initPlateListener();
    }

    /**
     * Clears the titles, expands both panels and fills each with placeholder rows, then redraws so
     * the panels keep their size before any plate data arrives.
     */
    public void initPlateView(View view) {
        marketPlateGatherView2 = (MarketPlateGatherView) view.findViewById(R.id.market_plate_gather_2);
        marketPlateGatherData2 = marketPlateGatherView2.getMarketPlateGatherData();
        marketPlateGatherData2.setName("");
        marketPlateGatherData2.setOrderDescription("");
        marketPlateGatherData2.setMoreDescription("");
        marketPlateGatherData2.setExpanded(true);
        // Six null rows stand in until getBlockList replaces them.
        initNullData(marketPlateGatherData2);
        marketPlateGatherView2.refreshView();

        marketPlateGatherView3 = (MarketPlateGatherView) view.findViewById(R.id.market_plate_gather_3);
        marketPlateGatherData3 = marketPlateGatherView3.getMarketPlateGatherData();
        marketPlateGatherData3.setName("");
        marketPlateGatherData3.setOrderDescription("");
        marketPlateGatherData3.setMoreDescription("");
        marketPlateGatherData3.setExpanded(true);
        initNullData(marketPlateGatherData3);
        marketPlateGatherView3.refreshView();
    }

    /**
     * Panel 2's "more" passes PLATE_TYPE_HOT and panel 3's passes PLATE_TYPE_INDUSTRY. Item clicks
     * open the block's stock list using its block index and name.
     */
    public void initPlateListener() {
        marketPlateGatherView2.setOnMarketPlateGatherListener(new MarketPlateGatherView.MarketPlateGatherListener() {
            @Override
            public void onMoreClick(MarketPlateGatherData marketPlateGatherData) {
                // The panel hands back its data object; a null object means there is nothing to
                // open.
                if (marketPlateGatherData != null) {
                    PlateListActivity.launch(selfContext, PLATE_TYPE_HOT);
                }
            }

            @Override
            public void onItemClick(View view, int position, PlateDao.ListBean listBean) {
                // Placeholder rows are null, so clicks on them are ignored until real data
                // arrives; the bean is then read again from the panel's list at the same position.
                if (listBean != null) {
                    PlateDao.ListBean hotListBean = marketPlateGatherData2.getList().get(position);
                    ActivityNavigator.startBlockElementStockList(selfContext, hotListBean.getBlockindex(), hotListBean.getBlockname());
                }
            }
        });

        marketPlateGatherView3.setOnMarketPlateGatherListener(new MarketPlateGatherView.MarketPlateGatherListener() {
            @Override
            public void onMoreClick(MarketPlateGatherData marketPlateGatherData) {
                if (marketPlateGatherData != null) {
                    PlateListActivity.launch(selfContext, PLATE_TYPE_INDUSTRY);
                }
            }

            @Override
            public void onItemClick(View view, int position, PlateDao.ListBean listBean) {
                if (listBean != null) {
                    PlateDao.ListBean industryListBean = marketPlateGatherData3.getList().get(position);
                    ActivityNavigator.startBlockElementStockList(selfContext, industryListBean.getBlockindex(), industryListBean.getBlockname());
                }
            }
        });
    }

    /**
     * 大盘板块初始化空数据卡位. 数据异常时避免列表为空.
     */
    public void initNullData(MarketPlateGatherData plateGatherData) {
        // Six slots, e.g. an empty panel shows six blank rows until a successful reply with up to
        // three plates replaces them.
        List<PlateDao.ListBean> tempData = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            tempData.add(null);
        }
        // Clears before adding so repeated calls never grow the list beyond six entries.
        plateGatherData.getList().clear();
        plateGatherData.getList().addAll(tempData);
    }

    /**
     * 获取板块数据.
     */
    public void getBlockList(final int plateType) {
        // Asks for records from index 0, at most 3 of them, with sortdirection 2; recordcount 3
        // caps how many of the six placeholder slots a reply refills.
        Map<String, Object> params = new HashMap<>();
        params.put("beginindex", 0);
        params.put("recordcount", 3);
        params.put("sortdirection", 2);
        // Only the plate kind picks the mainblockid, and PLATE_TYPE_HOT adds none; the other
        // parameters are the same for every kind.
        switch (plateType) {
            case PLATE_TYPE_INDUSTRY:// 行业板块
                params.put("mainblockid", 1100);
                break;
            case PLATE_TYPE_CONCEPT:// 概念板块
                params.put("mainblockid", 1300);
                break;
            case PLATE_TYPE_TERRITORY:// 地域板块
                params.put("mainblockid", 1200);
                break;
        }
        // The callback captures plateType, so each of the two calls made by getData updates only
        // its own panel.
        BoardApi.queryPlates(params, new ResponseCallback<PlateDao>() {
            @Override
            public void onResoponse(PlateDao plateDao) {
                LogUtil.d(TAG, "取得版块信息");
                // Nothing changes unless errCode is 0, so a failed reply leaves the placeholders
                // or the previous plates on screen.
                if (plateDao != null && plateDao.getErrCode() == 0) {
                    switch (plateType) {
                        case PLATE_TYPE_INDUSTRY:// 行业板块
                            // INDUSTRY fills panel 2 and CONCEPT fills panel 3; replies for other
                            // kinds are received but not shown.
                            if (marketPlateGatherData2 != null && marketPlateGatherData2.getList() != null) {
                                marketPlateGatherData2.getList().clear();
                                marketPlateGatherData2.getList().addAll(plateDao.getList());
                                marketPlateGatherView2.refreshView();
                            }
                            break;
                        case PLATE_TYPE_CONCEPT:// 概念板块
                            if (marketPlateGatherData3 != null && marketPlateGatherData3.getList() != null) {
                                marketPlateGatherData3.getList().clear();
                                marketPlateGatherData3.getList().addAll(plateDao.getList());
                                marketPlateGatherView3.refreshView();
                            }
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; the panel keeps whatever it showed before.
                LogUtil.d(TAG, "取得版块信息出错 ");
            }
        });
    }


    /**
     * Looks up the six data-center rows in the given view and gives them all the same listener,
     * which decides by view id.
     */
    public void initDataCenter(View view) {
        layout_datacenter_new_stock = (LinearLayout) view.findViewById(R.id.layout_datacenter_new_stock);
        layout_datacentre_longhuban = (LinearLayout) view.findViewById(R.id.layout_datacentre_longhuban);
        layout_datacentre_longhuban_ron = (LinearLayout) view.findViewById(R.id.layout_datacentre_longhuban_ron);
        layout_datacentre_block_trade = (LinearLayout) view.findViewById(R.id.layout_datacentre_block_trade);
        layout_datacentre_phase_statistics = (LinearLayout) view.findViewById(R.id.layout_datacentre_phase_statistics);
        layout_datacentre_all = (LinearLayout) view.findViewById(R.id.layout_datacentre_all);

        layout_datacenter_new_stock.setOnClickListener(DataCenterClickListener);
        layout_datacentre_longhuban.setOnClickListener(DataCenterClickListener);
        layout_datacentre_longhuban_ron.setOnClickListener(DataCenterClickListener);
        layout_datacentre_block_trade.setOnClickListener(DataCenterClickListener);
        layout_datacentre_phase_statistics.setOnClickListener(DataCenterClickListener);
        layout_datacentre_all.setOnClickListener(DataCenterClickListener);
    }

    /**
     * Uses getActivity(), so it only works while the fragment is attached; the click listener
     * fires only then.
     */
    public void toActivityWeb(String url) {
        ActivityNavigator.openWebPage(getActivity(), url);
    }

    /**
     * Runs on the Timer thread, so it touches no views and only forwards the tick to the handler
     * through sendUIOnTimer.
     */
    private class ReqDataTask extends TimerTask {

        @Override
        public void run() {
            sendUIOnTimer();

        }
    }

    /**
     * Creates mapData and the handler once per fragment instance, before any view exists, so a
     * timer tick can never find the handler missing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here and not in onCreateView, so its entries survive a view being re-created.
        mapData = new HashMap<>();
        initHandle();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        view = inflater.inflate(R.layout.fragment_market_lushen, container, false);
        cacheHelper = ((App) getActivity().getApplication()).getCacheHelper();
        // Lets setUserVisibleHint know the view is ready for initialize.
        hasCreated = true;
        // A view made anew (the fragment kept) is bound again by initialize.
        hasInitialized = false;
        return view;
    }

    /**
     * Order matters: initView binds the views, list adapters and panels that initListener attaches
     * to. initRep registers the reply processors before getData sends its requests, so replies
     * find a handler; getZhangdieData then loads the statistics view.
     */
    private void initialize() {
        initView();
        initListener();
        initRep();
        getData();
        getZhangdieData();
    }


    /**
     * Called by pager-style hosts and possibly before onCreateView, hence the hasCreated guard;
     * this path and onStart each call initialize only when hasInitialized is false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // All three conditions must hold: the page is visible, the view exists and it is not yet
        // bound.
        if (isVisibleToUser && hasCreated && !hasInitialized) {
            initialize();
            hasInitialized = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * On each start, either refreshes an already bound view or binds it now, so a page returning
     * to the foreground re-requests all data.
     */
    @Override
    public void onStart() {
        super.onStart();
        // getData does not restart polling itself; the next successful 0xCA reply does, through
        // setTimerTask.
        if (hasInitialized) {
            getData();
        } else {
            initialize();
            hasInitialized = true;
        }

    }

    /**
     * Binds every child view, sets up the four rank adapters and the two stock-list views, then
     * the data center and the plate panels. It needs the view field set by onCreateView.
     */
    public void initView() {

        // Read once here; LushenAdapter and HotAdapter use these cached ints to color text.
        market_red = getResources().getColor(R.color.unify_stock_red);
        market_green = getResources().getColor(R.color.unify_stock_greed);
        market_white = getResources().getColor(R.color.stock_white);
        market_gray_l = getResources().getColor(R.color.market_gray_l);
        parent_scroll_view = (NewPullToRefreshView) view.findViewById(R.id.parent_scroll_view);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        // Keeps the scroll view's children from taking focus, so the nested lists do not pull the
        // page toward them when they fill.
        scrollView.setDescendantFocusability(ScrollView.FOCUS_BLOCK_DESCENDANTS);

        zhiShuInfoViewLeft = (MarketZhiShuInfoView) view.findViewById(R.id.view_market_zhishu_left);
        zhiShuInfoViewCenter = (MarketZhiShuInfoView) view.findViewById(R.id.view_market_zhishu_center);
        zhiShuInfoViewRight = (MarketZhiShuInfoView) view.findViewById(R.id.view_market_zhishu_right);

        layout_more_up = (LinearLayout) view.findViewById(R.id.layout_more_up);
        layout_more_down = (LinearLayout) view.findViewById(R.id.layout_more_down);
        layout_more_chang = (LinearLayout) view.findViewById(R.id.layout_more_chang);
        layout_more_amplitude = (LinearLayout) view.findViewById(R.id.layout_more_amplitude);

        layout_up = (LinearLayout) view.findViewById(R.id.layout_up);
        layout_down = (LinearLayout) view.findViewById(R.id.layout_down);
        layout_change_hand = (LinearLayout) view.findViewById(R.id.layout_change_hand);
        layout_amplitude = (LinearLayout) view.findViewById(R.id.layout_amplitude);

        image_up = (ImageView) view.findViewById(R.id.image_up);
        image_down = (ImageView) view.findViewById(R.id.image_down);
        image_change_hand = (ImageView) view.findViewById(R.id.image_change_hand);
        image_amplitude = (ImageView) view.findViewById(R.id.image_amplitude);

        textView_up = (TextView) view.findViewById(R.id.textView_up);
        textView_down = (TextView) view.findViewById(R.id.textView_down);
        textView_change_hand = (TextView) view.findViewById(R.id.textView_change_hand);
        textView_amplitude = (TextView) view.findViewById(R.id.textView_amplitude);


        layout_more_up.setOnClickListener(layoutListener);
        layout_more_down.setOnClickListener(layoutListener);
        layout_more_chang.setOnClickListener(layoutListener);
        layout_more_amplitude.setOnClickListener(layoutListener);

        layout_up.setOnClickListener(layoutListener);
        layout_down.setOnClickListener(layoutListener);
        layout_change_hand.setOnClickListener(layoutListener);
        layout_amplitude.setOnClickListener(layoutListener);

        listView_up = (MyListView) view.findViewById(R.id.listView_up);
        listView_down = (MyListView) view.findViewById(R.id.listView_down);
        listView_change_hand = (MyListView) view.findViewById(R.id.listView_change_hand);
        listView_amplitude = (MyListView) view.findViewById(R.id.listView_amplitude);


        upsdowns_view = (UpsDownsView) view.findViewById(R.id.upsdowns_view);
        // The type argument 0 to 3 is the same rank index used by getMarketData, the 0xDC reply's
        // field 54 check, startMoreMarket and the analytics event.
        upAdapter = new LushenAdapter(getActivity(), upList, 0);
        downAdapter = new LushenAdapter(getActivity(), downList, 1);
        changeAdapter = new LushenAdapter(getActivity(), changHandList, 2);
        amplitudeAdapter = new LushenAdapter(getActivity(), amplitudeList, 3);


        // Non-focusable lists leave the scroll position alone and still get item clicks.
        listView_up.setFocusable(false);
        listView_down.setFocusable(false);
        listView_change_hand.setFocusable(false);
        listView_amplitude.setFocusable(false);


        listView_up.setAdapter(upAdapter);
        listView_down.setAdapter(downAdapter);
        listView_change_hand.setAdapter(changeAdapter);
        listView_amplitude.setAdapter(amplitudeAdapter);

        // Both stock lists start expanded with empty titles and "more" shown; getFiveUpOrDown
        // fills them later.
        marketStockListView = (MarketStockListView) view.findViewById(R.id.market_stock_list);
        marketStockListData = marketStockListView.getMarketStockListData();
        marketStockListData.setExpanded(true);
        marketStockListData.setStockListName("");
        marketStockListData.setMoreVisible(true);
        marketStockListData.setMoreDescription3("");
        marketStockListView.refreshView();

        marketStockListView2 = (MarketStockListView) view.findViewById(R.id.market_stock_list2);
        marketStockListData2 = marketStockListView2.getMarketStockListData();
        marketStockListData2.setExpanded(true);
        marketStockListData2.setStockListName("");
        marketStockListData2.setMoreVisible(true);
        marketStockListData2.setMoreDescription3("");
        marketStockListView2.refreshView();

        // Runs last because both steps look up children of the same view.
        initDataCenter(view);
        initPlateMothed();
    }

    /**
     * One listener serves every section header and "more" row and tells them apart by view id.
     */
    View.OnClickListener layoutListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.layout_up:
                    // changeView gets the state from before the toggle: while isOpen_up is true,
                    // the click hides the list and shows the down arrow, and then the flag becomes
                    // false.
                    if (isOpen_up) {
                        changeView(isOpen_up, listView_up, image_up);
                        isOpen_up = false;
                    } else {
                        changeView(isOpen_up, listView_up, image_up);
                        isOpen_up = true;
                    }

                    // Records the rank index 0 to 3 on every header click, whether it opens or
                    // closes the list.
                    setBuriedPointForThisPage(0);
                    break;
                case R.id.layout_down:
                    if (isOpen_down) {
                        changeView(isOpen_down, listView_down, image_down);
                        isOpen_down = false;
                    } else {
                        changeView(isOpen_down, listView_down, image_down);
                        isOpen_down = true;
                    }

                    setBuriedPointForThisPage(1);
                    break;
                case R.id.layout_change_hand:
                    if (isOpen_chang) {
                        changeView(isOpen_chang, listView_change_hand,
                                image_change_hand);
                        isOpen_chang = false;
                    } else {
                        changeView(isOpen_chang, listView_change_hand,
                                image_change_hand);
                        isOpen_chang = true;
                    }

                    setBuriedPointForThisPage(2);
                    break;
                case R.id.layout_amplitude:
                    if (isOpen_amplitude) {
                        changeView(isOpen_amplitude, listView_amplitude,
                                image_amplitude);
                        isOpen_amplitude = false;
                    } else {
                        changeView(isOpen_amplitude, listView_amplitude,
                                image_amplitude);
                        isOpen_amplitude = true;
                    }

                    setBuriedPointForThisPage(3);
                    break;
                // Each "more" row opens the full list with the same rank index its adapter uses.
                case R.id.layout_more_up:
                    ActivityNavigator.startMoreMarket(getActivity(), 0);
                    break;
                case R.id.layout_more_down:
                    ActivityNavigator.startMoreMarket(getActivity(), 1);
                    break;
                case R.id.layout_more_chang:
                    ActivityNavigator.startMoreMarket(getActivity(), 2);
                    break;
                case R.id.layout_more_amplitude:
                    ActivityNavigator.startMoreMarket(getActivity(), 3);
                    break;
                case R.id.layout_more_hangye:
                    // Uses block ids 905 and 903, the same ones getData passes to requestRankList.
                    ActivityNavigator.startBlockList(getActivity(), 905);
                    break;
                case R.id.layout_more_gainian:
                    ActivityNavigator.startBlockList(getActivity(), 903);
                    break;

                default:
                    break;
            }

        }

    };
    /**
     * Mirrors onHiddenChanged; while true, setTimerTask schedules nothing, so replies that still
     * arrive do not restart polling.
     */
    private boolean pageIsHidden;

    /**
     * Overrides BaseFragment's hook. Pull to refresh re-sends everything, and the reply processors
     * end the refresh spinner through onMyRefreshComplete.
     */
    @Override
    public void initListener() {

        // Refresh calls getData and getZhangdieData but not initialize, so views and processors
        // are not bound twice.
        parent_scroll_view
                .setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
                    @Override
                    public void onPullDownToRefresh(PtrFrameLayout frame) {
                        getData();
                        getZhangdieData();
                    }
                });

        // Each tile opens stock details with the same code and market pair that getData requests
        // and setTextView matches for it.
        zhiShuInfoViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startStockInfo(selfContext, "", String.valueOf(1), String.valueOf(65545));
            }
        });

        zhiShuInfoViewCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startStockInfo(selfContext, "", String.valueOf(399001), String.valueOf(131081));
            }
        });

        zhiShuInfoViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startStockInfo(selfContext, "", String.valueOf(399006), String.valueOf(131081));
            }
        });

        listView_up.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // The size check skips clicks while the list is empty; position indexes the list
                // the field holds at click time.
                if (upList.size() > 0) {
                    ActivityNavigator.startStockInfo(selfContext, upList.get(position).getCodename(), String.valueOf(upList.get(position).getCodeNum()), String.valueOf(upList.get(position).getMarketType()));
                }
            }
        });
        listView_down.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                if (downList.size() > 0) {
                    ActivityNavigator.startStockInfo(selfContext, downList.get(position).getCodename(), String.valueOf(downList.get(position).getCodeNum()), String.valueOf(downList.get(position).getMarketType()));
                }
            }
        });
        listView_change_hand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                if (changHandList.size() > 0) {
                    ActivityNavigator.startStockInfo(selfContext, changHandList.get(position).getCodename(), String.valueOf(changHandList.get(position).getCodeNum()), String.valueOf(changHandList.get(position).getMarketType()));
                }
            }
        });
        listView_amplitude.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                if (amplitudeList.size() > 0) {
                    ActivityNavigator.startStockInfo(selfContext, amplitudeList.get(position).getCodename(), String.valueOf(amplitudeList.get(position).getCodeNum()), String.valueOf(amplitudeList.get(position).getMarketType()));
                }
            }
        });


        // Head clicks do nothing; "more" opens the full up/down page with arguments 1 and 5,
        // matching the updownstate 1 and sortstate 5 that fill this list.
        marketStockListView.setOnMarketStockListClickListener(new MarketStockListView.MarketStockListListener() {
            @Override
            public void onHeadClick(MarketStockListView.MarketStockListData marketStockListData) {

            }

            @Override
            public void onMoreClick(MarketStockListView.MarketStockListData marketStockListData) {
                // Matches getFiveUpOrDown(1, sortType), whose sortType starts at 5.
                ActivityNavigator.startUpDownMore(getActivity(), 1, 5);
            }

            @Override
            public void onItemClick(View view, int position, FiveDown.DataBean data) {
                ActivityNavigator.startStockInfoByBean(selfContext, data);
            }
        });

        marketStockListView2.setOnMarketStockListClickListener(new MarketStockListView.MarketStockListListener() {
            @Override
            public void onHeadClick(MarketStockListView.MarketStockListData marketStockListData) {

            }

            @Override
            public void onMoreClick(MarketStockListView.MarketStockListData marketStockListData) {
                // Matches getFiveUpOrDown(2, 6), which fills this second list.
                ActivityNavigator.startUpDownMore(getActivity(), 2, 6);
            }

            @Override
            public void onItemClick(View view, int position, FiveDown.DataBean data) {
                ActivityNavigator.startStockInfoByBean(selfContext, data);
            }
        });
    }


    /**
     * Registers one error listener and two message processors on the snapshot service. 0xCA
     * carries index snapshots, whose log line reads 202 after the 201 request, and 0xDC carries
     * rank lists.
     */
    public void initRep() {
        //获取大盘交易数据异常
        addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, new ServiceChannelManager.RequestErrorListener() {

            // A failed snapshot request cancels the pending poll and stops the spinner; polling
            // resumes only after a later successful 0xCA reply.
            @Override
            public void onRequestError(EsbServiceManager.ServiceType type) {
                clearTimer();
                parent_scroll_view.onMyRefreshComplete();
            }
        });
        //获取大盘数据
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 0xCA, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(Message msg) {
                // Handles the index snapshot: it refills topDao, updates matching mapData entries,
                // redraws the tiles and schedules the next poll.
                LogUtil.d(TAG, "onReceive 202");
                hideLodingData(view);
                // Field 51 is the error code; on a nonzero code no timer is scheduled, so the
                // polling chain stops until getData is called again and succeeds.
                int error = msg.getUInt32(51);
                if (error != 0) {
                    parent_scroll_view.onMyRefreshComplete();
                } else {
                    msg.getUInt32(54);

                    // Cleared first so that each reply replaces the previous rows instead of
                    // adding to them.
                    topDao.clear();
                    // Each entry of sequence 20201 gives market (101), code (102), previous close
                    // (20202) and current price (20203), read into a new GridDatasDao.
                    if (msg.isHasField(20201)) {
                        Sequence sequence = msg.getSequence(20201);
                        for (int i = 0; i < sequence.size(); ++i) {
                            GridDatasDao gridDatasDao = new GridDatasDao();
                            FieldSet fieldSet = sequence.getMessageByIndex(i);
                            int nIndex = fieldSet.getUInt32(102);
                            int nMarket = fieldSet.getUInt32(101);
                            double k = fieldSet.getDecimal(20202);
                            double g = fieldSet.getDecimal(20203);

                            // Left as NaN unless both prices are nonzero, which avoids dividing by
                            // a zero close; e.g. close 3000 and price 3030 give (3030-3000)/3000 =
                            // 0.01.
                            double changeRate = Double.NaN;
                            if (k != 0 && g != 0) {
                                changeRate = (g - k) / k;
                            }
                            gridDatasDao.setCodeNum(nIndex);
                            gridDatasDao.setMarketType(nMarket);
                            gridDatasDao.setPrevClose(k);
                            gridDatasDao.setNowPrice(g);
                            topDao.add(gridDatasDao);
                            // Looks the pair up with a new PairKey each time, so PairKey must
                            // compare and hash by its values for a lookup to hit.
                            ItemDataObject ido = mapData.get(new DataCache2.PairKey(nMarket, nIndex));
                            if (ido != null) {
                                ido.lastPrice = g;
                                ido.changeRate = changeRate;
                                ido.perClose = k;
                            }
                        }
                    }
                    // The tiles are redrawn from topDao before the spinner stops, and only then is
                    // the next poll scheduled.
                    setTextView();
                    parent_scroll_view.onMyRefreshComplete();
                    // This is the only place a successful reply schedules the next poll, so at
                    // most one tick is pending.
                    setTimerTask();
                }

            }
        });


        // 涨幅榜 = 0, 跌幅榜 = 1, 换手榜 = 2, 振幅榜 = 3
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 0xDC, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.d(TAG, "onReceive 220");
                // Field 51 is the error code; field 54 is the rank index the reply belongs to.
                int error = msg.getUInt32(51);
                int MsgSeqID = msg.getUInt32(54);
                if (error != 0) {
                    parent_scroll_view.onMyRefreshComplete();
                } else {
                    LogUtil.d(TAG, "MsgSeqID=" + MsgSeqID);
                    // Rank 0 to 3 selects which list to replace; any other value changes no list,
                    // but the spinner still stops below.
                    if (MsgSeqID == 0) {
                        upList.clear();
                        // The field now points to the parsed list; the adapter reads the field and
                        // not its own copy, so notifyDataSetChanged shows the new rows.
                        upList = MessageParser.parseQuoteList(msg);
                        upAdapter.notifyDataSetChanged();
                    } else if (MsgSeqID == 1) {
                        downList.clear();
                        downList = MessageParser.parseQuoteList(msg);
                        downAdapter.notifyDataSetChanged();

                    } else if (MsgSeqID == 2) {
                        changHandList.clear();
                        changHandList = MessageParser.parseQuoteList(msg);
                        changeAdapter.notifyDataSetChanged();

                    } else if (MsgSeqID == 3) {
                        amplitudeList.clear();
                        amplitudeList = MessageParser.parseQuoteList(msg);
                        amplitudeAdapter.notifyDataSetChanged();
                    }

                    // Called for each rank reply, so the spinner ends on whichever reply comes
                    // first.
                    parent_scroll_view.onMyRefreshComplete();
                }
            }
        });
    }

    /**
     * Matches each topDao row to a tile by its (code, market) pair and not by position, so the
     * order of entries in getData's request does not matter; rows that match no tile are ignored.
     */
    private void setTextView() {

        // 更新上证，深证，创业板指数
        if (topDao != null) {
            for (int i = 0; i < topDao.size(); i++) {
                GridDatasDao gridDatasDao = topDao.get(i);
                int nIndex = gridDatasDao.getCodeNum();
                int nMarket = gridDatasDao.getMarketType();
                double k = gridDatasDao.getPrevClose();
                double g = gridDatasDao.getNowPrice();

                // Worked out again from the stored prices with the same zero guard as the reply
                // handler.
                double changeRate = Double.NaN;
                if (k != 0 && g != 0) {
                    changeRate = (g - k) / k;
                }


                // Pair (1, 65545) goes to the left tile, (399001, 131081) to the center and
                // (399006, 131081) to the right, the same pairs the tile click listeners open.
                if (nIndex == 1 && nMarket == 65545) {
                    zhiShuInfoViewLeft.setZhiShuName("");
                    zhiShuInfoViewLeft.setZhiShuValue(g);
                    zhiShuInfoViewLeft.setZhiShuZhangDie(g - k);
                    // The tile gets a percent value, e.g. 0.01 becomes 1.0; a NaN rate stays NaN.
                    zhiShuInfoViewLeft.setZhiShuZhangfu(changeRate * 100);
                } else if (nIndex == 399001 && nMarket == 131081) {
                    zhiShuInfoViewCenter.setZhiShuName("");
                    zhiShuInfoViewCenter.setZhiShuValue(g);
                    zhiShuInfoViewCenter.setZhiShuZhangDie(g - k);
                    zhiShuInfoViewCenter.setZhiShuZhangfu(changeRate * 100);
                } else if (nIndex == 399006 && nMarket == 131081) {
                    zhiShuInfoViewRight.setZhiShuName("");
                    zhiShuInfoViewRight.setZhiShuValue(g);
                    zhiShuInfoViewRight.setZhiShuZhangDie(g - k);
                    zhiShuInfoViewRight.setZhiShuZhangfu(changeRate * 100);
                }
            }
        }
    }


    /**
     * Called from onResume; it makes any missing adapter and redraws all four lists from the
     * current list fields.
     */
    public void notifyDataAllAdapter() {
        if (upAdapter == null) {
            upAdapter = new LushenAdapter(getActivity(), upList, 0);
        }
        if (downAdapter == null) {
            downAdapter = new LushenAdapter(getActivity(), downList, 1);
        }
        if (changeAdapter == null) {
            changeAdapter = new LushenAdapter(getActivity(), changHandList, 2);
        }

        if (amplitudeAdapter == null) {
            amplitudeAdapter = new LushenAdapter(getActivity(), amplitudeList, 3);
        }
        // The adapters read the outer list fields, so this also shows lists that were replaced
        // while the page was paused.
        upAdapter.notifyDataSetChanged();
        downAdapter.notifyDataSetChanged();
        changeAdapter.notifyDataSetChanged();
        amplitudeAdapter.notifyDataSetChanged();
    }


    /**
     * Schedules one poll after the configured interval; a call while hidden does nothing.
     */
    public void setTimerTask() {
        if (pageIsHidden) {
            return;
        }
        // Cancels any pending tick first, so two ticks are never queued at once.
        clearTimer();
        // A fresh task each time, because java.util.Timer refuses to schedule a TimerTask that was
        // already scheduled or cancelled.
        task = new ReqDataTask();
        if (timer == null) {
            timer = new Timer();
        }
        // A one-shot delay, not a repeating schedule; the next tick is chained from the next
        // successful 0xCA reply.
        timer.schedule(task, App.getApp().getConfigHelper().getInterval());

    }


    /**
     * Cancels only the pending task and keeps the Timer thread for reuse; afterwards timer is
     * never null.
     */
    public void clearTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        // Cancelling a task that already ran or was already cancelled has no effect, so repeated
        // calls are harmless.
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Sends every request the page needs at once: the index snapshot, the four rank lists, two
     * rank requests, two up/down lists and two plate panels.
     */
    public void getData() {
        // 大盘数据
        clearTimer();
        // Cancels any pending tick first, so no poll fires while these requests are in flight.
        ServiceChannelManager.PendingRequest getTop = new ServiceChannelManager.PendingRequest();
        getTop.serviceType = EsbServiceManager.ServiceType.SVC_SNAPSHOT;
        getTop.message = createMessage(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 0xC9);

        // Field 0x36 is set to 0 on the request.
        getTop.message.addUInt32(0x36, 0);
        // Each entry added to this sequence names one index by market (0x65) and code (0x66);
        // three entries are added, one for each tile.
        Sequence sequence = getTop.message.addSequence(0x4E85, 2);

        FieldSet fieldSet = sequence.addEntry();
        fieldSet.addUInt32(0x65, 131081);
        fieldSet.addUInt32(0x66, 399001);


        fieldSet = sequence.addEntry();
        fieldSet.addUInt32(0x65, 65545);
        fieldSet.addUInt32(0x66, 1);

        fieldSet = sequence.addEntry();
        fieldSet.addUInt32(0x65, 131081);
        fieldSet.addUInt32(0x66, 399006);

        // The reply comes back through the 0xCA processor registered in initRep.
        sendRequest(getTop);
        LogUtil.d(TAG, "sendRequest 201");

        // 涨幅榜、跌幅榜、换手榜、振幅榜
        for (int i = 0; i < 4; i++) {
            // Rank indexes 0 to 3, matched on reply by field 54 in the 0xDC processor.
            getMarketData(i);
        }

        // 发送行业涨幅，概念涨幅
        SnapshotRequests.requestRankList(this, 5, 905, 0, 3, 1);
        // Second of the two rank-list requests, using block id 903; the one just above uses 905.
        SnapshotRequests.requestRankList(this, 3, 903, 0, 3, 1);
        // These up/down and plate calls go through Retrofit callbacks, not the snapshot channel,
        // so they neither end the refresh spinner nor schedule the next poll.
        getFiveUpOrDown(1, sortType);
        getFiveUpOrDown(2, 6);
        getBlockList(PLATE_TYPE_INDUSTRY);
        getBlockList(PLATE_TYPE_CONCEPT);

    }

    /**
     * Asks for up to 10 rows starting at 0; upOrDown 1 fills the first stock list and any other
     * value fills the second.
     */
    public void getFiveUpOrDown(final int upOrDown, int sortState) {
        Map<String, Object> params = new HashMap<>();
        params.put("start", 0);
        params.put("count", 10);
        params.put("sortstate", sortState);
        params.put("updownstate", upOrDown);
        // The callback captures upOrDown to decide which list view to refill.
        RetrofitBoardService.iAllBallApi.getFiveUpDownList(params).enqueue(new ResponseCallback<FiveDown>() {
            @Override
            public void onResoponse(FiveDown fiveDown) {
                LogUtil.d(TAG, "取得跌幅信息");
                // Nothing changes unless errCode is 0, so a failed reply leaves the previous rows
                // on screen.
                if (fiveDown != null && fiveDown.getErrCode() == 0) {
                    // The old rows are cleared before the new ones are added, so each reply
                    // replaces the list completely.
                    if (upOrDown == 1) {
                        marketStockListData.getDataList().clear();
                        marketStockListData.getDataList().addAll(fiveDown.getData());
                        marketStockListView.refreshView();
                    } else {
                        marketStockListData2.getDataList().clear();
                        marketStockListData2.getDataList().addAll(fiveDown.getData());
                        marketStockListView2.refreshView();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d(TAG, "取得跌幅信息异常");
            }
        });
    }

    public void getMarketData(int nIndex) {
        // Passes the rank index through with fixed arguments 200, 203, 1 and 10; the reply arrives
        // at the 0xDC processor.
        SnapshotRequests.requestPptSeries(this, nIndex, 200, 203, 1, 10);
    }

    /**
     * Sends an empty parameter map; the view is updated only for errCode 0 with a non-null list.
     */
    private void getZhangdieData() {
        HashMap<String, Object> params = new HashMap<>();
        // The callback writes to upsdowns_view, which initView has already bound by the time this
        // runs from initialize or a refresh.
        RetrofitBoardService.tgwApi.getUpsAndDownsStats(params).enqueue(new ResponseCallback<UpsAndDownDao>() {
            @Override
            public void onResoponse(UpsAndDownDao upsAndDownDao) {
                // Failures and empty replies leave the statistics view as it was.
                if (upsAndDownDao != null && upsAndDownDao.getErrCode() == 0 && upsAndDownDao.getList() != null) {
                    upsdowns_view.setData(upsAndDownDao);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }


    /**
     * A tick performs a full getData, so every request is re-sent on each poll.
     */
    public void processOnTimer() {
        getData();
    }


    /**
     * The only message code the handler acts on.
     */
    private final int HD_ON_TIMER = 1;

    /**
     * The Handler is created on the thread that calls onCreate, so processOnTimer runs there and
     * can update views.
     */
    public void initHandle() {
        // The no-argument constructor binds to the calling thread's looper.
        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case HD_ON_TIMER:
                        processOnTimer();
                        break;
                }
                // Other message codes pass through to the default handling with no effect here.
                super.handleMessage(msg);
            }

        };
    }


    /**
     * Called on the Timer thread; it hands the tick to the main-thread handler unless the fragment
     * is no longer attached.
     */
    public void sendUIOnTimer() {
        // The message is obtained before the checks below and targets this fragment's handler.
        android.os.Message msg = android.os.Message.obtain(handler, HD_ON_TIMER);
        // A detached fragment has no activity, so the tick is dropped and the polling chain ends
        // there.
        if (!isAdded()) {
            return;
        }

        if (msg == null && handler == null) {
            return;
        }
        // Delivers HD_ON_TIMER to handleMessage, which calls processOnTimer.
        msg.sendToTarget();
    }

    @Override
    public void onStop() {
        super.onStop();

    }


    /**
     * Stops polling while the page is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        // onStart later calls getData, and polling resumes only when its snapshot reply succeeds.
        clearTimer();
    }

    /**
     * Redraws the lists from data kept while paused, without sending new requests.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Before initialize has run, the lists and adapters are not yet bound to views.
        if (hasInitialized) {
            notifyDataAllAdapter();
        }

    }

    /**
     * Cancels both the pending task and the Timer thread; timer is set to null because a cancelled
     * Timer cannot schedule again, and the next setTimerTask or clearTimer makes a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // clearTimer also creates a Timer if none exists, and the block below cancels it again.
        clearTimer();
        if (task != null) {
            task.cancel();
        }
        // Cancelling the Timer ends its background thread.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Repeats the timer cleanup; if onDestroyView already set timer to null, the Timer block is
     * skipped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Sends a click_stock_rank event with the rank index 0 to 3 as rank_type.
     */
    private void setBuriedPointForThisPage(int type) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("action", "click_stock_rank");
        data.put("rank_type", type);
        buriedPointProxy.onEvent(selfContext, data);
    }

    /**
     * isOpen is the state before the click: true hides the list and shows the down arrow, false
     * shows it and shows the up arrow.
     */
    public void changeView(boolean isOpen, MyListView myListView,
                           ImageView imageView) {
        if (isOpen) {
            AppCommonUtils.hideView(myListView);
            imageView.setImageResource(R.drawable.market_bottom);
        } else {
            AppCommonUtils.showView(myListView);
            imageView.setImageResource(R.drawable.market_top);
        }
    }


    /**
     * Holds a list, its arrow and the open state captured when built. Animation start sets the
     * arrow from that state, and animation end sets animationFinished and flips isOpen_up,
     * whichever list it was built for.
     */
    class MyAnimationListener implements Animation.AnimationListener {

        private boolean isOpen;
        private ImageView imageView;
        private MyListView myListView;

        public MyAnimationListener(ImageView iamgeView,
                                   boolean isOpen, MyListView myListView) {
            this.imageView = iamgeView;
            this.isOpen = isOpen;
            this.myListView = myListView;
        }

        @Override
        public void onAnimationStart(Animation arg0) {
            animationFinished = false;
            if (isOpen) {
                imageView.setImageResource(R.drawable.market_bottom);
            } else {
                imageView.setImageResource(R.drawable.market_top);
            }

        }

        @Override
        public void onAnimationRepeat(Animation arg0) {

        }

        /**
         * Marks the animation as done and flips isOpen_up.
         */
        @Override
        public void onAnimationEnd(Animation arg0) {
            animationFinished = true;
            isOpen_up = !isOpen_up;
        }

    }

    public void ListAnimOpen(MyListView myListView) {

    }


    /**
     * Same hide or show and arrow switch as the list version, applied to a MyGridView.
     */
    public void changeView(boolean isOpen, MyGridView gridView,
                           ImageView imageView, TextView textView) {
        if (isOpen) {
            AppCommonUtils.hideView(gridView);
            imageView.setImageResource(R.drawable.market_bottom);
        } else {
            AppCommonUtils.showView(gridView);
            imageView.setImageResource(R.drawable.market_top);
        }
    }


    /**
     * True between animations; MyAnimationListener sets it false at start and true at end.
     */
    private boolean animationFinished = true;

    /**
     * Renders one ranked list. The type chosen at construction picks which outer list field
     * getCount and getView read, and any other type uses the list passed in.
     */
    class LushenAdapter extends BaseAdapter {
        ArrayList<GridDatasDao> arrayList;
        private LayoutInflater inflater;
        /**
         * Holds the rank type 0 to 3, not a sort order, and hides the fragment's own sortType
         * inside this class.
         */
        int sortType = 5;

        public LushenAdapter(Context context, ArrayList<GridDatasDao> arrayList, int type) {
            inflater = LayoutInflater.from(context);
            this.arrayList = arrayList;
            this.sortType = type;
        }

        @Override
        public int getCount() {
            // Counts the current outer field for types 0 to 3, so the count follows a list
            // replaced by the 0xDC handler.
            switch (sortType) {
                case 0:
                    // 涨幅榜
                    return upList.size();
                case 1:
                    // 跌幅榜
                    return downList.size();
                case 2:
                    // 换手榜
                    return changHandList.size();
                case 3:
                    // 振幅榜
                    return amplitudeList.size();
                default:
                    return arrayList.size();
            }

        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the row, so getItemAtPosition gives an Integer.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows through the holder kept in the view's tag; each adapter
            // recycles only its own rows, so the visibilities set below stay consistent per list.
            ItemHolder holder = null;
            if (convertView == null) {
                // Inflated with a null parent, so the row's root layout parameters from XML are
                // not applied.
                convertView = inflater.inflate(
                        R.layout.item_market_lushen,
                        null);
                holder = new ItemHolder();
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.right_text = (TextView) convertView.findViewById(R.id.right_text);
                holder.pecent_char = (TextView) convertView.findViewById(R.id.pecent_char);
                holder.zhangdie = (TextView) convertView.findViewById(R.id.item_fragment_selection_zhangdie);

                holder.add_or_delet_char = (TextView) convertView.findViewById(R.id.add_or_delet_char);
                holder.part_line = convertView.findViewById(R.id.part_line);
                convertView.setTag(holder);
            } else {
                // A recycled row already carries its holder from when it was first inflated.
                holder = (ItemHolder) convertView.getTag();
            }

            GridDatasDao gridDatasDao = null;
            // Reads the current outer list for the type, the same source getCount uses, so
            // position stays in range.
            switch (sortType) {
                case 0:
                    // 涨幅榜
                    gridDatasDao = upList.get(position);
                    break;
                case 1:
                    // 跌幅榜
                    gridDatasDao = downList.get(position);
                    break;
                case 2:
                    // 换手榜
                    gridDatasDao = changHandList.get(position);
                    break;
                case 3:
                    // 振幅榜
                    gridDatasDao = amplitudeList.get(position);
                    break;
                default:
                    gridDatasDao = arrayList.get(position);
                    break;
            }

            // The code is padded on the left to six characters.
            holder.code.setText(NumberFormatUtil.padLeft(gridDatasDao.getCodeNum(), 6));
            holder.name.setText(gridDatasDao.getCodename());

            double g = gridDatasDao.getNowPrice();
            double k = gridDatasDao.getPrevClose();
            double c = gridDatasDao.getTodayHigh();
            double d = gridDatasDao.getTodayLow();
            // For turnover rows this value is shown as the right-hand percentage.
            double m_fChangePercent = gridDatasDao.getChangeRate();

            // Amplitude is (high - low) / previous close, e.g. high 10.5, low 9.9 and close 10
            // give 0.06, shown below as "6.00%".
            double zhenFu = (c - d) / k;
            double dieZhang = g - k;

            // Shows the size of the change only; its direction is shown by color on the rise and
            // fall lists.
            holder.zhangdie.setText(NumberFormatUtil.formatTrimmed(Math.abs(dieZhang)));


            // A price of zero or NaN is shown as "-" instead of a number.
            if (gridDatasDao.getNowPrice() != 0
                    && !Double.isNaN(gridDatasDao.getNowPrice())) {
                holder.price.setText(NumberFormatUtil.formatWithPattern("0.00", gridDatasDao.getNowPrice()));
            } else {
                holder.price.setText("-");
            }


            // Turnover rows hide the change text and show the rate with a "%" suffix.
            if (sortType == 2) {
                // 换手榜
                // 换手率
                holder.right_text.setText(NumberFormatUtil.formatTrimmed(m_fChangePercent) + "%");
                holder.zhangdie.setVisibility(View.GONE);
            } else if (sortType == 0 || sortType == 1) {

                // 涨跌和
                // 涨跌幅
                if (dieZhang > 0) {
                    // Red for a rise, gray for no change, green for a fall, judged from price
                    // minus previous close.
                    holder.zhangdie.setTextColor(market_red);
                } else if (dieZhang == 0) {
                    holder.zhangdie.setTextColor(market_gray_l);
                } else {
                    holder.zhangdie.setTextColor(market_green);
                }

                // The row is colored by up/down rate: NaN or zero is gray, positive is red and
                // negative is green.
                if (Double.isNaN(gridDatasDao.getUpDownRate())
                        || gridDatasDao.getUpDownRate() == 0) {
                    holder.price.setTextColor(market_gray_l);
                    holder.right_text.setTextColor(market_gray_l);
                    holder.pecent_char.setTextColor(market_gray_l);
                    holder.add_or_delet_char.setTextColor(market_gray_l);
                } else if (gridDatasDao.getUpDownRate() > 0) {
                    holder.right_text.setTextColor(market_red);
                    holder.pecent_char.setTextColor(market_red);
                    holder.price.setTextColor(market_red);
                    holder.add_or_delet_char.setTextColor(market_red);
                } else if (gridDatasDao.getUpDownRate() < 0) {
                    holder.right_text.setTextColor(market_green);
                    holder.pecent_char.setTextColor(market_green);
                    holder.price.setTextColor(market_green);
                    holder.add_or_delet_char.setTextColor(market_green);
                } else {
                    holder.right_text.setTextColor(market_gray_l);
                    holder.pecent_char.setTextColor(market_gray_l);
                    holder.price.setTextColor(market_gray_l);
                    holder.add_or_delet_char.setTextColor(market_gray_l);
                }

                // 现价和昨收均为零时（停牌）显示停牌中
                if (g == 0 && k == 0) {
                    // Both price and previous close equal to zero is treated as suspended and
                    // shown with a fixed string in gray.
                    holder.right_text.setText(R.string.this_stock_stop);
                    holder.right_text.setTextColor(market_gray_l);
                    holder.pecent_char.setTextColor(market_gray_l);
                } else {
                    // A NaN price shows "-" in gray.
                    if (Double.isNaN(g)) {// 异常
                        holder.right_text.setText("-");
                        holder.right_text.setTextColor(market_gray_l);
                        holder.pecent_char.setTextColor(market_gray_l);
                    } else {// 因此情况现价不为0，则必会有涨跌幅
                        // A positive rate gets a "+", e.g. 0.0123 shows "+1.23%"; otherwise "-" is
                        // put before the absolute value, e.g. -0.05 shows "-5.00%".
                        if (gridDatasDao.getUpDownRate() > 0) {
                            holder.add_or_delet_char.setText("+");
                            holder.right_text.setText("+" + NumberFormatUtil.formatWithPattern("0.00", gridDatasDao.getUpDownRate() * 100) + "%");
                        } else {
                            holder.add_or_delet_char.setText("-");
                            holder.right_text.setText("-" + NumberFormatUtil.formatWithPattern("0.00", Math.abs(gridDatasDao.getUpDownRate() * 100)) + "%");
                        }

                    }
                }
            } else if (sortType == 3) {

                // 振幅
                holder.zhangdie.setVisibility(View.GONE);
                // Amplitude rows hide the change text and show the amplitude as a percentage with
                // two decimals.
                holder.right_text.setText(NumberFormatUtil.formatWithPattern("0.00", zhenFu * 100) + "%");

            }


            // The divider is hidden only on the last row.
            if (position == getCount() - 1) {
                holder.part_line.setVisibility(View.GONE);
            } else {
                holder.part_line.setVisibility(View.VISIBLE);
            }
            // Both helper characters are always hidden, even after being styled above.
            holder.add_or_delet_char.setVisibility(View.GONE);
            holder.pecent_char.setVisibility(View.GONE);

            return convertView;
        }


    }

    /**
     * Quote state for one (market, code) pair; the 0xCA handler fills perClose, lastPrice and
     * changeRate in entries found in mapData.
     */
    private class ItemDataObject {
        public DataCache2.PairKey key;
        public String code;
        public String abbr;

        public double todayHigh;
        public double todayLow;
        public double perClose;


        /**
         * NaN marks a value that has not been received yet.
         */
        public double lastPrice = Double.NaN;

        public double upDownRate = Double.NaN;

        public double changeRate = Double.NaN;
    }


    /**
     * Sets code, name and price to the theme's text color.
     */
    public void initItemTextStyle(ItemHolder holder) {
        holder.code.setTextColor(getThemeColor().getTextColor());
        holder.name.setTextColor(getThemeColor().getTextColor());
        holder.price.setTextColor(getThemeColor().getTextColor());
    }

    /**
     * Passes each rank section's open flag and title view to setTipeTextColor.
     */
    public void initBackground() {
        setTipeTextColor(isOpen_up, textView_up);
        setTipeTextColor(isOpen_down, textView_down);
        setTipeTextColor(isOpen_chang, textView_change_hand);
        setTipeTextColor(isOpen_amplitude, textView_amplitude);
    }

    public void setTipeTextColor(boolean isOpen, TextView textView) {

    }

    /**
     * Row views looked up once at inflation and kept in the row's tag.
     */
    public final class ItemHolder {
        TextView code, name, price;

        TextView pecent_char, add_or_delet_char;
        TextView zhangdie, right_text;
        View part_line;
    }

    /**
     * Block rows: name, change, the leading security's name and its change; the count is fixed
     * regardless of the list size.
     */
    class HotAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        ArrayList<BlockQuoteListDao> arrayList;

        public HotAdapter(Context context,
                          ArrayList<BlockQuoteListDao> arrayList) {
            inflater = LayoutInflater.from(context);
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            // Always three rows, so three rows are laid out even when fewer blocks are loaded.
            return 3;
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_hot_market,
                        null);
                holder = new HotViewHolder();
                holder.text_blockName = (TextView) convertView
                        .findViewById(R.id.hot_blockname);
                holder.text_deltaPercent = (TextView) convertView
                        .findViewById(R.id.hot_deltapercent);
                holder.pecent_char = (TextView) convertView
                        .findViewById(R.id.pecent_char);
                holder.text_topDeltaPercent = (TextView) convertView
                        .findViewById(R.id.hot_topdeltapercent);
                holder.text_topNowValue = (TextView) convertView
                        .findViewById(R.id.hot_topnowvalue);
                convertView.setTag(holder);
            } else {
                holder = (HotViewHolder) convertView.getTag();
            }

            // Rows at positions past the end of the list get no text set and show a blank or
            // recycled row.
            if (position < arrayList.size()) {
                BlockQuoteListDao blockQuoteListDao = arrayList.get(position);

                holder.text_blockName.setText(blockQuoteListDao.getBlockName());
                // Zero or positive is red with "+", e.g. 0.025 shows "+2.50%"; a negative value
                // keeps its own minus sign in green, e.g. -0.012 shows "-1.20%".
                if (blockQuoteListDao.getDeltaPercent() >= 0) {
                    holder.text_deltaPercent.setTextColor(market_red);
                    holder.pecent_char.setTextColor(market_red);
                    holder.text_deltaPercent.setText("+"
                            + NumberFormatUtil.formatWithPattern("0.00",
                            blockQuoteListDao.getDeltaPercent() * 100) + "%");
                } else {
                    holder.text_deltaPercent.setTextColor(market_green);
                    holder.pecent_char.setTextColor(market_green);
                    holder.text_deltaPercent.setText(NumberFormatUtil
                            .formatWithPattern("0.00",
                                    blockQuoteListDao.getDeltaPercent() * 100)
                            + "%");
                }

                // The same sign and color rule is applied to the leading security's change.
                if (blockQuoteListDao.getTopDeltaPercent() >= 0) {
                    holder.text_topDeltaPercent.setTextColor(market_red);
                    holder.text_topDeltaPercent
                            .setText("+"
                                    + NumberFormatUtil
                                    .formatWithPattern(
                                            "0.00",
                                            blockQuoteListDao
                                                    .getTopDeltaPercent() * 100)
                                    + "%");
                } else {
                    holder.text_topDeltaPercent.setTextColor(market_green);
                    holder.text_topDeltaPercent
                            .setText(NumberFormatUtil.formatWithPattern(
                                    "0.00",
                                    blockQuoteListDao.getTopDeltaPercent() * 100)
                                    + "%");
                }


                // Shows the leading security's name.
                holder.text_topNowValue.setText(blockQuoteListDao
                        .getTopSecuName());
                holder.pecent_char.setVisibility(View.GONE);
            }


            return convertView;
        }

        class HotViewHolder {
            TextView text_blockName, text_deltaPercent, text_topNowValue,
                    text_topDeltaPercent;
            TextView pecent_char;
        }

    }


    /**
     * Hiding stops polling and saves the lists to the cache; showing schedules a poll after the
     * interval.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored before acting, so setTimerTask below sees the new value.
        pageIsHidden = hidden;
        LogUtil.d(TAG, "onHiddenChanged:" + hidden);
        // While hidden, clearTimer cancels the tick and setTimerTask refuses to schedule, so late
        // replies do not restart polling.
        if (hidden) {//隐藏
            clearTimer();
            setaCache();
        } else {
            setTimerTask();
        }
    }


    /**
     * 缓存数据.
     */
    public void setaCache() {
        // Each list is saved under its own key only when it is not empty, so an earlier cached
        // copy stays if a list is empty.
        if (topDao != null && topDao.size() > 0) {
            if (aCacheSerializable("aCache_stock_top_market", topDao)) {
                LogUtil.d(TAG, "缓存版块数据成功");
            }
        }

        if (upList != null && upList.size() > 0) {
            if (aCacheSerializable("aCache_stock_up_list", upList)) {
                LogUtil.d(TAG, "");
            }
        }
        if (downList != null && downList.size() > 0) {
            if (aCacheSerializable("aCache_stock_down_list", downList)) {
                LogUtil.d(TAG, "");
            }
        }
        if (changHandList != null && changHandList.size() > 0) {
            if (aCacheSerializable("aCache_stock_changHand_list", changHandList)) {
                LogUtil.d(TAG, "缓存换手榜数据成功");
            }
        }
        if (amplitudeList != null && amplitudeList.size() > 0) {
            if (aCacheSerializable("aCache_stock_amplitude_list", amplitudeList)) {
                LogUtil.d(TAG, "");
            }
        }
        if (hangyegrid != null && hangyegrid.size() > 0) {
            if (aCacheSerializable("aCache_stock_hangyegrid_list", hangyegrid)) {
                LogUtil.d(TAG, "缓存行业涨幅数据成功");
            }
        }
        if (gainiangrid != null && gainiangrid.size() > 0) {
            if (aCacheSerializable("aCache_stock_gainiangrid_list", gainiangrid)) {
                LogUtil.d(TAG, "");
            }
        }

    }

    /**
     * Reads the list that setaCache saved under the key and adds it to topDao, then redraws the
     * tiles and hides the loading view; a missing or empty cache changes nothing. It appends
     * rather than replaces.
     */
    private void getTopStock(String cacheKey) {
        ArrayList<GridDatasDao> arrayList = (ArrayList<GridDatasDao>) getaCacheSerializable(cacheKey);
        if (arrayList != null && arrayList.size() > 0) {
            topDao.addAll(arrayList);
            setTextView();
            hideLodingData(view);
            LogUtil.d(TAG, "读取头部版块缓存数据成功");
        }
    }

    /**
     * Appends the cached rise list to upList and redraws it; nothing happens when the cache is
     * missing or empty.
     */
    private void getUpstock(String cacheKey) {
        ArrayList<GridDatasDao> arrayList = (ArrayList<GridDatasDao>) getaCacheSerializable(cacheKey);
        if (arrayList != null && arrayList.size() > 0) {
            upList.addAll(arrayList);
            upAdapter.notifyDataSetChanged();
            hideLodingData(view);
            LogUtil.d(TAG, "");
        }
    }

    /**
     * Appends the cached fall list to downList and redraws it; nothing happens when the cache is
     * missing or empty.
     */
    private void getDownstock(String cacheKey) {
        ArrayList<GridDatasDao> arrayList = (ArrayList<GridDatasDao>) getaCacheSerializable(cacheKey);
        if (arrayList != null && arrayList.size() > 0) {
            downList.addAll(arrayList);
            downAdapter.notifyDataSetChanged();
            hideLodingData(view);
            LogUtil.d(TAG, "");
        }
    }

    /**
     * Appends the cached turnover list to changHandList and redraws it; nothing happens when the
     * cache is missing or empty.
     */
    private void getchangHandstock(String cacheKey) {
        ArrayList<GridDatasDao> arrayList = (ArrayList<GridDatasDao>) getaCacheSerializable(cacheKey);
        if (arrayList != null && arrayList.size() > 0) {
            changHandList.addAll(arrayList);
            changeAdapter.notifyDataSetChanged();
            hideLodingData(view);
            LogUtil.d(TAG, "读取换手榜缓存数据成功");
        }
    }

    /**
     * Appends the cached amplitude list to amplitudeList and redraws it; nothing happens when the
     * cache is missing or empty.
     */
    private void getAmplitudestock(String cacheKey) {
        ArrayList<GridDatasDao> arrayList = (ArrayList<GridDatasDao>) getaCacheSerializable(cacheKey);
        if (arrayList != null && arrayList.size() > 0) {
            amplitudeList.addAll(arrayList);
            amplitudeAdapter.notifyDataSetChanged();
            hideLodingData(view);
            LogUtil.d(TAG, "");
        }
    }


    /**
     * Rebuilds the statistics view's paints so the new skin colors show; the null check covers a
     * skin change before initView has run.
     */
    @Override
    public void skinChange() {
        super.skinChange();
        if (upsdowns_view != null) {
            upsdowns_view.initPaints();
            upsdowns_view.invalidate();
        }
    }

}

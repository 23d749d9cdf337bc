/*
 * A stock-picking tab fragment that shows an ad banner, up to two "no worries" cards, a tactics
 * list and a quantitative product list, and opens detail or list screens from them. initialize
 * stores the user id, finds the views and builds the adapters, attaches the click listeners,
 * registers banner listeners and hooks pull-to-refresh to req. req starts four independent loads:
 * two reqData calls for product types 3 and 4, the strategy list and the banner ads. The callbacks
 * refill shared lists in place: noWorriesData, tacticsData and mProductBeanList. The click
 * handlers read those same lists by index. The banner carousel runs between onResume and onPause,
 * and the nested factory adds, shows or hides one tagged instance in the main tab container.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsalio.adapter.LhProductAdapter;
import com.torsalio.adapter.StockPickingTacticsAdapter;
import com.torsalio.adapter.title.ModeTitleBar;
import com.torsalio.api.course.LianghuaApi;
import com.torsalio.api.course.ProductRequest;
import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.StockPickingDao;
import com.torsalio.dao.ad.AdPositionType;
import com.torsalio.dao.lianghua.ProductBean;
import com.torsalio.dao.web.WEB_TYPE;
import com.torsalio.dao.web.WebEnterConfig;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.ui.lianghua.ActivityLiangHuaPreLoad;
import com.torsalio.ui.lianghua.ActivityLiangHuaProductList;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.ad.AdBannerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on the section headers and their "more" rows through onClick. Cards, list rows
 * and tactics items use their own anonymous listeners, set up in initlistener.
 */
public class FragmentStockPicking extends BaseFragment implements View.OnClickListener {
    private LayoutTitle layoutTitle;
    private ModeTitleBar adapter;
    /**
     * Doubles as the fragment tag in TabItemStockPickingFactory, which both finds and adds the
     * fragment under it. Changing it means an instance added under the old tag is no longer found.
     */
    public static final String TAB_ITEM_NAME = "stock picking";
    private static final String TAG = FragmentStockPicking.class.getSimpleName();
    /**
     * Set in inflaterView by casting the host activity, so the host must be a BaseActivity or the
     * cast throws. It is the context for the adapters, resources, navigation and dp conversion.
     */
    private BaseActivity selfContext;
    private LinearLayout ll_strategy;
    private LinearLayout ll_tactics;
    private LinearLayout ll_no_worries;
    private LinearLayout ll_alphah;

    /**
     * 无忧选股
     */
    private LinearLayout ll_no_worries_all;
    private LinearLayout ll_no_worries_more;
    private TextView tx_no_worries_name_first;
    private TextView tx_no_worries_title_first;
    private TextView tx_no_worries_zhangfu_first;
    private TextView tx_no_worries_fiveday_zhangfu_first;
    private TextView no_worries_stock_code_first;
    private TextView tx_no_worries_name_second;
    private TextView tx_no_worries_title_second;
    private TextView tx_no_worries_zhangfu_second;
    private TextView tx_no_worries_fiveday_zhangfu_second;
    private TextView no_worries_stock_code_second;
    private RelativeLayout tx_no_worries_card_first;
    private RelativeLayout tx_no_worries_card_second;

    /**
     * 战法选股
     */
    private RecyclerView recyclerView;
    private StockPickingTacticsAdapter stockPickingTacticsRecyclerViewAdapter;
    private AdBannerView adBannerView;
    private LinearLayout ll_tactics_all;
    private LinearLayout ll_tactics_more;
    private ScrollView scrollView;
    private View part_line;
    private NewPullToRefreshView nprv;

    private MyListView lmlv; //推荐量化列表
    private LhProductAdapter mLhProductListAdapterNew;

    private LinearLayout ll_strategy_all;
    private LinearLayout ll_strategy_more;
    /**
     * Filled by setNoworriesData and read by the two card listeners at indexes 0 and 1, so the
     * cards open whatever the last successful load put here.
     */
    private List<StockPickingDao.DataBean.ItemsBean> noWorriesData = new ArrayList<>();
    /**
     * The tactics adapter is built on this exact list instance, so it must be cleared and
     * refilled, never reassigned, or the adapter would keep showing the old list.
     */
    private List<StockPickingDao.DataBean.ItemsBean> tacticsData = new ArrayList<>();
    private List<StockPickingDao.DataBean.ItemsBean> smartbetaData = new ArrayList<>();

    /**
     * Shared with LhProductAdapter in the same way, and indexed by row position in the list click
     * handler, so list contents and adapter rows must stay in step.
     */
    private List<ProductBean> mProductBeanList = new ArrayList<>();
    /**
     * Read once in initialize, so every detail URL built by toActivityWeb uses the id captured
     * when the fragment was created.
     */
    private int userId;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // Runs before initialize, so selfContext is already set when initView builds adapters with
        // it.
        selfContext = (BaseActivity) getActivity();
        return inflater.inflate(R.layout.fragment_stock_picking, container, false);
    }

    @Override
    protected void initialize(Bundle state) {
        // Read before initView so userId is ready before any click can build a URL.
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // initView must come first: initlistener dereferences the views and the tactics adapter
        // that initView creates, and would throw on null otherwise.
        initView();
        initlistener();
        adBannerView.registerListeners();
        initEvent();
        // Only a fragment reported visible at creation enters the refreshing state at once; a
        // hidden one waits for a pull.
        if(getUserVisibleHint()) {
            nprv.setViewRefreshing();
        }

    }

    private void initEvent() {

        // Every pull calls req, which fires all loads together. The no-worries and tactics
        // callbacks each call onMyRefreshComplete, so whichever returns first ends the indicator;
        // the strategy load never touches it.
        nprv.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                req();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting here and stopping in onPause keeps the banner from cycling while the fragment
        // is not in the foreground.
        adBannerView.startCarousel();
    }

    @Override
    public void onPause() {
        super.onPause();
        adBannerView.stopCarousel();
    }

    /**
     * 请求接口
     */
    private void req() {
        // The four loads run independently with no ordering between them, and each callback
        // updates only its own section.
        reqNoWorries();
        reqTactisc();
        getProductList();
        adBannerView.loadAdsFromNetwork();
    }

    /**
     * 初始化View
     */
    public void initView() {
        nprv = (NewPullToRefreshView) findView(R.id.nprv);
        part_line = findView(R.id.part_line);
        scrollView = (ScrollView) findView(R.id.scollview);
        adBannerView = (AdBannerView) findView(R.id.ad_banner_view);
        adBannerView.setOffscreenPageLimit(5);
        nprv.setSelfControllView(scrollView);
        layoutTitle = (LayoutTitle) findView(R.id.lt_title);
        adapter = new ModeTitleBar(selfContext, 6);
        layoutTitle.setAdapter(adapter);
        ll_strategy = (LinearLayout) findView(R.id.fragment_stock_picking_strategy);
        ll_tactics = (LinearLayout) findView(R.id.fragment_stock_picking_tactics);
        ll_no_worries = (LinearLayout) findView(R.id.fragment_stock_picking_no_worries);
        ll_alphah = (LinearLayout) findView(R.id.fragment_stock_picking_alphah);
        ll_no_worries_all = (LinearLayout) findView(R.id.stock_picking_no_worries_ll);
        ll_no_worries_more = (LinearLayout) findView(R.id.ll_no_worries_more);
        tx_no_worries_name_first = (TextView) findView(R.id.no_worries_stock_name_first);
        tx_no_worries_title_first = (TextView) findView(R.id.no_worries_stock_title_first);
        tx_no_worries_zhangfu_first = (TextView) findView(R.id.no_worries_stock_zhangfu_first);
        tx_no_worries_fiveday_zhangfu_first = (TextView) findView(R.id.no_worries_stock_fiveday_zhangfu_first);
        tx_no_worries_card_first = (RelativeLayout) findView(R.id.no_worries_stock_name_first_card);
        no_worries_stock_code_first = (TextView) findView(R.id.no_worries_stock_code_first);
        tx_no_worries_name_second = (TextView) findView(R.id.no_worries_stock_name_second);
        tx_no_worries_title_second = (TextView) findView(R.id.no_worries_stock_title_second);

        tx_no_worries_zhangfu_second = (TextView) findView(R.id.no_worries_stock_zhangfu_second);
        tx_no_worries_fiveday_zhangfu_second = (TextView) findView(R.id.no_worries_stock_fiveday_zhangfu_second);
        tx_no_worries_card_second = (RelativeLayout) findView(R.id.no_worries_stock_name_second_card);
        no_worries_stock_code_second = (TextView) findView(R.id.no_worries_stock_code_second);
        /**
         * 战法选股
         */
        recyclerView = (RecyclerView) findView(R.id.fragment_stock_picking_tactics_recyclerview);
        // Keeps the embedded list from taking focus, which can otherwise make the ScrollView jump
        // to it when it fills.
        recyclerView.setFocusable(false);
        ll_tactics_all = (LinearLayout) findView(R.id.ll_tactics);
        ll_tactics_more = (LinearLayout) findView(R.id.ll_tactics_more);

        lmlv = (MyListView) findView(R.id.lmlv);
        lmlv.setFocusable(false);

        ll_strategy_all = (LinearLayout) findView(R.id.ll_strategy);
        ll_strategy_more = (LinearLayout) findView(R.id.ll_strategy_more);
        // initTactics must run before initlistener, which sets the item click listener on the
        // adapter created here.
        initTactics();
        initStrategy();
        initBannerData();
        // Registered now but only acts on the first global layout pass, after the banner has
        // layout params.
        calculateHeight();
    }

    /**
     * 量化
     */
    private void initStrategy() {
        // The adapter wraps mProductBeanList directly, so getProductList refreshes it by editing
        // that list and calling notifyDataSetChanged.
        mLhProductListAdapterNew = new LhProductAdapter(mProductBeanList);
        lmlv.setAdapter(mLhProductListAdapterNew);
    }

    private void initTactics() {
        // Turning off vertical scrolling lets the outer ScrollView scroll the whole page while the
        // list lays out all of its rows.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(selfContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        stockPickingTacticsRecyclerViewAdapter = new StockPickingTacticsAdapter(selfContext, R.layout.fragment_stock_picking_tactics, tacticsData);
        recyclerView.setAdapter(stockPickingTacticsRecyclerViewAdapter);
    }

    public void initBannerData() {
        // The key picks the banner's ad slot; the view then shows cached ads and refreshes them,
        // separately from the later network load in req.
        adBannerView.setAd_key(AdPositionType.STOCK_PICKING.positon_key_word);
        adBannerView.setBaseActivity(selfContext);
        adBannerView.getDataFromCacheAndRefresh();
    }

    private void calculateHeight() {
        // Sets the banner height to screen width divided by 3.6, truncated to int: 1080 px gives
        // 300 px and 1000 px gives 277 px. The listener removes itself, so this runs once.
        // removeOnGlobalLayoutListener is the API 16 call that the TargetApi annotation marks.
        adBannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) adBannerView.getLayoutParams();
                int width = DensityUtils.getInstance(selfContext).getScreenWidth();
                int newHeight = (int) (width / 3.6f);
                linearParams.height = newHeight;
                LogUtil.log(TAG, "Special newswidth" + width);
                LogUtil.log(TAG, "Special newsheight" + newHeight);
                LogUtil.log(TAG, "Special newsheight" + DensityUtils.dip2px(selfContext, 100));
                adBannerView.setLayoutParams(linearParams);
                adBannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 添加监听器
     */
    public void initlistener() {
        ll_strategy.setOnClickListener(this);
        ll_tactics.setOnClickListener(this);
        ll_no_worries.setOnClickListener(this);
        ll_alphah.setOnClickListener(this);
        ll_no_worries_more.setOnClickListener(this);
        ll_tactics_more.setOnClickListener(this);
        ll_strategy_more.setOnClickListener(this);
        // The size check stops get on an empty list. The 4 passed on matches the product type the
        // tactics section was loaded with.
        stockPickingTacticsRecyclerViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(tacticsData.size() != 0) {
                    StockPickingDao.DataBean.ItemsBean itemsBean = tacticsData.get(position);
                    toActivityWeb(itemsBean, 4);
                }

            }
        });
        // The first card does nothing until at least one item is loaded, and the second needs two.
        // Both pass 3, the no-worries product type.
        tx_no_worries_card_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(noWorriesData.size() >= 1) {
                    StockPickingDao.DataBean.ItemsBean itemsBean1 = noWorriesData.get(0);
                    toActivityWeb(itemsBean1, 3);
                }
            }
        });
        tx_no_worries_card_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(noWorriesData.size() >= 2) {
                    StockPickingDao.DataBean.ItemsBean itemsBean = noWorriesData.get(1);
                    toActivityWeb(itemsBean, 3);
                }
            }
        });
        // Reads id and director from the product at the clicked row and opens the preload screen
        // for it, passing 1 as the last argument.
        lmlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductBean productBean = mProductBeanList.get(position);
                Integer id1 = productBean.getId();
                Integer director = productBean.getDirector();
                ActivityLiangHuaPreLoad.launch(selfContext, id1, director, 1);
            }
        });
        // A ViewTreeObserver serves the whole view tree, so this fires on any scroll in it. The
        // divider is hidden while the ScrollView is at the top (scrollY 0) and shown once it has
        // moved.
        part_line.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @SuppressLint("Range")
            @Override
            public void onScrollChanged() {
                if(scrollView.getScrollY() <= 0) {
                    part_line.setVisibility(View.GONE);
                } else {
                    part_line.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * The detail URL comes from dataorder (3 or 4 at the call sites), the item's product id and
     * the user id captured in initialize. It opens in the common web screen with the stock-picking
     * type.
     */
    private void toActivityWeb(StockPickingDao.DataBean.ItemsBean itemsBean, int dataorder) {
        WebEnterConfig webEnterConfig = new WebEnterConfig();
        webEnterConfig.setWeb_type(WEB_TYPE.STOCK_PICKING);
        String detailurl = AppCommonUtils.buildNewsPath(dataorder, itemsBean.getProductid(), userId);
        webEnterConfig.setWebUrl(detailurl);
        ActivityNavigator.startWebCommon(selfContext, webEnterConfig);
    }

    /**
     * 注册回调
     */
    public void initRepErr() {
        // Both handlers have empty bodies, so this fragment adds no handling of its own for
        // request errors on these two service types.
        addRequestErrorProcessor(ServiceType.SVC_INVESTMENT, new ServiceChannelManager.RequestErrorListener() {
            @Override
            public void onRequestError(ServiceType serviceType) {
            }
        });
        addRequestErrorProcessor(ServiceType.SVC_STRATEGY_COMBINATION, new ServiceChannelManager.RequestErrorListener() {
            @Override
            public void onRequestError(ServiceType serviceType) {
            }
        });
    }

    /**
     * 请求无忧选股数据
     */
    private void reqNoWorries() {
        // Product type 3 with 3 as the page number, a page size of 2 and sort type 3. A size of 2
        // matches the two cards that setNoworriesData can fill.
        reqData(3, 3, 2, 3);
    }

    /**
     * 请求战法选股数据
     */
    private void reqTactisc() {
        // Product type 4 with the same paging and sort type 4. The response is routed to
        // setTacticsData by the type in reqData's switch.
        reqData(4, 3, 2, 4);
    }

    /**
     * The callback captures prroducttype to choose which section to update. Any type other than 3
     * or 4 is accepted and ignored.
     */
    private void reqData(int prroducttype, int pageNum, int pageSize, int sortType) {
        ProductRequest.getProductListNoUser(prroducttype, pageNum, pageSize, 0, sortType, new ResponseCallback<StockPickingDao>() {

            @Override
            public void onResoponse(StockPickingDao dao) {
                // Called before validation so the indicator stops on every response, including
                // null or failed ones.
                nprv.onMyRefreshComplete();
                // A null dao, a nonzero error code, null data or null items is only logged. The
                // section then keeps whatever it showed before.
                if(dao == null) {
                    LogUtil.log(TAG, "Special newsdao为零");
                } else if(dao.getErrCode() != 0) {
                    LogUtil.log(TAG, "Special news" + dao.getErrMsg());
                } else if(dao.getData() == null) {
                    LogUtil.log(TAG, "Special news数据为空");
                } else if(dao.getData().getItems() == null) {
                    LogUtil.log(TAG, "Special news数据为空");
                } else {
                    switch(prroducttype) {
                        case 3:
                            setNoworriesData(dao);
                            break;
                        case 4:
                            setTacticsData(dao);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A transport failure only stops the indicator; lists and visibility stay as they
                // were.
                nprv.onMyRefreshComplete();
            }
        });
    }

    /**
     * An empty item list hides the whole section but leaves tacticsData untouched. A non-empty one
     * replaces the list in place and notifies the adapter.
     */
    private void setTacticsData(StockPickingDao dao) {
        if(dao.getData().getItems().size() == 0) {
            ll_tactics_all.setVisibility(View.GONE);
        } else {

            ll_tactics_all.setVisibility(View.VISIBLE);
            tacticsData.clear();
            tacticsData.addAll(dao.getData().getItems());
            stockPickingTacticsRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The list is replaced before the size checks, so the card listeners see the new items even
     * when the section is hidden. Sizes map as 0 to hidden, 1 to the first card only, and 2 or
     * more to both cards from indexes 0 and 1. With 3 items, the third is never shown.
     */
    private void setNoworriesData(StockPickingDao dao) {
        int size = dao.getData().getItems().size();
        noWorriesData.clear();
        noWorriesData.addAll(dao.getData().getItems());
        if(size == 0) {
            ll_no_worries_all.setVisibility(View.GONE);
        } else {
            ll_no_worries_all.setVisibility(View.VISIBLE);
            if(size == 1) {
                tx_no_worries_card_first.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the second card's space in the layout, unlike GONE, so the first
                // card does not shift.
                tx_no_worries_card_second.setVisibility(View.INVISIBLE);
                StockPickingDao.DataBean.ItemsBean itemsBean = dao.getData().getItems().get(0);
                tx_no_worries_name_first.setText(itemsBean.getProductname());
                // For example, a holding sum of 12 reads "今日选出了12支".
                tx_no_worries_title_first.setText("今日选出了" + itemsBean.getHoldingSum() + "支");
                // Empty or null stock text falls back to the "暂无数据" placeholder. A null security
                // code skips setText, so the code view keeps its previous text.
                tx_no_worries_fiveday_zhangfu_first.setText(TextUtils.isEmpty(itemsBean.getTLastMightyStock().getStock()) ? "暂无数据" : itemsBean.getTLastMightyStock().getStock());
                if(itemsBean.getTLastMightyStock().getSecucode() != null) {
                    no_worries_stock_code_first.setText(itemsBean.getTLastMightyStock().getSecucode());
                }
                setDoubleData(itemsBean, tx_no_worries_zhangfu_first);
            } else {
                tx_no_worries_card_first.setVisibility(View.VISIBLE);
                tx_no_worries_card_second.setVisibility(View.VISIBLE);
                StockPickingDao.DataBean.ItemsBean itemsBean1 = dao.getData().getItems().get(0);
                StockPickingDao.DataBean.ItemsBean itemsBean = dao.getData().getItems().get(1);
                tx_no_worries_name_first.setText(itemsBean1.getProductname());
                tx_no_worries_title_first.setText("今日选出了" + itemsBean1.getHoldingSum() + "支");

                tx_no_worries_fiveday_zhangfu_first.setText(TextUtils.isEmpty(itemsBean1.getTLastMightyStock().getStock()) ? "暂无数据" : itemsBean1.getTLastMightyStock().getStock());
                if(itemsBean1.getTLastMightyStock().getSecucode() != null) {
                    no_worries_stock_code_first.setText(itemsBean1.getTLastMightyStock().getSecucode());
                }
                setDoubleData(itemsBean1, tx_no_worries_zhangfu_first);

                tx_no_worries_name_second.setText(itemsBean.getProductname());
                tx_no_worries_title_second.setText("今日选出了" + itemsBean.getHoldingSum() + "支");

                tx_no_worries_fiveday_zhangfu_second.setText(TextUtils.isEmpty(itemsBean.getTLastMightyStock().getStock()) ? "暂无数据" : itemsBean.getTLastMightyStock().getStock());
                if(itemsBean.getTLastMightyStock().getSecucode() != null) {
                    no_worries_stock_code_second.setText(itemsBean.getTLastMightyStock().getSecucode());
                }
                setDoubleData(itemsBean, tx_no_worries_zhangfu_second);

            }
        }
    }

    /**
     * Shows the change as a signed percent: positive is red with "+", exactly zero is gray with
     * the fixed text "0.00%", negative is green with the formatted value's own "-".
     */
    private void setDoubleData(StockPickingDao.DataBean.ItemsBean itemsBean, TextView tx_no_worries_zhangfu) {
        // The text is formatted once, but each branch re-reads getUpspeed. For a floating value,
        // -0.0 equals 0 and takes the gray "0.00%" branch, while NaN fails both tests and lands in
        // the green branch.
        String t = NumberFormatUtil.formatTwoDecimals(itemsBean.getTLastMightyStock().getUpspeed());
        String v = "";
        if(itemsBean.getTLastMightyStock().getUpspeed() > 0) {
            tx_no_worries_zhangfu.setTextColor(selfContext.getResources().getColor(R.color.red));
            v = "+" + t + "%";
        } else if(itemsBean.getTLastMightyStock().getUpspeed() == 0) {
            tx_no_worries_zhangfu.setTextColor(selfContext.getResources().getColor(R.color.gray_666));
            v = "0.00%";
        } else {
            v = t + "%";
            tx_no_worries_zhangfu.setTextColor(selfContext.getResources().getColor(R.color.green_2ab92b));
        }
        tx_no_worries_zhangfu.setText(v);
    }

    /**
     * 获取产品列表
     */
    private void getProductList() {

        // This load is separate from the refresh indicator; none of its callbacks call
        // onMyRefreshComplete.
        LianghuaApi.queryStrategyPage(1, 15, new BaseHttpCallback<List<ProductBean>>() {
            @Override
            public void onResoponse(List<ProductBean> dt) {
                // Activity.isDestroyed exists only from API 17. On older devices the short circuit
                // skips it and always updates. From 17 it updates only when the activity is
                // present and not destroyed.
                if(Build.VERSION.SDK_INT < 17 || !(getActivity() == null || getActivity().isDestroyed())) {
                    // An empty page hides the section and leaves the previous products in
                    // mProductBeanList.
                    if(dt.size() == 0) {
                        ll_strategy_all.setVisibility(View.GONE);
                    } else {
                        ll_strategy_all.setVisibility(View.VISIBLE);
                        mProductBeanList.clear();
                        mProductBeanList.addAll(dt);
                        mLhProductListAdapterNew.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(Build.VERSION.SDK_INT >= 17 && getActivity() != null && getActivity().isDestroyed()) {

                }
            }

            @Override
            public void onComplete() {
                if(Build.VERSION.SDK_INT >= 17 && getActivity() != null && getActivity().isDestroyed()) {

                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            initAppStyle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with registerListeners in initialize, so the banner's listeners live exactly as
        // long as this fragment.
        adBannerView.unregisterListeners();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.fragment_stock_picking_strategy://量化
            case R.id.ll_strategy_more:
                ActivityLiangHuaProductList.launch(selfContext, 0);
                break;
            case R.id.fragment_stock_picking_tactics:
            case R.id.ll_tactics_more:
                ActivityStockPickingList.launch(selfContext, 4);
                break;
            case R.id.fragment_stock_picking_no_worries://无忧无虑选股
            case R.id.ll_no_worries_more:
                ActivityStockPickingList.launch(selfContext, 3);
                break;
            case R.id.fragment_stock_picking_alphah:
                WebEnterConfig webEnterConfig = new WebEnterConfig();
                webEnterConfig.setWeb_type(WEB_TYPE.ALPHAH_STOCK_PICKING);
                String s = "http://web.portal.example/phones.html";
                webEnterConfig.setWebUrl(s);
                ActivityNavigator.startWebCommon(selfContext, webEnterConfig);
                break;
            default:
                break;

        }
    }

    /**
     * The main activity's tab host uses this to describe the tab and toggle it; only the tag links
     * the factory to the fragment.
     */
    public static class TabItemStockPickingFactory implements ActivityMain.TabItemInterface {
        Fragment fragment = null;

        @Override
        public String getTabItemName() {
            return TAB_ITEM_NAME;
        }

        @Override
        public int getTabItemTitleResId() {
            return R.string.fragment_stock_picking;
        }

        @Override
        public int getTabItemIconResId() {
            return R.drawable.selector_main_tab_select_stock;
        }

        @Override
        public void tabItemActivity(FragmentActivity activity, FragmentTransaction trans, boolean actived) {
            // Looking up by tag rather than keeping a reference lets a fragment the manager
            // already holds be reused.
            Fragment target = activity.getSupportFragmentManager().findFragmentByTag(TAB_ITEM_NAME);
            // Deactivating hides instead of removing, which keeps the fragment's views and loaded
            // data and fires onHiddenChanged on the next show. The first activation adds a new
            // instance to the tab container. Only the supplied transaction is changed; this method
            // never commits it.
            if(!actived) {
                if(target != null)
                    trans.hide(target);
            } else {
                if(target == null) {
                    target = new FragmentStockPicking();
                    trans.add(R.id.real_tab_content, target, TAB_ITEM_NAME);
                } else {
                    trans.show(target);
                }
            }
        }

        public Fragment getFragment() {
            return fragment;
        }
    }

    /**
     * Insets items in a two-column pattern. Odd positions (1, 3, …) get a 10 dp left gap, and
     * every item gets a 15 dp bottom gap. Both are converted to px with selfContext, which ties
     * this inner class to the fragment.
     */
    class DividerItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            if(itemPosition % 2 == 1) { // 右边
                outRect.set(DensityUtils.dip2px(selfContext, 10), 0, 0, DensityUtils.dip2px(selfContext, 15));
            } else// 左边
            {
                outRect.set(0, 0, 0, DensityUtils.dip2px(selfContext, 15));
            }
        }
    }

}

/*
 * Drives the investment-adviser tab, which has a top ad banner, a list of recommended advisers and
 * two workroom lists (official and popular) split from one room-list response. initialize finds
 * and wires the views, reads a cache entry, registers the banner's listeners and hooks
 * pull-to-refresh to req, which starts the recommend, room-list and banner loads independently.
 * The recommend and room-list callbacks each end the refresh indicator when they complete. The
 * banner carousel runs only between onResume and onPause, and onDestroy undoes the listener
 * registrations made during initialization. The nested factory lets the main tab bar add this
 * fragment once under TAB_ITEM_NAME and then only show or hide it.
 */
package com.torsalio.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torsalio.adapter.invest2.RecommendInvesAdapter;
import com.torsalio.adapter.invest2.WorkRoomAdapter;
import com.torsalio.adapter.title.ModeTitleBar;
import com.torsalio.api.course.ChoiceTypeRequest;
import com.torsalio.api.course.RoomListRequest;
import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.ActivityNotifier;
import com.torsalio.dao.InvestmentDao.tabRecommend.RecommendBean;
import com.torsalio.dao.InvestmentDao.tabRecommend.RecommendDao;
import com.torsalio.dao.ad.AdPositionType;
import com.torsalio.dao.investmentworkroom.InvestmentWorkRoomDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityListenerRegistry;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.ui.investment_counselor.ActivityInvesList;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.ad.AdInvestBannerView;
import com.torsalio.widget.investment.RecyListWithScrollview;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ActivityNotifier so the listener registry can call notifyAllActivity; the fragment is
 * registered in initView and removed in onDestroy.
 */
public class FragmentInvestmentAdviser extends BaseFragment implements ActivityNotifier {
    /**
     * Also serves as the fragment-manager tag that the tab factory uses to find the existing
     * instance.
     */
    public static final String TAB_ITEM_NAME = "investment adviser";
    private static final String TAG = FragmentInvestmentAdviser.class.getSimpleName();
    private View investmentLine;
    private LinearLayout lLInvestment, lLInvestmentMore, lLInvestmentContent;
    private RecommendInvesAdapter mInvestmentAdapter;
    /**
     * Shared by reference with mInvestmentAdapter, so it is cleared and refilled in place rather
     * than replaced; a new list object would leave the adapter reading the old one.
     */
    private List<RecommendBean> mConsultingLists = new ArrayList<>();
    private BaseActivity selfContext;
    private LayoutTitle layoutTitle; // title
    private ModeTitleBar adapter;
    private NewPullToRefreshView nprv;
    private AdInvestBannerView adBannerView;
    private NestedScrollView scrollView;
    private RecyListWithScrollview recyListWithScrollview, recyListWithScrollview_official;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Casts the host directly, so this fragment can only live inside a BaseActivity; any other
        // host fails here with ClassCastException.
        selfContext = (BaseActivity) this.getActivity();
        return inflater.inflate(R.layout.fragment_investment_adviser, container, false);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        // initView must run first: initlistener, the banner calls and initEvent all dereference
        // fields that initView assigns, and would throw NullPointerException otherwise.
        initView();// 初始化视图相关
        initlistener();
        // 缓存
        needACache();
        adBannerView.registerListeners();
        initEvent();
        // The refresh indicator is started only when the fragment is the visible tab at creation.
        if (getUserVisibleHint())
            nprv.setViewRefreshing();
    }

    private void initEvent() {
        nprv.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                FragmentInvestmentAdviser.this.req();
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
        adBannerView.startCarousel();
    }

    @Override
    public void onPause() {
        super.onPause();
        adBannerView.stopCarousel();
    }

    /**
     * The three loads are independent and may finish in any order; each callback touches only its
     * own section of the page.
     */
    private void req() {
        reqRecommendInves();
        getWorkroomListData();
        adBannerView.loadAdsFromNetwork();
    }

    /**
     * 网络请求
     */
    private void reqRecommendInves() {
        // On success the adviser list is replaced only when the response, its data and its info
        // are all non-null; otherwise, and on error, the previously shown advisers stay.
        // onComplete always ends the refresh indicator.
        ChoiceTypeRequest.queryChoice(7, new ResponseCallback<RecommendDao>() {
            @Override
            public void onResoponse(RecommendDao dao) {
                if (dao != null && dao.getData() != null && dao.getData().getInfo() != null) {
                    mConsultingLists.clear();
                    mConsultingLists.addAll(dao.getData().getInfo());
                    notifyInvestDataChanged();
                }
            }
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                super.onComplete();
                nprv.onMyRefreshComplete();
            }
        });
    }

    /**
     * Rebuilds the section by hand instead of using a list view: every row is inflated again
     * through getView with a null convertView, so nothing is recycled. With 3 advisers the
     * container is emptied and then gets 3 new children; with 0 the whole section is hidden.
     */
    private void notifyInvestDataChanged() {
        if (mInvestmentAdapter == null) {
            mInvestmentAdapter = new RecommendInvesAdapter(mConsultingLists);
        }
        lLInvestmentContent.removeAllViews();
        int count = mConsultingLists.size();
        if (count == 0) {
            lLInvestment.setVisibility(View.GONE);
        } else {
            lLInvestment.setVisibility(View.VISIBLE);
            for(int i = 0; i < count; i++) {
                View v = mInvestmentAdapter.getView(i, null, lLInvestmentContent);
                lLInvestmentContent.addView(v);
            }
        }
    }

    /**
     * Reads the cached adviser header list under a fixed key; the result is only logged and not
     * displayed.
     */
    private void needACache() {
        String aCache_inves_head_view = "aCache_inves_head_view";
        getPointaCache(aCache_inves_head_view);
    }

    /**
     * 自定义视图相关初始化
     */
    public void initView() {
        nprv = (NewPullToRefreshView) findView(R.id.nprv);
        adBannerView = (AdInvestBannerView) findView(R.id.ad_banner_view);
        adBannerView.setOffscreenPageLimit(5);
        layoutTitle = (LayoutTitle) findView(R.id.lt_title);
        adapter = new ModeTitleBar(selfContext, 3);
        layoutTitle.setAdapter(adapter);
        lLInvestment = (LinearLayout) findView(R.id.ll_investment);
        lLInvestmentMore = (LinearLayout) findView(R.id.ll_investment_more);
        lLInvestmentContent = (LinearLayout) findView(R.id.ll_investment_content_container);
        investmentLine = findView(R.id.fragment_investment_line);
        recyListWithScrollview_official = (RecyListWithScrollview) findView(R.id.recy_list_with_scrollview_official);
        recyListWithScrollview_official.setNeedDecoration(true);
        recyListWithScrollview_official.getView_divide().setVisibility(View.VISIBLE);
        // The Data object belongs to the list view, and WorkRoomAdapter is built over
        // data.getItems(), so filling that same list in getWorkroomListData and calling
        // updateRecycler is what refreshes the rows.
        RecyListWithScrollview.Data data = recyListWithScrollview_official.getRecyListWithScrollViewData();
        data.setTitle("官方直播");
        data.setMoreDescription("更多");
        // The "more" link is hidden, which matches the empty onMoreClick handler.
        data.setMoreVisible(false);
        WorkRoomAdapter adapter = new WorkRoomAdapter(R.layout.item_investment_workroom, data.getItems());
        recyListWithScrollview_official.setRecyclerViewAdapter(adapter);
        recyListWithScrollview_official.bindData();
        recyListWithScrollview_official.setOnRecyListWithScrollViewListener(new RecyListWithScrollview.Listener() {
            @Override
            public void onMoreClick(RecyListWithScrollview.Data listData) {
            }

            @Override
            public void onItemClick(int position, Object item) {
                // Items of any other type are ignored, so a click only navigates when a room id
                // can be read.
                if (item instanceof InvestmentWorkRoomDao) {
                    String roomid = ((InvestmentWorkRoomDao) item).getRoomid();
                    ActivityNavigator.startInvestmentWorkroom(FragmentInvestmentAdviser.this.getContext(), roomid);
                }
            }

            @Override
            public void onHeadClick(RecyListWithScrollview.Data listData) {
            }
        });
        recyListWithScrollview = (RecyListWithScrollview) findView(R.id.recy_list_with_scrollview);
        recyListWithScrollview.setNeedDecoration(true);
        recyListWithScrollview.getView_divide().setVisibility(View.VISIBLE);
        RecyListWithScrollview.Data data2 = recyListWithScrollview.getRecyListWithScrollViewData();
        data2.setTitle("热门工作室");
        data2.setMoreDescription("更多");
        data2.setMoreVisible(false);
        WorkRoomAdapter adapter2 = new WorkRoomAdapter(R.layout.item_investment_workroom, data2.getItems());
        recyListWithScrollview.setRecyclerViewAdapter(adapter2);
        recyListWithScrollview.bindData();
        recyListWithScrollview.setOnRecyListWithScrollViewListener(new RecyListWithScrollview.Listener() {
            @Override
            public void onMoreClick(RecyListWithScrollview.Data listData) {
            }

            @Override
            public void onItemClick(int position, Object item) {
                if (item instanceof InvestmentWorkRoomDao) {
                    String roomid = ((InvestmentWorkRoomDao) item).getRoomid();
                    ActivityNavigator.startInvestmentWorkroom(FragmentInvestmentAdviser.this.getContext(), roomid);
                }
            }

            @Override
            public void onHeadClick(RecyListWithScrollview.Data listData) {
            }
        });
        // Paired with removeActivityListener in onDestroy; without that removal the registry would
        // keep a reference to a destroyed fragment.
        ActivityListenerRegistry.getInstance().addActivityListener(this);
        calculateHeight();
        // Banner setup is delayed by 500 ms on this fragment's handler, after the rest of the view
        // has been initialized.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 轮播条数据获取
                initBannerData();
            }
        }, 500);
    }

    /**
     * Handles no messages of its own; it is used only to post the delayed banner initialization.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Sizes the banner to screen width divided by 2.10 after its first layout pass, then removes
     * the listener so it runs once. For a 1080 px wide screen: 1080 / 2.10 = 514.28, truncated to
     * 514 px. The cast requires the banner's parent to be a FrameLayout.
     */
    private void calculateHeight(){
        adBannerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onGlobalLayout() {
                        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) adBannerView.getLayoutParams();
                        linearParams.height = (int) (DensityUtils.getInstance(selfContext).getScreenWidth() / 2.10f);
                        adBannerView.setLayoutParams(linearParams);
                            // removeOnGlobalLayoutListener exists from API 16 on, hence the
                            // TargetApi annotation on this callback.
                            adBannerView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                    }
                });
    }

    public void getWorkroomListData(){
        RoomListRequest.getRoomListDefault(new BaseHttpCallback<List<InvestmentWorkRoomDao>>() {
            @Override
            public void onResoponse(List<InvestmentWorkRoomDao> list) {
                // A null or empty response hides both workroom lists and leaves their old items in
                // place.
                if (list == null) {
                    recyListWithScrollview.setVisibility(View.GONE);
                    recyListWithScrollview_official.setVisibility(View.GONE);
                }else if (list.size() <= 0){
                    recyListWithScrollview.setVisibility(View.GONE);
                    recyListWithScrollview_official.setVisibility(View.GONE);
                }
                else {
                    recyListWithScrollview.setVisibility(View.VISIBLE);
                    recyListWithScrollview_official.setVisibility(View.VISIBLE);
                    // The two lists are taken from the views' own Data objects, the same lists
                    // their adapters hold, and are cleared before being refilled.
                    List<InvestmentWorkRoomDao> listWorkroom = recyListWithScrollview.getRecyListWithScrollViewData().getItems();
                    List<InvestmentWorkRoomDao> listOfficial = recyListWithScrollview_official.getRecyListWithScrollViewData().getItems();
                    listWorkroom.clear();
                    listOfficial.clear();
                    // Records the indices of official rooms (getIfgov() == 1) before removing
                    // anything, so the loop below can correct for the index shift.
                    List<Integer> listRes = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getIfgov() == 1) {
                            listRes.add(i);
                        }
                    }
                    // 官方工作室移到官方列表，前面每移除一个，后面的下标前移一位
                    for (int i = 0; i < listRes.size(); i++) {
                        listOfficial.add(list.remove(listRes.get(i).intValue() - i));
                    }
                    listWorkroom.addAll(list);
                    recyListWithScrollview.updateRecycler();
                    recyListWithScrollview_official.updateRecycler();
                }
            }
            @Override
            public void onError(Throwable e) {
                // Only the popular list is hidden on error; the official list keeps whatever
                // visibility it had.
                if(recyListWithScrollview!=null){
                    recyListWithScrollview.setVisibility(View.GONE);
                }
            }
            @Override
            public void onComplete() {
                super.onComplete();
                // Ends the indicator only if it is still running, since the recommend callback may
                // already have ended it.
                if(nprv.isRefreshing()){
                    nprv.onMyRefreshComplete();
                }
            }
        });
    }

    /**
     * 初始化滚动条信息
     */
    public void initBannerData() {
        // The ad key and activity are set before getDataFromCacheAndRefresh, which loads the
        // banner first from cache and then from the network.
        adBannerView.setAd_key(AdPositionType.CONSULT_TOP_V_FOUR.positon_key_word);
        adBannerView.setBaseActivity(selfContext);
        adBannerView.getDataFromCacheAndRefresh();
    }

    /**
     * The adviser section's "more" row opens the full adviser list.
     */
    public void initlistener() {
        lLInvestmentMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityInvesList.launch(selfContext);
            }
        });
    }

    /**
     * Registers handlers for the investment and strategy-combination services whose bodies are
     * empty, so errors on those channels produce no visible reaction here.
     */
    public void initRepErr() {
        addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
                new ServiceChannelManager.RequestErrorListener() {
                    @Override
                    public void onRequestError(EsbServiceManager.ServiceType serviceType) {
                    }
                });
        addRequestErrorProcessor(
                EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
                new ServiceChannelManager.RequestErrorListener() {
                    @Override
                    public void onRequestError(EsbServiceManager.ServiceType serviceType) {
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the app style each time the tab becomes visible again after being hidden.
        if (!hidden) {
            this.initAppStyle();
        }
    }

    /**
     * Undoes the registrations made in initView and initialize; the banner's carousel was already
     * stopped in onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityListenerRegistry.getInstance().removeActivityListener(this);
        adBannerView.unregisterListeners();
    }

    /**
     * Unchecked cast of the cached object; a missing entry yields null and is skipped, and a list
     * with at least two entries only produces a log line.
     */
    private void getPointaCache(String aCache_inves_head_view) {
        @SuppressWarnings("unchecked")
        ArrayList<String> list = (ArrayList<String>) getaCacheSerializable(aCache_inves_head_view);
        if (list != null) {
            if (list.size() >= 2) {
                LogUtil.log(TAG, "读取投顾页推荐投顾缓存成功");
            }
        }
    }

    /**
     * Every notice id is treated the same and only refreshes the action-bar message button.
     */
    @Override
    public void notifyAllActivity(int noticeId) {
        this.setActionBarMsgButton();
    }

    /**
     * 初始化tab标签：投顾
     */
    public static class TabItemInvestmentAdviserFactory implements
            ActivityMain.TabItemInterface {
        Fragment fragment = null;

        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public String getTabItemName() {
            return TAB_ITEM_NAME;
        }

        @Override
        public int getTabItemTitleResId() {
            return R.string.investment_adviser;
        }

        @Override
        public int getTabItemIconResId() {
            return R.drawable.selector_main_tab_discovery;
        }

        /**
         * Looks the fragment up by tag instead of keeping a reference. When deselected, an
         * existing instance is hidden. When selected, the first selection adds a new instance to
         * the tab container and later selections show the existing one. Committing the transaction
         * is left to the caller.
         */
        @Override
        public void tabItemActivity(FragmentActivity parent,
                                    FragmentTransaction fragmentTransaction, boolean selected) {
            Fragment fragment = parent.getSupportFragmentManager()
                    .findFragmentByTag(TAB_ITEM_NAME);
            if (!selected) {
                if (fragment != null) {
                    fragmentTransaction.hide(fragment);
                }
            } else {
                if (fragment == null) {
                    fragmentTransaction.add(R.id.real_tab_content,
                            new FragmentInvestmentAdviser(), TAB_ITEM_NAME);
                } else {
                    fragmentTransaction.show(fragment);
                }
            }
        }
    }
}

/*
 * Shows the strategy combination screen: an ad banner, a pull-to-refresh list of recommended
 * combinations paged from the strategy service, a rolling feed of plan updates, and links to plan
 * lists by state. onCreate builds the views, wires the listeners, and registers handlers for
 * replies 400104 and 400126 plus an error handler. It then sends the list request and the feed
 * request. The 400104 handler uses the reply's sequence id to separate main-list pages (id 10000)
 * from other queries, whose results it keeps in oldMap keyed by that id. beginIndex is shared:
 * pull-down resets it to 0, and each main-list reply moves it to the server's current index.
 */
package com.torsalio.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.adapter.plan.InvestCombListAdapter;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.callback.ActivityNotifier;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.AdRecord;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.CombinationDao.DynamicListDao;
import com.torsalio.dao.ad.ADInfoDao;
import com.torsalio.dao.ad.AdPositionType;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.web.WEB_TYPE;
import com.torsalio.dao.web.WebEnterConfig;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityListenerRegistry;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.StrategyRequests;
import com.torsalio.response.CombinationResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.VerticalRollView;
import com.torsalio.widget.ad.AdBannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityCombination extends BaseNormalActivity implements ActivityNotifier, FinishCallback {
    private static final String TAG = ActivityCombination.class.getSimpleName();
    private BaseActivity selfContext = ActivityCombination.this;
    private PullToRefreshScrollView pull_view;


    /**
     * This is the paging cursor sent as the start index. It becomes 0 on pull-down and the
     * server's returned current index after each main-list reply, so a pull-up carries on from
     * where the last page stopped.
     */
    private int beginIndex = 0;
    private int recordCount = 15;
    /**
     * Replies that carry this id are treated as main-list pages and appended to recommendList.
     */
    private int msgSeqID = 10000;//请求流水号
    private int serviceID = 0;
    /**
     * These filter and sort values are sent unchanged with every main-list request; nothing in
     * this class changes them.
     */
    private int combState = 6;
    private int sortField = 0;
    private int sortDirect = 2;
    private int userid = 0;
    private int rundays = 0;
    private int startFee = 0;
    private int endFee = 0;

    /**
     * These two values are used only by the plan-update feed request.
     */
    private int productType = 2;
    private int queryCount = 5;

    ArrayList<CombinationListDao> recommendList = new ArrayList<CombinationListDao>();

    ArrayList<DynamicListDao> dynamicListDaos = new ArrayList<DynamicListDao>();

    private LinearLayout layout_more_combination, layout_plan_ready_start, layout_plan_ing, layout_plan_end;
    /**
     * Rebuilt by initCheck after every main-list reply, with one false entry for each row index.
     */
    public static Map<Integer, Boolean> isChecked;
    private LayoutInflater inflater;

    private MyListView list_view_recommend;
    private VerticalRollView verticalroll_view;
    private InvestCombListAdapter recommendAdapter;

    private ImageLoader picassoUtil;

    private DataCache aCache;


    /**
     * 拉取，刷新控件
     */
    private final static int UPDATE = 1;
    /**
     * UPDATE asks for the next page from the current beginIndex. DOWNLODE first resets beginIndex
     * to 0, which makes the reply handler clear the list before it appends.
     */
    private final static int DOWNLODE = 2;

    /**
     * Created in a field initializer on the activity's thread, so the requests it sends run on the
     * main looper after the pull callback returns.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    reqIcCombinationList();
                    break;
                case DOWNLODE:
                    beginIndex = 0;
                    reqIcCombinationList();
                    break;
            }
        }

    };
    private int thisServiceID = 0;
    /**
     * State filter sent by per-service queries in place of combState, and only 3 rows are fetched
     * there.
     */
    private int thisCombState = 3;

    private ArrayList<CombinationListDao> mold = new ArrayList<CombinationListDao>();
    /**
     * Holds replies to sequence ids other than 10000, keyed by that id. It is cleared whenever a
     * main-list page arrives.
     */
    private HashMap<Integer, ArrayList<CombinationListDao>> oldMap = new HashMap<Integer, ArrayList<CombinationListDao>>();
    /**
     * Holds one placeholder entry named from combination_hint. It is put in place of an empty
     * per-service reply so that the stored list always has an element at index 0.
     */
    private ArrayList<CombinationListDao> newservice = new ArrayList<CombinationListDao>();
    private CombinationListDao newcomb = new CombinationListDao();

    private AdBannerView mAdBannerView;
    private List<ADInfoDao.DataBean.InfoBean> mInfoBeanList;
    private HashMap<Integer, AdRecord> adMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(selfContext);
        // The placeholder is built before any request goes out, so it is ready when the first
        // reply arrives.
        newcomb.setCombName(getString(R.string.combination_hint));
        newservice.add(newcomb);
        initView();
        initListener();
        initRep();
        initReq();
        // Paired with unregisterListeners in onDestroy.
        mAdBannerView.registerListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The carousel is also started in onStart and stopped in both onPause and onStop, so it
        // only runs while the screen is in the foreground.
        mAdBannerView.startCarousel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAdBannerView.stopCarousel();

    }

    public void initView() {
        setTitleText(getString(R.string.follow_plan));
        setRightIconAndClickFirst(R.drawable.icon_question, new IconTextClickListener() {
            @Override
            public void onIconTextClick(View v) {
                WebEnterConfig webConfig = new WebEnterConfig();
                webConfig.setWeb_type(WEB_TYPE.DEFAULT);
                webConfig.setWebUrl(AppCommonUtils.getRiskQuestionUrl());
                ActivityNavigator.startWebCommon(mSelfActivity, webConfig);
            }
        });
        // Removed again in onDestroy. The notifications it delivers are only logged.
        ActivityListenerRegistry.getInstance().addActivityListener(this);
        picassoUtil = new ImageLoader(selfContext, this);

        pull_view = (PullToRefreshScrollView) findViewById(R.id.pull_view);
        // Pull-up paging starts off. The list reply turns on BOTH only while more records remain.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        list_view_recommend = (MyListView) findViewById(R.id.list_view_recommend);
        // Stops the nested list from taking focus, which would otherwise make the scroll view jump
        // to it when it loads.
        list_view_recommend.setFocusable(false);

        recommendAdapter = new InvestCombListAdapter(recommendList);
        list_view_recommend.setAdapter(recommendAdapter);

        layout_more_combination = (LinearLayout) findViewById(R.id.layout_more_combination);
        layout_plan_ready_start = (LinearLayout) findViewById(R.id.layout_plan_ready_start);
        layout_plan_ing = (LinearLayout) findViewById(R.id.layout_plan_ing);
        layout_plan_end = (LinearLayout) findViewById(R.id.layout_plan_end);
        verticalroll_view = (VerticalRollView) findViewById(R.id.verticalroll_view);
        mAdBannerView = (AdBannerView) findView(R.id.my_ad);

        calculateHeight();
        initBannerData();
    }

    public void initBannerData() {
        mAdBannerView.setAd_key(AdPositionType.COMBINAITON_TOP.positon_key_word);
        mAdBannerView.setBaseActivity(this.mSelfActivity);
        mAdBannerView.getDataFromCacheAndRefresh();
    }


    /**
     * Waits for the first layout pass and then sets the banner height to the screen width divided
     * by 3.6, truncated. For example, a 1080 px screen gives 300 px and a 720 px screen gives 200
     * px. The listener removes itself because the height change causes another layout pass.
     */
    private void calculateHeight() {
        ViewTreeObserver vto = mAdBannerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // TargetApi only marks the API 16 call removeOnGlobalLayoutListener; it adds no check
            // at runtime.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAdBannerView.getLayoutParams();
                layoutParams.height = (int) (DensityUtils.getInstance(selfContext).getScreenWidth() / 3.6f);
                mAdBannerView.setLayoutParams(layoutParams);

                ViewTreeObserver obs = mAdBannerView.getViewTreeObserver();
                obs.removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void initVerticalRollView() {
        // Called only when the feed reply has at least one entry.
        verticalroll_view.initData(dynamicListDaos);
        verticalroll_view.start();
    }

    public void initListener() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> ScrollView) {
                handler.sendEmptyMessage(DOWNLODE);
                // Pull-down also reloads the ads, while pull-up only pages the list.
                mAdBannerView.loadAdsFromNetwork();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> ScrollView) {
                handler.sendEmptyMessage(UPDATE);
            }
        });

        layout_plan_ready_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three state layouts pass 0, 1 and 2, and the more-combinations link reuses
                // 0.
                ActivityNavigator.startPlanList(selfContext, 0);
            }
        });

        layout_plan_ing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startPlanList(selfContext, 1);
            }
        });

        layout_plan_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startPlanList(selfContext, 2);
            }
        });

        layout_more_combination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startPlanList(selfContext, 0);
            }
        });

        list_view_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                // The adapter was built over recommendList, so the clicked position indexes that
                // same list.
                CombinationListDao comblist = recommendList.get(postion);
                ActivityNavigator.launchPlanDetail(selfContext, comblist.getCombID(), comblist.getServiceID(), comblist.getPeriods());
            }
        });
    }

    /**
     * 初始化接收服务
     */
    public void initRep() {
        replyIcCombinationList();
        replyCombinationDynamicList();
        initRepErr();
    }

    public void initRepErr() {
        // A network error on the strategy service only ends the pull spinner so it doesn't stay
        // stuck. Nothing is retried.
        addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, new ServiceChannelManager.RequestErrorListener() {
            @Override
            public void onRequestError(EsbServiceManager.ServiceType serviceType) {
                pull_view.onRefreshComplete();
                LogUtil.error(getString(R.string.no_intenet));
            }
        });
    }

    /**
     * 计划动态列表
     */
    public void replyCombinationDynamicList() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, 400126, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.debug(TAG, "onReceive 400126");
                msg.getUInt32(51);
                msg.getUInt32(54);
                ResponseDao responseDao = CombinationResponseParser.parseDynamicList(msg);
                // The refresh ends before the error check, so the spinner stops on failed replies
                // too.
                pull_view.onRefreshComplete();
                if (responseDao.isMsgErr()) {
                    LogUtil.debug(TAG, "0CODE");
                } else {
                    dynamicListDaos.clear();

                    // The field is replaced by the parsed list, and the rolling view is only set
                    // up again when that list has entries.
                    dynamicListDaos = responseDao.getDynamicListDaos();
                    LogUtil.debug(TAG, dynamicListDaos.size() + "条计划动态");
                    if (dynamicListDaos.size() > 0) {
                        initVerticalRollView();
                    }

                }
            }
        });
    }


    /**
     * ISC查询服务包列表
     */
    public void replyIcCombinationList() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, 400104, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.debug(TAG, "onReceive 400104");
                hindLoding();
                msg.getUInt32(51);
                // The sequence id echoed in the reply decides which branch below handles it.
                int msqSeqID = msg.getUInt32(54);
                ResponseDao responseDao = CombinationResponseParser.parseCombinationList(msg);
                pull_view.onRefreshComplete();
                if (responseDao.isMsgErr()) {
                    LogUtil.debug(TAG, "0CODE");
                } else {
                    int currentIndex = responseDao.getCurrentIndex();
                    int totalCount = responseDao.getTotalCount();

                    if (msqSeqID == 10000) {
                        // A start index of 0 means a first load or a pull-down, so old rows are
                        // cleared first to avoid duplicates.
                        if (beginIndex == 0) {
                            recommendList.clear();
                        }

                        LogUtil.debug(TAG, "当前下标 =" + currentIndex + "总条数 =" + totalCount);

                        // Example: a request sent at 0 gets back current 15 with total 40, so BOTH
                        // is set and the next pull-up sends 15. After replies of 30 and then 40,
                        // 40 >= 40 turns pull-up off.
                        beginIndex = currentIndex;

                        if (beginIndex >= totalCount) {
                            pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                        }

                        recommendList.addAll(responseDao.getCombinationList());

                        if (recommendList.size() > 0) {
                            hideNotData();
                        } else {
                            showNotData();
                        }
                        // The check map is rebuilt to match the new row count, and per-service
                        // results from before this page are dropped.
                        initCheck();
                        oldMap.clear();
                    } else {
                        mold = responseDao.getCombinationList();
                        // An empty per-service reply gets the placeholder, so mold.get(0) in the
                        // log below always has an element.
                        if (mold.size() <= 0) {
                            mold.addAll(newservice);
                        }
                        oldMap.put(msqSeqID, mold);

                        LogUtil.debug(TAG, "MsgSeqID=" + msqSeqID + "往期计划总条数 =" + totalCount + "srrviceid=" + mold.get(0).getServiceID());
                    }
                    // Both branches end by redrawing the list from recommendList.
                    notifyData();
                }
            }
        });
    }


    /**
     * ISC组合服务包查询
     */
    public void initReq() {

        // The two requests are sent back to back, and their replies may come in either order.
        reqIcCombinationList();

        reqCombinationDynamicList();
    }


    private void reqIcCombinationList() {
        // Reset each time so that the reply is sent to the main-list branch.
        msgSeqID = 10000;
        StrategyRequests.sendCombinationUpdate(selfContext, msgSeqID, serviceID, beginIndex, recordCount, combState, sortField, sortDirect, userid, rundays, startFee, endFee);
    }

    private void reqCombinationDynamicList() {
        StrategyRequests.sendStrategyLimit(selfContext, productType, queryCount);
    }


    private void reqOldCombinationList(int msqSeqID, int serviceID) {
        thisServiceID = serviceID;
        StrategyRequests.sendCombinationUpdate(selfContext, msqSeqID, serviceID, 0, 3, thisCombState, sortField, sortDirect, userid, rundays, startFee, endFee);
    }

    private void initCheck() {
        // Entries are keyed by row position, all starting at false, and the map is replaced rather
        // than cleared.
        isChecked = new HashMap<Integer, Boolean>();
        for (int i = 0; i < recommendList.size(); i++) {
            isChecked.put(i, false);
        }
    }


    @Override
    public void notifyAllActivity(int type) {
        LogUtil.debug(TAG, "收到 ActivityCombination");
    }

    @Override
    public void onFinish(Object object) {
        // A finish callback only redraws the list.
        notifyData();
    }

    public void notifyData() {
        // recommendList is changed in place, so the existing adapter just needs to be told to
        // redraw. A new one is built only if none exists yet.
        if (null == recommendAdapter) {
            recommendAdapter = new InvestCombListAdapter(recommendList);
            list_view_recommend.setAdapter(recommendAdapter);
        } else {
            recommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAdBannerView.startCarousel();

    }

    @Override
    public void onStop() {
        super.onStop();
        mAdBannerView.stopCarousel();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so the registry drops this activity when it is
        // destroyed.
        ActivityListenerRegistry.getInstance().removeActivityListener(this);
        mAdBannerView.unregisterListeners();
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_combination;
    }
}

/*
 * Shows a simulated trading account screen: header figures for assets, available funds and yield
 * rates, a collapsible yield line chart, and three tabbed fragments (current holdings, trade
 * details, history) in a pager whose height follows the list of the page on screen. onCreate looks
 * up the views, builds the pager and registers handlers for SNS service messages 5030 (account
 * info) and 5028 (line chart data) before it sends the visit request, so the handlers exist before
 * any request goes out. onResume sends a user check each time the screen comes back. Pulling up at
 * the end of the scroll view asks the trade details fragment for more rows, but only while that
 * tab is selected.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.adapter.TabPagerAdapter;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.callback.ListHeightProvider;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.CustomViewPager;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;

import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 模拟交易页面
 */
public class ActivityMoNiTrade extends BaseNormalActivity {

    /**
     * Header text views, filled by setDoubleText and setTradeData when a 5030 reply arrives.
     */
    private TextView tv_moni_all_property, tv_moni_available_property, tv_total_revenue, tv_this_month_rate, tv_warehouse, tv_week_rate;
    private TextView tv_moni_total_revenue;

    private RelativeLayout rl_detail_btn, rl_share_btn;
    private RelativeLayout layout_to_contest;
    /**
     * Umeng social service; onActivityResult hands login results back to its SSO handler.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    //用户id
    private int userId = -1;
    private LineChartView lineChartView_rateImg;
    private ToggleButton btn_toggle_linechart;
    private LinearLayout lineChart_layout;
    private TextView tv_first_deal;
    private TextView tv_last_deal;

    /**
     * Figures cached from the latest successful 5030 reply; each reply overwrites them.
     */
    private double zongshouyi, zongzichan, keyongzijin;
    BaseActivity selfContext = this;
    private String TAG = ActivityMoNiTrade.class.getSimpleName();
    public CustomViewPager viewPager;
    private String title;
    //标题集合
    private String[] titles;
    private LinearLayout parent_layout;
    private PullToRefreshScrollView pull_view;
    FragmentHeniusChiCang fragmentHeniusChiCang;
    FragmentHeniusDetail fragmentHeniusDetail;
    FragmentHeniusHisChiCang fragmentHeniusHisChiCang;
    private BaseFragment[] fragments;
    private TabLayout tabLayout;
    private int offset = 0;// 动画图片偏移量
    private int currentIndex = 0;
    private int bmpw;
    ArrayList<String> titleList = new ArrayList<>();
    /**
     * Index of the page last selected, set in onPageSelected and starting at 0; onPullUpToRefresh
     * loads more rows only when it is 1, the trade details tab.
     */
    private int num;
    /**
     * Row count asked of the trade details fragment; it grows by 10 on each pull-up, so the first
     * pull asks for 10, the next for 20, and so on.
     */
    private int pageCount;
    private int screenW;
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        setSetActionBarDefault(false);
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView looks up tabLayout and layout_to_contest, which
        // initViewPager then uses. It also sets userId before the fragments are built with it.
        // initResp registers the reply handlers before initReq sends the request.
        super.onCreate(savedInstanceState);
        initActionBar();
        initView();
        initViewPager();
        initData();
        initEvent();
        LogUtil.d(TAG, "PPT 模拟userId：" + userId);
        initResp();
        initReq();
        initListener();

    }

    private void initListener() {
        // Only pull-up does any work; the empty pull-down handler is never reached because
        // initView sets the mode to PULL_FROM_END.
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // For example, with the trade details tab shown, the first pull-up sets pageCount
                // to 10 and calls initReq(10); on the other tabs the pull does nothing.
                if (num == 1) {
                    pageCount = pageCount + 10;
                    fragmentHeniusDetail.initReq(pageCount);
                    pull_view.onRefreshComplete();
                } else {
                    // onRefreshComplete is called in both branches so the pull footer stops
                    // spinning even when nothing is loaded.
                    pull_view.onRefreshComplete();
                }
            }
        });
    }

    private void initResp() {
        repWinnerInfo();
        //线图数据回调
        repLineChart();
    }

    private void initEvent() {
        //监听buttontoggle点击事件
        btn_toggle_linechart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The toggle's checked state decides the action: checked swaps in the up icon and
                // fades the chart in, unchecked hides it with no animation and shows the down
                // icon.
                if (btn_toggle_linechart.isChecked()) {
                    btn_toggle_linechart.setBackgroundResource(R.drawable.up);
                    OpenView(lineChart_layout);
                } else {
                    AppCommonUtils.hideView(lineChart_layout);
                    btn_toggle_linechart.setBackgroundResource(R.drawable.down);
                }
            }
        });
    }

    private void initReq() {
        //发送请求
        SnsRequests.sendVisitStatus(this, userId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same id is passed as both arguments, so the check is made for the user on their own
        // account.
        SnsRequests.sendUserCheck(this, userId, userId);
    }

    public void initActionBar() {
        setTitleText("模拟交易");
        //买入按钮
        setRightIconAndClickFirst(R.drawable.mat, new IconTextClickListener(){

            @Override
            public void onIconTextClick(View v) {
                // The buy screen opens only when AppCommonUtils.isAutoEnabled() is true, with
                // fixed arguments 1 and 0; the cached last deal type is only logged.
                if (AppCommonUtils.isAutoEnabled()) {
                    int lastDealType=PreferenceCache.getInstance().getInt2("FILTER_LAST_DEAL_TYPE", 0);
                    LogUtil.d(TAG,"最后交易状态:"+lastDealType);
                    ActivityNavigator.startBuyOrSell(selfContext, null, 1, 0);
                }

            }
        });

         //详细按钮
        setRightIconAndClickSecond(R.drawable.iv_detailed,new IconTextClickListener() {
            @Override
            public void onIconTextClick(View v) {
                Intent intent=new Intent(ActivityMoNiTrade.this,ActivityDetail.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化视图
     */
    public void initView() {
        // userId comes from the logged-in user's info; the fragments built later in initViewPager
        // use this value.
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        this.getIntent().getIntExtra("UserID", userId);
        tv_moni_all_property = (TextView) findViewById(R.id.tv_moni_all_property);
        tv_moni_available_property = (TextView) findViewById(R.id.tv_moni_available_property);
        tv_total_revenue = (TextView) findViewById(R.id.tv_total_revenue);
        tv_week_rate = (TextView) findViewById(R.id.tv_week_rate);
        tv_this_month_rate = (TextView) findViewById(R.id.tv_this_month_rate);
        tv_warehouse = (TextView) findViewById(R.id.tv_warehouse);
        layout_to_contest = (RelativeLayout) findViewById(R.id.layout_to_contest);
        lineChartView_rateImg = (LineChartView) findViewById(R.id.lineChartView_rateImg);
        // The chart is display only: no touch, zoom or scroll handling.
        lineChartView_rateImg.setInteractive(false);
        lineChartView_rateImg.setFocusable(false);
        lineChartView_rateImg.setZoomEnabled(false);
        lineChartView_rateImg.setScrollEnabled(false);
        btn_toggle_linechart = (ToggleButton) this.findViewById(R.id.btn_toggle_linechart);
        lineChart_layout = (LinearLayout) this.findViewById(R.id.lineChart_layout);
        tv_first_deal = (TextView) findViewById(R.id.tv_first_deal);
        tv_last_deal = (TextView) findViewById(R.id.tv_last_deal);
        parent_layout = (LinearLayout) this.findViewById(R.id.parent_layout);
        pull_view = (PullToRefreshScrollView) findViewById(R.id.pull_view);
        tabLayout = (TabLayout) findViewById(R.id.activity_moni_tab);
        // PULL_FROM_END means only the pull-up callback in initListener can fire.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    public void initData() {
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    }

    //接收模拟账户信息
    public void repWinnerInfo() {
        // Handles SNS replies with code 5030. An error reply changes nothing on screen. A good
        // reply always updates the two amount views, and fills the rate and date fields only when
        // the trade flag equals 2.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5030,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        LogUtil.d(TAG, "onReceive5030");
                        ResponseDao rd = ResponseParser2.parseUserInfo(message);
                        if (!rd.isMsgErr()) {
                            UserInfoDao dao = rd.getUserInfoDao();
                            zongshouyi = dao.getTotalYieldRate();
                            zongzichan = dao.getTotalAssets();
                            keyongzijin = dao.getCanUseAmount();
                            setDoubleText(tv_total_revenue, zongzichan);
                            setDoubleText(tv_moni_available_property, keyongzijin);
                            if (dao.getTradeFlag() == 2) {
                                setTradeData(dao);
                            }
                        }
                    }
                });
    }

    public void initViewPager() {
        //1.绑定控件
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        //2.加载数据
        //标题集合
        titles = new String[]{"当前持仓", "交易明细", "历史记录"};
        // Adds one tab per title, in the same order as the fragments array built below.
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }
        //内容集合
        fragmentHeniusChiCang = new FragmentHeniusChiCang(ActivityMoNiTrade.this, userId);
        fragmentHeniusDetail = new FragmentHeniusDetail(userId);
        fragmentHeniusHisChiCang = new FragmentHeniusHisChiCang(userId);
        //为了预加载所有的fragment
        viewPager.setOffscreenPageLimit(3);
        fragments = new BaseFragment[]{fragmentHeniusChiCang, fragmentHeniusDetail, fragmentHeniusHisChiCang};

        // The click goes to the shared onclickListener, which picks its action by view id.
        layout_to_contest.setOnClickListener(onclickListener);

        //3.初始化适配器
        FragmentManager fragmentManager = getSupportFragmentManager();
        TabPagerAdapter adapter = new TabPagerAdapter(fragmentManager, fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.setFocusable(false);

        MyOnPagerChangeListener myOnPagerChangeListener = new MyOnPagerChangeListener();
        viewPager.addOnPageChangeListener(myOnPagerChangeListener);

        //设置tab和viewPager建立联系
        tabLayout.setupWithViewPager(viewPager);
    }

    View.OnClickListener onclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_to_contest:
                    ActivityNavigator.startBigContest(selfContext);
                    break;
                default:
                    break;
            }
        }
    };

    //页面切换监听
    class MyOnPagerChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Computed once, when the listener is constructed, from offset and bmpw; they are used
         * only in the log lines below.
         */
        int one = offset * 2 + bmpw;
        int two = one * 2;

        //滚动的事件
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        //当页面被选中的时候
        //0|1|2
        @Override
        public void onPageSelected(int arg0) {
            LogUtil.i("hql-->", "one==" + one+"  two=="+two);
            LogUtil.i("hql-->", "offset=="+ offset+"  bmpw=="+bmpw+"screenW"+screenW);
            // Resizes the pager for the new page before num is recorded, so a pull-up after this
            // targets the page now shown.
            repaintViewPager(arg0);
            num=arg0;
        }

        //滚动状态的改变
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    /**
     * Last list height recorded for each of the three pages, floored at 100.
     */
    private int[] pagerItemHeight = {100, 100, 100};

    public void repaintViewPager(int arg0) {
        if (arg0 != viewPager.getCurrentItem()) return; // only the shown page sizes the pager and says it is empty
        int ItemViewHight = pagerItemHeight[arg0];
        showLoding();
        // Each fragment must implement ListHeightProvider, or this cast throws ClassCastException.
        ListHeightProvider currentFragment = (ListHeightProvider) fragments[arg0];
        int listViewHeight = currentFragment.getListViewHeight();
        // The stored value is floored at 100, but the pager takes the raw height. For example, a
        // list of 80 px stores 80, sets the pager to 80 and shows the no-data view because 80 <
        // 100; a list of 0 stores 100 but still sets the pager to 0; a list of 600 stores 600 and
        // hides the no-data view.
        if (listViewHeight < 1) {
            pagerItemHeight[arg0] = 100;
        } else {
            pagerItemHeight[arg0] = listViewHeight;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.height = listViewHeight;
        viewPager.setLayoutParams(params);
        hindLoding();
        if (params.height < 100) {
            showNotData();
        } else {
            hideNotData();
        }
    }

    /**
     * The comparisons are strict. 250000000 shows as "2.50亿", 15000 as "1.50万", and exactly 10000
     * stays "10000.00". Negative amounts never reach the unit branches.
     */
    public void setDoubleText(TextView textView, double mo_Money) {
        //按 亿/万 单位显示金额
        if (mo_Money > 100000000) {
            textView.setText(GetDouble(mo_Money / 100000000) + "亿");
        } else if (mo_Money > 10000) {
            textView.setText(GetDouble(mo_Money / 10000) + "万");
        } else {
            textView.setText(GetDouble(mo_Money));
        }

    }

    /**
     * A new DecimalFormat is built on each call. It always gives two decimals and a leading zero,
     * for example 2.5 → "2.50" and 0.5 → "0.50", and uses the formatter's default rounding.
     */
    public String GetDouble(double _double) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(_double);
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_moni_trade;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If no SSO handler is registered for this request code, the result is ignored here.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public void setTradeData(UserInfoDao dao) {
        // The rate is a fraction, so ×100 gives percent (0.0523 → 5.23). formatPercent gives "" for
        // zero, so the colour follows the rate itself.
        String this_month_rate = AppCommonUtils.formatPercent(dao.getTotalYieldRate() * 100);
        // Zero counts as a rise, so a rate of exactly 0 is shown in red.
        if (dao.getTotalYieldRate() >= 0) {
            tv_moni_all_property.setTextColor(getResources().getColor(R.color.red));
        } else {
            tv_moni_all_property.setTextColor(getResources().getColor(R.color.fall));
        }
        tv_moni_all_property.setText(this_month_rate + "%");
        // The month average and seven-day rates are fractions too and are scaled ×100 before
        // formatting.
        String avg_rate = AppCommonUtils.formatPercent(dao.getMonthAvgYieldRate() * 100);
        String week_rate = AppCommonUtils.formatPercent(dao.getLastSevenDayRate() * 100);
        // The position rate is scaled to percent but shown without a "%" sign: 0.35 gives "35.00".
        tv_warehouse.setText(NumberFormatUtil.formatWithPattern("0.00",dao.getPositionRate()*100));
        tv_this_month_rate.setText(avg_rate + "%");
        // setChangeRateText gets the same percent value as the text, so its styling matches the
        // number shown.
        AppCommonUtils.setChangeRateText(tv_this_month_rate, dao.getMonthAvgYieldRate() * 100);
        LogUtil.d(TAG, "getMonthAvgYieldRate = " + dao.getMonthAvgYieldRate() + ",getLastThirtyDayRate =" + dao.getLastThirtyDayRate());
        AppCommonUtils.setChangeRateText(tv_week_rate, dao.getLastSevenDayRate() * 100);
        tv_week_rate.setText(week_rate + "%");
        // Appending "" turns the formatted time into a String for setText.
        tv_first_deal.setText(DateTimeUtils.toShortMonthDayTime(dao.getFirstBuyTime()) + "");
        tv_last_deal.setText(DateTimeUtils.toShortMonthDayTime(dao.getLastBuyTime()) + "");
    }

    /**
     * Points of the yield line, cleared and refilled on each 5028 reply.
     */
    private ArrayList<Float> linesData = new ArrayList<Float>();

    //获取收益率线图
    public void repLineChart() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5028, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(Message message) {
                LogUtil.d(TAG, "onReceive5028");
                // The list is cleared before parsing, so an error reply empties it but leaves the
                // chart showing its last data, since the chart is set only on success.
                linesData.clear();
                ResponseDao rd = ResponseParser2.parseLinesData(message);
                if (!rd.isMsgErr()) {
                    linesData.addAll(rd.getLinesData());
                    // The whole list becomes one line; the chart keeps this data until the next
                    // good reply.
                    LineChartData line = AppCommonUtils.buildSingleLineChartData(linesData);
                    lineChartView_rateImg.setLineChartData(line);
                }
            }
        });
    }

    public void OpenView(View view) {
        // Fades the view in from transparent to opaque over 500 ms. The view is made visible right
        // after the animation starts, so it appears at once and the fade plays on it.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

}

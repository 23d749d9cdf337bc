/*
 * Shows the detail screen for one security. It reads market, code, name, price and mode from the
 * launching Intent, labels the title bar from the cached security record, and fills a ViewPager
 * with the handicap page and, unless mode is 1, the time-share trades page. onCreate runs its init
 * steps in a fixed order because each depends on the one before: the Intent fields feed the cache
 * lookup and the title, and the views must be found before the title and tabs are built. It then
 * sends a trading-hours query for the market and registers a receiver for reply 5048, which
 * switches the title's trade state between trading and closed.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.torsalio.adapter.TabPagerAdapter;
import com.torsalio.adapter.title.StockInfoTitleAdapter;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockModels;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LayoutTitle;

/**
 * 个股详细数据信息列表：由盘口 或 分时成交进入
 */
public class ActivityHandicapData extends BaseActivity{
    private final String TAG = ActivityHandicapData.class.getSimpleName();
    private String market;//交易市场
    private String code;//交易编码
    private String name;//交易名称
    private double nowprice;// 股票当前价
    private int mode;//是否可以显示分时和K线图 0 为可以显示 ；1 为不可以显示
    private TabLayout tab;
    private ViewPager viewPager;

    private StockInfoTitleAdapter actvityStockInfoTitleAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first: it fills code and market, which the cache lookup and trade-hours query
        // parse and the fragments receive, and the title fields that initHead reads.
        initResult();
        initView();
        initData();
        initEvent();
        // initReq sends the trading-hours query and initResp registers the handler for its 5048
        // reply; the title shows "-" until that reply is handled.
        initReq();
        initResp();
    }

    private void initResult() {
        Intent intent = getIntent();
        code = intent.getStringExtra("code");
        name = intent.getStringExtra("name");
        market = intent.getStringExtra("market");
        // Missing extras fall back to 0.0 for price and 0 for mode, so an Intent without a mode
        // extra gets both tabs.
        nowprice = intent.getDoubleExtra("nowprice", 0.0);
        mode = intent.getIntExtra("mode", 0);

        addStatisMap("stock_code", code);
        addStatisMap("stock_name", name);
        addStatisMap("stock_market",market);
        // getBaseDataInfo parses code and market with Integer.parseInt, so a missing or
        // non-numeric extra throws NumberFormatException here. On a cache miss the title fields
        // stay null, and the title then reads "null null".
        StockModels.StockDetail stockInfo = getBaseDataInfo();
        if (stockInfo!=null){
            // Appending "" turns the cached values into strings whatever their declared type.
            titlecode = stockInfo.secuCode+"";
            titlename = stockInfo.secuName+"";
        }
    }

    /**
     * titleT is the title bar view; titlecode and titlename hold the cached code and name shown in
     * it.
     */
    private LayoutTitle titleT;
    private String titlecode;
    private String titlename;
    private void initView() {

        tab = (TabLayout) findView(R.id.activity_handicap_tab);
        viewPager = (ViewPager) findView(R.id.activity_handicap_viewpager);

        titleT = (LayoutTitle) findView(R.id.activity_handicap_title);
        initHead();
    }
    private void initHead() {
        actvityStockInfoTitleAdapter = new StockInfoTitleAdapter(selfContext);
        titleT.setAdapter(actvityStockInfoTitleAdapter);
        // Title text is the name, a space, then the code.
        actvityStockInfoTitleAdapter.setTitleName(titlename + " " + titlecode);
        actvityStockInfoTitleAdapter.setTradeState("-");
        // The refresh callback is empty, so a refresh from the title changes nothing on this
        // screen.
        actvityStockInfoTitleAdapter.setRefreshListener(new StockInfoTitleAdapter.RefreshListener() {
            @Override
            public void refresh() {
            }
        });
    }
    private void initData() {
        initTabAndViewpager();
    }

    private void initEvent() {

    }

    private void initReq() {
        reqIsTradeTime();
    }

    private void initResp() {
        repIsTradeTime();
    }

    /*初始化tabViewpager*/
    private void initTabAndViewpager() {
        FragmentManager manager = getSupportFragmentManager();
        // Keeps up to three pages on each side alive; with at most two pages, neither fragment is
        // destroyed on a swipe.
        viewPager.setOffscreenPageLimit(3);
        String[] titles;
        BaseFragment[] fragments;
        // One Bundle instance is handed to both fragments, so both see the same code, market,
        // price and mode.
        Bundle bundle = new Bundle();
        bundle.putString("code",code);
        bundle.putString("market",market);
        bundle.putDouble("nowprice",nowprice);
        bundle.putInt("mode",mode);
        FragmentHandicap fragmentHandicap = new FragmentHandicap();
        fragmentHandicap.setArguments(bundle);
        FragmentTimeShareTransaction fragmentTimeShareTransaction = new FragmentTimeShareTransaction();
        fragmentTimeShareTransaction.setArguments(bundle);
        // With mode 1 only the handicap page is shown; the time-share fragment above is built but
        // never put in the adapter.
        if(mode == 1){//如果不包含分时线图，则不显示分时图tab
            titles = new String[]{"盘口"};
            fragments = new BaseFragment[]{fragmentHandicap};
        } else {
            titles = new String[]{"盘口","分时成交"};
            fragments = new BaseFragment[]{fragmentHandicap, fragmentTimeShareTransaction};

            // tab.setupWithViewPager below removes the existing tabs and recreates them from the
            // pager adapter, so the tabs added here are replaced.
            for(int i=0;i<titles.length;i++){
                tab.addTab(tab.newTab().setText(titles[i]));
            }
        }

        // The titles and fragments arrays are index-aligned: title i labels fragment i.
        TabPagerAdapter adapter = new TabPagerAdapter(manager,fragments,titles);
        viewPager.setAdapter(adapter);
        tab.setupWithViewPager(viewPager);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_handicap_data);
    }

    /**查询股票信息
     * */
    public StockModels.StockDetail getBaseDataInfo(){
        DataCache2 dataCache = App.getApp().getCacheHelper();
        // The locals shadow the String fields; the cache key is built with market first, then
        // code.
        int code = Integer.parseInt(this.code);
        int market = Integer.parseInt(this.market);
        DataCache2.PairKey key = new DataCache2.PairKey(market,code);
        return (StockModels.StockDetail) dataCache.get(key, DataCache2.DataType.TYPE_SECURITIES);
    }

    public void reqIsTradeTime() {//查询指定市场的股票是否在交易时间内
        int marketID = Integer.parseInt(market);
        // Keeps only the upper 16 bits of the market ID, so 0x00010003 becomes 0x00010000, and
        // that masked value is what the query sends.
        marketID = marketID & 0xFFFF0000;
        SnsRequests.sendHoldingQuery(selfContext, marketID);
    }

    public void repIsTradeTime(){
        // Receives SNS message 5048; the parsed enabled flag picks the label, true giving "交易中"
        // and false "已收盘".
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5048, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.log(TAG, "onReceive5048");
                boolean b = ResponseParser2.parseEnabledFlag(message);
                LogUtil.log(TAG, "是否在交易时间内：" + b);
                if(b){
                    actvityStockInfoTitleAdapter.setTradeState("交易中");
                } else {
                    actvityStockInfoTitleAdapter.setTradeState("已收盘");
                }
            }
        });
    }
}

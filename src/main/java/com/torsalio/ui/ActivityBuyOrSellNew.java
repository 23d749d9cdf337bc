/*
 * Hosts a two-page buy/sell screen where each page is a FragmentBuy built with deal type 1 or 2
 * and the same stock, trace user id, enter type and bundle from the intent. onCreate reads those
 * extras first because the action bar, fragments and initial tab all depend on them. The starting
 * tab comes from the enter type and is then overridden by the explicit buy/sell type when one is
 * given. A right-side button, shown only when a stock was passed, opens a web trading page for the
 * current tab's deal type and closes this screen; an ad banner opens the account-opening web page.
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
import android.widget.LinearLayout;

import com.torsalio.adapter.TabPagerAdapter;
import com.torsalio.base.BaseFragment;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.web.WEB_TYPE;
import com.torsalio.dao.web.WebEnterConfig;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.ui.web.ActivityWebCommon;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.ADView;

public class ActivityBuyOrSellNew extends BaseNormalActivity {

    private final String TAG = ActivityBuyOrSellNew.class.getSimpleName();

    private BaseFragment[] fragments;
    private String[] titles = new String[]{"买入","卖出"};
    private TabLayout tab;
    private ViewPager viewPager;

    private Bundle bundle;
    private int traceuserid = 0;
    public static final int DEFAULT_TRACEUSERID = -1;
    private int enter_type = -1;
    public static final int DEFAULT_ENTER_TYPE = -1;
    public static final int ENTER_TYPE_MBPLANDETAIL = 2; //跟投详情

    private LinearLayout ad_layout;

    /**
     * Values follow DEAL_TYPE_BUY and DEAL_TYPE_SELL; 0 leaves tab choice to the enter type.
     */
    private int typenews;//0未定义，直接点击买入卖出1买入2卖出

    /**
     * Null when the caller passed no stock, which suppresses the right-side button.
     */
    private StockDao stockDao = null;

    public static final int DEAL_TYPE_BUY = 1;
    public static final int DEAL_TYPE_SELL = 2;
    public static final int DEFAULT_DEAL_TYPE = -1;


    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        setSetActionBarDefault(false);
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult();
        initActionbar();
        initView();
        initTabAndViewpager();
        initListener();
    }

    private void setResult() {
        Intent intent = getIntent();
        // Defaults are -1 for trace user id and enter type and 0 for the buy/sell type; stockDao
        // and bundle may be null.
        traceuserid = intent.getIntExtra("BUNDLE_TRACEUSERID", -1);
        enter_type = intent.getIntExtra("BUY_SELL_ENTER_TYPE", -1);
        bundle = intent.getBundleExtra("BUNDLE");
        typenews = getIntent().getIntExtra("BUNDLE_BUY_OR_SELL_TYPE", 0);
        stockDao = (StockDao) intent.getSerializableExtra("BUNDLE_USER");
    }

    private void initActionbar() {
        setTitleText("买入卖出");
        // toActivityWeb dereferences this.stockDao, so the button is only offered when a stock
        // exists.
        if (stockDao != null) {
            setRightTextClick("实盘", new BaseNormalActivity.IconTextClickListener() {

                @Override
                public void onIconTextClick(View view) {
                    // Page 0 maps to buy and any other page to sell.
                    toActivityWeb(viewPager.getCurrentItem() == 0 ? DEAL_TYPE_BUY : DEAL_TYPE_SELL);

                }
            });
        }
    }

    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.activity_buysell_viewpager);
        tab = (TabLayout) findViewById(R.id.activity_buysell_tab);
        initAD();
    }

    public void initListener() {

    }

    private void initTabAndViewpager() {
        FragmentManager fm = getSupportFragmentManager();
        // A limit of 4 exceeds the two pages, so both fragments stay alive while switching tabs.
        viewPager.setOffscreenPageLimit(4);
        fragments = new BaseFragment[]{
                FragmentBuy.newInstance(stockDao, 1, traceuserid, enter_type, bundle),
                FragmentBuy.newInstance(stockDao, 2, traceuserid, enter_type, bundle)
        };

        for (int i = 0; i < titles.length; i++) {
            tab.addTab(tab.newTab().setText(titles[i]));
        }

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(fm, fragments, titles);
        viewPager.setAdapter(tabPagerAdapter);
        // setupWithViewPager rebuilds the tab strip from the adapter, replacing the tabs added in
        // the loop above.
        tab.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                type = state;
            }
        });

        // Enter type 1 opens the buy page and ENTER_TYPE_MBPLANDETAIL the sell page; other values
        // keep the default first page.
        if (enter_type == 1) {
            viewPager.setCurrentItem(0);
            tab.getTabAt(0).select();
        } else if (enter_type == ENTER_TYPE_MBPLANDETAIL) {
            viewPager.setCurrentItem(1);
            tab.getTabAt(1).select();
        }

        // Runs after the enter-type choice, so it wins when both are set: enter type 2 with
        // typenews 1 ends on the buy tab.
        if (typenews == ActivityBuyOrSellNew.DEAL_TYPE_BUY) {
            viewPager.setCurrentItem(0);
            tab.getTabAt(0).select();
        } else if (typenews == ActivityBuyOrSellNew.DEAL_TYPE_SELL) {
            viewPager.setCurrentItem(1);
            tab.getTabAt(1).select();
        }

    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_buy_or_sell_new;
    }

    /**
     * Last ViewPager scroll state, updated by the page change listener.
     */
    int type = 0;//ViewPager的滚动状态


    /**
     * 实盘交易
     */
    public void toActivityWeb(int dealType) {
        PublicPlamDao dao = new PublicPlamDao();
        dao.setDealType(dealType);
        // The stock copy below carries only code and market type into the web page's data.
        dao.setType(4);
        String url = "https://trade.example/trade/m1/trade/index.html?&LY=YOUR_CHANNEL_ID#!/account/login.html";
        dao.setUrl(url);
        dao.setTitle(getString(R.string.trade_firm_deal));
        // Stores 1 under FILTER_LAST_DEAL_TYPE before leaving.
        PreferenceCache.getInstance().putInt2("FILTER_LAST_DEAL_TYPE",1);

        StockDao stockDao = new StockDao();
        stockDao.setSecuCode(this.stockDao.getSecuCode());
        stockDao.setMarketType(this.stockDao.getMarketType());
        dao.setStockDao(stockDao);
        ActivityNavigator.startWeb(selfContext, dao);
        // Finishing removes this screen from the back stack, so returning from the web page skips
        // it.
        selfContext.finish();
    }


    /**
     * 广告位
     */
    public void initAD() {
        ad_layout = (LinearLayout) findViewById(R.id.ad_layout);
        // The banner is built with the IS_SHOW_SIMULATE_AD key and a default drawable, then added
        // into ad_layout.
        ADView adView = new ADView(selfContext, "IS_SHOW_SIMULATE_AD", R.drawable.ad_firm_default);
        adView.setClick(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toOpenAccount();
                    }
                }
        );
        ad_layout.addView(adView.getLayoutView());
    }

    public void toOpenAccount() {
        PublicPlamDao dao = new PublicPlamDao();
        dao.setType(3);
        String str = "";
        // The account-opening URL is read under open_accounts_url from the first securities entry
        // and handed to the common web screen.
        str = AppCommonUtils.getMapValue(AppCommonUtils.findSecuritiesEntryOne(), "open_accounts_url");
        WebEnterConfig webEnterConfig = new WebEnterConfig();
        webEnterConfig.setWeb_type(WEB_TYPE.OPNE_USER);
        webEnterConfig.setWebUrl(str);
        ActivityWebCommon.launch(selfContext, webEnterConfig);
    }


}

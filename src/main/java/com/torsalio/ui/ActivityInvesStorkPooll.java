/*
 * Shows two fragment pages in a ViewPager: current holdings and trade details for one product.
 * Both pages get the product and service ids read from the launching Intent. Two radio buttons in
 * the action bar's center view select a page. The page change listener sets the buttons' checked
 * state, so taps and swipes both end up in onPageSelected. onCreate's order matters: initResult
 * must fill the ids before initViewPager builds the fragments, and initActionBar must inflate the
 * center view before initView looks up the buttons inside it.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

/**
 * 类描述：股票池
 */
public class ActivityInvesStorkPooll extends BaseActivity {
    private static final String TAG = ActivityInvesStorkPooll.class.getSimpleName();
    private BaseActivity selfContext;
    private LayoutInflater inflater;

    /* view */
    private View view;
    private RadioGroup radioGroup;
    private RadioButton leftbtn, rightbtn;
    private ViewPager viewPager;

    /**
     * Created in initViewPager and held so the same instances sit in fragmentList at indexes 0 and
     * 1.
     */
    FragmentStorkPoollNowHad fragmentStorkPoollNowHad;
    FragmentStorkPoollDealDynamic fragmentStorkPoollDealDynamic;

    /**
     * Backs MyViewPagerAdapter by position. Index 0 is the holdings fragment and index 1 the trade
     * fragment, matching the left and right buttons and initCurrentItem's cases.
     */
    ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    ArrayList<String> titleList = new ArrayList<String>();

    /* paramter */
    private int productId = -1;
    private int seriviceid = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfContext = this;
        inflater = LayoutInflater.from(selfContext);

        initResult();
        initActionBar();
        initView();
        initListener();
        initViewPager();
        initCurrentItem(0);
    }

    public void initResult() {
        Intent intent = getIntent();
        // An absent extra yields 0, so the field's initial -1 never survives initResult;
        // seriviceid gets the same 0 default.
        productId = intent.getIntExtra("INVESTMENT_PRODUCT_ID", 0);
        seriviceid = intent.getIntExtra("INVESTMENT_ID", 0);

        LogUtil.log(TAG, "当前productId:" + productId + "当前seriviceid:" + seriviceid);

        addStatisMap("productId", productId);
        addStatisMap("seriviceid", seriviceid);
    }

    private void initActionBar() {
        setShowActionBarButton(1);
        // Inflated with no parent and handed to setCenterView; initView finds the radio controls
        // inside this view, not in the activity layout.
        view = inflater.inflate(R.layout.include_inves_pooll_center, null);
        setCenterView(view);
    }


    private void initView() {
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        leftbtn = (RadioButton) view.findViewById(R.id.radioBtn_left);
        rightbtn = (RadioButton) view.findViewById(R.id.radioBtn_right);
        // Unlike the buttons, the pager comes from the activity's own layout set in setLayout.
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        leftbtn.setText("当前持仓");
        rightbtn.setText("交易明细");
    }

    /**
     * Taps only move the pager; the checked state of both buttons is set afterwards by
     * MyOnPagerChangeListener.onPageSelected.
     */
    private void initListener() {

        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCurrentItem(0);
            }
        });

        rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCurrentItem(1);
            }
        });
    }

    private void initViewPager() {
        // Uses the ids filled by initResult, which onCreate runs first.
        fragmentStorkPoollNowHad = new FragmentStorkPoollNowHad(productId);
        fragmentStorkPoollDealDynamic = new FragmentStorkPoollDealDynamic(seriviceid, productId);

        fragmentList.add(fragmentStorkPoollNowHad);
        fragmentList.add(fragmentStorkPoollDealDynamic);

        // The adapter reads fragmentList by position, so both fragments are added before it is
        // set; getCount then returns 2.
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        viewPager.setFocusable(false);
        MyOnPagerChangeListener listener = new MyOnPagerChangeListener();
        viewPager.setOnPageChangeListener(listener);

        // 默认预加载item个数
        viewPager.setOffscreenPageLimit(5);
    }


    /**
     * Only 0 and 1 move the pager; any other value leaves the current page as it is.
     */
    public void initCurrentItem(int currenti) {

        switch (currenti) {
            case 0:
                viewPager.setCurrentItem(0);
                break;
            case 1:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }

    }

    /**
     * Sets both buttons explicitly on each selection so exactly one of them is checked; positions
     * other than 0 and 1 leave them unchanged.
     */
    class MyOnPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    leftbtn.setChecked(true);
                    rightbtn.setChecked(false);
                    break;
                case 1:
                    leftbtn.setChecked(false);
                    rightbtn.setChecked(true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_stock_pooll);
    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }


}

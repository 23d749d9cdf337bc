/*
 * Hosts four FragmentFocusNews pages for news, announcements, company events and research reports
 * in a ViewPager, with four buttons above it acting as a segmented tab bar, plus a login prompt
 * layout. onCreateView inflates the layout, reads the arguments, builds the pages and the adapter,
 * then wires the listeners; initViews must run before setListeners because the listeners need the
 * buttons and the pager. The page index is the shared key, 0 news, 1 announcements, 2 company
 * events, 3 research reports, used alike by tabClickListener, updateTabForPage and selectPage.
 */
package com.torsalio.ui.selfselect;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torsalio.adapter.NewsPagerAdapter;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.marketnewsDao.NewsInfo;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.ui.FragmentFocusNews;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

/**
 *     自选股资讯页：ViewPager 切换显示 资讯、公告、公司大事、研报 四个栏目的 FragmentFocusNews
 */
public class SelfSelectStockFragment extends BaseFragment{
    public static final String NEWS = "资讯";
    public static final String ANNOUNCEMENT = "公告";
    public static final String COMPANY_EVENT = "公司大事";
    public static final String RESEARCH_REPORT = "研报";

    /**
     * Empty by default; readArguments overwrites them, with null for any key the arguments bundle
     * lacks.
     */
    String columnName = "";
    String columnType = "";
    String searchKey = "";
    View rootView;
    Button newsButton;
    Button researchReportButton;
    Button proclamationButton;
    Button companyEventButton;
    private ArrayList<BaseFragment> fragments;
    private ArrayList<NewsInfo> newsInfos;
    private ViewPager viewPager;
    private LinearLayout loginLayout;
    private Button loginButton;

    private String TAG = SelfSelectStockFragment.class.getSimpleName();

    /**
     * Sets no arguments, so the caller must call setArguments before the view is created;
     * readArguments reads them without a check.
     */
    public static SelfSelectStockFragment newInstance() {

        SelfSelectStockFragment fragment = new SelfSelectStockFragment();

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_self_select_stock_man, container, false);

        readArguments();
        initViews();
        setListeners();

        return rootView;
    }

    public void selectPage(int position){
        // Ignores calls made before onCreateView has built the pager, and positions at or beyond
        // the four pages, which have no tab to highlight.
        if(viewPager == null || position >= newsInfos.size()){
            return;
        }

        // Highlights at once instead of waiting for the page listener's idle state.
        viewPager.setCurrentItem(position);
        //left 资讯 1, centre 公告  2, 公司大事 3,right 研报 4
        updateTabForPage(position);
    }

    public void readArguments(){
        Bundle arguments = getArguments();

        // getArguments must be non-null here.
        columnName = arguments.getString("ColumnName");
        columnType = arguments.getString("ColumnType");
        searchKey = arguments.getString("SearchKey");
    }

    public void initViews(){
        newsButton = (Button) rootView.findViewById(R.id.news);
        researchReportButton = (Button) rootView.findViewById(R.id.researchreport);
        proclamationButton = (Button) rootView.findViewById(R.id.proclamation);
        companyEventButton = (Button) rootView.findViewById(R.id.companyevent);
        loginButton = (Button) rootView.findViewById(R.id.btn_login);
        loginLayout = (LinearLayout) rootView.findViewById(R.id.ll_login);


        // Both lists are rebuilt on every onCreateView; the adapter pairs newsInfos and fragments
        // index for index, so they must be filled in the same order.
        fragments = new ArrayList<>();
        newsInfos = new ArrayList<>();
        // 添加列表
        String[] columnNameList = {NEWS, ANNOUNCEMENT, COMPANY_EVENT, RESEARCH_REPORT};

        for (int i = 0; i < columnNameList.length; i++) {
            // Shadows the columnName field, which keeps the value read from the arguments.
            String columnName = columnNameList[i];

            NewsInfo newsInfo = new NewsInfo();
            newsInfo.setColumnName(columnName);
            newsInfos.add(newsInfo);

            Bundle args = new Bundle();
            // Each page gets its own column name and the parent's search key, while its column
            // type is left empty.
            args.putString("ColumnType", "");
            args.putString("ColumnName", columnName);
            args.putString("SearchKey", searchKey);
            FragmentFocusNews fragmentFocusNews = new FragmentFocusNews();
            fragmentFocusNews.setArguments(args);
            fragments.add(fragmentFocusNews);

        }

        viewPager = (ViewPager) rootView.findViewById(R.id.vp_self_select);
        // The child fragment manager makes the pages belong to this fragment, so they go with it.
        NewsPagerAdapter adapter = new NewsPagerAdapter(getChildFragmentManager(), newsInfos, fragments);
        viewPager.setAdapter(adapter);

        // Four pages have at most three neighbours, so a limit of 4 keeps every page built and
        // swiping never recreates one.
        viewPager.setOffscreenPageLimit(4);

        adapter.notifyDataSetChanged();


    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each return to this fragment, including after the login screen closes, so the
        // prompt follows the current login state.
        if (AppCommonUtils.isLoggedIn()) {
            loginLayout.setVisibility(View.GONE);
        } else if (!AppCommonUtils.isLoggedIn()){
            loginLayout.setVisibility(View.VISIBLE);
        }

    }

    public void setListeners(){
        newsButton.setOnClickListener(tabClickListener);
        researchReportButton.setOnClickListener(tabClickListener);
        proclamationButton.setOnClickListener(tabClickListener);
        companyEventButton.setOnClickListener(tabClickListener);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppCommonUtils.isLoggedIn()) {
                    // Only when logged out; the state is checked again right after the call, and
                    // the prompt is hidden if a login has already taken effect.
                    ActivityNavigator.startLoginAndRegister(selfContext);
                    if (AppCommonUtils.isLoggedIn()) {
                        loginLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                LogUtil.log(TAG, "onPageScrolled = " + i);
            }

            @Override
            public void onPageSelected(int i) {
                LogUtil.log(TAG, "onPageSelected = " + i);
                // Only records the page; the highlight waits until the pager settles.
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                LogUtil.log(TAG, "onPageScrollStateChanged = " + i);

                // Waiting for SCROLL_STATE_IDLE moves the highlight once, when the page has come
                // to rest after a swipe or a smooth scroll started by a button.
                if(i == ViewPager.SCROLL_STATE_IDLE){
                    updateTabForPage(currentPage);
                }
            }
        });
    }

    /**
     * Starts at 0, matching the pager's first page before any swipe.
     */
    int currentPage = 0;
    public void updateTabForPage(int position){
        // Indices map to buttons in the order the pages were built; any other index leaves the
        // highlight unchanged.
        switch (position){
            case 0://left 资讯 1, centre 公告  2, 公司大事 3,right 研报 4
                highlightTab(newsButton);
                break;
            case 1:
                highlightTab(proclamationButton);
                break;
            case 2:
                highlightTab(companyEventButton);
                break;
            case 3:
                highlightTab(researchReportButton);
                break;
            default:
                break;
        }
    }

    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // setCurrentItem scrolls smoothly and later reaches the idle callback, which
            // highlights the same button again; highlighting here shows the change at once.
            switch (v.getId()){
                case R.id.news:
                    viewPager.setCurrentItem(0);
                    highlightTab(v);
                    break;
                case R.id.proclamation:
                    viewPager.setCurrentItem(1);
                    highlightTab(v);
                    break;
                case R.id.companyevent:
                    viewPager.setCurrentItem(2);
                    highlightTab(v);
                    break;
                case R.id.researchreport:
                    viewPager.setCurrentItem(3);
                    highlightTab(v);
                    break;
                default:
                    break;
            }
        }
    };

    public void highlightTab(View tabButton){
        // Resets all four to the unpressed style first, so at most one button looks pressed
        // afterwards.
        resetTabStyles();

        switch (tabButton.getId()) {
            case R.id.news:
                // The end buttons use left and right pressed backgrounds and the two middle ones
                // share the centre one, matching the unpressed set in resetTabStyles.
                newsButton.setBackgroundResource(R.drawable.bg_self_select_left_dowm);
                newsButton.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.proclamation:
                proclamationButton.setBackgroundResource(R.drawable.bg_self_select_centre_dowm);
                proclamationButton.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.companyevent:
                companyEventButton.setBackgroundResource(R.drawable.bg_self_select_centre_dowm);
                companyEventButton.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.researchreport:
                researchReportButton.setBackgroundResource(R.drawable.bg_self_select_right_dowm);
                researchReportButton.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
    }

    public void resetTabStyles(){
        newsButton.setBackgroundResource(R.drawable.bg_self_select_left_up);
        proclamationButton.setBackgroundResource(R.drawable.bg_self_select_centre_up);
        companyEventButton.setBackgroundResource(R.drawable.bg_self_select_centre_up);
        researchReportButton.setBackgroundResource(R.drawable.bg_self_select_right_up);

        // Unpressed buttons get red text on the unpressed backgrounds; the pressed one switches to
        // white in highlightTab.
        newsButton.setTextColor(getResources().getColor(R.color.unify_stock_red));
        proclamationButton.setTextColor(getResources().getColor(R.color.unify_stock_red));
        companyEventButton.setTextColor(getResources().getColor(R.color.unify_stock_red));
        researchReportButton.setTextColor(getResources().getColor(R.color.unify_stock_red));


    }
}

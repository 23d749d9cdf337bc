/*
 * Shows a course area with an optional ad banner above a tab strip and a pager of course lists.
 * launch puts the recommend type, an optional service id and the starting tab into the intent.
 * onCreate binds views, reads those extras, builds tabs and banner, then requests consultant info
 * to retitle the screen. A service id of 0 gives the plain title, a visible banner and, when the
 * cached INVESTMENT_IS_EXIST flag is true, a third tab; any other service id gets two tabs. The
 * banner carousel follows onResume and onPause, and listeners and bindings are released in
 * onDestroy.
 */
package com.torsalio.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torsalio.adapter.TabPagerAdapter;
import com.torsalio.base.BaseFragment;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.ad.AdPositionType;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.mvp.course.DataCallback;
import com.torsalio.mvp.course.PublicPlatformRequest;
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.widget.ad.AdBannerView;

public class ActivityRecommendAndInvestCourse extends BaseNormalActivity {
    private final String TAG = ActivityRecommendAndInvestCourse.class
            .getSimpleName();

    @BindView(R.id.ad_banner_view)
    AdBannerView adBannerView;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;


    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private BaseFragment[] fragments;
    private String[] titles;

    /**
     * Passed unchanged to every course fragment.
     */
    private int recommendType = 0;
    private int serviceid = 0;//公众号
    /**
     * Index of the tab selected at start; getTabAt(tabtype) is dereferenced directly, so it must
     * be 0 or 1, or 2 when the third tab exists.
     */
    private int tabtype = 0;//公开课或者进阶课

    /**
     * Leaves out the serviceid extra, so initResult reads the default 0 and the general course
     * area is shown.
     */
    public static void launch(Context context, int recommendtype, int tabtype) {
        Intent intent = new Intent(context, ActivityRecommendAndInvestCourse.class);
        intent.putExtra("recommendtype", recommendtype);
        intent.putExtra("tabtype", tabtype);
        context.startActivity(intent);
    }

    public static void launch(Context context, int recommendtype, int serviceid, int tabtype) {
        Intent intent = new Intent(context, ActivityRecommendAndInvestCourse.class);
        intent.putExtra("recommendtype", recommendtype);
        intent.putExtra("serviceid", serviceid);
        intent.putExtra("tabtype", tabtype);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_recommend_course;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initData touches the pager and tabs; the returned binder is
        // kept for unbind in onDestroy.
        bind = ButterKnife.bind(this);
        // Extras are read first because serviceid decides the title, the tab set and the banner.
        initResult();
        initData();
        initEvent();
        initReq();
    }


    private void initReq() {
        int serviceid = this.serviceid;
        int uid = AppCommonUtils.getLoginUserId();
        // The request runs for every serviceid, including 0, so a non-null reply overrides the
        // plain title set in initData.
        PublicPlatformRequest.fetchConsultantInfo(getEsbHelper(), serviceid, uid, new DataCallback() {
            @Override
            public void onDataCallBack(Object data) {
                if (data != null) {
                    PublicPlamDao publicPlamDao = (PublicPlamDao) data;
                    String name = publicPlamDao.getNick();
                    // The title becomes the fetched nick followed by the course-area suffix.
                    setTitleText(name + "课程专区");
                }
            }
        });
    }

    private void initResult() {
        // Missing extras fall back to 0, meaning no service id and the first tab.
        recommendType = this.getIntent().getIntExtra("recommendtype", 0);
        serviceid = this.getIntent().getIntExtra("serviceid", 0);
        tabtype = this.getIntent().getIntExtra("tabtype", 0);
    }

    private void initData() {
        if (this.serviceid == 0) {
            setTitleText("课程专区");
        }
        initTabAndViewPager();
        //广告在公众号里不显示
        try {
            initBanner();
            calculateHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initEvent() {

    }

    private void initTabAndViewPager() {
        // With at most three pages, a limit of 3 keeps every tab's fragment alive while swiping.
        viewpager.setOffscreenPageLimit(3);
        Boolean isHaveInvestment = PreferenceCache.getInstance().getBoolean2("INVESTMENT_IS_EXIST", false);
        // The third tab needs both the general area (serviceid 0) and the cached flag; the same
        // test is repeated before setting the tab icon.
        if (this.serviceid == 0 && isHaveInvestment) {

            titles = new String[]{getString(R.string.activity_teach_public_course),
                    getString(R.string.activity_teach_senior_course),
                    getString(R.string.activity_teach_zunxiang_course)};


            //初始化addtab
            for (int i = 0; i < titles.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
            }


            fragments = new BaseFragment[3];

            fragments[0] = FragmentTeachPublicAndSenior.newInstance(recommendType, 1, this.serviceid);
            fragments[1] = FragmentTeachPublicAndSenior.newInstance(recommendType, 2, this.serviceid);
            // The third tab uses the one-argument factory, so it receives neither recommendType
            // nor serviceid.
            fragments[2] = FragmentTeachPublicAndSenior.newInstance(4);
        } else {

            titles = new String[]{getString(R.string.activity_teach_public_course),
                    getString(R.string.activity_teach_senior_course)};


            //初始化addtab
            for (int i = 0; i < titles.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
            }

            fragments = new BaseFragment[2];

            fragments[0] = FragmentTeachPublicAndSenior.newInstance(recommendType, 1, this.serviceid);
            fragments[1] = FragmentTeachPublicAndSenior.newInstance(recommendType, 2, this.serviceid);
        }

        // The adapter pairs fragments and titles by index, so both arrays must have the same
        // length.
        TabPagerAdapter mAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewpager);

        tabLayout.getTabAt(tabtype).select();
        if (this.serviceid == 0 && isHaveInvestment) {
            // Index 2 exists only in the three-tab case, which is why the condition is checked
            // again here.
            tabLayout.getTabAt(2).setIcon(R.drawable.courses_typetop_vip_icon);
        }
    }


    /**
     * 初始化AD
     */
    private void initBanner() {
        // Only the general area shows the banner; otherwise its visibility is left as the layout
        // sets it.
        if (this.serviceid == 0) {
            adBannerView.setVisibility(View.VISIBLE);
            adBannerView.setAd_key(AdPositionType.ADV_COURSE_TOP.positon_key_word);
            adBannerView.setBaseActivity(mSelfActivity);
            adBannerView.getDataFromCacheAndRefresh();
            // Listeners registered here are removed in onDestroy.
            adBannerView.registerListeners();
        }
    }


    private void calculateHeight() {
        // Waits for the first layout pass, then sets the banner height to screen width divided by
        // 3.6; for example, a width of 1080 px gives 300 px.
        adBannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                // The cast requires the banner's parent to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adBannerView.getLayoutParams();
                params.height = (int) (DensityUtils.getInstance(selfContext).getScreenWidth() / 3.6f);
                adBannerView.setLayoutParams(params);
                // The listener removes itself so the height is set once;
                // removeOnGlobalLayoutListener needs API 16, hence the TargetApi annotation.
                adBannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adBannerView != null) {
            adBannerView.startCarousel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adBannerView != null) {
            adBannerView.stopCarousel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adBannerView != null) {
            // Listeners are released before unbind, because unbind nulls the field.
            adBannerView.unregisterListeners();
        }
        bind.unbind();
    }
}

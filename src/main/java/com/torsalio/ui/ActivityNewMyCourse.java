/*
 * Course screen with two tabs, each backed by a FragmentTeachPublicAndSenior built with a
 * different integer argument. launch passes an int under the "haveinvest" key. onCreate binds the
 * views, reads that extra and then builds the tabs. Tab titles and fragments are paired by array
 * position and handed together to TabPagerAdapter, and setupWithViewPager links tab selection to
 * page swipes.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torsalio.adapter.TabPagerAdapter;
import com.torsalio.base.BaseFragment;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.tgw.R;

/**
 * 我的课程页面
 */
public class ActivityNewMyCourse extends BaseNormalActivity {
    private final String TAG = ActivityNewMyCourse.class.getSimpleName();

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private int haveIvest;
    @BindView(R.id.part_line)
    View part_line;

    /**
     * Example: launch(ctx, 1) stores 1 under "haveinvest", and initResult reads it back. If the
     * activity is started without that extra, the value becomes -1.
     */
    public static void launch(Context context, int haveIvest) {
        Intent intent = new Intent(context, ActivityNewMyCourse.class);
        intent.putExtra("haveinvest", haveIvest);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initTabAndViewPager, which dereferences tabLayout and
        // viewpager.
        bind = ButterKnife.bind(this);
        initResult();
        initData();
        initEvent();
    }


    private void initResult() {
        haveIvest = getIntent().getIntExtra("haveinvest", -1);
    }

    private void initData() {

        initTabAndViewPager();

    }

    private void initEvent() {

    }

    private void initTabAndViewPager() {
        setTitleText("我的课程");
        String[] titles = {getString(R.string.activity_teach_my_course),
                getString(R.string.activity_teach_zhuanshu_course),
        };


        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }

        // With a limit of 3 and only two pages, both fragments stay alive while the other page is
        // shown.
        viewpager.setOffscreenPageLimit(3);

        // The order must match titles: index 0 (argument 3) goes under the first title, and index
        // 1 (argument 5) goes under the second.
        BaseFragment[] fragmentList = {
                FragmentTeachPublicAndSenior.newInstance(3),

                FragmentTeachPublicAndSenior.newInstance(5)};//专属



                TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
    }



    @Override
    protected int setLayoutView() {
        return R.layout.activity_new_my_course;
    }
}

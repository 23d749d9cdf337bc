/*
 * Shows a course area screen: an ad banner on top, a senior section of up to four fixed course
 * cards, a grid of public courses, and a list of exclusive courses that is requested only when a
 * stored investment flag is true. onCreate binds views, builds adapters over publicDatas and
 * zhuanshuDatas, wires the clicks and starts a refresh. Each reFreshData call clears both lists
 * and calls getCourseData once per section. getCourseData writes shared request-parameter fields,
 * and reqTeachList sends them with the section code, so its callback knows which views to fill.
 * The service phone is fetched once at creation.
 */
package com.torsalio.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torsalio.adapter.CourseAreaAdapter;
import com.torsalio.adapter.TeachCourseAdapter2;
import com.torsalio.api.LessonApi;
import com.torsalio.api.ParamApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.base.BaseNormalRefreshActivity;
import com.torsalio.dao.FragmentOpenTelDao;
import com.torsalio.dao.TeachListDao;
import com.torsalio.dao.ad.AdPositionType;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.MyGridView;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.ad.AdBannerView;
import com.torsalio.widget.image.ImageHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 课程专区
 */

public class ActivityCourseArea extends BaseNormalRefreshActivity {
    private final String TAG = ActivityCourseArea.class.getSimpleName();
    //公共部分
    private LinearLayout ll_more_public;
    //专属部分
    private LinearLayout ll_more_zunxiang;
    //高级部分
    private LinearLayout ll_more_senior;
    /**
     * These request parameters are overwritten by getCourseData just before each reqTeachList
     * call, so they hold the values for whichever section was requested last.
     */
    private int viewtype = 0;
    private MyGridView publicGridView;
    private TeachCourseAdapter2 teachCourseAreaAdapter;
    /**
     * Backing list for the public grid adapter; reqTeachList appends to it and reFreshData clears
     * it.
     */
    private ArrayList<TeachListDao.DataBean.InfoBean> publicDatas = new ArrayList<>();
    private CourseAreaAdapter courseAreaAdpter;
    private int coursetypeParams;

    private int recommendTypeParams;

    private int userid;
    //专属部分
    private ArrayList<TeachListDao.DataBean.InfoBean> zhuanshuDatas = new ArrayList<>();
    //高级部分条目
    private LinearLayout teach_course_ll_one, teach_course_ll_two, teach_course_ll_three, teach_course_ll_four;
    private LinearLayout teach_course_ll_content, course_part_two_ll;
    private ImageView teach_course_icon_one, teach_course_icon_two, teach_course_icon_three, teach_course_icon_four;
    /**
     * Read only in initData, which runs from onCreate, so a later change to the stored flag takes
     * effect only when the activity is created again.
     */
    private Boolean haveInvest;
    private LinearLayout zunxiang_ll,zunxian_pre_layout;
    private MyListView zhuanshuListview;
    //服务电话的tx
    private TextView tx_tel;
    private TextView teach_course_title_one, teach_course_title_two, teach_course_title_three, teach_course_title_four;
    private TextView ll_teach_course_watch_one, ll_teach_course_watch_two, ll_teach_course_watch_three, ll_teach_course_watch_four;
    private TextView ll_teach_course_chapter_one, ll_teach_course_chapter_two, ll_teach_course_chapter_three, ll_teach_course_chapter_four;
    private LinearLayout lLHotHightCourseRoot;
    private View course_part_view;
    /**
     * Starts at 10001, and every section branch in getCourseData sets it back to 10001.
     */
    private int ifbuyParams = 10001;
    private int ServiceParams;


    /**
     * Opens this screen with a plain intent that carries no extras; everything it shows is loaded
     * from the network.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, ActivityCourseArea.class));
    }

    /**
     * Filled by the generated ViewBinder, so it is null until ButterKnife.bind runs in onCreate
     * and is null again after unbind.
     */
    @BindView(R.id.ad_banner_view)
    AdBannerView adBannerView;
    private LinearLayout big_senior_ll;
    private ImageView bigIcon;
    private TextView bigTitle;
    private TextView watchSection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must come first because initData's banner setup and calculateHeight both use
        // adBannerView.
        bind = ButterKnife.bind(this);

        initResult();
        // initView must run before initData and initEvent, which attach adapters and listeners to
        // the views it looks up.
        initView();
        initData();
        initEvent();
        // Requests are sent last, so replies find the adapters and listeners already in place.
        initReq();

        // 计算 banner 高度
        calculateHeight();
    }

    /**
     * Sets the banner height to the screen width divided by 3.6; for example, a 1080-pixel-wide
     * screen gives a height of 300. The listener removes itself after its first run, otherwise the
     * setLayoutParams call would start another layout pass and run it again. The cast requires the
     * banner's parent to be a LinearLayout.
     */
    private void calculateHeight() {
        // 计算 banner 高度 高度为 宽度的1/3.6
        adBannerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // removeOnGlobalLayoutListener is only available from API level 16, which this
                    // annotation declares.
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onGlobalLayout() {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adBannerView.getLayoutParams();
                        layoutParams.height = (int) (DensityUtils.getInstance(selfContext).getScreenWidth() / 3.6f);
                        adBannerView.setLayoutParams(layoutParams);
                        adBannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    @Override
    protected int setLayoutViewF() {
        return R.layout.activity_course_area;
    }

    private void initView() {
        lLHotHightCourseRoot = (LinearLayout) findViewById(R.id.ll_hot_hight_course_root);
        teach_course_ll_content = (LinearLayout) findViewById(R.id.ll_teach_course);
        course_part_view = findViewById(R.id.course_part_view);
        course_part_two_ll = (LinearLayout) findViewById(R.id.course_part_two_ll);
        teach_course_ll_one = (LinearLayout) findViewById(R.id.ll_teach_course_ll_one);
        teach_course_ll_two = (LinearLayout) findViewById(R.id.ll_teach_course_ll_two);
        teach_course_ll_three = (LinearLayout) findViewById(R.id.ll_teach_course_ll_three);
        teach_course_ll_four = (LinearLayout) findViewById(R.id.ll_teach_course_ll_four);
        teach_course_icon_one = (ImageView) findViewById(R.id.ll_teach_course_icon_one);
        teach_course_icon_two = (ImageView) findViewById(R.id.ll_teach_course_icon_two);
        teach_course_icon_three = (ImageView) findViewById(R.id.ll_teach_course_icon_three);
        teach_course_icon_four = (ImageView) findViewById(R.id.ll_teach_course_icon_four);
        //没用大课数据
        bigIcon = (ImageView) findViewById(R.id.activity_senior_course_big_icon);
        bigTitle = (TextView) findViewById(R.id.activity_senior_course_big_title);
        watchSection = (TextView) findViewById(R.id.activity_senior_course_big_watch_and_section);

        teach_course_title_one = (TextView) findViewById(R.id.ll_teach_course_title_one);
        teach_course_title_two = (TextView) findViewById(R.id.ll_teach_course_title_two);
        teach_course_title_three = (TextView) findViewById(R.id.ll_teach_course_title_three);
        teach_course_title_four = (TextView) findViewById(R.id.ll_teach_course_title_four);

        ll_teach_course_watch_one = (TextView) findViewById(R.id.ll_teach_course_watch_one);
        ll_teach_course_watch_two = (TextView) findViewById(R.id.ll_teach_course_watch_two);
        ll_teach_course_watch_three = (TextView) findViewById(R.id.ll_teach_course_watch_three);
        ll_teach_course_watch_four = (TextView) findViewById(R.id.ll_teach_course_watch_four);

        ll_teach_course_chapter_one = (TextView) findViewById(R.id.ll_teach_course_chapter_one);
        ll_teach_course_chapter_two = (TextView) findViewById(R.id.ll_teach_course_chapter_two);
        ll_teach_course_chapter_three = (TextView) findViewById(R.id.ll_teach_course_chapter_three);
        ll_teach_course_chapter_four = (TextView) findViewById(R.id.ll_teach_course_chapter_four);

        publicGridView = (MyGridView) findViewById(R.id.activity_course_area_public_list);
        // The grid and the list are made non-focusable so they don't take focus inside the
        // scrolling container.
        publicGridView.setFocusable(false);
        zhuanshuListview = (MyListView) findViewById(R.id.activity_course_area_zhuanshu_list);
        zhuanshuListview.setFocusable(false);

        // Passes the ScrollView to the base class's refresh handling.
        setControllRefreshView((ScrollView)findViewById(R.id.activity_course_area_scrollview));

        zunxiang_ll = (LinearLayout) findViewById(R.id.acivity_course_area_zunxiang_ll);
        zunxian_pre_layout= (LinearLayout) findViewById(R.id.zunxian_pre_layout);
        ll_more_senior = (LinearLayout) findViewById(R.id.ll_more_teach_course_senior);
        ll_more_zunxiang = (LinearLayout) findViewById(R.id.ll_more_teach_course_zunxiang);
        ll_more_public = (LinearLayout) findViewById(R.id.ll_more_teach_course_public);
        big_senior_ll = (LinearLayout) findViewById(R.id.activity_senior_course_big_ll);
        tx_tel = (TextView) findViewById(R.id.activity_course_area_tel);

    }

    /**
     * getFragemtOpenTel is called only from here, so the phone number is fetched once per creation
     * and is not fetched again on pull-to-refresh.
     */
    private void initReq() {
        setRefreshing();
        //这个接口不需要刷新post 是设置服务电话显示的
        getFragemtOpenTel();
    }

    /**
     * Lesson ids behind the big card and the four senior slots. A value of 0 means nothing is
     * loaded into that slot, and the click listeners then ignore the tap.
     */
    private int lessonsIDBig;
    private int lessonsIDOne;
    private int lessonsIDTwo;
    private int lessonsIDthree;
    private int lessonsIDfour;

    private void initResult() {

    }

    /**
     * Builds the adapters over the same lists that reqTeachList fills. It then reads the
     * investment flag with a default of false, so when no value is stored, the exclusive section
     * is never requested.
     */
    private void initData() {
        setTitleText("课程专区");
        initTabAndViewPager();
        //初始化顶部banner
        try{initBanner();}catch (Exception e){}
        //公共部分
        courseAreaAdpter = new CourseAreaAdapter(selfContext, publicDatas);
        publicGridView.setAdapter(courseAreaAdpter);
        //专属部分
        teachCourseAreaAdapter = new TeachCourseAdapter2(selfContext, zhuanshuDatas);
        zhuanshuListview.setAdapter(teachCourseAreaAdapter);
        //判断是否有投资
        haveInvest = PreferenceCache.getInstance().getBoolean2("INVESTMENT_IS_EXIST", false);

    }

    //网络请求需要带的参数

    /**
     * @param coursetype 区块 1=高级课程(请求课程类型2)，2=公共课程(请求课程类型1)，4=专属课程
     */
    private void getCourseData(int coursetype, int recommendType, int lessons_subject) {
        // Maps the section code to request parameters stored in fields. For example,
        // getCourseData(1, 1, 5) sets coursetypeParams 2, recommendTypeParams 10001, userid 0 and
        // viewtype 3, then requests with recommendType 1 and lessons_subject 5. Any other section
        // code leaves the fields as the previous call set them.
        switch (coursetype) {
            //高级
            case 1:
                coursetypeParams = 2;
                recommendTypeParams = 10001;
                userid = 0;
                ServiceParams = 0;
                viewtype = 3;
                ifbuyParams = 10001;
                break;
            //公共
            case 2:
                coursetypeParams = 1;
                recommendTypeParams = 10001;
                userid = 0;
                ServiceParams = 0;
                viewtype = 3;
                ifbuyParams = 10001;
                break;
            //专属
            case 4:
                // Only the exclusive section sends the logged-in user's id and viewtype 1.
                // ServiceParams is not set here, so it keeps the value from an earlier call, which
                // is 0 on every shown path.
                coursetypeParams = 0;
                recommendTypeParams = 10001;
                userid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                viewtype = 1;
                ifbuyParams = 10001;
                break;
        }
        // reqTeachList passes the field values to listLessons at once, so a later getCourseData
        // call can't change a request that was already sent. The original section code goes along
        // so the reply can be routed.
        reqTeachList(coursetype, recommendType, lessons_subject);
    }


    /**
     * The three "more" rows open the full list for a section. List and grid items open the lesson
     * at the tapped position in their backing list. The fixed cards open the id that reqTeachList
     * stored for them.
     */
    private void initEvent() {

        ll_more_public.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument is the course type ActivityCourseListDetail reads: 1 public, 4
                // exclusive, 2 senior.
                ActivityNavigator.startCourseListDetail(selfContext,1);

            }
        });
        ll_more_zunxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startCourseListDetail(selfContext,4);

            }
        });
        ll_more_senior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityNavigator.startCourseListDetail(selfContext,2);
            }
        });

        //专属listView的条目的点击
        zhuanshuListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityNavigator.startTeachBuffer(selfContext, zhuanshuDatas.get(position).getLessonsID());
            }
        });
        //公共列表的点击
        publicGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityNavigator.startTeachBuffer(selfContext, publicDatas.get(position).getLessonsID());
            }
        });
        //大课程的点击事件
        big_senior_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lessonsIDBig != 0) {
                    ActivityNavigator.startTeachBuffer(selfContext, lessonsIDBig);
                }
            }
        });
        teach_course_ll_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lessonsIDOne != 0) {
                    ActivityNavigator.startTeachBuffer(selfContext, lessonsIDOne);
                }
            }
        });
        teach_course_ll_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lessonsIDTwo != 0) {
                    ActivityNavigator.startTeachBuffer(selfContext, lessonsIDTwo);
                }
            }
        });
        teach_course_ll_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lessonsIDthree != 0) {
                    ActivityNavigator.startTeachBuffer(selfContext, lessonsIDthree);
                }
            }
        });
        teach_course_ll_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lessonsIDfour != 0) {
                    ActivityNavigator.startTeachBuffer(selfContext, lessonsIDfour);
                }
            }
        });
        //默认隐藏第三、四条
        teach_course_ll_three.setVisibility(View.GONE);
        // Slots three and four start out GONE. The first senior reply sets them to VISIBLE or
        // INVISIBLE, and after that they keep their space in the row.
        teach_course_ll_four.setVisibility(View.GONE);

    }

    private void initTabAndViewPager() {

    }
    /**
     * Sets the ad position key and the host activity before loading. registerListeners is paired
     * with unregisterListeners in onDestroy.
     */
    private void initBanner(){
        adBannerView.setVisibility(View.VISIBLE);
        adBannerView.setAd_key(AdPositionType.ADV_COURSE_TOP.positon_key_word);
        adBannerView.setBaseActivity(mSelfActivity);
        adBannerView.getDataFromCacheAndRefresh();
        adBannerView.registerListeners();
    }

    /**
     * Sends one list request built from the field parameters and routes the reply by section code:
     * 2 appends to the public grid, 1 fills the senior cards, and 4 appends to the exclusive list.
     * refreshComplete runs on every reply and on every error.
     */
    private void reqTeachList(final int coursetype, final int recommendType, int lessons_subject) {
        // 请求课程数据
        LessonApi.listLessons(ServiceParams, coursetypeParams, recommendTypeParams, userid, 1, viewtype, recommendType, lessons_subject, ifbuyParams, 0, new ResponseCallback<TeachListDao>() {
            @Override
            public void onResoponse(TeachListDao dao) {
                refreshComplete();
                // A missing reply, a ret other than 200, or null info counts as no data.
                // courseNoData hides only the exclusive blocks, so the public and senior sections
                // keep their current state.
                if (dao == null || dao.getRet() != 200 || dao.getData().getInfo() == null) {
                    courseNoData(coursetype);
                    return;
                }
                List<TeachListDao.DataBean.InfoBean> info = dao.getData().getInfo();
                // The public section appends instead of replacing, so it depends on reFreshData
                // clearing publicDatas before it requests.
                if (coursetype == 2) {

                    publicDatas.addAll(info);
                    notifyHotHightCourseData();
                } else if (coursetype == 1) {
                    // Only the first four items are used, one per fixed slot; any further items
                    // are ignored.
                    int size = dao.getData().getInfo().size();
                    // Example: with size 1, slot one is shown, slot two becomes INVISIBLE so the
                    // first row keeps its layout, the second row course_part_two_ll is hidden, and
                    // slots three and four become INVISIBLE. With size 3, both rows are shown and
                    // only slot four is INVISIBLE.
                    if (size == 0) {
                        teach_course_ll_content.setVisibility(View.GONE);
                        course_part_view.setVisibility(View.GONE);
                    } else {
                        if (size > 0) {
                            teach_course_ll_content.setVisibility(View.VISIBLE);
                            course_part_view.setVisibility(View.VISIBLE);
                            lessonsIDOne = dao.getData().getInfo().get(0).getLessonsID();
                            ImageHelper.getInstance().displayWithType(selfContext, dao.getData().getInfo().get(0).getPic(), teach_course_icon_one,2);
                            teach_course_title_one.setText(dao.getData().getInfo().get(0).getLessonsName());
                            ll_teach_course_watch_one.setText(dao.getData().getInfo().get(0).getWatchCount() + "人学过");
                        }
                        if (size > 1) {
                            teach_course_ll_two.setVisibility(View.VISIBLE);
                            ImageHelper.getInstance().displayWithType(selfContext, dao.getData().getInfo().get(1).getPic(), teach_course_icon_two,2);
                            teach_course_title_two.setText(dao.getData().getInfo().get(1).getLessonsName());
                            lessonsIDTwo = dao.getData().getInfo().get(1).getLessonsID();
                            ll_teach_course_watch_two.setText(dao.getData().getInfo().get(1).getWatchCount() + "人学过");

                        } else {
                            teach_course_ll_two.setVisibility(View.INVISIBLE);
                        }
                        if (size > 2) {
                            course_part_two_ll.setVisibility(View.VISIBLE);
                            teach_course_ll_three.setVisibility(View.VISIBLE);
                            ImageHelper.getInstance().displayWithType(selfContext, dao.getData().getInfo().get(2).getPic(), teach_course_icon_three,2);
                            teach_course_title_three.setText(dao.getData().getInfo().get(2).getLessonsName());
                            lessonsIDthree = dao.getData().getInfo().get(2).getLessonsID();
                            ll_teach_course_watch_three.setText(dao.getData().getInfo().get(2).getWatchCount() + "人学过");
                        } else {
                            course_part_two_ll.setVisibility(View.GONE);
                            teach_course_ll_three.setVisibility(View.INVISIBLE);
                        }
                        if (size > 3) {

                            teach_course_ll_four.setVisibility(View.VISIBLE);
                            ImageHelper.getInstance().displayWithType(selfContext, dao.getData().getInfo().get(3).getPic(), teach_course_icon_four,2);
                            teach_course_title_four.setText(dao.getData().getInfo().get(3).getLessonsName());
                            lessonsIDfour = dao.getData().getInfo().get(3).getLessonsID();
                            ll_teach_course_watch_four.setText(dao.getData().getInfo().get(3).getWatchCount() + "人学过");

                        } else {
                            teach_course_ll_four.setVisibility(View.INVISIBLE);
                        }

                    }

                } else if (coursetype == 4) {
                    // A non-empty result shows both exclusive blocks and appends to the adapter's
                    // list; an empty one hides both blocks.
                    if (info != null && info.size() > 0) {
                        zunxiang_ll.setVisibility(View.VISIBLE);
                        zunxian_pre_layout.setVisibility(View.VISIBLE);
                        zhuanshuDatas.addAll(info);
                        teachCourseAreaAdapter.notifyDataSetChanged();
                    } else {
                        zunxiang_ll.setVisibility(View.GONE);
                        zunxian_pre_layout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error takes the same path as an empty reply.
                refreshComplete();
                courseNoData(coursetype);
            }
        });

    }

    /**
     * Shows the public root and the grid only when publicDatas has items. When it is empty, both
     * are hidden and the adapter is not notified.
     */
    private void notifyHotHightCourseData() {
        if (publicDatas == null || publicDatas.size() == 0){
            lLHotHightCourseRoot.setVisibility(View.GONE);
            publicGridView.setVisibility(View.GONE);
        } else {
            lLHotHightCourseRoot.setVisibility(View.VISIBLE);
            courseAreaAdpter.notifyDataSetChanged();
            publicGridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only section 4 has a fallback; the senior and public sections stay unchanged when their
     * request fails or returns nothing.
     */
    private void courseNoData(int coursetype) {
        switch (coursetype) {
            case 4:
                zunxiang_ll.setVisibility(View.GONE);
                zunxian_pre_layout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The carousel runs only between onResume and onPause, that is, while the screen is in the
        // foreground.
        if(adBannerView!=null){
            adBannerView.startCarousel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(adBannerView!=null){
            adBannerView.stopCarousel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bind holds the Unbinder from onCreate. A second unbind call would throw
        // IllegalStateException, so this must run exactly once.
        bind.unbind();
        if(adBannerView!=null){
            adBannerView.unregisterListeners();
        }
    }

    /**
     * Pull-to-refresh hook. It clears both lists and notifies their views so stale rows disappear.
     * It then always requests senior (lessons_subject 5) and public (lessons_subject 6), and
     * requests exclusive (lessons_subject 3) only when haveInvest is true; otherwise the exclusive
     * blocks are hidden.
     */
    @Override
    protected void reFreshData(PtrFrameLayout frame) {
        if (publicDatas.size()!=0){
            publicDatas.clear();
            notifyHotHightCourseData();
        }
        if (zhuanshuDatas.size()!=0){
            zhuanshuDatas.clear();
            teachCourseAreaAdapter.notifyDataSetChanged();
        }
        getCourseData(1, 1, 5);
        getCourseData(2, 1, 6);
        //有投资就请求下面的数据
        if (haveInvest) {
            getCourseData(4, 1, 3);
            if (zhuanshuDatas!=null &&zhuanshuDatas.size()>0){
                zunxiang_ll.setVisibility(View.VISIBLE);
                zunxian_pre_layout.setVisibility(View.VISIBLE);
            }
        } else {
            zunxiang_ll.setVisibility(View.GONE);
            zunxian_pre_layout.setVisibility(View.GONE);
        }

    }

    //        设置服务电话的网络请求

    public void getFragemtOpenTel() {
        // Shows the first info entry's default service phone after a label. A bad reply, an empty
        // list, a blank number or an error leaves tx_tel as the layout set it.
        ParamApi.fetchWithParam(new ResponseCallback<FragmentOpenTelDao>() {
            @Override
            public void onResoponse(FragmentOpenTelDao dao) {
                if (dao == null || dao.getRet() != 200 || dao.getData() == null || dao.getData().getInfo() == null || dao.getData().getInfo().size() == 0) {
                    return;
                } else {
                    FragmentOpenTelDao.DataBean.InfoBean infoBean = dao.getData().getInfo().get(0);
                    if (!TextUtils.isEmpty(infoBean.getDefault_service_phone())) {
                        tx_tel.setText("客服电话:" + infoBean.getDefault_service_phone());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                return;
            }
        });
    }


}

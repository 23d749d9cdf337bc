/*
 * Shows one consultant's profile page. The consultant id comes from the launching intent, and
 * views and listeners are set up before an InvestmentHomePresenterImpl is given the id and
 * started. Results come back through the InvestmentHomeView callbacks (profile info, newest plan,
 * viewpoints, kits, answers, live room, courses), and each callback fills or hides one section of
 * the scrolling page. Pull-to-refresh calls start() again, and updateConsultantInfo ends the
 * refresh indicator. The follow button sends attentionAction through the presenter and stays
 * locked by attentionClickable until updateAttentionView answers. A scroll listener fades in the
 * immersive title bar, and the ImageLoader reports back through onFinish so the blurred header can
 * be redrawn.
 */
package com.torsalio.ui.investment_counselor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsalio.adapter.plan.SellingPlanAdapter;
import com.torsalio.adapter.plan.SuccessEndPlanAdapter;
import com.torsalio.adapter.plan.TurnStartPlanAdapter;
import com.torsalio.adapter.CombinationAdapter;
import com.torsalio.adapter.invest.OpinionKitsAdapter;
import com.torsalio.adapter.invest.OptionListAdapter;
import com.torsalio.adapter.PopularAnswerAdapter;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.InvestmentDao.InvesOpinionKitsListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.PlayRoomDao;
import com.torsalio.dao.QueryLiveRoomListSonDao;
import com.torsalio.dao.TeachListDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.mvp.contract.InvestmentHomeContract;
import com.torsalio.mvp.presenter.InvestmentHomePresenterImpl;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityAsk;
import com.torsalio.ui.ActivityLivePlayerBuffer;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.BitmapUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.stats.ClickTracker;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投顾主页
 */
public class ActivityConsultantHomePage extends BaseActivity implements
    FinishCallback, InvestmentHomeContract.InvestmentHomeView {

    /**
     * Tag passed to LogUtil when the ask-stock button logs the consultant id.
     */
    public static final String TAG = ActivityConsultantHomePage.class
        .getSimpleName();
    /**
     * Intent extra key written by launch and read by initData; any other caller must use the same
     * key, or the page gets id 0.
     */
    public static final String CONSULTINGID = "consultingId";
    /**
     * Stays 0 when the intent carries no id, and every navigation click handler that checks it
     * does nothing in that case.
     */
    private int consultantId;
    /**
     * Backing lists are only cleared and refilled, never replaced, because the adapters built in
     * initViews keep these same list references.
     */
    private List<CombinationListDao> historyPlans = new ArrayList<>();
    private List<PopularAnswerListDao> answers = new ArrayList<>();
    private List<InvesOpinionKitsListDao> viewpoints = new ArrayList<>();
    private List<InvesOpinionKitsListDao> jinnangs = new ArrayList<>();
    /**
     * Editor for the "SearchForStock" preferences; the ask-stock click writes the consultant's
     * face address, nick and certType through it before opening ActivityAsk.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Null until the first updateConsultantInfo with data; the right-hand button ignores taps
     * until then.
     */
    private PublicPlamDao consultantDao;
    /**
     * Follow flag from the server; 0 means not followed and any other value is treated as
     * followed.
     */
    private int attentionState;
    /**
     * Holds ATTENTION_ACTION_ADD or ATTENTION_ACTION_CANCEL, chosen by updateAttentionIcon and
     * sent by requestAttention as the next toggle.
     */
    private int attentionAction;
    /**
     * Latest room from setNewestLivingInfo; taps on the live banner are ignored while this is
     * null.
     */
    private QueryLiveRoomListSonDao livingRoom;
    /**
     * Top offset of the avatar, measured once after the first layout; it is the scroll distance at
     * which the title bar background becomes fully opaque.
     */
    private int headTop;
    private int pendingCount = 0;
    private CombinationListDao currentPlan;
    /**
     * Receives this activity as its FinishCallback, so onFinish can redraw the header background
     * after a download.
     */
    private ImageLoader imageDownloader;
    /**
     * Face path built in updateConsultantInfo; onFinish reuses it to load the header image from
     * the save directory.
     */
    private String faceAddress;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_cousultant_home_page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turns off the default action bar; the page draws its own immersive bar from actionBarBg,
        // immerseTitle and immerseBack.
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);
        // Created before any data arrives, because updateConsultantInfo may use it to fetch the
        // avatar.
        imageDownloader = new ImageLoader(selfContext, this);
        // Must run before the presenter is built, since the presenter receives consultantId in its
        // constructor.
        initData();  //获取Activity传过来的老师号码
        // Views are found here before bindListeners runs, because every listener is attached to a
        // field set in initViews.
        initViews(savedInstanceState);
        bindListeners();
        // The id is fixed at construction; a new consultant needs a new activity, not a new call
        // to start().
        presenter = new InvestmentHomePresenterImpl(getEsbHelper(), this,
            consultantId);
        // Starts the data loads; pull-to-refresh calls this same method again.
        presenter.start();
    }

    @Override
    protected void onStart() {
        // No extra work beyond the base class.
        super.onStart();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra gives 0, which disables the id-based navigation buttons.
        consultantId = intent.getIntExtra(CONSULTINGID, 0);
        // When this week-type value is 1, setNewsPlanView hides the newest-plan section even when
        // a plan is present.
        int weekValue = PreferenceCache.getInstance().getInt2("INVESTMENT_TYPE_WEEK", 0);
        this.investmentWeekType = weekValue;
    }

    private void initViews(Bundle savedInstanceState) {
        // The editor is kept as a field so the ask-stock click handler can write to it later.
        SharedPreferences prefs = getSharedPreferences("SearchForStock",
            MODE_PRIVATE);
        prefsEditor = prefs.edit();
        refreshView = (NewPullToRefreshView) findView(R.id.nprv);
        scrollView = (ScrollView) findView(R.id.scroll_view);
        actionBarBg = findView(R.id.iv_bg_action_bar);
        immerseTitle = (TextView) findView(R.id.immerse_title);
        // Bar background and title start fully transparent; the scroll listener raises their alpha
        // as the page scrolls.
        actionBarBg.setAlpha(0f);
        immerseTitle.setAlpha(0f);
        immerseBack = (RelativeLayout) findView(R.id.immerse_back);
        rightButton = (RelativeLayout) findView(R.id.rl_right);
        //投顾详情
        workroomLayout = (RelativeLayout) findView(R.id.rl_invest_workroom);
        workroomName = (TextView) findView(R.id.tv_workroom_name);
        headLayout = (RelativeLayout) findView(R.id.rl_head_view);
        headBgImage = (ImageView) findView(R.id.iv_bg_head);
        iconImage = (CircleImageView) findView(R.id.civ_icon);
        investTypeImage = (ImageView) findView(R.id.iv_invest_type);
        investmentName = (TextView) findView(R.id.tv_investment_name);
        fansCount = (TextView) findView(R.id.tv_fans_count);
        viewpointCount = (TextView) findView(R.id.tv_viewpoint_count);
        answerCount = (TextView) findView(R.id.tv_answer_count);
        courseLayout = (LinearLayout) findView(R.id.ll_course);
        courseCount = (TextView) findView(R.id.tv_course_count);
        cardIdText = (TextView) findView(R.id.tv_card_id);
        attentionImage = (ImageView) findView(R.id.iv_attention);
        askStockImage = (ImageView) findView(R.id.iv_ask_stock);
        //正在直播区域
        livingRoot = (LinearLayout) findView(R.id.ll_living_root);
        livingInfoLayout = (RelativeLayout) findView(R.id.ll_living_info);
        livingInfoImage = (ImageView) findView(R.id.iv_living_info);
        livingInfoText = (TextView) findView(R.id.tv_living_info);
        livingTypeText = (TextView) findView(R.id.tv_living_type);
        //获取最新 投顾计划
        planRoot = (LinearLayout) findView(R.id.ll_plan_root);
        lastPlanInfoLayout = (LinearLayout) findView(R.id.ll_last_plan_info);
        successRateText = (TextView) findView(R.id.tv_success_rate);
        planListView = (MyListView) findView(R.id.lv_plan_container);
        //最新投顾观点信息
        optionLayout = (LinearLayout) findView(R.id.ll_option);
        optionMoreLayout = (LinearLayout) findView(R.id.ll_option_more);
        pointContainer = (LinearLayout) findView(R.id.ll_point_container);

        //最新锦囊
        jinnangLayout = (LinearLayout) findView(R.id.ll_jinnang);
        jinnangMoreLayout = (LinearLayout) findView(R.id.ll_jinnang_more);
        jinnangContainer = (LinearLayout) findView(R.id.ll_jinnang_container);
        //最新提问回答
        answerRoot = (LinearLayout) findView(R.id.ll_answer_root);
        answerListView = (MyListView) findView(R.id.my_listview_answer);
        // Keeps the answer list inside the scroll view from taking focus when it is filled.
        answerListView.setFocusable(false);
        answerMoreLayout = (LinearLayout) findView(R.id.ll_answer_more);
        //初始化adapter

        historyPlanAdapter = new CombinationAdapter(historyPlans);
        // The viewpoint and kit adapters are never attached to a ListView; refreshViewpointView
        // and refreshJinnangView call their getView for each row and add the rows to plain
        // LinearLayouts.
        viewpointAdapter = new OptionListAdapter(viewpoints, mSelfActivity);
        jinnangAdapter = new OpinionKitsAdapter(jinnangs, mSelfActivity);
        answerAdapter = new PopularAnswerAdapter(answers, mSelfActivity);
        // Only the answer adapter is bound to a list view; setAnswerListView refreshes it with
        // notifyDataSetChanged.
        answerListView.setAdapter(answerAdapter);
        teachCourseLayout = (LinearLayout) findViewById(R.id.ll_teach_course);
        coursePartView = findViewById(R.id.course_part_view);
        coursePartTwo = (LinearLayout) findViewById(R.id.course_part_two_ll);
        moreTeachCourse = (LinearLayout) findViewById(R.id.ll_more_teach_course);
        teachCourseOne = (LinearLayout) findViewById(R.id.ll_teach_course_ll_one);
        teachCourseTwo = (LinearLayout) findViewById(R.id.ll_teach_course_ll_two);
        teachCourseThree = (LinearLayout) findViewById(R.id.ll_teach_course_ll_three);
        teachCourseFour = (LinearLayout) findViewById(R.id.ll_teach_course_ll_four);

        teachIconOne = (ImageView) findViewById(R.id.ll_teach_course_icon_one);
        teachIconTwo = (ImageView) findViewById(R.id.ll_teach_course_icon_two);
        teachIconThree = (ImageView) findViewById(R.id.ll_teach_course_icon_three);
        teachIconFour = (ImageView) findViewById(R.id.ll_teach_course_icon_four);

        teachTitleOne = (TextView) findViewById(R.id.ll_teach_course_title_one);
        teachTitleTwo = (TextView) findViewById(R.id.ll_teach_course_title_two);
        teachTitleThree = (TextView) findViewById(R.id.ll_teach_course_title_three);
        teachTitleFour = (TextView) findViewById(R.id.ll_teach_course_title_four);

        titleText = (TextView) findViewById(R.id.fragment_home_title_);
        // Section heading for the course block filled by setTeachData.
        titleText.setText("最新课程");

    }

    private void bindListeners() {
        // Pulling down reloads all sections through presenter.start(); the indicator is closed in
        // updateConsultantInfo.
        refreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                presenter.start();
            }
        });
        // Needs iconImage already found, because the listener measures the avatar's position.
        setupScrollListener();
        //返回按钮
        immerseBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow belongs to the custom immersive bar, since the default action bar
                // is off.
                mSelfActivity.finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // consultantDao is only set after profile data arrives, so early taps do nothing.
                if (consultantDao != null) {
                    ActivityInvestmentIntro.launch(mSelfActivity, consultantDao);
                }
            }
        });
        // 粉丝
        fansCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fans, viewpoints, answers and courses all open list screens keyed by the
                // consultant id, and skip the tap when the id is 0.
                if (consultantId != 0)
                    ActivityNavigator.startHeniusFans(mSelfActivity,
                        consultantId);
            }
        });
        //观点
        viewpointCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (consultantId != 0)
                    ActivityNavigator.startOptionList(mSelfActivity, consultantId);
            }
        });
        // 问答
        answerCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (consultantId != 0)
                    ActivityNavigator.startQuestionAndAnswerList(mSelfActivity,
                        consultantId);
            }
        });
        //课程
        courseCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (consultantId != 0)
                    ActivityNavigator.startRecommendAndInvestCourseWithType(selfContext, 10001, consultantId, 0);

            }
        });
        //关注
        attentionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users are sent to login instead of toggling follow.
                if (!AppCommonUtils.isLoggedInFlag()) {
                    ActivityNavigator.startLoginAndRegister(mSelfActivity);
                } else {
                    // attentionClickable is false while a toggle request is pending, so repeated
                    // taps cannot send a second request before updateAttentionView answers.
                    if (attentionClickable) {
                        requestAttention();
                    }
                }
            }
        });
        //正在直播
        livingInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (livingRoom != null) {
                    // Opens the player for the stored room; launchLivingRoom picks the parameters
                    // by broadcast type.
                    launchLivingRoom(livingRoom);
                }
            }
        });
        lastPlanInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the newest-plan header opens the consultant's plan list.
                if (consultantId != 0)
                    ActivityCounsultPlan.launch(mSelfActivity, consultantId);
            }
        });
        // 观点更多
        optionMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (consultantId != 0)
                    ActivityNavigator.startOptionList(mSelfActivity, consultantId);
            }
        });
        //锦囊更多
        jinnangMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (consultantId != 0)
                    ActivityNavigator.startJinNangList(mSelfActivity, consultantId);
            }
        });
        //问答更多
        answerMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (consultantId != 0)
                    ActivityNavigator.startQuestionAndAnswerList(mSelfActivity,
                        consultantId);
            }
        });
        // Opens the question detail for the tapped answer row by its question id.
        answerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (answers != null
                    && (position >= 0 || position <= answers.size() - 1)) {
                    // answers is the same list the adapter shows, so the row position indexes it
                    // directly.
                    PopularAnswerListDao dao = answers.get(position);
                    if (dao != null) {
                        ActivityNavigator.startAskDeal(mSelfActivity,
                            dao.getQuestionID());
                    }
                }
            }
        });
        //更多课程
        moreTeachCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the course list without checking consultantId, unlike the course-count
                // label.
                ActivityNavigator.startRecommendAndInvestCourseWithType(selfContext, 10001, consultantId, 0);
            }
        });


        teachCourseOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A lesson id of 0 means setTeachData has not filled this slot, so taps on empty
                // slots do nothing.
                if (teachLessonOneId != 0) {
                    ActivityNavigator.startTeachBuffer(selfContext, teachLessonOneId);
                }
            }
        });
        teachCourseTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teachLessonTwoId != 0) {
                    ActivityNavigator.startTeachBuffer(selfContext, teachLessonTwoId);
                }
            }
        });
        teachCourseThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teachLessonThreeId != 0) {
                    ActivityNavigator.startTeachBuffer(selfContext, teachLessonThreeId);

                }

            }

        });
        teachCourseFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teachLessonFourId != 0) {
                    ActivityNavigator.startTeachBuffer(selfContext, teachLessonFourId);
                }

            }
        });
        // Slots three and four are hidden from the start; setTeachData only fills slots one and
        // two.
        teachCourseThree.setVisibility(View.GONE);
        teachCourseFour.setVisibility(View.GONE);
    }

    /**
     * Strips the address with AppCommonUtils.stripUrlPrefix, wraps it in a PublicPlamDao with type
     * 2 and opens the web screen.
     */
    public void toActivityWeb(String address) {
        PublicPlamDao api = new PublicPlamDao();
        String ret = AppCommonUtils.stripUrlPrefix(address);
        api.setUrl(ret);
        api.setType(2);
        ActivityNavigator.startWeb(mSelfActivity, api);

    }

    /**
     * 滚动时标题栏渐变效果
     */
    private void setupScrollListener() {
        // Both listeners hang off the avatar's tree observer; the scroll listener reads
        // scrollView, which must already be found.
        ViewTreeObserver vto = iconImage.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed after the first layout pass, so headTop is measured once and later
                // layouts do not change the fade range.
                iconImage.getViewTreeObserver().removeGlobalOnLayoutListener(
                    this);
                // getTop is relative to the avatar's parent; this value sets the scroll distance
                // of the fade.
                headTop = iconImage.getTop();
            }
        });
        vto.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            // Alpha stays within 0 to 1, because the fraction branch is only taken when scrollHigh
            // is at most headTop.
            @SuppressLint("Range")
            @Override
            public void onScrollChanged() {

                // Example with headTop 300: scrollY 150 gives background alpha 0.5 and a hidden
                // title; scrollY 301 makes both fully opaque.
                int scrollHigh = scrollView.getScrollY();
                if (scrollHigh <= 0) {
                    actionBarBg.setAlpha(0f);
                    immerseTitle.setAlpha(0f);
                } else if (scrollHigh > 0 && scrollHigh <= headTop) {
                    float alpha = (float) scrollHigh / headTop;
                    actionBarBg.setAlpha(alpha);
                    immerseTitle.setAlpha(0f);
                } else {
                    actionBarBg.setAlpha(1f);
                    immerseTitle.setAlpha(1f);

                }
            }
        });
    }

    private void loadHeadImage(ImageView image, String face) {
        // Reads the face image cached under the app save directory, or the default face drawable
        // when no file exists, then passes 1f and 10f to BitmapUtils.scaleAndBlur for the header
        // background.
        String fileAddress = AppCommonUtils.getSaveDirectory() + face;
        File faceFile = new File(fileAddress);
        Bitmap bm = null;
        if (faceFile.isFile()) {
            bm = BitmapFactory.decodeFile(fileAddress);
        } else {
            bm = BitmapFactory.decodeResource(getResources(),
                R.drawable.face_default);
        }
        image.setImageBitmap(BitmapUtils.scaleAndBlur(mSelfActivity, bm, 1f, 10f));
    }

    @Override
    public void setNewsPlanView(CombinationListDao dao) {
        // A null plan hides the whole newest-plan section.
        if (dao == null) {
            planRoot.setVisibility(View.GONE);
        } else {
            // A week type of 1 hides the section, but the plan is still bound below so the views
            // hold current data.
            if (investmentWeekType == 1) {
                planRoot.setVisibility(View.GONE);
            } else {
                planRoot.setVisibility(View.VISIBLE);
            }

            currentPlan = dao;
            // Success rate is formatted by NumberFormatUtil and a percent sign is appended.
            double successRate = dao.getReachStandardRate();
            successRateText
                .setText(NumberFormatUtil.formatPercent(successRate) + "%");
            int state = dao.getCombState();
            // A fresh one-item list is built each call, so the new adapter never shares state with
            // an earlier one.
            List<CombinationListDao> planList = new ArrayList<CombinationListDao>();
            ViewHolderAdapter<CombinationListDao> adapter = null;
            planList.clear();
            planList.add(dao);
            // Plan state selects the row layout: 1 turn start, 2 selling, 3 success end; any other
            // state leaves adapter null, and the list gets no adapter.
            if (state == 1) {
                adapter = new TurnStartPlanAdapter(mSelfActivity, planList);
            } else if (state == 2) {
                adapter = new SellingPlanAdapter(mSelfActivity, planList);
            } else if (state == 3) {
                adapter = new SuccessEndPlanAdapter(mSelfActivity, planList);
            }
            planListView.setAdapter(adapter);

        }
    }

    @Override
    public void setHistoryPlanListView(List<CombinationListDao> data) {
        // Contents are replaced in place and historyPlanAdapter is told that its data changed.
        historyPlans.clear();
        historyPlans.addAll(data);
        historyPlanAdapter.notifyDataSetChanged();
    }

    @Override
    public void setViewpointList(List<InvesOpinionKitsListDao> data) {
        // Replaces the viewpoint data, then rebuilds the rows in pointContainer from the adapter.
        viewpoints.clear();
        viewpoints.addAll(data);
        refreshViewpointView();
    }

    @Override
    public void setJinNangList(List<InvesOpinionKitsListDao> data) {
        // Replaces the kit data, then rebuilds the rows in jinnangContainer from the adapter.
        jinnangs.clear();
        jinnangs.addAll(data);
        refreshJinnangView();
    }

    //刷新锦囊列表
    private void refreshJinnangView() {
        // Hides the section and clears old rows first, so a reload never duplicates rows and an
        // empty result leaves the section hidden.
        jinnangLayout.setVisibility(View.GONE);
        jinnangContainer.removeAllViews();
        int n = jinnangAdapter.getCount();
        if (n <= 0) {
            jinnangLayout.setVisibility(View.GONE);
        } else {
            jinnangLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < n; i++) {
                // A null convertView makes the adapter build a new row each time, since the
                // container is not a recycling list.
                View view = jinnangAdapter.getView(i, null, jinnangContainer);
                jinnangContainer.addView(view);
            }
        }
    }

    //刷新观点列表
    private void refreshViewpointView() {
        // Same pattern as the kit section: hide, clear, then show only when the adapter has rows.
        optionLayout.setVisibility(View.GONE);
        pointContainer.removeAllViews();
        int n = viewpointAdapter.getCount();
        if (n <= 0) {
            optionLayout.setVisibility(View.GONE);
        } else {
            optionLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < n; i++) {
                View view = viewpointAdapter.getView(i, null, pointContainer);
                pointContainer.addView(view);
            }
        }
    }

    @Override
    public void setAnswerListView(List<PopularAnswerListDao> data) {
        // Hidden first, and only shown again when the new list has items.
        answerRoot.setVisibility(View.GONE);
        answers.clear();
        answers.addAll(data);
        if (answers == null || answers.size() == 0) {
            answerRoot.setVisibility(View.GONE);
        } else {
            answerRoot.setVisibility(View.VISIBLE);
            answerAdapter.notifyDataSetChanged();
        }
    }

    private void launchLivingRoom(QueryLiveRoomListSonDao data) {
        PlayRoomDao params = new PlayRoomDao();
        // Types 1 and 3 pass room id, service id and live type; type 2 also passes play URL, topic
        // and state; any other type opens nothing.
        switch (data.getBroadcastType()) {
            case 1:
                params.setLiveID(data.getBroadcastRoomID());
                params.setServiceId(data.getServiceID());
                params.setLiveType(1);
                ActivityLivePlayerBuffer.launch(selfContext, params);
                break;
            case 2:
                params.setServiceId(data.getServiceID());
                params.setLiveID(data.getBroadcastRoomID());
                params.setPushUrl(data.getPlayUrl());
                params.setLiveTitle(data.getTopic());
                params.setState(data.getState());
                params.setLiveType(2);
                ActivityLivePlayerBuffer.launch(mSelfActivity, params);
                break;
            case 3:
                params.setLiveID(data.getBroadcastRoomID());
                params.setServiceId(data.getServiceID());
                params.setLiveType(3);
                ActivityLivePlayerBuffer.launch(selfContext, params);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish(Object param) {
        // Redraws the blurred header from the face file in the save directory, using the path
        // stored by updateConsultantInfo.
        loadHeadImage(headBgImage, faceAddress);
    }

    @Override
    public void updateConsultantInfo(PublicPlamDao dao) {
        // Ends the pull-to-refresh indicator first, so it stops even when the page then closes.
        refreshView.onMyRefreshComplete();
        // No profile data closes the page.
        if (dao == null) {
            mSelfActivity.finish();
            return;
        }
        consultantDao = dao;
        attentionState = dao.getIsAttention();
        // Any nonzero flag shows the followed icon and sets the next action to cancel.
        if (attentionState == 0) {
            updateAttentionIcon(false);
        } else {
            updateAttentionIcon(true);
        }
        investmentName.setText(dao.getNick());
        immerseTitle.setText("投顾主页");
        String extend;
        // Defaults that stay in place when parsing fails partway; getInt throws on a missing key,
        // so fields read before it keep their values and later ones keep these defaults.
        int courseNum = 0, askCount = 0, viewpointNum = 0;
        String reg = "";
        double emplyRate, reachRate;
        int type = 0;
        PublicPlamDao.ExtendDao extendDao = dao.getExtendDao();
        // Without extended data, only the nick, title and follow icon are set.
        if (extendDao != null) {
            String studioName = extendDao.getStudioName();
            if (TextUtils.isEmpty(studioName)) {
                workroomLayout.setVisibility(View.GONE);
            } else {
                workroomLayout.setVisibility(View.VISIBLE);
                workroomName.setText(studioName);
                // The click reads vitServiceID at tap time and does nothing when it is empty.
                workroomLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String vitServiceID = extendDao.getVitServiceID();
                        if (!TextUtils.isEmpty(vitServiceID)) {
                            ActivityNavigator.startInvestmentWorkroom(selfContext, vitServiceID);
                        }
                    }
                });

            }
            // The extend field is a JSON string with the counts, certificate number and consult
            // type.
            extend = dao.getExtend();
            try {
                //初始化投顾的基本信息
                JSONObject object = new JSONObject(extend);
                viewpointNum = object.getInt("viewpoints");
                askCount = object.getInt("askques");
                emplyRate = object.getDouble("planincom");
                reachRate = object.getDouble("successrate");
                reg = object.getString("certificateNO");
                courseNum = object.getInt("CourseCount");
                type = object.getInt("consultType");
                // certType is kept for the ask-stock click, which stores it in preferences.
                certType = type;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //投顾类型图标
            applyConsultType(type);
            // Example: a missing "consultType" key leaves type at its default 0, so the page shows
            // the not-found toast and closes; 444 is handled the same way.
            if (type == 0 || type == 444) {
                Toast.makeText(mSelfActivity, "该投顾不存在", Toast.LENGTH_SHORT).show();
                mSelfActivity.finish();
                return;
            }
            //总粉丝数
            String fansCountString = String.format("粉丝 %d", dao.getTotalUserCount());
            fansCount.setText(fansCountString);
            //观点数量
            String currentviewpoinCountString = String.format("观点 %d", viewpointNum);
            viewpointCount.setText(currentviewpoinCountString);
            //问答数量
            String askCountString = String.format("问答 %d", askCount);
            answerCount.setText(askCountString);
            //课程数量
            String coureCountString = String.format("课程 %d", courseNum);
            courseCount.setText(coureCountString);
            //执业证号
            cardIdText.setText("执业证号：" + reg);
            if (reg == null || "".equals(reg)) {
                cardIdText.setVisibility(View.GONE);
            }
            //投顾头像
            faceAddress = AppCommonUtils.buildFaceImagePath(dao.getFaceAdress(), 0);
            ImageHelper.getInstance().displayFace(this, faceAddress,
                iconImage, 0);
            // Same path rule as loadHeadImage: the blurred header is drawn right away when the
            // file is already cached, otherwise a download is started.
            String fileAddress = AppCommonUtils.getSaveDirectory() + faceAddress;
            File faceFile = new File(fileAddress);
            if (faceFile.exists()) {
                loadHeadImage(headBgImage, faceAddress);
            } else {
                // The ImageView is never shown; it only lets imageDownloader fetch the face, and
                // the header is drawn later through onFinish.
                ImageView temp = new ImageView(selfContext);
                imageDownloader.loadImage(faceAddress, temp);
            }
            // Re-attached on each profile update, so the captured dao is always the latest one.
            askStockImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (consultantId != 0) {
                        //跳转到投顾问答的Activit这里得传入要问的老师的id
                        Intent i = new Intent(selfContext, ActivityAsk.class);
                        //传咨询老师的id
                        LogUtil.log(TAG, "传入的老师ID为 = " + consultantId);
                        // ASK_ID carries the consultant id and ASK_FORM is 0 for asks started from
                        // this page.
                        i.putExtra("ASK_ID", consultantId);
                        i.putExtra("ASK_FORM", 0);
                        prefsEditor.putString("user_icon", dao.getFaceAdress());
                        prefsEditor.putString("name", dao.getNick());
                        prefsEditor.putInt("ren_zheng", certType);
                        // commit writes synchronously, so the stored face, name and cert type are
                        // on disk before ActivityAsk starts.
                        prefsEditor.commit();
                        startActivity(i);
                        // Records the ask-stock click for statistics with source "consult" and the
                        // consultant id.
                        ClickTracker.clickAskStock(selfContext, getBuriedPointProxy(),
                            "consult", null,
                            consultantId);
                    }
                }
            });
        }
    }

    private CircleImageView iconImage;
    private ImageView investTypeImage;
    private TextView investmentName, viewpointCount, answerCount, titleText,
        fansCount, courseCount, cardIdText, immerseTitle, livingInfoText, livingTypeText, successRateText, workroomName;
    /**
     * True while no follow request is pending; requestAttention clears it and updateAttentionView
     * sets it again.
     */
    private boolean attentionClickable = true;

    /**
     * Updates the icon and stores the opposite action for the next tap: followed means the next
     * request cancels, not followed means it adds.
     */
    private void updateAttentionIcon(boolean state) {
        if (state) {
            // 已关注
            attentionImage.setImageResource(R.drawable.icon_followed);
            attentionAction = ATTENTION_ACTION_CANCEL;
        } else {
            // 未关注
            attentionImage.setImageResource(R.drawable.icon_add_follow);
            attentionAction = ATTENTION_ACTION_ADD;
        }
    }

    private InvestmentHomePresenterImpl presenter;
    private AnimationDrawable livingAnimation;

    /**
     * Types 1 and 6 share a badge and also reveal the course layout; types 2 and 3 have their own
     * badges; any other type hides the badge.
     */
    private void applyConsultType(int type) {
        switch (type) {
            case CONSULT_TYPE_KYLIN:
            case CONSULT_TYPE_TWO:
                investTypeImage.setImageResource(R.drawable.v_inves);
                courseLayout.setVisibility(View.VISIBLE);
                break;
            case CONSULT_TYPE_JULONG:
                investTypeImage.setImageResource(R.drawable.v_big_cattle);
                break;
            case CONSULT_TYPE_SPARKLE:
                investTypeImage.setImageResource(R.drawable.v_newstar);
                break;
            default:
                investTypeImage.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Locks the button before the request, so only one toggle is in flight at a time.
     */
    private void requestAttention() {
        int id = consultantId;
        int action = attentionAction;
        attentionClickable = false;
        presenter.toggleAttention(id, action);
    }

    @Override
    public void updateAttentionView(boolean state) {
        // Shows the result and unlocks the button; the next tap sends the action chosen by
        // updateAttentionIcon.
        updateAttentionIcon(state);
        attentionClickable = true;
    }

    @Override
    public void setNewestLivingInfo(QueryLiveRoomListSonDao data) {
        // No room hides the live banner and keeps the last stored livingRoom.
        if (data == null) {
            livingRoot.setVisibility(View.GONE);
            return;
        } else {
            livingRoot.setVisibility(View.VISIBLE);
        }
        livingRoom = data;
        int state = data.getState();
        String livingTypeString = "";
        int livingType = data.getBroadcastType();
        // Type 1 is labelled as graphic text and types 2 and 3 as video; any other type hides the
        // label.
        switch (livingType) {
            case LIVE_TYPE_GRAPHIC:
                livingTypeString = "图文";
                break;
            case LIVE_TYPE_TEACH:
                livingTypeString = "视频";
                break;
            case LIVE_TYPE_CHATROOM:
                livingTypeString = "视频";
                break;
        }
        if (!TextUtils.isEmpty(livingTypeString)) {
            livingTypeText.setText(livingTypeString);
        } else {
            livingTypeText.setVisibility(View.GONE);
        }
        String infoTitle = data.getTopic();

        // States 1 and 4 show the animated icon; states 2 and 3 show the static icon; 0 and any
        // other value hide the whole banner.
        if (state == LIVE_WRITE || state == LIVE_UPCOMING) {
            livingInfoImage.setImageResource(R.drawable.living_anim);
            // The drawable is kept so onResume and onPause can restart or stop the animation.
            livingAnimation = (AnimationDrawable) livingInfoImage
                .getDrawable();
            livingAnimation.start();
            livingInfoText.setText(infoTitle);
        } else if (state == LIVE_ENDED || state == LIVE_BROADCASTING) {
            livingInfoImage.setImageResource(R.drawable.icon_living_end);
            // Clearing the reference stops the lifecycle methods from touching an animation no
            // longer shown.
            livingAnimation = null;
            livingInfoText.setText(infoTitle);
        } else if (state == LIVE_WRITE_STRAIT) {
            livingRoot.setVisibility(View.GONE);
        } else {
            livingRoot.setVisibility(View.GONE);
        }
    }

    /**
     * 最新课程跳转参数
     */
    private int teachLessonOneId;
    private int teachLessonTwoId;
    private int teachLessonThreeId;
    private int teachLessonFourId;
    private int investmentWeekType;
    private View coursePartView;

    @Override
    public void setTeachData(TeachListDao teachListDao) {
        // Any missing layer or a ret other than 200 hides both the course block and its divider.
        if (teachListDao == null || teachListDao.getRet() != 200 || teachListDao.getData() == null || teachListDao.getData().getInfo() == null) {
            teachCourseLayout.setVisibility(View.GONE);
            coursePartView.setVisibility(View.GONE);
            return;
        }
        // Only the first two entries are shown, in slots one and two.
        final int size = teachListDao.getData().getInfo().size();
        teachInfos = teachListDao.getData().getInfo();
        if (size == 0) {
            teachCourseLayout.setVisibility(View.GONE);
            coursePartView.setVisibility(View.GONE);
        } else {
            // Always true here, because size is above 0 in this branch.
            if (size > 0) {
                teachCourseLayout.setVisibility(View.VISIBLE);
                coursePartView.setVisibility(View.VISIBLE);

                ImageHelper.getInstance().displayWithType(selfContext,
                    teachListDao.getData().getInfo().get(0).getPic(), teachIconOne, 2);
                teachTitleOne.setText(teachListDao.getData().getInfo().get(0).getLessonsName());
                // The stored id is what the slot's click handler opens; it stays 0 until a course
                // fills the slot.
                teachLessonOneId = teachListDao.getData().getInfo().get(0).getLessonsID();
            }
            if (size > 1) {

                ImageHelper.getInstance().displayWithType(selfContext,
                    teachListDao.getData().getInfo().get(1).getPic(), teachIconTwo, 2);
                teachTitleTwo.setText(teachListDao.getData().getInfo().get(1).getLessonsName());
                teachLessonTwoId = teachListDao.getData().getInfo().get(1).getLessonsID();
                teachCourseTwo.setVisibility(View.VISIBLE);

            } else {
                // With one course, slot two turns INVISIBLE instead of GONE, so it keeps its
                // layout space.
                teachCourseTwo.setVisibility(View.INVISIBLE);
            }
            // The second course row is hidden whenever courses exist.
            coursePartTwo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the live banner animation on return, when one was set by setNewestLivingInfo.
        if (livingAnimation != null && !livingAnimation.isRunning()) {
            livingAnimation.start();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the animation while the page is not in the foreground.
        if (livingAnimation != null) {
            livingAnimation.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is stopped before the base class tears down the activity.
        presenter.stop();
        super.onDestroy();
    }

    /**
     * Entry point for other screens; the id is read back by initData under CONSULTINGID.
     */
    public static void launch(Context context, int id) {
        Intent intent = new Intent(context, ActivityConsultantHomePage.class);
        intent.putExtra(CONSULTINGID, id);
        context.startActivity(intent);
    }


    private RelativeLayout workroomLayout, headLayout;
    private ImageView headBgImage, attentionImage, askStockImage, livingInfoImage;
    private RelativeLayout immerseBack, rightButton, livingInfoLayout;
    private LinearLayout livingRoot, planRoot, lastPlanInfoLayout, courseLayout, jinnangLayout, jinnangMoreLayout, jinnangContainer;
    private MyListView planListView, answerListView;
    private int certType;
    private CombinationAdapter historyPlanAdapter;
    private NewPullToRefreshView refreshView;
    private ScrollView scrollView;
    private View actionBarBg;
    private LinearLayout optionLayout, optionMoreLayout, pointContainer;

    private PopularAnswerAdapter answerAdapter;
    private LinearLayout answerRoot, answerMoreLayout;
    private OptionListAdapter viewpointAdapter;
    private OpinionKitsAdapter jinnangAdapter;
    /**
     * Action codes sent to presenter.toggleAttention.
     */
    private static final int ATTENTION_ACTION_ADD = 1;
    private static final int ATTENTION_ACTION_CANCEL = 2;


    /**
     * State codes compared against QueryLiveRoomListSonDao.getState in setNewestLivingInfo.
     */
    private static final int LIVE_WRITE = 1;
    private static final int LIVE_UPCOMING = 4;
    private static final int LIVE_ENDED = 3;
    private static final int LIVE_BROADCASTING = 2;
    private static final int LIVE_WRITE_STRAIT = 0;

    /**
     * Broadcast type codes compared against getBroadcastType for the banner label.
     */
    private static final int LIVE_TYPE_GRAPHIC = 1;
    private static final int LIVE_TYPE_TEACH = 2;
    private static final int LIVE_TYPE_CHATROOM = 3;

    /**
     * Values of "consultType" from the extend JSON, matched in applyConsultType.
     */
    private static final int CONSULT_TYPE_KYLIN = 1;
    private static final int CONSULT_TYPE_JULONG = 2;
    private static final int CONSULT_TYPE_SPARKLE = 3;
    private static final int CONSULT_TYPE_TWO = 6;

    private LinearLayout teachCourseLayout, teachCourseOne, teachCourseTwo, moreTeachCourse,
        teachCourseThree, teachCourseFour, coursePartTwo;
    private ImageView teachIconOne, teachIconTwo, teachIconThree, teachIconFour;
    private TextView teachTitleOne, teachTitleTwo, teachTitleThree, teachTitleFour;
    /**
     * Assigned the course list in setTeachData.
     */
    private List<TeachListDao.DataBean.InfoBean> teachInfos = new ArrayList<>();

}

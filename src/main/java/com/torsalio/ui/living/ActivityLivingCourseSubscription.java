/*
 * Shows one live-room course, using the course and consultant ids read from the launching Intent,
 * and sends two requests at once: one for the course detail and one for its comments. The detail
 * reply fills the header, praise state, consultant card, web description and price. It is also
 * stored so the buy button can build a pay config from it. Comments come back as a bus message,
 * handled by a processor registered before the request goes out, and fill the score bars, the
 * good-rate chart and the adapter's list. Images load through ImageLoader, whose callback reloads
 * each URL into the view remembered for it in imageViewMap.
 */
package com.torsalio.ui.living;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torsalio.adapter.CombinationCommentAdapter;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.callback.ResponseListener;
import com.torsalio.dao.CapitalChartDao;
import com.torsalio.dao.CombinationDao.CommentGradeListDao;
import com.torsalio.dao.CombinationDao.InterchangeListDao;
import com.torsalio.dao.CourseDetailDao;
import com.torsalio.dao.PayDao.ActivityPayConfig;
import com.torsalio.dao.praise.PraiseInfoDao;
import com.torsalio.dao.product.PRODUCT_TYPE;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.LiveRoomRequests;
import com.torsalio.request.StrategyRequests;
import com.torsalio.response.CombinationResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.ui.pay.ActivityPay;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.GoodRateView;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.PraiseView;
import com.torsalio.widget.SeekView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间认购课程界面
 */
public class ActivityLivingCourseSubscription extends BaseActivity implements FinishCallback {
    public static final String TAG = ActivityLivingCourseSubscription.class.getSimpleName();
    /**
     * Intent extra keys: launch writes both, and initCourseIds reads them with 0 as the missing
     * value, which closes the screen.
     */
    public static final String COURSE_ID = "course_id";
    public static final String CONSULT_ID = "consult_id";

    // Actionbar
    private RelativeLayout actionBar;
    /**
     * Gets top padding equal to the status bar height in onCreate, on API 19 and later only.
     */
    private LinearLayout decorLayout;
    private TextView actionBarTitle;
    private FrameLayout backButton;
    private FrameLayout shareButton;

    private ScrollView scrollView;
    private ImageView headBgImage;                          // 顶部背景图
    private TextView titleText;                      // 课程名称
    private TextView totalTradesText;                       // 总交易n笔
    private PraiseView praiseView;                       // 点赞按钮
    private ImageView consultIcon;                           //顾问头像
    private TextView consultName;                             //顾问名称
    private TextView consultFansNum;                        //粉丝数目
    private LinearLayout webContainer;
    private WebView webView;                                 //课程详情webview
    private LinearLayout scoreLayout;                       // 评分条容器
    private SeekView seekView1;                            // 评分条1
    private SeekView seekView2;                            // 评分条2
    private SeekView seekView3;                            // 评分条3
    private MyListView commentList;                            // 评论列表
    private LinearLayout loadMoreLayout;
    private CheckBox agreeCheckBox;
    private TextView declareText;
    private TextView priceText;                              //课程价格
    private TextView buyButton;                            //购买按钮

    /**
     * Both come from the Intent and go into the comment and detail requests; courseId also
     * identifies the item in praise requests.
     */
    private int courseId;
    private int consultId;
    /**
     * Created only when both ids are nonzero, with this activity as its FinishCallback, so
     * image-load callbacks arrive in onFinish.
     */
    private ImageLoader imageLoader;
    private CombinationCommentAdapter commentAdapter;
    /**
     * Maps each image URL to the view it was loaded into, so onFinish can reload that URL into the
     * same view; if two images share a URL, only the last view put is kept.
     */
    private Map<String, ImageView> imageViewMap = new HashMap<>();
    /**
     * Backing list shared with commentAdapter; comment replies change it in place and then notify
     * the adapter, so it must not be replaced.
     */
    private List<InterchangeListDao> interchangeList = new ArrayList<>();
    /**
     * Null until a detail without a message error arrives; while it is null the buy click does
     * nothing.
     */
    private CourseDetailDao courseDetail;

    /**
     * Page sent with the comment request; a reply handled while this is 0 replaces the comment
     * list instead of appending to it.
     */
    private int commentPage = 0;


    /**
     * Both ids must be nonzero, otherwise the started screen finishes at once.
     */
    public static void launch(Activity activity, int courseId, int consultId) {
        Intent intent = new Intent(activity, ActivityLivingCourseSubscription.class);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(CONSULT_ID, consultId);
        activity.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_living_subscription);
    }

    @Override
    public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // Turns off the default action bar before views are created; this screen looks up its own
        // action bar views in initViews.
        setSetActionBarDefault(false);
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        decorLayout = (LinearLayout) findViewById(R.id.ll_actionbar_decor);
        if (Build.VERSION.SDK_INT >= 19) {
            decorLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        initCourseIds();
        // initCourseIds has already called finish for a missing id; returning here skips view
        // setup, listeners and requests for a screen that is closing.
        if (consultId == 0 || courseId == 0) {
            return;
        }
        initViews(savedInstanceState);
        setClickListeners();
        // The comment processor is added before loadData sends the comment request, so a processor
        // is in place when the reply arrives.
        registerCommentReceiver();
        loadData();
    }

    /**
     * 注册评论详情
     */
    private void registerCommentReceiver() {
        replyCourseComment();
    }

    private void loadData() {
        reqCourseCommment();
        reqCourseDetail();
    }

    // 取出需要显示的商品Id
    private void initCourseIds() {
        Intent intent = getIntent();
        courseId = intent.getIntExtra(COURSE_ID, 0);
        consultId = intent.getIntExtra(CONSULT_ID, 0);
        if (consultId == 0 || courseId == 0) {
            mSelfActivity.finish();
        } else {
            imageLoader = new ImageLoader(mSelfActivity, this);
        }
    }

    private void initViews(Bundle savedInstanceState) {
        actionBar = (RelativeLayout) findViewById(R.id.rl_action_bar);
        actionBarTitle = (TextView) findViewById(R.id.tv_action_bar_title);
        backButton = (FrameLayout) findViewById(R.id.fl_back);

        shareButton = (FrameLayout) findView(R.id.fl_share);
        scrollView = (ScrollView) findView(R.id.scroll_view);
        headBgImage = (ImageView) findView(R.id.iv_bg_head);
        titleText = (TextView) findView(R.id.tv_title);
        totalTradesText = (TextView) findView(R.id.tv_total_trades);
        praiseView = (PraiseView) findView(R.id.praise_view);
        consultIcon = (ImageView) findView(R.id.iv_consult_icon);
        consultName = (TextView) findView(R.id.tv_consult_name);
        consultFansNum = (TextView) findView(R.id.tv_consult_fans_num);
        webView = (WebView) findView(R.id.webView);
        webContainer = (LinearLayout) findView(R.id.web_container);
        scoreLayout = (LinearLayout) findView(R.id.layout_score);
        seekView1 = (SeekView) findView(R.id.rb_1);
        seekView2 = (SeekView) findView(R.id.rb_2);
        seekView3 = (SeekView) findView(R.id.rb_3);
        commentList = (MyListView) findView(R.id.my_listview);
        loadMoreLayout = (LinearLayout) findView(R.id.ll_load_more);
        agreeCheckBox = (CheckBox) findView(R.id.cb);
        declareText = (TextView) findView(R.id.tv_declare);
        priceText = (TextView) findView(R.id.tv_price);
        buyButton = (TextView) findView(R.id.tv_buy);

        commentAdapter = new CombinationCommentAdapter(interchangeList, mSelfActivity);
        commentList.setAdapter(commentAdapter);
        // The inflated empty view is set as the list's empty view, for when interchangeList has no
        // items.
        commentList.setEmptyView(LayoutInflater.from(mSelfActivity).inflate(R.layout.include_not_data, null));
        // The scroll view stays hidden behind the loading indicator until finishLoading runs, on
        // either success or failure of the detail request.
        showLoding();
        AppCommonUtils.hideView(scrollView);
    }

    private void setClickListeners() {
        praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the opposite of the current state; the view only changes once the
                // server replies.
                boolean praised = praiseView.isPraised();
                togglePraise(!praised);
            }
        });
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseDetail != null) {
                    goToPay();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void goToPay() {
        // Builds the pay config from the stored detail (course name, id, amount, consultant icon
        // URL and service id), typed as an investment course, with coupons allowed and no extend
        // JSON.
        ActivityPayConfig config = new ActivityPayConfig.Build()
                .setProductName(courseDetail.getCourseName())
                .setProductId(courseDetail.getCourseId())
                .setProductPrice(courseDetail.getAmount())
                .setProduct_type(PRODUCT_TYPE.INVESTMENT_COURSE)
                .setConsultantIconUrl(courseDetail.getHeadPhotoAddress())
                .setConsultantId(courseDetail.getServiceId())
                .setCanUseCoupons(true)
                .setExtendJson(null)
                .build();
        ActivityPay.launch(mSelfActivity, config);
    }

    private void togglePraise(boolean praise) {
        int userId = AppCommonUtils.getLoginUserId();
        // 请求期间禁止重复点击
        praiseView.setEnabled(false);
        // Clicks stay disabled until one of the two callbacks below re-enables the view.
        LiveRoomRequests.fetchPraiseInfo(mSelfActivity, userId, courseId, praise, null, new ResponseListener() {
            @Override
            public void onResponseSuccess(Object dao) {
                handlePraiseSuccess((PraiseInfoDao) dao);
            }

            @Override
            public void onResponseFail(String error) {
                // On failure only clicking is restored; the praise state and count stay as they
                // were.
                praiseView.setEnabled(true);
            }

            public void handlePraiseSuccess(PraiseInfoDao praiseDao) {
                praiseView.setEnabled(true);
                boolean praised = praiseDao.isPraised();
                praiseView.setPraised(praised);
                // The count is adjusted locally from the shown number rather than read from the
                // reply: plus one if the reply says praised, otherwise minus one, floored at zero;
                // shown 5 and praised gives 6, shown 0 and not praised gives -1 clamped to 0.
                int praiseNum = AppCommonUtils.parseIntSafe(praiseView.getmPraiseNum());
                praiseNum = praised ? ++praiseNum : --praiseNum;
                praiseNum = praiseNum < 0 ? 0 : praiseNum;
                praiseView.setPraiseNum(String.valueOf(praiseNum));
            }
        });
    }

    /**
     * 显示课程详情
     */
    private void showCourseDetail(CourseDetailDao detailDao) {
        // A detail carrying a message error is ignored entirely, so courseDetail stays null and
        // the buy button stays inert.
        if (!detailDao.isMsgErr()) {
            // 保存对象
            this.courseDetail = detailDao;
            // 背景图
            String bgImageUrl = detailDao.getPicturePath();
            // The URL is mapped to its view before loading so onFinish can find the target.
            imageViewMap.put(bgImageUrl, headBgImage);
            imageLoader.loadImage(bgImageUrl, headBgImage);
            // 课程名称
            String title = detailDao.getTopic();
            titleText.setText(title);
            // 总交易笔数
            totalTradesText.setText(String.format("累计交易%s笔", String.valueOf(detailDao.getJoinCount())));
            // 点赞部分
            boolean praised = detailDao.isHasPraised();
            praiseView.setPraised(praised);
            int praiseNum = detailDao.getPraiseCount();
            praiseView.setPraiseNum(String.valueOf(praiseNum));
            // 顾问头像
            String consultIconUrl = detailDao.getHeadPhotoAddress();
            imageViewMap.put(consultIconUrl, consultIcon);
            imageLoader.loadImage(consultIconUrl, consultIcon);
            // 顾问名称
            String consultNameStr = detailDao.getNickName();
            consultName.setText(consultNameStr);
            // 粉丝数目
            consultFansNum.setText(String.format("粉丝数%s", String.valueOf(detailDao.getFansCount())));
            // 课程详情
            String courseDetail = detailDao.getWebUrl();
            // With no web URL the whole web container is hidden (GONE) instead of leaving an empty
            // WebView.
            if (!TextUtils.isEmpty(courseDetail)) {
                webView.loadUrl(courseDetail);
            } else {
                webContainer.setVisibility(View.GONE);
            }
            // 课程价格
            priceText.setText(String.valueOf(detailDao.getAmount()));
        }
    }

    /**
     * Called on both detail success and failure, so the page never stays on the loading indicator.
     */
    private void finishLoading() {
        hindLoding();
        AppCommonUtils.showView(scrollView);
    }

    /**
     * 请求评论列表
     */
    public void reqCourseCommment() {
        // Sends consultId, courseId, a fixed 1000000, the current commentPage and 3; nothing is
        // returned here, and the reply arrives as the bus message handled in replyCourseComment.
        StrategyRequests.sendStrategyCheck(mSelfActivity, consultId, courseId, 1000000, commentPage, 3);
    }

    /**
     * 回复评论详情
     */
    public void replyCourseComment() {
        // Adds a processor for message 400116 on the strategy combination service; each such
        // message received is parsed as an interchange list and applied to this screen.
        mSelfActivity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, 400116,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message msg) {
                        LogUtil.log(TAG, "OnReceive400116");
                        final ResponseDao responseDao = CombinationResponseParser.parseInterchangeList(msg);
                        if (!responseDao.isMsgErr()) {
                            CommentGradeListDao commentGradeListDao = responseDao.getCommentGradeListDao();
                            // setGradeData checks for null itself, so it runs before the null
                            // check that guards the chart.
                            setGradeData(commentGradeListDao);
                            if (commentGradeListDao != null) {
                                setDrawgoodRateView(commentGradeListDao.getGootRate());
                            }
                            // Page 0 replaces the list; any other page appends to it.
                            if (commentPage == 0) {
                                interchangeList.clear();
                            }
                            ArrayList<InterchangeListDao> interchangeListDaos = responseDao.getInterchangeListDaos();
                            LogUtil.log(TAG, "评论列表：" + interchangeListDaos.size());

                            interchangeList.addAll(interchangeListDaos);
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 设置好评率图
     */
    public void setDrawgoodRateView(double goodRate) {
        CapitalChartDao capitalChartDao = new CapitalChartDao();
        capitalChartDao.setGoodRate(goodRate);
        GoodRateView goodRateView = new GoodRateView(this.selfContext);
        goodRateView.setChartData(capitalChartDao);
        // The old chart is removed first, so repeated replies leave a single chart in scoreLayout.
        scoreLayout.removeAllViews();
        scoreLayout.addView(goodRateView);
    }

    /**
     * 设置评分条
     */
    public void setGradeData(CommentGradeListDao data) {
        if (data != null) {
            // The three scores are cast to float for the bars; with null data the bars keep their
            // previous values.
            seekView1.setStek((float) data.getScoreValue1());
            seekView2.setStek((float) data.getScoreValue2());
            seekView3.setStek((float) data.getScoreValue3());
        }
    }

    /**
     * 拉取课程详情
     */
    private void reqCourseDetail() {
        // Sends the logged-in user id, courseId and an empty string; finishLoading runs first in
        // both outcomes, so on failure the page appears with the error only logged.
        LiveRoomRequests.fetchCourseDetail(mSelfActivity, AppCommonUtils.getLoginUserId(), courseId, "", new ResponseListener() {
            @Override
            public void onResponseSuccess(Object dao) {
                handleCourseDetailSuccess((CourseDetailDao) dao);
            }

            @Override
            public void onResponseFail(String error) {
                finishLoading();
                LogUtil.log(TAG, error);
            }

            public void handleCourseDetailSuccess(CourseDetailDao detailDao) {
                finishLoading();
                showCourseDetail(detailDao);
            }
        });
    }

    /**
     * ImageLoader的回调
     */
    @Override
    public void onFinish(Object data) {
        // Only String payloads are handled: the URL is looked up in imageViewMap and loaded again
        // into that view, and a URL missing from the map gives a null target.
        if (data instanceof String) {
            ImageView tagget = imageViewMap.get(data);
            imageLoader.loadImage((String) data, tagget);
        }
    }
}

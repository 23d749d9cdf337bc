/*
 * Shows a user's profile page: the target user id comes from the launching intent, and the page
 * fills in from service replies that arrive asynchronously. onCreate registers receivers for SNS
 * messages 5030 (profile and trade stats), 5004 (follow result) and 5028 (line chart points), then
 * sends the requests. The order of calls matters: getResult must set userId before initViewPager
 * builds the tab fragments, initView must find the views before anything touches them, and
 * initCursor must size the cursor before the page listener copies its offsets. Scrolling fades the
 * title bar in. A three-tab ViewPager resizes itself to the list height of the shown tab. A
 * broadcast can switch the tab from outside.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.adapter.title.ServiceTitleBar;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.callback.ListHeightProvider;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.score.ScoreReporter;
import com.torsalio.score.ScoreType;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.ResponseParser2;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.navigation.FaceImageLoader;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.FaceImageView;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.tgw.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Acts as the FinishCallback for the ImageLoader built in initView, whose onFinish reloads the
 * avatar; the FaceImageLoader completion hook is left empty.
 */
public class ActivityHeniusHome extends BaseActivity implements FinishCallback, FaceImageLoader.OnCompleteListener {

    /**
     * Activity is the window inflater's factory, so this runs for each inflated view;
     * initActionBar therefore repeats, and the super result is returned unchanged.
     */
    @Override
    public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        initActionBar();
        return super.onCreateView(name, context, attrs);
    }

    public void initActionBar() {
        setSetActionBarDefault(false);
    }

    public static final String TAG = ActivityHeniusHome.class.getSimpleName();
    BaseActivity selfContext = this;
    /**
     * Stays -1 until the first 5030 reply arrives; the follow button reacts only to states 1 and
     * 2, so taps before then do nothing.
     */
    private int userAttentionState = -1;
    /**
     * 用户ID
     */
    private int userId = -1;
    /**
     * The logged-in user's id, read once in getResult and sent with every user check request.
     */
    private int myUserId = -1;
    private String titleStr = "";

    FaceImageView face = null;
    private ServiceTitleBar normalTitleAdapter;

    //当前页面是否是初始化的状态
    private boolean isFirstChange = true;

    /**
     *  图片的高度
     */
    private int imageHeight;

    /**
     * Receivers (initData, initChartResp) are added before their requests (resetData,
     * initChartReq) go out, so a quick reply is not dropped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取数据
        getResult();
        // 初始化界面
        initView();

        initListener();

        initCursor();
        // 初始化ViewPager
        initViewPager();

        initTitle();

        initData();
        // 初始化事件
        initEvent();
        // 折线图
        initChartResp();
        // 折线图信息请求
        initChartReq();

        resetData();
        // 广播
        initBroadcast();
    }

    /**
     * Fades the title bar colour and the gradient view in step with the scroll view's vertical
     * offset.
     */
    private void initTitle() {
        normalTitleAdapter = new ServiceTitleBar(selfContext);
        titleFrame.setAdapter(normalTitleAdapter);
        normalTitleAdapter.setTitle("个人主页");

        titleFrame.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @SuppressLint("Range")
            @Override
            public void onScrollChanged() {
                // The title frame's height is read on the first scroll event, after layout has
                // given it a size, and is then kept as the fade distance.
                if (isFirstChange) {
                    imageHeight = titleFrame.getHeight();
                }
                isFirstChange = false;

                // 像利用Android的View滑动到原理，利用Scroller值的划（跑）动去设置AlphaView
                int scrollY = pull_view.getRefreshableView().getScrollY() / 2;//得到ScrollView 往下划的距离

                // Only half the scroll distance is used, so the fade takes twice the title height
                // of scrolling; if imageHeight is 0 the middle branch can never match, which
                // avoids a division by zero.
                if (scrollY <= 0) {
                    // 当界面滑到scrollY <=0 ，图片完全显示
                    normalTitleAdapter.setContentColor(Color.argb(0, 44, 45, 49));
                    gradient.setAlpha(0f);
                } else if (scrollY > 0 && scrollY <= imageHeight) {
                    // Example: imageHeight 200, scroll 300 gives scrollY 150, ratio 150/200*255 =
                    // 191.25, colour alpha 191 and gradient alpha 0.75.
                    float alphaRatio = (scrollY / (float) imageHeight) * (float) 255;
                    normalTitleAdapter.setContentColor(Color.argb((int) alphaRatio, 44, 45, 49));

                    gradient.setAlpha(alphaRatio / 255f);
                } else {
                    // 滑过标题栏高度后，标题栏完全显示
                    titleFrame.setAlpha(1);

                    gradient.setAlpha(1f);
                    normalTitleAdapter.setContentBackground(com.torsalio.tgw.R.drawable.bg_for_fragment_home_title);
                }

            }
        });
    }

    /**
     * Reports a visit for the logged-in user's id; it runs after initChartResp in onCreate, so the
     * chart receiver is already in place.
     */
    private void initChartReq() {
        SnsRequests.sendVisitStatus(this, App.getApp().getUserHelper().getUserInfoDao().getUserId());
    }

    private void initChartResp() {
        repLineChart();
    }

    /**
     * Parses a 5030 reply without touching views; the receiver that fills the page for the same
     * message is in repHeniusData.
     */
    private void repWinnerInfo() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5030, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.info(TAG, "onReceive5030");

                ResponseDao baseDao = ResponseParser2.parseUserInfo(message);
                if (!baseDao.isMsgErr()) {
                    // 有数据
                }
            }
        });
    }

    /**
     * Thresholds are strict: 123456789 shows "1.23亿", 25000 shows "2.50万", and exactly 10000 stays
     * "10000.00".
     */
    public void setDoubleText(TextView tv, double tt) {

        if (tt > 100000000) {
            tv.setText(GetDouble(tt / 100000000) + "亿");
        } else if (tt > 10000) {
            tv.setText(GetDouble(tt / 10000) + "万");
        } else {
            tv.setText(GetDouble(tt) + "");
        }

    }

    /**
     * Always gives two decimals with at least one integer digit, so 0.5 becomes "0.50"; a new
     * format is built on each call.
     */
    public String GetDouble(double d) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(d);
    }

    /**
     * Rates arrive as fractions and are scaled by 100 before formatting, so 0.0523 shows as about
     * 5.23; zero counts as a gain for the colour choice.
     */
    public void setTradeData(UserInfoDao info) {
        String zonghe = AppCommonUtils.formatPercent((info.getTotalYieldRate()) * 100);
        if (info.getTotalYieldRate() >= 0) {
            tv_moni_all_property.setTextColor(getResources().getColor(com.torsalio.tgw.R.color.red));
        } else {
            tv_moni_all_property.setTextColor(getResources().getColor(com.torsalio.tgw.R.color.fall));

        }
        tv_moni_all_property.setText(zonghe + "%");
        String month = (AppCommonUtils.formatPercent((info.getLastThirtyDayRate()) * 100));
        String week = (AppCommonUtils.formatPercent((info.getLastSevenDayRate()) * 100));
        tv_warehouse.setText(NumberFormatUtil.formatWithPattern("0.00", ((info.getPositionRate()) * 100)) + "%");
        tv_this_month_rate.setText(month);
        AppCommonUtils.setChangeRateText(tv_week_rate, ((info.getLastSevenDayRate()) * 100));
        AppCommonUtils.setChangeRateText(tv_this_month_rate, ((info.getLastThirtyDayRate()) * 100));
        // Each timestamp goes through DateTimeUtils, and the "" prefix makes the argument a String
        // for setText.
        tv_first_deal.setText("" + DateTimeUtils.toDateString(info.getFirstBuyTime()));
        tv_last_deal.setText("" + DateTimeUtils.toDateString(info.getLastBuyTime()));
    }

    /**
     * A missing BUNDLE_USERID extra yields 0, and that 0 is then passed to the fragments and
     * requests.
     */
    public void getResult() {
        myUserId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        userId = getIntent().getIntExtra("BUNDLE_USERID", 0);

        addStatisMap("userId", userId);
        LogUtil.info(TAG, "牛人ID：" + userId);
        if (userId == App.getApp().getUserHelper().getUserInfoDao().getUserId()) {
            titleStr = "我的主页";
        } else {
            titleStr = "TA的主页";
        }
    }

    public void initData() {
        iniRep();
    }

    // ↓ 网络 ↓
    public void iniRep() {
        // Only registers receivers; the matching request is sent later from resetData.
        repHeniusData();
        // 关注提交结果
        repReplaySubmitTradeData();
    }

    /**
     * Each successful 5030 reply fills the header, counters, avatar and asset totals; the extra
     * trade statistics are shown only when the trade flag is 2.
     */
    public void repHeniusData() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5030, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.info(TAG, "onReceive5030");

                ResponseDao baseDao = ResponseParser2.parseUserInfo(message);
                if (!baseDao.isMsgErr()) {
                    // 有数据
                    UserInfoDao info = baseDao.getUserInfoDao();

                    setUserInfoData(info);
                    // The raw totals are kept in fields before formatting; setDoubleText then
                    // shortens them with 万 or 亿.
                    zongshouyi = info.getTotalYieldRate();
                    zongzichan = info.getTotalAssets();
                    keyongzijin = info.getCanUseAmount();

                    setDoubleText(tv_total_revenue, zongzichan);
                    setDoubleText(tv_moni_available_property, keyongzijin);
                    if (info.getTradeFlag() == 2) {
                        setTradeData(info);
                    }

                }
            }
        });
    }

    private String url;

    /**
     * Copies one parsed profile into the header views and records the follow state that the follow
     * button reads.
     */
    public void setUserInfoData(UserInfoDao info) {
        fensiCount = info.getFans();
        attentionCount = info.getAttentionCount();
        LogUtil.info(TAG, "粉丝=" + fensiCount + "关注的人=" + attentionCount);
        attention_text.setText("" + attentionCount);
        fans_text.setText("" + fensiCount);
        self_select_text.setText("" + info.getSelectSelfStockCount());
        nick = AppCommonUtils.truncateTitle(info.getNick());
        if (!AppCommonUtils.isEmptyString(nick)) {
            user_nick_text.setText(nick);
        }

        // The badge is shown only when the interest value is exactly the string "0".
        if (info.getIsInterest().equals("0")) {
            AppCommonUtils.showView(icon_tougu_renzheng);
        } else {
            AppCommonUtils.hideView(icon_tougu_renzheng);
        }
        // Kept in a field so onFinish can load the same avatar path again.
        url = AppCommonUtils.buildFaceImagePath(info.getIconUrl(), 0);
        picassoUtil.loadImageWithPlaceholder(url, com.torsalio.tgw.R.drawable.face_default, 3, face);

        // The same path is kept separately for the full-size face viewer opened by tapping the
        // avatar.
        cacheFace = AppCommonUtils.buildFaceImagePath(info.getIconUrl(), 0);

        // 关注状态
        int attentionState = info.getAttentionState();
        userAttentionState = attentionState;
        // A logged-in id of 0 always shows the followed icon, whatever the reported state.
        if (App.getApp().getUserHelper().getUserInfoDao().getUserId() == 0) {
            iv_attention_icon.setImageResource(com.torsalio.tgw.R.drawable.icon_followed);
        } else {
            // 关注状态
            if (attentionState == 1) {
                iv_attention_icon.setImageResource(com.torsalio.tgw.R.drawable.henius_follow);
            } else {
                iv_attention_icon.setImageResource(com.torsalio.tgw.R.drawable.icon_followed);
            }
        }
    }

    private ImageLoader picassoUtil;

    /**
     * Reloads from the last stored url, which stays null until the first 5030 reply has been
     * handled.
     */
    @Override
    public void onFinish(Object obj) {
        picassoUtil.loadImageWithPlaceholder(url, com.torsalio.tgw.R.drawable.face_default, 3, face);
    }

    /**
     * Handles the reply to reqSubmitUserAttention. On result 0 it re-requests the user check so
     * the counts and icon refresh; any other result shows the server message if there is one.
     */
    public void repReplaySubmitTradeData() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5004, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.info(TAG, "onReceive5004");

                ResponseDao baseDao = ResponseParser2.parseErrorResult(message);
                if (!baseDao.isMsgErr()) {
                    if (baseDao.getResult() == 0) {
                        // Only a type 1 request reports score, using the type stored when the
                        // request was sent.
                        if (mRequestAttentionType == 1) {
                            doCommitScoreAction();
                        }
                        // 重新获取粉丝数
                        reqReplyWinnerInfo();
                    } else {
                        String ErrorInfo = baseDao.getErrorMessage();
                        if (!AppCommonUtils.isEmptyString(ErrorInfo)) {
                            LogUtil.showToast(ActivityHeniusHome.this, ErrorInfo);
                        }
                    }
                }
            }
        });
    }

    // 关注牛人
    private void doCommitScoreAction() {
        // Reports an ATTENTION_FRIEND score event; it is called only after the server confirms a
        // type 1 follow request.
        ScoreReporter sr = new ScoreReporter(selfContext);
        sr.setType(ScoreType.ATTENTION_FRIEND);
        sr.submit();
    }

    // ↓ 页面 ↓

    public void resetData() {
        // 请求粉丝和关注的人
        reqReplyWinnerInfo();
    }

    /**
     * Sends the target id together with the viewer's own id. It is sent at start-up and again
     * after each successful follow change.
     */
    public void reqReplyWinnerInfo() {
        SnsRequests.sendUserCheck(this, userId, myUserId);
    }

    /**
     * Returns false without a message when logged out, and with a toast when the page belongs to
     * the viewer, so nobody can follow themselves.
     */
    public boolean checkDataEnable() {
        if (AppCommonUtils.isLoggedIn()) {
            if (App.getApp().getUserHelper().getUserInfoDao().getUserId() == userId) {
                LogUtil.showToast(ActivityHeniusHome.this, getString(com.torsalio.tgw.R.string.no_attention_self));
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Serves pages straight from fragmentArrayList, so a tab index equals the list order: 0
     * holdings, 1 detail, 2 history.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentArrayList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentArrayList.size();

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

    /**
     * Holds the last measured height for each of the three tabs, starting at 100; index i matches
     * tab i.
     */
    private int[] pagerItemHeight = {100, 100, 100};

    /**
     * 在这方法中处理页面上除了第一次创建以外（或者由于分页器变化导致）的页面尺寸显示空白问题
     *
     * @param viewPagerPosition
     */
    public void repaintViewPager(int viewPagerPosition) {
        // Only the shown page sizes the pager; a page answering behind it would collapse it.
        if (viewPagerPosition != mViewPager.getCurrentItem()) return;
        int oldHeight = pagerItemHeight[viewPagerPosition];
        showLoding();
        // The fragment at this position must implement ListHeightProvider, or the cast fails.
        int itemHeight = ((ListHeightProvider) fragmentArrayList.get(viewPagerPosition)).getListViewHeight();
        // 小于1视为数据不足意思意思显示100留白
        if (itemHeight < 1) {
            pagerItemHeight[viewPagerPosition] = 100;
        } else {
            pagerItemHeight[viewPagerPosition] = itemHeight;
        }
        // The cast requires the pager's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        params.height = itemHeight;
        mViewPager.setLayoutParams(params);
        hindLoding();
        // Example: itemHeight 0 gives a pager height of 0, which is under 50, so the no-data hint
        // shows; 800 gives a height of 800 and hides it.
        if (params.height < 50) {// 边缘值
            showNotData();
            // 数据不足的提示
        } else {
            hideNotData();
        }

    }

    /*
     * 初始化ViewPager
     */
    public ViewPager mViewPager;
    private String[] mTitles = new String[]{"持仓", "明细", "历史"};
    /**
     * The order of adding in initViewPager fixes each fragment's tab index.
     */
    ArrayList<Fragment> fragmentArrayList = new ArrayList<Fragment>();

    FragmentHeniusChiCang fragmentHeniusChiCang;
    FragmentHeniusDetail fragmentHeniusDetail;
    FragmentHeniusHisChiCang fragmentHeniusHisChiCang;

    ArrayList<String> titleList = new ArrayList<String>();

    private void initViewPager() {

        // One empty Bundle is shared as the arguments of all three fragments.
        Bundle bundle = new Bundle();

        // userId must already be set by getResult; only the holdings fragment also receives this
        // activity.
        fragmentHeniusChiCang = new FragmentHeniusChiCang(this, userId); // 持仓
        fragmentHeniusDetail = new FragmentHeniusDetail(userId);// 明细
        fragmentHeniusHisChiCang = new FragmentHeniusHisChiCang(userId);// 历史
        fragmentHeniusChiCang.setArguments(bundle);
        fragmentHeniusDetail.setArguments(bundle);
        fragmentHeniusHisChiCang.setArguments(bundle);

        fragmentArrayList.add(fragmentHeniusChiCang);
        fragmentArrayList.add(fragmentHeniusDetail);
        fragmentArrayList.add(fragmentHeniusHisChiCang);

        // The text views come from initView, so initView must run first.
        left.setOnClickListener(onclickListener);
        center.setOnClickListener(onclickListener);
        right.setOnClickListener(onclickListener);
        mViewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        mViewPager.setFocusable(false);
        MyOnPagerChangeListener myOnPagerChangeListener = new MyOnPagerChangeListener();
        mViewPager.setOnPageChangeListener(myOnPagerChangeListener);
        // A limit of 3 covers all other pages of the three, so every fragment stays alive while
        // the user swipes.
        mViewPager.setOffscreenPageLimit(3);

    }

    private ImageView image_cursor;// 动画图片
    private int offset = 0;// 动画图片偏移量
    private TextView left, center, right;// 分页标题
    private int currentIndex = 0;// 当前页卡编号

    private RelativeLayout left_btn_layout, right_btn_layout;

    /**
     * Sizes the tab cursor to a third of the screen width and places it at offset 0.
     */
    private void initCursor() {

        // 初始化动画
        image_cursor = (ImageView) findViewById(com.torsalio.tgw.R.id.image_cursor);

        // The bitmap width is overwritten a few lines below by screenW / 3, so only the screen
        // width decides the cursor width.
        bmpw = BitmapFactory.decodeResource(getResources(), com.torsalio.tgw.R.drawable.button_normal).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;// 获取分辨率宽度
        bmpw = screenW / 3;
        image_cursor.setMaxWidth(screenW / 3);
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        image_cursor.setImageMatrix(matrix);// 设置动画初始位置
        // A colour resource is used as the image, which fills the cursor with solid red.
        image_cursor.setImageResource(com.torsalio.tgw.R.color.red);
    }

    private int bmpw;// 动画图片宽度
    private int screenW;

    /**
     * Maps the three header labels to tab indices 0, 1 and 2.
     */
    View.OnClickListener onclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case com.torsalio.tgw.R.id.left:
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.center:
                    mViewPager.setCurrentItem(1);
                    break;
                case com.torsalio.tgw.R.id.right:
                    mViewPager.setCurrentItem(2);
                    break;
            }
        }
    };

    /**
     * Moves the cursor and recolours the labels when the page changes, then resizes the pager for
     * the new page.
     */
    class MyOnPagerChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Computed when the listener is built, so initCursor must have set bmpw first. With a 1080
         * px screen, one = 360 and two = 720.
         */
        int one = offset * 2 + bmpw;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量

        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            LogUtil.debug("xyz-->", "one==" + one + "  two==" + two);
            LogUtil.debug("xyz-->", "offset==" + offset + "  bmpw==" + bmpw + "screenW" + screenW);
            // Each case records viewPagerPosition, which the pull-up handler reads, and starts the
            // cursor from the position of the previous tab.
            switch (position) {
                case 0:
                    viewPagerPosition = 0;
                    left.setTextColor(getResources().getColor(com.torsalio.tgw.R.color.fragment_home_part_title));
                    center.setTextColor(getResources().getColor(com.torsalio.tgw.R.color.my_text_gray));
                    right.setTextColor(getResources().getColor(com.torsalio.tgw.R.color.my_text_gray));

                    if (currentIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currentIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    break;
                case 1:
                    viewPagerPosition = 1;
                    center.setTextColor(getResources().getColor(com.torsalio.tgw.R.color.fragment_home_part_title));
                    left.setTextColor(getResources().getColor(com.torsalio.tgw.R.color.my_text_gray));
                    right.setTextColor(getResources().getColor(com.torsalio.tgw.R.color.my_text_gray));
                    if (currentIndex == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    } else if (currentIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    break;
                case 2:
                    viewPagerPosition = 2;
                    right.setTextColor(getResources().getColor(com.torsalio.tgw.R.color.fragment_home_part_title));
                    center.setTextColor(getResources().getColor(com.torsalio.tgw.R.color.my_text_gray));
                    left.setTextColor(getResources().getColor(com.torsalio.tgw.R.color.my_text_gray));
                    if (currentIndex == 0) {
                        animation = new TranslateAnimation(offset, two, 0, 0);
                    } else if (currentIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    break;
                default:
                    break;

            }
            // Updated only after the animation start point has been chosen from the old value.
            currentIndex = position;
            animation.setDuration(300);
            // Keeps the cursor where the animation ends instead of snapping back.
            animation.setFillAfter(true);
            image_cursor.startAnimation(animation);
            // Resizes the pager to the newly shown tab's content height.
            repaintViewPager(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private View gradient;
    private LayoutTitle titleFrame;
    private TextView title_name;
    private PullToRefreshScrollView pull_view;
    private int viewPagerPosition;

    /**
     * Looks up every view and creates the image loaders; the later init methods rely on these
     * fields being set.
     */
    private void initView() {
        gradient = findViewById(com.torsalio.tgw.R.id.fragment_home_gradient);
        titleFrame = (LayoutTitle) findViewById(com.torsalio.tgw.R.id.fragment_home_title);
        pull_view = (PullToRefreshScrollView) findViewById(com.torsalio.tgw.R.id.pull_view);
        // 分页器 持仓|明细|历史
        mViewPager = (ViewPager) findViewById(com.torsalio.tgw.R.id.id_stickynavlayout_viewpager);
        left = (TextView) findViewById(com.torsalio.tgw.R.id.left);
        center = (TextView) findViewById(R.id.center);
        right = (TextView) findViewById(com.torsalio.tgw.R.id.right);
        faceViewManager = new FaceImageLoader(this, true, this);

        // 自选调转页面
        self_select_layout = (LinearLayout) findViewById(com.torsalio.tgw.R.id.self_select_layout);
        attention_layout = (LinearLayout) findViewById(com.torsalio.tgw.R.id.attention_layout);
        fans_layout = (LinearLayout) findViewById(com.torsalio.tgw.R.id.fans_layout);
        // 关注牛人
        ll_attention = (LinearLayout) findViewById(com.torsalio.tgw.R.id.ll_attention);
        //交流互动
        ll_interaction = (LinearLayout) findViewById(com.torsalio.tgw.R.id.ll_interaction);

        iv_attention_icon = (ImageView) findViewById(com.torsalio.tgw.R.id.iv_attention_icon);

        icon_tougu_renzheng = (ImageView) findViewById(com.torsalio.tgw.R.id.icon_tougu_renzheng);
        // 关注和粉丝
        fans_text = (TextView) findViewById(com.torsalio.tgw.R.id.fans_text);
        attention_text = (TextView) findViewById(com.torsalio.tgw.R.id.attention_text);
        self_select_text = (TextView) findViewById(com.torsalio.tgw.R.id.self_select_text);
        user_nick_text = (TextView) findViewById(com.torsalio.tgw.R.id.user_nick_text);
        // Long nicknames stay on one line and are cut with an ellipsis at the end.
        user_nick_text.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        user_nick_text.setSingleLine(true);
        // 动态
        ll_dynamic = (LinearLayout) findViewById(com.torsalio.tgw.R.id.ll_dynamic);
        face = (FaceImageView) findViewById(com.torsalio.tgw.R.id.henius_icon);
        // Creates the avatar loader, passing this activity along with the context.
        picassoUtil = new ImageLoader(selfContext, this);
        // 交易
        tv_moni_all_property = (TextView) findViewById(com.torsalio.tgw.R.id.tv_moni_all_property); // 总收益
        tv_moni_available_property = (TextView) findViewById(com.torsalio.tgw.R.id.tv_moni_available_property);// 可用资金

        // 折线图
        btn_toggle_linechart = (ToggleButton) findViewById(com.torsalio.tgw.R.id.btn_toggle_linechart);
        lineChart_layout = (LinearLayout) findViewById(com.torsalio.tgw.R.id.lineChart_layout);
        lineChartView_rateImg = (LineChartView) findViewById(com.torsalio.tgw.R.id.lineChartView_rateImg);
        // Turns off touch, zoom and scroll, so the chart is display only and does not take scroll
        // gestures from the page.
        lineChartView_rateImg.setInteractive(false);
        lineChartView_rateImg.setFocusable(false);
        // 缩小缩放
        lineChartView_rateImg.setZoomEnabled(false);
        // 滑动
        lineChartView_rateImg.setScrollEnabled(false);

        tv_first_deal = (TextView) findViewById(com.torsalio.tgw.R.id.tv_first_deal);
        tv_total_revenue = (TextView) findViewById(com.torsalio.tgw.R.id.tv_total_revenue);
        tv_warehouse = (TextView) findViewById(com.torsalio.tgw.R.id.tv_warehouse);
        tv_this_month_rate = (TextView) findViewById(com.torsalio.tgw.R.id.tv_this_month_rate);
        tv_week_rate = (TextView) findViewById(com.torsalio.tgw.R.id.tv_week_rate);
        tv_last_deal = (TextView) findViewById(com.torsalio.tgw.R.id.tv_last_deal);
    }

    private TextView tv_moni_total_revenue, tv_first_deal, tv_total_revenue, tv_warehouse, tv_this_month_rate, tv_last_deal, tv_week_rate;
    // 折线图
    private LinearLayout lineChart_layout;
    private ToggleButton btn_toggle_linechart;
    private LineChartView lineChartView_rateImg;
    private double zongshouyi, zongzichan, keyongzijin;

    private TextView tv_moni_all_property, tv_moni_available_property;

    /**
     * The toggle's checked state decides the action: checked fades the chart in with the up arrow,
     * unchecked hides it with the down arrow.
     */
    private void initEvent() {

        btn_toggle_linechart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (btn_toggle_linechart.isChecked()) {
                    btn_toggle_linechart.setBackgroundResource(com.torsalio.tgw.R.drawable.up);
                    OpenView(lineChart_layout);
                } else {
                    AppCommonUtils.hideView(lineChart_layout);
                    btn_toggle_linechart.setBackgroundResource(com.torsalio.tgw.R.drawable.down);
                }

            }
        });
    }

    /**
     * Fades the view in from transparent over 500 ms and makes it visible.
     */
    public void OpenView(View view) {

        AlphaAnimation alpha = new AlphaAnimation(0f, 1.0f);
        alpha.setDuration(500);
        view.startAnimation(alpha);
        view.setVisibility(view.VISIBLE);

    }

    LinearLayout self_select_layout, attention_layout, fans_layout;
    LinearLayout ll_attention;// 关注牛人
    LinearLayout ll_interaction;// 交流互动
    LinearLayout ll_dynamic;// 动态
    TextView attention_text, fans_text, self_select_text;
    TextView user_nick_text;
    TextView tv_attention;
    ImageView iv_attention_icon, icon_tougu_renzheng;

    public void initListener() {
        // 只允许上拉加载
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // On the detail tab a pull-up asks that fragment for more rows with an argument of
                // 10; other tabs only end the refresh.
                if (viewPagerPosition == 1) {
                    fragmentHeniusDetail.initReq(10);
                    pull_view.onRefreshComplete();

                }
                pull_view.onRefreshComplete();
            }
        });

        // 自选
        self_select_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityNavigator.startSelfSelect(ActivityHeniusHome.this, userId);

            }
        });
        attention_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityNavigator.startMyAttention(selfContext, userId);
            }
        });

        fans_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ActivityNavigator.startHeniusFans(ActivityHeniusHome.this, userId);
            }
        });

        if (!PreferenceCache.getInstance().getBoolean2("TRADE_SWITCH_OPEN", false)) {

        }

        ll_interaction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // Does nothing until a nickname has loaded; it opens the user's posts when the IS_LOGIN
        // preference is set and otherwise starts login for a result.
        ll_dynamic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!AppCommonUtils.isEmptyString(nick)) {
                    if (PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false)) {
                        ActivityNavigator.startPublishedMomentsWithId(selfContext, userId);
                    } else {
                        ActivityNavigator.startLoginForResultFromActivity(selfContext, 0x1004);
                    }
                }

            }
        });

        face.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the full-size avatar using the path kept from the last profile reply.
                ActivityNavigator.startShowFace(selfContext, cacheFace, true);
            }
        });

        // 关注牛人
        ll_attention.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignored until a nickname has loaded, which means a 5030 reply has been received.
                if (!AppCommonUtils.isEmptyString(nick)) {
                    if (!AppCommonUtils.isLoggedIn()) {
                        ActivityNavigator.startLoginAndRegister(selfContext);
                    } else {
                        // 登录
                        if (App.getApp().getUserHelper().getUserInfoDao().getUserId() == 0) {
                            ActivityNavigator.startLoginForResultFromActivity(ActivityHeniusHome.this, 1);
                        } else {
                            // State 1 sends type 2 and state 2 sends type 1; only a type 1 request
                            // earns score in the 5004 handler.
                            if (userAttentionState == 1) {
                                // 发送
                                if (checkDataEnable()) {
                                    reqSubmitUserAttention(2);
                                }
                            } else if (userAttentionState == 2) {
                                // 发送
                                if (checkDataEnable()) {
                                    reqSubmitUserAttention(1);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private String cacheFace = "";
    private int mRequestAttentionType;
    private int fensiCount;
    private int attentionCount;

    /**
     * Stores the type so the 5004 handler can tell which kind of request it is answering.
     */
    public void reqSubmitUserAttention(int ri) {
        mRequestAttentionType = ri;
        SnsRequests.sendAttention(this, App.getApp().getUserHelper().getUserInfoDao().getUserId(), userId, mRequestAttentionType);
    }

    /**
     * Acts only when the request and result codes are equal. Login started with request 1 comes
     * back with code 1 and then sends a follow request plus a count refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == resultCode) {
            switch (resultCode) {
                case 1:// 登录
                    // 加关注
                    reqSubmitUserAttention(1);
                    reqReplyWinnerInfo();
                    break;
                case 2:
                    toActivityPlayRoom();
                    reqReplyWinnerInfo();
                    break;
            }
        }
    }

    /**
     * 广播接收器
     */
    BroadcastReceiver mReceiver;

    /**
     * Lets other screens switch this page's tab; the int extra is the tab index and defaults to 0.
     */
    public void initBroadcast() {
        //自定义的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROAD_UP_DATA_HENIUS_UI");

        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("BROAD_UP_DATA_HENIUS_UI")) {
                    LogUtil.info(TAG, "Broadcast onReceive:BROAD_UP_DATA_HENIUS_UI");
                    int position = intent.getIntExtra("BROAD_UP_DATA_HENIUS_UI", 0);
                    mViewPager.setCurrentItem(position);
                }
            }
        };
        // Registered in onCreate and unregistered in onDestroy, so its lifetime matches this
        // activity's.
        registerReceiver(mReceiver, intentFilter);
    }

    String nick;

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initBroadcast has run.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    public void toActivityPlayRoom() {
    }

    /**
     * Supplies the layout whose ids initView looks up.
     */
    @Override
    protected void setLayout() {
        setContentView(com.torsalio.tgw.R.layout.activity_henius_home);

    }

    @Override
    public void onComplete() {

    }

    private FaceImageLoader faceViewManager;

    /**
     * Replaces the chart points with those in each 5028 reply.
     */
    public void repLineChart() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5028, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.info(TAG, "onReceive5028");

                // The list is cleared before parsing, so after an error reply it is empty while
                // the chart still shows the earlier data.
                linesData.clear();
                ResponseDao baseDao = ResponseParser2.parseLinesData(message);
                if (!baseDao.isMsgErr()) {
                    linesData.addAll(baseDao.getLinesData());
                    LineChartData lineChartData = AppCommonUtils.buildSingleLineChartData(linesData);
                    lineChartView_rateImg.setLineChartData(lineChartData);
                }
            }
        });
    }

    /**
     * Reused across replies and always refilled in full, never appended.
     */
    private ArrayList<Float> linesData = new ArrayList<Float>();
}

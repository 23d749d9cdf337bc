/*
 * Shows a course purchase page in a web view and wires a native price row, share button and
 * payment flow around it. readArguments turns the launch extras into a buy URL with the current
 * user id, and addCourseWeb hosts a WebViewFragment that loads that URL. When the page sends its
 * course data, the fragment calls onDeliverChange; the handler then moves the work to the main
 * thread, where refreshPrice fills in the price and the buy button. The buy button starts payment
 * for a result, and onActivityResult closes the screen once the purchase succeeds.
 */
package com.torsalio.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.DeliverChangeListener;
import com.torsalio.dao.PayDao.ActivityPayConfig;
import com.torsalio.dao.QueryCourseAreaSonDao;
import com.torsalio.dao.product.PRODUCT_TYPE;
import com.torsalio.dao.toEvaluateDao;
import com.torsalio.dao.web.WEB_TYPE;
import com.torsalio.dao.web.WebArticleModelDao;
import com.torsalio.dao.web.WebConfig;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.share.ShareDialog;
import com.torsalio.utils.share.ShareParams;
import com.torsalio.widget.WXWebView;

public class ActivityWebForCourseBuy extends BaseActivity implements DeliverChangeListener {

    public static final String TAG = ActivityWebForCourseBuy.class.getSimpleName();
    private WEB_TYPE webType;
    private String url;
    //记录是否加载了界面
    private boolean loaded = false;
    //展示课程页面的 webFragment
    private WebViewFragment webFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    //webFragment 传递过来的参数，分享的内容
    private WebArticleModelDao articleModel;
    private LinearLayout priceLayout;
    private TextView priceView;
    private TextView buyView;
    private WXWebView webView;
    private int courseId;
    private LinearLayout buyBgLayout;
    /**
     * Used both as the request code passed to startPayForResult and as the result code that
     * onActivityResult checks; only the result code is compared there.
     */
    public static final int RESULT_CODE = 10086;

    /**
     * 通过入口文件跳转 模块
     */
    public static void launch(Activity context, QueryCourseAreaSonDao intentExtra) {
        Intent intent = new Intent(context, ActivityWebForCourseBuy.class);
        // The key is the class's simple name, the same key readArguments reads first.
        intent.putExtra(QueryCourseAreaSonDao.class.getSimpleName(), intentExtra);
        context.startActivity(intent);
    }

    /**
     * 通过web跳转
     */
    public static void launch(Activity context, int courseId) {
        Intent intent = new Intent(context, ActivityWebForCourseBuy.class);
        // readArguments reads this only when no serialized course is present, and defaults it to
        // 0.
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_web_course_buy);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initActionBar2();
        // Must run before initViews, because addCourseWeb copies url into the WebConfig; in the
        // other order the fragment would get a null URL.
        readArguments();
        initViews();

        afterInit();
    }

    private void initActionBar2() {
        setShowActionBarButton(1);
        setTitle("购买课程");
        setActionBarRightButton(null, R.drawable.mine_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCourse();
            }
        });
    }

    /**
     * 分享课程
     */
    private void shareCourse() {
        // Sharing needs the model the page delivers, with nonzero course and service ids; until
        // the page sends it, the button does nothing.
        if (articleModel == null || articleModel.getCourseid() == 0 || articleModel.getServiceid() == 0)
            return;
        String title = "超人气投顾" + articleModel.getNickName() + "的课程视频【" + articleModel.getGoodsName() + "】，快来一起看吧";
        String picUrl = articleModel.getIconPath();
        // The raw icon path goes out as the image URL, while this copy, prefixed with the app's
        // external files path, goes out as the biz id.
        String iconUrl = AppCommonUtils.getExternalFilesPath(selfContext) + picUrl;
        String url = this.url;
        ShareParams shareParams = new ShareParams();
        shareParams.setLabel("对话牛人零距离快来围观");
        shareParams.setTitle(title);
        shareParams.setExtraData("tgw://live_course?courseid=" + articleModel.getCourseid() + "&serviceid=" + articleModel.getServiceid());
        shareParams.setImageUrl(picUrl);
        shareParams.setSource("对话牛人零距离快来围观");
        shareParams.setContent(title);
        shareParams.setBizId(iconUrl);
        shareParams.setUrl(url);
        shareParams.setShareType(212);
        ShareDialog dialog = ShareDialog.newInstance(mSelfActivity);
        dialog.setShareParams(shareParams);
        dialog.showShareDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!TextUtils.isEmpty(url) && webView != null) {
            if (loaded) {
                webView.reload();
            }
        }
    }

    private void afterInit() {
    }

    /**
     * 解析传递过来的参数拼接成 webUrl
     */
    private void readArguments() {

        // A course area's row hands on its course (launch(Activity, QueryCourseAreaSonDao)), a web link its id.
        QueryCourseAreaSonDao course = (QueryCourseAreaSonDao) getIntent().getSerializableExtra(QueryCourseAreaSonDao.class.getSimpleName());
        // A serialized course takes precedence over the int extra; with neither, courseId is 0.
        courseId = course != null ? course.getCourseId() : getIntent().getIntExtra("courseId", 0);
        int currentUserId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // E.g. courseId 12 and user 34 give the base URL plus
        // "/mobile/course/buyCourse2?courseId=12&userId=34"; because the URL already has a query,
        // the fragment can append "&isBuy=1".
        url = AppCommonUtils.getBaseUrl()
                + "/mobile/course/buyCourse2?courseId="
                + courseId + "&userId=" + currentUserId;
    }


    private void initViews() {

        priceLayout = (LinearLayout) findView(R.id.ll_price_and_buy);
        buyBgLayout = (LinearLayout) findView(R.id.buy_bg);
        priceView = (TextView) findView(R.id.tv_price);
        priceView.setTextColor(getResources().getColor(R.color.color_333333));
        buyBgLayout.setBackgroundColor(getResources().getColor(R.color.white));
        buyView = (TextView) findView(R.id.tv_buy);
        addCourseWeb();
    }

    //添加课程页面的 webFragment
    public void addCourseWeb() {

        WebConfig config = new WebConfig();
        config.setWeb_type(WEB_TYPE.LIVING_COURSE);
        config.setWebUrl(url);
        // With isbuy 0, the fragment does not append "&isBuy=1" to the URL.
        config.setIsbuy(0);
        webFragment = WebViewFragment.newInstance(config);
        // The fragment calls this activity's onDeliverChange with the model parsed from the page's
        // share data.
        webFragment.setListener(this);
        fragmentManager = selfContext.getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // webFragment is created fresh just above, so the first call takes the add branch into
        // R.id.web_frame.
        if (!webFragment.isAdded()) {
            fragmentTransaction.add(R.id.web_frame, webFragment);
        } else {
            fragmentTransaction.show(webFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log(TAG, "requestCode:" + requestCode + "resultCode:" + resultCode);
        // Finishes only when course_buy_result is 0 and an evaluation object is attached; a
        // missing result extra reads as -1 and is logged as a failed payment.
        if (resultCode == RESULT_CODE) {
            int result = data.getIntExtra("course_buy_result", -1);
            toEvaluateDao evaluateDao = (toEvaluateDao) data.getSerializableExtra(toEvaluateDao.class.getSimpleName());
            if (result == 0 && evaluateDao != null)
                mSelfActivity.finish();
            else
                LogUtil.log(TAG, "支付失败");
        }
    }

    @Override
    public void onDeliverChange(Object o) {

        if (o instanceof WebArticleModelDao) {
            articleModel = (WebArticleModelDao) o;
            // The fragment's JavaScript bridge calls this on the WebView's background thread, so
            // the view update is posted to the handler, which runs on the main thread.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Created with the thread that builds the activity, which is the main thread; every message,
     * whatever its what, just refreshes the price.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshPrice();
        }
    };

    private void refreshPrice() {

        boolean b = articleModel != null && articleModel.getIsShowCoupon() == 1;
        // A negative price hides the price and buy row, while zero or more shows it; the text is
        // set in both cases, e.g. 19.9 becomes "19.90".
        if (articleModel.getProductPrice() < 0) {
            priceLayout.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
        }
        priceView.setText(String.format("%.2f", articleModel.getProductPrice()));
        // Captured once per refresh for the click listener, while the price, ids and name are read
        // from articleModel at click time.
        final boolean canUseCoupons = b;
        buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityPayConfig config = new ActivityPayConfig.Build().
                        setConsultantIconUrl(articleModel.getIconPath())
                        .setConsultantId(articleModel.getServiceid())
                        .setProductName(articleModel.getGoodsName())
                        .setProductId(articleModel.getCourseid())
                        .setCanUseCoupons(canUseCoupons)
                        .setProduct_type(PRODUCT_TYPE.INVESTMENT_COURSE)
                        .setProductPrice(articleModel.getProductPrice()).build();
                // The pay screen's result comes back through onActivityResult, keyed by
                // RESULT_CODE.
                ActivityNavigator.startPayForResult(selfContext, config, RESULT_CODE);
            }
        });
    }

}

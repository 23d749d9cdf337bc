/*
 * Shows one advisory product page and takes the user into its purchase flow. The static launch
 * methods choose a product type and a config key, which are kept in static fields and outlive the
 * call, and they pass the consultant and product ids as intent extras. onCreate binds the views,
 * then fetches the app config and parses the chosen key into an InvestmentProduct with Gson. The
 * page sections are filled from that product, styled by an InvestmentProductResImpl for the type,
 * and a service-list query is sent whose 20042 reply must contain the matching consultant and
 * product before the content fades in. A price radio choice sets price and term; Buy checks login
 * and phone, opens a ServiceTypePopWindow and hands off to InvestmentPurchaseHandler, whose normal
 * finish calls pay to post a signed order.
 */
package com.torsalio.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.investmentproduct.InvestmentProduct;
import com.torsalio.dao.investmentproduct.InvestmentProductRes;
import com.torsalio.dao.investmentproduct.InvestmentProductResImpl;
import com.torsalio.dao.response.CreateOrderDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.enums.PeriodType;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ApiRequests;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.popwindows.ServiceTypePopWindow;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.SignUtils;
import com.torsalio.utils.purchase.InvestmentPurchaseHandler;
import com.torsalio.widget.ObservableScrollView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityProfessionalInvestment extends BaseActivity implements FinishCallback, ObservableScrollView.ScrollViewListener {
    public static final String TAG = ActivityProfessionalInvestment.class.getSimpleName();

    private BroadcastReceiver mReceiver;
    private String paytitle = "投顾服务";
    /**
     * Starts as an empty InvestServiceListDao and is replaced by the entry matched in the 20042
     * reply; checkPay reads the consultant name, photo and view title from it.
     */
    private InvestServiceListDao testDao = new InvestServiceListDao();
    /**
     * Stays -1 only until initResult runs in onCreate, which reads the intent extras and writes 0
     * when an extra is absent.
     */
    private int consultingId = -1;
    private int productId = -1;
    /**
     * Price sent to the popup and purchase handler; replaced by the parsed price of whichever
     * radio button is checked.
     */
    private double price = 2980.00;
    /**
     * Paging arguments for the service-list query: start at index 0, with pageCount 15.
     */
    private int currentIndex = 0;
    private int pageCount = 15;
    /**
     * Count of entries in the latest successful 20042 reply.
     */
    private int serviceCount = 0;
    private String consultingNick = "";
    private String consultingFace = "";
    private String viewTitle;
    private ImageLoader picassoUtil;
    private BaseActivity selfContext;
    private PeriodType productsType;
    private int versionsID;
    /**
     * Whole price-option list from the server, indexed by radio button position.
     */
    private List<String> priceNameList = new ArrayList<>();
    /**
     * Parallel to priceNameList, but only for the first three options, the ones that get buttons;
     * one numeric price per added button.
     */
    private List<Double> prices = new ArrayList<>();
    /**
     * Label of the checked price option, handed to InvestmentPurchaseHandler.
     */
    private String serviceString;

    /**
     * 跳转页面配置
     */
    private static InvestmentProductResImpl.LINK_PRODUCT_TYPE sProduct_type = InvestmentProductResImpl.LINK_PRODUCT_TYPE.PROFESSIONAL;
    /**
     * 用来指定获取服务器哪个产品的信息
     */
    private static Map<String, String> sParams = new HashMap<String, String>();

    /**
     * 跳转页面
     *
     * @param activity
     */
    public static void launch(Activity activity) {
        // No extras are put, so initResult reads 0 for both ids, and the static type and params
        // keep whatever earlier launches left in them.
        activity.startActivity(new Intent(activity, ActivityProfessionalInvestment.class));
    }

    /**
     * 跳转页面
     *
     * @param activity
     */
    public static void launch(Activity activity, int consultingId, int productId, int productType) {
        // Fallback key, used when the switch below takes no other branch.
        String field = "investmentproduct_professional";
        //跳转页面配置
        switch (productType) {
            // Each productType code sets both the styling enum and the config key to read, e.g.
            // launch(a, 7, 9, 102) sets VIP_ORGANIZATION and "investmentproduct_vip_organization";
            // any code not listed falls back to PROFESSIONAL.
            case 103:
                sProduct_type = InvestmentProductResImpl.LINK_PRODUCT_TYPE.CUSTOM;
                field = "investmentproduct_custom";
                break;
            case 13:
                sProduct_type = InvestmentProductResImpl.LINK_PRODUCT_TYPE.PROFESSIONAL;
                field = "investmentproduct_professional";
                break;
            case 3:
                sProduct_type = InvestmentProductResImpl.LINK_PRODUCT_TYPE.VIP;
                field = "investmentproduct_vip";
                break;
            case 102:
                sProduct_type = InvestmentProductResImpl.LINK_PRODUCT_TYPE.VIP_ORGANIZATION;
                field = "investmentproduct_vip_organization";
                break;
            case 101:
                sProduct_type = InvestmentProductResImpl.LINK_PRODUCT_TYPE.ORGANIZATION;
                field = "investmentproduct_organization";
                break;
            default:
                sProduct_type = InvestmentProductResImpl.LINK_PRODUCT_TYPE.PROFESSIONAL;
                field = "investmentproduct_professional";
                break;
        }
        // Static map, so this key is both the request parameter of getProductInfo and the field
        // read back from the reply, and it stays in force for later launches that pass no
        // productType.
        sParams.put("field", field);

        launch(activity, consultingId, productId);
    }

    /**
     * @param activity
     */
    public static void launch(Activity activity, int consultingId, int productId) {
        // These extra keys must match the ones initResult reads.
        Intent intent = new Intent(activity, ActivityProfessionalInvestment.class);

        intent.putExtra("INVESTMENT_ID", consultingId);
        intent.putExtra("PRODUCT_ID", productId);
        activity.startActivity(intent);
    }

    public void initResult() {
        consultingId = getIntent().getIntExtra("INVESTMENT_ID", 0);
        productId = getIntent().getIntExtra("PRODUCT_ID", 0);
        // Records consultingId under "consultingId" through the inherited addStatisMap.
        addStatisMap("consultingId", consultingId);
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_investment_product);
    }

    @Override
    public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        setSetActionBarDefault(false);
        return super.onCreateView(name, context, attrs);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Found here rather than in initView because it is padded immediately and later used by
        // showData's animation and onScrollChanged.
        mActionDecor = (LinearLayout) findViewById(R.id.ll_actionbar_decor);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // From KitKat on, the decor bar gets the status bar height as top padding.
            int height = getStatusBarHeight();
            mActionDecor.setPadding(0, height, 0, 0);

        }
        // Set before the ImageLoader and any request callback that uses it as context; onDestroy
        // clears it.
        selfContext = this;
        picassoUtil = new ImageLoader(selfContext, ActivityProfessionalInvestment.this);
        // Ids must be read before the service query; views must be bound before listeners are
        // attached; getProductInfo runs last because its callback fills those views.
        initResult();

        initView(savedInstanceState);
        initListener();
        getProductInfo();
        // Starts fully opaque dark; showData fades this alpha down to 0 once the content is shown.
        mActionDecor.setBackgroundColor(Color.argb(255, 0x22, 0x22, 0x22));
    }

    private void getProductInfo() {
        // Content and buy bar stay hidden until showData reveals them after a matching 20042
        // reply.
        showLoding();
        AppCommonUtils.hideView(scrollView);
        AppCommonUtils.hideView(mLLBuy);
        String url = AppCommonUtils.getBaseUrl() + "/webapi/myapp/AppConfig/getAppConfigData";
        // sParams carries the "field" key set by launch, so the server request and the JSON lookup
        // in onSuccess use the same key.
        ApiRequests.requestString(mSelfActivity, url, sParams,
                new VolleyCallback<String>() {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // The reply is nested: ret must be 200, then data.code must be 0, and
                            // then data.info holds the chosen key.
                            int ret = object.getInt("ret");
                            if (ret == 200) {
                                object = object.getJSONObject("data");
                                int code = object.getInt("code");
                                if (code == 0) {
                                    object = object.getJSONObject("info");
                                    // The key's value is read as a string that itself contains
                                    // JSON, which Gson turns into an InvestmentProduct.
                                    String json = object.getString(sParams.get("field"));
                                    Gson gson = new Gson();
                                    investmentProduct = gson.fromJson(json, InvestmentProduct.class);
                                }

                            }
                        } catch (JSONException e) {
                            // A malformed reply ends here, without the toast given below.
                            e.printStackTrace();
                            return;
                        }
                        // This also runs when ret is not 200 or code is not 0. In that case
                        // investmentProduct keeps its previous value, and with none the load stops.
                        if (investmentProduct == null) {
                            hindLoding();
                            LogUtil.toast(selfContext, getString(R.string.init_data_fail));
                            return;
                        }
                        doOnAfterGetProductInfo();

                    }

                    @Override
                    public void onFaild(VolleyError error) {
                        // Transport failure: hide the loading indicator and tell the user the data
                        // could not be loaded.
                        hindLoding();
                        LogUtil.toast(selfContext, getString(R.string.init_data_fail));
                    }
                });
    }

    /**
     * Null until the Gson parse succeeds; every section setter and checkPay read from it.
     */
    private InvestmentProduct investmentProduct;
    /**
     * Built per load in initViewData from sProduct_type; supplies the colour and drawable ids for
     * each section.
     */
    private InvestmentProductResImpl investmentProductRes;
    /**
     * Header image height in pixels, read on the first global layout; onScrollChanged scales the
     * bar alpha by it.
     */
    private int imageHeight;

    private void doOnAfterGetProductInfo() {
        //setViewData
        initViewData();
        // set data

        initRep();
        initReq();

        // Checking the first button fires onCheckedChanged, so price, serviceString, the price
        // label and productsType start at the first option.
        mRGInvestmentProductPrice.check(mRGInvestmentProductPrice.getChildAt(0).getId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        selfContext = null;
    }

    private void initRep() {
        // Registers the handler for message 20042, the service-list reply.
        replyInvestmentServiceList();
    }

    public void initReq() {
        reqInvestmentServiceList();
    }

    /**
     * action bar layout
     */
    private RelativeLayout mRLActionBar;
    private TextView mTVActionBarTitle;
    private FrameLayout mFLBack;

    /**
     * head view layout
     */
    private TextView mTVProductTitle;
    private ImageView mIVInvestmentIcon;
    private TextView mTVInvestmentName;
    private TextView mTVInvestmentIntroduce;
    private ImageView mIVBgHeadView;

    /**
     * core service layout
     */
    private TextView mTVCoreServiceTitle;
    private LinearLayout mLLCoreServiceContainer;

    /**
     * suit people
     */
    private RelativeLayout mRLSuitPeopleLayout;
    private TextView mTVSuitPeopleTitle;
    private TextView mTVSuitPeopleDescription;
    private LinearLayout mLLSuitPeopleContainer;
    private ImageView mIVSuitPeople;


    /**
     * 等级特权
     */
    private RelativeLayout mRLGradeContainer;
    private TextView mTVGradeTitle;
    private TextView mTVGradeDescription;
    private ImageView mIVGradeDescription;
    private TextView mTVSpecialServiceTitle;
    private LinearLayout mLLSpecialServiceContainer;

    /**
     * 产品说明
     */
    private TextView mTVProductDescription;
    private View mViewLine1;
    private View mViewLine2;
    private RadioGroup mRGInvestmentProductPrice;
    private LinearLayout mLLBuy;
    private TextView mTVPrice;
    private Button mBtnBuy;

    private ObservableScrollView scrollView;


    /**
     * Only binds views; their content arrives later through doOnAfterGetProductInfo and the 20042
     * reply.
     */
    private void initView(Bundle savedInstanceState) {
        // action bar

        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        mRLActionBar = (RelativeLayout) findViewById(R.id.rl_action_bar);
        mTVActionBarTitle = (TextView) findViewById(R.id.tv_action_bar_title);
        mFLBack = (FrameLayout) findViewById(R.id.fl_back);
        // head view
        mTVProductTitle = (TextView) findViewById(R.id.tv_product_title);
        mIVInvestmentIcon = (ImageView) findViewById(R.id.iv_investment_icon);
        mTVInvestmentName = (TextView) findViewById(R.id.tv_investment_name);
        mTVInvestmentIntroduce = (TextView) findViewById(R.id.tv_investment_introduce);
        mIVBgHeadView = (ImageView) findViewById(R.id.iv_bg_head);
        //service
        mTVCoreServiceTitle = (TextView) findViewById(R.id.tv_core_service_Title);
        mLLCoreServiceContainer = (LinearLayout) findViewById(R.id.ll_core_service_container);

        //suit people
        mRLSuitPeopleLayout = (RelativeLayout) findViewById(R.id.rl_suit_people_layout);
        mTVSuitPeopleTitle = (TextView) findViewById(R.id.tv_suit_people_title);
        mTVSuitPeopleDescription = (TextView) findViewById(R.id.tv_suit_people_description);
        mLLSuitPeopleContainer = (LinearLayout) findViewById(R.id.ll_suit_people_container);
        mIVSuitPeople = (ImageView) findViewById(R.id.iv_suit_people);

        //等级与特权
        mRLGradeContainer = (RelativeLayout) findViewById(R.id.rl_grade_container);
        mTVGradeTitle = (TextView) findViewById(R.id.tv_grade_title);
        mTVGradeDescription = (TextView) findViewById(R.id.tv_grade_description);
        mIVGradeDescription = (ImageView) findViewById(R.id.iv_grade_description);
        //特定服务
        mTVSpecialServiceTitle = (TextView) findViewById(R.id.tv_special_service_title);
        mLLSpecialServiceContainer = (LinearLayout) findViewById(R.id.ll_special_service_container);

        //产品介绍
        mTVProductDescription = (TextView) findViewById(R.id.tv_product_description);
        mViewLine1 = findViewById(R.id.view_line_1);
        mViewLine2 = findViewById(R.id.view_line_2);

        //价格列表
        mRGInvestmentProductPrice = (RadioGroup) findViewById(R.id.rg_investment_product_price);
        //价格
        mLLBuy = (LinearLayout) findViewById(R.id.ll_buy);
        mTVPrice = (TextView) findViewById(R.id.tv_price);
        //购买按钮
        mBtnBuy = (Button) findViewById(R.id.btn_buy);

    }

    private void initViewData() {
        // Styling follows the static sProduct_type, i.e. the type set by the latest launch that
        // passed a productType.
        investmentProductRes = new InvestmentProductResImpl();
        investmentProductRes.setProduct_type(sProduct_type);
        // Each setter reads investmentProduct for text and investmentProductRes for colours and
        // drawables.
        setActionBarAndHeadView();
        setCoreServiceView();
        setSuitPeopleView();
        setGradeView();
        setSpecialServiceView();
        setProductIntroduceView();
        setPriceListView();
        setBuyLl();

    }

    private void setBuyLl() {
        mLLBuy.setBackgroundResource(investmentProductRes.bgBuyLinear);
    }

    private void setProductIntroduceView() {
        // Both divider lines share the underline colour of the product type.
        String introduces = investmentProduct.getProductIntroduces();
        int textColor = investmentProductRes.textColorIntroduces;
        int bgColor = investmentProductRes.underLineColor;
        mTVProductDescription.setText(introduces);
        mTVProductDescription.setTextColor(textColor);
        mViewLine1.setBackgroundColor(bgColor);
        mViewLine2.setBackgroundColor(bgColor);
    }

    private void setPriceListView() {
        // At most three buttons are added. Each has width 0 and weight 1 so they share the row
        // equally. Margins give 4dp on the inner side of the first and last buttons and 4dp on
        // both sides of a middle one, so three buttons have 8dp gaps.
        List<String> priceList = investmentProduct.getPriceList();
        int resRadioButtonBgId = investmentProductRes.bgRadioButton;
        int length = priceList.size();
        if (length > 3) {
            length = 3;
        }
        for (int i = 0; i < length; i++) {
            String priceName = priceList.get(i);
            RadioButton radioButton = new RadioButton(selfContext);
            radioButton.setBackgroundResource(resRadioButtonBgId);
            // Clears the default radio circle on older APIs, then setButtonDrawable(null) below
            // clears it through the public API.
            setRadioButtonDrawableNull(radioButton);
            radioButton.setTextColor(getResources().getColorStateList(investmentProductRes.textColorRadioButton));
            radioButton.setText(priceName);
            radioButton.setButtonDrawable(null);
            radioButton.setGravity(Gravity.CENTER);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            if (i == 0) {
                params.setMargins(0, 0, DensityUtils.dip2px(selfContext, 4f), 0);
            } else if (i == length - 1) {
                params.setMargins(DensityUtils.dip2px(selfContext, 4f), 0, 0, 0);
            } else {
                params.setMargins(DensityUtils.dip2px(selfContext, 4f), 0, DensityUtils.dip2px(selfContext, 4f), 0);
            }
            radioButton.setLayoutParams(params);
            mRGInvestmentProductPrice.addView(radioButton);
            // Only the digits of the label are kept and joined, so a label "1280 per month" yields
            // 1280.0.
            prices.add(getNumberFromString(priceName));
        }
        // priceNameList keeps the full list while prices covers only the added buttons; the first
        // three indexes line up.
        this.priceNameList = priceList;
        // With a single option the group is hidden, but its one button is still checked, so price
        // and label are still set.
        if (priceList.size() == 1) {
            mRGInvestmentProductPrice.setVisibility(View.GONE);
        }

    }


    private void setRadioButtonDrawableNull(RadioButton radioButton) {
        // On API 19 and lower, the mButtonDrawable field of RadioButton's superclass is set to
        // null by reflection; any failure is only printed.
        if (Build.VERSION.SDK_INT <= 19) {
            try {
                Field f = radioButton.getClass().getSuperclass().getDeclaredField("mButtonDrawable");
                f.setAccessible(true);
                f.set(radioButton, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void setSpecialServiceView() {
        // Server entries are paired by index with style entries, so the i-th special service uses
        // the i-th SpecialServiceRes; the style list must be at least as long as the server list.
        InvestmentProduct.SpecialServiceContent specialServiceContent = investmentProduct.getSpecialServiceContent();
        InvestmentProductRes.SpecialServiceContentRes specialServiceContentRes = investmentProductRes.mSpecialServiceContentRes;
        mTVSpecialServiceTitle.setTextColor(investmentProductRes.textColorSubTitle);
        mTVSpecialServiceTitle.setBackgroundResource(investmentProductRes.bgSubTitle);
        mTVSpecialServiceTitle.setText(specialServiceContent.getSpecialServiceTitle());
        List<InvestmentProduct.SpecialService> specialServiceList = specialServiceContent.getSpecialServices();
        List<InvestmentProductRes.SpecialServiceRes> specialServiceResList = specialServiceContentRes.mSpecialServiceRes;
        int length = specialServiceList.size();
        for (int i = 0; i < length; i++) {
            InvestmentProduct.SpecialService specialService = specialServiceList.get(i);
            InvestmentProductRes.SpecialServiceRes specialServiceRes = specialServiceResList.get(i);
            // One block per special service; each sub-entry is inflated and appended inside that
            // block's linear layout.
            View view = getLayoutInflater().inflate(R.layout.item_investment_product_sepcial_service, null);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_item_investment_product_special_service);
            linearLayout.setBackgroundResource(specialServiceRes.dashLineColor);
            List<InvestmentProduct.SpecialServiceSub> specialServiceSubList = specialService.getSpecialServiceSubList();
            int subLength = specialServiceSubList.size();
            for (int j = 0; j < subLength; j++) {
                InvestmentProduct.SpecialServiceSub specialServiceSub = specialServiceSubList.get(j);
                View subView = getLayoutInflater().inflate(R.layout.item_invest_product_special_service_sub, null);
                View dot = subView.findViewById(R.id.iv_item_investment_product_special_dot);
                dot.setBackgroundColor(specialServiceRes.colorDot);
                TextView title = (TextView) subView.findViewById(R.id.tv_item_investment_product_special_title);
                title.setText(specialServiceSub.getSpecialServiceSubTitle());
                title.setTextColor(specialServiceRes.textColorTitle);
                TextView description = (TextView) subView.findViewById(R.id.tv_item_investment_product_special_description);
                description.setText(specialServiceSub.getSpecialServiceSubDescription());
                description.setTextColor(specialServiceRes.textColorDescription);
                linearLayout.addView(subView);
            }
            mLLSpecialServiceContainer.addView(view);
        }

    }

    private void setGradeView() {
        InvestmentProduct.Grade grade = investmentProduct.getGrade();
        // The grade section is hidden when its title is null or empty; otherwise it is filled and
        // its image chosen below.
        if (grade.getGradeTitle() == null || grade.getGradeTitle().isEmpty()) {
            mRLGradeContainer.setVisibility(View.GONE);
        } else {
            InvestmentProductRes.GradeRes gradeRes = investmentProductRes.mGradeRes;
            mTVGradeTitle.setText(grade.getGradeTitle());
            mTVGradeTitle.setTextColor(investmentProductRes.textColorSubTitle);
            mTVGradeTitle.setBackgroundResource(investmentProductRes.bgSubTitle);
            mTVGradeDescription.setText(grade.getGradeDescription());
            mTVGradeDescription.setTextColor(gradeRes.textColorDescription);
            String imageurl = grade.getImageurl();
            // An empty URL uses the bundled grade icon; otherwise the bitmap is fetched, and a
            // failed fetch falls back to that same icon.
            if (TextUtils.isEmpty(imageurl)) {
                mIVGradeDescription.setImageResource(gradeRes.iconGradeRes);
            } else {
                ApiRequests.requestBitmap(mSelfActivity, imageurl,
                        new VolleyCallback<Bitmap>() {

                            @Override
                            public void onSuccess(Bitmap response) {
                                mIVGradeDescription.setImageBitmap(response);
                            }

                            @Override
                            public void onFaild(VolleyError error) {
                                mIVGradeDescription.setImageResource(gradeRes.iconGradeRes);
                            }
                        });
            }

        }

    }

    private void setSuitPeopleView() {
        InvestmentProduct.SuitPeopleContent suitPeopleContent = investmentProduct.getSuitPeopleContent();
        // Hidden when the content is missing or has an empty title; the image is always the
        // bundled icon for the type.
        if (suitPeopleContent == null || TextUtils.isEmpty(suitPeopleContent.getSuitPeopleTitle())) {
            mRLSuitPeopleLayout.setVisibility(View.GONE);
        } else {
            mTVSuitPeopleTitle.setText(suitPeopleContent.getSuitPeopleTitle());
            mTVSuitPeopleTitle.setTextColor(investmentProductRes.textColorSubTitle);
            mTVSuitPeopleTitle.setBackgroundResource(investmentProductRes.bgSubTitle);
            InvestmentProductRes.SuitPeopleRes suitPeopleRes = investmentProductRes.mSuitPeopleRes;
            mTVSuitPeopleDescription.setText(suitPeopleContent.getSuitPeopleDescription());
            mTVSuitPeopleDescription.setTextColor(suitPeopleRes.textColorDescription);
            mIVSuitPeople.setImageResource(suitPeopleRes.iconRes);
        }

    }

    private void setCoreServiceView() {

        InvestmentProduct.CoreServiceContent coreServiceContent = investmentProduct.getCoreServiceContent();
        mTVCoreServiceTitle.setText(coreServiceContent.getCoreServiceTitle());
        mTVCoreServiceTitle.setTextColor(investmentProductRes.textColorSubTitle);
        mTVCoreServiceTitle.setBackgroundResource(investmentProductRes.bgSubTitle);
        List<InvestmentProduct.CoreService> coreService = coreServiceContent.getCoreServiceList();
        // Like the special services, the core services pair the i-th server entry with the i-th
        // style entry.
        List<InvestmentProductRes.CoreServiceRes> coreServiceRes = investmentProductRes.mCoreServiceContentRes.mCoreServiceResList;
        int length = coreService.size();
        for (int i = 0; i < length; i++) {
            InvestmentProduct.CoreService service = coreService.get(i);
            InvestmentProductRes.CoreServiceRes serviceRes = coreServiceRes.get(i);
            View itemView = getLayoutInflater().inflate(R.layout.item_investment_product_core_service, null);
            View imageView = itemView.findViewById(R.id.iv_core_service_item_icon);
            imageView.setBackgroundResource(serviceRes.iconRes);
            TextView title = (TextView) itemView.findViewById(R.id.tv_core_service_item_title);
            title.setText(service.getCoreServiceTitle());
            title.setTextColor(serviceRes.textColorTitle);
            TextView description = (TextView) itemView.findViewById(R.id.tv_core_service_item_description);
            String descriptionString = service.getCoreServiceDescription();
            // The server text holds a literal backslash followed by n, which is turned into a real
            // line break here.
            descriptionString = descriptionString.replace("\\n", "\n");
            description.setText(descriptionString);
            description.setTextColor(serviceRes.textColorDescription);
            // The divider under the last item is hidden so the list ends without one.
            if (i == length - 1) {
                View view = itemView.findViewById(R.id.fl_divide_core_service);
                view.setVisibility(View.GONE);
            }
            mLLCoreServiceContainer.addView(itemView);
        }

    }

    private void setActionBarAndHeadView() {
        // Only the product title and colours are set here; the consultant name and intro text come
        // from the matched 20042 entry.
        mTVProductTitle.setText(investmentProduct.getProductTitle());
        mTVInvestmentName.setTextColor(investmentProductRes.textColorInvestmentName);
        mTVInvestmentIntroduce.setTextColor(investmentProductRes.textColorInvestmentDescription);
        mIVBgHeadView.setBackgroundResource(investmentProductRes.bgHeadView);
    }

    private Double getNumberFromString(String string) {
        // Removes every non-digit, including a decimal point, so "29.80" becomes 2980; a label
        // with no digits gives an empty string, which Double.valueOf cannot parse.
        string = string.replaceAll("\\D+", "");//去除掉所有非数字之外的字符
        return Double.valueOf(string);
    }

    /**
     * 根据option名称获取PeriodType
     *
     * @param option
     */
    private void getTerm(String option) {
        // Takes the part after the first "/" and sets productsType to the first PeriodType whose
        // label equals it; if there is no "/" or no label matches, productsType stays as it was.
        String[] strs = option.split("/");
        if (strs.length < 2) {
            return;
        }
        PeriodType[] array = PeriodType.values();

        for (PeriodType type : array) {
            if (type.getLabel().equals(strs[1])) {
                productsType = type;
                return;
            }
        }
    }

    private void initListener() {
        mFLBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRGInvestmentProductPrice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Finds the position of the checked id among the children, and that position
                // indexes both prices and priceNameList.
                final int length = radioGroup.getChildCount();
                for (int j = 0; j < length; j++) {
                    View view = radioGroup.getChildAt(j);
                    if (view.getId() == i) {
                        price = prices.get(j);
                        serviceString = priceNameList.get(j);
                        mTVPrice.setText(priceNameList.get(j));
                        getTerm(priceNameList.get(j));
                        break;
                    }
                }
            }
        });

        mBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPay();
            }
        });
    }

    private void setHeadViewOnGlobalLayoutListener() {
        mIVBgHeadView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself so the height is read once, and the scroll
                        // listener is attached only after imageHeight holds that height.
                        mIVBgHeadView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        // 在onCreate中获取的高度为0，所以要在这里进行监听获取
                        imageHeight = mIVBgHeadView.getHeight(); // 获取high
                        scrollView.setScrollViewListener(ActivityProfessionalInvestment.this); // 主要用来监听滑动的距离，来是进行对titlebar全明处理
                    }
                });
    }

    /**
     * 请求获取投顾服务列表
     */
    public void reqInvestmentServiceList() {
        // Sends the list query for consultingId with currentIndex and pageCount; the answer comes
        // back through the 20042 handler.
        InvestmentMessages.sendInvestProductQuery(selfContext, consultingId, 0, currentIndex, pageCount, 1);
    }

    /**
     * 获取投顾列表服务到回调(20042)
     */
    public void replyInvestmentServiceList() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20042, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "onReceive" + 20042);
                ResponseDao responseDae = ResponseParser3.parseServiceList(msg);
                // 失败
                if (responseDae.isMsgErr()) {
                    // The failure toast carries the message number so it can be told apart from
                    // the config-load failure.
                    LogUtil.toast(selfContext, getString(R.string.init_data_fail) + "20042");

                } else {// 成功
                    ArrayList<InvestServiceListDao> datas = responseDae
                            .getServiceListDaos();
                    int count = datas.size();
                    serviceCount = count;
                    LogUtil.log(TAG, "投顾服务列表：" + count);
                    if (count > 0) {
                        mBtnBuy.setEnabled(true);
                        InvestServiceListDao target = null;
                        // Takes the first entry whose consultant and product ids both match; with
                        // no match it logs and returns, and the content stays hidden.
                        for (InvestServiceListDao object : datas) {
                            if (object.getConsultingID() == consultingId) {
                                if (productId == object.getProductID()) {
                                    target = object;
                                    break;
                                }
                            }
                        }
                        if (target == null) {
                            LogUtil.log(TAG, "未找到指定投顾老师的指定的产品id的投顾产品");
                            return;
                        }
                        // Reveals the page and starts the fade before the consultant fields are
                        // filled; the title text is applied when the fade ends.
                        showData();
                        InvestServiceListDao mineService = target;
                        consultingFace = mineService.getHeadPhotoAddress();
                        consultingNick = mineService.getConsultingName();
                        paytitle = mineService.getViewTitle();
                        // Ids and versionsID are taken from the matched entry and are what
                        // checkPay and pay send.
                        productId = mineService.getProductID();
                        consultingId = mineService.getConsultingID();
                        versionsID = mineService.getVersionsID();
                        mTVInvestmentName.setText(mineService.getConsultingName());
                        mTVInvestmentIntroduce.setText(mineService.getViewTitle());
                        // Held until the end of the fade animation, which writes it into the
                        // action bar title.
                        mActionbarTitle = mineService.getViewTitle();
                        picassoUtil.loadImageWithPlaceholder(consultingFace,
                                R.drawable.face_default, 1, mIVInvestmentIcon);
                        // Makes the matched entry the source of the name, photo and description
                        // shown in the purchase popup.
                        testDao = mineService;
                    } else {
                        LogUtil.toast(selfContext, "未找到服务产品");
                    }

                }
            }
        });
    }

    private String mActionbarTitle = null;
    private LinearLayout mActionDecor;

    private void showData() {
        hindLoding();
        AppCommonUtils.showView(scrollView);
        AppCommonUtils.showView(mLLBuy);

        setHeadViewOnGlobalLayoutListener();

        // The update listener, not the animated property, does the visible work. Over 1000 ms, f
        // goes from 0 to 1: the scroll view alpha is f, the title alpha is 1-f and the decor alpha
        // is (1-f)*255. At f=0.5 the decor alpha is 127.
        ObjectAnimator oa = ObjectAnimator.ofFloat(scrollView, "zhy", 0.0f, 1.0f)
                .setDuration(1000);
        oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueanimator) {
                Float f = (Float) valueanimator.getAnimatedValue();
                scrollView.setAlpha(f); // scrollview
                mTVActionBarTitle.setAlpha(1 - f); // title
                mActionDecor.setBackgroundColor(Color.argb((int) ((1 - f.floatValue()) * 255), 0x22, 0x22, 0x22));
            }
        });
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTVActionBarTitle.setText(mActionbarTitle);
            }
        });
        oa.start();
    }

    /**
     * Called by InvestmentPurchaseHandler when the purchase finishes normally; it creates the
     * order through pay.
     */
    private InvestmentPurchaseHandler.FinishCallback mNormalFinishCallBack = new InvestmentPurchaseHandler.FinishCallback() {
        @Override
        public void onNormalFinishCallBack(ServiceTypePopWindow.ServiceType serviceType) {
            pay(serviceType);
        }
    };

    private void checkPay() {
        // A logged-out user goes to login and a user without a phone goes to phone binding; only
        // when both checks pass does the purchase popup open.
        if (!AppCommonUtils.isLoggedIn()) {
            ActivityNavigator.startLoginAndRegister(ActivityProfessionalInvestment.this);
        } else {
            String userPhone = App.getApp().getUserHelper().getUserInfoDao().getPhoneNumber();
            if (AppCommonUtils.isEmptyString(userPhone)) {
                LogUtil.toast(selfContext, getString(R.string.please_bind_phone));
                ActivityNavigator.startBindPhone(selfContext);
            } else {
                //在购买之前显示购买界面，填写购买意向
                ServiceTypePopWindow.ServiceType create = ServiceTypePopWindow.ServiceType.create();
                // Popup fields come from the matched service entry, the parsed product, the
                // current price and type, and productsType from getTerm.
                create.setName(testDao.getConsultingName())
                        .setTitle(investmentProduct.getProductTitle())
                        .setImageUrl(testDao.getHeadPhotoAddress())
                        .setDesc(testDao.getViewTitle())
                        .setPrice(price)
                        .setPriceList(investmentProduct.getPriceListSub())
                        .setLinkType(sProduct_type)
                        .setCycle(productsType);
                ServiceTypePopWindow window = new ServiceTypePopWindow(selfContext, create, picassoUtil);
                window.show();
                // The submitted ServiceType is passed with the current price, serviceString and
                // versionsID to a new purchase handler, which starts at once.
                window.setSubmitListener(new ServiceTypePopWindow.OnSubmitListener() {
                    @Override
                    public void submit(ServiceTypePopWindow.ServiceType type) {
                        InvestmentPurchaseHandler investmentPurchaseHandler = new InvestmentPurchaseHandler(
                                selfContext, consultingId, price, productId, serviceString, versionsID, type,
                                mNormalFinishCallBack);
                        investmentPurchaseHandler.trigger();
                    }
                });
            }
        }
    }

    private void pay(ServiceTypePopWindow.ServiceType serviceType) {
        // Total days equal the cycle's day count times the chosen count; e.g. a 30-day cycle and 3
        // copies give timetype "90".
        int dayCount = serviceType.getCycle().getDays() * serviceType.getDays();
        String timeType = String.valueOf(dayCount);
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        int timeUnit = serviceType.getCycle().getTypeCode();
        Map<String, String> params = new HashMap<>();
        //用户编号
        params.put("userid", String.valueOf(userId));
        //订单金额
        params.put("OrderAmount", String.valueOf(serviceType.getPrice()));
        //产品类型
        params.put("producttype", String.valueOf(4));
        //产品编号
        params.put("productid", String.valueOf(productId));
        //购买份数
        params.put("quantity", String.valueOf(1));
        //购买的用户编号（投顾老师编号）
        params.put("buyuserid", String.valueOf(consultingId));
        //付款方式
        params.put("paytype", String.valueOf(0));
        //持续的时间数目
        params.put("timetype", timeType);
        //绑定的优惠券编号
        params.put("couponid", String.valueOf(0));
        //时间单位
        params.put("timeunit", String.valueOf(timeUnit));
        //份数
        params.put("copies", String.valueOf(serviceType.getDays()));

        // ordertype carries the icon resource value of the chosen ServiceType.
        params.put("ordertype", String.valueOf(serviceType.getIconRes()));
        // Parameters are sorted before signing, and the sign is added afterwards, so it is not
        // part of the signed set.
        Map<String, String> signMap = SignUtils.sortParams(params);
        String sign = SignUtils.createSign(signMap);
        signMap.put("sign", sign);

        ApiRequests.createOrder(selfContext, signMap, new VolleyCallback<CreateOrderDao>() {

            @Override
            public void onSuccess(CreateOrderDao response) {
                // Success needs ret 200; the first info row's row count is then passed to the
                // order screen.
                if (response.getRet() != 200) {
                    LogUtil.toast(selfContext, "订单生成失败！");
                } else {
                    ActivityNavigator.startOrderDeal(selfContext, response.getData().getInfo().get(0)
                            .getRowCount());
                }
            }

            @Override
            public void onFaild(VolleyError error) {
                LogUtil.toast(selfContext, "订单生成失败！");
            }
        });
    }

    @Override
    @SuppressLint("Range")
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
        // imageHeight is the distance over which the bar goes from transparent to opaque.
        int height = imageHeight;
        // At the top of the scroll (y at or below 0), the bar background and title are fully
        // transparent.
        if (y <= 0) {
            mActionDecor.setBackgroundColor(Color.argb(0, 0x22, 0x22, 0x22));// 标题的背景颜色A值人为设定
            mTVActionBarTitle.setAlpha(0.0f);// 透明度
            mTVActionBarTitle.setTextColor(Color.argb(0, 255, 255, 255));
        } else if (y > 0 && y <= height) {
            // Alpha is proportional to the scroll within the header, e.g. height 400 and y 100
            // give progress 0.25 and alpha 63 for the background and the title text.
            float progress = (float) y / height;
            float numaber = progress * 255;
            mActionDecor.setBackgroundColor(Color.argb((int) numaber, 0x22, 0x22, 0x22));// 标题的背景颜色A值根据移动的距离改变；
            mTVActionBarTitle.setAlpha((int) numaber);
            mTVActionBarTitle.setTextColor(Color.argb((int) numaber, 255, 255,
                    255));
        } else {
            // Once scrolled past the header, the bar and title are fully opaque.
            mTVActionBarTitle.setAlpha(255.0f);
            mActionDecor.setBackgroundColor(Color.argb(255, 0x22, 0x22, 0x22));// 标题的背景颜色A值由人为设定；
            mTVActionBarTitle.setTextColor(Color.argb(255, 255, 255, 255));
        }
    }

    @Override
    public void onFinish(Object obj) {
        // Reloads the consultant photo, with the default face as placeholder, when the finish
        // callback fires.
        picassoUtil.loadImageWithPlaceholder(consultingFace, R.drawable.face_default, 1,
                mIVInvestmentIcon);

    }


}

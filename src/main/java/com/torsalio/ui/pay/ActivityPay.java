/*
 * Shows a checkout screen for one product described by an ActivityPayConfig passed in the launch
 * Intent, lets the user pick a coupon and one of three payment methods, and hands the order to
 * PayLauncher. onCreate binds the views and listeners, registers ESB message processors, then
 * sends requests for the user's balance, the pages of usable coupons and, for INVESTMENT_SERVICE
 * products, the identity binding state. Replies arrive asynchronously and update amountDao,
 * couponList and the signing section. refreshPriceInfo keeps selectedCoupon, payAmount and the
 * shown totals in step with couponList and selectedCouponIndex. tryPay checks the agreement box,
 * login, payment choice and balance before doPay builds the PayConfig, and payCallback decides
 * where to go after success or failure.
 */
package com.torsalio.ui.pay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.AmountDao;
import com.torsalio.dao.IdentityExtendDao;
import com.torsalio.dao.PayDao.ActivityPayConfig;
import com.torsalio.dao.PayDao.PAY_TYPE;
import com.torsalio.dao.PayDao.PayConfig;
import com.torsalio.dao.PayDao.ali.PayError;
import com.torsalio.dao.PayDao.ali.PayResult;
import com.torsalio.dao.QueryUserIdDao;
import com.torsalio.dao.coupon.CanUseCouponInfo;
import com.torsalio.dao.coupon.CanUseCouponListInfo;
import com.torsalio.dao.product.PRODUCT_TYPE;
import com.torsalio.dao.toEvaluateDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.ActivityRequests;
import com.torsalio.request.FastPayRequests;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.AccountParser;
import com.torsalio.response.CouponResponseParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityElectronicSignAuthenticationPay;
import com.torsalio.ui.ActivityTeachBuffer;
import com.torsalio.ui.coupons.CanUseCouponAdapter;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.pay2.PayCallback;
import com.torsalio.utils.pay2.PayLauncher;
import com.torsalio.widget.NoBackgroundLinkMovementMethod;
import com.torsalio.widget.NoUnderLineClickSpan;
import com.torsalio.widget.PictureView;
import com.torsalio.widget.image.ImageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPay extends BaseNormalActivity implements FinishCallback {
	/**
	 * Log tag for every LogUtil.log call in this screen.
	 */
	public final static String TAG = ActivityPay.class.getSimpleName();
	/**
	 * Request code passed by startSignAuth and matched again in onActivityResult.
	 */
	public static int REQUEST_CODE_QIAN_YUE_USER_INFO = 0;
	/**
	 * 对应这个UI的所有配置，外部启动传配置
	 */
	private ActivityPayConfig payConfig;
	/**
	 * Created in initIconLoader, which onCreate runs before initViews so non-TACTICS icons can be
	 * loaded there; onFinish reuses it.
	 */
	private ImageLoader avatarLoader;
	/**
	 * 被选中的优惠券
	 */
	private CanUseCouponInfo selectedCoupon;
	
	//----------------UI----------------
	private PictureView iconView;
	private TextView productNameView;
	private TextView productTypeView;
	private TextView productPriceView;
	private LinearLayout couponDivider;
	private LinearLayout couponLayout;
	private TextView couponMoneyView;
	private LinearLayout qianYueRootLayout;
	private LinearLayout qianYueLayout;
	private LinearLayout qianYueUserInfoLayout;
	private TextView qianYueUserNameView;
	private TextView qianYueUserIdView;
	private TextView qianYueUserTelView;
	private LinearLayout balancePayLayout;
	private CheckBox balancePayBox;
	private LinearLayout wxPayLayout;
	private CheckBox wxPayBox;
	private LinearLayout aliPayLayout;
	private CheckBox aliPayBox;
	private LinearLayout tipsLayout;
	private CheckBox tipsCheckBox;
	private TextView tipsInfoView;
	private TextView shouldPayView;
	private Button payButton;
	/**
	 * The box of payBoxes currently treated as chosen; the click listeners compare against it by
	 * reference so that re-tapping the chosen method does nothing.
	 */
	private CheckBox selectedPayBox;
	/**
	 * The three method boxes in order balance, wx, ali; selectPayBox walks this list to check one
	 * and uncheck the rest.
	 */
	private List<CheckBox> payBoxes = new ArrayList<CheckBox>();
	/**
	 * Always set together with selectedPayBox by the listeners, starts as BALANCEPAY from
	 * initPayType, and is sent to PayLauncher and to the analytics event.
	 */
	private PAY_TYPE payType;
	//-----------------优惠券部分----------------
	/**
	 * 优惠券List
	 */
	private List<CanUseCouponInfo> couponList = new ArrayList<>();
	/**
	 * Built lazily the first time couponLayout is tapped, then shown again on later taps.
	 */
	private Dialog couponDialog;
	/**
	 * Inflated once in initCouponDialog and used as the content of the dialog that
	 * createCouponDialog builds.
	 */
	private View couponDialogView;
	private PullToRefreshListView couponListView;
	private CanUseCouponAdapter couponAdapter;
	/**
	 * 第一张优惠券的Index
	 */
	private int couponStartIndex = 0;
	/**
	 * 被选中的第几张优惠券
	 */
	private int selectedCouponIndex = couponStartIndex;
	/**
	 * 刷新优惠券列表的当前PageIndex
	 */
	private int couponPageIndex = 0;
	/**
	 * UI所需要使用的默认配置
	 */
	private ActivityPayConfig defaultConfig = new ActivityPayConfig.Build().build();
	/**
	 * Shown by onPrePay and dismissed by onPaySuccess or onPayError.
	 */
	ProgressDialog progressDialog;
	/**
	 * Latest balance from the 400118 reply; while it is still null, tryPay skips the balance
	 * check.
	 */
	private AmountDao amountDao;
	/**
	 * Product price minus the selected coupon value, recomputed by refreshPriceInfo; this, not the
	 * raw product price, is what PayLauncher receives.
	 */
	private double payAmount;
	/**
	 * Only set when the Intent carries a config, so with the default config it stays null and no
	 * TACTICS or INVESTMENT_SERVICE branch keyed on it is taken.
	 */
	private PRODUCT_TYPE productType;

	/**
	 * Stores the serializable config under the class simple name, the same key initConfig reads
	 * back.
	 */
	public static void launch(Activity activity, ActivityPayConfig payConfig) {
		Intent intent = new Intent(activity, ActivityPay.class);
		intent.putExtra(ActivityPayConfig.class.getSimpleName(), payConfig);
		activity.startActivity(intent);
	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_pay;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initConfig must run first because views read payConfig and
        // productType; initCouponDialog creates couponListView and couponAdapter before any coupon
        // reply can touch them; handlers are registered before loadInitialData sends the requests
        // their replies answer; initPayType runs last and checks the balance box.
        super.onCreate(savedInstanceState);

		initConfig();
		initTitle();
		initIconLoader();
		initViews();
		initCouponDialog();
		initClickListeners();
		initMessageHandlers();
		loadInitialData();
		initPayType();
    }

	/**
	 * Balance is the default payment method until the user picks another.
	 */
	private void initPayType() {
		selectedPayBox = balancePayBox;
		payType=PAY_TYPE.BALANCEPAY;
		selectedPayBox.setChecked(true);
	}

	private void initIconLoader() {
		avatarLoader =new ImageLoader(mSelfActivity,this);
	}

	private void initConfig() {
		// Read back under the key launch uses.
		ActivityPayConfig configExtra = (ActivityPayConfig) getIntent().getSerializableExtra(ActivityPayConfig.class.getSimpleName());
		if (configExtra == null) {
			// Without an extra the screen falls back to a config built with no settings and
			// productType stays null.
			payConfig=defaultConfig;
		} else {
			payConfig = configExtra;
			productType = payConfig.getProduct_type();
		}
	}

	private void initTitle() {
		setTitleText("支付");
	}

	/**
	 * Binds views, fills in the product header, shows or hides the coupon and signing sections,
	 * computes the first price and sends the pre-payment analytics event.
	 */
	private void initViews() {
		iconView = (PictureView) findView(R.id.piv_icon);
		productNameView = (TextView) findView(R.id.tv_product_name);
		productTypeView = (TextView) findView(R.id.tv_product_type);
		productPriceView = (TextView) findView(R.id.tv_product_price);
		couponDivider = (LinearLayout) findView(R.id.include_divide_coupons);
		couponLayout = (LinearLayout) findView(R.id.ll_coupons);
		couponMoneyView = (TextView) findView(R.id.tv_coupons_money);
		qianYueRootLayout = (LinearLayout) findView(R.id.ll_qian_yue_root);
		// The signing root stays hidden until the bind-state reply in registerBindStateProcessor
		// decides what to show.
		qianYueRootLayout.setVisibility(View.GONE);
		qianYueLayout = (LinearLayout) findView(R.id.ll_qian_yue);
		qianYueUserInfoLayout = (LinearLayout) findView(R.id.ll_qian_yue_user_info);
		qianYueUserNameView = (TextView) findView(R.id.tv_qian_yue_user_name);
		qianYueUserIdView = (TextView) findView(R.id.tv_qian_yue_user_id);
		qianYueUserTelView = (TextView) findView(R.id.tv_qian_yue_user_tel);
		balancePayLayout = (LinearLayout) findView(R.id.ll_balance_pay);
		balancePayBox = (CheckBox) findView(R.id.cb_balance_pay);
		wxPayLayout = (LinearLayout) findView(R.id.ll_wx_pay);
		wxPayBox = (CheckBox) findView(R.id.cb_wx_pay);
		aliPayLayout = (LinearLayout) findView(R.id.ll_ali_pay);
		aliPayBox = (CheckBox) findView(R.id.cb_ali_pay);
		tipsLayout = (LinearLayout) findView(R.id.ll_tips);
		tipsCheckBox = (CheckBox) findView(R.id.ck_tips);
		tipsInfoView = (TextView) findView(R.id.tv_tips_info);
		shouldPayView = (TextView) findView(R.id.tv_should_pay_money);
		payButton = (Button) findView(R.id.btn_pay);
		// List order here is only used for iteration in selectPayBox.
		payBoxes.add(balancePayBox);
		payBoxes.add(wxPayBox);
		payBoxes.add(aliPayBox);

		// TACTICS products load the icon through ImageHelper; every other type goes through
		// avatarLoader with a radius-like argument of 3, the same call onFinish repeats with 1.
		if (productType == PRODUCT_TYPE.TACTICS) {//策略购买页面
			ImageHelper.getInstance().displayInternal(mSelfActivity,payConfig.getConsultantIconUrl(),iconView,0, R.drawable.face_default, R.drawable.face_default);
		} else {
			avatarLoader.loadImageWithPlaceholder(payConfig.getConsultantIconUrl(),
          R.drawable.face_default, 3, iconView);
		}
		productNameView.setText(payConfig.getProductName());
		productTypeView.setText(payConfig.getProduct_type().typeString);

		// The coupon row and its divider appear only when the config allows coupons, which also
		// gates requestCoupons and the CouponID in doPay.
		if (payConfig.isCanUseCoupons()) {
			couponDivider.setVisibility(View.VISIBLE);
			couponLayout.setVisibility(View.VISIBLE);
		} else {
			couponDivider.setVisibility(View.GONE);
			couponLayout.setVisibility(View.GONE);
		}

		// Only INVESTMENT_SERVICE shows the sign entry; the user info row stays hidden until
		// signing or the bind-state reply fills it.
		if(productType == PRODUCT_TYPE.INVESTMENT_SERVICE){
			qianYueLayout.setVisibility(View.VISIBLE);
			qianYueUserInfoLayout.setVisibility(View.GONE);
		}else{
			qianYueLayout.setVisibility(View.GONE);
			qianYueUserInfoLayout.setVisibility(View.GONE);
		}

		// Shown with two decimals, e.g. 99 becomes 99.00.
		productPriceView.setText(String.format("%.2f",payConfig.getProductPrice()));
		// At this point couponList is still empty, so the coupon shows 0.00 and the amount due
		// equals the full price until the coupon reply arrives.
		refreshPriceInfo();
		initTipsText();
		// Analytics event sent once when the screen opens, before any payment attempt.
		HashMap<String, Object> eventMap = new HashMap<>();
		eventMap.put("action", "click_pay_before");
		eventMap.put("product_type", payConfig.getProduct_type().typeValue);
		eventMap.put("name", payConfig.getProductName());
		eventMap.put("price", payConfig.getProductPrice());
		buriedPointProxy.onEvent(selfContext, eventMap);
	}

	/**
	 * INVESTMENT_SERVICE needs no agreement, so the tips row is hidden and the button gets the
	 * enabled background at once; other types start with the disabled look until tipsCheckBox is
	 * checked.
	 */
	private void initTipsText() {
		if(payConfig.getProduct_type() == PRODUCT_TYPE.INVESTMENT_SERVICE){
			payButton.setBackgroundResource(R.drawable.btn_pay_act_pay_enable);
			tipsLayout.setVisibility(View.GONE);
		}else {
			// The spans below use fixed character offsets into this concatenated text, so editing
			// any of these three string resources means rechecking the ranges 7–17, 18–25 and
			// 25–40.
			String part1 = getString(R.string.buy_tips_info_part_two) + "\n" + getString(R.string.buy_tips_info) + getString(R.string.buy_tips_info_part_three);
			SpannableString spannableString = new SpannableString(part1);
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4279ba")), 7, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Each colored range gets a matching clickable span; the three ranges open agreements
			// 1, 0 and 2 respectively.
			spannableString.setSpan(new NoUnderLineClickSpan() {
				@Override
				public void onClick(View widget) {
					openAgreement(1);
				}
			}, 7, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4279ba")), 18, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new NoUnderLineClickSpan() {
				@Override
				public void onClick(View widget) {
					openAgreement(0);
				}
			}, 18, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4279ba")), 25, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new NoUnderLineClickSpan() {
				@Override
				public void onClick(View widget) {
					openAgreement(2);
				}
			}, 25, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tipsInfoView.setText(spannableString);
			// Without a link movement method the clickable spans would not receive taps.
			tipsInfoView.setMovementMethod(NoBackgroundLinkMovementMethod.getInstance());
		}
	}

	//查看支付配置的协仪
	private void openAgreement(int position) {
		// Builds the agreement URL from the image base URL, a fixed path and the channel name,
		// then opens it in the web screen; a position other than 0, 1 or 2 leaves the URL unset.
		PublicPlamDao plamDao=new PublicPlamDao();
		String url;
		String chanelDesc = AppCommonUtils.getChannelName();
		switch (position) {
			case 0:
				url = AppCommonUtils.getImageBaseUrl() + "/mobile/show_text/fxjss_pay" + chanelDesc;
				plamDao.setUrl(url);
				break;
			case 1:
				url = AppCommonUtils.getImageBaseUrl() + "/mobile/show_text/pay_service" + chanelDesc;
				plamDao.setUrl(url);
				break;
			case 2:
				url = AppCommonUtils.getImageBaseUrl() + "/mobile/show_text/warmcheck" + chanelDesc;
				plamDao.setUrl(url);
				break;
		}
		plamDao.setMark(1);
		ActivityNavigator.startWeb(selfContext, plamDao);
	}

	private void initClickListeners() {
		// The button always calls tryPay; its background is only visual and the agreement rule is
		// enforced inside tryPay.
		payButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tryPay();
			}
		});
		//显示优惠券
		couponLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Created on first use so the dialog window is only set up when the user actually
				// opens it.
				if (couponDialog == null)
					couponDialog = createCouponDialog();
				couponDialog.show();
			}
		});

		qianYueLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the electronic signing screen; its result is handled in onActivityResult.
				startSignAuth();
			}
		});

		qianYueUserInfoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		initPayTypeListeners();

		// Only changes the button background; tryPay reads isChecked itself.
		tipsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					payButton.setBackgroundResource(R.drawable.btn_pay_act_pay_enable);
				} else {
					payButton.setBackgroundResource(R.drawable.btn_pay_act_pay_unenable);
				}
			}
		});
	}

	/**
	 * Both the row and its checkbox select the same method, so taps on either behave alike; the
	 * guard skips work when that method is already selected.
	 */
	private void initPayTypeListeners() {
		balancePayLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedPayBox != balancePayBox) {
					selectPayBox(balancePayBox);
					payType=PAY_TYPE.BALANCEPAY;
				}
			}
		});

		balancePayBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedPayBox != balancePayBox) {
					selectPayBox(balancePayBox);
					payType=PAY_TYPE.BALANCEPAY;
				}
			}
		});

		wxPayLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedPayBox != wxPayBox) {
					selectPayBox(wxPayBox);
					payType=PAY_TYPE.WXPAY;
				}
			}
		});

		wxPayBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedPayBox != wxPayBox) {
					selectPayBox(wxPayBox);
					payType=PAY_TYPE.WXPAY;
				}
			}
		});

		aliPayLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedPayBox != aliPayBox) {
					selectPayBox(aliPayBox);
					payType=PAY_TYPE.ALIPAY;
				}
			}
		});
		aliPayBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedPayBox != aliPayBox) {
					selectPayBox(aliPayBox);
					payType=PAY_TYPE.ALIPAY;
				}
			}
		});
	}

	private void startSignAuth() {
		Intent intent = new Intent(mSelfActivity, ActivityElectronicSignAuthenticationPay.class);
		// Started for a result so the signed user details can be shown on return.
		startActivityForResult(intent, REQUEST_CODE_QIAN_YUE_USER_INFO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On success the returned QianYueUserInfo replaces the sign entry with the name, ID card
		// and phone rows; other result codes are only logged.
		if (requestCode == REQUEST_CODE_QIAN_YUE_USER_INFO) {
			if (resultCode == ActivityElectronicSignAuthenticationPay.RESULT_CODE_SUCCESS) {
        ActivityElectronicSignAuthenticationPay.QianYueUserInfo qianYueUserInfo =
            (ActivityElectronicSignAuthenticationPay.QianYueUserInfo) data.getSerializableExtra(
                ActivityElectronicSignAuthenticationPay.QianYueUserInfo.class.getSimpleName());
        LogUtil.log(TAG, qianYueUserInfo.toString());
        //显示签约以后的用户信息
        qianYueLayout.setVisibility(View.GONE);
        qianYueUserInfoLayout.setVisibility(View.VISIBLE);
        qianYueUserNameView.setText(qianYueUserInfo.name);
        qianYueUserIdView.setText(qianYueUserInfo.idCard);
        qianYueUserTelView.setText(qianYueUserInfo.telPhone);
			} else if (resultCode == ActivityElectronicSignAuthenticationPay.RESULT_CODE_ERROR) {
				LogUtil.log(TAG, "onActivityResult data is null");
			}
		}
	}

	/**
	 * 选中一个支付方式
	 *
	 * @param view
	 */
	private void selectPayBox(View view) {
		// Matches by view id, so the argument must be one of the three boxes or a view sharing its
		// id; every non-matching box is unchecked.
		for (CheckBox checkBox : payBoxes) {
			if (checkBox.getId() == view.getId()) {
				checkBox.setChecked(true);
				selectedPayBox = checkBox;
			} else {
				checkBox.setChecked(false);
			}
		}
	}

	/**
	 * 点击支付
	 */
	private void tryPay() {
		//只要投顾服务支付不需要选择  接受协议
    if (payConfig.getProduct_type() != PRODUCT_TYPE.INVESTMENT_SERVICE) {
			// Every product type except INVESTMENT_SERVICE requires the agreement box to be
			// checked first.
			if (!tipsCheckBox.isChecked()) {
				LogUtil.showToast(this, "请先接受阅读相关协议");
				return;
			}
		}
		if (!AppCommonUtils.isLoggedInFlag()) {
			// A logged-out user is sent to login and the payment is not resumed afterwards; the
			// user must tap pay again.
			ActivityNavigator.startLoginAndRegister(this);
		} else{
			// Tapping the already selected checkbox directly toggles it off without the listener
			// running selectPayBox, so isChecked is checked as well as null.
			if (selectedPayBox == null || !selectedPayBox.isChecked()) {
				LogUtil.showToast(this, "你必须选择一种支付方式");
			} else {
				//余额不足
				if(payType==PAY_TYPE.BALANCEPAY){
					// Compares the discounted amount with the usable balance, e.g. payAmount 80.00
					// against 50.00 usable stops with a toast; no check happens before the balance
					// reply arrives.
					if(amountDao!=null && payAmount>amountDao.getCanUseAmount()){
						LogUtil.showToast((FragmentActivity) mSelfActivity,"余额不足");
						return;
					}
				}
				doPay();
			}
		}
	}

	/**
	 * 进行支付
	 */
	private void doPay() {
        // Starts from the config's extend JSON and, when a real coupon is chosen, adds a CouponID
        // field to it.
        String extendJson = payConfig.getExtendJson();

        if (payConfig.isCanUseCoupons()) {
            // The size check matters because refreshPriceInfo sets selectedCoupon to a blank
            // object when the list is empty, so selectedCoupon alone is never null after it runs.
            if (selectedCoupon != null && couponList.size() > 0) {
              String couponID = String.valueOf(selectedCoupon.getCouponId());
              if (!TextUtils.isEmpty(extendJson)) {
                // An existing JSON string gets the field appended; otherwise a new object holding
                // only CouponID is created.
                extendJson = JsonUtils.appendJsonField(extendJson, "CouponID", couponID);
              } else {
                JSONObject extendObject = new JSONObject();
                try {
                  extendObject.put("CouponID", couponID);
                } catch (JSONException e) {
                  e.printStackTrace();
                }
                extendJson = extendObject.toString();
              }
            }
        }
		// Sends payAmount, the price after the coupon, rather than the config's product price; the
		// outcome comes back through payCallback.
		PayLauncher.pay(new PayConfig.Build()
				.setBaseActivity(mSelfActivity)
				.setPayCallBack(payCallback)
				.setUserId(AppCommonUtils.getLoginUserId())
				.setServiceId(payConfig.getConsultantId())
				.setProductName(payConfig.getProductName())
				.setProduct_type(payConfig.getProduct_type())
				.setProductType(payConfig.getProductType())
				.setProductId(payConfig.getProductId())
				.setOrderId(payConfig.getOrderId())
				.setSubject(payConfig.getSubject())
				.setProductPrice(payAmount)
				.setPAYTYPE(payType)
				.setTimetype(payConfig.getTimetype())
				.setTimeunit(payConfig.getTimeunit())
				.setOrdertype(payConfig.getOrdertype())
				.setProductCount(payConfig.getProductCount())
				.setExtendJson(extendJson)
				.build());
		// Analytics event for the pay tap, including the chosen method's type value and the
		// undiscounted price.
		HashMap<String, Object> eventMap = new HashMap<>();
		eventMap.put("action", "click_pay_btn");
		eventMap.put("product_type", payConfig.getProduct_type().typeValue);
		eventMap.put("cost_type", payType.getTypeValue());
		eventMap.put("name", payConfig.getProductName());
		eventMap.put("price", payConfig.getProductPrice());
		buriedPointProxy.onEvent(selfContext, eventMap);
	}

	/**
	 * PayLauncher calls onPrePay before paying and then one of onPaySuccess or onPayError.
	 */
	private PayCallback payCallback = new PayCallback() {
		@Override
		public void onPrePay(PayConfig payConfig) {
            // Back can cancel the progress dialog but a touch outside it cannot.
            progressDialog= ProgressDialog.show(mSelfActivity, "支付", "支付中");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		public void onPaySuccess(PayConfig payConfig, PayResult payResult) {
            progressDialog.dismiss();
			Toast.makeText(mSelfActivity, "支付成功", Toast.LENGTH_SHORT).show();
			// Where the screen goes next depends on the product type: INVESTMENT_SERVICE opens the
			// order details when an order id came back, INVESTMENT_COURSE reports back and opens
			// ActivityTeachBuffer, TACTICS sets result 10002, and the rest simply close.
			if (payConfig.getProduct_type() == PRODUCT_TYPE.INVESTMENT_SERVICE) {
				String orderID = payResult.getOrderId();
				if (!TextUtils.isEmpty(orderID)) {
					finishWithOrder(orderID);
				} else {
					mSelfActivity.finish();
				}
			} else if (payConfig.getProduct_type() == PRODUCT_TYPE.JIN_NANG) {
				mSelfActivity.finish();
			} else if (payConfig.getProduct_type() == PRODUCT_TYPE.PLAN) {
				mSelfActivity.finish();
			} else if (payConfig.getProduct_type() == PRODUCT_TYPE.INVESTMENT_COURSE) {
				Intent intent = new Intent();
				toEvaluateDao evaluateDao = new toEvaluateDao();
				// The product and order ids are copied into the result only when both objects are
				// present; otherwise an empty toEvaluateDao is returned.
				if (payConfig != null && payResult != null) {
					evaluateDao.setGoodID(payConfig.getProductId());
					evaluateDao.setOderID(payResult.getOrderId());
				}
				// course_buy_result 0 here and 1 in onPayError let the caller tell success from
				// failure under the same result code 10086.
				intent.putExtra("course_buy_result", 0);
				intent.putExtra(toEvaluateDao.class.getSimpleName(), evaluateDao);
				mSelfActivity.setResult(10086, intent);
				ActivityTeachBuffer.launch(mSelfActivity, payConfig.getProductId());
				mSelfActivity.finish();
			} else if (payConfig.getProduct_type()==PRODUCT_TYPE.TACTICS) {
				mSelfActivity.setResult(10002);
				mSelfActivity.finish();
			} else {
				mSelfActivity.finish();
			}
		}

		@Override
		public void onPayError(PayConfig payConfig, PayError payError) {
            progressDialog.dismiss();
            LogUtil.log(TAG,payError.getPayErrorMsg());
            if(mSelfActivity !=null){
            	// Error code 2 sends the user to the order list and closes this screen; any other
            	// code shows a toast, and only INVESTMENT_COURSE also closes with a failure
            	// result.
            	if(payError.getPayErrorCode()==2){
            		ActivityNavigator.startMyOrder((Activity) mSelfActivity, 0);
            		mSelfActivity.finish();
				}else{
					Toast.makeText(mSelfActivity, "支付失败", Toast.LENGTH_SHORT).show();
					if (payConfig.getProduct_type() == PRODUCT_TYPE.INVESTMENT_COURSE) {
						Intent intent = new Intent();
						intent.putExtra("course_buy_result", 1);
						mSelfActivity.setResult(10086, intent);
						mSelfActivity.finish();
					}
				}
            }
		}
	};

	/**
	 * Opens the deal screen for the returned order, then closes checkout so back does not return
	 * to it.
	 */
	private void finishWithOrder(String orderID) {
		ActivityNavigator.startOrderDeal(mSelfActivity, orderID);
		mSelfActivity.finish();
	}

	/**
	 * 创建优惠券Dialog
	 */
	private void initCouponDialog() {
		// Builds the coupon list view once; the dialog itself is created later by
		// createCouponDialog.
		couponDialogView = View.inflate(this, R.layout.dialog_coupons_layout, null);
		couponListView = (PullToRefreshListView) couponDialogView.findViewById(R.id.list_view_dialog_coupon);
		TextView closeView = (TextView) couponDialogView.findViewById(R.id.tv_close);
		couponListView.getRefreshableView().setEmptyView(getLayoutInflater().inflate(R.layout.include_not_data, null));
		// The adapter holds the same couponList instance, so the clear and addAll in the coupon
		// reply show up after notifyDataSetChanged.
		couponAdapter = new CanUseCouponAdapter(couponList);
		couponListView.setAdapter(couponAdapter);
		closeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				couponDialog.dismiss();
			}
		});
		(couponListView).setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				couponPageIndex = 0;
				requestCoupons();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up sends the couponPageIndex stored by the previous reply, so it continues
				// where that page ended.
				requestCoupons();
			}
		});

		couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are shifted down by one so the first coupon is 0; anything below zero
				// is not a coupon row and just closes the dialog.
				position -= 1;
				if (position < 0) {
					couponDialog.dismiss();
					return;
				}
				// Re-picking the current coupon only closes the dialog; a new pick moves the
				// adapter highlight, the index and the price before closing.
				if (position == selectedCouponIndex) {
					couponDialog.dismiss();
				} else {
					couponAdapter.setSelectedPosition(position);
					couponAdapter.notifyDataSetChanged();
					selectedCouponIndex = position;
					refreshPriceInfo();
					couponDialog.dismiss();
				}
			}
		});
	}

	@NonNull
	private Dialog createCouponDialog() {
		Dialog dialog = new Dialog(this, R.style.dialog_bottom_full);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_animation);
		window.setContentView(couponDialogView);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	private void loadInitialData() {
	  // Balance and coupons are always requested; the bind state only for INVESTMENT_SERVICE,
	  // matching the processor registered in initMessageHandlers.
	  reqUserAssets();
		requestCoupons();
		if (productType == PRODUCT_TYPE.INVESTMENT_SERVICE) {
			requestUserAuthInfo();
		}
	}

	private void initMessageHandlers() {
		registerCouponListProcessor();
		replyUserAssets();
		if (productType == PRODUCT_TYPE.INVESTMENT_SERVICE) {
			registerBindStateProcessor();
		}
	}

	/**
	 * The reply is handled by the 200120 processor registered in registerBindStateProcessor.
	 */
	private void requestUserAuthInfo() {
		int userId = AppCommonUtils.getLoginUserId();
		InvestmentMessages.sendInvestFlow(selfContext, userId);
	}

	/**
	 * 接收用户绑定身份证的信息
	 */
	private void registerBindStateProcessor() {
		// Bind state 1 shows the stored name, certificate number and phone; state 0 shows the sign
		// entry; an error or any other state leaves the signing root hidden.
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
				200120, new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message msg) {
						QueryUserIdDao queryUserIdDao = ResponseParser3.parseQueryUserId(msg);
						if (!queryUserIdDao.isMsgErr()) {
							if (queryUserIdDao.getBindState() == 1) {
								qianYueRootLayout.setVisibility(View.VISIBLE);
								qianYueLayout.setVisibility(View.GONE);
								qianYueUserInfoLayout.setVisibility(View.VISIBLE);
								qianYueUserNameView.setText(queryUserIdDao.getName());
								qianYueUserIdView.setText(queryUserIdDao.getCertificateNO());
								IdentityExtendDao identityDao = JsonUtils.parseIdentityExtend(queryUserIdDao.getExtend());
								// A phone value of 0 is treated as absent and the phone row keeps
								// its previous text.
								if (identityDao.getTelphone() != 0L) {
									qianYueUserTelView.setText(identityDao.getTelphone() + "");
								}
								LogUtil.log(TAG, "当前用户已绑定身份证");
							} else if (queryUserIdDao.getBindState() == 0) {
								qianYueRootLayout.setVisibility(View.VISIBLE);
								qianYueLayout.setVisibility(View.VISIBLE);
								qianYueUserInfoLayout.setVisibility(View.GONE);
								LogUtil.log(TAG, "当前用户未绑定身份证");
							}
						}
					}
				});
	}

	private void requestCoupons() {
		// Nothing is sent when coupons are not allowed, so couponList stays empty and no discount
		// applies.
		if (payConfig == null || !payConfig.isCanUseCoupons())
			return;
	    // Requests a page of 10 usable coupons for this product and price, starting at
	    // couponPageIndex.
	    ActivityRequests.sendActivityReward(this, AppCommonUtils.getLoginUserId(),
        payConfig.getConsultantId(), payConfig.getProduct_type().typeValue,
        payConfig.getProductId(), payConfig.getPeriods(), payConfig.getQueryType(),
        payConfig.getProductPrice(), couponPageIndex, 10);
	}

	private void registerCouponListProcessor() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_DIST_ACTIVITY,
				410012, new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message msg) {
						// Stops the refresh spinner even when the reply is an error.
						if (couponListView != null)
							couponListView.onRefreshComplete();
						CanUseCouponListInfo couponListInfo = CouponResponseParser.parseCanUseCouponList(msg);
						if (!couponListInfo.isMsgErr()) {
							// A first-page reply replaces the list and moves the selection back to
							// the first coupon.
							if (couponPageIndex == 0) {
								couponList.clear();
								selectedCouponIndex = couponStartIndex;
							}

							// When the reply's current index equals the total, only pull-down
							// stays enabled; e.g. current 10 of total 25 keeps both directions, 25
							// of 25 allows only pull-down.
							if (couponListInfo.getCurrentIndex() == couponListInfo.getTotalCount() && couponListView != null) {
								couponListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								couponListView.setMode(PullToRefreshBase.Mode.BOTH);
							}
							// Stored so the next pull-up sends this value, e.g. 10 after the first
							// page above.
							couponPageIndex = couponListInfo.getCurrentIndex();
							couponList.addAll(couponListInfo.getCanUseCouponInfoList());
							int size = couponList.size();
							// Recomputes the price with selectedCouponIndex, so after the first
							// page the first coupon is applied automatically.
							refreshPriceInfo();
							if (couponAdapter != null && couponList.size() > 0)
								if (couponPageIndex == 0) {
								} else {
									// Restores the highlight on the selected row after items are
									// added, except when the stored index is 0.
									couponAdapter.setSelectedPosition(selectedCouponIndex);
								}
							couponAdapter.notifyDataSetChanged();
						}
					}
				});
	}

	/**
	 * With coupons present, selectedCoupon is the item at selectedCouponIndex and its value is
	 * subtracted; with none, a blank coupon and a discount of 0 are used. Example: price 99.00
	 * with a 10.00 coupon shows 10.00 off and 89.00 due.
	 */
	private void refreshPriceInfo() {
		double couponMoney = 0;
		if (couponList.size() > 0) {
			selectedCoupon = couponList.get(selectedCouponIndex);
			couponMoney = selectedCoupon.getCouponValue();
		} else {
			selectedCoupon = new CanUseCouponInfo();
		}
		couponMoneyView.setText(String.format("%.2f",couponMoney));
		payAmount = payConfig.getProductPrice() - couponMoney;
		shouldPayView.setText(String.format("%.2f",payAmount));
	}

  /**
   * Only sent when logged in; the reply is handled by the 400118 processor in replyUserAssets.
   */
  public void reqUserAssets() {
    if (AppCommonUtils.isLoggedInFlag()) {
      int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
      FastPayRequests.sendFastPayStatusQuery(selfContext, userId, 1, 0);
    }
  }

  public void replyUserAssets() {
    // A reply that parses to null keeps any earlier amountDao, so the last known balance is still
    // used by tryPay.
    selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY, 400118, new ServiceChannelManager.MessageReceiver() {
      @Override
      public void onReceive(Message msg) {
          LogUtil.log(TAG,"onReceive400118");
        AmountDao amountDao = AccountParser.parseAmountChecked(selfContext, msg, 400118);
        if (amountDao != null) {
            ActivityPay.this.amountDao=amountDao;
        }
      }
    });
  }

	/**
	 * Callback from FinishCallback that reloads the consultant icon through avatarLoader with an
	 * argument of 1 instead of 3.
	 */
	@Override
	public void onFinish(Object o) {
		avatarLoader.loadImageWithPlaceholder(payConfig.getConsultantIconUrl(),
				R.drawable.face_default, 1, iconView);
	}

	/**
	 * Keeps the default back behaviour, closing the screen without a result.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}

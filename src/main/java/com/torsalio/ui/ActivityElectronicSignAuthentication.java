/*
 * Runs the electronic-signing step for the order named by the intent extra. It loads the order,
 * checks the buyer's name, ID card number, phone and SMS code, then runs a chain of asynchronous
 * steps before opening payment. Requests go out through the message helpers and HTTP calls. Each
 * reply lands in a MessageReceiver registered in initResp, which writes shared fields such as
 * price, copies, ordertype, canToSign and the pay amounts, then fires the next step. The order of
 * steps is: code check (642), ID check, ID bind and risk web page, onActivityResult, an optional
 * upgrade quote (20042, 80130), PDF contract, order-contract bind (80122), pay screen.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.dao.BindIdentityDao;
import com.torsalio.dao.BindorderAndContractDao;
import com.torsalio.dao.IdentityExtendDao;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.OderDetailsDao;
import com.torsalio.dao.PayDao.ActivityPayConfig;
import com.torsalio.dao.PayDao.OrderListDao;
import com.torsalio.dao.QueryUserIdDao;
import com.torsalio.dao.RenewUpgradeDao;
import com.torsalio.dao.RenewUpgradeForMoreDao;
import com.torsalio.dao.product.PRODUCT_TYPE;
import com.torsalio.dao.response.PdfViewDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.response.VerifyIdcardDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ApiRequests;
import com.torsalio.request.AuthRequests;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.PaymentRequest;
import com.torsalio.response.ResponseParser3;
import com.torsalio.response.PayResponseParser;
import com.torsalio.response.UserResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.IdCardUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子签名认证页面
 */

public class ActivityElectronicSignAuthentication extends BaseActivity implements View.OnClickListener {

	private static final String TAG = ActivityElectronicSignAuthentication.class
			.getSimpleName();

	/** 通过订单ID查询出来的价格 */
	private double price = 0.00;

	/** 通过订单ID查询出顾问ID */
	private int consultingId = -1;

	/** 商品ID */
	private int productId = -1;

	/** 生成PDF合同用到的参数 */
	private EditText name, idcardNo, tel, verification_et;

	/**
	 * Hold the trimmed name and ID number from the last submit tap, and stay empty until then.
	 * They feed the ID check, the bind request and the PDF parameters.
	 */
	private String et_name = "", idcardNum = "";

	private TextView verification_bt;

	/*** 判断当前用户是否已经绑定过身份证 */
	private boolean isBindIdentify = false;

	/** 下单成功的ID */
	private String orderID = "";

	/** 电话号码 */
	private String telphone = "";

	/** 用户ID */
	private int userId;

	/** 判断订单详情是否获取到，如果没有获取到，禁止点击提交订单 */
	private boolean isGetOderDetails = false;

	/**
	 * Submit is disabled at the start of each submission and re-enabled by each failure branch
	 * before the risk page, so only one submission is in flight at a time.
	 */
	private Button submit;

	/** 倒计时用的Handler */
	private Handler mHandler = new Handler() {
		// Messages get only the default handling. The handler exists to post the countdown
		// runnables on the thread that created the activity, and onDestroy clears its queue.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/** 定时器 */
	private int startTime = 60, currentTime = 60;

	/** 产品名字 */
	private String goodName;

	/**
	 * 服务时间
	 */
	private long serviceTime;

	/** 判断是否允许签署 */
	private boolean canToSign;

	/**
	 * 购买数量
	 */
	private int copies;

	/**
	 * 已支付金额
	 */
	private double alreadyPay = 0.00;

	/**
	 * 未支付金额
	 */
	private double remainPay = 0.00;

	/**
	 * 本次支付金额
	 */
	private double amountPay = 0.00;

	/** 合同编号 由PDF文件返回 */
	private String outPath;

	/** PDF接口参数设置 */
	private HashMap<String, String> paramers;

	/**
	 * 订单类型
	 */
	private int ordertype;

	/**
	 * 服务类型
	 */
	private int serviceType;

	/** 头像地址 */
	private String headUrl;

	/** 时间单位 */
	private int timeunit;

	/** 版本id */
	private int versionid;

	/** PDF接口返回的bean */
	private PdfViewDao pdfviewDao;

	/**
	 * These serve as request codes and as the result codes the web and confirmation screens
	 * return. onActivityResult branches on the result code alone: 10087 ends the screen with a
	 * failure toast, 10088 carries a score, and 10086 moves on to contract creation.
	 */
	public static final int JUMP_RISK_ASSESSMENT_BACK_MARK = 10087;
	public static final int JUMP_RISK_ASSESSMENT_MARK = 10088;
	public static final int JUMP_RISK_ASSESSMENT_SURE = 10086;

	/** 存在订单直接支付标签 */
	public static final int EXISTING_ORDER = 88;
	/** 存在订单但未绑定合同的标签 */
	public static final int EXISTING_ORDER_NOT_BINDING_CONTRACT = 100;
	public static final int NEW_ORDER = 113;
	/**
	 * Compared with ordertype after the risk confirmation. It selects the path that fetches a
	 * renew/upgrade quote before the contract is created.
	 */
	public static final int UPGRADE_PRODUCT = 115;
	public static final int RENEW_PRODUCT = 116;
	/** 默认流程 */
	public static final int NORMAL_FLOW = 0;

	/**
	 * Intent extra key under which the risk page returns its integer score. A missing extra reads
	 * as -1 and is handled as a failed assessment.
	 */
	public static final String JUMP_RISK_ASSESSMENT_RESULT = "JUMP_RISK_ASSESSMENT_RESULT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d(TAG, "onCreate");

		// Runs before initReq because reqQueryOrderDetails sends orderID, which is read here.
		getResult();

		initActionBar();
		initView();
		// Loads userId so that both startup requests in initReq carry it.
		initData();
		initEvent();
		initReq();
		// Registers the receivers for every reply the signing chain waits on. The two startup
		// requests are answered through 200120 and 80120.
		initResp();

	}

	private void getResult() {
		orderID = this.getIntent().getStringExtra(
				"INVESTMENT_RE_PAYMENT_ODERID");
	}

	private void initActionBar() {
		this.setShowActionBarButton(1);
		setTitle(selfContext.getResources().getString(
				R.string.activity_electronic_sign_authentication_user_signing_subject));
	}

	private void initView() {

		submit = (Button) findViewById(R.id.activity_electronic_sign_authentication_submit);

		name = (EditText) findViewById(R.id.activity_electronic_sign_authentication_name);
		idcardNo = (EditText) findViewById(R.id.activity_electronic_sign_authentication_idcardNo);
		tel = (EditText) findViewById(R.id.activity_electronic_sign_authentication_tel);

		verification_et = (EditText) findViewById(R.id.activity_electronic_sign_authentication_verification_et);
		verification_bt = (TextView) findViewById(R.id.activity_electronic_sign_authentication_verification_bt);

	}

	private void initData() {

		userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();

	}

	private void initEvent() {

		submit.setOnClickListener(this);

		verification_bt.setOnClickListener(this);
	}

	private void initReq() {

		// 请求是否绑定身份证
		// 若有 取出数据并显示出来
		// 若没有 初始化数据
		reqBindIdentityState();
		// 根据订单ID获取订单信息

		reqQueryOrderDetails();

	}

	private void initResp() {

		respBindIdentityState();
		respBindIdentity();
		respBindorderAndContract();
		repQueryOrderDetails();
		repGetMobileCheckCode();
		repTestPhoneIdCode();
		respInvestmentServiseList();

		respRenewUpgrade();

	}

	/**
	 * 绑定身份证状态查询请求
	 */
	private void reqBindIdentityState() {

		InvestmentMessages.sendInvestFlow(selfContext, userId);

	}

	/**
	 * 绑定身份证状态查询返回
	 */
	private void respBindIdentityState() {

		selfContext.addMsgProcessor(ServiceType.SVC_INVESTMENT, 200120, new MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				QueryUserIdDao queryUserId = ResponseParser3
						.parseQueryUserId(msg);
				// Error replies are ignored, which leaves the inputs empty for manual entry. Only
				// bindState 1 pre-fills them; state 0 just clears isBindIdentify.
				if (!queryUserId.isMsgErr()) {

					if (queryUserId.getBindState() == 1) {// 已经绑定过身份证

						isBindIdentify = true;

						// 显示用户信息
						name.setText(queryUserId.getName());
						idcardNo.setText(queryUserId.getCertificateNO());
						IdentityExtendDao identityExtendDao = JsonUtils
								.parseIdentityExtend(queryUserId.getExtend());
						// A phone of 0 in the extend JSON means no phone is stored, so both the
						// phone field and telphone keep their current values.
						if (identityExtendDao.getTelphone() != 0) {
							tel.setText("" + identityExtendDao.getTelphone());
							telphone = "" + identityExtendDao.getTelphone();
						}

						LogUtil.d(TAG,
								"当前用户已绑定身份证");

					} else if (queryUserId.getBindState() == 0) {// 未绑定身份证

						LogUtil.d(TAG,
								"当前用户未绑定身份证");

						isBindIdentify = false;

					}
				}
			}
		});

	}

	/**
	 * 绑定身份证请求
	 */
	private void reqBindIdentity() {

		// Packs the phone and the current order ID into one JSON string sent with the bind
		// request, using the values captured on the submit tap.
		String telOrder = JsonUtils.buildTelOrderJson(telphone, orderID);
		InvestmentMessages.sendInvestBind(selfContext, userId,
				idcardNum, et_name, telOrder);

	}

	/**
	 * 绑定身份证返回
	 */
	private void respBindIdentity() {
		// The bind result is only logged. toActivityWeb runs right after the request without
		// waiting for this reply, so a failed bind does not stop signing.
		selfContext.addMsgProcessor(ServiceType.SVC_INVESTMENT, 200118, new MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				BindIdentityDao bindIdentityDao = ResponseParser3
						.parseBindIdentity(msg);
				if (!bindIdentityDao.isMsgErr()) {

					if (bindIdentityDao.getResult() == 0) {

						LogUtil.d(
								TAG,
								"当前账户绑定身份证成功");

					} else {
						LogUtil.d(
								TAG,
								"当前账户绑定身份证失败:"
										+ bindIdentityDao.getReason());
					}

				}
			}
		});
	}

	/** 调用接口验证用户的身份信息，验证通过后绑定身份证 */
	private void VerifyIdentityCard() {
		// Sends the typed name and ID number, plus a key taken from a string resource, to the ID
		// verification endpoint.
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put(
				"key", selfContext.getResources().getString(
						R.string.activity_electronic_sign_authentication_key));
		parms.put("realName", et_name);
		parms.put("cardNo", idcardNum);
		ApiRequests.verifyIdcard(selfContext, parms,
				new VolleyCallback<VerifyIdcardDao>() {

					@Override
					public void onSuccess(VerifyIdcardDao response) {

						response.getError_code();

						String res = response.getReason();

						// Success needs two things: the reason must equal the success string
						// resource, and result.isIsok() must be true. Any other reply, and any
						// network failure, shows a toast, closes the progress pop and re-enables
						// submit.
						if (selfContext.getResources()
								.getString(
										R.string.activity_electronic_sign_authentication_user_signing_success)
								.equals(res)) {

							if (response.getResult().isIsok()) {

								//绑定身份证
							    reqBindIdentity();

							    // On this path the progress pop and the disabled submit button are
							    // left as they are while the risk web page opens.
							    toActivityWeb();


							} else {
								LogUtil.showToast((FragmentActivity) selfContext,
										selfContext.getString(R.string.activity_electronic_sign_authentication_user_signing_result));

								popController.closePop();

								submit.setEnabled(true);
							}
						} else {

							LogUtil.showToast(
									(FragmentActivity) selfContext,
									selfContext.getString(R.string.activity_electronic_sign_authentication_user_check_faild));

							popController.closePop();

							submit.setEnabled(true);

						}

					}

					@Override
					public void onFaild(VolleyError message) {
						LogUtil.showToast((FragmentActivity) selfContext,
								selfContext.getString(R.string.activity_electronic_sign_authentication_user_check_faild));

						popController.closePop();

						submit.setEnabled(true);

					}

				});
	}

	/**
	 * 检测输入的姓名、身份证号码、电话、验证码是否符合要求，符合返回 true，否则返回 false
	 */
	private boolean inputNumTest(String username, String idcardnum,
			String telphone, String traycode) {
		boolean result = false;

		// Every check runs even after one fails, so several toasts can appear for one tap. flag
		// collects the outcome, while result stays false unless a code was typed.
		boolean flag = true;

		if ("".equals(username)) {
			LogUtil.showToast(
					(FragmentActivity) selfContext,
					selfContext.getString(R.string.activity_electronic_sign_authentication_lost_name));
			flag = false;
		} else {
			// Only one or more CJK unified ideographs (U+4E00 to U+9FA5) pass. A name with Latin
			// letters, spaces or a middle dot fails.
			if (!username.toString().matches("[\u4E00-\u9FA5]+")) {
				LogUtil.showToast(
						(FragmentActivity) selfContext,
						selfContext.getString(R.string.activity_electronic_sign_authentication_err_name));
				flag = false;
			}

		}

		if ("".equals(idcardnum)) {

			LogUtil.showToast(
					(FragmentActivity) selfContext,
					selfContext.getString(R.string.activity_electronic_sign_authentication_lost_idcard));
			flag = false;

		} else {

			if (!IdCardUtils.isValid(idcardnum)) {
				LogUtil.showToast(
						(FragmentActivity) selfContext,
						selfContext.getString(R.string.activity_electronic_sign_authentication_err));
				flag = false;
			}
		}
		if ("".equals(telphone)) {

			LogUtil.showToast(
					(FragmentActivity) selfContext,
					selfContext.getString(R.string.activity_electronic_sign_authentication_lost_tel));
			flag = false;
		}

		else {
			// Only the length is checked. For example, "1380000000" (10 digits) fails, while any
			// 11-character string passes.
			if (telphone.length() != 11) {
				LogUtil.showToast(
						(FragmentActivity) selfContext,
						selfContext.getString(R.string.activity_electronic_sign_authentication_tel_));
				flag = false;
			}
		}

		// canToSign becomes true only when the send-code reply (610) reports success, and each
		// send-code tap clears it. So a code must have been sent successfully since the last tap.
		if (!canToSign) {

			LogUtil.showToast(
					(FragmentActivity) selfContext,
					selfContext.getString(R.string.activity_electronic_sign_authentication_err_vertifycation));

			flag = false;
		}
		// An empty code shows its toast without clearing flag. The method still returns false,
		// because result is assigned only in the else branch.
		if ("".equals(traycode)) {
			LogUtil.showToast(
					(FragmentActivity) selfContext,
					selfContext.getString(R.string.activity_electronic_sign_authentication_none_vertifycation));

		} else {
			result = flag;

		}

		return result;
	}

	/**
	 * 生成PDF电子合同
	 */
	private void reqCreateContract() {
		// The "0.00" pattern keeps two decimals: price 300 with copies 3 gives svcCost "100.00".
		// Because price is a double, copies of 0 yields an infinite value rather than an
		// exception.
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		// 生成电子合同，后台返回合同编号
		paramers = new HashMap<String, String>();

		// The order ID is sent to the PDF service as the contract number.
		paramers.put("contractNo", orderID);

		paramers.put("name", et_name);
		paramers.put("idNumber", "" + idcardNum);

		paramers.put("phone", telphone);

		paramers.put("svcCost", "" + decimalFormat.format(price / copies));
		paramers.put("svcName", "" + goodName);
		paramers.put("copies", "" + copies);
		paramers.put("timeunit", "" + timeunit);
		paramers.put("orderType", "" + ordertype);
		// The three pay amounts stay 0.00 unless the upgrade path set them from the 80130 reply
		// before this call.
		paramers.put("alreadyPay", "" + decimalFormat.format(alreadyPay));
		paramers.put("remainPay", "" + decimalFormat.format(remainPay));
		paramers.put("amountPay", "" + decimalFormat.format(amountPay));

		ApiRequests.createSignaturePdf(selfContext, paramers,
				new VolleyCallback<PdfViewDao>() {

					@Override
					public void onSuccess(PdfViewDao response) {

						LogUtil.d(TAG, "pdfViewDao:" + response.getRet());

						pdfviewDao = response;

						// outPath from the PDF reply becomes the contract number bound to the
						// order. pdfviewDao keeps the whole reply.
						reqBindorderAndContract(response.getData().getOutPath());

					}

					@Override
					public void onFaild(VolleyError volleyError) {
						if (volleyError != null)
							LogUtil.d(TAG,
									"volleyError:" + volleyError.getMessage());

						LogUtil.showToast((FragmentActivity) selfContext,
								ActivityElectronicSignAuthentication.this
										.getString(R.string.activity_electronic_sign_faild));
						// A PDF failure shows a toast and ends the screen.
						finish();
					}

				});

	}

	/**
	 * 完成订单与合同绑定请求
	 * 
	 */
	private void reqBindorderAndContract(String orderNumber) {

		// Sends userId, the current order and the PDF's outPath. The outcome arrives as
		// SVC_PAYMENT 80122.
		PaymentRequest.queryPayment(selfContext, userId, orderID, orderNumber);
	}

	/**
	 * 完成订单与合同绑定接口回复
	 */
	private void respBindorderAndContract() {

		addMsgProcessor(ServiceType.SVC_PAYMENT, 80122,
				new MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message msg) {
						LogUtil.d(TAG, "addMsgProcessor80122");

						// A non-zero value at field 51 is only logged and leaves the screen open.
						// Zero always closes the screen, and it opens the pay screen first only
						// when the bind result is 0.
						int code = msg.getUInt32(51);

						final BindorderAndContractDao bindorderAndContractDao = PayResponseParser
								.buildBindOrderContract(msg);
						if (code != 0) {
							LogUtil.d(TAG, "0CODE");
						} else {

							if (bindorderAndContractDao.getResult() == 0) {

								// app接跳支付 快速进入支付

								LogUtil.showToast(((FragmentActivity) selfContext),
										"签约成功");
								// serviceTime goes to the pay screen as a string under
								// serviceTimeType inside a JSON object. On a JSONException the
								// stack trace is printed and param keeps its initial value.
								String param = new String();
								JSONObject paramObj = new JSONObject();

								try {
									paramObj.put("serviceTimeType",
											String.valueOf(serviceTime));
									param = paramObj.toString();
								} catch (JSONException e) {

									e.printStackTrace();
								}


								// Coupons are turned off. Price, product, consultant and head
								// photo all come from the 80120 order reply, which submit requires
								// to have been loaded.
								ActivityPayConfig config = new ActivityPayConfig.Build()
										.setProductName(goodName)
										.setCanUseCoupons(false)
										.setQueryType(0)
										.setProductPrice(price)
										.setProductId(productId)
										.setConsultantId(consultingId)
										.setConsultantIconUrl(headUrl)
										.setProduct_type(PRODUCT_TYPE.INVESTMENT_SERVICE)
										.setOrderId(orderID)
										.setSubject("投顾服务").setPeriods(1)
										.setExtendJson(param).build();

								ActivityNavigator.launchPay(
										(Activity) mSelfActivity, config);

							}

							ActivityElectronicSignAuthentication.this.finish();

						}
					}
				});

	}

	/**
	 * 订单详情请求，保证合同编号与订单绑定时使用
	 */
	private void reqQueryOrderDetails() {

		// Sends userId and orderID through PaymentRequest.cancelOrder. The order data this screen
		// needs is read from the SVC_PAYMENT 80120 reply in repQueryOrderDetails.
		PaymentRequest.cancelOrder(selfContext, userId, orderID);
	}

	/**
	 * 订单详情返回数据
	 */
	private void repQueryOrderDetails() {

		addMsgProcessor(ServiceType.SVC_PAYMENT, 80120,
				new MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message msg) {
						LogUtil.d(TAG, "addMsgProcessor80120");

						// A non-zero field 51 and an error reply both finish the screen, since
						// signing cannot continue without the order's price and product data.
						int code = msg.getUInt32(51);

						ResponseDao resp = PayResponseParser
								.buildOrderDetail(msg);
						if (code != 0) {
							LogUtil.d(TAG, "0CODE");

							LogUtil.showToast(
									(FragmentActivity) selfContext,
									ActivityElectronicSignAuthentication.this
											.getString(R.string.activity_electronic_sign_faild));
							
							ActivityElectronicSignAuthentication.this.finish();
						} else {
							if (!resp.isMsgErr()) {

								OrderListDao o = resp.getOrderListDao();

								// The order's seqExtend JSON supplies serviceTime, copies,
								// ordertype, timeunit and versionid. Price, name, seller, good and
								// head photo come from the order record itself.
								OderDetailsDao or = JsonUtils
										.parseOrderDetails(o
												.getSeqExtend());

								price = o.getGoodPrice();

								goodName = o.getGoodName();

								consultingId = o.getSellerID();

								productId = o.getGoodID();

								serviceTime = or.getServiceTime();

								copies = or.getCopies();

								ordertype = or.getOrdertype();

								timeunit = or.getTimeunit();

								versionid = or.getVersionid();

								// Setting this unlocks the main branch of the submit handler.
								// Until then a tap only shows a loading toast.
								isGetOderDetails = true;

								headUrl = o.getHeadPhotoAddress();

							} else {
								
								LogUtil.showToast(
										(FragmentActivity) selfContext,
										ActivityElectronicSignAuthentication.this
												.getString(R.string.activity_electronic_sign_faild));
								
								ActivityElectronicSignAuthentication.this
										.finish();

							}

						}

					}

				});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.activity_electronic_sign_authentication_submit:

			// The pop is shown and submit is disabled before any check, so each early exit below
			// must undo both.
			popController.showPop(0);
			submit.setEnabled(false);
			if (isGetOderDetails) {
				et_name = name.getText().toString().trim();
				idcardNum = idcardNo.getText().toString().trim();
				telphone = tel.getText().toString().trim();
				String verification = verification_et.getText().toString()
						.trim();

				if (!inputNumTest(et_name, idcardNum, telphone, verification)) {
					popController.closePop();
					submit.setEnabled(true);
					return;
				}

				// 验证验证码
				reqTestPhoneIdCode();

			}

			else {
				LogUtil.showToast((FragmentActivity) selfContext, "商品数据加载中...");
				popController.closePop();
				submit.setEnabled(true);

			}

			break;

		case R.id.activity_electronic_sign_authentication_verification_bt:
			// Cleared on each send tap so that an earlier successful send cannot authorize signing
			// while a new send is pending or has failed.
			canToSign = false;

			String phone = tel.getText().toString().trim();
			// Only a phone that checkPhoneInput accepts triggers the send. The reply arrives as
			// SVC_AUTH 610.
			if (AppCommonUtils.checkPhoneInput(selfContext, phone)) {
				AuthRequests
						.sendUpdateFlag(selfContext, 1, phone, 1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 请求验证码回复处理
	 */
	public void repGetMobileCheckCode() {
		addMsgProcessor(ServiceType.SVC_AUTH, 610, new MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.d(TAG, "onReceive610");
				ResponseDao resp = UserResponseParser.parseActionResult(msg);
				if (resp.isMsgErr()) {
					LogUtil.showToast(
							(FragmentActivity) selfContext,
							getString(R.string.data_fail_try_again)
									+ resp.getErrorMessage());
				} else {
					int res = resp.getResult();
					showToastMss(res);
				}
			}
		});
	}

	private void showToastMss(int res) {
		switch (res) {
		// Result 0 arms signing and starts the countdown. Any other result shows the out_count
		// toast and leaves canToSign false from the tap.
		case 0:// 成功
			canToSign = true;
			LogUtil.showToast((FragmentActivity) this,
					getString(R.string.check_code_send_succeed));
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					timerCalculate(true);
				}
			});
			break;
		default:
			LogUtil.showToast((FragmentActivity) this, getString(R.string.out_count));
			break;
		}
	}

	/**
	 * 倒计时计算
	 */
	public void timerCalculate(boolean immediate) {

		// The first call passes immediate, so the first tick posts with no delay; later ticks wait
		// one second each. Starting from 60, the label shows 59 at once and 58 a second later. The
		// runnable that shows 0 calls back in, finds 0, re-enables the button and resets
		// currentTime to startTime, about 59 seconds after the send.
		int delayTime = 1000;
		if (immediate) {
			delayTime = 0;
		}

		if (currentTime > 0) {
			currentTime--;
			// The text is set here only on the first tick, while the button is still enabled.
			// Later ticks update it inside the posted runnable.
			if (verification_bt.isEnabled()) {
				verification_bt.setEnabled(false);
				verification_bt.setText(getString(R.string.sened_sms)
						+ currentTime);
			}
			// The chain of posts stops only when currentTime reaches zero or when onDestroy clears
			// the handler's queue.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (verification_bt != null) {
						verification_bt.setEnabled(false);
						verification_bt.setText(getString(R.string.sened_sms)
								+ currentTime);
						verification_bt.setTextColor(getResources().getColor(
								R.color.gray_aaa));
					}
					if (selfContext != null) {
						timerCalculate(false);
					}
				}
			}, delayTime);
		} else {
			if (verification_bt != null) {
				verification_bt.setEnabled(true);
				verification_bt.setText(getString(R.string.get_check_code));
				currentTime = startTime;
			}
		}
	}

	/**
	 * 请求检测验证码是否正确
	 */

	public void reqTestPhoneIdCode() {
		String phone = tel.getText().toString().trim();
		String idCode = verification_et.getText().toString().trim();

		// Sends the phone and the typed code for checking. The reply arrives as SVC_AUTH 642.
		AuthRequests.sendLinkAccount(selfContext, phone,
				idCode);
	}

	/**
	 * 返回检测验证码是否正确 正确则下一步，错误则提示用户验证码错误
	 */
	public void repTestPhoneIdCode() {
		addMsgProcessor(ServiceType.SVC_AUTH, 642, new MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.d(TAG, "OnReceive 642");
				//验证手机验证码
				//验证通过后再验证用户的身份信息
				ResponseDao resp = UserResponseParser.parseReason(msg);

				//如果服务端返回的是错误消息，返回错误提示
				
				if (resp.isMsgErr()) {
					
					popController.closePop();
					submit.setEnabled(true);
					LogUtil.showContextToast((Context) selfContext, "检测验证码返回错误消息，请重试");
				} else {

					// Only result 0 moves on to the ID check. Every other outcome closes the pop
					// and re-enables submit.
					if (resp.getResult() != 0) {

						popController.closePop();
						submit.setEnabled(true);

						resp.getReason();
						LogUtil.showToast(
								(FragmentActivity) selfContext,
								"验证码错误");
					} else {

						//验证用户身份证
						VerifyIdentityCard();

					}

				}
			}
		});
	}

	/**
	 * 调用WebView接页面 并得到返回结果 判断是否确认购买
	 */
	public void toActivityWeb() {
		PublicPlamDao plamDao = new PublicPlamDao();

		plamDao.setUrl(AppCommonUtils.getRiskQuestionUrl());

		//风险评估
		plamDao.setMark(1);

		// The web page returns through onActivityResult with one of the JUMP_RISK_ASSESSMENT
		// result codes.
		ActivityNavigator.startWebForResult(selfContext, plamDao, JUMP_RISK_ASSESSMENT_MARK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		LogUtil.d(TAG, "requestCode:" + requestCode);
		// Branches on resultCode only, so the request code plays no part here.
		if (resultCode == JUMP_RISK_ASSESSMENT_BACK_MARK) {

			LogUtil.showToast((FragmentActivity) selfContext, "风险评估失败,请重新发起购买");

			this.finish();
		}

		else if (resultCode == JUMP_RISK_ASSESSMENT_MARK) {
			int score = data.getIntExtra(JUMP_RISK_ASSESSMENT_RESULT, -1);

			// Only a score of 0 passes. Any other score, including the -1 default, ends the
			// screen.
			if (score == 0) {

				ActivityNavigator.startSureForInvestmentRisk(selfContext,
						orderID, JUMP_RISK_ASSESSMENT_SURE);

			} else {
				LogUtil.showToast((FragmentActivity) selfContext, "风险评估失败,请重新发起购买");

				this.finish();
			}

		}

		else if (resultCode == JUMP_RISK_ASSESSMENT_SURE) {

			// Upgrades first fetch the consultant's service list (reply 20042) and then a
			// renew/upgrade quote (reply 80130), which sets the pay amounts and calls
			// reqCreateContract. Every other order type creates the contract directly.
			if(ordertype == UPGRADE_PRODUCT){

				InvestmentMessages.sendInvestProductQuery(selfContext, consultingId,userId, 0, 100,1);

			}

			else {
				reqCreateContract();
			}
		}
	}

	/**
	 * 续费升级新订单有关参数
	 */
	private void respInvestmentServiseList() {

		selfContext.addMsgProcessor(ServiceType.SVC_INVESTMENT, 20042,
				new MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message msg) {
						LogUtil.d(TAG, "onReceive 20014");
						int result = msg.getUInt32(51);
						msg.getUInt32(54);
						ResponseDao resp = ResponseParser3
								.parseServiceList(msg);

						// A non-zero field 51 is only logged; nothing further is sent and the
						// screen stays open.
						if (result != 0) {
							LogUtil.d(TAG, result + "CODE");
						} else {

							ArrayList<InvestServiceListDao> investServiceListDaos = resp
									.getServiceListDaos();

							// 取第一条服务信息
							if (investServiceListDaos.size() != 0) {

								// Only the first listed service is used as the target product and
								// version. An empty list stops the chain here. The current
								// product, version, serviceTime cast to int and price go with it,
								// and the quote comes back as 80130.
								PaymentRequest.submitPaymentDetail(selfContext,userId, 4, productId, versionid, (int) serviceTime, price, investServiceListDaos.get(0).getProductID(), investServiceListDaos.get(0).getVersionsID(), "");
							}
						}

					}

				});

	}

	private void respRenewUpgrade(){

		selfContext.addMsgProcessor(ServiceType.SVC_PAYMENT, 80130,
				new MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message msg) {

						LogUtil.d(TAG, "addMsgProcessor80130");

						int code = msg.getUInt32(51);

						RenewUpgradeDao renewUpgradeDao = PayResponseParser
								.buildRenewUpgrade(msg);
						if (code != 0) {
							LogUtil.d(TAG, "0CODE");
						} else {

							// 有额外信息
							String renewUpgradeForMoreJson = renewUpgradeDao.getExtend();
							// Gson parses the extend string into cost and remain. Together with
							// the quoted price they become alreadyPay, remainPay and amountPay.
							Gson gh = new Gson();
							RenewUpgradeForMoreDao renewUpgradeForMoreDao = gh
									.fromJson(renewUpgradeForMoreJson,
											RenewUpgradeForMoreDao.class);

							amountPay = renewUpgradeDao.getPrice();

							alreadyPay = renewUpgradeForMoreDao.getCost();

							remainPay = renewUpgradeForMoreDao.getRemain();

							// The contract is created only after the amounts are set, because
							// reqCreateContract formats them into the PDF request.
							reqCreateContract();

							LogUtil.d(
									TAG,
									"产品续费升级返回price:" + price + "\n");

						}



					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drops any pending countdown runnables so none of them touches the views after the
		// activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void setLayout() {

		setContentView(R.layout.activity_electronic_sign_authentication);

	}

}

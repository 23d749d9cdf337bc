/*
 * Runs the payment confirmation step of a recharge: it reads the amount from the launching intent
 * and loads the user's bound cards. It then pays with the chosen card after an SMS code check.
 * initRep registers three fast-pay message processors before any request goes out, and their
 * replies drive the screen. Card-list replies (400102) pick and show a card, or send the user to
 * bind one when none exist. Amount-update replies (400106) store an order ID on the current card
 * and enable the popup's confirm button. Confirm replies (400108) end in a success popup that
 * finishes the activity.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.BankCardDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.CheckCodePopup;
import com.torsalio.popwindows.DefaultNoButtonPopup;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.FastPayRequests;
import com.torsalio.response.AccountParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;

import java.util.ArrayList;

public class ActivityRechargeList extends BaseActivity {

	private static final String TAG = ActivityRechargeList.class.getSimpleName();

	/**
	 * Used as the context for requests, popups and toasts inside anonymous listeners, where this
	 * would mean the listener.
	 */
	BaseActivity selfContext = this;
	/**
	 * Stays 0 when the intent carries no BUNDLE_AMOUNT; it is shown as-is in two labels and sent
	 * unchanged in the amount update.
	 */
	float amount = 0;
	int userId = 0;
	/**
	 * Starts as an empty card so clicks before the list arrives still have an object. It is
	 * replaced by the list reply or by a card returned from the card picker, and it also carries
	 * the order ID between the two popup steps.
	 */
	BankCardDao myBankCardDao = new BankCardDao();
	RotatingLoadingPopup popWindowLoding;
	TextView recharge_count_text;
	TextView bank_name_text;
	TextView bank_number_text;
	ImageView bank_icon_img;
	TextView handling_charge_text;
	TextView recharge_practical_text;
	Button recharge_btn;
	LinearLayout my_bank_card_layout;
	CheckCodePopup popWindowRechargeAffirm;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_recharge_list);
	}

	public void initActionBar() {
		setTitle("确认支付");
		setShowActionBarButton(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		initResult();
		initRep();
		initView();
		initListener();
	}

	/**
	 * Focus changes many times in an activity's life; this flag limits the card-list query to the
	 * first one.
	 */
	boolean firstStart = true;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (firstStart) {
			reqSignContractBankList();
			firstStart = false;
		}
	}

	public void reqSignContractBankList() {
		popWindowLoding.show();
		FastPayRequests.sendFastPayAccountQuery(selfContext, userId);
	}

	public void initResult() {
		Intent intent = getIntent();
		// Cast down by the ActivityRechargeList type? No: read as a float, defaulting to 0 when
		// the extra is missing.
		amount = intent.getFloatExtra("BUNDLE_AMOUNT", 0);
		// Read once here; every later request for this screen sends this same user ID.
		userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();

		addStatisMap("amount", amount);
	}

	public void initRep() {
		replySignContractBankList();
		replyPayCashOrder();
		replyFirstPayCash();
	}

	public void replyFirstPayCash() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY, 400108, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "onReceive400108");
				popWindowLoding.dismiss();
				ResponseDao responseDao = AccountParser.parseOrderResult(selfContext, msg);

				// A parse error and a non-zero result both show the same payment-failed toast;
				// only result 0 leads to the success popup.
				if (responseDao.isMsgErr()) {
					LogUtil.showToast((FragmentActivity) selfContext, "支付失败");
				} else {
					responseDao.getOrderID();
					if (responseDao.getResult() == 0) {
						rechargeSucceed();
					} else {
						LogUtil.showToast((FragmentActivity) selfContext, "支付失败");
					}

				}
			}
		});
	}

	public void replyPayCashOrder() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY, 400106, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "onReceive400106");
				popWindowLoding.dismiss();
				ResponseDao responseDao = AccountParser.parseOrderId(selfContext, msg);

				if (responseDao.isMsgErr()) {
					LogUtil.showToast((FragmentActivity) selfContext, "验证码发送失败");
				} else {
					String orderId = responseDao.getOrderID();
					LogUtil.log(TAG, "订单号为：" + orderId);
					// The order ID is stored on the current card object, so replacing
					// myBankCardDao afterwards drops it and the confirm step then reports that no
					// order ID was obtained.
					myBankCardDao.setOrderID(orderId);
					// The popup exists only after the pay button was pressed, so a reply arriving
					// earlier skips this step.
					if (popWindowRechargeAffirm != null) {
						popWindowRechargeAffirm.enableConfirm();
					}
				}
			}
		});
	}

	public void replySignContractBankList() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY, 400102, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "onReceive400102");

				popWindowLoding.dismiss();
				ResponseDao responseDao = AccountParser.parseBankCardList(selfContext, msg);
				if (!responseDao.isMsgErr()) {
					ArrayList<BankCardDao> bankCardList = responseDao.getBankCardList();
					// With no bound card the user is sent to card binding with the same amount,
					// and this screen closes.
					if (bankCardList.size() <= 0) {
						LogUtil.log(TAG, "未绑定银行卡");
						ActivityNavigator.startBindBankCard(selfContext, amount);
						finish();
					} else {
						// Falls back to bind ID 0 when no card was saved as the default;
						// FileUtil.findBankCardIndex turns the ID into a list position.
						int lastUseBindId = PreferenceCache.getInstance().getInt2("DEFAULT_BANK_BIND_ID", 0);
						int lastUseBankCard = FileUtil.findBankCardIndex(lastUseBindId, bankCardList);
						BankCardDao bankCardDao = bankCardList.get(lastUseBankCard);
						myBankCardDao = bankCardDao;

						setBankInfo(myBankCardDao);

					}

				}

			}
		});
	}

	public void setBankInfo(BankCardDao myBankCardDao) {
		String phoneNo = myBankCardDao.getBindPhoneNO();
		LogUtil.log(TAG, "手机号为：" + phoneNo);
		String bankCode = myBankCardDao.getBankCode();
		bank_name_text.setText(FileUtil.getBankName(bankCode));
		bank_icon_img.setImageResource(FileUtil.getBankIconRes(bankCode));
		String bankNum = myBankCardDao.getCardNumber();
		// Only the last four characters of the card number are shown.
		bank_number_text.setText("尾数为" + AppCommonUtils.getLastFourChars(bankNum) + "银行卡");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code equal to the request code counts as a pick. Request 1 returning
		// result 1 reads BUNDLE_BANK and shows that card. A matching pair other than 1 does
		// nothing, and any mismatch, such as a cancelled result, reloads the card list.
		if (requestCode == resultCode) {
			switch (resultCode) {
			case 1:
				BankCardDao bankCardDao = (BankCardDao) data.getSerializableExtra("BUNDLE_BANK");
				if (bankCardDao != null) {
					myBankCardDao = bankCardDao;
					setBankInfo(myBankCardDao);
				}

				break;
			default:
				break;
			}

		} else {
			reqSignContractBankList();
		}
	}

	public void rechargeSucceed() {
		DefaultNoButtonPopup popup = new DefaultNoButtonPopup(selfContext, "支付成功", "充值金额" + amount + "元");
		popup.setDismissListener(new FinishCallback() {

			@Override
			public void onFinish(Object resp) {
				finish();
			}
		});
		popup.show();
	}

	public void initView() {
		popWindowLoding = new RotatingLoadingPopup(selfContext);
		recharge_count_text = (TextView) this.findViewById(R.id.recharge_count_text);
		// Amount and actual paid amount show the same value, while the handling charge label is
		// fixed text.
		recharge_count_text.setText(amount + "");

		bank_name_text = (TextView) this.findViewById(R.id.bank_name_text);
		bank_number_text = (TextView) this.findViewById(R.id.bank_number_text);

		bank_icon_img = (ImageView) this.findViewById(R.id.bank_icon_img);

		handling_charge_text = (TextView) this.findViewById(R.id.handling_charge_text);
		handling_charge_text.setText("2.00 (减免)");

		recharge_practical_text = (TextView) this.findViewById(R.id.recharge_practical_text);
		recharge_practical_text.setText(amount + "");

		recharge_btn = (Button) this.findViewById(R.id.recharge_btn);

		my_bank_card_layout = (LinearLayout) this.findViewById(R.id.my_bank_card_layout);
	}

	/**
	 * Sends the amount update for the selected card; its 400106 reply supplies the order ID that
	 * confirmation needs.
	 */
	public void rechargeReq() {
		String bankCode = myBankCardDao.getBankCode();
		int bindId = myBankCardDao.getBindId();
		FastPayRequests.sendFastPayAmountUpdate(selfContext, userId, bankCode, amount, bindId);

	}

	public void initListener() {
		recharge_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new popup is built on each click and kept in popWindowRechargeAffirm, so the
				// 400106 handler enables confirm on the latest one.
				popWindowRechargeAffirm = new CheckCodePopup(selfContext, "付款确认", "本次支付需要短信确认，验证码已发至手机号:" + myBankCardDao.getBindPhoneNO());
				// The first callback requests the order through rechargeReq. The second receives
				// the entered code and sends it with the stored order ID and bind ID.
				popWindowRechargeAffirm.setListeners(new FinishCallback() {

					@Override
					public void onFinish(Object resp) {
						rechargeReq();
					}
				}, new FinishCallback() {
					@Override
					public void onFinish(Object resp) {
						popWindowLoding.show();
						String orderId = myBankCardDao.getOrderID();
						// Without an order ID, the loading popup is closed at once and a toast is
						// shown instead of sending the confirmation.
						if (AppCommonUtils.isEmptyString(orderId)) {
							popWindowLoding.dismiss();
							LogUtil.showToast((FragmentActivity) selfContext, "获取订单号失败");
						} else {
							FastPayRequests.sendFastPayCardBind(selfContext, userId, orderId, myBankCardDao.getBindId(), resp.toString());
						}

					}
				});

				popWindowRechargeAffirm.show();
				popWindowRechargeAffirm.triggerGetCode();
			}
		});

		my_bank_card_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens card selection with request code 1, which onActivityResult matches against
				// result code 1.
				ActivityNavigator.startMyBankCard(selfContext, 1);
			}
		});
	}
}

/*
 * Runs a two-step password reset by phone: the user requests an SMS code, then enters phone and
 * code, and a first submit swaps the form to new-password fields. The reset request sends phone,
 * code and password together, and its 612 reply can switch the form back to the first step.
 * passVertify records which step is shown. A 60-second countdown on the code button drives itself
 * through handler posts in timerCalculate, and the time of the last successful send is saved so
 * checkTime can resume the countdown when the screen reopens. The 610 and 612 replies close the
 * loading popup shown when each request goes out.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.AuthRequests;
import com.torsalio.response.UserResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LayoutTitle;

public class ActivityChangePass extends BaseActivity {

	private final String TAG = ActivityChangePass.class.getSimpleName();
	private BaseActivity selfContext = this;
	Button verification_btn;
	LinearLayout check_code_layout;
	LinearLayout ll_confirm_password;
	Button submit_btn;
	EditText phone_text;
	EditText check_code;
	EditText pass_confirm_text;
	EditText pass_text;

	/**
	 * False on the phone/code step and true once checkPhoneAndCheck passes; it decides what the
	 * submit button does.
	 */
	private boolean passVertify;

	/**
	 * Bound to the main looper, so countdown ticks update the button on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Countdown length in seconds; currentTime is reset to it when a countdown ends.
	 */
	int startTime = 60;
	int currentTime = startTime;


	String phoneNumber = "";

	String checkCode = "";

	RotatingLoadingPopup popWindowLoding = null;

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {

		setSetActionBarDefault(false);

		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	protected void setLayout() {

		setContentView(R.layout.activity_change_pass);

	}

	/**
	 * 检查时间，判断是否重新计时
	 */
	public void checkTime() {
		// Difference between the saved send time and now; a positive value resumes the countdown
		// from there, e.g. 42 shows 41 after the first tick.
		int spaceTime = DateTimeUtils.compareTimeDiff(DateTimeUtils.loadChangerPassTime(), DateTimeUtils.getCurrentTimeParts());
		if (spaceTime > 0) {
			currentTime = spaceTime;
			timerCalculate(true);
		}
	}

	/**
	 * 设置ActionBar
	 */
	public void setActionBar() {
		LayoutTitle layoutActionBar = (LayoutTitle) findViewById(R.id.layout_title);
		NormalTitleBar titleBar = new NormalTitleBar(selfContext);
		layoutActionBar.setAdapter(titleBar);
		titleBar.setTitle("重置密码");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		setActionBar();
		initListener();
		initData();
	}

	public void initData() {
		initRep();
	}

	/**
	 * 消息回调
	 */
	public void initRep() {
		repResetPassword();
		repGetMobileCheckCode();
	}

	/**
	 * 获取验证码回复
	 */
	public void repGetMobileCheckCode() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 610, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(Message message) {
				closeLoding();
				ResponseDao resultDao = UserResponseParser.parseActionResult(message);
				if (resultDao.isMsgErr()) {
					// Error code 3 gets its own message; every other error shows the generic
					// send-failure message.
					switch (resultDao.getErrorCode()) {
					case 3:
						LogUtil.toast(selfContext, getString(R.string.unfound_user));
						break;

					default:
						LogUtil.toast(selfContext, getString(R.string.check_code_send_failure));
						break;
					}
				} else {
					// The result field of a good reply selects the toast, and result 0 starts the
					// countdown.
					int result = message.getInt32(60011);
					showToastMss(result);
				}

			}
		});
	}

	/**
	 * 关闭加载
	 */
	public void closeLoding() {

		if (popWindowLoding != null) {
			popWindowLoding.dismiss();
		}
	}

	/**
	 * 显示加载
	 */
	@Override
	public void showLoding() {
		if (popWindowLoding == null) {
			popWindowLoding = new RotatingLoadingPopup(this);
		}
		if (!popWindowLoding.isShowing()) {
			popWindowLoding.show();
		}
	}

	/**
	 * 根据获取验证码的结果进行提示
	 */
	public void showToastMss(int result) {
		switch (result) {
		case 1:
			LogUtil.toast(this, getString(R.string.unfound_user));
			break;
		case 2:
			LogUtil.toast(this, getString(R.string.phone_err));
			break;
		case 3:
			LogUtil.toast(this, getString(R.string.out_count));
			break;
		case 0:
			LogUtil.toast(this, getString(R.string.check_code_send_succeed));
			// Starting the timer and saving the send time are posted to the main looper; the saved
			// time is what checkTime compares against later.
			handler.post(new Runnable() {
				@Override
				public void run() {
					timerCalculate(true);
					DateTimeUtils.saveChangerPassTime();
				}
			});
			break;
		default:
			// Unknown results show the same message as result 3.
			LogUtil.toast(this, getString(R.string.out_count));
			break;
		}
	}

	/**
	 * 重置密码回复
	 */
	public void repResetPassword() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 612, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(Message message) {
				closeLoding();
				ResponseDao resultDao = UserResponseParser.parseResultCode(message);
				if (resultDao.isMsgErr()) {
					LogUtil.toast(selfContext, "重置密码失败" + resultDao.getErrorMessage());
				} else {
					switch (resultDao.getResult()) {
					case 0:
						LogUtil.toast(selfContext, getString(R.string.reset_pass_succeed));
						// Closes the screen only on result 0. A code error (1) goes back to the
						// phone/code step; every other result leaves the user on the password step.
						ActivityChangePass.this.finish();
						break;
					case 1:
						LogUtil.toast(selfContext, getString(R.string.check_code_err));
						// Back to the phone/code step so the code can be corrected.
						passVertify = false;
						AppCommonUtils.showView(phone_text);
						AppCommonUtils.showView(check_code_layout);
						AppCommonUtils.showView(verification_btn);
						AppCommonUtils.hideView(pass_confirm_text);
						AppCommonUtils.hideView(pass_text);
						AppCommonUtils.hideView(ll_confirm_password);
						break;
					case 2:
						LogUtil.toast(selfContext, getString(R.string.reset_pass_failure));
						break;
					default:
						LogUtil.toast(selfContext, getString(R.string.pass_inconformity));
						break;
					}
				}
			}
		});
	}

	/**
	 * 初始化View
	 */
	public void initView() {

		verification_btn = (Button) findViewById(R.id.verification_btn);
		check_code_layout = (LinearLayout) findViewById(R.id.check_code_layout);
		ll_confirm_password = (LinearLayout) findViewById(R.id.ll_confirm_password);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		phone_text = (EditText) findViewById(R.id.phone_text);
		check_code = (EditText) findViewById(R.id.check_code);
		pass_confirm_text = (EditText) findViewById(R.id.pass_confirm_text);
		pass_text = (EditText) findViewById(R.id.pass_text);

		checkTime();

	}

	/**
	 * 配置监听器
	 */
	public void initListener() {
		// Created here in advance; showLoding would also create it lazily if it were null.
		popWindowLoding = new RotatingLoadingPopup(this);
		verification_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneNumber = phone_text.getText().toString().trim();
				if (AppCommonUtils.checkPhoneInput(selfContext, phoneNumber)) {
					// The code is requested only after the local phone-format check passes, and
					// the loading popup opens after the request is sent.
					AuthRequests.sendUpdateFlag(selfContext, 1, phoneNumber, 2);
					showLoding();
				}
			}
		});

		submit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The first press only validates input locally and switches to the password step;
				// nothing is sent to the server until the second press.
				if (!passVertify) {
					checkPhoneAndCheck();
				} else {
					String passStr = pass_text.getText().toString().trim();
					if (AppCommonUtils.isEmptyString(passStr)) {
						LogUtil.toast(selfContext, getString(R.string.pass_isnull));
						return;
					}
					// Accepts trimmed passwords of 6 to 16 characters inclusive.
					if (passStr.length() < 6 || passStr.length() > 16) {
						LogUtil.toast(selfContext, getString(R.string.pass_legth));
						return;
					}

					if (passStr.equals(pass_confirm_text.getText().toString().trim())) {
						// Uses the phoneNumber and checkCode captured when the first step passed,
						// not the current text of the now hidden fields.
						AuthRequests.sendBindContact(selfContext, 1, phoneNumber, checkCode, passStr);
						showLoding();
					} else {
						LogUtil.toast(selfContext, getString(R.string.pass_inconformity));
					}
				}

			}
		});
	}

	public void checkPhoneAndCheck() {

		phoneNumber = phone_text.getText().toString().trim();
		if (AppCommonUtils.checkPhoneInput(ActivityChangePass.this, phoneNumber)) {
			checkCode = check_code.getText().toString().trim();
			// The code is checked only for being non-empty here; the server judges it in the 612
			// reply.
			if (AppCommonUtils.isEmptyString(checkCode)) {
				LogUtil.toast(selfContext, getString(R.string.check_code_isnull));
				return;
			}
		} else {
			return;
		}
		showPassConfirmLayout();

		// Reached only when both checks pass; any early return leaves the form on the phone/code
		// step.
		passVertify = true;
	}

	public void showPassConfirmLayout() {

		AppCommonUtils.hideView(phone_text);
		AppCommonUtils.hideView(check_code_layout);

		AppCommonUtils.hideView(verification_btn);
		AppCommonUtils.showView(pass_confirm_text);
		AppCommonUtils.showView(pass_text);
		AppCommonUtils.showView(ll_confirm_password);

	}

	/**
	 * 计时器
	 */
	public void timerCalculate(boolean all) {
		// The first tick runs at once and later ticks run every second. From 60, the call drops
		// the count to 59 and each posted run shows it and calls again; after the run that shows
		// 0, the next call re-enables the button and resets the count to 60.
		int delayTime = all ? 0 : 1000;
		if (currentTime > 0) {
			currentTime--;
			// Disabling the button and setting its first text happen only on the first tick, while
			// the button is still enabled.
			if (verification_btn.isEnabled()) {
				verification_btn.setEnabled(false);
				verification_btn.setText(getString(R.string.sened_sms) + currentTime);
			}
			handler.postDelayed(new  Runnable() {
				@Override
				public void run() {
					if (verification_btn != null) {
						verification_btn.setText(getString(R.string.sened_sms) + currentTime);
					}
					timerCalculate(false);
				}
			},  delayTime);
		} else {
			if (verification_btn != null) {
				verification_btn.setEnabled(true);
				verification_btn.setText(getString(R.string.get_check_code));
				currentTime = startTime;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Drops any pending countdown ticks, so none runs after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}

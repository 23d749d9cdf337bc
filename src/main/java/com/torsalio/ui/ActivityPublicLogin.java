/*
 * Signs a user in to a public account and, on success, stores that account's login state and opens
 * the account's screen. onCreate wires the views, then registers the receiver for SVC_AUTH reply
 * 608, which happens before the button can send a login request. The button runs requirement() and
 * only then reqPublicLogin(). The reply goes through UserResponseParser to showResult(), which
 * writes the SHARE_PUBLIC_* preferences, remembers the typed account under FILTER_PUBLIC_NUMBER
 * and finishes the screen. getSaveContent() pre-fills that remembered account on the next visit.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.AuthRequests;
import com.torsalio.response.UserResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;

public class ActivityPublicLogin extends BaseActivity {

	private static final String TAG = ActivityPublicLogin.class.getSimpleName();

	private Button btn_login;
	private EditText editext_email;
	private EditText editext_pass;

	private BaseActivity selfContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		initView();
		initListener();
		initRep();
		initReq();
	}

	public void initActionBar() {
		setTitle("登录公众号");
		setShowActionBarButton(1);
	}

	public void initView() {
		editext_pass = (EditText) findViewById(R.id.editext_pass);
		editext_email = (EditText) findViewById(R.id.editext_email);
		btn_login = (Button) findViewById(R.id.btn_login);
		// Runs after the findViewById calls because it writes into editext_email and moves focus
		// to editext_pass.
		getSaveContent();
	}

	public void initListener() {
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (requirement()) {
					reqPublicLogin();
				}
			}
		});
	}

	public void reqPublicLogin() {
		String userName = editext_email.getText().toString().trim();
		String password = editext_pass.getText().toString().trim();
		// The trimmed account name is passed both as the user name and as the last argument.
		AuthRequests.sendLogin(selfContext, 2, userName, password, userName);
	}

	public void repPublicLogin() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 608, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message msg) {
				LogUtil.debug(TAG, "onReceive:608");
				ResponseDao mPublicLoginDao = UserResponseParser
						.parseUserLogin(msg);
				// A message-level error is reported here without reaching showResult; otherwise
				// the result code checked there decides success.
				if (mPublicLoginDao.isMsgErr()) {
					LogUtil.showToast(selfContext, "登陆失败");
				} else {
					showResult(mPublicLoginDao);
				}
			}
		});
	}

	public void getSaveContent() {
		if (editext_email != null) {
			String result = PreferenceCache.getInstance().getString2(
					"FILTER_PUBLIC_NUMBER", "");
			if (!AppCommonUtils.isEmptyString(result)) {
				editext_email.setText(result);
				editext_pass.requestFocus();
			}
		}
	}

	public void saveEditContent() {
		if (editext_email != null) {
			String newResult = editext_email.getText().toString().trim();
			PreferenceCache.getInstance()
					.putString2("FILTER_PUBLIC_NUMBER", newResult);
		}
	}

	public void showResult(ResponseDao result) {
		if (result.getResult() == 0) {
			LogUtil.showToast(selfContext, getString(R.string.login_succeed));
			UserInfoDao userInfoDao = result.getUserInfoDao();
			savePublicInfo(userInfoDao);
			// Saving the typed account only at this point means the next visit pre-fills only an
			// account that logged in successfully.
			saveEditContent();

			String time = DateTimeUtils.formatNow("yyyyMMddHHmmss");
			String str = time + "\n 公众号登录，保存ID:\n" + userInfoDao.getUserId();

			ActivityNavigator.startPublicWithMe(selfContext, userInfoDao.getUserId());
			// Finishing removes the login screen, so backing out of the next screen does not
			// return here.
			finish();
		} else {
			LogUtil.showToast(selfContext, getString(R.string.login_failure));
		}
	}

	public void savePublicInfo(UserInfoDao userInfoDao) {
		PreferenceCache.getInstance().putBoolean2(
				"SHARE_PUBLIC_IS_LOGIN", true);
		PreferenceCache.getInstance().putInt2(
				"SHARE_PUBLIC_ID", userInfoDao.getUserId());
		PreferenceCache.getInstance().putString2(
				"SHARE_PUBLIC_NICK", userInfoDao.getNick());
	}

	/**
	 * Checks both fields without stopping at the first empty one, so with both empty two toasts
	 * are shown and false is returned; whitespace-only input counts as empty because of trim.
	 */
	public boolean requirement() {
		String userName = editext_email.getText().toString().trim();
		String password = editext_pass.getText().toString().trim();
		boolean result = true;
		if (AppCommonUtils.isEmptyString(userName)) {
			LogUtil.showToast(selfContext, getString(R.string.input_user_name));
			result = false;
		}
		if (AppCommonUtils.isEmptyString(password)) {
			LogUtil.showToast(selfContext, getString(R.string.pass_isnull));
			result = false;
		}
		return result;
	}

	public void initRep() {
		repPublicLogin();
	}

	public void initReq() {
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_public_login);
	}
}

/*
 * Finishes a registration whose contact value and check code arrive in the launching intent, by
 * collecting a nickname, a confirmed password and an optional invitation code. onCreate finds the
 * views, loads the intent data into the shared dao, registers a receiver for auth reply 628 and
 * then wires the listeners. Submit validates the input, writes nickname and password digest into
 * the dao and sends the form. The 628 reply either stores the new token and user id and returns
 * result code 1 to the caller, or shows a toast for the failure code.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.RegisterInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.AuthRequests;
import com.torsalio.response.UserResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;

public class ActivityRegisterComplete extends BaseActivity {
	private final String TAG = ActivityRegisterComplete.class.getSimpleName();

	/**
	 * Used inside the anonymous listeners below, where this would refer to the listener rather
	 * than the activity.
	 */
	private BaseActivity selfContext = this;

	CheckBox see_pass_cbx;
	EditText pass_text, edit_insure;
	EditText nick_text;
	Button submit_btn;
	EditText editext_invitation_code;
	private LinearLayout ll_input_invitation_code;

	/**
	 * Starts empty and is replaced by the intent's copy when one is present; checkDataEnable fills
	 * in nickname and password before submit reads it.
	 */
	RegisterInfoDao dao = new RegisterInfoDao();

	/**
	 * Taken from the dao's contact value in initResult, and copied into the user info only when it
	 * is non-empty.
	 */
	private String photonumber = "";

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_register_complete);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initListener because the listeners attach to the views it
		// finds, and the 628 receiver is registered before any submit can send a request.
		initActionBar();
		initView();
		initData();
		initListener();
	}

	public void initActionBar() {
		setTitle(getString(R.string.set_info));
		setShowActionBarButton(1);
	}

	public void initData() {
		initResult();
		initRep();
	}

	public void initRep() {
		repReplyMoreRegister();
	}

	public void repReplyMoreRegister() {
		// 628: reply to the register request
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH,
				628,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message message) {
						LogUtil.log(TAG, "reqReceive628");
						FileUtil.saveStatisticsValue(selfContext, "phone");
						ResponseDao usr = UserResponseParser
								.parseTokenLogin(message);
						// A reply that fails to parse only shows a generic toast;
						// showReqisterResult is not reached.
						if (usr.isMsgErr()) {
							LogUtil.showToast(selfContext, "注册失败");
							return;
						}
						showReqisterResult(usr);
					}
				});
	}

	private void showReqisterResult(ResponseDao usr) {
		// Only code 0 closes the screen; codes 1, 2, 1001 and any other value show a toast and
		// leave the form open so the user can retry.
		switch (usr.getResult()) {
		case 0:// 注册成功
			String token = usr.getToken();
			int userId = usr.getUserId();
			LogUtil.log(TAG, "注册完成" + " userID：" + userId);
			// The token is kept only when non-empty, while the user id below is stored in the
			// preference cache, an internal file and the user info every time, even if no token
			// came back.
			if (!AppCommonUtils.isEmptyString(token)) {
				PreferenceCache.getInstance().putString2(
						"LOGIN_USER_TOKEN", token);
				FileUtil2.writeInternalFile("LOGIN_USER_TOKEN", token);
				String timeStr = DateTimeUtils.formatNow("yyyyMMddHHmmss")
						+ "\n手机号注册成功:\ntoken:" + token;
			}
			PreferenceCache.getInstance().putInt2("LOGIN_USERID",
					userId);
			FileUtil2.writeInternalFile(
					"LOGIN_USERID_SAVE_FILE", "" + userId);
			App.getApp().getUserHelper().getUserInfoDao().setUserId(userId);
			if(!AppCommonUtils.isEmptyString(photonumber))
				App.getApp().getUserHelper().getUserInfoDao().setPhoneNumber(photonumber);

			LogUtil.showToast(this, getString(R.string.register_succeed));
			Intent data = new Intent();
			data.putExtra("BUNDLE_REGISTER_RESULT", true);
			// The caller sees result code 1 together with the BUNDLE_REGISTER_RESULT extra set to
			// true.
			setResult(1, data);
			finish();
			break;
		case 1:
			LogUtil.showToast(this, getString(R.string.check_code_err));
			break;
		case 2:
			LogUtil.showToast(this, getString(R.string.phone_is_register));
			break;
		case 1001:
			LogUtil.showToast(this, getString(R.string.nick_ishas));
			break;
		default:
			LogUtil.showToast(this, getString(R.string.register_failure));
			break;
		}
	}

	public void initResult() {
		// When the intent carries no register info, the empty default dao stays in use.
		RegisterInfoDao dao1 = ActivityNavigator.getRegisterInfo(getIntent());
		if (dao1 != null)
			this.dao = dao1;
		photonumber = dao.getContactValue();
		LogUtil.log(TAG,
				"手机号为=" + photonumber + ",验证码为=" + dao.getCheckCode() + ",类型为="
						+ dao.getCommendID());

	}

	public void initView() {
		see_pass_cbx = (CheckBox) findViewById(R.id.see_pass_cbx);
		pass_text = (EditText) findViewById(R.id.pass_text);
		edit_insure = (EditText) findViewById(R.id.edit_insure);
		nick_text = (EditText) findViewById(R.id.nick_text);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		editext_invitation_code=(EditText)findViewById(R.id.editext_invitation_code);

		ll_input_invitation_code=(LinearLayout)findViewById(R.id.ll_input_invitation_code);
	}

	/**
	 * Checks run in order and stop at the first failure with its toast; true means every check
	 * passed. Inputs are trimmed first, so "  abc12 " has length 5 and gets the length toast, and
	 * 6 to 16 characters pass.
	 */
	public boolean checkDataEnable() {
		boolean flag = false;
		String niceNameStr = nick_text.getText().toString().trim();
		String passStr = pass_text.getText().toString().trim();
		String inSureStr = edit_insure.getText().toString().trim();
		if (AppCommonUtils.isEmptyString(niceNameStr)) {
			LogUtil.showToast(this, getString(R.string.name_isnull));
		} else {
			// The nickname stored in the dao is the value returned by maskPhoneNumber, not the raw
			// text.
			String nick = AppCommonUtils.maskPhoneNumber(niceNameStr);
			LogUtil.log(TAG, "nick=" + nick);
			if (AppCommonUtils.isEmptyString(passStr)) {
				LogUtil.showToast(this, getString(R.string.pass_isnull));
			} else if(passStr.length() < 6||passStr.length() > 16){
				LogUtil.showToast(this, getString(R.string.pass_legth));
			} else if (AppCommonUtils.isEmptyString(inSureStr)) {
				LogUtil.showToast(this, "请确认密码");
			} else if (!passStr.equals(inSureStr)) {
				LogUtil.showToast(this, "两次输入的密码不一致");
			} else {
				flag = true;
				// The dao changes only when every check passes, so a failed submit leaves the
				// previous values untouched.
				dao.setNiceName(nick);
				dao.setLoginPW(AppCommonUtils.digestHex(passStr));// 密码进行MD5Hex
			}
		}
		return flag;
	}

	public void initListener() {
		see_pass_cbx
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Changing the input type redraws the field as visible or masked text.
						if (isChecked) {
							// 如果选中，显示密码
							pass_text.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							// 否则隐藏密码
							pass_text.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});
		submit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkDataEnable()) {
					// The invitation code goes through buildInviteCodeJson even when it is empty.
					String cjson=JsonUtils.buildInviteCodeJson(editext_invitation_code.getText().toString().trim());
					LogUtil.log(
							TAG,
							"注册信息:" + "\n" + dao.getContactType() + "\n"
									+ dao.getContactValue() + "\n"
									+ dao.getCheckCode() + "\n"
									+ dao.getNiceName() + "\n" + dao.getContactValue()
									+ "\n" + cjson);
					// The contact value is passed in two positions and an empty string in another,
					// so keep this argument order in step with sendSubmitForm.
					AuthRequests.sendSubmitForm(selfContext, dao.getContactType(),
							dao.getContactValue(), dao.getLoginPW(),
							dao.getCheckCode(), dao.getNiceName(), "", dao.getContactValue(), cjson);
				}
			}
		});
		
		editext_invitation_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The row is white while focused or filled and gray when it is unfocused and
				// empty.
				if(hasFocus){
					ll_input_invitation_code.setBackgroundResource(R.color.white);
				}else{
					if(!AppCommonUtils.isEmptyString(editext_invitation_code.getText().toString().trim())){
						ll_input_invitation_code.setBackgroundResource(R.color.white);
					}else{
						ll_input_invitation_code.setBackgroundResource(R.color.gray_back);
					}
				}				
			}
		});

	};

}

/*
 * Builds the About Us screen: it shows the app name with its version, the launcher icon and a
 * fixed account name, then asks the server for the customer-service phone number. Tapping the
 * phone row opens a PhoneNumberPop whose confirm button dials that number without dashes. Tapping
 * the account row copies the text of public_signal to the clipboard and shows a loading popup that
 * turns into a success message after half a second. customerPhone is shared between the network
 * callback that fills it and the dial listener that reads it.
 */
package com.torsalio.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.api.ParamApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.FragmentOpenTelDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.LoadingPopup;
import com.torsalio.popwindows.PhoneNumberPop;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;

public class ActivityAboutUs extends BaseNormalActivity {
	private static final String TAG = ActivityAboutUs.class.getSimpleName();
	private TextView cutomer_phone_number;
	private TextView weixin_number;
	private TextView public_signal;
	private TextView app_version;
	private ImageView iv_app_icon;
	private LinearLayout phone_ll;
	private LinearLayout publick_signal;
	/**
	 * Stays empty until getTel receives a usable answer, and while it is empty the confirm button
	 * dials nothing.
	 */
	private String customerPhone="";//客服电话
	private  String weixinNumber="";//微信公众号
	private LoadingPopup popWindowLoading;
	@Override
	public View onCreateView(View parent, String name, Context context,
            AttributeSet attrs) {
		setSetActionBarDefault(false);
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		// initView must run before initData, which writes into the views it looks up and creates
		// the popup that the copy listener uses.
		initView();
		initData();
		initListener();
		// The request is sent last, so a tap on the phone row before the answer arrives still sees
		// the empty number.
		initreq();
	}

	/********************************请求处理***********************************/

	private void initreq() {

		getTel();

	}

	/********************************占位符***********************************/

	@Override
	protected int setLayoutView() {


		return R.layout.activity_about_us;
	}

	/********************************初始化***********************************/

	public void initActionBar() {
		setTitleText("关于我们");
	}
	public void initView() {
		app_version = (TextView) findViewById(R.id.app_version);
		cutomer_phone_number = (TextView) findViewById(R.id.cutomer_phone_number);
		weixin_number = (TextView) findViewById(R.id.weixin_number);
		public_signal = (TextView) findViewById(R.id.public_signal);
		iv_app_icon = (ImageView) findViewById(R.id.iv_app_icon);
		phone_ll = (LinearLayout) findViewById(R.id.activity_about_phone_ll);
		publick_signal = (LinearLayout) findViewById(R.id.activity_about_publick_signal);
	}

	public void initData() {
		weixinNumber = "example_wechat";

		String appName=App.getApp().getAppName();
		String version=getApp().getVersion();
		weixin_number.setText(weixinNumber);
		// Name and version are joined with no separator between them.
		app_version.setText(appName+version);
		iv_app_icon.setBackgroundResource(AppCommonUtils.getLauncherIconForPackage());

		popWindowLoading=new LoadingPopup(selfContext);

	}

	public void initListener() {

		phone_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhoneNumberPop phonePop = new PhoneNumberPop(ActivityAboutUs.this,customerPhone);
				phonePop.setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(!TextUtils.isEmpty(customerPhone)){
							// Dashes are removed before dialing, e.g. "12-34" becomes "1234".
							String tmpPhoneNum = customerPhone.replace("-", "");
							ActivityNavigator.dialPhone(ActivityAboutUs.this,tmpPhoneNum);
						}
					}
				});
				phonePop.show();
			}
		});

		publick_signal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String publick_signal_Text=public_signal.getText().toString().trim();
				if(!TextUtils.isEmpty(publick_signal_Text)){
					ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("Label", publick_signal_Text);
					cmb.setPrimaryClip(clip);

					// The loading popup appears at once and switches to the success text after 500
					// ms, posted through handler.
					popWindowLoading.onShow();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							popWindowLoading.showSuccessText("复制成功");
						}
					}, 500L);

				}
			}
		});

	}

	/********************************网络请求***********************************/

	private void getTel(){
		ParamApi.fetchWithParam(new ResponseCallback<FragmentOpenTelDao>() {
			@Override
			public void onError(Throwable cause) {

			}

			@Override
			public void onResoponse(FragmentOpenTelDao obj) {
				// Only a response with ret 200, non-null data and at least one info entry is used,
				// and only its first entry supplies the default service phone.
				if(obj!=null&&obj.getRet()==200){
					if(obj.getData()!=null){
						if(obj.getData().getInfo()!=null&&obj.getData().getInfo().size()!=0){
							FragmentOpenTelDao.DataBean.InfoBean infoBean =obj.getData().getInfo().get(0);

								 customerPhone =infoBean.getDefault_service_phone();
							//设置客户电话
							cutomer_phone_number.setText(customerPhone);
						}
					}
				}
			}
		});
	}



	/********************************内部类***********************************/
	//处理延迟
	private Handler handler = new Handler(){
		// handleMessage only defers to Handler's default; the handler is there to run the delayed
		// success text posted by the copy listener.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

}

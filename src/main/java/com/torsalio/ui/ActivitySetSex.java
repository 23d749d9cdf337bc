/*
 * Lets the user pick between two sex options and saves the choice to the server. Tapping either
 * row records the choice in mark, clears canSetSex and sends a profile update through
 * AuthRequests. The auth reply 614, handled in repModifyUserInfo, dismisses the loading popup and
 * restores canSetSex. On result 0 it moves the check mark to the chosen row and writes the choice
 * into the cached user info. Check marks therefore change only after the server confirms, not on
 * the tap itself.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.AuthRequests;
import com.torsalio.response.UserResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;

public class ActivitySetSex extends BaseNormalActivity {
	private static final String TAG = ActivitySetSex.class.getSimpleName();

	BaseActivity selfContext = null;
	/**
	 * The user-info object is captured when the activity is constructed; initData reads it and the
	 * 614 handler writes back to this same reference.
	 */
	UserInfoDao dao = App.getApp().getUserHelper().getUserInfoDao();
	private LinearLayout ll_man;
	private LinearLayout ll_woman;
	private ImageView man_select;
	private ImageView woman_select;
	
	private int mark = 0 ;//0代表男，1代表女
	private RotatingLoadingPopup popWindowLoding;
	/**
	 * False from a tap until any 614 reply arrives.
	 */
	private boolean canSetSex = true;
	
	@Override 
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) { 
		setSetActionBarDefault(false);  
		return super.onCreateView(parent, name, context, attrs); 
	} 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();

		initActionBar();
		initData();
		initListener();
		initRep();
		LogUtil.log(TAG, "phone:" + dao.getPhoneNumber());
	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_set_sex;
	}

	public void initView() {
		selfContext = this;
		ll_man = (LinearLayout) findViewById(R.id.ll_man);
		ll_woman = (LinearLayout) findViewById(R.id.ll_woman);
		man_select = (ImageView) findViewById(R.id.man_select);
		woman_select = (ImageView) findViewById(R.id.woman_select);
	}

	/**
	 * Sets the two check marks from the stored sex value; a value matching no branch hides both
	 * marks.
	 */
	public void initData() {
	
		String sex = dao.getSex();
		if("".equals(sex)){
			man_select.setVisibility(View.VISIBLE);
			woman_select.setVisibility(View.GONE);
		}else if("".equals(sex)){
			man_select.setVisibility(View.GONE);
			woman_select.setVisibility(View.VISIBLE);
		}else {
			man_select.setVisibility(View.GONE);
			woman_select.setVisibility(View.GONE);
		}
		
		// The popup is created here because onCreate runs initData before initListener and the
		// man-row click shows it.
		popWindowLoding = new RotatingLoadingPopup(selfContext);

	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	public void initRep() {
		repModifyUserInfo();
	}
	public void initActionBar() {
		setTitleText("");
	}

	public void initListener() {
		ll_man = (LinearLayout) findViewById(R.id.ll_man);
		ll_woman = (LinearLayout) findViewById(R.id.ll_woman);
		// Both rows send the same update call; only mark differs, and the reply handler uses mark
		// to decide which check mark to show.
		ll_man.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				popWindowLoding.onShow();
				mark = 0 ;
				canSetSex = false;
				int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
				// 单独修改性别
				AuthRequests.sendUpdateProfile(selfContext, userId, null, "", null,  "", "");
			}
		});
		
		ll_woman.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mark = 1 ;
				canSetSex = false;
				int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
				// 单独修改性别
				AuthRequests.sendUpdateProfile(selfContext, userId, null, "", null,  "", "");
				
			}
		});

		
	}
	/**
	 * Registered once in onCreate, so it handles every 614 reply on the auth service while the
	 * activity is alive. The popup is dismissed even when the reply fails to parse.
	 */
	public void repModifyUserInfo(){
		addMsgProcessor(ServiceType.SVC_AUTH, 614,
				new MessageReceiver() {
					@Override
					public void onReceive(Message msg) {
						LogUtil.log(TAG, "onReceive614");
						popWindowLoding.dismiss();
						canSetSex = true;
						ResponseDao response = UserResponseParser
								.parseOperationResult(msg);
						if (response.isMsgErr()) {
						} else {
							int result = response.getResult();
							// Result 0 updates the marks and the cached user info, result 1 shows
							// a failure message, and any other result shows nothing.
							if (result == 0) {
								LogUtil.showMessage(selfContext,getString(R.string.submit_succeed));

								if(mark == 0){
									man_select.setVisibility(View.VISIBLE);
									woman_select.setVisibility(View.GONE);
									dao.setSex("");
								}else if(mark == 1){
									man_select.setVisibility(View.GONE);
									woman_select.setVisibility(View.VISIBLE);
									dao.setSex("");
								}
								
							} else if (result == 1) {
								LogUtil.showMessage(selfContext,getString(R.string.submit_fail));
							}
							
						}
					}
				});
	}

}

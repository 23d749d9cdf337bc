/*
 * Shows the user's own invite code, lets them share an invite link, copy the code, and bind a
 * friend's code through a popup. onCreate finds the views, attaches click handlers, then loadData
 * fires four independent requests for the code, the bind state, the invite count and the tips.
 * Their replies can arrive in any order; each fills only its own views, except that loadBindState
 * and a successful bind both write the shared bound flag, which decides whether the popup opens
 * and whether OK sends a request. The requesting flag lets only one bind request be in flight at a
 * time.
 */
package com.torsalio.ui.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.api.SettingApi;
import com.torsalio.api.course.UserApi;
import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.userInfo.BindUserResultDao;
import com.torsalio.dao.userInfo.InviteCodeOrUserIdInfo;
import com.torsalio.dao.userInfo.IssuedGiftResultDao;
import com.torsalio.dao.userInfo.QueryBinderResultDao;
import com.torsalio.dao.userInfo.QueryInviteCodeTipsInfo;
import com.torsalio.dao.userInfo.QueryRecommendRankListResultDao;
import com.torsalio.popwindows.CustomPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.share.ShareDialog;
import com.torsalio.utils.share.ShareParams;
import com.torsalio.widget.LayoutTitle;

import java.util.List;

/**
 * 我的邀请码
 *
 */
public class ActivityMyInviteCode extends BaseActivity {
	
	private LayoutTitle layoutTitle;
	
	/**
	 *  邀请好友
	 */
	private LinearLayout inviteFriendLayout;
	
	/**
	 *  填写好友邀请码
	 */
	private LinearLayout fillFriendCodeLayout;
	
	/**
	 *  填写好友邀请码弹出框
	 */
	private CustomPopup fillCodePopup;
	
	/**
	 *  我的的邀请码
	 */
	private TextView inviteCodeText;

	/**
	 *  通知
	 */
	private TextView noticeText;
	
	/**
	 *  我邀请的人数
	 */
	private TextView inviteCountText;
	
	/**
	 *  我的收益
	 */
	private TextView myGainText;
	
	/**
	 *  填写的邀请码
	 */
	private EditText inviteCodeEdit;
	
	/**
	 *  是否还可以绑定邀请码（未绑定时为 true）
	 */
	private boolean bound = true;
	
	/**
	 *  是否可以发起绑定请求（请求进行中为 false）
	 */
	private boolean requesting = true;
	
	/**
	 *  提示信息
	 */
	private LinearLayout tipsLayout;
	private TextView tipsText;
	
	/**
	 * Parsed from the inviteCodeSetting reply; its title and content also feed the share dialog,
	 * so shareInvite does nothing until this is set.
	 */
	private QueryInviteCodeTipsInfo tipsInfo;
	
	/**
	 *  是否已经绑定邀请码
	 */
	private TextView invitedStateText;
	
	/**
	 *  复制
	 */
	private TextView copyText;
	
	public static void launch(Context context){
		Intent intent = new Intent(context, ActivityMyInviteCode.class);
		context.startActivity(intent);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_my_invite_code);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSetActionBarDefault(false);
		super.onCreate(savedInstanceState);
		
		initViews();
		
		// Must follow initViews, since every listener is attached to a view found there.
		bindClickListeners();
		
		loadData();
	}
	
	private void initViews(){
		initTitleBar();
		
		invitedStateText = findView(R.id.tv_invited_state_tips);
		
		// Starts empty and is only filled once a binding is known, from loadBindState or
		// bindSuccess.
		setInvitedStateText("");
		
		copyText = findView(R.id.tv_copy);
		
		inviteCountText = findView(R.id.tv_invite_count);
		inviteCountText.setVisibility(View.INVISIBLE);// 等数据返回之后再显示
		
		myGainText = findView(R.id.tv_my_gain);
		myGainText.setVisibility(View.INVISIBLE);
		
		inviteCodeText = findView(R.id.tv_invite_code);
		
		inviteFriendLayout = findView(R.id.ll_invite_friend);

		fillFriendCodeLayout = findView(R.id.ll_fill_friend_invite_code);
		
		tipsLayout = findView(R.id.ll_tips_info);
		
		tipsText = findView(R.id.tv_tips);
		
		// The popup is built up front so noticeText and inviteCodeEdit exist before any click
		// handler or callback writes to them.
		initFillCodePopup();
		
		
		
	}
	
	private void setInvitedStateText(String text){
		// Callbacks can arrive at any time, so the text is only set while both the activity
		// reference and the view are present.
		if(mSelfActivity != null && invitedStateText != null){
			invitedStateText.setText(text);
		}
	}
	
	private void initTitleBar(){
		layoutTitle = (LayoutTitle) findView(R.id.layout_title);
		NormalTitleBar titleBar = new NormalTitleBar(mSelfActivity);
		layoutTitle.setAdapter(titleBar);
		titleBar.setTitle("我的邀请码");
	}

	private void initFillCodePopup() {
		fillCodePopup = new CustomPopup(mSelfActivity);
		fillCodePopup.inflateLayout(R.layout.pop_fill_friend_invite_code);
		View contentView = fillCodePopup.getContentView();
		
		// If the popup has no content view, noticeText and inviteCodeEdit stay null; showNotice
		// checks noticeText before writing.
		if(contentView != null){
			noticeText = (TextView) contentView.findViewById(R.id.tv_notice);
			inviteCodeEdit = (EditText) contentView.findViewById(R.id.edt_invite_code);
		}
		
		// 绑定ok事件
		fillCodePopup.setOnClickListener(R.id.tv_ok, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// bound is false once a code is bound, so OK only shows a notice and sends
				// nothing.
				if(!bound){
					showNotice("您已绑定邀请码");
				}else{
					
					if(noticeText != null){
						noticeText.setText("");
					}
					
					// The code is trimmed, so a code of only spaces reaches checkAndBind as empty
					// and is dropped there.
					String inviteCode = inviteCodeEdit.getText().toString().trim();
					checkAndBind(inviteCode);
				}
			}
			 
		});
		
		if(inviteCodeEdit != null){
			
			inviteCodeEdit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Any edit clears the previous notice, so an old failure message does not sit
					// next to a new code.
					noticeText.setText("");
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
		}
	}
	
	/**
	 * 邀请码不为空时绑定邀请码
	 * @param inviteCode
	 */
	private void checkAndBind(String inviteCode) {
		// An empty code sends nothing and shows no message; the popup simply stays open.
		if(!TextUtils.isEmpty(inviteCode)){
			
			bindInviteCode(inviteCode);
		}
	}
	
	/**
	 * 加载礼金信息
	 * @param inviteCode
	 */
	private void loadIssuedGifts(String inviteCode){
		
		
		UserApi.queryPromoterToday(inviteCode, new BaseHttpCallback(){

			@Override
			public void onResoponse(Object result) {
				onIssuedGiftsLoaded((List<IssuedGiftResultDao>)result);
			}
			
			public void onIssuedGiftsLoaded(List<IssuedGiftResultDao> daos){
			}
			
			public void onError(Throwable e) {
				super.onError(e);
			};
			
		});
	}

	/**
	 * 绑定邀请码
	 * @param userPhoneOrId
	 */
	private void bindInviteCode(final String userPhoneOrId) {
		
		// 上一次请求未返回时不再发起
		if(requesting){
			// Cleared before the call and set back in both onBindResult and onError, so taps on OK
			// while a reply is pending are ignored.
			requesting = false;
			// 绑定邀请码
			UserApi.queryPromoterByCode(userPhoneOrId, new BaseHttpCallback(){

				@Override
				public void onResoponse(Object result) {
					onBindResult((List<BindUserResultDao>)result);
				}
				
				public void onBindResult(List<BindUserResultDao> daos){
					// Reset first, so every reply, including an empty list that shows nothing,
					// allows another attempt.
					requesting = true;
					
					if(daos.size() > 0){
						
						BindUserResultDao dao = daos.get(0);
						// The first row's getRowCount value is the outcome: "0" and any unlisted
						// value show a failure notice, "1" counts as success, and "2" means the
						// user already has a code bound and is reported both in the popup and as a
						// toast.
						String state = dao.getRowCount();
						if(state.equals("0")){

							if(mSelfActivity != null){
								showNotice("邀请码绑定失败");
							}
							
						}else if(state.equals("1")){
							
							bindSuccess(userPhoneOrId);
							
						}else if(state.equals("2")){
							
							if(mSelfActivity != null){
								showNotice("您已绑定邀请码");

								Toast.makeText(mSelfActivity, "您已绑定邀请码", Toast.LENGTH_SHORT).show();
							}
							
						}else{
							
							if(mSelfActivity != null){
								showNotice("邀请码绑定失败");
								
							}
							
						}
						
					}
				}
				
				public void onError(Throwable e) {
					super.onError(e);
					
					requesting = true;
					
					// On a request error the popup is closed, so the failure is reported by a
					// toast instead of in noticeText.
					if(fillCodePopup != null){
						fillCodePopup.dismiss();
					}
					
					if(mSelfActivity != null){
						Toast.makeText(mSelfActivity, "邀请码绑定失败", Toast.LENGTH_SHORT).show();
					}
				};
				
			});
		}
	}

	private void showNotice(String notice){
		if(noticeText != null){
			noticeText.setText(notice);
		}
	}

	/**
	 * 绑定邀请码成功
	 */
	private void bindSuccess(String userPhoneOrId) {
		// On success the popup closes and bound turns false, after which the fill-code entry only
		// shows a toast and OK reports an existing binding.
		if(mSelfActivity != null){
			if(fillCodePopup != null){
				fillCodePopup.dismiss();
			}
			bound = false;// 当前已绑定
			
			setInvitedStateText("您已绑定邀请码");
			
			Toast.makeText(mSelfActivity, "邀请码绑定成功", Toast.LENGTH_SHORT).show();
		}
		
		loadIssuedGifts(userPhoneOrId);
	}

	private void bindClickListeners(){
		
		// 邀请好友
		inviteFriendLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareInvite();
			}
		});
		
		// 填写好友的邀请码
		fillFriendCodeLayout.setOnClickListener(new View.OnClickListener() {
			
			// bound is true while no code is bound, so only then does the popup open.
			@Override
			public void onClick(View v) {
				// 未绑定
				if(bound){
					// 弹出框
					fillCodePopup.show();
				}else{
					// 已绑定
					Toast.makeText(mSelfActivity, "您已绑定邀请码", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		copyText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(inviteCodeText != null){
					
					// Copies whatever the code view shows, trimmed; if the code failed to load
					// that is the dash placeholder set in loadInviteCode.
					String content = inviteCodeText.getText().toString().trim();
					
					//点击复制我的邀请码, 保存在剪贴板
					// 获得剪贴板
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clipData = ClipData.newPlainText("Label", content);
					clipboard.setPrimaryClip(clipData);
					
					Toast.makeText(mSelfActivity, "成功复制到剪切板", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void shareInvite() {
		
		// Sharing needs the loaded tips for its title and content, so taps before loadTips
		// succeeds do nothing.
		if(tipsInfo != null){

			ShareParams params = new ShareParams();
			params.setSource(tipsInfo.getTitle());
			params.setContent(tipsInfo.getContent());
			params.setBizId("");
			// The link is the target host plus the login user ID as the bid parameter, e.g. user
			// 123 gives host + "/#/inviteCode?bid=123".
			params.setUrl(AppCommonUtils.getTargetHostA() + "/#/inviteCode?bid=" + AppCommonUtils.getLoginUserId());
			
			ShareDialog dia = ShareDialog.newInstance(mSelfActivity);
			dia.setShareParams(params);
			dia.showDefaultShareDialog();
		}
		
	}

	/**
	 * The four loads do not depend on each other and are started back to back without waiting.
	 */
	private void loadData(){
		// 邀请码
		loadInviteCode();
		
		// 绑定状态
		loadBindState();
		
		// 推荐人数
		loadRecommendCount();
		
		loadTips();
	}

	/**
	 * 加载提示信息
	 */
	private void loadTips(){
		
		// Only the first string of the reply is used, and it is read as JSON for
		// QueryInviteCodeTipsInfo.
		SettingApi.getSettingAsync("inviteCodeSetting", new BaseHttpCallback(){

			@Override
			public void onResoponse(Object result) {
				
				onTipsLoaded((List<String>)result);
			}
			
			public void onTipsLoaded(List<String> strs){
				
				// With an empty list, tipsLayout keeps whatever visibility the layout gave it and
				// tipsInfo stays null.
				if(strs.size() > 0 && mSelfActivity != null){
					
					tipsLayout.setVisibility(View.VISIBLE);
					String tipsJson = strs.get(0);
					
					tipsInfo = JSONObject.parseObject(tipsJson, QueryInviteCodeTipsInfo.class);
					
					String tips = tipsInfo.getDec();
					// An empty description leaves tipsText with its existing text while the layout
					// is still shown.
					if(!TextUtils.isEmpty(tips)){
						tipsText.setText(tips);
					}
				}
			}
		
			public void onError(Throwable e) {
				super.onError(e);
				
				if(mSelfActivity != null){
					// On error the tips area is removed from the layout entirely.
					tipsLayout.setVisibility(View.GONE);
				}
			};
			
		});
	}
	
	/**
	 * 加载推荐人数
	 */
	private void loadRecommendCount(){
		
		int userId = AppCommonUtils.getLoginUserId();
		
		UserApi.queryUserEvents(userId, new BaseHttpCallback(){

			@Override
			public void onResoponse(Object result) {
				
				onRecommendCountLoaded((List<QueryRecommendRankListResultDao>)result);
			}
			
			public void onRecommendCountLoaded(List<QueryRecommendRankListResultDao> daos){
				
				// A null or empty reply is shown as zero invites rather than leaving the count
				// hidden.
				if(daos == null || daos.size() == 0){
					// 设置推荐人数
					setRecommendCount("0");
					
				}else{
					// 设置推荐人数
					setRecommendCount(daos.get(0).getRecommendcount());
				}
			}
			
			public void onError(Throwable e) {
				super.onError(e);
				// A failed request also shows zero, so the count view always becomes visible once
				// this request finishes.
				setRecommendCount("0");
			};
			
		});
	}
	
	/**
	 * 设置邀请人数
	 * @param count
	 */
	private void setRecommendCount(String count) {
		// The count view is made visible here on the first result, having been hidden in
		// initViews.
		if(mSelfActivity != null){
			inviteCountText.setVisibility(View.VISIBLE);
			inviteCountText.setText("我邀请的人数：" + count);
		}
	}

	/**
	 * 绑定状态
	 */
	private void loadBindState(){
		
		int userId = AppCommonUtils.getLoginUserId();
		
		UserApi.queryUserPhone(userId, new BaseHttpCallback(){

			@Override
			public void onResoponse(Object result) {
				onBinderLoaded((List<QueryBinderResultDao>)result);
			}
			
			public void onBinderLoaded(List<QueryBinderResultDao> daos){
				
				if(mSelfActivity != null){
					// An empty list or an empty recommendId leaves bound at its initial true, so
					// the user can still try to bind.
					if(daos.size() > 0){
//            是否绑定邀请码     0 为没有绑定，其他值表示绑定了
						String recommendId = daos.get(0).getRecommendid();
						if(!TextUtils.isEmpty(recommendId)){
							
							// A recommendId of "0" means no code is bound; any other value marks
							// the user as bound and shows the bound text.
							if(recommendId.equals("0")){
								bound = true;
								setInvitedStateText("");
							}else{
								bound = false;
								setInvitedStateText("您已绑定邀请码");
							}
						}
					}
				}
			}
			
			public void onError(Throwable e) {
				super.onError(e);
				// If the state cannot be loaded, bound becomes false, so the popup will not open
				// and OK reports an existing binding.
				bound = false;
			};
		});
	}

	/**
	 * 邀请码
	 */
	private void loadInviteCode(){
		
		int userId = AppCommonUtils.getLoginUserId();
		
		// The user ID is sent as a string built by concatenation, e.g. 123 becomes "123".
		UserApi.queryInviteCode("" + userId, new BaseHttpCallback(){

			@Override
			public void onResoponse(Object result) {
				onInviteCodeLoaded((List<InviteCodeOrUserIdInfo>)result);
			}
			
			public void onInviteCodeLoaded(List<InviteCodeOrUserIdInfo> codes){
				if(mSelfActivity != null){
					// Only the first entry is looked at; an empty list leaves the code view
					// unchanged.
					if(codes.size() > 0){
						
						InviteCodeOrUserIdInfo inviteCode = codes.get(0);
						
						// 展示在页面上
						showInviteCode(inviteCode);
					}
				}
			}
			
			public void onError(Throwable e) {
				super.onError(e);
				
				if(mSelfActivity != null){
					// On error a dash placeholder replaces the code text.
					inviteCodeText.setText("-----");
				}
			};
			
		});
	}
	
	/**
	 * 展示邀请码
	 * @param inviteCode
	 */
	private void showInviteCode(InviteCodeOrUserIdInfo inviteCode){
		// Only entries whose type is 2 are displayed; any other type, or null, leaves the code
		// view unchanged.
		if(inviteCode != null && inviteCode.getType() == 2){
			inviteCodeText.setText(inviteCode.getResCode());
		}
	}
}

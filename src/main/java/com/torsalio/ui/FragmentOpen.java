/*
 * Builds the logged-in user's account tab. It shows the avatar, nickname, follow, fan, question
 * and coupon counts, and it holds the entry points to trading, service, course and contact
 * screens. onCreateView registers reply handlers for many service messages, wires click listeners
 * and sends the invitation-code query. onResume and onHiddenChanged send the refresh requests
 * whose asynchronous replies fill in the views. The reply handlers write shared fields
 * (attentionCount, serviceListDaos, mask, apply_state, fragmentOpenTelDao) that the click handlers
 * read later, so a click before its reply arrives sees default values. The nested factory adds,
 * shows or hides this fragment inside the tab container.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.torsalio.adapter.title.ModeTitleBar;
import com.torsalio.api.ParamApi;
import com.torsalio.api.course.UserApi;
import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.ActivityNotifier;
import com.torsalio.callback.FinishCallback;
import com.torsalio.callback.SkinChangeListener;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.dao.AmountDao;
import com.torsalio.dao.FragmentOpenTelDao;
import com.torsalio.dao.InvestmentDao.InvesConsultingListDao;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.TelPhotoDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.coupon.CouponListInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.response.Score.ScoreSignInfo;
import com.torsalio.dao.userInfo.InviteCodeOrUserIdInfo;
import com.torsalio.dao.web.WEB_TYPE;
import com.torsalio.dao.web.WebEnterConfig;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.navigation.ActivityListenerRegistry;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ApiRequests;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.navigation.SkinSubscriber;
import com.torsalio.popwindows.PhoneNumberPop;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.ActivityRequests;
import com.torsalio.request.AuthRequests;
import com.torsalio.request.FastPayRequests;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.SnsRequests;
import com.torsalio.request.TradingFirmRequests;
import com.torsalio.response.AccountParser;
import com.torsalio.response.ApiResponseParser;
import com.torsalio.response.CouponResponseParser;
import com.torsalio.response.ResponseParser2;
import com.torsalio.response.ResponseParser3;
import com.torsalio.response.UserResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.ui.web.ActivityWebCommon;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.FaceImageView;
import com.torsalio.widget.LayoutTitle;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Account tab fragment. It registers itself with the activity-listener and skin registries in
 * initListener and unregisters in onDestroy, and it is also passed to the ImageLoader built in
 * onCreate.
 */
public class FragmentOpen extends BaseFragment implements SkinChangeListener,ActivityNotifier, FinishCallback {


	private static final String TAG = FragmentOpen.class.getSimpleName();
	public static final String TAB_ITEM_NAME = "open";
	private View view = null;
	private CircleImageView face_img;
	private ImageLoader picassoUtil;
	private TextView tv_user_nick;
	private ScrollView parent_scroll_view;
	private View gradient;
	private LinearLayout rl_account_layout,rl_monijiaoyi_trade;
	private LinearLayout my_course;
	private LinearLayout my_silkbag;
	private LinearLayout mStrategy;
	private LinearLayout stock_account_layout;
	private LinearLayout rl_stock_login_layout;
	private LinearLayout securities_layout;
	private LinearLayout ll_moni_big_contest;
	private LinearLayout ll_manager;
	private LinearLayout ll_nav_group;
	private LinearLayout rl_nav_service;
	private LinearLayout rl_go_gm;
	private LinearLayout ll_go_market;
	LinearLayout ll_customer_phone;
	private RelativeLayout signInRl;
	private LinearLayout ll_head_nav_question;//我的提问
	private LinearLayout ll_head_nav_attention;//我关注的投顾
	private LinearLayout ll_head_nav_fans;//我的粉丝

	private RelativeLayout headView;
	private FaceImageView faceImg_default;
	private TextView tv_release_count;//动态
	private TextView tv_question_count;//我的提问数
	private TextView tv_attention_count;//我关注的投顾
	private TextView tv_fans_count;//我的粉丝
	private LinearLayout ll_apply_inves;//申请投顾
	private LinearLayout ll_coupons;
	private ImageView icon_tougu_renzheng,invest_icon;
	/**
	 * Social-sharing controller used only in onActivityResult, to look up an SSO handler for the
	 * returned request code.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	RotatingLoadingPopup popWindowLoding ;
	/**
	 * Starts at -1, then takes the logged-in id in onCreateView; getUserInfo and the 616 reply
	 * overwrite it again.
	 */
	private int my_userId = -1;//接口传值userID
	private FaceImageView face_img_maskview;
	private LinearLayout show_maskview_linear ;
	private ImageView show_maskview_open_image;
	private boolean isFirstChange = true;

	BaseActivity selfContext;
	private ImageView show_maskview_open_user_image;
	/**
	 * Taken from the App instance in onCreate, before any view exists.
	 */
	private DataCache2 cacheHelper = null ;
	/**
	 * Fragment-local user object, separate from the app-wide one; it only carries the isInterest
	 * flag written by the 5030 reply and read in upDateTextView.
	 */
	UserInfoDao userInfoDao = new UserInfoDao();

	private ModeTitleBar titleAdapter ;
	private LayoutTitle ltTitle ;
	private TextView tv_temp;
	private float alpha;

	/**
	 * cacheFace stays empty until the 616 reply builds a face path, so the early image loads in
	 * initView and onFinish fall back to the placeholder drawable.
	 */
	private String cacheFace="",nick="";
	private LinearLayout mLLGoldMall ;
	private int fensiCount;//粉丝数
	private TextView tvNameSub;

	/**
	 * The 5030 reply replaces this count while each 20002 reply adds its entry count to it, so the
	 * value shown depends on the order the replies arrive.
	 */
	private int attentionCount;//关注数
	private double zongshouyi;//总收益
	/**
	 * Set to 1 or 0 by the 20042 reply and passed to the course screen only once ifInvestIBack is
	 * true.
	 */
	private int mask;//判断是否有投顾
	private LinearLayout investment_ll ;//导航投顾图层
	/**
	 * Filled by the 20042 reply and null until then; the investment-icon click reads only its
	 * first entry.
	 */
	private ArrayList<InvestServiceListDao> serviceListDaos;//我的投顾list
	private LinearLayout llPersonalInfo;

	private LinearLayout llBigContest;
	private String totalAssets;
	/**
	 * 4 means nothing submitted; the 20082 reply maps check states 0, 1 and 2 to 1, 2 and 3, and
	 * the value is passed to the investment-apply screen.
	 */
	private int apply_state = 4;//申请投顾状态
	/**
	 * Set to true by a 20042 reply with a non-empty list; no code here sets it back to false.
	 */
	private boolean ifInvestIBack =false;//是否从投顾界面返回
	private int apply_type = 0;
	private String apply_extend = "";
	private int imageHeight;
	private TextView tel_kefu;
	private TextView tel_jianguan;
	private TextView tel_tousu;
	/**
	 * Stored only when at least one of the three phone numbers is non-empty; the three phone-row
	 * clicks do nothing while it is null.
	 */
	private FragmentOpenTelDao fragmentOpenTelDao;
	/**
	 * Number picked by showTelpop and read later by the popup's confirm listener, so it must be a
	 * field rather than a local.
	 */
	private String strFirst;
	private LinearLayout tel_rl;
	private LinearLayout tel_kefu_ll;
	private LinearLayout tel_tousu_ll;
	private LinearLayout tel_jiandu_ll;
	private View tel_line_two;
	private View tel_line_one;
	private LinearLayout llSignState;


	/**
	 * Any notification type leads to the same refresh of the action-bar message button, through
	 * the inherited setActionBarMsgButton.
	 */
	@Override
	public void notifyAllActivity(int type) {
		setActionBarMsgButton();
	}

	public void setActionBarMsg(View view) {
	}

	@Override
	public void onFinish(Object result) {
		// The callback can arrive before initView has assigned face_img, so the reload is skipped
		// in that case; it uses whatever face path the 616 reply last cached.
		if(face_img != null)
		picassoUtil.loadImageWithPlaceholder(cacheFace,R.drawable.fragment_open_unlogin,3,face_img);
	}

	@Override
	public void skinChange(int skinId) {
		setSkinColor();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The ImageLoader is created here because initView, which runs later from onCreateView,
		// loads images through it straight away.
		super.onCreate(savedInstanceState);
		initActionBar();
		cacheHelper = ((App) getActivity().getApplication()).getCacheHelper();
		picassoUtil = new ImageLoader(this,this);
  }

	/**
	 * Only registers reply handlers; the matching requests go out from initReq, getUserInfo and
	 * onResume. Handlers have to be in place before a request is sent, which is why onCreateView
	 * calls this before initReq.
	 */
	public void initRep() {
		repWinnerInfo();//赢家
		replyIvestmentConsulting();//投顾数
		repUserInfo();//用户登陆信息 包括头像和昵称
		replySignContractBankList();
		repInvitationCode();//邀请码
		repUserDdynamiAndQuestionNo();//获取发表动态数、提问数
		replyUserAssets();
		replyConsultApplyInfo();//申请咨询
		repQueryServiceInfo();//绑定的服务号
		repInvestmentServiseList();//我的投顾列表
		replyCouponList();//优惠券
	}

	/**
	 * 接收跟我关注粉丝相关的信息
	 */
	private void replyIvestmentConsulting() {
		// Handles message 20002 on the investment service. An error reply changes nothing;
		// otherwise the number of consulting entries is added to attentionCount and the counters
		// are redrawn.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20002, new MessageReceiver()  //我的投顾数量
		{
			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG,"onReceive 20002");
				int reqIndex = msg.getUInt32(51);
				int reqCount = msg.getUInt32(54);
				ResponseDao dao = ResponseParser3.parseConsultingList(msg);
				if (dao.isMsgErr()) {
					return;
				}
				int currentIndex = dao.getCurrentIndex();
				int totalCount = dao.getTotalCount();
				ArrayList<InvesConsultingListDao> consultingLists = dao.getConsultingLists();
				int size = consultingLists.size();
				LogUtil.log(TAG, size+"投顾");
				// Example: after a 5030 reply sets attentionCount to 3, a 20002 reply with 2
				// entries raises it to 5 and the view shows "5".
				attentionCount = attentionCount+size;
				upDateTextView();

			}
		});
	}

	/**
	 * 回复获取申请状态
	 */
	private void replyConsultApplyInfo() {
		// Registered on the hosting activity through selfContext, unlike the handlers registered
		// on this fragment with addMsgProcessor.
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20082, new MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG,"onReceive20082");
				ResponseDao dao = ResponseParser3.parseIdentityConsultingList(msg);
				if(dao.isMsgErr()){
					return;
				}
				String statusStr = "无";
				ArrayList<InvesConsultingListDao> consultingLists = dao.getConsultingLists();
				// Only the first consulting entry counts; its type is stored before the check
				// state is looked at.
				if(consultingLists.size() >0){
					int status = consultingLists.get(0).getCheckState();
					apply_type = consultingLists.get(0).getConsultType();

					LogUtil.log(TAG,"申请投顾类型 ："+apply_type);
					// Example: check state 2 sets apply_state to 3 and keeps the extend id for
					// resubmission. A state outside 0 to 2 leaves apply_state at its previous
					// value, even though apply_type has already been updated.
					switch (status) {
					case 0:
						apply_state = 1;
						statusStr = "审核中";
						break;
					case 1:
						apply_state = 2;
						statusStr = "审核通过";
						break;
					case 2:
						apply_state = 3;
						statusStr = "审核不通过";
						apply_extend = consultingLists.get(0).getSeqExtendID();
						break;
					default:
						break;
					}
				}else{
					// An empty list resets the state to 4 even if an earlier reply had set it to
					// something else.
					apply_state = 4;
					statusStr ="无提交";
				}
				LogUtil.log(TAG, "申请投顾状态 ："+statusStr);
			}
		});
	}

	/**
	 * 获取用户资金信息
	 */
	public void replyUserAssets(){
		// On reply 400118, the total assets are formatted to two decimals. A null parse result
		// leaves the previous totalAssets in place.
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY, 400118, new MessageReceiver() {

			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "onReceive400118");
				AmountDao accountDao = null;
				accountDao = AccountParser.parseAmountChecked(selfContext, msg, 400118);
				if(accountDao==null){
				}else{
					totalAssets = AppCommonUtils.formatTwoDecimal(accountDao.getTotalAssets());
				}
			}
		});
	}

	/**
	 * 详情回复
	 */
	public void repUserDdynamiAndQuestionNo() {

		// Handles message 20056. The reply's content is JSON that is parsed into a user-info
		// object, and only its dynamic and question counts are written to the two text views.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20056, new MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG,"onReceive20056");
				ResponseDao response = ResponseParser3.parseContent(msg);
				if (!response.isMsgErr()) {
					UserInfoDao countsDao = JsonUtils.parseUserInfoCounts(response.getContent());
					tv_release_count.setText(""+ countsDao.getDynamicNumber());
					tv_question_count.setText(""+ countsDao.getQuestionNumber());
				}
			}
		});
	}

	/**
	 * 获取绑定银行卡信息
	 */
	public void replySignContractBankList() {
		// Handles message 400102. It first dismisses the loading popup if one exists, so the popup
		// also closes on error replies; on success the bank-card count chooses between a toast and
		// the withdraw screen.
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY, 400102, new MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG,"onReceive400102");
				if (popWindowLoding != null) {
					popWindowLoding.dismiss();
				}
				ResponseDao dao = AccountParser.parseBankCardList(selfContext, msg);
				if (dao.isMsgErr()) {
					return;
				}
				int bindBankCardCount = dao.getBankCardList().size();
				LogUtil.log(TAG, "绑定了" + bindBankCardCount + "张银行卡");
				// Example: 0 bound cards shows the recharge-first toast, and 1 or more opens the
				// withdraw screen.
				if (bindBankCardCount <= 0) {
					LogUtil.showToast(selfContext, "请充值绑定银行卡后再提现！");
				} else {
					ActivityNavigator.startWithdrawDeposit(selfContext);
				}
			}
		});
	}

	/**
	 * 赢家心声请求回复
	 */
	public void repWinnerInfo(){
		// Handles message 5030. It replaces the yield, fan and attention values, saves the
		// interest flag on the fragment-local user object and redraws the counters; error replies
		// change nothing.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5030, new MessageReceiver()      //赢家心声
		{
			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "onReceive5030");

				ResponseDao response = ResponseParser2.parseUserInfo(msg);
				if (!response.isMsgErr()) {
					UserInfoDao userInfoDao = response.getUserInfoDao();
					zongshouyi = userInfoDao.getTotalYieldRate();
					fensiCount = userInfoDao.getFans();
					attentionCount = userInfoDao.getAttentionCount();
					String isInterest = FileUtil.readIsInterest(msg);
					// The qualified name is needed because the local userInfoDao above shadows the
					// field of the same name.
					FragmentOpen.this.userInfoDao.setIsInterest(isInterest);
					LogUtil.log(TAG, "粉丝="+fensiCount+"关注的人="+attentionCount);
					upDateTextView();
				}
			}
		});
	}

	/**
	 * 获取我的用户信息  包括用户头像和昵称
	 */
	public void repUserInfo(){
		// Handles message 616. It copies nick, icon, sex and phone into the app-wide user object,
		// so other screens see the truncated nick too, and it loads the face into both the header
		// image and the mask image.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH,616, new MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "onReceive616");
				ResponseDao dao = UserResponseParser.parseUserInfo(msg);
				if (!dao.isMsgErr()){
					UserInfoDao userInfo = dao.getUserInfoDao();
					int userId = userInfo.getUserId();
					nick = userInfo.getNick();
					nick = AppCommonUtils.truncateTitle(nick);
					String iconUrl = userInfo.getIconUrl();
					String sex = userInfo.getSex();
					String phoneNumber = userInfo.getPhoneNumber();
					my_userId = userId;
					UserInfoDao user = App.getApp().getUserHelper().getUserInfoDao();
					user.setNick(nick);
					user.setIconUrl(iconUrl);
					user.setSex(sex);
					user.setPhoneNumber(phoneNumber);
					// The face path is cached both in the field, for later reloads in onFinish,
					// and in preferences under LOGIN_USER_FACE.
					cacheFace = AppCommonUtils.buildFacesPath(iconUrl, 0);
					PreferenceCache.getInstance().putString2("LOGIN_USER_FACE",cacheFace);
					picassoUtil.loadImageWithPlaceholder(cacheFace,R.drawable.fragment_open_unlogin,3,face_img);
					picassoUtil.loadImageWithPlaceholder(cacheFace, R.drawable.fragment_open_unlogin, 3, face_img_maskview);
					tv_user_nick.setText(""+ nick);
				}
			}
		});
	}

	/**
	 * 发送用户信息
	 */
	public void getUserInfo(){
		// Uses the IS_LOGIN preference as its gate, while most other methods here ask
		// AppCommonUtils.isLoggedIn.
		if (PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false)) {
			//设置头像  昵称
			setNameFace();
			//获取粉丝数
			my_userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
			SnsRequests.sendUserCheck(this, my_userId, my_userId);
			reqUserAssets();//获取总资产
			reqConsultApplyInfo();//获取申请咨询
			// The service-number query is sent only while the saved id is 0 or less. The 20066
			// handler writes that file, so once a positive id is saved, later calls skip the
			// query; an empty result writes "0" and keeps the query going.
			int bindServiceId = AppCommonUtils.getSaveFileServiceId();
			if(bindServiceId <= 0){
				reqQueryServiceInfo(1);//获取个人资料-绑定的服务号 /*1.服务号  3.业务员号*/
			}
			// Runs before any 20066 reply can arrive; the handler calls it again once the service
			// info is set.
			initManagerView();
		}
	}

	/**
	 * 设置头像  昵称
	 */
	public void setNameFace(){
		// A user id of 0 skips the auth check, so no 616 reply updates the face or nick.
		if(App.getApp().getUserHelper().getUserInfoDao().getUserId() != 0){
			AuthRequests.sendCheckAuth(this,App.getApp().getUserHelper().getUserInfoDao().getUserId());
		}
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		// Tab switches go through hide and show in the factory below, which does not trigger
		// onResume, so this is the refresh path when the tab becomes visible again.
		if (!hidden) {
			getUserInfo();
			reqUserDdynamiAndQuestionNo();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_open, container, false);
		// selfContext has to be set before initView, because ModeTitleBar and every later request
		// and handler use it.
		selfContext = (BaseActivity)getActivity();
		my_userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		 LogUtil.log(TAG,"userId = "+ my_userId);
		// Order matters: views are bound first, then both groups of reply handlers are registered,
		// then listeners are attached, and only after that does initReq send the first request.
		initView();
		iniRep();
		initListener();
		initRep();
		initReq();
		setActionBarMsg(view);
		return view;
	}

	public void initReq() {
		reqInvitationCode();//邀请码请求
	}

	/**
	 * 发送申请状态
	 */
	private void reqConsultApplyInfo() {
		// Sends the request for the current apply status of the logged-in user; the 20082 handler
		// consumes the status reply.
		final int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		InvestmentMessages.sendInvestRedeem(selfContext, userId, 0, 15);
	}

	//请求用户总资产
	public void reqUserAssets(){
		int jctionId =1;
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		// Asks the fast-pay service for the user's funds; the 400118 handler stores the total
		// assets.
		FastPayRequests.sendFastPayStatusQuery(selfContext, userId, jctionId, 0);
	}
	public void reqUserDdynamiAndQuestionNo() {
		// Skipped when logged out, which leaves the release and question counters at whatever
		// onResume last set.
		if(AppCommonUtils.isLoggedIn()){
			int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
			InvestmentMessages.sendInvestDetail(this,userID);
		}
	}

	public void initFXCSecuritiesUI(){
		// Shows the securities section only when the automatic flag is enabled, and hides it
		// otherwise.
		if(AppCommonUtils.isAutoEnabled()){
			AppCommonUtils.showView(securities_layout);
		}else{
			AppCommonUtils.hideView(securities_layout);
		}
	}

	public void initActionBar() {
	}


	/**
	 * Has to run after the layout is inflated and picassoUtil exists. On first creation cacheFace
	 * is still empty, so the face image gets the not-logged-in placeholder.
	 */
	public void initView() {
		ltTitle = (LayoutTitle) view.findViewById(R.id.lt_title);
		gradient =  view.findViewById(R.id.fragment_mine_gradient);
		titleAdapter = new ModeTitleBar(selfContext, 5);
		ltTitle.setAdapter(titleAdapter);
		parent_scroll_view = (ScrollView)view.findViewById(R.id.parent_scroll_view);
		tv_user_nick = (TextView) view.findViewById(R.id.tv_user_nick);
		face_img = (CircleImageView) view.findViewById(R.id.face_img);
		picassoUtil.loadImageWithPlaceholder(cacheFace,R.drawable.fragment_open_unlogin,3,face_img);
		rl_monijiaoyi_trade = (LinearLayout) view.findViewById(R.id.rl_monijiaoyi_trade);
		ll_customer_phone = (LinearLayout) view.findViewById(R.id.ll_customer_phone);
		rl_account_layout = (LinearLayout) view.findViewById(R.id.rl_account_layout);
		icon_tougu_renzheng = (ImageView) view.findViewById(R.id.icon_tougu_renzheng);

		ll_go_market = (LinearLayout) view.findViewById(R.id.ll_go_market);
		my_course = (LinearLayout) view.findViewById(R.id.fragment_open_my_course);
		my_silkbag = (LinearLayout)  view.findViewById(R.id.fragment_open_my_silkbag);
		ll_moni_big_contest = (LinearLayout) view.findViewById(R.id.ll_moni_big_contest);
		mStrategy = (LinearLayout) view.findViewById(R.id.rl_mine_strategy_layout);
		ll_manager = (LinearLayout) view.findViewById(R.id.ll_manager);
		stock_account_layout = (LinearLayout) view.findViewById(R.id.stock_account_layout);
		rl_stock_login_layout = (LinearLayout) view.findViewById(R.id.rl_stock_login_layout);
		securities_layout = (LinearLayout) view.findViewById(R.id.securities_layout);
		rl_go_gm = (LinearLayout) view.findViewById(R.id.rl_go_gm);
		ll_head_nav_question = (LinearLayout) view.findViewById(R.id.ll_head_nav_question);
		ll_head_nav_attention = (LinearLayout) view.findViewById(R.id.ll_head_nav_attention);
		ll_head_nav_fans = (LinearLayout) view.findViewById(R.id.ll_head_nav_fans);
		llPersonalInfo = (LinearLayout) view.findViewById(R.id.ll_personal_info);
		rl_nav_service = (LinearLayout) view.findViewById(R.id.rl_nav_service);
		ll_nav_group  = (LinearLayout) view.findViewById(R.id.ll_nav_group);
		tv_release_count = (TextView) view.findViewById(R.id.tv_release_count);
		tv_question_count = (TextView) view.findViewById(R.id.tv_question_count);
		tv_attention_count = (TextView) view.findViewById(R.id.tv_attention_count);
		tv_fans_count = (TextView) view.findViewById(R.id.tv_fans_count);
		ll_apply_inves = (LinearLayout) view.findViewById(R.id.ll_apply_inves);
		headView = (RelativeLayout) view.findViewById(R.id.mine_head);

		// The header is forced visible whatever the login state; onResume changes only its
		// contents.
		headView.setVisibility(View.VISIBLE);

		faceImg_default = (FaceImageView)view.findViewById(R.id.faceImg_default);
		// An empty URL makes the loader show the default face drawable.
		picassoUtil.loadImageWithPlaceholder("", R.drawable.face_default, 3, faceImg_default);

		ll_coupons = (LinearLayout) view.findViewById(R.id.ll_coupons);
		tv_temp = (TextView) view.findViewById(R.id.tv_temp);
		mLLGoldMall = (LinearLayout) view.findViewById(R.id.ll_gold_mall);
		signInRl= (RelativeLayout) view.findViewById(R.id.fragment_open_signin);
		tvNameSub = (TextView) view.findViewById(R.id.tv_user_id);
		invest_icon = (ImageView) view.findViewById(R.id.rl_nav_investment_icon);
		investment_ll = (LinearLayout) view.findViewById(R.id.rl_nav_investment);
		llBigContest = (LinearLayout) view.findViewById(R.id.ll_big_contest);
		tel_kefu = (TextView) view.findViewById(R.id.fragment_open_tel_kefu);
		tel_jianguan = (TextView) view.findViewById(R.id.fragment_open_tel_jianguan);
		tel_tousu = (TextView) view.findViewById(R.id.fragment_open_tel_tousu);
		tel_rl = (LinearLayout) view.findViewById(R.id.fragment_open_part_four);
		tel_kefu_ll = (LinearLayout) view.findViewById(R.id.fragment_open_kefu_ll);
		tel_tousu_ll = (LinearLayout) view.findViewById(R.id.fragment_open_tousu_ll);
		tel_jiandu_ll = (LinearLayout) view.findViewById(R.id.fragment_open_jiandu_ll);
		tel_line_one = view.findViewById(R.id.framgnet_open_tel_line_one);
		tel_line_two = view.findViewById(R.id.framgnet_open_tel_line_two);
		llSignState= (LinearLayout) view.findViewById(R.id.ll_sign_state);

		setSkinColor();

	}

	private void setSkinColor() {
	}

	/**
	 * 初始化我管理的列表
	*/
	public void initManagerView(){
		//设置投顾信息
		// The bound service arrives with 20066 (ActivityMain's or this tab's), which may not have answered yet or found none.
		PublicPlamDao serviceInfo = App.getApp().getUserHelper().getUserInfoDao().getServiceInfo();
		// Falls back to 0 when no service info has been stored on the app-wide user yet.
		int serviceId = serviceInfo == null ? 0 : serviceInfo.getServiceId();//服务号=投顾号
		// The file value is written by the 20066 handler, and it can differ from the in-memory
		// service id until that handler has run.
		int bindServiceId = AppCommonUtils.getSaveFileServiceId();
		String info =""+ DateTimeUtils.formatNow("yyyyMMddHHmmss")+"\n绑定的投顾：APP:"+serviceId+" 文件:"+bindServiceId;
		LogUtil.log(TAG, "绑定的投顾="+bindServiceId);


	}

	/**获取绑定的服务号
	 * @param type 类型：[1，服务号 3，业务员号]
	 */
	public void reqQueryServiceInfo(int type){
		// No request is sent for a user id of 0 or less; the type value goes through unchanged and
		// comes back in field 54 of the 20066 reply.
		int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		if(userID > 0){
			InvestmentMessages.sendInvestHolding(this, userID, type);
			LogUtil.log(TAG, "20065"+ "queryType="+type+"userID="+userID);
		}
	}

	/**
	 * Handles message 20066. The type in field 54 decides which bind file is written; on an error
	 * reply that file gets "0", so getUserInfo asks again next time.
	 */
	private void repQueryServiceInfo() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20066, new MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG,"onReceive20066");
				ResponseDao dao = ResponseParser3.parsePublicPlatform(msg);
				int type = msg.getUInt32(54);
				if(dao.isMsgErr()){//没有查到绑定信息
					if (type == 1) { //查询投顾
						FileUtil2.writeInternalFile("BIND_SERVICEID_SAVE_FILE", "0");
					} else if (type == 3) { //查询业务员
						FileUtil2.writeInternalFile("BIND_SALEMANID_SAVE_FILE", "0");
					}
					return;
				}
				PublicPlamDao platform = dao.getPublicPlamDao();
				// Storing the platform on the app-wide user lets initManagerView and other readers
				// find the bound service id.
				App.getApp().getUserHelper().getUserInfoDao().setServiceInfo(platform);
				// The studio id comes from the JSON in the platform's extend field and is saved
				// for either query type.
				int studioId = JsonUtils.parseStudioAdditional(platform.getExtend()).getStudio_id();
				LogUtil.log(TAG, "studioID----------:" + studioId);

				FileUtil2.writeInternalFile("studio_id",studioId+"");
				int serviceId = platform.getServiceId();//绑定的投顾
				int salesmanId = platform.getSalesmanId();//绑定的业务员
				String info = ""+ DateTimeUtils.formatNow("yyyyMMddHHmmss")+"\n获取到绑定的投顾："+serviceId;
				// Type 1 saves the service id and refreshes the manager view, and type 3 saves the
				// salesman id. Any other type saves only the studio id.
				if (type == 1) { //查询投顾
					//保存通知服务号
					FileUtil2.writeInternalFile("BIND_SERVICEID_SAVE_FILE", ""+serviceId);
					LogUtil.log(TAG, "投顾getServiceId="+serviceId);

					//设置投顾信息
					initManagerView();

				} else if (type == 3) { //查询业务员
					FileUtil2.writeInternalFile("BIND_SALEMANID_SAVE_FILE", ""+salesmanId);
					LogUtil.log(TAG, "业务员getSalesmanId="+salesmanId);

				}

			}
		});
	}

	public void iniRep() {

		// Registers the 110104 handler that fills the securities map list used by the
		// account-opening and broker-login clicks.
		repSecuritiesInfo();//证券信息列表
	}


	@Override
	public void initListener() {
		// Both registrations are undone in onDestroy; they let external events reach
		// notifyAllActivity and skinChange.
		ActivityListenerRegistry.getInstance().addActivityListener(this);
		SkinSubscriber.getInstance().register(this);
		llBigContest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.startBigContest(selfContext);
			}
		});

		// Sign state goes through the shared listener below, whose login check runs before the
		// per-view switch.
		llSignState.setOnClickListener(onClickListener);

		signInRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only reacts when logged out, by sending the user to login; a logged-in tap does
				// nothing.
				if (!AppCommonUtils.isLoggedIn()) {
					ActivityNavigator.startLoginAndRegister(selfContext);
				}
			}
		});

		llPersonalInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppCommonUtils.isLoggedIn()) {
					ActivityNavigator.startLoginAndRegister(selfContext);
					return;
				}

				ActivityNavigator.startSelfInfo(getActivity());
			}
		});

		//进入商城
		mLLGoldMall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppCommonUtils.isLoggedIn()) {
					ActivityNavigator.startLoginAndRegister(selfContext);
					return;
				}

				// Opens the gold mall in the common web activity, passing the home-page URL and
				// the GOLD_MALL type in the config.
				String url = AppCommonUtils.getHomePageUrl();
				WebEnterConfig config = new WebEnterConfig();
				config.setWeb_type(WEB_TYPE.GOLD_MALL);
				config.setWebUrl(url);
				ActivityWebCommon.launch(selfContext, config);

			}
		});
		ll_coupons.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppCommonUtils.isLoggedIn()){
					ActivityNavigator.startLoginAndRegister(selfContext);
					return;
				}
				ActivityNavigator.launchCoupons(selfContext,0);//优惠券可用/0
			}
		});
		//模拟交易
		rl_monijiaoyi_trade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppCommonUtils.isLoggedIn()){
					ActivityNavigator.startLoginAndRegister(selfContext);
					return;
				}
				ActivityNavigator.startMoNiTrade(selfContext);
			}
		});
		//账户
		rl_account_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppCommonUtils.isLoggedIn()){
					ActivityNavigator.startLoginAndRegister(selfContext);
					return;
				}
				ActivityNavigator.startMyMoneyAccount(selfContext);//充值提现
			}
		});

		ll_go_market.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a market URI for this app's own package. resolveActivity guards the
				// start, so without an app store the tap does nothing instead of throwing.
				Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if(intent.resolveActivity(selfContext.getPackageManager()) != null){
					startActivity(intent);
				}
			}
		});

		//客服咨询
		rl_go_gm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppCommonUtils.isLoggedIn()){
					ActivityNavigator.startLoginAndRegister(selfContext);
					return;
				}
				// A customer-service id of 0 or less shows a toast. Otherwise the id is encoded
				// with 4 into a tag, and a group chat opens with the fixed 207 type value.
				int kefuID = App.getApp().getUserHelper().getUserInfoDao().getCustomerId();
				if(kefuID > 0){
					long tag = AppCommonUtils.getEncodedUserId((long) kefuID, 4);
					ActivityNavigator.startGroupChat(selfContext, kefuID,
							207, tag, "客服咨询", "");
				}else {
					LogUtil.showToast(selfContext, "未找到客服,请稍后重试");
				}
			}
		});
		ll_moni_big_contest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.startBigContest(selfContext);
			}
		});
		//开户
		stock_account_layout.setOnClickListener(new OnClickListener() {
		@Override
			public void onClick(View v) {
				// Unlike most entries, this one does not require login. The URL is read from the
				// first securities entry under the same key that repSecuritiesInfo fills in.
				PublicPlamDao dao = new PublicPlamDao();
				dao.setType(3);
				String url = AppCommonUtils.getMapValue(AppCommonUtils.findSecuritiesEntryOne(),"open_accounts_url");
				dao.setUrl(url);
				dao.setTitle("东莞证券开户");
				ActivityNavigator.startWeb(selfContext,dao);
			}
		});
		//证券登录
		rl_stock_login_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppCommonUtils.isLoggedIn()){
					ActivityNavigator.startLoginAndRegister(selfContext);
					return;
				}
				PublicPlamDao dao = new PublicPlamDao();
				dao.setType(5);
				// Reads the login URL from the same securities entry, under the login_url key set
				// by repSecuritiesInfo.
				String url = AppCommonUtils.getMapValue(AppCommonUtils.findSecuritiesEntryOne(),"login_url");
				dao.setUrl(url);
				dao.setTitle(getString(R.string.trade_firm_login));
				ActivityNavigator.startWeb(selfContext,dao);
			}
		});
		//我的策略
		mStrategy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppCommonUtils.isLoggedIn()){
					ActivityNavigator.startLoginAndRegister(selfContext);
					return;
				}
				ActivityMyCelve.launch(selfContext);
			}
		});

		gradient.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@SuppressLint("Range")
			@Override
			public void onScrollChanged() {
				// The gradient shows only while the scroll view is scrolled down; a scroll
				// position of 0 or less hides it again.
				if(parent_scroll_view.getScrollY() <= 0){
					gradient.setVisibility(View.GONE);
				}else {
					gradient.setVisibility(View.VISIBLE);
				}
			}
		});
		//导航服务中心
		rl_nav_service.setOnClickListener(onClickListener);
		//我的投顾
		invest_icon.setOnClickListener(onClickListener);
		//关注的投顾
		ll_head_nav_attention.setOnClickListener(onClickListener);
		//粉丝
		ll_head_nav_fans.setOnClickListener(onClickListener);
		//分组
		ll_nav_group.setOnClickListener(onClickListener);
		//我的提问
		ll_head_nav_question.setOnClickListener(onClickListener);
		//申请投顾
		ll_apply_inves.setOnClickListener(onClickListener);
		//我管理的
		ll_manager.setOnClickListener(onClickListener);
		//我的课程
		my_course.setOnClickListener(onClickListener);
		my_silkbag.setOnClickListener(onClickListener);
		//电话组件 客服电话
		tel_kefu_ll.setOnClickListener(onClickListener);
		//投诉
		tel_tousu_ll.setOnClickListener(onClickListener);
		//监督
		tel_jiandu_ll.setOnClickListener(onClickListener);
	}


	private boolean checkUserLogged() {
		return AppCommonUtils.isLoggedIn();
	}

	/**
	 * Shared click handler. The login check at the top sends logged-out users to login, so the
	 * later login checks inside the cases have already been passed.
	 */
	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!checkUserLogged()){
				//未登录
				ActivityNavigator.startLoginAndRegister(selfContext);
				return;
			}
			int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
			switch (v.getId()) {
				case R.id.rl_nav_service:
					ActivityNavigator.startMyServiceNew(selfContext);
					break;
				case R.id.rl_nav_investment_icon:
					// Needs the list from the 20042 reply, and only the first entry's is_valid is
					// checked: 0 or 1 opens the service list, and any other value, or an empty or
					// missing list, does nothing.
					if(serviceListDaos != null && serviceListDaos.size() != 0){
						TelPhotoDao telPhotoDao = JsonUtils.parseTelPhoto(serviceListDaos.get(0).getSeqExtend());
						int is_valid = telPhotoDao.getIs_valid();
						if (is_valid == 0 || is_valid ==1){
							ActivityNavigator.startInvestServiceByList(selfContext, serviceListDaos,is_valid);
						}
					}
					break;
				case R.id.ll_head_nav_attention://关注列表
					// Both the follow and the fan entries open the same activity; position 0
					// selects the follow page and 1 the fan page.
					Intent intent = new Intent(selfContext,FollowAndFansActivity.class);
					intent.putExtra("position",0);
					intent.putExtra("title","关注");
					startActivity(intent);
					break;
				case R.id.ll_head_nav_fans: //粉丝
					Intent intent1 = new Intent(selfContext,FollowAndFansActivity.class);
					intent1.putExtra("position",1);
					intent1.putExtra("title","粉丝");
					startActivity(intent1);
					break;
				case R.id.ll_nav_group://分组
					if(AppCommonUtils.isLoggedIn()){
						ActivityNavigator.startHeniusAttention(selfContext, AppCommonUtils.getLoginUserId());
					}else{
						ActivityNavigator.startLoginAndRegister(selfContext);
					}
					break;
				case R.id.ll_sign_state://签到
					if(!AppCommonUtils.isLoggedIn()){
						ActivityNavigator.startLoginAndRegister(selfContext);
						return;
					}
					String url = AppCommonUtils.getSignPageUrl();
					WebEnterConfig config = new WebEnterConfig();
					config.setWeb_type(WEB_TYPE.SIGN);
					config.setWebUrl(url);
					ActivityWebCommon.launch(selfContext, config);
					break;
				case R.id.ll_head_nav_question://我的提问
					ActivityNavigator.startMyQuestion(selfContext);
					break;
				case R.id.ll_apply_inves://申请投顾
					if(AppCommonUtils.isLoggedIn()){
						// Passes the status, type and extend id last set by the 20082 handler, or
						// the defaults 4, 0 and "" if no reply has arrived.
						ActivityNavigator.startInvestmentApply(selfContext, apply_state, apply_type, apply_extend);
					}else{
						ActivityNavigator.startLoginAndRegister(selfContext);
					}
					break;
				case R.id.ll_manager: //我管理的
					ActivityNavigator.startManagedBack(selfContext);
					break;
				case R.id.fragment_open_my_course://我的课程
					// The 20042 mask is passed only after a reply with a non-empty list; before
					// that the course screen always gets 0.
					if(ifInvestIBack){
						ActivityNavigator.startNewMyCourse(selfContext,mask); //包含我的投顾
					}else{
						ActivityNavigator.startNewMyCourse(selfContext,0);
					}
					break;
				case R.id.fragment_open_my_silkbag:
					ActivityNavigator.startMyJinNangList(selfContext);
					break;
				case R.id.layout_msg:
					ActivityNavigator.startMessageBox(selfContext);
					break;
				case R.id.fragment_open_kefu_ll: //客服
					// Each phone row is ignored until getFragemtOpenTel has stored data; the index
					// picks the service, complaint or observe number.
					if (fragmentOpenTelDao != null) {
						showTelpop(0);
					}
					break;
				case R.id.fragment_open_tousu_ll: //投诉
					if (fragmentOpenTelDao != null) {
						showTelpop(1);
					}
					break;
				case R.id.fragment_open_jiandu_ll:
					if (fragmentOpenTelDao != null) {
						showTelpop(2);
					}
					break;
			}

		}
	};



	/**
	 * 查询证券信息列表
	 */
	public void reqSecuritiesInfo(){
		// Its reply is handled by the 110104 handler registered in iniRep.
		TradingFirmRequests.sendFirmList(selfContext);
	}
	/**
	 * 获取邀请码
	 */
	public void reqInvitationCode(){
		// Sends the user id as a string over HTTP. An empty response list is ignored, and the code
		// is stored only when the first entry has type 2.
		int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		UserApi.queryInviteCode(String.valueOf(userID), new BaseHttpCallback<List<InviteCodeOrUserIdInfo>>() {
			@Override
			public void onResoponse(List<InviteCodeOrUserIdInfo> response) {
				if(response.size() > 0){
					InviteCodeOrUserIdInfo info = response.get(0);
					//邀请码
					if(info.getType() == 2){
						String invitationcode = info.getResCode();
						App.getApp().getUserHelper().getUserInfoDao().setInvitationCode(invitationcode);
					}
				}

			}
		});
	}

	/**
	 * 邀请码
	 */
	public void repInvitationCode(){
		// Handles message 110102, a second path that writes the same invitation code on the
		// app-wide user; whichever reply arrives last wins.
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_TRADING_FIRM, 110102, new MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG,"OnReceive110102");
				ResponseDao dao = null;
				dao = ApiResponseParser.parseUserInvitation(msg);
				if (dao.isMsgErr()) {
					return;
				}
				String invitationcode = dao.getInvitationCode();
				App.getApp().getUserHelper().getUserInfoDao().setInvitationCode(invitationcode);
				LogUtil.log(TAG, "邀请码invitationCode:" + invitationcode);
			}});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded to the SSO handler registered for this request code, if there is
		// one, so a social sign-in can finish.
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		LogUtil.log(TAG, "onResume");

			// Logged in, this sends every refresh request and resets the counters their replies
			// will fill. Logged out, it resets the counters, the nick and the face to their
			// not-logged-in defaults.
			if(AppCommonUtils.isLoggedIn()) {
				getUserInfo();
				reqSecuritiesInfo();//证券信息
				reqUserDdynamiAndQuestionNo();

				// Hidden until a 20042 reply with a valid first service makes it visible again.
				investment_ll.setVisibility(View.GONE);
				reqInvestmentServiseList();//投顾
				// The coupon count starts at 0 and stays there unless a 41006 reply has a
				// non-empty coupon list.
				tv_temp.setText("0");
				reqCouponList();//优惠券
				tvNameSub.setVisibility(View.GONE);
				tvNameSub.setText("");
				llSignState.setVisibility(View.VISIBLE);
				llPersonalInfo.setVisibility(View.VISIBLE);
			}else {
				investment_ll.setVisibility(View.GONE);
				tvNameSub.setVisibility(View.VISIBLE);
				tv_user_nick.setText("未登录");
				tvNameSub.setText("登录后享有更多特权");
				llSignState.setVisibility(View.GONE);
				picassoUtil.loadImageWithPlaceholder("", R.drawable.fragment_open_defaul_icon, 3, face_img);
				tv_attention_count.setText("0");
				tv_fans_count.setText("0");
				tv_question_count.setText("0");
				tv_release_count.setText("0");
				tv_temp.setText("0");
				AppCommonUtils.hideView(ll_manager);
				AppCommonUtils.showView(ll_apply_inves);
				// INVISIBLE rather than GONE, so the personal-info row keeps its space in the
				// layout.
				llPersonalInfo.setVisibility(View.INVISIBLE);
			}
			// Both branches reach these calls; getSignInfo returns without a request when logged
			// out, and the phone panel is fetched in either state.
			getSignInfo();
			getFragemtOpenTel();


	}

	private void upDateTextView() {
		// Redraws the counters from the fields set by the 5030 and 20002 replies.
		String interest = userInfoDao.getIsInterest();
		//关注数量
		String attetionCount = "0";
		// Any count of zero or below shows as "0"; for example, -2 shows "0" and 7 shows "7".
		if(attentionCount >0){
			attetionCount = String.valueOf(attentionCount);
		}else {
			attetionCount = String.valueOf(0);
		}
		tv_attention_count.setText(attetionCount);
		//粉丝数量
		tv_fans_count.setText("" + String.valueOf(fensiCount));
		// The yield fields are computed as a percentage with two decimals; for example, 0.1234
		// becomes 12.34.
		double yieldValue =Double.parseDouble(AppCommonUtils.formatTwoDecimal(zongshouyi*100));
		if(yieldValue < 0){

		}
		double yieldRate = zongshouyi*100;
		String yieldText =  AppCommonUtils.formatTwoDecimal(yieldRate);
	}

	/**
	 * 获取证券信息
	 */
	public void repSecuritiesInfo() {
		// Handles message 110104. Each broker entry becomes a string map with fixed keys, and the
		// whole list replaces the securities data on the app-wide user.
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_TRADING_FIRM, 110104, new MessageReceiver() {
		@Override
		public void onReceive(Message msg) {
			LogUtil.log(TAG,"OnReceive110104");
			ResponseDao response = null;
			response = ApiResponseParser.parseStockList(msg);
			ArrayList<StockDao> stockList = new ArrayList<StockDao>();
			StockDao stockDao = null;
			stockList = response.getStockList();//证券商信息
			int size = stockList.size();
			ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < size; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				stockDao = new StockDao();
				stockDao = stockList.get(i);
				int securitiesID = stockDao.getSecuritiesID();//证券编号
				String securitiesName = stockDao.getSecuritiesName();//证券名称
				String description = stockDao.getDescription();//描述
				String remark = stockDao.getRemark();
				String loginURL = stockDao.getLoginURL();//登录地址
				String buyURL = stockDao.getBuyURL();//买入地址
				String sellURL = stockDao.getSellURL();//卖出地址
				String openAccountsURL = stockDao.getOpenAccountsURL();//开户地址
				String statURL = stockDao.getStatURL();//统计地址
				String securitiesIcon = stockDao.getSecuritiesIcon();//证券图标
				int isEnabled = stockDao.getIsEnabled();//证券是否可用
				// The numeric id and the enabled flag are stored as strings, because every map
				// value is a String.
				map.put("securities_id", String.valueOf(securitiesID));
				map.put("securities_name", securitiesName);
				map.put("description", description);
				map.put("remark", remark);
				map.put("login_url", loginURL);
				map.put("buy_url", buyURL);
				map.put("sell_url", sellURL);
				map.put("open_accounts_url",openAccountsURL);
				map.put("statistics_url", statURL);
				map.put("securities_icon",securitiesIcon);
				map.put("is_enabled",String.valueOf(isEnabled));
				al.add(map);
				LogUtil.log(TAG, "券商信息:" + map.toString());
			}
			App.getApp().getUserHelper().getUserInfoDao().setSecuritiesData(al);
		}});
	}

	@Override
	public void onDestroy() {
		// Unregisters from the two registries that initListener subscribed to, so they stop
		// calling back into a destroyed fragment.
		super.onDestroy();
		ActivityListenerRegistry.getInstance().removeActivityListener(this);
		SkinSubscriber.getInstance().unregister(this);
	}

	/**
	 * Tab factory: the fragment is found by its tag, added once with that tag, and then only shown
	 * or hidden, which is why refreshes on return go through onHiddenChanged.
	 */
	public static class TabItemOpenFactory implements ActivityMain.TabItemInterface {

		@Override
		public String getTabItemName() {
			return TAB_ITEM_NAME;
		}
		@Override
		public int getTabItemTitleResId() {
			return R.string.title_open;
		}
		@Override
		public int getTabItemIconResId() {
			return R.drawable.selector_main_tab_mine;

		}
		@Override
		public void tabItemActivity(FragmentActivity activity, FragmentTransaction ft, boolean isActive) {
			Fragment openFragment = activity.getSupportFragmentManager().findFragmentByTag(TAB_ITEM_NAME);
			// An inactive tab hides an existing fragment, and a missing one needs nothing done.
			if(!isActive){
				if (openFragment != null) {
					ft.hide(openFragment);
				}
			}else{
				if (openFragment == null) {
					FragmentOpen mFragmentOpen = new FragmentOpen();
					ft.add(R.id.real_tab_content, mFragmentOpen, TAB_ITEM_NAME);
				}else{
					ft.show(openFragment);
				}
			}
		}
	}

	/**
	 * Picks one of three numbers from the first info entry and shows it in a confirm popup. An
	 * index outside 0 to 2 keeps the previous strFirst with an empty title.
	 */
	private void showTelpop(int index) {

		String title = "";
		switch (index) {
			case 0: //客服
				strFirst = fragmentOpenTelDao.getData().getInfo().get(0).getServicePhone();
				title = "拨打客服电话";
				break;
			case 1://投诉
				strFirst = fragmentOpenTelDao.getData().getInfo().get(0).getComplainPhone();
				title = "拨打投诉电话";
				break;
			case 2: //监督
				strFirst = fragmentOpenTelDao.getData().getInfo().get(0).getObservePhone();
				title = "拨打监督电话";
				break;
		}
		final PhoneNumberPop phoneNumberPop = new PhoneNumberPop(selfContext, strFirst,title);
		phoneNumberPop.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dashes are removed before dialing; for example, "010-1234" is dialed as
				// "0101234".
				String     tel    = strFirst.replace("-", "");
				ActivityNavigator.dialPhone(selfContext,tel);
			}
		});
		phoneNumberPop.show();
	}

	@SuppressLint("WrongConstant")
	private void getSignInfo(){
	// Queries one calendar day in local time: for day D the range runs from D 00:00:00 to D+1
	// 00:00:00. Calendar rolls the month and year over on the last day.
	if (AppCommonUtils.isLoggedIn()){
		Map<String, String> requestParams = new HashMap<String, String>();
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String begin_time = format.format(date) + " "+"00:00:00";
		cal.add(Calendar.DAY_OF_YEAR, 1);
		String end_time = format.format(cal.getTime()) + " "+"00:00:00";
		requestParams.put("user_id",String.valueOf(AppCommonUtils.getLoginUserId()));
		requestParams.put("token",AppCommonUtils.getUserToken());
		requestParams.put("begin_time",begin_time);
		requestParams.put("end_time",end_time);
		ApiRequests.getScoreSignRecord(selfContext, requestParams, new VolleyCallback<ScoreSignInfo>() {
			@Override
			public void onSuccess(ScoreSignInfo response) {
				// A non-zero code, or an empty or null list, is only logged; failures are ignored
				// and no view changes.
				if(response.getCode() != 0){
					LogUtil.log(TAG,"返回出错");
				} else{
					List<ScoreSignInfo.DataBean.ScoreBean> list = response.getData().getList();
					// One or more score records inside today's range counts as signed in today.
					if(list != null && list.size()>=1){
						LogUtil.log(TAG,"已签到");
					}else {
						LogUtil.log(TAG,"未签到");
					}
				}
			}


			@Override
			public void onFaild(VolleyError error) {

			}
		});
	}
	}

	private void reqInvestmentServiseList() {
		// Searches the logged-in user's services with a JSON filter built from the given value;
		// the 20042 handler takes the reply.
		InvestmentMessages.sendInvestSearch(this, 0, AppCommonUtils.getLoginUserId(), 0, 15, 1, JsonUtils.buildIsValidJson(100001));

	}
	private void repInvestmentServiseList() {
		// Handles message 20042. Code 0 hides the loading view and reads the service list; any
		// other code is only logged, leaving mask, the list and the visibility as they were.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20042, new MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG,"onReceive 20014");

				int code = msg.getUInt32(51);
				int currentIndex = msg.getUInt32(54);
				ResponseDao dao = ResponseParser3.parseServiceList(msg);

				if (code == 0) {
					hideLodingData(view);
					int totalCount = dao.getTotalCount();
					serviceListDaos = dao.getServiceListDaos();
					if (serviceListDaos != null && serviceListDaos.size() != 0) {
						TelPhotoDao telPhotoDao = JsonUtils.parseTelPhoto(serviceListDaos.get(0).getSeqExtend());
						int is_valid = telPhotoDao.getIs_valid();
						// Example: totalCount 3 with is_valid 1 sets mask to 1 and shows the
						// layout, while is_valid 2 hides it and sets mask to 0.
						if(totalCount >0&&(is_valid == 0 || is_valid == 1)){
							mask = 1;//包含我的投顾
							investment_ll.setVisibility(View.VISIBLE);
						}else{
							investment_ll.setVisibility(View.GONE);
							mask = 0;
						}
						// An empty list does not reach this line, so the flag stays false and mask
						// keeps its old value.
						ifInvestIBack = true;
					}
				}else {
					LogUtil.log(TAG,code+"CODE");
				}
			}

		});
	}

	public void getFragemtOpenTel() {
		ParamApi.fetchWithParam(new ResponseCallback<FragmentOpenTelDao>() {
			@Override
			public void onResoponse(FragmentOpenTelDao response) {
				// A ret of 200 is treated as success. The panel is hidden first and shown again
				// only if at least one of the three numbers is non-empty.
				if (response != null && response.getRet() == 200) {
					tel_rl.setVisibility(View.GONE);
					if (response.getData() == null ||response.getData().getInfo() == null || response.getData().getInfo().size() == 0){
						return;
					}
					if (TextUtils.isEmpty(response.getData().getInfo().get(0).getServicePhone())&&TextUtils.isEmpty(response.getData().getInfo().get(0).getObservePhone())&&TextUtils.isEmpty(response.getData().getInfo().get(0).getComplainPhone())){
						tel_rl.setVisibility(View.GONE);
					}else {
						// Only a usable response is stored, so the phone clicks keep working from
						// the last good data.
						fragmentOpenTelDao = response;
						tel_rl.setVisibility(View.VISIBLE);
						tel_kefu.setText(response.getData().getInfo().get(0).getServicePhone());
						tel_jianguan.setText(response.getData().getInfo().get(0).getObservePhone());
						tel_tousu.setText(response.getData().getInfo().get(0).getComplainPhone());
						//如果返回的json里面，有那个数据为空，那么隐藏这个分割线和点击事件
						if (TextUtils.isEmpty(response.getData().getInfo().get(0).getServicePhone())){
							tel_kefu_ll.setVisibility(View.GONE);
						}
						if (TextUtils.isEmpty(response.getData().getInfo().get(0).getObservePhone())){
							tel_line_two.setVisibility(View.GONE);
							tel_jiandu_ll.setVisibility(View.GONE);
						}
						if (TextUtils.isEmpty(response.getData().getInfo().get(0).getComplainPhone())){
							tel_line_one.setVisibility(View.GONE);
							tel_tousu_ll.setVisibility(View.GONE);
						}
					}

				} else {
					// A null response or a ret other than 200 hides the panel and shows a toast,
					// while a transport error only hides it.
					tel_rl.setVisibility(View.GONE);
					LogUtil.showToast(selfContext,"获取tel信息失败");
				}
			}

			@Override
			public void onError(Throwable e) {
				tel_rl.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 	请求优惠券列表
	 */
	private void reqCouponList() {
		int currentIndex = 1;
		int totalCount = 1;
		int activityType = 0;
		int activityID = 0; 
		int activityStatus = 1;
		int receiveType = 1;

		// Asks for the logged-in user's activity and coupon details with fixed paging and filter
		// values; the 41006 handler shows the total.
		ActivityRequests.sendActivityDetail(this, currentIndex, AppCommonUtils.getLoginUserId() ,
				totalCount, activityID, activityType, activityStatus, 0,1, receiveType);
	}

	private void replyCouponList() {
		// Handles message 41006. An error or an empty coupon list leaves tv_temp at the "0" that
		// onResume set; otherwise the total count is shown.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_DIST_ACTIVITY, 41006, new MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				
				CouponListInfoDao couponListInfoDao = CouponResponseParser.parseCouponList(msg);
				if(couponListInfoDao.isMsgErr()){
					return;
				}
				if(couponListInfoDao.getCouponInfoDaoList()==null||couponListInfoDao.getCouponInfoDaoList().size()==0){
					
					return;
				}
				int totalPage = couponListInfoDao.getTotalCount();
				tv_temp.setText(String.valueOf(totalPage));
			}
		});
	}

}

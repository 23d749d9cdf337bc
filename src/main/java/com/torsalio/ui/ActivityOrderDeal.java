/*
 * Shows one order, identified by the "ORDER_ID" intent extra, and offers pay, close/delete, review
 * and contract-signing actions for it. In onCreate, initRep registers reply handlers for payment,
 * investment and strategy service messages. Each onResume then sends a request, and the 80120
 * reply fills the shared dao and orderDetails fields before setView lays out the screen. The
 * buttons and the handlers read those same fields to start rebuying, WeChat payment, deletion,
 * review or the risk-assessment and contract chain. Many handlers end by calling finish() once an
 * outcome is reached.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.dao.BindorderAndContractDao;
import com.torsalio.dao.IdentityExtendDao;
import com.torsalio.dao.OderDetailsDao;
import com.torsalio.dao.PayDao.ActivityPayConfig;
import com.torsalio.dao.PayDao.OrderListDao;
import com.torsalio.dao.QueryUserIdDao;
import com.torsalio.dao.product.PRODUCT_TYPE;
import com.torsalio.dao.response.PdfViewDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ApiRequests;
import com.torsalio.navigation.WeChatPay;
import com.torsalio.response.CombinationResponseParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.response.PayResponseParser;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.PaymentRequest;
import com.torsalio.request.StrategyRequests;
import com.torsalio.popwindows.DefaultPopup;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单具体信息
 */

public class ActivityOrderDeal extends BaseNormalActivity implements OnClickListener {

	/** 点击立即签约前先风险评估 */
	public static final int JUMP_RISK_ASSESSMENT_BACK_MARK = 10087;
	/**
	 * Sent as the request code to the risk-assessment web page and also compared against the
	 * resultCode in onActivityResult.
	 */
	public static final int JUMP_RISK_ASSESSMENT_MARK = 10088;
	/**
	 * Intent extra read in onActivityResult; only the value 0 continues to contract creation.
	 */
	public static final String JUMP_RISK_ASSESSMENT_RESULT = "JUMP_RISK_ASSESSMENT_RESULT";

	private static final String TAG = ActivityOrderDeal.class.getSimpleName();

	private TextView state;// 订单状态
	private ImageView order_deal_state_image;// 订单状态
	private TextView type;// 订单类型
	private TextView title;// 订单名称
	private TextView name;// 订单服务时间
	private TextView price;// 订单下单价
	private TextView payprice;// 订单下单实际付款价钱
	private TextView orderid;// 订单号
	private TextView time;// 订单下单时间
	
	private TextView close;// 关闭订单
	
	private TextView pay;// 去支付
	private TextView tobaseinfo;// 查看/完善资料-投顾服务
	private TextView delete;// 删除订单
	private TextView assess;// 评价
	
	private LinearLayout control;
	private TextView name_;// 订单服务时间,标识
	private RelativeLayout term_rl;
	private TextView mTVReducePrice;//减免价格

	/**
	 * Copied from dao in setView; reBuy and the other methods use their own local orderType.
	 */
	private int orderType;// 订单类型
	/**
	 * Set from dao in setView and read by the review button in onClick.
	 */
	private int isComment;// 是否评价 1 已评价，0 未评价
	/**
	 * Null until the first successful 80120 reply; setView, reBuy, onClick and the request
	 * builders all read it.
	 */
	private OrderListDao dao;// 订单信息
	/**
	 * Parsed from dao's seqExtend in the same 80120 reply; holds the service time, signing state,
	 * coupon price and contract address.
	 */
	private OderDetailsDao orderDetails;// 零碎订单信息
	private String orderID;
	/**
	 * Filled only by the 80114 handler; reqQueryOrder reads its extData, sign and nonceStr after a
	 * successful WeChat payment.
	 */
	PayReq WXPayDao=null;
	private LayoutInflater minflater;
	private BaseActivity selfcontext;
	private WeChatPay wxPayManager;
	/**
	 * Stays null unless initBroadcast runs, which is why removeBroadcast checks it.
	 */
	BroadcastReceiver mReceiver =null;
	private RotatingLoadingPopup popWindowLoding;
	/**
	 * Created in reqBindIdentityState and dismissed at each exit of the signing chain.
	 */
	private RotatingLoadingPopup popWindowLodingForResult;
	/**
	 * Filled by the 200120 reply; onActivityResult reads the name, certificate number and extend
	 * JSON from it.
	 */
	private QueryUserIdDao queryUserIdDaodao;
	/**
	 * Captured once in onCreate and used for the detail, delete and bind-contract requests.
	 */
	private int userId;
	public final static int NORMAL_FLOW = 0;
	public static final int EXISTING_ORDER = 0X58;
	public static final int EXISTING_ORDER_NOT_BINDING_CONTRACT = 0X64;

	/**
	 * The detail request is sent again on every resume, so the screen refreshes after returning
	 * from payment, signing or review screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// The screen is filled later, only when the SVC_PAYMENT 80120 handler registered in
		// repQueryOrderDetails accepts a reply.
		reqQueryOrderDetails();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the views are built so every later request can use it.
		userId=App.getApp().getUserHelper().getUserInfoDao().getUserId();
		selfcontext = this;
		minflater = LayoutInflater.from(selfcontext);
		Intent intent = getIntent();
		// May be null if the extra is absent; it is used as is for every request and as the
		// contract number.
		orderID = intent.getStringExtra("ORDER_ID");
		addStatisMap("orderID", orderID);
		initActionBar();
		// initView must run before initListener, because the listeners are attached to the views
		// it looks up.
		initView();
		initListener();
		// Handlers are registered here, before onResume sends the first detail request, so the
		// first reply has a receiver.
		initRep();
		initReq();
		
	}
	
	/**
	 * Safe to call when no receiver was registered; unregistering is skipped while mReceiver is
	 * null.
	 */
	public void removeBroadcast(){
		if(mReceiver != null){
			unregisterReceiver(mReceiver);
		}
	}
	/**
	 * Receives the WeChat payment outcome as an int extra: 0 starts a server-side payment query,
	 * -1 shows a failure toast, -2 shows a cancel toast.
	 */
	public void initBroadcast(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("FILTER_WX_PAY_RESULT");
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equals("FILTER_WX_PAY_RESULT")){
					LogUtil.log(TAG, "Broadcast onReceive:FILTER_WX_PAY_RESULT");
					// The default of 1 matches no branch, so a broadcast without the extra is
					// ignored.
					int resultCode = intent.getIntExtra("FILTER_WX_PAY_RESULT_VALUE", 1);
					if(resultCode == 0){ //支付成功
						reqQueryOrder();
					}else if(resultCode == -1){
						LogUtil.showToast((FragmentActivity) selfcontext, getString(R.string.submit_fail));
					}else if(resultCode == -2){
						LogUtil.showToast((FragmentActivity) selfcontext, getString(R.string.wx_pay_cancel));
					}
				}
			}
		};
		registerReceiver(mReceiver, filter);
	}
	private void initActionBar() {
		setTitleText("我的订单");
	}

	private void initView() {
		wxPayManager = new WeChatPay(selfcontext);
		state = (TextView) findViewById(R.id.order_deal_state);// 订单状态
		type = (TextView) findViewById(R.id.order_deal_type);// 订单类型
		title = (TextView) findViewById(R.id.order_deal_title);// 订单名称
		name = (TextView) findViewById(R.id.order_deal_inves);// 订单服务时间
		price = (TextView) findViewById(R.id.order_deal_price);// 订单下单价
		payprice = (TextView) findViewById(R.id.order_deal_ready_pay);// 订单下单实际付款价钱
		orderid = (TextView) findViewById(R.id.order_deal_orderid);// 订单号
		time = (TextView) findViewById(R.id.order_deal_time);// 订单下单时间

		close = (TextView) findViewById(R.id.order_close);// 关闭订单
		pay = (TextView) findViewById(R.id.order_pay);// 去支付
		delete = (TextView) findViewById(R.id.order_delete);// 删除订单
		assess = (TextView) findViewById(R.id.order_assess);// 评价
		order_deal_state_image = (ImageView) findViewById(R.id.order_deal_state_image);
		
		term_rl = (RelativeLayout) findViewById(R.id.order_deal_inves_term_rl);
		mTVReducePrice  = (TextView) findView(R.id.order_reduce_price);
		
		control = (LinearLayout) findViewById(R.id.order_deal_control);
		tobaseinfo = (TextView) findViewById(R.id.order_deal_to_baseinfo);
		popWindowLoding = new RotatingLoadingPopup(selfContext);
	}

	/**
	 * Unregisters the payment receiver and releases the WeChat pay helper so neither outlives the
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.log(TAG, "onDestroy");
		removeBroadcast();
		if(wxPayManager != null)
			wxPayManager.release();
	}
	/**
	 * Needs dao and orderDetails from the 80120 reply. The state switch sets the buttons first,
	 * then the type switch may override them. For example, a type 3 order in state 1 gets the
	 * review button shown and then hidden again. States other than 0, 1 and 6 leave the button
	 * visibility as it was.
	 */
	private void setView() {
		switch (dao.getOrderState()) {
		case 0:
			// 订单待支付
			state.setText("订单待支付....");
			state.setTextColor(getResources().getColor(R.color.standard_bule));
			close.setVisibility(View.VISIBLE);
			pay.setVisibility(View.VISIBLE);
			delete.setVisibility(View.GONE);
			assess.setVisibility(View.GONE);
			order_deal_state_image.setImageResource(R.drawable.order_deal_nopay);
			break;
		case 1:
			state.setText("付款成功");
			state.setTextColor(getResources().getColor(R.color.standard_red));
			close.setVisibility(View.GONE);
			pay.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
			assess.setVisibility(View.VISIBLE);
			order_deal_state_image.setImageResource(R.drawable.order_deal_hadpay);
			break;
		case 6:
			// 退款成功
			state.setText("退款成功");
			state.setTextColor(getResources().getColor(R.color.standard_red));
			close.setVisibility(View.GONE);
			pay.setVisibility(View.GONE);
			delete.setVisibility(View.VISIBLE);
			assess.setVisibility(View.GONE);
			order_deal_state_image.setImageResource(R.drawable.order_deal_hadpay);
			break;
		}
		// Types not listed here (1, 5, 7 and others) only get the common fields below and keep the
		// default type text.
		switch (dao.getOrderType()) {
		case 2:
			// 计划
			type.setText("计划");
			tobaseinfo.setVisibility(View.GONE);
			name.setText(orderDetails.getServiceTime()+"天");
			break;
		case 3:
			// 锦囊
			type.setText("锦囊");
			assess.setVisibility(View.GONE);
			tobaseinfo.setVisibility(View.GONE);
			name.setText(orderDetails.getServiceTime()+"天");
			break;
		case 4:
			// 投顾服务
			type.setText("投顾服务");
			assess.setVisibility(View.GONE);
			
			name.setText(orderDetails.getServiceTime()+"天");
			
			// 按签约状态和订单状态切换支付/签约按钮
			if(orderDetails.getState()==0&&dao.getOrderState()==0){
				// For advisory orders the signing state decides the action. State 0 with an unpaid
				// order shows "sign now" instead of pay. State 1 unpaid shows pay. State 1 paid
				// shows a disabled review notice. State 2 paid offers the contract. Other
				// combinations leave the earlier visibility.
				tobaseinfo.setVisibility(View.VISIBLE);
				pay.setVisibility(View.GONE);
				tobaseinfo.setText("立即签约");
				tobaseinfo.setEnabled(true);
			}else if(orderDetails.getState()==1&&dao.getOrderState()==0){
				tobaseinfo.setVisibility(View.GONE);
				pay.setVisibility(View.VISIBLE);
			}else if(orderDetails.getState()==1&&dao.getOrderState()==1){
				tobaseinfo.setVisibility(View.VISIBLE);
				tobaseinfo.setEnabled(false);
				SpannableString sstr = new SpannableString("正在审核(稍后客服将与您联系)");
				// The string has 15 characters, so the span from 4 to 15 covers the whole
				// bracketed part "(稍后客服将与您联系)" and draws it at 12 dip, while "正在审核" keeps the
				// normal size.
				sstr.setSpan(new AbsoluteSizeSpan(12, true), 4,15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				tobaseinfo.setText(sstr);
			}else if(orderDetails.getState()==2&&dao.getOrderState()==1){
				tobaseinfo.setVisibility(View.VISIBLE);
				tobaseinfo.setEnabled(true);
				tobaseinfo.setText("查看合同");
			}
			break;
		case 6:
			// 课程
			term_rl.setVisibility(View.GONE);
			type.setText("课程");
			break;
		case 8:
			// 策略
			assess.setVisibility(View.GONE);
			term_rl.setVisibility(View.VISIBLE);
			type.setText("策略");
			name.setText(orderDetails.getServiceTime()+"天");
			break;
		default:
			break;
		}
		// Prices go through formatNoNegativeZero, and the order number shown is the intent extra,
		// not dao's own order ID.
		title.setText(dao.getGoodName());
		price.setText("" + NumberFormatUtil.formatNoNegativeZero(dao.getGoodPrice()));
		payprice.setText("" + NumberFormatUtil.formatNoNegativeZero(dao.getOrderPrice()));
		orderid.setText(orderID);
		time.setText(DateTimeUtils.formatDateTime(dao.getOrderTime()));
		
		// Only value 1 greys out the review button; any other value leaves it as laid out.
		isComment = dao.getIsComment();
		if (isComment == 1) {
			assess.setBackgroundColor(getResources().getColor(R.color.standard_gray));
			assess.setText("已评价");
		}
		
		orderType = dao.getOrderType();
	}

	private void initListener() {
		close.setOnClickListener(this);
		pay.setOnClickListener(this);
		delete.setOnClickListener(this);
		assess.setOnClickListener(this);
		tobaseinfo.setOnClickListener(this);
	}
	/**
	 * Opens the risk questionnaire for a result, and onActivityResult picks up the flow when it
	 * closes.
	 */
	private void toActivityWeb(){
		PublicPlamDao  publicPlamDao = new PublicPlamDao();
		publicPlamDao.setUrl(AppCommonUtils.getRiskQuestionUrl());
		publicPlamDao.setMark( 1 );
		ActivityNavigator.startWebForResult( selfContext, publicPlamDao , JUMP_RISK_ASSESSMENT_MARK);
	}
	/**
	 * Branches on resultCode, not requestCode. BACK_MARK means the assessment was abandoned. MARK
	 * carries the assessment result in JUMP_RISK_ASSESSMENT_RESULT.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.log(TAG, "requestCode:"+requestCode);
		if(resultCode == JUMP_RISK_ASSESSMENT_BACK_MARK){
			LogUtil.showToast( (FragmentActivity)selfContext, "风险评估失败,请重新发起签约" );
			popWindowLodingForResult.dismiss();
		}else if(resultCode == JUMP_RISK_ASSESSMENT_MARK){
			// A missing extra gives -1 and is treated as a failed assessment, which shows a toast
			// and finishes.
			int result = data.getIntExtra( JUMP_RISK_ASSESSMENT_RESULT , -1 );
			if( result == 0 ){
				String clientName = queryUserIdDaodao.getName();
				String idNo = queryUserIdDaodao.getCertificateNO();
				IdentityExtendDao identityExtendDao = JsonUtils.parseIdentityExtend(queryUserIdDaodao.getExtend());
				
				// The telephone comes from the extend JSON of the 200120 reply. When it is 0, no
				// contract is requested and the loading popup stays open.
				if (identityExtendDao.getTelphone()!=0) {
					long clientPhone = identityExtendDao.getTelphone();
					// 服务周期、服务费用、服务名称
					String serverPeriod = String.valueOf( orderDetails.getServiceTime() );
					String serverConst = String.valueOf( dao.getGoodPrice() );
					String serverName = dao.getGoodName();
					
					reqCreateContract(clientName,  idNo ,String.valueOf(clientPhone),  String.valueOf(serverPeriod),  String.valueOf(serverConst),serverName  );
				}
			}else{
				LogUtil.showToast( (FragmentActivity)selfContext, "风险评估失败,请重新发起签约" );
				finish();
			}
		}
		
	}
	//绑定身份证查询
	private void reqBindIdentityState() {
		// Starts the signing chain: this request, then the 200120 bind check, then the risk web
		// page, then contract PDF creation, then the 80122 binding reply, and finally reBuy.
		popWindowLodingForResult = new RotatingLoadingPopup( selfcontext );
		popWindowLodingForResult.show();
		int userID = AppCommonUtils.getLoginUserId();
		InvestmentMessages.sendInvestFlow(selfContext, userID);
	}
	/**
	 * Bind state 1 moves on to the risk questionnaire. Bind state 0 dismisses the popup, opens
	 * identity authentication for this order and finishes. Any other state leaves the popup
	 * showing.
	 */
	private void respBindIdentityState() {
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 200120, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				queryUserIdDaodao = ResponseParser3.parseQueryUserId(msg);
				if(queryUserIdDaodao.isMsgErr()){
					popWindowLodingForResult.dismiss();//获取失败 
				}else{
					if( queryUserIdDaodao.getBindState() == 1 ){
						// 已绑定身份证, 先做风险评估
						toActivityWeb();
						LogUtil.log(TAG,"当前用户已绑定身份证");
					}else if(queryUserIdDaodao.getBindState() == 0){//状态为0,需要去绑定身份证
						popWindowLodingForResult.dismiss();
						LogUtil.log(TAG,"当前用户未绑定身份证");
						ActivityNavigator.startElectronicSignAuthentication(selfContext, orderID);
						finish();
					}
				}
			}
		});
	}
	/**
	 * The order number doubles as the contract number. Every value goes into the request map as a
	 * string, so the phone and the amounts have already been converted by the caller.
	 */
	private void reqCreateContract( final String clientName, final String idNo , final String clientPhone, final String serverPeriod, final String serverConst , String serverName) {
		Map<String,String> map = new HashMap<String, String>();
		map.put("contractNo", orderID);
		map.put("name", clientName);//客户名
		map.put("idNumber", ""+idNo);//客户身份证
		map.put("phone", clientPhone);//客户手机号
		map.put("svcCycle", ""+serverPeriod);//服务周期
		map.put("svcCost", ""+serverConst);//服务费用
		map.put("svcName",  ""+serverName);//服务名称
		ApiRequests.createSignaturePdf(selfContext, map, new VolleyCallback<PdfViewDao>() {
			
			@Override
			public void onSuccess(PdfViewDao result) {
				LogUtil.log(TAG, "pdfViewDao:"+result.getRet());
				// The generated PDF's output path is handed to the binding request; its reply
				// comes back through the 80122 handler.
				reqBindorderAndContract(result.getData().getOutPath());
			}
			@Override
			public void onFaild(VolleyError volleyError) {
				if( volleyError!= null){
					LogUtil.log(TAG, "volleyError:"+volleyError.getMessage()) ;
				}
				LogUtil.showToast((FragmentActivity)selfContext, getString(R.string.activity_electronic_sign_faild));
				popWindowLodingForResult.dismiss();
				hindLoding();
				finish();
			}
		});
	}
	/**
	 * Sends the user, order and PDF path; completion is handled in respBindorderAndContract.
	 */
	private void reqBindorderAndContract( String outPath ) {
		PaymentRequest.queryPayment(selfContext, userId, orderID, outPath);
	}
	/**
	 * Both loading popups are dismissed before anything is checked. Only retCode 0 with a bind
	 * result of 0 continues to reBuy; any other outcome just stops with the popups closed.
	 */
	private void respBindorderAndContract() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80122,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message msg) {
						LogUtil.log(TAG, "addMsgProcessor80122");
						hindLoding();
						// Field 51 of the message holds the return code; any non-zero value is
						// only logged.
						int retCode = msg.getUInt32(51);
						BindorderAndContractDao dao = PayResponseParser.buildBindOrderContract(msg);
						popWindowLodingForResult.dismiss();
						if (retCode != 0) {
							LogUtil.log(TAG, "0CODE");
						} else {
							if (dao.getResult() == 0) {
								reBuy();
							}
						}
					}
				});
	}
	/**
	 * Every view handled here was registered in initListener. The branches read dao and
	 * orderDetails, so they rely on a detail reply having arrived.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_pay:// 支付
			reBuy();
			break;
		case R.id.order_delete:// 删除
			deleteOrder();
			break;
		// Closing and deleting both go through the same confirmation popup and delete request.
		case R.id.order_close:// 关闭订单
			deleteOrder();
			break;
		case R.id.order_deal_to_baseinfo:// 投顾服务查看/完善资料
			// Signing state 0 opens authentication, and state 1 does nothing. State 2 opens the
			// contract address with an ACTION_VIEW intent unless the address is the empty string.
			if (orderDetails.getState() == 0) {
				ActivityNavigator.startElectronicSignAuthentication( selfContext , orderID);
			}else if(orderDetails.getState() == 1){
				
			}else if(orderDetails.getState() == 2){// 打开合同地址
				if(!"".equals(orderDetails.getContract_Address())){
					Intent intent= new Intent();        
					intent.setAction("android.intent.action.VIEW");    
					Uri content_url = Uri.parse(orderDetails.getContract_Address());   
					intent.setData(content_url);  
					startActivity(intent);
				}
			}
			break;
		case R.id.order_assess:// 评价
			if (isComment != 1) {
				ActivityNavigator.startCombinationAssess(selfcontext, dao.getSellerID(),
						dao.getGoodID(), 1000000, dao.getOrderID(),
						dao.getOrderType());
			} else {
				LogUtil.showToast("已评价");
			}
			break;
		}
	}
	/**
	 * An unpaid order (state 0) is sent to the pay screen with its original order ID so the
	 * existing order is paid instead of a new one being created. Any other state reopens this
	 * order's detail screen.
	 */
	private void reBuy(){
		String orderID = dao.getOrderID();
		int orderState = dao.getOrderState();
		if( orderState == 0  ){//待支付订单直接去支付, 否则打开订单详情
			double sendCost = dao.getOrderPrice();  // 总价钱
			String goodName = dao.getGoodName();  //商品名称
			int goodID = dao.getGoodID();    // 商品ID
			int sellerID = dao.getSellerID();    // 老师ID
			int orderType = dao.getOrderType();  //购买类型
			// Order type codes map to product types: 1 gift, 2 plan, 3 jin nang, 4 investment
			// service, 5 da shang, 6 course, 8 tactics. For example, type 7 is only logged and the
			// method returns without launching payment.
			PRODUCT_TYPE product_type;
			if(orderType == 4){//投顾
				product_type= PRODUCT_TYPE.INVESTMENT_SERVICE;
			}else if(orderType == 3){//锦囊
				product_type= PRODUCT_TYPE.JIN_NANG;
			}else if(orderType == 2){//计划
				product_type= PRODUCT_TYPE.PLAN;
			}else if(orderType == 1){//礼物
				product_type= PRODUCT_TYPE.GIFT;
			}else if(orderType == 5){//打赏
				product_type= PRODUCT_TYPE.DA_SHANG;
			}else if(orderType == 6){//课程
				product_type= PRODUCT_TYPE.INVESTMENT_COURSE;
			}else if(orderType == 8){//策略
				product_type= PRODUCT_TYPE.TACTICS;
			}else{
				LogUtil.log(TAG, "未知订单类型");
				return;
			}
			
			//购买使用
			JSONObject  json = new JSONObject();
			// The extend JSON comes out as {"order_id":"<id>","order_state":"0"}, with the state
			// stored as a string. A JSONException is only printed, and the partly built object is
			// still sent.
			try {
				json.put("order_id", orderID);
				json.put("order_state", String.valueOf(orderState));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String  seqExtend = json.toString();
			String consultantIconUrl = dao.getHeadPhotoAddress();
			// Coupons are disabled and the periods are fixed at 1. The subject is "投顾服务" for every
			// product type.
			ActivityPayConfig  config = new ActivityPayConfig.Build().
					setProductName(goodName).                            //商品名称
					setCanUseCoupons(false).                             //是否可使用优惠券
					setProductPrice(sendCost).                           //商品价格
					setProductId(goodID).                                //商品ID
					setConsultantId(sellerID).                           //咨询顾问
					setConsultantIconUrl(consultantIconUrl).
					setProduct_type(product_type).
					setPeriods(1).                                       //购买期数
					setSubject("投顾服务").
					setExtendJson(seqExtend).                             // 扩展字段
					setOrderId(dao.getOrderID()).                        //重购订单ID, 用做原始订单
					build();
			// The detail screen closes right after the pay screen starts; onResume of a new
			// instance re-queries the order.
			ActivityNavigator.launchPay((Activity) mSelfActivity, config);
			finish();
		}else{
			if (!AppCommonUtils.isEmptyString(orderID)) {
				ActivityNavigator.startOrderDeal(selfcontext, orderID);
			}
			
		}
	}
	/**
	 * Only plan orders (type 2) send a request. The price and periods come from the stored order,
	 * and the extend JSON marks the original order with a trailing 0.
	 */
	private void reqBuyCombination(){
		int renewId = App.getApp().getUserHelper().getUserInfoDao().getUserId();//购买者id
		int goodsType = dao.getOrderType();
		int teacherId  = dao.getSellerID();
		int periods = dao.getPeriods();//重购期数
		double money = dao.getOrderPrice();//实付金额
		int productId = dao.getGoodID();//商品ID
		String extend = JsonUtils.buildOrderStateJson(dao.getOrderID(), dao.getOrderState(), 0);
		if(goodsType == 2){
			StrategyRequests.sendStrategyPriceUpdate(selfcontext,  renewId,  teacherId,  productId,  periods,  money, extend);
		}
	}
	
	/**
	 * Purchases at the stored order price. The reply arrives as SVC_INVESTMENT 20048, and its
	 * result 2 falls back to a WeChat order.
	 */
	public   void reqBuyInvestmentServise() {
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		int goodsType = dao.getOrderType();
		double price = dao.getOrderPrice();
		int productId = dao.getGoodID();
		String extendJson = JsonUtils.buildOrderStateJson(dao.getOrderID(),dao.getOrderState(),0);
		InvestmentMessages.sendInvestPurchase( selfcontext, userId,  goodsType,  productId,  price,  extendJson);
	}
	/**
	 * Builds a WeChat order from the stored order after a purchase reply reported insufficient
	 * balance. The 80114 reply then hands the pay parameters to wxPayManager.
	 */
	public void reqGoodsOrdserInfo() {
		LogUtil.showToast((FragmentActivity) selfcontext, getString(R.string.wx_pay_loding));
		int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();//购买者id
		int goodsType = dao.getOrderType();
		int goodID    = dao.getGoodID();//商品ID
		int sellerID  = dao.getSellerID();//卖家ID
		int periods   = dao.getPeriods();//购买期数
		double pri    = dao.getOrderPrice();//实付金额
		String orderID = dao.getOrderID();//订单号
		// Types without their own text (5, 8 and others) keep this default description.
		String bodyString = "示例应用";
		if(goodsType == 1){     //礼物
			bodyString = "赠送礼物";
		}else if(goodsType == 2){//计划
			bodyString = "购买计划";
		}else if(goodsType == 3){//锦囊
			bodyString = "购买锦囊";
		}else if(goodsType == 4){//投顾
			bodyString = "投顾产品";
		}else if(goodsType == 6){//课程
			bodyString = "投顾课程";
		}
		
		String orderIdJson = JsonUtils.buildOrderJson(orderID,0);
		// The amount is sent in cents, rounded rather than truncated. For example, 19.99 * 100
		// evaluates to 1998.9999999999998 in double arithmetic, which Math.round turns into 1999
		// where a plain cast would give 1998. The same description fills all four text arguments.
		LogUtil.log(TAG,"orderIdJson:"+orderIdJson);
		//bodyString  商品描述
		//subject 商品名称
		PaymentRequest.createPptOrder( selfcontext,  (int)Math.round(pri*100),  bodyString,  bodyString,
				bodyString,  bodyString, userID,  goodsType,  goodID,  sellerID,  periods, orderIdJson);
	}
	

	/**
	 * 注册订单事件
	 */
	private void initRep() {
		// Registers every message handler of this screen once per activity creation; each call
		// binds one service type and message ID to a receiver.
		repDeleteOrder();
		repQueryOrderDetails();
		repGoodsOrderInfo();
		replyBuyCombination();
		repBuyInvestmentServise();
		repQueryOrder();
		respBindIdentityState();
		respBindorderAndContract();
	}
	public  void repBuyInvestmentServise() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20048, new ServiceChannelManager.MessageReceiver(){

			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "onReceive20048");
				ResponseDao responseDao = ResponseParser3.parseResultWithReason(msg);
				if (responseDao.isMsgErr()) {
					LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.init_data_fail) + "20048");
				} else {
					// Result 2 does not fail the purchase; it switches to WeChat payment through
					// reqGoodsOrdserInfo.
					int result = responseDao.getResult();
					//     操作结果 0:成功
//				        1:失败
//				        2:没钱->到余额不足的界面
//				        3:已经购买过该产品（投顾）
					if (result == 0) {//成功
						LogUtil.showToast((FragmentActivity) selfcontext, "购买成功");
						finish();
					}else if (result == 1) {
						LogUtil.showToast((FragmentActivity) selfcontext, "操作失败");
					}else if (result == 2) {
						reqGoodsOrdserInfo();
					}else if (result == 3) {
						LogUtil.showToast((FragmentActivity) selfcontext, "您已够买该产品");
					}
				}
			}
		});	
	}
	
	/**
	 * Receives the WeChat pay parameters for the order created in reqGoodsOrdserInfo.
	 */
	public void repGoodsOrderInfo(){
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80114,  new ServiceChannelManager.MessageReceiver(){
			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "onReceive80114");
				if(popWindowLoding != null){
					popWindowLoding.dismiss();
				}
				ResponseDao responseDao = PayResponseParser.buildWxPayRequest(msg);
				if (responseDao.isMsgErr()) {
					LogUtil.showToast((FragmentActivity) selfcontext, "获取订单失败,请重试");
				}else{
					// Kept in a field because reqQueryOrder needs the same sign and nonce once the
					// payment broadcast reports success.
					WXPayDao = responseDao.getWXPayDao();
					wxPayManager.sendPayRequest(WXPayDao);
				}
				
			}
		});
			
	}
	/**
	 * Handles strategy combination purchases. Only errorCode 0 looks at the result, and result 2
	 * falls back to WeChat payment just as in the 20048 handler.
	 */
	public  void replyBuyCombination(){
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, 400124, new ServiceChannelManager.MessageReceiver(){
			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "OnReceive400124");
				if(popWindowLoding != null){
					popWindowLoding.dismiss();
				}
				ResponseDao responseDao = CombinationResponseParser.parseOperateResult(msg);
				int errorCode = responseDao.getErrorCode();
				int result = responseDao.getResult();  //操作结果
				LogUtil.log(TAG, "组合购买结果 errorCode："+errorCode +" result:"+result);
				if(errorCode == 0){
					if(result == 0){  //"交易成功"
						LogUtil.showToast((FragmentActivity) selfcontext, getString(R.string.succeed_deal));
						finish();
					}else if(result == 1){//"失败"
						LogUtil.showToast((FragmentActivity) selfcontext, getString(R.string.submit_fail));
					}else if(result == 2){//"余额不足"
						reqGoodsOrdserInfo();
					}else if(result == 3){//"已购买"
						LogUtil.showToast((FragmentActivity) selfcontext, "您已够买该产品");
					}
				}else{
					LogUtil.showToast((FragmentActivity) selfcontext, getString(R.string.please_try_again));
				}
			}
		});
	}
	/**
	 * No initial request is sent from onCreate; the first detail query comes from onResume.
	 */
	private void initReq() {
	}

	/**
	 * 订单详情
	 */
	private void reqQueryOrderDetails() {
		// Sends the user and order to the payment service; the screen waits for the 80120 reply
		// handled below.
		PaymentRequest.cancelOrder(selfcontext, userId, orderID);
	}

	/**
	 * 订单详情响应
	 */
	private void repQueryOrderDetails() {
		// Dismisses the loading indicators first, so the screen never stays blocked even when the
		// reply is rejected.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80120, new ServiceChannelManager.MessageReceiver() { 
			@Override
			public void onReceive(Message msg) {
				hindLoding();
				if(popWindowLoding.isShowing()){
					popWindowLoding.dismiss();
				}
				LogUtil.log(TAG, "addMsgProcessor80120");
				// Field 51 is the return code; a non-zero code or a message error keeps the
				// previous dao and view.
				int retCode = msg.getUInt32(51);
				ResponseDao  responseDao = PayResponseParser.buildOrderDetail(msg);
				if (retCode != 0) {
					LogUtil.log(TAG, "0CODE");
				} else {
					if (!responseDao.isMsgErr()) {
						// dao must be set before orderDetails is parsed from its seqExtend, and
						// both before setView reads them.
						dao = responseDao.getOrderListDao();
						orderDetails = JsonUtils.parseOrderDetails(dao.getSeqExtend());
						double reducePrice = orderDetails.getCouponPrice();
						// The coupon price is shown through plain string concatenation, so a
						// double of 5 appears as "5.0".
						mTVReducePrice.setText(""+reducePrice);
						setView();
					}
				}
			}
		});
	}

	/**
	 * 删除、关闭
	 */
	private void initReqDelete() {
		// Sent only after the user confirms the popup in deleteOrder; the 80118 handler deals with
		// the answer.
		PaymentRequest.queryPayResult(selfcontext, userId, orderID);
	}

	/**
	 * 删除订单响应
	 */
	private void repDeleteOrder() {
		// Only the parsed result decides the outcome: 0 closes the screen, and anything else is
		// just logged. retCode and errID are read but not used for the decision.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80118, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "addMsgProcessor80118");
				int retCode = msg.getUInt32(51);
				int errID = msg.getUInt32(54);
				ResponseDao  responseDao = PayResponseParser.buildPayResult(msg);
				if(responseDao.getResult() != 0){
					LogUtil.log(TAG, "失败");
				}else{
					LogUtil.log(TAG, "删除成功");
					finish();
				}
			}
		});
	}

	/**
	 * 删除订单
	 */
	private void deleteOrder() {
		// Closing and deleting both need the user to confirm this popup before any request goes
		// out.
		DefaultPopup popup = new DefaultPopup(selfcontext, getString(R.string.tip), getString(R.string.delete_order_item));
		popup.setConfirmListener(new FinishCallback() {
			@Override
			public void onFinish(Object response) {
				initReqDelete();
			}
		});
		popup.show();
	}
	/**
	 * 查询支付结果
	 */
	public void reqQueryOrder() {
		// Uses the parameters stored by the 80114 handler; this is only reached through the
		// broadcast path after a WeChat success code.
		String appId  = WXPayDao.extData;
		String signAgain = WXPayDao.sign;
		//将随机字符串发送后台
		String nonceStr  = WXPayDao.nonceStr;
		//将请求发送给后台
		PaymentRequest.queryOrder(selfcontext, appId, signAgain, nonceStr);
	}

	/**
	 * 查询支付结果
	 */
	public void repQueryOrder() {
		// A non-error reply counts as a confirmed payment. It hides the keyboard and finishes the
		// screen, while an error reply only shows a toast and keeps the screen open.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT,80104,  new ServiceChannelManager.MessageReceiver()
		{
			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "onReceive80104");
				ResponseDao response = PayResponseParser.buildPayStatus(msg);
				if(response.isMsgErr()){
					LogUtil.showToast((FragmentActivity) selfcontext, getString(R.string.submit_fail));
				}else{
					LogUtil.showToast((FragmentActivity) selfcontext, getString(R.string.recgarge_success));
					AppCommonUtils.hideKeyboardIfActive(selfcontext);
					finish();
				}
			}
		});
	}
	/**
	 * Supplies the layout resource that the base activity inflates; the findViewById calls in
	 * initView depend on these IDs.
	 */
	@Override
	protected int setLayoutView() {
		return R.layout.activity_order_deal;
	}
}

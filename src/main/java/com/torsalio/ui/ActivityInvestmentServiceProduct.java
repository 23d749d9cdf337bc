/*
 * Shows one investment advisor's service product and handles buying it. The screen sends a product
 * query for the advisor ID from the launching intent. It takes the first reply entry whose
 * versions ID matches the intent's, and that entry fills the price, product, advisor and title
 * fields. Buying runs as a chain of replies: purchase result 2 requests an order. The order reply
 * either opens a base-info screen or sends a WeChat pay request, and a WeChat pay result broadcast
 * of 0 sends an order query. The fields set by the matched entry and by the order reply are shared
 * by every later step, so buying before the list reply arrives uses the initial values.
 */
package com.torsalio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.navigation.WeChatPay;
import com.torsalio.popwindows.PaySurePopup;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.PaymentRequest;
import com.torsalio.response.ResponseParser3;
import com.torsalio.response.PayResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.NumberFormatUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;

public class ActivityInvestmentServiceProduct extends BaseActivity implements
		FinishCallback {
	private static final String TAG = ActivityInvestmentServiceProduct.class
			.getSimpleName();
	private BaseActivity selfContext;

	/**
	 * Paging window for the product query, passed unchanged: start at 0, 15 entries.
	 */
	private int currentIndex = 0,pageCount = 15; 
	/**
	 * Starts at -1, is replaced by the intent extra (0 when absent), and is replaced again by the
	 * matched entry's advisor ID.
	 */
	private int consultingId = -1 ;
	/**
	 * Chooses both the badge image and which service entry in the list reply is used.
	 */
	private int versionsID = 0;
	/**投顾头像*/
	private ImageView iv_face,inves_state_iamge;
	private TextView tv_nick,tv_consultation,tv_price,tv_title,tv_name;
	private Button btn_buy;
	private LinearLayout layout_left;
	private PullToRefreshListView list_view;
	private ImageLoader picassoUtil;
	
	WeChatPay wxPayManager; 
	
	private String consultingNick = "",consultingFace = "";
	/**
	 * Stays -1 until an entry matches; it is then sent with both the purchase and the order.
	 */
	private int productId = -1,userID;
	/**价格*/
	private double price = 0;
	/**支付标题*/
	private String paytitle;
	
	ArrayList<PublicPlamDao> dataList = new ArrayList<PublicPlamDao>();
	
	/**
	 * Size of the last list reply, even when no entry matched; the group chat opens only when it
	 * is above zero.
	 */
	private int serviceCount = 0;
	
	/**
	 * Set from the order reply and read by reqQueryOrder for its extData, sign and nonceStr.
	 */
	private PayReq orderDao = null;
	
	@Override
	public View onCreateView(final String name, @NonNull Context context, @NonNull final AttributeSet attrs) {
		setSetActionBarDefault(false);
		return super.onCreateView(name, context, attrs);
	}
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_investment_service_product);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selfContext = this;
		// Must run before initView, whose badge switch reads versionsID.
		initResult();
		initView();
		initListener();
		// Reply processors are registered here, before initReq sends the first query.
		initRep();
		initReq();
	}
	

	BroadcastReceiver mReceiver = null;
	/**
	 * WeChat pay results map as follows: 0 sends an order query, -1 shows a failure toast and -2
	 * shows a cancel toast. A missing value defaults to 1, which matches no branch, so nothing
	 * happens.
	 */
	public void initBroadcast(){
		IntentFilter filter = new IntentFilter();  
        filter.addAction("FILTER_WX_PAY_RESULT");

		mReceiver = new BroadcastReceiver(){
			@Override
	          public void onReceive(Context context, Intent intent) {
	           String action = intent.getAction();
	           if(action.equals("FILTER_WX_PAY_RESULT")){
	        	   LogUtil.logDebug(TAG, "Broadcast onReceive:FILTER_WX_PAY_RESULT");
	        	   int result = intent.getIntExtra("FILTER_WX_PAY_RESULT_VALUE", 1);
	        	   if(result == 0){
	        		   //成功
	        		   reqQueryOrder();
	        	   }else if(result == -1){
	        		   //失败
	        		   LogUtil.showToast(selfContext, getString(R.string.submit_fail));
	        	   }else if(result == -2){
	        		   //取消
	        		   LogUtil.showToast(selfContext, getString(R.string.wx_pay_cancel));
	        	   }
	        	   
	           }
	          }
	     };
		registerReceiver(mReceiver, filter);
	 }

	public void removeBroadcast(){
		// Unregisters only when initBroadcast has created a receiver.
		if(mReceiver!=null){
			selfContext.unregisterReceiver(mReceiver);
		}
	}
	
	public void reqQueryOrder(){
		// Echoes fields of the pay request taken from the last order reply back to the payment
		// service.
		String extData = orderDao.extData;
		String sign = orderDao.sign;
		String nonceStr = orderDao.nonceStr;
		PaymentRequest.queryOrder(selfContext, extData, sign,nonceStr);
	}
	
	public void initResult(){
		
		// Both extras default to 0 when the intent lacks them.
		consultingId = getIntent().getIntExtra("INVESTMENT_ID", 0);
		versionsID = getIntent().getIntExtra("INVESTMENT_VERSIONS_ID", 0);
		addStatisMap("consultingId", consultingId);
	}
	public void initView() {
		wxPayManager = new WeChatPay(selfContext);
		picassoUtil = new ImageLoader(selfContext, this);
		btn_buy = (Button)findViewById(R.id.btn_buy);
		iv_face = (ImageView)findViewById(R.id.iv_face);
		tv_nick = (TextView)findViewById(R.id.tv_nick);
		tv_consultation = (TextView)findViewById(R.id.tv_consultation);
		tv_price = (TextView)findViewById(R.id.tv_price);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_name = (TextView)findViewById(R.id.tv_name);
		layout_left = (LinearLayout)findViewById(R.id.layout_left);
		// Loads the default face with an empty address; dosomething reloads it with the advisor's
		// real photo.
		picassoUtil.loadImageWithPlaceholder("", R.drawable.face_default, 3, iv_face);
		tv_title.setText("投顾服务");
		inves_state_iamge = (ImageView)findViewById(R.id.inves_state_iamge);
		// Versions 3 and 13 share one badge, as do 100 and 103; any other value leaves the
		// layout's image in place.
		switch (versionsID) {
		case 3:
			inves_state_iamge.setImageResource(R.drawable.inves_seriverse_vip);
			break;
		case 13:
			inves_state_iamge.setImageResource(R.drawable.inves_seriverse_vip);
			break;
		case 100:
			inves_state_iamge.setImageResource(R.drawable.inves_seriverse_dingzhi);
			break;
		case 101:
			inves_state_iamge.setImageResource(R.drawable.inves_seriverse_jigou);
			break;
		case 102:
			inves_state_iamge.setImageResource(R.drawable.inves_seriverse_jigouvip);
			break;
		case 103:
			inves_state_iamge.setImageResource(R.drawable.inves_seriverse_dingzhi);
			break;
		default:
			break;
		}
		
	}
	public void initListener() {
		btn_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Buying needs a bound phone number; without one the user is sent to the binding
				// screen instead of the pay popup.
				if(AppCommonUtils.isEmptyString(App.getApp().getUserHelper().getUserInfoDao().getPhoneNumber())){
					LogUtil.showToast(selfContext, getString(R.string.please_bind_phone));
					ActivityNavigator.startBindPhoneCenter(selfContext);
				}else{
					// Confirming the popup sends the purchase with the current price and
					// productId, whatever the list reply has set by then.
					PaySurePopup thePayDialog = new PaySurePopup(selfContext, "¥" + AppCommonUtils.formatPercent(price), paytitle, selfContext.getString(R.string.immediately_buy_now), 4);
					thePayDialog.setPayListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							reqBuyInvestmentServise();
						}
					});
					thePayDialog.show();
				}
			}
		});
		tv_consultation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toActivityGroupChat();
			}
		});
		layout_left.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				selfContext.finish();
			}
		});
	}
	
	/**跳转至群聊*/
	public void toActivityGroupChat(){
		// Needs both a positive advisor ID and at least one listed service.
		if(consultingId>0){
			if(serviceCount > 0){
				// Session ID is derived from the advisor ID with mode 2 and is shared by the
				// stored message and the chat screen.
				long sessId = AppCommonUtils.getEncodedUserId(consultingId, 2);
				MessgeDao dao = new MessgeDao();
				// Seeds the chat with a greeting from the advisor, typed 207 / 207001 and marked
				// unread.
				dao.setContentJson("您好，我是"+consultingNick+"，请问有什么能帮到您！");
				dao.setMsgID(consultingId);
				dao.setMsgType(207);
				dao.setSessId(sessId);
				dao.setObjId(consultingId);
				dao.setChatId(consultingId);
				dao.setChatName(consultingNick);
				dao.setChatIcon(consultingFace);
				dao.setPublisher(consultingNick);
				dao.setPublisherIcon(consultingFace);
				dao.setPublishID(consultingId);
				dao.setReadState(0);
				dao.setMsgSubType(207001);
				dao.setMsgTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
				// The message row and the session's last-message row are both written before
				// navigating, so the opened chat already holds the greeting.
				ChatMessageDb.getInstance().insertChatMsgReturnId(dao);//message入库
				ChatMessageDb.getInstance().updateLastMsgContent(dao);//session入库
				ActivityNavigator.startGroupChat(selfContext, consultingId,207, sessId, consultingNick, consultingFace);
			}
		}
	}
	public void initRep() {
		replyInvestmentServiseList();
		repBuyInvestmentServise();
		repGoodsOrderInfo();
		repQueryOrder();
	}
	
	
	public void repQueryOrder() {
		// Reply to the order query sent after a successful WeChat payment: an error shows the
		// failure toast, otherwise a success toast.
		addMsgProcessor(ServiceType.SVC_PAYMENT, 80104, new MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				LogUtil.logDebug(TAG, "onReceive80104");
				ResponseDao dao =	 PayResponseParser.buildPayStatus(msg);
				if(dao.isMsgErr()){
					LogUtil.showToast(selfContext, getString(R.string.submit_fail));
					return;
				}else{
					AppCommonUtils.getExternalFilesPath(selfContext);
					LogUtil.showToast(selfContext, "购买成功");
					AppCommonUtils.hideKeyboardIfActive(selfContext);
				}
			}
		});
	}

	public void repBuyInvestmentServise() {
		// Purchase reply codes: 0 shows success, 1 shows failure, 2 creates a payment order, and 3
		// says the product is already bought. Other codes are ignored.
		addMsgProcessor(ServiceType.SVC_INVESTMENT, 20048, new MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				LogUtil.logDebug(TAG, "onReceive20048");
				ResponseDao dao =	 ResponseParser3.parseResultWithReason(msg);
				if(dao.isMsgErr()){
					LogUtil.showToast(selfContext, getString(R.string.init_data_fail)+"20048");
					return;
				}else{
					int result = dao.getResult();
					if(result == 0){
						LogUtil.showToast(selfContext, "购买成功");
					}else if(result == 1){
						LogUtil.showToast(selfContext, "操作失败");
					}else if(result == 2){
						reqGoodsOrdserInfo();
					}else if(result == 3){
						LogUtil.showToast(selfContext, "您已够买该产品");
					}
				}
			}
		});
	}
	
	public void replyInvestmentServiseList() {
		// An error reply shows a toast with the code appended and leaves the screen as is.
		addMsgProcessor(ServiceType.SVC_INVESTMENT, 20042, new MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				LogUtil.logDebug(TAG, "onReceive20042");
				ResponseDao dao =	 ResponseParser3.parseServiceList(msg);
				if(dao.isMsgErr()){
					LogUtil.showToast(selfContext, getString(R.string.init_data_fail)+"20042");
					return;
				}else{
					ArrayList<InvestServiceListDao> daos = dao.getServiceListDaos();
					final int dataCount = daos.size();
					serviceCount = dataCount;
					LogUtil.logDebug(TAG, "投顾服务列表："+dataCount);
					// Any non-empty list enables buying, even if no entry matches versionsID, in
					// which case the fields keep their initial values.
					if(dataCount > 0){
						btn_buy.setEnabled(true);
						// The first match wins; for example, with entries of versions 3, 13 and 3
						// and versionsID 3, only the first entry is used.
						for(int i = 0; i < serviceCount; i++){
							InvestServiceListDao testDao = daos.get(i);
							if(testDao.getVersionsID() == versionsID){
								dosomething(testDao);
								break;
							}
						}
					}else{
						LogUtil.showToast(selfContext, "未找到服务产品");
						// An empty list closes the screen.
						finish();
					}
				}
			}
		});
	}
	
	/**
	 * Holds the last matched entry; the method parameter of the same name shadows it.
	 */
	InvestServiceListDao testDao = new InvestServiceListDao();
	private void dosomething(InvestServiceListDao testDao) {
		consultingFace = testDao.getHeadPhotoAddress();
		consultingNick = testDao.getConsultingName();
	    paytitle = testDao.getViewTitle();
	    productId = testDao.getProductID();
	    // This one value drives the display, the purchase, the order amount and the 50000
	    // threshold in the order reply.
	    price = testDao.getPrice();
	    // Replaces the intent's advisor ID, so the chat and the order use the entry's advisor.
	    consultingId = testDao.getConsultingID();
		tv_name.setText(consultingNick + "一对一全程跟踪指导");
		tv_nick.setText(consultingNick);
		// Shown through a whole-number pattern, while the pay popup formats the same price with
		// formatPercent.
		tv_price.setText("¥" + NumberFormatUtil.formatWithPattern("0", price));
		picassoUtil.loadImageWithPlaceholder(consultingFace, R.drawable.face_default, 3, iv_face);
		this.testDao = testDao;
		LogUtil.logDebug(TAG, consultingNick + "-" + paytitle + "价格：" + price);
	}
	
	public void repGoodsOrderInfo() {
		addMsgProcessor(ServiceType.SVC_PAYMENT, 80114, new MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				LogUtil.logDebug(TAG, "onReceive80114");
				// The error code is read directly, without an isMsgErr check.
				ResponseDao dao =	 PayResponseParser.buildWxPayRequest(msg);
				int errorCode = dao.getErrorCode();
				// On code 0, a price above 50000 opens the base-info screen instead of paying.
				// Otherwise the pay request is stored for the later order query and sent to
				// WeChat.
				if(errorCode == 0){
					if(price > 50000){
						ActivityNavigator.startPayBaseInfo(selfContext);
					}else{
							//开始走支付流程
						LogUtil.showToast(selfContext, "正在转支付···");
						orderDao = dao.getWXPayDao();
						wxPayManager.sendPayRequest(orderDao);
					}
				}else if(errorCode == 2){
					LogUtil.showToast(selfContext, "请到我的订单中完成支付");
					btn_buy.setEnabled(false);
				}
			}
		});
	}
	
	public void initReq() {
		reqInvestmentServiseList();
	}
	
	public void reqInvestmentServiseList() {
		// Queries with the intent's advisor ID, since dosomething has not run yet.
		InvestmentMessages.sendInvestProductQuery(selfContext, consultingId, 0 , currentIndex, pageCount, 2);
	}
	
	public void reqBuyInvestmentServise() {
		final int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		// Goods type 4 is the same value used when creating the order.
		InvestmentMessages.sendInvestPurchase(selfContext, userId, 4, productId, price, "");
	}
	
	public void reqGoodsOrdserInfo(){
		final int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		LogUtil.logDebug(TAG, "请求下单：price："+price+"购买投顾产品 userId:"+userId+" goodsType:"+4+" productId:"+productId+" consultingId:"+consultingId);
		// Price is sent in hundredths of the displayed ¥ amount, rounded to the nearest cent, e.g.
		// 199.5 becomes 19950.
		PaymentRequest.createPptOrder(selfContext, (int)Math.round(price*100), "购买投顾产品", "购买投顾产品", "购买投顾产品", "购买投顾产品", userId, 4, productId, consultingId,1,null);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the pay manager created in initView.
		wxPayManager.release();
		LogUtil.logDebug(TAG, "onDestroy");
	}
	@Override
	public void onFinish(Object object) {
		picassoUtil.loadImageWithPlaceholder(consultingFace, R.drawable.face_default, 3, iv_face);
	}
}

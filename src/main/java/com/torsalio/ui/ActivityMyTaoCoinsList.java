/*
 * Shows the user's Tao coin balance above a paged history of coin changes, and offers recharge and
 * withdraw actions. Work runs on request/response messages: initRep registers handlers keyed by
 * service type and message code, and later requests (pull-to-refresh, popup confirms, WeChat
 * payment) are answered through those handlers. Balance fields and the paging index are written by
 * handlers and read by click listeners, so the buttons act on whatever the last balance response
 * held. onCreate's order matters: handlers are registered before any request, and the header
 * buttons exist before initListener wires them.
 */
package com.torsalio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.AmountDao;
import com.torsalio.dao.TaoCoinDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.WeChatPay;
import com.torsalio.popwindows.DefaultPopup;
import com.torsalio.popwindows.RechargePopup;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.popwindows.TaobiWithdrawPopup;
import com.torsalio.request.FastPayRequests;
import com.torsalio.request.GiftRequest;
import com.torsalio.request.PaymentRequest;
import com.torsalio.response.AccountParser;
import com.torsalio.response.GiftParser;
import com.torsalio.response.PayResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;

public class ActivityMyTaoCoinsList extends BaseActivity {
	private static final String TAG = ActivityMyTaoCoinsList.class.getSimpleName();

	/**
	 * String resources indexed by (item type - 1) in the adapter, so type 1 maps to index 0 and
	 * type 4 to index 3.
	 */
	int[] listType = {
		R.string.tao_coins_withdraw_deposit,// =0;                         //提现    0
    	R.string.receive_gift,//     =1;                               //收到礼物1
	    R.string.give_gifts,//     =2;                                //送出    2
		R.string.recharge_tao_coins //=3;                              //充值   3
	};
    private View headView;
    TextView title_text;
    TextView account_amount_text;
	Button btn_recharge;
	Button btn_withdraw_deposit;
	private ListView myEscapeListView;
	

	private PullToRefreshListView list_view = null;
    SampleListAdapter mAdapter;
    DefaultPopup popWindowDefault = null;
    RotatingLoadingPopup popWindowLoding;
	private ArrayList<TaoCoinDao> mListItems = new ArrayList<TaoCoinDao>();
	/**
	 * Typed as BaseActivity so it can be passed directly to the request helpers and popups.
	 */
	BaseActivity selfContext = ActivityMyTaoCoinsList.this;
    /**
     * Paging offset for the history request; reset to 0 on pull-down and replaced by the index the
     * server returns after each page.
     */
    int currentIndex = 0 ;
    final int pageCount = 15;
    int userId = 0;
    /**
     * Coin balance from the 400118 response; gates the withdraw button and caps the withdraw
     * popup.
     */
    double cointTaoCount = 0.00; 
    /**
     * Spendable balance from the 400118 response; gates recharge and caps the recharge popup.
     */
    double canUseAmount = 0.00;
    WeChatPay wxPayManager = null;
    RechargePopup popWindowRecharge = null;
    /**
     * Set by the 80102 handler and read by reqQueryOrder, so a query is meaningful only after a
     * payment request has been built.
     */
    PayReq WXPayDao = null;
	BroadcastReceiver mReceiver = null;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_my_tao_coins_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		initRep();
		initBroadcast();
		initView();
		initListener();
		// Starts a refresh through the pull-to-refresh view so the first history page and the
		// balance are requested once the screen opens.
		list_view.setRefreshing(true);
	}
	
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so payment results are received only
	 * while this activity exists.
	 */
	public void initBroadcast(){
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("FILTER_WX_PAY_RESULT");
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String intentAction = intent.getAction();
			    if(intentAction.equals("FILTER_WX_PAY_RESULT")){
			    	LogUtil.log(TAG, "Broadcast onReceive:FILTER_WX_PAY_RESULT");
					// A missing extra defaults to 1, which matches no branch below, so nothing
					// happens; 0 is success, -1 failure and -2 cancellation.
					int wxPayStatus = intent.getIntExtra("FILTER_WX_PAY_RESULT_VALUE", 1);		
					if(wxPayStatus==0){
						//充值成功后通知后台获取充值结果
						reqQueryOrder();
						
					}else if(wxPayStatus==-1){
						LogUtil.showToast(ActivityMyTaoCoinsList.this.selfContext, getString(R.string.submit_fail));
					}else if(wxPayStatus==-2){
						LogUtil.showToast(ActivityMyTaoCoinsList.this.selfContext, getString(R.string.wx_pay_cancel));
					}
					
			    }			
			}
		};
		registerReceiver(mReceiver, mFilter);
	}
	
	/**
	 * Sends the order query from three fields of the stored payment object, passed as order
	 * number, transaction time and order type; its answer arrives in the 80104 handler.
	 */
	public void reqQueryOrder(){
		String orderNo = WXPayDao.extData;
		String txnTime = WXPayDao.sign;
		String orderType = WXPayDao.nonceStr;
		 PaymentRequest.queryOrder(selfContext, orderNo, txnTime, orderType);
	}
	
	public void repQueryOrder(){
		// Payment query reply: on success the history and balance are reloaded so a finished
		// recharge becomes visible.
		addMsgProcessor(ServiceType.SVC_PAYMENT, 80104, new MessageReceiver() {
			@Override
			public void onReceive(Message message) {
				LogUtil.log(TAG, "onReceive80104");
				ResponseDao status = PayResponseParser.buildPayStatus(message);
				if(status.isMsgErr()){
					LogUtil.showToast(ActivityMyTaoCoinsList.this.selfContext, getString(R.string.submit_fail));
				}else{
					LogUtil.showToast(ActivityMyTaoCoinsList.this.selfContext, getString(R.string.submit_succeed));
					AppCommonUtils.hideKeyboardIfActive(ActivityMyTaoCoinsList.this.selfContext);
					//刷新
					list_view.setRefreshing(true);
				}
			}
		});
	}
	
	

    public void removeBroadcast(){
    	if(mReceiver!=null)
    		this.unregisterReceiver(mReceiver);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering after super.onDestroy still works because the activity's context remains
		// usable until the method returns.
		removeBroadcast();
		if(wxPayManager!=null)
			wxPayManager.release();
	}
	
	public void initActionBar(){
		this.setTitle(R.string.my_tao_coins);
		this.setShowActionBarButton(1);
		ImageView ivRightIcon = (ImageView)this.findViewById(R.id.right_image);
		ivRightIcon.setImageResource(R.drawable.about_tao);
		RelativeLayout titleSearchBtn = (RelativeLayout)this.findViewById(R.id.titleSearchBtn);
		AppCommonUtils.showView(titleSearchBtn);
		// The right title button opens an informational popup with fixed text; styleViews must run
		// before show to lay out the content.
		titleSearchBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ActivityMyTaoCoinsList.this.popWindowDefault = new DefaultPopup(ActivityMyTaoCoinsList.this.selfContext, "关于淘币",
						"1.淘币为用来购买礼物时兑换的虚拟币。\n"+
						"2.淘币可用于人民币兑换,兑换比例为1:1，如10元人民币可兑换10元淘币。\n"+
						"3.淘币可用于提现,提现资金进入我的可用余额账户。");
				ActivityMyTaoCoinsList.this.popWindowDefault.styleViews();
				ActivityMyTaoCoinsList.this.popWindowDefault.show();
			}
		});
	}
	
	/**
	 * Requires list_view to be assigned already, since the header is attached to the list view it
	 * wraps; initView calls this last for that reason.
	 */
	public void initHeadLayout(){
        LayoutInflater inflater =(LayoutInflater)selfContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the header is added only through addHeaderView below.
        headView = inflater.inflate(R.layout.includ_account_head, null);
        this.title_text = (TextView)headView.findViewById(R.id.title_text);
        this.account_amount_text = (TextView)headView.findViewById(R.id.account_amount_text);
        this.btn_recharge = (Button)headView.findViewById(R.id.btn_recharge);
        this.btn_withdraw_deposit = (Button)headView.findViewById(R.id.btn_withdraw_deposit);
        myEscapeListView  = list_view.getRefreshableView();
        myEscapeListView.addHeaderView(headView);
 
        title_text.setText(getString(R.string.taobi));
	}
	
	/**
	 * All six handlers are registered here before any request is sent, so no early response is
	 * missed.
	 */
	public void initRep(){
		replyTaocoinsDtail();
		replyUserAssets();
		replySignContractBankList();
		replyExchangeTaoCoins();
		repOrderInfo();
		repQueryOrder();
	}
	
	public void replyExchangeTaoCoins(){
		// Exchange reply for requests sent from the recharge and withdraw popups; it closes the
		// loading popup those confirms opened.
		addMsgProcessor(ServiceType.SVC_GIFT, 300102, new MessageReceiver() {
			@Override
			public void onReceive(Message message) {
				LogUtil.log(TAG, "onReceive300102");
				ActivityMyTaoCoinsList.this.popWindowLoding.dismiss();
				// In this library setRefreshing(false) still starts a refresh, only without
				// scrolling the header into view, so history and balance are reloaded after an
				// exchange.
				list_view.setRefreshing(false);
				ResponseDao info = GiftParser.parseTaoCoinBalance(message);
				if(!info.isMsgErr()){
					TaoCoinDao taoCoinInfo = info.getTaoCoinDao();
					int convertCount = (int)taoCoinInfo.getCount();	
					int  tatolTaoCount = taoCoinInfo.getCountSum();
					double balance = taoCoinInfo.getBalanceAfter();
					LogUtil.showToast(ActivityMyTaoCoinsList.this.selfContext, "操作成功");
					LogUtil.log(TAG, "兑换了淘币个数："+convertCount+",淘币总数："+tatolTaoCount+",余额数："+balance);					
				}
			}
		});
	}
	
	public void replyUserAssets(){
    	selfContext.addMsgProcessor(ServiceType.SVC_FASTPAY, 400118, new MessageReceiver() {
			@Override
			public void onReceive(Message message) {
				LogUtil.log(TAG, "onReceive400118");
				// A null result means the response was not usable; the old balances then stay in
				// place.
				AmountDao accountInfo = AccountParser.parseAmountChecked(ActivityMyTaoCoinsList.this.selfContext,message,400118);
				if(accountInfo!=null){
					cointTaoCount = accountInfo.getCointTao();
					// The label shows the coin balance through formatPercent, the same formatter
					// used for list amounts.
					account_amount_text.setText(""+AppCommonUtils.formatPercent(accountInfo.getCointTao()));
					canUseAmount = accountInfo.getCanUseAmount();
				}
				
			}
		});
	}
	
	public void replyTaocoinsDtail(){
		addMsgProcessor(ServiceType.SVC_GIFT, 300114, new MessageReceiver() {
			@Override
			public void onReceive(Message message) {
				LogUtil.log(TAG, "onReceive300114");
				// Called before parsing so the spinner stops even when the response carries an
				// error.
				list_view.onRefreshComplete();
				ResponseDao info = GiftParser.parseTaoCoinHistory(message);	
				if(!info.isMsgErr()){
					int  currentIndexRuslt = info.getCurrentIndex();
					int  totalCount = info.getTotalCount();	
					// An index of 0 means a pull-down reset, so the old rows are dropped before
					// the first page is appended.
					if(currentIndex ==0){
						mListItems.clear();
						mAdapter.notifyDataSetChanged();
					}
					final ArrayList<TaoCoinDao>  taoCoinDao = info.getTaoCoinDaos();
					int seqSize = taoCoinDao.size();
					LogUtil.log(TAG, "currentIndexRuslt="+currentIndexRuslt+",totalCount="+totalCount+",seqSize="+seqSize);
					// A first page with no rows on an already emptied list skips this block,
					// leaving the list empty and the mode unchanged.
					if(seqSize>0||mListItems.size()>0){
						mListItems.addAll(taoCoinDao);	
						currentIndex = currentIndexRuslt;
						// With totalCount 40 and pages of 15, returned indexes 15 and 30 keep
						// pull-up enabled (BOTH), while 40 allows only pull-down.
						if(currentIndexRuslt>=totalCount){
							//完成所有现有数据的加载
							list_view.setMode(Mode.PULL_FROM_START);
						}else{
							list_view.setMode(Mode.BOTH);
						}
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
	
	public void initTestData(){
		for(int i = 0;i<20;i++){
			TaoCoinDao history = new TaoCoinDao();
			history.setCount(i);
			history.setType(i);
			mListItems.add(history);
		}
	}
	
	public void initView(){
		wxPayManager = new WeChatPay(selfContext);
		popWindowLoding = new RotatingLoadingPopup(selfContext);
		// The user id is read once here and reused by the pull handlers.
		userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();			
		list_view 	= (PullToRefreshListView) findViewById(R.id.list_view);
		mAdapter = new SampleListAdapter();
		list_view.setAdapter(mAdapter);
		// Pull-up stays disabled until a history response shows that more rows exist.
		list_view.setMode(Mode.PULL_FROM_START);
		initHeadLayout();
	}
	
	/**
	 * Builds an amount popup whose upper limit is either the coin balance (withdraw) or the
	 * spendable balance (recharge).
	 */
	public void showTaoBiInsufficientPopWindow(boolean ifWithDraw){
		String title = getResources().getString(R.string.tip);
        final boolean  isWithdraw = ifWithDraw;
      	String message;
    	double canUseCount;
      	if(isWithdraw){
			message = String.format("可提现数量"+NumberFormatUtil.formatTrimmed(cointTaoCount));
			canUseCount = cointTaoCount;
      	}else{
      		message = String.format("可充值数量"+NumberFormatUtil.formatTrimmed(canUseAmount));
      		canUseCount = canUseAmount;
      	}
        TaobiWithdrawPopup withDaworRechaegePopWindow = new TaobiWithdrawPopup(ActivityMyTaoCoinsList.this.selfContext, title, message,(float) canUseCount);
        withDaworRechaegePopWindow.setConfirmListener(new FinishCallback(){
			@Override
			public void onFinish(Object result) {
				
				// The popup must deliver an Integer; the whole-number amount is sent with
				// operation 1 for withdraw or 2 for recharge.
				int countSum = (Integer)result;				
				int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();	
				if(isWithdraw){
					GiftRequest.sendGiftInfo(ActivityMyTaoCoinsList.this.selfContext,userId,countSum,1);
				}else{
					GiftRequest.sendGiftInfo(ActivityMyTaoCoinsList.this.selfContext,userId,countSum,2);
				}				
				// Stays visible until the 300102 reply dismisses it.
				popWindowLoding.show();
			}
        });   
		withDaworRechaegePopWindow.show();
	}
	


	public void initListener(){
		//下拉&上拉
		list_view.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//下拉
                currentIndex = 0;
    			GiftRequest.sendGiftExchange(ActivityMyTaoCoinsList.this.selfContext
						,userId, currentIndex, pageCount);
    			// The balance is requested only on pull-down; paging up fetches history alone.
    			FastPayRequests.sendFastPayStatusQuery(ActivityMyTaoCoinsList.this.selfContext, userId, 1,0);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				//上拉
				GiftRequest.sendGiftExchange(ActivityMyTaoCoinsList.this.selfContext
						,userId, currentIndex, pageCount);
			}
		});
		//充值
		btn_recharge.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Recharge needs at least 1.0 spendable; with 0.5 the user gets a toast and is
				// sent to the balance screen instead.
				if(canUseAmount>=1.0){					
					String message = AppCommonUtils.formatPercent(canUseAmount);
					TaobiWithdrawPopup  withDaworRechaegePopWindow = new TaobiWithdrawPopup(ActivityMyTaoCoinsList.this.selfContext, "淘币充值",
							"可用余额:"+message,(float)canUseAmount);
			        withDaworRechaegePopWindow.setConfirmListener(new FinishCallback(){
						@Override
						public void onFinish(Object result) {
							
							int countSum = (Integer)result;				
							int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();				
							GiftRequest.sendGiftInfo(ActivityMyTaoCoinsList.this.selfContext,userId,countSum,2);
							popWindowLoding.show();
						}
			        }); 		       
					withDaworRechaegePopWindow.show();
				}else{
					//只显示提示信息后跳转
					LogUtil.showToast(ActivityMyTaoCoinsList.this.selfContext, getString(R.string.cant_recharge_taocoins));
					ActivityNavigator.startMyBalance(ActivityMyTaoCoinsList.this.selfContext);
				}
			}
		});
		//提现
		btn_withdraw_deposit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only an exact zero blocks withdrawal; any positive balance, even 0.01, opens the
				// popup.
				if(cointTaoCount==0){
					LogUtil.showToast(ActivityMyTaoCoinsList.this.selfContext, getString(R.string.not_enough_tao_coins_withdraw));	
					return;
				} else{
					showTaoBiInsufficientPopWindow(true);
				}
				
			}
		});
	}
	
	/**
	 * View holder stored in each row's tag so getView skips repeated findViewById calls.
	 */
	public class ItemHolder {		
		public TextView title_text;
		public TextView time_text;
		public TextView count_text;
		public TextView balance_text;
	}	
	
	private class SampleListAdapter extends BaseAdapter {
	
		@Override
		public int getCount() {
			return mListItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mListItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids change when rows are cleared and reloaded.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ItemHolder holder;
			// Rows are inflated only when the list has no view to recycle; recycled rows reuse
			// their holder.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        convertView = inflater.inflate(R.layout.item_account_list, null);	        
			    holder = new ItemHolder();
			    holder.title_text = (TextView)convertView.findViewById(R.id.title_text);
			    holder.time_text = (TextView)convertView.findViewById(R.id.time_text);
				holder.count_text = (TextView)convertView.findViewById(R.id.count_text);
				holder.balance_text = (TextView)convertView.findViewById(R.id.balance_text);
				convertView.setTag(holder);
			}else{
			    holder = (ItemHolder)convertView.getTag();	
			}
			
			if (holder != null){
			    final TaoCoinDao item = mListItems.get(position);
				int type = item.getType();
				// Type 2 gives index 1 (receive gift, "+") and type 4 gives index 3 (recharge,
				// "+"); types 1 and 3 get "-".
				int typelable = type - 1;
				String operationSign =  "-";
				if(typelable==1||typelable==3){
					operationSign = "+";
				}else{
					operationSign = "-";
				}
				// Types outside 1 to 4 leave the title as it was, which on a recycled row is the
				// previous item's title.
				if((holder.title_text != null) && (typelable>=0&&typelable<listType.length)){
					holder.title_text.setText(listType[typelable]);
				}
				if(holder.time_text != null){
					holder.time_text.setText(""+DateTimeUtils.toShortMonthDayTime(item.getTime()));
				}
				if(holder.count_text != null){
					String change = AppCommonUtils.wrapChangeHtml(operationSign+AppCommonUtils.formatPercent(item.getCount()));
					holder.count_text.setText(Html.fromHtml(change));
				}
				if(holder.balance_text != null){
					holder.balance_text.setText((""+AppCommonUtils.formatPercent((item.getBalanceAfter()))));
				}
			
			}
			return convertView;
		}

	}
	
	public void repOrderInfo(){
		// Payment order reply: on success the returned WeChat request is stored for the later
		// order query and handed to WeChatPay; the outcome comes back as the broadcast handled in
		// initBroadcast.
		addMsgProcessor(ServiceType.SVC_PAYMENT, 80102, new MessageReceiver() {
			@Override
	public void onReceive(Message message) {
		LogUtil.log(TAG, "onReceive80102");
		closePop();
		ResponseDao payParam = PayResponseParser.buildWxPayParams(message);
		if(payParam.isMsgErr()){
			LogUtil.showToast(ActivityMyTaoCoinsList.this.selfContext, getString(R.string.submit_fail));
		}else{
			ActivityMyTaoCoinsList.this.WXPayDao = payParam.getWXPayDao();
			ActivityMyTaoCoinsList.this.wxPayManager.sendPayRequest(WXPayDao); 
		}
	}
});
	}
	
	public void closePop(){
		if(popWindowRecharge!=null){
			popWindowRecharge.dismiss();
		}
	}
	

		
  public void replySignContractBankList(){
	    	// Bank card list reply: withdrawal to a card opens only when at least one card is
	    	// bound.
	    	selfContext.addMsgProcessor(ServiceType.SVC_FASTPAY, 400102, new MessageReceiver() {
				@Override
				public void onReceive(Message message) {
					LogUtil.log(TAG, "onReceive400102");
					popWindowLoding.dismiss();	
					int reqCode = 400102;
					// The response is processed further only when no error was logged for code
					// 400102.
					if(!AppCommonUtils.logErrorIfAny(selfContext, message, reqCode)){
						// The bound cards are counted from the message sequence with id 40010201.
						int bindCardCount = message.getSequence(40010201).size();
						LogUtil.log(TAG, "绑定了"+bindCardCount+"张银行卡");
						if(bindCardCount>0){
							ActivityNavigator.startWithdrawDeposit(selfContext);
						}else{
							LogUtil.showToast(selfContext, "请充值绑定银行卡后再提现！");
						}

					}
				}
	    	});
	  }

}

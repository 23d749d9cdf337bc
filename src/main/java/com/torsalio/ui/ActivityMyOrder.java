/*
 * Shows the signed-in user's orders in a pull-to-refresh list, filtered by a type picked from a
 * popup and a state picked from three tabs. Changing a filter or resuming calls setRefreshing. A
 * pull-down refresh posts DOWNLODE to the handler, which resets beginIndex to 0 and sends a query,
 * while a pull-up posts UPDATE and queries onward from the current beginIndex. Replies come back
 * to the 80116 receiver registered in onCreate, which rebuilds or extends the shared list and
 * turns pull-up on only while records remain. Tapping a row opens that order's detail screen by
 * its ID.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.adapter.order.OrderListAdapter;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.PayDao.OrderListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.PaymentRequest;
import com.torsalio.response.PayResponseParser;
import com.torsalio.popwindows.PopupButton;
import com.torsalio.popwindows.VisibilityListener;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单页面
 */
public class ActivityMyOrder extends BaseNormalActivity implements OnClickListener{
	private LayoutInflater minflater;
	private PullToRefreshListView pull_view;
	private OrderListAdapter adapter;
	private BaseActivity selfcontext;
	/**
	 * Backing list handed to OrderListAdapter; it is cleared and refilled in place so the adapter
	 * always sees the current rows.
	 */
	private ArrayList<OrderListDao> orderListDaos=new ArrayList<OrderListDao>();

	private PopupButton popuptype;
	private TextView		no_pay;
	private TextView		had_pay;
	private TextView		had_return;
	private List<String>	typelist;
	private PopupAdapter	typeadapter;

	/**
	 * Type code sent with each query: 0, 2 or 4, matching popup positions 0, 1 and 2.
	 */
	private int orderType=0;	//订单类型
	/**
	 * State code sent with each query, set by the tabs: 0 for unpaid, 1 for paid, 6 for returned.
	 */
	private int orderState=0;	//订单状态
	private int userId=0;
	/**
	 * Offset of the next page, replaced by the server's current index after each reply; while it
	 * is 0 the next reply replaces the list instead of appending.
	 */
	private int beginIndex=0;	//消息的起始位置
	private int recordCount=15;	//每次请求数
	private String orderId;		//删除订单的Id
	private static final String TAG = ActivityMyOrder.class.getSimpleName();
	private static final int UPDATE=1;
	private static final int DOWNLODE=2;
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE:
				initReq();
				break;
			case DOWNLODE:
				// Resetting first makes the reply to this query clear the list and start from the
				// first record.
				beginIndex=0;
				initReq();
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Starts a refresh every time the screen returns to the foreground, so the list is
		// reloaded after the user comes back from an order's details.
		pull_view.setRefreshing();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The user ID is read once here and reused by every query this screen sends.
		userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
	
		selfcontext = this;
		minflater = LayoutInflater.from(selfcontext);
		initResultData();
		initActionBar();
		initView();
		initPopup();
		initListener();
		// Registers the reply receiver before onResume triggers the first query.
		initRep();
	}
	private void initResultData(){
		// The type can come from the caller through the "type" extra, defaulting to 0.
		orderType = getIntent().getIntExtra("type", 0);
	}
	public void initActionBar(){
		setTitleText("我的订单");
	}
	
	private void initView(){
		pull_view = (PullToRefreshListView)findViewById(R.id.pull_view);
		pull_view.setMode(Mode.PULL_FROM_START);
		adapter=new OrderListAdapter(orderListDaos, selfcontext);
		pull_view.setAdapter(adapter);
		no_pay = (TextView)findViewById(R.id.order_no_pay);
		had_pay = (TextView)findViewById(R.id.order_had_pay);
		had_return = (TextView)findViewById(R.id.order_had_return);
	}
	
	private void initPopup() {
		popuptype = (PopupButton) findViewById(R.id.popup_state);
		View view = minflater.inflate(R.layout.include_ia_listview_ia, null);
		ListView listview = (ListView) view
				.findViewById(R.id.list_view_ia);
		typelist = new ArrayList<String>();
		typelist.add("全部类型");
		typelist.add("计划");
		typelist.add("投顾服务");
		typeadapter = new PopupAdapter(typelist);
		listview.setAdapter(typeadapter);
		// Only the codes 0, 2 and 4 have labels; any other code leaves the button text unchanged
		// but is still sent as orderType.
		switch (orderType) {
		case 0:
			popuptype.setText(typelist.get(0));
			break;
		case 2:
			popuptype.setText(typelist.get(1));
			break;
		case 4:
			popuptype.setText(typelist.get(2));
			break;

		default:
			break;
		}
		popuptype.setPopupView(view);	
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				popuptype.setText(typelist.get(position));
				popuptype.dismissPopup();
				// Converts the row to its type code, e.g. row 2 ("投顾服务") gives 4, agreeing with
				// the switch above.
				orderType=position*2;
				pull_view.setRefreshing();
			}
		});
		popuptype.setListener(new VisibilityListener() {

			@Override
			public void onShow() {
				popuptype.setTextColor(getResources().getColor(R.color.gift_red_bg));
			}

			@Override
			public void onHide() {
				popuptype.setTextColor(getResources().getColor(R.color.text_black));
			}
		});
	}
	
	private void initListener(){
		pull_view.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(DOWNLODE);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(UPDATE);
			}
		});	
		
		pull_view.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,long id) {
				// Positions are shifted by one, presumably for the list's header row, so position
				// 1 maps to index 0 and position size maps to the last row; positions outside that
				// range are ignored.
				if(position>orderListDaos.size()||position<1){
					return;
				}
				String orderid=orderListDaos.get(position-1).getOrderID();
				if(!AppCommonUtils.isEmptyString(orderid)){
					ActivityNavigator.startOrderDeal(selfcontext,orderid);
				}
			}
		});
		no_pay.setOnClickListener(this);
		had_pay.setOnClickListener(this);
		had_return.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_had_pay:
			// Each tab reloads only when it is not already selected, so tapping the current tab
			// sends no query.
			if(orderState!=1){
				no_pay.setTextColor(getResources().getColor(R.color.text_black));
				had_pay.setTextColor(getResources().getColor(R.color.gift_red_bg));
				had_return.setTextColor(getResources().getColor(R.color.text_black));
				orderState=1;
				pull_view.setRefreshing();
			}
			break;
		case R.id.order_had_return:
			if(orderState!=6){
				no_pay.setTextColor(getResources().getColor(R.color.text_black));
				had_pay.setTextColor(getResources().getColor(R.color.text_black));
				had_return.setTextColor(getResources().getColor(R.color.gift_red_bg));
				orderState=6;
				pull_view.setRefreshing();
			}
			break;
		case R.id.order_no_pay:
			if(orderState!=0){
				no_pay.setTextColor(getResources().getColor(R.color.gift_red_bg));
				had_pay.setTextColor(getResources().getColor(R.color.text_black));
				had_return.setTextColor(getResources().getColor(R.color.text_black));
				orderState=0;
				pull_view.setRefreshing();
			}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 注册监听器
	 */
	private void initRep() {
		repQueryOrderList();
	}
	
	/**
	 * 监听者：收取删除返回 
	 */
	private void repDeleteOrder(){
		// On reply 80118 a result of 0 reloads the list to reflect the deletion; any other result
		// just stops the refresh indicator.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80118, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(com.torsalio.esb.Message message) {
				LogUtil.log(TAG, "addMsgProcessor80118");
				int moduleId=message.getUInt32(51);//模块号
				int messageId=message.getUInt32(54);//消息号
				ResponseDao member=PayResponseParser.buildPayResult(message);
				int result=member.getResult();//请求结果：0-	操作成功 1-	操作失败
				if(result==0){
					pull_view.setRefreshing();
					LogUtil.log(TAG, "删除Success");
				}else{
					pull_view.onRefreshComplete();
					LogUtil.log(TAG, "删除Fail");
				}
			}
		});
	}

	/**
	 * 监听者：收取订单列表返回
	 */
	private void repQueryOrderList(){
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80116, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(com.torsalio.esb.Message message) {
				LogUtil.log(TAG, "addMsgProcessor80116");
				// The indicator is stopped before any parsing, so it ends on every reply,
				// including rejected or unparsable ones.
				pull_view.onRefreshComplete();
				int moduleId=message.getUInt32(51);//模块号
				int messageId=message.getUInt32(54);//消息号

				ResponseDao member=PayResponseParser.buildOrderList(message);
				// A nonzero module number is only logged; the list and the paging state stay
				// unchanged.
				if(moduleId!=0){
					LogUtil.log(TAG, "0CODE");
				}else{
					// The clear happens before the parse-error check, so a first page that fails
					// to parse still leaves the list empty.
					if(beginIndex==0){
						orderListDaos.clear();
					}
					boolean isErr = member.isMsgErr(); // 解析错误
					if (!isErr) {
						int currentIndex=member.getCurrentIndex();//当前下标
						int totalCount=member.getTotalCount();//总条数
						LogUtil.log(TAG, "当前下标 ="+currentIndex+"总条数 ="+totalCount);
						// Example: with 15 records per request, a reply with current index 15 and
						// total 20 enables pull-up (BOTH), and the next reply with index 20 sets
						// PULL_FROM_START, so no further pages are requested.
						beginIndex=currentIndex;
						if(beginIndex>=totalCount){
							pull_view.setMode(Mode.PULL_FROM_START);
						}else{
							pull_view.setMode(Mode.BOTH);
						}
						orderListDaos.addAll(member.getOrderListDaos());
						if(orderListDaos.size()>0){
							hideNotData();
						}else{
							showNotData();
						}
						notift();
					}else if(beginIndex==0){
						showNotData();
						notift();
					}
				}
			}
		});
	}
	
	/**
	 * 查询订单列表
	 */
	private void initReq() {
		// Sends the query with the current filters and paging; the reply arrives through the 80116
		// receiver, not as a return value.
		PaymentRequest.submitOrderInfo(selfcontext, orderType, orderState, userId, beginIndex, recordCount, null);
	}
	
	/**删除订单
	 */
	@SuppressWarnings("unused")
	private void initReqDelete() {
		// Passes orderId as given; nothing on this screen assigns it.
		PaymentRequest.queryPayResult(selfcontext, userId, orderId);
	}
	
	private void notift(){
		// Creates and attaches an adapter only if none exists; otherwise it notifies the existing
		// adapter, which shares orderListDaos.
		if(adapter==null){
			adapter=new OrderListAdapter(orderListDaos,selfcontext);
			pull_view.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected int setLayoutView() {
		return R.layout.activity_mine_order;
	}
	
	/**
	 * Adapter for the type popup; it renders the labels from typelist and reuses recycled row
	 * views through ItemHolder tags.
	 */
	private class PopupAdapter extends BaseAdapter {

		class ItemHolder {
			LinearLayout	popup_top_link;
			TextView		name;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the label; callers read labels from typelist
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private List<String>	list	= new ArrayList<String>();
		public PopupAdapter(List<String> list) {
			this.list = list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder viewHolder = null;
			if (convertView == null) {
				convertView = minflater.inflate(R.layout.item_popup_text,
						null);
				viewHolder = new ItemHolder();
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.popup_text);
				viewHolder.popup_top_link = (LinearLayout) convertView
						.findViewById(R.id.popup_top_link);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ItemHolder) convertView.getTag();
			}
			// Both branches set the visibility because a recycled view may carry the top link's
			// state from another row; only row 0 shows it.
			if (position == 0) {
				viewHolder.popup_top_link.setVisibility(View.VISIBLE);
			} else {
				viewHolder.popup_top_link.setVisibility(View.GONE);
			}
			viewHolder.name.setText(list.get(position));
			return convertView;
		}

	}
}

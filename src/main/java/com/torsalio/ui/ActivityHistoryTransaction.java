/*
 * Shows a trading-history list of one user's closed holdings. initData registers receivers for SNS
 * messages 5010 (holding list) and 5030 (user info) and only then sends the user-info request, so
 * each handler exists before any reply arrives. The 5010 receiver rebuilds HistoryList with only
 * the holdings whose hold state is 2, and HistoryAdapter draws one row per entry. The 5030
 * receiver sets the title from the viewed user's id and nickname. HistoryList is the shared state
 * between the receiver, the adapter and the item click listener, and it is fully replaced on every
 * 5010 reply.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.MyListView;

import java.util.ArrayList;

/**
 * 持仓--交易记录
 */
public class ActivityHistoryTransaction extends BaseActivity 
{
	private HistoryAdapter historyAdapter;//Adapter
	private MyListView historylistView;
	/**
	 * Read from the "BUNDLE_HOLDINGID" intent extra in initData; it becomes 0 when the extra is
	 * absent.
	 */
	int HoldingID = 0;//HoldingID保留传进来的参数
	/**
	 * Starts at -1 but initData overwrites it with the "BUNDLE_USERID" extra, defaulting to 0,
	 * before any request uses it.
	 */
	private int userId = -1;//传进来的userId
	private int myId = -1;
	private static final String TAG = ActivityHistoryTransaction.class.getSimpleName();
	
	/**
	 * Written only by the 5010 receiver and read by position in the adapter and the item click
	 * listener, so rows and list indexes always refer to the same entries.
	 */
	ArrayList<StockDao> HistoryList = new ArrayList<StockDao>();
	@Override
	protected void setLayout() 
	{
		setContentView(R.layout.layout_holder_warehouse_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		historyAdapter = new HistoryAdapter();
		// The list view must be looked up before initListener runs, because that method attaches
		// its click listener to this view.
		historylistView = (MyListView)findViewById(R.id.listview_holder_warehouse);
		setShowActionBarButton(1);
		initListener();
		initData();
		
		App.getApp().getUserHelper().getUserInfoDao().getUserId();
		SnsRequests.sendRemoveFollower(this, userId);
		
	}
	
	/**
	 * 获取HoldingList返回的数据
	 */
	public void repHandlePosition()
	{
		// Each successful 5010 reply replaces the history. For example, holdings with states 1, 2
		// and 2 produce two rows; an error reply leaves the current list untouched.
		addMsgProcessor(ServiceType.SVC_SNS, 5010, new MessageReceiver() 
		{
			@Override
			public void onReceive(Message message)
			{
				ResponseDao responseHolding = ResponseParser2.parseHoldingList(message);
				if(!responseHolding.isMsgErr())
				{
					ArrayList<StockDao> holdingList = responseHolding.getStockList();
					int size = holdingList.size();
					// Clearing before the loop stops a repeated reply from appending duplicate
					// rows.
					HistoryList.clear();
					for(int i = 0;i < size;i++)
					{
						StockDao dao = holdingList.get(i);
						int HoldState = dao.getHoldState();
						if(HoldState == 2)
						{
							HistoryList.add(dao);
						}
					}
					// Attaching a fresh adapter makes the list reread HistoryList from the start.
					historylistView.setAdapter(new HistoryAdapter());
				}
			}
		});
	}
	
	
	public void initData()
	{
		HoldingID = this.getIntent().getIntExtra("BUNDLE_HOLDINGID", 0);
		userId = this.getIntent().getIntExtra("BUNDLE_USERID", 0);
		// Registration order matters: both receivers are added before reqReplyWinnerInfo sends its
		// request.
		repHandlePosition();
		
		getMyTitle();
		reqReplyWinnerInfo();
	}
	
	/**
	 * listView的监听事件
	 */
	public void initListener()
	{
		historylistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int MyId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
				int holdingId = HistoryList.get(position).getHoldingID();
			}
		});
	}
	
	
	/**
	 * 接收用户信息并设置标题
	 */
	
	public void getMyTitle()
	{
		addMsgProcessor(ServiceType.SVC_SNS, 5030,
				new MessageReceiver() {

					@Override
					public void onReceive(Message message) {
						LogUtil.log(TAG, "OnReceive5030");
						ResponseDao response = ResponseParser2
								.parseUserInfo(message);
						if (!response.isMsgErr()) {
							UserInfoDao userInfo = response.getUserInfoDao();
							setMyTitle(userInfo);
						}
					}
				});
	}
	
	/**
	 * Rereads the viewed user id from the intent and compares it with the logged-in id. For
	 * example, ids 7 and 7 give "我的交易历史", while 7 and 9 give the nickname followed by "的交易历史". The
	 * two conditions are complementary, so exactly one title is set.
	 */
	public void setMyTitle(UserInfoDao User)
	{
		userId = this.getIntent().getIntExtra("BUNDLE_USERID", 0);
		myId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		if (userId != myId) {
			setTitle(User.getNick() + "的交易历史");
		}
		if(userId == myId)
		{
			setTitle("我的交易历史");
		}
	}
	
	//请求用户信息
		public void reqReplyWinnerInfo()
		{
			// This local myId shadows the field, so the field is set only in setMyTitle.
			int myId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
			// Sends the viewed user id together with the logged-in user id.
			SnsRequests.sendUserCheck(this, userId, myId);
		}
	
	/**
	 * 
	 * 历史交易item的holder
	 */
	public class ItemHistoryHolder 
	{
		
		public TextView bank_name_text;
		public TextView add_up_pl_text;
		public TextView buy_sum_text;
		public TextView pl_ratio_text;
		public TextView sale_sum_text;
		public Button deal_detail;
		public Button select_comment_btn;
	}
	
	
	
	/**
	 * 历史交易数据的Adapter
	 */
	class HistoryAdapter extends BaseAdapter
	{


		@Override
		public int getCount() 
		{
			
			return HistoryList.size();
		}

		@Override
		public Object getItem(int position) 
		{
			
			// Returns the position rather than the StockDao; callers index HistoryList themselves.
			return position;
		}

		@Override
		public long getItemId(int position) 
		{
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ItemHistoryHolder holder = null;
			// A null convertView means a new row must be inflated; otherwise the holder stored in
			// its tag is reused.
			if(convertView == null)
			{			
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_holder_warhouses,null);
				holder = new ItemHistoryHolder();
				holder.bank_name_text = (TextView)convertView.findViewById(R.id.bank_name_text);
				holder.add_up_pl_text = (TextView)convertView.findViewById(R.id.add_up_pl_text);
				holder.buy_sum_text = (TextView)convertView.findViewById(R.id.buy_sum_text);
				holder.pl_ratio_text = (TextView)convertView.findViewById(R.id.pl_ratio);
				holder.sale_sum_text = (TextView)convertView.findViewById(R.id.sale_sum_text);
				holder.deal_detail = (Button)convertView.findViewById(R.id.deal_detail);
				holder.select_comment_btn = (Button)convertView.findViewById(R.id.select_comment_btn);
				convertView.setTag(holder);
				
			}else
			{
				holder = (ItemHistoryHolder)convertView.getTag();
			}
			// The range check keeps a stale position from indexing past the end of HistoryList.
			if(position >= 0 && position < HistoryList.size())
			{
				final StockDao dao = HistoryList.get(position);
				if(dao != null)
				{
					// Shows the stock name followed by the security name or code in parentheses.
					holder.bank_name_text.setText(dao.getStockName()+"("+AppCommonUtils.getSecurityNameOrCode(dao.getMarketType(), dao.getSecuCode())+")");
					holder.bank_name_text.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							int stockId = dao.getSecuCode();
							int marketType = 	dao.getMarketType();
							int buyCnt = dao.getCanSellVolume();
							// This new StockDao shadows the row's dao and carries only the
							// can-sell volume into the stock info screen.
							StockDao dao = new StockDao();
							dao.setCanSellVolume(buyCnt);
							String stockName = AppCommonUtils.getSecurityNameByIds(marketType, stockId);
							String stockCode = AppCommonUtils.getSecurityNameOrCode(marketType, stockId);
							ActivityNavigator.startStockInfoWithUser(ActivityHistoryTransaction.this, stockName, stockCode, marketType+"", dao);
						}
					});
					holder.add_up_pl_text.setText(""+NumberFormatUtil.formatTrimmed(dao.getTotalProfit()));
					holder.buy_sum_text.setText(""+NumberFormatUtil.formatTrimmed(dao.getBuyAmount()));
					AppCommonUtils.wrapChangeHtml(NumberFormatUtil.formatTrimmed(dao.getTotalProfitRate()*100)+"%");
					// The rate is a fraction, so it is scaled to a percent: 0.125 becomes 12.5
					// before formatting and gets a "%" suffix.
					holder.pl_ratio_text.setText(NumberFormatUtil.formatTrimmed(dao.getTotalProfitRate()*100)+"%");
					// A zero rate counts as a gain and uses the red color; only negative rates use
					// the fall color.
					if(dao.getTotalProfitRate() >= 0)
					{
						holder.pl_ratio_text.setTextColor(getResources().getColor(R.color.red));
					}else
					{
						holder.pl_ratio_text.setTextColor(getResources().getColor(R.color.fall));
					}
					holder.sale_sum_text.setText(""+NumberFormatUtil.formatTrimmed(dao.getSellAmount()));
					holder.select_comment_btn.setOnClickListener(new View.OnClickListener() 
					{
						
						@Override
						public void onClick(View v) 
						{
							
							
						}
					});
				}
			}
			
			return convertView;
		}
		
	}

	
}

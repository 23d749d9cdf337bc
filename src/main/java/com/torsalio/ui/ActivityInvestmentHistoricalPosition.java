/*
 * Shows a paged, pull-to-refresh list of historical stock positions for one investment product,
 * sorted by return or by time. onCreate reads the product, service and version ids from the
 * launching intent, builds the title popup, list and listeners, registers two message receivers,
 * and then starts a refresh. Each refresh first needs the customer risk type: while it is unknown,
 * the code asks for the service list (reply 20042) and takes the risk type from the matching
 * entry, and only then requests a page of records (reply 20010). Paging state (currentIndex,
 * totalCount and the shared lists) is updated by the 20010 receiver, which also turns pull-up
 * paging on or off. Tapping a row opens the stock detail screen.
 */
package com.torsalio.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.InvestmentDao.InvesStockPoolDao;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.PopupItem;
import com.torsalio.popwindows.TitlePopup;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;

import java.text.ParseException;
import java.util.ArrayList;

public class ActivityInvestmentHistoricalPosition extends BaseNormalActivity{
	private static final String TAG = ActivityInvestmentHistoricalPosition.class.getSimpleName();
	
	private TitlePopup titlePopup;
	private PullToRefreshListView pull_view;
	/**
	 * Shared by the adapter and the 20010 receiver. It is cleared only when a reply arrives while
	 * currentIndex is 0; otherwise the new page is appended.
	 */
	private ArrayList<InvesStockPoolDao> lists = new ArrayList<InvesStockPoolDao>();
	private HistoricalPositionAdapter adapter;
	private int serviceID;
	private int userId;
	/**
	 * Offset sent with the next page request. A pull-down resets it to 0, and each 20010 reply
	 * replaces it with the index the server returns.
	 */
	private int currentIndex = 0;
	private int pageCount = 15;
	private int totalCount;
	/**
	 * Sort order sent with record requests: 1 for the first popup item (by return), 2 for the
	 * second (by time).
	 */
	private int type = 1;
	private int productId;
	private int versionsID;
	
	@Override
	public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
		setSetActionBarDefault(false);
		return super.onCreateView(name, context, attrs);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.log(TAG, "onCreate");

		// Order matters here. The intent ids must be read before any request is sent. titlePopup
		// and pull_view must exist before initEvent attaches listeners to them. The receivers must
		// be registered before setRefreshing triggers the first request.
		setResultData();
		initActionBar();
		initView();
		initEvent();
		initResp();
		// The pull-to-refresh library calls the pull-down listener for this, so the first load
		// takes the same path as a manual pull.
		pull_view.setRefreshing();
	}

	/**取得跳转此页面的数据
	 */
	private void setResultData() {
		// Any missing extra defaults to 0.
		productId = getIntent().getIntExtra("INVESTMENT_PRODUCT_ID", 0);
		serviceID = getIntent().getIntExtra("INVESTMENT_ID", 0);
		versionsID = getIntent().getIntExtra("INVESTMENT_VERSIONS_ID", 0);
		LogUtil.log(TAG, "当前productId:"+productId);
	}
	
	public void initActionBar() {
		titlePopup = new TitlePopup(selfContext, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		titlePopup.addItem(new PopupItem(selfContext, "按收益", R.drawable.v));
		titlePopup.addItem(new PopupItem(selfContext, "按时间", R.drawable.v));
		
		setTitleText("历史持仓");
		setRightIconAndClickFirst(R.drawable.activity_invest_neican_more , new IconTextClickListener() {
			@Override
			public void onIconTextClick(View v_right_icon) {
				titlePopup.showAt(v_right_icon);
			}
		});
	}
	
	private void applyKitKatTranslucency() {
		// On API 19 and above, the status bar is made translucent and both system bars are tinted
		// with the title drawable. Older versions are left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintDrawable(selfContext.getResources().getDrawable(R.drawable.title_color_change));
        }
	}

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    
    private void initView() {
    	pull_view = (PullToRefreshListView) findViewById(R.id.pull_view);
		// Only pull-down is allowed at first. The 20010 receiver enables pull-up once it knows
		// more pages remain.
		pull_view.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new HistoricalPositionAdapter();
		pull_view.setFocusable(false);
		pull_view.setAdapter(adapter);
    }
    private void initEvent() { 
    	pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 0 makes the reply replace the list instead of appending to it.
				currentIndex = 0;
				reqStockPool(type);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Keeps currentIndex, so the request asks for the page that starts where the last
				// reply ended.
				reqStockPool(type);
			}
		});
    	pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				// the list view's header shifts positions by one
				int index = position-1;
				if(index >= 0 && index<lists.size()){
					InvesStockPoolDao invesStockPoolDao = lists.get(index);
					// The holding id is not a direct field; it is parsed from the row's seqExtend
					// JSON.
					int holdingId = JsonUtils.parseStockPool(invesStockPoolDao.getSeqExtend()).getHoldingID();
					ActivityNavigator.startInvestmentServiceStockBase(selfContext, serviceID, productId, versionsID, invesStockPoolDao.getSecuCode(), invesStockPoolDao.getMarketType(), invesStockPoolDao.getPoolType(), 2, holdingId);
				}
			}
		});
    	titlePopup.setOnItemClickListener(new TitlePopup.OnItemClickListener() {
			@Override
			public void onItemClick(PopupItem item, int position) {
		         // Changing the sort goes through setRefreshing, so the pull-down listener resets
		         // currentIndex and the list is rebuilt from the first page in the new order.
		         switch (position){
		         case 0:
		        	 type = 1;
		        	 pull_view.setRefreshing();
		        	 break;
		         case 1:
		        	 type = 2;
		        	 pull_view.setRefreshing();
		        	 break;
		         default:
		        	 break;
		         }
			}
		});
    	
    }
    private void initReq() {
    }
    private void initResp(){
    	replyStockPool();
    	replyInvestmentServiseList();
	}
   
    /**
     * -1 means the risk type is still unknown. Once a reply sets a real value, later refreshes
     * skip the service-list request.
     */
    int sustomerRiskType = -1;
    /**请求投资记录
     */
    private void reqStockPool(int type) {
    	// The user id is re-read from the app's user helper on every request.
    	userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    	// While the risk type is unknown, this request only fetches the service list. The 20042
    	// receiver then calls back here to send the record request.
    	if(sustomerRiskType == -1){
    		reqInvestmentServiseList();
    	}else{
        	String str_order = JsonUtils.buildSortTypeJson(type);
        	InvestmentMessages.sendInvestRecord(selfContext, userId, productId, sustomerRiskType, 2, currentIndex, pageCount, str_order);
    	}
    }
    /**返回参数，获取持仓列表
     */
    private void replyStockPool() {
    	this.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20010,new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.log(TAG, "onReceive:20010");
				// The spinner is stopped before parsing, so it also stops on an error reply. In
				// that case the list is left unchanged.
				pull_view.onRefreshComplete();//刷新完毕
				ResponseDao responseDao = ResponseParser3.parseStockPool(msg);
				if(!responseDao.isMsgErr()){
					ArrayList<InvesStockPoolDao> tempList = responseDao.getStockPoolDaos();
					LogUtil.log(TAG, "股票池:"+lists.size());
					int cIndex = responseDao.getCurrentIndex();
					totalCount = responseDao.getTotalCount();
					// currentIndex is checked before it is overwritten, so 0 means this reply
					// answers a first-page request. Example: after a pull-down, a reply with index
					// 15 and total 40 clears the list, adds 15 rows, and sets mode BOTH because 15
					// < 40. The next pull-up sends 15. A later reply with index 40 gives 40 >= 40,
					// which turns pull-up off again.
					if (currentIndex == 0) {//重新刷新
						lists.clear();
					}
					currentIndex = cIndex;
					lists.addAll(tempList);
					if(lists.size()>0){
						hideNotData();
					}else{
						showNotData();
					}
					if (currentIndex >= totalCount) {
						pull_view.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						pull_view.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
  	}

    
    //获取服务类型，组合id.........................................
	public void reqInvestmentServiseList() {
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		int index = 0;
        int count = 20;
        int cmd = 1;
		// Asks only for the first 20 service-list entries for serviceID, starting at index 0.
		InvestmentMessages.sendInvestProductQuery(selfContext, serviceID, userId, index, count, cmd);
	}
	
	public void replyInvestmentServiseList(){
		this.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20042,new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.log(TAG, "onReceive20042");
				ResponseDao responseDao = ResponseParser3.parseServiceList(msg);
				// On an error, a toast shows with the message number and the spinner stops; the
				// risk type stays -1.
				if(responseDao.isMsgErr()){
					LogUtil.showToast(selfContext, getString(R.string.init_data_fail) + "20042");
					pull_view.onRefreshComplete();
				}else{
					// This local list shadows the activity's lists field.
					ArrayList<InvestServiceListDao> lists = responseDao.getServiceListDaos();
					int count = lists.size();
					LogUtil.log(TAG, "服务列表(信息)："+count);
					InvestServiceListDao dao = new InvestServiceListDao();
					if(count>0){
						// Stops at the first entry whose product id equals productId. If none
						// matches, dao is left as the last entry in the list.
						for (int i = 0; i < count; i++) {
							dao = lists.get(i);
							if (dao.getProductID() == productId) {
								break;
							}
						}
					}else{
						// With an empty list, the risk type stays -1, so the next refresh asks for
						// the service list again.
						pull_view.onRefreshComplete();
						return;
					}
					sustomerRiskType = JsonUtils.parseSeqExtendInt(dao);
					LogUtil.log(TAG, "sustomerRiskType = "+ sustomerRiskType);
					// With a valid risk type, this immediately sends the record request, using
					// sort type 1 and the current value of currentIndex.
					if(sustomerRiskType != -1){
						reqStockPool(1);
					}else{
						pull_view.onRefreshComplete();
					}
				}
			}
		});
	}
    
    
    /**
     * Reads the activity's lists field directly, so each change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class HistoricalPositionAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			// A new row view is inflated only when none is recycled. The holder stored in the
			// view's tag saves repeated findViewById calls.
			if (convertView == null) {
				convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_historical_position, null);
				holder = new ItemHolder();
				holder.name = (TextView) convertView.findViewById(R.id.item_historical_position_stock_name);
				holder.profit_rate = (TextView) convertView.findViewById(R.id.item_historical_position_fluctuation_range);
				holder.code = (TextView) convertView.findViewById(R.id.item_historical_position_stock_code);
				holder.line = (TextView) convertView.findViewById(R.id.line);
				holder.entry_date = (TextView) convertView.findViewById(R.id.item_historical_position_entry_date);
				holder.pool_date = (TextView) convertView.findViewById(R.id.item_historical_position_pool_date);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			
			InvesStockPoolDao dao = lists.get(position);
			JsonUtils.parseStockPool(dao.getSeqExtend());
			// The server sends a ratio, so 0.0523 shows as 5.23%. Zero, or a tiny negative such as
			// -0.004 that formats as zero, is drawn gray, not green.
			double profit_rate = dao.getProfitRate() * 100;
			//涨跌显示
			if(profit_rate > 0){
				holder.profit_rate.setTextColor(getResources().getColor(R.color.stock_red));
				holder.profit_rate.setText(NumberFormatUtil.formatNoNegativeZero(profit_rate) + "%");
			}else if(profit_rate > -0.009 ){
				holder.profit_rate.setTextColor(getResources().getColor(R.color.standard_gray));
				holder.profit_rate.setText(NumberFormatUtil.formatNoNegativeZero(profit_rate) + "%");
			}else{
				holder.profit_rate.setTextColor(getResources().getColor(R.color.market_green_l));
				holder.profit_rate.setText(NumberFormatUtil.formatNoNegativeZero(profit_rate) + "%");
			}
			
			holder.name.setText(dao.getSecuName());
			holder.code.setText(NumberFormatUtil.padLeft(dao.getSecuCode(), 6));
			try {
				// Each long time is turned into a string and passed through transferLongToDate.
				// That method keeps only the date part.
				holder.pool_date.setText(transferLongToDate(dao.getTuneOutTime() + ""));	//退池日期
				holder.entry_date.setText(transferLongToDate(dao.getBeChosenTime() + ""));//入池日期
			} catch (ParseException e) {
				e.printStackTrace();
			}
			AppCommonUtils.fetchPaint(holder.name);
			AppCommonUtils.fetchPaint(holder.code);
			// The last row hides its divider, and every other row shows it. Because row views are
			// recycled, both branches are needed.
			if(position == lists.size()-1){
				holder.line.setVisibility(View.INVISIBLE);
			}else{
				holder.line.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		
		class ItemHolder {
			public TextView code,name,profit_rate,line,entry_date,pool_date;
		}
		
	}
    
    @Override
	protected int setLayoutView() {
		return R.layout.activity_historical_position;
	}
    
    private static final int REFRESH_COMPLETE = 0x0110;
	/**
	 * When it receives a REFRESH_COMPLETE message, it redraws the list from the current contents
	 * of lists.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_COMPLETE:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	
    public String transferLongToDate(String date) throws ParseException {
    	// A null or empty input shows "-".
    	if(date == null || date.length()<=0){
    		return "-";
    	}else{
    		// Splits the first 14 digits into year, month, day, hour, minute and second. The date
    		// and the time are joined by a space, and split(" ") returns only the date. Input that
    		// does not match is left unchanged and returned up to its first space.
    		String p = "(\\d{4})(\\d{2})(\\d{2})(\\d{2})(\\d{2})(\\d{2})";
        	String r = "$1-$2-$3 $4:$5:$6";
        	String newDate = date.replaceAll(p, r);
        	String [] arr = newDate.split(" ");
        	return arr[0];
    	}
	}
    
	
  	
}

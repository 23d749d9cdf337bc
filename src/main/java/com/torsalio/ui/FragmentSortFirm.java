/*
 * Shows a pull-to-refresh list of StockInfo rows, fetched page by page over the SVC_SNS service
 * channel. getData sends a 5005 request with requestType, a page index and a page size of 15. The
 * 5006 processor from repData1 turns each reply row into a StockInfo, adds it to dataList and
 * userDataMap, and sends a 5027 request for that row's chart series. The 5028 processor from
 * repData2 finds the row again through userDataMap and fills its history. ListAdapter renders
 * dataList, so every reply ends with notifyDataSetChanged.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseFragment;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockInfo;
import com.torsalio.tgw.R;
import com.torsalio.navigation.FaceImageLoader;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.FaceImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.LineChartView;

@SuppressLint("ValidFragment")
public class FragmentSortFirm extends BaseFragment {
	private static final String REQUEST_TYPE_KEY = "request_type";

	private PullToRefreshListView pull_list_view;
	private ListAdapter listAdapter = null;
	private FaceImageLoader faceViewManager = null;
	/**
	 * Rows in display order; ListAdapter reads it directly, so it is changed only in reply
	 * handlers followed by notifyDataSetChanged.
	 */
	private List<StockInfo> dataList = new ArrayList<StockInfo>();
	/**
	 * Rows keyed by their type value, so chart replies can find the row to update; a later row
	 * with the same type replaces the earlier one here, but both stay in dataList.
	 */
	private HashMap<Integer, StockInfo> userDataMap = new HashMap<Integer, StockInfo>();
	/**
	 * Page size sent as field 50503 in every 5005 request.
	 */
	private final int COUNT_PRE_PAGE = 15;
	private View view = null;
	/**
	 * Index of the next page to request; 0 means the next 5006 reply replaces the list instead of
	 * appending to it.
	 */
	private int dataIndex = 0;
	int type = 1;
	int requestType;
	/**
	 * The no-arg constructor lets the system rebuild the fragment; requestType then comes only
	 * from the arguments Bundle.
	 */
	public FragmentSortFirm() {
	}

	/**
	 * requestType is sent as 50501 in every page request made by this fragment. It also goes into
	 * the arguments Bundle, so onCreate reads it back when the system builds the fragment again
	 * through the no-arg constructor.
	 */
	public FragmentSortFirm(int requestType){
		this.requestType = requestType;
		Bundle args = new Bundle();
		args.putInt(REQUEST_TYPE_KEY, requestType);
		setArguments(args);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The field's current value is the fallback, so a missing key keeps what the constructor
		// set.
		requestType = getArguments().getInt(REQUEST_TYPE_KEY, requestType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The empty-data view starts visible and is hidden only when a reply carries a result
		// sequence.
		view = inflater.inflate(R.layout.fragment_sort_shipan, container, false);
		showNotData(view);
		initView();
		initListener();
		initData();
		// By now the reply processors are registered in initData, so any reply to a request sent
		// from here has a handler.
		pull_list_view.setRefreshing(true);
		return view;
	}

	public void initView() {
		pull_list_view = (PullToRefreshListView) view
				.findViewById(R.id.pull_list_view);
		
		// Only pull-down is allowed until a reply shows more pages exist; the 5006 handler
		// switches to BOTH.
		pull_list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listAdapter = new ListAdapter(getActivity());
		pull_list_view.setAdapter(listAdapter);

	}

	@Override
	public void initListener() {

		// Pull-down restarts at page 0, and pull-up asks for the page at dataIndex, the index from
		// the last reply.
		pull_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pull_list_view.setRefreshing(true);
				pull_list_view.setRefreshing();
				//从第一页重新加载，应答时清空旧数据
				dataIndex = 0;
				getData(0,requestType);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getData(dataIndex,requestType);
			}
		});


	}

	public void initData() {
		repData1();
		repData2();
	}

	public void repData1() {

		
		// Fields 50601 and 50602 set the next page index and the end-of-data test, and 50603
		// carries the rows.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5006,
				new ServiceChannelManager.MessageReceiver() {
					@SuppressWarnings({ "unused", "rawtypes" })
					@Override
					public void onReceive(Message msg) {

						LogUtil.debug("m_tag", "==========应答成功============");
						if (msg.isHasField(61)) {
							LogUtil.debug("m_tag", "==========交易标识为："+ msg.getUInt32(61));
						}
						// A nonzero field 51 counts as failure: the spinner stops and the list is
						// left as it was.
						int error = msg.getUInt32(51);
						if (error != 0) {
							pull_list_view.onRefreshComplete();
							return;
						} else {
							int index = msg.getUInt32(50601);
							int count = msg.getUInt32(50602);
							if (msg.isHasField(50603)) {
								
								hideNotData(view);
								Sequence seq = msg.getSequence(50603);
								// An empty sequence shows the empty view again; on a first page
								// this also clears the old rows below.
								if (seq.size() <= 0) {
									showNotData(view);
								}
								// dataIndex is 0 only on the first load or after pull-down, so
								// this is where a refresh drops the old rows.
								if (dataIndex == 0) {
									userDataMap.clear();
									dataList.clear();
								}

								// Saved before parsing so the next pull-up requests from the
								// server's index, e.g. reply index 15 makes the next request send
								// 15.
								dataIndex = index;
							    for (int i = 0; i < seq.size(); i++) {
									StockInfo mStockInfo = new StockInfo();
									FieldSet f = seq.getMessageByIndex(i);
									mStockInfo.setType(f.getInt32(50604));
									mStockInfo.setPrice((float)f.getDecimal(50605));
									mStockInfo.setHigh((float) f.getDecimal(50608));
									mStockInfo.setLow((float) f.getDecimal(50607));
									mStockInfo.setOpen((float) f.getDecimal(50609));
									mStockInfo.setVolume(f.getUInt32(50606));
									mStockInfo.setClose((float)f.getDecimal(50610));
									mStockInfo.setPreClose((float)f.getDecimal(50611));
									mStockInfo.setBuyCount(f.getUInt32(50612));
									mStockInfo.setSellCount(f.getUInt32(50613));
									mStockInfo.setTradeCount(f.getUInt32(50614));
									mStockInfo.setLevel(f.getUInt32(50615));
									mStockInfo.setMarket(f.getUInt32(50616));
									mStockInfo.setFloor((float)f.getDecimal(50617));
									mStockInfo.setCeiling((float)f.getDecimal(50608));
									mStockInfo.setName(new String(f.getUtf8(50619)));
									mStockInfo.setCode(new String(f.getUtf8(50620)));

										// Each parsed row also starts its own 5027 chart request,
										// so one page of 15 rows sends 15 chart requests.
										dataList.add(mStockInfo);
										userDataMap.put(mStockInfo.getType(),mStockInfo);
										//请求K线图
										getLineData(mStockInfo.getType());

								}
								//==============设置刷新终止=====================
								pull_list_view.onRefreshComplete();
								// With index 40 and count 40 the list has reached its end, so
								// pull-up is turned off; with index 15 and count 40 both
								// directions stay on.
								if (count == index) { //无更多时屏蔽尾刷新
									pull_list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START); 
								} else {
									pull_list_view.setMode(PullToRefreshBase.Mode.BOTH);
								}
								listAdapter.notifyDataSetChanged();
							} else {
								// A successful reply without field 50603 only stops the spinner
								// and changes neither the list nor the empty view.
								pull_list_view.onRefreshComplete();
							}
				}
			}
				});
	}

	/**
	 * Builds a 5005 message with requestType in 50501, the page index in 50502 and COUNT_PRE_PAGE
	 * in 50503, then queues it on SVC_SNS.
	 */
	private void getData(int pageIndex,int requestType) {

		ServiceChannelManager.PendingRequest pendingRequest = new ServiceChannelManager.PendingRequest();
		pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
		pendingRequest.message = createMessage(EsbServiceManager.ServiceType.SVC_SNS, 5005); 
		pendingRequest.message.addUInt32(50501, requestType); 
		pendingRequest.message.addUInt32(50502, pageIndex); 
		pendingRequest.message.addUInt32(50503, COUNT_PRE_PAGE); 
		pendingRequest.message.addUInt32(61,1);  //交易标识
		sendRequest(pendingRequest);
		LogUtil.debug("m_tag", "==========实盘请求:5005");
	}

	public void repData2() {
		
		// Chart replies name their row by field 52801, which matches the type value sent in 52701
		// by getLineData.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS,5028, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message msg) {
				int errorCode = msg.getUInt32(51);
				int errorSubCode = msg.getUInt32(54);
				if (errorCode == 0) {
					int userId = msg.getUInt32(52801);
					StockInfo mStockInfo = userDataMap.get(userId);
					// A reply for a type no longer in userDataMap is dropped, for example one that
					// arrives after a refresh cleared the map.
					if (mStockInfo == null) {
						return;
					}
					// The history is cleared first, so a repeated reply replaces the series
					// instead of appending to it.
					mStockInfo.getHistory().clear();
					Sequence seq = msg.getSequence(52802);

					for (int i = 0; i < seq.size(); i++) {
						FieldSet f = seq.getMessageByIndex(i);
						float rate = (float) f.getDecimal(52804);
						mStockInfo.getHistory().add(
								Float.valueOf(rate));
					}
					listAdapter.notifyDataSetChanged();
				}

			}
		});
	}
	/**
	 * The argument is the row's type value, which the 5028 handler uses to look the row up.
	 */
	private void getLineData(int userId) {
	
		ServiceChannelManager.PendingRequest pendingRequest = new ServiceChannelManager.PendingRequest();
		pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
		pendingRequest.message = createMessage(EsbServiceManager.ServiceType.SVC_SNS, 5027);
		pendingRequest.message.addUInt32(52701, userId);
		pendingRequest.message.addUInt32(61, 1); // 交易码
		pendingRequest.message.addUInt32(54, 0);
		sendRequest(pendingRequest);
	}

	// ------------------------------------------------------------------------------------
	public final class ViewHolder {
		FaceImageView userImg;
		TextView userName; // 用户昵称
		TextView winRate; // 胜率
		TextView fansValue; // 粉丝排名
		TextView holdDays; // 周期(手)
		TextView rank; // 排名
		TextView rateValue; // 近期收益率
		TextView monthTrade; // 本月交易次数
		TextView monthRate; // 本月盈利率
		TextView sevenDayRate; // 7日收益率
		LineChartView lineChartView; // 7日收益率走势图
		TextView cangwei;
	}

	/**
	 * Rows come from dataList by position; each row has text fields and a small line chart drawn
	 * from the row's history.
	 */
	private class ListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public ListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int positon, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A new row view gets its child views looked up once and stored in a ViewHolder tag; a
			// recycled view reuses that holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_expert_item,null);
				holder = new ViewHolder();
				holder.userImg = (FaceImageView) convertView.findViewById(R.id.userImg);
				holder.userName = (TextView) convertView.findViewById(R.id.userName);
				holder.fansValue = (TextView) convertView.findViewById(R.id.fansValue);
				holder.cangwei = (TextView) convertView.findViewById(R.id.cangwei);
				holder.rateValue = (TextView) convertView.findViewById(R.id.rateValue);
				holder.winRate = (TextView) convertView.findViewById(R.id.winRate);
				holder.monthRate = (TextView) convertView.findViewById(R.id.monthRate);
				holder.sevenDayRate = (TextView) convertView.findViewById(R.id.sevenDayRate);
				holder.holdDays = (TextView) convertView.findViewById(R.id.holdDays);
				holder.lineChartView = (LineChartView) convertView.findViewById(R.id.rateImg);
				// The chart is made non-interactive and non-focusable so touches and focus stay
				// with the list row.
				holder.lineChartView.setInteractive(false);
				holder.lineChartView.setFocusable(false);
				holder.lineChartView.setZoomEnabled(false);
				holder.lineChartView.setScrollEnabled(false);
				holder.userImg.init(faceViewManager);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			StockInfo mStockInfo = dataList.get(positon);
			holder.userImg.setFacePath(mStockInfo.getName());
			holder.userName.setText(mStockInfo.getCode());
			holder.fansValue.setText(String.valueOf(mStockInfo.getLevel()));
			// Zero counts as a rise, so a price of 0 gets the rise color and only negative values
			// get the fall color.
			if (mStockInfo.getPrice() >= 0) {
				holder.rateValue.setTextColor(getResources().getColor(R.color.rise));
			} else if (mStockInfo.getPrice() < 0) {
				holder.rateValue.setTextColor(getResources().getColor(R.color.fall));
			}
			
			// The ratio fields are multiplied by 100 before formatting and get a percent sign,
			// e.g. 0.1234 becomes 12.34 then "12.34%".
			String cangwei = NumberFormatUtil.formatTwoDecimals(mStockInfo.getOpen()*100)+"%";
			holder.cangwei.setText(cangwei);
			String nearProfitRatio = NumberFormatUtil.formatTwoDecimals(mStockInfo.getPrice()*100)+"%";
			holder.rateValue.setText(nearProfitRatio); 
			String totalProfitRatio = NumberFormatUtil.formatTwoDecimals(mStockInfo.getLow()*100)+"%";
			holder.winRate.setText(totalProfitRatio);
			String monthProfitRatio = NumberFormatUtil.formatTwoDecimals(mStockInfo.getHigh()*100)+"%";
			holder.monthRate.setText(monthProfitRatio);
			String winRatio = NumberFormatUtil.formatTwoDecimals(mStockInfo.getCeiling()*100)+"%";
			holder.sevenDayRate.setText(winRatio);
		    // The change value is formatted without scaling and is followed by the character 天.
		    String holdDay = NumberFormatUtil.formatTwoDecimals(mStockInfo.getChange())+"天";
			holder.holdDays.setText(holdDay);
			
			
			// 绘制趋势图
			List<PointValue> linePoint = new ArrayList<PointValue>();
			// Each history entry becomes a point with its list index as x, so a seven-value
			// history plots x from 0 to 6; an empty history gives an empty line.
			for (int i = 0; i < mStockInfo.getHistory().size(); i++) {
				linePoint.add(new PointValue(i, mStockInfo.getHistory().get(i).floatValue()));
			}
			// Only the line is drawn, without points or labels, in red at stroke width 1, with
			// straight segments.
			Line line = new Line(linePoint);
			line.setColor(Color.RED);
			line.setShape(ValueShape.CIRCLE);
			line.setCubic(false);
			line.setFilled(false);
			line.setStrokeWidth(1);
			line.setHasLabels(false);
			line.setHasLabelsOnlyForSelected(false);
			line.setHasLines(true);
			line.setHasPoints(false);
			List<Line> lines = new ArrayList<Line>();
			lines.add(line);

			LineChartData lineData = new LineChartData();
			lineData.setLines(lines);

			// The chart data is rebuilt on every getView call, so a recycled row never shows the
			// previous row's series.
			holder.lineChartView.setLineChartData(lineData);

			return convertView;
		}
	}
}

/*
 * Shows a ranked, paged list of users fetched from the SNS service, each row with statistics and a
 * small yield chart. Pulling down sends a 5005 request for the first page and pulling up sends one
 * from the last index; the 5006 reply fills dataList and userDataMap and sends one 5027 request
 * per row. Each 5028 reply fills the history of the matching row, which getView draws as a line.
 * The receivers for 5006 and 5028 are registered in onCreateView before the list starts
 * refreshing, and dataIndex, dataList and userDataMap are shared by the listeners, the receivers
 * and the adapter.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.message.ServiceChannelManager.PendingRequest;
import com.torsalio.model.StockInfo;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.navigation.FaceImageLoader;
import com.torsalio.utils.FileUtil;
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

/**
 * The lint suppression covers the extra int constructor; the system re-creates the fragment
 * through the no-arg one and restores the type from the arguments.
 */
@SuppressLint("ValidFragment")
public class FragmentSortSimulate extends BaseFragment {
	private static final String TAG = FragmentSortSimulate.class.getSimpleName();
	private static final String REQUEST_TYPE_KEY = "request_type";
	private PullToRefreshListView pull_list_view;
	private ListAdapter listAdapter = null;
	private FaceImageLoader faceViewManager = null;
	/**
	 * Rows in server order, read by the adapter by position; cleared only when a 5006 reply
	 * arrives while dataIndex is 0.
	 */
	private List<StockInfo> dataList = new ArrayList<StockInfo>();
	/**
	 * Indexes the same StockInfo objects as dataList by getType(), so a 5028 reply can find its
	 * row by the id sent in 5027; a duplicate key keeps only the last entry, so only that row gets
	 * the chart.
	 */
	private HashMap<Integer, StockInfo> userDataMap = new HashMap<Integer, StockInfo>();
	/**
	 * Sent as field 50503 of every 5005 request.
	 */
	private final int COUNT_PRE_PAGE = 15;

	/**
	 * Sort type sent as field 50501; when onCreate runs, a value in the arguments overrides this
	 * field.
	 */
	int requestType;
	private View view = null;

	public FragmentSortSimulate() {
	}

	/**
	 * The type is sent as the sort type in every 5005 request from this fragment. It also goes into
	 * the arguments Bundle, so onCreate reads it back when the system builds the fragment again
	 * through the no-arg constructor.
	 */
	public FragmentSortSimulate(int type) {
		requestType = type;
		Bundle args = new Bundle();
		args.putInt(REQUEST_TYPE_KEY, type);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The field is only the fallback when the arguments hold no value under the key.
		requestType = getArguments().getInt(REQUEST_TYPE_KEY, requestType);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_sort_moni, container, false);
		this.initView();
		this.initListener();
		initData();
		// Starts the list's refresh state only after the receivers above are registered, so a
		// reply cannot arrive unhandled.
		pull_list_view.setRefreshing(true);
		return view;
	}

	public void initData() {
		repData1();// 排序
		repData2();// 专家走势图
	}

	/**
	 * Start index for the next 5005 request; set from each 5006 reply and reset to 0 by pull-down,
	 * which also makes the next reply replace the list instead of appending.
	 */
	private int dataIndex = 0;

	/**
	 * Builds and sends one page request: sort type, start index and page size, plus field 61 fixed
	 * at 2.
	 */
	private void getData(int index, int braokerType) {
		PendingRequest request = new PendingRequest();
		request.serviceType = ServiceType.SVC_SNS;
		request.message = createMessage(ServiceType.SVC_SNS, 5005);
		request.message.addUInt32(50501, braokerType);
		request.message.addUInt32(50502, index);
		request.message.addUInt32(50503, COUNT_PRE_PAGE);
		request.message.addUInt32(61, 2); // 操盘类型
		sendRequest(request);
		LogUtil.debug(TAG, "==========模拟请求:5005  排序类型:" + braokerType);
	}

	public void repData1() {
		addMsgProcessor(ServiceType.SVC_SNS, 5006, new MessageReceiver() {

			@Override
			public void onReceive(Message msg) {
				LogUtil.debug(TAG, "onReceive:5006");
				// Ends the refresh animation before the error check, so the spinner also stops on
				// a failed reply.
				pull_list_view.onRefreshComplete();
				if (AppCommonUtils.logErrorIfAny((BaseActivity) getActivity(), msg, 5006)) {
					return;
				}
				// 判断消息是否带有交易标识
				if (msg.isHasField(61)) {
					int trade = msg.getUInt32(61);
					LogUtil.debug(TAG, "==========交易标识为：" + trade);
				}
				if (dataIndex == 0) {
					userDataMap.clear();
					dataList.clear();
				}
				int index = msg.getUInt32(50601);
				int count = msg.getUInt32(50602);
				// The reply's own index, not a local count, becomes the start of the next pull-up
				// request.
				dataIndex = index;
				LogUtil.debug(TAG, "当前坐标：" + index + ",总数为：" + count);
				Sequence stockList = msg.getSequence(50603);
				int stockSize = stockList.size();
				// Any empty page, first or later, shows the empty-state view.
				if (stockSize <= 0) {
					showNotData(view);
				} else {
					hideNotData(view);
				}
				for (int i = 0; i < stockSize; i++) {
					StockInfo stockInfo = new StockInfo();
					FieldSet fs = stockList.getMessageByIndex(i);
					stockInfo.setType(fs.getInt32(50604));
					stockInfo.setPrice((float) fs.getDecimal(50605));
					stockInfo.setVolume(fs.getUInt32(50606));
					stockInfo.setLow((float) fs.getDecimal(50607));// 胜率
					stockInfo.setHigh((float) fs.getDecimal(50608));
					stockInfo.setOpen((float) fs.getDecimal(50609));// 仓位
					stockInfo.setChange((float) fs.getDecimal(50610));// 持有天数
					stockInfo.setChangePercent((float) fs.getDecimal(50611));
					stockInfo.setStatus(fs.getUInt32(50612));

					stockInfo.setMarket(fs.getUInt32(50613));
					stockInfo.setSector(fs.getUInt32(50614));
					stockInfo.setLot(fs.getUInt32(50615));

					stockInfo.setLevel(fs.getUInt32(50616));// 粉丝数
					stockInfo.setCeiling((float) fs.getDecimal(50617));// 7天收益率
					stockInfo.setFloor((float) fs.getDecimal(50608));
					stockInfo.setCode(new String(fs.getUtf8(50619)));// 用户名
					stockInfo.setName(new String(fs.getUtf8(50620)));
					stockInfo.setVersion(FileUtil.readIsInterest(fs));
					dataList.add(stockInfo);
					userDataMap.put(stockInfo.getType(), stockInfo);
					// One chart request goes out per received row, so a full page of 15 rows sends
					// 15 5027 requests.
					getLineData(stockInfo.getType());
				}
				// Example: index 30 with count 30 leaves only pull-down; index 15 with count 40
				// keeps pull-up too.
				if (count <= index) {
					pull_list_view.setMode(Mode.PULL_FROM_START);
				} else {
					pull_list_view.setMode(Mode.BOTH);
				}
				listAdapter.notifyDataSetChanged();
			}
		});
	}

	public void repData2() {
		addMsgProcessor(ServiceType.SVC_SNS, 5028, new MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				int status = msg.getUInt32(51);
				msg.getUInt32(54);
				// Replies with a nonzero status in field 51 are ignored.
				if (status == 0) {
					int uid = msg.getUInt32(52801);
					StockInfo stockInfo = userDataMap.get(uid);
					// A reply for an id no longer in the map, for example after a pull-down
					// cleared it, is dropped.
					if (stockInfo != null) {
						// The history is replaced, not appended, so a repeated 5028 for the same
						// id does not double the chart.
						stockInfo.getHistory().clear();
						Sequence sl = msg.getSequence(52802);
						for (int i = 0; i < sl.size(); i++) {
							FieldSet fs = sl.getMessageByIndex(i);
							float yieldRate = (float) fs.getDecimal(52804);
							stockInfo.getHistory().add(yieldRate);
						}
						listAdapter.notifyDataSetChanged();
						return;
					}
				}
			}
		});
		// Runs during onCreateView and replaces the PULL_FROM_START set in initView, so pull-up is
		// enabled before the first page arrives.
		pull_list_view.setMode(Mode.BOTH);
	}

	public void initView() {
		pull_list_view = (PullToRefreshListView) view.findViewById(R.id.pull_list_view);
		pull_list_view.setMode(Mode.PULL_FROM_START);
		listAdapter = new ListAdapter(getActivity());
		pull_list_view.setAdapter(listAdapter);
	}

	@Override
	public void initListener() {
		pull_list_view.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pull_list_view.setRefreshing(true);
				// Resetting before the request makes the 5006 receiver clear the old rows when the
				// first page comes back.
				dataIndex = 0;

				LogUtil.debug(TAG, "onPullDownToRefresh");
				getData(0, requestType); // 获取最新数据
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(dataIndex, requestType); //获取更多数据
			}

		});
		pull_list_view.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: a tap on list position 1 opens the row at dataList index 0; position 0
				// falls outside the range check.
				int location = position - 1; // item被pull_list_view占用了一个
				if (location >= 0 && location < dataList.size()) {
					int type = dataList.get(location).getType();
					ActivityNavigator.startHeniusHome(getActivity(), type);
				}
			}
		});
	}

	/**
	 * Reads dataList directly, so every change to it must be followed by notifyDataSetChanged on
	 * the UI thread.
	 */
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public ListAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_expert_item, null);
				holder = new ViewHolder();
				holder.userImg = (FaceImageView) convertView.findViewById(R.id.userImg);
				holder.userName = (TextView) convertView.findViewById(R.id.userName);
				holder.cangwei = (TextView) convertView.findViewById(R.id.cangwei);
				holder.iv_rankingNum = (ImageView) convertView.findViewById(R.id.iv_rankingNum);
				holder.icon_tougu_renzheng = (ImageView) convertView.findViewById(R.id.icon_tougu_renzheng);
				holder.fansValue = (TextView) convertView.findViewById(R.id.fansValue);
				holder.rateValue = (TextView) convertView.findViewById(R.id.rateValue);
				holder.winRate = (TextView) convertView.findViewById(R.id.winRate);
				holder.monthRate = (TextView) convertView.findViewById(R.id.monthRate);
				holder.sevenDayRate = (TextView) convertView.findViewById(R.id.sevenDayRate);
				holder.holdDays = (TextView) convertView.findViewById(R.id.holdDays);
				holder.lineChartView = (LineChartView) convertView.findViewById(R.id.rateImg);
				// Turning off interaction and focus keeps the chart from taking touches, so a tap
				// on it still reaches the list's item click listener.
				holder.lineChartView.setInteractive(false);
				holder.lineChartView.setFocusable(false);
				holder.lineChartView.setZoomEnabled(false);
				holder.lineChartView.setScrollEnabled(false);
				faceViewManager = new FaceImageLoader((BaseActivity)getActivity(), true, null);
				holder.userImg.init(faceViewManager);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			StockInfo info = dataList.get(position);
			holder.userImg.setFacePath(info.getName());
			holder.userName.setText(info.getCode());
			// Positions 0 to 2 get the first three rank badges; every other row must hide it
			// because a recycled view may still show one.
			switch (position) {
			case 0:
				holder.iv_rankingNum.setVisibility(View.VISIBLE);
				holder.iv_rankingNum.setImageResource(R.drawable.sort_1);
				break;
			case 1:
				holder.iv_rankingNum.setVisibility(View.VISIBLE);
				holder.iv_rankingNum.setImageResource(R.drawable.sort_2);
				break;
			case 2:
				holder.iv_rankingNum.setVisibility(View.VISIBLE);
				holder.iv_rankingNum.setImageResource(R.drawable.sort_3);
				break;
			default:
				holder.iv_rankingNum.setVisibility(View.GONE);
				break;
			}
			holder.fansValue.setText(String.valueOf(info.getLevel()));
			// Values are fractions scaled by 100 before formatting, so 0.125 is shown as 12.5
			// followed by "%".
			holder.cangwei.setText(NumberFormatUtil.formatTrimmed(info.getOpen() * 100) + "%");
			// Zero counts as a rise and gets the rise color; only negative values get the fall
			// color.
			if (info.getPrice() >= 0.00) {
				holder.rateValue.setTextColor(getResources().getColor(R.color.rise));
			} else if (info.getPrice() < 0.00) {
				holder.rateValue.setTextColor(getResources().getColor(R.color.fall));
			}
			// Both branches are needed because recycled rows keep the icon state of the row they
			// last showed.
			if (info.getVersion().equals("0")) {
				AppCommonUtils.showView(holder.icon_tougu_renzheng);
			} else {
				AppCommonUtils.hideView(holder.icon_tougu_renzheng);
			}
			holder.rateValue.setText(NumberFormatUtil.formatTrimmed(info.getPrice() * 100) + "%");
			holder.winRate.setText(NumberFormatUtil.formatTrimmed(info.getLow() * 100) + "%");
			holder.monthRate.setText(NumberFormatUtil.formatTrimmed(info.getHigh() * 100) + "%");
			holder.sevenDayRate.setText(NumberFormatUtil.formatTrimmed(info.getCeiling() * 100) + "%");
			holder.holdDays.setText(NumberFormatUtil.formatTrimmed(info.getChange()) + "天");
			// Each history value becomes a point with its list index as x; an empty history gives
			// a line with no points, and a row whose 5028 reply has not arrived yet draws that
			// empty chart.
			List<PointValue> values = new ArrayList<PointValue>();
			for (int i = 0; i < info.getHistory().size(); i++) {
				values.add(new PointValue(i, info.getHistory().get(i)));
			}
			// A thin red polyline with straight segments, no fill, labels or point markers.
			Line line = new Line(values);
			line.setColor(0xffff0000);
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
			LineChartData data = new LineChartData();
			data.setLines(lines);
			holder.lineChartView.setLineChartData(data);
			return convertView;
		}
	}

	public final class ViewHolder {
		FaceImageView userImg;
		TextView userName;
		TextView cangwei;
		ImageView iv_rankingNum;
		ImageView icon_tougu_renzheng;
		TextView fansValue;
		TextView rateValue;
		TextView winRate;
		TextView monthRate;
		TextView sevenDayRate;
		TextView holdDays;
		LineChartView lineChartView;
		TextView rank;
		TextView monthTrade;
		TextView holdStock;
	}

	/**
	 * Asks for the chart data of one row; the answer comes back as 5028 and is matched through
	 * field 52801 against userDataMap.
	 */
	private void getLineData(int id) {
		PendingRequest request = new PendingRequest();
		request.serviceType = ServiceType.SVC_SNS;
		request.message = createMessage(ServiceType.SVC_SNS, 5027);
		request.message.addUInt32(52701, id);
		request.message.addUInt32(61, 2); // 操盘类型
		request.message.addUInt32(54, 0);
		sendRequest(request);
	}

}

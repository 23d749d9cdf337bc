/*
 * Shows a pull-to-refresh list of investment consulting reference articles, loaded page by page
 * from the investment service and opened in a web page when tapped. The intent extras read in
 * onCreate set the consulting, product and version ids used by every request, and the version
 * hides one filter option. Each request sends the current filter and start index. The reply
 * handler appends the returned items to dataList, or replaces them when the start index is 0, and
 * moves the start index forward. Pull-down resets the index to 0, pull-up keeps it, and picking a
 * filter sets a new category and triggers a pull-down.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.InvestmentDao.InvesInitMessageDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.popwindows.VisibilityListener;
import com.torsalio.popwindows.ServiceMorePopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.DateTimeUtils;

import java.util.ArrayList;

public class ActivityInvesConsultingReference extends BaseActivity {
	private static final String TAG = ActivityInvesConsultingReference.class
			.getSimpleName();
	private BaseActivity selfContext;
	private LayoutInflater inflater;
	private PullToRefreshListView pull_view;
	private ArrayList<InvesInitMessageDao> dataList = new ArrayList<InvesInitMessageDao>();
	private ItemAdapter adapter;
	private TextView service_day_news, service_week_news, service_month_news,
			service_only_news, service_all;
	private LinearLayout linear_choose_news, service_only_news_linear;

	/**
	 * These fields make up the request: internalReference is the category filter (0 for all, 1 to
	 * 4 from the filter buttons), beginIndex is the paging cursor, and recordCount is the page
	 * size; queryType and sortType never change here.
	 */
	private int consultingID = 0, queryType = 2, productID = -1,
			internalReference = 0, beginIndex = 0, recordCount = 15,
			sortType = 0, versions = -1;

	private static final int UPDATE = 1;
	private static final int DOWNLODE = 2;

	private int riskType;

	/**
	 * The order matters: the intent values must be read before initView checks versions, the views
	 * must exist before listeners are attached, and the reply processor is registered before the
	 * first request is sent so that the reply has a receiver.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selfContext = this;
		inflater = LayoutInflater.from(selfContext);
		initResult();
		initActionBar();
		initView();
		initListener();
		initRep();
		initReq();
		setTextData();
	}

	/**
	 * Missing extras fall back to 0 for the consulting id and risk type, and to -1 for the product
	 * id and versions; the same three ids are also recorded as statistics values.
	 */
	public void initResult() {
		consultingID = getIntent().getIntExtra("INVESTMENT_ID", 0);
		productID = getIntent().getIntExtra("INVESTMENT_PRODUCT_ID", -1);
		versions = getIntent().getIntExtra("INVESTMENT_VERSIONS_ID", -1);
		riskType = getIntent().getIntExtra("INVESTMENT_RISK_TYPE", 0);
		LogUtil.d(TAG, "当前consultingID：" + consultingID + " productID:"
				+ productID + "versions=" + versions);
		addStatisMap("consultingID", consultingID);
		addStatisMap("productId", productID);
		addStatisMap("versions", versions);
	}

	private void initActionBar() {
		setActionBarRightButton("", R.drawable.service_sandian,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 更多Popup
						ServiceMorePopup morePop = new ServiceMorePopup(
								selfContext);
						morePop.showMenu(v);
					}
				});
		this.setShowActionBarButton(1);
		// The top menu's show and hide callbacks open and close the filter bar; they only run on
		// user action, after initView has set linear_choose_news.
		this.initTopMenuNothing("投顾内参", new VisibilityListener() {

			@Override
			public void onShow() {
				linear_choose_news.setVisibility(View.VISIBLE);
			}

			@Override
			public void onHide() {
				linear_choose_news.setVisibility(View.GONE);
			}
		});
	}

	private void initView() {
		pull_view = (PullToRefreshListView) findViewById(R.id.pull_view);
		pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new ItemAdapter();
		pull_view.setAdapter(adapter);

		linear_choose_news = (LinearLayout) findViewById(R.id.linear_choose_news);
		service_day_news = (TextView) findViewById(R.id.service_day_news);
		service_week_news = (TextView) findViewById(R.id.service_week_news);
		service_month_news = (TextView) findViewById(R.id.service_month_news);
		service_only_news = (TextView) findViewById(R.id.service_only_news);
		service_all = (TextView) findViewById(R.id.service_all);
		service_only_news_linear = (LinearLayout)findViewById(R.id.service_only_news_linear);
		// For these three version values the "only news" filter row is hidden, so
		// internalReference 4 cannot be chosen.
		if(versions==3 || versions==13 || versions==100){
			service_only_news_linear.setVisibility(View.GONE);
		}
		
	}

	private void initListener() {
		pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Both directions go through the handler, so the index is reset and the request is
				// sent on the main looper.
				handler.sendEmptyMessage(DOWNLODE);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(UPDATE);
			}

		});
		pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// 减去刷新Head
				int position = pos - 1;
				if (position >= 0 && position < dataList.size()) {
					int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();

					InvesInitMessageDao itemData = dataList.get(position);

					// The user id is appended to the item URL as plain text, for example a URL
					// ending in "uid=" and user 42 becomes "...uid=42".
					toActivityWeb(itemData.getUrl() + userId);

				}
			}
		});
		service_day_news.setOnClickListener(onClickListener);
		service_week_news.setOnClickListener(onClickListener);
		service_month_news.setOnClickListener(onClickListener);
		service_only_news.setOnClickListener(onClickListener);
		service_all.setOnClickListener(onClickListener);
	}

	/**
	 * Every filter button shares this listener: it stores the chosen category, closes the filter
	 * bar and starts a pull-down refresh, which resets beginIndex to 0 so the reply replaces the
	 * list.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.service_day_news:
				internalReference = 1;
				break;
			case R.id.service_week_news:
				internalReference = 2;
				break;
			case R.id.service_month_news:
				internalReference = 3;
				break;
			case R.id.service_only_news:
				internalReference = 4;
				break;
			case R.id.service_all:
				internalReference = 0;
				break;
			default:
				break;
			}
			hidetype();
			linear_choose_news.setVisibility(View.GONE);
			pull_view.setRefreshing();
		}
	};

	/**
	 * Type 2 is passed in the navigation data along with the URL.
	 */
	public void toActivityWeb(String url) {
		PublicPlamDao publicPlam = new PublicPlamDao();
		publicPlam.setUrl(url);
		publicPlam.setType(2);
		ActivityNavigator.startWeb(selfContext, publicPlam);
	}

	private void initRep() {
		this.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
				20004,
				new MessageReceiver() {

					@Override
					public void onReceive(com.torsalio.esb.Message trMsg) {
						LogUtil.d(TAG, "onReceive 20004");

						// A non-zero value in field 51 is treated as failure: the spinner stops
						// and the list is left unchanged.
						int code = trMsg.getUInt32(51);
						trMsg.getUInt32(54);
						ResponseDao responseDao = ResponseParser3
								.parseInitMessageList(trMsg);

						if (code != 0) {
							pull_view.onRefreshComplete();
							LogUtil.d(TAG, "0CODE");
						} else {
							if (!responseDao.isMsgErr()) {
								int currentIndex = responseDao
										.getCurrentIndex();
								int totalCount = responseDao.getTotalCount();

								// A start index of 0 marks a fresh load (first open, pull-down or
								// filter change), so old rows are cleared before the new page is
								// added.
								if (beginIndex == 0) {
									dataList.clear();
								}

								LogUtil.d(TAG, "当前下标 =" + currentIndex
										+ "总条数 =" + totalCount);

								// The returned index becomes the cursor for the next pull-up. For
								// example, with 40 items in total and 15 per page, the replies
								// bring it to 15, 30 and then 40. At 40 only pull-down is left,
								// because 40 >= 40.
								beginIndex = currentIndex;
								if (beginIndex >= totalCount) {
									pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								} else {
									pull_view.setMode(PullToRefreshBase.Mode.BOTH);
								}

								dataList.addAll(responseDao
										.getInvesInitMessageDaos());
								// The empty view shows only when nothing has been collected at
								// all, not when a later page is empty.
								if (dataList.size() > 0) {
									hideNotData();
								} else {
									showNotData();
								}

								notifyData();
							}

						}

					}
				});
	}

	/**
	 * The last argument is always an empty string here; every other value comes from the current
	 * field state, so callers set beginIndex and internalReference before calling.
	 */
	private void initReq() {
		InvestmentMessages.sendInvestOrder(selfContext, consultingID,
				queryType, productID, internalReference, beginIndex,
				recordCount, sortType, "");
	}

	private void setTextData() {

	}

	/**
	 * This no-argument Handler is created with the activity, so it is bound to the main thread's
	 * looper. UPDATE requests the next page from the current beginIndex, while DOWNLODE starts
	 * again from index 0.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE:// 上拉 
				initReq();
				pull_view.onRefreshComplete();
				break;
			case DOWNLODE:// 下拉 
				beginIndex = 0;
				initReq();
				pull_view.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * The adapter is created in initView, so the usual path only refreshes the existing one.
	 */
	private void notifyData() {
		if (adapter == null) {
			adapter = new ItemAdapter();
			pull_view.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void setLayout() {
		this.setContentView(R.layout.activity_inves_consultiong_reference);
	}

	class ViewHolder {
		TextView title;
		TextView time;
		ImageView type;
	}

	/**
	 * Rows are backed directly by dataList, so any change to that list must be followed by
	 * notifyData before the ListView lays out again.
	 */
	class ItemAdapter extends BaseAdapter {
		public ItemAdapter() {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the ViewHolder kept in the view's tag, which saves a
			// findViewById lookup for each bind.
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_consulting_reference, null);
				vh = new ViewHolder();
				vh.title = (TextView) convertView.findViewById(R.id.title);
				vh.time = (TextView) convertView.findViewById(R.id.time);
				vh.type = (ImageView) convertView.findViewById(R.id.type);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			InvesInitMessageDao data = dataList.get(position);

			// Adding an empty string turns the title into text before it is set.
			vh.title.setText(data.getViewTitle() + "");
			vh.time.setText(DateTimeUtils.toRelativeDateLabel(data
					.getPublishTime()));
			String cover = data.getCoverAddress();
			LogUtil.d(TAG, cover);

			JsonUtils.parsePictureInfoList(cover);
			// Types 4, 5 and 6 share one icon; other type values set no image in this switch.
			switch (data.getType()) {
			case 1:
				vh.type.setImageResource(R.drawable.inves_day_news_image);
				break;
			case 2:
				vh.type.setImageResource(R.drawable.inves_week_image);
				break;
			case 3:
				vh.type.setImageResource(R.drawable.inves_month_news_image);
				break;
			case 4:
				vh.type.setImageResource(R.drawable.inves_only_news_image);
				break;
			case 5:
				vh.type.setImageResource(R.drawable.inves_only_news_image);
				break;
			case 6:
				vh.type.setImageResource(R.drawable.inves_only_news_image);
				break;
			}
			return convertView;
		}

		
	}

	public void getTypeStr(ViewHolder vh, int type) {
	}
}

/*
 * Shows one investment adviser's service page: a header with the adviser's avatar and remaining
 * service days, a feed of the adviser's recent posts, and a stock pool list. onCreate reads the
 * adviser and product IDs from the intent and builds the views. It then registers handlers for
 * reply codes 20038 (feed), 20042 (service list) and 20010 (stock pool) before sending the three
 * matching requests, so every reply has a receiver. Each reply replaces the shared state: dataList
 * with content_state for the feed, poolList for the pool, and investServiceListDao for the header,
 * chat and upgrade actions. Pull-down refresh resets the page index and sends all three requests
 * again through the handler.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.InvestmentDao.InvesStockPoolDao;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.TelPhotoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.popwindows.PhotoPopWindow;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.popwindows.ServiceMorePopup;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投顾服务页，展示投顾动态和股票池
 * */
public class ActivityInvestmentServicel extends BaseActivity implements FinishCallback {
	private static final String TAG = ActivityInvestmentServicel.class.getSimpleName();

	/**
	 * Message codes for the handler: UPDATE sends only the feed request again, while DOWNLODE
	 * sends all three requests again.
	 */
	private static final int UPDATE = 1;
	private static final int DOWNLODE = 2;
	/**
	 * The two markers stored per feed position in content_state; getView compares an entry with
	 * SPREAD_STATE to choose which of the two content views is visible.
	 */
	private static final String SPREAD_STATE = "";
	private static final String SHRINK_UP_STATE = "";
	private MyListView list_view_ia;
	private ItemAdapter adapter;
	private BaseActivity selfContext;
	private ImageLoader picassoUtil;
	private PullToRefreshScrollView pull_view;
	/**
	 * currentIndex and pageCount are the paging arguments of the feed request; pull-down sets
	 * currentIndex back to 0 and nothing here advances it.
	 */
	private int currentIndex = 0;
	private int pageCount = 3;
	private PictureView face_img;
	private TextView investment_service_title;
	private TextView investment_service_time;
	private LinearLayout investment_stork_water;
	private LinearLayout investment_ask_service;
	private LinearLayout investment_all_dynamic;
	private LayoutInflater inflater;
	/**
	 * productId and consultingId start at -1 but getResult overwrites both, falling back to 0 when
	 * the intent extra is absent.
	 */
	private int productId = -1;
	RotatingLoadingPopup popWindowLoding;
	private String telPhoto = "";
	private int consultingId = -1;
	private String consultingname = "";
	/**
	 * Maps a feed position to its expand marker; initState rebuilds it for every non-empty feed
	 * reply, and type-1 rows read it in getView, so it needs an entry for each position.
	 */
	private Map<Integer, String> content_state;
	private int versionsID = -1;
	/**
	 * Backs ItemAdapter; each 20038 reply replaces its whole contents.
	 */
	private List<InvestServiceListDao> dataList = new ArrayList<>();
	private DataCache2 cacheHelper = null;
	/**
	 * initView sets this to an empty instance until the 20042 reply replaces it, so chat and
	 * upgrade taps before that reply read the empty instance's values.
	 */
	InvestServiceListDao investServiceListDao;
	private String iaFace = "";
	private LinearLayout linear_dynamic;
	private LinearLayout linear_pooll_more;
	private MyListView inves_pooll_list;
	private PoolAdapter poolAdapter;
	/**
	 * Backs PoolAdapter; each 20010 reply replaces its whole contents.
	 */
	private List<InvesStockPoolDao> poolList = new ArrayList<>();
	private TextView inves_upgrade;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Response processors (initRep) are registered before requests go out (initReq), so a fast
		// reply cannot arrive before its receiver exists.
		super.onCreate(savedInstanceState);
		getResult();
		selfContext = this;
		inflater = LayoutInflater.from(selfContext);
		initActionBar();
		initView();
		initListener();
		initRep();
		initReq();
		// Shows the default avatar until the 20042 reply loads the adviser's real face image.
		face_img.setAllCircularFacePath("", R.drawable.face_default);
	}

	/**
	 * Reads both IDs with a default of 0 and records them in the statistics map. It runs before
	 * any request is built, because the requests use these IDs.
	 */
	public void getResult() {
		consultingId = getIntent().getIntExtra("INVESTMENT_ID", 0);
		productId = getIntent().getIntExtra("INVESTMENT_PRODUCT_ID", 0);
		LogUtil.d(TAG, "" + consultingId + "  productId:" + productId);
		addStatisMap("consultingId", consultingId);
		addStatisMap("productId", productId);
	}

	private void initActionBar() {
		setTitle("");
		setShowActionBarButton(1);
		setBackGround(R.drawable.ia_service_bg_title);
		// The three-dot button opens a ServiceMorePopup anchored to the view that was tapped.
		setActionBarRightButton("", R.drawable.service_sandian, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ServiceMorePopup popWindow = new ServiceMorePopup(selfContext);
				popWindow.showMenu(v);
			}
		});
	}

	private void initView() {
		// The activity is passed as the second argument; it implements FinishCallback, whose
		// onFinish reloads the avatar and refreshes the feed list.
		picassoUtil = new ImageLoader(selfContext, this);
		cacheHelper = App.getApp().getCacheHelper();
		investServiceListDao = new InvestServiceListDao();
		list_view_ia = (MyListView) findViewById(R.id.list_view_ia);
		pull_view = (PullToRefreshScrollView) findViewById(R.id.pull_view);
		face_img = (PictureView) findViewById(R.id.face_img);
		investment_service_title = (TextView) findViewById(R.id.investment_service_title);
		investment_service_time = (TextView) findViewById(R.id.investment_service_time);
		investment_stork_water = (LinearLayout) findViewById(R.id.investment_stork_water);
		investment_ask_service = (LinearLayout) findViewById(R.id.investment_ask_service);
		investment_all_dynamic = (LinearLayout) findViewById(R.id.investment_all_dynamic);
		linear_dynamic = (LinearLayout) findViewById(R.id.linear_dynamic);
		linear_pooll_more = (LinearLayout) findViewById(R.id.linear_pooll_more);

		adapter = new ItemAdapter();
		list_view_ia.setAdapter(adapter);
		list_view_ia.setFocusable(false);
		// Only pull-down is enabled in this mode, so in practice the DOWNLODE path (full reload)
		// is the one triggered.
		pull_view.setMode(Mode.PULL_FROM_START);
		investment_service_title.setText("");
		inves_pooll_list = (MyListView) findViewById(R.id.inves_pooll_list);
		poolAdapter = new PoolAdapter();
		inves_pooll_list.setAdapter(poolAdapter);
		inves_pooll_list.setFocusable(false);
		inves_upgrade = (TextView) findViewById(R.id.inves_upgrade);
	}

	private void initListener() {
		// Refresh callbacks post to the handler instead of sending requests directly; the handler
		// then runs the request methods.
		pull_view.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				currentIndex = 0;
				handler.sendEmptyMessage(DOWNLODE);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				handler.sendEmptyMessage(UPDATE);
			}
		});
		investment_stork_water.setOnClickListener(onClick);
		investment_ask_service.setOnClickListener(onClick);
		investment_all_dynamic.setOnClickListener(onClick);
		linear_dynamic.setOnClickListener(onClick);
		linear_pooll_more.setOnClickListener(onClick);
		inves_upgrade.setOnClickListener(onClick);
	}

	/**
	 * Opens the work-room group chat only when the selected service has a work room ID above 0;
	 * otherwise the tap does nothing.
	 */
	public void toActivityGroupChat() {
		// 进入工作室聊天
		int workRoomId = investServiceListDao.getWorkRoomID();
		LogUtil.d(TAG, "当前工作室ID：" + workRoomId);
		if (workRoomId > 0) {
			// The work room ID is passed through getEncodedUserId with 4 to form the chat JID that
			// startGroupChatWithTelephone needs.
			long workRoomJId = AppCommonUtils.getEncodedUserId(workRoomId, 4);
			ActivityNavigator.startGroupChatWithTelephone(selfContext, consultingId, 207, workRoomJId, consultingname, iaFace, 999,
					telPhoto);
		}
	}

	private void initRep() {
		repInestmentServiceDynamicList();
		replyInvestmentServiseList();
		replyStockPool();
	}

	public void replyInvestmentServiseList() {
		// Handles the 20042 service list reply, which fills the header and selects the service
		// entry used for chat and upgrade.
		addMsgProcessor(ServiceType.SVC_INVESTMENT, 20042, new MessageReceiver() {

			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.d(TAG, "onReceive20042");
				// Both loading indicators are cleared first, so they close even when the reply is
				// an error.
				hindLoding();
				if (popWindowLoding != null) {
					popWindowLoding.dismiss();

				}
				ResponseDao dao = ResponseParser3.parseServiceList(msg);
				// On an error reply the toast appends the code 20042, and the header is left
				// unchanged.
				if (dao.isMsgErr()) {
					LogUtil.showToast(selfContext, getString(R.string.init_data_fail)
							+ "20042");
				} else {
					ArrayList<InvestServiceListDao> list = dao.getServiceListDaos();
					int size = list.size();
					LogUtil.d(TAG, "" + size);
					if (size > 0) {
						// Picks the entry whose productID equals productId. If none match, the
						// loop ends with the last entry. For example, with IDs 5, 7, 9 and
						// productId 7 it stops at index 1; with productId 8 it keeps the entry for
						// 9.
						for (int i = 0; i < size; i++) {
							investServiceListDao = list.get(i);
							if (investServiceListDao.getProductID() == productId) {
								break;
							}
						}
						versionsID = investServiceListDao.getVersionsID();
						LogUtil.d(TAG, "" + versionsID);
						// Any versionsID other than 13 shows a toast and closes the screen.
						if (versionsID != 13) {
							LogUtil.d(TAG, "" + versionsID);
							LogUtil.showToast(selfContext, "");
							finish();
						}
						consultingname = investServiceListDao.getConsultingName();
						// Builds the avatar path and keeps it in iaFace, which onFinish, the chat
						// and the upgrade screen reuse.
						iaFace = AppCommonUtils.buildFaceImagePath(investServiceListDao.getHeadPhotoAddress(), 0);
						picassoUtil.loadImageWithPlaceholder(iaFace, R.drawable.face_default, 3, face_img);
						investment_service_time.setText(""
								+ DateTimeUtils.toDayCount(investServiceListDao.getResidueDays()));
						// The work-room telephone comes from the entry's seqExtend JSON and is
						// later handed to the chat and upgrade screens.
						TelPhotoDao telPhotoDao = JsonUtils.parseTelPhoto(investServiceListDao.getSeqExtend());
						telPhoto = telPhotoDao.getWorkRoomTelphone();
						LogUtil.d(TAG, "投顾老师昵称：" + consultingname + ",telPhoto=" + telPhoto);

					} else {
						// An empty service list closes the screen.
						finish();
					}
				}
			}
		});
	}

	private void repInestmentServiceDynamicList() {
		addMsgProcessor(ServiceType.SVC_INVESTMENT, 20038,
				new MessageReceiver() {

					@Override
					public void onReceive(com.torsalio.esb.Message msg) {
						LogUtil.d(TAG, "onReceive:20038");
						// Ends the pull-to-refresh animation before parsing, so it stops even when
						// the reply is an error.
						pull_view.onRefreshComplete();
						ResponseDao dao = ResponseParser3.parseDynamicServiceList(msg);
						if (!dao.isMsgErr()) {
							ArrayList<InvestServiceListDao> list = dao.getServiceListDaos();
							int size = list.size();
							LogUtil.d(TAG, "" + size);
							dao.getCurrentIndex();
							dao.getTotalCount();
							// The feed is replaced, not appended, so each reply shows only the
							// current page.
							dataList.clear();
							dataList.addAll(list);
							if (dataList.size() <= 0) {
								showNotData();
							} else {
								// initState must run before notifyDataSetChanged, because getView
								// reads content_state for every type-1 row.
								initState();
								adapter.notifyDataSetChanged();
							}
						}
					}
				});
	}

	/**
	 * Sends the feed, service-list and stock-pool requests; it is used both at start-up and on
	 * pull-down refresh.
	 */
	private void initReq() {
		reqInestmentServiceDynamicList();
		reqInvestmentServiseList();
		reqStockPool();
	}

	public void reqInvestmentServiseList() {
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		// Queries the adviser's products for the current user; the results arrive as reply 20042.
		InvestmentMessages.sendInvestProductQuery(selfContext, consultingId, userId, 0, 20, 1);
	}

	public void reqInestmentServiceDynamicList() {
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		// The extra parameter is a JSON object built for dynamic type 1. The page is taken from
		// currentIndex and pageCount (3 items), and the result arrives as reply 20038.
		String extParam = JsonUtils.buildDynamicTypeJson(1);
		InvestmentMessages.sendInvestPoolQuery(selfContext, consultingId, userId, productId, currentIndex,
				pageCount, 0, extParam);
	}

	private void reqStockPool() {
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		// Requests the stock pool for productId with a page size of 100 and an empty extra
		// parameter; the result arrives as reply 20010.
		InvestmentMessages.sendInvestPoolQuery(selfContext, userId, productId, 0, 1, currentIndex, 100, "");
	}

	private void replyStockPool() {
		addMsgProcessor(ServiceType.SVC_INVESTMENT, 20010, new MessageReceiver() {

			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.d(TAG, "onReceive:20010");
				// Ends the refresh animation for the stock-pool reply as well, since any of the
				// three replies may arrive last.
				pull_view.onRefreshComplete();
				ResponseDao dao = ResponseParser3.parseStockPool(msg);

				if (!dao.isMsgErr()) {
					ArrayList<InvesStockPoolDao> list = dao.getStockPoolDaos();
					int size = list.size();
					LogUtil.d(TAG, "" + size);
					dao.getCurrentIndex();
					dao.getTotalCount();
					poolList.clear();
					poolList.addAll(list);
					// The "more" row for the pool is shown only when the pool has at least one
					// entry.
					if (poolList.size() <= 0) {
						setVisibility(linear_pooll_more, View.GONE);
					} else {
						setVisibility(linear_pooll_more, View.VISIBLE);
					}
					poolAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Reloads the avatar from iaFace and refreshes the feed, creating and attaching the adapter if
	 * none exists yet.
	 */
	@Override
	public void onFinish(Object o) {
		if (face_img != null) {
			picassoUtil.loadImageWithPlaceholder(iaFace, R.drawable.face_default, 3, face_img);
		}
		if (adapter == null) {
			adapter = new ItemAdapter();
			list_view_ia.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds a fresh map on each feed reply, putting every position back into the SHRINK_UP_STATE
	 * marker. For example, three items give keys 0, 1 and 2, so any expansion the user made is
	 * lost on reload.
	 */
	private void initState() {
		content_state = new HashMap<Integer, String>();
		for (int i = 0; i < dataList.size(); i++) {
			content_state.put(i, SHRINK_UP_STATE);
		}
	}

	/**
	 * Binds feed rows. userID is read once when the adapter is created and is appended to the URLs
	 * that type-2 rows open.
	 */
	class ItemAdapter extends BaseAdapter {
		int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the data item; rows read dataList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses row views through ViewHolder. The title shows only when it is non-empty, and the
		 * cover image shows only when parsing yields at least one picture. dynamicType 1 to 4 then
		 * decides which content views are visible.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_investment_dynamic, null);
				holder = new ViewHolder();
				holder.dynamic_type = (TextView) convertView.findViewById(R.id.investment_dynamic_type);
				holder.dynamic_title = (TextView) convertView.findViewById(R.id.investment_dynamic_title);
				holder.dynamic_content = (TextView) convertView.findViewById(R.id.investment_dynamic_content);
				holder.dynamic_content_long = (TextView) convertView.findViewById(R.id.investment_dynamic_content_long);
				holder.dynamic_time = (TextView) convertView.findViewById(R.id.investment_dynamic_time);
				holder.dynamic_more = (TextView) convertView.findViewById(R.id.investment_dynamic_more);
				holder.icon = (ImageView) convertView.findViewById(R.id.face_img);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			InvestServiceListDao dao = dataList.get(position);
			String title = dao.getViewTitle();
			String text = dao.getContent();
			if (!AppCommonUtils.isEmptyString(title)) {
				AppCommonUtils.showView(holder.dynamic_title);
				holder.dynamic_title.setText(title);
			} else {
				AppCommonUtils.hideView(holder.dynamic_title);
			}
			holder.dynamic_content.setText(text);
			holder.dynamic_content_long.setText(text);
			holder.dynamic_time.setText(DateTimeUtils.toShortMonthDayTime(dao.getPublishTime()));
			String icon_add = AppCommonUtils.buildFaceImagePath(dao.getHeadPhotoAddress(), 0);
			picassoUtil.loadImageWithPlaceholder(icon_add, R.drawable.face_default, 3, holder.icon);
			ArrayList<ImageDao> saquelist = JsonUtils.parsePictureInfoAddress(dao.getCoverAddress());
			int imageSize = saquelist.size();
			if (imageSize <= 0) {
				AppCommonUtils.hideView(holder.image);
			} else {
				AppCommonUtils.showView(holder.image);
				setSingleImage(holder.image, saquelist);
			}

			int dynamicType = dao.getDynamicType();
			switch (dynamicType) {
			// Post with a strategy: text longer than 100 characters gets a toggle, and
			// content_state picks the short or long view. For example, 150 characters shows the
			// toggle; 80 characters shows only the long view.
			case 1:
				if (isShowAll(text)) {
					AppCommonUtils.showView(holder.dynamic_more);
					holder.dynamic_more.setText(content_state.get(position));
					if (content_state.get(position).equals(SPREAD_STATE)) {
						AppCommonUtils.showView(holder.dynamic_content);
						AppCommonUtils.hideView(holder.dynamic_content_long);
					} else {
						AppCommonUtils.hideView(holder.dynamic_content);
						AppCommonUtils.showView(holder.dynamic_content_long);
					}
				} else {
					AppCommonUtils.hideView(holder.dynamic_more);
					AppCommonUtils.showView(holder.dynamic_content_long);
					AppCommonUtils.hideView(holder.dynamic_content);
				}
				String string = "<font color ='#2969A1'>" + dao.getConsultingName() + "</font>" + "发布了操作策略";
				holder.dynamic_type.setText(Html.fromHtml(string));
				break;
			// Post for an internal report: all body views are hidden and only the title remains,
			// so the row relies on its title and the click handler.
			case 2:
				AppCommonUtils.hideView(holder.dynamic_content);
				AppCommonUtils.hideView(holder.dynamic_content_long);
				AppCommonUtils.hideView(holder.dynamic_more);
				String string1 = "<font color ='#2969A1'>" + dao.getConsultingName() + "</font>" + "更新了投顾内参";
				holder.dynamic_type.setText(Html.fromHtml(string1));
				holder.dynamic_title.setText("" + dao.getViewTitle() + "");
				break;
			// Stock-pool update: the text is parsed as a combination JSON. The row shows the
			// action, direction, security name, change wording and price formatted as a percent,
			// joined into one line.
			case 3:
				AppCommonUtils.hideView(holder.dynamic_content);
				AppCommonUtils.hideView(holder.dynamic_title);
				AppCommonUtils.showView(holder.dynamic_content_long);
				AppCommonUtils.hideView(holder.dynamic_more);
				String string2 = "<font color ='#2969A1'>" + dao.getConsultingName() + "</font>" + "更新了股票池";
				holder.dynamic_type.setText(Html.fromHtml(string2));
				CombinationListDao poolDao = JsonUtils.parseStockPoolCombination(text);
				int action = poolDao.getPoolType();
				String act = "";
				if (action == 1) {
					act = "";
				} else {
					act = "";
				}
				String direct = "";
				if (poolDao.getDirect() == 1) {
					direct = "";
				} else {
					direct = "";
				}
				String change = "";
				if (poolDao.getDirect() == 1) {
					change = "";
				} else {
					change = "";
				}
				// The security name is looked up through the shared cache helper using the market
				// and code from the parsed JSON.
				String name = AppCommonUtils.getSecurityDisplayName(cacheHelper, poolDao.getMarket(), poolDao.getCode());
				String price = AppCommonUtils.formatPercent(poolDao.getPrice());
				holder.dynamic_content_long.setText(act + direct + name + "," + change + price + "");
				break;
			// Type 4 shows only the long content view with the adviser's name as the header; the
			// title's visibility is left as set above.
			case 4:
				AppCommonUtils.hideView(holder.dynamic_content);
				AppCommonUtils.showView(holder.dynamic_content_long);
				AppCommonUtils.hideView(holder.dynamic_more);
				holder.dynamic_type.setText(dao.getConsultingName() + "");
				break;

			default:
				break;
			}

			// A new listener is attached on every bind, so a recycled row always acts on its
			// current position rather than an earlier one.
			holder.dynamic_more.setOnClickListener(new OnclickLis(position, holder));
			return convertView;
		}

		/**
		 * Handles taps on a row's "more" view. It keeps the data item from bind time, and its
		 * action depends on the dynamic type.
		 */
		class OnclickLis implements View.OnClickListener {
			private InvestServiceListDao dao;
			private ViewHolder holder;
			private int pos;

			public OnclickLis(int position, ViewHolder holder) {
				this.pos = position;
				this.dao = dataList.get(position);
				this.holder = holder;
			}

			@Override
			public void onClick(View v) {
				int type = dao.getDynamicType();
				if (type == 2) {
					PublicPlamDao publicDao = new PublicPlamDao();
					// A type-2 tap opens a web page whose URL is the skip URL parsed from the
					// content, with the user ID appended directly to the end.
					publicDao.setUrl(JsonUtils.parseSkipUrl(dao.getContent()) + userID);
					ActivityNavigator.startWeb(selfContext, publicDao);
				} else if (type == 3) {
					ActivityNavigator.startInvesStorkPool(selfContext, productId);
				} else if (type == 1) {
					// A type-1 tap flips this position's marker and refreshes the list, so getView
					// swaps which content view is visible.
					if (content_state.get(pos).equals(SPREAD_STATE)) {
						content_state.put(pos, SHRINK_UP_STATE);
					} else {
						content_state.put(pos, SPREAD_STATE);
					}
					adapter.notifyDataSetChanged();
				}

			}
		}

		class ViewHolder {
			TextView dynamic_type;
			TextView dynamic_title;
			TextView dynamic_content;
			TextView dynamic_content_long;
			TextView dynamic_time;
			TextView dynamic_more;
			ImageView image;
			ImageView icon;
		}

		/**
		 * Loads the first picture of a non-empty list into the row's image, and a tap opens the
		 * picture in PhotoPopWindow.
		 */
		public void initImagDDes(ViewHolder holder, ArrayList<ImageDao> arraylist) {
			ImageDao dao = arraylist.get(0);
			String path = dao.getPicturePath();
			String picPath = AppCommonUtils.buildFacesPath(path, 1);
			picassoUtil.loadImage(picPath, holder.image);
			final ArrayList<String> popImages = new ArrayList<String>();
			popImages.add(arraylist.get(0).getPicturePath());
			holder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new PhotoPopWindow(selfContext, popImages, picassoUtil).show();
				}
			});

		}

		/**
		 * Sizes the image view and then loads the first picture into it. When the scaled picture
		 * reports a height, its width and height are used. Otherwise the view becomes a square
		 * half as wide as the display area; for example, a 960-pixel area gives a 480 by 480 view.
		 */
		public void setSingleImage(ImageView view, ArrayList<ImageDao> arraylist) {
			if (arraylist.size() > 0) {
				final ImageDao resizeDao = arraylist.get(0);
				String picPath = resizeDao.getPicturePath();
				final ArrayList<String> popImages = new ArrayList<String>();
				// The popup receives the raw picture path, while the view itself loads the path
				// built by buildFacesPath.
				popImages.add(picPath);
				String picfilePath = AppCommonUtils.buildFacesPath(picPath, 1);
				// The cast requires the image's parent to be a LinearLayout.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
				ImageDao dao = AppCommonUtils.scaleImageDao(selfContext, resizeDao);
				int singleImageWidth = getSinglePicWidth();
				singleImageWidth = singleImageWidth / 2;

				if (dao.getPictureHeight() > 0) {
					params.width = dao.getPictureWidth();
					params.height = dao.getPictureHeight();
				} else {
					params.width = singleImageWidth;
					params.height = singleImageWidth;
				}
				view.setLayoutParams(params);
				picassoUtil.loadImageWithPlaceholder(picfilePath, R.drawable.face_default, 1, view);
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new PhotoPopWindow(selfContext, popImages, picassoUtil).show();
					}
				});
			}
		}

		/**
		 * 如果只有一张图片获取图片显示区域的宽度
		 * */
		public int getSinglePicWidth() {
			// The display area is the screen width minus 40dp. For example, if dip2px returns 120
			// on a 1080-pixel screen, the result is 960.
			int width = selfContext.getWindowManager().getDefaultDisplay().getWidth();
			width = width - DensityUtils.dip2px(selfContext, 40);
			return width;

		}
	}

	/**
	 * Returns true only when the text is longer than 100 characters; exactly 100 returns false.
	 */
	public boolean isShowAll(String dynamic_content) {
		if (dynamic_content.length() > 100) {
			return true;
		}
		return false;
	}

	@Override
	protected void setLayout() {
		// Supplies this screen's layout to BaseActivity.
		setContentView(R.layout.activity_investment_servicel);
	}

	/**
	 * Routes header and section taps. The two feed entries open the same feed screen, and the two
	 * pool entries open the same pool screen. The upgrade tap passes the selected service's work
	 * room ID along with the adviser details.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.investment_all_dynamic:
				ActivityNavigator.startInvesDynamic(selfContext, consultingId, productId);
				break;
			case R.id.investment_stork_water:
				ActivityNavigator.startInvesStorkPooll(selfContext, productId, consultingId);
				break;
			case R.id.investment_ask_service:
				toActivityGroupChat();
				break;
			case R.id.linear_dynamic:
				ActivityNavigator.startInvesDynamic(selfContext, consultingId, productId);
				break;
			case R.id.linear_pooll_more:
				ActivityNavigator.startInvesStorkPooll(selfContext, productId, consultingId);
				break;
			case R.id.inves_upgrade:
				ActivityNavigator.startInvesUpgrade(selfContext, investServiceListDao.getWorkRoomID(), consultingId,
						consultingname, telPhoto, iaFace);
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Binds stock-pool rows: security name and code, average cost as a percent, time chosen, and
	 * position size.
	 */
	class PoolAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return poolList.size();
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
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_pooll_had, null);
				holder = new ViewHolder();
				holder.left_top = (TextView) convertView.findViewById(R.id.left_top);
				holder.left_top_tv = (TextView) convertView.findViewById(R.id.left_top_tv);
				holder.right_top = (TextView) convertView.findViewById(R.id.right_top);
				holder.right_top_tv = (TextView) convertView.findViewById(R.id.right_top_tv);
				holder.left_bottom = (TextView) convertView.findViewById(R.id.left_bottom);
				holder.left_bottom_tv = (TextView) convertView.findViewById(R.id.left_bottom_tv);
				holder.right_bottom = (TextView) convertView.findViewById(R.id.right_bottom);
				holder.right_bottom_tv = (TextView) convertView.findViewById(R.id.right_bottom_tv);
				// The black text colour is set only when a row is first inflated; recycled rows
				// keep it.
				holder.left_top.setTextColor(getResources().getColor(R.color.black));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			InvesStockPoolDao dao = poolList.get(position);
			int code = dao.getSecuCode();
			int market = dao.getMarketType();
			double price = dao.getAvgCost();
			long time = dao.getBeChosenTime();
			// The position size comes from the entry's seqExtend JSON, parsed separately from the
			// entry itself.
			InvesStockPoolDao poolDao = JsonUtils.parseStockPool(dao.getSeqExtend());
			holder.left_top.setText(AppCommonUtils.getSecurityNameByIds(market, code));
			holder.left_top_tv.setText(AppCommonUtils.getSecurityNameOrCode(market, code));
			holder.right_top.setText("");
			holder.right_top_tv.setText(AppCommonUtils.formatPercent(price) + "");
			holder.left_bottom.setText("");
			holder.left_bottom_tv.setText(DateTimeUtils.toShortMonthDayTime(time));
			holder.right_bottom.setText("");
			holder.right_bottom_tv.setText(NumberFormatUtil.formatCompact(poolDao.getPositions()) + "");
			LogUtil.d(TAG, "" + poolDao.getPositions());
			return convertView;
		}

		class ViewHolder {
			TextView left_top;
			TextView left_top_tv;
			TextView right_top;
			TextView right_top_tv;
			TextView left_bottom;
			TextView left_bottom_tv;
			TextView right_bottom;
			TextView right_bottom_tv;

		}
	}

	/**
	 * Created when the activity is constructed, so messages are handled on that thread's looper.
	 * DOWNLODE runs initReq (all three requests), while UPDATE sends only the feed request.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE:
				reqInestmentServiceDynamicList();
				break;
			case DOWNLODE:
				initReq();
				break;

			default:
				break;
			}
		}

	};
}

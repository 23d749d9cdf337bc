/*
 * Shows a feed screen with four tabs: three article lists (square, attention, hot) that share one
 * TaoStockCircleAdapter, and an elite list with its own EliteAdapter. onCreateView sets things up
 * in a fixed order: it writes the message file, binds the views, sets the listeners, loads the
 * cached lists, registers the reply and error processors, registers the broadcast receivers and
 * then starts a refresh. A pull on the list posts UPDATE or DOWNLODE to the handler, which sends a
 * page request for the selected tab. The registered processors parse each reply, keep the per-tab
 * start index, total count and row list up to date, cache what arrived and refresh the adapter.
 * The tab constants also travel in each request as msgSeqId, so a reply can be routed to its own
 * tab's list even after the user has switched tabs.
 */
package com.torsalio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.adapter.title.CircleTitleBar;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.ActivityNotifier;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.ArticleDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.InvestmentDao.InvesConsultingListDao;
import com.torsalio.dao.InvestmentDao.InvesOpinionKitsListDao;
import com.torsalio.dao.TaoStockCircleCommenDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.request.ReqDynamicDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.specialdata.TGQDealExtendDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityListenerRegistry;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.BroadcastHelper;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.score.ScoreReporter;
import com.torsalio.score.ScoreType;
import com.torsalio.popwindows.DefaultPopup;
import com.torsalio.popwindows.PhotoPopWindow;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.StockCircleRequests;
import com.torsalio.response.ArticleMessageParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.PictureView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Fragment for the circle tab. As an ActivityNotifier it refreshes the action-bar message button
 * whenever notifyAllActivity is called. As a FinishCallback it redraws the list for the selected
 * tab. Most state is kept per tab in parallel fields (list, start index, total count), and
 * tab-keyed switch helpers near the end of the class read and write those fields.
 */
public class FragmentCircle extends BaseFragment implements ActivityNotifier,
		FinishCallback {
	/**
	 * Posted by a pull-up. It requests the next page, starting from the tab's stored index.
	 */
	private static final int UPDATE = 1;
	/**
	 * Posted by a pull-down. It resets the tab's index to 0, so the reply replaces the list
	 * instead of adding to it.
	 */
	private static final int DOWNLODE = 2;
	public static final String TAB_ITEM_NAME = "Circle";
	/**
	 * The four tab ids double as the msgSeqId echoed back in article replies. getTabList,
	 * getTabCurrentIndex and the other helpers switch on these same values, so the ids must stay 0
	 * to 3 and stay distinct.
	 */
	private final int TAB_SQUARE = 0;
	private final int TAB_ATTENT = 1;
	private final int TAB_HOT = 2;
	private final int TAB_ELITE = 3;
	private View view = null;
	BaseActivity selfContext;
	private LinearLayout llNeedLogin;
	private Button btnLogin;
	private LayoutTitle layoutTitle;
	private String TAG = FragmentCircle.class.getSimpleName();
	/**
	 * The list TaoStockCircleAdapter reads. It is an alias that points at squareListDaos,
	 * attentLionDaos or hotListDaos, not a copy. Adding rows to the tab list therefore shows them
	 * as soon as the adapter is notified, and repointing this field is how a tab switch changes
	 * what the adapter displays.
	 */
	private ArrayList<ArticleDao> listDaos = new ArrayList<ArticleDao>();
	private ArrayList<ArticleDao> squareListDaos = new ArrayList<ArticleDao>();
	private ArrayList<ArticleDao> attentLionDaos = new ArrayList<ArticleDao>();
	private ArrayList<ArticleDao> hotListDaos = new ArrayList<ArticleDao>();
	/**
	 * Rows for the elite tab. They are a different type from the article rows, so they are kept
	 * apart from listDaos and only EliteAdapter reads them.
	 */
	private ArrayList<InvesOpinionKitsListDao> eliteListDaos = new ArrayList<InvesOpinionKitsListDao>();

	/**
	 * Start offset for each tab's next page request, taken from the currentIndex of the last
	 * reply. A value of 0 means the next article reply clears the tab's list first (see
	 * checkCleanTabList). When the value reaches the tab's total count, only pull-down stays
	 * enabled.
	 */
	private int squareCurrentIndex = 0;
	private int attentCurrentIndex = 0;
	private int hotCurrentIndex = 0;
	private int eliteCurrentIndex = 0;

	/**
	 * Total number of rows the server reported for each tab. It is compared with the current index
	 * to decide between Mode.BOTH and Mode.PULL_FROM_START.
	 */
	private int squareTotalCount = 0;
	private int attentTotalCount = 0;
	private int hotTotalCount = 0;
	private int eliteTotalCount = 0;

	/**
	 * Page size sent with every request. For example, the first page asks for rows from index 0
	 * with a count of 15.
	 */
	private int pageCount = 15;
	private ArrayList<ArticleDao> fristDaoList = new ArrayList<ArticleDao>();
	private String userFacePath = "";
	/**
	 * Receives the messages the pull-to-refresh listener posts. Both cases clear isUpdateOneItem
	 * first, so the next article reply is treated as page data and not as a single-row refresh.
	 * The elite tab is served by a different request than the three article tabs.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE:
				isUpdateOneItem = false;
				// The index is read before anything else, so a pull-up continues from wherever the
				// last reply left this tab.
				int currentIndex = getTabCurrentIndex(tab_index);
				int circlType = getCirclType(tab_index);
				if (tab_index != TAB_ELITE) {
					reqTaoShareCircleMyHeDynamic(currentIndex, pageCount,
							circlType, tab_index);
				} else {
					initreqViewManagementList();
				}
				break;
			case DOWNLODE:
				isUpdateOneItem = false;
				// Resetting before reading makes the request start at 0. For example, with square
				// at index 30, this sends index 0, count 15, type 5 and msgSeqId 0, and the reply
				// then clears the square list before adding rows.
				setTabCurrentIndex(tab_index, 0);
				currentIndex = getTabCurrentIndex(tab_index);
				circlType = getCirclType(tab_index);
				if (tab_index != TAB_ELITE) {
					reqTaoShareCircleMyHeDynamic(currentIndex, pageCount,
							circlType, tab_index);
				} else {
					initreqViewManagementList();
				}
				shuaxingUser();
				break;
			default:
				break;
			}
		}
	};

	private ImageView show_maskview_circle_image;
	private RelativeLayout new_circle_square;// 广场
	private TextView tv_square;
	private RelativeLayout new_circle_attention; // 我的关注
	private TextView tv_attention;
	private RelativeLayout new_circle_hot; // 热门推荐
	private TextView tv_hot;
	private RelativeLayout new_circle_elite; // 牛人精华
	private TextView tv_elite;
	Button attention_btn;

	LinearLayout layout_bottom;
	LinearLayout refresh_layout;
	TextView tv_tip_content;
	RelativeLayout tgq_not_data_layout;
	long start, end;
	ImageView title_arr_img;
	TextView title_text;
	FrameLayout parent_layout;
	LinearLayout type_layout;
	RadioGroup radio_group;
	private LinearLayout show_maskview_linear;

	/**
	 * Width of one tab cell, a quarter of the screen. The cursor is sized to it, and tab n sits at
	 * offset n times this width.
	 */
	private int bmpw;
	private int offset = 0;
	/**
	 * tab_index is the tab on screen. lastTab_index holds the previous one, so changeTabUpdateData
	 * can tell when it must swap the list's adapter back from EliteAdapter.
	 */
	private int tab_index = 0;
	private int lastTab_index = tab_index;
	/**
	 * Toast text chosen when a praise is toggled and shown by the praise reply when its result is
	 * 0. There is one field for all rows, so a later toggle overwrites it before an earlier reply
	 * arrives.
	 */
	private String praisestr = "点赞";
	/**
	 * Set by refreshActivityBackData. While it is true, the next article reply replaces one row at
	 * activityResultIndex instead of being handled as a page.
	 */
	boolean isUpdateOneItem = false;
	private int screenW;
	LinearLayout layout_new_msg;
	private ImageLoader picassoUtil;
	private ImageView image_cursor;
	TaoStockCircleAdapter taoStockCircleAdapter = null;
	/**
	 * Static, so the static taoStockCircleLsvRefreshing and refreshData can reach it without an
	 * instance. It refers to the list view of whichever instance ran initView most recently.
	 */
	static PullToRefreshListView tao_stock_circle_lsv;
	EliteAdapter eliteAdapter;

	/**
	 * Sends the elite list request starting at eliteCurrentIndex with the shared page size. start
	 * is recorded here only so the reply handler can log the round-trip time.
	 */
	private void initreqViewManagementList() {
		start = System.currentTimeMillis();
		InvestmentMessages.sendInvestTransfer(this, 0, 0, 3, 0L, 0L, 1,
				eliteCurrentIndex, pageCount);
	}

	/**
	 * Switches the screen to another tab. It records the previous tab, points listDaos at the new
	 * tab's article list, sets the pull mode from that tab's index and total, applies the login
	 * gate for attention, and then either shows what is cached or starts a load. It must be called
	 * before tab_index is otherwise changed, because it reads this.tab_index as the previous tab.
	 */
	public void changeTabUpdateData(int tab_index) {
		lastTab_index = this.tab_index;
		this.tab_index = tab_index;
		String typeStr = getTabStr(tab_index);
		// The elite tab has no case here, so listDaos keeps its last article list. EliteAdapter
		// does not read it.
		switch (tab_index) {
		case TAB_SQUARE:
			listDaos = squareListDaos;
			break;
		case TAB_ATTENT:
			listDaos = attentLionDaos;
			break;
		case TAB_HOT:
			listDaos = hotListDaos;
			break;
		}
		int currentIndex = getTabCurrentIndex(tab_index);
		// For example, with index 45 and total 45, only pull-down remains. With index 15 and total
		// 45, pull-up can fetch the next page.
		if (currentIndex >= getTabTotalCount(tab_index)) {
			tao_stock_circle_lsv.setMode(Mode.PULL_FROM_START);
		} else {
			tao_stock_circle_lsv.setMode(Mode.BOTH);
		}
		// 关注隐藏
		if (tab_index == TAB_ATTENT) {
			// When no one is logged in, the attention tab shows the login prompt and returns
			// early. No request is sent and no adapter is touched.
			if (!AppCommonUtils.isLoggedIn()) {
				tao_stock_circle_lsv.setVisibility(View.GONE);
				llNeedLogin.setVisibility(View.VISIBLE);
				hideNotData(view);
				return;
			} else {
				tao_stock_circle_lsv.setVisibility(View.VISIBLE);
				llNeedLogin.setVisibility(View.GONE);
			}
		} else {
			tao_stock_circle_lsv.setVisibility(View.VISIBLE);
			llNeedLogin.setVisibility(View.GONE);
		}
		// The elite branch installs EliteAdapter. It sends a request only when the elite list is
		// empty and its index is 0. Rows restored from the cache count as non-empty, so they stay
		// on screen until the user pulls.
		if (tab_index == TAB_ELITE) {
			if (eliteAdapter == null) {
				eliteAdapter = new EliteAdapter(getActivity());
			}
			tao_stock_circle_lsv.setAdapter(eliteAdapter);
			if (eliteListDaos.size() <= 0) {
				if (currentIndex == 0) {
					showLodingData(view);
					initreqViewManagementList();
				}
			} else {
				hideNotData(view);
			}
		} else {
			ArrayList<ArticleDao> list = getTabList(tab_index);
			LogUtil.d(TAG, "110:typeStr = " + typeStr + ",currentIndex="
					+ currentIndex + ",listSize = " + list.size());
			// An empty article list puts the list into its refreshing state. The refresh listener
			// set in initlistener then loads it, and cached rows are shown without a load.
			if (list.size() <= 0) {
				showLodingData(view);
				taoStockCircleLsvRefreshing();
			} else {
				hideNotData(view);
			}
			// Coming from the elite tab, the list view still holds EliteAdapter, so the article
			// adapter must be set again. Between article tabs, the adapter is already in place and
			// reads the repointed listDaos, so a notify is enough.
			if (lastTab_index != TAB_ELITE) {
				if (taoStockCircleAdapter == null) {
					taoStockCircleAdapter = new TaoStockCircleAdapter(
							getActivity());
				}
				taoStockCircleAdapter.notifyDataSetChanged();
			} else {
				if (taoStockCircleAdapter == null) {
					taoStockCircleAdapter = new TaoStockCircleAdapter(
							getActivity());
				}
				tao_stock_circle_lsv.setAdapter(taoStockCircleAdapter);
			}
		}
	}

	@Override
	public void notifyAllActivity(int type) {
		setActionBarMsgButton();
	}

	@Override
	public void onFinish(Object object) {
		if (tab_index == TAB_SQUARE || tab_index == TAB_ATTENT
				|| tab_index == TAB_HOT) {
			if (taoStockCircleAdapter == null) {
				taoStockCircleAdapter = new TaoStockCircleAdapter(getActivity());
				tao_stock_circle_lsv.setAdapter(taoStockCircleAdapter);
			} else {
				taoStockCircleAdapter.notifyDataSetChanged();
			}
		} else if (tab_index == TAB_ELITE) {
			notifydata();
		}
	}

	// 返回更新UI
	int activityResultIndex;

	/**
	 * Handles the result of the content screen. It arms the single-row update and then requests a
	 * fresh copy of the returned article, so the next article reply updates that one row in place.
	 */
	public void refreshActivityBackData(Intent data) {
		isUpdateOneItem = true;
		activityResultIndex = data.getIntExtra("BUNDLE_TGQ_ITEM", -1);
		ArticleDao articleDao = (ArticleDao) data
				.getSerializableExtra("BUNDLE_EDITE_TGQ_ALL_HEAD");
		if (articleDao != null) {
			reqTaoShareCircleHeDynamic(articleDao);
		}
		LogUtil.d(TAG, "从全文界面回来，下标为：" + activityResultIndex);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	BroadcastReceiver mReceiver;

	/**
	 * Static entry point that lets other code trigger a reload of the visible list without holding
	 * this fragment.
	 */
	public static void refreshData() {
		taoStockCircleLsvRefreshing();
	}

	/**
	 * Registers two receivers. mReceiver goes through BroadcastHelper.registerReceiver2, and
	 * receiverMsg is registered on the host activity. onDestroy unregisters each one the same way
	 * it was registered. A successful release and FILTER_TGQ_UP_DATA_UI both start a refresh of
	 * the visible list.
	 */
	public void initBroadcast() {
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("BROAD_RELEASE_SUCCESS");
		filter1.addAction("BROAD_CIRCLE_NEW_MSG");
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("BROAD_RELEASE_SUCCESS".equals(action)) {
					LogUtil.d(TAG, "Broadcast onReceive:BROAD_RELEASE_SUCCESS");
					taoStockCircleLsvRefreshing();
				}
				if ("BROAD_CIRCLE_NEW_MSG".equals(action)) {
					LogUtil.d(TAG, "Broadcast onReceive:BROAD_CIRCLE_NEW_MSG");
					FileUtil2
							.readInternalFile(getString(R.string.msg_tgq_to_me));
				}
			}
		};
		BroadcastHelper.registerReceiver2(mReceiver, filter1);

		IntentFilter filter = new IntentFilter();
		filter.addAction("FILTER_TGQ_TO_ME");
		filter.addAction("FILTER_TGQ_UP_DATA_UI");
		filter.addAction("FILTER_NOTIFY_DATA_TAO_STOCK_CIRCLE");
		receiverMsg = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals("FILTER_TGQ_UP_DATA_UI")) {
					LogUtil.d(TAG, "Broadcast onReceive:FILTER_TGQ_UP_DATA_UI");
					taoStockCircleLsvRefreshing();
				}
				if ("FILTER_NOTIFY_DATA_TAO_STOCK_CIRCLE".equals(action)) {
					LogUtil.d(TAG,
							"Broadcast onReceive:FILTER_NOTIFY_DATA_TAO_STOCK_CIRCLE");
					// Reloads the selected tab from index 0. This is the path that refills the
					// list when this broadcast arrives.
					upDateOutLoginTaoStockCircleData();
				}
			}
		};
		getActivity().registerReceiver(receiverMsg, filter);
	}

	/**
	 * Registers every reply processor and the request error processor. onCreateView runs it before
	 * initBroadcast and before the first refresh, so processors are in place before any request
	 * from this fragment goes out.
	 */
	public void initRep() {
		repTaoShareCircleMyHeDynamic();
		replyTaoShareCircleMessagePublishc();
		replyTaoShareCircleDeleteMessagePublish();
		replyTaoShareCircleCommentReplyMessage();
		replyTaoShareCircleViewThumbupMessage();
		replyViewManagementList();
		rerErr();
	}

	/**
	 * Handles the elite list reply. It stops the refresh indicator in every case. When the reply
	 * has no error, it clears the list if the request started from 0. It then stores the server's
	 * index and total, adds the rows, caches the whole elite list, sets the pull mode, toggles the
	 * empty view and redraws. For example, a first page reply with currentIndex 15 and totalCount
	 * 40 clears the list, adds 15 rows and leaves Mode.BOTH on.
	 */
	private void replyViewManagementList() {
		addMsgProcessor(ServiceType.SVC_INVESTMENT, 20014,
				new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(com.torsalio.esb.Message message) {
						tao_stock_circle_lsv.onRefreshComplete();
						LogUtil.d(TAG, "PPT onReceive 20014");
						end = System.currentTimeMillis();
						LogUtil.d(TAG, "PPT 时间差：" + (end - start));
						int totalCount = 0, currentIndex = 0;
						ResponseDao resp = null;
						int reqId = message.getUInt32(51);
						resp = ResponseParser3.parseOpinionKitsList(message);
						if (!resp.isMsgErr()) {
							hideLodingData(view);
							currentIndex = resp.getCurrentIndex();
							totalCount = resp.getTotalCount();
							// eliteCurrentIndex still holds the index the request was sent with,
							// because it is overwritten only on the next line. The clear must
							// therefore come before that assignment.
							if (eliteCurrentIndex == 0) {
								eliteListDaos.clear();
							}
							LogUtil.d(TAG, "当前下标 =" + currentIndex + "总条数 ="
									+ totalCount);
							eliteCurrentIndex = currentIndex;
							setTabCurrentIndex(TAB_ELITE, eliteCurrentIndex);
							setTabTotalCount(TAB_ELITE, totalCount);
							eliteListDaos.addAll(resp.getOpinionKitsListDaos());
							acaCheTaoGuEssenceData();

							if (currentIndex >= totalCount) {
								tao_stock_circle_lsv
										.setMode(Mode.PULL_FROM_START);
							} else {
								tao_stock_circle_lsv.setMode(Mode.BOTH);
							}
							if (eliteListDaos.size() > 0) {
								hideNotData(view);
							} else {
								showNotData(view);
							}
							notifydata();
						}
					}
				});
	}

	/**
	 * Caches the full elite list gathered so far, not only the latest page. An empty list is not
	 * written, so the previous cache entry is kept.
	 */
	private void acaCheTaoGuEssenceData() {
		if (eliteListDaos.size() > 0) {
			if (aCacheSerializable("ACHE_TAOGU_CIRCLE_ESSENCE",
					eliteListDaos) == true) {
				LogUtil.d(TAG, "缓存淘股圈精华成功");
			}
		}
	}

	/**
	 * Creates EliteAdapter and sets it on the list on first use. After that, notifying it is
	 * enough, because it reads eliteListDaos directly.
	 */
	private void notifydata() {
		if (eliteAdapter == null) {
			eliteAdapter = new EliteAdapter(getActivity());
			tao_stock_circle_lsv.setAdapter(eliteAdapter);
		} else {
			eliteAdapter.notifyDataSetChanged();
		}
	}

	BroadcastReceiver receiverMsg;

	/**
	 * Undoes the registrations made in initBroadcast and initView. receiverMsg is unregistered
	 * only when it was created.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		BroadcastHelper.unregisterReceiver2(mReceiver);
		if (null != receiverMsg) {
			getActivity().unregisterReceiver(receiverMsg);
		}
		ActivityListenerRegistry.getInstance().removeActivityListener(this);
	}

	/**
	 * Stops the refresh indicator when a request to the stock-circle service reports an error, so
	 * the list does not stay stuck in its refreshing state. Only that service is covered here.
	 */
	public void rerErr() {
		selfContext.addRequestErrorProcessor(ServiceType.SVC_TAO_STOCK_CIRCLE,
				new ServiceChannelManager.RequestErrorListener() {
					@Override
					public void onRequestError(ServiceType arg0) {
						LogUtil.d(TAG, "onReceiveError超时:SVC_TAO_STOCK_CIRCLE");
						tao_stock_circle_lsv.onRefreshComplete();
					}
				});
	}

	/**
	 * Collapses the type dropdown and resets the arrow and isShowType together. The toggle in
	 * initActionBarCenterLayout reads that same flag, so all three must stay in step.
	 */
	public void hindTypeLayout() {
		AppCommonUtils.hideView(type_layout);
		title_arr_img.setImageResource(R.drawable.down);
		isShowType = false;
	}

	/**
	 * Maps a tab to the type value sent in the article request. Square gives 5, hot gives 6, and
	 * any other tab, including attention, gives 7.
	 */
	public int getCirclType(int msgSeqId) {
		int type = 7;
		switch (msgSeqId) {
		case TAB_SQUARE:
			type = 5;
			break;
		case TAB_HOT:
			type = 6;
			break;
		}
		return type;
	}

	/**
	 * Inflates the layout and runs setup in a fixed order. initView must come before initlistener
	 * and initRep, because they use the list view it finds. needACache fills the lists before the
	 * first refresh, so cached rows can be drawn while the request runs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_circle, container, false);
		selfContext = (BaseActivity) getActivity();
		initFileData();
		initView();
		initlistener();
		needACache();
		initRep();
		initBroadcast();
		taoStockCircleLsvRefreshing();
		return view;
	}

	/**
	 * Restores the four cached lists into their tab lists. Only the square case repoints listDaos,
	 * so cached attention and hot rows appear when their tab is selected.
	 */
	private void needACache() {
		getTaoGuCircleCache("ACHE_TAOGU_CIRCLE_SQUARE");
		getTaoGuCircleCache("ACHE_TAOGU_CIRCLE_ATTENTION");
		getTaoGuCircleCache("ACHE_TAOGU_CIRCLE_HOT");
		getTaoGuCircleCache("ACHE_TAOGU_CIRCLE_ESSENCE");
	}

	/** 获取广场、关注、热门、精华 */
	private void getTaoGuCircleCache(String which) {
		switch (which) {
		case "ACHE_TAOGU_CIRCLE_SQUARE":
			@SuppressWarnings("unchecked")
			ArrayList<ArticleDao> readSquareList = (ArrayList<ArticleDao>) getaCacheSerializable(which);
			// A missing or empty cache entry leaves the tab list as it was, which is empty at this
			// point in onCreateView.
			if (readSquareList != null && readSquareList.size() > 0) {
				squareListDaos.addAll(readSquareList);
				LogUtil.d(TAG, "读取广场缓存数据成功");
				// listDaos now points at squareListDaos, which holds the rows read from the cache.
				listDaos = squareListDaos;
			}
			break;
		case "ACHE_TAOGU_CIRCLE_ATTENTION":
			@SuppressWarnings("unchecked")
			ArrayList<ArticleDao> readAttentList = (ArrayList<ArticleDao>) getaCacheSerializable(which);
			if (readAttentList != null && readAttentList.size() > 0) {
				attentLionDaos.addAll(readAttentList);
				LogUtil.d(TAG, "读取关注缓存数据成功");
			}
			break;
		case "ACHE_TAOGU_CIRCLE_HOT":
			@SuppressWarnings("unchecked")
			ArrayList<ArticleDao> readHotList = (ArrayList<ArticleDao>) getaCacheSerializable(which);
			if (readHotList != null && readHotList.size() > 0) {
				hotListDaos.addAll(readHotList);
				LogUtil.d(TAG, "读取热门缓存数据成功");
			}
			break;
		case "ACHE_TAOGU_CIRCLE_ESSENCE":
			@SuppressWarnings("unchecked")
			ArrayList<InvesOpinionKitsListDao> readEssenceList = (ArrayList<InvesOpinionKitsListDao>) getaCacheSerializable(which);
			if (readEssenceList != null && readEssenceList.size() > 0) {
				eliteListDaos.addAll(readEssenceList);
				LogUtil.d(TAG, "读取精华缓存数据成功");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Applies the same attention login gate as changeTabUpdateData whenever the fragment resumes,
	 * so logging out while away hides the attention list. Otherwise it redraws the article adapter
	 * when the current list has rows.
	 */
	public void onResume() {
		super.onResume();
		LogUtil.d(TAG, "onResume" + "size=" + listDaos.size() + "tab_index="
				+ tab_index);
		// 关注隐藏
		if (tab_index == TAB_ATTENT) {
			if (!AppCommonUtils.isLoggedIn()) {
				tao_stock_circle_lsv.setVisibility(View.GONE);
				llNeedLogin.setVisibility(View.VISIBLE);
				hideNotData(view);
				return;
			} else {
				tao_stock_circle_lsv.setVisibility(View.VISIBLE);
				llNeedLogin.setVisibility(View.GONE);
			}
		} else {
			tao_stock_circle_lsv.setVisibility(View.VISIBLE);
			llNeedLogin.setVisibility(View.GONE);
		}
		if (listDaos.size() > 0) {
			if (tab_index != TAB_ELITE) {
				if (taoStockCircleAdapter != null) {
					taoStockCircleAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Starts the refresh only when none is already running, so a broadcast that arrives during a
	 * load does not start a second one.
	 */
	public static void taoStockCircleLsvRefreshing() {
		if (tao_stock_circle_lsv != null && !tao_stock_circle_lsv.isRefreshing()) {
			tao_stock_circle_lsv.setRefreshing(true);
		}
	}

	/**
	 * Handles taps on the four tab headers. It recolors the old and new labels, slides the cursor
	 * from the old tab's offset to the new one, and calls changeTabUpdateData. The animation is
	 * picked from tab_index before changeTabUpdateData changes it. For example, with a 1080-pixel
	 * screen, bmpw is 270, so going from hot to attention animates from 540 to 270. Tapping the
	 * tab already shown animates in place and loads nothing.
	 */
	View.OnClickListener onclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Animation animation = null;
			int one = bmpw;
			int two = one * 2;
			int three = one * 3;
			int red = getResources().getColor(R.color.red);
			int black = getResources().getColor(R.color.live_nick_color);
			switch (view.getId()) {
			case R.id.new_circle_square:
				if (tab_index != TAB_SQUARE) {
					tv_square.setTextColor(red);
					if (tab_index == TAB_ATTENT) {
						tv_attention.setTextColor(black);
						animation = new TranslateAnimation(one, 0, 0, 0);
					} else if (tab_index == TAB_HOT) {
						tv_hot.setTextColor(black);
						animation = new TranslateAnimation(two, 0, 0, 0);
					} else if (tab_index == TAB_ELITE) {
						tv_elite.setTextColor(black);
						animation = new TranslateAnimation(three, 0, 0, 0);
					}
					changeTabUpdateData(TAB_SQUARE);
				} else {
					animation = new TranslateAnimation(0, 0, 0, 0);
				}
				break;
			case R.id.new_circle_attention:
				if (tab_index != TAB_ATTENT) {
					tv_attention.setTextColor(red);
					if (tab_index == TAB_SQUARE) {
						tv_square.setTextColor(black);
						animation = new TranslateAnimation(0, one, 0, 0);
					} else if (tab_index == TAB_HOT) {
						tv_hot.setTextColor(black);
						animation = new TranslateAnimation(two, one, 0, 0);
					} else if (tab_index == TAB_ELITE) {
						tv_elite.setTextColor(black);
						animation = new TranslateAnimation(three, one, 0, 0);
					}
					changeTabUpdateData(TAB_ATTENT);
				} else {
					animation = new TranslateAnimation(one, one, 0, 0);
				}
				break;
			case R.id.new_circle_hot:
				if (tab_index != TAB_HOT) {
					tv_hot.setTextColor(red);
					if (tab_index == TAB_SQUARE) {
						tv_square.setTextColor(black);
						animation = new TranslateAnimation(0, two, 0, 0);
					} else if (tab_index == TAB_ATTENT) {
						tv_attention.setTextColor(black);
						animation = new TranslateAnimation(one, two, 0, 0);
					} else if (tab_index == TAB_ELITE) {
						tv_elite.setTextColor(black);
						animation = new TranslateAnimation(three, two, 0, 0);
					}
					changeTabUpdateData(TAB_HOT);
				} else {
					animation = new TranslateAnimation(two, two, 0, 0);
				}
				break;
			case R.id.new_circle_elite:
				if (tab_index != TAB_ELITE) {
					tv_elite.setTextColor(red);
					if (tab_index == TAB_SQUARE) {
						tv_square.setTextColor(black);
						animation = new TranslateAnimation(0, three, 0, 0);
					} else if (tab_index == TAB_ATTENT) {
						tv_attention.setTextColor(black);
						animation = new TranslateAnimation(one, three, 0, 0);
					} else if (tab_index == TAB_HOT) {
						tv_hot.setTextColor(black);
						animation = new TranslateAnimation(two, three, 0, 0);
					}
					changeTabUpdateData(TAB_ELITE);
				} else {
					animation = new TranslateAnimation(three, three, 0, 0);
				}
				break;
			}
			// setFillAfter keeps the cursor at its end offset after the 300 ms slide. Without it,
			// the cursor would jump back to its layout position.
			animation.setDuration(300);
			animation.setFillAfter(true);
			image_cursor.startAnimation(animation);
		}
	};

	/**
	 * Wires the login button, the two pull directions and item taps. A pull-down posts DOWNLODE
	 * and a pull-up posts UPDATE, so the reload and next-page logic live in the handler. Item taps
	 * are acted on only on the elite tab, because article rows set their own click listeners in
	 * getView.
	 */
	public void initlistener() {
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityNavigator.startLoginAndRegister(selfContext);
			}
		});
		tao_stock_circle_lsv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(DOWNLODE);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(UPDATE);
			}
		});
		tao_stock_circle_lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (tab_index == TAB_ELITE) {
					// The position is shifted down by one before use, and the range check drops
					// taps that do not map to an elite row.
					int indexPos = position - 1;
					if (indexPos >= 0 && indexPos < eliteListDaos.size()) {
						InvesOpinionKitsListDao listDao = eliteListDaos.get(indexPos);
						// The current user's id is appended to the item's skip URL, and the page
						// is then opened as a web screen.
						toActivityWeb(listDao.getSkipURL()
								+ App.getApp().getUserHelper().getUserInfoDao().getUserId());
					}
				}
			}
		});
	}

	/**
	 * Wraps the URL in a PublicPlamDao of type 2, the same type the share-card clicks set, and
	 * opens the web screen with it.
	 */
	public void toActivityWeb(String url) {
		PublicPlamDao publicPlamDao = new PublicPlamDao();
		publicPlamDao.setUrl(url);
		publicPlamDao.setType(2);
		ActivityNavigator.startWeb(selfContext, publicPlamDao);
	}

	/**
	 * Sends a fetch request with user id 1 and start index 0, both fixed.
	 */
	public void reqTaoShareCircleDiscuss() {
		ResponseDao resp = new ResponseDao();
		resp.setUserId(1);
		resp.setCurrentIndex(0);
		StockCircleRequests.sendFetchList(selfContext, resp, 1);
	}

	// 回复评论
	public void reqTaoShareCircleCommentReplyMessage() {
		ArticleDao articleDao = new ArticleDao();
		articleDao.setPublishUserID(App.getApp().getUserHelper()
				.getUserInfoDao().getUserId());
		articleDao.setReciveUserID(App.getApp().getUserHelper()
				.getUserInfoDao().getUserId());
		articleDao.setMessageID(179);
		articleDao.setMessageTitle("评论 Title");
		articleDao.setMessageContent("评论 Content");
		articleDao.setPublishTime(Long.valueOf((new SimpleDateFormat(
				"yyyyMMddHHmmss")).format(new Date())));
		StockCircleRequests.sendComment(selfContext, articleDao);
	}

	// 求赞
	public void reqTaoShareCircleViewThumbupMessage(ArticleDao articleDao) {
		if (articleDao != null) {
			ArticleDao demand = new ArticleDao();
			demand.setPublishUserID(App.getApp().getUserHelper()
					.getUserInfoDao().getUserId());
			demand.setReciveUserID(articleDao.getPublishUserID());
			demand.setMessageID(articleDao.getMessageID());
			boolean praise = articleDao.isPraise();
			LogUtil.d(TAG, "点否点过赞：" + praise + ",getPublishUserID="
					+ articleDao.getPublishUserID());
			int praiseType = articleDao.isPraise() == true ? 1 : 0;
			articleDao.setPraiseType(praiseType);
			demand.setPraiseType(praiseType);
			if (praiseType == 0) {// 求赞praiseType为0，点赞数量加1
				int praiseNumber = articleDao.getPraiseNumber();
				articleDao.setPraiseNumber(praiseNumber + 1);
				articleDao.setPraise(true);
				addPraiset(articleDao);
				praisestr = "点赞成功";
			} else {// 取赞
				int praiseNumber = articleDao.getPraiseNumber() - 1;
				praiseNumber = (praiseNumber < 0) ? 0 : praiseNumber;
				articleDao.setPraiseNumber(praiseNumber);
				articleDao.setPraise(false);
				removePraiset(articleDao);
				praisestr = "取消点赞";
			}
			StockCircleRequests.sendPraise(selfContext, demand);
		}
	}

	// 增加点赞用户列表
	public void addPraiset(ArticleDao articleDao) {
		ArrayList<UserInfoDao> userInfoDaos = articleDao.getPraisetList();
		UserInfoDao userInfoDao = new UserInfoDao();
		userInfoDao.setUserId(App.getApp().getUserHelper().getUserInfoDao()
				.getUserId());
		userInfoDao.setNick(App.getApp().getUserHelper().getUserInfoDao()
				.getNick());
		userInfoDaos.add(userInfoDao);
	}

	// 移除点赞用户
	public void removePraiset(ArticleDao articleDao) {
		int i = 0;
		int pos = -1;
		ArrayList<UserInfoDao> userInfoDaos = articleDao.getPraisetList();
		for (i = 0; i < userInfoDaos.size(); i++) {
			UserInfoDao userInfoDao = userInfoDaos.get(i);
			if (userInfoDao.getUserId() == App.getApp().getUserHelper()
					.getUserInfoDao().getUserId()) {
				pos = i;
				break;
			}
		}
		if (pos >= 0) {
			userInfoDaos.remove(pos);
		}
	}

	/**
	 * Prepares a forward of the given article and opens the release screen with it, without
	 * sending anything itself. The article object is changed in place: the current user becomes
	 * the publisher, the type fields are set, and the message's own id becomes the source id of
	 * the forward.
	 */
	public void reqTaoShareCircleMessagePublish(ArticleDao articleDao) {
		if (articleDao != null) {
			articleDao.setPublishUserID(App.getApp().getUserHelper()
					.getUserInfoDao().getUserId());
			articleDao.setReciveUserID(0);
			articleDao.setPublishType(1);
			articleDao.setArticleType(101);
			articleDao.setMessageContent(articleDao.getMessageContent());
			articleDao.setPublishTime(Long.valueOf((new SimpleDateFormat(
					"yyyyMMddHHmmss")).format(new Date())));
			articleDao.setSourceMessageID(articleDao.getMessageID());
			ActivityNavigator.startReleaseContentWithArticle(
					selfContext, articleDao);
		}
	}

	/**
	 * Changes the passed article in place into a share (publishType 2) by the current user and
	 * opens the release screen. Rows with publishType 2 are the ones getView draws as share cards.
	 */
	public void reqTaoShareCircleMessagePublishServiceArtical(
			ArticleDao publicPlamDao) {
		ArticleDao articleDao = publicPlamDao;
		articleDao.setPublishUserNikname(App.getApp().getUserHelper()
				.getUserInfoDao().getNick());
		articleDao.setPublishUserID(App.getApp().getUserHelper()
				.getUserInfoDao().getUserId());
		articleDao.setReciveUserID(0);
		articleDao.setPublishType(2);
		articleDao.setPublishTime(Long.valueOf((new SimpleDateFormat(
				"yyyyMMddHHmmss")).format(new Date())));
		ActivityNavigator.startReleaseContentWithArticle(
				selfContext, articleDao);
	}

	// 删除
	public void reqTaoShareCircleDeleteMessagePublish(ArticleDao articleDao) {
		if (articleDao != null) {
			StockCircleRequests.sendDeleteArticle(selfContext, articleDao);
		}
	}

	/**
	 * Requests one article by its publisher and message id, asking for index 0 and a total of 1.
	 * It does nothing unless the user id is positive. It uses the same send call as the page
	 * request, and the isUpdateOneItem flag is what lets the reply handler in
	 * repTaoShareCircleMyHeDynamic treat the result as one row.
	 */
	public void reqTaoShareCircleHeDynamic(ArticleDao articleDao) {
		int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		LogUtil.d(TAG, "reqTaoShareCircleHeDynamic userID =" + userID);
		if (userID > 0) {
			ResponseDao resp = new ResponseDao();
			ReqDynamicDao reqDynamicDao = new ReqDynamicDao();
			reqDynamicDao.setRecvUserID(articleDao.getPublishUserID());
			reqDynamicDao.setReqUserID(userID);
			resp.setCurrentIndex(0);
			resp.setTotalCount(1);
			reqDynamicDao.setDyType(articleDao.getDyType());
			reqDynamicDao.setDynamicID(articleDao.getMessageID());
			resp.setReqDynamicDao(reqDynamicDao);
			StockCircleRequests.sendDynamicRecordRetry(selfContext, resp);
		}
	}

	// 请求我的淘股圈列表页
	public void reqTaoShareCircleMyHeDynamic(int index, int count, int type,
			int msgSeqId) {
		int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		ResponseDao resp = new ResponseDao();
		resp.setMsgSeqId(msgSeqId);
		ReqDynamicDao reqDynamicDao = new ReqDynamicDao();
		reqDynamicDao.setRecvUserID(userID);
		reqDynamicDao.setReqUserID(userID);
		resp.setCurrentIndex(index);
		resp.setTotalCount(count);
		LogUtil.d(TAG, "从" + index + "开始拉" + count + "条");
		reqDynamicDao.setDyType(type);
		reqDynamicDao.setDynamicID(0);
		resp.setReqDynamicDao(reqDynamicDao);
		LogUtil.d(TAG, "110:类型 = " + getTabStr(msgSeqId));
		StockCircleRequests.sendDynamicRecordRetry(selfContext, resp);
	}

	/**
	 * Tab label used only in log lines. An unknown id gives an empty string.
	 */
	public String getTabStr(int msgSeqId) {
		String str = "";
		switch (msgSeqId) {
		case TAB_SQUARE:
			str = "广场";
			break;
		case TAB_ATTENT:
			str = "关注";
			break;
		case TAB_HOT:
			str = "热门";
			break;
		case TAB_ELITE:
			str = "精华";
			break;
		}
		return str;
	}

	/**
	 * Binds the views and installs the article adapter. The order inside matters: layout_new_msg
	 * is found before initListHeadView sets its click listener, and tv_square is bound in
	 * initListHeadView before initCursor colors it. The fragment is also registered here as an
	 * activity listener, which onDestroy removes.
	 */
	public void initView() {
		layoutTitle = (LayoutTitle) view.findViewById(R.id.lt_title);
		CircleTitleBar circleTitleBar = new CircleTitleBar(selfContext);
		layoutTitle.setAdapter(circleTitleBar);
		llNeedLogin = (LinearLayout) view.findViewById(R.id.ll_need_login);
		btnLogin = (Button) view.findViewById(R.id.btn_login_immediately);
		picassoUtil = new ImageLoader(this, this);
		ActivityListenerRegistry.getInstance().addActivityListener(this);
		tao_stock_circle_lsv = (PullToRefreshListView) view
				.findViewById(R.id.tao_stock_circle_lsv);
		tao_stock_circle_lsv.setMode(Mode.BOTH);
		type_layout = (LinearLayout) view.findViewById(R.id.type_layout);
		radio_group = (RadioGroup) view.findViewById(R.id.radio_group);
		parent_layout = (FrameLayout) view.findViewById(R.id.parent_layout);
		layout_new_msg = (LinearLayout) view.findViewById(R.id.layout_new_msg);
		ListView refreshableView = tao_stock_circle_lsv.getRefreshableView();
		initListHeadView();
		initCursor();
		userFacePath = AppCommonUtils.buildFaceImagePath(
				App.getApp().getUserHelper().getUserInfoDao().getIconUrl(), 0);
		taoStockCircleAdapter = new TaoStockCircleAdapter(getActivity());
		tao_stock_circle_lsv.setAdapter(taoStockCircleAdapter);
		initMeMsg();
	}

	/**
	 * Shows the guide mask when TAG_FIRST_OPEN_CIRCLE is unset or true. It places the mask image
	 * 49dp from the right and 8dp from the top, with dp converted to pixels so the spot matches
	 * across screen densities.
	 */
	private void showmaskview() {
		show_maskview_linear = (LinearLayout) view
				.findViewById(R.id.show_maskview_linear);
		show_maskview_circle_image = (ImageView) view
				.findViewById(R.id.show_maskview_circle_image);

		PreferenceCache preferenceCache = PreferenceCache.getInstance();
		boolean isTrue = preferenceCache.getBoolean2("TAG_FIRST_OPEN_CIRCLE",
				true);
		if (isTrue == true) {
			show_maskview_linear.setVisibility(View.VISIBLE);
		}

		DensityUtils densityUtils = DensityUtils
				.getInstance(selfContext);
		int x = DensityUtils.dip2px(
				selfContext, 49);
		int y = DensityUtils.dip2px(
				selfContext, 8);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) show_maskview_circle_image
				.getLayoutParams();
		layoutParams.setMargins(0, y, x, 0);
		show_maskview_circle_image.setLayoutParams(layoutParams);
	}

	private void shuaxingUser() {
		AppCommonUtils.buildFaceImagePath(
				App.getApp().getUserHelper().getUserInfoDao().getIconUrl(), 0);
	}

	public void initMeMsg() {
		String myMsgPromptNumber = FileUtil2.readFile(FileUtil.getRootPath()
				+ getString(R.string.msg_tgq_to_me));
		LogUtil.d(TAG, " msg_tgq_to_me文件内容 = " + myMsgPromptNumber);
		if (myMsgPromptNumber.equals("1")) {
			AppCommonUtils.hideView(layout_new_msg);
		} else {
			AppCommonUtils.hideView(layout_new_msg);
		}
	}

	/**
	 * Binds the four tab headers to the shared onclickListener. Tapping the new-message bar hides
	 * it.
	 */
	public void initListHeadView() {
		new_circle_square = (RelativeLayout) view
				.findViewById(R.id.new_circle_square);
		new_circle_attention = (RelativeLayout) view
				.findViewById(R.id.new_circle_attention);
		new_circle_hot = (RelativeLayout) view.findViewById(R.id.new_circle_hot);
		new_circle_elite = (RelativeLayout) view
				.findViewById(R.id.new_circle_elite);
		tv_square = (TextView) view.findViewById(R.id.tv_square);
		tv_attention = (TextView) view.findViewById(R.id.tv_attention);
		tv_hot = (TextView) view.findViewById(R.id.tv_hot);
		tv_elite = (TextView) view.findViewById(R.id.tv_elite);

		new_circle_square.setOnClickListener(onclickListener);
		new_circle_attention.setOnClickListener(onclickListener);
		new_circle_hot.setOnClickListener(onclickListener);
		new_circle_elite.setOnClickListener(onclickListener);
		layout_new_msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AppCommonUtils.hideView(layout_new_msg);
			}
		});
	}

	/**
	 * Sizes the cursor to one tab cell and colors it. It runs a zero-length slide to offset bmpw *
	 * TAB_SQUARE, which is 0, so the fill-after position starts on the square tab. For example, a
	 * 1080-pixel screen gives a 270-pixel cursor.
	 */
	private void initCursor() {
		image_cursor = (ImageView) view.findViewById(R.id.image_cursor);
		DensityUtils mUtils = DensityUtils.getInstance(selfContext);
		screenW = mUtils.getScreenWidth();
		bmpw = screenW / 4;
		image_cursor.setMaxWidth(bmpw);
		image_cursor.setMinimumWidth(bmpw);
		Matrix matrix = new Matrix();

		matrix.postTranslate(0, 0);
		image_cursor.setImageMatrix(matrix);
		image_cursor.setImageResource(R.color.red);
		int one = bmpw * TAB_SQUARE;
		Animation animation = new TranslateAnimation(0, one, 0, 0);
		tv_square.setTextColor(getResources().getColor(R.color.red));
		animation.setDuration(300);
		animation.setFillAfter(true);
		image_cursor.startAnimation(animation);
	}

	/**
	 * Handles the praise reply. The toast appears only for result 0, while the redraw happens for
	 * any reply without a parse error.
	 */
	public void replyTaoShareCircleViewThumbupMessage() {
		selfContext.addMsgProcessor(ServiceType.SVC_TAO_STOCK_CIRCLE, 10090,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message message) {
						LogUtil.d(TAG, "onReceive10090");
						ResponseDao resp = ArticleMessageParser.parseFourthResult(message);
						if (!resp.isMsgErr()) {
							LogUtil.d(
									TAG,
									"点赞操作："
											+ (resp.getResult() == 0 ? "成功" : "失败"));
							if (resp.getResult() == 0) {
								LogUtil.showTip(praisestr);
							}
							taoStockCircleAdapter.notifyDataSetChanged();
						}
					}
				});
	}

	/**
	 * Handles the comment reply. A score is reported whenever the message parses without error,
	 * whatever its result value is.
	 */
	public void replyTaoShareCircleCommentReplyMessage() {
		selfContext.addMsgProcessor(ServiceType.SVC_TAO_STOCK_CIRCLE, 10070,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message message) {
						LogUtil.d(TAG, "onReceive10070");
						ResponseDao resp = ArticleMessageParser.parseThirdResult(message);
						if (!resp.isMsgErr()) {
							LogUtil.d(TAG, "返回result=" + resp.getResult());
							// 评论成功，上报积分
							ScoreReporter scoreReporter = new ScoreReporter(
									selfContext);
							scoreReporter.setType(ScoreType.COMMENT);
							scoreReporter.submit();
						}
					}
				});
	}

	/**
	 * Handles the forward reply. It shows a success toast for result 0 and a failure toast for any
	 * other result. A parse error shows nothing.
	 */
	public void replyTaoShareCircleMessagePublishc() {
		selfContext.addMsgProcessor(ServiceType.SVC_TAO_STOCK_CIRCLE, 10030,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message message) {
						LogUtil.d(TAG, "onReceive10030");
						ResponseDao resp = ArticleMessageParser.parseFirstResult(message);
						if (!resp.isMsgErr()) {
							if (resp.getResult() == 0) {
								LogUtil.showToast(
										selfContext, "转发成功");
							} else {
								LogUtil.showToast(
										selfContext, "转发失败");
							}
						}
					}
				});
	}

	/**
	 * Handles the delete reply. It only shows a toast, because the row was already removed from
	 * the list when the user confirmed.
	 */
	public void replyTaoShareCircleDeleteMessagePublish() {
		selfContext.addMsgProcessor(ServiceType.SVC_TAO_STOCK_CIRCLE, 10050,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message message) {
						LogUtil.d(TAG, "onReceive10050");
						ResponseDao resp = ArticleMessageParser.parseSecondResult(message);
						if (!resp.isMsgErr()) {
							if (resp.getResult() == 0) {
								LogUtil.showToast(
										selfContext, "删除成功");
							} else {
								LogUtil.showToast(
										selfContext, "删除失败");
							}
						}
					}
				});
	}

	/**
	 * Handles article replies for all three article tabs. It stops the refresh indicator, then
	 * takes one of two paths. In single-row mode, it replaces one row of listDaos. In page mode,
	 * it files the page under the tab named by msgSeqId, updates that tab's index and total,
	 * caches the page and redraws. A reply for a tab that is not on screen fills its list but does
	 * not touch the pull mode or listDaos.
	 */
	public void repTaoShareCircleMyHeDynamic() {
		selfContext.addMsgProcessor(ServiceType.SVC_TAO_STOCK_CIRCLE, 10208,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message message) {
						tao_stock_circle_lsv.onRefreshComplete();
						LogUtil.d(TAG, "onReceive10208");
						int totalCount = 0, currentIndex = 0;
						ResponseDao resp = null;
						resp = ArticleMessageParser.parseArticlePageByType(message);
						int msgSeqId = resp.getMsgSeqId();
						if (!resp.isMsgErr()) {
							hideLodingData(view);
							if (isUpdateOneItem == true) {
								LogUtil.d(TAG, "进来更新了单条");
								ArrayList<ArticleDao> articleDaos = resp
										.getArticleDaos();
								if (articleDaos.size() > 0) {
									ArticleDao ArticleDao = articleDaos
											.get(0);
									if (ArticleDao != null) {
										// The replacement goes into listDaos, the visible tab's
										// list, and only when the stored row position is within
										// range. The flag stays set if the reply carried no
										// article.
										if (activityResultIndex < listDaos
												.size() && activityResultIndex >= 0) {
											listDaos.set(activityResultIndex,
													ArticleDao);
											taoStockCircleAdapter
													.notifyDataSetChanged();
										}
									}
									isUpdateOneItem = false;
								}
							} else {
								currentIndex = resp.getCurrentIndex();
								totalCount = resp.getTotalCount();
								ArrayList<ArticleDao> articleDaos = resp
										.getArticleDaos();
								int count = articleDaos.size();
								// An empty page on an empty tab shows the empty view, an empty
								// page on a tab that already has rows shows a no-more-data toast,
								// and any page with rows hides the empty view.
								if (count <= 0
										&& getTabList(msgSeqId).size() <= 0) {
									showNotData(view);
								} else if (count <= 0
										&& getTabList(msgSeqId).size() > 0) {
									LogUtil.showToast("暂无更多数据");
								} else {
									hideNotData(view);
								}
								LogUtil.d(TAG, "当前下标：" + currentIndex
										+ "，总条数：" + totalCount);
								// This must run before setTabCurrentIndex. The stored index is
								// still the one the request started from, so a reload from 0
								// clears old rows here, and the server's new index is stored only
								// afterwards.
								checkCleanTabList(msgSeqId);
								setTabCurrentIndex(msgSeqId, currentIndex);
								setTabTotalCount(msgSeqId, totalCount);
								LogUtil.d(TAG, "" + count + "条动态");
								addTabListData(msgSeqId, articleDaos);
								// Only this page is written to the cache, not the whole tab list.
								// After paging, the cache holds the latest page.
								saveArticleCacheData(msgSeqId, articleDaos);
								if (msgSeqId == tab_index) {
									if (getTabCurrentIndex(msgSeqId) >= totalCount) {
										tao_stock_circle_lsv
												.setMode(Mode.PULL_FROM_START);
									} else {
										tao_stock_circle_lsv.setMode(Mode.BOTH);
									}
									// The adapter always reads listDaos, so it is pointed at the
									// replying tab's list when that tab is the one selected now.
									listDaos = getTabList(msgSeqId);
								}
								if (taoStockCircleAdapter == null) {
									taoStockCircleAdapter = new TaoStockCircleAdapter(
											getActivity());
									tao_stock_circle_lsv
											.setAdapter(taoStockCircleAdapter);
								} else {
									taoStockCircleAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				});
	}

	/**
	 * Writes one article page to the cache key of its tab. An empty page is not written, so the
	 * previous entry is kept. Elite and unknown ids write nothing.
	 */
	private void saveArticleCacheData(int index, ArrayList<ArticleDao> articleDaos) {
		switch (index) {
		case TAB_SQUARE:
			if (articleDaos.size() > 0) {
				if (aCacheSerializable(
						"ACHE_TAOGU_CIRCLE_SQUARE",
						articleDaos) == true) {
					LogUtil.d(TAG, "缓存广场观点成功");
				}
			}
			break;
		case TAB_ATTENT:
			if (articleDaos.size() > 0) {
				if (aCacheSerializable(
						"ACHE_TAOGU_CIRCLE_ATTENTION",
						articleDaos) == true) {
					LogUtil.d(TAG, "缓存关注观点成功");
				}
			}
			break;
		case TAB_HOT:
			if (articleDaos.size() > 0) {
				if (aCacheSerializable(
						"ACHE_TAOGU_CIRCLE_HOT",
						articleDaos) == true) {
					LogUtil.d(TAG, "缓存热门观点成功");
				}
			}
			break;
		}
	}

	/**
	 * Builds the action bar with the release button. Logged-out users are sent to login, and
	 * others open the release screen with an empty article.
	 */
	private void initActionBar() {
		initActionBar(view);
		initTopMenu(getString(R.string.tao_stock_circle));
		setShowActionBarButton(View.VISIBLE);
		setActionBarLeftButton("", R.drawable.circle_release,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (!AppCommonUtils.isLoggedIn()) {
							ActivityNavigator
									.startLoginAndRegister(selfContext);
						} else {
							ActivityNavigator.startReleaseContentWithArticle(
									getActivity(), new ArticleDao());
						}
					}
				});
		setActionBarMsgButton();
	}

	/**
	 * Inflates the title view with the dropdown arrow. Each tap flips type_layout and the arrow,
	 * and isShowType records the state, which hindTypeLayout resets.
	 */
	public View initActionBarCenterLayout() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.includ_actionbar_tao_stock_circle_type, null);
		title_text = (TextView) view.findViewById(R.id.title_text);
		title_arr_img = (ImageView) view.findViewById(R.id.title_arr_img);
		title_text.setText(getString(R.string.tao_stock_circle));
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isShowType) {
					AppCommonUtils.hideView(type_layout);
					title_arr_img.setImageResource(R.drawable.down);
				} else {
					AppCommonUtils.showView(type_layout);
					title_arr_img.setImageResource(R.drawable.top_white);
				}
				isShowType = !isShowType;
			}
		});
		return view;
	}

	boolean isShowType = false;

	/**
	 * Adapter with zero rows. Because getCount is 0, the list asks it for no views, so its loading
	 * layout is not drawn through it.
	 */
	class NullAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public NullAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return 0;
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
			return inflater.inflate(R.layout.include_loding_message, null);
		}
	}

	/**
	 * Sets dyType to 2 before opening the content screen in mode 1. ItemOnClickListener does the
	 * same before its own launch.
	 */
	public void toActivityTaoStockCircleAllCentent(ArticleDao articleDao) {
		articleDao.setDyType(2);
		ActivityNavigator.startTaoStockCircleContent(selfContext, articleDao,
				1);
	}

	/**
	 * Draws a trade article into the forward area. When isContent is true, it shows the article's
	 * own content and hides content_text. When it is false, it prefixes the blue publisher name.
	 * The trade type label comes from the extension data when that data is present. A tap parses
	 * the share JSON: a scheme-like URL is dispatched as a command, and any other URL is opened in
	 * the web screen with its prefix stripped.
	 */
	public void setDealAction(final TaoStockCircleHolder holder,
			final ArticleDao articleDao, boolean isContent, int pubType) {
		if (articleDao != null) {
			holder.transmit_text.setSingleLine(true);
			holder.transmit_text.setEllipsize(TextUtils.TruncateAt.END);
			if (isContent == true) {
				AppCommonUtils.hideView(holder.content_text);
				holder.transmit_text.setText(articleDao.getMessageContent());
			} else {
				AppCommonUtils.showView(holder.content_text);
				// htmlEncode makes characters like < in a nickname display as text instead of
				// being read as tags by Html.fromHtml. String.valueOf shows a null nickname as the
				// text "null".
				String userName = "<font color ='"
						+ getString(R.string.tgw_name_color_blue) + "'>"
						+ TextUtils.htmlEncode(String.valueOf(articleDao
								.getPublishUserNikname())) + "</font>：";
				holder.transmit_text.setText(Html.fromHtml(userName));
				holder.transmit_text.append(articleDao.getMessageContent());
			}
			AppCommonUtils.showView(holder.action_type_text);
			AppCommonUtils.showView(holder.transmit_layout);
			TGQDealExtendDao tgqDealExtendDao = articleDao
					.getTgqDealExtendDao();
			if (tgqDealExtendDao != null) {
				FileUtil.setTradeTypeText(tgqDealExtendDao.getTradetyp(),
						holder.action_type_text);
			}
			holder.transmit_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PublicPlamDao articleJosnImageDao = JsonUtils
							.parseShareJson(articleDao
									.getMessageContent());
					String url = articleJosnImageDao.getUrl();
					String share_type = articleJosnImageDao.getShare_type();
					if (AppCommonUtils.isSchemeLike(url)) {
						PublicPlamDao dao = DeepLinkRouter.parseCmdUrl(url);
						String cmdAction = dao.getCmdAction();
						DeepLinkRouter.dispatchCmd(selfContext, cmdAction, dao);
					} else {
						articleJosnImageDao.setType(2);
						articleJosnImageDao
								.setUrl(AppCommonUtils.stripUrlPrefix(url));
						ActivityNavigator.startWeb(selfContext,
								articleJosnImageDao);
					}
				}
			});
		}
	}

	/**
	 * Opens another user's home page. Tapping yourself does nothing.
	 */
	public void toUserHome(int userId) {
		if (userId == App.getApp().getUserHelper().getUserInfoDao().getUserId()) {
			return;
		}
		ActivityNavigator.startHeniusHome(selfContext, userId);
	}

	/**
	 * Shows the picture grid only for an article that is not a forward and has more than one
	 * picture. For example, no forwards and 3 pictures shows the grid, while 1 picture hides it,
	 * because that case uses single_picture_view.
	 */
	public void hideImageLayout(int transmitNumber, int picNumber, View image_layout) {
		if (transmitNumber <= 0 && picNumber > 1) {
			AppCommonUtils.showView(image_layout);
		} else {
			AppCommonUtils.hideView(image_layout);
		}
	}

	/**
	 * Writes "0" to the msg_tgq file under the root path and then broadcasts FILTER_TGQ, so
	 * receivers read the reset value.
	 */
	public void initFileData() {
		String fileName = getString(R.string.msg_tgq);
		String msg = String.valueOf(0);
		byte[] bytes = msg.getBytes();
		LogUtil.d(TAG, "写文件" + fileName);
		FileUtil.writeBytes(FileUtil.getRootPath() + fileName, bytes);
		selfContext.sendBroadcast(new Intent("FILTER_TGQ"));
	}

	/**
	 * A stored index of 0 means the page being filed starts from the first row, so the old rows
	 * are dropped first.
	 */
	public void checkCleanTabList(int msgSeqId) {
		// 0 代表从第一条开始拉数据,清理数据
		if (getTabCurrentIndex(msgSeqId) == 0) {
			cleanTabList(msgSeqId);
		}
	}

	/**
	 * Clears one article tab's list. The elite list is cleared only in its own reply handler, so
	 * the elite tab and unknown ids do nothing here.
	 */
	public void cleanTabList(int msgSeqId) {
		switch (msgSeqId) {
		case TAB_SQUARE:
			squareListDaos.clear();
			break;
		case TAB_ATTENT:
			attentLionDaos.clear();
			break;
		case TAB_HOT:
			hotListDaos.clear();
			break;
		}
	}

	/**
	 * Unknown ids fall back to the attention tab's index. Valid callers pass only the four tab
	 * ids.
	 */
	public int getTabCurrentIndex(int msgSeqId) {
		int currentIndex = 0;
		switch (msgSeqId) {
		case TAB_SQUARE:
			currentIndex = squareCurrentIndex;
			break;
		case TAB_ATTENT:
			currentIndex = attentCurrentIndex;
			break;
		case TAB_HOT:
			currentIndex = hotCurrentIndex;
			break;
		case TAB_ELITE:
			currentIndex = eliteCurrentIndex;
			break;
		default:
			currentIndex = attentCurrentIndex;
			break;
		}
		return currentIndex;
	}

	/**
	 * Same lookup for totals, with the same fallback to the attention tab for unknown ids.
	 */
	public int getTabTotalCount(int msgSeqId) {
		int totalCount = 0;
		switch (msgSeqId) {
		case TAB_SQUARE:
			totalCount = squareTotalCount;
			break;
		case TAB_ATTENT:
			totalCount = attentTotalCount;
			break;
		case TAB_HOT:
			totalCount = hotTotalCount;
			break;
		case TAB_ELITE:
			totalCount = eliteTotalCount;
			break;
		default:
			totalCount = attentTotalCount;
			break;
		}
		return totalCount;
	}

	/**
	 * getTabList does not return null. For the elite tab or an unknown id, it returns a fresh
	 * empty list, so the rows added here are simply dropped.
	 */
	public void addTabListData(int msgSeqId, ArrayList<ArticleDao> articleDaos) {
		ArrayList<ArticleDao> articles = getTabList(msgSeqId);
		if (articles != null) {
			articles.addAll(articleDaos);
		}
	}

	/**
	 * Returns the live list object for an article tab, so callers that change it change the tab's
	 * data. The elite tab and unknown ids get a new empty list that belongs to no tab.
	 */
	public ArrayList<ArticleDao> getTabList(int msgSeqId) {
		ArrayList<ArticleDao> articles = new ArrayList<ArticleDao>();
		switch (msgSeqId) {
		case TAB_SQUARE:
			articles = squareListDaos;
			break;
		case TAB_ATTENT:
			articles = attentLionDaos;
			break;
		case TAB_HOT:
			articles = hotListDaos;
			break;
		}
		return articles;
	}

	/**
	 * 设置当前下标
	 * 
	 * @param msgSeqId
	 * @param currentIndex
	 */
	public void setTabCurrentIndex(int msgSeqId, int currentIndex) {
		switch (msgSeqId) {
		case TAB_SQUARE:
			squareCurrentIndex = currentIndex;
			break;
		case TAB_ATTENT:
			attentCurrentIndex = currentIndex;
			break;
		case TAB_HOT:
			hotCurrentIndex = currentIndex;
			break;
		case TAB_ELITE:
			eliteCurrentIndex = currentIndex;
			break;
		}
	}

	/**
	 * 设置总条数
	 * 
	 * @param msgSeqId
	 * @param totalCount
	 */
	public void setTabTotalCount(int msgSeqId, int totalCount) {
		switch (msgSeqId) {
		case TAB_SQUARE:
			squareTotalCount = totalCount;
			break;
		case TAB_ATTENT:
			attentTotalCount = totalCount;
			break;
		case TAB_HOT:
			hotTotalCount = totalCount;
			break;
		case TAB_ELITE:
			eliteTotalCount = totalCount;
			break;
		}
	}

	/**
	 * Reloads the current tab from index 0. Unlike the DOWNLODE path, it empties the tab's list
	 * right away instead of waiting for checkCleanTabList in the reply.
	 */
	public void upDateOutLoginTaoStockCircleData() {
		isUpdateOneItem = false;
		setTabCurrentIndex(tab_index, 0);
		cleanTabList(tab_index);
		int currentIndex = getTabCurrentIndex(tab_index);
		int circlType = getCirclType(tab_index);
		reqTaoShareCircleMyHeDynamic(currentIndex, pageCount, circlType,
				tab_index);
	}

	/**
	 * When the fragment is hidden, it redraws the article adapter if there are rows. When it is
	 * shown again, it hides the loading view.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtil.d(TAG, "onHiddenChanged:" + hidden);
		if (hidden) {
			LogUtil.d(TAG, "size:" + listDaos.size() + "tab_index=" + tab_index);
			if (listDaos.size() <= 0 && eliteListDaos.size() <= 0) {
			}
			if (listDaos.size() > 0 && tab_index != TAB_ELITE
					&& taoStockCircleAdapter != null) {
				taoStockCircleAdapter.notifyDataSetChanged();
			}
		} else {
			hideLodingData(view);
		}
	}

	/**
	 * Hides the loading view when leaving with an empty list, so the spinner is not still showing
	 * on return.
	 */
	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d(TAG, "onPause");
		if (listDaos.size() <= 0) {
			hideLodingData(view);
		}
	}

	/**
	 * Caches the views of one article row. getView stores it in the row's tag so recycled rows
	 * skip findViewById.
	 */
	public final class TaoStockCircleHolder {
		TextView code_text;
		TextView action_type_text;
		TextView transmit_text;
		TextView userName;
		LinearLayout transmit_layout;
		TextView transmit_count_text;
		TextView praise_count_text;
		TextView comment_count_text;
		TextView content_text;
		LinearLayout content_paretn_layout;
		TextView praise_text;
		ImageView praise_btn;
		ImageView delete_btn;
		LinearLayout parent_layout;
		LinearLayout image_layout;
		LinearLayout praise_layout;
		// 单张图片
		PictureView single_picture_view;
		LinearLayout praise_and_comment_parent_layout;
		/* 头像 */
		PictureView face_img;
		PictureView transmit_image;
		MyListView comment_lsv;
		LinearLayout circle_all_control;
		LinearLayout praise_count_layout;
		ImageView stock_v;
		LinearLayout comment_count_layout;
		LinearLayout circle_all_control_linear;

		LinearLayout transmit_count_layout;
		View had_pinglun_link;
		View comment_link;
	}

	/**
	 * Caches the views of one comment row for CommentAdapter.
	 */
	public final class CommentHolder {
		TextView comment_text;
		RelativeLayout parent_layout;
	}

	/**
	 * Draws article rows from whatever listDaos points at when the list asks for views. The holder
	 * field is shared and reassigned on every getView call, so listeners that need a particular
	 * row's views must capture their own reference, as praiseHolder and OnClickLis do.
	 */
	class TaoStockCircleAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		TaoStockCircleHolder holder = null;
		private int select = -1;

		TaoStockCircleAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return listDaos.size() > 0 ? listDaos.size() : 0;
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
			// A new row is inflated and its views are looked up once. A recycled row gets its
			// holder back from the tag.
			if (convertView == null) {
				holder = new TaoStockCircleHolder();
				convertView = inflater.inflate(
						R.layout.item_tao_stock_circle_parent, null);
				holder.userName = (TextView) convertView
						.findViewById(R.id.stock_name_text);
				holder.action_type_text = (TextView) convertView
						.findViewById(R.id.action_type_text);
				holder.transmit_text = (TextView) convertView
						.findViewById(R.id.transmit_text);
				holder.code_text = (TextView) convertView
						.findViewById(R.id.code_text);
				holder.transmit_count_text = (TextView) convertView
						.findViewById(R.id.transmit_count_text);
				holder.comment_count_text = (TextView) convertView
						.findViewById(R.id.comment_count_text);
				holder.praise_count_text = (TextView) convertView
						.findViewById(R.id.praise_count_text);
				holder.content_text = (TextView) convertView
						.findViewById(R.id.content_text);

				holder.content_paretn_layout = (LinearLayout) convertView
						.findViewById(R.id.content_paretn_layout);
				holder.praise_text = (TextView) convertView
						.findViewById(R.id.praise_text);

				holder.praise_btn = (ImageView) convertView
						.findViewById(R.id.praise_btn);
				holder.delete_btn = (ImageView) convertView
						.findViewById(R.id.head_delete_btn);
				holder.parent_layout = (LinearLayout) convertView
						.findViewById(R.id.parent_layout);
				holder.image_layout = (LinearLayout) convertView
						.findViewById(R.id.image_layout);
				holder.praise_layout = (LinearLayout) convertView
						.findViewById(R.id.praise_layout);
				holder.transmit_layout = (LinearLayout) convertView
						.findViewById(R.id.transmit_layout);

				holder.single_picture_view = (PictureView) convertView
						.findViewById(R.id.single_picture_view);
				holder.praise_and_comment_parent_layout = (LinearLayout) convertView
						.findViewById(R.id.praise_and_comment_parent_layout);
				holder.face_img = (PictureView) convertView
						.findViewById(R.id.face_img);
				holder.transmit_image = (PictureView) convertView
						.findViewById(R.id.transmit_image);
				holder.comment_lsv = (MyListView) convertView
						.findViewById(R.id.comment_lsv);
				holder.circle_all_control = (LinearLayout) convertView
						.findViewById(R.id.circle_all_control);
				holder.praise_count_layout = (LinearLayout) convertView
						.findViewById(R.id.praise_count_layout);
				holder.comment_count_layout = (LinearLayout) convertView
						.findViewById(R.id.comment_count_layout);
				holder.circle_all_control_linear = (LinearLayout) convertView
						.findViewById(R.id.circle_all_control_linear);
				holder.stock_v = (ImageView) convertView
						.findViewById(R.id.stock_v);
				holder.had_pinglun_link = convertView
						.findViewById(R.id.had_pinglun_link);
				convertView.setTag(holder);
			} else {
				holder = (TaoStockCircleHolder) convertView.getTag();
			}
			final ArticleDao articleDao = listDaos.get(position);
			int messageId = articleDao.getMessageID();
			// The delete button is shown only on the current user's own articles. Its listener
			// holds this row's position, which the confirm step uses to remove the row.
			if (holder.delete_btn != null) {
				if (articleDao.getPublishUserID() == App.getApp()
						.getUserHelper().getUserInfoDao().getUserId()) {
					AppCommonUtils.showView(holder.delete_btn);
				} else {
					AppCommonUtils.hideView(holder.delete_btn);
				}
				holder.delete_btn
						.setOnClickListener(new ItemDeleteBtnOnClickListener(
								articleDao, position));
			}

			int publishType = articleDao.getPublishType();
			int articleType = articleDao.getArticleType();
			LogUtil.d(TAG, "开始indexx = "+position+"publishType = " + publishType+"articleType"+articleType);

			if (publishType == 2) {
				AppCommonUtils.hideView(holder.image_layout);
			} else {
				AppCommonUtils.showView(holder.image_layout);
			}
			// The comment list is rebuilt for each bind, and CommentAdapter caps it at 10 rows.
			// The divider link shows only when a row has both comments and praises.
			if (holder.comment_lsv != null) {
				int praiseNumber = articleDao.getPraisetList().size();
				final ArrayList<TaoStockCircleCommenDao> taoStockCircleCommenDaos = articleDao
						.getCommenList();
				if (taoStockCircleCommenDaos.size() <= 0) {
					AppCommonUtils.hideView(holder.comment_lsv);
					AppCommonUtils.hideView(holder.had_pinglun_link);
				} else {
					if (praiseNumber <= 0) {
						AppCommonUtils.hideView(holder.had_pinglun_link);
					} else {
						AppCommonUtils.showView(holder.had_pinglun_link);
					}
					AppCommonUtils.showView(holder.comment_lsv);
				}

				CommentAdapter commentAdapter = new CommentAdapter(
						getActivity(), taoStockCircleCommenDaos, articleDao,
						position);
				holder.comment_lsv.setAdapter(commentAdapter);
			}

			if (holder.comment_count_text != null) {
				// 点评
				int discussNumber = articleDao.getDiscussNumber();
				String strSrc = "";
				if (discussNumber <= 0) {
					strSrc = "评论";
				} else {
					strSrc = discussNumber + "";
				}
				holder.comment_count_text.setText(strSrc);
			}
			if (holder.praise_count_text != null) {
				// 点赞
				int praiseNumber = articleDao.getPraiseNumber();
				String strSrc = "";
				if (praiseNumber <= 0) {
					strSrc = "点赞";
				} else {
					strSrc = praiseNumber + "";
				}
				holder.praise_count_text.setText(strSrc);
			}
			// The article title holds JSON that gives the publisher's people type. Type 1 opens
			// the consultant page, type 2 opens the user home, and other types do nothing.
			if (holder.userName != null) {
				holder.userName.setText(AppCommonUtils.truncateTitle(articleDao
						.getPublishUserNikname()));
				holder.userName.setTag("名称" + position);
				/** 跳转到牛人主页 */
				holder.userName.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final int userId = articleDao.getPublishUserID();

						final UserInfoDao pDao = JsonUtils
								.parseUserInfoType(articleDao
										.getMessageTitle());
						final int type = pDao.getPeople_type();

						if (type == 1) {
							ActivityNavigator.startConsultantHomePage(
									selfContext, userId);
						} else if (type == 2) {
							toUserHome(userId);
						}
					}
				});
			}
			if (holder.face_img != null) {
				String faceUrl = AppCommonUtils.buildFaceImagePath(
						articleDao.getHeadPhotoAddress(), 0);
				picassoUtil.loadImageWithPlaceholder(faceUrl,
						R.drawable.face_default, 3, holder.face_img);
			}

			// The praise names are clickable spans, so LinkMovementMethod must be set for them to
			// receive taps. Each span hands its user to toUserHome.
			if (holder.praise_text != null) {
				ArrayList<UserInfoDao> userInfoDaoList = articleDao
						.getPraisetList();
				if (userInfoDaoList.size() <= 0) {
					AppCommonUtils.hideView(holder.praise_layout);
				} else {
					AppCommonUtils.showView(holder.praise_layout);
					holder.praise_text.setMovementMethod(LinkMovementMethod
							.getInstance());
					holder.praise_text.setText(FileUtil.buildPraiseText(
							userInfoDaoList, new FinishCallback() {
								@Override
								public void onFinish(Object arg0) {
									UserInfoDao userInfoDao = (UserInfoDao) arg0;
									toUserHome(userInfoDao.getUserId());
								}
							}), TextView.BufferType.SPANNABLE);
				}
			}

			if (holder.face_img != null) {
				holder.face_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						final int userId = articleDao.getPublishUserID();

						final UserInfoDao pDao = JsonUtils
								.parseUserInfoType(articleDao
										.getMessageTitle());
						final int type = pDao.getPeople_type();
						LogUtil.d(TAG, "PPT  当前类型userId =："+userId+"PPT  当前类型type =："+type );

						if (type == 1) {
							ActivityNavigator.startConsultantHomePage(
									selfContext, userId);
						} else if (type == 2) {
							toUserHome(userId);
						}
					}
				});
			}
			if (holder.parent_layout != null) {
				holder.parent_layout.setOnClickListener(new ItemOnClickListener(
						articleDao, 1, position));
			}
			// The block around praises and comments is hidden only when both lists are empty.
			if (holder.praise_and_comment_parent_layout != null) {
				ArrayList<TaoStockCircleCommenDao> commenList = articleDao
						.getCommenList();
				ArrayList<UserInfoDao> praisetList = articleDao
						.getPraisetList();
				if (commenList.size() <= 0 && praisetList.size() <= 0) {
					AppCommonUtils.hideView(holder.praise_and_comment_parent_layout);
					LogUtil.d(TAG, "点赞 hind");
				} else {
					AppCommonUtils.showView(holder.praise_and_comment_parent_layout);
					LogUtil.d(TAG, "点赞 show");
				}
			}
			if (holder.praise_btn != null) {
				if (articleDao.isPraise()) {
					AppCommonUtils.setBackgroundCompat(holder.praise_btn,
							R.drawable.circle_likes_p);
				} else {
					AppCommonUtils.setBackgroundCompat(holder.praise_btn,
							R.drawable.circle_likes_n);
				}
			}

			if (holder.comment_count_layout != null) {
				holder.comment_count_layout
						.setOnClickListener(new ItemOnClickListener(articleDao,
								2, position));
			}
			// 点赞
			if (holder.praise_count_layout != null) {
				// A final copy of the holder, because the adapter's holder field will point at
				// another row by the time this listener runs. The tap must close this row's panel.
				final TaoStockCircleHolder praiseHolder = holder;
				holder.praise_count_layout
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								praiseHolder.circle_all_control_linear
										.setVisibility(View.GONE);
								reqTaoShareCircleViewThumbupMessage(articleDao);
								HashMap<String, Object> param = new HashMap<>();
								param.put("action", "click_tgq_praise");
								param.put("publishid", articleDao.getPublishUserID());
								param.put("publishname", articleDao.getPublishUserNikname());
								buriedPointProxy.onEvent(selfContext, param);
							}
						});
			}
			// content_text is hidden when there is no content or when the content is share JSON,
			// and shown for plain text. Its text is linkified, the click listener opens the full
			// article, and LinkMovementMethodOverride passes touches through unless a link is hit.
			if (holder.content_text != null) {
				String messageContent = articleDao.getMessageContent();
				PublicPlamDao publicPlamDao = new PublicPlamDao();
				String share_type = JsonUtils.parseShareJson(messageContent)
						.getShare_type();
				if (AppCommonUtils.isEmptyString(messageContent)) {
					AppCommonUtils.hideView(holder.content_text);
				} else if (AppCommonUtils.isEmptyString(share_type)) {
					AppCommonUtils.showView(holder.content_text);
				} else {
					AppCommonUtils.hideView(holder.content_text);
				}
				LogUtil.d(TAG, "内容:" + messageContent);
				SpannableString spannable = FileUtil.toSpannable(messageContent);
				SpannableStringBuilder ssb = DeepLinkRouter
						.linkifyText(selfContext, SpannableStringBuilder
								.valueOf(spannable));
				holder.content_text.setText(ssb);
				holder.content_text.setOnClickListener(new ItemOnClickListener(
						articleDao, 1, position));
				holder.content_text
						.setOnTouchListener(new LinkMovementMethodOverride());
			}
			if (holder.code_text != null) {
				holder.code_text.setText(DateTimeUtils.toRelativeDateLabel(articleDao
						.getPublishTime()));
			}
			// Share rows (publishType 2) are drawn as a card from the share JSON in the message
			// content. The icon is chosen in order: a fixed marker string gets the contest icon,
			// share_type 6 gets the default pack icon, and anything else is loaded from the icon
			// URL. A non-empty share_type must be numeric, because Integer.valueOf throws
			// NumberFormatException otherwise.
			if (publishType == 2) {
				AppCommonUtils.hideView(holder.single_picture_view);
				String messageContent = articleDao.getMessageContent();
				LogUtil.d(TAG, "第" + position + "个————getMessageContent:"
						+ messageContent);
				PublicPlamDao publicPlamDao = JsonUtils.parseShareJson(messageContent);
				AppCommonUtils.showView(holder.transmit_layout);
				AppCommonUtils.hideView(holder.action_type_text);
				AppCommonUtils.showView(holder.transmit_image);
				AppCommonUtils.showView(holder.content_text);
				String content = publicPlamDao.getContent();
				String title = publicPlamDao.getTitle();
				String url = publicPlamDao.getUrl();
				String share_icon = publicPlamDao.getIcon() + "";
				String share_type = publicPlamDao.getShare_type();
				LogUtil.d("share_type", share_type);
				LogUtil.d("share_icon", "share_icon is --->" + share_icon);
				if (share_icon.equals("tgw_ad_match_apple")) {
					// 报名大赛 固定图标
					holder.transmit_image
							.setImageResource(R.drawable.icon_contest);
				} else if (!TextUtils.isEmpty(share_type)
						&& Integer.valueOf(share_type) == 6) {
					holder.transmit_image
							.setImageResource(R.drawable.icon_jin_nang_default);
				} else {
					picassoUtil.loadImageWithPlaceholder(share_icon,
							R.drawable.default_public_icon, 1,
							holder.transmit_image);
				}
				LogUtil.d(TAG, "share_type = " + share_type);
				if (AppCommonUtils.isEmptyString(share_type)) {
					if (AppCommonUtils.isEmptyString(content)) {
						AppCommonUtils.hideView(holder.content_text);
					} else {
						AppCommonUtils.showView(holder.content_text);
					}
				} else {
					if (AppCommonUtils.isEmptyString(content)) {
						AppCommonUtils.hideView(holder.content_text);
					} else {
						AppCommonUtils.showView(holder.content_text);
					}
				}
				LogUtil.d(TAG, "内容2content:" + content);
				SpannableString spannable = FileUtil.toSpannable(content);
				SpannableStringBuilder ssb = DeepLinkRouter
						.linkifyText(selfContext, SpannableStringBuilder
								.valueOf(spannable));
				holder.content_text.setText(ssb);
				LogUtil.d(TAG, "内容3title:" + title);
				holder.transmit_text.setText(title);
				// Tapping the card sends logged-out users to login. Otherwise a scheme-like URL is
				// dispatched as a command, and any other URL is opened in the web screen with its
				// prefix stripped.
				holder.transmit_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (!AppCommonUtils.isLoggedIn()) {
							ActivityNavigator
									.startLoginAndRegister(selfContext);
						} else {
							PublicPlamDao articleJosnImageDao = JsonUtils
									.parseShareJson(articleDao
											.getMessageContent());
							String url = articleJosnImageDao.getUrl();
							String share_type = articleJosnImageDao
									.getShare_type();
							if (AppCommonUtils.isSchemeLike(url)) {
								PublicPlamDao dao = DeepLinkRouter.parseCmdUrl(url);
								String cmdAction = dao.getCmdAction();
								DeepLinkRouter.dispatchCmd(selfContext,
										cmdAction, dao);
							} else {
								articleJosnImageDao.setType(2);
								articleJosnImageDao.setUrl(AppCommonUtils
										.stripUrlPrefix(url));
								ActivityNavigator.startWeb(selfContext,
										articleJosnImageDao);
							}
						}
					}
				});
			} else {// 转发
				// Non-share rows. When the article forwards others, the first source article is
				// shown in the forward area. A source of trade type (article type 2) is kept to
				// one line, and other sources get up to three lines.
				ArrayList<ArticleDao> transmitList = articleDao
						.getSourceList();
				int transmitNumber = transmitList.size();
				LogUtil.d(TAG, "转发的内容、转发的交易动态 :" + transmitNumber);
				ArticleDao transmitDao = null;// 转发
				if (transmitNumber > 0) {
					AppCommonUtils.showView(holder.transmit_layout);
					if (holder.transmit_text != null) {
						transmitDao = transmitList.get(0);
						String messageContent = transmitDao.getMessageContent();
						TGQDealExtendDao tgqDealExtendDao = transmitDao
								.getTgqDealExtendDao();
						String istrade = tgqDealExtendDao.getArticleType() == 2 ? "是"
								: "否";
						if (tgqDealExtendDao.getArticleType() == 2) {
							holder.transmit_text.setSingleLine(true);
							holder.transmit_text.setEllipsize(TextUtils.TruncateAt.END);
						} else {
							holder.transmit_text.setMaxLines(3);
							holder.transmit_text.setSingleLine(false);
							holder.transmit_text.setEllipsize(TextUtils.TruncateAt.END);
						}
						LogUtil.d(TAG, "源拓展内容2：是否交易=" + istrade + ",交易的股票="
								+ tgqDealExtendDao.getSecuname());
						String userName = "<font color ='"
								+ getString(R.string.tgw_name_color_blue)
								+ "'>"
								+ TextUtils.htmlEncode(String.valueOf(transmitDao
										.getPublishUserNikname()))
								+ "</font>：";
						String source_content = "<font color ='"
								+ getString(R.string.tgw_color_gray) + "'>"
								+ FileUtil.toSpannable(messageContent)
								+ "</font>";
						holder.transmit_text.setText(Html.fromHtml(userName));
						holder.transmit_text.append(FileUtil
								.toSpannable(messageContent));
					}
				} else {
					AppCommonUtils.hideView(holder.transmit_layout);
				}
				// Draws up to three pictures into the grid's children and hides the rest. Every
				// path still goes to the photo popup, which opens at the tapped index. For
				// example, with 5 pictures, 3 are shown and the popup can page through all 5.
				ArrayList<ImageDao> pictureList = articleDao
						.getPictureList();
				int picNumber = pictureList.size();
				if (holder.image_layout != null) {
					/**
					 * 图片
					 */
					hideImageLayout(transmitNumber, picNumber,
							holder.image_layout);
					int count = holder.image_layout.getChildCount();
					int imaCount = (picNumber >= 3 ? 3 : picNumber);
					final ArrayList<String> imageList = new ArrayList<String>();// 图片路径集合
					for (int i = 0; i < picNumber; i++) {
						imageList.add(pictureList.get(i).getPicturePath());
					}
					for (int i = 0; i < count; i++) {
						PictureView v = (PictureView) holder.image_layout
								.getChildAt(i);
						if (imaCount <= 2) {
							v.setMaxWidth(10);
							v.setMinimumWidth(10);
						}
						if (i >= imaCount) {
							AppCommonUtils.hideView(v);
						} else {
							AppCommonUtils.showView(v);
							String picPath = imageList.get(i);
							String url = AppCommonUtils.buildFacesPath(picPath, 2);
							picassoUtil.loadImage(url, v);
							final int ii = i;
							v.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									PhotoPopWindow window = new PhotoPopWindow(
											getActivity(), imageList,
											picassoUtil);
									window.setPage(ii);
									window.show();
								}
							});
						}
					}
					// One picture on an article that is not a forward is drawn large instead. It
					// is sized from the width and height in its describer JSON, scaled by
					// scaleImageDao, and a tap opens the popup.
					if (imageList.size() == 1 && transmitNumber <= 0) {
						holder.single_picture_view
								.setVisibility(View.VISIBLE);
						String pictureDescriber = pictureList.get(0)
								.getPictureDescriber();
						String picPath = imageList.get(0);
						String url = AppCommonUtils.buildFacesPath(picPath, 1);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.single_picture_view
								.getLayoutParams();
						ImageDao imageDao = JsonUtils
								.parseImageSize(pictureDescriber);
						imageDao = AppCommonUtils.scaleImageDao(
								selfContext, imageDao);
						params.width = imageDao.getPictureWidth();
						params.height = imageDao.getPictureHeight();
						holder.single_picture_view.setLayoutParams(params);
						picassoUtil.loadImage(url,
								holder.single_picture_view);
						holder.single_picture_view
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										PhotoPopWindow window = new PhotoPopWindow(
												getActivity(), imageList,
												picassoUtil);
										window.show();
									}
								});
					} else {
						holder.single_picture_view
								.setVisibility(View.GONE);
					}
				}
				// A forward that has pictures shows the first one as a thumbnail in the forward
				// area.
				if (holder.transmit_image != null) {
					if (transmitNumber > 0 && picNumber > 0) {
						AppCommonUtils.showView(holder.transmit_image);
						AppCommonUtils.hideView(holder.single_picture_view);
						String path = pictureList.get(0).getPicturePath();
						String url = AppCommonUtils.buildFacesPath(path, 2);

						holder.transmit_image.setFacePath(url);
					} else {
						AppCommonUtils.hideView(holder.transmit_image);
					}
				}
				// Article types 10 and 2 are drawn as trade articles through setDealAction with
				// their own content. For other types, a forwarded trade source goes to
				// setDealAction, and other forwards keep the plain three-line layout.
				if (articleType != 10 && articleType != 2) {
					holder.transmit_text.setMaxLines(3);
					holder.transmit_text.setSingleLine(false);
					holder.transmit_text.setEllipsize(TextUtils.TruncateAt.END);
					AppCommonUtils.hideView(holder.action_type_text);
					if (transmitNumber > 0) {
						// 转发
						AppCommonUtils.showView(holder.transmit_layout);
					} else {
						AppCommonUtils.hideView(holder.transmit_layout);
					}
					if (transmitNumber > 0) {
						TGQDealExtendDao tgqDealExtendDao = transmitDao
								.getTgqDealExtendDao();
						int tradId = tgqDealExtendDao.getArticleType();
						LogUtil.d(TAG, "0为发布 1为转发 2为分享 ： " + publishType);
						// 1普通 2交易
						if (tradId == 2) {
							setDealAction(holder, transmitDao, false, publishType);
						} else {
							holder.transmit_text.setSingleLine(false);
							holder.transmit_text.setMaxLines(3);
							holder.transmit_text.setEllipsize(TextUtils.TruncateAt.END);
							holder.transmit_layout
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											if (!AppCommonUtils.isLoggedIn()) {
												ActivityNavigator
														.startLoginAndRegister(selfContext);
												return;
											}
											PublicPlamDao articleJosnImageDao = JsonUtils
													.parseShareJson(articleDao
															.getMessageContent());
											String cmdString = articleJosnImageDao
													.getShare_type();
											String url = articleJosnImageDao
													.getUrl();

											if (AppCommonUtils.isSchemeLike(url)) {
												PublicPlamDao dao = DeepLinkRouter
														.parseCmdUrl(url);
												String cmdAction = dao
														.getCmdAction();
											} else {
												articleJosnImageDao
														.setType(2);
												articleJosnImageDao
														.setUrl(AppCommonUtils
																.stripUrlPrefix(url));
											}
										}
									});
						}
					}
				} else {
					holder.transmit_text.setSingleLine(true);
					holder.transmit_text.setEllipsize(TextUtils.TruncateAt.END);
					holder.transmit_text.setText(articleDao
							.getMessageContent());
					setDealAction(holder, articleDao, true, publishType);
				}
			}
			// The badge is shown by default and hidden unless the people type is 1. Consulting
			// types 2, 3, 1 and 6 each choose the badge image.
			holder.stock_v.setVisibility(View.VISIBLE);
			// The action panel is collapsed on every bind, so a recycled row does not bring an
			// open panel along.
			holder.circle_all_control_linear.setVisibility(View.GONE);
			holder.circle_all_control.setOnClickListener(new OnClickLis(
					position, holder));
			UserInfoDao recordDao = JsonUtils
					.parseUserInfoType(articleDao.getMessageTitle());
			int type = recordDao.getPeople_type();
			int Consulting_type = recordDao.getConsulting_type();
			if (type == 1) {
				switch (Consulting_type) {
				case 2:
					holder.stock_v.setImageResource(R.drawable.v_big_cattle);
					break;
				case 3:
					holder.stock_v.setImageResource(R.drawable.v_newstar);
					break;
				case 1:
					holder.stock_v.setImageResource(R.drawable.v_inves);
					break;
				case 6:
					holder.stock_v.setImageResource(R.drawable.v_inves);
					break;
				}
			} else {
				holder.stock_v.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Toggles the row's action panel and slides it in from the right when it opens. Logged-out
		 * users go to login instead. It holds the holder it was given, not the adapter's shared
		 * field.
		 */
		class OnClickLis implements View.OnClickListener {
			private int pos;
			private TaoStockCircleHolder holder2;

			public OnClickLis(int pos, TaoStockCircleHolder holder2) {
				this.pos = pos;
				this.holder2 = holder2;
			}

			public void onClick(View view) {
				if (AppCommonUtils.isLoggedIn()) {
					if (holder2.circle_all_control_linear.getVisibility() == View.VISIBLE) {
						holder2.circle_all_control_linear.setVisibility(View.GONE);
					} else {
						holder2.circle_all_control_linear
								.setVisibility(View.VISIBLE);
						Animation loadAnimation = AnimationUtils.loadAnimation(
								selfContext, R.anim.in_righttoleft);
						holder2.circle_all_control_linear
								.startAnimation(loadAnimation);
					}
				} else {
					ActivityNavigator
							.startLoginAndRegister(selfContext);
				}
			}
		}
	}

	/**
	 * Draws the elite rows. The consultant name comes from JSON in each item's seqExtend. The
	 * first picture, if any, is the icon, and with no picture the icon is hidden. Appending ""
	 * shows a null title or name as the text "null".
	 */
	class EliteAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		EliteAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return eliteListDaos.size();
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
			EliteHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_investment_viewpoint, null);
				holder = new EliteHolder();
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.pv_icon = (PictureView) convertView
						.findViewById(R.id.pv_icon);
				holder.tv_v = (ImageView) convertView.findViewById(R.id.tv_v);
				holder.tv_nick = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (EliteHolder) convertView.getTag();
			}
			if (holder != null) {
				InvesOpinionKitsListDao dao = eliteListDaos.get(position);
				InvesConsultingListDao info = JsonUtils
						.parseConsultingList(dao.getSeqExtend());
				holder.tv_title.setText(dao.getViewKitsTitle() + "");
				holder.tv_nick.setText(info.getConsultingName() + "");
				holder.tv_time.setText(DateTimeUtils.toDateString(dao
						.getPublishTime()));
				ArrayList<ImageDao> imageList = dao.getPictureList();
				if (imageList.size() > 0) {
					String url = imageList.get(0).getPicturePath();
					picassoUtil.loadImage(url, holder.pv_icon);
					holder.pv_icon.setVisibility(View.VISIBLE);
				} else {
					holder.pv_icon.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		class EliteHolder {
			TextView tv_title;
			TextView tv_time;
			TextView tv_nick;
			PictureView pv_icon;
			ImageView tv_v;
		}
	}

	/**
	 * Opens the full article for result, with dyType set to 2 and request code 0x1006. commentType
	 * tells the screen how it was opened: 1 from the body, 2 from the comment count. The row index
	 * goes along with it.
	 */
	class ItemOnClickListener implements View.OnClickListener {
		ArticleDao articleDao;
		int commentType;
		int index;

		ItemOnClickListener(ArticleDao articleDao, int commentType, int index) {
			this.articleDao = articleDao;
			this.commentType = commentType;
			this.index = index;
		}

		@Override
		public void onClick(View view) {
			articleDao.setDyType(2);
			LogUtil.d(TAG, "触发1");
			ActivityNavigator.startTaoStockCircleContentForResult(selfContext,
					articleDao, commentType, index, 0x1006, null);
		}
	}

	/**
	 * Asks for confirmation before deleting. On confirm, it removes the row at the position
	 * captured when the row was bound, redraws, and only then sends the delete request.
	 */
	class ItemDeleteBtnOnClickListener implements View.OnClickListener {
		ArticleDao articleDao;
		int index = 0;

		public ItemDeleteBtnOnClickListener(ArticleDao articleDao, int index) {
			this.articleDao = articleDao;
			this.index = index;
		}

		@Override
		public void onClick(View view) {
			DefaultPopup defaultPopup = new DefaultPopup(selfContext,
					getString(R.string.tip),
					getString(R.string.delete_tgq_item));
			defaultPopup.setConfirmListener(new FinishCallback() {
				@Override
				public void onFinish(Object obj) {
					listDaos.remove(index);
					taoStockCircleAdapter.notifyDataSetChanged();
					reqTaoShareCircleDeleteMessagePublish(articleDao);
				}
			});
			defaultPopup.show();
		}
	}

	// 只在点中ClickableSpan时消费触摸事件，其余交给点击监听
	class LinkMovementMethodOverride implements View.OnTouchListener {
		/**
		 * Turns the touch point into a character offset. It subtracts the padding, adds the
		 * scroll, then finds the line and the offset on it. The touch is consumed only on DOWN or
		 * UP over a ClickableSpan, and the span fires on UP. Consuming DOWN as well makes the
		 * matching UP come back here, while touches elsewhere fall through to the click listener.
		 */
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			TextView textview = (TextView) view;
			CharSequence text = textview.getText();
			if (text instanceof Spanned) {
				Spanned buffer = (Spanned) text;
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP
						|| action == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					x -= textview.getTotalPaddingLeft();
					y -= textview.getTotalPaddingTop();
					x += textview.getScrollX();
					y += textview.getScrollY();

					Layout layout = textview.getLayout();
					int line = layout.getLineForVertical(y);
					int off = layout.getOffsetForHorizontal(line, x);

					ClickableSpan[] link = buffer.getSpans(off, off,
							ClickableSpan.class);
					if (link.length != 0) {
						if (action == MotionEvent.ACTION_UP) {
							link[0].onClick(textview);
						}
						return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * Lists up to 10 comments of one article. The name prefix is "name：", or, when RecvAnsid in
	 * the comment's title JSON is not 0, "name回复name：". Names are HTML-encoded before
	 * Html.fromHtml. Tapping a comment opens the article in mode 3 with that comment, using the
	 * same request code as ItemOnClickListener.
	 */
	class CommentAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		ArrayList<TaoStockCircleCommenDao> taoStockCircleCommenDaos;
		ArticleDao articleDao;
		int index;

		CommentAdapter(Context context,
				ArrayList<TaoStockCircleCommenDao> taoStockCircleCommenDaos,
				ArticleDao articleDao, int index) {
			inflater = LayoutInflater.from(context);
			this.taoStockCircleCommenDaos = taoStockCircleCommenDaos;
			this.articleDao = articleDao;
			this.index = index;
		}

		@Override
		public int getCount() {
			int size = taoStockCircleCommenDaos.size();
			// For example, 14 comments give 10 rows, and 3 comments give 3.
			if (size >= 10) {
				size = 10;
			}
			return size;
		}

		@Override
		public Object getItem(int position) {
			return taoStockCircleCommenDaos.size();
		}

		@Override
		public long getItemId(int position) {
			return taoStockCircleCommenDaos.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentHolder commentHolder = null;
			if (convertView == null) {
				commentHolder = new CommentHolder();
				convertView = inflater.inflate(
						R.layout.item_tao_stock_circle_comment, null);
				commentHolder.comment_text = (TextView) convertView
						.findViewById(R.id.comment_text);
				commentHolder.parent_layout = (RelativeLayout) convertView
						.findViewById(R.id.parent_layout);
				convertView.setTag(commentHolder);
			} else {
				commentHolder = (CommentHolder) convertView.getTag();
			}
			final TaoStockCircleCommenDao taoStockCircleCommenDao = taoStockCircleCommenDaos
					.get(position);
			if (commentHolder.comment_text != null
					&& taoStockCircleCommenDao != null) {
				// 回复字段
				int RecvAnsid = JsonUtils.extractJsonInt(
						taoStockCircleCommenDao.getMessageTitle(), "RecvAnsid");
				String userName = TextUtils.htmlEncode(String
						.valueOf(taoStockCircleCommenDao.getUserNikname()));
				String reciveUserNikname = TextUtils.htmlEncode(String
						.valueOf(taoStockCircleCommenDao
								.getReciveUserNikname()));
				String source_text = (RecvAnsid == 0) ? "<font color ='"
						+ getString(R.string.tgw_name_color_blue) + "'>"
						+ userName + "</font>：" : "<font color ='"
						+ getString(R.string.tgw_name_color_blue) + "'>"
						+ userName + "</font>回复<font color ='"
						+ getString(R.string.tgw_name_color_blue) + "'>"
						+ reciveUserNikname + "</font>：";

				SpannableString comment = FileUtil.toSpannable(
						taoStockCircleCommenDao.getMessageContent());
				commentHolder.comment_text.setText(Html.fromHtml(source_text));
				commentHolder.comment_text.append(comment);
			}
			if (commentHolder.parent_layout != null) {
				commentHolder.parent_layout
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								articleDao.setDyType(2);
								LogUtil.d(TAG, "触发2");
								ActivityNavigator
										.startTaoStockCircleContentForResult(
												selfContext, articleDao,
												3,
												index, 0x1006,
												taoStockCircleCommenDao);
							}
						});
			}
			return convertView;
		}

	}

	/**
	 * Shows or hides this tab's fragment inside the host's transaction. It looks the fragment up
	 * by TAB_ITEM_NAME each time, so a fragment that already exists is reused. A new one is added
	 * under that tag only when none is found, and deselecting hides the fragment without removing
	 * it.
	 */
	public static class TabItemCircleFactory implements
			ActivityMain.TabItemInterface {
		Fragment fragment = null;

		public Fragment getFragment() {
			return fragment;
		}

		@Override
		public String getTabItemName() {
			return TAB_ITEM_NAME;
		}

		@Override
		public int getTabItemTitleResId() {
			return R.string.circle;
		}

		@Override
		public int getTabItemIconResId() {
			return R.drawable.selector_main_tab_message;
		}

		@Override
		public void tabItemActivity(FragmentActivity activity,
				FragmentTransaction transaction, boolean isAddToStack) {
			this.fragment = activity.getSupportFragmentManager()
					.findFragmentByTag(TAB_ITEM_NAME);
			if (!isAddToStack) {
				if (this.fragment != null) {
					transaction.hide(this.fragment);
				}
			} else {
				if (this.fragment == null) {
					this.fragment = new FragmentCircle();
					transaction.add(R.id.real_tab_content, this.fragment,
							TAB_ITEM_NAME);
				} else {
					transaction.show(this.fragment);
				}
			}
		}
	}

}

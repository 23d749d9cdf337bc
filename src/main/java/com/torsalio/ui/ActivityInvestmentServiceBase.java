/*
 * Builds a page for one advisory service and fills it from a chain of requests. onCreate reads the
 * consultant and product ids from the intent and binds the views. It registers message receivers
 * in initRep before initReq sends the first requests, so no reply arrives without a handler. The
 * 20042 reply picks the service matching productId and stores versionsID, workRoomID and
 * sustomerRiskType, and those fields then drive the classroom, live-room, dynamic, report, lesson
 * and earnings requests. GetEarningsCallback in turn sets accountType and asks for the account
 * totals and the asset allocation that fill the counters and the pie chart. Pull-to-refresh goes
 * through the handler to rerun initReq, which sets off the whole chain again.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.torsalio.adapter.ServiceTeamAdapter2;
import com.torsalio.adapter.invest2.StrategyDynamicAdapter;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.api.ConsultApi;
import com.torsalio.api.LessonApi;
import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.callback.FinishCallback;
import com.torsalio.callback.ItemClickListener;
import com.torsalio.callback.ResponseListener;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.dao.AccountDao;
import com.torsalio.dao.CapitalChartDao;
import com.torsalio.dao.CombinationDao.AssetAllocationDao;
import com.torsalio.dao.ConsultingMembersDao;
import com.torsalio.dao.HeightUpDao;
import com.torsalio.dao.InvestmentDao.InvesInitMessageDao;
import com.torsalio.dao.InvestmentDao.InvesStockPoolDao;
import com.torsalio.dao.InvestmentDao.InvestClassRoomDao;
import com.torsalio.dao.InvestmentDao.InvestGeyanDao;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.InvestmentDao.InvestmentInfo;
import com.torsalio.dao.InvestmentDao.ServiceTeamMembersDao;
import com.torsalio.dao.InvestmentDao.ShowConsultEarnStateDao;
import com.torsalio.dao.QueryLiveRoomList;
import com.torsalio.dao.QueryLiveRoomListSonDao;
import com.torsalio.dao.TeachListDao;
import com.torsalio.dao.TelPhotoDao;
import com.torsalio.dao.investmentproduct.ConsultDynamicListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.response.Score.EarningsDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ApiRequests;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.popwindows.PhoneNumberPop;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.popwindows.TextPromptPop;
import com.torsalio.request.InfoRequests;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.LiveRoomRequests;
import com.torsalio.request.SalesmanRequests;
import com.torsalio.response.InfomationResponseParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.ui.living.LivingRoomListAdapter;
import com.torsalio.utils.AnimationUtils2;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.CourseDetailsConverter;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.PictureView;
import com.torsalio.widget.StockAllocationView;
import com.torsalio.widget.SuccessOrFailView;
import com.torsalio.widget.image.ImageHelper;
import com.torsalio.widget.layoutManager.FullyLinearLayoutManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Deprecated，将被ActivityInvestmentService活动替代
 *
 */
@Deprecated
public class ActivityInvestmentServiceBase extends BaseActivity implements
		FinishCallback {

	private static final String TAG = ActivityInvestmentServiceBase.class
			.getSimpleName();
	/**
	 * Assigned to this at the start of onCreate and passed as the context for every request, image
	 * load and navigation below; it is null before that point.
	 */
	private BaseActivity selfContext;
	private RelativeLayout topview;
	private ScrollView scrollView;
	private ImageLoader picassoUtil;
	private MyListView live_room_listview;

	private LivingRoomListAdapter mLivingListAdapter;

	private ServiceTeamAdapter2 consultingServiceMemsAdapter;

	/**
	 * Vertical distance over which the title bar fades in; read once from the top view's height on
	 * the first scroll event.
	 */
	private float imageHeight;
	/**
	 * Guards imageHeight so only the first scroll callback measures the top view; later callbacks
	 * reuse that height.
	 */
	private boolean isFirstChange = true;

	private StockAllocationAdapter stockAllocationAdapter;

	private LayoutInflater inflater;

	/** 组合资产配置 */
	private LinearLayout layout_stock_allocation, layout_stock_allocation_left,
			layout_stock_allocation_left_text;

	private MyListView list_view_stock_allocation;

	private ArrayList<InvesStockPoolDao> poolList = new ArrayList<InvesStockPoolDao>();
	private View geyan_part_line;

	private LinearLayout linear_servicebase_peoplelist,linear_dynamic;
	private LinearLayout linear_servicebase_class_room_all;

	private ArrayList<InvestClassRoomDao.DataBean.InvestClassRoomBean> classroomList = new ArrayList<InvestClassRoomDao.DataBean.InvestClassRoomBean>();

	/**
	 * Backing list of mLivingListAdapter; reqSubmitLiveList clears and refills this same instance
	 * so the adapter sees the new rooms.
	 */
	private List<QueryLiveRoomListSonDao> mLiveRoomDaoList = new ArrayList<QueryLiveRoomListSonDao>();

	// 资产配置数据集合
	ArrayList<AssetAllocationDao> assetAllocationList = new ArrayList<AssetAllocationDao>();
	private PictureView face_img;
	private TextView servicebase_help_phone, servicebase_complain_phone,
			servicebase_work_adress, servicebase_stock_identify,
			product_version, investment_service_title, investment_service_time,
			inves_upgrade, accum_yield_text, servicebase_success_n,
			servicebase_fail_n, accum_yield,right_txt,geyan,geyanAuthor,zunxiangTitle;

	private SuccessOrFailView servicebase_successandfail;
	private LinearLayout llYield;

	/* 当前第几页 */
	private int currentIndex = 0;
	/* 每页的个数 */
	private int pageCount = 15;
	/**
	 * Starts at -1 but getResult overwrites it with the intent extra, whose default is 0.
	 */
	private int productId = -1;
	private int consultingId = -1;
	/** 风险等级 */
	private int sustomerRiskType = -1;
	/** 投顾名称 */
	private String consultingname = "";
	/** 投顾版本号 */
	private int versionsID = -1;
	private String roomName, roomIcon;
	/**
	 * 0 until the 20042 reply; getConsultShowState and toStockPool do nothing while it is 0, and
	 * navigation calls read it at click time.
	 */
	private int workRoomID;

	/**
	 * Room phone parsed from the service's seqExtend in setversionsIDView; empty until then, and
	 * used by the call popup and the upgrade page.
	 */
	private String telPhoto = "";
	View stockView;
	private static final int UPDATE = 1;
	/**
	 * Message code the handler maps to initReq; pull-to-refresh sends it.
	 */
	private static final int DOWNLODE = 2;
	// 缓存
	private DataCache2 cacheHelper = null;

	private TextView stockpoolbase_positions, stockpoolbase_holdnum,
			stockpoolbase_operapositionstimes, text_hold_info,
			text_exclusive_suggest, text_alternative_pool;
	private View pool_partline;
	private FrameLayout celve_nodata;
	/**
	 * Avatar path built in setversionsIDView; onFinish loads it again.
	 */
	private String iaFace = "";
	private RecyclerView mRecyclerView;
	/**
	 * Team members kept after filtering on ifservice; the same list is given to the team adapter
	 * and indexed by its click listener.
	 */
	private ArrayList<ServiceTeamMembersDao> assistantList = new ArrayList<ServiceTeamMembersDao>();
	/**
	 * Rebuilt by setALLData with 4 to 7 icon entries, depending on the version.
	 */
	private ArrayList<HeightUpDao> heightUpDaos = new ArrayList<HeightUpDao>();
	/**
	 * Backing list of dynamicAdapter; its indexes match list rows, which the item click relies on.
	 */
	private List<ConsultDynamicListDao.ConsultDynamic> dataList = new ArrayList<ConsultDynamicListDao.ConsultDynamic>();
	private StrategyDynamicAdapter dynamicAdapter;
	private MyListView list_view_dynamic;
	private String mInvestTypeName;
	/**
	 * Report entries from the 20004 reply; entry i fills and is opened by slot i of the neican
	 * arrays.
	 */
	private ArrayList<InvesInitMessageDao> dayslist = new ArrayList<InvesInitMessageDao>();
	private LinearLayout neican_ll, class_room_ll, to_poolstock_deal;
	/**
	 * Parallel arrays: index i of the row, icon, title and time arrays all belong to the same
	 * on-screen slot, three for reports and four for classrooms.
	 */
	private LinearLayout[] neicanlls, classroomlls;
	private ImageView[] neicanIcons, classroomIcons;
	private TextView[] neicanTitles, neicanTimes, classroomTitles;
	private LinearLayout classroomll, service_live_ll;
	private int userId;
	private int accountId;
	private int accountIdSub;
	/**
	 * Page 1 of size 4, matching the four classroom slots built in initView.
	 */
	private int classroomIndex = 1;
	private int classroomCount = 4;
	/**
	 * Five icons for reports of type 1; nityfiBottom picks one at random.
	 */
	public int[] imageResArraysNew = { R.drawable.report_day_1,
			R.drawable.report_day_2, R.drawable.report_day_3,
			R.drawable.report_day_4, R.drawable.report_day_5 };
	private FrameLayout neican_nodata;
	/** 投顾的风险等级 */
	private TextView tvEvaluationResult, servicebase_riskbook;
	private LinearLayout mRLOperateStrategy;
	private LinearLayout llEvaluationResult;

	RotatingLoadingPopup popWindowLoding;

	/**
	 * A no-argument Handler is bound to the looper of the thread that creates it, here the main
	 * thread, so initReq runs there after a refresh.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWNLODE:
				initReq();
				break;
			default:
				break;
			}
		}
	};

	private LinearLayout course_part_two_ll;

	/** 账户类型 */
	int accountType = -1;
	/** 子账户类型 */
	int accountsubType = -1;

	private LinearLayout invest_call, invest_chat,invest_ommunicate, invest_chicang, invest_gegu,
			invest_entrust,  team_title;

	private NormalTitleBar itleAdapter;

	private LayoutTitle titleFrame;

	private LinearLayout invest_service_neican_ll;
	InvestServiceListDao investServiceListDao;
	private NewPullToRefreshView pull_view;
	private LinearLayout invest_live_roomll;
	private View course_part_view;
	private LinearLayout ll_more_teach_course,teach_course_ll_one,teach_course_ll_two,teach_course_ll_three,teach_course_ll_four;
	private LinearLayout teach_course_ll_content;
	private ImageView teach_course_icon_one,teach_course_icon_two,teach_course_icon_three,teach_course_icon_four;
	private TextView teach_course_title_one,teach_course_title_two,teach_course_title_three,teach_course_title_four;
	private LinearLayout linear_loding;

	/**
	 * Runs for every view the layout inflater creates, so the default action bar is switched off
	 * before the custom LayoutTitle bar from initActionBar is used.
	 */
	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		setSetActionBarDefault(false);
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// The call order matters: getResult creates the image loader and popup the title bar and
		// views use, initView must finish before initData and initListener touch the views, and
		// initRep must register receivers before initReq sends requests.
		super.onCreate(bundle);
		selfContext = this;

		getResult();
		initActionBar();
		initView();
		initData();
		initListener();
		initRep();
		initReq();
		// Draws a placeholder pie with a single full slice until real allocation data arrives.
		setDrawStockAllocationViewDataText();
	}


	/**
	 * 是否根据风险测评来显示投顾收益展现 如果为0隐藏，如果为1展示
	 */
	private void getConsultShowState() {
		if (0 != workRoomID) {
			Map<String, String> params = new HashMap<>();

			params.put("userid", String.valueOf(AppCommonUtils.getLoginUserId()));
			params.put("productid", String.valueOf(productId));
			params.put("roomid", String.valueOf(workRoomID));
			ConsultApi.getConsultShowState(mSelfActivity, params,
					new ConsultApi.ConsultCallback<ShowConsultEarnStateDao>() {

						@Override
						public void callBack(ShowConsultEarnStateDao listDao) {
							// A null result leaves the yield block as it is, and an empty info
							// list also returns without change.
							if (listDao != null) {

								List<ShowConsultEarnStateDao.DataBean.InfoBean> list = listDao
										.getData().getInfo();
								if (list == null || list.isEmpty()) {
									return;
								}
								ShowConsultEarnStateDao.DataBean.InfoBean infoBean = list
										.get(0);
								// Only "1" leaves llYield unchanged; "0" and any other value, for
								// example "2", hide the block.
								switch (infoBean.getIsshow()) {
								case "0":
									llYield.setVisibility(View.GONE);
									break;
								case "1":
									break;
								default:
									llYield.setVisibility(View.GONE);
									break;
								}
							}
						}
					});
		}
	}

	/**
	 * Missing extras fall back to 0 rather than -1, so a page opened without ids sends its
	 * requests with id 0.
	 */
	private void getResult() {
		consultingId = getIntent().getIntExtra("INVESTMENT_ID", 0);
		productId = getIntent().getIntExtra("INVESTMENT_PRODUCT_ID", 0);
		LogUtil.v(TAG, "" + consultingId + "  productId:" + productId);
		addStatisMap("consultingId", consultingId);
		addStatisMap("productId", productId);
		// The inflater, cache helper, image loader and loading popup are built here because later
		// init steps and callbacks use them.
		inflater = LayoutInflater.from(selfContext);
		cacheHelper = App.getApp().getCacheHelper();
		picassoUtil = new ImageLoader(selfContext, this);
		popWindowLoding = new RotatingLoadingPopup(selfContext);
	}

	private void initActionBar() {
		titleFrame = (LayoutTitle) findViewById(R.id.layout_title);
		itleAdapter = new NormalTitleBar(selfContext, false);
		titleFrame.setAdapter(itleAdapter);
		// The listener reads consultingId, productId and workRoomID when it is tapped, so a tap
		// before the 20042 reply passes workRoomID 0.
		itleAdapter
				.setFirstItem(R.drawable.activity_invest_service_msg,
						new NormalTitleBar.NormalFirstClickListener() {

							@Override
							public void onClickFirstImage(View v) {
								ActivityNavigator.startInvestSevicePage(selfContext,
										consultingId, productId, workRoomID);
							}
						});
		itleAdapter.showMsgBox();
	}

	/**
	 * @Description: 初始化view
	 */
	private void initView() {
		linear_loding = (LinearLayout) findViewById(R.id.linear_loding);
		pull_view = (NewPullToRefreshView) findViewById(R.id.pull_view);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		llYield = (LinearLayout) findView(R.id.ll_yield);
		servicebase_successandfail = (SuccessOrFailView) findViewById(R.id.servicebase_successandfail);
		topview = (RelativeLayout) findViewById(R.id.servicebase_top_view);
		face_img = (PictureView) findViewById(R.id.face_img);
		servicebase_help_phone = (TextView) findViewById(R.id.servicebase_help_phone);
		servicebase_complain_phone = (TextView) findViewById(R.id.servicebase_complain_phone);
		servicebase_stock_identify = (TextView) findViewById(R.id.servicebase_stock_identify);
		servicebase_work_adress = (TextView) findViewById(R.id.servicebase_work_adress);
		product_version = (TextView) findViewById(R.id.tv_evaluation_result_product_version);
		investment_service_title = (TextView) findViewById(R.id.investment_service_title);
		investment_service_time = (TextView) findViewById(R.id.investment_service_time);
		inves_upgrade = (TextView) findViewById(R.id.inves_upgrade);
		right_txt = (TextView) findViewById(R.id.right_txt);
		accum_yield = (TextView) findViewById(R.id.accum_yield);
		servicebase_success_n = (TextView) findViewById(R.id.servicebase_success_n);
		servicebase_fail_n = (TextView) findViewById(R.id.servicebase_fail_n);
		mRLOperateStrategy = (LinearLayout) findViewById(R.id.servicebase_operatestrategy);
		accum_yield_text = (TextView) findViewById(R.id.accum_yield_text);
		geyan_part_line = findViewById(R.id.geyan_part_line);
		/** 初始化，配置 */
		initStockView();
		/** 服务团队 */
		initRecyclerView();
		/** 实时动态 */
		initDynamic();

		to_poolstock_deal = (LinearLayout) findViewById(R.id.to_poolstock_deal);
		initBottomView();
		servicebase_riskbook = (TextView) findViewById(R.id.servicebase_riskbook);
		llEvaluationResult = (LinearLayout) findView(R.id.ll_evaluation_result);
		tvEvaluationResult = (TextView) findView(R.id.tv_evaluation_result);
		stockpoolbase_positions = (TextView) findViewById(R.id.stockpoolbase_positions);
		stockpoolbase_holdnum = (TextView) findViewById(R.id.stockpoolbase_holdnum);
		stockpoolbase_operapositionstimes = (TextView) findViewById(R.id.stockpoolbase_operapositionstimes);
		text_hold_info = (TextView) findViewById(R.id.text_hold_info);
		text_exclusive_suggest = (TextView) findViewById(R.id.text_exclusive_suggest);
		text_alternative_pool = (TextView) findViewById(R.id.text_alternative_pool);
		pool_partline = findView(R.id.text_alternative_pool_partline);
		celve_nodata = (FrameLayout) findViewById(R.id.celve_nodata);
		/** 底部布局 */
		invest_chat = (LinearLayout) findViewById(R.id.activity_invest_chat);
		invest_call = (LinearLayout) findViewById(R.id.activity_invest_call);
		invest_chicang = (LinearLayout) findViewById(R.id.activity_invest_chicang);
		invest_gegu = (LinearLayout) findViewById(R.id.activity_invest_gegu);
		invest_entrust = (LinearLayout) findViewById(R.id.activity_invest_entrust);
		invest_ommunicate = (LinearLayout)findViewById(R.id.activity_invest_ommunicate);
		team_title = (LinearLayout) findViewById(R.id.activity_invest_team_title);
		// 内参模块
		invest_service_neican_ll = (LinearLayout) findViewById(R.id.invest_service_neican_ll);
		neican_ll = (LinearLayout) findViewById(R.id.neican_ll);
		neican_nodata = (FrameLayout) findViewById(R.id.neican_nodata);
		LinearLayout item_day = (LinearLayout) findViewById(R.id.item_day);
		LinearLayout item_week = (LinearLayout) findViewById(R.id.item_week);
		LinearLayout item_month = (LinearLayout) findViewById(R.id.item_month);
		ImageView item_day_icon = (ImageView) findViewById(R.id.item_day_icon);
		ImageView item_week_icon = (ImageView) findViewById(R.id.item_week_icon);
		ImageView item_month_icon = (ImageView) findViewById(R.id.item_month_icon);
		TextView item_day_title = (TextView) findViewById(R.id.item_day_title);
		TextView item_week_title = (TextView) findViewById(R.id.item_week_title);
		TextView item_month_title = (TextView) findViewById(R.id.item_month_title);
		TextView item_day_time = (TextView) findViewById(R.id.item_day_time);
		TextView item_week_time = (TextView) findViewById(R.id.item_week_time);
		TextView item_month_time = (TextView) findViewById(R.id.item_month_time);
		// Slot order is day, week, month; nityfiBottom fills slot i from dayslist.get(i), so the
		// order of the reply decides which slot shows which report.
		neicanlls = new LinearLayout[] { item_day, item_week, item_month };
		neicanIcons = new ImageView[] { item_day_icon, item_week_icon,
				item_month_icon };
		neicanTimes = new TextView[] { item_day_time, item_week_time,
				item_month_time };
		neicanTitles = new TextView[] { item_day_title, item_week_title,
				item_month_title };

		// 课堂模块
		classroomll = (LinearLayout) findViewById(R.id.invest_service_classroom);
		class_room_ll = (LinearLayout) findViewById(R.id.class_room_ll);
		linear_servicebase_class_room_all = (LinearLayout) findViewById(R.id.linear_servicebase_class_room);
		LinearLayout class_room_1 = (LinearLayout) findViewById(R.id.class_room_one_ll);
		LinearLayout class_room_2 = (LinearLayout) findViewById(R.id.class_room_two_ll);
		LinearLayout class_room_3 = (LinearLayout) findViewById(R.id.class_room_three_ll);
		LinearLayout class_room_4 = (LinearLayout) findViewById(R.id.class_room_four_ll);
		ImageView class_room_icon_1 = (ImageView) findViewById(R.id.class_room_one_icon);
		ImageView class_room_icon_2 = (ImageView) findViewById(R.id.class_room_two_icon);
		ImageView class_room_icon_3 = (ImageView) findViewById(R.id.class_room_three_icon);
		ImageView class_room_icon_4 = (ImageView) findViewById(R.id.class_room_four_icon);
		TextView class_room_title_1 = (TextView) findViewById(R.id.class_room_one_title);
		TextView class_room_title_2 = (TextView) findViewById(R.id.class_room_two_title);
		TextView class_room_title_3 = (TextView) findViewById(R.id.class_room_three_title);
		TextView class_room_title_4 = (TextView) findViewById(R.id.class_room_four_title);
		// Four classroom slots; setCalssRoomData fills slot i from classroomList.get(i) and each
		// slot's click reads the same index.
		classroomlls = new LinearLayout[] { class_room_1, class_room_2,
				class_room_3, class_room_4 };
		classroomIcons = new ImageView[] { class_room_icon_1, class_room_icon_2,
				class_room_icon_3, class_room_icon_4 };
		classroomTitles = new TextView[] { class_room_title_1,
				class_room_title_2, class_room_title_3, class_room_title_4 };
		live_room_listview = (MyListView) findViewById(R.id.invest_video_live_room_listview);
		service_live_ll = (LinearLayout) findViewById(R.id.activity_service_live_ll);
		// Lists inside the ScrollView are made non-focusable so they do not take focus and scroll
		// the page when their data loads.
		live_room_listview.setFocusable(false);
		invest_live_roomll = (LinearLayout) findViewById(R.id.invest_live_roomll);
		geyan = (TextView) findViewById(R.id.service_base_geyan);
		geyanAuthor = (TextView) findViewById(R.id.service_base_author);
		//尊享
		zunxiangTitle=(TextView) findViewById(R.id.fragment_home_title_);

		/** 课堂讲课 */
		teach_course_ll_content=(LinearLayout) findViewById(R.id.ll_teach_course);
		course_part_view=findViewById(R.id.course_part_view);
		course_part_two_ll = (LinearLayout) findViewById(R.id.course_part_two_ll);
		ll_more_teach_course = (LinearLayout) findViewById(R.id.ll_more_teach_course);
		teach_course_ll_one=(LinearLayout) findViewById(R.id.ll_teach_course_ll_one);
		teach_course_ll_two=(LinearLayout) findViewById(R.id.ll_teach_course_ll_two);
		teach_course_ll_three=(LinearLayout) findViewById(R.id.ll_teach_course_ll_three);
		teach_course_ll_four=(LinearLayout) findViewById(R.id.ll_teach_course_ll_four);

		teach_course_icon_one=(ImageView) findViewById(R.id.ll_teach_course_icon_one);
		teach_course_icon_two=(ImageView) findViewById(R.id.ll_teach_course_icon_two);
		teach_course_icon_three=(ImageView) findViewById(R.id.ll_teach_course_icon_three);
		teach_course_icon_four=(ImageView) findViewById(R.id.ll_teach_course_icon_four);

		teach_course_title_one=(TextView) findViewById(R.id.ll_teach_course_title_one);
		teach_course_title_two=(TextView) findViewById(R.id.ll_teach_course_title_two);
		teach_course_title_three=(TextView) findViewById(R.id.ll_teach_course_title_three);
		teach_course_title_four=(TextView) findViewById(R.id.ll_teach_course_title_four);
	}

	/**
	 * @Description: 初始化数据
	 */
	private void initData() {
		userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		mLivingListAdapter = new LivingRoomListAdapter(mLiveRoomDaoList,
				mSelfActivity, 1);
		live_room_listview.setAdapter(mLivingListAdapter);


		zunxiangTitle.setText("");
	}

	private void initBottomView(){
		servicebase_consultingreference = (LinearLayout) findViewById(R.id.servicebase_consultingreference);
	}
	private LinearLayout servicebase_consultingreference;

	/**
	 * @Description: 服务团队RecyclerView
	 */
	private void initRecyclerView() {
		linear_servicebase_peoplelist = (LinearLayout)findViewById(R.id.linear_servicebase_peoplelist);
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_group_members);
		FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(
				this);
		mLayoutManager.setOrientation(FullyLinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		consultingServiceMemsAdapter = new ServiceTeamAdapter2(selfContext,
				R.layout.item_servicebase_people, assistantList, picassoUtil);
		mRecyclerView.setAdapter(consultingServiceMemsAdapter);
	}

	/**
	 * Caps dataCount at 2 and adds one icon for each index from 0 up to dataCount + 4, taken from
	 * the front of photo; version 13 skips index 3. For example, setALLData(2) gives indexes 0 to
	 * 6, seven entries, while version 13 with setALLData(0) gives indexes 0, 1, 2 and 4, four
	 * entries.
	 */
	private void setALLData(int dataCount) {

		int mDataCount = 0;
		if (dataCount > 2) {
			mDataCount = 2;
		} else {
			mDataCount = dataCount;
		}
		heightUpDaos.clear();
		int[] photo = { R.drawable.ia_servicebase_private_intenation,
				R.drawable.ia_servicebase_private_photoask,
				R.drawable.ia_servicebase_private_diagnosis,
				R.drawable.ia_servicebase_private_idea,
				R.drawable.ia_servicebase_private_photo_stock_information,
				R.drawable.ia_servicebase_private_meeting,
				R.drawable.ia_servicebase_private_customizd,
				R.drawable.ia_servicebase_private_company_communication,
				R.drawable.ia_servicebase_private_unite,
				R.drawable.ia_servicebase_private_photo,
				R.drawable.ia_servicebase_private_private_tall };
		int index = 0;
		while (index < (mDataCount + 5)) {
			// versionsID is already set by the 20042 reply before setversionsIDView calls this, so
			// the skip uses the current version.
			if (versionsID == 13) {
				// 版本13跳过第4项
				if (index == 3) {
				} else {
					HeightUpDao mHeightUpDao = new HeightUpDao();
					mHeightUpDao.setResBg(photo[index]);
					heightUpDaos.add(mHeightUpDao);
				}
			} else {
				HeightUpDao mHeightUpDao = new HeightUpDao();
				mHeightUpDao.setResBg(photo[index]);
				heightUpDaos.add(mHeightUpDao);
			}
			index++;
		}
	}

	/**
	 * Selected position 0 is set before the adapter is attached, so the first row starts selected.
	 */
	private void initDynamic() {
		linear_dynamic =(LinearLayout)findViewById(R.id.linear_dynamic);
		list_view_dynamic = (MyListView) findViewById(R.id.list_view_dynamic);
		dynamicAdapter = new StrategyDynamicAdapter(selfContext, dataList);
		dynamicAdapter.setSelectedPosition(0);
		list_view_dynamic.setAdapter(dynamicAdapter);
		list_view_dynamic.setFocusable(false);
	}

	/**
	 * @Description: 初始化监听
	 */
	private void initListener() {
		topview.getViewTreeObserver().addOnScrollChangedListener(
				new ViewTreeObserver.OnScrollChangedListener() {

					@Override
					@SuppressLint("Range")
					public void onScrollChanged() {

						// The first scroll callback stores the top view's height as the fade
						// distance; isFirstChange then stays false for the life of the page.
						if (isFirstChange) {
							imageHeight = topview.getHeight();
						}
						isFirstChange = false;

						int y = scrollView.getScrollY();
						// Three bands: at or above the top the bar is transparent, within the top
						// view's height the alpha rises with the scroll, and past it the bar is
						// opaque with its background image and the title shown.
						if (y <= 0) {
							itleAdapter.setContentColor(Color.argb(0, 44, 45, 49));
							itleAdapter.setTitleAlpha(0.0f);
							ActivityInvestmentServiceBase.this
									.setTitle("");
						} else if (y > 0 && y <= imageHeight) {
							// 按滚动距离计算标题栏背景透明度
							float scale = (float) y / imageHeight;
							// For example, with imageHeight 400 and scroll 100, scale is 0.25 and
							// alpha is 63.75, which the int cast makes 63.
							float alpha = (255 * scale);
							itleAdapter.setContentColor(Color.argb(
									(int) alpha, 44, 45, 49));
							itleAdapter.setTitleAlpha(0.0f);
						} else {
							itleAdapter.setContentColor(Color.argb(255, 44, 45, 49));
							itleAdapter
									.setContentBackground(R.drawable.bg_for_fragment_home_title);
							itleAdapter.setTitleAlpha(1.0f);
							itleAdapter.setTitle("");
						}
					}
				});


		pull_view.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {

			@Override
			public void onPullDownToRefresh(PtrFrameLayout frame) {
				// Only initReq runs again; its 20042 reply then reissues the dependent requests,
				// and each reply ends the refresh spinner.
				currentIndex=0;
				handler.sendEmptyMessage(DOWNLODE);
			}
		});

		consultingServiceMemsAdapter
				.setItemClickListener(new ItemClickListener() {

					@Override
					public void onItemClick(View v, int position) {
						// position indexes assistantList, the list the adapter was given through
						// setDataList, so rows and members stay in step.
						ServiceTeamMembersDao servicedao = assistantList
								.get(position);
						// Passes the page's current room data along with the chosen member;
						// roomName and roomIcon are null until the 20042 reply sets them.
						ConsultingMembersDao messageObject = new ConsultingMembersDao();
						messageObject.setAssistantId(consultingId);
						messageObject.setWorkId(workRoomID);
						messageObject.setPhone(telPhoto);
						messageObject.setWorkRoomName(roomName);
						messageObject.setWorkRoomIcon(roomIcon);
						messageObject.setServiceDao(servicedao);
						ActivityInvestmentServiceInvestInfo.launch(
								mSelfActivity, messageObject);
					}
				});
		list_view_dynamic
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Rows at or past the end of dataList are ignored; the link is the item's
						// URL with the user id appended as plain text.
						if (position < dataList.size()) {

							ConsultDynamicListDao.ConsultDynamic mInvesInitMessageDao = dataList
									.get(position);
							PublicPlamDao mPublicPlamDao = new PublicPlamDao();
							mPublicPlamDao
									.setUrl(mInvesInitMessageDao.getLinkUrl()
											+ userId);
							mPublicPlamDao.setTitle("");
							mPublicPlamDao.setInvestMark(1);
							ActivityNavigator.startWeb(selfContext, mPublicPlamDao);
						}
					}
				});
		to_poolstock_deal.setOnClickListener(onClick);
		inves_upgrade.setOnClickListener(onClick);
		servicebase_riskbook.setOnClickListener(onClick);
		mRLOperateStrategy.setOnClickListener(onClick);
		servicebase_consultingreference.setOnClickListener(onClick);
		text_hold_info.setOnClickListener(onClick);
		text_exclusive_suggest.setOnClickListener(onClick);
		text_alternative_pool.setOnClickListener(onClick);
		invest_chat.setOnClickListener(onClick);
		invest_call.setOnClickListener(onClick);
		invest_chicang.setOnClickListener(onClick);
		invest_gegu.setOnClickListener(onClick);
		invest_entrust.setOnClickListener(onClick);
		invest_ommunicate.setOnClickListener(onClick);
		team_title.setOnClickListener(onClick);
		classroomll.setOnClickListener(onClick);
		for (int i = 0; i < classroomlls.length; i++) {
			// Each slot keeps its own index j; the entry is read from classroomList when clicked,
			// so it uses the latest reply.
			final int j = i;
			classroomlls[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					InvestClassRoomDao.DataBean.InvestClassRoomBean mClassRoomBean = classroomList
							.get(j);
					// The bean's UserID string is parsed as an int and stored as its service id
					// before conversion; a non-numeric value would throw NumberFormatException
					// here.
					mClassRoomBean.setServiceid(Integer.parseInt(classroomList
							.get(j).getUserID()));
					ActivityCourseDetails.launch(selfContext,
							CourseDetailsConverter.convert(mClassRoomBean), 102); // 直播课
				}
			});
		}
		invest_live_roomll.setOnClickListener(onClick);
		live_room_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ActivityNavigator.launchNewLiveRoomForInvest(selfContext,
								mLiveRoomDaoList.get(position));
					}
				});
		for (int i = 0; i < neicanlls.length; i++) {

			// Slot j opens the URL of dayslist.get(j), read when the slot is clicked.
			final int j = i;
			neicanlls[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					InvesInitMessageDao mInvesInitMessageDao = dayslist.get(j);
					toActivityWeb(mInvesInitMessageDao.getUrl());
				}
			});
		}
		ll_more_teach_course.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Course list navigation is only allowed once a non-zero version is known.
				if (null != selfContext&&0!=versionsID) {
					//课程
					ActivityNavigator.startTeachCourse(selfContext, productId, workRoomID,consultingId, sustomerRiskType, versionsID);
				}
			}
		});
		teach_course_ll_one.setOnClickListener(onClick);
		teach_course_ll_two.setOnClickListener(onClick);
		teach_course_ll_three.setOnClickListener(onClick);
		teach_course_ll_four.setOnClickListener(onClick);
	}

	/**
	 * The popup shows telPhoto; on confirm the dashes are removed before dialing, so "12-34"
	 * becomes "1234".
	 */
	private void toTelephoneConsultation() {
		TextPromptPop mPhoneNumberPop = new TextPromptPop(selfContext, ""
				+ telPhoto,
				"\u670d\u52a1\u65f6\u95f4\uff1a9:00-18:00(\u5de5\u4f5c\u65e5)", "");
		mPhoneNumberPop.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = telPhoto
						.replace("-", "");
				ActivityNavigator.callPhone(selfContext, phone);
			}
		});
		mPhoneNumberPop.show();
	}

	public void toActivityGroupChat(int type) {
	}

	/**
	 * Passes the type straight to the navigator; the click handler uses 4 for the entrust button
	 * and 1 for the private-message button.
	 */
	public void toActivityInvestmentFigure(int type) {

		ActivityNavigator.startInvestmentFigure(selfContext, type);

	}

	@SuppressWarnings("unused")
	private int FilterTeacher() {

		if (assistantList.size() != 0) {
			for (int i = 0; i < assistantList.size(); i++) {
				if (assistantList.get(i).getPrestype() == 1) {
					return i;
				}
			}
		} else {
			return 999;
		}
		return 0;
	}

	@Override
	public void onFinish(Object _obj) {
		if (face_img != null) {
			picassoUtil.loadImageWithPlaceholder(iaFace,
					R.drawable.face_default, 3, face_img);
		}
		LogUtil.v(TAG, "onFinish:加载完成的回调页面");
		consultingServiceMemsAdapter
				.notifyDataSetChanged();
		dynamicAdapter.notifyDataSetChanged();
	}

	/**
	 * A non-positive version closes the page; the stock pool opens only when a work room is known,
	 * with consultant, product, version and room ids.
	 */
	public void toStockPool() {
		if (versionsID <= 0) {
			LogUtil.v(TAG, "");
			finish();
		}
		if (workRoomID != 0) {
			ActivityNavigator.startInvesStockPoolBaseWithRoom(selfContext, consultingId,
					productId, versionsID, workRoomID);
		}
	}

	/**
	 * Registers the receivers for replies 20058, 20042, 40006, 20004 and 20010 and the error
	 * resend; InConsultingTeacherAssistantListResp differs in that it sends its HTTP query at
	 * once, so that query uses workRoomID as it stands here, still 0.
	 */
	private void initRep() {
		replyStockPoolTotalAssets();
		replyInvestmentServiseList();
		InConsultingTeacherAssistantListResp();
		repInestmentServiceDynamicList();
		replyIvestmentConsultingViewList();
		replyStockPool();
		sbuMsgAgain();
	}

	/**
	 * @Description: 请求数据
	 */
	private void initReq() {
		reqInvestmentServiseList();
		reqInvestGeyan();
	}

	private void reqInvestGeyan() {
		ConsultApi.fetchAll(new ResponseCallback<InvestGeyanDao>() {
			@Override
			public void onResoponse(InvestGeyanDao listDao) {

				if (listDao != null) {
					// A non-200 code is only logged; the list is still read and shown.
					if (listDao.getRet() != 200) {
						LogUtil.v(selfContext, "");
					}
					List<InvestGeyanDao.DataBean.InvestGeyanBean> list = listDao.getData()
							.getInfo();
					// Shows only the first entry's content and author and reveals its separator;
					// an empty list leaves the section unchanged.
					if(list.size()>0){
						geyan.setText(list.get(0).getContent());
						geyanAuthor.setText(list.get(0).getName());
						geyan_part_line.setVisibility(View.VISIBLE);

					}

				}
			}

			@Override
			public void onError(Throwable e) {
			}
		});
	}


	/**
	 * @Description: 课堂直播
	 */
	private void reqInvestServiceClassRoomList() {
		ConsultApi.listRiskRecords(userId, productId, sustomerRiskType,
				classroomIndex, classroomCount, 0,
				new ResponseCallback<InvestClassRoomDao>() {

					@Override
					public void onResoponse(InvestClassRoomDao baseDao) {
						if (baseDao != null) {
							if (baseDao.getRet() != 200) {
								LogUtil.v(selfContext, "");
							}
							List<InvestClassRoomDao.DataBean.InvestClassRoomBean> list = baseDao
									.getData().getInfo();

							// A non-empty reply shows the section and replaces classroomList
							// before filling slots; an empty one hides both containers.
							if (list.size() > 0) {
								class_room_ll.setVisibility(View.VISIBLE);
								linear_servicebase_class_room_all.setVisibility(View.VISIBLE);
								classroomList.clear();
								classroomList.addAll(list);
								setCalssRoomData();
							} else {
								class_room_ll.setVisibility(View.GONE);
								linear_servicebase_class_room_all.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
					}
				});

	}

	/**
	 * Makes slot i visible and sets its image and title for each entry; with exactly three entries
	 * the fourth slot is set INVISIBLE, so it keeps its space in the grid.
	 */
	private void setCalssRoomData() {
		for (int i = 0; i < classroomList.size(); i++) {
			classroomlls[i].setVisibility(View.VISIBLE);
			ImageHelper.getInstance().displayDirect(selfContext,
					classroomList.get(i).getPic(), classroomIcons[i], 2,
					R.drawable.default_bg_img,
					R.drawable.default_bg_img);
			classroomTitles[i].setText(classroomList.get(i).getTitle());
			if (classroomList.size() == 3) {
				classroomlls[3].setVisibility(View.INVISIBLE);
			}
		}
	}

	private void reqStockPool() {

		// Reads the user id fresh on each call and sends it with productId and sustomerRiskType;
		// called from GetEarningsCallback and from the error resend.
		int userid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		InvestmentMessages.sendInvestRecord(selfContext, userid,
				productId, sustomerRiskType, 1, 0, 100, "");

	}

	/**
	 * @Description: 股票池资产配置返回
	 */
	private void replyStockPool() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20010, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.v(TAG, "onReceive:20010");

				pull_view.onMyRefreshComplete();
				com.torsalio.esb.Message packet = msg;
				hindLoding();
				if (popWindowLoding != null) {
					popWindowLoding.dismiss();
				}
				ResponseDao mResponseDao = ResponseParser3
						.parseStockPool(packet);

				// On an error the shared list itself is passed in; updataAssetAllocationDao clears
				// it first, so it sees size 0 and draws the single filler slice of 10.
				if (mResponseDao.isMsgErr()) {

					updataAssetAllocationDao(assetAllocationList);

				} else {
					ArrayList<AssetAllocationDao> poolList = mResponseDao
							.getAllOcationList();
					updataAssetAllocationDao(poolList);
					LogUtil.v(
							TAG,
							"" + poolList.size());
				}

			}
		});
	}

	/**
	 * @Description: 请求股票池总资产
	 */
	private void reqStockPoolTotalAssets() {
		// Without an account type from GetEarningsCallback there is nothing to ask for, so the
		// call only logs.
		if (accountType == -1) {
			LogUtil.v(TAG, "accountType == -1返回了");
			return;
		}
		InvestmentMessages.sendInvestAccount(selfContext, consultingId,
				productId, accountType);
	}

	/**
	 * @Description: 请求出错时重发
	 */
	public void sbuMsgAgain() {
		addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
				new ServiceChannelManager.RequestErrorListener() {

					@Override
					public void onRequestError(EsbServiceManager.ServiceType type) {
						LogUtil.v(TAG, "");
						reqStockPool();
						reqStockPoolTotalAssets();
					}

				});

	}

	/**
	 * @Description: 总资产返回
	 */
	private void replyStockPoolTotalAssets() {

		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20058,
				new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(com.torsalio.esb.Message packet) {

						LogUtil.v(TAG, "onReceive20058");
						// 结束上拉刷新加载
						pull_view.onMyRefreshComplete();
						if (popWindowLoding != null) {
							popWindowLoding.dismiss();
						}
						ResponseDao mPromptDao = ResponseParser3
								.parseAccountDao(packet);

						if (mPromptDao.isMsgErr()) {
							LogUtil.v(
									TAG,
									"onReceive20058异常，msg = "
											+ mPromptDao.getErrorMessage());
							LogUtil.v(
									selfContext,
									getString(R.string.init_data_fail)
											+ "20058");
						} else {
							AccountDao accountDao = mPromptDao.getAccountDao();
							setAccountView(accountDao);
						}

					}
				});
	}

	/**
	 * The usable fields are in the extend JSON, so the object is replaced by the one parsed from
	 * it; the account ids and the three position counters come from the parsed object.
	 */
	private void setAccountView(AccountDao accountDao) {

		if (accountDao != null) {
			String json = accountDao.getExtend();
			accountDao = JsonUtils.parseAccount(json);
			accountId = accountDao.getAccountID();
			accountIdSub = accountDao.getAccountSubID();
			stockpoolbase_positions.setText(NumberFormatUtil.formatCompact(accountDao
							.getCurrentPositions())
					+ "");
			stockpoolbase_holdnum.setText(NumberFormatUtil.formatCompact(accountDao
							.getHoldPositions())
					+ "");
			stockpoolbase_operapositionstimes.setText(NumberFormatUtil.formatCompact(accountDao
							.getOperaPositionsTimes())
					+ "");

			LogUtil.v(TAG, "accountDao.extend=" + json);
		}
	}

	/**
	 * @Description: 查询投资服务列表 消息类型：20042，业务模块：SVC_INVESTMENT
	 */
	public void reqInvestmentServiseList() {
		int userid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		InvestmentMessages.sendInvestHistory(selfContext,
				consultingId, // 顾问id
				userid, // 用户ID
				0,
				20,
				1);
	}

	/**
	 * @Description: 接收 消息类型：20042 业务模块：SVC_INVESTMENT
	 */
	public void replyInvestmentServiseList() {

		// The key step of the page: it chooses the service and sets the ids every later request
		// depends on, and it closes the page on any parse error or empty list.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20042, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.v(TAG, "onReceive20042");

				com.torsalio.esb.Message packet = msg;

				// 结束上拉刷新加载
				pull_view.onMyRefreshComplete();
				// Hides the initial loading layout once the first service list arrives, whether or
				// not it parsed.
				setVisibility(linear_loding, View.GONE);

				if (popWindowLoding != null) {
					popWindowLoding.dismiss();
				}
				ResponseDao mResponseDao = ResponseParser3
						.parseServiceList(packet);
				if (mResponseDao.isMsgErr()) {
					LogUtil.v(
							TAG,
							"onReceive20042异常，msg = "
									+ mResponseDao.getErrorMessage());
					LogUtil.v(selfContext,
							getString(R.string.init_data_fail) + "20042");
					finish();
				} else {
					ArrayList<InvestServiceListDao> list = mResponseDao
							.getServiceListDaos();
					int size = list.size();
					int index = 0;
					LogUtil.v(TAG, "" + size);
					if (size > 0) {

						// 选中与当前产品id相同的服务，找不到时为最后一项
						while (index < size) {
							investServiceListDao = list.get(index);
							if (investServiceListDao.getProductID() == productId) {
								break;
							}
							index++;
						}
						// With productIDs 5, 7 and 9 and productId 7 the loop stops on the second
						// entry; with productId 8 it runs to the end and the last entry, 9,
						// supplies version and room.
						versionsID = investServiceListDao.getVersionsID();
						workRoomID = investServiceListDao.getWorkRoomID();
						// Must follow the workRoomID assignment, since it does nothing while the
						// room is 0.
						getConsultShowState();
						sustomerRiskType = (JsonUtils
								.parseSeqExtendInt(investServiceListDao));
						LogUtil.v(TAG, "星河投顾版本号：" + versionsID
								+ ",sustomerRiskType = " + sustomerRiskType);
						// Reads investServiceListDao and versionsID, which are set just above, and
						// also sets mInvestTypeName, which setRightTxt uses next.
						setversionsIDView();

						// All follow-up requests include the risk type, so they are skipped when
						// it could not be parsed and stays -1.
						if (sustomerRiskType != -1) {
							FileUtil.getEarnings(selfContext, consultingId,
									productId, sustomerRiskType,
									new GetEarningsCallback());

							setRightTxt(sustomerRiskType);
							reqInvestServiceClassRoomList();
							reqSubmitLiveList();// 提交直播间列表请求
							reqInestmentServiceDynamicList();
							reqIvestmentConsultingViewList();
							getTeachCourseData();//课程列表
						}
						// Room name and icon come from the same seqExtend JSON and are used by
						// team clicks and the upgrade page.
						TelPhotoDao telPhoto = JsonUtils
								.parseTelPhoto(investServiceListDao
										.getSeqExtend());
						roomName = telPhoto.getRoomName();
						roomIcon = telPhoto.getRoomIcon();

					} else {
						LogUtil.v(TAG, ""
								+ getString(R.string.init_data_fail)
								+ "20042");
						finish();
					}
				}
			}
		});
	}

	/**
	 * @Description: 设置测评风险等级
	 */
	public void setRightTxt(int level) {
		String content = "";
		String suffix = "-";
		switch (level) {
		case 1:
			content = "";
			suffix = "";
			break;
		case 2:
			content = "";
			suffix = "";
			break;
		case 5:
			content = "";
			suffix = "";
			break;
		default:
			break;
		}
		product_version.setText("为您匹配的产品为"
				+ mInvestTypeName + suffix);
		tvEvaluationResult
				.setText(content);

	}

	/**
	 * @Description: 根据版本的不同，显示版本信息
	 */
	private void setversionsIDView() {

		consultingname = investServiceListDao.getConsultingName();
		iaFace = AppCommonUtils.buildFacesPath(
				investServiceListDao.getHeadPhotoAddress(), 0);// 投顾人头像
		picassoUtil.loadImageWithPlaceholder(iaFace,
				R.drawable.face_default, 3, face_img);
		investment_service_time.setText(""
				+ DateTimeUtils
						.toDayCount((long) investServiceListDao
								.getResidueDays()));// 投顾服务剩余时间
		telPhoto = JsonUtils.parseTelPhoto(
				investServiceListDao.getSeqExtend())
				.getWorkRoomTelphone();

		LogUtil.v(TAG, "投顾老师昵称：" + consultingname + ",telPhoto="
				+ telPhoto);
		sendWebConfig();
		// Versions 3 and 13 get five icons (four for 13) and hide the entrust and private-message
		// buttons, version 13 also hides the reports, the alternative pool entry and its
		// separator, versions 100 to 103 get seven icons, and any other version changes nothing
		// here.
		switch (versionsID) {
		case 3:
			mInvestTypeName = "";
			investment_service_title.setText(mInvestTypeName);
			setALLData(0);
			topview.setBackgroundResource(R.drawable.touservice_upview_background_view_v);
			invest_entrust.setVisibility(View.GONE);
			invest_ommunicate.setVisibility(View.GONE);
			break;
		case 13:
			mInvestTypeName = "";
			investment_service_title.setText(mInvestTypeName);
			setALLData(0);
			topview.setBackgroundResource(R.drawable.touservice_upview_background_view_zy);
			invest_entrust.setVisibility(View.GONE);
			invest_ommunicate.setVisibility(View.GONE);
			neican_ll.setVisibility(View.GONE);
			text_alternative_pool.setVisibility(View.GONE);
			pool_partline.setVisibility(View.GONE);
			break;
		case 100:
			mInvestTypeName = "";
			investment_service_title.setText(mInvestTypeName);
			setALLData(2);
			topview.setBackgroundResource(R.drawable.touservice_upview_background_view_dz);
			break;
		case 101:
			mInvestTypeName = "";
			investment_service_title.setText(mInvestTypeName);
			setALLData(2);
			topview.setBackgroundResource(R.drawable.touservice_upview_background_view_jg);
			break;
		case 102:
			mInvestTypeName = "";
			investment_service_title.setText(mInvestTypeName);
			topview.setBackgroundResource(R.drawable.touservice_upview_background_view_jgv);
			setALLData(2);
			break;
		case 103:
			mInvestTypeName = "";
			investment_service_title.setText(mInvestTypeName);
			setALLData(2);
			topview.setBackgroundResource(R.drawable.touservice_upview_background_view_dz);
			break;
		default:
			break;
		}
	}

	/**
	 * @Description: 服务团队
	 */
	private void ConsultingTeacherAssistantListReq() {
		SalesmanRequests.sendTeacherAssistantBinding(selfContext,
				1,
				consultingId, 0);
	}

	/**
	 * HTTP query of the service team by login user, consultant, room and product; an empty or null
	 * result returns early and leaves the current list shown.
	 */
	private void InConsultingTeacherAssistantListResp() {
		ConsultApi.queryPrestige(AppCommonUtils.getLoginUserId(), consultingId,
				workRoomID, 0, productId,
				new BaseHttpCallback<List<ServiceTeamMembersDao>>() {

					@Override
					public void onResoponse(
							List<ServiceTeamMembersDao> baseDao) {

						// 结束上拉刷新加载
						pull_view.onMyRefreshComplete();
						if (baseDao == null || baseDao.size() == 0) {
							return;
						}

						// Only members with ifservice 1 are kept; for three members with ifservice
						// 1, 0 and 1 the list ends with two.
						assistantList.clear();
						int size = baseDao.size();
						int index = 0;
						if (size > 0) {
							while (index < size) {
								ServiceTeamMembersDao mObjectwork = baseDao
										.get(index);
								switch (mObjectwork.getIfservice()) {
								case 1:// 显示服务信息状态的用户
									assistantList.add(mObjectwork);
									break;
								}

								index++;
							}

							if (size > 0) {
								setVisibility(linear_servicebase_peoplelist,
										View.VISIBLE);
								consultingServiceMemsAdapter
										.setDataList(assistantList);
								consultingServiceMemsAdapter
										.notifyDataSetChanged();
							} else {
								setVisibility(linear_servicebase_peoplelist,
										View.GONE);
							}

							LogUtil.v(TAG, "" + size);
						}
					}
				});

	}

	/**
	 * @Description: 实时动态获取
	 */
	public void reqInestmentServiceDynamicList() {
		int ownerId=AppCommonUtils.getLoginUserId();
		String id = String.valueOf(consultingId);
		String pro=String.valueOf(productId);
		String r = JsonUtils.buildRiskRefJson(sustomerRiskType,"");
		InfoRequests.sendReportRequest(selfContext, id, ownerId, pro,
				"1", "", "", 0, 2, r);
	}

	/**
	 * @Description: 实时动态获取返回
	 */
	private void repInestmentServiceDynamicList() {
		// Handles 40006 on SVC_INFORMATION; a parse error changes nothing, an empty list only
		// shows the no-data frame and keeps the old rows, and a non-empty list replaces dataList.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INFORMATION, 40006, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.v(TAG, "onReceive40006");
				com.torsalio.esb.Message packet = msg;
				// 结束上拉刷新加载
				pull_view.onMyRefreshComplete();
				if (popWindowLoding != null) {
					popWindowLoding.dismiss();

				}
				ConsultDynamicListDao mConsultDynamicListDao = InfomationResponseParser
						.parseConsultDynamicList(packet);
				if (!mConsultDynamicListDao.isMsgErr()) {
					List<ConsultDynamicListDao.ConsultDynamic> list = mConsultDynamicListDao
							.getConsultDynamicList();
					if (list == null || list.size() == 0) {
						celve_nodata.setVisibility(View.VISIBLE);
					} else {

						celve_nodata.setVisibility(View.GONE);

						dataList.clear();
						dataList.addAll(list);
						dynamicAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * Attaches the legend adapter to assetAllocationList; notifyDataStockAllocation recreates it
	 * if it is ever null.
	 */
	public void initStockView() {
		layout_stock_allocation = (LinearLayout) findViewById(R.id.layout_stock_allocation);
		layout_stock_allocation_left = (LinearLayout) findViewById(R.id.layout_stock_allocation_left);
		layout_stock_allocation_left_text = (LinearLayout) findViewById(R.id.layout_stock_allocation_left_text);
		list_view_stock_allocation = (MyListView) findViewById(R.id.list_view_stock_allocation);
		list_view_stock_allocation.setFocusable(false);

		stockAllocationAdapter = new StockAllocationAdapter();
		list_view_stock_allocation.setAdapter(stockAllocationAdapter);
	}

	/**
	 * Rebuilds assetAllocationList on a scale of 10: up to four items are kept as they are,
	 * anything past the fourth is merged into one unnamed slice, and a filler slice makes up the
	 * total when it is below 10. For example, proportions 3, 2, 1, 1, 0.5 and 0.5 give four slices
	 * totaling 7, a merged slice of 1 and a filler of 2, six entries in all.
	 */
	private void updataAssetAllocationDao(ArrayList<AssetAllocationDao> list) {

		assetAllocationList.clear();
		double total = 0.00;
		int l = 4;
		double remain = 0.0;
		int size = list.size();
		if (size > 0) {
			if (size > l) {
				// 前4项单独显示，其余合并为一项
				for (int i = 0; i < l; i++) {
					AssetAllocationDao daoItem = list.get(i);
					total += daoItem.getProportion();
					assetAllocationList.add(daoItem);
				}
				for (int i = l; i < size; i++) {
					double proportion = list.get(i).getProportion();
					remain += proportion; // 剩余总比率
					total += proportion; // 加进总比率
				}

				AssetAllocationDao daoLaset = new AssetAllocationDao();
				daoLaset.setProportion(remain);
				daoLaset.setAssetName("");
				assetAllocationList.add(daoLaset);
			} else {
				for (int i = 0; i < size; i++) {
					AssetAllocationDao daoItem = list.get(i);
					total += daoItem.getProportion();
					assetAllocationList.add(daoItem);
				}
			}
			// A total of 10 or more, for example 10.4, gets no filler.
			if (total < 10) { // 此处为避免总比率无法完全涵盖整个饼图的情况，进行此判断
				AssetAllocationDao endDao = new AssetAllocationDao();
				endDao.setAssetName("");
				endDao.setProportion(10 - total);
				assetAllocationList.add(endDao);
			}
			// The legend list is refreshed before the chart is redrawn from the same list.
			notifyDataStockAllocation();
			setDrawStockAllocationViewData();

		} else {
			// An empty input gives one unnamed slice of 10, the same as the placeholder pie.
			AssetAllocationDao endDao = new AssetAllocationDao();
			endDao.setAssetName("");
			endDao.setProportion(10 - total);
			assetAllocationList.add(endDao);
			notifyDataStockAllocation();
			setDrawStockAllocationViewData();

		}
	}

	/**
	 * Recreates and attaches the adapter only when it is missing, then asks the list to redraw
	 * from assetAllocationList.
	 */
	public void notifyDataStockAllocation() {
		if (stockAllocationAdapter == null) {
			stockAllocationAdapter = new StockAllocationAdapter();
			list_view_stock_allocation.setAdapter(stockAllocationAdapter);
		}
		stockAllocationAdapter.notifyDataSetChanged();
	}

	/**
	 * Legend rows for assetAllocationList, capped at seven to match the colour indexes 0 to 6;
	 * updataAssetAllocationDao produces at most six entries, four kept, one merged and one filler.
	 */
	class StockAllocationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (assetAllocationList.size() > 7) {
				return 7;
			} else {
				return assetAllocationList.size();
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the data item; getView reads the list
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StockAllocationHolder holder;
			if (convertView == null) {
				// Rows are inflated once and reused; the holder stored in the tag saves repeated
				// view lookups.
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(
								R.layout.item_combinaton_detail_stock_allocation,
								null);
				holder = new StockAllocationHolder();
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_percent = (TextView) convertView
						.findViewById(R.id.tv_percent);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (StockAllocationHolder) convertView.getTag();

			}
			AssetAllocationDao dao = assetAllocationList.get(position);
			String assetname = dao.getAssetName();
			holder.tv_content.setText(assetname);
			holder.tv_percent.setText(NumberFormatUtil.formatTrimmed(dao.getProportion())
					+ "");
			// getCount caps positions at 6, so every row reaching this point gets its colour from
			// STOCK_COLOR.
			if (position <= 6) {
				holder.image
						.setImageResource(StockAllocationView.STOCK_COLOR[position]);
			}
			return convertView;
		}
	}

	/**
	 * Sends the request with consultant and product ids and the risk type wrapped by
	 * buildRiskTypeJson; it is issued only from the 20042 reply, after the risk type is known.
	 */
	private void reqIvestmentConsultingViewList() {

		String mRiskJson = JsonUtils.buildRiskTypeJson(sustomerRiskType);
		InvestmentMessages.sendInvestOrder(selfContext, consultingId, 2,
				productId, 100001, 0, 3, 0, mRiskJson);

	}

	private void replyIvestmentConsultingViewList() {

		// Handles 20004: a parse error calls showNotData; otherwise dayslist is replaced, and a
		// non-empty list shows the report block and fills its slots while an empty one shows the
		// no-data frame.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20004, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(com.torsalio.esb.Message appMsg) {
				LogUtil.v(TAG, "onReceive 20004");


				com.torsalio.esb.Message packet = appMsg;
				// 结束上拉刷新加载
				pull_view.onMyRefreshComplete();
				if (popWindowLoding != null) {
					popWindowLoding.dismiss();
				}

				ResponseDao mResponseDao = ResponseParser3
						.parseInitMessageList(packet);
				if (mResponseDao.isMsgErr()) {

					showNotData();
				} else {
					ArrayList<InvesInitMessageDao> list = mResponseDao
							.getInvesInitMessageDaos();
					int size = list.size();
					dayslist.clear();
					dayslist.addAll(list);
					if (size > 0) {
						invest_service_neican_ll.setVisibility(View.VISIBLE);
						neican_nodata.setVisibility(View.GONE);
						nityfiBottom();
					} else {
						invest_service_neican_ll.setVisibility(View.GONE);
						neican_nodata.setVisibility(View.VISIBLE);
					}

				}
			}
		});

	}

	/**
	 * Caches the three row views of a legend item so getView can reuse them.
	 */
	public final class StockAllocationHolder {
		ImageView image;
		TextView tv_content;
		TextView tv_percent;

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_investment_service_base);
	}

	// ------------------------------------------------------
	// 绘制资产配置饼状图
	private StockAllocationView stockAllocationView;
	/**
	 * Five cover images that ConsultReferenceAdapter cycles through by position modulo 5.
	 */
	public int[] imageResArrays = { R.drawable.cr_1, R.drawable.cr_2,
			R.drawable.cr_3, R.drawable.cr_4, R.drawable.cr_5 };

	/*
	 * 请求调仓指令，如果返回了数据，就用数据画图
	 */
	public void setDrawStockAllocationViewData() {

		// The chart size is filled in later by the layout listener from getViewData, not at this
		// moment.
		CapitalChartDao stockViewData = getViewData(layout_stock_allocation_left);
		stockViewData.setAssetAllocationList(assetAllocationList);

		// 初始化绘制组合资产配置饼状图
		stockAllocationView = new StockAllocationView(selfContext);
		stockAllocationView.setChartData(stockViewData, 2);
		layout_stock_allocation_left.removeAllViews();
		layout_stock_allocation_left.addView(stockAllocationView);
		layout_stock_allocation_left_text
				.setAnimation(AnimationUtils2.fade(1.0f, 0.0f, 500));
		layout_stock_allocation_left.setAnimation(AnimationUtils2.fade(0.0f, 1.0f,
				500));
	}

	/*
	 * 数据为空时，采用默认展示图
	 */
	public void setDrawStockAllocationViewDataText() {

		assetAllocationList.clear();
		AssetAllocationDao mAssetAllocationDao = new AssetAllocationDao();
		mAssetAllocationDao.setAssetName("");
		mAssetAllocationDao.setProportion(10.0);
		assetAllocationList.add(mAssetAllocationDao);
		notifyDataStockAllocation();

		CapitalChartDao stockViewData = getViewData(layout_stock_allocation_left_text);
		stockViewData.setAssetAllocationList(assetAllocationList);

		// 初始化绘制组合资产配置饼状图
		stockAllocationView = new StockAllocationView(selfContext);
		stockAllocationView.setChartData(stockViewData, 2);
		layout_stock_allocation_left_text.removeAllViews();
		layout_stock_allocation_left_text.addView(stockAllocationView);
	}

	/**
	 * Returns the chart object at once without a size; width and height are set on the view's next
	 * global layout pass, after which the listener removes itself, so only the first measurement
	 * is stored.
	 */
	public CapitalChartDao getViewData(final View view) {

		final CapitalChartDao chartdao = new CapitalChartDao();
		// 首次布局完成时记录视图尺寸
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					boolean isFirst = true;

					@Override
					public void onGlobalLayout() {
						// isFirst also covers a layout callback that arrives before the removal
						// takes effect, so the size is never written twice.
						if (isFirst) {
							isFirst = false;
							view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							int height = view.getMeasuredHeight();
							int width = view.getMeasuredWidth();

							chartdao.setWidth(width);
							chartdao.setHeight(height);
						}
					}
				});
		return chartdao;

	}

	@Override
	protected void onDestroy() {
		if (itleAdapter != null) {
			itleAdapter.onResume();
		}
		super.onDestroy();

	}

	/**
	 * Fills one report slot per entry in dayslist with title, publish date and an icon chosen by
	 * type: 1 picks a random daily icon, 2 is weekly, 3 is monthly, 4 to 6 use the project icon,
	 * and other types leave the icon as it was.
	 */
	private void nityfiBottom() {
		for (int i = 0; i < dayslist.size(); i++) {

			InvesInitMessageDao mInvesInitMessageDao = dayslist.get(i);

			neicanlls[i].setVisibility(View.VISIBLE);
			neicanTitles[i].setText(dayslist.get(i).getViewTitle());
			neicanTimes[i].setText(DateTimeUtils
					.toDashMonthDayOnly(dayslist.get(i).getPublishTime()));

			switch (mInvesInitMessageDao.getType()) {
			case 1:
				Random random = new Random();

				// random.nextInt(100) % 5 is 0 to 4, which is never greater than the length 5, so
				// the icon index is the second draw, also 0 to 4; a draw of 37 gives index 2.
				neicanIcons[i]
						.setImageResource(imageResArraysNew[random.nextInt(100) % 5 > imageResArraysNew.length ? imageResArraysNew.length - 1
								: random.nextInt(100) % 5]);
				break;
			case 2:
				neicanIcons[i].setImageResource(R.drawable.report_w_1);
				break;
			case 3:
				neicanIcons[i].setImageResource(R.drawable.report_m_1);
				break;
			case 4:
			case 5:
			case 6:
				neicanIcons[i].setImageResource(R.drawable.report_project);

				break;
			default:
				break;
			}
		}

	}

	/**
	 * Opens the URL in the web page with type 6 and the invest mark set.
	 */
	public void toActivityWeb(String url) {

		PublicPlamDao mPublicPlamDao = new PublicPlamDao();
		mPublicPlamDao.setUrl(url);
		mPublicPlamDao.setType(6);
		mPublicPlamDao.setInvestMark(1);
		ActivityNavigator.startWeb(selfContext, mPublicPlamDao);
	}


	/**
	 * 设置打电话点击事件
	 */

	class OnPhotoClick implements View.OnClickListener {

		private String photo = "";
		private String title = "";

		public OnPhotoClick(String photo) {
			this.photo = photo;
		}

		public OnPhotoClick(String photo, String title) {
			this.photo = photo;
			this.title = title;
		}

		@Override
		public void onClick(View arg0) {

			if (!AppCommonUtils.isEmptyString(photo)) {
				PhoneNumberPop mPhoneNumberPop = new PhoneNumberPop(
						selfContext, photo, title);
				mPhoneNumberPop.setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dashes are removed before dialing, so the shown text may keep its
						// separators.
						String phone = photo.replace("-", "");
						ActivityNavigator.callPhone(selfContext, phone);
					}
				});
				mPhoneNumberPop.show();
			}
		}

	}

	/**
	 * Report rows with title, full publish date and a cover from imageResArrays; covers cycle
	 * every five rows, so position 7 uses cr_3.
	 */
	class ConsultReferenceAdapter extends ViewHolderAdapter<InvesInitMessageDao> {

		public ConsultReferenceAdapter(List<InvesInitMessageDao> list) {
			super(list);
		}

		@Override
		protected View getConvertView(int position, View convertView, ViewGroup parent) {
			return LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_investment_consult_reference, parent, false);
		}

		@Override
		protected void bindConvertView(ViewHolderAdapter<InvesInitMessageDao>.ViewHolder holder, int position,
				View convertView, ViewGroup parent) {
			InvesInitMessageDao dao = mDataList.get(position);
			holder.setText(R.id.tv_title, dao.getViewTitle());
			holder.setText(R.id.tv_time, DateTimeUtils.toDateString(dao.getPublishTime()))
					.setOnClickListener(R.id.tv_read_all, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
			holder.setImageResource(R.id.iv_content_image, imageResArrays[position % 5]);
		}
	}

	/**
	 * Requests the contactInformation field of the app config; on ret 200 it shows the help phone,
	 * complaint phone and stock identity when present, and in every other case it clears the
	 * complaint phone and gives it an inert click.
	 */
	private void sendWebConfig() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("field", "contactInformation");
		ApiRequests.getAppConfig(selfContext, hashMap,
				new VolleyCallback<InvestmentInfo>() {

					@Override
					public void onSuccess(InvestmentInfo version) {
						if (version.getRet() == 200) {
							InvestmentInfo.InvestmentDateDao.InvestmentInfoDao.ContactInformationDao mContactInformationDao = version
									.getData().getInfo().getContactInformation();

							// 投顾咨询电话
							final String consult_phone = mContactInformationDao
									.getConsult_phone();
							// 使用帮助电话
							final String help_phone = mContactInformationDao
									.getHelp_phone();
							// 投诉咨询电话
							final String complain_phone = mContactInformationDao
									.getComplain_phone();
							// 投顾工作地址
							final String work_adress = mContactInformationDao
									.getWork_adress();
							// 投顾号码标识
							final String stock_identify = mContactInformationDao
									.getStock_identify();
							// The help and identity views are only made visible when a value
							// exists; otherwise they keep the visibility set in the layout.
							if (!AppCommonUtils.isEmptyString(help_phone)) {
								servicebase_help_phone.setVisibility(View.VISIBLE);
								servicebase_help_phone.setText(""
										+ help_phone);
								servicebase_help_phone
										.setOnClickListener(new OnPhotoClick(
												help_phone));
							}
							if (!AppCommonUtils.isEmptyString(complain_phone)) {
								servicebase_complain_phone.setText(""
										+ complain_phone);
								String title = "";
								servicebase_complain_phone
										.setOnClickListener(new OnPhotoClick(
												complain_phone, title));
							} else {
								servicebase_complain_phone.setText("");
								servicebase_complain_phone
										.setOnClickListener(new OnPhotoClick(
												"", ""));
							}

							if (!AppCommonUtils.isEmptyString(stock_identify)) {
								servicebase_stock_identify.setVisibility(View.VISIBLE);// 投顾号码标识
								servicebase_stock_identify.setText(""
										+ stock_identify);
							}
						} else {
							servicebase_complain_phone.setText("");
							servicebase_complain_phone
									.setOnClickListener(new OnPhotoClick(
											"", ""));

						}
					}

					@Override
					public void onFaild(
							VolleyError arg0) {
						servicebase_complain_phone.setText("");
						servicebase_complain_phone
								.setOnClickListener(new OnPhotoClick("",
										""));
					}
				});
	}

	/** 收益 */
	class GetEarningsCallback implements com.torsalio.callback.FinishCallback {
		@Override
		public void onFinish(Object _obj) {
			LogUtil.v(TAG, "GetEarningsCallback回调 = " + _obj);
			if (_obj != null) {
				try {
					EarningsDao.DataBean.InfoBean mInfoBean = (EarningsDao.DataBean.InfoBean) _obj;
					// Parsing happens before reqStockPoolTotalAssets so its accountType guard
					// passes; a non-numeric value, or a result of another type, throws, is logged,
					// and skips both stock requests.
					accountType = Integer.valueOf(mInfoBean.getAccounttype());
					accountsubType = Integer.valueOf(mInfoBean
							.getAccountsubtype());
					LogUtil.v(TAG, "GetEarningsCallback回调，accountType = "
							+ accountType + ",accountsubType = "
							+ accountsubType);
					reqStockPoolTotalAssets();
					reqStockPool();
				} catch (Exception e) {
					LogUtil.v(TAG, "Exception emsg:" + e.getMessage());
				}
			}

		}
	}


	/**
	 * Packs productId and the risk type into the view-state JSON for the live-room query; a
	 * non-empty list shows the section and replaces mLiveRoomDaoList in place, an empty one hides
	 * it, and a failure only logs.
	 */
	private void reqSubmitLiveList() {
		String viewState = JsonUtils.buildViewStateJson(1,
				2,
				productId, sustomerRiskType);
		LiveRoomRequests.queryLiveRoomsWithHandler(mSelfActivity, 100001, 1, 100001, 1, 0, 0, 0, 2, 1, new ResponseListener<QueryLiveRoomList>() {

			@Override
			public void onResponseSuccess(QueryLiveRoomList t) {
				List<QueryLiveRoomListSonDao> list = t.getBroadCastListRooms();
				if (list.size() > 0) {
					live_room_listview.setVisibility(View.VISIBLE);
					service_live_ll.setVisibility(View.VISIBLE);
					mLiveRoomDaoList.clear();
					mLiveRoomDaoList.addAll(list);
					mLivingListAdapter.notifyDataSetChanged();

				} else {
					live_room_listview.setVisibility(View.GONE);
					service_live_ll.setVisibility(View.GONE);
				}
			}

			@Override
			public void onResponseFail(String msg) {
				LogUtil.v(TAG, msg);
			}
		}, viewState);
	}

	/**
	 * 课程讲课列表
	 */
	private void getTeachCourseData() {
		if(0==versionsID){
			hideTeachCoursePart();
		}else {
			LessonApi.listLessons(0,
					0, 10001,
					App.getApp().getUserHelper().getUserInfoDao().getUserId(), 1, 1, 1, 4,
					10001, versionsID,new ResponseCallback<TeachListDao>() {
						@Override
						public void onResoponse(TeachListDao baseDao) {
							// A null response, a code other than 200, or missing data or info all
							// hide the block, the same as an empty list or a network error.
							if(null!=baseDao&&baseDao.getRet()==200
									&&null!=baseDao.getData()&&null!=baseDao.getData().getInfo()){
								int size = baseDao.getData().getInfo().size();

								if(0==size){
									hideTeachCoursePart();
								}else {

									// Each loaded lesson stores its id for its slot's click; slots
									// without a lesson are set INVISIBLE, and with two or fewer
									// lessons the second row is removed, so with size 2 only slots
									// one and two show.
									if (size>0){
										teach_course_ll_content.setVisibility(View.VISIBLE);
										course_part_view.setVisibility(View.VISIBLE);
										ImageHelper.getInstance().displayWithType(selfContext,
												baseDao.getData().getInfo().get(0).getPic(), teach_course_icon_one,2);
										teach_course_title_one.setText(baseDao.getData().getInfo().get(0).getLessonsName());
										lessonsIDOne=baseDao.getData().getInfo().get(0).getLessonsID();
									}
									if (size>1){
										ImageHelper.getInstance().displayWithType(selfContext,
												baseDao.getData().getInfo().get(1).getPic(), teach_course_icon_two,2);
										teach_course_title_two.setText(baseDao.getData().getInfo().get(1).getLessonsName());
										lessonsIDTwo=baseDao.getData().getInfo().get(1).getLessonsID();
									}else {
										teach_course_ll_two.setVisibility(View.INVISIBLE);
									}
									if (size>2){
										course_part_two_ll.setVisibility(View.VISIBLE);
										ImageHelper.getInstance().displayWithType(selfContext,
												baseDao.getData().getInfo().get(2).getPic(), teach_course_icon_three,2);
										teach_course_title_three.setText(baseDao.getData().getInfo().get(2).getLessonsName());
										lessonsIDthree=baseDao.getData().getInfo().get(2).getLessonsID();
									}else {
										course_part_two_ll.setVisibility(View.GONE);
										teach_course_ll_three.setVisibility(View.INVISIBLE);
									}
									if (size>3){
										ImageHelper.getInstance().displayWithType(selfContext,
												baseDao.getData().getInfo().get(3).getPic(), teach_course_icon_four,2);
										teach_course_title_four.setText(baseDao.getData().getInfo().get(3).getLessonsName());
										lessonsIDfour=baseDao.getData().getInfo().get(3).getLessonsID();
									}else {
										teach_course_ll_four.setVisibility(View.INVISIBLE);
									}
								}

							}else {
								hideTeachCoursePart();
							}
						}

						@Override
						public void onError(Throwable throwable) {
							hideTeachCoursePart();
						}
					});
		}



	}
	/**
	 * Stay 0 until getTeachCourseData fills them; the click handler ignores a slot whose id is 0.
	 */
	private int lessonsIDOne,lessonsIDTwo,lessonsIDthree,lessonsIDfour;
	private void hideTeachCoursePart() {
		if(null!=teach_course_ll_content&&course_part_view!=null){
			teach_course_ll_content.setVisibility(View.GONE);
			course_part_view.setVisibility(View.GONE);
		}

	}
	/**
	 * One click dispatcher for many views, keyed by view id; most branches open another page with
	 * the ids the replies have set so far.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.to_poolstock_deal: // 查看股票池
					toStockPool();
					break;
				case R.id.servicebase_riskbook:// 免责声明
					toActivityWeb(AppCommonUtils.getBaseUrl()
							+ "/mobile/show_text/mzsm");
					break;
				case R.id.servicebase_operatestrategy:// 操作策略
					ActivityInvestmentStrategy.launch(mSelfActivity,
							consultingId, productId,
							sustomerRiskType,
							0, "");
					break;
				case R.id.inves_upgrade:// 升级
					ActivityNavigator.startInvesUpgrade(selfContext, workRoomID,
							consultingId, roomName, telPhoto, roomIcon);
					break;
				case R.id.servicebase_consultingreference:
					if (versionsID <= 0) {
						LogUtil.v(TAG, "");
						finish();
					}
					ActivityInvestmentConsultReference.launch(
							selfContext, consultingId,// 投顾id
							productId,// 产品id
							versionsID,
							workRoomID,
							sustomerRiskType);
					break;

				case R.id.text_hold_info:// 持仓信息
					toStockPool();
					break;
				case R.id.text_exclusive_suggest:// 投顾建议
					ActivityNavigator.startOperationSuggest(ActivityInvestmentServiceBase.this,
							 consultingId, productId, versionsID, workRoomID);

					break;

				case R.id.text_alternative_pool:// 备选池
					ActivityNavigator.startInvestmentServiceAlternativePool(selfContext, productId, consultingId);
					break;

				case R.id.activity_invest_chat:
					toActivityGroupChat(0);
					break;
				case R.id.activity_invest_call: // 电话咨询
					toTelephoneConsultation();
					break;
				case R.id.activity_invest_chicang: // 持仓
					toActivityGroupChat(102);
					break;
				case R.id.activity_invest_gegu:
					toActivityGroupChat(103);
					break;
				case R.id.activity_invest_entrust:
					toActivityInvestmentFigure(4);
					break;
				case R.id.activity_invest_ommunicate://私信
					toActivityInvestmentFigure(1);
					break;
				case R.id.activity_invest_team_title: // 查询服务团队
					ActivityNavigator.startInvestSeviceTeam(selfContext, consultingId,
							productId, workRoomID);
					break;
				case R.id.invest_live_roomll:
					// Live rooms and classrooms open only after a risk type of at least 1 has been
					// parsed from the 20042 reply.
					if (sustomerRiskType >= 1) {
						ActivityNavigator.startInvestLiveList(selfContext, productId, workRoomID, consultingId, sustomerRiskType);
					}
					break;
				case R.id.invest_service_classroom:
					if (sustomerRiskType >= 1) {
						ActivityNavigator.startInvestClassroom(selfContext, productId, workRoomID, consultingId, sustomerRiskType);
					}
					break;
				case R.id.ll_teach_course_ll_one:
					// A slot whose lesson id is still 0 ignores the tap, so an empty course slot
					// does nothing.
					if (0!=lessonsIDOne){
						ActivityNavigator.startTeachBuffer(selfContext,lessonsIDOne);
					}
					break;
				case R.id.ll_teach_course_ll_two:
					if (0!=lessonsIDTwo){
						ActivityNavigator.startTeachBuffer(selfContext,lessonsIDTwo);
					}
					break;
				case R.id.ll_teach_course_ll_three:
					if (0!=lessonsIDthree){
						ActivityNavigator.startTeachBuffer(selfContext,lessonsIDthree);
					}
					break;
				case R.id.ll_teach_course_ll_four:
					if (0!=lessonsIDfour){
						ActivityNavigator.startTeachBuffer(selfContext,lessonsIDfour);
					}
					break;
				default:
					break;
			}
		}
	};
}

/*
 * Shows the market sector screen: four sector summary panels (hot, industry, concept, region) and
 * a five-minute fast-gain panel. initialize first builds every panel with six null placeholder
 * rows, then wires click handlers, then calls refreshData. refreshData starts five independent
 * async requests, and each callback refills only its own panel's list and redraws it. Pulling down
 * reruns refreshData, and the sector callbacks end the pull indicator. The data holders taken from
 * the panel views are the state shared by initViews, the click handlers and the callbacks, so
 * initViews must run before setListeners and refreshData, which both dereference them.
 */
package com.torsalio.ui.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.torsalio.api.board.BoardApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.api.retrofit.RetrofitBoardService;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.market.PlateDao;
import com.torsalio.dao.market.PlateFiveDeltaPercentDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.market.MarketBlockZhangFuGatherView;
import com.torsalio.widget.market.MarketPlateGatherData;
import com.torsalio.widget.market.MarketPlateGatherView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 版块行情fragment
 */

public class MarketPlateFragment extends BaseFragment {

	ScrollView scrollView;
	/**
	 * Pulling down calls refreshData; loadPlates callbacks close the refreshing state on a
	 * response or an error.
	 */
	private NewPullToRefreshView refreshView; //下拉刷新

	private MarketPlateGatherView      hotPlateGather;//热门版块
	private MarketPlateGatherView industryPlateGather;//行业版块
	private MarketPlateGatherView concepetPlateGather;//概念版块
	private MarketPlateGatherView regionPlateGather;//地域版块

	/**
	 * Type codes passed to loadPlates and captured by its callback to choose which panel gets the
	 * response. They are final fields with literal values, so they are constants and can serve as
	 * switch case labels.
	 */
	final int hotType = 1;
	final int industryType = 2;
	final int concepetType = 3;
	final int regionType = 4;

	private String tag = MarketPlateFragment.class.getSimpleName();

	/**
	 * Each holder stays null until initViews fetches it from its panel view. Callbacks clear and
	 * refill its list and then call the panel's refreshView.
	 */
	MarketPlateGatherData hotPlateData = null;//热门版块
	MarketPlateGatherData industryPlateData = null;//行业版块
	MarketPlateGatherData conceptPlateData = null;//概念版块
	MarketPlateGatherData regionPlateData = null;//地域版块

	MarketBlockZhangFuGatherView blockZhangFuGather = null;//五分钟快速涨幅
	MarketBlockZhangFuGatherView.BlockZhangFuGatherData blockZhangFuData = null;

	/**
	 * The fragment is created with an empty argument Bundle.
	 */
	public static MarketPlateFragment newInstance() {
		Bundle args = new Bundle();
		MarketPlateFragment fragment = new MarketPlateFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.fragment_market_plate, container, false);
	}

	@Override
	protected void initialize(Bundle bundle){
		// initViews must come first because setListeners and refreshData read the panel and data
		// fields it assigns. refreshData here loads the panels at startup without waiting for a
		// pull.
		super.initialize(bundle);
		initViews();
		setListeners();
		refreshData();
	}

	protected void initViews() {

		scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);

		refreshView = (NewPullToRefreshView) rootView.findViewById(R.id.nprv);
		// A pull-down reloads all five panels, not just the visible one.
		refreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
			@Override
			public void onPullDownToRefresh(PtrFrameLayout ptrFrameLayout) {
				refreshData();
			}
		});
		//**********************************热门版块初始化***********************
		hotPlateGather = (MarketPlateGatherView) rootView.findViewById(R.id.market_plate_gather_1);
		// Each panel follows the same steps: fetch its data holder, set the title, the more label
		// and more visibility, seed six null rows, then redraw so the panel keeps its layout
		// before data arrives.
		hotPlateData = hotPlateGather.getMarketPlateGatherData();
		hotPlateData.setName("热门板块");
		hotPlateData.setMoreDescription("");
		hotPlateData.setMoreDescription("全部");
		hotPlateData.setMoreVisible(true);
		fillPlaceholders(hotPlateData);
		hotPlateGather.refreshView();
		//**********************************行业版块初始化***********************
		industryPlateGather = (MarketPlateGatherView) rootView.findViewById(R.id.market_plate_gather_2);
		industryPlateData = industryPlateGather.getMarketPlateGatherData();
		industryPlateData.setName("行业板块");
		industryPlateData.setMoreDescription("");
		industryPlateData.setMoreDescription("全部");
		industryPlateData.setMoreVisible(true);
		fillPlaceholders(industryPlateData);
		industryPlateGather.refreshView();
		//**********************************概念版块初始化***********************
		concepetPlateGather = (MarketPlateGatherView) rootView.findViewById(R.id.market_plate_gather_3);
		conceptPlateData = concepetPlateGather.getMarketPlateGatherData();
		conceptPlateData.setName("概念板块");
		conceptPlateData.setMoreDescription("");
		conceptPlateData.setMoreDescription("全部");
		conceptPlateData.setMoreVisible(true);
		fillPlaceholders(conceptPlateData);
		concepetPlateGather.refreshView();
		//**********************************地域版块初始化***********************
		regionPlateGather = (MarketPlateGatherView) rootView.findViewById(R.id.market_plate_gather_4);
		regionPlateData = regionPlateGather.getMarketPlateGatherData();
		regionPlateData.setName("地域板块");
		regionPlateData.setMoreDescription("全部");
		regionPlateData.setMoreVisible(true);
		fillPlaceholders(regionPlateData);
		regionPlateGather.refreshView();
		//**********************************五分钟快速涨幅***********************
		blockZhangFuGather = (MarketBlockZhangFuGatherView) rootView.findViewById(R.id.market_block_zhangfu_gather);
		blockZhangFuData = blockZhangFuGather.getBlockZhangFuGatherData();
		blockZhangFuData.setName("快速涨幅");
		blockZhangFuData.setMoreDescription2("全部");
		// The fast-gain panel hides its more link, and its onMoreClick handler is empty.
		blockZhangFuData.setMoreVisible(false);
		fillBlockPlaceholders(blockZhangFuData);
		blockZhangFuGather.refreshView();

	}

	public void setListeners() {
		// The more link opens PlateListActivity with index 0 for hot, 1 for industry, 2 for
		// concept and 3 for region. Each index is one less than that panel's type constant, so
		// industry (type 2) launches with 1.
		hotPlateGather.setOnMarketPlateGatherListener(new MarketPlateGatherView.MarketPlateGatherListener() {
			@Override
			public void onMoreClick(MarketPlateGatherData marketPlateGatherData) {
				if (marketPlateGatherData != null) {
					PlateListActivity.launch(selfContext, 0);
				}
			}

			@Override
			public void onItemClick(View view, int position, PlateDao.ListBean data) {
				if (data != null) {
					// The row is read by position from the panel's current list, and its block
					// index and name are passed to the stock list screen.
					PlateDao.ListBean entity = hotPlateData.getList().get(position);
					LogUtil.log(tag, "热门首板块，name=" + entity.getBlockname()+",index = "+entity.getBlockindex());
					ActivityNavigator.startBlockElementStockList(selfContext, entity.getBlockindex(), entity.getBlockname());
				}
			}
		});

		industryPlateGather.setOnMarketPlateGatherListener(new MarketPlateGatherView.MarketPlateGatherListener() {
			@Override
			public void onMoreClick(MarketPlateGatherData marketPlateGatherData) {
				if (marketPlateGatherData != null) {
					PlateListActivity.launch(selfContext, 1);
				}
			}

			@Override
			public void onItemClick(View view, int position, PlateDao.ListBean data) {
				if (data != null) {
					PlateDao.ListBean entity = industryPlateData.getList().get(position);
					ActivityNavigator.startBlockElementStockList(selfContext, entity.getBlockindex(), entity.getBlockname());
				}
			}
		});

		concepetPlateGather.setOnMarketPlateGatherListener(new MarketPlateGatherView.MarketPlateGatherListener() {
			@Override
			public void onMoreClick(MarketPlateGatherData marketPlateGatherData) {
				if (marketPlateGatherData != null) {
					PlateListActivity.launch(selfContext, 2);
				}
			}

			@Override
			public void onItemClick(View view, int position, PlateDao.ListBean data) {
				if (data != null) {
					PlateDao.ListBean entity = conceptPlateData.getList().get(position);
					ActivityNavigator.startBlockElementStockList(selfContext, entity.getBlockindex(), entity.getBlockname());
				}
			}
		});

		regionPlateGather.setOnMarketPlateGatherListener(new MarketPlateGatherView.MarketPlateGatherListener() {
			@Override
			public void onMoreClick(MarketPlateGatherData marketPlateGatherData) {
				if (marketPlateGatherData != null) {
					PlateListActivity.launch(selfContext, 3);
				}
			}

			@Override
			public void onItemClick(View view, int position, PlateDao.ListBean data) {
				if (data != null) {
					PlateDao.ListBean entity = regionPlateData.getList().get(position);
					ActivityNavigator.startBlockElementStockList(selfContext, entity.getBlockindex(), entity.getBlockname());
				}
			}
		});

		// Only item taps do anything here. The entity is read by position from blockZhangFuData
		// and null-checked, so tapping a still-null placeholder row does not navigate.
		blockZhangFuGather.setOnMarketBlockZhangFuListener(new MarketBlockZhangFuGatherView.MarketBlockZhangFuGatherListener(){
			@Override
			public void onMoreClick(MarketBlockZhangFuGatherView.BlockZhangFuGatherData data) {
			}

			@Override
			public void onHeadClick(MarketBlockZhangFuGatherView.BlockZhangFuGatherData data) {
			}

			@Override
			public void onItemClick2(View view, int position, PlateFiveDeltaPercentDao.ListBean data) {
				PlateFiveDeltaPercentDao.ListBean entity = blockZhangFuData.getList().get(position);
				if (entity != null) {
					ActivityNavigator.startBlockElementStockList(selfContext, entity.getBlockindex(), entity.getBlockname());
				}
			}
		});

	}

	/**
	 * The five requests run in no set order. Each response touches only its own panel, so a slow
	 * or failed one leaves the others unaffected.
	 */
	public void refreshData() {
		loadPlates(hotType);
		loadPlates(industryType);
		loadPlates(concepetType);
		loadPlates(regionType);

		loadFiveMinuteZhangFu();
	}

	/**
	 * 五分钟快速涨幅
	 */
	public void loadFiveMinuteZhangFu() {
		// Asks for six records from the first one, the same count as the placeholder rows.
		Map<String, Object> params = new HashMap<>();
		params.put("beginindex",0);
		params.put("recordcount",6);
		RetrofitBoardService.tgwApi.queryPlateFiveDeltaPercent(params).enqueue(new ResponseCallback<PlateFiveDeltaPercentDao>() {
			@Override
			public void onResoponse(PlateFiveDeltaPercentDao dao) {
				handleResult(dao);
			}

			public void handleResult(PlateFiveDeltaPercentDao dao) {
				LogUtil.log(tag,"取得版块五分钟涨幅信息");
				// The panel is replaced only when errCode is 0 and the list has at least one
				// entry. Otherwise the placeholders or the previous rows stay. An error is only
				// logged, and this callback never touches the pull indicator.
				if (dao != null && dao.getErrCode() == 0 && dao.getList().size()>0) {
					blockZhangFuData.getList().clear();
					blockZhangFuData.getList().addAll(dao.getList());
					blockZhangFuGather.refreshView();
				}
			}

			@Override
			public void onError(Throwable t) {
				LogUtil.log(tag, "取得版块五分钟涨幅信息异常");
			}
		});
	}
	/**
	 * 各版块加载数据,降序排序,分页数据为6
	 */
	public void loadPlates(final int plateType) {
		// Every sector request asks for six records from index 0, sorted descending. Hot adds no
		// mainblockid, while industry, concept and region each add their own. An unknown type
		// falls through both switches: it sends the same request as hot, but its response updates
		// no panel.
		Map<String, Object> params = new HashMap<>();
		params.put("beginindex", 0);//传0,表示从第一条记录开始
		params.put("recordcount", 6);
		params.put("sortdirection", 2); //降序

		switch (plateType) {
			case hotType://热门
				break;
			case industryType://行业
				params.put("mainblockid", 1100);
				break;
			case concepetType://概念
				params.put("mainblockid", 1300);
				break;
			case regionType://地域
				params.put("mainblockid", 1200);
				break;
		}

		BoardApi.queryPlates(params, new ResponseCallback<PlateDao>() {
			@Override
			public void onResoponse(PlateDao dao) {
				handleResult(dao);
			}

			public void handleResult(PlateDao dao) {
				// Whichever sector response arrives first closes the indicator. Later ones find
				// isRefreshing false and skip this step.
				if(refreshView.isRefreshing()){
					refreshView.refreshComplete();
				}
				LogUtil.log(tag, "取得版块信息");
				// Unlike the fast-gain callback, an empty list with errCode 0 is accepted and
				// clears the panel to zero rows.
				if (dao != null && dao.getErrCode() == 0) {
					switch (plateType) {
						case hotType://热门
							// Each case checks that the holder and its list exist before replacing
							// the rows, then redraws only that panel.
							if( hotPlateData!=null && hotPlateData.getList()!=null){
								hotPlateData.getList().clear();
								hotPlateData.getList().addAll(dao.getList());
								hotPlateGather.refreshView();
							}
							break;
						case industryType://行业
							if( industryPlateData!=null && industryPlateData.getList()!=null){
								industryPlateData.getList().clear();
								industryPlateData.getList().addAll(dao.getList());
								industryPlateGather.refreshView();
							}
							break;
						case concepetType://概念
							if( conceptPlateData!=null && conceptPlateData.getList()!=null){
								conceptPlateData.getList().clear();
								conceptPlateData.getList().addAll(dao.getList());
								concepetPlateGather.refreshView();
							}
							break;
						case regionType://地域
							if( regionPlateData!=null && regionPlateData.getList()!=null){
								regionPlateData.getList().clear();
								regionPlateData.getList().addAll(dao.getList());
								regionPlateGather.refreshView();
							}
							break;
					}
				}
			}

			@Override
			public void onError(Throwable t) {
				// A failed request also closes the pull indicator, so it does not keep spinning
				// when no response comes.
				if(refreshView.isRefreshing()){
					refreshView.refreshComplete();
				}
				LogUtil.log(tag, "取得版块信息出错 ");
			}
		});

	}


	/**
	 * 数据样式还原,使其在加载数据之时保持原先的样式
	 */
	public void fillPlaceholders(MarketPlateGatherData data) {
		// Builds six null entries, matching the recordcount of 6 in both loaders. The panel lays
		// out six empty rows until a successful response replaces them.
		List<PlateDao.ListBean> ways = new ArrayList<>();
		for (int index = 0; index < 6; index++) {
			ways.add(null);
		}
		data.getList().clear();
		data.getList().addAll(ways);
	}

	/**
	 * Does the same for the fast-gain panel, whose list holds PlateFiveDeltaPercentDao rows
	 * instead of sector rows.
	 */
	public void fillBlockPlaceholders(MarketBlockZhangFuGatherView.BlockZhangFuGatherData data) {
		List<PlateFiveDeltaPercentDao.ListBean> ways = new ArrayList<>();
		for (int index = 0; index < 6; index++) {
			ways.add(null);
		}
		data.getList().clear();
		data.getList().addAll(ways);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}

/*
 * Shows a paged list of combinations for one service id, in pages of 15. onCreate reads the id
 * from the intent, builds the title and the list, wires pull-to-refresh and load-more, then asks
 * for the first page. Both gestures end in requestData, whose callback stops both indicators,
 * clears the shared list when currentIndex is 0, and then appends the page. currentIndex is the
 * paging cursor: a refresh sets it to 0, and each usable reply overwrites it with the index the
 * response reports, so the next load-more continues from there.
 */
package com.torsalio.ui.investment_counselor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torsalio.adapter.plan.HistoryIncomeAdapter;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.mvp.course.DataCallback;
import com.torsalio.mvp.course.StrategyCombinationRequest;
import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityHistoryIncome extends BaseActivity {

	/**
	 * _title : 历史收益
	 */
	public static final String TITLE = "历史收益";
	/**
	 * int serviceId
	 */
	public static final String SERVICE_ID = "service_id";

	private LayoutTitle layoutTitle;
	private NormalTitleBar titleAdapter;
	private NewPullToRefreshView pullToRefreshView;
	private LoadMoreListView loadMoreListView;

	/**
	 * 组合信息集合
	 */
	private List<CombinationListDao> combinationList = new ArrayList<CombinationListDao>();
	/**
	 * 组合list列表的适配器
	 */
	private HistoryIncomeAdapter combinationAdapter = null;

	private StrategyCombinationRequest presenter;

	/**
	 * Stays 0 when the launching intent carries no SERVICE_ID extra.
	 */
	private int serviceId        = 0;
	/**
	 * Offset sent with each request. A value of 0 marks a first page, and the callback then
	 * replaces the list instead of appending to it.
	 */
	private int currentIndex     = 0;
	private int pageSize         = 15;

	/**
	 * Stores the id under SERVICE_ID, the key initArguments reads back.
	 */
	public static void launch(Context context, int serviceId) {
		Intent launcher = new Intent(context, ActivityHistoryIncome.class);
		launcher.putExtra(ActivityHistoryIncome.SERVICE_ID, serviceId);
		context.startActivity(launcher);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_history_income);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSetActionBarDefault(false);
		super.onCreate(savedInstanceState);
		// The presenter and the arguments must be set before loadData, because requestData uses
		// both presenter and serviceId. initViews must run before initListeners, which attaches to
		// the views it finds.
		presenter = new StrategyCombinationRequest();
		initArguments();
		initViews();
		initListeners();
		loadData();
	}

	private void initArguments() {
		serviceId = getIntent().getIntExtra(SERVICE_ID, serviceId);
	}

	private void initViews() {
		layoutTitle = (LayoutTitle) findView(R.id.layout_title);
		titleAdapter = new NormalTitleBar(mSelfActivity);
		layoutTitle.setAdapter(titleAdapter);
		titleAdapter.setTitle(TITLE);

		pullToRefreshView = (NewPullToRefreshView) findView(R.id.nprv);
		loadMoreListView = (LoadMoreListView) findView(R.id.lmlv);

		// The adapter wraps the same list object the callback clears and fills, so
		// notifyDataSetChanged shows those changes without a new adapter.
		combinationAdapter = new HistoryIncomeAdapter(combinationList);
		combinationAdapter.setActivity(mSelfActivity);
		loadMoreListView.setAdapter(combinationAdapter);
	}

	private void initListeners() {
		pullToRefreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
			@Override
			public void onPullDownToRefresh(PtrFrameLayout ptrFrameLayout) {
				// Resetting the cursor makes the reply replace the list rather than add to it.
				currentIndex = 0;
				loadData();
			}
		});
		loadMoreListView.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
			@Override
			public void onPullDownLoadMore() {
				// Leaves currentIndex as the last reply set it, so the next page follows the rows
				// already shown.
				loadData();
			}
		});
	}

	private void loadData() {
		requestData();
	}

	private void requestData() {
		// Sends serviceId, the current offset and pageSize, together with fixed arguments.
		presenter.fetchCombinations(getEsbHelper(), serviceId, currentIndex, pageSize, 3, 2, 0, 0, 0, 0, 0, new DataCallback() {
			@Override
			public void onDataCallBack(Object object) {
				// Both indicators stop before any check, so the spinners end even when the reply
				// is not a ResponseDao or carries no list.
				pullToRefreshView.onMyRefreshComplete();
				loadMoreListView.setLoadMoreFinish();
				if (object instanceof ResponseDao) {
					ResponseDao responseDao = (ResponseDao) object;

					// This local list hides the field of the same name, so the field is reached
					// through ActivityHistoryIncome.this below.
					ArrayList<CombinationListDao> combinationList = responseDao.getCombinationList();

					if (combinationList != null) {
						// Checked before currentIndex is overwritten further down, so only a reply
						// to a first-page request clears the list.
						if (currentIndex == 0){
							ActivityHistoryIncome.this.combinationList.clear();
						}

						// With a reported index of 30 and a total of 30, paging is marked
						// finished. With 15 of 40, load-more stays available.
						if (responseDao.getCurrentIndex() >= responseDao.getTotalCount()){
							loadMoreListView.setPageIsFinish(true);
						} else {
							loadMoreListView.setPageIsFinish(false);
						}

						currentIndex = responseDao.getCurrentIndex();
						ActivityHistoryIncome.this.combinationList.addAll(combinationList);

						combinationAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
}

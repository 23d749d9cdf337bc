/*
 * Shows a paged list of kits in a RecyclerView, ten per request. Paging uses BaseQuickAdapter's
 * load-more, and refresh comes from BaseNormalRefreshActivity. requestKits sends one of two
 * request forms, chosen by whether a studio id was passed. Replies arrive in a receiver for
 * investment code 20014. That receiver ends refresh and load-more, clears the list on a first
 * page, advances currentIndex, and appends the rows. Tapping an item opens its skip URL as a web
 * page. initRecycler must run before initItemClick and requestKits, which both use the adapter it
 * creates.
 */
package com.torsalio.ui.investment_counselor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alibaba.fastjson.JSONObject;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseNormalRefreshActivity;
import com.torsalio.dao.InvestmentDao.InvesOpinionKitsListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.ui.investment_counselor.investmentworkroom.ViewKitsCoverAdapter;
import com.torsalio.widget.TGWLoadMoreView;
import com.torsalio.widget.decoration.DividerItemDecoration;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 全部锦囊
 */
public class ActivityJinNangList extends BaseNormalRefreshActivity {

	/**
	 * Optional. When it is null or empty, requestKits sends the plain request form.
	 */
	private String studioId;

	private RecyclerView recyclerView;

	private ViewKitsCoverAdapter adapter;
	private TGWLoadMoreView loadMoreView;

	private List<InvesOpinionKitsListDao> kitsList = new ArrayList<>();

	/**
	 * int consultingId
	 */
	public static final String CONSULT_ID = "consultingId";
	/**
	 * String studioId
	 */
	public static final String EXTEND_STUDIOID = "extend_stuidoid";

	/**
	 * 请求列表的id
	 */
	private int consultingId = -1;
	/**
	 * 当前请求的下标
	 */
	private int currentIndex = 0;

	/**
	 * Puts only the consulting id in the intent, so studioId stays null and the plain request form
	 * is used.
	 */
	public static void launch(Context context, int consultingId) {
		Intent launcher = new Intent(context, ActivityJinNangList.class);
		launcher.putExtra(CONSULT_ID, consultingId);
		context.startActivity(launcher);
	}

	/**
	 * Also passes the studio id, which switches requestKits to the form that carries JSON extend
	 * data.
	 */
	public static void launch(Context context, int consultingId, String studioId) {
		Intent launcher = new Intent(context, ActivityJinNangList.class);
		launcher.putExtra(CONSULT_ID, consultingId);
		launcher.putExtra(EXTEND_STUDIOID, studioId);
		context.startActivity(launcher);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSetActionBarDefault(false);
		super.onCreate(savedInstanceState);

		initTitle();
		initArguments();
		initRecycler();
		initItemClick();
		initMsgProcessor();

		requestKits();
	}


	@Override
	protected int setLayoutViewF() {
		return R.layout.activity_jin_nang_list;
	}


	@Override
	protected void reFreshData(PtrFrameLayout ptrFrameLayout) {
		// Reset the cursor first so the reply replaces the list. Re-registering the load-more
		// listener turns load-more back on, so paging can run again after loadMoreEnd stopped it
		// on the last page.
		currentIndex = 0;
		initLoadMore();
		requestKits();
	}

	private void initArguments() {
		Intent intent = getIntent();
		consultingId = intent.getIntExtra(CONSULT_ID, consultingId);
		studioId = intent.getStringExtra(EXTEND_STUDIOID);
	}

	private void initTitle() {
		setTitleText("全部锦囊");
	}

	private void initRecycler() {
		recyclerView = (RecyclerView) findView(R.id.recy_jinnang_list);

		LinearLayoutManager layoutManager = new LinearLayoutManager(selfContext);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(selfContext);
		dividerItemDecoration.setRightInset(R.dimen.dp_15);
		dividerItemDecoration.setLeftInset(R.dimen.dp_15);
		recyclerView.addItemDecoration(dividerItemDecoration);

		adapter = new ViewKitsCoverAdapter(R.layout.item_invest_jinnang_list, kitsList);
		recyclerView.setAdapter(adapter);

		// The adapter shows this view whenever kitsList is empty, for example after a refresh that
		// returns no rows.
		adapter.setEmptyView(LayoutInflater.from(selfContext).inflate(R.layout.include_not_data_for_recyclerview, null));

		loadMoreView = new TGWLoadMoreView(selfContext);
		adapter.setLoadMoreView(loadMoreView);

		// Hands the recycler to the base class so its pull-to-refresh works with this list.
		setControllRefreshView(recyclerView);
	}


	private void initItemClick(){
		// The load-more listener is registered here, once the adapter exists, and again on every
		// refresh.
		initLoadMore();
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Ignores taps when there is nothing in the list to look up.
				if (kitsList == null || kitsList.size() == 0)
					return;

				InvesOpinionKitsListDao kitsDao = kitsList.get(position);
				if (kitsDao != null){
					String skipUrl = kitsDao.getSkipURL();
					// The URL is passed exactly as the item stores it.
					ActivityNavigator.openWebPage(selfContext, skipUrl);
				}
			}
		});

	}

	private void initLoadMore() {
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				requestKits();
			}
		}, recyclerView);
	}

	private void initMsgProcessor(){
		registerMsgProcessor();

	}

	private void requestKits(){
		int consultingId = this.consultingId;
		int currentIndex = this.currentIndex;
		// With no studio id, the activity itself is passed as the sender. Otherwise the request
		// goes through getEsbHelper with extend data such as {"StudioID":"s1"} for studioId "s1".
		// Both forms send the current offset and a page size of 10.
		if (TextUtils.isEmpty(studioId)){
			InvestmentMessages.sendInvestTransfer(ActivityJinNangList.this, consultingId, 0, 2, 0, 0, 1, currentIndex, 10);
		} else {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("StudioID", studioId);
			String extendData = jsonObject.toJSONString();
			InvestmentMessages.sendInvestTransfer(getEsbHelper(), 1, consultingId, 0, 2,
					0, 0, 1, currentIndex, 10, extendData);
		}
	}

	private void registerMsgProcessor() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20014, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				// Stops both indicators before parsing, so they end even on error replies.
				refreshComplete();
				adapter.loadMoreComplete();
				ResponseDao responseDao = ResponseParser3.parseOpinionKitsList(msg);
				if (!responseDao.isMsgErr()){

					// While load-more is disabled, the reply is dropped without changing the list.
					if (!adapter.isLoadMoreEnable())
						return;

					// Paging ends only on exact equality. For example, an index of 20 against a
					// total of 20 calls loadMoreEnd, while 10 against 20 does not.
					if (responseDao.getCurrentIndex() == responseDao.getTotalCount()){
						adapter.loadMoreEnd();
					}
					ArrayList<InvesOpinionKitsListDao> opinionKitsListDaos = responseDao.getOpinionKitsListDaos();
					// A reply to a refresh clears the old rows even when the new page is empty, so
					// the empty view can appear.
					if (currentIndex == 0){
						kitsList.clear();
					}
					// An empty page leaves currentIndex as it was.
					if (opinionKitsListDaos != null && opinionKitsListDaos.size() > 0){
						currentIndex = responseDao.getCurrentIndex();
						kitsList.addAll(opinionKitsListDaos);
					}

					adapter.notifyDataSetChanged();
				}
			}
		});
	}
}

/*
 * Shows a paged list of opinions in a PullToRefreshListView, ten per request. Pull-down resets
 * currentIndex to 0 and reloads. Pull-up requests the next page from the index the last reply set.
 * requestKits builds the same two request forms as the kits list, chosen by studioId. Replies
 * arrive in a receiver for investment code 20014, which also switches the list's mode: pull-up is
 * allowed only while the reported index is below the total.
 */
package com.torsalio.ui.investment_counselor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.adapter.invest.OptionListAdapter;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.InvestmentDao.InvesOpinionKitsListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * @class ActivityOptionList
 * @description 观点列表(全部观点)的界面
 */
public class ActivityOptionList extends BaseActivity {

	private LayoutTitle layoutTitle;
	private PullToRefreshListView pullList;

	private OptionListAdapter adapter;

	private List<InvesOpinionKitsListDao> kitsList = new ArrayList<>();

	/**
	 * Optional. When it is null or empty, requestKits sends the plain request form.
	 */
	private String studioId;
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
	 * Without a studio id, requestKits uses the form that takes the activity as sender.
	 */
	public static void launch(Context context, int consultingId) {
		Intent launcher = new Intent(context, ActivityOptionList.class);
		launcher.putExtra(CONSULT_ID, consultingId);
		context.startActivity(launcher);
	}

	public static void launch(Context context, int consultingId, String studioId) {
		Intent launcher = new Intent(context, ActivityOptionList.class);
		launcher.putExtra(CONSULT_ID, consultingId);
		launcher.putExtra(EXTEND_STUDIOID, studioId);
		context.startActivity(launcher);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_option_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSetActionBarDefault(false);
		super.onCreate(savedInstanceState);

		initArguments();
		initViews();
		initListeners();
		initMsgProcessor();

		// The receiver is registered first, so the reply to this first request has a handler.
		requestKits();
	}

	private void initArguments() {
		Intent intent = getIntent();
		consultingId = intent.getIntExtra(CONSULT_ID, consultingId);
		studioId = intent.getStringExtra(EXTEND_STUDIOID);
	}

	private void initViews() {
		layoutTitle = (LayoutTitle) findView(R.id.layout_title);
		NormalTitleBar titleAdapter = new NormalTitleBar(mSelfActivity);
		layoutTitle.setAdapter(titleAdapter);
		titleAdapter.setTitle("全部观点");

		pullList = (PullToRefreshListView) findView(R.id.plv);
		// The adapter shares kitsList, so notifyDataSetChanged after the receiver changes the list
		// is enough to redraw it.
		adapter = new OptionListAdapter(kitsList, mSelfActivity);
		pullList.setAdapter(adapter);
	}

	private void initListeners() {
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 0 makes the reply clear the list before adding the new rows.
				currentIndex = 0;
				requestKits();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Keeps currentIndex, so the request continues after the rows already shown.
				requestKits();
			}
		});
	}

	private void initMsgProcessor(){
		registerMsgProcessor();

	}

	private void requestKits(){
		int consultingId = this.consultingId;
		int currentIndex = this.currentIndex;
		// Both forms match the kits screen except for the fourth argument, which is 1 here where
		// that screen passes 2. The offset and a page size of 10 come last.
		if (TextUtils.isEmpty(studioId)){
			InvestmentMessages.sendInvestTransfer(ActivityOptionList.this, consultingId, 0, 1, 0, 0, 1, currentIndex, 10);
		} else {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("StudioID", studioId);
			String extendData = jsonObject.toJSONString();
			InvestmentMessages.sendInvestTransfer(getEsbHelper(), 1, consultingId, 0, 1,
					0, 0, 1, currentIndex, 10, extendData);
		}
	}

	private void registerMsgProcessor() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20014, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				// Only a refresh in progress is completed. Other replies leave the view state
				// alone.
				if (pullList.isRefreshing()){
					pullList.onRefreshComplete();
				}
				ResponseDao responseDao = ResponseParser3.parseOpinionKitsList(msg);
				if (!responseDao.isMsgErr()){
					// For example, an index of 30 against a total of 30 allows only pull-down,
					// while 10 against 30 allows both directions.
					if (responseDao.getCurrentIndex() == responseDao.getTotalCount()){
						pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}else {
						pullList.setMode(PullToRefreshBase.Mode.BOTH);
					}
					ArrayList<InvesOpinionKitsListDao> opinionKitsListDaos = responseDao.getOpinionKitsListDaos();
					// An empty page returns, except on a refresh, which then clears the list and
					// shows no items. The mode change above still applies.
					if ((opinionKitsListDaos == null || opinionKitsListDaos.size() == 0) && currentIndex != 0)
						return;

					if (currentIndex == 0){
						kitsList.clear();
					}

					// When the page has rows, the cursor moves to the reported index. Otherwise it
					// stays where it was.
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

/*
 * Shows a paged list of consulting entries for the logged-in user, 15 per page. Queries go out
 * through InvestmentMessages.sendInvestProductQuery. Replies do not come back through a callback:
 * they arrive in a receiver registered on the investment service for code 20002. That receiver
 * stops both indicators and parses the message. When the reply is not an error, it clears the list
 * on a first page, sets whether more pages exist, moves currentIndex to the reported index, and
 * appends the rows. Pull-to-refresh resets currentIndex to 0, while load-more reuses the index set
 * by the last reply.
 */
package com.torsalio.ui.investment_counselor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torsalio.adapter.invest2.ConsultingListAdapter;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.InvestmentDao.InvesConsultingListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityInvesList extends BaseActivity {

	private LayoutTitle layoutTitle;
	private NewPullToRefreshView pullToRefreshView;
	private LoadMoreListView loadMoreListView;

	private ConsultingListAdapter investAdapter;
	private List<InvesConsultingListDao> investList = new ArrayList<>();

	/**
	 * Paging offset shared by the query sender and the reply receiver. A value of 0 means the next
	 * reply replaces the list.
	 */
	private int currentIndex = 0;
	private int pageSize = 15;

	public static void launch(Context context) {
		Intent launcher = new Intent(context, ActivityInvesList.class);
		context.startActivity(launcher);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_inves_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSetActionBarDefault(false);
		super.onCreate(savedInstanceState);

		initViews();
		initListeners();
		// The receiver is registered before loadData so it is already in place when the first
		// reply arrives.
		initMsgProcessor();

		loadData();
	}

	private void initViews() {
		layoutTitle = (LayoutTitle) findView(R.id.layout_title);
		NormalTitleBar titleAdapter = new NormalTitleBar(mSelfActivity);
		layoutTitle.setAdapter(titleAdapter);
		titleAdapter.setTitle("持牌投顾");
		pullToRefreshView = (NewPullToRefreshView) findView(R.id.nprv);
		loadMoreListView = (LoadMoreListView) findView(R.id.lmlv);
		investAdapter = new ConsultingListAdapter(investList);
		loadMoreListView.setAdapter(investAdapter);
	}

	private void initListeners() {
		pullToRefreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
			@Override
			public void onPullDownToRefresh(PtrFrameLayout ptrFrameLayout) {
				currentIndex = 0;
				requestList();
			}
		});

		loadMoreListView.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
			@Override
			public void onPullDownLoadMore() {
				requestList();
			}
		});
	}

	private void initMsgProcessor() {
		registerMsgProcessor();
	}

	private void loadData() {
		requestList();
	}

	private void requestList() {
		// Reads the user id on every request, so each query carries the current user.
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		// Sends the current offset and pageSize, together with fixed arguments.
		InvestmentMessages.sendInvestProductQuery(selfContext, 1, currentIndex, pageSize, 0, userId, "");
	}

	private void registerMsgProcessor() {
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20002,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message msg) {
						// The indicators stop for every reply, including error replies, which
						// leave the list unchanged.
						pullToRefreshView.onMyRefreshComplete();

						loadMoreListView.setLoadMoreFinish();

						msg.getUInt32(54);
						// Error replies are recognised by isMsgErr and skip every list update
						// below.
						ResponseDao responseDao = ResponseParser3.parseConsultingList(msg);
						if(!responseDao.isMsgErr()) {

							int current_index = responseDao.getCurrentIndex();
							int totalCount = responseDao.getTotalCount();
							ArrayList<InvesConsultingListDao> consultingLists = responseDao.getConsultingLists();

							// currentIndex is still the value that was sent, so a reply to a
							// refresh clears the old rows before adding the new ones.
							if (currentIndex == 0){
								investList.clear();
							}

							// For example, a reported index of 45 against a total of 45 ends
							// paging, while 15 against 45 keeps load-more on.
							if (current_index >= totalCount){
								loadMoreListView.setPageIsFinish(true);
							} else {
								loadMoreListView.setPageIsFinish(false);
							}

							currentIndex = current_index;
							investList.addAll(consultingLists);

							investAdapter.notifyDataSetChanged();
						}
					}
				});
	}
}

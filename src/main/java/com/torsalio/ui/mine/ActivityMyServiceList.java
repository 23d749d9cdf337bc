/*
 * Lists the logged-in user's services in a paged list built on BaseListViewActivity. requestData
 * sends an investment product query through InvestmentMessages, and the reply arrives
 * asynchronously on a receiver registered in setupViews, which parses it, fills dataList and
 * updates paging. The loading flag joins the two: it is set after sending and cleared when a reply
 * arrives, so requests made in between are dropped.
 */
package com.torsalio.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.torsalio.adapter.invest3.ServiceListAdapter;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseListViewActivity;
import com.torsalio.base.ErrorState;
import com.torsalio.callback.ViewProvider;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.utils.AppCommonUtils;

public class ActivityMyServiceList extends BaseListViewActivity {

	/**
	 * 标题适配器
	 */
	private NormalTitleBar titleAdapter;
	
	/**
	 * 是否正在请求我的服务
	 */
	private boolean loading = false;
	
	public static void launch(Context context){
		Intent intent = new Intent(context, ActivityMyServiceList.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void setupViews() {
		
		initAdditional();
	}

	@Override
	protected void initExtraData() {
		requestData();
	}

	@Override
	protected ViewProvider createTitleAdapter() {
		titleAdapter = new NormalTitleBar(mSelfActivity);
		titleAdapter.setTitle("我的服务");
		return titleAdapter;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new ServiceListAdapter(dataList, mSelfActivity);
	}

	/**
	 * 注册我的服务列表的消息处理
	 */
	private void initAdditional() {
		
		// Replies on the investment service channel with code 20042 are routed to this receiver.
		mSelfActivity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20042, new ServiceChannelManager.MessageReceiver() {
			
			@Override
			public void onReceive(Message msg) {
				
				// Cleared before parsing, so an error reply also lets the next requestData go
				// through.
				loading = false;
				
				finishRefresh();
				
				ResponseDao dao = ResponseParser3.parseServiceList(msg);
				
				if(dao.isMsgErr()){
					// 操作失败
					showStateView(ErrorState.LoadDataError);
				}else{
					
					int currentIndex = dao.getCurrentIndex();
					int totalCount = dao.getTotalCount();
					
					// A reply for page 0 replaces the list; later pages are appended.
					if(currentPage == 0){
						dataList.clear();
					}
					currentPage = currentIndex;
					// The returned index becomes the next page to ask for, and more pages exist
					// while it is below the total, e.g. index 20 of 35 keeps paging on, while 40
					// of 35 stops it.
					if(currentPage >= totalCount){
						setHasMore(false);
					}else{
						setHasMore(true);
					}
					
					dataList.addAll(dao.getServiceListDaos());
					refreshList();
				}
			}
		});
	}
	
	/**
	 * 请求我的服务
	 */
	@Override
	protected void requestData(){
		// While a request is pending, further calls such as repeated pull-to-refresh are ignored
		// until the receiver clears loading.
		if (!loading) {
			int userId = AppCommonUtils.getLoginUserId();
			InvestmentMessages.sendInvestProductQuery(mSelfActivity, 0, userId, currentPage, pageSize, 1);
			loading = true;
		}
	}
}

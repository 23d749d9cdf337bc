package com.torsalio.ui;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.entity.TradeRecord;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;

/**
 * Reply 5006: one page of the leaderboard; the first page replaces the list, later pages add to it.
 */
public class TradeListResponseListener implements ServiceChannelManager.MessageReceiver {

	private ActivityTrades activity;

	public TradeListResponseListener(ActivityTrades activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Message message) {
		((PullToRefreshListView) activity.findViewById(R.id.data_list_view)).onRefreshComplete();
		ResponseDao dao = ResponseParser2.parseUserList(message);
		if (dao.isMsgErr()) {
			return;
		}
		if (activity.currentPage == 0) {
			activity.trades.clear();
		}
		for (UserInfoDao user : dao.getUsersList()) {
			activity.trades.add(new TradeRecord());
		}
		activity.onDataChanged();
	}
}

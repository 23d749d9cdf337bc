package com.torsalio.ui;

import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.UserInfo;
import com.torsalio.response.ResponseParser2;

/**
 * Reply 5030: the viewed user's details; the title names whose holdings these are.
 */
public class HoldingCountResponseListener implements ServiceChannelManager.MessageReceiver {

	private ActivityHolderWarehouse activity;

	public HoldingCountResponseListener(ActivityHolderWarehouse activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Message message) {
		final ResponseDao dao = ResponseParser2.parseUserInfo(message);
		if (dao.isMsgErr()) {
			return;
		}
		activity.setTitleForUser(new UserInfo() {
			@Override
			public String getNickname() {
				return dao.getNick();
			}
		});
	}
}

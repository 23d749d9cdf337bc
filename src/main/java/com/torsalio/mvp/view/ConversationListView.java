/*
 * Callback through which the conversation presenter hands over the finished row list.
 */
package com.torsalio.mvp.view;

import com.torsalio.dao.MessgeDao;

import java.util.List;

public interface ConversationListView {
    void reFreshList(List<MessgeDao> list);
}

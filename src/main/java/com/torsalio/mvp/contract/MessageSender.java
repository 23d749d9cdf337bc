/*
 * Single-method sender taking share content and a message record, reporting through an IM message
 * listener.
 */
package com.torsalio.mvp.contract;

import com.torsalio.callback.ImMessageListener;
import com.torsalio.dao.MessgeDao;
import com.torsalio.utils.share.ShareParams;

public interface MessageSender {
    void send(ShareParams content, MessgeDao messgeDao, ImMessageListener listener);
}

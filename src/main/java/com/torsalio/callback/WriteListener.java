/*
 * Notified with the MessgeDao once a write has finished.
 */
package com.torsalio.callback;

import com.torsalio.dao.MessgeDao;

public interface WriteListener {

    void whriteFinish(MessgeDao messageDao);
}

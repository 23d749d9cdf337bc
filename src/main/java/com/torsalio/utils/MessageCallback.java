/*
 * Single-method callback that is handed one MessgeDao.
 */
package com.torsalio.utils;

import com.torsalio.dao.MessgeDao;

public interface MessageCallback {
    void onMessage(MessgeDao messgeDao);
}

package com.torsalio.ui;

/**
 * 交易信号界面: the locally stored messages of category 2, listed and cleared as the system
 * message page does.
 */
public class ActivityManageBackMsgTransactionPage extends ActivityManageBackMsgSysPage {

    {
        category = 2;
    }

    @Override
    protected String getPageTitle(String title) {
        return "交易信号";
    }
}

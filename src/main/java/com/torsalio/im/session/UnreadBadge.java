package com.torsalio.im.session;

import android.widget.TextView;

import com.torsalio.callback.Executable;
import com.torsalio.utils.AppCommonUtils;

/**
 * Shows the unread message count on a title bar's message box badge each time it is executed.
 */
public class UnreadBadge implements Executable {
    private TextView badgeView;

    public UnreadBadge(TextView badgeView) {
        this.badgeView = badgeView;
    }

    @Override
    public void execute() {
        AppCommonUtils.updateUnreadCount(badgeView);
    }
}

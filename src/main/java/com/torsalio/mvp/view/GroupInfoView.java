/*
 * Callbacks through which group settings data and the receive-switch state reach the screen.
 */
package com.torsalio.mvp.view;

public interface GroupInfoView {
    void setBaseData(String groupIconUrl, String groupName, long count, boolean isReceive, String ownerInfo);

    void setState(boolean isReceive);
}

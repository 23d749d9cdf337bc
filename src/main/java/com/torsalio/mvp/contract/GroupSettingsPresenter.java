/*
 * Presenter operations for a group settings screen: receive-option switching and leaving.
 */
package com.torsalio.mvp.contract;

public interface GroupSettingsPresenter {

    public void start();

    public void setMessageReceive(int orderType);

    public void quitGroup2();

}

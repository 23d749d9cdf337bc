/*
 * Opens the group chat screen through ActivityNavigator, and each public method picks a start
 * variant from its arguments and passes the fixed value 207. Two of the launchers derive a long id
 * from marketCode via AppCommonUtils.getEncodedUserId and do nothing when marketCode is not
 * positive.
 */
package com.torsalio.utils;

import android.os.Bundle;

import com.torsalio.base.BaseActivity;
import com.torsalio.navigation.ActivityNavigator;

/**
 * 页面跳转方法类
 */
public class ActivityLauncher {
    /**
     * Derives the long id from id itself via IdEncoder.encode, where the marketCode launchers
     * derive it from marketCode.
     */
    public static void launchSimple(BaseActivity activity, int id, String title,
                                    String key) {
        ActivityNavigator.startGroupChat(activity, id, 207,
                IdEncoder.encode(id, 5), title, key);
    }

    public static void launchWithIdAndBundle(BaseActivity activity, int id,
                                             String title, String key, int marketCode, int showTab, Bundle bundle) {
        if (marketCode > 0) {
            long nid = AppCommonUtils.getEncodedUserId(marketCode, 5);

            // A showTab of 0 selects the variant with no tab argument; any other value, negative
            // ones included, is passed on to startGroupChatFull.
            if (showTab == 0) {
                ActivityNavigator.startGroupChatWithBundle(activity, id, 207, nid,
                        title, key, bundle);
            } else {
                ActivityNavigator.startGroupChatFull(activity, id, 207, nid,
                        title, key, showTab, bundle);
            }
        }
    }


    public static void launchWithBundle(BaseActivity activity, int id,
                                        String title, String key, int marketCode, Bundle bundle) {
        if (marketCode > 0) {
            long nid = AppCommonUtils.getEncodedUserId(marketCode, 5);
            ActivityNavigator.startGroupChatWithBundle(activity, id, 207, nid,
                    title, key, bundle);
        }
    }

    public static void launchWithExtras(BaseActivity activity, int id,
                                        int marketCode, String title, String key, int showTab,
                                        int flag, Bundle bundle) {
    }
}

/*
 * Builds and sends the three requests of the SVC_DIST_ACTIVITY service. Each method creates a
 * PendingRequest, has the given fragment or activity create its message under a per-request code,
 * adds the arguments as tagged fields, and hands the request back to that same caller's
 * sendRequest. It then logs the code under TAG. A null caller makes the method return without
 * sending or logging anything.
 */
package com.torsalio.request;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.message.ServiceChannelManager.PendingRequest;

public class ActivityRequests {

    /**
     * Log tag for every method here, evaluating to "ActivityRequests"; it is public and not final,
     * so other code can reassign it.
     */
    public static String TAG = ActivityRequests.class.getSimpleName();

    /**
     * Request 41001 carries a single field, userId under tag 101, as an unsigned 32-bit value.
     */
    public static void sendActivityQuery(BaseFragment fragment, int userId) {
        PendingRequest pendingRequest = new PendingRequest();

        if (fragment != null) {
            pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_DIST_ACTIVITY;
            pendingRequest.message = fragment.createMessage(EsbServiceManager.ServiceType.SVC_DIST_ACTIVITY, 41001);

            pendingRequest.message.addUInt32(101, userId);

            fragment.sendRequest(pendingRequest);
            com.torsalio.utils.LogUtil.log(TAG, "41001");
        }
    }

    /**
     * Request 41005 turns each of its nine arguments into one tagged field. The tags run from
     * 20011301 to 20011311, with 20011303 and 20011304 not used.
     */
    public static void sendActivityDetail(BaseFragment fragment, int activityId, int articleType,
                                          int pageCount, int pageSize, int essence, int status, int stopped,
                                          int sortOrder, int articleLabel) {

        if (fragment != null) {

            PendingRequest pendingRequest = new PendingRequest();

            pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_DIST_ACTIVITY;
            pendingRequest.message = fragment.createMessage(EsbServiceManager.ServiceType.SVC_DIST_ACTIVITY, 41005);

            pendingRequest.message.addUInt32(20011301, activityId);
            pendingRequest.message.addUInt32(20011302, articleType);
            // pageCount, pageSize, essence and status go in as signed 32-bit values, while the
            // other five fields are unsigned, so negative values survive only in these four.
            pendingRequest.message.addInt32(20011305, pageCount);
            pendingRequest.message.addInt32(20011306, pageSize);
            pendingRequest.message.addInt32(20011307, essence);
            pendingRequest.message.addInt32(20011308, status);
            pendingRequest.message.addUInt32(20011309, stopped);
            pendingRequest.message.addUInt32(20011310, sortOrder);
            pendingRequest.message.addUInt32(20011311, articleLabel);

            fragment.sendRequest(pendingRequest);
            com.torsalio.utils.LogUtil.log(TAG, "41005");
        }
    }

    /**
     * Request 410011 is created and sent through a BaseActivity rather than a fragment. It carries
     * nine fields under tags 20011901 to 20011909.
     */
    public static void sendActivityReward(BaseActivity activity, int activityId, int userId, int articleId,
                                          int recommendation, int topicId, int draftArticleId,
                                          double number, int groupId, int lastArticle) {

        if (activity != null) {

            PendingRequest pendingRequest = new PendingRequest();

            pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_DIST_ACTIVITY;
            pendingRequest.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_DIST_ACTIVITY, 410011);


            pendingRequest.message.addUInt32(20011901, activityId);
            pendingRequest.message.addUInt32(20011902, userId);
            pendingRequest.message.addUInt32(20011903, articleId);
            pendingRequest.message.addUInt32(20011904, recommendation);
            pendingRequest.message.addUInt32(20011905, topicId);
            pendingRequest.message.addUInt32(20011906, draftArticleId);
            // number is the only non-integer field and is written with addDecimal; every other
            // field is an unsigned 32-bit value.
            pendingRequest.message.addDecimal(20011907, number);
            pendingRequest.message.addUInt32(20011908, groupId);
            pendingRequest.message.addUInt32(20011909, lastArticle);

            activity.sendRequest(pendingRequest);
            com.torsalio.utils.LogUtil.log(TAG, "410011");
        }
    }
}

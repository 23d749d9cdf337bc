/*
 * Builds one request for the Search service. It asks the activity for message 803, writes 0 into
 * field 54, and adds the keyword and type as UTF-8 fields 80001 and 80002. It then hands the
 * message to the activity's sendRequest and logs sendRequest803 under the activity's class name.
 */
package com.torsalio.request;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.utils.LogUtil;

/**
 * Search 业务请求工具类 (Activity 版)
 *
 * @see EsbServiceManager Search 服务类型常量
 */
public class SearchRequests {

    /**
     * 搜索证券
     *
     * @param activity 当前 Activity
     * @param keyword 搜索关键词
     * @param type 搜索类型筛选
     */
    public static void searchSecurities(BaseActivity activity, String keyword, String type) {
        ServiceChannelManager.PendingRequest pending = new ServiceChannelManager.PendingRequest();
        pending.serviceType = EsbServiceManager.ServiceType.SVC_SEARCH;
        pending.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_SEARCH, 803);
        pending.message.addUInt32(54, 0);
        pending.message.addUtf8(80001, keyword);
        pending.message.addUtf8(80002, type);
        activity.sendRequest(pending);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest803");
    }
}

/*
 * Queries the course area. A receiver for reply 51034 is registered on the activity, then the
 * request goes out with the caller's query arguments passed through unchanged. The parsed result
 * or a failure text is delivered to the ResponseListener. One shared instance serves all callers.
 */
package com.torsalio.attention;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.ResponseListener;
import com.torsalio.dao.QueryCourseAreaDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.LiveRoomRequests;
import com.torsalio.response.LiveResponseParser;

/**
 * @Description 查询课程区
 */
public class CourseAreaLoader {

    private CourseAreaLoader() {
    }

    public static CourseAreaLoader getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Empty hook. It is called with the activity after every reply, whether it succeeded or
     * failed.
     */
    public void onNotify(Object o) {

    }

    public static class Holder {
        public static CourseAreaLoader INSTANCE = new CourseAreaLoader();
    }

    /**
     * @param activity       当前上下文中对象
     * @param listener       回调监听
     */
    public void loadCourseAreas(final BaseActivity activity, int queryType, int leastTime, int leastIndex, int sortField, int sortType, int selfStockCodes, final ResponseListener<QueryCourseAreaDao> listener) {
        // Reply 51034 on SVC_NEW_LIVE_ROOM. An isMsgErr reply goes to onResponseFail. If parsing
        // throws, the listener gets onResponseFail as well.
        activity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_NEW_LIVE_ROOM, 51034, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                try {
                    QueryCourseAreaDao queryCourseAreaDao = LiveResponseParser.parseQueryCourseArea(msg);
                    if (!queryCourseAreaDao.isMsgErr()) {
                        listener.onResponseSuccess(queryCourseAreaDao);
                    }else{
                        listener.onResponseFail("服务器返回出错");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new QueryCourseAreaDao();
                    listener.onResponseFail("服务器返回出错");
                }
                // Runs after the success path, the error-flag path and the exception path alike.
                onNotify(activity);
            }
        });
        // Registration comes first, so the handler is in place when the request goes out.
        LiveRoomRequests.sendRoomMembers(activity, queryType, leastTime, leastIndex, sortField, sortType, selfStockCodes);
    }

}

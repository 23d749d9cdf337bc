/*
 * Room list and room member queries, each built as a signed map and enqueued on
 * RetrofitService.tgwApi with a BaseHttpCallback. getRoomListDefault fills queryRoomList with the
 * logged-in user's id and zeros for every other value.
 */
package com.torsalio.api.course;

import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.utils.SignUtils;
import com.torsalio.utils.AppCommonUtils;

import java.util.HashMap;
import java.util.Map;

public final class RoomListRequest {

    /**
     * 查询房间列表
     *
     * @param userId      用户id
     * @param selectType
     * @param beginIndex  开始位置
     * @param recordCount 读取数量
     * @param callback
     */
    public static void queryRoomList(int userId, int selectType, int beginIndex,
                                     int recordCount, BaseHttpCallback callback) {
        // All four values are passed through unchanged under lower-case keys.
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("selecttype", selectType);
        params.put("beginindex", beginIndex);
        params.put("recordcount", recordCount);
        Map<String, String> signedParams = SignUtils.sign(params);

        RetrofitService.tgwApi.queryRoomList(signedParams).enqueue(callback);
    }

    public static void getRoomListDefault(BaseHttpCallback callback) {
        int userId = AppCommonUtils.getLoginUserId();
        // Select type, begin index and record count are all 0, so this call differs from a direct
        // queryRoomList call only in supplying the logged-in user's id.
        int selectType = 0;
        int beginIndex = 0;
        int recordCount = 0;
        RoomListRequest.queryRoomList(userId, selectType, beginIndex, recordCount, callback);
    }

    /**
     * 传入房间ID查询房间内用户信息
     *
     * @param roomid 房间ID
     * @param callback
     */
    public static void getRoomMembers(String roomid, BaseHttpCallback callback) {
        // Only the room id is signed; unlike getRoomDetail, no user id is added.
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        Map<String, String> signedParams = SignUtils.sign(params);

        RetrofitService.tgwApi.getRoomMembers(signedParams).enqueue(callback);
    }

}

/*
 * Builds and sends request messages for the plat message service. Each method creates a
 * PendingRequest tagged SVC_MESSAGE_PLAT and gets a message for a numeric request code from a
 * fragment, activity, service or ServiceChannelManager. It fills that message with fields keyed by
 * numeric tags, then hands the request back to the same object to send. sendUserTabRequest is the
 * only builder that branches: it picks subtype lists by tabType and nests them two sequences deep.
 * The sendPlatSetting and sendPlatConfig overloads all go through a ServiceChannelManager variant
 * that builds with createPlatMessage and does nothing when that helper is null.
 */
package com.torsalio.request;

import android.support.annotation.NonNull;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.base.BaseService;
import com.torsalio.dao.MessgeDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Sequence;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;

import java.util.ArrayList;

/**
 * Plat服务消息请求
 */
public class PlatRequests {

    /**
     * These are the values sendUserTabRequest compares tabType against; they equal TAB_ONE and
     * TAB_TWO, so either pair selects the same branch.
     */
    public static final int TAB_101 = 1;
    public static final int TAB_102 = 2;

    /**
     * 第一个标签
     */
    public static final int TAB_ONE = 1;

    /**
     * 第二个标签
     */
    public static final int TAB_TWO = 2;

    /**
     * 标签查询.
     *
     * @param service  管理类
     * @param tabType  标签类型
     * @param userTab  用户标签
     */
    public static void sendUserTabRequest(BaseService service, int tabType, int userTab) {
        // Passes a null fragment, so the service path is used for both creating and sending;
        // service must be non-null.
        sendUserTabRequest(null, service, tabType, userTab);
    }

    /**
     * 标签查询.
     *
     * @param fragment 管理类
     * @param tabType  标签类型
     * @param userTab  用户标签
     */
    public static void sendUserTabRequest(BaseFragment fragment, int tabType, int userTab) {
        // Passes a null service, so the fragment path is used for both creating and sending;
        // fragment must be non-null.
        sendUserTabRequest(fragment, null, tabType, userTab);
    }

    /**
     * 标签查询.
     *
     * @param fragment    管理类
     * @param baseService 服务管理类
     * @param tabType     标签类型
     * @param userTab     用户标签
     */
    public static void sendUserTabRequest(BaseFragment fragment, BaseService baseService, int tabType, int userTab) {
        // userTab travels as text: it is written into the 70107 field of a one-entry sequence and
        // appears in the log line.
        String userTabStr = userTab + "";

        //报文头
        final ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT;

        // A non-null fragment takes precedence and later also sends the request; otherwise
        // baseService is used for both steps and must be non-null.
        if (fragment != null) {
            request.message = fragment.createMessage(EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT,
                    701);
        } else {
            // On the service path the message comes from sendRequestSync.
            request.message = baseService.sendRequestSync(EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT,
                    701);
        }


        //报文体
        final ArrayList<int[]> mList = new ArrayList<>();
        // Subtype codes per group; which groups are written depends on tabType below.
        final int array101[] = {101001, 101002, 101003, 101004, 101005};
        final int array102[] = {102001, 102002, 102003, 102004, 102005, 102006};
        final int array103[] = {10301, 10302, 10303, 10304, 10305};
        final int array104[] = {104001, 104002};


        // tabType 1 writes only group 101 and tabType 2 writes only group 102. Any other value,
        // including 3, adds all four lists, so the 70101 sequence is sized 1 or 4.
        if (tabType == TAB_101) {
            mList.add(array101);
        } else if (tabType == TAB_102) {
            mList.add(array102);
        } else {
            mList.add(array101);
            mList.add(array102);
            mList.add(array103);
            mList.add(array104);
        }
        int arraySize = mList.size();
        // The count is fixed from the chosen lists before entries are added; the loop adds exactly
        // arraySize entries, counting the short last one.
        final Sequence inputSequence = request.message.addSequence(70101, arraySize);
        int i = 0;
        for (int[] value : mList) {
            final FieldSet inputFieldSet = inputSequence.addEntry();
            // 最后一项只写入类型10000，不带子类型列表
            if (arraySize > 1 && i == (arraySize - 1)) {
                // With four lists, the entry at i == 3 gets only type 10000 and the loop ends, so
                // the 104001/104002 codes never reach the message. With a single list, arraySize
                // is 1 and this branch is skipped.
                inputFieldSet.addUInt32(70102, 10000);
                break;
            }
            // A single-group request uses the group number as its type, 101 or 102. In the
            // four-list case the type follows the entry index: 0 gives 101, 1 gives 102 and 2
            // gives 103.
            if (tabType == TAB_101) {
                inputFieldSet.addUInt32(70102, 101);
            } else if (tabType == TAB_102) {
                inputFieldSet.addUInt32(70102, 102);
            } else {
                int type = 101;
                switch (i) {
                    case 0:
                        type = 101;
                        break;
                    case 1:
                        type = 102;
                        break;
                    case 2:
                        type = 103;
                        break;
                    case 3:
                        type = 104;
                        break;
                }
                inputFieldSet.addUInt32(70102, type);
            }
            // Nested sequence sized to the chosen array, for example five entries for group 101
            // and six for group 102.
            final Sequence subSequence = inputFieldSet.addSequence(70103, value.length);
            for (int subtype : value) {
                final FieldSet subFieldSet = subSequence.addEntry();
                subFieldSet.addUInt32(70104, subtype);

                // Each subtype carries an int64 in 70105. It is 0 unless tabType is exactly 3;
                // then the PreferenceCache value stored under the subtype's decimal string (key
                // "101001" for 101001) is sent, with 0L passed as the default.
                if (tabType != 3) {
                    subFieldSet.addInt64(70105, 0L);
                } else {
                    String timeStr = subtype + "";
                    subFieldSet.addInt64(70105,
                            PreferenceCache.getInstance().getLong2(timeStr, 0L));
                }
            }
            // i advances only after a full entry, so it stays equal to the index of the list being
            // written.
            i++;
        }

        {
            final Sequence inputSequence1 = request.message.addSequence(70106, 1);
            inputSequence1.addEntry().addUtf8(70107, userTabStr);
        }

        {
            // Tag 54 is fixed at 1. 70108 is 1 for tabType 3 and 2 for every other value, so
            // TAB_ONE gives 2.
            request.message.addUInt32(54, 1);
            request.message.addUInt32(70108, tabType == 3 ? 1 : 2);
        }

        /*发送报文*/
        if (fragment != null) {
            // The fragment that created the message also sends it; the log records request 701 and
            // the user tab.
            fragment.sendRequest(request);
            LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest701,userTab=" + userTabStr);
        } else {
            // The service path hands the request to setServiceListener instead of calling
            // sendRequest.
            baseService.setServiceListener(request);
            LogUtil.log(baseService.getClass().getSimpleName(), "sendRequest701,userTab=" + userTabStr);
        }
    }

    /**
     * 发送705请求
     *
     * @param activity BaseActivity对象
     * @param userID   用户ID
     */
    public static void sendUserInfoQuery(BaseActivity activity, int userID) {
        // Request 705 carries the user ID in 70501, one-entry sequences holding the fixed code
        // 102003 and the text "1", then fixed values 0 in 70506 and 10 in 70507. The log line is
        // written before sending.
        final ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT;
        request.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT,
                705);
        request.message.addUInt32(70501, userID);
        {
            final Sequence inputSequence = request.message.addSequence(70502, 1);
            inputSequence.addEntry().addUInt32(70503, 102003);
        }

        {
            final Sequence inputSequence = request.message.addSequence(70504, 1);
            inputSequence.addEntry().addUtf8(70505, "1");
        }
        request.message.addUInt32(70506, 0);
        request.message.addUInt32(70507, 10);

        LogUtil.log(activity.getClass().getSimpleName(), "sendQuest :" + 705);

        activity.sendRequest(request);
    }

    /**
     * 发送719请求
     *
     * @param activity BaseActivity对象
     * @param userID   用户ID
     */
    public static void sendItemListQuery(BaseActivity activity, int userID) {
        final ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT;
        request.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT,
                719);
        // The user ID goes in tag 55 here, as in the 723 and 725 requests, while 705 uses 70501.
        request.message.addUInt32(55, userID);
        {
            final int typeArray[] = {201001, 201002, 201003, 202001, 202002, 202003, 203001, 203002};
            // The sequence is sized to all eight codes.
            final Sequence inputSequence = request.message.addSequence(71901, typeArray.length);
            // 每个类型写入一个条目
            // The eight codes go out in array order, one 71902 field per entry.
            for (int index = 0; index < typeArray.length; index++) {
                final FieldSet inputFieldSet = inputSequence.addEntry();
                inputFieldSet.addUInt32(71902, typeArray[index]);
            }


        }

        LogUtil.log(activity.getClass().getSimpleName(), "sendQuest :" + 719);

        activity.sendRequest(request);
    }


    /**
     * 发送723请求
     *
     * @param activity BaseActivity对象
     * @param userID   用户ID
     */
    public static void sendStatusQuery(BaseActivity activity, int userID) {
        final ServiceChannelManager.PendingRequest requeset = new ServiceChannelManager.PendingRequest();
        requeset.serviceType = EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT;
        requeset.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT,
                723);
        // Request 723 carries only the user ID in tag 55.
        requeset.message.addUInt32(55, userID);

        LogUtil.log(activity.getClass().getSimpleName(), "sendQuest :" + 723);

        activity.sendRequest(requeset);
    }

    /**
     * 发送725请求，附带消息ID列表
     *
     * @param activity BaseActivity对象
     * @param userID   用户ID
     * @param msgIDs   消息ID
     */
    public static void sendMessageIdsQuery(BaseActivity activity, int userID, ArrayList<MessgeDao> msgIDs) {
        final ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT;
        request.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT,
                725);
        // msgIDs must be non-null. An empty list still sends request 725, with a zero-length 72501
        // sequence, and each entry holds one message ID under tag 604904 in list order.
        request.message.addUInt32(55, userID);
        {
            final Sequence inputSequence = request.message.addSequence(72501,
                    msgIDs.size());
            for (MessgeDao messsageId : msgIDs) {
                inputSequence.addEntry().addUInt32(604904, messsageId.getMsgID());
            }
        }

        LogUtil.log(activity.getClass().getSimpleName(), "sendQuest :" + 725);

        activity.sendRequest(request);
    }

    /**
     * Shared by the sendPlatSetting and sendPlatConfig builders: it wraps a new message for the
     * given code from the helper in a PendingRequest tagged SVC_MESSAGE_PLAT. The caller adds
     * fields and sends it through the same helper.
     */
    @NonNull
    private static ServiceChannelManager.PendingRequest createPlatMessage(ServiceChannelManager helper, int platMessageCode) {
        final ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT;
        request.message = helper.createMessage(EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT, platMessageCode);
        return request;
    }

    public static void sendPlatSetting(ServiceChannelManager helper, int userId, @ChannelType int pushChannel, @ActionType int operateType, String deviceToken) {
        // A null helper makes the call a no-op, so the BaseActivity and BaseFragment overloads
        // drop the request silently when getEsbHelper() returns null. Request 43001 carries userId
        // in 55, pushChannel in 4300102 and operateType in 4300103.
        if (helper != null) {
            final ServiceChannelManager.PendingRequest request = createPlatMessage(helper, 43001);
            request.message.addUInt32(55, userId);
            request.message.addUInt32(4300102, pushChannel);
            request.message.addUInt32(4300103, operateType);
            helper.sendRequest(request);
        }
    }

    public static void sendPlatSetting(BaseActivity activity, int userId, @ChannelType int pushChannel, @ActionType int operateType, String deviceToken) {
        // The activity must be non-null, since getEsbHelper() is called on it before any null
        // check.
        sendPlatSetting(activity.getEsbHelper(), userId, pushChannel, operateType, deviceToken);
    }

    public static void sendPlatSetting(BaseFragment activity, int userId, @ChannelType int pushChannel, @ActionType int operateType, String deviceToken) {
        sendPlatSetting(activity.getEsbHelper(), userId, pushChannel, operateType, deviceToken);
    }

    public static void sendPlatConfig(ServiceChannelManager helper, int userId, int versionType, String versionNum) {
        // Same null handling as sendPlatSetting; request 43003 carries userId in 55 and
        // versionType in 4300301.
        if (helper != null) {
            final ServiceChannelManager.PendingRequest request = createPlatMessage(helper, 43003);
            request.message.addUInt32(55, userId);
            request.message.addUInt32(4300301, versionType);
            helper.sendRequest(request);
        }
    }

    public static void sendPlatConfig(BaseActivity activity, int userId, int versionType, String versionNum) {
        sendPlatConfig(activity.getEsbHelper(), userId, versionType, versionNum);
    }

    public static void sendPlatConfig(BaseFragment activity, int userId, int versionType, String versionNum) {
        sendPlatConfig(activity.getEsbHelper(), userId, versionType, versionNum);
    }

    /**
     * Annotation with no elements, placed on the operateType parameters; it adds no checks in the
     * shown code.
     */
    public @interface ActionType {
    }

    /**
     * Annotation with no elements, placed on the pushChannel parameters; it adds no checks in the
     * shown code.
     */
    public @interface ChannelType {
    }
}

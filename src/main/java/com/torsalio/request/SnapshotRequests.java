/*
 * Builds Snapshot-service request messages and sends them through a BaseActivity or BaseFragment.
 * Every method follows the same steps: create a PendingRequest, tag it with SVC_SNAPSHOT, ask the
 * host for a message with a request number, append numbered fields or an entry sequence, then call
 * the host's sendRequest and log the request number. Where a request has both an Activity and a
 * Fragment overload, the two write the same fields and differ only in which host creates, sends
 * and logs the message. Nothing is kept between calls; each call builds and sends one fresh
 * message.
 */
package com.torsalio.request;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.RequestListNowPriceDao;
import com.torsalio.dao.reqSecurityesDetailsDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Sequence;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.utils.LogUtil;

import java.util.List;

/**
 * Snapshot 业务请求工具类
 *
 * @see EsbServiceManager Snapshot 服务类型常量
 */
public class SnapshotRequests {

    /**
     * 请求实时报价
     *
     * @param activity 当前 Activity
     * @param list 证券列表
     */
    public static void requestNowPrices(BaseActivity activity, List<RequestListNowPriceDao> list)
    {
        // The pending request carries a service type next to its message, and here it is set to
        // the same SVC_SNAPSHOT constant that is passed to createMessage.
        ServiceChannelManager.PendingRequest pending = new ServiceChannelManager.PendingRequest();
        pending.serviceType = EsbServiceManager.ServiceType.SVC_SNAPSHOT;
        // Request 201: the host builds the message and every field below is appended to it, so
        // createMessage has to run before any add call.
        pending.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 201);
        pending.message.addUInt32(54, 0);// 证券交易环境
        // Securities go into a sequence under field 20101, one entry per list element in list
        // order; an empty list sends a sequence with no entries, and a null list throws a
        // NullPointerException at list.size().
        Sequence rBody = pending.message.addSequence(20101,2 );
        for (int i = 0; i < list.size(); i++) {
            FieldSet reqEntry = rBody.addEntry();
            // Each entry holds the code under field 102 and the market code under 101, the same
            // field numbers that the single-snapshot requests use.
            reqEntry.addUInt32( 102,list.get(i).getCode());	    //证券代码, int
            reqEntry.addUInt32( 101,list.get(i).getMarketCode());
        }
        // Sending happens only after every entry is added; the log line records the request
        // number, for example sendRequest201.
        activity.sendRequest(pending);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 201);
    }

    /**
     * 请求单个证券快照
     *
     * @param activity					Activity实例
     * @param secuCode					证券代码
     * @param marketType				市场类型
     */
    public static void requestSingleSnapshot(BaseActivity activity,
                                      int secuCode,  //证券代码
                                      int marketType)//市场类型
    {

        // Request 203 wraps one security in sequence 20301 as a single entry, with the code in 102
        // and the market type in 101, in the same shape requestNowPrices uses for each list
        // element.
        ServiceChannelManager.PendingRequest pending = new ServiceChannelManager.PendingRequest();
        pending.serviceType = EsbServiceManager.ServiceType.SVC_SNAPSHOT;
        pending.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_SNAPSHOT,203);
        pending.message.addUInt32(54, 0);// 证券交易环境

        Sequence  rBody = pending.message.addSequence(20301, 1);
        FieldSet  reqJy = rBody.addEntry();
        reqJy.addUInt32(102, secuCode);
        reqJy.addUInt32(101,marketType);
        activity.sendRequest(pending);
        LogUtil.log(activity.getClass().getSimpleName(),"sendRequest" + 203);
    }

    /**
     * 请求单个证券快照（Fragment 版）
     *
     * @param f Fragment 实例
     * @param secuCode 证券代码
     * @param marketType 市场类型
     */
    public static void requestSingleSnapshot(BaseFragment f, int secuCode, int marketType)
    {
        ServiceChannelManager.PendingRequest pending = new ServiceChannelManager.PendingRequest();
        pending.serviceType = EsbServiceManager.ServiceType.SVC_SNAPSHOT;
        pending.message = f.createMessage(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 203);
        pending.message.addUInt32(54, 0);

        // Sequence 20301 gets exactly one entry per call; for several securities at once,
        // requestNowPrices builds one entry per list element.
        Sequence rBody = pending.message.addSequence(20301, 1);
        FieldSet reqJy = rBody.addEntry();
        reqJy.addUInt32(102, secuCode);
        reqJy.addUInt32(101, marketType);
        f.sendRequest(pending);
        LogUtil.log(f.getClass().getSimpleName(), "sendRequest" + 203);
    }

    /**
     * 请求报价详情
     *
     * @param activity 当前 Activity
     * @param secuCode 证券代码
     * @param marketType 市场类型
     * @param isFlash 刷新标志
     */
    public static void requestQuoteDetail(BaseActivity activity, int secuCode, int marketType, int isFlash)
    {
        ServiceChannelManager.PendingRequest pending = new ServiceChannelManager.PendingRequest();
        pending.serviceType = EsbServiceManager.ServiceType.SVC_SNAPSHOT;
        // Request 209 places the code and market type directly on the message as fields 102 and
        // 101 rather than inside a sequence, and it sends no field 54.
        pending.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 209);
        pending.message.addUInt32(102, secuCode);
        pending.message.addUInt32(101, marketType);

        // Field 20901 is fixed at 930 on every call; only the refresh flag in 20902 changes with
        // the caller.
        pending.message.addUInt32(20901, 930);
        pending.message.addUInt32(20902, isFlash);

        activity.sendRequest(pending);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 209);
    }

    /**
     * 请求报价详情（Fragment 版）
     *
     * @param f Fragment 实例
     * @param secuCode 证券代码
     * @param marketType 市场类型
     * @param isFlash 刷新标志
     */
    public static void requestQuoteDetail(BaseFragment f, int secuCode, int marketType, int isFlash)
    {
        ServiceChannelManager.PendingRequest pending = new ServiceChannelManager.PendingRequest();
        pending.serviceType = EsbServiceManager.ServiceType.SVC_SNAPSHOT;
        // Same field layout as the Activity overload: 102, 101, then 20901 fixed at 930 and
        // isFlash in 20902.
        pending.message = f.createMessage(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 209);
        pending.message.addUInt32(102, secuCode);
        pending.message.addUInt32(101, marketType);
        pending.message.addUInt32(20901, 930);
        pending.message.addUInt32(20902, isFlash);
        f.sendRequest(pending);
        LogUtil.log(f.getClass().getSimpleName(), "sendRequest" + 209);
    }

    /**
     * 请求队列详情（Activity 版）
     *
     * @param activity 当前 Activity
     * @param secuCode 证券代码
     * @param marketType 市场类型
     * @param Nowpage 当前页码
     * @param sortPos 排序位置
     */
    public static void requestTickDetail(BaseActivity activity, int secuCode,int marketType, int Nowpage, int sortPos) {
        ServiceChannelManager.PendingRequest pending = new ServiceChannelManager.PendingRequest();
        pending.serviceType = EsbServiceManager.ServiceType.SVC_SNAPSHOT;
        // Request 207 sets field 54 to 1, where requests 201, 203 and the search request use 0,
        // and fixes field 20701 at 1.
        pending.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 207);
        pending.message.addUInt32(54, 1);
        pending.message.addUInt32(102, secuCode);
        pending.message.addUInt32(101, marketType);
        pending.message.addUInt32(20701, 1);
        // Nowpage and sortPos are copied unchanged into 20702 and 20703; this method does not
        // check their range.
        pending.message.addUInt32(20702, Nowpage );
        pending.message.addUInt32(20703, sortPos);
        activity.sendRequest(pending);
        LogUtil.log(activity.getClass().getSimpleName(),"sendRequest"+ 207);
    }

    /**
     * 请求（板块）列表
     *
     * @param activity 当前 Activity
     * @param startRecord 起始记录
     * @param blockID 板块 ID
     */
    public static void requestBlockList(BaseActivity activity, int startRecord,int blockID) {
        ServiceChannelManager.PendingRequest pending = new ServiceChannelManager.PendingRequest();
        pending.serviceType = EsbServiceManager.ServiceType.SVC_SNAPSHOT;
        // Request 233 carries field 54 set to 1, the start record in 23101 and the block ID in
        // 23102, all as unsigned 32-bit fields with no range check here.
        pending.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 233);
        pending.message.addUInt32(54, 1);
        pending.message.addUInt32(23101, startRecord);
        pending.message.addUInt32(23102, blockID);
        activity.sendRequest(pending);
        LogUtil.log(activity.getClass().getSimpleName(),"sendRequest" + 233);
    }

    /**
     * 批量请求行情数据（Activity 版）
     *
     * @param activity 当前 Activity
     * @param list 证券列表
     */
    public static void requestSecuritiesBatch(BaseActivity activity, List<reqSecurityesDetailsDao> list)
    {
        ServiceChannelManager.PendingRequest pending = new ServiceChannelManager.PendingRequest();
        pending.serviceType = EsbServiceManager.ServiceType.SVC_SNAPSHOT;
        // Request 237 uses sequence 23700 with its own field numbers, 23701 and 23702, for code
        // and market type, unlike the 102/101 pair that request 201 uses.
        pending.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 237);
        pending.message.addUInt32(54, 1);// 证券交易环境
        Sequence rBody = pending.message.addSequence(23700, 3);
        for (int i = 0; i < list.size(); i++) {
            FieldSet reqEntry = rBody.addEntry();
            int code = list.get(i).getSecuCode();
            int marketCode = list.get(i).getMarketType();
            reqEntry.addUInt32(23701,code);	//证券代码, int
            reqEntry.addUInt32(23702,marketCode);
            // Because of this test, entries in one sequence can differ in length. An element whose
            // extend is null or empty carries only 23701 and 23702, while one with a value also
            // carries it as UTF-8 in 23703.
            if (list.get(i).getExtend() != null && !"".equals(list.get(i).getExtend())){//扩展字段非空时才添加
                reqEntry.addUtf8(23703,list.get(i).getExtend());
            }
        }
        activity.sendRequest(pending);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 237);
    }

    /**
     * 请求 PPT 序列（走势图）
     *
     * @param f Fragment 实例
     * @param type 图表类型，决定数据类型和复权类型
     * @param secuCode 证券代码
     * @param marketType 市场类型
     * @param timeKeyType 时间Key类型
     * @param requestCount 请求数量
     */
    public static void requestPptSeries(BaseFragment f, int type, int secuCode, int marketType, int timeKeyType, int requestCount)
    {
        ServiceChannelManager.PendingRequest pending = new ServiceChannelManager.PendingRequest();
        pending.serviceType = EsbServiceManager.ServiceType.SVC_SNAPSHOT;
        pending.message = f.createMessage(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 219);
        // Field 54 receives the chart type itself, and the same type then selects the pair of
        // values written to 21901 and 21906.
        pending.message.addUInt32(54, type);
        // Mapping of type to (21901, 21906): 0 gives (103, 0), 1 gives (103, 1), 2 gives (109, 0)
        // and 3 gives (133, 0). Any other value, such as 4, falls to the else branch and gives
        // (102, 1).
        if (type == 0) {
            pending.message.addInt32(21901, 103);
            pending.message.addInt32(21906, 0);
        } else if (type == 1) {
            pending.message.addInt32(21901, 103);
            pending.message.addInt32(21906, 1);
        } else if (type == 2) {
            pending.message.addInt32(21901, 109);
            pending.message.addInt32(21906, 0);
        } else if (type == 3){
            pending.message.addInt32(21901, 133);
            pending.message.addInt32(21906, 0);
        } else
        {
            pending.message.addInt32(21901, 102);
            pending.message.addInt32(21906, 1);
        }
        // Field 54 goes through addUInt32, but the remaining fields of request 219 use addInt32:
        // code, market type, time key type and the requested count go into 21902 to 21905.
        pending.message.addInt32(21902, secuCode);
        pending.message.addInt32(21903, marketType);
        pending.message.addInt32(21904, timeKeyType);
        pending.message.addInt32(21905, requestCount);
        f.sendRequest(pending);
        // The log text here carries a PPT prefix, giving PPT sendRequest219, while the Activity
        // overload logs plain sendRequest219.
        LogUtil.log(f.getClass().getSimpleName(), "PPT sendRequest" + 219);
    }

    /**
     * 请求 PPT 序列（走势图）（Activity 版）
     */
    public static void requestPptSeries(BaseActivity activity, int type, int secuCode, int marketType, int timeKeyType, int requestCount)
    {
        ServiceChannelManager.PendingRequest pending = new ServiceChannelManager.PendingRequest();
        pending.serviceType = EsbServiceManager.ServiceType.SVC_SNAPSHOT;
        pending.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 219);
        pending.message.addUInt32(54, type);
        // Same type mapping as the Fragment overload; for example, type 2 writes 21901 = 109 and
        // 21906 = 0. The two overloads send identical fields only while these branch chains match.
        if (type == 0) {
            pending.message.addInt32(21901, 103);
            pending.message.addInt32(21906, 0);
        } else if (type == 1) {
            pending.message.addInt32(21901, 103);
            pending.message.addInt32(21906, 1);
        } else if (type == 2) {
            pending.message.addInt32(21901, 109);
            pending.message.addInt32(21906, 0);
        } else if (type == 3){
            pending.message.addInt32(21901, 133);
            pending.message.addInt32(21906, 0);
        } else
        {
            pending.message.addInt32(21901, 102);
            pending.message.addInt32(21906, 1);
        }
        pending.message.addInt32(21902, secuCode);
        pending.message.addInt32(21903, marketType);
        pending.message.addInt32(21904, timeKeyType);
        pending.message.addInt32(21905, requestCount);
        activity.sendRequest(pending);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 219);
    }

    /**
     * 请求图表数据（Activity 版）
     *
     * @param activity 当前 Activity
     * @param sign 翻页标志
     * @param page 页码
     * @param direction 方向
     * @param secuCode 证券代码
     * @param marketType 市场类型
     */
    public static void requestChartData(BaseActivity activity, int sign, int page, int direction, int secuCode, int marketType)
    {
        ServiceChannelManager.PendingRequest pending = new ServiceChannelManager.PendingRequest();
        pending.serviceType = EsbServiceManager.ServiceType.SVC_SNAPSHOT;
        // Request 223 puts sign in field 54 and pins 22304 at 103 on every call; page, direction,
        // code and market type fill 22301, 22302, 22303 and 22305.
        pending.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 223);
        pending.message.addUInt32(54, sign);
        pending.message.addUInt32(22301, page);
        pending.message.addUInt32(22302, direction);
        pending.message.addUInt32(22303, secuCode);
        pending.message.addUInt32(22304, 103);
        pending.message.addUInt32(22305, marketType);
        activity.sendRequest(pending);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 223);
    }

    /**
     * 请求图表数据（Fragment 版）
     *
     * @param f Fragment 实例
     * @param sign 翻页标志
     * @param page 页码
     * @param direction 方向
     * @param secuCode 证券代码
     * @param marketType 市场类型
     */
    public static void requestChartData(BaseFragment f, int sign, int page, int direction, int secuCode, int marketType)
    {
        ServiceChannelManager.PendingRequest pending = new ServiceChannelManager.PendingRequest();
        pending.serviceType = EsbServiceManager.ServiceType.SVC_SNAPSHOT;
        // Field order matches the Activity overload, including the fixed 103 in 22304 placed
        // between the code and the market type.
        pending.message = f.createMessage(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 223);
        pending.message.addUInt32(54, sign);
        pending.message.addUInt32(22301, page);
        pending.message.addUInt32(22302, direction);
        pending.message.addUInt32(22303, secuCode);
        pending.message.addUInt32(22304, 103);
        pending.message.addUInt32(22305, marketType);
        f.sendRequest(pending);
        LogUtil.log(f.getClass().getSimpleName(), "sendRequest" + 223);
    }

    /**
     * 请求排行列表
     *
     * @param activity 当前 Activity
     * @param offerTypeId 报价 Key 类型
     * @param sortPos 排序字段
     * @param startRecord 起始记录
     * @param stopRecord 结束记录
     * @param sortType 排序方式
     */
    public static void requestRankList(BaseActivity activity, int offerTypeId, int sortPos, int startRecord, int stopRecord, int sortType)
    {
        ServiceChannelManager.PendingRequest pending = new ServiceChannelManager.PendingRequest();
        pending.serviceType = EsbServiceManager.ServiceType.SVC_SNAPSHOT;
        // Request 225 writes startRecord twice, into field 54 and into 22503. For example,
        // startRecord 20 and stopRecord 40 send 20 in both 54 and 22503 and 40 in 22504.
        pending.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 225);
        pending.message.addUInt32(54, startRecord);
        pending.message.addUInt32(22501, offerTypeId);
        pending.message.addUInt32(22502, sortPos);
        pending.message.addUInt32(22503, startRecord);   //记录开始
        pending.message.addUInt32(22504, stopRecord);     //记录结束
        pending.message.addUInt32(22505,sortType);
        activity.sendRequest(pending);
        LogUtil.log(activity.getClass().getSimpleName(),"sendRequest" + 225);
    }

    /**
     * 请求排行列表（Fragment 版）
     *
     * @param f Fragment 实例
     * @param offerTypeId 报价 Key 类型
     * @param sortPos 排序字段
     * @param startRecord 起始记录
     * @param stopRecord 结束记录
     * @param sortType 排序方式
     */
    public static void requestRankList(BaseFragment f, int offerTypeId, int sortPos, int startRecord, int stopRecord, int sortType)
    {
        ServiceChannelManager.PendingRequest pending = new ServiceChannelManager.PendingRequest();
        pending.serviceType = EsbServiceManager.ServiceType.SVC_SNAPSHOT;
        // Same six fields in the same order as the Activity overload, with startRecord again sent
        // in both 54 and 22503.
        pending.message = f.createMessage(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 225);
        pending.message.addUInt32(54, startRecord);
        pending.message.addUInt32(22501, offerTypeId);
        pending.message.addUInt32(22502, sortPos);
        pending.message.addUInt32(22503, startRecord);
        pending.message.addUInt32(22504, stopRecord);
        pending.message.addUInt32(22505, sortType);
        f.sendRequest(pending);
        LogUtil.log(f.getClass().getSimpleName(), "sendRequest" + 225);
    }

    /**
     * 请求财务摘要
     *
     * @param activity 当前 Activity
     * @param startRecord 起始记录
     * @param stopRecord 结束记录
     * @param nowPage 当前页码
     * @param checktype 校验类型
     * @param sortPos 排序位置
     */
    public static void requestFinanceSummary(BaseActivity activity, int startRecord,int stopRecord, int nowPage,int checktype,int sortPos) {
        ServiceChannelManager.PendingRequest pending = new ServiceChannelManager.PendingRequest();
        pending.serviceType = EsbServiceManager.ServiceType.SVC_SNAPSHOT;
        // Request 229 fixes field 54 at 1 and passes the five arguments unchanged into 22901 to
        // 22905 in parameter order: startRecord, stopRecord, nowPage, checktype, sortPos.
        pending.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 229);
        pending.message.addUInt32(54, 1);
        pending.message.addUInt32(22901,startRecord);
        pending.message.addUInt32(22902,stopRecord);
        pending.message.addUInt32(22903,nowPage);
        pending.message.addUInt32(22904, checktype);
        pending.message.addUInt32(22905,sortPos);
        activity.sendRequest(pending);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 229);
    }

}

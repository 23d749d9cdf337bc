/*
 * Builds and dispatches request messages for the SVC_INVESTMENT service, with one static method
 * per request kind and host. Each method that builds a message follows the same sequence: create a
 * PendingRequest, set its service type, and ask the host (a BaseActivity, BaseFragment or
 * ServiceChannelManager) to create the message for a numeric message id. It then appends numbered
 * fields as fixed-width integers, decimals or text, and hands the request back to that same host's
 * sendRequest, usually followed by a log line with the id. The message has to exist before any
 * field is added, so createMessage comes first and sendRequest after all fields. The class holds
 * no state; a few methods read the current user id from the App singleton and put it into a JSON
 * text field.
 */
package com.torsalio.request;

import android.text.TextUtils;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.message.ServiceChannelManager.PendingRequest;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.SearchHistoryManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资服务 (SVC_INVESTMENT) 请求参数
 */

public class InvestmentMessages {

    //探寻请求
    public static void sendInvestProductQuery(BaseActivity activity, int userID, int productType, int productId, int poolType, int market_type, String searchword) {
        // Search query (message 20001) sent through an activity, with a caller-supplied search
        // word as the text field. The user id goes in twice: once under 0x0036 and once under
        // 2000101.
        PendingRequest request = new PendingRequest();
        // The service type is stored on the request first, so the same value both routes the
        // request and is passed to the host when it builds the message.
        request.serviceType = ServiceType.SVC_INVESTMENT;
        // 20001 is the message id. The host returns the message that every following add call
        // writes into, so this call must come before any field is added.
        request.message = activity.createMessage(request.serviceType, 20001);
        // 0x0036 equals 54, the same tag that most other requests here fill with the constant 1;
        // this query puts the user id there instead.
        request.message.addUInt32(0x0036, userID);
        request.message.addUInt32(2000101, userID);
        request.message.addUInt32(2000102, productType);//产品种类
        request.message.addUInt32(2000103, productId);//产品代码
        request.message.addUInt32(2000104, poolType);//资产池类型
        request.message.addUInt32(2000105, market_type);//市场代码
        // Tag 65 is the free-text field reused across this class for search words, queues, JSON
        // and channel numbers. Here the search word is always written, even when it is empty.
        request.message.addUtf8(65, searchword);
        activity.sendRequest(request);
        // Logs under the host's simple class name. String concatenation gives the text
        // "sendRequest20001".
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20001);
    }

    //投资我(探寻)页面
    public static void sendInvestQuery(BaseFragment fragment, int userID, int productType, int productId, int poolType, int market_type) {
        // Fragment variant of the 20001 query. It sends the same numeric fields as the activity
        // search but no search word; tag 65 carries a JSON object holding the logged-in user's id
        // instead.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = fragment.createMessage(request.serviceType, 20001);
        request.message.addUInt32(0x0036, userID);
        request.message.addUInt32(2000101, userID);
        request.message.addUInt32(2000102, productType);//产品种类
        request.message.addUInt32(2000103, productId);//产品代码
        request.message.addUInt32(2000104, poolType);//资产池类型
        request.message.addUInt32(2000105, market_type);//市场代码
        // Reads the current user's id from the app-wide user info DAO. This value can differ from
        // the userID argument, which only fills the numeric fields above.
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        JSONObject object = new JSONObject();
        // JSONObject.put declares JSONException, so it must be caught. If it were thrown, the
        // stack trace is printed and the object is still serialised and sent.
        try {
            object.put("userid", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For a current user id of 42, toString yields {"userid":42}, which is written as UTF-8
        // text.
        request.message.addUtf8(65, object.toString());
        fragment.sendRequest(request);
        LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" + 20001);
    }

    //投资请求
    public static void sendInvestOrder(BaseActivity activity, int invest_type, int product_type, int product_code, int marketId, int poolType, int invest_quantity, int invest_check, String phoneNum) {
        // Places an investment order (message 20003) from an activity. Tag 54 is fixed at 1, and
        // the investor's phone number travels in tag 65 without an emptiness check. The field
        // numbers run from 2000301 to 2000308 but skip 2000302.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 20003);
        request.message.addUInt32(54, 1);
        request.message.addUInt32(2000301, invest_type);// 委托类型
        request.message.addUInt32(2000303, product_type);//产品种类
        request.message.addUInt32(2000304, product_code);//产品代码
        request.message.addUInt32(2000305, marketId);//市场代码
        request.message.addUInt32(2000306, poolType);//资产池类型
        request.message.addUInt32(2000307, invest_quantity);//投资数量
        request.message.addUInt32(2000308, invest_check);//投资确认
        request.message.addUtf8(65, phoneNum);//投资者手机号
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20003);
    }

    public static void sendInvestOrder(ServiceChannelManager manager, int invest_type, int product_type, int product_code, int marketId, int poolType, int invest_quantity, int invest_check, String phoneNum) {
        // Same order message as the activity overload, but created and sent through a
        // ServiceChannelManager, with the manager's class name as log tag. The field list is
        // identical, so a change to one overload has to be mirrored in the other to keep both
        // senders in step.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = manager.createMessage(request.serviceType, 20003);
        request.message.addUInt32(54, 1);
        request.message.addUInt32(2000301, invest_type);// 委托类型
        request.message.addUInt32(2000303, product_type);//产品种类
        request.message.addUInt32(2000304, product_code);//产品代码
        request.message.addUInt32(2000305, marketId);//市场代码
        request.message.addUInt32(2000306, poolType);//资产池类型
        request.message.addUInt32(2000307, invest_quantity);//投资数量
        request.message.addUInt32(2000308, invest_check);//投资确认
        request.message.addUtf8(65, phoneNum);//投资者手机号
        manager.sendRequest(request);
        LogUtil.log(manager.getClass().getSimpleName(), "sendRequest" + 20003);
    }

    //确认请求
    public static void sendInvestConfirm(BaseActivity activity, int order_id, int product_type, int product_code, int marketId, int poolType, int invest_quantity, int invest_check, int invest_flag, int deliveryType, int buy_backVolume) {
        // Confirmation (message 20005) without a buy-back type: 2000510 is left out entirely,
        // while the buy-back volume still goes in 2000511. Java chooses this overload over the
        // next BaseActivity one by argument count, ten ints here and eleven there.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 20005);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(2000501, order_id);//委托编号
        request.message.addUInt32(2000502, product_type);//产品种类
        request.message.addUInt32(2000503, product_code);//产品代码
        request.message.addUInt32(2000504, marketId);//市场代码
        request.message.addUInt32(2000505, poolType);//资产池类型
        request.message.addUInt32(2000506, invest_quantity);//投资量数量
        request.message.addUInt32(2000507, invest_check);//投资确认
        request.message.addUInt32(2000508, invest_flag);//标识
        request.message.addUInt32(2000509, deliveryType);//交割类型
        request.message.addUInt32(2000511, buy_backVolume);//回购量
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20005);
    }

    //确认请求
    public static void sendInvestConfirm(BaseActivity activity, int order_id, int product_type, int product_code, int marketId, int poolType, int invest_quantity, int invest_check, int invest_flag, int deliveryType, int buy_backType, int buy_backVolume) {
        // Full confirmation from an activity, with the buy-back type in 2000510. All eleven int
        // parameters are positional, so swapping two of them at a call site still compiles and
        // sends the values under each other's tags.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 20005);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(2000501, order_id);//委托编号
        request.message.addUInt32(2000502, product_type);//产品种类
        request.message.addUInt32(2000503, product_code);//产品代码
        request.message.addUInt32(2000504, marketId);//市场代码
        request.message.addUInt32(2000505, poolType);//资产池类型
        request.message.addUInt32(2000506, invest_quantity);//投资量数量
        request.message.addUInt32(2000507, invest_check);//投资确认
        request.message.addUInt32(2000508, invest_flag);//标识
        request.message.addUInt32(2000509, deliveryType);//交割类型
        request.message.addUInt32(2000510, buy_backType);//回购类型
        request.message.addUInt32(2000511, buy_backVolume);//回购量
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20005);
    }

    //确认请求
    public static void sendInvestConfirm(BaseFragment baseFragment, int order_id, int product_type, int product_code, int marketId, int poolType, int invest_quantity, int invest_check, int invest_flag, int deliveryType, int buy_back_type, int buy_back_volume) {
        // Fragment version of the full confirmation. Its field list matches the activity overload
        // tag for tag; only the host that creates and sends the message differs.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = baseFragment.createMessage(request.serviceType, 20005);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(2000501, order_id);//委托编号
        request.message.addUInt32(2000502, product_type);//产品种类
        request.message.addUInt32(2000503, product_code);//产品代码
        request.message.addUInt32(2000504, marketId);//市场代码
        request.message.addUInt32(2000505, poolType);//资产池类型
        request.message.addUInt32(2000506, invest_quantity);//投资量数量
        request.message.addUInt32(2000507, invest_check);//投资确认
        request.message.addUInt32(2000508, invest_flag);//标识
        request.message.addUInt32(2000509, deliveryType);//交割类型
        request.message.addUInt32(2000510, buy_back_type);//回购类型
        request.message.addUInt32(2000511, buy_back_volume);//回购量
        baseFragment.sendRequest(request);
        LogUtil.log(baseFragment.getClass().getSimpleName(), "sendRequest" + 20005);
    }

    //确认请求
    public static void sendInvestConfirm(ServiceChannelManager manager, int order_id, int product_type, int product_code, int marketId, int poolType, int invest_quantity, int invest_check, int invest_flag, int deliveryType, int buy_backType, int buy_backVolume, String invest_categroy) {
        // Channel-manager confirmation with one extra text field: invest_categroy goes in tag 65
        // after the numeric fields. Unlike the activity and fragment versions, nothing is logged
        // after sending.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = manager.createMessage(request.serviceType, 20005);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(2000501, order_id);//委托编号
        request.message.addUInt32(2000502, product_type);//产品种类
        request.message.addUInt32(2000503, product_code);//产品代码
        request.message.addUInt32(2000504, marketId);//市场代码
        request.message.addUInt32(2000505, poolType);//资产池类型
        request.message.addUInt32(2000506, invest_quantity);//投资量数量
        request.message.addUInt32(2000507, invest_check);//投资确认
        request.message.addUInt32(2000508, invest_flag);//标识
        request.message.addUInt32(2000509, deliveryType);//交割类型
        request.message.addUInt32(2000510, buy_backType);//回购类型
        request.message.addUInt32(2000511, buy_backVolume);//回购量
        request.message.addUtf8(65, invest_categroy);
        manager.sendRequest(request);
    }

    //确认请求
    public static void sendInvestConfirm(ServiceChannelManager manager, int order_id, int product_type, int product_code, int marketId, int poolType, int invest_quantity, int invest_check, int invest_flag, int deliveryType, int buy_backType, int buy_backVolume) {
        // Same as the preceding manager overload minus the tag 65 text. It also sends without
        // writing a log line.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = manager.createMessage(request.serviceType, 20005);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(2000501, order_id);//委托编号
        request.message.addUInt32(2000502, product_type);//产品种类
        request.message.addUInt32(2000503, product_code);//产品代码
        request.message.addUInt32(2000504, marketId);//市场代码
        request.message.addUInt32(2000505, poolType);//资产池类型
        request.message.addUInt32(2000506, invest_quantity);//投资量数量
        request.message.addUInt32(2000507, invest_check);//投资确认
        request.message.addUInt32(2000508, invest_flag);//标识
        request.message.addUInt32(2000509, deliveryType);//交割类型
        request.message.addUInt32(2000510, buy_backType);//回购类型
        request.message.addUInt32(2000511, buy_backVolume);//回购量
        manager.sendRequest(request);
    }

    //价格查询
    public static void sendInvestPrice(BaseActivity activity, int invest_total, int product_type, int product_code, int marketId, int poolType, double amount, int index, String queue) {
        // Price query (message 20007). The amount is written with addDecimal from a double, the
        // only fractional field in this message. The queue goes in its own tag 2000708 rather than
        // 65 and is written even when empty.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 20007);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(2000701, invest_total);//资产意向编号
        request.message.addUInt32(2000702, product_type);//产品种类
        request.message.addUInt32(2000703, product_code);//产品代码
        request.message.addUInt32(2000704, marketId);//市场代码
        request.message.addUInt32(2000705, poolType);//资产池类型
        request.message.addDecimal(2000706, amount);//投资金额
        request.message.addUInt32(2000707, index);//序列号
        request.message.addUtf8(2000708, queue);//队列
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20007);
    }

    //价格查询
    public static void sendInvestPrice(BaseFragment fragment, int invest_total, int product_type, int product_code, int marketId, int poolType, double amount, int index, String queue) {
        // Fragment version of the activity price query, with the same tags and the same decimal
        // amount.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = fragment.createMessage(request.serviceType, 20007);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(2000701, invest_total);//资产意向编号
        request.message.addUInt32(2000702, product_type);//产品种类
        request.message.addUInt32(2000703, product_code);//产品代码
        request.message.addUInt32(2000704, marketId);//市场代码
        request.message.addUInt32(2000705, poolType);//资产池类型
        request.message.addDecimal(2000706, amount);//投资金额
        request.message.addUInt32(2000707, index);//序列号
        request.message.addUtf8(2000708, queue);//队列
        fragment.sendRequest(request);
        LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" + 20007);
    }

    //请求投资记录
    public static void sendInvestRecord(BaseActivity activity, int userId, int product_type, int product_code, int marketId, int poolType, int pageIndex, String queue) {
        // Investment record request (message 20009), with tag 54 fixed at 1 and the page index in
        // 2000906.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 20009);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(2000901, userId);//用户id
        request.message.addUInt32(2000902, product_type);//产品种类
        request.message.addUInt32(2000903, product_code);//产品代码
        request.message.addUInt32(2000904, marketId);//市场代码
        request.message.addUInt32(2000905, poolType);//资产池类型
        request.message.addUInt32(2000906, pageIndex);//索引
        // TextUtils.isEmpty is true for null or a zero-length string, so in those cases tag 65 is
        // left out rather than sent empty. For example, a queue of "" yields a message with only
        // the seven numeric fields.
        if (!TextUtils.isEmpty(queue)) {
            request.message.addUtf8(65, queue);
        }
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20009);
    }

    //请求投资记录
    public static void sendInvestRecord(BaseActivity activity, int userId, int product_type, int product_code, int marketId, int poolType, int pageIndex, String queue, int serviceID) {
        // Same record request, but the caller chooses the tag 54 value through serviceID instead
        // of the fixed 1.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 20009);
        request.message.addUInt32(54, serviceID);//服务代码
        request.message.addUInt32(2000901, userId);//用户id
        request.message.addUInt32(2000902, product_type);//产品种类
        request.message.addUInt32(2000903, product_code);//产品代码
        request.message.addUInt32(2000904, marketId);//市场代码
        request.message.addUInt32(2000905, poolType);//资产池类型
        request.message.addUInt32(2000906, pageIndex);//索引
        if (!TextUtils.isEmpty(queue)) {
            request.message.addUtf8(65, queue);
        }
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20009);
    }

    //请求投资记录
    public static void sendInvestRecord(ServiceChannelManager manager, int userId, int product_type, int product_code, int marketId, int poolType, int pageIndex, String queue, int serviceID) {
        // Manager version of the serviceID record request, with the same fields and the same
        // optional queue.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = manager.createMessage(request.serviceType, 20009);
        request.message.addUInt32(54, serviceID);//服务代码
        request.message.addUInt32(2000901, userId);//用户id
        request.message.addUInt32(2000902, product_type);//产品种类
        request.message.addUInt32(2000903, product_code);//产品代码
        request.message.addUInt32(2000904, marketId);//市场代码
        request.message.addUInt32(2000905, poolType);//资产池类型
        request.message.addUInt32(2000906, pageIndex);//索引
        if (!TextUtils.isEmpty(queue)) {
            request.message.addUtf8(65, queue);
        }
        manager.sendRequest(request);
        LogUtil.log(manager.getClass().getSimpleName(), "sendRequest" + 20009);
    }

    //请求投资转让订单
    public static void sendInvestTransfer(ServiceChannelManager manager, int serviceID, int sell_userId, int buy_userId, int product_type, long amount, long volume, int product_code, int marketId, int poolType, String queue) {
        // Transfer order (message 20013) built and sent through a channel manager, with serviceID
        // in tag 54. Amount and volume are long values written as unsigned 64-bit fields, while
        // product code, market and pool use tags 2000307 to 2000309. The queue is added only when
        // non-empty, and nothing is logged.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = manager.createMessage(request.serviceType, 20013);
        request.message.addUInt32(54, serviceID);//服务oid
        request.message.addUInt32(2001301, sell_userId);//发起用户id
        request.message.addUInt32(2001302, buy_userId);//是否可以认购该产品,客户id
        request.message.addUInt32(2001303, product_type);//生产种类ID
        request.message.addUInt64(2001304, amount);//金额
        request.message.addUInt64(2001305, volume);//份额
        request.message.addUInt32(2000307, product_code);
        request.message.addUInt32(2000308, marketId);
        request.message.addUInt32(2000309, poolType);
        // 2000310 is the constant 2 in each transfer overload.
        request.message.addUInt32(2000310, 2);
        if (!TextUtils.isEmpty(queue)) {
            request.message.addUtf8(65, queue);
        }
        manager.sendRequest(request);
    }

    //请求投资转让订单
    public static void sendInvestTransfer(ServiceChannelManager manager, int serviceID, int sell_userId, int buy_userId, int product_type, long amount, long volume, int product_code, int marketId, int poolType) {
        // Identical to the previous transfer overload except that no tag 65 is added at all.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = manager.createMessage(request.serviceType, 20013);

        request.message.addUInt32(54, serviceID);//服务oid

        request.message.addUInt32(2001301, sell_userId);//发起用户id
        request.message.addUInt32(2001302, buy_userId);//是否可以认购该产品,客户id
        request.message.addUInt32(2001303, product_type);//生产种类ID
        request.message.addUInt64(2001304, amount);//金额
        request.message.addUInt64(2001305, volume);//份额
        request.message.addUInt32(2000307, product_code);//产品代码
        request.message.addUInt32(2000308, marketId);//市场代码
        request.message.addUInt32(2000309, poolType);//资产池
        request.message.addUInt32(2000310, 2);
        manager.sendRequest(request);
    }


    //请求投资转让订单
    public static void sendInvestTransfer(BaseActivity activity, BaseFragment baseFragment, int sell_userId, int buy_userId, int product_type, long amount, long volume, int product_code, int marketId, int poolType) {
        // Shared body for the activity-only and fragment-only transfer overloads. When both hosts
        // are given, the activity is used both to create and to send, so one host handles the
        // whole message.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        if (activity != null) {
            request.message = activity.createMessage(request.serviceType, 20013);
        } else if (baseFragment != null) {
            request.message = baseFragment.createMessage(request.serviceType, 20013);
        }
        // Tag 54 is fixed at 1 here, whereas the manager overloads take it from serviceID.
        request.message.addUInt32(54, 1);//服务oid
        request.message.addUInt32(2001301, sell_userId);//发起用户id
        request.message.addUInt32(2001302, buy_userId);//是否可以认购该产品,客户id
        request.message.addUInt32(2001303, product_type);//生产种类ID
        request.message.addUInt64(2001304, amount);//金额
        request.message.addUInt64(2001305, volume);//份额
        request.message.addUInt32(2000307, product_code);//产品代码
        request.message.addUInt32(2000308, marketId);//市场代码
        request.message.addUInt32(2000309, poolType);//资产池
        request.message.addUInt32(2000310, 2);

        // 只有拿到当前用户信息时才发送
        SearchHistoryManager userHelper = App.getApp().getUserHelper();
        // The request is sent only if both the user helper and its DAO exist. Otherwise the fully
        // built message is dropped without sending or logging, and the void return gives the
        // caller no sign of it.
        if (userHelper != null) {
            UserInfoDao dao = userHelper.getUserInfoDao();
            if (dao != null) {
                // The sending user is read from the DAO, independent of sell_userId and
                // buy_userId, and goes into tag 65 as JSON such as {"userid":7}.
                int userId = dao.getUserId();
                JSONObject object = new JSONObject();
                try {
                    object.put("userid", userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                request.message.addUtf8(65, object.toString());
                // Same activity-first choice as at creation, so a message made by one host is
                // never sent through the other.
                if (activity != null) {
                    activity.sendRequest(request);
                    LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20013);
                } else if (baseFragment != null) {
                    baseFragment.sendRequest(request);
                    LogUtil.log(baseFragment.getClass().getSimpleName(), "sendRequest" + 20013);
                }
            }
        }
    }

    //请求投资转让订单
    public static void sendInvestTransfer(BaseActivity activity, int sell_userId, int buy_userId, int product_type, long amount, long volume, int product_code, int marketId, int poolType) {
        // Activity-only entry point: it passes null for the fragment, so the shared overload uses
        // the activity for both steps.
        sendInvestTransfer(activity, null, sell_userId, buy_userId, product_type, amount, volume, product_code, marketId, poolType);
    }

    //请求投资转让订单
    public static void sendInvestTransfer(BaseFragment baseFragment, int sell_userId, int buy_userId, int product_type, long amount, long volume, int product_code, int marketId, int poolType) {
        // Fragment-only entry point: it passes null for the activity, so the shared overload falls
        // through to the fragment branches.
        sendInvestTransfer(null, baseFragment, sell_userId, buy_userId, product_type, amount, volume, product_code, marketId, poolType);
    }

    //我要买 页面
    public static void sendInvestNotice(BaseFragment fragment, int userID, int loop_count, String queue) {
        // Notice request for the buy page (message 20027) from a fragment. loop_count goes in
        // 2002702 and the queue in its own text tag 2002703, written even when empty.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = fragment.createMessage(request.serviceType, 20027);
        request.message.addUInt32(54, 1);
        request.message.addUInt32(2002701, userID);//客户id
        request.message.addUInt32(2002702, loop_count);//帧数
        request.message.addUtf8(2002703, queue);//队列
        fragment.sendRequest(request);
        LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" + 20027);
    }

    //我要买 页面
    public static void sendInvestNotice(BaseActivity activity, int userID, int loop_count, String queue) {
        // Activity version of the 20027 notice, with the same fields in the same order.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 20027);
        request.message.addUInt32(54, 1);
        request.message.addUInt32(2002701, userID);//客户id
        request.message.addUInt32(2002702, loop_count);//帧数
        request.message.addUtf8(2002703, queue);//队列
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20027);
    }

    //我要买 页面
    public static void sendInvestCancel(BaseActivity activity, int invest_total) {
        // Cancel request (message 20029): apart from the fixed tag 54, only the given number in
        // 2002901 is sent.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 20029);
        request.message.addUInt32(54, 1);
        request.message.addUInt32(2002901, invest_total);//委托编号
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20029);
    }

    //我要买 页面
    public static void sendInvestUpdate(BaseActivity activity, int invest_total, int product_type, int product_code, long price, long volume, int poolType, int market_type) {
        // Returns before building anything when there is no activity or invest_total is 0, so in
        // those cases nothing is sent or logged.
        if (activity == null || invest_total == 0) {
            return;
        }
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 20031);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(2003101, invest_total);//委托编号
        request.message.addUInt32(2003102, product_type);//产品种类
        request.message.addUInt32(2003103, product_code);//产品代码
        // Price and volume are optional: each is added only when non-zero, as a signed 64-bit
        // value. Example: price 0 and volume 500 produce a message with 2003105 but no 2003104.
        if (price != 0) {
            request.message.addInt64(2003104, price);//投资总金额
        }
        if (volume != 0) {
            request.message.addInt64(2003105, volume);//投资份额
        }
        request.message.addUInt32(2003106, poolType);
        request.message.addUInt32(2003107, market_type);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20031);
    }

    //我要出和卖 页面
    public static void sendInvestPoolQuery(BaseActivity activity, int userID, int product_type, int product_code, int poolType, int market_type, int loop_count, String queue) {
        // Pool query for the sell pages (message 20037). Its tags sit in the 200030x range,
        // skipping 2000303 and 2000305. poolType and market_type are int parameters, yet they are
        // written as 64-bit fields.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 20037);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(2000301, userID);//用户代码
        request.message.addUInt32(2000302, product_type);//产品种类
        request.message.addUInt32(2000304, product_code);//产品代码
        request.message.addUInt64(2000306, poolType);
        request.message.addUInt64(2000307, market_type);
        request.message.addUInt32(2000308, loop_count);//帧数
        // The queue is appended as tag 65 only when AppCommonUtils.isEmptyString reports it
        // non-empty. The if has no braces, so only the next statement is conditional.
        if (!AppCommonUtils.isEmptyString(queue))
            request.message.addUtf8(65, queue);//队列
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20037);
    }

    //资产审核核保
    public static void sendInvestStatus(BaseActivity activity, int invest_total, int product_type, int product_code) {
        // Status check (message 20039) that carries only the given number and the product type and
        // code besides tag 54.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 20039);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(2003901, invest_total);//客户编号
        request.message.addUInt32(2003902, product_type);//产品种类
        request.message.addUInt32(2003903, product_code);//产品代码
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20039);
    }

    //投资条件查询
    public static void sendInvestProductQuery(BaseActivity activity, int userID, int product_type, int product_code, int poolType, int loop_count) {
        // Condition query that delegates to the activity list query with an empty string. It
        // therefore sends message 20041 with loop_count in tag 54 and "" in tag 65.
        sendInvestSearch(activity, userID, product_type, product_code, poolType, loop_count, "");
    }

    //投资列表查询和卖
    public static void sendInvestSearch(BaseActivity activity, int userID, int product_type, int product_code, int poolType, int loop_count, String message) {
        // List query (message 20041). Unlike most methods here, tag 54 holds loop_count rather
        // than a constant, and text tag 65 is always written, even when empty.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 20041);
        request.message.addUInt32(54, loop_count);//服务代码
        request.message.addUInt32(2004101, userID);//用户代码
        request.message.addUInt32(2004102, product_type);//产品种类
        request.message.addUInt32(2004103, product_code);//产品代码
        request.message.addUInt32(2004104, poolType);//资产池类型
        request.message.addUtf8(65, message);//队列
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "参数:serviceID:" + userID + " userID:" + product_type);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20041);
    }

    //投资列表查询和卖
    public static void sendInvestSearch(BaseFragment fragment, int userID, int product_type, int product_code, int poolType, int loop_count, String queue) {
        // Fragment version of the 20041 list query. The queue text is always written to tag 65,
        // and tag 54 again takes loop_count.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = fragment.createMessage(request.serviceType, 20041);
        request.message.addUInt32(54, loop_count);//服务代码
        request.message.addUInt32(2004101, userID);//用户代码
        request.message.addUInt32(2004102, product_type);//产品种类
        request.message.addUInt32(2004103, product_code);//产品代码
        request.message.addUInt32(2004104, poolType);//资产池类型
        request.message.addUtf8(65, queue);//队列
        fragment.sendRequest(request);
        LogUtil.log(fragment.getClass().getSimpleName(), "参数:serviceID:" + userID + " userID:" + product_type);
        LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" + 20041);
    }

    //认购投资产品
    public static void sendInvestPurchase(BaseActivity activity, int userID, int product_type, int product_code, double price, String queue) {
        // Subscription request (message 20047). The double price goes through addDecimal, and the
        // queue is added only when AppCommonUtils.isEmptyString reports it non-empty.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 20047);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(2004701, userID);//用户代码
        request.message.addUInt32(2004702, product_type);//产品种类ID
        request.message.addUInt32(2004703, product_code);//产品代码
        request.message.addDecimal(2004704, price);//投资金额
        if (!AppCommonUtils.isEmptyString(queue))
            request.message.addUtf8(65, queue);//队列
        activity.sendRequest(request);

        // Logs the request parameters as readable text before the line with the message id.
        LogUtil.log(activity.getClass().getSimpleName(), "参数userID：" + userID + " productType:" + product_type + " productId:" + product_code + " price:" + price);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20047);
    }

    //发送证券信息查询
    public static void sendInvestSecuInfo(BaseActivity activity, int userId, int product_type, int product_code, int poolType, int market_type, String queue) {
        // Security info query (message 20051). Every field is written unconditionally, including
        // the queue in tag 65.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 20051);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(2005101, userId);//用户代码
        request.message.addUInt32(2005102, product_type);//产品种类ID
        request.message.addUInt32(2005103, product_code);//产品代码
        request.message.addUInt32(2005104, poolType);//资产池类型
        request.message.addUInt32(2005105, market_type);//市场代码
        request.message.addUtf8(65, queue);//队列
        activity.sendRequest(request);

        LogUtil.log(activity.getClass().getSimpleName(), "参数userID：" + userId + " productId:" + product_type + " poolType:" + product_code + " secuCode:" + poolType + ", marketType:" + market_type + ",extend:" + queue);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20051);
    }
    //获取投资池明细详情
    public static void sendInvestPoolDetail(BaseActivity activity, int userId, int product_type, int product_code) {
        // Pool detail request (message 20053), sending the user id and the product type and code
        // under 2005201 to 2005203 besides tag 54.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 20053);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(2005201, userId);//发起用户id
        request.message.addUInt32(2005202, product_type);
        request.message.addUInt32(2005203, product_code);
        activity.sendRequest(request);

        LogUtil.log(activity.getClass().getSimpleName(), "参数serviceID：" + userId + "; productId:" + product_type + "; poolType:" + product_code);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20053);
    }

    //资金详情
    public static void sendInvestDetail(BaseFragment fragment, int userID) {
        // Fund detail request from a fragment (message 20055): only the user id besides tag 54.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = fragment.createMessage(request.serviceType, 20055);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(2005401, userID);
        fragment.sendRequest(request);
        LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" + 20055);
    }

    //我要成交
    public static void sendInvestAccount(BaseActivity activity, int userId, int product_type, int product_code) {
        // Deal request (message 20057). Besides the userId argument in 2005701, tag 65 carries the
        // current user's id from the app-wide DAO as JSON text.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 20057);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(2005701, userId);//用户信息
        request.message.addUInt32(2005702, product_type);
        request.message.addUInt32(2005703, product_code);
        // Appending "" turns the int id into its decimal text; for example, 42 becomes "42".
        String userId1 = App.getApp().getUserHelper().getUserInfoDao().getUserId() + "";
        // The JSON is assembled by hand rather than with JSONObject. For 42 it reads
        // {"userid":42}, the same text the JSONObject path in the fragment 20001 query produces.
        String userId2 = "{\"userid\":" + userId1 + "}";
        // This text goes in with addAscii, whereas the JSON fields elsewhere use addUtf8. The
        // content is only digits, a possible minus sign and punctuation.
        request.message.addAscii(65, userId2);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20057);
    }

    //我要成交
    public static void sendInvestAccount(ServiceChannelManager manager, int userId, int product_type, int product_code) {
        // Manager version of the deal request, with the same hand-built JSON in tag 65 and the log
        // written after sending.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = manager.createMessage(request.serviceType, 20057);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(2005701, userId);//用户信息
        request.message.addUInt32(2005702, product_type);
        request.message.addUInt32(2005703, product_code);
        String userId1 = App.getApp().getUserHelper().getUserInfoDao().getUserId() + "";
        String userId2 = "{\"userid\":" + userId1 + "}";
        request.message.addAscii(65, userId2);
        manager.sendRequest(request);

        LogUtil.log(manager.getClass().getSimpleName(), "sendRequest" + 20057);
    }

    //合同签署
    public static void sendInvestContract(BaseActivity activity, int userId, int product_code, String name, String cardNo, String mobile, String address, String email, String mac, String queue) {
        // Contract signing (message 20059): six text fields hold the signer's details and the mac
        // value, and the queue goes in 2005911 rather than 65. None of the strings is checked for
        // emptiness before it is written.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 20059);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(2005901, userId);//用户代码
        request.message.addUInt32(2005902, product_code);//产品代码
        request.message.addUtf8(2005903, name);//名称
        request.message.addUtf8(2005904, cardNo);//身份证号
        request.message.addUtf8(2005905, mobile);//联系方式
        request.message.addUtf8(2005906, address);//地址
        request.message.addUtf8(2005907, email);//邮箱
        request.message.addUtf8(2005908, mac);//mac地址
        request.message.addUtf8(2005911, queue);//队列
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20059);
    }

    //我更多持有信息
    public static void sendInvestFund(BaseActivity activity, int userId, int product_type, int product_code, String queue) {
        // Holding detail (message 20063). userId is written under 0x0036, which is tag 54, so this
        // message has no separate user id tag. The queue in tag 65 is written unconditionally.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 20063);
        request.message.addUInt32(0x0036, userId);//用户信息
        request.message.addUInt32(2006301, product_type);
        request.message.addUInt32(2006302, product_code);
        request.message.addUtf8(65, queue);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20063);
    }

    //我的投资
    public static void sendInvestHolding(BaseActivity activity, int userId, int product_type) {
        // Investment holding request (message 20065). userId appears twice, under 0x0036 and under
        // 2006501, as in the 20001 queries.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 20065);
        request.message.addUInt32(0x0036, userId);//用户信息
        request.message.addUInt32(2006501, userId);
        request.message.addUInt32(2006502, product_type);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20065);
    }

    //我的投资
    public static void sendInvestHolding(BaseFragment fragment, int userId, int product_type) {
        // Fragment version of the 20065 request, with the same duplicated user id.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = fragment.createMessage(request.serviceType, 20065);
        request.message.addUInt32(0x0036, userId);//用户信息
        request.message.addUInt32(2006501, userId);
        request.message.addUInt32(2006502, product_type);
        fragment.sendRequest(request);
        LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" + 20065);
    }


    //投资赎回
    public static void sendInvestRedeem(BaseActivity activity, int userId, int product_type, int product_code) {
        // Redemption request (message 20081): the user id and the product type and code besides
        // the constant tag 54.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 20081);
        request.message.addUInt32(54, 1);
        request.message.addUInt32(2008101, userId);//用户id
        request.message.addUInt32(2008102, product_type);
        request.message.addUInt32(2008103, product_code);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20081);
    }

    //投资概要
    public static void sendInvestSummary(BaseActivity activity, int userId) {
        // Summary request (message 20067). Its tags are in the 6003xx range, and the two fields
        // after the user id are always sent as 0.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 20067);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(600301, userId);//用户代码
        request.message.addUInt32(600302, 0);
        request.message.addUInt32(600303, 0);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 20067);
    }

    //投资红利
    public static void sendInvestBonus(BaseActivity activity, int userId, int product_code) {
        // Bonus request with the six-digit message id 200113. Its fields use the eight-digit tags
        // 20011301 and 20011302.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 200113);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(20011301, userId);//发起用户id
        request.message.addUInt32(20011302, product_code);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 200113);
    }

    //投资详情
    public static void sendInvestDetail(BaseActivity activity, int userId) {
        // Detail request from an activity (message 200115). It shares its method name with the
        // fragment 20055 request, and Java picks between the two by the host's type.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 200115);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(20011501, userId);//发起用户id
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 200115);
    }

    //投资流程
    public static void sendInvestFlow(BaseActivity activity, int userId) {
        // Flow request (message 200119). Its user id tag 20011701 is the same number that
        // sendInvestBind uses within message 200117.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 200119);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(20011701, userId);//发起用户id
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 200119);
    }

    //绑定银行卡
    public static void sendInvestBind(BaseActivity activity, int userId, String open_name, String open_code, String bank_code) {
        // Bank card binding (message 200117): the account name and code go in 20011702 and
        // 20011703 and bank_code in tag 65, all written even when empty.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 200117);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(20011701, userId);//发起用户id
        request.message.addUtf8(20011702, open_name);
        request.message.addUtf8(20011703, open_code);
        request.message.addUtf8(65, bank_code);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 200117);
    }

    //历史委托记录
    public static void sendInvestHistory(BaseActivity activity, int userId, int status, int productType, int productCode, int operationType) {
        // History query (message 200121) filtering by status, product and operation type. It
        // reuses the 200115xx tag numbers seen in the activity detail request, inside its own
        // message.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 200121);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(20011501, userId);//发起用户id
        request.message.addUInt32(20011502, status);//委托单状态
        request.message.addUInt32(20011503, productType);//产品种类
        request.message.addUInt32(20011504, productCode);//产品代码
        request.message.addUInt32(20011505, operationType);//委托类型
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 200121);
    }

    //历史委托记录
    public static void sendInvestHistory(ServiceChannelManager manager, int userId, int status, int productType, int productCode, int operationType) {
        // Manager version of the history query, with the same fields and the log written after
        // sending.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = manager.createMessage(request.serviceType, 200121);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(20011501, userId);//发起用户id
        request.message.addUInt32(20011502, status);//委托单状态
        request.message.addUInt32(20011503, productType);//产品种类
        request.message.addUInt32(20011504, productCode);//产品代码
        request.message.addUInt32(20011505, operationType);//委托类型
        manager.sendRequest(request);
        LogUtil.log(manager.getClass().getSimpleName(), "sendRequest" + 200121);
    }

    //投资限额查询 人员 金额数量 产品id
    public static void sendInvestLimit(BaseActivity activity, int userId, int userNum, long price, long num, int product_type, int
                                       pri_type, String ChannelNum) {
        // Limit query (message 200123). price and num are long values sent as unsigned 64-bit
        // fields. ChannelNum goes in tag 65 only when TextUtils.isEmpty is false, that is, when it
        // is neither null nor zero-length.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 200123);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(20012301, userId);//发起用户id
        request.message.addUInt32(20012302, userNum);
        request.message.addUInt64(20012303, price);//投资金额
        request.message.addUInt64(20012304, num);//投资数量
        request.message.addUInt32(20012305, product_type);//产品种类
        request.message.addUInt32(20012306, pri_type);//类型
        if (!TextUtils.isEmpty(ChannelNum)) {
            request.message.addUtf8(65, ChannelNum);
        }
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 200123);
    }

    //投资限额查询 人员 金额数量 产品id
    public static void sendInvestLimit(ServiceChannelManager manager, int userId, int userNum, long price, long num, int product_type, int
            pri_type, String ChannelNum) {
        // Manager version of the limit query, with the same optional tag 65.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = manager.createMessage(request.serviceType, 200123);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(20012301, userId);//发起用户id
        request.message.addUInt32(20012302, userNum);
        request.message.addUInt64(20012303, price);//投资金额
        request.message.addUInt64(20012304, num);//投资数量
        request.message.addUInt32(20012305, product_type);//产品种类
        request.message.addUInt32(20012306, pri_type);//类型
        if (!TextUtils.isEmpty(ChannelNum)) {
            request.message.addUtf8(65, ChannelNum);
        }
        manager.sendRequest(request);
        LogUtil.log(manager.getClass().getSimpleName(), "sendRequest" + 200123);
    }

    //投资工会成员查询
    public static void sendInvestSearch(BaseActivity activity, int userId, int family_id, int pageNum, int productType, int productId, int poolType,
                                        int pageSize, String ChannelNum) {
        // Member search (message 200125), which shares the name sendInvestSearch with the 20041
        // list query; the nine-argument signature with family_id and page size selects this one.
        // Tags 2005102 to 2005108 overlap the numbers used by the 20051 security info query.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = activity.createMessage(request.serviceType, 200125);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(2005102, userId);//客户编号
        request.message.addUInt32(2005103, family_id);
        request.message.addUInt32(2005104, pageNum);//第几页
        request.message.addUInt32(2005105, productType);//产品种类
        request.message.addUInt32(2005106, productId);//产品id
        request.message.addUInt32(2005107, poolType);//资产池ID
        request.message.addUInt32(2005108, pageSize);//每页条数
        // The explicit null-and-empty test matches what TextUtils.isEmpty does elsewhere: a null
        // or "" channel number leaves tag 65 out.
        if (ChannelNum != null && !"".equals(ChannelNum)) {
            request.message.addUtf8(65, ChannelNum);
        }
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 200125);
    }

    //投资工会成员查询
    public static void sendInvestSearch(ServiceChannelManager manager, int userId, int family_id, int pageNum, int productType, int productId, int poolType,
                                        int pageSize, String ChannelNum) {
        // Manager version of the member search, with the same optional channel number and the log
        // written after sending.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INVESTMENT;
        request.message = manager.createMessage(request.serviceType, 200125);
        request.message.addUInt32(54, 1);//服务代码
        request.message.addUInt32(2005102, userId);//客户编号
        request.message.addUInt32(2005103, family_id);
        request.message.addUInt32(2005104, pageNum);//第几页
        request.message.addUInt32(2005105, productType);//产品种类
        request.message.addUInt32(2005106, productId);//产品id
        request.message.addUInt32(2005107, poolType);//资产池ID
        request.message.addUInt32(2005108, pageSize);//每页条数
        if (ChannelNum != null && !"".equals(ChannelNum)) {
            request.message.addUtf8(65, ChannelNum);
        }
        manager.sendRequest(request);
        LogUtil.log(manager.getClass().getSimpleName(), "sendRequest" + 200125);
    }
}

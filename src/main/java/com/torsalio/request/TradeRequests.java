/*
 * Builds and sends trade-service requests for a caller that is either an activity or a fragment.
 * Every public method creates a PendingRequest tagged SVC_TRADE and gets a message with a fixed
 * numeric message id from the caller's createMessage. It appends typed fields under numeric tags,
 * passes the request to the same caller's sendRequest, then logs the caller's simple class name
 * with the message id. The class holds no state, so calls are independent. Each message is filled
 * completely before sendRequest receives it, and the log line runs only after sendRequest returns
 * without throwing.
 */
package com.torsalio.request;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.message.ServiceChannelManager.PendingRequest;
import com.torsalio.utils.LogUtil;

/**
 * The class has only static helpers. The activity and fragment versions of a request write the
 * same fields in the same order and differ only in which object creates and sends the message.
 */
public class TradeRequests {
    
    /**
     * Sends message 200101 with account, market, stock, quantity, price, direction and trade type.
     * Values are written as given with no range checks, so any validation must happen before this
     * call.
     */
    public static void entrustOrder(BaseActivity activity, int accountId, int marketId, 
                                    int stockId, int quantity, double price, int direction, int tradeType) {
        PendingRequest request = new PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_TRADE;
        request.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_TRADE, 200101);
        // Tag 54 with value 1 goes first in every order message in this class (entrust, modify,
        // conditional and stock order) but is not added to the two query messages.
        request.message.addUInt32(54, 1);
        request.message.addUInt32(20010101, accountId);
        request.message.addUInt32(20010104, marketId);
        request.message.addUInt32(20010105, stockId);
        // quantity is an int, yet it is written with addDecimal, the same writer used for price,
        // rather than addUInt32.
        request.message.addDecimal(20010106, quantity);
        request.message.addDecimal(20010107, price);
        request.message.addUInt32(20010108, direction);
        request.message.addUInt32(20010109, tradeType);
        // sendRequest gets the fully built request. The log that follows records only the message
        // id, not the field values.
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "委托买卖sendRequest" + 200101);
    }

    /**
     * This is the fragment twin of the activity version above, so a change to the tag list of one
     * must be made to both.
     */
    public static void entrustOrder(BaseFragment fragment, int accountId, int marketId,
                                    int stockId, int quantity, double price, int direction, int tradeType) {
        PendingRequest request = new PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_TRADE;
        request.message = fragment.createMessage(EsbServiceManager.ServiceType.SVC_TRADE, 200101);
        request.message.addUInt32(54, 1);
        request.message.addUInt32(20010101, accountId);
        request.message.addUInt32(20010104, marketId);
        request.message.addUInt32(20010105, stockId);
        request.message.addDecimal(20010106, quantity);
        request.message.addDecimal(20010107, price);
        request.message.addUInt32(20010108, direction);
        request.message.addUInt32(20010109, tradeType);
        fragment.sendRequest(request);
        LogUtil.log(fragment.getClass().getSimpleName(), "委托买卖sendRequest" + 200101);
    }

    /**
     * Delegates to the combined overload with a null fragment, so the activity branch is taken.
     */
    public static void modifyOrder(BaseActivity activity, int orderId, int accountId,
                                   double price, int marketId, int stockId) {
        modifyOrder(activity, null, orderId, accountId, price, marketId, stockId);
    }

    public static void modifyOrder(BaseFragment fragment, int orderId, int accountId,
                                   double price, int marketId, int stockId) {
        // Passes a null activity, which sends the combined overload down its fragment branch.
        modifyOrder(null, fragment, orderId, accountId, price, marketId, stockId);
    }

    /**
     * The branch is chosen by activity alone. A non-null activity wins and fragment is ignored;
     * with a null activity, fragment must be non-null or createMessage throws a
     * NullPointerException. The message carries order id, account, new price, market and stock,
     * but no quantity or direction.
     */
    public static void modifyOrder(BaseActivity activity, BaseFragment fragment, int orderId, int accountId,
                                   double price, int marketId, int stockId) {
        // The request object and its service type are shared by both branches; only the message
        // source and the sender differ.
        PendingRequest request = new PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_TRADE;
        if (activity != null) {
            request.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_TRADE, 200103);
            request.message.addUInt32(54, 1);
            request.message.addUInt32(20010201, orderId);
            request.message.addUInt32(20010101, accountId);
            // The price and account tags are the same ones entrustOrder uses, so both messages
            // share those field tags.
            request.message.addDecimal(20010107, price);
            request.message.addUInt32(20010104, marketId);
            request.message.addUInt32(20010105, stockId);
            activity.sendRequest(request);
            LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 200103);
        } else {
            request.message = fragment.createMessage(EsbServiceManager.ServiceType.SVC_TRADE, 200103);
            request.message.addUInt32(54, 1);
            request.message.addUInt32(20010201, orderId);
            request.message.addUInt32(20010101, accountId);
            request.message.addDecimal(20010107, price);
            request.message.addUInt32(20010104, marketId);
            request.message.addUInt32(20010105, stockId);
            fragment.sendRequest(request);
            LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" + 200103);
        }
    }

    public static void placeConditionalOrder(BaseActivity activity, int accountId, int direction, int quantity, int entrustType, int triggerType) {
        // Same routing rule as modifyOrder: a null fragment here means the activity branch runs.
        placeConditionalOrder(activity, null, accountId, direction, quantity, entrustType, triggerType);
    }

    public static void placeConditionalOrder(BaseFragment fragment, int accountId, int direction, int quantity, int entrustType, int triggerType) {
        placeConditionalOrder(null, fragment, accountId, direction, quantity, entrustType, triggerType);
    }

    /**
     * Builds message 200107 from account, direction, quantity and entrust type. Whether
     * triggerType is sent depends on direction, so with direction 2 the triggerType argument is
     * accepted but never reaches the message.
     */
    public static void placeConditionalOrder(BaseActivity activity, BaseFragment fragment, int accountId, int direction, int quantity, int entrustType, int triggerType) {
        PendingRequest request = new PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_TRADE;
        // The activity takes precedence when both are non-null. If both are null, the fragment
        // branch throws a NullPointerException on createMessage.
        if (activity != null) {
            request.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_TRADE, 200107);
            request.message.addUInt32(54, 1);
            request.message.addUInt32(20010101, accountId);
            request.message.addUInt32(20010704, direction);
            request.message.addUInt32(20010705, quantity);
            request.message.addUInt32(20010706, entrustType);
            if (direction == 1) {//仅当该字段为1时才发送
                request.message.addUInt32(20010707, triggerType);
            }
            activity.sendRequest(request);
            LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 200107);
        } else {
            request.message = fragment.createMessage(EsbServiceManager.ServiceType.SVC_TRADE, 200107);
            request.message.addUInt32(54, 1);
            request.message.addUInt32(20010101, accountId);
            request.message.addUInt32(20010704, direction);
            request.message.addUInt32(20010705, quantity);
            request.message.addUInt32(20010706, entrustType);
            if (direction == 1) {//仅当该字段为1时才发送
                request.message.addUInt32(20010707, triggerType);
            }
            fragment.sendRequest(request);
            LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" + 200107);
        }
    }

    /**
     * Works like placeConditionalOrder but also carries condId. It uses the same message id
     * 200107, so the two messages differ only in the extra condId field.
     */
    public static void placeConditionalOrderEx(BaseActivity activity, int condId, int accountId, int direction, int quantity, int entrustType, int triggerType) {
        placeConditionalOrderEx(activity, null, condId, accountId, direction, quantity, entrustType, triggerType);
    }

    public static void placeConditionalOrderEx(BaseActivity activity, BaseFragment fragment, int condId, int accountId, int direction, int quantity, int entrustType, int triggerType) {
        PendingRequest request = new PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_TRADE;
        if (activity != null) {
            request.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_TRADE, 200107);
            request.message.addUInt32(54, 1);
            // condId is placed right after tag 54 and before the account, the only change in field
            // order from placeConditionalOrder.
            request.message.addUInt32(20010702, condId);
            request.message.addUInt32(20010101, accountId);
            request.message.addUInt32(20010704, direction);
            request.message.addUInt32(20010705, quantity);
            request.message.addUInt32(20010706, entrustType);
            if (direction == 1) {//仅当该字段为1时才发送
                request.message.addUInt32(20010707, triggerType);
            }
            activity.sendRequest(request);
            LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 200107);
        } else {
            request.message = fragment.createMessage(EsbServiceManager.ServiceType.SVC_TRADE, 200107);
            request.message.addUInt32(54, 1);
            request.message.addUInt32(20010702, condId);
            request.message.addUInt32(20010101, accountId);
            request.message.addUInt32(20010704, direction);
            request.message.addUInt32(20010705, quantity);
            request.message.addUInt32(20010706, entrustType);
            if (direction == 1) {//仅当该字段为1时才发送
                request.message.addUInt32(20010707, triggerType);
            }
            fragment.sendRequest(request);
            LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" + 200107);
        }
    }

    /**
     * This activity-only query sends message 200109 and leaves out the tag 54 that the order
     * requests add. startTime and endTime are longs written with addInt64, and count is passed
     * through unchanged.
     */
    public static void queryTradeRecords(BaseActivity activity, int accountId, int count, int stockId, long startTime, long endTime, int matchType) {
        PendingRequest request = new PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_TRADE;
        request.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_TRADE, 200109);
        request.message.addUInt32(20010101, accountId);
        request.message.addUInt32(20010903, count);
        request.message.addUInt32(20010904, stockId);
        request.message.addInt64(20010905, startTime);
        request.message.addInt64(20010906, endTime);
        request.message.addUInt32(20010907, matchType);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 200109);
    }
    
    /**
     * The message id here is the literal 2001011, and the log line repeats that same literal.
     */
    public static void queryAssetDetail(BaseActivity activity, int accountType, int accountId, int stockId, int queryType, long startTime, long endTime, int moneyType) {
        PendingRequest request = new PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_TRADE;
        request.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_TRADE, 2001011);
        // A moneyType of 0 leaves the money-type field out entirely. With moneyType 0 the message
        // gets six fields; with moneyType 3 it gets seven, this one first.
        if (moneyType != 0) {
            request.message.addUInt32(20011102, moneyType);
        }
        request.message.addUInt32(20011103, accountType);
        // Here accountId goes under its own tag next to accountType, not under the account tag the
        // other requests in this class share.
        request.message.addUInt32(20011104, accountId);
        request.message.addUInt32(20011105, stockId);
        request.message.addUInt32(20011106, queryType);
        request.message.addInt64(20011107, startTime);
        request.message.addInt64(20011108, endTime);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 2001011);
    }

    /**
     * 新增委托单
     */
    public static void submitStockOrder(BaseActivity activity, int entrustSubType, int bondAccountId, int strategyId, int holdingId,
                                        int market, String stockId, int entrustCount, int priceMode, double entrustPrice,
                                        double triggerPrice, int validPeriod, int carrierId, String remark) {
        // Sends message 2001013 for a new stock order. Unlike the other order methods, the stock
        // id is a String written with addUtf8, and every field tag is a nine-digit number.
        PendingRequest request = new PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_TRADE;
        request.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_TRADE, 2001013);
        request.message.addUInt32(54, 1);
        request.message.addUInt32(200010101, entrustSubType);
        request.message.addUInt32(200010102, bondAccountId);
        // Strategy and holding ids are added only for entrustSubType 2. For subType 1, or any
        // other value, both arguments are dropped even if non-zero, so callers in those modes can
        // pass 0.
        if (entrustSubType == 2) {
            request.message.addUInt32(200010103, strategyId);
            request.message.addUInt32(200010104, holdingId);
        }
        request.message.addUInt32(200010105, market);
        request.message.addUtf8(200010106, stockId);
        request.message.addUInt32(200010107, entrustCount);
        request.message.addUInt32(200010108, priceMode);
        // entrustPrice and triggerPrice are both always sent, whatever priceMode is. A mode that
        // has no use for a trigger still carries whatever triggerPrice the caller supplies.
        request.message.addDecimal(200010109, entrustPrice);
        request.message.addDecimal(200010110, triggerPrice);
        request.message.addUInt32(200010111, validPeriod);
        request.message.addUInt32(200010112, carrierId);
        // remark goes last, after carrier id, and is written with addUtf8 just like stockId.
        request.message.addUtf8(200010113, remark);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 2001013);
    }

    /**
     * This is the fragment counterpart of the method above. It must keep the same tag order and
     * the same entrustSubType == 2 condition.
     */
    public static void submitStockOrder(BaseFragment fragment, int entrustSubType, int bondAccountId, int strategyId, int holdingId,
                                        int market, String stockId, int entrustCount, int priceMode, double entrustPrice,
                                        double triggerPrice, int validPeriod, int carrierId, String remark) {
        PendingRequest request = new PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_TRADE;
        request.message = fragment.createMessage(EsbServiceManager.ServiceType.SVC_TRADE, 2001013);
        request.message.addUInt32(54, 1);
        request.message.addUInt32(200010101, entrustSubType);
        request.message.addUInt32(200010102, bondAccountId);
        // This must stay the same test as in the activity version, or the two callers would send
        // different field sets for the same arguments.
        if (entrustSubType == 2) {
            request.message.addUInt32(200010103, strategyId);
            request.message.addUInt32(200010104, holdingId);
        }
        request.message.addUInt32(200010105, market);
        request.message.addUtf8(200010106, stockId);
        request.message.addUInt32(200010107, entrustCount);
        request.message.addUInt32(200010108, priceMode);
        request.message.addDecimal(200010109, entrustPrice);
        request.message.addDecimal(200010110, triggerPrice);
        request.message.addUInt32(200010111, validPeriod);
        request.message.addUInt32(200010112, carrierId);
        request.message.addUtf8(200010113, remark);
        fragment.sendRequest(request);
        LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" + 2001013);
    }

}

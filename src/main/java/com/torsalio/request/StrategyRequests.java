/*
 * Builds request messages for the strategy combination service and sends each one through the
 * caller that created it. Every method follows the same path. It creates a PendingRequest and sets
 * its service type. It asks an activity, fragment or ServiceChannelManager to create a message for
 * a numbered function, writes header field 0x36, and appends typed fields under numeric tags. It
 * then passes the request to sendRequest on that same object. The class keeps no state between
 * calls, but inside each method the message must exist before fields are added, and every field
 * must be added before the request is sent.
 */
package com.torsalio.request;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and sends requests to the strategy combination service.
 */
public class StrategyRequests
{
    private static final String TAG = StrategyRequests.class.getSimpleName();

    /**
     * Sends function 400101 with the full set of combination parameters, one per tag from 40010101
     * to 40010113 in argument order. amount, triggerbase, lossbase and stopprofitrate go in as
     * decimals; maxposition, subposition, maxprice and minprice go in as signed 64-bit values;
     * password and predictprice go in as UTF-8 text. Nothing is checked here, so callers must pass
     * values the service accepts.
     */
    public static void submitStrategyCombination(BaseActivity activity,
            int serviceId, int combId, double amount, String password,
            int riskratio, long maxposition, long subposition, long maxprice,
            long minprice, double triggerbase, double lossbase,
            double stopprofitrate, String predictprice)
    {
        // Each call builds its own PendingRequest, so separate sends never share a request object.
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        // The service type must be set first because createMessage on the next line reads it from
        // req.serviceType.
        req.serviceType = EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION;

        // The function number is passed literally and written again in the log line at the end, so
        // changing one means changing both.
        req.message = activity.createMessage(req.serviceType, 400101);
        // Header field 0x36 is fixed at 1 here, as in most methods below; only the three 400103
        // senders take it from a headerFlag argument.
        req.message.addUInt32(0x36, 1);

        req.message.addUInt32(40010101, serviceId);
        req.message.addUInt32(40010102, combId);
        req.message.addDecimal(40010103, amount);
        req.message.addUtf8(40010104, password);
        req.message.addUInt32(40010105, riskratio);
        // The four limits from here to minprice use addInt64 because their parameters are long,
        // unlike the 32-bit fields around them.
        req.message.addInt64(40010106, maxposition);
        req.message.addInt64(40010107, subposition);
        req.message.addInt64(40010108, maxprice);
        req.message.addInt64(40010109, minprice);
        req.message.addDecimal(40010110, triggerbase);
        req.message.addDecimal(40010111, lossbase);
        req.message.addDecimal(40010112, stopprofitrate);
        req.message.addUtf8(40010113, predictprice);

        // The request is handed over only after every field has been appended.
        activity.sendRequest(req);

        // The log tag is the caller's concrete class name rather than TAG, and the text has no
        // separator, so it reads "sendRequest400101".
        LogUtil.log(activity.getClass().getSimpleName(),
                "sendRequest" + 400101);
    }

    /**
     * Sends function 400103 from an activity, with the ten int settings under tags 40010301 to
     * 40010310 and header 0x36 taken from headerFlag. The same layout is repeated in the fragment
     * and manager variants below, so a change to tags or order has to be made in all three to keep
     * them sending the same request.
     */
    public static void sendCombinationUpdate(BaseActivity activity,
            int headerFlag, int entrustamountrate, int entrustbasetype,
            int getpriceraise, int closeoutlosslimit,
            int deltagainstplacemaxmultiple,
            int deltaexpirationplacemultiple,
            int noriskexpirationemptyplaceprice,
            int riskexpirationemptyplaceprice, int fundalert,
            int netvaluestoplimit)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION;

        req.message = activity.createMessage(req.serviceType, 400103);
        req.message.addUInt32(0x36, headerFlag);

        req.message.addUInt32(40010301, entrustamountrate);
        req.message.addUInt32(40010302, entrustbasetype);
        req.message.addUInt32(40010303, getpriceraise);
        req.message.addUInt32(40010304, closeoutlosslimit);
        req.message.addUInt32(40010305, deltagainstplacemaxmultiple);
        req.message.addUInt32(40010306, deltaexpirationplacemultiple);
        req.message.addUInt32(40010307, noriskexpirationemptyplaceprice);
        req.message.addUInt32(40010308, riskexpirationemptyplaceprice);
        req.message.addUInt32(40010309, fundalert);
        req.message.addUInt32(40010310, netvaluestoplimit);

        activity.sendRequest(req);

        LogUtil.log(activity.getClass().getSimpleName(),
                "sendRequest" + 400103);
    }

    /**
     * Fragment variant of 400103 with the same ten fields. It also appends the current user's id
     * as a JSON text under field 0x41, which the activity and manager variants do not send.
     */
    public static void sendCombinationUpdateForUser(BaseFragment fragment,
            int headerFlag, int entrustamountrate, int entrustbasetype,
            int getpriceraise, int closeoutlosslimit,
            int deltagainstplacemaxmultiple,
            int deltaexpirationplacemultiple,
            int noriskexpirationemptyplaceprice,
            int riskexpirationemptyplaceprice, int fundalert,
            int netvaluestoplimit)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION;

        // The fragment, not an activity, creates and later sends the message, so this works from
        // screens hosted in a fragment.
        req.message = fragment.createMessage(req.serviceType, 400103);
        req.message.addUInt32(0x36, headerFlag);

        req.message.addUInt32(40010301, entrustamountrate);
        req.message.addUInt32(40010302, entrustbasetype);
        req.message.addUInt32(40010303, getpriceraise);
        req.message.addUInt32(40010304, closeoutlosslimit);
        req.message.addUInt32(40010305, deltagainstplacemaxmultiple);
        req.message.addUInt32(40010306, deltaexpirationplacemultiple);
        req.message.addUInt32(40010307, noriskexpirationemptyplaceprice);
        req.message.addUInt32(40010308, riskexpirationemptyplaceprice);
        req.message.addUInt32(40010309, fundalert);
        req.message.addUInt32(40010310, netvaluestoplimit);

        // The user id is read from the app-wide user store each time this is called, so it
        // reflects whoever is logged in at send time; for example, id 42 produces the text
        // {"userid":42}.
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        JSONObject json = new JSONObject();
        try
        {
            // The key is a non-null literal and the value is an int, so put is not expected to
            // throw here.
            json.put("userid", userId);
        }
        catch (JSONException e)
        {
            // If put did fail, the trace is printed and the empty object "{}" is still sent under
            // 0x41.
            e.printStackTrace();
        }
        req.message.addUtf8(0x41, json.toString());

        fragment.sendRequest(req);

        LogUtil.log(fragment.getClass().getSimpleName(),
                "sendRequest" + 400103);
    }

    /**
     * Manager variant of 400103 that creates and sends through a ServiceChannelManager directly,
     * so it needs no activity or fragment. Unlike the other senders, it writes no log line.
     */
    public static void sendCombinationUpdateDirect(
            ServiceChannelManager manager, int headerFlag,
            int entrustamountrate, int entrustbasetype, int getpriceraise,
            int closeoutlosslimit, int deltagainstplacemaxmultiple,
            int deltaexpirationplacemultiple,
            int noriskexpirationemptyplaceprice,
            int riskexpirationemptyplaceprice, int fundalert,
            int netvaluestoplimit)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION;

        req.message = manager.createMessage(req.serviceType, 400103);
        req.message.addUInt32(0x36, headerFlag);

        req.message.addUInt32(40010301, entrustamountrate);
        req.message.addUInt32(40010302, entrustbasetype);
        req.message.addUInt32(40010303, getpriceraise);
        req.message.addUInt32(40010304, closeoutlosslimit);
        req.message.addUInt32(40010305, deltagainstplacemaxmultiple);
        req.message.addUInt32(40010306, deltaexpirationplacemultiple);
        req.message.addUInt32(40010307, noriskexpirationemptyplaceprice);
        req.message.addUInt32(40010308, riskexpirationemptyplaceprice);
        req.message.addUInt32(40010309, fundalert);
        req.message.addUInt32(40010310, netvaluestoplimit);

        manager.sendRequest(req);
    }

    /**
     * Sends function 400105, a paged query whose four ints go under tags 40010501 to 40010504 in
     * argument order.
     */
    public static void sendStrategyPeriodQuery(BaseActivity activity,
            int pageby, int pagesize, int startsort, int endsort)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION;

        req.message = activity.createMessage(req.serviceType, 400105);

        req.message.addUInt32(0x36, 1);

        req.message.addUInt32(40010501, pageby);
        req.message.addUInt32(40010502, pagesize);
        req.message.addUInt32(40010503, startsort);
        req.message.addUInt32(40010504, endsort);

        activity.sendRequest(req);

        LogUtil.log(activity.getClass().getSimpleName(),
                "sendRequest" + 400105);
    }

    /**
     * Sends function 400107 with six ints under tags 40010701 to 40010706, written in the same
     * order as the parameters, with combid last.
     */
    public static void sendStrategyDelete(BaseActivity activity,
            int serviceid, int startsort, int endsort, int pageby,
            int pagesize, int combid)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION;

        req.message = activity.createMessage(req.serviceType, 400107);
        req.message.addUInt32(0x36, 1);

        req.message.addUInt32(40010701, serviceid);
        req.message.addUInt32(40010702, startsort);
        req.message.addUInt32(40010703, endsort);
        req.message.addUInt32(40010704, pageby);
        req.message.addUInt32(40010705, pagesize);
        req.message.addUInt32(40010706, combid);

        activity.sendRequest(req);

        LogUtil.log(activity.getClass().getSimpleName(),
                "sendRequest" + 400107);
    }

    /**
     * Sends function 400109 with serviceid, combid, a row range and a status under tags 40010901
     * to 40010905. It also writes a second log line describing which combination was targeted.
     */
    public static void sendCombinationStop(BaseActivity activity,
            int serviceid, int combid, int rowstart, int rowend, int status)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION;

        req.message = activity.createMessage(req.serviceType, 400109);
        req.message.addUInt32(0x36, 1);

        req.message.addUInt32(40010901, serviceid);
        req.message.addUInt32(40010902, combid);
        req.message.addUInt32(40010903, rowstart);
        req.message.addUInt32(40010904, rowend);
        req.message.addUInt32(40010905, status);

        activity.sendRequest(req);

        LogUtil.log(activity.getClass().getSimpleName(),
                "sendRequest" + 400109);

        // The status argument is logged under the label "periods"; for example, serviceid 3,
        // combid 7 and status 2 log "serviceID:3 combID:7 periods:2".
        LogUtil.log(activity.getClass().getSimpleName(), "serviceID:" + serviceid
                + " combID:" + combid + " periods:" + status);
    }

    /**
     * Sends function 400111 with five ints under tags 40011101 to 40011105.
     */
    public static void sendStrategyPeriodUpdate(BaseActivity activity,
            int isxd, int isdefdate, int tradedate, int closedate, int submitop)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION;

        req.message = activity.createMessage(req.serviceType, 400111);
        req.message.addUInt32(0x36, 1);

        req.message.addUInt32(40011101, isxd);
        req.message.addUInt32(40011102, isdefdate);
        req.message.addUInt32(40011103, tradedate);
        req.message.addUInt32(40011104, closedate);
        req.message.addUInt32(40011105, submitop);

        activity.sendRequest(req);

        LogUtil.log(activity.getClass().getSimpleName(),
                "sendRequest" + 400111);
    }

    /**
     * Sends function 400113 with eleven fields under tags 40011301 to 40011311. time (tag 06) and
     * phone (tag 11) are written as UTF-8 between the int fields, so the tag order and the
     * argument order must stay matched.
     */
    public static void sendStrategyConfig(BaseActivity activity, int serviceid,
            int startsort, int endsort, int pageby, int pagesize, String time,
            int isxd, int isdefdate, int tradedate, int closedate, String phone)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION;

        req.message = activity.createMessage(req.serviceType, 400113);
        req.message.addUInt32(0x36, 1);

        req.message.addUInt32(40011301, serviceid);
        req.message.addUInt32(40011302, startsort);
        req.message.addUInt32(40011303, endsort);
        req.message.addUInt32(40011304, pageby);
        req.message.addUInt32(40011305, pagesize);
        req.message.addUtf8(40011306, time);
        req.message.addUInt32(40011307, isxd);
        req.message.addUInt32(40011308, isdefdate);
        req.message.addUInt32(40011309, tradedate);
        req.message.addUInt32(40011310, closedate);
        req.message.addUtf8(40011311, phone);

        activity.sendRequest(req);

        LogUtil.log(activity.getClass().getSimpleName(),
                "sendRequest" + 400113);
    }

    /**
     * Sends function 400115 with five ints written under the nine-digit tags 400011501 to
     * 400011505.
     */
    public static void sendStrategyCheck(BaseActivity activity, int serviceid,
            int startsort, int endsort, int pageby, int pagesize)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION;

        req.message = activity.createMessage(req.serviceType, 400115);
        req.message.addUInt32(0x36, 1);

        req.message.addUInt32(400011501, serviceid);
        req.message.addUInt32(400011502, startsort);
        req.message.addUInt32(400011503, endsort);
        req.message.addUInt32(400011504, pageby);
        req.message.addUInt32(400011505, pagesize);

        activity.sendRequest(req);

        LogUtil.log(activity.getClass().getSimpleName(),
                "sendRequest" + 400115);
    }

    /**
     * Sends function 400117 with the same five-int shape, under tags 400011701 to 400011705.
     */
    public static void sendStrategyRefresh(BaseActivity activity,
            int serviceid, int startsort, int endsort, int pageby, int pagesize)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION;

        req.message = activity.createMessage(req.serviceType, 400117);
        req.message.addUInt32(0x36, 1);

        req.message.addUInt32(400011701, serviceid);
        req.message.addUInt32(400011702, startsort);
        req.message.addUInt32(400011703, endsort);
        req.message.addUInt32(400011704, pageby);
        req.message.addUInt32(400011705, pagesize);

        activity.sendRequest(req);

        LogUtil.log(activity.getClass().getSimpleName(),
                "sendRequest" + 400117);
    }

    /**
     * Sends function 400119 with five ints written under tags 40011301 to 40011305, the same tags
     * that sendStrategyConfig uses for its first five fields.
     */
    public static void sendStrategyRelease(BaseActivity activity,
            int serviceid, int startsort, int endsort, int pageby, int pagesize)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION;

        req.message = activity.createMessage(req.serviceType, 400119);
        req.message.addUInt32(0x36, 1);

        req.message.addUInt32(40011301, serviceid);
        req.message.addUInt32(40011302, startsort);
        req.message.addUInt32(40011303, endsort);
        req.message.addUInt32(40011304, pageby);
        req.message.addUInt32(40011305, pagesize);

        activity.sendRequest(req);

        LogUtil.log(activity.getClass().getSimpleName(),
                "sendRequest" + 400119);
    }

    /**
     * Sends function 400121 with pageby and pagesize under tags 40011303 and 40011304.
     */
    public static void sendStrategyStatus(BaseActivity activity, int pageby,
            int pagesize)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION;

        req.message = activity.createMessage(req.serviceType, 400121);
        req.message.addUInt32(0x36, 1);

        req.message.addUInt32(40011303, pageby);
        req.message.addUInt32(40011304, pagesize);

        activity.sendRequest(req);

        LogUtil.log(activity.getClass().getSimpleName(),
                "sendRequest" + 400121);
    }

    /**
     * Sends function 400123. The first four ints go under tags 40011301 to 40011304 and profit
     * goes in as a decimal under 40011305. submitop is an optional text field.
     */
    public static void sendStrategyPriceUpdate(BaseActivity activity,
            int serviceid, int startsort, int endsort, int pageby,
            double profit, String submitop)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION;

        req.message = activity.createMessage(req.serviceType, 400123);
        req.message.addUInt32(0x36, 1);

        req.message.addUInt32(40011301, serviceid);
        req.message.addUInt32(40011302, startsort);
        req.message.addUInt32(40011303, endsort);
        req.message.addUInt32(40011304, pageby);
        req.message.addDecimal(40011305, profit);

        // When AppCommonUtils.isEmptyString reports submitop as empty, field 0x41 is left out
        // entirely rather than sent blank.
        if (!AppCommonUtils.isEmptyString(submitop))
        {
            req.message.addUtf8(0x41, submitop);
        }

        activity.sendRequest(req);

        LogUtil.log(activity.getClass().getSimpleName(),
                "sendRequest" + 400123);
    }

    /**
     * Sends function 400125 with pageby and pagesize under tags 40012501 and 40012502.
     */
    public static void sendStrategyLimit(BaseActivity activity, int pageby,
            int pagesize)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION;

        req.message = activity.createMessage(req.serviceType, 400125);
        req.message.addUInt32(0x36, 1);

        req.message.addUInt32(40012501, pageby);
        req.message.addUInt32(40012502, pagesize);

        activity.sendRequest(req);

        LogUtil.log(activity.getClass().getSimpleName(),
                "sendRequest" + 400125);
    }

    /**
     * Fragment variant of function 400127. minbalance and maxbalance are long parameters but are
     * written with addUInt64, the unsigned 64-bit writer, under tags 40012702 and 40012703.
     */
    public static void sendStrategyBalanceForUser(BaseFragment fragment,
            int serviceid, long minbalance, long maxbalance)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION;

        // The fragment creates and sends the message, matching the other fragment-based sender
        // above.
        req.message = fragment.createMessage(req.serviceType, 400127);
        req.message.addUInt32(0x36, 1);

        req.message.addUInt32(40012701, serviceid);
        req.message.addUInt64(40012702, minbalance);
        req.message.addUInt64(40012703, maxbalance);

        fragment.sendRequest(req);

        LogUtil.log(fragment.getClass().getSimpleName(),
                "sendRequest" + 400127);
    }

    /**
     * Activity variant of 400127 with the same three fields and tags as the fragment version, so
     * the two must be changed together.
     */
    public static void sendStrategyBalance(BaseActivity activity,
            int serviceid, long minbalance, long maxbalance)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION;

        // As in every activity-based method here, the same activity both creates the message and
        // sends the request.
        req.message = activity.createMessage(req.serviceType, 400127);
        req.message.addUInt32(0x36, 1);

        req.message.addUInt32(40012701, serviceid);
        req.message.addUInt64(40012702, minbalance);
        req.message.addUInt64(40012703, maxbalance);

        activity.sendRequest(req);

        LogUtil.log(activity.getClass().getSimpleName(),
                "sendRequest" + 400127);
    }
}

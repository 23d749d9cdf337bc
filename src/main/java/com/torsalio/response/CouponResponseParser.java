/*
 * Maps activity and coupon response messages into DAO objects. Each parser creates its result
 * object, passes it to AppCommonUtils.applyErrorAndSeqToDao, and reads payload only when isMsgErr
 * is false. The two coupon-list parsers share one shape: a top-level Sequence of coupon FieldSets,
 * each holding a nested Sequence of teacher FieldSets, followed by paging counters read from the
 * outer message. They differ in field numbers, in a few coupon fields and in their DAO types.
 * ASCII extension strings that are null or empty are turned into "" before being stored.
 */
package com.torsalio.response;

import android.text.TextUtils;

import com.torsalio.dao.ActivityDao;
import com.torsalio.dao.coupon.CanUseCouponInfo;
import com.torsalio.dao.coupon.CanUseCouponListInfo;
import com.torsalio.dao.coupon.CouponInfoDao;
import com.torsalio.dao.coupon.CouponListInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.utils.AppCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponResponseParser {

    public static String TAG = CouponResponseParser.class.getSimpleName();

    /**
     * Reads three fields into a new ActivityDao and attaches it to the ResponseDao. The content
     * bytes are turned into a String, and the type and validity flag are unsigned 32-bit reads
     * held in int.
     */
    public static ResponseDao parseActivity(Message responseMsg) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseDao);

        if (!responseDao.isMsgErr()) {
            int activityType = responseMsg.getUInt32(101);
            String content = new String(responseMsg.getUtf8(102));
            int isValid = responseMsg.getUInt32(103);

            ActivityDao activityDao = new ActivityDao();
            activityDao.setActivityType(activityType);
            activityDao.setContent(content);
            activityDao.setIsValid(isValid);

            responseDao.setActivityDao(activityDao);
        }

        return responseDao;
    }

    /**
     * Returns a CouponListInfoDao rather than a ResponseDao, but it goes through the same
     * applyErrorAndSeqToDao step and isMsgErr gate. Coupons keep the order of sequence 20011401.
     */
    public static CouponListInfoDao parseCouponList(Message responseMsg) {
        CouponListInfoDao responseDao = new CouponListInfoDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseDao);

        if (!responseDao.isMsgErr()) {
            List<CouponInfoDao> couponInfoDaoList = new ArrayList<>();
            Sequence couponInfoListSequence = responseMsg.getSequence(20011401);
            // The loop builds exactly this many CouponInfoDao objects, one per sequence entry. A
            // zero-length sequence yields an empty coupon list.
            int portfolioSize = couponInfoListSequence.size();

            for (int index = 0; index < portfolioSize; index++) {

                FieldSet couponInfoListSet = couponInfoListSequence.getMessageByIndex(index);
                CouponInfoDao couponInfoDao = new CouponInfoDao();

                couponInfoDao.setId(couponInfoListSet.getUInt32(20011402));
                couponInfoDao.setCouponId(couponInfoListSet.getUInt32(20011403));
                couponInfoDao.setCouponType(couponInfoListSet.getUInt32(20011404));
                couponInfoDao.setCouponName(couponInfoListSet.getAscii(20011405));
                couponInfoDao.setCouponCode(couponInfoListSet.getAscii(20011406));
                couponInfoDao.setUserId(couponInfoListSet.getUInt32(20011407));
                couponInfoDao.setEffective(couponInfoListSet.getUInt32(20011408));
                couponInfoDao.setIsGet(couponInfoListSet.getUInt32(20011409));
                couponInfoDao.setIsUsed(couponInfoListSet.getUInt32(20011410));
                couponInfoDao.setGetTime(couponInfoListSet.getInt64(20011411));
                couponInfoDao.setStartTime(couponInfoListSet.getInt64(20011412));
                couponInfoDao.setStopTime(couponInfoListSet.getInt64(20011413));
                couponInfoDao.setIsLimit(couponInfoListSet.getUInt32(20011414));

                // The teacher sequence is read for every coupon without a presence check. Each of
                // its entries becomes one TeacherInfo, and a zero-length sequence leaves an empty
                // list on that coupon.
                List<CouponInfoDao.TeacherInfo> teacherInfoList = new ArrayList<>();
                Sequence sequence = couponInfoListSet.getSequence(20011415);

                int innerSize = sequence.size();

                for (int innerIndex = 0; innerIndex < innerSize; innerIndex++) {
                    FieldSet fieldSet = sequence.getMessageByIndex(innerIndex);

                    CouponInfoDao.TeacherInfo teacherInfo = new CouponInfoDao.TeacherInfo();

                    teacherInfo.setTeacherDepartmentName(fieldSet.getAscii(20011416));
                    teacherInfo.setTeacherWorkSpaceName(fieldSet.getAscii(20011417));
                    teacherInfo.setTeacherName(fieldSet.getAscii(20011418));

                    teacherInfoList.add(teacherInfo);
                }

                couponInfoDao.setTeacherInfoList(teacherInfoList);
                couponInfoDao.setCouponValue(couponInfoListSet.getDecimal(20011420));
                couponInfoDao.setUseType(couponInfoListSet.getUInt32(20011421));
                couponInfoDao.setGetCount(couponInfoListSet.getUInt32(20011422));
                couponInfoDao.setGetTotal(couponInfoListSet.getUInt32(20011423));
                // useTotal uses the signed accessor getInt32, while the counts beside it use
                // getUInt32.
                couponInfoDao.setUseTotal(couponInfoListSet.getInt32(20011424));
                couponInfoDao.setGrantType(couponInfoListSet.getUInt32(20011425));
                couponInfoDao.setTimeOutType(couponInfoListSet.getUInt32(20011426));

                // TextUtils.isEmpty returns true for null as well as "". A missing or empty
                // extension is therefore stored as "": for example, null becomes "", and callers
                // can use the string without a null check.
                String extendString = couponInfoListSet.getAscii(20011427);
                if (TextUtils.isEmpty(extendString)) {
                    extendString = "";
                }

                couponInfoDao.setExtendString(extendString);

                couponInfoDaoList.add(couponInfoDao);

            }

            responseDao.setCouponInfoDaoList(couponInfoDaoList);
            // The paging counters and the message-level extension (field 65) come from the outer
            // message after the coupon loop. Like the list, they are set only when there is no
            // error.
            responseDao.setCurrentIndex(responseMsg.getUInt32(20011428));
            responseDao.setTotalCount(responseMsg.getUInt32(20011429));

            String extend = responseMsg.getAscii(65);
            if (TextUtils.isEmpty(extend)) {
                extend = "";
            }
            responseDao.setExtendString(extend);

        }
        return responseDao;

    }

    /**
     * Has the same layout as parseCouponList, with its own field numbers. Each coupon carries a
     * single couponState instead of isGet and isUsed, and has no get or use counters. grantType
     * and timeOutType are read as signed values, and the result gets no message-level extension
     * string.
     */
    public static CanUseCouponListInfo parseCanUseCouponList(Message responseMsg) {
        CanUseCouponListInfo responseDao = new CanUseCouponListInfo();
        AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseDao);

        if (!responseDao.isMsgErr()) {
            List<CanUseCouponInfo> canUseCouponInfoList = new ArrayList<>();

            Sequence couponInfoListSequence = responseMsg.getSequence(20012001);
            int portfolioSize = couponInfoListSequence.size();

            for (int index = 0; index < portfolioSize; index++) {

                FieldSet couponInfoListSet = couponInfoListSequence.getMessageByIndex(index);
                CanUseCouponInfo canUseCouponInfo = new CanUseCouponInfo();

                canUseCouponInfo.setId(couponInfoListSet.getUInt32(20012002));
                canUseCouponInfo.setCouponId(couponInfoListSet.getUInt32(20012003));
                canUseCouponInfo.setCouponType(couponInfoListSet.getUInt32(20012004));
                canUseCouponInfo.setCouponName(couponInfoListSet.getAscii(20012005));
                canUseCouponInfo.setCouponCode(couponInfoListSet.getAscii(20012006));
                canUseCouponInfo.setUserId(couponInfoListSet.getUInt32(20012007));
                canUseCouponInfo.setEffective(couponInfoListSet.getUInt32(20012008));
                canUseCouponInfo.setCouponState(couponInfoListSet.getUInt32(20012009));
                canUseCouponInfo.setGetTime(couponInfoListSet.getInt64(20012010));
                canUseCouponInfo.setStartTime(couponInfoListSet.getInt64(20012011));
                canUseCouponInfo.setStopTime(couponInfoListSet.getInt64(20012012));
                canUseCouponInfo.setIsLimit(couponInfoListSet.getUInt32(20012013));

                List<CanUseCouponInfo.TeacherInfo> teacherInfoList = new ArrayList<>();
                // Teacher entries are read exactly as in parseCouponList, so an empty nested
                // sequence gives an empty teacherInfoList.
                Sequence sequence = couponInfoListSet.getSequence(20012014);

                int innerSize = sequence.size();

                for (int innerIndex = 0; innerIndex < innerSize; innerIndex++) {
                    FieldSet fieldSet = sequence.getMessageByIndex(innerIndex);

                    CanUseCouponInfo.TeacherInfo teacherInfo = new CanUseCouponInfo.TeacherInfo();

                    teacherInfo.setTeacherDepartmentName(fieldSet.getAscii(20012015));
                    teacherInfo.setTeacherWorkSpaceName(fieldSet.getAscii(20012016));
                    teacherInfo.setTeacherName(fieldSet.getAscii(20012017));

                    teacherInfoList.add(teacherInfo);
                }

                canUseCouponInfo.setTeacherInfoList(teacherInfoList);
                canUseCouponInfo.setCouponValue(couponInfoListSet.getDecimal(20012019));
                canUseCouponInfo.setUseType(couponInfoListSet.getUInt32(20012020));
                canUseCouponInfo.setGrantType(couponInfoListSet.getInt32(20012021));
                canUseCouponInfo.setTimeOutType(couponInfoListSet.getInt32(20012022));

                // Uses the same null-or-empty to "" normalisation as parseCouponList.
                String extendString = couponInfoListSet.getAscii(20012023);
                if (TextUtils.isEmpty(extendString)) {
                    extendString = "";
                }

                canUseCouponInfo.setExtendString(extendString);

                canUseCouponInfoList.add(canUseCouponInfo);

            }

            // currentIndex and totalCount are set only on success. On an error reply the result
            // carries just what applyErrorAndSeqToDao set, with no coupon list.
            responseDao.setCanUseCouponInfoList(canUseCouponInfoList);
            responseDao.setCurrentIndex(responseMsg.getUInt32(20012024));
            responseDao.setTotalCount(responseMsg.getUInt32(20012025));
        }


        return responseDao;
    }

}

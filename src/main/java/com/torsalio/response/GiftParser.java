/*
 * Turns gift and coin responses into data objects: coin balances and totals, paged gift lists, a
 * gift catalog, coin transaction history and plain result codes. Each method follows the shared
 * pattern: AppCommonUtils.applyErrorAndSeqToDao runs first, and the payload is read only when
 * isMsgErr() is false. Several methods write into objects or lists that the ResponseDao already
 * holds (getTaoCoinDao, getGiftDaos, getTaoCoinDaos) instead of creating and setting new ones.
 * Coin amounts in the catalog and the history arrive scaled by 1000 and are divided on the way in.
 */
package com.torsalio.response;

import com.torsalio.dao.GiftDao;
import com.torsalio.dao.TaoCoinDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

public class GiftParser {
    /**
     * Log tag used by parseGiftListWithUnread.
     */
    private static final String TAG = GiftParser.class.getSimpleName();

    /**
     * Writes the count, the total and the balance into the TaoCoinDao held by the response; none
     * of these three values is divided by 1000 here.
     */
    public static ResponseDao parseTaoCoinBalance(Message responseMessage) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMessage, responseDao);
        if (!responseDao.isMsgErr()) {
            TaoCoinDao taoCoinDao = responseDao.getTaoCoinDao();
            int count = responseMessage.getInt32(30010201);
            int countSum = responseMessage.getInt32(30010202);
            double balanceAfter = responseMessage.getDecimal(30010203);
            taoCoinDao.setCount(count);
            taoCoinDao.setCountSum(countSum);
            taoCoinDao.setBalanceAfter(balanceAfter);
        }
        return responseDao;
    }

    /**
     * Reads the paging values, then appends one GiftDao per entry to the response's own gift list.
     */
    public static ResponseDao parseGiftList(Message responseMessage) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMessage, responseDao);
        if (!responseDao.isMsgErr()) {
            int currentIndex = responseMessage.getUInt32(30010406);
            int totalCount = responseMessage.getUInt32(30010407);
            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);

            Sequence giftListSequence = responseMessage.getSequence(30010401);
            int size = giftListSequence.size();
            ArrayList<GiftDao> giftDaos = responseDao.getGiftDaos();
            for (int i = 0; i < size; i++) {
                FieldSet fieldSet = giftListSequence.getMessageByIndex(i);
                int giftId = fieldSet.getUInt32(30010402);
                int giveUserId = fieldSet.getUInt32(30010403);
                String giveUserName = new String(fieldSet.getUtf8(30010404));
                long giveGiftTime = fieldSet.getInt64(30010405);
                String giftImagePath = new String(fieldSet.getUtf8(30010408));
                String giftName = new String(fieldSet.getUtf8(30010409));
                int readFlag = fieldSet.getUInt32(30010410);

                GiftDao giftDao = new GiftDao();
                giftDao.setGiftId(giftId);
                giftDao.setGiveUserId(giveUserId);
                giftDao.setGiveUserName(giveUserName);
                giftDao.setGiftName(giftName);
                giftDao.setGiveGiftTime(giveGiftTime);
                giftDao.setGiftImagePath(giftImagePath);
                // A read flag of 1 marks the gift as read; 0 or any other value leaves it unread.
                giftDao.setReaded(readFlag == 1);

                giftDaos.add(giftDao);
            }
        }
        return responseDao;
    }

    /**
     * On success only the result code is read.
     */
    public static ResponseDao parseGiftResult(Message responseMessage) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMessage, responseDao);
        if (!responseDao.isMsgErr()) {
            int result = responseMessage.getUInt32(30010505);
            responseDao.setResult(result);
        }
        return responseDao;
    }

    /**
     * Besides the paging values, reads an unread count. Each list entry carries a single string,
     * which is stored as the gift image path and logged; every other GiftDao field keeps its
     * default.
     */
    public static ResponseDao parseGiftListWithUnread(Message responseMessage) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMessage, responseDao);
        if (!responseDao.isMsgErr()) {

            int currentIndex = responseMessage.getUInt32(30010703);
            int totalCount = responseMessage.getUInt32(30010704);
            int unReadCount = responseMessage.getUInt32(30010705);
            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);
            responseDao.setUnReadCount(unReadCount);

            Sequence giftListSequence = responseMessage.getSequence(30010701);
            int size = giftListSequence.size();
            ArrayList<GiftDao> giftDaos = responseDao.getGiftDaos();
            for (int i = 0; i < size; i++) {
                FieldSet fieldSet = giftListSequence.getMessageByIndex(i);
                String readed = new String(fieldSet.getUtf8(30010702));
                GiftDao giftDao = new GiftDao();
                giftDao.setGiftImagePath(readed);
                giftDaos.add(giftDao);
                LogUtil.log(TAG, "礼物地址" + readed);
            }
        }

        return responseDao;
    }


    /**
     * Sets only countSum on the response's TaoCoinDao; count and balance keep whatever that object
     * already holds.
     */
    public static ResponseDao parseTaoCoinSum(Message responseMessage) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMessage, responseDao);
        if (!responseDao.isMsgErr()) {
            TaoCoinDao taoCoinDao = responseDao.getTaoCoinDao();
            int countSum = responseMessage.getUInt32(30010901);
            taoCoinDao.setCountSum(countSum);
        }
        return responseDao;
    }

    /**
     * The catalog has no paging fields; each entry gives an id, a name, a price and an image path.
     */
    public static ResponseDao parseGiftCatalog(Message responseMessage) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMessage, responseDao);
        if (!responseDao.isMsgErr()) {
            Sequence giftItemListSequence = responseMessage.getSequence(30012001);
            int size = giftItemListSequence.size();
            ArrayList<GiftDao> giftDaos = responseDao.getGiftDaos();
            for (int i = 0; i < size; i++) {
                FieldSet fieldSet = giftItemListSequence.getMessageByIndex(i);
                int giftId = fieldSet.getUInt32(30012002);
                String giftName = new String(fieldSet.getUtf8(30012003));
                // The unsigned price is divided by 1000.0, so a raw 2500 becomes 2.5; the double
                // literal avoids integer division, which would give 2.
                double giftCoinsDouble = fieldSet.getUInt32(30012004) / 1000.0;
                String giftImagePath = new String(fieldSet.getUtf8(30012005));

                GiftDao giftDao = new GiftDao();
                giftDao.setGiftId(giftId);
                giftDao.setGiftName(giftName);
                giftDao.setGiftCoinsDouble(giftCoinsDouble);
                giftDao.setGiftImagePath(giftImagePath);
                giftDaos.add(giftDao);
            }
        }

        return responseDao;
    }

    /**
     * Reads the paging values, then appends one TaoCoinDao per transaction to the response's own
     * list. Each count and balance is divided by 1000 before storing, so raw values of 3000 and
     * 150000 become 3.0 and 150.0; type and time are stored unchanged.
     */
    public static ResponseDao parseTaoCoinHistory(Message responseMessage) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMessage, responseDao);
        if (!responseDao.isMsgErr()) {
            int currentIndex = responseMessage.getUInt32(30014006);
            int totalNum = responseMessage.getUInt32(30014007);
            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalNum);
            ArrayList<TaoCoinDao> taoCoinDaos = responseDao.getTaoCoinDaos();

            Sequence taoCoinTransitionSequence = responseMessage.getSequence(30014001);
            int size = taoCoinTransitionSequence.size();
            for (int i = 0; i < size; i++) {
                FieldSet fieldSet = taoCoinTransitionSequence.getMessageByIndex(i);
                int type = fieldSet.getUInt32(30014002);
                // The unsigned count is widened to double before the division, so fractional
                // results survive.
                double count = fieldSet.getUInt32(30014003);
                long time = fieldSet.getInt64(30014004);
                double balanceAfter = fieldSet.getDecimal(30014005);
                TaoCoinDao taoCoinDao = new TaoCoinDao();
                taoCoinDao.setType(type);
                taoCoinDao.setCount(count / 1000.0);
                taoCoinDao.setTime(time);
                taoCoinDao.setBalanceAfter(balanceAfter / 1000.0);
                taoCoinDaos.add(taoCoinDao);
            }
        }
        return responseDao;
    }


    /**
     * On success reads a single result value, the same way as parseGiftResult but from this
     * response's own field id.
     */
    public static ResponseDao parseGiftStatus(Message responseMessage) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMessage, responseDao);
        if (!responseDao.isMsgErr()) {
            int result = responseMessage.getUInt32(300011601);
            responseDao.setResult(result);
        }
        return responseDao;
    }
}

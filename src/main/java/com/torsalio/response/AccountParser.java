/*
 * Turns decoded account responses into data objects: balances, paged fund flows, bound and
 * supported bank cards, order ids and results, card binding outcomes and plain result codes. Most
 * methods share one shape. They create a ResponseDao and let AppCommonUtils.applyErrorAndSeqToDao
 * fill it from the message, then read the payload fields only when isMsgErr() is false, so an
 * error response comes back with no payload set. All methods are static and keep no state between
 * calls, and each list parser builds a fresh list per call and attaches it to the dao. Amounts can
 * be parsed either as a bare AmountDao or wrapped in a ResponseDao.
 */
package com.torsalio.response;

import com.torsalio.base.BaseActivity;
import com.torsalio.dao.AmountDao;
import com.torsalio.dao.BankCardDao;
import com.torsalio.dao.FundListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.utils.AppCommonUtils;

import java.util.ArrayList;

/**
 * Holds only static parse methods; each call reads only the message it is given.
 */
public class AccountParser {


    /**
     * Returns null when AppCommonUtils.logErrorIfAny reports true for this message and index, so
     * callers must null-check the result; otherwise parseAmount reads the amounts.
     */
    public static AmountDao parseAmountChecked(BaseActivity context, Message message, int i) {
        if (AppCommonUtils.logErrorIfAny(context, message, i)) {
            return null;
        }
        return parseAmount(message, i);
    }

    /**
     * Reads the four balance fields straight from the message with no error check, so the caller
     * must rule out an error response first, as parseAmountChecked does.
     */
    public static AmountDao parseAmount(Message message, int i) {
        double totalAssets = message.getDecimal(40011801);
        double canUseAmount = message.getDecimal(40011802);
        double cointTao = message.getDecimal(40011803);
        double stockAmount = message.getDecimal(40011804);

        AmountDao amountDao = new AmountDao();
        amountDao.setTotalAssets(totalAssets);
        amountDao.setCanUseAmount(canUseAmount);
        // The coin field arrives scaled by 1000 and is divided back here, so a raw 12500 is stored
        // as 12.5; the other three amounts are stored as read.
        amountDao.setCointTao(cointTao / 1000.0);
        amountDao.setStockAmount(stockAmount);

        return amountDao;
    }


    /**
     * Uses the same field reads and the same division by 1000 as parseAmount, but takes its error
     * check from the dao. On an error response no AmountDao is attached, so callers should test
     * isMsgErr() before using getAmountDao().
     */
    public static ResponseDao parseAmountResponse(Message responseMessage) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMessage, responseDao);
        if (!responseDao.isMsgErr()) {
            double totalAssets = responseMessage.getDecimal(40011801);
            double canUseAmount = responseMessage.getDecimal(40011802);
            double cointTao = responseMessage.getDecimal(40011803);
            double stockAmount = responseMessage.getDecimal(40011804);
            AmountDao amountDao = new AmountDao();
            amountDao.setTotalAssets(totalAssets);
            amountDao.setCanUseAmount(canUseAmount);
            amountDao.setCointTao(cointTao / 1000.0);
            amountDao.setStockAmount(stockAmount);
            responseDao.setAmountDao(amountDao);
        }
        return responseDao;
    }

    /**
     * Reads one page of fund flow records; the page position and total count are stored on the dao
     * alongside the list.
     */
    public static ResponseDao parseFundList(BaseActivity context, Message responseMessage) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMessage, responseDao);

        if (!responseDao.isMsgErr()) {
            // These paging values are read before the sequence and are set even when the sequence
            // is empty.
            int currentIndex = responseMessage.getUInt32(40012010);
            int totalCount = responseMessage.getUInt32(40012011);
            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);
            Sequence sequence = responseMessage.getSequence(40012002);
            int size = sequence.size();
            ArrayList<FundListDao> fundList = new ArrayList<FundListDao>();
            // Builds one FundListDao per sequence entry, in sequence order; an empty sequence
            // yields an empty list rather than no list.
            for (int i = 0; i < size; i++) {
                FieldSet fieldSet = sequence.getMessageByIndex(i);
                int flowId = fieldSet.getUInt32(40012003);
                long flowTime = fieldSet.getInt64(40012004);
                double amount = fieldSet.getDecimal(40012005);
                int flowType = fieldSet.getUInt32(40012006);
                String flowName = new String(fieldSet.getUtf8(40012007));
                int auditingState = fieldSet.getUInt32(40012008);
                double balanceAmount = fieldSet.getDecimal(40012009);
                FundListDao fundListDao = new FundListDao();
                fundListDao.setFlowId(flowId);
                fundListDao.setFlowTime(flowTime);
                fundListDao.setAmount(amount);
                fundListDao.setFlowType(flowType);
                fundListDao.setFlowName(flowName);
                fundListDao.setAuditingState(auditingState);
                fundListDao.setBalanceAmount(balanceAmount);
                fundList.add(fundListDao);
            }
            responseDao.setFundList(fundList);
        }

        return responseDao;
    }

    /**
     * Decodes each entry of the card sequence with parseBankCard, so the list holds one
     * BankCardDao per entry, in order; an empty sequence gives an empty list.
     */
    public static ResponseDao parseBankCardList(BaseActivity context, Message responseMessage) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMessage, responseDao);
        if (!responseDao.isMsgErr()) {
            Sequence sequence = responseMessage.getSequence(40010201);
            int size = sequence.size();
            ArrayList<BankCardDao> bankcardList = new ArrayList<BankCardDao>();
            for (int i = 0; i < size; i++) {
                BankCardDao bankCardDao = parseBankCard(sequence, i);
                bankcardList.add(bankCardDao);
            }
            responseDao.setBankCardList(bankcardList);
        }
        return responseDao;
    }

    /**
     * Expects i to be in the range 0 to size()-1, as the caller's loop ensures. Only bindId,
     * cardNumber, bindPhoneNO and bankCode are filled; every other BankCardDao field keeps its
     * default.
     */
    public static BankCardDao parseBankCard(Sequence sequence, int i) {
        FieldSet fieldSet = sequence.getMessageByIndex(i);
        int bindId = fieldSet.getInt32(40010202);
        String cardNumber = new String(fieldSet.getUtf8(40010203));
        String bindPhone = new String(fieldSet.getUtf8(40010204));
        String bankCode = new String(fieldSet.getUtf8(40010205));
        BankCardDao bankCardDao = new BankCardDao();
        bankCardDao.setBindId(bindId);
        bankCardDao.setCardNumber(cardNumber);
        bankCardDao.setBindPhoneNO(bindPhone);
        bankCardDao.setBankCode(bankCode);
        return bankCardDao;
    }

    /**
     * Builds one BankCardDao per supported bank. Unlike parseFundList, this method reads its
     * paging values as signed int32.
     */
    public static ResponseDao parseSupportedBankCards(BaseActivity context, Message responseMessage) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMessage, responseDao);
        if (!responseDao.isMsgErr()) {
            int currentIndex = responseMessage.getInt32(40010405);
            int totalCount = responseMessage.getInt32(40010406);
            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);
            Sequence bankCardSequence = responseMessage.getSequence(40010401);
            int size = bankCardSequence.size();
            ArrayList<BankCardDao> bankCardList = new ArrayList<BankCardDao>();
            for (int i = 0; i < size; i++) {
                FieldSet bankCardField = bankCardSequence.getMessageByIndex(i);
                String bankCode = new String(bankCardField.getUtf8(40010402));
                String bankName = new String(bankCardField.getUtf8(40010403));
                int bankCardType = bankCardField.getUInt32(40010404);
                BankCardDao bankCardDao = new BankCardDao();
                // The bank name is stored through setCardType and the numeric card type through
                // setSupportCardType, so code reading these objects must use the matching getters.
                bankCardDao.setCardType(bankName);
                bankCardDao.setBankCode(bankCode);
                bankCardDao.setSupportCardType(bankCardType);
                bankCardList.add(bankCardDao);
            }
            responseDao.setBankCardList(bankCardList);
        }

        return responseDao;
    }

    /**
     * On success only the order id string is set; no other payload is read.
     */
    public static ResponseDao parseOrderId(BaseActivity context, Message responseMessage) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMessage, responseDao);
        if (!responseDao.isMsgErr()) {
            String orderId = new String(responseMessage.getUtf8(40010601));
            responseDao.setOrderID(orderId);
        }
        return responseDao;
    }

    /**
     * Stores the result as the raw number together with the order id; this parser does not
     * interpret the result's values.
     */
    public static ResponseDao parseOrderResult(BaseActivity context, Message responseMessage) {

        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMessage, responseDao);
        if (!responseDao.isMsgErr()) {
            String orderId = new String(responseMessage.getUtf8(40010801));
            int result = responseMessage.getUInt32(40010802);
            responseDao.setOrderID(orderId);
            responseDao.setResult(result);
        }
        return responseDao;
    }

    /**
     * Sets the user id and result on the dao itself, and the bank code and bind id on the
     * BankCardDao returned by getBankCardDao(). That getter must therefore return a non-null
     * object for a successful response.
     */
    public static ResponseDao parseBindCardResult(BaseActivity context, Message responseMessage) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMessage, responseDao);
        if (!responseDao.isMsgErr()) {
            int user = responseMessage.getUInt32(40011001);
            int result = responseMessage.getUInt32(40011002);
            responseDao.setUserId(user);
            responseDao.setResult(result);
            BankCardDao bankCardDao = responseDao.getBankCardDao();
            String bankCode = new String(responseMessage.getUtf8(40011004));
            bankCardDao.setBankCode(bankCode);
            // The bind id field is optional; when the message lacks it the card gets 0, so 0 means
            // no bind id was sent.
            int bindId = 0;
            if (responseMessage.isHasField(40011003)) {
                bindId = responseMessage.getUInt32(40011003);
            }
            bankCardDao.setBindId(bindId);
        }
        return responseDao;
    }

    /**
     * The smallest form of the common pattern: one unsigned result field, read only when the
     * response is not an error.
     */
    public static ResponseDao parseResultCode(BaseActivity activity, Message responseMessage) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMessage, responseDao);
        if (!responseDao.isMsgErr()) {
            int result = responseMessage.getUInt32(40011201);
            responseDao.setResult(result);
        }
        return responseDao;
    }

    /**
     * Works like parseResultCode but also stores a user id; both values come from this response's
     * own field ids.
     */
    public static ResponseDao parseUserResult(BaseActivity activity, Message responseMessage) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMessage, responseDao);
        if (!responseDao.isMsgErr()) {
            int result = responseMessage.getUInt32(40011401);
            int userId = responseMessage.getUInt32(40011402);
            responseDao.setResult(result);
            responseDao.setUserId(userId);
        }
        return responseDao;
    }
}

/*
 * Turns a K-line reply into a ResponseDao after the shared error and sequence check, reading
 * payload only when isMsgErr is false. Each element of the sequence at tag 30202 becomes one
 * QuoteSnapshot, wrapped in a KLineChartDao for one list and added directly to a second list, and
 * the K-line type from tag 30201 is stored beside them. calcChangeRate supplies each bar's rate
 * from its low and close.
 */
package com.torsalio.response;

import com.torsalio.dao.KLineChartDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.utils.AppCommonUtils;

import java.util.ArrayList;

public class KLineResponseParser {
    /**
     * 解析K线图 列表
     */
    public static ResponseDao parseKLineList(Message subMessage) {
        ResponseDao kLineList = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(subMessage, kLineList);
        if (!kLineList.isMsgErr()) {
            ArrayList<KLineChartDao> daoArrayList = new ArrayList<>();
            ArrayList<QuoteSnapshot> kDataList = new ArrayList<>();
            //K线图数据类型
            int kLineType = subMessage.getUInt32(30201);
            Sequence seqSeq = subMessage.getSequence(30202);
            int size = seqSeq.size();
            for (int i = 0; i < size; i++) {
                FieldSet seqMsg = seqSeq.getMessageByIndex(i);
                KLineChartDao dao = new KLineChartDao();
                QuoteSnapshot kLineSystemDao = new QuoteSnapshot();
                // Tag 30203 sets two flags: value 1 marks the bar favorite, value 4 marks it
                // subscribed, and any other value leaves both false, so they can never both be
                // true.
                boolean collect = (seqMsg.getInt32(30203) == 1);
                boolean stock = (seqMsg.getInt32(30203) == 4);

                int id = seqMsg.getUInt32(30204);

                double low = seqMsg.getDecimal(30205);
                double open = seqMsg.getDecimal(30206);
                double high = seqMsg.getDecimal(30207);

                double present = seqMsg.getDecimal(30208);
                double volumn = seqMsg.getDecimal(30209);
                double turnover = seqMsg.getDecimal(30210);

                double changeAmount;

                // 取上一根K线的 30208 值，第一根取自身的值
                if (i > 0) {
                    changeAmount = (seqSeq.getMessageByIndex(i - 1)).getDecimal(30208);
                } else {
                    changeAmount = present;
                }

                kLineSystemDao.setChangeAmount(changeAmount);
                kLineSystemDao.setFavorite(collect);
                kLineSystemDao.setSubscribed(stock);
                kLineSystemDao.setId(id);
                kLineSystemDao.setLow(low);
                kLineSystemDao.setOpen(open);
                kLineSystemDao.setHigh(high);
                kLineSystemDao.setClose(present);
                kLineSystemDao.setVolume(volumn);
                kLineSystemDao.setTurnover(turnover);
                // Low and close are narrowed from double to float before the rate is computed, so
                // the stored rate has only float precision.
                kLineSystemDao.setChangeRate(calcChangeRate((float) low, (float) present));

                dao.setKLine(kLineSystemDao);
                daoArrayList.add(dao);
                // The same QuoteSnapshot instance goes into both lists, so a change made through
                // one list shows in the other.
                kDataList.add(kLineSystemDao);
            }

            kLineList.setKlineList(daoArrayList);
            kLineList.setDataKLineList(kDataList);
            kLineList.setKLineType(kLineType);
        }
        return kLineList;
    }

    /**
     * Returns (present - low) / low, or 0 when low is 0 so no division by zero occurs; for low 10
     * and present 11 it gives 0.1.
     */
    public static float calcChangeRate(float low, float present) {
        float changeRate = 0;
        if (low != 0) {
            changeRate = (present - low) / low;
        }
        return changeRate;
    }

}

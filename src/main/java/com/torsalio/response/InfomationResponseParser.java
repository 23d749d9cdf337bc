/*
 * Converts replies carrying information articles and consultant dynamics into paged DAOs. Both
 * methods first run AppCommonUtils.applyErrorAndSeqToDao and read the payload only when isMsgErr
 * is false. On success each reads the page position from tag 101, the total from tag 102 and the
 * entries from the sequence at tag 103, turning each FieldSet into one list element filled tag by
 * tag. The dynamics parser also derives a numeric code and a market value from the stock-list text
 * at tag 119.
 */
package com.torsalio.response;

import com.torsalio.dao.investmentproduct.ConsultDynamicListDao;
import com.torsalio.dao.quoteDao.InfomationListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.utils.AppCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class InfomationResponseParser {

    private static final String className = InfomationResponseParser.class.getSimpleName();

    /**
     * 解析资讯列表信息
     */
    public static ResponseDao parseInfomationList(Message subMsg) {
        ResponseDao infomationList = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(subMsg, infomationList);
        if (!infomationList.isMsgErr()) {
            int currentIndex = subMsg.getUInt32(101);
            int totalCount = subMsg.getUInt32(102);
            infomationList.setCurrentIndex(currentIndex);
            infomationList.setTotalCount(totalCount);

            ArrayList<InfomationListDao> infomationArrayList = new ArrayList<>();
            // One variable is reused, but each pass assigns a new InfomationListDao, so every list
            // element is a separate object.
            InfomationListDao infomationListDao;
            Sequence infomationSeq = subMsg.getSequence(103);
            int size = infomationSeq.size();
            for (int i = 0; i < size; i++) {
                FieldSet infomationMsg = infomationSeq.getMessageByIndex(i);
                // Each entry is read tag by tag; the publisher face comes from tag 121, outside
                // the 104 to 117 run the other fields use.
                int articleID = infomationMsg.getUInt32(104);
                String infoType = new String(infomationMsg.getUtf8(105));
                String titleApp = new String(infomationMsg.getUtf8(106));
                String title = new String(infomationMsg.getUtf8(107));
                String titleSub = new String(infomationMsg.getUtf8(108));
                String summary = new String(infomationMsg.getUtf8(108));
                String column = new String(infomationMsg.getUtf8(109));
                String author = new String(infomationMsg.getUtf8(111));
                String fromMedia = new String(infomationMsg.getUtf8(112));
                String url = new String(infomationMsg.getUtf8(113));
                String photoAddress = new String(infomationMsg.getUtf8(114));
                String publishser = new String(infomationMsg.getUtf8(115));
                int publishserId = infomationMsg.getUInt32(116);
                String publishserFace = new String(infomationMsg.getUtf8(121));
                // The publish time stays a raw string and is stored through setPublishTimeStr with
                // no date parsing.
                String publishTime = new String(infomationMsg.getUtf8(117));
                infomationListDao = new InfomationListDao();
                infomationListDao.setArticleID(articleID);
                infomationListDao.setInfoType(infoType);
                infomationListDao.setTitleApp(titleApp);
                infomationListDao.setTitle(title);
                infomationListDao.setTitleSub(titleSub);
                infomationListDao.setSummary(summary);
                infomationListDao.setColumn(column);
                infomationListDao.setAuthor(author);
                infomationListDao.setFromMedia(fromMedia);
                infomationListDao.setUrl(url);
                infomationListDao.setPhotoAddress(photoAddress);
                infomationListDao.setPublishser(publishser);
                infomationListDao.setPublishserId(publishserId);
                infomationListDao.setPublishserFace(publishserFace);
                infomationListDao.setPublishTimeStr(publishTime);
                infomationArrayList.add(infomationListDao);
            }
            infomationList.setInfomationListDaos(infomationArrayList);
        }
        return infomationList;
    }

    // 解析动态列表
    public static ConsultDynamicListDao parseConsultDynamicList(Message subMsg) {
        // The outer ConsultDynamicListDao gets the error and sequence data from
        // applyErrorAndSeqToDao and, on success, the paging values from tags 101 and 102, while
        // each inner ConsultDynamic holds one entry.
        ConsultDynamicListDao consultDynamicListDao = new ConsultDynamicListDao();
        AppCommonUtils.applyErrorAndSeqToDao(subMsg, consultDynamicListDao);
        if (!consultDynamicListDao.isMsgErr()) {
            int currentIndex = subMsg.getUInt32(101);
            int totalCount = subMsg.getUInt32(102);
            consultDynamicListDao.setCurrentIndex(currentIndex);
            consultDynamicListDao.setTotalCount(totalCount);

            List<ConsultDynamicListDao.ConsultDynamic> consultDynamicArrayList = new ArrayList<>();
            ConsultDynamicListDao.ConsultDynamic consultDynamicDao;
            Sequence consultDynamicSeq = subMsg.getSequence(103);
            int size = consultDynamicSeq.size();
            for (int i = 0; i < size; i++) {
                FieldSet fieldSet = consultDynamicSeq.getMessageByIndex(i);
                // The stock-list text at tag 119 goes through AppCommonUtils.readUtf8Field and is
                // then turned into an int by parseIntSafe, and that int drives the market choice
                // below.
                String stockList = AppCommonUtils.readUtf8Field(fieldSet, 119);
                int code = AppCommonUtils.parseIntSafe(stockList);
                // The market starts at 131073 and switches to 65537 when the parsed code is 600000
                // or more; for example text "600001" gives 600001 and market 65537, while "000002"
                // gives 2 and keeps 131073.
                int market = 131073;
                if (code >= 600000) {
                    market = 65537;
                }
                consultDynamicDao = new ConsultDynamicListDao.ConsultDynamic();
                // The dynamic id is the only 64-bit field here, and accessory type at tag 116 is
                // read as a signed int32 while the other numbers are read unsigned.
                consultDynamicDao.setDynamicId(fieldSet.getInt64(104));
                consultDynamicDao.setDynamicType(fieldSet.getUInt32(105));
                consultDynamicDao.setProductId(fieldSet.getUInt32(106));
                consultDynamicDao.setVersionNo(fieldSet.getUInt32(107));
                consultDynamicDao.setStudioId(fieldSet.getUInt32(108));
                consultDynamicDao.setConsultId(fieldSet.getUInt32(109));
                consultDynamicDao.setConsultName(new String(fieldSet.getUtf8(110)));
                consultDynamicDao.setConsultIconUrl(new String(fieldSet.getUtf8(111)));
                consultDynamicDao.setTitle(new String(fieldSet.getUtf8(112)));
                consultDynamicDao.setPictureUrl(new String(fieldSet.getUtf8(113)));
                consultDynamicDao.setLinkUrl(new String(fieldSet.getUtf8(114)));
                consultDynamicDao.setContent(new String(fieldSet.getUtf8(115)));
                consultDynamicDao.setAccessoryType(fieldSet.getInt32(116));
                consultDynamicDao.setSummary(new String(fieldSet.getUtf8(117)));
                consultDynamicDao.setPublishTime(new String(fieldSet.getUtf8(118)));
                // The raw stock-list text is kept next to the code and market derived from it, so
                // the original value remains available to the caller.
                consultDynamicDao.setStockList(stockList);
                consultDynamicDao.setMarket(market);
                consultDynamicDao.setCode(code);
                consultDynamicDao.setItemExtend(new String(fieldSet.getUtf8(120)));
                consultDynamicArrayList.add(consultDynamicDao);
            }
            consultDynamicListDao.setConsultDynamicList(consultDynamicArrayList);
        }
        return consultDynamicListDao;
    }

}

/*
 * Turns decoded server replies into ResponseDao objects, one static method per reply layout, and
 * keeps no state of its own between calls. List replies walk a top-level Sequence by index with
 * getMessageByIndex, build one dao per FieldSet, and append it to a list handed out by a
 * ResponseDao or PlayRoomDao getter, so list order follows sequence index order. Some list replies
 * go deeper, into nested Sequences of pictures, reposted sources or content lines, each filled
 * into the parent dao's own list. Scalar replies copy a result code plus a text into the result,
 * reason or error-message slot, and a few fill a single PlayRoomDao instead of a list.
 */
package com.torsalio.response;

import com.torsalio.dao.HotInteractDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.PlayRoomDao;
import com.torsalio.dao.QuestionAnswerDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

/**
 * Static parsers, each turning one server Message into a new ResponseDao. Every method follows the
 * same order: create the dao, let AppCommonUtils.applyErrorAndSeqToDao record the error state, and read
 * body fields only when isMsgErr() is false. After an error reply the dao holds nothing from the
 * body, so callers must check isMsgErr() before using results or lists. A field id means something
 * only inside its own method. For example, 80211 is a top-level uint32 in parseRoomListWithNotice,
 * an item uint32 in the question-answer parsers and a nested sequence in
 * parsePlayRoomsWithSources.
 */
public class ResponseParser {
    /**
     * 解析服务端的简单返回信息
     */
    public static ResponseDao parseResult(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // 无错误的话就直接解析
            int result = message.getUInt32(80602);
            // Starts as an empty string so a reply without 80603 still stores a text, e.g. result
            // 0 with no 80603 gives result 0 and error message "" instead of the ResponseDao
            // default.
            String reason = "";
            if (message.isHasField(80603)) {
                reason = new String(message.getUtf8(80603));
            }
            // The 80602 code goes to the result slot and the text to the error-message slot, not
            // to the reason slot that the 80402/80403 parsers fill.
            responseDao.setResult(result);
            responseDao.setErrorMessage(reason);
        }
        return responseDao;

    }

    /**
     * 解析服务端的简单返回信息
     */
    public static ResponseDao parseResultWithError(Message message) {
        // Reads 80602 and the optional 80603 exactly as parseResult does, so both methods give
        // equal daos for the same message.
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // 无错误的话就直接解析
            int result = message.getUInt32(80602);
            String reason = "";
            if (message.isHasField(80603)) {
                reason = new String(message.getUtf8(80603));
            }
            responseDao.setResult(result);
            responseDao.setErrorMessage(reason);
        }
        return responseDao;

    }

    /**
     * 直播-热点互动-热点互动列表
     */
    public static ResponseDao parseHotInteractList(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // 获得互动对象列表
            ArrayList<HotInteractDao> hotInteractDaos = responseDao
                    .getHotInteractDaos();

            // Each entry of sequence 80801 becomes one HotInteractDao appended to the dao's own
            // list, so list position i matches sequence index i.
            Sequence interactSublist = message
                    .getSequence(80801);
            int mySize = interactSublist.size();
            for (int i = 0; i < mySize; i++) {
                FieldSet item = interactSublist.getMessageByIndex(i);
                int userId = item.getUInt32(80803);
                String userName = new String(item
                        .getUtf8(80804));
                // 80808 is stored as the question type and 80807, read as signed 64-bit, as the
                // message end time; only these four item fields are read.
                int status = item.getUInt32(80808);

                long time =  item.getInt64(80807);
                HotInteractDao hotInteractDao = new HotInteractDao();
                hotInteractDao.setUserId(userId);
                hotInteractDao.setUserName(userName);
                hotInteractDao.setQuestionType(status);
                hotInteractDao.setMsgEndTime(time);
                hotInteractDaos.add(hotInteractDao);
            }

        }
        return responseDao;

    }

    /**
     * 直播-热点互动-热点互动列表
     */
    public static ResponseDao parseHotInteractPage(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            int currentIndex = message
                    .getUInt32(81008);
            int totalCount = message
                    .getUInt32(81009);
            // Paging comes from 81008 and 81009 here, an id block unrelated to the 802xx paging
            // fields of the message parsers.
            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);
            // 获得Sequence
            Sequence interactSublist = message
                    .getSequence(81001);
            int mySize = interactSublist.size();
            // 获得互动对象列表
            ArrayList<HotInteractDao> hotInteractDaos = responseDao
                    .getHotInteractDaos();

            // Items carry profile and volume data from 81002 to 81007; unlike parseHotInteractList
            // they set face URL, daily and total volume and fans, but no type or time.
            for (int i = 0; i < mySize; i++) {
                FieldSet item = interactSublist.getMessageByIndex(i);
                int userId = item.getUInt32(81002);
                String userName = new String(item
                        .getUtf8(81003));
                String faceURL = new String(item
                        .getUtf8(81004));
                int todayVolume = item
                        .getUInt32(81005);
                int totalVolume = item
                        .getUInt32(81006);
                int fans = item.getUInt32(81007);

                HotInteractDao hotInteractDao = new HotInteractDao();
                hotInteractDao.setUserId(userId);
                hotInteractDao.setUserName(userName);
                hotInteractDao.setFaceUrl(faceURL);
                hotInteractDao.setTodayInteractVolume(todayVolume);
                hotInteractDao.setTotalInteractVolume(totalVolume);
                hotInteractDao.setFans(fans);
                hotInteractDaos.add(hotInteractDao);
            }
        }

        return responseDao;
    }

    /**
     * 问答消息分页列表
     */
    public static ResponseDao parseQuestionAnswerPage(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // 解析参数
            int currentIndex = message.getUInt32(80212);
            int totalCount = message.getUInt32(80213);
            // In this layout 80212 is the current index and 80213 the total;
            // parseQuestionAnswerList shifts both up by one id, so a message of one layout read by
            // the other method lands in the wrong slots.
            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);

            // 获得互动对象列表
            ArrayList<QuestionAnswerDao> questionAnswerDaos = responseDao
                    .getQuestionAnswerDaos();

            Sequence msgSublist = message
                    .getSequence(80201);
            int mSize = msgSublist.size();
            for (int i = 0; i < mSize; i++) {
                FieldSet item = msgSublist.getMessageByIndex(i);

                int iUserID = item.getUInt32(80203);
                int iMsgID = item.getUInt32(80202);
                int iMsgParentID = item
                        .getUInt32(80209);

                String strNick = new String(
                        item.getUtf8(80204));
                String strFaceURL = new String(
                        item.getUtf8(80205));
                String strContent = new String(
                        item.getUtf8(80206));

                // 80207 is read as unsigned 64-bit, whereas parseHotInteractList and
                // parsePlayRoomsWithSources read their time fields with getInt64.
                long iLastTime = item
                        .getUInt64(80207);

                int iMsgType = item.getUInt32(80208);

                int is_show = item.getUInt32(80210);
                int is_have_msg = item
                        .getUInt32(80211);

                QuestionAnswerDao questionAnswerDao = new QuestionAnswerDao();
                questionAnswerDao.setUserID(iUserID);
                questionAnswerDao.setUserName(strNick);
                questionAnswerDao.setFaceURL(strFaceURL);
                questionAnswerDao.setContent(strContent);
                questionAnswerDao.setTime(iLastTime);
                questionAnswerDao.setType(iMsgType);
                questionAnswerDao.setMsgId(iMsgID);
                questionAnswerDao.setMsgParentId(iMsgParentID);
                // Flags arrive as integers and only the value 1 maps to true: 1 gives shown, 0 or
                // 2 gives hidden; the same rule turns 80211 into the has-answer flag.
                questionAnswerDao.setShow(is_show == 1);
                questionAnswerDao.setHaveAnser(is_have_msg == 1);
                questionAnswerDaos.add(questionAnswerDao);

            }
        }
        return responseDao;
    }

    /**
     * Reads only the result code, from 81010; no text field is looked at, so reason and error
     * message stay at the ResponseDao defaults.
     */
    public static ResponseDao parseResultOnly(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // 无错误的话就直接解析
            int result = message.getUInt32(81010);
            responseDao.setResult(result);
        }
        return responseDao;
    }

    /**
     * 直播-热点互动-带内容列表
     */
    public static ResponseDao parseHotInteractWithContents(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // 获得互动对象列表
            ArrayList<HotInteractDao> hotInteractDaos = responseDao
                    .getHotInteractDaos();

            // Two-level list: each 81401 entry is a user, and that entry's own 81406 sequence
            // holds the user's content lines.
            Sequence interactSublist = message
                    .getSequence(81401);
            // size() is called on every pass of both loops here, while most other parsers read it
            // once into a local before looping.
            for (int i = 0; i < interactSublist.size(); i++) {
                FieldSet item = interactSublist.getMessageByIndex(i);
                HotInteractDao hotInteractDao = new HotInteractDao();

                int userId = item.getUInt32(81402);
                // The user name is read with getAscii, while every other name in this class is
                // read with getUtf8 or readUtf8Field.
                String userName = item
                        .getAscii(81403);
                int isInterest = item
                        .getInt32(81405);
                hotInteractDao.setUserName(userName);
                // The signed 81405 value is kept as text through string concatenation, e.g. 1
                // becomes "1" and -1 becomes "-1".
                hotInteractDao.setIsInterest(isInterest + "");
                hotInteractDao.setUserId(userId);

                // A fresh list per user; each inner dao carries only interaction content from
                // 81407, so its user id and name stay unset.
                ArrayList<HotInteractDao> hotList = new ArrayList<>();
                // 获得二级序列
                Sequence interactContent = item
                        .getSequence(81406);
                for (int j = 0; j < interactContent.size(); j++) {
                    HotInteractDao hotInteractDao1 = new HotInteractDao();
                    FieldSet itemI = interactContent.getMessageByIndex(j);
                    // 获得第二级元素
                    String interactionContent = new String(itemI.getUtf8(81407));
                    hotInteractDao1.setInteractionContent(interactionContent);
                    hotList.add(hotInteractDao1);
                }
                // The nested list is attached after it is filled; a 81406 sequence of size 0
                // yields an empty hotList rather than null, since the list was created above.
                hotInteractDao.setHotList(hotList);
                hotInteractDaos.add(hotInteractDao);

            }
        }
        return responseDao;
    }

    /**
     * 操作是否成功，结果为1时附带原因信息
     */
    public static ResponseDao parseStatusReason(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // 无错误的话就直接解析
            int result = message
                    .getUInt32(80402);
            responseDao.setResult(result);
            // Only result 1 makes the method read 80403; any other code, e.g. 0 or 2, leaves the
            // reason at its default, so getReason() carries a value only after checking for 1.
            if (result == 1) {
                String reason = new String(
                        message.getUtf8(80403));
                responseDao.setReason(reason);
            }
        }
        return responseDao;

    }

    /**
     * 直播间消息分页列表（含图片和转载）
     */
    public static ResponseDao parsePlayRoomsWithSources(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // 无错误的话就开始解析 获得当前页、总的记录条数
            int currentIndex = message
                    .getUInt32(80221);
            int totalCount = message
                    .getUInt32(80222);
            // Paging is 80221/80222 in this layout, while 80211, 80212 and 80213 are reused below
            // as the source sequence, source id and source content.
            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);
            // 获得播放列表
            ArrayList<PlayRoomDao> playRoomDaos = responseDao.getPlayRoomList();
            // 获得消息序列
            Sequence msgshow = message.getSequence(80201);
            int miCount = msgshow.size();
            for (int i = 0; i < miCount; i++) {
                FieldSet item = msgshow.getMessageByIndex(i);
                int iMsgID = item.getUInt32(80202);
                int iUserID = item.getUInt32(80203);
                String strNick = new String(
                        item.getUtf8(80204));
                String iFaceAddress = new String(
                        item.getUtf8(80205));
                String strContent = new String(
                        item.getUtf8(80206));
                // The time is read as signed 64-bit here, unlike the getUInt64 reads of 80207 in
                // the question-answer and room-list parsers.
                long lLastTime = item
                        .getInt64(80207);

                int iMsgType = item.getUInt32(80208);
                int iMsgParentId = item.getUInt32(80209);

                int is_show = item.getUInt32(80210);

                PlayRoomDao playRoomDao = new PlayRoomDao();
                playRoomDao.setMsgID(iMsgID);
                playRoomDao.setUserID(iUserID);
                playRoomDao.setNick(strNick);
                playRoomDao.setFaceAddress(iFaceAddress);
                playRoomDao.setContent(strContent);
                playRoomDao.setLastTime(lLastTime);
                playRoomDao.setMsgType(iMsgType);
                playRoomDao.setMsgParentID(iMsgParentId);
                // is_show is kept as the raw integer here, unlike the question-answer parsers,
                // which reduce the same 80210 field to a boolean.
                playRoomDao.setIsShow(is_show);
                //图片列表
                ArrayList<ImageDao> pictureDaos = playRoomDao
                        .getPictureList();
                // Picture list: each 80218 entry gives a path from 80219 and a caption from 80224,
                // appended to the list returned by this room's getPictureList.
                Sequence pictureSequence = item
                        .getSequence(80218);
                int par_ent_siz = pictureSequence.size();
                for (int j = 0; j < par_ent_siz; j++) {
                    FieldSet tmpSubSet = pictureSequence.getMessageByIndex(j);

                    String picture_path = new String(tmpSubSet.getUtf8(80219));

                    String splaytitle = new String(tmpSubSet.getUtf8(80224));


                    ImageDao iTmp1 = new ImageDao();
                    iTmp1.setPicturePath(picture_path);
                    iTmp1.setPictureDescriber(splaytitle);
                    pictureDaos.add(iTmp1);
                }


                //转载列表
                ArrayList<PlayRoomDao> parentsDaos = playRoomDao.getSourceList();
                // Source list: each 80211 entry becomes a PlayRoomDao holding id, content, writer
                // and face address, with its own picture list taken from 80214.
                Sequence parentSequence = item.getSequence(80211);
                int pSize = parentSequence.size();
                for (int j = 0; j < pSize; j++) {
                    FieldSet pSubSet = parentSequence.getMessageByIndex(j);

                    int sMsgID = pSubSet.getUInt32(80212);
                    String sContent = new String(pSubSet.getUtf8(80213));


                    String sPublishPeople = new String(pSubSet.getUtf8(80216));
                    String sFaceAddress = new String(pSubSet.getUtf8(80217));


                    PlayRoomDao pTmp = new PlayRoomDao();
                    pTmp.setMsgID(sMsgID);
                    pTmp.setContent(sContent);
                    pTmp.setWriter(sPublishPeople);
                    pTmp.setFaceAddress(sFaceAddress);

                    ArrayList<ImageDao> ppictureDaos = pTmp.getPictureList();
                    //转载图片
                    Sequence parentPictureSequence = pSubSet.getSequence(80214);
                    int ppsize = parentPictureSequence.size();
                    // Source pictures use 80215 for the path and 80223 for the caption, not the
                    // 80219/80224 pair of the top-level pictures, so the two loops cannot share
                    // field ids.
                    for (int k = 0; k < ppsize; k++) {
                        FieldSet ppSubSet = parentPictureSequence.getMessageByIndex(k);
                        String picture_path = new String(ppSubSet.getUtf8(80215));
                        String stitle = new String(ppSubSet.getUtf8(80223));


                        ImageDao iTmp1 = new ImageDao();
                        iTmp1.setPicturePath(picture_path);
                        iTmp1.setPictureDescriber(stitle);
                        ppictureDaos.add(iTmp1);
                    }

                    parentsDaos.add(pTmp);
                }

                // Nesting is three levels deep: rooms, their sources, and the sources' pictures; a
                // sequence of size 0 at any level just leaves that list empty.
                playRoomDaos.add(playRoomDao);
            }

        }
        return responseDao;
    }

    /**
     * Same reads as parseStatusReason: 80402 unconditionally and 80403 only when the result is 1,
     * with the same default reason for other codes.
     */
    public static ResponseDao parseStatusReasonOnly(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // 无错误的话就直接解析
            int result = message
                    .getUInt32(80402);
            responseDao.setResult(result);
            if (result == 1) {
                String reason = new String(
                        message.getUtf8(80403));
                responseDao.setReason(reason);
            }
        }
        return responseDao;

    }

    /***
     * 直播－直播广场－文字直播间列表
     */
    public static ResponseDao parseRoomListWithNotice(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // 无错误的话就直接解析
            int currentIndex = message
                    .getUInt32(80211);
            int totalCount = message
                    .getUInt32(80212);
            // Here 80211 is the current index and 80212 the total, ids that
            // parsePlayRoomsWithSources uses for a source sequence and a source id.
            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);
            // 获得播放列表
            ArrayList<PlayRoomDao> playRoomDaos = responseDao
                    .getPlayRoomList();
            Sequence msgshow = message
                    .getSequence(80201);
            int miCount = msgshow.size();
            for (int i = 0; i < miCount; i++) {
                FieldSet item = msgshow.getMessageByIndex(i);
                int iUserID = item.getUInt32(80203);
                String strNick = new String(
                        item.getUtf8(80204));
                String iFaceAddress = new String(
                        item.getUtf8(80205));
                String strContent = new String(
                        item.getUtf8(80206));
                long lLastTime = item
                        .getUInt64(80207);

                int iHotRate = item
                        .getUInt32(80208);
                // 80208 is stored as the hot rate and 80209 as the state in this layout, while the
                // message parsers read the same ids as message type and parent id.
                int iSate = item.getUInt32(80209);
                String iOtherMsg = new String(
                        item.getUtf8(80214));
                String iNotice = new String(
                        item.getUtf8(80213));
                PlayRoomDao playRoomDao = new PlayRoomDao();
                playRoomDao.setUserID(iUserID);
                playRoomDao.setNick(strNick);
                playRoomDao.setFaceAddress(iFaceAddress);
                // Item content 80206 becomes the room theme rather than content; 80213 becomes the
                // notice and 80214 the extra message.
                playRoomDao.setTheme(strContent);
                playRoomDao.setNotice(iNotice);
                playRoomDao.setLastTime(lLastTime);
                playRoomDao.setHotRate(iHotRate);
                playRoomDao.setState(iSate);
                playRoomDao.setOtherMsg(iOtherMsg);
                playRoomDaos.add(playRoomDao);


            }

        }
        return responseDao;

    }

    /**
     * Reads 80402 and 80403 unconditionally, so unlike parseStatusReason the reason is set for
     * every result code, e.g. 0 as well as 1.
     */
    public static ResponseDao parseResultReason(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // 无错误的话就直接解析
            int result = message.getUInt32(80402);
            String reason = new String(
                    message.getUtf8(80403));
            responseDao.setResult(result);
            responseDao.setReason(reason);
        }
        return responseDao;
    }

    /**
     * 80403 is optional and defaults to an empty reason, but field 65 is read directly with
     * getUtf8 instead of through readUtf8Field.
     */
    public static ResponseDao parseResultReasonExtend(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // 无错误的话就直接解析
            int result = message.getUInt32(80402);
            String reason = "";
            if (message.isHasField(80403)) {
                reason = new String(
                        message.getUtf8(80403));
            }
            String extend = new String(message.getUtf8(65));
            responseDao.setResult(result);
            responseDao.setReason(reason);
            responseDao.setExtend(extend);
        }
        return responseDao;
    }

    /**
     * Stores field 54 as the message sequence id and the 80403 text as the describe JSON of the
     * PlayRoomDao that ResponseDao already holds.
     */
    public static ResponseDao parseRoomDescribeJson(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // 无错误的话就直接解析
            int MsgSeqID = message.getUInt32(54);

            PlayRoomDao playRoomDao = responseDao.getPlayRoomDao();
            String reasonStr = new String(
                    message.getUtf8(80403));
            // Text that AppCommonUtils.isEmptyString reports as empty is not stored, so the
            // describe JSON keeps whatever value it held before.
            if (!AppCommonUtils.isEmptyString(reasonStr)) {
                playRoomDao.setDescribeJSON(reasonStr);
            }
            responseDao.setMsgSeqId(MsgSeqID);
        }
        return responseDao;
    }

    /**
     * Reads the same two fields as parseResultReason in the same way, so both give equal daos for
     * the same message.
     */
    public static ResponseDao parseResultWithReason(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // 无错误的话就直接解析
            int result = message.getUInt32(80402);
            String reason = new String(
                    message.getUtf8(80403));
            responseDao.setResult(result);
            responseDao.setReason(reason);
        }
        return responseDao;
    }


    /**
     * 直播－直播间－直播间列表中直播列表的基本信息 不带推流地址
     */
    public static ResponseDao parseRoomListBasic(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // 无错误的话就直接解析
            // 获得播放列表
            ArrayList<PlayRoomDao> playRoomDaos = responseDao.getPlayRoomList();


            // Same item layout and slot mapping as parseRoomListWithNotice, but no paging fields
            // are read, so currentIndex and totalCount stay at their ResponseDao defaults.
            Sequence msgshow = message
                    .getSequence(80201);
            int miCount = msgshow.size();

            for (int i = 0; i < miCount; i++) {
                FieldSet item = msgshow.getMessageByIndex(i);
                int iUserID = item.getUInt32(80203);
                String strNick = new String(
                        item.getUtf8(80204));
                String iFaceAddress = new String(
                        item.getUtf8(80205));
                String strContent = new String(
                        item.getUtf8(80206));
                long lLastTime = item
                        .getUInt64(80207);

                int iHotRate = item
                        .getUInt32(80208);
                int iSate = item.getUInt32(80209);
                String iOtherMsg = new String(
                        item.getUtf8(80214));
                String iNotice = new String(
                        item.getUtf8(80213));
                PlayRoomDao playRoomDao = new PlayRoomDao();
                playRoomDao.setUserID(iUserID);
                playRoomDao.setNick(strNick);
                playRoomDao.setFaceAddress(iFaceAddress);
                playRoomDao.setTheme(strContent);
                playRoomDao.setNotice(iNotice);
                playRoomDao.setLastTime(lLastTime);
                playRoomDao.setHotRate(iHotRate);
                playRoomDao.setState(iSate);
                playRoomDao.setOtherMsg(iOtherMsg);
                playRoomDaos.add(playRoomDao);


            }
        }
        return responseDao;
    }

    /**
     * 直播间－直播间列表（含统计）
     */
    public static ResponseDao parseRoomStatsList(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // 无错误的话就直接解析 获得当前页、总的记录条数
            int currentIndex = message
                    .getUInt32(83616);
            int totalCount = message
                    .getUInt32(83617);
            // Paging uses 83616/83617 and the items come from 83601, a separate id block from the
            // 802xx room lists.
            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);
            // 获得播放列表
            ArrayList<PlayRoomDao> playRoomDaos = responseDao.getPlayRoomList();
            // 获得直播间序列
            Sequence msgshow = message.getSequence(83601);
            int miCount = msgshow.size();
            for (int i = 0; i < miCount; i++) {
                FieldSet item = msgshow.getMessageByIndex(i);
                int iServiceID =  item.getUInt32(83602);

                String strNick = new String(
                        item.getUtf8(83603));
                String iFaceAddress = new String(
                        item.getUtf8(83604));
                String strContent = new String(
                        item.getUtf8(83605));

                String describeJson = new String(
                        item.getUtf8(83606));


                // 83607 goes into the state slot; 83611 becomes the play-room count, 83612 the
                // interaction count, and 83613/83614 the gift count and gift money.
                int is_statr = item.getUInt32(83607);
                long startTime = item
                        .getUInt64(83608);
                long endTime = item
                        .getUInt64(83609);

                int joinNum = item.getUInt32(83610);
                int recodeNum = item
                        .getUInt32(83611);
                int liticPicTureNum = item.getUInt32(83612);
                int flowerNUm = item.getUInt32(83613);
                // The gift money is held as a double, so decimal amounts are binary
                // approximations; e.g. 0.1 has no exact double form.
                double flowerCost = item.getDecimal(83614);

                PlayRoomDao playRoomDao = new PlayRoomDao();
                playRoomDao.setServiceId(iServiceID);
                playRoomDao.setNick(strNick);
                playRoomDao.setFaceAddress(iFaceAddress);
                playRoomDao.setTheme(strContent);
                playRoomDao.setDescribeJSON(describeJson);
                playRoomDao.setStartTime(startTime);
                playRoomDao.setEndTime(endTime);
                playRoomDao.setJoinCount(joinNum);
                playRoomDao.setState(is_statr);
                playRoomDao.setPlayRoomCount(recodeNum);
                playRoomDao.setInteractionCount(liticPicTureNum);
                playRoomDao.setGiftCount(flowerNUm);
                playRoomDao.setGiftMoney(flowerCost);
                playRoomDaos.add(playRoomDao);

            }

        }
        return responseDao;
    }

    /**
     * Question-answer list with paging at 80213/80214 instead of the 80212/80213 of
     * parseQuestionAnswerPage; item layout and the equals-1 flag rule are the same.
     */
    public static ResponseDao parseQuestionAnswerList(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // 解析参数
            int currentIndex = message.getUInt32(80213);
            int totalCount = message.getUInt32(80214);
            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);

            // 获得互动对象列表
            ArrayList<QuestionAnswerDao> questionAnswerDaos = responseDao
                    .getQuestionAnswerDaos();

            Sequence msgSublist = message
                    .getSequence(80201);
            int mSize = msgSublist.size();
            for (int i = 0; i < mSize; i++) {
                FieldSet item = msgSublist.getMessageByIndex(i);

                int iUserID = item.getUInt32(80203);
                int iMsgID = item.getUInt32(80202);
                int iMsgParentID = item
                        .getUInt32(80209);

                String strNick = new String(
                        item.getUtf8(80204));
                String strFaceURL = new String(
                        item.getUtf8(80205));
                String strContent = new String(
                        item.getUtf8(80206));

                long iLastTime = item
                        .getUInt64(80207);

                int iMsgType = item.getUInt32(80208);

                int is_show = item.getUInt32(80210);
                // 80211 is an item flag here, but the page's current index in
                // parseRoomListWithNotice; only the value 1 sets has-answer.
                int is_have_msg = item.getUInt32(80211);

                QuestionAnswerDao questionAnswerDao = new QuestionAnswerDao();
                questionAnswerDao.setUserID(iUserID);
                questionAnswerDao.setUserName(strNick);
                questionAnswerDao.setFaceURL(strFaceURL);
                questionAnswerDao.setContent(strContent);
                questionAnswerDao.setTime(iLastTime);
                questionAnswerDao.setType(iMsgType);
                questionAnswerDao.setMsgId(iMsgID);
                questionAnswerDao.setMsgParentId(iMsgParentID);
                questionAnswerDao.setShow(is_show == 1);
                questionAnswerDao.setHaveAnser(is_have_msg == 1);

                questionAnswerDaos.add(questionAnswerDao);

            }
        }
        return responseDao;
    }

    /**
     * 开播返回
     */
    public static ResponseDao parseLiveStreamInfo(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // A new PlayRoomDao replaces the one ResponseDao holds, whereas parseRoomUpdate and
            // parseRoomDescribeJson fill the existing one from getPlayRoomDao.
            PlayRoomDao playRoomDao = new PlayRoomDao();
            // Result and reason come from fields 51 and 52, not from the 80402/80403 pair used by
            // the other status parsers.
            int result = message.getUInt32(51);
            String reasonStr = new String(
                    message.getUtf8(52));
            int iLiveID = message.getUInt32(84001);
            String pushURL = new String(
                    message.getUtf8(84002));
            int iServiceID = message.getUInt32(84003);


            // Field 65 is read through readUtf8Field here, while parseResultReasonExtend reads the
            // same id with getUtf8 directly.
            String extend = AppCommonUtils.readUtf8Field(message, 65);

            playRoomDao.setLiveID(iLiveID);
            playRoomDao.setPushUrl(pushURL);
            playRoomDao.setServiceId(iServiceID);

            responseDao.setResult(result);
            responseDao.setReason(reasonStr);
            responseDao.setExtend(extend);
            responseDao.setPlayRoomDao(playRoomDao);
        }
        return responseDao;
    }


    /**
     * 解析带文本信息
     */
    public static ResponseDao parseResultWithTextField(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // 无错误的话就直接解析
            int result = message.getUInt32(84201);
            // 84202 is read through AppCommonUtils.readUtf8Field, not through new String(getUtf8).
            String reason = AppCommonUtils.readUtf8Field(message, 84202);
            responseDao.setResult(result);
            responseDao.setReason(reason);
        }
        return responseDao;
    }

    /**
     * 解析直播列表的分页  
     */
    public static ResponseDao parseLiveRoomPage(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // Sets the sequence id from field 54 explicitly after the error helper has run, as
            // parseRoomDescribeJson does.
            int seqID = message.getUInt32(54);
            responseDao.setMsgSeqId(seqID);


            // 无错误的话就开始解析 获得当前页、总的记录条数
            int currentIndex = message
                    .getUInt32(84411);
            int totalCount = message
                    .getUInt32(84412);
            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);
            // 获得播放列表
            ArrayList<PlayRoomDao> playRoomDaos = responseDao.getPlayRoomList();
            // 获得直播间序列
            Sequence msgshow = message.getSequence(84401);
            int miCount = msgshow.size();
            for (int i = 0; i < miCount; i++) {
                FieldSet item = msgshow.getMessageByIndex(i);
                // Every string field of an item goes through readUtf8Field, while numeric fields
                // are read directly from the FieldSet.
                String pushURL = AppCommonUtils.readUtf8Field(item, 84402);
                int iServiceID = item.getUInt32(84403);
                String liveTitle = AppCommonUtils.readUtf8Field(item, 84404);
                String theme = AppCommonUtils.readUtf8Field(item, 84405);
                String locationPlace = AppCommonUtils.readUtf8Field(item, 84406);
                String facePic = AppCommonUtils.readUtf8Field(item, 84407);

                int number = item.getUInt32(84408);
                int streamType = item.getUInt32(84409);
                long startTime = item.getUInt64(84410);

                String nick = AppCommonUtils.readUtf8Field(item, 84413);
                long endTime = item.getUInt64(84414);
                int liveType = item.getUInt32(84415);
                int sort = item.getUInt32(84416);
                int report = item.getUInt32(84417);
                long timeLong = item.getUInt64(84418);
                int recommend = item.getUInt32(84419);
                String notice = AppCommonUtils.readUtf8Field(item, 84420);
                long lastTime = item.getUInt64(84421);
                int hotRate = item.getUInt32(84422);
                String otherMsg = AppCommonUtils.readUtf8Field(item, 84423);
                String extend = AppCommonUtils.readUtf8Field(item, 84424);
                String liveLogo = AppCommonUtils.readUtf8Field(item, 84425);
                int liveID = item.getUInt32(84426);
                int banTime = item.getUInt32(84427);
                // Writes one log line per item, so a page of n rooms produces n log lines before
                // the dao list is complete.
                LogUtil.log(ResponseParser.class.getSimpleName(), "nick = " + nick + "," +
                                "audienceNumber =" + number + "state = " + streamType + "," +
                                "liveType = " + liveType + "," +
                                "topic = " + theme + "," +
                                "statetime = " + startTime + "," +
                                "broadCastID = " + liveID

                );

                PlayRoomDao playRoomDao = new PlayRoomDao();
                playRoomDao.setPushUrl(pushURL);
                playRoomDao.setLiveTitle(liveTitle);
                playRoomDao.setServiceId(iServiceID);
                playRoomDao.setTheme(theme);
                playRoomDao.setLocation(locationPlace);
                playRoomDao.setFaceAddress(facePic);
                playRoomDao.setAudienceNumber(number);
                playRoomDao.setState(streamType);
                playRoomDao.setStartTime(startTime);
                playRoomDao.setNick(nick);
                playRoomDao.setEndTime(endTime);
                playRoomDao.setLiveType(liveType);
                playRoomDao.setListSort(sort);
                playRoomDao.setNotice(notice);
                // 84417 is stored as the ban flag, 84418 as the surplus time, and 84427 further
                // below as the ban time length.
                playRoomDao.setBanLive(report);
                playRoomDao.setSurplusTime(timeLong);
                playRoomDao.setRecommend(recommend);
                // Second setFaceAddress call: the 84407 value set earlier is replaced, so the dao
                // keeps the 84425 logo.
                playRoomDao.setFaceAddress(liveLogo);
                playRoomDao.setLiveID(liveID);
                playRoomDao.setLastTime(lastTime);
                playRoomDao.setHotRate(hotRate);
                playRoomDao.setOtherMsg(otherMsg);
                playRoomDao.setExtend(extend);
                playRoomDao.setBanTimeLong(banTime);

                playRoomDaos.add(playRoomDao);

            }

        }
        return responseDao;
    }

    /**
     * 解析结果码和文本信息
     */
    public static ResponseDao parseCodeAndText(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // 无错误的话就直接解析
            int result = message.getUInt32(84601);
            // The 84602 text is stored in the reason slot and 84601 as the result.
            String level = new String(
                    message.getUtf8(84602));
            responseDao.setResult(result);
            responseDao.setReason(level);
        }
        return responseDao;
    }

    /**
     * 解析直播列表 带播放地址
     */
    public static ResponseDao parseLiveRoomUrls(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // 无错误的话就开始解析
            // 获得播放列表
            ArrayList<PlayRoomDao> playRoomDaos = responseDao.getPlayRoomList();
            // 获得直播间序列
            Sequence msgshow = message.getSequence(84801);
            int miCount = msgshow.size();
            for (int i = 0; i < miCount; i++) {
                FieldSet item = msgshow.getMessageByIndex(i);
                // Slots differ from the local names: 84802 is stored as push URL, 84803 as
                // dot-play URL, 84805 as live title, 84804 as live id and 84808 as face address.
                String strNick = new String(
                        item.getUtf8(84802));
                String iFaceAddress = new String(
                        item.getUtf8(84803));
                int strContent = item.getUInt32(84804);

                String describeJson = new String(
                        item.getUtf8(84808));

                String iImage = new String(
                        item.getUtf8(84805));

                String itopic = new String(item
                        .getUtf8(84806));
                String startLocation = new String(
                        item.getUtf8(84807));
                int ParticipantCount = item
                        .getUInt32(84809);
                // 84810 becomes the state and 84811 the end time; no start time or paging is read
                // for this list.
                int is_statr = item.getUInt32(84810);
                long lLastTime = item
                        .getUInt64(84811);
                PlayRoomDao playRoomDao = new PlayRoomDao();
                playRoomDao.setPushUrl(strNick);
                playRoomDao.setDotPlayURL(iFaceAddress);
                playRoomDao.setLiveTitle(iImage);
                playRoomDao.setLiveID(strContent);
                playRoomDao.setTheme(itopic);
                playRoomDao.setLocation(startLocation);
                playRoomDao.setFaceAddress(describeJson);
                playRoomDao.setAudienceNumber(ParticipantCount);
                playRoomDao.setState(is_statr);
                playRoomDao.setEndTime(lLastTime);
                playRoomDaos.add(playRoomDao);

            }

        }
        return responseDao;
    }


    /**
     * 解析直播间信息的修改返回
     */
    public static ResponseDao parseRoomUpdate(Message message) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
        if (!responseDao.isMsgErr()) {
            // 无错误的话就直接解析
            PlayRoomDao playRoomDao = responseDao.getPlayRoomDao();

            // The service id is read from field 55, outside the 854xx block that holds the rest of
            // the reply.
            int iServiceID = message.getUInt32(55);

            // 85401 is stored as room type and 85402 as state, filling the PlayRoomDao that
            // ResponseDao already holds rather than a new one.
            int tempType = message.getUInt32(85401);
            int tempStatus = message.getUInt32(85402);

            // Strings, including extend from field 65, go through readUtf8Field, while the numeric
            // fields are read directly.
            String pushURL = AppCommonUtils.readUtf8Field(message, 85403);
            int iRoomID = message.getUInt32(85404);
            String strLiveTitle = AppCommonUtils
                    .readUtf8Field(message, 85405);
            String extend = AppCommonUtils.readUtf8Field(message, 65);

            playRoomDao.setServiceId(iServiceID);
            playRoomDao.setState(tempStatus);
            playRoomDao.setRoom_type(tempType);
            playRoomDao.setPushUrl(pushURL);
            playRoomDao.setLiveID(iRoomID);
            playRoomDao.setLiveTitle(strLiveTitle);
            playRoomDao.setExtend(extend);
        }
        return responseDao;
    }
}

/*
 * Converts group-related replies from the ESB layer into ResponseDao objects. Every method first
 * runs AppCommonUtils.applyErrorAndSeqToDao and reads the payload only when isMsgErr is false, so
 * an error reply returns a dao holding only what that helper set. List replies are walked through
 * a Sequence whose elements are FieldSet records read by numeric tag into fresh GroupDao objects,
 * collected in an ArrayList and set on the dao. All methods are static and keep no shared state,
 * so they can be called in any order.
 */
package com.torsalio.response;

import com.torsalio.dao.GroupDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

public class GroupResponseParser {

    /**
     * Reads the user id from tag 55 and the group id from tag 4000201, both as signed 32-bit ints,
     * and copies them onto the dao only when no message error was recorded; otherwise both stay at
     * ResponseDao's defaults.
     */
    public static ResponseDao parseUserGroupIds(Message response) {
        ResponseDao dao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(response, dao);
        if (!dao.isMsgErr()) {
            int userId = response.getInt32(55);
            int groupId = response.getInt32(4000201);
            dao.setUserId(userId);
            dao.setGroupId(groupId);
        }
        return dao;
    }

    /**
     * <p>
     * 解析群成员列表
     */
    public static ResponseDao parseGroupMemberList(Message response) {
        ResponseDao dao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(response, dao);

        if (!dao.isMsgErr()) {

            // Paging position and total come from tags 4000409 and 4000410 and are stored
            // unchanged, so the caller gets the page position together with the member list.
            int currentIndex = response.getUInt32(4000409);
            int totalCount = response.getUInt32(4000410);
            dao.setCurrentIndex(currentIndex);
            dao.setTotalCount(totalCount);

            // Each element of the sequence at tag 4000401 is one member whose tags 4000402 to
            // 4000407 fill a new GroupDao, so an empty sequence still yields an empty, non-null
            // list.
            Sequence seq = response.getSequence(4000401);
            int size = seq.size();
            ArrayList<GroupDao> list = new ArrayList<>();

            for (int i = 0; i < size; i++) {
                FieldSet fs = seq.getMessageByIndex(i);
                int memberId = fs.getUInt32(4000402);
                String memberNick = new String(fs.getUtf8(4000403));
                String memberFacePath = new String(fs.getUtf8(4000404));
                String groupIdentity = new String(fs.getUtf8(4000405));
                String role = new String(fs.getUtf8(4000406));
                int memberTalkLvLimit = fs.getUInt32(4000407);

                GroupDao groupDao = new GroupDao();
                groupDao.setMemberId(memberId);
                groupDao.setMemberNick(memberNick);
                groupDao.setMemberFacePath(memberFacePath);
                groupDao.setGroupIdentity(groupIdentity);
                groupDao.setRole(role);
                groupDao.setMemberTalkLv(memberTalkLvLimit);

                list.add(groupDao);

            }

            dao.setGroupList(list);
        }

        return dao;
    }

    /**
     * <p>
     * 解析群列表
     */
    public static ResponseDao parseGroupListWithSeqId(Message response) {
        ResponseDao dao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(response, dao);

        if (!dao.isMsgErr()) {
            // The sequence id at tag 54 is read unsigned here, while other methods in this class
            // read tag 54 with getInt32; it is put on the dao only after the list is built.
            int msgSeqId = response.getUInt32(54);

            // Each entry of the sequence at tag 4000601 describes one group, and every tag except
            // 4000611 is read without a presence check.
            Sequence seq = response.getSequence(4000601);
            int size = seq.size();
            ArrayList<GroupDao> list = new ArrayList<>();

            for (int i = 0; i < size; i++) {
                FieldSet fs = seq.getMessageByIndex(i);
                int groupId = fs.getUInt32(4000602);
                String groupNick = new String(fs.getUtf8(4000603));
                String groupOwner = new String(fs.getUtf8(4000604));
                String groupOwnerIdentity = new String(fs.getUtf8(4000605));
                String groupChecker = new String(fs.getUtf8(4000606));
                String groupReMarks = new String(fs.getUtf8(4000607));
                int groupMemberCount = fs.getUInt32(4000608);
                int groupTalkLv = fs.getUInt32(4000609);
                int groupType = fs.getUInt32(4000610);

                // Tag 4000611 is optional: isHasField guards the read, and extend stays the empty
                // string when the tag is absent.
                String extend = "";
                if (fs.isHasField(4000611)) {
                    extend = new String(fs.getUtf8(4000611));
                }
                int isJoin = fs.getUInt32(4000612);
                String groupOwnerInfo = new String(fs.getUtf8(4000613));
                int teacherId = fs.getUInt32(4000615);
                String groupAdress = new String(fs.getUtf8(4000616));


                GroupDao groupDao = new GroupDao();
                groupDao.setGroupId(groupId);
                groupDao.setGroupNick(groupNick);
                groupDao.setGroupOwner(groupOwner);
                groupDao.setGorupOwnerIdentity(groupOwnerIdentity);
                groupDao.setGroupChecker(groupChecker);
                groupDao.setGroupReMarks(groupReMarks);
                groupDao.setGroupMemberCount(groupMemberCount);
                groupDao.setGroupTalkLv(groupTalkLv);
                groupDao.setGroupType(groupType);
                groupDao.setIsJoin(isJoin);
                groupDao.setTeacherId(teacherId);
                groupDao.setGroupAdress(groupAdress);
                groupDao.setGroupOwnerInfo(groupOwnerInfo);
                groupDao.setExtend(extend);


                list.add(groupDao);

            }

            dao.setGroupList(list);
            // msgSeqId is set and logged only on this success path, so an error reply carries just
            // the sequence data applyErrorAndSeqToDao put there.
            dao.setMsgSeqId(msgSeqId);
            LogUtil.log("TAG", "当前 msgId:"+msgSeqId);
        }
        return dao;
    }


    /**
     * <p>
     * 解析群消息历史
     */
    public static ResponseDao parseGroupMessageList(Message response) {
        ResponseDao dao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(response, dao);

        if (!dao.isMsgErr()) {
            // Paging position and total for the message history come from tags 4000801 and 4000802
            // and are stored as read.
            int currentIndex = response.getUInt32(4000801);
            int totalCount = response.getUInt32(4000802);
            dao.setCurrentIndex(currentIndex);
            dao.setTotalCount(totalCount);


            Sequence seq = response.getSequence(4000803);
            int size = seq.size();
            ArrayList<GroupDao> list = new ArrayList<>();

            for (int i = 0; i < size; i++) {

                // The GroupDao is created before its fields are read because the image loop below
                // fills the list returned by getImageList on this same object.
                GroupDao groupDao = new GroupDao();
                FieldSet fs = seq.getMessageByIndex(i);
                int msgId = fs.getUInt32(4000804);
                // The timestamp at tag 4000805 is read as a 64-bit value and stored through
                // setTime without any conversion.
                long date = fs.getInt64(4000805);

                int memberId = fs.getUInt32(4000806);
                String memberNick = new String(fs.getUtf8(4000807));
                String memberFacePath = new String(fs.getUtf8(4000808));
                String content = new String(fs.getUtf8(4000809));

                Sequence seqImages = fs.getSequence(4000810);
                int imageSize = seqImages.size();
                // No image setter is called: images are appended to whatever list getImageList
                // returns, so they reach this message only through that getter handing back the
                // object's own list.
                ArrayList<ImageDao> imageList = groupDao.getImageList();

                // Each element of the nested sequence at tag 4000810 becomes an ImageDao from tags
                // 4000811 to 4000813; a message with no images leaves that list as getImageList
                // returned it.
                for (int j = 0; j < imageSize; j++) {
                    FieldSet fsImage = seqImages.getMessageByIndex(j);
                    int pictureID = fsImage.getUInt32(4000811);
                    String picturePath = new String(fsImage.getUtf8(4000812));
                    String pictureDescriber = new String(fsImage.getUtf8(4000813));

                    ImageDao imageDao = new ImageDao();

                    imageDao.setPictureID(pictureID);
                    imageDao.setPicturePath(picturePath);
                    imageDao.setPictureDescriber(pictureDescriber);

                    imageList.add(imageDao);

                }

                groupDao.setMsgId(msgId);
                groupDao.setTime(date);
                groupDao.setMemberId(memberId);
                groupDao.setMemberNick(memberNick);
                groupDao.setMemberFacePath(memberFacePath);
                groupDao.setContent(content);


                list.add(groupDao);

            }

            dao.setGroupList(list);
        }

        return dao;
    }

    /**
     * Reads the sequence id (tag 54) and user id (tag 55) as signed ints and an optional extend
     * string from tag 65 that defaults to empty when absent, logs the extend text, then stores all
     * three.
     */
    public static ResponseDao parsePptSendResult(Message response) {
        ResponseDao dao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(response, dao);

        if (!dao.isMsgErr()) {
            int msgSeqId = response.getInt32(54);
            int userId = response.getInt32(55);
            String extend = "";
            if (response.isHasField(65)) {
                extend = new String(response.getUtf8(65));
            }
            LogUtil.log("TAG", "PPT 发送返回：" + extend);

            dao.setMsgSeqId(msgSeqId);
            dao.setUserId(userId);
            dao.setExtend(extend);


        }
        return dao;
    }


    /**
     * <p>
     * 群主查询自己管理的群id
     */
    public static ResponseDao parseTeacherGroupList(Message response) {
        ResponseDao dao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(response, dao);

        if (!dao.isMsgErr()) {
            int msgSeqId = response.getInt32(54);
            int userId = response.getInt32(55);

            // Each entry of the sequence at tag 4001201 supplies only teacher id, group id and
            // join flag, so every other GroupDao field stays at its default.
            Sequence seq = response.getSequence(4001201);
            int size = seq.size();
            ArrayList<GroupDao> list = new ArrayList<>();

            for (int i = 0; i < size; i++) {
                FieldSet fs = seq.getMessageByIndex(i);
                int teacherId = fs.getUInt32(4001202);
                int groupId = fs.getUInt32(4001203);
                int isJoin = fs.getUInt32(4001204);

                GroupDao groupDao = new GroupDao();
                groupDao.setTeacherId(teacherId);
                groupDao.setGroupId(groupId);
                groupDao.setIsJoin(isJoin);


                list.add(groupDao);

            }

            dao.setGroupList(list);


        }
        return dao;
    }

    /**
     * <p>
     * 只解析 result 和 reason
     */
    public static ResponseDao parseResultReason(Message response) {
        ResponseDao dao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(response, dao);

        if (!dao.isMsgErr()) {
            // The result code comes from tag 51 and the reason text from tag 52; on a message
            // error neither tag is read.
            int result = response.getInt32(51);
            String reason = new String(response.getUtf8(52));
            dao.setResult(result);
            dao.setReason(reason);
        }

        return dao;
    }
}

/*
 * Turns contest-related response messages into ResponseDao objects that callers read instead of
 * the raw Message. Each of the four static parsers creates a fresh ResponseDao and lets
 * AppCommonUtils.applyErrorAndSeqToDao copy error and sequence data onto it. It then reads payload
 * fields only when isMsgErr reports no error, so an error reply comes back carrying just what that
 * helper set. Repeated records arrive as a Sequence of FieldSet entries, and each entry is mapped
 * to its own BigContestDao or BonusDao and gathered into a list. The class keeps no state between
 * calls.
 */
package com.torsalio.response;

import com.torsalio.dao.BigContestDao;
import com.torsalio.dao.BonusDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.utils.AppCommonUtils;

import java.util.ArrayList;

public class BigContestResponseParser {

    private static final String TAG = BigContestResponseParser.class.getSimpleName();

    // 大赛列表
    public static ResponseDao parseBigContestList(Message responseMsg) {
        // Builds one page of the contest list. The values of 10041 and 10042 go on the ResponseDao
        // as currentIndex and totalCount, and each entry of sequence 10031 becomes a
        // BigContestDao, kept in the order received.
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseDao);

        if (!responseDao.isMsgErr()) {
            int currentIndex = responseMsg.getUInt32(10041);
            int totalCount = responseMsg.getUInt32(10042);
            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);
            // The sequence field itself is read without an isHasField check, unlike the two
            // optional fields inside each entry.
            Sequence seq = responseMsg.getSequence(10031);
            int size = seq.size();
            ArrayList<BigContestDao> bigContestDaoList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                FieldSet tuple = seq.getMessageByIndex(i);
                int contestType = tuple.getUInt32(10032);
                // Bonus and name are optional per entry. A missing 10033 leaves 0.0 and a missing
                // 10043 leaves an empty string, so these two values are never left unset.
                double bonus = 0.0;
                if (tuple.isHasField(10033)) {
                    bonus = tuple.getDecimal(10033);
                }
                String contestName = "";
                if (tuple.isHasField(10043)) {
                    contestName = new String(tuple.getUtf8(10043));
                }
                int contestId = tuple.getUInt32(10034);
                int contestState = tuple.getUInt32(10035);
                int runnerState = tuple.getUInt32(10036);
                int ranking = tuple.getUInt32(10037);
                // Start and end times are read here with the signed getInt64, while
                // parseContestBonus reads its times with getUInt64.
                long startTime = tuple.getInt64(10038);
                long endTime = tuple.getInt64(10039);
                int contestStage = tuple.getUInt32(10040);

                BigContestDao bigContestDao = new BigContestDao();
                bigContestDao.setContestType(contestType);
                bigContestDao.setBonus(bonus);
                bigContestDao.setRanking(ranking);
                bigContestDao.setStartTime(startTime);
                bigContestDao.setEndTime(endTime);
                bigContestDao.setRunnerState(runnerState);
                bigContestDao.setContestState(contestState);
                bigContestDao.setContestStage(contestStage);
                bigContestDao.setContestId(contestId);
                bigContestDao.setContestName(contestName);

                bigContestDaoList.add(bigContestDao);
            }
            // The list is attached whenever there is no error, so a reply with zero entries gives
            // an empty list. On an error reply no list is set at all.
            responseDao.setBigContestList(bigContestDaoList);
        }

        return responseDao;
    }


    /**
     * Reads a result code (10091) and an optional text (10092), which is an empty string when
     * absent. The text is stored through setErrorMessage even though it comes from the payload, so
     * callers find it where they look for error text.
     */
    public static ResponseDao parseContestMessage(Message responseMsg) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseDao);

        if (!responseDao.isMsgErr()) {
            int result = responseMsg.getUInt32(10091);
            String message = responseMsg.isHasField(10092) ? new String(responseMsg.getUtf8(10092)) : "";
            responseDao.setResult(result);
            responseDao.setErrorMessage(message);
        }

        return responseDao;
    }

    // 竞赛详情
    public static ResponseDao parseContestDetail(Message responseMsg) {
        // Fills the contest detail in place. The scalar fields are written into the object that
        // responseDao.getBigContestDao returns, and no setter hands it back, so these values reach
        // the caller only through that object.
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseDao);

        if (!responseDao.isMsgErr()) {
            BigContestDao bigContestDao = responseDao.getBigContestDao();
            int currentIndex = responseMsg.getUInt32(10162);
            int totalCount = responseMsg.getUInt32(10163);
            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);

            int contestState = responseMsg.getUInt32(10151);
            int contestStage = responseMsg.getUInt32(10152);
            int forEndData = responseMsg.getUInt32(10153);
            // Rate and ranking share one presence check on 10154. When 10154 is absent both stay
            // 0; when it is present, 10155 is read with no check of its own.
            double myRate = 0.0;
            int myRanking = 0;
            if (responseMsg.isHasField(10154)){
                myRate = responseMsg.getDecimal(10154);
                myRanking = responseMsg.getUInt32(10155);
            }
            int runnerState = responseMsg.getUInt32(10164);
            int contestId = responseMsg.getUInt32(10165);
            int contestType = responseMsg.getUInt32(10166);
            String pic = new String(responseMsg.getUtf8(10167));
            int is_auth = responseMsg.getUInt32(10168);
            int enroll_vol = responseMsg.getUInt32(10170);

            bigContestDao.setContestState(contestState);
            bigContestDao.setContestStage(contestStage);
            bigContestDao.setMyRate(myRate);
            bigContestDao.setMyRanking(myRanking);
            bigContestDao.setRunnerState(runnerState);
            bigContestDao.setContestId(contestId);
            bigContestDao.setForEndData(forEndData);
            bigContestDao.setContestType(contestType);
            bigContestDao.setContestName("");
            bigContestDao.setPicAddress(pic);
            bigContestDao.setEnrollVol(enroll_vol);
            bigContestDao.setIsAuth(is_auth);

            // Participants come in the optional sequence 10156. Each entry becomes a separate
            // BigContestDao carrying only user fields, not the contest fields set above. When
            // 10156 is absent no list is set; when it is present but empty, an empty list is set.
            ArrayList<BigContestDao> bigContestDaoList = new ArrayList<>();
            if (responseMsg.isHasField(10156)) {
                Sequence userList = responseMsg.getSequence(10156);
                int size = userList.size();
                for (int i = 0; i < size; i++) {
                    FieldSet user = userList.getMessageByIndex(i);
                    int user_id = user.getUInt32(10157);
                    String user_name = new String(user.getUtf8(10158));
                    double rate = user.getDecimal(10159);
                    int bonus_state = user.getUInt32(10160);
                    String face_url = new String(user.getUtf8(10161));

                    BigContestDao dao = new BigContestDao();
                    dao.setUserId(user_id);
                    dao.setUserName(user_name);
                    dao.setContestRate(rate);
                    dao.setBonusState(bonus_state);
                    dao.setFaceUrl(face_url);

                    bigContestDaoList.add(dao);
                }
                responseDao.setBigContestList(bigContestDaoList);
            }
        }
        return responseDao;
    }

    /**
     * Uses the same in-place pattern as parseContestDetail, for the bonus view. The start and end
     * times are unsigned 64-bit reads held in long, and field 10224 is kept as a raw string in
     * jsonStr without being parsed here.
     */
    public static ResponseDao parseContestBonus(Message responseMsg) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseDao);

        if (!responseDao.isMsgErr()) {
            BigContestDao bigContestDao = responseDao.getBigContestDao();

            int contestState = responseMsg.getUInt32(10211);
            int contestStage = responseMsg.getUInt32(10212);
            int forBeginData = responseMsg.getUInt32(10213);
            long startTime = responseMsg.getUInt64(10214);
            long endTime = responseMsg.getUInt64(10215);
            int enrollVol = responseMsg.getUInt32(10218);
            int runnerState = responseMsg.getUInt32(10220);
            int contestId = responseMsg.getUInt32(10221);
            int contestType = responseMsg.getUInt32(10222);
            String pic = new String(responseMsg.getUtf8(10223));
            String jsonStr = new String(responseMsg.getUtf8(10224));

            bigContestDao.setContestState(contestState);
            bigContestDao.setContestStage(contestStage);
            bigContestDao.setForBeginData(forBeginData);
            bigContestDao.setStartTime(startTime);
            bigContestDao.setEndTime(endTime);
            bigContestDao.setEnrollVol(enrollVol);
            bigContestDao.setRunnerState(runnerState);
            bigContestDao.setContestId(contestId);
            bigContestDao.setContestType(contestType);
            bigContestDao.setContestType(contestType);
            bigContestDao.setPicAddress(pic);
            bigContestDao.setJsonStr(jsonStr);

            // Each entry of the optional sequence 10216 yields one BonusDao holding only
            // firstMoney. The list is attached only when the sequence field exists, so its absence
            // leaves the bonus list untouched.
            ArrayList<BonusDao> bonusDaoArrayList = new ArrayList<>();
            if (responseMsg.isHasField(10216)) {
                Sequence bonus_seq = responseMsg.getSequence(10216);
                int size = bonus_seq.size();
                for (int i = 0; i < size; i++) {
                    FieldSet bonus_set = bonus_seq.getMessageByIndex(i);
                    double first_money = bonus_set.getDecimal(10217);
                    BonusDao dao = new BonusDao();
                    dao.setFirstMoney(first_money);
                    bonusDaoArrayList.add(dao);
                }
                responseDao.setBonusList(bonusDaoArrayList);
            }
        }
        return responseDao;
    }

}

/*
 * Turns user, login, token and real-name authentication replies into DAO objects. Most parsers
 * follow one pattern: create a ResponseDao, let AppCommonUtils.applyErrorAndSeqToDao fill error
 * and sequence data, then read payload fields only when isMsgErr is false. The three
 * authentication parsers do this themselves instead. They read the error code (51), sequence id
 * (54) and error text (52) into their own DAO types, and choose between the error text and the
 * payload by whether the code is zero. Many parsers differ only in which field they read and which
 * setter receives it, and the class holds no state apart from the TAG used for debug logging.
 */
package com.torsalio.response;

import com.torsalio.dao.CheckAuthDao;
import com.torsalio.dao.GetAuthInfoDao;
import com.torsalio.dao.SaveAuthInfoDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

public class UserResponseParser {
    private static final String TAG = UserResponseParser.class.getSimpleName();

    // 获取用户信息
    public static ResponseDao parseUserInfo(Message responseMsg) {
        // Copies the profile fields into a new UserInfoDao. The analyst flag is read as a number
        // but stored as its decimal string, so a reply value of 1 becomes "1".
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseDao);

        if (!responseDao.isMsgErr()) {
            int userId = responseMsg.getUInt32(60009);
            String nick = new String(responseMsg.getUtf8(60005));
            String iconUrl = new String(responseMsg.getUtf8(60006));
            String sex = new String(responseMsg.getUtf8(60018));
            String phoneNumber = new String(responseMsg.getUtf8(60019));
            int level = responseMsg.getUInt32(60020);
            int isRealNameAuthentication = responseMsg.getUInt32(60021);
            int realNameAuthenticationType = responseMsg.getUInt32(60022);
            String realNameAuthenticationNo = new String(responseMsg.getUtf8(60023));
            int isAnalystAuthentication = responseMsg.getUInt32(60024);
            String analystAuthenticationNo = new String(responseMsg.getUtf8(60025));

            UserInfoDao userInfoDao = new UserInfoDao();
            userInfoDao.setUserId(userId);
            userInfoDao.setNick(nick);
            userInfoDao.setIconUrl(iconUrl);
            userInfoDao.setSex(sex);
            userInfoDao.setPhoneNumber(phoneNumber);
            userInfoDao.setLevel(level);
            userInfoDao.setIsRealNameAuthentication(isRealNameAuthentication);
            userInfoDao.setRealNameAuthenticationType(realNameAuthenticationType);
            userInfoDao.setRealNameAuthenticationNo(realNameAuthenticationNo);
            userInfoDao.setAnalystAuthenticationNo(analystAuthenticationNo);
            userInfoDao.setIsAnalystAuthentication(String.valueOf(isAnalystAuthentication));

            responseDao.setUserInfoDao(userInfoDao);
        }

        return responseDao;
    }

    // 实名认证检查
    public static CheckAuthDao parseCheckAuth(Message responseMsg) {
        // The error code (51) is read without a presence check, while the sequence id (54) is
        // copied only when that field is present.
        int errorCode = 0;
        String message = null;
        CheckAuthDao responseDao = new CheckAuthDao();

        errorCode = responseMsg.getUInt32(51);
        if (responseMsg.isHasField(54)) {
            responseDao.setMsgSeqId(responseMsg.getUInt32(54));
        }

        responseDao.setErrorCode(errorCode);
        // A non-zero code means failure: the text from field 52 is stored only if the field
        // exists, and result is left unset. Zero means success, and only then is 60011 read. For
        // example, code 7 with no field 52 yields a DAO with errorCode 7 and neither a message nor
        // a result.
        if (responseDao.getErrorCode() != 0) {
            if (responseMsg.isHasField(52)) {
                message = new String(responseMsg.getUtf8(52));
                responseDao.setErrorMessage(message);
            }
        } else {
            int result = responseMsg.getUInt32(60011);
            responseDao.setResult(result);
        }

        return responseDao;
    }

    // 保存实名认证信息
    public static SaveAuthInfoDao parseSaveAuthInfo(Message responseMsg) {
        // Takes the same header and branching steps as parseCheckAuth, writing into a
        // SaveAuthInfoDao. Any change to the header handling has to be repeated here, in
        // parseCheckAuth and in parseGetAuthInfo.
        int errorCode = 0;
        String message = null;
        SaveAuthInfoDao responseDao = new SaveAuthInfoDao();

        errorCode = responseMsg.getUInt32(51);
        if (responseMsg.isHasField(54)) {
            responseDao.setMsgSeqId(responseMsg.getUInt32(54));
        }

        responseDao.setErrorCode(errorCode);
        if (responseDao.getErrorCode() != 0) {
            if (responseMsg.isHasField(52)) {
                message = new String(responseMsg.getUtf8(52));
                responseDao.setErrorMessage(message);
            }
        } else {
            int result = responseMsg.getUInt32(60011);
            responseDao.setResult(result);
        }

        return responseDao;
    }

    // 获取实名认证信息
    public static GetAuthInfoDao parseGetAuthInfo(Message responseMsg) {
        int errorCode = 0;
        String message = null;
        GetAuthInfoDao responseDao = new GetAuthInfoDao();

        errorCode = responseMsg.getUInt32(51);
        if (responseMsg.isHasField(54)) {
            responseDao.setMsgSeqId(responseMsg.getUInt32(54));
        }

        responseDao.setErrorCode(errorCode);
        // On success the identity fields are copied straight onto the GetAuthInfoDao. On failure
        // none of them are read, so callers need to check errorCode before using them.
        if (responseDao.getErrorCode() != 0) {
            if (responseMsg.isHasField(52)) {
                message = new String(responseMsg.getUtf8(52));
                responseDao.setErrorMessage(message);
            }
        } else {
            responseDao.setUserId(responseMsg.getUInt32(60009));
            responseDao.setIdCardNo(new String(responseMsg.getUtf8(60030)));
            responseDao.setIdCardPictureFacePath(new String(responseMsg.getUtf8(60031)));
            responseDao.setIdCardPictureBackPath(new String(responseMsg.getUtf8(60032)));
            responseDao.setPersonWithIdCardPicturePath(new String(responseMsg.getUtf8(60033)));
            responseDao.setSecurityCardNo(new String(responseMsg.getUtf8(60034)));
            responseDao.setName(new String(responseMsg.getUtf8(60035)));
        }

        return responseDao;
    }

    /**
     * Reads the login result with the signed accessor (60011), the access token as ASCII and the
     * nick as text. The result is stored on the ResponseDao and the user fields in a new
     * UserInfoDao.
     */
    public static ResponseDao parseUserLogin(Message responseMsg) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseDao);

        if (!responseDao.isMsgErr()) {
            int result = responseMsg.getInt32(60011);
            String accessToken = responseMsg.getAscii(60017);
            int userId = responseMsg.getUInt32(60009);
            String nick = new String(responseMsg.getUtf8(60005));

            UserInfoDao userInfoDao = new UserInfoDao();
            userInfoDao.setUserId(userId);
            userInfoDao.setAccessToken(accessToken);
            userInfoDao.setNick(nick);

            responseDao.setResult(result);
            responseDao.setUserInfoDao(userInfoDao);
        }

        return responseDao;
    }

    /**
     * Result-only parser that reads signed field 60011 into result. parseStatusResult,
     * parseOperationResult, parseCommandResult and parseActionResult take the identical steps, so
     * a change to this field must be repeated in each of them.
     */
    public static ResponseDao parseResultCode(Message responseMsg) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseDao);

        if (!responseDao.isMsgErr()) {
            int result = responseMsg.getInt32(60011);
            responseDao.setResult(result);
        }

        return responseDao;
    }

    public static ResponseDao parseStatusResult(Message responseMsg) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseDao);

        if (!responseDao.isMsgErr()) {
            int result = responseMsg.getInt32(60011);
            responseDao.setResult(result);
        }

        return responseDao;
    }

    public static ResponseDao parseOperationResult(Message responseMsg) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseDao);

        if (!responseDao.isMsgErr()) {
            int result = responseMsg.getInt32(60011);
            responseDao.setResult(result);
        }

        return responseDao;
    }

    public static ResponseDao parseCommandResult(Message responseMsg) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseDao);

        if (!responseDao.isMsgErr()) {
            int result = responseMsg.getInt32(60011);
            responseDao.setResult(result);
        }

        return responseDao;
    }

    /**
     * Same as parseResultCode but reads field 60010, the field that parseExistCheck stores through
     * setExist.
     */
    public static ResponseDao parseAltResultCode(Message responseMsg) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseDao);

        if (!responseDao.isMsgErr()) {
            int result = responseMsg.getInt32(60010);
            responseDao.setResult(result);
        }

        return responseDao;
    }

    public static ResponseDao parseActionResult(Message responseMsg) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseDao);

        if (!responseDao.isMsgErr()) {
            int result = responseMsg.getInt32(60011);
            responseDao.setResult(result);
        }

        return responseDao;
    }

    /**
     * Reads result, user id and token from fields 602801 to 602803, with both numbers read as
     * signed. parseTokenResult reads the same three fields the same way.
     */
    public static ResponseDao parseTokenLogin(Message responseMsg) {
        ResponseDao dao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMsg, dao);

        if (!dao.isMsgErr()) {
            int result = responseMsg.getInt32(602801);
            int user_id = responseMsg.getInt32(602802);
            String token = new String(responseMsg.getUtf8(602803));
            dao.setResult(result);
            dao.setUserId(user_id);
            dao.setToken(token);
        }

        return dao;
    }

    /**
     * Only the user id (63001, read as signed) is taken on success.
     */
    public static ResponseDao parseUserId(Message responseMsg) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseDao);

        if (!responseDao.isMsgErr()) {
            int userId = responseMsg.getInt32(63001);
            responseDao.setUserId(userId);
        }

        return responseDao;
    }

    /**
     * Stores the value of field 60010 through setExist rather than setResult.
     */
    public static ResponseDao parseExistCheck(Message responseMsg) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseDao);

        if (!responseDao.isMsgErr()) {
            int exit = responseMsg.getInt32(60010);
            responseDao.setExist(exit);
        }

        return responseDao;
    }

    /**
     * Reads the result and reason text from 63201 and 63202. parseReasonExtend adds field 65 and,
     * unlike parseUserExtend, reads it with no presence check.
     */
    public static ResponseDao parseReason(Message responseMsg) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseDao);

        if (!responseDao.isMsgErr()) {
            int result = responseMsg.getInt32(63201);
            String reason = new String(responseMsg.getUtf8(63202));
            responseDao.setResult(result);
            responseDao.setReason(reason);
        }

        return responseDao;
    }

    public static ResponseDao parseReasonExtend(Message responseMsg) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseDao);

        if (!responseDao.isMsgErr()) {
            int result = responseMsg.getInt32(63201);
            String reason = new String(responseMsg.getUtf8(63202));
            String extend = new String(responseMsg.getUtf8(65));
            responseDao.setResult(result);
            responseDao.setReason(reason);
            responseDao.setExtend(extend);
        }

        return responseDao;
    }

    public static ResponseDao parseTokenResult(Message responseMsg) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseDao);

        if (!responseDao.isMsgErr()) {
            int result = responseMsg.getInt32(602801);
            int userId = responseMsg.getInt32(602802);
            String token = new String(responseMsg.getUtf8(602803));
            responseDao.setResult(result);
            responseDao.setUserId(userId);
            responseDao.setToken(token);

        }
        return responseDao;
    }

    /**
     * Parses a login-style reply with an optional extension. result is read unsigned here, while
     * parseUserLogin reads 60011 signed, and the token is read as UTF-8 text rather than ASCII.
     * Field 65 defaults to "" when absent.
     */
    public static ResponseDao parseUserExtend(Message responseMsg) {
        ResponseDao dao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMsg, dao);
        if (!dao.isMsgErr()) {
            int result = responseMsg.getUInt32(60011);
            String nick = new String(responseMsg.getUtf8(60005));
            String token = new String(responseMsg.getUtf8(60017));
            int user_id = responseMsg.getUInt32(60009);
            String extend = "";
            if (responseMsg.isHasField(65)) {
                extend = new String(responseMsg.getUtf8(65));
            }
            // Logs the extension at debug level on every successful parse, including the empty
            // case.
            LogUtil.logDebug(TAG, " 648 extend:" + extend);
            UserInfoDao userInfoDao = new UserInfoDao();
            dao.setResult(result);
            userInfoDao.setAccessToken(token);
            userInfoDao.setUserId(user_id);
            userInfoDao.setNick(nick);
            // The extension is stored only when AppCommonUtils.isEmptyString reports it non-empty,
            // so an absent or empty field leaves UserInfoDao's own default in place.
            if (!AppCommonUtils.isEmptyString(extend) ) {
                userInfoDao.setExtend(extend);
            }
            dao.setUserInfoDao(userInfoDao);
        }
        return dao;
    }


}

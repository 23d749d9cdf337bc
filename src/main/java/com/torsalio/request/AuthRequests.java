/*
 * Builds and sends SVC_AUTH requests for checking auth, login, registration, verification codes,
 * account binding and profile updates. Each method creates a PendingRequest, gets its message from
 * an activity or fragment under a hex request code, adds tagged fields, and passes it to that same
 * caller's sendRequest. Most methods then log "sendRequest" followed by the code in decimal.
 * Optional strings are skipped when AppCommonUtils.isEmptyString reports them empty, and most
 * password fields pass through AppCommonUtils.digestHex first. Overloads taking only an activity
 * or only a fragment forward to a three-way version that prefers the activity when it is non-null.
 * sendLogin is the only method that also writes local state, through PreferenceCache and the user
 * info DAO.
 */
package com.torsalio.request;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.message.ServiceChannelManager.PendingRequest;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.PreferenceCache;

/**
 * 验证授权请求
 */

public class AuthRequests {

    /**
     * Shared body of check-auth request 0x267. At least one of activity and fragment must be
     * non-null, because the else branches call the fragment without a check. When both are given,
     * the activity creates, sends and logs. The log text is "sendRequest615", since Java appends
     * the hex literal as a decimal int.
     */
    public static void sendCheckAuth(BaseActivity activity, BaseFragment fragment, int flag) {

        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_AUTH;
        if (activity != null) {
            pendingRequest.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x267);
        } else {
            pendingRequest.message = fragment.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x267);
        }

        // Tag 54 is fixed at 1 in almost every request here. sendSetStatus, sendUpdateInfo and
        // sendResetStatus put a caller value in that tag instead.
        pendingRequest.message.addUInt32(54, 1);
        pendingRequest.message.addUInt32(60009, flag);

        if (activity != null) {
            activity.sendRequest(pendingRequest);
            com.torsalio.utils.LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 0x267);
        } else {
            fragment.sendRequest(pendingRequest);
            com.torsalio.utils.LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" + 0x267);
        }
    }

    /**
     * The single-caller overloads pass null for the other side, so the argument they do receive
     * must not be null.
     */
    public static void sendCheckAuth(BaseActivity activity, int flag) {
        sendCheckAuth(activity, null, flag);
    }

    public static void sendCheckAuth(BaseFragment fragment, int flag) {
        sendCheckAuth(null, fragment, flag);
    }

    /**
     * 登录
     */
    public static void sendLogin(BaseActivity activity, int accountType, String EMAIL,
                                 String PWD, String MECHANISM_USER_ID) {
        sendLogin(activity, null, accountType, EMAIL, PWD, MECHANISM_USER_ID);
    }

    public static void sendLogin(BaseFragment fragment, int accountType, String EMAIL,
                                 String PWD, String MECHANISM_USER_ID) {
        sendLogin(null, fragment, accountType, EMAIL, PWD, MECHANISM_USER_ID);
    }


    /**
     * Login request 0x25f, logged as "sendRequest607". Fields go in this order: account type, the
     * EMAIL contact, optional MECHANISM_USER_ID, optional password, then tag 54 set to 1.
     */
    public static void sendLogin(BaseActivity activity, BaseFragment fragment, int accountType, String EMAIL,
                                 String PWD, String MECHANISM_USER_ID) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_AUTH;
        if (activity != null) {
            pendingRequest.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x25f);
        } else {
            pendingRequest.message = fragment.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x25f);

        }
        pendingRequest.message.addUInt32(60001, accountType);
        pendingRequest.message.addUtf8(60002, EMAIL);
        // Both MECHANISM_USER_ID and PWD are optional. An empty value leaves its tag out entirely
        // instead of sending an empty string.
        if (!AppCommonUtils.isEmptyString(MECHANISM_USER_ID)) {
            pendingRequest.message.addUtf8(60008, MECHANISM_USER_ID);
        }
        if (!AppCommonUtils.isEmptyString(PWD)) {
            // account type 7 sends the password as given
            if (accountType == 7) {
                pendingRequest.message.addAscii(60003, PWD);
            } else {
                // For every account type except 7, only the digestHex text of the password reaches
                // the message, added as ASCII under 60003.
                String pass = AppCommonUtils.digestHex(PWD);
                pendingRequest.message.addAscii(60003, pass);
            }
        }
        pendingRequest.message.addUInt32(54, 1);

        // Runs only when the IS_LOGIN preference is not already true. It records the attempt
        // locally: the login type name on the user info DAO, and LOGIN_TYPE and
        // LOGIN_CONTACT_VALUE in the cache. These writes happen before the request is sent.
        if (!PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false)) {
            App.getApp().getUserHelper().getUserInfoDao().setFrom(AppCommonUtils.getLoginTypeName(accountType));
            PreferenceCache.getInstance().putInt2("LOGIN_TYPE", accountType);
            PreferenceCache.getInstance().putString2("LOGIN_CONTACT_VALUE", EMAIL);
        }
        if (activity != null) {
            activity.sendRequest(pendingRequest);
            com.torsalio.utils.LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 0x25f);
        } else {
            fragment.sendRequest(pendingRequest);
            com.torsalio.utils.LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" + 0x25f);
        }
    }

    /**
     * Bind-contact request 0x263 works with an activity only. PWD is digested without an emptiness
     * check and goes under tag 60013, not the 60003 used by login.
     */
    public static void sendBindContact(BaseActivity activity, int accountType, String EMAIL, String CONTACT_NAME, String PWD) {
        String pass = AppCommonUtils.digestHex(PWD);
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_AUTH;
        pendingRequest.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x263);
        pendingRequest.message.addUInt32(60001, accountType);
        pendingRequest.message.addUtf8(60002, EMAIL);
        pendingRequest.message.addUtf8(60004, CONTACT_NAME);
        pendingRequest.message.addAscii(60013, pass);
        pendingRequest.message.addUInt32(54, 1);
        activity.sendRequest(pendingRequest);
        com.torsalio.utils.LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 0x263);
    }

    /**
     * Verification-code request 0x25d puts codeType under 60009, the tag check-auth uses for its
     * flag. The digested PWD and the NICKNAME are each added only when non-empty.
     */
    public static void sendVerifyCode(BaseActivity activity, int accountType, String EMAIL,
                                      int codeType, String PWD, String NICKNAME) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_AUTH;
        pendingRequest.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x25d);
        pendingRequest.message.addUInt32(60009, codeType);
        pendingRequest.message.addUInt32(60001, accountType);
        pendingRequest.message.addUtf8(60002, EMAIL);
        pendingRequest.message.addUInt32(54, 1);
        if (!AppCommonUtils.isEmptyString(PWD)) {
            pendingRequest.message.addAscii(60003, AppCommonUtils.digestHex(PWD));
        }
        if (!AppCommonUtils.isEmptyString(NICKNAME)) {
            pendingRequest.message.addUtf8(60004, NICKNAME);
        }
        activity.sendRequest(pendingRequest);
        com.torsalio.utils.LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 0x25d);
    }

    /**
     * Profile update 0x265. Each string is optional and has its own tag: Params2 goes to 60005,
     * Params4 to 60006 and Params3 to 60018. Params5 and Params6 are digested into 60014 and
     * 60013. With all strings empty, the message holds only Params1 under 60009 and tag 54.
     */
    public static void sendUpdateProfile(BaseActivity activity, int Params1, String Params2,
                                         String Params3, String Params4, String Params5, String Params6) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_AUTH;
        pendingRequest.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x265);
        pendingRequest.message.addUInt32(60009, Params1);
        if (!AppCommonUtils.isEmptyString(Params2)) {
            pendingRequest.message.addUtf8(60005, Params2);
        }
        if (!AppCommonUtils.isEmptyString(Params4)) {
            pendingRequest.message.addUtf8(60006, Params4);
        }
        if (!AppCommonUtils.isEmptyString(Params3)) {
            pendingRequest.message.addUtf8(60018, Params3);
        }
        if (!AppCommonUtils.isEmptyString(Params5)) {
            pendingRequest.message.addAscii(60014, AppCommonUtils.digestHex(Params5));
        }
        if (!AppCommonUtils.isEmptyString(Params6)) {
            pendingRequest.message.addAscii(60013, AppCommonUtils.digestHex(Params6));
        }
        pendingRequest.message.addUInt32(54, 1);
        activity.sendRequest(pendingRequest);
        com.torsalio.utils.LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 0x265);
    }


    /**
     * This seven-argument register form shares code 0x259 with the overloads below but builds a
     * different layout. ACCT_PWD goes in as given, without digestHex. EMAIL, Params1 and Params2
     * are always added, and only Params3 is optional.
     */
    public static void sendRegister(BaseActivity activity, int accountType, String EMAIL, String Params1,
                                    String ACCT_PWD, String Params2, String Params3) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_AUTH;
        pendingRequest.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x259);
        pendingRequest.message.addUInt32(60001, accountType);
        pendingRequest.message.addUtf8(60002, EMAIL);
        pendingRequest.message.addAscii(60003, ACCT_PWD);
        pendingRequest.message.addUtf8(60004, Params1);
        pendingRequest.message.addUtf8(60005, Params2);
        if (!AppCommonUtils.isEmptyString(Params3)) {
            pendingRequest.message.addUtf8(60007, Params3);
        }
        pendingRequest.message.addUInt32(54, 1);
        activity.sendRequest(pendingRequest);
        com.torsalio.utils.LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 0x259);
    }

    /**
     * 注册
     */
    public static void sendRegister(BaseActivity activity, int accountType, String EMAIL, String CONTACT_NAME,
                                    String ACCT_PWD, String VCARD, String PHONE, String UPLOADID) {
        sendRegister(activity, null, accountType, EMAIL, CONTACT_NAME, ACCT_PWD, VCARD, PHONE, UPLOADID);
    }

    public static void sendRegister(BaseFragment fragment, int accountType, String EMAIL, String CONTACT_NAME,
                                    String ACCT_PWD, String VCARD, String PHONE, String UPLOADID) {
        sendRegister(null, fragment, accountType, EMAIL, CONTACT_NAME, ACCT_PWD, VCARD, PHONE, UPLOADID);
    }

    /**
     * Shared register body for an activity or a fragment. ACCT_PWD is digested, and the password,
     * contact name, phone and upload id are each dropped when empty.
     */
    public static void sendRegister(BaseActivity activity, BaseFragment fragment, int accountType, String EMAIL, String CONTACT_NAME,
                                    String ACCT_PWD, String VCARD, String PHONE, String UPLOADID) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_AUTH;
        if (activity != null) {
            pendingRequest.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x259);
        } else {
            pendingRequest.message = fragment.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x259);

        }
        pendingRequest.message.addUInt32(60001, accountType);
        pendingRequest.message.addUtf8(60002, EMAIL);
        if (!AppCommonUtils.isEmptyString(ACCT_PWD)) {
            pendingRequest.message.addAscii(60003, AppCommonUtils.digestHex(ACCT_PWD));
        }
        if (!AppCommonUtils.isEmptyString(CONTACT_NAME)) {
            pendingRequest.message.addUtf8(60004, CONTACT_NAME);
        }
        if (!AppCommonUtils.isEmptyString(PHONE)) {
            pendingRequest.message.addUtf8(60006, PHONE);
        }
        if (!AppCommonUtils.isEmptyString(UPLOADID)) {
            pendingRequest.message.addUtf8(60008, UPLOADID);
        }
        // VCARD is added after the optional fields and is never checked for emptiness, so whatever
        // the caller passes, including null, reaches addUtf8 under 60005.
        pendingRequest.message.addUtf8(60005, VCARD);
        pendingRequest.message.addUInt32(54, 1);
        if (activity != null) {
            activity.sendRequest(pendingRequest);
            com.torsalio.utils.LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 0x259);
        } else {
            fragment.sendRequest(pendingRequest);
            com.torsalio.utils.LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" + 0x259);
        }
    }

    /**
     * Check-code request 0x25b, logged as "sendRequest603". It puts VCARD under tag 60002, where
     * most other requests carry the contact value. This activity-only version builds the same
     * message as the four-argument body below but does it directly.
     */
    public static void sendCheckCode(BaseActivity activity, int accountType, String VCARD) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_AUTH;
        pendingRequest.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x25b);
        pendingRequest.message.addUInt32(60001, accountType);
        pendingRequest.message.addUtf8(60002, VCARD);
        pendingRequest.message.addUInt32(54, 1);
        activity.sendRequest(pendingRequest);
        com.torsalio.utils.LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 0x25b);
    }

    public static void sendCheckCode(BaseFragment fragment, int accountType, String VCARD) {
        sendCheckCode(null, fragment, accountType, VCARD);
    }

    /**
     * The signature (BaseActivity, int, String) is already taken by the direct sendCheckCode
     * above, so this activity entry point has its own name. It runs the shared four-argument body
     * and yields the same message.
     */
    public static void sendCheckCode2(BaseActivity activity, int accountType, String VCARD) {
        sendCheckCode(activity, null, accountType, VCARD);
    }

    /**
     * Shared check-code body. When both callers are non-null, the activity creates and sends the
     * message.
     */
    public static void sendCheckCode(BaseActivity activity, BaseFragment fragment, int accountType, String VCARD) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_AUTH;
        if (activity != null) {
            pendingRequest.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x25b);
        } else {
            pendingRequest.message = fragment.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x25b);

        }
        pendingRequest.message.addUInt32(60001, accountType);
        pendingRequest.message.addUtf8(60002, VCARD);
        pendingRequest.message.addUInt32(54, 1);
        if (activity != null) {
            activity.sendRequest(pendingRequest);
            com.torsalio.utils.LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 0x25b);
        } else {
            fragment.sendRequest(pendingRequest);
            com.torsalio.utils.LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" + 0x25b);
        }
    }

    /**
     * Request 0x261 sends the account type and contact, plus flag under tag 60012, which no other
     * method here uses.
     */
    public static void sendUpdateFlag(BaseActivity activity, int accountType, String EMAIL, int flag) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_AUTH;
        pendingRequest.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x261);
        pendingRequest.message.addUInt32(60001, accountType);
        pendingRequest.message.addUtf8(60002, EMAIL);
        pendingRequest.message.addUInt32(60012, flag);
        pendingRequest.message.addUInt32(54, 1);
        activity.sendRequest(pendingRequest);
        com.torsalio.utils.LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 0x261);
    }

    /**
     * Status request 0x269 puts flag in tag 54 and flag2 under 60009. No log line follows the
     * send.
     */
    public static void sendSetStatus(BaseActivity activity, int flag, int flag2) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_AUTH;
        pendingRequest.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x269);
        pendingRequest.message.addUInt32(54, flag);
        pendingRequest.message.addUInt32(60009, flag2);
        activity.sendRequest(pendingRequest);
    }


    /**
     * Info update 0x26b adds six strings under tags 60030 to 60035 in order, each added even when
     * empty. languageId goes in tag 54, and nothing is logged.
     */
    public static void sendUpdateInfo(BaseActivity activity, int languageId, int flag, String p1, String p2, String p3, String p4, String p5, String p6) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_AUTH;
        pendingRequest.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x26b);
        pendingRequest.message.addUInt32(54, languageId);
        pendingRequest.message.addUInt32(60009, flag);
        pendingRequest.message.addUtf8(60030, p1);
        pendingRequest.message.addUtf8(60031, p2);
        pendingRequest.message.addUtf8(60032, p3);
        pendingRequest.message.addUtf8(60033, p4);
        pendingRequest.message.addUtf8(60034, p5);
        pendingRequest.message.addUtf8(60035, p6);
        activity.sendRequest(pendingRequest);
    }

    /**
     * Reset request 0x26d puts length under 60009 as an unsigned 32-bit value and languageId in
     * tag 54, and does not log.
     */
    public static void sendResetStatus(BaseActivity activity, int languageId, int length) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_AUTH;
        pendingRequest.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x26d);
        pendingRequest.message.addUInt32(54, languageId);
        pendingRequest.message.addUInt32(60009, length);
        activity.sendRequest(pendingRequest);
    }


    /**
     * Form submit 0x273 adds p2 as ASCII under 60003 without digestHex. p2, p5 and p7 are
     * optional, while p1, p3, p4 and p6 are always added.
     */
    public static void sendSubmitForm(BaseActivity activity, int flag, String p1, String p2, String p3, String p4, String p5, String p6, String p7) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_AUTH;
        pendingRequest.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x273);
        pendingRequest.message.addUInt32(60001, flag);
        pendingRequest.message.addUtf8(60002, p1);
        if (!AppCommonUtils.isEmptyString(p2)) {
            pendingRequest.message.addAscii(60003, p2);
        }
        pendingRequest.message.addUtf8(60004, p3);
        pendingRequest.message.addUtf8(60005, p4);
        if (!AppCommonUtils.isEmptyString(p5)) {
            pendingRequest.message.addUtf8(60006, p5);
        }
        pendingRequest.message.addUtf8(60008, p6);
        if (!AppCommonUtils.isEmptyString(p7)) {
            // Tag 65 also carries MOBILE in sendBindPhoneNumber.
            pendingRequest.message.addUtf8(65, p7);
        }
        pendingRequest.message.addUInt32(54, 1);
        activity.sendRequest(pendingRequest);
        com.torsalio.utils.LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 0x273);
    }

    /**
     * Account query 0x275 sends only tag 54 and the EMAIL string, under 62901, a tag no other
     * method here uses.
     */
    public static void sendQueryAccount(BaseActivity activity, String EMAIL) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_AUTH;
        pendingRequest.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x275);
        pendingRequest.message.addUInt32(54, 1);
        pendingRequest.message.addUtf8(62901, EMAIL);
        activity.sendRequest(pendingRequest);
        com.torsalio.utils.LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 0x275);
    }

    /**
     * User query 0x27f sends the same type and contact pair as login, with no password, logged as
     * "sendRequest639".
     */
    public static void sendQueryUser(BaseActivity activity, int acctTypeSrc, String acctContactvalueSrc) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_AUTH;
        pendingRequest.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x27f);
        pendingRequest.message.addUInt32(54, 1);
        pendingRequest.message.addUInt32(60001, acctTypeSrc);
        pendingRequest.message.addUtf8(60002, acctContactvalueSrc);
        activity.sendRequest(pendingRequest);
        com.torsalio.utils.LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 0x27f);
    }


    /**
     * Link request 0x281 puts both strings under 60001 and 60002, as UTF-8. Most other requests
     * use 60001 for an unsigned account type instead.
     */
    public static void sendLinkAccount(BaseActivity activity, String Params1, String Params2) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_AUTH;
        pendingRequest.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x281);
        pendingRequest.message.addUInt32(54, 1);
        pendingRequest.message.addUtf8(60001, Params1);
        pendingRequest.message.addUtf8(60002, Params2);
        activity.sendRequest(pendingRequest);
        com.torsalio.utils.LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 0x281);
    }

    /**
     * Request 0x283 uses its own tag layout: 60001 holds the contact string, 60002 the id and
     * 60003 acctType.
     */
    public static void sendUpdateRecord(BaseActivity activity, int acctType, String acctContactvalue, int id) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_AUTH;
        pendingRequest.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x283);
        pendingRequest.message.addUInt32(54, 1);
        pendingRequest.message.addUtf8(60001, acctContactvalue);
        pendingRequest.message.addUInt32(60002, id);
        pendingRequest.message.addUInt32(60003, acctType);
        activity.sendRequest(pendingRequest);
        com.torsalio.utils.LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 0x283);
    }

    /**
     * Bind-phone request 0x285 always sends the account type, the contact and SNSTYPE. The
     * nickname goes under 60020, and the digested PWD is added with addUtf8 under 60003. VCARD,
     * PHONE and MOBILE are each added only when non-empty.
     */
    public static void sendBindPhoneNumber(BaseActivity activity, int acctType, String acctContactvalue, String NICKNAME, String PWD, String VCARD, String PHONE, int SNSTYPE, String MOBILE) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_AUTH;
        pendingRequest.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x285);
        pendingRequest.message.addUInt32(54, 1);
        pendingRequest.message.addUInt32(60001, acctType);
        pendingRequest.message.addUtf8(60002, acctContactvalue);
        if (!AppCommonUtils.isEmptyString(NICKNAME)) {
            pendingRequest.message.addUtf8(60020, NICKNAME);
        }
        if (!AppCommonUtils.isEmptyString(PWD)) {
            pendingRequest.message.addUtf8(60003, AppCommonUtils.digestHex(PWD));
        }
        if (!AppCommonUtils.isEmptyString(VCARD)) {
            pendingRequest.message.addUtf8(60005, VCARD);
        }
        if (!AppCommonUtils.isEmptyString(PHONE)) {
            pendingRequest.message.addUtf8(60006, PHONE);
        }
        if (!AppCommonUtils.isEmptyString(MOBILE)) {
            pendingRequest.message.addUtf8(65, MOBILE);
            // When MOBILE is present, it is also written to the log together with its label.
            com.torsalio.utils.LogUtil.log(activity.getClass().getSimpleName(), "PPT 生成的手机号：" + MOBILE);
        }
        // SNSTYPE is added last and without any check, so 0 is sent as an explicit value.
        pendingRequest.message.addUInt32(60007, SNSTYPE);
        activity.sendRequest(pendingRequest);
        com.torsalio.utils.LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 0x285);
    }

    /**
     * Confirm request 0x287 sends vcard, when non-empty, under 60003, the tag login uses for the
     * password. It is logged as "sendRequest647".
     */
    public static void sendConfirmCode(BaseActivity activity, int acctType, String acctTypeEmail, String vcard) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_AUTH;
        pendingRequest.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_AUTH, 0x287);
        pendingRequest.message.addUInt32(54, 1);
        pendingRequest.message.addUInt32(60001, acctType);
        pendingRequest.message.addUtf8(60002, acctTypeEmail);
        if (!AppCommonUtils.isEmptyString(vcard)) {
            pendingRequest.message.addUtf8(60003, vcard);
        }
        activity.sendRequest(pendingRequest);
        com.torsalio.utils.LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 0x287);
    }
}

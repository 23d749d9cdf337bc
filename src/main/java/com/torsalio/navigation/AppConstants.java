/*
 * Holds the app's shared constants as fields of one interface, so each is implicitly public,
 * static and final: server paths and absolute URLs, Intent extra and Bundle keys, broadcast action
 * strings, activity request and result codes, cache and preference keys, deep-link route keys, and
 * small numeric settings. There are no methods and no mutable state apart from one int array; code
 * reads the values qualified, or unqualified by implementing the interface. Relative paths start
 * with "/" and must be joined to a host URL, and values ending in "=" or "?" expect the caller to
 * append a parameter value. The String and primitive fields are compile-time constants, so the
 * compiler copies them into every class that uses them, and a changed value only reaches classes
 * that are recompiled. Many names share one value, so an equality check cannot tell those names
 * apart.
 */
package com.torsalio.navigation;

/**
 * 常量类：包含网络路径、Intent key、Broadcast Action、RequestCode、缓存 key、Web 路由等静态常量。
 */
public interface AppConstants {

    // 网络请求路径常量
    String tradeStatusPath = "/tgwapi/myapp/Alipay/getTradeStatus";

       String createOrderPath = "/tgwapi/myapp/Alipay/createOrder2";

       /**
        * Differs from payInfoLegacyPath only by the trailing "2", so the two strings address
        * different endpoints and are not interchangeable.
        */
       String payInfoPath = "/tgwapi/myapp/Alipay/getPayInfo2";

       String adInfoListPath = "/tgwapi/myapp/Admanage/SelectADinfolist";

       String earningsPath = "/tgwapi/myapp/Investment/getEarnings";

       /**
        * Unlike the neighbouring relative paths, this value already carries a scheme and host, so
        * it is used as is; prefixing it with a base URL would produce an invalid address.
        */
       String idCardVerifyUrl = "http://apis.haoservice.com/idcard/VerifyIdcard";

       String consultShowStatePath = "/tgwapi/myapp/Investment/getConsultShowState";

       /**
        * All the "/mobile/show_text/" paths share this prefix and differ only in the last segment.
        * None of them carries a query, so any parameters must start with "?".
        */
       String fxjssPayTextPath = "/mobile/show_text/fxjss_pay";

       String payServiceTextPath = "/mobile/show_text/pay_service";

       String warmCheckTextPath = "/mobile/show_text/warmcheck";

       String registerTextPath = "/mobile/show_text/register";

       String consultNoticePath = "/tgwapi/myapp/Notice/SelectConsultnotice";

       String courseVideoDetailUrl = "/mobile/course/videoDetail?id=";

       /**
        * Same pattern as courseVideoDetailUrl: the user id is appended after "userid=" and becomes
        * the whole query value.
        */
       String selectStockMatchUrl = "/mobile/select_stock_match/index?userid=";

       String newsInfoUrl = "/mobile/news/newsinfo?nid=";

       /**
        * Already carries "type=1" as its query, so any further parameter must be appended with
        * "&", not "?". planType2Url differs only in that value.
        */
       String planType1Url = "/mobile/Plan/plan?type=1";

       String planType2Url = "/mobile/Plan/plan?type=2";

       /**
        * Ends in "?" with no parameter yet, so the first appended pair needs no leading "&": +
        * "a=1" gives ".../fengping?a=1".
        */
       String fengpingTextPath = "/mobile/show_text/fengping?";

       /**
        * Same trailing "?" as fengpingTextPath; the caller supplies the whole query string.
        */
       String buyCourseUrl = "/mobile/course/buyCourse2?";

       String tacticsConfirmUrl = "/mobile/tactics/confirm?";

       /**
        * The strategy id goes straight after "inStrId=", the only parameter.
        */
       String tacticsIndexUrl = "/mobile/tactics/index?inStrId=";

       /**
        * Both this and productSuccessUrl end in "roomid=", so the same id string completes either
        * one.
        */
       String productDetailUrl = "/mobile/product/productDetail?roomid=";

       String productSuccessUrl = "/mobile/product/productSuccess?roomid=";

       /**
        * The "?" sits after "#/", so the parameters belong to the URL fragment. Browsers do not
        * send a fragment to the server, so these values reach only the page's client-side router.
        */
       String xgmkRouterUrl = "http://m.stockapp.example/choicestocks/#/xgmkRouterView?";

       /**
        * As a compile-time constant true, a branch guarded by it is always taken. Flipping it has
        * no effect on classes that are not recompiled.
        */
       boolean defaultEnabled = true;

       // default limit
       int defaultLimit = 500;

       /**
        * Absolute host with no trailing slash, so relative paths that begin with "/" can be
        * appended directly without doubling the slash.
        */
       String siteHomeUrl = "http://www.stockapp.example";

       // bundle key: deal reason
       String bundleDealReasonKey = "BUNDLE_DEAL_REASON";

       // bundle key: play room tab
       String bundlePlayRoomTabKey = "BUNDLE_PLAYROOM_TAB";

       // bundle key: url
       String bundleUrlKey = "BUNDLE_URL";

       // bundle key: registered user info
       String bundleRegisterInfoKey = "BUNDLE_REGISTER_INFO";

       // bundle key: login from type
       String bundleLoginFromTypeKey = "BUNDLE_LOGIN_FROM_TYPE";

       // bundle key: bank type result
       String bundleBankTypeResultKey = "BUNDLE_BANK_TYPE_RESULT";

       // bundle key: message tab type select
       String bundleMessageTabTypeKey = "BUNDLE_MESSAGE_TAB_TYPE";

       // bundle key: json statistics content
       String bundleStatisticsJsonContentKey = "BUNDLE_STATISTICS_JSON_CONTENT";

       // bundle key: stocks sort type
       String bundleStockSortTypeKey = "BUNDLE_STOCK_SORTTYPE";

       // bundle key: stocks sort state
       String bundleStockSortStateKey = "BUNDLE_STOCK_SORTSTATE";

       // bundle key: amount
       String bundleAmountKey = "BUNDLE_AMOUNT";

       // bundle key: bank data
       String bundleBankKey = "BUNDLE_BANK";

       // bundle key: bind or no bind bank card
       String bundleIsBindBankCardKey = "BUNDLE_ISBINDBANKCARD";

       // bundle key: ArticleDao
       String bundleArticleDaoKey = "BUNDLE_ARTICLEDAO";

       // bundle key: is show soft input
       String bundleIsShowSoftKey = "BUNDLE_IS_SHOWSOFT";

       // bundle key: tgq item
       String bundleTgqItemKey = "BUNDLE_TGQ_ITEM";

       // bundle key: payAmount
       String bundlePayAmountKey = "BUNDLE_PAYAMOUNT";

       // bundle key: release content
       String bundleReleaseContentKey = "BUNDLE_RELEASE_CONTENT";

       // bundle key: edite tgq all content
       String bundleEditeTgqAllContentKey = "BUNDLE_EDITE_TGQ_ALL_CONTENT";

       // bundle key: edite tgq all head
       String bundleEditeTgqAllHeadKey = "BUNDLE_EDITE_TGQ_ALL_HEAD";

       // bundle key: edite tgq commenter
       String bundleEditeTgqCommenterKey = "BUNDLE_EDITE_TGQ_COMMENTER";

       // bundle key: edite tgq recvUserId
       String bundleEditeTgqRecvUserIdKey = "BUNDLE_EDITE_TGQ_RECVUSERID";

       // bundle key: edite tgq dytype
       String bundleEditeTgqDyTypeKey = "BUNDLE_EDITE_TGQ_DYTYPE";

       // bundle key: edite tgq dynamicId
       String bundleEditeTgqDynamicIdKey = "BUNDLE_EDITE_TGQ_DYNAMICID";

       // default bank bind id
       String defaultBankBindIdKey = "DEFAULT_BANK_BIND_ID";

       // change pass year
       String changerPassYearKey = "CHANGER_PASS_YEAR";

       // image quality default
       int imageQualityDefault = 80;

       // image quality max
       int imageQualityMax = 100;

       // jpg extension
       String jpgExtension = ".jpg";

       // type none
       int typeNone = 0;

       // type first
       int typeFirst = 1;

       // type second
       int typeSecond = 2;

       // picture mini key
       String pictureMiniKey = "picture_mini";

       // picture little key
       String pictureLittleKey = "picture_litle";

       // picture middle key
       String pictureMiddleKey = "picture_middle";

       // picture size: small
       int sizeSmall = 200;

       // picture size: medium
       int sizeMedium = 480;

       // picture size: large
       int sizeLarge = 950;

       // count default
       int defaultCount = 0;

       // session key
       String sessionKey = "session";

       // action key: filter logined
       String filterLoggedInAction = "FILTER_LOGINED";

       // action key: filter register logined
       String filterRegisterLoggedInAction = "FILTER_REGISTER_LOGINED";

       // action key: filter service
       String filterServiceAction = "FILTER_SERVICE";

       // action key: filter add self select
       String filterAddSelfSelectAction = "FILTER_ADD_SELF_SELECT";

       // bundle key
       String bundleKey = "BUNDLE";

       // bundle key: user
       String bundleUserKey = "BUNDLE_USER";

       // bundle key: username
       String bundleUserNameKey = "BUNDLE_USER_NAME";

       // bundle key: user sex
       String bundleUserSexKey = "BUNDLE_USER_SEX";

       // bundle key: buy or sell type
       String bundleBuyOrSellTypeKey = "BUNDLE_BUY_OR_SELL_TYPE";

       // bundle key: userId value
       String bundleUserIdKey = "BUNDLE_USERID";

       // bundle key: trace userId
       String bundleTraceUserIdKey = "BUNDLE_TRACEUSERID";

       // bundle key: holdingId
       String bundleHoldingIdKey = "BUNDLE_HOLDINGID";

       // stock pool service url
       String stockPoolServiceUrl = "https://api.stockapp.example/stockpool-service";

       // requestCode: slot1
       int requestCodeSlot1 = 16388;

       // requestCode: slot2
       int requestCodeSlot2 = 20485;

       // requestCode: slot3
       int requestCodeSlot3 = 24582;

       // requestCode: slot4
       int requestCodeSlot4 = 28679;

       // requestCode: slot5
       int requestCodeSlot5 = 32776;

       // requestCode: slot6
       int requestCodeSlot6 = 36873;

       // requestCode: slot7
       int requestCodeSlot7 = 40970;

       // requestCode: slot8
       int requestCodeSlot8 = 45067;

       // requestCode: slot9
       int requestCodeSlot9 = 49164;

       // requestCode: slot10
       int requestCodeSlot10 = 53261;

       /**
        * 0 is the value of Android's Activity.RESULT_CANCELED, so a result set with this code
        * reads the same as the user backing out.
        */
       int resultCodeZero = 0;

       /**
        * 1 equals Activity.RESULT_FIRST_USER, the first value the platform leaves free for
        * app-defined results.
        */
       int resultCodeOne = 1;

       /**
        * Together with the two codes above, this gives three distinct result values, 0, 1 and 2.
        * Only 0 overlaps a platform meaning.
        */
       int resultCodeTwo = 2;

       // state one
       int stateOne = 1;

       // state two
       int stateTwo = 2;

       // flag four
       int flagFour = 4;

       // requestCode: slot11
       int requestCodeSlot11 = 4103;

       // play room push time key
       String playRoomPushTimeKey = "PLAY_ROOM_PUSH_TIME";

       // requestCode: slot12
       int requestCodeSlot12 = 4097;

       // requestCode: slot13
       int requestCodeSlot13 = 4098;

       // requestCode: slot14
       int requestCodeSlot14 = 4099;

       // requestCode: slot15
       int requestCodeSlot15 = 4100;

       // requestCode: slot16
       int requestCodeSlot16 = 4101;

       // requestCode: slot17
       int requestCodeSlot17 = 4102;

       // requestCode: slot18
       int requestCodeSlot18 = 4103;

       // requestCode: slot19
       int requestCodeSlot19 = 4104;

       // change pass month key
       String changerPassMonthKey = "CHANGER_PASS_MONTH";

       // change pass day key
       String changerPassDayKey = "CHANGER_PASS_DAY";

       // change pass hour key
       String changerPassHourKey = "CHANGER_PASS_HOUR";

       // change pass minute key
       String changerPassMinuteKey = "CHANGER_PASS_MINUTE";

       // change pass second key
       String changerPassSecondKey = "CHANGER_PASS_SECOND";

       // pay year key
       String payYearKey = "PAY_YEAR";

       // pay month key
       String payMonthKey = "PAY_MONTH";

       // pay day key
       String payDayKey = "PAY_DAY";

       // pay hour key
       String payHourKey = "PAY_HOUR";

       // pay minute key
       String payMinuteKey = "PAY_MINUTE";

       // pay second key
       String paySecondKey = "PAY_SECOND";

       // qq login openId key
       String qqLoginOpenIdKey = "QQLOGIN_OPENID";

       // is login key
       String isLoginKey = "IS_LOGIN";

       // login type key
       String loginTypeKey = "LOGIN_TYPE";

       // login contact value key
       String loginContactValueKey = "LOGIN_CONTACT_VALUE";

       // login pass key
       String loginPassKey = "LOGIN_PASS";

       // login userId key
       String loginUserIdKey = "LOGIN_USERID";

       // login userId save file key
       String loginUserIdSaveFileName = "LOGIN_USERID_SAVE_FILE";

       // login userName key
       String loginUserNameKey = "LOGIN_USER_NAME";

       // login is first key
       String loginIsFirstKey = "LOGIN_IS_FIRST";

       // noti dao key
       String notiDaoKey = "NOTI_DAO";

       // noti type key
       String notiTypeKey = "NOTI_TYPE";

       // requestCode: slot20
       int requestCodeSlot20 = 4096;

       // requestCode: slot21
       int requestCodeSlot21 = 4097;

       // requestCode: slot22
       int requestCodeSlot22 = 8194;

       // requestCode: slot23
       int requestCodeSlot23 = 12291;

       // url: backup server
       String backupServerUrl = "http://203.0.113.155";

       // action key filter playroom
       String filterPlayRoomSelfAction = "FILTER_PLAYROOM_SELF";

       // broad up data HeniusUi
       String broadUpDataHeniusUiAction = "BROAD_UP_DATA_HENIUS_UI";

       // broad finish app
       String broadFinishAppAction = "BROAD_FINISH_APP";

       // bundle key: big contest id
       String bundleBigContestIdKey = "BUNDLE_BIG_CONTEST_ID";

       // bundle key: is show face
       String bundleShowFaceKey = "BUNDLE_SHOW_FACE";

       // size min name
       String sizeMinName = "min";

       // size large name
       String sizeLargeName = "large";

       // src key
       String srcKey = "src";

       // mode: zero
       int modeZero = 0;

       // mode: one
       int modeOne = 1;

       // mode: two
       int modeTwo = 2;

       // bundle key: search type
       String bundleSearchTypeKey = "BUNDLE_SEARCH_TYPE";

       // bundle key: public id
       String bundlePublicIdKey = "BUNDLE_PUBLIC_ID";

       // bundle key: public start time
       String bundlePublicStartTimeKey = "BUNDLE_PUBLIC_START_TIME";

       // bundle key: public end time
       String bundlePublicEndTimeKey = "BUNDLE_PUBLIC_END_TIME";

       // bundle key: public dataType
       String bundlePublicDataTypeKey = "BUNDLE_PUBLIC_DATA_TYPE";

       // bundle key: public state
       String bundlePublicStateKey = "BUNDLE_PUBLIC_STATE";

       // bundle key: public name
       String bundlePublicNameKey = "BUNDLE_PUBLIC_NAME";

       // bundle key: public coming type
       String bundlePublicComingTypeKey = "BUNDLE_PUBLIC_COMING_TYPE";

       // bundle key: register type
       String bundleRegisterTypeKey = "BUNDLE_REGISTER_TYPE";

       // bundle key: register nick
       String bundleRegisterNickKey = "BUNDLE_REGISTER_NICK";

       // bundle key: register face
       String bundleRegisterFaceKey = "BUNDLE_REGISTER_FACE";

       // bundle key: chatting face
       String bundleChattingFaceKey = "BUNDLE_CHATTING_FACE";

       // bundle key: login info
       String bundleLoginInfoKey = "BUNDLE_LOGIN_INFO";

       // login user face key
       String loginUserFaceKey = "LOGIN_USER_FACE";

       // login user token key
       String loginUserTokenKey = "LOGIN_USER_TOKEN";

       // requestCode: slot24
       int requestCodeSlot24 = 4105;

       // requestCode: slot25
       int requestCodeSlot25 = 4112;

       // requestCode: slot26
       int requestCodeSlot26 = 4113;

       // requestCode: slot27
       int requestCodeSlot27 = 4114;

       // requestCode: slot28
       int requestCodeSlot28 = 4115;

       // requestCode: slot29
       int requestCodeSlot29 = 4116;


       // int sequence: 1,2,3,4
       int[] sequenceOneToFour = {1, 2, 3, 4};

       // tag first open app key
       String tagFirstOpenAppKey = "TAG_FIRST_OPEN_APP";

       // tag first open investment guide
       String tagFirstOpenInvestmentGuideKey = "TAG_FIRST_OPEN_INVESTMENT_GUIDE";

       // tag investment is exist
       String investmentIsExistKey = "INVESTMENT_IS_EXIST";

       // tag investment week type
       String investmentTypeWeekKey = "INVESTMENT_TYPE_WEEK";

       // requestCode: slot30
       int requestCodeSlot30 = 4097;

       // key: activity result type
       String activityResultTypeKey = "ACTIVITY_RESULT_TYPE";

       // activity result type 1
       int choiceOne = 1;

       // activity result type 2
       int choiceTwo = 2;

       // activity result type 3
       int choiceThree = 3;

       // trade switch open key
       String tradeSwitchOpenKey = "TRADE_SWITCH_OPEN";

       // push sound switch key
       String pushSoundSwitchKey = "PUSH_SOUND_SWITCH";

       // push shake switch key
       String pushShakeSwitchKey = "PUSH_SHAKE_SWITCH";

       /**
        * A short fixed string; unlike the keys around it, it is not tied to any stored data.
        */
       String appTag = "torsalio";

       // share content henius key
       String shareContentHeniusKey = "SHARE_CONTENT_HENIUS";

       // share content henius title key
       String shareContentHeniusTitleKey = "SHARE_CONTENT_HENIUS_TITLE";

       // broad release success
       String broadReleaseSuccessAction = "BROAD_RELEASE_SUCCESS";

       // funds tab key
       String fundsTabKey = "FUNDS_TAB";

       // action key filter tgq to me
       String filterTgqToMeAction = "FILTER_TGQ_TO_ME";

       // action key filter tgq
       String filterTgqAction = "FILTER_TGQ";

       // SERVERURL
       String devServiceUrl = "http://172.18.44.122:8763";

       /**
        * Has no leading slash, unlike the other paths, so joining it to a base URL needs an
        * explicit "/" separator.
        */
       String loginPath = "login";

       /**
        * Has the same value "type" as typeParamKey and typeParam2Key to typeParam6Key, so any of
        * these names can be read where another was written.
        */
       String typeKey = "type";

       String newMatchKey = "new_match";

       String matchTypeKey = "matchtype";

       /**
        * Mixed case "user_Info". String.equals is case-sensitive, so an incoming "user_info" does
        * not match unless the comparison ignores case.
        */
       String userInfoKey = "user_Info";

       String userIdKey = "userId";

       String svcInfoKey = "svc_Info";

       String svcIdKey = "svcId";

       String dealDetailsKey = "deal_details";

       /**
        * Equals userIdKey and userIdParam2Key ("userId"). userIdUpperKey ("userID") and
        * userIdSnakeKey ("user_id") are different strings and never match it.
        */
       String userIdParamKey = "userId";

       String holdIdKey = "holdId";

       String newStockKey = "new_stock";

       String marketKey = "market";

       String codeKey = "code";

       String typeParamKey = "type";

       String webKey = "web";

       String urlKey = "url";

       String stockKey = "stock";

       /**
        * One of several names for "market", along with marketKey, marketBuyKey, marketSellKey and
        * marketParam3Key. They are interchangeable at runtime.
        */
       String marketParamKey = "market";

       String codeParamKey = "code";

       String toBuyKey = "to_buy";

       String marketBuyKey = "market";

       String codeBuyKey = "code";

       String followIdKey = "followId";

       String toSellKey = "to_sell";

       /**
        * Unlike the buy side, which also has codeBuyKey, no separate sell-side code key is
        * defined, so a sell route reuses one of the shared "code" names.
        */
       String marketSellKey = "market";

       // bundle key: public info
       String bundlePublicInfoKey = "BUNDLE_PUBLIC_INFO";

       // action key: FilterFragmentMessageName
       String filterFragmentMessageAction = "FILTER_FRAGMENT_MESSAGE";

       // bundle key: register result
       String bundleRegisterResultKey = "BUNDLE_REGISTER_RESULT";

       // bundle key: no attention result
       String bundleResultNoAttentionKey = "BUNDLE_RESULT_NO_ATTENTION";

       // count two
       int countTwo = 2;

       // action key: isActionFragmentMessage
       String isActionFragmentMessageKey = "IS_ACTION_FRAGMENTMESSAGE";

       // bundle: web dao
       String bundleWebDaoKey = "BUNDLE_WEB_DAO";

       // bundle : is show face for ment
       String bundleShowFaceForMentKey = "BUNDLE_SHOW_FACE_FORMENT";

       // filter tgq up data ui
       String filterTgqUpDataUiAction = "FILTER_TGQ_UP_DATA_UI";

       /**
        * The same value as opinionWebParamKey, so either name matches the same route string.
        */
       String opinionWebKey = "opinion_web";

       String urlParamKey = "url";

       String liveOnlineKey = "live_online";

       String consultingIdKey = "consultingid";

       /**
        * Equal to liveIdParamKey, so the two are one key under two names.
        */
       String liveIdKey = "liveid";

       String livePlayLiveKey = "live_playlive";

       String liveIdParamKey = "liveid";

       String liveListKey = "live_list";

       String combinationKey = "combination";

       String serviceIdKey = "serviceid";

       String comIdKey = "comid";

       String periodKey = "period";

       String toAskKey = "to_ask";

       String questionIdKey = "questionid";

       String liveListParamKey = "live_list";

       String matchKey = "match";

       String matchIdKey = "matchid";

       /**
        * Same text as mobileRootUrl, and xgmkRouterUrl and the data-center URLs begin with this
        * literal text. Changing this field does not change any of those, because each is spelled
        * out separately.
        */
       String mobileSiteUrl = "http://m.stockapp.example";

       String liveCourseKey = "live_course";

       String courseIdKey = "courseid";

       String serviceIdParamKey = "serviceid";

       String webGameKey = "web_game";

       String gameUrlKey = "url";

       String historyLivingListKey = "history_living_list";

       String consultIdKey = "consultId";

       String courseListKey = "course_list";

       String consultIdParamKey = "consultId";

       String tgqTopicKey = "tgq_topic";

       String topicStrKey = "topicStr";

       String newsKey = "news";

       String newsIdKey = "newsid";

       String tacticsKey = "tactics";

       String serviceIdParam2Key = "serviceid";

       String comIdParamKey = "comid";

       String toWorkroomKey = "to_workroom";

       String workroomIdKey = "workroomid";

       String subtypeKey = "subtype";

       String serviceHelpKey = "service_help";

       String productDetailKey = "product_detail";

       String productIdKey = "productid";

       String productTypeKey = "producttype";

       /**
        * The Bundle travels as a single extra under this name, so the reader must use the same
        * string to get it back.
        */
       String extraBundleKey = "EXTRA_BUNDLE";

       /**
        * Mixed case "CouponID". Extra keys are matched exactly, so a reader must use this exact
        * casing.
        */
       String couponIdKey = "CouponID";

       String appUriScheme = "tgw://";

       String codeParam2Key = "code";

       String followIdParamKey = "followId";

       // 申请直播
       String liveApplyKey = "live_apply";

       // 登录
       String publicLoginKey = "public_login";

       /**
        * Same value "type" as typeKey; several typeParam names exist for the same string.
        */
       String typeParam2Key = "type";

       // 开户
       String tradeOpenKey = "trade_open";

       /**
        * Identical to rankParam2Key.
        */
       String rankKey = "rank";

       // 交易
       String tradeKey = "trade";

       String officialActivityKey = "officaial_activity";

       String typeParam3Key = "type";

       String consultServiceKey = "consult_service";

       String consultIdLowerKey = "consultid";

       String productIdParamKey = "productid";

       /**
        * Lowercase "versionid". versionIdParam4Key is "versionId", which differs in case, so the
        * two do not match under equals.
        */
       String versionIdKey = "versionid";

       String consultServiceBuyKey = "consult_service_buy";

       String consultIdParam2Key = "consultid";

       String productIdParam2Key = "productid";

       String versionIdParamKey = "versionid";

       String groupHomeKey = "group_home";

       String opinionHomeKey = "opinion_home";

       String shareHomeKey = "share_home";

       String tgqPublicKey = "tgq_public";

       String buyConsultServiceKey = "buy_consult_service";

       String consultIdParam3Key = "consultid";

       String productIdParam3Key = "productid";

       String versionIdParam2Key = "versionid";

       /**
        * A separate absolute host with no trailing slash. Relative payment paths such as
        * payInfoPath can be appended directly.
        */
       String payServerUrl = "http://pay.stockapp.example";

       String rankParam2Key = "rank";

       String liveKey = "live";

       String liveListParam2Key = "live_list";

       String liveApplyParamKey = "live_apply";

       String liveDetailKey = "live_detail";

       String publicLoginParamKey = "public_login";

       String tradeOpenParamKey = "trade_open";

       String serviceIdParam3Key = "serviceid";

       String combinationParamKey = "combination";

       String opinionWebParamKey = "opinion_web";

       String matchIdParamKey = "matchid";

       String userIdParam2Key = "userId";

       String holdIdParamKey = "holdId";

       String svcIdParamKey = "svcId";

       String urlParam3Key = "url";

       String marketParam3Key = "market";

       String codeParam3Key = "code";

       String followIdParam2Key = "followId";

       String comIdParam2Key = "comid";

       String serviceIdParam4Key = "serviceid";

       String periodParamKey = "period";

       String consultIdParam4Key = "consultid";

       String productIdParam4Key = "productid";

       String versionIdParam3Key = "versionid";

       String consultingIdParamKey = "consultingid";

       String typeParam4Key = "type";

       /**
        * Same letters as appUriScheme without "://", so a check against a URI's scheme component
        * compares with this value rather than the full prefix.
        */
       String tgwTag = "tgw";

       String matchParamKey = "match";

       String userInfoParamKey = "user_Info";

       String svcInfoParamKey = "svc_Info";

       String dealDetailsParamKey = "deal_details";

       String webParamKey = "web";

       String stockParamKey = "stock";

       String toBuyParamKey = "to_buy";

       // 卖出股票
       String toSellParamKey = "to_sell";

       String officialActivityParamKey = "official_activity";

       String consultServiceParamKey = "consult_service";

       String consultServiceBuyParamKey = "consult_service_buy";

       String groupHomeParamKey = "group_home";

       String opinionHomeParamKey = "opinion_home";

       String shareHomeParamKey = "share_home";

       String tgqPublicParamKey = "tgq_public";

       String liveOnlineParamKey = "live_online";

       String toTouConsultantKey = "to_touconsultant";

       /**
        * A key prefix. mbCachePrefix ("mbcache_") ends with these characters but does not start
        * with them, so a startsWith check on this prefix does not match mbcache keys.
        */
       String cachePrefix = "cache_";

       /**
        * The leading space separates it from whatever agent string it is appended to, and the
        * trailing slash expects a version next. For example, base + this + "3.2" gives "base
        * .../3.2".
        */
       String userAgentSuffix = " TaoGuWang/";

       /**
        * Capitalised "UserToken", distinct from tokenKey ("token") and loginUserTokenKey. Each is
        * a separate lookup name.
        */
       String userTokenKey = "UserToken";

       /**
        * "userID" differs in case from userIdKey ("userId"), so the two never match each other.
        */
       String userIdUpperKey = "userID";

       String versionKey = "version";

       /**
        * Relative prefix with a trailing slash and no leading slash, so a name appended to it
        * needs no separator: "tgw/" + "a" gives "tgw/a".
        */
       String tgwPathPrefix = "tgw/";


       String matchParam2Key = "match";

       String tradeParamKey = "trade";

       /**
        * Another absolute host without a trailing slash; relative paths beginning with "/" append
        * cleanly.
        */
       String f10ServerUrl = "http://f10.stockapp.example";


       /**
        * 获取微信支付结果广播的key
        */
       String filterWxPayResultValueKey = "FILTER_WX_PAY_RESULT_VALUE";

       /**
        * A plain count of 40. Any length check using it counts Java chars, so a character outside
        * the BMP uses two of them.
        */
       int textLimit40 = 40;

       /**
        * A bare host with no scheme or port, unlike backupServerUrl. A caller must add both before
        * using it as a URL.
        */
       String gatewayHost = "192.168.1.1";

       // bundle key: type
       String bundleTypeKey = "BUNDLE_TYPE";

       int kindOne = 1;

       /**
        * kindTwoAlt has the same value 2, so a switch cannot have case labels for both: duplicate
        * constant labels do not compile.
        */
       int kindTwo = 2;

       int kindTwoAlt = 2;

       /**
        * The value is 1000. Any unit comes only from the name.
        */
       int timeoutMs1000 = 1000;

       // 消息广播过滤
       String filterMsgAction = "FILTER_MSG";

       /** 组合列表 */
       String combinationListDaoKey = "COMBINATION_LIST_DAO";

       /**
        * The combination extras share the "BUNDLE_COMBINATION_" prefix; each suffix is a separate
        * key and they are read independently.
        */
       String bundleCombinationIdKey = "BUNDLE_COMBINATION_ID";

       String bundleCombinationCombStateKey = "BUNDLE_COMBINATION_COMBSTATE";

       String bundleCombinationServiceIdKey = "BUNDLE_COMBINATION_SERVICE_ID";

       String bundleCombinationPeriodsKey = "BUNDLE_COMBINATION_PERIODS";

       String bundleCombinationDealStateKey = "BUNDLE_COMBINATION_DEAL_STATE";

       String bundleCombinationStateKey = "BUNDLE_COMBINATION_STATE";

       /**
        * Upper-case key with no prefix, so it does not collide with the "BUNDLE_" keys.
        */
       String mainBlockIdKey = "MAIN_BLOCK_ID";

       /** 问答系统 */
       // 问股或评测，问题Id
       String askIdKey = "ASK_ID";

       // 问股或评测，股票编码
       String askCodeKey = "ASK_CODE";

       // 问股或评测，股票类型
       String askCodeTypeKey = "ASK_CODE_TYPE";

       // 问股或评测，股票名称
       String askWenGuKey = "ASK_WEN_GU";

       // 问股或评测，股票市场
       String askMarketKey = "ASK_MARKET";

       // 问股或问评测，老师姓名
       String askTeacherKey = "ASK_TEACHER";

       // 问股，列表
       String askListKey = "ASK_LIST";

       /**
        * Listed with the question keys above, but as a string it is independent of them.
        */
       String askFormKey = "ASK_FORM";

       // 问股，股票编码
       String stockCodeKey = "stock_code";

       /**
        * askTypeOne and askTypeTwo give two distinct values, 1 and 2, for a type switch.
        */
       int askTypeOne = 1;

       int askTypeTwo = 2;

       /**
        * A different string from bundleReleaseContentKey ("BUNDLE_RELEASE_CONTENT"). Data put
        * under one cannot be read with the other.
        */
       String releaseContentKey = "RELEASE_CONTRNT_STRING";

       /**
        * The same number as defaultLimit, but a separate constant, so changing one leaves the
        * other at 500.
        */
       int maxLength500 = 500;

       /**
        * Equal to pageSizeLarge. The two are independent constants that happen to share the value
        * 100.
        */
       int pageLimit100 = 100;

       String filterNotifyDataStockCircleAction = "FILTER_NOTIFY_DATA_TAO_STOCK_CIRCLE";

       /**
        * A bare file name with no directory; the caller supplies the base location.
        * stockSellHtmlPage follows the same form.
        */
       String stockBuyHtmlPage = "stockBuy.html";

       String stockSellHtmlPage = "stockSell.html";

       /**
        * Kept as a String so the leading zero survives; parsed as an int it would become 12370.
        * The same digits appear literally in securitiesLoginUrl's LY parameter, so updating this
        * field does not update that URL.
        */
       String securitiesAccountCode = "012370";

       /**
        * defaultPageOneAlt has the same value 1; page numbering here starts at 1, not 0.
        */
       int defaultPageOne = 1;

       /**
        * Exactly the token that appears once in inviteShareContent, so String.replace of this with
        * a code such as "AB12" puts "AB12" in that spot and leaves the rest of the text unchanged.
        */
       String invitationCodePlaceholder = "{invitationCode}";

       String inviteCodeKey = "inviteCode";

       /**
        * Fixed share title; unlike inviteShareContent it has no placeholder to fill.
        */
       String inviteShareTitle = "【推荐】超低佣金，免费股票开户";

       /**
        * Must go through a replace of invitationCodePlaceholder before display; if it is not
        * replaced, the literal braces are shown to the user.
        */
       String inviteShareContent = "邀你万2.5超低佣金极速开户，邀请码{invitationCode}。你不理财，财不理你！";

       int defaultPageOneAlt = 1;

       // filter last deal change
       String filterLastDealTypeAction = "FILTER_LAST_DEAL_TYPE";

       // filter public number
       String filterPublicNumberAction = "FILTER_PUBLIC_NUMBER";

       /**
        * The three share keys have the "SHARE_PUBLIC_" prefix and are looked up independently.
        */
       String sharePublicNickKey = "SHARE_PUBLIC_NICK";

       String sharePublicIdKey = "SHARE_PUBLIC_ID";

       String sharePublicIsLoginKey = "SHARE_PUBLIC_IS_LOGIN";

       String applyUrlKey = "applyUrl";

       String httpPrefix = "http://";


       // 发送类型
       String playSendTypeKey = "PLAY_SEND_TYPE";


       /**
        * 是否显示 simulate ad
        */
       String isShowSimulateAdKey = "IS_SHOW_SIMULATE_AD";

       /**
        * 是否显示 trade firm ad
        */
       String isShowTradeFirmAdKey = "IS_SHOW_TRADE_FIRM_AD";

       /**
        * 获取微信支付结果广播的key
        */
       String filterWxPayResultAction = "FILTER_WX_PAY_RESULT";

       /**
        * Same value as indexNone and typeNone; all are 0.
        */
       int indexZero = 0;
       /** 投资顾问 */
       String investmentHoldingIdKey = "INVESTMENT_HOLDINGID";

       /**
        * Pairs with investmentToSelfSelectTabIndexKey: the first name suggests a yes/no value and
        * the second an index, but both are just key strings here.
        */
       String investmentIsToSelfSelectTabKey = "INVESTMENT_IS_TO_SELF_SELECT_TAB";

       String investmentToSelfSelectTabIndexKey = "INVESTMENT_TO_SELF_SELECT_TAB_INDEX";

       // SESSID
       String bundleSessIdKey = "BUNDLE_SESS_ID";

       // PUBLISHID
       String bundlePublishIdKey = "BUNDLE_PUBLISH_ID";

       // ToChatType
       String bundleToChatTypeKey = "BUNDLE_TO_CHAT_TYPE";

       // ObjNick
       String bundleObjNickKey = "BUNDLE_OBJ_NICK";

       // ObjFace
       String bundleObjFaceKey = "BUNDLE_OBJ_FACE";

       // Group ID
       String bundleGroupIdKey = "BUNDLE_GROUP_ID";

       // Group msgType key
       String bundleGroupMsgTypeKey = "BUNDLE_GROUP_MSG_TYPE";

       /**
        * A plain upper-case key string; nothing in this interface links its value to the group
        * extras above.
        */
       String resultTypeGroupBiaozhiKey = "RESULT_TYPE_GROUP_BIAOZHI";

       /**
        * 1001 is clear of the 4096-and-up request codes used elsewhere. requestCodeSlot32 follows
        * at 1002.
        */
       int requestCodeSlot31 = 1001;

       String consultingServiceMembersTypeKey = "consulting_service_members_type";

       /**
        * The lowercase "transfer_refresh" and the upper-case transferRefreshAdditionalKey are
        * different strings, so they are separate keys.
        */
       String transferRefreshKey = "transfer_refresh";

       String transferRefreshAdditionalKey = "TRANSFER_REFRESH_ADDITIONAL";

       String consultingServiceMembersTeacherIdKey = "consulting_service_members_teacherid";

       /**
        * orderIdKey and orderDaoKey are separate extras; reading one gives nothing stored under
        * the other.
        */
       String orderIdKey = "ORDER_ID";

       String orderDaoKey = "ORDER_DAO";

       // broad : login finish
       String filterLoginFinishAction = "FILTER_LOGIN_FINISH";

       // bundle key result
       String bundleResultKey = "BUNDLE_RESULT";

       // broad : circle new msg
       String broadCircleNewMsgAction = "BROAD_CIRCLE_NEW_MSG";

       /**
        * Upper-case key; its value is independent of the login keys.
        */
       String isBindPhoneKey = "IS_BIND_PHONE";

       // tag first open app
       // 首页
       String tagFirstOpenHomeKey = "TAG_FIRST_OPEN_HOME";

       // 圈子
       String tagFirstOpenCircleKey = "TAG_FIRST_OPEN_CIRCLE";

       // 开户
       String tagFirstOpenOpenKey = "TAG_FIRST_OPEN_OPEN";

       // 股票
       String tagFirstOpenStockKey = "TAG_FIRST_OPEN_STORK";

       /**
        * Lowercase "stock_market", distinct from marketKey ("market").
        */
       String stockMarketKey = "stock_market";

       // 客服电话
       String serviceHotlineNumber = "4000000000";

       /**
        * The value is the literal "INVESTMENT_WORK_TELETHONE". Stored data is found by that exact
        * text, so the value must stay as written even though the constant name may be changed
        * freely.
        */
       String investmentWorkTelephoneKey = "INVESTMENT_WORK_TELETHONE";

       // 投资顾问列表页数据
       String investmentListDaoKey = "investment_list_dao";

       String investmentNickKey = "INVESTMENT_NICK";

       /**
        * The investment extras all have the "INVESTMENT_" prefix; each full string is its own key.
        */
       String investmentIdKey = "INVESTMENT_ID";

       String investmentFaceKey = "INVESTMENT_FACE";

       String investmentIntroduceKey = "INVESTMENT_INTRODUCE";

       /**
        * "INVESTMENT_PRODUCT_ID", distinct from productIdBundleKey ("PRODUCT_ID") and the
        * lowercase "productid" route keys.
        */
       String investmentProductIdKey = "INVESTMENT_PRODUCT_ID";

       String tabKey = "TAB";

       String investmentProductNickKey = "INVESTMENT_PRODUCT_NICK";

       String investmentResultPoolTypeKey = "INVESTMENT_RESULT_POOL_TYPE";

       String investmentVersionsIdKey = "INVESTMENT_VERSIONS_ID";

       String investmentRiskTypeKey = "INVESTMENT_RISK_TYPE";

       /**
        * The four apply keys (info, type, email, extend) are independent entries with the same
        * prefix.
        */
       String investmentApplyInfoKey = "INVESTMENT_APPLY_INFO";

       String investmentApplyTypeKey = "INVESTMENT_APPLY_TYPE";

       String investmentApplyEmailKey = "INVESTMENT_APPLY_EMAIL";

       String investmentApplyExtendKey = "INVESTMENT_APPLY_EXTEND";

       // broad : bindService success
       String bindServiceSuccessAction = "BIND_SERVICE_SUCCESS";

       /**
        * "INVESTMENT_WORKID" has no underscore between WORK and ID, unlike workRoomIdKey
        * ("work_room_id"). They are different strings.
        */
       String investmentWorkIdKey = "INVESTMENT_WORKID";

       // 付款价格
       String investmentPriceKey = "INVESTMENT_PRICE";

       /**
        * The three re-payment keys carry sign, content and order id separately. The order-id value
        * is spelled "ODERID", and readers must use that exact text.
        */
       String investmentRePaymentSignKey = "INVESTMENT_RE_PAYMENT_SIGN";

       String investmentRePaymentContentKey = "INVESTMENT_RE_PAYMENT_CONTENT";

       String investmentRePaymentOrderIdKey = "INVESTMENT_RE_PAYMENT_ODERID";

       // 服务期限
       String investmentServiceTimeKey = "INVESTMENT_SERVICETIME";

       /**
        * Like the others, only the string value matters at runtime.
        */
       String investmentHoldStateKey = "INVESTMENT_HOLDSTATE";

       /**
        * A compile-time false. A branch guarded by it never runs, and the compiler treats such a
        * branch as conditional compilation.
        */
       boolean disabledFlag = false;

       /**
        * "identification" is a different string from identificationUserIdKey
        * ("identificationUserId"), so each names its own entry.
        */
       String identificationKey = "identification";


       /** CACHE KEY */
       String fragmentMoreKey = "fragment_more";

       /**
        * Extends fragmentMoreKey with "_pop", so a startsWith check on "fragment_more" matches
        * both keys.
        */
       String fragmentMorePopKey = "fragment_more_pop";

       /**
        * Upper-case "PRODUCT_ID" differs from the lowercase "productid" route keys.
        */
       String productIdBundleKey = "PRODUCT_ID";

       /**
        * Starts with "aCache_", but homeHotPointCacheKey and homeLiveBroadcastCacheKey start with
        * "acache_". A case-sensitive prefix scan on either spelling finds only part of the home
        * keys.
        */
       String homePointCacheKey = "aCache_home_point";

       String homeHotPointCacheKey = "acache_home_hot_point";

       String homeLiveBroadcastCacheKey = "acache_home_live_broadcast";

       /**
        * Uses the "aCache_" casing like homePointCacheKey.
        */
       String investHeadViewCacheKey = "aCache_inves_head_view";

       /** 股票页面 */
       // 大盘接口缓存
       String stockTopMarketCacheKey = "aCache_stock_top_market";

       // 上涨列表
       String stockUpListCacheKey = "aCache_stock_up_list";

       // aCache_stock_down_list
       String stockDownListCacheKey = "aCache_stock_down_list";

       // aCache_stock_changHand_list
       String stockChangeHandListCacheKey = "aCache_stock_changHand_list";

       // aCache_stock_amplitude_list
       String stockAmplitudeListCacheKey = "aCache_stock_amplitude_list";

       // aCache_stock_hangyegrid_list
       String stockHangyeGridListCacheKey = "aCache_stock_hangyegrid_list";

       // aCache_stock_gainiangrid_list
       String stockGainianGridListCacheKey = "aCache_stock_gainiangrid_list";

       /** 得到股吧过滤的数据 */
       // 得到股吧过滤的数据
       String keywordFilterListCacheKey = "aCache_keyword_filter_list";

       // 得到股吧String数组 过滤的数据
       String keywordFilterArrayCacheKey = "aCache_keyword_filter_array";

       // 得到股吧 过滤的数据 文件
       String keywordFilterFileCacheKey = "aCache_keyword_filter_file";

       // key : electronic sign contract sample
       String electronicSignContractSampleKey = "electronic_sign_contractsample";

       // key identification mark id
       String markIdKey = "mark_id";

       // key address
       String addressKey = "address";

       // 测试地址
       String signatureTestPdfPath = "/Signature/TestData/output/hx_stamp.file_pdf";

       /**
        * Sits under "/webapi/" rather than the "/tgwapi/" used by the payment and investment
        * paths, so it cannot be built from those paths' prefix.
        */
       String createSignaturePdfPath = "/webapi/myapp/Signature/createSignaturePdf2";

       // 风险评测内容
       String riskAssessmentDaoKey = "risk_assessment_dao";

       // ACHE_TAOGU_CIRCLE_SQUARE
       String taoguCircleSquareCacheKey = "ACHE_TAOGU_CIRCLE_SQUARE";

       // ACHE_TAOGU_CIRCLE_ATTENTION
       String taoguCircleAttentionCacheKey = "ACHE_TAOGU_CIRCLE_ATTENTION";

       //绑定的SERVICE_ID
       String bindServiceIdSaveFileName = "BIND_SERVICEID_SAVE_FILE";

       /**
        * A file-name constant like bindServiceIdSaveFileName. Renaming the field is harmless, but
        * changing the value makes earlier saved data unreachable under the new name.
        */
       String bindSalemanIdSaveFileName = "BIND_SALEMANID_SAVE_FILE";

       // 获取微信支付结果code广播的key
       String filterWxPayResultCodeAction = "FILTER_WX_PAY_RESULT";

       // 获取微信授权成功
       String filterWxAuthFinishValueAction = "FILTER_WX_AUTH_FINISHI_VALUE";

       /** 微信SDK状态信息 */
       String wechatSdkStateKey = "wechat_sdk_state";

       /**
        * 1002 follows requestCodeSlot31 (1001), so an activity using both gets two distinct codes.
        */
       int requestCodeSlot32 = 1002;

       String bundleMsgDaoKey = "BUNDLE_MSGDAO";

       String identificationUserIdKey = "identificationUserId";

       String customerNumKey = "CUSTOMER_NUM";

       String bundleQuestionDaoKey = "BUNDLE_QUESTIONDAO";

       /**
        * Equal to requestCodeSlot12, requestCodeSlot21 and requestCodeSlot30. An activity that
        * starts requests with more than one of these cannot tell the results apart by request code
        * alone.
        */
       int requestCodeSlot33 = 4097;

       String bundleServiceIdKey = "BUNDLE_SERVICEID";

       String bundleObjIdKey = "BUNDLE_OBJ_ID";

       String bundlePlayRoomDaoKey = "BUNDLE_PLAYROOMDAO";

       /**
        * Differs from cachePrefix by the leading "mb", so keys built with one prefix never start
        * with the other.
        */
       String mbCachePrefix = "mbcache_";

       /** 发布者 */
       String playPublisherThemeKey = "PLAY_PUBLISHER_THEME";

       /**
        * The publisher keys share the "PLAY_PUBLISHER_" prefix and carry theme, URL and live id as
        * separate extras.
        */
       String playPublisherUrlKey = "PLAY_PUBLISHER_URL";

       String playPublisherLiveIdKey = "PLAY_PUBLISHER_LIVEID";


       String showNewYearKey = "SHOW_NEW_YEAR";

       /**
        * Independent of showNewYearKey; each is a separate lookup name.
        */
       String newYearActivityAvailableKey = "NEW_YEAR_ACTIVITY_AVAILABLE";

       /**
        * The same 100 as pageLimit100, held in a separate constant.
        */
       int pageSizeLarge = 100;

       /**
        * Lowercase snake case, unlike the upper-case Bundle keys around it.
        */
       String isForResultKey = "is_for_result";

       String studioIdKey = "studio_id";

       String buySellEnterTypeKey = "BUY_SELL_ENTER_TYPE";

       // serizable数据序列化的key
       String serializableObjectKey = "SERIZABLE_OBJECT";

       /**
        * Separate from loginTypeKey ("LOGIN_TYPE").
        */
       String typeLoginOrRegisterKey = "TYPE_LOGIN_OR_REGISTER";

       /**
        * A compile-time true, like defaultEnabled. Branches guarded by it always run.
        */
       boolean enabledFlag = true;

       /** 组合页面广告图 */
       String combinationPageAdImgKey = "combination_page_ad_img";

       /** 积分 */
       String scoreActPath = "/score/act";

       /**
        * The score paths all start with "/score/" and carry no query; any parameters are added
        * with "?".
        */
       String scoreDoGetPath = "/score/do_get";

       String scoreRecordPath = "/score/record";

       String scoreRulePath = "/score/rule";

       String scoreVipRulePath = "/score/vip_rule";

       String scoreSignRecordPath = "/score/sign_record";

       /**
        * Ends in "?", so parameters follow directly.
        */
       String indexHtmlPath = "/index.html?";

       /**
        * Built with the parameter names below. For example, this + userIdSnakeKey + "=7&" +
        * tokenKey + "=abc" gives "/sign/index.html?user_id=7&token=abc".
        */
       String signIndexHtmlPath = "/sign/index.html?";

       /**
        * "user_id" in snake case. Equality checks do not match it against "userId" or "userID".
        */
       String userIdSnakeKey = "user_id";

       String tokenKey = "token";

       String typeParam5Key = "type";

       String targetKey = "target";

       String valueKey = "value";

       /**
        * beginTimeKey and endTimeKey are the two ends of a range parameter pair.
        */
       String beginTimeKey = "begin_time";

       String endTimeKey = "end_time";

       /**
        * Also under "/webapi/". fieldKey below names the parameter that goes with it.
        */
       String appConfigDataPath = "/webapi/myapp/AppConfig/getAppConfigData";

       String fieldKey = "field";

       /**
        * The five keys share the "investmentproduct_" prefix, so a startsWith check on it matches
        * all of them, including the "_vip" ones.
        */
       String investmentProductCustomKey = "investmentproduct_custom";

       String investmentProductOrganizationKey = "investmentproduct_organization";

       String investmentProductProfessionalKey = "investmentproduct_professional";

       String investmentProductVipOrganizationKey = "investmentproduct_vip_organization";

       String investmentProductVipKey = "investmentproduct_vip";

       /**
        * camelCase "contactInformation"; the exact case is required for a match.
        */
       String contactInformationKey = "contactInformation";

       /**
        * Another "/mobile/show_text/" path with no query.
        */
       String mzsmTextPath = "/mobile/show_text/mzsm";

       String fxjssAppTextPath = "/mobile/show_text/fxjss_app";

       /** 股票圈子*/
       // ACHE_TAOGU_CIRCLE_HOT
       String taoguCircleHotCacheKey = "ACHE_TAOGU_CIRCLE_HOT";

       // ACHE_TAOGU_CIRCLE_ESSENCE
       String taoguCircleEssenceCacheKey = "ACHE_TAOGU_CIRCLE_ESSENCE";


       /**
        * Independent of investmentTypeKey ("investment_type").
        */
       String investmentDetailsJumpListTypeKey = "INVESTMENT_DETAILS_JUMP_LIST_TYPE";

       /** 下载 */
       String appDownloadUrl = "http://www.stockapp.example/res/download";

       /**
        * The two store URLs are identical except for the pkgname query value, which holds an
        * Android package name.
        */
       String belvolorAppStoreUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.belvolor.stock.activity";

       /**
        * Pairs with belvolorAppStoreUrl; only the package name after "pkgname=" differs.
        */
       String tgwAppStoreUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.torsalio.tgw";

       /** app icon */
       String appIconUrl = "http://pp.myapp.com/ma_icon/0/icon_10847_1463887920/96";

       /** app logo */
       String appLogoUrl = "http://www.stockapp.example/res/app/tgw/tgw_logo.png";

       /** 域名 */
       String mobileHomeUrl = "http://www.stockapp.example/m";

       /**
        * Same "/m" path as mobileHomeUrl on a numeric host. Neither has a trailing slash, so a
        * relative path appended to either must begin with "/".
        */
       String backupMobileHomeUrl = "http://203.0.113.233/m";

       /** 邀请链接 */
       String generalizeLinkUrl = "http://www.stockapp.example/op/Generalize/generalizeLink?user_id=";

       /**
        * The broadcast id is appended straight after "bcid=".
        */
       String shareLiveUrl = "http://www.stockapp.example/mobile/live_callback/shareLive?bcid=";

       /**
        * A relative prefix ending in "/", so an image file name is appended with no separator.
        */
       String coverImgPathPrefix = "tgw_web_img/cover_img/";

       /**
        * A brace-delimited token for String.replace, in the same form as
        * invitationCodePlaceholder.
        */
       String appDownloadAddressPlaceholder = "{appDownloadAddress}";

       String adMatchAppleKey = "tgw_ad_match_apple";

       /** url */
       String configFileVersionTestUrl = "http://203.0.113.233/op/init_config/configFileVersion?accessType=tgw_test";

       /**
        * The three config-version URLs differ only in the accessType value ("tgw_test", "tgw",
        * "hgcj") and, for the test one, the host.
        */
       String configFileVersionUrl = "http://www.stockapp.example/op/init_config/configFileVersion?accessType=tgw";

       String configFileVersionHgcjUrl = "http://www.stockapp.example/op/init_config/configFileVersion?accessType=hgcj";

       /** 文件KEY */
       // key : config_template
       String configTemplateKey = "config_template";

       // key : config_ad_img
       String configAdImgKey = "config_ad_img";

       // key : config_start_page
       String configStartPageKey = "config_start_page";

       /**
        * "template_config_file" differs from configTemplateKey ("config_template"), so each names
        * its own entry.
        */
       String templateConfigFileKey = "template_config_file";

       // startPageInfo key
       String startPageInfoKey = "start_page_info";

       // startPageBitmap key
       String startPageBitmapKey = "start_page_bitmap";

       // main page ad img
       String mainPageAdImgKey = "main_page_ad_img";

       // point page ad img
       String pointPageAdImgKey = "point_page_ad_img";

       /**
        * A compile-time false. Code under if (debugFlag) never runs, and making it true takes
        * effect only in recompiled classes.
        */
       boolean debugFlag = false;

       String typeParam6Key = "type";

       String productIdParam5Key = "productid";

       String workroomIdParamKey = "workroomid";

       String needRecommendKey = "need_recommend";

       /**
        * camelCase "courseId", whereas courseIdKey is "courseid". The two do not match under
        * equals.
        */
       String courseIdParamKey = "courseId";

       String modeKey = "mode";

       String recommendTypeKey = "recommendtype";

       String courseTypeKey = "coursetype";

       String serviceIdParam5Key = "serviceid";

       /**
        * "versionId" with a capital I, unlike the lowercase "versionid" keys. A reader must use
        * the matching spelling.
        */
       String versionIdParam4Key = "versionId";

       String haveInvestKey = "haveinvest";

       String lessonIdKey = "lessonid";

       String chapterNumKey = "chapterNum";

       String webUrlKey = "weburl";

       /**
        * Lowercase "tabtype", distinct from tabKey ("TAB").
        */
       String tabTypeKey = "tabtype";

       // 第一页
       int pageOne = 1;

       // 第二页
       int pageTwo = 2;

       /**
        * stepOne to stepFive run 1 to 5 with no gaps, so a step can be advanced by adding 1 and
        * checked against stepFive as the last.
        */
       int stepOne = 1;

       int stepTwo = 2;

       int stepThree = 3;

       int stepFour = 4;

       int stepFive = 5;

       // ESB ADDRESS KEY
       String esbAddressKey = "esb_addr";

       /** tactics */
       // tactics setting key
       String tacticsSettingKey = "tacticsSetting";

       // tactics setting service id key
       String tacticsSettingServiceIdKey = "tacticssetting_seviceid";

       // golden setting key
       String goldenSettingKey = "goldenSetting";

       /**
        * A show_text path with no query, like the others in that family.
        */
       String fxdjhfTextPath = "/mobile/show_text/fxdjhf";

       /**
        * Ends in "OptionScore=", so the score is appended directly. For example, + "12" gives
        * ".../syxppgz?OptionScore=12". fxcsgzTextUrl has the same form.
        */
       String syxppgzTextUrl = "/mobile/show_text/syxppgz?OptionScore=";

       String fxcsgzTextUrl = "/mobile/show_text/fxcsgz?OptionScore=";

       /**
        * Same path string as signatureTestPdfPath; both names lead to one location.
        */
       String signatureStampPdfPath = "/Signature/TestData/output/hx_stamp.file_pdf";

       // 启动广告图片
       String advLaunchImageUrlKey   = "ADV_LAUNCH_IMAGE_URL_KEY";

       /**
        * Holds exactly the same string as advLaunchImageUrlKey, so writes through either name
        * overwrite the same entry.
        */
       String advLaunchImageUrlAltKey   = "ADV_LAUNCH_IMAGE_URL_KEY";

       // 主页面广告
       String advMainDialogKey ="KEY_ADV_MAIN_DIALOG";

       /**
        * Literally advLaunchImageUrlKey's value with "bitmap" appended. Because it is written out
        * in full rather than built from that field, changing advLaunchImageUrlKey does not update
        * it.
        */
       String advLaunchImageBitmapKey = "ADV_LAUNCH_IMAGE_URL_KEYbitmap";

       String courseBuyResultKey = "course_buy_result";

       String newLiveRoomTitleHeightKey = "new_live_room_title_heigh";

       /**
        * Equal to workRoomIdAltKey. workroomIdKey ("workroomid") is a different string.
        */
       String workRoomIdKey = "work_room_id";

       String investmentTypeKey = "investment_type";

       String investmentOrderKey = "investment_order";

       // 白色皮肤文件名称
       String whiteSkinName = "white.skin";

       // 皮肤模式
       String skinModeKey = "SKIN_MODE";

       /**
        * The quote keys (now price, highs, lows, open, previous close) are all lowercase with no
        * separators, and readers must match that form exactly.
        */
       String nowPriceKey = "nowprice";

       String todayHighKey = "todayhigh";

       String todayLowKey = "todaylow";

       String todayOpenKey = "todayopen";

       String prevCloseKey = "prevclose";

       String isAvgOnDrawKey = "isavgondraw";

       /**
        * The value is "iklineperiod", with a leading "i" that the field name lacks. Lookups go by
        * the value, so the name cannot be used to guess it.
        */
       String kLinePeriodKey = "iklineperiod";

       String snapDateKey = "snapDate";

       // STOCK INFO DAO
       String stockInfoDaoKey = "stockinfodao";

       /**
        * Plain "name" with no prefix, so it can collide with any other map that uses the same
        * simple key.
        */
       String nameKey = "name";

       String rightModeKey = "rightmode";

       /**
        * A double, and 0.02 has no exact binary form: adding it five times does not compare == to
        * 0.1. Compare prices against a tolerance, or use BigDecimal built from the string "0.02".
        */
       double minPriceStep = 0.02;

       /**
        * A String "-1", not an int, so comparing it with a number needs Integer.parseInt first;
        * equals against an Integer is always false.
        */
       String emptyValueText = "-1";

       /**
        * indexNone and indexOne give 0 and 1; indexNone matches indexZero.
        */
       int indexNone = 0;

       int indexOne = 1;

       /**
        * "Alphah" mixes case; the exact spelling is the key.
        */
       String alphaHeightKey = "Alphah";

       String workRoomIdAltKey = "work_room_id";

       String peerKey = "peer";

       String loginStateKey = "login_state";

       /**
        * 521 differs from every other request code in this interface, so its result is not
        * confused with theirs.
        */
       int loginRequestCode = 521;

       /**
        * tokenFileMarkKey and refreshTokenFileName are separate strings, so a mark stored under
        * one is not found under the other.
        */
       String tokenFileMarkKey = "TOKEN_FILE_MARK";

       String refreshTokenFileName = "REFRESH_TOKEN_FILE";

       // 未读消息总数
       String unreadNumKey = "UNREADNUM";

       /**
        * The value is spelled "ACESSTOKEN_WEEK_MARK"; data is stored and found under that exact
        * text.
        */
       String accessTokenWeekMarkKey = "ACESSTOKEN_WEEK_MARK";

       String timLoginStateKey = "tim_login_state";

       /**
        * Lowercase "version_code", distinct from versionKey ("version").
        */
       String versionCodeKey = "version_code";

       /**
        * Absolute page URL with no query; it is used as is.
        */
       String phonesHelpUrl   = "http://q1.stockapp.example/phones.html";

       /**
        * The query is "&LY=012370" (the "?" is followed directly by "&") and the part after "#!"
        * is a fragment. Browsers keep the fragment on the client, so only the LY parameter reaches
        * the server.
        */
       String securitiesLoginUrl   = "https://8.broker.example/trade/m1/trade/index.html?&LY=012370#!/account/login.html";

       // 数据中心的地址
       String mobileRootUrl = "http://m.stockapp.example";

       /**
        * The data-center URLs differ only in the route after "#/". The route is in the fragment,
        * so the server sees the same "/datacenter/" request for each and the page chooses the
        * view.
        */
       String dataCenterHomeUrl = "http://m.stockapp.example/datacenter/#/home";

       String dataCenterNewStockIpoUrl = "http://m.stockapp.example/datacenter/#/newStockIpo";

       String dataCenterRankingListUrl = "http://m.stockapp.example/datacenter/#/rankingList";

       String dataCenterSecuritiesTradingUrl = "http://m.stockapp.example/datacenter/#/securitiesTrading";

       String dataCenterBlockTradeUrl = "http://m.stockapp.example/datacenter/#/blockTrade";

       String dataCenterPhasesStaUrl = "http://m.stockapp.example/datacenter/#/phasesSta";

       /**
        * Same fragment-route form as the other data-center URLs; only the last route segment
        * differs.
        */
       String dataCenterEconomicCalendarUrl = "http://m.stockapp.example/datacenter/#/economicCalenda";

       // 微服务 : PlateServer
       String plateServiceUrl = "https://api.stockapp.example/plate-service/";

       // 微服务 : MicroMarketServer
       String microMarketServiceUrl = "https://api.stockapp.example/micromarket-service/";

       // 测试地址
       String testServiceUrl = "http://172.18.44.122:8888/";

       // 获取支付信息地址
       String payInfoLegacyPath = "/tgwapi/myapp/Alipay/getPayInfo";
}

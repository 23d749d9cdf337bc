/*
 * Static launchers for the app's screens and services. Most methods build an explicit Intent,
 * attach extras under fixed string keys and start it from the given Activity, Fragment, Service or
 * Context; the rest pass their arguments to the target's own static launch method. The keys and
 * value types written here must match what each receiving screen reads, so a change on one side
 * needs the same change on the other. A few getters read those extras back on the receiving side,
 * and many launchers check a login flag first and open the login screen instead. No state is kept
 * besides the log tag, so no call order is needed.
 */
package com.torsalio.navigation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.base.BaseService;
import com.torsalio.constant.ChannelCodeMapper;
import com.torsalio.dao.ArticleDao;
import com.torsalio.dao.BankCardDao;
import com.torsalio.dao.CombinationDao.CombinationBaseInfoDao;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.NotificationDao;
import com.torsalio.dao.PayDao.ActivityPayConfig;
import com.torsalio.dao.PlayRoomDao;
import com.torsalio.dao.QueryLiveRoomListSonDao;
import com.torsalio.dao.RegisterInfoDao;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.TaoStockCircleCommenDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.investmentproduct.ConsultDynamicListDao;
import com.torsalio.dao.market.FiveDown;
import com.torsalio.dao.moment.topic.TopicInfo;
import com.torsalio.dao.web.WEB_TYPE;
import com.torsalio.dao.web.WebEnterConfig;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.mvp.view.ActivityGroupInfoTIM;
import com.torsalio.service.ImproveAppSevice;
import com.torsalio.service.NotificationService;
import com.torsalio.service.PushService;
import com.torsalio.service.StatisticsService;
import com.torsalio.ui.ActivityAsk;
import com.torsalio.ui.ActivityAskChooseInvestment;
import com.torsalio.ui.ActivityAskDeal;
import com.torsalio.ui.ActivityAskStockBase;
import com.torsalio.ui.ActivityAskStockFormSearch;
import com.torsalio.ui.ActivityAskStockResult;
import com.torsalio.ui.ActivityBackstageManager;
import com.torsalio.ui.ActivityBeginToShow;
import com.torsalio.ui.ActivityBigContest;
import com.torsalio.ui.ActivityBigContestDetail;
import com.torsalio.ui.ActivityBigContestPlus;
import com.torsalio.ui.ActivityBindBankCard;
import com.torsalio.ui.ActivityBindPhone;
import com.torsalio.ui.ActivityBindPhoneCenter;
import com.torsalio.ui.ActivityBlockElementStockList;
import com.torsalio.ui.ActivityBlockList;
import com.torsalio.ui.ActivityBuyOrSellNew;
import com.torsalio.ui.ActivityCancelOrderPlan;
import com.torsalio.ui.ActivityChangePass;
import com.torsalio.ui.ActivityChangeSelfInfo;
import com.torsalio.ui.ActivityChatting;
import com.torsalio.ui.ActivityCombination;
import com.torsalio.ui.ActivityCombinationAssess;
import com.torsalio.ui.ActivityCombinationDealDynamic;
import com.torsalio.ui.ActivityCombinationHisPositions;
import com.torsalio.ui.ActivityConsultingServiceMem;
import com.torsalio.ui.ActivityContractDetails;
import com.torsalio.ui.ActivityCourseArea;
import com.torsalio.ui.ActivityCourseListDetail;
import com.torsalio.ui.ActivityCustomerListAdd;
import com.torsalio.ui.ActivityDealDynamics;
import com.torsalio.ui.ActivityDealList;
import com.torsalio.ui.ActivityEditeReason;
import com.torsalio.ui.ActivityElectronicSignAuthentication;
import com.torsalio.ui.ActivityFeedback;
import com.torsalio.ui.ActivityFileShowPage;
import com.torsalio.ui.ActivityFindStock;
import com.torsalio.ui.ActivityGetPass;
import com.torsalio.ui.ActivityGiftList;
import com.torsalio.ui.ActivityGiftMarket;
import com.torsalio.ui.ActivityGroupChat;
import com.torsalio.ui.ActivityGroupInfo;
import com.torsalio.ui.ActivityGroupMyList;
import com.torsalio.ui.ActivityGroupRecommendList;
import com.torsalio.ui.ActivityGuidePage;
import com.torsalio.ui.ActivityHandicapData;
import com.torsalio.ui.ActivityHeniusAttention;
import com.torsalio.ui.ActivityHeniusDealList;
import com.torsalio.ui.ActivityHeniusDynamic;
import com.torsalio.ui.ActivityHeniusFans;
import com.torsalio.ui.ActivityHeniusHome;
import com.torsalio.ui.ActivityHotInteract;
import com.torsalio.ui.ActivityInitData;
import com.torsalio.ui.ActivityInputBankNumber;
import com.torsalio.ui.ActivityInvesAgreement;
import com.torsalio.ui.ActivityInvesConsultingReference;
import com.torsalio.ui.ActivityInvesDynamic;
import com.torsalio.ui.ActivityInvesHighUp;
import com.torsalio.ui.ActivityInvesInformation;
import com.torsalio.ui.ActivityInvesJianJieDeal;
import com.torsalio.ui.ActivityInvesStockOldPool;
import com.torsalio.ui.ActivityInvesStockPoolBase;
import com.torsalio.ui.ActivityInvesStorkPool;
import com.torsalio.ui.ActivityInvesStorkPooll;
import com.torsalio.ui.ActivityInvesStorkWaitPool;
import com.torsalio.ui.ActivityInvesUpgrade;
import com.torsalio.ui.ActivityInvestClassroom;
import com.torsalio.ui.ActivityInvestLiveList;
import com.torsalio.ui.ActivityInvestManager;
import com.torsalio.ui.ActivityInvestSevicePage;
import com.torsalio.ui.ActivityInvestSeviceTeam;
import com.torsalio.ui.ActivityInvestmentApply;
import com.torsalio.ui.ActivityInvestmentApplyInfo;
import com.torsalio.ui.ActivityInvestmentBaseInfo;
import com.torsalio.ui.ActivityInvestmentFigure;
import com.torsalio.ui.ActivityInvestmentHistoricalPosition;
import com.torsalio.ui.ActivityInvestmentList;
import com.torsalio.ui.ActivityInvestmentOperateStrategy;
import com.torsalio.ui.ActivityInvestmentOperateStrategyDetail;
import com.torsalio.ui.ActivityInvestmentServiceAlternativePool;
import com.torsalio.ui.ActivityInvestmentServiceBase;
import com.torsalio.ui.ActivityInvestmentServiceProduct;
import com.torsalio.ui.ActivityInvestmentServiceStockBase;
import com.torsalio.ui.ActivityInvestmentServiceStockTrack;
import com.torsalio.ui.ActivityInvestmentShiftRegister;
import com.torsalio.ui.ActivityInvestmentViewpoint;
import com.torsalio.ui.ActivityLivePlayer;
import com.torsalio.ui.ActivityLivePlayerBuffer;
import com.torsalio.ui.ActivityLivePublisher;
import com.torsalio.ui.ActivityLiveSetTitle;
import com.torsalio.ui.ActivityLoginAndRegister;
import com.torsalio.ui.ActivityMBMyPlan;
import com.torsalio.ui.ActivityMBMyQuestionsAndAnswers;
import com.torsalio.ui.ActivityMBMyquestionAnswer;
import com.torsalio.ui.ActivityMBPlanDetail;
import com.torsalio.ui.ActivityMBReplyQuestion;
import com.torsalio.ui.ActivityMailList;
import com.torsalio.ui.ActivityMain;
import com.torsalio.ui.ActivityManageBackMsgQuestionPage;
import com.torsalio.ui.ActivityManageBackMsgSysPage;
import com.torsalio.ui.ActivityManageBackMsgTransactionPage;
import com.torsalio.ui.ActivityManagedBack;
import com.torsalio.ui.ActivityManagedBackAccount;
import com.torsalio.ui.ActivityManagerBackGroupChat;
import com.torsalio.ui.ActivityManagerOrder;
import com.torsalio.ui.ActivityMarketNews;
import com.torsalio.ui.ActivityMessageBox;
import com.torsalio.ui.ActivityMessageMyAttention;
import com.torsalio.ui.ActivityMessagePushList;
import com.torsalio.ui.ActivityMessageServiceList;
import com.torsalio.ui.ActivityMessageTaoGuCircle;
import com.torsalio.ui.ActivityMoNiTrade;
import com.torsalio.ui.ActivityMoreMarket;
import com.torsalio.ui.ActivityMoreSetting;
import com.torsalio.ui.ActivityMyAccount;
import com.torsalio.ui.ActivityMyAttention;
import com.torsalio.ui.ActivityMyBalance;
import com.torsalio.ui.ActivityMyBankCard;
import com.torsalio.ui.ActivityMyCourse;
import com.torsalio.ui.ActivityMyFundsAccount;
import com.torsalio.ui.ActivityMyInvestment;
import com.torsalio.ui.ActivityMyMessage;
import com.torsalio.ui.ActivityMyMoneyAccount;
import com.torsalio.ui.ActivityMyOrder;
import com.torsalio.ui.ActivityMyPlayRoom;
import com.torsalio.ui.ActivityMyQuestion;
import com.torsalio.ui.ActivityMyTaoCoinsList;
import com.torsalio.ui.ActivityNewItem;
import com.torsalio.ui.ActivityNewLiveRoomForInvest;
import com.torsalio.ui.ActivityNewMyCourse;
import com.torsalio.ui.ActivityNewYearLuckPage;
import com.torsalio.ui.ActivityOperationSuggest;
import com.torsalio.ui.ActivityOrderDeal;
import com.torsalio.ui.ActivityPayBaseInfo;
import com.torsalio.ui.ActivityPlanDetail;
import com.torsalio.ui.ActivityPlayRoom;
import com.torsalio.ui.ActivityPositionDiagnosis;
import com.torsalio.ui.ActivityProfessionalInvestment;
import com.torsalio.ui.ActivityPublicHistoryMessage;
import com.torsalio.ui.ActivityPublicInfo;
import com.torsalio.ui.ActivityPublicLogin;
import com.torsalio.ui.ActivityPublicWithMe;
import com.torsalio.ui.ActivityQRCodeCapture;
import com.torsalio.ui.ActivityQRCodeShow;
import com.torsalio.ui.ActivityRanking;
import com.torsalio.ui.ActivityRecharge;
import com.torsalio.ui.ActivityRechargeList;
import com.torsalio.ui.ActivityRecommendAndInvestCourse;
import com.torsalio.ui.ActivityRegister;
import com.torsalio.ui.ActivityRegisterComplete;

import com.torsalio.ui.ActivityReleaseContent;
import com.torsalio.ui.ActivitySearchCenter;
import com.torsalio.ui.ActivitySelection;
import com.torsalio.ui.ActivitySelfInfo;
import com.torsalio.ui.ActivitySelfSelect;
import com.torsalio.ui.ActivitySetSex;
import com.torsalio.ui.ActivityShowFace;
import com.torsalio.ui.ActivityStockAdvisory;
import com.torsalio.ui.ActivityStockInfoCrossScreen;
import com.torsalio.ui.ActivityStockInfoReNew;
import com.torsalio.ui.ActivityStockReturnPositionHistory;
import com.torsalio.ui.ActivityStockReturnResult;
import com.torsalio.ui.ActivityStockReturnTradeTrend;
import com.torsalio.ui.ActivitySupportBankCards;
import com.torsalio.ui.ActivitySureForInvestmentRisk;
import com.torsalio.ui.ActivityTaoStockCircleAllCentent;
import com.torsalio.ui.ActivityTeachBuffer;
import com.torsalio.ui.ActivityTeachCourse;
import com.torsalio.ui.ActivityWeb;
import com.torsalio.ui.ActivityWithdrawDeposit;
import com.torsalio.ui.activityHistoricalBroadcast;
import com.torsalio.ui.coupons.ActivityCoupons;
import com.torsalio.ui.coupons.ActivityCouponsQuestionList;
import com.torsalio.ui.investment_counselor.ActivityAllPlan;
import com.torsalio.ui.investment_counselor.ActivityConsultantHomePage;
import com.torsalio.ui.investment_counselor.ActivityHistoryIncome;
import com.torsalio.ui.investment_counselor.ActivityJinNangList;
import com.torsalio.ui.investment_counselor.ActivityOptionList;
import com.torsalio.ui.investment_counselor.ActivityQuestionAndAnswerList;
import com.torsalio.ui.investment_counselor.investmentworkroom.ActivityInvestmentWorkroom;
import com.torsalio.ui.investservice.ActivityInvestmentStudio;
import com.torsalio.ui.lianghua.ActivityLiangHuaPreLoad;
import com.torsalio.ui.lianghua.ActivityLiangHuaProductList;
import com.torsalio.ui.living.ActivityLivingCourseSubscription;
import com.torsalio.ui.living.ActivityLivingList;
import com.torsalio.ui.market.ActivityUpDowmMore;
import com.torsalio.ui.mine.ActivityMyCourseList;
import com.torsalio.ui.mine.ActivityMyInviteCode;
import com.torsalio.ui.mine.ActivityMyJinNangList;
import com.torsalio.ui.mine.ActivityMyServiceList;
import com.torsalio.ui.moments.ActivityAllTopic;
import com.torsalio.ui.moments.ActivityMomentDetails;
import com.torsalio.ui.moments.ActivityPublishMoment;
import com.torsalio.ui.moments.ActivityPublishedMoments;
import com.torsalio.ui.moments.ActivityTopicDetails;
import com.torsalio.ui.pay.ActivityPay;
import com.torsalio.ui.plan.ActivityPlanList;
import com.torsalio.ui.recommend.ActivityRecommend;
import com.torsalio.ui.search.ActivityCommonSearch;
import com.torsalio.ui.web.ActivityMyServiceNew;
import com.torsalio.ui.web.ActivityWebCommon;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;

import java.io.Serializable;
import java.util.List;

/**
 * 页面导航器，页面跳转添加到此类
 */
public class ActivityNavigator {
    /**
     * Log tag for the LogUtil calls below; getSimpleName gives the bare class name
     * "ActivityNavigator", without the package.
     */
    private static final String TAG = ActivityNavigator.class.getSimpleName();

    /**
     * All three extras are Strings, as startStockInfoByCode puts them too; an Intent getter
     * returns null or its default when the stored type differs.
     */
    public static void startStockInfo(Context context, String name, String code, String market) {
        // The three extras go in flat, not inside a nested Bundle. startStockInfoWithUser,
        // startStockInfoCrossScreen and startHandicapData use the same name/code/market String
        // keys, so one way of reading them serves all these entry points.
        Intent intent = new Intent(context, ActivityStockInfoReNew.class);
        intent.putExtra("name", name);
        intent.putExtra("code", code);
        intent.putExtra("market", market);
        LogUtil.log(TAG, "toActivityStockInfo name = " + name + ",code = " + code + ",market = " + market);
        context.startActivity(intent);
    }

    /**
     * Turns a market-list row into the String extras that startStockInfo expects. A null context
     * or bean ends the call silently, so nothing opens and no error reaches the caller.
     */
    public static void startStockInfoByBean(Context context, FiveDown.DataBean bean) {
        if (context == null || bean == null) {
            return;
        }
        String name = bean.getSecuname();
        String code = bean.getSecucode();
        // Starts at 0 so that a failed read of the security type below still leaves a usable value
        // for the market lookup.
        int type = 0;
        try {
            // If getSecutype throws NumberFormatException, the catch leaves type at 0 and the
            // launch goes on. Exceptions of any other type are not caught here and reach the
            // caller.
            type = bean.getSecutype();
        } catch (NumberFormatException e) {
            // 类型解析失败时按0处理
        }
        // AppCommonUtils.getMarketCodeWithIndex combines the bean's market with the type into a
        // number. Adding an empty string turns that number into its decimal text, which is the
        // String form the market extra needs.
        String market = AppCommonUtils.getMarketCodeWithIndex(bean.getMarket(), type) + "";
        startStockInfo(context, name, code, market);
    }

    /**
     * 根据代码跳转到个股详情
     *
     * @param context
     * @param name    名称
     * @param code    代码
     * @param market  市场
     */
    public static void startStockInfoByCode(Context context, String name, int code, int market) {
        // Code and market go as Strings, as the other stock launchers put them and the screen reads them.
        Intent intent = new Intent(context, ActivityStockInfoReNew.class);
        intent.putExtra("name", name);
        // String.valueOf writes the int in plain decimal, so leading zeros cannot survive: a code
        // passed as 1 arrives as "1", not in a padded form. Callers that need a padded code must
        // use a String launcher such as startStockInfo.
        intent.putExtra("code", String.valueOf(code));
        intent.putExtra("market", String.valueOf(market));
        context.startActivity(intent);
    }

    /**
     * 带StockDao跳转到个股详情
     *
     * @param fromActivity
     * @param stockDao
     */
    public static void startStockInfoWithUser(Activity fromActivity, String name, String code, String market, StockDao
            stockDao) {
        // Same target and keys as startStockInfo, plus an optional StockDao so the detail screen
        // can start from data the caller already holds.
        Intent intent = new Intent(fromActivity, ActivityStockInfoReNew.class);
        // The StockDao goes in only when present, so on the receiving side getStockDao returns
        // null for launches that passed none.
        if (stockDao != null) {
            Bundle b = new Bundle();
            // putExtras copies every entry of this Bundle into the Intent's top level. BUNDLE_USER
            // therefore sits beside name, code and market rather than inside a nested Bundle.
            b.putSerializable("BUNDLE_USER", stockDao);
            intent.putExtras(b);
        }
        intent.putExtra("name", name);
        intent.putExtra("code", code);
        intent.putExtra("market", market);
        LogUtil.log(TAG, "name=" + name + ",code=" + code + ",market" + market);
        fromActivity.startActivity(intent);
    }

    /**
     * Opens the main screen with the notification type and user id as int extras. Unlike
     * startMainWithNotification, it sets no launch flags of its own.
     */
    public static void startMain(Activity fromActivity, int notiType, int userId) {
        Intent intent = new Intent(fromActivity, ActivityMain.class);
        intent.putExtra("NOTI_TYPE", notiType);
        intent.putExtra("BUNDLE_USERID", userId);
        fromActivity.startActivity(intent);
    }

    /**
     * 由消息启动main页面
     */
    public static void startMainWithNotification(Activity fromActivity, NotificationDao notification) {
        // Carries the whole NotificationDao under NOTI_DAO. createInitDataIntent and
        // createLauncherIntent use the same key, and getNotificationDao reads it back.
        Intent intent = new Intent(fromActivity, ActivityMain.class);
        if (notification != null) {
            Bundle b = new Bundle();
            b.putSerializable("NOTI_DAO", notification);
            intent.putExtras(b);
        }
        // FLAG_ACTIVITY_CLEAR_TOP makes Android finish any activities above an existing
        // ActivityMain in the task before it is shown, so a notification leads back to the main
        // screen. setFlags replaces all flags rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        fromActivity.startActivity(intent);
    }

    /**
     * Plain launch without extras. startRegisterMore opens the same screen for a result and adds a
     * register type and login info.
     */
    public static void startRegister(Activity activity) {
        Intent intent = new Intent(activity, ActivityRegister.class);
        activity.startActivity(intent);
    }

    /**
     * 启动操作建议界面
     *
     * @param activity
     * @param investmentId 投顾ID
     * @param productId    产品ID
     * @param versionsId   版本ID
     * @param working      工作室ID
     */
    public static void startOperationSuggest(Activity activity, int investmentId, int productId, int versionsId, int working) {
        // Keys differ from the parameter names. investmentId goes under consultingId and working
        // under workRoomID, and the version id uses versionsID with a capital ID. The receiving
        // screen reads these exact spellings.
        Intent intent = new Intent(activity, ActivityOperationSuggest.class);
        intent.putExtra("consultingId", investmentId);
        intent.putExtra("productId", productId);
        intent.putExtra("versionsID", versionsId);
        intent.putExtra("workRoomID", working);
        activity.startActivity(intent);
    }

    /**
     * 启动 我的粉丝 页面
     *
     * @param activity
     * @param userId   要查看的用户id
     */
    public static void startHeniusFans(Activity activity, int userId) {
        // The id names the user whose fans are listed. It is passed under the shared BUNDLE_USERID
        // key, which the attention, self-select, home and dynamic launchers also write.
        Intent intent = new Intent(activity, ActivityHeniusFans.class);
        intent.putExtra("BUNDLE_USERID", userId);
        activity.startActivity(intent);
    }

    /**
     * 启动init页面
     */
    public static void startInitData(Activity activity) {
        // Opens the data-loading screen with no extras. startInitDataFromFragment does the same
        // from a FragmentActivity, and createInitDataIntent builds a similar Intent that can carry
        // a NotificationDao.
        Intent intent = new Intent(activity, ActivityInitData.class);
        activity.startActivity(intent);
    }

    /**
     * 启动 我的关注 页面
     *
     * @param activity
     * @param userId
     */
    public static void startHeniusAttention(Activity activity, int userId) {
        // Same key and shape as startHeniusFans, aimed at the attention list of the given user.
        Intent intent = new Intent(activity, ActivityHeniusAttention.class);
        intent.putExtra("BUNDLE_USERID", userId);
        activity.startActivity(intent);
    }

    /**
     * 启动自选界面
     *
     * @param activity
     * @param userId
     */
    public static void startSelfSelect(Activity activity, int userId) {
        // The user id selects whose self-selected list is shown. Like the other user-scoped
        // launchers, it is sent as an int.
        Intent intent = new Intent(activity, ActivitySelfSelect.class);
        intent.putExtra("BUNDLE_USERID", userId);
        activity.startActivity(intent);
    }

    /**
     * 启动跟随成交记录页面
     *
     * @param activity
     * @param userId
     */
    public static void startDealList(Activity activity, int userId, int holding) {
        // Both ids are ints. holding goes under BUNDLE_HOLDINGID, the key that startHeniusDealList
        // and startEditReason also use for a holding id.
        Intent intent = new Intent(activity, ActivityDealList.class);
        intent.putExtra("BUNDLE_USERID", userId);
        intent.putExtra("BUNDLE_HOLDINGID", holding);
        activity.startActivity(intent);
    }

    /**
     * 启动交易历史界面
     *
     * @param activity
     */
    public static void startHeniusDealList(Activity activity, int userID, int hollidingID, int buyOrSell) {
        // The user id travels as an int under BUNDLE_USER, a key that the stock launchers use for
        // a serialized StockDao. The trade-history screen must therefore read it with getIntExtra
        // and not through getStockDao.
        Intent intent = new Intent(activity, ActivityHeniusDealList.class);
        intent.putExtra("BUNDLE_USER", userID);
        intent.putExtra("BUNDLE_HOLDINGID", hollidingID);
        intent.putExtra("BUNDLE_BUY_OR_SELL_TYPE", buyOrSell);
        LogUtil.log(TAG, "userID =" + userID + ",holdingId = " + hollidingID);
        activity.startActivity(intent);
    }

    /**
     * 启动主页界面
     *
     * @param activity
     * @param userId
     */
    public static void startHeniusHome(Activity activity, int userId) {
        // Opens a user's home page by id from an Activity. startHeniusHomeFromContext builds the
        // same Intent from any Context.
        Intent intent = new Intent(activity, ActivityHeniusHome.class);
        intent.putExtra("BUNDLE_USERID", userId);
        activity.startActivity(intent);
    }


    public static void startHeniusHomeFromContext(Context context, int userId) {
        // Reached from startInvestmentWorkroomWithTypeSwitch when the channel type is -1. The
        // Intent carries the same BUNDLE_USERID int as the Activity form.
        Intent intent = new Intent(context, ActivityHeniusHome.class);
        intent.putExtra("BUNDLE_USERID", userId);
        context.startActivity(intent);

    }

    /**
     * 启动买入卖出界面
     *
     * @param activity
     * @param bundle
     */
    public static void startBuyOrSell(Activity activity, StockDao bundle, int buyOrSell, int tranceID) {
        // buyOrSell selects the trade direction and tranceID is stored as BUNDLE_TRACEUSERID. Both
        // are written unconditionally, while the StockDao goes in only when non-null.
        Intent intent = new Intent(activity, ActivityBuyOrSellNew.class);
        intent.putExtra("BUNDLE_BUY_OR_SELL_TYPE", buyOrSell);
        intent.putExtra("BUNDLE_TRACEUSERID", tranceID);
        if (bundle != null) {
            Bundle b = new Bundle();
            // Stored under BUNDLE_USER so the trade screen can read it back with getStockDao.
            b.putSerializable("BUNDLE_USER", bundle);
            intent.putExtras(b);
        }
        activity.startActivity(intent);
    }

    public static void startBuyOrSellWithBundle(Activity activity, int enterType,Bundle bundle, int buyOrSell, int tranceID) {
        // Variant of startBuyOrSell that adds an entry type under BUY_SELL_ENTER_TYPE and takes a
        // Bundle built by the caller instead of a StockDao.
        Intent intent = new Intent(activity, ActivityBuyOrSellNew.class);
        intent.putExtra("BUNDLE_BUY_OR_SELL_TYPE", buyOrSell);
        intent.putExtra("BUNDLE_TRACEUSERID", tranceID);
        intent.putExtra("BUY_SELL_ENTER_TYPE", enterType);
        // putExtra with a Bundle nests it under the single key BUNDLE, unlike startBuyOrSell,
        // whose putExtras merges entries into the top level. The receiver must fetch BUNDLE with
        // getBundleExtra first and then read inside it. A null bundle is stored as the key with a
        // null value.
        intent.putExtra("BUNDLE", bundle);
        activity.startActivity(intent);
    }

    /**
     * Reads the StockDao written by startStockInfoWithUser or startBuyOrSell and returns null when
     * the key is absent. The cast assumes the key holds a StockDao; an Intent carrying another
     * type under BUNDLE_USER would throw ClassCastException here.
     */
    public static StockDao getStockDao(Intent intent) {
        StockDao dao = (StockDao) intent.getSerializableExtra("BUNDLE_USER");
        return dao;
    }

    /**
     * 启动编辑界面
     *
     * @param activity
     */
    public static void startSelfInfo(Activity activity) {
        Intent intent = new Intent(activity, ActivitySelfInfo.class);
        activity.startActivity(intent);
    }

    /**
     * Opens login/register without extras and without waiting for a result, unlike
     * startLoginForResult.
     */
    public static void startLoginAndRegister(Activity activity) {
        Intent intent = new Intent(activity, ActivityLoginAndRegister.class);
        activity.startActivity(intent);
    }

    /**
     * 不带StockDAO的界面跳转
     *
     * @param activity
     * @param name
     * @param code
     * @param market
     */
    public static void startStockInfoByCodes(Activity activity, String name, int code, int market) {
        // Same Intent as startStockInfoByCode, typed for an Activity caller. Code and market are
        // converted with String.valueOf in the same way, so an int code loses any leading zeros.
        Intent intent = new Intent(activity, ActivityStockInfoReNew.class);
        intent.putExtra("name", name);
        intent.putExtra("code", String.valueOf(code));
        intent.putExtra("market", String.valueOf(market));
        activity.startActivity(intent);
    }

    /**
     * Context form of startLoginAndRegister. Every login gate in this class that checks
     * AppCommonUtils.isLoggedInFlag calls this when the flag is false.
     */
    public static void startLoginAndRegisterFromContext(Context context) {
        Intent intent = new Intent(context, ActivityLoginAndRegister.class);
        context.startActivity(intent);

    }

    /**
     * The login-or-register choice goes under TYPE_LOGIN_OR_REGISTER. This is a different key from
     * BUNDLE_LOGIN_FROM_TYPE used by startLoginForResult, so the two values reach the login screen
     * separately.
     */
    public static void startLoginWithType(Activity activity, int login) {
        Intent intent = new Intent(activity, ActivityLoginAndRegister.class);
        intent.putExtra("TYPE_LOGIN_OR_REGISTER", login);
        activity.startActivity(intent);
    }


    /**
     * Fragment entry point. It passes a null activity so startLoginForResult takes its fragment
     * branch and the result returns to this fragment.
     */
    public static void startLoginForResultFromFragment(BaseFragment fragment, int loginType) {
        startLoginForResult(null, fragment, loginType);
    }

    /**
     * Activity entry point. It passes a null fragment, and since startLoginForResult checks the
     * activity first, the fragment is never touched on this path.
     */
    public static void startLoginForResultFromActivity(BaseActivity activity, int loginType) {
        startLoginForResult(activity, null, loginType);
    }

    /**
     * 登陆跳转，用于回调的
     *
     * @param activity
     * @param fragment
     * @param loginType
     */
    public static void startLoginForResult(BaseActivity activity, BaseFragment fragment, int loginType) {
        // The activity wins when both are given. At least one of the two must be non-null, because
        // the else branch calls fragment.getActivity() without a check.
        if (activity != null) {
            Intent intent = new Intent(activity, ActivityLoginAndRegister.class);
            // loginType is sent both as the BUNDLE_LOGIN_FROM_TYPE extra and as the request code.
            // The login screen learns the entry point, and the caller's onActivityResult can match
            // the same number: 4112 from startBigContestPlus comes back as requestCode 4112.
            intent.putExtra("BUNDLE_LOGIN_FROM_TYPE", loginType);
            activity.startActivityForResult(intent, loginType);
        } else {
            Intent intent = new Intent(fragment.getActivity(), ActivityLoginAndRegister.class);
            intent.putExtra("BUNDLE_LOGIN_FROM_TYPE", loginType);
            // Starting through the fragment routes the result to the fragment's own
            // onActivityResult, not only to the host activity's.
            fragment.startActivityForResult(intent, loginType);
        }
    }

    public static void startChangePass(Activity activity) {
        Intent intent = new Intent(activity, ActivityChangePass.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到注册完成界面
     *
     * @param activity
     * @param dao
     */
    public static void startRegisterComplete(Activity activity, RegisterInfoDao dao) {
        // The RegisterInfoDao goes under BUNDLE_REGISTER_INFO only when non-null, and
        // getRegisterInfo reads it back.
        Intent intent = new Intent(activity, ActivityRegisterComplete.class);
        if (dao != null) {
            Bundle b = new Bundle();
            b.putSerializable("BUNDLE_REGISTER_INFO", dao);
            intent.putExtras(b);
        }
        activity.startActivity(intent);
    }

    /**
     * Returns null when the launching Intent carried no BUNDLE_REGISTER_INFO, as happens when
     * startRegisterComplete or startRegisterCompleteForResult got a null dao.
     */
    public static RegisterInfoDao getRegisterInfo(Intent intent) {
        RegisterInfoDao dao = (RegisterInfoDao) intent.getSerializableExtra("BUNDLE_REGISTER_INFO");
        return dao;
    }


    public static void startBindPhone(Activity activity) {
        Intent intent = new Intent(activity, ActivityBindPhone.class);
        activity.startActivity(intent);
    }


    public static void startNewItem(Activity activity, String url) {
        Intent intent = new Intent(activity, ActivityNewItem.class);
        // The URL extra is written only when AppCommonUtils.isEmptyString returns false. For any
        // other URL the receiver sees no BUNDLE_URL key at all, and getUrlExtra turns that absence
        // into an empty string.
        if (!AppCommonUtils.isEmptyString(url)) {
            intent.putExtra("BUNDLE_URL", url);
        }
        activity.startActivity(intent);
    }

    /**
     * Reads BUNDLE_URL and maps a missing key to an empty string, so callers never get null from
     * here.
     */
    public static String getUrlExtra(Intent intent) {
        String url = intent.getStringExtra("BUNDLE_URL");
        if (url == null) {
            url = "";
        }
        return url;
    }

    /**
     * 启动消息服务
     *
     * @param context
     */
    public static void startNotificationService(Context context) {
        // Targets a Service rather than an Activity, so startService is used below and the
        // notification service receives the id in its start Intent.
        Intent intent = new Intent(context, NotificationService.class);
        // Reads the current user's id from the app-wide user helper at call time. The service gets
        // the id as it was when this ran.
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        intent.putExtra("BUNDLE_USERID", userId);
        context.startService(intent);
        LogUtil.log(TAG, "启动服务传过去的userId=" + userId);
    }

    /**
     * 启动推送服务
     *
     * @param context
     */
    public static void startPushService(Context context) {
        // Starts the push service with no extras. startPushServiceWithUser starts the same service
        // with a user id and a sub type.
        Intent intent = new Intent(context, PushService.class);
        context.startService(intent);
    }

    /**
     * 启动推送服务
     *
     * @param context
     */
    public static void startPushServiceWithUser(Context context, int userId, int subType) {
        Intent intent = new Intent(context, PushService.class);
        // Keys here are lower-case type_sub and user_id, unlike the BUNDLE_ prefixed keys
        // elsewhere. The push service has to read these spellings.
        intent.putExtra("type_sub", subType);
        intent.putExtra("user_id", userId);
        context.startService(intent);
    }


    /**
     * 启动统计服务
     */
    public static void startStatisticsService(Context context, String json) {
        Intent intent = new Intent(context, StatisticsService.class);
        // The JSON text is passed as one String extra. This method neither parses nor checks it,
        // so the service receives it exactly as given, including a null.
        intent.putExtra("BUNDLE_STATISTICS_JSON_CONTENT", json);
        context.startService(intent);
    }

    /**
     * 启动应用改进服务
     */
    public static void startImproveAppService(Context context) {
        // Starts the improvement service with no extras.
        Intent intent = new Intent(context, ImproveAppSevice.class);
        context.startService(intent);
    }

    /**
     * 空方法
     *
     * @param context
     */
    public static void noOp(Context context) {

    }


    /**
     * 编辑原因界面
     *
     * @param activity
     */
    public static void startEditReason(BaseActivity activity, int holding, String reason) {
        // Passes the holding id and the current reason text to the editor, under the same
        // BUNDLE_HOLDINGID key the deal lists use.
        Intent intent = new Intent(activity, ActivityEditeReason.class);
        intent.putExtra("BUNDLE_HOLDINGID", holding);
        intent.putExtra("BUNDLE_DEAL_REASON", reason);
        // Uses the fixed request code 4097, so the caller's onActivityResult must compare against
        // that same number.
        activity.startActivityForResult(intent, 4097);

    }

    /**
     * Registers the receiver for ACTION_TIME_TICK, which Android broadcasts once a minute and
     * delivers only to receivers registered in code like this. The caller owns the registration
     * and must unregister the same receiver on the same Context, or the receiver leaks with that
     * Context.
     */
    public static void registerTimeTickReceiver(Context mContext, BroadcastReceiver mReceiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        mContext.registerReceiver(mReceiver, filter);
    }

    public static void startPlayRoomWithoutDao(Activity activity, int publicId, int tab, long startTime, long endTime, int dataType, int state) {
        // Opens the play room from raw ids and a time window instead of a PlayRoomDao. startTime
        // and endTime go in as long extras, so the room must read them with getLongExtra.
        Intent intent = new Intent(activity, ActivityPlayRoom.class);
        // Logs the caller's class name so the log shows which screen opened the room.
        LogUtil.log(TAG, "跳转无Dao的直播间：" + activity.getClass().getSimpleName());
        intent.putExtra("BUNDLE_PUBLIC_ID", publicId);
        intent.putExtra("BUNDLE_PLAYROOM_TAB", tab);
        intent.putExtra("BUNDLE_PUBLIC_START_TIME", startTime);
        intent.putExtra("BUNDLE_PUBLIC_END_TIME", endTime);
        intent.putExtra("BUNDLE_PUBLIC_DATA_TYPE", dataType);
        intent.putExtra("BUNDLE_PUBLIC_STATE", state);
        activity.startActivity(intent);

    }

    /**
     * 直播间不带publicID、startTime、endTime
     *
     * @param activity
     * @param dao
     * @param tab
     */
    public static void startPlayRoomWithDao(Activity activity, PlayRoomDao dao, int tab, int dataType) {
        // Counterpart of startPlayRoomWithoutDao that leaves out the public id and time window and
        // passes the whole PlayRoomDao instead.
        Intent intent = new Intent(activity, ActivityPlayRoom.class);
        LogUtil.log(TAG, "跳转有Dao的直播间：" + activity.getClass().getSimpleName() + ",dao = " + dao);
        if (dao != null) {
            // The key is PlayRoomDao's simple class name, "PlayRoomDao", rather than a BUNDLE_
            // constant. The dao is added only when non-null.
            intent.putExtra(PlayRoomDao.class.getSimpleName(), dao);
        }

        // Tab and data type use the same keys as startPlayRoomWithoutDao, so the room reads them
        // in the same way on both entry paths.
        intent.putExtra("BUNDLE_PLAYROOM_TAB", tab);
        intent.putExtra("BUNDLE_PUBLIC_DATA_TYPE", dataType);
        activity.startActivity(intent);
    }

    /**
     * 修改自己的信息
     *
     * @param activity
     * @param name
     * @param sex
     */
    public static void startChangeSelfInfo(Activity activity, String name, int sex) {
        // Passes the current name as a String and the sex code as an int under BUNDLE_USER_NAME
        // and BUNDLE_USER_SEX.
        Intent intent = new Intent(activity, ActivityChangeSelfInfo.class);
        intent.putExtra("BUNDLE_USER_NAME", name);
        intent.putExtra("BUNDLE_USER_SEX", sex);
        activity.startActivity(intent);

    }

    /**
     * 找回密码 页面
     *
     * @param activity
     */
    public static void startGetPass(Activity activity) {
        Intent intent = new Intent(activity, ActivityGetPass.class);
        activity.startActivity(intent);
    }

    /**
     * 启动引导页
     *
     * @param self
     */
    public static void startGuidePage(Activity self) {
        Intent intent = new Intent(self, ActivityGuidePage.class);
        self.startActivity(intent);
    }

    /**
     * 启动InitData页
     *
     * @param activity
     */
    public static void startInitDataFromFragment(FragmentActivity activity) {
        // Same Intent as startInitData, accepting a FragmentActivity.
        Intent intent = new Intent(activity, ActivityInitData.class);
        activity.startActivity(intent);
    }

    /**
     * intent启动主界面,加载数据
     *
     * @param service
     * @return
     */
    public static Intent createInitDataIntent(BaseService service,NotificationDao dao) {
        // Only builds the Intent and does not start it; the service caller decides how to fire it.
        // No FLAG_ACTIVITY_NEW_TASK is set, which Android requires when a Service context starts
        // an activity directly.
        Intent intent = new Intent(service, ActivityInitData.class);
        // The notification goes under NOTI_DAO only when non-null, matching getNotificationDao.
        if (dao != null) {
            Bundle b = new Bundle();
            b.putSerializable("NOTI_DAO", dao);
            intent.putExtras(b);
        }
        return intent;

    }
    /**
     * 从icon图标启动主界面
     */
    public static Intent createLauncherIntent(BaseService service, NotificationDao notification) {
        // Builds the same Intent a home-screen icon sends: ACTION_MAIN with CATEGORY_LAUNCHER,
        // aimed at the data-loading screen.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setClass(service, ActivityInitData.class);
        // FLAG_ACTIVITY_NEW_TASK lets a Service context start it. Together with
        // FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, Android brings an existing task of the app forward
        // the way a launcher tap does.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The notification rides along under NOTI_DAO, the key getNotificationDao reads.
        if (notification != null) {
            Bundle b = new Bundle();
            b.putSerializable("NOTI_DAO", notification);
            i.putExtras(b);
        }
        return i;
    }
    /**
     * Reads back the NOTI_DAO extra written by startMainWithNotification, createInitDataIntent or
     * createLauncherIntent. It returns null when none was attached.
     */
    public static NotificationDao getNotificationDao(Intent intent) {
        NotificationDao dao = (NotificationDao) intent.getSerializableExtra("NOTI_DAO");
        return dao;
    }

    /**
     * 行情页“我的物品”下“礼品列表页”
     *
     * @param baseActivity
     * @param id
     */
    public static void startGiftList(BaseActivity baseActivity, int id) {
        // Both gift screens take the user id as an int under BUNDLE_USERID.
        Intent intent = new Intent(baseActivity, ActivityGiftList.class);
        intent.putExtra("BUNDLE_USERID", id);
        baseActivity.startActivity(intent);
    }

    /**
     * 行情页“我的物品”下“礼品市场”
     *
     * @param baseActivity
     * @param id
     */
    public static void startGiftMarket(BaseActivity baseActivity, int id) {
        Intent intent = new Intent(baseActivity, ActivityGiftMarket.class);
        intent.putExtra("BUNDLE_USERID", id);
        baseActivity.startActivity(intent);
    }

    public static void startInputBankNumber(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityInputBankNumber.class);
        baseActivity.startActivity(intent);
    }

    /**
     * The amount travels as a float under BUNDLE_AMOUNT. startRechargeListWithCard opens the same
     * screen with BUNDLE_PAYAMOUNT instead, so the list screen sees different keys depending on
     * the launcher.
     */
    public static void startRechargeList(BaseActivity baseActivity, float amount) {
        Intent intent = new Intent(baseActivity, ActivityRechargeList.class);
        intent.putExtra("BUNDLE_AMOUNT", amount);
        baseActivity.startActivity(intent);
    }

    public static void startRechargeListWithCard(BaseActivity baseActivity, boolean bindBankCard, BankCardDao dao, float payAmount) {
        Intent intent = new Intent(baseActivity, ActivityRechargeList.class);
        intent.putExtra("BUNDLE_PAYAMOUNT", payAmount);
        intent.putExtra("BUNDLE_ISBINDBANKCARD", bindBankCard);
        // Unlike most launchers, there is no null check before the BankCardDao goes in, so a null
        // dao still creates the BUNDLE_BANK key with a null value.
        Bundle b = new Bundle();
        b.putSerializable("BUNDLE_BANK", dao);
        intent.putExtras(b);
        baseActivity.startActivity(intent);

    }

    /**
     * bankType is both the BUNDLE_BANK_TYPE_RESULT extra and the request code, so the reply can be
     * matched to the same number. It must be 0 or more, as Android only returns results for
     * non-negative request codes.
     */
    public static void startMyBankCard(BaseActivity baseActivity, int bankType) {
        Intent intent = new Intent(baseActivity, ActivityMyBankCard.class);
        intent.putExtra("BUNDLE_BANK_TYPE_RESULT", bankType);
        baseActivity.startActivityForResult(intent, bankType);
    }

    public static void startWithdrawDeposit(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityWithdrawDeposit.class);
        baseActivity.startActivity(intent);
    }

    /**
     * The int type goes under BUNDLE_TYPE, the same key that startLiveSetTitle, startBeginToShow
     * and the MB launchers use for their own type values.
     */
    public static void startRecharge(BaseActivity baseActivity, int type) {
        Intent intent = new Intent(baseActivity, ActivityRecharge.class);
        intent.putExtra("BUNDLE_TYPE",type);
        baseActivity.startActivity(intent);
    }

    /**
     * Float pay amount under BUNDLE_PAYAMOUNT. startBindBankCardForResult sends the same extra but
     * waits for a result with request code 2.
     */
    public static void startBindBankCard(BaseActivity baseActivity, float payAmount) {
        Intent intent = new Intent(baseActivity, ActivityBindBankCard.class);
        intent.putExtra("BUNDLE_PAYAMOUNT", payAmount);
        baseActivity.startActivity(intent);
    }

    /**
     * Same pairing as startMyBankCard: bankType is written as an extra and reused as the request
     * code.
     */
    public static void startSupportBankCards(BaseActivity baseActivity, int bankType) {
        Intent intent = new Intent(baseActivity, ActivitySupportBankCards.class);
        intent.putExtra("BUNDLE_BANK_TYPE_RESULT", bankType);
        baseActivity.startActivityForResult(intent, bankType);

    }

    /**
     * 拨打电话
     *
     * @param baseActivity
     * @param telPhone
     */
    public static void dialPhone(BaseActivity baseActivity, String telPhone) {
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
        // place the call, so no call permission is needed. telPhone is appended as given, so a
        // null becomes the text "tel:null".
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telPhone));
        // FLAG_ACTIVITY_NEW_TASK runs the dialer in its own task rather than stacking it in this
        // app's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        baseActivity.startActivity(intent);
    }

    /**
     * 联系工作人员
     *
     * @param baseActivity
     * @param memberID
     */
    public static void startConsultingServiceMembers(BaseActivity baseActivity, int memberID) {
        // The member id is sent as an int under consulting_service_members_teacherid.
        Intent intent = new Intent(baseActivity, ActivityConsultingServiceMem.class);
        intent.putExtra("consulting_service_members_teacherid", memberID);
        baseActivity.startActivity(intent);
    }

    /**
     * “实时交易列表页”
     *
     * @param baseActivity
     */
    public static void startHotInteract(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityHotInteract.class);
        baseActivity.startActivity(intent);
    }

    /**
     * “我的账户”
     *
     * @param baseActivity
     */
    public static void startMyAccount(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityMyAccount.class);
        baseActivity.startActivity(intent);
    }

    /**
     * 淘币列表
     *
     * @param baseActivity
     */
    public static void startMyTaoCoinsList(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityMyTaoCoinsList.class);
        baseActivity.startActivity(intent);
    }

    /**
     * 我的钱包（余额）
     *
     * @param baseActivity
     */
    public static void startMyBalance(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityMyBalance.class);
        baseActivity.startActivity(intent);
    }

    /**
     * 意见反馈
     *
     * @param baseActivity
     */
    public static void startFeedback(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityFeedback.class);
        baseActivity.startActivity(intent);
    }

    /**
     * 模拟交易
     *
     * @param baseActivity
     */
    public static void startMoNiTrade(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityMoNiTrade.class);
        baseActivity.startActivity(intent);
    }


    /**
     * 启动发布内容界面
     *
     * @param fragmentActivity
     */

    public static void startReleaseContent(FragmentActivity fragmentActivity, int type) {
        Intent intent = new Intent(fragmentActivity, ActivityReleaseContent.class);
        // The int type goes under BUNDLE_RELEASE_CONTENT. The two overloads below open the same
        // screen with an ArticleDao and no such type.
        intent.putExtra("BUNDLE_RELEASE_CONTENT", type);
        fragmentActivity.startActivity(intent);
    }


    public static void startReleaseContentWithArticle(FragmentActivity fragmentActivity, ArticleDao dao) {
        Intent intent = new Intent(fragmentActivity, ActivityReleaseContent.class);
        Bundle b = new Bundle();
        // The ArticleDao is stored under BUNDLE_ARTICLEDAO without a null check, so a null dao
        // still leaves the key present.
        b.putSerializable("BUNDLE_ARTICLEDAO", dao);
        intent.putExtras(b);
        fragmentActivity.startActivity(intent);
    }

    public static void startReleaseContentWithArticleAndString(FragmentActivity fragmentActivity, ArticleDao dao, int contrnt) {
        Intent intent = new Intent(fragmentActivity, ActivityReleaseContent.class);
        Bundle b = new Bundle();
        b.putSerializable("BUNDLE_ARTICLEDAO", dao);
        intent.putExtras(b);
        // The RELEASE_CONTRNT_STRING key carries an int, so the screen must read it with
        // getIntExtra.
        intent.putExtra("RELEASE_CONTRNT_STRING", contrnt);
        fragmentActivity.startActivity(intent);
    }

    /*****启动我的消息界面*****/

    public static void startMyMessage(FragmentActivity fragmentActivity) {
        Intent intent = new Intent(fragmentActivity, ActivityMyMessage.class);
        fragmentActivity.startActivity(intent);
    }

    /**
     * 启动淘股圈全文界面
     *
     * @param fragmentActivity
     * @param dao
     */

    public static void startTaoStockCircleContent(FragmentActivity fragmentActivity, ArticleDao dao, int type) {
        Intent intent = new Intent(fragmentActivity, ActivityTaoStockCircleAllCentent.class);
        // The article is optional. Without it the screen gets only the BUNDLE_IS_SHOWSOFT int.
        if (dao != null) {
            Bundle b = new Bundle();
            b.putSerializable("BUNDLE_EDITE_TGQ_ALL_CONTENT", dao);
            intent.putExtras(b);
        }
        intent.putExtra("BUNDLE_IS_SHOWSOFT", type);
        fragmentActivity.startActivity(intent);
    }

    public static void startTaoStockCircleContentForResult(FragmentActivity fragmentActivity, ArticleDao dao, int type, int item, int requestCode, TaoStockCircleCommenDao commenDao) {
        Intent intent = new Intent(fragmentActivity, ActivityTaoStockCircleAllCentent.class);
        if (dao != null) {
            Bundle b = new Bundle();
            b.putSerializable("BUNDLE_EDITE_TGQ_ALL_CONTENT", dao);
            // The commenter dao is written only inside this branch, so a null article also drops a
            // commenter that was passed.
            b.putSerializable("BUNDLE_EDITE_TGQ_COMMENTER", commenDao);
            intent.putExtras(b);
        }
        intent.putExtra("BUNDLE_IS_SHOWSOFT", type);
        intent.putExtra("BUNDLE_TGQ_ITEM", item);
        // requestCode is sent as the ACTIVITY_RESULT_TYPE extra and also used to start the screen
        // for a result; item goes under BUNDLE_TGQ_ITEM. The request code must be 0 or more for a
        // reply to arrive.
        intent.putExtra("ACTIVITY_RESULT_TYPE", requestCode);
        fragmentActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动牛人动态界面
     */
    public static void startHeniusDynamic(FragmentActivity fragmentActivity, int userId) {
        // Same BUNDLE_USERID key as the other user-scoped screens.
        Intent intent = new Intent(fragmentActivity, ActivityHeniusDynamic.class);
        intent.putExtra("BUNDLE_USERID", userId);
        fragmentActivity.startActivity(intent);
    }

    /**
     * 启动更多栏目界面
     */
    public static void startMoreMarket(Activity activity, int userId) {
        Intent intent = new Intent(activity, ActivityMoreMarket.class);
        // Passes the user id under BUNDLE_USERID.
        intent.putExtra("BUNDLE_USERID", userId);
        activity.startActivity(intent);
    }

    /**
     * 涨跌排行更多
     */
    public static void startUpDownMore(Activity activity, int sortType, int sortState) {
        Intent intent = new Intent(activity, ActivityUpDowmMore.class);
        // Both sort ints are passed unchanged under BUNDLE_STOCK_SORTTYPE and
        // BUNDLE_STOCK_SORTSTATE.
        intent.putExtra("BUNDLE_STOCK_SORTTYPE", sortType);
        intent.putExtra("BUNDLE_STOCK_SORTSTATE", sortState);
        activity.startActivity(intent);
    }

    /**
     * “大赛”
     */
    public static void startBigContest(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityBigContest.class);
        baseActivity.startActivity(intent);
    }

    /**
     * “大赛详情”，未登录时先跳转登录
     */
    public static void startBigContestPlus(BaseActivity baseActivity, int lastId) {
        // Uses AppCommonUtils.isLoggedIn, not this class's isLoggedIn. When it reports false,
        // login opens for a result with request code 4112 and the method returns, so the contest
        // screen is not opened on this call.
        if (!AppCommonUtils.isLoggedIn()) {
            ActivityNavigator.startLoginForResultFromActivity(baseActivity, 4112);
            return;
        }
        Intent intent = new Intent(baseActivity, ActivityBigContestPlus.class);

        // Maps lastId to the contestType extra: 0 gives 100001, 3 gives 0 and 4 gives 1. Any other
        // lastId, such as 1 or 2, adds no contestType extra at all, yet the screen still opens.
        switch (lastId) {
            case 0:
                intent.putExtra("contestType", 100001);
                break;
            case 3:
                intent.putExtra("contestType", 0);
                break;
            case 4:
                intent.putExtra("contestType", 1);
                break;
            default:
                break;
        }
        baseActivity.startActivity(intent);
    }

    /**
     * “更多设置”
     */
    public static void startMoreSetting(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityMoreSetting.class);
        baseActivity.startActivity(intent);
    }

    /**
     * “面对面”
     */
    public static void startShowFace(BaseActivity baseActivity, String face, boolean flag) {
        Intent intent = new Intent(baseActivity, ActivityShowFace.class);
        intent.putExtra("BUNDLE_SHOW_FACE", face);
        intent.putExtra("BUNDLE_SHOW_FACE_FORMENT", flag);
        baseActivity.startActivity(intent);
    }

    /**
     * “第N期大赛详情”
     */
    public static void startBigContestDetail(Activity baseActivity, int historyId) {
        Intent intent = new Intent(baseActivity, ActivityBigContestDetail.class);
        // historyId is sent as an int under BUNDLE_BIG_CONTEST_ID.
        intent.putExtra("BUNDLE_BIG_CONTEST_ID", historyId);
        baseActivity.startActivity(intent);
    }

    public static void startPublicInfo(BaseActivity baseActivity, int publicId, int type) {
        // Opens the public info screen by id with an entry type. startPublicInfoWithName opens the
        // same screen with a name as well and waits for a result.
        Intent intent = new Intent(baseActivity, ActivityPublicInfo.class);
        intent.putExtra("BUNDLE_PUBLIC_ID", publicId);
        intent.putExtra("BUNDLE_PUBLIC_COMING_TYPE", type);
        baseActivity.startActivity(intent);
    }

    public static void startChatting(BaseActivity baseActivity, PublicPlamDao daoSearch) {
        Intent intent = new Intent(baseActivity, ActivityChatting.class);
        // The dao is optional and travels under BUNDLE_PUBLIC_INFO, the key that startQRCodeShow
        // uses for the same PublicPlamDao type.
        if (daoSearch != null) {
            Bundle b = new Bundle();
            b.putSerializable("BUNDLE_PUBLIC_INFO", daoSearch);
            intent.putExtras(b);
        }
        baseActivity.startActivity(intent);
    }

    /**
     * 启动网页
     *
     * @param baseActivity
     * @param addYearModelDao
     */
    public static void startWeb(BaseActivity baseActivity, PublicPlamDao addYearModelDao) {
        // openWebPage, openWebPageWithLog and openTacticsConfirm all end here after filling a
        // PublicPlamDao with a URL and a type. The dao is stored under BUNDLE_WEB_DAO without a
        // null check.
        Intent intent = new Intent(baseActivity, ActivityWeb.class);
        Bundle b = new Bundle();
        b.putSerializable("BUNDLE_WEB_DAO", addYearModelDao);
        intent.putExtras(b);
        baseActivity.startActivity(intent);
    }


    /**
     * 启动web界面
     */

    public static void openDataCenterPage(Context context, String webUrl) {
        // Opens the common web screen rather than ActivityWeb, tagging the config with
        // WEB_TYPE.DATA_CENTER and the given URL.
        WebEnterConfig config = new WebEnterConfig();
        config.setWeb_type(WEB_TYPE.DATA_CENTER);
        config.setWebUrl(webUrl);
        // The cast requires an Activity. Any other Context throws ClassCastException to the caller
        // here, while startWebCommon catches the same failure.
        ActivityWebCommon.launch((Activity) context, config);
    }


    public static void startWebForResult(BaseActivity baseActivity, PublicPlamDao addYearModelDao, int requestCode) {
        Intent intent = new Intent(baseActivity, ActivityWeb.class);
        Bundle b = new Bundle();
        b.putSerializable("BUNDLE_WEB_DAO", addYearModelDao);
        // ACTIVITY_RESULT_TYPE is set to the fixed value 10087 whatever requestCode is, so the
        // screen's marker and the caller's request code are independent numbers.
        intent.putExtra("ACTIVITY_RESULT_TYPE", 10087);
        intent.putExtras(b);
        baseActivity.startActivityForResult(intent, requestCode);
    }


    public static void startSureForInvestmentRisk(BaseActivity baseActivity, String order, int orderId) {
        Intent intent = new Intent(baseActivity, ActivitySureForInvestmentRisk.class);
        // The order text goes under investment_order and orderId becomes the request code, so the
        // reply is matched by the order id. An order id below 0 would start the screen without any
        // result coming back.
        intent.putExtra("investment_order", order);
        baseActivity.startActivityForResult(intent, orderId);
    }


    /**
     * 搜索中心
     *
     * @param baseActivity
     */
    public static void startSearchCenter(BaseActivity baseActivity, int groupType) {
        Intent intent = new Intent(baseActivity, ActivitySearchCenter.class);
        // Opens search with a group type. The for-result variants below add is_for_result or
        // BUNDLE_RESULT on top of the same BUNDLE_SEARCH_TYPE key.
        intent.putExtra("BUNDLE_SEARCH_TYPE", groupType);
        baseActivity.startActivity(intent);
    }

    public static void startSearchCenterForResult(BaseActivity baseActivity, int groupType, int requestcode) {
        Intent intent = new Intent(baseActivity, ActivitySearchCenter.class);
        intent.putExtra("BUNDLE_SEARCH_TYPE", groupType);
        // is_for_result marks this launch as one that waits for a result.
        // startSearchCenterWithResult uses BUNDLE_RESULT and RESULT_TYPE_GROUP_BIAOZHI instead.
        intent.putExtra("is_for_result", true);
        baseActivity.startActivityForResult(intent, requestcode);
    }

    public static void startPublicHistoryMessage(BaseActivity baseActivity, int publicId, String publicName) {
        Intent intent = new Intent(baseActivity, ActivityPublicHistoryMessage.class);
        intent.putExtra("BUNDLE_PUBLIC_ID", publicId);
        intent.putExtra("BUNDLE_PUBLIC_NAME", publicName);
        baseActivity.startActivity(intent);
    }

    public static void startRanking(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityRanking.class);
        baseActivity.startActivity(intent);
    }

    public static void startDealDynamics(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityDealDynamics.class);
        baseActivity.startActivity(intent);
    }


    /**
     * 注册更多界面
     *
     * @param activity
     * @param dao
     * @param registerType
     */
    public static void startRegisterMore(Activity activity, UserInfoDao dao, int registerType) {
        Intent intent = new Intent(activity, ActivityRegister.class);
        // registerType is both an extra and the request code. A negative type would start the
        // screen without a result ever coming back, as Android only returns results for request
        // codes of 0 or more.
        intent.putExtra("BUNDLE_REGISTER_TYPE", registerType);
        // The login info dao goes under BUNDLE_LOGIN_INFO only when present.
        if (dao != null) {
            Bundle b = new Bundle();
            b.putSerializable("BUNDLE_LOGIN_INFO", dao);
            intent.putExtras(b);
        }
        activity.startActivityForResult(intent, registerType);
    }


    public static void startQRCodeCapture(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityQRCodeCapture.class);
        baseActivity.startActivity(intent);
    }

    public static void startQRCodeShow(Activity activity, PublicPlamDao publicInfo) {
        Intent intent = new Intent(activity, ActivityQRCodeShow.class);
        // Shares the BUNDLE_PUBLIC_INFO key with startChatting, and likewise skips a null dao.
        if (publicInfo != null) {
            Bundle b = new Bundle();
            b.putSerializable("BUNDLE_PUBLIC_INFO", publicInfo);
            intent.putExtras(b);
        }
        activity.startActivity(intent);

    }

    /**
     * 跳转到注册完成界面，带回调
     *
     * @param activity
     * @param info
     */
    public static void startRegisterCompleteForResult(Activity activity, RegisterInfoDao info) {
        Intent intent = new Intent(activity, ActivityRegisterComplete.class);
        if (info != null) {
            Bundle b = new Bundle();
            b.putSerializable("BUNDLE_REGISTER_INFO", info);
            intent.putExtras(b);
        }
        // Same extras as startRegisterComplete, but started for a result with the fixed request
        // code 0.
        activity.startActivityForResult(intent, 0);

    }

    /**
     * 启动公众号信息界面，带回调
     *
     * @param activity
     * @param publicName
     * @param tempId
     * @param type
     */
    public static void startPublicInfoWithName(BaseActivity activity, String publicName, int tempId, int type) {
        Intent intent = new Intent(activity, ActivityPublicInfo.class);
        intent.putExtra("BUNDLE_PUBLIC_NAME", publicName);
        intent.putExtra("BUNDLE_PUBLIC_ID", tempId);
        intent.putExtra("BUNDLE_PUBLIC_COMING_TYPE", type);
        // Uses the fixed request code 2, the same number startBindBankCardForResult uses. A caller
        // that opens both must tell the replies apart by something other than the code.
        activity.startActivityForResult(intent, 2);

    }

    /**
     * 启动“我的资金账户”界面
     *
     * @param baseActivity
     */
    public static void startMyFundsAccount(BaseActivity baseActivity) {
        Intent i = new Intent(baseActivity, ActivityMyFundsAccount.class);
        baseActivity.startActivity(i);
    }

    /**
     * 启动直播列表
     *
     * @param activity
     */
    public static void startLivingList(BaseActivity activity) {

        // Delegates to ActivityLivingList.launch, which builds the Intent itself.
        ActivityLivingList.launch(activity);
    }


    /***
     * 启动“直播中的直播间”
     *
     * @param activity
     */
    public static void startMyPlayRoom(BaseActivity activity, int publicId) {
        Intent intent = new Intent(activity, ActivityMyPlayRoom.class);
        // Uses BUNDLE_PUBLIC_ID, the key the play room and public info launchers also use for a
        // public id.
        intent.putExtra("BUNDLE_PUBLIC_ID", publicId);
        activity.startActivity(intent);
    }


    public static void startPublicLogin(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityPublicLogin.class);
        baseActivity.startActivity(intent);
    }

    public static void startBindBankCardForResult(BaseActivity baseActivity, float payAmount) {
        Intent intent = new Intent(baseActivity, ActivityBindBankCard.class);
        intent.putExtra("BUNDLE_PAYAMOUNT", payAmount);
        // Fixed request code 2; startPublicInfoWithName uses the same number.
        baseActivity.startActivityForResult(intent, 2);

    }

    public static void startBindPhoneCenter(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityBindPhoneCenter.class);
        baseActivity.startActivity(intent);
    }

    public static void startBindPhoneCenterForResult(BaseActivity baseActivity, int type) {
        Intent intent = new Intent(baseActivity, ActivityBindPhoneCenter.class);
        // type is used only as the request code. No extra is written, so the bind-phone screen
        // cannot read it from the Intent.
        baseActivity.startActivityForResult(intent, type);
    }

    /***
     * 启动“跟我做”界面
     *
     * @param activity
     */
    public static void startPublicWithMe(Activity activity, int userId) {
        Intent intent = new Intent(activity, ActivityPublicWithMe.class);
        // User id under BUNDLE_USERID.
        intent.putExtra("BUNDLE_USERID", userId);
        activity.startActivity(intent);

    }


    /**
     * 按来源启动方案列表
     *
     * @param activity
     * @param source
     */
    public static void startRechargeByCode(Activity activity, int source) {
        // Translates a source number into a plan-list type and opens startPlanList. Source 1 gives
        // 0, 2 gives 1 and 3 gives 2. Any other source, such as 0 or 7, keeps the initial 0, the
        // same result as source 1.
        int type = 0;
        if (source == 1) {
            type = 0;
        } else if (source == 2) {
            type = 1;
        } else if (source == 3) {
            type = 2;
        }
        startPlanList(activity, type);
    }

    /**
     * 启动“方案详情”界面
     *
     * @param activity
     * @param service_id
     * @param combination_id
     * @param periods
     */

    public static void launchPlanDetail(Activity activity, int service_id, int combination_id, int periods) {
        // Hands the three ids to ActivityPlanDetail.launch in the same order.
        ActivityPlanDetail.launch(activity, service_id, combination_id, periods);
    }

    public static CombinationListDao getCombinationListDao(Intent intent) {
        // Reads a CombinationListDao written under COMBINATION_LIST_DAO and returns null when the
        // key is absent. The cast requires that key to hold a CombinationListDao.
        CombinationListDao dao = (CombinationListDao) intent.getSerializableExtra("COMBINATION_LIST_DAO");
        return dao;
    }

    public static void startCombination(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityCombination.class);
        baseActivity.startActivity(intent);
    }

    public static void startMailList(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityMailList.class);
        baseActivity.startActivity(intent);
    }


    public static void startSelection(Activity activity) {
        Intent intent = new Intent(activity, ActivitySelection.class);
        activity.startActivity(intent);
    }

    /**
     * 是否登陆
     *
     * @return
     */
    public static boolean isLoggedIn() {
        // Both conditions must hold: the IS_LOGIN preference flag, read with default false, and a
        // user id above zero. A stored true flag with user id 0 still gives false, and so does a
        // positive id with the flag unset.
        boolean isLogin = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        return isLogin && userId > 0;
    }

    /**
     * 启动板块列表
     *
     * @param activity
     * @param mainBlockId
     */
    public static void startBlockList(Activity activity, int mainBlockId) {
        Intent intent = new Intent(activity, ActivityBlockList.class);
        // The main block id goes under MAIN_BLOCK_ID.
        intent.putExtra("MAIN_BLOCK_ID", mainBlockId);
        activity.startActivity(intent);
    }

    /**
     * 根据Id跳转到个股提问
     */
    public static void startAskStockResult(Activity activity, int popularAnswerID, int teacher) {
        Intent intent = new Intent(activity, ActivityAskStockResult.class);
        // Answer id and teacher go under ASK_ID and ASK_TEACHER. startAskStockFormSearch writes
        // ASK_TEACHER too, and startAsk and startAskDeal write ASK_ID.
        intent.putExtra("ASK_ID", popularAnswerID);
        intent.putExtra("ASK_TEACHER", teacher);
        activity.startActivity(intent);
    }

    /**
     * 根据投顾界面的搜索
     */
    public static void startAskStockFormSearch(Activity activity, int marketID, int code, int teacher) {
        Intent intent = new Intent(activity, ActivityAskStockFormSearch.class);
        // Stock code and market travel as ints under ASK_CODE and ASK_MARKET, unlike the stock
        // detail screens, which take them as Strings.
        intent.putExtra("ASK_MARKET", marketID);
        intent.putExtra("ASK_CODE", code);
        intent.putExtra("ASK_TEACHER", teacher);
        activity.startActivity(intent);
    }

    /**
     * 跳转到组合历史持仓界面
     *
     * @param activity
     */
    public static void startCombinationHisPositions(Activity activity, int serviceID, int combinationID, int periods, int combState) {
        Intent intent = new Intent(activity, ActivityCombinationHisPositions.class);
        // The four values use BUNDLE_COMBINATION_ keys that startCombinationDealDynamic and
        // startMBPlanDetail share. The state here uses BUNDLE_COMBINATION_COMBSTATE.
        intent.putExtra("BUNDLE_COMBINATION_SERVICE_ID", serviceID);
        intent.putExtra("BUNDLE_COMBINATION_ID", combinationID);
        intent.putExtra("BUNDLE_COMBINATION_PERIODS", periods);
        intent.putExtra("BUNDLE_COMBINATION_COMBSTATE", combState);
        activity.startActivity(intent);
    }

    /**
     * 跳转到组合交易动态界面
     *
     * @param activity
     * @param serviceID
     * @param combination
     * @param periods
     */
    public static void startCombinationDealDynamic(Activity activity, int serviceID, int combination, int periods, int instState, int state) {
        Intent intent = new Intent(activity, ActivityCombinationDealDynamic.class);
        intent.putExtra("BUNDLE_COMBINATION_SERVICE_ID", serviceID);
        intent.putExtra("BUNDLE_COMBINATION_ID", combination);
        intent.putExtra("BUNDLE_COMBINATION_PERIODS", periods);
        // instState goes under BUNDLE_COMBINATION_DEAL_STATE and state under
        // BUNDLE_COMBINATION_STATE. startCombinationHisPositions writes its state under a third
        // key.
        intent.putExtra("BUNDLE_COMBINATION_DEAL_STATE", instState);
        intent.putExtra("BUNDLE_COMBINATION_STATE", state);
        activity.startActivity(intent);
    }

    /**
     * 启动我的理财的订单
     *
     * @param activity
     */
    public static void startMyOrder(Activity activity, int type) {
        Intent intent = new Intent(activity, ActivityMyOrder.class);
        // The order type goes under the lower-case key type.
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * 启动投顾页面
     *
     * @param activity
     * @param consultingId
     */
    public static void startConsultantHomePage(Activity activity, int consultingId) {
       // Delegates to launchConsultantHomePage, passing the consulting id where that method's
       // parameter is named userId.
       launchConsultantHomePage(activity, consultingId);
    }

    /**
     * 跳转到投顾基本信息界面
     *
     * @param activity
     * @param investmentID
     * @param type         1、认证申请
     *                     2、认证信息
     *                     3、投顾基本信息
     */
    public static void startInvestmentBaseInfo(Activity activity, int investmentID, int type) {

        Intent intent = new Intent(activity, ActivityInvestmentBaseInfo.class);
        intent.putExtra("INVESTMENT_ID", investmentID);
        intent.putExtra("BUNDLE_TYPE", type);
        activity.startActivity(intent);
    }

    /**
     * 跳转到群列表
     *
     * @param baseActivity
     */
    public static void startGroupMyList(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityGroupMyList.class);
        baseActivity.startActivity(intent);

    }

    /**
     * 启动聊天界面
     *
     * @param baseActivity
     * @param routineID
     * @param toChatType
     * @param commonID
     * @param userName
     * @param faceIcon
     */
    public static void startGroupChat(BaseActivity baseActivity, int routineID, int toChatType, long commonID,
                                      String userName, String faceIcon) {

        // Delegates with type 0 and an empty phone number. The chat therefore starts through
        // startGroupChatWithTelephone with consulting_service_members_type 0 and without
        // transfer_refresh.
        startGroupChatWithTelephone(baseActivity, routineID, toChatType, commonID, userName, faceIcon, 0, "");

    }

    public static void startGroupChatWithType(BaseActivity baseActivity, int routineID, int toChatType, long commonID,
                                              String userName, String faceIcon, int type) {

        // Forwards to startGroupChatTransfer, which adds transfer_refresh 1 and the type as
        // TRANSFER_REFRESH_ADDITIONAL.
        startGroupChatTransfer(baseActivity, routineID, toChatType, commonID, userName, faceIcon, type);

    }


    /**
     * 启动聊天界面, 传递一个Bundle
     *
     * @param baseActivity
     * @param routineID
     * @param toChatType
     * @param commonID
     * @param userName
     * @param faceIcon
     * @param bundle
     */
    public static void startGroupChatWithBundle(BaseActivity baseActivity, int routineID, int toChatType, long commonID,
                                                String userName, String faceIcon, Bundle bundle) {

        // Forwards with type 0, so TRANSFER_REFRESH_ADDITIONAL is 0 and the caller's Bundle goes
        // under BUNDLE.
        startGroupChatFull(baseActivity, routineID, toChatType, commonID, userName, faceIcon, 0, bundle);

    }


    /**
     * 启动聊天界面
     * 放置两个额外的调控符
     *
     * @param baseActivity
     * @param routineID
     * @param toChatType
     * @param commonID
     * @param userName
     * @param faceIcon
     * @param type
     * @param bundle
     */
    public static void startGroupChatFull(BaseActivity baseActivity, int routineID, int toChatType, long commonID,
                                          String userName, String faceIcon, int type, Bundle bundle) {
        // Widest chat launcher: the five common chat keys, consulting_service_members_type fixed
        // at 0, transfer_refresh fixed at 1, the type as TRANSFER_REFRESH_ADDITIONAL and the
        // nested Bundle.
        Intent intent = new Intent(baseActivity, ActivityGroupChat.class);
        intent.putExtra("BUNDLE_PUBLISH_ID", routineID);
        intent.putExtra("BUNDLE_TO_CHAT_TYPE", toChatType);
        intent.putExtra("BUNDLE_SESS_ID", commonID);
        intent.putExtra("BUNDLE_OBJ_NICK", userName);
        intent.putExtra("BUNDLE_OBJ_FACE", faceIcon);
        intent.putExtra("consulting_service_members_type", 0);
        intent.putExtra("transfer_refresh", 1);
        intent.putExtra("TRANSFER_REFRESH_ADDITIONAL", type);
        // Nested with putExtra, so the chat screen fetches BUNDLE with getBundleExtra. A null
        // bundle stores the key with a null value.
        intent.putExtra("BUNDLE", bundle);
        baseActivity.startActivity(intent);
    }

    /**
     * 启动聊天界面,不放置额外的调控符
     *
     * @param baseActivity
     * @param routineID
     * @param toChatType
     * @param commonID
     * @param userName
     * @param faceIcon
     */
    public static void startGroupChatNoExtra(BaseActivity baseActivity, int routineID, int toChatType, long commonID,
                                             String userName, String faceIcon) {
        // Same as startGroupChatTransfer without TRANSFER_REFRESH_ADDITIONAL, so a read of that
        // key finds nothing.
        Intent intent = new Intent(baseActivity, ActivityGroupChat.class);
        intent.putExtra("BUNDLE_PUBLISH_ID", routineID);
        intent.putExtra("BUNDLE_TO_CHAT_TYPE", toChatType);
        intent.putExtra("BUNDLE_SESS_ID", commonID);
        intent.putExtra("BUNDLE_OBJ_NICK", userName);
        intent.putExtra("BUNDLE_OBJ_FACE", faceIcon);
        intent.putExtra("consulting_service_members_type", 0);
        intent.putExtra("transfer_refresh", 1);
        baseActivity.startActivity(intent);
    }

    /**
     * 启动聊天界面
     * 放置两个额外的调控符
     *
     * @param baseActivity
     * @param routineID
     * @param toChatType
     * @param commonID
     * @param userName
     * @param faceIcon
     * @param type
     */
    public static void startGroupChatTransfer(BaseActivity baseActivity, int routineID, int toChatType, long commonID,
                                              String userName, String faceIcon, int type) {
        // Like startGroupChatFull, minus the nested BUNDLE extra.
        Intent intent = new Intent(baseActivity, ActivityGroupChat.class);
        intent.putExtra("BUNDLE_PUBLISH_ID", routineID);
        intent.putExtra("BUNDLE_TO_CHAT_TYPE", toChatType);
        intent.putExtra("BUNDLE_SESS_ID", commonID);
        intent.putExtra("BUNDLE_OBJ_NICK", userName);
        intent.putExtra("BUNDLE_OBJ_FACE", faceIcon);
        intent.putExtra("consulting_service_members_type", 0);
        intent.putExtra("transfer_refresh", 1);
        intent.putExtra("TRANSFER_REFRESH_ADDITIONAL", type);
        baseActivity.startActivity(intent);
    }


    /**
     * 启动聊天界面
     *
     * @param baseActivity
     */
    public static void startGroupChatWithTelephone(BaseActivity baseActivity, int routineID, int toChatType, long
            commonID, String userName, String faceIcon, int type, String num) {
        // Only this variant takes consulting_service_members_type from the caller and adds
        // INVESTMENT_WORK_TELETHONE. It writes no transfer_refresh, so chats opened here,
        // including those from startGroupChat, lack that flag.
        Intent intent = new Intent(baseActivity, ActivityGroupChat.class);
        intent.putExtra("BUNDLE_PUBLISH_ID", routineID);
        intent.putExtra("BUNDLE_TO_CHAT_TYPE", toChatType);
        intent.putExtra("BUNDLE_SESS_ID", commonID);
        intent.putExtra("BUNDLE_OBJ_NICK", userName);
        intent.putExtra("BUNDLE_OBJ_FACE", faceIcon);
        intent.putExtra("consulting_service_members_type", type);
        intent.putExtra("INVESTMENT_WORK_TELETHONE", num);
        baseActivity.startActivity(intent);

    }

    /**
     * 启动管理后台群聊天界面
     *
     * @param baseActivity
     */
    public static void startManagerBackGroupChat(BaseActivity baseActivity, int routineID, int toChatType, long commonID,
                                                 String userName, String faceIcon) {
        // Opens the management chat screen with only the five common chat keys.
        Intent intent = new Intent(baseActivity, ActivityManagerBackGroupChat.class);
        intent.putExtra("BUNDLE_PUBLISH_ID", routineID);
        intent.putExtra("BUNDLE_TO_CHAT_TYPE", toChatType);
        intent.putExtra("BUNDLE_SESS_ID", commonID);
        intent.putExtra("BUNDLE_OBJ_NICK", userName);
        intent.putExtra("BUNDLE_OBJ_FACE", faceIcon);

        baseActivity.startActivity(intent);

    }

    /**
     * 启动聊天界面
     *
     * @param baseActivity
     */
    public static void startGroupChatForResult(BaseActivity baseActivity, int routineID, int toChatType, long commonID,
                                               String userName, String faceIcon, int activityRequestChatCode) {
        // Also writes only the five common keys, and starts for a result with the caller's code,
        // which must be 0 or more for a reply to arrive.
        Intent intent = new Intent(baseActivity, ActivityGroupChat.class);
        intent.putExtra("BUNDLE_PUBLISH_ID", routineID);
        intent.putExtra("BUNDLE_TO_CHAT_TYPE", toChatType);
        intent.putExtra("BUNDLE_SESS_ID", commonID);
        intent.putExtra("BUNDLE_OBJ_NICK", userName);
        intent.putExtra("BUNDLE_OBJ_FACE", faceIcon);
        baseActivity.startActivityForResult(intent, activityRequestChatCode);
    }

    /**
     * 资讯咨询页
     *
     * @param activity
     * @param showType
     */
    public static void startInvestmentList(Activity activity, int showType) {
        Intent intent = new Intent(activity, ActivityInvestmentList.class);
        // showType is stored under currentIndex.
        intent.putExtra("currentIndex", showType);
        activity.startActivity(intent);
    }

    /**
     * 跳转到选择投顾界面
     *
     * @param activity
     * @param code
     * @param market
     * @param form
     */
    public static void startAskChooseInvestment(Activity activity, int code, int market, int form) {
        Intent intent = new Intent(activity, ActivityAskChooseInvestment.class);
        // ASK_FORM holds the form value, the key that startAsk also writes. Code and market are
        // ints here as well.
        intent.putExtra("ASK_CODE", code);
        intent.putExtra("ASK_MARKET", market);
        intent.putExtra("ASK_FORM", form);
        activity.startActivity(intent);
    }

    /**
     * 《投研投顾协议书》
     *
     * @param baseActivity
     */
    public static void startInvesAgreement(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityInvesAgreement.class);
        baseActivity.startActivity(intent);
    }

    /**
     * 跳转方案评价界面
     *
     * @param activity
     * @param userID
     * @param combId
     * @param periods
     * @param orderID
     */
    public static void startCombinationAssess(BaseActivity activity, int userID, int combId, int periods, String orderID, int orderType) {
        Intent intent = new Intent(activity, ActivityCombinationAssess.class);
        // Key spellings are mixed: reciveUserID, combID, periods, orderID and OrderType, and the
        // screen must match them exactly. orderID is a String, while the other values are ints.
        intent.putExtra("reciveUserID", userID);
        intent.putExtra("combID", combId);
        intent.putExtra("periods", periods);
        intent.putExtra("orderID", orderID);
        intent.putExtra("OrderType", orderType);
        activity.startActivity(intent);
    }

    /**
     * “消息盒子”
     *
     * @param baseActivity
     */
    public static void startMessageBox(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityMessageBox.class);
        baseActivity.startActivity(intent);
    }

    /**
     * 启动候选股池
     *
     * @param activity
     * @param investmentID
     */
    public static void startInvesStorkPool(BaseActivity activity, int investmentID) {
        Intent intent = new Intent(activity, ActivityInvesStorkPool.class);
        // The id goes under INVESTMENT_PRODUCT_ID.
        intent.putExtra("INVESTMENT_PRODUCT_ID", investmentID);
        activity.startActivity(intent);

    }

    /**
     * 启动持仓和观察的接口
     *
     * @param baseActivity
     * @param type
     * @param investmentID
     */
    public static void startInvesStockPoolByType(BaseActivity baseActivity, int type, int investmentID) {
        // type 1 opens the old-pool screen. Every other value, including 0 and negatives, opens
        // the wait-pool screen, and both receive the same INVESTMENT_PRODUCT_ID extra.
        if (type == 1) {
            Intent intent = new Intent(baseActivity, ActivityInvesStockOldPool.class);
            intent.putExtra("INVESTMENT_PRODUCT_ID", investmentID);
            baseActivity.startActivity(intent);

        } else {
            Intent intent = new Intent(baseActivity, ActivityInvesStorkWaitPool.class);
            intent.putExtra("INVESTMENT_PRODUCT_ID", investmentID);
            baseActivity.startActivity(intent);
        }
    }

    /***
     * 跳转到投资咨询参考
     *
     * @param activity
     * @param investment_id
     * @param product_id
     * @param versions_id
     * @param riskType
     */
    public static void startInvesConsultingReference(BaseActivity activity, int investment_id, int product_id, int versions_id, int riskType) {
        Intent intent = new Intent(activity, ActivityInvesConsultingReference.class);
        // Four ints under the INVESTMENT_ keys, with riskType in INVESTMENT_RISK_TYPE.
        intent.putExtra("INVESTMENT_ID", investment_id);
        intent.putExtra("INVESTMENT_PRODUCT_ID", product_id);
        intent.putExtra("INVESTMENT_VERSIONS_ID", versions_id);
        intent.putExtra("INVESTMENT_RISK_TYPE", riskType);

        activity.startActivity(intent);

    }

    /***
     * 跳转到服务升级宣导界面
     *
     * @param activity
     * @param versions_id
     */
    public static void startInvesHighUp(BaseActivity activity, int versions_id) {
        Intent intent = new Intent(activity, ActivityInvesHighUp.class);
        intent.putExtra("INVESTMENT_VERSIONS_ID", versions_id);
        activity.startActivity(intent);
    }

    /**
     * 投顾信息披露界面
     *
     * @param activity
     */
    public static void startInvesInformation(BaseActivity activity) {
        Intent intent = new Intent(activity, ActivityInvesInformation.class);
        activity.startActivity(intent);
    }

    public static void startMessageServiceList(BaseActivity activity) {
        Intent intent = new Intent(activity, ActivityMessageServiceList.class);
        activity.startActivity(intent);
    }

    /**
     * “系统推送”
     *
     * @param activity
     */
    public static void startMessagePushList(BaseActivity activity) {
        Intent intent = new Intent(activity, ActivityMessagePushList.class);
        activity.startActivity(intent);
    }

    /***
     * 跳转到消息盒子的淘股圈界面
     *
     * @param activity
     */
    public static void startMessageTaoGuCircle(BaseActivity activity) {
        Intent intent = new Intent(activity, ActivityMessageTaoGuCircle.class);
        activity.startActivity(intent);
    }

    /**
     * 启动群推荐的界面
     *
     * @param activity
     */
    public static void startGroupRecommendList(BaseActivity activity) {
        Intent intent = new Intent(activity, ActivityGroupRecommendList.class);
        activity.startActivity(intent);
    }

    /***
     * 跳转到提问界面
     *
     * @param activity
     * @param publishID
     * @param publishForm
     */
    public static void startAsk(Activity activity, int publishID, int publishForm) {
        Intent intent = new Intent(activity, ActivityAsk.class);
        // publishID and publishForm go under ASK_ID and ASK_FORM.
        intent.putExtra("ASK_ID", publishID);
        intent.putExtra("ASK_FORM", publishForm);
        activity.startActivity(intent);
    }

    /**
     * 跳转到群简介界面
     *
     * @param baseActivity
     * @param groupID
     * @param msgType
     */
    public static void startGroupInfoForResult(BaseActivity baseActivity, int groupID, int msgType) {
        Intent intent = new Intent(baseActivity, ActivityGroupInfo.class);
        intent.putExtra("BUNDLE_GROUP_ID", groupID);
        intent.putExtra("BUNDLE_GROUP_MSG_TYPE", msgType);
        // Fixed request code 1001, so the caller's onActivityResult must check for 1001.
        baseActivity.startActivityForResult(intent, 1001);
    }

    /**
     * 问股主页
     *
     * @param activity
     */
    public static void startAskStockBase(Activity activity) {
        Intent intent = new Intent(activity, ActivityAskStockBase.class);
        activity.startActivity(intent);
    }

    /***
     * 跳转到实盘交易详情界面
     *
     * @param activity
     * @param popularAnswerID
     */
    public static void startAskDeal(Activity activity, int popularAnswerID) {
        Intent intent = new Intent(activity, ActivityAskDeal.class);
        intent.putExtra("ASK_ID", popularAnswerID);
        activity.startActivity(intent);
    }

    /***
     * 新版的我的服务界面
     */
    public static void startMyServiceNew(BaseActivity activity) {
        // Delegates to ActivityMyServiceNew.launch.
        ActivityMyServiceNew.launch(activity);
    }

    /***
     * 我的问答界面
     *
     * @param activity
     */
    public static void startMyQuestion(BaseActivity activity) {
        Intent intent = new Intent(activity, ActivityMyQuestion.class);
        activity.startActivity(intent);
    }

    /**
     * 启动 我的理财
     *
     * @param activity
     */
    public static void startMyInvestment(BaseActivity activity) {
        Intent intent = new Intent(activity, ActivityMyInvestment.class);
        activity.startActivity(intent);
    }

    /***
     * 启动投顾实时观点的界面
     * @param activity
     */
    public static void startInvestmentViewpoint(BaseActivity activity) {
        Intent intent = new Intent(activity, ActivityInvestmentViewpoint.class);
        activity.startActivity(intent);
    }

    /**
     * 启动实盘交易
     *
     * @param activity
     * @param orderID
     */

    public static void startOrderDeal(BaseActivity activity, String orderID) {
        Intent intent = new Intent(activity, ActivityOrderDeal.class);
        // The order id is a String under ORDER_ID.
        intent.putExtra("ORDER_ID", orderID);
        activity.startActivity(intent);
    }

    /**
     * 启动投顾产品
     *
     * @param activity
     * @param product_id
     * @param versions_id
     */
    public static void startInvestmentServiceProduct(Activity activity, int product_id, int versions_id) {
        Intent intent = new Intent(activity, ActivityInvestmentServiceProduct.class);

        // product_id is written under INVESTMENT_ID rather than INVESTMENT_PRODUCT_ID, so the
        // product screen finds the product id under INVESTMENT_ID.
        intent.putExtra("INVESTMENT_ID", product_id);
        intent.putExtra("INVESTMENT_VERSIONS_ID", versions_id);

        activity.startActivity(intent);
    }


    /**
     * 跳转到投顾简介界面
     *
     * @param activity
     * @param nick
     * @param introduce
     */
    public static void startInvesJianJieDeal(BaseActivity activity, String nick, String introduce) {
        Intent intent = new Intent(activity, ActivityInvesJianJieDeal.class);
        intent.putExtra("INVESTMENT_NICK", nick);
        intent.putExtra("INVESTMENT_INTRODUCE", introduce);
        activity.startActivity(intent);
    }


    /**
     * 启动关注列表
     *
     * @param activity
     * @param userID
     */
    public static void startMyAttention(Activity activity, int userID) {
        Intent intent = new Intent(activity, ActivityMyAttention.class);
        intent.putExtra("BUNDLE_USERID", userID);
        activity.startActivity(intent);
    }

    /**
     * 启动行情资讯
     *
     * @param activity
     * @param isToSelfSelectTab
     * @param tabIndex
     */
    public static void startMarketNews(Activity activity, boolean isToSelfSelectTab, int tabIndex) {
        Intent intent = new Intent(activity, ActivityMarketNews.class);
        // The boolean and the tab index use INVESTMENT_ prefixed keys, although they only steer
        // the market news tabs.
        intent.putExtra("INVESTMENT_IS_TO_SELF_SELECT_TAB", isToSelfSelectTab);
        intent.putExtra("INVESTMENT_TO_SELF_SELECT_TAB_INDEX", tabIndex);

        activity.startActivity(intent);
    }

    /**
     * 跳转关注及自选
     *
     * @param activity
     */
    public static void startMarketNewsDefault(Activity activity) {
        // Same as startMarketNews with isToSelfSelectTab false and tab index 0.
        startMarketNews(activity, false, 0);
    }


    /**
     * “我的关注”
     *
     * @param activity
     */
    public static void startMessageMyAttention(Activity activity) {
        Intent intent = new Intent(activity, ActivityMessageMyAttention.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到投顾入驻申请页面
     *
     * @param activity
     */
    public static void startInvestmentApply(BaseActivity activity, int applyInfo, int applyType, String joinExtend) {
        Intent intent = new Intent(activity, ActivityInvestmentApply.class);
        // applyInfo and applyType are ints and joinExtend is a String. startInvestmentApplyInfo
        // writes the same first two keys to a different screen and waits for a result.
        intent.putExtra("INVESTMENT_APPLY_INFO", applyInfo);
        intent.putExtra("INVESTMENT_APPLY_TYPE", applyType);
        intent.putExtra("INVESTMENT_APPLY_EXTEND", joinExtend);
        activity.startActivity(intent);
    }

    /**
     * 后台管理
     *
     * @param activity
     */
    public static void startBackstageManager(BaseActivity activity) {
        Intent intent = new Intent(activity, ActivityBackstageManager.class);
        activity.startActivity(intent);
    }

    /**
     * “订单支付信息”
     *
     * @param activity
     */
    public static void startPayBaseInfo(Activity activity) {
        Intent intent = new Intent(activity, ActivityPayBaseInfo.class);
        activity.startActivity(intent);
    }

    /**
     * “我的资金账户”
     *
     * @param baseActivity
     */
    public static void startMyMoneyAccount(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityMyMoneyAccount.class);
        baseActivity.startActivity(intent);
    }

    /**
     * “搜索中心”
     *
     * @param baseActivity
     * @param groupType
     * @param result
     * @param type
     */
    public static void startSearchCenterWithResult(BaseActivity baseActivity, int groupType, int result, int type) {
        Intent intent = new Intent(baseActivity, ActivitySearchCenter.class);
        intent.putExtra("BUNDLE_SEARCH_TYPE", groupType);
        // result is both the BUNDLE_RESULT extra and the request code, while type goes under
        // RESULT_TYPE_GROUP_BIAOZHI.
        intent.putExtra("BUNDLE_RESULT", result);
        intent.putExtra("RESULT_TYPE_GROUP_BIAOZHI", type);
        baseActivity.startActivityForResult(intent, result);
    }

    /***
     * 启动投顾申请界面
     *
     * @param activity
     * @param applyInfo
     * @param applyType
     * @param requestCode
     */
    public static void startInvestmentApplyInfo(BaseActivity activity, int applyInfo, int applyType, int requestCode) {
        Intent intent = new Intent(activity, ActivityInvestmentApplyInfo.class);
        intent.putExtra("INVESTMENT_APPLY_INFO", applyInfo);
        intent.putExtra("INVESTMENT_APPLY_TYPE", applyType);
        // Caller-chosen request code; it must be 0 or more for the reply to arrive.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startManagedBack(BaseActivity activity) {
        Intent intent = new Intent(activity, ActivityManagedBack.class);
        activity.startActivity(intent);
    }


    /**
     * 设置直播间的标题
     *
     * @param activity
     * @param type
     */
    public static void startLiveSetTitle(BaseActivity activity, int type) {
        Intent intent = new Intent(activity, ActivityLiveSetTitle.class);
        // type goes under BUNDLE_TYPE.
        intent.putExtra("BUNDLE_TYPE", type);
        activity.startActivity(intent);
    }

    public static void startMBMyPlan(BaseActivity activity, int serviceID, int type) {
        Intent intent = new Intent(activity, ActivityMBMyPlan.class);
        // The MB launchers share BUNDLE_TYPE and BUNDLE_SERVICEID. They write them in different
        // orders, which makes no difference to Intent extras.
        intent.putExtra("BUNDLE_TYPE", type);
        intent.putExtra("BUNDLE_SERVICEID", serviceID);
        activity.startActivity(intent);
    }

    public static void startMBMyQuestionsAndAnswers(BaseActivity activity, int serviceID, int type) {
        Intent intent = new Intent(activity, ActivityMBMyQuestionsAndAnswers.class);
        intent.putExtra("BUNDLE_SERVICEID", serviceID);
        intent.putExtra("BUNDLE_TYPE", type);
        activity.startActivity(intent);
    }

    /**
     * 回复问题
     *
     * @param activity
     * @param serviceID
     * @param type
     * @param updateIntent 要回复的问题
     */
    public static void startMBReplyQuestion(BaseActivity activity, int serviceID, int type, PopularAnswerListDao updateIntent) {
        Intent intent = new Intent(activity, ActivityMBReplyQuestion.class);
        // The question dao is attached under BUNDLE_QUESTIONDAO only when non-null, while the
        // service id and type are written unconditionally.
        if (updateIntent != null) {
            Bundle b = new Bundle();
            b.putSerializable("BUNDLE_QUESTIONDAO", updateIntent);
            intent.putExtras(b);
        }
        intent.putExtra("BUNDLE_SERVICEID", serviceID);
        intent.putExtra("BUNDLE_TYPE", type);
        activity.startActivity(intent);
    }

    public static void startManagedBackAccount(BaseActivity activity) {
        Intent intent = new Intent(activity, ActivityManagedBackAccount.class);
        activity.startActivity(intent);
    }

    /**
     * 管理后台订单
     *
     * @param activity
     */
    public static void startManagerOrder(BaseActivity activity) {
        Intent intent = new Intent(activity, ActivityManagerOrder.class);
        activity.startActivity(intent);
    }

    /**
     * 启动推流界面
     *
     * @param liveUrl
     * @param activity
     */
    public static void startLivePublisher(BaseActivity activity, String liveUrl, int liveID, String topic) {
        Intent intent = new Intent(activity, ActivityLivePublisher.class);
        // URL, live id and topic go under PLAY_PUBLISHER_ keys, with the topic stored as
        // PLAY_PUBLISHER_THEME.
        intent.putExtra("PLAY_PUBLISHER_URL", liveUrl);
        intent.putExtra("PLAY_PUBLISHER_LIVEID", liveID);
        intent.putExtra("PLAY_PUBLISHER_THEME", topic);
        activity.startActivity(intent);
    }

    /**
     * 启动LivePlayer
     *
     * @param activity 从哪里启动
     * @param type     进入途径
     * @param dao      播放服务
     */
    public static void startLivePlayer(BaseActivity activity, int type, PlayRoomDao dao) {
        Intent intent = new Intent(activity, ActivityLivePlayer.class);
        intent.putExtra("BUNDLE_TYPE", type);
        // The PlayRoomDao goes under BUNDLE_PLAYROOMDAO, a different key from the class-name key
        // that startPlayRoomWithDao uses for the same type.
        if (dao != null) {
            Bundle b = new Bundle();
            b.putSerializable("BUNDLE_PLAYROOMDAO", dao);
            intent.putExtras(b);
        }
        activity.startActivity(intent);
    }

    /***
     * 跳转到方案详情
     *
     * @param activity
     * @param combID   组合ID
     * @param serviceID    服务ID
     * @param periods  期数
     */
    public static void startMBPlanDetail(Activity activity, int combID, int serviceID, int periods) {
        Intent intent = new Intent(activity, ActivityMBPlanDetail.class);
        // Same BUNDLE_COMBINATION_ keys as the combination screens, though the parameter order
        // here is combID, serviceID, periods.
        intent.putExtra("BUNDLE_COMBINATION_ID", combID);
        intent.putExtra("BUNDLE_COMBINATION_SERVICE_ID", serviceID);
        intent.putExtra("BUNDLE_COMBINATION_PERIODS", periods);
        activity.startActivity(intent);
    }

    /**
     * 启动新春好运界面
     *
     * @param activity
     */
    public static void startNewYearLuckPage(Activity activity) {
        // No ENTER_TYPE extra on this path; startNewYearLuckPageWithType adds one.
        Intent intent = new Intent(activity, ActivityNewYearLuckPage.class);
        activity.startActivity(intent);
    }

    /**
     * 启动新春好运界面 with type
     *
     * @param activity
     */
    public static void startNewYearLuckPageWithType(Activity activity, int type) {
        Intent intent = new Intent(activity, ActivityNewYearLuckPage.class);
        // The entry type int goes under ENTER_TYPE.
        intent.putExtra("ENTER_TYPE", type);
        activity.startActivity(intent);
    }


    /**
     * 系统消息界面
     *
     * @param baseActivity
     */
    public static void startManageBackMsgSysPage(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityManageBackMsgSysPage.class);
        baseActivity.startActivity(intent);


    }


    /**
     * 交易信号界面
     *
     * @param baseActivity
     */
    public static void startManageBackMsgTransactionPage(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityManageBackMsgTransactionPage.class);
        baseActivity.startActivity(intent);


    }

    /**
     * 问股消息界面
     *
     * @param baseActivity
     */
    public static void startManageBackMsgQuestionPage(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityManageBackMsgQuestionPage.class);
        baseActivity.startActivity(intent);


    }

    /**
     * 用户列表的增加用户
     *
     * @param baseActivity
     */
    public static void startCustomerListAdd(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityCustomerListAdd.class);
        baseActivity.startActivity(intent);


    }

    /**
     * 取消委托指令的跳转
     *
     * @param activity
     */
    public static void startCancelOrderPlan(BaseActivity activity, CombinationBaseInfoDao combinationBaseInfoDao) {
        Intent intent = new Intent(activity, ActivityCancelOrderPlan.class);
        // The key is the nested class's simple name, "CombinationBaseInfoDao", without the outer
        // CombinationDao prefix. The dao is written even when null.
        intent.putExtra(CombinationBaseInfoDao.class.getSimpleName(), combinationBaseInfoDao);
        activity.startActivity(intent);
    }

    /**
     * 跳转到“我的问答（回答）”
     */
    public static void startMBMyQuestionAnswer(BaseActivity activity, Serializable updateIntent) {
        Intent intent = new Intent(activity, ActivityMBMyquestionAnswer.class);
        // Any Serializable goes under SERIZABLE_OBJECT, and the receiver must cast it back to the
        // type the caller passed.
        intent.putExtra("SERIZABLE_OBJECT", updateIntent);
        activity.startActivity(intent);
    }

    /**
     * 启动投顾动态
     *
     * @param activity
     * @param investID
     * @param productID
     */
    public static void startInvesDynamic(Activity activity, int investID, int productID) {
        Intent intent = new Intent(activity, ActivityInvesDynamic.class);
        // Investment id and product id as ints under INVESTMENT_ID and INVESTMENT_PRODUCT_ID.
        intent.putExtra("INVESTMENT_ID", investID);
        intent.putExtra("INVESTMENT_PRODUCT_ID", productID);
        activity.startActivity(intent);
    }

    /**
     * 候选股池入口
     *
     * @param baseActivity
     * @param investmentID
     * @param investID
     */
    public static void startInvesStorkPooll(BaseActivity baseActivity, int investmentID, int investID) {
        Intent intent = new Intent(baseActivity, ActivityInvesStorkPooll.class);
        // investmentID goes under INVESTMENT_PRODUCT_ID and investID under INVESTMENT_ID; the
        // receiver follows the keys, not the parameter names.
        intent.putExtra("INVESTMENT_PRODUCT_ID", investmentID);
        intent.putExtra("INVESTMENT_ID", investID);
        baseActivity.startActivity(intent);
    }

    /**
     * 服务升级
     *
     * @param baseActivity
     * @param investID
     * @param productID
     * @param nick
     * @param telePhone
     * @param picUrl
     */
    public static void startInvesUpgrade(BaseActivity baseActivity, int investID, int productID, String nick, String
            telePhone, String picUrl) {
        Intent intent = new Intent(baseActivity, ActivityInvesUpgrade.class);
        // investID is written as INVESTMENT_WORKID and productID as INVESTMENT_ID. Nick, phone and
        // picture URL follow under their own keys.
        intent.putExtra("INVESTMENT_WORKID", investID);
        intent.putExtra("INVESTMENT_ID", productID);
        intent.putExtra("INVESTMENT_NICK", nick);
        intent.putExtra("INVESTMENT_WORK_TELETHONE", telePhone);
        intent.putExtra("INVESTMENT_FACE", picUrl);
        baseActivity.startActivity(intent);
    }

    /**
     * 跳转到动态投顾
     *
     * @param activity
     * @param productID
     * @param serviceID
     */
    public static void launchProfessionalInvestment(Activity activity, int productID, int serviceID) {
        // Delegates to ActivityProfessionalInvestment.launch; the WithType overload below adds the
        // type as a fourth argument.
        ActivityProfessionalInvestment.launch(activity, productID, serviceID);
    }

    /**
     * 跳转到达动态投顾带type
     *
     * @param activity
     * @param productID
     * @param serviceID
     * @param type
     */
    public static void launchProfessionalInvestmentWithType(Activity activity, int productID, int serviceID, int type) {
        ActivityProfessionalInvestment.launch(activity, productID, serviceID, type);
    }

    /***
     * 启动电子签章认证界面
     *
     * @param activity
     * @param orderid
     */
    public static void startElectronicSignAuthentication(BaseActivity activity, String orderid) {
        Intent intent = new Intent(activity, ActivityElectronicSignAuthentication.class);
        // String order id under INVESTMENT_RE_PAYMENT_ODERID.
        intent.putExtra("INVESTMENT_RE_PAYMENT_ODERID", orderid);
        activity.startActivity(intent);
    }

    /***
     * 跳转到合同详情
     *
     * @param activity
     * @param contractsample
     * @param markId
     * @param address
     */
    public static void startContractDetails(BaseActivity activity, int contractsample, String markId, String address) {
        Intent intent = new Intent(activity, ActivityContractDetails.class);
        // contractsample is an int, markId and address are Strings, all under lower-case keys.
        intent.putExtra("electronic_sign_contractsample", contractsample);
        intent.putExtra("mark_id", markId);
        intent.putExtra("address", address);
        activity.startActivity(intent);
    }

    /***
     * 通过ID跳转到投资管家
     * @param activity
     * @param serviceID
     * @param consultingId
     */
    public static void startInvestManagerFromActivity(Activity activity, int serviceID, int consultingId) {
        // Forwards its two ints unchanged to startInvestManager, whose parameters are named
        // productID and consultingId.
        startInvestManager(activity, serviceID, consultingId);
    }

    /**
     * 跳转投资管家
     *
     * @param context
     * @param investmentID
     * @param productID
     */
    public static void startInvestmentServiceBase(Context context, int investmentID, int productID) {
        // Accepts any Context and writes the investment and product ids under INVESTMENT_ID and
        // INVESTMENT_PRODUCT_ID.
        Intent intent = new Intent(context, ActivityInvestmentServiceBase.class);
        intent.putExtra("INVESTMENT_ID", investmentID);
        intent.putExtra("INVESTMENT_PRODUCT_ID", productID);
        context.startActivity(intent);
    }

    /**
     * 跳转到候选股池
     *
     * @param baseActivity
     * @param investmentID
     * @param productID
     * @param versionID
     */
    public static void startInvesStockPoolBase(BaseActivity baseActivity, int investmentID, int productID, int versionID) {
        // Launch without a work room. startInvesStockPoolBaseWithRoom writes the same three keys
        // plus work_room_id.
        Intent intent = new Intent(baseActivity, ActivityInvesStockPoolBase.class);
        intent.putExtra("INVESTMENT_ID", investmentID);
        intent.putExtra("INVESTMENT_PRODUCT_ID", productID);
        intent.putExtra("INVESTMENT_VERSIONS_ID", versionID);
        baseActivity.startActivity(intent);

    }

    /**
     * 跳转到候选股池
     *
     * @param baseActivity
     * @param investmentID
     * @param productID
     * @param versionID
     * @param workRoomID
     */
    public static void startInvesStockPoolBaseWithRoom(BaseActivity baseActivity, int investmentID, int productID, int versionID, int workRoomID) {
        Intent intent = new Intent(baseActivity, ActivityInvesStockPoolBase.class);
        intent.putExtra("INVESTMENT_ID", investmentID);
        intent.putExtra("INVESTMENT_PRODUCT_ID", productID);
        intent.putExtra("INVESTMENT_VERSIONS_ID", versionID);
        // A launch through the other overload leaves work_room_id unset.
        intent.putExtra("work_room_id", workRoomID);
        baseActivity.startActivity(intent);

    }

    /**
     * 跳转到方案详情
     *
     * @param baseActivity
     * @param investmentID
     * @param productID
     * @param versionID
     */
    public static void startInvestmentServiceStockBase(BaseActivity baseActivity, int investmentID, int productID, int versionID, int code, int market, int stateType, int holdState, int holdingID) {
        // Eight ints: the three ids, then stock code and market under stock_code and stock_market,
        // then pool state, hold state and holding id. startInvestmentServiceStockTrack writes the
        // identical set to a different screen.
        Intent intent = new Intent(baseActivity, ActivityInvestmentServiceStockBase.class);
        intent.putExtra("INVESTMENT_ID", investmentID);
        intent.putExtra("INVESTMENT_PRODUCT_ID", productID);
        intent.putExtra("INVESTMENT_VERSIONS_ID", versionID);
        intent.putExtra("stock_code", code);
        intent.putExtra("stock_market", market);
        intent.putExtra("INVESTMENT_RESULT_POOL_TYPE", stateType);
        intent.putExtra("INVESTMENT_HOLDSTATE", holdState);
        intent.putExtra("INVESTMENT_HOLDINGID", holdingID);

        baseActivity.startActivity(intent);
    }

    //***********************用于查询动态仓位的进入************************************************
    /**
     * 跳转到方案详情
     *
     * @param baseActivity
     * @param investmentID
     * @param productID
     * @param versionID
     */
    public static void startInvestmentServiceStockTrack(BaseActivity baseActivity, int investmentID, int productID, int versionID, int code, int market, int stateType, int holdState, int holdingID) {
        // Identical extras to startInvestmentServiceStockBase; only the target class differs.
        Intent intent = new Intent(baseActivity, ActivityInvestmentServiceStockTrack.class);
        intent.putExtra("INVESTMENT_ID", investmentID);
        intent.putExtra("INVESTMENT_PRODUCT_ID", productID);
        intent.putExtra("INVESTMENT_VERSIONS_ID", versionID);
        intent.putExtra("stock_code", code);
        intent.putExtra("stock_market", market);
        intent.putExtra("INVESTMENT_RESULT_POOL_TYPE", stateType);
        intent.putExtra("INVESTMENT_HOLDSTATE", holdState);
        intent.putExtra("INVESTMENT_HOLDINGID", holdingID);

        baseActivity.startActivity(intent);
    }


    /**
     * 跳转到候选股池
     *
     * @param baseActivity
     * @param investmentID
     * @param productID
     */
    public static void startInvestmentServiceAlternativePool(BaseActivity baseActivity, int investmentID, int productID) {
        Intent intent = new Intent(baseActivity, ActivityInvestmentServiceAlternativePool.class);
        intent.putExtra("INVESTMENT_PRODUCT_ID", investmentID);
        intent.putExtra("INVESTMENT_ID", productID);

        baseActivity.startActivity(intent);
    }

    /**
     * 跳转到组合调整方案
     *
     * @param baseActivity
     * @param investmentID
     * @param productID
     * @param versionID
     */
    public static void startInvestmentShiftRegister(BaseActivity baseActivity, int investmentID, int productID, int
            versionID) {
        Intent intent = new Intent(baseActivity, ActivityInvestmentShiftRegister.class);
        // Product, investment and version ids are written in a different order from the parameter
        // list, which has no effect on extras.
        intent.putExtra("INVESTMENT_PRODUCT_ID", productID);
        intent.putExtra("INVESTMENT_ID", investmentID);
        intent.putExtra("INVESTMENT_VERSIONS_ID", versionID);
        baseActivity.startActivity(intent);

    }

    /***
     * 跳转到历史成交的方案详情
     *
     * @param baseActivity
     * @param investmentID
     * @param productID
     * @param versionID
     */
    public static void startInvestmentHistoricalPosition(BaseActivity baseActivity, int investmentID, int productID, int
            versionID) {
        // Same three keys as startInvestmentShiftRegister.
        Intent intent = new Intent(baseActivity, ActivityInvestmentHistoricalPosition.class);
        intent.putExtra("INVESTMENT_PRODUCT_ID", productID);
        intent.putExtra("INVESTMENT_ID", investmentID);
        intent.putExtra("INVESTMENT_VERSIONS_ID", versionID);
        baseActivity.startActivity(intent);
    }

    /**
     * 跳转到持仓诊断页面
     *
     * @param baseActivity
     */
    public static void startPositionDiagnosis(BaseActivity baseActivity, int requestCode) {
        // Opens diagnosis for a result with the caller's request code and no extras.
        Intent intent = new Intent(baseActivity, ActivityPositionDiagnosis.class);
        baseActivity.startActivityForResult(intent,requestCode);
    }

    /**
     * 说明：启动操作策略列表
     *
     * @param activity
     * @param consultingId
     * @param studioId
     */
    public static void launchOperateStrategy(Activity activity, int consultingId, int studioId) {

        // Passes the consulting and studio ids to ActivityInvestmentOperateStrategy.launch.
        ActivityInvestmentOperateStrategy.launch(activity, consultingId, studioId);
    }

    /**
     * 说明：操作策略详情界面
     *
     * @param activity
     * @param dynamic
     */
    public static void launchOperateStrategyDetail(Activity activity, ConsultDynamicListDao.ConsultDynamic dynamic) {
        // Hands the dynamic item to ActivityInvestmentOperateStrategyDetail.launch.
        ActivityInvestmentOperateStrategyDetail.launch(activity, dynamic);
    }

    /**
     * 说明：股票提问界面
     *
     * @param activity
     * @param requestCode
     */
    public static void startStockAdvisoryDefault(BaseActivity activity, int requestCode) {

        // Passes a null Bundle, so startStockAdvisory adds no BUNDLE extra.
        startStockAdvisory(activity, requestCode, null);
    }

    /**
     * 说明：股票提问界面
     *
     * @param activity
     * @param requestCode
     * @param bundle
     */
    public static void startStockAdvisory(BaseActivity activity, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, ActivityStockAdvisory.class);
        // The Bundle is nested under BUNDLE only when present.
        if (bundle != null) {
            intent.putExtra("BUNDLE", bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * 说明：跳转投顾详情界面
     *
     * @param activity
     * @param invesDetailsJumPType 当前的投顾详情列表项
     */
    public static void startInvestmentFigure(BaseActivity activity, int invesDetailsJumPType) {
        Intent intent = new Intent(activity, ActivityInvestmentFigure.class);
        // The list type int goes under INVESTMENT_DETAILS_JUMP_LIST_TYPE.
        intent.putExtra("INVESTMENT_DETAILS_JUMP_LIST_TYPE", invesDetailsJumPType);
        activity.startActivity(intent);

    }

    /**
     * 开启优惠券的主页
     *
     * @param activity
     * @param userId   用户id，查看谁的优惠券
     */
    public static void launchCoupons(Activity activity, int userId) {
        // Delegates to ActivityCoupons.launch with the user id.
        ActivityCoupons.launch(activity, userId);
    }

    /**
     * 跳转到优惠券问题列表
     *
     * @param activity
     */
    public static void launchCouponsQuestionList(Activity activity) {
        ActivityCouponsQuestionList.launch(activity);
    }


    /**
     * 跳转到支付页面
     *
     * @param activity
     * @param config
     */
    public static void launchPay(Activity activity, ActivityPayConfig config) {
        // Uses ActivityPay.launch; startPayForResult below builds its own Intent instead.
        ActivityPay.launch(activity, config);
    }

    /**
     * 跳转到支付页面，带回调
     *
     * @param activity
     * @param config
     */
    public static void startPayForResult(Activity activity, ActivityPayConfig config, int requestCode) {
        Intent intent = new Intent(activity, ActivityPay.class);
        // The key is ActivityPayConfig's simple name, "ActivityPayConfig", and the pay screen must
        // read that key.
        intent.putExtra(ActivityPayConfig.class.getSimpleName(), config);
        activity.startActivityForResult(intent, requestCode);

    }

    /**
     * 跳转投顾主页
     *
     * @param context
     * @param userId
     */
    public static void launchConsultantHomePage(Context context, int userId) {
        // Called by startConsultantHomePage, and by startInvestmentWorkroomWithTypeSwitch for
        // channel types 2 to 5.
        ActivityConsultantHomePage.launch(context, userId);
    }

    /***
     * 启动开播的页面
     * @param activity
     * @param type
     */
    public static void startBeginToShow(Activity activity, int type) {
        Intent intent = new Intent(activity, ActivityBeginToShow.class);
        // type goes under BUNDLE_TYPE.
        intent.putExtra("BUNDLE_TYPE", type);
        activity.startActivity(intent);
    }

    /**
     * 课程预约
     *
     * @param activity
     * @param courseId
     * @param consultingId
     */
    public static void launchLivingCourseSubscription(Activity activity, int courseId, int consultingId) {
        ActivityLivingCourseSubscription.launch(activity, courseId, consultingId);
    }

    /**
     * 课程详情
     *
     * @param activity
     * @param courceId
     * @param workingId
     */
    public static void launchMyCourse(Context activity, int courceId, int workingId) {
        // Accepts any Context and forwards both ids to ActivityMyCourse.launch.
        ActivityMyCourse.launch(activity, courceId, workingId);
    }

    /**
     * 历史直播间
     *
     * @param activity
     * @param serviceID
     */
    public static void launchHistoricalBroadcast(Activity activity, int serviceID) {
        activityHistoricalBroadcast.launch(activity, serviceID);
    }

    /**
     * 说明：查找股票
     *
     * @param context
     */
    public static void startFindStock(Context context) {
        // Any Context, no extras.
        Intent intent = new Intent(context, ActivityFindStock.class);
        context.startActivity(intent);
    }

    /**
     * 说明：盘口数据
     *
     * @param context
     */
    public static void startHandicapData(Context context, String stockCode, String stockname, String market, double nowpirce, int type) {
        Intent intent = new Intent(context, ActivityHandicapData.class);
        // Uses the code/name/market String keys of the stock screens, plus nowprice as a double
        // and mode as an int.
        intent.putExtra("code", stockCode);
        intent.putExtra("name", stockname);
        intent.putExtra("market", market);
        intent.putExtra("nowprice", nowpirce);
        intent.putExtra("mode", type);
        context.startActivity(intent);
    }
    /**
     * Turns a live-room list row into a new PlayRoomDao and opens the buffer screen with it. The
     * row must be non-null, since its broadcast type is read first.
     */
    public static void startLivePlayerBuffer(BaseActivity activity, QueryLiveRoomListSonDao liveRoomDao){
        PlayRoomDao playRoomDao = new PlayRoomDao();
        // Broadcast types 1 and 3 copy only the room id and service id, while type 2 also copies
        // play URL, topic and state. Any other type, for example 0 or 4, launches nothing.
        switch (liveRoomDao.getBroadcastType()) {
            case 1://一般课程
                playRoomDao.setLiveID(liveRoomDao.getBroadcastRoomID());
                playRoomDao.setServiceId(liveRoomDao.getServiceID());
                // liveType mirrors the broadcast type, here 1.
                playRoomDao.setLiveType(1);
                ActivityLivePlayerBuffer.launch(activity, playRoomDao);
                break;
            case 2://云直播
                playRoomDao.setServiceId(liveRoomDao.getServiceID());
                playRoomDao.setLiveID(liveRoomDao.getBroadcastRoomID());
                // The row's play URL is stored as the PlayRoomDao's push URL.
                playRoomDao.setPushUrl(liveRoomDao.getPlayUrl());
                playRoomDao.setLiveTitle(liveRoomDao.getTopic());
                playRoomDao.setState(liveRoomDao.getState());
                playRoomDao.setLiveType(2);
                if (liveRoomDao.getState() == 1) {
                    //还未开始
                } else if (liveRoomDao.getState() == 2) {
                    //正在直播中
                }
                ActivityLivePlayerBuffer.launch(activity, playRoomDao);
                break;
            case 3: //赛事观看
                playRoomDao.setLiveID(liveRoomDao.getBroadcastRoomID());
                playRoomDao.setServiceId(liveRoomDao.getServiceID());
                // liveType 3 for this case.
                playRoomDao.setLiveType(3);
                ActivityLivePlayerBuffer.launch(activity, playRoomDao);
                break;
            default:
                break;
        }
    }

    /**
     * The moment launchers below share one gate. When AppCommonUtils.isLoggedInFlag is false they
     * open login, and the requested screen is not opened on that call.
     */
    public static void startPublishMomentOrLogin(Context context) {
        if (!AppCommonUtils.isLoggedInFlag()) {
            startLoginAndRegisterFromContext(context);
        } else {
            ActivityPublishMoment.launch(context);
        }
    }

    public static void startPublishMomentWithTopic(Context context, TopicInfo topicInfo) {
        if (!AppCommonUtils.isLoggedInFlag()) {
            startLoginAndRegisterFromContext(context);
        } else {
            ActivityPublishMoment.launch(context, topicInfo);
        }
    }

    public static void startPublishedMoments(Context context) {
        if (!AppCommonUtils.isLoggedInFlag()) {
            startLoginAndRegisterFromContext(context);
        } else {
            // Reads the logged-in user's id only after the login check passes.
            int loginUserId = AppCommonUtils.getLoginUserId();
            ActivityPublishedMoments.launch(context, loginUserId);
        }
    }

    /**
     * Opens published moments for the given id, but still requires the viewer to be logged in.
     */
    public static void startPublishedMomentsWithId(Context context, int id) {
        if (!AppCommonUtils.isLoggedInFlag()) {
            startLoginAndRegisterFromContext(context);
        } else {
            ActivityPublishedMoments.launch(context, id);
        }
    }

    /**
     * The RecommendType annotation limits recommendType to the values ActivityRecommend declares.
     * Login is required.
     */
    public static void startRecommend(Context context, @ActivityRecommend.RecommendType int recommendType) {
        if (!AppCommonUtils.isLoggedInFlag()) {
            startLoginAndRegisterFromContext(context);
        } else {
            ActivityRecommend.launch(context, recommendType);
        }
    }

    /***
     * 启动话题的详情页面
     * @param topicName
     */
    public static void startTopicDetails(Context context, String topicName) {
        // Removes every # and then trims both ends: "#market# " becomes "market". A null topicName
        // throws NullPointerException.
        ActivityTopicDetails.launch(context, topicName.replaceAll("#", "").trim());
    }

    /**
     * 说明：启动分屏
     *
     * @param context
     * @param name
     * @param code
     * @param market
     */
    public static void startStockInfoCrossScreen(Context context, String name, String code, String market) {
        // Same three String keys as startStockInfo, aimed at the cross-screen view.
        Intent intent = new Intent(context, ActivityStockInfoCrossScreen.class);
        intent.putExtra("code", code);
        intent.putExtra("name", name);
        intent.putExtra("market", market);
        context.startActivity(intent);
    }

    /***
     * 启动方案列表
     *
     * @param context
     * @param stockType
     */
    public static void startPlanList(Context context, int stockType) {
        // Reached directly and through startRechargeByCode.
        ActivityPlanList.launch(context, stockType);
    }

    /**
     * 说明：跳转到投顾服务页面(聚合页)
     *
     * @param context
     * @param serviceId
     * @param roomId
     */
    public static void startInvestSevicePage(Context context, int serviceId, int productId, int roomId) {
        Intent intent = new Intent(context, ActivityInvestSevicePage.class);
        // serviceId goes under INVESTMENT_ID, and roomId under workroomid.
        intent.putExtra("INVESTMENT_ID", serviceId);
        intent.putExtra("INVESTMENT_PRODUCT_ID", productId);
        intent.putExtra("workroomid", roomId);
        context.startActivity(intent);
    }

    /**
     * 说明：跳转到投顾团队页面(列表展示页)
     *
     * @param context
     * @param serviceId
     * @param roomId
     */
    public static void startInvestSeviceTeam(Context context, int serviceId, int productId, int roomId) {
        Intent intent = new Intent(context, ActivityInvestSeviceTeam.class);
        // Same keys as startInvestSevicePage.
        intent.putExtra("INVESTMENT_ID", serviceId);
        intent.putExtra("INVESTMENT_PRODUCT_ID", productId);
        intent.putExtra("workroomid", roomId);
        context.startActivity(intent);
    }

    /**
     * 说明：课程直播间（新） & 历史的直播间
     *
     * @param activity
     * @param db
     */
    public static void launchNewLiveRoomForInvest(Activity activity, QueryLiveRoomListSonDao db) {
        // Passes the list row to ActivityNewLiveRoomForInvest.launch.
        ActivityNewLiveRoomForInvest.launch(activity, db);
    }

    /**
     * 说明：启动投资课堂
     *
     * @param context      ：
     * @param productid    ：
     * @param workRoomID   ：
     * @param consultingId ：
     * @param intprop      ：
     */
    public static void startInvestClassroom(Context context, int productid, int workRoomID, int consultingId, int intprop) {
        Intent intent = new Intent(context, ActivityInvestClassroom.class);
        // The three classroom launchers share productid, workRoomID, consultingId and
        // sustomerRiskType, with intprop stored as sustomerRiskType.
        intent.putExtra("productid", productid);
        intent.putExtra("workRoomID", workRoomID);
        intent.putExtra("consultingId", consultingId);
        intent.putExtra("sustomerRiskType", intprop);
        context.startActivity(intent);
    }

    /**
     * 说明：启动教学课程
     *
     * @param context
     * @param productid
     * @param workRoomID
     * @param consultingId
     * @param intprop
     */
    public static void startTeachCourse(Context context, int productid, int workRoomID, int consultingId, int intprop, int versionsID) {
        Intent intent = new Intent(context, ActivityTeachCourse.class);
        intent.putExtra("productid", productid);
        intent.putExtra("workRoomID", workRoomID);
        intent.putExtra("consultingId", consultingId);
        intent.putExtra("sustomerRiskType", intprop);
        // Only the teach course adds versionsID.
        intent.putExtra("versionsID", versionsID);
        context.startActivity(intent);
    }

    /**
     * 说明：启动历史直播列表
     *
     * @param context
     * @param productid
     * @param workRoomID
     * @param consultingId
     * @param intprop
     */
    public static void startInvestLiveList(Context context, int productid, int workRoomID, int consultingId, int intprop) {
        Intent intent = new Intent(context, ActivityInvestLiveList.class);
        intent.putExtra("productid", productid);
        intent.putExtra("workRoomID", workRoomID);
        intent.putExtra("consultingId", consultingId);
        intent.putExtra("sustomerRiskType", intprop);
        context.startActivity(intent);
    }

    /**
     * 说明：启动板块通用的列表
     *
     * @param context
     * @param blockCode
     * @param blockName
     */
    public static void startBlockElementStockList(Context context, int blockCode, String blockName) {
        Intent intent = new Intent(context, ActivityBlockElementStockList.class);
        // blockCode goes under blockIndex and blockName under name.
        intent.putExtra("blockIndex", blockCode);
        intent.putExtra("name", blockName);
        context.startActivity(intent);
    }

    /**
     * 说明：通用的web展示
     *
     * @param context
     * @param url
     */
    public static void openWebPage(Context context, String url) {
        // Builds a PublicPlamDao for the general web screen. The URL is first rewritten by
        // AppCommonUtils.replaceLastSegmentWithUserId, then type 2 is set, and startWeb launches
        // it.
        PublicPlamDao dao = new PublicPlamDao();
        dao.setUrl(AppCommonUtils.replaceLastSegmentWithUserId(url));
        dao.setType(2);
        try {
            // The cast requires a BaseActivity. For any other Context, or any other failure inside
            // startWeb, the catch prints the stack trace and the page does not open.
            ActivityNavigator.startWeb((BaseActivity) context, dao);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * 说明：通用的web展示 带上log
     *
     * @param context
     * @param s
     */
    public static void openWebPageWithLog(Context context, String s) {
        PublicPlamDao dao = new PublicPlamDao();
        // Same as openWebPage, but prints the URL before and after rewriting so both forms show in
        // the log.
        LogUtil.print((Object) s);
        String url = AppCommonUtils.replaceLastSegmentWithUserId(s);
        LogUtil.print((Object) url);
        dao.setUrl(url);
        dao.setType(2);
        try {
            ActivityNavigator.startWeb((BaseActivity) context, dao);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * 说明：跳转我的交易
     *
     * @param context
     */
    public static void startOptionList(Context context, int type) {
        // The list launchers below share one pattern: when logged in, the list opens with the type
        // (and name, in the WithName forms); otherwise the login screen opens instead.
        if (AppCommonUtils.isLoggedInFlag()) {
            ActivityOptionList.launch(context, type);
        } else {
            ActivityNavigator.startLoginAndRegisterFromContext(context);
        }
    }

    /**
     * 说明：跳转我的交易
     *
     * @param context
     */
    public static void startOptionListWithName(Context context, int type, String name) {
        if (AppCommonUtils.isLoggedInFlag()) {
            ActivityOptionList.launch(context, type, name);
        } else {
            ActivityNavigator.startLoginAndRegisterFromContext(context);
        }
    }

    /**
     * 说明：启动跳转我的锦囊
     *
     * @param context
     * @param type
     */
    public static void startJinNangList(Context context, int type) {
        if (AppCommonUtils.isLoggedInFlag()) {
            ActivityJinNangList.launch(context, type);
        } else {
            ActivityNavigator.startLoginAndRegisterFromContext(context);
        }
    }

    /**
     * 说明：启动跳转我的锦囊
     *
     * @param context
     * @param type
     */
    public static void startJinNangListWithName(Context context, int type, String name) {
        if (AppCommonUtils.isLoggedInFlag()) {
            ActivityJinNangList.launch(context, type, name);
        } else {
            ActivityNavigator.startLoginAndRegisterFromContext(context);
        }
    }

    /**
     * 说明：启动我的问股
     *
     * @param context
     * @param type
     */
    public static void startQuestionAndAnswerList(Context context, int type) {
        if (AppCommonUtils.isLoggedInFlag()) {
            ActivityQuestionAndAnswerList.launch(context, type);
        } else {
            ActivityNavigator.startLoginAndRegisterFromContext(context);
        }
    }

    /**
     * 说明：启动我的问股
     *
     * @param context
     * @param type
     */
    public static void startQuestionAndAnswerListWithName(Context context, int type, String name) {
        if (AppCommonUtils.isLoggedInFlag()) {
            ActivityQuestionAndAnswerList.launch(context, type, name);
        } else {
            ActivityNavigator.startLoginAndRegisterFromContext(context);
        }
    }

    /**
     * 说明：启动方案
     *
     * @param context
     * @param source
     * @param planOwnerId
     */
    public static void startAllPlan(Context context, int source, int planOwnerId) {

        if (AppCommonUtils.isLoggedInFlag()) {
            // Passes 2 as the third argument together with planOwnerId. startAllPlanNoLogin passes
            // 1 and 0 and skips the login check.
            ActivityAllPlan.launch(context, source, 2, planOwnerId);
        } else {
            ActivityNavigator.startLoginAndRegisterFromContext(context);
        }

    }

    /**
     * 说明：启动方案
     *
     * @param context
     * @param source
     */
    public static void startAllPlanNoLogin(Context context, int source) {


        // No login gate, unlike startAllPlan.
        ActivityAllPlan.launch(context, source, 1, 0);

    }

    public static void startSetSex(Context context) {
        Intent intent = new Intent(context, ActivitySetSex.class);
        context.startActivity(intent);
    }

    /**
     * 说明：启动我的服务列表
     *
     * @param context
     */

    public static void startMyServiceList(Context context) {
        // Also reached from startInvestServiceByList when the second service's is_valid is 1.
        if (AppCommonUtils.isLoggedInFlag()) {
            ActivityMyServiceList.launch(context);
        } else {
            ActivityNavigator.startLoginAndRegisterFromContext(context);
        }
    }

    /**
     * 说明：启动我的方案
     *
     * @param context
     */
    public static void startAllPlanForCurrentUser(Context context) {
        if (AppCommonUtils.isLoggedInFlag()) {
            // Passes getLoginUserId() as startAllPlan's source argument and 0 as planOwnerId;
            // startAllPlan checks login again.
            ActivityNavigator.startAllPlan(context, AppCommonUtils.getLoginUserId(), 0);

        } else {
            ActivityNavigator.startLoginAndRegisterFromContext(context);
        }
    }

    /**
     * 说明：启动我的锦囊
     *
     * @param context
     */
    public static void startMyJinNangList(Context context) {
        if (AppCommonUtils.isLoggedInFlag()) {
            ActivityMyJinNangList.launch(context);

        } else {
            ActivityNavigator.startLoginAndRegisterFromContext(context);
        }
    }

    /**
     * 说明：启动我的课程
     *
     * @param context
     */
    public static void startMyCourseList(Context context) {
        if (AppCommonUtils.isLoggedInFlag()) {
            ActivityMyCourseList.launch(context);
        } else {
            ActivityNavigator.startLoginAndRegisterFromContext(context);
        }
    }

    /**
     * 说明：全部话题
     *
     * @param context
     * @param flag
     */
    public static void startAllTopic(Context context, int flag) {
        if (AppCommonUtils.isLoggedInFlag()) {
            // flag is passed through unchanged once the login check passes.
            ActivityAllTopic.launch(context, flag);

        } else {
            ActivityNavigator.startLoginAndRegisterFromContext(context);
        }
    }

    /**
     * 说明：通用的webview
     *
     * @param context
     * @param config
     */
    public static void startWebCommon(Context context, WebEnterConfig config) {
        // Used by openTacticsIndex. A non-Activity Context fails the cast, and the catch prints
        // the trace without opening anything.
        try {
            ActivityWebCommon.launch((Activity) context, config);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 说明：计算收益
     *
     * @param context
     * @param workingRoomId
     */
    public static void startHistoryIncome(Context context, int workingRoomId) {
        // Forwards the room id to ActivityHistoryIncome.launch.
        ActivityHistoryIncome.launch(context, workingRoomId);
    }

    /**
     * 说明：动态详情界面
     *
     * @param context
     * @param momentId
     * @param flag
     */
    public static void startMomentDetails(Context context, int momentId, int flag) {
        // Forwards the moment id and flag to ActivityMomentDetails.launch.
        ActivityMomentDetails.launch(context, momentId, flag);
    }

    /**
     * 说明：按频道类型跳转到对应的主页
     *
     * @param context
     * @param userId
     * @param channelCode
     */
    public static void startInvestmentWorkroomWithTypeSwitch(Context context, int userId, int channelCode) {
        // Looks up the channel type for the code. -1 opens the user home, 2 through 5 open the
        // consultant home, and any other value, such as 0, 1 or 6, opens nothing.
        switch (ChannelCodeMapper.getChannelType(channelCode)) {
            case -1:
                ActivityNavigator.startHeniusHomeFromContext(context, userId);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                ActivityNavigator.launchConsultantHomePage(context, userId);
                break;
            default:
                break;
        }
    }

    /**
     * 说明：启动聚合搜索
     *
     * @param context
     * @param flag
     */
    public static void startCommonSearch(Context context, int flag) {
        // Passes the flag to ActivityCommonSearch.launch.
        ActivityCommonSearch.launch(context, flag);
    }

    /**
     * 说明：北斗智投 的详情界面
     *
     * @param context
     * @param recommendProductId
     * @param recommendVersionId
     */
    public static void startRecommendAndInvestCourse(Context context, int recommendProductId, int recommendVersionId) {
        ActivityRecommendAndInvestCourse.launch(context, recommendProductId, recommendVersionId);
    }

    /**
     * 说明：北斗智投 的详情界面
     *
     * @param context
     * @param recommendProductId
     * @param recommendVersionId
     */
    public static void startRecommendAndInvestCourseWithType(Context context, int recommendProductId, int recommendVersionId, int type) {
        // Same as startRecommendAndInvestCourse, with the type as an extra argument.
        ActivityRecommendAndInvestCourse.launch(context, recommendProductId, recommendVersionId, type);
    }

    /**
     * 说明：跳转我的课程页面
     *
     * @param context
     * @param productId
     */
    public static void startNewMyCourse(Context context, int productId) {

        ActivityNewMyCourse.launch(context, productId);

    }

    /***
     * 说明：教学管理
     *
     * @param context
     * @param productId
     */
    public static void startTeachBuffer(Context context, int productId) {
        ActivityTeachBuffer.launch(context, productId);

    }


    /***
     * 说明：投资管家
     *
     * @param context
     * @param productID
     * @param consultingId
     */
    public static void startInvestManager(Context context, int productID, int consultingId) {
        // Also reached from startInvestManagerFromActivity and startInvestServiceByList.
        ActivityInvestManager.launch(context, productID, consultingId);
    }

    /***
     * 说明：投资管家
     *
     * @param context
     * @param productID
     * @param consultingId
     */
    public static void startInvestManagerWithType(Context context, int productID, int consultingId, int type) {
        ActivityInvestManager.launch(context, productID, consultingId, type);
    }

    //*************************进入投顾服务页面统一调度入口**********************************************

    /**
     * 说明：根据列表和产品Id确定进入哪个投顾服务页面
     *
     * @param context
     * @param serviceIds
     * @param productId
     */
    public static void startInvestServiceByList(Context context, List<InvestServiceListDao> serviceIds, int productId) {
        // Does nothing for a null context or list, and nothing for an empty list, because neither
        // size branch matches 0.
        if (context != null && serviceIds != null) {
            int size = serviceIds.size();
            // A single entry opens the investment manager for that entry, whatever productId is.
            if (size == 1) {
                InvestServiceListDao dao = serviceIds.get(0);
                if (dao != null) {
                    ActivityNavigator.startInvestManager(context, dao.getConsultingID(), dao.getProductID());
                }
            } else if (size > 1) {
                // With two or more entries, productId picks the path: 0 opens the first entry's
                // manager, 1 checks the second entry, and any other value opens nothing.
                if (productId == 0) {
                    InvestServiceListDao dao = serviceIds.get(0);
                    if (dao != null) {
                        ActivityNavigator.startInvestManager(context, dao.getConsultingID(), dao.getProductID());
                    }
                } else if (productId == 1) {
                    InvestServiceListDao dao = serviceIds.get(1);
                    // Parses the second entry's seqExtend with JsonUtils.parseTelPhoto and reads
                    // is_valid. 1 sends the user to the service list; anything else falls back to
                    // the first entry's manager. For example, a two-entry list with productId 1
                    // and is_valid 0 opens entry 0.
                    int isValid = JsonUtils.parseTelPhoto(dao.getSeqExtend()).getIs_valid();
                    if (isValid == 1) {
                        ActivityNavigator.startMyServiceList(context);
                    } else {
                        dao = serviceIds.get(0);
                        if (dao != null) {
                            ActivityNavigator.startInvestManager(context, dao.getConsultingID(), dao.getProductID());
                        }
                    }
                }
            }
        }
    }

    //**********************************量华投教服务******************************************************

    /**
     * 说明：启动工作号
     *
     * @param context
     * @param investmentId
     * @param productId
     * @param roomId
     */
    public static void startLiangHuaPreLoad(Context context, int investmentId, int productId, int roomId) {
        // A null context is ignored.
        if (context != null) {
            ActivityLiangHuaPreLoad.launch(context, investmentId, productId, roomId);

        }
    }
    public static void startStockReturnResult(Context context, int investmentId, int productId, int roomId) {
        // These three stock-return screens take the same investment, product and room id triple
        // and forward it unchanged.
        ActivityStockReturnResult.launch(context, investmentId, productId, roomId);
    }

    public static void startStockReturnPositionHistory(Context context, int investmentId, int productId, int roomId) {
        ActivityStockReturnPositionHistory.launch(context, investmentId, productId, roomId);
    }

    public static void startStockReturnTradeTrend(Context context, int investmentId, int productId, int roomId) {
        ActivityStockReturnTradeTrend.launch(context, investmentId, productId, roomId);
    }

    /***
     * 启动量华的工作号列表
     * @param context
     */
    public static void startLiangHuaProductList(Context context) {
        // Opens the list with the fixed argument 1.
        ActivityLiangHuaProductList.launch(context, 1);
    }

    public static void dialPhoneFromContext(Context context, String telPhone) {
        // Context form of dialPhone. FLAG_ACTIVITY_NEW_TASK lets it start from a Context that is
        // not an Activity.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telPhone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    public static void startCourseArea(Context context) {
        ActivityCourseArea.launch(context);
    }

    /***
     * 启动课程详情列表
     * @param context
     * @param courseId
     */
    public static void startCourseListDetail(Context context, int courseId) {
        ActivityCourseListDetail.launch(context, courseId);
    }

    public static void callPhone(Context context, String telPhone) {

        // ACTION_CALL places the call at once, unlike ACTION_DIAL, and Android refuses it with
        // SecurityException unless the CALL_PHONE permission is granted. No FLAG_ACTIVITY_NEW_TASK
        // is set here.
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telPhone)));
    }

    /***
     * 跳转网页
     * @param activity
     * @param cid
     */
    public static void openTacticsConfirm(BaseActivity activity, int cid) {
        // Builds a path under AppCommonUtils.getBaseUrl with the int cid as a query value. cid 42
        // gives the base URL followed by /mobile/tactics/confirm?cid=42.
        String url = "/mobile/tactics/confirm?cid=" + cid;
        url = AppCommonUtils.getBaseUrl() + url;
        PublicPlamDao addYearModelDao = new PublicPlamDao();
        addYearModelDao.setUrl(url);
        // Type 6 is set on the dao before startWeb opens it; openWebPage uses 2.
        addYearModelDao.setType(6);
        ActivityNavigator.startWeb(activity, addYearModelDao);
    }


    /***
     * 跳转网页
     * @param context
     * @param cid
     */
    public static void openTacticsIndex(Context context, String cid) {
        // cid is a String appended as given. "7" gives the base URL followed by
        // /mobile/tactics/index?inStrId=7.
        String url = "/mobile/tactics/index?inStrId=" + cid;
        url = AppCommonUtils.getBaseUrl() + url;
        WebEnterConfig config = new WebEnterConfig();
        config.setWebUrl(url);
        config.setWeb_type(WEB_TYPE.LIANG_HUA_HOMEPAGE);
        // Opens through startWebCommon with WEB_TYPE.LIANG_HUA_HOMEPAGE, so a failed Activity cast
        // is caught there.
        ActivityNavigator.startWebCommon(context, config);

    }
    //**********投顾的 工作室 展示信息
    public static void startInvestmentStudio(Context context, String studioId, String studioTel) {
        // Passes both String values to ActivityInvestmentStudio.launch.
        ActivityInvestmentStudio.launch(context, studioId, studioTel);
    }
    //***********************文件展示的界面************************************
    public static void startFileShowPage(Activity activity, String fileUrl) {
        ActivityFileShowPage.launch(activity, fileUrl);
    }

    public static void startGroupInfoTIM(Activity activity, String socialConversationId) {
        ActivityGroupInfoTIM.launch(activity, socialConversationId);
    }

    //***************************启动到邀请码的界面**************************************
    public static void startMyInviteCode(Context context) {
        ActivityMyInviteCode.launch(context);
    }

    //************************投顾工作室入口*****************************************************
    public static void startInvestmentWorkroom(Context context, String roomId) {
        // The workroom needs login. Otherwise login opens and the room id is not kept for later.
        if (!AppCommonUtils.isLoggedInFlag()) {
            startLoginAndRegisterFromContext(context);
        } else {
            ActivityInvestmentWorkroom.launch(context, roomId);
        }
    }

    public static void startInvestmentWorkroomWithType(Context context, String roomId, int activityTeachBuffer) {
        if (!AppCommonUtils.isLoggedInFlag()) {
            startLoginAndRegisterFromContext(context);
        } else {
            // Same gate, passing the extra int on to the workroom launch.
            ActivityInvestmentWorkroom.launch(context, roomId, activityTeachBuffer);
        }
    }
}

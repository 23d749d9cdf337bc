/*
 * Hosts the app's five-tab main screen and runs the logged-in session around it: onCreate loads
 * the skin, builds the tabs, sends start-up queries, registers broadcast receivers and attaches
 * message processors keyed by service type and message number. A saved token goes out from
 * getUserIdByToken; the 630 reply leads to reqUuserInfo, whose 616 reply either calls saveUserData
 * or opens phone binding, and that screen's 4113 result also calls saveUserData. saveUserData
 * persists the login, replays any pending push intent and subscribes to push (70001); each 70002
 * batch is written to the chat database on a pool thread, reported to the main-thread handler,
 * then acknowledged. Static fields such as tabHost, isFirstSub and isSubMessagePushService are
 * shared with other screens and gate repeated subscriptions.
 */
package com.torsalio.ui;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.skin.loader.listener.LoadListener;
import com.torsalio.api.course.UserApi;
import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.model.StockModels;
import com.torsalio.dao.GiftDao;
import com.torsalio.dao.GroupDao;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.NotificationDao;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.StudioAdditionalDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.userInfo.InviteCodeOrUserIdInfo;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.db.dbpublic.PublicDBHelper;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.enums.PushType;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityListenerRegistry;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.BroadcastHelper;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.navigation.UiListenerRegistry;
import com.torsalio.popwindows.PhoneNumberPop;
import com.torsalio.request.AuthRequests;
import com.torsalio.request.GiftRequest;
import com.torsalio.request.InteractionMessageSender;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.request.PushRequests;
import com.torsalio.request.SnsRequests;
import com.torsalio.request.TradingFirmRequests;
import com.torsalio.response.ApiResponseParser;
import com.torsalio.response.GiftParser;
import com.torsalio.response.MsgPushParser;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.response.ResponseParser;
import com.torsalio.response.ResponseParser2;
import com.torsalio.response.ResponseParser3;
import com.torsalio.response.UserResponseParser;
import com.torsalio.service.ImproveAppSevice;
import com.torsalio.tgw.R;
import com.torsalio.executor.ExecutorHolder;
import com.torsalio.utils.AnalyticsHelper;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.BadgeUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.ListenerManager;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PinyinUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.SearchHistoryManager;
import com.torsalio.utils.SensitiveWordFilter;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.torsalio.utils.StatusBarUtils;
import com.torsalio.utils.singlepixel.ScreenManager;
import com.torsalio.utils.singlepixel.ScreenReceiverUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityMain extends BaseActivity {

  // 状态栏颜色设置
  public void setStatusBarTint() {
    // Both the status bar and the navigation bar get the same app_black_bg tint, and
    // setStatusBarDarkMode is then called with false for this activity.
    SystemBarTintManager statusBarConfig = new SystemBarTintManager(this);
    statusBarConfig.setStatusBarTintEnabled(true);
    statusBarConfig.setNavigationBarTintEnabled(true);
    statusBarConfig.setNavigationBarTintColor(getResources().getColor(R.color.app_black_bg));
    statusBarConfig.setStatusBarTintColor(getResources().getColor(R.color.app_black_bg));
    AppCommonUtils.setStatusBarDarkMode(false, selfContext);
  }

  public ActivityMain() {
  }

  @Override public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
    // Runs for every view inflated in this activity, so the base class's default-action-bar
    // setting is turned off before normal view creation continues.
    setSetActionBarDefault(false);
    return super.onCreateView(parent, name, context, attrs);
  }

  @Override protected void onCreate(Bundle bundle) {
    // The fade transition and the activity tag are set before super.onCreate, so both are already
    // in place while the base class runs its own onCreate.
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    setActivityTag(BaseActivity.ActivityTag.TAG_MAIN);
    super.onCreate(bundle);

    initSkin();

    // Order of start-up: tabs exist before any request goes out, initReq sends the token and
    // customer-service queries, receivers are registered next, and initRep attaches the reply
    // processors after that.
    initService();
    initTabHost();
    initReq();
    initBroadcast();// 广播注册
    initRep();// 响应注册
    initPushSetting();
    AppCommonUtils.loadPayRestrictConfig();
    // Records this class's hash in the app-wide list and drops the start-up screen's entry;
    // onDestroy removes this class's entry again.
    App.getApp().addActivityHashCodeList(ActivityMain.class.hashCode());
    App.getApp().removeActivityHashCodeList(ActivityInitData.class.hashCode());

    initSecurityPinYin();
    reqSecuritiesInfo();
    reqApplyPlayRoomDescribe();

    AppCommonUtils.setStatusBarDarkMode(false, selfContext);

    reqSignStateInfo();

    initKeyWord();

    initSinglePixel();
  }

  private void initSkin() {
    // A missing SKIN_MODE reads as 1, so the white skin also loads on first run and the success
    // callback writes 1 back, persisting that default; any other stored value skips loading here.
    int mode = PreferenceCache.getInstance().getInt2("SKIN_MODE", 1);
    if (mode == 1) {
      com.skin.loader.SkinManager.getInstance().load("white.skin", new LoadListener() {
        @Override public void onStart() {

        }

        @Override public void onSuccess() {
          PreferenceCache.getInstance().putInt2("SKIN_MODE", 1);
        }

        @Override public void onFailed() {

        }
      });
    }
  }

  private void reqSignStateInfo() {
  }

  /**
   * Holds the polling timer created by RoundRobin; the timer's own task cancels it.
   */
  private Timer timer;

  private void initKeyWord() {

    SensitiveWordFilter.loadKeywords();
  }

  /**
   * The int is written as its decimal text in the platform default charset, e.g. 12 becomes the
   * bytes of "12", at FileUtil's root path joined directly with fileName, with no separator added
   * here.
   */
  private void writeFile(String fileName, int content) {
    String str = String.valueOf(content);
    byte[] bytes = str.getBytes();
    LogUtil.log(TAG, "写文件" + fileName);
    FileUtil.writeBytes(FileUtil.getRootPath() + fileName, bytes);
  }

  //动态获取service状态
  public static boolean isServiceRunning(String className) {
    // Compares className with the fully qualified class name of each running service, asking for
    // an unlimited count; a null or empty list gives false. On newer Android versions
    // getRunningServices reports only the caller's own services.
    ActivityManager activityManager =
        (ActivityManager) App.getApp().getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningServiceInfo> serviceInfoList =
        activityManager.getRunningServices(Integer.MAX_VALUE);
    if (serviceInfoList == null || serviceInfoList.size() == 0) {
      return false;
    }
    for (ActivityManager.RunningServiceInfo info : serviceInfoList) {
      String runningClassName = info.service.getClassName();
      if (runningClassName.equals(className)) {
        return true;
      }
    }
    return false;
  }


  public void initService() {

  }

  /**
   * 初始化请求
   */
  public void initReq() {

    /*
    * 获取用户ID
    */
    getUserIdByToken();
    //初始化在线客服
    reqCustomerId();
  }

  @Override public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
  }

  /**
   * 请求券商信息
   */
  public void reqSecuritiesInfo() {
    // The firm list returns as message 110104, which the processor in repSecuritiesInfo turns into
    // the stored securities maps.
    TradingFirmRequests.sendFirmList(selfContext);
  }

  /**
   * 初始化客服的sid
   */
  public void reqCustomerId() {
    // The 830 processor in repApplyPlayRoomDescribe treats sequence id 2 as the customer-service
    // reply and 1 as the room announcement, which is how this query and the one in
    // reqApplyPlayRoomDescribe are told apart.
    InteractionMessageSender.sendQuery829(selfContext, 2, 2);
  }

  /**
   * 获取聊天室描述
   */
  public void reqApplyPlayRoomDescribe() {
    //1:公告描述 2：客服描述
    InteractionMessageSender.sendQuery829(selfContext, 1, 1);
  }

  /**
   * 初始化证券简拼
   */
  public void initSecurityPinYin() {
    // Fills in pinyin on a plain background thread so onCreate is not held up; if reading the
    // cache throws, the thread ends without setting anything.
    new Thread() {
      @Override
      public void run() {
        List<StockModels.StockDetail> allSecurites = null;
        try {
          allSecurites = App.getApp().getCacheHelper().getEntries();
        } catch (Exception e) {
          return;
        }
        for (int i = 0; i < allSecurites.size(); i++) {
          // Each StockDetail returned by getEntries gets its pinyin field set from its secuName.
          allSecurites.get(i).pinyin = PinyinUtil.getPinyin(allSecurites.get(i).secuName.toString());
        }
      }
    }.start();
  }

  /**
   * 初始化消息提醒设置
   */
  public void initPushSetting() {
    String soundString = FileUtil2.readInternalFile("PUSH_SOUND_SWITCH");
    String shakeString = FileUtil2.readInternalFile("PUSH_SHAKE_SWITCH");

    // A missing or empty switch file counts as on. Boolean.valueOf maps anything other than a
    // case-insensitive "true" to false, e.g. "yes" is written back as "false", so after this both
    // files hold exactly true or false.
    if (AppCommonUtils.isEmptyString(soundString)) {
      soundString = "true";
    }
    if (AppCommonUtils.isEmptyString(shakeString)) {
      shakeString = "true";
    }
    boolean sound = Boolean.valueOf(soundString);
    boolean shake = Boolean.valueOf(shakeString);
    FileUtil2.writeInternalFile("PUSH_SOUND_SWITCH", "" + sound);
    FileUtil2.writeInternalFile("PUSH_SHAKE_SWITCH", "" + shake);
  }

  // 处理Push Intent
  @Override
  protected void onNewIntent(Intent intent) {
    LogUtil.log(TAG, "onNewIntent");
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls, including the one in saveUserData, see this push
    // intent instead of the launch intent.
    setIntent(intent);
    getIntentResult(getIntent(), "onNewIntent");
  }

  /**
   * 获取推送传递过来的NotificationDao
   */
  public void getIntentResult(Intent data, String fun) {
    LogUtil.log(TAG, "getIntentResult");
    NotificationDao dao = ActivityNavigator.getNotificationDao(data);
    // No NotificationDao in the intent ends here; otherwise toActivity picks the target or defers
    // it until after login.
    if (dao == null) {
      LogUtil.log(TAG, "NotificationDao为空,调用函数=" + fun);
      return;
    }
    LogUtil.log(TAG, "notiType=" + dao.getNotiType() + ",userId=" + dao.getUserId() + ",调用函数=" + fun);
    //根据类型跳转到对应的Activity里
    toActivity(dao);
  }

  /**
   * 推送过来的数据跳转到对应的Activity界面
   * 1.无数据，不跳转
   * 2.未登陆不跳转直接登陆
   */
  public void toActivity(NotificationDao dao) {
    if (dao == null) {
      LogUtil.log(TAG, "NotificationDao为null,不跳转其他界面");
      return;
    }
    boolean isLogin = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
    if (!isLogin) {
      // The dao is kept in notificationdao and login starts with request code 4099;
      // onActivityResult calls toActivity again with the kept dao when login returns result 4099.
      notificationdao = dao;
      //未登录不跳转直接登陆
      ActivityNavigator.startLoginForResultFromActivity(this, 4099);
      return;
    }
    // Several types share a target: 4097 and 8194 both open the live room for the dao's user id,
    // 16388, 20485, 28679 and 32776 only switch to the TAB_TGQ tab, and unlisted types do nothing.
    switch (dao.getNotiType()) {
      case 4097:
        LogUtil.log(TAG, "跳转直播室");
        ActivityNavigator.startPlayRoomWithoutDao(this, dao.getUserId(), 0, 0L, 0L, 0, 1);
        break;
      case 8194:
        LogUtil.log(TAG, "跳转直播室");
        ActivityNavigator.startPlayRoomWithoutDao(this, dao.getUserId(), 0, 0L, 0L, 0, 1);
        break;
      case 16388:
        toTGQTab();
        break;
      case 20485:
        toTGQTab();
        break;
      case 24582:
        LogUtil.log(TAG, "跳转自己礼物列表");
        ActivityNavigator.startGiftList(this, dao.getUserId());
        break;
      case 28679:
        LogUtil.log(TAG, "跳转淘股圈");
        toTGQTab();
        break;
      case 32776:
        LogUtil.log(TAG, "跳转淘股王“消息-与我相关”界面");
        toTGQTab();
        break;
      case 40970: {
        // Object id, session id, chat name and icon come from the extend JSON, the subtype is
        // passed through unchanged, and the flag read by JumpToActivityMessageBox is set.
        String extend = dao.getExtend();
        int notiSubType = dao.getNotiSubType();
        LogUtil.log(TAG, "跳转群聊私信会话 extend:" + extend);
        MessgeDao messgeDao = JsonUtils.parseChatMessage(extend);
        isNotificationComing = true;
        ActivityNavigator.startGroupChat(this, messgeDao.getObjId(), notiSubType,
            messgeDao.getSessId(), messgeDao.getChatName(), messgeDao.getChatIcon());
      }
      break;
      case 45067:
        // Opens nothing by itself; it only sets the flag that JumpToActivityMessageBox checks.
        isNotificationComing = true;
        break;
      case 49164:
        ActivityNavigator.startMessageServiceList(selfContext);
        break;
      case 53261://新闻（资讯）
        //获取要跳转的URL
        String url = dao.getNewsUrl();
        // The dao's news URL is handed to DeepLinkRouter, which decides what to open.
        DeepLinkRouter.handleUrl(mSelfActivity, url);
        break;
      default:
        break;
    }
  }

  // 跳转到淘股圈tab
  public void toTGQTab() {
    LogUtil.log(TAG, "跳转了淘股圈");
    // tabHost is static and stays null until initTabHost runs, hence the check.
    if (tabHost != null) {
      tabHost.setCurrentTab(TAB_TGQ);
    }
  }

  // 通知淘股圈刷新数据
  public void refreshTGQData() {
    if (tabItems[TAB_TGQ] != null) {
      FragmentCircle.TabItemCircleFactory circleFactory =
          (FragmentCircle.TabItemCircleFactory) tabItems[TAB_TGQ];
      if (circleFactory != null) {
        // refreshData is static, so the fragment lookup only decides whether it is called: nothing
        // happens unless the TAB_TGQ factory already holds a fragment.
        FragmentCircle fragmentCircle = (FragmentCircle) circleFactory.getFragment();
        if (fragmentCircle != null) {
          FragmentCircle.refreshData();
        }
      }
    }
  }

  //初始化登录以及userId数据
  public void initLoginInfo() {
    // Copies the saved login id, the login type name and the nick from preferences into the
    // in-memory UserInfoDao; when logged out nothing is touched, so earlier values remain.
    boolean isLogin = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
    if (isLogin) {
      int userID = PreferenceCache.getInstance().getInt2("LOGIN_USERID", 0);
      App.getApp().getUserHelper().getUserInfoDao().setUserId(userID);
      //获取登录来源
      int source = PreferenceCache.getInstance().getInt2("LOGIN_TYPE", 0);
      String from = AppCommonUtils.getLoginTypeName(source);
      App.getApp().getUserHelper().getUserInfoDao().setFrom(from);
      //获取登录名称
      String nick = PreferenceCache.getInstance().getString2("LOGIN_USER_NAME", "");
      App.getApp().getUserHelper().getUserInfoDao().setNick(nick);
    }
  }

  /**
   * 使用保存的token请求登录
   * 获取当前用户的UserID
   */
  public void getUserIdByToken() {
    // Two token copies exist, but only the internal-file copy, after unescapeJava, is sent. An
    // empty file token while IS_LOGIN is true means the session is gone, so all login data is
    // cleared; a non-empty one gets its reply as message 630 in repGetUserIdByToken.
    boolean isLogin = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
    if (isLogin) {
      String shareToken = PreferenceCache.getInstance().getString2("LOGIN_USER_TOKEN", "");
      String token = AppCommonUtils.unescapeJava(FileUtil2.readInternalFile("LOGIN_USER_TOKEN"));
      if (!AppCommonUtils.isEmptyString(token)) {
        //使用该token请求登录
        String timeLog = DateTimeUtils.formatNow("yyyyMMddHHmmss")
            + "\n 使用token登录:\ntoken（文件）:\n"
            + token
            + "\n token（ShareData）:\n"
            + shareToken;
        AuthRequests.sendQueryAccount(this, token);
      } else {
        String timeLog = DateTimeUtils.formatNow("yyyyMMddHHmmss") + "\n(过期)当前token为空";
        clearLoginData();
        PreferenceCache.getInstance().putBoolean2("IS_LOGIN", false);
      }
    }
  }

  /**
   * 初始化响应
   */
  public void initRep() {
    // Each call below attaches one processor for a service and message number, or one error
    // listener for a service; none of them sends a request.
    repGetUserIdByToken();

    repMyUnReadMessage();
    secondSbuMyMessage();
    sbuMsgAgain();

    // 6050 消息
    repMessageReceiveFinish();

    repSecuritiesInfo();
    repInvitationCode();
    repApplyPlayRoomDescribe();
    repUserInfo();
    repSubMessagePushService();
    repReceiveFinish();
    repSignOutSub();
    repSelfstock();
    repGiftList();
    repQueryServiceInfo();
    repUserBindService();
  }

  // 礼物列表响应 300112
  public void repGiftList() {
    // Parses the 300112 gift catalog; an error or an empty catalog leaves the stored gift list as
    // it was, and a non-empty one replaces it.
    selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_GIFT, 300112,
        new ServiceChannelManager.MessageReceiver() {
          @Override public void onReceive(com.torsalio.esb.Message msg) {
            LogUtil.log(TAG, "onReceive300112");
            ResponseDao rDao = GiftParser.parseGiftCatalog(msg);
            if (!rDao.isMsgErr()) {
              ArrayList<GiftDao> results = rDao.getGiftDaos();
              int size = results.size();
              if (size > 0) {
                App.getApp().getUserHelper().getUserInfoDao().setGiftList(results);
              }
            }
          }
        });
  }

  public void repSelfstock() {
    // The 5012 reply replaces the whole watch list: records are cleared first, then each stock
    // becomes a record keyed by market and code with its sort id and add time as text, e.g. market
    // 1, code 600000, add time 1500000000 gives key (1, 600000) and createdAt "1500000000". An
    // error reply leaves the records untouched, and FILTER_ADD_SELF_SELECT is sent only after a
    // successful rebuild.
    addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5012,
        new ServiceChannelManager.MessageReceiver() {
          @Override public void onReceive(com.torsalio.esb.Message msg) {
            LogUtil.log(TAG, "onReceive5012");
            ResponseDao rDao = ResponseParser2.parseStockSortList(msg);
            if (!rDao.isMsgErr()) {
              ArrayList<StockDao> results = rDao.getStockList();
              int listSize = results.size();
              LogUtil.log(TAG, "获取自选股成功:5012,size = " + listSize);
              StockDao dao;
              int secuCode;
              int marketId;
              int sortid;
              long userSelfStockTime;
              // The user helper doubles as the store for these records; onDestroy clears it as
              // well.
              SearchHistoryManager manager = App.getApp().getUserHelper();
              manager.clearHistoryRecords();
              for (int i = 0; i < listSize; i++) {
                dao = results.get(i);
                secuCode = dao.getSecuCode();
                marketId = dao.getMarketType();
                sortid = dao.getSortid();
                userSelfStockTime = dao.getAddtime();
                SearchHistoryManager.HistoryRecord record =
                    new SearchHistoryManager.HistoryRecord();
                record.key = new DataCache2.PairKey(marketId, secuCode);
                record.sortOrder = sortid;
                record.createdAt = String.valueOf(userSelfStockTime);
                manager.addHistoryRecord(record);
              }
              // 发送同步自选股数据广播
              BroadcastHelper.sendAction("FILTER_ADD_SELF_SELECT");
            }
          }
        });
  }

  // 推送服务请求出错时重新订阅
  public void sbuMsgAgain() {
    // On any request error on the push service the subscribed flag is dropped first, so the
    // subMessagePushService call one second later does not stop at its already-subscribed check.
    addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_MESSAGE_PUSH_SERVICE,
        new ServiceChannelManager.RequestErrorListener() {
          @Override
          public void onRequestError(EsbServiceManager.ServiceType identification) {
            LogUtil.log(TAG, "addRequestErrorProcessor重新订阅订阅70002");
            isSubMessagePushService = false;
            delayedSubMessagePushService();
          }
        });
  }

  // 1秒后重新订阅消息服务
  public void delayedSubMessagePushService() {
    // Posted to the main looper, so the retry runs on the UI thread about 1000 ms later; each
    // error queues one retry.
    delayedHandler.postDelayed(new Runnable() {
      @Override public void run() {
        subMessagePushService();
      }
    }, 1 * 1000L);
  }

  //70004 响应
  public void repSignOutSub() {
    // Only logs the 70004 unsubscribe result; no state changes on success or error.
    selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_MESSAGE_PUSH_SERVICE,
        70004, new ServiceChannelManager.MessageReceiver() {
          @Override public void onReceive(com.torsalio.esb.Message msg) {
            LogUtil.log(TAG, "onReceive70004");
            ResponseDao rDao = MsgPushParser.parseCommandResult(msg);
            if (!rDao.isMsgErr()) {
              int result = rDao.getResult();
              LogUtil.log(TAG, "70004退订结果：" + result);
            }
          }
        });
  }

  // 订阅公众平台消息
  public void subMyMessage() {
    // Subscribes to the public-platform feed only with a positive user id and IS_LOGIN true;
    // unlike startSubUnReadMsg there is no first-time guard, so every call sends again. The error
    // listener in secondSbuMyMessage calls this.
    int userID = getMyUserID();
    if (userID <= 0) {
      LogUtil.log(TAG, "取消订阅 UserID:" + userID);
      return;
    }
    boolean isLogin = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
    if (!isLogin) {
      LogUtil.log(TAG, "检测到未登录,取消订阅");
      return;
    }
    PublicPlatformRequest.subscribeLogged(selfContext, userID);
  }

  public void repMyUnReadMessage() {
    addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6046,// 服务频道
        new ServiceChannelManager.MessageReceiver() {
          @Override public void onReceive(com.torsalio.esb.Message msg) {
            LogUtil.log(TAG, "onReceive6046");
            //先解析
            ResponseDao rDao = PublicResponseParser.buildPublicMessageGroups(msg);
            if (!rDao.isMsgErr()) {
              ArrayList<PublicPlamDao> messageList = rDao.getMessageList();
              // 再写入未读消息
              if (messageList.size() > 0) {
                new WriteUnReadMessageDBThread(messageList).start();
              }
            }
          }
        });
  }

  /**
   * 获取当前用户userID
   */
  public void repGetUserIdByToken() {
    // Three outcomes for 630: an error reply or a user id of 0 both end the session (clear login
    // data, toast, release the chat database, set SHOW_NEW_YEAR) and differ only in the toast
    // text; any other id continues the login. The id is read before the error check but used only
    // on success.
    selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH,
        630, new ServiceChannelManager.MessageReceiver() {
          @Override public void onReceive(com.torsalio.esb.Message msg) {
            LogUtil.log(TAG, "OnReceive630");
            ResponseDao rDao = UserResponseParser.parseUserId(msg);
            int userId = rDao.getUserId();
            if (rDao.isMsgErr()) {
              //用户过期返回错误信息
              String timeLog = DateTimeUtils.formatNow("yyyyMMddHHmmss")
                  + "\n用户过期返回错误信息："
                  + rDao.getErrorMessage();
              clearLoginData();
              LogUtil.toast(selfContext, getResources().getString(R.string.please_login_again));
              //清除聊天数据库
              ChatMessageDb.release();
              ChatMessageDb.release();
              PreferenceCache.getInstance().putBoolean2("SHOW_NEW_YEAR", true);
            } else if (userId == 0) {
              String timeLog = DateTimeUtils.formatNow("yyyyMMddHHmmss") + "\n用户过期userID = 0";
              clearLoginData();
              LogUtil.toast(selfContext, getResources().getString(R.string.login_fail));
              //清除聊天数据库
              ChatMessageDb.release();
              ChatMessageDb.release();
              PreferenceCache.getInstance().putBoolean2("SHOW_NEW_YEAR", true);
            } else {
              // saveUserData later persists loginUserId, so it has to be set here before the 616
              // reply or the phone-binding result arrives.
              loginUserId = userId;
              //请求userInfo 信息
              reqUuserInfo(loginUserId);
            }
          }
        });
  }

  public void clearLoginData() {
    // Wipes every saved trace of the session in preferences and internal files: token, login flag,
    // id, name, the id file set to "0", shared public id and flag, bound service id and refresh
    // token, tim_login_state set to 1, then the in-memory user info.
    PreferenceCache.getInstance().putString2("LOGIN_USER_TOKEN", "");
    FileUtil2.writeInternalFile("LOGIN_USER_TOKEN", "");
    PreferenceCache.getInstance().putBoolean2("IS_LOGIN", false);
    PreferenceCache.getInstance().putInt2("LOGIN_USERID", 0);
    PreferenceCache.getInstance().putString2("LOGIN_USER_NAME", "");
    //清空 LOGIN_USERID_SAVE_FILE 文件
    FileUtil2.writeInternalFile("LOGIN_USERID_SAVE_FILE", "0");
    PreferenceCache.getInstance().putInt2("SHARE_PUBLIC_ID", 0);
    PreferenceCache.getInstance().putBoolean2("SHARE_PUBLIC_IS_LOGIN", false);
    //投顾号清空
    FileUtil2.writeInternalFile("BIND_SERVICEID_SAVE_FILE", "");

    //同步清空refreshToken
    FileUtil2.writeInternalFile("REFRESH_TOKEN_FILE", "");
    PreferenceCache.getInstance().putInt2("tim_login_state", 1);

    App.getApp().getUserHelper().getUserInfoDao().clear();//用户数据清除
  }

  @Override protected void setLayout() {
    setContentView(R.layout.activity_tab_main);
  }

  // 按下再按一次退出程序
  private static long time = 0L;
  public final String TAG = ActivityMain.class.getSimpleName();

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // A back press more than 2000 ms after the recorded one only stores the time and shows the
      // hint; a press within 2000 ms reports to analytics, zeroes the in-memory user id and
      // finishes. E.g. the very first press compares against 0 and only hints; presses 1500 ms
      // apart exit, 2500 ms apart do not.
      if ((System.currentTimeMillis() - time) > 2000) {
        time = System.currentTimeMillis();

        LogUtil.toast(this, "再按一次退出程序");
      } else {
        AnalyticsHelper.onError(this);
        clearUserInfo();
        finish();
      }
    }
    return false;
  }

  /**
   * 公众平台请求出错时重新订阅
   */
  public void secondSbuMyMessage() {
    // Any request error on the public-platform service resubscribes at once through subMyMessage,
    // with no delay and no retry count.
    addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM,
        new ServiceChannelManager.RequestErrorListener() {
          @Override
          public void onRequestError(EsbServiceManager.ServiceType identification) {
            LogUtil.log(TAG, "addRequestErrorProcessor重新订阅订阅6045");
            subMyMessage();
          }
        });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    LogUtil.log(TAG, "PPT requestCode=" + requestCode + ",resultCode=" + resultCode);
    // Only results whose resultCode equals the requestCode are handled, so RESULT_CANCELED (0) or
    // any mismatched pair is ignored; e.g. login started with 4099 must finish with result 4099
    // for the pending notification to be replayed. Tab switches are posted to the main-looper
    // handler and run after this callback returns.
    if (resultCode != requestCode) {
      return;
    }
    switch (resultCode) {
      case 4097:
        //重新登陆跳转到我的
        handler.post(new Runnable() {
          @Override public void run() {
            tabHost.setCurrentTab(TAB_MINE);
          }
        });
        break;
      case 4098:
        handler.post(new Runnable() {
          @Override public void run() {
            tabHost.setCurrentTab(TAB_TGQ);
          }
        });
        break;
      case 4099:
        toActivity(notificationdao);
        break;
      case 4104:
        handler.post(new Runnable() {
          @Override public void run() {
          }
        });
        break;
      case 4105:
        handler.post(new Runnable() {
          @Override public void run() {
            tabHost.setCurrentTab(TAB_INVESMTNET);
          }
        });
        break;
      case 4113:
        handler.post(new Runnable() {
          @Override public void run() {
            saveUserData();
          }
        });
        break;
      case 36873:
        LogUtil.log(TAG, "通知回来NOTI_PUBLIC_MSG");
        //发出更新消息列表
        selfContext.sendBroadcast(new Intent("FILTER_FRAGMENT_MESSAGE"));
        break;
      default:
        break;
    }
  }

  //保存用户数据 已登陆
  public void saveUserData() {
    // Order matters: the login flag and id are saved before getIntentResult runs, because
    // toActivity reads IS_LOGIN and would start login again otherwise. The subscription comes
    // last; the FILTER_LOGIN_FINISH broadcast is delivered later, and its receiver's own
    // subMessagePushService call then finds the flag set and returns early.
    PreferenceCache.getInstance().putBoolean2("IS_LOGIN", true);
    PreferenceCache.getInstance().putInt2("LOGIN_USERID", loginUserId);
    App.getApp().getUserHelper().getUserInfoDao().setUserId(loginUserId);

    //登陆后重新打开数据库
    ChatMessageDb.getInstance();
    FileUtil2.writeInternalFile("LOGIN_USERID_SAVE_FILE", loginUserId + "");
    LogUtil.log(TAG, "get userID by token,user:" + loginUserId);
    //启动消息推送通知服务
    ActivityNavigator.startNotificationService(selfContext);
    BadgeUtils.notifyTypeOne(selfContext, loginUserId);
    // 运营推送消息点击跳转
    getIntentResult(getIntent(), "OnCreate");
    // 启动后台服务
    ActivityNavigator.startImproveAppService(selfContext);
    ActivityNavigator.noOp(selfContext);
    ActivityListenerRegistry.getInstance().notifyActivities(3);
    UiListenerRegistry.getInstance().notifyLoginFinish();
    sendBroadcast(new Intent("FILTER_LOGIN_FINISH"));
    subMessagePushService();
  }

  //查询投顾信息 type:1 投顾 3 业务员
  public void reqQueryServiceInfo(int type) {
    // Nothing is sent for a zero or negative in-memory user id, so a call before the user info is
    // filled is a no-op. The 20066 reply is handled in repQueryServiceInfo, which reads the query
    // type back from the message.
    int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    if (userId > 0) {
      LogUtil.log(TAG, "onReceive:20065发起成功");
      InvestmentMessages.sendInvestHolding(selfContext, userId, type);
      LogUtil.log(TAG, "20065queryType=" + type + "userID=" + userId);
    }
  }

  /**
   * Set by the first successful 20066 reply and not reset in this class; RoundRobin's task cancels
   * its timer once it sees true.
   */
  private boolean finishQueryServiceInfo = false;

  private void RoundRobin(final int type, final int userId) {
    // After 8 seconds and then every 5 seconds, the task sends the holding query with type 1 for
    // userId on the Timer's own thread, and the run that finds finishQueryServiceInfo set cancels
    // the timer.
    timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override public void run() {
        //获取完投顾信息后停止定时器
        if (finishQueryServiceInfo) {
          timer.cancel();
        }
        InvestmentMessages.sendInvestHolding(selfContext, userId, 1);
      }
    }, 8 * 1000, 5 * 1000);
  }

  public void repQueryServiceInfo() {
    addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
        20066, new ServiceChannelManager.MessageReceiver() {
          @Override public void onReceive(com.torsalio.esb.Message msg) {
            LogUtil.log(TAG, "onReceive20066");
            LogUtil.log(TAG, "onReceive:20066返回成功");
            ResponseDao rDao = ResponseParser3.parsePublicPlatform(msg);
            int type = msg.getUInt32(54);
            // An error reply writes "0" to the bound-service file for type 1 or to the
            // bound-salesman file for type 3; other types change nothing.
            if (rDao.isMsgErr()) {
              if (type == 1) {
                FileUtil2.writeInternalFile("BIND_SERVICEID_SAVE_FILE", "0");
              } else if (type == 3) {
                FileUtil2.writeInternalFile("BIND_SALEMANID_SAVE_FILE", "0");
              }
              LogUtil.log(TAG, "isMsgErr:" + rDao.isMsgErr());
            } else {
              PublicPlamDao mLDao = rDao.getPublicPlamDao();
              // 投顾ID
              int serviceId = mLDao.getServiceId();
              // 业务员ID
              int salemanId = mLDao.getSalesmanId();
              String timeLog = DateTimeUtils.formatNow("yyyyMMddHHmmss")
                  + "\n获取到绑定的投顾："
                  + serviceId;
              // A type-1 success stores the service id, the service info and the studio id from
              // the extend JSON, and clears the subscribed flag so the call below sends again
              // including the new service id. A type-3 success only stores the salesman id, so the
              // call below returns early if a subscription was already sent.
              if (type == 1) {
                FileUtil2.writeInternalFile("BIND_SERVICEID_SAVE_FILE", serviceId + "");
                ChatMessageDb.getInstance().executeRawSql(serviceId + ""); // the lists of the service bound after the login
                //写入user对应的dao中
                App.getApp().getUserHelper().getUserInfoDao().setServiceInfo(mLDao);
                //extend
                StudioAdditionalDao studioAdditionalDao =
                    JsonUtils.parseStudioAdditional(mLDao.getExtend());
                int studio_id = studioAdditionalDao.getStudio_id();
                LogUtil.log(TAG, "extend----------:" + studioAdditionalDao);
                FileUtil2.writeInternalFile("studio_id", studio_id + "");

                LogUtil.log(TAG, "投顾getServiceId=" + serviceId);
                isSubMessagePushService = false; // the login's subscription had no service yet: subscribe it below
              } else if (type == 3) {
                FileUtil2.writeInternalFile("BIND_SALEMANID_SAVE_FILE", salemanId + "");
                LogUtil.log(TAG, "业务员getSalesmanId=" + salemanId);
              }
              //获取完投顾信息后停止定时器
              finishQueryServiceInfo = true;
              subMessagePushService();
            }
          }
        });
  }

  // 解除绑定
  public void reqUserBindService(int service_id) {
    // A non-positive id is rejected with a toast before anything is sent; otherwise a loading
    // indicator is shown, and the 20064 processor in repUserBindService hides it.
    if (service_id <= 0) {
      LogUtil.toast(selfContext, "解除绑定失败,serviceId:" + service_id);
      return;
    }
    int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    LogUtil.log(TAG, "解除绑定，投顾号：" + service_id + "----用户号：" + userID);
    String cftId = JsonUtils.buildBindTypeJson(2, 2);
    LogUtil.log(TAG, "生成JOSN：" + cftId);
    showLoding();
    InvestmentMessages.sendInvestFund(selfContext, 2, service_id, 3224741, cftId);
  }

  public void repUserBindService() {
    addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
        20064, new ServiceChannelManager.MessageReceiver() {
          @Override public void onReceive(com.torsalio.esb.Message msg) {
            LogUtil.log(TAG, "onReceive20064");
            // The indicator is hidden for every 20064 reply, error or not. Result 0 is success:
            // the in-memory salesman id and the salesman file are both reset to 0; any other
            // result only shows a retry toast.
            hindLoding();
            ResponseDao rDao = ResponseParser3.parseSeqResult(msg);
            if (rDao.isMsgErr()) {
              String errorMsg = rDao.getErrorMessage();
              LogUtil.log(TAG, getString(R.string.data_fail_try_again) + errorMsg);
            } else {
              int result = rDao.getResult();
              String reason = rDao.getReason();
              LogUtil.log(TAG, "返回说明reason：" + reason);
              LogUtil.log(TAG, "返回结果result：" + result);
              if (result == 0) {
                LogUtil.toast(selfContext, "操作成功");
                App.getApp()
                    .getUserHelper()
                    .getUserInfoDao()
                    .getServiceInfo()
                    .setSalesmanId(0);
                FileUtil2.writeInternalFile("BIND_SALEMANID_SAVE_FILE", "0");
              } else {
                LogUtil.toast(selfContext, "操作失败,请稍候重试");
              }
            }
          }
        });
  }

  //初始化广播信息
  public void initBroadcast() {
    // FILTER_LOGINED is registered through BroadcastHelper, while the other actions use this
    // activity's registerReceiver; removeBroadcast undoes each with its matching call.
    IntentFilter filter = new IntentFilter();
    filter.addAction("FILTER_LOGINED");//登录操作
    mReceiver = new BroadcastReceiver() {

      @Override public void onReceive(Context context, Intent intent) {
        // 获取Action
        String action = intent.getAction();
        if (action.equals("FILTER_LOGINED")) {
          // 获取Extra
          int state = intent.getIntExtra("login_state", 0);
          // login_state 1 shows a confirm dialog and resets the badge to 0, while any other value,
          // including a missing extra read as 0, starts login directly; both paths use request
          // code 4104.
          if (state == 1) {
            PhoneNumberPop dialog =
                new PhoneNumberPop(selfContext, "您的账号已在别的设备登录，需要重新登录吗？", "提示");
            dialog.setConfirmListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                ActivityNavigator.startLoginForResultFromActivity(ActivityMain.this, 4104);
              }
            });
            dialog.show();
            BadgeUtils.setBadgeAndSync(0);
          } else {
            ActivityNavigator.startLoginForResultFromActivity(ActivityMain.this, 4104);
          }
        }
      }
    };
    BroadcastHelper.registerReceiver2(mReceiver, filter);

    IntentFilter filterMsg = new IntentFilter();
    filterMsg.addAction("FILTER_TGQ");
    filterMsg.addAction("BROAD_FINISH_APP");
    filterMsg.addAction("FILTER_MSG");
    filterMsg.addAction("FILTER_LOGIN_FINISH");// 登录结束
    filterMsg.addAction("BIND_SERVICE_SUCCESS");// 绑定投顾
    receiverMsg = new BroadcastReceiver() {

      @Override public void onReceive(Context context, Intent intent) {
        // 获取Action
        String action = intent.getAction();
        // BROAD_FINISH_APP finishes and then ends the process with System.exit(0), so the checks
        // below never run for it. FILTER_LOGIN_FINISH loads the per-user data and tries the push
        // subscription; BIND_SERVICE_SUCCESS subscribes to advisor push only when the saved
        // service id is positive.
        if (action.equals("BROAD_FINISH_APP")) {
          LogUtil.log(TAG, "Broadcast onReceive:BROAD_FINISH_APP");
          ActivityMain.this.finish();
          System.exit(0);
        }
        //登录结束
        if (action.equals("FILTER_LOGIN_FINISH")) {
          LogUtil.log(TAG, "收到广播:FILTER_LOGIN_FINISH");
          initMainData();
          //发起用户订阅信息
          subMessagePushService();
        }
        if (action.equals("BIND_SERVICE_SUCCESS")) {
          LogUtil.log(TAG, "收到广播:BIND_SERVICE_SUCCESS");
          int isServiceId = AppCommonUtils.getSaveFileServiceId();
          if (isServiceId > 0) {
            subIAMsgPushService();
          }
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
          LogUtil.log(TAG, "收到广播:ACTION_SCREEN_OFF");
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
          LogUtil.log(TAG, "收到广播:ACTION_USER_PRESENT");
        }
      }
    };

    registerReceiver(receiverMsg, filterMsg);
  }

  public void removeBroadcast() {
    // Undoes both registrations made in initBroadcast; onDestroy calls this.
    BroadcastHelper.unregisterReceiver2(mReceiver);
    if (receiverMsg != null) {
      unregisterReceiver(receiverMsg);
    }
  }

  BroadcastReceiver receiverMsg = null;
  BroadcastReceiver mReceiver = null;
  /**
   * Static so other screens and the static helpers startSubUnReadMsg and setMainTabWidgetStyle can
   * reach it; it points at the view of the most recently created instance.
   */
  public static TabHost tabHost;
  /**
   * Indices follow the order of tabItems: 0 FragmentHome, 1 FragmentMarket, 2
   * FragmentInvestmentAdviser, 3 FragmentStockPicking, 4 FragmentOpen; TAB_TGQ and
   * TAB_SELECT_STOCK both resolve to 3.
   */
  public static int TAB_HOME = 0;
  public static int TAB_MARKET = TAB_HOME + 1;
  public static int TAB_INVESMTNET = TAB_HOME + 2;
  public static int TAB_TGQ = TAB_HOME + 3;
  public static int TAB_MINE = TAB_HOME + 4;
  public static int TAB_SELECT_STOCK = TAB_HOME + 3;
  /**
   * Static copy of the visible tab index, written in onPause.
   */
  public static int curTab = 0;
  public static long sStartTime = 0L;
  /**
   * Always this activity typed as BaseActivity, so selfContext.addMsgProcessor and plain
   * addMsgProcessor reach the same object.
   */
  private BaseActivity selfContext = this;
  /**
   * Bound to the main looper, so delayed retries posted here run on the UI thread.
   */
  public Handler delayedHandler = new Handler(Looper.getMainLooper());
  private String judgement = "1";

  protected void initTabHost() {
    tabHost = (TabHost) findViewById(R.id.tabHost);
    // The TabWidget is found by position, the third child of the LinearLayout at index 0 of
    // tabHost, so changing the child order in activity_tab_main breaks these casts.
    TabWidget widget = (TabWidget) (((LinearLayout) tabHost.getChildAt(0)).getChildAt(2));

    LinearLayout[] layouts = new LinearLayout[tabItems.length];
    for (int i = 0; i < tabItems.length; i++) {
      // Each indicator is inflated from layout_tab with title and icon taken from the matching
      // tabItems entry; the indicators are attached to tab specs only in the final loop.
      layouts[i] = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_tab, widget, false);
      TextView txtTitle = (TextView) layouts[i].findViewById(R.id.title);
      ImageView imgIcon = (ImageView) layouts[i].findViewById(R.id.icon);
      txtTitle.setText(tabItems[i].getTabItemTitleResId());
      imgIcon.setImageResource(tabItems[i].getTabItemIconResId());
    }

    AppCommonUtils.setStatusBarDarkMode(true, this);

    tabHost.setup();
    tabHost.setCurrentTab(TAB_MINE);
    //判断是否已经登录
    boolean isLogin = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
    if (isLogin) {
      tabHost.setCurrentTab(TAB_HOME);
    } else {
      tabHost.setCurrentTab(tab_index);
    }
    // The listener is attached before any tab is added, so it also receives the selection made
    // when the first tab is added while none is current; at that point tab_index is still -1.
    tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
      @Override public void onTabChanged(String tabId) {
        if (!AppCommonUtils.isNetworkAvailable(ActivityMain.this)) {
          LogUtil.showToast(getString(R.string.no_network));
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // First call: every tab gets false, tab 0 gets true, and the transaction is committed with
        // commit, whatever tabId was passed.
        if (tab_index == -1) {

          for (int i = 0; i < tabItems.length; i++) {
            tabItems[i].tabItemActivity(ActivityMain.this, fragmentTransaction, false);
          }
          tab_index = 0;
          tabItems[tab_index].tabItemActivity(ActivityMain.this, fragmentTransaction, true);
          fragmentTransaction.commit();
        } else {

          // Later calls give false to the tab shown so far and true to the one whose name matches
          // tabId. The match uses ==, which holds because TabHost reports the same tag string that
          // newTabSpec was given from getTabItemName.
          tabItems[tab_index].tabItemActivity(ActivityMain.this, fragmentTransaction, false);
          for (int i = 0; i < tabItems.length; i++) {

            if (tabId == tabItems[i].getTabItemName()) {

              tab_index = i;
              tabItems[tab_index].tabItemActivity(ActivityMain.this, fragmentTransaction, true);
            }
          }
          // commitAllowingStateLoss lets a tab switch after state saving go through instead of
          // throwing.
          fragmentTransaction.commitAllowingStateLoss();

          // With skin mode 1, switching to any tab other than "home" reapplies the status-bar
          // style.
          if (PreferenceCache.getInstance().getInt2("SKIN_MODE", 0) == 1
              && !tabId.equals("home")) {
            StatusBarUtils.applyStatusBarStyle(selfContext);
          }
        }
      }
    });

    for (int i = 0; i < tabItems.length; i++) {
      TabHost.TabSpec spec = tabHost.newTabSpec(tabItems[i].getTabItemName());
      spec.setIndicator(layouts[i]);
      // Each tab gets an empty placeholder View; what is actually shown comes from the fragment
      // transactions in the tab-change listener.
      spec.setContent(new DummyTabContent(getBaseContext()));
      tabHost.addTab(spec);
    }
  }

  // 必须有的除“tabHost”外的任一控件，否则报错
  class DummyTabContent implements TabHost.TabContentFactory {
    private Context mContext;

    public DummyTabContent(Context context) {
      mContext = context;
    }

    /**
     * Builds a new empty View from the stored context for every tag, ignoring the tag.
     */
    @Override public View createTabContent(String tag) {
      return new View(mContext);
    }
  }

  /**
   * Contract for each tab: the name is both the TabSpec tag and the value matched in onTabChanged,
   * the two resource ids fill the indicator, and tabItemActivity is called with true for the tab
   * being shown and false for the others, inside a transaction the caller commits.
   */
  public interface TabItemInterface {

    String getTabItemName();

    int getTabItemTitleResId();

    int getTabItemIconResId();

    void tabItemActivity(FragmentActivity activity, FragmentTransaction ft, boolean flag);
  }

  // 注意：每一个TAB都必须要实现TabItemInterface方法
  TabItemInterface[] tabItems = new TabItemInterface[] {
      new FragmentHome.TabItemHomeFactory(),
      new FragmentMarket.TabItemMarketFactory(),
      new FragmentInvestmentAdviser.TabItemInvestmentAdviserFactory(),
      new FragmentStockPicking.TabItemStockPickingFactory(),
      new FragmentOpen.TabItemOpenFactory(),

  };
  /**
   * Stays -1 until the first tab-change callback and then holds the index of the shown tab; when
   * logged out it is also the index passed to setCurrentTab during setup.
   */
  int tab_index = -1;
  private int loginUserId;//当前登陆用户Id

  /**
   * Push notification kept while login runs, replayed by onActivityResult on result 4099.
   */
  NotificationDao notificationdao;

  /**
   * Runs on FILTER_LOGIN_FINISH; each request below skips itself when the in-memory user id is not
   * positive. The two service-info queries go out back to back, and their 20066 replies are told
   * apart by type.
   */
  public void initMainData() {
    // 获取邀请码
    reqInvitationCode();
    //用户自选股
    reqUserSelfstock();

    // 请求获取礼物商城
    reqGiftSetting();

    // 查询投顾信息
    reqQueryServiceInfo(1);
    reqQueryServiceInfo(3);
  }

  /**
   * 初始化礼物商城
   */
  public void reqGiftSetting() {
    LogUtil.log(TAG, "初始化礼物商城");
    GiftRequest.sendGiftPrice(selfContext, 0, 100);
  }

  /**
   * Reads the in-memory id, which is 0 after clearLoginData or clearUserInfo.
   */
  public static int getMyUserID() {
    return App.getApp().getUserHelper().getUserInfoDao().getUserId();
  }

  /**
   * 获取用户自选股列表
   */
  public void reqUserSelfstock() {
    int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    if (userID > 0) {
      SnsRequests.sendSimpleQuery(this, userID);
    }
  }

  public void reqInvitationCode() {
    int userID = ActivityMain.getMyUserID();
    if (userID <= 0) {
      LogUtil.log(TAG, "取消获取邀请码userID:" + userID);
      return;
    }

    boolean isLogin = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
    if (!isLogin) {
      LogUtil.log(TAG, "检测到未登录,取消获取邀请码");
      return;
    }
    LogUtil.log(TAG, "正在获取邀请码..myUserID:" + userID);
    // Goes over HTTP rather than the message bus; only the first entry is used, and only when its
    // type is 2, so an empty list changes nothing. The 110102 processor in repInvitationCode
    // writes the same field, so whichever answer arrives last wins.
    UserApi.queryInviteCode(String.valueOf(userID), new BaseHttpCallback<List<InviteCodeOrUserIdInfo>>() {
      @Override public void onResoponse(List<InviteCodeOrUserIdInfo> inviteCodeOrUserIdInfos) {
        if (inviteCodeOrUserIdInfos.size() > 0) {
          InviteCodeOrUserIdInfo inviteCodeInfo = inviteCodeOrUserIdInfos.get(0);
          if (inviteCodeInfo.getType() == 2) {
            String code = inviteCodeInfo.getResCode();
            //写入user对应的dao中
            App.getApp().getUserHelper().getUserInfoDao().setInvitationCode(code);
          }
        }
      }
    });
  }

  //获取邀请码
  public void repInvitationCode() {
    // An error reply leaves the stored invitation code unchanged.
    selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_TRADING_FIRM,
        110102, new ServiceChannelManager.MessageReceiver() {
          @Override public void onReceive(com.torsalio.esb.Message msg) {
            LogUtil.log(TAG, "OnReceive110102");
            ResponseDao rDao = ApiResponseParser.parseUserInvitation(msg);
            if (!rDao.isMsgErr()) {
              String invitationCode = rDao.getInvitationCode();//邀请码
              //写入user对应的dao中
              App.getApp().getUserHelper().getUserInfoDao().setInvitationCode(invitationCode);
              LogUtil.log(TAG, "邀请码invitationCode:" + invitationCode);
            }
          }
        });
  }

  //初始化直播室推广公告和客服联系方式
  public void repApplyPlayRoomDescribe() {
    /*
    * 接受服务器发来的直播室公告
    */
    selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT,
        830, new ServiceChannelManager.MessageReceiver() {
          @Override public void onReceive(com.torsalio.esb.Message msg) {
            LogUtil.log(TAG, "OnReceive830");
            ResponseDao rDao = ResponseParser.parseRoomDescribeJson(msg);
            if (!rDao.isMsgErr()) {
              // The sequence id tells the two 829 queries apart: 1 stores the announcement JSON as
              // received, 2 parses the customer id out of the JSON and stores it in memory and as
              // decimal text in CUSTOMER_NUM; other values are ignored.
              int type = rDao.getMsgSeqId();
              if (type == 1) {
                String json = rDao.getPlayRoomDao().getDescribeJSON();
                LogUtil.log(TAG, "直播室公告：" + json);
                //写入user对应的dao中
                App.getApp().getUserHelper().getUserInfoDao().setPlayRoomDescribe(json);
              } else if (type == 2) {
                String json = rDao.getPlayRoomDao().getDescribeJSON();
                LogUtil.log(TAG, "联系客服：" + json);
                int userId = JsonUtils.parseCustomerSid(json);
                App.getApp().getUserHelper().getUserInfoDao().setCustomerId(userId);
                FileUtil2.writeInternalFile("CUSTOMER_NUM", "" + userId);
              }
            }
          }
        });
  }

  @Override
  public void onPause() {
    super.onPause();
    // Saves the visible tab index into the static curTab whenever this screen leaves the
    // foreground.
    curTab = tabHost.getCurrentTab();
  }

  @Override
  protected void onResume() {
    // isFirstCome stays true until the first successful 70006 acknowledgement; from then on every
    // resume drops the flag and sends the push subscription again.
    if (!isFirstCome) {
      isSubMessagePushService = false;
      subMessagePushService();
    }
    //刷新消息列表
    ActivityListenerRegistry.getInstance().notifyActivities(3);
    super.onResume();
  }

  /**
   * Static entry for other screens: it needs a positive user id, IS_LOGIN true and isFirstSub
   * still true, then clears isFirstSub, so only the first qualifying call per process subscribes.
   * It casts tabHost's context to BaseActivity, so initTabHost must already have run.
   */
  public static void startSubUnReadMsg(BaseActivity activity) {
    int userID = getMyUserID();
    if (userID <= 0) {
      LogUtil.log(activity.getClass().getSimpleName(), "取消订阅  myUserID：" + userID);
      return;
    }
    boolean isLogin = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
    if (!isLogin) {
      return;
    }
    if (!isFirstSub) {
      LogUtil.log(activity.getClass().getSimpleName(), "已经订阅过,取消订阅");
      return;
    }
    // on the main screen's connection, which the answers (6046) come back on: its receiver (repMyUnReadMessage) keeps them
    PublicPlatformRequest.subscribeLogged((BaseActivity) tabHost.getContext(), userID);
    isFirstSub = false;
  }

  /**
   * 关闭系统时清空数据
   */
  @Override protected void onDestroy() {
    LogUtil.log(TAG, "onDestroy");
    removeBroadcast();
    isSubMessagePushService = false;
    App.getApp().removeActivityHashCodeList(ActivityMain.class.hashCode());
    App.getApp().getStatisManager().trackAppEnd(this);
    App.getApp().getUserHelper().clearHistoryRecords();
    if (mScreenListener != null) {
      mScreenListener.stopScreenListener();
    }
    Intent intentOne = new Intent(selfContext, ImproveAppSevice.class);
    selfContext.stopService(intentOne);
    super.onDestroy();
    // The process ends after super.onDestroy, so every static field here, such as tabHost,
    // isFirstSub and isSubMessagePushService, starts fresh on the next launch.
    System.exit(0);
  }

  /**
   * 清除未读消息
   */
  public void clearUnReadFile(String fileName) {
    int clearUnRead = 0;
    String filePath = fileName;
    // fileName is used as the full path and overwritten with the text "0", unlike writeFile, which
    // prefixes FileUtil's root path.
    FileUtil.writeBytes(filePath, String.valueOf(clearUnRead).getBytes());
  }

  public void clearUserInfo() {
    // Only the in-memory id is zeroed; the saved token stays, so the next start can log in by
    // token again.
    App.getApp().getUserHelper().getUserInfoDao().setUserId(0);//用户数据清除
  }

  // 后台写入未读公众号消息
  class WriteUnReadMessageDBThread extends Thread {
    /**
     * Carries one 6046 batch to insertMessageList off the receiving thread; the list reference
     * passed in is kept and used as given.
     */
    ArrayList<PublicPlamDao> result = new ArrayList<>();

    public WriteUnReadMessageDBThread(ArrayList<PublicPlamDao> results) {
      result = results;
    }

    @Override
    public void run() {
      insertMessageList(result);
    }
  }

  /**
   * Static first-time guard for startSubUnReadMsg; it is cleared there and not set back in this
   * class.
   */
  public static boolean isFirstSub = true;
  private List<String> vagueKeywords = new ArrayList<>();
  private List<String> precisionKeywords = new ArrayList<>();
  /**
   * Rebuilt for each batch in insertMessageList, against the per-user database name.
   */
  PublicDBHelper publicDBHelper;

  // 将6046返回的数据插入本地数据库
  public void insertMessageList(ArrayList<PublicPlamDao> result) {

    // For each service group, every article takes the group's service id and nick and is inserted.
    // For each successful insert the service's summary row is updated with unread set to the
    // stored count plus one, e.g. 2 becomes 3, read after the insert. Whatever the insert results,
    // the group's message-id list is then sent back with subscribeMessages, and one
    // FILTER_FRAGMENT_MESSAGE broadcast follows all groups.
    int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    String dbName = AppCommonUtils.getCacheKeyForUser();
    publicDBHelper = new PublicDBHelper(selfContext, dbName);
    // 存储读取的数据
    int resultSize = result.size();
    for (int i = 0; i < resultSize; i++) {
      PublicPlamDao bean = result.get(i);
      int serviceID = bean.getServiceId();
      ArrayList<PublicPlamDao> articleList = bean.getArticleList();
      ArrayList<PublicPlamDao> publicList = bean.getMessageIDList();    // 服务器返回需要确认消息列表
      int publicListSize = articleList.size();
      for (int j = 0; j < publicListSize; j++) {
        PublicPlamDao bean1 = articleList.get(j);
        bean1.setServiceId(bean.getServiceId());
        bean1.setNick(bean.getNick());
        int messageTypeBase = bean1.getType();
        boolean insertMessageResult = publicDBHelper.insertForArticle(bean1, messageTypeBase);
        int unRead = publicDBHelper.queryData(String.valueOf(serviceID)).getUnRead();

        if (insertMessageResult) {
          PublicPlamDao tempDao = new PublicPlamDao();
          tempDao.setContent(bean1.getContent() + "");
          //messageType: 0 取标题 1 取内容
          String title = "";
          // Any messageType other than 0 or 1 leaves the summary title empty.
          int messageType = bean1.getMessageType();
          if (messageType == 0) {
            title = bean1.getTitle();
          } else if (messageType == 1) {
            title = bean1.getContent();
          }
          tempDao.setTitle(title);
          tempDao.setUnRead(unRead + 1);
          tempDao.setServiceId(serviceID);
          tempDao.setNick(bean.getNick());
          tempDao.setFaceAdress(bean.getFaceAdress());

          tempDao.setTime(bean1.getTime());
          publicDBHelper.upLastData(tempDao, String.valueOf(serviceID), true);
        }
      }

      PublicPlamDao tempDao = new PublicPlamDao();
      tempDao.setUserId(userID);
      tempDao.setServiceId(serviceID);
      tempDao.setMessageIDList(publicList);

      PublicPlatformRequest.subscribeMessages(selfContext, tempDao);
    }
    LogUtil.log(TAG, "文章写入完成,更新UI");
    //发出更新消息列表
    selfContext.sendBroadcast(new Intent("FILTER_FRAGMENT_MESSAGE"));
  }

  public void repMessageReceiveFinish() {
    // Only logs the 6050 result; 0 and 1 get messages, other values nothing, and no state changes.
    selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM,
        6050, new ServiceChannelManager.MessageReceiver() {
          @Override public void onReceive(com.torsalio.esb.Message msg) {
            LogUtil.log(TAG, "OnReceive6050");
            ResponseDao rDao = PublicResponseParser.buildPublicResult(msg);
            int result = rDao.getResult();
            if (result == 0) {
              LogUtil.log(TAG, "已接收，不再接收重复推送");
            } else if (result == 1) {
              LogUtil.log(TAG, "订阅的信息未能成功接收");
            }
          }
        });
  }

  // 获取用户的信息
  public void reqUuserInfo(int userid) {
    String str = DateTimeUtils.formatNow("yyyyMMddHHmmss");
    String timeLog = str + "\n准备获取该用户信息userId:" + userid;

    // Answered by message 616, which repUserInfo handles to finish the token login.
    AuthRequests.sendCheckAuth(this, userid);
  }

  public void repUserInfo() {
    addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 616,
        new ServiceChannelManager.MessageReceiver() {
          @Override public void onReceive(com.torsalio.esb.Message msg) {
            LogUtil.log(TAG, "onReceive616");
            String str = DateTimeUtils.formatNow("yyyyMMddHHmmss");
            String timeLog = str + "\n响应用户信息:616";
            ResponseDao rDao = UserResponseParser.parseUserInfo(msg);
            // An error reply changes nothing and the token login stops here.
            if (rDao.isMsgErr()) {
              String timeLog2 = DateTimeUtils.formatNow("yyyyMMddHHmmss") + "\n响应用户信息 信息错误:";
            } else {
              // Nick (unescaped), icon, sex, phone and the login type name are copied into the
              // in-memory user info before the phone check.
              UserInfoDao userInfoDao = rDao.getUserInfoDao();
              int userId = userInfoDao.getUserId();
              String nick = AppCommonUtils.unescapeJava(userInfoDao.getNick());
              String faceAdress = userInfoDao.getIconUrl();
              String sex = userInfoDao.getSex();
              String phoneNumber = userInfoDao.getPhoneNumber();
              LogUtil.log(TAG,
                  "我的个人信息：nick" + nick + " face:" + faceAdress + " sex:" + sex + " phone:"
                      + phoneNumber);
              //写入user对应的dao中
              UserInfoDao upUserInfoDao =
                  App.getApp().getUserHelper().getUserInfoDao();
              upUserInfoDao.setNick(nick);
              upUserInfoDao.setIconUrl(faceAdress);
              upUserInfoDao.setSex(sex);
              upUserInfoDao.setPhoneNumber(phoneNumber);

              //登陆来源
              int source = PreferenceCache.getInstance().getInt2("LOGIN_TYPE", 0);
              String from = AppCommonUtils.getLoginTypeName(source);
              App.getApp().getUserHelper().getUserInfoDao().setFrom(from);

              // Without a phone number the user is sent to phone binding with 4113, and
              // saveUserData runs only when that screen returns 4113; with a number saveUserData
              // runs at once.
              if (AppCommonUtils.isEmptyString(phoneNumber)) {
                String timeLog3 = DateTimeUtils.formatNow("yyyyMMddHHmmss") + "\n该用户未绑定手机";
                LogUtil.toast(selfContext, getString(R.string.please_bind_phone));
                ActivityNavigator.startBindPhoneCenterForResult(selfContext, 4113);
              } else {
                String timeLog4 = DateTimeUtils.formatNow("yyyyMMddHHmmss")
                    + "\n该用户已经绑定手机"
                    + phoneNumber;
                LogUtil.log(TAG, "该用户已经绑定手机，token登录完成");
                saveUserData();
              }
            }
          }
        });
  }

  // 券商信息响应
  public void repSecuritiesInfo() {
    selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_TRADING_FIRM,
        110104, new ServiceChannelManager.MessageReceiver() {
          @Override public void onReceive(com.torsalio.esb.Message msg) {
            LogUtil.log(TAG, "OnReceive110104");
            ResponseDao rDao = ApiResponseParser.parseStockList(msg);
            ArrayList<StockDao> results = rDao.getStockList();
            int size = results.size();
            // Each firm becomes a map of string fields under fixed keys, with id and enabled flag
            // as decimal text; the whole list replaces the stored securities data, so an empty
            // reply stores an empty list.
            ArrayList<HashMap<String, String>> securitiesList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
              HashMap<String, String> map = new HashMap<>();
              StockDao dao = results.get(i);
              int securitiesID = dao.getSecuritiesID();
              String securitiesName = dao.getSecuritiesName();
              String description = dao.getDescription();
              String remark = dao.getRemark();
              String loginURL = dao.getLoginURL();
              String buyURL = dao.getBuyURL();
              String sellURL = dao.getSellURL();
              String openAccountsURL = dao.getOpenAccountsURL();
              String statURL = dao.getStatURL();
              String securitiesIcon = dao.getSecuritiesIcon();
              int isEnabled = dao.getIsEnabled();
              map.put("securities_id", String.valueOf(securitiesID));
              map.put("securities_name", securitiesName);
              map.put("description", description);
              map.put("remark", remark);
              map.put("login_url", loginURL);
              map.put("buy_url", buyURL);
              map.put("sell_url", sellURL);
              map.put("open_accounts_url", openAccountsURL);
              map.put("statistics_url", statURL);
              map.put("securities_icon", securitiesIcon);
              map.put("is_enabled", String.valueOf(isEnabled));
              securitiesList.add(map);
              LogUtil.log(TAG, "券商信息:" + map.toString());
            }
            App.getApp().getUserHelper().getUserInfoDao().setSecuritiesData(securitiesList);
          }
        });
  }

  // 是否已订阅投顾推送
  public static boolean isMessageServicePush = false;
  /**
   * True once a 70001 subscription has been sent; cleared on push-service errors, on resume after
   * the first acknowledgement, on a type-1 service-info success and in onDestroy.
   */
  public static boolean isSubMessagePushService = false;

  // 发送70001订阅
  public void subMessagePushService() {
    int userID = getMyUserID();

    if (userID <= 0) {
      LogUtil.log(TAG, "取消订阅(70001)  userID：" + userID);
      return;
    }
    boolean isLogin = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
    if (!isLogin) {
      LogUtil.log(TAG, "取消订阅(70001)  isLogin：" + isLogin);
      return;
    }

    if (isSubMessagePushService) {
      LogUtil.log(TAG, "已经订阅过,取消订阅(70001)  isSubMessagePushService：" + isSubMessagePushService);
      return;
    }
    LogUtil.log(TAG, "发送订阅(70001)  userID：" + userID);
    // 如果有投顾服务Id 同时订阅
    int serviceID = AppCommonUtils.getSaveFileServiceId();
    int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    LogUtil.log(TAG, "当前 serviceID：" + "--------" + serviceID);
    LogUtil.log(TAG, "当前 userId：" + "--------" + userId);
    // With a positive saved service id a type-2 subscription goes first, then type 1 for the user,
    // e.g. service 12 and user 34 send (12, 2) then (34, 1). The flag is set right after sending,
    // before any reply, so a failure is retried only through the error listener in sbuMsgAgain.
    if (serviceID > 0) {
      PushRequests.sendPushSubscribe(selfContext, serviceID, 2);
    }
    PushRequests.sendPushSubscribe(selfContext, userID, 1);
    isSubMessagePushService = true;
  }

  // 订阅投顾消息推送
  public void subIAMsgPushService() {
    // Subscribes only the advisor channel (type 2), guarded by its own flag rather than
    // isSubMessagePushService.
    int iaID = AppCommonUtils.getSaveFileServiceId();
    if (iaID <= 0) {
      LogUtil.log(TAG, "取消订阅(70001)  投顾老师ID：" + iaID);
      return;
    }
    if (isMessageServicePush) {
      LogUtil.log(TAG, "取消订阅(70001)  已近订阅过了");
      return;
    }
    // 2 推送类型 IA
    LogUtil.log(TAG, "发送订阅(70001)  iaId：" + iaID);
    PushRequests.sendPushSubscribe(selfContext, iaID, 2);
    isMessageServicePush = true;
  }

  // 发送消息已送达确认
  public void reqReceiveFinish(ArrayList<MessgeDao> Result, int usertypeId) {
    // 判断这条数据是投顾数据还是用户数据
    if (usertypeId == AppCommonUtils.getSaveFileServiceId()) {
      int i = AppCommonUtils.getSaveFileServiceId();
      PushRequests.sendMessageConfirm(selfContext, i, Result);
    } else {
      // 获取用户的UserID
      int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
      PushRequests.sendMessageConfirm(selfContext, userID, Result);
    }
  }

  // 接受服务器返回的确认已送达类型  70006
  public void repReceiveFinish() {
    addMsgProcessor(EsbServiceManager.ServiceType.SVC_MESSAGE_PUSH_SERVICE,
        70006, new ServiceChannelManager.MessageReceiver() {
          @Override public void onReceive(com.torsalio.esb.Message msg) {
            LogUtil.log(TAG, "onReceive70006");
            ResponseDao rDao = MsgPushParser.parseAckResult(msg);
            // A successful 70006 clears isFirstCome, which switches on resubscription in onResume.
            if (!rDao.isMsgErr()) {
              int result = rDao.getResult();
              String reason = rDao.getReason();
              isFirstCome = false;
              LogUtil.log(TAG, "确认结果 result：" + result + " reson:" + reason);
            }
          }
        });
  }

  //接收消息推送70002
  public void repSubMessagePushService() {
    addMsgProcessor(EsbServiceManager.ServiceType.SVC_MESSAGE_PUSH_SERVICE,
        70002, new ServiceChannelManager.MessageReceiver() {
          @Override public void onReceive(com.torsalio.esb.Message msg) {
            LogUtil.log(TAG, "onReceive70002");
            LogUtil.log(TAG, "onReceive:70002返回成功");
            // Each 70002 batch is handed with its sequence id and parsed response to the small
            // executor pool, where writing and confirming happen off the receiving thread.
            ResponseDao rDao = MsgPushParser.parsePushMessages(msg);
            if (rDao.isMsgErr()) {
              String timeLog = DateTimeUtils.formatNow("yyyyMMddHHmmss") + "\n消息订阅失败70002";
            } else {
              int msgId = rDao.getMsgSeqId();
              LogUtil.log(TAG, "当前msgId：" + msgId);

              String timeLog = DateTimeUtils.formatNow("yyyyMMddHHmmss") + "\n消息订阅成功70002";

              ArrayList<MessgeDao> Result = rDao.getMsgPushServiceList();
              int size = Result.size();
              LogUtil.log(TAG, "收到推送消息：" + size);
              // 写入数据库并发送确认已接收消息
              WriteSubMessagePushServiceDBRunnable mRunnable =
                  new WriteSubMessagePushServiceDBRunnable(Result, msgId, rDao);
              ExecutorHolder.getSmallPool().execute(mRunnable);
            }
          }
        });
  }

  // 消息订阅过滤 true 表示不过滤
  private boolean messagePushfilter(int id) {
    // True when id equals the code of any PushType constant; messages with other subtypes are
    // skipped by the writer but still confirmed.
    boolean isExist = false;
    for (PushType type : PushType.values()) {
      if (PushType.toCode(type) == id) {
        isExist = true;
        break;
      }
    }
    return isExist;
  }

  //接受服务器返回的信息 存储
  class WriteSubMessagePushServiceDBRunnable implements Runnable {
    ArrayList<MessgeDao> dataList = new ArrayList<>();
    private int usertypeId;
    private ResponseDao rDao;

    public WriteSubMessagePushServiceDBRunnable(ArrayList<MessgeDao> dataList,
        int usertypeId, ResponseDao rDao) {
      this.dataList = dataList;
      this.usertypeId = usertypeId;
      this.rDao = rDao;
    }

    @Override public void run() {
      int size = dataList.size();
      // The owner id comes from the response and picks the storage: equal to the saved service id
      // or to the current user id means the message is written; any other owner is not written but
      // counts as inserted, and the updates below check the same two ids, so nothing else happens
      // for it.
      int userId = rDao.getUserId();

      LogUtil.log(TAG, "推送到达！");
      for (int i = 0; i < size; i++) {
        MessgeDao mDao = dataList.get(i);
        int type = mDao.getMsgType();
        // 消息分类扩展 补充字段
        int subMsgType = mDao.getMsgSubType();
        String contentJson = mDao.getContentJson();

        // 扩展字段 过滤消息
        if (messagePushfilter(subMsgType)) {
          // Group messages (208) take their chat name and object id from the tag JSON. Letters
          // (207) use the publisher as name, a special-marker session takes the group nick
          // instead, and a session whose long code is 5 becomes publisher, dash, group nick, e.g.
          // "A" and "B" give "A-B"; a parse failure there keeps the earlier name.
          if (type == MSG_UESR_GROUP) {
            GroupDao json = JsonUtils.parseGroup(mDao.getMsgTag());
            mDao.setChatName(json.getGroupNick());
            mDao.setObjId(json.getGroupId());
          } else if (type == MSG_UESR_LETTER) {
            mDao.setChatName(mDao.getPublisher());
            if (mDao.getSessId() != 0 && AppCommonUtils.isSpecialMarker(
                mDao.getSessId())) {
              GroupDao groupDao = JsonUtils.parseGroup(mDao.getMsgTag());
              mDao.setChatName(groupDao.getGroupNick());
            }
            // 投顾消息
            if (AppCommonUtils.getLongCode(mDao.getSessId()) == 5) {
              try {
                GroupDao json = JsonUtils.parseGroup(mDao.getMsgTag());
                String chatName;
                if (null != json && !TextUtils.isEmpty(json.getGroupNick())) {
                  chatName = json.getGroupNick();
                  chatName = mDao.getPublisher() + "-" + chatName;
                  mDao.setChatName(chatName);
                }
              } catch (Exception e) {
              }
            }
          }
          // 非撤回消息
          if (subMsgType != 207006 && subMsgType != 208006) {
            boolean insertData;
            // 写入老师
            if (userId == AppCommonUtils.getSaveFileServiceId()) {
              LogUtil.log(TAG, "插入老师表");
              insertData = ChatMessageDb.getInstance().insertChatMsg(mDao);
            } else if (userId == App.getApp().getUserHelper().getUserInfoDao().getUserId()) {
              LogUtil.log(TAG, "插入普通表");
              insertData = ChatMessageDb.getInstance().insertChatMsg(mDao);
            } else {
              insertData = true;
            }

            if (insertData && (type == MSG_UESR_LETTER || type == MSG_UESR_GROUP)) {
              if (userId == AppCommonUtils.getSaveFileServiceId()) {
                ChatMessageDb.getInstance().updateLastMsgContent(mDao);
                ChatMessageDb.getInstance().incrementUnreadCount(mDao);
              } else if (userId == App.getApp().getUserHelper().getUserInfoDao().getUserId()) {
                ChatMessageDb.getInstance().updateLastMsgContent(mDao);
                ChatMessageDb.getInstance().incrementUnreadCount(mDao);
              }
              ActivityGroupChat.isStart = true;
            }
          } else {
            LogUtil.log(TAG, "收到subMsgType；" + subMsgType);
            // 群聊或单聊撤回消息
            MessgeDao messegeDao = JsonUtils.parseCancelMsg(contentJson);
            LogUtil.log(TAG, "content:" + contentJson);
            int cancelType = messegeDao.getCancelType();

            int msg_id = messegeDao.getMsgID(); // -- 需要撤销的消息id
            switch (cancelType) {
              case 1:
                LogUtil.log(TAG, "撤回当前sessid:" + mDao.getSessId() + " cancelMsgId:" + msg_id);

                if (userId == AppCommonUtils.getSaveFileServiceId()) {
                  ChatMessageDb.getInstance().markRevoked(msg_id, mDao.getSessId(), subMsgType);
                  ChatMessageDb.getInstance().updateLastContentForSession(mDao);
                } else if (userId == App.getApp().getUserHelper().getUserInfoDao().getUserId()) {
                  ChatMessageDb.getInstance().markRevoked(msg_id, mDao.getSessId(), subMsgType);
                  ChatMessageDb.getInstance().updateLastContentForSession(mDao);
                }
                break;
            }
          }
        }
      }
      // 单个消息特殊处理
      if (dataList.size() == 1 && messagePushfilter(dataList.get(0).getMsgSubType())) {
        sendMessageParameter(WHRITE_ONE_MSG_FINISH, dataList.get(0), userId);
      }
      if (dataList.size() == 1) {
        sendOSMessage(WHRITE_ONE_MSG_FINISH_FOR_UNREAD_NUM);
      } else {
        sendOSMessage(WHRITE_MSG_FINISH);
      }
      // 无论存储成功与否 都要发送
      reqReceiveFinish(dataList, userId);
    }
  }

  private final int WHRITE_MSG_FINISH = 1;// 无单条信息

  /**
   * Sets a black background on the second child of tabHost's first LinearLayout; like initTabHost
   * it depends on that child order and on tabHost being set.
   */
  public static void setMainTabWidgetStyle() {

    ((LinearLayout) (tabHost).getChildAt(0)).getChildAt(1).setBackgroundResource(R.color.black);
  }

  private final int QUORY_TOKEN = 1;
  private final int INSEAR_TOKEN = 0;

  // 通知类型
  private final int MSG_TYPE_USER = 1;
  private final int MSG_TYPE_IA = 2;
  /**
   * Handler codes: 1 refreshes registered activities with code 3, 4 refreshes them with code 1,
   * and 3 delivers one message to listeners.
   */
  private final int WHRITE_ONE_MSG_FINISH = 3;

  private final int WHRITE_ONE_MSG_FINISH_FOR_UNREAD_NUM = 4;

  public void sendMessageParameter(int what, MessgeDao dao, int identificationUserId) {
    Message msg = new Message();
    Bundle bundle = new Bundle();
    bundle.putSerializable(BUNDLE_MSGDAO, dao);
    // The boxed Integer stored here is read back by getInt in the handler, which accepts it
    // because the stored object is an Integer.
    bundle.putSerializable(BUNDLE_USER, identificationUserId);
    msg.setData(bundle);
    msg.what = what;
    mHandler.sendMessage(msg);
  }

  public void sendOSMessage(int what) {
    Message msg = new Message();
    msg.what = what;
    mHandler.sendMessage(msg);
  }

  //处理回调情况
  private Handler mHandler = new Handler() {
    // Created by the no-argument constructor during field initialization, so it uses the main
    // thread's looper; the pool-thread writer reaches the UI only through it.
    @Override public void handleMessage(Message msg) {
      //处理UI
      switch (msg.what) {
        case WHRITE_MSG_FINISH:
          ActivityListenerRegistry.getInstance().notifyActivities(3);
          break;
        case WHRITE_ONE_MSG_FINISH_FOR_UNREAD_NUM: {
          LogUtil.log(TAG, "Special newsactivitymain 执行了一次add");

          ActivityListenerRegistry.getInstance().notifyActivities(1);
        }
        break;

        case WHRITE_ONE_MSG_FINISH: {
          Bundle bundle = msg.getData();
          MessgeDao dao = null;
          int identificationUserId = 0;
          if (bundle != null) {
            dao = (MessgeDao) bundle.getSerializable(BUNDLE_MSGDAO);
            identificationUserId = bundle.getInt(BUNDLE_USER);
          }
          if (dao == null) {
            return;
          }
          // 根据dao 抉择数据
          if (identificationUserId == AppCommonUtils.getSaveFileServiceId()) {
            // 投顾数据
            ListenerManager.getInstance().notifyFinish(dao);
          } else {
            // 用户数据
            ActivityListenerRegistry.getInstance().notifyFinish(dao);
          }
        }
        break;

        default:
          break;
      }
    }
  };

  private boolean isFirstCome = true;
  /**
   * Main-looper handler used by onActivityResult so tab switches and saveUserData run after the
   * result callback returns.
   */
  Handler handler = new Handler(Looper.getMainLooper());

  private void initSinglePixel() {
    //注册屏幕状态监听
    mScreenListener = new ScreenReceiverUtil(this);
    mScreenManager = ScreenManager.getInstance(this);
    mScreenListener.setScreenListener(mScreenListenerer);
  }

  private ScreenReceiverUtil mScreenListener;
  private ScreenManager mScreenManager;
  private ScreenReceiverUtil.ScreenListener mScreenListenerer = new ScreenReceiverUtil.ScreenListener() {
    @Override public void onSreenOn() {
      mScreenManager.finishActivity();
    }

    @Override public void onSreenOff() {
      mScreenManager.launchSinglePixel();
    }

    @Override public void onUserPresent() {

    }
  };

  private static final String BUNDLE_MSGDAO = "BUNDLE_MSGDAO";

  private static final String BUNDLE_USER = "identificationUserId";

  // 用户私信
  private static final int MSG_UESR_LETTER = 207;

  // 群聊
  private static final int MSG_UESR_GROUP = 208;

  private final int REQ_NOTICE = 1;
  private final int REQ_CUSTOMER = 2;

  /**
   * Set by the 40970 and 45067 notifications and not cleared in this class;
   * JumpToActivityMessageBox opens the message box whenever it is true.
   */
  private boolean isNotificationComing = false;

  public boolean isNotificationComing() {
    return isNotificationComing;
  }

  public void JumpToActivityMessageBox() {
    if (isNotificationComing) {
      ActivityNavigator.startMessageBox(selfContext);
    }
  }
}

/*
 * Shows one stock contest by its id: an enrollment panel while the contest state is 0, and
 * otherwise a paged ranking list headed by the user's own rank. onCreate builds the views,
 * registers three contest message handlers, then starts a pull-down refresh that calls getData.
 * Choice picks which request getData sends, and the reply handlers set Choice, fill the shared
 * fields and refresh dataList, which AllContentAdapter renders. A one-second timer counts down
 * gloStartDate when less than a day remains. The title bar and popup offer sharing and trading,
 * and enrolling goes through login and phone-binding checks first.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.adapter.title.ServiceTitleBar;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.ArticleDao;
import com.torsalio.dao.BigContestDao;
import com.torsalio.dao.BonusDao;
import com.torsalio.dao.ShareUmengDao;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.navigation.ShareHelper;
import com.torsalio.request.ContestRequests;
import com.torsalio.response.BigContestResponseParser;
import com.torsalio.popwindows.PopupItem;
import com.torsalio.popwindows.TitlePopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.share.ShareDialog;
import com.torsalio.utils.share.ShareParams;
import com.torsalio.widget.image.ImageHelper;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 大赛详情
 */
public class ActivityBigContestDetail extends BaseNormalActivity implements FinishCallback {

    private static final String TAG = ActivityBigContestDetail.class.getSimpleName();

    private ServiceTitleBar normalTitleAdapter;

    AllContentAdapter allContentAdapter;
    /**
     * List with pull-to-refresh; its inner ListView is headView, and listHeadRankingView is
     * inflated once and added to it as a header only when the contest is not in the enrollment
     * state.
     */
    PullToRefreshListView pull_view;
    ListView headView;
    View listHeadRankingView;

    /**
     * Social share controller used by popup sharing and by onActivityResult to finish single
     * sign-on callbacks.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * This activity, kept as a BaseActivity for the message handlers, toasts and navigation calls.
     */
    BaseActivity selfContext = this;

    /**
     * Page offset for ranking requests; a pull-down sets it to 0, and each ranking reply stores
     * the server's index here so a pull-up asks for the next page.
     */
    private int currentIndex = 0;
    /**
     * Rows requested per ranking page, passed to sendContestRanking together with currentIndex.
     */
    private int pagerCount = 15;

    private ImageView image_head;

    private LinearLayout layout_enroll;
    private ScrollView enroll_layout;
    private TextView enroll_vol_layout;
    private Button btn_submit_start;
    private Button btn_submit_end;

    private TextView my_rankinbg;
    private TextView my_contest_rate;
    private ImageView image_head_rank;
    private CircleImageView my_face;

    private TextView my_name;
    private TextView tv_match_time;
    private TextView tv_match_title;
    private LinearLayout my_rate_layout;

    private TextView contest_name;
    private TextView contest_stage;
    private TextView contest_enroll_vol;
    private TextView contest_bonus;
    private TextView contest_time;
    private TextView contest_reward;
    private TextView enroll_last_time;
    private TextView contest_date;
    private TextView contest_date_rank;
    private TextView contest_date_top;
    private TextView contest_date_top_rank;

    private TextView text_rule_content;
    private TextView text_help;
    private TextView text_bonus;

    private LinearLayout ll_text;
    private RelativeLayout rl_layout_mat;

    private LinearLayout layout_center;
    private LinearLayout layout_center_bonus;

    private TextView tv_champion;
    private TextView tv_second;
    private TextView tv_third;

    private TextView tv_title_name;
    private TextView tv_number;

    private TextView tv_reward;

    /**
     * Prize amounts for first to third place, truncated to int from the bonus list; second and
     * third change only when the list has exactly three entries.
     */
    private int firstMoney;
    private int secondMoney;
    private int thirdMoney;

    /**
     * Contest start and end times, set only by setEnrollData and also read by the ranking handler
     * for the header date range.
     */
    private long startTime;
    private long endTime;
    /**
     * Countdown in seconds, decremented once per second by the timer task; it is set once from the
     * begin countdown in setEnrollData and once from the end countdown in the ranking handler.
     */
    private int gloStartDate;

    /**
     * 0 makes getData request the enrollment status, 1 makes it request a ranking page; the detail
     * and ranking reply handlers set it.
     */
    private int Choice = 0;

    /**
     * Last known login user id, refreshed from the user info before requests and when a detail
     * reply arrives.
     */
    private int myUserId = -1;
    private int contestId = -1;
    private String contestName = "";
    private String contestStage = "";

    /**
     * Prize entries from the latest detail reply; index 0 is first place.
     */
    ArrayList<BonusDao> bonusList = new ArrayList<BonusDao>();

    /**
     * Ranking rows shown by the adapter; cleared when a ranking reply comes while currentIndex is
     * 0, otherwise pages are appended.
     */
    ArrayList<BigContestDao> dataList = new ArrayList<BigContestDao>();

    private String picAddress = "";

    private ImageLoader picassoUtil = null;

    /**
     * Replaced by initTimer before scheduling and cancelled in onDestroy.
     */
    Timer timer = new Timer();

    /**
     * One-shot flags: the header is added only on the first detail reply, and each countdown
     * source sets gloStartDate only once.
     */
    private boolean isFirstAdd = true;
    private boolean isFirstSetDate = true;
    private boolean isFirstSetRankDate = true;
    /**
     * Set when the ranking handler starts the countdown.
     */
    private boolean startRankTimer = false;
    /**
     * Set once the task has been scheduled, so initTimer schedules at most once.
     */
    private boolean timerIsRunning = false;

    /**
     * Stage label such as "第3期" for stage 3, used in share titles.
     */
    private String contestStageStr = "";

    /**
     * 下拉弹出框
     */

    private TitlePopup titlePopup;

    /**
     * The order matters: initView creates pull_view, my_rate_layout and titlePopup, which
     * initListener needs, and initRep registers the handlers before setRefreshing triggers the
     * first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActionBar();

        initResult();

        initView();

        initListener();

        initRep();

        // Starting a refresh calls the pull-down listener, which resets the page to 0 and calls
        // getData while Choice is still 0.
        pull_view.setRefreshing();

    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_big_contest_detail;
    }

    /**
     * 初始化内容
     */
    public void initResult() {
        // Missing extra gives id 0; the id is also added to the statistics map.
        contestId = getIntent().getIntExtra("BUNDLE_BIG_CONTEST_ID", 0);
        addStatisMap("contestId", contestId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * 初始化主页面
     */
    public void initView() {
        // Popup is created before initTopPopData fills it, and onTouchEvent dismisses it.
        titlePopup = new TitlePopup(selfContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 给标题栏弹窗添加子类
        initTopPopData();
        picassoUtil = new ImageLoader(selfContext, this);
        pull_view = (PullToRefreshListView) findViewById(R.id.pull_view);
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The inner ListView is kept so the ranking header can be added to it later.
        headView = pull_view.getRefreshableView();
        // Inflated without a parent so it can be added as a list header in addHeadView.
        listHeadRankingView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.include_bigcontest_all_content, null);
        /**
         * 加入头部
         */
        initHeadView();
        // The adapter reads dataList directly, so later changes only need notifyDataSetChanged.
        allContentAdapter = new AllContentAdapter(selfContext);
        pull_view.setAdapter(allContentAdapter);
    }

    /**
     * 报名头部参赛信息
     */
    public void initHeadEnrollView() {

        // These views come from the activity layout, unlike the ranking views, which come from the
        // inflated header.
        ll_text = (LinearLayout) findViewById(R.id.ll_text);
        /**
         *报名布局
         */
        enroll_layout = (ScrollView) findViewById(R.id.enroll_layout);
        contest_name = (TextView) findViewById(R.id.contest_name);
        contest_stage = (TextView) findViewById(R.id.contest_stage);
        contest_bonus = (TextView) findViewById(R.id.contest_bonus);
        contest_enroll_vol = (TextView) findViewById(R.id.enroll_vol);
        contest_time = (TextView) findViewById(R.id.contest_time);
        contest_reward = (TextView) findViewById(R.id.contest_reward);
        text_rule_content = (TextView) findViewById(R.id.text_rule_content);
        text_help = (TextView) findViewById(R.id.text_help);
        btn_submit_start = ((Button) findViewById(R.id.btn_submit_start));
        btn_submit_end = ((Button) findViewById(R.id.btn_submit_end));
        image_head = (ImageView) findViewById(R.id.image_head);
        layout_enroll = (LinearLayout) findViewById(R.id.layout_enroll);
        layout_center = (LinearLayout) findViewById(R.id.layout_center);
        layout_center_bonus = (LinearLayout) findViewById(R.id.layout_center_bonus);
        enroll_vol_layout = (TextView) findViewById(R.id.enroll_vol_layout);
        tv_champion = (TextView) findViewById(R.id.tv_champion);
        tv_second = (TextView) findViewById(R.id.tv_second);
        tv_third = (TextView) findViewById(R.id.tv_third);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_number = (TextView) findViewById(R.id.tv_number);
    }

    /**
     * 大赛详情头部排行信息
     */
    public void initHeadRankingView() {
        // These lookups go through listHeadRankingView, because the header is not attached when
        // they run; image_head here is the header's own image, separate from the enrollment one.
        my_rankinbg = (TextView) listHeadRankingView.findViewById(R.id.my_rankinbg);
        my_contest_rate = (TextView) listHeadRankingView.findViewById(R.id.my_contest_rate);
        my_rate_layout = (LinearLayout) listHeadRankingView.findViewById(R.id.my_rate_layout);
        image_head_rank = (ImageView) listHeadRankingView.findViewById(R.id.image_head);
        my_face = (CircleImageView) listHeadRankingView.findViewById(R.id.face);
        my_name = (TextView) listHeadRankingView.findViewById(R.id.my_name);
        tv_match_time = (TextView) listHeadRankingView.findViewById(R.id.tv_match_time);
        tv_match_title = (TextView) listHeadRankingView.findViewById(R.id.tv_match_title);
    }

    /**
     * 初始化头部View
     */
    public void initHeadView() {
        // Both view sets are looked up up front, whichever one the contest state later shows.
        initHeadEnrollView();

        initHeadRankingView();

    }

    /**
     * 设置监听事件
     */
    public void initListener() {

        // Pull-down restarts from page 0; pull-up keeps currentIndex, which the ranking handler
        // left at the server's index, so the next page is fetched. Pull-up is only enabled once
        // more pages remain.
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //            下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentIndex = 0;
                getData();
            }

            //            上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
        // Tapping the user's own rank opens the logged-in user's home page.
        my_rate_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startHeniusHome(selfContext, AppCommonUtils.getLoginUserId());
            }
        });
        btn_submit_start
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Not logged in starts login with request code 4103, which
                        // onActivityResult handles; a user without a phone number is sent to bind
                        // one; only then is the join request sent and the event recorded.
                        if (!PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false)) {
                            ActivityNavigator.startLoginForResultFromActivity(ActivityBigContestDetail.this, 4103);
                        } else if (AppCommonUtils.isEmptyString(App.getApp().getUserHelper().getUserInfoDao().getPhoneNumber())) {
                            LogUtil.showToast(selfContext, getString(R.string.please_bind_phone));
                            ActivityNavigator.startBindPhone(selfContext);
                        } else {
                            // Local id read from preferences, shadowing the field; 0 if absent.
                            int myUserId = PreferenceCache.getInstance().getInt2("LOGIN_USERID", 0);
                            ContestRequests.sendContestRanking(selfContext, myUserId, contestId);

                            HashMap<String, Object> itemParams = new HashMap<String, Object>();
                            itemParams.put("action", "click_join_match");
                            itemParams.put("name", contestName);
                            buriedPointProxy.onEvent(selfContext, itemParams);
                        }
                    }
                });

        // Row clicks open the tapped user's home page.
        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Two list rows sit above the first data row, so position 2 maps to dataList index
                // 0; positions outside the list range are ignored.
                int index = (position - 2);
                if (index >= 0 && index < dataList.size()) {
                    int userId = dataList.get(index).getUserId();
                    ActivityNavigator.startHeniusHome(selfContext,
                            userId);
                }


            }
        });

        titlePopup.setOnItemClickListener(new TitlePopup.OnItemClickListener() {
            @Override
            public void onItemClick(PopupItem item, int position) {
                // Positions follow the order in initTopPopData: 0 posts to the circle, 1 shares
                // elsewhere.
                switch (position) {
                    case 0:
                        if (!PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false)) {//未登录
                            ActivityNavigator.startLoginAndRegister(selfContext);
                        } else {
                            PublicPlamDao publicPlamDao = new PublicPlamDao();
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("matchid", String.valueOf(contestId));
                            // Deep link carrying the contest id as matchid, wrapped in a JSON
                            // share card that becomes the message content of the post.
                            String url = DeepLinkRouter.buildCmdUrl("match", params);

                            String title = getResources().getString(R.string.share_simulate_contest) + " " + contestName + " " + contestStageStr;
                            String logo = "tgw_ad_match_apple";
                            publicPlamDao.setIcon(logo);
                            publicPlamDao.setTitle(title);
                            publicPlamDao.setUrl(url);

                            String messageContent = JsonUtils.publicPlamToShareJson(publicPlamDao);
                            ArticleDao articleDao = new ArticleDao();
                            articleDao.setPublishUserNikname(App.getApp().getUserHelper().getUserInfoDao().getNick());
                            articleDao.setPublishUserID(App.getApp().getUserHelper().getUserInfoDao().getUserId());
                            articleDao.setMessageContent(messageContent);
                            articleDao.setReciveUserID(0);
                            articleDao.setPublishType(2);
                            // Publish time is the current local time as a 14-digit yyyyMMddHHmmss
                            // number; receiver 0 and publish type 2 are passed as given.
                            articleDao.setPublishTime(Long.valueOf(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));

                            ActivityNavigator.startTaoStockCircleContent(selfContext, articleDao, 1);
                        }
                        break;
                    case 1:
                        // Both share paths send users who are not logged in to login or
                        // registration.
                        if (AppCommonUtils.isLoggedIn()) {

                            // The share template's {appDownloadAddress} placeholder is replaced by
                            // the app download URL.
                            String content = AppCommonUtils.getShareHeniusContent()
                                    .replace("{appDownloadAddress}",
                                            AppCommonUtils.getDownloadUrl());

                            String title = getResources().getString(R.string.share_simulate_contest) + " " + contestName + " " + contestStageStr;
                            int moudle = -1;

                            // Prepares the share content on mController, then openShare shows the
                            // share panel.
                            ShareHelper.shareAll(selfContext, mController, null, content, title, null, moudle, false);

                            final ShareUmengDao shareUmengDao = new ShareUmengDao();
                            shareUmengDao.setShareTitle(title);
                            shareUmengDao.setShareContent(content);
                            shareUmengDao.setIconType(0);


                            mController.openShare(selfContext, false);
                        } else {
                            ActivityNavigator.startLoginAndRegister(selfContext);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 设置ACTionbar
     */
    public void initActionBar() {
        setTitleText("炒股大赛");
        // Share icon: the title uses contestStage, which stays empty until the first detail reply
        // arrives.
        setRightIconAndClickFirst(R.drawable.mine_share, new IconTextClickListener() {
            @Override
            public void onIconTextClick(View clickTarget) {
                if (AppCommonUtils.isLoggedIn()) {
                    String title = "模拟炒股大赛 " + contestName + " " + "第" + contestStage + "期";
                    String url = AppCommonUtils.getShareHeniusContent().replace("{appDownloadAddress}", AppCommonUtils.getDownloadUrl());
                    String picUrl = AppCommonUtils.getImageBaseUrl();
                    int moudle = 209;

                    ShareParams shareParams = new ShareParams();
                    shareParams.setTitle(title);
                    shareParams.setContent("冠军头衔又将花落谁家?炒股大赛百万现金大奖等你来拿!赶快报名参加！");
                    // Extra data is a match deep link with the contest id, so opening the share
                    // can route back to this contest.
                    shareParams.setExtraData("tgw://match?matchid="+contestId);
                    shareParams.setBizId("tgw_ad_match_apple");
                    shareParams.setSource("【推荐】炒股大赛实力比拼，百万现金送不停。赶快报名！");
                    shareParams.setUrl(url);
                    shareParams.setImageUrl("");
                    shareParams.setSource("");
                    shareParams.setShareType(moudle);

                    ShareDialog shareDialog = ShareDialog.newInstance(mSelfActivity);
                    shareDialog.setShareParams(shareParams);
                    shareDialog.showShareDialog();
                } else {
                    ActivityNavigator.startLoginAndRegister(selfContext);
                }
            }


        });

        // Trade button opens the buy screen with an empty stock.
        setRightTextSecondClick("交易", new IconTextClickListener() {
            @Override
            public void onIconTextClick(View clickTarget) {
                StockDao stockDao = new StockDao();
                ActivityNavigator.startBuyOrSell(selfContext, stockDao, ActivityBuyOrSellNew.DEAL_TYPE_BUY, 0);

            }
        });

    }

    /**
     * 初始化发送数据
     */
    public void getEnrollData() {
        // Requests the contest status for the current user; the registered handlers process the
        // replies.
        myUserId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        ContestRequests.sendContestStatus(selfContext, myUserId, contestId);
    }

    /**
     * Registers handlers for contest message types 10090, 10210 and 10150; they must exist before
     * any request goes out.
     */
    public void initRep() {
        repEnroll();
        reqContestEnrollDetailt();
        repContestRanking();
    }

    /**
     * 报名
     */
    public void repEnroll() {
        // Enrollment result: result 0 swaps the buttons and adds one to both shown enrollment
        // counts; any other result shows a failure toast.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_BIG_CONTEST, 10090, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.d(TAG, "OnReceive10090");
                ResponseDao responseDao = BigContestResponseParser.parseContestMessage(msg);
                int result = responseDao.getResult();
                String reason = responseDao.getReason();

                LogUtil.d(TAG, "===============result======" + result);
                if (result == 0) {
                    LogUtil.showToast(selfContext, getString(R.string.success_enroll));
                    btn_submit_start.setVisibility(View.GONE);
                    btn_submit_end.setVisibility(View.VISIBLE);
                    // Needs the count text to be a plain integer, as setEnrollData writes it; for
                    // example "57" becomes 58 in both views.
                    int vol = Integer.parseInt(enroll_vol_layout.getText().toString().trim());
                    enroll_vol_layout.setText((vol + 1) + "");
                    contest_enroll_vol.setText((vol + 1) + "");
                } else {
                    LogUtil.showToast(selfContext, getString(R.string.submit_fail));
                }
            }
        });
    }

    /**
     * 请求报名详细
     */
    public void reqContestEnrollDetailt() {
        // Contest detail reply: ends the refresh spinner, sets name and stage, chooses the
        // enrollment or ranking mode, and adds the header on the first reply only.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_BIG_CONTEST, 10210, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {

                LogUtil.d(TAG, "OnReceive10210");
                pull_view.onRefreshComplete();
                ResponseDao responseDao = BigContestResponseParser.parseContestBonus(msg);

                BigContestDao bc = responseDao.getBigContestDao();
                int bigState = bc.getContestState();
                String jsonStr = bc.getJsonStr();
                LogUtil.d(TAG, "JSON:" + jsonStr);
                // Name and stage come from the JSON string in the reply; contestStage holds the
                // bare number for the action bar title.
                String contest_name = JsonUtils.parseBigContest(jsonStr).getContestName();
                int contest_stage = JsonUtils.parseBigContest(jsonStr).getContestStage();

                contestStage = contest_stage + "";
                contestStageStr = "第" + contest_stage + "期";
                contestName = contest_name;
                ActivityBigContestDetail.this.contest_stage.setText(contestStageStr);

                bc.getContestId();
                myUserId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                // State 0 keeps enrollment mode; any other state switches to ranking and also
                // requests the current page. setEnrollData runs in both cases, so prizes, times
                // and the countdown are filled either way.
                if (bigState == 0) {
                    Choice = 0;
                    setEnrollData(responseDao);
                } else {
                    Choice = 1;
                    getRankingData();
                    setEnrollData(responseDao);
                }

                // Adding the header only once avoids duplicate headers on later refreshes, so the
                // header chosen by the first reply stays even if the state later changes.
                if (isFirstAdd) {
                    addHeadView(Choice);

                    isFirstAdd = false;
                }

            }
        });
    }

    /**
     * 添加头部
     *
     * @param choice
     */
    public void addHeadView(int choice) {
        // Choice 0 shows the enrollment panel; otherwise it hides the panel and places the ranking
        // header above the rows.
        if (choice == 0) {
            enroll_layout.setVisibility(View.VISIBLE);
        } else {
            enroll_layout.setVisibility(View.GONE);
            headView.addHeaderView(listHeadRankingView);

        }
    }

    /**
     * 大赛排行
     */
    public void repContestRanking() {
        // Ranking page reply: every reply sets Choice to 1. A valid reply merges rows, sets paging
        // mode, may start the countdown, fills the user's row and header, then refreshes the list.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_BIG_CONTEST, 10150, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.d(TAG, "OnReceive10150");
                pull_view.onRefreshComplete();
                Choice = 1;

                ResponseDao responseDao = BigContestResponseParser.parseContestDetail(msg);

                if (!responseDao.isMsgErr()) {
                    // Local values from the reply; the field of the same name is read before being
                    // overwritten, so a refresh from page 0 replaces the list instead of appending
                    // to it.
                    int currentIndex = responseDao.getCurrentIndex();
                    int totalCount = responseDao.getTotalCount();

                    if (ActivityBigContestDetail.this.currentIndex == 0) {
                        dataList.clear();
                    }

                    ActivityBigContestDetail.this.currentIndex = currentIndex;
                    ArrayList<BigContestDao> temp = responseDao.getBigContestList();
                    dataList.addAll(temp);
                    int data_len = dataList.size();
                    LogUtil.d(TAG, "data szie:" + data_len);

                    BigContestDao bc = responseDao.getBigContestDao();

                    int contestType = bc.getContestType();
                    int forEndData = bc.getForEndData();
                    // Only the first ranking reply sets the countdown, here to the seconds until
                    // the end; this replaces any begin countdown that setEnrollData set.
                    if (isFirstSetRankDate) {
                        gloStartDate = forEndData;
                        isFirstSetRankDate = false;
                    }

                    int runner_state = bc.getRunnerState();
                    int contestState = bc.getContestState();

                    int contestStage = bc.getContestStage();
                    // A stage of 0 or below leaves the earlier stage label.
                    if (contestStage > 0) {
                        contestStageStr = "第" + contestStage + "期";
                    }

                    picAddress = bc.getPicAddress();

                    // Pull-up stays enabled while more rows remain: index 15 of 40 gives BOTH,
                    // index 45 of 40 gives pull-down only.
                    if (currentIndex >= totalCount) {
                        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                    // splitSeconds returns days first; fewer than one whole day, unless the state
                    // is 2, starts the countdown timer.
                    int[] times = DateTimeUtils.splitSeconds(forEndData);

                    int days = times[0];
                    int minutes = times[1];
                    int seconds = times[2];

                    if (contestState != 2 && days < 1) {
                        startRankTimer = true;
                        initTimer();
                    }

                    // Runner state 0, which setEnrollData shows as enrolled, shows the user's
                    // rank, rate, face and nick; other states hide the row.
                    if (runner_state == 0) {
                        if (AppCommonUtils.isLoggedIn()) {
                            my_rate_layout.setVisibility(View.VISIBLE);
                        }

                        int myRanking = bc.getMyRanking();
                        // The rate is a fraction scaled to percent, so 0.1234 shows as 12.34%; the
                        // formatted text is parsed back to pick the colour, zero counting as a
                        // rise.
                        String myContestRate = AppCommonUtils.formatTwoDecimal(bc.getMyRate() * 100);

                        String contestRateStr = myContestRate;
                        double rate = Double.parseDouble(contestRateStr);

                        my_rankinbg.setText(myRanking + "");
                        my_contest_rate.setText(myContestRate + "%");
                        if (rate >= 0) {
                            my_contest_rate.setTextColor(getResources()
                                    .getColor(R.color.red));
                        } else {
                            my_contest_rate.setTextColor(getResources()
                                    .getColor(R.color.fall));
                        }

                        picassoUtil.loadImage(App.getApp()
                                .getUserHelper().getUserInfoDao().getIconUrl(), my_face);
                        my_name.setText(App.getApp()
                                .getUserHelper().getUserInfoDao().getNick());
                    } else {
                        my_rate_layout.setVisibility(View.GONE);
                    }
                    // Type 1 gets the month header, any other type the week header; both show the
                    // range from startTime and endTime.
                    if (contestType == 1) {
                        /**
                         * 月赛
                         */
                        image_head_rank.setImageResource(R.drawable.month_match);
                        tv_match_time.setText(DateTimeUtils.toDateString(startTime) + "-" + DateTimeUtils.toDateString(endTime));
                        tv_match_title.setText("月赛大奖拿不停");
                    } else {
                        /**
                         * 周赛
                         */
                        image_head_rank.setImageResource(R.drawable.week_match);
                        tv_match_time.setText(DateTimeUtils.toDateString(startTime) + "-" + DateTimeUtils.toDateString(endTime));
                        tv_match_title.setText("周赛大奖拿不停");
                    }


                    // Redraws the list after rows and header fields change.
                    allContentAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * 发送排行数据获取
     */
    public void getRankingData() {
        int mUserId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // Sends the user id, contest id, current page offset and page size through the ESB helper.
        ContestRequests.sendContestRanking(getEsbHelper(), mUserId, contestId, currentIndex, pagerCount);
    }

    /**
     * 显示报名界面数据
     */
    public void setEnrollData(ResponseDao responseDao) {
        // Nothing on screen changes when the bonus list is empty, including times, rules and the
        // countdown.
        bonusList = responseDao.getBonusList();
        int bonusSize = bonusList.size();
        if (bonusSize != 0) {


            // With one or two entries only first place updates; the others keep earlier values,
            // which start at 0.
            firstMoney = (int) bonusList.get(0).getFirstMoney();
            if (bonusSize == 3) {
                secondMoney = (int) bonusList.get(1).getFirstMoney();
                thirdMoney = (int) bonusList.get(2).getFirstMoney();
            }
            BigContestDao bc = responseDao.getBigContestDao();
            int contestState = bc.getContestState();
            int contestType = bc.getContestType();

            int contestStage = bc.getContestStage();
            int enrollVol = bc.getEnrollVol();
            String rewardDescribe = bc.getRewardDescribe();
            startTime = bc.getStartTime();
            endTime = bc.getEndTime();
            int runner_state = bc.getRunnerState();

            int forBeginData = bc.getForBeginData();

            String jsonStr = bc.getJsonStr();
            // Rules and help come from the JSON string; the rule text is unescaped and rendered as
            // HTML.
            BigContestDao bigContestDao = JsonUtils.parseBigContest(jsonStr);
            String contestRule = bigContestDao.getContestRule();
            String contestHelp = bigContestDao.getContestHelp();
            contest_reward.setText(bigContestDao.getRewardDescribe());
            text_rule_content.setText(Html.fromHtml(AppCommonUtils.unescapeJava(contestRule)));
            text_help.setText(contestHelp);

            picAddress = bc.getPicAddress();
            // Only the first detail reply sets the countdown, here to the seconds until the start.
            if (isFirstSetDate) {
                gloStartDate = forBeginData;
                isFirstSetDate = false;
            }

            // Type 0 shows the center layout, type 1 shows the three prizes and hides the enroll
            // layout; other types leave both layouts as they were.
            if (contestType == 0) {
                layout_center.setVisibility(View.VISIBLE);
                image_head.setImageResource(R.drawable.duanxian);
                tv_number.setText(enrollVol + "");
                tv_title_name.setText("短线冠军，为你独尊");

            } else if (contestType == 1) {
                layout_center_bonus.setVisibility(View.VISIBLE);
                layout_enroll.setVisibility(View.GONE);
                image_head.setImageResource(R.drawable.qunxiong);
                tv_champion.setText("" + firstMoney + "元");
                tv_second.setText("" + secondMoney + "元");
                tv_third.setText("" + thirdMoney + "元");
                tv_number.setText(enrollVol + "");
                tv_title_name.setText("月赛大奖拿不停");

            }


            String btnText = "";
            // Runner state 0 marks the user as enrolled: the start button is disabled and hidden,
            // and the end button shows; otherwise the start button is enabled and shown.
            if (runner_state == 0) {
                btnText = getString(R.string.is_enroll);
                btn_submit_start.setEnabled(false);
                btn_submit_start.setVisibility(View.INVISIBLE);
                btn_submit_end.setVisibility(View.VISIBLE);
            } else {
                btnText = getString(R.string.go_enroll);
                btn_submit_start.setEnabled(true);
                btn_submit_start.setVisibility(View.VISIBLE);

            }
            btn_submit_start.setText(btnText);
            contest_enroll_vol.setText(enrollVol + "");
            enroll_vol_layout.setText(enrollVol + "");
            contest_bonus.setText(firstMoney + "元");
            contest_time.setText(DateTimeUtils.toDateString(startTime) + " 至 "
                    + DateTimeUtils.toDateString(endTime));

            // This writes the stage again from the reply object, after the handler set it from the
            // JSON.
            contest_stage.setText("第" + contestStage + "期");

            int[] times = DateTimeUtils.splitSeconds(forBeginData);

            int days = times[0];
            int minutes = times[1];
            int seconds = times[2];

            // Fewer than one day to the start, unless the state is 2, starts the countdown;
            // initTimer ignores the call once running.
            if (contestState != 2 && days < 1) {


                initTimer();
            }
        }
    }

    @Override
    public void onFinish(Object o) {

    }

    /**
     * Called by both refresh directions; any other Choice value sends nothing.
     */
    public void getData() {
        if (Choice == 0) {
            getEnrollData();
        } else if (Choice == 1) {
            getRankingData();
        }
    }

    /**
     * 大赛排行Adapter
     */

    private class AllContentAdapter extends BaseAdapter {


        /**
         * Row inflater taken from the context given to the constructor.
         */
        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public AllContentAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);

        }


        /**
         * Each row shows rank position + 1, name, face, rate and badges; rows 0 to 2 get medal
         * images and coloured face borders instead of a number.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            // New rows look up their child views once and keep them in an ItemHolder tag; recycled
            // rows reuse the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_big_contest_list,
                        null);
                holder = new ItemHolder();

                holder.userName = (TextView) convertView
                        .findViewById(R.id.user_name);

                holder.face = (CircleImageView) convertView
                        .findViewById(R.id.face);

                holder.contestRate = (TextView) convertView
                        .findViewById(R.id.contest_rate);

                holder.textRanking = (TextView) convertView
                        .findViewById(R.id.text_ranking);

                holder.imageRanking = (ImageView) convertView
                        .findViewById(R.id.image_ranking);

                holder.image_issued_bonus = (ImageView) convertView
                        .findViewById(R.id.image_issued_bonus);

                holder.image_is_auth = (ImageView) convertView
                        .findViewById(R.id.image_is_auth);

                convertView.setTag(holder);

            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            // A recycled view without an ItemHolder tag is returned unchanged.
            if (holder == null)
                return convertView;
            BigContestDao item = dataList
                    .get(position);


            // Name is shortened by truncateTitle before display.
            String userName = AppCommonUtils.truncateTitle(item.getUserName());

            // Same percent scaling and colour rule as the user's own rate: zero or above is red,
            // below zero uses the fall colour.
            String contestRateStr = AppCommonUtils.formatTwoDecimal(item.getContestRate() * 100);

            double rate = Double.parseDouble(contestRateStr);

            int bonusState = item.getBonusState();


            int isAuth = item.getIsAuth();

            if(rate >= 0){
                holder.contestRate.setTextColor(getResources()
                        .getColor(R.color.red));
            }else {
                holder.contestRate.setTextColor(getResources()
                        .getColor(R.color.fall));
            }

            // isAuth 0 shows the auth badge and bonusState 1 shows the issued bonus mark; both
            // branches set visibility because rows are recycled.
            if (isAuth == 0) {
                holder.image_is_auth.setVisibility(View.VISIBLE);
            } else {
                holder.image_is_auth.setVisibility(View.GONE);
            }
            holder.userName.setText(userName);
            ImageHelper.getInstance().displayWithType(selfContext, item.getFaceUrl(),
                    holder.face,0);

            holder.contestRate.setText(contestRateStr + "%");
            holder.textRanking.setText((position + 1) + "");

            if (bonusState == 1) {
                holder.image_issued_bonus.setVisibility(View.VISIBLE);
            } else {
                holder.image_issued_bonus.setVisibility(View.GONE);
            }

            // Every branch sets both rank views and the border, so a recycled medal row does not
            // keep its medal at a later position.
            switch (position) {
                case 0:
                    holder.textRanking.setVisibility(View.GONE);
                    holder.imageRanking.setVisibility(View.VISIBLE);
                    holder.imageRanking.setBackgroundResource(R.drawable.new_live_room_one);
                    holder.face.setBorderColor(selfContext.getResources().getColor(R.color.color_ffd131));
                    break;
                case 1:
                    holder.textRanking.setVisibility(View.GONE);
                    holder.imageRanking.setVisibility(View.VISIBLE);
                    holder.imageRanking.setBackgroundResource(R.drawable.new_live_room_two);
                    holder.face.setBorderColor(selfContext.getResources().getColor(R.color.color_cdd8da));
                    break;
                case 2:
                    holder.textRanking.setVisibility(View.GONE);
                    holder.imageRanking.setVisibility(View.VISIBLE);
                    holder.imageRanking.setBackgroundResource(R.drawable.new_live_room_three);
                    holder.face.setBorderColor(selfContext.getResources().getColor(R.color.color_eaa567));
                    break;
                default:
                    holder.textRanking.setVisibility(View.VISIBLE);
                    holder.imageRanking.setVisibility(View.INVISIBLE);
                    holder.face.setBorderColor(selfContext.getResources().getColor(R.color.color_transparency_white_100));
                    break;
            }

            return convertView;
        }
    }

    /**
     * Views of one ranking row, stored as the row's tag by getView.
     */
    public class ItemHolder {

        private TextView textRanking;
        private CircleImageView face;
        private TextView userName;
        private TextView contestRate;
        private TextView issuedBonus;
        private ImageView imageRanking;
        private ImageView image_issued_bonus;
        private ImageView image_is_auth;
    }

    /**
     * Item order sets the positions handled by the popup listener: 0 first, 1 second.
     */
    private void initTopPopData() {
        titlePopup.addItem(new PopupItem(this, getResources().getString(R.string.share_to_tgq), R.drawable.v));
        titlePopup.addItem(new PopupItem(this, this.getResources().getString(R.string.share_to_other),R.drawable.v));
    }


    /**
     * With matching request and result codes, 4103 disables the start button and refreshes; every
     * result is then passed to the share controller's sign-on handler for that request code, if
     * one exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == requestCode) {
            switch (resultCode) {
                case 4103:
                    btn_submit_start.setEnabled(false);
                    pull_view.setRefreshing();
                    break;

            }
        }
        // Lets the social login flow started by sharing complete its authorization.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    /**
     * Fills fifteen sample rows with rates 22.5, 25.5 up to 64.5 and sets a new adapter; the
     * adapter scales these, so 22.5 shows as 2250.00%.
     */
    public void testData() {
        for (int i = 0; i < 15; i++) {
            BigContestDao bigContestDao = new BigContestDao();
            bigContestDao.setUserName("张" + i);
            bigContestDao.setContestRate(22.5 + i * 3);
            dataList.add(bigContestDao);
        }
        AllContentAdapter adapter = new AllContentAdapter(this);
        pull_view.setAdapter(adapter);
    }

    /**
     * Countdown task: each run posts to the UI thread, which lowers gloStartDate by one second and
     * formats it as a clock string.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // UI thread
                    gloStartDate--;

                    String clockTimeStr = DateTimeUtils.toClockString(gloStartDate);

                }
            });
        }
    };

    /**
     * A TimerTask can be scheduled only once, and Timer throws IllegalStateException on a second
     * schedule; timerIsRunning keeps this to one call per activity.
     */
    public void initTimer() {
        if (!timerIsRunning) {
            // task is set at construction, so the old Timer is always cancelled here before a
            // fresh one is created.
            if (task != null) {
                timer.cancel();
            }

            timer = new Timer();
            // First run after one second, then every second.
            timer.schedule(task, 1000, 1000);
            timerIsRunning = true;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer thread so no countdown updates are posted after the activity
        // is gone.
        if (task != null) {
            timer.cancel();
        }
    }

    //触屏监听
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view handles close the title popup.
        titlePopup.dismiss();
        return super.onTouchEvent(event);
    }

}

/*
 * Builds the home tab as one long scrolling dashboard that pulls its sections from three kinds of
 * source: lists saved in the app cache, replies on the ESB message channels, and callback-based
 * HTTP APIs. onCreateView sets the order. Views are bound first, then listeners attached. Cached
 * lists are then restored so something shows at once. Next, initRep registers the reply
 * processors, and only after that does initReq send the requests, most of them delayed by 500 ms.
 * When a source returns nothing or fails, the section for it is usually hidden. Most shared lists
 * are cleared and refilled in place, because adapters created in initView keep references to them.
 * Login, finish and skin-change listeners are registered while the view is built and removed again
 * in onDestroy.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.im.chat.business.account.TimAccountHelper;
import com.im.chat.event.notifier.ChatMessageNotifier;
import com.im.chat.event.notifier.ConversationNotifier;
import com.im.chat.business.event.ImEventRegistry;
import com.im.chat.business.event.ImListenerRegistry;
import com.im.chat.model.FriendshipInfo;
import com.im.chat.model.GroupInfo;
import com.im.chat.util.ImChatHelper;
import com.torsalio.adapter.StockPickingAdapter;
import com.torsalio.adapter.invest2.WorkRoomAdapter;
import com.torsalio.adapter.moment.TopicAdapter;
import com.torsalio.adapter.news.NewsAdapter;
import com.torsalio.adapter.title.ModeTitleBar;
import com.torsalio.adapter2.GridAdapter;
import com.torsalio.adapter2.GridItem;
import com.torsalio.adapter2.ViewPagerAdapter2;
import com.torsalio.api.AdApi;
import com.torsalio.api.LessonApi;
import com.torsalio.api.ParamApi;
import com.torsalio.api.SettingApi;
import com.torsalio.api.course.CommunityRequest;
import com.torsalio.api.course.InfoApi;
import com.torsalio.api.course.ProductRequest;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.base.FragmentTabAdapter;
import com.torsalio.callback.FinishCallback;
import com.torsalio.callback.FinishListener;
import com.torsalio.callback.LoginListener;
import com.torsalio.callback.PopupListener;
import com.torsalio.callback.ResultListener;
import com.torsalio.callback.SkinChangeListener;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.im.session.TimLoginManager;
import com.torsalio.dao.ActivityDao;
import com.torsalio.dao.AllConfig.InitConfig;
import com.torsalio.dao.BigContestDao;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.FragmentOpenTelDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.InvestmentDao.InvesConsultingListDao;
import com.torsalio.dao.InvestmentDao.InvesOpinionKitsListDao;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.PayDao.OrderListDao;
import com.torsalio.dao.QueryLiveRoomListSonDao;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.StockPickingDao;
import com.torsalio.dao.TacticsSettingDao;
import com.torsalio.dao.TeachListDao;
import com.torsalio.dao.ad.ADInfoDao;
import com.torsalio.dao.ad.AdPositionType;
import com.torsalio.dao.investmentworkroom.InvestmentMainWorkRoomDao;
import com.torsalio.dao.investmentworkroom.InvestmentWorkRoomDao;
import com.torsalio.dao.investmentworkroom.MainNewsDao;
import com.torsalio.dao.moment.topic.TopicDetailBean;
import com.torsalio.dao.moment.topic.TopicDetailsListDataDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.web.WEB_TYPE;
import com.torsalio.dao.web.WebEnterConfig;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.db.dbpublic.PublicPlamDaoCallBack;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockModels;
import com.torsalio.model.StockSummary;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.navigation.FinishListenerRegistry;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.navigation.UiListenerRegistry;
import com.torsalio.navigation.SkinSubscriber;
import com.torsalio.navigation.ad.AdLoader;
import com.torsalio.popwindows.ContractSignPopup;
import com.torsalio.request.ActivityRequests;
import com.torsalio.request.ContestRequests;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.PaymentRequest;
import com.torsalio.request.StrategyRequests;
import com.torsalio.response.BigContestResponseParser;
import com.torsalio.response.CombinationResponseParser;
import com.torsalio.response.CouponResponseParser;
import com.torsalio.response.PayResponseParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.ui.lianghua.BigContestFragment;
import com.torsalio.ui.living.ActivityLivingList;
import com.torsalio.ui.web.ActivityWebCommon;
import com.torsalio.update.UpdateChecker;
import com.torsalio.update.UpdateInfo;
import com.torsalio.update.UpdateService;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.DebugHelper;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.LogoutUtils;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.SkinHelper;
import com.torsalio.utils.StatusBarUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.MyScrollView;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.PictureView;
import com.torsalio.widget.PlanDayShowWidget;
import com.torsalio.widget.VerticalRollView;
import com.torsalio.widget.ad.AdFrgmentHomeBannerView;
import com.torsalio.widget.decoration.DividerItemDecoration;
import com.torsalio.widget.image.ImageHelper;
import com.torsalio.widget.layoutManager.FullyLinearLayoutManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 首页
 */
public class FragmentHome extends BaseFragment implements SkinChangeListener, FinishCallback, FinishListener, LoginListener {
    /**
     * Fragment tag under which the home fragment is added to the activity's fragment manager.
     * TabItemHomeFactory uses it both to find an existing instance and to add a new one, so it
     * must stay unique among the main tabs.
     */
    public static final String TAB_ITEM_NAME = "home";

    /**
     * Describes the home tab to ActivityMain: its name, its title and icon resources, and how to
     * attach or detach the fragment inside a fragment transaction that the caller supplies and
     * commits.
     */
    public static class TabItemHomeFactory implements ActivityMain.TabItemInterface {

        @Override
        public String getTabItemName() {
            return TAB_ITEM_NAME;
        }

        @Override
        public int getTabItemTitleResId() {
            return R.string.title_index;
        }

        @Override
        public int getTabItemIconResId() {
            return R.drawable.selector_main_tab_home;
        }

        @Override
        public void tabItemActivity(FragmentActivity activity, FragmentTransaction ft, boolean added) {
            // Looks up any existing instance by tag first, so that switching tabs again reuses one
            // fragment and its state instead of stacking duplicates.
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(getTabItemName());
            // added == false means the user is leaving the tab. The fragment is only hidden, not
            // removed, so its views and loaded data survive; if it was never created there is
            // nothing to do.
            if (!added) {
                if (fragment != null) {
                    ft.hide(fragment);
                }
            } else {
                // On the first selection the fragment is created and added under the tag into
                // real_tab_content; on later selections the hidden instance is just shown again.
                if (fragment == null) {
                    fragment = new FragmentHome();
                    ft.add(R.id.real_tab_content, fragment, getTabItemName());
                } else {
                    ft.show(fragment);
                }
            }
        }
    }

    /**
     * Log tag. It is also used as the prefix of every LogUtil message in this class.
     */
    private static final String TAG = FragmentHome.class.getSimpleName();
    // 电话本

    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,

            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,

            ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

    /**
     * The four index constants are column positions in PHONES_PROJECTION, so they must be kept in
     * step with its order. For example, index 1 reads the NUMBER column and index 3 reads
     * CONTACT_ID.
     */
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;

    private static final int PHONES_NUMBER_INDEX = 1;

    private static final int PHONES_PHOTO_ID_INDEX = 2;
    private static final int PHONES_CONTACT_ID_INDEX = 3;
    private final String tgw_key = "tgw_key";
    private NewPullToRefreshView pull_view = null;
    private ArrayList<StockSummary> dataList = new ArrayList<StockSummary>();
    private int pagerindex = 0;
    private int pagercount = 15;
    /**
     * Set to 1 once the contract-signing popup has been shown from the 80116 reply.
     */
    private int markForSign = 0;
    private View view = null;
    private DataCache2 cacheHelper = null;
    /**
     * Carousel ad records keyed by id. The id equals the record's position in the JSON config or
     * in the XML file it was read from. The map is filled by readAdConfig during onCreate, before
     * any view exists.
     */
    private HashMap<Integer, AdRecord> adMap = null;

    RelativeLayout parent_layout;
    /**
     * Hot combination plans from the 400104 reply. CombAdapter shows at most the first three, and
     * the list item click indexes straight into this list by position.
     */
    ArrayList<CombinationListDao> combListDao = new ArrayList<CombinationListDao>();

    private View viewPart;
    /**
     * Viewpoint entries, seeded from the cache and then replaced by the 20014 reply.
     * ViewpointAdapter displays at most three of them.
     */
    private ArrayList<InvesOpinionKitsListDao> viewPointList = new ArrayList<InvesOpinionKitsListDao>();
    /**
     * Adviser list from the 20002 reply. setInvestmentData walks it two entries at a time to fill
     * the two adviser cards.
     */
    private ArrayList<InvesConsultingListDao> investmentList = new ArrayList<InvesConsultingListDao>();
    /**
     * Live-room list. In this class it is only filled from the cache in getHotLiveBroadcast.
     */
    ArrayList<QueryLiveRoomListSonDao> liveRoomList = new ArrayList<QueryLiveRoomListSonDao>();
    private ArrayList<BigContestDao> dataListStockCompetition = new ArrayList<BigContestDao>();

    private CombAdapter combAdapter = null;
    private ViewpointAdapter viewpointAdapter = null;
    /**
     * Makes checkUpdateApp run only on the first onResume of this fragment instance.
     */
    boolean isFirstCome = true;

    /**
     * Image paths for the two adviser icons. updateIAFace reloads them; both start empty.
     */
    private String iaFacePath1 = "";
    private String iaFacePath2 = "";
    private ImageLoader picassoUtil;

    private TextView teacher_name_one;
    private TextView teacher_name_two;
    private LinearLayout investment_teacher_one, investment_teacher_two;
    private TextView opinion_number_one;
    private TextView ask_number_one;
    private TextView rate_number_one;
    private TextView opinion_number_two;
    private TextView ask_number_two;
    private TextView rate_number_two;
    private CircleImageView teacher_icon_one;
    private CircleImageView teacher_icon_two;
    private TextView teacher_type_one;
    private TextView teacher_type_two;
    private LinearLayout toInvestment;
    private ImageView jump_close;
    private ImageView jump;
    private ImageView show_maskview_h_image;
    private RelativeLayout jump_layout;
    private LinearLayout show_maskview_linear;
    private LinearLayout comb_layout;
    private MyListView list_view_viewpoint;
    private MyListView list_view_comb;
    private LinearLayout ll_viewpoint;
    private LinearLayout ll_comb_room_list;
    private LinearLayout ll_investment;
    private LinearLayout ll_more_viewpoint;
    private LinearLayout ll_more_investment;
    private List<ADInfoDao.DataBean.InfoBean> mInfoBeanList = new ArrayList<ADInfoDao.DataBean.InfoBean>();
    /**
     * True until the first scroll event. That event records the title height and reapplies the
     * skin colors before the fade math runs.
     */
    private boolean isFirstChange = true;
    /**
     * Maps "yue" (monthly) and "zhou" (weekly) to contest ids. It is rebuilt by the 10030 reply
     * and read by the click handler according to competitionPosition.
     */
    private Map<String, Integer> competitionMap;

    /**
     * turning view
     */

    private AdFrgmentHomeBannerView mAdBannerView;
    /**
     * Animation on a live-room badge. checkPlayRoomType sets it, and onResume and onPause start
     * and stop it when it is non-null.
     */
    private AnimationDrawable mAnimationDrawable;
    private List<String> mBannerImageList = new ArrayList<String>();
    /**
     * The sixteen entrance labels. Index i pairs with icons[i], and the absolute index (page *
     * pageSize + position in the grid) picks the branch in refreshEntranceData's click switch.
     * Reordering this array therefore requires the same change in icons and in the switch cases.
     */
    private String[] titles = new String[]{"看直播", "读新闻", "品观点", "找投顾", "智能选股", "数据中心", "炒股大赛",
            "精品课程", "问股票", "自选股", "龙虎榜", "金币商城", "模拟炒股", "实盘交易", "邀请有奖", "通讯录"};

    /**
     * Must be at least as long as titles, because refreshEntranceData reads icons[i] for every
     * title index.
     */
    private int[] icons = new int[]{R.drawable.icon_zhibo, R.drawable.icons_news, R.drawable.icons_guangdian,
            R.drawable.icons_tougu, R.drawable.icons_xuangu, R.drawable.icons_data,
            R.drawable.icons_dasai, R.drawable.icons_kechengs, R.drawable.icons_wengupiao, R.drawable.icons_zhixuan, R.drawable.icons_longhu,
            R.drawable.icons_jinbi, R.drawable.icon_moni, R.drawable.icons_shipan, R.drawable.icon_yaoqing, R.drawable.icon_tongxunlu};

    private ViewPager mPager;
    private List<View> mPagerList;
    private List<GridItem> mData;
    private LayoutInflater inflater;
    private LinearLayout mLlDot;
    /**
     * Number of entrances per grid page. With 16 entries, pageCount = ceil(16 / 8) = 2 pages and
     * two indicator dots.
     */
    private int pageSize = 8;
    private int pageCount;
    /**
     * Index of the currently visible entrance page. The page-change listener in setOvalLayout
     * updates it, and the grid click uses it to turn a grid position into an absolute entrance
     * index.
     */
    private int curIndex = 0;
    private List<MainNewsDao.DataBean.InfoBean> newsInfoList = new ArrayList<>();
    private MyListView list_view_news;
    private NewsAdapter newsRecommendAdapter;
    private Gson gson;
    /**
     * One web descriptor shared by every news tap. toNewsInfoPage overwrites its url, title and
     * type before each launch.
     */
    final PublicPlamDao daoNews = new PublicPlamDao();

    private RecyclerView mLiveRecyclerView;
    private List<InvestmentWorkRoomDao> investmentWorkRoomDaoList = new ArrayList<>();
    /**
     * The full list of work rooms. investmentWorkRoomDaoList holds the window of up to three that
     * the adapter actually displays.
     */
    private List<InvestmentWorkRoomDao> mAllWorkroomDaoList = new ArrayList<>();
    private WorkRoomAdapter investmentWorkRoomAdapter;

    private LinearLayout lLInvestWorkroomChangeOther, lLMoreNews;

    /**
     * Start index of the next window of three work rooms. It is reset to 0 once the end of the
     * full list is reached.
     */
    private int currentWorkRoomIndex;

    private LinearLayout llContainer;
    private TopicAdapter topicAdapter;
    private RecyclerView rcv;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<TopicDetailBean> topicList = new ArrayList<>();
    private TabLayout tab_layout;
    private ViewPager view_pager;
    private StockPickingAdapter stockPickingTacticsRecyclerViewAdapter;
    private RecyclerView recyclerView;
    private List<StockPickingDao.DataBean.ItemsBean> tacticsData = new ArrayList<>();
    private LinearLayout ll_stock_competition_more;
    private LinearLayout ll_home_news;
    private VerticalRollView verticalroll_view;
    private LinearLayout course_part_two_ll;
    private LinearLayout ll_tactics_all;
    private LinearLayout ll_tactics_more;
    /**
     * 设置双排
     */
    private LinearLayout teach_course_ll_content;
    private LinearLayout teach_course_ll_one;
    private LinearLayout teach_course_ll_two;
    private LinearLayout teach_course_ll_three;
    private LinearLayout teach_course_ll_four;

    private ImageView teach_course_icon_one;
    private ImageView teach_course_icon_two;
    private ImageView teach_course_icon_three;
    private ImageView teach_course_icon_four;

    private TextView teach_course_title_one;
    private TextView teach_course_title_two;
    private TextView teach_course_title_three;
    private TextView teach_course_title_four;

    private TextView tv_teach_course_count_one;
    private TextView tv_teach_course_count_two;
    private TextView tv_teach_course_count_three;
    private TextView tv_teach_course_count_four;

    private TextView tv_teach_course_capter_one;
    private TextView tv_teach_course_capter_two;
    private TextView tv_teach_course_capter_three;
    private TextView tv_teach_course_capter_four;
    private LinearLayout ll_more_teach_course;
    private LinearLayout ll_hot;   //热点事件

    private View gradient;
    private ModeTitleBar fragmentHomeTitleAdapter;
    private LayoutTitle titleFrame;
    private MyScrollView scrollview;
    private DataCache aCache;
    /**
     * Skin RGB components from SkinHelper. Indices 0, 1 and 2 are read as red, green and blue when
     * the title background is faded.
     */
    private int[] colorGradient;
    /**
     * Title bar height, captured on the first scroll. It is the halved scroll distance over which
     * the title fades from transparent to opaque.
     */
    private int imageHeight;
    private View course_part_view;
    private LinearLayout mLinearBatch;
    private ImageView mBachIv;
    /**
     * Index of the first adviser of the next pair to show. batchLengh holds the size of
     * investmentList at the time the last reply arrived.
     */
    private int batchNum = 0;
    private int batchLengh = 0;
    private LinearLayout all_rankings, to_competition;
    /**
     * Tab titles, in the same order as mFragmentList in initStockCompetition: month first, week
     * second. This is why competitionPosition 0 maps to the "yue" key.
     */
    private static final String[] titleStrings = {"月赛牛人榜", "周赛牛人榜"};

    /**
     * Opaque title background used once the scroll has passed imageHeight, and also at initial
     * setup.
     */
    private int colorFinal = 0;

    private LinearLayout live_layout;
    private LinearLayout live_list_top;
    private MyListView live_list_view;

    /**
     * Main-looper handler that runs the delayed part of the pull-to-refresh requests.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Daemon timer. notifyDataRefresh cancels it and replaces it, and onDestroy cancels it.
     */
    private Timer mTimer = new Timer(true);
    private TimerTask mTimerTask;
    long time = 0L;


    /**
     * Called through FinishListenerRegistry. It refreshes the combination and viewpoint lists and
     * reloads the two adviser faces; each adapter is null-checked because it may not exist yet.
     */
    @Override
    public void onFinish(Object object) {
        if (combAdapter != null) {
            combAdapter.notifyDataSetChanged();
        }
        if (viewpointAdapter != null) {
            viewpointAdapter.notifyDataSetChanged();
        }
        updateIAFace();
    }

    public void updateIAFace() {
        // Both icons load through ImageLoader with face_default as the placeholder; the remaining
        // int argument is passed through as it stands.
        picassoUtil.loadImageWithPlaceholder(iaFacePath1, R.drawable.face_default, 3, teacher_icon_one);
        picassoUtil.loadImageWithPlaceholder(iaFacePath2, R.drawable.face_default, 3, teacher_icon_two);
    }

    /**
     * Runs when the finish listener fires. It hides the investment entrance and the recommendation
     * icon, then logs the user out of IM.
     */
    @Override
    public void exiFinish() {
        if (toInvestment.getVisibility() == View.VISIBLE) {
            toInvestment.setVisibility(View.GONE);
        }
        jump_layout.setVisibility(View.GONE);         //推荐的小图标隐藏
        exitTIM();
    }

    private void exitTIM() {
        // Only a successful logout clears local IM state; a failure is logged and leaves
        // everything as it was. onLogout must receive the old user id before it is blanked on the
        // next line, otherwise that id would be lost.
        TimAccountHelper.logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtil.log(TAG, "login_process" + "TIM登出失败");
            }

            @Override
            public void onSuccess() {
                ImChatHelper.onLogout(App.getApp().getUserHelper().getUserInfoDao().getTIMuserID());
                App.getApp().getUserHelper().getUserInfoDao().setTIMuserID("");
                ChatMessageNotifier.getInstance().clear();
                FriendshipInfo.getInstance().clear();
                GroupInfo.getInstance().clear();
                LogUtil.log(TAG, "login_process" + "TIM登出成功");
                TimLoginManager.getInstance().removeObserver();
            }
        });
    }

    /**
     * 换肤回调
     */
    @Override
    public void skinChange(int skinType) {
        // A skin change only recomputes the colors. The title picks them up again on the next
        // scroll event.
        setSkinColor();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cacheHelper and aCache must be taken from App, and adMap created, before readAdConfig
        // runs, because readAdConfig reads aCache and writes into adMap.
        App app = (App) getActivity().getApplication();
        cacheHelper = app.getCacheHelper();
        adMap = new HashMap<Integer, AdRecord>();
        aCache = app.getaCache();
        // Runs in onCreate, so the ad records exist before onCreateView builds the banner.
        this.readAdConfig();                    //读取首页轮播图配置

    }

    /**
     * 检测app更新
     */
    public void checkUpdateApp() {
        // The popup ads load one second after this call, on the decor view, independently of the
        // update check that follows.
        getActivity().getWindow().getDecorView().postDelayed(new Runnable() {

            @Override
            public void run() {
                reqPopAdData();                 //  广告弹框
            }
        }, 1000);
        String pkgName = App.getApp().getPackageName();
        // checkUpdate(false) starts the check. UpdateCallback starts the download service only
        // when the result is non-null.
        UpdateChecker checker = new UpdateChecker(this.getActivity(), pkgName, new UpdateCallback());
        checker.checkUpdate(false);

        checker.setPopListener(new PopupListener() {
            @Override
            public void showPop() {
                if (PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false)) {
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters. initView binds every view field. initData creates the title
        // adapter and the tactics adapter. initlistener then attaches listeners to both, so it
        // must come after them.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        initFActionBar(view);

        initView();

        initData();
        initlistener();

        pull_view.setMyMode(1);
        initSlider();
        //初始化持久化数据
        needACache();
        // The reply processors are registered here, before initReq sends anything, so that a
        // handler is already in place when each matching reply arrives.
        initRep();
        initReq();
        // Registered here and released by unregisterListeners in onDestroy.
        mAdBannerView.registerListeners();
        calculateHeight();
        // A debug trigger that is wired to DebugHelper but hidden from users.
        Button button = (Button) view.findViewById(R.id.button);
        button.setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DebugHelper(selfContext).run(true);
            }
        });
        return view;
    }

    private void initTactics() {
        // This layout manager refuses vertical scrolling, so the tactics list is laid out in full
        // and scrolls with the outer MyScrollView instead of scrolling on its own.
        LinearLayoutManager manager = new LinearLayoutManager(selfContext) {
            @Override
            public boolean canScrollVertically() {  //禁止滑动
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter is bound to tacticsData itself. reqData clears and refills that same list,
        // then notifies the adapter.
        stockPickingTacticsRecyclerViewAdapter = new StockPickingAdapter(selfContext, R.layout.fragment_main_stock_picking, tacticsData);
        recyclerView.setAdapter(stockPickingTacticsRecyclerViewAdapter);

    }

    private void reqSubmitLiveList() {


        // A reply that is null, has ret other than 200, or has no info items hides the whole live
        // section, and so does a network error. A valid reply shows the section and rebuilds the
        // first window of three rooms.
        InfoApi.getInfoDefault(new ResponseCallback<InvestmentMainWorkRoomDao>() {
            @Override
            public void onResoponse(InvestmentMainWorkRoomDao testModelRsp) {
                LogUtil.log(TAG, "Special news");
                if (testModelRsp == null
                        || testModelRsp.getRet() != 200
                        || testModelRsp.getData() == null
                        || testModelRsp.getData().getInfo() == null || testModelRsp.getData().getInfo().size() == 0) {
                    live_layout.setVisibility(View.GONE);
                    return;
                }

                live_layout.setVisibility(View.VISIBLE);
                translateDataToInvestWorkroomData(testModelRsp.getData().getInfo());
                notifyLiveData();
            }

            @Override
            public void onError(Throwable ex) {
                live_layout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Converts each API bean into the work-room model the adapter uses. starlevel must be a
     * numeric string, because Float.parseFloat throws NumberFormatException otherwise.
     */
    private void translateDataToInvestWorkroomData(List<InvestmentMainWorkRoomDao.DataBean.InfoBean> list) {
        mAllWorkroomDaoList.clear();
        for (int i = 0; i < list.size(); i++) {
            InvestmentMainWorkRoomDao.DataBean.InfoBean infoBean = list.get(i);
            InvestmentWorkRoomDao workRoomDao = new InvestmentWorkRoomDao();
            workRoomDao.setRoomid(String.valueOf(infoBean.getStudioid()));
            workRoomDao.setRoomname(infoBean.getServicename());
            workRoomDao.setPicture(infoBean.getPicture());
            workRoomDao.setActivity(infoBean.getActivity());
            workRoomDao.setRoomdescription(infoBean.getTopicname());
            workRoomDao.setLivestate(String.valueOf(infoBean.getLivestate()));
            workRoomDao.setStarlevel(Float.parseFloat(infoBean.getStarlevel()));
            workRoomDao.setLable(infoBean.getLable());

            mAllWorkroomDaoList.add(workRoomDao);
        }
        investmentWorkRoomDaoList.clear();
        // The first window holds min(3, size) rooms. For example, 7 rooms give a window of 0..3
        // with currentWorkRoomIndex 3, while 2 rooms give a window of 0..2 with index 2.
        currentWorkRoomIndex = list.size() > 3 ? 3 : list.size();
        // subList is only a view of mAllWorkroomDaoList. addAll copies its element references into
        // the displayed list, which the adapter holds.
        List<InvestmentWorkRoomDao> dataList = mAllWorkroomDaoList.subList(0, currentWorkRoomIndex);
        investmentWorkRoomDaoList.addAll(dataList);
    }

    /**
     * Restores three sections from cache keys. The viewpoint and news keys are the same ones the
     * 20014 reply and getNewsData write, so the previous session's data shows while the requests
     * run.
     */
    private void needACache() {
        getPointaCache("aCache_home_point");
        getHotPointData("acache_home_hot_point");
        getHotLiveBroadcast("acache_home_live_broadcast");
    }

    private void getPointaCache(String key) {
        // A missing or empty cache entry leaves the section untouched. addAll appends to lists
        // that are still empty at this point in onCreateView.
        ArrayList<InvesOpinionKitsListDao> a = (ArrayList<InvesOpinionKitsListDao>) getaCacheSerializable(key);
        if (a != null && a.size() > 0) {
            viewPointList.addAll(a);
            notifyViewpointData();
            LogUtil.log(TAG, "读取首页观点缓存数据成功");
        }
    }

    /**
     * Restores the live-room list and refreshes the work-room adapter.
     */
    private void getHotLiveBroadcast(String key) {
        ArrayList<QueryLiveRoomListSonDao> a = (ArrayList<QueryLiveRoomListSonDao>) getaCacheSerializable(key);
        if (a != null && a.size() > 0) {
            liveRoomList.addAll(a);
            notifyLiveData();
            LogUtil.log(TAG, "读取精选直播缓存数据数据" + liveRoomList.size());
        }
    }

    private void getHotPointData(String key) {
        /*
         * 读取缓存的今日要闻数据
         */
        ArrayList<MainNewsDao.DataBean.InfoBean> a = (ArrayList<MainNewsDao.DataBean.InfoBean>) getaCacheSerializable(key);
        if (a != null && a.size() > 0) {
            newsInfoList.addAll(a);
            notifyNewsData();
            // Writes into the newsInfoList instance that initView created and handed to
            // NewsAdapter, so notifyNewsData finds the same list the adapter already holds.
            LogUtil.log(TAG, "读取今日要闻数据" + newsInfoList.size());
        }
    }

    public void initFActionBar(View view) {
    }

    /**
     * 读取通讯录
     */
    // 得到手机通讯录联系人信息
    private void getPhoneContacts() {
        // Walks every phone-number row and only logs the values it reads. Querying this provider
        // requires the READ_CONTACTS permission; without it the platform throws a
        // SecurityException.
        ContentResolver resolver = App.getApp().getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {

            while (phoneCursor.moveToNext()) {
                //得到手机号码

                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;

                // 得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

                //得到联系人ID
                Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

                //得到联系人头像ID
                Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);

                //得到联系人头像Bitamp
                Bitmap contactPhoto = null;

                //photoid 大于0 表示联系人有头像 如果没有给此人设置头像则给他一个默认的
                if (photoid > 0) {
                    // The photo stream is opened from the contact id. The photo id only decides
                    // whether a real photo exists or the default face is decoded instead.
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
                    contactPhoto = BitmapFactory.decodeStream(input);
                } else {
                    contactPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.face_default);
                }
                LogUtil.log(TAG, "手机上的联系人" + "contactName = " + contactName + ",phoneNumber = " + phoneNumber + ",contactPhoto = " + contactPhoto);
            }

            // The cursor is closed after the loop. getSIMContacts runs even when the phone cursor
            // was null.
            phoneCursor.close();
        }
        getSIMContacts();
    }

    /**
     * 得到手机SIM卡联系人信息
     **/
    private void getSIMContacts() {
        ContentResolver resolver = App.getApp().getContentResolver();
        // 获取Sims卡联系人
        Uri uri = Uri.parse("content://icc/adn");
        Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {

                // 得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                // 当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                // 得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

                LogUtil.log(TAG, "SIM卡上的联系人" + "contactName = " + contactName + ",phoneNumber = " + phoneNumber);

            }

            phoneCursor.close();
        }
    }


    /**
     * The banner needs its position key and its host activity before getDataFromCacheAndRefresh
     * shows cached ads and then fetches fresh ones.
     */
    public void initSlider() {
        mAdBannerView.setAd_key(AdPositionType.DISCOVER_TO.positon_key_word);
        mAdBannerView.setBaseActivity(selfContext);
        mAdBannerView.getDataFromCacheAndRefresh();
    }

    /**
     * Mostly registers ESB reply processors. getTopicDataList is the exception: it sends its HTTP
     * request right here.
     */
    public void initRep() {
        replyIcCombinationList();         //  热门组合计划回复
        replyViewManagementList();          //   观点回复
        replyIvestmentConsulting();         //   投顾回复 (fills the recommended advisers' cards)
        repActivityIsViable();
        initRepErr();
        repQueryOrderList();        //签约  回复
        userGroupInformationRespMore();
        getTopicDataList();        // 大家都在聊
        initReqStockCompetition();  //炒股大赛
    }

    /**
     * 活动是否有效回复
     */
    private void repActivityIsViable() {
        // Handles reply 41002, the activity-validity check. isReqNewYearing is reset first so that
        // a later banner tap can send a new check even if parsing fails. isValid 0 opens the lucky
        // page: in auto mode when the check came from initReq, otherwise in banner mode. The auto
        // flag is cleared after its first use.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_DIST_ACTIVITY, 41002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message response) {
                LogUtil.log(TAG, "onReceive：" + 41002);
                isReqNewYearing = false;
                ResponseDao rtnData = CouponResponseParser.parseActivity(response);
                if (!rtnData.isMsgErr()) {
                    ActivityDao activityDao = rtnData.getActivityDao();
                    if (activityDao != null) {
                        int isValid = activityDao.getIsValid();           //  0 表示可用
                        LogUtil.log(TAG, "41002isValid：" + isValid);

                        if (isValid == 0) {
                            LogUtil.log(TAG, "活动未过期" + ",IsValid:" + isValid);
                            if (isReqNewYearAuto) {
                                ActivityNavigator.startNewYearLuckPageWithType(selfContext, ActivityNewYearLuckPage.ENTER_TYPE_AUTO);
                                isReqNewYearAuto = false;
                            } else {
                                ActivityNavigator.startNewYearLuckPageWithType(selfContext, ActivityNewYearLuckPage.ENTER_TYPE_BANNER);
                            }
                        } else if (isValid == 1) {
                            LogUtil.log(TAG, getString(R.string.not_in_activity_time) + ",IsValid:" + isValid);
                        }
                    }
                }
            }
        });
    }

    /**
     * Set by initReq just after the check is sent, and cleared once the reply has opened the page
     * in auto mode.
     */
    private boolean isReqNewYearAuto = false;

    private void reqActivityIsViable() {
        //请求新年活动是否可用
        ActivityRequests.sendActivityQuery(this, 1);
    }

    /**
     * When an investment or combination request fails to send, the pull-to-refresh spinner is
     * stopped here; otherwise it would stay visible because no reply arrives to stop it.
     */
    public void initRepErr() {
        addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
                new ServiceChannelManager.RequestErrorListener() {
                    @Override
                    public void onRequestError(EsbServiceManager.ServiceType serviceType) {
                        pull_view.onMyRefreshComplete();
                    }
                });
        addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
                new ServiceChannelManager.RequestErrorListener() {
                    @Override
                    public void onRequestError(EsbServiceManager.ServiceType serviceType) {
                        pull_view.onMyRefreshComplete();
                    }
                });
    }

    /**
     * 投顾回复
     */
    private void replyIvestmentConsulting() {
        // Handles reply 20002. It ends the refresh first. Fewer than two advisers hides the
        // section, because the cards always show a pair. Otherwise the list is replaced and the
        // first pair is shown; reqIvestmentConsulting has already reset batchNum to 0.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message response) {
                LogUtil.log(TAG, "onReceive：" + 20002);
                pull_view.onMyRefreshComplete();                                        //结束刷新
                ResponseDao rtnData = ResponseParser3.parseConsultingList(response);
                if (!rtnData.isMsgErr()) {
                    ArrayList<InvesConsultingListDao> list = rtnData.getConsultingLists();
                    LogUtil.log(TAG, "投顾数：" + list.size());
                    if (list.size() < 2) {
                        AppCommonUtils.hideView(ll_investment);
                    } else {
                        AppCommonUtils.showView(ll_investment);
                        investmentList.clear();
                        investmentList.addAll(list);
                        batchLengh = investmentList.size();
                        setInvestmentData();
                    }
                }
            }
        });
    }

    /**
     * Shows the next pair of advisers and wraps back to the start when a full pair no longer fits.
     * With 5 advisers, batchNum goes 0 giving (0,1), then 2 giving (2,3), then 4, where 4 + 1 > 4
     * resets it to 0, so the fifth adviser is never shown. With 4 advisers the pairs are (0,1),
     * (2,3), then (0,1) again.
     */
    private void setInvestmentData() {
        if (investmentList.size() >= 2) {
            if (batchNum + 1 > (batchLengh - 1)) {
                batchNum = 0;
            }
            recommendInvesTeacherDaoOne = investmentList.get(batchNum);
            recommendInvesTeacherDaoTwo = investmentList.get(batchNum + 1);
            batchNum += 2;

            ImageHelper.getInstance().displayInternal(selfContext, recommendInvesTeacherDaoOne.getHeadPhotoAddress(),
                    teacher_icon_one, 2, R.drawable.face_default, R.drawable.face_default);

            // The return rate is multiplied by 100 and shown with no decimals. A small negative
            // rate such as -0.004 becomes -0.4, which formats as "-0"; that result is turned into
            // "0".
            String temp1 = NumberFormatUtil.formatWithPattern("0", recommendInvesTeacherDaoOne.getCombinReturnRate() * 100.0);
            String temp2 = NumberFormatUtil.formatWithPattern("0", recommendInvesTeacherDaoTwo.getCombinReturnRate() * 100.0);
            if (temp1.equals("-0")) {
                temp1 = "0";
            }
            if (temp2.equals("-0")) {
                temp2 = "0";
            }
            String strRecommendInvesTeacherOne = recommendInvesTeacherDaoOne.getSeqExtend();
            String strRecommendInvesTeacherTwo = recommendInvesTeacherDaoTwo.getSeqExtend();
            // The fan count is parsed from each adviser's seqExtend JSON and shown in the
            // rate_number fields.
            int fansCount = JsonUtils.parseFansCount(strRecommendInvesTeacherOne);
            int fansCount_two = JsonUtils.parseFansCount(strRecommendInvesTeacherTwo);

            teacher_name_one.setText(recommendInvesTeacherDaoOne.getConsultingName());
            opinion_number_one.setText(recommendInvesTeacherDaoOne.getViewCount() + "");
            ask_number_one.setText(recommendInvesTeacherDaoOne.getQuestionCount() + "");
            rate_number_one.setText(fansCount + "");                                //粉丝值
            ImageHelper.getInstance().displayInternal(selfContext, recommendInvesTeacherDaoTwo.getHeadPhotoAddress(),
                    teacher_icon_two, 2, R.drawable.face_default, R.drawable.face_default);

            teacher_name_two.setText(recommendInvesTeacherDaoTwo.getConsultingName());
            opinion_number_two.setText(recommendInvesTeacherDaoTwo.getViewCount() + "");
            ask_number_two.setText(recommendInvesTeacherDaoTwo.getQuestionCount() + "");
            rate_number_two.setText(fansCount_two + "");     //粉丝值
            teacher_type_one.setText(recommendInvesTeacherDaoOne.getWorkUnit());
            teacher_type_two.setText(recommendInvesTeacherDaoTwo.getWorkUnit());
        }
    }

    /**
     * 观点回复
     */
    private void replyViewManagementList() {
        // Handles reply 20014. A non-empty list replaces viewPointList, is written to the
        // "aCache_home_point" cache key and refreshes the view. An empty list leaves whatever is
        // on screen, such as restored cache entries, in place.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20014, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message response) {
                LogUtil.log(TAG, "onReceive:" + 20014);
                pull_view.onMyRefreshComplete();                        //结束刷新
                ResponseDao rtnData = ResponseParser3.parseOpinionKitsList(response);
                if (!rtnData.isMsgErr()) {
                    ArrayList<InvesOpinionKitsListDao> list = rtnData.getOpinionKitsListDaos();
                    LogUtil.log(TAG, "观点总条数:" + list.size());
                    if (list.size() > 0) {
                        AppCommonUtils.showView(ll_viewpoint);
                        AppCommonUtils.showView(viewPart);
                        viewPointList.clear();
                        viewPointList.addAll(list);
                        if (viewPointList.size() > 0) {
                            boolean b = aCacheSerializable(
                                    "aCache_home_point",
                                    viewPointList);
                            if (b) {
                                LogUtil.log(TAG,
                                        "缓存首页观点成功");
                            }
                        }
                        notifyViewpointData();
                    }
                }
            }
        });
    }

    /**
     * Binds every view field from the inflated layout and creates the adapters. It must run after
     * view is assigned in onCreateView.
     */
    public void initView() {
        lLMoreNews = (LinearLayout) view.findViewById(R.id.ll_more_news);

        gson = new Gson();

        list_view_news = (MyListView) view.findViewById(R.id.list_view_news);
        // A new list replaces the field's initial one before NewsAdapter is built, so the adapter,
        // the cache restore and getNewsData all share this single instance.
        newsInfoList = new ArrayList<>();
        newsRecommendAdapter = new NewsAdapter(selfContext, newsInfoList);
        list_view_news.setAdapter(newsRecommendAdapter);
        list_view_news.setDivider(null);

        ll_home_news = (LinearLayout) view.findViewById(R.id.ll_home_news);

        new PublicPlamDao();

        // Both registrations are undone in onDestroy.
        UiListenerRegistry.getInstance().addLoginListener(this);
        FinishListenerRegistry.getInstance().addListener(this);
        picassoUtil = new ImageLoader(this, this);
        pull_view = (NewPullToRefreshView) view.findViewById(R.id.pull_view);
        parent_layout = (RelativeLayout) view.findViewById(R.id.parent_layout);
        pull_view.setMyMode(1);

        list_view_comb = (MyListView) view.findViewById(R.id.list_view_comb);
        list_view_viewpoint = (MyListView) view.findViewById(R.id.list_view_viewpoint);
        ll_comb_room_list = (LinearLayout) view.findViewById(R.id.ll_comb_room_list);
        comb_layout = (LinearLayout) view.findViewById(R.id.comb_layout);

        ll_viewpoint = (LinearLayout) view.findViewById(R.id.ll_viewpoint);
        ll_investment = (LinearLayout) view.findViewById(R.id.ll_investment);
        ll_more_viewpoint = (LinearLayout) view.findViewById(R.id.ll_more_viewpoint);
        ll_more_investment = (LinearLayout) view.findViewById(R.id.ll_more_investment);
        mLinearBatch = (LinearLayout) view.findViewById(R.id.ll_batch);
        mBachIv = (ImageView) view.findViewById(R.id.iv_animation);
        investment_teacher_one = (LinearLayout) view.findViewById(R.id.investment_teacher_one);
        live_layout = (LinearLayout) view.findViewById(R.id.live_layout);
        live_list_top = (LinearLayout) view.findViewById(R.id.live_list_top);
        investment_teacher_two = (LinearLayout) view.findViewById(R.id.investment_teacher_two);
        teacher_icon_one = (CircleImageView) view.findViewById(R.id.teacher_icon_one);
        teacher_icon_two = (CircleImageView) view.findViewById(R.id.teacher_icon_two);
        teacher_name_one = (TextView) view.findViewById(R.id.teacher_name_one);
        teacher_type_one = (TextView) view.findViewById(R.id.teacher_type_one);
        teacher_name_two = (TextView) view.findViewById(R.id.teacher_name_two);
        teacher_type_two = (TextView) view.findViewById(R.id.teacher_type_two);
        opinion_number_one = (TextView) view.findViewById(R.id.opinion_number_one);
        ask_number_one = (TextView) view.findViewById(R.id.ask_number_one);
        rate_number_one = (TextView) view.findViewById(R.id.rate_number_one);
        opinion_number_two = (TextView) view.findViewById(R.id.opinion_number_two);
        ask_number_two = (TextView) view.findViewById(R.id.ask_number_two);
        rate_number_two = (TextView) view.findViewById(R.id.rate_number_two);
        toInvestment = (LinearLayout) view.findViewById(R.id.fragment_home_to_investment);
        scrollview = (MyScrollView) view.findViewById(R.id.fragment_home_scrollview);
        //设置双排
        teach_course_ll_content = (LinearLayout) view.findViewById(R.id.ll_teach_course);
        course_part_view = view.findViewById(R.id.course_part_view);
        course_part_two_ll = (LinearLayout) view.findViewById(R.id.course_part_two_ll);
        ll_more_teach_course = (LinearLayout) view.findViewById(R.id.ll_more_teach_course);
        teach_course_ll_one = (LinearLayout) view.findViewById(R.id.ll_teach_course_ll_one);
        teach_course_ll_two = (LinearLayout) view.findViewById(R.id.ll_teach_course_ll_two);
        teach_course_ll_three = (LinearLayout) view.findViewById(R.id.ll_teach_course_ll_three);
        teach_course_ll_four = (LinearLayout) view.findViewById(R.id.ll_teach_course_ll_four);

        teach_course_icon_one = (ImageView) view.findViewById(R.id.ll_teach_course_icon_one);
        teach_course_icon_two = (ImageView) view.findViewById(R.id.ll_teach_course_icon_two);
        teach_course_icon_three = (ImageView) view.findViewById(R.id.ll_teach_course_icon_three);
        teach_course_icon_four = (ImageView) view.findViewById(R.id.ll_teach_course_icon_four);

        teach_course_title_one = (TextView) view.findViewById(R.id.ll_teach_course_title_one);
        teach_course_title_two = (TextView) view.findViewById(R.id.ll_teach_course_title_two);
        teach_course_title_three = (TextView) view.findViewById(R.id.ll_teach_course_title_three);
        teach_course_title_four = (TextView) view.findViewById(R.id.ll_teach_course_title_four);

        tv_teach_course_count_one = (TextView) view.findViewById(R.id.tv_teach_course_count_one);
        tv_teach_course_count_two = (TextView) view.findViewById(R.id.tv_teach_course_count_two);
        tv_teach_course_count_three = (TextView) view.findViewById(R.id.tv_teach_course_count_three);
        tv_teach_course_count_four = (TextView) view.findViewById(R.id.tv_teach_course_count_four);


        tv_teach_course_capter_one = (TextView) view.findViewById(R.id.tv_teach_course_capter_one);
        tv_teach_course_capter_two = (TextView) view.findViewById(R.id.tv_teach_course_capter_two);
        tv_teach_course_capter_three = (TextView) view.findViewById(R.id.tv_teach_course_capter_three);
        tv_teach_course_capter_four = (TextView) view.findViewById(R.id.tv_teach_course_capter_four);


        lLInvestWorkroomChangeOther = (LinearLayout) view.findViewById(R.id.ll_invest_workroom_change_other);
        viewPart = view.findViewById(R.id.fragment_home_layout_part);

        jump = (ImageView) view.findViewById(R.id.jump);
        jump_close = (ImageView) view.findViewById(R.id.jump_close);
        jump_layout = (RelativeLayout) view.findViewById(R.id.jump_layout);
        mAdBannerView = (AdFrgmentHomeBannerView) view.findViewById(R.id.ad_banner_view);

        titleFrame = (LayoutTitle) view.findViewById(R.id.fragment_home_title);
        gradient = view.findViewById(R.id.fragment_home_gradient);
        mLiveRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview_horizontal);
        // FullyLinearLayoutManager together with disabled nested scrolling makes the work-room
        // list measure all of its items inside the outer scroll view.
        FullyLinearLayoutManager linearLayoutManager =
                new FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mLiveRecyclerView.setLayoutManager(linearLayoutManager);
        investmentWorkRoomAdapter = new WorkRoomAdapter(R.layout.item_investment_workroom, investmentWorkRoomDaoList);
        investmentWorkRoomAdapter.setPopularityLabel("人气  ");
        mLiveRecyclerView.setAdapter(investmentWorkRoomAdapter);
        mLiveRecyclerView.setFocusable(false);
        mLiveRecyclerView.setNestedScrollingEnabled(false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext());
        itemDecoration.setRightInset(R.dimen.dp_15);
        itemDecoration.setLeftInset(R.dimen.dp_15);
        mLiveRecyclerView.addItemDecoration(itemDecoration);

        list_view_viewpoint.setFocusable(false);
        list_view_comb.setFocusable(false);
        // combAdapter is created eagerly here, so the lazy creation branch in notifyCombData does
        // not run once initView has completed.
        combAdapter = new CombAdapter();


        list_view_comb.setAdapter(combAdapter);

        mPager = (ViewPager) view.findViewById(R.id.viewpager);
        mLlDot = (LinearLayout) view.findViewById(R.id.ll_dot);
        mData = new ArrayList<>();
        // refreshEntranceData must run before setOvalLayout, which reads the pageCount and
        // inflater it sets.
        refreshEntranceData();
        setOvalLayout();
        showmaskview();
        list_view_comb.setFocusable(false);
        list_view_news.setFocusable(false);
        list_view_viewpoint.setFocusable(false);
        ll_hot = (LinearLayout) view.findViewById(R.id.ll_hot);

        layout_data_centre_new_stock = (LinearLayout) view.findViewById(R.id.layout_data_centre_new_stock);
        layout_data_centre_calendar = (LinearLayout) view.findViewById(R.id.layout_data_centre_calendar);
        layout_data_centre_longhuban = (LinearLayout) view.findViewById(R.id.layout_data_centre_longhuban);
        layout_data_centre_ron = (LinearLayout) view.findViewById(R.id.layout_data_centre_ron);
        ll_more_data_centre = (LinearLayout) view.findViewById(R.id.ll_more_data_centre);

        layout_data_centre_new_stock.setOnClickListener(DataCentreClickListener);
        layout_data_centre_calendar.setOnClickListener(DataCentreClickListener);
        layout_data_centre_longhuban.setOnClickListener(DataCentreClickListener);
        layout_data_centre_ron.setOnClickListener(DataCentreClickListener);
        ll_more_data_centre.setOnClickListener(DataCentreClickListener);

        llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        // The topic row stays hidden until getTopicDataList delivers at least one topic.
        llContainer.setVisibility(View.GONE);
        rcv = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(selfContext, LinearLayoutManager.HORIZONTAL, false);
        rcv.setLayoutManager(layoutManager);
        rcv.setFocusable(false);
        topicAdapter = new TopicAdapter(selfContext, topicList);
        rcv.setAdapter(topicAdapter);

        verticalroll_view = (VerticalRollView) view.findViewById(R.id.verticalroll_view);

        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_stock_picking_tactics_recyclerview);
        recyclerView.setFocusable(false);
        ll_tactics_all = (LinearLayout) view.findViewById(R.id.ll_tactics);
        ll_tactics_more = (LinearLayout) view.findViewById(R.id.ll_tactics_more);
        ll_stock_competition_more = (LinearLayout) view.findViewById(R.id.ll_stock_competition_more);
        all_rankings = (LinearLayout) view.findViewById(R.id.all_rankings);    //查看总排行
        to_competition = (LinearLayout) view.findViewById(R.id.to_competition);  //前往报名

        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
        view_pager = (ViewPager) view.findViewById(R.id.view_pager);
    }


    /**
     * 大家都在聊
     */

    private void getTopicDataList() {
        // Requests topics with arguments 0 and 9. An empty or missing list keeps the old topics,
        // and notifyTopicDataChanged hides the row only when topicList is empty. Errors are
        // ignored.
        CommunityRequest.getUserSessionList(0, 9, new ResponseCallback<TopicDetailsListDataDao>() {
            @Override
            public void onResoponse(TopicDetailsListDataDao responseDao) {
                if (responseDao == null || responseDao.getData() == null || responseDao.getData().getInfo() == null) {
                    return;
                }
                List<TopicDetailBean> list = responseDao.getData().getInfo();
                if (list != null && list.size() > 0) {
                    topicList.clear();
                    topicList.addAll(list);
                }
                notifyTopicDataChanged();
            }

            @Override
            public void onError(Throwable ex) {
            }
        });
    }

    private void notifyTopicDataChanged() {
        if (topicList == null || topicList.size() == 0) {
            llContainer.setVisibility(View.GONE);
            return;
        }
        llContainer.setVisibility(View.VISIBLE);
        topicAdapter.notifyDataSetChanged();
    }

    /**
     * On the first global layout, sets the banner height to the screen width divided by 2.3; for
     * example, 1080 px gives 469 px. The listener then removes itself so it runs only once.
     * removeOnGlobalLayoutListener needs API 16, hence the annotation.
     */
    private void calculateHeight() {
        mAdBannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @TargetApi(16)
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) mAdBannerView.getLayoutParams();
                layoutParams.height = (int) (DensityUtils.getInstance(selfContext).getScreenWidth() / 2.3f);
                mAdBannerView.setLayoutParams(layoutParams);
                mAdBannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Maps each data-centre tile to its page path and opens it through openDataCenterPage. An id
     * that matches no case does nothing.
     */
    View.OnClickListener DataCentreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_data_centre_calendar:
                    toActivityWeb("http://m.datacenter.example/datacenter/#/phasesSta");
                    break;
                case R.id.layout_data_centre_longhuban:
                    toActivityWeb("http://m.datacenter.example/datacenter/#/rankingList");
                    break;
                case R.id.layout_data_centre_new_stock:
                    toActivityWeb("http://m.datacenter.example/datacenter/#/newStockIpo");
                    break;
                case R.id.layout_data_centre_ron:
                    toActivityWeb("http://m.datacenter.example/datacenter/#/securitiesTrading");
                    break;
                case R.id.ll_more_data_centre:
                    toActivityWeb("http://m.datacenter.example/datacenter/#/home");
                    break;
            }
        }
    };

    /**
     * Rebuilds the entrance grid pages. Items are recreated from titles and icons, one GridView is
     * inflated per page, and each GridAdapter receives the full list together with its page index
     * and pageSize. Clearing mPagerList first lets the method be called again without duplicating
     * pages.
     */
    private void refreshEntranceData() {
        mData.clear();
        if (mPagerList != null) {
            mPagerList.clear();
        }
        for (int i = 0; i < titles.length; i++) {
            int id = icons[i];
            mData.add(new GridItem(titles[i], id));
        }
        inflater = LayoutInflater.from(selfContext);
        pageCount = (int) Math.ceil(mData.size() * 1.0 / pageSize);
        if (mPagerList == null) {
            mPagerList = new ArrayList<View>();
        }
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) inflater.inflate(R.layout.gridview, mPager, false);
            gridView.setAdapter(new GridAdapter(selfContext, mData, i, pageSize));
            mPagerList.add(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The absolute entrance index is curIndex * pageSize + position. For example,
                    // position 3 on page 1 gives 11, the gold mall. The formula uses the visible
                    // page, so it relies on the tap being on the page currently shown.
                    switch (curIndex * pageSize + i) {
                        case 0:
                            ActivityLivingList.launch(selfContext);
                            getBuriedPointType(4);
                            break;
                        case 1:
                            ActivityNavigator.startMarketNewsDefault(selfContext);
                            getBuriedPointType(7);
                            break;
                        case 2:
                            ActivityNavigator.startInvestmentViewpoint(selfContext);
                            getBuriedPointType(1);
                            break;
                        case 3:
                            ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_INVESMTNET);
                            getBuriedPointType(3);
                            break;
                        case 4:
                            ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_SELECT_STOCK);
                            getBuriedPointType(3);
                            break;
                        case 5:
                            toActivityWeb("http://m.datacenter.example/datacenter/#/home");
                            break;
                        case 6:
                            ActivityNavigator.startBigContest(selfContext);
                            getBuriedPointType(6);
                            break;
                        case 7:
                            ActivityNavigator.startCourseArea(selfContext);
                            break;
                        case 8:
                            ActivityNavigator.startAskStockBase(getActivity());
                            getBuriedPointType(3);
                            break;
                        case 9:
                            ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_MARKET);
                            getBuriedPointType(2);
                            break;
                        case 10:
                            toActivityWeb("http://m.datacenter.example/datacenter/#/rankingList");
                            break;
                        case 11:
                            String userInfo = AppCommonUtils.getHomePageUrl();
                            WebEnterConfig WebconfigGold = new WebEnterConfig();
                            WebconfigGold.setWeb_type(WEB_TYPE.GOLD_MALL);
                            WebconfigGold.setWebUrl(userInfo);
                            ActivityWebCommon.launch(selfContext, WebconfigGold);
                            break;
                        case 12:
                            // The simulated-trading entrance sends users who are not logged in to
                            // login and register first.
                            if (!AppCommonUtils.isLoggedInFlag()) {
                                ActivityNavigator.startLoginAndRegister(selfContext);
                            } else {
                                ActivityNavigator.startMoNiTrade(selfContext);
                            }
                            break;
                        case 13:
                            PublicPlamDao dao1 = new PublicPlamDao();
                            dao1.setType(5);
                            dao1.setUrl(AppCommonUtils.getMapValue(AppCommonUtils.findSecuritiesEntryOne(), "login_url"));
                            dao1.setTitle(getString(R.string.trade_firm_login));
                            ActivityNavigator.startWeb(selfContext, dao1);
                            break;
                        case 14:
                            ActivityNavigator.startMyInviteCode(selfContext);
                            break;
                        case 15:
                            // The contacts entrance needs a login, started for result with code
                            // 4112. Once logged in, a "firstinto"/"isFirstIn" preference that
                            // reads true (its default) opens the guide screen; this code does not
                            // write that flag.
                            if (!AppCommonUtils.isLoggedIn()) {
                                ActivityNavigator.startLoginForResultFromActivity(selfContext, 4112);
                            } else {
                                BaseActivity activity = selfContext;
                                SharedPreferences sp = activity.getSharedPreferences("firstinto", Context.MODE_PRIVATE);  //判断是否第一次进入
                                boolean isFirstIn = sp.getBoolean("isFirstIn", true);
                                if (isFirstIn) {
                                    startActivity(new Intent(selfContext, ActivityMaliListGuide.class));
                                } else {
                                    ActivityNavigator.startMailList(selfContext);
                                }
                            }
                            break;

                    }
                }
            });
        }
        // The pager gets the page views, and the visible page is restored to curIndex.
        mPager.setAdapter(new ViewPagerAdapter2(mPagerList));
        mPager.setCurrentItem(curIndex);
    }

    /**
     * The title adapter must exist before setSkinColor, which calls it. initTactics creates the
     * tactics adapter that initlistener later attaches a listener to.
     */
    private void initData() {
        fragmentHomeTitleAdapter = new ModeTitleBar(selfContext, 1);
        titleFrame.setAdapter(fragmentHomeTitleAdapter);
        setSkinColor();
        initTactics();
    }

    /**
     * A missing key gives contest id 0. Fragments are added month first and week second to match
     * titleStrings, and the tab listener keeps competitionPosition in step with the selected tab.
     */
    private void initStockCompetition(Map<String, Integer> map) {
        int weekId = 0;
        if (map.containsKey("zhou")) {
            weekId = map.get("zhou");
        }
        int monthId = 0;
        if (map.containsKey("yue")) {
            monthId = map.get("yue");
        }
        BigContestFragment contestMonthFragment = BigContestFragment.newInstance(monthId);
        BigContestFragment contestWeekFragment = BigContestFragment.newInstance(weekId);
        mFragmentList.clear();
        mFragmentList.add(contestMonthFragment);
        mFragmentList.add(contestWeekFragment);
        // Uses the host activity's fragment manager.
        FragmentTabAdapter tabFragmentAdapter = new FragmentTabAdapter(selfContext.getSupportFragmentManager());
        tabFragmentAdapter.setFragments(mFragmentList);
        tabFragmentAdapter.setTitles(Arrays.asList(titleStrings));
        view_pager.setAdapter(tabFragmentAdapter);
        tab_layout.setupWithViewPager(view_pager);

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                competitionPosition = tab.getPosition();
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }

    /**
     * Reads the skin color components and the final background, then applies that background to
     * the title decoration.
     */
    private void setSkinColor() {
        colorGradient = SkinHelper.getSkinColors();
        colorFinal = SkinHelper.getHomeTitleBackgroundForMain();
        fragmentHomeTitleAdapter.setDecorBackground(colorFinal);
    }

    /**
     * Fetches the "tacticsSetting" value and stores its service ids as one comma-separated string;
     * for example, ids 12, 34 and 56 are stored as "12,34,56". Malformed JSON, an empty result or
     * a null entry returns early and nothing is stored.
     */
    private void getTacticsSetting() {
        SettingApi.getSetting("tacticsSetting", new ResponseCallback<String>() {
            @Override
            public void onResoponse(String result) {
                if (result == null || result.length() == 0) {
                    return;
                }
                Gson gson = new Gson();
                TacticsSettingDao settingDao = null;
                try {
                    settingDao = gson.fromJson(result, TacticsSettingDao.class);
                } catch (JsonSyntaxException e) {
                }

                if (settingDao == null) {
                    return;
                }

                TacticsSettingDao.DataBean dataBean = settingDao.getData();
                if (dataBean.getInfo().size() == 0) {
                    return;
                }

                List<TacticsSettingDao.DataBean.InfoBean> infoBeanList = dataBean.getInfo();
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < infoBeanList.size(); i++) {
                    TacticsSettingDao.DataBean.InfoBean infoBean = infoBeanList.get(i);
                    if (infoBean == null) {
                        return;
                    }
                    int serviceid = infoBean.getServiceid();
                    if (i == infoBeanList.size() - 1) {
                        buffer.append(serviceid);
                    } else {
                        buffer.append(serviceid + ",");
                    }
                }
                PreferenceCache.getInstance().putString2("tacticssetting_seviceid", buffer.toString());
            }

            @Override
            public void onError(Throwable ex) {
            }
        });
    }


    private void initItemViewPager() {
    }

    // 首次进入首页的蒙层
    private void showmaskview() {
        // When the TAG_FIRST_OPEN_HOME flag reads true (its default), the mask is hidden;
        // otherwise its layout visibility stands. Tapping the mask hides it and writes false.
        show_maskview_linear = (LinearLayout) view.findViewById(R.id.show_maskview_linear);
        show_maskview_h_image = (ImageView) view.findViewById(R.id.show_maskview_h_image);

        if (PreferenceCache.getInstance().getBoolean2("TAG_FIRST_OPEN_HOME", true)) {
            show_maskview_linear.setVisibility(View.GONE);
        }


        // Positions the hint image under an icon column a quarter of the screen wide. At 1080 px
        // and density 3, iconWidth is 270, and (270 - 150) / 2 - 12 gives a left margin of 48 px;
        // the top margin of 45 dp comes to 135 px.
        DensityUtils densityUtils = DensityUtils.getInstance(selfContext);
        int screenWidth = densityUtils.getScreenWidth();
        int iconWidth = screenWidth / 4;
        int marginLeft = (iconWidth - DensityUtils.dip2px(selfContext, 50)) / 2 - DensityUtils.dip2px(selfContext, 4);

        int marginTop = DensityUtils.dip2px(selfContext, 45);
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) show_maskview_h_image.getLayoutParams();
        relativeLayoutParams.setMargins(marginLeft, marginTop, 0, 0);
        show_maskview_h_image.setLayoutParams(relativeLayoutParams);

    }

    public void initlistener() {
        // Subscribed here and unsubscribed in onDestroy.
        SkinSubscriber.getInstance().register(this);             //换肤

        // Shows the next window of three work rooms and wraps around. With 7 rooms and index 3,
        // the window becomes 3..6 and the next start is 6. The following tap shows 6..7 (one room)
        // and resets the start to 0. Lists of three rooms or fewer ignore the tap.
        lLInvestWorkroomChangeOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int starIndex = currentWorkRoomIndex;
                int endIndex = starIndex + 3;
                int size = mAllWorkroomDaoList.size();
                if (size <= 3) {
                    return;
                }
                if (size <= endIndex) {
                    endIndex = size;
                }
                List<InvestmentWorkRoomDao> dataList = mAllWorkroomDaoList.subList(starIndex, endIndex);
                investmentWorkRoomDaoList.clear();
                investmentWorkRoomDaoList.addAll(dataList);
                // 到末尾后从头开始
                currentWorkRoomIndex = endIndex >= size ? 0 : endIndex;
                notifyLiveData();
            }
        });

        lLMoreNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startMarketNewsDefault(selfContext);
            }
        });

        list_view_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                toNewsInfoPage(i);
            }
        });

        list_view_viewpoint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InvesOpinionKitsListDao dao = viewPointList.get(position);
                LogUtil.log(TAG, "guandian url = " + dao.getSkipURL());
                toActivityWebForPoint(dao.getSkipURL());
            }
        });

        // Pull to refresh sends the viewpoint request and the banner reload at once. The other
        // requests follow after 1500 ms on the main handler, and the spinner is stopped by the
        // reply processors or the error listeners.
        pull_view.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout ptrFrameLayout) {
                reqViewManagementList();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reqIvestmentConsulting();
                        reqSubmitLiveList();
                        reqIcCombinationList();

                        pagerindex = 0;
                        getNewsData();
                        getTeachCourseData();                          //   精品课程
                        reqData();
                        initRequestStockCompetition();
                        reqTextAdvertisement();
                    }
                }, 1500);

                mAdBannerView.loadAdsFromNetwork();

            }

        });

        // Indexes combListDao directly, because CombAdapter.getItem returns only the position.
        list_view_comb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CombinationListDao dao = combListDao.get(position);
                ActivityNavigator.launchPlanDetail(selfContext, dao.getCombID(),
                        dao.getServiceID(), dao.getPeriods());
            }
        });

        ll_comb_room_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startRechargeByCode(selfContext, 1);
            }
        });

        live_list_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLivingList.launch(selfContext);
            }
        });


        // 标题栏透明度随滚动变化
        titleFrame.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @SuppressLint("Range")
            @Override
            public void onScrollChanged() {
                // Scroll distance is halved and split into three bands. At y <= 0 the title is
                // transparent. Up to imageHeight the alpha grows linearly: with imageHeight 150
                // and scrollY 150, y is 75, scale is 0.5, the background alpha is 127, content
                // alpha is 0.75 and the gradient is 0.5. Beyond imageHeight the title is opaque.
                if (isFirstChange) {
                    imageHeight = titleFrame.getHeight();
                    setSkinColor();
                }
                isFirstChange = false;
                int y = scrollview.getScrollY();
                y = y / 2;

                LogUtil.log(TAG, "y--------------" + y);
                if (y <= 0) {

                    //设置背景
                    fragmentHomeTitleAdapter.setDecorColor(Color.argb(0, colorGradient[0], colorGradient[1],
                            colorGradient[2]));                             //透明背景
                    gradient.setAlpha(0f);
                } else if (y > 0 && y <= imageHeight) {

                    //滑动中
                    float scale = (float) y / imageHeight;
                    float alpha = 255 * scale;
                    fragmentHomeTitleAdapter.setContentAlpha(1f - scale / 2.f);
                    gradient.setAlpha(scale);
                    fragmentHomeTitleAdapter.setDecorColor(Color.argb((int) alpha, colorGradient[0],
                            colorGradient[1], colorGradient[2]));
                } else {
                    //设置背景
                    titleFrame.setAlpha(1f);
                    gradient.setAlpha(1f);
                    fragmentHomeTitleAdapter.setContentAlpha(0.5f);
                    fragmentHomeTitleAdapter.setDecorBackground(colorFinal);
                }
            }
        });

        scrollview.setOnPuPullDownLoadMoreListener(new MyScrollView.OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
            }
        });
        // 加载动画
        Animation rotateanim = AnimationUtils.loadAnimation(selfContext, R.anim.animation_rotate_circle);
        // The rotate animation plays on every tap, and setInvestmentData moves on to the next pair
        // of advisers.
        mLinearBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBachIv.startAnimation(rotateanim);
                if (investmentList != null) {
                    setInvestmentData();
                }
            }
        });

        investmentWorkRoomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                if (i <= investmentWorkRoomDaoList.size()) {
                    InvestmentWorkRoomDao
                            investmentWorkRoomDao = investmentWorkRoomDaoList.get(i);
                    ActivityNavigator.startInvestmentWorkroom(getContext(),
                            investmentWorkRoomDao.getRoomid());
                }
            }
        });
        // Builds the product page path from the item's product type and id and the current user
        // id, then opens it as a stock-picking web page.
        stockPickingTacticsRecyclerViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (tacticsData.size() == 0) {
                    return;
                }
                int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                StockPickingDao.DataBean.ItemsBean itemsBean = tacticsData.get(position);
                WebEnterConfig webconfig = new WebEnterConfig();
                webconfig.setWeb_type(WEB_TYPE.STOCK_PICKING);
                String path = AppCommonUtils.buildNewsPath(itemsBean.getProducttype(), itemsBean.getProductid(), userID);
                webconfig.setWebUrl(path);
                ActivityNavigator.startWebCommon(selfContext, webconfig);
            }
        });
        investment_teacher_one.setOnClickListener(onClick);
        investment_teacher_two.setOnClickListener(onClick);
        ll_more_viewpoint.setOnClickListener(onClick);
        ll_more_investment.setOnClickListener(onClick);
        show_maskview_linear.setOnClickListener(onClick);
        toInvestment.setOnClickListener(onClick);              //投资入口
        jump.setOnClickListener(onClick);
        jump_close.setOnClickListener(onClick);
        ll_more_teach_course.setOnClickListener(onClick);
        teach_course_ll_one.setOnClickListener(onClick);
        teach_course_ll_two.setOnClickListener(onClick);
        teach_course_ll_three.setOnClickListener(onClick);
        teach_course_ll_four.setOnClickListener(onClick);
        ll_tactics_more.setOnClickListener(onClick);
        ll_stock_competition_more.setOnClickListener(onClick);
        all_rankings.setOnClickListener(onClick);
        to_competition.setOnClickListener(onClick);
    }

    /**
     * Reuses the shared daoNews. The list position maps directly into newsInfoList because
     * NewsAdapter was built on that list. The article id and a "startNews" marker travel as
     * extras.
     */
    public void toNewsInfoPage(int position) {
        daoNews.setUrl(newsInfoList.get(position).getUrl());
        daoNews.setTitle("新闻资讯");
        daoNews.setType(2000);
        Intent intent = new Intent(selfContext, ActivityWeb.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_WEB_DAO", daoNews);
        intent.putExtras(bundle);
        intent.putExtra("NewsID", newsInfoList.get(position).getArticleid());
        intent.putExtra("startNews", "startNews");
        startActivity(intent);
    }

    /**
     * Single click handler for the static sections. It dispatches on the view id.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.to_competition:       //前往报名  比赛
                    ActivityNavigator.startBigContest(selfContext);
                    break;
                case R.id.all_rankings:        //查看总排行（炒股大赛列表）
                case R.id.ll_stock_competition_more:
                    //序号 0 月赛  1 周赛
                    Integer bigContestId = null;
                    if (competitionMap != null) {
                        if (competitionPosition == 0) {
                            bigContestId = competitionMap.get("yue");
                        } else if (competitionPosition == 1) {
                            bigContestId = competitionMap.get("zhou");
                        }
                    }
                    if (bigContestId != null && bigContestId != 0) {
                        Intent intent = new Intent(selfContext, ActivityBigContestDetail.class);
                        intent.putExtra("BUNDLE_BIG_CONTEST_ID", bigContestId.intValue());
                        startActivity(intent);
                    }
                    break;
                case R.id.jump:
                case R.id.fragment_home_to_investment:
                    // The investment entrance acts only for logged-in users whose service list
                    // from reply 20042 is non-empty. It checks the first service's is_valid flag:
                    // 0 or 1 stores that service, marks the investment as existing, shows the icon
                    // and opens the service list.
                    if (AppCommonUtils.isLoggedInFlag()) {          //如果登录了。
                        if (serviceListDaos == null || serviceListDaos.size() == 0) {
                            return;
                        }
                        int newIsValid = JsonUtils.parseTelPhoto(serviceListDaos.get(0).getSeqExtend()).getIs_valid();
                        if (newIsValid == 0 || newIsValid == 1) {
                            App.getApp().getUserHelper().getUserInfoDao().setServiceDao(serviceListDaos.get(0));
                            PreferenceCache.getInstance().putBoolean2("INVESTMENT_IS_EXIST", true);
                            jump_layout.setVisibility(View.VISIBLE);                  //推荐的小图标显示
                            ActivityNavigator.startInvestServiceByList(selfContext, serviceListDaos, newIsValid);
                        }

                    }
                    break;
                case R.id.jump_close:
                    jump_layout.setVisibility(View.GONE);
                    break;
                case R.id.investment_teacher_one:
                    if (recommendInvesTeacherDaoOne != null) {
                        ActivityNavigator.launchConsultantHomePage(selfContext, recommendInvesTeacherDaoOne.getConsultingID());
                    }
                    break;
                case R.id.investment_teacher_two:
                    if (recommendInvesTeacherDaoTwo != null) {
                        ActivityNavigator.launchConsultantHomePage(selfContext, recommendInvesTeacherDaoTwo.getConsultingID());
                    }
                    break;
                case R.id.ll_more_viewpoint:
                    ActivityNavigator.startInvestmentViewpoint(selfContext);
                    break;
                case R.id.ll_more_investment:
                    ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_INVESMTNET);
                    break;
                case R.id.show_maskview_linear:

                    show_maskview_linear.setVisibility(View.GONE);
                    PreferenceCache.getInstance().putBoolean2("TAG_FIRST_OPEN_HOME", false);           //首页第一次进入变量
                    break;
                case R.id.ll_more_teach_course:
                    ActivityNavigator.startCourseArea(selfContext);
                    break;
                case R.id.ll_teach_course_ll_one:
                    // Lesson ids stay 0 until getTeachCourseData fills them, so taps on the course
                    // cards before then do nothing.
                    if (lessonsIDOne != 0) {
                        ActivityNavigator.startTeachBuffer(selfContext, lessonsIDOne);
                    }
                    break;
                case R.id.ll_teach_course_ll_two:
                    if (lessonsIDTwo != 0) {
                        ActivityNavigator.startTeachBuffer(selfContext, lessonsIDTwo);
                    }
                    break;
                case R.id.ll_teach_course_ll_three:
                    if (lessonsIDthree != 0) {
                        ActivityNavigator.startTeachBuffer(selfContext, lessonsIDthree);
                    }
                    break;
                case R.id.ll_teach_course_ll_four:
                    if (lessonsIDfour != 0) {
                        ActivityNavigator.startTeachBuffer(selfContext, lessonsIDfour);
                    }
                    break;
                case R.id.ll_tactics_more:
                    ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_TGQ);
                    break;
            }
        }
    };


    /**
     * Lesson ids for the four course slots, filled from positions 0 to 3 of the course reply.
     */
    private int lessonsIDOne;
    private int lessonsIDTwo;
    private int lessonsIDthree;
    private int lessonsIDfour;

    /**
     * Sends an analytics event for an entrance click, using the type codes chosen in the entrance
     * switch.
     */
    private void getBuriedPointType(int type) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("action", "click_discover_home_function");
        hashMap.put("type", type);
        buriedPointProxy.onEvent(selfContext, hashMap);                  //  埋点
    }

    /**
     * 检测app是否需要更新
     */
    class UpdateCallback implements FinishCallback {
        @Override
        public void onFinish(Object result) {

            if (result != null) {
                UpdateInfo info = (UpdateInfo) result;
                updateApp(info);
            }
        }
    }

    /**
     * app更新
     *
     * @param info
     */
    public void updateApp(UpdateInfo info) {
        // Passes the download URL to UpdateService through the "appUrl" extra.
        Intent intent = new Intent(this.getActivity(), UpdateService.class);
        intent.putExtra("appUrl", info.getUrl());
        this.getActivity().startService(intent);
    }


    /**
     * 开户
     */
    public void toOpenAccount() {
        // Opens the account-opening page as web type 3. The URL is read from the first securities
        // entry under "open_accounts_url".
        PublicPlamDao dao = new PublicPlamDao();
        dao.setType(3);
        dao.setUrl(AppCommonUtils.getMapValue(AppCommonUtils.findSecuritiesEntryOne(), "open_accounts_url"));
        dao.setTitle("示例证券开户");
        ActivityNavigator.startWeb(selfContext, dao);
    }

    private void reqData() {
        // Loads the tactics list. A null reply, an errCode other than 0 or an empty item list
        // hides the whole tactics section. Network errors leave the section as it was.
        ProductRequest.getProductListNoUser(0, 1, 2, 0, 3, new ResponseCallback<StockPickingDao>() {
            @Override
            public void onResoponse(StockPickingDao testModelRsp) {
                if (testModelRsp == null
                        || testModelRsp.getErrCode() != 0
                        || testModelRsp.getData() == null
                        || testModelRsp.getData().getItems() == null || testModelRsp.getData().getItems().size() == 0) {
                    LogUtil.log(TAG, "Special newsdao为零");
                    ll_tactics_all.setVisibility(View.GONE);
                    return;
                }

                ll_tactics_all.setVisibility(View.VISIBLE);
                tacticsData.clear();
                tacticsData.addAll(testModelRsp.getData().getItems());
                stockPickingTacticsRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex) {
            }
        });

    }

    /**
     * 组合计划回复
     */
    public void replyIcCombinationList() {
        // Handles reply 400104 with the combination plans. It ends the refresh first. An error
        // hides the section. An empty list also hides it but keeps the old entries in combListDao,
        // and the adapter is notified either way.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, 400104,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message response) {
                        pull_view.onMyRefreshComplete();                              //刷新
                        LogUtil.log(TAG, "onReceive:400104");
                        ResponseDao rtnData = CombinationResponseParser.parseCombinationList(response);
                        if (rtnData.isMsgErr()) {                           //有错误信息
                            AppCommonUtils.hideView(comb_layout);          // 热门组合隐藏处理
                            return;
                        }

                        ArrayList<CombinationListDao> a = rtnData.getCombinationList();
                        int hotcomb = a.size();
                        LogUtil.log(TAG, "热门计划： " + hotcomb);
                        if (hotcomb > 0) {
                            combListDao.clear();
                            combListDao.addAll(a);
                            AppCommonUtils.showView(comb_layout);
                        } else {
                            AppCommonUtils.hideView(comb_layout);          // 热门组合隐藏处理
                        }
                        notifyCombData();
                    }
                });
    }


    /**
     * Creates the adapter on first use, and always reveals the section, so a cache restore makes
     * the viewpoints visible before the network reply arrives.
     */
    public void notifyViewpointData() {
        if (viewpointAdapter == null) {
            viewpointAdapter = new ViewpointAdapter();
            list_view_viewpoint.setAdapter(viewpointAdapter);
        }
        AppCommonUtils.showView(ll_viewpoint);
        AppCommonUtils.showView(viewPart);
        viewpointAdapter.notifyDataSetChanged();
    }

    public void notifyLiveData() {
        if (investmentWorkRoomAdapter != null) {
            investmentWorkRoomAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter normally already exists from initView, so this usually only notifies it.
     */
    public void notifyCombData() {
        if (combAdapter == null) {
            combAdapter = new CombAdapter();
            list_view_comb.setAdapter(combAdapter);
        }
        combAdapter.notifyDataSetChanged();
    }

    public void notifyNewsData() {
        if (newsRecommendAdapter == null) {
            newsRecommendAdapter = new NewsAdapter(selfContext, newsInfoList);
            list_view_news.setAdapter(newsRecommendAdapter);
        }
        newsRecommendAdapter.notifyDataSetChanged();
    }


    /**
     * When the SHOW_NEW_YEAR preference is true (its default), the activity check is sent and the
     * auto flag is set right after sending. Viewpoints and the tactics setting are requested at
     * once, the rest after 500 ms. new Handler() binds to the calling thread's looper, which is
     * the main thread here.
     */
    public void initReq() {
        boolean show_new_year_view = PreferenceCache.getInstance().getBoolean2("SHOW_NEW_YEAR", true);
        if (show_new_year_view) {
            //请求新年活动是否可用
            reqActivityIsViable();
            isReqNewYearAuto = true;
        } else {
            isReqNewYearAuto = false;
        }

        reqViewManagementList();
        getTacticsSetting();            //获取选股策略配置
        Handler mhandler = new Handler();
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reqIcCombinationList();
                reqSubmitLiveList();
                reqIvestmentConsulting();
                getNewsData();
                getTeachCourseData();                          //   精品课程
                getFragemtOpenTel();
                reqData();
                initRequestStockCompetition();
                reqTextAdvertisement();
            }
        }, 500);
    }

    /**
     * Each text ad's content is parsed into display text and written back into its bean. The
     * rolling view is stopped, given the new list and restarted. An empty result hides the
     * hot-event row, while a network failure leaves it as it is.
     */
    private void reqTextAdvertisement() {
        AdApi.loadAdsAsync(selfContext, AdPositionType.FRAGMENT_MAIN_TEXT_ADVERTISEMENT.positon_key_word, new VolleyCallback<ADInfoDao>() {
            @Override
            public void onFaild(com.android.volley.VolleyError error) {
            }

            @Override
            public void onSuccess(ADInfoDao adInfoDaoResponseDao) {
                if (adInfoDaoResponseDao != null && adInfoDaoResponseDao.getData() != null && adInfoDaoResponseDao.getData().getInfo() != null && adInfoDaoResponseDao.getData().getInfo().size() != 0) {
                    List<ADInfoDao.DataBean.InfoBean> textAdvertisementDaoList = adInfoDaoResponseDao.getData().getInfo();
                    for (int i = 0; i < textAdvertisementDaoList.size(); i++) {
                        String textContent = JsonUtils.parseTextField(textAdvertisementDaoList.get(i).getContent());
                        textAdvertisementDaoList.get(i).setContent(textContent);
                    }
                    verticalroll_view.stop();
                    verticalroll_view.setTextAdvertisementRollData(textAdvertisementDaoList);
                    verticalroll_view.start();
                } else {
                    ll_hot.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * Fills up to four course slots from the reply. Zero courses, a bad reply or an error hides
     * the course block and its divider.
     */
    private void getTeachCourseData() {
        LessonApi.listLessons(0, 0, 1, App.getApp().getUserHelper().getUserInfoDao().getUserId(), 1, 3, 1, 4,
                10001, 0, new ResponseCallback<TeachListDao>() {
                    @Override
                    public void onResoponse(TeachListDao responseDao) {
                        if (responseDao != null && responseDao.getRet() == 200
                                && responseDao.getData() != null && responseDao.getData().getInfo() != null) {
                            int size = responseDao.getData().getInfo().size();
                            if (size == 0) {
                                teach_course_ll_content.setVisibility(View.GONE);
                                course_part_view.setVisibility(View.GONE);
                                return;
                            }
                            //课程
                            if (size > 0) {

                                teach_course_ll_content.setVisibility(View.VISIBLE);
                                course_part_view.setVisibility(View.VISIBLE);
                                //  课程图标
                                String PicPath0 = responseDao.getData().getInfo().get(0).getPic();
                                ImageHelper.getInstance().displayWithType(selfContext, PicPath0, teach_course_icon_one, 2);
                                //课程名字
                                String course_title0 = responseDao.getData().getInfo().get(0).getLessonsName();
                                teach_course_title_one.setText(course_title0);

                                lessonsIDOne = responseDao.getData().getInfo().get(0).getLessonsID();
                                tv_teach_course_count_one.setText(responseDao.getData().getInfo().get(0).getWatchCount() + "人学过");
                                if (responseDao.getData().getInfo().get(0).getChapterCount() != 0) {
                                    tv_teach_course_capter_one.setText("共" + responseDao.getData().getInfo().get(0).getChapterCount() + "课");
                                }
                            }

                            // With only one course, the second card becomes INVISIBLE, so it keeps
                            // its space in the row.
                            if (size > 1) {

                                teach_course_ll_two.setVisibility(View.VISIBLE);
                                String PicPath1 = responseDao.getData().getInfo().get(1).getPic();
                                ImageHelper.getInstance().displayWithType(selfContext, PicPath1, teach_course_icon_two, 2);
                                //课程名字
                                String course_title1 = responseDao.getData().getInfo().get(1).getLessonsName();
                                teach_course_title_two.setText(course_title1);
                                lessonsIDTwo = responseDao.getData().getInfo().get(1).getLessonsID();
                                tv_teach_course_count_two.setText(responseDao.getData().getInfo().get(1).getWatchCount() + "人学过");
                                if (responseDao.getData().getInfo().get(1).getChapterCount() != 0) {
                                    tv_teach_course_capter_two.setText("共" + responseDao.getData().getInfo().get(1).getChapterCount() + "课");
                                }
                            } else {
                                teach_course_ll_two.setVisibility(View.INVISIBLE);
                            }

                            // The third and fourth slots are filled with data, but every branch
                            // sets their views, and the second row, to GONE, so only the first row
                            // is ever displayed.
                            if (size > 2) {

                                teach_course_ll_three.setVisibility(View.GONE);
                                course_part_two_ll.setVisibility(View.GONE);

                                String PicPath2 = responseDao.getData().getInfo().get(2).getPic();
                                ImageHelper.getInstance().displayWithType(selfContext, PicPath2, teach_course_icon_three, 2);
                                //课程名字
                                String course_title2 = responseDao.getData().getInfo().get(2).getLessonsName();
                                teach_course_title_three.setText(course_title2);
                                lessonsIDthree = responseDao.getData().getInfo().get(2).getLessonsID();
                                tv_teach_course_count_three.setText(responseDao.getData().getInfo().get(2).getWatchCount() + "人学过");
                                if (responseDao.getData().getInfo().get(2).getChapterCount() != 0) {
                                    tv_teach_course_capter_three.setText("共" + responseDao.getData().getInfo().get(2).getChapterCount() + "课");
                                }
                            } else {
                                course_part_two_ll.setVisibility(View.GONE);
                                teach_course_ll_three.setVisibility(View.GONE);
                            }
                            if (size > 3) {
                                teach_course_ll_four.setVisibility(View.GONE);
                                String PicPath3 = responseDao.getData().getInfo().get(3).getPic();
                                ImageHelper.getInstance().displayWithType(selfContext, PicPath3, teach_course_icon_four, 2);
                                //课程名字
                                String course_title3 = responseDao.getData().getInfo().get(3).getLessonsName();
                                teach_course_title_four.setText(course_title3);
                                lessonsIDfour = responseDao.getData().getInfo().get(3).getLessonsID();
                                tv_teach_course_count_four.setText(responseDao.getData().getInfo().get(3).getWatchCount() + "人学过");
                                if (responseDao.getData().getInfo().get(3).getChapterCount() != 0) {
                                    tv_teach_course_capter_four.setText("共" + responseDao.getData().getInfo().get(3).getChapterCount() + "课");
                                }
                            } else {
                                teach_course_ll_four.setVisibility(View.GONE);
                            }

                        } else {
                            teach_course_ll_content.setVisibility(View.GONE);
                            course_part_view.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(Throwable ex) {
                        teach_course_ll_content.setVisibility(View.GONE);
                        course_part_view.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Requests news with arguments 0 and 4. A non-empty reply replaces newsInfoList and caches it
     * under "acache_home_hot_point", the key needACache reads. An empty list or an error hides the
     * news section.
     */
    private void getNewsData() {
        InfoApi.getInfoPage(0, 4, new ResponseCallback<MainNewsDao>() {
            @Override
            public void onResoponse(MainNewsDao responseDao) {
                if (responseDao != null && responseDao.getRet() == 200 && responseDao.getData() != null && responseDao.getData().getInfo() != null) {
                    if (responseDao.getData().getInfo().size() == 0) {
                        ll_home_news.setVisibility(View.GONE);

                    } else {
                        ll_home_news.setVisibility(View.VISIBLE);
                        newsInfoList.clear();
                        newsInfoList.addAll(responseDao.getData().getInfo());
                        if (newsInfoList.size() > 0) {
                            boolean b = aCacheSerializable("acache_home_hot_point", (Serializable) newsInfoList);
                            if (b) {
                                LogUtil.log(TAG, "缓存今日要闻数据成功");
                            }
                        }
                        notifyNewsData();
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                ll_home_news.setVisibility(View.GONE);
            }
        });
    }


    // 投顾请求
    private void reqIvestmentConsulting() {
        // batchNum is reset before sending, so the reply starts from the first pair.
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        batchNum = 0;
        InvestmentMessages.sendInvestQuery(this, 4, 0, 10, 0, userId);
    }

    public void reqViewManagementList() {
        InvestmentMessages.sendInvestTransfer(this, 0, 0, 4, 0L, 0L, 1,
                0, 15);
    }

    // 组合计划请求
    private void reqIcCombinationList() {
        StrategyRequests.sendCombinationUpdateForUser(this, 1,
                0, 0, 3, 5, 0, 2, 0, 0, 0,
                0);
    }


    /**
     * 广告位数据读取
     */
    private void readAdConfig() {
        // Prefers the "main_page_ad_img" JSON array from the cache. Each entry becomes a record
        // with image type index 1 (AD_IMAGE_HTTP_URL) and action index 0 (AD_ACTION_NULL). Only
        // when that array is empty is the XML file config/ad.xml under the root path read instead.
        if (aCache == null) {
            aCache = App.getApp().getaCache();
        }

        List<InitConfig> aD_img = JsonUtils.parseTitleConfigs(aCache.getAsJSONArray("main_page_ad_img"));       //转换json 数据的
        if (aD_img.size() > 0) {
            for (int i = 0; i < aD_img.size(); i++) {
                AdRecord adRecord = new AdRecord();
                InitConfig initConfig = aD_img.get(i);
                adRecord.id = i;
                adRecord.name = initConfig.getTitle();
                adRecord.imageType = AdImageType.values()[AppCommonUtils.parseIntSafe("1")];
                adRecord.imageUrl = initConfig.getImg_url();
                adRecord.action = AdActionType.values()[AppCommonUtils.parseIntSafe("0")];
                adRecord.actionString = "";
                adRecord.actionCMD = initConfig.getAction_cmd();            //  轮播的
                adMap.put(adRecord.id, adRecord);
            }

        } else {
            try {
                String filePath = FileUtil.getRootPath() + "/config/ad.xml";
                File f = new File(filePath);
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(f);
                Element docEle = doc.getDocumentElement();
                NodeList nl = docEle.getElementsByTagName("ad");

                // Reads the first child text of each tag inside every ad element. A missing tag,
                // or an index out of range for an enum, throws into the outer catch, which stops
                // the loop; records added before that point stay in adMap. actionCMD has its own
                // try block, so if it is missing only that field is skipped.
                for (int i = 0; i < nl.getLength(); i++) {
                    AdRecord record = new AdRecord();

                    record.id = i;
                    Element item = (Element) nl.item(i);

                    NodeList tmp = item.getElementsByTagName("title");
                    if (tmp != null) {
                        record.name = tmp.item(0).getFirstChild().getNodeValue();
                    }
                    tmp = item.getElementsByTagName("imageType");
                    if (tmp != null) {
                        String str = tmp.item(0).getFirstChild().getNodeValue();
                        record.imageType = AdImageType.values()[AppCommonUtils.parseIntSafe(str)];
                    }
                    tmp = item.getElementsByTagName("imageUrl");
                    if (tmp != null) {
                        record.imageUrl = tmp.item(0).getFirstChild().getNodeValue();
                    }
                    tmp = item.getElementsByTagName("action");
                    if (tmp != null) {
                        String str = tmp.item(0).getFirstChild().getNodeValue();
                        record.action = AdActionType.values()[AppCommonUtils.parseIntSafe(str)];
                    }

                    tmp = item.getElementsByTagName("actionParam");
                    if (tmp != null) {
                        record.actionString = tmp.item(0).getFirstChild().getNodeValue();
                    }
                    LogUtil.log("AD", record.name);
                    try {
                        tmp = item.getElementsByTagName("actionCMD");
                        if (tmp != null) {
                            record.actionCMD = tmp.item(0).getFirstChild().getNodeValue();
                        }
                    } catch (Exception ex) {
                    }

                    adMap.put(record.id, record);
                }
                LogUtil.log(TAG, "" + adMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A cancelled Timer cannot schedule again, so a fresh daemon timer replaces it.
     */
    public void notifyDataRefresh() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = new Timer(true);
        }
    }


    /**
     * The first resume triggers the update check. Every resume restarts the banner carousel and
     * the live badge animation if it is stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFirstCome) {
            checkUpdateApp();    //检测app更新
            isFirstCome = false;

        }
        mAdBannerView.startCarousel();
        if (mAnimationDrawable != null) {
            if (!mAnimationDrawable.isRunning()) {
                mAnimationDrawable.start();                         //启动动画
            }
        }

    }

    /**
     * Routes a carousel command. The tag is parsed into a web descriptor whose check callback
     * sends the activity-validity request, guarded by isReqNewYearing so that only one check is
     * pending until reply 41002 resets the flag.
     */
    public void toActivityCMD(AdRecord recored) {

        if (recored != null) {
            String tag = recored.actionCMD;                               //  轮播的CMD

            if (!AppCommonUtils.isEmptyString(tag)) {
                PublicPlamDao publicPlamDao = DeepLinkRouter.parseCmdUrl(DeepLinkRouter.extractTag(tag));
                String cmd = publicPlamDao.getCmdAction();
                publicPlamDao.setPublicPlamDaoCallBack(new PublicPlamDaoCallBack() {
                    @Override
                    public void onCheck() {
                        if (!isReqNewYearing) {
                            reqActivityIsViable();
                            isReqNewYearing = true;
                        }
                    }
                });
                DeepLinkRouter.dispatchCmd(selfContext, cmd, publicPlamDao);
            }

        }
    }

    /**
     * Same routing as toActivityCMD, but with no activity-check callback attached.
     */
    public void toActibityCMD(AdRecord recored) {

        if (recored != null) {
            String tag = recored.actionCMD;                               //  轮播的CMD

            if (!AppCommonUtils.isEmptyString(tag)) {
                PublicPlamDao publicPlamDao = DeepLinkRouter.parseCmdUrl(DeepLinkRouter.extractTag(tag));
                String cmd = publicPlamDao.getCmdAction();
                DeepLinkRouter.dispatchCmd(selfContext, cmd, publicPlamDao);
            }

        }
    }

    public void toActivityWeb(String url) {
        ActivityNavigator.openDataCenterPage(getActivity(), url);

    }

    /**
     * Opens the viewpoint URL as web type 2.
     */
    public void toActivityWebForPoint(String url) {
        PublicPlamDao dao = new PublicPlamDao();
        dao.setUrl(url);
        dao.setType(2);
        ActivityNavigator.startWeb((BaseActivity) getActivity(), dao);
    }

    private void getTradeRecordData(int productId) {
    }

    /**
     * Builds an SNS message 5003 with fields 50301 and 50302 taken from the arguments and 50303
     * set to 1, then sends it. onActivityResult passes the user id as code and the adviser id as
     * market.
     */
    private void getAttention(int code, int market) {
        ServiceChannelManager.PendingRequest pendingRequest = new ServiceChannelManager.PendingRequest();
        pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        pendingRequest.message = createMessage(EsbServiceManager.ServiceType.SVC_SNS, 5003);
        pendingRequest.message.addUInt32(50301, code);               // 自己
        pendingRequest.message.addUInt32(50302, market);    //  关注的投顾id
        pendingRequest.message.addUInt32(50303, 1);
        sendRequest(pendingRequest);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 获取股票名称
     *
     * @param code       股票代码
     * @param marketType 股票种类
     * @return 股票名称
     */
    public String getNameBySecurityCodeAndMarket(int code, int marketType) {
        // Looks the security up in the cache by its (code, market) pair and returns null when it
        // is not cached.
        DataCache2.PairKey key = new DataCache2.PairKey(code, marketType);
        StockModels.StockDetail detail = (StockModels.StockDetail) cacheHelper.get(key, DataCache2.DataType.TYPE_SECURITIES);
        if (detail == null) {
            return null;
        }
        return detail.secuName;
    }

    private int tempAttentionUserId, tempInteractionUserId;          //未登录状态判断变量

    /**
     * Request codes used when starting login for a result; onActivityResult dispatches on them.
     */
    private final int LOGIN_TYPE_ATTENTION = 1;                 //投顾关注
    private final int LOGIN_TYPE_INTERACTION = 2;
    private final int LOGIN_TYPE_FOLLOW_BUY = 3;        //跟买
    private final int LOGIN_TYPE_OPEN_ACCOUNT = 4;        //开户

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log(TAG, "onActivityResult  requestCode:" + requestCode + " resultCode:" + resultCode);
        // A cancelled result, or one without a non-zero BUNDLE_USERID, stops here. Any other
        // result must carry extras.
        if (resultCode == Activity.RESULT_CANCELED || data.getExtras().getInt("BUNDLE_USERID", 0) == 0) {
            return;
        }

        // Dispatches on the request code. Code 4112, used by the contacts entrance, matches none
        // of these branches.
        if (requestCode == LOGIN_TYPE_ATTENTION) {
            if (tempAttentionUserId != 0) {
                int userid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                getAttention(userid, tempAttentionUserId);
            }
        } else if (requestCode == LOGIN_TYPE_INTERACTION) {
        } else if (requestCode == LOGIN_TYPE_FOLLOW_BUY) {              //  快速下单登录
            if (tempFollowBuyUserId != 0) {

                // Rebuilds the stock to buy from the temporary follow-buy fields and opens the buy
                // screen for that user.
                StockDao dao = new StockDao();
                dao.setSecuCode(tempFollowBuyCode);
                dao.setMarketType(tempFollowBuyMarketType);

                ActivityNavigator.startBuyOrSell(getActivity(), dao,
                        ActivityBuyOrSellNew.DEAL_TYPE_BUY, tempFollowBuyUserId);
            }
        } else if (requestCode == LOGIN_TYPE_OPEN_ACCOUNT) {
            toOpenAccount();
        }
    }


    private int tempFollowBuyUserId, tempFollowBuyMarketType, tempFollowBuyCode;

    /**
     * Live states 2 and 3 show a static end icon and drop the animation reference, so onResume and
     * onPause skip it. Any other state shows the animated drawable, starts it and keeps it for
     * those two callbacks.
     */
    private void checkPlayRoomType(QueryLiveRoomListSonDao a, ImageView animImage) {

        if (a == null || animImage == null) {
            return;
        }
        int playState = a.getState();
        if (playState == 3
                || playState == 2) {

            animImage.setImageResource(R.drawable.icon_living_end_find);
            mAnimationDrawable = null;
        } else {
            animImage.setImageResource(R.drawable.living_anim_find_page);
            mAnimationDrawable = (AnimationDrawable) animImage.getDrawable();
            mAnimationDrawable.start();
        }
    }

    /**
     * Stops the carousel and the live animation while the fragment is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        mAdBannerView.stopCarousel();
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }

    }

    /**
     * 更改状态栏颜色
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the tab becomes visible again, the status bar style and the title bar background
        // are reapplied.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusBarUtils.resetStatusBarStyle(selfContext);
            initAppStyle();
        }
    }

    @Override
    public void initAppStyle() {
        // The title bar may be absent from the layout, hence the null check.
        LinearLayout ll_nav = (LinearLayout) view.findViewById(R.id.layout_title_bar);
        if (ll_nav != null) {
            ll_nav.setBackgroundResource(R.color.app_black_bg);
        }
    }

    // 合同签署请求
    private void reqOrderList() {

        // Only logged-in users (userId != 0) ask for orders that are waiting for a contract
        // signature.
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        if (userId != 0) {
            PaymentRequest.submitOrderInfoFrom(this, 4,
                    1, userId, 0, 100, JsonUtils.buildStateJson(0));

        }

    }


    private boolean isReqNewYearing = false;

    private OrderListDao orderListDao;

    /**
     * 合同签署回复
     */
    private void repQueryOrderList() {
        // Handles reply 80116. The error code is read from field 51, and any non-zero value stops
        // here. If the total is non-zero, a signing popup is shown for the first order, and its
        // confirm action opens that order's page.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80116,
                new ServiceChannelManager.MessageReceiver() {

                    @Override
                    public void onReceive(final Message response) {
                        LogUtil.log(TAG, "OnReceive：" + 80116);
                        int errcode = response.getUInt32(51);
                        response.getUInt32(54);
                        ResponseDao rtnData = PayResponseParser.buildOrderList(response);
                        if (errcode != 0) {
                            LogUtil.log(TAG, "0CODE");
                            return;
                        }
                        int total = rtnData.getTotalCount();

                        final ArrayList<OrderListDao> list = rtnData.getOrderListDaos();
                        if (total != 0) {
                            orderListDao = list.get(0);
                            final ContractSignPopup signPopup = new ContractSignPopup(selfContext, 1);
                            signPopup.setOnActionListener(new ContractSignPopup.OnActionListener() {
                                @Override
                                public void comit() {
                                    if (list.size() == 0) {
                                        return;
                                    }
                                    ActivityNavigator.startOrderDeal(selfContext, orderListDao.getOrderID());
                                }

                                @Override
                                public void closePop() {
                                }
                            });
                            signPopup.show();
                            markForSign = 1;
                        }

                    }

                });

    }

    /**
     * 投资入口列表
     */
    private ArrayList<InvestServiceListDao> serviceListDaos;
    private LogoutUtils logoutUtils;

    /**
     * Hides the recommendation icon first, then asks logged-in users for their investment
     * services. The filter JSON is built from 100001.
     */
    public void reqInvestmentServiseList() {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        jump_layout.setVisibility(View.GONE);
        String extraJson = JsonUtils.buildIsValidJson(100001);
        if (userId != 0) {
            InvestmentMessages.sendInvestSearch(this, 0, userId, 0,
                    100, 1, extraJson);
        }
    }

    /**
     * 投顾服务列表回复
     */

    public void userGroupInformationRespMore() {
        // Handles reply 20042. An empty list resets the stored flags. Otherwise the first
        // service's is_valid decides the rest: 0 or 1 stores it, shows the icon and opens the
        // service list unless the activity is handling a notification; other values hide the icon
        // and store week type 2. After that, week type becomes 1 when there are several services,
        // or one service with is_valid 1. For example, 3 services with is_valid 2 store 2 and then
        // 1.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
                20042, new ServiceChannelManager.MessageReceiver() {

                    @Override
                    public void onReceive(Message response) {
                        LogUtil.log(TAG, "onReceive" + 20042);
                        ResponseDao rtnData = ResponseParser3.parseServiceList(response);
                        if (rtnData.isMsgErr()) {
                            LogUtil.logOnActivity(selfContext, getString(R.string.init_data_fail) + 20042);
                            return;
                        }

                        serviceListDaos = rtnData.getServiceListDaos();
                        int count = serviceListDaos.size();
                        LogUtil.log(TAG, "服务列表(信息)：" + count);
                        if (count == 0) {
                            jump_layout.setVisibility(View.GONE);
                            PreferenceCache.getInstance().putBoolean2("INVESTMENT_IS_EXIST", false);
                            PreferenceCache.getInstance().putInt2("INVESTMENT_TYPE_WEEK", 0);
                        } else {
                            int newIsValid = JsonUtils.parseTelPhoto(serviceListDaos.get(0).getSeqExtend()).getIs_valid();
                            if (newIsValid == 0 || newIsValid == 1) {
                                App.getApp().getUserHelper().getUserInfoDao().setServiceDao(serviceListDaos.get(0));
                                PreferenceCache.getInstance().putBoolean2("INVESTMENT_IS_EXIST", true);
                                jump_layout.setVisibility(View.VISIBLE);                  //推荐的小图标显示
                                if (!((ActivityMain) selfContext).isNotificationComing()) {
                                    ActivityNavigator.startInvestServiceByList(selfContext, serviceListDaos, newIsValid);
                                }
                            } else {
                                jump_layout.setVisibility(View.GONE);
                                PreferenceCache.getInstance().putBoolean2("INVESTMENT_IS_EXIST", false);
                                PreferenceCache.getInstance().putInt2("INVESTMENT_TYPE_WEEK", 2);
                            }

                            if (count == 1 && newIsValid == 1) {
                                PreferenceCache.getInstance().putInt2("INVESTMENT_TYPE_WEEK", 1);
                            } else if (count > 1) {
                                PreferenceCache.getInstance().putInt2("INVESTMENT_TYPE_WEEK", 1);
                            }

                        }


                    }

                });

    }

    /**
     * After login, the advisers are reloaded for the new user id, IM is set up, and the investment
     * service list is requested.
     */
    @Override
    public void loginFinish() {
        reqIvestmentConsulting();
        reqTIM();
        reqInvestmentServiseList();
    }

    /**
     * Builds the IM user config with listeners for forced offline and connection events. It passes
     * the config through the notifier registries in order, keeping each returned config, and sets
     * it on TIMManager before TimLoginManager logs in. A forced offline logs the user out only
     * when "tim_login_state" is 0.
     */
    private void reqTIM() {
        TIMUserConfig userConfig = new TIMUserConfig()
                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        LogUtil.log(TAG, "login_process" + "被踢下线");
                        if (PreferenceCache.getInstance().getInt2("tim_login_state", 0) == 0) {
                            LogoutUtils logoutUtils = new LogoutUtils(selfContext);
                            logoutUtils.logout(1);
                        }
                    }

                    @Override
                    public void onUserSigExpired() {
                    }
                })
                .setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {
                        Log.i(TAG, "onConnected");
                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        Log.i(TAG, "onDisconnected");
                    }

                    @Override
                    public void onWifiNeedAuth(String name) {
                        Log.i(TAG, "onWifiNeedAuth");
                    }
                });

        ConversationNotifier.getInstance().init(userConfig);
        userConfig = ImEventRegistry.getInstance().init(userConfig);
        userConfig = ImListenerRegistry.getInstance().init(userConfig);
        userConfig = ChatMessageNotifier.getInstance().init(userConfig);
        TIMManager.getInstance().setUserConfig(userConfig);

        TimLoginManager.getInstance().onActivityReady(selfContext, new ResultListener() {
            @Override
            public void onSucess() {
                // The IM login callback can arrive after the fragment is detached, so it checks
                // that the fragment is still attached before loading the message box.
                if (isAdded() && getActivity() != null) {
                    ((ActivityMain) getActivity()).JumpToActivityMessageBox();   //im登录成功后加载消息界面的数据
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Loads the popup image ad first, then the text ad.
     */
    private void reqPopAdData() {

        AdLoader adLoaderImage = AdLoader.create(getActivity(), AdPositionType.ADV_DISCOVER_BLINK_IMAGE.positon_key_word);
        adLoaderImage.load();

        AdLoader adLoaderText = AdLoader.create(getActivity(), AdPositionType.ADV_DISCOVER_BLINK_TEXT.positon_key_word);                      //广告文字
        adLoaderText.load();

    }

    private LinearLayout layout_data_centre_new_stock, layout_data_centre_calendar, layout_data_centre_longhuban, layout_data_centre_ron, ll_more_data_centre;      //  数据中心


    /**
     * Out-of-range positions are ignored. The first three opening methods share this bounds check
     * on dataList.
     */
    public void toActivityHeniusHome(int postion) {
        if (postion < 0 || postion >= dataList.size()) {
            return;
        }
        int teamType = dataList.get(postion).getUserId();
        ActivityNavigator.startHeniusHome(selfContext, teamType);
    }

    public void toActivityHeniusDealList(int postion) {
        if (postion < 0 || postion >= dataList.size()) {
            return;
        }
        int token = dataList.get(postion).getUserId();
        int number = dataList.get(postion).getRankType();
        int type = dataList.get(postion).getRankPeriod();
        dataList.get(postion).getOperateType();
        ActivityNavigator.startHeniusDealList(selfContext, token, number, type);
    }

    /**
     * Resolves the security detail through App. When the detail is missing, a toast is shown
     * instead of opening the stock page.
     */
    public void toStockInfoActivity(int postion) {
        if (postion < 0 || postion >= dataList.size()) {
            return;
        }
        StockSummary stockSummary = dataList.get(postion);
        StockModels.StockDetail detail = App.getApp().getSecurity(stockSummary.getSecuCode(), stockSummary.getMarketType());
        if (detail == null) {
            selfContext.showToastShortMsg("找不到基础数据");
            return;
        }
        ActivityNavigator.startStockInfoWithUser(selfContext, detail.secuName, String.valueOf(detail.innerCode), String.valueOf(detail.marketType), null);
    }

    /**
     * Undoes every registration made in initView, initlistener and onCreateView, and cancels the
     * timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UiListenerRegistry.getInstance().removeLoginListener(this);
        FinishListenerRegistry.getInstance().removeListener(this);
        SkinSubscriber.getInstance().unregister(this);
        mAdBannerView.unregisterListeners();
        if (mTimer != null) {
            mTimer.cancel();
        }

    }

    /**
     * Ordinals are indexes in the ad config: readAdConfig selects a value with values()[n], so
     * reordering the constants changes how stored configs are read.
     */
    public enum AdImageType {AD_IMAGE_RES, AD_IMAGE_HTTP_URL, AD_IMAGE_LOCAL_FILE}

    /**
     * Same ordinal rule as AdImageType. Index 0 is AD_ACTION_NULL.
     */
    public enum AdActionType {AD_ACTION_NULL, AD_ACTION_WEB}

    /**
     * One carousel ad read by readAdConfig. actionCMD is the command that toActivityCMD routes.
     */
    public class AdRecord {
        int id;
        String name;
        AdImageType imageType;
        String imageUrl;

        AdActionType action;
        String actionString;
        String actionCMD;
    }

    /**
     * Adds one dot per page and marks the first as selected, which needs pageCount >= 1. The page
     * listener moves the selected mark and updates curIndex, which the grid click uses.
     */
    public void setOvalLayout() {
        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(inflater.inflate(R.layout.dot, null));
        }
        mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                mLlDot.getChildAt(index).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                curIndex = index;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Stores the Alphah value of the first info entry under the "Alphah" preference. An empty
     * value or a bad reply leaves the stored value unchanged.
     */
    public void getFragemtOpenTel() {
        ParamApi.fetchWithParam(new ResponseCallback<FragmentOpenTelDao>() {
            @Override
            public void onResoponse(FragmentOpenTelDao testModelRsp) {
                if (testModelRsp == null
                        || testModelRsp.getRet() != 200
                        || testModelRsp.getData() == null
                        || testModelRsp.getData().getInfo() == null
                        || testModelRsp.getData().getInfo().size() == 0
                        || TextUtils.isEmpty((testModelRsp.getData().getInfo().get(0)).getAlphah())) {
                    return;
                }
                String openTel = (testModelRsp.getData().getInfo().get(0)).getAlphah();
                PreferenceCache.getInstance().putString2("Alphah", openTel);
            }

            @Override
            public void onError(Throwable ex) {
            }
        });
    }

    /**
     * Requests contest rounds for the current user, with a stream count of 15. The reply is
     * handled by the 10030 processor.
     */
    public void initRequestStockCompetition() {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        int streamNum = 15;
        ContestRequests.sendContestRound(getEsbHelper(), userId, 0, streamNum);
    }

    /**
     * Selected contest tab: 0 is monthly, 1 is weekly. It defaults to 0.
     */
    private int competitionPosition;

    /**
     * Handles reply 10030. It keeps the first active weekly and the first active monthly contest,
     * skips state 0, and stops after both are found. For example, [week state 0, month state 1 id
     * 8, week state 2 id 5, month id 9] gives yue 8 and zhou 5.
     */
    public void initReqStockCompetition() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_BIG_CONTEST, 10030,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message response) {
                        LogUtil.log(TAG, "OnReceive" + 10030);

                        ResponseDao rtnData = BigContestResponseParser.parseBigContestList(response);
                        if (!rtnData.isMsgErr()) {
                            int curgroup = rtnData.getCurrentIndex();
                            int total = rtnData.getTotalCount();

                            LogUtil.log(TAG, "当前下标 =" + curgroup + "总条数 =" + total);

                            dataListStockCompetition.clear();
                            ArrayList<BigContestDao> entity = rtnData.getBigContestList();

                            dataListStockCompetition.addAll(entity);

                            if (competitionMap == null) {
                                competitionMap = new HashMap<>();
                            }
                            competitionMap.clear();
                            for (BigContestDao bigContestDao : dataListStockCompetition) {
                                if (competitionMap.size() == 2) {  //只展示一个月和一个周的炒股大赛
                                    break;
                                }
                                int contestType = bigContestDao.getContestType();      //  0 周赛  1 月赛
                                int state = bigContestDao.getContestState();
                                if (state == 0) {
                                    continue;
                                }
                                if (contestType == 0) {
                                    if (!competitionMap.containsKey("zhou")) {
                                        competitionMap.put("zhou", bigContestDao.getContestId());
                                    }
                                } else if (contestType == 1) {
                                    if (!competitionMap.containsKey("yue")) {
                                        competitionMap.put("yue", bigContestDao.getContestId());
                                    }
                                }
                            }

                            initStockCompetition(competitionMap);

                        }
                    }
                });

    }

    public void OpenView(View view) {
        // Makes the view visible with a 500 ms fade-in.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Pager adapter over a fixed list of views. Each page object is the view itself, so identity
     * comparison is enough.
     */
    public class AdapterViewpager extends PagerAdapter {
        private List<View> mViewList;

        public AdapterViewpager(List<View> mViewList) {
            this.mViewList = mViewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }
    }

    public final class TradeRecordHolder {
        TextView action_type_text;
        TextView buyPrice;
        TextView buyTime;
        Button followBuy;
        ImageView icon_tougu_renzheng;
        TextView monthRate;
        TextView profitRate;
        TextView securityName;
        TextView tv_cangwei;
        TextView tv_pl_current;
        CircleImageView userIcon;
        TextView userName;
        TextView winRate;
    }

    /**
     * 组合计划列表适配器
     */
    class CombAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Caps the list at three rows: 5 plans show 3, 2 plans show 2.
            if (combListDao.size() <= 3) {
                return combListDao.size();
            } else {
                return 3;
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the plan, so callers index combListDao directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CombHolder holder = null;
            if (convertView == null) {
                LayoutInflater minflater = (LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = minflater.inflate(R.layout.item_inves_comb_list, null);
                holder = new CombHolder();
                holder.inves_comb_targetYieldRate = (TextView) convertView.findViewById(R.id.inves_comb_targetYieldRate);
                holder.inves_comb_combName = (TextView) convertView.findViewById(R.id.inves_comb_combName);
                holder.inves_comb_totalYieldRate = (TextView) convertView.findViewById(R.id.inves_comb_totalYieldRate);

                holder.run_day = (TextView) convertView.findViewById(R.id.inves_comb_runday);
                holder.start_time = (TextView) convertView.findViewById(R.id.inves_comb_start_time);
                holder.inves_comb_plandayshow_view = (PlanDayShowWidget) convertView.findViewById(R.id.inves_comb_plandayshow_view);   //距离启动天数
                holder.tvDayType = (TextView) convertView.findViewById(R.id.tv_day_type);

                convertView.setTag(holder);
            } else {
                holder = (CombHolder) convertView.getTag();
            }
            // Binds one plan row. The remaining run seconds are narrowed to int for the day
            // widget, and the start time is shown in month/day form.
            CombinationListDao dao = combListDao.get(position);
            int dueCount = (int) dao.getSurplusRunSecCount();
            holder.inves_comb_plandayshow_view.setDayData(dueCount);
            holder.inves_comb_combName.setText(dao.getCombName());
            holder.inves_comb_totalYieldRate.setText(NumberFormatUtil.formatPercent(dao.getTotalYieldRate()) + "%");  //当前收益率


            long startTime = dao.getRunBeginTime();                          //开始时间
            holder.start_time.setText(DateTimeUtils.toMonthDaySlash(startTime) + "启动");

            dao.getRunEndTime();
            JsonUtils.parseCombinationStats(dao.getSeqExtend()).getLast_run_days();

            double rate = 0;
            // State 1 shows the target yield, state 2 the current yield and state 3 the final
            // yield. Any other state shows 0 and keeps the labels left by the row's previous use.
            int state = dao.getCombState();             //组合计划状态
            if (state == 1) {
                rate = dao.getTargetYieldRate();                                 //目标 收益率
                holder.run_day.setText("目标收益");
                holder.tvDayType.setText("距启动");
            } else if (state == 2) {
                rate = dao.getCurrentYieldRate();                                //当前收益率
                holder.run_day.setText("当前收益");
                holder.tvDayType.setText("距到期");
            } else if (state == 3) {
                rate = dao.getCurrentYieldRate();                    //结束
                holder.run_day.setText("最终收益");
                holder.tvDayType.setText("已结束");
            }
            holder.inves_comb_targetYieldRate.setText(NumberFormatUtil.formatPercent(rate));
            return convertView;
        }

        class CombHolder {
            TextView inves_comb_targetYieldRate, inves_comb_combName, run_day, start_time, tvDayType;
            TextView inves_comb_totalYieldRate;
            PlanDayShowWidget inves_comb_plandayshow_view;
        }
    }

    /**
     * 观点列表适配器
     */
    private class ViewpointAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Shows at most three viewpoints.
            if (viewPointList.size() <= 3) {
                return viewPointList.size();
            } else {
                return 3;
            }
        }

        @Override
        public Object getItem(int position) {
            return viewPointList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewpointHolder holder = null;
            if (convertView == null) {
                LayoutInflater minflater = (LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = minflater.inflate(R.layout.item_invest_option_list, null);
                holder = new ViewpointHolder();
                holder.tv_nick = (TextView) convertView.findViewById(R.id.tv_work_room_name);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.title_icon = (ImageView) convertView.findViewById(R.id.iv_cover);
                holder.comment_num = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_v = (CircleImageView) convertView.findViewById(R.id.tv_v);

                convertView.setTag(holder);
            } else {
                holder = (ViewpointHolder) convertView.getTag();
            }
            if (holder == null) {

                return convertView;
            }
            InvesOpinionKitsListDao dao = viewPointList.get(position);
            // Adviser details come from the viewpoint's seqExtend JSON. When a studio name exists
            // it prefixes the name with a hyphen, giving "studio-adviser".
            InvesConsultingListDao daoTemp = JsonUtils.parseConsultingList(dao.getSeqExtend());       //投顾
            holder.tv_title.setText("" + dao.getViewKitsTitle());
            String nick = TextUtils.isEmpty(daoTemp.getStudioName()) ? "" : daoTemp.getStudioName() + "-";
            holder.tv_nick.setText(nick + daoTemp.getConsultingName() + "");
            holder.tv_nick.setVisibility(View.VISIBLE);
            holder.comment_num.setText(DateTimeUtils.toShortMonthDayTime(dao.getPublishTime()));
            ImageHelper.getInstance().displayInternal(selfContext, daoTemp.getHeadPhotoAddress(), holder.tv_v, 2, R.drawable.face_default, R.drawable.face_default);

            ArrayList<ImageDao> listPic = dao.getPictureList();
            // Only the first picture is used as the cover. With no pictures the cover is hidden.
            if (listPic.size() == 0) {
                holder.title_icon.setVisibility(View.GONE);
            } else {
                holder.title_icon.setVisibility(View.VISIBLE);
                ImageHelper.getInstance().displayWithType(selfContext, listPic.get(0).getPicturePath(), holder.title_icon, 2);
            }


            return convertView;
        }
    }

    public class ViewpointHolder {
        TextView tv_nick, tv_title, comment_num;
        CircleImageView tv_v;
        ImageView title_icon;
    }

    public class LiveHolder {
        TextView live_title;
        TextView join_number;
        PictureView user_icon;
        TextView user_nice;
        ImageView iv_living_info;
        LinearLayout live_item_layout;
    }

    /**
     * The two advisers currently shown on the cards. They stay null until the first 20002 reply,
     * so card taps before then are ignored.
     */
    private InvesConsultingListDao recommendInvesTeacherDaoOne, recommendInvesTeacherDaoTwo;              //绑定数据

}

/*
 * Shows one quantified strategy product: headline returns, a profit trend chart, current holdings,
 * recent trades, asset allocation, viewpoints and user comments, plus a comment input with an
 * emoji panel. onCreate reads productId, serviceId and periods from the intent, registers message
 * handlers for five server replies, sends the matching five requests, and pull-to-refresh sends
 * the same five again. The base-info reply is the hub: it builds productInfo, triggers the trend
 * request by clicking the "all" tab, and loads the customer-service config, which in turn loads
 * comments and the expiry notice. The fields currentHolds, transferPositions, comments,
 * assetAllocations and viewpoints are shared with the adapters that read them, so replies clear
 * and refill them in place. KeyboardWatcher switches the bottom bar to the input row when the soft
 * keyboard appears.
 */
package com.torsalio.ui.lianghua;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torsalio.adapter.quant.CommentAdapter;
import com.torsalio.adapter.quant.PositionAdapter;
import com.torsalio.adapter.plan.CombinationDealAdapter;
import com.torsalio.api.SettingApi;
import com.torsalio.api.course.LianghuaApi;
import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.CapitalChartDao;
import com.torsalio.dao.CombinationDao.AssetAllocationDao;
import com.torsalio.dao.CombinationDao.CombinationBaseInfoDao;
import com.torsalio.dao.CombinationDao.CombinationHoldsDao;
import com.torsalio.dao.CombinationDao.TransferPositionsListDao;
import com.torsalio.dao.CombinationDao.YieldRateListDao;
import com.torsalio.dao.TacticsSettingDao;
import com.torsalio.dao.investmentproduct.ConsultDynamicListDao;
import com.torsalio.dao.lianghua.LHCommentResultDao;
import com.torsalio.dao.lianghua.LiangHuaCommentResultDao;
import com.torsalio.dao.lianghua.LiangHuaKeFuConfigDao;
import com.torsalio.dao.lianghua.LiangHuaProductInfo;
import com.torsalio.dao.lianghua.ProfitTrendBean;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.web.WEB_TYPE;
import com.torsalio.dao.web.WebEnterConfig;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.InfoRequests;
import com.torsalio.request.StrategyRequests;
import com.torsalio.response.CombinationResponseParser;
import com.torsalio.response.InfomationResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.ui.FragmentFace;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.TacticsUrlBuilder;
import com.torsalio.utils.share.ShareDialog;
import com.torsalio.utils.share.ShareParams;
import com.torsalio.widget.AndroidBug5497Workaround;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.StockAllocationView;
import com.torsalio.widget.common.RateAndDescriptionView;
import com.torsalio.widget.image.ImageHelper;
import com.torsalio.widget.ProfitLineChart;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityQuantificationProduct extends BaseNormalActivity {


    /**
     * Log tag used by the viewpoint reply handler.
     */
    public static final String TAG = ActivityQuantificationProduct.class.getSimpleName();
    /**
     * Intent extra keys written by launch and read back by readIntentExtras.
     */
    public static final String PRODUCTID = "mProductId";
    public static final String SERVICEID = "mServiceId";
    public static final String PERIODS = "mPeriods";
    /**
     * Duration codes for reqProfitTrend, chained as 0, 1, 2, 3. Only the first three have tabs on
     * screen.
     */
    public static final int DURATION_ALL = 0;
    public static final int DURATION_ONE_YEAR = DURATION_ALL + 1;
    public static final int DURATION_THREE_MONTH = DURATION_ONE_YEAR + 1;
    public static final int DURATION_ONE_MONTH = DURATION_THREE_MONTH + 1;

    /**
     * Values for inputState: in text mode the toggle icon opens the emoji panel, and in emoji mode
     * it returns to the keyboard.
     */
    public static final int INPUT_TYPE_STATE_TEXT = 1;
    public static final int INPUT_TYPE_STATE_EMOJI = 2;

    /**
     * Starts this screen with the three int extras that every request in it is built from.
     */
    public static void launch(Context context, int productId, int serviceId, int periods) {
        Intent intent = new Intent(context, ActivityQuantificationProduct.class);
        intent.putExtra(PRODUCTID, productId);
        intent.putExtra(SERVICEID, serviceId);
        intent.putExtra(PERIODS, periods);
        context.startActivity(intent);
    }

    private View decorView;
    private AndroidBug5497Workaround bug5497Workaround;
    /**
     * Chooses what a click on ivInputTypeState does. showEmojiPanel and hideEmojiPanel are the
     * only places that flip it between the two states; the bottom-bar reset and the comment
     * shortcut set it back to text.
     */
    private int inputState = INPUT_TYPE_STATE_TEXT;
    /**
     * Set to true by showEmojiPanel and to false by hideEmojiPanel and the bottom-bar reset.
     */
    private boolean emojiShown = false;
    /**
     * Attached to the decor view's layout observer in setupListeners; it reports keyboard show and
     * hide transitions.
     */
    private KeyboardWatcher keyboardWatcher;

    /**
     * Fields marked BindView are filled by the generated binder during onCreate and cleared by its
     * unbinder.
     */
    @BindView(R.id.nprv)
    NewPullToRefreshView nprv;// 刷新view
    @BindView(R.id.ll_lable)
    LinearLayout llLable;

    @BindView(R.id.tv_start_time)
    TextView tvStartTime;

    @BindView(R.id.rdv_all)
    RateAndDescriptionView rdvAll;
    @BindView(R.id.rdv_month)
    RateAndDescriptionView rdvMonth;
    @BindView(R.id.rdv_yesterday)
    RateAndDescriptionView rdvYesterday;

    // //////////////////到期提醒/////////////
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.iv_notice)
    ImageView ivNotice;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.view_divide)
    View viewDivide;

    // //////////////////历史走势 /////////////
    @BindView(R.id.ll_trend_root)
    LinearLayout llTrendRoot;
    @BindView(R.id.tv_trend_product_name)
    TextView tvTrendProductName;
    @BindView(R.id.tv_trend_contrast)
    TextView tvTrendContrast;
    @BindView(R.id.layout_chart_content)
    LinearLayout layout_chart_content;
    @BindView(R.id.tv_trend_start_time)
    TextView tvTrendStartTime;
    @BindView(R.id.tv_trend_mid_time)
    TextView tvTrendMidTime;
    @BindView(R.id.tv_trend_end_time)
    TextView tvTrendEndTime;
    @BindView(R.id.tv_duration_all)
    TextView tvTrendAll;
    @BindView(R.id.tv_duration_three_month)
    TextView tvTrendThreeMonth;
    @BindView(R.id.tv_duration_one_year)
    TextView tvTrendOneYear;
    @BindView(R.id.ll_return_history)
    LinearLayout llReturnHistory;

    // //////////////////当前持仓/////////////
    @BindView(R.id.ll_current_hold)
    LinearLayout llCurrentHold;
    @BindView(R.id.tv_current_position_all)
    TextView tvCurrentPositionAll;
    @BindView(R.id.ll_current_holder_container)
    LinearLayout llCurrentHoldContainer;
    @BindView(R.id.ll_more_history_position)
    LinearLayout llMoreHistoryPosition;

    // //////////////////历史成交/////////////
    @BindView(R.id.ll_deal_detail)
    LinearLayout llDealDetail;
    @BindView(R.id.ll_deal_detail_container)
    LinearLayout llDealDetailContainer;
    @BindView(R.id.ll_all_deal_details)
    LinearLayout llAllDeal;

    // //////////////////股票配置比例///////////
    @BindView(R.id.ll_stock_config)
    LinearLayout llStockConfig;
    @BindView(R.id.ll_stock_config_container)
    LinearLayout llStockConfigContainer;
    @BindView(R.id.lv_stock_config_description)
    MyListView mlvStockConfigDescription;


    // //////////////////观点/////////////
    @BindView(R.id.ll_viewpoint)
    LinearLayout llViewpoint;
    @BindView(R.id.ll_viewpoint_container)
    LinearLayout llViewpointContainer;
    @BindView(R.id.ll_more_viewpoint)
    LinearLayout llMoreView;

    // //////////////////评价/////////////
    @BindView(R.id.ll_comment)
    LinearLayout llCommnet;
    @BindView(R.id.ll_more_comment)
    LinearLayout llMoreComment;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.lv_comment)
    MyListView mlvComment;
    @BindView(R.id.ll_no_comment)
    LinearLayout llNoComment;

    @BindView(R.id.ll_kefu)
    LinearLayout llkefu;
    @BindView(R.id.ll_to_comment)
    LinearLayout llToComment;

    @BindView(R.id.ll_xu_fei)
    LinearLayout llXuFei;
    @BindView(R.id.tv_remain_day)
    TextView tvRemainDay;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_price_unit)
    TextView tvUnit;

    @BindView(R.id.ll_normal_bottom)
    LinearLayout llNormalBottom;
    @BindView(R.id.ll_bottom_input)
    LinearLayout llBottomInput;
    @BindView(R.id.iv_input_type_state)
    ImageView ivInputTypeState;
    @BindView(R.id.edt_input)
    EditText edtInput;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.fl_emoji_content)
    FrameLayout flEmojiContent;

    /**
     * Adapters are created lazily on the first reply that needs them and kept for the activity's
     * lifetime. Each one holds a reference to the matching list field below.
     */
    private PositionAdapter currentHoldAdapter;
    private CombinationDealAdapter dealDetailAdapter;
    private CommentAdapter commentAdapter;
    private StockAllocationAdapter stockAllocationAdapter;
    private ViewpointAdapter viewpointAdapter;
    /**
     * Page index sent with loadComments. When it is 0, showComments replaces the list instead of
     * appending to it.
     */
    private int commentPage = 0;
    private List<CombinationHoldsDao> currentHolds;
    private List<TransferPositionsListDao> transferPositions;
    private List<LHCommentResultDao.DataBean.CommentBean> comments;
    private List<AssetAllocationDao> assetAllocations;

    private String defaultTitle = "量化产品";
    /**
     * Defaults used when the intent lacks an extra: product 0, service 0, period 1.
     */
    private int productId = 0;
    private int serviceId = 0;
    private int periods = 1;
    /**
     * Null until the first successful base-info reply. reqProfitTrend and showExpireNotice read it
     * without a null check, so they may only run after that reply.
     */
    private LiangHuaProductInfo productInfo;

    /**
     * Parallel lists filled by updateProfitTrend: index i of both lists comes from the same server
     * point.
     */
    private List<QuoteSnapshot> profitPoints;
    private List<YieldRateListDao> yieldRates;
    /**
     * Chart bounds recomputed in addProfitLineChartView over both series, always including 0.
     */
    private double maxYieldRate;
    private double minYieldRate;
    private ProfitLineChart profitLineChart;

    private List<ConsultDynamicListDao.ConsultDynamic> viewpoints;
    /**
     * Customer-service config entry from loadKefuConfig. shareProduct does nothing while it is
     * null.
     */
    private LiangHuaKeFuConfigDao.InfoBean kefuInfo;

    /**
     * Chat room id from the customer-service config. The value 0 means no room, and isServiceBound
     * then reports false.
     */
    private int workRoomId = 0;
    private String questionStr = null;
    private String serviceName;
    private String headImageUrl;

    private Unbinder unbinder;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_quantification_product;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The shared lists are created before super.onCreate, so they exist before any adapter or
        // reply handler can read them. Adapters keep these same instances, so they are never
        // reassigned later.
        setSetActionBarDefault(false);
        currentHolds = new ArrayList<>();
        transferPositions = new ArrayList<>();
        comments = new ArrayList<>();
        assetAllocations = new ArrayList<>();
        profitPoints = new ArrayList<>();
        yieldRates = new ArrayList<>();
        viewpoints=new ArrayList<>();
        super.onCreate(savedInstanceState);
        decorView = getWindow().getDecorView();
        // Binding follows super.onCreate, where the layout from setLayoutView has been set up.
        // Every bound view is required, so a missing id fails here.
        unbinder= ButterKnife.bind(this);
        // The workaround is only created on API 19 and above. onDestroy removes its layout
        // listener when it exists.
        if (Build.VERSION.SDK_INT >= 19) {
            bug5497Workaround = new AndroidBug5497Workaround(selfContext);
        }
        // Order matters. Extras come first because every request uses productId, serviceId and
        // periods. Handlers are registered before the requests are sent, so no reply lacks a
        // handler.
        readIntentExtras(getIntent());
        setupTitleActions();
        setupListeners();
        registerReplyProcessors();
        requestAllData();
        initViews();
    }

    /**
     * A missing extra keeps the field's current value, which is the default declared above.
     */
    private void readIntentExtras(Intent intent) {
        productId = intent.getIntExtra(PRODUCTID, productId);
        serviceId = intent.getIntExtra(SERVICEID, serviceId);
        periods = intent.getIntExtra(PERIODS, periods);
    }

    private void setupTitleActions() {

        // First title icon shares the product. This needs kefuInfo from loadKefuConfig, otherwise
        // the click does nothing.
        setRightIconAndClickFirst(R.drawable.mine_share, new BaseNormalActivity.IconTextClickListener() {
            @Override
            public void onIconTextClick(View view) {
                shareProduct();
            }
        });

        // Second title icon opens a help page for this product, with productId passed as the id
        // query parameter.
        setRightIconAndClickSecond(R.drawable.icon_question, new BaseNormalActivity.IconTextClickListener() {
            @Override
            public void onIconTextClick(View view) {
                PublicPlamDao dao = new PublicPlamDao();
                dao.setUrl(AppCommonUtils.getBaseUrl() + "/mobile/tactics/question?id=" + productId);
                dao.setType(6);
                ActivityNavigator.startWeb(mSelfActivity, dao);
            }
        });
    }

    private void setupListeners() {
        // Pull-to-refresh re-sends all five requests. The spinner is stopped by the base-info
        // reply handler, not here.
        nprv.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                requestAllData();
            }
        });
        llNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.openTacticsConfirm(mSelfActivity, productId);
            }
        });

        // The three trend tabs behave as a single-choice group: each click selects its own tab,
        // clears the other two, and requests the trend for its period.
        tvTrendAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTrendAll.setSelected(true);
                tvTrendThreeMonth.setSelected(false);
                tvTrendOneYear.setSelected(false);
                reqProfitTrend(DURATION_ALL);
            }
        });

        tvTrendThreeMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTrendThreeMonth.setSelected(true);
                tvTrendAll.setSelected(false);
                tvTrendOneYear.setSelected(false);
                reqProfitTrend(DURATION_THREE_MONTH);
            }
        });

        tvTrendOneYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTrendOneYear.setSelected(true);
                tvTrendAll.setSelected(false);
                tvTrendThreeMonth.setSelected(false);
                reqProfitTrend(DURATION_ONE_YEAR);
            }
        });


        llReturnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startStockReturnResult(mSelfActivity, productId, serviceId, periods);
            }
        });

        llMoreHistoryPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startStockReturnPositionHistory(mSelfActivity, productId, serviceId, periods);
            }
        });
        llAllDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startStockReturnTradeTrend(mSelfActivity, productId, serviceId, periods);
            }
        });

        llMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLiangHuaViewPointList
                        .launch(mSelfActivity, productId, serviceId);
            }
        });

        llkefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openKefuChat(true);
            }
        });
        // Switches to text mode and raises the keyboard. KeyboardWatcher then swaps the normal
        // bottom bar for the input row.
        llToComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputState = INPUT_TYPE_STATE_TEXT;
                AppCommonUtils.focusAndShowKeyboard(edtInput);
            }
        });

        // Clicking the input row outside its children collapses it: keyboard and emoji panel are
        // hidden, the mode is reset to text, the normal bar returns, and any typed text is
        // discarded.
        llBottomInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCommonUtils.hideKeyboardIfActive(mSelfActivity);
                flEmojiContent.setVisibility(View.GONE);
                inputState = INPUT_TYPE_STATE_TEXT;
                emojiShown = false;
                ivInputTypeState.setImageResource(R.drawable.icon_action_face);
                llNormalBottom.setVisibility(View.VISIBLE);
                llBottomInput.setVisibility(View.GONE);
                edtInput.setText("");
            }
        });

        ivInputTypeState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between emoji panel and keyboard based on the current mode. Unknown
                // values do nothing.
                switch (inputState) {
                    case INPUT_TYPE_STATE_TEXT:
                        showEmojiPanel();
                        break;
                    case INPUT_TYPE_STATE_EMOJI:
                        hideEmojiPanel();
                        break;
                    default:
                        break;
                }
            }
        });

        // Tapping the text field while the emoji panel is open returns to keyboard input.
        edtInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEmojiPanel();
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendComment();
            }
        });

        // The watcher only acts on the keyboard appearing. Returning to the normal bar is done by
        // the input-row click and by onCommentSent, not by the keyboard hiding.
        keyboardWatcher = new KeyboardWatcher(decorView);
        keyboardWatcher.setListener(new KeyboardWatcher.KeyboardStateListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean visible) {
                if (visible) {
                    llNormalBottom.setVisibility(View.INVISIBLE);
                    llBottomInput.setVisibility(View.VISIBLE);
                }
            }
        });

        // The listener must be set before this registration, because onGlobalLayout calls it
        // without a null check.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);

        llXuFei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.openTacticsConfirm(mSelfActivity, productId);
            }
        });

        llMoreComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLiangHuaCommentList.launch(mSelfActivity,  productId);
            }
        });

        // The position indexes this.comments, the same list the comment adapter displays, so row
        // and data stay aligned.
        mlvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                LHCommentResultDao.DataBean.CommentBean commentBean = comments.get(position);
                if (null != commentBean){
                    int message_id = commentBean.getMessage_id();
                    ActivityLhCommentDetails.launch(mSelfActivity,productId, message_id);
                }
            }
        });
    }


    /**
     * Opens the customer-service group chat. If the activity is destroyed, it does nothing. A
     * guest is sent to login. Otherwise it only proceeds once loadKefuConfig has supplied a room
     * id and service name. If no service id list is cached yet, it loads one once through
     * loadTacticsSetting, which calls back with tryReLoad false so a failed load cannot loop.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void openKefuChat(final boolean tryReLoad) {
        if (isDestroyed()){
            return;
        }
        if (!AppCommonUtils.isLoggedIn()) {
            ActivityNavigator.startLoginAndRegister(mSelfActivity);
            return;
        }
        if (isServiceBound()) {
            // Comma-separated service ids cached by loadTacticsSetting under this key. Only
            // emptiness is checked here.
            String serviceids = PreferenceCache.getInstance().getString2("tacticssetting_seviceid", "");
            if (TextUtils.isEmpty(serviceids)) {
                if (tryReLoad) {
                    loadTacticsSetting();
                }
            } else {
                if (workRoomId != 0) {
                    // The session id is derived from the room id with
                    // AppCommonUtils.getEncodedUserId and the constant 4. The 207 passed below is
                    // the chat type used for this entry point.
                    long sessionId = AppCommonUtils.getEncodedUserId(workRoomId, 4);
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_greet_message", questionStr);
                    ActivityNavigator.startGroupChatWithBundle(selfContext, workRoomId, 207, sessionId, serviceName, headImageUrl, bundle);
                }
            }
        }
    }

    /**
     * 获取要显示的量化产品列表
     */
    private void loadTacticsSetting() {
        // Fetches the "tacticsSetting" config. It parses the config with Gson and caches the
        // service ids of its entries as one comma-joined string. An empty or unparseable response,
        // or an empty list, ends silently without caching. A null entry anywhere aborts the whole
        // loop, so nothing is cached.
        SettingApi.getSetting("tacticsSetting", new ResponseCallback<String>() {
            @Override
            public void onResoponse(String response) {
                if (response == null || response.length() == 0) {
                    return;
                }
                TacticsSettingDao settingDao = null;
                Gson gson = new Gson();
                try {
                    settingDao = gson.fromJson(response, TacticsSettingDao.class);
                } catch (JsonSyntaxException e) {
                }
                if (null == settingDao) {
                    return;
                }
                TacticsSettingDao.DataBean dataBean = settingDao.getData();
                if (dataBean.getInfo().size() == 0) {
                    return;
                }

                StringBuffer sb = new StringBuffer();
                List<TacticsSettingDao.DataBean.InfoBean> list = dataBean.getInfo();
                for (int i = 0; i < list.size(); i++) {
                    TacticsSettingDao.DataBean.InfoBean strategyInfo = list.get(i);
                    if (strategyInfo == null){
                        return;
                    }
                    int serviceid = strategyInfo.getServiceid();
                    // Only the last id is written without a trailing comma: ids 3, 7 and 9 give
                    // "3,7,9".
                    if (i == list.size() - 1) {
                        sb.append(serviceid);
                    } else {
                        sb.append(serviceid + ",");
                    }
                }
                PreferenceCache.getInstance().putString2("tacticssetting_seviceid", sb.toString());
                // Retries the chat now that the cache is filled. The false argument stops a second
                // reload if the cache is still empty.
                openKefuChat(false);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onPreEnqueue() {
                super.onPreEnqueue();
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }


    /**
     * Runs after the requests are sent. It adds the emoji fragment, shows a placeholder start time
     * until base info arrives, and sets up the allocation list adapter over the shared
     * assetAllocations list.
     */
    private void initViews() {
        addEmojiLayout();

        tvStartTime.setText("0000-00-00 开始运行");

        // The embedded lists are made non-focusable so they do not take focus inside the page.
        mlvComment.setFocusable(false);
        mlvStockConfigDescription.setFocusable(false);

        stockAllocationAdapter = new StockAllocationAdapter(assetAllocations);
        mlvStockConfigDescription.setAdapter(stockAllocationAdapter);
        // With no trend data yet, this only creates an empty chart object and returns without
        // touching the layout.
        addProfitLineChartView();
        llNoComment.setVisibility(View.GONE);


        edtInput.setHint("说点什么吧……");
        edtInput.setHintTextColor(Color.parseColor("#dcdcdc"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bug5497Workaround != null) {
            bug5497Workaround.removeGlobalLayoutListener();
        }
    }

    /**
     * True only after loadKefuConfig has stored a non-zero room id and a non-empty service name.
     */
    private boolean isServiceBound() {
        return workRoomId != 0 && !TextUtils.isEmpty(serviceName);
    }


    /**
     * Sends the typed comment for this product. A guest is sent to login first. The keyboard is
     * hidden before the empty-text check, so an empty send still closes the keyboard. A rowCount
     * of 0 in the first result row counts as success, 1 shows the failure toast, and any other
     * value shows nothing.
     */
    private void sendComment() {
        if (!AppCommonUtils.isLoggedIn()) {
            ActivityNavigator.startLoginAndRegister(mSelfActivity);
            return;
        }
        AppCommonUtils.hideKeyboardIfActive(mSelfActivity);

        String commentString = edtInput.getText().toString();

        if (TextUtils.isEmpty(commentString)) {
            return;
        }
        LianghuaApi.sendMessage(productId, serviceId, commentString, new ResponseCallback<LiangHuaCommentResultDao>() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onResoponse(LiangHuaCommentResultDao resultDao) {
                if (isDestroyed()) return;
                // Any missing level in the response, an empty data list or a null first row is
                // reported as a failed comment.
                if (null != resultDao && null != resultDao.getData() && null != resultDao.getData().getResultBean()) {
                    List<LiangHuaCommentResultDao.ResultBean.DatalistBean> datalist = resultDao.getData().getResultBean().getDatalist();
                    if (datalist == null || datalist.size() == 0) {
                        showToastMsg("评论失败");
                        return;
                    }
                    LiangHuaCommentResultDao.ResultBean.DatalistBean datalistBean = datalist.get(0);
                    if (null == datalistBean) {
                        showToastMsg("评论失败");
                        return;
                    }
                    int rowCount = datalistBean.getRowCount();
                    if (rowCount == 0) {
                        onCommentSent();
                    } else if (rowCount == 1) {
                        showToastMsg("评论失败");
                    }
                } else{
                    showToastMsg("评论失败");
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onError(Throwable t) {
                if (isDestroyed()) return;
                showToastMsg("评论失败");
            }
        });
    }

    /**
     * After a successful comment, the input is cleared, the normal bar is restored, and comments
     * are reloaded from page 0. Since the page is 0, showComments replaces the list rather than
     * appending.
     */
    private void onCommentSent() {
        edtInput.setText("");
        llNormalBottom.setVisibility(View.VISIBLE);
        llBottomInput.setVisibility(View.GONE);
        showToastMsg("评论成功");
        commentPage = 0;

        loadComments(commentPage);
    }

    /**
     * Returns to text input: the keyboard is raised, the panel is hidden, and the toggle icon
     * shows the emoji face again.
     */
    private void hideEmojiPanel() {
        emojiShown = false;
        AppCommonUtils.focusAndShowKeyboard(edtInput);
        flEmojiContent.setVisibility(View.GONE);
        inputState = INPUT_TYPE_STATE_TEXT;
        ivInputTypeState.setImageResource(R.drawable.icon_action_face);
    }

    /**
     * The keyboard is asked to hide right away, but the panel only becomes visible 200 ms later,
     * so the two are not on screen at the same moment. The toggle icon switches to the keyboard
     * symbol.
     */
    private void showEmojiPanel() {
        emojiShown = true;
        flEmojiContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                flEmojiContent.setVisibility(View.VISIBLE);
            }
        }, 200);
        inputState = INPUT_TYPE_STATE_EMOJI;
        AppCommonUtils.hideKeyboardIfActive(mSelfActivity);
        ivInputTypeState.setImageResource(R.drawable.icon_action_input);
    }

    /**
     * Puts the emoji picker into flEmojiContent and links it to edtInput, so picked emoji go into
     * the comment field. The fragment is freshly constructed here, so isAdded is false and the add
     * branch is taken.
     */
    public void addEmojiLayout() {
        FragmentFace fragmentFace = new FragmentFace();
        fragmentFace.setTextView(edtInput);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        if (!fragmentFace.isAdded()) { // 先判断是否被add过
            fragmentTransaction.add(R.id.fl_emoji_content, fragmentFace);
        } else {
            fragmentTransaction.show(fragmentFace);
        }
        fragmentTransaction.commit();
    }

    /**
     * Builds share content from the customer-service config: its title is used as label and
     * source, its description as title and content, and its cover as both image URL and image
     * path. The link points at the product page by productId, and the extra data is the URL from
     * TacticsUrlBuilder for serviceId and productId.
     */
    private void shareProduct() {
        if (null == kefuInfo) {
            return;
        }

        String title = kefuInfo.getTitle();
        String desc = kefuInfo.getDesc();
        String cover = kefuInfo.getCover();

        ShareParams params = new ShareParams();
        params.setLabel(title);
        params.setTitle(desc);
        params.setExtraData(TacticsUrlBuilder.buildUrl(String.valueOf(serviceId),String.valueOf(productId)));
        params.setImageUrl(cover);
        params.setSource(title);
        params.setContent(desc);
        params.setImagePath(cover);

        params.setUrl(AppCommonUtils.getBaseUrl() + "/mobile/tactics/index?inStrId=" + productId);

        params.setShareType(217);

        final ShareDialog shareDialog = ShareDialog.newInstance(mSelfActivity);
        shareDialog.setShareParams(params);
        shareDialog.showShareDialog();
    }

    /**
     * Each handler listens for one reply code: base info 400106, holdings 400108, trades 400118,
     * allocation 400112, and viewpoints 40006.
     */
    private void registerReplyProcessors() {
        replyCombinationBaseInfo();
        replyIcCombinationHolds();
        replyIcCombinationTransfrePositions();
        replyIcCombinationAssetAllOcation();
        registerConsultReply();
    }

    /**
     * The replies can arrive in any order. Each handler only touches its own section, except base
     * info, which also drives the trend, customer-service and comment loads.
     */
    private void requestAllData() {
        reqCombinationBaseInfo();
        reqIcCombinationHolds();
        reqIcCombinationTransferPositions();
        reqIcCombinationAssetAllocation();
        requestConsultList();
    }

    /**
     * Requests one page of 8 comments. An empty or malformed reply returns before showComments, so
     * comments already on screen stay. Errors are ignored.
     */
    private void loadComments(int page) {
        LianghuaApi.queryCombMessagesPage(productId, page, 8, new ResponseCallback<LHCommentResultDao>() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onResoponse(LHCommentResultDao commentResultDao) {
                if (null != commentResultDao && null != commentResultDao.getData() && null != commentResultDao.getData().getInfo()) {
                    List<LHCommentResultDao.DataBean.CommentBean> comments = commentResultDao.getData().getInfo().getList();
                    if (comments == null || comments.size() == 0) {
                        return;
                    }

                    // Checked after the empty test so a destroyed activity never touches its
                    // views.
                    if (isDestroyed()) return;

                    showComments(comments);
                }
            }

            @Override
            public void onError(Throwable t) {

            }
        });

    }


    /**
     * When the page is 0, the list is replaced; otherwise new items are appended. The count label
     * shows the accumulated size, so one page of 8 gives a count of 8. The adapter is created once
     * over this.comments and later only notified.
     */
    private void showComments(List<LHCommentResultDao.DataBean.CommentBean> comments) {
        if (commentPage == 0) {
            this.comments.clear();
        }
        this.comments.addAll(comments);
        // The "no comment" placeholder is hidden here as it is in initViews. An empty list instead
        // hides the whole comment section.
        llNoComment.setVisibility(View.GONE);
        if (this.comments.size() == 0) {
            llCommnet.setVisibility(View.GONE);
        } else {
            llCommnet.setVisibility(View.VISIBLE);
            tvCommentCount.setText("评价(" + this.comments.size() + ")");

            if (commentAdapter == null) {
                commentAdapter = new CommentAdapter(this.comments);
                mlvComment.setAdapter(commentAdapter);
            } else {
                commentAdapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * 获取量化产品的客服配置
     */
    private void loadKefuConfig() {
        // Loads the per-product config, keyed as "tacticsquestion_" plus productId, so product 12
        // uses "tacticsquestion_12". It is only called from the base-info handler, so productInfo
        // is already set when showExpireNotice runs at the end.
        SettingApi.getSetting("tacticsquestion_" + productId, new ResponseCallback<String>() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onResoponse(String response) {
                LiangHuaKeFuConfigDao configDao = null;
                try {
                    // Parsed with fastjson. Any parse failure leaves configDao null, and the
                    // method returns without changes.
                    configDao = JSONObject.parseObject(response, LiangHuaKeFuConfigDao.class);
                } catch (Exception e) {
                }
                if (null == configDao || null == configDao.getData()) {
                    return;
                }
                List<LiangHuaKeFuConfigDao.InfoBean> infoBeens = configDao.getData().getInfoBeanList();
                if (null == infoBeens || infoBeens.isEmpty()) {
                    return;
                }
                // Only the first entry of the list is used.
                LiangHuaKeFuConfigDao.InfoBean infoBean = infoBeens.get(0);
                if (null == infoBean) {
                    return;
                }

                if (isDestroyed()) return;


                // kefuInfo and the chat fields are set together. This makes shareProduct and
                // openKefuChat usable from this point on.
                kefuInfo = infoBean;
                showKefuInfo(infoBean);

                workRoomId = infoBean.getWorkRoomId();
                questionStr = infoBean.getQuestionStr();
                serviceName = infoBean.getServiceName();
                headImageUrl = infoBean.getHeadAddr();

                //在客服配置返回后在做comment数据的请求
                loadComments(commentPage);
                showExpireNotice(productInfo, infoBean.getReminder_days());
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Shows the comparison index name on the trend and the product's tag chips. A null label
     * string leaves the existing chips unchanged.
     */
    private void showKefuInfo(LiangHuaKeFuConfigDao.InfoBean infoBean) {
        if (tvTrendContrast != null) {
            tvTrendContrast.setText(infoBean.getSecuCodeName());
        }

        String tags = infoBean.getLabel();
        if (tags != null) {
            // Tags are comma-separated: "a,b" becomes two chips. An empty string still yields one
            // empty chip.
            showLabels(tags.split(","));
        }

    }

    /**
     * Rebuilds the chip row from scratch. Each chip is 15dp tall, and every chip after the first
     * gets a 5dp left margin. The horizontal padding of 5 is in raw pixels, not dp.
     */
    private void showLabels(String[] labels){
        llLable.removeAllViews();
        for (int i = 0; i < labels.length; i++) {
            TextView textView = new TextView(mSelfActivity);

            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, mSelfActivity.getResources().getDisplayMetrics());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            if (i != 0) {
                int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mSelfActivity.getResources().getDisplayMetrics());
                layoutParams.setMargins(left, 0, 0, 0);
            }

            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(R.drawable.bg_round_white_broad);
            textView.setText(labels[i]);
            textView.setTextColor(mSelfActivity.getResources().getColor(R.color.white));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setPadding(5, 0, 5, 0);
            llLable.addView(textView);
        }
    }

    /**
     * 组合详细信息接口
     */
    public void reqCombinationBaseInfo() {
        // The user id comes from the app's user helper, unlike other requests here that use
        // AppCommonUtils.getLoginUserId.
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        StrategyRequests.sendStrategyPeriodQuery(mSelfActivity, userId, productId, periods, serviceId);
    }

    /**
     * Handles reply 400106. The refresh spinner is stopped for every reply, error or not. On
     * success, productInfo is rebuilt and shown. The "all" trend tab is clicked programmatically,
     * which resets the tab selection and requests the trend now that productInfo exists. Then the
     * customer-service config is loaded.
     */
    public void replyCombinationBaseInfo() {
        mSelfActivity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
                400106,
                new ServiceChannelManager.MessageReceiver() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onReceive(Message message) {
                        if (isDestroyed()){
                            return;
                        }
                        if (nprv != null) {
                            nprv.onMyRefreshComplete();
                        }
                        ResponseDao rsp = CombinationResponseParser.parseCombinationBaseInfo(message);
                        if (!rsp.isMsgErr()) {
                            CombinationBaseInfoDao baseInfo = rsp.getCombinationBaseInfoDao();
                            productInfo = new LiangHuaProductInfo();

                            productInfo.setCombinationBaseInfoDao(baseInfo);
                            productInfo.parseRateInfo();

                            showProductInfo(productInfo);
                            tvTrendAll.performClick();
                            loadKefuConfig();

                        }
                    }
                });
    }

    /**
     * Fills the header, return figures, total position and purchase price from base info and its
     * extended info. Missing extended info leaves the remaining-days and price views untouched.
     */
    private void showProductInfo(LiangHuaProductInfo productInfo) {
        if (null != productInfo) {
            CombinationBaseInfoDao baseInfo = productInfo.getCombinationBaseInfoDao();
            String combName = baseInfo.getCombName();

            setTitleText(combName);
            tvTrendProductName.setText(combName);

            String runBeginTime=String.valueOf(baseInfo.getRunBeginTime());
            // The start time must be longer than 8 characters. Its first 8 digits are split 4-2-2
            // and joined with dashes, so exactly 8 characters leaves the placeholder.
            if (!TextUtils.isEmpty(runBeginTime) && runBeginTime.length()>8){
                StringBuilder sb=new StringBuilder();
                sb.append(runBeginTime.substring(0,4)).append("-").append(runBeginTime.substring(4,6)).append("-").append(runBeginTime.substring(6,8));
                tvStartTime.setText(sb.toString()+" 开始运行");
            }

            double totalYieldRate = baseInfo.getTotalYieldRate();


            String monthYieldRate = productInfo.getMonthYieldRate();
            String dayYieldRate = productInfo.getDayYieldRate();

            rdvAll.setDescription("总收益");
            rdvAll.setRate((float) totalYieldRate);
            rdvMonth.setDescription("近一月收益");
            // Month and day rates come as strings. An empty string shows as 0.
            rdvMonth.setRate(TextUtils.isEmpty(monthYieldRate) ? 0.0f : Float.valueOf(monthYieldRate));
            rdvYesterday.setDescription("当日收益");
            rdvYesterday.setRate(TextUtils.isEmpty(dayYieldRate) ? 0.0f : Float.valueOf(dayYieldRate));

            double totalPosition = baseInfo.getTotalPosition();

            // A position of 0 drops the percentage. Otherwise the fraction is multiplied by 100
            // and formatted by formatTwoDecimal, so 0.456 becomes 45.6 before formatting.
            if (totalPosition == 0) {
                tvCurrentPositionAll.setText("当前持仓");
            } else {
                tvCurrentPositionAll.setText("当前持仓(总仓位" + AppCommonUtils.formatTwoDecimal(totalPosition * 100) + "%" + ")");
            }
            LiangHuaProductInfo.ExtendInfo extendInfo = productInfo.getExtendInfo();
            if (null != extendInfo) {
                String remaining_days = extendInfo.getRemaining_days();
                tvRemainDay.setText("剩余" + remaining_days + "天到期");
            }
            // The minimum purchase must look like "value/unit". "99.5/x" shows price 99 and unit
            // "/x". A non-numeric value shows 0. Anything not split into exactly two parts leaves
            // both views unchanged.
            String min_buy_volume = null != extendInfo ? extendInfo.getMin_buy_volume() : null;
            if (!TextUtils.isEmpty(min_buy_volume)) {
                String[] volumns = min_buy_volume.split("/");
                if (volumns.length == 2) {
                    String volumn = volumns[0];
                    String unit = volumns[1];
                    Double vaule = null;
                    try {
                        vaule = Double.valueOf(volumn);
                    } catch (NumberFormatException e) {
                    }
                    tvPrice.setText(String.valueOf(vaule == null ? 0 : vaule.intValue()));
                    tvUnit.setText("/" + unit);
                }
            }
        }
    }

    /**
     * Shows the renewal notice when the days remaining are at or below the configured reminder
     * days. It needs extended info and an end time longer than 8 characters. The month and day are
     * taken from characters 4-6 and 6-8. The notice is only ever made visible here, never hidden.
     */
    private void showExpireNotice(LiangHuaProductInfo productInfo, String reminderDays) {
        if (null == productInfo.getExtendInfo()) {
            return;
        }
        String remainingDays = productInfo.getExtendInfo().getRemaining_days();
        String serviceEndTime = String.valueOf(productInfo.getExtendInfo().getService_end_time());
        if (!TextUtils.isEmpty(serviceEndTime) && serviceEndTime.length() > 8) {
            boolean withinDays = isWithinDays(remainingDays, reminderDays);
            if (withinDays) {
                String sb = serviceEndTime.substring(4, 6) + "月" + serviceEndTime.substring(6, 8) + "日";
                llNotice.setVisibility(View.VISIBLE);

                String noticeContent = "您购买的产品将于" + sb + "到期，请及时续费。";
                SpannableString spannableString = new SpannableString(noticeContent);
                ForegroundColorSpan spanEmphasis = new ForegroundColorSpan(Color.parseColor("#4A90E2"));
                // The fixed prefix is 8 characters and the date text "MM月dd日" is 6, so indexes 8
                // to 14 color exactly the date.
                spannableString.setSpan(spanEmphasis, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvNotice.setText(spannableString);
                tvNotice.setSelected(true);
            }
        }
    }

    /**
     * Both values must parse as integers. A null or non-numeric string throws
     * NumberFormatException and gives false. Remaining 5 with reminder 7 is true, 7 and 7 is true,
     * and 8 and 7 is false.
     */
    private boolean isWithinDays(String remainingDays, String reminderDays) {
        Integer remainingDaysVal;
        Integer reminderDaysVal;
        try {
            remainingDaysVal = Integer.valueOf(remainingDays);
            reminderDaysVal = Integer.valueOf(reminderDays);
        } catch (NumberFormatException e) {
            return false;
        }

        return remainingDaysVal != null && remainingDaysVal <= reminderDaysVal;
    }


    /**
     * Requests daily profit points from a start date to today. The start is the period back from
     * now, or the product's run start for "all". It is clamped to the run start: with a one-year
     * tab on a product running two months, the start is the run start. productInfo must be set
     * before this call.
     */
    public void reqProfitTrend(int duration) {
        final String end = DateTimeUtils.getTodayDateString();
        Date serviceStart = DateTimeUtils.toDate(productInfo.getCombinationBaseInfoDao().getRunBeginTime());


        Calendar calendarStart = Calendar.getInstance();

        switch (duration) {
            case DURATION_ONE_MONTH:
                calendarStart.add(Calendar.MONTH, -1);
                break;
            case DURATION_ONE_YEAR:
                calendarStart.add(Calendar.YEAR, -1);
                break;
            case DURATION_THREE_MONTH:
                calendarStart.add(Calendar.MONTH, -3);
                break;
            case DURATION_ALL:
                calendarStart.setTime(serviceStart);
                break;
        }

        final String start = DateTimeUtils.formatDateYmd(calendarStart.getTime().before(serviceStart) ? serviceStart : calendarStart.getTime());
        // start and end are final because the completion callback parses them again to fill the
        // axis labels.
        LianghuaApi.queryStrategyRecordsByDay(productId, AppCommonUtils.getLoginUserId(), start, end, new BaseHttpCallback<List<ProfitTrendBean>>() {
            @Override
            public void onResoponse(List<ProfitTrendBean> profits) {
                // isDestroyed exists only from API 17, so the check is skipped on older versions.
                if (Build.VERSION.SDK_INT >= 17) {
                    if (isDestroyed()) return;
                }
                updateProfitTrend(profits);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            // Sets the start and end labels whether or not the request succeeded. It parses both
            // strings as yyyyMMdd and shows them as yyyy-MM-dd, so DateTimeUtils must return that
            // compact form.
            @Override
            public void onComplete() {
                if (Build.VERSION.SDK_INT >= 17) {
                    if (isDestroyed()) return;
                }
                Date startDate = null;
                Date endDate = null;

                SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
                try {
                    startDate = format1.parse(start);
                    endDate = format1.parse(end);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                tvTrendStartTime.setText(format.format(startDate));
                tvTrendEndTime.setText(format.format(endDate));
            }
        });
    }

    /**
     * Converts each server point into two parallel entries: the strategy's yield for the yield
     * series and the comparison yield for the profit series. The old data is cleared first, then
     * the chart is rebuilt.
     */
    private void updateProfitTrend(List<ProfitTrendBean> profits) {
        int size = profits.size();
        yieldRates.clear();
        profitPoints.clear();
        for (int i = 0; i < size; i++) {
            ProfitTrendBean profitTrendBean = profits.get(i);
            String str_yield_rate = profitTrendBean.getStr_yield_rate();
            String compare_yield_rate_m = profitTrendBean.getCompare_yield_rate_m();
            double yieldRateValue = 0;
            double profitValue = 0;
            // Both values share one try block. If the first value fails, both stay 0. If only the
            // second fails, the yield is kept and the comparison is 0.
            try {
                yieldRateValue = Double.valueOf(str_yield_rate);
                profitValue = Double.valueOf(compare_yield_rate_m);
            } catch (NumberFormatException e) {
            }

            YieldRateListDao combinationHistoryEarnings = new YieldRateListDao();

            combinationHistoryEarnings.setTotalYieldRate(yieldRateValue);

            QuoteSnapshot quoteSnapshot = new QuoteSnapshot();
            quoteSnapshot.setValue((float) profitValue);
            yieldRates.add(combinationHistoryEarnings);
            profitPoints.add(quoteSnapshot);
        }
        addProfitLineChartView();
    }


    /**
     * A new chart object is created on every call. If either series is empty it returns before
     * touching the layout, so the previous chart stays on screen.
     */
    public void addProfitLineChartView() {
        profitLineChart = new ProfitLineChart(selfContext);
        if (yieldRates.size() == 0 || profitPoints.size() == 0) {
            return;
        }
        // Bounds start at 0, so the range always includes 0: values 0.05 and 0.12 give a max of
        // 0.12 and a min of 0, not 0.05.
        maxYieldRate = 0;
        minYieldRate = 0;
        for (int i = 0; i < yieldRates.size(); i++) {
            double totalYieldRate = yieldRates.get(i).getTotalYieldRate();
            if (totalYieldRate > maxYieldRate) {
                maxYieldRate = totalYieldRate;
            }
            if (totalYieldRate < minYieldRate) {
                minYieldRate = totalYieldRate;
            }
        }
        for (int i = 0; i < profitPoints.size(); i++) {
            double dayRate = profitPoints.get(i).getValue();
            if (dayRate > maxYieldRate) {
                maxYieldRate = dayRate;
            }
            if (dayRate < minYieldRate) {
                minYieldRate = dayRate;
            }
        }
        // The chart replaces whatever the container held before.
        profitLineChart.setData(yieldRates, profitPoints, (float) maxYieldRate, (float) minYieldRate);
        layout_chart_content.removeAllViews();
        layout_chart_content.addView(profitLineChart);
    }


    /**
     * 组合资产配置
     */
    public void reqIcCombinationAssetAllocation() {
        // Requests the asset allocation for this product. The 0 and 10 are passed to the request
        // as given.
        StrategyRequests.sendStrategyPeriodUpdate(selfContext, serviceId, productId, periods, 0, 10);
    }

    /**
     * Handles reply 400112. It refills the shared list in place, because the allocation adapter
     * holds that same instance, and then redraws. Error replies are ignored.
     */
    public void replyIcCombinationAssetAllOcation() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
                400112, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        ResponseDao rsp = CombinationResponseParser.parseAssetAllocation(message);
                        if (!rsp.isMsgErr()) {
                            ArrayList<AssetAllocationDao> assetAllOcationList = rsp
                                    .getAllOcationList();
                            assetAllocations.clear();
                            assetAllocations.addAll(assetAllOcationList);
                            setDrawStockAllocationViewData();
                        }
                    }
                });
    }

    /**
     * The section is made visible even when the list is empty, but the chart is only drawn when
     * there is data. The chart's size object is filled on the container's next layout pass by
     * getViewData, after setChartData has already received it.
     */
    public void setDrawStockAllocationViewData() {
        llStockConfig.setVisibility(View.VISIBLE);
        int size = assetAllocations.size();
        if (size == 0) {
            return;
        }
        CapitalChartDao capitalChartDao = getViewData(llStockConfigContainer);
        capitalChartDao.setAssetAllocationList(assetAllocations);
        StockAllocationView stockAllocationView = new StockAllocationView(selfContext);
        stockAllocationView.setChartData(capitalChartDao, 1);
        llStockConfigContainer.removeAllViews();
        llStockConfigContainer.addView(stockAllocationView);
        // The legend list shows at most the first 5 allocations.
        stockAllocationAdapter.notifyDataSetChanged();
    }

    /**
     * The returned object gets its width and height on the first global layout after this call.
     * The listener then removes itself, so later passes are ignored.
     */
    public CapitalChartDao getViewData(final View layout) {
        final CapitalChartDao capitalChartDao = new CapitalChartDao();
        layout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Guards the one-time measurement in case the callback fires again before the
                    // removal takes effect.
                    boolean first = true;

                    @Override
                    public void onGlobalLayout() {
                        if (first) {
                            first = false;
                            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            int height = layout.getMeasuredHeight();
                            int width = layout.getMeasuredWidth();
                            capitalChartDao.setWidth(width);
                            capitalChartDao.setHeight(height);
                        }
                    }
                });
        return capitalChartDao;
    }


    /**
     * 组合当前持仓信息
     */
    public void reqIcCombinationHolds() {
        // Requests current holdings. The 2, 0 and 1000 are passed to the request as given.
        StrategyRequests.sendStrategyDelete(selfContext, serviceId, productId, periods, 2, 0, 1000);
    }

    /**
     * Handles reply 400108. On error it shows a debug toast with the code appended. On success it
     * replaces the holdings in place and re-renders.
     */
    public void replyIcCombinationHolds() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
                400108, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        ResponseDao rsp = CombinationResponseParser.parseCombinationHolds(message);
                        if (rsp.isMsgErr()) {
                            LogUtil.showDebugToast(selfContext, getString(R.string.init_data_fail) + "400108");
                        } else {
                            ArrayList<CombinationHoldsDao> combinationHoldsList = rsp
                                    .getCombinationHoldsList();
                            currentHolds.clear();
                            currentHolds.addAll(combinationHoldsList);
                            refreshCurrentHolds();
                        }
                    }
                });
    }

    /**
     * Hides the section when there are no holdings. Otherwise it renders the rows.
     */
    private void refreshCurrentHolds() {
        if (currentHolds == null || currentHolds.size() == 0) {
            llCurrentHold.setVisibility(View.GONE);
            return;
        } else {
            llCurrentHold.setVisibility(View.VISIBLE);
        }
        renderCurrentHolds();

    }

    /**
     * Holdings are drawn as plain child views rather than through a list, so every row shows
     * inside the scrolling page. The adapter is only used as a row factory, and each row is
     * inflated fresh because the convert view is null.
     */
    private void renderCurrentHolds() {
        if (currentHolds == null || currentHolds.size() == 0) {
            llCurrentHold.setVisibility(View.GONE);
            return;
        } else {
            llCurrentHold.setVisibility(View.VISIBLE);
        }
        if (currentHoldAdapter == null) {
            currentHoldAdapter = new PositionAdapter(currentHolds);
        }
        llCurrentHoldContainer.removeAllViews();
        for (int i = 0; i < currentHolds.size(); i++) {
            View view = currentHoldAdapter.getView(i, null, llCurrentHoldContainer);
            llCurrentHoldContainer.addView(view);
        }
    }

    /**
     * 组合调仓信息
     */

    public void reqIcCombinationTransferPositions() {
        // Requests recent trades. The 0 and 4 are passed to the request as given.
        StrategyRequests.sendStrategyRefresh(selfContext, serviceId, productId, periods, 0, 4);
    }

    /**
     * Handles reply 400118. It refills the shared trade list in place and re-renders. Error
     * replies are ignored.
     */
    public void replyIcCombinationTransfrePositions() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
                400118,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        ResponseDao rsp = CombinationResponseParser
                                .parseTransferPositionsList(message);
                        if (!rsp.isMsgErr()) {
                            transferPositions.clear();
                            transferPositions.addAll(rsp.getTransferPositionsList());
                            renderTransferPositions();
                        }
                    }
                });
    }

    /**
     * Trade rows are built like the holdings rows. With 4 trades, rows 0 to 2 keep their divider
     * and the last hides it. An empty list hides the section.
     */
    private void renderTransferPositions() {
        if (dealDetailAdapter == null) {
            dealDetailAdapter = new CombinationDealAdapter(transferPositions);
        }
        dealDetailAdapter.setMode(1);
        if (transferPositions.size() > 0) {
            llDealDetail.setVisibility(View.VISIBLE);
            llDealDetailContainer.removeAllViews();
            for (int i = 0, length = transferPositions.size(); i < length; i++) {
                View view = dealDetailAdapter.getView(i, null, llDealDetailContainer);
                // Each row gets a click listener that does nothing, so taps on a row have no
                // effect.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
                View divide = view.findViewById(R.id.view_divide);

                if (i == length - 1) {
                    divide.setVisibility(View.GONE);
                } else {
                    divide.setVisibility(View.VISIBLE);
                }

                llDealDetailContainer.addView(view);
            }
        } else {
            llDealDetail.setVisibility(View.GONE);
        }
    }

    /***************************** 组合观点 **************************************************/
    /**
     * 发送组合观点报文
     */
    private void requestConsultList() {
        // The viewpoint request uses serviceId as the industry id and productId as the security
        // code, with type "7", offset 0 and count 4.
        int userId = AppCommonUtils.getLoginUserId();
        String industryId = String.valueOf(serviceId);
        String securityCode = String.valueOf(productId);
        InfoRequests
                .sendReportRequest(mSelfActivity, industryId, userId, securityCode,
                        "7", "",
                        "", 0, 4, "");
    }

    /**
     * 注册组合观点回包
     */
    private void registerConsultReply() {
        // Handles reply 40006. An empty result returns early, so earlier viewpoints stay on
        // screen; only a non-empty result replaces them.
        mSelfActivity.addMsgProcessor(
                EsbServiceManager.ServiceType.SVC_INFORMATION,
                40006, new ServiceChannelManager.MessageReceiver() {
                    // 处理观点数据
                    @Override
                    public void onReceive(Message message) {
                        LogUtil.debug(TAG, "onReceive:40006");
                        ConsultDynamicListDao consultList = InfomationResponseParser
                                .parseConsultDynamicList(message);
                        if (!consultList.isMsgErr()) {
                            List<ConsultDynamicListDao.ConsultDynamic> consultDynamicList =
                                    consultList.getConsultDynamicList();
                            if (consultDynamicList == null || consultDynamicList.size() == 0) {
                                return;
                            }
                            viewpoints.clear();
                            viewpoints.addAll(consultDynamicList);

                            notifyViewpointData();

                        }
                    }
                });
    }

    /*************
     * 观点ui刷新
     **************************/
    public void notifyViewpointData() {
        // Creates the adapter on first use. The adapter reads the activity's viewpoints list
        // directly.
        if (viewpointAdapter == null) {
            viewpointAdapter = new ViewpointAdapter();
        }
        renderViewpoints();
    }

    /**
     * Same pattern as the holdings: rows are built through the adapter and added as plain
     * children. An empty list hides the section.
     */
    private void renderViewpoints() {
        if (null == viewpoints || viewpoints.size() == 0) {
            llViewpoint.setVisibility(View.GONE);
            return;
        } else {
            llViewpoint.setVisibility(View.VISIBLE);
        }
        llViewpointContainer.removeAllViews();
        for (int i = 0; i < viewpoints.size(); i++) {
            View view = viewpointAdapter.getView(i, null, llViewpointContainer);
            llViewpointContainer.addView(view);
        }
    }


    /**
     * Row view cache for the allocation legend, stored as the row's tag.
     */
    public final class StockAllocationHolder {
        TextView contentView;
        ImageView imageView;
    }

    /**
     * Row view cache for viewpoint items, stored as the row's tag and read back when a row is
     * reused.
     */
    public class ViewpointHolder {
        TextView nameView;

        TextView titleView;

        TextView subTitleView;

        TextView commentNumView;

        ImageView verifiedIcon;

        ImageView titleIcon;

        ImageView typeIcon;

    }

    /**
     * Builds viewpoint rows from the activity's viewpoints list. The reftype values "1", "2" and
     * "3" choose the type badge.
     */
    private class ViewpointAdapter extends BaseAdapter {

        public static final String refTypeReport = "1";
        public static final String refTypeConsult = "2";
        public static final String refTypeReview = "3";


        @Override
        public int getCount() {
            return viewpoints.size();
        }

        @Override
        public Object getItem(int position) {
            return viewpoints.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewpointHolder holder = null;
            if (convertView == null) {
                // Inflated without a parent, so the row uses its own layout parameters when added
                // to the container.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_lh_viewpoint, null);
                holder = new ViewpointHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                holder.subTitleView = (TextView) convertView.findViewById(R.id.tv_sub_title);
                holder.titleIcon = (ImageView) convertView.findViewById(R.id.title_icon);
                holder.commentNumView = (TextView) convertView.findViewById(R.id.fragment_home_point_comment_num);
                holder.verifiedIcon = ((ImageView) convertView.findViewById(R.id.tv_v));
                holder.typeIcon = ((ImageView) convertView.findViewById(R.id.iv_type));
                convertView.setTag(holder);
            } else {
                holder = (ViewpointHolder) convertView.getTag();
            }
            if (holder != null) {
                ConsultDynamicListDao.ConsultDynamic dynamic = viewpoints.get(position);
                holder.titleView.setText(dynamic.getTitle());
                holder.nameView.setText(dynamic.getConsultName());
                // Content goes through FileUtil.toSpannable before display rather than being set
                // as plain text.
                holder.subTitleView.setText(FileUtil.toSpannable(dynamic.getContent()));
                // Shows the first 10 characters of publishTime. A shorter string is shown whole,
                // and null shows nothing.
                String publishTime = dynamic.getPublishTime() == null ? "" : dynamic.getPublishTime();
                holder.commentNumView.setText(publishTime.length() > 10 ? publishTime.substring(0, 10) : publishTime);
                // The picture field holds JSON. The address of its first picture becomes the title
                // image. Any parse failure or missing level leaves the address null.
                String iconUrl = dynamic.getPictureUrl();
                String picAddress = null;
                try {
                    ConsultDynamicListDao.PictureListDao pictureListDao = JSONObject.parseObject(iconUrl, ConsultDynamicListDao.PictureListDao.class);
                    if (null != pictureListDao) {
                        List<ConsultDynamicListDao.PictureListDao.PictureInfoBean> picture_infos = pictureListDao.getPicture_info();
                        if (null != picture_infos && picture_infos.size() > 0) {
                            ConsultDynamicListDao.PictureListDao.PictureInfoBean originPicInfoBean = picture_infos.get(0);
                            if (null != originPicInfoBean) {
                                picAddress = originPicInfoBean.getPicture_address();
                            }
                        }
                    }
                } catch (Exception e) {
                }

                ImageHelper.getInstance().displayInternal(selfContext, dynamic.getConsultIconUrl(), holder.verifiedIcon, 2, R.drawable.face_default, R.drawable.face_default);
                ImageHelper.getInstance().displayWithType(selfContext, picAddress, holder.titleIcon, 2);
                ConsultDynamicListDao.ExtendDao extendDao = dynamic.getExtendDao();
                // The badge is cleared first, so a missing or unrecognized reftype shows no icon.
                holder.typeIcon.setImageDrawable(null);
                if (null != extendDao) {
                    String reftype = extendDao.getReftype();
                    if (!TextUtils.isEmpty(reftype)) {
                        if (reftype.equals(refTypeReport)) {
                            holder.typeIcon.setImageResource(R.drawable.icon_lh_viewpoint_chenbao);
                        } else if (reftype.equals(refTypeConsult)) {
                            holder.typeIcon.setImageResource(R.drawable.icon_lh_viewpoint_zixun);
                        } else if (reftype.equals(refTypeReview)) {
                            holder.typeIcon.setImageResource(R.drawable.icon_lh_viewpoint_dianping);
                        }
                    }
                }


            }

            View divide = convertView.findViewById(R.id.view_divide);
            // The divider is hidden on the last row only.
            if (position == getCount() - 1) {
                divide.setVisibility(View.GONE);
            } else {
                divide.setVisibility(View.VISIBLE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConsultDynamicListDao.ConsultDynamic dynamic=viewpoints.get(position);
                    WebEnterConfig config=new WebEnterConfig();
                    config.setWeb_type(WEB_TYPE.LIANG_HUA_VIEWPOINT);
                    // The login user id is appended to the end of the item's link, so a link
                    // ending in "uid=" with user 42 becomes "...uid=42".
                    config.setWebUrl(dynamic.getLinkUrl() + AppCommonUtils.getLoginUserId());
                    ActivityNavigator.startWebCommon(mSelfActivity, config);
                }
            });

            return convertView;
        }
    }

    /**
     * Legend adapter over the shared assetAllocations list. It shows at most 5 rows: 8 assets give
     * 5 rows and 3 give 3.
     */
    class StockAllocationAdapter extends BaseAdapter {

        private List<AssetAllocationDao> assets;

        public StockAllocationAdapter(List<AssetAllocationDao> assets) {
            this.assets = assets;
        }

        @Override
        public int getCount() {
            return assets.size() <= 5 ? assets.size() : 5;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StockAllocationHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combinaton_detail_stock_allocation, null);
                holder = new StockAllocationHolder();
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = ((StockAllocationHolder) convertView.getTag());
            }

            AssetAllocationDao assetAllocationDao = assets.get(position);
            String assetName = assetAllocationDao.getAssetName();
            // The asset name "RMB" is shown as cash. Every other name is shown as given.
            if (assetName.equals("RMB")) {
                assetName = "现金";
            }
            // The proportion is a fraction: 0.253 times 100 gives 25.3, which formatTwoDecimal
            // formats before the percent sign.
            holder.contentView.setText(assetName + ":" + AppCommonUtils.formatTwoDecimal(assetAllocationDao.getProportion() * 100) + "%");
            // Row colors are picked by position from StockAllocationView.STOCK_COLOR. getCount
            // caps positions at 0 to 4.
            if (position <= 6) {
                int imageId = StockAllocationView.STOCK_COLOR[position];
                holder.imageView.setImageResource(imageId);
            }
            return convertView;
        }
    }

    /**
     * Detects the soft keyboard from layout changes. The keyboard counts as shown when the visible
     * frame is more than 200 px shorter than the watched view. A 1920 px view with a 1900 px frame
     * is hidden, and with a 1100 px frame it is shown.
     */
    public static class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
        private KeyboardStateListener listener;
        private View watchedView;
        private int hintHeight = -1;
        /**
         * The last state reported, so the listener is only called on transitions, not on every
         * layout pass.
         */
        private boolean keyboardShown = false;

        public KeyboardWatcher(View watchedView) {
            this.watchedView = watchedView;
        }

        /**
         * Must be set before the watcher is attached to a layout observer, because onGlobalLayout
         * calls the listener without a null check.
         */
        public void setListener(KeyboardStateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            watchedView.getWindowVisibleDisplayFrame(r);
            if ((r.bottom - r.top) >= (watchedView.getHeight() - 200)) {
                if (keyboardShown) {
                    listener.onKeyboardVisibilityChanged(false);
                    keyboardShown = false;
                }
            } else if (!keyboardShown) {
                listener.onKeyboardVisibilityChanged(true);
                keyboardShown = true;
            }

        }

        public interface KeyboardStateListener {
            void onKeyboardVisibilityChanged(boolean keyboardShown);
        }

    }
}

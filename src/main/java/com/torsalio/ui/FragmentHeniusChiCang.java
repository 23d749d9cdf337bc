/*
 * Shows a user's open stock holdings and, when the logged-in user views their own account, today's
 * pending orders with a cancel button, as one page of a host activity's view pager. onCreateView
 * finds the views and registers three reply handlers: holdings 5010 on the SNS service, and orders
 * 200108 and cancel results 200104 on the trade service. It then sends the requests, and each
 * reply handler rebuilds chicangList or weituoList and calls repaintViewPager(0) on whichever host
 * activity is attached. The two adapters read those shared lists directly, so each list change is
 * followed by a notify or a fresh adapter. getListViewHeight gives the host the combined measured
 * height of both lists.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.FinishCallback;
import com.torsalio.callback.ListHeightProvider;
import com.torsalio.dao.BuySellDao;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.SnsRequests;
import com.torsalio.request.TradeRequests;
import com.torsalio.response.BuySellMessages;
import com.torsalio.response.ResponseParser2;
import com.torsalio.popwindows.DefaultPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.MyListView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 持仓
 */
@SuppressLint("ValidFragment")
public class FragmentHeniusChiCang extends BaseFragment implements ListHeightProvider {
    private static final String TAG = FragmentHeniusChiCang.class.getSimpleName();
    private CurChiCangAdapter curChiCangAdapter;
    private WeiTuoAdapter weiTuoAdapter;
    /**
     * Set in onCreateView by casting getActivity() to BaseActivity. It is the Context for
     * inflating the header, for toasts and for popups, so those calls assume the host is a
     * BaseActivity.
     */
    BaseActivity selfContext = null;
    private View view = null;

    private RelativeLayout loding_data_layout;
    private LinearLayout lineChart_layout;
    private LinearLayout ll_chicang_centent;
    private LinearLayout ll_weituo_centent;
    private LinearLayout nodata_layout;
    private int userId = -1; // 被查看用户的ID
    /**
     * Comparing userId with myUserId decides whether orders are requested and shown, and which
     * deal-list screen a holding click opens.
     */
    private int myUserId = -1; // 登录用户的ID

    private MyListView chicang_listView = null;
    private MyListView weituo_listView = null;
    /**
     * Holds only the holdings with hold state 1 from the latest 5010 reply. CurChiCangAdapter
     * reads it live, and item clicks index it with an offset for the list header.
     */
    ArrayList<StockDao> chicangList = new ArrayList<StockDao>();
    /**
     * Orders from the latest 200108 reply, replaced as a whole each time. WeiTuoAdapter and
     * getListViewHeight both read it.
     */
    ArrayList<BuySellDao> weituoList = new ArrayList<BuySellDao>();
    private TextView tv_weituo;

    /**
     * Holds the most recently opened cancel-confirmation popup; each tap on a cancel button
     * replaces it.
     */
    DefaultPopup popWindow;
    /**
     * Bound to the main looper, so the runnable posted by delayedReq runs on the UI thread.
     */
    public Handler delayedHandler = new Handler(Looper.getMainLooper());
    /**
     * Only one of activityheniushome and context is set, depending on which constructor was used.
     * The reply handlers instead test getActivity() for either host type.
     */
    ActivityHeniusHome activityheniushome;
    ActivityMoNiTrade context;
    /**
     * Measured once in initView and used as the first term of the sum in getListViewHeight.
     */
    private int height; // 副标题栏的高度

    /**
     * Used when the host is ActivityHeniusHome; userId is the account whose holdings are shown,
     * and context stays null.
     */
    public FragmentHeniusChiCang(ActivityHeniusHome activityheniushome, int userId) {
        this.userId = userId;
        this.activityheniushome = activityheniushome;
    }

    /**
     * Used when the host is ActivityMoNiTrade; this sets context and leaves activityheniushome
     * null.
     */
    public FragmentHeniusChiCang(ActivityMoNiTrade context, int userId) {
        this.userId = userId;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_henius_chicang, container, false);
        // myUserId is read once here. The request paths in initReq, delayedReq and the cancel
        // callback read the logged-in id again at the moment they run.
        myUserId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        selfContext = (BaseActivity) getActivity();
        // Order matters here. initView must run first because initData, initListener and the
        // handlers use the views it finds. initRep registers the handlers before initReq sends the
        // requests whose replies they handle.
        initView();

        initData();
        initListener();
        initRep();
        initReq();

        return view;
    }

    public void initView() {
        tv_weituo = (TextView) view.findViewById(R.id.tv_weituo);
        loding_data_layout = (RelativeLayout) view.findViewById(R.id.loding_data_layout);
        // The loading overlay stays up until the first 5010 reply; its handler hides the overlay
        // whether or not that reply parses as an error.
        AppCommonUtils.showView(loding_data_layout);
        lineChart_layout = (LinearLayout) view.findViewById(R.id.lineChart_layout);
        ll_weituo_centent = (LinearLayout) view.findViewById(R.id.ll_weituo_centent);

        chicang_listView = (MyListView) view.findViewById(R.id.chicang_listView);
        weituo_listView = (MyListView) view.findViewById(R.id.weituo_listView);
        chicang_listView.setFocusable(false);
        weituo_listView.setFocusable(false);

        nodata_layout = (LinearLayout) view.findViewById(R.id.nodata_layout);
        LayoutInflater mInflater = selfContext.getLayoutInflater();

        // A separate, unattached copy of the subtitle layout is inflated only to measure its title
        // row. measure(0, 0) passes UNSPECIFIED specs, so the result is the row's natural height.
        View headerView = mInflater.inflate(R.layout.layout_fragment_chicang_subtitle, null);
        LinearLayout ll_title = (LinearLayout) headerView.findViewById(R.id.ll_title);
        ll_title.measure(0, 0);
        height = ll_title.getMeasuredHeight();
        // The holdings adapter is created here but is attached to chicang_listView only when a
        // non-empty holdings reply arrives.
        curChiCangAdapter = new CurChiCangAdapter();

    }

    public void initReq() {

        int mUserId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // Sends the user check for the viewed user together with the logged-in id, then schedules
        // the remaining requests for half a second later.
        SnsRequests.sendUserCheck(this, userId, mUserId);
        delayedReq();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Queries the orders of the logged-in user, not of the viewed user, with its parameters passed
     * as they stand. It is called from delayedReq for one's own page and again after each
     * successful cancel.
     */
    public void reqWeituo() {
        // 查今日所有委托
        TradeRequests.placeConditionalOrder(this, myUserId, 1, 0, 10, 2);
    }

    @Override
    public void initListener() {

        chicang_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第0项是表头
                if (position != 0) {
                    // The header added in initData takes position 0, so click position 1 maps to
                    // chicangList index 0, position 2 to index 1, and so on.
                    StockDao selectStockDao = chicangList.get(position - 1);
                    int holdingId = selectStockDao.getHoldingID();
                    // On one's own account this opens the plain deal list; for another user it
                    // opens the Henius deal list with an extra argument of 1.
                    if (myUserId == userId) {
                        ActivityNavigator.startDealList(getActivity(), userId, holdingId);
                    } else {
                        ActivityNavigator.startHeniusDealList(getActivity(), userId, holdingId, 1);
                    }
                }
            }
        });
    }

    public void initData() {
        final View weituoHeaderView = LayoutInflater.from(selfContext).inflate(R.layout.layout_fragment_chicang_subtitle, null);
        // The header is added before any adapter is set. On older Android versions addHeaderView
        // must come before setAdapter, and the adapter is only set later, in the 5010 handler.
        chicang_listView.addHeaderView(weituoHeaderView);

    }

    public void initRep() {

        // Registers the three reply handlers. initRep runs before initReq, so each handler exists
        // before its matching request goes out.
        repHandlePosition();
        repTodayEntrust();
        repCancelTrade();

    }

    public void repTodayEntrust() {
        // 今日委托
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_TRADE, 200108, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "onReceive" + 200108);
                // On an error reply nothing is changed, so the order list, its title and its
                // visibility keep their previous state.
                ResponseDao responseDao = BuySellMessages.parseBuySellList(msg);
                if (!responseDao.isMsgErr()) {
                    int currentIndex = responseDao.getCurrentIndex();
                    int totalCount = responseDao.getTotalCount();
                    LogUtil.log(TAG, "当前下标：" + currentIndex + "，总条数：" + totalCount);
                    // The list is replaced rather than appended to, so each reply is taken as the
                    // full set of orders; the index and total it reports are only logged.
                    weituoList.clear();
                    weituoList.addAll(responseDao.getBuySellList());
                    // The order section is shown only on one's own account with at least one
                    // order. For another user it stays hidden even if orders came back.
                    if (weituoList.size() > 0 && myUserId == userId) {
                        AppCommonUtils.showView(ll_weituo_centent);
                    } else {
                        AppCommonUtils.hideView(ll_weituo_centent);
                    }
                    // A new adapter is built and set on each successful reply instead of notifying
                    // the old one.
                    weiTuoAdapter = new WeiTuoAdapter();
                    // The title shows the count, so three orders give 委托(3), and an empty list
                    // gives 委托(0).
                    tv_weituo.setText("委托(" + weituoList.size() + ")");
                    weituo_listView.setAdapter(weiTuoAdapter);
                    if (getActivity() instanceof ActivityHeniusHome) {
                        ((ActivityHeniusHome) getActivity()).repaintViewPager(0); // the page takes the orders too
                    }
                    if (getActivity() instanceof ActivityMoNiTrade) {
                        ((ActivityMoNiTrade) getActivity()).repaintViewPager(0); // the page takes the orders too
                    }
                }
            }
        });

    }

    public void repCancelTrade() {
        // 撤销今日委托的交易请求
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_TRADE, 200104, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "onReceive" + 200104);
                // On success the orders are fetched again through reqWeituo, and the 200108 reply
                // to that request rebuilds the order list. On failure only the failure toast is
                // shown, and no lists are touched.
                boolean isCancelSuccess = BuySellMessages.isOrderSuccess(msg);
                LogUtil.log(TAG, "撤单是否成功:" + isCancelSuccess);
                if (isCancelSuccess) {
                    LogUtil.showToast(selfContext, getString(R.string.cancel_trade_succeed));
                    weiTuoAdapter.notifyDataSetChanged();

                    reqWeituo();
                    curChiCangAdapter.notifyDataSetChanged();
                    SnsRequests.sendRemoveFollower(FragmentHeniusChiCang.this, userId);
                } else {
                    LogUtil.showToast(selfContext, getString(R.string.cancel_trade_fail));
                }
            }
        });
    }

    public void repHandlePosition() {
        // 5010
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5010, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "onReceive" + 5010);
                // The overlay is hidden before parsing, so an error reply still removes it.
                AppCommonUtils.hideView(loding_data_layout);
                ResponseDao responseDao = ResponseParser2.parseHoldingList(msg);
                if (!responseDao.isMsgErr()) {
                    ArrayList<StockDao> myGuZhiList = responseDao.getStockList();
                    int myGuZhiSize = myGuZhiList.size();
                    LogUtil.log("", myGuZhiSize + "个持仓");
                    chicangList.clear();
                    for (int i = 0; i < myGuZhiSize; i++) {
                        StockDao myGuZhiInfo = myGuZhiList.get(i);
                        int isHolding = myGuZhiInfo.getHoldState();
                        // Only entries with hold state 1 are kept. For example, a reply of five
                        // entries in which two have state 0 leaves three rows.
                        if (isHolding == 1) {
                            chicangList.add(myGuZhiInfo);
                        }
                    }
                    // With no holdings, the empty placeholder is shown and the adapter is
                    // notified, so rows from an earlier reply go away. The host is still asked to
                    // repaint.
                    if (chicangList.size() <= 0) {
                        curChiCangAdapter.notifyDataSetChanged();
                        AppCommonUtils.showView(nodata_layout);
                        if (getActivity() instanceof ActivityHeniusHome) {
                            ((ActivityHeniusHome) getActivity()).repaintViewPager(0); // the page keeps its 委托 or says it is empty
                        }
                        if (getActivity() instanceof ActivityMoNiTrade) {
                            ((ActivityMoNiTrade) getActivity()).repaintViewPager(0); // the page keeps its 委托 or says it is empty
                        }
                    } else {
                        AppCommonUtils.hideView(nodata_layout);
                        // The same adapter object is set on every non-empty reply and then
                        // notified, after which the attached host's repaintViewPager(0) is called.
                        chicang_listView.setAdapter(curChiCangAdapter);
                        curChiCangAdapter.notifyDataSetChanged();
                        FragmentActivity selfContext = getActivity();
                        if (selfContext instanceof ActivityMoNiTrade) {
                            ((ActivityMoNiTrade) selfContext).repaintViewPager(0);
                        }

                        FragmentActivity mActivity = getActivity();
                        if (mActivity instanceof ActivityHeniusHome) {
                            ((ActivityHeniusHome) mActivity).repaintViewPager(0);
                        }
                    }
                }
            }
        });
    }

    /**
     * 持仓
     */
    class CurChiCangAdapter extends BaseAdapter {
        /**
         * Counts data rows only. The ListView keeps its header outside this adapter, so getView
         * positions start at 0 for the first holding, unlike the positions passed to item clicks.
         */
        @Override
        public int getCount() {
            return chicangList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the StockDao; code that needs the holding
            // reads chicangList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemCurHolder holder;
            // View-holder pattern: a new row is inflated and its views are looked up once, then
            // found again through the tag when a row is recycled.
            if (convertView == null) {
                convertView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_chicang, null);
                holder = new ItemCurHolder();
                holder.bank_name_text = (TextView) convertView.findViewById(R.id.name);
                holder.bank_code_text = (TextView) convertView.findViewById(R.id.code);
                holder.current_price = (TextView) convertView.findViewById(R.id.current_price);
                holder.new_market_money = (TextView) convertView.findViewById(R.id.new_market_money);
                holder.holder_warehouse_count = (TextView) convertView.findViewById(R.id.holder_warehouse_count);
                holder.pl_ratio = (TextView) convertView.findViewById(R.id.pl_ratio);
                holder.average_cost = (TextView) convertView.findViewById(R.id.average_cost);
                holder.can_sell_count = (TextView) convertView.findViewById(R.id.can_sell_count);
                convertView.setTag(holder);
            } else {
                holder = (ItemCurHolder) convertView.getTag();
            }

            // A position outside the current list returns the row without filling it.
            if (position < 0 || position >= chicangList.size())
                return convertView;

            final StockDao dao = chicangList.get(position);
            if (dao != null) {
                // 1.代码
                int raw_code = dao.getSecuCode();
                // 市场
                int secu_market = dao.getMarketType();
                // The shown name and the shown code both come from AppCommonUtils, keyed on the
                // market type and the numeric security code.
                String code_text = AppCommonUtils.getSecurityNameByIds(secu_market, raw_code);

                String bank_code = AppCommonUtils.getSecurityNameOrCode(secu_market, raw_code);

                holder.bank_name_text.setText(code_text);
                holder.bank_code_text.setText(bank_code);

                // 2.现价
                double nowprice = dao.getNowPrice();
                holder.current_price.setText(NumberFormatUtil.formatTwoDecimals(nowprice));
                // 3.市值
                double marketValue = dao.getMarketValue();
                holder.new_market_money.setText(NumberFormatUtil.formatTwoDecimals(marketValue));
                // 4.持仓量
                holder.holder_warehouse_count.setText(dao.getHoldingVolume() + "");
                // 5.盈亏比例
                double plratio = dao.getTotalProfitRate() * 100;
                // The rate is scaled to a percentage and rounded to two places. Locale.US keeps
                // '.' as the decimal mark, so Double.parseDouble can read the string back. For
                // example, 0.0512 shows 5.12% in red, and -0.00004 rounds to "-0.00", which parses
                // as -0.0; -0.0 compares >= 0, so it is red too.
                String plratio_string = String.format(Locale.US, "%.2f", plratio);
                double plratio_d = Double.parseDouble(plratio_string);
                holder.pl_ratio.setText(plratio_string + "%");
                if (plratio_d >= 0) {
                    holder.pl_ratio.setTextColor(getResources().getColor(R.color.red));
                } else {
                    holder.pl_ratio.setTextColor(getResources().getColor(R.color.fall));
                }
                // 6.持仓成本
                double averageCost = dao.getHoldingCost();
                holder.average_cost.setText(NumberFormatUtil.formatTwoDecimals(averageCost) + "");
                // 7.可卖数量
                int can_sell_count = dao.getCanSellVolume();
                holder.can_sell_count.setText(can_sell_count + "");

                // The listener captures this row's dao and is set again on every bind, so a
                // recycled row opens the holding it now shows.
                holder.bank_name_text.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int secu_code = dao.getSecuCode();
                        int marketType = dao.getMarketType();
                        int canSellVolume = dao.getCanSellVolume();
                        // A fresh StockDao that carries only the sellable volume is passed on,
                        // together with name, code and market. The market goes as a decimal
                        // string, so market 1 is sent as "1".
                        StockDao fromWaitDao = new StockDao();
                        fromWaitDao.setCanSellVolume(canSellVolume);
                        String stockCode = AppCommonUtils.getSecurityNameByIds(marketType, secu_code);
                        String secuCode = AppCommonUtils.getSecurityNameOrCode(marketType, secu_code);
                        ActivityNavigator.startStockInfoWithUser(getActivity(), stockCode, secuCode, marketType + "", fromWaitDao);
                    }
                });
            }

            return convertView;
        }

    }

    /**
     * Caches one holdings row's text views; it is stored as the row view's tag.
     */
    public class ItemCurHolder {

        public TextView bank_name_text;
        public TextView bank_code_text;
        public TextView current_price;
        public TextView new_market_money;
        public TextView holder_warehouse_count;
        public TextView pl_ratio;
        public TextView average_cost;
        public TextView can_sell_count;

    }

    /**
     * 委托
     */
    class WeiTuoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return weituoList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Same holder reuse as the holdings adapter, with binding handed to
            // initTodayEntrustData.
            WeiTuoHolder holder;
            if (convertView == null) {
                convertView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_moni_weituo, null);

                holder = new WeiTuoHolder();
                holder.tv_stockName = (TextView) convertView.findViewById(R.id.tv_stockName);
                holder.tv_buyOrsell = (ImageView) convertView.findViewById(R.id.tv_buyOrsell);
                holder.tv_weituo_price = (TextView) convertView.findViewById(R.id.tv_weituo_price);
                holder.tv_weituo_time = (TextView) convertView.findViewById(R.id.tv_weituo_time);
                holder.tv_weituo_vol = (TextView) convertView.findViewById(R.id.tv_weituo_vol);
                holder.tv_weituo_freezing_fund = (TextView) convertView.findViewById(R.id.tv_weituo_freezing_fund);
                holder.tv_djjj = (TextView) convertView.findViewById(R.id.tv_djjj);
                holder.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
                convertView.setTag(holder);
            } else {
                holder = (WeiTuoHolder) convertView.getTag();

            }

            // A position outside the current order list returns the row without filling it.
            if (position < 0 || position >= weituoList.size())
                return convertView;

            BuySellDao itemDao = weituoList.get(position);
            initTodayEntrustData(itemDao, holder);
            return convertView;
        }

    }

    /**
     * Binds one order row and sets its two click listeners. It runs on every bind, so the
     * listeners refer to the order the row now shows.
     */
    public void initTodayEntrustData(final BuySellDao itemDao, WeiTuoHolder holder) {
        String stockName = itemDao.getStockName();
        itemDao.getCode();
        itemDao.getMarket();
        int direct = itemDao.getDirect();
        double price = itemDao.getPrice();
        double volime = itemDao.getVolime();
        itemDao.getTradeVolume();
        itemDao.getState();
        long deltegateTime = itemDao.getDeltegateTime();
        double frozenCapital = itemDao.getFrozenCapital();

        holder.tv_stockName.setText(stockName);
        // Price and frozen capital use the "0.00" pattern and volume uses the two-decimal
        // formatter, so a price of 12.5 shows 12.50.
        holder.tv_weituo_price.setText(NumberFormatUtil.formatWithPattern("0.00", price));
        holder.tv_weituo_vol.setText(NumberFormatUtil.formatTwoDecimals(volime) + "");
        holder.tv_weituo_time.setText(DateTimeUtils.formatDateTime(deltegateTime));
        holder.tv_weituo_freezing_fund.setText(NumberFormatUtil.formatWithPattern("0.00", frozenCapital));


        // A direct value of 1 shows the buy icon and 2 shows the sell icon; any other value sets
        // no background.
        if (direct == 1) {
            holder.tv_buyOrsell.setBackgroundResource(R.drawable.buy);
        } else if (direct == 2) {
            holder.tv_buyOrsell.setBackgroundResource(R.drawable.sell);
        }

        holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tishi = getString(R.string.cancel_weituo);
                String content = getString(R.string.is_cancel_weituo);
                // A confirmation popup comes first; only its confirm callback builds and sends the
                // cancel request.
                popWindow = new DefaultPopup(selfContext, tishi, content);
                popWindow.setConfirmListener(new FinishCallback() {
                    @Override
                    public void onFinish(Object parameter) {
                        // 撤单
                        int orderID = itemDao.getOrderID();
                        // This local userId shadows the field and holds the logged-in id, so the
                        // request is made for the logged-in account whichever user's page is
                        // shown.
                        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                        double entrustPrice = itemDao.getPrice();
                        int secuCode = itemDao.getCode();
                        int marketType = itemDao.getMarket();
                        // The order id, entrust price, code and market all come from the row's
                        // BuySellDao captured when the row was bound.
                        TradeRequests.modifyOrder(FragmentHeniusChiCang.this, orderID, userId, entrustPrice, secuCode, marketType);
                    }
                });
                popWindow.show();
            }
        });
        holder.tv_stockName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentSecuName = itemDao.getStockName();
                String currentSecuCode = itemDao.getCode() + "";
                String currentSecuMarket = itemDao.getMarket() + "";
                // Unlike the holdings row, no StockDao is passed here, and code and market go as
                // decimal strings.
                ActivityNavigator.startStockInfoWithUser(selfContext, currentSecuName, currentSecuCode, currentSecuMarket, null);
            }
        });

    }

    /**
     * Caches one order row's views; initTodayEntrustData fills them on each bind.
     */
    public class WeiTuoHolder {
        public TextView tv_stockName;
        public ImageView tv_buyOrsell;
        public TextView tv_weituo_price;
        public TextView tv_weituo_time;
        public TextView tv_weituo_vol;
        public TextView tv_weituo_freezing_fund;

        public TextView tv_state;

        public TextView tv_djjj;
        public Button btn_cancel;
    }

    /**
     * Fades the given view in from fully transparent to fully opaque over 500 ms and sets it to
     * VISIBLE.
     */
    public void OpenView(View animationview) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        animationview.startAnimation(alphaAnimation);
        animationview.setVisibility(View.VISIBLE);
    }

    /**
     * After 500 ms on the main thread, sends the two SNS requests for the viewed user. It sends
     * the order query only when the viewed user is the logged-in one, reading the logged-in id
     * again at that moment.
     */
    public void delayedReq() {
        delayedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int mUserId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                SnsRequests.sendRemoveFollower(FragmentHeniusChiCang.this, userId);
                SnsRequests.sendVisitStatus(FragmentHeniusChiCang.this, userId);
                if (userId == mUserId) {
                    reqWeituo();
                }
            }
        }, 500);

    }

    @Override
    public int getListViewHeight() {
        // Each list's height comes from AppCommonUtils.getListViewHeight with selfContext; the
        // holdings list's header is part of that list view.
        int chicangListViewHeight = AppCommonUtils.getListViewHeight(selfContext, chicang_listView);
        int weituoListViewHeight = AppCommonUtils.getListViewHeight(selfContext, weituo_listView);
        // measure(0, 0) uses UNSPECIFIED specs, so the order title's natural height is known even
        // while its section is hidden. That height is added only when weituoList has entries.
        tv_weituo.measure(0, 0);
        // Total height is the subtitle bar, both lists and, when there are orders, the 委托(n) row between them, e.g. 40 + 300 + 50 + 120 = 510 pixels.
        return height + chicangListViewHeight + (weituoList.isEmpty() ? 0 : tv_weituo.getMeasuredHeight()) + weituoListViewHeight;
    }


}

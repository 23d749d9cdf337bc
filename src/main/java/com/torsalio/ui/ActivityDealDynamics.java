/*
 * Shows a pull-to-refresh list of trade records fetched page by page from the SNS service. Each
 * request asks for up to pagerCount rows starting at currentIndex. The receiver registered for
 * message 5050 handles each reply: on a first-page load it clears dataList, then appends the page
 * and stores the reply's index for the next pull-up. The adapter reads dataList directly, and its
 * row clicks open an expert's home page, the deal list, stock details, or a follow buy/sell
 * screen.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockModels;
import com.torsalio.model.StockSummary;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.FaceImageLoader;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.FaceImageView;

import java.util.ArrayList;

/**
 * 热牛人交易动态
 */
public class ActivityDealDynamics extends BaseActivity {
    public final static String TAG = ActivityDealDynamics.class.getSimpleName();
    /**
     * Alias of this, used inside the anonymous listeners where this would mean the listener
     * object.
     */
    BaseActivity selfContext = this;

    /**
     * Backing list shared by the adapter and every navigation method; click handlers index into it
     * by adapter position.
     */
    private ArrayList<StockSummary> dataList = new ArrayList<>();

    private PullToRefreshListView pull_view;

    private com.torsalio.utils.FaceImageLoader faceViewManager = null;
    private FaceImageLoader faceViewListManager = null;
    private DealDynamicsAdapter dealDynamicsAdapter = null;

    /**
     * Stays -1 until initView reads the logged-in user's id; rows whose category equals it are the
     * user's own trades and get no follow button.
     */
    private int myUserId = -1;
    /**
     * Offset for the next page request. While it is 0, the next successful reply replaces the list
     * instead of appending to it.
     */
    private int currentIndex = 0;
    /**
     * Page size sent with every request.
     */
    private int pagerCount = 15;// 默认请求的数量

    private DataCache2 cacheHelper = null;

    /**
     * The first page is requested in initReq before initRep registers the 5050 receiver, so the
     * reply is handled only if it arrives after registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initView();
        initListener();
        initReq();
        initRep();
    }

    public void initActionBar() {
        this.setShowActionBarButton(1);
    }

    public void initView() {
        faceViewListManager = new FaceImageLoader(selfContext, true);
        cacheHelper = App.getApp().getCacheHelper();
        // Cached for the whole activity; a later login change does not update it.
        myUserId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        pull_view = (PullToRefreshListView) this.findViewById(R.id.pull_view);
        dealDynamicsAdapter = new DealDynamicsAdapter(selfContext);
        pull_view.setAdapter(dealDynamicsAdapter);
        setTitle(getResources().getString(R.string.moni_trade));
    }

    public void initListener() {
        // 点击条目查看交易列表（下标减去列表头）
        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int n, long l) {
                // Position 3 maps to dataList index 2; the header row at position 0 gives -1 and
                // is ignored.
                int index = n - 1;
                if (index >= 0) {
                    toActivityHeniusDealList(index);
                }
            }
        });
        // BOTH enables pull-up paging at first; the reply handler narrows it to pull-down only
        // once the last page is reached.
        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 before the request makes the reply clear the old rows.
                currentIndex = 0;
                getDealDynamicsData(currentIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Sends the index stored from the previous reply, so each pull-up fetches the page
                // after the rows already shown.
                getDealDynamicsData(currentIndex);
            }

        });
    }

    public void initReq() {
        getDealDynamicsData(currentIndex);
    }

    public void initRep() {
        repDealDynamics();
    }

    /**
     * 获取列表数据
     */
    private void getDealDynamicsData(int currentIndex) {
        // The parameter shadows the field, so callers choose the offset; the page size is always
        // pagerCount and the trailing arguments are fixed.
        SnsRequests.sendRelationPage(selfContext, currentIndex, pagerCount, 2, 0,
                0, 0, 0);
    }


    /**
     * 注册交易动态的响应处理
     */
    public void repDealDynamics() {
        // Registers the handler for SNS message 5050, the reply to the paged request above; both
        // first loads and pull-up pages arrive here.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5050,
                new ServiceChannelManager.MessageReceiver() {

                    @Override
                    public void onReceive(Message msg) {
                        // Stops the refresh spinner before parsing, so it stops even when the
                        // reply is an error and the list is left unchanged.
                        pull_view.onRefreshComplete();
                        LogUtil.log(TAG, "onReceive5050");
                        hindLoding();
                        ResponseDao chartDao = ResponseParser2.parseTradeChangesWithAccount(msg);
                        if (!chartDao.isMsgErr()) {
                            int currentIndex = chartDao.getCurrentIndex();
                            int totalCount = chartDao.getTotalCount();
                            LogUtil.log(TAG, "当前下标：" + currentIndex + "，总条数：" + totalCount);
                            // This reads the field, which still holds the index that was
                            // requested. It must run before the field is overwritten below,
                            // otherwise clearing would depend on the reply's index.
                            if (ActivityDealDynamics.this.currentIndex == 0) {
                                dataList.clear();
                            }
                            // Example: request at 0 with page size 15; if the reply reports 15,
                            // the next pull-up sends 15.
                            ActivityDealDynamics.this.currentIndex = currentIndex;
                            ArrayList<StockSummary> tmpList = chartDao.getTradeChangeList();
                            // The no-data view is shown only when this page is empty and no
                            // earlier rows remain in the list.
                            if (tmpList.size() == 0 && dataList.isEmpty()) {
                                showNotData();
                            } else {
                                hideNotData();
                            }
                            dataList.addAll(tmpList);
                            // Example: total 40. A reply index of 30 keeps BOTH; a reply index of
                            // 40 leaves only pull-down, so no further page can be requested.
                            if (currentIndex >= totalCount) {
                                pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            if (dataList.size() <= 0) {
                            }
                            notifyDataSetChanged();
                        }

                    }
                });
    }


    /**
     * 更新UI
     */
    public void notifyDataSetChanged() {
        // initView always creates the adapter, so normally only the notify branch runs; the null
        // branch rebuilds and attaches a fresh one.
        if (dealDynamicsAdapter == null) {
            dealDynamicsAdapter = new DealDynamicsAdapter(selfContext);
            pull_view.setAdapter(dealDynamicsAdapter);
        } else {
            dealDynamicsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 跳转热牛人主页
     */
    public void toActivityHeniusHome(int n) {
        // The bounds check ignores stale positions, such as a click after the list was cleared;
        // the row's category value is passed as the expert id.
        if (n >= 0 && n < dataList.size()) {
            StockSummary summary = dataList.get(n);
            int expertId = summary.getCategory();
            ActivityNavigator.startHeniusHome(selfContext, expertId);
        }
    }

    /**
     * 跳转交易集合
     */
    public void toActivityHeniusDealList(int n) {
        // Passes three row values to the deal-list screen: category as trader id, market type as
        // stock id, and page number as deal type.
        if (n >= 0 && n < dataList.size()) {
            StockSummary dao = dataList.get(n);
            int traderId = dao.getCategory();
            int stockId = dao.getMarketType();
            int dealType = dao.getPageNo();
            dao.getTitle();
            ActivityNavigator.startHeniusDealList(selfContext, traderId, stockId, dealType);
        }
    }


    /**
     * 跳转个股详情
     */
    public void toStockInfoActivity(int n) {
        if (n >= 0 && n < dataList.size()) {
            StockSummary summary = dataList.get(n);
            // Looks up security details by the row's (lot size, trade status) pair; a missing
            // entry only shows a short toast instead of navigating.
            StockModels.StockDetail security = App.getApp().getSecurity(summary.getLotSize(),
                    summary.getTradeStatus());
            if (null == security) {
                selfContext.showToastShortMsg("找不到基础数据");
            } else {
                ActivityNavigator.startStockInfoWithUser(selfContext, security.secuName,
                        String.valueOf(security.innerCode),
                        String.valueOf(security.marketType), null);
            }
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_deal_dynamics);
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip repeated findViewById
     * calls.
     */
    public final class TradeRecordHolder {
        FaceImageView userIcon;
        TextView userName;
        TextView monthRate;
        TextView winRate;
        TextView securityName;
        TextView buyPrice;
        TextView profitRate;
        TextView tv_cangwei, tv_pl_current;
        ImageView icon_tougu_renzheng;
        Button followBuy;
    }

    /**
     * 交易集合适配器
     *
     */
    class DealDynamicsAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * Label resources for deal types 1 to 4 in order; deal type n uses element n - 1.
         */
        int[] tradeTypeStr = {R.string.build_postion, R.string.remove_postion,
                R.string.add_postion, R.string.minus_postion};

        public DealDynamicsAdapter(Context ctx) {
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            // Row count follows dataList directly, so changes to the list appear after
            // notifyDataSetChanged.
            return dataList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final StockSummary dao = dataList.get(position);
            final TradeRecordHolder holder;
            // A new row is inflated only when no recycled view is offered; otherwise the holder
            // stored in its tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.jiaoyijihui, null);
                holder = new TradeRecordHolder();
                holder.userIcon = (FaceImageView) convertView
                        .findViewById(R.id.userIcon);
                holder.userName = (TextView) convertView
                        .findViewById(R.id.userName);
                // Ellipsis and single-line mode are set once per inflated view, since recycled
                // views keep them.
                holder.userName.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                holder.userName.setSingleLine(true);
                holder.monthRate = (TextView) convertView
                        .findViewById(R.id.monthRate);
                holder.winRate = (TextView) convertView
                        .findViewById(R.id.winRate);
                holder.securityName = (TextView) convertView
                        .findViewById(R.id.securityName);
                holder.buyPrice = (TextView) convertView
                        .findViewById(R.id.buyPrice);
                holder.tv_cangwei = (TextView) convertView
                        .findViewById(R.id.tv_cangwei);
                holder.icon_tougu_renzheng = (ImageView) convertView
                        .findViewById(R.id.icon_tougu_renzheng);
                holder.followBuy = (Button) convertView
                        .findViewById(R.id.followBuy);
                // The face loader is bound once per inflated icon view.
                holder.userIcon.init(faceViewListManager);
                convertView.setTag(holder);
            } else {
                holder = (TradeRecordHolder) convertView.getTag();
            }
            // Listeners are set again on every bind because a recycled view now shows a different
            // position.
            holder.userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toActivityHeniusHome(position);
                }
            });
            holder.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toActivityHeniusHome(position);
                }
            });
            holder.securityName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toStockInfoActivity(position);
                }
            });
            // Every field below is written on every bind, so a recycled row keeps no text or
            // colour from its previous item.
            holder.userIcon.setFacePath(dao.getSubtitle());
            holder.userName.setText(AppCommonUtils.truncateTitle(dao.getTitle()));
            // Example: a pb ratio of 0.256 is shown as "25.60%".
            holder.tv_cangwei.setText(NumberFormatUtil.formatWithPattern("0.00", dao.getPbRatio() * 100) + "%");
            //股票名称
            if (null != dao) {
                dao.getLotSize();
                dao.getTradeStatus();
                // Looks up the security name from the cache by the (lot size, trade status) pair.
                // A miss sets empty text, so a recycled row does not keep an earlier stock's name.
                StockModels.StockDetail security = (StockModels.StockDetail) cacheHelper.get(new DataCache2.PairKey(
                        dao.getLotSize(), dao.getTradeStatus()), DataCache2.DataType.TYPE_SECURITIES);
                if (null != security) {
                    holder.securityName.setText(security.secuName + "(" + security.pinyin + ")");
                } else {
                    holder.securityName.setText("");
                }
            }

            // Zero counts as a rise, so a rate of exactly 0 gets the red colour.
            if (dao.getHighPrice() >= 0) {
                holder.winRate.setTextColor(getResources().getColor(R.color.red));
            } else {
                holder.winRate.setTextColor(getResources().getColor(R.color.fall));
            }
            //判断用户是否为认证用户
            if (dao.getVersion().equals("0")) {
                AppCommonUtils.showView(holder.icon_tougu_renzheng);
            } else {
                AppCommonUtils.hideView(holder.icon_tougu_renzheng);
            }
            holder.winRate.setText(NumberFormatUtil.formatWithPattern("0.00", dao.getHighPrice() * 100) + "%");

            //月度增量
            String riseRatio = AppCommonUtils.formatPercent(dao.getPeRatio() * 100);
            // The colour is picked from the already formatted string, so it follows the rounded
            // value shown to the user; zero gets red.
            if (Double.parseDouble(riseRatio) >= 0) {
                holder.monthRate.setTextColor(getResources().getColor(R.color.red));
            } else {
                holder.monthRate.setTextColor(getResources().getColor(R.color.fall));
            }
            holder.monthRate.setText(riseRatio + "%");
            //买入价格
            holder.buyPrice.setText(NumberFormatUtil.formatWithPattern("0.00", dao.getLowPrice()));
            // Deal types 1 and 3 are treated as buys and 2 and 4 as sells; the button is hidden on
            // the user's own trades.
            int dealTypeInt = dao.getPageNo();
            String tradeTypeStrShow = "";
            // The range check keeps the array lookup within bounds for any deal type outside 1 to
            // 4.
            if (dealTypeInt > 0 && dealTypeInt <= tradeTypeStr.length) {
                tradeTypeStrShow = getString(tradeTypeStr[dealTypeInt - 1]);
            }
            // Side code passed to the trade screens: 1 is buy, 2 is sell. It stays 1 unless the
            // sell branch runs.
            int buySell = 1;
            int thisUserId = dao.getCategory();
            if (dealTypeInt == 1 || dealTypeInt == 3) {
                buySell = 1;//转成交易接口使用的类型
                tradeTypeStrShow = getString(R.string.buy_time);
                holder.followBuy.setBackgroundResource(R.drawable.btn_white_red_style);
                if (thisUserId != myUserId) {
                    holder.followBuy.setVisibility(View.VISIBLE);
                    holder.followBuy.setText("跟买");
                } else {
                    holder.followBuy.setVisibility(View.GONE);

                }
            } else if (dealTypeInt == 2 || dealTypeInt == 4) {
                // Sell side: a different button background and the follow-sell label.
                buySell = 2;
                tradeTypeStrShow = getString(R.string.sell_time);
                holder.followBuy.setBackgroundResource(R.drawable.btn_follow_buy_style);
                if (thisUserId != myUserId) {
                    holder.followBuy.setVisibility(View.VISIBLE);
                    holder.followBuy.setText("跟卖");
                } else {
                    holder.followBuy.setVisibility(View.GONE);
                }
            }

            // The switch has only a default branch, so the follow listener is attached for every
            // deal type.
            switch (dealTypeInt) {
                default:
                    //下面是正常的跟买和跟卖的方法
                    if (holder.followBuy != null) {
                        // Copied into a final local so the click listener can capture the side
                        // chosen for this bind.
                        final int tempBuySell = buySell;
                        holder.followBuy.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Nothing happens on click unless the stored login flag is true.
                                if (PreferenceCache.getInstance().getBoolean2(
                                        "IS_LOGIN", false)) {
                                    StockDao mTrade = new StockDao();
                                    // The row's trade status becomes the security code and its lot
                                    // size becomes the market type, matching the pair used for the
                                    // cache lookup.
                                    mTrade.setSecuCode(dataList.get(position).getTradeStatus());
                                    mTrade.setMarketType(dataList.get(position).getLotSize());
                                    // With auto mode on, the last stored deal preference picks the
                                    // screen: 0 opens the native buy/sell screen, 1 opens a web
                                    // trading page, and any other value does nothing.
                                    if (AppCommonUtils.isAutoEnabled()) {
                                        int filterStatus = PreferenceCache.getInstance().
                                                getInt2("FILTER_LAST_DEAL_TYPE", 0);
                                        LogUtil.log(TAG, "最后交易状态:" + filterStatus);
                                        if (filterStatus == 0) {
                                            ActivityNavigator.startBuyOrSell(selfContext,
                                                    mTrade, tempBuySell, 0);
                                        } else if (filterStatus == 1) {
                                            // Builds web page parameters: type 4, the side, a
                                            // trade URL built from the security name or code, and
                                            // the stock itself.
                                            PublicPlamDao plamDao = new PublicPlamDao();
                                            plamDao.setType(4);
                                            plamDao.setDealType(tempBuySell);
                                            String addressUrl = AppCommonUtils.
                                                    buildStockTradeUrl(AppCommonUtils.
                                                            getSecurityNameOrCode(mTrade.getMarketType(), mTrade.getSecuCode()), tempBuySell);
                                            plamDao.setUrl(addressUrl);
                                            plamDao.setTitle(getString(R.string.trade_firm_deal));
                                            LogUtil.log(TAG, "交易地址：" + addressUrl);

                                            plamDao.setStockDao(mTrade);
                                            ActivityNavigator.startWeb(selfContext, plamDao);
                                        }
                                    } else {
                                        ActivityNavigator.startBuyOrSell(selfContext,
                                                mTrade, tempBuySell, 0);
                                    }
                                }
                            }
                        });
                    }
            }


            return convertView;
        }

    }
}

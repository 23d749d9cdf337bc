/*
 * Shows a pull-to-refresh list of a stock pool's executed trades, fetched in two steps over the
 * message service. onCreateView registers reply processors for codes 20054 and 2001012, then sends
 * the pool detail request. Its 20054 reply supplies the account id and triggers the paged trade
 * query. Each 2001012 reply replaces or extends arrayList, depending on whether the query started
 * at index 0, and switches pull-up on or off. Pull gestures post UPDATE (next page) or DOWNLODE
 * (start over from the account id) to the handler, and DynamicAdapter renders arrayList as buy or
 * sell rows.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.BuySellDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.TradeRequests;
import com.torsalio.response.BuySellMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

/***
 *
 * 股票池，成交动态界面
 */
@SuppressLint("ValidFragment")
public class FragmentStorkPoollDealDynamic extends BaseFragment {

    private static final String TAG = FragmentStorkPoollDealDynamic.class.getSimpleName();

    /**
     * Handler message codes: UPDATE asks for the next page of trades from beginIndex, and DOWNLODE
     * resets beginIndex and repeats the whole chain starting with the account id request.
     */
    private static final int UPDATE = 1;
    private static final int DOWNLODE = 2;

    private View view;
    private LayoutInflater inflater;
    private BaseActivity selfContext;

    private PullToRefreshListView pull_view;

    /**
     * serviceID and productId come from the constructor and go into the pool detail request;
     * serviceID is also sent with every trade query.
     */
    private int serviceID = 0;  // 服务ID
    private int productId = 0;  // 产品ID
    /**
     * Stays 0 until a 20054 reply sets it; while it is zero or negative, reqHistoryTrade sends
     * nothing.
     */
    private int accountId = 0;  // 帐户ID

    /**
     * 之前已经加载的下标
     */
    private int beginIndex = 0;

    /**
     * 每页显示条数
     */
    private int pageCount = 15;

    /**
     * Rows the adapter shows; pages are appended in arrival order, and the list is cleared only by
     * a reply to a query that began at index 0.
     */
    private ArrayList<BuySellDao> arrayList = new ArrayList<BuySellDao>();

    private DynamicAdapter adapter;

    /**
     * Keeps the ids for later requests; no request is sent until onCreateView runs.
     */
    public FragmentStorkPoollDealDynamic(int serviceID, int productId) {
        LogUtil.debug(TAG, "当前投顾ID：" + serviceID);
        this.serviceID = serviceID;
        this.productId = productId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_pulllist_link, container, false);
        this.selfContext = (BaseActivity) getActivity();
        this.inflater = inflater;
        // 1.初始化控件
        initView();
        initlistener();
        // initRep comes before initReq so the processors for 20054 and 2001012 are registered
        // before the first request goes out.
        initRep();
        initReq();
        return view;
    }

    private void initView() {
        this.pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        // Only pull-down is allowed at first; the trade reply enables pull-up once it reports more
        // rows than have been loaded.
        pull_view.setMode(Mode.PULL_FROM_START);
        adapter = new DynamicAdapter();
        pull_view.setAdapter(adapter);
    }

    private void initlistener() {
        // Both gestures only post a message, so the requests run later from the handler's queue
        // rather than inside the listener callback.
        pull_view.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(DOWNLODE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(UPDATE);
            }
        });
    }

    /**
     * Registers the two reply processors once per created view; repStockPoolAccountId must be in
     * place for the history query to start at all.
     */
    private void initRep() {
        // 1.初始化
        // 2.投顾接口
        repStockPoolAccountId();// 获取投顾账值
        // 3.交易接口
        repHistoryTrade();// 历史成交记录
    }

    private void initReq() {
        // 1.投顾接口
        reqStockPoolAccountId();// 获取投顾账值
    }

    /**
     * 获取接口账值
     */
    private void reqStockPoolAccountId() {
        // The answer arrives through the 20054 processor, which stores the account id and then
        // starts the trade query.
        InvestmentMessages.sendInvestPoolDetail(selfContext, serviceID, productId, 0);
    }


    /**
     * 获取接口账值
     */
    private void repStockPoolAccountId() {
        // A successful reply stores accountId and chains straight into reqHistoryTrade, so the
        // first trade page depends on this reply.
        selfContext.addMsgProcessor(ServiceType.SVC_INVESTMENT, 20054, new MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.debug(TAG, "onReceive20054");
                ResponseDao dao = ResponseParser3.parseAccountId(msg);
                // On an error a toast shows the failure text with 20054 appended, and no trade
                // query follows.
                if (dao.isMsgErr()) {
                    LogUtil.showToast(selfContext, getString(R.string.init_data_fail) + "20054");
                } else {
                    accountId = dao.getAccountId();
                    reqHistoryTrade();
                } // end isMsgErr(
            }
        });
    }

    /**
     * 获取接口历史交易记录
     */
    private void reqHistoryTrade() {
        // A pull-up or refresh that happens before an account id has arrived returns here without
        // sending a query.
        if (accountId <= 0) {
            LogUtil.debug(TAG, "未获取accountId=");
            return;
        }
        // beginIndex holds the index returned by the previous reply, so each query asks for up to
        // pageCount rows after those already listed.
        TradeRequests.queryAssetDetail(selfContext, serviceID, 1, beginIndex, pageCount, 0L, 0L, accountId);
    }


    /**
     * 历史交易记录
     */
    public void repHistoryTrade() {
        // Every 2001012 reply goes through this processor, whether it answers a fresh load or a
        // next-page query.
        selfContext.addMsgProcessor(ServiceType.SVC_TRADE,
                2001012, new MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.debug(TAG, "onReceive2001012");
                        // The loading view and refresh indicator are cleared before parsing, so
                        // they stop even when the reply is an error and the method returns early.
                        hideLodingData(view);
                        pull_view.onRefreshComplete();

                        ResponseDao dao = BuySellMessages.parseHistoryList(msg);
                        if (dao.isMsgErr()) return;

                        int currentIndex = dao.getCurrentIndex();
                        int totalCount = dao.getTotalCount();

                        LogUtil.debug(TAG, "当前下标：" + currentIndex + "，总条数：" + totalCount);

                        // 成交记录
                        ArrayList<BuySellDao> buySellList = dao.getBuySellList();

                        // beginIndex still holds the value the query was sent with, so 0 marks a
                        // fresh load and the old rows are dropped first.
                        if (beginIndex == 0) arrayList.clear();
                        // Example: the first reply gives currentIndex 15 and total 40, so pull-up
                        // is enabled and the next query starts at 15; replies giving 30 and then
                        // 40 follow, and at 40 >= 40 only pull-down remains.
                        beginIndex = currentIndex;

                        // 设置上拉加载、下拉刷新
                        if (currentIndex >= totalCount) {
                            pull_view.setMode(Mode.PULL_FROM_START);
                        } else {
                            pull_view.setMode(Mode.BOTH);
                        }

                        // 数据源添加
                        arrayList.addAll(buySellList);

                        // The empty-state view depends on the whole list, so an empty later page
                        // keeps the earlier rows visible.
                        if (arrayList.size() <= 0) {
                            showNotData(view);
                        } else {
                            hideNotData(view);
                        }

                        adapter.notifyDataSetChanged();

                    }
                });
    }


    /**
     * Created on the thread that constructs the fragment; it turns the pull gestures into
     * requests.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    reqHistoryTrade();
                    break;
                case DOWNLODE:
                    // After the reset, the next trade reply clears the list; the account id is
                    // requested again, and its reply sends the first-page query.
                    beginIndex = 0;
                    initReq();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 成交动态适配器
     */
    class DynamicAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count follows arrayList directly, so notifyDataSetChanged after each reply
            // is what shows the new rows.
            return arrayList.size();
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

            ViewHolder holder = null;

            // A row layout is inflated only when no recycled view is passed in, and its child
            // views are cached in a ViewHolder tag; recycled rows reuse that holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_pooll_deal_dynamic, null);
                holder = new ViewHolder();
                holder.tv_state = (ImageView) convertView.findViewById(R.id.tv_state);
                holder.tv_market_name = (TextView) convertView.findViewById(R.id.tv_market_name);
                holder.tv_market_number = (TextView) convertView.findViewById(R.id.tv_market_number);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.deal_dynamic_center = (TextView) convertView.findViewById(R.id.deal_dynamic_center);
                holder.deal_dynamic_right = (TextView) convertView.findViewById(R.id.deal_dynamic_right);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BuySellDao dao = arrayList.get(position);

            int direct = dao.getDirect();
            int code = dao.getCode();
            int market = dao.getMarket();
            double price = dao.getPrice();
            long deltegateTime = dao.getDeltegateTime();

            // Only direct 1 gets the buy icon and captions; every other value, including 0, is
            // shown as a sell.
            if (direct == 1) {
                // 买入
                holder.tv_state.setImageResource(R.drawable.buy_image);
                holder.deal_dynamic_center.setText("买入价格");
                holder.deal_dynamic_right.setText("买入时间");
            } else {
                // 卖出
                holder.tv_state.setImageResource(R.drawable.sell_image);
                holder.deal_dynamic_center.setText("卖出价格");
                holder.deal_dynamic_right.setText("卖出时间");
            }

            // Both texts are looked up from the market and code pair rather than read from the
            // trade record.
            String marketName = AppCommonUtils.getSecurityNameByIds(market, code);
            String marketCode = AppCommonUtils.getSecurityNameOrCode(market, code);

            holder.tv_market_name.setText(marketName);
            holder.tv_market_number.setText(marketCode);
            // The price passes through formatPercent, and the time shown is the record's delegate
            // time in short month-day form.
            holder.tv_price.setText(AppCommonUtils.formatPercent(price));
            holder.tv_time.setText(DateTimeUtils.toShortMonthDayTime(deltegateTime));

            return convertView;
        }

        /**
         * Every field is rewritten on each bind, so a recycled row shows nothing left over from an
         * earlier trade.
         */
        class ViewHolder {
            ImageView tv_state;
            TextView deal_dynamic_center;         // 中间标题
            TextView deal_dynamic_right;         // 右边标题
            TextView tv_market_name;         // 股票名称
            TextView tv_market_number;         // 股票编码
            TextView tv_time;         // 成交时间
            TextView tv_price;         // 成交价格
        }
    }

}

/*
 * Shows a pull-to-refresh list of trade orders for one combination account and lets the user
 * cancel an entry. onCreate reads the CombinationBaseInfoDao extra, registers handlers for the
 * list reply (200108) and the cancel reply (200104), then sends the first list query; later
 * queries come from pulling down. The activity and its adapter share one todayDealList instance,
 * which the list reply refills and the cancel reply shrinks. Tapping a row's cancel view opens a
 * confirm dialog; confirming sends the cancel request and remembers the entry in cancelBuySellDao,
 * so a successful reply removes that row.
 */
package com.torsalio.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.dao.BuySellDao;
import com.torsalio.dao.CombinationDao.CombinationBaseInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.request.TradeRequests;
import com.torsalio.response.BuySellMessages;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityCancelOrderPlan extends BaseActivity {
    private String TAG = ActivityCancelOrderPlan.class.getSimpleName();

    private PullToRefreshListView mListView;

    // 初始化
    private BaseActivity selfContext = this;
    /**
     * Shared with the adapter by reference; this class only clears, fills and removes from it and
     * never reassigns it, so notifyDataSetChanged always sees the current contents.
     */
    private ArrayList<BuySellDao> todayDealList = new ArrayList<>();    // 委托列表
    /**
     * Overwritten with the server's current index on each good reply; while it is still 0 the
     * reply clears the list before merging.
     */
    private int dataIndex = 0;                  // 当前加载条数的下标
    private int pageCount = 15;                 // 每次请求加载的条数
    /**
     * Chooses how a reply is merged into the list: 1 replaces the contents, 2 appends to them.
     */
    private int pullType = 1;                 // 刷新类型，1表示下啦，2表示上拉

    // 用户信息
    private int userId;                 // 用户ID

    private CombinationBaseInfoDao combinationBaseInfoDao;              // 组合基本信息
    /**
     * Only one pending entry is held, so it refers to the most recently confirmed cancel; the
     * 200104 handler removes it on success.
     */
    private BuySellDao cancelBuySellDao;                              // 正在撤销的条目
    private CancelOrderAdapter mCancelOrderAdapter;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_canel_order_plan);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initReq, because reqHistoryList reads the account ID from
        // combinationBaseInfoDao.
        getResult();
        initActionbar();

        initView(savedInstanceState);
        initListener();
        // Reply handlers are registered before initReq sends the first query, so the first reply
        // already has a receiver.
        initRep();
        initReq();
    }

    private void getResult() {
        // The extra is looked up under the simple class name of CombinationBaseInfoDao, so the
        // caller must use the same key.
        combinationBaseInfoDao = (CombinationBaseInfoDao)getIntent().getSerializableExtra(CombinationBaseInfoDao.class.getSimpleName());
    }

    private void initView(Bundle savedInstanceState) {
        //下拉刷新ListView
        mListView = (PullToRefreshListView)findViewById(R.id.pull_list_view);
        // 配置adapter
        mCancelOrderAdapter = new CancelOrderAdapter(todayDealList);
        mListView.setAdapter(mCancelOrderAdapter);
        // Each row's cancel view calls back here with its entry; the method builds a fresh confirm
        // dialog for every tap.
        mCancelOrderAdapter.setCancelOrderCallBack(new CancelOrderCallBack() {
            @Override
            public void cancelOrder(final BuySellDao buySellDao) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityCancelOrderPlan.this);
                View alertView = ActivityCancelOrderPlan.this.getLayoutInflater().inflate(R.layout.dialog_cancel_order_plan, null);

                TextView tvOk = (TextView)alertView.findViewById(R.id.tv_ok);
                TextView tvCancel = (TextView)alertView.findViewById(R.id.tv_cancel);
                builder.setView(alertView);

                final AlertDialog dialog = builder.create();

                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {                            // 撤单
                        // Sends the cancel for this entry and records it, so the 200104 handler
                        // knows which row to remove.
                        cancelSelectedOrder(buySellDao);

                        cancelBuySellDao = buySellDao;
                        dialog.dismiss();
                    }
                });

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.getWindow().setBackgroundDrawable(null);
                dialog.show();

                WindowManager wm = ActivityCancelOrderPlan.this.getWindowManager();
                int lHeight= wm.getDefaultDisplay().getHeight();
                int mWidth = wm.getDefaultDisplay().getWidth();
                // Sizes the dialog to 80% of display width and 40% of display height, e.g. a
                // 1080x1920 display gives 864x768; this is applied after show().
                dialog.getWindow().setLayout(  (int)(0.8 * mWidth), (int)(0.4 * lHeight));
            }
        });
    }

    /**
     * 撤单请求
     */
    private void cancelSelectedOrder(BuySellDao buySellDao) {            // 撤单
        // The saved service ID is sent together with the order's own ID, price, code and market.
        int accountId = AppCommonUtils.getSaveFileServiceId();
        TradeRequests.modifyOrder(selfContext, buySellDao.getOrderID(), accountId, buySellDao.getPrice(), buySellDao.getCode(), buySellDao.getMarket());
    }

    private void initActionbar() {
        setShowActionBarButton(1);
        setTitle("计划撤单");
    }

    private void initListener() {
        //设置刷新监听
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down always reloads in replace mode.
                pullType = 1;
                reqHistoryList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    /**
     * 注册消息处理
     */
    private void initRep() {
        repToday();
        repCancelOrder();
    }

    /**
     * 撤单回复
     */
    private void repCancelOrder() {
        // On success removes the remembered entry and refreshes the list; on failure the list is
        // left unchanged and only logged.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_TRADE, 200104, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                boolean success = BuySellMessages.isOrderSuccess(message);
                if (success) {
                    LogUtil.debug(TAG, "撤销成功");
                    // Removal goes by equals on the remembered entry; if it is no longer in the
                    // list, nothing changes.
                    todayDealList.remove(cancelBuySellDao);
                    notifyDataChanged();
                } else {
                    LogUtil.debug(TAG, "撤销失败");
                    LogUtil.info("撤单失败");
                }
            }
        });
    }

    private void notifyDataChanged() {
        // Toggles the empty-data placeholder before the adapter redraws its rows.
        if (todayDealList == null || todayDealList.size() == 0) {
            showNotData();
        } else {
            hideNotData();
        }
        mCancelOrderAdapter.notifyDataSetChanged();
    }

    /**
     * 委托请求
     */
    private void reqHistoryList() {
        int accountId = AppCommonUtils.getSaveFileServiceId();
        // Queries with the combination's account ID and the saved service ID, asking for pageCount
        // (15) records per request.
        TradeRequests.queryTradeRecords(this, combinationBaseInfoDao.getAccountID(), accountId, 1, 0, pageCount, 2);
    }

    /**
     * 委托列表回复
     */
    public void repToday() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_TRADE, 200108, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {

                LogUtil.debug(TAG, "onReceive200108");
                // Ends the pull animation before the error check, so the spinner stops even on an
                // error reply.
                mListView.onRefreshComplete();

                ResponseDao buySellListDao = BuySellMessages.parseBuySellList(message);

                // Error replies leave the list and dataIndex untouched.
                if (!buySellListDao.isMsgErr()) {
                    int currentIndex = buySellListDao.getCurrentIndex();
                    int totalCount = buySellListDao.getTotalCount();
                    LogUtil.debug(TAG, "当前下标：" + currentIndex + "，总条数：" + totalCount);

                    // On the first good reply (dataIndex 0) the list is cleared; afterwards the
                    // index follows the server's current index.
                    if (dataIndex == 0) todayDealList.clear();
                    dataIndex = currentIndex;

                    if (pullType == 1) {
                        todayDealList.clear();
                        todayDealList.addAll(buySellListDao.getBuySellList());
                    } else if (pullType == 2) {
                        todayDealList.addAll(buySellListDao.getBuySellList());
                    }

                    // An empty result shows the placeholder directly, otherwise notifyDataChanged
                    // hides it; both paths end in notifyDataSetChanged.
                    if (todayDealList.size() == 0) {
                        showNotData();
                        mCancelOrderAdapter.notifyDataSetChanged();
                    } else {
                        notifyDataChanged();
                    }
                }
            }
        });
    }

    private void initReq() {
        // Reads the logged-in user's ID from the app's user info before the first query is sent.
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();

        reqHistoryList();                       //  请求历史数据
    }

    /**
     * Reads the list it was given live, so changes made by the activity show after
     * notifyDataSetChanged.
     */
    class CancelOrderAdapter extends BaseAdapter{
        private List<BuySellDao> sellDaoList;
        private CancelOrderCallBack cancelOrderCallBack;

        private CancelOrderAdapter(List<BuySellDao> sellDaoList){
            this.sellDaoList = sellDaoList;
        }

        private void setSellDaoList(List<BuySellDao> sellDaoList) {
            this.sellDaoList = sellDaoList;
        }

        public void setCancelOrderCallBack(CancelOrderCallBack cancelOrderCallBack) {
            this.cancelOrderCallBack = cancelOrderCallBack;
        }

        @Override
        public int getCount() {
            return sellDaoList.size();
        }

        @Override
        public Object getItem(int position) {
            return sellDaoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item ID, so IDs are not stable across list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CancelOrderItemViewHolder holder;

            // Inflates and caches the row's views in a holder only when there is no recycled view;
            // recycled rows reuse the holder stored in the tag.
            if (convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cancel_order, parent, false);
                holder = new CancelOrderItemViewHolder();

                holder.tvEntrustPrice = (TextView) convertView.findViewById(R.id.tv_entrust_price);
                holder.tvEntrustTime = (TextView) convertView.findViewById(R.id.tv_entrust_time);
                holder.tvEntrustNum = (TextView) convertView.findViewById(R.id.tv_entrust_number);
                holder.tvFrozenAssets = (TextView) convertView.findViewById(R.id.tv_frozen_assets);
                holder.tvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
                holder.tvCancel = (TextView) convertView.findViewById(R.id.tv_cancel);
                convertView.setTag(holder);
            } else {
                holder = (CancelOrderItemViewHolder) convertView.getTag();
            }

            final BuySellDao buySellDao = sellDaoList.get(position);
            String code = String.valueOf(buySellDao.getCode());
            // Left-pads the code with zeros to six characters, e.g. 1 becomes 000001; codes of six
            // or more characters are shown unchanged.
            if (code.length() < 6) {
                int needLength = 6 - code.length();
                StringBuffer codeBuffer = new StringBuffer();
                for (int i = 0; i < needLength; i++) {
                    codeBuffer.append("0");
                }
                codeBuffer.append(code);
                code = codeBuffer.toString();
            }
            holder.tvStockName.setText(buySellDao.getStockName() + "(" + code + ")");
            holder.tvEntrustPrice.setText(NumberFormatUtil.roundToBigDecimal(buySellDao.getPrice()) + "");
            String entrustTime = String.valueOf(buySellDao.getDeltegateTime());
            StringBuffer stringBuffer = new StringBuffer();
            // Expects at least 12 characters and slices them into yyyy-MM-dd HH:mm form, e.g.
            // digits abcdefghijkl become abcd-ef-gh ij:kl; substring throws on shorter values.
            stringBuffer.append(entrustTime.substring(0, 4) + "-" + entrustTime.substring(4, 6) + "-" + entrustTime.substring(6, 8)
                    + " " + entrustTime.substring(8, 10) + ":" + entrustTime.substring(10, 12));
            holder.tvEntrustTime.setText(stringBuffer.toString() + "");

            holder.tvEntrustNum.setText(buySellDao.getVolime() + "");
            holder.tvFrozenAssets.setText(NumberFormatUtil.roundToBigDecimal(buySellDao.getFrozenCapital()) + "");

            // The listener is rebound on every getView, so a recycled row cancels the entry it now
            // shows; setCancelOrderCallBack must have run before any tap.
            holder.tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelOrderCallBack.cancelOrder(buySellDao);
                }
            });

            return convertView;
        }
    }

    class CancelOrderItemViewHolder {
        TextView tvEntrustPrice;
        TextView tvEntrustTime;
        TextView tvEntrustNum;
        TextView tvFrozenAssets;
        TextView tvStockName;
        TextView tvCancel;
    }

    /**
     * Lets the adapter hand the tapped entry back to the activity, which owns the dialog and the
     * request.
     */
    interface CancelOrderCallBack {
        void cancelOrder(BuySellDao buySellDao);
    }
}

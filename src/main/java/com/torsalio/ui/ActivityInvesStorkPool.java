/*
 * Shows the current stock-pool list for one investment product with pull-to-refresh paging, plus
 * two links that open the pool screen by type. onCreate reads the product id, registers the
 * processor for reply 20010 and then sends the first query. Pull-down resets currentIndex to 0
 * before querying, and pull-up keeps it. Each reply clears dataList on a fresh load, appends the
 * page, stores the server's index and turns pull-up on only while rows remain. ItemAdapter draws
 * each entry with its cached name, prices, state and a highlights popup.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.InvestmentDao.InvesStockPoolDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.popwindows.HighlightPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityInvesStorkPool extends BaseActivity {
    private static final String TAG = ActivityInvesStorkPool.class.getSimpleName();
    private static final int UPDATE = 1, DOWNLODE = 2;
    private TextView oldpool, waitpool;
    private MyListView mlist_view;
    private PullToRefreshScrollView pull_view;
    /**
     * Offset sent with each query. A value of 0 means the next reply replaces dataList; after each
     * reply it holds the server's index.
     */
    private int currentIndex = 0;
    private int pageCount = 15;
    private int userId = -1, productId = -1;
    private LayoutInflater inflater;
    private ItemAdapter adapter;
    private BaseActivity selfContext;
    private int poolType = 0;
    /**
     * Rows drawn by ItemAdapter, changed only in the 20010 reply handler.
     */
    private List<InvesStockPoolDao> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfContext = this;
        inflater = LayoutInflater.from(selfContext);
        initResult();
        initActionBar();
        initView();
        initListener();
        // The reply processor is registered before initReq sends the first query, and productId is
        // already read by initResult.
        initRep();
        initReq();
    }

    private void initActionBar() {
        setTitle("股票池");
        setShowActionBarButton(1);
    }

    public void initResult() {
        // Falls back to 0 when the intent has no product id, which replaces the field's initial
        // -1.
        productId = getIntent().getIntExtra("INVESTMENT_PRODUCT_ID", 0);
        LogUtil.debug(TAG, "当前productId:" + productId);
        addStatisMap("productId", productId);
    }

    private void initView() {
        pull_view = (PullToRefreshScrollView) findViewById(R.id.pull_view);
        mlist_view = (MyListView) findViewById(R.id.investment_pool_listview);
        oldpool = (TextView) findViewById(R.id.investment_old_pool);
        waitpool = (TextView) findViewById(R.id.investment_wait_pool);
        // Pull-up stays off until a reply shows that the server holds more rows.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new ItemAdapter();
        mlist_view.setAdapter(adapter);
    }

    private void initListener() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting the offset to 0 makes the reply replace dataList instead of appending
                // to it.
                currentIndex = 0;
                reqStockPool();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up keeps the current index, so the reply appends the next page.
                reqStockPool();
            }
        });
        mlist_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        oldpool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands type 1 and this product's id to
                // ActivityNavigator.startInvesStockPoolByType; the waitpool link below does the
                // same with type 2.
                ActivityNavigator.startInvesStockPoolByType(selfContext, 1, productId);
            }
        });
        waitpool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startInvesStockPoolByType(selfContext, 2, productId);
            }
        });
    }

    /**
     * Both message codes only end the refresh indicator; queries here are sent straight from the
     * pull listener.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    pull_view.onRefreshComplete();
                    break;
                case DOWNLODE:
                    pull_view.onRefreshComplete();
                    break;
            }
        }
    };

    private void initRep() {
        replyStockPool();
    }

    /**
     * 股票池查询响应
     */
    private void replyStockPool() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20010, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.debug(TAG, "onReceive:20010");
                // Stops the refresh indicator before parsing, so it also stops when the reply
                // reports an error.
                pull_view.onRefreshComplete();

                ResponseDao rd = ResponseParser3.parseStockPool(msg);
                if (!rd.isMsgErr()) {
                    ArrayList<InvesStockPoolDao> poolList = rd.getStockPoolDaos();
                    int gdSize = poolList.size();
                    LogUtil.debug(TAG, "股票池:" + gdSize);

                    //刷新头部和尾部
                    int remoteIndex = rd.getCurrentIndex();
                    // Example: with 40 rows in total and 15 per page, indexes 15 and 30 keep
                    // pull-up available, and index 40 leaves pull-down only.
                    if (remoteIndex >= rd.getTotalCount()) {
                        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // Only a fresh load clears the list; a pull-up reply keeps the earlier pages
                    // and appends to them.
                    if (currentIndex == 0) {
                        dataList.clear();
                    }

                    // The returned index is the offset sent by the next pull-up.
                    currentIndex = remoteIndex;
                    dataList.addAll(poolList);
                    // The empty view is decided after appending, from the whole list, so an empty
                    // later page still leaves the earlier rows showing.
                    if (dataList.size() <= 0) {
                        showNotData();
                    } else {
                        hideNotData();
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initReq() {
        reqStockPool();
    }

    /**
     * 查询股票池
     */
    private void reqStockPool() {
        // Reads the user id fresh for every request.
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // Passes 1 where the old-pool screen passes 2; the other arguments have the same meaning
        // in both screens.
        InvestmentMessages.sendInvestPoolQuery(selfContext, userId, productId, 0, 1, currentIndex, pageCount, "");
    }

    @Override
    protected void setLayout() {
        // initView finds the list, pull view and both pool links by id in this layout.
        setContentView(R.layout.activity_inves_stork_pool);
    }

    /**
     * Adapter over dataList that reuses row views through a ViewHolder stored in each view's tag;
     * getItem and getItemId both return the position.
     */
    class ItemAdapter extends BaseAdapter {

        public ItemAdapter() {
        }

        @Override
        public int getCount() {
            return dataList.size();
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
            ViewHolder holder;
            // Child views are looked up only when a row view is first inflated; recycled views
            // take the holder from their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_inves_stock_pool, null);
                holder = new ViewHolder();
                holder.pool_type = (ImageView) convertView.findViewById(R.id.pool_type);
                holder.pool_stock_name = (TextView) convertView.findViewById(R.id.pool_stock_name);
                holder.pool_liang_dian = (TextView) convertView.findViewById(R.id.pool_liang_dian);
                holder.pool_init_time = (TextView) convertView.findViewById(R.id.pool_init_time);
                holder.pool_init_price = (TextView) convertView.findViewById(R.id.pool_init_price);
                holder.pool_init_rate = (TextView) convertView.findViewById(R.id.pool_init_rate);
                holder.pool_out_price = (TextView) convertView.findViewById(R.id.pool_out_price);
                holder.pool_state = (TextView) convertView.findViewById(R.id.pool_state);
                holder.linear_had_state = (LinearLayout) convertView.findViewById(R.id.linear_had_state);

                holder.pool_out_price_text = (TextView) convertView.findViewById(R.id.pool_out_price_text);
                holder.pool_init_rate_text = (TextView) convertView.findViewById(R.id.pool_init_rate_text);
                holder.pool_init_price_text = (TextView) convertView.findViewById(R.id.pool_init_price_text);
                holder.pool_init_time_text = (TextView) convertView.findViewById(R.id.pool_init_time_text);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final InvesStockPoolDao dao = dataList.get(position);
            int secuCode = dao.getSecuCode();
            int marketType = dao.getMarketType();
            //名称
            StockModels.StockDetail stockDetail = (StockModels.StockDetail) App.getApp().getCacheHelper().
                    get(new DataCache2.PairKey(marketType, secuCode), DataCache2.DataType.TYPE_SECURITIES);
            String secuAbbr = "";
            if (stockDetail != null) {
                secuAbbr = stockDetail.secuName;
            }
            // With no cached detail the name part is empty and only the code in brackets remains.
            holder.pool_stock_name.setText(secuAbbr + "(" + NumberFormatUtil.padLeft(secuCode, 6) + ")");
            holder.pool_init_time.setText(DateTimeUtils.toDashMonthDay(dao.getBeChosenTime()));
            holder.pool_init_price.setText(NumberFormatUtil.formatNoNegativeZero(dao.getSelectedPrice()) + "元");
            // Expected yield and stop loss are shown as the entry supplies them, with no
            // formatting or unit added.
            holder.pool_init_rate.setText(dao.getExpectYieldRate());
            holder.pool_out_price.setText(dao.getStopLoss());
            // Type 1 hides the state row and uses one set of labels; any other type shows the
            // state row with another set. Both branches set visibility and every label because
            // recycled views keep the last row's settings.
            if (dao.getPoolType() == 1) {
                holder.pool_type.setImageResource(R.drawable.stock_chi_small);
                holder.linear_had_state.setVisibility(View.GONE);

                holder.pool_out_price_text.setText("止损价");
                holder.pool_init_rate_text.setText("盈利预期");
                holder.pool_init_price_text.setText("入选价");
                holder.pool_init_time_text.setText("入选日期");
            } else {
                holder.pool_type.setImageResource(R.drawable.stock_chi_zhong);
                holder.linear_had_state.setVisibility(View.VISIBLE);

                holder.pool_out_price_text.setText("支撑位");
                holder.pool_init_rate_text.setText("目标价");
                holder.pool_init_price_text.setText("成本价");
                holder.pool_init_time_text.setText("首次介入");
            }
            // State text is filled for every row, even when its container is hidden for type 1.
            holder.pool_state.setText(dao.getNowState());
            // The listener is replaced on every bind, so a recycled view opens the highlights of
            // the row it now shows, captured through the final dao.
            holder.pool_liang_dian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    new HighlightPopup(selfContext, dao.getInvestHighlights()).show(v);
                }
            });
            return convertView;
        }

        /**
         * Child views of one row, including the state container whose visibility depends on pool
         * type.
         */
        class ViewHolder {
            ImageView pool_type;
            TextView pool_stock_name, pool_liang_dian, pool_init_time;
            TextView pool_init_price, pool_init_rate, pool_out_price, pool_state;
            LinearLayout linear_had_state;
            TextView pool_out_price_text, pool_init_rate_text, pool_init_price_text, pool_init_time_text;
        }
    }
}

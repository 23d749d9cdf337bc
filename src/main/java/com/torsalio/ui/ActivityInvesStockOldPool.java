/*
 * Shows a paged list of stock-pool entries for one investment product, loaded from the investment
 * service with pull-to-refresh. onCreate reads the product id, builds the list, registers the
 * processor for reply 20010 and then sends the first query. reqStockPool asks for a page starting
 * at currentIndex. The reply handler clears the list when currentIndex is 0, appends the page,
 * stores the server's index and allows pull-up only while rows remain. ItemAdapter draws dataList,
 * taking names from the securities cache and the rate and exit price from each entry's extension
 * JSON.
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
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityInvesStockOldPool extends BaseActivity {
    private static final String TAG = ActivityInvesStockOldPool.class.getSimpleName();
    private static final int UPDATE = 1, DOWNLODE = 2;
    private MyListView mlist_view;
    private PullToRefreshScrollView pull_view;
    /**
     * Offset sent with each query. A value of 0 marks a fresh load, which makes the reply clear
     * dataList. After each reply it holds the index the server returned.
     */
    private int currentIndex = 0;
    /**
     * Number of rows asked for in every query.
     */
    private int pageCount = 15;
    private int userId = -1, productId = -1;
    private int poolType = 0;
    private LayoutInflater inflater;
    private ItemAdapter adapter;
    private BaseActivity selfContext;
    /**
     * Rows drawn by ItemAdapter. Only the reply handler changes them: it clears them on a fresh
     * load and appends to them otherwise.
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
        // initResult runs first so productId is set before initReq sends the first query, and
        // initRep registers the reply processor before that query goes out.
        initRep();
        initReq();
    }

    private void initResult() {
        // Falls back to 0 when the intent carries no product id, which replaces the field's
        // initial -1.
        productId = getIntent().getIntExtra("INVESTMENT_PRODUCT_ID", 0);
        LogUtil.debug(TAG, " productId:" + productId);
        addStatisMap("productId", productId);
    }

    private void initActionBar() {
        setTitle("股票池");
        setShowActionBarButton(1);
    }

    private void initView() {
        mlist_view = (MyListView) findViewById(R.id.investment_pool_listview);
        pull_view = (PullToRefreshScrollView) findViewById(R.id.pull_view);
        // Starts with pull-down only; the reply handler turns on pull-up once the server reports
        // more rows.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new ItemAdapter();
        mlist_view.setAdapter(adapter);
        mlist_view.setFocusable(false);
    }

    private void initListener() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down goes through the handler as DOWNLODE, which resets the offset to 0
                // before querying.
                handler.sendEmptyMessage(DOWNLODE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up goes through the handler as UPDATE, which keeps the offset so the next
                // page is asked for.
                handler.sendEmptyMessage(UPDATE);
            }
        });
        mlist_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Handles both pull gestures on the main thread. UPDATE queries from the stored offset, while
     * DOWNLODE first resets it to 0. Both end the refresh indicator right after sending, and the
     * reply handler ends it again when data arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    reqStockPool();
                    pull_view.onRefreshComplete();
                    break;
                case DOWNLODE:
                    currentIndex = 0;
                    reqStockPool();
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
                // Ends the refresh indicator as soon as any 20010 reply arrives, before parsing,
                // so it also stops when the reply carries an error.
                pull_view.onRefreshComplete();

                ResponseDao rd = ResponseParser3.parseStockPool(msg);
                if (!rd.isMsgErr()) {
                    ArrayList<InvesStockPoolDao> poolList = rd.getStockPoolDaos();
                    int gdSize = poolList.size();
                    LogUtil.debug(TAG, "股票池:" + gdSize);

                    //刷新头部和尾部
                    int remoteIndex = rd.getCurrentIndex();
                    // Example: with a total of 40 rows and 15 per page, replies reporting 15 and
                    // then 30 keep both pull directions on, and one reporting 40 drops back to
                    // pull-down only.
                    if (remoteIndex >= rd.getTotalCount()) {
                        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                    // The empty view is chosen from this page's size alone, not from the rows
                    // already held in dataList.
                    if (gdSize <= 0) {
                        showNotData();
                    } else {
                        hideNotData();
                    }
                    // Only a fresh load (offset 0) drops the old rows; a pull-up keeps them so the
                    // new page is appended after them.
                    if (currentIndex == 0) {
                        dataList.clear();
                    }
                    // The server's index becomes the offset for the next pull-up request.
                    currentIndex = remoteIndex;
                    dataList.addAll(poolList);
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
        // Reads the user id at each request rather than once at creation.
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // Asks for pageCount rows of this product from currentIndex. The answer comes back through
        // the 20010 processor registered in replyStockPool. The other pool screen passes 1 where
        // this one passes 2.
        InvestmentMessages.sendInvestPoolQuery(selfContext, userId, productId, 0, 2, currentIndex, pageCount, "");
    }

    @Override
    protected void setLayout() {
        // initView looks up its views by id in this layout.
        setContentView(R.layout.activity_inves_old_stork_pool);
    }

    /**
     * Binds dataList rows into recycled item views through a ViewHolder kept in each view's tag.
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
            // Inflates and looks up the child views only for a new row view; a recycled view
            // reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_inves_stock_old_pool, null);
                holder = new ViewHolder();
                holder.pool_type = (ImageView) convertView.findViewById(R.id.pool_type);
                holder.pool_stock_name = (TextView) convertView.findViewById(R.id.pool_stock_name);
                holder.pool_zhang_die = (TextView) convertView.findViewById(R.id.pool_zhang_die);
                holder.pool_init_time = (TextView) convertView.findViewById(R.id.pool_init_time);
                holder.pool_out_time = (TextView) convertView.findViewById(R.id.pool_out_time);
                holder.pool_init_price = (TextView) convertView.findViewById(R.id.pool_init_price);
                holder.pool_out_price = (TextView) convertView.findViewById(R.id.pool_out_price);
                holder.pool_init_price_text = (TextView) convertView.findViewById(R.id.pool_init_price_text);
                holder.pool_init_time_text = (TextView) convertView.findViewById(R.id.pool_init_time_text);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final InvesStockPoolDao dao = dataList.get(position);
            int secuCode = dao.getSecuCode();
            int marketType = dao.getMarketType();
            String secuAbbr = "";
            //名称
            StockModels.StockDetail stockDetail = (StockModels.StockDetail) App.getApp().getCacheHelper().
                    get(new DataCache2.PairKey(marketType, secuCode), DataCache2.DataType.TYPE_SECURITIES);
            if (stockDetail != null) {
                // The stock name comes from the cache. On a cache miss only the
                // padded code in brackets is shown.
                secuAbbr = stockDetail.secuName;
            }

            holder.pool_stock_name.setText(secuAbbr + "(" + NumberFormatUtil.padLeft(secuCode, 6) + ")");
            // Rate and exit price come from the entry's extension JSON, parsed again on every
            // bind, rather than from the entry's own fields.
            InvesStockPoolDao stockPoolDao = JsonUtils.parseStockPool(dao.getSeqExtend());
            double showRate = stockPoolDao.getShow_profit_rate() * 100;
            double outPrice = stockPoolDao.getOut_price();
            LogUtil.debug(TAG, "show_profit_rate=" + showRate + "out_price=" + outPrice);
            // Rates above -0.009 percent count as non-negative. A stored rate of 0.05 becomes 5.0
            // and shows red with a plus sign, while -0.001 becomes -0.1 and shows green with no
            // sign added.
            if (showRate > -0.009) {
                holder.pool_zhang_die.setTextColor(getResources().getColor(R.color.stock_red));
                holder.pool_zhang_die.setText("+" + NumberFormatUtil.formatNoNegativeZero(showRate) + "%");
            } else {
                holder.pool_zhang_die.setTextColor(getResources().getColor(R.color.market_green_l));
                holder.pool_zhang_die.setText(NumberFormatUtil.formatNoNegativeZero(showRate) + "%");
            }
            // Pool type 1 shows the selection date and price; any other type shows the first entry
            // date and the average cost. Both branches set the icon and every label, because a
            // recycled view still holds the previous row's content.
            if (dao.getPoolType() == 1) {
                holder.pool_type.setImageResource(R.drawable.stock_chi_small);
                holder.pool_init_price_text.setText("入选价格");
                holder.pool_init_time_text.setText("入选日期");
                holder.pool_init_time.setText(DateTimeUtils.toDashMonthDay(dao.getBeChosenTime()));
                holder.pool_init_price.setText(NumberFormatUtil.formatNoNegativeZero(dao.getSelectedPrice()) + "元");
            } else {
                holder.pool_type.setImageResource(R.drawable.stock_chi_zhong);
                holder.pool_init_price_text.setText("成本价格");
                holder.pool_init_time_text.setText("首次介入");
                holder.pool_init_time.setText(DateTimeUtils.toDashMonthDay(dao.getFirstInterveneTime()));
                holder.pool_init_price.setText(NumberFormatUtil.formatNoNegativeZero(dao.getAvgCost()) + "元");
            }

            // Exit price and exit time are set outside the branch, so every row shows them
            // whatever its type.
            holder.pool_out_price.setText(NumberFormatUtil.formatNoNegativeZero(outPrice) + "元");
            holder.pool_out_time.setText(DateTimeUtils.toDashMonthDay(dao.getTuneOutTime()));

            return convertView;
        }

        /**
         * Child views of one row, looked up once when that row view is inflated.
         */
        class ViewHolder {
            ImageView pool_type;
            TextView pool_stock_name, pool_zhang_die, pool_init_time, pool_out_time;
            TextView pool_init_price, pool_out_price;
            TextView pool_init_price_text, pool_init_time_text;
        }
    }
}

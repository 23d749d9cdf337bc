/*
 * Shows a pull-to-refresh list of one combination's trades, loaded page by page, each row with
 * time, price, buy or sell badge and position change. onCreate reads the combination ids from the
 * intent, builds the list, registers a reply processor for 400118 and then starts refreshing. Each
 * pull posts a message to the handler, which sends a paged request from beginIndex. The reply
 * processor clears or appends dataList, moves beginIndex to the reply's current index and turns
 * pull-up on only while more rows remain. DataAdapter draws each row from dataList and looks up
 * stock names in the shared cache.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.CombinationDao.TransferPositionsListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockModels;
import com.torsalio.request.StrategyRequests;
import com.torsalio.response.CombinationResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;

import java.util.ArrayList;

public class ActivityCombinationDealDynamic extends BaseActivity {
    private static final String TAG = ActivityCombinationDealDynamic.class.getSimpleName();
    private BaseActivity selfContext = this;

    /**
     * Copied from the intent; in getView a value of 3 lets buy rows show their stock content when
     * dealState is not 1.
     */
    private int combinationState = 0;
    /**
     * Offset sent with the next page request. It is reset to 0 on pull-down and replaced by the
     * reply's current index after each page. If it is 0 when a reply arrives, that reply replaces
     * the list instead of appending to it.
     */
    private int beginIndex = 0;
    /**
     * Handler message codes: UPDATE continues from the current beginIndex, while DOWNLODE reloads
     * from offset 0.
     */
    private final static int UPDATE = 1; // 上拉
    private final static int DOWNLODE = 2;// 下拉
    /**
     * Page size passed with every request.
     */
    private int recordCount = 15;
    private PullToRefreshListView pull_view;

    /**
     * Shared cache from App, used by getView to turn a market and code pair into stock details.
     */
    private DataCache2 cache = null;

    private int combID;
    private int serviceID;
    private int periods;
    /**
     * When 1, every row shows its stock content whatever its direction or combinationState.
     */
    private int dealState;
    private int userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cache must be set before the adapter draws any row, because getView reads it without
        // a null check.
        cache = App.getApp().getCacheHelper();
        initActionBar();
        // Fills the ids before any request can use them in initReq.
        getResult();
        initView();
        initListener();
        initRep();
        // Runs last, after the listener and the reply processor are in place, to put the list into
        // its refreshing state.
        pull_view.setRefreshing();
    }

    public void getResult() {
        // Each extra falls back to 0 when the intent lacks it.
        combID = getIntent().getIntExtra("BUNDLE_COMBINATION_ID", 0);
        serviceID = getIntent().getIntExtra("BUNDLE_COMBINATION_SERVICE_ID", 0);
        periods = getIntent().getIntExtra("BUNDLE_COMBINATION_PERIODS", 0);
        dealState = getIntent().getIntExtra("BUNDLE_COMBINATION_DEAL_STATE", 0);
        combinationState = getIntent().getIntExtra("BUNDLE_COMBINATION_STATE", 0);

        LogUtil.debug(TAG, "getIntent：combID：" + combID + " serviceID:" + serviceID + " periods:" + periods + " combinationState:"
                + combinationState);

        // Records the same five values in the base class's statistics map.
        addStatisMap("combID", combID);
        addStatisMap("serviceID", serviceID);
        addStatisMap("periods", periods);
        addStatisMap("dealState", dealState);
        addStatisMap("combinationState", combinationState);

    }

    public void initActionBar() {
        setShowActionBarButton(1);
        setTitle(getString(R.string.deal_trade));
    }

    public void initView() {
        pull_view = (PullToRefreshListView) findViewById(R.id.pull_view);
        // Only pull-down at first; the reply processor enables pull-up once a page shows that more
        // rows remain.
        pull_view.setMode(Mode.PULL_FROM_START);
        adapter = new DataAdapter();
        pull_view.setAdapter(adapter);
    }

    public void initListener() {
        // Both directions post to the handler rather than sending a request directly, so the
        // handler decides whether beginIndex is kept or reset.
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

    public void initRep() {
        repIcCombinationHolds();
    }

    /**
     * UPDATE requests the next page from the current beginIndex. DOWNLODE first resets it to 0, so
     * the reply replaces the list. In both cases the refresh indicator is closed right after the
     * request is sent, not when the reply arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    initReq();
                    pull_view.onRefreshComplete();
                    break;
                case DOWNLODE:
                    beginIndex = 0;
                    initReq();
                    pull_view.onRefreshComplete();
                    break;
            }
        }
    };

    public void repIcCombinationHolds() {
        // Registers for 400118 on the strategy-combination service. Replies flagged as errors are
        // skipped and leave the list, mode and empty view unchanged.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, 400118, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.debug(TAG, "onReceive400118");
                ResponseDao rspDao = CombinationResponseParser.parseTransferPositionsList(message);

                if (!rspDao.isMsgErr()) {
                    int currentIndex = rspDao.getCurrentIndex();
                    int totalCount = rspDao.getTotalCount();

                    LogUtil.debug(TAG, "当前下标 =" + currentIndex + "总条数 =" + totalCount);

                    ArrayList<TransferPositionsListDao> transferPositionsListDaos = rspDao.getTransferPositionsList();

                    // beginIndex is still 0 only for a first page or right after a pull-down, so
                    // old rows are dropped here; later pages are appended.
                    if (beginIndex == 0) {
                        dataList.clear();
                    }

                    // Example with recordCount 15: a reply with currentIndex 15 and totalCount 40
                    // sets beginIndex to 15, so the next pull-up asks from 15; once currentIndex
                    // reaches 40, the check below turns pull-up off.
                    beginIndex = currentIndex;
                    dataList.addAll(transferPositionsListDaos);
                    LogUtil.debug(TAG, "组合列表：" + dataList.size());
                    if (currentIndex >= totalCount) {
                        pull_view.setMode(Mode.PULL_FROM_START);
                    } else {
                        pull_view.setMode(Mode.BOTH);
                    }
                    // Shows the empty-data view when the merged list has no rows, and hides it
                    // otherwise.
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

    public void initReq() {
        // Sends the ids with the current offset and page size; nothing is returned here, and
        // dataList changes only when the 400118 processor handles a reply.
        StrategyRequests.sendStrategyRefresh(selfContext, serviceID, combID, periods, beginIndex, recordCount);

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_combination_deal_dynamic);
    }

    /**
     * Reads dataList directly; getItem and getItemId both return the position itself.
     */
    class DataAdapter extends BaseAdapter {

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

            final HotListHolder holder;
            // Inflates and looks up child views only for new rows; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.item_combinaton_deal_dynamic, null);

                holder = new HotListHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_time_number = (TextView) convertView.findViewById(R.id.tv_time_number);

                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);

                holder.tv_positions_change = (TextView) convertView.findViewById(R.id.tv_had_change);
                holder.tv_had_change_number = (TextView) convertView.findViewById(R.id.tv_had_change_number);

                holder.layout_stock_content = (LinearLayout) convertView.findViewById(R.id.layout_stock_content);
                holder.layout_stock_content_hind = (LinearLayout) convertView.findViewById(R.id.layout_stock_content_hind);

                convertView.setTag(holder);

            } else {
                holder = (HotListHolder) convertView.getTag();
            }

            final TransferPositionsListDao item = dataList.get(position);

            int marketType = item.getMarketType();
            int codeNum = item.getSecuCode();
            double beforePositionRate = JsonUtils.parseStartPosition(item.getSeqExtend());

            // Looks up stock details by market and code pair; on a cache miss both strings stay
            // empty, so the name line shows only spaces.
            StockModels.StockDetail stockDetail = (StockModels.StockDetail) cache.get(
                    new DataCache2.PairKey(marketType, codeNum), DataCache2.DataType.TYPE_SECURITIES);
            String code = "";
            String codeName = "";
            if (stockDetail != null) {
                code = stockDetail.secuName;
                codeName = stockDetail.secuCode;

            }

            holder.tv_name.setText(code + " " + codeName + " ");

            holder.tv_time.setText("调仓时间 ");
            holder.tv_time_number.setText(DateTimeUtils.toShortMonthDayTime(item.getTradeTime()));

            holder.tv_price.setText(NumberFormatUtil.formatTrimmed(item.getTradePrice()));

            holder.tv_positions_change.setText("仓位占比 ");
            // Builds the change as start percent, a dash, then current percent. The start comes
            // from the seqExtend JSON and the current value from positions.
            String beforePositions = NumberFormatUtil.formatPercent(beforePositionRate);
            String nowPositions = NumberFormatUtil.formatPercent(item.getPositions());

            holder.tv_had_change_number.setText(beforePositions + "%-" + nowPositions + "%");

            int direct = item.getDirect();// 1：买入

            // Direct 1 gets a red buy badge; any other value gets a blue sell badge.
            if (direct == 1) {
                holder.tv_state.setText("买");
                holder.tv_state.setBackgroundResource(R.drawable.circular_red_combination_buy);
            } else {
                holder.tv_state.setText("卖");
                holder.tv_state.setBackgroundResource(R.drawable.circular_blue_combination_sell);
            }

            // Only one case shows the alternate layout: dealState not 1, direct 1 and
            // combinationState not 3. For example, dealState 0, direct 1 and combinationState 2
            // hides layout_stock_content and shows layout_stock_content_hind; every other mix
            // shows the content. Both layouts are set on every bind because rows are recycled.
            if (dealState != 1) {
                if (direct == 1) {
                    if (!(combinationState == 3)) {
                        AppCommonUtils.hideView(holder.layout_stock_content);
                        AppCommonUtils.showView(holder.layout_stock_content_hind);

                    } else {
                        AppCommonUtils.showView(holder.layout_stock_content);
                        AppCommonUtils.hideView(holder.layout_stock_content_hind);
                    }

                } else {
                    AppCommonUtils.showView(holder.layout_stock_content);
                    AppCommonUtils.hideView(holder.layout_stock_content_hind);
                }
            }

            else {
                AppCommonUtils.showView(holder.layout_stock_content);
                AppCommonUtils.hideView(holder.layout_stock_content_hind);
            }

            return convertView;
        }

    }

    /**
     * Keeps a row's view references so findViewById runs once per inflated row.
     */
    public final class HotListHolder {
        TextView tv_name;
        TextView tv_code;
        TextView tv_time;
        TextView tv_time_number;

        TextView tv_state;
        TextView tv_price;
        TextView tv_positions_change;
        TextView tv_had_change_number;

        LinearLayout layout_stock_content;
        LinearLayout layout_stock_content_hind;

    }

    /**
     * Rows shown by the adapter; only the reply processor replaces or extends them.
     */
    ArrayList<TransferPositionsListDao> dataList = new ArrayList<TransferPositionsListDao>();

    private DataAdapter adapter;

}

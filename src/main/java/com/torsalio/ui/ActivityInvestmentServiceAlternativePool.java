/*
 * Lists the stock pool of one investment product in a pull-to-refresh list, loading pages of 15
 * through message 20010 of the investment service. onCreate reads the product and service ids from
 * the intent, builds the title and the list, and wires the refresh and click listeners. It then
 * registers the 20010 receiver and only after that starts refreshing. Pull-down resets the offset
 * to 0 so that the reply replaces the list, while pull-up resends with the offset from the last
 * reply so that the reply appends. The receiver stores the server's offset and total and turns
 * pull-up off once the offset reaches the total. The adapter draws each stock with its profit rate
 * and opens its highlight page.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.InvestmentDao.InvesStockPoolDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.LayoutTitle;

import java.util.ArrayList;

public class ActivityInvestmentServiceAlternativePool extends BaseActivity {
    private static final String TAG = ActivityInvestmentServiceAlternativePool.class.getSimpleName();
    private PullToRefreshListView pull_view;
    private AlternativePoolAdapter adapter;
    /**
     * Backing data for the adapter; only the 20010 receiver fills and clears it, and the item
     * click listener reads it.
     */
    private ArrayList<InvesStockPoolDao> lists = new ArrayList<InvesStockPoolDao>();
    private int productId;
    /**
     * Offset sent with each request; pull-down resets it to 0, and every successful reply
     * otherwise sets it to the reply's currentIndex. When it is 0 at the time a reply arrives,
     * that reply replaces the list.
     */
    private int currentIndex = 0;
    /**
     * Page size sent with every request.
     */
    private int pageCount = 15;
    private int totalCount;
    private int userId;
    /**
     * Passed on to the highlight page opened from each row.
     */
    private int serviceId;

    @Override
    public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        setSetActionBarDefault(false);

        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(TAG, "onCreate");
        setResultData();
        initActionBar();
        initView();
        initEvent();
        initResp();
        // Runs last, after the refresh listener and the 20010 receiver are in place, to begin the
        // first load through the refresh listener.
        pull_view.setRefreshing();
    }

    private void setResultData() {
        //获取在上一个界面跳转过来的链接
        Intent pintent = this.getIntent();
        // Missing extras leave both ids at 0.
        productId = pintent.getIntExtra("INVESTMENT_PRODUCT_ID", 0);
        serviceId = pintent.getIntExtra("INVESTMENT_ID", 0);
        LogUtil.log(TAG, "当前productId:" + productId);
    }

    public void initActionBar() {
        LayoutTitle actionBarCommon = (LayoutTitle) findViewById(R.id.layout_title);
        NormalTitleBar adapter = new NormalTitleBar(selfContext);
        actionBarCommon.setAdapter(adapter);
        adapter.setTitle(selfContext.getResources().getString(R.string.activity_alternative_pool));
    }

    private void initView() {
        pull_view = (PullToRefreshListView) findViewById(R.id.pull_view);
        // Starts in both directions; the receiver narrows this to pull-down only once every page
        // is loaded.
        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new AlternativePoolAdapter();
        pull_view.setFocusable(false);
        pull_view.setAdapter(adapter);
    }

    private void initEvent() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Resetting the offset makes the next reply clear the list before adding, so a
                // refresh does not duplicate rows.
                currentIndex = 0;
                reqStockPool();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Keeps the offset from the last reply, so the next page is requested.
                reqStockPool();
            }
        });

        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 含列表头，需减 1
                if (position - 1 >= 0 && position - 1 < lists.size()) {
                    // Reached only for taps on data rows; a tap on the header gives -1 and is
                    // skipped, as is any position past the data.
                    InvesStockPoolDao invesStockPoolDao = lists.get(position - 1);

                    // The row's code and market type are used to look up the display name, and
                    // both are passed as strings to the stock info page.
                    int code = invesStockPoolDao.getSecuCode();
                    int type = invesStockPoolDao.getMarketType();
                    String name = AppCommonUtils.getSecurityNameByIds(type, code);
                    ActivityNavigator.startStockInfoWithUser(selfContext, name, String.valueOf(code), String.valueOf(type), null);
                }
            }
        });
    }

    private void initReq() {
        reqStockPool();
    }

    private void initResp() {
        replyStockPool();
    }

    /**
     * 请求投资池
     */
    private void reqStockPool() {
        // The user id is read again for every request, so each page uses the current login.
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        InvestmentMessages.sendInvestRecord(selfContext,
                userId, productId, 3, 1, currentIndex, pageCount,
                "");
    }

    /**
     * 接收投资池
     */
    private void replyStockPool() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20010, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "onReceive:20010");
                // The refresh spinner and loading view are closed before parsing, so they also
                // stop on error replies.
                pull_view.onRefreshComplete();
                hindLoding();
                ResponseDao responseDao = ResponseParser3.parseStockPool(msg);
                if (responseDao.isMsgErr()) {
                    // On error the existing rows are left unchanged and only showNotData is
                    // called.
                    showNotData();
                } else {
                    ArrayList<InvesStockPoolDao> stockDaos = responseDao.getStockPoolDaos();
                    LogUtil.log(TAG, "股票池:" + lists.size());
                    // This local shadows the field; the field is still checked below, before being
                    // overwritten, to decide whether this reply replaces the list or appends to
                    // it.
                    int currentIndex = responseDao.getCurrentIndex();
                    totalCount = responseDao.getTotalCount();
                    if (ActivityInvestmentServiceAlternativePool.this.currentIndex == 0) {
                        lists.clear();
                    }

                    ActivityInvestmentServiceAlternativePool.this.currentIndex = currentIndex;
                    lists.addAll(stockDaos);

                    if (lists.size() <= 0) {
                        showNotData();
                    } else {
                        hideNotData();
                    }

                    //上拉刷新的判断，全部加载完后只保留下拉刷新
                    if (currentIndex >= totalCount) {
                        // Reached when the returned index is at or past the total; with totalCount
                        // 40, an index of 40 leaves only pull-down, while an index of 30 keeps
                        // both modes.
                        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_alternative_pool);
    }

    /**
     * Reads lists directly, so it must be refreshed with notifyDataSetChanged after the receiver
     * changes the list; item ids are just positions.
     */
    private class AlternativePoolAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // Rows are recycled, and a row is inflated with its views cached in an ItemHolder tag
            // only when no convertView is supplied.
            if (convertView == null) {
                LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = li.inflate(R.layout.item_alternative_pool, null);

                holder = new ItemHolder();
                holder.name = (TextView) convertView.findViewById(R.id.item_alternative_pool_stock_name);
                holder.code = (TextView) convertView.findViewById(R.id.item_alternative_pool_stock_code);
                holder.price = (TextView) convertView.findViewById(R.id.item_alternative_pool_current_price);
                holder.highlights = (TextView) convertView.findViewById(R.id.item_alternative_pool_investment_highlights);
                holder.rate = (TextView) convertView.findViewById(R.id.item_alternative_pool_current_rate);
                holder.line = (TextView) convertView.findViewById(R.id.line);

                convertView.setTag(holder);
            } else
                holder = (ItemHolder) convertView.getTag();

            final InvesStockPoolDao dao = lists.get(position);

            //因为json串 0.05  是 5%传值的   所以  0.05 * 100 要
            double rate = JsonUtils.parseStockPool(dao.getSeqExtend()).getShow_profit_rate() * 100;
            holder.name.setText(dao.getSecuName());
            // padLeft widens the code to six characters on the left.
            holder.code.setText(NumberFormatUtil.padLeft(dao.getSecuCode(), 6));
            holder.price.setText("" + NumberFormatUtil.formatNoNegativeZero(dao.getNowPrice()));
            //0.00 -0.00
            if (rate > 0) {
                // Positive rates show in red. Rates above -0.009 up to 0 show in gray, so -0.005
                // is gray, and -0.009 and below, such as -0.02, show in green.
                holder.rate.setTextColor(getResources().getColor(R.color.stock_red));
                holder.rate.setText(NumberFormatUtil.formatNoNegativeZero(rate) + "%");
            } else if (rate > -0.009) {
                holder.rate.setTextColor(getResources().getColor(R.color.standard_gray));
                holder.rate.setText(NumberFormatUtil.formatNoNegativeZero(rate) + "%");
            } else {
                holder.rate.setTextColor(getResources().getColor(R.color.market_green_l));
                holder.rate.setText(NumberFormatUtil.formatNoNegativeZero(rate) + "%");
            }

            // A new listener is set each time the row is bound, so a recycled row opens the
            // highlight page for its current stock, with the service id from the intent.
            holder.highlights.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dao != null) {
                        ActivityInvestmentHighLight.launch(selfContext, dao, serviceId);
                    }
                }
            });
            // The divider is hidden only on the last row, and recycled rows get it made visible
            // again.
            if (position == lists.size() - 1) {
                holder.line.setVisibility(View.INVISIBLE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ItemHolder {
            TextView name;
            TextView code;
            TextView price;
            TextView highlights;
            TextView rate;
            TextView line;
        }

    }


}

/*
 * Shows the member stocks of one block, chosen by the blockIndex extra, in a pull-to-refresh list,
 * and refreshes it with a chain of one-shot timer tasks. getFiveDeltaPercentData sends a Retrofit
 * request with the begin index, page size and block index. A reply with error code 0 refills
 * dataList, notifies the adapter and arms the next timer. A null body, a nonzero error or a
 * failure only stops the refresh spinner. onPause sets alive to false and cancels the pending
 * task, and onResume re-enables polling and fetches at once.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.api.retrofit.RetrofitBoardService;
import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNoStaturBarActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.market.BlockStockDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.ui.search.ActivityCommonSearch;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.MoneyFormatter;
import com.torsalio.utils.NumberFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityBlockElementStockList extends BaseNoStaturBarActivity {

    private static final String TAG = ActivityBlockElementStockList.class.getSimpleName();
    /**
     * Lets anonymous listeners pass the activity as a context for intents and navigation.
     */
    private BaseActivity selfContext = this;
    private String title = "";
    private PullToRefreshListView pullView;
    private ListViewAdaper listViewAdaper = null;
    /**
     * Always the same list object: replies clear it and add to it, and never replace it, so the
     * adapter keeps reading the current rows.
     */
    private ArrayList<BlockStockDao.ListBean> dataList = new ArrayList<BlockStockDao.ListBean>();
    /**
     * Comes from the blockIndex extra, with 0 when it is missing, and is sent as the "blockindex"
     * parameter.
     */
    private int blockIndex = 0;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_blocak_stock_info;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before initActionBar uses title and before any request uses
        // blockIndex.
        initResult();
        initHandle();
        initView();
        initActionBar();
        initListener();
        setTimerTask();
    }

    public void initResult(){
        title = getIntent().getStringExtra("name");
        blockIndex = getIntent().getIntExtra("blockIndex", 0);
        LogUtil.log(TAG, TAG + "title = " + title + ",blockIndex = " + blockIndex);
    }

    public void initActionBar() {
        setTitleText(title);
        setRightIconAndClickFirst(R.drawable.fragment_home_find, new BaseNormalActivity.IconTextClickListener() {
            @Override
            public void onIconTextClick(View v) {
                toActivitySearch();
            }
        });
    }

    /**
     * The only message value the handler acts on; anything else is ignored.
     */
    private static final int HD_ON_TIMER = 1;


    /**
     * 刷新逻辑
     */
    private Timer timer = null;
    private TimerTask task = null;
    private Handler handler = null;

    public void initHandle() {
        // Built on the main thread during onCreate, so handleMessage runs there; on HD_ON_TIMER it
        // calls getData.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HD_ON_TIMER:
                        getData();
                        break;

                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private void toActivitySearch() {
        Intent intent = new Intent(selfContext, ActivityCommonSearch.class);
        startActivity(intent);
    }

    public void initView() {
        pullView = (PullToRefreshListView) findViewById(R.id.pullView);
        // Only pulling from the start is enabled.
        pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listViewAdaper = new ListViewAdaper();
        pullView.setFocusable(false);
        pullView.setAdapter(listViewAdaper);
    }

    /**
     * Sent as "beginindex" and "recordcount"; indext starts at 0 and timer refreshes reuse its
     * current value.
     */
    private int indext = 0;
    private int pageCount = 60;
    public void initListener() {
        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down goes back to offset 0 before fetching.
                indext = 0;
                getFiveDeltaPercentData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                indext = indext + pageCount;
                getFiveDeltaPercentData();
            }
        });
        pullView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表头部占一个位置
                int i = position - 1;
                if (i >= 0 && i < dataList.size()) {
                    BlockStockDao.ListBean listBean = dataList.get(i);
                    String secuname = listBean.getSecuname();
                    String secucode = listBean.getSecucode();
                    int secutype = listBean.getSecutype();
                    // The market code passed to the stock screen is derived from the row's market
                    // and security type, then turned into a string.
                    int marketCode = AppCommonUtils.getMarketCodeWithIndex(listBean.getMarket(), secutype);
                    ActivityNavigator.startStockInfo(selfContext, secuname, secucode, marketCode + "");
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With alive false, getData and setTimerTask do nothing until onResume.
        alive = false;
        clearTimer();
    }

    public void getData() {
        // Cancels a pending task first, so a direct fetch and a queued one do not both run.
        clearTimer();
        if (alive) {
            getFiveDeltaPercentData();
        }
    }

    /**
     * 请求板块成份股列表
     */
    public void getFiveDeltaPercentData() {
        // The three map entries are the query parameters of getBlockStockList: offset, page size
        // and block.
        Map<String, Object> map = new HashMap<>();
        map.put("beginindex", indext);
        map.put("recordcount", pageCount);
        map.put("blockindex", blockIndex);
        LogUtil.log(TAG, "blockIndex = " + blockIndex);
        RetrofitBoardService.tgwApi.getBlockStockList(map).enqueue(new ResponseCallback<BlockStockDao>() {
            @Override
            public void onResoponse(BlockStockDao blockStockDao) {
                // Stopped on every response, before any checks, so the spinner never hangs.
                pullView.onRefreshComplete();
                LogUtil.log(TAG, "取得板块成份股");
                // A null body or a nonzero error code leaves the list, the no-data view and the
                // timer as they were.
                if (blockStockDao != null) {
                    if (blockStockDao.getErrCode() == 0) {

                        // addAll needs a non-null list from getList; an empty one switches to the
                        // no-data view.
                        dataList.clear();
                        dataList.addAll(blockStockDao.getList());
                        if (dataList.size() <= 0) {
                            showNotData();
                        } else {
                            hideNotData();
                        }
                        LogUtil.log(TAG, title + dataList.size());
                        listViewAdaper.notifyDataSetChanged();
                        // The next refresh is scheduled one interval after this successful reply.
                        setTimerTask();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure only the spinner stops; no retry timer is armed here.
                pullView.onRefreshComplete();
                LogUtil.log(TAG, "取得板块成份股异常");
            }
        });
    }


    /**
     * Starts true so that onCreate's setTimerTask arms the first refresh.
     */
    private boolean alive = true;


    /**
     * Creates the Timer on first use and cancels only the pending task; the Timer thread stays
     * alive until onDestroy.
     */
    private void clearTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (task != null) {
            task.cancel();
        }

    }

    /**
     * Runs on the Timer's background thread and calls the fetch directly from there, not through
     * the handler.
     */
    private class ReqDataTask extends TimerTask {
        public void run() {
            getFiveDeltaPercentData();
        }
    }

    public void setTimerTask() {
        // A TimerTask cannot be rescheduled, so a fresh one is built. The configured interval is
        // the delay in milliseconds.
        if (alive) {
            clearTimer();
            task = new ReqDataTask();
            timer.schedule(task, App.getApp().getConfigHelper().getInterval());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearTimer();
        // timer is non-null because onCreate's setTimerTask already ran clearTimer. cancel ends
        // its thread.
        timer.cancel();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cancels any leftover task, re-enables polling and fetches immediately.
        clearTimer();
        alive = true;
        getData();
    }


    private class ListViewAdaper extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_block_stock_info, null);

                holder = new ItemHolder();
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.changeRate = (TextView) convertView.findViewById(R.id.right_text);
                holder.zhangdie = (TextView) convertView.findViewById(R.id.item_fragment_selection_zhangdie);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            BlockStockDao.ListBean listBean = dataList.get(position);
            // Missing names or codes are shown through getDisplayValueOrDash.
            holder.name.setText(AppCommonUtils.getDisplayValueOrDash(listBean.getSecuname()));
            holder.code.setText(AppCommonUtils.getDisplayValueOrDash(listBean.getSecucode()));
            double nowprice = listBean.getNowprice();
            holder.price.setText(NumberFormatUtil.formatWithPattern("0.00", nowprice));

            double myChange = 0;
            // Holds the previous close, despite its name. The change is a percent: a price of
            // 10.50 over a close of 10.00 gives 0.50 / 10.00 * 100 = 5.0. It stays 0 when either
            // value is 0, which avoids dividing by zero.
            double deltaPercent = listBean.getPrevclose();
            if (nowprice != 0 && deltaPercent != 0) {
                myChange = (nowprice - deltaPercent) / deltaPercent * 100;
            }
            // MoneyFormatter.formatSignedAmount formats the signed value and "%" is appended.
            String change =MoneyFormatter.formatSignedAmount(myChange);
            holder.changeRate.setText(change+"%");

            double zhangdie = 0;
            // The difference is computed only when there is a price, so a row with no price shows
            // 0.00. It is shown as an absolute value; the colour carries the direction.
            if (nowprice != 0) {
                zhangdie = nowprice - deltaPercent;
            }
            LogUtil.log(TAG, "现价=" + listBean.getNowprice() + ",涨跌幅 = " + listBean.getDeltapercent() + ", 昨收记算 = " + deltaPercent + ",涨跌=" + zhangdie);
            holder.zhangdie.setText(NumberFormatUtil.formatWithPattern("0.00", Math.abs(zhangdie)));

            // One colour resource, chosen from the sign of the computed change, is applied to the
            // change, difference and price texts.
            int resIntColor = AppCommonUtils.getColorResByChange(myChange);
            holder.changeRate.setTextColor(getResources().getColor(resIntColor));
            holder.zhangdie.setTextColor(getResources().getColor(resIntColor));
            holder.price.setTextColor(getResources().getColor(resIntColor));
            return convertView;
        }
    }

    public final class ItemHolder {
        TextView code;
        TextView name;
        TextView price;
        TextView zhangdie;
        TextView changeRate;
    }
}

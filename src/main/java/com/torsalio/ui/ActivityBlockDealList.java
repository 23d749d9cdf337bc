/*
 * Shows a pull-to-refresh list of quote rows that come from a snapshot request, and keeps the list
 * refreshed with a chain of one-shot timer tasks. Each timer firing posts HD_ON_TIMER to the
 * main-thread handler, which calls getData, which sends the request. The reply for protocol 220
 * arrives through the processor registered in initRep. That processor replaces dataList, notifies
 * the adapter and arms the next timer. A request error also arms the next timer. onPause sets
 * alive to false and cancels the pending task, and onResume sets it back to true and requests at
 * once.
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
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.quoteDao.GridDatasDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.SnapshotRequests;
import com.torsalio.response.MessageParser;
import com.torsalio.tgw.R;
import com.torsalio.ui.search.ActivityCommonSearch;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityBlockDealList extends BaseNormalActivity {

    private static final String TAG = ActivityBlockDealList.class.getSimpleName();
    /**
     * Kept so that anonymous listeners and handlers can pass the activity as a context, since
     * `this` inside them is the listener.
     */
    private BaseActivity selfContext = this;
    private int sortType = 0;
    private String title = "";
    private PullToRefreshListView pullView;
    private ListViewAdaper listViewAdaper = null;
    /**
     * The adapter reads this field on every call, so when the reply handler assigns a new list,
     * the next notifyDataSetChanged shows it.
     */
    private ArrayList<GridDatasDao> dataList = new ArrayList<GridDatasDao>();
    private int pid;
    private int cid;
    /**
     * Nothing in this class changes indext or pageCount, so every request asks with 1 and 60.
     */
    private int indext = 1;
    private int pageCount = 60;


    /**
     * Resolved once in initView and reused by every row binding in the adapter.
     */
    private int color_red;
    private int color_green;
    private int color_gray;

    @Override
    protected int setLayoutView() {
        // The layout must contain R.id.pullView, which initView looks up.
        return R.layout.activity_more_market_;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("name");
        // PID falls back to 905 and CID to 0 when the extras are missing; both go unchanged into
        // every request.
        pid = getIntent().getIntExtra("PID",905);
        cid = getIntent().getIntExtra("CID", 0);
        LogUtil.log(TAG, "PID" + pid + ";CID" + cid);

        // The order matters. The handler must exist before a timer can post to it, pullView must
        // be found before listeners attach, and reply processors must be registered before the
        // first request goes out.
        initHandle();
        initView();
        initActionBar();
        initListener();
        initRep();
        setTimerTask();
    }

    public void initActionBar() {
        setTitleText(title);
        setRightIconAndClickFirst(R.drawable.fragment_home_find, new IconTextClickListener() {

            @Override
            public void onIconTextClick(View v) {
                toActivitySearch();
            }
        });
    }

    /**
     * The only message value the handler acts on; other values are ignored.
     */
    private static final int HD_ON_TIMER = 1;


    /**
     * 刷新逻辑
     */
    private Timer timer = null;
    private TimerTask task = null;
    private Handler handler = null;

    public void initHandle() {
        // The no-argument Handler binds to the looper of the thread that creates it. Because it is
        // created in onCreate, handleMessage runs on the main thread, not on the Timer thread.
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
        color_red = this.getResources().getColor(R.color.unify_stock_red);
        color_green = this.getResources().getColor(R.color.unify_stock_greed);
        color_gray = this.getResources().getColor(R.color.stock_link);

        pullView = (PullToRefreshListView) findViewById(R.id.pullView);
        // Only pulling from the start is enabled, so a manual refresh means pulling down.
        pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listViewAdaper = new ListViewAdaper();
        pullView.setFocusable(false);
        pullView.setAdapter(listViewAdaper);
    }

    public void initListener() {

        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A manual pull sends the request at once; the spinner stops when the 220 reply
                // arrives.
                getMarketData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        pullView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表头部占一个位置
                int i = position - 1;
                if (i >= 0 && i < dataList.size()) {
                    ActivityNavigator.startStockInfo(selfContext, dataList.get(i).getCodename(), String.valueOf(dataList.get(i).getCodeNum()), String.valueOf(dataList.get(i).getMarketType()));
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With alive false, getData and setTimerTask do nothing, so no new request or timer starts
        // while the activity is paused.
        alive = false;
        clearTimer();
    }

    public void getData() {
        // Cancels any pending task first, so that a direct call and a queued timer firing do not
        // both request.
        clearTimer();
        if (alive) {
            getMarketData();
        }

    }

    public void getMarketData() {
        // Nothing is returned here; the reply comes back asynchronously to the protocol 220
        // processor registered in initRep.
        SnapshotRequests.requestPptSeries(selfContext, 0, pid, cid, indext, pageCount);
    }


    /**
     * Creates the Timer on first use and cancels only the pending task. The Timer thread itself
     * lives until onDestroy. Cancelling a task that has already run has no effect.
     */
    private void clearTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (task != null) {
            task.cancel();
        }

    }

    public void initRep() {

        // Any snapshot request error arms a new timer, so polling retries after the configured
        // interval.
        addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, new ServiceChannelManager.RequestErrorListener() {
            @Override
            public void onRequestError(EsbServiceManager.ServiceType serviceType) {
                setTimerTask();
            }
        });

        //对应220协议
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 220, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {

                LogUtil.log(TAG, "onReceive220");
                // The spinner is stopped on every 220 reply, whether or not it reports an error.
                pullView.onRefreshComplete();
                // A nonzero value shows the no-data view and leaves the old rows and the timer
                // untouched.
                int errCode = message.getUInt32(51);
                message.getUInt32(54);
                if (errCode != 0) {
                    //表示有错
                    LogUtil.log(TAG, "errCode != 0" + errCode);
                    pullView.onRefreshComplete();
                    showNotData();
                } else {
                    dataList.clear();
                    // The parser's result becomes the new backing list. An empty result switches
                    // to the no-data view but still notifies and rearms.
                    dataList = MessageParser.parseQuoteList(message);
                    if (dataList.size() <= 0) {
                        showNotData();
                    } else {
                        hideNotData();
                    }

                    LogUtil.log(TAG, title + dataList.size());
                    listViewAdaper.notifyDataSetChanged();
                    // The next refresh is scheduled one interval after this reply, so polls follow
                    // replies instead of running at a fixed rate.
                    setTimerTask();
                }
            }
        });
    }


    /**
     * Runs on the Timer's background thread and only posts a message, so the request is sent from
     * the main thread.
     */
    private class ReqDataTask extends TimerTask {
        public void run() {
            sendUIOnTimer();
        }
    }

    public void setTimerTask() {
         // A TimerTask cannot be scheduled twice, so the old task is cancelled and a new one is
         // built each time. Timer.schedule takes the configured interval as a delay in
         // milliseconds.
         if(alive){
            clearTimer();
            task = new ReqDataTask();
                 timer.schedule(task, App.getApp().getConfigHelper().getInterval());
        }
     }


    public void sendUIOnTimer() {
        // Takes a pooled Message already targeted at handler, so sendToTarget queues it there.
        Message msg = Message.obtain(handler, HD_ON_TIMER);
        msg.sendToTarget();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearTimer();
        // timer is non-null here because onCreate's setTimerTask ran clearTimer while alive was
        // true. cancel ends the Timer thread.
        timer.cancel();
    }

    /**
     * Starts true so that the setTimerTask call in onCreate arms the first refresh.
     */
    private boolean alive = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels any leftover task, re-enables polling and fetches at once instead of waiting one
        // interval.
        clearTimer();
        alive = true;
        getData();
    }


    /**
     * Each row is taken directly from dataList by position, and the item id is the position
     * itself.
     */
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
            // Inflates and caches the subviews only for a new row; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_market_lushen, null);

                holder = new ItemHolder();
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.changeRate = (TextView) convertView.findViewById(R.id.right_text);
                holder.pecent_char = (TextView) convertView.findViewById(R.id.pecent_char);
                holder.zhangdie = (TextView) convertView.findViewById(R.id.item_fragment_selection_zhangdie);
                holder.add_or_delet_char = (TextView) convertView.findViewById(R.id.add_or_delet_char);
                holder.part_line=convertView.findViewById(R.id.part_line);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            GridDatasDao quoteLeverDao = dataList.get(position);
            holder.name.setText(quoteLeverDao.getCodename());
            holder.code.setText(NumberFormatUtil.padLeft(quoteLeverDao.getCodeNum(), 6));
            double nowPrice = quoteLeverDao.getNowPrice();
            holder.price.setText(NumberFormatUtil.formatWithPattern("0.00", nowPrice));

            // Shown as an absolute value, with the sign carried by the colour. For example, a
            // price of 10.50 with a previous close of 10.00 shows 0.50.
            double zhangdile = quoteLeverDao.getNowPrice() - quoteLeverDao.getPrevClose();
            LogUtil.log(TAG, "nowPrice = " + quoteLeverDao.getNowPrice() + "，prev=" + quoteLeverDao.getPrevClose() + ",zhangdile = " + zhangdile);
            holder.zhangdie.setText(NumberFormatUtil.formatTwoDecimals(Math.abs(zhangdile)));

            // A rate of zero or more colours the row red and a negative rate colours it green. A
            // NaN rate fails both tests and reaches the final branch, which is also red.
            if (quoteLeverDao.getUpDownRate() >= 0) {
                holder.price.setTextColor(color_red);
                holder.changeRate.setTextColor(color_red);
                holder.pecent_char.setTextColor(color_red);
                holder.add_or_delet_char.setTextColor(color_red);
                holder.zhangdie.setTextColor(color_red);
            } else if (quoteLeverDao.getUpDownRate() < 0) {
                holder.price.setTextColor(color_green);
                holder.changeRate.setTextColor(color_green);
                holder.pecent_char.setTextColor(color_green);
                holder.add_or_delet_char.setTextColor(color_green);
                holder.zhangdie.setTextColor(color_green);
            } else {
                holder.price.setTextColor(color_red);
                holder.changeRate.setTextColor(color_red);
                holder.pecent_char.setTextColor(color_red);
                holder.add_or_delet_char.setTextColor(color_red);
                holder.zhangdie.setTextColor(color_red);
            }
            // A zero price with a nonzero previous close shows "-" and the suspension text in
            // gray, overriding the colours set above. A NaN price shows "-" in gray.
            if (quoteLeverDao.getNowPrice() == 0 && quoteLeverDao.getPrevClose() != 0) {//停牌
                holder.changeRate.setText("-");
                holder.zhangdie.setText(R.string.this_stock_stop);
                holder.changeRate.setTextColor(color_gray);
                holder.pecent_char.setVisibility(View.GONE);
                holder.price.setTextColor(color_gray);
                holder.changeRate.setTextColor(color_gray);
                holder.add_or_delet_char.setTextColor(color_gray);
                holder.zhangdie.setTextColor(color_gray);
            } else if (Double.isNaN(quoteLeverDao.getNowPrice())) {
                holder.changeRate.setText("-");
                holder.changeRate.setTextColor(color_gray);
                holder.pecent_char.setTextColor(color_gray);
            } else if (quoteLeverDao.getUpDownRate() >= 0) {
                holder.add_or_delet_char.setText("+");
                // The rate is a fraction: 0.0123 shows "+1.23%", and -0.0123 shows "-1.23%"
                // through Math.abs plus a "-" prefix.
                holder.changeRate.setText("+" + NumberFormatUtil.formatWithPattern("0.00", quoteLeverDao.getUpDownRate() * 100) + ("%"));
            } else {
                holder.add_or_delet_char.setText("");
                holder.changeRate.setText("-" + NumberFormatUtil.formatWithPattern("0.00", Math.abs(quoteLeverDao.getUpDownRate() * 100)) + ("%"));
            }
            // Visibility is set in both branches because a recycled view keeps what its previous
            // row set. Only the last row hides its separator.
            if(position==dataList.size()-1){
                holder.part_line.setVisibility(View.GONE);
            }else {
                holder.part_line.setVisibility(View.VISIBLE);
            }
            // Both helper marks are hidden on every row after the branches above, whatever those
            // branches set.
            holder.add_or_delet_char.setVisibility(View.GONE);
            holder.pecent_char.setVisibility(View.GONE);
            return convertView;
        }
    }


    /**
     * Caches the row's subviews in the row's tag so getView does not repeat findViewById for
     * recycled rows.
     */
    public final class ItemHolder {
        TextView code;
        TextView name;
        TextView price;
        TextView zhangdie;
        TextView changeRate;
        TextView pecent_char;
        TextView add_or_delet_char;
        View part_line;
    }
}

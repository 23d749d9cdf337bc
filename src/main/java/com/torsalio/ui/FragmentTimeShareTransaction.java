/*
 * Shows the tick-by-tick trade detail of one stock, with pull-down refresh and pull-up paging. The
 * stock code, market and current price come from the Bundle arguments. requestTickDetail sends a
 * request with a closing-time cursor. The reply arrives through a processor registered for
 * snapshot message 208, is parsed on a pool thread and is posted to the handler. The handler
 * appends the rows to listData, refreshes the adapter and keeps the last row's closing time as the
 * cursor for the next page.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.adapter.StockTimeShareAdapter;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseFragment;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.dao.StockInfoMingxiDao;
import com.torsalio.dao.StockInfoMingxiSonDao;
import com.torsalio.request.SnapshotRequests;
import com.torsalio.response.MessageParser;
import com.torsalio.executor.ExecutorHolder;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentTimeShareTransaction extends BaseFragment {
    private final String TAG = FragmentTimeShareTransaction.class.getSimpleName();
    private MyListView listView;
    private PullToRefreshScrollView pull_view;
    private StockTimeShareAdapter timeShareAdapter;
    private List<StockInfoMingxiSonDao> listData = new ArrayList<StockInfoMingxiSonDao>();
    private static final int MINGXI_DATA = 0x0;
    private String code;
    private double nowprice;
    private String market;
    private static final String KEY_DAODATA = "daodata";
    /**
     * Page size. A reply with fewer rows than this turns off pull-up.
     */
    private int totalCout = 20;
    private long closingTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_share, container, false);
        // initView must run before initData and initEvent, which use listView and pull_view.
        initResult();
        initView(view);
        initData();
        initEvent();
        initReq();
        initResp();
        return view;
    }

    private void initResult() {
        Bundle arguments = getArguments();
        // code and market are later parsed with Integer.parseInt, so they must be decimal integer
        // strings or a NumberFormatException is thrown.
        code = arguments.getString("code");
        market = arguments.getString("market");
        nowprice = arguments.getDouble("nowprice");
    }

    private void initView(View view) {
        listView = (MyListView) view.findViewById(R.id.fragment_time_share_listview);
        pull_view = (PullToRefreshScrollView) view.findViewById(R.id.pull_view);
        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void initData() {
        // The list shows this view whenever its adapter has no rows.
        View view = LayoutInflater.from(selfContext).inflate(R.layout.include_not_data, null);
        view.setVisibility(View.VISIBLE);
        listView.setEmptyView(view);
    }

    private void initEvent() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Clearing and notifying empties the list on screen at once; the request then
                // starts again from cursor 0.
                listData.clear();
                setListData();
                reqStockInfoTimeShareData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The long closing time of the last row is narrowed to int and sent as the start
                // of the next page.
                reqStockInfoTimeShareData((int) closingTime);
            }

        });
    }

    private void initReq() {
        reqStockInfoTimeShareData(0);
    }

    private void initResp() {
        repMingxiData();
    }

    private void reqStockInfoTimeShareData(int closingspot) {
        int num = totalCout;
        SnapshotRequests.requestTickDetail(selfContext, Integer.parseInt(code), Integer.parseInt(market), closingspot, num);
    }

    /**
     * 获取交易明细数据
     */
    private void repMingxiData() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 208, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(final com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "(FragmentTimeShareTransaction.java:158)onReceive 208");
                // Field 51 carries the return code; only 0 is treated as success.
                int retCode = message.getUInt32(51);
                long ClosingspotSID = message.getUInt32(54);
                if (retCode == 0) {
                    // Parsing runs on the large pool. sendMessage then moves the result onto the
                    // handler's looper, which is where listData and the views change.
                    ExecutorHolder.getLargePool().execute(new Runnable() {
                        @Override
                        public void run() {
                            StockInfoMingxiDao stockInfoMingxiDao = MessageParser.parseStockInfoMingxi(message);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(KEY_DAODATA, stockInfoMingxiDao);
                            Message handlermgs = handler.obtainMessage();
                            handlermgs.setData(bundle);
                            handlermgs.what = MINGXI_DATA;
                            handler.sendMessage(handlermgs);

                        }
                    });
                } else {
                    LogUtil.log(TAG, "0CODE");
                    // On a non-zero code the adapter is still created or notified and the refresh
                    // indicator is stopped, so the spinner ends with the list unchanged.
                    setListData();
                    if (pull_view != null) {
                        pull_view.onRefreshComplete();
                    }
                }
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MINGXI_DATA:
                    Bundle bundle = msg.getData();
                    StockInfoMingxiDao mxdatas = (StockInfoMingxiDao) bundle.getSerializable(KEY_DAODATA);
                    if (mxdatas != null && mxdatas.getMingxiList() != null) {
                        // A short page means no more data. For example, 12 rows against a page
                        // size of 20 leaves only pull-down enabled, while 20 rows keeps both
                        // directions.
                        if (mxdatas.getMingxiList().size() < totalCout) {
                            pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        if (mxdatas.getMingxiList().size() != 0) {
                            listData.addAll(mxdatas.getMingxiList());
                            setListData();
                            // The closing time of the last appended row becomes the cursor for the
                            // next pull-up.
                            closingTime = listData.get(listData.size() - 1).getClosingTime();
                        }
                        if (pull_view != null) {
                            pull_view.onRefreshComplete();
                        }
                    }
                    break;
            }
        }
    };

    public void setListData() {
        // The adapter is created on first use over listData; later calls only notify it of changes
        // made to that list.
        if (timeShareAdapter == null) {
            timeShareAdapter = new StockTimeShareAdapter(selfContext, listData, nowprice);
            listView.setAdapter(timeShareAdapter);
        } else {
            timeShareAdapter.notifyDataSetChanged();
        }

    }
}

/*
 * Shows a pull-to-refresh list of five generated order rows, all with order type 2. onCreateView
 * inflates the layout, builds the list view and its adapter, attaches listeners, and then fills
 * orderListDaos. That list was handed to the adapter at construction, and initText refills it in
 * place before notifying the adapter. A pull gesture posts a message to the fragment's handler,
 * which only ends the refresh animation.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.adapter.order.OrderListAdapter;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.PayDao.OrderListDao;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.tgw.R;

import java.util.ArrayList;

public class FragmentManagerOrderPlan extends BaseFragment implements FinishCallback {
    private static final String TAG = FragmentManagerOrderPlan.class.getSimpleName();
    private BaseActivity selfContext;
    private View view;
    private PullToRefreshListView pull_view;
    /**
     * Created once and never reassigned, so the list given to the adapter in initView and the list
     * initText refills are the same object.
     */
    private ArrayList<OrderListDao> orderListDaos = new ArrayList<>();
    private OrderListAdapter adapter;
    private LayoutInflater inflaterr;
    private ImageLoader picassoUtil;
    /**
     * Message codes for handler: pull-up sends UPDATE and pull-down sends DOWNLODE, and
     * handleMessage treats both alike.
     */
    private static final int UPDATE = 1;
    private static final int DOWNLODE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_investment_opinion, container, false);
        // Must be set before initView, because the adapter constructor takes this activity. The
        // cast throws ClassCastException if the host activity is not a BaseActivity.
        selfContext = (BaseActivity) getActivity();
        inflaterr = inflater;
        // Order matters: initView creates pull_view and the adapter. initlistener and initText
        // both dereference pull_view, so calling either before initView throws
        // NullPointerException.
        initView();
        initlistener();
        initRep();
        initReq();
        initText();
        return view;
    }


    /**
     * Builds five rows with prices 66, 166, 266, 366 and 466, and states alternating 0, 1, 0, 1,
     * 0. Every row gets the same order time and order type 2, and each name ends in its index 0 to
     * 4. Each call replaces any rows built earlier.
     */
    private void initText() {
        orderListDaos.clear();
        for (int i = 0; i < 5; i++) {
            OrderListDao orderListDao = new OrderListDao();
            orderListDao.setGoodPrice(66 + i * 100);
            orderListDao.setOrderState(i % 2);
            orderListDao.setOrderTime(Long.parseLong("201612301212"));
            orderListDao.setGoodName("我住隔壁，我姓王" + i);
            orderListDao.setOrderType(2);
            orderListDaos.add(orderListDao);
        }
        hideLodingData(view);
        notift();
    }

    // 初始化视图
    private void initView() {
        picassoUtil = new ImageLoader(this, this);
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new OrderListAdapter(orderListDaos ,selfContext);
        pull_view.setAdapter(adapter);
    }

    private void initReq() {
    }

    private void initRep() {
    }

    private void notift() {
        // The adapter is null only if this runs before initView. In the onCreateView order the
        // adapter already exists, so the else branch redraws the list.
        if (adapter == null) {
            adapter = new OrderListAdapter(orderListDaos ,selfContext);
            pull_view.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. Refresh
     * completion therefore runs there as a separate message, after the listener callback has
     * returned.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    // Both codes only end the refresh indicator; the rows are not reloaded.
                    pull_view.onRefreshComplete();
                    break;
                case DOWNLODE:
                    pull_view.onRefreshComplete();
                    break;
            }

        }
    };

    private void initlistener() {

        // With mode PULL_FROM_START only onPullDownToRefresh fires; it sends DOWNLODE, and
        // pull-up sends UPDATE.
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(DOWNLODE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(UPDATE);
            }
        });

        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions 1 through orderListDaos.size() pass this check. With five rows, 0
                // and 6 return early.
                if (position > orderListDaos.size() || position < 1) {
                    return;
                }
            }
        });
    }

    @Override
    public void onFinish(Object o) {

    }
}

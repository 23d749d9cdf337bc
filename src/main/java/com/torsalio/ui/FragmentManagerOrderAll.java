/*
 * Shows an order list inside a pull-to-refresh list view. onCreateView inflates the layout, binds
 * an OrderListAdapter to the orderListDaos list, wires the refresh and click listeners, then fills
 * the list with fixed entries and refreshes the adapter. Pull gestures only post a message to the
 * handler, which ends the refresh animation without loading anything. The call order in
 * onCreateView matters because the listeners and notift use pull_view and adapter, and initView is
 * where both are set.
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

/**
 * 订单全部
 *
 */
public class FragmentManagerOrderAll extends BaseFragment implements FinishCallback {

    private static final String TAG = FragmentManagerOrderAll.class.getSimpleName();
    // 控件
    private View view;
    private ImageLoader picassoUtil;
    private PullToRefreshListView pull_view;
    /**
     * What codes the refresh listener posts to the handler; both codes are handled the same way.
     */
    private static final int UPDATE = 1;
    private static final int DOWNLODE = 2;
    private BaseActivity selfContext;
    /**
     * The adapter is built from this list in initView, and initText refills the same object, so
     * the adapter never needs to be replaced.
     */
    private ArrayList<OrderListDao> orderListDaos=new ArrayList<>();//订单列表
    private OrderListAdapter adapter;
    private LayoutInflater inflaterr;

    /**
     * Handles messages on the looper of the thread that creates the fragment; each case only stops
     * the pull-to-refresh animation.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case UPDATE:
                    pull_view.onRefreshComplete();
                    break;
                case DOWNLODE:
                    pull_view.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is stored first because initView looks up pull_view in it and initText passes
        // it to hideLodingData.
        view = inflater.inflate(R.layout.fragment_investment_opinion, container, false);
        selfContext = (BaseActivity) getActivity();
        inflaterr = inflater;
        // Must run before initlistener and initText, since both use pull_view and notift also
        // expects adapter to be set.
        initView();
        initlistener();
        initRep();
        initReq();
        initText();
        return view;
    }

    private void initText() {
        // Clearing first keeps a second call from appending duplicates; the three loops then add
        // 1, 2 and 3 entries with order types 2, 3 and 4, six in all.
        orderListDaos.clear();
        for (int i=0;i<1;i++){
            OrderListDao orderListDao=new OrderListDao();
            orderListDao.setGoodPrice(66+i*100);
            orderListDao.setOrderState(i%2+1);
            orderListDao.setOrderTime(Long.parseLong("201612301212"));
            orderListDao.setGoodName("我住隔壁，我姓王"+i);
            orderListDao.setOrderType(2);
            orderListDaos.add(orderListDao);
        }
        for (int i=0;i<2;i++){
            OrderListDao orderListDao=new OrderListDao();
            orderListDao.setGoodPrice(66+i*100);
            orderListDao.setOrderState(i%2+1);
            orderListDao.setOrderTime(Long.parseLong("201612301212"));
            orderListDao.setGoodName("我住隔壁，我姓王"+i);
            orderListDao.setOrderType(3);
            orderListDaos.add(orderListDao);
        }
        for (int i=0;i<3;i++){
            OrderListDao orderListDao=new OrderListDao();
            // Prices step by 100 from 66, so this loop gives 66, 166 and 266, while the state
            // i%2+0 gives 0, 1, 0 instead of the 1 or 1, 2 of the earlier loops.
            orderListDao.setGoodPrice(66+i*100);
            orderListDao.setOrderState(i%2+0);
            orderListDao.setOrderTime(Long.parseLong("201612301212"));
            orderListDao.setGoodName("我住隔壁，我姓王"+i);
            orderListDao.setOrderType(4);
            orderListDaos.add(orderListDao);
        }
        // The loading view is hidden only once every entry is in the list, just before the adapter
        // is told to redraw.
        hideLodingData(view);
        notift();
    }

    private void initView() {
        // 图片
        picassoUtil = new ImageLoader(this, this);
        //列表
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        // Lets the list be pulled only from its top edge.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
       adapter=new OrderListAdapter(orderListDaos,selfContext);
        pull_view.setAdapter(adapter);
    }

    private void initlistener() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Posts a message instead of calling onRefreshComplete inside the callback, so the
                // refresh ends on a later pass of the handler.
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
                if(position<=orderListDaos.size()&&position>=1){

                }
            }
        });
    }


    private void initRep() {


    }

    private void initReq() {

    }

    private void notift() {
        // Because initView already set adapter, the null branch is taken only if notift runs
        // before initView; normally notifyDataSetChanged redraws rows from orderListDaos.
        if(adapter==null){
            adapter=new OrderListAdapter(orderListDaos,selfContext);
            pull_view.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFinish(Object result) {

    }

}

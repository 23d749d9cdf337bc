/*
 * Shows a paged, pull-to-refresh list of investment service entries for the signed-in user, loaded
 * through the app's message service. onCreateView reads the user id, builds the list and its
 * adapter, registers the pull listeners and a receiver for reply type 20042, then shows a loading
 * placeholder and sends the first request. Pull gestures go through the Handler. A pull-down
 * resets the offset to 0 before it requests, and a pull-up requests from the current offset. Each
 * successful reply clears the list when the offset is 0, appends the new rows, stores the server's
 * current index as the next offset, and enables pull-up only while rows remain.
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
import com.torsalio.adapter.invest3.ServiceListAdapter;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

/*********************************************
 * 投顾：投资系列
 *********************************************/

public class FragmentMySerivesInvesSerives extends BaseFragment {

    private static final String TAG = FragmentMySerivesInvesSerives.class.
            getSimpleName();

    private BaseActivity selfContext;
    private View view;
    private LayoutInflater  minflater;

    private ServiceListAdapter adapter;
    private PullToRefreshListView pull_view;
    /**
     * The adapter is built on this same list, so clearing or appending here and then calling
     * notifyData updates the view.
     */
    ArrayList<InvestServiceListDao> serviceListDaos = new ArrayList<InvestServiceListDao>();
    private int  userID;                        //用户id
    /**
     * Never reassigned here, so every request is sent with 0.
     */
    private int serviceID = 0;                  //	产品/服务Id
    /**
     * Offset of the next page: 0 for a first load or a pull-down, otherwise the current index from
     * the last successful reply.
     */
    private int beginIndex = 0;	                //开始下标
    /**
     * Page size sent with every request.
     */
    private int recordCount = 15;	            //需要记录的条数
    private static final int UPDATE = 1;       //加载最底部数据
    private static final int DOWNLODE = 2;     //下拉刷新数据
    private boolean isFristStart = true;




    //上拉下拉刷新更新数据的回调
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // DOWNLODE resets the offset so the reply replaces the list; UPDATE keeps it so the
            // reply is appended.
            switch(msg.what){
                case UPDATE://上拉刷新
                    reqInvestmentServiseList();
                    break;
                case DOWNLODE:
                    beginIndex = 0;
                    reqInvestmentServiseList();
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

        view = inflater.inflate(R.layout.fragment_investment_opinion, container, false);

        selfContext = (BaseActivity) getActivity();

        minflater = inflater;

        // The user id is read once, when the view is created, and reused by every later request.
        userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // initView creates pull_view and the adapter that the listeners and the receiver use, and
        // the receiver is registered before initReq sends the first request.
        initView();
        initlistener();
        initRep();
        initReq();

        return view;
    }


    private void initView() {
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        //设置为仅下拉模式
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new ServiceListAdapter(serviceListDaos, selfContext);
        pull_view.setAdapter(adapter);
    }

    private void initlistener() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(DOWNLODE);//下拉刷新

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(UPDATE);//上拉刷新

            }
        });

        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });
    }

    private void initRep() {

        // Registers a receiver for reply type 20042 on the investment service through the host
        // activity.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
                20042, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message message) {

                        LogUtil.log(TAG, "onReceive 20014");

                        // The refresh spinner is stopped for every reply, error codes included, so
                        // a failed reply does not leave the list stuck refreshing.
                        pull_view.onRefreshComplete();

                        // A nonzero code is only logged; the list, the offset and the pull mode
                        // stay as they were.
                        int code = message.getUInt32(51);
                        message.getUInt32(54);
                        ResponseDao res = ResponseParser3.parseServiceList(message);
                        if (code != 0) {
                            LogUtil.log(TAG, code + "CODE");
                        } else {

                            hideLodingData(view);//隐藏加载的默认
                            //当前下标
                            int currentIndex = res.getCurrentIndex();
                            //总条数
                            int totalCount = res.getTotalCount();
                            // beginIndex still holds the offset of the request being answered, so
                            // 0 means a first load or a pull-down and the old rows are dropped.
                            if (beginIndex == 0) {
                                serviceListDaos.clear();
                            }

                            LogUtil.log(TAG, "当前下标 =" + currentIndex +
                                    "总条数 =" + totalCount);

                            //如果当前条数小于总条数，可以继续上拉
                            beginIndex = currentIndex;
                            // For example, currentIndex 30 with totalCount 40 keeps both
                            // directions on, while currentIndex 40 with totalCount 40 goes back to
                            // pull-down only.
                            if (beginIndex >= totalCount) {
                                //设置为仅下拉模式
                                pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                //设置为同时上下拉刷新模式
                                pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            ArrayList<InvestServiceListDao> new_serviceListDaos = res.getServiceListDaos();

                            serviceListDaos.addAll(new_serviceListDaos);

                            // Checked after the merge, so the empty placeholder appears only when
                            // the whole list is empty, not just when a page has no rows.
                            if (serviceListDaos.size() > 0) {//如果有数据，则隐藏掉noData文件
                                hideNotData(view);

                            }else{//没有数据的显示缺省页
                                showNotData(view);
                            }
                            if (isFristStart) {
                                isFristStart = false;
                            }
                            notifyData();
                        }

                    }
                });

    }

    private void initReq() {
        showLodingData(view);//显示加载缺省页
        reqInvestmentServiseList();
    }



    private void reqInvestmentServiseList(){
        // Only sends the query. Results are applied in the receiver registered in initRep, and
        // this method changes no fields.
        InvestmentMessages.sendInvestProductQuery(selfContext,serviceID,userID,
                beginIndex,recordCount,1);
    }

    private void notifyData() {
        // initView already sets the adapter, so normally only notifyDataSetChanged runs; the first
        // branch would rebuild it on the same list.
        if (adapter == null) {
            adapter = new ServiceListAdapter(serviceListDaos, selfContext);

            pull_view.setAdapter(adapter);
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}

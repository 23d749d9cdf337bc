/*
 * Shows a paged, pull-to-refresh list of advisory kit entries and opens a web page for the entry
 * tapped. onCreateView reads the user id, builds the list and adapter, registers click and pull
 * listeners and a receiver for reply type 20014, then shows a loading placeholder and sends the
 * first request. Every request sends the same fixed query fields plus the current offset and page
 * size. Each successful reply clears the list when the offset is 0, appends the new rows, takes
 * the server's current index as the next offset, and enables pull-up only while rows remain. A tap
 * appends the current user id to the entry's skip URL and opens it in the web activity.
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
import com.torsalio.adapter.invest.OpinionKitsAdapter;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.InvestmentDao.InvesOpinionKitsListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

/********************
 * 投顾-锦囊
 ********************/

public class FragmentMySerivesSilkBag extends BaseFragment {

    private static final String TAG = FragmentMySerivesSilkBag.class.
            getSimpleName();

    private BaseActivity selfContext;
    private View view;
    private LayoutInflater  minflater;
    /**
     * The user id is read once, when the view is created, and sent with every request.
     */
    private int  userID;                        //用户id

    private PullToRefreshListView pull_view;
    /**服务ID**/
    private int serviceID = 0;
    /**查询类型**/
    private int queryType = 2;
    /**Service.BeginTime 服务起始日期**/
    private long beginTime = 0;
    /**Service.EndTime 服务终止日期**/
    private long endTime = 0;

    /**Service.KeyWord 关键字**/
    private String keyWord = "key_world";
    /**Service.SortType 排序类型**/
    private int sortType = 1;

    /**
     * Offset of the next page: reset to 0 by a pull-down, then replaced by the current index from
     * each successful reply.
     */
    private int beginIndex = 0;	                //开始下标
    private int recordCount = 15;	            //需要记录的条数
    private static final int UPDATE = 1;       //加载最底部数据
    private static final int DOWNLODE = 2;     //下拉刷新数据
    private OpinionKitsAdapter adapter;
    /**
     * The adapter is built on this same list, so clearing or appending here and then calling
     * notifyData updates the view.
     */
    private ArrayList<InvesOpinionKitsListDao> mlist = new ArrayList<InvesOpinionKitsListDao>();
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
                    reqViewManagementList();
                    break;
                case DOWNLODE:
                    beginIndex = 0;
                    reqViewManagementList();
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

        userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // Views and the adapter are created before the listeners and the receiver that use them,
        // and the receiver is registered before the first request is sent.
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
        adapter = new OpinionKitsAdapter(mlist, (BaseActivity) getActivity());
        pull_view.setAdapter(adapter);
    }

    private void initlistener() {
        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // List positions run one ahead of mlist indexes: position 1 maps to mlist index 0,
                // and position 0 or any position past the last entry is ignored.
                int index = position - 1;
                if(index >= 0 && index < mlist.size()){
                    InvesOpinionKitsListDao dao = mlist.get(index);
                    // The user id is read again at tap time and joined to the skip URL with no
                    // separator, so the skip URL must already end where the id belongs.
                    toActivityWeb(dao.getSkipURL() + (App.getApp().getUserHelper().getUserInfoDao().getUserId()));
                }

            }
        });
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
    }

    /**
     * Wraps the URL in a PublicPlamDao and starts the web screen from the host activity.
     */
    public void toActivityWeb(String url)
    {
        PublicPlamDao bean = new PublicPlamDao();
        bean.setUrl(url);
        ActivityNavigator.startWeb(selfContext, bean);
    }


    private void initRep() {
        // Registers a receiver for reply type 20014 on the investment service, here through the
        // fragment's own addMsgProcessor.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
                20014, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message message) {
                        LogUtil.log(TAG, "onReceive 20014");
                        // The refresh spinner is stopped for every reply, error codes included, so
                        // a failed reply does not leave the list stuck refreshing.
                        pull_view.onRefreshComplete();

                        int code = message.getUInt32(51);
                        message.getUInt32(54);
                        ResponseDao res = ResponseParser3.parseOpinionKitsList(message);
                        // A nonzero code is only logged; the list, the offset and the pull mode
                        // stay as they were.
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
                                mlist.clear();
                            }

                            LogUtil.log(TAG, "当前下标 =" + currentIndex +
                                    "总条数 =" + totalCount);

                            //如果当前条数小于总条数，可以继续上拉
                            beginIndex = currentIndex;
                            // For example, currentIndex 15 with totalCount 20 keeps both
                            // directions on, while currentIndex 20 with totalCount 20 goes back to
                            // pull-down only.
                            if (beginIndex >= totalCount) {
                                //设置为仅下拉模式
                                pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                //设置为同时上下拉刷新模式
                                pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            ArrayList<InvesOpinionKitsListDao> new_serviceListDaos = res.getOpinionKitsListDaos();

                            mlist.addAll(new_serviceListDaos);
                            int length = mlist.size();
                            if (isFristStart) {
                                isFristStart = false;
                            }
                            // Checked after the merge, so the empty placeholder appears only when
                            // the whole list is empty.
                            if (length > 0) {//如果有数据，则隐藏掉noData文件
                                hideNotData(view);

                            }else{//没有数据的显示缺省页
                                showNotData(view);
                            }
                            notifyData();
                        }

                    }
                });


    }

    private void initReq() {
        showLodingData(view);//显示加载缺省页
        reqViewManagementList();
    }

    /**
     * 请求锦囊列表
     */
    private void reqViewManagementList(){
        // Sends this fragment as the sender, with service id 0, queryType 2, a time range of 0 to
        // 0 and sortType 1, plus the current offset and a page size of 15.
        InvestmentMessages.sendInvestTransfer(this, serviceID,
                userID, queryType, beginTime,endTime, sortType,beginIndex, recordCount);
    }




    private void notifyData() {
        // initView already sets the adapter, so normally only notifyDataSetChanged runs; the first
        // branch would rebuild it on the same list.
        if (adapter == null) {
            adapter = new OpinionKitsAdapter(mlist, (BaseActivity) getActivity());
            pull_view.setAdapter(adapter);
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}

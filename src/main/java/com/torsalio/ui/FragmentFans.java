/*
 * Shows the logged-in user's fans in a pull-to-refresh list. onCreateView builds the list, then
 * initData sends a relation query through SnsRequests and registers a receiver for SNS message
 * 5020. Each reply is merged into mListItems and copied into userLists, the list the adapter
 * reads, and the adapter is then refreshed through the handler. Pulling up enlarges the requested
 * page size and runs initData again, while pulling down only ends the refresh animation.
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
import com.torsalio.adapter.UserAttentionAdapter;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

public class FragmentFans extends BaseFragment {
    private View view;
    private UserAttentionAdapter fansAdapter;                       //粉丝列表适配器
    private PullToRefreshListView list_view;
    /**
     * mListItems gathers the users from replies; userLists is the adapter's copy and is refilled
     * after each reply.
     */
    private ArrayList<UserInfoDao> mListItems = new ArrayList<UserInfoDao>();
    private ArrayList<UserInfoDao> userLists = new ArrayList<UserInfoDao>();
    private ImageLoader picassoUtil;                           //自定义加载图片
    /**
     * currentIndex is the start index sent with each query and is taken from the reply's
     * beginIndex; pageCount is the number of records requested.
     */
    int currentIndex = 0, pageCount = 15;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fans, container, false);
        initView();
        initData();
        Listener();
        return view;
    }
    private void initView() {
        picassoUtil = new ImageLoader(selfContext);
        list_view = (PullToRefreshListView) view.findViewById(R.id.list_view);
        fansAdapter = new UserAttentionAdapter(selfContext, userLists, picassoUtil);
        list_view.setAdapter(fansAdapter);
    }
    private void Listener() {
        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                list_view.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull-up asks for 10 more records: 15, then 25, then 35.
                pageCount = pageCount + 10;
                initData();
                list_view.onRefreshComplete();
            }

        });

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The list's first row is not a user, so position 1 maps to userLists[0]; rows
                // outside the list are ignored.
                int iStart = (position - 1);
                if (iStart >= 0 && iStart < userLists.size()) {
                    UserInfoDao dao = userLists.get(iStart);
                    ActivityNavigator.startHeniusHome(selfContext, dao.getUserId());
                }
            }
        });
    }
    public void initData() {
        reqFans();
        recFans();
    }
    /**关注 请求*/
    public void reqFans() {
        showLodingData(view);
        SnsRequests.sendRelationQuery(selfContext, AppCommonUtils.getLoginUserId(), currentIndex,pageCount);
    }
    /**关注  解析*/
    private void recFans() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS,
                5020, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(final com.torsalio.esb.Message msg) {
                        // The refresh animation ends on every reply, including an error reply.
                        list_view.onRefreshComplete();
                        ResponseDao userBackDao = ResponseParser2.parseUserSearchList(msg);
                        if (!userBackDao.isMsgErr()) {
                            int beginIndex = userBackDao.getCurrentIndex();        //查询到的当前位置
                            int totalCount = userBackDao.getTotalCount();          //查询到的总条数
                            LogUtil.log("TAG", "beginIndex:" + beginIndex + ",totalCount:" + totalCount);
                            // Old items are dropped only while currentIndex is still 0; after that
                            // it holds the server's beginIndex, so later replies are appended.
                            if (currentIndex == 0) {
                                mListItems.clear();
                            }
                            currentIndex = beginIndex;
                            // For example, beginIndex 15 with totalCount 15 disables both pulls,
                            // and beginIndex 15 with totalCount 40 enables both.
                            if ((beginIndex) >= totalCount) {
                                list_view.setMode(PullToRefreshBase.Mode.DISABLED);
                            } else {
                                list_view.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            ArrayList<UserInfoDao> listItems = userBackDao.getUsersList();
                            int size = listItems.size();
                            LogUtil.log("TAG", size + "个粉丝");
                            mListItems.addAll(listItems);
                            // The list is cleared and refilled rather than replaced, because the
                            // adapter holds a reference to this same list object.
                            userLists.clear();
                            userLists.addAll(mListItems);
                            LogUtil.log("TAG", size + "关注people");
                            // An empty result hides the loading view and shows the no-data view;
                            // otherwise only the loading view is hidden.
                            if (userLists.size() == 0) {
                                hideLodingData(view);
                                showNotData(view);
                            } else {
                                hideLodingData(view);
                            }
                            // notifyDataSetChanged is posted to the handler instead of being
                            // called directly in the receiver.
                            Message message = new Message();
                            message.what = 0;
                            handler.sendMessage(message);
                        }
                    }
                });
    }
    /**
     * Created without a Looper, so it runs messages on the thread that constructs the fragment;
     * message 0 refreshes the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    fansAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

}

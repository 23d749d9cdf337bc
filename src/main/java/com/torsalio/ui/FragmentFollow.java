/*
 * Shows the signed-in user's followed investment consultants and followed users as four lists
 * inside one pull-to-refresh scroll view, fed by two asynchronous service replies. onCreateView
 * builds the views and adapters, registers a receiver for each reply type and then sends both
 * requests. The consultant reply is split by consulting type into three lists, while the user
 * reply is paged and accumulated into a fourth. Pull gestures and the consultant reply post
 * messages to a main-thread Handler, which re-sends requests or refreshes three adapters. Each
 * adapter holds one of the list fields directly, so those lists are cleared and refilled in place
 * and never replaced.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.adapter.ConsultingAttentionAdapter;
import com.torsalio.adapter.FollowUserAdapter;
import com.torsalio.adapter.MyAttentionAdapter;
import com.torsalio.adapter.InvesConsultingAdapter;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.InvestmentDao.InvesConsultingListDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.ResponseParser3;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.MyListView;

import java.util.ArrayList;

public class FragmentFollow extends BaseFragment {
    private View view;
    private MyListView list_inves, list_bigbull, list_new_inves, list_people;
    private LinearLayout linear_inves, linear_bigbull, linear_new_inves, linear_people;
    private InvesConsultingAdapter invesListAdapter;
    /**
     * Holds the latest parsed consultant reply before it is split into the three adapter-backed
     * lists below.
     */
    private ArrayList<InvesConsultingListDao> consultingLists = new ArrayList<>();
    /**
     * Accumulates followed users across pages; it is cleared only when a reply arrives while
     * currentIndex is 0.
     */
    private ArrayList<UserInfoDao> mListItems = new ArrayList<>();

    /**
     * This list and the three after it are the exact objects given to the adapters, so they must
     * be mutated in place and not reassigned.
     */
    private ArrayList<InvesConsultingListDao> invesLists = new ArrayList<>();
    private ArrayList<InvesConsultingListDao> bigbullLists = new ArrayList<>();
    private ArrayList<InvesConsultingListDao> newinvesLists = new ArrayList<>();
    private ArrayList<UserInfoDao> userLists = new ArrayList<>();
    private MyAttentionAdapter bigpullListAdapter;
    private ConsultingAttentionAdapter newsInvesAdapter;
    private FollowUserAdapter peopleListAdapter;
    private PullToRefreshScrollView pull_view;
    /**
     * Request parameters for the consultant query; beginIndex is only ever set to 0, so one batch
     * of up to recordCount consultants is fetched from the start.
     */
    private int consultingType = 5;
    private int sortType = 0;
    private int userID = 0;
    private int beginIndex = 0;
    private int recordCount = 100;
    /**
     * Paging cursor for the followed-user list: it is sent with each user request and replaced by
     * the index reported in each successful reply.
     */
    private int currentIndex = 0;
    private int pageCount = 15;
    private ImageLoader picassoUtil;
    /**
     * Handler message codes: UPDATE loads the next page of users, and DOWNLODE reloads both lists
     * from the start.
     */
    private static final int UPDATE = 1, DOWNLODE = 2;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first, because the receivers and listeners use pull_view, the adapters
        // and the section layouts. Receivers are registered before the requests go out, so that
        // replies have a processor waiting.
        view = inflater.inflate(R.layout.fragment_follow, container, false);
        // 用户Id
        userID = AppCommonUtils.getLoginUserId();
        //初始化组件
        initView();
        // 注册回调
        initRep();
        // 发送请求
        initReq();
        // 添加点击事件
        initlistener();
        return view;
    }


    private void initlistener() {
        list_inves.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each click handler ignores positions outside its backing list and opens the
                // entry at the same index.
                if (i < 0 || i >= invesLists.size()) {
                    return;
                }
                // 跳转到投顾详情
                ActivityNavigator.startConsultantHomePage(selfContext, invesLists.get(i).getConsultingID());
            }
        });

        list_bigbull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i < 0 || i >= bigbullLists.size()) {
                    return;
                }
                // 跳转到投顾详情
                ActivityNavigator.startConsultantHomePage(selfContext, bigbullLists.get(i).getConsultingID());
            }
        });

        list_new_inves.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i < 0 || i >= newinvesLists.size()) {
                    return;
                }
                // 跳转到投顾详情
                ActivityNavigator.startConsultantHomePage(selfContext, newinvesLists.get(i).getConsultingID());
            }
        });

        list_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i < 0 || i >= userLists.size()) {
                    return;
                }
                // 跳转到达人主页
                UserInfoDao userInfoDao = userLists.get(i);
                ActivityNavigator.startHeniusHome(selfContext, userInfoDao.getUserId());
            }
        });

        // Both gestures go through the Handler rather than calling the request methods directly,
        // so the requests are always sent on the Handler's thread.
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            // A full refresh: the Handler resets both paging cursors before re-requesting.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 发送request
                handler.sendEmptyMessage(DOWNLODE);
            }

            // Only reachable after a user reply has switched the mode to BOTH; it requests the
            // next page of users from the current cursor.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //发送request
                handler.sendEmptyMessage(UPDATE);
            }
        });
    }

    private void initView() {
        picassoUtil = new ImageLoader(selfContext);
        pull_view = (PullToRefreshScrollView) view.findViewById(R.id.pull_view);
        list_inves = (MyListView) view.findViewById(R.id.list_inves);
        list_bigbull = (MyListView) view.findViewById(R.id.list_bigbull_plus);
        list_new_inves = (MyListView) view.findViewById(R.id.list_new_inves);
        list_people = (MyListView) view.findViewById(R.id.list_people);

        invesListAdapter = new InvesConsultingAdapter(selfContext, invesLists, picassoUtil);
        bigpullListAdapter = new MyAttentionAdapter(selfContext, bigbullLists, picassoUtil);
        newsInvesAdapter = new ConsultingAttentionAdapter(selfContext, newinvesLists, picassoUtil);
        peopleListAdapter = new FollowUserAdapter(selfContext, userLists, picassoUtil);
        list_inves.setAdapter(invesListAdapter);
        list_bigbull.setAdapter(bigpullListAdapter);
        list_new_inves.setAdapter(newsInvesAdapter);
        list_people.setAdapter(peopleListAdapter);
        // Pull-up stays disabled until a followed-user reply shows that more pages remain.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The ListViews sit inside the scroll view, and none of them takes focus.
        list_inves.setFocusable(false);
        list_bigbull.setFocusable(false);
        list_people.setFocusable(false);
        list_new_inves.setFocusable(false);

        linear_inves = (LinearLayout) view.findViewById(R.id.linear_inves);
        linear_bigbull = (LinearLayout) view.findViewById(R.id.linear_bigbull);
        linear_new_inves = (LinearLayout) view.findViewById(R.id.linear_new_inves);
        linear_people = (LinearLayout) view.findViewById(R.id.linear_people);
    }

    private void initRep() {
        //用户关注列表
        recAttention();
        //投顾列表
        replyIvestmentConsulting();
    }

    private void initReq() {
        // 投顾列表
        reqIvestmentConsultingList();
        //用户列表
        reqUserAttention();
    }

    // 请求投顾列表
    private void reqIvestmentConsultingList() {
        // The trailing empty string is passed as-is with the other query parameters.
        InvestmentMessages.sendInvestProductQuery(selfContext, consultingType,
                beginIndex, recordCount, sortType, userID, "");
    }

    // 关注列表
    public void reqUserAttention() {
        // Requests pageCount users starting at currentIndex, so its result depends on whether a
        // refresh has reset the cursor.
        SnsRequests.sendAttentionRequest(selfContext, userID, currentIndex, pageCount);// 请求关注用户详情
    }

    private void recAttention() {
        // Handles service type SVC_SNS with command 5018, the reply to reqUserAttention.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5018
                , new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        // Ends the refresh animation before parsing, so the spinner also stops
                        // when the reply is an error.
                        pull_view.onRefreshComplete();
                        ResponseDao responseDao = ResponseParser2.parseUserList(msg);
                        if (!responseDao.isMsgErr()) {
                            int mCurrentIndex = responseDao.getCurrentIndex();
                            int count = responseDao.getTotalCount();
                            LogUtil.log("TAG", "关注当前下标 =" + mCurrentIndex + "关注总条数 =" + count);
                            // A zero cursor means this is the first page or a pull-down refresh,
                            // so earlier pages are dropped before appending.
                            if (currentIndex == 0) {
                                mListItems.clear();
                            }
                            currentIndex = mCurrentIndex;
                            // Example: if the reply reports index 15 of 40 total, the mode becomes
                            // BOTH and pull-up fetches more. Once the reported index reaches 40,
                            // only pull-down remains.
                            if (currentIndex >= count) {
                                pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            ArrayList<UserInfoDao> userInfoDaos = responseDao.getUsersList();
                            mListItems.addAll(userInfoDaos);
                            mListItems.size();

                            // Rebuilds the adapter's list from the accumulated pages, keeping the
                            // same list object the adapter holds.
                            userLists.clear();
                            for (int i = 0; i < mListItems.size(); i++) {
                                userLists.add(mListItems.get(i));
                            }
                            // An empty result hides the whole people section and also clears the
                            // loading indicator.
                            if (userLists.size() <= 0) {
                                // 没有数据将布局隐藏
                                linear_people.setVisibility(View.GONE);
                                hideLodingData(view);
                            } else {
                                linear_people.setVisibility(View.VISIBLE);
                            }
                            // The user adapter is refreshed here directly, unlike the three
                            // consultant adapters, which wait for Handler message 7.
                            peopleListAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    //用户的投顾列表
    private void replyIvestmentConsulting() {
        // Handles service type SVC_INVESTMENT with command 20002, the reply to
        // reqIvestmentConsultingList.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
                20002,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log("TAG", "onReceive 20002");
                        pull_view.onRefreshComplete();
                        // The success check uses a status read straight from the message, not the
                        // parsed ResponseDao; any nonzero value leaves every list and view
                        // unchanged.
                        int responseCode = msg.getUInt32(51);
                        msg.getUInt32(54);
                        ResponseDao responseDao = ResponseParser3.parseConsultingList(msg);
                        if (responseCode == 0) {
                            responseDao.getCurrentIndex();
                            responseDao.getTotalCount();
                            if (beginIndex == 0) {
                                consultingLists.clear();
                            }
                            // consultingLists now refers to the parsed reply's list, and the three
                            // display lists are cleared and refilled from it.
                            consultingLists = responseDao.getConsultingLists();
                            int size = consultingLists.size();
                            invesLists.clear();
                            newinvesLists.clear();
                            bigbullLists.clear();
                            if (size > 0) {
                                // 按投顾类型分组
                                for (int i = 0; i < size; i++) {
                                    // Types 1 and 6 both go to the first section, type 2 to the
                                    // second and type 3 to the third. Entries of any other type
                                    // are not shown.
                                    if (consultingLists.get(i).getConsultingType() == 1) {
                                        invesLists.add(consultingLists.get(i));
                                    }
                                    else if (consultingLists.get(i).getConsultingType() == 6) {
                                        invesLists.add(consultingLists.get(i));
                                    }
                                    else if (consultingLists.get(i).getConsultingType() == 2) {
                                        bigbullLists.add(consultingLists.get(i));
                                    }
                                    else if (consultingLists.get(i).getConsultingType() == 3) {
                                        newinvesLists.add(consultingLists.get(i));
                                    }
                                }
                            }
                            // The empty-data view depends on the whole reply, so a reply holding
                            // only unlisted types still hides the loading state but shows nothing.
                            if (size == 0) {
                                showNotData(view);
                            } else {
                                hideLodingData(view);
                            }
                            // Each section is hidden when its group is empty, for example when a
                            // reply holds only type 3 entries and only the third section shows.
                            if (invesLists.size() == 0) {
                                // 没有数据将布局隐藏
                                linear_inves.setVisibility(View.GONE);
                            } else {
                                linear_inves.setVisibility(View.VISIBLE);
                            }

                            if (bigbullLists.size() == 0) {
                                // 没有数据将布局隐藏
                                linear_bigbull.setVisibility(View.GONE);
                            } else {
                                linear_bigbull.setVisibility(View.VISIBLE);
                            }
                            if (newinvesLists.size() == 0) {
                                // 没有数据将布局隐藏
                                linear_new_inves.setVisibility(View.GONE);
                            } else {
                                linear_new_inves.setVisibility(View.VISIBLE);
                            }


                            // Message 7 makes the Handler notify the three consultant adapters
                            // after their lists have been refilled.
                            Message message = new Message();
                            message.what = 7;
                            handler.sendMessage(message);


                        }

                    }
                });
    }

    /**
     * The no-argument Handler is bound to the Looper of the thread that constructs the fragment,
     * and every case runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    reqUserAttention();
                    break;
                // Resets both cursors so the two replies take their first-page paths: the user
                // list is cleared and not appended to.
                case DOWNLODE:
                    beginIndex = 0;
                    currentIndex = 0;
                    reqIvestmentConsultingList();
                    reqUserAttention();
                    break;
                // Refreshes only the three consultant adapters, since the people adapter is
                // notified in its own receiver.
                case 7:
                    invesListAdapter.notifyDataSetChanged();
                    bigpullListAdapter.notifyDataSetChanged();
                    newsInvesAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


}

/*
 * Shows one live room's monthly fan ranking as a pull-to-refresh list that loads 15 rows per
 * request. The consult id and top id come from the fragment arguments, and every request sends
 * them along with the current offset. The reply to message 51036 updates the shared list and the
 * offset, then decides whether pulling up for more is allowed. A guard flag keeps only one request
 * pending at a time. Tapping a row opens that fan's home page.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.FansMonthRankingDao;
import com.torsalio.dao.FansMonthRankingSonDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.LiveRoomRequests;
import com.torsalio.response.LiveResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.ui.living.FansRankingAdapter;

import java.util.ArrayList;

/**
 * Description：月月排行榜
 */
public class FragmentLiveRoomFansMonList extends BaseFragment {
    private static final String TAG = FragmentLiveRoomFansMonList.class.getSimpleName();

    /**
     * Argument keys that newInstance writes and getResult reads back; both sides must use the same
     * key.
     */
    public static final String CONSULT_ID = "consult_id";
    public static final String TOP_ID = "topid";

    private View view;
    private PullToRefreshListView pull_view;
    // 月月排行榜
    private ArrayList<FansMonthRankingSonDao> mDataList = new ArrayList<>();
    private FansRankingAdapter mFansMonthAdapter;
    /**
     * Offset of the next page. A value of 0 marks a fresh load, and the reply then clears the list
     * before adding rows; after each good reply it holds the server's currentIndex.
     */
    private int mBeginIndex = 0;
    private int mConsultId;
    private int topid;
    /**
     * Cleared when a request is sent and set again when a 51036 reply arrives. Pulls made while a
     * request is pending send nothing, and if no reply ever arrives the list stays locked.
     */
    private boolean canLoadData = true;

    public static FragmentLiveRoomFansMonList newInstance(int consult_id, int top_id) {
        FragmentLiveRoomFansMonList frg = new FragmentLiveRoomFansMonList();
        Bundle bundle = new Bundle();
        bundle.putInt(CONSULT_ID, consult_id);
        bundle.putInt(TOP_ID, top_id);
        frg.setArguments(bundle);
        return frg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: arguments are read before any request, the receiver is registered
        // before the first request is sent, and pull_view and the adapter exist before a reply can
        // touch them.
        view = inflater.inflate(R.layout.fragment_live_room_fans_monthly_list, container, false);
        getResult();
        initView();
        initData();
        initEvent();
        initrep();
        initReq();
        return view;
    }

    private void getResult() {
        mConsultId = getArguments().getInt(CONSULT_ID);
        topid = getArguments().getInt(TOP_ID);

    }

    private void initReq() {
        reqFansMonthRanking();
    }

    /**
     * 请求月月排行榜
     */
    private void reqFansMonthRanking() {
        // For example, a pull-up while a page is pending finds canLoadData false and returns
        // without sending, so the same page is never requested twice.
        if (canLoadData) {
            canLoadData = false;
            // The last argument, 15, is the page size; the server's currentIndex in the reply
            // becomes the next mBeginIndex.
            LiveRoomRequests.sendRoomLimits(selfContext, mConsultId, topid, mBeginIndex, 15);
        }
    }



    private void initrep() {
        repFansMonthRanking();
    }

    /**
     * 接 月月排行榜
     */
    private void repFansMonthRanking() {
        // The receiver is registered on the hosting context's processor for message 51036 of the
        // live-room service.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_NEW_LIVE_ROOM,
                51036, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message msg) {

                        // The loading view, the refresh spinner and the guard flag are reset
                        // before parsing, so an error reply still stops the spinner and allows the
                        // next pull.
                        hideLodingData(view);
                        pull_view.onRefreshComplete();// 结束刷新
                        canLoadData = true;

                        FansMonthRankingDao fansBackDao = LiveResponseParser.parseFansMonthRanking(msg);
                        if (!fansBackDao.isMsgErr()) {
                            int currentIndex = fansBackDao.getCurrentIndex();
                            // For example, currentIndex 15 with 40 records keeps both pull
                            // directions; currentIndex 45 with 45 records leaves only pull-down
                            // refresh, because nothing is left to load.
                            if (currentIndex >= fansBackDao.getRecordTotalCount()) {
                                pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                            }

                            // Old rows are cleared only when the fresh data arrives, not when the
                            // pull starts, so the list never shows empty while a refresh is
                            // pending.
                            if (mBeginIndex == 0) {
                                mDataList.clear();
                            }
                            mBeginIndex = currentIndex;

                            ArrayList<FansMonthRankingSonDao> fansList = fansBackDao.getFansList();
                            mDataList.addAll(fansList);

                            mFansMonthAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void initView() {
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        View include_not_data = LayoutInflater.from(selfContext).inflate(R.layout.include_not_data, null);
        // The placeholder layout is attached to the inner ListView and appears only while
        // mDataList is empty.
        pull_view.getRefreshableView().setEmptyView(include_not_data);
    }

    private void initData() {
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mFansMonthAdapter = new FansRankingAdapter(mDataList, this);

        pull_view.setFocusable(false);
        pull_view.setAdapter(mFansMonthAdapter);
        showLodingData(view);
    }


    private void initEvent() {
        /**
         * 刷新
         */
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the offset makes the reply treat this as a fresh load and replace the
                // list instead of appending to it.
                mBeginIndex = 0;
                reqFansMonthRanking();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                reqFansMonthRanking();
            }
        });


        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // -1 是因为有个fixedHeader 的索引，
                // 跳到个人主页面
                ActivityNavigator.startHeniusHome(selfContext, mDataList.get(position-1).getUserID());
            }
        });

    }


}

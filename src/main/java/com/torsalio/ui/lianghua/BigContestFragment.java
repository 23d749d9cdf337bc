/*
 * Shows a contest's ranking as a vertical list that does not scroll on its own, and opens a user's
 * home page when a row is tapped. The contest id comes from the fragment arguments. inflaterView
 * builds the view, the list and the adapter. initialize then attaches the click listener, sends
 * the ranking request and registers the reply handler. Non-error replies for message 10150 on the
 * big-contest service replace the contents of the contests list and refresh the adapter, and
 * clicks index into that same list.
 */
package com.torsalio.ui.lianghua;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsalio.adapter.ContestRankAdapter;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.dao.BigContestDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.ContestRequests;
import com.torsalio.response.BigContestResponseParser;
import com.torsalio.base.BaseFragment;
import com.torsalio.tgw.R;
import com.torsalio.widget.TGWRecyclerView;

import java.util.ArrayList;

public class BigContestFragment extends BaseFragment {

    private View contentView;
    private TGWRecyclerView recyclerView;
    private ContestRankAdapter adapter;
    private int contestId;
    /**
     * Backing list handed to the adapter. Each non-error reply clears and refills it, so it holds
     * the rows of the last successful reply.
     */
    private ArrayList<BigContestDao> contests = new ArrayList<>();

    /**
     * The id is stored under the "contestID" key that readArguments reads back. Building the
     * fragment any other way leaves getArguments null, and readArguments then fails.
     */
    public static BigContestFragment newInstance(int contestID) {
        Bundle args = new Bundle();
        args.putInt("contestID", contestID);
        BigContestFragment fragment = new BigContestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_stock_competition, container, false);
        readArguments();
        // initView must run before initRecyclerView, because initRecyclerView sets the layout
        // manager and adapter on the view that initView finds.
        initView();
        initRecyclerView();
        return contentView;
    }

    private void readArguments() {
        contestId = getArguments().getInt("contestID");
    }

    private void initView() {
        recyclerView = (TGWRecyclerView) contentView.findViewById(R.id.stock_competition_recyclerview);
    }

    private void initRecyclerView() {
        // Vertical scrolling is turned off in the layout manager, so the list itself never
        // scrolls.
        LinearLayoutManager manager = new LinearLayoutManager(selfContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new ContestRankAdapter(selfContext, R.layout.item_big_contest_list_single, contests);
        recyclerView.setAdapter(adapter);
    }

    /**
     * This relies on inflaterView having run first, because setClickListener uses the adapter
     * created there.
     */
    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        setClickListener();
        initOptional();
        loadContests();
        registerHandlers();
    }

    private void registerHandlers() {
        registerResponseHandler(); // 注册相应消息处理
    }

    private void loadContests() {
        requestContests();
    }

    private void setClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes contests directly. This matches the shown rows because
                // notifyDataSetChanged follows each change to the list in this class.
                int userID = contests.get(position).getUserId();
                ActivityNavigator.startHeniusHome(selfContext, userID);
            }
        });
    }

    private void initOptional() {

    }

    public void requestContests() {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // The ranking reply arrives asynchronously and is handled by the processor added in
        // registerResponseHandler.
        ContestRequests.sendContestRanking(getEsbHelper(), userId, contestId, 0, 3);
    }

    public void registerResponseHandler() {
        // Error replies leave the current rows untouched.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_BIG_CONTEST, 10150, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                ResponseDao response = BigContestResponseParser.parseContestDetail(message);
                if (!response.isMsgErr()) {
                    response.getCurrentIndex();
                    response.getTotalCount();
                    contests.clear();
                    ArrayList<BigContestDao> bigContestList = response.getBigContestList();
                    contests.addAll(bigContestList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}

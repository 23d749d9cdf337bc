/*
 * Shows the contests the user has joined in a list inside a pull-to-refresh scroll view, loaded
 * over HTTP with Retrofit. requestData builds a signed parameter map from the user id, the contest
 * type from the fragment arguments and a record count. It then queues the call. The callback
 * replaces contentInfosList and posts message 0 to the handler, which redraws the adapter. Each
 * pull-up raises the record count by 10 and reloads from the first index, so the whole list is
 * fetched again at the larger size. A tap opens the contest detail screen for the row's
 * competition id.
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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.app.App;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.BigContesDao.BigContesResult;
import com.torsalio.dao.BigContesDao.ContentInfos;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.SignUtils;
import com.torsalio.widget.MyListView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentJoin extends BaseFragment {

    private View view = null;
    private MyListView my_listview;
    private int userid;
    private Bundle bundle;
    private String type;
    private BigContesList adapter;

    /**
     * Number of records asked for; the request always starts at index 1, so this is the total list
     * length and not a page size.
     */
    private int recordcount = 10;
    private PullToRefreshScrollView pull_view;

    private List<ContentInfos> contentInfosList;

    public class ItemHolder {
        private TextView contest_name;
        private TextView contest_time;
        private TextView contest_state;
        private TextView tv_ranking;
        private TextView tv_match;
        private LinearLayout ll_ranking;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_join, container, false);
        initView();
        requestData();
        initListener();

        return view;
    }

    /**
     * The user id and the "type" argument are read here once, and every later requestData reuses
     * them.
     */
    private void initView() {
        userid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        contentInfosList = new ArrayList<ContentInfos>();
        adapter = new BigContesList();
        my_listview = (MyListView) view.findViewById(R.id.my_listview);
        my_listview.setAdapter(adapter);
        pull_view = (PullToRefreshScrollView) view.findViewById(R.id.pull_view);
        bundle = getArguments();
        type = bundle.getString("type");

    }

    /**
     * The map is passed through SignUtils.sign before the call, and the signed map it returns is
     * what gets sent.
     */
    private void requestData() {
        Map<String, Object> par = new HashMap<String, Object>();
        par.put("userid", userid);
        par.put("competitionstate", 2);
        par.put("competitiontype", type);
        par.put("beginindex", 1);
        par.put("recordcount", recordcount);
        par.put("selecttype", 1);
        Map<String, Object> maputil = SignUtils.sign(par);
        Call<String> call = RetrofitService.tgwApi.getCompetitionList(maputil);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gh = new Gson();
                try {
                    // Any parse failure, missing field or null body ends in the catch, which only
                    // prints the stack trace, so the previous list stays on screen.
                    BigContesResult resulet = gh.fromJson(response.body().toString(), BigContesResult.class);
                    if (resulet.getData().getInfo().size() > 1) {
                        LogUtil.debug("content----", resulet.getData().getInfo().get(1).getCompetitionID());
                    }
                    // The whole list is replaced and not appended, because each request returns
                    // every record up to recordcount.
                    contentInfosList = resulet.getData().getInfo();
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    @Override
    public void initListener() {
        my_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as the list index, and the competition id string
                // is parsed as an int for the detail screen.
                int activityid = Integer.parseInt(contentInfosList.get(position).getCompetitionID());
                ActivityNavigator.startBigContestDetail(selfContext, activityid);
            }

        });
        // The call is asynchronous, so both gestures stop the refresh indicator as soon as the
        // request is queued, before any reply.
        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestData();
                pull_view.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Example: the first load asks for 10 records, one pull-up asks for 20 and a
                // second asks for 30, each time from index 1.
                recordcount = recordcount + 10;
                requestData();
                pull_view.onRefreshComplete();
            }
        });
    }


    /**
     * Message 0 is posted by the response callback once contentInfosList has been replaced.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    class BigContesList extends BaseAdapter {

        @Override
        public int getCount() {
            return contentInfosList.size();
        }

        @Override
        public Object getItem(int position) {
            return contentInfosList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
                convertView = View.inflate(selfContext, R.layout.content_infos_item, null);
                holder = new ItemHolder();
                holder.contest_name = (TextView) convertView.findViewById(R.id.tv_competition_name);
                holder.contest_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.contest_state = (TextView) convertView.findViewById(R.id.tv_contest_stage);
                holder.tv_ranking = (TextView) convertView.findViewById(R.id.tv_ranking);
                holder.tv_match = (TextView) convertView.findViewById(R.id.tv_match);
                holder.ll_ranking = (LinearLayout) convertView.findViewById(R.id.ll_ranking);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            // State "0" is shown as "registering", "1" as "in progress" and "2" as "ended".
            holder.contest_name.setText(contentInfosList.get(position).getCompetitionName());
            holder.contest_time.setText(contentInfosList.get(position).getEndTime());
            holder.tv_ranking.setText(contentInfosList.get(position).getRankingNO());
            if (contentInfosList.get(position).getState().equals("0")) {
                holder.contest_state.setText("报名中");
            } else if (contentInfosList.get(position).getState().equals("1")) {
                holder.contest_state.setText("比赛中");
            } else if (contentInfosList.get(position).getState().equals("2")) {
                holder.contest_state.setText("已结束");
            }

            // Join state "0" shows the match view and hides the ranking row, and any other value
            // does the reverse; INVISIBLE keeps the hidden view's space, so the row layout does
            // not shift.
            if (contentInfosList.get(position).getJoinState().equals("0")) {
                holder.ll_ranking.setVisibility(View.INVISIBLE);
                holder.tv_match.setVisibility(View.VISIBLE);
            } else {
                holder.tv_match.setVisibility(View.INVISIBLE);
                holder.ll_ranking.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

}

/*
 * Shows a pull-to-refresh list of competitions for the logged-in user and for one competition type
 * taken from the fragment arguments. onCreateView first runs initView, which reads the user id and
 * type and attaches the adapter. It then runs requestData, which posts a signed query and parses
 * the JSON reply into contentInfosList, and finally initListener. After a successful parse, a
 * what=0 message to the handler makes the adapter redraw from the new list. Pulling down repeats
 * the same query, while pulling up asks for ten more records from the first index, so each load
 * replaces the whole list instead of appending to it.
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

public class FragmentCompetitionsList extends BaseFragment
{
    private View view = null;
    private MyListView my_listview;
    private BigContesList adapter;
    /**
     * Backing list for the adapter. It starts empty, so getCount is 0 before data arrives, and
     * each successful response replaces it whole.
     */
    private List<ContentInfos> contentInfosList;
    private PullToRefreshScrollView pull_view;
    private int userid;
    private Bundle bundle;
    private String type;
    /**
     * Number of records requested from index 1. It starts at 10 and grows by 10 on every pull-up;
     * for example, after two pull-ups the request asks for 30.
     */
    private int recordcount = 10;

    /**
     * Handler created with the looper of the thread that constructs the fragment. Message 0 is the
     * only case it acts on, and it tells the adapter that contentInfosList has changed.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_comptitions_list, container, false);
        // initView must run before requestData and initListener, because it sets userid, type, the
        // adapter and pull_view, which both of them use.
        initView();
        requestData();
        initListener();
        return view;
    }

    private void initView()
    {
        userid = App.getApp().getUserHelper().getUserInfoDao().getUserId();

        my_listview = (MyListView) view.findViewById(R.id.my_listview);
        contentInfosList = new ArrayList<>();
        adapter = new BigContesList();
        my_listview.setAdapter(adapter);
        pull_view = (PullToRefreshScrollView) view.findViewById(R.id.pull_view);

        // The fragment needs arguments that carry a "type" string. Without arguments, getArguments
        // returns null and the next line throws.
        bundle = getArguments();
        type = bundle.getString("type");
    }

    /**
     * 请求数据的方法
     */
    private void requestData()
    {
        // Parameters for the list query. The map is passed to SignUtils.sign, and the map it
        // returns is the one that is sent.
        Map<String, Object> para = new HashMap<>();
        para.put("userid", userid);
        para.put("competitionstate", 2);
        para.put("competitiontype", type);
        // The query always starts from index 1, so paging works by enlarging recordcount and
        // reloading everything.
        para.put("beginindex", 1);
        para.put("recordcount", recordcount);
        para.put("selecttype", 0);
        para = SignUtils.sign(para);

        RetrofitService.tgwApi.getCompetitionList(para).enqueue(new Callback<String>()
        {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                Gson gsonHelper = new Gson();
                try
                {
                    // A null body or malformed JSON throws here and is caught below, which leaves
                    // the previous list and display unchanged.
                    LogUtil.log("success----", response.body().toString());
                    BigContesResult bigContesResult = gsonHelper.fromJson(response.body().toString(), BigContesResult.class);
                    contentInfosList = bigContesResult.getData().getInfo();
                    // The adapter is notified through the handler instead of directly, so the
                    // redraw runs on the handler's thread.
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, and the list keeps its current contents.
            @Override
            public void onFailure(Call<String> call, Throwable throwable)
            {

            }
        });
    }

    /**
     * Adapter that reads contentInfosList directly on every call, so it always shows whatever list
     * the field currently holds.
     */
    class BigContesList extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return contentInfosList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return contentInfosList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // View holder pattern: a new row is inflated and its child views are cached in the tag
            // only when no recycled view is given.
            ItemHolder itemHolder = null;
            if (convertView == null)
            {
                convertView = View.inflate(selfContext, R.layout.content_infos_item, null);
                itemHolder = new ItemHolder();
                itemHolder.contest_name = (TextView) convertView.findViewById(R.id.tv_competition_name);
                itemHolder.contest_time = (TextView) convertView.findViewById(R.id.tv_time);
                itemHolder.contest_state = (TextView) convertView.findViewById(R.id.tv_contest_stage);
                itemHolder.tv_ranking = (TextView) convertView.findViewById(R.id.tv_ranking);
                itemHolder.tv_match = (TextView) convertView.findViewById(R.id.tv_match);
                itemHolder.ll_ranking = (LinearLayout) convertView.findViewById(R.id.ll_ranking);
                convertView.setTag(itemHolder);
            } else
            {
                itemHolder = (ItemHolder) convertView.getTag();
            }
            itemHolder.contest_name.setText(contentInfosList.get(position).getCompetitionName());
            itemHolder.contest_time.setText(contentInfosList.get(position).getEndTime());
            itemHolder.tv_ranking.setText(contentInfosList.get(position).getRankingNO());
            // State codes "0", "1" and "2" each select one of three status labels. Any other value
            // sets no text, so a recycled row keeps its earlier label.
            if (contentInfosList.get(position).getState().equals("0"))
            {
                itemHolder.contest_state.setText("报名中");
            } else if (contentInfosList.get(position).getState().equals("1"))
            {
                itemHolder.contest_state.setText("比赛中");
            } else if (contentInfosList.get(position).getState().equals("2"))
            {
                itemHolder.contest_state.setText("已结束");
            }
            // Join state "0" shows the match text in place of the ranking block, and any other
            // value shows the ranking. INVISIBLE keeps the hidden view's space, so rows keep the
            // same height either way.
            if (contentInfosList.get(position).getJoinState().equals("0"))
            {
                itemHolder.ll_ranking.setVisibility(View.INVISIBLE);
                itemHolder.tv_match.setVisibility(View.VISIBLE);
            } else
            {
                itemHolder.tv_match.setVisibility(View.INVISIBLE);
                itemHolder.ll_ranking.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    public class ItemHolder
    {
        private TextView contest_name;
        private TextView contest_time;
        private TextView contest_state;
        private LinearLayout ll_ranking;
        private TextView tv_ranking;
        private TextView tv_match;
    }

    @Override
    public void initListener()
    {
        my_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Competition IDs arrive as strings and are parsed to int before the detail screen
                // opens. A non-numeric ID throws NumberFormatException here.
                int id1 = Integer.parseInt(contentInfosList.get(position).getCompetitionID());
                ActivityNavigator.startBigContestDetail(selfContext, id1);
            }
        });

        //实现下拉刷新和上拉加载更多的功能
        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
        // Both refresh directions call requestData, which returns at once because the request is
        // only queued. The refresh indicator is closed right after queuing.
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                //实现下拉刷新，刷新数据
                requestData();
                pull_view.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                //实现上拉刷新，加载数据
                recordcount = recordcount + 10;
                // Pull-up first enlarges recordcount by 10, then reloads from index 1 with the
                // larger count.
                requestData();
                pull_view.onRefreshComplete();
            }
        });
    }

}

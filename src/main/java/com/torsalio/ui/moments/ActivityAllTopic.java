/*
 * Shows a paged, pull-to-refresh list of topics for the search type passed in the launching
 * intent. onCreate reads the type, binds the list to an adapter over the shared topics list,
 * installs the refresh listener and requests the first page. Pulling down resets offset to 0 so
 * the next response replaces the list, while pulling up keeps the offset so the response is
 * appended. Each response advances offset by the number of items received and compares it with the
 * total count on the first item to decide whether pull-up stays enabled.
 */
package com.torsalio.ui.moments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.adapter.moment.TopicListAdapter;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.api.course.CommunityRequest;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.moment.topic.TopicDetailBean;
import com.torsalio.dao.moment.topic.TopicDetailsListDataDao;
import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * @className ActivityAllTopic
 * @classDescription 全部话题Activity
 **/
public class ActivityAllTopic extends BaseActivity {
    /* 传参 */
    public static final String SEARCH_TYPE = "search_type";
    private PullToRefreshListView listView;
    private LayoutTitle titleLayout;

    private TopicListAdapter adapter;
    /**
     * -1 means no type was supplied, and loadTopics then closes the activity instead of sending a
     * request.
     */
    private int searchType = -1;
    /**
     * Backing list handed to the adapter in initViews; it is changed in place and the adapter
     * notified, so the adapter keeps seeing the same instance.
     */
    private List<TopicDetailBean> topics = new ArrayList<>();
    /**
     * Number of topics already loaded; it is sent as the request offset, so it is also where the
     * next page starts.
     */
    private int offset = 0;
    private int pageSize = 15;

    public static void launch(Context context, int searchType) {
        Intent intent = new Intent(context, ActivityAllTopic.class);
        intent.putExtra(SEARCH_TYPE, searchType);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_all_topic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);
        loadSearchType();
        initViews();
        setRefreshListener();
        loadTopics();
    }

    private void loadSearchType() {
        // Falls back to the field's current value, -1, when the extra is absent.
        searchType = getIntent().getIntExtra(SEARCH_TYPE, searchType);
    }

    private void initViews() {
        titleLayout = findView(R.id.layout_title);
        NormalTitleBar config = new NormalTitleBar(mSelfActivity);
        titleLayout.setAdapter(config);
        config.setTitle("全部话题");
        this.listView = findView(R.id.plv);
        adapter = new TopicListAdapter(topics, mSelfActivity);
        listView.setAdapter(adapter);
    }

    private void setRefreshListener() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting offset makes onTopicsLoaded clear the list before adding the fresh
                // first page.
                offset = 0;
                loadTopics();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Keeps the current offset so the next page is appended after the loaded items.
                loadTopics();
            }
        });
    }

    /**
     * 加载话题列表数据
     */
    private void loadTopics() {
        if (searchType == -1) {
            mSelfActivity.finish();
            return;
        }
        CommunityRequest.getUserSessionList(searchType, offset, pageSize, new ResponseCallback<TopicDetailsListDataDao>() {
            @Override
            public void onResoponse(TopicDetailsListDataDao object) {
                onTopicsLoaded(object);
            }

            @Override
            public void onError(Throwable e) {
                // Only stops the refresh indicator; the list and offset are left as they were, so
                // pulling again asks for the same page.
                listView.onRefreshComplete();
            }

            public void onTopicsLoaded(TopicDetailsListDataDao res) {
                listView.onRefreshComplete();
                if (res != null && res.getData() != null && res.getData().getInfo() != null) {
                    List<TopicDetailBean> results = res.getData().getInfo();
                    // An empty page changes nothing, even on pull-down with offset 0, so the
                    // previously shown items remain.
                    if (results.size() == 0) {
                        return;
                    }
                    if (offset == 0) {
                        topics.clear();
                    }
                    offset = offset + results.size();
                    if (results.size() > 0) {
                        // Example with pageSize 15 and a total count of 20: the first page sets
                        // offset to 15, and the mode is BOTH; the second page brings 5 items,
                        // offset becomes 20, and the mode drops to PULL_FROM_START, which turns
                        // pull-up off.
                        int totalCount = results.get(0).getTotalCount();
                        if (offset >= totalCount) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                    topics.addAll(results);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

}

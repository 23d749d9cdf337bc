/*
 * Shows a paged list of moments from getMessageListType4 under a horizontal header strip of topics
 * from getNewTopicList. It inherits the list view, its dataList, pageIndex and the refresh and
 * paging hooks from BaseListFragment, and plugs in through initViews, createAdapter, onPullRefresh
 * and onLoadMore. A pull refresh resets pageIndex to 0 and sends the topic and moment requests
 * together, while load-more sends only the moment request at the current pageIndex. Moment replies
 * go to onDataLoaded with the server's currentIndex and recordCount, or to showLoadError when the
 * reply or its list is missing.
 */
package com.torsalio.ui.moments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.adapter.moment.PureTextMomentAdapter;
import com.torsalio.adapter.moment.TopicAdapter;
import com.torsalio.api.course.CommunityRequest;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.BaseListFragment;
import com.torsalio.dao.moment.momentItem.MomentDataDao;
import com.torsalio.dao.moment.momentItem.MomentDetailBean;
import com.torsalio.dao.moment.topic.TopicDetailBean;
import com.torsalio.dao.moment.topic.TopicDetailsListDataDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 热门动态
 */

public class HotMomentsFragment extends BaseListFragment<MomentDetailBean> {

    /**
     * Passed to startAllTopic by the more row so the full topic list opens for this tab.
     */
    public static final int TYPE_HOT = 3;

    private LinearLayout topicContainer;
    private LinearLayout topicMoreLayout;
    private RecyclerView topicRecycler;
    private View headView;
    private TopicAdapter topicAdapter;
    private List<TopicDetailBean> topicList = new ArrayList<TopicDetailBean>();

    public static HotMomentsFragment newInstance() {
        Bundle args = new Bundle();
        HotMomentsFragment fragment = new HotMomentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The header is attached to listView here, so the inherited listView must already exist when
     * this runs.
     */
    @Override
    protected void initViews() {
        initHeadView();
        bindTopicMoreListener();
    }

    private void initHeadView() {
        // Inflated without a parent and hidden until updateHeadVisibility sees topics.
        headView = LayoutInflater.from(selfContext).inflate(R.layout.include_headview_topic_recycler,
                null);
        topicContainer = (LinearLayout) headView.findViewById(R.id.ll_container);
        topicContainer.setVisibility(View.GONE);
        topicMoreLayout = (LinearLayout) headView.findViewById(R.id.ll_topic_more);
        ((TextView) headView.findViewById(R.id.tv_tips)).setText("热门话题 ");
        topicMoreLayout.setVisibility(View.GONE);
        topicRecycler = (RecyclerView) headView.findViewById(R.id.recyclerView);
        topicRecycler.setLayoutManager(new LinearLayoutManager(selfContext, LinearLayoutManager.HORIZONTAL,
                false));
        topicAdapter = new TopicAdapter(selfContext, topicList);
        topicRecycler.setAdapter(topicAdapter);
        listView.addHeaderView(headView);
    }

    private void bindTopicMoreListener() {
        topicMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startAllTopic(selfContext, TYPE_HOT);
            }
        });
    }

    /**
     * pageIndex is reset after the base refresh handling; the two requests then run independently
     * and finish in no fixed order.
     */
    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();
        pageIndex = 0;
        requestTopics();
        requestMoments();
    }

    /**
     * Reuses the current pageIndex and does not refetch topics.
     */
    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        requestMoments();
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter reads the inherited dataList and gets the fragment's context as its
        // activity.
        PureTextMomentAdapter adapter = new PureTextMomentAdapter(dataList);
        adapter.setActivity(selfContext);
        return adapter;
    }

    private void requestTopics() {
        // Sends the arguments 0 and 9; a reply with more than 8 topics shows the more row.
        CommunityRequest.getNewTopicList(
                0,
                9,
                new ResponseCallback() {

                    @Override
                    public void onResoponse(Object response) {
                        handleTopicList((TopicDetailsListDataDao) response);
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    public void handleTopicList(TopicDetailsListDataDao dao) {
                        if (dao != null && dao.getData() != null && dao.getData().getInfo() != null) {
                            List<TopicDetailBean> info = dao.getData().getInfo();
                            // A null or empty reply keeps the previous topics, so after a refresh
                            // the header shows what it showed before.
                            if (info != null && info.size() > 0) {
                                topicList.clear();
                                topicList.addAll(info);
                                if (topicList.size() > 8) {
                                    topicMoreLayout.setVisibility(View.VISIBLE);
                                } else {
                                    topicMoreLayout.setVisibility(View.GONE);
                                }
                            }
                            updateHeadVisibility();
                        }
                    }
                });

    }

    private void requestMoments() {
        // Only this request's onComplete calls finishRefresh; the topic request never ends the
        // refresh indicator.
        CommunityRequest.getMessageListType4(pageIndex, new ResponseCallback() {
            @Override
            public void onResoponse(Object response) {
                handleMomentList((MomentDataDao) response);
            }

            @Override
            public void onError(Throwable t) {
                showLoadError();
            }

            @Override
            public void onComplete() {
                finishRefresh();
            }

            public void handleMomentList(MomentDataDao dao) {
                if (dao != null && dao.getData() != null && dao.getData().getInfo() != null) {
                    MomentDataDao.DataBean.InfoBean info = dao.getData().getInfo();
                    List<MomentDetailBean> dynamicList = info.getDynamicList();
                    // A missing list is treated as a load error, not as an empty page.
                    if (dynamicList == null) {
                        showLoadError();
                    } else {
                        // Both values pass unchanged to the base class, which decides paging from
                        // them.
                        int currentIndex = info.getCurrentIndex();
                        int recordCount = info.getRecordCount();
                        onDataLoaded(dynamicList, currentIndex, recordCount);
                    }
                } else {
                    showLoadError();
                }
            }
        });
    }

    /**
     * Hides the strip when there are no topics; otherwise shows it and refreshes the adapter
     * holding topicList.
     */
    private void updateHeadVisibility() {
        if (topicList == null || topicList.size() == 0) {
            topicContainer.setVisibility(View.GONE);
        } else {
            topicContainer.setVisibility(View.VISIBLE);
            topicAdapter.notifyDataSetChanged();
        }
    }

}

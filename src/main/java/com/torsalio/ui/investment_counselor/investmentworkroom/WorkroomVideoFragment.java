/*
 * Lists a workroom's videos with pull-to-refresh and load-more paging. The workroom id from the
 * arguments is parsed and sent as the lesson id to LessonApi.listLessons, together with the
 * current page index and a page size of 10. Each reply is turned into video items and appended to
 * the list the adapter shows. Pull-to-refresh resets the page index and clears the list before
 * requesting again, and load-more stays off until the first reply arrives.
 */
package com.torsalio.ui.investment_counselor.investmentworkroom;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsalio.api.LessonApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.CourseDetailsDao;
import com.torsalio.dao.TeachListDao;
import com.torsalio.dao.investmentworkroom.InvestmentWorkroomVideoDao;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityWorkroomVideo;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.TGWLoadMoreView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class WorkroomVideoFragment extends BaseFragment {
    private NewPullToRefreshView refreshView;
    public static final String TAG = WorkroomVideoFragment.class.getSimpleName();

    /**
     * newInstance writes and readArguments reads the workroom id under this key.
     */
    public static final String KEY_WORKROOM_ID = "workroom_id";

    public static WorkroomVideoFragment newInstance(String workroomId) {
        Bundle args = new Bundle();
        args.putString(KEY_WORKROOM_ID, workroomId);
        WorkroomVideoFragment fragment = new WorkroomVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String workroomId;

    private RecyclerView videoList;

    private InvestmentVideoAdapter videoAdapter;

    /**
     * The adapter is built on this list; appendVideos adds to it and refresh clears it, each
     * followed by notifyDataSetChanged.
     */
    private List<InvestmentWorkroomVideoDao> videos = new ArrayList<>();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workroom_video, container, false);
        return view;
    }

    @Override
    protected void initialize(Bundle state) {
        super.initialize(state);

        readArguments();

        setupList();
        setupRefresh();

        loadVideos();
    }


    private void loadVideos() {
        this.requestVideos();
    }


    private void readArguments() {
        this.workroomId = getArguments().getString(KEY_WORKROOM_ID);
    }

    private void setupList() {
        refreshView = (NewPullToRefreshView) findView(R.id.nprv);
        videoList = (RecyclerView) findView(R.id.recyclerView);
        // The adapter gets the shared videos list, a custom load-more footer and an empty-data
        // view.
        videoList.setLayoutManager(new LinearLayoutManager(getContext()));
        videoAdapter = new InvestmentVideoAdapter(getContext(), R.layout.item_investment_workroom_video, this.videos);
        videoAdapter.setLoadMoreView(new TGWLoadMoreView(selfContext));
        videoAdapter.setEmptyView(
                LayoutInflater.from(selfContext)
                        .inflate(R.layout.include_not_data_for_recyclerview, null));
        // Load-more starts disabled and is turned on only in onVideosLoaded, so it cannot fire
        // before the first page has loaded.
        videoAdapter.setEnableLoadMore(false);
        videoList.setAdapter(videoAdapter);
    }

    private void setupRefresh() {
        refreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout in) {
                // A refresh starts over: page 1, an empty list, the load-more listener set again,
                // then a new request.
                pageIndex = 1;
                videos.clear();
                videoAdapter.notifyDataSetChanged();
                setupLoadMore();
                requestVideos();
            }
        });
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position indexes videos directly, and the item's video URL and
                // workroom id are handed to the video screen.
                InvestmentWorkroomVideoDao currentItem = videos.get(position);
                String videoPath = currentItem.getVideoUrl();
                CourseDetailsDao dao = new CourseDetailsDao();
                dao.setPlayUrl(videoPath);
                dao.setState(3);

                ActivityWorkroomVideo.launch(
                        WorkroomVideoFragment.this.selfContext,
                        workroomId, videoPath,currentItem);
            }
        });
        setupLoadMore();
    }


    //上拉加载更多
    private void setupLoadMore() {
        // Each load-more event sends requestVideos with the pageIndex left by the previous
        // appendVideos.
        videoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestVideos();
            }
        }, videoList);
    }


    private int pageIndex = 1;

    private int pageSize = 10;

    private void requestVideos() {
        int currentUserId = AppCommonUtils.getLoginUserId();
        // session, online, sequence, cache and type are fixed values sent with every request; only
        // pageIndex changes.
        int session = 1;
        int online = 3;
        int sequenceNO = 10001;
        int isOpenCache = 0;

        int lessonID = 0;
        try {
            // A workroom id that is not numeric stops the request before any network call.
            lessonID = Integer.valueOf(workroomId);
        } catch (NumberFormatException e) {
            return;
        }

        int type = 3;

        LessonApi.listLessons(lessonID, type, sequenceNO, currentUserId, session, online, pageIndex, pageSize, 10001, isOpenCache, new ResponseCallback() {
            @Override
            public void onError(Throwable e) {
                // A failed request marks load-more as failed so the footer can offer a retry;
                // items already loaded stay.
                videoAdapter.loadMoreFail();
            }

            @Override
            public void onResoponse(Object object) {
                TeachListDao lessons = (TeachListDao) object;
                onVideosLoaded(lessons);
            }

            private void onVideosLoaded(TeachListDao lessons) {
                // 课程数据
                appendVideos(lessons);

                if (videoAdapter != null) {
                    videoAdapter.notifyDataSetChanged();
                }
                // Load-more is finished and then re-enabled after every successful page.
                videoAdapter.loadMoreComplete();
                videoAdapter.setEnableLoadMore(true);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Ends the pull-to-refresh animation only when a refresh is running, so load-more
                // replies do not touch it.
                if(refreshView.isRefreshing()){
                    refreshView.onMyRefreshComplete();
                }
            }
        });
    }

    private void appendVideos(TeachListDao lessons) {
        List<TeachListDao.DataBean.InfoBean> datas = lessons.getData().getInfo();
        // A page with fewer than pageSize items is the last one: with pageSize 10, a reply of 7
        // items calls loadMoreEnd.
        if (datas.size() < pageSize) {
            videoAdapter.loadMoreEnd();
        }
        for (int i = 0, len = datas.size(); i < len; i++) {
            TeachListDao.DataBean.InfoBean currentData = datas.get(i);
            InvestmentWorkroomVideoDao videoDao = new InvestmentWorkroomVideoDao();
            videoDao.setVideoCover(currentData.getPic());
            videoDao.setVideoName(currentData.getLessonsName());
            videoDao.setTime(currentData.getOnsaleTime());
            videoDao.setVideoUrl(currentData.getVideoURL());
            // The lesson id is stored in the video's workroomId field as a string.
            videoDao.setWorkroomId(String.valueOf(currentData.getLessonsID()));
            this.videos.add(videoDao);
        }
        // The next pageIndex is the item count plus one: after a first page of 10 videos the next
        // request sends 11, and after 20 it sends 21.
        this.pageIndex = this.videos.size() + 1;
    }


}

/*
 * Plays a workroom video and lists that workroom's lessons under it, one page at a time. The
 * launching intent supplies the workroom id and the entry video, which is pinned first whenever
 * the list is rebuilt. reqTeachList fetches a page at offset mBeginIndex. transferData rebuilds
 * the list when the offset is 1, appends otherwise, and then advances the offset. Pull-down resets
 * the offset, reaching the list end loads the next page, and tapping a different row switches the
 * stream.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsalio.api.LessonApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.LivingRoomBaseActivity;
import com.torsalio.dao.CourseDetailsDao;
import com.torsalio.dao.TeachListDao;
import com.torsalio.dao.investmentworkroom.InvestmentWorkroomVideoDao;
import com.torsalio.tgw.R;
import com.torsalio.ui.investment_counselor.investmentworkroom.InvestmentVideoAdapter;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.TGWLoadMoreView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityWorkroomVideo extends LivingRoomBaseActivity {

    private static final String TAG = ActivityWorkroomVideo.class.getSimpleName();

    /**
     * 默认模式
     */
    public final static int  DEFAULT_MODE = 101;
    public final static int  INVEST_MODE = 102;

    private List<InvestmentWorkroomVideoDao> investmentWorkroomVideoDaoList = new ArrayList<>();
    private String mInvestWorkroomId;
    private RecyclerView recyclerView;
    private InvestmentVideoAdapter workroomVideoAdapter;
    public static final String WORKROOM_ID = "workroom_id";
    public static final String PLAY_URL = "play_url";
    private NewPullToRefreshView nprv;
    /**
     * Paging offset. The value 1 means first page and triggers a list rebuild. After each page it
     * advances by the number of lessons fetched, skipped entry lesson included.
     */
    private int mBeginIndex = 1;
    /**
     * Page size requested; a page with fewer lessons than this ends load-more.
     */
    private int pageCount = 8;
    private InvestmentWorkroomVideoDao enterVideoDao;

    /**
     * The play URL travels inside a CourseDetailsDao with state 3 rather than under PLAY_URL, so
     * initResultData does not take playUrl from it. The entry video dao is stored under its
     * class's simple name for initResultData to read back.
     */
    public static void launch(Context context, String workroomId, String playUrl, InvestmentWorkroomVideoDao dao){

        Intent intent = new Intent(context, ActivityWorkroomVideo.class);
        CourseDetailsDao courseDetailsDao = new CourseDetailsDao();
        courseDetailsDao.setPlayUrl(playUrl);
        courseDetailsDao.setState(3);
        intent.putExtra(WORKROOM_ID, workroomId);
        intent.putExtra(CourseDetailsDao.class.getSimpleName(), courseDetailsDao);
        intent.putExtra("mode", 101);
        intent.putExtra(InvestmentWorkroomVideoDao.class.getSimpleName(), dao);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // Turns the default action bar off before the base class builds its view.
        setSetActionBarDefault(false);

        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(TAG,"onCreate");

        // initResultData must run before initView, which starts playback only if playUrl is
        // non-empty by then.
        initResultData();
        initActionBar();
        initView();
        initViewListener();
        initData();
        initEvent();
        initResp();
        initReq();
    }

    private void initResultData() {

        /**
         * 获取上个页面传递过来的值
         */
        final Intent intent = getIntent();
        mInvestWorkroomId = intent.getStringExtra(WORKROOM_ID);
        // playUrl is replaced only when PLAY_URL is present; otherwise it keeps whatever value the
        // inherited field already holds.
        if(intent.hasExtra(PLAY_URL))
            playUrl = intent.getStringExtra(PLAY_URL);
        enterVideoDao = (InvestmentWorkroomVideoDao)intent.getSerializableExtra(InvestmentWorkroomVideoDao.class.getSimpleName());
    }

    public void initActionBar() {
    }

    private void initView() {

        nprv = (NewPullToRefreshView)findView(R.id.nprv);

        /**
         * 初始化recyclerview
         */
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(selfContext));
        workroomVideoAdapter = new InvestmentVideoAdapter(selfContext, R.layout.item_investment_workroom_video, investmentWorkroomVideoDaoList);
        recyclerView.setAdapter(workroomVideoAdapter);
        workroomVideoAdapter.setHighlightSelected(true);

        workroomVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击的不是当前选中的视频时切换播放
                if(workroomVideoAdapter.getSelectedPosition() != position){
                    // The old stream is stopped before playUrl is replaced, so startPlayRtmp opens
                    // the tapped row's video. The adapter is then told that the selection moved,
                    // so the highlight redraws.
                    stopPlayRtmp();
                    InvestmentWorkroomVideoDao dao = investmentWorkroomVideoDaoList.get(position);
                    playUrl = dao.getVideoUrl();
                    startPlayRtmp();
                    workroomVideoAdapter.setSelectedPosition(position);
                    workroomVideoAdapter.notifyDataSetChanged();

                }
            }
        });

        if(!TextUtils.isEmpty(playUrl)){
            startPlayRtmp();
        }

        workroomVideoAdapter.setLoadMoreView(new TGWLoadMoreView(selfContext));
        // Registers the listener that requests the next page when the list is scrolled to its end.
        reSetLoadMore();

    }

    private void reSetLoadMore() {
        workroomVideoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                reqTeachList();
            }
        }, recyclerView);
    }

    private void initViewListener() {

        /**
         * 注册下拉刷新事件
         */
        nprv.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {

            @Override
            public void onPullDownToRefresh(PtrFrameLayout ptrFrameLayout) {
                // Setting the offset back to 1 makes the next response rebuild the list instead of
                // appending. The load-more listener is set again before that request goes out.
                mBeginIndex = 1;
                reSetLoadMore();
                reqTeachList();
            }
        });

    }

    private void initData() {

        reqTeachList();
    }

    private void initEvent() {

    }

    private void initResp() {

    }

    private void initReq() {

    }

    private void reqTeachList() {
        // A workroom id that is null or not an integer makes Integer.valueOf throw
        // NumberFormatException, and the method returns without sending a request.
        int workroomId = -1;
        try {
             workroomId = Integer.valueOf(mInvestWorkroomId);
        }catch (NumberFormatException e){
            return;
        }

        // mBeginIndex and pageCount select the page; the other numeric arguments are fixed
        // constants.
        LessonApi.listLessons(workroomId, 3, 10001,
                AppCommonUtils.getLoginUserId(), 1, 3, mBeginIndex, pageCount,
                10001, 0,
                new ResponseCallback<TeachListDao>() {
                    @Override
                    public void onResoponse(TeachListDao dao) {
                        /**
                         * 上拉加载完成
                         */
                        workroomVideoAdapter.loadMoreComplete();
                        // mBeginIndex is read here, before transferData advances it, to choose
                        // between reset and append.
                        transferData(dao, mBeginIndex == 1);
                        if(null != workroomVideoAdapter) {
                            workroomVideoAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable dao) {

                    }

                    @Override
                    public void onComplete() {
                        // Stops whichever indicator is still active: the pull-down spinner if
                        // refreshing, the load-more footer if loading.
                        super.onComplete();

                        /**
                         * 下拉刷新完成
                         */
                        if(nprv.isRefreshing())
                            nprv.onMyRefreshComplete();
                        /**
                         * 上拉加载完成
                         */
                        if(workroomVideoAdapter.isLoading())
                            workroomVideoAdapter.loadMoreComplete();
                    }
                });
    }

    /**
     *
     * @param isReset true: 重置数据 false: 直接累加
     */
    private void transferData(TeachListDao dao, boolean isReset) {
        // Nothing changes, including mBeginIndex, unless isLoadMoreEnable() returns true.
        if(workroomVideoAdapter.isLoadMoreEnable()) {
            TeachListDao.DataBean data = dao.getData();
            List<TeachListDao.DataBean.InfoBean> info = data.getInfo();
            //加载全部完成
            if(info.size() < pageCount){
                // Example: with pageCount 8, a page of 5 lessons is short, so load-more is ended
                // and the footer requests no further page.
                workroomVideoAdapter.loadMoreEnd();
            }

            if(isReset){
                // A reset clears the old rows and puts the entry video at index 0, ahead of the
                // page's lessons.
                investmentWorkroomVideoDaoList.clear();
                //点击进入的视频置顶
                investmentWorkroomVideoDaoList.add(enterVideoDao);
            }
            for (int i = 0; i < info.size(); i++) {
                TeachListDao.DataBean.InfoBean infoBean = info.get(i);
                InvestmentWorkroomVideoDao workroomVideoDao = new InvestmentWorkroomVideoDao();
                workroomVideoDao.setVideoCover(infoBean.getPic());

                workroomVideoDao.setVideoName(infoBean.getLessonsName());

                workroomVideoDao.setTime(infoBean.getOnsaleTime());
                String videoURL = infoBean.getVideoURL();
                int lessonsID = infoBean.getLessonsID();

                // A lesson is kept unless the entry video has a non-empty URL and its workroom id
                // equals the lesson id as a string. Example: an entry video with workroom id "42"
                // and a URL drops lesson 42. With no entry video, every lesson is added.
                if(null == enterVideoDao || TextUtils.isEmpty(enterVideoDao.getVideoUrl())
                        || !enterVideoDao.getWorkroomId().equals(String.valueOf(lessonsID))){
                    workroomVideoDao.setVideoUrl(videoURL);
                    investmentWorkroomVideoDaoList.add(workroomVideoDao);
                }
            }
            // Example: a reset page of 8 lessons makes the offset 1 + 8 = 9, whether or not it
            // includes the entry lesson.
            mBeginIndex += info.size();
        }
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_work_room_video;
    }
}

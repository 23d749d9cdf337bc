/*
 * Shows a paged list of video courses for one advisory product and opens course details when a row
 * is tapped. onCreate reads the ids from the launch Intent, finds the views, attaches a header and
 * adapter, wires the refresh, load-more and click listeners, then sends the first request. Each
 * reply from ConsultApi.listRiskRecords is appended to classroomList, which the adapter renders.
 * classroomIndex is shared by all three request paths. Pull-down resets it and clears the list,
 * while load-more continues from wherever the last reply left it.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.adapter.InvestClassroomAdapter;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.api.ConsultApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.InvestmentDao.InvestClassRoomDao;
import com.torsalio.dao.QueryCourseAreaSonDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.CourseDetailsConverter;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资顾问-课程
 */
public class ActivityInvestClassroom extends BaseActivity implements View.OnClickListener {

    private final String TAG = ActivityInvestClassroom.class.getSimpleName();
    //和布局相关的
    private NewPullToRefreshView RefreshView;
    private LoadMoreListView listView;
    //课程列表相关的
    private int classroomIndex = 1;
    private int classroomCount = 10;
    /**
     * The adapter is given this same list instance, so every clear or addAll here must be followed
     * by notifyDataSetChanged to reach the screen.
     */
    private ArrayList<InvestClassRoomDao.DataBean.InvestClassRoomBean> classroomList = new ArrayList<>();
    private InvestClassroomAdapter investClassRoomListAdapter;

    private int userId;
    private LayoutTitle titleFrame;
    private NormalTitleBar titleAdapter;
    private int productId;
    private int workRoomID;
    private int consultingId;
    private int sustomerRiskType;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        setSetActionBarDefault(false);
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initResult fills productId and sustomerRiskType, initView finds the
        // views that initData uses, and initData sets userId, all before initReq sends the first
        // request.
        initResult();
        initView();
        initData();
        initEvent();
        initReq();
        initResp();
    }

    private void initResult() {
        Intent intent = getIntent();
        // Any extra missing from the Intent defaults to 0, and that 0 is sent with the request as
        // is.
        productId = intent.getIntExtra("productid", 0);
        workRoomID = intent.getIntExtra("workRoomID", 0);
        consultingId = intent.getIntExtra("consultingId", 0);
        sustomerRiskType = intent.getIntExtra("sustomerRiskType", 0);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_invest_class_room);
    }

    private void initView() {
        LinearLayout nodataLayout = (LinearLayout) findViewById(R.id.nodata_layout);
        titleFrame = (LayoutTitle) findViewById(R.id.layout_title);
        RefreshView = (NewPullToRefreshView) findViewById(R.id.activity_invest_service_scrollView);
        listView = (LoadMoreListView) findViewById(R.id.loadmore_listview);
    }

    private void initData() {
        titleAdapter = new NormalTitleBar(selfContext, false);
        titleFrame.setAdapter(titleAdapter);
        titleAdapter.setTitle("视频讲堂");
        titleAdapter.showMsgBox();
        // The header is inflated with no parent and added as a list header, so each row position
        // in the click listener is offset by the header count.
        View view = LayoutInflater.from(selfContext).inflate(R.layout.include_invest_all_head, null);
        RelativeLayout serviceAppraise = (RelativeLayout) view.findViewById(R.id.invest_all_ll);
        TextView allTitle = (TextView) view.findViewById(R.id.invest_all_title);
        TextView allSubTitle = (TextView) view.findViewById(R.id.invest_all_sub_title);
        ImageView allIcon = (ImageView) view.findViewById(R.id.invest_all_icon);
        //设置图片
        allIcon.setBackgroundResource(R.drawable.invest_shiping);
        allTitle.setText("视频讲堂");
        allSubTitle.setText("解读市场趋势，传播投资知识");
        listView.addHeaderView(view);
        listView.setTitleLayoutAdapter(titleAdapter);
        investClassRoomListAdapter = new InvestClassroomAdapter(classroomList, selfContext);
        listView.setAdapter(investClassRoomListAdapter);
        showLoding();
        // userId is read once here, and every later request, including refreshes, reuses this
        // value.
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    }

    private void initEvent() {
        //下拉刷新
        RefreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                // A refresh refetches from record 1. The list is cleared and the adapter notified
                // before the request, so old rows do not show while it runs, and
                // setPageIsFinish(false) re-enables load-more after a previous end of list.
                classroomIndex = 1;
                classroomList.clear();
                investClassRoomListAdapter.notifyDataSetChanged();
                listView.setPageIsFinish(false);
                reqInvestServiceClassRoomList();
            }
        });
        //上拉加载更多
        listView.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
                // Load-more sends the current classroomIndex, which already points past the rows
                // received so far.
                reqInvestServiceClassRoomList();
            }
        });
        //item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                // Converts the clicked position into a list index by removing the header rows;
                // with one header, position 1 becomes index 0. Taps on the header, or beyond the
                // data, give an index outside the list and return early.
                int index = position - listView.getHeaderViewsCount();
                if (index < 0 || index >= classroomList.size()) {
                    return;
                }
                InvestClassRoomDao.DataBean.InvestClassRoomBean classRoomDao = classroomList.get(index);
                // getUserID is a string parsed into serviceid before the record is converted, so a
                // non-numeric value throws NumberFormatException here.
                classRoomDao.setServiceid(Integer.parseInt(classRoomDao.getUserID()));
                QueryCourseAreaSonDao courseDao = new QueryCourseAreaSonDao();
                courseDao.setCourseName(classRoomDao.getTitle());
                courseDao.setIsBuy(1);
                // The clicked record is converted to course details and opened with request code
                // 102.
                ActivityCourseDetails.launch(selfContext, CourseDetailsConverter.convert(classRoomDao), 102);

            }
        });
    }

    private void initReq() {
        reqInvestServiceClassRoomList();
    }

    private void initResp() {
    }


    private void reqInvestServiceClassRoomList() {
        // Sends userId, productId, risk type, the start index and the page size, plus a fixed 0.
        ConsultApi.listRiskRecords(userId, productId, sustomerRiskType, classroomIndex, classroomCount, 0, new ResponseCallback<InvestClassRoomDao>() {
            @Override
            public void onResoponse(InvestClassRoomDao response) {
                // Both the load-more footer and the refresh header are finished before the reply is
                // read, so neither indicator keeps spinning.
                if (listView.isLoading())
                    listView.setLoadMoreFinish();
                RefreshView.onMyRefreshComplete();
                // A non-200 ret shows a toast and leaves the list and classroomIndex unchanged, so
                // the next load-more asks for the same range again.
                if (response.getRet() != 200) {
                    LogUtil.showMessage(selfContext, "获取课程失败");
                    return;
                }
                List<InvestClassRoomDao.DataBean.InvestClassRoomBean> info = response.getData().getInfo();
                if (info.size() > 0) {
                    classroomIndex = classroomIndex + info.size();
                    listView.setVisibility(View.VISIBLE);
                    classroomList.addAll(info);
                    // The total is parsed from the first stored record's getTotalCount string.
                    // With a total of 23, pages of 10, 10 and 3 bring the size to 23, and
                    // load-more is switched off.
                    if (classroomList.size() >= Integer.parseInt(classroomList.get(0).getTotalCount())) {
                        listView.setPageIsFinish(true);
                    }
                    investClassRoomListAdapter.notifyDataSetChanged();
                } else {
                    // Any empty reply, from the first load, a refresh or load-more, hides the
                    // whole list together with its header.
                    listView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Throwable t) {
                // Failure clears both indicators and shows the toast, and it does not touch the
                // list or the index.
                if (listView.isLoading())
                    listView.setLoadMoreFinish();
                RefreshView.onMyRefreshComplete();
                LogUtil.showMessage(selfContext, "获取课程失败");
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (titleAdapter != null) {
            titleAdapter.onResume();
        }
    }
}

/*
 * Shows a paged list of video lessons fetched through LessonApi.listLessons, with a fixed header,
 * pull-to-refresh, and load-more at the end of the list. onCreate runs in a fixed order: read the
 * intent extras, bind the views, build the title bar, header and adapter, attach the listeners,
 * then make the first request. The adapter is built over classroomList, so each change to that
 * list appears after notifyDataSetChanged. classroomIndex and classroomList hold the paging state:
 * refresh resets them, each non-empty page appends its items and advances the index, and paging
 * stops once the list reaches the total the server reports.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.adapter.ClassroomAdapter;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.api.LessonApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.TeachListDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityTeachCourse extends BaseActivity implements View.OnClickListener {

    private final String TAG = ActivityTeachCourse.class.getSimpleName();

    private LayoutTitle titleFrame;
    private NormalTitleBar titleBar;



    private LoadMoreListView listView;

    private NewPullToRefreshView RefreshView;



    private int versionsID;
    private int productId;
    private int workRoomID;
    private int consultingId;
    private int sustomerRiskType;
    private int userId;

    /**
     * Offset passed to listLessons. It starts at 1 and grows by the number of items each page
     * returns, and classroomCount is the page size requested. For example, pages of 10 move it
     * from 1 to 11 to 21.
     */
    private int classroomIndex = 1;
    private int classroomCount = 10;

    private ClassroomAdapter investClassRoomListAdapter;
    /**
     * Backing list shared with ClassroomAdapter; it is cleared only on pull-down refresh and
     * otherwise only grows.
     */
    private ArrayList<TeachListDao.DataBean.InfoBean> classroomList = new ArrayList<TeachListDao.DataBean.InfoBean>();




    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        setSetActionBarDefault(false);
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initResult();
        initView();
        initData();
        initEvent();
        initReq();
    }
    /**
     * Any missing extra reads as 0; of these fields, only versionsID is sent in the request below.
     */
    private void initResult() {
        Intent intent = getIntent();
        productId = intent.getIntExtra("productid", 0);
        workRoomID = intent.getIntExtra("workRoomID", 0);
        consultingId = intent.getIntExtra("consultingId", 0);
        sustomerRiskType = intent.getIntExtra("sustomerRiskType", 0);
        versionsID = intent.getIntExtra("versionsID", 0);
    }
    private void initView() {
        LinearLayout nodata_layout = (LinearLayout) findViewById(R.id.nodata_layout);
        titleFrame = (LayoutTitle) findViewById(R.id.layout_title);
        RefreshView = (NewPullToRefreshView) findViewById(R.id.activity_invest_service_scrollView);
        listView = (LoadMoreListView) findViewById(R.id.loadmore_listview);
    }

    private void initData() {
        titleBar = new NormalTitleBar(selfContext, false);
        titleFrame.setAdapter(titleBar);
        titleBar.setTitle("视频讲堂");
        // 开启右图标
        titleBar.showMsgBox();
        // The header is inflated without a parent and added before setAdapter, the order ListView
        // needs on older Android versions. It shifts item positions by the header count, which the
        // click listener undoes.
        View view = LayoutInflater.from(selfContext).inflate(R.layout.include_invest_all_head, null);
        RelativeLayout titileTypes = (RelativeLayout) view.findViewById(R.id.invest_all_ll);
        TextView invest_all_title = (TextView) view.findViewById(R.id.invest_all_title);
        TextView invest_all_sub_title = (TextView) view.findViewById(R.id.invest_all_sub_title);
        ImageView invest_all_icon = (ImageView) view.findViewById(R.id.invest_all_icon);
        invest_all_icon.setBackgroundResource(R.drawable.invest_shiping);
        invest_all_title.setText("尊享课程");
        invest_all_sub_title.setText("解读市场趋势，传播投资知识");
        listView.addHeaderView(view);
        listView.setTitleLayoutAdapter(titleBar);
        investClassRoomListAdapter = new ClassroomAdapter(classroomList, selfContext);
        listView.setAdapter(investClassRoomListAdapter);
        showLoding();
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();

    }
    private void initEvent() {

        RefreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout ptr) {
                // Resets the offset, clears the rows and re-enables load-more before fetching, so
                // the first page is requested again and the stale rows vanish at once instead of
                // when the reply arrives.
                classroomIndex = 1;
                classroomList.clear();
                listView.setPageIsFinish(false);
                investClassRoomListAdapter.notifyDataSetChanged();
                getTeachCourseData();
            }
        });
        listView.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
                getTeachCourseData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count header rows, so with one header, position 1 maps to
                // classroomList index 0; taps on the header or past the data are ignored.
                int index = position - listView.getHeaderViewsCount();
                if (index < 0 || index >= classroomList.size()) {
                    return;
                }
                ActivityNavigator.startTeachBuffer(selfContext,classroomList.get(index).getLessonsID());
            }
        });
    }
    private void initReq() {
       getTeachCourseData();
    }

    /**
     * Requests one page at the current classroomIndex, reading the user id fresh from the user
     * helper. Results are appended to classroomList rather than replacing it, which is why refresh
     * clears the list first.
     */
    private void getTeachCourseData() {

        LessonApi.listLessons(0,0,10001,
                App.getApp().getUserHelper().getUserInfoDao().getUserId(),1,
                1,classroomIndex, classroomCount, 10001, versionsID, new ResponseCallback<TeachListDao>() {
            @Override
            public void onResoponse(TeachListDao result) {
                // A null body or any ret other than 200 shows a toast. The list and the
                // offset stay as they were.
                if(listView.isLoading()){
                    listView.setLoadMoreFinish();//静止加载更多
                }
                // Both callbacks stop the load-more and refresh indicators before anything else,
                // so neither spinner stays up after a failure.
                RefreshView.onMyRefreshComplete();
                if (result == null || result.getRet() != 200) {
                    LogUtil.showToast(selfContext, "获取课程失败");
                } else {
                    List<TeachListDao.DataBean.InfoBean> tempList = result.getData().getInfo();
                    if(tempList.size() > 0){
                        classroomIndex = classroomIndex+tempList.size();
                        listView.setVisibility(View.VISIBLE);
                        classroomList.addAll(tempList);
                        // The total arrives as a string on the first row and goes through
                        // Integer.parseInt, which throws on a non-numeric value. With a total of
                        // 25 and pages of 10, 10 and 5, the third page brings the size to 25 and
                        // turns load-more off.
                        if(classroomList.size()>=Integer.parseInt(classroomList.get(0).getTotalCount())){
                            listView.setPageIsFinish(true);//加载完成
                        }
                        investClassRoomListAdapter.notifyDataSetChanged();
                    }else{
                        // An empty page leaves the offset and the rows unchanged and hides the
                        // list view.
                        listView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if(listView.isLoading()){
                    listView.setLoadMoreFinish();
                }
                RefreshView.onMyRefreshComplete();
                LogUtil.showToast(selfContext, "获取课程失败");
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_invest_class_room);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (titleBar != null) {
            titleBar.onResume();
        }

    }




}

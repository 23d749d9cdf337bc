/*
 * Shows two course lists, public and senior, for the service id passed in the arguments, each with
 * a link to a fuller list. setLayoutViewF inflates the layout, binds the views, reads the id,
 * gives each list its own TeachCourseAdapter over infoPublic or infoSenior, and attaches the click
 * handlers. reqTeachList(1) loads the public courses, and its response then requests flag 2 for
 * the senior courses. Pull to refresh, and onResume once a response has arrived, both start this
 * chain. The adapters keep the list objects, so responses clear and refill those lists in place
 * and then notify the adapters.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torsalio.adapter.TeachCourseAdapter;
import com.torsalio.api.LessonApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.base.BaseRefreshFragment;
import com.torsalio.dao.QueryCourseAreaSonDao;
import com.torsalio.dao.TeachListDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.widget.MyListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentTeachPage extends BaseRefreshFragment {
    private static final String TAG = FragmentTeachPage.class.getSimpleName();

    private View view;

    @BindView(R.id.fragment_teach_public_part)
    LinearLayout fragmentTeachPublicPart;
    @BindView(R.id.fragment_teach_senior_part)
    LinearLayout fragmentTeachSeniorPart;
    @BindView(R.id.fragment_teach_scrollview)
    ScrollView scrollView;
    @BindView(R.id.fragment_teach_senior_listview)
    MyListView fragmentTeachSeniorListview;
    @BindView(R.id.fragment_teach_public_listview)
    MyListView fragmentTeachPublicListview;
    @BindView(R.id.ll_more_teach_public_course)
    LinearLayout more_teach_public_course_ll;
    @BindView(R.id.ll_more_teach_senior_course)
    LinearLayout more_teach_senior_course_ll;


    /**
     * Both lists are handed to the adapters in initData, so they are cleared and refilled, never
     * reassigned, or the adapters would keep showing stale lists.
     */
    private List<TeachListDao.DataBean.InfoBean> infoSenior = new ArrayList<>();
    private List<TeachListDao.DataBean.InfoBean> infoPublic = new ArrayList<>();


    private TeachCourseAdapter teachCourseSeniorAdapter;
    private TeachCourseAdapter teachCoursePublicAdapter;

    /**
     * Service id read from the "serviceid" argument, sent with every list request and passed to
     * both "more" screens.
     */
    private int mConsultId;
    private int userId;

    private ArrayList<QueryCourseAreaSonDao> mDataList = new ArrayList<>();

    private int mBeginIndex = 0;
    private int mUserType;
    Unbinder unbinder;
    /**
     * While true, onResume does not reload; it becomes false when the first response reaches the
     * callback.
     */
    private boolean isFirst = true;

    /**
     * Only id goes into the arguments, under the "serviceid" key that getResult reads back.
     */
    public static FragmentTeachPage newInstance(int id, int index) {
        FragmentTeachPage f = new FragmentTeachPage();
        Bundle b = new Bundle();
        b.putInt("serviceid", id);
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    protected View setLayoutViewF(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_teach_list, container, false);
        // Binding must come before initData and initEvent, which use the bound views; the unbinder
        // is kept so onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, view);
        // getResult runs first so that mConsultId is set before any request or click handler reads
        // it.
        getResult();
        initView();
        initData();
        initEvent();
        initResp();
        initReq();
        return view;
    }

    @Override
    protected void reFreshData(PtrFrameLayout frameLayout) {
        // A refresh always restarts at flag 1, so both lists reload in order.
        reqTeachList(1);
    }

    private void getResult() {
        mConsultId = getArguments().getInt("serviceid");
    }

    private void initReq() {
    }

    private void initResp() {
    }

    private void initView() {
    }

    private void initData() {
        setRefreshing();
        setControllRefreshView(scrollView);
        // The user id read here is sent with every later list request.
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // Each adapter wraps the list that the matching request flag refills: flag 1 fills
        // infoPublic and flag 2 fills infoSenior.
        teachCoursePublicAdapter=new TeachCourseAdapter(selfContext,infoPublic,1);
        fragmentTeachPublicListview.setAdapter(teachCoursePublicAdapter);
        teachCourseSeniorAdapter=new TeachCourseAdapter(selfContext,infoSenior,2);
        fragmentTeachSeniorListview.setAdapter(teachCourseSeniorAdapter);
    }

    private void initEvent() {
        fragmentTeachPublicListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The empty check stops get from throwing when a click arrives while the list is
                // empty, for example between clear and addAll.
                if(infoPublic==null||infoPublic.size()==0){
                    return;
                }
                TeachListDao.DataBean.InfoBean infoBean = infoPublic.get(position);
                if(infoBean!=null){
                    ActivityNavigator.startTeachBuffer(selfContext,infoBean.getLessonsID());
                }
            }
        });
        fragmentTeachSeniorListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(infoSenior==null||infoSenior.size()==0){
                    return;
                }
                TeachListDao.DataBean.InfoBean infoBean = infoSenior.get(position);
                if(infoBean!=null){
                    ActivityNavigator.startTeachBuffer(selfContext,infoBean.getLessonsID());
                }
            }
        });
        more_teach_public_course_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both "more" links open the same screen with mConsultId; they differ only in the
                // last argument, 0 here and 1 for the senior link.
                ActivityNavigator.startRecommendAndInvestCourseWithType(selfContext,10001,mConsultId,0);
            }
        });
        more_teach_senior_course_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startRecommendAndInvestCourseWithType(selfContext,10001,mConsultId,1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because no response has arrived yet; later resumes reload
        // both lists.
        if (!isFirst)
            reqTeachList(1);
    }

    // flag 1 loads the public courses, then chains to flag 2 for the senior courses
    private void reqTeachList(final int flag) {

        // flag is the only argument that changes between the public and senior requests.
        LessonApi.listLessons(mConsultId,flag, 10001, userId, 1, 3,1,3,10001,0,new ResponseCallback<TeachListDao>() {
            @Override
            public void onResoponse(TeachListDao teachListDao) {
                // A response that arrives after the activity is gone or finishing is dropped
                // before it touches any view.
                if(getActivity() == null||getActivity().isFinishing()){
                    return;
                }
                refreshComplete();
                // This is cleared on any response that gets this far, even one with a ret other
                // than 200; onError leaves it unchanged.
                isFirst=false;
                // Only a response with ret 200 and non-null data and info is used; anything else
                // hides both sections through showNodata.
                if (teachListDao != null && teachListDao.getRet() == 200 && teachListDao.getData()!=null&& teachListDao.getData().getInfo() != null) {
                    if(flag==1){
                        infoPublic.clear();
                        infoPublic.addAll(teachListDao.getData().getInfo());
                        // Empty or not, the public result is always followed by the flag 2
                        // request; only the visibility of the public section differs.
                        if (teachListDao.getData().getInfo() == null || teachListDao.getData().getInfo().size() == 0) {
                            if(fragmentTeachPublicPart!=null){
                                fragmentTeachPublicPart.setVisibility(View.GONE);
                            }
                            reqTeachList(2);
                        }else {
                            if(fragmentTeachPublicPart!=null){
                                fragmentTeachPublicPart.setVisibility(View.VISIBLE);
                            }
                            hideNoData();
                            teachCoursePublicAdapter.notifyDataSetChanged();
                            reqTeachList(2);
                        }
                    }else if(flag==2){
                        infoSenior.clear();
                        infoSenior.addAll(teachListDao.getData().getInfo());
                        if (teachListDao.getData().getInfo() == null || teachListDao.getData().getInfo().size() == 0) {
                            if(fragmentTeachSeniorPart!=null){
                                fragmentTeachSeniorPart.setVisibility(View.GONE);
                            }
                            // The no-data state needs both lists empty: with 0 public and 0 senior
                            // it shows, but with 3 public and 0 senior only the senior section is
                            // hidden.
                            if(infoPublic.size()==0&&infoSenior.size()==0){
                                showNodata();
                            }
                        }else{
                            if(fragmentTeachSeniorPart!=null){
                                fragmentTeachSeniorPart.setVisibility(View.VISIBLE);
                            }
                            hideNoData();
                            teachCourseSeniorAdapter.notifyDataSetChanged();
                        }
                    }
                }else{
                    showNodata();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                refreshComplete();
                // A failure of either request hides both sections, even if the public list loaded
                // before.
                showNodata();
            }
        });


    }

    private void showNodata(){
        // Both sections are hidden only while both views are still bound, since unbind sets them
        // to null.
        if(fragmentTeachPublicPart != null&&fragmentTeachSeniorPart!=null){
            fragmentTeachPublicPart.setVisibility(View.GONE);
            fragmentTeachSeniorPart.setVisibility(View.GONE);
        }
        showNoData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, which is why the response handler checks
        // the section layouts for null before using them.
        unbinder.unbind();
    }

}

/*
 * Shows a paged, pull-to-refresh list of lessons whose query is chosen by the Bundle arguments.
 * getResult maps coursetype 1 to 5 onto the request parameters. Coursetype 5 takes a two-step
 * path: listCourseItems returns course items whose ids are joined into a comma string for
 * getLessonsById. Every other type calls listLessons and hands the page to the handler. Both paths
 * fill infoPublic, which the adapter is built on, and page by offsets that reFreshData resets.
 * isLoadNoData and the list's page-finish flag record when the last page has arrived.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torsalio.adapter.TeachCourseAdapter;
import com.torsalio.api.LessonApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.base.BaseRefreshFragment;
import com.torsalio.dao.TeachListDao;
import com.torsalio.dao.ZhuanshuCourseDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentTeachPublicAndSenior extends BaseRefreshFragment {
    /**
     * Set by the view binder and set back to null in onDestroyView, which is why the network
     * callbacks check it for null.
     */
    @BindView(R.id.load_more_listview)
    LoadMoreListView loadMoreListview;
    private TeachCourseAdapter teachCourseAdapter;
    private static final String TAG = FragmentTeachPublicAndSenior.class.getSimpleName();
    /**
     * coursetype picks the request path and the parameter set; the fields ending in Params hold
     * the values actually sent.
     */
    private int recommendType;
    private int coursetype;
    private int userid = 0;
    private int coursetypeParams;
    private int recommendTypeParams;
    private List<TeachListDao.DataBean.InfoBean> infoPublic = new ArrayList<>();
    private View view;
    private int mConsultId;
    /**
     * 传入CourseServiceId的值
     */
    private int serviceid;
    /**
     * Start index for listLessons. It starts at 1 and grows by the number of rows received, so
     * after a first page of 10 the next request asks from 11. A value of 1 also tells both result
     * paths to replace infoPublic rather than append to it.
     */
    private int mBeginIndex = 1;
    /**
     * Offset for listCourseItems (coursetype 5). It starts at 0 and grows by the number of course
     * items each page returns.
     */
    private int mindex = 0;//专属课zhuanshu
    private int pageCount = 10;
    private int mUserType;
    private static final int REFRESH_DATA = 1;
    /**
     * 传入CourseServiceId的值请求数据
     */
    private int ServiceParams;
    Unbinder unbinder;
    private int viewtype = 0;
    /**
     * Stays true until the first response arrives. initReq only requests when this is false, so it
     * issues nothing on a fresh instance and only reloads when the view is recreated on an
     * instance that already got a response.
     */
    private boolean isFirst = true;
    /**
     * True once the total count has been reached; initReq then skips its reload.
     */
    private boolean isLoadNoData = false;
    /**
     * Course id mapped to section count from listCourseItems. It is never cleared, so lessons
     * appended from earlier pages still find their counts.
     */
    private Map<Integer, Integer> lessionNumMap = new HashMap<>();
    /**
     * Comma-joined course ids of the latest course page, sent to getLessonsById.
     */
    private String lessionids = "";

    @Override
    @Nullable
    protected View setLayoutViewF(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Binding must come first because initData and initEvent use loadMoreListview. getResult
        // must run before initData, because the adapter is given coursetype.
        view = inflater.inflate(R.layout.fragment_teach_public_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        getResult();
        initData();
        initEvent();
        initResp();
        initReq();
        return view;
    }

    @Override
    protected void reFreshData(PtrFrameLayout frame) {
        // Resetting both offsets makes the next response replace the list instead of appending to
        // it, and makes coursetype 5 fetch its first course page again.
        mBeginIndex = 1;
        mindex = 0;
        if (coursetype == 5) {
            getZhuanshuCourse();
        } else {
            reqTeachList();
        }

    }

    private void getResult() {
        // The one-argument newInstance stores only coursetype, so recommendtype and serviceid read
        // as 0 here, and versionId falls back to 0 in every variant that omits it.
        recommendType = getArguments().getInt("recommendtype");
        coursetype = getArguments().getInt("coursetype");
        serviceid = getArguments().getInt("serviceid");
        versionId = getArguments().getInt("versionId", 0);
        // Types 1 and 2 send recommendType and serviceid. Types 3 to 5 send recommend type 10001
        // and leave ServiceParams unassigned. Only type 3 sends ifbuy 1 and shelf state 0; the
        // others send 10001 and 1. viewtype is 3 for types 1 to 3, 1 for type 4 and 2 for type 5.
        // Any other coursetype leaves every field at its default, including userid 0.
        switch (coursetype) {
            case 1:
                coursetypeParams = 1;
                recommendTypeParams = recommendType;
                userid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                ServiceParams = serviceid;
                viewtype = 3;
                ifbuyParams = 10001;
                shelfState = 1;
                break;
            case 2:
                coursetypeParams = 2;
                recommendTypeParams = recommendType;
                userid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                ServiceParams = serviceid;
                viewtype = 3;
                ifbuyParams = 10001;
                shelfState = 1;
                break;
            case 3:
                coursetypeParams = 0;
                recommendTypeParams = 10001;
                userid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                viewtype = 3;
                ifbuyParams = 1;
                shelfState = 0;
                break;
            case 4:
                coursetypeParams = 0;
                recommendTypeParams = 10001;
                userid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                viewtype = 1;
                ifbuyParams = 10001;
                shelfState = 1;
                break;
            case 5:
                coursetypeParams = 0;
                recommendTypeParams = 10001;
                userid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                viewtype = 2;
                ifbuyParams = 10001;
                shelfState = 1;
                break;
        }

    }

    private void initReq() {
        if (!isFirst) {
            if (!isLoadNoData) {
                if (coursetype == 5) {
                    getZhuanshuCourse();
                } else {
                    reqTeachList();
                }

            }

        }

    }

    private void initResp() {


    }

    //初始化均布局控件
    private void initData() {
        setRefreshing();

        setControllRefreshView(loadMoreListview);
        // The adapter is built on infoPublic; the callbacks change that list and then call
        // notifyDataSetChanged.
        teachCourseAdapter = new TeachCourseAdapter(selfContext, infoPublic, coursetype);
        loadMoreListview.setAdapter(teachCourseAdapter);
    }

    private void initEvent() {
        loadMoreListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click at index infoPublic.size(), one past the last lesson, is ignored.
                if (position != infoPublic.size()) {
                    ActivityNavigator.startTeachBuffer(selfContext, infoPublic.get(position).getLessonsID());
                    // When hosted in ActivityCourseDetails and the lesson is already bought (isbuy
                    // 1), the host activity is finished after the lesson screen is started.
                    if (selfContext instanceof ActivityCourseDetails) {
                        if (infoPublic.get(position).getIsbuy() == 1) {
                            selfContext.finish();
                        }
                    }
                }
            }
        });
        loadMoreListview.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
                // Offsets are not reset here, so the request continues from the current page and
                // its rows are appended.
                if (coursetype == 5) {
                    getZhuanshuCourse();
                } else {
                    reqTeachList();
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void reqTeachList() {
        // Requests pageCount (10) rows starting at mBeginIndex, using the parameters fixed by
        // getResult.
        LessonApi.listLessons(ServiceParams, coursetypeParams, recommendTypeParams, userid, shelfState, viewtype, mBeginIndex, pageCount, ifbuyParams, versionId, new ResponseCallback<TeachListDao>() {
            @Override
            public void onResoponse(TeachListDao response) {
                isFirst = false;
                refreshComplete();

                // The refresh and load-more indicators are stopped before the result is checked,
                // so they stop whether the call succeeds or fails.
                if (loadMoreListview != null && loadMoreListview.isLoading()) {
                    loadMoreListview.setLoadMoreFinish();
                }
                // Success needs ret 200 with non-null data and info; anything else shows the
                // no-data view, including the null that onError passes in.
                if (response != null && response.getRet() == 200 && response.getData() != null && response.getData().getInfo() != null) {
                    Message msg = Message.obtain();
                    Bundle data = new Bundle();
                    data.putSerializable("data", (Serializable) response.getData().getInfo());
                    msg.what = REFRESH_DATA;
                    msg.setData(data);
                    // dispatchMessage runs handleMessage directly on the current thread rather
                    // than queueing the message.
                    handler.dispatchMessage(msg);
                } else {
                    showNoData();
                }
            }

            @Override
            public void onError(Throwable t) {
                // Errors reuse the failure branch by passing null.
                onResoponse(null);
            }
        });
    }

    public void getZhuanshuCourse() {
        LessonApi.listCourseItems(userid, 0, mindex, pageCount, 2, 0, new ResponseCallback<ZhuanshuCourseDao>() {
            @Override
            public void onResoponse(ZhuanshuCourseDao response) {
                if (response != null && response.getRet() == 200 && response.getData() != null && response.getData().getInfo() != null) {
                    // If the view has already been unbound, the response is dropped and nothing
                    // else is updated.
                    if (loadMoreListview != null) {
                        mindex = mindex + response.getData().getInfo().size();
                        // The total comes from the first item. For example, with a total of 25 and
                        // pages of 10, mindex goes 10, 20, 25, and 25 >= 25 ends paging. An empty
                        // page leaves paging open.
                        if (response.getData().getInfo().size() > 0 && mindex >= response.getData().getInfo().get(0).getTotalCount()) {
                            loadMoreListview.setPageIsFinish(true);
                            isLoadNoData = true;
                        } else {
                            loadMoreListview.setPageIsFinish(false);
                            isLoadNoData = false;
                        }
                        // The no-data view appears only when both the list and this page are
                        // empty. Otherwise a non-empty page goes on to fetch lessons by id.
                        if (infoPublic.size() == 0 && response.getData().getInfo().size() == 0) {
                            refreshComplete();
                            if (loadMoreListview != null && loadMoreListview.isLoading()) {
                                loadMoreListview.setLoadMoreFinish();
                            }
                            showNoData();
                        } else {
                            List<ZhuanshuCourseDao.DataBean.InfoBean> info = response.getData().getInfo();
                            StringBuffer buffer = new StringBuffer();
                            // Joins the ids without a trailing comma: ids 3, 7 and 9 give "3,7,9".
                            // Each id's section count is also recorded.
                            for (int i = 0; i < info.size(); i++) {
                                ZhuanshuCourseDao.DataBean.InfoBean infoBean = info.get(i);
                                if (i != info.size() - 1) {
                                    buffer.append(infoBean.getCourse_id() + ",");
                                } else {
                                    buffer.append(infoBean.getCourse_id());
                                }

                                // Reassigned on every iteration; only the value after the last
                                // item, the full string, is used.
                                lessionids = buffer.toString();
                                lessionNumMap.put(infoBean.getCourse_id(), infoBean.getSection_num());

                            }
                            // An empty page with lessons already listed only stops the indicators;
                            // no lesson request follows.
                            if (info.size() == 0) {
                                isFirst = false;
                                refreshComplete();
                                if (loadMoreListview.isLoading()) {
                                    loadMoreListview.setLoadMoreFinish();
                                }
                            } else {
                                getZhuanShuList();
                            }

                        }
                    }


                } else {
                    refreshComplete();
                    if (loadMoreListview != null && loadMoreListview.isLoading()) {
                        loadMoreListview.setLoadMoreFinish();
                    }
                    showNoData();
                }
            }

            @Override
            public void onError(Throwable t) {
                // Errors leave both offsets unchanged, so a retry asks for the same page again.
                isFirst = false;
                refreshComplete();
                if (loadMoreListview != null && loadMoreListview.isLoading()) {
                    loadMoreListview.setLoadMoreFinish();
                }
                showNoData();
            }
        });
    }

    private void getZhuanShuList() {
        LessonApi.getLessonsById(lessionids, new ResponseCallback<TeachListDao>() {
            @Override
            public void onResoponse(TeachListDao response) {

                LogUtil.log(TAG, "(FragmentHome.java:)" + response);
                isFirst = false;
                refreshComplete();
                if (loadMoreListview != null && loadMoreListview.isLoading()) {
                    loadMoreListview.setLoadMoreFinish();
                }
                if (response != null && response.getRet() == 200 && response.getData() != null && response.getData().getInfo() != null) {
                    // mBeginIndex is still 1 only for the first response after a refresh, so that
                    // response replaces the list.
                    if (mBeginIndex == 1) {
                        infoPublic.clear();
                    }
                    infoPublic.addAll(response.getData().getInfo());
                    // This path pages by mindex. Here mBeginIndex only serves as the first-page
                    // marker for the next response.
                    mBeginIndex += response.getData().getInfo().size();
                    if (infoPublic.size() == 0 && response.getData().getInfo().size() == 0) {
                        showNoData();
                    } else {

                        if (teachCourseAdapter != null) {
                            hideNoData();
                            // Each lesson gets the section count stored under its lesson id. An id
                            // missing from lessionNumMap yields a null Integer.
                            for (int i = 0; i < infoPublic.size(); i++) {
                                TeachListDao.DataBean.InfoBean infoBean = infoPublic.get(i);
                                Integer integer = lessionNumMap.get(infoBean.getLessonsID());
                                infoPublic.get(i).setChapterCount(integer);
                            }
                            teachCourseAdapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    showNoData();
                }
            }

            @Override
            public void onError(Throwable t) {
                onResoponse(null);
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it is tied to the looper of the thread that
     * creates the fragment. It is reached here only through dispatchMessage.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_DATA:
                    // Unchecked cast of the list that reqTeachList stored under "data".
                    List<TeachListDao.DataBean.InfoBean> infos = (List<TeachListDao.DataBean.InfoBean>) msg.getData().getSerializable("data");
                    if (mBeginIndex == 1) {
                        infoPublic.clear();
                    }
                    infoPublic.addAll(infos);
                    // With the view gone, infoPublic is still updated, but paging state and
                    // mBeginIndex are not.
                    if (loadMoreListview != null) {
                        //判断是否是最后一页
                        if (infos.size() > 0 && infoPublic.size() >= Integer.parseInt(infos.get(0).getTotalCount())) {
                            loadMoreListview.setPageIsFinish(true);
                            isLoadNoData = true;
                        } else {
                            loadMoreListview.setPageIsFinish(false);
                            isLoadNoData = false;
                        }
                        if (infoPublic.size() == 0 && infos.size() == 0) {
                            showNoData();
                        } else {
                            // Advanced only when there is something to show. An empty page on a
                            // non-empty list adds 0.
                            mBeginIndex += infos.size();

                            if (teachCourseAdapter != null) {
                                hideNoData();
                                teachCourseAdapter.notifyDataSetChanged();
                            }

                        }
                    }

                    break;


            }

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets loadMoreListview to null; callbacks that arrive afterwards see null. A second call
        // would throw.
        unbinder.unbind();
    }

    /**
     * This variant omits versionId, which getResult then reads as 0.
     */
    public static FragmentTeachPublicAndSenior newInstance(int recommendType, int coursetype, int serviceid) {
        FragmentTeachPublicAndSenior f = new FragmentTeachPublicAndSenior();
        Bundle args = new Bundle();
        args.putInt("recommendtype", recommendType);
        args.putInt("coursetype", coursetype);
        args.putInt("serviceid", serviceid);
        f.setArguments(args);
        return f;
    }

    public static FragmentTeachPublicAndSenior newInstance(int recommendType, int coursetype, int serviceid, int versionId) {
        FragmentTeachPublicAndSenior f = new FragmentTeachPublicAndSenior();
        Bundle args = new Bundle();
        args.putInt("recommendtype", recommendType);
        args.putInt("coursetype", coursetype);
        args.putInt("serviceid", serviceid);
        args.putInt("versionId", versionId);
        f.setArguments(args);
        return f;
    }

    public static FragmentTeachPublicAndSenior newInstance(int coursetype) {
        FragmentTeachPublicAndSenior f = new FragmentTeachPublicAndSenior();
        Bundle args = new Bundle();
        args.putInt("coursetype", coursetype);
        f.setArguments(args);
        return f;
    }

    private int versionId;
    /**
     * Defaults used when coursetype is outside 1 to 5, since getResult then assigns nothing.
     */
    private int ifbuyParams = 10001;
    private int shelfState = 1;
}

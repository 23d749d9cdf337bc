/*
 * Lists lessons in pages fetched through LessonApi, feeding a pull-to-refresh container and a
 * load-more list that share one items list with the adapter. A pull-down resets the offset and the
 * list, then fetches again; reaching the bottom fetches the next slice and appends it. Each reply
 * first ends both loading indicators, then grows items and marks the list finished once it holds
 * the reported total. Tapping a row opens the lesson by its id.
 */
package com.torsalio.ui.investservice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.InvestParamsDao;
import com.torsalio.dao.TeachListDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentInvestalTeachCourse extends BaseFragment {

	private static final  String TAG = FragmentInvestalTeachCourse.class.getSimpleName();

  @BindView(R.id.lmlv) LoadMoreListView lmlv;
  @BindView(R.id.nprv) NewPullToRefreshView nprv;

  /**
   * Grows by the number of rows received rather than by one, e.g. from 1 to 11 after a full page
   * of 10, and returns to 1 on refresh.
   */
  private int pageIndex = 1;
  private static final int PAGE_SIZE = 10;
  private TeachCourseAdapter adapter;
  private InvestParamsDao params;
  private List<TeachListDao.DataBean.InfoBean> items = new ArrayList<>();
  private Unbinder unbinder;
  View rootView;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_investal_live, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    initList();
    return rootView;
  }

  protected void initList() {
    loadParams();
    adapter = new TeachCourseAdapter(getActivity(), items, 4);
    lmlv.setAdapter(adapter);
    nprv.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {

      @Override
      public void onPullDownToRefresh(PtrFrameLayout ptrFrame) {
        // Clearing and notifying before the request keeps stale rows off screen, and re-enabling
        // paging undoes a finished state left from the last pass.
        pageIndex = 1;
        items.clear();
        adapter.notifyDataSetChanged();
        lmlv.setPageIsFinish(false);
        loadCourses();
      }
    });

    lmlv.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {

      @Override
      public void onPullDownLoadMore() {
        loadCourses();
      }
    });

    lmlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


      @Override
      public void onItemClick(AdapterView < ?> arg0, View arg1, int position, long id) {
        ActivityNavigator.startTeachBuffer(selfContext, items.get(position).getLessonsID());
      }
    });
    nprv.setSelfControllView(lmlv);

    // loadCourses is only called from the two listeners above, so the first page depends on this
    // refresh reaching the pull-down callback.
    nprv.setViewRefreshing();
  }

  private void loadParams() {
    params = (InvestParamsDao) getArguments().getSerializable(InvestParamsDao.class.getSimpleName());
  }

  private void loadCourses() {

    LessonApi.listLessons(0, 0, 10001, App.getApp().getUserHelper().getUserInfoDao().getUserId(), 1, 1, pageIndex, PAGE_SIZE, 10001, params.getVersionsID(), new ResponseCallback < TeachListDao >() {
      @Override
      public void onResoponse(TeachListDao dao) {
        if (lmlv == null) {
          return;
        }
        // Indicators end before the result is checked, so a failed reply stops the spinners too.
        if (lmlv.isLoading()) {
          lmlv.setLoadMoreFinish();
        }
        nprv.onMyRefreshComplete();
        if (dao == null || dao.getRet() != 200) {
          LogUtil.showToast(selfContext, "获取课程失败");
        } else {
          List < TeachListDao.DataBean.InfoBean > courses = dao.getData().getInfo();
          if (courses.size() > 0) {

            pageIndex += courses.size();
            lmlv.setVisibility(View.VISIBLE);
            items.addAll(courses);
            // The total comes from the first row as a string; with a total of 25, pages of 10, 10
            // and 5 bring items to 25 and stop further loads. A non-numeric total throws
            // NumberFormatException.
            if (items.size() >= Integer.parseInt(items.get(0).getTotalCount())) {
              lmlv.setPageIsFinish(true);
            }
            adapter.notifyDataSetChanged();
          }
          if (items != null && items.size() != 0) {
            hideNotData(rootView);
          } else {
            showNotData(rootView);
          }
        }
      }

      @Override
      public void onError(Throwable arg0) {
        // Routes failures through the null-reply path, which ends the indicators and shows the
        // failure toast unless the views are already released.
        onResoponse(null);
      }
    });
  }

  @Override
  public void onDestroy() {
    unbinder.unbind();
    super.onDestroy();
  }
}

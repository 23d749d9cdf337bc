/*
 * Shows a paged list of classroom records fetched through ConsultApi.listRiskRecords with the user
 * id, product id and risk type. It uses the same refresh, load-more and shared items list scheme
 * as the lesson list. The user id is read once in initList and reused for every page. A non-200
 * reply ends the indicators through onError, which itself shows no toast. Tapping a row copies its
 * user id into the service id, converts the row and launches the course screen.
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

import com.torsalio.adapter.InvestClassroomAdapter;
import com.torsalio.api.ConsultApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.InvestParamsDao;
import com.torsalio.dao.InvestmentDao.InvestClassRoomDao;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityCourseInvest;
import com.torsalio.utils.CourseDetailsConverter;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentInvestalUniversal extends BaseFragment {

	private static final  String TAG = FragmentInvestalUniversal.class.getSimpleName();

  @BindView(R.id.lmlv)LoadMoreListView lmlv;
  @BindView(R.id.nprv)NewPullToRefreshView nprv;

  /**
   * Advances by rows received, e.g. 1 then 11 after a full page of 10; refresh sets it back to 1.
   */
  private int pageIndex = 1;
  private static final int PAGE_SIZE = 10;
  private InvestClassroomAdapter adapter;
  private int userId;
  private InvestParamsDao params;
  private ArrayList<InvestClassRoomDao.DataBean.InvestClassRoomBean> items = new ArrayList<>();
  private Unbinder unbinder;
  View rootView = null;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_investal_universal, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    initList();
    return rootView;
  }

  protected void initList() {
    loadParams();
    userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    adapter = new InvestClassroomAdapter(items,selfContext);
    lmlv.setAdapter(adapter);
    nprv.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {

      @Override
      public void onPullDownToRefresh(PtrFrameLayout ptrFrame) {
        // Clears the list and reopens paging before asking again, so the adapter never shows rows
        // from the old pass.
        pageIndex = 1;
        items.clear();
        lmlv.setPageIsFinish(false);
        adapter.notifyDataSetChanged();
        loadItems();
      }
    });

    lmlv.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {

      @Override
      public void onPullDownLoadMore() {
        loadItems();
      }
    });

    lmlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView< ?> arg0, View arg1, int position, long arg3) {
        InvestClassRoomDao.DataBean.InvestClassRoomBean item = items.get(position);
        // The user id string must parse as an int or the tap throws NumberFormatException; the row
        // is changed in place inside items.
        item.setServiceid(Integer.parseInt(items.get(position).getUserID()));
        ActivityCourseInvest.launch(selfContext, CourseDetailsConverter.convert(item), 102);
      }
    });
    nprv.setSelfControllView(lmlv);

    // loadItems is only called from the pull-down and load-more listeners, so the first page
    // depends on this refresh reaching the pull-down callback.
    nprv.setViewRefreshing();
  }

  private void loadParams() {
    params = (InvestParamsDao) getArguments().getSerializable(InvestParamsDao.class.getSimpleName());
  }

  private void loadItems() {

    ConsultApi.listRiskRecords(userId,params.getProductid(),params.getSustomerRiskType(),pageIndex,PAGE_SIZE,0, new ResponseCallback < InvestClassRoomDao >() {
      @Override
      public void onResoponse(InvestClassRoomDao dao) {
        // A failed reply shows a toast, ends the indicators and stops, so its data is not read.
        if (dao.getRet() != 200) {
          LogUtil.showToast(selfContext, "获取课程失败");
          onError(null);
          return;
         }
        // Skips the update when the views were already released by onDestroyView before this response
        // arrived.
        if (lmlv != null) {
          if (lmlv.isLoading()) {
            lmlv.setLoadMoreFinish();
          }
          nprv.onMyRefreshComplete();
          List < InvestClassRoomDao.DataBean.InvestClassRoomBean > items2 = dao.getData().getInfo();
          if (items2.size() > 0) {

            pageIndex += items2.size();
            lmlv.setVisibility(View.VISIBLE);
            items.addAll(items2);
            // With a total of 25, pages of 10, 10 and 5 bring items to 25 and close paging; a
            // non-numeric total throws NumberFormatException.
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

      // Reached both from transport failures and from non-200 replies; once the views are released
      // it does nothing.
      @Override
      public void onError(Throwable arg0) {
        if (lmlv != null) {
          if (lmlv.isLoading()) {
            lmlv.setLoadMoreFinish();
          }
          nprv.onMyRefreshComplete();
        }
      }
    });
  }

  @Override
  public void onDestroyView() {
    // After unbind lmlv reads null, which is what both response handlers test before touching the
    // views.
    unbinder.unbind();
    super.onDestroyView();
  }

}

/*
 * Shows a paged list of consulting entries under a fixed title, with pull-down refresh and
 * load-more. onCreate builds the views and listeners, registers a receiver for service reply
 * 20002, and then sends the first query. Each query carries pageIndex and pageSize. Each reply
 * stops both loading indicators, clears the rows when pageIndex is 0, and moves pageIndex to the
 * index reported by the server before appending the rows. pageIndex is the state shared between
 * the request side and the reply side.
 */
package com.torsalio.ui.investment_counselor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torsalio.adapter.invest2.ConsultingListAdapter;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.InvestmentDao.InvesConsultingListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 民间大牛
 */
public class ActivityBigCanList extends BaseActivity {


  public static void launch(Context context) {
    context.startActivity(new Intent(context, ActivityBigCanList.class));
  }

  private LayoutTitle titleLayout;
  private NewPullToRefreshView refreshView;
  private LoadMoreListView listView;
  private ConsultingListAdapter adapter;

  private List<InvesConsultingListDao> dataList = new ArrayList<>();
  /**
   * The start index for the next request, taken from the server's current index; 0 means a fresh
   * load that replaces all rows.
   */
  private int pageIndex = 0;
  /**
   * Number of entries requested per query.
   */
  private int pageSize = 15;

  @Override protected void setLayout() {
    setContentView(R.layout.activity_big_can_list);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    setSetActionBarDefault(false);
    super.onCreate(savedInstanceState);
    initViews();
    initListeners();
    // The receiver is registered before the first request, so the first reply is handled.
    setupMessageHandler();
    loadFirstPage();
  }

  private void initViews() {
    titleLayout = (LayoutTitle) findView(R.id.layout_title);
    NormalTitleBar titleBar = new NormalTitleBar(mSelfActivity);
    titleLayout.setAdapter(titleBar);
    titleBar.setTitle("民间大牛");
    refreshView = (NewPullToRefreshView) findView(R.id.nprv);

    listView = (LoadMoreListView) findView(R.id.lmlv);
    // Load-more starts disabled and is enabled only when a reply reports more entries.
    listView.setPageIsFinish(true);

    adapter = new ConsultingListAdapter(dataList);
    listView.setAdapter(adapter);
  }

  private void initListeners() {
    refreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
      @Override public void onPullDownToRefresh(PtrFrameLayout frame) {
        // Refresh restarts from index 0. The old rows stay on screen until the reply arrives and
        // clears them.
        pageIndex = 0;
        requestList();
      }
    });
    listView.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
      @Override public void onPullDownLoadMore() {
        requestList();
      }
    });
  }

  private void setupMessageHandler() {
    registerConsultListProcessor();
  }

  private void loadFirstPage() {
    requestList();
  }

  private void requestList() {
    // Queries on behalf of the currently signed-in user.
    int uid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    InvestmentMessages.sendInvestProductQuery(selfContext, 2,
        pageIndex, pageSize, 0, uid, "");
  }

  /**
   * 注册处理咨询列表返回的消息
   */
  private void registerConsultListProcessor() {
    selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
        20002, new ServiceChannelManager.MessageReceiver() {
          @Override public void onReceive(Message msg) {
            // The indicators are stopped before parsing, so a reply with an error still ends the
            // loading state.
            refreshView.onMyRefreshComplete();
            listView.setLoadMoreFinish();
            msg.getUInt32(54);
            ResponseDao dao = ResponseParser3.parseConsultingList(msg);
            if (!dao.isMsgErr()) {
              int curIndex = dao.getCurrentIndex();
              int itemCount = dao.getTotalCount();
              ArrayList<InvesConsultingListDao> list = dao.getConsultingLists();
              // The list is cleared only for a first-page reply, so load-more replies append to
              // what is shown.
              if (pageIndex == 0) {
                dataList.clear();
              }
              // With curIndex 15 and totalCount 40, load-more stays enabled; with 40 of 40, it is
              // turned off.
              if (curIndex < itemCount) {
                listView.setPageIsFinish(false);
              } else {
                listView.setPageIsFinish(true);
              }
              // The next load-more request starts from where this page ended.
              pageIndex = curIndex;
              dataList.addAll(list);
              adapter.notifyDataSetChanged();
            }
          }
        });
  }
}

/*
 * Shows one column of strategy dynamics as a paged, pull-to-refresh list and opens a tapped item's
 * link in a web screen. newInstance stores the service parameters, the column bean and a dynamic
 * type. initialize reads them, registers a reply receiver on the information service channel,
 * binds the adapter to the shared dynamics list and wires the listeners. Refresh resets pageIndex
 * to 0 and load-more keeps it, and both call loadPage. The receiver clears or extends dynamics,
 * sets pageIndex from the reply, and toggles the end-of-list flag and the empty view.
 */
package com.torsalio.ui.investservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.torsalio.base.BaseFragment;
import com.torsalio.adapter.invest2.StrategyDynamicAdapter;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.dao.InvestParamsDao;
import com.torsalio.dao.ReportTypeResultDao;
import com.torsalio.dao.investmentproduct.ConsultDynamicListDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.InfoRequests;
import com.torsalio.response.InfomationResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StrategyDynamicFragment extends BaseFragment {
    NewPullToRefreshView refreshView;
    LoadMoreListView listView;
    private View notDataView;
    private View rootView;
    private StrategyDynamicAdapter adapter;
    /**
     * Backing list for the adapter. Replies mutate it in place and then notify the adapter.
     */
    private List<ConsultDynamicListDao.ConsultDynamic> dynamics = new ArrayList<>();
    private int startIndex = 0;
    private InvestParamsDao params;
    private ReportTypeResultDao.DataBean.InfoBean info;
    /**
     * pageIndex is 0 for a fresh load and otherwise the current index from the last successful
     * reply. pageSize is sent unchanged with every request.
     */
    private int pageIndex = 0, pageSize = 15;
    private String dynamicType = "1";


    /**
     * The three arguments go into the bundle under the class simple names and "dynamicType", the
     * keys readArguments uses.
     */
    public static StrategyDynamicFragment newInstance(InvestParamsDao params, ReportTypeResultDao.DataBean.InfoBean info, String dynamicType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(InvestParamsDao.class.getSimpleName(), params);
        bundle.putSerializable(ReportTypeResultDao.DataBean.InfoBean.class.getSimpleName(), info);
        bundle.putString("dynamicType", dynamicType);
        StrategyDynamicFragment fragment = new StrategyDynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_strategy_container, container, false);
        refreshView = (NewPullToRefreshView) rootView.findViewById(R.id.nprv);
        listView = (LoadMoreListView) rootView.findViewById(R.id.lmlv);
        // Looked up once here so the reply handler can show or hide the empty view directly.
        notDataView = rootView.findViewById(R.id.not_data_layout);
        refreshView.setSelfControllView(listView);
        return rootView;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        readArguments();
        // Registers the reply receiver before the listeners that send requests are wired.
        loadData();
        adapter = new StrategyDynamicAdapter(selfContext, dynamics);
        adapter.setShowOperationType(false);
        listView.setAdapter(adapter);
        setupListeners();
        refreshView.setViewRefreshing();
    }

    private void readArguments() {
        params = (InvestParamsDao) getArguments().getSerializable(InvestParamsDao.class.getSimpleName());
        info = (ReportTypeResultDao.DataBean.InfoBean) getArguments().getSerializable(ReportTypeResultDao.DataBean.InfoBean.class.getSimpleName());
        // If the "dynamicType" key is absent, "1" is used.
        dynamicType = getArguments().getString("dynamicType", "1");
    }

    private void setupListeners() {
        refreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                // Setting 0 before the request makes the reply handler drop the old items instead
                // of appending to them.
                pageIndex = 0;
                loadPage();
            }
        });

        listView.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
                loadPage();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConsultDynamicListDao.ConsultDynamic dynamic = dynamics.get(position);

                PublicPlamDao pub = new PublicPlamDao();
                int userId = AppCommonUtils.getLoginUserId();
                // The user id is appended straight to the link text with no separator. For
                // example, a link ending "id=" with user 42 becomes one ending "id=42".
                pub.setUrl(dynamic.getLinkUrl()+userId);
                pub.setTitle("操作策略");
                pub.setInvestMark(1);
                ActivityNavigator.startWeb(selfContext, pub);
            }
        });
    }

    /**
     * Expects params to have been present in the arguments. A service or product id of -1 sends
     * nothing, so no reply arrives to stop the refresh indicators.
     */
    public void loadPage() {
        int serviceId = params.getServiceid();
        int productId = params.getProductid();
        int userRiskType = params.getSustomerRiskType();
        if (serviceId != -1 && productId != -1) {
            int userId = AppCommonUtils.getLoginUserId();
            String serviceIdStr = String.valueOf(serviceId);
            String productIdStr = String.valueOf(productId);
            // The risk JSON combines the user's risk type with this column bean's old id, so each
            // tab's requests carry their own column.
            String typeRisk = JsonUtils.buildRiskRefJson(userRiskType, info.getOldID());
            InfoRequests.sendReportRequestViaChannel(getEsbHelper(), serviceIdStr, userId, productIdStr, dynamicType, "", "", pageIndex, pageSize, typeRisk);
        }
    }



    private void loadData() {
        requestDynamics();
    }

    private void requestDynamics() {

        getEsbHelper().registerTemplateReceiver(EsbServiceManager.ServiceType.SVC_INFORMATION, 40006, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                // Runs first so the indicators stop whether or not the reply is accepted.
                finishRefresh();
                ConsultDynamicListDao result = InfomationResponseParser.parseConsultDynamicList(msg);
                // An error reply only shows the empty view when nothing is listed yet. If items
                // are already shown, the list is left as it is.
                if (result.isMsgErr()) {
                    if (dynamics.size()==0) {
                        notDataView.setVisibility(View.VISIBLE);
                    }
                } else {
                    int totalCount = result.getTotalCount();
                    List<ConsultDynamicListDao.ConsultDynamic> consultDynamicList = result.getConsultDynamicList();
                    // Only a refresh, which left pageIndex at 0, replaces the existing items. A
                    // load-more reply is appended.
                    if (pageIndex == 0) {
                        dynamics.clear();
                    }

                    // The next load-more sends this index.
                    pageIndex = result.getCurrentIndex();
                    dynamics.addAll(consultDynamicList);
                    // For example, a current index of 15 with a total of 40 leaves load-more open,
                    // while 40 of 40 ends it.
                    if (result.getCurrentIndex() >= result.getTotalCount()) {
                        listView.setPageIsFinish(true);
                    } else {
                        listView.setPageIsFinish(false);
                    }
                    // The empty view is decided by the whole list, not only by the items in this
                    // reply.
                    if (dynamics.size() == 0) {
                        notDataView.setVisibility(View.VISIBLE);
                    } else {
                        notDataView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();


                }
            }
        });
    }


    private void finishRefresh() {
        refreshView.onMyRefreshComplete();
        listView.setLoadMoreFinish();
    }
}

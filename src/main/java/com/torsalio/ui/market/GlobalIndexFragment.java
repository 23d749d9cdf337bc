/*
 * Shows three market-index sections, each filled by its own request keyed by indexclass 1, 2 or 3.
 * initialize builds the views and then calls refresh5, and a pull-down calls refresh5 again.
 * refresh5 fires all three requests at once through loadAllIndexes. Each response replaces the
 * list held by one section's IndexListData and redraws that section. The three callbacks share the
 * refresh indicator and the no-data overlay, so the replies, arriving in no fixed order, drive
 * them in turn.
 */
package com.torsalio.ui.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.api.retrofit.RetrofitBoardService;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.market.GlobalDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.market.IndexListData;
import com.torsalio.widget.market.MarketIndexListView;
import com.torsalio.widget.tool.TGWNoDataView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class GlobalIndexFragment extends BaseFragment {

    private static final String TAG = GlobalIndexFragment.class.getSimpleName();


    private NewPullToRefreshView refreshView;
    LinearLayout globalLayout;
    TGWNoDataView noDataView;

    /**
     * Each section view owns an IndexListData whose index list is cleared and refilled in place.
     * The list object itself is never replaced.
     */
    private MarketIndexListView commonIndexList;
    private MarketIndexListView europeIndexList;
    private MarketIndexListView asiaIndexList;



    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market_global, container, false);
    }


    public static GlobalIndexFragment newInstance() {
        Bundle args = new Bundle();
        GlobalIndexFragment fragment = new GlobalIndexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        initViews();
        // The first load starts directly here instead of waiting for a pull.
        refresh5();
    }


    private void refresh5() {
        loadAllIndexes();


    }

    /**
     * indexClass is final so the callback can read it to pick the section. A value other than 1, 2
     * or 3 is still requested, but its data is written nowhere.
     */
    public void loadIndexes(final int indexClass) {
        Map<String, Object> map = new HashMap<>();
        map.put("indexclass", indexClass);
        RetrofitBoardService.iAllBallApi.getGlobalIndexes(map).enqueue(new ResponseCallback() {
            @Override
            public void onResoponse(Object t) {
                onIndexesLoaded((GlobalDao) t);
            }
            public void onIndexesLoaded(GlobalDao dao) {
                // Whichever of the three replies arrives first ends the refresh. The later replies
                // find it already stopped.
                if (refreshView.isRefreshing()) {
                    refreshView.refreshComplete();
                }
                // The overlay is hidden first and shown again only on a bad or empty reply. The
                // reply that lands last therefore sets its final state. For example, if classes 1
                // and 2 succeed and class 3 then fails, tip 0 shows even though two sections have
                // data.
                noDataView.hide();
                LogUtil.log(TAG, "取得全球信息 dao =" + dao);
                if (null != dao && dao.getErrCode() == 0) {
                    if (dao.getData().size() > 0) {
                        // clear followed by addAll replaces the section's rows, and refreshView
                        // then redraws it.
                        switch (indexClass) {
                            case 1:
                                // 常用
                                commonIndexList.getMarketIndexListData().getIndexList().clear();
                                commonIndexList.getMarketIndexListData().getIndexList().addAll(dao.getData());
                                commonIndexList.refreshView();
                                break;
                            case 2:
                                //欧美指数
                                europeIndexList.getMarketIndexListData().getIndexList().clear();
                                europeIndexList.getMarketIndexListData().getIndexList().addAll(dao.getData());
                                europeIndexList.refreshView();
                                break;
                            case 3:
                                // 亚太
                                asiaIndexList.getMarketIndexListData().getIndexList().clear();
                                asiaIndexList.getMarketIndexListData().getIndexList().addAll(dao.getData());
                                asiaIndexList.refreshView();
                                break;
                        }
                    } else {
                        // An empty list for any one class shows tip 1, while a null dao or an
                        // error code shows tip 0.
                        noDataView.setTipText(1);
                        noDataView.show();
                    }
                } else {
                    noDataView.setTipText(0);
                    noDataView.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (refreshView.isRefreshing()) {
                    refreshView.refreshComplete();
                }
                // On failure the sections keep whatever they showed before, and only the overlay
                // changes.
                LogUtil.log(TAG, "取得全球信息异常");
                noDataView.setTipText(0);
                noDataView.show();
            }
        });
    }

    /**
     * The three requests go out back to back without waiting for each other, and their replies may
     * come back in any order.
     */
    private void loadAllIndexes() {
        loadIndexes(1);
        loadIndexes(2);
        loadIndexes(3);
    }



    private void initViews() {
        refreshView = (NewPullToRefreshView) rootView.findViewById(R.id.nprv);
        refreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout view) {
                refresh5();
            }
        });
        globalLayout = (LinearLayout) rootView.findViewById(R.id.global_layout);
        noDataView = (TGWNoDataView) rootView.findViewById(R.id.view_no_data);
        // The overlay is bound to globalLayout and shown until the first good reply hides it.
        noDataView.setBindinView(globalLayout);
        noDataView.show();

        commonIndexList = (MarketIndexListView) rootView.findViewById(R.id.view_market_index_list);
        // data is the section's own object, so the title and the setShowMore setting apply
        // directly. The same local is reused for the other two sections.
        IndexListData data = commonIndexList.getMarketIndexListData();
        data.setTitle("常用指数");
        data.setShowMore(false);
        commonIndexList.setOnMarketIndexListener(new MarketIndexListView.MarketIndexListListener() {

            @Override
            public void onItemClick3(View view, int pos, GlobalDao.DataBean item) {
            }

            @Override
            public void onMoreClick() {

            }
        });

        europeIndexList = (MarketIndexListView) rootView.findViewById(R.id.view_market_index_list1);
        data = europeIndexList.getMarketIndexListData();
        data.setTitle("欧美指数");
        data.setShowMore(false);

        asiaIndexList = (MarketIndexListView) rootView.findViewById(R.id.view_market_index_list2);
        data = asiaIndexList.getMarketIndexListData();
        data.setTitle("亚太指数");
        data.setShowMore(false);


    }
}

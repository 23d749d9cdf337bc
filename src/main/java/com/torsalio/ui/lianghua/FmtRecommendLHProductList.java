/*
 * Lists recommended quant products page by page, with pull-down refresh and load-more, and opens a
 * product's preload screen on tap. Both gestures call loadData with pageIndex, the 1-based start
 * offset of the next page; a refresh first resets it to 1. The reply handler clears the list when
 * pageIndex is 1, appends the rows, advances pageIndex by the number received and tells the list
 * whether more pages remain. Views are bound with ButterKnife and unbound in onDestroyView. The
 * callbacks do nothing once lmlv is null or the activity is destroyed.
 */
package com.torsalio.ui.lianghua;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torsalio.adapter.quant.ProductNewAdapter;
import com.torsalio.api.course.LianghuaApi;
import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.lianghua.ProductBean;
import com.torsalio.tgw.R;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 量化推荐可投资产品列表
 */
public class FmtRecommendLHProductList extends BaseFragment {

    @BindView(R.id.lmlv)
    LoadMoreListView lmlv;
    @BindView(R.id.not_data_layout)
    RelativeLayout rLNoData;
    @BindView(R.id.nprv)
    NewPullToRefreshView nprv;
    /**
     * Advances by the size of each page, so after a first page of 15 rows it is 16, the offset of
     * the next request.
     */
    private int pageIndex = 1;
    private List<ProductBean> products = new ArrayList<>();
    private ProductNewAdapter adapter;
    /**
     * Set in inflaterView and used by onDestroyView to clear the bound fields.
     */
    Unbinder unbinder;

    public static FmtRecommendLHProductList newInstance() {
        Bundle args = new Bundle();

        FmtRecommendLHProductList fragment = new FmtRecommendLHProductList();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSta) {
        View view = inflater.inflate(R.layout.fmt_recommend_lhproduct_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initialize(Bundle savedInstanceSta) {
        super.initialize(savedInstanceSta);
        // Listeners are attached before initViews calls setViewRefreshing, so the refresh listener
        // is already in place when refreshing begins.
        initListeners();
        initViews();
    }

    private void initListeners() {
        nprv.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout ptrFrameLayout) {
                pageIndex = 1;
                loadData(pageIndex);
            }
        });
        lmlv.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
                loadData(pageIndex);
            }
        });
        lmlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is used directly as an index into products, the list the adapter was
                // built with.
                ProductBean product = products.get(i);
                Integer strategyId = product.getId();
                Integer director = product.getDirector();
                ActivityLiangHuaPreLoad.launch(selfContext, strategyId, director, 1);

            }
        });
    }

    private void initViews() {
        nprv.setSelfControllView(lmlv);
        adapter = new ProductNewAdapter(products);
        lmlv.setAdapter(adapter);
        nprv.setViewRefreshing();
    }

    private void loadData(int startIndex) {
        // Each request asks for 15 rows starting at startIndex.
        LianghuaApi.queryStrategyPage(startIndex,15,new BaseHttpCallback() {
            @Override
            public void onResoponse(Object result) {
                handleResult((List<ProductBean>) result);
            }

            public void handleResult(List<ProductBean> result) {
                // lmlv is null after onDestroyView. Activity.isDestroyed exists only from API 17,
                // so the destroyed-activity check runs only on those versions.
                if (lmlv == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (getActivity() == null || getActivity().isDestroyed())))
                    return;

                // A first-page reply empties the list, so a refresh replaces the old rows instead
                // of appending to them.
                if (pageIndex == 1) {
                    products.clear();
                    adapter.notifyDataSetChanged();
                }
                // An empty page leaves pageIndex and the paging state unchanged. It shows the
                // empty layout only if no rows are loaded at all.
                if (result.size() <= 0) {
                    if (products.size() == 0) {
                        showNotData(rootView);
                    }
                } else {
                    // The first row's v_cnt is read as the total count. With 40 in total, offset 1
                    // and 15 rows, 40 > 15, so paging stays open.
                    if (Integer.valueOf(result.get(0).getV_cnt()) > pageIndex - 1 + result.size()) {
                        lmlv.setPageIsFinish(false);
                    } else {
                        lmlv.setPageIsFinish(true);
                    }
                    pageIndex = pageIndex + result.size();
                    products.addAll(result);
                    adapter.notifyDataSetChanged();
                    if (products.size() == 0) {
                        showNotData(rootView);
                    } else {
                        hideNotData(rootView);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity() != null && getActivity().isDestroyed()) {
                    return;
                }
                // The toast and the empty layout are shown after any failure, even when earlier
                // pages are still listed.
                showToast("获取产品信息出错");
                showNotData(rootView);
            }

            @Override
            public void onComplete() {
                if (lmlv == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (getActivity() == null || getActivity().isDestroyed())))
                    return;
                // Runs after each request and stops both the pull-to-refresh indicator and the
                // load-more indicator.
                finishRefresh();
            }
        });
    }

    private void showToast(String content) {
        Toast.makeText(selfContext, content, Toast.LENGTH_SHORT).show();
    }

    private void finishRefresh() {
        nprv.onMyRefreshComplete();
        lmlv.setLoadMoreFinish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

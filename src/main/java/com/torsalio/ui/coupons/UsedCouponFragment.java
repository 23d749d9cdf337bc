/*
 * Lists used or expired coupons in a pull-to-refresh list bound in CouponAdapter's MODE_HISTORY.
 * onCreateView sets up the views, the refresh listener and the receiver for reply 41006 before
 * refresh3 calls setRefreshing. That call starts the first load through the pull-down callback
 * instead of calling requestCoupons directly. Each page is appended to mCoupons, the list the
 * adapter reads, and mLoadedCount tracks the offset of the next request.
 */
package com.torsalio.ui.coupons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.coupon.CouponInfoDao;
import com.torsalio.dao.coupon.CouponListInfoDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.request.ActivityRequests;
import com.torsalio.response.CouponResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已使用或过期的优惠券界面
 */
public class UsedCouponFragment extends BaseFragment {

    private PullToRefreshListView mListView;
    private BaseFragment mFragment = this;
    private List<CouponInfoDao> mCoupons = new ArrayList<>();
    private CouponAdapter mCouponAdapter;
    private View mRootView;
    /**
     * Rows held so far and the offset of the next request; a pull-down resets it to 0.
     */
    private int mLoadedCount = 0;
    private boolean init = true;

    public UsedCouponFragment() {
        // Required empty public constructor
    }

    public static UsedCouponFragment newInstance() {
        Bundle args = new Bundle();
        UsedCouponFragment fragment = new UsedCouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_fragment_used_coupons, container, false);
        initViews(mRootView);
        setListeners();
        initMessaging();
        // Must follow setListeners, since the first request comes from the pull-down callback.
        refresh3();
        return mRootView;
    }

    private void initMessaging() {
        registerMsgProcessor();
    }

    private void refresh3() {
        mListView.setRefreshing();

    }

    private void initViews(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.pull_list_view);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ListView refreshableView = mListView.getRefreshableView();
        refreshableView.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.include_not_data, null));
        mCouponAdapter = new CouponAdapter(mCoupons);
        mCouponAdapter.setShowBorder(true);
        mCouponAdapter.setMode(CouponAdapter.MODE_HISTORY);

        mListView.setAdapter(mCouponAdapter);
       // Hidden behind the loading view until the first reply shows it.
       AppCommonUtils.hideView(mListView);
        showLodingData(mRootView);
    }

    private void setListeners() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                //更新啊列表啊
                mLoadedCount = 0;
                // Unlike the usable-coupon list, a pull-down empties the rows at once, before the
                // new first page arrives.
                mCoupons.clear();
                mCouponAdapter.notifyDataSetChanged();
                requestCoupons();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestCoupons();
            }
        });
    }

    private void requestCoupons() {
        int userId = AppCommonUtils.getLoginUserId();
        // Identical to the usable-coupon request except for the fourth and fifth arguments, both
        // 100002 here.
        ActivityRequests.sendActivityDetail(mFragment, 1, userId, 1, 100002, 100002, 1, mLoadedCount, 10, 1);
    }

    private void registerMsgProcessor() {
        mFragment.addMsgProcessor(EsbServiceManager.ServiceType.SVC_DIST_ACTIVITY,
                41006, new MessageReceiver() {
                    @Override
                    public void onReceive(Message msg) {
                        // Each reply, failed ones included, shows the list and ends the loading
                        // view and the spinner before the result is checked.
                        AppCommonUtils.showView(mListView);
                        hideLodingData(mRootView);
                        mListView.onRefreshComplete();

                        CouponListInfoDao couponListInfoDao = CouponResponseParser.parseCouponList(msg);
                        // An error or an empty page returns and leaves rows and offset unchanged.
                        // After a pull-down has cleared the rows, the list stays empty.
                        if(couponListInfoDao.isMsgErr() || couponListInfoDao.getCouponInfoDaoList() == null || couponListInfoDao.getCouponInfoDaoList().size() == 0) {
                            return;
                        }
                        // Pull-up stays enabled while the server's current index differs from its
                        // total; for example, 20 of 25 gives BOTH.
                        if (couponListInfoDao.getCurrentIndex() == couponListInfoDao.getTotalCount()) {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        // The offset grows by the rows actually returned, e.g. 10, then 17 after a
                        // page of 7.
                        mLoadedCount += couponListInfoDao.getCouponInfoDaoList().size();
                        mCoupons.addAll(couponListInfoDao.getCouponInfoDaoList());
                        mCouponAdapter.notifyDataSetChanged();
                    }
                });
    }


}

/*
 * Lists the user's usable coupons page by page in a pull-to-refresh list, with a header tip
 * counting coupons about to expire. onCreateView wires things in a fixed order: views and adapter,
 * then the refresh listener, then the receiver for reply 41006 on the activity service, and only
 * then the first request, so the first reply already has a handler. requestCoupons asks from
 * offset mLoadedCount, and the receiver appends each page to mCoupons, the same list object the
 * CouponAdapter reads. Pulling down resets the offset; pulling up, enabled only while rows remain,
 * continues from it.
 */
package com.torsalio.ui.coupons;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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

public class CanUseCouponFragment extends BaseFragment {

    private PullToRefreshListView mListView;
    /**
     * Host passed to the requests and to addMsgProcessor; it is this fragment itself.
     */
    private BaseFragment mFragment = this;
    /**
     * The adapter is built on this very list, so it must be changed in place and never reassigned.
     * Each change is followed by notifyDataSetChanged.
     */
    private List<CouponInfoDao> mCoupons = new ArrayList<>();
    private CouponAdapter mCouponAdapter;
    private View mRootView;
    /**
     * Number of coupons held so far, used as the offset of the next request. Only a pull-down
     * resets it to 0.
     */
    private int mLoadedCount = 0;
    private View mTipsView;
    private TextView mTvNumberOfExpire;
    /**
     * Stays true until the expiring-coupons tip has been shown once with a positive count.
     */
    private boolean mShowExpireTips = true;
    private boolean init = true;

    public CanUseCouponFragment() {
        // Required empty public constructor
    }

    public static CanUseCouponFragment newInstance() {
        CanUseCouponFragment fragment = new CanUseCouponFragment();
        Bundle args = new Bundle();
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
        mRootView = inflater.inflate(R.layout.fragment_can_use_coupons, container, false);
        initViews(mRootView);
        setListeners();
        initMessaging();
        initData4();
        return mRootView;
    }

    private void initMessaging() {
        registerMsgProcessor();
    }

    private void initData4() {
        requestCoupons();
    }

    private void initViews(View view) {
        // Inflated without a parent because it becomes a list header, not part of the fragment
        // layout.
        mTipsView = getActivity().getLayoutInflater().inflate(R.layout.layout_expire_coupons_tips, null);
        mTvNumberOfExpire = (TextView) mTipsView.findViewById(R.id.tv_number_of_expire);
        mListView = (PullToRefreshListView) view.findViewById(R.id.pull_list_view);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ListView refreshableView = mListView.getRefreshableView();
        refreshableView.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.include_not_data, null));
        // The header is added before setAdapter, which older ListView versions require for a
        // header to appear.
        refreshableView.addHeaderView(mTipsView);
        mCouponAdapter = new CouponAdapter(mCoupons);
        mCouponAdapter.setMode(CouponAdapter.MODE_VALID);
        mListView.setAdapter(mCouponAdapter);
        // The list stays hidden behind the loading view until the first reply, when the receiver
        // shows it.
        mListView.setVisibility(View.GONE);

        showLodingData(mRootView);
    }

    private void setListeners() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                //更新啊列表啊
                mLoadedCount = 0;
                // The old rows are not cleared here. They stay visible until the first page
                // arrives.
                requestCoupons();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestCoupons();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void requestCoupons() {
        int userId = AppCommonUtils.getLoginUserId();
        // mLoadedCount is the paging offset: 0 after a pull-down, or the number of rows already
        // held on a pull-up.
        ActivityRequests.sendActivityDetail(mFragment, 1, userId, 1, 0, 0, 1, mLoadedCount, 10, 1);
    }

    private void registerMsgProcessor() {
        mFragment.addMsgProcessor(EsbServiceManager.ServiceType.SVC_DIST_ACTIVITY,
                41006, new MessageReceiver() {
                    @Override
                    public void onReceive(Message msg) {
                        // Each reply, failed ones included, ends the loading view and the refresh
                        // spinner before the result is checked.
                        hideLodingData(mRootView);
                        AppCommonUtils.showView(mListView);
                        mListView.onRefreshComplete();
                        CouponListInfoDao couponListInfoDao = CouponResponseParser.parseCouponList(msg);
                        // An error, a null list or an empty page leaves count and header as they
                        // were; a null or empty first page clears the rows.
                        if(couponListInfoDao.isMsgErr() || couponListInfoDao.getCouponInfoDaoList() == null || couponListInfoDao.getCouponInfoDaoList().size() == 0) {
                            if (!couponListInfoDao.isMsgErr() && mLoadedCount == 0) {
                                mCoupons.clear();
                                mCouponAdapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        // Pull-up stays enabled while the server's current index differs from its
                        // total. For example, index 20 of 25 gives BOTH, while 25 of 25 allows
                        // only pull-down.
                        if (couponListInfoDao.getCurrentIndex() == couponListInfoDao.getTotalCount()) {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }else {
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }

                        // Clearing here keeps the old rows during a pull-down until the new
                        // first page comes in.
                        if(mLoadedCount == 0) {
                            mCoupons.clear();
                        }
                        // The offset grows by the rows actually returned, e.g. 0, then 10, then 17
                        // for pages of 10 and 7.
                        mLoadedCount += couponListInfoDao.getCouponInfoDaoList().size();
                        mCoupons.addAll(couponListInfoDao.getCouponInfoDaoList());

                        // The tip shows for the first page whose extend object reports a positive
                        // expiring count, and mShowExpireTips then becomes false. Any later
                        // non-empty page, including a refresh, takes the else branch and removes
                        // the header. A zero count removes it straight away.
                        if (mShowExpireTips) {
                            mTipsView.setVisibility(View.VISIBLE);
                            int number = couponListInfoDao.getExtendJsonObeject().getWillOutDatecount();
                            if (number > 0){
                                // 有即将过期的优惠券
                                String tips = String.format(getString(R.string.the_number_of_expire_coupons),String.valueOf(number));
                                setTextWithIcon(mTvNumberOfExpire,tips,R.drawable.icon_coupons_red_2);
                                mShowExpireTips = false;
                            }else {
                                mTipsView.setVisibility(View.GONE);
                                ListView refreshableView = mListView.getRefreshableView();
                                refreshableView.removeHeaderView(mTipsView);
                            }

                        }else {
                            mTipsView.setVisibility(View.GONE);
                            mListView.getRefreshableView().removeHeaderView(mTipsView);
                        }

                        mCouponAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 设置部分文字颜色
     * @param textView
     * @param fontString
     * @param iconId  icon的id
     */
    private void setTextWithIcon(TextView textView, String fontString, int iconId) {
        ImageSpan img = new ImageSpan(ContextCompat.getDrawable(getActivity(),iconId));
        SpannableString spannable = new SpannableString(fontString);
        // Colours the digits right after the first "有" red, or at least one character. With no
        // "有", indexOf gives -1 and colouring starts at the first character.
        int text_color_start = fontString.indexOf("有");
        int text_color_end = text_color_start + 1;
        // For "有12张X" the start index is 0 and the loop stops at 3, so the red span covers "12".
        while (text_color_end < fontString.length() && Character.isDigit(fontString.charAt(text_color_end))) {
            text_color_end++;
        }
        spannable.setSpan(new ForegroundColorSpan(Color.RED),text_color_start+1,Math.max(text_color_end, text_color_start+2),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The icon span covers the text's final character, so that character is drawn as the icon
        // instead.
        spannable.setSpan(img,fontString.length()-1,fontString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }
}

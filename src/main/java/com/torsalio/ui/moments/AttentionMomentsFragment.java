/*
 * Shows a logged-in user's feed of moments with a horizontal strip of their followed topics above
 * it, or a login prompt when the login flag is unset. Each onStart, and each login or exit
 * callback, runs updateLoginState. That method switches between these two views and starts the
 * refresh. Until the dialog has been shown once, it may also query the server and overlay a dialog
 * recommending accounts or topics to follow. A pull refresh resets pageOffset and clears
 * momentList before loadMoments; load-more calls loadMoments with the offset left by the previous
 * page. loadMoments sends two independent requests whose callbacks fill momentList and topicList,
 * the very lists the two adapters hold, and a failed topic request swaps the feed for an error
 * view whose reload button calls retryLoad.
 */
package com.torsalio.ui.moments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.adapter.moment.PureTextMomentAdapter;
import com.torsalio.adapter.moment.TopicAdapter;
import com.torsalio.api.course.CommunityRequest;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.base.ErrorState;
import com.torsalio.callback.FinishListener;
import com.torsalio.callback.LoginListener;
import com.torsalio.dao.moment.momentItem.MomentDataDao;
import com.torsalio.dao.moment.momentItem.MomentDetailBean;
import com.torsalio.dao.moment.recommend.NeedRecommendRsultDao;
import com.torsalio.dao.moment.topic.TopicDetailBean;
import com.torsalio.dao.moment.topic.TopicDetailsListDataDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.FinishListenerRegistry;
import com.torsalio.navigation.UiListenerRegistry;
import com.torsalio.tgw.R;
import com.torsalio.ui.recommend.ActivityRecommend;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 关注的动态
 */

public class AttentionMomentsFragment extends BaseFragment implements FinishListener, LoginListener {

    /**
     * Passed to startAllTopic by the more row so the full topic list opens for this tab; the
     * sibling fragments in this package pass 3 and 4.
     */
    public static final int TYPE_ATTENTION = 2;

    /**
     * Holds the error view built by showState; it is hidden again by showContentView or when
     * showState gets a state that builds no view.
     */
    protected FrameLayout stateView;
    private LinearLayout topicContainer;
    private LinearLayout topicMoreLayout;
    private RecyclerView topicRecycler;

    private NewPullToRefreshView pullToRefresh;
    private LoadMoreListView listView;
    private View headView;

    private LinearLayout notLoginLayout;
    private Button loginButton;

    private com.torsalio.adapter.moment.PureTextMomentAdapter momentAdapter;
    private TopicAdapter topicAdapter;

    /**
     * Both lists are handed to their adapters in initViews and afterwards only changed in place
     * with clear and addAll, never reassigned, so notifyDataSetChanged on either adapter shows the
     * current contents.
     */
    private List<TopicDetailBean> topicList = new ArrayList<TopicDetailBean>();
    private List<MomentDetailBean> momentList = new ArrayList<MomentDetailBean>();

    /**
     * pageOffset is the offset sent with each moment request. Every page with a non-null list
     * overwrites it with the server's currentIndex, the index of the next page, which load-more
     * then asks for.
     */
    private int pageOffset = 0;
    /**
     * Set only when the dialog is actually displayed; while false, every updateLoginState with the
     * login flag set reads the preference and may query the server again.
     */
    private boolean recommendShown = false;
    private CheckBox noRemindCheckBox;

    // -1: no recommendation needed
    @ActivityRecommend.RecommendType
    private int recommendType = -1;

    /**
     * Looked up in showRecommendDialog; hideRecommendDialog is reached only from that dialog's
     * buttons, so it is set by then.
     */
    private RelativeLayout recommendDialog;

    /**
     * Creates the fragment with an empty argument bundle; nothing is read back from it.
     */
    public static AttentionMomentsFragment newInstance() {
        Bundle args = new Bundle();
        AttentionMomentsFragment fragment = new AttentionMomentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_moments_attention, container, false);
    }

    /**
     * Views must exist before listeners are bound; registering with both registries is what makes
     * loginFinish and exiFinish re-run the login check.
     */
    @Override
    protected void initialize(Bundle savedInstanceState) {
        initViews();
        bindListeners();
        UiListenerRegistry.getInstance().addLoginListener(this);
        FinishListenerRegistry.getInstance().addListener(this);
    }

    /**
     * Re-running the check on every start means coming back from the login screen or the recommend
     * page switches the view and starts a refresh again.
     */
    @Override
    public void onStart() {
        super.onStart();
        updateLoginState();
    }

    /**
     * When logged in, puts the pull-to-refresh view into its refreshing state and, if the dialog
     * has not yet been shown, continues to checkRecommend; when logged out it shows the prompt and
     * hides the feed without clearing loaded moments.
     */
    private void updateLoginState() {
        if (AppCommonUtils.isLoggedInFlag()) {
            notLoginLayout.setVisibility(View.GONE);
            pullToRefresh.setVisibility(View.VISIBLE);
            pullToRefresh.setViewRefreshing();
            if (!recommendShown) {
                if (AppCommonUtils.isLoggedInFlag()) {
                    checkRecommend();
                }
            }
        } else {
            notLoginLayout.setVisibility(View.VISIBLE);
            pullToRefresh.setVisibility(View.GONE);
        }
    }

    private void checkRecommend() {
        // Defaults to true, and only hideRecommendDialog writes false, when the box is ticked, so
        // until then every check goes to the server.
        boolean need = PreferenceCache.getInstance().getBoolean2("need_recommend", true);
        if (need) requestRecommend();
    }

    /**
     * Errors are ignored, leaving no dialog and recommendShown false, so the query repeats on the
     * next start.
     */
    private void requestRecommend() {
        CommunityRequest.queryInfoListInGroup(new ResponseCallback() {
            @Override
            public void onResoponse(Object response) {
                handleRecommendResult((NeedRecommendRsultDao) response);
            }

            @Override
            public void onError(Throwable t) {
            }

            public void handleRecommendResult(NeedRecommendRsultDao dao) {
                if (dao != null && dao.getData() != null && dao.getData().getInfo() != null) {
                    NeedRecommendRsultDao.DataBean.ResultBean info = dao.getData().getInfo();
                    // Both counts zero gives 3, only focusNum zero gives 1, only topicNum zero
                    // gives 2; e.g. focusNum 0 and topicNum 5 gives 1. With both non-zero,
                    // recommendType keeps its previous value, -1 the first time, and no dialog is
                    // shown.
                    if (info.getFocusNum() == 0 && info.getTopicNum() == 0) {
                        recommendType = 3;
                    } else if (info.getFocusNum() == 0) {
                        recommendType = 1;
                    } else if (info.getTopicNum() == 0) {
                        recommendType = 2;
                    }
                    if (recommendType != -1) showRecommendDialog();
                }
            }
        });
    }

    /**
     * Binds the overlay from the fragment layout each time it is shown. OK sends a user without
     * the login flag to login and leaves the dialog open; otherwise it hides the dialog and opens
     * the recommend page. Cancel hides it and loads moments.
     */
    private void showRecommendDialog() {
        recommendDialog = (RelativeLayout) findView(R.id.rl_recommend_dialog);
        TextView tvOk = (TextView) findView(R.id.tv_ok);
        TextView tvCancel = (TextView) findView(R.id.tv_cancel);
        noRemindCheckBox = (CheckBox) findView(R.id.cb);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppCommonUtils.isLoggedInFlag()) {
                    ActivityNavigator.startLoginAndRegister(AttentionMomentsFragment.this.getParentFragment().getActivity());
                } else {
                    hideRecommendDialog();
                    openRecommendPage();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRecommendDialog();
                loadMoments();
            }
        });

        // Marking it shown here stops later starts from querying again, whichever button the user
        // picks.
        recommendDialog.setVisibility(View.VISIBLE);
        recommendShown = true;
    }

    /**
     * Ticking the box before either button makes the choice permanent by clearing the preference
     * that checkRecommend reads.
     */
    private void hideRecommendDialog() {
        recommendDialog.setVisibility(View.GONE);
        if (noRemindCheckBox.isChecked()) {
            PreferenceCache.getInstance().putBoolean2("need_recommend", false);
        }
    }

    private void openRecommendPage() {
        // Takes the parent fragment's activity, so this fragment must be nested inside a parent
        // fragment.
        ActivityNavigator.startRecommend(getParentFragment().getActivity(), recommendType);
    }

    private void initViews() {
        stateView = (FrameLayout) findView(R.id.fl_state_view);
        // The header is inflated without a parent and stays hidden until updateTopicVisibility
        // sees a non-empty topic list.
        headView = LayoutInflater.from(selfContext).inflate(R.layout.include_headview_topic_recycler, null);
        topicContainer = (LinearLayout) headView.findViewById(R.id.ll_container);
        topicContainer.setVisibility(View.GONE);
        topicMoreLayout = (LinearLayout) headView.findViewById(R.id.ll_topic_more);
        ((TextView) headView.findViewById(R.id.tv_tips)).setText("我的话题 ");
        topicMoreLayout.setVisibility(View.GONE);
        topicRecycler = (RecyclerView) headView.findViewById(R.id.recyclerView);
        topicRecycler.setLayoutManager(new LinearLayoutManager(selfContext, LinearLayoutManager.HORIZONTAL, false));
        topicAdapter = new TopicAdapter(selfContext, topicList);
        topicRecycler.setAdapter(topicAdapter);

        notLoginLayout = (LinearLayout) findView(R.id.ll_not_login);
        loginButton = (Button) findView(R.id.btn_login);
        pullToRefresh = (NewPullToRefreshView) findView(R.id.nprv);
        listView = (LoadMoreListView) findView(R.id.lmlv);
        pullToRefresh.setSelfControllView(listView);
        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        listView.addHeaderView(headView);

        // The adapter also takes the parent fragment's activity, so initViews carries the same
        // nesting requirement.
        momentAdapter = new com.torsalio.adapter.moment.PureTextMomentAdapter(momentList);
        momentAdapter.setActivity((BaseActivity) getParentFragment().getActivity());
        listView.setAdapter(momentAdapter);
    }

    /**
     * 显示空数据提示
     */
    private void showEmptyView() {
        // Runs at the start of every loadMoments and inflates a fresh empty view each time; any
        // exception is swallowed so the requests still go out.
        try {
            listView.setEmptyView(LayoutInflater.from(selfContext).inflate(R.layout.include_not_data, null));
            momentAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    private void bindListeners() {
        topicMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startAllTopic(selfContext, TYPE_ATTENTION);
            }
        });
        pullToRefresh.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                // With pageOffset back at 0, handleMomentData also clears the list when the first
                // page arrives, so the refresh replaces the list rather than appending to it.
                pageOffset = 0;
                momentList.clear();
                loadMoments();
            }
        });
        listView.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
                // Asks for the page at pageOffset, which is the currentIndex returned by the
                // previous page.
                loadMoments();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startLoginAndRegister(selfContext);
            }
        });
    }

    private void loadMoments() {
        showEmptyView();
        // The moment and topic requests finish in no fixed order, and only the moment request's
        // onComplete ends the refresh and load-more indicators.
        CommunityRequest.getMessageListType1(pageOffset, new ResponseCallback() {
            @Override
            public void onResoponse(Object response) {
                handleMomentData((MomentDataDao) response);
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
                pullToRefresh.onMyRefreshComplete();
                listView.setLoadMoreFinish();
            }

            public void handleMomentData(MomentDataDao dao) {
                if (dao != null && dao.getData() != null && dao.getData().getInfo() != null) {
                    // Only the page at offset 0 replaces the list; later pages are appended.
                    if (pageOffset == 0) momentList.clear();
                    MomentDataDao.DataBean.InfoBean info = dao.getData().getInfo();
                    List<MomentDetailBean> dynamicList = info.getDynamicList();
                    if (dynamicList != null) {
                        momentList.addAll(dynamicList);
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                momentAdapter.notifyDataSetChanged();
                            }
                        });
                        int currentIndex = info.getCurrentIndex();
                        pageOffset = currentIndex;
                        // E.g. currentIndex 20 with recordCount 35 leaves paging on, and the next
                        // load asks for offset 20; a reply with currentIndex 35 turns paging off.
                        // A null dynamicList leaves both pageOffset and the paging flag unchanged.
                        if (currentIndex >= info.getRecordCount()) {
                            listView.setPageIsFinish(true);
                        } else {
                            listView.setPageIsFinish(false);
                        }
                    }
                }
            }
        });
        // Requests followed topics with the arguments 0 and 9; a reply with more than 8 topics
        // shows the more row.
        CommunityRequest.getFollowTopicList(
                0,
                9,
                new ResponseCallback() {
                    @Override
                    public void onError(Throwable t) {
                        // A topic failure replaces the whole feed with the error view and clears
                        // loaded moments, even when the moment request succeeded.
                        showState(ErrorState.LoadDataError);
                    }

                    @Override
                    public void onResoponse(Object response) {
                        handleTopicData((TopicDetailsListDataDao) response);
                    }

                    public void handleTopicData(TopicDetailsListDataDao dao) {
                        if (dao != null && dao.getData() != null && dao.getData().getInfo() != null) {
                            List<TopicDetailBean> info = dao.getData().getInfo();
                            // A null topic list keeps the previous topics; an empty one clears
                            // them, and updateTopicVisibility then hides the header.
                            if (info != null) {
                                topicList.clear();
                                topicList.addAll(info);
                                if (topicList.size() > 8) {
                                    topicMoreLayout.setVisibility(View.VISIBLE);
                                } else {
                                    topicMoreLayout.setVisibility(View.GONE);
                                }
                            }
                            updateTopicVisibility();
                        }
                    }
                });
    }

    /**
     * Hides the header strip when there are no topics; otherwise shows it and refreshes the
     * adapter that holds topicList.
     */
    private void updateTopicVisibility() {
        if (topicList == null || topicList.size() == 0) {
            topicContainer.setVisibility(View.GONE);
        } else {
            topicContainer.setVisibility(View.VISIBLE);
            topicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示状态页
     */
    protected void showState(ErrorState errorState) {
        // Old state views are removed first so repeated errors do not stack up in the container.
        stateView.removeAllViews();
        View view = createStateView(errorState);
        // Only LoadDataError builds a view, so every other state takes this branch and simply
        // shows the list again.
        if (view == null) {
            listView.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.GONE);
        } else {
            // Loaded moments are dropped so the list is empty behind the error view.
            momentList.clear();
            if (momentAdapter != null) momentAdapter.notifyDataSetChanged();
            listView.setVisibility(View.GONE);
            stateView.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            stateView.addView(view);
            // Since only LoadDataError reaches this branch, pulling ends up disabled here until
            // showContentView re-enables it from the reload button.
            if (errorState == ErrorState.NotDataError) {
                pullToRefresh.setCanRefresh(true);
            } else {
                pullToRefresh.setCanRefresh(false);
            }
        }
    }

    private View createStateView(ErrorState errorState) {
        View view = null;
        switch (errorState) {
            case LoadDataError:
                view = createErrorView();
                break;
            default:
                break;
        }
        return view;
    }

    private View createErrorView() {
        // Inflated without a parent each time an error is shown; its reload button calls
        // retryLoad.
        View view = selfContext.getLayoutInflater().inflate(R.layout.include_data_error, null);
        Button btnRefresh = (Button) view.findViewById(R.id.btn_reload);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });
        return view;
    }

    /**
     * 显示内容
     */
    protected void showContentView() {
        // Restores the list, removes the error view and allows pulling again; retryLoad relies on
        // this before restarting the refresh.
        listView.setVisibility(View.VISIBLE);
        stateView.removeAllViews();
        stateView.setVisibility(View.GONE);
        pullToRefresh.setCanRefresh(true);
    }

    /**
     * 重新加载数据
     */
    private void retryLoad() {
        showContentView();
        if (pullToRefresh != null) {
            // Posted, so it runs on a later pass of the UI thread's queue, after showContentView's
            // visibility changes.
            pullToRefresh.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefresh.setViewRefreshing();
                }
            });
        }
    }

    /**
     * Login and exit both re-run the same check, switching between the feed and the login prompt.
     */
    @Override
    public void loginFinish() {
        updateLoginState();
    }

    @Override
    public void exiFinish() {
        updateLoginState();
    }
}

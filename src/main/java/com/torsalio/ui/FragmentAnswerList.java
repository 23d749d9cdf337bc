/*
 * Shows the answer list for one stock, identified by the market and code strings that newInstance
 * puts in the arguments, and lets the user like or unlike each answer. onCreateView runs a fixed
 * chain: read the arguments, find the list view, build the adapter around the shared
 * popularAnswerListDaos list, attach listeners, send the list request, then register the two
 * receivers. The 20006 receiver fills that shared list page by page, tracked by qtbeginIndex. A
 * like tap updates the answer on screen at once and sends a request. The 20040 receiver then shows
 * a tip or calls undoLikeToggle, and the isquestionlike flag blocks new taps until the reply
 * arrives or five seconds pass.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsalio.adapter.PopularAnswerAdapter2;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

public class FragmentAnswerList extends BaseFragment {

    private final String TAG = FragmentAnswerList.class.getSimpleName();

    public static final String NEWS = "news";

    /**
     * 公告
     */
    public static final String PROCLAMATION = "proclamation";

    /**
     * Cast from getContext() in initResult, so the host must be a BaseActivity or the cast throws.
     */
    private BaseActivity context;//上下文

    private RecyclerView recyclerView;

    private String market;
    private String code;

    private View view;//当前view

    private LinearLayoutManager linearLayoutManager;//列表布局控制器

    private PopularAnswerAdapter2 newAndNoticesAdapter;//列表适配器


    private DataCache2 cache_helper;

    private int userId;

    /**
     * Replaced by the server's current index after each successful page, and 0 means the next page
     * replaces the list instead of extending it.
     */
    private int qtbeginIndex = 0;//当前问题的下标
    private int qtrecordCount = 15;//每页的问题数量

    /**
     * Owned by this fragment and handed to the adapter by reference, so receivers change it in
     * place and then call notifyDataSetChanged.
     */
    private ArrayList<PopularAnswerListDao> popularAnswerListDaos = new ArrayList<>();//优秀回答的集合
    /**
     * False from a like request until its reply or the 5-second timer, and taps in that window
     * change nothing.
     */
    private boolean isquestionlike = true; //当前是否可以点赞
    private PopularAnswerListDao likingAnswerDao;//当前点赞请求对应的回答
    /**
     * Set when a like request is sent and shown as the tip only if the reply's result is 0.
     */
    private String praisestr = "点赞";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_news_notices, null);
        // The order matters: initResult must set context before initViewData builds the adapter,
        // and initViewData must create the adapter before initEvent attaches listeners to it.
        initResult();
        initView();
        initViewData();
        initEvent();
        initReq();
        initResp();
        return view;
    }

    private void initResult() {
        cache_helper = App.getApp().getCacheHelper();
        context = (BaseActivity) getContext();

        Bundle bundle = getArguments();

        // Both keys come from newInstance, and getArguments() is null if the fragment was built
        // without it.
        market = bundle.getString("stock_market");
        code = bundle.getString("stock_code");

    }

    private void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_news_notices_recyclerview);
    }

    private void initViewData() {
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();

        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        newAndNoticesAdapter = new PopularAnswerAdapter2(context, R.layout.item_ask_list_black, popularAnswerListDaos);
        recyclerView.setAdapter(newAndNoticesAdapter);
        View view = LayoutInflater.from(context).inflate(R.layout.include_not_data_for_black, null);
        // The adapter shows this inflated layout when the list is empty.
        newAndNoticesAdapter.setEmptyView(view);
    }

    private void initEvent() {
        newAndNoticesAdapter.setOnLoadMoreListener(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, recyclerView);

        newAndNoticesAdapter.setLikeListener(new PopularAnswerAdapter2.OnLikeClickListener() {
            @Override
            public void onClick(int position) {
                // The position indexes popularAnswerListDaos directly, so it must match the
                // adapter's item order.
                reqQuestionLike(position);
            }
        });
    }

    private void initReq() {
        initStockQuestion();
    }

    private void initResp() {
        replyPopularAnswer();
        replyQuestionLike();

    }

    /**
     * 优秀回答列表
     */
    private void initStockQuestion() {
        // Asks for qtrecordCount items starting at qtbeginIndex. Code and market are parsed as
        // ints, so a non-numeric string throws NumberFormatException while the view is being
        // created.
        InvestmentMessages.sendInvestConfirm(this, qtbeginIndex, qtrecordCount, 1, 0, userId, 0, 0, Integer.parseInt(code), Integer.parseInt(market), 1, 0);

    }


    private void replyPopularAnswer() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20006, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "onReceive 20006");

                int retCode = msg.getUInt32(51);
                msg.getUInt32(54);

                ResponseDao dataDao = ResponseParser3.parsePopularAnswerList(msg);
                // A non-zero code shows the no-data view and leaves the list as it was.
                if (retCode != 0) {//请求失败
                    showNotData(view);
                    LogUtil.log(TAG, retCode + "CODE");
                } else {
                    if (!dataDao.isMsgErr()) {
                        hideLodingData(view);
                        int beginIndex = dataDao.getCurrentIndex();//当前下标
                        int total = dataDao.getTotalCount();//总条数
                        LogUtil.log(TAG, "当前下标：" + beginIndex + "，总条数：" + total);
                        // Example: on the first page qtbeginIndex is 0, so any old items are
                        // cleared before the new ones are added.
                        if (qtbeginIndex == 0) {
                            popularAnswerListDaos.clear();
                        }
                        qtbeginIndex = beginIndex;
                        ArrayList<PopularAnswerListDao> popularAnswerListDaos1 = dataDao.getPopularAnswerListDaos();
                        // An empty page still shows the no-data view even if earlier pages are
                        // already in the list.
                        if (popularAnswerListDaos1.size() <= 0) {
                            showNotData(view);
                        } else {
                            hideNotData(view);
                        }
                        popularAnswerListDaos.addAll(popularAnswerListDaos1);

                        // Example: with total 20, a reply at index 15 keeps loading open, while a
                        // reply at index 20 ends it.
                        if (beginIndex >= total) {
                            //全部条目加载完毕
                            newAndNoticesAdapter.loadMoreEnd();

                        }
                        newAndNoticesAdapter.notifyDataSetChanged();
                    }

                }


            }
        });
    }

    /**
     * 问题点赞/取消点赞
     */

    private void reqQuestionLike(int position) {
        // Throws if position is outside the list.
        PopularAnswerListDao popularAnswerListDao = popularAnswerListDaos.get(position);
        int isLike = popularAnswerListDao.getIsLike();
        int questionId = popularAnswerListDao.getQuestionID();
        if (isquestionlike) {
            int questionStatus;
            // Example: isLike 1 with likeCount 5 becomes isLike 0 and likeCount 4, and the status
            // sent is 0; the other branch would give 1 and 6.
            if (isLike == 1) {//取消赞
                popularAnswerListDao.setIsLike(0);
                popularAnswerListDao.setLikeCount(popularAnswerListDao.getLikeCount() - 1);
                praisestr = "取消点赞";
                questionStatus = 0;
            } else {//点赞
                popularAnswerListDao.setIsLike(1);
                popularAnswerListDao.setLikeCount(popularAnswerListDao.getLikeCount() + 1);

                praisestr = "点赞成功";
                questionStatus = 1;
            }
            isquestionlike = false;
            // Remembered so the reply can find this answer even if the list changes before it
            // arrives.
            likingAnswerDao = popularAnswerListDao;
            //参数：questionid 点赞;
            InvestmentMessages.sendInvestStatus(selfContext, userId, questionId, questionStatus);
            //5秒后若仍未收到响应，恢复可点赞状态
            final Handler myHandler = new Handler();
            // The Handler is bound to the thread that handled the tap. After 5000 ms it allows
            // taps again whether or not a reply came, but likingAnswerDao stays set.
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isquestionlike) {
                        isquestionlike = true;
                    }

                }
            }, 5000);

        }

    }

    private void replyQuestionLike() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20040, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "onReceive 20040");
                int retCode = msg.getUInt32(51);
                msg.getUInt32(54);

                ResponseDao resultDao = ResponseParser3.parseLikeResult(msg);
                // A non-zero code is only logged, so taps stay blocked until the 5-second timer
                // runs.
                if (retCode != 0) {//请求失败
                    LogUtil.log(TAG, retCode + "CODE");
                } else {
                    int result = resultDao.getResult();
                    if (result == 0) {
                        LogUtil.showTip(praisestr);

                    } else if (likingAnswerDao != null) {
                        // Any non-zero result calls undoLikeToggle on the answer recorded when the
                        // request was sent.
                        likingAnswerDao.undoLikeToggle();
                    }
                    likingAnswerDao = null;
                    isquestionlike = true;
                    newAndNoticesAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Returns null until onCreateView has run.
     */
    public RecyclerView getFragmentList() {
        return recyclerView;
    }

    public static FragmentAnswerList newInstance(String market, String code) {

        FragmentAnswerList f = new FragmentAnswerList();
        Bundle bundle = new Bundle();
        bundle.putString("stock_market", market);
        bundle.putString("stock_code", code);
        f.setArguments(bundle);
        return f;

    }

}

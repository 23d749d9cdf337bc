/*
 * Shows a pull-to-refresh list of question-and-answer entries for one consulting id, loaded page
 * by page through InvestmentRequest. The launch helpers put the id, and optionally a studio id,
 * into the Intent, and onCreate reads them, builds the views, wires the pull listeners and asks
 * for the first page. getAnswerList calls fetchOpinionList when no studio id is set and
 * fetchOpinionListByKeyword with a JSON key otherwise, and both callbacks merge the reply into the
 * list the adapter reads. pageIndex holds the paging state: a pull-down resets it to 0, each
 * non-empty reply stores the server's current index, and a pull-up sends that index back.
 */
package com.torsalio.ui.investment_counselor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.adapter.PopularAnswerAdapter;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.mvp.course.DataCallback;
import com.torsalio.mvp.course.InvestmentRequest;
import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部问答
 */
public class ActivityQuestionAndAnswerList extends BaseActivity {
    private LayoutTitle titleLayout;
    private PullToRefreshListView pullListView;
    private PopularAnswerAdapter answerAdapter;
    /**
     * Backing list shared with answerAdapter by reference, so callbacks change this list and then
     * call notifyDataSetChanged instead of handing the adapter a new list.
     */
    private List<PopularAnswerListDao> answers=new ArrayList<>();

    private ServiceChannelManager esbHelper;

    //需要的参数
    public static final String EXTEND_STUDIOID = "extend_stuidoid";
    public static final String CONSULT_ID = "consultingId";
    /**
     * Stays -1 when the Intent carries no CONSULT_ID extra, and that -1 is then sent in every
     * request.
     */
    private int consultingId = -1;
    /**
     * Null when the activity was started through the one-argument launch, which makes
     * getAnswerList take the fetchOpinionList branch.
     */
    private String studioId;
    /**
     * 0 means the next reply replaces the list. Any other value is the current index from the last
     * non-empty reply and is sent with the next pull-up.
     */
    private int pageIndex = 0;

    private InvestmentRequest answerPresenter;

    public static void launch(Context context, int id) {
        Intent intent = new Intent(context, ActivityQuestionAndAnswerList.class);
        intent.putExtra(CONSULT_ID, id);
        context.startActivity(intent);
    }

    /**
     * Adds the studio id, so every request from the new screen goes through
     * fetchOpinionListByKeyword.
     */
    public static void launch(Context context, int id, String stuidoId) {
        Intent intent = new Intent(context, ActivityQuestionAndAnswerList.class);
        intent.putExtra(CONSULT_ID, id);
        intent.putExtra(EXTEND_STUDIOID, stuidoId);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_question_and_answer_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is already set when BaseActivity's own
        // onCreate runs.
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);
        esbHelper = getEsbHelper();
        answerPresenter=new InvestmentRequest();
        // The extras must be read before getAnswerList, and the views must exist before
        // setupRefresh attaches its listener and before the callbacks touch pullListView.
        readIntentExtras();
        initViews();
        setupRefresh();
        getAnswerList();
    }

    private void readIntentExtras() {
        Intent extras = getIntent();
        consultingId = extras.getIntExtra(CONSULT_ID, consultingId);
        studioId=extras.getStringExtra(EXTEND_STUDIOID);
    }

    private void initViews() {
        titleLayout = (LayoutTitle) findView(R.id.layout_title);
        NormalTitleBar TitleBar = new NormalTitleBar(mSelfActivity);
        titleLayout.setAdapter(TitleBar);
        TitleBar.setTitle("全部问答");

        pullListView = (PullToRefreshListView) findView(R.id.plv);
        answerAdapter = new PopularAnswerAdapter(answers,mSelfActivity);
        pullListView.setAdapter(answerAdapter);
    }

    private void setupRefresh() {
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Starting again from 0 makes the reply clear the old rows instead of appending to
                // them.
                pageIndex = 0;
                getAnswerList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Sends the index saved by the last non-empty reply, so the server returns the
                // rows that follow.
                getAnswerList();
            }
        });
    }

    public void getAnswerList() {
        // True for both a null and an empty studio id, so either one falls back to the plain
        // request.
        if (TextUtils.isEmpty(studioId)) {
            answerPresenter.fetchOpinionList(esbHelper, pageIndex, 15,4, 0, 0, 1, consultingId, 0, 0, 1, 0, new DataCallback() {
                @Override
                public void onDataCallBack(Object object) {
                    // Ends the refresh animation before the reply is checked, so a null, wrongly
                    // typed or error reply still stops the spinner.
                    if (pullListView.isRefreshing()) {
                        pullListView.onRefreshComplete();
                    }
                    if (object != null && object instanceof ResponseDao) {
                        ResponseDao dao=(ResponseDao)object;
                        if (!dao.isMsgErr()) {
                            // Pull-up is turned off once the server's current index equals its
                            // total count. For example, currentIndex 15 with totalCount 40 keeps
                            // both pulls on, while 40 with 40 allows only pull-down.
                            if (dao.getCurrentIndex() == dao.getTotalCount()) {
                                pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            List<PopularAnswerListDao> opinionKitsListDaos=dao.getPopularAnswerListDaos();
                            // A null or empty page changes neither the rows nor pageIndex, even
                            // when it answers a pull-down.
                            if (opinionKitsListDaos != null && opinionKitsListDaos.size() != 0) {
                                if (pageIndex == 0) {
                                    answers.clear();
                                }
                                if (opinionKitsListDaos != null && opinionKitsListDaos.size() > 0) {
                                    // The next pull-up sends this index, so pages chain by the
                                    // server's index and not by a local counter.
                                    pageIndex = dao.getCurrentIndex();
                                    answers.addAll(opinionKitsListDaos);
                                }
                                answerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        } else {
            // The studio id goes to the server as a JSON object string under the key StudioID.
            JSONObject object=new JSONObject();
            object.put("StudioID",studioId);
            String key=object.toJSONString();
            answerPresenter.fetchOpinionListByKeyword(esbHelper, pageIndex, 15,4,
                    0, 0, 1, consultingId, 0, 0, 1, 0,key, new DataCallback() {
                        @Override
                        public void onDataCallBack(Object object) {
                            if (pullListView.isRefreshing()) {
                                pullListView.onRefreshComplete();
                            }
                            // Same handling as the callback of the first branch: null, wrongly
                            // typed and error replies are ignored, and a page replaces the rows
                            // when pageIndex is 0 and is appended otherwise.
                            if (object != null && object instanceof ResponseDao) {
                                ResponseDao dao=(ResponseDao)object;
                                if (!dao.isMsgErr()) {
                                    if (dao.getCurrentIndex() == dao.getTotalCount()) {
                                        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    } else {
                                        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                                    }
                                    List<PopularAnswerListDao> opinionKitsListDaos=dao.getPopularAnswerListDaos();
                                    if (opinionKitsListDaos != null && opinionKitsListDaos.size() != 0) {
                                        if (pageIndex == 0) {
                                            answers.clear();
                                        }
                                        if (opinionKitsListDaos != null && opinionKitsListDaos.size() > 0) {
                                            pageIndex = dao.getCurrentIndex();
                                            answers.addAll(opinionKitsListDaos);
                                        }
                                        answerAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    });
        }

    }

}

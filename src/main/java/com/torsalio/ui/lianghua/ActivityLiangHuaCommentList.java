/*
 * Shows a product's comments as a paged list with pull-down refresh and load-more, and opens the
 * detail screen for a tapped comment. comments is the list handed to the adapter. loadPage asks
 * queryCombMessagesPage for one page of pageSize items. Its callback clears comments for page 0,
 * appends the page, records the loaded page index and notifies the adapter, and totalCount from
 * the first item decides whether more pages remain. Refresh and load-more both go through
 * loadPage, and each response or error ends both loading indicators.
 */
package com.torsalio.ui.lianghua;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torsalio.adapter.quant.CommentAdapter;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.api.course.LianghuaApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.lianghua.LHCommentResultDao;
import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 量化策略 评论列表
 */
public class ActivityLiangHuaCommentList extends BaseActivity {

    public static final String PRODUCTID = "mProductId";

    @BindView(R.id.layout_title)
    LayoutTitle layoutTitle;
    @BindView(R.id.lmlv)
    LoadMoreListView lmlv;
    @BindView(R.id.nprv)
    NewPullToRefreshView nprv;

    /**
     * Created in setupList over comments; the one place that changes comments calls
     * notifyDataSetChanged right after.
     */
    private CommentAdapter adapter;
    /**
     * 0 marks the first page. A response for page 0 replaces the list instead of appending to it.
     * Holds the index of the last page that was loaded.
     */
    private int pageIndex = 0;
    /**
     * Sent with each request. Paging is ended by the totalCount check, not by a short page.
     */
    private int pageSize = 15;

    private int productId;

    private List<LHCommentResultDao.DataBean.CommentBean> comments
            = new ArrayList<LHCommentResultDao.DataBean.CommentBean>();

    public static void launch(Context context, int productId) {
        Intent intent = new Intent(context, ActivityLiangHuaCommentList.class);
        intent.putExtra(PRODUCTID, productId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liang_hua_comment_list);
        ButterKnife.bind(this);
        readIntent(getIntent());
        setupTitle();
        // setupList runs before setupListeners and loadFirstPage, so adapter exists before any
        // response calls notifyDataSetChanged.
        setupList();
        setupListeners();
        loadFirstPage();
    }

    private void readIntent(Intent intent) {
        productId = intent.getIntExtra(PRODUCTID, productId);
    }

    private void setupTitle() {
        NormalTitleBar titleBarAdapter = new NormalTitleBar(mSelfActivity);
        titleBarAdapter.setTitle("更多评论");
        layoutTitle.setAdapter(titleBarAdapter);
    }

    private void setupList() {
        nprv.setSelfControllView(lmlv);
        adapter = new CommentAdapter(comments);
        lmlv.setAdapter(adapter);
        // Starts as not finished; each non-empty response sets it again from totalCount.
        lmlv.setPageIsFinish(false);
    }

    private void setupListeners() {
        nprv.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                // Resetting to 0 asks for page 0, whose response clears the old items before
                // adding the new page.
                pageIndex = 0;
                loadPage(pageIndex);
            }
        });
        // Asks for the page after the last one loaded. The field moves forward only when a page
        // arrives with items, so after a failed or empty request the next load-more asks for the
        // same page again.
        lmlv.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
                loadPage(pageIndex + 1); // the next page (commedList skips pageIndex pages)
            }
        });
        lmlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into comments.
                LHCommentResultDao.DataBean.CommentBean comment = comments.get(position);
                if (comment != null) {
                    final int messageId = comment.getMessage_id();
                    // Passes this screen's productId together with the tapped comment's
                    // message_id; the detail screen reads both back from its intent.
                    ActivityLhCommentDetails.launch(mSelfActivity, productId, messageId);
                }
            }
        });
    }

    private void loadFirstPage() {
        loadPage(pageIndex);
    }

    /**
     * The parameter shadows the field. The response handler checks the value that was sent, not
     * the field.
     */
    private void loadPage(final int pageIndex) {
        LianghuaApi.queryCombMessagesPage(productId, pageIndex, pageSize, new ResponseCallback() {
            @Override
            public void onResoponse(Object obj) {
                LHCommentResultDao results = (LHCommentResultDao) obj;
                handleResult(results);
            }

            public void handleResult(LHCommentResultDao results) {
                // Called before the empty check, so the indicators also stop for empty or partly
                // null responses.
                finishRefresh();
                if (results == null || results.getData() == null ||
                        results.getData().getInfo() == null ||
                        results.getData().getInfo().getList() == null ||
                        results.getData().getInfo().getList().size() == 0) {
                    // An empty or partly null result changes nothing: comments, pageIndex and the
                    // finish flag keep their values.
                    return;
                }
                final List<LHCommentResultDao.DataBean.CommentBean> list =
                        results.getData().getInfo().getList();
                if (list != null) {
                    // Uses the parameter: page 0 replaces the old items, and any other page is
                    // appended.
                    if (pageIndex == 0) {
                        comments.clear();
                    }
                    comments.addAll(list);
                    // Recorded only after the page's items are in comments, so the next load-more
                    // asks for this index plus one.
                    ActivityLiangHuaCommentList.this.pageIndex = pageIndex;
                    adapter.notifyDataSetChanged();
                    if (comments.size() <= 0) {
                        showNotData();
                    } else {
                        // totalCount 为评论总条数，取第一项的值
                        int totalCount = comments.get(0).getTotalCount();
                        if (comments.size() < totalCount) {
                            lmlv.setPageIsFinish(false);
                        } else {
                            lmlv.setPageIsFinish(true);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error only stops the indicators; comments and pageIndex stay as they were.
                finishRefresh();
            }
        });
    }

    private void finishRefresh() {
        // Ends both the pull-down refresh and the load-more state, whichever of them started the
        // request.
        nprv.onMyRefreshComplete();
        lmlv.setLoadMoreFinish();
    }
}

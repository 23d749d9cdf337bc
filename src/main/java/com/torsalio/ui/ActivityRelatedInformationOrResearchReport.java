/*
 * Shows a paged list of stock news or research reports that match a search key, chosen by the type
 * extra that launch puts into the intent. onCreate reads the extras, builds the title and the
 * list, and registers the pull-down, load-more and item-click listeners plus a receiver for
 * information-service messages. It then starts a refresh when the type maps to an info type. Pages
 * are fetched by requestData through a signed Retrofit call. mBeginIndex and mPageCount carry the
 * paging state between calls, and mResultList holds every loaded row for the adapter. Tapping a
 * row opens its URL in a web page.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.torsalio.adapter.NewsContentAdapter;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.NewsContentListDao.NewsContentInfo;
import com.torsalio.dao.NewsContentListDao.NewsContentResult;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.InfoRequests;
import com.torsalio.response.InfomationResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.SignUtils;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityRelatedInformationOrResearchReport extends BaseActivity {
    public static final String TAG = ActivityRelatedInformationOrResearchReport.class.getSimpleName();
    public static final String SEARCH_KEY = "search_key";
    public static final String TYPE = "type";
    public static final int TYPE_INFOMATION = 1;
    public static final int TYPE_REPORT = 2;
    private String searchKey = "";
    /**
     * -1 stays as the fallback when the intent has no type extra, and then neither a title nor an
     * info type is set.
     */
    private int type = -1;
    private NewPullToRefreshView nprv;
    private LoadMoreListView lmlv;
    private LayoutTitle layoutTitle;

    private NewsContentAdapter mAdapter;
    public static final String TYPE_INFO_INFOMATION = "news";
    public static final String TYPE_INFO_REPORT = "researchreport";
    public static final String TITLE_INFOMATION = "个股资讯";
    public static final String TITLE_REPORT = "个股研报";
    /**
     * Stays empty until onCreate maps type to a value; it is sent as the InfoType parameter on
     * every requestData call.
     */
    private String mInfoType = "";

    private List<NewsContentInfo> mResultList = new ArrayList<>();
    /**
     * Offset of the next page to request. It is reset to 0 on pull-down and moved forward after
     * each reply.
     */
    private int mBeginIndex = 0;
    /**
     * Used as the page size, and also as the limit below which a reply is taken as the last page.
     */
    private int mPageCount = 15;
    private Gson gson;

    /**
     * Only type and searchKey go into the intent. ContentType marks the parameter but is an empty
     * annotation, so it checks nothing and any int can be passed.
     */
    public static void launch(Context context, String searchKey, @ContentType int type) {
        Intent intent = new Intent(context, ActivityRelatedInformationOrResearchReport.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(SEARCH_KEY, searchKey);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_related_information_or_research_report);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);
        // getResult has to run before initView, which reads type to choose the title.
        getResult();
        initView();
        initEvent();
        repInfomationList();
        // Example: type 2 gives mInfoType "researchreport". Any value other than 1 or 2 leaves it
        // empty, so no initial refresh is started below.
        if (type == TYPE_INFOMATION) {
            mInfoType = TYPE_INFO_INFOMATION;
        } else if (type == TYPE_REPORT) {
            mInfoType = TYPE_INFO_REPORT;
        }
        if (!TextUtils.isEmpty(mInfoType)) {
            nprv.setViewRefreshing();
        }
    }

    private void getResult() {
        searchKey = getIntent().getStringExtra(SEARCH_KEY);
        // A missing extra keeps the current field value -1 as the default. searchKey becomes null
        // when its extra is absent.
        type = getIntent().getIntExtra(TYPE, type);
    }

    private void initView() {
        layoutTitle = (LayoutTitle) findView(R.id.layout_title);
        NormalTitleBar titleBar = new NormalTitleBar(mSelfActivity);
        layoutTitle.setAdapter(titleBar);
        if (type == TYPE_INFOMATION) {
            titleBar.setTitle(TITLE_INFOMATION);
        } else if (type == TYPE_REPORT) {
            titleBar.setTitle(TITLE_REPORT);
        }

        nprv = (NewPullToRefreshView) findView(R.id.new_plv);
        lmlv = (LoadMoreListView) findView(R.id.loadmore_listview);
        // mResultList is handed to the adapter and later changed in place, with
        // notifyDataSetChanged after each change.
        mAdapter = new NewsContentAdapter(selfContext, mResultList, "99");
        lmlv.setAdapter(mAdapter);
        nprv.setSelfControllView(lmlv);
        gson = new Gson();
    }

    private void initEvent() {
        nprv.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                //清空数据
                mBeginIndex = 0;
                // Paging restarts at offset 0 and the old rows are cleared before the first page
                // is fetched. setPageIsFinish(false) lets load-more run again after an earlier
                // last page.
                mResultList.clear();
                mAdapter.notifyDataSetChanged();
                lmlv.setPageIsFinish(false);
                requestData(mInfoType);
            }
        });
        lmlv.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
                // Load-more sends the current mBeginIndex, which the previous reply has already
                // moved forward.
                requestData(mInfoType);
            }
        });
        lmlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mResultList directly. The second argument to toActivityWeb
                // differs between news and reports.
                String url = mResultList.get(position).getUrl();
                if (type == TYPE_INFOMATION) {
                    toActivityWeb(url, 2);
                } else if (type == TYPE_REPORT) {
                    toActivityWeb(url, 6);
                }
            }
        });
    }

    /**
     * The type parameter hides the field of the same name and is passed on as given. The URL's
     * last segment is replaced through AppCommonUtils before navigation.
     */
    public void toActivityWeb(String url, int type) {
        PublicPlamDao dao = new PublicPlamDao();
        url = AppCommonUtils.replaceLastSegmentWithUserId(url);
        dao.setUrl(url);
        dao.setType(type);
        dao.setInvestMark(1);
        ActivityNavigator.startWeb(selfContext, dao);
    }

    private void reqInfomation() {
        String searchKey = this.searchKey;
        if (!AppCommonUtils.isEmptyString(searchKey)) {
            InfoRequests.sendInfoRequestFromActivity(selfContext, 1,
                    mInfoType, null, null, null, null, 0, null, searchKey, mBeginIndex, mPageCount);
        }
    }

    private void repInfomationList() {
        // Handles message 40002 of the information service and pages by the server's currentIndex
        // rather than by page size.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INFORMATION, 40002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                // Both indicators are stopped first, so they end on error and on success alike.
                nprv.onMyRefreshComplete();
                if (lmlv != null && lmlv.isLoading()) {
                    lmlv.setLoadMoreFinish();
                }
                ResponseDao responseDao = InfomationResponseParser.parseInfomationList(message);

                if (responseDao.isMsgErr()) {
                    showNotData();
                } else {
                    //回复数据
                    int currentIndex = responseDao.getCurrentIndex();
                    int totalCount = responseDao.getTotalCount();

                    if (mBeginIndex == 0) {
                        mResultList.clear();
                    }
                    // Example: currentIndex 30 with totalCount 30 marks the last page, while 15 of
                    // 30 leaves load-more on. mBeginIndex then takes currentIndex, so the next
                    // request starts where this reply ended.
                    if (currentIndex >= totalCount) {
                        lmlv.setPageIsFinish(true);
                    } else {
                        lmlv.setPageIsFinish(false);
                    }
                    //重新赋值上次请求的最后位置开始
                    mBeginIndex = currentIndex;
                    responseDao.getInfomationListDaos();
                    // A currentIndex of 0 or less shows the empty view.
                    if (currentIndex <= 0) {
                        showNotData();
                    } else {
                        hideNotData();
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void requestData(String infoType) {
        //request
        Map<String, Object> paramsMap = new HashMap<>();
        // The keys are the parameter names the news-content endpoint receives.
        paramsMap.put("beginIndex", mBeginIndex);
        paramsMap.put("recordCount", mPageCount);
        paramsMap.put("InfoType", infoType);
        paramsMap.put("SearchKey", searchKey);
        paramsMap.put("Column", "");

        // The map returned by SignUtils.sign is the one sent, not paramsMap itself.
        Map<String, Object> requestDateMap = SignUtils.sign(paramsMap);
        RetrofitService
                .tgwApi
                .getNewsContentList(requestDateMap)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The indicators stop before parsing, so they end even if parsing throws.
                        nprv.onMyRefreshComplete();
                        if (lmlv != null && lmlv.isLoading()) {
                            lmlv.setLoadMoreFinish();
                        }
                        NewsContentResult newsContent;
                        try {
                            // A null body throws here. Like any parse error, it is caught below
                            // and leaves the list and the offset unchanged.
                            String responseBody = response.body().toString();
                            newsContent = gson.fromJson(responseBody, NewsContentResult.class);
                            if (newsContent != null && newsContent.getData() != null && newsContent.getData().getInfo() != null) {
                                List<NewsContentInfo> list = newsContent.getData().getInfo();
                                int rsl = list.size();
                                // The empty view appears only when the reply is empty and nothing
                                // is listed yet.
                                if (rsl == 0 && mResultList.size() == 0) {
                                    showNotData();
                                } else {
                                    hideNotData();
                                    // Example with mPageCount 15, starting from offset 0: 15 items
                                    // move mBeginIndex to 15 and keep load-more on. 7 items mark
                                    // the last page and still move it to 15. An empty page after
                                    // earlier rows also takes this branch and ends paging.
                                    if (rsl < mPageCount) {
                                        lmlv.setPageIsFinish(true);
                                    }
                                    // The offset grows by the page size, not by the number of
                                    // items received.
                                    mBeginIndex = mBeginIndex + mPageCount;
                                    mResultList.addAll(newsContent.getData().getInfo());
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        nprv.onMyRefreshComplete();
                        if (lmlv != null && lmlv.isLoading()) {
                            lmlv.setLoadMoreFinish();
                        }
                        // On failure the empty view is shown whatever rows are already listed.
                        showNotData();
                    }
                });
    }

    /**
     * An empty annotation that serves only to mark launch's type parameter.
     */
    public @interface ContentType {

    }
}

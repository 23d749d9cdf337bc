/*
 * Searches news content through an HTTP API with paged loading, and keeps a history of opened
 * articles in SearchRecordCache. search picks the mode: empty text shows history converted from
 * cached ContentSearchResultDao records, and other text resets the offset and requests the first
 * page. Each search increments searchId, and every reply is checked against the id it was sent
 * with, so answers for outdated keywords are dropped. Pull-down load-more calls requestNews again
 * with the stored keyword and current offset. Tapping a result or history row saves it to history
 * on a background thread and then opens it in ActivityWeb.
 */
package com.torsalio.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torsalio.adapter.NewsContentAdapter;
import com.torsalio.adapter.search.SearchNewsAdapter;
import com.torsalio.api.course.InfoApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.NewsContentListDao.NewsContentInfo;
import com.torsalio.dao.news.SearchNewsResult;
import com.torsalio.dao.search.ContentSearchResultDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityWeb;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.market.SearchRecordCache;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchFragment extends BaseFragment implements HistoryClearable, Searchable {
    public static final String TAG = NewsSearchFragment.class.getSimpleName();

    private LinearLayout resultLayout;

    private TextView typeText;

    private LoadMoreListView resultList;

    private NewsContentAdapter resultAdapter;

    private ScrollView historyScroll;

    private MyListView historyList;

    private TextView clearButton;
    private SearchNewsAdapter historyAdapter;

    private List<NewsContentInfo> results = new ArrayList<>();
    private List<NewsContentInfo> historyItems = new ArrayList<>();
    /**
     * Keyword of the active result search; it is emptied on every search call and stays empty for
     * empty text, which makes load-more requests do nothing.
     */
    private String keyword;

    /**
     * Number of result items loaded so far for keyword; also sent as the offset of the next page
     * request.
     */
    private int offset = 0;
    private int pageSize = 15;
    /**
     * Generation counter raised by every search call; replies carrying an older value are ignored.
     */
    private int searchId = 0;

    public NewsSearchFragment() {

    }

    public static NewsSearchFragment newInstance() {
        Bundle bundle = new Bundle();
        NewsSearchFragment fragment = new NewsSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_content, container, false);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        findViews();
        bindListeners();
        resetSearch();
    }

    private void bindListeners() {
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                NewsContentInfo data = results.get(pos);
                // History is written before the page opens; the save runs on its own thread, so
                // the click is not blocked by it.
                saveHistory(data);

                PublicPlamDao dao = new PublicPlamDao();
                dao.setUrl(data.getUrl());
                dao.setTitle("新闻公告");
                // This page descriptor is passed as a Serializable extra under BUNDLE_WEB_DAO,
                // along with the article id as NewsID and a startNews marker.
                dao.setType(2000);

                Intent intent = new Intent(selfContext, ActivityWeb.class);
                Bundle bu = new Bundle();
                bu.putSerializable("BUNDLE_WEB_DAO", dao);
                intent.putExtras(bu);
                intent.putExtra("NewsID", data.getArticleid());
                intent.putExtra("startNews", "startNews");
                startActivity(intent);
            }
        });

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Same opening path as a result row but reads from historyItems, so reopening a
                // history entry saves it again.
                NewsContentInfo data = historyItems.get(pos);
                saveHistory(data);

                PublicPlamDao dao = new PublicPlamDao();
                dao.setUrl(data.getUrl());
                dao.setTitle("新闻公告");
                dao.setType(2000);

                Intent intent = new Intent(selfContext, ActivityWeb.class);
                Bundle bu = new Bundle();
                bu.putSerializable("BUNDLE_WEB_DAO", dao);
                intent.putExtras(bu);
                intent.putExtra("NewsID", data.getArticleid());
                intent.putExtra("startNews", "startNews");
                startActivity(intent);
            }
        });

        resultList.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
                // Uses the stored keyword and the offset advanced by earlier replies, so each pull
                // asks for the items after those already shown.
                requestNews(keyword);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();
            }
        });
    }

    /**
     * Conversion and cache write run on a new thread off the main thread; data is final so the
     * Runnable can capture it.
     */
    private void saveHistory(final NewsContentInfo data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentSearchResultDao dao = toSearchDao(data);
                SearchRecordCache.getInstance().saveContentRecord(dao);
            }
        }).start();
    }

    private void resetSearch() {
        search("");
    }

    private void loadHistory() {
        List<ContentSearchResultDao> records = SearchRecordCache.getInstance().getContentRecords();
        historyItems.clear();
        // Cached records are converted into NewsContentInfo, so history rows open through the same
        // article path as results.
        List<NewsContentInfo> infos = toNewsInfos(records);
        historyItems.addAll(infos);
        historyAdapter.notifyDataSetChanged();
    }

    private void findViews() {
        resultLayout = findView(R.id.ll_search_result);
        typeText = findView(R.id.tv_type);

        resultList = findView(R.id.lv_content_search_result);
        // Load-more starts marked finished; only a reply reporting more items than are loaded
        // turns it back on.
        resultList.setPageIsFinish(true);

        // The adapter wraps results itself, so later addAll calls followed by notifyDataSetChanged
        // are enough to refresh it.
        resultAdapter = new NewsContentAdapter(selfContext, results, "98");
        resultList.setAdapter(resultAdapter);

        historyScroll = findView(R.id.sv_history);
        historyList = findView(R.id.mlv_history);
        clearButton = findView(R.id.tv_clear);

        historyAdapter = new SearchNewsAdapter(historyItems);
        historyList.setAdapter(historyAdapter);
    }

    @Override
    public void search(CharSequence text) {
        results.clear();
        historyItems.clear();
        keyword = "";
        // Incremented before either branch, so even an empty search invalidates replies still in
        // flight, and a late reply cannot fill results while history is shown.
        searchId++;

        if (TextUtils.isEmpty(text)) {
            showHistory();
            loadHistory();
            if (historyItems.size() == 0) {
                clearButton.setText("没有搜索记录");
                clearButton.setEnabled(false);
            } else {
                clearButton.setText("清除历史数据");
                clearButton.setEnabled(true);
            }
        } else {
            showResults();
            // A new keyword restarts paging from the first item.
            offset = 0;
            keyword = text.toString();
            requestNews(keyword);
        }

    }

    private void showHistory() {
        setHistoryVisible(true);
    }

    private void showResults() {
        setHistoryVisible(false);
    }

    private void setHistoryVisible(boolean value) {
        if (value) {
            resultLayout.setVisibility(View.GONE);
            historyScroll.setVisibility(View.VISIBLE);
        } else {
            resultLayout.setVisibility(View.VISIBLE);
            historyScroll.setVisibility(View.GONE);
        }
    }

    private void requestNews(String keyword) {
        // An empty keyword sends no request.
        if (!TextUtils.isEmpty(keyword)) {
            // The current generation is captured now and compared when the reply arrives; for
            // example typing "ab" sends with id 5, typing "abc" raises searchId to 6, and the late
            // reply for id 5 is discarded.
            final int requestId = searchId;
            InfoApi.searchInfoByKey(keyword, offset, new ResponseCallback() {
                @Override
                public void onResoponse(Object response) {
                    handleResult((SearchNewsResult) response);
                }

                public void handleResult(SearchNewsResult response) {
                    if (requestId != searchId) {
                        return;
                    }
                    // Every current reply ends the loading state, even one with missing data, so
                    // the list does not stay in the loading state.
                    resultList.setLoadMoreFinish();
                    if (response != null && response.getData() != null
                            && response.getData().getInfo() != null) {
                        int total = AppCommonUtils.parseIntSafe(response.getData().getTotal());
                        // This local results shadows the field, hence the explicit
                        // NewsSearchFragment.this.results when appending.
                        List<NewsContentInfo> results = response.getData().getInfo();

                        // Offset counts loaded items; paging ends once it reaches the total
                        offset += results.size();
                        // Example: with a total of "40" and replies of 15, 15 and 10 items, offset
                        // moves to 15, 30 and 40; the first two keep paging open and the third
                        // closes it.
                        if (offset >= total) {
                            resultList.setPageIsFinish(true);
                        } else {
                            resultList.setPageIsFinish(false);
                        }
                        NewsSearchFragment.this.results.addAll(results);
                        resultAdapter.notifyDataSetChanged();

                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Only an error for the current search ends the loading state; stale errors
                    // are ignored like stale replies.
                    if (requestId == searchId) {
                        resultList.setLoadMoreFinish();
                        resultAdapter.notifyDataSetChanged();
                    }
                }


            });

        }

    }

    /**
     * Maps each cached record to a new NewsContentInfo field for field; toSearchDao is its
     * inverse, so a field added to one mapping must be added to the other for history entries to
     * round-trip.
     */
    public List<NewsContentInfo> toNewsInfos(List<ContentSearchResultDao> records){
        List<NewsContentInfo> results = new ArrayList<>();
        for(ContentSearchResultDao record:records){
            NewsContentInfo data = new NewsContentInfo();
            data.setTitle(record.getTitle());
            data.setTitlesub(record.getSummary());
            data.setPublishtime(record.getString_time());
            data.setFrommedia(record.getFromMedia());
            data.setUrl(record.getArticle_url());
            data.setArticleid(record.getArticle_id());
            results.add(data);
        }
        return results;
    }

    /**
     * Builds the history record from an article; summary, time and media come from titlesub,
     * publishtime and frommedia.
     */
    public ContentSearchResultDao toSearchDao(NewsContentInfo newsContentInfo){
        ContentSearchResultDao dao = new ContentSearchResultDao();
        dao.setTitle(newsContentInfo.getTitle());
        dao.setSummary(newsContentInfo.getTitlesub());
        dao.setString_time(newsContentInfo.getPublishtime());
        dao.setFromMedia(newsContentInfo.getFrommedia());
        dao.setArticle_url(newsContentInfo.getUrl());
        dao.setArticle_id(newsContentInfo.getArticleid());
        return dao;
    }

    @Override
    public void clearHistory() {
        // Asks the record cache to clear its topic records, then reruns the empty search to reload
        // history and refresh the clear button's text and enabled state.
        SearchRecordCache.getInstance().clearTopicRecords();
        search("");
    }


}

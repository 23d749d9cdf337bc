/*
 * Lets the user pick an existing topic or create a new one, and returns it to the calling screen
 * as a TopicInfo result. An empty query shows the locally cached topic history. Any other text
 * starts an asynchronous server search, and the searchSeq counter makes sure only the response to
 * the latest query is applied. When no result's name exactly equals the query, a list header
 * offers the query as a new topic. Picking a search result also saves it to history on a
 * background thread, and every outcome finishes with a TopicInfo extra keyed by that class's
 * simple name.
 */
package com.torsalio.ui.moments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsalio.adapter.moment.TopicSearchAdapter;
import com.torsalio.adapter.title.SearchTitleAdapter;
import com.torsalio.api.course.CommunityRequest;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.moment.topic.SearchTopicListResultDao;
import com.torsalio.dao.moment.topic.SearchTopicListResultDao.DataBean.SearchTopicBean;
import com.torsalio.dao.moment.topic.TopicInfo;
import com.torsalio.tgw.R;
import com.torsalio.utils.SensitiveWordFilter;
import com.torsalio.utils.market.SearchRecordCache;
import com.torsalio.widget.LayoutTitle;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearchForTopic extends BaseActivity implements SearchTitleAdapter.TextChangeListener {

    public static final String SEARCH_RESULT = "搜索结果";
    public static final String HISTORY_RESULT = "历史记录";
    public static final String SEARCH_HINT_TEXT = "输入话题";

    private LayoutTitle titleLayout;
    private TextView resultTitle;      // 搜索结果 or 历史记录
    private ListView resultList;

    private LinearLayout newTopicLayout;
    private TextView newTopicName;

    private TopicSearchAdapter adapter;
    private List<SearchTopicBean> topics = new ArrayList<>();
    /**
     * Nothing here changes page, so every search request asks for page 0.
     */
    private int page = 0 ;
    /**
     * Incremented on every text change and captured by each request, so a late reply can be
     * recognised as stale: typing "a" (seq 1) then "ab" (seq 2) makes a late "a" reply fail the 1
     * == 2 check and be dropped.
     */
    private int searchSeq = 0;

    private LinearLayout headerLayout;
    private TextView headerTopicName;
    private TextView headerDescription;

    /**
     * Set by showSearchResult to the query shown in the header and read when the header is tapped,
     * so it always holds the text from the last search that showed the header.
     */
    private String newCreateTopic;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_insert_topic);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        setSetActionBarDefault(false);
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initListeners();

        // Shows the cached history on first display, before any text has been typed.
        resetToHistory();
    }

    private void initViews() {
        titleLayout = (LayoutTitle) findView(R.id.title_layout);
        final SearchTitleAdapter searchTitleAdapter = new SearchTitleAdapter(mSelfActivity);
        titleLayout.setAdapter(searchTitleAdapter);
        searchTitleAdapter.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchTitleAdapter.setTextChangeListener(this);
        searchTitleAdapter.setClearClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        searchTitleAdapter.setHint(SEARCH_HINT_TEXT);

        resultTitle = (TextView) findView(R.id.tv_search_result);
        resultTitle.setText(SEARCH_RESULT);

        newTopicLayout = (LinearLayout) findView(R.id.ll_new);
        newTopicName = (TextView) findView(R.id.tv_new_topic_name);
        resultList = (ListView) findView(R.id.lv_search_result);

        // The header is added before setAdapter, which shifts every list position by one; the item
        // click handler subtracts that one back.
        View headerView = LayoutInflater.from(mSelfActivity).inflate(R.layout.layout_search_topic_head, null);

        headerLayout = (LinearLayout) headerView.findViewById(R.id.ll_root_view);

        headerTopicName = (TextView) headerView.findViewById(R.id.tv_topic_name);

        headerDescription = (TextView) headerView.findViewById(R.id.tv_topic_decription);

        resultList.addHeaderView(headerView);

        // The header stays hidden until a search returns no exact name match.
        headerLayout.setVisibility(View.GONE);

        adapter = new TopicSearchAdapter(topics);
        resultList.setAdapter(adapter);

    }

    private void resetToHistory() {
        resultTitle.setText(HISTORY_RESULT);
        loadHistory();
    }

    private void initListeners() {
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //因为 add头部之后岐村position 数值会加1
                final int index = position - 1;
                // Only picks made from search results are saved to history, judged by the title
                // text that loadHistory and searchTopics set; a pick from the history list is not
                // saved again.
                String s = resultTitle.getText().toString().trim();
                if (SEARCH_RESULT.equals(s)) {
                    final SearchTopicBean topic = topics.get(index);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SearchRecordCache.getInstance().saveTopicRecord(topic);
                        }
                    }).start();
                }

                selectTopic(index);
            }
        });

        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTopic(newCreateTopic);
            }
        });
    }

    private void createTopic(String text) {
        // A query containing a flagged word only shows a toast, and the activity stays open so the
        // user can edit it.
        if (SensitiveWordFilter.containsSensitiveWord(text)) {
            Toast.makeText(mSelfActivity, "新建的话题内容涉及违规", Toast.LENGTH_SHORT).show();
        } else {
            TopicInfo topic = new TopicInfo();
            topic.setSessName(text);
            // Id 0 is used instead of a server id, because this topic comes from typed text rather
            // than from a search result.
            topic.setSessID(0);

            Intent data = new Intent();
            // Uses the same extra key as selectTopic, so the caller reads one extra whether the
            // topic was picked or created.
            data.putExtra(TopicInfo.class.getSimpleName(), topic);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void selectTopic(int position) {
        SearchTopicBean topic = topics.get(position);
        TopicInfo rst = new TopicInfo();
        rst.setSessName(topic.getSessname());
        rst.setSessID(topic.getSessid());

        Intent data = new Intent();
        data.putExtra(TopicInfo.class.getSimpleName(), rst);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void afterTextChanged(String s) {
        // The list is cleared and any pending request is invalidated even when switching to
        // history; the adapter is refreshed later by loadHistory or by the search callback.
        topics.clear();
        searchSeq++;
        if (TextUtils.isEmpty(s)) {
            loadHistory();
        } else {
            searchTopics(s);
        }
    }

    private void loadHistory() {
        resultTitle.setText(HISTORY_RESULT);
        headerLayout.setVisibility(View.GONE);
        List<SearchTopicBean> topics2 = SearchRecordCache.getInstance().getTopicRecords();
        topics.addAll(topics2);
        adapter.notifyDataSetChanged();
    }

    private void searchTopics(final String key) {
        resultTitle.setText(SEARCH_RESULT);

        final int seq = searchSeq;
        CommunityRequest.searchTopic(key, page, new ResponseCallback() {
            @Override
            public void onResoponse(Object response) {
                handleSearchResponse((SearchTopicListResultDao) response);

            }

            @Override
            public void onError(Throwable e) {
                // An error refreshes the list so the rows cleared in afterTextChanged disappear
                // from the screen.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {
            }

            public void handleSearchResponse(SearchTopicListResultDao searchSessionDao) {
                // Drops the reply if another text change has happened since this request was sent.
                if (seq != searchSeq) {
                    return;
                }
                // A null reply, null data or null info leaves the header and list untouched. If
                // ret is not 200 but info is present, no rows are added, but showSearchResult
                // still runs with an empty list, so the header offers the query as a new topic.
                if (searchSessionDao != null && searchSessionDao.getData() != null
                        && searchSessionDao.getData().getInfo() != null) {


                    if (searchSessionDao.getRet() == 200 && searchSessionDao.getData() != null
                            && searchSessionDao.getData().getInfo() != null) {
                        List<SearchTopicBean> info = searchSessionDao.getData().getInfo();
                        topics.addAll(info);
                    }
                    showSearchResult(key);
                }
            }
        });

    }

    private void showSearchResult(String key) {
        // The match is an exact, case-sensitive equality with sessname. For example, the query
        // "AI" with only "AI chips" returned finds no match, so the header offers "#AI#".
        if (containsTopic(topics, key)) {
            headerLayout.setVisibility(View.GONE);
        } else {
            newCreateTopic = key ;
            headerLayout.setVisibility(View.VISIBLE);
            headerTopicName.setText(formatTopicTag(key));
            headerDescription.setText("新话题");
        }
        adapter.notifyDataSetChanged();
    }

    private boolean containsTopic(List<SearchTopicBean> topics2, String name) {
        // An empty name counts as already present, so no header is ever offered for empty text.
        if (TextUtils.isEmpty(name)) {
            return true;
        }

        if (topics2.size() == 0) {
            return false;
        }

        for (SearchTopicBean topic : topics2) {
            if (name.equals(topic.getSessname())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Wraps the text in hash marks for display, for example "gold" becomes "#gold#"; the stored
     * newCreateTopic stays unwrapped.
     */
    private String formatTopicTag(String topic) {
        StringBuilder sb = new StringBuilder();
        sb.append("#").append(topic).append("#");

        return sb.toString();
    }
}

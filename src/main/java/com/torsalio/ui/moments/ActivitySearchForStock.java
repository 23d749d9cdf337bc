/*
 * Lets the user pick a stock and hands it back to the calling screen as the activity result. An
 * empty query shows the cached search history, and any other text lists the securities that
 * SecurityUtils matches. Both cases refill the one shared results list that the adapter displays.
 * Tapping a row saves that stock to the history cache on a background thread. The activity then
 * finishes with the stock as an extra keyed by the StockDetail class's simple name.
 */
package com.torsalio.ui.moments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsalio.adapter.moment.StockSearchAdapter;
import com.torsalio.adapter.title.SearchTitleAdapter;
import com.torsalio.base.BaseActivity;
import com.torsalio.model.StockModels;
import com.torsalio.tgw.R;
import com.torsalio.utils.market.SearchRecordCache;
import com.torsalio.utils.market.SecurityUtils;
import com.torsalio.widget.LayoutTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * The search title adapter calls afterTextChanged for each edit, so this class decides what the
 * list shows for every query.
 */
public class ActivitySearchForStock extends BaseActivity implements SearchTitleAdapter.TextChangeListener {

    public static final String SEARCH_RESULT = "搜索结果";
    public static final String HISROTY_RESULT = "历史记录";

    private LayoutTitle titleLayout;
    private TextView resultTitle;
    private ListView resultList;

    private StockSearchAdapter adapter;
    /**
     * The adapter is built on this same list and it is refilled in place, so a list position
     * always indexes the row on screen.
     */
    private List<StockModels.StockDetail> results = new ArrayList<StockModels.StockDetail>();

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_insert_stock);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Passes false to the base class's action-bar setting before view creation, because
        // LayoutTitle with SearchTitleAdapter supplies this screen's back button and search field.
        setSetActionBarDefault(false);
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initItemClickListener();

        // No text event has fired yet, so an empty query is pushed through afterTextChanged to
        // fill the list with history on first display.
        afterTextChanged("");
    }

    private void initViews() {
        titleLayout = (LayoutTitle) findView(R.id.title_layout);
        SearchTitleAdapter searchTitleAdapter = new SearchTitleAdapter(mSelfActivity);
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
        searchTitleAdapter.setHint("股票名称/代码/拼音");

        resultTitle = (TextView) findView(R.id.tv_search_result);
        resultTitle.setText(SEARCH_RESULT);
        resultList = (ListView) findView(R.id.lv_search_result);
        adapter = new StockSearchAdapter(results);
        resultList.setAdapter(adapter);
    }

    private void initItemClickListener() {
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final StockModels.StockDetail stock = results.get(position);
                // The cache write runs off the main thread and the activity does not wait for it,
                // so the record may be saved after the result is delivered.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        SearchRecordCache.getInstance().saveSecurityRecord(stock);
                    }
                }).start();

                finishWithStock(position);
            }
        });
    }

    @Override
    public void afterTextChanged(String s) {
        // Clearing first makes each edit replace the rows instead of appending to them;
        // TextUtils.isEmpty treats both null and "" as an empty query.
        results.clear();
        if (TextUtils.isEmpty(s)) {
            resultTitle.setText(HISROTY_RESULT);
            results.addAll(loadHistory());
        } else {
            resultTitle.setText(SEARCH_RESULT);
            results.addAll(SecurityUtils.filterSecurities(s));
        }

        adapter.notifyDataSetChanged();
    }

    private List<StockModels.StockDetail> loadHistory() {
        return SearchRecordCache.getInstance().getSecurityRecords();
    }

    private void finishWithStock(int position) {
        StockModels.StockDetail stock = results.get(position);

        Intent data = new Intent();
        // The caller must read the extra with the same key, "StockDetail", and the object must be
        // Parcelable or Serializable for this putExtra overload to apply.
        data.putExtra(StockModels.StockDetail.class.getSimpleName(), stock);
        setResult(RESULT_OK, data);
        finish();
    }
}

/*
 * Shows a stock search panel that switches between recent search history and matches from the
 * stock cache. An empty keyword shows the history panel, filled from the search record cache. Any
 * other keyword scans the cached stocks and lists the matches in cache order. Both backing lists
 * are cleared and refilled in place on every search, and then their adapters are notified. Views
 * and adapters must be bound in initialize before search, clearHistory or the clear button can
 * run.
 */
package com.torsalio.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torsalio.adapter.search.SearchStockAdapter;
import com.torsalio.app.App;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.search.StockItemSearchResult;
import com.torsalio.model.StockModels;
import com.torsalio.tgw.R;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.market.SearchRecordCache;
import com.torsalio.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class SearchStockFragment extends BaseFragment implements HistoryClearable, Searchable {
	
	private LinearLayout searchResultLayout;
	private TextView typeText;
	private ListView searchResultList;
	private ScrollView historyScroll;
	private MyListView historyList;
	private TextView clearButton;
	private SearchStockAdapter searchAdapter;
	private SearchStockAdapter historyAdapter;
	private DataCache2 cacheHelper;
		
	/**
	 * Backing list for the result adapter, cleared and refilled on each non-empty search.
	 */
	private List<StockModels.StockDetail> searchResults = new ArrayList<StockModels.StockDetail>();
	/**
	 * Backing list for the history adapter, cleared on every search and refilled only when the
	 * keyword is empty.
	 */
	private List<StockModels.StockDetail> historyItems = new ArrayList<StockModels.StockDetail>();
	
	/**
	 * These values are stored in StockItemSearchResult.type to record which field matched: code,
	 * name or pinyin.
	 */
	private final int matchTypeCode = 1;
	private final int matchTypeName = 2;
	private final int matchTypePinyin = 3;
	
	public static SearchStockFragment newInstance() {
		Bundle args = new Bundle();
		SearchStockFragment fragment = new SearchStockFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search_stock, container, false);
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		// Order matters: the cache helper and views must exist before resetSearch, which touches
		// the adapters and the clear button.
		cacheHelper = App.getApp().getCacheHelper();
		bindViews();
		bindListeners();
		resetSearch();
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// This is null only if the fragment starts before initialize has bound the views.
		if (searchAdapter != null) {
			searchAdapter.reloadSelected();
			searchAdapter.notifyDataSetChanged();
		}
	}
	
	private void resetSearch() {
		search("");
	}
	
	private void bindViews() {
		searchResultLayout = (LinearLayout)findView(R.id.ll_search_result);
		typeText = (TextView)findView(R.id.tv_type);
		searchResultList = (ListView)findView(R.id.lv_search_result);
		searchAdapter = new SearchStockAdapter(searchResults, selfContext);
		searchResultList.setAdapter(searchAdapter);
		historyScroll = (ScrollView)findView(R.id.sv_history);
		historyList = (MyListView)findView(R.id.mlv_history);
		clearButton = (TextView)findView(R.id.tv_clear);
		
		historyAdapter = new SearchStockAdapter(historyItems, selfContext);
		historyList.setAdapter(historyAdapter);
		
		
	}
	
	private void bindListeners() {
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearHistory();
			}
		});
	}
	
	@Override
	public void search(CharSequence text) {
		searchResults.clear();
		historyItems.clear();
		// TextUtils.isEmpty treats both null and a zero-length keyword as empty, so neither one
		// reaches searchStocks.
		if (TextUtils.isEmpty(text)) {
			showHistoryView();
			loadHistory();
			historyAdapter.notifyDataSetChanged();
			// With no records the button shows a no-records label and is disabled, so an empty
			// history cannot be cleared.
			if (historyItems.size() == 0) {
				clearButton.setText("没有搜索记录");
				clearButton.setEnabled(false);
			} else {
				clearButton.setText("清除历史数据");
				clearButton.setEnabled(true);
			}
		} else {
			showResultView();
			// The scan runs on the calling thread and walks the cache until it runs out or reaches
			// the result limit.
			List<StockModels.StockDetail> searchedStocks = toStockInfos(searchStocks(text.toString()));
			searchResults.addAll(searchedStocks);
			searchAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Keeps only the stock details, in match order, and drops the match type and position.
	 */
	private List<StockModels.StockDetail> toStockInfos(List<StockItemSearchResult> results) {
		List<StockModels.StockDetail> stockInfos = new ArrayList<StockModels.StockDetail>();
		for (StockItemSearchResult result : results) {
			stockInfos.add(result.securityInfo);
		}
		return stockInfos;
	}
	
	private void showHistoryView() {
		setHistoryVisible(true);
	}
	
	private void showResultView() {
		setHistoryVisible(false);
	}
	
	/**
	 * After each call exactly one of the two panels is visible.
	 */
	private void setHistoryVisible(boolean visible) {
		if (visible) {
			searchResultLayout.setVisibility(View.GONE);
			historyScroll.setVisibility(View.VISIBLE);
		} else {
			searchResultLayout.setVisibility(View.VISIBLE);
			historyScroll.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Appends without clearing, so callers must clear historyItems first; search does this before
	 * every call.
	 */
	private void loadHistory() {
		List<StockModels.StockDetail> list = SearchRecordCache.getInstance().getSecurityRecords();
		historyItems.addAll(list);
	}

	@Override
	public void clearHistory() {
		historyItems.clear();
		// The search call below reloads the now-cleared records at once; the delayed task repeats
		// the load and refresh 500 ms later on the history list's message queue.
		SearchRecordCache.getInstance().clearSecurityRecords();
		historyList.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadHistory();
				historyAdapter.notifyDataSetChanged();
			}
		}, 500);
		search("");
	}
	
	/**
	 * Scans the cached stocks in order. Each stock is tested against its code, then its name, then
	 * its pinyin, and is added at most once, under the first field that matches.
	 */
	private ArrayList<StockItemSearchResult> searchStocks(String searchKeyWord) { 
		List<StockModels.StockDetail> stocks =  cacheHelper.getEntries();
		
		ArrayList<StockItemSearchResult> result = new ArrayList<StockItemSearchResult>();
		
		// The size check runs before each stock, so up to 21 results can be collected.
		for (int i = 0; (i < stocks.size()) && (result.size() <= 20); i++) {
			// Code and name are compared with the keyword exactly as typed; indexOf is
			// case-sensitive, and the first match index is saved as findPos.
			int pos = stocks.get(i).secuCode.indexOf(searchKeyWord);
	
			if (pos >= 0) {
				StockItemSearchResult tempResult = new StockItemSearchResult();
				tempResult.securityInfo = stocks.get(i);
				tempResult.type = matchTypeCode;
				tempResult.findPos = pos;
				result.add(tempResult);
			} else {
				pos = stocks.get(i).secuName.indexOf(searchKeyWord);
				if (pos >= 0) {
					StockItemSearchResult tempResult = new StockItemSearchResult();
					tempResult.securityInfo = stocks.get(i);
					tempResult.type = matchTypeName;
					tempResult.findPos = pos;
					result.add(tempResult);
				} else {
					// Only the pinyin is matched against the upper-cased keyword.
					pos = stocks.get(i).pinyin.indexOf(searchKeyWord.toUpperCase());
					// Example: keyword "ab" fails on code and name, then "AB" is found at index 2
					// of pinyin "XABC", giving type 3 and findPos 2.
					if (pos >= 0) {
						StockItemSearchResult tempResult = new StockItemSearchResult();
						tempResult.securityInfo = stocks.get(i);
						tempResult.type = matchTypePinyin;
						tempResult.findPos = pos;
						result.add(tempResult);
					}
				}
			}	
		}
		return result;
		
		
	}
}

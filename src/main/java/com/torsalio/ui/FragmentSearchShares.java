/*
 * Lets the user find a security from the locally cached list and then open it, return it to the
 * calling screen, or add it to their self-selected list. With an empty search box the list shows
 * the saved search history, newest first. Typing matches the text against each security's code,
 * then its name, then its pinyin, and highlights the matched part. The add button sends a 5037
 * request tagged with a sequence number kept in addSelfSelectMap, and the 5038 handler registered
 * in repData uses that number to update the marked set and history. resultSecurities is shared by
 * the text watcher, the click listeners and the adapter, so each change to it is followed by
 * notifyDataSetChanged.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.BroadcastHelper;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.SearchHistoryManager;
import com.torsalio.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;

/**
 * Quote/搜索界面
 */
public class FragmentSearchShares extends BaseFragment {
	/**
	 * The tag comes from FragmentSearchGenius, so log lines from this fragment appear under that
	 * class's simple name.
	 */
	public static final String TAG = FragmentSearchGenius.class.getSimpleName();
	private View view = null;
	private MyListView listView = null; // 搜索结果列表
	/**
	 * Rows the adapter shows: history entries while the box is empty, search matches otherwise. It
	 * is cleared and refilled in place, so the adapter keeps reading the same list object.
	 */
	private ArrayList<ItemDataObject> resultSecurities = null;
	/**
	 * Keys of the user's history records, rebuilt by getSelfStock. A row is drawn as already
	 * added, and a second add is refused, when its key is in this set.
	 */
	private HashSet<DataCache2.PairKey> setSelfSelections = null; // 自选股票集
	SearchAdapter adapter = null; // 适配器
	DataCache2 cacheHelper = null; // 缓存类
	SearchHistoryManager userHelper = null; // 自选股帮助类
	EditText searchContext; // 搜索框
	LinearLayout recordHits = null;
	LinearLayout noRecordPane = null;
	LinearLayout recordClearPane = null;
	Button clearRecordsButton;
	BaseActivity selfContext;
	/**
	 * Read from the fragment arguments. When it is 10086, a row tap hands the choice back with
	 * result code 10086 instead of opening the detail screen.
	 */
	private int resultTypeGroup;

	/**
	 * Add requests waiting for a reply, keyed by sequence number. An entry is put in before 5037
	 * is sent and removed when a 5038 reply with the same number arrives.
	 */
	private HashMap<Integer, SearchHistoryManager.HistoryRecord> addSelfSelectMap = null;
	/**
	 * Pre-incremented before each use, so the first request gets 1; 0 is the number the reply
	 * handler falls back to when field 54 is missing.
	 */
	private int addSelfSelectSeq = 0;
	/**
	 * The current query. getView uses its length as the width of the highlight, so it must be the
	 * text that produced the rows in resultSecurities.
	 */
	public String searchKey = "";

	// 显示的项
	private class ItemDataObject {
		public String code;
		public String abbr;
		public DataCache2.PairKey key;
		ItemSearchResult searchResult;
	}

	// 保存结果
	private class ItemSearchResult {
		public StockModels.StockDetail securityInfo; // 股票信息
		public int type; // 类型 代码为1 名称为2 拼音为3
		public int findPos;
	}

	// 定义类型 代码为1 名称为2 拼音为3
	private final int FIND_TYPE_FIND_IN_CODE = 1;
	private final int FIND_TYPE_FIND_IN_ABBR = 2;
	private final int FIND_TYPE_FIND_IN_PINYIN = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.log(TAG, "onResume");
		// Rebuilds the marked set from userHelper so the add icons match the current history
		// records before the list is redrawn.
		getSelfStock();
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters. initView needs selfContext and the helpers set first, initListener
		// uses the views found by initView, and repData creates addSelfSelectMap, which the add
		// button needs. Bundle.getInt yields 0 if the key is absent.
		view = inflater.inflate(R.layout.activity_search, container, false);
		selfContext = (BaseActivity) getActivity();
		cacheHelper = App.getApp().getCacheHelper();
		userHelper = App.getApp().getUserHelper();
		resultTypeGroup = getArguments().getInt("RESULT_TYPE_GROUP_BIAOZHI");
		initView(view);
		initListener();
		repData();
		return view;
	}

	public void getSelfStock() {
		// A new set is made on each call rather than clearing the old one.
		setSelfSelections = new HashSet<DataCache2.PairKey>();
		ArrayList<SearchHistoryManager.HistoryRecord> currentUserSth = userHelper
				.getHistoryRecords();
		for (int i = 0; i < currentUserSth.size(); i++) {
			setSelfSelections.add(currentUserSth.get(i).key);
		}
	}

	public void initView(View viewPage) {
		this.listView = (MyListView) viewPage.findViewById(R.id.search_result);
		this.resultSecurities = new ArrayList<ItemDataObject>();
		this.recordHits = (LinearLayout) viewPage
				.findViewById(R.id.recordHits);
		this.noRecordPane = (LinearLayout) viewPage
				.findViewById(R.id.noRecordPane);
		this.recordClearPane = (LinearLayout) viewPage
				.findViewById(R.id.recordClearPane);
		this.searchContext = (EditText) viewPage
				.findViewById(R.id.search_context);
		this.clearRecordsButton = (Button) viewPage
				.findViewById(R.id.clear_button);

		adapter = new SearchAdapter(selfContext);
		listView.setAdapter(adapter);

		getSelfStock();
		// Preloads the history. Keys whose security detail is no longer in the cache are skipped.
		Queue<DataCache2.PairKey> searchRecords = userHelper
				.getSearchRecords();
		ArrayList<ItemDataObject> queueToArray = new ArrayList<ItemDataObject>();

		// 取出队列中的保存的关键字，因为要倒序，所以先取出来放到一个ArrayList中
		for (DataCache2.PairKey key : searchRecords) {
			StockModels.StockDetail value = (StockModels.StockDetail) cacheHelper
					.get(key, DataCache2.DataType.TYPE_SECURITIES);
			if (value != null) {
				ItemDataObject searchResult = new ItemDataObject();
				searchResult.code = value.secuCode;
				searchResult.abbr = value.secuName;
				// The key is rebuilt from the cached detail's marketType and innerCode, not taken from the
				// stored record.
				searchResult.key = new DataCache2.PairKey(value.marketType,
						value.innerCode);
				queueToArray.add(searchResult);
			}
		}

		// 将ArrayList中的记录，逆序输出到获取到的股票代码集合中
		for (int i = queueToArray.size() - 1; i >= 0; i--) {
			this.resultSecurities.add(queueToArray.get(i));
		}

		// With no rows, the empty-state pane is shown and the clear-history pane is hidden.
		if (this.resultSecurities.size() == 0) {
			this.noRecordPane.setVisibility(View.VISIBLE);
			this.recordClearPane.setVisibility(View.GONE);
		} else {
			this.noRecordPane.setVisibility(View.GONE);
			this.recordClearPane.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initListener() {
		// 清除历史记录
		this.clearRecordsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the stored records and the shown rows, then resets the panes to the empty
				// state.
				userHelper.clearSearchRecords();
				FragmentSearchShares.this.resultSecurities.clear();
				FragmentSearchShares.this.noRecordPane.setVisibility(View.VISIBLE);
				FragmentSearchShares.this.recordClearPane.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				LogUtil.showToast(selfContext, "清除历史记录成功");
			}
		});

		this.searchContext.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Runs after every edit. The list is emptied first, so both branches below fill it
				// from scratch.
				resultSecurities.clear();
				String text = arg0.toString();
				if (text != null && text.length() != 0) {
					searchKey = text;
					recordHits.setVisibility(View.GONE);
					// A non-empty query hides the history header and the clear pane and shows
					// search matches instead.
					recordClearPane.setVisibility(View.GONE);
					// 匹配条件
					ArrayList<ItemSearchResult> findSecurities = searchSecurity(searchKey);

					for (int i = 0; i < findSecurities.size(); i++) {
						ItemDataObject showItem = new ItemDataObject();
						showItem.code = findSecurities.get(i).securityInfo.secuCode;
						showItem.abbr = findSecurities.get(i).securityInfo.secuName;
						showItem.searchResult = findSecurities.get(i);
						showItem.key = new DataCache2.PairKey(
								findSecurities.get(i).securityInfo.marketType,
								findSecurities.get(i).securityInfo.innerCode);
						resultSecurities.add(showItem);
					}
				} else {
					// An empty box restores the history view, rebuilt the same way as in initView,
					// newest first.
					searchKey = "";
					recordHits.setVisibility(View.VISIBLE);
					recordClearPane.setVisibility(View.VISIBLE);

					Queue<DataCache2.PairKey> searchRecords = userHelper
							.getSearchRecords();
					ArrayList<ItemDataObject> queueToArray = new ArrayList<ItemDataObject>();

					for (DataCache2.PairKey key : searchRecords) {
						StockModels.StockDetail value = (StockModels.StockDetail) cacheHelper
								.get(key, DataCache2.DataType.TYPE_SECURITIES);
						if (value != null) {
							ItemDataObject searchResult = new ItemDataObject();
							searchResult.code = value.secuCode;
							searchResult.abbr = value.secuName;
							searchResult.key = new DataCache2.PairKey(
									value.marketType, value.innerCode);
							queueToArray.add(searchResult);
						}
					}

					// 将ArrayList中的记录，逆序输出到获取到的股票代码集合中
					for (int i = queueToArray.size() - 1; i >= 0; i--) {
						resultSecurities.add(queueToArray.get(i));
					}
				}

				// The empty pane shows whenever there are no rows, whether the search found
				// nothing or the history is empty.
				if (FragmentSearchShares.this.resultSecurities.size() == 0) {
					FragmentSearchShares.this.noRecordPane.setVisibility(View.VISIBLE);
				} else {
					FragmentSearchShares.this.noRecordPane.setVisibility(View.GONE);
				}

				adapter.notifyDataSetChanged();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes resultSecurities directly. The name comes from the cached
				// detail looked up by key, not from the row itself.
				ItemDataObject showItem = resultSecurities.get(position);
				StockModels.StockDetail item = (StockModels.StockDetail) cacheHelper
						.get(showItem.key, DataCache2.DataType.TYPE_SECURITIES);

				// selfContext is cast to ActivitySearchCenter. In result mode the name, itemId as
				// "code" and groupId as "market" go back as strings with RESULT_OK, and nothing is
				// recorded.
				if (((ActivitySearchCenter) selfContext).isForResult) {
					Intent intent = new Intent();
					intent.putExtra("name", item.secuName);
					intent.putExtra("code", String.valueOf(showItem.key.itemId));
					intent.putExtra("market",
							String.valueOf(showItem.key.groupId));
					selfContext.setResult(Activity.RESULT_OK, intent);
					selfContext.finish();
				} else {

					SearchHistoryManager.HistoryRecord newSelfSelect = new SearchHistoryManager.HistoryRecord();
					newSelfSelect.key = showItem.key;
					newSelfSelect.sortOrder = 0;

					// The search is recorded before branching, so both the 10086 return and the
					// detail screen add it to the history.
					userHelper.addSearchRecord(showItem.key);

					// Result group 10086 hides the soft keyboard, then finishes with result code
					// 10086 and OPERATIONSUGGESTION_* extras.
					if (resultTypeGroup == 10086) {
						Intent intent = new Intent();
						intent.putExtra("OPERATIONSUGGESTION_SECURITY_NAME",
								item.secuName);
						intent.putExtra(
								"OPERATIONSUGGESTION_SECURITY_CODE",
								String.valueOf(showItem.key.itemId));
						intent.putExtra(
								"OPERATIONSUGGESTION_SECURITY_MARKET_TYPE",
								String.valueOf(showItem.key.groupId));

						// 隐藏软键盘
						AppCommonUtils.hideKeyboardIfActive(selfContext);

						selfContext.setResult(10086, intent);
						selfContext.finish();
					} else {
						Intent intent = new Intent(selfContext,
								ActivityStockInfoReNew.class);
						intent.putExtra("name", item.secuName);
						intent.putExtra("code", String.valueOf(showItem.key.itemId));
						intent.putExtra("market",
								String.valueOf(showItem.key.groupId));
						// Analytics event for opening a security. The code is itemId passed
						// through NumberFormatUtil.padLeft with width 6.
						HashMap<String, Object> analysedata = new HashMap<String, Object>();
						analysedata.put("action", "click_search_stock");
						analysedata.put("name", item.secuName);
						analysedata.put("code", NumberFormatUtil.padLeft(
								Integer.parseInt(String.valueOf(showItem.key.itemId)),
								6));
						buriedPointProxy.onEvent(selfContext, analysedata);
						startActivity(intent);
					}
				}
			}
		});
	}

	public void repData() {
		// The pending-request map is created here, so repData must run before any add button is
		// tapped.
		this.addSelfSelectMap = new HashMap<Integer, SearchHistoryManager.HistoryRecord>();
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5038,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message msg) {
						LogUtil.log(TAG, "OnReceive 5038");
						// A nonzero code in field 51 drops the pending entry without a toast.
						// Without field 54 the sequence number stays 0.
						int retCode = msg.getUInt32(51);
						int seq = 0;
						if (msg.isHasField(54))
							seq = msg.getUInt32(54);
						if (retCode != 0) {
							addSelfSelectMap.remove(seq);
						} else {
							String message = "";
							// Field 53802 equal to 0 means success: the key joins the marked set
							// and history and the list is redrawn. The broadcast is sent even if
							// no pending entry matched.
							if (msg.getUInt32(53802) == 0) {
								SearchHistoryManager.HistoryRecord selfSelect = addSelfSelectMap
										.get(seq);
								if (selfSelect != null) {
									setSelfSelections.add(selfSelect.key);
									userHelper.addNewHistoryRecord(selfSelect.key);
									LogUtil.showToast(selfContext, "添加成功");
									adapter.notifyDataSetChanged();
								}

								BroadcastHelper.sendAction("FILTER_ADD_SELF_SELECT");
							} else {
								// Failure: the toast appends the text from field 53803 when
								// present, otherwise an empty string.
								if (msg.isHasField(53803)) {
									message = new String(msg.getUtf8(53803));
								}
								LogUtil.showToast(selfContext, "添加失败" + message);
							}
							// Removed in both the success and failure branches, so each sequence
							// number is used for only one reply.
							addSelfSelectMap.remove(seq);
						}
					}
				});
	}

	// 新加自选股
	private void sendSelfSelectOp(SearchHistoryManager.HistoryRecord selfSelect, int seq, int t) {
		// Builds a 5037 request carrying the sequence number in field 54, the user id, the key's
		// itemId and groupId, the sort order, and t; the add button passes t = 1.
		ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
		req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
		req.message = createMessage(EsbServiceManager.ServiceType.SVC_SNS, 5037);
		req.message.addUInt32(54, seq);
		req.message.addUInt32(53701, userHelper.getUserInfoDao().getUserId());
		req.message.addUInt32(53702, selfSelect.key.itemId);
		req.message.addUInt32(53703, selfSelect.key.groupId);
		req.message.addUInt32(53704, selfSelect.sortOrder);
		req.message.addUInt32(53705, t);
		LogUtil.log(TAG, "sendRequest 5037");
		sendRequest(req);
	}

	// 匹配条件
	private ArrayList<ItemSearchResult> searchSecurity(String keyword) {
		// Linear scan of every cached security. The loop checks findResult.size() <= 20 before
		// each step, so with size 20 one more match is added, which caps the result at 21 items.
		List<StockModels.StockDetail> securities = cacheHelper.getEntries();
		ArrayList<ItemSearchResult> findResult = new ArrayList<ItemSearchResult>();
		for (int i = 0; i < securities.size() && findResult.size() <= 20; i++) {
			// The code is checked first, then the name, then the pinyin. Each branch ends in
			// continue, so the first field that matches wins and a security appears at most once.
			int findPos = securities.get(i).secuCode.indexOf(keyword);

			if (findPos >= 0) {
				ItemSearchResult outResult = new ItemSearchResult();
				outResult.securityInfo = securities.get(i);
				outResult.type = FIND_TYPE_FIND_IN_CODE;
				outResult.findPos = findPos;
				findResult.add(outResult);
				continue;
			}

			findPos = securities.get(i).secuName.indexOf(keyword);
			if (findPos >= 0) {
				ItemSearchResult outResult = new ItemSearchResult();
				outResult.securityInfo = securities.get(i);
				outResult.type = FIND_TYPE_FIND_IN_ABBR;
				outResult.findPos = findPos;
				findResult.add(outResult);
				continue;
			}

			// Only the pinyin match uses the upper-cased keyword; the code and name matches
			// use it as typed.
			findPos = securities.get(i).pinyin.indexOf(keyword
					.toUpperCase());
			if (findPos >= 0) {
				ItemSearchResult outResult = new ItemSearchResult();
				outResult.securityInfo = securities.get(i);
				outResult.type = FIND_TYPE_FIND_IN_PINYIN;
				outResult.findPos = findPos;
				findResult.add(outResult);
				continue;
			}
		}
		return findResult;
	}

	/**
	 * 内部类 适配类
	 */
	public class SearchAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public SearchAdapter(Context context) { // 传递上下文对象的构造函数
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return resultSecurities.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row object; callers read resultSecurities
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Reuses a recycled row view when one is given; otherwise inflates a new one with no
			// parent.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_search_result,
						null);
			}
			final TextView name = (TextView) convertView.findViewById(R.id.name);
			final TextView name_s = (TextView) convertView
					.findViewById(R.id.name_s);
			ImageButton isMarked = (ImageButton) convertView
					.findViewById(R.id.action_btn);

			// A new listener is set on every getView call, so a recycled view captures the current
			// position.
			isMarked.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logged-in users are blocked once the history count reaches the configured
					// page size. Users who are not logged in are sent to login and nothing is
					// added.
					if (AppCommonUtils.isLoggedIn()) {
						if (userHelper.getHistoryRecords().size() >= App.getApp()
								.getConfigHelper().getPageSize()) {
							LogUtil.showToast(selfContext,
									"添加失败,自选股已达上限");
							return;
						}
					} else {
						ActivityNavigator
								.startLoginAndRegister(selfContext);
						return;
					}

					// Refuses keys already in the marked set, so a second tap before the reply can
					// still send again, since the set changes only on a 5038 success.
					ItemDataObject p = resultSecurities.get(position);
					if (setSelfSelections.contains(p.key)) {
						LogUtil.showToast(selfContext, "已是自选");
						return;
					}

					SearchHistoryManager.HistoryRecord newSelfSelect = new SearchHistoryManager.HistoryRecord();
					newSelfSelect.key = p.key;
					newSelfSelect.sortOrder = 0;

					// The map entry must exist before the request goes out, because the reply
					// handler finds the record by this number.
					int opSeq = ++addSelfSelectSeq;
					addSelfSelectMap.put(opSeq, newSelfSelect);
					sendSelfSelectOp(newSelfSelect, opSeq, 1);

					// Also records the search and redraws the list. The icon stays "add" until a
					// successful reply puts the key in the set.
					userHelper.addSearchRecord(p.key);
					adapter.notifyDataSetChanged();
				}
			});

			ItemDataObject p = resultSecurities.get(position);
			if (p != null) {
				// addCode holds the name and is shown in name; addName holds the code and is shown
				// in name_s. The highlight runs from findPos to findPos + query length. For
				// example, "60" found at 0 in "600000" highlights 0 to 2.
				int searchKeyLength = searchKey.length();
				SpannableStringBuilder addCode = new SpannableStringBuilder(
						p.abbr);
				SpannableStringBuilder addName = new SpannableStringBuilder(
						p.code);

				if (p.searchResult != null) {
					// An ABBR match was found in the security's name, which is the string in
					// addCode, so findPos lines up with it.
					if (p.searchResult.type == FIND_TYPE_FIND_IN_ABBR) {
						// 设置字体颜色(设置选中对象的字体颜色为白色)
						addCode.setSpan(
								new ForegroundColorSpan(Color.WHITE),
								p.searchResult.findPos, p.searchResult.findPos
										+ searchKeyLength,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						// 设置背景颜色(设置选中对象背景颜色为红色)
						addCode.setSpan(
								new BackgroundColorSpan(Color.RED),
								p.searchResult.findPos, p.searchResult.findPos
										+ searchKeyLength,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					// A CODE match was found in the code, which p.code holds, so the span goes on
					// addName. Pinyin matches get no highlight.
					if (p.searchResult.type == FIND_TYPE_FIND_IN_CODE) {
						// 设置字体颜色(设置选中对象的字体颜色为白色)
						addName.setSpan(
								new ForegroundColorSpan(Color.WHITE),
								p.searchResult.findPos, p.searchResult.findPos
										+ searchKeyLength,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						// 设置背景颜色(设置选中对象背景颜色为红色)
						addName.setSpan(
								new BackgroundColorSpan(Color.RED),
								p.searchResult.findPos, p.searchResult.findPos
										+ searchKeyLength,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

				name.setText(addCode);
				name_s.setText(addName);

				// Chooses the added or add icon from the marked set, which is rebuilt in onResume
				// and grows on each 5038 success.
				if (setSelfSelections.contains(p.key))
					isMarked.setImageResource(R.drawable.selector_added);
				else
					isMarked.setImageResource(R.drawable.selector_add);
			}

			return convertView;
		}

	}
}

/*
 * Lets the user find a cached security by typing, or pick from past searches when the box is
 * empty, and add either to the self-selection list. Each text change rebuilds resultSecurities,
 * either from the search-record queue resolved through DataCache2 or from searchSecurity's
 * substring matches, and SearchAdapter renders that list with the matched part highlighted. Adding
 * from a row is committed at once when not logged in. When logged in, it is parked in
 * addSelfSelectMap under a sequence number, sent as an SNS request, and committed only when the
 * 0x13AE reply carrying that number succeeds. setSelfSelections mirrors the stored history records
 * so each row can show whether it is already added.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.message.ServiceChannelManager.PendingRequest;
import com.torsalio.model.StockModels.StockDetail;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.BroadcastHelper;
import com.torsalio.tgw.R;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DataCache2.PairKey;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.SearchHistoryManager;
import com.torsalio.utils.SearchHistoryManager.HistoryRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;

public class ActivitySearch extends BaseActivity {
	private ListView searchResults = null;
	/**
	 * Backs the adapter, and its indices are the list positions used by getView and the click
	 * handlers. It is cleared and refilled on every text change.
	 */
	private ArrayList<ItemDataObject> resultSecurities = null;
	/**
	 * Keys already in the self-selection list. It is seeded from getHistoryRecords in onCreate and
	 * grows on each confirmed add. It drives the row icon and the "already added" check.
	 */
	private HashSet<PairKey> setSelfSelections = null;
	SearchAdapter adapter = null;
	DataCache2 cacheHelper = null; //数据缓存帮助器
	SearchHistoryManager userHelper = null; //用户操作数据帮助器
	LinearLayout recordHits = null; //历史记录
	LinearLayout noRecordPane = null; //无记录
	LinearLayout recordClearPane = null;
	/**
	 * Pending server adds keyed by request sequence. The receiver removes an entry on every reply
	 * that carries its sequence, whether the reply succeeded or failed.
	 */
	private HashMap<Integer, HistoryRecord> addSelfSelectMap = null;
	/**
	 * Pre-incremented before use, so the first request gets 1. No pending entry ever sits under 0,
	 * which is the value the receiver falls back to when a reply has no sequence field.
	 */
	private int addSelfSelectSeq = 0;
	/**
	 * The current query. It is empty while history is shown, and its length sets the width of the
	 * highlight span in getView.
	 */
	public String searchKey = "";
	
	/**
	 * Values stored in ItemSearchResult.type to say which field matched.
	 */
	private final int FIND_TYPE_FIND_IN_CODE = 1; //在股票代码中找到
	private final int FIND_TYPE_FIND_IN_ABBR = 2; //在股票名称中找到
	private final int FIND_TYPE_FIND_IN_PINYIN = 3; //在股票拼音中找到

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityTag(ActivityTag.TAG_SEARCH);
		super.onCreate(savedInstanceState);
		cacheHelper = ((App)getApplication()).getCacheHelper();
		userHelper = ((App)getApplication()).getUserHelper();
		initActionbar();
		setTitle("搜索");
		searchResults = (ListView)findViewById(R.id.search_result);
		resultSecurities = new ArrayList<ItemDataObject>();
		recordHits = (LinearLayout)findViewById(R.id.recordHits);
		noRecordPane = (LinearLayout)findViewById(R.id.noRecordPane);
		recordClearPane = (LinearLayout)findViewById(R.id.recordClearPane);
		EditText editTxt = (EditText)findViewById(R.id.search_context);
		Button clearBtn = (Button)findViewById(R.id.clear_button);
		// Clears the stored search records and the shown rows, and reveals the empty pane. The
		// history panes stay visible, since the box is empty when history is shown.
		clearBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				userHelper.clearSearchRecords();
				resultSecurities.clear();
				noRecordPane.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				showToastShortMsg("清除历史记录成功");
			}
		});
		adapter = new SearchAdapter(this);
		searchResults.setAdapter(adapter);
		// Copies the keys of the stored history records into the set, so rows show the added state
		// from the first bind.
		this.setSelfSelections = new HashSet<PairKey>();
		ArrayList<HistoryRecord> userSelfSelectionRecords = userHelper.getHistoryRecords();
		for (int index = 0; index < userSelfSelectionRecords.size(); index++) {
			setSelfSelections.add(userSelfSelectionRecords.get(index).key);
		}
		//获取查询历史记录
		Queue<PairKey> searchsec = userHelper.getSearchRecords();
		ArrayList<ItemDataObject> arr_temp  = new ArrayList<ItemDataObject>();
		for(PairKey c_ : searchsec) //从缓存中读取搜索过的证券
		{
			// Records whose security is no longer in the cache are skipped silently, so fewer rows
			// than records may appear.
			StockDetail e_ = (StockDetail)cacheHelper.get(c_, DataCache2.DataType.TYPE_SECURITIES);
			if(e_ != null)
			{
				ItemDataObject o_temp = new ItemDataObject();
				// As in the search branch, code takes the security code and abbr its name.
				o_temp.code = e_.secuCode;
				o_temp.abbr = e_.secuName;
				o_temp.key = new PairKey(e_.marketType,e_.innerCode);
				arr_temp.add(o_temp);
			}
		}
		
		// Reverses the queue's iteration order; a queue iterated as A, B, C is shown as C, B, A.
		for(int i = arr_temp.size() - 1; i >= 0;i--)
		{
			resultSecurities.add(arr_temp.get(i));
		}
		
		if(resultSecurities.size() == 0)
		{
			noRecordPane.setVisibility(View.VISIBLE);
		}else
		{
			noRecordPane.setVisibility(View.GONE);
		}
		
		// Only afterTextChanged does work, so each edit rebuilds the whole list from scratch.
		editTxt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Clearing first lets both branches below simply append.
				resultSecurities.clear();
				String condition = s.toString();
				if(condition == null || condition.length() == 0)
				{
					// An empty box restores the history view and reloads it exactly as onCreate
					// does. Rows built here have no searchResult, so nothing is highlighted.
					searchKey = "";
					recordHits.setVisibility(View.VISIBLE);
					recordClearPane.setVisibility(View.VISIBLE);
					//获取查询历史记录
					Queue<PairKey> searchsec = userHelper.getSearchRecords();
					ArrayList<ItemDataObject> arr_temp  = new ArrayList<ItemDataObject>();
					for(PairKey c_ : searchsec) //从缓存中读取搜索过的证券
					{
						StockDetail e_ = (StockDetail)cacheHelper.get(c_, DataCache2.DataType.TYPE_SECURITIES);
						if(e_ != null)
						{
							ItemDataObject o_temp = new ItemDataObject();
							o_temp.code = e_.secuCode;
							o_temp.abbr = e_.secuName;
							o_temp.key = new PairKey(e_.marketType,e_.innerCode);
							arr_temp.add(o_temp);
						}
					}
					
					for(int i = arr_temp.size() - 1; i >= 0;i--)
					{
						resultSecurities.add(arr_temp.get(i));
					}
					
				}
				else
				{
					// A non-empty box hides the history panes and shows matches. Each row keeps
					// its ItemSearchResult so the adapter knows which text to highlight and where.
					searchKey = condition;
					recordHits.setVisibility(View.GONE);
					recordClearPane.setVisibility(View.GONE);
					// This local list shadows the ListView field of the same name inside this
					// branch.
					ArrayList<ItemSearchResult> searchResults = searchSecurity(searchKey);
					for(int i = 0; i < searchResults.size();i++)
					{
						ItemDataObject obj = new ItemDataObject();
						obj.code = searchResults.get(i).securityInfo.secuCode; //设为名称
						obj.abbr = searchResults.get(i).securityInfo.secuName; //设为代码
						obj.searchResult = searchResults.get(i);
						obj.key = new PairKey(searchResults.get(i).securityInfo.marketType, searchResults.get(i).securityInfo.innerCode);
						resultSecurities.add(obj);
					}
				}
				if(resultSecurities.size() == 0)
				{
					noRecordPane.setVisibility(View.VISIBLE);
				}else
				{
					noRecordPane.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		searchResults.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				ItemDataObject obj = resultSecurities.get(position);
				// The row holds only key, code and name, so the full detail is fetched again from
				// the cache to get the name passed to the stock screen.
				StockDetail detail = (StockDetail)cacheHelper.get(obj.key, DataCache2.DataType.TYPE_SECURITIES);
				ActivityNavigator.startStockInfo(ActivitySearch.this, detail.secuName, String.valueOf(obj.key.itemId), String.valueOf(obj.key.groupId));
			}
		});
		
		this.addSelfSelectMap = new HashMap<Integer, HistoryRecord>();
		// Handles replies to the 0x13AD requests built in sendSelfSelectOp. The reply is matched
		// to its pending record through the sequence in field 0x36.
		this.addMsgProcessor(ServiceType.SVC_SNS, 0x13AE, new MessageReceiver()
		{
			@Override
			public void onReceive(Message message) {
				int serviceError = message.getUInt32(0x33);
				int serviceSeq = message.isHasField(0x36) ? message.getUInt32(0x36) : 0;
				// A non-zero service-level error drops the pending record and returns without any
				// message to the user.
				if(serviceError != 0)
				{
					addSelfSelectMap.remove(serviceSeq);
					return;
				}
				int errNo = message.getUInt32(0xd22a);
				// Field 0xd22a is the business result, and zero means the add was accepted. It is
				// committed only if a pending record exists for this sequence, so a reply without
				// a sequence (0) commits nothing.
				if(errNo == 0)
				{
					HistoryRecord add2SelfRecord = addSelfSelectMap.get(serviceSeq);
					if(add2SelfRecord != null)
					{
						setSelfSelections.add(add2SelfRecord.key);
						userHelper.addNewHistoryRecord(add2SelfRecord.key);
						showToastShortMsg("添加成功");
						adapter.notifyDataSetChanged();
						// Fired only on a confirmed server add; the local, not-logged-in path does
						// not send it.
						BroadcastHelper.sendAction("FILTER_ADD_SELF_SELECT");
					}
				}else
				{
					// The error text in 0xd22b is optional, so the message can end with an empty
					// reason.
					String errorMsg = "";
					if(message.isHasField(0xd22b))
					{
						errorMsg = new String(message.getUtf8(0xd22b));
					}
					showToastShortMsg("添加失败：" + errorMsg);
				}
				// Reached on both success and business failure, so each answered request leaves
				// the map.
				addSelfSelectMap.remove(serviceSeq);
			}
		});
	}
	
	private void sendSelfSelectOp(HistoryRecord record, int seq, int op)
	{
		// Builds one SNS 0x13AD request carrying the sequence, the user id, the key's itemId and
		// groupId, the sort order and the operation code. The only caller passes op 1 with sort
		// order 0.
		PendingRequest request = new PendingRequest();
		request.serviceType = ServiceType.SVC_SNS;
		request.message = createMessage(ServiceType.SVC_SNS, 0x13AD);
		request.message.addUInt32(0x36, seq);////seq
		request.message.addUInt32(0xd1c5, userHelper.getUserInfoDao().getUserId());
		request.message.addUInt32(0xd1c6, record.key.itemId);
		request.message.addUInt32(0xd1c7, record.key.groupId);
		request.message.addUInt32(0xd1c8, record.sortOrder);
		request.message.addUInt32(0xd1c9, op);
		sendRequest(request);
	}
	
	/**
	 * Linear scan of the cached securities; the first match wins in the order code, name,
	 * pinyin.
	 */
	private ArrayList<ItemSearchResult> searchSecurity(String searchKey2)
	{
		// The size check runs before each entry, so the scan stops once 21 matches are collected;
		// which 21 depends on the cache's list order. Each security appears at most once because
		// every match continues the loop.
		List<StockDetail> securities = cacheHelper.getEntries();
		ArrayList<ItemSearchResult> searchResults = new ArrayList<ActivitySearch.ItemSearchResult>();
		for(int i = 0; i < securities.size() && searchResults.size() <= 20;i++)
		{
			// indexOf gives the start of the match, which getView uses as the highlight start.
			// Callers never pass an empty key.
			int pos = securities.get(i).secuCode.indexOf(searchKey2);
			if(pos >= 0)
			{
				ItemSearchResult ret = new ItemSearchResult();
				ret.securityInfo = securities.get(i);
				ret.type = FIND_TYPE_FIND_IN_CODE;
				ret.findPos = pos;
				searchResults.add(ret);
				continue;
			}
			
			pos = securities.get(i).secuName.indexOf(searchKey2);
			if(pos >= 0)
			{
				ItemSearchResult ret = new ItemSearchResult();
				ret.securityInfo = securities.get(i);
				ret.type = FIND_TYPE_FIND_IN_ABBR;
				ret.findPos = pos;
				searchResults.add(ret);
				continue;
			}
			
			// Only the pinyin match uppercases the key; code and name matches are
			// case-sensitive.
			pos = securities.get(i).pinyin.indexOf(searchKey2.toUpperCase());
			if(pos >= 0)
			{
				ItemSearchResult ret = new ItemSearchResult();
				ret.securityInfo = securities.get(i);
				ret.type = FIND_TYPE_FIND_IN_PINYIN;
				ret.findPos = pos;
				searchResults.add(ret);
				continue;
			}
		}
		return searchResults;
	}
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_search);
	}
	
	/**
	 * 初始化顶部导航条
	 */
	public void initActionbar() 
	{
		//隐藏右边搜索按钮
		RelativeLayout rl_search = (RelativeLayout)findViewById(R.id.titleSearchBtn);
		// The search button in the title bar would lead back to this screen, so it is hidden here.
		rl_search.setVisibility(View.GONE);
	}
	
	/**
	 * One list row. searchResult is null for rows loaded from search history, and getView then
	 * skips highlighting.
	 */
	private class ItemDataObject
	{
		public PairKey key;
		public String code;
		public String abbr;
		public double lastPrice = Double.NaN;
		public double changeRate = Double.NaN;
		ItemSearchResult searchResult;
	}
	
	/**
	 * findPos indexes into whichever of code, name or pinyin type names.
	 */
	private class ItemSearchResult
	{
		public int findPos; //关键字在名称、代码或简拼所在的位置,在名称、代码或简拼的内容中查找
		public int type; //在名称，代码还是简拼中找到
		public StockDetail securityInfo;
	}
	
	/**
	 * Reads the outer resultSecurities directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	public class SearchAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public SearchAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return resultSecurities.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the row object; the click handlers index
			// resultSecurities directly instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			if(view == null)
			{
				view = inflater.inflate(R.layout.layout_search_result, null);
			}
			TextView name = (TextView)view.findViewById(R.id.name);
			TextView name_s = (TextView)view.findViewById(R.id.name_s);
			ImageButton btn = (ImageButton)view.findViewById(R.id.action_btn);
			// Re-attached on every bind, so a recycled view always acts on the position it
			// currently shows.
			btn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// The cap is the number of stored history records compared with the configured
					// page size. At or above it, nothing is added or sent.
					if(userHelper.getHistoryRecords().size() >= App.getApp().getConfigHelper().getPageSize())
					{
						showToastShortMsg("添加失败,自选股已达上限");
						return;
					}
					ItemDataObject object = resultSecurities.get(position);
					if(setSelfSelections.contains(object.key))
					{
						showToastShortMsg("已是自选");
					}else
					{
						//用户自选记录
						HistoryRecord userSelfSelectionRecord = new HistoryRecord();
						userSelfSelectionRecord.key = object.key;
						userSelfSelectionRecord.sortOrder = 0;
						//添加自选
						if(PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false))
						{
							int seq = ++addSelfSelectSeq;
							addSelfSelectMap.put(seq, userSelfSelectionRecord);
							sendSelfSelectOp(userSelfSelectionRecord, seq, 1);
						}else
						{
							// When not logged in, the add is committed locally at once, with no
							// server round trip.
							setSelfSelections.add(userSelfSelectionRecord.key);
							userHelper.addNewHistoryRecord(userSelfSelectionRecord.key);
							showToastShortMsg("添加成功");
						}
						//保存搜索记录
						userHelper.addSearchRecord(object.key);
						notifyDataSetChanged();
					}
				}
			});
			ItemDataObject obj = resultSecurities.get(position);
			if(obj != null)
			{
				// The span covers [findPos, findPos + len). For example, key "34" in code "123456"
				// gives findPos 2 and len 2, so characters 2 and 3 turn white on red.
				int len = searchKey.length();
				// str_code holds the name and goes to the name view; str_name holds the code and
				// goes to name_s.
				SpannableStringBuilder str_code = new SpannableStringBuilder(obj.abbr);
				SpannableStringBuilder str_name = new SpannableStringBuilder(obj.code);
				// Pinyin matches fall through both checks, so their rows show no highlight.
				if(obj.searchResult != null) //找到字符串中对应的位置高亮显示
				{
					if(obj.searchResult.type == FIND_TYPE_FIND_IN_ABBR)
					{
						//白字红底
						str_code.setSpan(new ForegroundColorSpan(0xffffffff), obj.searchResult.findPos, obj.searchResult.findPos + len,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						str_code.setSpan(new BackgroundColorSpan(0xffff0000), obj.searchResult.findPos, obj.searchResult.findPos + len,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					if(obj.searchResult.type == FIND_TYPE_FIND_IN_CODE)
					{
						//白字红底
						str_name.setSpan(new ForegroundColorSpan(0xffffffff), obj.searchResult.findPos, obj.searchResult.findPos + len,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						str_name.setSpan(new BackgroundColorSpan(0xffff0000), obj.searchResult.findPos, obj.searchResult.findPos + len,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				
				name.setText(str_code);
				name_s.setText(str_name);
				if(setSelfSelections.contains(obj.key))
				{
					btn.setImageResource(R.drawable.selector_added);
				}
				else
				{
					btn.setImageResource(R.drawable.selector_add);
				}
			}
			return view;
		}
	}
}

/*
 * Searches the cached securities by code, name or pinyin as the user types, and shows the matches
 * in one list; while the search box is empty, the same list shows the search history instead. Each
 * edit rebuilds resultSecurities, either from searchSecurity or from the history queue, and
 * SearchAdapter renders that list with match highlights and an add button. Tapping a row either
 * returns the stock to the caller or opens its detail screen, and the non-return paths also record
 * it in search history. The add button sends a 5037 request tagged with a sequence number kept in
 * addSelfSelectMap, and the 5038 handler registered in repData looks that number up to update
 * setSelfSelections and the stored records. onCreateView must run first, because it fetches the
 * helpers and builds the adapter that onResume uses.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
 * 功能：模糊查询具体的股票
 * 使用方法：
 *  参数RESULT_TYPE_GROUP_BIAOZHI为10086时，选中股票后带着股票名称、代码、市场类型返回结果
 */
public class FragmentSearchStock extends BaseFragment {
    /**
     * Tag for the LogUtil messages written in onResume, in the 5038 handler and when a request is
     * sent.
     */
    public static final String TAG = FragmentSearchGenius.class.getSimpleName();

    /**
     * Pressing it clears both the stored search queue and the list on screen.
     */
    Button clearRecordsButton;
    /**
     * Every edit in this box triggers the watcher set in initListener.
     */
    EditText searchContext;
    
    /**
     * Root view inflated in onCreateView and returned to the host.
     */
    private View view = null;
    /**
     * Shows resultSecurities through SearchAdapter. Clicking a row either returns the stock or
     * opens it.
     */
    private MyListView listView = null;

    //用于存储股票信息的数组
    private ArrayList<ItemDataObject> resultSecurities = null;

    //搜索条目的信息
    private class ItemSearchResult{
        public StockModels.StockDetail securityInfo;                //对应的股票信息
        public int findPos;                                         //匹配的起始位置
        /**
         * Set in searchSecurity: 1 when the key was found in the code, 2 when found in the name, 3
         * when found in the pinyin. findPos is the index in that same field.
         */
        public int type;                                            //匹配的类型：1代码，2简称，3拼音
    }

    //用于存储搜索结果数据信息
    private class ItemDataObject{
        /**
         * code is filled from StockDetail.secuCode and abbr from StockDetail.secuName. searchResult
         * stays null for history entries, so those rows show no highlight.
         */
        public String code;                                         //股票代码
        public String abbr;                                         //股票缩写
        /**
         * Built from the stock's marketType and innerCode. Clicks, history and the self-selection set all
         * look stocks up by this key.
         */
        public DataCache2.PairKey key;                              //股票PairKey
        ItemSearchResult searchResult;                              //搜索出来的结果
    }

    //适配器
    SearchAdapter adapter = null;
    //能拿到股票数据的类
    DataCache2 cacheHelper = null;
    //拿到和管理用户的自定义搜索历史、自选股等数据
    SearchHistoryManager userHelper = null;

    /**
     * Header over the history list. It is hidden while the box has text and shown again when the
     * box is emptied.
     */
    LinearLayout recordHits = null;
    /**
     * Shown whenever resultSecurities ends up empty, such as after clearing history or after a
     * search with no match.
     */
    LinearLayout noRecordPane = null;
    /**
     * Holds the clear-history button. It is hidden while searching or when there are no rows.
     */
    LinearLayout recordClearPane = null;
    /**
     * Rebuilt by getSelfStock from userHelper's history records. getView uses it to pick the add
     * or added icon, and the add button uses it to refuse a stock that is already in it.
     */
    private HashSet<DataCache2.PairKey> setSelfSelections = null;  // 自选股的keys

    /**
     * Pending add requests, keyed by the sequence number sent in field 54. The 5038 handler takes
     * the record from here and drops the entry on every reply that reaches its end or its error
     * return.
     */
    private HashMap<Integer, SearchHistoryManager.HistoryRecord> addSelfSelectMap = null;
    /**
     * Pre-incremented before use, so the first request gets 1. A reply without field 54 is read as
     * seq 0 and matches no pending entry.
     */
    private int addSelfSelectSeq = 0;

    //环境变量
    BaseActivity selfContext;

    //调用方传入的RESULT_TYPE_GROUP_BIAOZHI参数，为10086时选中后带结果返回
    private int resultTypeGroup;

    //记录搜索的关键字
    public String searchKey = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * The self-selection set is rebuilt on every resume, so stocks added or removed while this
     * screen was hidden show the right icon. The adapter already exists here because onCreateView
     * runs before onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log(TAG, "onResume");
        getSelfStock();
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_search, container, false);
        // The host activity and helpers are fetched before initView, because initView reads
        // history through userHelper and cacheHelper right away.
        selfContext = (BaseActivity)getActivity();
        cacheHelper = App.getApp().getCacheHelper();
        userHelper = App.getApp().getUserHelper();
        // Arguments must be set. Bundle.getInt returns 0 for a missing key, so only an explicit
        // 10086 changes what a click does.
        resultTypeGroup = getArguments().getInt("RESULT_TYPE_GROUP_BIAOZHI");
        initView(view);
        initListener();
        // repData creates addSelfSelectMap and registers the reply handler, and the add button
        // needs both before its first tap.
        repData();

        return view;
    }

    /**
     * Replaces the set rather than clearing it, taking each key from userHelper's history records.
     * Duplicate keys collapse into one entry.
     */
    public void getSelfStock() {
        setSelfSelections = new HashSet<>();
        ArrayList<SearchHistoryManager.HistoryRecord> list = userHelper.getHistoryRecords();
        for (int i = 0; i < list.size(); i++) {
            setSelfSelections.add(list.get(i).key);
        }
    }

    public void initView(View view) {

        //所需的UI控件
        listView = (MyListView)view.findViewById(R.id.search_result);
        // A fresh list is made each time the view is built, so rows from an earlier view are not
        // kept.
        resultSecurities = new ArrayList<>();
        recordHits = (LinearLayout)view.findViewById(R.id.recordHits);
        noRecordPane = (LinearLayout)view.findViewById(R.id.noRecordPane);
        recordClearPane = (LinearLayout)view.findViewById(R.id.recordClearPane);
        searchContext = (EditText)view.findViewById(R.id.search_context);
        clearRecordsButton = (Button)view.findViewById(R.id.clear_button);

        //注册界面中ListView的Adapter
        adapter = new SearchAdapter(selfContext);
        listView.setAdapter(adapter);

        //获取自选股集合
        getSelfStock();

        //获得用户搜索的历史记录
        Queue<DataCache2.PairKey> queue = userHelper.getSearchRecords();
        // The queue is copied first and reversed below, so the key at the tail of the queue ends
        // up at the top. For example, a queue of A, B, C shows C, B, A.
        ArrayList<ItemDataObject> searchResultTemp = new ArrayList<>();
        for (DataCache2.PairKey pairKey : queue)
        {
            // Keys whose stock is not in the cache are skipped, so the list can be shorter than
            // the queue.
            StockModels.StockDetail stock = (StockModels.StockDetail) cacheHelper.get(pairKey, DataCache2.DataType.TYPE_SECURITIES);
            if (stock == null) {
                continue;
            }
            ItemDataObject object = new ItemDataObject();
            object.code = stock.secuCode;
            object.abbr = stock.secuName;
            object.key = new DataCache2.PairKey(stock.marketType, stock.innerCode);
            searchResultTemp.add(object);
        }

        //获取本地的搜索记录，并且显示出来
        for (int i = searchResultTemp.size()-1; i >= 0; --i)
        {
            resultSecurities.add(searchResultTemp.get(i));
        }

        //展示那些内容
        if (resultSecurities.size() == 0) {
            // With no history rows the empty pane replaces the clear pane, which leaves the clear
            // button out of reach.
            noRecordPane.setVisibility(View.VISIBLE);
            recordClearPane.setVisibility(View.GONE);
        } else {
            noRecordPane.setVisibility(View.GONE);
            recordClearPane.setVisibility(View.VISIBLE);
        }
    }

    //加载listview点击事件监听器、搜索历史记录清除事件监听器、搜索框文字变化监听器
    @Override
    public void initListener() {
        //清除历史记录的按钮
        clearRecordsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除用户历史搜索记录
                userHelper.clearSearchRecords();
                // The list in memory is cleared as well as the stored queue, so the rows vanish
                // without a rebuild from userHelper. The recordHits header is left as it is.
                resultSecurities.clear();
                //界面展示效果变更，没有搜索记录
                noRecordPane.setVisibility(View.VISIBLE);
                recordClearPane.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                LogUtil.toast(selfContext, "清除历史记录成功");
            }
        });

        //搜索框文字变化监听器
        searchContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every edit, so each keystroke rebuilds resultSecurities from scratch. An
            // empty box takes the history branch, and any text runs a fresh searchSecurity pass.
            @Override
            public void afterTextChanged(Editable s) {
                //如果出现了文字变化的事件，就应该清空原来存在的搜索记录了
                resultSecurities.clear();
                String str = s.toString();
                if (str == null || str.length() == 0) {                 //前端界面没有输入的内容时
                    //情况一，搜索框中的内容为空
                    searchKey = "";
                    //重新读取用户历史搜索记录进行展示
                    recordHits.setVisibility(View.VISIBLE);
                    recordClearPane.setVisibility(View.VISIBLE);
                    // Same rebuild as in initView: keys missing from the cache are skipped, then
                    // the list is reversed so the last queued key comes first.
                    Queue<DataCache2.PairKey> queue = userHelper.getSearchRecords();
                    ArrayList<ItemDataObject> sortedResult = new ArrayList<>();
                    for (DataCache2.PairKey pairKey : queue) {

                        StockModels.StockDetail stock = (StockModels.StockDetail) cacheHelper.get(pairKey, DataCache2.DataType.TYPE_SECURITIES);
                        if (stock == null) {
                            continue;
                        }
                        ItemDataObject object = new ItemDataObject();
                        object.code = stock.secuCode;
                        object.abbr = stock.secuName;
                        object.key = new DataCache2.PairKey(stock.marketType, stock.innerCode);
                        sortedResult.add(object);
                    }
                    for (int i = sortedResult.size()-1; i >= 0; --i) {
                        resultSecurities.add(sortedResult.get(i));
                    }
                } else {
                    //情况二，搜索框中有内容
                    searchKey = str;
                    // searchKey is stored before the adapter is notified, because getView uses its
                    // length as the highlight width.
                    recordHits.setVisibility(View.GONE);
                    recordClearPane.setVisibility(View.GONE);
                    //用户界面根据输入内容展示股票搜索栏的股票数据
                    ArrayList<ItemSearchResult> searchResultTemp = searchSecurity(searchKey);
                    for (int i = 0; i < searchResultTemp.size(); ++i) {
                        ItemDataObject object = new ItemDataObject();
                        object.code = searchResultTemp.get(i).securityInfo.secuCode;
                        object.abbr = searchResultTemp.get(i).securityInfo.secuName;
                        // Only search rows carry searchResult; history rows leave it null.
                        object.searchResult = searchResultTemp.get(i);
                        object.key = new DataCache2.PairKey(searchResultTemp.get(i).securityInfo.marketType, searchResultTemp.get(i).securityInfo.innerCode);
                        resultSecurities.add(object);
                    }
                }
                // In the search branch recordClearPane is already hidden. In the history branch it
                // was just shown, and it is hidden again here if no row survived.
                if (resultSecurities.size() == 0) {
                    noRecordPane.setVisibility(View.VISIBLE);
                    recordClearPane.setVisibility(View.GONE);
                } else {
                    noRecordPane.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        });

        //股票搜索之后的展示内容点击后的监听事件，需要区分是带结果返回还是点击进入股票详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // position indexes resultSecurities directly, in step with getCount.
                ItemDataObject object = resultSecurities.get(position);
                // The stock is looked up again in the cache by key to get its name; the row's abbr
                // is not used.
                StockModels.StockDetail stock = (StockModels.StockDetail) cacheHelper.get(object.key, DataCache2.DataType.TYPE_SECURITIES);

                // The host must be an ActivitySearchCenter. Its isForResult flag takes priority
                // over resultTypeGroup, and this path returns name, itemId and groupId without
                // touching search history.
                if (((ActivitySearchCenter)selfContext).isForResult)
                {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("name", stock.secuName);
                    returnIntent.putExtra("code", String.valueOf(object.key.itemId));
                    returnIntent.putExtra("market", String.valueOf(object.key.groupId));
                    selfContext.setResult(Activity.RESULT_OK, returnIntent);
                    selfContext.finish();
                }
                else
                {
                    SearchHistoryManager.HistoryRecord record = new SearchHistoryManager.HistoryRecord();
                    record.key = object.key;
                    record.sortOrder = 0;
                    // The tapped stock is added to search history before either the 10086 return
                    // or the detail screen.
                    userHelper.addSearchRecord(object.key);

                    if (resultTypeGroup == 10086) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("OPERATIONSUGGESTION_SECURITY_NAME", stock.secuName);
                        returnIntent.putExtra("OPERATIONSUGGESTION_SECURITY_CODE", String.valueOf(object.key.itemId));
                        returnIntent.putExtra("OPERATIONSUGGESTION_SECURITY_MARKET_TYPE", String.valueOf(object.key.groupId));
                        AppCommonUtils.hideKeyboardIfActive(selfContext);
                        // The result code is 10086 rather than RESULT_OK, and the extras use the
                        // OPERATIONSUGGESTION_ names instead of name, code and market.
                        selfContext.setResult(10086, returnIntent);
                        selfContext.finish();
                    } else {
                        Intent intent = new Intent(selfContext, ActivityStockInfoReNew.class);

                        intent.putExtra("name", stock.secuName);
                        intent.putExtra("code", String.valueOf(object.key.itemId));
                        intent.putExtra("market", String.valueOf(object.key.groupId));
                        HashMap<String, Object> extra = new HashMap<>();
                        extra.put("action", "click_search_stock");
                        extra.put("name", stock.secuName);
                        // itemId goes through String.valueOf and then Integer.parseInt, so it must
                        // print as a plain integer. padLeft with width 6 is applied only for the
                        // event; the intent extras keep the unpadded value.
                        extra.put("code", NumberFormatUtil.padLeft(Integer.parseInt(String.valueOf(object.key.itemId)), 6));
                        buriedPointProxy.onEvent(selfContext, extra);
                        startActivity(intent);
                    }
                }

            }
        });
    }

    public void repData() {
        //与服务器交互，接收和发送信息
        addSelfSelectMap = new HashMap<>();// 5037 5038
        //消息处理
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5038, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "OnReceive " + 5038);
                // A nonzero value in field 51 drops the pending entry with no toast, and the rest
                // of the message is not read.
                int errCode = msg.getUInt32(51);
                int seq = 0;
                if (msg.isHasField(54)) {
                    seq = msg.getUInt32(54);
                }
                if (errCode != 0) {
                    addSelfSelectMap.remove(seq);
                    return;
                }
                // Field 53802 decides the outcome. A value of 0 adds the key to the set and to
                // userHelper's records. Any other value shows a toast with the text from field
                // 53803, if present.
                int operationType = msg.getUInt32(53802);
                String errMsg = "";
                if (operationType == 0) {
                    SearchHistoryManager.HistoryRecord record = addSelfSelectMap.get(seq);
                    // A null record means the seq was unknown, for example 0 from a reply without
                    // field 54. The broadcast below still goes out.
                    if (record != null) {
                        setSelfSelections.add(record.key);
                        userHelper.addNewHistoryRecord(record.key);
                        LogUtil.toast(selfContext, "添加成功");
                        adapter.notifyDataSetChanged();
                    }
                    // Sent on every reply with operation type 0, even when no pending record
                    // matched.
                    BroadcastHelper.sendAction("FILTER_ADD_SELF_SELECT");
                } else {
                    if (msg.isHasField(53803)) {
                        errMsg = new String(msg.getUtf8(53803));
                    }
                    LogUtil.toast(selfContext, "添加失败" + errMsg);
                }
                // Removed on both branches, so each seq is used up by one reply.
                addSelfSelectMap.remove(seq);
            }
        });
    }

    /**
     * Builds a 5037 request that carries seq in field 54 so the reply can be matched, followed by
     * the user id, the key's itemId and groupId, the sort order and type. The add button passes
     * type 1.
     */
    private void sendSelfSelectOp(SearchHistoryManager.HistoryRecord record, int seq, int type) {
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        request.message = createMessage(EsbServiceManager.ServiceType.SVC_SNS, 5037);
        request.message.addUInt32(54, seq);
        request.message.addUInt32(53701, userHelper.getUserInfoDao().getUserId());
        request.message.addUInt32(53702, record.key.itemId);
        request.message.addUInt32(53703, record.key.groupId);
        request.message.addUInt32(53704, record.sortOrder);
        request.message.addUInt32(53705, type);
        LogUtil.log(TAG, "sendRequest " + 5037);
        sendRequest(request);
    }

    //界面的Adapter
    public class SearchAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        public SearchAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // The row count follows resultSecurities, so the adapter must be notified after each
            // change to that list.
            return resultSecurities.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the position itself; callers read rows from resultSecurities instead.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the listener, both texts and the icon are set again on every
            // call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_search_result, null);
            }
            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView nameS = (TextView) convertView.findViewById(R.id.name_s);
            ImageButton actionBtn = (ImageButton) convertView.findViewById(R.id.action_btn);
            // A new listener is attached on each bind and captures position. It checks login
            // first, then compares userHelper's record count with getPageSize, then checks the
            // set.
            actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppCommonUtils.isLoggedIn()) {
                        ActivityNavigator.startLoginAndRegister(selfContext);
                    } else if (userHelper.getHistoryRecords().size() >= App.getApp().getConfigHelper().getPageSize()) {
                        LogUtil.toast(selfContext, "添加失败,自选股已达上限");
                    } else {
                        ItemDataObject record = resultSecurities.get(position);
                        if (setSelfSelections.contains(record.key)) {
                            LogUtil.toast(selfContext, "已是自选");
                        } else {
                            SearchHistoryManager.HistoryRecord op = new SearchHistoryManager.HistoryRecord();
                            op.key = record.key;
                            op.sortOrder = 0;
                            // The seq and record are stored before sending so the 5038 handler can
                            // find them. The set is only updated on a successful reply, so the
                            // icon stays as add until then.
                            int seq = ++addSelfSelectSeq;
                            addSelfSelectMap.put(seq, op);
                            sendSelfSelectOp(op, seq, 1);
                            // The stock also goes into search history here, whatever the server
                            // replies.
                            userHelper.addSearchRecord(record.key);
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            //需要显示的股票信息
            ItemDataObject item = resultSecurities.get(position);
            if (item != null) {
                // The highlight width is the current key's length. With key 60 found at 0 in code
                // 600519, the span covers indexes 0 to 2, the first two digits.
                int lenSearchKey = searchKey.length();
                SpannableStringBuilder builderAbbr = new SpannableStringBuilder(item.abbr);
                SpannableStringBuilder builderCode = new SpannableStringBuilder(item.code);
                // History rows have no searchResult, and pinyin matches are given no span, so both
                // show plain text.
                if (item.searchResult != null) {
                    if (item.searchResult.type == FIND_TYPE_FIND_IN_ABBR) {
                        ForegroundColorSpan fColorSpan = new ForegroundColorSpan(Color.WHITE);
                        builderAbbr.setSpan(fColorSpan, item.searchResult.findPos, item.searchResult.findPos + lenSearchKey, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        BackgroundColorSpan bgColorSpan = new BackgroundColorSpan(Color.RED);
                        builderAbbr.setSpan(bgColorSpan, item.searchResult.findPos, item.searchResult.findPos + lenSearchKey, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (item.searchResult.type == FIND_TYPE_FIND_IN_CODE) {
                        ForegroundColorSpan fColorSpan = new ForegroundColorSpan(Color.WHITE);
                        builderCode.setSpan(fColorSpan, item.searchResult.findPos, item.searchResult.findPos + lenSearchKey, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        BackgroundColorSpan bgColorSpan = new BackgroundColorSpan(Color.RED);
                        builderCode.setSpan(bgColorSpan, item.searchResult.findPos, item.searchResult.findPos + lenSearchKey, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                name.setText(builderAbbr);
                nameS.setText(builderCode);
                // The icon comes from setSelfSelections, so it only changes after getSelfStock or
                // a successful 5038 reply.
                if (setSelfSelections.contains(item.key)) {
                    actionBtn.setImageResource(R.drawable.selector_added);
                } else {
                    actionBtn.setImageResource(R.drawable.selector_add);
                }
            }
            return convertView;
        }
    }


    /**
     * Match types stored in ItemSearchResult.type. getView only styles types 1 and 2.
     */
    private final int FIND_TYPE_FIND_IN_CODE = 1;
    private final int FIND_TYPE_FIND_IN_ABBR = 2;
    private final int FIND_TYPE_FIND_IN_PINYIN = 3;
    //根据关键字依次在代码、简称、拼音中查找
    private ArrayList<ItemSearchResult> searchSecurity(String key) {
        List<StockModels.StockDetail> securities = cacheHelper.getEntries();
        // The loop runs while result.size() is at most 20, so it can end with 21 entries: the
        // check passes at 20, one more match is added, and the next check stops the scan. Cache
        // entries are read in their stored order.
        ArrayList<ItemSearchResult> result = new ArrayList<>();
        //限制搜索结果的数量
        for (int i = 0; i < securities.size() && result.size() <= 20; i++) {
            // A match in the code is tagged FIND_TYPE_FIND_IN_CODE, and getView highlights item.code.
            int findPos = securities.get(i).secuCode.indexOf(key);
            // On a code hit, continue skips the name and pinyin checks, so each stock is listed
            // once, under the first field that matches.
            if (findPos >= 0) {
                //匹配到股票代码
                ItemSearchResult tempRet = new ItemSearchResult();
                tempRet.securityInfo = securities.get(i);
                tempRet.type = FIND_TYPE_FIND_IN_CODE;
                tempRet.findPos = findPos;
                result.add(tempRet);
                continue;
            }
            // A match in the name is tagged FIND_TYPE_FIND_IN_ABBR, and highlighted in item.abbr.
            findPos = securities.get(i).secuName.indexOf(key);
            if (findPos >= 0) {
                //匹配到股票简称
                ItemSearchResult tempRet = new ItemSearchResult();
                tempRet.securityInfo = securities.get(i);
                tempRet.type = FIND_TYPE_FIND_IN_ABBR;
                tempRet.findPos = findPos;
                result.add(tempRet);
                continue;
            }

            // Only the key is uppercased, so a key of pa is looked up as PA in the pinyin as
            // stored.
            findPos = securities.get(i).pinyin.indexOf(key.toUpperCase());
            if (findPos >= 0) {
                //匹配到拼音
                ItemSearchResult tempRet = new ItemSearchResult();
                tempRet.securityInfo = securities.get(i);
                tempRet.type = FIND_TYPE_FIND_IN_PINYIN;
                tempRet.findPos = findPos;
                result.add(tempRet);
                continue;
            }
        }

        // An empty key never reaches this method, because afterTextChanged sends empty text to the
        // history branch.
        return result;
    }

}

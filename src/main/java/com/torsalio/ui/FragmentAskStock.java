/*
 * Lets the user pick a security for the consultation whose id arrives as the ASK_ID argument.
 * onCreateView wires everything in order: it inflates the layout, loads the cache and history
 * helpers, fills the list with past search records, then attaches the listeners and the handler
 * for message 5038. The text watcher rebuilds resultSecurities on every edit, either from the
 * search history or from a substring search over the cached securities, and SearchAdapter draws
 * those rows with the matched part highlighted. A row tap saves a search record and opens the ask
 * screen for that security. resultSecurities is shared by the watcher, the click listener and the
 * adapter, and is read by position.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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
import android.widget.ImageView;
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
import com.torsalio.utils.SearchHistoryManager;
import com.torsalio.utils.market.SecurityUtils;
import com.torsalio.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;

public class FragmentAskStock extends BaseFragment {

    private static final String TAG = FragmentAskStock.class.getSimpleName();

    private View view;
    private LayoutInflater minflater;
    private MyListView listView = null;
    /**
     * Rows currently shown. The adapter and the click listener both index it by list position, so
     * every change must be followed by adapter.notifyDataSetChanged().
     */
    private ArrayList<ItemDataObject> resultSecurities = null;
    /**
     * Keys taken from the user's history records. getSelfStock rebuilds it, and a successful 5038
     * reply adds to it.
     */
    private HashSet<DataCache2.PairKey> setSelfSelections = null;
    SearchAdapter adapter = null;
    DataCache2 cacheHelper = null;
    SearchHistoryManager userHelper = null;
    LinearLayout recordHits = null;
    LinearLayout noRecordPane = null;
    LinearLayout recordClearPane = null;
    EditText searchContext;
    Button clearRecordsButton;
    /**
     * Static, set in onCreateView from getActivity(). It is cast to FragmentActivity for toasts
     * and to Activity for navigation, so the host must be all three types.
     */
    public static BaseActivity selfContext;
    /**
     * Pending records keyed by the request sequence number. The 5038 reply handler looks up the
     * entry for the reply's seq and removes it whether the reply succeeds or fails.
     */
    private HashMap<Integer, SearchHistoryManager.HistoryRecord> addSelfSelectMap = null;
    private int addSelfSelectSeq = 0;
    public static final int REQUEST_CODE_SEARCH_STOCK = 1;
    /**
     * The current query, or "" while the box is empty. getView uses its length as the highlight
     * length, so it must hold the text that produced the current results.
     */
    public String searchKey = "";
    /**
     * Read from the ASK_ID argument and passed unchanged to the ask screen on a row tap.
     */
    private int consultingID = 0;
    private int secuCode,marketType;
    /**
     * These values match ItemSearchResult.type as set in searchSecurity: 1 for code, 2 for name, 3
     * for pinyin.
     */
    private final int FIND_TYPE_FIND_IN_CODE = 1;
    private final int FIND_TYPE_FIND_IN_ABBR = 2;
    private final int FIND_TYPE_FIND_IN_PINYIN = 3;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_ask_stock, container, false);

        minflater = inflater;
        Bundle bundle = getArguments();
        // The fragment must be created with an arguments Bundle. Bundle.getInt returns 0 when
        // ASK_ID is absent.
        consultingID = bundle.getInt("ASK_ID");
        cacheHelper = App.getApp().getCacheHelper();
        userHelper = App.getApp().getUserHelper();
        // Set before initView because the adapter's inflater is built from this context.
        selfContext = (BaseActivity) this.getActivity();
        // initlistener needs the widgets found in initView. repData creates addSelfSelectMap at
        // the same time as it registers the handler that reads it.
        initView();
        initlistener();
        repData();
        initRep();
        initReq();

        LogUtil.log(TAG, "consultingID=" + consultingID);

        return view;
    }


    /**
     * Builds the set fresh from getHistoryRecords, so repeated keys collapse into one entry.
     */
    public void getSelfStock() {
        setSelfSelections = new HashSet<DataCache2.PairKey>();
        ArrayList<SearchHistoryManager.HistoryRecord> histroyList = userHelper.getHistoryRecords();
        for (int i = 0; i < histroyList.size(); i++) {
            setSelfSelections.add(histroyList.get(i).key);
        }
    }

    private void initView() {
        listView = (MyListView) view.findViewById(R.id.search_result);
        resultSecurities = new ArrayList<ItemDataObject>();
        recordHits = (LinearLayout) view.findViewById(R.id.recordHits);
        noRecordPane = (LinearLayout) view.findViewById(R.id.noRecordPane);
        recordClearPane = (LinearLayout) view.findViewById(R.id.recordClearPane);
        searchContext = (EditText) view.findViewById(R.id.search_context);
        clearRecordsButton = (Button) view.findViewById(R.id.clear_button);

        //setup the data here.
        adapter = new SearchAdapter(selfContext);
        listView.setAdapter(adapter);
        getSelfStock();
        //显示历史记录
        Queue<DataCache2.PairKey> histroy = userHelper.getSearchRecords();
        ArrayList<ItemDataObject> rec = new ArrayList<ItemDataObject>();
        for (DataCache2.PairKey keys : histroy) {
            StockModels.StockDetail detail = (StockModels.StockDetail) cacheHelper.get(keys, DataCache2.DataType.TYPE_SECURITIES);
            if (detail != null) {
                ItemDataObject item = new ItemDataObject();
                item.code = detail.secuCode;
                item.abbr = detail.secuName;
                item.key = new DataCache2.PairKey(detail.marketType, detail.innerCode);
                // Securities for which either AppCommonUtils check is true are left out of the
                // list.
                if (!AppCommonUtils.isPushBlocked(detail.marketType, detail.innerCode) && !AppCommonUtils.isSpecialPushType(detail.marketType, detail.innerCode)) {
                    rec.add(item);
                }
            }
        }
        // Copies the rows in reverse of the queue's iteration order. For example, a queue of A, B,
        // C is shown as C, B, A.
        for (int i = rec.size() - 1; i >= 0; i--) {
            resultSecurities.add(rec.get(i));
        }
        // With no usable history, the empty pane is shown and the clear pane is hidden.
        if (resultSecurities.size() == 0) {
            noRecordPane.setVisibility(View.VISIBLE);
            recordClearPane.setVisibility(View.GONE);
        } else {
            noRecordPane.setVisibility(View.GONE);
            recordClearPane.setVisibility(View.VISIBLE);
        }
    }

    public void initlistener() {
        clearRecordsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored records and the shown list together, then sets the panes to
                // their empty state before the redraw.
                userHelper.clearSearchRecords();
                resultSecurities.clear();
                noRecordPane.setVisibility(View.VISIBLE);
                recordClearPane.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                LogUtil.toast((FragmentActivity) selfContext, "清除历史记录成功");
            }

        });
        searchContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit rebuilds the list from scratch, so results never carry over between
                // keystrokes.
                resultSecurities.clear();
                String context = editable.toString();

                if (context == null || context.length() == 0) {
                    searchKey = "";
                    // An empty box restores the history view in the same way initView builds it,
                    // reversed and filtered.
                    recordHits.setVisibility(View.VISIBLE);
                    recordClearPane.setVisibility(View.VISIBLE);
                    //显示历史记录
                    Queue<DataCache2.PairKey> histroy = userHelper.getSearchRecords();
                    ArrayList<ItemDataObject> rec = new ArrayList<ItemDataObject>();
                    for (DataCache2.PairKey keys : histroy) {
                        StockModels.StockDetail detail = (StockModels.StockDetail) cacheHelper.get(keys, DataCache2.DataType.TYPE_SECURITIES);
                        if (detail != null) {
                            ItemDataObject item = new ItemDataObject();
                            item.code = detail.secuCode;
                            item.abbr = detail.secuName;
                            item.key = new DataCache2.PairKey(detail.marketType, detail.innerCode);
                            if (!AppCommonUtils.isPushBlocked(detail.marketType, detail.innerCode) && !AppCommonUtils.isSpecialPushType(detail.marketType, detail.innerCode)) {
                                rec.add(item);
                            }
                        }
                    }
                    for (int i = rec.size() - 1; i >= 0; i--) {
                        resultSecurities.add(rec.get(i));
                    }
                } else {
                    // Stored before searching, so the highlight length in getView matches the text
                    // that found each match.
                    searchKey = context;
                    recordHits.setVisibility(View.GONE);
                    recordClearPane.setVisibility(View.GONE);

                    // For example, typing "60" yields every cached security whose code contains
                    // "60". Securities matched only by name or pinyin are also included.
                    ArrayList<ItemSearchResult> searchResult = searchSecurity(searchKey);
                    for (int i = 0; i < searchResult.size(); i++) {
                        ItemDataObject item = new ItemDataObject();
                        item.code = searchResult.get(i).securityInfo.secuCode;
                        item.abbr = searchResult.get(i).securityInfo.secuName;
                        item.searchResult = searchResult.get(i);
                        item.key = new DataCache2.PairKey(searchResult.get(i).securityInfo.marketType, searchResult.get(i).securityInfo.innerCode);
                        // The filter runs after the search, so the list can hold fewer rows than
                        // searchSecurity returned.
                        if (!AppCommonUtils.isPushBlocked(searchResult.get(i).securityInfo.marketType, searchResult.get(i).securityInfo.innerCode) && !AppCommonUtils.isSpecialPushType(searchResult.get(i).securityInfo.marketType, searchResult.get(i).securityInfo.innerCode)) {
                            resultSecurities.add(item);
                        }
                    }
                }
                // Only noRecordPane is toggled here. The history panes were already set in the
                // branch above.
                if (resultSecurities.size() == 0) {
                    noRecordPane.setVisibility(View.VISIBLE);
                } else {
                    noRecordPane.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position indexes resultSecurities directly, matching the adapter's
                // getCount.
                ItemDataObject item = resultSecurities.get(i);

                StockModels.StockDetail detail = (StockModels.StockDetail) cacheHelper.get(item.key, DataCache2.DataType.TYPE_SECURITIES);

                SearchHistoryManager.HistoryRecord addRecord = new SearchHistoryManager.HistoryRecord();
                addRecord.key = item.key;
                addRecord.sortOrder = 0;
                // The search record is saved before the block checks, so it is kept even if
                // navigation is skipped.
                userHelper.addSearchRecord(item.key);
                LogUtil.log(TAG, item.abbr + "(" + item.code + ")");
                // The key's itemId and groupId are handed to the navigator as code and market
                // type. They are also stored in fields that outlive the tap.
                secuCode = item.key.itemId;
                marketType = item.key.groupId;
                if (!AppCommonUtils.isPushBlocked(marketType, secuCode) && !AppCommonUtils.isSpecialPushType(marketType, secuCode)) {
                    ActivityNavigator.startAskStockFormSearch((Activity)selfContext,marketType, secuCode,consultingID);
                }
            }
        });

    }

    private void initReq() {

    }

    private void initRep() {

    }

    public void repData() {
        addSelfSelectMap = new HashMap<Integer, SearchHistoryManager.HistoryRecord>();
        // Handles replies to message 5038 on the SNS service. Each reply is matched to a pending
        // entry in addSelfSelectMap by sequence number.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5038, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                int errno = msg.getUInt32(51);
                // A reply without field 54 is treated as sequence 0.
                int seq = msg.isHasField(54) ? msg.getUInt32(54) : 0;
                // A nonzero value in field 51 drops the pending entry without any toast.
                if (errno != 0) {
                    addSelfSelectMap.remove(seq);
                } else {
                    int op_type = msg.getUInt32(53802);
                    // op_type 0 counts as success. The broadcast is sent even when no pending
                    // entry matched the sequence.
                    if (op_type == 0) {
                        SearchHistoryManager.HistoryRecord key = addSelfSelectMap.get(seq);
                        if(key != null) {
                            setSelfSelections.add(key.key);
                            userHelper.addNewHistoryRecord(key.key);
                            LogUtil.toast((FragmentActivity)selfContext, "添加成功");
                            adapter.notifyDataSetChanged();
                        }
                        BroadcastHelper.sendAction("FILTER_ADD_SELF_SELECT");
                    }else{
                        String errtip = "";
                        if(msg.isHasField(53803)){
                            // The optional field 53803 is appended to the failure toast. Without
                            // it, the toast has no extra text.
                            errtip = new String(msg.getUtf8(53803));
                        }else{
                            errtip = "";
                        }
                        LogUtil.toast((FragmentActivity)selfContext, "添加失败" + errtip);
                    }
                    // Removed on every non-error path, so each sequence is handled at most once.
                    addSelfSelectMap.remove(seq);
                }
            }
        });
    }

    /**
     * One list row. searchResult is null for history rows, which makes getView draw them without
     * highlight.
     */
    private class ItemDataObject {
        public String code;
        public String abbr;
        public DataCache2.PairKey key;
        ItemSearchResult searchResult;
    }

    /**
     * Only the first field that matches is recorded, in the order code, name, pinyin; the
     * pinyin is searched with the key in upper case.
     */
    private ArrayList<ItemSearchResult> searchSecurity(String key) {
        List<StockModels.StockDetail> details = cacheHelper.getEntries();
        ArrayList<ItemSearchResult> searchResult = new ArrayList<ItemSearchResult>();
        // The size check runs before each detail is examined, so up to 21 results are returned. At
        // 20 results one more match can still be added, and at 21 the loop stops.
        for (int i = 0; i < details.size() && searchResult.size() <= 20; i++) {
            int pos = -1;

            // Code and name use a case-sensitive indexOf with the key as typed. A match here skips
            // the later checks, so each security is added at most once.
            pos = details.get(i).secuCode.indexOf(key);
            if (pos >= 0) {
                ItemSearchResult item = new ItemSearchResult();
                item.securityInfo = details.get(i);
                item.type = 1;
                item.findPos = pos;
                searchResult.add(item);
                continue;
            }

            pos = details.get(i).secuName.indexOf(key);
            if (pos >= 0) {
                ItemSearchResult item = new ItemSearchResult();
                item.securityInfo = details.get(i);
                item.type = 2;
                item.findPos = pos;
                searchResult.add(item);
                continue;
            }

            // Only the key is upper-cased. For example, "pa" is searched as "PA" in the stored
            // pinyin.
            pos = details.get(i).pinyin.indexOf(key.toUpperCase());
            if (pos >= 0) {
                ItemSearchResult item = new ItemSearchResult();
                item.securityInfo = details.get(i);
                item.type = 3;
                item.findPos = pos;
                searchResult.add(item);
            }
        }


        return searchResult;
    }

    /**
     * type is 1, 2 or 3 by the field that matched, and findPos is the match's start index in that
     * field.
     */
    private class ItemSearchResult {
        public StockModels.StockDetail securityInfo;
        public int type;
        public int findPos;
    }

    public class SearchAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public SearchAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return resultSecurities.size();
        }
        @Override
        public Object getItem(int i) {
            // Returns the position rather than the row. Callers use resultSecurities for the data.
            return i;
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int i, View convertView, final ViewGroup viewGroup) {
            // Recycled views are refilled completely. New span builders are made on each call, so
            // a reused row keeps no old highlight.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_stock_search, null);
            }

            TextView market = (TextView) convertView.findViewById(R.id.tv_market_name);
            TextView stockName = (TextView)convertView.findViewById(R.id.tv_stock_name);
            TextView stockCode = (TextView)convertView.findViewById(R.id.tv_stock_code);
            ImageView selectState = (ImageView) convertView.findViewById(R.id.iv_select_state);
            ImageView goToMore = (ImageView) convertView.findViewById(R.id.icon_right_more);
            ItemDataObject item = resultSecurities.get(i);


            if (item != null) {
                // The highlight spans findPos to findPos plus the query length. For example, key
                // "00" in code "600000" gives findPos 1 and highlights characters 1 to 3.
                int len = searchKey.length();
                SpannableStringBuilder nameBuilder = new SpannableStringBuilder(item.abbr);
                SpannableStringBuilder codeBuilder = new SpannableStringBuilder(item.code);
                if (item.searchResult != null) {
                    // Only name (type 2) and code (type 1) matches are highlighted. Pinyin matches
                    // (type 3) show plain text, since pinyin is not displayed.
                    if (item.searchResult.type == 2) {
                        ForegroundColorSpan forwardColor =
                                new ForegroundColorSpan(Color.WHITE);
                        nameBuilder.setSpan(forwardColor, item.searchResult.findPos, item.searchResult.findPos + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        BackgroundColorSpan backColor =
                                new BackgroundColorSpan(Color.RED);
                        nameBuilder.setSpan(backColor, item.searchResult.findPos, item.searchResult.findPos + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (item.searchResult.type == 1) {
                        ForegroundColorSpan forwardColor =
                                new ForegroundColorSpan(Color.WHITE);
                        codeBuilder.setSpan(forwardColor, item.searchResult.findPos, item.searchResult.findPos + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        BackgroundColorSpan backColor =
                                new BackgroundColorSpan(Color.RED);
                        codeBuilder.setSpan(backColor, item.searchResult.findPos, item.searchResult.findPos + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                stockName.setText(nameBuilder);
                stockCode.setText(codeBuilder);
                // The market label comes from the key's groupId, the same value passed as market
                // type on a tap.
                market.setText(SecurityUtils.getMarketName(item.key.groupId));
                selectState.setVisibility(View.GONE);
                goToMore.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Calls setVisibility only when the visibility would actually change.
     */
    private void setVisibilitytt(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }


}

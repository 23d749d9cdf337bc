/*
 * Searches for users over the service channel and shows either the cached search history or the
 * live results in one fragment. initialize finds views, binds the clear button, registers the 804
 * reply handler and then runs an empty search, so the page opens on history. search switches
 * modes: empty text reloads history from SearchRecordCache and updates the clear button, and any
 * other text sends a request whose reply handler appends parsed entries to the results list. The
 * two adapters wrap results and historyItems directly, so both lists are filled in place and their
 * adapters notified afterwards.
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

import com.torsalio.adapter.search.SearchInvestmentAdapter;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.search.InvestmentSearchResultDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.message.ServiceChannelManager.PendingRequest;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.market.SearchRecordCache;
import com.torsalio.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class InvestmentSearchFragment extends BaseFragment implements HistoryClearable,Searchable {
    public static final String TAG = InvestmentSearchFragment.class.getSimpleName();
    private LinearLayout resultLayout;

    private TextView typeText;

    private ListView resultList;

    private ScrollView historyScroll;
    private MyListView historyList;

    private TextView clearButton;

    private SearchInvestmentAdapter historyAdapter;

    private SearchInvestmentAdapter resultAdapter;


    /**
     * Backs resultAdapter; it is only cleared in search and only filled by the 804 handler.
     */
    private List<InvestmentSearchResultDao> results = new ArrayList<>();
    private List<InvestmentSearchResultDao> historyItems = new ArrayList<>();

    public InvestmentSearchFragment() {
        // Required empty public constructor

    }

    public static InvestmentSearchFragment newInstance() {
        Bundle bundle = new Bundle();
        InvestmentSearchFragment fragment = new InvestmentSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_investment, container, false);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        // Order matters: the adapters made in findViews and the reply handler must exist before
        // resetSearch notifies the history adapter or any reply can arrive.
        findViews();
        bindListeners();
        registerSearchHandler();
        resetSearch();
    }

    private void resetSearch() {
        search("");
    }

    private void findViews(){
        resultLayout = findView(R.id.ll_search_result);
        typeText = findView(R.id.tv_type);
        resultList = findView(R.id.lv_investment_search_result);

        resultAdapter = new SearchInvestmentAdapter(results);
        resultList.setAdapter(resultAdapter);

        historyScroll = findView(R.id.sv_history);
        historyList = findView(R.id.mlv_history);
        clearButton = findView(R.id.tv_clear);
        historyAdapter = new SearchInvestmentAdapter(historyItems);
        historyList.setAdapter(historyAdapter);
    }

    private void bindListeners(){
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();
            }
        });

    }

    @Override
    public void search(CharSequence text){
        // Both lists are emptied on every call, so a new keyword starts from no results and
        // history is rebuilt each time the text becomes empty.
        historyItems.clear();
        results.clear();
        if(TextUtils.isEmpty(text)) {
            showHistory();
            loadHistory();
            // Example: with two cached records the button shows the clear-history label and is
            // enabled; with none it shows the no-records label and is disabled, so an empty
            // history cannot be cleared.
            if(historyItems.size() == 0){
                clearButton.setText("没有搜索记录");
                clearButton.setEnabled(false);
            } else {
                clearButton.setText("清除历史数据");
                clearButton.setEnabled(true);
            }
        }else{
            showResults();
            // results was just cleared, but resultAdapter is only notified once the reply arrives.
            requestInvestments(text.toString());
        }
    }

    private void showHistory(){
        setHistoryVisible(true);
    }

    private void showResults(){
        setHistoryVisible(false);
    }

    private void setHistoryVisible(boolean value){
        if(value){
            resultLayout.setVisibility(View.GONE);
            historyScroll.setVisibility(View.VISIBLE);
        } else {
            resultLayout.setVisibility(View.VISIBLE);
            historyScroll.setVisibility(View.GONE);
        }
    }

    private void loadHistory(){
        // This local results shadows the field, so loading history never touches the search
        // results list.
        List<InvestmentSearchResultDao> results = SearchRecordCache.getInstance().getInvestmentRecords();
        historyItems.clear();
        historyItems.addAll(results);
        historyAdapter.notifyDataSetChanged();
    }

    // Sends search request 803; the reply arrives as message 804
    private void requestInvestments(String text) {
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_SEARCH;

        request.message = createMessage(ServiceType.SVC_SEARCH, 803);
        request.message.addUInt32(54, 0);
        request.message.addUtf8(80001, text);
        request.message.addUtf8(80002, "1=key_service");

        sendRequest(request);
    }

    public void registerSearchHandler() {
        addMsgProcessor(ServiceType.SVC_SEARCH, 804, new MessageReceiver() {
            @Override
            public void onReceive(Message message) {

                LogUtil.log(TAG,"OnReceive804");

                // Only an error code of 0 updates the list; any other code leaves results as
                // search left it, empty.
                int errorCode = message.getUInt32(51);
                if (errorCode == 0) {
                    if (message.isHasField(80003)) {
                        Sequence investmentSequence = message.getSequence(80003);
                        int investmentCount = investmentSequence.size();

                        // An empty sequence notifies the adapter and returns.
                        if (investmentCount == 0) {
                            resultAdapter.notifyDataSetChanged();
                            return;
                        }
                        // Each element of the 80003 sequence becomes one row, with fields 80004,
                        // 80005 and 80006 copied into the user id, nickname and face.
                        for (int i = 0; i < investmentCount; i++) {
                            FieldSet investmentField = investmentSequence.getMessageByIndex(i);
                            InvestmentSearchResultDao searchResultDao = new InvestmentSearchResultDao();
                            searchResultDao.setUserId(investmentField.getUInt32(80004));
                            searchResultDao.setNiceName(new String(investmentField.getUtf8(80005)));
                            searchResultDao.setFace(new String(investmentField.getUtf8(80006)));

                            // Entries are appended, not replaced, relying on search having cleared
                            // results before sending the request.
                            results.add(searchResultDao);
                        }
                    }
                    // Also reached when field 80003 is absent, so the list refreshes with whatever
                    // results holds.
                    resultAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void clearHistory() {
        // Empties the in-memory list and the cache's investment records, then reruns the empty
        // search, which reloads history and disables the clear button if the cache now returns
        // nothing.
        historyItems.clear();
        SearchRecordCache.getInstance().clearInvestmentRecords();
        search("");

    }
}

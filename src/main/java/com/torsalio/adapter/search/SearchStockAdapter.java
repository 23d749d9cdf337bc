/*
 * Shows stock search results with market name, stock name and code, and lets a logged-in user add
 * or remove each stock from the watchlist through a select icon. selectedStocks holds the user's
 * watchlist records resolved through the DataCache2 cache; containsStock reads it when a row binds
 * and reloadSelected rebuilds it after each change. toggleSelection sends an update through
 * SnsRequests and edits the user helper's records, and the reply arrives through the processor
 * registered on the activity for SVC_SNS code 5038. Tapping a row opens stock info and, while
 * showDelete is false, saves the stock to SearchRecordCache.
 */
package com.torsalio.adapter.search;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.BroadcastHelper;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityLoginAndRegister;
import com.torsalio.ui.search.HistoryClearable;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.SearchHistoryManager;
import com.torsalio.utils.market.SearchRecordCache;
import com.torsalio.utils.market.SecurityUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchStockAdapter extends ViewHolderAdapter<StockModels.StockDetail> {
    /**
     * Taken from App; reloadSelected uses it to turn watchlist keys into StockDetail objects.
     */
    private final DataCache2 cacheHelper;
    private boolean showDelete = false;
    /**
     * Rebuilt by reloadSelected after every add or remove and scanned by containsStock on each
     * bind. Its size is what the add limit is checked against.
     */
    private List<StockModels.StockDetail> selectedStocks;
    private HistoryClearable listener;
    /**
     * Used for navigation, toasts, requests and registering the reply processor.
     */
    private BaseActivity activity;

    public SearchStockAdapter(List<StockModels.StockDetail> mData, BaseActivity activity) {
        super(mData);
        // Created before reloadSelected, which clears and fills it.
        selectedStocks = new ArrayList<>();

        // Must be assigned before reloadSelected, which reads it.
        cacheHelper = App.getApp().getCacheHelper();

        reloadSelected();

        // Assigned before registerMsgProcessor, which dereferences it.
        this.activity = activity;

        registerMsgProcessor();
    }

    public void setListener(HistoryClearable listener) {
        this.listener = listener;
    }

    public void registerMsgProcessor(){
        // Handles the replies to the update requests sent by toggleSelection; the constructor
        // calls this once.
        activity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5038, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                ResponseDao response = ResponseParser2.parseResult(message);

                // An error reply shows the retry text plus the server's error message; result 0
                // broadcasts FILTER_ADD_SELF_SELECT and shows success; any other result shows
                // failure. The reply does not touch selectedStocks or the icons, which were
                // changed when the request was sent.
                if (response.isMsgErr()) {
                    LogUtil.showToast(activity,activity.getString(R.string.data_fail_try_again) + response.getErrorMessage());
                } else if (response.getResult() == 0) {
                    // 添加自选成功
                    BroadcastHelper.sendAction("FILTER_ADD_SELF_SELECT");

                    LogUtil.showToast(activity,activity.getString(R.string.submit_succeed));
                } else {
                    LogUtil.showToast(activity,activity.getString(R.string.submit_fail));
                }
            }
        });
    }


    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_search, null);
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        final StockModels.StockDetail item = mDataList.get(position);

        holder.setText(R.id.tv_market_name, SecurityUtils.getMarketName(item.marketType))
                .setText(R.id.tv_stock_name, item.secuName)
                .setText(R.id.tv_stock_code, item.secuCode);

        // Computed from selectedStocks on every bind, so a recycled view shows the current
        // watchlist state.
        boolean isSelected = containsStock(item);

        updateSelectState(holder, isSelected);
        final ImageView ivState = (ImageView) holder.findView(R.id.iv_select_state);
        // The tag carries the state between taps; the handler reads it rather than the bind-time
        // value, so repeated taps alternate between add and remove.
        ivState.setTag(isSelected);
        FrameLayout flSelect = (FrameLayout) holder.findView(R.id.fl_select_state);
        flSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap only opens login; selection and icon stay as they are.
                if(!AppCommonUtils.isLoggedInFlag()){
                    Intent intent =new Intent(activity, ActivityLoginAndRegister.class);
                    activity.startActivity(intent);
                }else{
                    boolean isSelected = (boolean) ivState.getTag();
                    // refused must be computed before toggleSelection, which reloads
                    // selectedStocks and can change its size. Example: with a page size of 20 and
                    // 20 stocks selected, tapping an unselected row gives refused true,
                    // toggleSelection shows the limit toast, and the icon stays as add.
                    boolean refused = !isSelected && selectedStocks.size() >= App.getApp().getConfigHelper().getPageSize();
                    // Unless the add is refused, the icon and tag flip right away, without waiting for the server reply.
                    toggleSelection(item, isSelected);
                    if (!refused) {
                        updateSelectState(holder, !isSelected);
                        ivState.setTag(!isSelected);
                    }
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stock-info screen receives secuName, innerCode and marketType, the last two
                // converted to strings.
                String code = item.secuName;
                String level = String.valueOf(item.innerCode);
                String status = String.valueOf(item.marketType);
                ActivityNavigator.startStockInfo(activity, code, level, status);
                if (!showDelete) {
                    // Saved on a new Thread per tap, after navigation has been started.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SearchRecordCache.getInstance().saveSecurityRecord(item);
                        }
                    }).start();
                }
            }
        });

        final LinearLayout layout = (LinearLayout) holder.findView(R.id.ll_delete);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time; while no listener is set, the tap does nothing.
                if (listener != null) {
                    listener.clearHistory();
                }
            }
        });
        // Only the last row shows the divider, and the ll_delete strip only when showDelete is
        // true.
        if (position == getCount() - 1) {
            holder.setVisible(R.id.view_divide);
            if (showDelete) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }
        } else {
            holder.setGone(R.id.view_divide);
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks icon_selected for a watchlist stock and icon_add_stock otherwise; the tag is set
     * separately by the callers.
     */
    private void updateSelectState(ViewHolderAdapter<StockModels.StockDetail>.ViewHolder holder, boolean isSelected) {
        if (isSelected) {
            holder.setImageResource(R.id.iv_select_state, R.drawable.icon_selected);
        } else {
            holder.setImageResource(R.id.iv_select_state, R.drawable.icon_add_stock);
        }
    }

    /**
     * isSelected is the state before the tap: true removes the stock and sends request type 2,
     * false adds it and sends type 1. The key is the same marketType and innerCode pair that containsStock
     * compares.
     */
    public void toggleSelection(StockModels.StockDetail stock, boolean isSelected) {
        SearchHistoryManager.HistoryRecord historyRecord = new SearchHistoryManager.HistoryRecord();
        historyRecord.key = new DataCache2.PairKey(stock.marketType, stock.innerCode);
        historyRecord.sortOrder = 0;

        if (isSelected) {
            // The request goes out first, then the record is removed locally and selectedStocks
            // rebuilt, so later binds and the limit check see the change.
            SnsRequests.sendRecordUpdate(activity,historyRecord, 2);

            App.getApp().getUserHelper().removeHistoryRecord(historyRecord.key);
            reloadSelected();
        } else {
            // If selectedStocks.size() is at or above the value returned by getPageSize(), no request is
            // sent. selectedStocks counts only watchlist entries found in the cache, so it can be
            // smaller than the watchlist itself.
            if (selectedStocks.size() >= App.getApp().getConfigHelper().getPageSize()) {
                activity.showToastShortMsg("添加失败,自选股已达上限");
            } else {

                // Mirrors removal: send type 1, add a record under a new PairKey with the same
                // marketType and innerCode, then reload.
                SnsRequests.sendRecordUpdate(activity,historyRecord, 1);
                App.getApp().getUserHelper().addNewHistoryRecord(new DataCache2.PairKey(stock.marketType, stock.innerCode));

                reloadSelected();
            }
        }
    }

    /**
     * 根据自选列表重新加载已选中的股票
     */
    public void reloadSelected() {
        // A null watchlist leaves selectedStocks empty, and entries whose key is not in the cache
        // are skipped.
        ArrayList<SearchHistoryManager.HistoryRecord> watchlist = App.getApp().getUserHelper().getHistoryRecords();

        selectedStocks.clear();
        if (watchlist != null) {
            for (int i = 0; i < watchlist.size(); i++) {
                // The cached value is cast to StockDetail, so the cache must hold that type under
                // TYPE_SECURITIES for these keys.
                StockModels.StockDetail stock = (StockModels.StockDetail) cacheHelper.get(watchlist.get(i).key, DataCache2.DataType.TYPE_SECURITIES);
                if (stock != null) {
                    selectedStocks.add(stock);
                }
            }
        }
    }

    /**
     * Compares only innerCode and marketType, with a linear scan for each bound row.
     */
    private boolean containsStock(StockModels.StockDetail stock) {
        boolean flag = false;
        StockModels.StockDetail tmp;
        // An empty selectedStocks gives false without comparing anything.
        for (int i = 0; i < selectedStocks.size(); i++) {
            tmp = selectedStocks.get(i);
            if (stock.innerCode == tmp.innerCode && stock.marketType == tmp.marketType) {
                flag = true;
                break;
            }
        }
        return flag;
    }
}

/*
 * Shows one stock holding, picked by the holding ID and user ID passed in the Intent, and below it
 * a pull-to-refresh list of that holding's trades. onCreate runs setup in a fixed order: action
 * bar, views, listeners, then data. initData registers two SNS message processors and starts
 * refreshing. The 5010 processor finds the matching holding, stores it in stockDao, and fills the
 * header. The 5060 processor replaces mListItems with the trade records that SampleListAdapter
 * draws. The "sell" action and the stock-row click both read the shared stockDao, so they can only
 * act after a matching holding has arrived.
 */
package com.torsalio.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.NumberFormatUtil;

import java.util.ArrayList;

public class ActivityDealList extends  BaseNormalActivity {
    public final String TAG = ActivityDealList.class.getSimpleName();
    private BaseActivity selfContext = this;
    SampleListAdapter mAdapter = null;
    private ArrayList<StockDao> mListItems;
    private PullToRefreshListView pullView;
    Handler handler = new Handler(Looper.getMainLooper());
    int HoldingID=0;
    int userId=0;
    View listHeadView;

    TextView cangwei,new_market_money_text,the_cost_per_share_text,holder_warehouse_count_text,pl_ratio_text,float_pl_text,can_sell_count_text;
    TextView stock_name_text,create_warehouse_date_text,now_pri_text,lp_range_text;
    LinearLayout ll_stock;
    StockDao stockDao;

    public void initActionBar() {

        setTitleText("我的交易详情");
        // Until a 5010 reply has set stockDao, pressing sell does nothing. When auto mode is on,
        // the saved FILTER_LAST_DEAL_TYPE picks the target: 0 opens the native sell screen and 1
        // opens a web trade page. Any other saved value does nothing. When auto mode is off, the
        // native sell screen always opens.
        setRightTextClick("卖出", new IconTextClickListener() {
            @Override
            public void onIconTextClick(View v) {

                if(stockDao!=null){
                    if(AppCommonUtils.isAutoEnabled()){
                        int lastType = PreferenceCache.getInstance().getInt2("FILTER_LAST_DEAL_TYPE", 0);
                        LogUtil.debug(TAG,"最后交易状态:"+lastType);
                        if(lastType==0){
                            //普通交易
                            ActivityNavigator.startBuyOrSell(selfContext, stockDao, ActivityBuyOrSellNew.DEAL_TYPE_SELL,0);
                        }else if(lastType==1){
                            // The web route wraps the trade URL and the holding in a PublicPlamDao
                            // with type 4 and deal type 2, which ActivityNavigator.startWeb
                            // receives.
                            PublicPlamDao dao = new PublicPlamDao();
                            dao.setType(4);
                            dao.setDealType(2);
                            String url = AppCommonUtils.buildStockTradeUrl(AppCommonUtils.getSecurityNameOrCode(stockDao.getMarketType(), stockDao.getSecuCode()), 2);
                            dao.setUrl(url);
                            dao.setTitle(getString(R.string.trade_firm_deal));
                            LogUtil.debug(TAG,"交易地址："+url);
                            dao.setStockDao(stockDao);
                            ActivityNavigator.startWeb(selfContext, dao);
                        }
                    }else{
                        ActivityNavigator.startBuyOrSell(selfContext, stockDao, ActivityBuyOrSellNew.DEAL_TYPE_SELL,0);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initView creates pullView and the header views that initListener and
        // initData use. initData also needs the adapter in place before refreshing starts.
        super.onCreate(savedInstanceState);
        initActionBar();
        initView();
        initListener();
        initData();
    }

    /**
     * This must run after listHeadView has been inflated. Every TextView it looks up is later
     * written by initInfo, and ll_stock is later used by initSockListener.
     */
    public void initStockInfo(){
        //初始化
        new_market_money_text=(TextView)listHeadView.findViewById(R.id.new_market_money_text);
        the_cost_per_share_text=(TextView)listHeadView.findViewById(R.id.the_cost_per_share_text);
        holder_warehouse_count_text=(TextView)listHeadView.findViewById(R.id.holder_warehouse_count_text);
        pl_ratio_text=(TextView)listHeadView.findViewById(R.id.pl_ratio_text);
        float_pl_text=(TextView)listHeadView.findViewById(R.id.float_pl_text);
        can_sell_count_text=(TextView)listHeadView.findViewById(R.id.can_sell_count_text);
        cangwei=(TextView)listHeadView.findViewById(R.id.cangwei);
        create_warehouse_date_text= (TextView)listHeadView.findViewById(R.id.create_warehouse_date_text);
        stock_name_text=(TextView)listHeadView.findViewById(R.id.stock_name_text);
        now_pri_text=(TextView)listHeadView.findViewById(R.id.now_pri_text);
        lp_range_text=(TextView)listHeadView.findViewById(R.id.lp_range_text);
        ll_stock=(LinearLayout)listHeadView.findViewById(R.id.ll_stock);
    }
    public void initView() {

        mListItems =new ArrayList<StockDao>();
        pullView = (PullToRefreshListView) findViewById(R.id.list_view);
        pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The loop runs once and adds a single placeholder row whose name is the no_data string
        // with "0" appended. repDealList clears it when the first good trade list arrives.
        for (int i = 0; i < 1; i++) {
            StockDao  stockDao=new StockDao();
            stockDao.setStockName(getString(R.string.no_data)+i);
            mListItems.add(stockDao);
        }

        mAdapter = new SampleListAdapter();
        pullView.setAdapter(mAdapter);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is added to the inner ListView, so it scrolls with the trade rows. The
        // adapter's positions do not include it.
        listHeadView=inflater.inflate(R.layout.includ_holder_warehouse_head, null);
        initStockInfo();
        ListView lv = pullView.getRefreshableView();
        if (lv != null) {
            lv.addHeaderView(listHeadView);
        }

    }

    public void initListener() {

        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullView.setRefreshing(true);
                SnsRequests.sendTagRequest(ActivityDealList.this, HoldingID, userId);
                SnsRequests.sendRemoveFollower(ActivityDealList.this, userId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

    }

    public void initData() {

        // Both IDs default to 0 when the extras are missing. The 5010 processor matches holdings
        // against HoldingID, so it must be set before any reply arrives.
        HoldingID=getIntent().getIntExtra("BUNDLE_HOLDINGID",0);
        userId= getIntent().getIntExtra("BUNDLE_USERID", 0);
        addStatisMap("holdingId", HoldingID);
        addStatisMap("heniusId", userId);
        initRep();

        // setRefreshing(true) shows the spinner and normally triggers the pull-down listener,
        // which sends the initial requests.
        pullView.setRefreshing(true);
    }


    public void initRep() {

        repHandlePosition();//我要持仓
        repDealList();//交易获取
    }

    public String getStr(int strId) {
        return this.getString(strId);
    }
    // 数据填充
    public void initInfo(StockDao dao) {
        new_market_money_text.setText(""+ NumberFormatUtil.formatTrimmed(dao.getMarketValue()));

        the_cost_per_share_text.setText(""+NumberFormatUtil.formatTrimmed(dao.getHoldingCost()));
        holder_warehouse_count_text.setText(""+dao.getHoldingVolume());
        // The profit rate is treated as a fraction and scaled to a percentage before formatting.
        // For example, 0.125 becomes 12.5 and is followed by "%".
        pl_ratio_text.setText(NumberFormatUtil.formatTrimmed(dao.getTotalProfitRate()*100)+"%");
        float_pl_text.setText("" + NumberFormatUtil.formatTrimmed(dao.getTotalProfit()));
        can_sell_count_text.setText("" + dao.getCanSellVolume());
        create_warehouse_date_text.setText("" + DateTimeUtils.toShortMonthDayTime(dao.getFirstBuyTime()));
        stock_name_text.setText(dao.getStockName() + " " + AppCommonUtils.getSecurityNameOrCode(dao.getMarketType(), dao.getSecuCode()));
        now_pri_text.setText(""+NumberFormatUtil.formatTrimmed(dao.getNowPrice()));

        String range = dao.getUpDormRange();
        // The up/down range string is wrapped by AppCommonUtils and rendered as HTML, so that
        // method's markup controls how the text is styled.
        lp_range_text.setText(Html.fromHtml("" + AppCommonUtils.wrapChangeHtml(range)));
    }

    //5010 持仓
    public void repHandlePosition() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5010, new MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                // Any 5010 message ends the refresh spinner, even one that fails to parse as a
                // good holding list.
                pullView.onRefreshComplete();
                LogUtil.debug(TAG, "onReceive5010");
                ResponseDao dao = ResponseParser2.parseHoldingList(message);
                if (!dao.isMsgErr()) {
                    ArrayList<StockDao> stockList = dao.getStockList();
                    int size = stockList.size();
                    LogUtil.debug(TAG, size + "个持仓");
                    // Every holding is scanned. If more than one has the same ID, the last match
                    // wins and becomes stockDao. The header and click listener are set up again on
                    // each match.
                    for (int i = 0; i < size; i++) {
                        StockDao stockDao = stockList.get(i);
                        if (stockDao.getHoldingID() == HoldingID) {
                            if(stockDao.getCanSellVolume()>0){}
                            ActivityDealList.this.stockDao=stockDao;
                            initSockListener();
                            initInfo(stockDao);

                        }
                    }
                }
            }
        });

    }

    public void initSockListener() {

        // This replaces any earlier listener. stockDao is read when the row is clicked, not when
        // the listener is set, so the latest holding is used. The screen opened gets a fresh
        // StockDao that carries only the can-sell volume.
        ll_stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int cSecuCode = stockDao.getSecuCode();
                int cMarketType = stockDao.getMarketType();
                int canSell = stockDao.getCanSellVolume();
                StockDao bean = new StockDao();
                bean.setCanSellVolume(canSell);
                String stockMarketName = AppCommonUtils.getSecurityNameByIds(cMarketType, cSecuCode);
                String stockName = AppCommonUtils.getSecurityNameOrCode(cMarketType, cSecuCode);
                ActivityNavigator.startStockInfoWithUser(ActivityDealList.this, stockMarketName, stockName, "" + cMarketType, bean);
            }
        });

    }

    //5060 交易列表
    public void repDealList() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5060, new MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.debug(TAG,"onReceive5060");
                pullView.onRefreshComplete();
                ResponseDao dao = ResponseParser2.parseTradeList(message);
                // On an error reply, the current list and placeholder are kept. On success the
                // list is cleared first, so an empty reply leaves only the header showing.
                if (!dao.isMsgErr()) {
                    ArrayList<StockDao> stockList = dao.getStockList();
                    int size=stockList.size();
                    LogUtil.debug(TAG,size+"个列表详情");
                    mListItems.clear();
                    for (int i = 0; i < size; i++) {
                        StockDao stockDao = stockList.get(i);
                        mListItems.add(stockDao);
                    }
                    mAdapter.notifyDataSetChanged();
                }

            }
        });

    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_deal_list;
    }


    public class ItemHolder {
        public TextView date_text;
        public TextView trade_direct_text;
        public TextView trade_price_text;
        public TextView trade_amount_text;
        public TextView trade_volume_text;
        public TextView trade_expenses_text;
    }

    /**
     * View.setBackground needs API 16, which is why this method carries TargetApi(16).
     */
    @TargetApi(16)
    public void initItemView(ItemHolder itemHolder,StockDao dao) {
        itemHolder.date_text.setText("" + DateTimeUtils.toShortMonthDayTime(dao.getTradeTime()));
        // Only a trade direction of 1 is shown as a buy. Every other value is labelled and styled
        // as a sell.
        if(dao.getTradeDirect()==1){
            itemHolder.trade_direct_text.setText(getString(R.string.buy));

            itemHolder.trade_direct_text.setBackground(getResources().getDrawable(R.drawable.shape_henius_for_buy_state));
        }else{
            itemHolder.trade_direct_text.setText(getString(R.string.sell));
            itemHolder.trade_direct_text.setBackground(getResources().getDrawable(R.drawable.shape_henius_for_sell_state));

        }
        itemHolder.trade_price_text.setText(""+ NumberFormatUtil.formatTrimmed(dao.getTradePrice()));
        // The trade volume is cast to int, which drops any fraction. For example, 100.0 shows as
        // 100.
        itemHolder.trade_amount_text.setText("" + (int) dao.getTradeVolume());
        itemHolder.trade_volume_text.setText("" + NumberFormatUtil.formatTrimmed(dao.getTradeAmount()));
        itemHolder.trade_expenses_text.setText(""+NumberFormatUtil.formatTrimmed(dao.getTradeExpenses()));

    }

    /**
     * The adapter reads mListItems directly. Any change to that list must be followed by
     * notifyDataSetChanged on the main thread.
     */
    private class SampleListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mListItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row ID, because trade records are not given stable IDs
            // here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ItemHolder holder;

            // New rows are inflated once, and their six TextViews are cached in an ItemHolder
            // stored as the view's tag. Recycled rows reuse that holder instead of looking the
            // views up again.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.layout_deal_item, null);
                holder = new ItemHolder();

                holder.date_text = (TextView) convertView.findViewById(R.id.item_date);
                holder.trade_direct_text = (TextView) convertView.findViewById(R.id.item_handle);
                holder.trade_price_text = (TextView) convertView.findViewById(R.id.item_complete_price);
                holder.trade_amount_text = (TextView) convertView.findViewById(R.id.item_complete_count);
                holder.trade_volume_text = (TextView) convertView.findViewById(R.id.item_complete_money);
                holder.trade_expenses_text = (TextView) convertView.findViewById(R.id.item_complete_cost);
                convertView.setTag(holder);

            } else {

                holder = (ItemHolder) convertView.getTag();
            }
            if (holder != null) {
                StockDao info = mListItems.get(position);
                holder.date_text.setText(info.getStockName());
                initItemView(holder, info);
            }
            return convertView;
        }

    }

}

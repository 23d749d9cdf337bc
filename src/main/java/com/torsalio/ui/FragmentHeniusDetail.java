/*
 * Shows one user's trade records in a list filled from the 5052 service reply. onCreateView builds
 * the adapter, registers the 5052 receiver and then sends the query. Each successful reply merges
 * its records into dealDetailList, shows or hides the empty-state layout, refreshes the adapter
 * and asks the host activity to repaint its view pager. DealDeatailAdapter turns each record into
 * a row through initStockInfo, and getListViewHeight gives the host the list's height.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.ListHeightProvider;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.MyListView;

import java.util.ArrayList;

/**
 * 成交明细
 */
@SuppressLint("ValidFragment")
public class FragmentHeniusDetail extends BaseFragment implements ListHeightProvider{
    /**
     * The log tag is the simple name of FragmentHeniusChiCang, so this fragment's log lines appear
     * under that name.
     */
    private static final String TAG = FragmentHeniusChiCang.class.getSimpleName();
    private View view;
    private MyListView my_listview;
    private LinearLayout nodata_layout;
    /**
     * Id of the profile whose records are requested; it stays -1 until the constructor sets it.
     */
    private int userId = -1;
    /**
     * Paging cursor sent with each query. While it is 0, the next reply replaces the list instead
     * of appending to it.
     */
    private int currentIndex = 0;
    /**
     * Number of rows asked for per query (10), passed to initReq and written to the reply log.
     */
    final int pageCount = 10;
    DealDeatailAdapter dealDeatailAdapter = null;

    /**
     * Takes the id of the profile whose trade records this fragment requests.
     */
    public FragmentHeniusDetail(int userId){
        super();
        this.userId = userId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. initView creates the adapter and finds the list, initRep puts the
        // 5052 receiver in place before initReq sends the query, and the adapter is attached last,
        // once it exists.
        view = inflater.inflate(R.layout.fragment_henius_detail,container,false);
        initView();
        initListener();
        initRep();
        initReq(pageCount);
        my_listview.setAdapter(dealDeatailAdapter);
        return view;
    }

    public void initView() {
        dealDeatailAdapter = new DealDeatailAdapter();
        my_listview = (MyListView) view.findViewById(R.id.my_listview);
        my_listview.setFocusable(false);
        nodata_layout = (LinearLayout)view.findViewById(R.id.nodata_layout);
    }

    @Override
    public void initListener() {

    }

    /**
     * Sends query 5052 for userId, starting at currentIndex with the given page size; the trailing
     * 2 and 0 are passed through unchanged.
     */
    public void initReq(int pageCount){
        //5052	查询交易记录列表	SnsRequests.sendFeedQuery
        SnsRequests.sendFeedQuery(this, userId, currentIndex,pageCount, 2, 0);
    }

    public void initRep(){
        replayTradeDetail();
    }
    ArrayList<StockDao> dealDetailList = new ArrayList<>();
    /**
     * Registers the 5052 handler. Each successful reply updates dealDetailList, the empty-state
     * view and the host page, while error replies change nothing.
     */
    public void replayTradeDetail()
    {
        //5052	查询交易记录列表	SnsRequests.sendFeedQuery
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5052, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "onReceive5052");
                ResponseDao dao = ResponseParser2.parseTradeRecords(msg);
                if (!dao.isMsgErr()) {
                    //包含参数：当前下标、总条数、股票列表

                    int temp_currentIndex=dao.getCurrentIndex();
                    int temp_totalCount=dao.getTotalCount();
                    LogUtil.log(TAG,"当前下标："+temp_currentIndex+"，总条数："+temp_totalCount);
                    // A cursor still at 0 means this is the first page, so old rows are dropped
                    // and later replies append. Example: a first reply with index 10 and total 25
                    // clears the list, adds its rows and moves currentIndex to 10, so the next
                    // reply appends.
                    if (currentIndex == 0)
                    {
                        dealDetailList.clear();
                    }
                    // The server's index replaces the local cursor, so a later initReq continues
                    // from there.
                    currentIndex = temp_currentIndex;

                    if (currentIndex<temp_totalCount ){

                    }

                    LogUtil.log(TAG,"dealDetailList dao size = "+dao.getStockList().size());
                    dealDetailList.addAll(dao.getStockList());

                    int size = dealDetailList.size();
                    LogUtil.log(TAG,"dealDetailList size = "+size+"*********pageCount"+pageCount);
                    // The empty-state layout is shown only when no rows have been collected at
                    // all, across every reply so far.
                    if(size>0){
                        AppCommonUtils.hideView(nodata_layout);
                    }else{
                        AppCommonUtils.showView(nodata_layout);
                    }
                    dealDeatailAdapter.notifyDataSetChanged();
                    FragmentActivity fActivity = getActivity();

                    // Only an ActivityMoNiTrade or ActivityHeniusHome host is asked to repaint
                    // page 1 after the list changes; other hosts are left alone.
                    if (fActivity instanceof ActivityMoNiTrade) {
                        ((ActivityMoNiTrade) fActivity).repaintViewPager(1);
                    } else if (fActivity instanceof ActivityHeniusHome) {
                        ((ActivityHeniusHome) fActivity).repaintViewPager(1);
                    }
                }
            }

        });
    }

    /**
     * The adapter reads dealDetailList directly, so it must be notified after every change to that
     * list.
     */
    class DealDeatailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dealDetailList.size();
        }

        /**
         * Returns the position itself, not the StockDao, so a caller that needs the record must
         * index dealDetailList.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ItemDealDetailHolder itemDealDetailHolder;
            // A new row inflates item_deal_detail with no parent and keeps its TextViews in a
            // holder stored as the view tag; a recycled row takes that holder back from the tag.
            if(convertView == null){
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_deal_detail,null);

                itemDealDetailHolder = new ItemDealDetailHolder();

                itemDealDetailHolder.left_tv_commission = (TextView) convertView.findViewById(R.id.left_tv_commission);
                itemDealDetailHolder.left_tv_consignation_price = (TextView) convertView.findViewById(R.id.left_tv_consignation_price);
                itemDealDetailHolder.left_tv_deal_money_vol = (TextView) convertView.findViewById(R.id.left_tv_deal_money_vol);
                itemDealDetailHolder.left_tv_deal_price = (TextView) convertView.findViewById(R.id.left_tv_deal_price);
                itemDealDetailHolder.left_tv_deal_vol = (TextView) convertView.findViewById(R.id.left_tv_deal_vol);
                itemDealDetailHolder.left_tv_stamp_duty = (TextView) convertView.findViewById(R.id.left_tv_stamp_duty);
                itemDealDetailHolder.left_tv_transfer_fee = (TextView) convertView.findViewById(R.id.left_tv_transfer_fee);

                // The fixed left-hand labels are set only when the row is created, because they
                // are the same for every record.
                AppCommonUtils.setSpacedText(itemDealDetailHolder.left_tv_commission, "佣金");
                AppCommonUtils.setSpacedText(itemDealDetailHolder.left_tv_consignation_price, "委托价");
                AppCommonUtils.setSpacedText(itemDealDetailHolder.left_tv_deal_money_vol, "成交额");
                AppCommonUtils.setSpacedText(itemDealDetailHolder.left_tv_deal_price, "成交价");
                AppCommonUtils.setSpacedText(itemDealDetailHolder.left_tv_deal_vol, "成交量");
                AppCommonUtils.setSpacedText(itemDealDetailHolder.left_tv_stamp_duty, "印花税");
                AppCommonUtils.setSpacedText(itemDealDetailHolder.left_tv_transfer_fee, "过户费");

                itemDealDetailHolder.tv_buy_sell = (TextView) convertView.findViewById(R.id.tv_buy_sell);

                itemDealDetailHolder.tv_stockName = (TextView) convertView.findViewById(R.id.tv_stockName);
                itemDealDetailHolder.tv_consignation_price = (TextView) convertView.findViewById(R.id.tv_consignation_price);
                itemDealDetailHolder.tv_deal_price = (TextView) convertView.findViewById(R.id.tv_deal_price);
                itemDealDetailHolder.tv_deal_money_vol = (TextView) convertView.findViewById(R.id.tv_deal_money_vol);
                itemDealDetailHolder.tv_deal_vol = (TextView) convertView.findViewById(R.id.tv_deal_vol);
                itemDealDetailHolder.tv_commission = (TextView) convertView.findViewById(R.id.tv_commission);
                itemDealDetailHolder.tv_stamp_duty = (TextView) convertView.findViewById(R.id.tv_stamp_duty);
                itemDealDetailHolder.tv_transfer_fee = (TextView) convertView.findViewById(R.id.tv_transfer_fee);
                itemDealDetailHolder.tv_deal_total = (TextView) convertView.findViewById(R.id.tv_deal_total);

                itemDealDetailHolder.tv_consignation_time  = (TextView) convertView.findViewById(R.id.tv_consignation_time );
                itemDealDetailHolder.tv_deal_time  = (TextView) convertView.findViewById(R.id.tv_deal_time );

                convertView.setTag(itemDealDetailHolder);
            }else{
                itemDealDetailHolder = (ItemDealDetailHolder)convertView.getTag();
            }

            // Row values are rebound on every call, so a recycled view shows the record at the
            // current position.
            if(itemDealDetailHolder!=null){
                StockDao dao = dealDetailList.get(i);
                initStockInfo(dao,itemDealDetailHolder);
            }

            return convertView;
        }
    }

    public class ItemDealDetailHolder{
        public TextView tv_buy_sell,
                tv_stockName,
                tv_consignation_price,
                tv_deal_price,
                tv_deal_money_vol,
                tv_deal_vol,
                tv_commission,
                tv_stamp_duty,
                tv_transfer_fee,
                tv_deal_total,
                tv_deal_type,

                tv_consignation_time, //委托时间
                tv_deal_time,//成交时间

                //左边description
                left_tv_consignation_price,//委托价
                left_tv_deal_price,//成交价
                left_tv_deal_money_vol,//成交额
                left_tv_deal_vol,//成交量
                left_tv_commission,//佣金
                left_tv_stamp_duty,//印花税
                left_tv_transfer_fee;//过户费
    }

    /**
     * Fills one row's holder from a StockDao and makes a tap on the stock name open that stock's
     * page.
     */
    public void initStockInfo(final StockDao itemDao , ItemDealDetailHolder itemDealDetailHolder) {

        //股票名称
        String stockName = itemDao.getStockName();
        final int secuCode = itemDao.getSecuCode();
        final int marketType = itemDao.getMarketType();
        //成交价
        double tradePrice = itemDao.getTradePrice();
        //成交量
        double tradeVolume = itemDao.getTradeVolume();
        //成交额
        double tradeAmount = itemDao.getTradeAmount();
        //佣金
        double commission = itemDao.getCommission();
        //印花税
        double tax = itemDao.getTax();
        //过户费
        double transferfee = itemDao.getTransferfee();
        //交易费用
        double deal_total = itemDao.getDealFees();
        //成交时间
        long tradeTime = itemDao.getTradeTime();
        //委托时间
        long deltegateTime = itemDao.getDeltegateTime();

        // Only tradeDirect 1 counts as a buy. Every other value, 0 included, is shown as a sell
        // with the sell background.
        String buyOrSell ="卖出";
        int tradeDirect = itemDao.getTradeDirect();
        if(tradeDirect==1){
            buyOrSell = "买入";
        }
        itemDealDetailHolder.tv_buy_sell.setText(buyOrSell);
        if(tradeDirect==1)//买入
        {
            itemDealDetailHolder.tv_buy_sell.setBackgroundResource(R.drawable.shape_henius_for_buy_state);
        }else { // 卖出
            itemDealDetailHolder.tv_buy_sell.setBackgroundResource(R.drawable.shape_henius_for_sell_state);
        }

        // Transfer fee and stamp duty go through formatPercent; the other amounts use
        // formatTrimmed.
        String tax_fee = AppCommonUtils.formatPercent(transferfee);
        String stamp_duty = AppCommonUtils.formatPercent(tax);

        // Name and security code are shown together, the code passed to padLeft with width 6.
        itemDealDetailHolder.tv_stockName.setText(stockName+" "+NumberFormatUtil.padLeft(secuCode, 6));
        itemDealDetailHolder.tv_deal_price.setText(""+NumberFormatUtil.formatTrimmed(tradePrice));
        itemDealDetailHolder.tv_deal_money_vol.setText(""+NumberFormatUtil.formatTrimmed(tradeAmount));

        itemDealDetailHolder.tv_consignation_time.setText(""+DateTimeUtils.toShortMonthDayTime(deltegateTime));
        itemDealDetailHolder.tv_deal_time.setText(""+DateTimeUtils.toShortMonthDayTime(tradeTime));

        itemDealDetailHolder.tv_consignation_price.setText(NumberFormatUtil.formatTrimmed(tradePrice));
        itemDealDetailHolder.tv_deal_vol.setText(""+NumberFormatUtil.formatTrimmed(tradeVolume));
        itemDealDetailHolder.tv_transfer_fee.setText(""+tax_fee);
        itemDealDetailHolder.tv_commission.setText(""+NumberFormatUtil.formatTrimmed(commission));
        itemDealDetailHolder.tv_stamp_duty.setText(""+stamp_duty);
        itemDealDetailHolder.tv_deal_total.setText(""+NumberFormatUtil.formatTrimmed(deal_total));

        // A new listener is set on each bind and captures this row's itemDao, marketType and
        // secuCode, so a recycled view opens the stock it now shows.
        itemDealDetailHolder.tv_stockName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //股票名称，代码，市场（拼市场ID）
                String securityName = AppCommonUtils.getSecurityNameByIds(marketType, secuCode);
                String securityNameOrCode = AppCommonUtils.getSecurityNameOrCode(marketType, secuCode);

                // marketType is passed as a string, and the whole record goes along as the last
                // argument.
                ActivityNavigator.startStockInfoWithUser(getActivity(),securityName,securityNameOrCode,"" + marketType,itemDao);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }
    //用来测试数据
    public void myTest(){
        // Adds ten fixed sample rows straight to dealDetailList without notifying the adapter.
        for(int i=0;i<10;i++)
        {
            StockDao dao = new StockDao();
            dao.setStockName("海南航空");
            dao.setTradeTime(1988);
            dao.setTradePrice(8000);
            dao.setTradeAmount(200);
            dao.setTradeVolume(30);
            dealDetailList.add(dao);
        }
    }

    /**
     * Reports the list's height, computed by AppCommonUtils from the current rows, for the host to
     * size its container.
     */
    @Override
    public int getListViewHeight() {
        return AppCommonUtils.getListViewHeight(selfContext,my_listview);
    }
}

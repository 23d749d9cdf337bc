/*
 * Shows a product's current stock pool holdings in a pull-to-refresh list, one page at a time.
 * onCreateView registers the processor for reply 20010, then sends the first stock pool request
 * for the current user and productId. Each reply clears poolList when the request started at index
 * 0, stores the server's index for the next page, appends the rows and enables pull-up while rows
 * remain. Pull-down resets currentIndex before posting a message, pull-up posts one directly, and
 * both reach reqStockPool through the handler. PoolAdapter renders each holding with its position,
 * which it parses from the row's JSON extension, and opens a highlights popup on click.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.InvestmentDao.InvesStockPoolDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.popwindows.HighlightPopup;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 股票池，当前持仓界面
 */
@SuppressLint("ValidFragment")
public class FragmentStorkPoollNowHad extends BaseFragment {
    private static final String TAG = FragmentInvestmentGroup.class.getSimpleName();

    /**
     * Both codes lead to reqStockPool; the only difference is that pull-down has already reset
     * currentIndex to 0 before posting.
     */
    private static final int UPDATE = 1;
    private static final int DOWNLODE = 2;

    private View view;
    private LayoutInflater inflater;
    private BaseActivity selfContext;
    private PullToRefreshListView pull_view;
    private PoolAdapter poolAdapter;

    /**
     * 当前页
     */
    private int currentIndex = 0;

    /**
     * 显示条数
     */
    private int pageCount = 15;

    /**
     * 当前持仓列表
     */
    private List<InvesStockPoolDao> poolList = new ArrayList<InvesStockPoolDao>();
    /**
     * Set by the constructor and sent with every stock pool request.
     */
    private int productId;

    /**
     * Stores the product id only; requests start when onCreateView runs.
     */
    public FragmentStorkPoollNowHad(int productId) {
        LogUtil.debug(TAG, "当前产品ID：" + productId);
        this.productId = productId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_pulllist_link, container, false);
        this.selfContext = (BaseActivity) getActivity();
        this.inflater = inflater;
        // 1.初始化控件
        initView();
        initlistener();
        initRep();
        // The 20010 processor is registered by initRep before initReq sends the request whose
        // reply it handles.
        initReq();
        return view;
    }

    private void initView() {
        this.pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        // Pull-up is turned on by the reply only when the server reports more rows than
        // currentIndex.
        pull_view.setMode(Mode.PULL_FROM_START);
        poolAdapter = new PoolAdapter();
        pull_view.setAdapter(poolAdapter);
    }

    private void initlistener() {
        pull_view.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The reset happens here, before the message is posted, so the request starts at 0
                // and its reply clears the old rows.
                currentIndex = 0;
                handler.sendEmptyMessage(DOWNLODE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(UPDATE);
            }
        });
    }

    private void initRep() {
        // 1.初始化
        // 2.投顾接口
        replyStockPool();// 股票池列表回调
    }

    private void initReq() {
        // 1.投顾接口
        reqStockPool();// 股票池列表
    }

    /**
     * 请求股票池列表
     */
    private void reqStockPool() {
        // The user id is read from the application's user info on every request rather than
        // cached.
        int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // currentIndex and pageCount choose the page; the other literal arguments are passed
        // unchanged on every call.
        InvestmentMessages.sendInvestRecord(selfContext, userID,
                productId, 0, 1, currentIndex, pageCount, "");
    }

    /**
     * 股票池列表回调
     */
    private void replyStockPool() {
        // Every 20010 reply is handled here, whether it answers a first page or a later one.
        selfContext.addMsgProcessor(ServiceType.SVC_INVESTMENT,
                20010, new MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.debug(TAG, "onReceive:20010");

                        // The refresh indicator and loading view stop before parsing, so an error
                        // reply that returns early still ends them.
                        pull_view.onRefreshComplete();
                        hideLodingData(view);

                        ResponseDao dao = ResponseParser3.parseStockPool(msg);
                        if (dao.isMsgErr()) return;

                        ArrayList<InvesStockPoolDao> stockPoolDaos = dao.getStockPoolDaos();
                        int size = stockPoolDaos.size();
                        LogUtil.debug(TAG, "股票池:" + size);


                        // These locals shadow the field; the field is reached through
                        // FragmentStorkPoollNowHad.this, and until it is reassigned it still holds
                        // the index the request was sent with.
                        int currentIndex = dao.getCurrentIndex();
                        int totalCount = dao.getTotalCount();

                        LogUtil.debug(TAG, "当前下标：" + currentIndex + "总数：" + totalCount);

                        // A field value of 0 marks a fresh load, so the previous rows are dropped
                        // before this page is appended.
                        if (FragmentStorkPoollNowHad.this.currentIndex == 0) {
                            poolList.clear();
                        }

                        // Example: a first reply with index 15 and total 20 stores 15 and enables
                        // pull-up; the next request starts at 15, and a reply with index 20 leaves
                        // only pull-down.
                        FragmentStorkPoollNowHad.this.currentIndex = currentIndex;

                        // 设置上拉加载和下拉刷新
                        if (currentIndex >= totalCount) {
                            pull_view.setMode(Mode.PULL_FROM_START);
                        } else {
                            pull_view.setMode(Mode.BOTH);
                        }


                        poolList.addAll(stockPoolDaos);

                        // The empty-state check covers the whole list, so an empty later page
                        // keeps the earlier rows on screen.
                        if (poolList.size() <= 0) {
                            showNotData(view);
                        } else {
                            hideNotData(view);
                        }

                        poolAdapter.notifyDataSetChanged();
                    }
                });

    }


    /**
     * Created on the thread that constructs the fragment; it runs the request posted by either
     * pull gesture.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    reqStockPool();
                    break;
                // No reset is needed here, because the pull-down listener set currentIndex to 0
                // before posting.
                case DOWNLODE:
                    reqStockPool();
                    break;
                default:
                    break;
            }

        }
    };


    /***
     * 股票池适配器
     */
    class PoolAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count follows poolList, which only the 20010 reply changes before it calls
            // notifyDataSetChanged.
            return poolList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A new row is inflated only when no recycled view is given, and its children are
            // cached in a ViewHolder tag.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_inves_stock_pool, null);

                holder = new ViewHolder();

                holder.pool_type = (ImageView) convertView.findViewById(R.id.pool_type);
                holder.pool_stock_name = (TextView) convertView.findViewById(R.id.pool_stock_name);
                holder.pool_liang_dian = (TextView) convertView.findViewById(R.id.pool_liang_dian);
                holder.pool_init_time = (TextView) convertView.findViewById(R.id.pool_init_time);
                holder.pool_init_price = (TextView) convertView.findViewById(R.id.pool_init_price);
                holder.pool_init_rate = (TextView) convertView.findViewById(R.id.pool_init_rate);
                holder.pool_out_price = (TextView) convertView.findViewById(R.id.pool_out_price);
                holder.pool_state = (TextView) convertView.findViewById(R.id.pool_state);
                holder.linear_had_state = (LinearLayout) convertView.findViewById(R.id.linear_had_state);

                holder.pool_out_price_text = (TextView) convertView.findViewById(R.id.pool_out_price_text);
                holder.pool_init_rate_text = (TextView) convertView.findViewById(R.id.pool_init_rate_text);
                holder.pool_init_price_text = (TextView) convertView.findViewById(R.id.pool_init_price_text);
                holder.pool_init_time_text = (TextView) convertView.findViewById(R.id.pool_init_time_text);

                // These two views are hidden only on inflation; recycled rows stay hidden because
                // no code in this adapter makes them visible again.
                holder.pool_type.setVisibility(View.GONE);// 隐藏"阶段"

                holder.linear_had_state.setVisibility(View.GONE);// 隐藏"已卖出状态"

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final InvesStockPoolDao dao = poolList.get(position);

            int stockCode = dao.getSecuCode();// 股票代码
            String stock_name = AppCommonUtils.getSecurityNameByIds(dao.getMarketType(), stockCode);// 股票名称
            long beChosenTime = dao.getBeChosenTime();// 入选时间
            double selectedPrice = dao.getSelectedPrice();// 入选价格
            double nowPrice = dao.getNowPrice();
            // The position is not a direct field of the row; it is parsed from the row's seqExtend
            // JSON on every bind.
            InvesStockPoolDao dao2 = JsonUtils.parseStockPool(dao.getSeqExtend());
            double poistions = dao2.getPositions();

            // The code is padded on the left to six characters and shown in parentheses after the
            // name looked up from the market type and code.
            holder.pool_stock_name.setText(stock_name + "(" + NumberFormatUtil.padLeft(stockCode, 6) + ")");
            // Each value cell here is paired with the caption written into its *_text view below,
            // so changing a value means checking the matching caption.
            holder.pool_init_time.setText(NumberFormatUtil.formatNoNegativeZero(selectedPrice) + "元");
            holder.pool_init_price.setText(NumberFormatUtil.formatNoNegativeZero(nowPrice) + "元");

            holder.pool_init_rate.setText(DateTimeUtils.toShortMonthDayTime(beChosenTime));
            holder.pool_out_price.setText(NumberFormatUtil.formatCompact(poistions) + "成");
            LogUtil.debug(TAG, "仓位：" + poistions);

            // Captions are rewritten on every bind, even though they are the same for every row.
            holder.pool_out_price_text.setText("当前仓位");
            holder.pool_init_rate_text.setText("买入时间");
            holder.pool_init_price_text.setText("当前价格");
            holder.pool_init_time_text.setText("买入价格");

            // The listener is replaced on every bind and captures this row's final dao, so a
            // recycled row opens the highlights of the holding it currently shows.
            holder.pool_liang_dian.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HighlightPopup popup = new HighlightPopup(selfContext, dao.getInvestHighlights());
                    popup.show(v);
                }
            });
            return convertView;
        }

        /**
         * Holds the row's child views, found once at inflation and reused each time the row is
         * recycled.
         */
        class ViewHolder {

            TextView pool_init_time;
            TextView pool_init_price;
            TextView pool_init_rate;
            TextView pool_out_price;
            TextView pool_stock_name;    // 股票名称
            TextView pool_state;
            TextView pool_liang_dian;    // 查看亮点
            TextView pool_init_time_text;
            TextView pool_init_price_text;
            TextView pool_init_rate_text;
            TextView pool_out_price_text;
            LinearLayout linear_had_state;
            ImageView pool_type;
        }

    }

}

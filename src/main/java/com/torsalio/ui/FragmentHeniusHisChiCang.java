/*
 * Shows a user's historical holdings in a list that grows one page at a time. onCreateView
 * measures a title bar, sets the adapter, registers the 5010 receiver and then sends the request.
 * Each successful reply rebuilds histChiCangList from the rows whose holdState is not 1 and copies
 * its first page into histChiCangShowList. loadMore copies further pages, using indexMark as the
 * cursor, and the adapter reads only the shown list. Tapping a row opens its deal list by holding
 * id, and tapping the name opens the stock page.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.app.App;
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
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.MoneyFormatter;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.MyListView;

import java.util.ArrayList;

/**
 * 历史持仓
 */
@SuppressLint("ValidFragment")
public class FragmentHeniusHisChiCang extends BaseFragment implements ListHeightProvider{
    /**
     * As in the detail fragment, log lines carry FragmentHeniusChiCang's simple name.
     */
    private static final String TAG = FragmentHeniusChiCang.class.getSimpleName();
    private View view;
    private MyListView listView_hisChiCang;
    private int userId = -1;
    /**
     * Id of the signed-in user, read in initView and compared with userId when a row is tapped.
     */
    private int myUserId = -1;
    private HistChiCangAdapter histChiCangAdapter;
    /**
     * Holds every non-open holding from the last reply. histChiCangShowList holds the part paged
     * in so far, and that is the list the adapter shows.
     */
    ArrayList<StockDao> histChiCangList = new ArrayList<>();
    private ArrayList<StockDao> histChiCangShowList = new ArrayList<>();
    /**
     * Page size for the shown list, used both for the first page and for each loadMore step.
     */
    final int count = 15;
    int currentIndex = 0;
    /**
     * height is the title bar height measured in initView and added in getListViewHeight.
     */
    private int width, height;
    public FragmentHeniusHisChiCang(int userId){
        super();
        this.userId = userId;
    }
    /**
     * Position in histChiCangList up to which rows have been copied into the show list.
     */
    private int indexMark = 0;
    DataCache2 cacheHelper = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_henius_his_chicang,container,false);
        // The cache helper is taken from the App instance of the hosting activity.
        cacheHelper = ((App) getActivity().getApplication()).getCacheHelper();

        // initData sets the adapter and registers the 5010 receiver before initReq sends the
        // request.
        initView();
        initListener();
        initData();
        initReq();
        return view;
    }

    public void initView() {

        myUserId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        listView_hisChiCang = (MyListView) view.findViewById(R.id.listView_hisChiCang);
        // A second copy of the layout is inflated without a parent only to measure its title bar.
        // measure(0, 0) passes UNSPECIFIED specs, so height is the title's natural height.
        LinearLayout ll_null = (LinearLayout) selfContext.getLayoutInflater().inflate(R.layout.fragment_henius_his_chicang, null);
        LinearLayout titleView = (LinearLayout) ll_null.findViewById(R.id.ll_title);
        titleView.measure(0, 0);
        height = titleView.getMeasuredHeight();
    }

    @Override
    public void initListener() {
        listView_hisChiCang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // i is a position in the shown list and is looked up there.
                int holdingID = histChiCangShowList.get(i).getHoldingID();
                // Both branches open the deal list for this profile's userId and the tapped
                // holding, with mode 2.
                if (myUserId == userId) {
                    //自己
                    ActivityNavigator.startHeniusDealList(getActivity(),userId, holdingID, 2);
                } else {
                    //非本人
                    ActivityNavigator.startHeniusDealList(getActivity(),userId, holdingID, 2);
                }
            }
        });

    }

    public void initReq(){
        // Sends SnsRequests.sendRemoveFollower with userId; refresh calls this again.
        SnsRequests.sendRemoveFollower(this, userId);
    }

    public void initData() {

        histChiCangAdapter = new HistChiCangAdapter();
        listView_hisChiCang.setAdapter(histChiCangAdapter);
        listView_hisChiCang.setFocusable(false);

        repChiCangData();
    }

    /**
     * 加载更多
     * return : true 代表有更多数据需要加载 ， false 代表 没数据更新了
     */
    public boolean loadMore() {

        // Example with 40 rows and indexMark 15: the first call adds rows 15 to 29 and returns
        // true, the next adds 30 to 39 and returns false, and later calls add nothing and return
        // false.
        boolean isAvailable = true;
        //当前变量标记：indexMark + 页数 count > histChiCangList.size() 最后页不足pagesize 进入此处
        if (indexMark + count > histChiCangList.size()) {
            //加载剩余 (indexMark ~ 最后元素)
            if (indexMark < histChiCangList.size()) {
                histChiCangShowList.addAll(histChiCangList.subList(indexMark, histChiCangList.size()));
                indexMark = histChiCangList.size();
                if (null != histChiCangAdapter) {
                    histChiCangAdapter.notifyDataSetChanged();
                }
            }
            isAvailable = false;
        } else {
            //加载一整页
            histChiCangShowList.addAll(histChiCangList.subList(indexMark, indexMark + count));
            if (null != histChiCangAdapter) {
                histChiCangAdapter.notifyDataSetChanged();
            }
            indexMark += count;
        }
        return isAvailable;
    }

    @Override
    public void refresh() {
        initReq();
    }

    //接收5010返回的历史持仓信息
    public void repChiCangData() {
        //5010	获取持仓列表
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5010, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "onReceive5010");
                // Error replies leave both lists unchanged.
                ResponseDao dao = ResponseParser2.parseHoldingList(msg);
                if (!dao.isMsgErr()) {
                    //当前下标、总条数、持仓列表
                    int temp_currentIndex = dao.getCurrentIndex();
                    int temp_totalCount = dao.getTotalCount();
                    // The full list is emptied on every successful reply, so each reply replaces
                    // the data instead of appending to it.
                    histChiCangList.clear();
                    if (currentIndex == 0) {
                        histChiCangList.clear();
                    }
                    currentIndex = temp_currentIndex;
                    ArrayList<StockDao> stockList = dao.getStockList();
                    int length = stockList.size();
                    for(int i=0;i<length;i++){
                        StockDao stockDao = stockList.get(i);
                        // Rows with holdState 1 are skipped; every other state counts as a
                        // historical holding.
                        int holdState = stockDao.getHoldState();
                        if(holdState!=1){
                            histChiCangList.add(stockDao);
                        }
                    }
                    LogUtil.log(TAG, "历史持仓个数:" + histChiCangList.size());
                    //数据显示处理
                    histChiCangShowList.clear();
                    // The first page holds up to count rows. Example: 20 holdings show rows 0 to
                    // 14, while 8 holdings show all 8.
                    if (histChiCangList.size() < count) {
                        histChiCangShowList.addAll(histChiCangList);
                    } else {
                        histChiCangShowList.addAll(histChiCangList.subList(0, count));
                    }
                    // indexMark is set to a full count even when fewer rows were shown.
                    // loadMore then finds nothing left and returns false.
                    indexMark = count;
                    histChiCangAdapter.notifyDataSetChanged();
                    FragmentActivity fActivity = getActivity();
                    // Only an ActivityMoNiTrade host is asked to repaint page 2.
                    if (fActivity instanceof ActivityMoNiTrade) {
                        ((ActivityMoNiTrade) fActivity).repaintViewPager(2);
                    }
                }
            }
        });
    }

    /**
     * 修改页面以做展示
     */

    class HistChiCangAdapter extends BaseAdapter {

        /**
         * Counts and binds histChiCangShowList, not the full list, so paging is driven by what has
         * been copied in.
         */
        @Override
        public int getCount() {
            return histChiCangShowList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the StockDao.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ItemHisHolder itemHisHolder = null;
            // A new row inflates item_holder_warhouses and keeps its TextViews in a holder stored
            // as the view tag; a recycled row reuses it.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_holder_warhouses, null);

                itemHisHolder = new ItemHisHolder();

                itemHisHolder.bank_name_text = (TextView) convertView.findViewById(R.id.bank_name_text);
                itemHisHolder.add_up_pl_text = (TextView) convertView.findViewById(R.id.add_up_pl_text);
                itemHisHolder.buy_sum_text = (TextView) convertView.findViewById(R.id.buy_sum_text);
                itemHisHolder.pl_ratio_text = (TextView) convertView.findViewById(R.id.pl_ratio_text);
                itemHisHolder.pl_ratio_rate = (TextView) convertView.findViewById(R.id.pl_ratio);
                itemHisHolder.sale_sum_text = (TextView) convertView.findViewById(R.id.sale_sum_text);
                itemHisHolder.bank_name_code = (TextView) convertView.findViewById(R.id.bank_name_code);

                convertView.setTag(itemHisHolder);

            } else {

                itemHisHolder = (ItemHisHolder) convertView.getTag();
            }

            int size = histChiCangShowList.size();

            // Binding happens only for a position inside the shown list with a non-null record.
            if (i >= 0 && i < histChiCangShowList.size()) {

                final StockDao dao = histChiCangShowList.get(i);
                if (dao != null) {

                    //修改股票名称和代码的代码
                    String securityName = AppCommonUtils.getSecurityNameByIds(dao.getMarketType(), dao.getSecuCode());
                    String securityNameOrCode = AppCommonUtils.getSecurityNameOrCode(dao.getMarketType(), dao.getSecuCode());
                    itemHisHolder.bank_name_text.setText(securityName);
                    itemHisHolder.bank_name_code.setText(securityNameOrCode);

                    // The sign is written separately and the absolute value is formatted; for
                    // example -1234 becomes "-" followed by the compact form of 1234.
                    String add_up_pl_text = (dao.getTotalProfit() < 0 ? "-" : "") + MoneyFormatter.formatCompactAmount(Math.abs(dao.getTotalProfit()));
                    itemHisHolder.add_up_pl_text.setText(add_up_pl_text);

                    String buy_sum_text = (dao.getBuyAmount() < 0 ? "-" : "") + MoneyFormatter.formatCompactAmount(Math.abs(dao.getBuyAmount()));
                    itemHisHolder.buy_sum_text.setText(buy_sum_text);

                    // The rate is treated as a fraction and scaled to percent, so 0.125 becomes
                    // 12.5 before formatTrimmed and the % sign. Negative rates are green, and zero
                    // or positive rates are red.
                    itemHisHolder.pl_ratio_rate.setText(NumberFormatUtil.formatTrimmed(dao.getTotalProfitRate() * 100) + "%");

                    if (dao.getTotalProfitRate() < 0) {
                        itemHisHolder.pl_ratio_rate.setTextColor(getResources().getColor(R.color.green_53935f));
                    } else {
                        itemHisHolder.pl_ratio_rate.setTextColor(getResources().getColor(R.color.red));
                    }
                    String sale_sum_text = (dao.getSellAmount() < 0 ? "-" : "") + MoneyFormatter.formatCompactAmount(Math.abs(dao.getSellAmount()));
                    itemHisHolder.sale_sum_text.setText(sale_sum_text);
                    // setVolumeText runs after setText on the same view, with the raw sell amount.
                    AppCommonUtils.setVolumeText(itemHisHolder.sale_sum_text,dao.getSellAmount());

                    //设置股票名称跳转
                    itemHisHolder.bank_name_text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int bankCode = dao.getSecuCode();
                            int marketType = dao.getMarketType();
                            int canSellVolume = dao.getCanSellVolume();
                            StockDao stockDao = new StockDao();
                            stockDao.setCanSellVolume(canSellVolume);
                            //股票名称、代码、市场ID
                            String securityNameByIds = AppCommonUtils.getSecurityNameByIds(marketType, bankCode);
                            String securityNameOrCode = AppCommonUtils.getSecurityNameOrCode(marketType, bankCode);
                            ActivityNavigator.startStockInfoWithUser(getActivity(), securityNameByIds, securityNameOrCode, marketType + "",stockDao);
                        }
                    });
                }
            }

            return convertView;
        }


    }

    public class ItemHisHolder {

        public TextView bank_name_text;
        public TextView add_up_pl_text;
        public TextView buy_sum_text;
        public TextView pl_ratio_text;
        public TextView pl_ratio_rate;
        public TextView sale_sum_text;
        public TextView bank_name_code;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*
    * 给滚动视图指定具体高度
    * */
    @Override
    public int getListViewHeight() {
        // Adds the measured title height to the list height so the host's scroll view has room for
        // both.
        return AppCommonUtils.getListViewHeight(selfContext,listView_hisChiCang) + height;
    }
}

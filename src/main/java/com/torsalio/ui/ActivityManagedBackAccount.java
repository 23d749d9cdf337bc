/*
 * Shows the signed-in user's account: two totals at the top and, below them, an expandable list of
 * money-flow records, each group being one record with four fixed amount rows. onCreate registers
 * reply handlers for message ids 20030 (account info) and 20032 (money flow) before sending the
 * first requests. Flow records are fetched in 15-day windows counted back from now, and the
 * counter times picks the window. Pulling down resets to the newest window and replaces the list,
 * while pulling up moves one window further back and appends. Each flow reply also switches the
 * pull mode by comparing the server's current index with its total count.
 */
package com.torsalio.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.InvestmentDao.AccountInfoDao;
import com.torsalio.dao.InvestmentDao.AccountMoneyFlowingWaterDao;
import com.torsalio.dao.InvestmentDao.FlowWaterDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.MyExpandableListView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityManagedBackAccount extends BaseActivity {
    public final String TAG = ActivityManagedBack.class.getSimpleName();

    private BaseActivity selfContext = this;
    private PullToRefreshScrollView mScrollView;//滚动视图
    private MyExpandableListView mMyAccount_elv;
    private TextView mAllCount_txt,mAvailCount_txt;
    private MyAccountAdapter mMyAccountAdapter;
    private List<Integer> openIndexList = new ArrayList<Integer>();//展开的位置
    private List<FlowWaterDao> mDataList = new ArrayList<FlowWaterDao>();//列表项
    /** 账户信息是否已更新(标识请求已回来) */
    private boolean mAccountInfoUpdated = false;
    /** 账户流水信息是否已更新(标识请求已回来) */
    private boolean mAccountFlowWaterUpdated = false;
    /**
     * Holds the last current index the server reported. While it is still 0, SetRefreshMode clears
     * mDataList before the reply is applied.
     */
    private int beginIndex = 0;  //服务端返回的当前下标
    private long beginTime = 0;
    /**
     * Counts how many 15-day windows back from now the next flow request covers. At 0 it is the
     * newest window, and at 2 it is 30 to 45 days ago.
     */
    private int times = 0;//用来获取时间
    /**
     * These two flags tell notifyUpdateAccountFlowWater whether a flow reply should replace the
     * list (pull-down) or be appended (pull-up).
     */
    private boolean isPullDownRefresh = false;
    private boolean isPullUpLoadMore = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beginTime = System.currentTimeMillis();
        initactionBar();
        initView();
        initListener();
        // Handlers are registered before any request is sent, so a reply always finds its
        // processor.
        initRep();
        initReq();
        // Set after the requests go out, so the first flow reply is handled as a pull-down and
        // replaces the list, provided it arrives after this line runs.
        isPullDownRefresh = true;//表示刚开始是下啦刷新

    }
    /**
     * Returns the moment i*15 days before now as a yyyyMMddHHmmss number, parsed to long so
     * windows can be passed as numbers. i=0 gives the current time and i=1 gives exactly 15 days
     * earlier. The 24l literal makes the multiplication long, so large i does not overflow int.
     */
    private long  getTime(int i){
        long time = System.currentTimeMillis() - 15*24l*60*60*1000*i;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(time);
        String format1 = format.format(date);
        return Long.valueOf(format1);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_managed_account);
    }

    private void initactionBar(){
        setTitle("我的账户");
        setShowActionBarButton(1);
    }

    private void initView(){
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        // BOTH allows pull-down refresh and pull-up load-more. SetRefreshMode narrows this to
        // pull-down only once the server reports that all records are loaded.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mAllCount_txt = (TextView) findViewById(R.id.all_income_amount_num);
        mAvailCount_txt = (TextView) findViewById(R.id.available_amount_num);
        mMyAccount_elv = (MyExpandableListView) findViewById(R.id.elv_my_account);
        mMyAccount_elv.setGroupIndicator(null);
        mMyAccount_elv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mMyAccountAdapter = new MyAccountAdapter(mDataList);
        mMyAccount_elv.setAdapter(mMyAccountAdapter);
    }

    private void initListener() {
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {//下拉刷新
                isPullDownRefresh = true;
                // Resets the window counter so the refresh asks for the newest 15 days again, and
                // the reply replaces the list.
                times = 0;//这个是刷新时用到
                reqAccountInfo();
                reqAccountFlowingWater();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {//上拉加载更多
                isPullUpLoadMore = true;//代表上拉加载
                // Advances one window back before requesting. notifyUpdateAccountFlowWater steps
                // it back again when the reply is empty or short.
                times++;
                reqAccountFlowingWater();
            }
        });
    }
    private void initRep() {
        repAccountInfo();
        repAccountFlowingWater();
    }
    private void initReq() {
        reqAccountInfo();//发送请求
        reqAccountFlowingWater();
    }
    /**
     * 请求账户详情
     */
    private void reqAccountInfo(){
        // Sends the request with the saved service id. Replies to message 20030 are parsed as
        // account info by the processor in repAccountInfo.
        InvestmentMessages.sendInvestCancel(selfContext,
                AppCommonUtils.getSaveFileServiceId());
    }

    private void repAccountInfo() {
        selfContext
                .addMsgProcessor(
                        EsbServiceManager.ServiceType.SVC_INVESTMENT,
                        20030,
                        new ServiceChannelManager.MessageReceiver() {
                            @Override
                            public void onReceive(Message msg) {
                                // Marked as arrived even when the reply is an error, but the text
                                // views are only updated on success.
                                mAccountInfoUpdated = true;
                                // 解析服务端返回的数据
                                ResponseDao dao = ResponseParser3.parseAccountInfo(msg);
                                // 检查是否已出错
                                if (!dao.isMsgErr()) {
                                    AccountInfoDao accountInfoDao = dao.getAccountInfoDao();
                                    notifyUpdateAccountInfo(accountInfoDao);
                                }
                            }
                        });
    }
    private void notifyUpdateAccountInfo(AccountInfoDao accountInfoDao) {
       // Both totals are passed through NumberFormatUtil.roundToBigDecimal before display, the
       // same rounding the list rows use.
       mAllCount_txt.setText(String.valueOf(NumberFormatUtil.roundToBigDecimal(accountInfoDao.totalAmount)));//总收益
        mAvailCount_txt.setText(String.valueOf(NumberFormatUtil.roundToBigDecimal(accountInfoDao.takeCashAmount)));//可提现
    }
    /**依次累计请求15天的数据直到加载全部账户的资金流水*/
    private void reqAccountFlowingWater(){
        // The window runs from times+1 periods back up to times periods back. With times=1 that is
        // from 30 days ago to 15 days ago. The trailing 15 is the same number that
        // notifyUpdateAccountFlowWater compares the returned list size against.
        long startTime = getTime(times+1);
        long endTime = getTime(times);
        LogUtil.log(TAG,"请求的时间段为"+startTime+"-----"+endTime);
        InvestmentMessages.sendInvestUpdate(selfContext,
                AppCommonUtils.getSaveFileServiceId(), 2,0,startTime,endTime,0,15);
    }

    private void repAccountFlowingWater(){
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
                20032,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message msg) {
                        // Set on every reply, including error replies, for which neither the pull
                        // mode nor the list changes.
                        mAccountFlowWaterUpdated=true;
                        // 解析服务端返回的数据
                        ResponseDao dao = ResponseParser3.parseMoneyFlowingWater(msg);
                        // 检查是否已出错
                        if (!dao.isMsgErr()) {
                            AccountMoneyFlowingWaterDao MoneyFlowingWaterDao = dao.getAccountMoneyFlowingWaterDao();
                            // Runs before notifyUpdateAccountFlowWater, so a clear triggered by
                            // beginIndex still being 0 happens before the new records are added.
                            SetRefreshMode(dao);
                            notifyUpdateAccountFlowWater(MoneyFlowingWaterDao);
                        }
                    }
                });
    }
    //设置刷新模式
    private void SetRefreshMode(ResponseDao dao){
        // The server reports its current index and total count. When the index reaches the total,
        // for example 15 of 15, only pull-down stays enabled, because there is nothing left to
        // load.
        int curIndex = dao.getCurrentIndex();
        int total = dao.getTotalCount();
        if (beginIndex == 0 ) mDataList.clear();
        LogUtil.log(TAG,"当前下标 ="+curIndex+"总条数 ="+total);
        beginIndex = curIndex ;
            if(beginIndex >= total){
                mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }else {
                mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
            }
    }

    private void notifyUpdateAccountFlowWater(AccountMoneyFlowingWaterDao mMoneyFlowingWaterDao) {
        //update ui
       mScrollView.onRefreshComplete();
        // Pull-down takes priority. If both flags are set, this branch replaces the list and
        // leaves isPullUpLoadMore set.
        if(isPullDownRefresh) {
            mDataList.clear();
            mDataList.addAll(mMoneyFlowingWaterDao.flowwaterList);
            isPullDownRefresh = false;
            mMyAccountAdapter.notifyDataSetChanged();
        }else if(isPullUpLoadMore){
            // An empty window undoes the increment from onPullUpToRefresh and returns. This leaves
            // isPullUpLoadMore set and skips openNotEmptyGroupItem.
            if(mMoneyFlowingWaterDao.flowwaterList!= null &&mMoneyFlowingWaterDao.flowwaterList.size() == 0){
                times--;
                return ;
            }
            // A window with fewer than 15 records also steps times back, so the next pull-up asks
            // for the same window again. For example, times=1 with 7 records goes back to 0, and
            // the next pull raises it to 1 again.
            if(mMoneyFlowingWaterDao.flowwaterList.size()!=15){
                times--;
            }
            if(mMoneyFlowingWaterDao.flowwaterList.size()==15){
            }
            // The adapter holds this same list object, so appending here followed by
            // notifyDataSetChanged is enough to show the new rows.
            mDataList.addAll(mMoneyFlowingWaterDao.flowwaterList);
            isPullUpLoadMore=false;
            mMyAccountAdapter.notifyDataSetChanged();
        }
        openNotEmptyGroupItem();
    }
    /**
     * Expands every group whose rounded totalAmount is above zero. Groups at zero or below are not
     * collapsed here, so ones already open stay open. Each expand is posted through runOnUiThread.
     */
    private void openNotEmptyGroupItem(){
        for (int i = 0; i < mDataList.size(); i++) {
            // The loop index is copied into a final local so the anonymous Runnable can capture
            // it.
            final int finalI = i;
            if(NumberFormatUtil.roundToBigDecimal(mDataList.get(i).totalAmount).doubleValue()>0){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mMyAccount_elv.expandGroup(finalI);
                    }
                });
            }
        }
    }
    protected class MyAccountAdapter extends BaseExpandableListAdapter {
        /**
         * The constructor replaces this initial list with the activity's mDataList, so the adapter
         * reads the activity's live data.
         */
        private List<FlowWaterDao> flowWaterDaoList = new ArrayList<FlowWaterDao>();

        public MyAccountAdapter(List<FlowWaterDao> flowWaterDaoList) {
            this.flowWaterDaoList = flowWaterDaoList;
        }

        @Override
        public int getGroupCount() {                //返回组的数量
            return flowWaterDaoList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {//返回第那一个组中有多少个子元素
            // Always four rows per group, one for each case in getChildView's switch. A fifth
            // position would fall through the switch and show the recycled row's old text.
            return 4;
        }

        @Override
        public Object getGroup(int groupPosition) {   //返回某个组
            return flowWaterDaoList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {  //返回组中的某个子元素
            // Returns the position itself, because child rows are fixed labels rather than
            // objects.
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {   //返回组的ID
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) { //返回子元素的ID
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {    //ID不稳定
            // IDs are list positions, which shift when a pull-down replaces the list, so they are
            // reported as not stable.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {  //得到组元素的外观视图
            GroupViewHolder holder = null;
            // Recycled group views keep their holder in the tag, so findViewById runs only when a
            // view is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_account, parent, false);
                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            FlowWaterDao flowWaterDao = flowWaterDaoList.get(groupPosition);
            String strDateTime=String.valueOf(flowWaterDao.dateTime);
            // Reads the first eight digits of dateTime as year, month and day, and shows them as
            // yyyy-MM-dd. A value with fewer than eight digits makes substring throw
            // StringIndexOutOfBoundsException.
            holder.mTxtDate.setText(strDateTime.substring(0,4)+"-"+strDateTime.substring(4,6)+"-"+strDateTime.substring(6,8));
            BigDecimal totalAmount=NumberFormatUtil.roundToBigDecimal(flowWaterDao.totalAmount);
            holder.mTxtEarn.setText(String.valueOf(totalAmount));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) { //得到子元素的外观视图
            ItemViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_account_details, parent, false);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            FlowWaterDao flowWaterDao=flowWaterDaoList.get(groupPosition);
            // Each fixed position maps to one amount field of the group's record, and each amount
            // is rounded the same way as the totals.
            switch (childPosition) {
                case 0:
                    holder.mTxtItemName.setText("打赏金额");
                    holder.mTxtAmount.setText(String.valueOf(NumberFormatUtil.roundToBigDecimal(flowWaterDao.playTouAmount)));
                    break;
                case 1:
                    holder.mTxtItemName.setText("锦囊金额");
                    holder.mTxtAmount.setText(String.valueOf(NumberFormatUtil.roundToBigDecimal(flowWaterDao.kitsAmount)));
                    break;
                case 2:
                    holder.mTxtItemName.setText("计划金额");
                    holder.mTxtAmount.setText(String.valueOf(NumberFormatUtil.roundToBigDecimal(flowWaterDao.planAmount)));
                    break;
                case 3:
                    holder.mTxtItemName.setText("投顾服务金额");
                    holder.mTxtAmount.setText(String.valueOf(NumberFormatUtil.roundToBigDecimal(flowWaterDao.serviceAmount)));
                    break;
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) { //设置子列表是否可选中
            return false;
        }
        /**
         * Caches the date and earnings text views of one group row so a recycled view can be
         * filled without looking them up again.
         */
        class GroupViewHolder {
            private View rootView;
            private TextView mTxtDate,mTxtEarn;

            public GroupViewHolder(View v) {
                rootView = v;
                mTxtDate=(TextView)rootView.findViewById(R.id.txt_date);
                mTxtEarn=(TextView)rootView.findViewById(R.id.txt_earn);
            }
        }
        /**
         * Caches the label and amount text views of one detail row for reuse across recycled child
         * views.
         */
        class ItemViewHolder {
            private View rootView;
            private TextView mTxtItemName,mTxtAmount;
            public ItemViewHolder(View v) {
                rootView = v;
                mTxtItemName=(TextView)rootView.findViewById(R.id.txt_item_name);
                mTxtAmount=(TextView)rootView.findViewById(R.id.txt_amount);
            }
        }
    }
}

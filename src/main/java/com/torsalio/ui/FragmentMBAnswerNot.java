/*
 * Lists the questions one adviser, serviceId, has not yet answered (isReply 0), paged 15 at a time
 * in a pull-to-refresh list. Every resume and every pull-down resets the offset and sends a new
 * request. A receiver for message 20006 fills mlist, and a receiver for message 20028 removes the
 * last tapped row when an answer is accepted. ItemAdapter draws each question with the asker's
 * name, avatar and relative time. A row also shows a clickable stock tag, built from cached
 * securities data, or a plain "问其他" label when the question names no stock.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import com.torsalio.widget.TextViewFixTouchConsume;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

/**
 * serviceId arrives through this constructor and is kept in the saved state, not in arguments. The lint check that asks
 * fragments for a no-argument constructor is suppressed here.
 */
@SuppressLint("ValidFragment")
public class FragmentMBAnswerNot extends BaseFragment implements FinishCallback{

    private static final String TAG=FragmentMBAnswerNot.class.getSimpleName();
    private View view;
    private PullToRefreshListView pull_view;
    /**
     * Set from getActivity() in onCreateView; the receivers, the adapter and navigation all use
     * it, so it is valid only once the view exists.
     */
    private BaseActivity selfContext;
    private LayoutInflater minflater;
    /**
     * App-wide cache that getView reads to resolve a question's market and security code into a
     * stock name.
     */
    private DataCache2 cache_helper=null;
    private ItemAdapter adapter;
    private ImageLoader picassoUtil;
    ArrayList<PopularAnswerListDao> mlist = new ArrayList<PopularAnswerListDao>();

    /**
     * The row whose answer screen was last opened; the 20028 receiver removes the item at this
     * index from mlist when an answer succeeds.
     */
    private int questionIndex=-1;//当前问的下标
    /**
     * Offset sent with each request. It is reset to 0 for a fresh load and replaced by the
     * server's currentIndex after each good 20006 reply.
     */
    private int beginIndex = 0;
    /**
     * The fields from recordCount to questionID are sent unchanged with every request; only
     * beginIndex changes between pages.
     */
    private int recordCount = 15;
    private int popularType = 4;
    private int sortType = 0;
    private int userID =0;
    private int answerType = 1;
    private int secuCode = 0;
    private int marketType = 0;
    private int isReply = 0;//0 未回复  1 已回复
    private int questionID = 0;//大于0，表示回复的问题的id
    /**
     * Comes from the constructor and survives re-creation only through the saved-state bundle.
     */
    private int serviceId;

    public FragmentMBAnswerNot() {
        super();
    }

    public FragmentMBAnswerNot(int serviceId) {
        super();
        this.serviceId = serviceId;
        LogUtil.log(TAG,"当前投顾ID："+serviceId);
    }


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The second argument keeps the constructor value when the bundle has no "serviceId"
            // entry.
            serviceId = savedInstanceState.getInt("serviceId", serviceId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("serviceId", serviceId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // selfContext, minflater and cache_helper are set before initView, because the adapter and
        // the empty view depend on them.
        view = inflater.inflate(R.layout.fragment_mb_answernot, container, false);
        selfContext = (BaseActivity) getActivity();
        minflater = LayoutInflater.from(selfContext);
        cache_helper = App.getApp().getCacheHelper();
        initView();
        initlistener();
        initRep();
        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reloading on every resume means that after returning from the answer screen the list is
        // fetched again from offset 0.
        reFreshData();
    }


    private void reFreshData(){
        beginIndex=0;
        initReq();
    }

    private void initView(){
        picassoUtil = new ImageLoader(this,this);
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new ItemAdapter();
        pull_view.setAdapter(adapter);
        View include_not_data = selfContext.getLayoutInflater().inflate(R.layout.include_not_data,null);
        pull_view.setEmptyView(include_not_data);
    }

    private void initlistener(){


        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reFreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initReq();
            }
        });
        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The header row takes position 0, so list index is i - 1. For example, a tap on i
                // = 1 opens mlist.get(0), and the range check ignores taps on the header or the
                // footer.
                questionIndex = i - 1;
                int index = i - 1;
                if (index >= 0 && index < mlist.size()) {
                    PopularAnswerListDao detailDao = mlist.get(index);
                    ActivityNavigator.startMBMyQuestionAnswer(selfContext, detailDao);
                }
            }
        });
    }

    private void initRep(){
        replyPopularAnswer();
        repAnswerQuestion();
    }

    private void repAnswerQuestion(){
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
                20028, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message msg) {
                        LogUtil.log(TAG,"onReceive20028");
                        // Only result 0 counts as success; any other value shows a failure toast
                        // and keeps the row.
                        ResponseDao msgDao = ResponseParser3.parseResultCode(msg);
                        if (!msgDao.isMsgErr()) {
                            int result = msgDao.getResult();
                            LogUtil.log(TAG,"回答问题返回"+result);
                            if (result == 0) {
                                AppCommonUtils.hideKeyboardIfActive(selfContext);
                                LogUtil.showToast(selfContext,"操作成功");
                                // This removes the row recorded at tap time, so the list updates
                                // without waiting for the next reload.
                                mlist.remove(questionIndex);
                                notifyData();
                            } else {
                                LogUtil.showToast(selfContext,"操作失败");
                            }
                        }
                    }
    });
    }



    private void initReq(){
        // The same call serves fresh loads and page loads; beginIndex alone tells the server which
        // slice to return.
        InvestmentMessages.sendInvestConfirm(this,beginIndex, recordCount,
                popularType,sortType, userID, answerType, serviceId, secuCode,
                marketType, isReply,questionID);
    }



    //解析回包取出数据
    private void replyPopularAnswer(){
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
                20006, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message msg) {
                        LogUtil.log(TAG,"onReceive20006");
                        // The spinner is stopped before any check, so a reply with a nonzero code
                        // still ends the pull gesture.
                        pull_view.onRefreshComplete();// 结束刷新
                        // A nonzero value in field 51 is only logged; the list, the mode and the
                        // loading view are then left as they were.
                        int code = msg.getUInt32(51);
                        msg.getUInt32(54);
                        ResponseDao msgDao = ResponseParser3.parsePopularAnswerList(msg);
                        if(code !=0){
                            LogUtil.log(TAG,code+"CODE");
                        }else {
                            if (!msgDao.isMsgErr()) {
                                // The loading view is hidden only on this success path.
                                hideLodingData(view);
                                int currentIndex = msgDao.getCurrentIndex();
                                int totalCount = msgDao.getTotalCount();
                                // The list is cleared only when the reply answers a fresh load;
                                // page replies append to it.
                                if (beginIndex == 0) {
                                    mlist.clear();
                                }
                                LogUtil.log(TAG,"当前下标 ="+currentIndex+"总条数 ="+totalCount);
                                beginIndex = currentIndex;

                                // For example, currentIndex 15 with 40 questions enables pull-up
                                // as well; currentIndex 40 with 40 questions allows only pull-down
                                // refresh.
                                if (beginIndex >= totalCount) {
                                    pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                                mlist.addAll(msgDao.getPopularAnswerListDaos());
                                notifyData();
                            }
                        }
                    }
                });
    }

    @Override
    public void onFinish(Object obj) {
        notifyData();
    }
    private void notifyData(){
        // The adapter is normally created in initView, so this branch usually just notifies; the
        // null branch creates a new one and attaches it.
        if(adapter == null){
            adapter = new ItemAdapter();
            pull_view.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }


    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the question object; row data is read straight from mlist.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // Recycled rows reuse the ItemHolder stored in their tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = minflater.inflate(R.layout.item_mb_question, null);
                holder = new ItemHolder();
                holder.name= (TextView) convertView.findViewById(R.id.my_ask_name);
                holder.question= (TextView) convertView.findViewById(R.id.my_ask_question);
                holder.time= (TextView) convertView.findViewById(R.id.my_ask_time);
                holder.btn= (TextView) convertView.findViewById(R.id.btn);
                holder.image= (PictureView) convertView.findViewById(R.id.my_ask_img);
                holder.ll_Stock= (LinearLayout) convertView.findViewById(R.id.my_ask_stock);
                holder.stock_name= (TextView) convertView.findViewById(R.id.my_ask_stock_name);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            final PopularAnswerListDao listDao = mlist.get(position);
            holder.name.setText(listDao.getAskUserName());
            // Times are shown relative to now, not as absolute dates.
            holder.time.setText(DateTimeUtils.toRelativeDateLabel(listDao.getPublishTime()));
            String facePath = AppCommonUtils.buildFaceImagePath(listDao.getAskUserHeadAddress(),0);
            picassoUtil.loadImageWithPlaceholder(facePath,
                    R.drawable.face_default, 3 , holder.image);
            final int secuCode = listDao.getSecuCode();
            final int marketType = listDao.getMarketType();
            // The stock tag is shown only when both codes are nonzero and the cache holds
            // securities data under the key (marketType, secuCode).
            if (secuCode != 0 && marketType !=0) {
                //读取缓存的证券数据
                DataCache2.PairKey key = new DataCache2.PairKey(marketType, secuCode);
                StockModels.StockDetail stockDetail = (StockModels.StockDetail) cache_helper.get(key, DataCache2.DataType.TYPE_SECURITIES);
                if (stockDetail != null){
                    holder.ll_Stock.setVisibility(View.VISIBLE);
                    // In this code, code holds the security name and name holds the security code,
                    // so a name "ABC" with code 600000 becomes the text "#ABC600000#". The name
                    // value is also what the click passes on to the stock screen.
                    final String code = stockDetail.secuName + "";
                    String name = stockDetail.secuCode + "";
                    String stockData = "#" + code + name + "#";
                    SpannableString stockname = new SpannableString(stockData);
                    // The span covers the whole tag, colors it praise_blue with no underline, and
                    // opens the stock's info screen when tapped.
                    stockname.setSpan(new ClickableSpan() {
                                          @Override
                                          public void updateDrawState(TextPaint ds) {
                                              super.updateDrawState(ds);
                                              ds.setColor(getResources().getColor(R.color.praise_blue));
                                              ds.setUnderlineText(false);
                                          }

                                          @Override
                                          public void onClick(View widget) {
                                              ActivityNavigator.startStockInfoByCodes(selfContext,code,secuCode,marketType);
                                          }
                                      },
                            0, stockData.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.stock_name.setText(stockname);
                    // A transparent highlight hides the press color, and the movement method is
                    // what lets the span receive taps.
                    holder.stock_name.setHighlightColor(Color.TRANSPARENT);
                    holder.stock_name.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
                    // When a positive cost is given, the question is prefixed with "成本价为", the
                    // rounded cost and a comma.
                    if (listDao.getCost() > 0) {
                        holder.question.setText("成本价为"+ NumberFormatUtil.roundToBigDecimal(listDao.getCost())+","
                        +listDao.getQuestion());
                    } else {
                        holder.question.setText(listDao.getQuestion());
                    }
                } else {
                    // The question names a stock that is not in the cache, so the stock area is
                    // hidden and only the question is shown.
                    holder.question.setText(listDao.getQuestion());
                    holder.ll_Stock.setVisibility(View.GONE);
                }
            } else {
                holder.question.setText(listDao.getQuestion());
                // The question names no stock, so the stock area instead shows the plain label
                // "问其他" in black.
                holder.ll_Stock.setVisibility(View.VISIBLE);
                holder.stock_name.setTextColor(Color.BLACK);
                holder.stock_name.setText("问其他");
            }
            // The action button is hidden on every row of this list.
            holder.btn.setVisibility(View.GONE);
            return convertView;
        }
        /**
         * Caches one row's child views so that recycled rows skip the lookups.
         */
        class ItemHolder{
            TextView name,question,time,btn,stock_name;
            PictureView image;
            LinearLayout ll_Stock;
        }
    }



}

/*
 * Shows a quote panel for one security and a list of the blocks it belongs to, with pull-down
 * refresh. onCreateView reads code, market and mode from the arguments, binds the views, picks
 * colours, wires the listeners, sends two snapshot requests and registers receivers for reply 238
 * (quote) and reply 234 (block list). The quote reply is parsed on a pool thread and handed
 * through the handler to setSecuritiesData. The block reply appends to dataList, which
 * PlateAdapter reads directly. A pull-down clears dataList and repeats both requests; the
 * indicator closes when a quote reply is applied, comes back empty or reports an error.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.adapter.PlateAdapter;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.PlateMsgDao;
import com.torsalio.dao.PlateMsgSonDao;
import com.torsalio.dao.SecuritiesDetailsDao;
import com.torsalio.dao.SecuritiesDetailsListDao;
import com.torsalio.dao.reqSecurityesDetailsDao;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.response.MessageParser;
import com.torsalio.request.SnapshotRequests;
import com.torsalio.tgw.R;
import com.torsalio.executor.ExecutorHolder;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.MyListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentHandicap extends BaseFragment{
    private final String TAG = FragmentAnswer.class.getSimpleName();


    /**
     * Bundle key under which the parsed quote list travels from the pool thread to the handler.
     */
    private final static String DAODATA="daoData";

    /**
     * Hidden when a block reply carries an empty list and shown when it carries entries.
     */
    private LinearLayout platePart;             //所属板块的可见与不可见。
    /**
     * Quote cells bound in initView and filled only by setSecuritiesData.
     */
    private TextView zuixin, zhangdie,zhangfu,huanshou,jinkai,zuoshou,liangbi,jine,zuigao,zuidi,zongshou;
    private TextView zhangting,waipan,weibi,zongguben,liutonggu,junjia,dieting,neipan,zhenfu,zongzhi,liuzhi;
    private MyListView listView;
    private PullToRefreshScrollView pull_view;

    /**
     * color_white is the "flat" colour chosen from SKIN_MODE in initData; red marks values above
     * the reference and green values below.
     */
    private int color_white,color_red,color_green;
    /**
     * Message.what used by the pool thread to post a parsed quote to the handler.
     */
    private final int SUCCESS_SECURITIES_DETAILS=0;
    /**
     * Taken from the arguments; 1 hides fourteen rows in initView, and the value is also passed to
     * the quote parser.
     */
    private int mode;
    private PlateAdapter plateAdapter;

    private String code;
    private String market;

    /**
     * The same list object is given to PlateAdapter, so appends show after notifywithData; item
     * clicks index into it by position, and a pull-down clears it.
     */
    List<PlateMsgSonDao> dataList=new ArrayList<PlateMsgSonDao>();

    /**
     * Receives parsed quotes posted from the pool thread; a non-empty list is applied, while a
     * null or empty list only closes the refresh indicator.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case SUCCESS_SECURITIES_DETAILS:
                    SecuritiesDetailsListDao securitiesDetailsListDao=(SecuritiesDetailsListDao)msg.getData().getSerializable(DAODATA);
                    if(securitiesDetailsListDao.getList()!=null && securitiesDetailsListDao.getList().size()!=0){
                        setSecuritiesData(securitiesDetailsListDao.getList());
                    }else{
                        pull_view.onRefreshComplete();
                    }
                    break;
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_handicap, container, false);
        // Order matters: initResult must run first because initView reads mode and both requests
        // parse code and market, and initView must precede initData and initEvent, which use
        // pull_view and listView.
        initResult();
        initView(view);
        initData();
        initEvent();
        initReq();
        initResp();

        return view;
    }
    private void initResult() {
        // The fragment must be created with an arguments Bundle; code and market must hold strings
        // that Integer.parseInt accepts, or both request methods throw NumberFormatException.
        Bundle bundle=getArguments();
        code=bundle.getString("code");
        market=bundle.getString("market");
        mode=bundle.getInt("mode");

    }
    private void initView(View view) {
        pull_view=(PullToRefreshScrollView)view.findViewById( R.id.pull_view );
        platePart=(LinearLayout)view.findViewById( R.id.activity_handicap_subordinate_plate);
        zuixin=(TextView)view.findViewById( R.id.activity_handicap_tx_zuixin);
        zhangdie=(TextView)view.findViewById( R.id.activity_handicap_tx_zhangdie );
        zhangfu=(TextView)view.findViewById( R.id.activity_handicap_tx_zhangfu );
        huanshou=(TextView)view.findViewById( R.id.activity_handicap_tx_huanshou );
        jinkai=(TextView)view.findViewById( R.id.activity_handicap_tx_jinkai);
        zuoshou=(TextView)view.findViewById( R.id.activity_handicap_tx_zuoshou);
        liangbi=(TextView)view.findViewById( R.id.activity_handicap_tx_liangbi);
        jine=(TextView)view.findViewById( R.id.activity_handicap_tx_jine );
        zuigao=(TextView)view.findViewById( R.id.activity_handicap_tx_zuigao);
        zuidi=(TextView)view.findViewById( R.id.activity_handicap_tx_zuidi);
        zongshou=(TextView)view.findViewById( R.id.activity_handicap_tx_zongshou );
        zhangting=(TextView)view.findViewById( R.id.activity_handicap_tx_zhangting );
        waipan=(TextView)view.findViewById( R.id.activity_handicap_tx_waipan );
        weibi=(TextView)view.findViewById( R.id.activity_handicap_tx_weibi );
        zongguben=(TextView)view.findViewById( R.id.activity_handicap_tx_zongguben );
        liutonggu=(TextView)view.findViewById( R.id.activity_handicap_tx_liutonggu );
        junjia=(TextView)view.findViewById( R.id.activity_handicap_tx_junjia );
        dieting=(TextView)view.findViewById( R.id.activity_handicap_tx_dieting);
        neipan=(TextView)view.findViewById( R.id.activity_handicap_tx_neipan);
        zhenfu=(TextView)view.findViewById( R.id.activity_handicap_tx_zhenfu );
        zongzhi=(TextView)view.findViewById( R.id.activity_handicap_tx_zongzhi);
        liuzhi=(TextView)view.findViewById( R.id.activity_handicap_tx_liuzhi);

        LinearLayout llHuanshou,llZhangting,llWaipan,llZongguben,llLiutonggu,llLiangbi,llDieting,llNeipan,llZhenfu,llZongzhi,llLiuzhi,llJunjia,llWeibi,llZongshou;
        llHuanshou=(LinearLayout)view.findViewById( R.id.fragment_handicap_ll_huanshou );
        llZhangting=(LinearLayout)view.findViewById( R.id.fragment_handicap_ll_zhangting );
        llWaipan=(LinearLayout)view.findViewById( R.id.fragment_handicap_ll_waipan );
        llZongguben=(LinearLayout)view.findViewById( R.id.fragment_handicap_ll_zongguben );
        llLiutonggu=(LinearLayout)view.findViewById( R.id.fragment_handicap_ll_liutonggu );
        llLiangbi=(LinearLayout)view.findViewById( R.id.fragment_handicap_ll_liangbi );
        llDieting=(LinearLayout)view.findViewById( R.id.fragment_handicap_ll_dieting );
        llNeipan=(LinearLayout)view.findViewById( R.id.fragment_handicap_ll_neipan );
        llZhenfu=(LinearLayout)view.findViewById( R.id.fragment_handicap_ll_zhenfu );
        llZongzhi=(LinearLayout)view.findViewById( R.id.fragment_handicap_ll_zongzhi );
        llLiuzhi=(LinearLayout)view.findViewById( R.id.fragment_handicap_ll_liuzhi );
        llJunjia=(LinearLayout)view.findViewById( R.id.fragment_handicap_ll_junjia );
        llWeibi=(LinearLayout)view.findViewById( R.id.fragment_handicap_ll_weibi );
        llZongshou=(LinearLayout)view.findViewById( R.id.fragment_handicap_ll_zongshou );

        // The fourteen optional rows are toggled together: mode 1 hides all of them, and any other
        // mode shows them.
        LinearLayout [] ll={llHuanshou,llZhangting,llWaipan,llZongguben,llLiutonggu,llLiangbi,llDieting,llNeipan,llZhenfu,llZongzhi,llLiuzhi,llJunjia,llWeibi,llZongshou};
        if(mode==1){
            for (int i=0;i<ll.length;i++){
                ll[i].setVisibility( View.GONE );
            }
        }else{
            for (int i=0;i<ll.length;i++){
                ll[i].setVisibility( View.VISIBLE );
            }
        }

        listView=(MyListView) view.findViewById( R.id.activity_handicap_plate_listview );
    }
    private void initData() {
        // Only pull-down is enabled, which is why onPullUpToRefresh has no body.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START );
        // SKIN_MODE 0 gives gray as the flat colour and 1 gives black.
        int skin=PreferenceCache.getInstance().getInt2("SKIN_MODE", 0);
        if(skin==0){
            color_white=getResources().getColor(R.color.color_gray_tx);
        }else if(skin==1){
            color_white=getResources().getColor(R.color.black);
        }
        color_red=getResources().getColor(R.color.stock_red);
        color_green=getResources().getColor(R.color.stock_green);
    }
    private void initEvent() {
        pull_view.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener2< ScrollView >() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase< ScrollView > refreshView) {
                // The list is cleared and the adapter notified before re-requesting, because reply
                // 234 appends with addAll; without the clear, every refresh would duplicate the
                // blocks.
                dataList.clear();
                notifywithData();
                reqSecuritiesDetailsData();
                reqPlateMsgData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase< ScrollView > refreshView) {

            }
        } );
        listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
                // Opens ActivityBlockDealList for the tapped block, passing its name, a PID parsed
                // by JsonUtils from its seqExtend value, and its block index as CID.
                Intent intent=new Intent( getActivity(), ActivityBlockDealList.class );
                intent.putExtra( "name",dataList.get( position ).getBlockName() );
                intent.putExtra("PID",JsonUtils.parseMainBlockId(dataList.get(position).getSeqExtend()));
                intent.putExtra( "CID",dataList.get( position ).getBlockIndex());
                startActivity( intent );
            }
        } );
    }

    private void initReq() {
        reqSecuritiesDetailsData();
        reqPlateMsgData();
    }

    private void initResp() {
        respSecuritiesDetailsData();
        respPlateMsgData();
    }
    /***
     * 板块信息
     */
    private void reqPlateMsgData() {
        // The block list is requested by the numeric security code and market type parsed from the
        // argument strings.
        int SecuCode=Integer.parseInt(code);
        int MarketType=Integer.parseInt(market);
        SnapshotRequests.requestBlockList(selfContext,SecuCode,MarketType);
    }

    private void respPlateMsgData() {
        // Field 51 of reply 234 is the return code; a nonzero value logs and returns, leaving the
        // list, the section visibility and the refresh indicator untouched.
        selfContext.addMsgProcessor(ServiceType.SVC_SNAPSHOT, 234, new MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                // 处理应答消息
                LogUtil.d(TAG,"onReceive 234");
                int retCode = msg.getUInt32(51);

                msg.getUInt32(54);

                if (retCode != 0) {
                    // 执行出错
                    LogUtil.d(TAG,"0CODE");
                    return;
                }
                PlateMsgDao plateMsgDao= MessageParser.parsePlateMsgList(msg);

                // A null list changes nothing, an empty list hides the block section, and a
                // non-empty list shows it and appends its entries.
                if(plateMsgDao.getPlateMsgList()==null){

                }else if(plateMsgDao.getPlateMsgList().size()==0){
                    platePart.setVisibility( View.GONE );
                }else{
                    platePart.setVisibility( View.VISIBLE );
                    dataList.addAll(plateMsgDao.getPlateMsgList());
                    notifywithData();

                }


            }
        });
    }
    /**
     * 请求证券实时行情
     */
    private void reqSecuritiesDetailsData() {
        // The batch quote request is sent with exactly one entry, the security shown here.
        List<reqSecurityesDetailsDao> list=new ArrayList< reqSecurityesDetailsDao >();
        reqSecurityesDetailsDao bean=new reqSecurityesDetailsDao();
        int SecuCode=Integer.parseInt(code);
        int MarketType=Integer.parseInt(market);
        bean.setSecuCode( SecuCode );
        bean.setMarketType( MarketType );
        list.add( bean );
        SnapshotRequests.requestSecuritiesBatch(selfContext,list);

    }

    private void respSecuritiesDetailsData() {
        // On reply 238, a nonzero return code in field 51 closes the refresh indicator and stops;
        // otherwise parsing is moved to the large pool and its result is posted to the handler, so
        // views are updated only from the handler.
        selfContext.addMsgProcessor( ServiceType.SVC_SNAPSHOT, 238,
                new MessageReceiver() {
                    @Override
                    public void onReceive(final com.torsalio.esb.Message msg) {
// 处理应答消息
                        LogUtil.d( TAG, "onReceive 238" );
                        int retCode = msg.getUInt32( 51 );

                        msg.getUInt32( 54 );

                        if (retCode != 0) {
// 执行出错
                            LogUtil.d( TAG, "0CODE" );
                            pull_view.onRefreshComplete();
                            return;
                        }
                        ExecutorHolder.getLargePool().execute( new Runnable() {
                            @Override
                            public void run() {
                                // mode is passed through so the parser can shape the result for
                                // the current display mode.
                                SecuritiesDetailsListDao securitiesDetailsListDao=MessageParser.parseSecuritiesDetailsList(msg,mode);
                                Bundle bundle=new Bundle();
                                bundle.putSerializable(DAODATA,securitiesDetailsListDao);
                                // obtainMessage takes a message from the shared pool already
                                // targeted at this handler.
                                Message message=handler.obtainMessage();
                                message.setData(bundle);
                                message.what=SUCCESS_SECURITIES_DETAILS;
                                handler.sendMessage(message);
                            }
                        } );



                    }
                } );


    }
    private void setSecuritiesData(List<SecuritiesDetailsDao> stockList) {
        // Only the first entry is shown; the handler calls this only when the list is non-empty.
        SecuritiesDetailsDao stock=stockList.get(0);
        // Latest price and open are coloured against yesEarning and shown with exactly two
        // decimals.
        setTextNew(zuixin,stock.getNowPrice(),stock.getYesEarning());
        setTextNew(jinkai,stock.getTodayOpen(),stock.getYesEarning());
        // High and low are coloured against the previous close.
        setText(zuigao,stock.getTodayHigh(),stock.getYesEarning());
        setText(zuidi,stock.getTodayLow(),stock.getYesEarning());

        // Volume is divided by 100 and truncated, e.g. 1234567 becomes 12345, which is above 10000
        // and so displays as "1.23万".
        setTextNoColorChange(zongshou,(int)(stock.getVolume()/100.0));
        setTextNoColorChange(zongzhi,stock.getSumAcount());
        setTextNoColorChange(liuzhi,stock.getStreamAcount());
        setTextNoColorChange(zongguben,stock.getSumcaPital());
        setTextNoColorChange(liutonggu,stock.getCirStock());
        // Both values are divided by 100 before abbreviation, matching the scaling of the volume.
        setTextNoColorChange(waipan,stock.getTheOuter()/100.0);
        setTextNoColorChange(neipan,stock.getInnerDisc()/100.0);
        setTextNoColorChange(jine,stock.getAmount());

        // These colours are fixed, set after the abbreviation helper has written the text.
        waipan.setTextColor(color_red);
        neipan.setTextColor(color_green);

        huanshou.setText( GetDouble(stock.getSwitchHand())+"%" );

        // The colour follows the sign of the raw rise value; the text then shows it scaled by 100
        // as a percentage, e.g. 0.0123 shows as "1.23%".
        setZhangDieAndZhangFu(zhangfu,stock.getRose());
        zhangfu.setText( GetDouble(stock.getRose()*100.0)+"%" );

        // The change value is coloured by its sign and shown unscaled with two decimals.
        setZhangDieAndZhangFu(zhangdie,stock.getUpDown());
        zhangdie.setText( GetDouble(stock.getUpDown())+"");

        // The up-limit and down-limit prices always use red and green respectively, whatever their
        // value.
        zhangting.setText( GetDouble(stock.getHarden())+"");
        zhangting.setTextColor(color_red);

        dieting.setText( GetDouble(stock.getLimitDown())+"");
        dieting.setTextColor(color_green);

        // The ratio and the amplitude are fractions scaled by 100 for the percent text, while the
        // switch-hand value above is shown as received.
        weibi.setText( GetDouble(stock.getAppointThan()*100.0)+"%" );

        // The average price uses the same reference comparison as the latest price.
        setTextNew(junjia,stock.getAvePrice(),stock.getYesEarning());

        liangbi.setText( GetDouble(stock.getQuanRatio())+"");
        zuoshou.setText( GetDouble(stock.getYesEarning())+"" );
        zhenfu.setText( GetDouble(stock.getAmpLidute()*100.0)+"%");

        // The pull-to-refresh indicator is closed here after quote data has been applied; error
        // and empty replies close it in the reply handlers.
        pull_view.onRefreshComplete();
    }


    /**
     * Formats with exactly two decimals under Locale.US, so the separator is always '.', which
     * Double.parseDouble in the colour helpers depends on; e.g. 12.5 becomes "12.50".
     */
    public  String GetDouble(double a){

        DecimalFormat df=new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return  df.format(a);
    }
    /**
     * 刷新列表
     */
    private void notifywithData() {
        // The first call creates the adapter over dataList; later calls only notify it, since the
        // adapter already holds that list.
        if (plateAdapter == null) {
            plateAdapter = new PlateAdapter(selfContext,dataList);
            listView.setAdapter( plateAdapter );
        } else {
            plateAdapter.notifyDataSetChanged();
        }


    }

    /**
     * 单位缩写
     * @param tv 缩写座落的TX
     * @param d  要缩写的值
     */
    private void getUnitAbbreviation(TextView tv,double d){

        // Thresholds are strict: 250000000 shows "2.50亿" and 35000 shows "3.50万", but exactly
        // 100000000 falls to the 万 branch as "10000.00万".
        if(d>100000000){
            tv.setText( GetDouble(d/100000000)+"亿" );
        }else if(d>10000){
            tv.setText( GetDouble(d/10000)+"万" );
        }else {
            // At or below 10000, whole numbers drop their decimals (5000.0 shows "5000"), and
            // values with a fraction get two decimals (12.5 shows "12.50").
            String temp[]=String.valueOf(d).split( "\\." );
            if(Long.parseLong( temp[1])>0){
                tv.setText( GetDouble(d) );
            }else{
                tv.setText( temp[0] );
            }
        }
    }



    /**
     * Writes the abbreviated text and leaves the current text colour as it is.
     */
    private void setTextNoColorChange(TextView tx,double value){
        getUnitAbbreviation(tx,value);
    }
    //最新，今开
    private void setTextNew(TextView tx,double value,double yesterdayValue){
        // Both sides are rounded to two decimals before comparing, so 10.004 against 10.001 counts
        // as flat and gets color_white.
        if( Double.parseDouble( GetDouble(value) ) > Double.parseDouble( GetDouble(yesterdayValue) )){
            tx.setTextColor(color_red);  //涨
        }else if( Double.parseDouble( GetDouble(value) ) == Double.parseDouble( GetDouble(yesterdayValue) )){
            tx.setTextColor(color_white);  //平
        }else{
            tx.setTextColor(color_green);  //跌
        }
        tx.setText( GetDouble(value)+"" );
    }
    //涨跌涨幅
    private void setZhangDieAndZhangFu(TextView tx,double value){
        // The sign test uses the value rounded to two decimals, so -0.004 counts as zero and gets
        // color_white.
        if( Double.parseDouble( GetDouble(value) ) > 0){
            tx.setTextColor(color_red);
        }else if( Double.parseDouble( GetDouble(value) ) == 0){
            tx.setTextColor(color_white);
        }else{
            tx.setTextColor(color_green);
        }
    }

    //最高，最低
    private void setText(TextView tx,double value,double yesterdayValue){
        // Colours the same way as setTextNew, but writes the text through getUnitAbbreviation, so
        // 12.0 shows "12" here where setTextNew would show "12.00".
        if( Double.parseDouble( GetDouble(value) ) > Double.parseDouble( GetDouble(yesterdayValue)) ){
            tx.setTextColor(color_red);  //涨
        }else if( Double.parseDouble( GetDouble(value) ) == Double.parseDouble( GetDouble(yesterdayValue) )){
            tx.setTextColor(color_white);  //平
        }else {
            tx.setTextColor(color_green);  //跌
        }
        getUnitAbbreviation(tx,value);
    }

}

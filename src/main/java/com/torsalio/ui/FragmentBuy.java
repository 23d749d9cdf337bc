/*
 * Builds a buy or sell order form for one stock and submits the order over the message bus. It
 * runs in a plain mode, or in a combination mode when the enter type is 2. onCreateView reads the
 * arguments, binds the views, registers the reply handlers and then sends the snapshot, trade-time
 * and user-info requests. Replies fill shared fields such as nowPrice, count, canbuyMoney,
 * canbuyVol and isStop, which the quantity buttons and the submit checks read. Submit validates
 * the form and shows a confirm popup. Its OK re-sends the trade-time query, and the 5048 reply
 * places the order; the 200102 or 2001014 handler then reports the result.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.BuySellDao;
import com.torsalio.dao.BuySellListDao;
import com.torsalio.dao.CombinationDao.CombinationBaseInfoDao;
import com.torsalio.dao.CombinationDao.CombinationHoldsDao;
import com.torsalio.dao.NowSnapshotDao;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.model.StockModels;
import com.torsalio.model.StockModels.StockDetail;
import com.torsalio.request.SnapshotRequests;
import com.torsalio.request.SnsRequests;
import com.torsalio.request.TradeRequests;
import com.torsalio.response.BuySellMessages;
import com.torsalio.response.MessageParser;
import com.torsalio.response.ResponseParser2;
import com.torsalio.popwindows.BuyOrSellPopup;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.score.ScoreReporter;
import com.torsalio.score.ScoreType;
import com.torsalio.tgw.R;
import com.torsalio.ui.moments.ActivitySearchForStock;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Relies on BaseFragment for addMsgProcessor, selfContext and buriedPointProxy, and expects the
 * arguments that newInstance builds.
 */
public class FragmentBuy extends BaseFragment {

    private static final String TAG = ActivityBuyOrSell.class.getSimpleName();

    /**
     * Codes held in type. DEFAULT_DEAL_TYPE is the fallback when combination arguments lack a
     * type. Plain mode falls back to 0 instead, which matches neither buy nor sell.
     */
    public static final int DEFAULT_DEAL_TYPE = -1;
    public static final int DEAL_TYPE_BUY = 1;
    public static final int DEAL_TYPE_SELL = 2;

    /**
     * Step used by the quantity buttons. Submit also requires a buy volume to be a multiple of
     * 100.
     */
    public static final int ADD_NUM = 100;                      //+100
    /**
     * Fallback for traceuserid when the argument is absent; the value is passed unchanged to
     * TradeRequests.entrustOrder.
     */
    public static final int DEFAULT_TRACEUSERID = -1;

    /**
     * When enter_type equals ENTER_TYPE_MBPLANDETAIL, the form runs in combination mode. Arguments
     * come from the combination DAOs, orders go through submitStockOrder, and the user check is
     * skipped.
     */
    public static final int DEFAULT_ENTER_TYPE = -1;
    public static final int ENTER_TYPE_MBPLANDETAIL = 2;        //组合界面交易

    private View view;
    /**
     * Shared cache from App, set in initData and read by getBaseDataInfo, so that lookup only
     * works after initData.
     */
    private DataCache2 cache_helper;

    Button btn_price_add;                           //价格+0.01
    Button btn_price_decrease;                      //价格-0.01;
    Button btn_count_add;                           //委托数 +100
    Button btn_count_decrease;                      //委托数 -100
    Button submit_btn;                              //提交按钮
    Button all_sell_btn;                            //全仓
    Button one_two_sell_btn;                        //半仓
    Button one_three_sell_btn;                      //1／3仓
    TextView tv_can_user_money_text;
    TextView can_keyong_zijin;
    TextView can_buy_or_sell_tip;
    TextView left_can_buy_or_sell_tip;
    TextView stock_name_text;
    TextView newprice_text;                       // 最新价
    TextView dt_price_text;
    TextView zt_price_text;
    EditText can_sell_text;                    //委托数量
    EditText tv_buy_price;                        //买/卖价格

    //买入-卖出   价格和数量
    TextView tv_buy1;
    TextView tv_buy2;
    TextView tv_buy3;
    TextView tv_buy4;
    TextView tv_buy5;
    TextView tv_sell1;
    TextView tv_sell2;
    TextView tv_sell3;
    TextView tv_sell4;
    TextView tv_sell5;

    private TextView tv_buy1Volume;
    private TextView tv_buy2Volume;
    private TextView tv_buy3Volume;
    private TextView tv_buy4Volume;
    private TextView tv_buy5Volume;

    private TextView tv_sell1Volume;
    private TextView tv_sell2Volume;
    private TextView tv_sell3Volume;
    private TextView tv_sell4Volume;
    private TextView tv_sell5Volume;

    //买入-卖出   五档价格
    private double buyprice1, buyprice2, buyprice3, buyprice4, buyprice5;
    private double
            Buy1Volume;
    private double Buy2Volume;
    private double Buy3Volume;
    private double Buy4Volume;
    private double Buy5Volume;

    private double sellprice1, sellprice2, sellprice3, sellprice4, sellprice5;
    private double sell1Volume;
    private double sell2Volume;
    private double sell3Volume;
    private double sell4Volume;
    private double sell5Volume;

    private LinearLayout ll_dt_price_text;
    private LinearLayout ll_zt_price_text;
    private LinearLayout ad_layout;
    private int enter_type = DEFAULT_ENTER_TYPE;

    private String stockcode;
    private String stockname;
    private int userId;
    private int userType;

    /**
     * Combination id from the arguments, -1 when absent; it is sent with each combination order.
     */
    private int combId ;
    int holdingId = 0;
    /**
     * Last value computed by the price step buttons; only those buttons write it.
     */
    private double lastPrice = 0.0;
    /**
     * Set by each 204 snapshot reply and 0.0 before the first one. The buy-volume divisions use
     * it. A value of 0 with a nonzero previous close marks a halt.
     */
    private double nowPrice = 0.0; //最新成交价
    /**
     * Stock being traded. It is null in a combination buy until reqNowSnapshot swaps in an empty
     * StockDao, which saveSelectStockInfo then fills from the search.
     */
    StockDao stockDao = null;
    /**
     * Result of the last 1/2 or 1/3 split of count, using integer division, so 7 / 2 gives 3.
     */
    int sell = 0;// 卖出的数量
    /**
     * DEAL_TYPE_BUY or DEAL_TYPE_SELL, read in getResult; initView, the reply handlers and submit
     * all branch on it.
     */
    int type = 0;// 类型
    int traceuserid = 0;
    /**
     * Meaning depends on mode: the sellable volume from the 5056 reply, the holding's sellable
     * volume for a combination sell, or the largest buyable volume for a combination buy. Sell
     * validation and the 1/2 and 1/3 buttons read it.
     */
    int count = 0;// 根据type来加载数量
    /**
     * Parsed quantity, stored by submit once the length and empty checks pass. It is read again
     * when the order is sent and in the analytics event.
     */
    int countstr = 0;// 输入的数量
    /**
     * mMarket and mSecucode identify the stock for combination orders. They are set in getResult
     * for a combination sell or by saveSelectStockInfo after a search, and are 0 otherwise.
     */
    int mMarket = 0;
    int mSecucode= 0;
    /**
     * Set when OK is pressed in the confirm popup; the 5048 reply only submits an order while this
     * is true, and clears it.
     */
    boolean isPopClickBuyBtn = false;
    /**
     * True when the fragment started without a stock. initReq then skips the trade-time query and
     * the user check; saveSelectStockInfo clears the flag.
     */
    boolean isStockDaoNull = false;
    /**
     * Money available for buys: the combination balance from getResult, or the usable amount from
     * the 5030 reply. The all, 1/2 and 1/3 buttons divide it by nowPrice.
     */
    private double canbuyMoney = 0.0;

    /**
     * Loading popup created by submitTradeData and dismissed by the 200102 handler.
     */
    RotatingLoadingPopup popWindowLoding;
    /**
     * Largest buy volume in whole lots of 100. Only the 5030 handler sets it, and only for a buy
     * that isn't halted. The count buttons cap at this value and do nothing while it is 0.
     */
    private int canbuyVol;                      //最大可买
    /**
     * Set by the 204 handler when the latest price is 0 but the previous close is not; the 5030
     * handler then shows 0 as buyable.
     */
    private boolean isStop = false;            // 是否停牌
    /**
     * User id from the combination arguments, -1 otherwise. When set, submitTradeData orders for
     * this id instead of the logged-in user, and reqNowSnapshot shows the combination balance.
     */
    private int mUserid = -1;
    /**
     * Label chosen in initView from type; the 204 handler shows it next to the buyable or sellable
     * count.
     */
    String buOrSell = "";

public void initActionBar() {

}

    /**
     * Combination account data from the arguments: getBalanceAmount gives the buyable money and
     * getAccountID goes into the combination order. It is null outside combination mode.
     */
    private CombinationBaseInfoDao mCombinationBaseInfoDao;
    /**
     * The holding being sold in a combination sell; its sellable volume gates submit. It is null
     * otherwise.
     */
    private CombinationHoldsDao mCombinationHoldsDao;

    /**
     * Packs the arguments that getResult reads. The enter type is stored as a Serializable
     * Integer, and getInt still reads it back. Combination keys are copied only when bundle is
     * non-null: a buy copies the base info, a sell copies the holding and the base info. getResult
     * dereferences these in combination mode, so combination mode needs that bundle.
     */
    public static FragmentBuy newInstance(StockDao stockDao, int type, int traceUserId, int enterType, Bundle bundle) {
        FragmentBuy fragment = new FragmentBuy();
        Bundle args = new Bundle();
        args.putInt("BUNDLE_BUY_OR_SELL_TYPE", type);
        args.putInt("BUNDLE_TRACEUSERID", traceUserId);
        args.putSerializable("BUNDLE_USER", stockDao);
        args.putSerializable("BUY_SELL_ENTER_TYPE", enterType);
        if(bundle != null) {
            args.putInt("BUNDLE_USERID", bundle.getInt("BUNDLE_USERID", -1));
            args.putInt("BUNDLE_COMBINATION_ID", bundle.getInt("BUNDLE_COMBINATION_ID", -1));
            if(type == DEAL_TYPE_BUY) {
                args.putSerializable(CombinationBaseInfoDao.class.getSimpleName(), bundle.getSerializable(CombinationBaseInfoDao.class.getSimpleName()));
            }
            if(type == DEAL_TYPE_SELL) {
                args.putSerializable(CombinationHoldsDao.class.getSimpleName(), bundle.getSerializable(CombinationHoldsDao.class.getSimpleName()));
                args.putSerializable(CombinationBaseInfoDao.class.getSimpleName(), bundle.getSerializable(CombinationBaseInfoDao.class.getSimpleName()));
            }
        }
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so container's layout params are not applied to the root.
        view = inflater.inflate(R.layout.activity_buy_or_sell, null);
        // getResult must run before initView, because initView styles the buttons and hints from
        // type.
        getResult();

        initView();
        initData();
        initRep();
        initReq();
        saveLastDealType();
        return view;
    }

    /**
     * Looks up the cached security detail keyed by market then code. initData treats a null result
     * as a miss and leaves the title unchanged.
     */
    public StockDetail getBaseDataInfo(int secuCode, int marketType) {
        DataCache2.PairKey pk = new DataCache2.PairKey(marketType, secuCode);
        return (StockDetail) cache_helper.get(pk, DataCache2.DataType.TYPE_SECURITIES);

    }

    // 读取启动参数
    private void getResult() {
        Bundle args = getArguments();
        // A missing trace id falls back to -1.
        traceuserid = args.getInt("BUNDLE_TRACEUSERID", DEFAULT_TRACEUSERID);
        enter_type = args.getInt("BUY_SELL_ENTER_TYPE", DEFAULT_ENTER_TYPE);
        // Combination mode reads type with a -1 fallback and then the combination DAOs. Plain
        // mode, below, reads type with a 0 fallback and takes stockDao straight from the
        // arguments.
        if (enter_type == ENTER_TYPE_MBPLANDETAIL) {
            type = args.getInt("BUNDLE_BUY_OR_SELL_TYPE", DEFAULT_DEAL_TYPE);
            mUserid = args.getInt("BUNDLE_USERID", mUserid);
            combId = args.getInt("BUNDLE_COMBINATION_ID", -1);
            if (type == DEAL_TYPE_BUY) {
                mCombinationBaseInfoDao = (CombinationBaseInfoDao) args.getSerializable(CombinationBaseInfoDao.class.getSimpleName());
                // The combination balance becomes the buyable money. stockDao stays null here, so
                // the stock is picked later through the search screen.
                canbuyMoney = mCombinationBaseInfoDao.getBalanceAmount();
            }
            if (type == DEAL_TYPE_SELL) {
                mCombinationHoldsDao = (CombinationHoldsDao) args.getSerializable(CombinationHoldsDao.class.getSimpleName());
                mCombinationBaseInfoDao = (CombinationBaseInfoDao) args.getSerializable(CombinationBaseInfoDao.class.getSimpleName());
                // Builds a StockDao from the holding so the snapshot and submit code can treat
                // this sell like a plain one. The name is read from the shared cache without a
                // null check, so the holding's security must already be cached.
                stockDao = new StockDao();
                stockDao.setHoldingID(mCombinationHoldsDao.getHoldingID());
                stockDao.setSecuCode(mCombinationHoldsDao.getSecucode());
                StockDetail stockDetail = (StockDetail) App.getApp().getCacheHelper()
                        .get(new DataCache2.PairKey(mCombinationHoldsDao.getMarket(), mCombinationHoldsDao.getSecucode()),
                                DataCache2.DataType.TYPE_SECURITIES);
                stockDao.setStockName(stockDetail.secuName);
                stockDao.setNowPrice(mCombinationHoldsDao.getNowPrice());
                stockDao.setMarketType(mCombinationHoldsDao.getMarket());
                stockDao.setCanSellVolume(mCombinationHoldsDao.getCanSellVolume());
                // Market and code are also kept here for submitComCombinationEntrustTrade.
                mMarket = mCombinationHoldsDao.getMarket();
                mSecucode = mCombinationHoldsDao.getSecucode();
            }
        } else {
            type = args.getInt("BUNDLE_BUY_OR_SELL_TYPE", 0);
            stockDao = (StockDao) args.getSerializable("BUNDLE_USER");
        }
    }

    /**
     * Sets cache_helper, fills the stock title and wires the quantity step buttons.
     */
    public void initData() {
        cache_helper = App.getApp().getCacheHelper();
        if (stockDao != null) {
            StockDetail stockDetail = getBaseDataInfo(stockDao.getSecuCode(), stockDao.getMarketType());
            if (stockDetail != null) {
                // stock_Code holds the name and stock_name the code, so the title reads
                // name(code); the name is also stored on stockDao.
                String stock_name = stockDetail.secuCode + "";
                String stock_Code = stockDetail.secuName + "";
                stock_name_text.setText(stock_Code + "(" + stock_name + ")");
                stockDao.setStockName(stock_Code);
            }
        }
        // Adds 100 to the typed volume, capped at canbuyVol. With canbuyVol 800, 700 becomes 800
        // and 800 stays 800. An empty field, or canbuyVol of 0, makes the click do nothing.
        btn_count_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String textContent = "";
                textContent = can_sell_text.getText().toString();
                if (TextUtils.isEmpty(textContent)) {
                    return;
                }
                if (0 == canbuyVol) {
                    return;
                }
                int ChangeVal = Integer.parseInt(textContent) + ADD_NUM;
                if (ChangeVal > canbuyVol) {
                    ChangeVal = canbuyVol;
                }
                can_sell_text.setText("" + ChangeVal);

            }
        });

        // Subtracts 100, floored at 0, so 50 becomes 0. It needs the same non-empty field and
        // nonzero canbuyVol as the add button, but otherwise ignores canbuyVol.
        btn_count_decrease.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String textContent = "";
                textContent = can_sell_text.getText().toString();
                if (TextUtils.isEmpty(textContent)) {
                    return;
                }
                if (0 == canbuyVol) {
                    return;
                }
                int ChangeVal = Integer.parseInt(textContent) - ADD_NUM;
                if (ChangeVal < 0) {
                    ChangeVal = 0;
                }
                can_sell_text.setText("" + ChangeVal);
            }
        });

    }


    //保存上次交易类型
    public void saveLastDealType() {
        int type = 0;
        PreferenceCache.getInstance().putInt2("FILTER_LAST_DEAL_TYPE", type);
    }

    /**
     * The snapshot is always requested. The trade-time query and user check go out only when a
     * stock was given, because reqNowSnapshot sets isStockDaoNull before this test.
     */
    public void initReq() {
        reqNowSnapshot();       //最新快照
        if(!isStockDaoNull) {
            reqIsTradeTime();       // 判断是否在交易时间
            reqReplyWinnerInfo();   //获取数据库用户信息接口
        }
    }


    /**
     * Requests the snapshot for stockDao's stock. For a sell it also loads the sellable volume:
     * from the holding in combination mode, or by request otherwise. Without a stock it installs
     * an empty StockDao. It runs again after each stock search.
     */
    public void reqNowSnapshot() {
        int userid = App.getApp().getUserHelper().getUserInfoDao().getUserId();     //当前登陆人的userId
        if (null != stockDao) {
            LogUtil.log(TAG, "股票名称：" + stockDao.getStockName());
            int secucode = stockDao.getSecuCode();
            int marketType = stockDao.getMarketType();
            SnapshotRequests.requestSingleSnapshot(this, secucode, marketType);     // 单个证券详细快照
            if (type == DEAL_TYPE_SELL) {
                //查询可以持有的股数
                if(enter_type == ENTER_TYPE_MBPLANDETAIL) {
                    count = mCombinationHoldsDao.getCanSellVolume();
                    can_buy_or_sell_tip.setText("" + mCombinationHoldsDao.getCanSellVolume());
                    isStockDaoNull = false;
                    return;
                }
                // For a plain sell, count is filled later by the 5056 handler.
                SnsRequests.sendSpecialRequest(this, userid, secucode, marketType);
            }
            isStockDaoNull = false;
        } else {
            // saveSelectStockInfo writes into this object, so it must exist before the search
            // returns.
            stockDao = new StockDao();
            isStockDaoNull = true;
            if(mUserid != -1) {
                // mUserid is only set from combination arguments, where mCombinationBaseInfoDao is
                // expected to hold the balance.
                can_keyong_zijin.setText("" + NumberFormatUtil.roundToBigDecimal(mCombinationBaseInfoDao.getBalanceAmount()));
            }
        }

        // Tapping the title opens the stock search with request code 1, which onActivityResult
        // matches.
        stock_name_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(selfContext, ActivitySearchForStock.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is handled; a cancelled search leaves the
        // current stock in place.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 1) {
                saveSelectStockInfo(data);
            }
        }
    }

    /**
     * Switches the form to the stock returned by the search and requests its snapshot. The code
     * arrives as a string and is parsed as an int for the code, mSecucode and the holding id, so
     * it must hold digits only. Parsing drops leading zeros, so 000001 becomes 1.
     */
    private void saveSelectStockInfo(Intent data) {
        StockModels.StockDetail stockDetail = (StockModels.StockDetail) data
                .getSerializableExtra(StockModels.StockDetail.class
                        .getSimpleName());
        stockcode = stockDetail.secuCode;
        stockname = stockDetail.secuName;
        int marketType = stockDetail.marketType;
        stockDao.setStockName(stockname);
        stockDao.setMarketType(marketType);
        mMarket = marketType;
        mSecucode = Integer.parseInt(stockcode);
        stockDao.setSecuCode(Integer.parseInt(stockcode));
        stockDao.setHoldingID(Integer.parseInt(stockcode));
        // Clearing the flag here does not resend the trade-time query or the user check; only the
        // snapshot below is requested.
        isStockDaoNull = false;
        stock_name_text.setText(stockname + "(" + stockcode + ")");
        stock_name_text.setTextColor(selfContext.getResources().getColor(R.color.standard_black));
        reqNowSnapshot();
    }

    /**
     * The load-time reply to this query arrives as a 5048 message and only logs, because
     * isPopClickBuyBtn is still false.
     */
    public void reqIsTradeTime() {  //是否在交易时间
        SnsRequests.sendHoldingQuery(FragmentBuy.this, 65536);
    }

    /**
     * Sends the user check, whose user-info reply the 5030 handler reads. It is sent only in plain
     * mode; combination mode uses the combination balance instead.
     */
    public void reqReplyWinnerInfo() {
        int userid = App.getApp().getUserHelper().getUserInfoDao().getUserId(); // 登陆人的　userId

        if(enter_type != ENTER_TYPE_MBPLANDETAIL) {
            SnsRequests.sendUserCheck(this, userid, userid);
        }
    }

    /**
     * Handles plain order result 200102: dismisses the loading popup from submitTradeData and
     * reports the parsed result.
     */
    public void responSimulateTradeData() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_TRADE, 200102,
                new MessageReceiver() {

                    @Override
                    public void onReceive(Message message) {
                        LogUtil.log(TAG, "OnReceive200102");
                        popWindowLoding.dismiss();
                        BuySellDao buySellDao = BuySellMessages.parseOrderResult(message);
                        dealResult(message, buySellDao, 200102);
                    }
                });
    }

    /**
     * Turns a plain order reply into a toast. If no error is flagged and the order id is nonzero,
     * result 6 or 7 shows a success string, submits the score and finishes the activity. Results
     * 0, 3, 4, 5 and 8 each show their own string, and any other result shows nothing. An order id
     * of 0 shows no_orderId instead. On error, the text of field 52 is logged and submit_fail is
     * shown.
     */
    private void dealResult(Message message, BuySellDao buySellDao, int protocolId) {
        int OrderID = buySellDao.getOrderID(); // 委托号
        int Result = buySellDao.getResult(); // 处理结果
        // 检查结果代码并显示错误信息
        boolean error = AppCommonUtils.logErrorIfAny(selfContext, message, protocolId);

        LogUtil.log(TAG, "Rslt:" + Result + " OrderID=" + OrderID);
        //买卖交易成功或者买卖的委托成功
        if (!error) {
            if (OrderID == 0) {
                LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.no_orderId) + " " + OrderID);
            } else {
                if (Result == 6 || Result == 7) {
                    // A buy shows succeed_deal; anything else shows success_entrust.
                    if (this.type == DEAL_TYPE_BUY) {
                        LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.succeed_deal));
                    } else {//委托交易
                        LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.success_entrust));
                    }
                    // Only this overload, used for plain orders, reports a score.
                    submitScoreAction();
                    selfContext.finish();
                }
                if (Result == 0) {
                    LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.fail_no_stock));
                }

                if (Result == 3) {
                    LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.fail_no_price));

                }

                if (Result == 4) {
                    LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.fail_zhangting));
                }
                if (Result == 5) {
                    LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.fail_dieting));
                }
                //用户没有足够的资金
                if (Result == 8) {
                    LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.no_money));
                }
            }
        } else {//买卖股票失败
            if (message.isHasField(52)) {
                String errors = "错误信息为=" + new String(message.getUtf8(52)) + ",协议号为：" + protocolId;
                LogUtil.log(TAG, errors);
            }
            LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.submit_fail));
        }

    }

    /**
     * 提交模拟交易分数
     */
    private void submitScoreAction() {
        // Reports a MOCK_TRADING score through ScoreReporter; it is called only on the plain order
        // path, before the activity finishes.
        ScoreReporter scoreReporter = new ScoreReporter(selfContext);
        scoreReporter.setType(ScoreType.MOCK_TRADING);
        scoreReporter.submit();
    }

    /**
     * Same outcome table as the BuySellDao overload, but fed from a combination reply's order id
     * and combination result. It submits no score.
     */
    private void dealResult(Message message, ResponseDao responseDao, int protocolId) {
        int OrderID = responseDao.getOrderIntID(); // 委托号
        int Result = responseDao.getCombinationResult(); // 处理结果
        // 检查结果代码并显示错误信息
        boolean error = AppCommonUtils.logErrorIfAny(selfContext, message, protocolId);

        LogUtil.log(TAG, "Rslt:" + Result + " OrderID=" + OrderID);
        //买卖交易成功或者买卖的委托成功
        if (!error) {
            if (OrderID == 0) {
                LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.no_orderId) + " " + OrderID);
            } else {
                if (Result == 6 || Result == 7) {
                    if (this.type == DEAL_TYPE_BUY) {
                        LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.succeed_deal));
                    } else {//委托交易
                        LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.success_entrust));
                    }

                    selfContext.finish();
                }
                if (Result == 0) {
                    LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.fail_no_stock));
                }

                if (Result == 3) {
                    LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.fail_no_price));

                }

                if (Result == 4) {
                    LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.fail_zhangting));
                }
                if (Result == 5) {
                    LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.fail_dieting));
                }
                if (Result == 8) {
                    LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.no_money));
                }
            }
        } else {//买卖股票失败
            if (message.isHasField(52)) {
                String errors = "错误信息为=" + new String(message.getUtf8(52)) + ",协议号为：" + protocolId;
                LogUtil.log(TAG, errors);
            }
            LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.submit_fail));
        }

    }

    /**
     * Handles the 5048 reply. After each OK, the next reply either places the order, plain or
     * combination by enter_type, and logs an analytics event, or shows the deal_time toast when
     * enabledFlag is false.
     */
    public void repIsTradeTime() {    //是否在交易时间

        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5048,
                new MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        LogUtil.log(TAG, "onReceive5048");
                        boolean enabledFlag = ResponseParser2.parseEnabledFlag(message);
                        LogUtil.log(TAG, "是否在交易时间内：" + enabledFlag);
                        // Each OK submits once: the first reply after it (the load-time one, where
                        // that comes late) clears the flag, and the others only log.
                        if (isPopClickBuyBtn) {
                            isPopClickBuyBtn = false;
                            if (enabledFlag) {
                                if(enter_type == ENTER_TYPE_MBPLANDETAIL) {
                                    submitComCombinationEntrustTrade();
                                } else {
                                    submitTradeData();  //-买卖交易
                                }

                                // The event records the action by type, the name, the code padded
                                // to six characters, the typed price and countstr. The price field
                                // is parsed again here, so it reflects the field's current text.
                                Map<String, Object> props = new HashMap<>();
                                if (type == DEAL_TYPE_BUY) {
                                    props.put("action", "click_moni_buy");
                                } else if (type == DEAL_TYPE_SELL) {
                                    props.put("action", "click_moni_sell");
                                }
                                props.put("name", stockDao.getStockName());
                                props.put("code", NumberFormatUtil.padLeft(stockDao.getSecuCode(), 6));
                                props.put("price", Double.valueOf(tv_buy_price.getText().toString().trim()));
                                props.put("volume_type", countstr);
                                buriedPointProxy.onEvent(selfContext, props);

                            } else {
                                LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.deal_time));

                            }
                        }
                    }
                });

    }

    /**
     * Registers every reply handler. It runs before initReq, so the handlers are in place when the
     * first replies come.
     */
    public void initRep() {
        responSimulateTradeData();  //买卖交易返回结果
        repNowSnapshot();           //最新快照返回结果
        repIsTradeTime();           //是否在交易时间的返回结果
        replayCanSellVolume();
        repCombinationEntrustTrade();   //组合界面提交委托
        repCanBuyMoney();
    }


    /**
     * Handles combination order replies 2001014. A reply that fails to parse is ignored, so no
     * toast appears for it.
     */
    private void repCombinationEntrustTrade() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_TRADE, 2001014, new MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                ResponseDao resposeDao = BuySellMessages.parseCombinationResult(message);
                if(!resposeDao.isMsgErr()) {
                    dealResult(message, resposeDao, 2001014);
                }
            }
        });
    }


    /**
     * 根据userID、证券市场和证券代码 获得股票的可卖数量
     */
    public void  replayCanSellVolume() {
        // On a parsed 5056 reply, count takes the sellable volume, and the tip shows it only for a
        // sell. The reply's own StockDao shadows the field, so the log reads the field through
        // FragmentBuy.this.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5056,
                new MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        LogUtil.log(TAG, "onReceive5056");
                        ResponseDao responseDao = ResponseParser2
                                .parseCanSellVolume(message);
                        if (!responseDao.isMsgErr()) {
                            StockDao stockDao = responseDao.getStockDao();
                            count = stockDao.getCanSellVolume();
                            if (type == DEAL_TYPE_SELL) {
                                can_buy_or_sell_tip.setText("" + count);
                            }
                            LogUtil.log(TAG, FragmentBuy.this.stockDao.getStockName() + "可卖数量" + count);
                            LogUtil.log(TAG, "userId = " + responseDao.getUserId() + ",s=" + stockDao.getSecuCode()
                                    + ",m=" + stockDao.getMarketType() + ",canSell=" + stockDao.getCanSellVolume() + ",type=" + type);
                        }
                    }
                });
    }

    // 服务器应答，查询单个证券详细快照
    public void repNowSnapshot() {
        // Handles each 204 snapshot. It stores the price, halt flag and previous close, fills the
        // price box, limit prices and five levels, and attaches the listeners. It then updates the
        // buyable count. Every reply repeats all of this, so the price box resets to the latest
        // price after each snapshot.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 204,
                new MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        LogUtil.log(TAG, "onReceive204");
                        NowSnapshotDao nowSnapshotDao = MessageParser.parseNowSnapshot(selfContext, message);
                        if (!nowSnapshotDao.isMsgErr()) {
                            nowPrice = nowSnapshotDao.getNowPrice();        //存储最新成交价
                            // The previous close goes through formatTrimmed and back, so the limit
                            // prices start from its displayed form.
                            double preClose = Double.valueOf(NumberFormatUtil.formatTrimmed(nowSnapshotDao.getPreClose()));
                            final int secuCode = nowSnapshotDao.getSecuCode();
                            final int marketType = nowSnapshotDao.getMarketType();

                            // A zero latest price with a nonzero previous close counts as halted;
                            // when both are zero, isStop stays false.
                            if (nowPrice == 0 && preClose != 0) {
                                isStop = true;
                            } else {
                                isStop = false;
                            }
                            // The name comes from App's security table and is empty when missing.
                            // canScale is true when the name contains ST and picks the limit width
                            // for scaleUp and scaleDown.
                            StockDetail stockDetail = App.getApp().getSecurity(marketType, secuCode);
                            String name = "";
                            if(stockDetail != null) {
                                name = stockDetail.secuName;
                            }
                            stockDao.setNowPrice(nowPrice);
                            stockDao.setStockName(name);
                            boolean canScale = name.contains("ST");
                            double upPrice = AppCommonUtils.scaleUp(preClose, canScale);
                            double downPrice = AppCommonUtils.scaleDown(preClose, canScale);
                            stockDao.setPrevClose(preClose);
                            AppCommonUtils.getSecurityNameOrCode(marketType, secuCode);
                            newprice_text.setText("" + NumberFormatUtil.formatTrimmed(nowPrice));

                            // Overwrites any typed price with the latest price and moves the caret
                            // to the end.
                            tv_buy_price.setText("" + NumberFormatUtil.formatTrimmed(nowPrice));
                            tv_buy_price.setSelection(tv_buy_price.getText().length());
                            zt_price_text.setText(" " + NumberFormatUtil.formatTrimmed(upPrice));
                            dt_price_text.setText(" " + NumberFormatUtil.formatTrimmed(downPrice));

                            left_can_buy_or_sell_tip.setText(" " + buOrSell);

                            // Runs on every snapshot and re-creates all submit and split
                            // listeners. Until the first snapshot, this class sets no submit
                            // listener.
                            initListener();

                            // Only the first five entries are used. Levels beyond the list's size
                            // keep their earlier values, which are 0.0 before any snapshot.
                            ArrayList<BuySellListDao> buySellListDaos = nowSnapshotDao.getBuySellListDaos();
                            int sz = buySellListDaos.size();
                            for (int i = 0; i < sz; i++) {
                                BuySellListDao data = buySellListDaos.get(i);
                                if (i == 0) {
                                    buyprice1 = data.getBuyPrice();
                                    sellprice1 = data.getSellPrice();
                                    Buy1Volume = data.getBuyVol();
                                    sell1Volume = data.getSellVol();
                                }
                                if (i == 1) {
                                    buyprice2 = data.getBuyPrice();
                                    sellprice2 = data.getSellPrice();
                                    Buy2Volume = data.getBuyVol();
                                    sell2Volume = data.getSellVol();
                                }
                                if (i == 2) {
                                    buyprice3 = data.getBuyPrice();
                                    sellprice3 = data.getSellPrice();
                                    Buy3Volume = data.getBuyVol();
                                    sell3Volume = data.getSellVol();
                                }
                                if (i == 3) {
                                    buyprice4 = data.getBuyPrice();
                                    sellprice4 = data.getSellPrice();
                                    Buy4Volume = data.getBuyVol();
                                    sell4Volume = data.getSellVol();
                                }
                                if (i == 4) {
                                    buyprice5 = data.getBuyPrice();
                                    sellprice5 = data.getSellPrice();
                                    Buy5Volume = data.getBuyVol();
                                    sell5Volume = data.getSellVol();
                                }
                            }

                            // Prices are shown with two decimals; volumes below are cast to int,
                            // which drops any fraction.
                            tv_sell1.setText("" + NumberFormatUtil.formatWithPattern("0.00", sellprice1));
                            tv_sell2.setText("" + NumberFormatUtil.formatWithPattern("0.00", sellprice2));
                            tv_sell3.setText("" + NumberFormatUtil.formatWithPattern("0.00", sellprice3));
                            tv_sell4.setText("" + NumberFormatUtil.formatWithPattern("0.00", sellprice4));
                            tv_sell5.setText("" + NumberFormatUtil.formatWithPattern("0.00", sellprice5));
                            tv_buy1.setText("" + NumberFormatUtil.formatWithPattern("0.00", buyprice1));
                            tv_buy2.setText("" + NumberFormatUtil.formatWithPattern("0.00", buyprice2));
                            tv_buy3.setText("" + NumberFormatUtil.formatWithPattern("0.00", buyprice3));
                            tv_buy4.setText("" + NumberFormatUtil.formatWithPattern("0.00", buyprice4));
                            tv_buy5.setText("" + NumberFormatUtil.formatWithPattern("0.00", buyprice5));

                            initColor(tv_sell1, sellprice1);
                            initColor(tv_sell2, sellprice2);
                            initColor(tv_sell3, sellprice3);
                            initColor(tv_sell4, sellprice4);
                            initColor(tv_sell5, sellprice5);

                            initColor(tv_buy1, buyprice1);
                            initColor(tv_buy2, buyprice2);
                            initColor(tv_buy3, buyprice3);
                            initColor(tv_buy4, buyprice4);
                            initColor(tv_buy5, buyprice5);

                            tv_buy1Volume.setText("" + (int) Buy1Volume);
                            tv_buy2Volume.setText("" + (int) Buy2Volume);
                            tv_buy3Volume.setText("" + (int) Buy3Volume);
                            tv_buy4Volume.setText("" + (int) Buy4Volume);
                            tv_buy5Volume.setText("" + (int) Buy5Volume);

                            tv_sell1Volume.setText("" + (int) sell1Volume);
                            tv_sell2Volume.setText("" + (int) sell2Volume);
                            tv_sell3Volume.setText("" + (int) sell3Volume);
                            tv_sell4Volume.setText("" + (int) sell4Volume);
                            tv_sell5Volume.setText("" + (int) sell5Volume);
                            // In a combination buy, count is the balance over the latest price,
                            // rounded down to lots of 100. For example, 10000 at 12.34 gives 810,
                            // then 800, shown via formetBigNo. A zero price gives 0.
                            if(enter_type == ENTER_TYPE_MBPLANDETAIL ) {
                                if(type == DEAL_TYPE_BUY) {
                                    double avalable = mCombinationBaseInfoDao.getBalanceAmount();
                                    can_keyong_zijin.setText("" + NumberFormatUtil.roundToBigDecimal(avalable));
                                    int cnt = nowPrice > 0 ? (int) (avalable / nowPrice) : 0;
                                    cnt = (cnt / 100) * 100;
                                    count = cnt;
                                    String canCnt = formetBigNo(count);
                                    can_buy_or_sell_tip.setText(canCnt);
                                }
                            } else {
                                // In plain mode the user check is resent, so the 5030 handler
                                // recomputes canbuyVol with this price rather than the 0.0 held
                                // before the first snapshot.
                                reqReplyWinnerInfo();
                            }
                        }
                    }
                });

    }

    /**
     * Colors a level price: red_line_style01 for zero or above, fall below zero. An empty level at
     * 0.0 is therefore red.
     */
    public void initColor(TextView tvPrice, double price) {
        if (price >= 0) {
            tvPrice.setTextColor(getResources().getColor(R.color.red_line_style01));
        } else {
            tvPrice.setTextColor(getResources().getColor(R.color.fall));
        }
    }

    /**
     * true hides both the money label and its value, as for a sell; false shows them.
     */
    public void setButnEnabled(boolean isTrue) {
        // 卖出时隐藏可用资金
         tv_can_user_money_text.setVisibility(isTrue ? View.GONE : View.VISIBLE);
         can_keyong_zijin.setVisibility(!isTrue ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds the views and styles the buttons and hint by type, which getResult must already have
     * set. A type matching neither buy nor sell leaves the layout defaults.
     */
    public void initView() {
        view.findViewById(R.id.layout_title_bar).setVisibility(View.GONE); // a page under ActivityBuyOrSellNew's own bar and tabs
        btn_price_add = (Button) view.findViewById(R.id.btn_price_add);
        btn_price_decrease = (Button) view.findViewById(R.id.btn_price_decrease);
        btn_count_add = (Button) view.findViewById(R.id.btn_count_add);
        btn_count_decrease = (Button) view.findViewById(R.id.btn_count_decrease);
        submit_btn = (Button) view.findViewById(R.id.submit_btn);
        all_sell_btn = (Button) view.findViewById(R.id.all_sell_btn);
        one_two_sell_btn = (Button) view
                .findViewById(R.id.one_two_sell_btn);
        one_three_sell_btn = (Button) view
                .findViewById(R.id.one_three_sell_btn);
        can_buy_or_sell_tip = (TextView) view.findViewById(R.id.can_buy_or_sell_tip);
        left_can_buy_or_sell_tip = (TextView) view.findViewById(R.id.left_can_buy_or_sell_tip);

        tv_can_user_money_text = (TextView) view
                .findViewById(R.id.tv_can_user_money_text);
        can_keyong_zijin = (TextView) view.findViewById(R.id.can_keyong_zijin);

        // 买入和卖出
        if (type == DEAL_TYPE_BUY) {
            buOrSell = getString(R.string.can_buy);
            submit_btn.setText(getString(R.string.immediately_buy));
            setButnEnabled(false);

            btn_price_decrease.setBackgroundResource(R.drawable.btn_buy_or_sell);
            btn_price_add.setBackgroundResource(R.drawable.btn_buy_or_sell);
            btn_count_add
                    .setBackgroundResource(R.drawable.btn_buy_or_sell);
            btn_count_decrease
                    .setBackgroundResource(R.drawable.btn_buy_or_sell);

        } else if (type == DEAL_TYPE_SELL) {
            buOrSell = getString(R.string.can_sell);
            submit_btn.setText(getString(R.string.immediately_sell));
            setButnEnabled(true);
            btn_price_decrease
                    .setBackgroundResource(R.drawable.btn_sell_bg);
            btn_price_add.setBackgroundResource(R.drawable.btn_sell_bg);
            btn_count_add.setBackgroundResource(R.drawable.btn_sell_bg);
            btn_count_decrease
                    .setBackgroundResource(R.drawable.btn_sell_bg);
            submit_btn.setBackgroundResource(R.drawable.btn_sell);
        }


        stock_name_text = (TextView) view.findViewById(R.id.stock_name_text);

        newprice_text = (TextView) view.findViewById(R.id.newprice_text);
        dt_price_text = (TextView) view.findViewById(R.id.dt_price_text);
        zt_price_text = (TextView) view.findViewById(R.id.zt_price_text);

        can_sell_text = (EditText) view.findViewById(R.id.can_sell_text);
        if (type == DEAL_TYPE_BUY) {
            can_sell_text.setHint("买入量");
        } else if (type == DEAL_TYPE_SELL) {
            can_sell_text.setHint("卖出量");
        }
        tv_buy_price = (EditText) view.findViewById(R.id.tv_buy_price);

        // Keeps at most two digits after the dot. For 12.345, posDot is 2 and three digits follow,
        // so the character at index 5 is deleted, giving 12.34. The deletion re-enters this
        // watcher, so a longer pasted fraction is trimmed one digit per call. A dot in the first
        // position is not checked.
        tv_buy_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();
                int posDot = temp.indexOf(".");
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        editable.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });

        tv_buy1 = (TextView) view.findViewById(R.id.tv_buy1);

        tv_buy2 = (TextView) view.findViewById(R.id.tv_buy2);
        tv_buy3 = (TextView) view.findViewById(R.id.tv_buy3);
        tv_buy4 = (TextView) view.findViewById(R.id.tv_buy4);
        tv_buy5 = (TextView) view.findViewById(R.id.tv_buy5);
        tv_sell1 = (TextView) view.findViewById(R.id.tv_sell1);
        tv_sell2 = (TextView) view.findViewById(R.id.tv_sell2);
        tv_sell3 = (TextView) view.findViewById(R.id.tv_sell3);
        tv_sell4 = (TextView) view.findViewById(R.id.tv_sell4);
        tv_sell5 = (TextView) view.findViewById(R.id.tv_sell5);
        tv_buy1Volume = (TextView) view.findViewById(R.id.tv_buy1Volume);
        tv_buy2Volume = (TextView) view.findViewById(R.id.tv_buy2Volume);
        tv_buy3Volume = (TextView) view.findViewById(R.id.tv_buy3Volume);
        tv_buy4Volume = (TextView) view.findViewById(R.id.tv_buy4Volume);
        tv_buy5Volume = (TextView) view.findViewById(R.id.tv_buy5Volume);
        tv_sell1Volume = (TextView) view.findViewById(R.id.tv_sell1Volume);
        tv_sell2Volume = (TextView) view.findViewById(R.id.tv_sell2Volume);
        tv_sell3Volume = (TextView) view.findViewById(R.id.tv_sell3Volume);
        tv_sell4Volume = (TextView) view.findViewById(R.id.tv_sell4Volume);
        tv_sell5Volume = (TextView) view.findViewById(R.id.tv_sell5Volume);
    }

    /**
     * Attaches the submit, price-step and split listeners. It is called from the 204 handler, so
     * nowPrice and stockDao already hold snapshot values.
     */
    @Override
    public void initListener() {

        submit_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submit checks run in this order. A combination holding must not be empty, and a
                // price must be typed. The stock must not be halted. A sell needs count above 0
                // and a latest price not at the limit-down. A buy needs a name not starting with N
                // and a latest price not at the limit-up. The quantity checks follow.
                if(type == DEAL_TYPE_SELL && enter_type == ENTER_TYPE_MBPLANDETAIL) {
                    if(mCombinationHoldsDao.getCanSellVolume() == 0) {
                        LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.no_can_sell_count));
                        return;
                    }
                }
                // The limit checks compare the latest snapshot price, not the typed price, as
                // formatted strings.
                double newPrice = stockDao.getNowPrice(); // 最新价
                String stockName = stockDao.getStockName();
                // stockName is non-null here, because the 204 handler sets it to at least an empty
                // string before calling initListener.
                boolean canScale = stockName.contains("ST");
                double prePrice = Double.valueOf(NumberFormatUtil.formatTrimmed(stockDao.getPrevClose()));
                String format_Price = NumberFormatUtil.formatTrimmed(newPrice);
                if (tv_buy_price.getText().toString().trim().equals("")) {
                    LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.please_input_buy_sell_price));
                    return;
                } else if (newPrice == 0 && prePrice != 0.0) {
                    can_buy_or_sell_tip.setText("0");
                    LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.stock_stop));
                    return;
                } else {
                    //卖出股票时，如果可持有数量是0个，不能卖出
                    if(type == DEAL_TYPE_SELL) {
                        if(count > 0) {
                            double downPrice = AppCommonUtils.scaleDown(prePrice, canScale);
                            String format_pre_down_Price = NumberFormatUtil.formatTrimmed(downPrice);
                            if (format_Price.equals(format_pre_down_Price)) {
                                LogUtil.log(TAG, "现价为=" + newPrice + ",跌停为=" + downPrice);
                                LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.down_cant_sell));
                                return;
                            }
                        } else {
                            LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.no_can_sell_count));
                            return;
                        }
                    }
                    if(type == DEAL_TYPE_BUY) {
                        if(stockName.startsWith("N")) {
                            LogUtil.log(TAG, "新股票名称为："+ stockName);
                            LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.new_cant_buy));
                            return;
                        }
                        double upPrice = AppCommonUtils.scaleUp(prePrice, canScale);
                        String format_pre_up_Price = NumberFormatUtil.formatTrimmed(upPrice);
                        if(format_Price.equals(format_pre_up_Price)) {
                            LogUtil.log(TAG, "现价为=" + newPrice + ",涨停为=" + upPrice);
                            LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.up_cant_buy));
                            return;
                        }
                    }
                }

                String countStr = can_sell_text.getText().toString().trim();
                // Nine characters at most keeps Integer.valueOf under the int limit, since
                // 999999999 is below 2147483647.
                if (countStr.length() > 9) {//不超过9个字符
                    LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.not_max_sell_count));
                    return;
                }
                if (AppCommonUtils.isEmptyString(countStr)) {
                    LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.count_isnull));
                    return;
                }
                countstr = Integer.valueOf(countStr);
                if (countstr <= 0) {
                    LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.count_less_zero));
                    return;
                }
                // A buy must be whole lots: 300 passes and 250 is rejected. A sell only has to
                // stay within count, so 750 from a 1/2 split passes.
                if(type == DEAL_TYPE_BUY) {
                    //买入委托量之必须为100或整数倍
                    if(countstr % 100 != 0) {
                        LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.buy_count_astrict));
                        return;
                    }
                }
                if( type == DEAL_TYPE_SELL) {
                    if(countstr > count) {
                        LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.exceed_can_sell_sum));
                        return;
                    }
                }
                double m_pPrice;
                // A typed value such as a lone dot fails to parse and shows the price prompt
                // instead of throwing.
                try {
                    m_pPrice = Double.valueOf(tv_buy_price.getText().toString().trim());  //提交的价格
                } catch (NumberFormatException e) {
                    LogUtil.showToast((FragmentActivity) selfContext, getString(R.string.please_input_buy_sell_price));
                    return;
                }
                // OK does not submit directly. It sets isPopClickBuyBtn and re-sends the
                // trade-time query, and the 5048 handler places the order if trading is open.
                BuyOrSellPopup buyOrSellPopup = new BuyOrSellPopup(selfContext, type, "" + AppCommonUtils.getSecurityNameOrCode(stockDao.getMarketType(), stockDao.getSecuCode()), stockName, m_pPrice, countstr);
                buyOrSellPopup.setOkListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        isPopClickBuyBtn = true;
                        SnsRequests.sendHoldingQuery(FragmentBuy.this, 65536);
                    }
                });
                buyOrSellPopup.show();

            }
        });

        //价格+ 0.01

        btn_price_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds 0.01 to the typed price and moves the caret to the end; an empty field is
                // filled with the latest price instead.
                String sBuyPrice = tv_buy_price.getText().toString().trim();
                if (sBuyPrice.equals("")) {
                    tv_buy_price.setText("" + nowPrice);
                    lastPrice = nowPrice + 0.01;
                    tv_buy_price.setSelection(tv_buy_price.getText().length());
                } else {
                    double lprice = Double.valueOf(sBuyPrice);
                    // Passing the sum through formatTrimmed and back removes the double's binary
                    // tail before it is shown.
                    lastPrice = Double.parseDouble(NumberFormatUtil.formatTrimmed(lprice + 0.01));   //小数位最多是两位
                    tv_buy_price.setText(String.valueOf(lastPrice));
                    tv_buy_price.setSelection(tv_buy_price.getText().length());
                }
                setTextSelection(tv_buy_price);
            }
        });

        //价格 - 0.01
        btn_price_decrease.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Subtracts 0.01 with the same rounding; an empty field is filled with the latest
                // price.
                String sBuyPrice = tv_buy_price.getText().toString().trim();
                if (sBuyPrice.equals("")) {
                    tv_buy_price.setText("" + nowPrice);
                    lastPrice = nowPrice + 0.01;
                } else {
                    double lprice = Double.valueOf(sBuyPrice);
                    lastPrice = Double.parseDouble(NumberFormatUtil.formatTrimmed(lprice - 0.01));
                    tv_buy_price.setText(String.valueOf(lastPrice));
                }
                setTextSelection(tv_buy_price);
            }
        });

        //全仓
        all_sell_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // For a buy, fills the largest number of whole lots that canbuyMoney buys at
                // nowPrice: 10000 at 12.34 gives 810, then 800. For a sell, fills count. The
                // chosen button is highlighted and the other two are reset.
                if (type == DEAL_TYPE_BUY) {
                    int millon = (int) (canbuyMoney / nowPrice);
                    millon = (millon/100) * 100;
                    can_sell_text.setText("" + millon);

                } else {
                    can_sell_text.setText("" + count);

                }

                all_sell_btn.setTextColor(Color.WHITE);
                all_sell_btn.setBackgroundResource(R.color.chengse_style);
                one_two_sell_btn.setTextColor(Color.BLACK);
                one_two_sell_btn.setBackgroundResource(R.drawable.btn_white_grey_style);
                one_three_sell_btn.setTextColor(Color.BLACK);
                one_three_sell_btn.setBackgroundResource(R.drawable.btn_white_grey_style);
            }
        });

        // 1/2
        one_two_sell_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // For a sell, count is halved by integer division, so 1500 gives 750. For a buy,
                // half the money is used and rounded down to lots: 10000 at 12.34 gives 405, then
                // 400.
                sell = count / 2;
                if (type == DEAL_TYPE_BUY) {
                    int millon = (int) (canbuyMoney / nowPrice / 2);
                    millon = (millon/100) * 100;

                    can_sell_text.setText("" + millon);
                } else {
                    can_sell_text.setText("" + sell);
                }

                one_two_sell_btn.setTextColor(Color.WHITE);
                one_two_sell_btn
                        .setBackgroundResource(R.color.chengse_style);
                all_sell_btn.setTextColor(Color.BLACK);
                all_sell_btn.setBackgroundResource(R.drawable.btn_white_grey_style);
                one_three_sell_btn.setTextColor(Color.BLACK);
                one_three_sell_btn.setBackgroundResource(R.drawable.btn_white_grey_style);
            }
        });

        //1/3
        one_three_sell_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same as the 1/2 button but with a third. For a buy, 10000 at 12.34 gives 270,
                // then 200; a sell count of 1000 gives 333.
                sell = count / 3;
                if (type == DEAL_TYPE_BUY) {
                    int millon = (int) (canbuyMoney / nowPrice / 3);
                    millon = (millon/100) * 100;
                    can_sell_text.setText("" + millon);
                } else {
                    can_sell_text.setText("" + sell);
                }

                one_three_sell_btn.setTextColor(Color.WHITE);
                one_three_sell_btn.setBackgroundResource(R.color.chengse_style);
                all_sell_btn.setTextColor(Color.BLACK);
                all_sell_btn.setBackgroundResource(R.drawable.btn_white_grey_style);
                one_two_sell_btn.setTextColor(Color.BLACK);
                one_two_sell_btn.setBackgroundResource(R.drawable.btn_white_grey_style);
            }
        });
    }

    /**
     * Sends the combination order for mSecucode and mMarket, using countstr and the typed price,
     * under combId and the combination account. Its outcome is read by the 2001014 handler.
     * mCombinationBaseInfoDao must be set, as it is in combination mode.
     */
    private void submitComCombinationEntrustTrade() {
        double m_pPrice = Double.valueOf(tv_buy_price.getText().toString().trim());  //提交的价格
        //组合提交委托交易
        TradeRequests.submitStockOrder(this, 2, AppCommonUtils.getSaveFileServiceId(), combId, 1, mCombinationBaseInfoDao.getAccountID(), "0", mSecucode, mMarket, countstr, m_pPrice, type, 0, "");
        LogUtil.log(TAG, "2001013");
    }

    /**
     * Sends a plain order for stockDao's stock, for mUserid when set and otherwise for the
     * logged-in user, passing traceuserid. It then shows the loading popup that the 200102 handler
     * dismisses.
     */
    public void submitTradeData() {
        int userid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        int secuCode = stockDao.getSecuCode();
        int marketType = stockDao.getMarketType();
        double m_pPrice = Double.valueOf(tv_buy_price.getText().toString().trim());  // 股票委托价格
        TradeRequests.entrustOrder(this, mUserid != -1 ? mUserid : userid, secuCode, marketType, countstr, m_pPrice, type, traceuserid);
        popWindowLoding = new RotatingLoadingPopup(selfContext);
        popWindowLoding.show();
    }

    /**
     * Handles the 5030 user-info reply. It stores the usable amount in canbuyMoney and shows it
     * with units, narrowed to float for formatting. For a buy it shows 0 if halted; otherwise it
     * sets canbuyVol in whole lots, so 5000 at 3.7 gives 1351, then 1300.
     */
    public void repCanBuyMoney() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5030,
                new MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        LogUtil.log(TAG, "onReceive5030");
                        ResponseDao responseDao = ResponseParser2.parseUserInfo(message);
                        if (!responseDao.isMsgErr()) {
                            UserInfoDao userInfoDao = responseDao.getUserInfoDao();
                            canbuyMoney = userInfoDao.getCanUseAmount();
                            String money = NumberFormatUtil.formatWithUnits((float) canbuyMoney);
                            can_keyong_zijin.setText(" " + money);
                            if (type == DEAL_TYPE_BUY) {
                                if (isStop) {
                                    can_buy_or_sell_tip.setText("0");
                                } else {
                                    canbuyVol = (int) (canbuyMoney / nowPrice);
                                    canbuyVol = (canbuyVol / 100) * 100;
                                    String canCnt = formetBigNo(canbuyVol);
                                    can_buy_or_sell_tip.setText(canCnt);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Moves the caret to the end of the text.
     */
    public void setTextSelection(EditText editText) {
        int selectstart = editText.getText().toString().length();
        editText.setSelection(selectstart);
    }

    /**
     * Shortens large counts for the tip. Above 100000000 it divides by 100000000 and appends 亿;
     * above 10000 it divides by 10000 and appends 万, both formatted with pattern 0.00. For
     * example, 25000 becomes 2.5 in that pattern followed by 万, while exactly 10000 stays 10000.
     */
    public String formetBigNo(int num) {
        String result = "";
        if (num > 100000000) {
            result = NumberFormatUtil.formatWithPattern("0.00", num / 100000000.0) + "亿";

        } else if (num > 10000) {
            result = NumberFormatUtil.formatWithPattern("0.00", num / 10000.0) + "万";

        } else {
            result = num + "";
        }
        return result;
    }

}

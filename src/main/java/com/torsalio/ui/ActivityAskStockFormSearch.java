/*
 * Runs a three-page form for asking a consultant about one stock, then submits it over the
 * investment service. onCreate takes the consultant, stock code and market from the intent,
 * registers reply handlers for the stock snapshot (204) and the submit result (20008), and only
 * then requests the snapshot, whose price fills page two. Page one asks whether the user holds the
 * stock, page two takes an optional cost price, and page three takes the question text, with
 * preset phrases a tap away. The fields isHave, cost and question collect the answers across pages
 * until send builds the request from them.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.adapter.AskDetailAdapter;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.callback.ItemClickListener;
import com.torsalio.dao.NowSnapshotDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.score.ScoreReporter;
import com.torsalio.score.ScoreType;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.model.StockModels.StockDetail;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.SnapshotRequests;
import com.torsalio.response.MessageParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DataCache2.DataType;
import com.torsalio.utils.DataCache2.PairKey;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.layoutManager.FlowLayoutManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ActivityAskStockFormSearch extends BaseNormalActivity {
    /**
     * Holds the instance most recently created so other screens can close it through finishClass;
     * it is set in onCreate and not cleared here.
     */
    public static BaseActivity selfContext;
    /**
     * 本地缓存  证券信息
     */
    private DataCache2 cache_helper = null;
    public static final String TAG = ActivityAskStockFormSearch.class.getSimpleName();
    private int userID = 0;
    // 老师ID
    private int consultingID = 0;
    // 问题类型
    private int askType = 1;
    // 证券代码
    private int secuCode = 0;
    // 市场代码
    private int marketType = 0;
    // 股票价格
    private double cost = 0.0;
    // 是否有股票 0、没有  1、有
    private int isHave = 0;
    // 问题内容
    private String question;
    /**
     * Loading popup shown while the question is being submitted; the 20008 reply handler dismisses
     * it.
     */
    private RotatingLoadingPopup popWindowLoding;

    private LinearLayout first;
    private TextView ask_tv_first;
    private Button ask_had_stock;
    private Button ask_no_stock;
    private LinearLayout secound;
    private TextView ask_tv_secound;
    private TextView ask_new_price;
    private LinearLayout three;
    private TextView ask_tv_three;
    private Button ask_pass;
    private Button ask_next;
    private Button ask_send;
    private EditText ask_edit_price;
    private EditText ask_edit_qusetion;

    /**
     * Cached security details for this code and market. It is null when the cache has none or when
     * the code or market is 0, and the analytics event adds name and code only when it is set.
     */
    private StockDetail security;

    private RecyclerView recyclerView;
    private List<String> questionList;
    private AskDetailAdapter questionAdapter;


    @Override
    protected int setLayoutView() {
        return R.layout.activity_ask_search_stock;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Each resume returns the form to page one. isHave and cost keep their values, while pages
        // two and three clear their text boxes when they are next shown.
        super.onResume();
        LogUtil.log(TAG, "onResume");
        showAskId(1);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first because the popup, requests and handlers below all take it as their
        // context.
        selfContext = this;

        cache_helper = App.getApp().getCacheHelper();
        userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();

        consultingID = getIntent().getIntExtra("ASK_TEACHER", 0);
        secuCode = getIntent().getIntExtra("ASK_CODE", 0);
        marketType = getIntent().getIntExtra("ASK_MARKET", 0);

        addStatisMap("consultingID", consultingID);
        addStatisMap("secuCode", secuCode);
        addStatisMap("marketType", marketType);
        popWindowLoding = new RotatingLoadingPopup(selfContext);

        // The order matters. initView finds recyclerView before initRecyclerView uses it,
        // initRecyclerView creates questionAdapter before initListener attaches to it, and initRep
        // registers the 204 handler before initReq sends the snapshot request.
        initActionBar();
        initView();
        initRecyclerView();
        initListener();
        initRep();
        initReq();

        showAskId(1);
        // Needs the labels found by initView; it fills the code label on all three pages.
        setResult();

        LogUtil.log(TAG,"secuCode="+secuCode+"marketType="+marketType+"consultingID="+consultingID);

    }

    /*加载问题列表*/
    private void initRecyclerView() {
        // Preset question phrases come from a string array resource. Arrays.asList gives a
        // fixed-size list backed by that array, so items can't be added or removed.
        questionList = Arrays.asList(getResources().getStringArray(R.array.ask_single_stock));
        recyclerView.setLayoutManager(new FlowLayoutManager());
        questionAdapter = new AskDetailAdapter(selfContext, R.layout.item_stock_ask_question, questionList);
        recyclerView.setAdapter(questionAdapter);

    }

    /*股票信息同步到控件*/
    private void setResult() {
        // The padded code is the fallback label for page one and the only label on pages two and
        // three.
        String code = NumberFormatUtil.padLeft(secuCode, 6);

        // The cache is consulted only when both code and market are non-zero; otherwise, or on a
        // cache miss, page one shows the padded code.
        if (secuCode != 0 && marketType != 0) {
            security = (StockDetail) cache_helper.get(new PairKey(
                    marketType, secuCode), DataType.TYPE_SECURITIES);
            if (security != null) {
                String strname = "" + security.secuName;
                String strcode = "" + security.secuCode;
                // Name and code are joined directly with no separator between them.
                String str = strname + strcode;

                ask_tv_first.setText(str);
            } else {
                ask_tv_first.setText(code);
            }
        } else {
            ask_tv_first.setText(code);
        }

        ask_tv_secound.setText(code);
        ask_tv_three.setText(code);

    }

    private void initActionBar() {
        setTitleText(getString(R.string.ask_stock));

    }

    /**
     * 初始化布局
     */
    public void initView() {
        //布局影藏与显示
        first = (LinearLayout) findViewById(R.id.ask_first); //第1页
        secound = (LinearLayout) findViewById(R.id.ask_secound);//第2页
        three = (LinearLayout) findViewById(R.id.ask_three);//第3页

        //控件
        ask_tv_first = (TextView) findViewById(R.id.ask_tv_first);//股票代码名称
        ask_had_stock = (Button) findViewById(R.id.ask_had_stock);//已有股票
        ask_no_stock = (Button) findViewById(R.id.ask_no_stock);//无股票

        ask_tv_secound = (TextView) findViewById(R.id.ask_tv_secound);//股票代码1
        ask_new_price = (TextView) findViewById(R.id.ask_new_price);//最新价格
        ask_pass = (Button) findViewById(R.id.ask_pass);//跳过价格
        ask_next = (Button) findViewById(R.id.ask_next);//下一步

        ask_tv_three = (TextView) findViewById(R.id.ask_tv_three);//股票代码2
        ask_send = (Button) findViewById(R.id.ask_send);//发送数据

        ask_edit_price = (EditText) findViewById(R.id.ask_edit_price);//价格编辑框
        ask_edit_qusetion = (EditText) findViewById(R.id.ask_edit_qusetion);//内容编辑框

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

    }

    public void initListener() {
        ask_had_stock.setOnClickListener(onClick);//有股票
        ask_no_stock.setOnClickListener(onClick);//无股票

        ask_pass.setOnClickListener(onClick);
        ask_next.setOnClickListener(onClick);

        ask_send.setOnClickListener(onClick);//发送

        questionAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Appends the tapped phrase after whatever is already typed, with no separator, so
                // tapping twice adds it twice.
                ask_edit_qusetion.append(questionList.get(position));
            }
        });

    }

    private void initReqStock() {
        // 请求股票
        SnapshotRequests.requestSingleSnapshot(selfContext, secuCode, marketType);
    }

    private void initReqAskStock() {
        LogUtil.log(TAG, "--userID=" + userID + ",consultingID=" + consultingID + ",askType=" + askType + ",secuCode=" + secuCode + ",marketType=" + marketType + ",cost=" + cost + ",isHave=" + isHave + ",question=" + question);

        //先判断是否登录跳转
        boolean isLogin = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
        if (isLogin) {
            popWindowLoding.show();
            // 提交提问
            InvestmentMessages.sendInvestPrice(selfContext, userID, consultingID, askType, secuCode, marketType, cost, isHave, question);
            // Analytics parameters mirror the submitted values; name and code are added only when
            // setResult found the security in the cache.
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("action", "click_ask_stock");
            param.put("consultid", consultingID);
            param.put("question_type", askType);
            if (security != null) {
                param.put("name", security.secuName);
                param.put("code", security.secuCode);
            }
            param.put("isHave", isHave);
            param.put("price", cost);
            param.put("question", question);
            buriedPointProxy.onEvent(selfContext, param);
        } else {
            ActivityNavigator.startLoginAndRegister(selfContext);
        }
    }

    private void initReq() {
        // 请求股票行情
        initReqStock();
    }

    private void initRep() {

        // 接收股票
        initRepStock();
        // 提交投资顾问提问成功
        initRepAskStock();
    }

    private void initRepAskStock() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
                20008, new MessageReceiver() {
                    @Override
                    public void onReceive(Message data) {
                        LogUtil.log(TAG, "OnReceive20008");
                        ResponseDao dao = ResponseParser3.parseResultOnly(data);
                        // The popup is dismissed before the result is checked, so it closes on
                        // success, on failure and on a message error alike.
                        if (popWindowLoding != null) {
                            popWindowLoding.dismiss();
                        }
                        // On a message error nothing is shown to the user. Result 0 means success;
                        // any other value shows a failure message and leaves the form open.
                        if (!dao.isMsgErr()) {
                            int result = dao.getResult();
                            if (result == 0) {
                                // Success opens the main screen with the consultant ID, and only
                                // then is the score for a completed question reported.
                                ActivityNavigator.startMain(selfContext, 1, consultingID);
                                doCommitScoreAction();
                            } else {
                                LogUtil.showMessage("提交失败");
                            }
                            LogUtil.log(TAG, "result = " + result);

                        }
                    }
                });
    }

    /**
     * 问题提交成功 提交积分
     */
    private void doCommitScoreAction() {
        // Each successful submission creates a new reporter and submits one COMPLETE_ASK event.
        ScoreReporter scearer = new ScoreReporter(selfContext);
        scearer.setType(ScoreType.COMPLETE_ASK);
        scearer.submit();
    }

    private void initRepStock() {
        // 股票快照
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT,
                204, new MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        LogUtil.log(TAG, "OnReceive204");
                        NowSnapshotDao dao = MessageParser.parseNowSnapshot(selfContext, message);
                        // On a message error the price label keeps whatever text it already had.
                        if (!dao.isMsgErr()) {
                            ask_new_price.setText(NumberFormatUtil.formatNoNegativeZero(dao.getNowPrice()));
                        }
                    }

                });
    }

    /**
     * 事件跳转逻辑
     */
    private void showAskId(int askId) {
        // Ids 1 to 3 each leave exactly one of the three page layouts visible; any other id
        // changes nothing.
        switch (askId) {
            case 1://初始化
                setVisibilitytt(first, View.VISIBLE);
                setVisibilitytt(secound, View.GONE);
                setVisibilitytt(three, View.GONE);
                // Page one clears the right action-bar button by giving it empty text, a 0 icon
                // argument and a listener that does nothing.
                setActionBarRightButton("", 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;

            case 2://已有股票 输入价位
                // Entering page two or three clears that page's text box, so going back and forth
                // discards what was typed.
                ask_edit_price.setText("");
                setVisibilitytt(first, View.GONE);
                setVisibilitytt(secound, View.VISIBLE);
                setVisibilitytt(three, View.GONE);
                break;

            case 3://输入问题
                ask_edit_qusetion.setText("");
                setVisibilitytt(first, View.GONE);
                setVisibilitytt(secound, View.GONE);
                setVisibilitytt(three, View.VISIBLE);
                break;

            default:
                break;
        }

    }

    /***
     * 布局
     *
     * @param view        页面view
     * @param visibletype 出现隐藏
     */
    private void setVisibilitytt(View view, int visibletype) {
        // Visibility is only written when it differs from the view's current state.
        if (view.getVisibility() != visibletype) {
            view.setVisibility(visibletype);
        }
    }

    /**
     * 按钮
     */
    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The holding answer is stored as isHave 1 or 0. The no-stock path skips page two and
            // leaves cost unchanged.
            switch (v.getId()) {

                case R.id.ask_had_stock://已有股票
                    showAskId(2);
                    isHave = 1;
                    break;

                case R.id.ask_no_stock://无股票
                    showAskId(3);
                    isHave = 0;
                    break;

                case R.id.ask_pass://跳过价格
                    showAskId(3);
                    // Skipping the price is the only path that resets cost to 0.
                    cost = 0;
                    break;

                case R.id.ask_next://下一步
                    askNext();
                    break;

                case R.id.ask_send://发送数据
                    question = ask_edit_qusetion.getText().toString();
                    // Only an empty string is rejected, so a question made only of spaces is still
                    // sent.
                    if (question == null || "".equals(question)) {
                        LogUtil.showMessage("问题不能为空");
                    } else {
                        initReqAskStock();
                    }
                    break;

                default:
                    break;
            }

        }
    };

    //销毁此类
    public static void finishClass() {
        // Finishes the most recently created instance, if any. ActivityAskStockResult calls this
        // only when its ASK_ID extra is 1.
        if (selfContext != null) {
            selfContext.finish();
        }
    }

    /**
     * 保存价格并进入提问页
     */
    public void askNext() {
        // An empty price field keeps cost as it was, for example 0 on first use. "12.5" sets cost
        // to 12.5 and moves to page three, while "abc" fails to parse, shows a format message and
        // stays on page two.
        String price = ask_edit_price.getText().toString();

        if (null != price && !"".equals(price)) {
            try {
                cost = Double.parseDouble(price);
            } catch (NumberFormatException e) {
                LogUtil.showMessage("价格格式不正确");
                return;
            }
        }

        showAskId(3);

    }
}

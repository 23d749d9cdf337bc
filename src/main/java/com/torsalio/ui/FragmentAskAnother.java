/*
 * Lets the user post a follow-up question on an existing stock consultation, whose id comes from
 * the "ASK_ID" argument. A flow layout lists preset phrases from a string array, and tapping one
 * appends it to the input. The send button or setsend checks that the text is not empty.
 * initReqAskStock then either opens login or shows a loading popup and sends the question. The
 * 20008 receiver on the host activity closes the popup, and on result 0 opens the result screen
 * and reports a COMPLETE_ASK score. The static selfContext points at the current host from
 * onCreateView until onDetach.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.torsalio.adapter.AskDetailAdapter;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.ItemClickListener;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.score.ScoreReporter;
import com.torsalio.score.ScoreType;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.layoutManager.FlowLayoutManager;

import java.util.Arrays;
import java.util.List;

/**
 * 其他提问
 */
public class FragmentAskAnother extends BaseFragment {
    private static final String TAG = FragmentAskAnother.class.getSimpleName();
    private View view;
    /**
     * Static, so all instances share it. onDetach clears it only if it still points at this
     * fragment's host, which leaves a newer instance's host in place.
     */
    public static BaseActivity selfContext;
    private BaseActivity hostActivity;
    //控件

    private Button ask_send;
    private EditText ask_edit_qusetion;
    private RecyclerView recyclerView;


    private RotatingLoadingPopup popWindowLoding;// 加载动画

    private LayoutInflater minflater;

    private List<String> questionList;

    private AskDetailAdapter questionAdapter;


    //数据
    private boolean ishad = false;
    private int userID;//用户ID

    private int consultingID = 0;//问股ID


    /**
     * These fields are sent with every question, and none of the shown code changes their
     * defaults.
     */
    private int askType = 3;        //咨询类型
    private int secuCode = 0;        //证券代码
    private int marketType = 0;         //交易市场
    private double cost = 0.00f;             //价格信息
    private int isHave = 0;        //是否持有
    private String question;            //自主提问信息



    @Override
    public void onResume() {
        super.onResume();
        //清空输入框
        ask_edit_qusetion.setText("");
        //获取当前用户ID
        userID =  App.getApp().getUserHelper().getUserInfoDao().getUserId();
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // The host is compared by reference before clearing.
        if (selfContext == hostActivity) {
            selfContext = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView, initRecyclerView and initlistener run in this order because each uses views or
        // the adapter created by the one before.
        view = inflater.inflate(R.layout.fragment_ask_another,container,false);
        minflater = inflater;
        hostActivity = (BaseActivity) getActivity();
        selfContext = hostActivity;
        userID =  App.getApp().getUserHelper().getUserInfoDao().getUserId();
        //解析问股详情查询的相关数据
        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 if the key is absent, and getArguments() is null without
        // arguments.
        consultingID = bundle.getInt("ASK_ID");

        LogUtil.log(TAG,"ASK_ANORTHER--consultingID=" + consultingID);

        initView();
        initRecyclerView();
        initlistener();
        initRep();
        initReq();

        return view;
    }

    private void initRecyclerView(){
        // Arrays.asList returns a fixed-size list backed by the resource array.
        questionList = Arrays.asList(getResources().getStringArray(R.array.ask_other_list));
        recyclerView.setLayoutManager(new FlowLayoutManager());
        questionAdapter = new AskDetailAdapter(hostActivity,R.layout.item_stock_ask_question,questionList);
        recyclerView.setAdapter(questionAdapter);
    }

    private void initView() {
        ask_send = (Button) view.findViewById(R.id.ask_send);
        ask_edit_qusetion = (EditText) view.findViewById(R.id.ask_edit_qusetion);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        popWindowLoding = new RotatingLoadingPopup(hostActivity);
    }

    private void initlistener() {
        ask_send.setOnClickListener(onClick);
        questionAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The phrase is appended to the existing text, so several taps build one combined
                // question.
                ask_edit_qusetion.append(questionList.get(pos));
            }
        });
    }

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ask_send:
                    question = ask_edit_qusetion.getText().toString();
                    // getText().toString() never returns null, so only an empty string is rejected
                    // and a question of only spaces is sent.
                    if (question == null || "".equals(question)) {
                        LogUtil.showMessage("问题不能为空");
                    } else {
                        //调用自主提问接口
                        initReqAskStock();
                    }
                    break;
            }
        }
    };

    //提问
    private void initReqAskStock(){

        LogUtil.log(TAG,",--提问参数=userID：" + userID + "consultingID："+ consultingID + "askType："+ askType + "secuCode："+ secuCode+
         "marketType："+ marketType + "cost："+cost + "isHave" + isHave + "question" + question);

        boolean isLogined = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
        // The login flag comes from PreferenceCache with default false. Without it the login
        // screen opens and nothing is sent, so the popup is never shown.
        if (!isLogined) {
            ActivityNavigator.startLoginAndRegister(((Activity) hostActivity));
            return;
        } else {
            // The popup stays up until the 20008 reply dismisses it.
            popWindowLoding.show();
            InvestmentMessages.sendInvestPrice(hostActivity, userID, consultingID, askType, secuCode, marketType, cost, isHave, question);

        }
    }

    //数据请求
    private void initReq() {
    }

    //数据响应
    private void initRep() {
        initRepAskStock();
    }

    private void initRepAskStock(){
        // Registered on the host activity rather than this fragment, with consultingID,
        // hostActivity and popWindowLoding captured from this instance.
        hostActivity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20008, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "OnReceive20008");
                ResponseDao resultDao = ResponseParser3.parseResultOnly(msg);//0--提问成功   非0：提问失败
                // Dismissed before checking the reply, so a message error also clears the spinner
                // but shows nothing else.
                if (popWindowLoding != null) {
                    popWindowLoding.dismiss();
                }
                if (!resultDao.isMsgErr()) {
                    int result = resultDao.getResult();
                    if (result == 0) {
                        ActivityNavigator.startAskStockResult(((Activity) hostActivity), 2, consultingID);
                        // A new ScoreReporter is made for each successful submission.
                        doCommitScoreAction();
                    } else {
                        LogUtil.showMessage("提交失败");
                    }
                    LogUtil.log(TAG, "result = " + result);
                }
            }
        });
    }
    private void doCommitScoreAction() {
        ScoreReporter scoreReporter = new ScoreReporter(hostActivity);
        scoreReporter.setType(ScoreType.COMPLETE_ASK);
        scoreReporter.submit();
    }

    /**
     * Public copy of the send button's check, so the host can trigger a submission directly.
     */
    public void setsend(){
        question = ask_edit_qusetion.getText().toString();
        if (question == null || "".equals(question)) {
            LogUtil.showMessage("问题不能为空");
        } else {
            //调用自主提问接口
            initReqAskStock();
        }
    }

}

package com.torsalio.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.model.Badge;
import com.torsalio.model.StockModels;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.RecorderDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.callback.FinishCallback;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.tgw.R;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;

/***************************************************************
 * 回复
 **************************************************************/
public class ActivityMBReplyQuestion extends BaseActivity implements FinishCallback {

    private static final String TAG = ActivityMBReplyQuestion.class.getSimpleName();

    private BaseActivity selfContext = this;
    private DataCache2 cacheHelper = null;

    private PullToRefreshListView list_view;

    private Button submit_btn;// 提交按钮
    
    private TextView tv_nick;//昵称
    
    private TextView tv_time;//问题时间
    
    private TextView tv_content;//问题内容
    
    private EditText edit;// 输入框
    
    private ImageView iv_face;//按钮头像
    
    private ImageLoader picassoUtil;//头像下载
    
    /** 数据JSON */
    private PopularAnswerListDao dao;//数据

    /** 服务ID */
    private int serviceId = -1;

    /**
     * Order matters: initResult fills dao before initData reads it, and initView looks up the
     * views before initListener and initData use them.
     */
    @Override
    protected void onCreate(Bundle s) {
        super.onCreate(s);

        cacheHelper = App.getApp().getCacheHelper();

        initResult();
        initActionBar();

        initView();

        initListener();

        initData();

        initRep();// 注册

        initReq();

    }

    /**
     * 获取启动参数
     * 
     */
    public void initResult() {
        Intent intent = getIntent();

        // Falls back to an empty dao so later getters are not called on null; reqAnswerQuestion
        // still sends only if its question id is positive.
        dao = (PopularAnswerListDao) intent.getSerializableExtra("BUNDLE_QUESTIONDAO");
        if (dao == null) {
            dao = new PopularAnswerListDao();
        }
        // Defaults to 0 when the extra is absent, replacing the field's initial -1.
        serviceId = intent.getIntExtra("BUNDLE_SERVICEID", 0);
        LogUtil.logDebug(TAG, "参数:serviceId:" + serviceId);
    }

    /**
     * 初始化Action Bar
     * 
     */
    public void initActionBar() {
        setShowActionBarButton(1);

        setTitle("我的问答-回答");
    }

    /**
     * 初始化界面
     * 
     */
    public void initView() {
        // The activity is passed as the second argument; it implements FinishCallback, whose
        // onFinish reloads the asker's face.
        picassoUtil = new ImageLoader(selfContext,this);
        
        submit_btn = (Button) findViewById(R.id.submit_btn);
        
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        
        tv_content = (TextView) findViewById(R.id.tv_content);
        
        tv_time = (TextView) findViewById(R.id.tv_time);
        
        edit = (EditText) findViewById(R.id.edit);
        
        iv_face = (ImageView) findViewById(R.id.iv_face);
    }

    /**
     * 监听器
     * 
     */

    public void initListener() {

        submit_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The trimmed text is both checked and sent, so whitespace-only input counts as
                // empty and outer spaces do not count toward the limit.
                String text = edit.getText().toString().trim();
                if(AppCommonUtils.isEmptyString(text)){
                    LogUtil.showToast(selfContext, "内容不能为空");
                    return;
                }
                
                
                // String.length counts UTF-16 units, so 500 Chinese characters pass and 501 are
                // rejected.
                if(text.length() > 500){
                    LogUtil.showToast(selfContext, "内容过长");
                    return;
                }
                
                // Disabled before sending so repeated taps do not send the same answer twice.
                submit_btn.setEnabled(false);
                reqAnswerQuestion(text);
            }
        });
    }

    /**
     * 回答问题
     * 
     */
    public void reqAnswerQuestion(String content) {

        LogUtil.logDebug(TAG, "参数 内容:"+content);
        
        int questionId = dao.getQuestionID();
        // Non-positive ids send nothing.
        if(questionId > 0){
            RecorderDao recorderDao = new RecorderDao();

            String answerJson = JsonUtils.recorderToContentJson(recorderDao, content,1);
            LogUtil.logDebug(TAG, "参数 回答JSON:"+answerJson+" serviceId:" 
                    +serviceId+" questionId:"+questionId);
            InvestmentMessages.sendInvestNotice(selfContext, serviceId, questionId, answerJson);
        } else {
            submit_btn.setEnabled(true);
        }
    }

    /**
     * 加载本地数据 并显示
     * 
     */
    public void initData() {
        String nick = dao.getAskUserName();
        String content = dao.getQuestion();
        long time = dao.getPublishTime();
        
        String path = dao.getAskUserHeadAddress();
        String faceImagePath = AppCommonUtils.buildFaceImagePath(path, 0);

        tv_nick.setText(nick);

        //设置时间
        tv_time.setText(DateTimeUtils.toRelativeDateLabel(time));
        
        
        picassoUtil.loadImageWithPlaceholder(faceImagePath, R.drawable.face_default, 3, iv_face);
        
        int secuCode = dao.getSecuCode();
        int marketType = dao.getMarketType();
        // The stock tag needs both values to look up the cache entry; if either is 0, only the
        // plain question is shown.
        if(secuCode == 0 ||marketType == 0){
      //显示本地数据
            tv_content.setText(dao.getQuestion());
        }else {
         //显示本地数据
            StockModels.StockDetail stockDetail = 
                    (StockModels.StockDetail)cacheHelper.get(new DataCache2.PairKey(marketType, secuCode)
                            , DataCache2.DataType.TYPE_SECURITIES);
            
            if (stockDetail != null) {
                // Concatenation with "" turns both fields into strings. For example, code 600000
                // and name ABC give "#600000ABC#", 11 characters, all covered by the span.
                String stockCode = "" + stockDetail.secuName;
                String stockName = "" + stockDetail.secuCode;
                String code = "#"+stockCode+stockName+"#";
                SpannableString spannableString = new SpannableString(code);
                // With SPAN_EXCLUSIVE_EXCLUSIVE, text added at the span's end is not included, so
                // the question appended below is not clickable.
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Link drawn in praise_blue without the default underline.
                        ds.setColor(getResources().getColor(R.color.praise_blue));// 设置颜色为蓝色
                        ds.setUnderlineText(false);
                    }

                    // 点击事件
                    @Override
                    public void onClick(View widget) {
                        // Uses the locals captured when the span was built, not the dao at click
                        // time.
                        toActivityStockInfo(stockCode, secuCode, marketType);
                    }
                }, 0, code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_content.setText(spannableString);
                tv_content.append(dao.getQuestion());
                // Transparent so tapping the tag leaves no highlight behind.
                tv_content.setHighlightColor(Color.TRANSPARENT);
                // Without LinkMovementMethod the ClickableSpan never receives clicks.
                tv_content.setMovementMethod(LinkMovementMethod.getInstance());

            } else {
                tv_content.setText(dao.getQuestion());
            }
        }

        
    }

    /**
     * 跳转现价
     * 
     */
    public void toActivityStockInfo(String stockCode,int stockId,int market) {
        ActivityNavigator.startStockInfoByCode(selfContext, stockCode, stockId, market);
    }
    
    /**
     * 注册
     * 
     * 
     */
    public void initRep() {
        repAnswerQuestion();
    }

    /**
     * 注册 回答问题
     * 
     * 
     */
    private void repAnswerQuestion() {
        // Registered in onCreate, before any answer can be sent, so the reply to a submit is
        // always handled.
        addMsgProcessor(ServiceType.SVC_INVESTMENT, 20028,
                new MessageReceiver() {
                    @Override
                    public void onReceive(Message msg) {
                        LogUtil.logDebug(TAG, "onReceive20028");
                        ResponseDao responseDao = ResponseParser3.parseResultCode(msg);
                        // A message-level error shows the standard retry text plus the server's
                        // message and skips the result check.
                        if (responseDao.isMsgErr()) {
                            // 操作失败
                            LogUtil.showToast(selfContext, getString(R.string.data_fail_try_again)
                                    + responseDao.getErrorMessage());
                            submit_btn.setEnabled(true);
                            return;
                        }
                        int result = responseDao.getResult();
                        LogUtil.logDebug(TAG, "回答问题返回" + result);

                        // Only result 0 counts as success; any other value shows a failure
                        // toast and allows a retry.
                        if (result == 0) {
                            // 操作成功
                            AppCommonUtils
                                    .hideKeyboardIfActive(selfContext);
                            LogUtil.showToast(selfContext, "操作成功");
                           
                        }else {
                            LogUtil.showToast(selfContext, "操作失败");
                            submit_btn.setEnabled(true);
                        }

                    }
                });
    }

    /**
     * 请求
     * 
     */
    public void initReq() {

    }

    /**
     * 测试数据
     * 
     */
    public void testData() {

        for (int i = 0; i < 15; i++) {
            Badge badge = new Badge();
            badge.setPriority(20);
            badge.setCount(70);
            badge.setLabel("**分析师");
        }

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_mb_reply_question);
    }

    @Override
    public void onFinish(Object object) {
        String path = dao.getAskUserHeadAddress();
        String faceImagePath = AppCommonUtils.buildFaceImagePath(path, 0);
        picassoUtil.loadImageWithPlaceholder(faceImagePath, R.drawable.face_default, 3, iv_face);
    }
}

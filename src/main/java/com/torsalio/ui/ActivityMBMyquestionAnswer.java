/*
 * Lets the user answer a question passed in through the launching intent, either by typing text or
 * by recording a voice clip. onCreate reads the question, wires up the input controls, fills the
 * question header, and then registers two reply handlers. Typed text is sent straight away through
 * reqAnswerQuestion as type 1. A finished recording is uploaded first, and the file-service reply
 * then sends it through reqAnswerQuestion as type 2, using the recording kept in recorderCache.
 * When the answer reply reports result 0, the screen opens the question's deal view and finishes
 * itself.
 */
package com.torsalio.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.RecorderDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.response.ResponseFileDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.FileRequests;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.FileParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.AudioRecordButton;
import com.torsalio.widget.PictureView;

import java.io.Serializable;

/**
 * 功能模块说明: 我的问答的回答
 */
public class ActivityMBMyquestionAnswer extends BaseActivity {
    private static final String TAG = ActivityMBMyquestionAnswer.class.getSimpleName();
    private BaseActivity selfContext;

    /**
     * The question being answered, read from the intent extra. It is null when the extra is
     * missing or of another type; then the header stays unfilled and questionId stays 0, so every
     * send is refused.
     */
    private PopularAnswerListDao popularAnswerListDao;

    //相关知识问答
    private LinearLayout layout_ask_stock;
    private PictureView ask_img;
    private TextView ask_name;
    private TextView ask_stock_name;
    private TextView ask_question;
    private TextView ask_time;


    //底部输入
    private ImageView iv_switch;
    private Button quiz_btn;
    private EditText editext;
    private ImageView face_btn;
    FrameLayout center_layout;

    private AudioRecordButton recordButton;

    //表情管理器
    FragmentFace fragmentFace = null;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTrans;
    //问题ID
    private int questionId;
    //是否显示表情布局
    private boolean isEmojiShowing = false;
    //是否显示录音布局
    private boolean isRecordBtnShowing = false;

    /**
     * Holds the last finished recording. It starts as an empty RecorderDao, so a typed answer
     * still has a non-null object to pass to JsonUtils.recorderToContentJson. The record button's
     * callback replaces it, and the upload reply reads it again.
     */
    private RecorderDao recorderCache = new RecorderDao();

    final int SHOWTYPE_ALL = 0;
    final int SHOWTYPE_EMOJI = 1;
    final int SHOWTYPE_PHOTE = 2;

    /**
     * Service ID sent with every answer. It stays -1 until getResult reads it from
     * AppCommonUtils.getSaveFileServiceId.
     */
    private int serviceId = -1;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_mbmyquestion_answer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfContext=this;
        // Order matters here. getResult sets popularAnswerListDao and questionId before the header
        // is filled. initView finds the views before initListener attaches handlers to them.
        getResult(savedInstanceState);
        initActionBar(savedInstanceState);
        initView(savedInstanceState);
        initListener();
        updateUIWithDate(popularAnswerListDao);
        initRep();
        initReq();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume marks the input unfocusable, so it does not grab focus when the screen
        // returns. Focus is handed back through AppCommonUtils.focusAndShowKeyboard in the click
        // handlers.
        editext.setFocusable(false);
    }
    private void getResult(Bundle savedInstanceState) {
        serviceId = AppCommonUtils.getSaveFileServiceId();

        Serializable ser = getIntent().getSerializableExtra("SERIZABLE_OBJECT");
        // The instanceof test also covers a missing extra, since null is not an instance of any
        // type.
        popularAnswerListDao = ser instanceof PopularAnswerListDao ? (PopularAnswerListDao) ser: null;
        if (null != popularAnswerListDao) {
            questionId = popularAnswerListDao.getQuestionID();
        }
    }
    private void initActionBar(Bundle savedInstanceState) {
        setShowActionBarButton(1);
        setTitle(getString(R.string.myanswer_answer));
    }

    private void initView(Bundle savedInstanceState) {
        ask_img = (PictureView) findViewById(R.id.my_ask_img);
        ask_name = (TextView) findViewById(R.id.my_ask_name);

        layout_ask_stock = (LinearLayout) findViewById(R.id.my_ask_stock);
        ask_stock_name = (TextView) findViewById(R.id.my_ask_stock_name);
        ask_question = (TextView) findViewById(R.id.my_ask_question);
        ask_time = (TextView) findViewById(R.id.my_ask_time);

        iv_switch = (ImageView) findViewById(R.id.iv_switch);
        face_btn = (ImageView) findViewById(R.id.face_btn);
        quiz_btn = (Button) findViewById(R.id.quiz_btn);
        editext = (EditText) findViewById(R.id.editext);
        center_layout = (FrameLayout) findViewById(R.id.center_layout);

        recordButton = (AudioRecordButton) findViewById(R.id.recordButton);


        editext.setMovementMethod(ScrollingMovementMethod.getInstance());//设置输入框可以滚动

        // Puts the cursor after any text already in the input.
        editext.setSelection(editext.getText().length(), editext.getText().length());

        // Must run after editext is found, because the emoji fragment is given this EditText to
        // write into.
        addEmojiLayout();


    }

    private void initListener() {
        initInputEditTextListener();
        initAudioListener();
    }
    private void initInputEditTextListener() {
    }
    public void initAudioListener() {
        /*发送回答*/
        quiz_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: blank after trimming, then longer than 500 characters
                // (500 passes, 501 is refused), then no valid question. The input is cleared as
                // soon as the request goes out, not when the reply arrives.
                String content = editext.getText().toString().trim();
                if (AppCommonUtils.isEmptyString(content)) {
                    LogUtil.toast(selfContext, "内容不能为空");
                    return;
                }
                if (content.length() > 500) {
                    LogUtil.toast(selfContext, getResources().getString(R.string.input_content_so_long));
                    return;
                }
                if (questionId <= 0) {
                    LogUtil.toast(selfContext, "请选择问题");
                    return;
                }
                // Passes the current recorderCache, which may still hold an earlier recording,
                // with message type 1 for a text answer.
                reqAnswerQuestion(content, recorderCache, 1);
                editext.setText("");
            }
        });
        /*设置控件声音按钮*/
        iv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the record button and the text input. Both branches close the
                // emoji panel first, so the two panels are never open together.
                AppCommonUtils.hideView(center_layout);
                isEmojiShowing = false;
                if (!isRecordBtnShowing) {
                    AppCommonUtils.hideView(editext);
                    AppCommonUtils.hideKeyboard(editext);
                    AppCommonUtils.showView(recordButton);
                    isRecordBtnShowing = true;
                    face_btn.setBackgroundResource(R.drawable.action_face);
                    iv_switch.setBackgroundResource(R.drawable.ic_key);
                } else {
                    AppCommonUtils.hideView(recordButton);
                    AppCommonUtils.showView(editext);
                    AppCommonUtils.focusAndShowKeyboard(editext);
                    isRecordBtnShowing = false;
                    iv_switch.setBackgroundResource(R.drawable.ic_vioce);
                    face_btn.setBackgroundResource(R.drawable.action_face);
                }
            }
        });
        /*控制表情布局的显示和隐藏*/
        face_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the emoji panel. Both branches leave record mode: the input is shown and
                // the record button hidden, and only the keyboard and the panel swap.
                iv_switch.setBackgroundResource(R.drawable.ic_vioce);
                isRecordBtnShowing = false;
                if (!isEmojiShowing) {
                    AppCommonUtils.showView(editext);
                    AppCommonUtils.hideView(recordButton);
                    AppCommonUtils.hideKeyboard(editext);
                    AppCommonUtils.showView(center_layout);
                    isEmojiShowing = true;
                    face_btn.setBackgroundResource(R.drawable.ic_key);
                } else {
                    AppCommonUtils.hideView(center_layout);
                    isEmojiShowing = false;
                    AppCommonUtils.showView(editext);
                    AppCommonUtils.hideView(recordButton);
                    AppCommonUtils.focusAndShowKeyboard(editext);
                    face_btn.setBackgroundResource(R.drawable.action_face);
                }

            }
        });

        /*点击输入框时隐藏表情布局并弹出软键盘*/
        editext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input closes the emoji panel, clears both mode flags and resets both
                // icons to their default images.
                AppCommonUtils.hideView(center_layout);
                isEmojiShowing = false;
                isRecordBtnShowing = false;
                AppCommonUtils.focusAndShowKeyboard(editext);
                iv_switch.setBackgroundResource(R.drawable.ic_vioce);
                face_btn.setBackgroundResource(R.drawable.action_face);
            }
        });

        /*设置录音完成回调方法*/
        recordButton.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(RecorderDao recorderCache) {
                // The callback parameter hides the field of the same name, so the explicit
                // ActivityMBMyquestionAnswer.this assignment is what stores it for the upload
                // reply. A null result is stored as well, but nothing is uploaded.
                LogUtil.d(TAG, "录音结束:" + (recorderCache != null ? recorderCache.getFilePath() : null));
                ActivityMBMyquestionAnswer.this.recorderCache = recorderCache;
                if (recorderCache != null) {
                    upAudioFile(recorderCache.getFilePath());
                }
            }
        });
    }

    /**
     * 发出回答问题请求
     */
    public void reqAnswerQuestion(String content, RecorderDao recorderCache, int msgType) {
        LogUtil.d(TAG, "参数 内容:" + content);
        // The question is checked again here because the upload path reaches this method without
        // going through the click checks. After a successful answer questionId is -1, so any later
        // send is refused.
        if (questionId <= 0) {
            LogUtil.toast(selfContext, "请选择问题");
            return;
        }
        // Builds the answer body from the recording, the text and the type. Callers pass 1 for
        // typed text and 2 for an uploaded recording with empty text.
        String answerJson = JsonUtils.recorderToContentJson(recorderCache, content, msgType);
        LogUtil.d(TAG, "参数" + " 回答JSON:" + answerJson + " serviceId:" + serviceId + " questionId:" + questionId);
        InvestmentMessages.sendInvestNotice(this, serviceId, questionId, answerJson);
    }

    public void repFile() {
        //上传文件的回调
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_FILE, 708, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.d(TAG, "onReceive708");
                ResponseFileDao fileDao = FileParser.parseFileType(message);
                if (!fileDao.isMsgErr()) {
                    LogUtil.d(TAG, "上传成功：fileType:" + fileDao.getFileType() + " path:" + fileDao.getPath());
                    // A successful upload sends the stored recording as an answer with empty text
                    // and message type 2. Upload errors show a failure toast.
                    reqAnswerQuestion("", recorderCache, 2);
                } else {
                    LogUtil.toast(selfContext, "上传失败");
                }
            }
        });

    }

    /**
     * 通过读取文件的二进制流，上传文件
     */
    public void upAudioFile(String filePath) {
        // Reads the file at the given path into a file object through FileUtil2.readFileDao and
        // sends it. The result arrives in the handler registered by repFile.
        FileRequests.sendFileDetails(this, FileUtil2.readFileDao(filePath));
    }

    /**
     * 向FrameLayout添加表情布局
     */
    public void addEmojiLayout() {
        // Reuses a FragmentFace already attached to center_layout, for example one restored with
        // the activity, instead of stacking a second one.
        fragmentManager = selfContext.getSupportFragmentManager();
        Fragment existing = fragmentManager.findFragmentById(R.id.center_layout);
        fragmentFace = existing instanceof FragmentFace ? (FragmentFace) existing : new FragmentFace();
        fragmentFace.setTextView(editext);
        fragmentTrans = fragmentManager.beginTransaction();
        // A fragment restored from saved state is already added and is shown; a new one is added.
        if (!fragmentFace.isAdded()) {
            fragmentTrans.add(R.id.center_layout, fragmentFace);
        } else {
            fragmentTrans.show(fragmentFace);
        }
        fragmentTrans.commit();
    }


    /**
     * Fills the question header: avatar, asker name, relative time, stock tag and question text.
     * It does nothing when no question was passed in.
     */
    private void updateUIWithDate(PopularAnswerListDao popularAnswerListDao) {
        if(null != popularAnswerListDao){
            new ImageLoader(selfContext).loadImageWithPlaceholder(popularAnswerListDao.getAskUserHeadAddress(), R.drawable.face_default, 3, ask_img);
            ask_name.setText(popularAnswerListDao.getAskUserName().trim());
            // Shows the publish time as a relative label built by DateTimeUtils.
            ask_time.setText(DateTimeUtils.toRelativeDateLabel(popularAnswerListDao.getPublishTime()));
            final int secuCode = popularAnswerListDao.getSecuCode();
            final int marketType = popularAnswerListDao.getMarketType();

            // A stock header is shown only when both codes are nonzero and the detail is in the
            // cache. The question text is set either way.
            if (secuCode != 0 && marketType != 0) {
                // Looks up the stock detail in the app cache, keyed by the pair (marketType,
                // secuCode) with type TYPE_SECURITIES. On a cache miss the stock layout keeps its
                // visibility from the layout file.
                DataCache2 dataCache = getApp().getCacheHelper();
                DataCache2.PairKey kc = new DataCache2.PairKey(marketType, secuCode);
                StockModels.StockDetail stockDetail = (StockModels.StockDetail) dataCache.get(kc, DataCache2.DataType.TYPE_SECURITIES);
                if (stockDetail != null) {
                    layout_ask_stock.setVisibility(View.VISIBLE);
                    String code=""+stockDetail.secuName;
                    String name=""+stockDetail.secuCode;
                    // The whole "#…#" label becomes a single clickable span, from 0 to
                    // text.length. A click opens stock info with the codes as strings; for
                    // example, secuCode 600000 and marketType 1 are passed as "600000" and "1".
                    String text = "#" + code + name + "#";
                    SpannableString ss = new SpannableString(text);
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Draws the span in the praise_blue color with no underline, instead
                            // of the default link style.
                            ds.setColor(getResources().getColor(R.color.praise_blue));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            ActivityNavigator.startStockInfo(selfContext,code ,secuCode + "",marketType + "");
                        }
                    }, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ask_stock_name.setText(ss);
                    // A highlight color of 0 is transparent, so tapping the tag does not flash a
                    // background. LinkMovementMethod is what lets a ClickableSpan receive clicks.
                    ask_stock_name.setHighlightColor(0);
                    ask_stock_name.setMovementMethod(LinkMovementMethod.getInstance());
                }
                // When cost is above 0, the question is prefixed with the cost rounded by
                // NumberFormatUtil.roundToBigDecimal and a comma. A cost of 0 or less shows the
                // question alone.
                if (popularAnswerListDao.getCost() > 0) {
                    ask_question.setText("成本价为" + NumberFormatUtil.roundToBigDecimal(popularAnswerListDao.getCost()) + "," + popularAnswerListDao.getQuestion());
                } else {
                    ask_question.setText(popularAnswerListDao.getQuestion());
                }

            } else {
                // Reached when either code is 0. The stock row is still shown, with a plain black
                // "ask other" label instead of a link.
                ask_question.setText(popularAnswerListDao.getQuestion());
                layout_ask_stock.setVisibility(View.VISIBLE);
                ask_stock_name.setTextColor(Color.BLACK);
                ask_stock_name.setText("问其他");
            }

        }
    }

    //-------------------Res应答处理（消息处理器添加）------------------------
    private void initRep() {
        // Both handlers are registered when the screen is created, so they are in place before the
        // user can send anything.
        repFile();
        repAnswerQuestion();
    }

    private void repAnswerQuestion() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20028, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.d(TAG, "onReceive20028");
                // If the message itself is in error, nothing happens. Result 0 means success; any
                // other value shows a failure toast and leaves the screen open.
                ResponseDao baseDao = ResponseParser3.parseResultCode(message);
                if (!baseDao.isMsgErr()) {
                    int result = baseDao.getResult();
                    LogUtil.d(TAG, "回答问题返回" + result);
                    if (0 == result) {
                        // Setting questionId to -1 blocks further sends while the screen closes.
                        questionId = -1;
                        AppCommonUtils.hideKeyboardIfActive(selfContext);
                        editext.setHint("");
                        // Reads the ID from popularAnswerListDao because questionId was just reset
                        // to -1. The deal view then shows the newest reply, and this screen
                        // finishes.
                        int qId = popularAnswerListDao.getQuestionID();
                        //关闭当前页面，查看最新的回复
                        ActivityNavigator.startAskDeal(selfContext, qId);
                        selfContext.finish();
                    } else {
                        LogUtil.toast(selfContext, "回复失败");
                    }
                }
            }
        });

    }

    //-------------------Req消息发送------------------------
    private void initReq() {

    }


}

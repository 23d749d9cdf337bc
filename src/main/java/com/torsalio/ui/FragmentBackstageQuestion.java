/*
 * Shows the questions sent to one advisor and lets the advisor answer a chosen one, either by text
 * or by a voice recording. Pull gestures post a code to a Handler, which sends a paged list
 * request from beginIndex. The 20006 reply then replaces or extends mlist and decides whether a
 * further page can be pulled. Tapping a row stores its questionId, and the send button or a
 * finished recording (uploaded first, confirmed by the 708 reply) sends the answer through
 * reqAnswerQuestion. A 20028 reply with result 0 drops that question from mlist and clears the
 * selection.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import com.torsalio.widget.TextViewFixTouchConsume;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.torsalio.dao.RecorderDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.response.ResponseFileDao;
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
import com.torsalio.widget.AudioRecordButton;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

/****************************
 * 后台的我的提问
 *
 */
@SuppressLint("ValidFragment")
public class FragmentBackstageQuestion extends BaseFragment implements FinishCallback {
    private final static String TAG = FragmentBackstageQuestion.class.getSimpleName();
    /**
     * Handler codes: UPDATE asks for the next page from the current beginIndex, while DOWNLODE
     * first resets beginIndex to 0 so that the reply replaces the list instead of appending to it.
     */
    private static final int UPDATE = 1;
    private static final int DOWNLODE = 2;
    private ImageLoader picassoUtil;
    private View view;
    private BaseActivity selfContext;
    private PullToRefreshListView pull_view;

    /**
     * Stock details keyed by market and code; set from App in onCreateView and read by getView to
     * build the clickable stock tag.
     */
    private DataCache2 cache_helper = null;// 数据缓存对象

    private ItemAdapter adapter;
    /**
     * Rows shown by ItemAdapter; adapter position n is mlist index n. The first page replaces it,
     * later pages append, and an answered question is removed.
     */
    ArrayList<PopularAnswerListDao> mlist = new ArrayList<PopularAnswerListDao>();
    private LayoutInflater minflater;

    /**
     * 初始化请求问题列表参数
     */
    private int questionIndex = -1;//对列表数据中哪一项问题进行答复
    /**
     * Start index of the next page; 0 means the first page. After each list reply it takes the
     * server's current index.
     */
    private int beginIndex = 0;
    private int recordCount = 15;
    /**
     * These filter values are sent unchanged with every list request, together with beginIndex and
     * recordCount (15 rows per request).
     */
    private int popularType = 4;
    private int sortType = 0;
    private int userID = 0;
    private int answerType = 1;
    private int secuCode = 0;
    private int marketType = 0;
    private int isReply = 0;
    private int questionID = 0;

    private ImageView iv_switch;
    private AudioRecordButton recordButton;
    private EditText editext;
    private ImageView face_btn;
    private Button quiz_btn;
    /**
     * Question chosen for answering. -1 or 0 means none, and both the send button and
     * reqAnswerQuestion refuse to send then. A row click sets it and a successful answer resets it
     * to -1.
     */
    private int questionId = -1;

    FrameLayout center_layout;
    FragmentFace fragmentFace = null;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTrans;


    /**
     * Sent with every list request and every answer.
     */
    private int serviceId;

    /**
     * Selectors for showOrHindLayout; only SHOWTYPE_PHOTE is passed by the code shown.
     */
    final int SHOWTYPE_ALL = 0, SHOWTYPE_EMOJI = 1, SHOWTYPE_PHOTE = 2;

    public FragmentBackstageQuestion(int serviceId) {
        this.serviceId =  serviceId;
        LogUtil.log(TAG,"当前投顾ID："+serviceId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound first, then listeners, then the reply receivers. Only after that does
        // setRefreshing fire, so the receivers exist before the first request goes out.
        view = inflater.inflate(R.layout.fragment_backstage_question, container, false);
        selfContext = (BaseActivity) getActivity();
        minflater = LayoutInflater.from(selfContext);
        cache_helper = App.getApp().getCacheHelper();
        initView();
        initlistener();
        initRep();
        // With this pull-to-refresh library, setRefreshing also calls the pull-down listener,
        // which sends the first page request.
        pull_view.setRefreshing();

        return view;
    }

   /**
    * Starts as an empty RecorderDao and is replaced when a recording finishes. It is passed into
    * every answer, with type 1 for text and type 2 after an upload.
    */
   private RecorderDao recorderCache = new RecorderDao();

    private void initView() {
        picassoUtil = new ImageLoader(this, this);
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        // Starts with pull-down only; a list reply switches to BOTH while rows remain beyond
        // beginIndex.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new ItemAdapter();
        pull_view.setAdapter(adapter);
        iv_switch = (ImageView) view.findViewById(R.id.iv_switch);
        face_btn = (ImageView) view.findViewById(R.id.face_btn);
        quiz_btn = (Button) view.findViewById(R.id.quiz_btn);
        editext = (EditText) view.findViewById(R.id.editext);
        center_layout = (FrameLayout) view.findViewById(R.id.center_layout);
        recordButton = (AudioRecordButton) view.findViewById(R.id.recordButton);
        addEmojiLayout();
    }

    public void addEmojiLayout() {
        // A new FragmentFace is made on each call and bound to editext, so picked emoji go into
        // the answer field. It is added to the activity's fragment manager inside center_layout.
        fragmentFace = new FragmentFace();
        fragmentFace.setTextView(editext);
        fragmentManager = selfContext.getSupportFragmentManager();
        fragmentTrans = fragmentManager.beginTransaction();
        if (!fragmentFace.isAdded()) {
            fragmentTrans.add(R.id.center_layout, fragmentFace);
        } else {
            fragmentTrans.show(fragmentFace);
        }
        fragmentTrans.commit();
    }

    /**
     * 控件监听器
     */
    private void initlistener() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The request is posted as a Handler message rather than sent here, so it runs
                // later from the Handler's queue.
                handler.sendEmptyMessage(DOWNLODE);//下拉刷新
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(UPDATE);//上拉加载
            }
        });

        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                questionIndex = position - 1;//点击反馈给请求接口
                // The list's refresh header takes position 0, so position 1 is mlist index 0. The
                // bounds check drops header and footer taps.
                int index = position - 1;
                if (index >=0 && index < mlist.size()) {
                    PopularAnswerListDao dao = mlist.get(index);
                    questionId = dao.getQuestionID();
                    // The hint shows whose question the typed text will answer.
                    AppCommonUtils.focusAndShowKeyboard(editext);
                    editext.setFocusable(true);
                    editext.setHint("回答" + dao.getAskUserName());
                }
            }
        });

        initAudioListener();
    }

    public void initAudioListener() {
        quiz_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is trimmed, so input of only spaces counts as empty. Trimmed text longer
                // than 500 characters is rejected before questionId is checked.
                String content = editext.getText().toString().trim();
                if (AppCommonUtils.isEmptyString(content)) {
                    LogUtil.toast(selfContext, "内容不能为空");
                } else if (content.length() > 500) {
                    LogUtil.toast(selfContext, getResources().getString(R.string.input_content_so_long));
                } else {
                    if (questionId <= 0) {
                        LogUtil.toast(selfContext, "请选择问题");
                    } else {
                        reqAnswerQuestion(content, recorderCache, 1);
                        // The field is cleared as soon as the request is sent, without waiting for
                        // the 20028 reply.
                        editext.setText("");
                    }
                }
            }
        });

        iv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the emoji panel, then swaps between the text field and the record button.
                // The icon shows the mode that the next tap switches to.
                showOrHindLayout(SHOWTYPE_PHOTE);
                if (editext.getVisibility() == View.VISIBLE) {
                    AppCommonUtils.hideView(editext);
                    AppCommonUtils.showView(recordButton);
                    AppCommonUtils.hideKeyboardIfActive(selfContext);
                    iv_switch.setImageResource(R.drawable.ic_key);
                } else {
                    AppCommonUtils.hideView(recordButton);
                    AppCommonUtils.showView(editext);
                    iv_switch.setImageResource(R.drawable.ic_vioce);
                }
            }
        });

        face_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden so it and the emoji panel are not shown together. The
                // text field is forced visible because emoji are inserted into it.
                AppCommonUtils.hideKeyboardIfActive(selfContext);
                showOrHindEmojiLayout();
                if (editext.getVisibility() != View.VISIBLE) {
                    AppCommonUtils.showView(editext);
                    AppCommonUtils.hideView(recordButton);
                }
            }
        });

        editext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                LogUtil.log(TAG, "onFocusChange = " + hasFocus);
                // Gaining focus hides the emoji panel and rebinds the face fragment to editext.
                if (hasFocus) {
                    AppCommonUtils.hideView(center_layout);
                    fragmentFace.setTextView(editext);
                }
            }
        });

        editext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCommonUtils.hideView(center_layout);
            }
        });

        recordButton.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(RecorderDao recorderCache) {
                LogUtil.log(TAG, "录音结束:" + recorderCache.getFilePath());
                // Stored before the upload starts because the 708 receiver reads this field when
                // the upload reply arrives.
                FragmentBackstageQuestion.this.recorderCache = recorderCache;
                if (recorderCache != null) {
                    upAudioFile(recorderCache.getFilePath());
                }
            }
        });
    }

    /**
     * Builds the answer body with JsonUtils from the recording, the text and type (1 text, 2 voice
     * here) and sends it for the selected questionId. The outcome comes back as the 20028 reply.
     */
    public void reqAnswerQuestion(String content, RecorderDao recorderCache, int type) {
        LogUtil.log(TAG, "参数 内容:" + content);
        if (questionId <= 0) {
            LogUtil.toast(selfContext, "请选择问题");
        } else {
            String myanswerContent = JsonUtils.recorderToContentJson(recorderCache, content, type);
            LogUtil.log(TAG, "参数 回答JSON:" + myanswerContent + " serviceId:" + serviceId + " questionId:" + questionId);
            InvestmentMessages.sendInvestNotice(this, serviceId, questionId, myanswerContent);
        }
    }

    /**
     * 注册所有业务监听
     */
    private void initRep() {
        // Registers the receivers for the list reply (20006), the upload reply (708) and the
        // answer reply (20028).
        replyPopularAnswer();
        repFile();
        repAnswerQuestion();
    }

    private void repAnswerQuestion() {
        // Registered on the fragment, unlike the list receiver, which is registered on the
        // activity.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20028, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.log(TAG, "onReceive20028");
                ResponseDao dao = ResponseParser3.parseResultCode(msg);
                // A reply that fails to parse shows nothing; any non-zero result shows the failure
                // toast.
                if (!dao.isMsgErr()) {
                    int result = dao.getResult();
                    LogUtil.log(TAG, "回答问题返回" + result);
                    if (result == 0) {
                        //问题被回答，所以需要删除对应问题
                        // Removes the row of the question answered, found by its id, as a refresh
                        // or a page since the click may have moved it. The server's success
                        // result is taken to mean that this question is now answered.
                        for (int i = 0; i < mlist.size(); i++) {
                            if (mlist.get(i).getQuestionID() == questionId) {
                                mlist.remove(i);
                                break;
                            }
                        }
                        // Clears the selection and the hint so the next answer needs a new row
                        // tap. The empty view is shown when the last question has gone.
                        questionId = -1;
                        AppCommonUtils.hideKeyboardIfActive(selfContext);
                        editext.setHint("");
                        LogUtil.toast(selfContext, "操作成功");
                        notifyData();
                        if (mlist.size() <= 0) {
                            showNotData(view);
                        } else {
                            hideNotData(view);
                        }
                    } else {//回答问题有误
                        LogUtil.toast(selfContext, "操作失败");
                    }
                }
            }
        });
    }

    private void initReq() {
        // Sends one page request: beginIndex and recordCount select the page, and serviceId names
        // the advisor. The reply arrives in the 20006 receiver.
        InvestmentMessages.sendInvestConfirm(selfContext, beginIndex, recordCount, popularType, sortType, userID, answerType,
                serviceId, secuCode, marketType, isReply, questionID);
    }

    private void replyPopularAnswer() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20006, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive20006");
                // The refresh spinner is stopped first, so it ends even when the state code or
                // parsing signals an error. In those cases the list is left unchanged.
                pull_view.onRefreshComplete();
                int stateCode = message.getUInt32(51);
                message.getUInt32(54);
                ResponseDao dao = ResponseParser3.parsePopularAnswerList(message);
                if (stateCode != 0) {
                    LogUtil.log(TAG, stateCode + "CODE");
                } else {
                    if (!dao.isMsgErr()) {
                        hideLodingData(view);
                        int currentIndex = dao.getCurrentIndex();
                        int totalCount = dao.getTotalCount();
                        // Cleared before beginIndex is updated, so only a reply to a first-page
                        // request (beginIndex 0) replaces the list.
                        if (beginIndex == 0) {
                            mlist.clear();
                        }
                        LogUtil.log(TAG, "当前下标 =" + currentIndex + "总条数 =" + totalCount);
                        // Example: with 20 rows in total, a first reply with current index 15
                        // leaves mode BOTH, so pull-up asks from 15. A reply with index 20 then
                        // reaches the total and allows only pull-down.
                        beginIndex = currentIndex;
                        if (beginIndex >= totalCount) {
                            pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        // The empty view is decided after appending, so an empty later page does
                        // not hide rows already shown.
                        mlist.addAll(dao.getPopularAnswerListDaos());
                        if (mlist.size() > 0) {
                            hideNotData(view);
                        } else {
                            showNotData(view);
                        }
                        notifyData();
                    }
                }
            }
        });
    }


    /**
     * Without a Looper argument this Handler uses the looper of the thread that builds the
     * fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    initReq();
                    break;
                case DOWNLODE:
                    // Pull-down resets paging so the next 20006 reply clears mlist.
                    beginIndex = 0;
                    initReq();
                    break;
            }
        }
    };

    @Override
    public void onFinish(Object obj) {
        notifyData();
    }

    /**
     * 刷新或加载适配
     */
    private void notifyData() {
        // The adapter is created in initView, so this normally just notifies. It is rebuilt only
        // if the field is null.
        if (adapter == null) {
            adapter = new ItemAdapter();
            pull_view.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 注册文件上传返回
     */
    public void repFile() {
        // On a successful upload, sends a voice answer (type 2) with empty text and the stored
        // recorderCache. The questionId check in reqAnswerQuestion runs only at this point, after
        // the upload.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_FILE, 708, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.log(TAG, "onReceive708");
                ResponseFileDao dao = FileParser.parseFileType(msg);
                if (!dao.isMsgErr()) {
                    LogUtil.log(TAG, "上传成功：" + "fileType:" + dao.getFileType() + " " + "path:" + dao.getPath());
                    reqAnswerQuestion("", recorderCache, 2);
                }
            }
        });
    }


    /**
     * 显示或隐藏图情布局
     */
    public void showOrHindLayout(int which) {
        // SHOWTYPE_ALL does nothing, SHOWTYPE_EMOJI toggles the panel, and SHOWTYPE_PHOTE only
        // hides it.
        switch (which) {
            case SHOWTYPE_ALL:
                break;
            case SHOWTYPE_EMOJI:
                showOrHindEmojiLayout();
                break;
            case SHOWTYPE_PHOTE:
                AppCommonUtils.hideView(center_layout);
                break;
        }
    }

    /**
     * 显示或隐藏表情布局
     */
    public void showOrHindEmojiLayout() {
        // Toggles the emoji panel by its current visibility.
        if (center_layout.getVisibility() == View.VISIBLE) {
            AppCommonUtils.hideView(center_layout);
        } else {
            AppCommonUtils.showView(center_layout);
        }
    }

    public void upAudioFile(String filePath) {
        // Reads the recorded file's details with FileUtil2 and sends them; the result arrives in
        // the 708 receiver.
        FileRequests.sendFileDetails(this, FileUtil2.readFileDao(filePath));
    }

    /**
     * Binds each mlist row: asker name, relative publish time, avatar, question text with an
     * optional stock tag, and a reply-state icon.
     */
    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mlist.size();
        }

        /**
         * Returns the position, not the row; callers read mlist for the data.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // Row views are reused: a holder caching the child views is stored in the tag, so
            // findViewById runs only on first inflation.
            if (convertView == null) {
                convertView = minflater.inflate(R.layout.item_my_askking, null);
                holder = new ItemHolder();
                holder.name = (TextView) convertView.findViewById(R.id.my_ask_name);
                holder.question = (TextView) convertView.findViewById(R.id.my_ask_question);
                holder.time = (TextView) convertView.findViewById(R.id.my_ask_time);
                holder.state = (ImageView) convertView.findViewById(R.id.my_ask_state);
                holder.image = (PictureView) convertView.findViewById(R.id.my_ask_img);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            PopularAnswerListDao dao = mlist.get(position);
            holder.name.setText(dao.getAskUserName());
            holder.time.setText(DateTimeUtils.toRelativeDateLabel(dao.getPublishTime()));
            String imageUrl = AppCommonUtils.buildFaceImagePath(dao.getAskUserHeadAddress(), 0);
            picassoUtil.loadImageWithPlaceholder(imageUrl, R.drawable.face_default, 3, holder.image);
            final int secuCode = dao.getSecuCode();
            final int marketType = dao.getMarketType();
            // Plain text when either code is 0. Otherwise the stock is looked up in the cache by
            // (marketType, secuCode), and a cache miss also falls back to plain text.
            if (secuCode == 0 || marketType == 0) {
                holder.question.setText(dao.getQuestion());
            } else {
                StockModels.StockDetail stock = (StockModels.StockDetail) cache_helper
                        .get(new DataCache2.PairKey(marketType, secuCode), DataCache2.DataType.TYPE_SECURITIES);
                if (stock != null) {
                    // The tag joins stock.secuName and stock.secuCode between '#' marks. For
                    // example, with secuName "ABC" and secuCode 600000 it reads "#ABC600000#",
                    // followed by the question.
                    final String abbr = "" + stock.secuName;
                    final String stockName = "" + stock.secuCode;
                    String str = "#" + abbr + stockName + "#";
                    SpannableString spannableString = new SpannableString(str);
                    // The span covers the whole tag, colored praise_blue without underline.
                    // Tapping it opens the stock page with the row's codes, captured as finals at
                    // bind time.
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(getResources().getColor(R.color.praise_blue));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View view) {
                            ActivityNavigator.startStockInfoByCode(selfContext, abbr, secuCode, marketType);

                        }
                    }, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    // The span is set first and the question appended after it, so only the tag is
                    // clickable.
                    holder.question.setText(spannableString);
                    holder.question.append(dao.getQuestion());
                    // 以下设置使文字响应点击事件
                    // 1) 将highlightColor（高亮色）设置透明(transparent),可避免点击时文字变蓝现象
                    holder.question.setHighlightColor(Color.TRANSPARENT);
                    // 2) 设置MovementMethod即可响应点击事件
                    holder.question.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
                } else {
                    holder.question.setText(dao.getQuestion());
                }
            }
            // Only isReply 1 shows the answered icon; any other value shows the unanswered one.
            if (dao.getIsReply() == 1) {
                holder.state.setImageResource(R.drawable.ask_answer_success);
            } else {
                holder.state.setImageResource(R.drawable.ask_answer_fault);
            }
            return convertView;
        }

        class ItemHolder {
            TextView name, question, time;
            ImageView state;
            PictureView image;
        }
    }


}

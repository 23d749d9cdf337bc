/*
 * Shows a pull-to-refresh list of answered questions for the adviser whose service ID is given to
 * the constructor, and handles liking questions and playing voice answers. onCreateView builds the
 * list and registers receivers for three investment message types before onResume sends the first
 * page request. Replies to type 20006 rebuild or extend mlist; ItemAdapter renders mlist into
 * rows. Row taps record the question index and ID so a later type 20028 success can remove that
 * row. Like taps change the item at once and send a request, and a type 20040 reply either
 * confirms the change or reverts it.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerReplyListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.AudioDownloader;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.AudioRecorderPlayer;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.FileUtil;
import com.torsalio.widget.PictureView;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FragmentMBAnswered extends BaseFragment implements FinishCallback {

    /**
     * Message codes for the handler: UPDATE asks for the next page from the current beginIndex,
     * and DOWNLODE restarts paging from zero.
     */
    private static final int UPDATE = 1;
    private static final int DOWNLODE = 2;

    private static final String TAG = FragmentMBAnswered.class.getSimpleName();
    private View view;
    private LayoutInflater minflater;
    private BaseActivity selfContext;
    private PullToRefreshListView pull_view;
    private ItemAdapter adapter;
    private ImageLoader picassoUtil;
    private AudioDownloader audioLoad;
    private DataCache2 cache_helper = null;
    /**
     * Questions backing the adapter, in display order; paging responses append to it and a zero
     * beginIndex clears it first.
     */
    ArrayList<PopularAnswerListDao> mlist = new ArrayList<PopularAnswerListDao>();

    /**
     * Offset of the next page request, taken from the last response's current index; reset to 0 by
     * reFreshData.
     */
    private int beginIndex = 0;
    /**
     * Page size sent with each request; the remaining filter fields are passed through unchanged,
     * except isReply and userID, which are set in code.
     */
    private int recordCount = 15;
    private int popularType = 4;
    private int sortType = 0;
    private int userID = 0;
    private int answerType = 1;
    private int secuCode = 0;
    private int marketType = 0;
    private static int REPLY_TYPE_NO = 0;
    private static int REPLY_TYPE_YES = 1;
    private int isReply = 0;
    private int questionID = 0;


    /**
     * Created as a field on the main thread, so pull callbacks post their request and it runs
     * after the refresh callback has returned.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    initReq();
                    break;
                case DOWNLODE:
                    reFreshData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Adviser service ID sent with each list request; it is set only through the constructor.
     */
    private int serviceId;

    /**
     * The constructor takes an argument, which is why the class carries the ValidFragment lint
     * suppression.
     */
    public FragmentMBAnswered(int serviceId) {
        this.serviceId = serviceId;
        LogUtil.d(TAG, "当前投顾ID：" + this.serviceId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a BaseActivity, because the cast below is unchecked and later code
        // calls its message and inflater methods.
        view = inflater.inflate(R.layout.fragment_mb_answered, container, false);
        selfContext = (BaseActivity) getActivity();
        minflater = LayoutInflater.from(selfContext);
        cache_helper = App.getApp().getCacheHelper();
        initView();
        initlistener();
        // Receivers are registered here, before onResume sends its first request, so the first
        // list response has a handler waiting.
        initRep();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads from offset zero each time the fragment resumes, so returning from the question
        // detail screen shows current data.
        reFreshData();
    }

    /**
     * Pull-down path: resetting beginIndex makes the response handler clear mlist before adding
     * the new page.
     */
    private void reFreshData() {
        beginIndex = 0;
        initReq();
    }

    private void initView() {
        picassoUtil = new ImageLoader(this, this);
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);

        // Starts with pull-up turned off; the list response turns on BOTH only when more rows
        // remain.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        adapter = new ItemAdapter();
        pull_view.setAdapter(adapter);
        // The empty view appears whenever the adapter reports zero rows, including before the
        // first response arrives.
        pull_view.setEmptyView(selfContext.getLayoutInflater().inflate(R.layout.include_not_data, null));
    }

    private void initlistener() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down sends DOWNLODE, which resets paging; pull-up sends UPDATE, which
                // continues from beginIndex.
                handler.sendEmptyMessage(DOWNLODE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(UPDATE);
            }
        });

        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one higher than mlist indexes, so position 1 maps to
                // mlist[0]. The index is stored even when it is out of range.
                questionIndex = position - 1;
                // Only in-range rows record clickedQuestionId and open the detail screen; the pair
                // is checked later by the type 20028 receiver.
                if (position - 1 >= 0 && position - 1 < mlist.size()) {
                    PopularAnswerListDao mdata = mlist.get(position - 1);
                    clickedQuestionId = mdata.getQuestionID();
                    ActivityNavigator.startAskDeal(selfContext, mdata.getQuestionID());
                }
            }
        });
    }

    /**
     * Registers all three receivers; this must happen before any request so that no reply arrives
     * without a handler.
     */
    private void initRep() {
        replyPopularAnswer();
        repAnswerQuestion();
        replyQuestionLike();
    }

    /**
     * Handles the type 20028 result for a question that was answered from the detail screen opened
     * by a row tap.
     */
    private void repAnswerQuestion() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
                20028, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message message) {
                        LogUtil.d(TAG, "onReceive20028");

                        // A message error skips all handling, so neither toast appears and the
                        // list stays unchanged.
                        ResponseDao dao = ResponseParser3.parseResultCode(message);
                        if (!dao.isMsgErr()) {
                            int result = dao.getResult();
                            LogUtil.d(TAG, "回答问题返回" + result);
                            if (result == 0) {
                                AppCommonUtils.hideKeyboardIfActive(selfContext);
                                LogUtil.showToast(selfContext, "操作成功");
                                // The row is removed only if the stored index still points at the
                                // same question ID. A refresh in between may have moved rows, and
                                // a mismatch leaves the list untouched.
                                if (questionIndex >= 0 && questionIndex < mlist.size()
                                        && mlist.get(questionIndex).getQuestionID() == clickedQuestionId) {
                                    mlist.remove(questionIndex);
                                    // Clearing the index makes a second success reply unable to
                                    // remove another row.
                                    questionIndex = -1;
                                }
                                notifyData();
                            } else {
                                LogUtil.showToast(selfContext, "操作失败");
                            }
                        }

                    }

                });
    }

    private void initReq() {
        reqPopularAnswer();
    }

    /**
     * Sends one page request with beginIndex and recordCount. isReply is set to REPLY_TYPE_YES
     * before each send, so the request always carries 1.
     */
    private void reqPopularAnswer() {
        isReply = REPLY_TYPE_YES;
        // userID starts at 0 but is overwritten with the logged-in user's ID after any like tap,
        // and later page requests send that value.
        InvestmentMessages.sendInvestConfirm(this, beginIndex, recordCount, popularType, sortType, userID,
                answerType, serviceId, secuCode, marketType, isReply, questionID);
    }

    /**
     * Handles type 20006 page responses, merging them into mlist and choosing the pull modes.
     */
    private void replyPopularAnswer() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
                20006, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message message) {
                        LogUtil.d(TAG, "onReceive20006");
                        // Ends the refresh spinner before any checks, so a failed response still
                        // stops the animation.
                        pull_view.onRefreshComplete();
                        int code = message.getUInt32(51);
                        message.getUInt32(54);
                        ResponseDao dao = ResponseParser3.parsePopularAnswerList(message);

                        // A nonzero code from field 51 is only logged, and mlist and beginIndex
                        // stay as they were.
                        if (code != 0) {
                            LogUtil.d(TAG, code + "CODE");
                        } else {

                            if (!dao.isMsgErr()) {
                                hideLodingData(view);
                                int currentCount = dao.getCurrentIndex();
                                int totalCount = dao.getTotalCount();
                                // Clearing only when beginIndex is 0 lets a pull-down replace the
                                // list while a pull-up appends to it.
                                if (beginIndex == 0) {
                                    mlist.clear();
                                }
                                LogUtil.d(TAG, "当前下标 =" + currentCount + "总条数 =" + totalCount);
                                // For example, with 40 rows in total, a current index of 15 makes
                                // the next pull-up start at 15 and turns on BOTH. Once the index
                                // reaches 40, only pull-down remains.
                                beginIndex = currentCount;
                                if (beginIndex >= totalCount) {
                                    pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                                mlist.addAll(dao.getPopularAnswerListDaos());
                                notifyData();
                            }
                        }

                    }

                });
    }

    /**
     * FinishCallback implementation; it only redraws the list from the current mlist.
     */
    @Override
    public void onFinish(Object obj) {
        notifyData();
    }

    /**
     * Returns the voice area to wrap_content. Recycled rows need this after a voice answer has
     * given the area a fixed width.
     */
    public void setDefaultWidth(LinearLayout sapce_voice) {
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) sapce_voice.getLayoutParams();
        p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        sapce_voice.setLayoutParams(p);
    }

    /**
     * Binds a tap handler for one voice answer. A local file plays and animates; a missing file is
     * only downloaded, so the user must tap again to play it.
     */
    public void initAudio(View rootView, View linear_answer_info, final String path) {
        linear_answer_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local copies are looked up under the app's external files directory with the
                // server path appended.
                String downPath = AppCommonUtils.getExternalFilesPath(App.getApp()) + path;
                File file = new File(downPath);
                if (file.exists()) {
                    LogUtil.d(TAG, "开始播放：" + path);
                    AudioRecorderPlayer.getInstance().play(path,
                            new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(
                                        MediaPlayer mp) {
                                    audioView
                                            .setBackgroundResource(R.drawable.v_anim3_left);
                                }
                            });
                    // Only one animation is tracked in audioView, so any earlier playing row is
                    // reset to its still frame before this row's view is taken.
                    clearAudioAnima();
                    audioView = rootView
                            .findViewById(R.id.id_recorder_anim);
                    audioView
                            .setBackgroundResource(R.drawable.play_audio_anima_left);
                    // The cast requires play_audio_anima_left to be an animation-list drawable.
                    AnimationDrawable anim = (AnimationDrawable) audioView
                            .getBackground();
                    anim.start();
                } else {
                    // One downloader is created lazily and then reused for every later missing
                    // file.
                    if (audioLoad == null) {
                        audioLoad = new AudioDownloader(selfContext);
                    }
                    audioLoad.downloadAudio(path, null);
                }
            }
        });
    }

    /**
     * Shows the clip length followed by a double quote, and sizes the voice area with
     * calcTimeWidth so longer clips get a wider area.
     */
    public void initAudioView(LinearLayout sapce_voice, int audio_time, TextView audioTime) {
        audioTime.setText(audio_time + "\"");
        int textWidth = AudioRecorderPlayer.calcTimeWidth(selfContext, audio_time);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) sapce_voice.getLayoutParams();
        p.width = textWidth;
        sapce_voice.setLayoutParams(p);
    }

    /**
     * Index and question ID of the last tapped row, kept so the type 20028 receiver can confirm it
     * is removing the same question.
     */
    private int questionIndex = -1;
    private int clickedQuestionId = -1;

    /**
     * Toggles the like state on the item immediately, changing isLike and likeCount by one, then
     * sends the request. Only one toggle can be in flight at a time.
     */
    private void reqQuestionLike(int pos) {
        PopularAnswerListDao item = mlist.get(pos);
        int isLite = item.getIsLike();
        int questionID = item.getQuestionID();

        LogUtil.d(TAG, "是否可点赞=" + isquestionlike);
        // While false, further like taps are ignored until a type 20040 reply arrives or the 5
        // second timer below runs.
        if (isquestionlike) {
            int flag = 0;
            // An item with isLike 1 and likeCount 7 becomes 0 and 6 and sends flag 0; tapping the
            // unliked item reverses this and sends flag 1.
            if (isLite == 1) {
                item.setIsLike(0);
                int i = item.getLikeCount() - 1;
                item.setLikeCount(i);
                flag = 0;
                praisestr = "取消点赞";
            } else {
                item.setIsLike(1);
                int i = item.getLikeCount() + 1;
                item.setLikeCount(i);
                flag = 1;
                praisestr = "点赞成功";
            }
            isquestionlike = false;
            // Remembered so that a failed reply can reverse exactly this item through
            // undoLikeToggle.
            likingItem = item;

            userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
            LogUtil.d(TAG, "1 = 点赞，0=取消点赞====" + flag + ",userid=" + userID);
            InvestmentMessages.sendInvestStatus(selfContext, userID, questionID, flag);
            // Safety timeout: if no reply arrives within 5 seconds, likes are allowed again. The
            // item's optimistic change is not reverted in that case.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isquestionlike) {
                        isquestionlike = true;
                    }
                }

            }, 5000);
        }
    }

    /**
     * Gate for like requests; set to false when a request is sent and back to true on a reply or
     * timeout.
     */
    private boolean isquestionlike = true;
    private PopularAnswerListDao likingItem;
    /**
     * Toast text for the pending like request, chosen when the request is sent and shown only if
     * the reply succeeds.
     */
    private String praisestr = "点赞";


    /**
     * This receiver is registered through the host activity, unlike the other two, which use the
     * fragment's addMsgProcessor.
     */
    private void replyQuestionLike() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
                20040, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message message) {
                        LogUtil.d(TAG, "onReceive 20040");
                        ResponseDao result = ResponseParser3.parseLikeResult(message);
                        // On a message error the likes gate stays closed and likingItem stays set,
                        // so only the 5 second timer opens the gate again.
                        if (result.isMsgErr()) {
                            String desc = result.getErrorMessage();
                            LogUtil.showToast(selfContext, "err ：" + desc);
                        } else {
                            // A result of 0 keeps the optimistic change; any other value reverses
                            // it on the remembered item before the list redraws.
                            int falg = result.getResult();
                            if (falg == 0) {
                                LogUtil.showToast(praisestr);
                            } else if (likingItem != null) {
                                likingItem.undoLikeToggle();
                            }
                            likingItem = null;
                            isquestionlike = true;
                            notifyData();
                        }
                    }
                });
    }

    /**
     * Adapter over mlist that reuses row views through a ViewHolder stored in each view's tag.
     */
    class ItemAdapter extends BaseAdapter {


        public ItemAdapter() {
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds or reuses a row and fills it from mlist[position]. Every reply field is reset
         * before filling, because a recycled row may still show another question's answer, audio
         * or tap handler.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = selfContext.getLayoutInflater().inflate(R.layout.item_ask_list, null);
                holder = new ViewHolder();
                holder.username = (TextView) convertView.findViewById(R.id.ask_user_name);
                holder.question = (TextView) convertView.findViewById(R.id.ask_question);
                holder.answer = (TextView) convertView.findViewById(R.id.answer);
                holder.itemtime = (TextView) convertView.findViewById(R.id.answer_time);
                holder.teachername = (TextView) convertView.findViewById(R.id.teacher_name);
                holder.icon = (PictureView) convertView.findViewById(R.id.face_img);
                holder.user_icon = (PictureView) convertView.findViewById(R.id.face_user_img);
                holder.number = (TextView) convertView.findViewById(R.id.din_zan_number);
                holder.dianzan = (ImageView) convertView.findViewById(R.id.dian_zan);
                holder.linear_answer_info = (LinearLayout) convertView.findViewById(R.id.linear_answer_info);
                holder.layout_voice_space = (LinearLayout) convertView.findViewById(R.id.layout_voice_space);
                holder.audioTime = (TextView) convertView.findViewById(R.id.audioTime);
                holder.id_recorder_anim = convertView.findViewById(R.id.id_recorder_anim);
                holder.dian_zan_linear = (LinearLayout) convertView.findViewById(R.id.dian_zan_linear);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The like area is set to INVISIBLE on every bind; its count, icon and listener are
            // still updated below.
            holder.dian_zan_linear.setVisibility(View.INVISIBLE);
            PopularAnswerListDao mlistdata = mlist.get(position);
            if (holder != null) {

                holder.username.setText(mlistdata.getAskUserName());

                // The second argument 0 and the value 3 passed to the loader are forwarded
                // unchanged.
                String faceurl = AppCommonUtils.buildFaceImagePath(mlistdata.getAskUserHeadAddress(), 0);
                picassoUtil.loadImageWithPlaceholder(faceurl, R.drawable.face_default, 3, holder.user_icon);

                final int secuCode = mlistdata.getSecuCode();
                final int marketType = mlistdata.getMarketType();

                // The stock prefix is added only when both the security code and the market type
                // are nonzero.
                if (secuCode != 0 && marketType != 0) {
                    DataCache2.PairKey key = new DataCache2.PairKey(marketType, secuCode);
                    // Stock details come only from the shared cache, keyed by market type and
                    // code; a cache miss falls back to the padded code text.
                    StockModels.StockDetail stock = (StockModels.StockDetail) cache_helper.get(key, DataCache2.DataType.TYPE_SECURITIES);
                    if (stock != null) {
                        final String code = "" + stock.secuName;
                        String name = "" + stock.secuCode;
                        // The whole tag, secuName then secuCode between two '#' signs, is one
                        // clickable span that opens that stock's info screen.
                        String wholeWord = "#" + code + name + "#";
                        SpannableString spannableBuilder = new SpannableString(wholeWord);
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                ActivityNavigator.startStockInfo(selfContext, code,
                                        secuCode + "", marketType + "");
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(getResources().getColor(R.color.praise_blue));
                                ds.setUnderlineText(false);
                            }
                        };
                        spannableBuilder.setSpan(clickableSpan, 0, wholeWord.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.question.setText(spannableBuilder);
                    } else {
                        // Without cached details the tag shows only the code, padded to six
                        // characters, coloured through an HTML font tag and not clickable.
                        String codeStr = "#" + NumberFormatUtil.padLeft(secuCode, 6) + "#";
                        String text = ("<font color ='" + getString(R.string.tgw_name_color_blue) + "'>" + codeStr + "</font>");
                        holder.question.setText(Html.fromHtml(text));
                    }

                    // The cost clause is added only for a positive cost, so a zero or negative
                    // cost shows the question right after the tag.
                    String hasOwnerCost = "";
                    if (mlistdata.getCost() > 0) {
                        hasOwnerCost = "，成本价为" + AppCommonUtils.formatPercent(mlistdata.getCost()) + "，";
                    }
                    // append keeps the span set above, so only the tag part stays clickable.
                    holder.question.append(hasOwnerCost);
                    holder.question.append(mlistdata.getQuestion());
                    holder.question.setHighlightColor(Color.TRANSPARENT);
                    // A touch listener is used instead of a movement method, so taps outside the
                    // span return false and can reach the row.
                    holder.question.setOnTouchListener(new LinkMovementMethodOverride());
                } else {
                    holder.question.setText(mlistdata.getQuestion());
                }

                // Clears the reply fields, hides the audio views and removes the tap handler; the
                // reply branch below only fills in what the reply holds.
                holder.teachername.setText("");
                holder.itemtime.setText("");
                holder.answer.setText("");
                AppCommonUtils.hideView(holder.audioTime);
                AppCommonUtils.hideView(holder.id_recorder_anim);
                holder.linear_answer_info.setOnClickListener(null);
                holder.linear_answer_info.setClickable(false);
                setDefaultWidth(holder.layout_voice_space);

                //有回复的
                if (mlistdata.getIsReply() == 1) {
                    // The reply body is a JSON string parsed into a PopularAnswerListDao, whose
                    // type selects text (1) or audio (2).
                    ArrayList<PopularAnswerReplyListDao> replyList = mlistdata.getReplyListDaos();
                    // Only the first reply is shown. Rows marked as replied but with an empty
                    // reply list show the cleared reply fields set above.
                    if (replyList.size() > 0) {
                        PopularAnswerReplyListDao replyInfo = replyList.get(0);
                        String iconUrl = AppCommonUtils.buildFaceImagePath(replyInfo.getHeadAddress(), 0);
                        picassoUtil.loadImageWithPlaceholder(iconUrl, R.drawable.face_default, 3, holder.icon);
                        holder.teachername.setText(replyInfo.getUserName());
                        holder.itemtime.setText(DateTimeUtils.toRelativeDateLabel(replyInfo.getAnswerTime()));

                        PopularAnswerListDao questionDao = JsonUtils.parsePopularAnswer(replyInfo.getQuestion());
                        int type = questionDao.getType();
                        // A type 1 reply shows its trimmed text through FileUtil.toSpannable and
                        // hides the audio views.
                        if (type == 1) {
                            String content = questionDao.getContent();
                            holder.answer.setText(FileUtil.toSpannable(content.trim()));
                            AppCommonUtils.showView(holder.answer);
                            AppCommonUtils.hideView(holder.audioTime);
                            AppCommonUtils.hideView(holder.id_recorder_anim);
                            setDefaultWidth(holder.layout_voice_space);
                        } else if (type == 2) {
                            AppCommonUtils.showView(holder.id_recorder_anim);
                            AppCommonUtils.showView(holder.audioTime);
                            AppCommonUtils.hideView(holder.answer);
                            initAudioView(holder.layout_voice_space,
                                    questionDao.getAudioTime(), holder.audioTime);
                            initAudio(convertView, holder.linear_answer_info, questionDao.getPath());
                        } else {
                            setDefaultWidth(holder.layout_voice_space);
                        }

                        holder.icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                }

                // A zero like count shows an empty label instead of "0".
                int number = mlistdata.getLikeCount();
                if (number != 0) {
                    holder.number.setText(number + "");
                } else {
                    holder.number.setText("");
                }
                int dianzan = mlistdata.getIsLike();
                if (dianzan == 1) {
                    holder.dianzan.setImageResource(R.drawable.icon_praise_litle_2);
                } else {
                    holder.dianzan.setImageResource(R.drawable.icon_praise_litle);
                }

                // A new listener on every bind captures the current position, so a recycled row
                // never refers to its earlier item.
                holder.dian_zan_linear.setOnClickListener(new OnClick(position));
            }

            return convertView;
        }

        /**
         * Click handler for the like area of one row. Users who are not logged in go to the login
         * screen, and logged-in users toggle the like for pos.
         */
        class OnClick implements View.OnClickListener {
            private int pos;
            private PopularAnswerListDao item;

            /**
             * Reads mlist at construction, so pos must be a valid index at bind time.
             */
            public OnClick(int pos) {
                this.pos = pos;
                item = mlist.get(pos);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dian_zan_linear:
                        if (!AppCommonUtils.isLoggedIn()) {
                            ActivityNavigator.startLoginAndRegister(selfContext);
                        } else {
                            reqQuestionLike(pos);
                        }
                        break;
                }
            }
        }

        /**
         * Holds the row's child views, looked up once when the row is inflated.
         */
        class ViewHolder {
            LinearLayout dian_zan_linear;
            TextView username;
            TextView question;
            TextView answer;
            TextView itemtime;
            ImageView dianzan;
            TextView number;
            TextView teachername;
            PictureView icon;
            PictureView user_icon;
            LinearLayout linear_answer_info;
            LinearLayout layout_voice_space;
            TextView audioTime;
            View id_recorder_anim;
        }
    }

    /**
     * The single animated voice view that is currently playing, or null; it is shared by every
     * row.
     */
    private View audioView;

    /**
     * Stops showing the playing animation by switching back to the still frame and dropping the
     * reference.
     */
    public void clearAudioAnima() {
        if (audioView != null) {
            audioView.setBackgroundResource(R.drawable.v_anim3_left);
            audioView = null;
        }
    }

    public void setTest() {
        for (int i = 0; i < 10; i++) {
            PopularAnswerListDao mdata = new PopularAnswerListDao();
            mdata.setQuestion("question " + i);
            mdata.setAskUserName("ask nick " + i);
            mlist.add(mdata);
        }
        notifyData();
    }

    /**
     * Creates and attaches the adapter if it does not exist yet; otherwise asks the list to rebind
     * its visible rows from mlist.
     */
    private void notifyData() {
        if (adapter == null) {
            adapter = new ItemAdapter();
            pull_view.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Touch listener that lets a ClickableSpan in the question text receive taps while the rest of
     * the text lets the touch pass on.
     */
    class LinkMovementMethodOverride implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView widget = (TextView) v;
            CharSequence text = widget.getText();
            if (text instanceof Spanned) {
                Spanned s = (Spanned) text;

                int action = event.getAction();

                // Only DOWN and UP are handled; moves and cancels return false.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Turns view coordinates into text layout coordinates. For example, a touch at
                    // x 120 with 20 pixels of left padding and no scroll maps to x 100 in the
                    // layout.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    // Looks for spans that cover the character offset under the finger; only the
                    // first one found is used.
                    ClickableSpan[] clickble = s.getSpans(off, off, ClickableSpan.class);

                    if (clickble.length != 0) {
                        // DOWN is consumed without acting so the matching UP comes to this
                        // listener, and the span fires only on UP.
                        if (action == MotionEvent.ACTION_UP) {
                            clickble[0].onClick(widget);
                        }
                        return true;
                    }
                }
            }
            // Returning false for touches that hit no span lets the list handle the touch as a row
            // tap.
            return false;
        }
    }
}

/*
 * Shows the signed-in user's own questions as a paged pull-to-refresh list, each row with its
 * first reply, and lets the user like a question. Requests go out through InvestmentMessages, and
 * answers come back to receivers registered in initRep, one for the page reply (20006) and one for
 * the like reply (20040). Paging state lives in beginIndex: a page reply overwrites it with the
 * server's current index, and a pull-down resets it to 0 so the next reply replaces the list
 * instead of extending it. Liking changes the row at once, blocks further likes until a reply
 * arrives or five seconds pass, and reverts the row if the server rejects the change. Replies can
 * be text or audio; an audio reply plays from a local file if it exists and is downloaded
 * otherwise.
 */
package com.torsalio.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerReplyListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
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
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.PictureView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements FinishCallback so that it can hand itself to ImageLoader in initView; onFinish only
 * refreshes the adapter.
 */
public class ActivityMyQuestion extends BaseNormalActivity implements FinishCallback {
    private final static String TAG = ActivityMyQuestion.class
            .getSimpleName();
    private BaseActivity selfContext;
    private PullToRefreshListView pull_view;
    private ItemAdapter adapter;
    private DataCache2 cache_helper = null;
    private LayoutInflater minflater;
    /**
     * Backing list for ItemAdapter. The page receiver clears it on a first-page reply and appends
     * each page's items; the like code edits its entries in place.
     */
    ArrayList<PopularAnswerListDao> mlist = new ArrayList<PopularAnswerListDao>();

    private static final int UPDATE = 1;
    private static final int DOWNLODE = 2;
    private ImageLoader picassoUtil;


    /**
     * Start index sent with each page request. It is 0 for the first page and afterwards holds the
     * currentIndex from the last successful page reply.
     */
    private int beginIndex = 0;
    /**
     * Page size sent with each request. The remaining int fields are fixed request parameters that
     * are passed unchanged to sendInvestConfirm.
     */
    private int recordCount = 15;
    private int popularType = 4;
    private int sortType = 0;
    private int answerType = 1;
    private int serviceID = 0;
    private int secuCode = 0;
    private int marketType = 0;
    private int isReply = 1;
    private int questionID = 0;
    private int userID;
    private String praisestr="点赞";

    private int nowindex = 0;


    /**
     * Turns list gestures and reply events into work on the main looper. UPDATE fetches the next
     * page from the current beginIndex, DOWNLODE restarts at index 0, and what 3 (posted by the
     * like receiver) only redraws the rows.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    reqPopularAnswer();
                    break;

                case DOWNLODE:
                    // Resetting the index before the request matters: the page receiver clears
                    // mlist only when beginIndex is still 0 as the reply arrives.
                    beginIndex = 0;
                    reqPopularAnswer();
                    break;
                case 3:
                    notifyData();
                    break;
            }
        }
    };

    private AudioDownloader audioLoad;
    private View audioView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selfContext = this;
        minflater = LayoutInflater.from(selfContext);
        cache_helper = App.getApp().getCacheHelper();
        // The user id is read once here for page requests, and read again before each like is
        // sent.
        userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        initActionBar();
        initView();
        initlistener();
        // Receivers are registered before the refresh starts, so the first page reply has a
        // handler waiting for it.
        initRep();
        // Puts the list into its refreshing state; the requests themselves are sent from the
        // refresh listener via the handler.
        pull_view.setRefreshing();
    }


    private void initActionBar() {
        setTitleText(getString(R.string.my_ask));
    }

    private void initView() {
        picassoUtil = new ImageLoader(selfContext, this);
        pull_view = (PullToRefreshListView) findViewById(R.id.pull_view);
        // Starts with pull-down only; pull-up is enabled by the page receiver once a reply shows
        // that more records remain.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new ItemAdapter();
        pull_view.setAdapter(adapter);
    }

    private void initlistener() {
        // Pull-down reloads from the first page (DOWNLODE) and pull-up loads the next page
        // (UPDATE); both go through the handler and never call the request directly.
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(DOWNLODE);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(UPDATE);
            }
        });

        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The list's click position is one past the adapter index, so position 0 is not a
                // data row; the range check also drops any position beyond mlist.
                int truePostion = position - 1;
                if (truePostion >= 0 && truePostion < mlist.size()) {
                    PopularAnswerListDao dao = mlist.get(truePostion);
                    ActivityNavigator.startAskDeal(selfContext, dao.getQuestionID());
                }
            }
        });
    }

    private void replyPopularAnswer() {
        // Receiver for page replies. It ends the refresh animation whatever the result, but
        // changes the list and the paging state only when the result code read from field 51 is 0.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20006, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.log(TAG, "onReceive 20006");
                pull_view.onRefreshComplete();
                int Code = msg.getUInt32(51);
                msg.getUInt32(54);
                ResponseDao dao = ResponseParser3.parsePopularAnswerList(msg);
                if (Code == 0) {

                    int currentIndex = dao.getCurrentIndex();
                    int totalCount = dao.getTotalCount();

                    // This must come before beginIndex is overwritten below, because a 0 here
                    // means the request was for the first page and the old rows must be replaced.
                    if (beginIndex == 0) {
                        mlist.clear();
                    }

                    LogUtil.log(TAG, "当前下标 =" + currentIndex + "总条数 =" + totalCount);
                    // The server's currentIndex becomes the start of the next request. For
                    // example, with recordCount 15 a first reply of currentIndex 15 and totalCount
                    // 40 enables pull-up; later replies of 30 and then 40 reach the total, and at
                    // 40 the list falls back to pull-down only.
                    beginIndex = currentIndex;

                    if (beginIndex >= totalCount) {
                        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                    // Items are appended after the mode switch; the empty view is then chosen from
                    // the combined list size, so an empty first page shows the no-data state.
                    mlist.addAll(dao.getPopularAnswerListDaos());
                    if (mlist.size() > 0) {
                        hideNotData();
                    } else {
                        showNotData();
                    }
                    notifyData();

                } else {
                    LogUtil.log(TAG, Code + "CODE");
                }
            }
        });

    }

    private void initRep() {
        replyPopularAnswer();
        replyQuestionLike();
    }

    private void initReq() {
        reqPopularAnswer();
    }

    /**
     * Sends one page request using the current beginIndex and the fixed filter fields; the reply
     * arrives asynchronously at the 20006 receiver.
     */
    private void reqPopularAnswer() {

        InvestmentMessages.sendInvestConfirm(selfContext, beginIndex,
                recordCount, popularType, sortType, userID, answerType,
                serviceID, secuCode, marketType, questionID);
    }

    @Override
    public void onFinish(Object param) {
        notifyData();
    }

    /**
     * Guard that allows one like request in flight at a time. It is cleared by the 20040 receiver
     * or by the five-second timer below, whichever comes first.
     */
    private boolean isquestionlike = true;
    /**
     * Row whose like state was changed ahead of the server's answer, kept so that a failed reply
     * can undo it.
     */
    private PopularAnswerListDao likingDao;

    private void reqQuestionLike(int pos) {
        PopularAnswerListDao dao = mlist.get(pos);
        int islike = dao.getIsLike();
        int questionId = dao.getQuestionID();

        LogUtil.log(TAG, "是否可点赞=" + isquestionlike);

        // While a request is pending the tap is ignored entirely: the row does not change and
        // nothing is sent.
        if (isquestionlike) {

            // Toggles the row before the server answers. For example, isLike 0 with likeCount 4
            // becomes isLike 1 with likeCount 5, and 1 is sent as the new state; tapping again
            // gives 0 and 4.
            if (islike == 1) {

                dao.setIsLike(0);
                dao.setLikeCount(dao.getLikeCount() - 1);
                islike = 0;
                praisestr="取消点赞";
            } else {
                dao.setIsLike(1);
                dao.setLikeCount(dao.getLikeCount() + 1);
                islike = 1;
                praisestr="点赞成功";
            }
            // Blocks further taps and remembers the edited row before the request goes out, so the
            // reply can find it.
            isquestionlike = false;
            likingDao = dao;
            notifyData();
            // The user id is read again at send time, so the request carries the current login and
            // not the one from onCreate.
            userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
            LogUtil.log(TAG, "1 = 点赞，0=取消点赞====" + islike + ",userid=" + userID);
            InvestmentMessages.sendInvestStatus(selfContext, userID, questionId, islike);

            // Re-enable liking after a timeout in case no reply arrives
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!isquestionlike) {
                        isquestionlike = true;
                    }
                }
            }, 5000);
        }
    }

    private void replyQuestionLike() {
        // Receiver for like replies. A parse error only shows a message, which leaves the guard
        // set until the timer clears it; a result other than 0 reverts the remembered row through
        // undoLikeToggle.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20040, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.log(TAG, "onReceive 20040");
                int Code;
                ResponseDao dao = ResponseParser3.parseLikeResult(msg);
                if (dao.isMsgErr()) {
                    LogUtil.showMessage(selfContext, "err ：" + dao.getErrorMessage());
                } else {
                    Code = dao.getResult();
                    if (Code != 0 && likingDao != null) {
                        likingDao.undoLikeToggle();
                    }
                    // Clearing the remembered row means a late or repeated reply cannot undo the
                    // row a second time.
                    likingDao = null;
                    isquestionlike = true;
                    // The redraw goes through the handler as what 3 and not through a direct
                    // notifyData call.
                    Message msg1 = Message.obtain();
                    msg1.what = 3;
                    handler.sendMessage(msg1);
                }
            }
        });
    }


    /**
     * Resets the voice area to wrap_content. Rows are recycled, so a text row would otherwise keep
     * the fixed width set by an earlier audio row.
     */
    public void setDefaultWidth(LinearLayout layout_voice_space) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_voice_space
                .getLayoutParams();
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layout_voice_space.setLayoutParams(params);
    }

    public void initAudioView(LinearLayout layout_voice_space, int audioTime,
                              TextView audioTimeView) {
        audioTimeView.setText(audioTime + "\"");
        // The width grows with the clip length as computed by AudioRecorderPlayer, and the
        // duration label gets a trailing double quote.
        int width = AudioRecorderPlayer.calcTimeWidth(selfContext, audioTime);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_voice_space
                .getLayoutParams();
        params.width = width;
        layout_voice_space.setLayoutParams(params);
    }

    public void initAudio(final View item_answer_info, View linear_answer_info,
                          final String content) {
        // The click listener is attached to the answer area of the row and captures the clip path
        // given as content.
        linear_answer_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                // The local copy is looked up under the app's external files directory, using the
                // content string as its relative path.
                String path = AppCommonUtils.getExternalFilesPath(App
                        .getApp()) + content;
                File file = new File(path);
                if (file.exists()) {
                    LogUtil.log(TAG, "开始播放：" + content);
                    AudioRecorderPlayer.getInstance().play(content,
                            new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    audioView
                                            .setBackgroundResource(R.drawable.v_anim3_left);
                                }
                            });
                    // The row that was animating before goes back to its still frame, so only the
                    // row just tapped animates.
                    clearAudioAnima();
                    audioView = item_answer_info
                            .findViewById(R.id.id_recorder_anim);
                    // 播放动画
                    audioView
                            .setBackgroundResource(R.drawable.play_audio_anima_left);
                    // The background was just set to the animation drawable, so the cast to
                    // AnimationDrawable holds here.
                    AnimationDrawable anim = (AnimationDrawable) audioView
                            .getBackground();
                    anim.start();
                } else {
                    // If there is no local file, the clip is only downloaded, and the downloader
                    // is created once on first use. This tap does not play anything.
                    if (audioLoad == null) {
                        audioLoad = new AudioDownloader(selfContext);
                    }
                    audioLoad.downloadAudio(content, null);
                }
            }
        });
    }

    /**
     * 清除动画
     */
    public void clearAudioAnima() {
        // Sets the still frame and forgets the view; the null check makes a second call, or a call
        // with nothing playing, do nothing.
        if (audioView != null) {
            audioView.setBackgroundResource(R.drawable.v_anim3_left);
            audioView = null;
        }
    }

    private void notifyData() {
        // Builds the adapter only if none exists and otherwise tells the list that mlist has
        // changed.
        if (adapter == null) {
            adapter = new ItemAdapter();
            pull_view.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Touch listener that makes ClickableSpans in the question text respond to taps without
     * turning the whole TextView into a link-handling view. Touches that miss a span return false,
     * so the row's item click still works.
     */
    class LinkMovementMethodOverride implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView widget = (TextView) v;
            Object text = widget.getText();
            if (text instanceof Spanned) {
                Spanned buffer = (Spanned) text;

                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Turns the touch point into text layout coordinates. For example, x 50 with a
                    // total left padding of 10 and a scrollX of 0 gives 40.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    // Finds the line for the vertical position, then the character offset nearest
                    // to x on that line; a zero-width span search at that offset returns any span
                    // covering it.
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                    // Both DOWN and UP over a link are consumed, so the gesture stays with this
                    // view until UP, and only UP fires the span's onClick.
                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(widget);
                        }
                        return true;
                    }
                }
            }
            // Touches that are not DOWN or UP, text that is not Spanned, or touches that miss
            // every span all fall through here.
            return false;
        }
    }

    class OnClick implements View.OnClickListener {
        PopularAnswerListDao dao;
        private int pos;

        /**
         * The row's item is captured when the row is bound; the like request itself looks the row
         * up again by pos when it is tapped.
         */
        public OnClick(int pos) {
            this.pos = pos;
            dao = mlist.get(pos);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dian_zan_linear:
                    // A guest is sent to login and nothing is changed. For a signed-in user the
                    // like runs first, and the analytics event below is sent even when the like
                    // guard ignores the tap.
                    boolean isLogged = AppCommonUtils.isLoggedIn();
                    if (!isLogged) {
                        ActivityNavigator.startLoginAndRegister(selfContext);
                    } else {
                        reqQuestionLike(pos);
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("action", "click_ask_stock_praise");
                        // The answerer's name is added only when the row has at least one reply.
                        if (dao.getReplyListDaos().size() > 0) {
                            params.put("name", dao.getReplyListDaos().get(0).getUserName());
                        }

                        params.put("question", dao.getQuestion());

                        buriedPointProxy.onEvent(selfContext, params);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_only_list;
    }


    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mlist.size();
        }

        class ViewHolder {
            TextView question;
            TextView answer;
            TextView itemtime;
            TextView teachername;
            PictureView icon;
            TextView number;
            ImageView dianzan;
            LinearLayout linear_answer_info;
            LinearLayout layout_voice_space;
            TextView audioTime;
            View id_recorder_anim;

            PictureView user_icon;
            LinearLayout dian_zan_linear;

            TextView  tv_time;
            TextView  no_tv_answer;
            TextView  yes_tv_answer;
            RelativeLayout rl_reply;
        }

        @Override
        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // Standard holder reuse: a new row is inflated and its views are looked up once, and a
            // recycled row gets its holder back from the tag. Every branch below must therefore
            // reset anything an earlier item may have set.
            if (convertView == null) {
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_my_askking_plus, null);
                vh = new ViewHolder();
                vh.question = (TextView) convertView.findViewById(R.id.ask_question);
                vh.answer = (TextView) convertView.findViewById(R.id.answer);
                vh.itemtime = (TextView) convertView.findViewById(R.id.answer_time);
                vh.teachername = (TextView) convertView.findViewById(R.id.teacher_name);
                vh.icon = (PictureView) convertView.findViewById(R.id.face_img);
                vh.number = (TextView) convertView.findViewById(R.id.din_zan_number);
                vh.dianzan = (ImageView) convertView.findViewById(R.id.dian_zan);
                vh.linear_answer_info = (LinearLayout) convertView.findViewById(R.id.linear_answer_info);
                vh.layout_voice_space = (LinearLayout) convertView.findViewById(R.id.layout_voice_space);
                vh.audioTime = (TextView) convertView.findViewById(R.id.audioTime);
                vh.id_recorder_anim = convertView.findViewById(R.id.id_recorder_anim);

                vh.dian_zan_linear = (LinearLayout) convertView.findViewById(R.id.dian_zan_linear);

                vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                vh.no_tv_answer = (TextView) convertView.findViewById(R.id.no_tv_answer);
                vh.yes_tv_answer = (TextView) convertView.findViewById(R.id.yes_tv_answer);
                vh.rl_reply = (RelativeLayout) convertView.findViewById(R.id.rl_reply);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // The item is taken by position directly from mlist, which getCount also uses.
            final PopularAnswerListDao dao = mlist.get(position);
            if (vh != null) {

                AppCommonUtils.buildFaceImagePath(dao.getAskUserHeadAddress(), 0);

                vh.tv_time.setText(DateTimeUtils.toDateTimeString(dao.getPublishTime()));//提问时间
                // An isReply of 0 shows the not-answered label and hides the reply block; an
                // isReply of 1 shows both the answered label and the reply block.
                if (0 == dao.getIsReply()) {//回答状态
                    vh.no_tv_answer.setVisibility(View.VISIBLE);
                    vh.yes_tv_answer.setVisibility(View.GONE);
                    vh.rl_reply.setVisibility(View.GONE);
                } else if (1 == dao.getIsReply()) {
                    vh.no_tv_answer.setVisibility(View.GONE);
                    vh.yes_tv_answer.setVisibility(View.VISIBLE);
                    vh.rl_reply.setVisibility(View.VISIBLE);
                }

                final int secucode = dao.getSecuCode();
                final int matkettype = dao.getMarketType();
                // With no stock attached (code or market of 0) the question is shown as plain text
                // and the span, cost and touch listener steps are skipped.
                if (secucode == 0 || matkettype == 0) {
                    vh.question.setText(dao.getQuestion());//内容
                } else {
                    // The stock detail comes from the shared securities cache, keyed by market
                    // type and code; a cache miss takes the fallback branch below.
                    StockModels.StockDetail detail = (StockModels.StockDetail) cache_helper.get(new DataCache2.PairKey(matkettype, secucode), DataCache2.DataType.TYPE_SECURITIES);
                    if (detail != null) {
                        // Go by the values here: code holds the security name and name holds its
                        // code. The tag text is therefore # name code #, and the name is what
                        // startStockInfo receives.
                        final String code = detail.secuName + "";
                        final String name = detail.secuCode + "";
                        String text = "#" + code + name + "#";
                        SpannableString spenabled = new SpannableString(text);
                        spenabled.setSpan(new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(getResources().getColor(R.color.standard_black));
                                ds.setUnderlineText(false);// 去下划线
                            }

                            @Override
                            public void onClick(View widget) {
                                ActivityNavigator.startStockInfo(selfContext, code, "" + secucode, "" + matkettype);
                            }
                        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        vh.question.setText(spenabled);
                    } else {
                        String paddedCode = NumberFormatUtil.padLeft(secucode, 6);
                        String temp = "#" + paddedCode + "#";

                        // Fallback when the stock is not cached: the code is left-padded to six
                        // characters, wrapped in #, and coloured through an HTML font tag; this
                        // version is not clickable.
                        String str = "<font color ='" + getString(R.string.text_color) + "'>" + temp + "</font>";

                        Spanned spanned = Html.fromHtml(str);
                        vh.question.setText(spanned);
                    }

                    // A cost above 0 is inserted between the tag and the question as formatted by
                    // formatPercent; otherwise an empty string is appended.
                    String cost = "";
                    if (dao.getCost() > 0) {
                        cost = "，成本价为" + AppCommonUtils.formatPercent(dao.getCost()) + "，";
                    }
                    vh.question.append(cost);
                    vh.question.append(dao.getQuestion());
                    // A highlight colour of 0 stops the tapped span from being painted with a
                    // selection background.
                    vh.question.setHighlightColor(0);
                    // A new touch listener is set each time this branch binds the row; plain-text
                    // rows skip this step.
                    vh.question.setOnTouchListener(new LinkMovementMethodOverride());
                }

                // Only the first reply is shown. Its payload is JSON held in the reply's question
                // field and parsed into a type, a content and an audio path and time.
                if (dao.getIsReply() == 1) {//回答状态

                    ArrayList<PopularAnswerReplyListDao> list = dao.getReplyListDaos();
                    if (list.size() > 0) {
                        final PopularAnswerReplyListDao answerdao = list.get(0);

                        String face = AppCommonUtils.buildFaceImagePath(answerdao.getHeadAddress(), 0);
                        picassoUtil.loadImageWithPlaceholder(face, R.drawable.face_default, 3, vh.icon);

                        vh.teachername.setText(answerdao.getUserName());
                        vh.itemtime.setText(DateTimeUtils.toShortMonthDayTime(answerdao.getAnswerTime()));

                        PopularAnswerListDao audioDao = JsonUtils.parsePopularAnswer(answerdao.getQuestion());
                        int type = audioDao.getType();
                        // Type 1 shows text and clears the audio state and the click listener that
                        // a recycled audio row may carry. Type 2 shows the audio widgets and sets
                        // a fixed width and a click listener. Any other type only resets the
                        // width.
                        if (type == 1) {
                            // 文字回答
                            vh.answer.setText(FileUtil.toSpannable(audioDao.getContent()
                                    .trim()));
                            AppCommonUtils.showView(vh.answer);
                            AppCommonUtils.hideView(vh.audioTime);
                            AppCommonUtils.hideView(vh.id_recorder_anim);
                            // The voice area is reset here as well, because a previous audio row
                            // left a fixed width on it.
                            setDefaultWidth(vh.layout_voice_space);
                            vh.linear_answer_info.setOnClickListener(null);
                            vh.linear_answer_info.setClickable(false);
                        } else if (type == 2) {
                            // 设置音频布局
                            AppCommonUtils.showView(vh.id_recorder_anim);
                            AppCommonUtils.showView(vh.audioTime);
                            AppCommonUtils.hideView(vh.answer);
                            // 初始化布局和时间
                            initAudioView(vh.layout_voice_space,
                                    audioDao.getAudioTime(), vh.audioTime);
                            // 添加点击事件
                            initAudio(convertView, vh.linear_answer_info,
                                    audioDao.getPath());
                        } else {
                            // Unknown reply types still reset the width; visibility and click
                            // state are left as they were bound before.
                            setDefaultWidth(vh.layout_voice_space);
                        }

                        // Tapping the answerer's face opens that answerer's home page, using the
                        // id from the first reply.
                        vh.icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //进入专家个人信息
                                ActivityNavigator.startConsultantHomePage(selfContext, answerdao.getUserID());
                            }
                        });
                    }
                }

                // A count of 0 shows an empty label and not a 0.
                int likcount = dao.getLikeCount();
                if (likcount != 0) {
                    vh.number.setText(likcount + "");
                } else {
                    vh.number.setText("");
                }

                // The icon follows the row's isLike flag, which reqQuestionLike changes right
                // away, so a tap is shown before the server answers.
                if (dao.getIsLike() == 1) {
                    vh.dianzan.setImageResource(R.drawable.icon_praise_litle_2);
                } else {
                    vh.dianzan.setImageResource(R.drawable.icon_praise_litle);
                }
                // A new listener is created per bind, so it always carries the position this row
                // currently shows.
                vh.dian_zan_linear.setOnClickListener(new OnClick(position));

            }

            return convertView;
        }

    }

}

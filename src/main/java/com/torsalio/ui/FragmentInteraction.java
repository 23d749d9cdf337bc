/*
 * Shows a room's question-and-answer thread in a pull-to-refresh list and lets the user post
 * questions or follow-ups through an emoji input bar. A pull from the top sends request 815 with
 * the user id, room id and paging values, and the 816 reply replaces the whole list and toggles
 * the empty-state view. Pressing send posts the input as request 803, either as a new question or
 * against the msgId of a question row whose follow-up link was tapped, kept in myPlayDao. The 804
 * reply clears the input and starts a fresh load, and a service error stops the spinner and
 * re-enables sending. The 816, 804 and error handlers are registered before the first refresh,
 * which onCreateView ensures by its call order.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
import com.torsalio.dao.QuestionAnswerDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.InteractionMessageSender;
import com.torsalio.response.ResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.EmojiInputView;

import java.util.ArrayList;

/**
 * 互动平台
 */
@SuppressLint("ValidFragment")
public class FragmentInteraction extends BaseFragment {

    /**
     * Question-and-answer list for one public room. The room id comes from the constructor, which
     * is why the valid-fragment lint check is suppressed; it also goes into the arguments Bundle, so
     * onCreateView reads it back when the system builds the fragment again through the no-arg
     * constructor. The list shows questions (type 1), answers (type 2) and follow-up questions
     * (type 4).
     */
    final String TAG = FragmentInteraction.class.getSimpleName();
    private static final String PUBLIC_ID_KEY = "public_id";
    View view;
    PullToRefreshListView pullView;
    SampleListAdapter mAdapter;
    private ArrayList<QuestionAnswerDao> mListItems = new ArrayList<QuestionAnswerDao>();
    /**
     * Follow-up target: replaced by the tapped question row in initQuestionData and read on send,
     * where a msgId of 0 posts a new question instead of a follow-up.
     */
    QuestionAnswerDao myPlayDao = new QuestionAnswerDao();

    LinearLayout input_layout;
    EmojiInputView emojiInputView;
    RotatingLoadingPopup popWindowLoding; //网络请求框
    /**
     * Start index and page size of the 815 query; currentIndex is never advanced here, so each
     * load asks for the first 15 items from index 0.
     */
    private int currentIndex = 0;
    private int pageCount = 15;
    private int publicID = -1;
    /**
     * Room state set through setState, -1 until then; only the value 2 is checked, and then
     * sending is refused with a toast.
     */
    private int state = -1;

    public FragmentInteraction() {
    }

    public FragmentInteraction(int publicID) {
        super();
        this.publicID = publicID;
        Bundle args = new Bundle();
        args.putInt(PUBLIC_ID_KEY, publicID);
        setArguments(args);
    }

    public void setState(int state) {
        this.state = state;
        LogUtil.log(TAG, "状态:" + state);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the field when the key is absent; after the system rebuilds the fragment
        // the field is -1 and the Bundle supplies the room id.
        publicID = getArguments().getInt(PUBLIC_ID_KEY, publicID);
        view = inflater.inflate(R.layout.fragment_interaction, container, false);
        // Order matters: initListener uses pullView from initView and emojiInputView from
        // initInput, and initData registers the 816, 804 and error handlers before the refresh
        // below sends the first query.
        initView();
        initInput();
        initData();
        initListener();
        // There is no direct repData call here; the first 815 request goes out through the
        // pull-down listener that this call starts.
        pullView.setRefreshing(true);
        return view;
    }

    public void initInput() {

        input_layout = (LinearLayout) view.findViewById(R.id.input_layout);

        // The host activity must be a BaseActivity, or this cast fails.
        emojiInputView = new EmojiInputView((BaseActivity) getActivity());
        input_layout.addView(emojiInputView.getLayoutView());
    }


    /**
     * Asks for pageCount items starting at currentIndex for this room as the current user; the
     * answer arrives as message 816 and is handled in repInteractionQuery.
     */
    public void repData() {
        int mClerlId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        LogUtil.log(TAG, "纸条间ID:" + publicID);
        //请求互动平台-查询问题回答
        InteractionMessageSender.sendConfig815(this, mClerlId, 1, 3, currentIndex, pageCount, publicID);
    }

    @Override
    public void initListener() {
        PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullView.setRefreshing(true);
                repData();
            }

            // Never fires, because initView allows only PULL_FROM_START, so further pages are not
            // loaded.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        };
        pullView.setOnRefreshListener(onRefreshListener);
        //发送按钮提交问题
        emojiInputView.setSendBtnListener(new FinishCallback() {
            @Override
            public void onFinish(Object result) {
                // Checks run in order: ended room, then login, then empty content; only a request
                // that passes all three shows the loading popup, which the 804 reply or the error
                // handler dismisses.
                if (state == 2) {
                    LogUtil.toast(getActivity(), "直播已结束");
                } else {
                    // A new popup is made on every press, even when the user is not logged in, so
                    // repErr and the 804 handler always dismiss the latest one.
                    popWindowLoding = new RotatingLoadingPopup(getActivity());
                    if (!AppCommonUtils.isLoggedIn()) {
                        ActivityNavigator.startLoginAndRegister(getActivity());
                    } else {
                        String content = String.valueOf(result);
                        if (AppCommonUtils.isEmptyString(content)) {
                            LogUtil.showToast((BaseActivity) getActivity(), getString(R.string.contetn_isnull));
                        } else {
                            int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                            int msgId = myPlayDao.getMsgId();
                            LogUtil.log(TAG, "msgUserId    : " + msgId);
                            // A msgId of 0 sends a new question; any other value sends a follow-up
                            // tied to that question's msgId, set by tapping a row's follow-up
                            // link.
                            if (msgId == 0) {
                                InteractionMessageSender.sendQuery803(FragmentInteraction.this, 1, userId, publicID, 0, content, 2);
                                popWindowLoding.show();
                            } else {
                                InteractionMessageSender.sendQuery803(FragmentInteraction.this, 1, userId, publicID, msgId, content, 2);
                                popWindowLoding.show();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the empty-state view for a count of zero or less, such as an 816 page with 0 items,
     * and hides it otherwise.
     */
    public void isNotData(int count) {
        if (count <= 0) {
            showNotData(view);
        } else {
            hideNotData(view);
        }
    }

    public void initView() {
        pullView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        // Only pull-down is enabled, so the list is always reloaded as a whole and never extended
        // from the bottom.
        pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapter = new SampleListAdapter();
        pullView.setAdapter(mAdapter);
    }

    /**
     * Appends size fake rows to mListItems: indices 0 and 1 are questions, after that even indices
     * are questions and odd ones answers, so size 4 gives types 1, 1, 1, 2. It does not notify the
     * adapter.
     */
    public void getTestData(int size) {
        for (int i = 0; i < size; i++) {
            QuestionAnswerDao dao = new QuestionAnswerDao();
            dao.setUserName("user" + i);
            if (i % 2 == 0) {
                dao.setType(1);
            } else {
                dao.setType(2);
            }

            if (i == 0 || i == 1) {
                dao.setType(1);
            }
            mListItems.add(dao);
        }
    }

    public void initData() {
        initRep();
    }

    /**
     * Registers the 816, 804 and request-error handlers on the interaction service; onCreateView
     * calls it once through initData, before any request is sent.
     */
    public void initRep() {
        repInteractionQuery();
        repSubmitInteraction();
        repErr();
    }

    /**
     * Ends the refresh animation when the interaction service reports a request error, so the
     * header does not stay spinning, and closes the send popup and brings the send button back,
     * as a 804 reply does.
     */
    public void repErr() {
        addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT, new ServiceChannelManager.RequestErrorListener() {
            @Override
            public void onRequestError(EsbServiceManager.ServiceType serviceType) {
                pullView.onRefreshComplete();
                if (popWindowLoding != null) {
                    popWindowLoding.dismiss();
                }
                emojiInputView.setButtonEnabled();
            }
        });
    }


    /**
     * 协议804 互动平台-提交问题  结果返回
     */
    public void repSubmitInteraction() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT, 804, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "onReceive" + 804);
                popWindowLoding.dismiss();

                emojiInputView.setButtonEnabled();
                ResponseDao response = ResponseParser.parseResultWithError(msg);

                // A message-level error skips everything below and leaves the input as typed; the
                // popup and the send button were already reset above.
                if (!response.isMsgErr()) {
                    //清空输入内容和键盘
                    if (emojiInputView != null) {
                        emojiInputView.setContent("");
                        emojiInputView.setHintContent(getString(R.string.please_input));
                        emojiInputView.hindCenterLayout();

                    }

                    //成功为0，不成功则返回错误信息
                    if (response.getResult() == 0) {
                        LogUtil.showToast((BaseActivity) getActivity(), getString(R.string.submit_succeed));
                        // Clears the follow-up target so the next send is a new question. After a
                        // follow-up, myPlayDao is the row object from mListItems, so this also
                        // sets that row's msgId to 0 until the list reloads.
                        myPlayDao.setMsgId(0);
                        AppCommonUtils.hideKeyboardIfActive((BaseActivity) getActivity());
                        int size = myPlayDao.getMsgId();
                        if (size == 0) {
                            // Starting the refresh reloads the list through the pull-down
                            // listener, which sends 815 again.
                            pullView.setRefreshing(true);
                        } else {
                            repData();
                        }
                    } else {
                        // On a non-zero result the server's text goes only to the log; the user
                        // sees the generic failure toast.
                        String errString = response.getErrorMessage();
                        LogUtil.showToast((BaseActivity) getActivity(), getString(R.string.submit_fail));
                        LogUtil.log(TAG, "协议804提交失败，错误信息为：" + errString);
                    }
                }
            }
        });
    }

    /**
     * 协议816 互动平台-查询问题回答  结果返回
     */
    public void repInteractionQuery() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT, 816, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                // Runs before parsing, so the header stops spinning even when the reply carries an
                // error.
                pullView.onRefreshComplete();
                LogUtil.log(TAG, "onReceive" + 816);
                ResponseDao response = ResponseParser.parseQuestionAnswerPage(msg);
                if (!response.isMsgErr()) {
                    ArrayList<QuestionAnswerDao> listQuestionAnswer = response.getQuestionAnswerDaos();
                    int size = listQuestionAnswer.size();
                    isNotData(size);

                    LogUtil.log(TAG, size + "个我的答疑");
                    // The reply replaces the list instead of appending, matching the single-page
                    // load; an error reply keeps the previous rows.
                    mListItems.clear();
                    mListItems.addAll(listQuestionAnswer);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Binds mListItems to rows with one layout per item type: 1 question, 2 answer, 4 follow-up
     * question.
     */
    private class SampleListAdapter extends BaseAdapter {
        @Override
        public int getItemViewType(int position) {
            // Returns the item's own type code, or 0 for a position past the end of the list.
            int type = 0;
            if (mListItems != null && position < getCount()) {
                QuestionAnswerDao question = mListItems.get(position);
                question.getType();
                type = question.getType();
            }
            return type;
        }

        @Override
        public int getCount() {
            return mListItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mListItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            int type = getItemViewType(position);

            // Any other type is only logged, and convertView is returned as received.
            switch (type) {
                case 1:
                    v = initQuestionType(v, parent, position);
                    break;
                case 2:
                    v = initAnswerType(v, parent, position);
                    break;
                case 4:
                    v = initQuestionCloselyType(v, parent, position);
                    break;
                default:
                    LogUtil.log(TAG, "未捕获到布局类型");
                    break;
            }
            return v;
        }
    }

    public class ItemQustionCloselyHolder {
        TextView time, content;
        LinearLayout bg_layout;
    }

    /**
     * A recycled view may belong to a row of another type, so the class of its tag decides reuse;
     * without a matching holder a new item_question_closely row is inflated and its views are
     * cached in the tag.
     */
    public View initQuestionCloselyType(View v, ViewGroup parent, int position) {
        ItemQustionCloselyHolder holder;
        Object obj;
        if (v == null || !((obj = v.getTag()) instanceof ItemQustionCloselyHolder)) {
            holder = null;
        } else {
            holder = (ItemQustionCloselyHolder) obj;
        }

        if (holder == null) {
            holder = new ItemQustionCloselyHolder();
            v = LayoutInflater.from(getActivity()).inflate(R.layout.item_question_closely,
                    parent, false);

            holder.content = (TextView) v.findViewById(R.id.content);
            holder.time = (TextView) v.findViewById(R.id.time);

            holder.bg_layout = (LinearLayout) v.findViewById(R.id.bg_layout);

            v.setTag(holder);
        }
        initQuestionCloselyData(holder, position);
        return v;
    }

    public class ItemQustionHolder {
        TextView time, content, question_closely_text, answer_problem_text;
        CheckBox see_cbx;
        LinearLayout bg_layout;
    }

    /**
     * Same reuse rule with item_question; this holder also caches the follow-up and answer links
     * and a checkbox.
     */
    public View initQuestionType(View v, ViewGroup parent, int position) {
        ItemQustionHolder holder;
        Object obj = null;
        if (v == null || !((obj = v.getTag()) instanceof ItemQustionHolder)) {
            holder = null;
        } else {
            holder = (ItemQustionHolder) obj;
        }

        if (holder == null) {
            holder = new ItemQustionHolder();
            v = LayoutInflater.from(getActivity()).inflate(R.layout.item_question, parent, false);

            holder.answer_problem_text = (TextView) v.findViewById(R.id.answer_problem_text);
            holder.content = (TextView) v.findViewById(R.id.content);
            holder.question_closely_text = (TextView) v.findViewById(R.id.question_closely_text);
            holder.see_cbx = (CheckBox) v.findViewById(R.id.see_pass_cbx);
            holder.time = (TextView) v.findViewById(R.id.time);
            holder.bg_layout = (LinearLayout) v.findViewById(R.id.bg_layout);

            v.setTag(holder);
        }
        initQuestionData(holder, position);
        return v;
    }

    public class ItemAnstionHolder {
        TextView time, content;
        ImageView delete_img;
        LinearLayout ll_delete, bg_layout;
    }

    /**
     * Same reuse rule with item_answer; this holder also caches the delete image and its
     * container.
     */
    public View initAnswerType(View v, ViewGroup parent, int position) {
        ItemAnstionHolder holder;
        Object obj = null;
        if (v == null || !((obj = v.getTag()) instanceof ItemAnstionHolder)) {
            holder = null;
        } else {
            holder = (ItemAnstionHolder) obj;
        }

        if (holder == null) {
            holder = new ItemAnstionHolder();

            v = LayoutInflater.from(getActivity()).inflate(R.layout.item_answer, parent, false);

            holder.content = (TextView) v.findViewById(R.id.content);
            holder.delete_img = (ImageView) v.findViewById(R.id.delete_img);
            holder.time = (TextView) v.findViewById(R.id.time);
            holder.bg_layout = (LinearLayout) v.findViewById(R.id.bg_layout);
            holder.ll_delete = (LinearLayout) v.findViewById(R.id.ll_delete);

            v.setTag(holder);
        }
        initAnswerData(holder, position);
        return v;
    }

    /**
     * Shows link_layout only when the next row starts a different question: the same msgId means
     * the same thread and hides it, another msgId with type 1 shows it, and the last row always
     * hides it. For rows (1, msg 7), (2, msg 7), (1, msg 9) the result is hidden, shown, hidden.
     * link_layout is looked up inside the passed view, which callers pass as bg_layout.
     */
    public void setItemBG(View v, int position, int type) {
        LinearLayout llayout = (LinearLayout) v.findViewById(R.id.link_layout);
        QuestionAnswerDao question = mListItems.get(position);

        if (position + 1 < mListItems.size()) {
            QuestionAnswerDao nextQuestion = mListItems.get(position + 1);
            int nextType = nextQuestion.getType();
            if (nextQuestion.getMsgId() == question.getMsgId()) {
                llayout.setVisibility(View.GONE);
            } else if (nextType == 1) {
                llayout.setVisibility(View.VISIBLE);
            } else {
                llayout.setVisibility(View.GONE);
            }
        } else {
            llayout.setVisibility(View.GONE);
        }

    }

    /**
     * Type 1 rows get the top-rounded red border, and all other types get the square
     * left-top-right border.
     */
    public void sethaveChildItemBG(int type, View v) {
        if (!isQuestionType(type)) {
            AppCommonUtils.setBackgroundCompat(v, R.drawable.border_l_t_r_red);
        } else {
            AppCommonUtils.setBackgroundCompat(v, R.drawable.border_l_t_r_corners_top_red);
        }
    }

    public void setNohaveChildItemBG_TTT(int type, View v) {
        TextView spacingTv = (TextView) v.findViewById(R.id.item_spacing);

        if (!isQuestionType(type)) {
            AppCommonUtils.setBackgroundCompat(v, R.drawable.border_all_corners_bottom_red);
        } else {
            AppCommonUtils.setBackgroundCompat(v, R.drawable.border_all_corners_all_red);
        }
        AppCommonUtils.setBackgroundCompat(v, R.drawable.border_all_corners_bottom_red);
    }

    /**
     * Only type 1 counts; answers (2) and follow-ups (4) are not question types here.
     */
    public boolean isQuestionType(int type) {
        if (type == 1) {
            return true;
        }
        return false;
    }

    /**
     * Positions outside the list return without binding, so a recycled row keeps its old content.
     */
    public void initQuestionCloselyData(ItemQustionCloselyHolder holder, int position) {
        if (position < 0) {
            return;
        }
        if (position >= mListItems.size()) {
            return;
        }

        if (holder.bg_layout != null) {
            setItemBG(holder.bg_layout, position, 4);
        }
        final QuestionAnswerDao dao = mListItems.get(position);

        if (holder.time != null) {
            holder.time.setText(DateTimeUtils.toShortMonthDayTime(dao.getTime()));
        }
        if (holder == null) {
            return;
        }

        if (dao == null) {
            return;
        }

        if (holder.time != null) {
            String showTime = DateTimeUtils.toShortMonthDayTime(dao.getTime());
            holder.time.setText(showTime);
        }

        if (holder.content != null) {
            // Questions and follow-ups pass false to setNamedText, while answers pass true.
            AppCommonUtils.setNamedText(holder.content, dao.getUserName(), dao.getContent(), false);
        }
    }

    public void initQuestionData(ItemQustionHolder holder, int position) {

        if (position < 0) {
            return;
        }
        if (position >= mListItems.size()) {
            return;
        }

        if (holder.bg_layout != null) {
            setItemBG(holder.bg_layout, position, 1);
        }
        final QuestionAnswerDao dao = mListItems.get(position);

        if (holder.time != null) {
            holder.time.setText(DateTimeUtils.toShortMonthDayTime(dao.getTime()));
        }

        if (holder.content != null) {
            AppCommonUtils.setNamedText(holder.content, dao.getUserName(), dao.getContent(), false);
        }

        if (holder.question_closely_text != null) {

            // The listener is set again on every bind, so a recycled view always refers to the row
            // it now shows; a tap makes that row the follow-up target and changes the input hint.
            holder.question_closely_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myPlayDao = dao;
                    emojiInputView.setHintContent("追问");
                }
            });
        }

        // Every question row shows the follow-up link and hides the answer link.
        AppCommonUtils.hideView(holder.answer_problem_text);
        AppCommonUtils.showView(holder.question_closely_text);

    }

    /**
     * Uses the same range guard as the other binders before the row's views are filled.
     */
    public void initAnswerData(ItemAnstionHolder holder, int position) {

        if (position < 0) {
            return;
        }
        if (position >= mListItems.size()) {
            return;
        }

        if (holder.bg_layout != null) {
            setItemBG(holder.bg_layout, position, 2);
        }
        QuestionAnswerDao dao = mListItems.get(position);
        if (holder == null) {
            return;
        }

        if (holder.time != null) {
            holder.time.setText(DateTimeUtils.toShortMonthDayTime(dao.getTime()));
        }
        if (holder.content != null) {
            AppCommonUtils.setNamedText(holder.content, dao.getUserName(), dao.getContent(), true);
        }
    }
}

/*
 * Shows three sections of an investment workroom in one scroll view: opinions, kits and popular
 * Q&A, each in a RecyListWithScrollview with a header and a "more" link. The workroom id arrives
 * as a string argument; requests send it parsed as an int and also inside an extend JSON under
 * StudioID. Opinions and kits share one receiver for message 20014, which routes each reply by the
 * sequence id echoed back (SEQ_OPINION or SEQ_BAG). Answers go through requestInvestmentData and
 * message 20006 with a callback. The three empty flags decide whether the whole scroll view is
 * swapped for the empty frame.
 */
package com.torsalio.ui.investment_counselor.investmentworkroom;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.InvestmentDao.InvesOpinionKitsListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.mvp.course.DataCallback;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.widget.investment.RecyListWithScrollview;

import java.util.ArrayList;
import java.util.List;

public class WorkroomMoreFragment extends BaseFragment{
    public static final String TAG = WorkroomMoreFragment.class.getSimpleName();

    /**
     * Written by newInstance and read back by readArguments; the two must use this same key.
     */
    public static final String KEY_WORKROOM_ID = "workroom_id";

    public static WorkroomMoreFragment newInstance(String workroomId) {
        Bundle args = new Bundle();
        args.putString(KEY_WORKROOM_ID, workroomId);
        WorkroomMoreFragment fragment = new WorkroomMoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept as the raw string; each request and "more" handler parses it to an int before use.
     */
    private String workroomId;

    private RecyListWithScrollview opinionList;

    private RecyListWithScrollview bagList;

    private RecyListWithScrollview answerList;

    private FrameLayout emptyView;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workroom_more, container, false);
        return view;
    }



    @Override
    protected void initialize(Bundle state) {
        super.initialize(state);

        // Order matters: views and adapters must exist before the receivers can fill them, and
        // loadContent registers the 20014 receiver before resetAndLoad sends the requests it
        // answers.
        readArguments();
        bindViews();

        setListeners();

        loadContent();

        resetAndLoad();



    }

    private void readArguments() {
        // If the argument is missing this is null, Integer.valueOf throws NumberFormatException,
        // and every request and "more" navigation returns early.
        this.workroomId = getArguments().getString(KEY_WORKROOM_ID);
    }

    private void bindViews() {
        scrollView = (ScrollView) findView(R.id.scrollview);

        emptyView = (FrameLayout) findView(R.id.fl_empty);

        opinionList = (RecyListWithScrollview) findView(R.id.recy_option_list);
        // Each section is set up the same way: title, visible header, a "more" label, an adapter
        // built on the items list of the section's own data object, then bindData.
        RecyListWithScrollview.Data opinc = opinionList.getRecyListWithScrollViewData();
        opinc.setTitle("观点");
        opinc.setHeadVisible(true);
        opinc.setMoreDescription("更多");
        List opinlst = opinc.getItems();
        ViewKitsAdapter opinadapter = new ViewKitsAdapter(R.layout.item_invest_option_list, opinlst);
        opinionList.setRecyclerViewAdapter(opinadapter);
        opinionList.bindData();


        bagList = (RecyListWithScrollview) findView(R.id.recy_jinnang_list);
        RecyListWithScrollview.Data bagc = bagList.getRecyListWithScrollViewData();
        bagc.setTitle("锦囊");
        bagc.setHeadVisible(true);
        bagc.setMoreDescription("更多");
        List baglst = bagc.getItems();
        // Kits items use a cover-style adapter and their own row layout, while the items are the
        // same type as opinions.
        ViewKitsCoverAdapter bagadapter = new ViewKitsCoverAdapter(R.layout.item_invest_jinnang_list, baglst);
        bagList.setRecyclerViewAdapter(bagadapter);
        bagList.bindData();


        answerList = (RecyListWithScrollview) findView(R.id.recy_answer_list);
        RecyListWithScrollview.Data ansc = answerList.getRecyListWithScrollViewData();
        ansc.setTitle("问答");
        ansc.setHeadVisible(true);
        ansc.setMoreDescription("更多");
        List anslst = ansc.getItems();
        PopularAnswerAdapter ansadapter = new PopularAnswerAdapter(selfContext, R.layout.item_invest_answer_list, anslst);
        answerList.setRecyclerViewAdapter(ansadapter);
        answerList.bindData();
    }
    /**
     * Each flag is set only when its section receives an empty list and is reset only by
     * resetAndLoad; the empty frame is shown only when all three are true.
     */
    private boolean opinionEmpty;
    private boolean bagEmpty;
    private boolean answerEmpty;

    private ScrollView scrollView;

    private void setListeners() {
        opinionList.setOnRecyListWithScrollViewListener(new RecyListWithScrollview.Listener() {
            @Override
            public void onHeadClick(RecyListWithScrollview.Data data) {

            }

            @Override
            public void onMoreClick(RecyListWithScrollview.Data data) {
                // A workroom id that is not numeric cancels the navigation silently instead of
                // passing a bad id on.
                int pid = 0;
                try {
                    pid = Integer.valueOf(workroomId);
                } catch (NumberFormatException e) {
                    return;
                }
                ActivityNavigator.startOptionListWithName(selfContext, pid, workroomId);
            }

            @Override
            public void onItemClick(int position, Object item) {
                if (item instanceof InvesOpinionKitsListDao) {
                    // Opinion items open their skip URL through the logging variant; kits items
                    // below use openWebPage.
                    String url = ((InvesOpinionKitsListDao) item).getSkipURL();
                    ActivityNavigator.openWebPageWithLog(selfContext,url);
                }
            }
        });
        bagList.setOnRecyListWithScrollViewListener(new RecyListWithScrollview.Listener() {
            @Override
            public void onHeadClick(RecyListWithScrollview.Data data) {

            }

            @Override
            public void onMoreClick(RecyListWithScrollview.Data data) {
                int pid = 0;
                try {
                    pid = Integer.valueOf(workroomId);
                } catch (NumberFormatException e) {
                    return;
                }
                ActivityNavigator.startJinNangListWithName(selfContext, pid, workroomId);
            }

            @Override
            public void onItemClick(int position, Object item) {
                // Kits items are checked against the opinion item type because both sections are
                // filled with the same list type from the 20014 reply.
                if(item instanceof InvesOpinionKitsListDao){
                    String url = ((InvesOpinionKitsListDao) item).getSkipURL();
                    ActivityNavigator.openWebPage(selfContext,url);
                }
            }
        });
        answerList.setOnRecyListWithScrollViewListener(new RecyListWithScrollview.Listener() {
            @Override
            public void onHeadClick(RecyListWithScrollview.Data data) {

            }

            @Override
            public void onMoreClick(RecyListWithScrollview.Data data) {
                int pid = 0;
                try {
                    pid = Integer.valueOf(workroomId);
                } catch (NumberFormatException e) {
                    return;
                }
                ActivityNavigator.startQuestionAndAnswerListWithName(selfContext, pid, workroomId);
            }

            @Override
            public void onItemClick(int position, Object item) {
                // Answer items open the question screen by question id rather than a web page.
                if (item instanceof PopularAnswerListDao) {
                    int questionId = ((PopularAnswerListDao) item).getQuestionID();
                    ActivityNavigator.startAskDeal(selfContext, questionId);
                }
            }
        });
    }

    /**
     * Sent as the message sequence id, which the 20014 reply echoes, so one receiver can tell
     * opinions (1) from kits (2).
     */
    public static final int SEQ_OPINION = 1;

    public static final int SEQ_BAG = 2;

    private List<InvesOpinionKitsListDao> opinionItems = new ArrayList<>();

    private List<InvesOpinionKitsListDao> bagItems = new ArrayList<>();

    private List<PopularAnswerListDao> answerItems = new ArrayList<>();

    private void loadContent() {
        this.fetchOpinionLists();
    }

    private void fetchOpinionLists() {
        // One receiver for message 20014 serves both opinion and kits replies; it is registered
        // once in initialize, before any request is sent.
        getEsbHelper().registerTemplateReceiver(
                EsbServiceManager.ServiceType.SVC_INVESTMENT,
                20014,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message msg) {
                        ResponseDao responseDao = ResponseParser3.parseOpinionKitsList(msg);
                        // An error reply is dropped without touching the lists or the empty flags.
                        if (responseDao.isMsgErr()) {
                            return;
                        }

                        int responseSeq = responseDao.getMsgSeqId();

                        ArrayList<InvesOpinionKitsListDao> opinions = responseDao
                                .getOpinionKitsListDaos();
                        // A reply with any sequence id other than 1 or 2 is ignored.
                        if (responseSeq == SEQ_OPINION) {
                            showOpinions(opinions);
                        } else if (responseSeq == SEQ_BAG) {
                            showBag(opinions);
                        }

                    }
                });
    }

    private void showOpinions(List<InvesOpinionKitsListDao> opinions) {
        // The null check skips the update when the section view has not been bound.
        if (null != opinionList) {
            // The items list of the section data is cleared and refilled, then updateRecycler
            // redraws the section.
            List opinion = opinionList.getRecyListWithScrollViewData().getItems();
            opinion.clear();
            opinion.addAll(opinions);
            // Only an empty result sets the flag and re-checks the empty state; a non-empty result
            // leaves the flag as it was.
            if (opinion.isEmpty()){
                opinionEmpty = true;
                updateEmptyState();
            }
            opinionList.updateRecycler();
        }
    }

    private void showBag(List<InvesOpinionKitsListDao> opinions) {
        if (null != bagList) {
            List bag = bagList.getRecyListWithScrollViewData().getItems();
            bag.clear();
            bag.addAll(opinions);
            if (bag.isEmpty()){
                bagEmpty = true;
                updateEmptyState();
            }
            bagList.updateRecycler();
        }
    }

    private void showAnswers(List<PopularAnswerListDao> answers) {
        if (null != answerList) {
            List answer = answerList.getRecyListWithScrollViewData().getItems();
            answer.clear();
            answer.addAll(answers);
            if (answer.isEmpty()){
                answerEmpty = true;
                updateEmptyState();
            }
            answerList.updateRecycler();
        }
    }

    private void updateEmptyState(){
        // Example: opinions empty and kits empty but answers not yet flagged gives true, true,
        // false, so the scroll view stays visible; only when the third empty result arrives are
        // the scroll view hidden and the empty frame shown.
        if(opinionEmpty&&bagEmpty&&answerEmpty){
            scrollView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        }else{
            scrollView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }


    private void resetAndLoad() {
        // Clearing the flags first means a section can only count as empty again after a fresh
        // empty reply to these new requests.
        opinionEmpty = false;
        bagEmpty = false;
        answerEmpty = false;

        requestOpinions();

        requestBag();

        requestAnswers();
    }

    public void requestOpinions() {
        int pid = 0;
        try {
            pid = Integer.valueOf(workroomId);
        } catch (NumberFormatException e) {
            return;
        }
        int conindex = 0;
        int pagenumber = 0;
        int rank = 1;
        int isall = 0;
        int platform = 3;
        // The extend payload is a JSON object with StudioID set to the workroom id as a string.
        JSONObject json = new JSONObject();
        json.put("StudioID", workroomId);
        String extend = json.toJSONString();
        // Opinions and kits send the same paging and platform values; they differ only in the
        // sequence id and the fifth argument, 1 here and 2 in requestBag.
        InvestmentMessages.sendInvestTransfer(getEsbHelper(), SEQ_OPINION, pid, 0, 1,
                conindex, pagenumber, rank, isall, platform, extend);
    }

    public void requestBag() {
        int pid = 0;
        try {
            pid = Integer.valueOf(workroomId);
        } catch (NumberFormatException e) {
            return;
        }
        int conindex = 0;
        int pagenumber = 0;
        int rank = 1;
        int isall = 0;
        int platform = 3;
        JSONObject json = new JSONObject();
        json.put("StudioID", workroomId);
        String extend = json.toJSONString();
        InvestmentMessages.sendInvestTransfer(getEsbHelper(), SEQ_BAG, pid, 0, 2,
                conindex, pagenumber, rank, isall, platform, extend);
    }

    public void requestAnswers() {
        int pid = 0;
        try {
            pid = Integer.valueOf(workroomId);
        } catch (NumberFormatException e) {
            return;
        }

        JSONObject json = new JSONObject();
        json.put("StudioID", workroomId);
        String extend = json.toJSONString();

        // Answers use the 20006 path with a callback instead of the shared 20014 receiver.
        requestInvestmentData(getEsbHelper(), 0, 3, 4, 0, 0, 1,
                pid, 0, 0, 1, 0, extend, new DataCallback() {

                    @Override
                    public void onDataCallBack(Object result) {
                        // An error reply arrives as null, so showAnswers is skipped and
                        // answerEmpty stays false.
                        if (result != null && result instanceof ResponseDao) {
                            ResponseDao responseDao = (ResponseDao) result;
                            ArrayList<PopularAnswerListDao> answers = responseDao
                                    .getPopularAnswerListDaos();
                            showAnswers(answers);
                        }

                    }

                });
    }

    public void requestInvestmentData(final ServiceChannelManager esbHelper,
                                      int channelType, int targetId, int channelId, int questionId, int surveyId,
                                      int foa, int investId, int attrId, int investmentExpID, int sequenceNO,
                                      int investmentBankID, String extend, final DataCallback callback) {
        // The receiver is registered before the request is sent, so the reply has a handler when
        // it comes back; an error reply is passed on as null.
        esbHelper.registerTemplateReceiver(
                EsbServiceManager.ServiceType.SVC_INVESTMENT,
                20006, new ServiceChannelManager.MessageReceiver() {


                    @Override
                    public void onReceive(Message msg) {

                        ResponseDao responseDao = ResponseParser3.parsePopularAnswerList(msg);
                        if (responseDao.isMsgErr()) {
                            callback.onDataCallBack(null);
                        } else {
                            callback.onDataCallBack(responseDao);
                        }

                    }
                });
        // Only some of the parameters are forwarded; the three slots after investId are sent as 0.
        InvestmentMessages.sendInvestConfirm(esbHelper, channelType, targetId,
                channelId, questionId, surveyId, foa, investId, 0, 0,
                sequenceNO, 0, extend);
    }
}

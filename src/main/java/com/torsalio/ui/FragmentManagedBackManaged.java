/*
 * Shows a paged, pull-to-refresh list of public answers for the bound service account, with
 * navigation tiles above it, and can share a downloaded picture to WeChat Moments. onCreateView
 * reads the service id, builds the views and listeners, and registers the reply receiver before
 * onResume sends the first request. Refreshes go through reFreshData to postDelayedReq to
 * reqPopularAnswer, which sends beginIndex and recordCount. The receiver merges each reply into
 * questionList, which QuestionAdapter renders, and it moves beginIndex forward. The share path
 * runs downImage, posts RUN_FINISH to myHandler, then calls initShare and startShare. TabFactory
 * adds, shows or hides the single tagged instance inside the tab host.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import com.torsalio.widget.TextViewFixTouchConsume;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.BitmapLoader;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.ShareListener;
import com.torsalio.widget.PictureView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.util.ArrayList;

/**
 * Implements FinishCallback so that onFinish can re-notify the adapter through notifyQuestionData.
 */
public class FragmentManagedBackManaged extends BaseFragment implements FinishCallback {
    /**
     * Serves as both the tab name and the fragment tag that TabFactory uses to find an existing
     * instance.
     */
    public static final String TAB_ITEM_NAME = "home";
    private static final String TAG = FragmentManagedBackManaged.class.getSimpleName();
    private View view = null;
    private DataCache2 cache_helper = null;
    private QuestionAdapter questionAdapter = null;//问题列表adapter
    /**
     * Backing list of QuestionAdapter; a pull-from-start reply replaces it and a pull-up reply
     * appends to it; the item click handler indexes into it after skipping the header row.
     */
    ArrayList<PopularAnswerListDao> questionList = new ArrayList<PopularAnswerListDao>();
    /**
     * Stays -1 until getServiceId runs; every request sends it.
     */
    private int serviceId = -1;//顾问账号
    /**
     * Paging offset sent with each request; a refresh resets it to 0 and each successful reply
     * overwrites it with the reply's currentIndex.
     */
    private int beginIndex = 0;//下标
    /**
     * Page size; only reFreshData(int, int) writes it, and the pull-up listener passes back the
     * current value.
     */
    private int recordCount = 10;//条数
    /**
     * Decides whether the next reply clears the list; only one flag exists, so a reply is handled
     * by whichever gesture set the flag last.
     */
    private boolean isPullFromStart = true; //判断是不是下拉刷新
    private TextView tv_qa_tip;//问答提示
    private TextView tv_qa_tip_number;//问答数

    private LinearLayout ll_nav_silk_bag;//丝袋
    private LinearLayout ll_nav_plan;//计划
    private LinearLayout ll_nav_qa;//问答
    private LinearLayout ll_nav_viewpoint;//观点
    private LinearLayout ll_my_question;//我的问答
    private PullToRefreshListView pull_view;
    //listView布局
    private View headView;
    private LayoutInflater minflater;
    private ImageLoader picassoUtil;
    private BaseActivity selfContext;
    private LinearLayout send_playvideo_room;//点视频广播室
    private LinearLayout send_text_room;//点文字广播室

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the service id is read first, initView must find the views before
        // initlistener attaches to them, and initRep registers the receiver before onResume sends
        // the first request.
        view = inflater.inflate(R.layout.fragment_mb_managed, container, false);
        cache_helper = App.getApp().getCacheHelper();
        getServiceId();
        /** actionBar */
        initFActionBar(view);//标题栏
        initView();
        initlistener();
        initRep();

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log(TAG, "onResume");
        // Every time the fragment resumes it reloads the first page and replaces the list.
        isPullFromStart = true;
        reFreshData();
    }

    /**
     * Restarts paging from index 0; the reply then clears the list because the callers set
     * isPullFromStart to true.
     */
    private void reFreshData() {
        beginIndex = 0;
        postDelayedReq();
    }

    /**
     * Keeps the given offset; pull-up passes the fields themselves, so after a reply with
     * currentIndex 10 the next request starts at 10.
     */
    private void reFreshData(int beginIndex, int recordCount) {
        this.beginIndex = beginIndex;
        this.recordCount = recordCount;

        postDelayedReq();
    }

    /**
     * Shared social controller; initShare sets its share media and startShare posts through it.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * 代码配置分享
     */
    public void initShare() {
        //朋友圈分享
        String ShareAppid = AppCommonUtils.getWxAppId();
        // Registers a WeChat Moments handler with the app id and secret; the share content is set
        // only when bitmapShare was downloaded, otherwise the controller keeps its earlier media.
        String ShareSecret = AppCommonUtils.getWxSecret();

        com.umeng.socialize.weixin.controller.UMWXHandler wechatFriendsHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(selfContext, ShareAppid, ShareSecret);
        wechatFriendsHandler.setToCircle(true);
        wechatFriendsHandler.addToSocialSDK();
        CircleShareContent content = new CircleShareContent();
        if (bitmapShare != null) {
            content.setShareImage(new UMImage(selfContext, bitmapShare));
            content.setShareMedia((UMediaObject) new UMImage(selfContext, bitmapShare));
            content.setTargetUrl("http://bbs.umeng.com/thread-1177-1-1.html");
            mController.setShareMedia(content);
        }

    }

    /**
     * A non-positive saved id finishes the host activity, but the method still returns normally
     * and logs the id it read.
     */
    public void getServiceId() {
        serviceId = AppCommonUtils.getSaveFileServiceId();
        if (serviceId <= 0) {
            getActivity().finish();
            LogUtil.log("未绑定投顾");
        }
        LogUtil.log(TAG, "绑定的服务号：" + serviceId);
    }

    public void initView() {
        // The host activity must be a BaseActivity, because the cast throws ClassCastException
        // otherwise.
        picassoUtil = new ImageLoader(this, this);
        selfContext = (BaseActivity) getActivity();
        minflater = LayoutInflater.from(selfContext);
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        // Pull-up stays disabled until a reply reports that more rows remain.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        initHeadView();//headView

        questionAdapter = new QuestionAdapter();
        pull_view.setAdapter(questionAdapter);
        pull_view.setEmptyView(selfContext.getLayoutInflater().inflate(R.layout.include_not_data, null));
    }

    /**
     * Looks the tiles up in the fragment's root view, so it must run after onCreateView has
     * inflated `view`.
     */
    public void initHeadView() {
        send_playvideo_room = (LinearLayout) view.findViewById(R.id.send_playvideo_room);
        send_text_room = (LinearLayout) view.findViewById(R.id.send_text_room);
        tv_qa_tip = (TextView) view.findViewById(R.id.tv_qa_tip);
        tv_qa_tip_number = (TextView) view.findViewById(R.id.tv_qa_tip_number);
        /**导航view */
        ll_nav_plan = (LinearLayout) view.findViewById(R.id.ll_nav_plan);//计划
        ll_nav_qa = (LinearLayout) view.findViewById(R.id.ll_nav_qa);//问答
        ll_nav_viewpoint = (LinearLayout) view.findViewById(R.id.ll_nav_viewpoint);//观点
        ll_nav_silk_bag = (LinearLayout) view.findViewById(R.id.ll_nav_silk_bag);//丝袋
        ll_my_question = (LinearLayout) view.findViewById(R.id.ll_my_question);//我的问答
    }

    public void initlistener() {

        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from offset 0 and replaces the list.
                isPullFromStart = true;
                reFreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page starting at the offset the last reply left, and
                // the reply appends it.
                isPullFromStart = false;
                reFreshData(beginIndex, recordCount);

            }
        });

        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //如果header view也占1个item的位置
                position = position - 1;
                if (position >= 0 && position < questionList.size()) {
                    PopularAnswerListDao popularAnswerListDao = questionList.get(position);
                    ActivityNavigator.startMBMyQuestionAnswer(selfContext, popularAnswerListDao);
                }
            }
        });

        // All tiles share one listener that dispatches on the view id.
        ll_nav_plan.setOnClickListener(myListsner);
        ll_nav_qa.setOnClickListener(myListsner);
        ll_nav_viewpoint.setOnClickListener(myListsner);
        ll_nav_silk_bag.setOnClickListener(myListsner);
        send_playvideo_room.setOnClickListener(myListsner);
        send_text_room.setOnClickListener(myListsner);
        ll_my_question.setOnClickListener(myListsner);
    }

    public void initRep() {
        replyPopularAnswer();//公开解答列表
    }

    private void reqPopularAnswer() {
        // Sends the current offset, page size and serviceId; the other arguments are fixed
        // constants.
        InvestmentMessages.sendInvestConfirm(this, beginIndex, recordCount, 4, 0, 0, 1, serviceId, 0, 0, 0, 0);
    }

    private void replyPopularAnswer() {

        // Runs once for each reply of message id 20006 on the investment service.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
                20006,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "onReceive20006");
                        // Ends the refresh animation before any check, so the spinner stops on
                        // failed replies as well.
                        pull_view.onRefreshComplete();//下拉刷新完成
                        // Only code 0 with no parse error updates the list; any other code is only
                        // logged and leaves the list and offset unchanged.
                        int code = msg.getUInt32(51);
                        @SuppressWarnings("unused")
                        int reason = msg.getUInt32(54);
                        ResponseDao dao = ResponseParser3.parsePopularAnswerList(msg);
                        int currentIndex = 0;
                        int totalCount = 0;
                        if (code == 0) {
                            if (!dao.isMsgErr()) {
                                hideLodingData(view);
                                currentIndex = dao.getCurrentIndex();
                                totalCount = dao.getTotalCount();
                                updateUiQuestionAnswerCount(totalCount);
                                LogUtil.log(TAG, "当前下标 =" + currentIndex + "总条数 =" + totalCount);

                                // Clears only for a refresh from the start, so pull-up pages
                                // accumulate.
                                if (isPullFromStart) {
                                    questionList.clear();
                                }
                                // For example, currentIndex 10 with totalCount 25 enables pull-up
                                // (BOTH), while 25 of 25 falls back to pull-down only, which ends
                                // paging.
                                if (currentIndex < totalCount) {
                                    pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                                } else {
                                    pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                                // The next pull-up starts where this reply ended.
                                beginIndex = currentIndex;
                                ArrayList<PopularAnswerListDao> tmpMyQuestions = dao.getPopularAnswerListDaos();
                                questionList.addAll(tmpMyQuestions);
                                notifyQuestionData();
                            }
                        } else {
                            LogUtil.log(TAG, code + "CODE");
                        }
                    }
                }
        );

    }

    /**
     * Shows the server's total count, not the number of rows loaded so far.
     */
    private void updateUiQuestionAnswerCount(int count) {
        tv_qa_tip_number.setText("" + count);
    }

    public void initReq() {
    }

    public void initFActionBar(View v) {
        initActionBar(v);
        setShowActionBarButton(0);
        // The left action-bar button finishes the host activity.
        setActionBarLeftButton("退出", 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        setTitle(getString(R.string.title_managed));
    }

    View.OnClickListener myListsner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.send_playvideo_room:
                    //广播室
                    ActivityNavigator.startBeginToShow(getActivity(), 2);
                    break;
                case R.id.send_text_room:
                    //广播室
                    LogUtil.showToast(getActivity(), getString(R.string.developmenting));
                    break;
                case R.id.ll_nav_plan:

                    // Parses the consulting type from the service info's extend field on every
                    // click: 1 or 6 opens the plan, 2 or 3 shows an insufficient-permission toast,
                    // and any other value shows a retry toast.
                    int consulting_type = JsonUtils.parseStudioAdditional(App.getApp().getUserHelper().getUserInfoDao().getServiceInfo().getExtend()).getConsulting_type();
                    if (consulting_type == 1 || consulting_type == 6) {
                        ActivityNavigator.startMBMyPlan((BaseActivity) getActivity(), serviceId, 1);
                    } else if (consulting_type == 2 || consulting_type == 3) {
                        LogUtil.showToast(selfContext, "权限不足");
                    } else {
                        LogUtil.showToast(selfContext, "网络差，请刷新重试！");
                    }
                    break;
                case R.id.ll_nav_qa:
                    // 问答
                    ActivityNavigator.startMBMyQuestionsAndAnswers((BaseActivity) getActivity(), serviceId, 1);
                    break;
                case R.id.ll_nav_viewpoint:
                    // 观点
                    LogUtil.showToast(getActivity(), getString(R.string.developmenting));

                    break;
                case R.id.ll_nav_silk_bag:
                    // 丝袋
                    LogUtil.showToast(getActivity(), getString(R.string.developmenting));

                    break;
                case R.id.ll_my_question:
                    // 我的问答
                    ActivityNavigator.startMBMyQuestionsAndAnswers((BaseActivity) getActivity(), serviceId, 1);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The downImage runnable writes this, and myHandler and initShare read it.
     */
    Bitmap bitmapShare = null;

    final int RUN_FINISH = 1;

    /**
     * Downloads on whichever thread runs it, then posts RUN_FINISH through myHandler so that
     * sharing continues on the handler's thread.
     */
    Runnable downImage = new Runnable() {

        @Override
        public void run() {
            bitmapShare = BitmapLoader
                    .downloadBitmap("http://img2.3lian.com/2014/c7/12/d/77.jpg");
            Message msgMsgRun = new Message();
            msgMsgRun.what = RUN_FINISH;
            myHandler.sendMessage(msgMsgRun);
        }
    };
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment; on
     * RUN_FINISH it configures sharing and starts a Moments share only if a bitmap was obtained.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 判断收到的消息
            switch (msg.what) {
                case RUN_FINISH:
                    LogUtil.log(TAG, "下载完成");
                    initShare();
                    if (bitmapShare != null) {
                        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        startShare(platform);
                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * 开始分享
     */
    public void startShare(SHARE_MEDIA platform) {
        // Posts the configured content, with a ShareListener built on the host activity reporting
        // the result.
        mController
                .postShare(selfContext, platform, new ShareListener(
                        selfContext));
    }

    @Override
    public void onFinish(Object obj) {
        notifyQuestionData();
    }

    /**
     * Creates and attaches the adapter lazily if none exists; otherwise it redraws the rows from
     * questionList.
     */
    private void notifyQuestionData() {
        if (questionAdapter == null) {
            questionAdapter = new QuestionAdapter();
            pull_view.setAdapter(questionAdapter);
        } else {
            questionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads questionList directly, so adapter positions are list indexes with the header already
     * excluded.
     */
    class QuestionAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return questionList.size();
        }

        @Override
        public Object getItem(int position) {
            return questionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ItemHolder holder;
            // Inflates a row only when no recycled view is given and caches its child lookups in
            // an ItemHolder tag.
            if (convertView == null) {
                convertView = minflater.inflate(R.layout.item_mb_question, null);
                holder = new ItemHolder();
                holder.name = (TextView) convertView.findViewById(R.id.my_ask_name);
                holder.question = (TextView) convertView.findViewById(R.id.my_ask_question);
                holder.time = (TextView) convertView.findViewById(R.id.my_ask_time);
                holder.btn = (TextView) convertView.findViewById(R.id.btn);
                holder.image = (PictureView) convertView.findViewById(R.id.my_ask_img);
                //股票标签
                holder.ll_Stock = (LinearLayout) convertView.findViewById(R.id.my_ask_stock);
                holder.stock_name = (TextView) convertView.findViewById(R.id.my_ask_stock_name);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            PopularAnswerListDao questionListDao = questionList.get(position);

            holder.name.setText(questionListDao.getAskUserName());
            holder.time.setText(DateTimeUtils.toShortMonthDayTime(questionListDao.getPublishTime()));
            // Builds the avatar URL from the asker's head address and loads it with face_default
            // as the placeholder.
            String urlPath = AppCommonUtils.buildFaceImagePath(questionListDao.getAskUserHeadAddress(), 0);
            picassoUtil.loadImageWithPlaceholder(urlPath, R.drawable.face_default, 3, holder.image);

            final int secuCode = questionListDao.getSecuCode();
            final int marketType = questionListDao.getMarketType();
            // There are three cases: a nonzero code and market with a cached stock show a
            // clickable tag; a nonzero pair with no cache entry hides the tag; a zero code or
            // market shows the fixed text "问其他". Each case sets visibility because rows are
            // recycled.
            if (secuCode != 0 && marketType != 0) {
                StockModels.StockDetail stock = (StockModels.StockDetail) cache_helper.get(new DataCache2.PairKey(marketType, secuCode), DataCache2.DataType.TYPE_SECURITIES);
                if (stock != null) {
                    holder.ll_Stock.setVisibility(View.VISIBLE);
                    final String abbr = "" + stock.secuName;
                    final String stockName = "" + stock.secuCode;
                    // The tag reads "#" + name + code + "#", so a name N with code 600000 becomes
                    // "#N600000#".
                    final String string = "#" + abbr + stockName + "#";
                    SpannableString spanableInfo = new SpannableString(string);
                    // The span covers the whole tag, colors it praise_blue without an underline,
                    // and opens the stock detail screen on click.
                    spanableInfo.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(getResources().getColor(R.color.praise_blue));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            ActivityNavigator.startStockInfoByCode(FragmentManagedBackManaged.this.selfContext,
                                    abbr, secuCode, marketType);
                        }
                    }, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.stock_name.setText(spanableInfo);
                    // An alpha of zero makes the tap highlight invisible.
                    holder.stock_name.setHighlightColor(0x000000);
                    // This movement method lets the ClickableSpan receive taps inside the row.
                    holder.stock_name.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
                    // A positive cost prefixes "成本价为" with the rounded cost and a comma before the
                    // question text.
                    if (questionListDao.getCost() > 0) {
                        holder.question.setText("成本价为" + NumberFormatUtil.roundToBigDecimal(questionListDao.getCost()) + "," + questionListDao.getQuestion());
                    }else{
                        holder.question.setText(questionListDao.getQuestion());
                    }
                } else {
                    holder.question.setText(questionListDao.getQuestion());
                    holder.ll_Stock.setVisibility(View.GONE);
                }
            } else {
                holder.question.setText(questionListDao.getQuestion());
                holder.ll_Stock.setVisibility(View.VISIBLE);
                // Black is set here because a recycled row may still carry the earlier tag.
                holder.stock_name.setTextColor(Color.BLACK);
                holder.stock_name.setText("问其他");
            }


            // The row's button is hidden in every case.
            holder.btn.setVisibility(View.GONE);

            return convertView;
        }

        /**
         * Holds the child views found once at inflation, so recycled rows skip findViewById.
         */
        class ItemHolder {
            TextView name;
            TextView question;
            TextView time;
            TextView btn;
            PictureView image;
            LinearLayout ll_Stock;
            TextView stock_name;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the result; nothing is processed.
        LogUtil.log(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
    }

    public void testData() {
        // Fills the list with 15 empty rows, each with cost 20.00, and attaches a new adapter that
        // is not stored in questionAdapter.
        for (int i = 0; i < 15; i++) {
            PopularAnswerListDao popularAnswerListDao = new PopularAnswerListDao();
            popularAnswerListDao.setCost(20.00);
            questionList.add(popularAnswerListDao);
        }
        QuestionAdapter adapter = new QuestionAdapter();
        pull_view.setAdapter(adapter);
    }


    /**
     * 请求数据
     */
    public void postDelayedReq() {
        // Sends the request at once through reqPopularAnswer, without a delay.
        reqPopularAnswer();
    }

    /**
     * Supplies the tab's title, icon and name, and adds, shows or hides this fragment when the tab
     * selection changes.
     */
    public static class TabFactory implements ActivityManagedBack.TabInterface {

        @Override
        public int getTabItemTitleResId() {
            return R.string.title_managed;
        }

        @Override
        public int getTabItemIconResId() {
            return R.drawable.selector_managed_tab_home;
        }

        @Override
        public String getTabItemName() {
            return TAB_ITEM_NAME;
        }

        @Override
        public void tabItemActivity(FragmentActivity activity, FragmentTransaction fTransaction,
                                    boolean isSelected) {

            // Looks up the instance by TAB_ITEM_NAME; deselection hides it if present, and
            // selection adds a new one into real_tab_content the first time or shows the existing
            // one.
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(
                    TAB_ITEM_NAME);
            if (isSelected == false) {
                if (fragment != null) {
                    fTransaction.hide(fragment);
                }
            } else {
                if (fragment == null) {
                    fTransaction.add(R.id.real_tab_content,
                            new FragmentManagedBackManaged(), TAB_ITEM_NAME);
                } else {
                    fTransaction.show(fragment);
                }
            }
        }

    }

}

/*
 * Shows one question-and-answer thread: it asks the investment service for the question whose ID
 * arrives in the intent and renders the first returned item, with the asker, the question text and
 * the first reply as text or playable audio. onCreate registers the reply handlers for answer-list
 * (20006), like-result (20040) and public-platform (6002) messages before it sends the first
 * request, so no reply arrives unhandled. A received answer fills mAnswerInfo, shows the share
 * icon and asks for the answerer's platform info, which later replaces plamDao and shapes the
 * share sheet's source line. Likes are toggled locally, sent, then confirmed or reverted by the
 * 20040 reply. The isquestionlike flag allows only one like request in flight at a time.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerReplyListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.model.StockModels;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.AudioDownloader;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.AudioRecorderPlayer;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.stats.ClickTracker;
import com.torsalio.utils.share.ShareDialog;
import com.torsalio.utils.share.ShareParams;
import com.torsalio.widget.PictureView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.util.ArrayList;

public class ActivityAskDeal extends BaseNormalActivity implements FinishCallback{
    public static final String TAG = ActivityAskDeal.class.getSimpleName();

    /**
     * Set in onCreate and used as the context for navigation, requests, image loading and the
     * audio downloader throughout this screen.
     */
    public static BaseActivity selfContext;
    private TextView user_qt,inves_at,user_name,inves_name,inves_time,user_time,r_time,din_zan_number;
    private Button btn_ask;
    private DataCache2 cache_helper = null;
    /**
     * The last several initial values (beginIndex, recordCount, popularType, sortType, answerType,
     * isReply) are passed unchanged to sendInvestConfirm in initreq. secuCode and marketType are
     * still 0 when that request goes out, because only setView assigns them.
     */
    private int secuCode = 0, marketType = 0, beginIndex = 0, recordCount = 15, popularType = 4,sortType = 0,answerType = 1,isReply = 1,questionID = 0,userID,d_number,islink;
    private LinearLayout layout_audio_all,layout_audio,ll_dian_zan;
    private RelativeLayout hadanswer;
    private PictureView user_icon,invers_icon;
    private ImageView dian_zan;
    private ImageLoader picassoUtil;
    private String abbr;
    private StockModels.StockDetail mSecurityInfo;
    /**
     * face1 and face2 are the built avatar paths of the asker and the answerer. Both stay empty
     * until setView runs, and face2 also picks the local share image.
     */
    private String face1 = "",face2 = "",inves_names,invers_icon_url;
    private PopularAnswerListDao mAnswerInfo;
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Starts as an empty object, so the share code can read it before any 6002 reply. A valid
     * reply replaces it.
     */
    private PublicPlamDao plamDao = new PublicPlamDao();
    private AudioDownloader audioLoad;
    private View audioView;
    private String shareIconPath = "";
    ImageView cacheImage = null;
    private String answername = "";

    private String questionString = "";
    private SharedPreferences.Editor editor;

    /**
     * Stays 0 until the first reply is parsed in setView. After that, 1 means a text answer and 2
     * an audio answer, and the share text uses it to pick between the answer body and an audio
     * placeholder.
     */
    private int isanswerType = 0;
    /**
     * User ID of the first reply's author. The share URL, the consultant page link and the
     * bind-status request all use it.
     */
    private int serviceID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later call that takes selfContext depends on this assignment happening before the
        // rest of onCreate.
        selfContext = this;
        cache_helper = App.getApp().getCacheHelper();
        // A missing extra gives questionID 0, and that 0 then goes into the request, the
        // statistics map and the share URL.
        questionID = getIntent().getIntExtra("ASK_ID",0);
        this.addStatisMap("questionID", questionID);
        // d_number and islink seed the like count and like icon before the answer data arrives.
        // The 20040 reply handler overwrites them later from mAnswerInfo.
        d_number = getIntent().getIntExtra("d_number",0);
        islink = getIntent().getIntExtra("islink",0);
        userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        initActionBar();
        initView();
        // The 20040, 6002 and 20006 processors are all added before initreq sends the request, so
        // a fast reply is still handled.
        replyQuestionLike();
        initListener();
        initrep();
        initreq();
    }

    private void initActionBar() {
        setTitleText("问答详情");
    }

    private void showRight() {
        // Only setView calls this, and only once the answer has at least one reply. So when the
        // icon is tapped, mAnswerInfo and its first reply are already present for initShareData.
        setRightIconAndClickFirst(R.drawable.mine_share, new IconTextClickListener() {
            @Override
            public void onIconTextClick(View view) {
                showAllShare();
            }
        });
    }

    public void showAllShare(){
        initShareData();
    }

    /**
     * The shareTitle built here is the sheet's source; the dialog uses share_a, share_q and share_c.
     */
    public void initShareData(){
        // The source line starts as a recommendation phrase built from the answerer's name. When
        // the platform info carries extend data, the consult-type switch below replaces it.
        String shareTitle = "";
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        String myname = App.getApp().getUserHelper().getUserInfoDao().getNick();
        if(isanswerType == 1){
            shareTitle = "问推荐了"+answername+"的回答“"+questionString+"”";
        }else{
            shareTitle = myname+"推荐了"+answername+"的回答";
        }
        if (plamDao != null){
            String extend =plamDao.getExtend();
            if (!AppCommonUtils.isEmptyString(extend)){
                // The service type, live state and consult type inside extend must be integer
                // text, because Integer.parseInt throws on anything else.
                PublicPlamDao extendDao = JsonUtils.parseLiveService(extend);
                int serviceType =  Integer.parseInt(extendDao.getServiceType());
                int liveState =  Integer.parseInt(extendDao.getLiveState());
                int consultType =  Integer.parseInt(extendDao.getConsultType());
                String certificateNO = extendDao.getCertificateNO();

                    // Consult types 1 and 6 give the same licensed-adviser label, with the
                    // certificate number appended only when it is present. Types 2 and 3 add their
                    // own labels, type 0 gives the bare nick, and any other value keeps the phrase
                    // built above.
                    switch (consultType) {
                        case 0:
                            shareTitle = plamDao.getNick();
                            break;
                        case 1:
                    if (AppCommonUtils.isEmptyString(certificateNO)) {
                        shareTitle = plamDao.getNick() + ",持牌投顾";
                    } else {
                        shareTitle = plamDao.getNick() + ",持牌投顾(执业证号 :" + certificateNO + ")";
                    }
                            break;
                        case 6:
                            if (AppCommonUtils.isEmptyString(certificateNO)) {
                                shareTitle = plamDao.getNick() + ",持牌投顾";
                            } else {
                                shareTitle = plamDao.getNick() + ",持牌投顾(执业证号 :" + certificateNO + ")";
                            }
                    break;
                        case 2:
                            shareTitle = plamDao.getNick() + ",名间大牛";
                            break;
                        case 3:
                            shareTitle = plamDao.getNick() + ",股坛新秀";
                            break;
                        default:
                            break;
                }
            }
        }
        // Example: serviceID 12, user 34 and questionID 56 give base + "/m/answerShare/12/34/56".
        // The next step always appends one more segment.
        String shareUrl = AppCommonUtils.getBaseUrl() +"/m/answerShare/"+serviceID+"/"+userId+"/"+questionID;
        // A bound saleman ID read from the file is appended when it is above 0. Any other value
        // appends "/0", so the URL always has four segments after answerShare.
        int bindSalemanId = AppCommonUtils.parseIntSafe(AppCommonUtils.defaultZeroIfEmpty(FileUtil2.readFile("BIND_SALEMANID_SAVE_FILE")));
        if (bindSalemanId > 0) {
            LogUtil.debug(TAG, "绑定的服务号：" + bindSalemanId);
            shareUrl += "/" + bindSalemanId;
        } else {
            shareUrl += "/" + 0;
        }
        String shareImagePath = "";

        // face2 names a local share image only when it is non-empty and a file with that name
        // exists under the app's external files path. Otherwise shareImagePath stays empty.
        String sharePicthPath = AppCommonUtils.getExternalFilesPath(selfContext) + face2;
        if (!TextUtils.isEmpty(face2)) {
                File file = new File(sharePicthPath);
                if (file.exists()) {
                    shareImagePath = sharePicthPath;
                }
        }
        String sharetitle = "";
        String share_a = "";
        String strCode ="";
        // The "#name code#" prefix is added only when setView resolved a security, meaning both
        // codes were non-zero.
        if (mSecurityInfo != null && secuCode != 0 && marketType != 0) {
            sharetitle = "" + mSecurityInfo.secuName;
            strCode = "#"+sharetitle+mSecurityInfo.secuCode+"#";
        }
        //问题标题
        share_a = strCode +mAnswerInfo.getQuestion();

        //回答标题（摘要）
        String shareContent = null;
        // The answer body is parsed again from the first reply's JSON. For an audio answer (type
        // 2), share_q uses the placeholder text instead.
        shareContent = JsonUtils.parsePopularAnswer(mAnswerInfo.getReplyListDaos().get(0).getQuestion()).getContent();
        String share_q = "答:"+(isanswerType == 2 ? "[语音消息]" : shareContent);

        String share_c = share_q;
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle(share_a);
        shareParams.setSource(shareTitle);
        shareParams.setContent(share_q);
        shareParams.setExtraData("tgw://to_ask?questionid=" + questionID);
        shareParams.setImageUrl(face2);
        shareParams.setLabel(share_a);
        // This second setContent call sets the same text as the first one, because share_c is a
        // copy of share_q.
        shareParams.setContent(share_c);
        shareParams.setImagePath(shareImagePath);
        shareParams.setUrl(shareUrl);
        shareParams.setShareType(203);
        ShareDialog dialog = ShareDialog.newInstance(mSelfActivity);
        dialog.setShareParams(shareParams);
        dialog.showShareDialog();
    }
    private String getShareTGWTitle() {

        // Builds a "问:"-prefixed form of the current question. It needs mAnswerInfo to be set
        // already.
        return "问:"+mAnswerInfo.getQuestion();
    }

    //初始化控件
    private void initView(){
        // cacheImage is an off-screen ImageView that cachePicFile uses only to pull face2 into the
        // image loader's cache.
        cacheImage = new ImageView(selfContext);
        // Passing this as the finish callback makes the loader call onFinish, which reloads both
        // avatars.
        picassoUtil = new ImageLoader(selfContext,this);
        user_name = (TextView) findViewById(R.id.ask_user_name);
        user_qt = (TextView) findViewById(R.id.ask_question);
        inves_name = (TextView) findViewById(R.id.ask_teacher_name);
        inves_time = (TextView) findViewById(R.id.ask_teacher_time);
        inves_at = (TextView) findViewById(R.id.ask_answer);
        user_icon = (PictureView) findViewById(R.id.face_user_img);
        invers_icon = (PictureView) findViewById(R.id.face_teacher_img);
        hadanswer = (RelativeLayout) findViewById(R.id.had_answer_relativelayout);
        //语音
        layout_audio_all = (LinearLayout) findViewById(R.id.layout_audio_all);
        layout_audio = (LinearLayout) findViewById(R.id.layout_audio);
        r_time = (TextView) findViewById(R.id.r_time);
        btn_ask = (Button) findViewById(R.id.btn_ask);
        // This editor writes into the "SearchForStock" preferences. The ask button uses it to hand
        // the answerer's icon and name to the next screen.
        SharedPreferences prefernces = getSharedPreferences("SearchForStock",
                MODE_PRIVATE);
        editor = prefernces.edit();//获取编辑器
        //点赞
        ll_dian_zan = (LinearLayout) findViewById(R.id.ll_dian_zan);
        dian_zan = (ImageView) findViewById(R.id.dian_zan);
        din_zan_number = (TextView) findViewById(R.id.din_zan_number);
    }

    private void setView(PopularAnswerListDao mAnswerInfo){
        // This is the only place mAnswerInfo is assigned. The like and share code both need it, so
        // likes do nothing until this runs.
        this.mAnswerInfo = mAnswerInfo;
        user_name.setText(mAnswerInfo.getAskUserName());
        face1 = AppCommonUtils.buildFacesPath(mAnswerInfo.getAskUserHeadAddress(), 0);
        picassoUtil.loadImageWithPlaceholder(face1, R.drawable.face_default, 3, user_icon);
        questionString = mAnswerInfo.getQuestion();
        secuCode = mAnswerInfo.getSecuCode();
        marketType = mAnswerInfo.getMarketType();
        LogUtil.debug(TAG,"-----"+secuCode+"-----"+ marketType);
        // The security comes from the shared cache under the (marketType, secuCode) pair, and it
        // must already be cached there for secuName to be read.
        if(secuCode != 0 && marketType != 0){
            mSecurityInfo = (StockModels.StockDetail) cache_helper.get(new DataCache2.PairKey(
                    marketType, secuCode), DataCache2.DataType.TYPE_SECURITIES);
            abbr = ""+ mSecurityInfo.secuName;
            String a = "#"+abbr+mSecurityInfo.secuCode+"#";
            SpannableString ss = new SpannableString(a);
            // The "#name code#" tag is drawn in standard black without an underline, and tapping
            // it opens that security's info screen.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.standard_black));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    ActivityNavigator.startStockInfo(selfContext, abbr, secuCode+"", marketType+"");
                }
            }, 0, a.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            user_qt.setText(ss);
            String cost = "";
            // A cost phrase is inserted between the tag and the question only when the cost is
            // above 0.
            if(mAnswerInfo.getCost() > 0){
                cost = "，成本价为"+AppCommonUtils.formatTwoDecimal(mAnswerInfo.getCost())+"，";
            }
            user_qt.append(cost);
            user_qt.append(mAnswerInfo.getQuestion());
            // 0x000000 has zero alpha, so a tapped span gets no visible highlight.
            user_qt.setHighlightColor(0x000000);
            // A custom touch listener dispatches span clicks here instead of a movement method.
            // Taps outside the tag fall through to normal handling.
            user_qt.setOnTouchListener(new LinkMovementMethodOverride());

        }else {
            user_qt.setText(mAnswerInfo.getQuestion());
        }
        // Any isReply value other than 1 hides the whole answer block and never shows the share
        // icon.
        if(mAnswerInfo.getIsReply() != 1){
            hadanswer.setVisibility(View.GONE);
        }else{
            hadanswer.setVisibility(View.VISIBLE);
            ArrayList<PopularAnswerReplyListDao> ReplyListDaos = mAnswerInfo.getReplyListDaos();
            if(ReplyListDaos.size() > 0){
                //加载右上角
                showRight();
                PopularAnswerReplyListDao mReplyListDao ;
                mReplyListDao = ReplyListDaos.get(0);
                answername = mReplyListDao.getUserName();
                serviceID = mReplyListDao.getUserID();
                // This request's 6002 reply updates plamDao. Share titles built before that reply
                // arrives use the older platform data.
                reqPublicIinformation(serviceID);
                invers_icon_url = mReplyListDao.getHeadAddress();
                face2 = AppCommonUtils.buildFacesPath(mReplyListDao.getHeadAddress(), 0);
                picassoUtil.loadImageWithPlaceholder(face2, R.drawable.face_default, 3, invers_icon);
                invers_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.startConsultantHomePage(selfContext, serviceID);
                    }
                });
                inves_name.setText(mReplyListDao.getUserName());
                inves_names = mReplyListDao.getUserName();
                LogUtil.debug(TAG,"PPT  getQuestion："+mReplyListDao.getQuestion());
                inves_time.setText(DateTimeUtils.toDateTimeString(mReplyListDao.getAnswerTime()));
                // The reply's question field holds JSON that gives the answer type and the
                // content. A type other than 1 or 2 leaves both the text and audio views as the
                // layout set them.
                PopularAnswerListDao content = JsonUtils.parsePopularAnswer(mReplyListDao.getQuestion());
                isanswerType = content.getType();
                //判断是语音还是文字
                if(isanswerType == 1){
                    AppCommonUtils.showView(inves_at);
                    AppCommonUtils.hideView(layout_audio_all);
                    String anserTxt = content.getContent().trim();
                    // The spannable built from the trimmed text is turned back into a plain string
                    // by the "" concatenation before it is set.
                    inves_at.setText(""+ FileUtil.toSpannable(anserTxt));
                }else if(isanswerType == 2){
                    AppCommonUtils.hideView(inves_at);
                    AppCommonUtils.showView(layout_audio_all);
                    initAudio(layout_audio,content);
                }
            }
        }

    }

    //语音处理
    public void initAudio(LinearLayout layout,final PopularAnswerListDao mReplyList){
        // The duration label appends a double quote, so 12 shows as 12".
        r_time.setText(mReplyList.getAudioTime() + "\"");
        final int width = AudioRecorderPlayer.calcTimeWidth(selfContext,mReplyList.getAudioTime());
        LogUtil.debug(TAG, "生成width：" + width);

        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // The cast requires the audio bubble's parent to be a LinearLayout. The bubble width is
        // scaled from the duration by calcTimeWidth.
        LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams)params;
        lparam.width = width;
        layout.setLayoutParams(lparam);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filePath = AppCommonUtils.getExternalFilesPath(App.getApp()) + mReplyList.getPath();
                // The audio plays only when a local copy already exists. Otherwise this tap only
                // starts a download, with a null callback, and playback has to be requested by
                // another tap.
                if (new File(filePath).exists()) {
                    LogUtil.debug(TAG, "开始播放：" + mReplyList.getPath());
                    AudioRecorderPlayer.getInstance().play(mReplyList.getPath(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // At completion, the bubble's background is reset to the static frame
                            // on whatever audioView refers to at that moment.
                            audioView.setBackgroundResource(R.drawable.v_anim3_left);
                        }
                    });
                    // The previous bubble is reset to its static frame first, then audioView is
                    // pointed at r_view and its frame animation is started.
                    clearAudioAnima();
                    audioView = findViewById(R.id.r_view);
                    audioView.setBackgroundResource(R.drawable.play_audio_anima_left);
                    AnimationDrawable animationDrawable = (AnimationDrawable) audioView.getBackground();
                    animationDrawable.start();
                } else {
                    if (audioLoad == null) {
                        // The downloader is created on the first missing file and reused for later
                        // downloads.
                        audioLoad = new AudioDownloader(selfContext);
                    }
                    audioLoad.downloadAudio(mReplyList.getPath(), null);
                }
            }
        });
    }

    /**
     * Dropping the reference after resetting the frame means repeated calls, such as from onStop,
     * do nothing.
     */
    public void clearAudioAnima(){
        if (audioView != null) {
            audioView.setBackgroundResource(R.drawable.v_anim3_left);
            audioView = null;
        }
    }

    private void initListener(){
        // A count of 0 shows as blank text rather than "0". islink 1 picks the filled like icon.
        if(d_number != 0){
            din_zan_number.setText(""+d_number);
        }else{
            din_zan_number.setText("");
        }
        if(islink == 1){
            dian_zan.setImageResource(R.drawable.icon_praise_litle_2);
        }else{
            dian_zan.setImageResource(R.drawable.icon_praise_litle);
        }
        //点赞
        ll_dian_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login instead, and nothing about the like changes.
                boolean isLogin = AppCommonUtils.isLoggedIn();
                if (!isLogin) {
                    //跳转登陆页面
                    ActivityNavigator.startLoginAndRegister(selfContext);
                } else {
                    reqQuestionLike();
                }
            }
        });
        btn_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ASK_ID 0 and ASK_FORM 0 open a new question. The answerer's icon URL and name
                // are saved with the synchronous commit before the activity starts, so the new
                // screen can read them right away.
                Intent intent = new Intent(selfContext,ActivityAsk.class);
                intent.putExtra("ASK_ID", 0);
                intent.putExtra("ASK_FORM",0);
                editor.putString("user_icon",invers_icon_url);
                editor.putString("name",inves_names);
                editor.commit();
                startActivity(intent);
                // plamDao.getServiceId comes from the last successful 6002 reply, or from the
                // empty initial object if none has arrived.
                ClickTracker.clickAskStock(selfContext, getBuriedPointProxy(), "askdetail", null, plamDao.getServiceId());
            }
        });
    }

    /**
     * Gate that allows one like request at a time. reqQuestionLike closes it, and the 20040 reply
     * or a 5-second timer reopens it.
     */
    private boolean isquestionlike = true;
    /**
     * Set just before each like request is sent, so the reply handler's toast matches the last
     * action.
     */
    private String praisestr = "点赞";

    private void reqQuestionLike() {
        LogUtil.debug(TAG, "是否可点赞="+isquestionlike);
        // Example: isLike 0 and count 3 become isLike 1 and count 4, then type 1 is sent. Tapping
        // again flips them back to 0 and 3 and sends type 0. The change is made locally before any
        // reply.
        if (isquestionlike) {
            if (mAnswerInfo != null) {
                int type = 1;
                if (mAnswerInfo.getIsLike() == 1) {
                    mAnswerInfo.setIsLike(0);
                    mAnswerInfo.setLikeCount(mAnswerInfo.getLikeCount() - 1);
                    type = 0;
                    praisestr = "取消点赞";
                } else {
                    mAnswerInfo.setIsLike(1);
                    mAnswerInfo.setLikeCount(mAnswerInfo.getLikeCount() + 1);
                    praisestr = "点赞成功";
                    ClickTracker.clickAppPraise(selfContext, selfContext.getBuriedPointProxy(), "ask");
                }
                isquestionlike = false;
                LogUtil.debug(TAG, "1 = 点赞，0=取消点赞====" + type + ",userid=" + userID);
                // Sent with type 1 for a like and type 0 for a cancel, together with the current
                // user and question.
                InvestmentMessages.sendInvestStatus(selfContext, userID, questionID, type);

                // Re-enable liking after 5 seconds in case no response arrives
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        if(!isquestionlike){
                            isquestionlike = true;
                        }
                    }
                }, 5000);

            }
        }
    }

    //初始化接收
    private void replyQuestionLike() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20040, new MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.debug(TAG, "onReceive 20040");
                ResponseDao responseDao = ResponseParser3.parseLikeResult(msg);
                // On a parse error, only a toast is shown. The local toggle made in
                // reqQuestionLike stays as it was.
                if (responseDao.isMsgErr()) {
                    LogUtil.showToast(selfContext, "err ："+responseDao.getErrorMessage());
                } else {
                    // Only a result of 0 redraws the icon and count, and the values come from the
                    // already-toggled mAnswerInfo. A count that reaches 0 is shown blank.
                    if (responseDao.getResult() == 0) {

                        LogUtil.toast(praisestr);
                        if (null == mAnswerInfo) return;

                        if(mAnswerInfo.getIsLike() == 1){
                            dian_zan.setImageResource(R.drawable.icon_praise_litle_2);
                        }else {
                            dian_zan.setImageResource(R.drawable.icon_praise_litle);
                        }
                        if (mAnswerInfo.getLikeCount() != 0) {
                            din_zan_number.setText(""+ mAnswerInfo.getLikeCount());
                        } else {
                            din_zan_number.setText("");
                        }
                    } else if (mAnswerInfo != null) {
                        mAnswerInfo.undoLikeToggle();
                    }
                    // A non-zero result reverts the local toggle and reopens the gate. The
                    // isMsgErr path leaves the gate to the 5-second timer.
                    isquestionlike = true;
                }
            }
        });
    }

    private void initreq(){
        // The loading indicator is hidden only by the 20006 handler when the list is non-empty.
        showLoding();
        InvestmentMessages.sendInvestConfirm(selfContext, beginIndex, recordCount, popularType, sortType, userID, answerType, 0, secuCode, marketType, isReply, questionID);
    }
    private void initrep(){
        repPublicInfo();
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20006, new MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.debug(TAG, "onReceive 20006");
                // The error code and total size are read straight from numbered message fields. A
                // non-zero error code only logs and leaves the loading indicator showing.
                int errorCode = message.getUInt32(51);
                int totalSize = message.getUInt32(54);
                ResponseDao responseDao = ResponseParser3.parsePopularAnswerList(message);
                if (errorCode != 0) {
                    LogUtil.debug(TAG, errorCode + "CODE");
                } else {
                    if (!responseDao.isMsgErr()) {
                        int curIndex = responseDao.getCurrentIndex();
                        int totalCout = responseDao.getTotalCount();
                        LogUtil.debug(TAG, "当前下标 =" + curIndex + "总条数 =" + totalCout);

                        ArrayList<PopularAnswerListDao> answerListDaos = responseDao.getPopularAnswerListDaos();
                        PopularAnswerListDao listDao;
                        LogUtil.debug(TAG, "问题list:" + answerListDaos.size());
                        // Only the first item is rendered. An empty list leaves the screen blank
                        // and the loading indicator showing.
                        if(answerListDaos.size() > 0){
                            listDao = answerListDaos.get(0);
                            setView(listDao);
                            hindLoding();
                        }
                    }
                }
            }
        });
    }

    private void reqPublicIinformation(int serviceID) {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // Asks for the answerer's bind status. The reply that matters here is the 6002 message
        // handled in repPublicInfo.
        PublicPlatformRequest.requestBindStatus(selfContext, serviceID, userId);
        LogUtil.debug(TAG, "serviceID=" + serviceID +"userId"+userId);

    }
    private void repPublicInfo(){
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6002, new MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.debug(TAG, "onReceive6002");
                ResponseDao responseDao = PublicResponseParser.buildPublicPlamInfo(msg);
                // An errored reply keeps the previous plamDao, so the share and click-tracking
                // code never see a null value from this handler.
                if (!responseDao.isMsgErr()) {
                    plamDao = responseDao.getPublicPlamDao();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops any playback and puts the bubble back on its static frame.
        AudioRecorderPlayer.getInstance().stopPlaying();
        clearAudioAnima();
    }

    public void cachePicFile(String shareIconPath){
        // When the argument is non-empty, face2 is loaded into the off-screen cacheImage and
        // shareIconPath is set to face2, not to the argument.
        if(!AppCommonUtils.isEmptyString(shareIconPath)) {
            picassoUtil.loadCachedImage(face2, cacheImage);
            this.shareIconPath = face2;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped again here because onStop may not run on every path to destruction.
        AudioRecorderPlayer.getInstance().stopPlaying();
    }
    class LinkMovementMethodOverride implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Attached only to user_qt. The view must be a TextView whose layout has already been
            // built.
            TextView widget = (TextView) v;

            CharSequence text = widget.getText();

            if (text instanceof Spanned) {
                Spanned buffer = (Spanned) text;

                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // The touch point is moved into layout coordinates by removing the total
                    // padding and adding the scroll. For example, x 50 with left padding 10 and no
                    // scroll gives 40.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    // Only spans covering the exact character offset under the touch count as
                    // hits.
                    ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                    // ACTION_DOWN is consumed on a span so the matching ACTION_UP reaches this
                    // listener, and only ACTION_UP fires the click. Returning false elsewhere lets
                    // the view handle the event as usual.
                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(widget);
                        }
                        return true;
                    }
                }
            }
            return false;
        }

    }

	@Override
	protected int setLayoutView() {
		// BaseNormalActivity inflates this layout, and the findViewById calls in initView depend
		// on its IDs.
		return R.layout.activity_ask_deal;
	}

    @Override
    public void onFinish(Object object) {
        // Called by the image loader when it finishes. Reloading both avatars updates whichever
        // image has just arrived.
        notifyFace();
    }

    public void notifyFace(){
        // Uses the same placeholder and option value 3 as setView, so a reload looks the same as
        // the first load.
        picassoUtil.loadImageWithPlaceholder(face2, R.drawable.face_default,3, invers_icon);
        picassoUtil.loadImageWithPlaceholder(face1, R.drawable.face_default,3, user_icon);

    }
}

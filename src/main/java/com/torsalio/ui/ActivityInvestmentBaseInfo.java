/*
 * Shows an investment adviser's profile page: a header with avatar, badge, nickname, introduction,
 * fan count and follow button, above a four-tab ViewPager whose fragments are each built with the
 * adviser id from the intent. onCreate looks up the views and registers reply processors for
 * messages 20042, 6002 and 5030 before it sends the profile and user-check requests, so later
 * replies fill the header through setUserInfoData and the fan text. The service button queries the
 * adviser's product list and then opens a product, opens a product page or shows a retry toast.
 * The follow button goes through AttentionManager and keeps userAttentionState in step with the
 * UI. A red cursor under the tab labels slides with a TranslateAnimation each time the selected
 * page changes.
 */
package com.torsalio.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.attention.AttentionManager;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.response.ResponseParser2;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

/**
 * Implements FinishCallback, and the ImageLoader is built with this activity as its second
 * argument; onFinish reloads the avatar from iaFacePath.
 */
public class ActivityInvestmentBaseInfo extends BaseActivity implements FinishCallback {
    private static final String TAG = ActivityInvestmentBaseInfo.class.getSimpleName();

    private ImageLoader picassoUtil;
    private ImageView back;
    private LinearLayout investment_service;
    private LinearLayout investment_askking;
    private TextView nickname;
    private TextView introduce;
    private PictureView user_img;
    private ImageView user_img_v;
    private TextView investment_info_number_text;
    private TextView investment_fensi_number_text;
    private LinearLayout attention;
    private TextView attention_text;
    private ImageView attention_image;
    private TextView consultingType;
    private LinearLayout linear_investment_info_introduce;

    /**
     * Same object as this, kept so anonymous listeners and callbacks can pass the activity as a
     * Context without qualifying this.
     */
    private BaseActivity selfContext;
    /**
     * A new popup is created on each service-button click and is dismissed by the 20042 reply
     * handler.
     */
    RotatingLoadingPopup popWindowLoding;
    /**
     * Read from the INVESTMENT_ID extra, with 0 when the extra is absent, and passed to every
     * fragment and every request on this page.
     */
    private int consultingID;
    /**
     * Read only once, in onCreate. setUserInfoData treats 0 as logged out.
     */
    private int userId;
    private int screenW;
    /**
     * Cursor width, a quarter of the screen width, one slot per tab; for example a 1080 px wide
     * screen gives 270.
     */
    private int bmpw;
    
    //ViewPager相关
    private TextView opinion;
    private TextView playRoom;
    private TextView silkbag;
    private TextView comb;
    private ViewPager viewPager;
    private ImageView image_cursor;
    /**
     * Initial tab, taken from the BUNDLE_TYPE extra and applied by initCurrentItem at the end of
     * onCreate.
     */
    private int type = 0;
    /**
     * Left at 0 in this class, so the first tab's cursor position is x = 0 and the later positions
     * are plain multiples of bmpw.
     */
    private int offset = 0;
    /**
     * Page the cursor currently sits under. onPageSelected uses it as the animation start and then
     * overwrites it with the new page.
     */
    private int currentIndex = 0;
    ArrayList<String> titleList = new ArrayList<String>();
    ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    FragmentInvestmentOpinion fragmentopinion;
    FragmentInvestmentPlayRoom fragmentPlayRoom;
    FragmentInvestmentSilkbag fragmentSilkbag;
    FragmentInvestmentComb fragmentComb;
    /**
     * Passed as-is to reqSubmitUserAttention, whose type 1 means follow and 2 means unfollow, so
     * "not following" (1) requests a follow and "following" (2) requests an unfollow. It stays -1
     * until the first 6002 reply or attention callback sets it.
     */
    private int userAttentionState = -1;//1为未关注，2为已关注
    private String nick = "";
    private String introduce_string;
    private String iaFacePath = "";
    /**
     * Cleared and refilled on each 20042 reply with sequence id 1. Only element 0 is used.
     */
    ArrayList<InvestServiceListDao> serviceListDaos = new ArrayList<InvestServiceListDao>();
    
    /**
     * Cleared when a follow request is sent and set again in both AttentionManager callbacks, so
     * repeated taps while a request is pending are ignored.
     */
    private boolean canClickToChangeAttention = true;
    
    @Override
    public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // Turns off the base activity's default action bar before the superclass creates the view.
        setSetActionBarDefault(false);
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfContext = this;
        popWindowLoding = new RotatingLoadingPopup(selfContext);
        // Every fragment and request below depends on this id, so it must be read before
        // initViewPager and initReq run.
        consultingID = getIntent().getIntExtra("INVESTMENT_ID", 0);
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        LogUtil.log("bASEinfo", "consultingID=" + consultingID);
        addStatisMap("consultingID", consultingID);
        // Must run before initCurrentItem(type), which reads the type stored here.
        initResult();
        initView();
        // Must run before initViewPager, because the page-change listener built there computes its
        // cursor positions from bmpw once, at construction; with bmpw still 0 every position would
        // be 0.
        initCursor();
        initViewPager();
        initListener();
        // Registers the reply processors before initReq sends the requests, so replies that arrive
        // quickly still find a handler.
        initRep();
        initReq();
        initCurrentItem(type);
    }

    public void initResult() {
        type = getIntent().getIntExtra("BUNDLE_TYPE", 0);
        addStatisMap("type", type);
    }

    private void initView() {
        // Built with this activity as the callback argument, which ties image loading to onFinish
        // below.
        picassoUtil = new ImageLoader(selfContext, this);
        back = (ImageView) findViewById(R.id.back);
        investment_service = (LinearLayout) findViewById(R.id.investment_service);
        investment_askking = (LinearLayout) findViewById(R.id.investment_askking);
        nickname = (TextView) findViewById(R.id.investment_info_name);
        consultingType = (TextView) findViewById(R.id.investment_info_consultingType);
        introduce = (TextView) findViewById(R.id.investment_info_introduce);
        user_img = (PictureView) findViewById(R.id.user_img);
        user_img_v = (ImageView) findViewById(R.id.user_img_v);
        investment_info_number_text = (TextView) findViewById(R.id.investment_info_number_text);
        investment_fensi_number_text = (TextView) findViewById(R.id.investment_fensi_number_text);
        attention = (LinearLayout) findViewById(R.id.investment_info_attention);
        attention_text = (TextView) findViewById(R.id.investment_attention_text);
        attention_image = (ImageView) findViewById(R.id.investment_attention_image);

        linear_investment_info_introduce = (LinearLayout) findViewById(R.id.linear_investment_info_introduce);
    }

    private void initCursor() {
        image_cursor = (ImageView) findViewById(R.id.image_cursor);
        screenW = DensityUtils.getInstance(selfContext).getScreenWidth();
        // Integer division, so any remainder pixels of the screen width are dropped; for example
        // 1081 / 4 = 270.
        bmpw = screenW / 4;
        image_cursor.setMaxWidth(bmpw);
        image_cursor.setMinimumWidth(bmpw);
        Matrix matrix = new Matrix();
        // A zero translation, so the cursor image starts at the left edge, which matches page 0
        // with offset 0.
        matrix.postTranslate(0, 0);
        image_cursor.setImageMatrix(matrix);
        // The cursor is drawn from a colour resource, so it is a solid red bar of width bmpw.
        image_cursor.setImageResource(R.color.red);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.investment_base_info_viewpager);
        
        opinion = (TextView) findViewById(R.id.investment_opinion);
        playRoom = (TextView) findViewById(R.id.investment_playRoom);
        silkbag = (TextView) findViewById(R.id.investment_silkbag);
        comb = (TextView) findViewById(R.id.investment_comb);
        
        opinion.setOnClickListener(onclickListener);
        playRoom.setOnClickListener(onclickListener);
        silkbag.setOnClickListener(onclickListener);
        comb.setOnClickListener(onclickListener);

        // Each fragment receives the adviser id through its constructor. The order of the adds
        // below fixes page indices 0 to 3, which the tab clicks, initCurrentItem and
        // onPageSelected all rely on.
        fragmentopinion = new FragmentInvestmentOpinion(consultingID);
        fragmentPlayRoom = new FragmentInvestmentPlayRoom(consultingID);
        fragmentSilkbag = new FragmentInvestmentSilkbag(consultingID);
        fragmentComb = new FragmentInvestmentComb(consultingID);

        fragmentList.add(fragmentopinion);
        fragmentList.add(fragmentPlayRoom);
        fragmentList.add(fragmentSilkbag);
        fragmentList.add(fragmentComb);

        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        viewPager.setFocusable(false);
        MyOnPagerChangeListener changeListener = new MyOnPagerChangeListener();
        // The listener's field initializers read offset and bmpw at this point, so changing either
        // later does not move the cursor targets.
        viewPager.setOnPageChangeListener(changeListener);
        // A limit of 5 is more than the four pages, so every fragment stays attached and keeps its
        // state while the user switches tabs.
        viewPager.setOffscreenPageLimit(5);
    }

    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        investment_service.setOnClickListener(onclickListener);
        investment_askking.setOnClickListener(onclickListener);

        attention.setOnClickListener(onclickListener);
        introduce.setOnClickListener(onclickListener);
        investment_fensi_number_text.setOnClickListener(onclickListener);
    }

    // 共用的监听器
    View.OnClickListener onclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.investment_service:
                    if (!AppCommonUtils.isLoggedIn()) {
                        ActivityNavigator.startLoginAndRegister(selfContext);
                        return;
                    }
                    // A fresh popup is shown for each click and stays up until the 20042 reply
                    // handler dismisses it, including when that reply is an error.
                    popWindowLoding = new RotatingLoadingPopup(selfContext);
                    popWindowLoding.show();
                    reqInvestmentServiseList();
                    break;
                case R.id.investment_askking:
                    if (!AppCommonUtils.isLoggedIn()) {
                        ActivityNavigator.startLoginAndRegister(selfContext);
                        return;
                    }
                    ActivityNavigator.startAsk(selfContext, consultingID, 0);
                    break;
                case R.id.investment_info_attention:
                    if (!AppCommonUtils.isLoggedIn()) {
                        ActivityNavigator.startLoginAndRegister(selfContext);
                        return;
                    }
                    // Sends the current state as the request type (1 follows, 2 unfollows) and
                    // then blocks further requests until a callback re-enables them.
                    if (canClickToChangeAttention){
                        reqSubmitUserAttention(userAttentionState);
                        canClickToChangeAttention = false;
                    }
                    break;
                case R.id.investment_info_introduce:
                    // Passes the nickname and introduction from the last 6002 reply. Before that
                    // reply, nick is empty and introduce_string is null.
                    ActivityNavigator.startInvestmentStudio(selfContext, nick, introduce_string);
                    break;
                case R.id.investment_fensi_number_text:
                    ActivityNavigator.startHeniusFans(selfContext, consultingID);
                    break;

                case R.id.investment_opinion:
                    // These indices match the order of fragmentList. Changing the page fires
                    // onPageSelected, which moves the cursor and recolours the labels.
                    viewPager.setCurrentItem(0);//要跳到的页面，对应页面的索引

                    break;
                case R.id.investment_playRoom:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.investment_silkbag:
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.investment_comb:
                    viewPager.setCurrentItem(3);
                    break;
            }
        }
    };

    /**
     * Fills the header from a 6002 profile. It converts the server's isAttention flag into this
     * screen's userAttentionState and sets the follow button's text and icon. It shows the
     * introduction row only when a detail string exists. It loads the avatar and nickname, and if
     * the extend JSON is present it picks the badge and the certificate line from the adviser
     * type.
     */
    public void setUserInfoData(PublicPlamDao dao) {
        int isAttention = dao.getIsAttention();
        // When logged out, the button always reads "follow" and userAttentionState takes the
        // server value without conversion. The click handler sends these users to login before any
        // request is made.
        if (userId == 0) {
            // 未登录
            attention_text.setText(getString(R.string.attention));
            attention_image.setImageResource(R.drawable.attention_inves_p);
            LogUtil.log(TAG, "userid = 0");

        } else {
            // 已经登录，看人家是不是关注过
            if (isAttention == 1) {
                // 已关注
                attention_text.setText(getString(R.string.attention_inves_had));
                attention_image.setImageResource(R.drawable.attention_inves_n);
                LogUtil.log(TAG, "已关注" + isAttention);
                // The server flag and the local state use different codes: server 1 (following)
                // becomes local 2, so the next click requests an unfollow; any other server value
                // becomes local 1.
                isAttention = 2;
            } else {
                // 未关注
                attention_text.setText(getString(R.string.attention));
                attention_image.setImageResource(R.drawable.attention_inves_p);
                isAttention = 1;
                LogUtil.log(TAG, "未关注" + isAttention);
            }
        }
        userAttentionState = isAttention;
        introduce_string = dao.getDetail();
        if (!AppCommonUtils.isEmptyString(introduce_string)) {
            AppCommonUtils.showView(linear_investment_info_introduce);
            // Only the coloured label goes through Html.fromHtml. The detail text is appended as
            // plain text, so markup characters in it are shown literally.
            String intro = "<font color ='" + getString(R.string.inves_blue_color) + "'>个人简介：</font>";
            introduce.setText(Html.fromHtml(intro));
            introduce.append(introduce_string);
        }
        // Builds the URL from the profile's face address with size argument 0 and loads it with
        // face_default as the placeholder.
        String faceImagePath = AppCommonUtils.buildFaceImagePath(dao.getFaceAdress(), 0);
        picassoUtil.loadImageWithPlaceholder(faceImagePath, R.drawable.face_default, 3, user_img);
        nick = dao.getNick();
        nickname.setText(nick);
        String extend = dao.getExtend();
        if (!AppCommonUtils.isEmptyString(extend)) {
            // The extend string is parsed into a second PublicPlamDao that carries service type,
            // live state, adviser type and certificate number as strings, which are converted with
            // Integer.parseInt.
            PublicPlamDao publicDao = JsonUtils.parseLiveService(extend);
            int serviceType = Integer.parseInt(publicDao.getServiceType());// 服务类型
            int liveState = Integer.parseInt(publicDao.getLiveState());// 直播状态
            int consultingType = Integer.parseInt(publicDao.getConsultType());// 投顾类型
            String certificateNO = publicDao.getCertificateNO();


            // Adviser types 1 and 6 get the same badge and show the certificate line only when a
            // number exists. Type 0 hides both the badge and the line. Types 2 and 3 get their own
            // badges and hide the line. Any other value leaves both views as the layout set them.
            switch (consultingType) {
                case 0:
                    user_img_v.setVisibility(View.GONE);
                    investment_info_number_text.setVisibility(View.GONE);
                    break;

                case 1:
                    user_img_v.setImageResource(R.drawable.v_inves);
                    if (AppCommonUtils.isEmptyString(certificateNO)) {
                        AppCommonUtils.hideView(investment_info_number_text);
                    } else {
                        AppCommonUtils.showView(investment_info_number_text);
                        investment_info_number_text.setText("执业证号 : " + certificateNO);
                    }
                    break;
                case 6:
                    user_img_v.setImageResource(R.drawable.v_inves);
                    if (AppCommonUtils.isEmptyString(certificateNO)) {
                        AppCommonUtils.hideView(investment_info_number_text);
                    } else {
                        AppCommonUtils.showView(investment_info_number_text);
                        investment_info_number_text.setText("执业证号 : " + certificateNO);
                    }
                    break;
                case 3:
                    user_img_v.setImageResource(R.drawable.v_newstar);
                    investment_info_number_text.setVisibility(View.GONE);
                    break;

                case 2:
                    user_img_v.setImageResource(R.drawable.v_big_cattle);
                    investment_info_number_text.setVisibility(View.GONE);
                    break;

            }

        }
    }

    /**
     * Only registers handlers; the requests they answer are sent in initReq and by the click
     * listener.
     */
    private void initRep() {
        replyInvestmentServiseList();
        repPublicInfo();
        repWinnerInfo();
    }

    /**
     * 获取投顾服务产品列表
     */
    public void replyInvestmentServiseList() {
        // One handler serves both product-list queries and tells them apart by sequence id, which
        // matches the requestTag passed to sendInvestProductQuery (1 from
        // reqInvestmentServiseList, 2 from reqMyInvestmentServiseList).
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20042, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message m) {
                LogUtil.log(TAG, "onReceive20042");
                // The loading popup is dismissed before parsing, so it also closes when the reply
                // is an error.
                if (popWindowLoding != null)
                    popWindowLoding.dismiss();
                ResponseDao responseDao = ResponseParser3.parseServiceList(m);
                if (responseDao.isMsgErr()) {
                    LogUtil.showToast(selfContext, getString(R.string.init_data_fail) + "20042");
                    return;
                } else {
                    int seqId = responseDao.getMsgSeqId();
                    if (seqId == 1) {
                        serviceListDaos.clear();
                        serviceListDaos.addAll(responseDao.getServiceListDaos());
                        int size = serviceListDaos.size();
                        LogUtil.log(TAG, "投顾服务列表：" + size);
                        // An empty list still opens a page: the product page for this adviser with
                        // argument 3.
                        if (size <= 0) {
                            ActivityNavigator.startInvestmentServiceProduct(selfContext, consultingID, 3);
                            return;
                        }
                        // Only the first product is used. Its product id is passed on as the
                        // service type, together with its version id.
                        InvestServiceListDao serviceListDao = serviceListDaos.get(0);
                        int serviceType = serviceListDao.getProductID();
                        String serviceName =  serviceListDao.getViewTitle() ;
                        int versionID = serviceListDao.getVersionsID();
                        
                        // A version id of 0 or less is treated as incomplete data, and the user is
                        // asked to refresh instead of opening the product.
                        if (versionID >0 ){
                            ActivityNavigator.launchProfessionalInvestmentWithType(selfContext,consultingID,serviceType,versionID);
                        }else{
                            LogUtil.showToast(selfContext, "请刷新重试" );
                        }


                    } else if (seqId == 2) {
                        // A sequence-2 reply only decides whether the service button is visible;
                        // an empty list hides it.
                        int size = responseDao.getServiceListDaos().size();
                        if (size <= 0)
                        {
                            AppCommonUtils.hideView(investment_service);
                        }else{
                            AppCommonUtils.showView(investment_service);
                        }
                    }
                }
            }
        });
    }

    private void initReq() {
        reqPublicIinformation();
        // Sends the user check with the adviser id in both id positions. The 5030 processor
        // registered in initRep writes the fan count from the user-info reply.
        SnsRequests.sendUserCheck(this, consultingID, consultingID);
    }

    /**
     * 我的投顾服务列表
     */
    public void reqMyInvestmentServiseList() {
        // This query passes user id 0 and tag 2, so its reply takes the sequence-2 branch that
        // only shows or hides the service button.
        int userId = 0;
        int openState = 0, itemsPerPage = 20, requestTag = 2;
        InvestmentMessages.sendInvestProductQuery(selfContext, consultingID, userId, openState, itemsPerPage, requestTag);

    }

    /**
     * 投顾服务列表
     */
    public void reqInvestmentServiseList() {

        // Reads the user id again at click time, rather than the field set in onCreate, because
        // the click can come after a login.
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        int openState = 0, itemsPerPage = 20, requestTag = 1;
        InvestmentMessages.sendInvestProductQuery(selfContext, consultingID, userId, openState, itemsPerPage, requestTag);
    }

    /**
     * 仅仅是来获取用户的粉丝数
     */
    public void reqReplyWinnerInfo() {
        SnsRequests.sendUserCheck(selfContext, consultingID, userId);
    }

    /**
     * 公众号请求
     */
    private void reqPublicIinformation() {
        LogUtil.log(TAG, "consultingID=" + consultingID + "" + "userId" + userId + "");
        // Asks the public platform for this adviser's profile and bind status for the current
        // user; the answer arrives as message 6002.
        PublicPlatformRequest.requestBindStatus(selfContext, consultingID, userId);
    }

    private void repPublicInfo() {

        // Error replies are ignored, which leaves the header with its layout defaults and
        // userAttentionState at -1.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6002, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(Message m) {
                LogUtil.log(TAG, "onReceive6002");
                ResponseDao responseDao = PublicResponseParser.buildPublicPlamInfo(m);
                if (!responseDao.isMsgErr()) {
                    PublicPlamDao publicPlamDao = responseDao.getPublicPlamDao();
                    // Stored so onFinish can reload the avatar later from the same address.
                    iaFacePath = publicPlamDao.getFaceAdress();
                    LogUtil.log(TAG, "粉丝=" + publicPlamDao.getTotalUserCount() + "");
                    setUserInfoData(publicPlamDao);
                }
            }
        });
    }

    /**
     * 提交用户关注状态
     * 
     * @param type
     *            1为关注，2取消关注
     */
    public void reqSubmitUserAttention(int type) {
        LogUtil.log(TAG, "请求关注：userId" + userId + "consultingID" + consultingID

        + "type" + type + "1为关注，2取消关注");
        // Both callbacks re-enable the follow button, so a failed request does not lock it.
        AttentionManager.getInstance().requestAttention(selfContext, consultingID, type, new AttentionManager.AttentionCallback() {

            @Override
            public void onError(String error) {
                LogUtil.showToast(selfContext, "操作失败" );
                canClickToChangeAttention = true;
            }

            @Override
            public void onAttentionCallBack(boolean isAttention, int status) {
                // The UI follows the result reported in the callback, not the type that was
                // requested.
                setAttentionView(isAttention);
                canClickToChangeAttention = true;
            }
        });

    }

    /**
     * 设置关注的UI，并更新userAttentionState
     */
    public void setAttentionView(boolean isAttention) {
            // Keeps the codes used elsewhere: following is 2 and not following is 1, the next
            // request type for an unfollow and a follow respectively.
            if (isAttention) {
                attention_text.setText(getString(R.string.attention_inves_had));
                attention_image.setImageResource(R.drawable.attention_inves_n);
                userAttentionState = 2;
            } else {
                userAttentionState = 1;
                attention_text.setText(getString(R.string.attention));
                attention_image.setImageResource(R.drawable.attention_inves_p);
            }

    }
    /**
     * Maps the initial type to a page: 0, 1 and 2 select the page with the same index. For any
     * other value this method makes no call, so the pager stays on its current page.
     */
    public void initCurrentItem(int initType){
        switch (initType) {
            case 0:
                viewPager.setCurrentItem(0);//要跳到的页面，对应页面的索引
                break;
            case 1:
                viewPager.setCurrentItem(1);
                break;
            case 2:
                viewPager.setCurrentItem(2);
                break;

        }
    }
    
    /**
     * 仅仅是来获取用户的粉丝数
     */
    public void repWinnerInfo() {
        // Only the fan count is shown. Error replies leave the fan text unchanged.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5030, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message m) {
                LogUtil.log(TAG, "onReceive5030");
                ResponseDao responseDao = ResponseParser2.parseUserInfo(m);
                if (!responseDao.isMsgErr()) {
                    UserInfoDao userInfoDao = responseDao.getUserInfoDao();
                    // 粉丝数
                    int fans = userInfoDao.getFans();
                    int attentionCount = userInfoDao.getAttentionCount();
                    investment_fensi_number_text.setText("粉丝数 " + fans + "人");
                }
            }
        });
    }
    
    /**
     * Serves the four fragments held in fragmentList, so every position returns the same instance
     * each time.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from titleList by position.
            return titleList.get(position);
        }

    }

    /**
     * Cursor x positions are fixed when the listener is built. With offset 0 and bmpw 270 they are
     * one = 270, two = 540, three = 810, four = 1080, while page 0 sits at offset = 0.
     */
    class MyOnPagerChangeListener implements ViewPager.OnPageChangeListener {
        int one = offset * 3 + bmpw;
        int two = offset * 5 + bmpw * 2;
        int three = offset * 7 + bmpw * 3;
        int four = offset * 9 + bmpw * 4;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            // For each new index, if the page changed, the new label turns red and the others
            // grey, and the cursor animates from the previous page's x to the new one. If the
            // index equals currentIndex, a zero-distance animation keeps the cursor in place.
            Animation animation = null;
            switch (index) {
                case 0:
                    if (currentIndex != 0) {
                        // 自己是第一个，那么要看上一次浏览的是哪个
                        opinion.setTextColor(getResources().getColor(R.color.red));
                        playRoom.setTextColor(getResources().getColor(R.color.my_text_gray));
                        silkbag.setTextColor(getResources().getColor(R.color.my_text_gray));
                        comb.setTextColor(getResources().getColor(R.color.my_text_gray));

                        if (currentIndex == 1) {
                            // Moving back from page 1 to page 0: with the sample numbers the
                            // cursor slides from x 270 to x 0.
                            animation = new TranslateAnimation(one, offset, 0, 0);
                        } else if (currentIndex == 2) {
                            animation = new TranslateAnimation(two, offset, 0, 0);
                        } else if (currentIndex == 3) {
                            animation = new TranslateAnimation(three, offset, 0, 0);
                        } else if (currentIndex == 4) {
                            animation = new TranslateAnimation(four, offset, 0, 0);
                        }
                    } else {//上次是0,这次是0,实际上就没滑动
                        // The same page was selected again, so the labels keep their colours and
                        // the cursor stays at offset.
                        animation = new TranslateAnimation(offset , offset, 0, 0);

                    }
                    break;
                case 1:
                    if (currentIndex != 1) {
                        opinion.setTextColor(getResources().getColor(R.color.my_text_gray));
                        playRoom.setTextColor(getResources().getColor(R.color.red));
                        silkbag.setTextColor(getResources().getColor(R.color.my_text_gray));
                        comb.setTextColor(getResources().getColor(R.color.my_text_gray));

                        if (currentIndex == 0) {
                            animation = new TranslateAnimation(offset, one, 0, 0);
                        } else if (currentIndex == 2) {
                            animation = new TranslateAnimation(two, one, 0, 0);
                        } else if (currentIndex == 3) {
                            animation = new TranslateAnimation(three, one, 0, 0);
                        } else if (currentIndex == 4) {
                            animation = new TranslateAnimation(four, one, 0, 0);
                        }
                    } else {
                        animation = new TranslateAnimation(one, one, 0, 0);

                    }
                    break;
                case 2:
                    if (currentIndex != 2) {
                        opinion.setTextColor(getResources().getColor(R.color.my_text_gray));
                        playRoom.setTextColor(getResources().getColor(R.color.my_text_gray));
                        silkbag.setTextColor(getResources().getColor(R.color.red));
                        comb.setTextColor(getResources().getColor(R.color.my_text_gray));
                        if (currentIndex == 0) {
                            // Jumping from page 0 to page 2 slides straight from offset to two,
                            // for example 0 to 540, without passing through page 1's animation.
                            animation = new TranslateAnimation(offset, two, 0, 0);
                        } else if (currentIndex == 1) {
                            animation = new TranslateAnimation(one, two, 0, 0);
                        } else if (currentIndex == 3) {
                            animation = new TranslateAnimation(three, two, 0, 0);
                        } else if (currentIndex == 4) {
                            animation = new TranslateAnimation(four, two, 0, 0);
                        }

                    } else {
                        animation = new TranslateAnimation(two, two, 0, 0);

                    }
                    break;
                case 3:
                    if (currentIndex != 3) {
                        opinion.setTextColor(getResources().getColor(R.color.my_text_gray));
                        playRoom.setTextColor(getResources().getColor(R.color.my_text_gray));
                        silkbag.setTextColor(getResources().getColor(R.color.my_text_gray));
                        comb.setTextColor(getResources().getColor(R.color.red));
                        if (currentIndex == 0) {
                            animation = new TranslateAnimation(offset, three, 0, 0);
                        } else if (currentIndex == 1) {
                            animation = new TranslateAnimation(one, three, 0, 0);
                        } else if (currentIndex == 2) {
                            animation = new TranslateAnimation(two, three, 0, 0);
                        } else if (currentIndex == 4) {
                            animation = new TranslateAnimation(four, three, 0, 0);
                        }
                    } else {
                        animation = new TranslateAnimation(three, three, 0, 0);

                    }
                    break;
                case 4:
                    if (currentIndex != 4) {
                        opinion.setTextColor(getResources().getColor(R.color.my_text_gray));
                        playRoom.setTextColor(getResources().getColor(R.color.my_text_gray));
                        silkbag.setTextColor(getResources().getColor(R.color.my_text_gray));
                        comb.setTextColor(getResources().getColor(R.color.my_text_gray));
                        if (currentIndex == 0) {
                            animation = new TranslateAnimation(offset, four, 0, 0);
                        } else if (currentIndex == 1) {
                            animation = new TranslateAnimation(one, four, 0, 0);
                        } else if (currentIndex == 2) {
                            animation = new TranslateAnimation(two, four, 0, 0);
                        } else if (currentIndex == 3) {
                            animation = new TranslateAnimation(three, four, 0, 0);
                        }
                    } else {
                        animation = new TranslateAnimation(four, four, 0, 0);

                    }
                    break;
            }
            // Stored before the animation starts, so the next selection animates from this page's
            // position.
            currentIndex = index;
            animation.setDuration(300);
            // The animation moves only the drawing, not the view's layout position. fillAfter
            // keeps the cursor drawn at the end x, and each next animation starts from that
            // remembered x.
            animation.setFillAfter(true);
            image_cursor.startAnimation(animation);
        }

    }
    @Override
    public void onFinish(Object result) {
        // Rebuilds the avatar URL from the address kept by the 6002 handler, with placeholder
        // face_default, and loads it again into user_img.
        String facetPath = AppCommonUtils.buildFaceImagePath(iaFacePath, 0);
        picassoUtil.loadImageWithPlaceholder(facetPath, R.drawable.face_default, 3, user_img);

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_investment_base_info);
    }
    
}

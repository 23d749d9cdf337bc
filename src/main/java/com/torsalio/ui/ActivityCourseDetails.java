/*
 * Shows a course's detail screen: a two-tab pager, a teacher header with name, avatar and fan
 * counts, a follow button and a share button. onCreate reads the entry mode from the intent and
 * builds the views and tabs. It then registers processors for the 6002 public-platform reply and
 * the 5004 SNS reply before sending the first info request, so a reply always finds a processor
 * waiting. Each 6002 reply fills plamDao, which the header and openShare both read, and sets
 * isAttention before the follow icon is redrawn. A successful follow reply re-requests that info,
 * so the button updates through the same path.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.adapter.TabPagerAdapter;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseFragment;
import com.torsalio.base.LivingRoomBaseActivity;
import com.torsalio.callback.DeliverChangeListener;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.CourseDetailsDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.web.WEB_TYPE;
import com.torsalio.dao.web.WebArticleModelDao;
import com.torsalio.dao.web.WebConfig;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;
import com.torsalio.ui.web.WebViewFragment;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.share.ShareDialog;
import com.torsalio.utils.share.ShareParams;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityCourseDetails extends LivingRoomBaseActivity implements FinishCallback, DeliverChangeListener {


    // 进入页面的方式
    public static final int DEFAULT_MODE = 0x65;
    public static final int INVEST_MODE = 0x66;
    private static final String TAG = ActivityCourseDetails.class.getSimpleName();
    /**
     * Follow state, 0 or 1, taken from each 6002 reply and from a successful 5004 reply. It starts
     * at 0, so a tap before the first 6002 reply sends a follow request.
     */
    private int isAttention;
    /**
     * Set while a follow request is in flight so that repeated taps don't send duplicates.
     * setFocusButtonState clears it, as does a failed 5004 reply.
     */
    private boolean isFocusing;
    /**
     * setFocusButtonState makes this visible and sets its icon on every 6002 reply.
     */
    private ImageView iv_focuse;
    /**
     * Opens the screen in DEFAULT_MODE, which shows the teacher header and the share button.
     */
    public static void launch(Activity activity, CourseDetailsDao dao){
        launch(activity, dao, DEFAULT_MODE);
    }

    /**
     * The course goes in under CourseDetailsDao's simple class name and the mode under "mode".
     * setResultData reads the mode back and falls back to DEFAULT_MODE when the extra is absent.
     */
    public static void launch(Activity activity, CourseDetailsDao dao, int mode){
        Intent intent = new Intent(activity,ActivityCourseDetails.class);
        intent.putExtra(CourseDetailsDao.class.getSimpleName(),dao);
        intent.putExtra("mode", mode);
        activity.startActivity(intent);
    }

    private ViewPager viewpager;
    private TabLayout tab;

    private CircleImageView serviceIcon;
    private TextView serviceName, fans;
    private LinearLayout headll;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTrans;
    private WebViewFragment fragmentWebNew;
    private WebArticleModelDao mWebArticleModelDao;

    /**
     * Filled by setResultData before initData runs, because the first tab's fragment is built with
     * this value.
     */
    private int comeMode = DEFAULT_MODE;

    private PublicPlamDao plamDao;
    private String serviceFace;

    private LinearLayout msg_title;
    private View part_line;
    private View fenge;

    private RelativeLayout mliveTitleRl;
    private ImageView mliveIcon;
    private ImageLoader imageLoader;
    private TextView mliveTitle;
    private TextView mliveFanNum;
    private TextView mlivePopularity;

    private int mFansCount;

    @Override
    public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // Called for each view the layout inflater creates; it clears the default action bar flag
        // before handing off to the base class.
        setSetActionBarDefault(false);
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_course_details;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate");

        // setResultData must come before initData, because initTabAndViewPager passes comeMode to
        // the first fragment.
        setResultData();
        initActionBar();
        initView();
        initData();
        initEvent();
        initResp();
        initReq();
    }

    private void setResultData(){
        comeMode = getIntent().getIntExtra("mode", DEFAULT_MODE);
    }

    public void initActionBar() {

    }


    private void initView() {
        mliveTitleRl = (RelativeLayout) findView(R.id.activity_new_room_live_title);
        mliveIcon = (ImageView) findView(R.id.activity_new_room_live_investment_icon);
        mliveTitle = (TextView) findView(R.id.activity_new_room_live_investment_title);
        mliveFanNum = (TextView) findView(R.id.activity_new_room_live_investment_fans);
        mlivePopularity = (TextView) findView(R.id.activity_new_room_live_investment_popularity);
        fenge = findView(R.id.fenge);
        // Nothing else in this class shows this row again, although onFinish still loads an image
        // into mliveIcon inside it.
        mliveTitleRl.setVisibility(View.GONE);

        tab = (TabLayout) findViewById(R.id.activity_course_details_tab);
        viewpager = (ViewPager) findViewById(R.id.activity_course_details_viewpager);
        headll = (LinearLayout) findViewById(R.id.fragment_teach_public_head);
        serviceName = (TextView) findViewById(R.id.fragment_teach_investment_title);
        fans = (TextView) findViewById(R.id.fragment_investment_fans);
        serviceIcon = (CircleImageView) findViewById(R.id.fragment_teach_investment_icon);

        msg_title =  (LinearLayout) findViewById(R.id.msg_title);
        part_line = findViewById(R.id.part_line);
        // Nothing else in this class changes msg_title's visibility after this.
        msg_title.setVisibility(View.GONE);

        iv_focuse = (ImageView) findViewById(R.id.iv_focuse);
    }

    private void initData() {
        imageLoader = new ImageLoader(selfContext,this);
        // viewType 1 or 2 hides the teacher header and its divider; showShareRightButton also
        // keeps the share button hidden for these two values.
        if(viewType == 1 || viewType == 2){
            headll.setVisibility(View.GONE);
            part_line.setVisibility(View.GONE);
        }
        initTabAndViewPager();
    }

    private void initTabAndViewPager() {
        // The arrays are index-aligned: ss[i] labels fragments[i], and TabPagerAdapter receives
        // both arrays.
        String[] ss = {"课程详情",getString(R.string.activity_teach_senior_course)};
        for (int i = 0; i < ss.length; i++) {
            tab.addTab(tab.newTab().setText(ss[i]));
        }
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either one.
        viewpager.setOffscreenPageLimit(2);
        BaseFragment[] fragments = {
                FragmentPublicCourseDetails.newInstance(serviceID, comeMode, mQueryLiveRoomListSonDao),
                FragmentTeachPublicAndSenior.newInstance(10001, 2, serviceID)};
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(),fragments,ss);
        viewpager.setAdapter(adapter);
        tab.setupWithViewPager(viewpager);
    }

    /**
     * 事件绑定
     */
    private void initEvent() {
        btnshare_vod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShare();
            }
        });
        // A tap sends a request only when none is pending and isAttention is not 1. isFocusing
        // stays true until a 6002 reply reaches setFocusButtonState or a 5004 reply fails.
        iv_focuse.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //  1:已关注,0:未关注
                if (!isFocusing && isAttention != 1) {
                    isFocusing = true;
                    // 1: 关注, 0: 取消关注
                    int isAttention = 1;
                    if (ActivityCourseDetails.this.isAttention != 0) {
                        isAttention = 0;
                    }

                    // The user id is read at tap time, so the request always carries the currently
                    // stored user.
                    int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                    SnsRequests.sendAttention(selfContext, userId, publicID, isAttention);

                }
            }
        });
    }

    /**
     * A reply counts as a success when it has no message error and a result of 0; the sequence id
     * then tells which action finished. After a follow, isAttention becomes 1 and the info is
     * requested again, and that 6002 reply redraws the icon. After an unfollow, only 0 is stored
     * and the icon is left as it was. Any error clears isFocusing so that the next tap can send a
     * new request.
     */
    private void repServiceAttention() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5004, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                ResponseDao dao = ResponseParser2.parseErrorResult(msg);
                if (!dao.isMsgErr() && dao.getResult() == 0) {
                    // A sequence id other than 1 or 2 on a successful reply changes nothing.
                    int logicId = dao.getMsgSeqId();
                    //1: 关注, 2: 取消关注
                    if (logicId ==1) {
                        LogUtil.d(TAG, "关注成功");
                        isAttention = 1;
                        reqPublicInfo();
                    } else if (logicId ==2) {
                        LogUtil.d(TAG, "取消关注成功");
                        isAttention = 0;
                    }
                } else {
                    isFocusing = false;
                }
            }
        });
    }

    /**
     * 消息监听
     */
    private void initResp() {
        repPublicInfo();
        repServiceAttention();
    }

    /**
     * 消息发送
     */
    private void initReq() {
        reqPublicInfo();
    }

    /**
     * Only the values 0 and 1 pick an icon; any other value keeps the previous background but
     * still shows the button.
     */
    private void setFocusButtonState() {
        iv_focuse.setVisibility(View.VISIBLE);
        if (isAttention == 0) {
            iv_focuse.setBackgroundResource(R.drawable.icon_new_focus);
        } else if (isAttention == 1) {
            iv_focuse.setBackgroundResource(R.drawable.icon_new_focused);
        }
        isFocusing = false;
    }

    /**
     * 添加课程web
     */
    public void addCourseWeb() {
        WebConfig mConfig = new WebConfig();
        mConfig.setWeb_type(WEB_TYPE.LIVING_COURSE);
        mConfig.setWebUrl(mQueryLiveRoomListSonDao.getWebUrL());
        mConfig.setIsbuy(1);
        fragmentWebNew = WebViewFragment.newInstance(mConfig);
        fragmentManager = selfContext.getSupportFragmentManager();
        fragmentTrans = fragmentManager.beginTransaction();
        if (!fragmentWebNew.isAdded()) {
            fragmentTrans.add(R.id.activity_course_details_web, fragmentWebNew);
        } else {
            fragmentTrans.show(fragmentWebNew);
        }
        fragmentTrans.commit();
        fragmentWebNew.setListener(this);
    }

    /**
     * Asks the public platform for the bind status of publicID for the current user. The answer
     * arrives as message 6002 at repPublicInfo; this runs once at start and again after each
     * successful follow.
     */
    public void reqPublicInfo() {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        PublicPlatformRequest.requestBindStatus(selfContext, publicID, userId);
    }

    /**
     * Every 6002 reply is treated as the full teacher profile: it replaces plamDao, serviceFace
     * and isAttention, then refreshes the header, the share button and the follow icon.
     */
    public void repPublicInfo() {

        addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.d(TAG, "onReceive6002");
                ResponseDao dao = PublicResponseParser.buildPublicPlamInfo(msg);
                plamDao = dao.getPublicPlamDao();
                serviceFace = plamDao.getFaceAdress();
                String mengName = plamDao.getNick();
                int mengCount = plamDao.getTotalUserCount();

                // For example, in DEFAULT_MODE a teacher with 120 fans on a course watched 45
                // times gets a count line containing 120 and 45. INVEST_MODE hides the header
                // instead, and any other mode value skips both branches.
                if(comeMode == DEFAULT_MODE){
                    //直播
                    serviceName.setText(mengName);
                    ImageHelper.getInstance().displayFace(selfContext, serviceFace, serviceIcon, 0);
                    fans.setText("粉丝数:"+
                            mengCount +" | 学员数:"+mQueryLiveRoomListSonDao.getWatchCount());

                }else if(comeMode == INVEST_MODE){
                    // 投资
                    headll.setVisibility(View.GONE);
                    part_line.setVisibility(View.GONE);
                }
                showShareRightButton();
                // isAttention must be set before setFocusButtonState, which draws the icon from
                // it.
                isAttention = plamDao.getIsAttention();
                setFocusButtonState();
            }
        });
    }


    private void openShare(){
        if(plamDao != null && mQueryLiveRoomListSonDao != null){
            String extraData;
            String imageTitle;
            String shareTitle;
            String image, sourceUrl;

            imageTitle = plamDao.getNick() +"老师: "+ courseName;
            shareTitle = "超人气投顾"+plamDao.getNick()+"的课程视频【"+courseName+"】，快来一起看吧";
            image = plamDao.getFaceAdress();
            String local = AppCommonUtils.getStaticBaseUrl()+image;

            sourceUrl = mQueryLiveRoomListSonDao.getWebUrL();
            extraData = "tgw://live_course?courseid="+mQueryLiveRoomListSonDao.getLessionid()+"&serviceid="+mQueryLiveRoomListSonDao.getServiceID();

            ShareParams params = new ShareParams();
            params.setLabel(imageTitle);
            params.setTitle(shareTitle);
            params.setExtraData(extraData);
            params.setImageUrl(image);
            params.setSource(imageTitle);
            params.setContent(shareTitle);
            params.setBizId(local);
            params.setUrl(sourceUrl);
            params.setShareType(212);

            ShareDialog dialog = ShareDialog.newInstance(mSelfActivity);
            dialog.setShareParams(params);
            dialog.showShareDialog();
        }
    }

    /**
     * Keeps only WebArticleModelDao payloads; any other object is ignored and the previous value
     * stays.
     */
    @Override
    public void onDeliverChange(Object obj) {
        if (obj instanceof WebArticleModelDao) {
            mWebArticleModelDao = (WebArticleModelDao) obj;
        }
    }

    /**
     * 显示分享按钮
     */
    private void showShareRightButton() {
        // The visibility change is posted to mHandler, so it runs after the 6002 callback returns.
        // INVEST_MODE, and viewType 1 or 2, keep the button hidden.
        if (comeMode != INVEST_MODE) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(viewType != 1 && viewType != 2) {
                        btnshare_vod.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onFinish(Object obj) {
        // serviceFace stays null until the first 6002 reply, so a callback that arrives earlier
        // loads with a null address and the face_default placeholder.
        imageLoader.loadImageWithPlaceholder(serviceFace, R.drawable.face_default,3, mliveIcon);
    }
}

/*
 * Shows the result screen after a stock question is sent: buttons to finish, ask again, join the
 * consultant's group or message the consultant, plus a card with the consultant's profile. The
 * card is built from two replies that must arrive in order. The group list reply stores the
 * matching group in groupDao, and only after that does the consultant reply call setInvesView,
 * which reads groupDao for the join state. The join button reuses that groupDao, and finishing
 * closes the other ask screens through their static finishClass methods.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.GroupDao;
import com.torsalio.dao.InvestmentDao.InvesConsultingListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.GroupRequest;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.GroupResponseParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

public class ActivityAskStockResult extends BaseNormalActivity implements View.OnClickListener, FinishCallback {
    private static final String TAG = ActivityAskStockResult.class.getSimpleName();
    private Button ask_success_btn; //内容--完成
    private Button ask_again_btn; //内容--再次提问
    //老师简介
    private RelativeLayout investment_teacher;
    private LinearLayout ask_investment_jion;//加群
    private LinearLayout ask_investment_sixin;//私信
    private PictureView user_icon;
    private TextView teacher_name;
    private TextView opinion_number;
    private TextView ask_number;
    private TextView rate_number;
    private TextView teacher_type;
    private TextView investment_info_introduce;

    private TextView ask_investment_jion_text;

    private ImageLoader picassoUtil;
    private String iaFacePath;

    /**
     * Field initializer, so it is set before onCreate runs; the popup, image loader, requests and
     * handlers all use it.
     */
    BaseActivity selfContext = this;

    // 提交问题的类型
    private int initid = 1;

    private InvesConsultingListDao invesConsultingListDao;
    private int consultingID = 0;
    // 接受的老师信息
    private ArrayList<InvesConsultingListDao> consultingLists = new ArrayList<InvesConsultingListDao>();
    private String introduce_string;

    ArrayList<GroupDao> dataListTeacer = new ArrayList<GroupDao>();
    /**
     * True when groupDao reports the user as a member; the join button does nothing while it is
     * true.
     */
    private boolean isjion = false;
    /**
     * Group taken from the latest group list. isshowInvesView sets it while scanning, and both
     * setInvesView and the join button read it.
     */
    private GroupDao groupDao;

    /**
     * Created anew for each join request and dismissed by the 40002 handler.
     */
    RotatingLoadingPopup popWindowLoding;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_ask_stock_deal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iaFacePath = "";
        // This activity is passed as the loader's callback argument; onFinish reloads the face
        // image.
        picassoUtil = new ImageLoader(selfContext, this);
        getRequest();
        initActionBar();
        initView();
        initLisenert();
        // Only reply handlers are registered here; the requests themselves are sent from initReq.
        initRep();
    }

    /**
     * 初始化启动切入界面
     */
    private void getRequest() {
        // Defaults to ASK_ID 1 and teacher 0 when the extras are missing.
        initid = getIntent().getIntExtra("ASK_ID", 1);
        consultingID = getIntent().getIntExtra("ASK_TEACHER", 0);

        addStatisMap("initid", initid);
        addStatisMap("consultingID", consultingID);

        LogUtil.log(TAG, "consultingID=" + consultingID);
    }

    private void initActionBar() {
        setTitleText(getString(R.string.ask_stock));

    }

    private void initView() {
        ask_success_btn = (Button) findViewById(R.id.ask_success_btn);//继续完成提问
        ask_again_btn = (Button) findViewById(R.id.ask_again_btn);//再次提问

        investment_teacher = (RelativeLayout) findViewById(R.id.investment_teacher);
        ask_investment_jion = (LinearLayout) findViewById(R.id.ask_investment_jion);//加群
        ask_investment_sixin = (LinearLayout) findViewById(R.id.ask_investment_sixin);//私信
        user_icon = (PictureView) findViewById(R.id.teacher_icon);//头像
        teacher_name = (TextView) findViewById(R.id.teacher_name);//姓名
        teacher_type = (TextView) findViewById(R.id.teacher_type);//类型
        opinion_number = (TextView) findViewById(R.id.opinion_number);//观点
        ask_number = (TextView) findViewById(R.id.ask_number);//问答
        rate_number = (TextView) findViewById(R.id.rate_number);//收益
        investment_info_introduce = (TextView) findViewById(R.id.investment_info_introduce);//简介

        ask_investment_jion_text = (TextView) findViewById(R.id.ask_investment_jion_text);//加群

    }

    private void initLisenert() {

        ask_success_btn.setOnClickListener(this);
        ask_again_btn.setOnClickListener(this);
        ask_investment_jion.setOnClickListener(this);
        ask_investment_sixin.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ask_success_btn://点击完成提问
                // 关闭提问相关页面
                if (initid == 1) {
                    // The stock form is closed only when ASK_ID was 1; the general ask and
                    // consultant-choice screens are always closed.
                    ActivityAskStockFormSearch.finishClass();
                }
                ActivityAsk.finishClass();
                ActivityAskChooseInvestment.finishClass();
                finish();
                break;

            case R.id.ask_again_btn://再次提问
                // Only this screen closes, returning to the screen beneath it.
                finish();
                break;

            case R.id.ask_investment_jion://加群
                // Joining is skipped once the card shows the user is already a member.
                if (!isjion) {
                    reqJoinGroup(groupDao);
                }
                break;

            case R.id.ask_investment_sixin://私信

                // Uses the consultant that setInvesView loaded into the card.
                toActivityGroupChat(invesConsultingListDao);
                break;


            default:
                break;
        }

    }

    /**
     * 初始化网络数据
     */
    public void initRep() {

        // 接受老师基本信息
        replyIvestmentConsulting();
        //群加群
        repGroupJoinAndOut();
        // Replies arrive in a chain. The group list (40012) finds the teacher's group and sends
        // the consultant query, whose reply (20002) fills the card. A successful join (40002)
        // requests the group list again.
        repGetUserBusinssTeacherList();

    }

    public void initReq() {
        // 请求我加入的老师列表
        reqGetUserBusinssTeacherList();
    }


    /***
     * 请求老师基本信息
     */
    private void reqIvestmentConsultingHead() {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // The query is narrowed to the one consultant by a service-ID JSON built from
        // consultingID; its reply arrives as message 20002.
        String inquire = JsonUtils.buildServiceIdJson(consultingID);
        InvestmentMessages.sendInvestProductQuery(selfContext, 0, 0, 1, 0, userId, inquire);
    }

    /**
     * 接收投资顾问
     */
    private void replyIvestmentConsulting() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20002, new MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "onReceive 20002");
                msg.getUInt32(54);
                ResponseDao dao = ResponseParser3.parseConsultingList(msg);
                if (!dao.isMsgErr()) {
                    int currentIndex = dao.getCurrentIndex();
                    int totalCount = dao.getTotalCount();
                    ArrayList<InvesConsultingListDao> consultingLists1 = dao.getConsultingLists();
                    LogUtil.log(TAG, "当前下标:" + currentIndex + "总条数：" + totalCount);
                    // The list is replaced rather than merged, and the card always shows its first
                    // entry.
                    consultingLists.clear();
                    consultingLists.addAll(consultingLists1);

                    // An empty reply hides the card; a non-empty one shows the card and fills it.
                    if (consultingLists.size() > 0) {
                        setVisibility(investment_teacher, View.VISIBLE);
                        setInvesView();
                    } else {
                        setVisibility(investment_teacher, View.GONE);
                    }

                }
            }
        });
    }

    /**
     * 查询我加入的老师列表
     */
    private void reqGetUserBusinssTeacherList() {
        int user_id = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        GroupRequest.sendGroupInfo(selfContext, user_id);
    }

    private void repGetUserBusinssTeacherList() {
        // 获取我加入的老师列表
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_GROUP,
                40012,
                new MessageReceiver() {
                    @Override
                    public void onReceive(Message msg) {
                        LogUtil.log(TAG, "OnReceive40012");
                        ResponseDao dao1 = GroupResponseParser
                                .parseTeacherGroupList(msg);
                        if (!dao1.isMsgErr()) {
                            // Replaces the stored list, then searches it for the consultant's
                            // group.
                            dataListTeacer.clear();
                            dataListTeacer.addAll(dao1.getGroupList());
                            LogUtil.log(TAG, "老师列表：" + dataListTeacer.size());
                            isshowInvesView();
                        }
                    }
                });
    }


    /**
     * 是否在此群内
     */
    private void isshowInvesView() {
        // Stops at the first group whose teacher matches consultingID and requests that
        // consultant's details. With no match, no request is sent and groupDao is left at the last
        // group examined, or unchanged if the list is empty.
        for (int i = 0; i < dataListTeacer.size(); i++) {
            groupDao = dataListTeacer.get(i);
            LogUtil.log(TAG, "dataListTeacer=" + dataListTeacer.get(i).getTeacherId() + "==" + consultingID + "?");
            if (consultingID == dataListTeacer.get(i).getTeacherId()) {
                reqIvestmentConsultingHead();
                break;
            }
        }
    }

    /**
     * 显示加入群或已加入
     */
    private void setInvesView() {
        // groupDao must already have been set by the group list scan; 0 means not joined and any
        // other value means joined.
        int isJoin = groupDao.getIsJoin();
        LogUtil.log(TAG, "老师群状态：" + isJoin);

        if (0 != isJoin) {  // 已加入
            isjion = true;
            ask_investment_jion_text.setText("已加入");
        } else {
            isjion = false;
            ask_investment_jion_text.setText("加入群");
        }

        // 加载数据
        invesConsultingListDao = consultingLists.get(0);
        // 头像
        iaFacePath = AppCommonUtils.buildFaceImagePath(invesConsultingListDao.getHeadPhotoAddress(), 0);
        //收益
        String rate = NumberFormatUtil.formatWithPattern("0", invesConsultingListDao.getCombinReturnRate() * 100);
        if (rate.equals("-0")) {
            rate = "0";
        }
        picassoUtil.loadImageWithPlaceholder(iaFacePath, R.drawable.face_default, 3, user_icon);

        //姓名
        teacher_name.setText(invesConsultingListDao.getConsultingName());
        //观点数
        opinion_number.setText("" + invesConsultingListDao.getViewCount());
        //提问数
        ask_number.setText("" + invesConsultingListDao.getQuestionCount());
        //xx%
        rate_number.setText(rate + "%");
        //老师头衔
        teacher_type.setText(invesConsultingListDao.getWorkUnit());

        introduce_string = invesConsultingListDao.getIntroduce();
        // The introduction view is shown only when there is text; otherwise it keeps its layout
        // visibility.
        if (!AppCommonUtils.isEmptyString(introduce_string)) {
            AppCommonUtils.showView(investment_info_introduce);
            investment_info_introduce.setText(introduce_string);
        }

        // The colour follows the printed whole number, so a rate that rounds to 0 is shown in the
        // same red as gains.
        if (Integer.parseInt(rate) >= 0) {
            rate_number.setTextColor(getResources().getColor(R.color.red));
        } else {
            rate_number.setTextColor(getResources().getColor(R.color.fall));
        }

        // 跳转老师详情页面
        investment_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the first entry at click time, so a later 20002 reply changes which
                // consultant's page opens.
                ActivityNavigator.startConsultantHomePage(selfContext, consultingLists.get(0).getConsultingID());
            }
        });

    }

    /**
     * 加入群组
     */
    public void reqJoinGroup(GroupDao dao) {
        // Nothing happens for a group ID of 0 or below, and a logged-out user is sent to login
        // instead of joining.
        if (dao.getGroupId() > 0) {
            if (!AppCommonUtils.isLoggedIn()) { // 未登录
                ActivityNavigator.startLoginAndRegister(selfContext);
            } else {
                popWindowLoding = new RotatingLoadingPopup(selfContext);
                popWindowLoding.show();

                int user_id = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                LogUtil.log(TAG, "加入 群类型：" + dao.getGroupType() + " 群ID：" + dao.getGroupId());
                // The reply arrives as 40002 in repGroupJoinAndOut.
                GroupRequest.sendGroupJoin(selfContext, user_id, 0, dao.getGroupType(), dao.getGroupId());
            }
        }
    }

    /**
     * 群加入退出
     */
    public void repGroupJoinAndOut() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_GROUP,
                40002,
                new MessageReceiver() {
                    @Override
                    public void onReceive(Message msg) {
                        LogUtil.log(TAG, "OnReceive40002");
                        // Null until a join request has created the popup.
                        if (popWindowLoding != null) {
                            popWindowLoding.dismiss();
                        }

                        ResponseDao dao2 = GroupResponseParser
                                .parseUserGroupIds(msg);

                        // An error shows a toast with the parser's message. Success re-requests
                        // the group list, which runs the reply chain again and refreshes the join
                        // label.
                        if (dao2.isMsgErr()) {
                            LogUtil.showToast(selfContext, "err ：" + dao2.getErrorMessage());
                        } else {
                            LogUtil.showToast(selfContext, getString(R.string.submit_succeed));
                            // 重新加载老师信息
                            reqGetUserBusinssTeacherList();
                        }
                    }

                });
    }

    /***
     * 点击私信老师
     */
    public void toActivityGroupChat(InvesConsultingListDao dao) {
        // The consultant ID serves as the chat session ID and is also encoded with 2 into the user
        // ID passed to the chat; it is narrowed to int for the session argument.
        long session_id = dao.getConsultingID();
        long buildUserId = AppCommonUtils.getEncodedUserId(session_id,
                2);
        ActivityNavigator.startGroupChat(selfContext, (int) session_id,
                207,
                buildUserId, dao.getConsultingName(),
                dao.getHeadPhotoAddress());
    }


    @Override
    public void onFinish(Object obj) {
        // Reloads the face image path last set by setInvesView into the icon with the same
        // placeholder; the path is empty until the card has been filled.
        picassoUtil.loadImageWithPlaceholder(iaFacePath,
                R.drawable.face_default, 3, user_icon);
    }
}

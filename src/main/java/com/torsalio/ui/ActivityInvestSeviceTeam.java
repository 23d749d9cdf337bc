/*
 * Shows the service team for one investment product. The consultant, product and workroom ids come
 * from the launching intent, and two independent requests then run. A message-channel query,
 * answered as type 20042, returns the product service list; the entry matching productId supplies
 * the workroom phone, name and icon, which are pushed into three of the four adapters. An HTTP
 * query returns the team members, who are sorted into four lists by service flag and member type.
 * Each list backs one list view, and its section is revealed only when that list is non-empty. A
 * click in any section opens the detail screen with the workroom data and the chosen member, but
 * only once the service-list reply has set investServiceListDao.
 */
package com.torsalio.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.adapter.ServiceTeamAdapter3;
import com.torsalio.api.ConsultApi;
import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.ConsultingMembersDao;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.InvestmentDao.ServiceTeamMembersDao;
import com.torsalio.dao.TelPhotoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.SalesmanRequests;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.MyReboundScrollView;

import java.util.ArrayList;
import java.util.List;

public class ActivityInvestSeviceTeam  extends BaseNormalActivity implements View.OnClickListener {
    private final String TAG = ActivityInvestSeviceTeam.class.getSimpleName();

    //顾问id
    private int consultingId;
    //用户id
    private int userId;
    //工作室id
    private int workRoomID;
    //产品ID
    private int productId;
    //工作室电话
    private String workRoomTelphone;
    //工作室名称
    private String roomName;
    //工作室照片
    private String roomIcon;

    //外层ll
    private RelativeLayout topview;
    /**
     * One list view per team section, each bound in initData to the adapter over the matching
     * member list below.
     */
    private MyListView  teamTeacherListView,
            teamAssistantListView,
            teamCustomererviceListView,
            teamOtherListView;

    private MyReboundScrollView scrollView;
    /**
     * Receives every entry from each 20042 reply and is never cleared, so a second reply appends
     * to the earlier entries instead of replacing them.
     */
    private ArrayList<InvestServiceListDao> serviceListDaos = new ArrayList<>();
    /**
     * Copy of the latest HTTP member list, cleared before each fill; the four section lists below
     * are filled from it.
     */
    private ArrayList<ServiceTeamMembersDao> assistantList = new ArrayList<>();
    /**
     * Members with service flag 1 and type 1.
     */
    private ArrayList<ServiceTeamMembersDao> assistantListTeacher = new ArrayList<>();
    /**
     * Members with service flag 1 and type 2.
     */
    private ArrayList<ServiceTeamMembersDao> assistantListAssistan = new ArrayList<>();
    /**
     * Members with service flag 1 and type 3.
     */
    private ArrayList<ServiceTeamMembersDao> assistantListCustomeService = new ArrayList<>();
    /**
     * Members with service flag 0, whatever their type; a member with any other flag, or with flag
     * 1 and a type outside 1 to 3, lands in no list.
     */
    private ArrayList<ServiceTeamMembersDao> assistanListOtherService = new ArrayList<>();

    /**
     * Each adapter is built in initData over one of the four section lists; the member response
     * adds to those lists and then notifies the matching adapter.
     */
    private ServiceTeamAdapter3
            teacherAdapter,
            assistanAdapter,
            customeServiceAdapter,
            otherServiceAdapter;
    /**
     * Section containers, made visible by the member response only when their list is non-empty;
     * nodata_layout is shown instead when the response carries no members.
     */
    private LinearLayout teamTeacher,
            teamAssistant,
            teamCustomerervice,
            teamOtherService,
            nodata_layout;

    //当前产品对应的服务信息
    private InvestServiceListDao investServiceListDao;
    private TelPhotoDao mTelPhoto;
    private int imageHeight;
    private boolean teamCanClick;
    private boolean isFirstChange = true;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_inves_service_team;
    }

    @Override
    public View onCreateView(View parent, String name, Context context,
                             AttributeSet attrs) {
        // Turns off the default action bar before the base class creates the view; the screen
        // title is set later through setTitleText.
        setSetActionBarDefault(false);
        return super.onCreateView(parent, name, context, attrs);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be found before initData binds adapters to them, and the
        // adapters must exist before either response handler writes into them.
        super.onCreate(savedInstanceState);
        initResult();
        initView();
        initData();
        initEvent();
        initReq();
        initResp();
        calculateHeight();
    }

    private void initResult() {
        Intent intent = getIntent();
        // A missing extra leaves the id at 0, and that 0 is then sent unchanged in the requests
        // and used for product matching.
        consultingId = intent.getIntExtra("INVESTMENT_ID", 0);
        productId = intent.getIntExtra("INVESTMENT_PRODUCT_ID", 0);
        workRoomID =  intent.getIntExtra("workroomid", 0);
    }

    private void initView() {
        teamTeacher = (LinearLayout) findViewById(R.id.activity_invest_service_team_teacher);
        teamAssistant = (LinearLayout) findViewById(R.id.activity_invest_service_team_assistant);
        teamCustomerervice = (LinearLayout) findViewById(R.id.activity_invest_service_team_customerervice);
        teamOtherService = (LinearLayout) findViewById(R.id.activity_invest_service_team_other);
        nodata_layout = (LinearLayout) findViewById(R.id.nodata_layout);

        //listview
        teamTeacherListView = (MyListView) findViewById(R.id.listView_teacher);
        teamAssistantListView = (MyListView) findViewById(R.id.listView_assistant);
        teamCustomererviceListView = (MyListView) findViewById(R.id.listView_customerervice);
        teamOtherListView = (MyListView) findViewById(R.id.listView_other);

        //ScrollView
        scrollView = (MyReboundScrollView) findViewById(R.id.activity_invest_service_scrollView);

    }
    
    /*初始化数据*/
    private void initData() {
        // The same text is used for the title bar and for the banner title below it.
        setTitleText("服务团队");
        topview = (RelativeLayout)findViewById(R.id.invest_all_ll);
        ImageView icon = (ImageView)findViewById(R.id.invest_all_icon);
        TextView title = (TextView)findViewById(R.id.invest_all_title);
        TextView subTitle = (TextView)findViewById(R.id.invest_all_sub_title);
        icon.setBackgroundResource(R.drawable.invest_fupiao);
        title.setText("服务团队");
        subTitle.setText("您的满意是我们最大的追求");

        // Each adapter is given a section list that starts empty; rows appear only after the
        // member response fills the list and calls notifyDataSetChanged.
        teacherAdapter = new ServiceTeamAdapter3(selfContext, assistantListTeacher);
        assistanAdapter = new ServiceTeamAdapter3(selfContext,assistantListAssistan);
        customeServiceAdapter = new ServiceTeamAdapter3(selfContext,assistantListCustomeService);
        otherServiceAdapter = new ServiceTeamAdapter3(selfContext,assistanListOtherService);

        teamTeacherListView.setAdapter(teacherAdapter);
        teamAssistantListView.setAdapter(assistanAdapter);
        teamCustomererviceListView.setAdapter(customeServiceAdapter);
        teamOtherListView.setAdapter(otherServiceAdapter);
        // The loading view stays up until the HTTP member callback calls hindLoding; the 20042
        // reply does not hide it.
        showLoding();
        itleAdapter.setContentColor(Color.argb(0, 44, 45, 49));

    }

    private void toServiceInvestInfo(){
    }

    /*产品服务列表*/
    private void reqInvestmentServiseList(){
        // The reply to this query is handled by the 20042 processor registered in
        // initInvestmentList, not by a callback here.
        InvestmentMessages.sendInvestProductQuery(selfContext,consultingId,userId,0,100,1);
    }
    private void initInvestmentList(){
        // Registers a handler for service type SVC_INVESTMENT and message 20042, the reply to
        // reqInvestmentServiseList.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20042, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.log(TAG,"onReceive 20042");
                // Field 51 carries the status; a non-zero code is only logged, so
                // investServiceListDao stays null and item clicks do nothing.
                final int statusCode =  message.getUInt32(51);
                message.getUInt32(54);
                ResponseDao responseDao = ResponseParser3.parseServiceList(message);
                if (statusCode!=0){
                    LogUtil.log(TAG,statusCode + "CODE");
                }else{
                    // The whole reply is appended before the search, so the search also covers
                    // entries kept from any earlier reply.
                    serviceListDaos.addAll(responseDao.getServiceListDaos());
                    int length =serviceListDaos.size();
                    if (length !=0) {

                        // Linear search for the entry whose product id equals productId. With ids
                        // [7, 9, 12] and productId 9 the loop stops at index 1. When nothing
                        // matches, the loop ends holding the last entry (12 here), and that entry
                        // feeds setWorkRoomData.
                        for (int i =0;i<length;i++){
                            investServiceListDao = serviceListDaos.get(i);
                            if (investServiceListDao.getProductID() == productId){
                                break;
                            }

                        }
                        // Runs only when the list holds at least one entry, so
                        // investServiceListDao is non-null whenever setWorkRoomData reads it.
                        setWorkRoomData();
                    }
                }
            }
        });
    }

    /*设置工作室信息*/
    private void setWorkRoomData(){
        // The entry's seqExtend string is parsed as JSON into the workroom phone, name and icon.
        // These three fields are also read by every item click handler, so they stay null until
        // this runs.
        TelPhotoDao dao = JsonUtils.parseTelPhoto(investServiceListDao.getSeqExtend());
        workRoomTelphone = dao.getWorkRoomTelphone();
        roomName = dao.getRoomName();
        roomIcon = dao.getRoomIcon();
        // Packs the workroom and consultant data into adapter state: sortOrder takes consultingId,
        // detail the icon, serviceName the room name, phone the phone, status the workroom id,
        // versionId the version, name the consultant name, and code the head photo address.
        ServiceTeamAdapter3.ServiceTeamState serviceTeamState = new ServiceTeamAdapter3.ServiceTeamState();
        serviceTeamState.setSortOrder(consultingId);
        serviceTeamState.setDetail(roomIcon);
        serviceTeamState.setServiceName(roomName);
        serviceTeamState.setPhone(workRoomTelphone);
        serviceTeamState.setStatus(workRoomID);
        serviceTeamState.setVersionId(investServiceListDao.getVersionsID());
        serviceTeamState.setName(investServiceListDao.getConsultingName());
        serviceTeamState.setCode(investServiceListDao.getHeadPhotoAddress());
        teacherAdapter.setMemberState(serviceTeamState);
        assistanAdapter.setMemberState(serviceTeamState);
        // The other-service adapter is not passed this state; only the teacher, assistant and
        // customer-service adapters receive it.
        customeServiceAdapter.setMemberState(serviceTeamState);
    }

    private void initEvent() {
       // All four click handlers build the same ConsultingMembersDao and differ only in the list
       // they index. The guard on investServiceListDao keeps clicks inert until the 20042 reply
       // has been processed.
       teamTeacherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               if (investServiceListDao!=null) {
                   // The position indexes the teacher list directly, because that list is the
                   // adapter's own data and the rows follow its order.
                   ServiceTeamMembersDao serviceDao =  assistantListTeacher.get(position);
                   ConsultingMembersDao consultingMembersDao = new ConsultingMembersDao();
                   consultingMembersDao.setAssistantId(consultingId);
                   consultingMembersDao.setWorkId(workRoomID);
                   consultingMembersDao.setPhone(workRoomTelphone);
                   consultingMembersDao.setWorkRoomName(roomName);
                   consultingMembersDao.setWorkRoomIcon(roomIcon);
                   consultingMembersDao.setVersionid(investServiceListDao.getVersionsID());
                   consultingMembersDao.setServiceDao(serviceDao);
                   ActivityInvestmentServiceInvestInfo.launch(mSelfActivity, consultingMembersDao);
               }
           }
       });
        teamAssistantListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (investServiceListDao!=null) {
                    // The position indexes the assistant list, which backs this view's adapter.
                    ServiceTeamMembersDao serviceDao = assistantListAssistan.get(position);
                    ConsultingMembersDao consultingMembersDao = new ConsultingMembersDao();
                    consultingMembersDao.setAssistantId(consultingId);
                    consultingMembersDao.setWorkId(workRoomID);
                    consultingMembersDao.setPhone(workRoomTelphone);
                    consultingMembersDao.setWorkRoomName(roomName);
                    consultingMembersDao.setWorkRoomIcon(roomIcon);
                    consultingMembersDao.setVersionid(investServiceListDao.getVersionsID());
                    consultingMembersDao.setServiceDao(serviceDao);
                    ActivityInvestmentServiceInvestInfo.launch(mSelfActivity, consultingMembersDao);
                }
            }
        });
        teamCustomererviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (investServiceListDao!=null) {
                    // The position indexes the customer-service list, which backs this view's
                    // adapter.
                    ServiceTeamMembersDao serviceDao = assistantListCustomeService.get(position);
                    ConsultingMembersDao consultingMembersDao = new ConsultingMembersDao();
                    consultingMembersDao.setAssistantId(consultingId);
                    consultingMembersDao.setWorkId(workRoomID);
                    consultingMembersDao.setPhone(workRoomTelphone);
                    consultingMembersDao.setWorkRoomName(roomName);
                    consultingMembersDao.setWorkRoomIcon(roomIcon);
                    consultingMembersDao.setVersionid(investServiceListDao.getVersionsID());
                    consultingMembersDao.setServiceDao(serviceDao);
                    ActivityInvestmentServiceInvestInfo.launch(mSelfActivity, consultingMembersDao);
                }
            }
        });
        teamOtherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (investServiceListDao!=null) {
                    // The position indexes the other-service list, which backs this view's
                    // adapter.
                    ServiceTeamMembersDao serviceDao = assistanListOtherService.get(position);
                    ConsultingMembersDao consultingMembersDao = new ConsultingMembersDao();
                    consultingMembersDao.setAssistantId(consultingId);
                    consultingMembersDao.setWorkId(workRoomID);
                    consultingMembersDao.setPhone(workRoomTelphone);
                    consultingMembersDao.setWorkRoomName(roomName);
                    consultingMembersDao.setWorkRoomIcon(roomIcon);
                    consultingMembersDao.setVersionid(investServiceListDao.getVersionsID());
                    consultingMembersDao.setServiceDao(serviceDao);
                    ActivityInvestmentServiceInvestInfo.launch(mSelfActivity, consultingMembersDao);
                }
            }
        });

    }

    /*请求数据*/
    private void initReq() {
        // Both requests go out together with no ordering between them, so the member list may
        // arrive before or after the service list.
        reqInvestmentServiseList();
        InConsultingTeacherAssistantListResp();
    }


    private void initResp() {
        // The 20042 processor is registered here, after initReq has already sent the service-list
        // request.
        initInvestmentList();
    }

    private void ConsultingTeacherAssistantListReq() {
        SalesmanRequests.sendTeacherAssistantBinding(selfContext, 1, consultingId,0);
    }

    private void InConsultingTeacherAssistantListResp() {
        // Queries members for the logged-in user, consultant, workroom and product. The callback
        // is the only place the loading view is hidden.
        ConsultApi.queryPrestige(AppCommonUtils.getLoginUserId(), consultingId, workRoomID, 0,productId, new BaseHttpCallback<List<ServiceTeamMembersDao>>() {
            @Override
            public void onResoponse(List<ServiceTeamMembersDao> serviceTeamDaos) {
                // A null or empty member list hides the loading view and shows the no-data layout,
                // and no section is shown.
                hindLoding();
                if (serviceTeamDaos == null || serviceTeamDaos.size() == 0) {
                    setVisibility(nodata_layout, View.VISIBLE);
                    return;
                }
                // The raw list is cleared before refilling, but the four section lists are
                // appended to without clearing, so a repeated callback would show members twice.
                assistantList.clear();
                assistantList.addAll(serviceTeamDaos);
                int length = assistantList.size();
                if (length>0) {
                    for (int i=0;i<assistantList.size();i++){
                        ServiceTeamMembersDao serviceTeamMembersDao = assistantList.get(i);
                        // The outer switch sorts on the service flag: 0 goes to other services, 1
                        // is split further by member type, and any other value is dropped.
                        switch (serviceTeamMembersDao.getIfservice()){
                            case 0:
                                //未服务
                                assistanListOtherService.add(serviceTeamMembersDao);
                                break;
                            case 1:
                                //已服务
                                switch (serviceTeamMembersDao.getPrestype()){
                                    case 1:
                                        assistantListTeacher.add(serviceTeamMembersDao);
                                        break;
                                    case 2:
                                        //特助
                                        assistantListAssistan.add(serviceTeamMembersDao);
                                        break;
                                    case 3:
                                        //客服
                                        assistantListCustomeService.add(serviceTeamMembersDao);
                                        break;
                                }
                                break;
                        }
                    }

                    //notify
                    if (assistantListTeacher.size()!=0){
                        teacherAdapter.notifyDataSetChanged();
                        teamTeacher.setVisibility(View.VISIBLE);
                    }
                    if (assistantListAssistan.size()!=0){
                        assistanAdapter.notifyDataSetChanged();
                        teamAssistant.setVisibility(View.VISIBLE);
                    }
                    if (assistantListCustomeService.size()!=0){
                        customeServiceAdapter.notifyDataSetChanged();
                        teamCustomerervice.setVisibility(View.VISIBLE);
                    }
                    if (assistanListOtherService.size()!=0){
                        otherServiceAdapter.notifyDataSetChanged();
                        teamOtherService.setVisibility(View.VISIBLE);
                    }
                }else {
                    setVisibility(nodata_layout, View.GONE);
                }
                // Logs the total member count from this response.
                LogUtil.log(TAG, "服务人员列表(信息)：" + length);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }


    private void calculateHeight() {

            // Runs once after the first layout pass, so topview's layout params exist; the cast
            // needs topview's parent to be a LinearLayout.
            topview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @TargetApi(16)
                @Override
                public void onGlobalLayout() {
                    LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams)  topview.getLayoutParams();
                    int width = DensityUtils.getInstance(selfContext).getScreenWidth();
                    // The banner height is half the screen width, for example 1080 px wide gives
                    // 540 px high.
                    int height =width / 2;
                    layoutParams.height = height;
                    LogUtil.log(TAG,"Special news"+"width"+width);
                    LogUtil.log(TAG, "Special news" + "height" + height);
                    // Only logs 180 dp converted to pixels for comparison; the value is not
                    // applied to the layout.
                    LogUtil.log(TAG,"Special news"+"height"+ DensityUtils.dip2px(selfContext, 180.0F));
                    topview.setLayoutParams(layoutParams);
                    // Removing the listener keeps setLayoutParams from starting another layout
                    // pass that would call this method again. This remove call needs API 16, which
                    // is why the method is marked @TargetApi(16).
                    topview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

    }

}

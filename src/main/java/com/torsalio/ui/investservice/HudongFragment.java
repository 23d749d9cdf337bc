/*
 * Shows the interaction page of an investment service. It has a title bar with a phone popup,
 * entry buttons for chat, holdings check, stock questions, customer service and other pages, and a
 * horizontal list of team members. inflaterView runs setup in a fixed order: views are bound, then
 * the InvestParamsDao argument is copied into fields, then the title, button visibility, member
 * request and page-view event read those fields. Both customer-service paths fetch a service id
 * from the server, show a loading popup while the request runs, and open a group chat. HudongTab
 * lets the host activity add, show or hide the one instance tagged HUDONG_TAG.
 */
package com.torsalio.ui.investservice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torsalio.adapter.ServiceTeamAdapter2;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.api.ConsultApi;
import com.torsalio.api.SettingApi;
import com.torsalio.api.course.UserApi;
import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.FinishCallback;
import com.torsalio.callback.ItemClickListener;
import com.torsalio.dao.ConsultingMembersDao;
import com.torsalio.dao.InvestParamsDao;
import com.torsalio.dao.InvestmentDao.ServiceTeamMembersDao;
import com.torsalio.dao.customerservice.CustomerServiceInfoDao;
import com.torsalio.dao.global.GlobalConfigDao;
import com.torsalio.enums.ServiceVersion;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.popwindows.ChatPhonePopup;
import com.torsalio.popwindows.LoadingPopup;
import com.torsalio.request.SalesmanRequests;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityInvestManager;
import com.torsalio.ui.ActivityInvestmentServiceInvestInfo;
import com.torsalio.utils.ActivityLauncher;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.layoutManager.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 互动界面
 */
public class HudongFragment extends BaseFragment implements FinishCallback {
    public static final String HUDONG_TAG = "hudong";

    public static final String CLASS_NAME = HudongFragment.class.getSimpleName();
    /**
     * Members in display order: those from serviceMembers first, then those from otherMembers. The
     * adapter and the item click handler both read this list, so their positions match.
     */
    private ArrayList<ServiceTeamMembersDao> allMembers = new ArrayList<>();
    private ArrayList<ServiceTeamMembersDao> serviceMembers = new ArrayList<>();
    private ArrayList<ServiceTeamMembersDao> otherMembers = new ArrayList<>();
    private ImageLoader presenter;
    private View rootView;
    /**
     * These ids and names are copied from investParams by readArguments and hold default values
     * until it runs.
     */
    private int workRoomId;
    private int serviceId;
    private String roomName;
    private int versionId;
    private int riskType;
    private int productId;

    private NormalTitleBar titleAdapter;
    private LayoutTitle layoutTitle;
    private TextView hudongTitle;

    /**
     * Created on the first showLoading call and reused by every later request.
     */
    private LoadingPopup loadingDialog;
    //咨询
    private LinearLayout chatLayout;

    //电话
    private LinearLayout callLayout;

    //持仓
    private LinearLayout holdingLayout;

    //个股
    private LinearLayout stockAskLayout;

    //委托
    private LinearLayout entrustLayout;

    //交流
    private LinearLayout communicateLayout;
    private LinearLayout teamTitleLayout;
    private InvestParamsDao investParams;


    private RecyclerView membersRecyclerView;

    private ServiceTeamAdapter2 membersAdapter;

    /**
     * The params are stored under the simple name of InvestParamsDao, the key readArguments reads.
     */
    public static HudongFragment newInstance(InvestParamsDao params) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(InvestParamsDao.class.getSimpleName(), params);

        HudongFragment fragment = new HudongFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hudong, container,
                false);

        // bindViews must come first because the later steps touch its views. readArguments must
        // come before bindTitle, requestTeamMembers and sendEsbEvent, which read serviceId,
        // workRoomId, productId, versionId and roomName.
        bindViews();
        readArguments();
        initTitle();
        bindTitle();
        initTeamMembers();
        reportPageView();
        return rootView;
    }

    private void reportPageView() {

        sendEsbEvent();
    }

    private void initTeamMembers() {

        requestTeamMembers();
    }

    private LinearLayout peopleListLayout;
    private ImageView customerServiceIcon;

    /**
     * Looks up the page's views and wires their listeners. The customer service icon sends a
     * logged-out user to login instead of requesting a chat.
     */
    private void bindViews() {
        customerServiceIcon = (ImageView) rootView.findViewById(R.id.iv_contact_custome_service);
        customerServiceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppCommonUtils.isLoggedInFlag() == false) {
                    ActivityNavigator.startLoginAndRegister(selfContext);
                } else {
                    requestCustomerService();
                }
            }
        });
        hudongTitle = (TextView) rootView.findViewById(R.id.invest_hudong_title);
        chatLayout = (LinearLayout) rootView.findViewById(R.id.activity_invest_chat);
        callLayout = (LinearLayout) rootView.findViewById(R.id.activity_invest_call);
        holdingLayout = (LinearLayout) rootView.findViewById(R.id.activity_invest_chicang);
        stockAskLayout = (LinearLayout) rootView.findViewById(R.id.activity_invest_gegu);
        entrustLayout = (LinearLayout) rootView.findViewById(R.id.activity_invest_entrust);
        communicateLayout = (LinearLayout) rootView.findViewById(R.id.activity_invest_ommunicate);
        // buttonClickListener is set by a field initializer, so it already exists when these calls
        // run.
        chatLayout.setOnClickListener(buttonClickListener);
        callLayout.setOnClickListener(buttonClickListener);
        holdingLayout.setOnClickListener(buttonClickListener);
        stockAskLayout.setOnClickListener(buttonClickListener);
        entrustLayout.setOnClickListener(buttonClickListener);
        communicateLayout.setOnClickListener(buttonClickListener);
        teamTitleLayout = (LinearLayout) rootView.findViewById(R.id.activity_invest_team_title);
        teamTitleLayout.setOnClickListener(buttonClickListener);
        initMembersList();
    }

    /**
     * Loads the "investmentSetting" value and parses its first string as JSON into
     * GlobalConfigDao, whose service id, name and icon open the customer service chat. A null or
     * empty result shows a toast. A parse error, or a non-numeric id thrown from
     * openCustomerService, is caught by the try and nothing opens.
     */
    private void requestCustomerService() {
        SettingApi.getSettingAsync("investmentSetting", new BaseHttpCallback<List<String>>() {
            @Override
            public void onResoponse(List<String> data) {
                handleSetting(data);
            }

            public void handleSetting(List<String> data) {
                if (data != null && data.size() >= 1) {
                    String setting = data.get(0);
                    try {
                        GlobalConfigDao globalConfigDao = JSON.parseObject(setting, GlobalConfigDao.class);
                        String serviceId = globalConfigDao.getServiceid();
                        String serviceName = globalConfigDao.getServicename();
                        String serviceIcon = globalConfigDao.getServiceIcon();
                        openCustomerService(serviceId, serviceName, serviceIcon);
                    } catch (Exception e) {

                    }
                } else {
                    Toast.makeText(selfContext, "暂未取到客服信息", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            // onPreRequest and onComplete bracket the request, so the loading popup is up only
            // while it runs.
            @Override
            public void onPreRequest() {
                showLoading();
            }

            @Override
            public void onComplete() {
                hideLoading();

            }
        });
    }

    /**
     * serviceId must be numeric text, because Integer.valueOf throws otherwise. The group id comes
     * from getEncodedUserId with 4, while openServiceChat passes 5 in the same kind of call.
     */
    private void openCustomerService(String serviceId, String serviceName, String serviceIcon) {

        int serviceid = Integer.valueOf(serviceId);
        long groupId = AppCommonUtils.getEncodedUserId(serviceid, 4);
        ActivityNavigator.startGroupChat(selfContext, serviceid, 207, groupId, serviceName, serviceIcon);
        Map<String, Object> params = new HashMap<String, Object>(1);

        params.put("action", "click_touservice_chatdetail_customer");//点击到服务聊天详情页点击官方客服
        buriedPointProxy.onEvent(selfContext, params);
    }

    private void bindTitle() {
        // Sets the header to roomName, then applies the version rules to the entry buttons.
        hudongTitle.setText( roomName+"");
        updateButtonVisibility();
    }

    /**
     * 根据服务版本隐藏委托和交流入口
     */
    private void updateButtonVisibility() {

        // Scans all versions for the one whose id equals versionId. For the VIP, profession,
        // experience and two-trends versions, the entrust and communicate entries are hidden; any
        // other or unknown id leaves them as the layout sets them.
        for (ServiceVersion version : ServiceVersion.values()) {
            if (version.getVersionId() == versionId) {
                if (version == ServiceVersion.VIP_VERSION) {

                    entrustLayout.setVisibility(View.GONE);
                    communicateLayout.setVisibility(View.GONE);
                } else if (version == ServiceVersion.PROFESSION_VERSION || version == ServiceVersion.EXPERIENCE_VERSION || version == ServiceVersion.TWO_TRENDS) {//体验版，
                    entrustLayout.setVisibility(View.GONE);
                    communicateLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sets up a horizontal list over allMembers, so changes to that list appear after the adapter
     * is notified.
     */
    private void initMembersList() {
        peopleListLayout = (LinearLayout) rootView.findViewById(R.id.linear_servicebase_peoplelist);
        membersRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_group_members);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(selfContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        membersRecyclerView.setLayoutManager(layoutManager);
        membersAdapter = new ServiceTeamAdapter2(selfContext, R.layout.item_servicebase_people, allMembers, presenter);
        membersRecyclerView.setAdapter(membersAdapter);
        membersAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // position indexes allMembers, the same list the adapter shows. A click opens the
                // member info page with the service, work room, phone, room name and icon, and the
                // chosen member.
                ServiceTeamMembersDao membersDao = allMembers.get(position);
                ConsultingMembersDao consultingMembersDao = new ConsultingMembersDao();
                findPrestypeIndex();
                consultingMembersDao.setAssistantId(serviceId);
                consultingMembersDao.setWorkId(workRoomId);
                consultingMembersDao.setPhone(investParams.getTel());
                consultingMembersDao.setWorkRoomName(investParams.getRoomName());
                consultingMembersDao.setWorkRoomIcon(investParams.getRoomIcon());
                consultingMembersDao.setServiceDao(membersDao);

                ActivityInvestmentServiceInvestInfo.launch(selfContext, consultingMembersDao);

            }
        });
    }

    private void sendEsbEvent() {
        // Sends the page-view event with the serviceId that readArguments set, so this must run
        // after it.
        SalesmanRequests.sendTeacherAssistantBinding(getEsbHelper(), 1, serviceId,
                0);
    }

    /**
     * 获取群成员的方法
     */
    private void requestTeamMembers() {
        // Queries the members for the logged-in user, service, work room and product.
        ConsultApi.queryPrestige(AppCommonUtils.getLoginUserId(), serviceId, workRoomId, 0,productId, new BaseHttpCallback<List<ServiceTeamMembersDao>>() {
            @Override
            public void onResoponse(List<ServiceTeamMembersDao> data) {
                handleMembers(data);

            }

            public void handleMembers(List<ServiceTeamMembersDao> data) {
                // A null or empty result leaves the list and its view as they are.
                if (data == null || data.size() == 0) {

                } else {

                    allMembers.clear();
                    int length = data.size();
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            ServiceTeamMembersDao membersDao = data.get(i);
                            // Members with ifservice 1 go to serviceMembers and those with 0 go to
                            // otherMembers; any other value is left out. For example, on a first
                            // load, flags [0, 1, 1] display as the two 1s followed by the 0.
                            switch (membersDao.getIfservice()) {
                                case 0:
                                    otherMembers.add(membersDao);
                                    break;
                                case 1:
                                    serviceMembers.add(membersDao);
                                    break;
                            }
                        }
                        allMembers.addAll(serviceMembers);
                        allMembers.addAll(otherMembers);

                        if (length > 0) {
                            setVisibility(peopleListLayout, View.VISIBLE);
                            membersAdapter.setDataList(allMembers);
                            membersAdapter.notifyDataSetChanged();
                        } else {
                            setVisibility(peopleListLayout, View.GONE);
                        }

                        LogUtil.log(CLASS_NAME, length + "");
                    }

                }
            }
        });
    }

    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Routes each entry by view id. Chat, holdings check and stock questions open the chat
            // with types 0, 102 and 103, and the call entry fetches the room's customer service.
            // Entrust and communicate open the figure page with 4 and 1, and the team title opens
            // the team list.
            switch (view.getId()) {
                case R.id.activity_invest_chat:
                    //普通聊天
                    openAction(0);
                    break;
                case R.id.activity_invest_call:
                    //联系客服
                    requestCustomerServiceChat();
                    break;
                case R.id.activity_invest_chicang:
                    //持仓检测
                    openAction(102);
                    break;
                case R.id.activity_invest_gegu:
                    //个股质询
                    openAction(103);
                    break;
                case R.id.activity_invest_entrust:
                    openPage(4);
                    break;
                case R.id.activity_invest_ommunicate:

                    openPage(1);

                    break;
                case R.id.activity_invest_team_title:
                    //团队成员
                    ActivityNavigator.startInvestSeviceTeam(selfContext, serviceId,productId,workRoomId);
                    break;



            }
        }
    };


    /**
     * Returns the position of the first member whose prestype is 1. It returns 999 when allMembers
     * is empty and 0 when no member matches; for example, prestypes [0, 2, 1] give 2.
     */
    private int findPrestypeIndex() {

        if (allMembers.size() == 0) {
            return 999;
        }

        for (int i = 0; i < allMembers.size(); i++) {
            ServiceTeamMembersDao membersDao = allMembers.get(i);
            int prestype = membersDao.getPrestype();
            if (prestype == 1) {
                return i;
            }
        }

        return 0;
    }

    /**
     * 0 - 普通聊天 ； 102 - 持仓检测 ； 103 - 个股质询
     */
    public void openAction(int i) {

        // Does nothing without investParams. Otherwise it launches the chat for serviceId with the
        // given type and the version id in a bundle, then logs a click. Type 0 adds the service
        // and work room ids, 102 adds only an action, and other types send an empty map.
        if(investParams != null){

            Bundle bundle=new Bundle();
            bundle.putInt("versionId",investParams.getVersionsID());

            ActivityLauncher.launchWithIdAndBundle(selfContext, serviceId,
                    investParams.getServiceName(), investParams.getServiceIcon(), serviceId, i,bundle);
            Map<String, Object> params = new HashMap<>(5);
            switch (i) {
                case 0:
                    params.put("consultid", serviceId);
                    params.put("workroomid", workRoomId);
                    params.put("action", "click_touservice_chatdetail_workroom");//点击到服务聊天详情页点击研究聊天室
                    break;
                case 102:
                    params.put("action", "click_touservice_chatdetail_holdcheck");//点击到服务聊天详情页点击持仓检测
                    break;
            }

            buriedPointProxy.onEvent(selfContext, params);
        }

    }

    /**
     * Reports entry to the room named in investParams and uses the first customer service entry
     * returned. An empty list shows a toast; an empty id becomes "0", and id 0 opens nothing.
     */
    private void requestCustomerServiceChat() {
        if(investParams != null){

            int workRoomID = investParams.getWorkRoomID();
            int productid = investParams.getProductid();
            UserApi.reportRoomEntry(workRoomID, new BaseHttpCallback<List<CustomerServiceInfoDao>>() {
                @Override
                public void onResoponse(List<CustomerServiceInfoDao> data) {
                    handleTeamMembers(data);
                }

                public void handleTeamMembers(List<CustomerServiceInfoDao> data) {
                    boolean isNull = data == null || data.size() == 0;
                    if (isNull) {
                        Toast.makeText(selfContext, "暂未取到客服信息", Toast.LENGTH_SHORT).show();

                    } else {
                        CustomerServiceInfoDao serviceInfoDao = data.get(0);
                        String serviceId = serviceInfoDao.getServiceid();
                        serviceId = TextUtils.isEmpty(serviceId) ? "0" : serviceId;
                        int id = Integer.valueOf(serviceId);
                        if (id != 0) {
                            openServiceChat(serviceInfoDao.getServicename(), id, serviceInfoDao.getServiceIcon());
                        }
                    }
                }

                @Override
                public void onPreRequest() {
                    showLoading();
                }

                @Override
                public void onComplete() {
                    hideLoading();

                }
            });

        }

    }

    /**
     * Opens the group chat titled with the service name followed by the room name.
     */
    private void openServiceChat(String serviceName, int servceId, String serviceIcon) {
        long encodedUserId = AppCommonUtils.getEncodedUserId(servceId, 5);
        ActivityNavigator.startGroupChat(selfContext, servceId, 207, encodedUserId, serviceName + "" + investParams.getRoomName(), serviceIcon);

    }

    private void showLoading() {

        if (loadingDialog == null) {
            loadingDialog = new LoadingPopup(selfContext);
        }

        loadingDialog.onShow();
    }

    /**
     * Does nothing if showLoading never ran.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    public void openPage(int i) {

        ActivityNavigator.startInvestmentFigure(selfContext, i);
    }

    @Override
    public void onFinish(Object models) {

        membersAdapter.notifyDataSetChanged();
    }


    private void readArguments() {

        // Requires the bundle from newInstance; without arguments or params, these reads fail on
        // null.
        Bundle args = getArguments();
        investParams = (InvestParamsDao) args.getSerializable(InvestParamsDao.class.getSimpleName());

        serviceId = investParams.getServiceid();
        productId = investParams.getProductid();

        riskType = investParams.getSustomerRiskType();
        versionId = investParams.getVersionsID();
        workRoomId = investParams.getWorkRoomID();
        roomName = investParams.getRoomName();
        presenter = new ImageLoader(selfContext, this);

    }

    /**
     * 初始化导航条
     */
    private void initTitle() {
        // The phone icon reads investParams only when clicked, which is after readArguments has
        // set it.
        layoutTitle = (LayoutTitle) rootView.findViewById(R.id.layout_title);
        titleAdapter = new NormalTitleBar(selfContext, false);
        layoutTitle.setAdapter(titleAdapter);
        titleAdapter.setTitle(getString(R.string.invest_title_zixun));
        titleAdapter.setFirstItem(R.drawable.chat_tel_new, new NormalTitleBar.NormalFirstClickListener() {
            @Override
            public void onClickFirstImage(View view) {
                new ChatPhonePopup(selfContext, investParams.getTel(), 1).showAtAnchor(view);
            }
        });
        titleAdapter.showMsgBox();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (titleAdapter != null) {
            titleAdapter.onResume();
        }
    }

    /**
     * Tab entry for this page. It supplies the name, title and icon, and it adds, shows or hides
     * the instance tagged HUDONG_TAG in the activity's manager. Unlike ResearchTab, it does no
     * refresh and ignores setFragmentIndex.
     */
    public static class HudongTab implements ActivityInvestManager.TabInterface {


        private InvestParamsDao params;

        public HudongTab(InvestParamsDao params) {
            this.params = params;
        }

        @Override
        public String getTabItemName() {
            return HudongFragment.HUDONG_TAG;
        }

        @Override
        public int getTabItemTitleResId() {
            return R.string.invest_title_zixun;
        }

        @Override
        public int getTabItemIconResId() {
            return R.drawable.selector_invest_tab_hudong;
        }

        @Override
        public void tabItemActivity(FragmentActivity fragmentActivity, FragmentTransaction transaction, boolean currentFragment) {
            Fragment fragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag(HudongFragment.HUDONG_TAG);
            if (currentFragment == false) {
                if(fragment !=null){
                    transaction.hide(fragment);
                }

            } else {
                // A new instance is added under the tag on the first selection, and later
                // selections show the existing one.
                if (fragment == null) {

                    HudongFragment hudongFragment = HudongFragment.newInstance(params);
                    transaction.add(R.id.real_tab_content, hudongFragment, HudongFragment.HUDONG_TAG);
                } else {
                    transaction.show(fragment);
                }

            }
        }

        @Override
        public void setFragmentIndex(int index) {

        }

    }

}

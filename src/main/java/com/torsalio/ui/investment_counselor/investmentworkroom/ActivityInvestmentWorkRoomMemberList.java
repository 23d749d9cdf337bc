/*
 * Shows the service-team members of an investment workroom in a pull-to-refresh list, with a
 * header that carries the workroom's introduction and a placeholder view for when there are no
 * members. onCreate reads the workroom id from the launch intent, builds the list and header,
 * sends a public-platform bind-status request and registers a receiver for message 6002 on that
 * service. When the 6002 reply arrives, the receiver sets the title and introduction, swaps the
 * workroom id for the service id parsed from the reply, and only then fetches members over HTTP.
 * Pull-to-refresh repeats that member query with whatever id is current.
 */
package com.torsalio.ui.investment_counselor.investmentworkroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsalio.adapter.ServiceTeamAdapter;
import com.torsalio.api.ConsultApi;
import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseNormalRefreshActivity;
import com.torsalio.dao.InvestmentDao.ServiceTeamMembersDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityInvestmentWorkRoomMemberList extends BaseNormalRefreshActivity{
    /**
     * Starts as the intent extra and is overwritten by the service id taken from the 6002 reply;
     * loadMembers and refresh always send the current value.
     */
    private int workroomId;

    private TextView introTextView;

    private final String logTag = ActivityInvestmentWorkRoomMemberList.class.getSimpleName();

    /**
     * The extra key "workroomid" must match the key readWorkroomId reads back, or the activity
     * falls back to id 0.
     */
    public static void launch(Context context, int workroomId) {
        Intent intent = new Intent(context, ActivityInvestmentWorkRoomMemberList.class);
        intent.putExtra("workroomid", workroomId);
        context.startActivity(intent);
    }

    private RecyclerView memberRecyclerView;
    /**
     * The adapter is built on this same list, so showMembers changes it in place and then calls
     * notifyDataSetChanged instead of handing over a new list.
     */
    private List<ServiceTeamMembersDao> members = new ArrayList<>();
    private ServiceTeamAdapter adapter;
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int position = msg.what;
        }
    };

    private int placeholderNumber;

    @Override
    protected void onCreate(Bundle paramBundle) {
        // Order matters: setupList creates introTextView through initHeadView, and the 6002
        // receiver writes into that view, so the list must exist before any reply can be handled.
        super.onCreate(paramBundle);
        this.readWorkroomId();

        this.initReserved();

        this.bindViews();
        this.setupList();
        this.setupExtra();

        this.requestData();

        this.registerPublicInfoReceiver();
    }

    private void registerPublicInfoReceiver() {
        this.repPublicInfo();
    }

    private void requestData() {
        this.reqPublicInfo();

    }

    private void readWorkroomId() {
        // A missing extra gives 0.
        this.workroomId = getIntent().getIntExtra("workroomid", 0);
    }

    private void initReserved() {

    }

    private void bindViews() {

        this.memberRecyclerView = (RecyclerView) this
                .findViewById(R.id.activity_invest_workroom_memeber_recyclerview);
    }


    private View headView;
    /**
     * Depends on headView, which setupList inflates just before calling this; calling it earlier
     * would dereference a null view.
     */
    public void initHeadView(){
        introTextView = (TextView) this.headView.findViewById(R.id.head_workroom_introduction);
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                selfContext);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        this.adapter = new ServiceTeamAdapter(this.selfContext,
                R.layout.item_invest_workroom_member, this.members);
        this.memberRecyclerView.setLayoutManager(layoutManager);
        // Inflated with no parent and added as the adapter's header, so the introduction scrolls
        // with the member rows.
        this.headView = LayoutInflater.from(this.selfContext).inflate(
                R.layout.head_workroom_introducion, null);
        this.adapter.addHeaderView(this.headView);
        initHeadView();
        setControllRefreshView(this.memberRecyclerView);
        this.adapter.bindToRecyclerView(this.memberRecyclerView);
        this.adapter.setEmptyView(LayoutInflater.from(this.selfContext)
                .inflate(R.layout.include_not_data_for_recyclerview, null));
        this.memberRecyclerView.setAdapter(this.adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view,
                                    int position) {
                // The bounds check keeps a click outside the member range, such as on the header
                // or the empty view, away from members.get.
                if (position < members.size()) {
                    ServiceTeamMembersDao consultantItem = members
                            .get(position);
                    if (consultantItem != null) {
                        ActivityNavigator.launchConsultantHomePage(selfContext,
                                consultantItem.getServiceid());
                    }
                }
            }
        });

    }

    private void setupExtra() {

    }
    public void reqPublicInfo() {
        // The bind-status request carries the logged-in user's id together with the workroom id
        // read from the intent.
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        PublicPlatformRequest.requestBindStatus(this.selfContext,
                this.workroomId, userId);
    }

    /**
     * Registers the handler for message 6002 on the public-platform service; it sets the title
     * from the nick, the header text from the detail, and the workroom id from the extend JSON.
     */
    public void repPublicInfo() {
        this.selfContext.addMsgProcessor(
                EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM,
                6002,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log(logTag, "onReceive6002");
                        PublicPlamDao pu = PublicResponseParser
                                .buildPublicPlamInfo(msg).getPublicPlamDao();
                        String strJson = pu.getNick();
                        PublicPlamDao liveService = JsonUtils.parseLiveService(pu.getExtend());
                        // From here on, member queries use this parsed service id, not the id the
                        // activity was launched with.
                        workroomId = liveService.getVitServiceID();
                        String title = pu.getNick();
                        ActivityInvestmentWorkRoomMemberList.this
                                .setTitleText(title);
                        String intro = pu.getDetail();
                        ActivityInvestmentWorkRoomMemberList.this.introTextView
                                .setText(intro);
                        // Members are requested only after this reply, so the list stays empty
                        // until the 6002 message has been handled.
                        loadMembers();
                    }
                });
    }

    private void loadMembers() {
        // Every call asks for page 1 with isAll 0 and sequence 0, so a refresh reloads the same
        // first page; there is no paging.
        int pageIndex = 1;
        int isAll = 0;
        int sequenceNO = 0;
        ConsultApi.queryPrestige(AppCommonUtils.getLoginUserId(),
                sequenceNO, workroomId, pageIndex, isAll, new BaseHttpCallback() {

                    @Override
                    public void onResoponse(Object object) {
                        showMembers((List<ServiceTeamMembersDao>) object);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Stops the refresh indicator when the request fails, so the pull gesture
                        // does not hang.
                        refreshComplete();
                        LogUtil.log(logTag, "Special news访问网络出错");
                    }

                    public void showMembers(List<ServiceTeamMembersDao> news) {
                        // refreshComplete runs before the checks, so the indicator stops even for
                        // a null or empty result.
                        refreshComplete();
                        if (news == null) {
                            LogUtil.log(logTag, "Special news返回数据有误");
                            return;
                        }
                        // A null or empty result returns before clear, so the members already
                        // shown stay on screen.
                        if (news.size() == 0) {
                            LogUtil.log(logTag, "Special news数据集合为空");
                            return;
                        }
                        // A successful result replaces the list rather than adding to it.
                        members.clear();
                        members.addAll(news);
                        adapter.notifyDataSetChanged();
                    }

                });
    }

    @Override
    protected int setLayoutViewF() {
        return R.layout.activity_invest_workroom_member_list;
    }

    @Override
    protected void reFreshData(PtrFrameLayout ptrFrameLayout) {
        // Refresh re-queries only the members; the title and introduction are not requested again.
        loadMembers();
    }
}

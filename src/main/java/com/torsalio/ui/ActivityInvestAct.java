/*
 * Lets the user pick a member of a consulting group and return that member's name to the caller.
 * launch starts it for a result with the group id. Each onResume sends an assistant-list request
 * for that id. The reply to message 32020, registered once in onCreate, replaces the list shown in
 * the RecyclerView. Tapping a row sets the result with the row's name under NICK and result code
 * ACT_MARK, then finishes. onCreate's order matters: initData must create the adapter before
 * initListener attaches the click listener to it.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.torsalio.adapter.ConsultingMembersAdapter;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.ItemClickListener;
import com.torsalio.dao.ConsultingMembersDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.SalesmanRequests;
import com.torsalio.response.CustomerParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.layoutManager.FullyLinearLayoutManager;

import java.util.ArrayList;

public class ActivityInvestAct extends BaseActivity {
    private static final String TAG = ActivityInvestAct.class.getSimpleName();
    /**
     * Result extra key holding the chosen member's name.
     */
    public static final String NICK = "nick";
    /**
     * Passed to setResult as the result code, not as the request code.
     */
    public static final int ACT_MARK = 8080;

    /* view */
    private ConsultingMembersAdapter consultingServiceMemsAdapter;

    /* param */
    private ArrayList<ConsultingMembersDao> assistantList = new ArrayList<>();
    private int consultingId;

    /**
     * The caller picks requestCode; mesGpId travels as the "consultingid" extra read by
     * getResultData, which defaults to 0.
     */
    public static void launch(Activity context, int requestCode, int mesGpId) {
        Intent intent = new Intent(context, ActivityInvestAct.class);
        intent.putExtra("consultingid", mesGpId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Sets the base activity's action bar flag to false before delegating to the standard
        // view-creation hook, which the framework calls for each inflated view.
        setSetActionBarDefault(false);
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getResultData();
        initView();
        initActionBar();
        initData();
        initListener();
        initRep();
    }

    private void getResultData() {
        Intent intent = getIntent();
        consultingId = intent.getIntExtra("consultingid", 0);
    }



    public void initView() {

    }

    public void initData() {

        RecyclerView recyclerview_group_members = (RecyclerView) findViewById(R.id.recyclerview_group_members);
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(this);
        fullyLinearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerview_group_members.setLayoutManager(fullyLinearLayoutManager);

        // The adapter starts with the initially empty assistantList; each reply later hands it the
        // parsed list through setDataList.
        consultingServiceMemsAdapter = new ConsultingMembersAdapter(selfContext, R.layout.item_invest_act_list, assistantList);

        recyclerview_group_members.setAdapter(consultingServiceMemsAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests run on every resume, not only once in onCreate, so the list is fetched again
        // when the screen comes back to the front.
        ConsultingTeacherAssistantListReq();
    }

    public void initRep() {
        // Registered in onCreate, which runs before the first onResume request, so the first reply
        // has a processor.
        InConsultingTeacherAssistantListResp();

    }

    public void initActionBar() {
        LayoutTitle layout_title = (LayoutTitle) findViewById(R.id.layout_title);
        NormalTitleBar titleBar = new NormalTitleBar(selfContext);
        layout_title.setAdapter(titleBar);

        titleBar.setTitle("咨询对象");
    }

    public void initListener() {
        consultingServiceMemsAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent intent = new Intent();
                // pos indexes assistantList. After each reply this field and the adapter hold the
                // same list object, so the tapped row and the returned name match.
                intent.putExtra(NICK , assistantList.get(pos).getName());
                selfContext.setResult(ACT_MARK ,intent);
                finish();
            }
        });
    }

    private void ConsultingTeacherAssistantListReq() {
        SalesmanRequests.sendTeacherAssistantBinding(selfContext,
                1,
                consultingId,
                0);
    }

    private void InConsultingTeacherAssistantListResp() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SALEMAN_BUSINESS,
                32020, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {

                        LogUtil.log(TAG, "onReceive" + "32020");
                        ResponseDao responseDao = CustomerParser.parseAssistantList(message);
                        // On an error reply the previous list and adapter contents stay as they
                        // were; only a log line is written.
                        if (responseDao.isMsgErr()) {
                            LogUtil.log(TAG, getString(R.string.activity_consulting_service_members_error) + "32020");
                        } else {

                            // Clears the old list object, which the adapter still holds, and then
                            // points the field at the parsed list, so the field and the adapter
                            // read from the same object again once setDataList runs.
                            assistantList.clear();
                            assistantList = responseDao.getAssistantList();

                            int assistantListSize = assistantList.size();
                            // An empty reply shows the no-data view; any rows hide it.
                            if(assistantListSize > 0){
                                hideNotData();
                            }else{
                                showNotData();
                            }

                            consultingServiceMemsAdapter.setDataList(assistantList);
                            consultingServiceMemsAdapter.notifyDataSetChanged();
                            LogUtil.log(TAG, "服务人员列表(信息)：" + assistantListSize);

                        }
                    }
                }
        );
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_invest_zixun);
    }
}

/*
 * Lists the assistants linked to a teacher in a four-column grid. The teacher id arrives in the
 * launching intent, and onCreate sends one request with it. A receiver registered for message
 * 32020 of the salesman business service parses each reply into ConsultingMembersDao items. A
 * non-empty reply goes to the adapter and reveals the title row and complaint button; an empty one
 * shows the default no-data view, and an error reply only shows a toast. onFinish, from
 * FinishCallback, redraws the grid.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torsalio.adapter.ConsultingServiceAdapter;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.ConsultingMembersDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.popwindows.PhoneNumberPop;
import com.torsalio.request.SalesmanRequests;
import com.torsalio.response.CustomerParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.WrapHeightGridLayoutManager;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

public class ActivityConsultingServiceMem extends BaseActivity implements View.OnClickListener, FinishCallback {

    private static final String TAG = ActivityConsultingServiceMem.class.getSimpleName();
    private RecyclerView recyclerview;
    /**
     * Activity reference used as the Context for resources, the adapter, the image loader and
     * toasts, and inside the anonymous listeners, where this means the listener.
     */
    private BaseActivity selfContext = ActivityConsultingServiceMem.this;
    private ImageLoader picassoUtil;
    private ConsultingServiceAdapter consultingServiceMemsAdapter;
    private Button bt_complaint;
    /**
     * Defaults to 0 when the launching intent lacks the extra, and that 0 is still sent in the
     * request.
     */
    private int teacherID;
    /**
     * Starts empty so the adapter has a list before any reply arrives; each successful reply
     * replaces this reference with the parsed list instead of filling it.
     */
    private ArrayList<ConsultingMembersDao> assistantList = new ArrayList<>();
    private LinearLayout lin_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(TAG, "onCreate");

        // setResultData must run before initReq, which sends teacherID, and initView must run
        // before initData, which binds the recycler view.
        setResultData();
        initActionBar();
        initView();
        initData();
        initEvent();
        initReq();
        initResp();
    }

    private void setResultData() {
        //上一页面跳转过来传递过来的值
        teacherID = getIntent().getIntExtra("consulting_service_members_teacherid", 0);
    }

    public void initActionBar() {
        setShowActionBarButton(1);
        setTitle(selfContext.getResources().getString(R.string.activity_consulting_service_members_more_title));
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_consulting_service_mem);
    }

    private void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.activity_consulting_service_mems_recyclerview);
        bt_complaint = (Button) findViewById(R.id.activity_consulting_service_mems_complaint);
        lin_title = (LinearLayout) findViewById(R.id.activity_consulting_service_mems_title);
    }

    private void initData() {
        // The activity itself is passed as the loader's second argument, the same object that
        // implements FinishCallback.
        picassoUtil = new ImageLoader(selfContext,this);
        consultingServiceMemsAdapter = new ConsultingServiceAdapter(selfContext, R.layout.item_consulting_service, assistantList, picassoUtil);
        // Four items per row.
        WrapHeightGridLayoutManager manager = new WrapHeightGridLayoutManager(selfContext, 4);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(consultingServiceMemsAdapter);
    }

    private void initEvent() {
        bt_complaint.setOnClickListener(this);
    }

    private void initReq() {
        ConsultingTeacherAssistantListReq();

    }

    private void initResp() {
        //讲师助理列表响应
        InConsultingTeacherAssistantListResp();
    }

    /**
     * 讲师助理列表请求
     */
    private void ConsultingTeacherAssistantListReq() {
        // Only teacherID varies here; the other arguments are fixed. The call returns nothing, so
        // the list appears only when a reply is handled.
        SalesmanRequests.sendTeacherAssistantBinding(selfContext, 1, teacherID, 0);
    }

    /**
     * 讲师助理列表响应
     */
    private void InConsultingTeacherAssistantListResp() {
        // Each message with this service type and code 32020 is parsed and applied to the screen,
        // so a later reply replaces the shown list again.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SALEMAN_BUSINESS, 32020,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        LogUtil.log(TAG, "onReceive32020");
                        ResponseDao dao = CustomerParser.parseAssistantList(message);
                        // On error the toast is the only feedback, and hindLoding is not called in
                        // this branch.
                        if (dao.isMsgErr()) {
                            LogUtil.showToast(selfContext, getString(R.string.activity_consulting_service_members_error));
                        } else {
                            assistantList = dao.getAssistantList();
                            hindLoding();
                            // With zero assistants the default empty view is shown, and the title
                            // row and complaint button keep whatever visibility the layout gives
                            // them.
                            if (assistantList.size() == 0) {
                                //没有数据
                                showDefaultNotData(selfContext.getResources().getString(R.string.activity_consulting_service_members_no_list), R.drawable.icon_default_not_data);
                            } else {
                                lin_title.setVisibility(View.VISIBLE);
                                bt_complaint.setVisibility(View.VISIBLE);
                                // setDataList hands the new list to the adapter, and
                                // notifyDataSetChanged makes the grid redraw it.
                                consultingServiceMemsAdapter.setDataList(assistantList);
                                consultingServiceMemsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_consulting_service_mems_complaint:
                // The popup gets an empty string as its second argument; confirming it runs the
                // listener below.
                PhoneNumberPop phonePop = new PhoneNumberPop(selfContext, "");
                phonePop.setConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        String str = "".replace("-", "");
                        if (!TextUtils.isEmpty("")) {
                            //跳转到拨号界面
                            ActivityNavigator.dialPhone(selfContext, str);
                        }
                    }
                });
                phonePop.show();
                break;
        }
    }

    @Override
    public void onFinish(Object object) {
        // Triggered through FinishCallback; it only redraws the current items and fetches no new
        // data.
        LogUtil.log(TAG, "onFinish:加载完成的回调页面");
        consultingServiceMemsAdapter.notifyDataSetChanged();
    }

}

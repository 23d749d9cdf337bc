/*
 * A back-office panel that shows the live-room state of the adviser given by serviceId and lets
 * them start or continue a broadcast. On view creation it finds its views, wires the button,
 * registers receivers for replies 824 and 826 on SVC_INTERACTION_PLAT, and sends query 823, which
 * onResume sends again. Reply 824 sets state from the first returned room, or STATE_CUSTOM when
 * there is none, and switches the button label and input area to match. The button then opens the
 * room when state is STATE_OPEN, or sends query 825 with the typed text when it is STATE_CUSTOM. A
 * 826 result of 0 triggers a new state query.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.PlayRoomDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.InteractionMessageSender;
import com.torsalio.response.ResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

/**
 * 后台管理-直播间
 */
@SuppressLint("ValidFragment")
public class FragmentBackstagePlayroom extends BaseFragment{
    private static final String TAG = FragmentBackstagePlayroom.class.getSimpleName();
    private View view;
    BaseActivity selfContext;
    private Button btn_start;
    private TextView tv_ing;
    private LinearLayout layout_editext;
    private EditText editext;
    /**
     * Stays 0 until the first 824 reply arrives. While it is 0, button clicks do nothing.
     */
    private int state=0;                    //直播间状态
    private static final int STATE_OPEN=1;  //直播
    private static final int STATE_CUSTOM=2;//休息
    private int serviceId=-1;               //当前投顾id

    /**
     * serviceId arrives only through this constructor and is used by every query and by the room
     * navigation.
     */
    public FragmentBackstagePlayroom(int serviceId) {
        LogUtil.log(TAG,"当前投顾ID："+serviceId);
        this.serviceId = serviceId;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_backstage_playroom, container, false);
        // initView must come before initRep, because repSwitchPlayRoomState registers through
        // selfContext, which initView assigns.
        initView();
        initlistener();
        initRep();
        // On first display, onResume runs after this and sends the same state query again.
        initReq();
        return view;
    }

    private void initView() {
        selfContext = (BaseActivity) getActivity();
        btn_start = (Button) view.findViewById(R.id.btn_start);
        tv_ing = (TextView) view.findViewById(R.id.tv_ing);
        layout_editext = (LinearLayout) view.findViewById(R.id.layout_editext);
        editext = (EditText) view.findViewById(R.id.editext);
    }

    private void initlistener() {
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state!=0) {
                    if (state==STATE_OPEN){
                        ActivityNavigator.startMyPlayRoom((BaseActivity) getActivity(),serviceId);
                   }else if (state==STATE_CUSTOM){
                        // Empty text stops the switch request and shows a toast instead.
                        String strText=editext.getText().toString();
                        if (AppCommonUtils.isEmptyString(strText)){
                            LogUtil.toast(getActivity(),"内容不能为空");
                        }else {
                            reqSwitchMyPlayRoomState(strText);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        reqMyPlayRoomState();
    }

    /**
     * 初始化服务器处理消息
     */
    private void initRep() {
        repMyPlayRoomState();
        repSwitchPlayRoomState();
    }


    public void repSwitchPlayRoomState(){
        // Unlike 824, this receiver is registered on the hosting activity through selfContext, not
        // on the fragment.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT, 826, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG,"onReceive826");
                ResponseDao responseDao = ResponseParser.parseResultReason(msg);
                if (!responseDao.isMsgErr()){
                    int result=responseDao.getResult();
                    LogUtil.log(TAG,"开关播返回结果："+result);
                    // Only result 0 leads to a state re-query, which refreshes the button and
                    // input area. Any other result is only logged.
                    if (result==0){
                        reqMyPlayRoomState();
                    }
                }
            }
        });
    }
    /**
     * 直播间详情
     */
    public void repMyPlayRoomState() {
        this.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT, 824, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG,"onReceive824");
                // The loading view is hidden whether or not the reply is an error.
                hideLodingData(view);
                ResponseDao responseDao = ResponseParser.parseRoomListWithNotice(msg);
                if (responseDao.isMsgErr()) {
                    LogUtil.toast(selfContext,getString(R.string.data_fail_try_again)+responseDao.getErrorMessage());
                } else {
                    ArrayList<PlayRoomDao> lists =responseDao.getPlayRoomList();
                    // With no room returned, the state is set to STATE_CUSTOM so the start form
                    // with its text input is shown.
                    if (lists.size()<=0){
                        state=STATE_CUSTOM;
                    }else {
                        // Only the first room in the list decides the state.
                        state = lists.get(0).getState();
                    }
                    LogUtil.log(TAG,"我的直播室状态："+state);
                    // A state other than 1 or 2 sets the field but leaves the views as they were.
                    if (state==1){
                        btn_start.setText("继续直播");
                        AppCommonUtils.hideView(layout_editext);
                        AppCommonUtils.showView(tv_ing);
                    }else if (state==2){
                        btn_start.setText("开启直播");
                        AppCommonUtils.hideView(tv_ing);
                        AppCommonUtils.showView(layout_editext);
                        AppCommonUtils.showView(editext);
                    }
                }
            }
        });
    }
    /**
     * 直播间初始化请求
     */
    private void initReq() {
        reqMyPlayRoomState();
    }

    /**
     * 开关播
     */
    public void reqSwitchMyPlayRoomState(String content) {
        // Sends 825 with serviceId, 1, an empty string and the entered text. Reply 826 is handled
        // by repSwitchPlayRoomState.
        InteractionMessageSender.sendQuery825(selfContext,serviceId,1,"",content);
    }
    /**
     * 获取我的直播室状态
     */
    public void reqMyPlayRoomState() {
        // The reply to this query arrives as 824 and is handled by repMyPlayRoomState.
        InteractionMessageSender.sendQuery823Base(this,0,2,2,serviceId,
                0,10);
    }
  }

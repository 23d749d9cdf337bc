/*
 * Shows a screen with tinted system bars, a back control and a call button. The button opens a
 * prompt with the service phone number taken from the Intent. Confirming the prompt dials that
 * number with dashes removed. toActivityGroupChat stores a local greeting message for the work id
 * and then opens the group chat screen, in that order. Both it and addTogreet do nothing unless
 * workid is positive.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torsalio.base.BaseActivity;
import com.torsalio.dao.MessgeDao;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.TextPromptPop;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 类描述：已升级
 */
public class ActivityInvesUpgrade extends BaseActivity {
    private static final String TAG = ActivityInvesUpgrade.class.getSimpleName();
    private BaseActivity selfContext;
    private LayoutInflater inflater;

    /* view */
    private Button btnToChat;
    private ImageView imgBack;
    private FrameLayout flBack;

    /* param */
    private int workid;
    private int consultingId;
    private String consultingname;
    private String iaFace;
    /**
     * The empty default is replaced by getStringExtra's result, which is null when the Intent
     * lacks the extra.
     */
    private String telphoto = "";    //工作室电话

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getResult();
        selfContext = this;
        inflater = LayoutInflater.from(selfContext);

        initActionBar();
        initView();
        initListener();
        initRep();
        initReq();
    }

    private void getResult() {
        Intent intent = getIntent();
        workid = intent.getIntExtra("INVESTMENT_WORKID", 0);
        consultingId = intent.getIntExtra("INVESTMENT_ID", 0);
        consultingname = intent.getStringExtra("INVESTMENT_NICK");
        iaFace = intent.getStringExtra("INVESTMENT_FACE");
        telphoto = intent.getStringExtra("INVESTMENT_WORK_TELETHONE");
    }

    private void initActionBar() {
        // The status bar and the navigation bar are tinted with the same color resource.
        SystemBarTintManager statusBarConfig = new SystemBarTintManager(this);
        statusBarConfig.setStatusBarTintEnabled(true);
        statusBarConfig.setNavigationBarTintEnabled(true);
        statusBarConfig.setNavigationBarTintColor(getResources().getColor(R.color.app_black_bg));
        statusBarConfig.setStatusBarTintColor(getResources().getColor(R.color.app_black_bg));
    }

    private void initView() {
        btnToChat = (Button) findViewById(R.id.btn_to_chat);
        imgBack = (ImageView) findViewById(R.id.img_back);
        flBack = (FrameLayout) findViewById(R.id.fl_back);
    }

    private void initListener() {
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This button opens the phone prompt, not a chat.
        btnToChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toTelephoneConsultation(telphoto);
            }
        });
    }

    private void toTelephoneConsultation(final String telPhoto){
        // The number is concatenated into the prompt text as is; the service hours line is fixed
        // text.
        TextPromptPop textPromptPop = new TextPromptPop(selfContext,"服务热线："  + telPhoto,"服务时间：9:00-18:00(工作日)","");
        textPromptPop.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty number skips dialing; TextUtils.isEmpty treats both as empty.
                if(!TextUtils.isEmpty(telPhoto)){
                    // Strips dashes before dialing. Example: "400-123" becomes "400123".
                    String realPhone = telPhoto.replace("-","");
                    ActivityNavigator.callPhone(selfContext,realPhone);
                }
            }
        });
        textPromptPop.show();
    }

    private void initRep() {
    }

    private void initReq() {
    }


    /**
     * The greeting is written to ChatMessageDb before the chat screen starts, so it is stored by
     * the time that screen opens. fullUid is derived from workid the same way in addTogreet, so
     * the stored message's session id matches the chat being opened.
     */
    public void toActivityGroupChat() {
        LogUtil.log(TAG, "当前工作室ID：" + workid);
        if (workid > 0) {
            long fullUid = AppCommonUtils.getEncodedUserId(workid, 4);
            addTogreet();
            ActivityNavigator.startGroupChatWithTelephone(selfContext, consultingId, 207, fullUid, consultingname,
                    iaFace, 888, telphoto);
        }
    }

    /**
     * Builds a local message of type 207 attributed to the consultant, with the consultant's id
     * and name as both chat and publisher and empty icons. The content comes from a string
     * resource.
     */
    private void addTogreet() {
        LogUtil.log(TAG, "当前工作室ID：" + workid);
        if (workid > 0) {
            long fullUid = AppCommonUtils.getEncodedUserId(workid, 4);
            MessgeDao messgeObject = new MessgeDao();

            messgeObject.setMsgID(-3);
            messgeObject.setMsgType(207);
            messgeObject.setSessId(fullUid);
            messgeObject.setObjId(consultingId);

            messgeObject.setChatId(consultingId);
            messgeObject.setChatName(consultingname);
            messgeObject.setChatIcon("");

            messgeObject.setPublisher(consultingname);
            messgeObject.setPublisherIcon("");
            messgeObject.setPublishID(consultingId);

            // Stored with read state 0. The time is the current time's digit string from
            // DateTimeUtils parsed as a long.
            messgeObject.setReadState(0);
            messgeObject.setMsgSubType(207999);
            messgeObject.setContentJson(selfContext.getResources().getString(R.string.activity_group_chat_to_greet_v3_more));
            messgeObject.setMsgTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
            // The message is inserted first, then the same message updates the conversation's
            // last-message content.
            ChatMessageDb.getInstance().insertChatMsgReturnId(messgeObject);
            ChatMessageDb.getInstance().updateLastMsgContent(messgeObject);
        }

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_inves_upgrade);
    }

}

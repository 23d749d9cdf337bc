/*
 * Shows a group's settings screen for the group id passed as the "peer" extra and forwards user
 * actions to a GroupSettingsPresenterImpl. The presenter fills the screen through the
 * GroupInfoView callbacks; the commit button asks it to quit the group, and the switch sets
 * message receiving to 1 or 0. Outcomes come back as Handler messages: MSG_FINISH ends the
 * activity with result 1001, MSG_SUBMITTED shows a toast and sets result 1002.
 */
package com.torsalio.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.mvp.contract.GroupSettingsPresenter;
import com.torsalio.mvp.presenter.GroupSettingsPresenterImpl;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PictureView;
import com.torsalio.widget.SwitchView;
import com.torsalio.widget.image.ImageHelper;

public class ActivityGroupInfoTIM extends BaseActivity implements GroupInfoView {
    private static final String TAG = ActivityGroupInfoTIM.class.getSimpleName();
    private BaseActivity activity = this;
    private String peer;
    private int state;
    private int pendingOn = -1, pendingOff = -1;
    private RotatingLoadingPopup popupMenu;
    private Button commitButton;
    private TextView tvGroupName, tvGroupCount, tvGroupOwnerInfo, tvTeacherName;
    private PictureView groupIcon;
    private final int MSG_FINISH = 1;
    private final int MSG_SUBMITTED = 2;
    private SwitchView noDisturbSwitch;
    private RelativeLayout cleanHistoryRow, teacherRow, ownerRow;

    private GroupSettingsPresenter presenter;

    /**
     * Starts the screen with tid stored under the "peer" key that getResult reads back.
     */
    public static void launch(Context context, String tid) {
        Intent i = new Intent(context, ActivityGroupInfoTIM.class);
        i.putExtra("peer", tid);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // peer must be read before initPresenter, which passes it to the presenter, and the views
        // must be found before initListener attaches listeners to them.
        getResult();
        initActionBar();
        initView();
        initPresenter();
        initListener();
    }

    public void getResult() {
        peer = getIntent().getStringExtra("peer");
    }

    private void initPresenter() {
        presenter = new GroupSettingsPresenterImpl(activity, this, peer);
    }

    public void initActionBar() {
        setShowActionBarButton(1);
    }

    /**
     * Must run after the content view from setLayout is in place, or findViewById returns null and
     * initListener would throw on those views.
     */
    public void initView() {
        tvGroupName = findViewById(R.id.tv_group_name);
        tvGroupCount = findViewById(R.id.tv_group_count);
        tvGroupOwnerInfo = findViewById(R.id.tv_group_owner_info);
        commitButton = findViewById(R.id.btn_commit);
        groupIcon = findViewById(R.id.pv_group_icon);
        tvTeacherName = findViewById(R.id.tv_teacher_name);
        noDisturbSwitch = findViewById(R.id.switch_no_disturb);
        teacherRow = findViewById(R.id.relative_teacher_name);
        ownerRow = findViewById(R.id.relative_group_owner);
        cleanHistoryRow = findViewById(R.id.rl_clean_his);
    }

    public void initListener() {
        commitButton.setClickable(true);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.quitGroup2();
            }
        });

        // The clear-history row is hidden and its click listener does nothing.
        cleanHistoryRow.setVisibility(View.GONE);
        cleanHistoryRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Switching on passes 1 and switching off passes 0 to setMessageReceive.
        noDisturbSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn() {
                presenter.setMessageReceive(1);
            }

            @Override
            public void toggleToOff() {
                presenter.setMessageReceive(0);
            }
        });
    }

    private String title = "";
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_FINISH:
                    // The loading popup may never have been created, hence the null check.
                    if (popupMenu != null) {
                        popupMenu.dismiss();
                    }
                    activity.setResult(1001);
                    activity.finish();
                    break;
                // Unlike MSG_FINISH, this keeps the screen open and only records result 1002 for
                // the caller.
                case MSG_SUBMITTED:
                    LogUtil.showToast(activity, getString(R.string.submit_succeed));
                    activity.setResult(1002);
                    break;
            }
        }
    };

    /**
     * Any tag may be posted, but only MSG_FINISH (1) and MSG_SUBMITTED (2) have an effect; other
     * values are ignored.
     */
    public void sendHandlerMsg(int msgTag) {
        Message msg = new Message();
        msg.what = msgTag;
        handler.sendMessage(msg);
    }

    public void initRep() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_group_info);
    }

    @Override
    public void setBaseData(String groupIconUrl, String groupName, long count, boolean isReceive, String ownerInfo) {
        setTitle("群信息");
        tvGroupName.setText(groupName);
        tvGroupCount.setText("群人数：" + count);
        ImageHelper.getInstance().displayInternal(activity, groupIconUrl, groupIcon,
                2, R.drawable.face_default, R.drawable.face_default);
        noDisturbSwitch.setState(isReceive);

        if (!TextUtils.isEmpty(ownerInfo)) {
            tvGroupOwnerInfo.setText(ownerInfo);
        }
    }

    @Override
    public void setState(boolean isReceive) {
        // Only updates the switch; the other fields keep their values.
        noDisturbSwitch.setState(isReceive);
    }
}

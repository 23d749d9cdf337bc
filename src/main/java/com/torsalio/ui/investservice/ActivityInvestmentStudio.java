/*
 * Shows one advisory studio in a list header, with the studio's other rooms as list rows, all
 * loaded by a room detail request for the studio id taken from the launch intent. onCreate binds
 * views, reads the extras, and builds the title, header and adapter before it starts the request,
 * because the request's callback writes into those header views and that adapter. Tapping a row
 * opens a popup with two choices. Online consulting fetches that room's customer service entries
 * and opens a chat with the first one. Phone calls the number passed at launch.
 */
package com.torsalio.ui.investservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torsalio.adapter.invest3.StudioAdapter;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.api.course.RiskRoomRequest;
import com.torsalio.api.course.UserApi;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.InvestmentDao.InvestmentStudioDao;
import com.torsalio.dao.customerservice.CustomerServiceInfoDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.CustomPopup;
import com.torsalio.popwindows.LoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.widget.LayoutTitle;

import java.util.ArrayList;
import java.util.List;

public class ActivityInvestmentStudio extends BaseActivity {

    public static final String STUDIO_ID = "studio_id";
    public static final String STUDIO_TEL = "tel";

    /**
     * studioId names the studio shown in the header; online consulting parses the tapped row's
     * room id with Integer.valueOf, so a non-decimal room id throws NumberFormatException.
     */
    public static void launch(Context context,
                              String studioId,
                              String tel) {
        // Both values travel as string extras under STUDIO_ID and STUDIO_TEL, and readExtras reads
        // them back with the same keys. Renaming a key on only one side leaves the matching field
        // null.
        Intent intent = new Intent(context, ActivityInvestmentStudio.class);
        intent.putExtra(STUDIO_ID, studioId);
        intent.putExtra(STUDIO_TEL, tel);
        context.startActivity(intent);
    }

    /* BIND VIEWS */
    @BindView(R.id.layout_title) LayoutTitle layoutTitle;
    @BindView(R.id.loding_data_layout) RelativeLayout lodingDataLayout;
    @BindView(R.id.lv_studio) ListView lvStudio;
    /**
     * These two are not bound by ButterKnife because they live in the inflated header layout;
     * initHeader finds them.
     */
    TextView tvStudioName;
    TextView tvStudioTeam;
    /* BIND VIEWS */

    /* INTENT PARAMETERS */
    private String studioId;
    private String studioTel;
    /* INTENT PARAMETERS */

    /* MEMBER VARIABLES */
    private List<InvestmentStudioDao> studios;
    /**
     * Stays null until a response holds an entry whose room id matches studioId.
     */
    private InvestmentStudioDao selectedStudio;
    private StudioAdapter studioAdapter;
    private LoadingPopup loadingPopup;
    /* MEMBER VARIABLES */

    public ActivityInvestmentStudio() {
        studios = new ArrayList<>();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_studio);
        ButterKnife.bind(this);
        readExtras(getIntent());
        initTitle();
        initHeader();
        initListeners();
        loadStudios();
    }

    private void readExtras(Intent intent) {
        studioId = intent.getStringExtra(STUDIO_ID);
        studioTel = intent.getStringExtra(STUDIO_TEL);
    }

    private void initTitle() {
        NormalTitleBar titleBar = new NormalTitleBar(mSelfActivity);
        titleBar.setTitle("投顾工作室");
        layoutTitle.setAdapter(titleBar);
    }

    private void initHeader() {
        // The header is added before setAdapter, which is the order older ListView versions
        // require. As a result the header takes list position 0.
        View headerView = getLayoutInflater().inflate(R.layout.include_head_act_investment_studio, null, false);
        lvStudio.addHeaderView(headerView);
        tvStudioName = (TextView) headerView.findViewById(R.id.tv_studio_name);
        tvStudioTeam = (TextView) headerView.findViewById(R.id.tv_studio_team);
        studioAdapter = new StudioAdapter(studios);
        lvStudio.setAdapter(studioAdapter);
    }

    private void initListeners() {
        // 切换工作室
        lvStudio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the header row, so i >= 1 skips it and i - 1 maps the row back
                // into studios. For example, tapping the third row (i = 2) picks studios.get(1).
                if (i >= 1) {
                    showSwitchPopup(studios.get(i - 1));
                }
            }
        });
    }

    private void loadStudios() {
        RiskRoomRequest.getRoomDetail(studioId, new BaseHttpCallback() {
            @Override public void onResoponse(Object response) {
                bindStudios((List<InvestmentStudioDao>) response);
            }

            @Override public void onError(Throwable e) {
                super.onError(e);
            }

            @Override public void onComplete() {
                // hindLoding belongs to the base activity and is separate from loadingPopup. The
                // two lines after it swap the in-layout loading placeholder for the list.
                hindLoding();
                lodingDataLayout.setVisibility(View.GONE);
                lvStudio.setVisibility(View.VISIBLE);
            }

            // Room ids are compared as text by prefixing "" to getRoomid(), so studioId "12"
            // matches a room id of 12. If several entries match, the last one becomes
            // selectedStudio. List.remove(Object) then drops the first element equal to it. If no
            // entry matches, selectedStudio keeps its previous value, which is null on the first
            // load.
            public void bindStudios(List<InvestmentStudioDao> daos) {
                studios.clear();
                int count = daos.size();
                for (int i = 0; i < count; i++) {
                    InvestmentStudioDao dao = daos.get(i);
                    if (studioId.equals("" + dao.getRoomid())) {
                        selectedStudio = daos.get(i);
                    }
                }
                daos.remove(selectedStudio);
                studios.addAll(daos);
                updateHeader();
            }
        });
    }

    private void updateHeader() {
        // The header text is filled only when bindStudios found selectedStudio.
        if (selectedStudio != null) {
            tvStudioName.setText(selectedStudio.getRoomname());
            tvStudioTeam.setText("服务团队：" + selectedStudio.getTeachrename());
        }
        // The adapter is notified whether or not a selected studio was found, since bindStudios
        // has already refilled studios.
        studioAdapter.notifyDataSetChanged();
    }

    private void showSwitchPopup(final InvestmentStudioDao dao) {
        // A new popup is built on every tap. The final dao lets both click listeners act on the
        // tapped row, and each listener dismisses the popup after acting.
        final CustomPopup popup = new CustomPopup(mSelfActivity);
        popup.inflateLayout(R.layout.pop_switch_investment_studio);
        popup.setOnClickListener(R.id.btn_online, new View.OnClickListener() {
            @Override public void onClick(View view) {
                onlineConsult(dao.getRoomid());
                popup.dismiss();
            }
        });
        popup.setOnClickListener(R.id.btn_phone, new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The call always dials studioTel from the launch intent, whichever row was
                // tapped.
                callPhone();
                popup.dismiss();
            }
        });
        popup.show();
    }

    private void callPhone() {
        ActivityNavigator.dialPhoneFromContext(mSelfActivity, studioTel);
    }

    // 在线咨询
    private void onlineConsult(String roomId) {
        loadCustomerService(roomId);
    }

    private void loadCustomerService(final String roomId) {
        UserApi.reportRoomEntry(Integer.valueOf(roomId), new BaseHttpCallback() {
            // onPreRequest shows the popup loader and onComplete hides it, so the spinner covers
            // only this request, not the initial list load.
            @Override public void onPreRequest() {
                showLoading();
            }

            @Override public void onComplete() {
                hideLoading();
            }

            @Override public void onResoponse(Object response) {
                openFirstService((List<CustomerServiceInfoDao>) response);
            }

            public void openFirstService(List<CustomerServiceInfoDao> daos) {
                // A null or empty list ends without opening anything, and only the first entry is
                // used. A blank service id becomes "0", and zero is skipped. For example,
                // serviceid "" becomes "0", then 0, and no chat opens. serviceid "37" becomes 37
                // and opens a chat. The service name is passed on as the chat's roomName.
                boolean empty = (daos == null || daos.size() == 0);
                if (!empty) {
                    CustomerServiceInfoDao dao = daos.get(0);
                    String strServiceId = TextUtils.isEmpty(dao.getServiceid()) ? "0" : dao.getServiceid();
                    int serviceId = Integer.valueOf(strServiceId);
                    if (serviceId != 0) {
                        openChat(Integer.valueOf(roomId), dao.getServicename(), serviceId, dao.getServiceIcon());
                    }
                }
            }
        });
    }

    private void showLoading() {
        // The popup is created on first use and reused afterwards. hideLoading does nothing if it
        // was never created.
        if (loadingPopup == null) {
            loadingPopup = new LoadingPopup(selfContext);
        }
        loadingPopup.show();
    }

    private void hideLoading() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }

    private void openChat(int roomId, String roomName, int serviceId, String serviceIcon) {
        // The room id is widened to long and passed with 5 to getEncodedUserId. That result and
        // the fixed 207 go to startGroupChat as they stand.
        long userId = AppCommonUtils.getEncodedUserId((long) roomId, 5);
        ActivityNavigator.startGroupChat(selfContext, serviceId, 207, userId, roomName, serviceIcon);
    }
}

/*
 * Shows the signed-in user's own tab: avatar and nickname, counts of questions, plans and follows,
 * and an account total, each filled in from a separate asynchronous reply. onCreateView runs in a
 * fixed order: it reads the bound service id, finds the views, wires the listeners, registers the
 * three reply handlers, and only then sends the three requests, so each handler is in place before
 * its request goes out. Pulling the scroll view in either direction posts a message to a
 * main-thread handler, which re-sends only the public-platform request. The nested TabFactory lets
 * the host tab activity add, show or hide a single instance found by the tag "mine".
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.InvestmentDao.AccountInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.PictureView;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentManagedBackMine extends BaseFragment {

    /**
     * Also used as the fragment tag, so TabFactory can find an existing instance instead of adding
     * a second one.
     */
    public static final String TAB_ITEM_NAME = "mine";

    private BaseActivity selfContext;
    private View view = null;
    private PictureView face_img;
    private TextView name, go_back;
    private PullToRefreshScrollView pull_view;
    /**
     * Set one field at a time from the manage-info reply; if parsing stops early, the fields after
     * the failing key keep their previous values, starting from zero.
     */
    private int question_count = 0, comb_count = 0, attention_count = 0;
    private TextView mQuestionCount, mPlanCount, mAttentionCount;
    private TextView mAccount;
    private LinearLayout mQuestionNumber_layout, mPlanNumber_layout;
    private TextView mQuestionNumber_txt, mPlanNumber_txt;
    private LinearLayout people_order_layout, mine_account_layout;
    private ImageLoader picassoUtil;
    private static final int UPDATE = 1;
    private static final int DOWNLODE = 2;
    private static final String TAG = FragmentManagedBackMine.class.getSimpleName();
    private PublicPlamDao plamDao = null;
    private boolean hasReqPublicIinformationed = false;
    private boolean hasReqInvestmentManageInfoed = false;

    /**
     * Stays -1 until getServiceId reads the saved value; a value at or below zero makes
     * getServiceId close the activity.
     */
    private int serviceId = -1;
    private int beginIndex = 0;
    private int recordCount = 10;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, normally
     * the main thread, so handleMessage may touch views. Both refresh directions re-send the
     * public-platform request and end the pull animation at once, without waiting for the reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    reqPublicIinformation();
                    pull_view.onRefreshComplete();
                    break;
                case DOWNLODE:
                    reqPublicIinformation();
                    pull_view.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_mb_mine, container,false);
        initFActionBar(view);
        // finish() only schedules closing, so when no service id is saved the view setup and
        // requests below still run.
        getServiceId();
        initView();
        initlistener();
        // Handlers are registered here, before initReq sends the requests they answer.
        initRep();
        initReq();
        return view;
    }

    public void initFActionBar(View view) {
        // ActionBar Begin
        initActionBar(view);
        setShowActionBarButton(0);
        // The left action-bar button closes the whole host activity, not just this tab.
        setActionBarLeftButton("退出", View.VISIBLE, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        setTitle(getString(R.string.title_mine));
        // ActionBar End
    }

    /**
     * 获取绑定投顾的服务号
     */
    public void getServiceId() {
        serviceId = AppCommonUtils.getSaveFileServiceId();
        if (serviceId <= 0) {
            getActivity().finish();
            LogUtil.log("未绑定投顾");
        }
        // Logged even when the value is invalid and the activity is closing.
        LogUtil.logWithTag(TAG, "绑定的服务号：" + serviceId);
    }
    public void initView() {
        // Assumes the host is a BaseActivity, otherwise the cast throws ClassCastException; must
        // run before initlistener and initRep, which use selfContext.
        selfContext = (BaseActivity) getActivity();
        picassoUtil = new ImageLoader(selfContext);

        pull_view = (PullToRefreshScrollView) view.findViewById(R.id.pull_view);
        go_back = (TextView) view.findViewById(R.id.go_back);
        people_order_layout = (LinearLayout) view.findViewById(R.id.people_order_layout);
        mine_account_layout = (LinearLayout) view.findViewById(R.id.mine_account_layout);
        face_img = (PictureView) view.findViewById(R.id.face_img);
        // 姓名
        name = (TextView) view.findViewById(R.id.name);
        mQuestionNumber_layout = (LinearLayout) view.findViewById(R.id.question_number_layout);
        mQuestionNumber_txt = (TextView) view.findViewById(R.id.question_number);
        mPlanNumber_layout = (LinearLayout) view.findViewById(R.id.plan_count_layout);
        mPlanNumber_txt = (TextView) view.findViewById(R.id.plan_count);
        mQuestionCount = (TextView) view.findViewById(R.id.tv_question_count);
        mPlanCount = (TextView) view.findViewById(R.id.tv_plan_count);
        mAttentionCount = (TextView) view.findViewById(R.id.tv_attention_count);
        mAccount = (TextView) view.findViewById(R.id.tv_account);
    }

    public void initlistener() {
        // OnRefreshListener2 gives separate pull-down and pull-up callbacks; both only post a
        // message, so the request is sent later from the handler.
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                handler.sendEmptyMessage(DOWNLODE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                handler.sendEmptyMessage(UPDATE);
            }
        });
        go_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same effect as the action-bar exit button: the host activity finishes.
                selfContext.finish();
            }
        });
        people_order_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityNavigator.startManagerOrder(selfContext);
            }
        });
        mine_account_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startManagedBackAccount(selfContext);
            }
        });
        // 我的提问
        mQuestionNumber_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityNavigator.startMBMyQuestionsAndAnswers(selfContext, serviceId, 1);
            }
        });
        // 我的方案
        mPlanNumber_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // consulting_type is read fresh on each tap from the extend data of the stored
                // service info, so it reflects whatever user info is loaded at that moment.
                int consulting_type = JsonUtils.parseStudioAdditional(App.getApp().getUserHelper().getUserInfoDao().getServiceInfo().getExtend()).getConsulting_type();
                // Types 1 and 6 open the plan list, types 2 and 3 show a permission toast, and any
                // other value shows a toast suggesting a refresh.
                if (consulting_type == 1 || consulting_type == 6) {
                    ActivityNavigator.startMBMyPlan(selfContext, serviceId, 1);
                } else if (consulting_type == 2 || consulting_type == 3) {
                    LogUtil.showToast(selfContext, "权限不足");
                } else {
                    LogUtil.showToast(selfContext, "网络差，请刷新重试！");
                }
            }
        });
    }

    /**
     * Registers handlers for all three replies; must run before initReq.
     */
    public void initRep() {
        repPublicInfo();
        repInvestmentManageInfo();
        repAccountInfo();
    }

    public void initReq() {
        reqPublicIinformation();
        reqInvestmentManageInfo();
        reqAccountInfo();
    }

    /**
     * 获取我的理财账户信息
     */
    private void reqAccountInfo() {
        // Reads the saved service id from storage again rather than using the serviceId field; the
        // reply is handled by repAccountInfo under code 20030.
        InvestmentMessages.sendInvestCancel(selfContext, AppCommonUtils.getSaveFileServiceId());
    }

    /**
     * 接收时查询理财账户信息
     */
    private void repAccountInfo() {
        // Registered on the host activity rather than on this fragment; error replies are ignored,
        // leaving the account text unchanged.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20030, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                ResponseDao dao = ResponseParser3.parseAccountInfo(message);
                if (!dao.isMsgErr()) {
                    AccountInfoDao accountInfoDao = dao.getAccountInfoDao();
                    updateUiWithAccountInfo(accountInfoDao);
                }
            }
        });
    }

    /**
     * 更新理财账户信息
     */
    private void updateUiWithAccountInfo(AccountInfoDao accountInfoDao) {
        double totalAmount = accountInfoDao.totalAmount;
        // The rounded BigDecimal is shown as its String.valueOf text; no currency symbol or digit
        // grouping is added here.
        mAccount.setText(String.valueOf(NumberFormatUtil.roundToBigDecimal(totalAmount)));
    }

    private void reqInvestmentManageInfo() {
        hasReqInvestmentManageInfoed = false;
        // The final argument 1 is sent as given; the reply arrives under code 200114 and is
        // handled by repInvestmentManageInfo.
        InvestmentMessages.sendInvestBonus(selfContext, AppCommonUtils.getSaveFileServiceId(), 1);
    }

    private void repInvestmentManageInfo() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 200114, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                ResponseDao dao = ResponseParser3.parseManageInfo(message);
                if (!dao.isMsgErr()) {
                    String investmentManageInfo = dao.getInvestmentManageInfo();
                    // The finally block refreshes the counts even when the JSON is malformed or a
                    // key is missing, so any values parsed before the failure are displayed.
                    try {
                        JSONObject jsonObject = new JSONObject(investmentManageInfo);
                        question_count = jsonObject.getInt("question_count");
                        comb_count = jsonObject.getInt("comb_count");
                        attention_count = jsonObject.getInt("attention_count");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        hasReqInvestmentManageInfoed = true;
                        updateUiWithInvestmentManageInfo();
                    }
                }
            }
        });
    }

    private void updateUiWithInvestmentManageInfo() {
        // Each count is shown as a plain integer, for example 0 as "0" and 12 as "12".
        mQuestionCount.setText(question_count == 0 ? "0" : String.valueOf(question_count));
        mPlanCount.setText(comb_count == 0 ? "0" : String.valueOf(comb_count));
        mAttentionCount.setText(attention_count == 0 ? "0" : String.valueOf(attention_count));
    }

    private void reqPublicIinformation() {
        hasReqPublicIinformationed = false;
        // The user id is read from the app-wide user helper on every call, so a refresh uses the
        // current login.
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // This fragment is passed as the sender; the reply arrives as service SVC_PUBLIC_PLATFORM
        // code 6002 and is handled by repPublicInfo.
        PublicPlatformRequest.requestBindStatusVia(this, serviceId, userId);
    }

    /**
     * 接受公众平台的信息
     */
    private void repPublicInfo() {

        // Registered through the fragment's own addMsgProcessor, unlike the two investment
        // handlers, which are registered on the activity.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.logWithTag(TAG, "onReceive6002");
                hasReqPublicIinformationed = true;
                ResponseDao dao = PublicResponseParser.buildPublicPlamInfo(message);
                // Error replies leave the avatar and name as they were.
                if (!dao.isMsgErr()) {
                    PublicPlamDao userInfoData = dao.getPublicPlamDao();
                    updateUiWithUserInfoData(userInfoData);
                }
            }
        });

    }

    /**
     * 更新公众平台的信息
     */
    private void updateUiWithUserInfoData(PublicPlamDao plamDao) {
        // A null platform record from a successful reply changes nothing on screen.
        if (plamDao != null) {
            String faceAdress = plamDao.getFaceAdress();
            // The stored face address is turned into a full image path; face_default is the
            // placeholder, and 3 is passed to the loader as given.
            String faceImagePath = AppCommonUtils.buildFaceImagePath(faceAdress, 0);
            picassoUtil.loadImageWithPlaceholder(faceImagePath, R.drawable.face_default, 3, face_img);
            name.setText(plamDao.getNick());
        }
    }

    /**
     * Supplies the host tab activity with this tab's name, title and icon, and switches its
     * fragment on or off.
     */
    public static class TabFactory implements ActivityManagedBack.TabInterface {
        @Override
        public String getTabItemName() {
            return TAB_ITEM_NAME;
        }

        @Override
        public int getTabItemTitleResId() {
            return R.string.title_mine;
        }

        @Override
        public int getTabItemIconResId() {
            return R.drawable.selector_managed_tab_account;
        }

        @Override
        public void tabItemActivity(FragmentActivity parentActivity, FragmentTransaction fragmentTransaction, boolean selected) {
            // Looking up by tag lets reselecting the tab reuse the same instance and its loaded
            // data rather than create a new one.
            Fragment fragment = parentActivity.getSupportFragmentManager().findFragmentByTag(TAB_ITEM_NAME);
            // Deselecting hides the fragment instead of removing it, so the fragment and its view
            // are kept; if the tab was never created there is nothing to hide.
            if (!selected) {
                if (fragment != null) {
                    fragmentTransaction.hide(fragment);
                }
            } else {
                if (fragment == null) {
                    fragment = new FragmentManagedBackMine();
                    // The first selection adds a new fragment into real_tab_content under the tag;
                    // this method does not commit the transaction.
                    fragmentTransaction.add(R.id.real_tab_content, fragment, TAB_ITEM_NAME);
                } else {
                    fragmentTransaction.show(fragment);
                }
            }
        }
    }
}

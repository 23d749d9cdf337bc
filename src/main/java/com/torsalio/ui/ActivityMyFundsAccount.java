/*
 * Shows the user's coin balance and total assets and links to the account and coin-list screens.
 * The balances are requested from the fast-pay service, and the reply arrives as message 400118 in
 * the handler registered by replyUserAssets. The views must be looked up in initView before the
 * listeners and the reply handler use them. The query is sent from onCreate and again from every
 * onResume, so the numbers refresh each time the screen returns to the front.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.AmountDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.FastPayRequests;
import com.torsalio.response.AccountParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

/**
 * 我的资金账户，和我的道币
 */
public class ActivityMyFundsAccount extends BaseActivity {
    private static final String TAG = ActivityMyFundsAccount.class.getSimpleName();
    private LinearLayout ll_my_taocoins;
    private LinearLayout ll_my_account;
    private TextView text_tatao_coins;
    private TextView text_my_wallet;
    private LinearLayout ll_recharge;
    /**
     * Points at this activity and is the context passed to the requests, the parser, the navigator
     * and the toast in this class.
     */
    BaseActivity selfContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initView();
        initListener();
        initRep();
        // onResume also calls reqUserAssets, so on first start the query goes out twice and the
        // handler runs once per reply, rewriting the same texts.
        initReq();
    }


    public void initRep() {
        replyUserAssets();
    }

    public void initReq() {
        reqUserAssets();
    }


    public void reqUserAssets() {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        FastPayRequests.sendFastPayStatusQuery(selfContext,userId,1,0);
    }

    public void replyUserAssets() {
        // Registered before any request is sent, so every 400118 reply reaches this handler.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY, 400118, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG,"onReceive400118");
                // A null result leaves both texts unchanged from their previous values.
                AmountDao amountDao = AccountParser.parseAmountChecked(selfContext, msg, 400118);
                if (amountDao != null) {

                    // Both amounts pass through AppCommonUtils.formatPercent before being shown.
                    String TaCoins = AppCommonUtils.formatPercent(amountDao.getCointTao());
                    String totalAssets = AppCommonUtils.formatPercent(amountDao.getTotalAssets());
                    text_tatao_coins.setText(TaCoins);
                    text_my_wallet.setText(totalAssets);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests fresh balances whenever the screen comes back, for example after the account or
        // coin-list screens.
        reqUserAssets();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_my_funds_account);
    }

    public void initView() {
        ll_my_account = (LinearLayout) findViewById(R.id.ll_my_account);
        ll_my_taocoins = (LinearLayout) findViewById(R.id.ll_my_taocoins);
        ll_recharge = (LinearLayout) findViewById(R.id.ll_recharge);
        // The recharge row starts hidden; the click listener set on it in initListener only acts
        // if the row is made visible.
        AppCommonUtils.hideView(ll_recharge);

        text_tatao_coins = (TextView) findViewById(R.id.text_tatao_coins);
        text_my_wallet = (TextView) findViewById(R.id.text_my_wallet);
    }

    public void initActionBar() {
        setShowActionBarButton(1);
        setTitle("我的账户");
    }

    public void initListener() {
        ll_my_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startMyAccount(selfContext);
            }
        });

        ll_my_taocoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startMyTaoCoinsList(selfContext);

            }
        });

        // When reachable, this row shows a toast and opens no screen.
        ll_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.showToast(selfContext, "敬请期待");
            }
        });
    }


}

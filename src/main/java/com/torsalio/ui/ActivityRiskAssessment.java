/*
 * Creates and binds an electronic contract for a payment order, then opens the order deal screen.
 * The RiskAssessmentDao from the intent decides where it starts. Sign 100 goes straight to
 * contract creation, while 88 or 0 first requests order details so that price, good name and
 * service time can be filled in. Contract creation is an HTTP call, and its output path is then
 * sent to bind the order. The receivers registered in initResp handle the order-detail reply
 * (80120) and the bind reply (80122), and most failures show a toast and finish the activity.
 */
package com.torsalio.ui;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.dao.BindorderAndContractDao;
import com.torsalio.dao.OderDetailsDao;
import com.torsalio.dao.PayDao.OrderListDao;
import com.torsalio.dao.RiskAssessmentDao;
import com.torsalio.dao.response.PdfViewDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ApiRequests;
import com.torsalio.request.PaymentRequest;
import com.torsalio.response.PayResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;

import java.util.HashMap;

public class ActivityRiskAssessment extends BaseActivity {
    /**
     * Read from the intent and completed with order details before the contract request. Every
     * request step reads its getters.
     */
    private RiskAssessmentDao riskAssessmentDao;
    private PdfViewDao pdfviewDao;
    private static final String TAG = ActivityRiskAssessment.class.getSimpleName();
    private HashMap paramers;
    /**
     * Taken from the logged-in user's info; both ESB requests send it.
     */
    private int userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(TAG, "onCreate");
        setResultData();
        initActionBar();
        initView();
        // initData must set userID before initReq sends a request with it.
        initData();
        initEvent();
        initReq();
        initResp();
    }

    private void setResultData() {
        // initReq calls getters on this object right away, so the extra must be present.
        riskAssessmentDao = (RiskAssessmentDao) getIntent().getSerializableExtra("risk_assessment_dao");
    }

    public void initActionBar() {
        setShowActionBarButton(1);
        setTitle(selfContext.getResources().getString(R.string.activity_risk_assessment));
    }

    private void initView() {
    }

    private void initData() {
        userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    }

    private void initEvent() {
    }

    private void initReq() {
        // A sign other than 100, 88 or 0 sends no request and the screen just waits.
        if (riskAssessmentDao.getRePaymentSign() == 100) {
            reqCreateContract();
        } else if (riskAssessmentDao.getRePaymentSign() == 88 || riskAssessmentDao.getRePaymentSign() == 0) {
            reqQueryOrderDetails();
        }
    }

    private void initResp() {
        repQueryOrderDetails();
        respBindorderAndContract();
    }

    private void reqQueryOrderDetails() {
        // Order details are requested through PaymentRequest.cancelOrder, and the reply arrives as
        // message 80120.
        PaymentRequest.cancelOrder(selfContext, userID, riskAssessmentDao.getOrderId());
    }

    private void repQueryOrderDetails() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80120, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "addMsgProcessor80120");
                // Field 51 is read as the status code, and any non-zero value is handled as a
                // failure.
                int code = msg.getUInt32(51);
                ResponseDao response = PayResponseParser.buildOrderDetail(msg);
                if (code != 0) {
                    LogUtil.log(TAG, "0CODE");
                    LogUtil.showToast(selfContext, getString(R.string.activity_electronic_sign_faild));
                    finish();
                } else {
                    if (response.isMsgErr()) {
                        LogUtil.showToast(selfContext, getString(R.string.activity_electronic_sign_faild));
                        finish();
                    } else {
                        OrderListDao orderlist = response.getOrderListDao();
                        // Service time comes from the JSON in the order's seqExtend, while price
                        // and name come from the order itself. Once all three are set, the
                        // contract is requested.
                        OderDetailsDao detailDao = JsonUtils.parseOrderDetails(orderlist.getSeqExtend());
                        riskAssessmentDao.setPrice(orderlist.getGoodPrice());
                        riskAssessmentDao.setGoodName(orderlist.getGoodName());
                        riskAssessmentDao.setServiceTime(detailDao.getServiceTime());
                        reqCreateContract();
                    }
                }
            }
        });
    }

    /**
     * 请求创建个性化合同
     */
    private void reqCreateContract() {
        // Every value is sent as a string. Concatenating with "" turns numeric fields into text,
        // and a null result would become "null".
        paramers = new HashMap<String, String>();
        paramers.put("contractNo", riskAssessmentDao.getOrderId());
        paramers.put("name", riskAssessmentDao.getName());
        paramers.put("idNumber", riskAssessmentDao.getIdCard());
        paramers.put("phone", riskAssessmentDao.getPhone());
        paramers.put("svcCycle", "" + riskAssessmentDao.getServiceTime());
        paramers.put("svcCost", "" + riskAssessmentDao.getPrice());
        paramers.put("svcName", "" + riskAssessmentDao.getGoodName());
        ApiRequests.createSignaturePdf(selfContext, paramers, new VolleyCallback<PdfViewDao>() {
            @Override
            public void onSuccess(PdfViewDao response) {
                LogUtil.log(TAG, "pdfViewDao:" + response.getRet());
                pdfviewDao = response;
                // The output path of the generated PDF is what binds the contract to the order.
                reqBindorderAndContract(response.getData().getOutPath());
            }

            @Override
            public void onFaild(VolleyError volleyError) {
                LogUtil.log(TAG, "volleyError:" + volleyError.getMessage());
                LogUtil.showToast(selfContext, getString(R.string.activity_electronic_sign_faild));
                finish();
            }
        });
    }


    /**
     * 请求绑定api
     */
    private void reqBindorderAndContract(String path) {
        // The reply arrives as message 80122 and is handled by respBindorderAndContract.
        PaymentRequest.queryPayment(selfContext, userID, riskAssessmentDao.getOrderId(), path);
    }

    private void respBindorderAndContract() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80122, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "addMsgProcessor80122");
                int code = msg.getUInt32(51);
                BindorderAndContractDao bindDao = PayResponseParser.buildBindOrderContract(msg);
                // A non-zero code is only logged, so the activity stays open.
                if (code != 0) {
                    LogUtil.log(TAG, "0CODE");
                } else {
                    // Result 0 opens the order deal screen for the same order. Any other result
                    // just finishes.
                    if (bindDao.getResult()==0){
                        ActivityNavigator.startOrderDeal(selfContext, riskAssessmentDao.getOrderId());
                    }
                    finish();
                }
            }
        });
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_risk_assessment);
    }
}

/*
 * Drives gift giving for a service: it registers receivers on the ServiceChannelManager for the
 * gift catalog, the amount, donation results and the face address, then sends the catalog,
 * fast-pay and bind-status requests. selectProduct checks login and phone binding, then opens
 * GiveGiftPopup with the cached catalog. If the catalog is still empty, it sets waitingForGifts
 * and asks again, so the catalog receiver opens the popup later. The chosen popup action leads
 * either to a gift message paid from the balance or to PayLauncher for WeChat or Alipay. The
 * receivers write giftList, amount and faceAddress, and each new popup reads them.
 */
package com.torsalio.im.session;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.ProductSelectListener;
import com.torsalio.dao.AmountDao;
import com.torsalio.dao.GiftDao;
import com.torsalio.dao.PayDao.PAY_TYPE;
import com.torsalio.dao.PayDao.PayConfig;
import com.torsalio.dao.PayDao.ali.PayError;
import com.torsalio.dao.PayDao.ali.PayResult;
import com.torsalio.dao.product.PRODUCT_TYPE;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.GiveGiftPopup;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.GiftRequest;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.response.AccountParser;
import com.torsalio.response.GiftParser;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.pay2.PayCallback;
import com.torsalio.utils.pay2.PayLauncher;

import java.util.ArrayList;

public class GiftPaymentPresenter implements ProductSelectListener {
    private final String tag=GiftPaymentPresenter.class.getSimpleName();
    private GiveGiftPopup giftPopup;
    private ServiceChannelManager serviceClient;
    private BaseActivity activity;
    private RotatingLoadingPopup loadingDialog;
    private int source;
    private PRODUCT_TYPE productType;
    /**
     * Set by selectProduct while the catalog is empty. The 300112 receiver clears it and opens the
     * popup once a non-empty catalog arrives, so an early selection still ends in a popup.
     */
    boolean waitingForGifts=false;
    /**
     * Last amount parsed from a 400118 reply. It stays null until one arrives, and each popup gets
     * the value current when it is built.
     */
    private AmountDao amount=null;
    /**
     * Gift catalog, filled by the 300112 receiver and handed to each popup.
     */
    private ArrayList<GiftDao> giftList=new ArrayList<>();

    /**
     * Setup order: user id and loading popup first, then the receivers, then the requests, so
     * every handler is registered before any request is sent. faceAddress is null here, so the
     * face-address lookup runs.
     */
    public GiftPaymentPresenter(ServiceChannelManager serviceClient, BaseActivity activity, int serviceId,int source){
        this.serviceClient=serviceClient;
        this.activity=activity;
        this.serviceId=serviceId;
        this.source=source;
        initUserAndDialog();
        initListeners();
        initData();

    }
    private String faceAddress;

    /**
     * When faceAddress is non-empty, both the 6002 receiver and the bind-status request are
     * skipped.
     */
    public GiftPaymentPresenter(ServiceChannelManager serviceClient, BaseActivity activity, int serviceId,int source,String faceAddress){
        this.serviceClient=serviceClient;
        this.activity=activity;
        this.serviceId=serviceId;
        this.source=source;
        this.faceAddress=faceAddress;
        initUserAndDialog();
        initListeners();
        initData();

    }

    /**
     * Sends the requests: fast pay (only when logged in), the gift catalog, and bind status when
     * no face address is known yet.
     */
    private void initData() {
        sendFastPayRequest();
        requestGiftOrder();
        if(TextUtils.isEmpty(faceAddress)){
            sendGiftWithUser();
        }
    }

    /**
     * Only registers receivers; requestAmount and loadGiftList send nothing themselves.
     */
    private void initListeners() {
        registerDonateListener();
        requestAmount();
        loadGiftList();
        if(TextUtils.isEmpty(faceAddress)){
            requestFaceAddress();
        }
    }

    private int serviceId;
    private int userId;
    private void initUserAndDialog() {
        // The user id is captured here. sendGiftToService, sendFastPayRequest and
        // sendGiftWithUser read it again on each call.
        userId= App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // Created once and reused by payCallback for every payment.
        loadingDialog=new RotatingLoadingPopup(activity);

    }

    /**
     * Sends a 300111 message on the gift service with fixed field values. It is called at setup
     * and again by selectProduct when the catalog is empty.
     */
    public void requestGiftOrder(){
        ServiceChannelManager.PendingRequest pendingRequest=new ServiceChannelManager.PendingRequest();
        pendingRequest.serviceType= EsbServiceManager.ServiceType.SVC_GIFT;
        pendingRequest.message=serviceClient.createMessage(EsbServiceManager.ServiceType.SVC_GIFT, 300111);
        pendingRequest.message.addUInt32(54,1);
        pendingRequest.message.addUInt32(30011001,0);
        pendingRequest.message.addUInt32(30011002,1000);
        serviceClient.sendRequest(pendingRequest);
    }

    /**
     * Sends the 400117 fast-pay request for the current user only when the cached login flag is
     * true; otherwise nothing is sent. It runs at setup and again after a successful donation.
     */
    public void sendFastPayRequest(){
        if(PreferenceCache.getInstance().getBoolean2("IS_LOGIN", Boolean.valueOf(false))){
            int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
            EsbServiceManager.ServiceType serviceType= EsbServiceManager.ServiceType.SVC_FASTPAY;
            ServiceChannelManager.PendingRequest pendingRequest=new ServiceChannelManager.PendingRequest();
            pendingRequest.serviceType= serviceType;
            pendingRequest.message=serviceClient.createMessage(serviceType,400117);
            pendingRequest.message.addUInt32(54,1);
            pendingRequest.message.addInt32(40011701,userId);
            pendingRequest.message.addUInt32(61,1);
            pendingRequest.message.addUInt32(62,0);
            serviceClient.sendRequest(pendingRequest);
            LogUtil.log(activity.getClass().getSimpleName(),"sendRequest"+400117);
        }
    }

    /**
     * Reads the user id fresh and sends the public-platform bind-status request for this
     * serviceId.
     */
    public void sendGiftWithUser(){
        int userId= App.getApp().getUserHelper().getUserInfoDao().getUserId();
        PublicPlatformRequest.requestBindStatusOn(serviceClient,serviceId,userId);
    }

    /**
     * Each 6002 reply overwrites faceAddress, and only popups built after that reply receive it.
     */
    public void requestFaceAddress(){
        serviceClient.registerTemplateReceiver(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.log(tag,"onReceive6002");
                ResponseDao responseDao = PublicResponseParser.buildPublicPlamInfo(message);
                PublicPlamDao daoPublic=responseDao.getPublicPlamDao();
                faceAddress=daoPublic.getFaceAdress();
            }
        });
    }

    /**
     * Registers the 400118 receiver. A null parse leaves the previous amount in place.
     */
    public void requestAmount() {
        serviceClient.registerTemplateReceiver(EsbServiceManager.ServiceType.SVC_FASTPAY, 400118, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.log(tag, "onReceive400118");
                AmountDao amountDao= AccountParser.parseAmount(message,400118);
                if(amountDao!=null){
                    amount=amountDao;
                }

            }
        });
    }

    /**
     * Registers the 300112 catalog receiver. Replies flagged as errors are ignored. An empty
     * catalog shows a retry toast and keeps the old list. A non-empty one replaces giftList and,
     * if selectProduct is waiting, opens the popup with the same action wiring as selectProduct.
     */
    public void loadGiftList(){
        serviceClient.registerTemplateReceiver(EsbServiceManager.ServiceType.SVC_GIFT, 300112, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.log(tag, "onReceive300112");
                ResponseDao responseDao = GiftParser.parseGiftCatalog(message);
                if(!responseDao.isMsgErr()){
                    ArrayList<GiftDao> daoList=responseDao.getGiftDaos();
                    if(daoList.size()<=0){
                        LogUtil.showToast("礼物初始化失败,请重试");
                    }else{
                        // The list is replaced in place rather than reassigned.
                        giftList.clear();
                        giftList.addAll(daoList);
                        if(waitingForGifts){
                            waitingForGifts=false;
                            giftPopup=new GiveGiftPopup(activity,giftList,amount,faceAddress);
                            giftPopup.setOnGiftActionListener(new GiveGiftPopup.OnGiftActionListener() {
                                @Override
                                public void onFinish(int action,GiftDao dao) {
                                    onGiftSelected(action, dao);
                                }
                            });
                            giftPopup.show();
                        }
                    }
                }

            }
        });
    }

    /**
     * Handles the action returned by the popup. The give count is forced to 1, so payMoney equals
     * price: a gift priced 6.5 gives payMoney 6.5, the same amount both payment branches receive.
     * ACTION_BALANCE sends the gift over the service connection, and an action that matches no
     * branch only dismisses the popup.
     */
    public void onGiftSelected(int action,GiftDao giftDao) {
        if(giftPopup!=null){
            giftPopup.dismiss();
        }
        //打赏
        giftDao.setGiveCount(1);
        int count=giftDao.getGiveCount();
        double price=giftDao.getGiftCoinsDouble();
        int goodsID=giftDao.getGiftId();
        double payMoney=count*price;
        String  giftName=giftDao.getGiftName();
        LogUtil.log(tag,"赠送礼物：count="+count+"price="+price+"goodsID="+goodsID+"payMoney="+payMoney+"giftName="+giftName);
        //充值
        if(action==ACTION_CONFIRM){

        }else if(action==ACTION_BALANCE){
            sendGiftToService(giftDao,source);
        }else if(action==ACTION_WECHAT){
            payGift(payMoney, goodsID, PAY_TYPE.WXPAY);
        }else if(action==ACTION_ALIPAY){
            payGift(price, goodsID, PAY_TYPE.ALIPAY);
        }
    }

    /**
     * Re-reads the user id before sending, and passes an empty string argument along with the
     * caller's source.
     */
    public void sendGiftToService(GiftDao giftDao,int source){
        userId= App.getApp().getUserHelper().getUserInfoDao().getUserId();
        GiftRequest.sendGiftMessageByConnection(serviceClient,userId,serviceId,giftDao.getGiftId(),giftDao.getGiveCount(),"",source);
    }

    /**
     * Registers the 300116 donation-result receiver. The popup is dismissed on any reply. Result 0
     * shows success and resends the 400117 request, any other result shows a failure toast, and
     * replies flagged as errors show nothing.
     */
    public void registerDonateListener(){
        serviceClient.registerTemplateReceiver(EsbServiceManager.ServiceType.SVC_GIFT, 300116, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.log(tag, "onReceive300116");
                if(giftPopup!=null){
                    giftPopup.dismiss();
                }
                ResponseDao responseDao=GiftParser.parseGiftStatus(message);
                if(!responseDao.isMsgErr()){
                    int result=responseDao.getResult();
                    LogUtil.log(tag, "result:"+result);
                    if(result==0){
                        if(giftPopup!=null){
                            giftPopup.dismiss();
                        }
                        sendFastPayRequest();
                        LogUtil.showToast((FragmentActivity) activity,"打赏成功");
                    }else{
                        LogUtil.showToast((FragmentActivity) activity,"操作失败");
                    }
                }

            }
        });
    }
    /**
     * productType is the value the last selectProduct stored, and the user id comes from
     * AppCommonUtils.getLoginUserId rather than the userId field.
     */
    public void payGift(double price,int productId,PAY_TYPE type){
        PayLauncher.pay(new PayConfig.Build()
                .setBaseActivity(activity)
                .setPayCallBack(payCallback)
                .setUserId(AppCommonUtils.getLoginUserId())
                .setServiceId(serviceId)
                .setProductName("打赏")
                .setProduct_type(productType)
                .setProductId(productId)
                .setProductPrice(price)
                .setPAYTYPE(type)
                .build());
    }


    /**
     * Shared by every payGift call: the loading popup is shown before payment and dismissed on
     * success or error, each time followed by a toast.
     */
    private PayCallback payCallback = new PayCallback() {

        @Override
        public void onPrePay(PayConfig pconfig) {
            AppCommonUtils.showLoadingPopup(loadingDialog);
            LogUtil.log(tag,"支付宝支付前");
        }

        @Override
        public void onPaySuccess(PayConfig payConfig, PayResult result) {
            AppCommonUtils.dismissLoadingPopup(loadingDialog);
            LogUtil.log(tag,"支付宝支付支付成功");
            LogUtil.showToast((FragmentActivity)activity, activity.getString(R.string.submit_succeed));
        }

        @Override
        public void onPayError(PayConfig payConfig, PayError e) {
            AppCommonUtils.dismissLoadingPopup(loadingDialog);
            LogUtil.log(tag,"支付宝支付支付失败");
            LogUtil.showToast((FragmentActivity)activity, activity.getString(R.string.submit_fail));
        }
    };

    /**
     * Checks run in this order. Without a login it opens login and returns. Without a bound phone
     * it shows a toast and opens phone binding. Otherwise it stores productType and opens the
     * popup now, or after the catalog arrives when giftList is empty.
     */
    @Override
    public void selectProduct(PRODUCT_TYPE type) {
        boolean isLogin = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", Boolean.valueOf(false));
        if (!isLogin) {
            ActivityNavigator.startLoginAndRegister((Activity) activity);
            return;
        }
        String phone = App.getApp().getUserHelper().getUserInfoDao().getPhoneNumber();
        if (AppCommonUtils.isEmptyString(phone)) {
            LogUtil.showToast((FragmentActivity) activity, activity.getString(R.string.please_bind_phone));
            ActivityNavigator.startBindPhoneCenter(activity);
        } else {
            int size=giftList.size();
            // Stored before the branch so that payments from a deferred popup also use this type.
            productType=type;
            if(size<=0){
                waitingForGifts=true;
                LogUtil.showToast((FragmentActivity)activity,"加载中,请稍候...");
                requestGiftOrder();
            }else{
                giftPopup=new GiveGiftPopup(activity,giftList,amount,faceAddress);
                giftPopup.setOnGiftActionListener(new GiveGiftPopup.OnGiftActionListener() {
                    @Override
                    public void onFinish(int action,GiftDao dao) {
                        onGiftSelected(action,dao);
                    }
                });
                giftPopup.show();
            }
        }
    }
    /**
     * Action codes that onGiftSelected compares against the value from the popup's onFinish.
     */
    public static final int ACTION_CONFIRM=1;
    public static final int ACTION_BALANCE=2;
    public static final int ACTION_WECHAT=3;
    public static final int ACTION_ALIPAY=4;

}

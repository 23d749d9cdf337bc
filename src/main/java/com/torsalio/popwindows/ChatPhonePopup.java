/*
 * Opens a drop-down, sized to a fraction of the screen width, listing a consultation and a
 * complaint phone entry; tapping an entry opens a second popup whose confirm button dials the
 * number. The content view is inflated in the constructor. Its text views are looked up and given
 * click listeners only on the first showAtAnchor call, tracked by firstShow, so onClick depends on
 * the popup having been shown through that method. serviceType 1 swaps the consultation entry, and
 * the complaint entry when no complaint number is set, to a prompt that also shows service hours.
 */
package com.torsalio.popwindows;

import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;

/**
 * 类描述：电话来源于聊天
 */

public class ChatPhonePopup extends PopupWindow implements View.OnClickListener {
    //第一次展开
    private boolean firstShow;
    //contentview
    private View contentView;
    //咨询服务电话
    private TextView consultationText;
    //投诉服务电话
    private TextView complaintText;
    //投诉服务电话号码
    private String complaintPhone;
    //咨询服务电话号码
    private String consultationPhone;
    //BaseActivity
    private BaseActivity activity;
    //为1时弹出带服务时间的提示框
    private int serviceType;

    /**
     * 构造函数
     */
    public ChatPhonePopup(BaseActivity activity, final String phone, int serviceType){
        // This constructor leaves complaintPhone null, so the complaint entry always takes the
        // fallback branches in onClick.
        this.firstShow = true;
        this.activity = activity;
        this.consultationPhone = phone;
        this.serviceType = serviceType;
        initPopup();
    }

    /**
     * 构造函数
     */
    public ChatPhonePopup(BaseActivity activity, String consultationPhone, String complaintPhone){
        // This constructor leaves serviceType at 0, so popups built this way never show the
        // service-hours prompt.
        this.firstShow = true;
        this.activity = activity;
        this.consultationPhone = consultationPhone;
        this.complaintPhone = complaintPhone;
        initPopup();
    }

    /**
     * 在anchor下方弹出
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showAtAnchor(View anchor) {
        // Views and listeners are bound once; later calls go straight to showAsDropDown.
        if (firstShow) {
            initFirstShow();
        }
        showAsDropDown(anchor);
    }

    /**
     * popupWindow设置尺寸
     */
    private void initPopup() {
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Width is fixed before the content is set, e.g. a 1080px screen gives 1080*5/17 = 317
        // after integer division.
        setWidth(getPopupWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets PopupWindow react to outside touches, which
        // setOutsideTouchable relies on to close the popup.
        setBackgroundDrawable(new BitmapDrawable());
        contentView = LayoutInflater.from(activity).inflate(R.layout.pop_telephone_for_chat, null);
        setContentView(contentView);
    }

    private void initFirstShow() {
        // Cleared before binding so later showAtAnchor calls skip this step.
        firstShow = false;
        bindViews();
        bindListeners();
    }

    /**
     * 绑定View
     */
    private void bindViews(){
        //咨询服务电话
        consultationText = (TextView)contentView.findViewById(R.id.pop_for_chat_consultation);
        //投诉服务电话
        complaintText = (TextView)contentView.findViewById(R.id.pop_for_chat_complaint);
    }

    /**
     * 设置监听
     */
    private void bindListeners(){
        //咨询服务电话
        consultationText.setOnClickListener(this);
        //投诉服务电话
        complaintText.setOnClickListener(this);
    }

    /**
     * 获取弹出窗口宽度
     */
    public int getPopupWidth() {
        return (DensityUtils.getInstance(activity).getScreenWidth())*5/17;
    }

    /**
     * 弹出窗口的偏移值
     * @return
     */
    public int getPopupOffsetX() {
        // Centres the popup horizontally: with a 1080px screen and a 317px width, (1080-317)/2 =
        // 381.
        return (DensityUtils.getInstance(activity).getScreenWidth() - getPopupWidth())/2;
    }

    /**
     * 弹出不同的窗口
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //咨询服务电话
            case R.id.pop_for_chat_consultation:
                // With serviceType 1 the number and service hours appear in a prompt instead, and
                // the break keeps the plain dialing popup from also opening.
                if(serviceType == 1) {
                    TextPromptPop promptPop = new TextPromptPop(activity, "" + consultationPhone, "服务时间：9:00-18:00(工作日)", "");
                    promptPop.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Hyphens are stripped before dialing, e.g. "400-123-4567" becomes
                            // "4001234567".
                            String phoneNumber = consultationPhone.replace("-", "");
                            ActivityNavigator.dialPhone(activity, phoneNumber);
                        }
                    });
                    promptPop.show();
                    break;
                }
                createContactPopup(consultationPhone).show();
                break;
            //投诉服务电话
            case R.id.pop_for_chat_complaint:
                // TextUtils.isEmpty treats both null and "" as empty, so this path needs a
                // complaint number from the second constructor.
                if(!TextUtils.isEmpty(complaintPhone)) {
                    createContactPopup(complaintPhone).show();
                    break;
                }
                // Without a complaint number, the prompt and the dialing popup below are built
                // with empty strings.
                if (serviceType == 1) {
                    TextPromptPop promptPop = new TextPromptPop(activity, "", "服务时间：9:00-18:00(工作日)", "");
                    promptPop.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String phoneNumber = "".replace("-", "");
                            ActivityNavigator.dialPhone(activity, phoneNumber);
                        }
                    });
                    promptPop.show();
                    break;
                }
                createContactPopup("").show();
                break;
        }
    }

    /**
     * 创建拨打电话的弹窗
     * @return
     */
    @NonNull
    private PhoneNumberPop createContactPopup(final String phone) {
        // Builds the dialing popup but does not show it; both callers call show on the result.
        PhoneNumberPop contactPop = new PhoneNumberPop(activity, phone);
        contactPop.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty number makes confirm return early, so no dial is attempted for
                // it.
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                String phoneNumber = phone.replace("-", "");
                ActivityNavigator.dialPhone(activity, phoneNumber);
            }
        });
        return contactPop;
    }

}

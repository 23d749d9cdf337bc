/*
 * Shows a notice after a purchase; its icon, texts and button label depend on type. TYPE_VIP asks
 * the user to finish risk assessment and contract signing, and TYPE_OPENED confirms that the
 * service is open. Taps on back and submit notify an optional OnActionListener and then dismiss,
 * and dismissal resets the host activity's soft input mode to adjust-resize.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;

import java.io.Serializable;

public class ContractSignPopup extends BasePopup implements Serializable
{
    /**
     * Values for the type argument; any other value matches neither branch in initView, so the
     * texts and icon stay as the layout defines them.
     */
    public static final int        TYPE_VIP    = 1;
    public static final int        TYPE_OPENED = 2;
    private static final String    TAG         = ContractSignPopup.class.getSimpleName();
    private BaseActivity           activity;
    private ImageView              backButton, iconView;
    private TextView               oneLineText, twoLineText, threeLineText;
    private Button                 submitButton;
    private int                    type;
    private OnActionListener listener;

    public ContractSignPopup(Activity activity, int type)
    {
        super(activity);
        // The caller must pass a BaseActivity; any other Activity makes this cast throw
        // ClassCastException.
        this.activity = (BaseActivity) activity;
        this.type = type;

        initView(); // 初始化控件
        bindListeners(); // 绑定事件
        initExtras(); // 初始化附加界面
    }

    private void initView()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_constract_sign, null);
        backButton = (ImageView) view.findViewById(R.id.back);
        iconView = (ImageView) view.findViewById(R.id.constract_sign_icon);
        oneLineText = (TextView) view.findViewById(R.id.constract_sign_content_one_line);
        twoLineText = (TextView) view.findViewById(R.id.constract_sign_content_two_line);
        threeLineText = (TextView) view.findViewById(R.id.constract_sign_content_three_line);
        submitButton = (Button) view.findViewById(R.id.btn_submit);

        if (type == TYPE_VIP)
        {
            threeLineText.setVisibility(View.VISIBLE);
            oneLineText.setText("恭喜您购买成功投顾服务VIP版");
            twoLineText.setText("为保障个人合法权利");
            SpannableStringBuilder ssb = new SpannableStringBuilder("请完成风险评估及合同签约");
            // Two span objects are created because setting the same span instance a second time
            // moves it rather than adding a second colored range.
            ForegroundColorSpan redColor1 = new ForegroundColorSpan(activity.getResources().getColor(R.color.red_04141));
            ForegroundColorSpan redColor2 = new ForegroundColorSpan(activity.getResources().getColor(R.color.red_04141));
            // Offsets index the 12-character string with exclusive ends: 3 to 7 colors 风险评估 and 8
            // to 12 colors 合同签约, leaving 请完成 and 及 in the default color.
            ssb.setSpan(redColor1, 3, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(redColor2, 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            threeLineText.setText(ssb);
            iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.constract_sign_icon_one));
            submitButton.setText("立即签约");
        }
        else if (type == TYPE_OPENED)
        {
            // INVISIBLE rather than GONE, so the third line keeps the space it takes in the
            // layout.
            threeLineText.setVisibility(View.INVISIBLE);
            // setTextSize(float) takes scaled pixels, so this sets 18 sp.
            oneLineText.setTextSize(18);
            oneLineText.setText("恭喜您已开通投顾服务");
            TextPaint tp = oneLineText.getPaint();
            oneLineText.setTextColor(activity.getResources().getColor(R.color.red_04141));
            twoLineText.setText("感谢您的支持我们将全程为您服务！");
            twoLineText.setLines(2);
            iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.constract_sign_icon_two));
            submitButton.setText("立即前往");
        }

        setCancelable(true);
        setPopupView(view);
    }

    private void bindListeners()
    {
        backButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
    }

    private void initExtras()
    {

    }

    /**
     * Initialized as a field, which runs after super() and before the constructor body, so it is
     * already set when bindListeners attaches it.
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.back:
                    // The listener runs before dismiss(), while the popup is still showing;
                    // without a listener the tap just closes.
                    if (listener != null)
                        listener.closePop();
                    dismiss();
                    break;
                case R.id.btn_submit:
                    if (listener != null)
                        listener.comit();
                    dismiss();
                    break;
                case R.id.parent_layout:// 底部消失区域
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    public int getType()
    {
        return type;
    }

    @Override
    protected boolean isFocusable()
    {
        return true;
    }

    @Override
    protected void onShow()
    {

    }

    @Override
    protected void onDismiss()
    {
        // On dismissal, sets the host window's soft input mode back to adjust-resize.
        if (activity != null)
        {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
        
    
    
    /**
     * Taps read the listener at click time, so setting it at any point before a tap is enough.
     */
    public void setOnActionListener(OnActionListener listener)
    {
        this.listener = listener;
    }

    public static interface OnActionListener
    {
        void comit();

        void closePop();
    }
}

/*
 * Shows a PickerView over the given strings and reports the chosen one. The picker's select
 * callback and setSelected both write the selected field, and the sure button passes its current
 * value to the OnCommitListener before dismissing. Cancel and the surrounding area dismiss without
 * notifying.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;
import com.torsalio.widget.PickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PickerPopup extends BasePopup implements View.OnClickListener, Serializable
{
    private static final String    TAG          = PickerPopup.class.getSimpleName();
    private BaseActivity           activity;
    private PickerView             pickerView;
    private Button                 sureButton, cancelButton;
    private RelativeLayout         parentLayout;              // 消失区域
    private List<String>           data         = new ArrayList<>();
    private OnCommitListener       listener;
    /**
     * Holds the most recent value from the picker callback or setSelected; if neither has run,
     * sure commits this initial value.
     */
    private String                 selected     = "";

    public PickerPopup(Activity activity, final List<String> data)
    {
        super(activity);
        this.activity = (BaseActivity) activity;
        // Replaces the default empty list with the caller's list reference, which initView then
        // passes to the picker.
        this.data = data;

        initState(); // 初始化状态
        initView(); // 初始化控件
        bindListeners(); // 绑定事件
        initExtras(); // 初始化附加界面
    }

    private void initState()
    {

    }

    private void initView()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_wheel, null);
        pickerView = (PickerView) view.findViewById(R.id.pickerview);
        sureButton = (Button) view.findViewById(R.id.sure);
        cancelButton = (Button) view.findViewById(R.id.cancel);
        parentLayout = (RelativeLayout) view.findViewById(R.id.parent_layout);
        pickerView.setData(this.data);
        pickerView.setOnSelectListener(new PickerView.onSelectListener()
        {

            @Override
            public void onSelect(String text)
            {
                // Kept current on every selection, so the sure button never has to query the
                // picker.
                selected = text;
            }
        });
        setCancelable(true);
        setPopupView(view);
    }

    private void bindListeners()
    {
        parentLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void initExtras()
    {
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.sure:
                // The listener is optional; the popup is dismissed either way.
                if (listener != null)
                    listener.comit(selected);

                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
            case R.id.parent_layout:// 底部消失区域
                dismiss();
                break;
            default:
                break;
        }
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

    }

    /** 委托类，当此类点击确认键时触发 **/
    public static interface OnCommitListener
    {
        public void comit(String selectedData);
    }

    /** 设置委托类，监听器 **/
    public void setOnCommitListener(OnCommitListener listener)
    {
        this.listener = listener;
    }

    /** 设置选中项 **/
    public void setSelected(String date)
    {
        // Null or empty input is ignored and the previous selection is kept. Updating both the
        // picker and the field keeps the committed value in step with what is displayed, even if
        // the user never scrolls.
        if (pickerView != null && !TextUtils.isEmpty(date))
        {
            pickerView.setSelected(date);
            selected = date;
        }
    }
}

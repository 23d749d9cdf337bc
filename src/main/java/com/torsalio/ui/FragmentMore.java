/*
 * Builds a small panel with two text buttons, each showing a 50dp icon above its label, and opens
 * a suggestion-writing popup when the second button is tapped. onCreateView inflates the layout,
 * reads the popup from the fragment arguments, finds both buttons, sets their top icons and then
 * wires the click listener, in that order because each step uses fields set by the one before.
 * Only operation_btn gets a click listener here. The host activity must be a BaseActivity and must
 * implement BundleCallback, because both casts are done without checks.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.BundleCallback;
import com.torsalio.popwindows.OperationSuggestionWritePopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.LogUtil;

/*****************************************
 * 通此页面 发送图片、发送 投资意见
 ******************************************/

public class FragmentMore extends BaseFragment implements View.OnClickListener {

    private static final String TAG = FragmentMore.class.getSimpleName();
    private BundleCallback listener;
    private BaseActivity selfContext;
    private TextView picture_btn, operation_btn;
    private View view;

    /**
     * This fragment never creates the popup; it must already be in the arguments under
     * "fragment_more_pop" before the view is built.
     */
    private OperationSuggestionWritePopup operationSuggestionPop;       //写投资意见的浮层弹窗

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_more, container, false);

        // If the host is not a BaseActivity this throws ClassCastException; setTopDrawable reads
        // this field for resources and dp conversion.
        selfContext = (BaseActivity) getActivity();

        setResultData();

        // initView must run before initData and initEvent, since both use the button fields it
        // fills in.
        initView();

        initData();

        initEvent();

        return view;
    }


    /**
     * 设置 传递过来的数据
     **/
    private void setResultData() {
        /**获取投资意见的浮层弹窗**/
        operationSuggestionPop = (OperationSuggestionWritePopup) getArguments().get("fragment_more_pop");
    }

    private void initView() {
        picture_btn = (TextView) view.findViewById(R.id.picture_btn);
        operation_btn = (TextView) view.findViewById(R.id.operation_btn);

    }

    private void initData() {
        /**设置最上面两个按钮的顶部图片资源**/
        setOperationLayoutTopDrawable();


    }

    private void initEvent() {
        operation_btn.setOnClickListener(this);
    }


    /**
     * 设置最上面两个按钮的顶部图片资源
     **/
    private void setOperationLayoutTopDrawable() {
        // Tag 1 selects the picture icon and tag 2 the advice icon.
        setTopDrawable(picture_btn, 1);

        setTopDrawable(operation_btn, 2);
    }

    /**
     * 根据tag值，为控件flag_tv设置顶部图片资源
     **/
    private void setTopDrawable(TextView flag_tv, int tag) {
        // When the fragment has no activity, selfContext is null and the buttons keep whatever
        // drawables the layout gives them.
        if (selfContext != null) {
            Resources res = selfContext.getResources();
            Drawable drawable = null;
            switch (tag) {
                case 1:
                    drawable = res.getDrawable(R.drawable.activity_managerbackgroup_chat_pic);
                    break;
                case 2:
                    drawable = res.getDrawable(R.drawable.activity_managerbackgroup_chat_advice);
                    break;
            }

            /**这一步必须要做,否则不会显示.**/
            drawable.setBounds(0, 0, DensityUtils.dip2px(selfContext, 50), DensityUtils.dip2px(selfContext, 50));
            /**设置文本和图片之间的距离**/
            flag_tv.setCompoundDrawablePadding(DensityUtils.dip2px(selfContext, 5));
            /**只放上面**/
            flag_tv.setCompoundDrawables(null, drawable, null, null);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // operation_btn is the only view that registers this listener, so this is the only
            // case that can be reached.
            case R.id.operation_btn:
                LogUtil.log(TAG, "operation_btn");

                operationSuggestionPop.show();//控制 投资意见弹窗的显示
                break;

        }
    }


    @Override
    public void onAttach(Activity activity) {
        // The cast runs before super.onAttach, so an activity that does not implement
        // BundleCallback makes attach fail with ClassCastException.
        listener = (BundleCallback) activity;//转换
        super.onAttach(activity);
    }


}

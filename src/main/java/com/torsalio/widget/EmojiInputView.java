package com.torsalio.widget;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.tgw.R;
import com.torsalio.ui.FragmentFace;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

/**
 * 带表情的输入栏（评论、提问），没有菜单
 * 点击发送后按钮不可用，收到回复后调用setButtonEnabled恢复
 */
public class EmojiInputView {

    BaseActivity context;
    View view;
    Button quiz_btn;
    EditText quiz_text;
    ImageView face_btn;
    FrameLayout center_layout;//表情布局
    FragmentFace fragmentFace;
    FinishCallback sendBtnListener;

    public EmojiInputView(BaseActivity context) {
        this.context = context;
        init();
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.includ_chatting_input, null);
        quiz_btn = (Button) view.findViewById(R.id.quiz_btn);
        quiz_text = (EditText) view.findViewById(R.id.quiz_text);
        face_btn = (ImageView) view.findViewById(R.id.face_btn);
        center_layout = (FrameLayout) view.findViewById(R.id.center_layout);
        //只有输入框
        view.findViewById(R.id.layout_switch).setVisibility(View.GONE);
        view.findViewById(R.id.layout_bottom_mune).setVisibility(View.GONE);
        view.findViewById(R.id.layout_bottom_input).setVisibility(View.VISIBLE);

        fragmentFace = new FragmentFace();
        fragmentFace.setTextView(quiz_text);
        FragmentTransaction fragmentTrans = context.getSupportFragmentManager().beginTransaction();
        fragmentTrans.add(R.id.center_layout, fragmentFace);
        fragmentTrans.commit();

        quiz_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentStr = quiz_text.getText().toString().trim();
                if (AppCommonUtils.isEmptyString(contentStr)) {
                    LogUtil.showToast(context, "内容不能为空");
                } else if (contentStr.length() > 500) {
                    LogUtil.showToast(context, context.getResources().getString(R.string.input_content_so_long));
                } else if (sendBtnListener != null) {
                    quiz_btn.setEnabled(false);
                    sendBtnListener.onFinish(contentStr);
                }
            }
        });
        face_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCommonUtils.hideKeyboardIfActive(context);
                if (center_layout.getVisibility() == View.VISIBLE) {
                    AppCommonUtils.hideView(center_layout);
                } else {
                    AppCommonUtils.showView(center_layout);
                }
            }
        });
        quiz_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCommonUtils.hideView(center_layout);
            }
        });
    }

    public View getLayoutView() {
        return view;
    }

    public void setSendBtnListener(FinishCallback listener) {
        this.sendBtnListener = listener;
    }

    public void setButtonEnabled() {
        quiz_btn.setEnabled(true);
    }

    /**
     * 输入框获取焦点并弹出键盘
     */
    public void showContentLayout() {
        AppCommonUtils.hideView(center_layout);
        quiz_text.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(quiz_text, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 收起键盘和表情
     */
    public void hindSoftLayout() {
        AppCommonUtils.hideKeyboardIfActive(context);
        hindCenterLayout();
    }

    public void hindCenterLayout() {
        AppCommonUtils.hideView(center_layout);
    }

    public void setHintContent(String msg) {
        quiz_text.setHint(msg);
    }

    public void setContent(String str) {
        quiz_text.setText(str);
    }

    public String getContentStr() {
        return quiz_text.getText().toString();
    }
}

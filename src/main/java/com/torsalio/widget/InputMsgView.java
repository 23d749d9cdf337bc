/*
 * Builds a message input bar from an inflated layout, which the host places via getLayoutView.
 * Text can be sent with the send button or the keyboard's send action. Both trim it, reject empty
 * text or text over 100 characters, pass it to sendBtnListener and clear the field. The emoji
 * panel in center_layout is swapped with the soft keyboard by the face button, and is hidden when
 * the field gains focus or is tapped. A global layout listener measures the keyboard on each
 * layout, sizes the hight_input spacer to match, and hides the whole bar when the keyboard is
 * closed and the panel is gone.
 */
package com.torsalio.widget;

import android.graphics.Rect;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.popwindows.PopMenuWindow;
import com.torsalio.popwindows.TitlePopup;
import com.torsalio.tgw.R;
import com.torsalio.ui.FragmentFace;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

/**
 * 输入view
 *
 */
public class InputMsgView extends View {
    private static final String TAG = InputMsgView.class.getSimpleName();

    private BaseActivity context;
    View view;


    LinearLayout layout_bottom_input;
    LinearLayout header_ll;
    LinearLayout layout_switch;
    ImageView face_btn;
    Button quiz_btn;
    FrameLayout center_layout;
    EditText quiz_text;
    LinearLayout hight_input;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTrans;

    private View headerView;
    FragmentFace fragmentFace = null;
    int muneWidth;
    TitlePopup titlePopup;

    PopMenuWindow popMenus;


    /**
     * This is invoked without a null check from both send paths, so it must be set before the user
     * can send.
     */
    FinishCallback sendBtnListener;

    LinearLayout layout_bottom_mune;

    boolean isShowInput = true;

    /**
     * init must run before initListener, because the listeners are attached to views that init
     * looks up.
     */
    public InputMsgView(BaseActivity context) {
        super(context);

        this.context = context;
        init();
        initListener();

    }

    public void init() {
        // The layout is inflated with no parent, so the caller must attach the view from
        // getLayoutView.
        view = LayoutInflater.from(context).inflate(R.layout.includ_input_msg, null);
        quiz_btn = (Button) view.findViewById(R.id.quiz_btn);
        face_btn = (ImageView) view.findViewById(R.id.face_btn);
        center_layout = (FrameLayout) view.findViewById(R.id.center_layout);

        layout_bottom_input = (LinearLayout) view.findViewById(R.id.layout_bottom_input);
        hight_input = (LinearLayout) view.findViewById(R.id.hight_input);

        quiz_text = (EditText) view.findViewById(R.id.quiz_text);


        quiz_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String strQuestion = quiz_text.getText().toString().trim();


                if (AppCommonUtils.isEmptyString(strQuestion)) {
                    LogUtil.showToast(context, "内容不能为空");
                    return;
                }
                // The limit here is 100 characters of trimmed text, so 100 passes and 101 shows
                // the too-long toast.
                if (strQuestion.length() > 100) {
                    LogUtil.showToast(context, getResources().getString(R.string.input_content_so_long));
                    return;
                }
                sendBtnListener.onFinish(strQuestion);
                quiz_text.setText("");

            }
        });
        /**
         * 支持 键盘 发送功能
         */
        quiz_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int keyCode, KeyEvent keyEvent) {
                // Only the send action is handled. Every path returns false, including after a
                // successful send, so the action is always reported as unhandled.
                if (keyCode == EditorInfo.IME_ACTION_SEND) {
                    String strQuestion = quiz_text.getText().toString().trim();
                    if (AppCommonUtils.isEmptyString(strQuestion)) {
                        LogUtil.showToast(context, "内容不能为空");
                        return false;
                    }
                    if (strQuestion.length() > 100) {
                        LogUtil.showToast(context, getResources().getString(R.string.input_content_so_long));
                        return false;
                    }
                    sendBtnListener.onFinish(strQuestion);
                    quiz_text.setText("");
                }
                return false;
            }
        });
        addEmojiLayout();

    }


    public void setHintContent(String str) {
        if (quiz_text != null) {
            quiz_text.setHint(str);
        }
    }

    public void setContent(String str) {
        if (quiz_text != null) {
            quiz_text.setText(str);
        }
    }

    /**
     * This hides only the keyboard; hindSoftLayoutAll below also hides the emoji panel.
     */
    public void hindSoftLayout() {
        AppCommonUtils.hideKeyboard(quiz_text);
    }

    public void showKeyboard() {
        AppCommonUtils.focusAndShowKeyboard(quiz_text);
    }

    public void hindSoftLayoutAll() {
        AppCommonUtils.hideKeyboard(quiz_text);
        AppCommonUtils.hideView(center_layout);
    }

    public void setSendBtnListener(FinishCallback sendBtnListener) {
        this.sendBtnListener = sendBtnListener;
    }

    public String getContentStr() {
        if (quiz_text != null) {
            return quiz_text.getText().toString();
        }
        return "";
    }

    /**
     * 添加表情页面
     */
    public void addEmojiLayout() {

        // A fresh fragment is not yet added, so the add branch is taken. The fragment inserts
        // emoji into quiz_text.
        fragmentFace = new FragmentFace();
        fragmentFace.setTextView(quiz_text);

        fragmentManager = context.getSupportFragmentManager();
        fragmentTrans = fragmentManager.beginTransaction();
        if (!fragmentFace.isAdded()) {
            fragmentTrans.add(R.id.center_layout, fragmentFace);
        } else {
            fragmentTrans.show(fragmentFace);
        }
        //切记一定要提交事务，容易忘记
        fragmentTrans.commit();
    }

    public void initListener() {
        face_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrHindEmojiLayout();
            }
        });

        quiz_text.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.log(TAG, "onFocusChange = " + hasFocus);
                if (hasFocus == true) {
                    AppCommonUtils.hideView(center_layout);

                    fragmentFace.setTextView(quiz_text);
                }
            }
        });
        quiz_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log(TAG, "点击onFocusChange = ");
                AppCommonUtils.hideView(center_layout);
            }
        });


        // This runs on every layout pass of the view tree, so the spacer and the bar's visibility
        // follow the keyboard as it opens and closes.
        quiz_text.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                context.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = context.getWindow().getDecorView().getRootView().getHeight();
                int weight = context.getWindow().getDecorView().getRootView().getWidth();
                //此处就是键盘的高度
                int keyboardHeight = screenHeight - r.bottom;


                // The spacer spans the root view's full width, with its height set to the keyboard
                // height.
                LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(weight,
                        keyboardHeight);

                // set only when the size changes: new params lay the bar out again, which runs this listener again
                if (hight_input.getLayoutParams().width != weight || hight_input.getLayoutParams().height != keyboardHeight) {
                    hight_input.setLayoutParams(contentLp);
                }
                // With no keyboard, the bar stays shown only while the panel is in some state
                // other than GONE. While the keyboard is up, the bar is always shown.
                if (keyboardHeight == 0) {
                    if (center_layout.getVisibility() == View.GONE) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }

                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        titlePopup.dismiss();
        return super.onTouchEvent(event);
    }


    /**
     * This swaps the panel and keyboard, showing the keyboard before hiding the panel, or hiding
     * the keyboard before showing the panel, so this toggle does not leave both open.
     */
    public void showOrHindEmojiLayout() {
        if (center_layout.getVisibility() == View.VISIBLE) {
            showKeyboard();
            AppCommonUtils.hideView(center_layout);
        } else {
            hindSoftLayout();
            AppCommonUtils.showView(center_layout);
        }
    }


    public View getLayoutView() {
        return view;
    }
}

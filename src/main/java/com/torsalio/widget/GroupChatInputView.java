/*
 * Builds a group-chat input bar from an inflated layout, which the host places via getLayoutView.
 * It has a text field, a send button, an emoji panel and a picture button. The constructor runs
 * init, which finds the views, wires sending and adds the emoji fragment, before initListener,
 * which uses those views. Sending trims the text, rejects empty text or text over 500 characters,
 * hands it to sendBtnListener and clears the field. The emoji panel lives in center_layout: the
 * face button toggles it, and focusing or tapping the field hides it. The picture button notifies
 * openBtnListener, hides the panel and opens the system image picker through the host activity.
 */
package com.torsalio.widget;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.tgw.R;
import com.torsalio.ui.FragmentFace;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

/**
 * 群聊 输入框
 *
 */
public class GroupChatInputView extends View {
    private static final String TAG = GroupChatInputView.class.getSimpleName();

    BaseActivity context;
    View view;

    LinearLayout layout_bottom_input;
    LinearLayout header_ll;

    ImageView face_btn;
    ImageView picture_btn;
    Button quiz_btn;
    FrameLayout center_layout;
    EditText editext;

    /**
     * These are the values that showOrHindLayout switches on.
     */
    final int SHOWTYPE_ALL = 0;
    final int SHOWTYPE_EMOJI = 1;
    final int SHOWTYPE_PHOTE = 2;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTrans;
    FragmentFace fragmentFace = null;


    /**
     * This is the request code for the image picker. The host activity's result handler receives
     * it, since the picker is started on that activity.
     */
    final int TYPE_PHOTO = 2;

    /**
     * Both callbacks are invoked without a null check, so they must be set before the send or
     * picture button is tapped.
     */
    FinishCallback sendBtnListener;
    FinishCallback openBtnListener;

    public GroupChatInputView(BaseActivity context) {
        super(context);

        this.context = context;
        init();
        initListener();
    }

    public void init() {
        // The layout is inflated with no parent, so it is not attached anywhere until the caller
        // adds the view returned by getLayoutView.
        view = LayoutInflater.from(context).inflate(R.layout.include_group_chat_input, null);
        quiz_btn = (Button) view.findViewById(R.id.quiz_btn);
        face_btn = (ImageView) view.findViewById(R.id.face_btn);
        picture_btn = (ImageView) view.findViewById(R.id.picture_btn);
        center_layout = (FrameLayout) view.findViewById(R.id.center_layout);

        layout_bottom_input = (LinearLayout) view.findViewById(R.id.layout_bottom_input);

        editext = (EditText) view.findViewById(R.id.editext);

        quiz_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks use the trimmed text: only spaces counts as empty, and 500
                // characters passes while 501 is rejected with a toast.
                String strQuestion = editext.getText().toString().trim();


                if (AppCommonUtils.isEmptyString(strQuestion)) {
                    LogUtil.showToast(context, "内容不能为空");
                    return;
                }
                if (strQuestion.length() > 500) {
                    LogUtil.showToast(context, getResources().getString(R.string.input_content_so_long));
                    return;
                }
                // The callback receives the trimmed text, and the field is cleared only after it
                // returns.
                sendBtnListener.onFinish(strQuestion);
                editext.setText("");
            }
        });
        addEmojiLayout();
    }

    public void toPhotoActivity() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        context.startActivityForResult(intent, TYPE_PHOTO);
    }


    public void setContent(String content) {
        if (editext != null) {
            editext.setText(content);
        }
    }

    public void setSendBtnListener(FinishCallback sendBtnListener) {
        this.sendBtnListener = sendBtnListener;
    }

    public void setoPenImageBtnListener(FinishCallback openBtnListener) {
        this.openBtnListener = openBtnListener;
    }

    public String getContentStr() {
        if (editext != null) {
            return editext.getText().toString();
        }
        return "";
    }

    /**
     * 添加表情页面
     */
    public void addEmojiLayout() {
        // A new fragment is created on each call, so isAdded is false and the add branch is the
        // one taken for it. The fragment inserts emoji into the given field.
        fragmentFace = new FragmentFace();
        fragmentFace.setTextView(editext);

        fragmentManager = context.getSupportFragmentManager();

        fragmentTrans = fragmentManager.beginTransaction();
        if (!fragmentFace.isAdded()) {
            // The container id is looked up in the activity, so the inflated layout must be in the
            // activity's view tree by the time the transaction runs.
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

                // The keyboard is hidden first so it and the emoji panel are not both open.
                AppCommonUtils.hideKeyboardIfActive(context);
                showOrHindEmojiLayout();
            }
        });
        editext.addTextChangedListener(textWatcher);
        editext.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.log(TAG, "onFocusChange = " + hasFocus);
                // On gaining focus, the panel is hidden and the fragment is pointed back at this
                // field.
                if (hasFocus) {
                    AppCommonUtils.hideView(center_layout);
                    fragmentFace.setTextView(editext);
                }
            }
        });


        editext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a field that already has focus fires no focus change, so the tap also
                // hides the panel.
                AppCommonUtils.hideView(center_layout);
            }
        });
        picture_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The callback gets an empty string. The order is notify, hide keyboard, hide
                // panel, then launch the picker.
                openBtnListener.onFinish("");
                AppCommonUtils.hideKeyboardIfActive(context);
                showOrHindLayout(SHOWTYPE_PHOTE);
                toPhotoActivity();
            }
        });

    }

    /**
     * SHOWTYPE_EMOJI toggles the panel, SHOWTYPE_PHOTE hides it, and any other value does nothing.
     */
    public void showOrHindLayout(int type) {

        switch (type) {
            case SHOWTYPE_EMOJI:
                showOrHindEmojiLayout();

                break;
            case SHOWTYPE_PHOTE:
                AppCommonUtils.hideView(center_layout);

                break;
            default:
                break;
        }

    }


    /**
     * The panel is toggled based on its current visibility; any state other than VISIBLE leads to
     * showing it.
     */
    public void showOrHindEmojiLayout() {
        if (center_layout.getVisibility() == View.VISIBLE) {
            AppCommonUtils.hideView(center_layout);
        } else {
            AppCommonUtils.showView(center_layout);
        }
    }


    public View getLayoutView() {
        return view;
    }

    /**
     * Only onTextChanged does anything: it logs the field's full current text after each edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(java.lang.CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = editext.getText().toString();
            LogUtil.log(TAG, "str:" + str);
        }

    };
}

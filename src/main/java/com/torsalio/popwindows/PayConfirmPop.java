/*
 * Confirmation popup whose texts and options come from a PayConfirmParams builder. The constructor
 * stores the params before initView, which reads them to fill the title, content and button labels
 * and to decide title, back image and outside-touch behaviour. One click listener serves the back
 * image and both buttons: each tap notifies the optional PayConfirmListener and then dismisses.
 * The listener is attached after construction with setListener; taps made before that only
 * dismiss.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;

import java.io.Serializable;

public class PayConfirmPop extends BasePopup implements Serializable{
    private static final String TAG = PayConfirmPop.class.getSimpleName();

    private ImageView backImage;
    private TextView contentText;
    private TextView titleText;
    private Button sureButton,cancelButton;
    private Spanned content;
    private PayConfirmListener listener;
    /**
     * The Activity passed to the constructor is cast here, so it must be a BaseActivity.
     */
    private BaseActivity activity;

    /**
     * Callbacks for the three exits: comit for the confirm button, cancel for the cancel button
     * and closePop for the back image.
     */
    public interface PayConfirmListener {
        void comit();
        void cancel();
        void closePop();
    }

    public PayConfirmPop(Activity activity,PayConfirmParams params) {
        super(activity);
        this.activity = (BaseActivity)activity;
        this.params = params;
        initState();
        initView();
        bindClicks();
        initExtra();
    }
    /**
     * Declared below the constructor but assigned in it before initView runs, because initView
     * reads every setting from it.
     */
    private PayConfirmParams params;

    @Override
    protected boolean isFocusable() {
        return true;
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onDismiss() {

    }

    private void initState() {
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_sure_pay_or_not, null);
        backImage = (ImageView) view.findViewById(R.id.back);
        contentText = (TextView) view.findViewById(R.id.pop_pay_or_not_content);
        titleText = (TextView) view.findViewById(R.id.pop_pay_or_not_title);
        sureButton = (Button) view.findViewById(R.id.btn_sure);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        sureButton.setText(params.getSureText());
        cancelButton.setText(params.getCancelText());
        // The plain content text is always set first; when clickable content is enabled it is
        // replaced by the spanned content.
        contentText.setText(params.getContentText());
        if(params.isClickableContent()){
            contentText.setText(params.getSpannedContent());
            contentText.setClickable(true);
            // LinkMovementMethod lets clickable spans inside the spanned content react to taps.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if(params.isShowTitle()){
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(params.getTitle());
            titleText.getPaint();
        }
        // The back image stays visible unless showBack was turned off; its default is true.
        if(!params.isShowBack()){
            backImage.setVisibility(View.GONE);
        }
        // The value passed to setCancelable defaults to true in PayConfirmParams unless the caller
        // changes it.
        setCancelable(params.isCancelOnTouchOutside());
        setPopupView(view);
    }

    private void bindClicks() {
        backImage.setOnClickListener(clickListener);
        sureButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    /**
     * Dispatches by view id; bindClicks binds only the back image and the two buttons. Each branch
     * runs its callback only while a listener is set and dismisses in either case.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.parent_layout:
                    dismiss();
                    break;
                case R.id.back:
                    if(listener!=null){
                        listener.closePop();
                    }
                    dismiss();
                    break;
                case R.id.btn_sure:
                    if(listener!=null){
                        listener.comit();
                    }
                    dismiss();
                    break;
                case R.id.btn_cancel:
                    if(listener!=null){
                        listener.cancel();
                    }
                    dismiss();
                    break;
            }
        }
    };

    private void initExtra() {
    }

    public void setListener(PayConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * 弹窗参数
     * */
    public static class PayConfirmParams {
        /**
         * Chained settings for PayConfirmPop: each setter returns this, so a caller writes
         * create().setTitle(t).setShowTitle(true). String settings that are never set stay null.
         */
        private String cancelText;
        private String sureText;
        private String contentText;
        /**
         * When true, spannedContent is shown in place of contentText and its link spans become
         * tappable.
         */
        private boolean clickableContent;
        private Spanned spannedContent;
        /**
         * The title is shown only when this is true, so setTitle alone leaves it hidden.
         */
        private boolean showTitle = false;
        private String titleText;
        private boolean showBack = true;
        private boolean cancelOnTouchOutside = true;
        public static PayConfirmParams create(){
            return new PayConfirmParams();
        }
        public PayConfirmParams setShowBack(boolean show){
            this.showBack = show;
            return this;
        }
        public PayConfirmParams setTitle(String title){
           this.titleText =  title;
            return this;
        }
        public PayConfirmParams setCancelOnTouchOutside(boolean cancel){
            this.cancelOnTouchOutside = cancel;
            return this;
        }
        public boolean isCancelOnTouchOutside() {
            return cancelOnTouchOutside;
        }
        public PayConfirmParams setShowTitle(boolean show){
            this.showTitle = show;
            return this;
        }

        public PayConfirmParams setSpannedContent(Spanned spannedContent) {
            this.spannedContent = spannedContent;
            return this;
        }

        public PayConfirmParams setClickableContent(boolean clickable) {
            this.clickableContent = clickable;
            return this;
        }

        public PayConfirmParams setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public PayConfirmParams setSureText(String sureText) {
            this.sureText = sureText;
            return this;
        }

        public PayConfirmParams setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public String getCancelText() {
            return cancelText;
        }

        public String getSureText() {
            return sureText;
        }

        public String getContentText() {
            return contentText;
        }

        public Spanned getSpannedContent() {
            return spannedContent;
        }

        public boolean isClickableContent() {
            return clickableContent;
        }

        public boolean isShowTitle() {
            return showTitle;
        }

        public String getTitle() {
            return titleText;
        }
        public boolean isShowBack(){
            return this.showBack;
        }
    }



}

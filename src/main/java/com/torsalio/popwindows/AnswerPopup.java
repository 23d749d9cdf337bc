/*
 * Shows a focusable popup with a text box where the user types an answer and submits it. The
 * constructor inflates the layout and wires one shared click handler. Submitting hands the trimmed
 * text to the registered OnAnswerSubmitListener and then dismisses. The back icon or a tap on the
 * outer layout dismisses without a callback, and every dismissal hides the soft keyboard.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

public class AnswerPopup extends BasePopup{
	private static final String TAG = OperationSuggestionWritePopup.class.getSimpleName();
	private RelativeLayout parentLayout,contentLayout;
	private TextView titleText;
	private EditText contentInput;
	private Button submitButton;
	private ImageView backButton;
	private BaseActivity hostActivity;
	private OnAnswerSubmitListener listener;
	/**
	 * One handler serves all four bound views and switches on view id. content_layout falls to
	 * default, so taps inside the content area are consumed there and do not reach parent_layout,
	 * which would close the popup.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
			case R.id.parent_layout:
				AnswerPopup.this.dismiss();
				break;
			case R.id.pop_answer_submit:
				// Input is trimmed first, so "   " counts as empty. In that case a toast is shown
				// and the method returns without dismissing, which leaves the popup open for
				// another try.
				String inputStr =  contentInput.getText().toString().trim();
				if("".equals(inputStr)) {
					LogUtil.showToast(hostActivity, "提问内容不能为空");
					return;
				}
				// With no listener set, a non-empty submit still closes the popup and the text is
				// dropped.
				if(listener != null) {
					listener.AnswerSubmit(inputStr);
				}
				AnswerPopup.this.dismiss();
				break;
			default:
				break;
			}

		}
	};
	public AnswerPopup(Activity activity) {
		super(activity);
		// The host must be a BaseActivity; any other Activity fails this cast during construction.
		this.hostActivity = (BaseActivity) activity;
		// Order matters: views must be inflated before bindListeners attaches the handler to them.
		setupBeforeViews();
		initViews();
		bindListeners();
		setupAfterViews();
	}

	private void setupBeforeViews() {

	}

	private void initViews() {
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_answer, null);
		parentLayout = (RelativeLayout) view.findViewById(R.id.parent_layout);
		contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
		titleText = (TextView)view.findViewById(R.id.pop_answer_title);
		contentInput = (EditText)view.findViewById(R.id.pop_answer_content);
		submitButton = (Button)view.findViewById(R.id.pop_answer_submit);
		backButton = (ImageView) view.findViewById(R.id.back);
		setCancelable(true);
		setPopupView(view);
		getPopupWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		getPopupWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}

	private void bindListeners() {
		backButton.setOnClickListener(clickListener);
		parentLayout.setOnClickListener(clickListener);
		contentLayout.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
	}

	private void setupAfterViews() {

	}

	/**
	 * 回答接口
	 *
	 */
	public interface OnAnswerSubmitListener {
		public void AnswerSubmit(String answerStr);
	}

	@Override
	protected boolean isFocusable() {
		return true;
	}

	@Override
	protected void onShow() {

	}

	@Override
	protected void onDismiss() {
		// Hides the keyboard that typing into the EditText may have opened.
		AppCommonUtils.hideKeyboardIfActive(hostActivity);
	}

	public void setListener(OnAnswerSubmitListener listener) {
		this.listener = listener;
	}

}

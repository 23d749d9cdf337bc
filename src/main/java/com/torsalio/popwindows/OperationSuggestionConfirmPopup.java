/*
 * Shows a read-only summary of an operation suggestion taken from a ConsultationDao: security name
 * and code, direction, price and position. A submit button passes the same object back to
 * OnSuggestionConfirmListener.onConfirm and closes. Construction takes the data and the listener
 * together, so fillData can run at the end of the constructor once the views exist. The back icon
 * and the outer layout dismiss without a callback, and every dismissal resets the host window's
 * soft-input mode to adjust-resize.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.dao.ConsultationDao;
import com.torsalio.tgw.R;

/**
 * 
 * 服务内操作建议确认界面
 *
 */
public class OperationSuggestionConfirmPopup extends BasePopup {
	private BaseActivity hostActivity;
	private RelativeLayout parentLayout,contentLayout;
	private ImageView backButton;

	private TextView codeText;
	private TextView directionText;
	private TextView priceText;

	private TextView positionText;
	private Button submitButton;

	private ConsultationDao consultation;

	private OnSuggestionConfirmListener listener;

	/**
	 * The host must be a BaseActivity. dao may be null, in which case the fields keep their layout
	 * text; l may also be null.
	 */
	public OperationSuggestionConfirmPopup(Activity activity, ConsultationDao dao,
			OnSuggestionConfirmListener l) {
		super(activity);
		hostActivity = (BaseActivity) activity;
		consultation = dao;
		listener = l;
		setupBeforeViews();
		initViews();
		bindListeners();
		// Must follow initViews, since it writes into the TextViews found there.
		fillData();
	}

	private void setupBeforeViews() {

	}

	private void initViews() {
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_operation_suggestion, null);
		
		backButton = (ImageView) view.findViewById(R.id.back);
		parentLayout = (RelativeLayout) view.findViewById(R.id.parent_layout);
		contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
		codeText = (TextView) view.findViewById(R.id.pop_operation_suggestion_code);
		directionText = (TextView) view.findViewById(R.id.pop_operation_suggestion_direction);
		priceText = (TextView) view.findViewById(R.id.pop_operation_suggestion_price);
		positionText = (TextView) view.findViewById(R.id.pop_operation_suggestion_position);
		submitButton = (Button) view.findViewById(R.id.pop_operation_suggestion_submit);
		setCancelable(true);
		setPopupView(view);
	}

	private void bindListeners() {
		backButton.setOnClickListener(clickListener);
		parentLayout.setOnClickListener(clickListener);
		contentLayout.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
	}

	private void fillData() {
		if (null == consultation)
			return;
		String name = consultation.getSecurityName();
		String code = consultation.getSecurityCode();
		int direction = consultation.getDirection();
		String price = consultation.getSecurityPrice();
		String position = consultation.getSecurityPosition();
		// Shown as name(code); for example, name "Alpha" with code "000123" gives "Alpha(000123)".
		codeText.setText(name + "(" + code + ")");
		priceText.setText(price);
		positionText.setText(position);
		// Codes 1 to 4 match the DIRECTION_ constants of OperationSuggestionWritePopup: purchase,
		// sell out, scale in and reduce. Any other value leaves the direction text untouched.
		switch (direction) {
		case 1:
			directionText.setText(hostActivity.getResources().getString(R.string.operation_purchase));
			break;
		case 2:
			directionText.setText(hostActivity.getResources().getString(R.string.operation_sell_out));
			break;
		case 3:
			directionText.setText(hostActivity.getResources().getString(R.string.operation_scale_in));
			break;
		case 4:
			directionText.setText(hostActivity.getResources().getString(R.string.operation_reduce));
			break;
		default:
			break;
		}
	}

	/**
	 * Although declared after the constructor, this instance field initializer runs before the
	 * constructor body, so bindListeners never sees it null. content_layout is bound but falls to
	 * default, which keeps taps inside the content from closing the popup.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
			case R.id.parent_layout:
				OperationSuggestionConfirmPopup.this.dismiss();
				break;
			case R.id.pop_operation_suggestion_submit:
				if (listener != null) {
					// The callback receives the same ConsultationDao instance that was given to
					// the constructor.
					listener.onConfirm(consultation);
				}
				OperationSuggestionConfirmPopup.this.dismiss();
			default:
				break;
			}
		}
	};

	/**
	 * 服务内操作建议确认界面监听接口
	 *
	 */
	public interface OnSuggestionConfirmListener {
		public void onConfirm(ConsultationDao consultation);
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
		if (hostActivity != null) {
			hostActivity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}
}

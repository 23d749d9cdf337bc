/*
 * Shows a two-button confirmation popup with a settable title and message. OK forwards the tap to
 * okClickListener and leaves the popup open, so closing after OK is up to that listener. Cancel
 * dismisses first and then forwards the tap to cancelClickListener. Both listeners are optional.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torsalio.tgw.R;

public class ShareToChatGroupPopup extends BasePopup{
	private TextView titleText;
	private TextView messageText;
	private Button cancelButton;
	private Button okButton;

	private View.OnClickListener okClickListener;
	private View.OnClickListener cancelClickListener;

	private String title;
	private String message;

	public void setOkClickListener(View.OnClickListener okClickListener) {
		this.okClickListener = okClickListener;
	}

	public void setCancelClickListener(View.OnClickListener cancelClickListener) {
		this.cancelClickListener = cancelClickListener;
	}

	/**
	 * Stores the text and, if the view was found during construction, updates it at once;
	 * setMessage works the same way.
	 */
	public void setTitle(String title) {
		this.title = title;
		if (null != titleText)
			titleText.setText(this.title);
	}

	public void setMessage(String message) {
		this.message = message;
		if (null != messageText)
			messageText.setText(this.message);
	}

	public ShareToChatGroupPopup(Activity activity) {
		super(activity);
		inflateViews();
		bindListeners();
	}

	private void inflateViews() {
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share_to_chatgroup, null);
		titleText = (TextView) view.findViewById(R.id.tv_title);
		messageText = (TextView) view.findViewById(R.id.tv_message);
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		okButton = (Button) view.findViewById(R.id.btn_ok);
		setCancelable(true);
		setPopupView(view);
	}

	private void bindListeners() {

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != okClickListener)
					okClickListener.onClick(v);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissal comes before the callback, so the listener runs with the popup already
				// closed.
				ShareToChatGroupPopup.this.dismiss();
				if (null != cancelClickListener)
					cancelClickListener.onClick(v);
			}
		});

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

	}

}

/*
 * A two-button dialog with a title and a body text. The setters only store text and listeners, and
 * onCreate applies them when it inflates the layout, so values set after the dialog is first shown
 * never reach the views. The dialog receives both button clicks and forwards each one to the
 * listener given for that button. onClick never calls dismiss, so a listener that wants the dialog
 * closed must close it.
 */
package com.torsalio.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torsalio.tgw.R;

/**
 * 自定义Dialog 带取消和确定的。
 */
public class ConfirmDialog extends AlertDialog implements View.OnClickListener{

	private String titleText;
	private View.OnClickListener cancelListener;
	private View.OnClickListener okListener;
	private TextView titleView;
	private TextView contentView;
	private Button cancelButton;
	private Button okButton;
	private String contentText;
	private String cancelText;
	private String okText;

	public ConfirmDialog(Context context) {
		this(context, 0);
	}

	protected ConfirmDialog(Context context, int theme) {
		// The theme argument is not passed on: every instance uses R.style.CustomDialog.
		super(context, R.style.CustomDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is the only place the layout is built, so titleView and the other view fields stay
		// null until the dialog is first shown.
		setContentView(createContentView(getContext()));
	}
	
	private View createContentView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_confirm, null);
		titleView = (TextView) view.findViewById(R.id.tv_message_title);
		contentView = (TextView) view.findViewById(R.id.tv_message_content);
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		okButton = (Button) view.findViewById(R.id.btn_ok);
		
		// A null field leaves whatever text the layout itself declares.
		if (titleText != null) titleView.setText(titleText);
		if (contentText != null) contentView.setText(contentText);
		if (cancelText != null) cancelButton.setText(cancelText);
		if (okText != null) okButton.setText(okText);

		// Both buttons share this dialog as their listener, and onClick tells them apart by view
		// id.
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		return view;
	}

	/**
	 * This overloads, rather than overrides, Dialog.setTitle(CharSequence), so only a String
	 * argument reaches the layout's title view.
	 */
	public void setTitle(String text) {
		this.titleText = text;
	}

	public void setContent(String text) {
		this.contentText = text;
	}

	/**
	 * A null text keeps the layout's label. A null listener makes the button do nothing.
	 */
	public void setCancelButton(String text, View.OnClickListener listener) {
		this.cancelText = text;
		this.cancelListener = listener;
	}

	public void setOkButton(String text, View.OnClickListener listener) {
		this.okText = text;
		this.okListener = listener;
	}

	@Override
	public void onClick(View v) {
		// A button without a listener does nothing. Ids other than the two buttons are ignored.
		switch (v.getId()) {
			case R.id.btn_cancel: {
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
				break;
			}
			case R.id.btn_ok: {
				if (okListener != null) {
					okListener.onClick(v);
				}
				break;
			}
		}
	}
}

/*
 * A dialog with ok and cancel text views and a checkbox, whose clicks are forwarded to listeners
 * set on it. When the dialog is dismissed with the box ticked, it writes false under
 * "need_recommend" in PreferenceCache. The preference is therefore saved on any path that goes
 * through dismiss, not only on a button click.
 */
package com.torsalio.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torsalio.tgw.R;
import com.torsalio.utils.PreferenceCache;

/**
 * 自定义Dialog 带取消和确定的。
 */
public class RecommendDialog extends AlertDialog implements View.OnClickListener{

	private View.OnClickListener cancelListener;
	private View.OnClickListener okListener;
	private CheckBox recommendCheckBox;

	/**
	 * The listener fields are read on every click, so they can be set before or after the dialog
	 * is shown.
	 */
	public void setOkListener(View.OnClickListener listener) {
		this.okListener = listener;
	}

	public void setCancelListener(View.OnClickListener listener) {
		this.cancelListener = listener;
	}

	public RecommendDialog(Context context) {
		this(context, 0);
	}

	protected RecommendDialog(Context context, int theme) {
		// The theme argument is ignored, as in ConfirmDialog.
		super(context, R.style.CustomDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(createContentView(getContext()));
	}
	
	private View createContentView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_recommend, null);
		TextView ok = (TextView) view.findViewById(R.id.tv_ok);
		TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
		// The checkbox is kept in a field so that dismiss can read its state later.
		recommendCheckBox = (CheckBox) view.findViewById(R.id.cb);

		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel: {
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
				break;
			}
			case R.id.tv_ok: {
				if (okListener != null) {
					okListener.onClick(v);
				}
				break;
			}
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The null check covers a dismiss that happens before onCreate has inflated the layout.
		// The preference is written after the window has been dismissed.
		if (recommendCheckBox != null && recommendCheckBox.isChecked()) {
			saveRecommendPreference();
		}
	}

	private void saveRecommendPreference() {
		// false is stored through putBoolean2 under the key "need_recommend".
		PreferenceCache.getInstance().putBoolean2("need_recommend", Boolean.valueOf(false));
	}
}

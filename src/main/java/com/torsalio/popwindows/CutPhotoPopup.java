/*
 * Lets the user choose between taking a photo and picking one from the album in a focusable popup.
 * A single click handler routes taps. The shot and album buttons call the matching
 * OnCutChoiceListener method and then dismiss, while the cancel button and the outer layout
 * dismiss with no callback. The listener is optional and is set after construction.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;

/**
 * 
 * 拍照/相册选择弹框
 *
 */
public class CutPhotoPopup extends BasePopup {
	private static final String TAG = OperationSuggestionWritePopup.class.getSimpleName();
	private RelativeLayout parentLayout;
	private Button shotButton;
	private Button albumButton;
	private Button cancelButton;
	private BaseActivity hostActivity;
	private OnCutChoiceListener listener;
	
	/**
	 * In both choice cases dismissal comes after the callback, so the listener runs while the
	 * popup is still showing.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.parent_layout:
				CutPhotoPopup.this.dismiss();
				break;
			case R.id.pop_cut_shot:
				// With no listener set, a choice simply closes the popup.
				if(listener != null) {
					listener.cutShot();
				}
				CutPhotoPopup.this.dismiss();
				break;
			case R.id.pop_cut_album:
				if(listener != null) {
					listener.cutAlbum();
				}
				CutPhotoPopup.this.dismiss();
				break;
			case R.id.pop_cut_cancel:
				CutPhotoPopup.this.dismiss();
				break;
			default:
				break;
			}

		}
	};
	public CutPhotoPopup(Activity activity) {
		super(activity);
		// Construction fails if the host activity is not a BaseActivity.
		this.hostActivity = (BaseActivity) activity;
		setupBeforeViews();
		initViews();
		bindListeners();
		setupAfterViews();
	}

	private void setupBeforeViews() {

	}

	private void initViews() {
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_cut, null);
		parentLayout = (RelativeLayout) view.findViewById(R.id.parent_layout);
		shotButton = (Button)view.findViewById(R.id.pop_cut_shot);
		albumButton = (Button)view.findViewById(R.id.pop_cut_album);
		cancelButton = (Button)view.findViewById(R.id.pop_cut_cancel);
		setCancelable(true);
		setPopupView(view);
		getPopupWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		getPopupWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}

	private void bindListeners() {
		shotButton.setOnClickListener(clickListener);
		albumButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		// Binding the outer layout makes a tap on it close the popup.
		parentLayout.setOnClickListener(clickListener);
	}

	private void setupAfterViews() {

	}

	/**
	 * 选择回调接口
	 *
	 */
	public interface OnCutChoiceListener {
		/**
		 * Called for the camera choice; cutAlbum is called for the album choice.
		 */
		public void cutShot();
		public void cutAlbum();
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
	
	public void setListener(OnCutChoiceListener listener) {
		this.listener = listener;
	}
}

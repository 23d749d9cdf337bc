/*
 * Presents the subscription periods offered for a product as tappable labels in a fixed-width
 * popup: month, quarter, half year and year. At construction it walks the price list from the
 * ServiceTypePopWindow.ServiceType provider. For each unit found, it makes the matching text
 * visible with its PeriodType label. A tap reports a fixed index and the label to
 * OnServiceTypeSelectedListener and dismisses. showBelow places the popup directly under an anchor
 * view using screen coordinates.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.dao.investmentproduct.InvestmentProduct;
import com.torsalio.enums.PeriodType;
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;

public class ServiceTypePopup extends BasePopup implements View.OnClickListener {
	private static final String TAG = ServiceTypePopup.class.getSimpleName();

	private Activity hostActivity;
	private OnServiceTypeSelectedListener listener;
	private TextView quarterText;
	private TextView monthText;
	private TextView yearText;
	private TextView halfYearText;

	private LinearLayout container;
	private ServiceTypePopWindow.ServiceType priceInfoProvider;

	/**
	 * priceInfoProvider and its price list must be non-null, since fillUnits reads them during
	 * construction.
	 */
	public ServiceTypePopup(Activity activity, ServiceTypePopWindow.ServiceType priceInfoProvider) {
		super(activity);
		this.hostActivity = activity;
		this.priceInfoProvider = priceInfoProvider;
		inflateViews();
	}

	private void inflateViews() {
		LayoutInflater inflater = (LayoutInflater) hostActivity
				.getSystemService(hostActivity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_service_type_circle, null);
		quarterText = (TextView) view.findViewById(R.id.service_type_ji);
		monthText = (TextView) view.findViewById(R.id.service_type_yue);
		halfYearText = (TextView) view.findViewById(R.id.service_type_bannian);
		yearText = (TextView) view.findViewById(R.id.service_type_nian);

		container = (LinearLayout) view.findViewById(R.id.center_layout);
		fillUnits();
		bindClicks();
		setCancelable(true);
		// Width is 142 dp converted to pixels; height wraps the content.
		setPopupView(view, DensityUtils.dip2px(hostActivity, 142.0F),
				ViewGroup.LayoutParams.WRAP_CONTENT);

	}

	/**
	 * Units that match none of the four period codes are ignored, and duplicate units just set the
	 * same label again.
	 */
	private void fillUnits() {

		int unit = 0;
		for (int i = 0; i < priceInfoProvider.getPriceList().size(); i++) {
			unit = priceInfoProvider.getPriceList().get(i).getUnit();
			showUnit(unit);
		}

	}

	/**
	 * Only turns labels on; nothing here hides a label, so periods absent from the list keep
	 * whatever visibility the layout gives them.
	 */
	public void showUnit(int unit) {
		if (unit == PeriodType.YUE.getTypeCode()) {
			monthText.setVisibility(View.VISIBLE);
			monthText.setText(PeriodType.YUE.getLabel());
		} else if (unit == PeriodType.JIDU.getTypeCode()) {
			quarterText.setVisibility(View.VISIBLE);
			quarterText.setText(PeriodType.JIDU.getLabel());
		} else if (unit == PeriodType.BANIAN.getTypeCode()) {
			halfYearText.setVisibility(View.VISIBLE);
			halfYearText.setText(PeriodType.BANIAN.getLabel());
		} else if (unit == PeriodType.NIAN.getTypeCode()) {
			yearText.setVisibility(View.VISIBLE);
			yearText.setText(PeriodType.NIAN.getLabel());
		}
	}

	private void bindClicks() {
		quarterText.setOnClickListener(this);
		monthText.setOnClickListener(this);
		halfYearText.setOnClickListener(this);
		yearText.setOnClickListener(this);
	}

	/**
	 * Example: an anchor whose top-left is at screen (40, 200) with height 60 puts the popup's
	 * top-left at (40, 260), placed over the activity's decor view with no gravity.
	 */
	public void showBelow(View anchor) {
		int[] anchorLocation = new int[2];
		int[] popLocation = new int[2];
		anchor.getLocationOnScreen(anchorLocation);
		int verticalOffset = anchor.getHeight();
		popLocation[0] = anchorLocation[0];
		popLocation[1] = anchorLocation[1] + verticalOffset;
		getPopupWindow().showAtLocation(activity.getWindow().getDecorView(),
				Gravity.NO_GRAVITY, popLocation[0], popLocation[1]);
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

	@Override
	public void onClick(View v) {
		// The reported index is fixed per view: quarter 0, month 1, half year 2, year 3. It does
		// not depend on the price-list order or on which labels are visible. The string sent is
		// the trimmed label set by showUnit.
		switch (v.getId()) {
		case R.id.service_type_ji:
			if (listener != null) {
				listener.onTypeSelected(0, quarterText.getText().toString().trim());
			}
			dismiss();
			break;
		case R.id.service_type_yue:
			if (listener != null) {
				listener.onTypeSelected(1, monthText.getText().toString().trim());
			}
			dismiss();
			break;
		case R.id.service_type_bannian:
			if (listener != null) {
				listener.onTypeSelected(2, halfYearText.getText().toString().trim());
			}
			dismiss();
			break;
		case R.id.service_type_nian:
			if (listener != null) {
				listener.onTypeSelected(3, yearText.getText().toString().trim());
			}
			dismiss();
			break;

		default:
			break;
		}

	}

	public interface OnServiceTypeSelectedListener {
		public void onTypeSelected(int position, String str);
	}

	/**
	 * May be set after construction; taps made before that close the popup without a callback.
	 */
	public void setListener(OnServiceTypeSelectedListener listener) {
		this.listener = listener;
	}

}

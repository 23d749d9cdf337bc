/*
 * Shows a purchase panel for one service offer: name, title, description, icon, billing cycle and
 * a count picker. The total days are recomputed whenever the count or the cycle changes. The
 * constructor stores the ServiceType and the loader, then inflateView finds the views, fills them
 * in bindData and wires clicks in bindClicks before handing the root view to the popup. The cycle
 * row opens a ServiceTypePopup whose choice rewrites the cycle and resets the count. The buy area
 * writes the count into the ServiceType and passes it to the OnSubmitListener. The shared
 * serviceType object and the buyNumber field hold the panel's state.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.dao.investmentproduct.InvestmentProduct.PriceListSub;
import com.torsalio.dao.investmentproduct.InvestmentProductResImpl.LINK_PRODUCT_TYPE;
import com.torsalio.enums.PeriodType;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.tgw.R;
import com.torsalio.widget.ServiceTypeView;

import java.util.List;

/**
 * 个人主页业务线选择 Popwindows
 * 
 * 
 */
public class ServiceTypePopWindow extends BasePopup {

	private static final String TAG = ServiceTypePopWindow.class
			.getSimpleName();

	private View rootView;
	private OnSubmitListener submitListener;
	private ImageLoader imageLoader;
	private ImageView icon;
	private TextView nameText;
	private TextView descText;
	private TextView titleText;
	private ServiceTypeView numberView;
	private TextView daysText;
	private RelativeLayout buyCycleLayout;
	private TextView buyCycleText;
	private LinearLayout cycleLayout;
	private LinearLayout buyLayout;
	private Activity activity;
	private TextView numberPromptText;
	private RelativeLayout parentLayout;
	private LinearLayout contentLayout;
	private ImageView backButton;

	/**
	 * This is the caller's own object: cycle choices and the submitted count are written into it
	 * directly.
	 */
	private ServiceType serviceType;
	/**
	 * 购买数量
	 */
	private int buyNumber = 1;
	/**
	 * 价格
	 */
	private double price = 0;

	public ServiceTypePopWindow(Activity activity, ServiceType serviceType,
			ImageLoader imageLoader) {
		super(activity);
		this.serviceType = serviceType;
		this.imageLoader = imageLoader;
		this.activity = activity;
		init();
		inflateView();
	}

	private void init() {

	}

	private void inflateView() {
		rootView = ((LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop_servicetype, null);
		parentLayout = (RelativeLayout) rootView
				.findViewById(R.id.parent_layout);
		contentLayout = (LinearLayout) rootView
				.findViewById(R.id.content_layout);
		buyLayout = (LinearLayout) rootView.findViewById(R.id.ll_buy);
		backButton = (ImageView) rootView.findViewById(R.id.back);
		icon = (ImageView) rootView.findViewById(R.id.service_type_icon);
		nameText = (TextView) rootView.findViewById(R.id.service_type_name);
		descText = (TextView) rootView.findViewById(R.id.service_type_desc);
		titleText = (TextView) rootView.findViewById(R.id.service_type_title);
		numberView = (ServiceTypeView) rootView
				.findViewById(R.id.service_type_number);
		daysText = (TextView) rootView.findViewById(R.id.service_type_days);
		buyCycleText = (TextView) rootView
				.findViewById(R.id.service_type_buy_cycle);
		buyCycleLayout = (RelativeLayout) rootView
				.findViewById(R.id.service_type_buy_cycle_rl);
		cycleLayout = (LinearLayout) rootView
				.findViewById(R.id.service_type_cycle_ll);
		numberPromptText = (TextView) rootView
				.findViewById(R.id.service_type_number_prompt);

		// Views are filled and listeners attached before setPopupView, so the popup receives a
		// finished panel.
		bindData();
		bindClicks();

		setCancelable(true);
		setPopupView(rootView);
	}

	private void bindClicks() {
		backButton.setOnClickListener(clickListener);
		parentLayout.setOnClickListener(clickListener);
		contentLayout.setOnClickListener(clickListener);
		buyCycleLayout.setOnClickListener(clickListener);
		buyLayout.setOnClickListener(clickListener);
		numberView.setonServiceTypeOnchange(new ServiceTypeView.ServiceTypeIF() {

			@Override
			public void numChange(int num) {
				buyNumber = num;
				updatePrice();
				updateNumberPrompt();

			}
		});
	}

	private void bindData() {
		// With a null serviceType, no view is filled and the layout keeps its defaults.
		if (serviceType != null) {
			nameText.setText(serviceType.getName());
			titleText.setText(serviceType.getTitle());
			descText.setText(serviceType.getDesc());
			if (imageLoader != null) {
				imageLoader.loadImageWithPlaceholder(serviceType.getImageUrl(),
						R.drawable.face_default, 1,
						icon);
			}

			// resetBuyNumber runs first because it sets the count and the picker maximum that
			// updatePrice and later prompt checks read.
			resetBuyNumber();
			updateCycleText();
			updatePrice();
			// Each of the five link types picks its own background for the buy area.
			switch (serviceType.getLinkType()) {
			case PROFESSIONAL:
				buyLayout
						.setBackgroundResource(R.drawable.service_type_profession);
				break;
			case VIP:
				buyLayout.setBackgroundResource(R.drawable.service_type_vip);
				break;
			case ORGANIZATION:
				buyLayout
						.setBackgroundResource(R.drawable.service_type_organization);
				break;
			case CUSTOM:
				buyLayout.setBackgroundResource(R.drawable.service_type_custom);
				break;
			case VIP_ORGANIZATION:
				buyLayout
						.setBackgroundResource(R.drawable.service_type_organization_vip);
				break;
			}
		}
	}

	/**
	 * The prompt shows exactly when the count has reached the picker's maximum, and is hidden
	 * otherwise.
	 */
	private void updateNumberPrompt() {
		if (numberView.getNum() == numberView.getMaxNum()) {
			numberPromptText.setVisibility(View.VISIBLE);
		} else {
			if (numberPromptText.getVisibility() == View.VISIBLE) {
				numberPromptText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stores the chosen count, not a day total, in the days field; a count of 3 sets days to 3.
	 */
	private void applyBuyNumber() {
		serviceType.setDays(buyNumber);
	}

	private boolean canBuy() {
		return true;
	}

	/**
	 * As an instance field initializer, this is assigned before the constructor body calls
	 * inflateView and bindClicks.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ServiceTypePopup ticketPopup = null;
			// content_layout has this listener but no case here. A tap inside the panel is
			// consumed by it and does not reach parent_layout, whose tap dismisses.
			switch (v.getId()) {
			case R.id.ll_buy:
				// The buy area always dismisses; applyBuyNumber and submit run only when a
				// listener is set.
				if (canBuy()) {
					if (submitListener != null) {
						applyBuyNumber();
						submitListener.submit(serviceType);
					}
					dismiss();
				}
				break;
			case R.id.parent_layout:
			case R.id.back:
				dismiss();
				break;
			case R.id.service_type_buy_cycle_rl:
				ticketPopup = new ServiceTypePopup(
						activity, serviceType);
				// The listener is attached right after the popup is shown; a selection can only
				// come from a later tap.
				ticketPopup.showBelow(cycleLayout);
				ticketPopup
						.setListener(new ServiceTypePopup.OnServiceTypeSelectedListener() {
							@Override
							public void onTypeSelected(int which, String text) {
								// Choices 0 to 3 map to JIDU, YUE, BANIAN and NIAN. Any other
								// value keeps the current cycle but still resets the count below.
								switch (which) {
								case 0:
									serviceType.setCycle(PeriodType.JIDU);
									break;
								case 1:
									serviceType.setCycle(PeriodType.YUE);
									break;
								case 2:
									serviceType.setCycle(PeriodType.BANIAN);
									break;
								case 3:
									serviceType.setCycle(PeriodType.NIAN);
									break;
								}
								// The reset comes first, so the new cycle's maximum and a count of
								// 1 are in place before days and the prompt are recomputed.
								resetBuyNumber();
								updatePrice();
								updateCycleText();
								updateNumberPrompt();
							}
						});
				break;
			}
		}
	};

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

	private void updatePrice() {
		// The total is the cycle's day count times the count: if getDays() gives 30 and the count
		// is 3, 90 is shown. A zero total leaves the previous text in place.
		int days = serviceType.getCycle().getDays() * buyNumber;
		if (days != 0) {
			daysText.setText("" + days);
		}
	}

	private void updateCycleText() {
		buyCycleText.setText(serviceType.getCycle().getLabel());
	}

	/**
	 * 改变购买周期时
	 */
	private void resetBuyNumber() {
		// Restarts at a count of 1 and takes the maximum from the first price entry whose unit
		// equals the cycle's type code. With no match, the picker keeps its previous maximum.
		buyNumber = 1;
		numberView.setNum(buyNumber);
		for (int i = 0; i < serviceType.getPriceList().size(); i++) {
			if (serviceType.getPriceList().get(i).getUnit() == serviceType
					.getCycle().getTypeCode()) {
				numberView.setMaxNum(serviceType.getPriceList().get(i).getMax());
				break;
			}
		}
	}

	public void setSubmitListener(OnSubmitListener submitListener) {
		this.submitListener = submitListener;
	}

	/**
	 * 服务条件
	 * 
	 * 
	 */
	public static class ServiceType {

		private int iconRes = 113;
		private String name;
		private String desc;
		private String title;
		private String imageUrl;
		/**
		 * Must be set before the popup is built, because bindData reads its days, its label and
		 * its type code.
		 */
		private PeriodType cycle;
		private int days;
		private double price;
		private LINK_PRODUCT_TYPE linkType;
		/**
		 * Must be non-null before construction, because resetBuyNumber walks it to find the
		 * maximum count.
		 */
		private List<PriceListSub> priceList;

		/**
		 * Each setter returns this so setup can be chained, e.g.
		 * ServiceType.create().setName(n).setCycle(c).
		 */
		public static ServiceType create() {

			return new ServiceType();
		}

		public ServiceType setPriceList(List<PriceListSub> priceList) {
			this.priceList = priceList;
			return this;
		}

		public ServiceType setLinkType(LINK_PRODUCT_TYPE linkType) {
			this.linkType = linkType;
			return this;
		}

		public ServiceType setPrice(double price) {
			this.price = price;
			return this;
		}

		public ServiceType setIconRes(int iconRes) {
			this.iconRes = iconRes;
			return this;
		}

		public ServiceType setDays(int days) {
			this.days = days;
			return this;
		}

		public ServiceType setTitle(String title) {
			this.title = title;
			return this;
		}

		public ServiceType setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
			return this;
		}

		public ServiceType setName(String name) {
			this.name = name;
			return this;
		}

		public ServiceType setDesc(String desc) {
			this.desc = desc;
			return this;
		}

		public ServiceType setCycle(PeriodType cycle) {
			this.cycle = cycle;
			return this;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getName() {
			return name;
		}

		public String getDesc() {
			return desc;
		}

		public String getTitle() {
			return title;
		}

		public int getDays() {
			return days;
		}

		public PeriodType getCycle() {
			return cycle;
		}

		public int getIconRes() {
			return iconRes;
		}

		public double getPrice() {
			return price;
		}

		public List<PriceListSub> getPriceList() {
			return priceList;
		}

		public LINK_PRODUCT_TYPE getLinkType() {
			return linkType;
		}

	}

	/**
	 * Receives the ServiceType the popup was given, with days set to the chosen count.
	 */
	public static interface OnSubmitListener {

		public void submit(ServiceType serviceType);

	}

}

/*
 * Collects an operation suggestion: a security picked elsewhere, a direction from four radio
 * buttons, and a price and position entered as text. Tapping the security text starts a search
 * screen for a result under STOCK_SEARCH_REQUEST_CODE. The chosen security is supplied through
 * setSecurityInfo, which zero-pads the code and displays it. Submitting validates the input,
 * closes this popup, copies the state into a new ConsultationDao and opens
 * OperationSuggestionConfirmPopup with it. OnConsultationRequestListener receives the object only
 * when the user confirms there.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.dao.ConsultationDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.RadioGroup;

import java.io.Serializable;

/**
 * 服务内操作建议信息填写界面
 * 
 */
public class OperationSuggestionWritePopup extends BasePopup implements Serializable{
	private static final String TAG = OperationSuggestionWritePopup.class.getSimpleName();

	public static final String EXTRA_SECURITY_NAME = "OPERATIONSUGGESTION_SECURITY_NAME";
	public static final String EXTRA_SECURITY_CODE = "OPERATIONSUGGESTION_SECURITY_CODE";
	public static final String EXTRA_SECURITY_MARKET_TYPE = "OPERATIONSUGGESTION_SECURITY_MARKET_TYPE";
	
	public static final int STOCK_SEARCH_REQUEST_CODE = 10086;

	private BaseActivity hostActivity;
	/**
	 * Direction codes stored in ConsultationDao; the confirm popup maps the same values 1 to 4 to
	 * labels.
	 */
	public static final int DIRECTION_PURCHASE = 1;
	public static final int DIRECTION_SELL_OUT = 2;
	public static final int DIRECTION_SCALE_IN = 3;
	public static final int DIRECTION_REDUCE = 4;

	private RelativeLayout parentLayout, contentLayout;
	private TextView stockCodeText;
	private EditText priceInput;
	private EditText positionInput;
	private RadioGroup directionGroup;

	private RadioButton purchaseRadio, sellOutRadio, scaleInRadio, reduceRadio;
	private Button submitButton;
	private ImageView backButton;

	/**
	 * Starts at purchase to match purchaseRadio being checked in initViews; the radio group
	 * listener keeps it in step afterwards.
	 */
	private int direction = DIRECTION_PURCHASE;
	/**
	 * Security fields start as empty strings, so validateInput rejects a submit until
	 * setSecurityInfo has filled them. Price and position are overwritten from the inputs on each
	 * validation.
	 */
	private String securityName = "";
	private String securityCode = "";
	private String securityPrice = "";
	private String securityPosition = "";
	private String securityMarketType = "";

	private OnConsultationRequestListener listener;

	public OperationSuggestionWritePopup(Activity activity, OnConsultationRequestListener l) {
		super(activity);
		this.hostActivity = (BaseActivity) activity;
		this.listener = l;
		setupBeforeViews();
		initViews();
		bindListeners();
		setupAfterViews();

	}

	private void setupBeforeViews() {

	}

	private void initViews() {
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_operation_suggestion_write, null);

		backButton = (ImageView) view.findViewById(R.id.back);
		stockCodeText = (TextView) view.findViewById(R.id.pop_operation_suggestion_stock_code);
		priceInput = (EditText) view.findViewById(R.id.pop_operation_suggestion_price);
		positionInput = (EditText) view.findViewById(R.id.pop_operation_suggestion_position);
		directionGroup = (RadioGroup) view.findViewById(R.id.pop_operation_suggestion_radio_group);
		purchaseRadio = (RadioButton) view.findViewById(R.id.purchase);
		sellOutRadio = (RadioButton) view.findViewById(R.id.sell_out);
		scaleInRadio = (RadioButton) view.findViewById(R.id.scale_in);
		reduceRadio = (RadioButton) view.findViewById(R.id.reduce);
		// This is checked before bindListeners attaches the change listener, so the initial state
		// does not pass through it; the initializer of direction covers that case.
		purchaseRadio.setChecked(true);
		submitButton = (Button) view.findViewById(R.id.btn_submit);
		parentLayout = (RelativeLayout) view.findViewById(R.id.parent_layout);
		contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
		setCancelable(true);
		setPopupView(view);
	}

	private void bindListeners() {
		backButton.setOnClickListener(clickListener);
		parentLayout.setOnClickListener(clickListener);
		contentLayout.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		stockCodeText.setOnClickListener(clickListener);

		directionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ids are compared against the RadioButtons found in initViews; an id that matches
				// none leaves direction unchanged.
				if (checkedId == purchaseRadio.getId()) {
					direction = DIRECTION_PURCHASE;
				} else if (checkedId == sellOutRadio.getId()) {
					direction = DIRECTION_SELL_OUT;
				} else if (checkedId == scaleInRadio.getId()) {
					direction = DIRECTION_SCALE_IN;
				} else if (checkedId == reduceRadio.getId()) {
					direction = DIRECTION_REDUCE;
				}
			}
		});
	}

	private void setupAfterViews() {

	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
			case R.id.parent_layout:
				OperationSuggestionWritePopup.this.dismiss();
				break;
			case R.id.btn_submit:
				// On invalid input a toast appears and the popup stays open with what the user
				// typed.
				if (!validateInput()) {
					LogUtil.showToast(hostActivity, "数据输入有误");
					return;
				}
				// This popup closes before the confirm popup is built. Its fields still hold the
				// entered values, which are copied next.
				OperationSuggestionWritePopup.this.dismiss();

				ConsultationDao consultationDao = new ConsultationDao();

				consultationDao.setDirection(direction);
				consultationDao.setSecurityName(securityName);
				consultationDao.setSecurityCode(securityCode);
				consultationDao.setSecurityPrice(securityPrice);
				consultationDao.setSecurityPosition(securityPosition);
				consultationDao.setSecurityMarketType(securityMarketType);
				// The inner listener only forwards the confirmed object to this popup's listener,
				// which is read at confirm time.
				OperationSuggestionConfirmPopup operationSuccessPop = new OperationSuggestionConfirmPopup(
						hostActivity, consultationDao, new OperationSuggestionConfirmPopup.OnSuggestionConfirmListener() {

							@Override
							public void onConfirm(ConsultationDao consultationDao) {
								if (listener != null) {
									listener.ConsultationRequstForEditPop(consultationDao);
								}

							}
						});
				operationSuccessPop.show();
				break;
			case R.id.pop_operation_suggestion_stock_code:

				// Opens the security search for a result under STOCK_SEARCH_REQUEST_CODE; this
				// popup stays open meanwhile.
				ActivityNavigator.startSearchCenterWithResult(hostActivity, 1, 2,
						STOCK_SEARCH_REQUEST_CODE);

			default:
				break;
			}

		}
	};

	/**
	 * Checks name, code, price and position in that order and stops at the first empty one. Only
	 * when all are present is the position parsed as an int and held to 0..10 inclusive, so "10"
	 * passes while "11" and "-1" fail. As a side effect it reads price and position into the
	 * fields that the submit path then copies.
	 */
	private boolean validateInput() {
		boolean isInputValidate = true;
		securityPrice = priceInput.getText().toString().trim();
		securityPosition = positionInput.getText().toString().trim();
		if (TextUtils.isEmpty(securityName) || "".equals(securityName)) {
			isInputValidate = false;
		} else if (TextUtils.isEmpty(securityCode) || "".equals(securityCode)) {
			isInputValidate = false;
		} else if (TextUtils.isEmpty(securityPrice) || "".equals(securityPrice)) {
			isInputValidate = false;
		} else if (TextUtils.isEmpty(securityPosition) || "".equals(securityPosition)) {
			isInputValidate = false;
		} else {
			int pos = Integer.parseInt(securityPosition);
			if (pos < 0 || pos > 10) {
				isInputValidate = false;
			}
		}

		return isInputValidate;
	}

	/**
	 * Left-pads with zeros to six characters; "123" becomes "000123" after three inserts at index
	 * 0. Codes of six or more characters stay as they are.
	 */
	private void padSecurityCode() {
		int num = securityCode.length();
		StringBuffer sb = new StringBuffer(securityCode);
		if (num < 6) {
			for (int i = 0; i < 6 - num; i++) {

				sb.insert(0, "0");

			}
			securityCode = sb.toString();
		}
	}

	/**
	 * 设置证券信息
	 * 
	 * @param name
	 *            名称
	 * @param code
	 *            代码
	 * @param marketType
	 *            市场类型
	 */
	public void setSecurityInfo(String name, String code, String marketType) {
		// If any of the three values is null or empty the call is ignored, and the previously
		// chosen security stays in place.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(code) || TextUtils.isEmpty(marketType)) {
			return;
		}
		securityName = name;
		securityCode = code;
		securityMarketType = marketType;
		// Padding runs before display, so both the label and the later ConsultationDao carry the
		// six-character code.
		padSecurityCode();
		stockCodeText.setText(securityName + "(" + securityCode + ")");

	}

	/**
	 * 服务内操作建议提交监听接口
	 * 
	 */
	public interface OnConsultationRequestListener {
		public void ConsultationRequstForEditPop(ConsultationDao consultationDao);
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

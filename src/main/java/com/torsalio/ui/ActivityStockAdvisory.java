/*
 * Collects a question and a stock for a customer-service chat and returns them to the screen that
 * opened it. The stock can be prefilled from a "BUNDLE" extra, or chosen through
 * ActivitySearchForStock, whose result overwrites name and code. Submit requires non-empty
 * question text and a non-empty stock button label. It then returns the zero-padded code, the name
 * and the question under result code 4000, logs a click event, and closes.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torsalio.base.BaseNormalActivity;
import com.torsalio.model.StockModels;
import com.torsalio.tgw.R;
import com.torsalio.ui.moments.ActivitySearchForStock;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description 消息-联系客服-补充信息界面
 */
public class ActivityStockAdvisory extends BaseNormalActivity implements View.OnClickListener {

	/**
	 * Passed to setResult in place of RESULT_OK, so the caller must check for 4000 to read the
	 * extras.
	 */
	public static final int ACTIVITYSTOCKADVISORY = 4000;
	public static final String ACTIVITY_STOCK_ADVISORY_CONTENT = "ACTIVITY_STOCK_ADVISORY_CONTENT";
	public static final String ACTIVITY_STOCK_ADVISORY_CODE = "ACTIVITY_STOCK_ADVISORY_CODE";
	public static final String ACTIVITY_STOCK_ADVISORY_NAME = "ACTIVITY_STOCK_ADVISORY_NAME";

	private static final String TAG = ActivityStockAdvisory.class.getSimpleName();
	private String name;
	private String code;
	private Bundle bundle;

	private EditText content;
	private Button stock_num;
	private TextView submit;
	private String security_name;
	private String security_code;
	/**
	 * Stays 0 when no bundle is given; initData prefills the stock button only when it is
	 * non-zero.
	 */
	private int market;

	@Override
	public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
		setSetActionBarDefault(false);
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.log(TAG, "onCreate");
		// Must run before initData, which reads the fields filled here.
		setResultData();
		initActionBar();
		initView();
		initData();
		initEvent();
		initReq();
		initResp();

	}

	private void setResultData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("BUNDLE");
		if (bundle != null) {
			security_name = bundle.getString("name");
			security_code = bundle.getString("stock_code");
			market = bundle.getInt("stock_market", 0);
		}

	}

	private void initActionBar() {
		setTitleText(selfContext.getResources().getString(
				R.string.activity_stock_advisory));
	}

	private void initView() {
		content = (EditText) findViewById(R.id.activity_stock_advisory_content);
		stock_num = (Button) findViewById(R.id.activity_stock_advisory_stock_num);
		submit = (TextView) findViewById(R.id.activity_stock_advisory_submit);
	}

	private void initData() {
		// Prefills only when name, code and a non-zero market are all present; otherwise the
		// button keeps its layout text.
		if (!TextUtils.isEmpty(security_name) && !TextUtils.isEmpty(security_code) && market != 0) {
			stock_num.setText(security_name + "("
					+ setZero(security_code) + ")");
		} 
	}

	private void initEvent() {
		stock_num.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	private void initReq() {

	}

	private void initResp() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_stock_advisory_stock_num:
			Intent intent = new Intent(mSelfActivity, ActivitySearchForStock.class);
			// Uses request code 4; onActivityResult does not check the request code, only for
			// RESULT_OK.
			startActivityForResult(intent, 4);
			break;
		case R.id.activity_stock_advisory_submit:
			final String fundName = content.getText().toString().trim();
			// fundName holds the typed question and contentStr holds the stock button's label;
			// both must be non-empty after trimming.
			final String contentStr = stock_num.getText().toString().trim();
			if ("".equals(fundName)) {
				LogUtil.showToast(selfContext,
						"咨询内容不能为空");
				return;
			}
			if ("".equals(contentStr)) {
				LogUtil.showToast(selfContext,
						"请输入您的股票");
				return;
			}
			Intent newIntent = new Intent();
			newIntent.putExtra(ACTIVITY_STOCK_ADVISORY_CODE,
					setZero(security_code));
			newIntent.putExtra(ACTIVITY_STOCK_ADVISORY_NAME,
					security_name);
			newIntent.putExtra(ACTIVITY_STOCK_ADVISORY_CONTENT,
					content.getText().toString().trim());
			selfContext.setResult(ACTIVITYSTOCKADVISORY, newIntent);
			AppCommonUtils.hideKeyboardIfActive(mSelfActivity);

			// Four event fields; the market is the value from the launching bundle.
			Map<String, Object> map = new HashMap<String, Object>(5);
			map.put("action", "click_touservice_chatdetail_stockask");
			map.put("stockname", security_name);
			map.put("secucode", setZero(security_code));
			map.put("markettype", market);
			buriedPointProxy.onEvent(selfContext, map);

			selfContext.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.log(TAG, "requestCode:" + requestCode + " resultCode:"
				+ resultCode);
		if (resultCode == RESULT_OK) {

			// The search result's StockDetail is read under the key of its simple class name. Only
			// the name and code are taken from it, and market keeps its earlier value.
			StockModels.StockDetail stockObj = (StockModels.StockDetail) data
					.getSerializableExtra(StockModels.StockDetail.class.getSimpleName());
			security_name = stockObj.secuName;
			security_code = stockObj.secuCode;
			stock_num.setText(security_name + "("
					+ setZero(security_code) + ")");
		}
	}

	private String setZero(String strCode) {
		// Pads on the left to six digits: "600" gets three zeros and becomes "000600". Codes of
		// six or more characters are returned unchanged.
		int lenth = strCode.length();// 代码长度若不够6，则补零
		StringBuffer stocksCode = new StringBuffer(strCode);
		if (lenth < 6) {
			for (int i = 0; i < 6 - lenth; i++) {
				stocksCode.insert(0, "0");
			}
			strCode = stocksCode.toString();
		}
		return strCode;
	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_stock_advisory;
	}

}

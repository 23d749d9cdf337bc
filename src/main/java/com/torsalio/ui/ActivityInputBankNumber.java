/*
 * Collects a bank card number and a phone number. The Next button checks them in order: the card
 * number is non-empty, the phone is non-empty, and the phone passes
 * AppCommonUtils.isPhoneNumber11. The first check that fails shows its toast and stops.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

public class ActivityInputBankNumber extends BaseActivity
{

	Button next_btn;
	EditText bank_number_edt;
	EditText phone_det;
	/**
	 * Used as the context for toasts inside the click listener, where this would mean the
	 * listener.
	 */
	BaseActivity selfContext = this;
	@Override
	protected void setLayout() 
	{
		setContentView(R.layout.activity_input_bank_number);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		initView();
		initListener();
	}
	public void initActionBar()
	{
		setTitle(getString(R.string.input_bank_number));
		setShowActionBarButton(1);
	}
	public void initView()
	{
		next_btn = (Button)findViewById(R.id.next_btn);
		bank_number_edt = (EditText)findViewById(R.id.bank_number_edt);
		phone_det = (EditText)findViewById(R.id.phone_det);
	}
	public void initListener()
	{
		next_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Input is trimmed first, so a value of only spaces counts as empty.
				String bankNumber = bank_number_edt.getText().toString().trim();
				if(AppCommonUtils.isEmptyString(bankNumber))
				{
					LogUtil.showToast(selfContext, getString(R.string.input_bank_number));
					return;
				}
				String phoneText = phone_det.getText().toString().trim();
				if(AppCommonUtils.isEmptyString(phoneText))
				{
					LogUtil.showToast(selfContext, getString(R.string.phone_isnull));
					return;
				}
				// The format check runs only after the phone field is known to be non-empty.
				if(!AppCommonUtils.isPhoneNumber11(phoneText))
				{
					LogUtil.showToast(selfContext, getString(R.string.please_input_phone));
					return;
				}
				
			}
		});
	}
	

}

/*
 * Shows the detail text of a PublicPlamDao. The object is passed as a serializable intent extra
 * keyed by the class's simple name. launch writes that extra and initViews reads it back with the
 * same key.
 */
package com.torsalio.ui.investment_counselor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.base.BaseActivity;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;

public class ActivityInvestmentIntro extends BaseActivity {

	private LayoutTitle layoutTitle;
	private TextView introView;

	private PublicPlamDao plan;

	public static void launch(Context context, PublicPlamDao plandao) {
		Intent launcher = new Intent(context, ActivityInvestmentIntro.class);
		launcher.putExtra(PublicPlamDao.class.getSimpleName(), plandao);
		context.startActivity(launcher);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_investment_intro);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSetActionBarDefault(false);
		super.onCreate(savedInstanceState);

		initViews();
	}

	private void initViews() {
		// The key must match the one launch uses, or plan stays null.
		plan = (PublicPlamDao) getIntent().getSerializableExtra(PublicPlamDao.class.getSimpleName());

		layoutTitle = (LayoutTitle) findView(R.id.layout_title);
		NormalTitleBar titleAdapter = new NormalTitleBar(mSelfActivity);
		layoutTitle.setAdapter(titleAdapter);
		titleAdapter.setTitle("投顾简介");

		introView = (TextView) findView(R.id.tv_intro);
		// Without a plan, the text view keeps whatever text the layout gives it.
		if (plan != null){
			introView.setText(plan.getDetail());
		}
	}
}

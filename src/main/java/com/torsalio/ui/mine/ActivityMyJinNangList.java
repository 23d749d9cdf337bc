/*
 * Shows the user's silk-bag list as a titled screen whose content area is filled with a
 * FragmentMySerivesSilkBag. onCreate sets up the title bar, then swaps a fresh fragment into
 * fl_container.
 */
package com.torsalio.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;
import com.torsalio.ui.FragmentMySerivesSilkBag;
import com.torsalio.widget.LayoutTitle;

public class ActivityMyJinNangList extends BaseActivity {
	
	/**
	 *  顶部标题
	 */
	private LayoutTitle layoutTitle;
	
	/**
	 *  锦囊列表容器
	 */
	private FrameLayout flContainer;

	/**
	 * Starts this screen with no extras; the fragment takes no arguments either.
	 */
	public static void launch(Context context){
		Intent intent = new Intent(context, ActivityMyJinNangList.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_my_jin_nang_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSetActionBarDefault(false);
		super.onCreate(savedInstanceState);
		
		initViews();
		
		loadSilkBagFragment();
	}
	
	private void initViews(){
		layoutTitle = findView(R.id.layout_title);
		NormalTitleBar titleBar = new NormalTitleBar(mSelfActivity);
		layoutTitle.setAdapter(titleBar);
		titleBar.setTitle("我的锦囊");
		
		flContainer = findView(R.id.fl_container);
	}
	
	private void loadSilkBagFragment(){
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fl_container, new FragmentMySerivesSilkBag());
		// commitAllowingStateLoss still commits if state is already saved, at the risk that this
		// replace is not kept when the saved state is restored.
		ft.commitAllowingStateLoss();
	}
}

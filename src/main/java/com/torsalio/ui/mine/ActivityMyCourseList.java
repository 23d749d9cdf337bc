/*
 * Shows the logged-in user's course list as a titled screen whose content area holds a live-room
 * course fragment built for the current login user ID. onCreate sets up the title bar first, then
 * loadCourseFragment swaps the fragment into the fl_container frame.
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
import com.torsalio.ui.FragmentLiveRoomCourseArea;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.widget.LayoutTitle;

public class ActivityMyCourseList extends BaseActivity {
	
	/**
	 *  顶部标题
	 */
	private LayoutTitle layoutTitle;
	
	/**
	 *  内容区域
	 */
	private FrameLayout flContainer;
	
	/**
	 * Starts this screen with no extras; what it shows comes from the login state when it is
	 * created.
	 */
	public static void launch(Context context){
		Intent intent = new Intent(context, ActivityMyCourseList.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_my_course_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSetActionBarDefault(false);
		super.onCreate(savedInstanceState);
		
		initViews();
		
		loadCourseFragment();
	}
	
	private void initViews(){
		layoutTitle = findView(R.id.layout_title);
		NormalTitleBar titleBar = new NormalTitleBar(mSelfActivity);
		layoutTitle.setAdapter(titleBar);
		titleBar.setTitle("我的课程");
		
		flContainer = findView(R.id.fl_container);
	}
	
	private void loadCourseFragment(){
		
		// The user ID is read once here and passed into the fragment at creation.
		int userId = AppCommonUtils.getLoginUserId();
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fl_container, FragmentLiveRoomCourseArea.newInstance(userId, 1));
		// commitAllowingStateLoss lets the replace go through even after the activity's state has
		// been saved, at the risk that this transaction is not kept when that state is restored.
		ft.commitAllowingStateLoss();
	}

}

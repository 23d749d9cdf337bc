/*
 * Shows one category of course list: the launch intent carries a course type, a title is chosen
 * from it, and a FragmentTeachPublicAndSenior for that type fills the container.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.torsalio.base.BaseNormalActivity;
import com.torsalio.tgw.R;

public class ActivityCourseListDetail extends BaseNormalActivity {
    private final String TAG = ActivityCourseListDetail.class.getSimpleName();

	public static void launch(Context context, int mCoursetype) {
		Intent intent = new Intent(context, ActivityCourseListDetail.class);
		intent.putExtra("coursetype", mCoursetype);
		context.startActivity(intent);
	}

	private int courseType;
	@Override
	protected int setLayoutView() {
		return R.layout.activity_course_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bind = ButterKnife.bind(this);
		initResult();
		initData();
		initEvent();
	}

	private void initResult() {
		// Gives -1 when no type was passed; that falls to the default case, so the title stays
		// unset and -1 is still handed to the fragment.
		courseType = getIntent().getIntExtra("coursetype",-1);
	}

	private void initData() {
		initTabAndViewPager();
	}

	private void initEvent() {

	}

	private void initTabAndViewPager() {
		switch (courseType){
			case 1:
				setTitleText("公开课");
				break;
			case 2:
				setTitleText("高级课程");
				break;
			case 4:
				setTitleText("尊享课程");
				break;
			default:
				break;
		}
		// The first and third arguments are fixed at 10001 and 0; only the course type varies.
		// replace swaps out any fragment already in the container.
		FragmentTeachPublicAndSenior mFragmentTeachPublicAndSenior = FragmentTeachPublicAndSenior.newInstance(10001,courseType,0);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.activity_new_my_course_fl,mFragmentTeachPublicAndSenior);
		transaction.commit();
	}

}

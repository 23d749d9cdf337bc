/*
 * Builds the "资讯服务" screen: a back button in the action bar, three circular avatar pictures, an
 * embedded list and a pull-to-refresh scroll view. The avatars get an empty path along with the
 * default face drawable. Listener, response, request and text setup are all empty methods, so the
 * screen loads no data and reacts only through the base activity.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.PictureView;

/**
 * Screen built by the calls in onCreate: action bar, then views, then the empty listener,
 * response, request and text steps.
 */
public class ActivityInvesInformation extends BaseActivity {
	private static final String TAG = ActivityInvesInformation.class.getSimpleName();
	private BaseActivity selfContext;
	private LayoutInflater inflater;

	private PictureView teacher_icon, assisstion_icon, service_icon;
	private MyListView mlist_view;
	private PullToRefreshScrollView pull_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selfContext = this;
		inflater = LayoutInflater.from(selfContext);
		initActionBar();
		initView();
		initListener();
		initRep();
		initReq();
		setTextData();
	}

	private void initActionBar() {
		// Shows the action bar button chosen by BaseActivity's code 1, the same value the
		// introduction screen uses.
		setShowActionBarButton(1);
		setTitle("资讯服务");
	}

	private void initView() {
		teacher_icon = (PictureView) findViewById(R.id.investment_teacher_icon);
		assisstion_icon = (PictureView) findViewById(R.id.investment_assistant_icon);
		service_icon = (PictureView) findViewById(R.id.investment_service_man_icon);
		teacher_icon.setAllCircularFacePath("", R.drawable.face_default);
		assisstion_icon.setAllCircularFacePath("", R.drawable.face_default);
		service_icon.setAllCircularFacePath("", R.drawable.face_default);

		// The list sits inside the pull-to-refresh scroll view and is looked up here, but nothing
		// fills it with items.
		mlist_view = (MyListView) findViewById(R.id.list_view_ia);
		pull_view = (PullToRefreshScrollView) findViewById(R.id.pull_view);

		// PULL_FROM_START allows only a pull down from the top to refresh; pulling up at the
		// bottom does nothing.
		pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	private void initListener() {

	}

	private void initRep() {

	}

	private void initReq() {

	}

	private void setTextData() {

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_inves_information);

	}

}

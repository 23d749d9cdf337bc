/*
 * Shows a list of badges in the list view provided by BaseListActivity. On creation, testData
 * builds 15 identical Badge entries and attaches HotListAdapter, which reads hotList directly for
 * its count and rows. The pull-to-refresh hooks required by the base class are overridden here.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.base.BaseListActivity;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.Badge;
import com.torsalio.tgw.R;
import com.torsalio.widget.FaceImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门互动
 * 
 */
public class ActivityHotList extends BaseListActivity {

	private HotListAdapter hotListAdapter = null;
	/**
	 * Filled only by testData and read by the adapter by position.
	 */
	private List<Badge> hotList = new ArrayList<Badge>();

	// 下拉刷新ListView
	PullToRefreshListView data_list_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.hot_interaction));

		initView();
		testData();
	}

	public void initView() {
		data_list_view = (PullToRefreshListView) findViewById(R.id.data_list_view);
	}

	@Override
	protected void onPullDownRefresh() {
	}

	@Override
	protected void onPullUpRefresh() {

	}
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_hot_interaction);

	}

	private void getHotListData() {
		new ServiceChannelManager.PendingRequest();
		
	}

	public void testData() {
		// Each of the 15 entries has priority 20, count 70 and the same label.
		for (int i = 0; i < 15; i++) {
			Badge badge = new Badge();
			badge.setPriority(20);
			badge.setCount(70);
			badge.setLabel("**分析师");
			hotList.add(badge);
		}
		hotListAdapter = new HotListAdapter(this);
		// listView is the list field inherited from BaseListActivity, not data_list_view.
		listView.setAdapter(hotListAdapter);
	}

	public final class HotListHolder {
		TextView fans_count;
		TextView interaction_count;
		TextView userName;
		ImageView iv_tougurenzheng;
		FaceImageView user_face;
	}

	class HotListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		/**
		 * default constructor
		 * 
		 * @param context
		 */
		public HotListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return hotList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the Badge.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HotListHolder holder = null;
			// Inflates and caches the row's views on first use; recycled rows take the holder from
			// their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_list_hot, null);
				holder = new HotListHolder();
				holder.user_face = (FaceImageView) convertView
						.findViewById(R.id.user_face);
				holder.userName = (TextView) convertView
						.findViewById(R.id.tv_userName);
				holder.fans_count = (TextView) convertView
						.findViewById(R.id.fans_count);
				holder.interaction_count = (TextView) convertView
						.findViewById(R.id.interaction_count);
				holder.iv_tougurenzheng = (ImageView) convertView
						.findViewById(R.id.iv_tougurenzheng);
				convertView.setTag(holder);
			} else {
				holder = (HotListHolder) convertView.getTag();
			}
			Badge badge = hotList.get(position);
			// The fan field shows the badge priority and the interaction field shows its count, so
			// each row reads 20 and 70.
			holder.fans_count.setText(badge.getPriority() + "");
			holder.userName.setText(badge.getLabel() + "");
			holder.interaction_count.setText(badge.getCount() + "");
			return convertView;
		}
	}
}

/*
 * A skeleton activity. onCreate calls five init hooks in a fixed order, all of them empty here,
 * and setLayout supplies the content view. testData attaches DataAdapter, whose row count follows
 * dataList and which reuses recycled rows through a tag holder.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.base.BaseActivity;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.model.Badge;
import com.torsalio.tgw.R;

import java.util.ArrayList;

public class _ActivityTemplate extends BaseActivity {

	private final static String TAG = _ActivityTemplate.class.getSimpleName();
	private BaseActivity selfContext = this;

	private PullToRefreshListView list_view;

	private int currentIndex = 0;
	private int pageCount = 15;
	private int userID;

	ArrayList<PublicPlamDao> dataList = new ArrayList<PublicPlamDao>();

	/**
	 * The hooks run in the order action bar, views, listeners, then the two request hooks, so a
	 * later hook can rely on views found earlier.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		initView();
		initListener();
		initRep();
		initReq();
	}

	public void initActionBar() {

	}

	public void initView() {

	}

	public void initListener() {
	}

	public void initRep() {

	}

	public void initReq() {
	}

	public void testData() {
		// Each Badge is built with the same priority, count and label on every pass of the loop.
		for (int i = 0; i < 15; i++) {
			Badge c = new Badge();
			c.setPriority(20);
			c.setCount(70);
			c.setLabel("**分析师");
		}

		DataAdapter adapter = new DataAdapter();
		list_view.setAdapter(adapter);
	}

	/**
	 * getItem and getItemId both return the position itself, not an element of dataList.
	 */
	class DataAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(
				int position) {
			return position;
		}

		@Override
		public long getItemId(
				int position) {
			return position;
		}

		@Override
		public View getView(
				int position,
				View convertView,
				ViewGroup parent) {
			HotListHolder holder;
			// A null convertView means no recycled row is available, so the layout is inflated
			// once and its holder is stored in the tag. Later calls only read the tag back.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_list_hot, null);
				holder = new HotListHolder();
				holder.tv_nick = (TextView) convertView
						.findViewById(R.id.user_face);
				convertView.setTag(holder);
			} else {
				holder = (HotListHolder) convertView.getTag();
			}

			return convertView;
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_template);
	}

	/**
	 * Caches the looked-up view so recycled rows skip findViewById.
	 */
	public final class HotListHolder {

		TextView tv_nick;
	}

}

/*
 * Feeds a ListView of news items from the list given at construction. A view holder is cached in
 * each row's tag, so recycled rows skip the view lookups. The first item shows as a large headline
 * with its title alone, and later items show as a small 'column | title' line. The list is read
 * directly on each call, so it must be non-null.
 */
package com.torsalio.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.dao.investmentworkroom.MainNewsDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

	private List<MainNewsDao.DataBean.InfoBean> infos;
	private List<String> titles;
	private LayoutInflater inflater;
	private Context context;

	public NewsAdapter(BaseActivity context, List<MainNewsDao.DataBean.InfoBean> infos) {
		this.infos = infos;
		this.inflater = LayoutInflater.from(context);
		this.context = context;

	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final NewsViewHolder holder;
		// A row is inflated only when no recycled view is offered. Its holder is stored as the tag
		// so the else branch can reuse it.
		if (convertView == null) {
			holder = new NewsViewHolder();
            convertView = inflater.inflate(R.layout.fragment_news_recommend, null);
            holder.titleBig = (TextView) convertView.findViewById(R.id.title_b);
            holder.titleSmall = (TextView) convertView.findViewById(R.id.title_litle);
			convertView.setTag(holder);
		} else {
			holder = (NewsViewHolder) convertView.getTag();
		}

		// Both branches set the visibility of both text views, because a recycled row may come
		// from the other case. For example, the view first used for position 0 can later show
		// position 3.
		if (position == 0) {
			holder.titleBig.setText(infos.get(position).getTitle());
			AppCommonUtils.showView(holder.titleBig);
			AppCommonUtils.hideView(holder.titleSmall);

		} else {
			holder.titleSmall.setText(infos.get(position).getColumn() + " | " + infos.get(position).getTitle());
			AppCommonUtils.showView(holder.titleSmall);
			AppCommonUtils.hideView(holder.titleBig);

		}

		return convertView;
	}

	static class NewsViewHolder {
		public TextView titleSmall;
		public TextView titleBig;

	}


}

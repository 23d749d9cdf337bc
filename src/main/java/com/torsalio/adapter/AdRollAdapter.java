/*
 * Feeds a vertical rolling text view from a non-empty list of ad entries: getView inflates a blank
 * row, getItem hands out an entry, and setItem passes it to bindItem. bindItem fills the title and
 * label and attaches a click that routes the entry's link through DeepLinkRouter.
 */
package com.torsalio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.callback.RollViewAdapter;
import com.torsalio.dao.ad.ADInfoDao.DataBean.InfoBean;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.tgw.R;
import com.torsalio.widget.VerticalRollView;

import java.util.List;

/**
 * 滚动消息的适配器
 * 
 */
public class AdRollAdapter implements RollViewAdapter {

	private List<InfoBean> items;

	@Override
	public Object getItem(int index) {
		return getInfo(index); // AD滚动信息
	}

	@Override
	public void setItem(View v, Object obj, int index) {
		// The cast assumes obj came from getItem, which only returns InfoBean entries.
		bindItem(v, (InfoBean) obj, index);

	}

	public AdRollAdapter(List<InfoBean> items) {
		this.items = items;
		// A null or empty list is rejected here, so getInfo can index items without checking for
		// null.
		if (items == null || items.isEmpty())
			throw new RuntimeException("nothing to show");
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public InfoBean getInfo(int index) {
		return items.get(index);
	}

	@Override
	public View getView(final VerticalRollView vw) {
		LayoutInflater inflater = LayoutInflater.from(vw.getContext());
		final View view = inflater.inflate(R.layout.item_vertical_roll_for_text, null);

		return view;
	}

	public void bindItem(View v, final InfoBean dao, int index) {
		TextView tvTitle = (TextView) v.findViewById(R.id.title);
		TextView tvLabel = (TextView) v.findViewById(R.id.txt_hot_point_label);

		tvTitle.setText(dao.getContent());
		tvLabel.setText(dao.getLabel());

		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 根据参数跳转
				PublicPlamDao publicPlamDao = DeepLinkRouter.parseCmdUrl(dao.getLinkURL());
				String cmd = publicPlamDao.getCmdAction();
				// The row's context must be a BaseActivity, or this cast throws before the command
				// is dispatched.
				BaseActivity act = (BaseActivity) v.getContext();
				if (act != null) {
					DeepLinkRouter.dispatchCmd(act, cmd, publicPlamDao);
				}
			}
		});
	}

}

/*
 * Shows a drop-down list anchored to a view, built on a plain PopupWindow rather than BasePopup.
 * The constructor configures the window and inflates its content at once. The ListView, adapter
 * and item clicks are bound lazily on the first show call. A tap on an item reports the row view
 * and index to OnItemPickedListener and dismisses. Optional icons come from a parallel resource-id
 * array set with setIcons.
 */
package com.torsalio.popwindows;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;

public class ListPopup extends PopupWindow {
	private static final String TAG = ListPopup.class.getSimpleName();

	private View contentView;
	private Context context;
	private ListView listView;
	private ImageView triangleImage;
	private String[] items;
	private int[] iconResIds;
	private ListAdapter2 adapter;
	private OnItemPickedListener itemListener;
	/**
	 * Stays true until initIfNeeded binds the views. It stays true for good when items is null or
	 * empty, so every show repeats the check.
	 */
	private boolean pendingInit = true;

	public ListPopup(Context context, String[] items) {

		this.context = context;
		this.items = items;
		setupPopup();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void show(View anchor) {
		// Each show re-checks the flag; once the views are bound, later calls go straight to
		// showing.
		if (pendingInit) {
			initIfNeeded();
		}
		showAsDropDown(anchor);
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void showWithOffset(View anchor, int xOffset, int yOffset) {
		if (pendingInit) {
			initIfNeeded();
		}
		showAsDropDown(anchor, xOffset, yOffset);
	}

	private void setupPopup() {

		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setWidth(getPopupWidth());
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new BitmapDrawable());
		contentView = LayoutInflater.from(context).inflate(R.layout.pop_for_list, null);
		setContentView(contentView);
	}

	private void initIfNeeded() {
		// With no items the list is left unbound and no adapter is set, yet show still displays
		// the empty content view.
		if (items == null || items.length == 0) {
			return;
		}
		pendingInit = false;
		bindViews();
		bindItemClick();
	}

	private void bindViews() {
		listView = (ListView) contentView.findViewById(R.id.pop_for_list_listview);
		triangleImage = (ImageView) contentView.findViewById(R.id.pop_for_list_triagle);
		adapter = new ListAdapter2();
		listView.setAdapter(adapter);
	}

	private void bindItemClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
				if (itemListener != null) {
					itemListener.PopForListClick(v, position);
				}
				ListPopup.this.dismiss();
			}
		});
	}

	/**
	 * Example: a 1080-pixel-wide screen gives 1080 * 5 / 17 = 317 pixels, because integer division
	 * drops the remainder.
	 */
	public int getPopupWidth() {
		return DensityUtils.getInstance(context).getScreenWidth() * 5 / 17;
	}

	/**
	 * Gives the horizontal offset that centres the popup on screen. With the 1080-pixel example,
	 * (1080 - 317) / 2 = 381, which callers can pass to showWithOffset.
	 */
	public int getCenterOffset() {
		return (DensityUtils.getInstance(context).getScreenWidth() - getPopupWidth()) / 2;
	}

	/**
	 * Expected to hold one resource id per item, indexed by the same position as items, so it
	 * needs at least as many entries as items.
	 */
	public void setIcons(int[] iconResIds) {
		this.iconResIds = iconResIds;
	}

	public void setItemListener(OnItemPickedListener l) {
		this.itemListener = l;
	}

	public interface OnItemPickedListener {
		public void PopForListClick(View view, int position);
	}

	public class ListAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the label.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder;
			// Rows are recycled. A new row is inflated, and its child views cached in an
			// ItemViewHolder tag, only when convertView is null; otherwise the holder is read
			// back.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.item_for_pop_list, null);
				holder = new ItemViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.item_for_pop_list_text);
				holder.iconView = (ImageView) convertView.findViewById(R.id.item_for_pop_list_icon);
				holder.divider = convertView.findViewById(R.id.item_for_pop_list_);

				convertView.setTag(holder);

			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			holder.textView.setText(items[position]);
			// Because rows are recycled, visibility is set on every call in both branches. A null
			// or empty icon array hides the icon on every row.
			if (iconResIds == null || iconResIds.length == 0) {
				holder.iconView.setVisibility(View.GONE);
			} else {
				holder.iconView.setVisibility(View.VISIBLE);
				holder.iconView.setImageResource(iconResIds[position]);
			}
			// 最后一项不用画分界线。
			if (position == items.length - 1) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
	}

	class ItemViewHolder {
		TextView textView;
		ImageView iconView;
		View divider;
	}
}

/*
 * Shows a list of image paths as swipeable pages inside a cancelable, focusable popup. Each
 * constructor stores the paths and calls initViews, which builds one page view per path up front
 * and hands the whole list to PhotoPagerAdapter. It then calls setupPageListener, which keeps the
 * "current/total" label in step as pages change. Tapping a picture or its surrounding layout
 * dismisses the popup. initViews must run before setupPageListener, setPage or updatePageTag,
 * because it assigns pager and pageTag.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.base.BaseFragment;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PictureView;
import com.torsalio.widget.image.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览弹窗
 */
public class PhotoPagerPopWindow extends BasePopup {
	ViewPager pager;

	TextView pageTag;
	/**
	 * Must be non-null before initViews runs; its size fixes both the number of pages and the
	 * total shown in the label.
	 */
	ArrayList<String> paths = null;
	PageClickListener clickListener = new PageClickListener();
	ArrayList<View> pageViews = null;
	private static final String TAG = PhotoPagerPopWindow.class.getSimpleName();
	private RelativeLayout loadingLayout;
	private View contentView;

	public PhotoPagerPopWindow(Activity activity, ArrayList<String> filePathList) {
		super(activity);

		paths = filePathList;
		initViews();
		setupPageListener();
	}

	public PhotoPagerPopWindow(BaseFragment activity,
			ArrayList<String> filePathList) {
		super(activity.getActivity());
		paths = filePathList;
		initViews();
		setupPageListener();

	}

	/**
	 * Indexes at or past paths.size() are ignored. With 3 paths, setPage(2) shows the last page
	 * and setPage(3) does nothing.
	 */
	public void setPage(int mc) {
		if (mc < paths.size())
			pager.setCurrentItem(mc);
	}

	/**
	 * The label is one-based, so the first of 4 pages reads 1/4. initViews calls this before the
	 * adapter is set, while getCurrentItem() is still 0, so the first label is 1/N, and 1/0 for an
	 * empty list.
	 */
	public void updatePageTag() {
		String fullFlag = "" + paths.size();
		String currIndex = "" + (pager.getCurrentItem() + 1);
		pageTag.setText(currIndex + "/" + fullFlag);
	}

	public void setupPageListener() {
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				updatePageTag();
			}
		});
	}

	public void initViews() {
		LayoutInflater vi = LayoutInflater.from(context);
		contentView = vi.inflate(R.layout.pop_photo_show, null);
		pager = (ViewPager) contentView.findViewById(R.id.face_vpg);
		pageTag = (TextView) contentView.findViewById(R.id.page_tag);
		loadingLayout = (RelativeLayout) contentView
				.findViewById(R.id.loding_data_layout);
		updatePageTag();
		pageViews = new ArrayList<View>();
		for (int i = 0; i < paths.size(); i++) {
			View pageViewItem = vi.inflate(
					R.layout.item_tao_stock_circle_image, null);
			RelativeLayout parentLayout = (RelativeLayout) pageViewItem
					.findViewById(R.id.parent_layout);
			parentLayout.setOnClickListener(clickListener);
			PictureView pictureView = (PictureView) pageViewItem
					.findViewById(R.id.photoview);
			pictureView.enable();
			String value = paths.get(i);
			LogUtil.debug(TAG, "预览图片Path=" + value);
			ImageHelper.getInstance().displayWithType(getContext(), value,
					pictureView, 2);
			// Runs on every loop pass; repeated calls just keep the loading layout GONE.
			hideLoading();
			pictureView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			pageViews.add(pageViewItem);

		}
		// The adapter holds the pageViews list instead of inflating pages itself, so every page
		// already exists when the pager first asks for one.
		pager.setAdapter(new PhotoPagerAdapter(pageViews));
		setCancelable(true);
		setPopupView(contentView);
	}

	@Override
	protected boolean isFocusable() {
		return true;
	}

	@Override
	protected void onShow() {
	}

	@Override
	protected void onDismiss() {
	}

	class PageClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	}

	/**
	 * Serves prebuilt views. instantiateItem attaches the view stored at the position and returns
	 * that view as the page key. destroyItem detaches it but leaves it in the list, so it can be
	 * attached again. isViewFromObject compares by identity because the key is the view itself.
	 */
	public class PhotoPagerAdapter extends PagerAdapter {
		@SuppressWarnings("unused")
		private int pagerIndex = 0;
		private LayoutInflater inflater;
		public List<View> views;

		public PhotoPagerAdapter(List<View> array) {
			views = array;
			inflater = LayoutInflater.from(getContext());
		}

		@Override
		public void destroyItem(View container, int position, Object _item) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {

			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), null);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager saves no state of its own; pages come from paths each
			// time the popup is built.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * findViewById returns null when the layout has no loding_data_layout view, and the check
	 * covers that case.
	 */
	public void hideLoading() {
		if (null != loadingLayout) {
			loadingLayout.setVisibility(View.GONE);
		}
	}
}

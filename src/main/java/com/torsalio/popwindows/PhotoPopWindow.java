/*
 * Displays a list of image paths as swipeable pages inside a cancelable, focusable popup, with
 * each picture loaded through an ImageLoader. Each constructor stores the paths, obtains a loader
 * and calls initViews, which builds every page up front and gives the finished list to
 * PhotoPagerAdapter. setupPageListener then keeps the "current/total" label updated on page
 * changes. Tapping a picture or its surrounding layout dismisses the popup. initViews has to run
 * before the other methods, because it assigns pager and pageTag.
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

import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;
import java.util.List;

public class PhotoPopWindow extends BasePopup {
	ViewPager pager;

	TextView pageTag;
	ArrayList<String> paths = null;
	PageClickListener clickListener = new PageClickListener();
	/**
	 * When null, the pages are still built, but no image is requested for them.
	 */
	private ImageLoader imageLoader = null;
	ArrayList<View> pageViews = null;
	private static final String TAG = PhotoPopWindow.class.getSimpleName();
	private RelativeLayout loadingLayout;
	private View contentView;

	public PhotoPopWindow(Activity activity, ArrayList<String> filePathList) {
		super(activity);

		paths = filePathList;
		// The activity must be a BaseActivity; any other Activity fails this cast with a
		// ClassCastException.
		imageLoader = new ImageLoader((BaseActivity) activity);
		initViews();
		setupPageListener();
	}

	public PhotoPopWindow(Activity activity, ArrayList<String> filePathList,
			ImageLoader imageLoader) {
		super(activity);

		paths = filePathList;
		// A null loader is accepted here and leaves every page without an image.
		this.imageLoader = imageLoader;
		initViews();
		setupPageListener();
	}

	public PhotoPopWindow(BaseFragment activity,
			ArrayList<String> filePathList) {
		super(activity.getActivity());
		paths = filePathList;
		imageLoader = new ImageLoader(activity);
		initViews();
		setupPageListener();

	}

	/**
	 * Only indexes below paths.size() move the pager. With 3 paths, setPage(3) is ignored.
	 */
	public void setPage(int mc) {
		if (mc < paths.size())
			pager.setCurrentItem(mc);
	}

	/**
	 * The label is one-based, e.g. 2/5 on the second of five pages. Before the adapter is set,
	 * getCurrentItem() is 0, so initViews first shows 1/N.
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
			// Before each load, the loader is handed this popup and then asked to fill pictureView
			// from the path.
			if (imageLoader != null) {
				imageLoader.setPopWindow(this);
				imageLoader.loadCachedImage(value, pictureView);
			}

			pictureView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			pageViews.add(pageViewItem);

		}
		// The adapter shares the pageViews list, so all pages exist before the pager first
		// requests one.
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
	 * Serves prebuilt views. instantiateItem attaches the stored view and returns it as the page
	 * key. destroyItem detaches it but keeps it in the list for reuse. isViewFromObject is
	 * therefore an identity comparison.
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
			// Null means no pager state is saved; the pages come from paths whenever the popup is
			// built.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Covers a layout without a loding_data_layout view, where findViewById returns null.
	 */
	public void hideLoading() {
		if (null != loadingLayout) {
			loadingLayout.setVisibility(View.GONE);
		}
	}
}

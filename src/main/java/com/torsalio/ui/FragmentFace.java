/*
 * Emoji picker that pages emoji icons in a ViewPager and writes the chosen one into a TextView
 * supplied through setTextView. initView loads the emoji list from FileUtil and splits it into
 * pages of up to 27 icons plus a trailing delete icon. Each page gets a seven-column GridView, and
 * MyPagerAdapter serves those grids to the pager. Tapping an icon calls emojiStrDispose, which
 * either sends a backspace key to the text view or inserts the emoji as "[name]" text covered by
 * an image span. setTextView must be called before any icon is tapped, since every insert and
 * delete goes through contentText.
 */
package com.torsalio.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.EmojiDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentFace extends BaseFragment {
	/**
	 * Pages of emojis, each ending with the delete entry; initEmojiPage rebuilds it.
	 */
	ArrayList<ArrayList<EmojiDao>> emojiPageDatas = new ArrayList<ArrayList<EmojiDao>>();
	ArrayList<View> listViews = null;
	private static final String TAG = FragmentFace.class.getSimpleName();
	ViewPager face_vpg;
	ImageView point_img;

	public void setTextView(TextView contentText) {
		this.contentText = contentText;
	}

	TextView contentText;
	View view;


	/**
	 * Index of the page most recently reported by onPageScrolled; it drives the indicator image.
	 */
	int currentPage = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_face, container, false);
		initView();
		initListener();
		return view;
	}

	public void initView() {
		face_vpg = (ViewPager) view.findViewById(R.id.face_vpg);
		point_img = (ImageView) view.findViewById(R.id.point_img);
		point_img.setImageResource(R.drawable.faceselect1);
		initEmojiPage();
	}


	/**
	 * Only indexes 0 to 2 have an indicator image. Any other index leaves the current image in
	 * place.
	 */
	public void setPointIndex(int index) {

		switch (index) {
		case 0:
			point_img.setImageResource(R.drawable.faceselect1);
			break;
		case 1:
			point_img.setImageResource(R.drawable.faceselect2);
			break;
		case 2:
			point_img.setImageResource(R.drawable.faceselect3);
			break;

		default:
			break;
		}
	}


	@Override
	public void initListener() {
		face_vpg.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// While dragging, onPageScrolled reports the leftmost visible page, so the
				// indicator follows the scroll rather than waiting for a settled selection.
				currentPage = position;
				setPointIndex(currentPage);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	/**
	 * One GridView is built per page, all created up front and kept in listViews for the pager
	 * adapter.
	 */
	public void initEmojiPage() {
		emojiPageDatas = getEmojiPageDatas();
		int size = emojiPageDatas.size();
		listViews = new ArrayList<View>();
		for (int i = 0; i < size; i++) {
			ArrayList<EmojiDao> pageEmojis = emojiPageDatas.get(i);
			GridView gridview = new GridView(getActivity());
			FacesAdapter adapter = new FacesAdapter(getActivity(), pageEmojis);
			gridview.setAdapter(adapter);
			// Seven columns fit the 28 items of a full page (27 emojis plus delete) into four
			// rows.
			gridview.setNumColumns(7);
			gridview.setBackgroundColor(Color.TRANSPARENT);
			gridview.setHorizontalSpacing(10);
			gridview.setVerticalSpacing(10);
			gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridview.setCacheColorHint(0);
			gridview.setPadding(10, 10, 10, 10);
			gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridview.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			gridview.setGravity(Gravity.CENTER);
			listViews.add(gridview);
		}
		face_vpg.setAdapter(new MyPagerAdapter(listViews));
	}


	public ArrayList<ArrayList<EmojiDao>> getEmojiPageDatas() {
		EmojiDao detele = new EmojiDao();
		detele.setEmojiName("delete");
		detele.setEmojiImage(R.drawable.face_detele);
		ArrayList<EmojiDao> oldEmojiDaoList = FileUtil.getEmojiList();
		double oldEmojiDaoListSize = oldEmojiDaoList.size();
		// The page count rounds up, using floating division because the size is a double. For
		// example, 60 emojis give ceil(60 / 27.0) = 3 pages of 27, 27 and 6 emojis, and an empty
		// list gives 0 pages.
		int facePageSize = (int) Math.ceil(oldEmojiDaoListSize / 27);
		ArrayList<ArrayList<EmojiDao>> newEmojiPageDatas = new ArrayList<ArrayList<EmojiDao>>();
		int startPos = 0;
		LogUtil.log(TAG, "pageCount = " + facePageSize);
		for (int i = 0; i < facePageSize; i++) {
			ArrayList<EmojiDao> newEmojiData = new ArrayList<EmojiDao>();
			for (int j = 0; j < 27.0; j++) {

				// startPos runs across all pages. The break below stops filling once the last
				// emoji is taken, so the final page can be short.
				EmojiDao emojiDao = oldEmojiDaoList.get(startPos);
				newEmojiData.add(emojiDao);
				startPos++;
				if (startPos >= oldEmojiDaoListSize) {
					break;
				}
			}
			// The same delete entry is appended to every page, including a short last page, so it
			// is always that page's last item.
			newEmojiData.add(detele);
			newEmojiPageDatas.add(newEmojiData);
		}

		return newEmojiPageDatas;
	}


	/**
	 * Called with the tapped position and that page's list. Because delete is the page's last
	 * item, position size - 1 deletes and every other position inserts.
	 */
	public void emojiStrDispose(int position, ArrayList<EmojiDao> emojiDaos) {
		EmojiDao emojiDao = emojiDaos.get(position);
		contentText.getText().toString().length();
		contentText.getSelectionStart();

		// the last item of every page is the delete key
		if (position == emojiDaos.size() - 1) {
			delete();
		} else {

			insertIcon(emojiDao);
		}

	}


	private void delete() {
		// Simulates a backspace press and release on the text view, so the view's own key handling
		// removes the character before the cursor.
		KeyEvent ev = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
		KeyEvent ev2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
		contentText.onKeyDown(KeyEvent.KEYCODE_DEL, ev);
		contentText.onKeyUp(KeyEvent.KEYCODE_DEL, ev2);

	}

	public void insertIcon(EmojiDao emojiDao) {
		contentText.getText().toString();
		// The emoji is stored as its bracketed name. The image span covers that whole text, so the
		// name is drawn as the icon.
		String emojiStr = "[" + emojiDao.getEmojiName() + "]";
		SpannableString spannableString;
		Drawable drawable = App.getApp().getResources().getDrawable(emojiDao.getEmojiImage());
		if (drawable != null) {
			// The icon size comes from 18 dp converted to pixels. With bounds starting at 6, a 36
			// px value gives a 30 by 30 icon offset 6 px from the top-left.
			int pxHeight = DensityUtils.dip2px(App.getApp().getApplicationContext(), 18.0F);
			drawable.setBounds(6, 6, pxHeight, pxHeight);
			ImageSpan imageSpan = new ImageSpan(drawable);
			spannableString = new SpannableString(emojiStr);
			spannableString.setSpan(imageSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// getSelectionStart is -1 when the view has no selection, so the insert position is
			// clamped to 0, the start of the text.
			int curPos = Math.max(contentText.getSelectionStart(), 0);
			// The existing text, with its spans, is copied into a builder so that earlier emoji
			// icons survive the insert.
			SpannableStringBuilder style = new SpannableStringBuilder(contentText.getText());
			style.insert(curPos, spannableString);
			contentText.setText(style);
			// Only an EditText has a settable cursor, and it is moved just past the inserted
			// emoji.
			if (contentText instanceof EditText) {
				((EditText) contentText).setSelection(curPos + spannableString.length());
			}
		}
	}


	/**
	 * Removes the single character before curPos and re-parses the result with
	 * FileUtil.toSpannable. For example, "abc" with curPos 2 becomes "ac" with the cursor at 1.
	 * curPos must be at least 1 and no more than the text length.
	 */
	public void deleteStr(String contentT, int curPos) {
		String tempContent = contentT.substring(0, curPos - 1) + contentT.substring(curPos);
		SpannableString spannableString = FileUtil.toSpannable(tempContent);
		contentText.setText(spannableString);
		AppCommonUtils.setSelectionIfSpannable(contentText, curPos - 1);
	}


	class FacesAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<EmojiDao> emojiDaos;

		public FacesAdapter(Context context, ArrayList<EmojiDao> emojiDaos) {
			inflater = LayoutInflater.from(context);
			this.emojiDaos = emojiDaos;
		}

		@Override
		public int getCount() {
			return emojiDaos.size();
		}

		/**
		 * Returns the position itself rather than the emoji.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			FaceHolder holder = null;


			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_face, null);
				holder = new FaceHolder();
				holder.face_img = (ImageView) convertView.findViewById(R.id.face_img);
				convertView.setTag(holder);
			} else {
				holder = (FaceHolder) convertView.getTag();
			}
			final EmojiDao emojiDao = emojiDaos.get(position);
			if (emojiDao != null && holder.face_img != null) {
				holder.face_img.setImageResource(emojiDao.getEmojiImage());
				// The click listener is set again on every bind, so a recycled cell reports its
				// current position.
				holder.face_img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						emojiStrDispose(position, emojiDaos);
					}
				});
			}

			return convertView;
		}

	}

	public final class FaceHolder {
		ImageView face_img;
	}

	/**
	 * Pager adapter over prebuilt page views, where each view serves as its own key object.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		/**
		 * Removes the page view from the pager. The view stays in mListViews and is added again
		 * when its page is instantiated once more.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		/**
		 * Adds the page view to the pager and returns the same view as its key, which
		 * isViewFromObject then matches by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * No pager state is saved, so restoreState has nothing to read.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}
}

/*
 * Shows two fragments in a ViewPager under a pair of tab labels, with an image cursor that slides
 * beneath the selected label. onCreate must run initCursor before initViewpager, because the
 * page-change listener reads offset and bmpw when it is constructed. Tapping a label only changes
 * the pager item. The page-change callback then recolors the labels, animates the cursor, and
 * records the tab in pagerIndex and choice.
 */
package com.torsalio.ui;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.dao.GroupDao;
import com.torsalio.dao.InvestmentDao.InvesConsultingListDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;

import java.util.ArrayList;

//我的关注
public class ActivityMessageMyAttention extends BaseActivity {

	private static final String TAG = ActivityMessageMyAttention.class.getSimpleName();
	private BaseActivity selfContext = this;

	private int userID;

	private int currentIndex = 0;
	private int pageCount = 50;
	private int choice = 1;

	ArrayList<InvesConsultingListDao> privateList = new ArrayList<InvesConsultingListDao>();
	ArrayList<GroupDao> groupList = new ArrayList<GroupDao>();

	/**
	 * One-based (1 = left, 2 = right), while pager positions are zero-based. onPageSelected
	 * compares against it so a repeated selection skips recoloring.
	 */
	private int pagerIndex = 1;// tab页位置
	private ImageView image_cursor;// viewpage标签
	private int offset;// 动画图片偏移量
	private int bmpw;// 动画图片宽度
	private int screenW;

	private com.handmark.pulltorefresh.library.PullToRefreshScrollView pull_view;
	private TextView tv_nav_left, tv_nav_right;

	private ViewPager view_pager;
	ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	ArrayList<String> titleList = new ArrayList<String>();
	FragmentMessageMyInves fragmentMessageMyInves;
	FragmentMessageMyGroup fragmentMessageMyGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initActionBar();

		initView();

		initCursor();

		initViewpager();

		initListener();

		initRep();

		initReq();

	}

    public void initActionBar() {

		setShowActionBarButton(1);
		setTitle("通讯录");
	}

    public void initView() {

		tv_nav_left = (TextView) findViewById(R.id.tv_nav_left);
		tv_nav_right = (TextView) findViewById(R.id.tv_nav_right);

	}



	private void initCursor() {
		image_cursor = (ImageView) findViewById(R.id.image_cursor);
		// 获取分辨率宽度
		screenW = DensityUtils.getInstance(selfContext).getScreenWidth();
		bmpw = DensityUtils.dip2px(selfContext, 42.0F);
		// Centers the cursor inside the left half. For example, a 1080px screen with bmpw 126
		// (42dp at 3x density) gives (540 - 126) / 2 = 207.
		offset = (screenW / 2 - bmpw) / 2;// 计算偏移量

		// Pinning both minimum and maximum width to bmpw keeps the drawn cursor as wide as the
		// offset arithmetic assumes.
		image_cursor.setMinimumWidth(bmpw);
		image_cursor.setMaxWidth(bmpw);

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		image_cursor.setImageMatrix(matrix);// 设置动画初始位置

		// 创建移动动画
		Animation animation = new TranslateAnimation(0, offset, 0, 0);
		animation.setDuration(100);
		animation.setFillAfter(true);// True:图片停在动画结束位置
		image_cursor.startAnimation(animation);
	}

	private void initViewpager() {

		view_pager = (ViewPager) findViewById(R.id.view_pager);
		// 添加所需fragment
		fragmentMessageMyInves = new FragmentMessageMyInves();
		fragmentMessageMyGroup = new FragmentMessageMyGroup();

		// List order fixes the page positions: 0 is the investment fragment under tv_nav_left, 1
		// is the group fragment under tv_nav_right.
		fragmentList.add(fragmentMessageMyInves);
		fragmentList.add(fragmentMessageMyGroup);

		view_pager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		view_pager.setFocusable(false);
		// 设置页面切换监听器
		MyOnPagerChangeListener listener = new MyOnPagerChangeListener();
		view_pager.setOnPageChangeListener(listener);
		// With only two pages, a limit of 1 keeps both fragments alive, so swiping between them
		// does not rebuild either.
		view_pager.setOffscreenPageLimit(1);

	}


	class MyOnPagerChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Computed once, when the listener is created, so offset and bmpw must already be set.
		 * With the numbers above: 207 * 3 + 126 = 747, which is half the screen (540) plus offset
		 * (207). That centers the cursor under the right label.
		 */
		int one = offset * 3 + bmpw;// 页卡1 -> 页卡2 偏移量

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				if (pagerIndex != 1) {

					choice = 1;
					tv_nav_left.setTextColor(getResources().getColor(R.color.red));
					tv_nav_right.setTextColor(getResources().getColor(R.color.standard_black));

					// Each animation runs from the cursor's current resting x to the target tab's
					// x, and fillAfter keeps it at the end point.
					animation = new TranslateAnimation(one, offset, 0, 0);
					pagerIndex = 1;
				} else {
					// Reselecting the current tab runs a zero-distance animation, so the cursor
					// stays where it is.
					animation = new TranslateAnimation(offset, offset, 0, 0);
				}
				break;
			case 1:
				if (pagerIndex != 2) {

					choice = 2;

					tv_nav_left.setTextColor(getResources().getColor(R.color.standard_black));
					tv_nav_right.setTextColor(getResources().getColor(R.color.red));
					animation = new TranslateAnimation(offset, one, 0, 0);
					pagerIndex = 2;
				} else {
					animation = new TranslateAnimation(one, one, 0, 0);
				}
				break;
			}
			animation.setDuration(300);
			animation.setFillAfter(true);// True:图片停在动画结束位置
			image_cursor.startAnimation(animation);

		}

	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// setCurrentItem triggers onPageSelected, which handles colors and cursor movement, so
			// the click only switches pages.
			case R.id.tv_nav_left:
				view_pager.setCurrentItem(0);
				break;
			case R.id.tv_nav_right:
				view_pager.setCurrentItem(1);
				break;



			default:
				break;
			}
		}
	};

	public void initListener() {

		tv_nav_left.setOnClickListener(onClickListener);
		tv_nav_right.setOnClickListener(onClickListener);


	}

    public void initRep() {

	}

    public void initReq() {

	}

	@Override
	protected void setLayout() {
		// The layout must contain every id looked up in initView, initCursor and initViewpager.
		setContentView(R.layout.activity_msg_my_attention);
	}

	// viewpager 的适配器
	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titleList.get(position);
		}
	}


}

/*
 * Shows an order screen with four tabs: a ViewPager holds four fragments, four text labels switch
 * pages when tapped, and a red cursor bar a quarter of the screen wide slides under the selected
 * label. onCreate must call initCursor before initViewPager, because the page listener built in
 * initViewPager computes its cursor positions from bmpw when it is constructed. Every page change,
 * whether from a swipe or a label tap, goes through onPageSelected. It turns the chosen label red
 * and the rest gray, then animates the cursor from the previous page's x position to the new one.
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
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;

import java.util.ArrayList;

public class ActivityManagerOrder extends BaseActivity {
	private static final String TAG = ActivityManagerOrder.class
			.getSimpleName();
	/**
	 * Kept as the context passed to DensityUtils when reading the screen width.
	 */
	private BaseActivity selfContext = this;

	private ImageView image_cursor;

	private TextView all_order, plan_order, sickbag_order, inves_service_order;

	/**
	 * bmpw is the cursor width (a quarter of screenW). offset is the cursor's left margin inside
	 * each tab and stays 0 here.
	 */
	private int bmpw, offset = 0, screenW;

	/**
	 * Page the cursor currently sits on. onPageSelected reads it as the animation start point and
	 * then replaces it.
	 */
	private int currentIndex = 0;

	private ViewPager viewPager;

	ArrayList<String> titleList = new ArrayList<String>();
	/**
	 * The order of this list defines the pager positions that the label clicks and onPageSelected
	 * cases refer to.
	 */
	ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	
	FragmentManagerOrderAll fragmentManagerOrderAll = null;
	FragmentManagerOrderPlan fragmentManagerOrderPlan = null; 
	FragmentManagerOrderService fragmentManagerOrderService = null;
	FragmentManagerOrderSilkbay fragmentManagerOrderSilkbay = null;
	
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_manager_order);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The init calls run in a fixed order: views first, then the cursor width, then the pager
		// whose listener depends on that width.
		super.onCreate(savedInstanceState);
		initactionBar();
		initView();
		initCursor();
		initViewPager();
		initListener();
		initRep();
		initReq();
	}

	/**
	 * 初始化ActionBar
	 */
	private void initactionBar() {
		setShowActionBarButton(1);
		setTitle("客户订单");
	}
	
	private void initView() {
		all_order = (TextView) findViewById(R.id.all_order);
		plan_order = (TextView) findViewById(R.id.plan_order);
		sickbag_order = (TextView) findViewById(R.id.sickbag_order);
		inves_service_order = (TextView) findViewById(R.id.inves_service_order);
	}

	private void initCursor() {
		image_cursor = (ImageView) findViewById(R.id.image_cursor);

		screenW = DensityUtils.getInstance(this.selfContext)
				.getScreenWidth();

		// For example, on a 1080 px wide screen each tab and the cursor are 270 px wide.
		bmpw = screenW / 4;
		image_cursor.setMaxWidth(bmpw);
		image_cursor.setMinimumWidth(bmpw);
		Matrix matrix = new Matrix();
		// Translating by offset places the cursor at the left edge of the first tab; with offset 0
		// it starts at x = 0.
		matrix.postTranslate(offset, 0);
		image_cursor.setImageMatrix(matrix);
		
		// A colour resource used as the image makes the cursor a solid red bar.
		image_cursor.setImageResource(R.color.red);
	}

	/**
	 * Maps each label to its page index. setCurrentItem fires onPageSelected, so taps and swipes
	 * move the cursor and recolor the labels the same way.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.all_order:
				viewPager.setCurrentItem(0);
				break;
			case R.id.plan_order:
				viewPager.setCurrentItem(1);
				break;
			case R.id.sickbag_order:
				viewPager.setCurrentItem(2);
				break;
			case R.id.inves_service_order:
				viewPager.setCurrentItem(3);
				break;
			default:
				break;
			}
		}
	};

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.manager_order_viewpager);

		all_order.setOnClickListener(onClickListener);
		plan_order.setOnClickListener(onClickListener);
		sickbag_order.setOnClickListener(onClickListener);
		inves_service_order.setOnClickListener(onClickListener);
		
		fragmentManagerOrderAll = new FragmentManagerOrderAll();
		fragmentManagerOrderPlan = new FragmentManagerOrderPlan();
		fragmentManagerOrderService = new FragmentManagerOrderService();
		fragmentManagerOrderSilkbay = new FragmentManagerOrderSilkbay();
		
		// Added as All, Plan, Silkbay, Service, so the sickbag label (page 2) shows the Silkbay
		// fragment and the service label (page 3) shows the Service fragment.
		fragmentList.add(fragmentManagerOrderAll);
		fragmentList.add(fragmentManagerOrderPlan);
		fragmentList.add(fragmentManagerOrderSilkbay);
		fragmentList.add(fragmentManagerOrderService);

		viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		viewPager.setFocusable(false);

		MyOnPagerChangeListener myOnPagerChangeListener = new MyOnPagerChangeListener();
		viewPager.setOnPageChangeListener(myOnPagerChangeListener);
		// A limit of 3 keeps the other three pages alive, so all four fragments stay created while
		// the user switches tabs.
		viewPager.setOffscreenPageLimit(3);
	}

	/**
	 * Serves fragments straight from fragmentList by position. The page count follows the list
	 * size, which is four.
	 */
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

	class MyOnPagerChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * These are computed once, when the listener is created. With offset 0 and bmpw 270 they
		 * are one = 270, two = 540, three = 810 and four = 1080: the left x of tabs 1 to 3 and the
		 * right screen edge.
		 */
		int one = offset * 3 + bmpw;
		int two = offset * 5 + bmpw * 2;
		int three = offset * 7 + bmpw * 3;
		int four = offset * 9 + bmpw * 4;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
			case 0:
				// Labels are recolored only when the selection moves to a different page.
				if (currentIndex != 0) {
					all_order.setTextColor(getResources().getColor(
							R.color.red));
					plan_order.setTextColor(getResources().getColor(
							R.color.my_text_gray));
					sickbag_order.setTextColor(getResources().getColor(
							R.color.my_text_gray));
					inves_service_order.setTextColor(getResources().getColor(R.color.my_text_gray));
				}
				if (currentIndex == 1) {
					// The animation starts at the x of the previously selected tab and ends at the
					// target tab's x, here offset for page 0.
					animation = new TranslateAnimation(one, offset, 0, 0);
				} else if (currentIndex == 2) {
					animation = new TranslateAnimation(two, offset, 0, 0);
				} else if (currentIndex == 3) {
					animation = new TranslateAnimation(three, offset, 0, 0);
				} else if (currentIndex == 4) {
					animation = new TranslateAnimation(four, offset, 0, 0);
				} else {
					// When the cursor is already on page 0, start and end are the same, so the
					// cursor stays in place.
					animation = new TranslateAnimation(offset, offset, 0, 0);
				}
				break;
			case 1:
				if (currentIndex != 1) {
					all_order.setTextColor(getResources().getColor(R.color.my_text_gray));
					plan_order.setTextColor(getResources().getColor(R.color.red));
					sickbag_order.setTextColor(getResources().getColor(R.color.my_text_gray));
					inves_service_order.setTextColor(
							getResources().getColor(R.color.my_text_gray));
				}
				if (currentIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currentIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				} else if (currentIndex == 3) {
					animation = new TranslateAnimation(three, one, 0, 0);
				} else if (currentIndex == 4) {
					animation = new TranslateAnimation(four, one, 0, 0);
				} else {
					animation = new TranslateAnimation(one, one, 0, 0);
				}
				break;
			case 2:
				if (currentIndex != 2) {
					all_order.setTextColor(getResources().getColor(
							R.color.my_text_gray));
					plan_order.setTextColor(getResources().getColor(
							R.color.my_text_gray));
					sickbag_order.setTextColor(getResources().getColor(
							R.color.red));
					inves_service_order.setTextColor(getResources().getColor(R.color.my_text_gray));
				}
				if (currentIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currentIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (currentIndex == 3) {
					animation = new TranslateAnimation(three, two, 0, 0);
				} else if (currentIndex == 4) {
					animation = new TranslateAnimation(four, two, 0, 0);
				} else {
					animation = new TranslateAnimation(two, two, 0, 0);
				}
				break;
			case 3:
				if (currentIndex != 3) {
					all_order.setTextColor(getResources().getColor(
							R.color.my_text_gray));
					plan_order.setTextColor(getResources().getColor(
							R.color.my_text_gray));
					sickbag_order.setTextColor(getResources().getColor(
							R.color.my_text_gray));
					inves_service_order.setTextColor(getResources().getColor(R.color.red));
				}
				if (currentIndex == 0) {
					animation = new TranslateAnimation(offset, three, 0, 0);
				} else if (currentIndex == 1) {
					animation = new TranslateAnimation(one, three, 0, 0);
				} else if (currentIndex == 2) {
					animation = new TranslateAnimation(two, three, 0, 0);
				} else if (currentIndex == 4) {
					animation = new TranslateAnimation(four, three, 0, 0);
				} else {
					animation = new TranslateAnimation(three, three, 0, 0);
				}
				break;
			default:
				break;
			}
			// Updated only after the animation is built, so the start point uses the old index.
			currentIndex = arg0;
			animation.setDuration(300);
			// A TranslateAnimation does not move the view itself. Keeping the end state leaves the
			// bar under the new tab, and the next animation starts from an explicit coordinate
			// rather than from where the view is laid out.
			animation.setFillAfter(true);
			image_cursor.startAnimation(animation);
		}
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {

	}

	/**
	 * 初始化返回request
	 */
	private void initRep() {

	}

	/**
	 * 初始化request
	 */
	private void initReq() {

	}

}

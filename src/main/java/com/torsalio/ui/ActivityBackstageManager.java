/*
 * An Android screen that shows three fragment pages in a ViewPager and offers an action-bar button
 * to unbind the user's service. onCreate reads the stored service id from an internal file, sets
 * up the title bar and cursor image, builds the pages with that id, and registers a receiver for
 * reply 20064 on the investment channel. Tapping a tab label or swiping changes the page; the page
 * listener recolors the three labels and slides the cursor by multiples of bmpw, using
 * currentIndex as the start. A successful unbind reply sets the stored id to 0 in the user info
 * object and in the file, then closes the screen.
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

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

/**
 * 投顾管理后台
 */
public class ActivityBackstageManager extends BaseActivity {

	private static final String TAG = ActivityBackstageManager.class
			.getSimpleName();
	/**
	 * Used as the Context for toasts, the loading popup and the outgoing request, including inside
	 * the anonymous receiver.
	 */
	private BaseActivity selfContext = this;
	private ViewPager viewPager;
	private ImageView image_cursor;
	/**
	 * Screen width in pixels, read once in initCursor and used only there to compute offset.
	 */
	private int screenW;
	private int bmpw;
	private int offset = 0;// 动画图片偏移量
	/**
	 * Index of the last selected page, starting at 0 to match the pager's first page;
	 * onPageSelected reads it to choose where the cursor animation starts.
	 */
	private int currentIndex = 0;// 当前页卡编号
	private TextView nav_question;
	private TextView nav_playroom;
	private TextView nav_private;

	ArrayList<String> titleList = new ArrayList<String>();
	/**
	 * Insertion order sets the page indices 0, 1 and 2 that onclickListener and onPageSelected
	 * depend on.
	 */
	ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

	FragmentBackstageQuestion fragmentBackstageQuestion;
	FragmentBackstagePlayroom fragmentBackstagePlayroom;
	FragmentBackstagePrivate fragmentBackstagePrivate;

	/**
	 * Holds 0 when no id is stored; reqUserBindService refuses to send while it is 0 or negative.
	 */
	private int serviceId = 0;
	/**
	 * Created on the first showLoding call and reused on later calls.
	 */
	private RotatingLoadingPopup popWindowLoding = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViewPager, because the fragments take serviceId in their
		// constructors.
		getServiceId();
		initView();
		initCursor();
		initViewPager();
		initListener();
		initRep();
	}

	public void initRep() {
		repUserBindService();
	}

	/**
	 * Registered once from onCreate, so the receiver is already in place before the unbind button
	 * can send a request.
	 */
	public void repUserBindService() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
				20064,
				new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(Message msg) {
						LogUtil.log(TAG, "onReceive20064");
						// Runs first so the popup closes on the error path as well as on the
						// result path.
						hindLoding();
						ResponseDao resp = ResponseParser3.parseSeqResult(msg);
						if (resp.isMsgErr()) {// 发生错误
							LogUtil.toast(selfContext,
									getString(R.string.data_fail_try_again)
											+ resp.getErrorMessage());
						} else {
							int result = resp.getResult();
							String reason = resp.getReason();
							LogUtil.log(TAG, "返回说明reason：" + reason);
							LogUtil.log(TAG, "返回结果result：" + result);
							// On result 0, the id is set to 0 in both places, so a later
							// getServiceId call reads 0 and reqUserBindService is blocked.
							if (result == 0) {// 成功
								LogUtil.toast(selfContext,
										"操作成功");
								//删除投顾服务号
								App.getApp().getUserHelper().getUserInfoDao()
										.getServiceInfo().setServiceId(0);
								FileUtil2.writeInternalFile(
										"BIND_SERVICEID_SAVE_FILE", "0");
								finish();
							} else {// 失败
								LogUtil.toast(selfContext,
										"操作失败,请稍候重试");
							}

						}

					}
				});
	}

	private void initView() {
		this.setShowActionBarButton(1); // 设置标题栏显示按钮
		this.setTitle("管理后台");
		// The right button is the only place that triggers the unbind request.
		this.setActionBarRightButton("解绑", 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reqUserBindService();
			}
		});

	}

	public void reqUserBindService() {
		// Stops before any network work when no id was read from the file.
		if (serviceId <= 0) {
			LogUtil.toast(selfContext, "绑定失败,serviceId:"
					+ serviceId);
			return;
		}
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		LogUtil.log(TAG, "解除绑定，投顾号：" + serviceId + "----用户号：" + userId);
		// 业务类型Json
		String jsonString = JsonUtils.buildBindTypeJson(2, 1);

		LogUtil.log(TAG, "生成JOSN：" + jsonString);

		// Shown before sending; the 20064 receiver hides it when the reply arrives.
		showLoding();
		InvestmentMessages
				.sendInvestFund(
						selfContext,
						1,
						serviceId,
						userId,
						jsonString);

	}

	@Override
	public void showLoding() {
		if (popWindowLoding == null) {
			popWindowLoding = new RotatingLoadingPopup(selfContext);
		}
		popWindowLoding.show();
	}

	@Override
	public void hindLoding() {
		// The isShowing check keeps a second hide call, or a reply that arrives before any show,
		// from dismissing a closed popup.
		if (popWindowLoding != null && popWindowLoding.isShowing()) {
			popWindowLoding.dismiss();
		}
	}

	private void initCursor() {
		// 游标控件
		image_cursor = (ImageView) findViewById(R.id.image_cursor);
		// The cursor is hidden, but its position and animation are still set, so the page listener
		// can move it.
		AppCommonUtils.hideView(image_cursor);
		screenW = DensityUtils.getInstance(selfContext).getScreenWidth();
		bmpw = DensityUtils.dip2px(selfContext, 28.0F); // 获取图片宽度
		// Centers the cursor in the left half of the screen; for example, screenW 1080 with bmpw
		// 84 px gives (540 - 84) / 2 = 228.
		offset = (screenW / 2 - bmpw) / 2;// 计算偏移量
		image_cursor.setMinimumWidth(bmpw);
		image_cursor.setMaxWidth(bmpw);
		Matrix matrix = new Matrix(); // 创建对象
		matrix.postTranslate(offset, 0);
		image_cursor.setImageMatrix(matrix); // 设置动画初始位置
		TranslateAnimation animation = new TranslateAnimation(0, offset, 0, 0);// 移动动画
		animation.setDuration(100);// 动画持续时间
		// Without fill-after, the cursor would jump back to 0 when the 100 ms move ends.
		animation.setFillAfter(true);// 动画结束后的状态保留
		image_cursor.startAnimation(animation); // 开始动画
	}

	public void getServiceId() {
		String sId = FileUtil2.readInternalFile("BIND_SERVICEID_SAVE_FILE");
		// A missing or empty file becomes "0", so serviceId is 0 rather than a parse failure.
		sId = AppCommonUtils.defaultZeroIfEmpty(sId);
		serviceId = AppCommonUtils.parseIntSafe(sId);
		LogUtil.log(TAG, "绑定的服务号：" + serviceId);

	}

	private void initViewPager() {
		// 创建fragment页面
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		nav_question = (TextView) findViewById(R.id.nav_question);
		nav_playroom = (TextView) findViewById(R.id.nav_playroom);
		nav_private = (TextView) findViewById(R.id.nav_private);

		nav_question.setOnClickListener(onclickListener);
		nav_playroom.setOnClickListener(onclickListener);
		nav_private.setOnClickListener(onclickListener);

		// Each fragment gets the id at construction, so a later change to serviceId does not reach
		// them.
		fragmentBackstageQuestion = new FragmentBackstageQuestion(serviceId);
		fragmentBackstagePlayroom = new FragmentBackstagePlayroom(serviceId);
		fragmentBackstagePrivate = new FragmentBackstagePrivate(serviceId);

		fragmentList.add(fragmentBackstageQuestion);
		fragmentList.add(fragmentBackstagePlayroom);
		fragmentList.add(fragmentBackstagePrivate);

		viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		viewPager.setFocusable(false);
		viewPager
				.setOnPageChangeListener(new MyOnPagerChangeListener());
		// With only three pages, a limit of 3 keeps every fragment alive instead of rebuilding it
		// on swipe.
		viewPager.setOffscreenPageLimit(3);
	}

	private void initListener() {

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_backstage_manager);

	}

	View.OnClickListener onclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Changing the item fires onPageSelected, which does the recoloring and cursor move,
			// so the click handler only maps ids to positions.
			switch (v.getId()) {
			case R.id.nav_question:
				viewPager.setCurrentItem(0);
				break;
			case R.id.nav_playroom:
				viewPager.setCurrentItem(1);
				break;
			case R.id.nav_private:
				viewPager.setCurrentItem(2);
				break;

			default:
				break;
			}

		}
	};

	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances built in initViewPager instead of creating new ones.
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

	/**
	 * 页卡切换监听
	 */

	class MyOnPagerChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Computed when the listener is built in initViewPager, after initCursor has set bmpw; if
		 * the order were reversed, all offsets would be 0.
		 */
		int one = bmpw;// 页卡1-> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		int three = one * 3;// 页卡1 -> 页卡4 偏移量
		int four = one * 4;// 页卡1 -> 页卡5 偏移量

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			// Moves from the old page's offset to the new one; for example, going from page 0 to
			// page 2 with bmpw 84 animates from 0 to 168 px.
			switch (position) {
			case 0:
				if (currentIndex != 0) {
					nav_question.setTextColor(getResources().getColor(
							R.color.red));
					nav_playroom.setTextColor(getResources().getColor(
							R.color.my_text_gray));
					nav_private.setTextColor(getResources().getColor(
							R.color.my_text_gray));
				}

				if (currentIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currentIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				} else if (currentIndex == 3) {
					animation = new TranslateAnimation(three, 0, 0, 0);
				} else if (currentIndex == 4) {
					animation = new TranslateAnimation(four, 0, 0, 0);
				} else {
					// Reselecting the same page gives a zero-length move, so the cursor stays
					// where it is.
					animation = new TranslateAnimation(0, 0, 0, 0);
				}
				break;
			case 1:
				if (currentIndex != 1) {
					nav_question.setTextColor(getResources().getColor(
							R.color.my_text_gray));
					nav_playroom
							.setTextColor(getResources().getColor(R.color.red));
					nav_private.setTextColor(getResources().getColor(
							R.color.my_text_gray));
				}

				if (currentIndex == 0) {

					animation = new TranslateAnimation(0, one, 0, 0);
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
					nav_question.setTextColor(getResources().getColor(
							R.color.my_text_gray));
					nav_playroom.setTextColor(getResources().getColor(
							R.color.my_text_gray));
					nav_private
							.setTextColor(getResources().getColor(R.color.red));
				}

				if (currentIndex == 0) {
					animation = new TranslateAnimation(0, two, 0, 0);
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
			}

			// getCount is 3, so position is 0, 1 or 2 and one of the cases always assigns
			// animation before it is used here.
			currentIndex = position;
			// Page changes animate for 300 ms, longer than the 100 ms initial placement in
			// initCursor.
			animation.setDuration(300);
			animation.setFillAfter(true);// True:图片停在动画结束位置
			image_cursor.startAnimation(animation);
		}

		/**
		 * Left empty: only page selection, not scroll progress, moves the cursor.
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}

}

/*
 * Shows the signed-in user's nickname, avatar and a badge above three pages held in a ViewPager. A
 * red cursor bar under the three tab labels slides to whichever tab is selected. onCreate wires
 * the views in a fixed order, registers a receiver for investment message 20042 and sends the
 * investment product query. The pager stays hidden behind a loading state until the reply arrives,
 * and the reply picks the starting tab: the third if the service list has entries, otherwise the
 * first. The static setCurrentItem collects a count for each tab and, once all three are known,
 * may move the shared pager to another tab.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.ActivityNotifier;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityListenerRegistry;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.navigation.FaceImageLoader;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.FaceImageView;

import java.util.ArrayList;

/**
 * 我的服务
 * 
 */
public class ActivityMySerivse extends BaseActivity implements ActivityNotifier, FaceImageLoader.OnCompleteListener {

	private static final String TAG = ActivityMySerivse.class.getSimpleName();
	/**
	 * Static so the static setCurrentItem can reach it; it holds the pager of the most recently
	 * created instance.
	 */
	private static ViewPager viewPager;
	private FaceImageLoader faceViewManager = null;
	private String cacheFace = "";
	/**
	 * Left x of the cursor under tab 0; one and two are the matching x positions for tabs 1 and 2.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Stays in 0..2; onPageSelected reads it as the tab the cursor slides away from.
	 */
	private int currentIndex = 0;// 当前页卡编号
	private int screenW;// 屏幕宽度
	private ImageView image_cursor;// 动画图片
	private TextView my_comb;
	private TextView my_silkbag;
	private TextView my_inves_serives;
	private ImageView icon_tougu_renzheng;// 投顾认证图标
	private TextView user_nick;// 用户昵称
	private FaceImageView face_img;// 用户头像
	private MyOnPagerChangeListener listener;
	private int one;
	private int two;
	private int bmpw;
	private LinearLayout mLLViewPagerContainer;// 我的服务

	ArrayList<String> titleList = new ArrayList<String>();
	
	ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    FragmentMySerivesComb fragmentMySerivesComb;
	FragmentMySerivesSilkBag fragmentMySerivesSilkBag;
	FragmentMySerivesInvesSerives fragmentMySerivesInvesSerives;
	
	BaseActivity selfContext;
	// 服务号(默认0)
	private int serviceID = 0;
	private int beginIndex = 0;
	private int recordCount = 15;
    private int userID;

    /**
     * -1 means this tab's count has not been reported yet; onCreate resets all three so counts
     * left by an earlier instance cannot trigger a tab switch.
     */
    private static int combCount = -1;
    private static int silkBagCount = -1;
    private static int invesServiceCount = -1;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		combCount = -1;
		silkBagCount = -1;
		invesServiceCount = -1;
		selfContext = this;
		// Must exist before initView, which hands it to face_img.init.
		faceViewManager = new FaceImageLoader(selfContext, true, this);
		// Order matters: initHead and initCursor fill views found by initView, and the receiver
		// registered in initRep uses the cursor positions computed in initCursor.
		initActionBar();
		initView();
		initHead();
		initCursor();
		initViewPager();
		initListener();
		initRep();
		initReq();
		// The loading state and the hidden container stay until a 20042 reply with code 0 arrives.
		this.showLoding();
		AppCommonUtils.hideView(mLLViewPagerContainer);
	}


	private void initActionBar() {
		this.setTitle("我的服务");
		this.setShowActionBarButton(1);
		setBackGround(R.color.transparency_guide);
	}
	

	private void initView() {
		// Registers this activity for notifyAllActivity callbacks.
		ActivityListenerRegistry.getInstance().addActivityListener(this);
		mLLViewPagerContainer = (LinearLayout) findView(R.id.ll_viewPager_container);
		my_comb = (TextView) findViewById(R.id.my_comb);
		my_silkbag = (TextView) findViewById(R.id.my_silkbag);
		my_inves_serives = (TextView) findViewById(R.id.my_inves_serives);
		icon_tougu_renzheng = (ImageView) findViewById(R.id.icon_tougu_renzheng);
		user_nick = (TextView) findViewById(R.id.user_nick);
		face_img = (FaceImageView) findViewById(R.id.face_img);
		face_img.init(faceViewManager);
	}

	private void initHead() {
		UserInfoDao userInfo = App.getApp().getUserHelper().getUserInfoDao();
		user_nick.setText(userInfo.getNick());
		face_img.setFacePath(userInfo.getIconUrl(), false, 0);

		// "0" shows the badge; any other value hides it.
		if (userInfo.getIsInterest().equals("0")) {
			AppCommonUtils.showView(icon_tougu_renzheng);
		} else {
			AppCommonUtils.hideView(icon_tougu_renzheng);
		}

	}

	/**
	 * 初始化动画
	 */
	private void initCursor() {
		image_cursor = (ImageView) findViewById(R.id.image_cursor);
		screenW = DensityUtils.getInstance(selfContext).getScreenWidth();// 获取分辨率宽度
		bmpw = DensityUtils.dip2px(selfContext, 56.0F);
		// Each tab is screenW/3 wide, and offset centres a bmpw-wide cursor in the first tab. For
		// example, with a 1080px screen and 56dp coming to 168px, a tab is 360px and offset is
		// (360-168)/2 = 96.
		offset = (screenW / 3 - bmpw) / 2;// 计算偏移量
		image_cursor.setMaxWidth(bmpw);
		image_cursor.setMinimumWidth(bmpw);
		// bmpw + 3*offset is offset plus one tab width (bmpw + 2*offset), up to integer rounding;
		// with the numbers above, one = 456 = 96+360 and two = 816 = 96+720.
		one = bmpw + 3 * offset;// 页卡1 横坐标
		two = bmpw * 2 + 5 * offset;// 页卡2 横坐标
	}

	private void initDefaultCursorPosition(int currentPostion) {
		// Places the cursor at x with no visible motion. The matrix shifts the drawn image, and a
		// zero-length TranslateAnimation with fillAfter holds the view at x, which is where
		// onPageSelected's next slide expects to start.
		Matrix matrix = new Matrix();
		matrix.postTranslate(currentPostion, 0);
		image_cursor.setImageMatrix(matrix);// 设置动画初始位置
		image_cursor.setImageResource(R.color.red);
        Animation animation = new TranslateAnimation(currentPostion, currentPostion, 0, 0);
		animation.setDuration(0);
		animation.setFillAfter(true);// true:图片停在动画结束位置
		image_cursor.startAnimation(animation);
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.my_serives_viewpager);

		my_comb.setOnClickListener(onclickListener);
		my_silkbag.setOnClickListener(onclickListener);
		my_inves_serives.setOnClickListener(onclickListener);

		fragmentMySerivesComb = new FragmentMySerivesComb();
		fragmentMySerivesSilkBag = new FragmentMySerivesSilkBag();
		fragmentMySerivesInvesSerives = new FragmentMySerivesInvesSerives();

		fragmentList.add(fragmentMySerivesComb);
		fragmentList.add(fragmentMySerivesSilkBag);
		fragmentList.add(fragmentMySerivesInvesSerives);

		viewPager.setAdapter(new MyViewPagerAdapter(this.getSupportFragmentManager()));
		viewPager.setFocusable(false);
		listener = new MyOnPagerChangeListener();
		viewPager.setOnPageChangeListener(listener);
		// With three pages, a limit of 2 keeps every fragment created whichever page is shown.
		viewPager.setOffscreenPageLimit(2);
	}

	/**
	 * Maps each tab label to its page; recolouring and the cursor slide follow through
	 * onPageSelected.
	 */
	View.OnClickListener onclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.my_comb:
				viewPager.setCurrentItem(0);
				break;
			case R.id.my_silkbag:
				viewPager.setCurrentItem(1);
				break;
			case R.id.my_inves_serives:
				viewPager.setCurrentItem(2);
				break;
			default:
				break;
			}
		}
	};

	private void initListener() {
	}

	private void initRep() {

		// Handles the reply to reqInvestmentServiseList. Field 51 is read as the result code; any
		// non-zero code only logs and leaves the loading view up.
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20042, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message m) {
				LogUtil.log(TAG, "onReceive 20014");

				int code = m.getUInt32(51);
				m.getUInt32(54);
				ResponseDao responseDao = ResponseParser3.parseServiceList(m);

				if (code != 0) {
					LogUtil.log(TAG, code + "CODE");
					return;
				} else {
                    //判断当前是否有数据啊
					if(responseDao.getServiceListDaos().size()>0){
						initDefaultCursorPosition(two);
						// currentIndex is set before setCurrentItem, so if that call fires
						// onPageSelected, it sees the same index and runs the stationary animation
						// at this tab instead of sliding from another one.
						currentIndex = 2;
						my_comb.setTextColor(ActivityMySerivse.this.getResources().getColor(R.color.my_text_gray));
						my_silkbag.setTextColor(ActivityMySerivse.this.getResources().getColor(R.color.my_text_gray));
						my_inves_serives.setTextColor(ActivityMySerivse.this.getResources().getColor(R.color.red));
					}else{
						initDefaultCursorPosition(offset);
						currentIndex = 0;
						my_comb.setTextColor(ActivityMySerivse.this.getResources().getColor(R.color.red));
						my_silkbag.setTextColor(ActivityMySerivse.this.getResources().getColor(R.color.my_text_gray));
						my_inves_serives.setTextColor(ActivityMySerivse.this.getResources().getColor(R.color.my_text_gray));
					}
					hindLoding();
					AppCommonUtils.showView(mLLViewPagerContainer);
					viewPager.setCurrentItem(currentIndex);
				}
			}
		});
	}

	private void initReq() {
		reqInvestmentServiseList();
	}

	/**
	 * 请求取投资服务列表
	 */
	private void reqInvestmentServiseList() {
		// Queries with service ID 0, the logged-in user's ID, start index 0 and 15 records.
		InvestmentMessages.sendInvestProductQuery(selfContext, serviceID, AppCommonUtils.getLoginUserId(), beginIndex, recordCount, 1);
	}

	@Override
	public void onComplete() {
		// Redraws face_img from cacheFace once the loader reports completion.
		face_img.setFacePath(cacheFace, false, 0);
	}

	/**
	 * Pages are fragmentList in insertion order: 0 comb, 1 silk bag, 2 investment services,
	 * matching the tab indices used by the click listener, onPageSelected and setCurrentItem.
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

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Each case turns the selected label red and the others gray, then builds a slide from
		 * currentIndex's x (offset, one or two) to the new page's x. Reselecting the current page
		 * gives a stationary animation at that x. For example, moving from page 0 to page 2
		 * animates from offset to two over 300ms.
		 */
		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				if (currentIndex != position) {
					my_comb.setTextColor(ActivityMySerivse.this.getResources().getColor(R.color.red));
					my_silkbag.setTextColor(ActivityMySerivse.this.getResources().getColor(R.color.my_text_gray));
					my_inves_serives.setTextColor(ActivityMySerivse.this.getResources().getColor(R.color.my_text_gray));
					if (currentIndex == 1) {
						animation = new TranslateAnimation(one, offset, 0, 0);
					} else if (currentIndex == 2) {
						animation = new TranslateAnimation(two, offset, 0, 0);
					}
				} else {
					animation = new TranslateAnimation(offset, offset, 0, 0);
				}

				break;
			case 1:
				if (currentIndex != position) {
					my_comb.setTextColor(ActivityMySerivse.this.getResources().getColor(R.color.my_text_gray));
					my_silkbag.setTextColor(ActivityMySerivse.this.getResources().getColor(R.color.red));
					my_inves_serives.setTextColor(ActivityMySerivse.this.getResources().getColor(R.color.my_text_gray));
					if (currentIndex == 0) {
						animation = new TranslateAnimation(offset, one, 0, 0);
					} else if (currentIndex == 2) {
						animation = new TranslateAnimation(two, one, 0, 0);
					}
				} else {
					animation = new TranslateAnimation(one, one, 0, 0);
				}

				break;
			case 2:
				if (currentIndex != position) {
					my_comb.setTextColor(ActivityMySerivse.this.getResources().getColor(R.color.my_text_gray));
					my_silkbag.setTextColor(ActivityMySerivse.this.getResources().getColor(R.color.my_text_gray));
					my_inves_serives.setTextColor(ActivityMySerivse.this.getResources().getColor(R.color.red));
					if (currentIndex == 0) {
						animation = new TranslateAnimation(offset, two, 0, 0);
					} else if (currentIndex == 1) {
						animation = new TranslateAnimation(one, two, 0, 0);
					}
				} else {
					animation = new TranslateAnimation(two, two, 0, 0);
				}

				break;

			}
			// Updated before the animation starts so the next selection slides from this tab.
			currentIndex = position;
			animation.setDuration(300);
			// The animation only transforms drawing, so fillAfter is what keeps the cursor at the
			// end x for the next slide to start from.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			image_cursor.startAnimation(animation);
		}
	}

	@Override
	public void notifyAllActivity(int what) {
		LogUtil.log(TAG, "收到 ActivityMySerivse");
	}

	/**
	 * Stores count for tab index 0, 1 or 2; any other index is ignored. Nothing moves until all
	 * three counts differ from -1. Then the pager goes to the third tab if its count is above 0,
	 * or to the second if the silk bag count is above 0 and the comb count is 0 or less; otherwise
	 * it stays put. For example, reports (0,0), (1,3), (2,0) move it to tab 1.
	 */
	public static void setCurrentItem(int index,int count){

		switch (index){
			case 0:
				combCount = count;
				break;
			case 1:
				silkBagCount = count;
				break;
			case 2:
				invesServiceCount = count;
				break;
			default:
				break;

		}
		if(combCount != -1 && silkBagCount !=-1 && invesServiceCount !=-1){
			if(invesServiceCount > 0){
				viewPager.setCurrentItem(2);
			}else if (silkBagCount >0&& combCount <=0){
				viewPager.setCurrentItem(1);
			}
		}
	}

	@Override
	protected void setLayout() {
		// Supplies the layout whose ids initView, initCursor and initViewPager look up.
		this.setContentView(R.layout.activity_my_serivse);
	}
}

/*
 * Shows the user's questions as two swipeable pages, unanswered and answered, with a cursor image
 * under the two header tabs that slides when the page changes. onCreate must read the intent
 * extras first, because the fragments built in initViewPager receive serviceId in their
 * constructors. A receiver for investment message 20064 reacts to the reply by clearing the stored
 * service id and closing the screen when the result is 0. reqUserBindService sends an investment
 * message carrying serviceId and the current user id, and shows a loading popup until the receiver
 * hides it.
 */
package com.torsalio.ui;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

public class ActivityMBMyQuestionsAndAnswers extends BaseActivity {
	private static final String TAG = ActivityMBMyQuestionsAndAnswers.class.getSimpleName();
	
	/**
	 * Page fragments; both are also held in fragmentList, whose order fixes the page positions.
	 */
	FragmentMBAnswerNot fragmentMBAnswerNot;//未答
	FragmentMBAnswered fragmentMBAnswered;//已答
	
	private TextView nav_left;// 头部标题
	private TextView nav_right;// 头部标题

	private ViewPager viewPager;// 存放Fragment的viewpager
	private int screenW;// 屏幕宽度
	private int bmpw;// 游标宽度
	
	private ImageView image_cursor;// 游标
	
	private BaseActivity selfContext = this;
	
	/**
	 * Page positions used by the tab clicks; they match the order the fragments are added to
	 * fragmentList.
	 */
	private final int TAB_ANSWERNOT = 0;
	private final int TAB_ANSWERED = 1;
	
	private int index_answernot = 0;
	private int index_answered = 1;
	
	private int type = -1;
	
	private int offset = 0;//平移时偏移量
	private int currentIndex = 0;// 记录当前选中的tab
	
	ArrayList<String> titleList = new ArrayList<>();// 存放标签的List
	ArrayList<Fragment> fragmentList = new ArrayList<>();// 存放fragmentj

	private int serviceId = -1;	
	private RotatingLoadingPopup popWindowLoding = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initResult();
		initView();
		initCursor();
		initViewPager();
		initRep();
	}
	
	public void initResult(){
		// A missing extra gives serviceId 0, which reqUserBindService rejects because it requires
		// a value above 0.
		serviceId = getIntent().getIntExtra("BUNDLE_SERVICEID", 0);
		type = getIntent().getIntExtra("BUNDLE_TYPE", 1);
		LogUtil.log(TAG,"当前参数 type"+type+" serviceId:"+serviceId);
	}
	
	public void initRep(){
		repUserBindService();
	}
	/**
	 * 20064响应
	 */
	public void repUserBindService(){
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20064, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG,"onReceive20064");
				// Dismisses the popup opened by showLoding before the reply is parsed, on success
				// and failure alike.
				hindLoding();
				ResponseDao responseDao = ResponseParser3.parseSeqResult(msg);
				// A message-level error shows the generic failure text followed by the parser's
				// error message, and leaves the screen open.
				if (responseDao.isMsgErr()) {
					LogUtil.showMessage(selfContext,
							getString(R.string.data_fail_try_again) + responseDao.getErrorMessage());
				} else {
					int result = responseDao.getResult();
					String reason = responseDao.getReason();
					LogUtil.log(TAG,"返回说明reason："+reason);
					LogUtil.log(TAG,"返回结果result："+result);
					// Only result 0 counts as success; the service id is then zeroed both in
					// memory and in the internal file, so the cleared binding is kept in both
					// places before the activity finishes.
					if(result == 0){
						LogUtil.showMessage(selfContext,"操作成功");
						App.getApp().getUserHelper().getUserInfoDao().getServiceInfo().setServiceId(0);
						FileUtil2.writeInternalFile("BIND_SERVICEID_SAVE_FILE","0");//0代表去掉选中的投顾
						finish();
					}else{
						LogUtil.showMessage(selfContext,"操作失败,请稍候重试");
						return;
					}
				}
			}
		});
	}
	private void initView() {
		setShowActionBarButton(1);
		setTitle("我的问答");
		screenW = DensityUtils.getInstance(selfContext).getScreenWidth();// 获取屏幕宽
		// This quarter-width value is overwritten by initCursor, which runs next and sets the
		// cursor to half the screen width.
		bmpw = screenW/4;// 游标宽
	}
	/**
	 * 绑定或者解除绑定
	 */
	public void reqUserBindService() {
		// Stops before showing the loading popup or sending anything, so no receiver callback is
		// expected for a rejected id.
		if(serviceId <= 0){
			LogUtil.showMessage(selfContext,"绑定失败,serviceId:"+serviceId);
			return;
		}
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		LogUtil.log(TAG,"解除绑定，投顾号："+serviceId+"----用户号："+userId);
		String json = JsonUtils.buildBindTypeJson(2, 1);
		LogUtil.log(TAG,"生成JOSN："+json);
		showLoding();
		InvestmentMessages.sendInvestFund(selfContext, 1, serviceId, userId, json);
	}
	@Override
	public void showLoding(){
		// The popup is created lazily on first use and then reused for later requests.
		if(popWindowLoding == null){
			popWindowLoding = new RotatingLoadingPopup(selfContext);
		}
		popWindowLoding.show();
	}
	@Override
	public void hindLoding(){
		// The null check is needed because hindLoding can run when showLoding never did.
		if(popWindowLoding != null){
			if(popWindowLoding.isShowing()){
				popWindowLoding.dismiss();
			}
		}
	}
	
	/** 初始化游标 */
	private void initCursor() {
		image_cursor = (ImageView) this.findViewById(R.id.image_cursor);// 获取引用
		screenW = DensityUtils.getInstance(selfContext).getScreenWidth();// 获取屏幕宽
		// Two tabs share the width, so each cursor slot is half the screen; on a 1080 px screen
		// bmpw is 540.
		bmpw = screenW / 2;// 游标宽
		image_cursor.setMinimumWidth(bmpw);// 设置游宽 因为测试的游标图片
		image_cursor.setMaxWidth(bmpw);// 最小宽度和最大宽度都设置成bmpW就可以了
		Matrix matrix = new Matrix();// 创建矩阵对象
		// offset is 0, so the matrix and the initial animation leave the cursor at the left edge
		// under the unanswered tab.
		matrix.postTranslate(offset, 0);// 调整位置
		image_cursor.setImageMatrix(matrix);
		// 设置动画
		TranslateAnimation animation = new TranslateAnimation(
				0, offset, 0, 0);
		animation.setDuration(100);// 设置动画时长
		animation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
		image_cursor.startAnimation(animation);// 开始动画
	}
	View.OnClickListener onclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.nav_left:
				viewPager.setCurrentItem(TAB_ANSWERNOT);
				break;
			case R.id.nav_right:
				viewPager.setCurrentItem(TAB_ANSWERED);
				break;
			default:
				break;
			}
		}
	};
	
	/** 初始化ViewPager */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);// 获得引用
		nav_left = (TextView) findViewById(R.id.nav_left);
		nav_right = (TextView) findViewById(R.id.nav_right);
		
		nav_left.setOnClickListener(onclickListener);
		nav_right.setOnClickListener(onclickListener);
		
		fragmentMBAnswerNot = new FragmentMBAnswerNot(serviceId);
		fragmentMBAnswered = new FragmentMBAnswered(serviceId);

		fragmentList.add(fragmentMBAnswerNot);
		fragmentList.add(fragmentMBAnswered);
		viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));// 给ViewPager设置适配器
		viewPager.setFocusable(false);// 达到拦截焦点的作用
		MyOnPagerChangeListener myOnPagerListener = new MyOnPagerChangeListener();
		viewPager.setOnPageChangeListener(myOnPagerListener);// 设置页卡改变的监听
		// With only two pages, a limit of 3 keeps both fragments alive, so switching tabs does not
		// rebuild either one.
		viewPager.setOffscreenPageLimit(3);
	}
	/**
	 * 根据tab获取当前的 title 下标
	 */
	public int getTabCurrentIndex(int index) {
		// Starts at -1, but every branch assigns a value, so the result is never -1; unknown tab
		// indexes fall back to the unanswered title index.
		int titleIndex = -1;

		switch (index) {
		case TAB_ANSWERNOT:
			titleIndex = index_answernot;
			break;
		case TAB_ANSWERED:
			titleIndex = index_answered;
			break;
		default:
			titleIndex = index_answernot;
			break;
		}

		return titleIndex;
	}
	/** 页卡切换监听 */
	class MyOnPagerChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Read when the listener is built in initViewPager, after initCursor has set bmpw, so the
		 * slide distance is half the screen width, for example 540 px on a 1080 px screen.
		 */
		int one = bmpw;// 游标平移距离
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
				// Colors change only when the tab actually changes; the animation is built either
				// way so the cursor stays positioned under the selected tab.
				if (currentIndex != 0) {
					nav_left.setTextColor(getResources().getColor(R.color.red));
					nav_right.setTextColor(getResources().getColor(R.color.my_text_gray));
				}
				if (currentIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				}
				if (currentIndex == 0) {
					animation = new TranslateAnimation(0, 0, 0, 0);
				}
				break;
			case 1:
				if (currentIndex != 1) {
					nav_left.setTextColor(getResources().getColor(R.color.my_text_gray));
					nav_right.setTextColor(getResources().getColor(R.color.red));
				}
				if (currentIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				}
				if (currentIndex == 1) {
					// Reselecting the right tab animates from one to one, which keeps the cursor
					// parked at its right position because fillAfter holds the end state.
					animation = new TranslateAnimation(one, one, 0, 0);
				}
				break;


			}
			// Saved before starting the animation so the next selection knows which side the
			// cursor is moving from.
			currentIndex = arg0;
			animation.setDuration(300);
			animation.setFillAfter(true);
			image_cursor.startAnimation(animation);
		}
	}

	/** ViewPager的适配器 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// Positions map directly onto fragmentList, so position 0 is the unanswered page and 1
			// the answered page.
			return fragmentList.get(arg0);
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

	@Override
	protected void setLayout() {
		// setLayout supplies the content view; the findViewById calls in initCursor and
		// initViewPager depend on this layout holding image_cursor, viewpager, nav_left and
		// nav_right.
		setContentView(R.layout.activity_mb_my_qa);
	}
}

/*
 * Hosts two question pages in a ViewPager, with FragmentAskStock first and FragmentAskAnother
 * second, both given the consulting id from the "ASK_ID" extra. The "ASK_FORM" extra chooses the
 * page opened first. A cursor image under the two tab labels slides between two positions computed
 * in initCursor. Each page change recolours the labels and swaps the action-bar right button: the
 * second page gets a submit text that calls fragmentAskAnother.setsend(), and the first gets an
 * empty button. A processor for message 20008 dismisses the loading popup and, on result 0, opens
 * the ask result screen. onCreate must call initCursor before initViewPager, because the page
 * listener reads offset and bmpw when it is constructed.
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

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;

import java.util.ArrayList;

public class ActivityAsk extends BaseNormalActivity {
	public static final String TAG = ActivityAsk.class.getSimpleName();
	/**
	 * Static so that finishClass can close the most recently created instance from elsewhere; each
	 * onCreate overwrites it.
	 */
	public static BaseActivity selfContext;

	private int offset;
	/**
	 * Page shown before the latest change; onPageSelected compares against it to choose the cursor
	 * animation.
	 */
	private int currentIndex = 0;
	private int screenW;
	private int bmpw;

	private ImageView image_cursor;
	private TextView ask_even_stock, ask_another;
	private ViewPager viewPager;

	//升级接口携带的参数
	private int  consultingID=0;//问诊ID
	private int  userID;//用户ID
	private int  askType=3;//提问类型
	private int  secuCode=0;//股票代号
	private int  marketType=0;//市场类型
	private double  cost=0.00;//邀请规定的价格
	private int  isHave=0;//是否邀请过
	private String  question;//问题
	private int isfromSHZH=0;

	/**
	 * 弹出框
	 */
	private RotatingLoadingPopup popWindowLoding;
	ArrayList<String> titleList = new ArrayList<String>();
	ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

	FragmentAskStock fragmentAskStock;
	FragmentAskAnother fragmentAskAnother;

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d(TAG, "onResume");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSetActionBarDefault(false);
		super.onCreate(savedInstanceState);
		selfContext = this;
		popWindowLoding = new RotatingLoadingPopup(selfContext);

		getResult();
		initActionBar();// 标题
		initView();
		initCursor();// 初始化页标游标
		initViewPager();
		initListener();
		initRep();
		initReq();
		// Opens the page given by the ASK_FORM extra: 0 keeps the first page, and 1 moves to the
		// second, whose listener installs the submit button.
		viewPager.setCurrentItem(isfromSHZH);
	}
	private void getResult() {
		consultingID = getIntent().getIntExtra("ASK_ID", 0);
		isfromSHZH  = getIntent().getIntExtra("ASK_FORM", 0);
		addStatisMap("consultingID", consultingID);
		addStatisMap("isfromSHZH",isfromSHZH);
	}


	private void initActionBar() {
		// 标题
		setTitleText(getString(R.string.ask_stock));
	}

	// 初始化view
	private void initView() {
		ask_even_stock = (TextView) findViewById(R.id.ask_even_stock);
		ask_another = (TextView) findViewById(R.id.ask_another);

	}

	/**
	 * 初始化viewPager
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.ask_base_info_viewpager);
		ask_even_stock = (TextView) findViewById(R.id.ask_even_stock);// 等TA提问
		ask_another = (TextView) findViewById(R.id.ask_another);// 我也要提问
		ask_even_stock.setOnClickListener(onclickListener);// 点击切换到第一页
		ask_another.setOnClickListener(onclickListener);// 点击切换到第二页

		fragmentAskAnother = new FragmentAskAnother();
		fragmentAskStock = new FragmentAskStock();
		// Both fragments receive this same Bundle, which carries only ASK_ID.
		Bundle bundle = new Bundle();
		bundle.putInt("ASK_ID", consultingID);
		fragmentAskStock.setArguments(bundle);
		fragmentAskAnother.setArguments(bundle);

		fragmentList.add(fragmentAskStock);
		fragmentList.add(fragmentAskAnother);

		// 给ViewPager设置适配器
		viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));

		viewPager.setFocusable(false);// 使ViewPager不抢焦点

		// 给ViewPager设置页改变事件监听器
		MyOnPagerChangeListener pagerChangeListener = new MyOnPagerChangeListener();
		viewPager.setOnPageChangeListener(pagerChangeListener);
		// A limit of 2 keeps both pages' fragments attached while switching, so fragmentAskAnother
		// keeps its views when the first page is shown.
		viewPager.setOffscreenPageLimit(2);
	}

	private void initListener() {

	}

	private void initCursor() {
		image_cursor = (ImageView) findViewById(R.id.image_cursor);
		//屏幕宽度
		screenW = DensityUtils.getInstance(selfContext).getScreenWidth();
		//Tab宽度 100
		bmpw = DensityUtils.dip2px(selfContext, 100);
		//游标左边距
		offset = (screenW / 2 - bmpw) / 2;
		//设置边值
		image_cursor.setMinimumWidth(bmpw);
		image_cursor.setMaxWidth(bmpw);


		//设置矩阵
		Matrix matrix = new Matrix();
		//水平平移 offset
		matrix.postTranslate(offset, 0);
		image_cursor.setImageMatrix(matrix);

		// Animates from 0 to offset and keeps the end position, so the cursor starts under the
		// first tab.
		Animation animation = new TranslateAnimation(0, offset, 0, 0);
		//移动时长
		animation.setDuration(100);
		//移动后是否不恢复
		animation.setFillAfter(true);
		//开始移动
		image_cursor.startAnimation(animation);

	}

	public void setRightText(){
		setRightTextClick("提交", new IconTextClickListener() {
			@Override
			public void onIconTextClick(View v) {
				if(fragmentAskAnother!=null)
					fragmentAskAnother.setsend();

			}
		});
	}
	public void setRightTextNull(){
		setActionBarRightButton("", 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * 页面改变事件
	 *
	 *
	 */
	class MyOnPagerChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Cursor start under the second tab: offset*3 + bmpw equals screenW/2 + offset, e.g. 3*120
		 * + 300 = 660 = 540 + 120 with the numbers from initCursor. The value is computed once,
		 * when initViewPager creates the listener.
		 */
		int one = offset * 3 + bmpw;

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			// Moving to the other page recolours the labels and slides the cursor between the two
			// positions; reselecting the current page animates in place so the cursor stays where
			// it is.
			switch (position) {
				case 0:
					if (currentIndex != 0) {
						ask_even_stock.setTextColor(getResources().getColor(
								R.color.red));
						ask_another.setTextColor(getResources().getColor(
								R.color.my_text_gray));
						if (currentIndex == 1) {
							animation = new TranslateAnimation(one, offset, 0, 0);
						}
					} else {
						animation = new TranslateAnimation(offset, offset, 0, 0);
					}
					setRightTextNull();
					break;
				case 1:
					if (currentIndex != 1) {
						ask_even_stock.setTextColor(getResources().getColor(
								R.color.my_text_gray));
						ask_another.setTextColor(getResources().getColor(
								R.color.red));
						if (currentIndex == 0) {
							animation = new TranslateAnimation(offset, one, 0, 0);
						}
					} else {
						animation = new TranslateAnimation(one, one, 0, 0);
					}
					setRightText();
					break;

				default:
					break;
			}
			// Recorded before animating so the next change knows which page it starts from.
			currentIndex = position;
			animation.setDuration(300);
			animation.setFillAfter(true);
			image_cursor.startAnimation(animation);

		}

	}

	public class MyViewPagerAdapter extends FragmentPagerAdapter {
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {
			// Pages come straight from fragmentList, in the order initViewPager added them.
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

	private void initReq() {
	}
	/**等TA提问数据请求*/
	private void initReqAskStock() {
		LogUtil.d(TAG,",--提问参数="+"userID："+userID+"consultingID："+consultingID+"askType："+askType+"secuCode："+secuCode+"marketType："+marketType+"cost："+cost+"isHave"+isHave+"question"+question);
		//判断用户是否登陆
		boolean isLogin =  PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
		if(isLogin){
			popWindowLoding.show();
			InvestmentMessages.sendInvestPrice(selfContext,userID,consultingID,askType,secuCode,marketType,cost,isHave,question);
		}else{
			ActivityNavigator.startLoginAndRegister(selfContext);
		}

	}

	private void initRep() {
		initRepAskStock();
	}
	/**返回等TA提问返回数据并处理*/
	private void initRepAskStock() {
		// Registered during onCreate. The loading popup is dismissed for every 20008 reply. Only a
		// non-error reply with result 0 opens the result screen with 2 and consultingID, and any
		// other result is only logged.
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
				20008,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message msg) {
						LogUtil.d(TAG, "OnReceive20008");
						//1、Parse message received from server ...
						ResponseDao resultDao = ResponseParser3.parseResultOnly(msg);
						if(popWindowLoding!=null)
							popWindowLoding.dismiss();
						//2、If Message is NOT a error info from the server, handle the result
						if (!resultDao.isMsgErr()) {
							//resultDao.getResult()==0 成功   resultDao.getResult()!=0 失败
							int result = resultDao.getResult();
							if(result==0){
								ActivityNavigator.startAskStockResult(selfContext,2,consultingID);
							}else{
								LogUtil.print("提交失败");
							}
							LogUtil.d(TAG,"result = "+result);
						}
					}
				});
	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_ask_up;
	}

	public static void finishClass() {
		// Does nothing if no instance has been created.
		if(selfContext!=null)
			selfContext.finish();
	}

	View.OnClickListener onclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// Tapping a label only changes the ViewPager page; the colours, cursor and right
				// button then follow from onPageSelected.
				case R.id.ask_even_stock:
					viewPager.setCurrentItem(0);
					break;
				case R.id.ask_another:
					viewPager.setCurrentItem(1);
					break;
				default:
					break;
			}
		}
	};
}

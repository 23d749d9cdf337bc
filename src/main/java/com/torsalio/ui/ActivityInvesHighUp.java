/*
 * Shows the premium value-added services that the user's service level unlocks, as a swipeable row
 * of cards. onCreate reads the level from the launching intent, and initData builds six
 * HeightUpDao records with a fixed colour and fixed texts. It then turns the level into a count:
 * 101 gives 3, 102 gives 4, 103 gives 6, and any other value gives 0. The pager adapter makes one
 * card fragment for each of the first count records. ShadowTransformer listens to scrolling and
 * scales and raises the card being left and the card being approached in step with the swipe.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.dao.HeightUpDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 高端增值服务类
 *
 */
public class ActivityInvesHighUp extends BaseActivity {
	private static final String TAG = ActivityInvesHighUp.class.getSimpleName();
	private BaseActivity selfContext;
	private LayoutInflater inflater;
	/**
	 * Stays -1 when the intent carries no "INVESTMENT_VERSIONS_ID" extra, which matches no level
	 * in initData and so leaves no cards.
	 */
	private int versions = -1; // 服务的级别
	/**
	 * Number of leading entries of daos that become pages; initData sets it to at most 6, the
	 * array's length.
	 */
	private int hadnumber = 0;// 能够享受的服务数量

	// viewpager
	private ViewPager viewPager;
	private FragmentInvesCard fragmentCard;
	private List<FragmentInvesCard> mFragments;
	private CardFragmentPagerAdapter mFragmentCardAdapter;
	private ShadowTransformer mFragmentCardShadowTransformer;

	HeightUpDao dao1, dao2, dao3, dao4, dao5, dao6;// 定义高端增值服务类
	/**
	 * Replaced with the filled array in initData; until then every slot is null.
	 */
	private HeightUpDao[] daos = new HeightUpDao[6];

	// 标题栏
	private TextView tv_title;
	private LinearLayout layout_left;

	@Override
	public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
		setSetActionBarDefault(false);
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selfContext = this;
		inflater = LayoutInflater.from(selfContext);
		versions = getIntent().getIntExtra("INVESTMENT_VERSIONS_ID", -1);
		addStatisMap("versions", versions);
		// initData must run before initView, because the adapter's constructor reads hadnumber and
		// daos.
		initData();
		initActionBar();
		initView();
		initListener();
		initRep();
		initReq();
		setTextData();
	}

	private void initActionBar() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		layout_left = (LinearLayout) findViewById(R.id.layout_left);
		tv_title.setText("高端增值");
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// The base card elevation is 2dp converted to pixels for this screen's density.
		mFragmentCardAdapter = new CardFragmentPagerAdapter(getSupportFragmentManager(), DensityUtils.dip2px(this, 2.0F));

		// Its constructor registers itself as the pager's page-change listener, so the scaling is
		// driven by onPageScrolled.
		mFragmentCardShadowTransformer = new ShadowTransformer(viewPager, mFragmentCardAdapter);

		viewPager.setAdapter(mFragmentCardAdapter);
		viewPager.setPageTransformer(false, mFragmentCardShadowTransformer);
		// Keeps up to three pages on each side of the current one attached, so neighbouring cards
		// keep their views while a swipe resizes them.
		viewPager.setOffscreenPageLimit(3);

	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {

		layout_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selfContext.finish();
			}
		});
	}

	/**
	 * 初始化应答
	 */
	private void initRep() {

	}

	/**
	 * 初始化请求
	 */
	private void initReq() {

	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		dao1 = new HeightUpDao();
		dao2 = new HeightUpDao();
		dao3 = new HeightUpDao();
		dao4 = new HeightUpDao();
		dao5 = new HeightUpDao();
		dao6 = new HeightUpDao();

		// 初始化会议沟通
		dao1.setResBg(R.color.red);
		dao1.setName("会议沟通");
		dao1.setTitle1("什么是会议沟通");
		dao1.setTitle2("怎样参与");
		dao1.setContent1("客户可选择参加示例公司召开的年度战略投资报告会，年中策略投资报告会，季度宏观策略研讨会等。尊享公募，私募基金经理同礼遇。");
		dao1.setContent2("当示例公司组织会议时，您的客服将电话通知，并将会议主题及流程安排发送给您，您可根据自身需求，选择是否参加。");

		// 初始化上市公司交流
		dao2.setResBg(R.color.avg_blue);
		dao2.setName("上市公司交流");
		dao2.setTitle1("什么是上市公司交流");
		dao2.setTitle2("怎样参与");
		dao2.setContent1("组织投资者到上市公司调研，获取投资标的第一手情报。投资者通过参加此类活动能够近距离了解上市公司情况，获取相关最新的动态，为投资决策提供依据。");
		dao2.setContent2("当示例公司组织上市公司交流时，您的客服将电话通知，并将标的企业及具体交流安排发送给您，您可根据自身需求，选择是否参加。");

		// 初始化委托定制
		dao3.setResBg(R.color.yellow_follow_sell);
		dao3.setName("委托定制");
		dao3.setTitle1("什么是委托定制");
		dao3.setTitle2("怎样参与");
		dao3.setContent1("示例公司投顾团队可根据投资者的需求，深度调研其最关注的品种，并给出专业跟踪报告。");
		dao3.setContent2("联系您的专属客服或投顾老师，将您的委托需求告知即可。");

		// 初始化大型联合调研
		dao4.setResBg(R.color.market_fall);
		dao4.setName("大型联合调研");
		dao4.setTitle1("什么是联合调研");
		dao4.setTitle2("怎样参与");
		dao4.setContent1("通过参与机构的联合调研，共享公募、私募等机构级客户分析的角度和深度，除了实现投资决策的基本依据外，也收获到机构分析决策的方法及策略，进一步提高投资者理性参与市场的能力。");
		dao4.setContent2("当示例公司组织联合调研活动时，您的客服将电话通知，并将调研活动安排发送给您，您可根据自身需求，选择是否参加。");

		// 初始化专题研讨会
		dao5.setResBg(R.color.red02_line_style01);
		dao5.setName("专题研讨会");
		dao5.setTitle1("什么是专题研讨会");
		dao5.setTitle2("怎样参与");
		dao5.setContent1("示例公司将不定期召开专题研讨会，对市场投资机会进行分析解读。您可通过专业电话会议系统或现场参与的方式参加。");
		dao5.setContent2("当示例公司组织专题研讨会时，您的客服将电话通知，并将会议主题及流程安排发送给您，您可根据自身需求，选择是否参加。");

		// 初始化专题电话会议
		dao6.setResBg(R.color.gift_pink);
		dao6.setName("专题电话会议");
		dao6.setTitle1("什么是专题电话会议");
		dao6.setTitle2("怎样参与");
		dao6.setContent1("通过专业电话会议系统，参与示例公司投顾团队召开的大型事件机会挖掘、行情异动趋向分析、政策行业解析等高端会议。");
		dao6.setContent2("当示例公司组织专题电话会议时，您的客服将电话通知，并将会议主题及流程安排发送给您，您可根据自身需求，选择是否参加。");

		// 将6个高端增值服务的dao存入数组
		daos = new HeightUpDao[] { dao1, dao2, dao3, dao4, dao5, dao6 };
		// 根据服务级别决定展示的服务数量
		if (versions == 101) {
			hadnumber = 3;
		} else if (versions == 102) {
			hadnumber = 4;
		} else if (versions == 103) {
			hadnumber = 6;
		}

		LogUtil.log(TAG, "versions=" + versions);

	}

	private void setTextData() {

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_inves_high_up);
	}

	/**
	 * viewpager 适配器
	 *
	 */
	public class CardFragmentPagerAdapter extends FragmentStatePagerAdapter implements CardAdapter {

		/**
		 * One fragment per page, in page order; instantiateItem overwrites entries with the
		 * instances the pager actually shows.
		 */
		private List<FragmentInvesCard> mFragments;
		/**
		 * Elevation in pixels, as passed in from initView.
		 */
		private float mBaseElevation;

		public CardFragmentPagerAdapter(FragmentManager fm, float baseElevation) {
			super(fm);
			mFragments = new ArrayList<FragmentInvesCard>();
			mBaseElevation = baseElevation;
			// Reads the outer activity's hadnumber and daos, so the adapter must be built after
			// initData; a count of 0 gives an empty pager.
			for (int i = 0; i < hadnumber; i++) {
				addCardFragment(new FragmentInvesCard(daos[i]));
			}

		}

		@Override
		public float getBaseElevation() {
			return mBaseElevation;
		}

		@Override
		public CardView getCardViewAt(int position) {
			// ShadowTransformer checks the returned card for null before using it.
			return mFragments.get(position).getCardView();
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After state restore the pager may hand back a fragment instance other than the one
			// first added; storing it keeps getCardViewAt on the card that is visible.
			Object fragment = super.instantiateItem(container, position);
			mFragments.set(position, (FragmentInvesCard) fragment);
			return fragment;
		}

		public void addCardFragment(FragmentInvesCard fragment) {
			mFragments.add(fragment);
		}

	}

	/**
	 * 卡片适配器接口
	 *
	 */
	public interface CardAdapter {

		/**
		 * Cards range from the base elevation when they sit beside the current page up to eight
		 * times the base when fully current.
		 */
		public static final int MAX_ELEVATION_FACTOR = 8;

		int getCount();

		float getBaseElevation();

		CardView getCardViewAt(int position);
	}

	/**
	 * viewpager 转换器
	 *
	 */
	public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

		private ViewPager mViewPager;
		private CardAdapter mAdapter;
		private float mLastOffset;

		public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
			mViewPager = viewPager;
			// setOnPageChangeListener keeps a single listener, so this replaces any listener set
			// earlier on the pager.
			mViewPager.setOnPageChangeListener(this);
			mAdapter = adapter;
		}

		@Override
		public void transformPage(View page, float position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			int realCurrentPosition;
			int nextPosition;
			float realOffset;
			// Compares the offset with the previous callback: a falling offset means the user is
			// swiping back toward the page at position.
			boolean goingLeft = mLastOffset > positionOffset;

			// 向左滑动时当前卡片为右侧一页，下一张为左侧一页
			if (goingLeft) {
				// Going left, the page at position + 1 is the one being left, and realOffset
				// counts how far the swipe has gone away from it.
				realCurrentPosition = position + 1;
				nextPosition = position;
				realOffset = 1 - positionOffset;
			} else {
				realCurrentPosition = position;
				nextPosition = position + 1;
				realOffset = positionOffset;

			}

			// Skips the pages past the end. Example: with 3 cards, at position 2 swiping forward,
			// nextPosition is 3, which is more than 2, so nothing is changed.
			if (nextPosition > mAdapter.getCount() - 1 || realCurrentPosition > mAdapter.getCount() - 1) {
				return;
			}

			float baseElevation = mAdapter.getBaseElevation();

			CardView leftCard = mAdapter.getCardViewAt(realCurrentPosition);
			if (leftCard != null) {

				// The card being left shrinks from 1.1 to 1.0 as realOffset goes from 0 to 1. At
				// 0.25 the scale is 1.075 and the elevation is base × (1 + 7 × 0.75) = 6.25 ×
				// base.
				float scaleleftX = (float) (1.0 + .1 * (1 - realOffset));
				float scaleleftY = (float) (1.0 + .1 * (1 - realOffset));

				leftCard.setScaleX(scaleleftX);
				leftCard.setScaleY(scaleleftY);

				leftCard.setCardElevation((baseElevation + baseElevation * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * (1 - realOffset)));
			}

			CardView rightCard = mAdapter.getCardViewAt(nextPosition);

			if (rightCard != null) {

				// The card being approached grows the opposite way. At realOffset 0.25 the scale
				// is 1.025 and the elevation is base × (1 + 7 × 0.25) = 2.75 × base.
				float scaleRightX = (float) (1.0 + .1 * (realOffset));
				float scaleRightY = (float) (1.0 + .1 * (realOffset));

				rightCard.setScaleX(scaleRightX);
				rightCard.setScaleY(scaleRightY);

				rightCard.setCardElevation((baseElevation + baseElevation * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * (realOffset)));
			}

			// Saved so that the next callback can tell which way the user is swiping.
			mLastOffset = positionOffset;
		}

		@Override
		public void onPageSelected(int i) {

		}

		@Override
		public void onPageScrollStateChanged(int i) {

		}
	}

}

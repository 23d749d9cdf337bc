/*
 * Account screen that shows total assets, coin balance and available balance from a fast-pay
 * status query. initRep registers a reply processor for code 400118 and an error processor on the
 * SVC_FASTPAY channel before any request is sent. onCreate then sends the query, and onResume and
 * pull-to-refresh send it again. Both the reply and the error end the refresh animation, and only
 * a non-null parsed result updates the labels. The two balance rows share one click listener that
 * chooses a screen by view id.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.AmountDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.FastPayRequests;
import com.torsalio.response.AccountParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;

/**
 * @descrition "我的账户" 界面
 *
 */
public class ActivityMyAccount extends BaseActivity {
	private static final String TAG = ActivityMyAccount.class.getSimpleName(); 
	PullToRefreshScrollView pullToRefreshScrollView;
	BaseActivity selfContext;
	LinearLayout taocoins_layout;// 淘币布局
	LinearLayout balance_layout;// 余额布局
	TextView total_assets_text;// 总资产(总金额)
	TextView taocoins_text;// "我的淘币"
	TextView taocoins_content_text;// 淘币余额
	TextView balance_text;// "可用余额"
	TextView balance_content_text;// 可用余额的值
	ImageView image_blance_square;
	ImageView image_taocoins_square;
	ImageView imageView_blance;
	ImageView imageView_taobi;
	Button btn_withdraw_deposit;
	Button btn_recharge;
	int userId;
	ViewClickListener viewClickListener;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_my_account);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned first because initRep registers its processors through selfContext.
		selfContext = this;
		// Processors are registered before initView; their callbacks read pullToRefreshScrollView
		// and the text views only when a reply or error arrives, by which time initView has
		// assigned them.
		initRep();
		initView();
		initListener();
		// Must be read before reqUserAssets, which sends this id.
		userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		// 获取用户资产
		reqUserAssets();
	}
	
	public void reqUserAssets(){
		// Sends userId with the fixed arguments 1 and 0; the reply is handled by the 400118
		// processor registered in replyUserAssets.
		FastPayRequests.sendFastPayStatusQuery(selfContext, userId,1,0);
	}
	
	public void initRep(){
		// 获取账户信息，请求回执
		replyUserAssets();
		// 获取账户信息请求错误，回调
		selfContext.addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY,
				new ServiceChannelManager.RequestErrorListener() {

					@Override
					public void onRequestError(EsbServiceManager.ServiceType code) {
						// Stops the refresh spinner on failure so the user can pull again.
						pullToRefreshScrollView.onRefreshComplete();
					}
				});
	}
	
	public void replyUserAssets(){
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY, 400118,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message msg) {
						// Called before parsing, so the spinner stops even when parsing yields
						// null.
						pullToRefreshScrollView.onRefreshComplete();
						LogUtil.debug(TAG, "onReceive400118");
						AmountDao userInfo = AccountParser.parseAmountChecked(
								selfContext, msg, 400118);
						// On a null result the labels keep their previous text; amounts are
						// formatted with the pattern 0.00.
						if (userInfo != null) {
							// 总资产
							total_assets_text
									.setText(""
											+ NumberFormatUtil
													.formatWithPattern("0.00",
															userInfo.getTotalAssets()));
							// 淘币
							taocoins_content_text.setText(AppCommonUtils
									.formatPercent(userInfo.getCointTao()));
							// 可用余额：
							balance_content_text.setText(""
									+ NumberFormatUtil.formatWithPattern(
											"0.00", userInfo.getCanUseAmount()));
						}
					}
				});
	}
	

	public void initView() {
		initActionBar();

		// Created here because initListener attaches it to both rows afterwards.
		viewClickListener = new ViewClickListener();

		taocoins_layout = (LinearLayout) findViewById(R.id.taocoins_layout);
		balance_layout = (LinearLayout) findViewById(R.id.balance_layout);
		total_assets_text = (TextView) findViewById(R.id.total_assets_text);
		// Both rows contain the same child ids (name_text, content_text, image_square, imageView),
		// so each child is looked up inside its own row layout, not from the activity root.
		taocoins_text = (TextView) taocoins_layout.findViewById(R.id.name_text);
		taocoins_content_text = (TextView) taocoins_layout
				.findViewById(R.id.content_text);
		balance_text = (TextView) balance_layout.findViewById(R.id.name_text);
		balance_content_text = (TextView) balance_layout
				.findViewById(R.id.content_text);
		balance_content_text = (TextView) balance_layout
				.findViewById(R.id.content_text);
		btn_withdraw_deposit = (Button) balance_layout
				.findViewById(R.id.btn_withdraw_deposit);
		image_blance_square = (ImageView) balance_layout
				.findViewById(R.id.image_square);
		image_taocoins_square = (ImageView) taocoins_layout
				.findViewById(R.id.image_square);
		imageView_blance = (ImageView) balance_layout
				.findViewById(R.id.imageView);
		imageView_taobi = (ImageView) taocoins_layout
				.findViewById(R.id.imageView);

		imageView_blance.setBackgroundResource(R.drawable.can_use_balance);
		imageView_taobi.setBackgroundResource(R.drawable.taobi);
		image_blance_square.setBackgroundResource(R.drawable.square_blue);
		image_taocoins_square.setBackgroundResource(R.drawable.square_yellow);

		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.parent_scroll_view);
		// In this mode only the pull-down callback is triggered, although both callbacks send the
		// same request.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 仅支持下拉刷新

		pullToRefreshScrollView.onRefreshComplete();
		taocoins_text.setText(R.string.my_tao_coins);
		balance_text.setText(R.string.can_use_balance);
	}

	public void initListener() {
		taocoins_layout.setOnClickListener(viewClickListener);
		balance_layout.setOnClickListener(viewClickListener);
		pullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						reqUserAssets();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						reqUserAssets();
					}
				});

	}

	public void initActionBar() {
		setTitle(R.string.my_account);
		setShowActionBarButton(1);
	}

	/**
	 * Picks a screen from the clicked row's id; clicks from any other view are ignored.
	 */
	class ViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.taocoins_layout:
				ActivityNavigator.startMyTaoCoinsList(selfContext);
				break;
			case R.id.balance_layout:
				ActivityNavigator.startMyBalance(selfContext);
				break;
			}
		}
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		 // Refreshes the values when the user returns from the coin or balance screens. On first
		 // start, onCreate and onResume both send the query.
		 reqUserAssets();
	}
}

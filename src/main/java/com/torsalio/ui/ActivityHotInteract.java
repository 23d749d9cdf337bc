/*
 * Shows a paged, pull-to-refresh list of users with their daily interaction, total interaction and
 * fan counts. onCreate registers the 810 message receiver and the request-error handler before
 * building the views and sending the first request 809. currentIndex is shared between request and
 * reply: a pull-down resets it to 0 so the reply replaces the list, a pull-up sends the current
 * value so the reply appends, and every successful reply stores the server's index back. The
 * list's mode enables pull-up only while more items remain on the server. FaceImageLoader reports
 * finished face images through onComplete, which redraws the list.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.HotInteractDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.message.ServiceChannelManager.RequestErrorListener;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.InteractionMessageSender;
import com.torsalio.response.ResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.navigation.FaceImageLoader;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.FaceImageView;

import java.util.ArrayList;

/**
 * 热门互动列表
 * 
 */
public class ActivityHotInteract extends BaseActivity implements
		FaceImageLoader.OnCompleteListener {

	private PullToRefreshListView my_listview;
	private ArrayList<HotInteractDao> mListItems = new ArrayList<HotInteractDao>();
	SampleListAdapter mAdapter;
	// 自己Id
	int myUserId;
	BaseActivity selfContext = this;
	private String TAG = ActivityHotInteract.class.getSimpleName();

	/**
	 * Paging offset sent with each request; 0 marks a first-page load whose reply clears the list.
	 */
	int currentIndex = 0;
	/**
	 * Page size sent with every request.
	 */
	final int pageCount = 15;

	private FaceImageLoader faceViewManager = null;
	private LinearLayout loding_layout;
	/**
	 * Holds the user id of the row most recently clicked.
	 */
	int userId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initRep();
		initView();
		initListener();
		requestHotData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void initListener() {
		my_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 0 makes the next reply replace the list instead of appending to it.
				currentIndex = 0;
				requestHotData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestHotData();
			}
		});

		my_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The pull-to-refresh list puts a header row at position 0, so position 1 maps to
				// item 0.
				int addPosition = position - 1;
				if (addPosition >= 0 && addPosition < mListItems.size()) {
					userId = mListItems.get(addPosition).getUserId();
					LogUtil.log(TAG, "进入互动的userId" + userId);
					if (isLogin()) {
					}
				}
			}
		});
	}

	/**
	 * Requests the page that starts at currentIndex, with pageCount items, for myUserId.
	 */
	public void requestHotData() {
		InteractionMessageSender.sendSetting809(selfContext,
				myUserId, currentIndex, pageCount);
	}

	/**
	 * Reads the cached "IS_LOGIN" flag, which defaults to false. When the flag is false, it starts
	 * the login screen with request code 4100 before returning false.
	 */
	public boolean isLogin() {
		boolean isLogin = false;
		isLogin = PreferenceCache.getInstance().getBoolean2(
				"IS_LOGIN", Boolean.valueOf(false));
		if (!isLogin) {
			ActivityNavigator.startLoginForResultFromActivity(selfContext,
					4100);
		}
		return isLogin;
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_hot_interact);
	}

	public void initRep() {
		repHotInteract();
		// On a request failure, stops the refresh indicator and hides the loading layout so
		// neither stays on screen.
		addRequestErrorProcessor(ServiceType.SVC_INTERACTION_PLAT,
				new RequestErrorListener() {

					@Override
					public void onRequestError(ServiceType serviceType) {
						my_listview.onRefreshComplete();
						AppCommonUtils.hideView(loding_layout);
					}
				});
	}

	public void repHotInteract() {
		addMsgProcessor(ServiceType.SVC_INTERACTION_PLAT, 810,
				new MessageReceiver() {

					@Override
					public void onReceive(Message message) {
						LogUtil.log(TAG, "OnReceive810");
						// The refresh indicator and loading layout are cleared before parsing, so
						// they also clear when the reply carries an error.
						my_listview.onRefreshComplete();
						AppCommonUtils.hideView(loding_layout);

						ResponseDao response = ResponseParser
								.parseHotInteractPage(message);
						if (!response.isMsgErr()) {
							int preIndex = response.getCurrentIndex();
							int totalCount = response.getTotalCount();
							LogUtil.log(TAG, "热门互动有" + totalCount + "条数据");
							// A currentIndex of 0 here means the request was a first-page load.
							if (currentIndex == 0) {
								mListItems.clear();
							}

							ArrayList<HotInteractDao> entitys = response
									.getHotInteractDaos();

							// The empty-data view is decided from this reply's items alone.
							if (entitys.size() <= 0) {
								showNotData();
							} else {
								hideNotData();
							}
							mListItems.addAll(entitys);
							// Worked example: with totalCount 40, a first reply with index 15 sets
							// BOTH; a pull-up then sends 15 and the reply returns 30; the next
							// returns 40, and 40 >= 40 leaves only pull-from-start.
							currentIndex = preIndex;
							if (preIndex >= totalCount) {
								my_listview
										.setMode(Mode.PULL_FROM_START);
							} else {
								my_listview.setMode(Mode.BOTH);
							}
							mAdapter.notifyDataSetChanged();
						}
					}
				});
	}

	/**
	 * Sets the title and back button and shows the my_interaction entry. Tapping that entry starts
	 * login with request code 2 when the current user id is 0.
	 */
	public void initActionBar() {
			setTitle(R.string.title_activity_hot_interact);
			setShowActionBarButton(1);
		RelativeLayout my_interaction = (RelativeLayout) findViewById(R.id.my_interaction);
		my_interaction.setVisibility(View.VISIBLE);
		my_interaction.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int isLogin = App.getApp().getUserHelper().getUserInfoDao()
								.getUserId();
						if (isLogin == 0) {
							ActivityNavigator
									.startLoginForResultFromActivity(
											ActivityHotInteract.this,
											2);
						}
					}
				});
	}

	public void initView() {
		myUserId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		initActionBar();
		my_listview = (PullToRefreshListView) findViewById(R.id.my_listview);
		my_listview.setMode(Mode.PULL_FROM_START);
		mAdapter = new SampleListAdapter(this);
		my_listview.setAdapter(mAdapter);
		// This activity is passed as the completion listener, so each finished face image triggers
		// onComplete and a list redraw.
		faceViewManager = new FaceImageLoader(this, true, this);
		loding_layout = (LinearLayout) findViewById(R.id.loding_layout);
	}

	public class ItemHolder {
		public FaceImageView user_icon;
		public TextView user_name;
		public ImageView iv_rankingNum;
		public TextView today_count_text;
		public TextView count_text;
		public TextView fans_count_text;
	}

	@Override
	public void onComplete() {
		mAdapter.notifyDataSetChanged();

	}

	private class SampleListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		@Override
		public int getCount() {
			return mListItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the HotInteractDao itself, unlike the index-only getItemId.
			return mListItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public SampleListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_hot_interact,
						null);
				holder = new ItemHolder();
				holder.user_icon = (FaceImageView) convertView
						.findViewById(R.id.user_icon);
				holder.user_name = (TextView) convertView
						.findViewById(R.id.user_name);
				holder.today_count_text = (TextView) convertView
						.findViewById(R.id.today_count_text);
				holder.count_text = (TextView) convertView
						.findViewById(R.id.count_text);
				holder.fans_count_text = (TextView) convertView
						.findViewById(R.id.fans_count_text);
				holder.iv_rankingNum = (ImageView) convertView
						.findViewById(R.id.iv_rankingNum);
				// Each newly inflated icon is bound once to the shared face loader; recycled rows
				// keep that binding.
				holder.user_icon.init(faceViewManager);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			// The ranking image is hidden on every row, including recycled ones.
			holder.iv_rankingNum.setVisibility(View.GONE);
			if (holder != null) {
				HotInteractDao dao = mListItems.get(position);
				String userName = dao.getUserName();
				holder.user_name.setText(dao.getUserName());
				// Only the face URL is set here; the image arrives later through the loader.
				holder.user_icon.setFacePath(dao.getFaceUrl());
				holder.today_count_text.setText(dao.getTodayInteractVolume()
						+ "");
				holder.count_text.setText(dao.getTotalInteractVolume() + "");
				holder.fans_count_text.setText(dao.getFans() + "");
			}
			return convertView;
		}
	}
}

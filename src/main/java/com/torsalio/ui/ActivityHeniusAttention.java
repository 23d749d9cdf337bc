/*
 * Shows a pull-to-refresh list of users returned by the SNS attention query for the user in the
 * BUNDLE_USERID extra, with a header row that opens that user's public page. Requests are paged:
 * currentIndex is the offset sent with each request; pull-down resets it to 0 and each reply
 * replaces it with the reply's index, while replies to message 5018 either replace or extend
 * mListItems. onCreate registers the reply and error handlers and the listeners before calling
 * setRefreshing, and that refresh sends the first request through the pull-down listener. Rows
 * come from SampleListAdapter over mListItems, and FaceImageLoader redraws the list when avatars
 * finish loading.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.navigation.FaceImageLoader;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.FaceImageView;

import java.util.ArrayList;

public class ActivityHeniusAttention extends BaseActivity implements FaceImageLoader.OnCompleteListener{

	private PullToRefreshListView pullView;
	private final String TAG = ActivityHeniusAttention.class.getSimpleName();

	/**
	 * All pages loaded so far, in reply order; the adapter reads it directly.
	 */
	private ArrayList<UserInfoDao> mListItems;
	private FaceImageLoader faceViewManager = null;
	/**
	 * Offset of the next page request; 0 means start over, and a reply handled while it is 0
	 * clears the list before adding.
	 */
	int currentIndex = 0;
	/**
	 * Page size sent with each request.
	 */
	int pageCount = 15;
	/**
	 * Whose attention list is shown; taken from the BUNDLE_USERID extra, 0 when absent.
	 */
	int userId = 0;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_henius_attention);
	}

	public void setActionBar() {
		setTitle(getString(R.string.attention));
		setShowActionBarButton(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setActionBar();
		userId = getIntent().getIntExtra("BUNDLE_USERID", 0);

		// The activity itself is passed as the completion listener, so onComplete runs when the
		// loader finishes.
		faceViewManager = new FaceImageLoader(this, true, this);
		mListItems = new ArrayList<UserInfoDao>();

		pullView = (PullToRefreshListView) findViewById(R.id.list_view);
		// Pull-up stays off until a reply shows that more users remain.
		pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listHeadView = LayoutInflater.from(this).inflate(R.layout.headview_henius_attention, null);
		ListView list = pullView.getRefreshableView();
		if (list != null) {
			// The header is added before setAdapter, which older Android versions require for
			// addHeaderView.
			list.addHeaderView(listHeadView);
		}
		mAdapter = new SampleListAdapter();
		pullView.setAdapter(mAdapter);
		initData();
		initListener();

		// onCreate never calls reqUserAttention directly; this refresh starts the first load
		// through the pull-down listener set in initListener, so the listeners must be installed
		// before this line.
		pullView.setRefreshing(true);
	}

	@Override
	public void onComplete() {
		// Redraws the rows so avatars that have just loaded appear.
		mAdapter.notifyDataSetChanged();
	}

	public void initData() {
		initRep();
	}

	public void initRep() {
		initRepErr();

		recAttention();
	}

	/**
	 * 初始化错误返回
	 * */
	public void initRepErr(){
		// Any SNS request error only stops the refresh spinner; the list and currentIndex stay as
		// they were.
		addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_SNS, new ServiceChannelManager.RequestErrorListener() {
			@Override
			public void onRequestError(EsbServiceManager.ServiceType serviceType) {
				pullView.onRefreshComplete();
			}
		});
	}

	public void reqUserAttention() {

		SnsRequests.sendAttentionRequest(this, userId, currentIndex, pageCount);
	}

	public void recAttention() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5018, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(Message message) {
				// The spinner is stopped first, so it ends even when the reply carries an error
				// and nothing else changes.
				pullView.onRefreshComplete();
				ResponseDao responseDao = ResponseParser2.parseUserList(message);
				if (!responseDao.isMsgErr()) {
					int beginIndex = responseDao.getCurrentIndex();
					int totalCount = responseDao.getTotalCount();
					// currentIndex is still 0 only on the first load or after a pull-down, so that
					// reply replaces the list; any other reply is appended.
					if (currentIndex == 0) {
						mListItems.clear();
					}
					// Worked example: a reply with index 15 and total 40 sets currentIndex to 15
					// and enables pull-up, so the next pull-up asks from 15; a reply reporting 40
					// of 40 turns pull-up off again.
					currentIndex = beginIndex;
					if (beginIndex >= totalCount) {
						pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						pullView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					ArrayList<UserInfoDao> list = responseDao.getUsersList();
					int size = list.size();
					// Judged by this page alone, not by how many items the list already holds.
					if (size <= 0) {
						showNotData();
					} else {
						hideNotData();
					}

					LogUtil.log(TAG, size + "关注");
					mListItems.addAll(list);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}


	View listHeadView;
	SampleListAdapter mAdapter;

	public void initListener() {
		listHeadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.startPublicWithMe(ActivityHeniusAttention.this, userId);
			}
		});
		pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
				// Resetting before the request makes the matching reply replace the list instead
				// of appending to it.
				currentIndex = 0;
				reqUserAttention();
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
				reqUserAttention();
			}
		});
		pullView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Maps the list position onto mListItems by subtracting 2 for the rows ahead of
				// the first user, one of them listHeadView; the bounds check drops taps on those
				// rows.
				position = position - 2;
				if (position >= 0 && position < mListItems.size()) {
					UserInfoDao userInfo = mListItems.get(position);
					ActivityNavigator.startHeniusHome(ActivityHeniusAttention.this, userInfo.getUserId());
				}
			}
		});
	}

	/**
	 * Adapter over mListItems; row IDs are just positions.
	 */
	private class SampleListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mListItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			// A row is inflated and its child views cached in an ItemHolder tag only when no
			// recycled view is passed in; recycled rows reuse that tag.
			if (convertView == null) {
				convertView = ((LayoutInflater) ActivityHeniusAttention.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_fans, null);
				holder = new ItemHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.left_text);
				holder.face = (FaceImageView) convertView.findViewById(R.id.user_icon);
				holder.icon_tougu_renzheng = (ImageView) convertView.findViewById(R.id.icon_tougu_renzheng);  //加V
				holder.face.init(faceViewManager);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			if (holder != null && holder.textView != null) {
				UserInfoDao userInfo = mListItems.get(position);
				holder.textView.setText(AppCommonUtils.truncateTitle(userInfo.getNick()));
				holder.face.setFacePath(userInfo.getIconUrl());
				// The badge shows when getIsInterest is the string "0" and is hidden otherwise;
				// hiding is needed because a recycled row keeps the visibility left by the user it
				// showed before.
				if(userInfo.getIsInterest().equals("0")) {//判断是否加V
					AppCommonUtils.showView(holder.icon_tougu_renzheng);
				}else{
					AppCommonUtils.hideView(holder.icon_tougu_renzheng);
				}
			}
			return convertView;
		}

	}

	/**
	 * Child views of one row, stored as that row's tag.
	 */
	public class ItemHolder {
		public FaceImageView face;
		public ImageView icon_tougu_renzheng;//加V
		public TextView textView;
	}
}

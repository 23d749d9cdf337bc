/*
 * Shows a paged, pull-to-refresh list of public accounts for the user id passed in the
 * BUNDLE_USERID extra, and opens an account when a row is tapped. getPublicList() sends a request
 * with currentIndex and pageCount. The receiver for SVC_PUBLIC_PLATFORM reply 6054 is registered
 * in onCreate before the first request; it appends the returned page, stores the server's index as
 * the next offset and turns pull-up on or off by comparing that index with the total. Pull
 * gestures go through the Handler: pull-down resets currentIndex to 0 so the next reply clears the
 * list, and pull-up asks for the next page. dataList is shared by the receiver, the click listener
 * and ItemAdapter.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.navigation.FaceImageLoader;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.FaceImageView;

import java.util.ArrayList;

public class ActivityPublicWithMe extends BaseActivity implements
		FaceImageLoader.OnCompleteListener {

	private static final String TAG = ActivityPublicWithMe.class.getSimpleName();
	private static final int UPDATE = 1;
	private static final int DOWNLODE = 2;
	private FaceImageLoader faceViewManager = null;
	private ActivityPublicWithMe selfContext;
	private ItemAdapter itemAdapter;
	private RelativeLayout loding_data_layout;
	ArrayList<PublicPlamDao> dataList = new ArrayList<PublicPlamDao>();

	/**
	 * currentIndex is the offset sent with each request and is replaced by the index the server
	 * returns; 0 means the next reply starts a fresh list.
	 */
	int currentIndex = 0;
	int pageCount = 10;
	int userID = 0;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_public_withme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selfContext = this;
		faceViewManager = new FaceImageLoader(this, true, this);
		// A missing extra leaves userID at 0, which makes getPublicList() send nothing.
		userID = getIntent().getIntExtra("BUNDLE_USERID", 0);
		initActionBar();
		initView();
		initListener();
		initRep();
		getPublicList();
	}

	public void initActionBar() {
		setTitle(getString(R.string.search_public));
		setShowActionBarButton(1);

		setActionBarRightButton(null, R.drawable.search_white,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!AppCommonUtils.isLoggedIn()) {
							ActivityNavigator
									.startLoginAndRegister(selfContext);
						} else {
							ActivityNavigator
									.startSearchCenter(selfContext, 0);
						}
					}
				});

	}

	private PullToRefreshListView pullView;

	public void initView() {
		pullView = (PullToRefreshListView) findViewById(R.id.pull_view);
		// Starts with both directions enabled; the 6054 receiver narrows it to pull-down only once
		// the returned index reaches the total.
		pullView.setMode(PullToRefreshBase.Mode.BOTH);
		itemAdapter = new ItemAdapter(selfContext);
		pullView.setAdapter(itemAdapter);

		loding_data_layout = (RelativeLayout) findViewById(R.id.loding_data_layout);
		AppCommonUtils.showView(loding_data_layout);
	}

	public void initRep() {
		repMyPublicList();
	}

	public void initListener() {
		pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(DOWNLODE);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(UPDATE);
			}
		});
		pullView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p,
					long id) {
				// the list has a header row, so shift by one
				int position = p - 1;
				if (position >= 0 && position < dataList.size()) {
					// The unread count is cleared on the local item before the account screen is
					// opened by its service id.
					dataList.get(position).setUnRead(0);
					ActivityNavigator.startPublicInfo(selfContext, dataList.get(position).getServiceId(), 0);
				}
			}

		});

	}

	public void repMyPublicList() {
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6054,
				new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(com.torsalio.esb.Message msg) {
						LogUtil.debug(TAG, "OnReceive6054");
						AppCommonUtils.hideView(loding_data_layout);

						ResponseDao dao = PublicResponseParser
								.buildPublicUserList(msg);
						int responseIndex = dao.getCurrentIndex();
						int totalCount = dao.getTotalCount();

						// This check runs before currentIndex is overwritten: a zero here means
						// the request was a first load or a pull-down reset, so old rows are
						// dropped.
						if (currentIndex == 0) {
							dataList.clear();
						}
						currentIndex = responseIndex;
						ArrayList<PublicPlamDao> tmpPublicPlamDaos = dao.getPublicList();

						int count = tmpPublicPlamDaos.size();

						// The empty-data view is chosen from this page's count alone.
						if (count <= 0) {
							showNotData();
						} else {
							hideNotData();
						}

						LogUtil.debug(TAG, userID + " 默认公众号列表：" + count);

						dataList.addAll(tmpPublicPlamDaos);

						// For example, with totalCount 25 a returned index of 10 keeps both modes,
						// while an index of 25 leaves only pull-down, so pulling up requests no
						// further page.
						if (responseIndex >= totalCount) {
							pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							pullView.setMode(PullToRefreshBase.Mode.BOTH);
						}
						notifyDataSetChanged();
					}
				});

	}

	public static int getMyUserID() {
		return App.getApp().getUserHelper().getUserInfoDao().getUserId();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Pull-up keeps currentIndex, so the request continues from the index of the last
			// reply; the refresh indicator is stopped right after sending, not when the reply
			// arrives.
			case UPDATE: {
				getPublicList();
				pullView.onRefreshComplete();
			}
				break;
			case DOWNLODE: {
				// Resetting to 0 makes the 6054 receiver clear dataList before adding the first
				// page again.
				currentIndex = 0;
				getPublicList();
				pullView.onRefreshComplete();
			}
				break;
			}
		}
	};

	public void getPublicList() {
		// With no valid user id no request is made, so the loading view shown by initView is never
		// hidden by the receiver.
		if (userID <= 0) {
			LogUtil.debug(TAG, "取消请求默认关注列表 userID：" + userID);
			return;
		}
		PublicPlatformRequest.requestCardInfo(selfContext, userID,
				currentIndex, pageCount);
	}

	@Override
	public void onComplete() {
		itemAdapter.notifyDataSetChanged();
	}

	private class ItemAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public ItemAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			PublicPlamDao dao = dataList.get(position);

			MessageHolder holder;
			// A new row is inflated and bound to the shared faceViewManager once; recycled rows
			// reuse the holder stored in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_fans, null);
				holder = new MessageHolder();
				holder.text_name = (TextView) convertView
						.findViewById(R.id.left_text);
				holder.face_img = (FaceImageView) convertView
						.findViewById(R.id.user_icon);
				holder.face_img.init(faceViewManager);
				convertView.setTag(holder);
			} else {
				holder = (MessageHolder) convertView.getTag();
			}
			// The face address is stored as the tag, so a row whose item has a null address skips
			// setFacePath below.
			holder.face_img.setTag(dao.getFaceAdress());

			if (holder != null) {
				String name = "";
				String face_img = "";
				dao.getServiceId();
				name = dao.getNick();
				face_img = dao.getFaceAdress();

				holder.text_name.setText(name);

				if (holder.face_img.getTag() != null) {
					String imgUrl = AppCommonUtils.buildFaceImagePath(face_img,
							0);
					holder.face_img.setFacePath(imgUrl, true,
							R.drawable.face_default);
				}

			}

			return convertView;
		}

		class MessageHolder {
			TextView text_name;

			FaceImageView face_img;

		}
	}

	public void notifyDataSetChanged() {
		// Builds and attaches the adapter if it does not exist yet; otherwise it refreshes the
		// existing adapter from dataList.
		if (itemAdapter == null) {
			itemAdapter = new ItemAdapter(selfContext);
			pullView.setAdapter(itemAdapter);
		} else {
			itemAdapter.notifyDataSetChanged();
		}
	}

}

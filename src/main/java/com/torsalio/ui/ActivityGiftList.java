/*
 * Paged list of the gifts of the user whose id arrives in the intent extra "BUNDLE_USERID", shown
 * in a pull-to-refresh list. Pulling down resets currentIndex to 0 and requests a page of 15,
 * while pulling up requests from the stored currentIndex. Gift service replies (message 300104)
 * replace the list on a first page and append otherwise. Each reply stores the server's current
 * index and turns off pull-up once that index equals the total. The adapter binds each GiftDao to
 * a row, and the image loader's completion callback redraws the rows. When the listed user is
 * someone else, an action bar button leads to the gift market, through login first if needed.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.dao.GiftDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.GiftRequest;
import com.torsalio.response.GiftParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.navigation.FaceImageLoader;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.FaceImageView;

import java.util.ArrayList;

public class ActivityGiftList extends BaseActivity implements FaceImageLoader.OnCompleteListener {
	private final static String TAG = ActivityGiftList.class.getSimpleName();
	private PullToRefreshListView pullView;
	SampleListAdapter mAdapter;
	/**
	 * Written by the reply handler and read by the adapter, and cleared only when a reply arrives
	 * while currentIndex is 0.
	 */
	private ArrayList<GiftDao> mListItems = new ArrayList<GiftDao>();
	BaseActivity selfContent = this;
	private FaceImageLoader faceViewManager = null;
	/**
	 * Paging cursor sent with each request: pull-down resets it to 0, and each reply replaces it
	 * with the server's current index.
	 */
	int currentIndex = 0;
	final int pageCount = 15;
	/**
	 * Id of the user whose gifts are listed, or 0 when the intent has no "BUNDLE_USERID" extra.
	 */
	int giftsUserId = 0;
	/**
	 * Logged-in user's id, set in setActionBar and compared with giftsUserId in getView to choose
	 * the row wording.
	 */
	int MyuserId = 0;
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_gift_list);
	}

	public void setActionBar() {
		setTitle(getString(R.string.gift));
		setShowActionBarButton(1);
		 MyuserId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		// The give-gift button appears only on another user's list.
		if (giftsUserId != MyuserId) {
			setActionBarTextButton(getString(R.string.give_gift), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The login flag defaults to false when absent. Without login, the login
					// screen starts with request code 4101 so onActivityResult can open the gift
					// market afterwards.
					boolean isLogin = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", Boolean.valueOf(false));
					if (!isLogin) {
						ActivityNavigator.startLoginForResultFromActivity(selfContent, 4101);
					} else {
						ActivityNavigator.startGiftMarket(selfContent, giftsUserId);
					}

				}
			});
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The market opens only when the result code equals the request code and both are 4101.
		if (resultCode == requestCode) {
			switch (resultCode) {
			case 4101:
				ActivityNavigator.startGiftMarket(selfContent, giftsUserId);
				break;
			}
		}

	}

	public void initReq() {
		replyGiftList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initResult must come before initView because setActionBar reads giftsUserId. The reply
		// processor is registered before any request is sent.
		initResult();
		initReq();
		initView();
		initListener();
	}

	public void initResult() {
		Intent i = getIntent();
		giftsUserId = i.getIntExtra("BUNDLE_USERID", 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		pullView.setRefreshing(true);
	}

	public void initView() {
		setActionBar();
		pullView = (PullToRefreshListView) this.findViewById(R.id.list_view);
		pullView.setMode(Mode.BOTH);
		mAdapter = new SampleListAdapter();
		pullView.setAdapter(mAdapter);
		faceViewManager = new FaceImageLoader(this, true, this);

	}

	public void replyGiftList() {// 300104
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_GIFT, 300104, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message message) {
				 // The refresh indicator is stopped for every reply, error replies included.
				 pullView.onRefreshComplete();
				LogUtil.log(TAG, "onReceive300104");
				ResponseDao reponseDao = GiftParser.parseGiftList(message);
				if (!reponseDao.isMsgErr()) {
					ArrayList<GiftDao> list = reponseDao.getGiftDaos();
					// The placeholder depends only on this reply's page, so an empty later page
					// shows it even though earlier rows stay listed.
					if(list.size()  <= 0) {
						showNotData();
					}else {
						hideNotData();
					}
					// The field still holds the index the request was sent with, so a pull-down
					// reply (index 0) replaces the list and a pull-up reply appends to it.
					if (currentIndex == 0) {
						mListItems.clear();
					}
					mListItems.addAll(list);
					// This local shadows the field, and the next lines copy it back into the
					// field.
					int currentIndex = reponseDao.getCurrentIndex();
					int totalIndex = reponseDao.getTotalCount();
					ActivityGiftList.this.currentIndex = currentIndex;
					// Example: with a total of 30, a reply index of 30 leaves only pull-down
					// enabled, while an index of 15 keeps both directions.
					if (currentIndex == totalIndex) {
						pullView.setMode(Mode.PULL_FROM_START);
					} else {
						pullView.setMode(Mode.BOTH);
					}
					mAdapter.notifyDataSetChanged();
				}

			}
		});

	}

	public void initListener() {
		pullView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				currentIndex = 0;
				pullView.setRefreshing(true);
				int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
				LogUtil.log(TAG, "userId = " + userId);
				// The request carries both the listed user's id and the logged-in user's id.
				GiftRequest.sendGiftRecord(selfContent, giftsUserId, currentIndex, pageCount, userId);
				LogUtil.log(TAG, "onPullDownToRefresh");

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullView.setRefreshing(true);
				int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
				// Continues from currentIndex as last reported by the server, asking for pageCount
				// (15) more items.
				GiftRequest.sendGiftRecord(selfContent, giftsUserId, currentIndex, pageCount, userId);
				LogUtil.log(TAG, "onPullUpToRefresh");

			}
		});

	}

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
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			View view = convertView;
			ItemHolder itemHolder = null;
			// A new row gets its holder stored as the view tag, and its image view is bound to the
			// shared loader only once. Recycled rows reuse that holder.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.item_gift_list, null);
				itemHolder = new ItemHolder();
				itemHolder.giftNameText = (TextView) view.findViewById(R.id.gift_name_text);
				itemHolder.gift_icon_img = (FaceImageView) view.findViewById(R.id.gift_icon_img);
				itemHolder.gift_user_name_text = (TextView) view.findViewById(R.id.gift_user_name_text);
				itemHolder.receive_gift_time = (TextView) view.findViewById(R.id.receive_gift_time);
				itemHolder.tv_gift_who = (TextView) view.findViewById(R.id.tv_gift_who);
				itemHolder.point_img = (ImageView) view.findViewById(R.id.point_img);
				itemHolder.gift_icon_img.init(faceViewManager);
				view.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) view.getTag();
			}
			if (itemHolder != null) {
				final GiftDao giftDao = mListItems.get(position);

				if (itemHolder.giftNameText != null) {
					itemHolder.giftNameText.setText(AppCommonUtils.truncateTitle(giftDao.getGiftName()));
				}
				if (itemHolder.gift_icon_img != null) {

					itemHolder.gift_icon_img.setFacePath(giftDao.getGiftImagePath(), false, 1);
				}
				if (itemHolder.gift_user_name_text != null) {
					itemHolder.gift_user_name_text.setText(giftDao.getGiveUserName());
						itemHolder.gift_user_name_text.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								int giveUserId = giftDao.getGiveUserId();
								LogUtil.log(TAG, "送礼者ID:"+giveUserId);
							}
						});
				}
				if (itemHolder.receive_gift_time != null) {
					itemHolder.receive_gift_time.setText("" + DateTimeUtils.toShortMonthDayTime(giftDao.getGiveGiftTime()));
				}
				// Picks the wording for each row by whether the listed user is the logged-in user.
				if(giftsUserId == MyuserId) {
					itemHolder.tv_gift_who.setText(getString(R.string.gift_you));
				}else {
					itemHolder.tv_gift_who.setText(getString(R.string.gift_he));
				}
				if (itemHolder.point_img != null) {
					// The dot stays INVISIBLE rather than GONE for read gifts, so the row layout
					// keeps its space.
					if (giftDao.isReaded()) {
						itemHolder.point_img.setVisibility(View.INVISIBLE);
					} else {
						itemHolder.point_img.setVisibility(View.VISIBLE);
						
					}
				
				}

			}
			return view;
		}

	}

	/**
	 * Caches a row's child views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	public class ItemHolder {

		public TextView giftNameText;
		public FaceImageView gift_icon_img;
		public ImageView point_img;
		public TextView gift_user_name_text;
		public TextView receive_gift_time;
		public TextView tv_gift_who;
	}

	@Override
	public void onComplete() {
		mAdapter.notifyDataSetChanged();

	}
}

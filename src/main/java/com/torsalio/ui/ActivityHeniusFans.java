/*
 * Shows a paged, pull-to-refresh list of users from the SNS relation query for the user in the
 * BUNDLE_USERID extra, with a search box that filters the loaded users by nick. Page requests and
 * list changes go through a Handler: pull-down posts DOWNLODE to restart at offset 0, pull-up
 * posts UPDATE for the next page, and text edits post CHANGE or RETURN. Replies to message 5020
 * add to mListItems, the full set of loaded users, copy it into userLists, which the adapter shows
 * and item clicks read, and post ADD_SEARCH so the two index maps are rebuilt. Filtering scans
 * those maps, so search only covers users already loaded.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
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
import java.util.HashMap;

/**
 * 粉丝列表
 */
public class ActivityHeniusFans extends BaseActivity implements FaceImageLoader.OnCompleteListener{

	private final String TAG = ActivityHeniusFans.class.getSimpleName();
	private PullToRefreshListView pullView;
	/**
	 * Set in onCreate; notifyData redraws through it after userLists changes.
	 */
	SampleListAdapter mAdapter;
	private ArrayList<UserInfoDao> mListItems = new ArrayList<>();//粉丝列表
	private ArrayList<UserInfoDao> userLists = new ArrayList<>();//用户集合
	private EditText search_context;
	private FaceImageLoader faceViewManager = null;
	/**
	 * Offset sent with the next request; while it is 0 the next reply replaces mListItems,
	 * otherwise the reply is appended.
	 */
	int currentIndex = 0;
	int pageCount = 15;
	/**
	 * Codes posted as empty messages to the handler below; each picks which branch runs.
	 */
	private static final int UPDATE = 1;//添加
	private static final int DOWNLODE = 2;
	private static final int ADD_SEARCH = 3;
	private static final int CHANGE= 5;
	private static final int RETURN = 6;

	/**
	 * Keyed by the position in userLists as a string, so users who share a nick are all kept.
	 */
	private HashMap<String, UserInfoDao> map_user = new HashMap<>();
	/**
	 * Maps index to nick, using the same indices as map_user; getmDatauser walks indices 0 to size
	 * - 1 and reads both maps.
	 */
	private HashMap<Integer, String> map_user_title = new HashMap<>();

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_henius_fans);
	}

	public void setActionBar() {
		setTitle(getString(R.string.fans));
		setShowActionBarButton(1);
	}
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the activity, and each posted code runs later on that thread, after the current callback
	 * returns.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case UPDATE: {
					reqFans();
					break;
				}
				case DOWNLODE: {
					// Resetting before the request makes the reply replace the list instead of
					// extending it.
					currentIndex = 0;
					reqFans();
					break;
				}
				case ADD_SEARCH:{
					// Both maps are rebuilt from scratch out of userLists as it stands when this
					// message is handled, keyed 0 to n - 1 in list order.
					map_user.clear();
					map_user_title.clear();
					for (int i = 0; i < userLists.size(); i++) {
						map_user.put(String.valueOf(i), userLists.get(i));
						map_user_title.put(i, userLists.get(i).getNick());
					}
					break;
				}
				case CHANGE: {
						// userLists is cleared and refilled with only the users whose nick
						// contains the current search text.
						String name = search_context.getText().toString();
						userLists.clear();
						getmDatauser(name);
						notifyData();
					break;
				}
				case RETURN: {
						// Empty search text restores every loaded user.
						userLists.clear();
						userLists.addAll(mListItems);
						notifyData();
					break;
				}
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setActionBar();

		// The activity is the loader's completion listener, so onComplete redraws the rows once
		// avatars load.
		faceViewManager = new FaceImageLoader(this, true, this);
		pullView = (PullToRefreshListView) findViewById(R.id.list_view);
		mAdapter = new SampleListAdapter();
		pullView.setAdapter(mAdapter);
		search_context = (EditText)findViewById(R.id.search_context);
		initData();
		initListener();

		// No request is sent directly here; this refresh runs the pull-down listener, which posts
		// DOWNLODE, so initListener must run first.
		pullView.setRefreshing();
	}

	@Override
	public void onComplete() {
		mAdapter.notifyDataSetChanged();
	}

	public void initData() {
		recFans();
	}

	public void reqFans() {
		// The user ID is reread from the Intent on every request, defaults to 0 when the extra is
		// absent, and is recorded in the statistics map.
		int userId = getIntent().getIntExtra("BUNDLE_USERID", 0);
		addStatisMap("heniusId",userId);

		SnsRequests.sendRelationQuery(this, userId, currentIndex, pageCount);
	}

	public void recFans() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5020, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message message) {
				// Stops the spinner before parsing, so it ends even when the reply is an error.
				pullView.onRefreshComplete();

				ResponseDao responseDao = ResponseParser2.parseUserSearchList(message);

				if (!responseDao.isMsgErr()) {
					int beginIndex = responseDao.getCurrentIndex();
					int totalCount = responseDao.getTotalCount();
					LogUtil.log(TAG, "beginIndex:" + beginIndex + ",totalCount:" + totalCount);
					// A reply handled while the offset is still 0 replaces the list; later pages
					// are appended. For example, a reply at index 15 of 40 sets currentIndex to 15
					// and enables pull-up, and one reporting 40 of 40 turns pull-up off.
					if (currentIndex == 0) {
						mListItems.clear();
					}
					currentIndex = beginIndex;
					if (beginIndex >= totalCount) {
						pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						pullView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					ArrayList<UserInfoDao> list = responseDao.getUsersList();
					int size = list.size();
					LogUtil.log(TAG, size+"个粉丝");
					// Based on this page alone.
					if(size<=0){
						showNotData();
					}else{
						hideNotData();
					}

					mListItems.addAll(list);
					// Each reply resets the shown list to all loaded users, so a filter typed
					// earlier no longer applies to the list, though its text stays in the box.
					userLists.clear();
					userLists.addAll(mListItems);
					// Posted rather than run inline, so the maps are rebuilt after this callback
					// returns and after notifyData below.
					handler.sendEmptyMessage(ADD_SEARCH);
					LogUtil.log(TAG, size + "关注people");
					notifyData();
				}
			}
		});
	}

	public void initListener() {
		pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(DOWNLODE);
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(UPDATE);
			}
		});
		pullView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts 1 for the row ahead of the first user and reads userLists, so a tap on
				// a filtered list opens the user shown, not the one at that place in mListItems.
				position = position - 1;
				if (position >= 0 && position < userLists.size()) {
					UserInfoDao userInfo = userLists.get(position);
					ActivityNavigator.startHeniusHome(ActivityHeniusFans.this, userInfo.getUserId());
				}
			}
		});
		search_context.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Deleting all the text posts RETURN; any other edit posts CHANGE, which reruns
				// the filter on the whole current text.
				if(s.length()==0){
					handler.sendEmptyMessage(RETURN);
				}else{
					handler.sendEmptyMessage(CHANGE);
				}
			}
		});
	}

	/**
	 * Opens ActivityHeniusHome without a user ID extra.
	 */
	private void toActivityHeniusHome() {
		Intent toHeniusHome = new Intent(this,ActivityHeniusHome.class);
		startActivity(toHeniusHome);
	}


	/**
	 * Adapter over userLists, so it shows either all loaded users or the filtered subset; row IDs
	 * are positions.
	 */
	private class SampleListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return userLists.size();
		}

		@Override
		public Object getItem(int position) {
			return userLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			// A row is inflated and tagged with its holder only when no recycled view is passed
			// in.
			if (convertView == null) {
				convertView = ((LayoutInflater) ActivityHeniusFans.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_fans, null);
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
				UserInfoDao userInfo = userLists.get(position);
				holder.textView.setText(AppCommonUtils.truncateTitle(userInfo.getNick()));
				holder.face.setFacePath(userInfo.getIconUrl(),false,0);
				// The badge shows when getIsInterest is "0" and is hidden otherwise; the hide
				// branch clears a badge left on a recycled row.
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
	 * A linear scan in index order with a case-sensitive substring match, appending to userLists,
	 * which CHANGE has just cleared. For nicks "alice", "bob" and "malik" and text "li", userLists
	 * becomes alice, then malik.
	 */
	private void getmDatauser(String name){
		int length =map_user_title.size();
		for (int i = 0; i < length; i++) {
			if(map_user_title.get(i).contains(name)){
				UserInfoDao value = map_user.get(String.valueOf(i));
				userLists.add(value);
			}
		}
	}
	/**
	 * Only redraws the list; callers must update userLists first.
	 */
	public void notifyData() {
		if(mAdapter == null){
			mAdapter = new SampleListAdapter();
			mAdapter.notifyDataSetChanged();
		}else {
			mAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Child views of one fan row, stored as that row's tag.
	 */
	public class ItemHolder {
		public FaceImageView face;
		public ImageView icon_tougu_renzheng;//加V
		public TextView textView;
	}
}

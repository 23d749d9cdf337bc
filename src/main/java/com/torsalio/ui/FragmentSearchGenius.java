/*
 * Runs a user search screen. While the search field is empty, it lists recently opened users from
 * SearchHistoryManager. While the field holds text, each edit is sent as a search request (type
 * 803 on SVC_SEARCH), and the list is filled from the 804 reply. Both sources write into the
 * single resultGenius list that GeniusSearchAdapter renders, and the list footer switches between
 * a no-data view and a clear-history view. onCreateView must call initView before initListener and
 * initRepData, because the listeners and the reply handler use the views, helper and adapter that
 * initView sets up.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.FinishCallback;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.SearchHistoryManager;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Queue;

public class FragmentSearchGenius extends BaseFragment implements FinishCallback {
	private static final String TAG = FragmentSearchGenius.class.getSimpleName();
	private PullToRefreshListView searchResults ;
	/**
	 * Shared by the history path, the search-reply path and the adapter, so every change to it is
	 * followed by notifyDataSetChanged to keep the list view's count in step.
	 */
	private ArrayList<ItemDataObject> resultGenius;
	private View nodataView;
	private View clearView;
	GeniusSearchAdapter adapter = null;
	/**
	 * The inner ListView of searchResults, taken in initClearLayout; the footer views are attached
	 * to it rather than to the pull-to-refresh wrapper.
	 */
	private ListView myEscapeListView;
	LinearLayout recordHits;
	SearchHistoryManager userHelper;
	EditText searchContext;
	private ImageLoader picassoUtil;
	BaseActivity selfContext;
	private LinearLayout clear_layout;
    private View view=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view= inflater.inflate(R.layout.activity_genius_search, container,false);

		// Set before initView, because initClearLayout, initNotDataLayout and the adapter use this
		// activity as their context.
		selfContext = (BaseActivity) getActivity();
		initView(view);
		initListener();
		initRepData();
		return view;
	}

	public void initView(View view) {
		picassoUtil = new ImageLoader(this,this);
		recordHits = ((LinearLayout) view.findViewById(R.id.recordHits));
		searchContext=(EditText)view.findViewById(R.id.search_context);
		searchResults = (PullToRefreshListView) view.findViewById(R.id.search_result);
		// Pull gestures are turned off, so the widget acts as a plain list.
		searchResults.setMode(PullToRefreshBase.Mode.DISABLED);
		// initClearLayout must run after searchResults is found, because it reads searchResults'
		// refreshable view into myEscapeListView, which the footer logic below uses.
		initClearLayout();
		initNotDataLayout();

		userHelper = App.getApp().getUserHelper();
		resultGenius = new ArrayList<ItemDataObject>();
		adapter = new GeniusSearchAdapter(selfContext);
		searchResults.setAdapter(adapter);
		// Seeds the list with the saved recent users, so history is shown before anything is
		// typed.
		Queue<ItemDataObject> records = userHelper.getRecentUsers();
		Iterator<ItemDataObject> iterator = records.iterator();
		while (iterator.hasNext()) {
			ItemDataObject Data = iterator.next();
			resultGenius.add(Data);
		}

		// Picks the footer: the no-data view when history is empty, otherwise the clear-history
		// view that holds clear_layout.
		if(resultGenius.size()==0){//显示没有数据
			myEscapeListView .addFooterView(nodataView);
			myEscapeListView .removeFooterView(clearView);
		}else{
			myEscapeListView .removeFooterView(nodataView);
			myEscapeListView .addFooterView(clearView);
		}
	}

	/**
	 * 显示没有数据提示View
	 */
	public void initNotDataLayout() {
		// Inflated without a parent so it can be attached and detached as a list footer whenever
		// the list state changes.
		nodataView = ((LayoutInflater)selfContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.include_not_search_data, null);
	}
	/**
	 * 显示清除历史记录
	 */
	public void initClearLayout() {
		clearView = ((LayoutInflater)selfContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.include_clear_data, null);
		clear_layout = (LinearLayout)clearView.findViewById(R.id.clear_layout);
		myEscapeListView = searchResults.getRefreshableView();
	}

	/**
	 * 初始化点击事件
	 */
	@Override
	public void initListener(){
		this.searchContext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String context = s.toString();
				// Non-empty text hides the history header, removes both footers and starts a
				// server search; the rows only change later, when the 804 handler runs.
				if (context != null&& context.length() != 0) {
					recordHits.setVisibility(View.GONE);
					myEscapeListView.removeFooterView(nodataView);
					myEscapeListView.removeFooterView(clearView);
					getGeniusSearchData(context);
				} else {
					// Empty text rebuilds the list from saved history: for example, 2 saved users
					// give 2 rows plus the clear footer, and 0 give the no-data footer.
					resultGenius.clear();
					recordHits.setVisibility(View.VISIBLE);
					Queue<ItemDataObject> records = userHelper.getRecentUsers();
					final int userSize = records.size();
					LogUtil.log(TAG, "records Size = " + userSize);
					Iterator<ItemDataObject> iterator = records.iterator();
					while (iterator.hasNext()) {
						ItemDataObject Data = iterator.next();
						resultGenius.add(Data);
					}
					if(resultGenius.size()>0){
						myEscapeListView.addFooterView(clearView);
						myEscapeListView.removeFooterView(nodataView);
					} else {
						myEscapeListView.addFooterView(nodataView);
						myEscapeListView.removeFooterView(clearView);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
		searchResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// the pull-to-refresh header takes position 0
				int i = position - 1;
				// Ignores taps whose adjusted index falls outside resultGenius, such as a footer;
				// with 3 rows, the footer sits at position 4, giving i = 3, which is skipped.
				if (i >= 0 && i < resultGenius.size()) {
					ItemDataObject desc = resultGenius.get(i);
					// Stores the user as recent before navigating, so they appear in history the
					// next time the field is empty.
					userHelper.addRecentUser(desc);
					ActivityNavigator.startHeniusHome(selfContext, desc.userId);
				}
			}
		});

		clear_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//清空历史记录
				userHelper.clearRecentUsers();
				// Empties the shown list as well as the stored history, then swaps the footer to
				// the no-data view.
				resultGenius.clear();
				adapter.notifyDataSetChanged();
				myEscapeListView.addFooterView(nodataView);
				myEscapeListView.removeFooterView(clearView);
			}
		});
	}

	public void initRepData() {
		// Receives the 804 replies to the requests sent by getGeniusSearchData; each reply
		// replaces the whole result list.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SEARCH,
				804, new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message msg) {
						LogUtil.log(TAG, "OnReceive804");
						// Field 51 is read as the result code, and only 0 is accepted.
						int ret = msg.getUInt32(51);
						// A reply arriving after the field was cleared is dropped, so it cannot
						// overwrite the history rows shown meanwhile.
						if (ret == 0 && searchContext.getText().length() != 0) {
							resultGenius.clear();
							// Without field 80003 the list stays empty after the clear above;
							// otherwise each entry maps 80004 to userId, 80005 to niceName and
							// 80006 to face.
							if (msg.isHasField(80003)) {
								Sequence seq = msg.getSequence(80003);
								int size = seq.size();
								LogUtil.log(TAG, "size = " + size);
								for (int i = 0; i < seq.size(); ++i) {
									FieldSet fs = seq.getMessageByIndex(i);
									ItemDataObject data = new ItemDataObject();
									data.userId = fs.getUInt32(80004);
									data.niceName = new String(fs.getUtf8(80005));
									data.face = new String(fs.getUtf8(80006));
									resultGenius.add(data);
								}
							}
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	@Override
	public void onFinish(Object obj) {
		notifyData();
	}

	/**
	 * Called from onFinish; creates and attaches an adapter only if none exists, otherwise it just
	 * redraws the rows from resultGenius.
	 */
	public void notifyData() {
		if (adapter == null) {
			adapter = new GeniusSearchAdapter(selfContext);
			searchResults.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	/**
	 * Builds an 803 request on SVC_SEARCH carrying the typed text in field 80001 and 0 in field
	 * 54; every text change sends a new request, and each 804 reply is applied as it arrives.
	 */
	private void getGeniusSearchData(String context) {
		ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
		request.serviceType = EsbServiceManager.ServiceType.SVC_SEARCH;
		request.message = createMessage(EsbServiceManager.ServiceType.SVC_SEARCH, 803);
		request.message.addUInt32(54,0);
		request.message.addUtf8(80001, context);
		sendRequest(request);
		LogUtil.log(TAG, "sendRequest803");
	}

	public static class ItemDataObject {
		public int 	userId;
		public String face;
		public String niceName;
	}

	/**
	 * Holds no rows of its own; the count and the row data come from resultGenius at draw time.
	 */
	public class GeniusSearchAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public GeniusSearchAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return resultGenius.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row object; row data is read from resultGenius
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder viewHolder = null;
			ItemDataObject data = resultGenius.get(position);
			// Inflates a row only when no recycled view is given, and caches its two child views
			// in an ItemHolder tag for reuse.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.layout_genius_search_item, null);
				viewHolder = new ItemHolder();

				viewHolder.left_text = (TextView) convertView.findViewById(R.id.left_text);
				viewHolder.user_icon = (PictureView) convertView.findViewById(R.id.user_icon);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ItemHolder) convertView.getTag();
			}

			if (viewHolder != null) {
				String nickname = data.niceName;
				String faceUrl=data.face;
				viewHolder.left_text.setText(nickname);
				AppCommonUtils.buildFaceImagePath(faceUrl, 0);
				// Loads the face value as stored in the row, showing face_default until the image
				// arrives.
				picassoUtil.loadImageWithPlaceholder(faceUrl, R.drawable.face_default,2, viewHolder.user_icon);
			}
			return convertView;
		}
	}

	private class ItemHolder {
		private TextView left_text;
		private PictureView user_icon;
	}
}

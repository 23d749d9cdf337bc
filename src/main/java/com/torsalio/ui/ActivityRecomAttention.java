/*
 * Shows a list of recommended users to follow, with every entry preselected, and sends the
 * selected ones in a single batch. onCreate registers the SNS processors for 5054 and 5006 before
 * getRankingData sends request 5005. The 5006 reply fills rankingDataList and copies every entry
 * into attentionList. The adapter then draws rows whose checkboxes add or remove entries in
 * attentionList. The one-key button sends attentionList as a batch. A 5054 result of 0 refreshes
 * FragmentCircle and closes the screen; otherwise the reason is shown in a toast. Face image loads
 * call onComplete, which redraws the list.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockInfo;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.navigation.FaceImageLoader;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.FaceImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityRecomAttention extends BaseActivity implements FaceImageLoader.OnCompleteListener {
	private final String TAG = ActivityRecomAttention.class.getSimpleName();
	/**
	 * Created with this activity as its completion listener, so each finished face load triggers
	 * onComplete.
	 */
	private FaceImageLoader faceViewManager = null;
	BaseActivity selfContext = this;
	int myUserId = -1;
	private PullToRefreshListView my_listview = null;
	/**
	 * Rows shown by the adapter; positions in getView index this list directly.
	 */
	private List<StockInfo> rankingDataList = new ArrayList<StockInfo>();
	/**
	 * Entries currently checked. Checkbox changes keep it in step with the rows, and
	 * requestAttention sends it as is.
	 */
	private List<StockInfo> attentionList = new ArrayList<StockInfo>();
	ListAdapter listAdapter;
	RotatingLoadingPopup popWindowLoding;
	private LinearLayout loding_layout;
	private Button btn_one_key_concern;
	private TextView tv_cancle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		faceViewManager = new FaceImageLoader(selfContext, true, this);
		initAction();
		initView();
		initListener();
		initRep();
		getRankingData();
	}
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_recom_attention);
	}
	
	public void initView() {
		setSetActionBarDefault(false);
		popWindowLoding=new RotatingLoadingPopup(selfContext);
		loding_layout=(LinearLayout)findViewById(R.id.loding_layout);
		my_listview = (PullToRefreshListView) findViewById(R.id.my_listview);
		// Pull-to-refresh is turned off, so the list is filled only by the single ranking request.
		my_listview.setMode(PullToRefreshBase.Mode.DISABLED);
		btn_one_key_concern = (Button) findViewById(R.id.btn_one_key_atention);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		myUserId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		// Opening this screen clears the LOGIN_IS_FIRST preference.
		PreferenceCache.getInstance().putBoolean2("LOGIN_IS_FIRST", false);
		listAdapter = new ListAdapter();
		my_listview.setAdapter(listAdapter);
	}
	
	public void initAction() {
		setTitle("推荐关注");
		setShowActionBarButton(1);
	}
	
	public void initRep() {
		repAttention();
		repRankingData();
	}
	
	public void initListener() {
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_one_key_concern.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing checked only a toast appears; otherwise the batch request is sent
				// and the loading popup covers the wait for 5054.
				if (attentionList.size() > 0) {
					requestAttention();
					popWindowLoding.show();
				} else {
					LogUtil.showToast(selfContext, getString(R.string.please_choose));
				}
			}
		});
	}
	
	/**
	 * Reads the activity's lists directly, so callers must call notifyDataSetChanged after
	 * changing rankingDataList.
	 */
	private class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rankingDataList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return rankingDataList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemHolder holder = null;
			// Each new row stores an ItemHolder as its tag; a recycled row reuses it and skips the
			// view lookups.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_recom_attention, null);
				holder = new ItemHolder();
				holder.faceImageView = (FaceImageView) convertView.findViewById(R.id.faceImageView);
				holder.check_recom = (CheckBox) convertView.findViewById(R.id.check_recom);
				holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
				holder.tv_total_revenue = (TextView) convertView.findViewById(R.id.tv_total_revenue);
				holder.tv_auth = (TextView) convertView.findViewById(R.id.tv_auth);
				holder.iv_auth = (ImageView) convertView.findViewById(R.id.iv_auth);
				holder.faceImageView.init(faceViewManager);
				convertView.setTag(holder);
				
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			if (holder != null) {
				StockInfo info = rankingDataList.get(position);
				
				holder.tv_userName.setText(info.getCode());
				// The value ×100 is rounded to two decimals before the sign test. For example,
				// -0.00004 becomes -0.004, which formats as "-0.00" and parses to -0.0; that
				// counts as >= 0, so near-zero losses are colored red.
				if (Double.parseDouble(String.format(Locale.US, "%.2f", info.getPrice() * 100)) >= 0) {
					holder.tv_total_revenue.setTextColor(getResources().getColor(R.color.red));
				} else {
					holder.tv_total_revenue.setTextColor(getResources().getColor(R.color.fall));
				}
				holder.tv_total_revenue.setText(NumberFormatUtil.formatTrimmed(info.getPrice() * 100) + "%");
				
				// A version of exactly "0" shows the auth icon and one label; any other value
				// hides the icon and uses the other label.
				if (info.getVersion().equals("0")) {
					AppCommonUtils.showView(holder.iv_auth);
					holder.tv_auth.setText("官方投顾");
				} else {
					AppCommonUtils.hideView(holder.iv_auth);
					holder.tv_auth.setText("草根牛人");
				}
				// The old listener is removed first because a recycled row still holds the
				// listener for its previous position. Otherwise setChecked would add or remove the
				// wrong entry in attentionList.
				holder.check_recom.setOnCheckedChangeListener(null);
				// Checked state comes from attentionList membership, as decided by StockInfo's
				// equals.
				holder.check_recom.setChecked(attentionList.contains(info));
				holder.check_recom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (!isChecked) {
							attentionList.remove(rankingDataList.get(position));
						} else {
							attentionList.add(rankingDataList.get(position));
						}
					}
				});
				holder.faceImageView.setFacePath(info.getName());
			}
			return convertView;
		}
	}
	@Override
	public void onComplete() {
		listAdapter.notifyDataSetChanged();
	}
	
	public class ItemHolder {
		FaceImageView faceImageView;
		CheckBox check_recom;
		TextView tv_userName;
		TextView tv_total_revenue;
		TextView tv_auth;
		ImageView iv_auth;
	}
	
	public void requestAttention() {
		// The whole attentionList goes out in one batch message with flag value 1.
		SnsRequests.sendBatchRequest(selfContext, myUserId, 1, attentionList);
		LogUtil.log(TAG, "sendSize:"+attentionList.size());
	}
	
	public void repAttention() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5054, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "onReceive5054");
				popWindowLoding.dismiss();
				// A parse error leaves the loading popup closed but shows no message.
				ResponseDao responseDao = ResponseParser2.parseResultWithReason(msg);
				if (!responseDao.isMsgErr()) {
					int result = responseDao.getResult();
					LogUtil.log(TAG, "--------------------------关注返回 = " + result);
					String reason = responseDao.getReason();
					if (result == 0) {
						LogUtil.showToast(selfContext, "关注成功");
						// On success the circle fragment reloads its data before this screen
						// finishes.
						FragmentCircle.refreshData();
						finish();
					} else {
						LogUtil.showToast(selfContext, "关注失败:" + reason);
						
					}
				}
			}
		});
	}
	private void getRankingData() {
		ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
		pr.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
		pr.message = createMessage(EsbServiceManager.ServiceType.SVC_SNS, 5005);
		// Fields 50501–50503 are sent with 100, 0 and 15; their reply arrives as message 5006.
		pr.message.addUInt32(50501, 100);
		pr.message.addUInt32(50502, 0);
		pr.message.addUInt32(50503, 15);
		LogUtil.log(TAG, "sendRequest5005");
		sendRequest(pr);
	}
	
	/**
	 * 排行榜响应
	 */
	public void repRankingData() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5006, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "onReceive5006");
				// The inline loading layout is hidden for any reply, even when the result is
				// non-zero and no list is built.
				loding_layout.setVisibility(View.GONE);
				int result = msg.getUInt32(51);
				if (0 == result) {
					int userType = msg.getUInt32(50601);
					int type = msg.getUInt32(50602);
					if (msg.isHasField(50603)) {
						Sequence userListSequence = msg.getSequence(50603);
						int listSize = userListSequence.size();
						LogUtil.log(TAG, "listSize" + listSize);
						// Each sequence element becomes one StockInfo holding the rates, counts,
						// nick and face path from that element's fields.
						for (int i = 0; i < userListSequence.size(); i++) {
							StockInfo userInfoDao = new StockInfo();
							FieldSet userInfoListField = userListSequence.getMessageByIndex(i);
							userInfoDao.setUserId(userInfoListField.getInt32(50604));
							userInfoDao.setTotalYieldRate((float) userInfoListField.getDecimal(50605));
							userInfoDao.setDailyYieldRate((float) userInfoListField.getDecimal(50608));
							userInfoDao.setWeeklyYieldRate((float) userInfoListField.getDecimal(50607));
							userInfoDao.setMonthlyYieldRate((float) userInfoListField.getDecimal(50609));
							userInfoDao.setRank(userInfoListField.getUInt32(50606));
							userInfoDao.setWinRate((float) userInfoListField.getDecimal(50610));
							userInfoDao.setMaxDrawdown((float) userInfoListField.getDecimal(50611));
							userInfoDao.setFansCount(userInfoListField.getUInt32(50612));
							userInfoDao.setAttentionCount(userInfoListField.getUInt32(50613));
							userInfoDao.setTradeCount(userInfoListField.getUInt32(50614));
							userInfoDao.setHoldDays(userInfoListField.getUInt32(50615));
							userInfoDao.setUserType(userInfoListField.getUInt32(50616));
							userInfoDao.setTotalAssets((float) userInfoListField.getDecimal(50617));
							userInfoDao.setAverageYieldRate((float) userInfoListField.getDecimal(50608));
							userInfoDao.setNick(new String(userInfoListField.getUtf8(50619)));
							userInfoDao.setFacePath(new String(userInfoListField.getUtf8(50620)));
							userInfoDao.setAuthType(FileUtil.readIsInterest(userInfoListField));
							// Entries are appended, so rankingDataList keeps anything already in
							// it.
							rankingDataList.add(userInfoDao);
						}
					}
					// Everything received starts out selected, so pressing the button right away
					// follows every listed user.
					attentionList.addAll(rankingDataList);
					// An empty or missing 50603 sequence shows the no-data view.
					if (rankingDataList.size() == 0) {
						showNotData();
					} else {
						
						hideNotData();
					}
					listAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * Creates a new ListAdapter that still reads rankingDataList, so the list shows the same rows
	 * as before.
	 */
	public void setTestData() {
		for (int i = 0; i < 20; i++) {
			UserInfoDao info = new UserInfoDao();
			info.setNick("股神1");
			info.setTotalYieldRate(100.0);
		}
		my_listview.setAdapter(new ListAdapter());
	}
	
}

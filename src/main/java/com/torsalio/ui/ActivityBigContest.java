/*
 * Shows a paged, pull-to-refresh list of contests and opens a contest's detail page when a row is
 * tapped. Each request goes out through initRequest, which is called from onResume and from both
 * pull gestures. The handler registered in intRep receives the reply, replaces or extends
 * dataList, and sets how far the list can be pulled. ItemAdapter then draws each row from
 * dataList. currentIndex and pendingFirstPages are shared by the request and reply sides, so a
 * reply can tell whether it starts a fresh list or adds to the current one.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.BigContestDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.ContestRequests;
import com.torsalio.response.BigContestResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.MyListView;

import java.util.ArrayList;

/**
 * 大赛页面
 */

public class ActivityBigContest extends BaseNormalActivity {
	private static final String TAG = ActivityBigContest.class.getSimpleName();

	/**
	 * Context used for sending requests, registering the reply handler, building the adapter and
	 * starting the detail activity.
	 */
	BaseActivity selfContext = this;
	/**
	 * Stays -1 until initRequest reads the logged-in user's id just before each request.
	 */
	private int myUserId = -1;
	/**
	 * Written by getView for each row it draws, so these hold the dates of the last row drawn, not
	 * of any particular contest.
	 */
	private long startTime;
	private long endTime;
	/**
	 * Backing list for ItemAdapter, so a list position is also an index into it, which the item
	 * click handler relies on.
	 */
	private ArrayList<BigContestDao> dataList = new ArrayList<BigContestDao>();
	private ItemAdapter itemAdapter;
	private MyListView my_listview;
	/**
	 * Start index for the next request: 0 asks for the first page, and after each good reply it
	 * takes the index the server reports.
	 */
	private int currentIndex = 0;
	/**
	 * Number of first-page requests sent and not yet answered.
	 */
	private int pendingFirstPages = 0;
	/**
	 * Page size sent with every request.
	 */
	private int pagerCount = 10;
	private LinearLayout loding_layout;
	private RelativeLayout nodata_layout;
	private String contestName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		initView();
		initListener();
		intRep();
		initRepErr();
		showLoding();

	}

	/**
	 * 初始化标题栏
	 */
	public void initActionBar() {
		setTitleText(getString(R.string.big_contest));
	}

	public void initView() {
		pull_view = (PullToRefreshScrollView) findViewById(R.id.pull_view);
		my_listview = (MyListView) findViewById(R.id.my_listview);
		itemAdapter = new ItemAdapter(selfContext);
		my_listview.setAdapter(itemAdapter);
		my_listview.setFocusable(false);

	}

	private PullToRefreshScrollView pull_view;

	public void initListener() {
		// Both pull directions go through initRequest; only pull-down resets the index, so pull-up
		// continues from where the last reply ended.
		pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// With the index at 0, initRequest counts this as a first-page request, and its
				// reply clears the list before adding rows.
				currentIndex = 0;
				initRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initRequest();
			}
		});
		my_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int userId = dataList.get(position).getUserId();
				int contestState = dataList.get(position).getContestState();
				int contestId = dataList.get(position).getContestId();
				contestName = dataList.get(position).getContestName();
				LogUtil.log(TAG, "大赛contestId:" + contestId);
				Intent intent = new Intent(selfContext, ActivityBigContestDetail.class);
				intent.putExtra("BUNDLE_BIG_CONTEST_ID", contestId);
				startActivity(intent);
			}
		});
	}

	public void initRequest() {
		// Reads the user id again on each call, so a login change between requests is picked up.
		myUserId = App.getApp().getUserHelper().getUserInfoDao()
				.getUserId();
		/** 发送大赛列表请求 */
		if (currentIndex == 0) {
			// Counted only for index 0. The reply handler decrements the count and, while it is
			// above zero, treats the reply as a first page.
			pendingFirstPages++;
		}
		ContestRequests.sendContestRound(selfContext, myUserId, currentIndex,
				pagerCount);
	}

	public void initRepErr() {

	}

	public void intRep() {
		// Replies with code 10030 on the big-contest service are routed to this receiver for the
		// whole life of the activity.
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_BIG_CONTEST,
				10030,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message msg) {
						LogUtil.log(TAG, "OnReceive10030");
						// The refresh and loading indicators stop before parsing, so they also
						// stop when the reply turns out to be an error.
						pull_view.onRefreshComplete();
						hindLoding();
						// For example, with two pull-downs in flight the count is 2; each of the
						// next two replies sees a value above zero, clears the list and lowers the
						// count.
						boolean firstPage = pendingFirstPages > 0;
						if (firstPage) {
							pendingFirstPages--;
						}
						ResponseDao responseDao = BigContestResponseParser
								.parseBigContestList(msg);
						// An error reply leaves dataList, currentIndex and the pull mode
						// unchanged.
						if (!responseDao.isMsgErr()) {
							int currentIndexRes = responseDao.getCurrentIndex();
							int totalCount = responseDao.getTotalCount();
							LogUtil.log(TAG, "当前下标 =" + currentIndexRes + "总条数 ="
									+ totalCount);
							// This tests whether the reply answers a first-page request, so every
							// overlapping first page replaces the list.
							if (firstPage) {
								dataList.clear();
							}
							// Taking the server's index rather than adding pagerCount keeps the
							// next pull-up aligned with what the server actually returned.
							currentIndex = currentIndexRes;
							ArrayList<BigContestDao> list = responseDao
									.getBigContestList();

							dataList.addAll(list);
							// 判断是否可以上拉加载
							if (currentIndex >= totalCount) {
								// With totalCount 25, a reply with index 25 allows only pull-down,
								// while a reply with index 10 allows pulling both ways to load
								// more.
								pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								pull_view.setMode(PullToRefreshBase.Mode.BOTH);
							}
							if (dataList.size() > 0) {

							} else {
								showNotData();
							}
							
							// Called only for good replies, after the list and pull mode are
							// updated.
							itemAdapter.notifyDataSetChanged();
						}

					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentIndex = 0;
		initRequest();
		contestName = "";
	}

	/**
	 * Fills three sample rows with states 0, 1, 0 and rates 0, 1, 0, then attaches a new adapter
	 * over the same dataList.
	 */
	public void TestData() {
		for (int i = 0; i < 3; i++) {
			BigContestDao contestDao = new BigContestDao();
			if (i % 2 == 0) {
				contestDao.setContestState(0);
			} else {
				contestDao.setContestState(1);
			}

			contestDao.setContestStage(i);
			contestDao.setContestRate(i % 2);
			contestDao.setContestName("张" + i);
			contestDao.setStartTime(20110640L);
			contestDao.setEndTime(20150820L);
			dataList.add(contestDao);
		}
		ItemAdapter adapter = new ItemAdapter(ActivityBigContest.this);
		my_listview.setAdapter(adapter);
	}

	/**
	 * Keeps no data of its own and reads the activity's dataList on every call.
	 */
	private class ItemAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public ItemAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder = null;
			// Holder pattern: a new row is inflated once and its views are cached in the tag, so a
			// recycled row skips findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_big_contest,
						null);
				holder = new ItemHolder();
				/* 大赛名称 */
				holder.contest_name = (TextView) convertView
						.findViewById(R.id.contest_name);
				/* 活动日期 */				
				holder.contest_time = (TextView) convertView
						.findViewById(R.id.contest_time);
				/* 是否已参赛 */					
				holder.tv_match = (TextView) convertView
						.findViewById(R.id.tv_match);
				/* 排名*/
				holder.ll_ranking=(LinearLayout)convertView
						.findViewById(R.id.ll_ranking);
				holder.tv_ranking=(TextView) convertView.findViewById(R.id.tv_ranking);
				/* 报名中 */
				holder.tv_contest_stage = (TextView) convertView
						.findViewById(R.id.tv_contest_stage);
				/* 进行中 */
				holder.tv_contest_ing = (TextView) convertView
						.findViewById(R.id.tv_contest_ing);

				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			if (null != holder) {
			
			BigContestDao data = dataList.get(position);
			int contestType = data.getContestType();
			int contestState = data.getContestState();
			int contestStage = data.getContestStage();
			String contestName = data.getContestName();
			// Set before the login check so that both the logged-in and logged-out branches show
			// this row's dates.
			startTime = data.getStartTime();
			endTime = data.getEndTime();
			int runnerState = data.getRunnerState();
			int ranking = data.getRanking();
			int bonus = (int) data.getBonus();
			String bonusStr = getString(R.string.bonus) + bonus;
			// Each branch sets visibility explicitly because a recycled row still carries the
			// visibility of whichever contest it showed before.
			if(AppCommonUtils.isLoggedIn()){
				 
				// 报名中
				if (contestState == 0) {
						// State 0 is signing up: only the sign-up badge shows, and the text reads
						// "未参赛" (not joined) for runnerState 1 or "已参赛" (joined) for 0.
						holder.tv_contest_stage.setVisibility(View.VISIBLE);
						holder.tv_contest_ing.setVisibility(View.GONE);
						if(runnerState==1){
							holder.tv_match.setVisibility(View.VISIBLE);
							holder.tv_match.setText("未参赛");
							holder.ll_ranking.setVisibility(View.GONE);
						}else if(runnerState==0){
							holder.tv_match.setVisibility(View.VISIBLE);
							holder.tv_match.setText("已参赛");
							holder.ll_ranking.setVisibility(View.GONE);
						}
				// 进行中
				}else if (contestState == 1) {
					// State 1 is in progress: a joined runner (0) sees the ranking block in place
					// of the joined text, while a runner who has not joined (1) sees "未参赛".
					if(runnerState==0){	
							String rankingStr=getString(R.string.ranking)+ranking;
							holder.tv_contest_ing.setVisibility(View.VISIBLE);
							holder.tv_contest_stage.setVisibility(View.GONE);
							holder.tv_match.setText("已参赛");
							holder.tv_match.setVisibility(View.GONE);
							holder.ll_ranking.setVisibility(View.VISIBLE);
							holder.tv_ranking.setText(ranking + "");
					}
					if(runnerState==1){	
							holder.tv_contest_ing.setVisibility(View.VISIBLE);
							holder.tv_contest_stage.setVisibility(View.GONE);
							holder.tv_match.setText("未参赛");
							holder.tv_match.setVisibility(View.VISIBLE);
							holder.ll_ranking.setVisibility(View.GONE);
					}
				}else if (contestState == 2) {
					// State 2 is ended: both badges are hidden, and joined runners see their
					// ranking.
					holder.tv_contest_ing.setVisibility(View.GONE);
					holder.tv_contest_stage.setVisibility(View.GONE);
					if(runnerState==0){	
							String rankingStr=getString(R.string.ranking)+ranking;
							holder.tv_match.setVisibility(View.GONE);
							holder.ll_ranking.setVisibility(View.VISIBLE);
							holder.tv_ranking.setText(ranking + "");
					}
					if(runnerState==1){	
							holder.tv_match.setText("未参赛");
							holder.tv_match.setVisibility(View.VISIBLE);
							holder.ll_ranking.setVisibility(View.GONE);
					}
				}
				holder.contest_name.setText(contestName);
				holder.contest_time.setText(DateTimeUtils
						.toDotDate(startTime) + "-" + DateTimeUtils.toDotDate(endTime));
			}
			}
			// Logged-out users see name, dates, stage badge and "not joined" only, with no
			// ranking; state 2 shows no badge.
			if (!AppCommonUtils.isLoggedIn()){
				holder.contest_name.setText(dataList.get(position).getContestName());
				holder.contest_time.setText(DateTimeUtils
						.toDotDate(startTime) + "-" + DateTimeUtils.toDotDate(endTime));
				if(dataList.get(position).getContestState()==0){
					holder.tv_contest_stage.setVisibility(View.VISIBLE);
					holder.tv_contest_ing.setVisibility(View.GONE);
				}else if(dataList.get(position).getContestState()==1){
					holder.tv_contest_ing.setVisibility(View.VISIBLE);
					holder.tv_contest_stage.setVisibility(View.GONE);
				}else{
					holder.tv_contest_ing.setVisibility(View.GONE);
					holder.tv_contest_stage.setVisibility(View.GONE);
				}
				holder.tv_match.setText("未参赛");
				holder.tv_match.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

	}

	/**
	 * View cache stored as a row's tag; the comment below gives the contest state codes that
	 * getView switches on.
	 */
	public class ItemHolder {
		// 是否报名状态 0=报名中1=进行中2=结束
		private TextView contest_name;// 大赛名称
		private TextView contest_time;// 活动时间
		private TextView tv_contest_stage;// 报名中
		private TextView tv_contest_ing;// 进行中
		private LinearLayout ll_ranking;
		private TextView tv_ranking;// 排名
		private TextView tv_match;// 是否参赛

	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_big_contest;
	}

}

/*
 * Shows the people a given user follows, split into three sections of consulting accounts and one
 * section of ordinary users, with pull-to-refresh, load-more paging for the users and a live text
 * filter. Two requests run at startup: a consulting-list query and a page of followed users. Their
 * replies arrive through message processors registered beforehand. Each reply rebuilds the shared
 * display lists, refreshes the section counts and notifies the four adapters. Refresh, load-more,
 * search indexing and filtering are all posted as codes to one Handler, so they run one after
 * another in the order they were sent. The adapters read the activity's lists directly, so a
 * change to a list only shows after notifyData.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.InvestmentDao.InvesConsultingListDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.ResponseParser3;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The four display lists (invesLists, bigbullLists, newinvesLists, userLists) are the only data
 * the adapters and click listeners read. They are cleared and refilled from consultingLists and
 * mListItems after each reply, and after the search text changes.
 */
public class ActivityMyAttention extends BaseActivity implements FinishCallback {
	private static final String TAG = ActivityMyAttention.class.getSimpleName();
	private BaseActivity selfContext = this;

	private ImageLoader picassoUtil;

	private LinearLayout linear_inves;// 投顾
	private LinearLayout linear_new_inves;// 新军
	private LinearLayout linear_bigbull;// 大牛
	private LinearLayout linear_people;// 用户

	private TextView inves_number;
	private TextView new_inves_number;
	private TextView bigbull_number;
	private TextView people_number;

	private MyListView list_new_inves;
	private MyListView list_inves;
	private MyListView list_bigbull;
	private MyListView list_people;

	private EditText search_context;

	InvesListAdapter invesListAdapter;
	NewsInvesAdapter newsInvesAdapter;
	BigpullListAdapter bigpullListAdapter;
	PeopleListAdapter peopleListAdapter;

	private PullToRefreshScrollView pull_view;

	/**
	 * consultingType and sortType are passed unchanged to every consulting query.
	 */
	private int consultingType = 5;
	private int sortType = 0;
	/**
	 * Defaults to 0 when the starting intent carries no BUNDLE_USERID extra. It is sent with both
	 * requests and also picks the title.
	 */
	private int userID = 0;// 查看谁的关注
	// 投顾请求
	private int beginIndex = 0;// 起始记录数
	/**
	 * The consulting query asks for up to 100 records from beginIndex in a single request. Only
	 * the user list is paged.
	 */
	private int recordCount = 100;// 请求记录条数

	// 关注请求
	private int currentIndex = 0;// 起始下标
	/**
	 * currentIndex is the offset sent with the next follow request. Each reply sets it to the
	 * index that reply reports, and a refresh resets it to 0.
	 */
	private int pageCount = 15;// 请求记录条数
	/**
	 * Message codes for handler. Only the handler acts on them, so each code runs on the handler's
	 * thread and in the order it was posted.
	 */
	private static final int UPDATE = 1;
	private static final int DOWNLODE = 2;
	private static final int ADD_SEARCH_INVES = 3;
	private static final int ADD_SEARCH_USER = 4;
	private static final int CHANGE = 5;
	private static final int RETURN = 6;

	/**
	 * consultingLists holds the records from the most recent consulting reply, and mListItems
	 * holds every user page loaded so far. Both stay unfiltered, so RETURN can rebuild the display
	 * lists from them.
	 */
	private ArrayList<InvesConsultingListDao> consultingLists = new ArrayList<InvesConsultingListDao>();// 总的list
	private ArrayList<UserInfoDao> mListItems = new ArrayList<UserInfoDao>();// 关注的全部用户
	private ArrayList<InvesConsultingListDao> invesLists = new ArrayList<InvesConsultingListDao>();
	private ArrayList<InvesConsultingListDao> bigbullLists = new ArrayList<InvesConsultingListDao>();
	private ArrayList<InvesConsultingListDao> newinvesLists = new ArrayList<InvesConsultingListDao>();
	private ArrayList<UserInfoDao> userLists = new ArrayList<UserInfoDao>();

	/**
	 * Built without a Looper argument, so it binds to the thread that creates the activity. List
	 * changes posted here therefore never overlap.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case UPDATE:// 加载更多 、关注、
				// Load-more for users: asks for the next page from the currentIndex set by the
				// last follow reply.
				reqUserAttention();
				break;
			case DOWNLODE:// 刷新
				// Both offsets go back to 0 before re-requesting. The follow reply then sees
				// currentIndex == 0 and clears mListItems, so the new data replaces the old
				// instead of being appended.
				beginIndex = 0;
				currentIndex = 0;
				reqIvestmentConsultingList();
				reqUserAttention();
				break;
			// Builds the search index from the full, unfiltered lists. Each name maps to its
			// entity, and each position 0..n-1 maps to a name. Two advisers with the same name
			// share one name slot, so a search returns the later entity for both. Users are
			// keyed by position, so users who share a nick are all kept.
			case ADD_SEARCH_INVES:// 搜索
				map_inves.clear();
				map_inves_title.clear();
				map_big.clear();
				map_big_title.clear();
				map_new_inves.clear();
				map_new_inves_title.clear();
				for (int i = 0; i < invesLists.size(); i++) {
					map_inves.put(invesLists.get(i).getConsultingName(), invesLists.get(i));
					map_inves_title.put(i, invesLists.get(i).getConsultingName());
				}
				for (int i = 0; i < bigbullLists.size(); i++) {
					map_big.put(bigbullLists.get(i).getConsultingName(), bigbullLists.get(i));
					map_big_title.put(i, bigbullLists.get(i).getConsultingName());
				}
				for (int i = 0; i < newinvesLists.size(); i++) {
					map_new_inves.put(newinvesLists.get(i).getConsultingName(), newinvesLists.get(i));
					map_new_inves_title.put(i, newinvesLists.get(i).getConsultingName());
				}
				break;
			case ADD_SEARCH_USER:
				map_user.clear();
				map_user_title.clear();
				for (int i = 0; i < userLists.size(); i++) {
					map_user.put(String.valueOf(i), userLists.get(i));
					map_user_title.put(i, userLists.get(i).getNick());
				}
				break;
			// Each keystroke that leaves text re-filters from the search maps, not from the
			// display lists, so narrowing the text after a shorter match still finds the right
			// entries. Example: typing "ab" then "abc" filters the full index both times.
			case CHANGE:// 搜索结果
				String key = search_context.getText().toString();
				invesLists.clear();
				newinvesLists.clear();
				bigbullLists.clear();
				userLists.clear();
				getmDatainves(key);
				getmDatabig(key);
				getmDataNewinves(key);
				getmDatauser(key);
				setVisibility();
				notifyData();
				break;
			// Fired when the search box is emptied. It restores the unfiltered view using the same
			// type split as the consulting reply, plus every loaded user.
			case RETURN:
				invesLists.clear();
				bigbullLists.clear();
				newinvesLists.clear();
				userLists.clear();
				int sieze = consultingLists.size();
				if (sieze > 0) {
					for (int i = 0; i < sieze; i++) {
						// Types 1 and 6 both go to invesLists, 2 to bigbullLists and 3 to
						// newinvesLists. Records of any other type are shown in no section.
						if (consultingLists.get(i).getConsultingType() == 1) {
							invesLists.add(consultingLists.get(i));
						} else if (consultingLists.get(i).getConsultingType() == 6) {
							invesLists.add(consultingLists.get(i));
						} else if (consultingLists.get(i).getConsultingType() == 2) {
							bigbullLists.add(consultingLists.get(i));
						} else if (consultingLists.get(i).getConsultingType() == 3) {
							newinvesLists.add(consultingLists.get(i));
						}
					}
				}
				// Users have no type split; every loaded user is shown.
				userLists.addAll(mListItems);
				setVisibility();
				notifyData();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Search index keyed by name, filled by ADD_SEARCH_INVES and ADD_SEARCH_USER.
	 */
	private HashMap<String, InvesConsultingListDao> map_inves = new HashMap<String, InvesConsultingListDao>();
	private HashMap<String, InvesConsultingListDao> map_big = new HashMap<String, InvesConsultingListDao>();
	private HashMap<String, InvesConsultingListDao> map_new_inves = new HashMap<String, InvesConsultingListDao>();
	private HashMap<String, UserInfoDao> map_user = new HashMap<String, UserInfoDao>();
	/**
	 * Position-to-name maps with keys 0..n-1. The getmData methods walk them in key order, so
	 * filtered results keep the list's original order.
	 */
	private HashMap<Integer, String> map_inves_title = new HashMap<Integer, String>();
	private HashMap<Integer, String> map_big_title = new HashMap<Integer, String>();
	private HashMap<Integer, String> map_new_inves_title = new HashMap<Integer, String>();
	private HashMap<Integer, String> map_user_title = new HashMap<Integer, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses 0 if the extra is missing.
		userID = getIntent().getIntExtra("BUNDLE_USERID", 0);
		addStatisMap("userID", userID);
		// initView has to run before initlistener, because the listeners attach to the views it
		// looks up.
		initActionBar();
		initView();
		initlistener();
		// Registers both reply processors before initReq sends the requests, so they are in place
		// before any reply can arrive.
		initRep();
		initReq();
	}

	private void initActionBar() {
		String userName = "TA的关注";
		// The title shows "我的关注" only when someone is logged in and userID equals that user's own
		// id. Otherwise, including when nobody is logged in, it stays "TA的关注".
		if (AppCommonUtils.isLoggedIn()) {
			int myUserId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
			if (userID == myUserId) {
				userName = "我的关注";
			}
		}

		setTitle(userName + "");
		setShowActionBarButton(1);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_my_attention);
	}

	private void initView() {

		// The activity passes itself as the FinishCallback, so onFinish can run notifyData.
		picassoUtil = new ImageLoader(selfContext, this);
		pull_view = (PullToRefreshScrollView) findViewById(R.id.pull_view);

		linear_inves = (LinearLayout) findViewById(R.id.linear_inves);
		linear_bigbull = (LinearLayout) findViewById(R.id.linear_bigbull);
		linear_new_inves = (LinearLayout) findViewById(R.id.linear_new_inves);
		linear_people = (LinearLayout) findViewById(R.id.linear_people);

		inves_number = (TextView) findViewById(R.id.tv_inves_number);
		new_inves_number = (TextView) findViewById(R.id.tv_new_inves_number);
		bigbull_number = (TextView) findViewById(R.id.tv_bigbull_number);
		people_number = (TextView) findViewById(R.id.tv_people_number);

		list_inves = (MyListView) findViewById(R.id.list_inves);
		list_bigbull = (MyListView) findViewById(R.id.list_bigbull);
		list_new_inves = (MyListView) findViewById(R.id.list_new_inves);
		list_people = (MyListView) findViewById(R.id.list_people);

		invesListAdapter = new InvesListAdapter();
		bigpullListAdapter = new BigpullListAdapter();
		newsInvesAdapter = new NewsInvesAdapter();
		peopleListAdapter = new PeopleListAdapter();

		list_inves.setAdapter(invesListAdapter);
		list_bigbull.setAdapter(bigpullListAdapter);
		list_new_inves.setAdapter(newsInvesAdapter);
		list_people.setAdapter(peopleListAdapter);

		// Starts with pull-down refresh only. The follow reply switches to BOTH while more user
		// pages remain.
		pull_view.setMode(Mode.PULL_FROM_START);

		list_inves.setFocusable(false);
		list_bigbull.setFocusable(false);
		list_people.setFocusable(false);
		list_new_inves.setFocusable(false);

		search_context = (EditText) findViewById(R.id.search_context);
	}

	private void initlistener() {

		// Pull-down posts a full refresh of both lists; pull-up posts the next user page only.
		pull_view.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				handler.sendEmptyMessage(DOWNLODE);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				handler.sendEmptyMessage(UPDATE);
			}
		});

		list_inves.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks outside the current list's range do nothing. The list can shrink during
				// filtering, so a position may no longer exist.
				if (position >= 0 && position < invesLists.size()) {
					ActivityNavigator.startConsultantHomePage(selfContext, invesLists.get(position).getConsultingID());
					return;
				}

			}
		});

		list_bigbull.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= 0 && position < bigbullLists.size()) {
					ActivityNavigator.startConsultantHomePage(selfContext, bigbullLists.get(position).getConsultingID());
					return;
				}

			}
		});
		list_new_inves.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= 0 && position < newinvesLists.size()) {
					ActivityNavigator.startConsultantHomePage(selfContext,
							newinvesLists.get(position).getConsultingID());
					return;
				}

			}
		});
		list_people.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the user's home page rather than a consultant page.
				if (position >= 0 && position < userLists.size()) {
					UserInfoDao userInfo = userLists.get(position);
					ActivityNavigator.startHeniusHome(selfContext, userInfo.getUserId());
				}
			}
		});

		search_context.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty box restores the full lists; any other text filters them. One message
				// is posted per edit.
				if (s.length() == 0) {
					handler.sendEmptyMessage(RETURN);
				} else {
					handler.sendEmptyMessage(CHANGE);
				}
			}
		});

	}

	private void initRep() {
		recAttention();
		replyIvestmentConsulting();
	}

	private void initReq() {
		showLoding();
		reqIvestmentConsultingList();
		reqUserAttention();
	}

	private void reqIvestmentConsultingList() {// 投顾请求
		// The trailing empty string is sent as the last argument of the query.
		InvestmentMessages.sendInvestProductQuery(selfContext, consultingType, beginIndex, recordCount, sortType, userID, "");
	}

	private void replyIvestmentConsulting() {
		// Reply handler for the consulting query on the investment service, message id 20002.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20002,
				new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(com.torsalio.esb.Message requestMsg) {
						LogUtil.log(TAG, "onReceive 20002");
						// The refresh spinner stops on every reply, including error replies.
						pull_view.onRefreshComplete();
						// A non-zero value here is treated as an error: the reply is only logged,
						// and the loading indicator and lists are left as they are.
						int errCode = requestMsg.getUInt32(0x33);
						requestMsg.getUInt32(0x36);
						ResponseDao responsedao = ResponseParser3.parseConsultingList(requestMsg);
						if (errCode != 0) {
							LogUtil.log(TAG, "0CODE");
						} else {
							hindLoding();
							int currentIndex = responsedao.getCurrentIndex();
							int TotalCount = responsedao.getTotalCount();
							// beginIndex is 0 on the first load and after every refresh, so the
							// old records are cleared first.
							if (beginIndex == 0) {
								consultingLists.clear();
							}
							// consultingLists now refers to the list the parser returned; RETURN
							// re-splits from this list later.
							consultingLists = responsedao.getConsultingLists();

							LogUtil.log(TAG, "投顾当前下标 =" + currentIndex + "投顾总条数 ="
									+ TotalCount);
							int sieze = consultingLists.size();
							invesLists.clear();
							newinvesLists.clear();
							bigbullLists.clear();
							// Same type split as RETURN: 1 and 6 to invesLists, 2 to bigbullLists,
							// 3 to newinvesLists.
							if (sieze > 0) {
								for (int i = 0; i < sieze; i++) {
									if (consultingLists.get(i).getConsultingType() == 1) {
										invesLists.add(consultingLists.get(i));
									} else if (consultingLists.get(i).getConsultingType() == 6) {
										invesLists.add(consultingLists.get(i));
									} else if (consultingLists.get(i).getConsultingType() == 2) {
										bigbullLists.add(consultingLists.get(i));
									} else if (consultingLists.get(i).getConsultingType() == 3) {
										newinvesLists.add(consultingLists.get(i));
									}
								}
							}
							// Posted after the three lists are rebuilt from the full reply, so the
							// search index is taken from unfiltered data when the handler runs it.
							handler.sendEmptyMessage(ADD_SEARCH_INVES);
							setVisibility();
							LogUtil.log(TAG, sieze + "投顾");
							notifyData();
						}
					}
				});
	}

	/**
	 * Hides a section when its list is empty, otherwise shows its count with a 人 suffix. Example:
	 * three users give "3人". It runs after every rebuild and filter, so the counts track the
	 * filtered lists.
	 */
	private void setVisibility() {// 设置关注人的数量
		if (invesLists.size() > 0) { // 投顾
			inves_number.setText(invesLists.size() + "人");
			linear_inves.setVisibility(View.VISIBLE);
		} else {
			linear_inves.setVisibility(View.GONE);
		}
		if (newinvesLists.size() > 0) { // 新军
			new_inves_number.setText(newinvesLists.size() + "人");
			linear_new_inves.setVisibility(View.VISIBLE);
		} else {
			linear_new_inves.setVisibility(View.GONE);
		}
		if (bigbullLists.size() > 0) { // 大牛
			bigbull_number.setText(bigbullLists.size() + "人");
			linear_bigbull.setVisibility(View.VISIBLE);
		} else {
			linear_bigbull.setVisibility(View.GONE);
		}
		if (userLists.size() > 0) { // 用户
			linear_people.setVisibility(View.VISIBLE);
			people_number.setText(userLists.size() + "人");
		} else {
			linear_people.setVisibility(View.GONE);
		}

	}

	public void reqUserAttention() {
		// Requests one page of up to 15 follows for userID, starting at currentIndex.
		SnsRequests.sendAttentionRequest(selfContext, userID, currentIndex, pageCount);
	}

	public void recAttention() { // 关注
		// Reply handler for the follow request on the social service, message id 5018.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5018,
				new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(com.torsalio.esb.Message requestMsg) {
						pull_view.onRefreshComplete();
						ResponseDao userdao = ResponseParser2.parseUserList(requestMsg);

						// An error reply leaves the lists, the paging state and the loading
						// indicator unchanged.
						if (userdao.isMsgErr()) {

						} else {
							hindLoding();
							int currentIndex = userdao.getCurrentIndex();
							int TotalCount = userdao.getTotalCount();

							LogUtil.log(TAG, "关注当前下标 =" + currentIndex + "关注总条数 ="
									+ TotalCount);
							// A zero offset means a first load or a refresh, so earlier pages are
							// dropped before this page is added.
							if (ActivityMyAttention.this.currentIndex == 0) {
								mListItems.clear();
							}

							// The next load-more starts from the index this reply reported.
							ActivityMyAttention.this.currentIndex = currentIndex + 0;

							// Load-more stays available only while the reported index is below the
							// total. Example: with a total of 40 and a reply index of 15, the mode
							// becomes BOTH. A reply index of 40 sets it back to pull-down only.
							if (ActivityMyAttention.this.currentIndex >= TotalCount) {
								pull_view.setMode(Mode.PULL_FROM_START);
							} else {
								pull_view.setMode(Mode.BOTH);
							}

							ArrayList<UserInfoDao> users = userdao.getUsersList();

							// Pages are appended, so mListItems holds every page loaded since the
							// last refresh.
							mListItems.addAll(users);

							mListItems.size();

							// userLists is refilled from all loaded users, which drops any filter;
							// it is filtered again below if text is present.
							userLists.clear();
							userLists.addAll(mListItems);

							// The index rebuild is posted before CHANGE, so the handler refreshes
							// map_user before filtering by the current text.
							handler.sendEmptyMessage(ADD_SEARCH_USER);
							if (search_context.getText().length() > 0) {
								handler.sendEmptyMessage(CHANGE);
							}

							setVisibility();
							LogUtil.log(TAG, TotalCount + "关注people");

							notifyData();
						}
					}
				});
	}

	@Override
	public void onFinish(Object param) {
		notifyData();
	}

	/** 投顾适配器 */
	private class InvesListAdapter extends BaseAdapter {
		public InvesListAdapter() {
		}

		@Override
		public int getCount() {
			// Reads the activity's invesLists directly, so the count changes only after
			// notifyData.
			return invesLists.size();
		}

		@Override
		public Object getItem(int position) {
			return invesLists.get(position);
		}

		class ItemHolder {
			TextView textView;
			PictureView face;
			ImageView icon_tougu_renzheng;

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			// Each recycled row is inflated once from item_my_attention. Its child views are
			// cached in an ItemHolder stored as the view's tag, so later binds skip findViewById.
			if (convertView == null) {
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.item_my_attention, null);
				holder = new ItemHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.left_text);
				holder.face = (PictureView) convertView.findViewById(R.id.user_icon);
				holder.icon_tougu_renzheng = (ImageView) convertView.findViewById(R.id.icon_tougu_renzheng);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			// Rows are only filled when the holder and its text view exist.
			if (holder != null && holder.textView != null) {
				InvesConsultingListDao entity = invesLists.get(position);
				holder.textView.setText(AppCommonUtils.truncateTitle(entity.getConsultingName()));
				String img_path = AppCommonUtils.buildFaceImagePath(entity.getHeadPhotoAddress(), 0);
				picassoUtil.loadImageWithPlaceholder(img_path, R.drawable.face_default, 3,
						holder.face);
				// Every row in this section gets the same badge image.
				holder.icon_tougu_renzheng.setImageResource(R.drawable.v_inves);

			}
			return convertView;
		}
	}

	/** 新军适配器 */
	private class NewsInvesAdapter extends BaseAdapter {
		public NewsInvesAdapter() {
		}

		@Override
		public int getCount() {
			return newinvesLists.size();
		}

		@Override
		public Object getItem(int position) {
			return newinvesLists.get(position);
		}

		class ItemHolder {
			TextView textView;
			PictureView face;
			ImageView icon_tougu_renzheng;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.item_my_attention, null);
				holder = new ItemHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.left_text);
				holder.face = (PictureView) convertView.findViewById(R.id.user_icon);
				holder.icon_tougu_renzheng = (ImageView) convertView.findViewById(R.id.icon_tougu_renzheng);
				// The badge is hidden when the row is first created but made visible again on
				// every bind below. It keeps whatever image the layout gives it, because no image
				// is set here.
				holder.icon_tougu_renzheng.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			if (holder != null && holder.textView != null) {
				InvesConsultingListDao entity = newinvesLists.get(position);

				// Visibility is set on every bind because a recycled row keeps its earlier state.
				holder.icon_tougu_renzheng.setVisibility(View.VISIBLE);

				holder.textView.setText(AppCommonUtils.truncateTitle(entity.getConsultingName()));
				String img_path = AppCommonUtils.buildFaceImagePath(entity.getHeadPhotoAddress(), 0);
				picassoUtil.loadImageWithPlaceholder(img_path, R.drawable.face_default, 3,
						holder.face);

			}
			return convertView;
		}
	}

	/** 大牛适配器 */
	private class BigpullListAdapter extends BaseAdapter {
		public BigpullListAdapter() {
		}

		@Override
		public int getCount() {
			return bigbullLists.size();
		}

		@Override
		public Object getItem(int position) {
			return bigbullLists.get(position);
		}

		class ItemHolder {
			TextView textView;
			PictureView face;
			ImageView icon_tougu_renzheng;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.item_my_attention, null);
				holder = new ItemHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.left_text);
				holder.face = (PictureView) convertView.findViewById(R.id.user_icon);
				holder.icon_tougu_renzheng = (ImageView) convertView.findViewById(R.id.icon_tougu_renzheng);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			if (holder != null && holder.textView != null) {
				InvesConsultingListDao entity = bigbullLists.get(position);
				// Visibility is restored first because a recycled row may have been hidden by the
				// else branch below. bigbullLists only holds type-2 records, so the badge image is
				// set for each of them.
				holder.icon_tougu_renzheng.setVisibility(View.VISIBLE);
				holder.textView.setText(AppCommonUtils.truncateTitle(entity.getConsultingName()));
				String img_path = AppCommonUtils.buildFaceImagePath(entity.getHeadPhotoAddress(), 0);
				picassoUtil.loadImageWithPlaceholder(img_path, R.drawable.face_default, 3,
						holder.face);
				if (entity.getConsultingType() == 2) {
					holder.icon_tougu_renzheng.setImageResource(R.drawable.v_big_cattle);
				} else {
					holder.icon_tougu_renzheng.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	/** 用户适配器 */
	private class PeopleListAdapter extends BaseAdapter {
		public PeopleListAdapter() {
		}

		@Override
		public int getCount() {
			return userLists.size();
		}

		@Override
		public Object getItem(int position) {
			return userLists.get(position);
		}

		class ItemHolder {
			TextView textView;
			PictureView face;
			ImageView icon_tougu_renzheng;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.item_my_attention, null);
				holder = new ItemHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.left_text);
				holder.face = (PictureView) convertView.findViewById(R.id.user_icon);
				holder.icon_tougu_renzheng = (ImageView) convertView.findViewById(R.id.icon_tougu_renzheng);

				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			if (holder != null && holder.textView != null) {
				UserInfoDao entity = userLists.get(position);
				holder.textView.setText(AppCommonUtils.truncateTitle(entity.getNick()));
				String img_path = AppCommonUtils.buildFaceImagePath(entity.getIconUrl(), 0);
				picassoUtil.loadImageWithPlaceholder(img_path, R.drawable.face_default, 3,
						holder.face);

				// The badge shows only when the interest flag is exactly "0"; any other value
				// hides it.
				if (entity.getIsInterest().equals("0")) {
					AppCommonUtils.showView(holder.icon_tougu_renzheng);
				} else {
					AppCommonUtils.hideView(holder.icon_tougu_renzheng);
				}

			}
			return convertView;
		}
	}

	/**
	 * Notifies all four adapters after any list change. The adapters are created in initView, so
	 * the branches that build a new adapter are taken only if a field is null.
	 */
	public void notifyData() {
		if (invesListAdapter == null) {
			invesListAdapter = new InvesListAdapter();
			invesListAdapter.notifyDataSetChanged();
		} else {
			invesListAdapter.notifyDataSetChanged();
		}
		if (newsInvesAdapter == null) {
			newsInvesAdapter = new NewsInvesAdapter();
			newsInvesAdapter.notifyDataSetChanged();
		} else {
			newsInvesAdapter.notifyDataSetChanged();
		}
		if (bigpullListAdapter == null) {
			bigpullListAdapter = new BigpullListAdapter();
			bigpullListAdapter.notifyDataSetChanged();
		} else {
			bigpullListAdapter.notifyDataSetChanged();
		}
		if (peopleListAdapter == null) {
			peopleListAdapter = new PeopleListAdapter();
			peopleListAdapter.notifyDataSetChanged();
		} else {
			peopleListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Walks map_inves_title from key 0 upwards and adds each entity whose name contains key. The
	 * match is a case-sensitive substring test. Example: the key "Li" matches "Lily" but not
	 * "lily".
	 */
	private void getmDatainves(String key) {
		int count = map_inves_title.size();
		for (int i = 0; i < count; i++) {
			String title = map_inves_title.get(i);
			// The entity is looked up by name. Two entries with the same name therefore resolve to
			// whichever was put into map_inves last.
			if (title.contains(key)) {
				InvesConsultingListDao values = map_inves.get(map_inves_title.get(i));
				invesLists.add(values);
			}
		}
	}

	/**
	 * Same filter as getmDatainves, over the newinvesLists index.
	 */
	private void getmDataNewinves(String key) {
		int count = map_new_inves_title.size();
		for (int i = 0; i < count; i++) {
			String title = map_new_inves_title.get(i);
			if (title.contains(key)) {
				InvesConsultingListDao values = map_new_inves.get(map_new_inves_title.get(i));
				newinvesLists.add(values);
			}
		}
	}

	/**
	 * Same filter as getmDatainves, over the bigbullLists index.
	 */
	private void getmDatabig(String key) {
		int count = map_big_title.size();
		for (int i = 0; i < count; i++) {
			String title = map_big_title.get(i);
			if (title.contains(key)) {
				InvesConsultingListDao values = map_big.get(map_big_title.get(i));
				bigbullLists.add(values);
			}
		}
	}

	/**
	 * Matches on nick but looks the user up by the stringified position. Users who share a nick
	 * each keep their own entry in the result.
	 */
	private void getmDatauser(String key) {
		int count = map_user_title.size();
		for (int i = 0; i < count; i++) {
			String title = map_user_title.get(i);
			if (title.contains(key)) {
				UserInfoDao values = map_user.get(String.valueOf(i));
				userLists.add(values);
			}
		}
	}

}

/*
 * Shows the advisers the current user follows in a pull-to-refresh list, with a search box that
 * filters them by name. onCreate registers a receiver for investment-service reply 20002, then
 * starts a refresh; a pull-down posts DOWNLODE, which resets beginIndex and sends the query. Each
 * successful reply refills allLists, drops advisers of types 2 and 3, and copies the rest into
 * consultingLists, the list the adapter reads. Text changes post CHANGE or RETURN, which rebuild
 * consultingLists from the name maps or from allLists. The handler is the shared entry point for
 * these steps.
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.InvestmentDao.InvesConsultingListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我关注的投顾
 */
public class ActivityMyInvestment extends BaseActivity implements
		FinishCallback {
	/**
	 * Message codes for the handler. UPDATE re-queries from the current beginIndex, while DOWNLODE
	 * first resets it to 0.
	 */
	private static final int UPDATE = 1;
	private static final int DOWNLODE = 2;
	private static final int ADD_SEARCH_INVES = 3;
	private static final int CHANGE = 4;
	private static final int RETURN = 5;
	/** LogCat tag */
	private static final String TAG = ActivityMyInvestment.class
			.getSimpleName();

	/**
	 * Rows currently displayed. This is either all of allLists or the subset whose names match the
	 * search text.
	 */
	private ArrayList<InvesConsultingListDao> consultingLists = new ArrayList<InvesConsultingListDao>();
	private EditText search_context;
	private PullToRefreshListView pull_view;
	private InvestmentAdviserAdapter investmentAdviserAdapter;
	/**
	 * Query parameters passed unchanged to sendInvestProductQuery. recordCount caps each reply at
	 * 100 advisers.
	 */
	private int consultingType = 5;// 请求顾问的类型设置为 5
	private int sortType = 0;
	private int userID = 0;
	private int beginIndex = 0;
	private int recordCount = 100;
	private BaseActivity selfContext;
	/**
	 * Every adviser received since the last reload, after types 2 and 3 have been removed.
	 */
	private ArrayList<InvesConsultingListDao> allLists = new ArrayList<InvesConsultingListDao>();
	private ImageLoader picassoUtil;
	/**
	 * Name-to-adviser lookup used by the search. Because names are keys, two advisers with the
	 * same name both resolve to the one put last.
	 */
	private HashMap<String, InvesConsultingListDao> map_inves = new HashMap<String, InvesConsultingListDao>();
	/**
	 * Maps list index to adviser name, with keys 0 to n-1 in allLists order. getmDatainves depends
	 * on this to iterate by index.
	 */
	private HashMap<Integer, String> map_inves_title = new HashMap<Integer, String>();
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE:
				reqIvestmentConsultingList();
				break;
			case DOWNLODE:
				beginIndex = 0;
				reqIvestmentConsultingList();
				break;
			case ADD_SEARCH_INVES:
				map_inves.clear();
				map_inves_title.clear();
				for (int i = 0; i < allLists.size(); i++) {
					map_inves.put(allLists.get(i).getConsultingName(),
							allLists.get(i));
					map_inves_title.put(i, allLists.get(i).getConsultingName());
				}
				break;
			case CHANGE:
				String search_mess = search_context.getText().toString();
				consultingLists.clear();
				getmDatainves(search_mess);
				notifyData();
				break;
			case RETURN:
				consultingLists.clear();
				consultingLists.addAll(allLists);
				notifyData();
				break;
			default:
				break;
			}

		}

	};
	private ArrayList<InvesConsultingListDao> deletedaos = new ArrayList<InvesConsultingListDao>();

	/**
	 * The order matters. The reply receiver is registered before setRefreshing, so the first
	 * response is caught. initView must run before initlistener, because the listeners attach to
	 * the views it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selfContext = this;
		userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();

		initActionBar();
		initView();
		initlistener();
		initRep();
		// Puts the list into its refreshing state, which calls the pull-down listener and so sends
		// the first query.
		pull_view.setRefreshing();
	}

	private void initActionBar() {
		this.setTitle(getString(R.string.my_investment));
		this.setShowActionBarButton(1);
	}

	private void initView() {
		picassoUtil = new ImageLoader(selfContext, this);
		pull_view = (PullToRefreshListView) findViewById(R.id.pull_view);
		pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		investmentAdviserAdapter = new InvestmentAdviserAdapter(selfContext);
		pull_view.setAdapter(investmentAdviserAdapter);
		search_context = (EditText) findViewById(R.id.search_context);
	}

	private void initlistener() {
		pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// DOWNLODE reloads from index 0.
				handler.sendEmptyMessage(DOWNLODE);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}

		});
		pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are offset by one from consultingLists. The range check means
				// clicks on the extra row, or on a stale position after a filter, open nothing.
				int index = position - 1;
				if (index >= 0 && index < consultingLists.size()) {
					ActivityNavigator
							.startConsultantHomePage(
									selfContext,
									consultingLists.get(index).getConsultingID());
				}
			}
		});

		search_context.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty box restores the full list, so getmDatainves never receives an empty
				// search string.
				if (s.length() == 0) {
					handler.sendEmptyMessage(RETURN);
				} else {
					handler.sendEmptyMessage(CHANGE);
				}

			}
		});
	}

	private void initRep() {
		replyIvestmentConsulting();
	}

	private void initReq() {
		reqIvestmentConsultingList();
	}

	private void reqIvestmentConsultingList() {
		InvestmentMessages.sendInvestProductQuery(selfContext, consultingType,
				beginIndex, recordCount, sortType, userID, "");
	}

	/**
	 * Handles reply 20002. Field 51 is the result code, and 0 means success. On failure it only
	 * logs, leaving the current rows in place. The refresh spinner is stopped first, whatever the
	 * outcome.
	 */
	private void replyIvestmentConsulting() {
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
				20002,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message message) {
						LogUtil.debug(TAG,
								"onReceive 20002");
						pull_view.onRefreshComplete();
						int code = message.getUInt32(51);
						message.getUInt32(54);
						ResponseDao consultingDao = ResponseParser3
								.parseConsultingList(message);
						if (code == 0) {
							int currentIndex = consultingDao.getCurrentIndex();
							int totalcount = consultingDao.getTotalCount();
							ArrayList<InvesConsultingListDao> consultlist = consultingDao
									.getConsultingLists();
							// A reload from index 0 replaces the list. A later index appends the
							// new page to what is already there.
							if (beginIndex == 0) {
								allLists.clear();

							}
							LogUtil.debug(TAG,
									"当前下标 =" + currentIndex + "总条数 =" + totalcount);
							// The next request continues from the index the server reports, not
							// from beginIndex plus the page size.
							beginIndex = currentIndex;
							allLists.addAll(consultlist);
							handler.sendEmptyMessage(ADD_SEARCH_INVES);

							if (allLists.size() > 0) {
								cleansomeone();
							} else {
								consultingLists.clear();
								showNotData();
							}
							notifyData();
						} else {
							LogUtil.debug(TAG,
									"0CODE");
						}
					}
				});

	}

	/**
	 * Collects advisers of type 2 or 3 into deletedaos, then removes each from allLists by object
	 * equality. For example, types [1,2,1,3] leave two rows. The empty-state view is then shown or
	 * hidden to match the result.
	 */
	private void cleansomeone() {
		int size = allLists.size();
		for (int i = 0; i < size; i++) {
			InvesConsultingListDao inves = allLists.get(i);
			if (inves.getConsultingType() == 2) {
				deletedaos.add(inves);
			}
			if (inves.getConsultingType() == 3) {
				deletedaos.add(inves);
			}
		}
		int size1 = deletedaos.size();
		LogUtil.debug(TAG,
				"非持牌投顾：" + size1);
		for (int i = 0; i < size1; i++) {
			allLists.remove(deletedaos.get(i));
		}
		consultingLists.clear();
		consultingLists.addAll(allLists);

		if (consultingLists.size() > 0) {
			hideNotData();
		} else {
			showNotData();
		}
	}

	@Override
	public void onFinish(Object dao) {
		notifyData();
	}

	private class InvestmentAdviserAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public InvestmentAdviserAdapter(Context context) {
			// Rows are built directly from the enclosing activity's consultingLists, so the list
			// must be changed before notifyDataSetChanged is called.
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return consultingLists.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ItemHolder holder;
			// Views are inflated once per row and cached in an ItemHolder stored as the view's
			// tag. Recycled rows reuse those cached references.
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.item_my_attention, null);
				holder = new ItemHolder();
				holder.textView = (TextView) convertView
						.findViewById(R.id.left_text);
				holder.face = (PictureView) convertView
						.findViewById(R.id.user_icon);
				holder.icon_tougu_renzheng = (ImageView) convertView
						.findViewById(R.id.icon_tougu_renzheng);
				holder.icon_what_can_do = (ImageView) convertView
						.findViewById(R.id.icon_what_can_do);
				holder.icon_what_can_do.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			if (null != holder && null != holder.textView) {
				InvesConsultingListDao temp_dao = consultingLists.get(position);
				// The badge is made visible again because a recycled row may have been hidden by a
				// type-3 adviser. Types other than 1 to 3 keep whatever image the recycled row
				// last had.
				holder.icon_tougu_renzheng.setVisibility(View.VISIBLE);
				holder.textView.setText(AppCommonUtils.truncateTitle(temp_dao
						.getConsultingName()));

				String showImage = AppCommonUtils.buildFaceImagePath(
						temp_dao.getHeadPhotoAddress(), 0);
				// Loads the adviser's face into the PictureView, showing face_default until the
				// image arrives.
				picassoUtil.loadImageWithPlaceholder(showImage,
						R.drawable.face_default, 3,
						holder.face);
				int consultingType = temp_dao.getConsultingType();
				switch (consultingType) {
				// 1是普通投顾，2是大牛
				case 1:
					holder.icon_tougu_renzheng.setImageResource(R.drawable.v_inves);
					break;
				case 2:
					holder.icon_tougu_renzheng
							.setImageResource(R.drawable.v_big_cattle);
					break;
				case 3:
					holder.icon_tougu_renzheng.setVisibility(View.GONE);
					break;
				}
			}

			return convertView;
		}

		class ItemHolder {
			TextView textView;
			PictureView face;
			ImageView icon_tougu_renzheng;
			ImageView icon_what_can_do;
		}
	}

	/**
	 * Creates and attaches the adapter if it is missing, then asks the list to redraw from
	 * consultingLists.
	 */
	public void notifyData() {
		if (investmentAdviserAdapter == null) {
			investmentAdviserAdapter = new InvestmentAdviserAdapter(selfContext);
			pull_view.setAdapter(investmentAdviserAdapter);
		}

		investmentAdviserAdapter.notifyDataSetChanged();

	}

	/**
	 * Appends every adviser whose name contains search_mess as a case-sensitive substring, in list
	 * order. For example, "Fund" matches "Alpha Fund" but not "alpha fund". The caller clears
	 * consultingLists first.
	 */
	private void getmDatainves(String search_mess) {
		int size = map_inves_title.size();
		for (int i = 0; i < size; i++) {
			if (map_inves_title.get(i).contains(search_mess)) {
				InvesConsultingListDao temp_dao = map_inves.get(map_inves_title
						.get(i));
				consultingLists.add(temp_dao);
			}

		}

	}

	/**
	 * Supplies the layout that contains pull_view and search_context, which initView looks up by
	 * id.
	 */
	@Override
	protected void setLayout() {
		this.setContentView(R.layout.activity_my_investment);

	}

	/**
	 * Holder for nickname, type, theme and face views.
	 */
	public class IaHolder {
		TextView tv_nick;
		TextView tv_type;
		TextView tv_theme;
		PictureView face_img;
	}

}

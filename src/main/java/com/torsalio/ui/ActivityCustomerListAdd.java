/*
 * Shows customers in an expandable list with one group per customer category, and opens a group
 * chat when a customer is tapped. Loading is a chain of service messages. The summary request is
 * answered by 20068, which gives the custom groups and triggers a product query. That query is
 * answered by 20042, which adds one group per service plus a final expiring group and then starts
 * a thread that sends one 32004 request per group. Each 32004 reply fills the group at the index
 * carried in its sequence id, and requestCalculation counts the replies, so the adapter receives
 * customerList only once every group has answered.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.CustomerGroupListDao;
import com.torsalio.dao.InvestmentDao.CustomerListDao;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.SalesmanRequests;
import com.torsalio.response.CustomerParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.MyExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户名单列表页面
 */
public class ActivityCustomerListAdd extends BaseActivity implements FinishCallback {
	private static final String TAG = ActivityCustomerListAdd.class.getSimpleName();
	/** 自定义分组 */
	private static final int CUSTOMERLIST_CUSTOM = 1;
	/** 服务中分组 */
	private static final int CUSTOMERLIST_INVESTMENT = 2;
	/** 即将到期分组 */
	private static final int CUSTOMERLIST_BE_OVERDUE = 3;
	/**
	 * Reference to this activity, used as the context inside listeners and reply callbacks, where
	 * this would mean the anonymous class.
	 */
	private BaseActivity selfContext = this;
	/**
	 * Reset by reqGrouInformation and changed only inside the synchronized blocks of the 32004
	 * handler; the list is published when it equals customerList.size().
	 */
	private int requestCalculation = 0;// 已返回的分组列表请求数
	private PullToRefreshListView list_view;
	/**
	 * Loads customer avatars in getChildView; it is built with this activity, which implements
	 * FinishCallback, and onFinish refreshes the list.
	 */
	private ImageLoader picassoUtil;

	private MyExpandableListView expandableListView;
	/**
	 * Groups in display order: custom groups, then one per service, then the expiring group.
	 * Indices into this list are sent as request sequence ids, so entries must not be reordered or
	 * removed while 32004 replies are pending.
	 */
	private List<CustomerListDao> customerList;
	private MyExpandableListViewAdapter adapter;

	/**
	 * Service id read from the save file in initData and sent with every request in the chain.
	 */
	private int bindServiceId;
	private int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initData needs the list view found by initView, and initListener reads
		// customerList, which initData creates.
		super.onCreate(savedInstanceState);
		initActionBar();
		initView();
		initData();
		initListener();
	}
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_customer_list);
	}

	public void initActionBar() {
		setTitle(selfContext.getResources().getString(R.string.fragment_mb_tree_type_customer_list));
		setShowActionBarButton(1);
		setActionBarRightButton(selfContext.getResources().getString(R.string.fragment_mb_tree_type_mass), 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right action bar button only shows a coming-soon toast.
				LogUtil.showToast(selfContext, selfContext.getResources().getString(R.string.fragment_mb_tree_type_coming_soon));
			}
		});
	}
	private void initView() {
		expandableListView = (MyExpandableListView) findViewById(R.id.activity_customer_list_expandablelistview);
		// Removes the default expand arrow, because getGroupView draws its own open and closed
		// icon.
		expandableListView.setGroupIndicator(null);
	}

	private void initData() {
		// The indicator is hidden again by each 32004 reply or by an empty service list.
		showLoding();
		// 实例化自定义适配器
		adapter = new MyExpandableListViewAdapter(this);
		// listView设置适配器
		expandableListView.setAdapter(adapter);
		// 获取存储文件里的服务ID
		bindServiceId = AppCommonUtils.getSaveFileServiceId();
		userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		customerList = new ArrayList<CustomerListDao>();
		picassoUtil = new ImageLoader(selfContext,this);
		initReq();
		// Registers handlers for 20068, 20042 and 32004; each reply drives the next step of the
		// load chain.
		initResp();
	}

	private void initListener() {
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the click, so an empty group does not expand, while a
				// group with customers returns false and expands normally.
				CustomerListDao CustomerListDao = customerList.get(groupPosition);

				// 空分组不展开
				return CustomerListDao.getCustomerGroupList().isEmpty();
			}
		});

		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				CustomerListDao customerListDao = customerList.get(groupPosition);
				CustomerGroupListDao customerGroupListDao1 = customerListDao.getCustomerGroupList().get(childPosition);
				int customerID = customerGroupListDao1.getCustomerID();
				String customerName = customerGroupListDao1.getCustomerName();
				String headAddress = customerGroupListDao1.getHeadAddress();
				
				// The studio id is stored as text in an internal file; Integer.parseInt throws if
				// that text is not a decimal integer.
				String studioId = FileUtil2.readInternalFile("studio_id");
				long sessionId = AppCommonUtils.encodeIdWithUser(Integer.parseInt(studioId), 4, customerID);
				LogUtil.debug(TAG, "回话开启:" + "customerID:" + customerID + "-----------sessId:" + sessionId+"studio_id:"+studioId);
				ActivityNavigator.startGroupChat(selfContext, customerID, 207, sessionId, customerName, headAddress);
				// Returning false leaves the click unconsumed, so the list view's default handling
				// still runs after the chat is opened.
				return false;
			}
		});
	}

	private void initReq() {
		reqGrouInformation();
	}

	/**
	 * 请求用户分组信息
	 */
	private void reqGrouInformation() {
		LogUtil.debug(TAG, "请求用户分组信息20067 ---ServiceId:" + AppCommonUtils.getSaveFileServiceId());
		// Resets the reply counter so a reload counts its 32004 replies from zero.
		requestCalculation = 0;
		InvestmentMessages.sendInvestSummary(selfContext, bindServiceId);
	}

	private void initResp() {
		// 用户分组信息返回后请求服务列表
		userGroupInformationResp();

		// 投资服务列表
		userGroupInformationRespMore();

		// 各分组的客户列表
		userGroupInformationListResp();
	}

	/**
	 * 20068用户分组信息
	 */
	private void userGroupInformationResp() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20068, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message msg) {
				LogUtil.debug(TAG, "onReceive20068");
				ResponseDao responseDao = ResponseParser3.parseCustomerList(msg);
				msg.getUInt32(54);
				// On an error reply nothing further is requested, so the chain stops here.
				if (!responseDao.isMsgErr()) {
					ArrayList<CustomerListDao> customerListDaolList = responseDao.getCustomerListDaos();
					// Tags each server-defined group as custom, so GetGroupInformationListRunable
					// sends its group id as a string filter.
					for (int i = 0; i < customerListDaolList.size(); i++) {
						customerListDaolList.get(i).setListType(CUSTOMERLIST_CUSTOM);
					}
					// Custom groups are appended before the 20042 handler adds service groups, so
					// they take the lowest indices.
					customerList.addAll(customerListDaolList);
					// 请求当前项目周期服务列表
					InvestmentMessages.sendInvestProductQuery(selfContext, bindServiceId, 0, 0, 100, 1);
				}
			}
		});
	}

	/**
	 * 20042投资服务列表
	 */
	public void userGroupInformationRespMore() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20042, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message msg) {
				LogUtil.debug(TAG, "onReceive20042");
				ResponseDao responseDao = ResponseParser3.parseServiceList(msg);
				// On an error reply only a toast is shown; no groups are added and no 32004
				// requests are sent.
				if (responseDao.isMsgErr()) {
					String message = getString(R.string.init_data_fail) + "20042";
					LogUtil.showToast(selfContext, message);
				} else {
					ArrayList<InvestServiceListDao> investItemDaoList = responseDao.getServiceListDaos();
					int investmentListSize = investItemDaoList.size();
					// An empty service list also discards the custom groups already added and
					// shows the empty-state view instead of the list.
					if (investmentListSize == 0) {
						customerList.clear();
						hindLoding();
						// 无数据时候默认界面
						showDefaultNotData(selfContext.getResources().getString(R.string.fragment_mb_tree_type_no_Investment_consulting_services), R.drawable.icon_default_not_data);
					} else {
						// Each service becomes a group whose groupID holds the product id; its
						// customers are filled in later by a 32004 reply.
						for (int i = 0; i < investmentListSize; i++) {
							CustomerListDao customerListDao = new CustomerListDao();
							customerListDao.setGroupName(investItemDaoList.get(i).getViewTitle());
							customerListDao.setGroupID(investItemDaoList.get(i).getProductID());
							customerListDao.setListType(CUSTOMERLIST_INVESTMENT);
							customerList.add(customerListDao);
						}
						// One expiring group with groupID 0 is appended last. Example: 2 custom
						// groups and 3 services give indices 0 and 1 for custom groups, 2 to 4 for
						// services and 5 for expiring.
						CustomerListDao customerListDao = new CustomerListDao();
						customerListDao.setGroupName(selfContext.getResources().getString(R.string.fragment_mb_tree_type_expire));
						customerListDao.setGroupID(0);
						customerListDao.setListType(CUSTOMERLIST_BE_OVERDUE);
						customerList.add(customerListDao);
						LogUtil.debug(TAG, "服务列表(信息)：" + investmentListSize);
						// Starts only after every group has been added, so each index the thread
						// sends matches a final list position.
						new Thread(new GetGroupInformationListRunable()).start();
					}
				}
			}
		});
	}

	/**
	 * 32004各分组的客户列表
	 */
	private void userGroupInformationListResp() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SALEMAN_BUSINESS, 32004, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message msg) {
				LogUtil.debug(TAG, "onReceive32004");
				ResponseDao responseDao = CustomerParser.parseCustomerList(msg);
				if (responseDao.isMsgErr()) {
					String message = getString(R.string.init_data_fail) + "32004";
					LogUtil.showToast(selfContext, message);
					// Locking on the class object keeps the list update, the counter increment and
					// the size check together when replies arrive close together.
					synchronized (ActivityCustomerListAdd.class) {
						// An error reply still gets an empty customer list and is counted, so
						// group headers and getChildrenCount work and one failed group does not
						// stop publication.
						customerList.get(responseDao.getMsgSeqId()).setCustomerGroupList(new ArrayList<CustomerGroupListDao>());
						requestCalculation++;
						if (customerList.size() == requestCalculation) {
							adapter.setData(customerList);
							notifyMyData();
						}
						// Loading is hidden on every reply, so the indicator can disappear before
						// the list is published.
						hindLoding();
					}
				} else {
					synchronized (ActivityCustomerListAdd.class) {
						ArrayList<CustomerGroupListDao> customerListItemDaoList = responseDao.getCustomerListItemList();
						// 序号即请求时的分组下标
						int listId = responseDao.getMsgSeqId();
						// The customers from this reply replace whatever list the group at that
						// index held before.
						customerList.get(listId).setCustomerGroupList(customerListItemDaoList);
						requestCalculation++;
						// The adapter gets the list only when the count of replies equals the
						// number of groups; error replies are counted too. With 2
						// custom groups and 3 services there are 2 + 3 + 1 = 6 groups, so the
						// sixth reply publishes the data.
						if (customerList.size() == requestCalculation) {
							adapter.setData(customerList);
							notifyMyData();
						}
						hindLoding();
					}
				}
			}
		});
	}

	/**
	 * 更新数据
	 */
	public void notifyMyData() {
		// The adapter is normally created in initData; a new one made here would show nothing
		// until setData is called.
		if (adapter == null) {
			adapter = new MyExpandableListViewAdapter(selfContext);
			expandableListView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFinish(Object obj) {
		// Called through FinishCallback; it redraws the rows with whatever data the adapter
		// already holds.
		notifyMyData();
	}

	/**
	 * Shows each CustomerListDao as a group and its CustomerGroupListDao entries as children.
	 * After setData it holds the activity's own customerList object, so later changes to that list
	 * appear after notifyDataSetChanged.
	 */
	class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
		/**
		 * Empty until setData, so no groups are shown while 32004 replies are still arriving.
		 */
		private List<CustomerListDao> customerList = new ArrayList<CustomerListDao>();
		private Context context;
		private LayoutInflater inflater;

		public MyExpandableListViewAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public void setData(List<CustomerListDao> customerList) {
			this.customerList = customerList;
		}

		@Override
		public int getGroupCount() {
			return customerList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Requires every group to have a customer list; before setData the 32004 handler sets
			// one for each group, empty on error.
			return customerList.get(groupPosition).getCustomerGroupList().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return customerList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return customerList.get(groupPosition).getCustomerGroupList().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are positions, and with hasStableIds true they stay valid only while the list
			// order does not change.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			final CustomerListDao CustomerListDao = customerList.get(groupPosition);
			GroupHolder groupHolder = null;
			// A recycled row keeps its views in a GroupHolder tag, so inflating and findViewById
			// run only for new rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.iten_customer_group, null);
				groupHolder = new GroupHolder();
				groupHolder.name = (TextView) convertView.findViewById(R.id.activity_customer_group_item_teamname);
				groupHolder.memberNum = (TextView) convertView.findViewById(R.id.activity_customer_group_item_membernum);
				groupHolder.img = (ImageView) convertView.findViewById(R.id.activity_customer_group_item_img);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			// The icon is set on every bind, because a recycled row may still show the other
			// state.
			if (!isExpanded) {
				groupHolder.img.setBackgroundResource(R.drawable.activity_customer_close);
			} else {
				groupHolder.img.setBackgroundResource(R.drawable.activity_customer_expand);
			}
			groupHolder.name.setText(CustomerListDao.getGroupName());
			// The member count is shown in brackets; for example, a group with 4 customers shows
			// (4).
			groupHolder.memberNum.setText("(" + CustomerListDao.getCustomerGroupList().size() + ")");
			return convertView;

		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			final CustomerGroupListDao customerGroupListDao = (CustomerGroupListDao) getChild(groupPosition, childPosition);
			ItemHolder itemHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_customer_child, null);
				itemHolder = new ItemHolder();
				itemHolder.title = (TextView) convertView.findViewById(R.id.activity_customer_item_child_name);
				itemHolder.img = (ImageView) convertView.findViewById(R.id.activity_customer_item_child_imageview);
				itemHolder.isteacher = (ImageView) convertView.findViewById(R.id.activity_customer_item_child_isteacher);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) convertView.getTag();
			}
			itemHolder.title.setText(customerGroupListDao.getCustomerName());
			// The avatar loads from the head address, with face_default as the placeholder.
			picassoUtil.loadImageWithPlaceholder(customerGroupListDao.getHeadAddress(),R.drawable.face_default,3,itemHolder.img);
			LogUtil.debug(TAG, "customerGroupListDao:" + customerGroupListDao.getCustomerID() + "-----" + customerGroupListDao.getCustomerName());

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * Caches a group row's views in the row's tag.
	 */
	class GroupHolder {
		public TextView name;
		public TextView memberNum;
		public ImageView img;
	}

	/**
	 * Caches a child row's views in the row's tag.
	 */
	class ItemHolder {
		public TextView title;
		public ImageView img;
		public ImageView isteacher;
	}

	/**
	 * 根据类型发送数据请求
	 */
	class GetGroupInformationListRunable implements Runnable {

		@Override
		public void run() {
			// Size is read once. Every group is added before the thread starts, so this matches
			// the count the 32004 handler compares against.
			int dateListLength = customerList.size();
			for (int i = 0; i < dateListLength; i++) {
				int listType = customerList.get(i).getListType();
				int groupId = customerList.get(i).getGroupID();
				customerList.get(i).getGroupName();
				// The last argument is the type minus one, so custom, service and expiring groups
				// send 0, 1 and 2. Custom groups pass their id as a string with 0 as the product
				// id, service groups pass an empty string and their product id, and the expiring
				// group passes neither.
				switch (listType) {
					case CUSTOMERLIST_CUSTOM:
						SalesmanRequests.sendClassifyProductUpdate(selfContext, i, bindServiceId, groupId + "", 0, CUSTOMERLIST_CUSTOM - 1);
						break;
					case CUSTOMERLIST_INVESTMENT:
						SalesmanRequests.sendClassifyProductUpdate(selfContext, i, bindServiceId, "", groupId, CUSTOMERLIST_INVESTMENT - 1);
						break;
					case CUSTOMERLIST_BE_OVERDUE:
						SalesmanRequests.sendClassifyProductUpdate(selfContext, i, bindServiceId, "", 0, CUSTOMERLIST_BE_OVERDUE - 1);
						break;
				}
			}
		}

	}

}

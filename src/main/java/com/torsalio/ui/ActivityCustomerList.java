/*
 * Builds an expandable list of customer groups for the saved service id by chaining three kinds of
 * replies. The 20068 reply adds custom groups and triggers a product query. The 20042 reply adds
 * one group per investment product plus a final expired group, then sends one member request per
 * group. Each 32004 reply fills in one group's members. customerList is shared by all the
 * receivers and the request loop, and the adapter gets it only once the number of 32004 replies
 * equals the group count.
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
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.SalesmanRequests;
import com.torsalio.response.CustomerParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.MyExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityCustomerList extends BaseActivity implements FinishCallback {
	private static final String TAG = ActivityCustomerList.class.getSimpleName();
	private BaseActivity selfContext = this;
	private MyExpandableListView expandableListView;
	private PullToRefreshListView list_view;
	private List<CustomerListDao> customerList;
	private ChatTeamAdapter ChatTeamAdapter;
	private int bindServiceId;
	private int userId;
	private ImageLoader picassoUtil;
	/**
	 * Count of 32004 replies handled so far, compared with customerList.size() to tell when every
	 * group has its members.
	 */
	private int requestCalculation = 0;
	/**
	 * The three list types decide which request arguments each group gets in
	 * GetGroupInformationListRunable.
	 */
	private static final int CUSTOMERLIST_CUSTOM = 1;
	private static final int CUSTOMERLIST_INVESTMENT = 2;
	private static final int CUSTOMERLIST_BE_OVERDUE = 3;//已过期处理

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		initActionBar();
		initView();
		initData();
		initListener();
	}

	public void initActionBar() {
		setTitle("客户列表");
		setShowActionBarButton(1);
		// The right button only shows a toast.
		setActionBarRightButton("群发", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.showToast(selfContext, "敬请期待");
			}
		});
	}

	private void initView() {
		expandableListView = (MyExpandableListView) findViewById(R.id.activity_customer_list_expandablelistview);
	}

	private void initData() {
		ChatTeamAdapter = new ChatTeamAdapter(selfContext);
		expandableListView.setAdapter(ChatTeamAdapter);
		// The service id is read once here and used for every later request.
		bindServiceId = AppCommonUtils.getSaveFileServiceId();
		userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		customerList = new ArrayList<CustomerListDao>();
		picassoUtil = new ImageLoader(selfContext , this);
		// The summary request goes out first; every later request is sent from inside a receiver.
		initReq();
		initResp();
	}

	private void initListener() {
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			@SuppressLint("NewApi")
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the click, so a group with no members never expands.
				// Groups can only be clicked after setData, and by then each group has had its
				// member list set.
				return customerList.get(groupPosition).getCustomerGroupList().isEmpty();
			}
		});
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				return false;
			}
		});
	}

	private void initReq() {
		LogUtil.log(TAG, "请求用户分组信息20067 ---ServiceId:"+AppCommonUtils.getSaveFileServiceId());
		InvestmentMessages.sendInvestSummary(selfContext, bindServiceId);
	}

	private void initResp() {
		userGroupInformationResp();
		userGroupInformationRespMore();
		userGroupInformationListResp();
	}
	private void userGroupInformationResp() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
				20068,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message msg) {
						LogUtil.log(TAG,"onReceive20068");
						ResponseDao response = ResponseParser3.parseCustomerList(msg);
						long retCode = msg.getUInt32(54);
						if (!response.isMsgErr()) {
							ArrayList<CustomerListDao> mCustomerListDaos = response.getCustomerListDaos();
							// Groups from this reply are tagged as custom, so the request loop
							// sends their group ID as a string.
							for (int i = 0, j = mCustomerListDaos.size(); i < j; i++) {
								mCustomerListDaos.get(i).setListType(CUSTOMERLIST_CUSTOM);
							}
							customerList.addAll(mCustomerListDaos);
							// The product query is sent only after the custom groups are stored,
							// so those groups take the first positions in customerList.
							InvestmentMessages.sendInvestProductQuery(selfContext,bindServiceId , 0, 0, 100, 1);//查询投顾产品组
						}


					}
				});
	}
	public void userGroupInformationRespMore() {//添加服务列表
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20042,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message msg) {
						LogUtil.log(TAG,"onReceive20042");
						ResponseDao response = ResponseParser3.parseServiceList(msg);

						if (response.isMsgErr()) {
							LogUtil.showToast(selfContext, getString(R.string.init_data_fail) + "20042");
						} else {
							ArrayList<InvestServiceListDao> mServiceListDao = response.getServiceListDaos();
							int listSizeTemp = mServiceListDao.size();
							for (int i = 0; i < listSizeTemp; i++) {
								// Each service becomes a group keyed by its product ID, appended
								// after the custom groups.
								CustomerListDao addData = new CustomerListDao(); //初始化新实例
								addData.setGroupName(mServiceListDao.get(i).getViewTitle());
								addData.setGroupID(mServiceListDao.get(i).getProductID());
								addData.setListType(CUSTOMERLIST_INVESTMENT);
								customerList.add(addData);
							}
							// The expired group goes last with group ID 0, so the list holds
							// custom groups, then product groups, then this one.
							CustomerListDao mCustomerListDao = new CustomerListDao(); //初始化新实例
							mCustomerListDao.setGroupName(selfContext.getResources().getString(R.string.fragment_mb_tree_type_expire));
							mCustomerListDao.setGroupID(0);
							mCustomerListDao.setListType(CUSTOMERLIST_BE_OVERDUE);
							customerList.add(mCustomerListDao);
							LogUtil.log(TAG,"服务列表(信息)："+listSizeTemp);
							// One request is sent per group, with the group's position as sequence id.
							new GetGroupInformationListRunable().run(); //客户分组列表，请求服务列表的客户群

						}


					}
				});
	}
	private void userGroupInformationListResp() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SALEMAN_BUSINESS,32004,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message msg) {
						LogUtil.log(TAG,"onReceive32004");
						ResponseDao response = CustomerParser.parseCustomerList(msg);

						if (response.isMsgErr()) {
							LogUtil.showToast(selfContext, getString(R.string.init_data_fail) + "32004");
						} else {
							// The lock is the class object, shared by every instance; it guards
							// the member update, the counter and the size check together.
							synchronized (ActivityCustomerList.class) {
								ArrayList<CustomerGroupListDao> customerListItemList = response.getCustomerListItemList();
								int msgSeqId = response.getMsgSeqId(); //最后返回的是传过去的参数的标识
								// The sequence id echoes the index the request loop sent, so it
								// picks the group this reply belongs to. Example: 2 custom groups,
								// 3 products and the expired group make 6 groups, the requests
								// carry ids 0 to 5, and the adapter is filled on the 6th reply.
								customerList.get(msgSeqId).setCustomerGroupList(customerListItemList);
								requestCalculation++;
								// Handing over the list only when every reply is in means the
								// adapter never meets a group whose member list was not set.
								if (customerList.size() == requestCalculation){
									ChatTeamAdapter.setData(customerList);
									notifyMyData();
								}
							}

						}

					}
				});
	}


	//客户分组列表适配器
	private class ChatTeamAdapter extends BaseExpandableListAdapter {
		/**
		 * Starts empty, so the view shows no groups until setData, which then stores the
		 * activity's own list rather than a copy.
		 */
		private List<CustomerListDao> customerList = new ArrayList<>();
		private LayoutInflater inflater;
		private ChatTeamAdapter(Context context) {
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
			// Ids are plain positions, which matches hasStableIds returning false.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			CustomerListDao mEntityCircle = customerList.get(groupPosition);
			GroupHolder groupHolder;
			// Each row's views are looked up once and cached in a holder on the row's tag, so
			// recycled rows skip findViewById.
			if (convertView == null) {
				groupHolder = new GroupHolder();
				convertView = inflater.inflate(R.layout.iten_customer_group, parent, false);
				groupHolder.title = (TextView) convertView.findViewById(R.id.activity_customer_group_item_teamname);
				groupHolder.membernum = (TextView) convertView.findViewById(R.id.activity_customer_group_item_membernum);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			groupHolder.title.setText(mEntityCircle.getGroupName());
			// The member count is shown in brackets, for example 3 members give "(3)".
			groupHolder.membernum.setText("(" + mEntityCircle.getCustomerGroupList().size() + ")");
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {//具体渲染
			CustomerGroupListDao mCustomerGroupListDao = customerList.get(groupPosition).getCustomerGroupList().get(childPosition);
			ChildHolder childHolder;
			if (convertView == null) {
				childHolder = new ChildHolder();
				convertView = inflater.inflate(R.layout.item_customer_child, parent, false);
				childHolder.title = (TextView) convertView.findViewById(R.id.activity_customer_item_child_name);
				childHolder.img = (ImageView) convertView.findViewById(R.id.activity_customer_item_child_imageview);
				childHolder.isteacher = (ImageView) convertView.findViewById(R.id.activity_customer_item_child_isteacher);
				convertView.setTag(childHolder);
			} else {
				childHolder = (ChildHolder) convertView.getTag();
			}
			childHolder.title.setText(mCustomerGroupListDao.getCustomerName());
			// Loads the customer's head image with the default face as placeholder.
			picassoUtil.loadImageWithPlaceholder(mCustomerGroupListDao.getHeadAddress(), R.drawable.face_default, 3, childHolder.img);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children cannot be selected, and the child click listener returns false, so child
			// taps are not consumed.
			return false;
		}
	}

	private static class GroupHolder {
		TextView title, membernum;
	}
	private static class ChildHolder {
		ImageView img, isteacher;
		TextView title;
	}
	public void notifyMyData() {
		// The adapter normally exists from initData; it is created and attached here only when the
		// field is null.
		if (ChatTeamAdapter == null) {
			ChatTeamAdapter = new ChatTeamAdapter(selfContext);
			expandableListView.setAdapter(ChatTeamAdapter);
		}
		ChatTeamAdapter.notifyDataSetChanged();
	}
	//按分组逐个请求成员
    class GetGroupInformationListRunable implements Runnable{
        @Override
        public void run() {
			int listSize = customerList.size();
			for (int i = 0; i < listSize; i++) {
				int listType = customerList.get(i).getListType();
				int listGroupID = customerList.get(i).getGroupID();
				String listGroupName = customerList.get(i).getGroupName();
				switch (listType) {
					case CUSTOMERLIST_CUSTOM:
						// Custom groups send their ID as a string with 0, 0. Product groups send
						// an empty string, their ID and 1. The expired group sends an empty
						// string, 0 and 2. The index i becomes the sequence id that the 32004
						// receiver uses.
						SalesmanRequests.sendClassifyProductUpdate(selfContext, i, bindServiceId,listGroupID+"", 0, 0);
						break;
					case CUSTOMERLIST_INVESTMENT:
						SalesmanRequests.sendClassifyProductUpdate(selfContext, i, bindServiceId, "", listGroupID, 1);
						break;
					case CUSTOMERLIST_BE_OVERDUE:
						SalesmanRequests.sendClassifyProductUpdate(selfContext, i, bindServiceId, "", 0, 2);
						break;
				}
			}
        }
    }
	@Override
	public void onFinish(Object obj) {
		// This activity is the FinishCallback handed to the ImageLoader, and each callback
		// refreshes the list.
		notifyMyData();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_customer_list);
	}
}

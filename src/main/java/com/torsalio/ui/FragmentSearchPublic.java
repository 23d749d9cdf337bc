/*
 * Searches service accounts by keyword and keeps a local history of opened ones. An empty search
 * field shows the entries saved in SearchDBHelper, while any text sends a search through
 * SearchRequests. The 804 reply on SVC_SEARCH, registered through the host activity, then replaces
 * the list. Both paths write into dataList, which ItemAdapter renders, and toggle the history,
 * delete-history and no-record layouts. onCreateView calls initView first, because every later
 * step uses the views, adapter and database helper it creates.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.SearchDBHelper;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.SearchRequests;
import com.torsalio.response.UserInfoParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentSearchPublic extends BaseFragment implements FinishCallback{
	private static final String TAG = FragmentSearchPublic.class.getSimpleName();
	private ItemAdapter  itemAdapter;
	private BaseActivity selfContext;
	private EditText editext;
	private ListView list_view;
	private LinearLayout layout_history;//显示历史记录的布局
	private LinearLayout layout_delete_history;//删除历史记录
	private LinearLayout layout_no_record;//没有查询结果
	private ImageLoader picassoUtil;
	
	/**
	 * The one list behind the adapter, filled either from the database history or from the latest
	 * search reply.
	 */
	private ArrayList<UserInfoDao> dataList= new ArrayList<UserInfoDao>();
	SearchDBHelper searchDBHelper;

	private View view=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view=inflater.inflate(R.layout.activity_public_search, container,false);

		initView();
		initListener();
		initRep();
		// Shows history at start, since no text has been typed yet.
		getHisData();
		return view;
	}

	public void initView() {
		// Taken here, before the adapter and database helper are created with it as their context.
		selfContext=(BaseActivity) getActivity();
		picassoUtil = new ImageLoader(this,this);
		editext=(EditText)view.findViewById(R.id.editext);
		list_view=(ListView)view.findViewById(R.id.list_view);
		layout_history=(LinearLayout)view.findViewById(R.id.layout_history);
		layout_delete_history=(LinearLayout)view.findViewById(R.id.layout_delete_history);
		
		layout_no_record=(LinearLayout)view.findViewById(R.id.layout_no_record);
		itemAdapter=new ItemAdapter(selfContext);
		list_view.setAdapter(itemAdapter);
		searchDBHelper= new SearchDBHelper(selfContext);
	}
	/**
	 * 初始化点击事件
	 */
	@Override
	public void initListener() {
		editext.addTextChangedListener(new TextWatcher() {
			// 监听输入框

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				String context = arg0.toString();
				// Non-empty text only sends a request, and the list changes when the 804 reply
				// arrives; empty text reloads history at once.
				if (context != null && context.length() != 0) {
					getServiceList(context);

				}else{
					getHisData();
				}
			}
		});
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The position indexes dataList directly, because this plain ListView is given no
				// header rows here.
				UserInfoDao dao = dataList.get(position);
				// Every tap is saved, but navigation and the event report only follow when userId
				// is greater than 0.
				boolean isInsert =searchDBHelper.insertSingleChat(dao);//标记这条数据存入到数据库
				int userId = dao.getUserId();
				LogUtil.log(TAG, "=======isInsert===" + isInsert + "==userid==" + userId);
				if (userId > 0) {
					ActivityNavigator.startConsultantHomePage(selfContext, userId);
					HashMap<String, Object> options = new HashMap<>();
					options.put("action", "click_search_consult");
					options.put("name", dao.getNick());
					buriedPointProxy.onEvent(selfContext, options);
				}
			}
		});
		layout_delete_history.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// History is reloaded even when the delete reports failure, so the list shows
				// whatever the database now holds.
				boolean isDeleteAll=searchDBHelper.deleteData();
				if(isDeleteAll){
					LogUtil.showToast(selfContext, "清除历史记录成功");
				}
				getHisData();
			}
		});
	}

	/**
	 * 按关键字搜索服务号
	 */
	public void getServiceList(String context){
		// The query tag string is passed to SearchRequests as given; the reply is handled in
		// repServiceNumList.
		SearchRequests.searchSecurities(selfContext,context,"1=key_service");
	}


	public void initRep(){

		repServiceNumList();
	}


	/**
	 * 查询公众号列表搜索结果
	 */
	public void repServiceNumList() {
		// Registered through the host activity's addMsgProcessor rather than the fragment's own.
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_SEARCH, 804, new ServiceChannelManager.MessageReceiver() {     
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "OnReceive804");
                ResponseDao responseDao = UserInfoParser.parseUsersList(msg);
                // An error reply leaves the current list and layouts unchanged.
                // A reply arriving after the input was cleared is ignored so the history stays shown.
                if (!responseDao.isMsgErr() && editext.getText().length() > 0) {
					dataList.clear();
					ArrayList<UserInfoDao> data = responseDao .getUsersList();//应该做空判断
					dataList.addAll(data);
					int dateSize = dataList.size();
					LogUtil.log(TAG, "data szie:"+dateSize);
					//显示布局处理
					layout_history.setVisibility(View.GONE);
					layout_delete_history.setVisibility(View.GONE);
					// Search results hide both history layouts; the no-record layout shows only
					// when the reply lists nobody, for example 0 entries.
					if (dateSize <= 0) {// 数据大小为0
						layout_no_record.setVisibility(View.VISIBLE);
					} else {
						layout_no_record.setVisibility(View.GONE);
					}

					itemAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onFinish(Object obj) {
		// Creates and attaches the adapter only if it is missing; otherwise it redraws with the
		// current dataList.
		if(itemAdapter==null){
			itemAdapter=new ItemAdapter(selfContext);
			list_view.setAdapter(itemAdapter);
		}else{
			itemAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 获取历史搜索结果
	 */
	public void getHisData(){
		// Replaces dataList with the database rows, so any search results on screen are discarded.
		List<UserInfoDao> list = searchDBHelper.getDatatList();
		dataList.clear();
		dataList.addAll(list);
		itemAdapter.notifyDataSetChanged();//刷新list_view
		//显示布局处理
		if (dataList.size() <= 0) {// 数据大小为0
			layout_no_record.setVisibility(View.VISIBLE);
		} else {
			layout_no_record.setVisibility(View.GONE);
		}
		changeUI(dataList.size());
	}
	
	/**
	 * 更改界面显示
	 * @param size
	 */
	public void changeUI(int size) {
		// The history layout stays visible either way; only the delete-history control depends on
		// size, so 0 hides it and 3 shows it.
		if (size <= 0) {
			layout_delete_history.setVisibility(View.GONE);
			layout_history.setVisibility(View.VISIBLE);
		} else {
			layout_delete_history.setVisibility(View.VISIBLE);
			layout_history.setVisibility(View.VISIBLE);
		}
	}

	private class PublicItemHolder {
		private TextView  left_text;

		private PictureView user_icon;
	}

	/**
	 * Draws dataList rows with the same row layout as the genius search, using each UserInfoDao's
	 * nick and icon URL.
	 */
	public class ItemAdapter extends BaseAdapter {

		private LayoutInflater mInflater;


		public ItemAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row; the click handler reads dataList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PublicItemHolder viewHolder = null;
			UserInfoDao data = dataList.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.layout_genius_search_item,	null);
				viewHolder = new PublicItemHolder();

				viewHolder.left_text = (TextView) convertView.findViewById(R.id.left_text);
				viewHolder.user_icon = (PictureView) convertView.findViewById(R.id.user_icon);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (PublicItemHolder) convertView.getTag();
			}

			if (viewHolder != null) {
				String nickname = data.getNick();
				String faceUrl=data.getIconUrl();
				viewHolder.left_text.setText(nickname);
				// The icon URL goes through buildFaceImagePath before loading, and face_default is
				// shown as the placeholder.
				faceUrl = AppCommonUtils.buildFaceImagePath(faceUrl,0);
				picassoUtil.loadImageWithPlaceholder(faceUrl, R.drawable.face_default,2, viewHolder.user_icon);				
			}
			return convertView;
		}

	}
}

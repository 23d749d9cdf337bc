/*
 * Shows a paged, pull-to-refresh list of investment service messages and opens a tapped message's
 * URL in a web screen. initialize reads the parameters and list type from the arguments, registers
 * a reply receiver on the investment service channel, binds the adapter to the shared messages
 * list and wires the listeners. Refresh resets pageIndex to 0 and load-more keeps it, and both
 * call requestPage. The receiver then replaces or extends messages, moves pageIndex to the reply's
 * index and sets the end-of-list flag.
 */
package com.torsalio.ui.investservice;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.torsalio.base.BaseFragment;
import com.torsalio.adapter.invest3.ReferenceAdapter;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.dao.InvestParamsDao;
import com.torsalio.dao.InvestmentDao.InvesInitMessageDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ServiceMessageFragment extends BaseFragment
{
	private View rootView;
	NewPullToRefreshView refreshView;
	LoadMoreListView listView;
	private ReferenceAdapter adapter;
	/**
	 * Index sent with the next page request. It is 0 for a fresh first page, and after each
	 * accepted reply it holds that reply's current index.
	 */
	private int pageIndex = 0;
	private int pageSize = 15;
	private int listType = 0;
	/**
	 * The adapter is built on this same list, so replies change the shown rows by mutating it and
	 * then calling notifyDataSetChanged.
	 */
	private List<InvesInitMessageDao> messages = new ArrayList<>();
	private InvestParamsDao params;

	public static final int REQUEST_CODE = 100001;
	public static final int TYPE_ONE = 1, TYPE_TWO = 2, TYPE_THREE = 3, TYPE_FOUR = 4;
	@IntDef({TYPE_ONE, TYPE_TWO, TYPE_THREE, TYPE_FOUR})
	@Retention(RetentionPolicy.SOURCE)
	public @interface InvestListType {
	}

	/**
	 * Stores params as a Serializable under its class simple name and the type under "type", the
	 * keys readArguments reads back.
	 */
	public static ServiceMessageFragment newInstance(InvestParamsDao params, @InvestListType int type)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable(InvestParamsDao.class.getSimpleName(), params);
		bundle.putInt("type",type);
		ServiceMessageFragment fragment = new ServiceMessageFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_reference_content, container, false);
		refreshView = (NewPullToRefreshView) rootView.findViewById(R.id.nprv);
		listView = (LoadMoreListView) rootView.findViewById(R.id.lmlv);
		refreshView.setSelfControllView(listView);
		return rootView;
	}

	@Override
	protected void initialize(Bundle savedInstanceState)
	{
		readArguments();
		// The reply receiver is registered here, before setupListeners wires the refresh and
		// load-more calls that send page requests.
		loadInitialData();
		adapter = new ReferenceAdapter(messages);
		listView.setAdapter(adapter);
		setupListeners();
		refreshView.setViewRefreshing();
	}

	private void loadInitialData()
	{
		requestMessages();
	}

	private void readArguments() {
		params = (InvestParamsDao) getArguments().getSerializable(InvestParamsDao.class.getSimpleName());
		listType = getArguments().getInt("type");

		// 类型为全部时按版本号换算实际请求类型
		if (listType != 0 && listType == TYPE_FOUR && params != null) {
            // Only a type of TYPE_FOUR with params present is remapped. For example, version 100
            // or 103 sends 6, 101 keeps 4, 102 sends 5 and any other version leaves 4, so the
            // value sent can lie outside the InvestListType constants.
            int version = params.getVersionsID();
            switch (version) {
                case 100:
                    listType = 6;
                    break;
                case 101:
                    listType = 4;
                    break;
                case 102:
                    listType = 5;
                    break;
                case 103:
                    listType = 6;
                    break;
                default:
                    break;
            }
        }
	}



	private void setupListeners()
	{
		refreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
			@Override
			public void onPullDownToRefresh(final PtrFrameLayout frame) {
				pageIndex = 0;
				requestPage();
			}
		});
		listView.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
			@Override
			public void onPullDownLoadMore() {

				requestPage();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
			{
				//如果服务过期则弹出提示
				if(params.getIsLimit()==0){
                    AppCommonUtils.showPromptPopup(selfContext, "您的服务已过期，请联系客服或拨打服务热线", params.getTel());
                    return;
                }

				InvesInitMessageDao dao = messages.get(position);
				// Concatenating with an empty string turns a null URL into the text "null" rather
				// than passing a null reference.
				openUrl("" + dao.getUrl());
			}
		});
	}
	public void openUrl(String url)
	{
		PublicPlamDao pub = new PublicPlamDao();
		pub.setUrl(AppCommonUtils.replaceLastSegmentWithUserId(url));
		pub.setType(6);
		pub.setInvestMark(1);
		ActivityNavigator.startWeb(selfContext, pub);

	}

	private void requestPage() {

		// With null params nothing is sent, so no reply arrives to call finishRefresh.
		if (params != null) {
			String riskType = JsonUtils.buildRiskTypeJson(params.getSustomerRiskType());

			InvestmentMessages.sendInvestOrder(getEsbHelper(), params.getServiceid(), 2, params.getProductid(), listType, pageIndex, pageSize, 0, riskType);
		}

	}

	private void requestMessages()
	{
		getEsbHelper().registerTemplateReceiver(EsbServiceManager.ServiceType.SVC_INVESTMENT,
				20004, new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message msg) {

						// Runs before any status check, so the refresh and load-more indicators
						// stop for rejected replies too.
						finishRefresh();
						int status = msg.getUInt32(51);
						msg.getUInt32(54);
						final ResponseDao response = ResponseParser3.parseInitMessageList(msg);
						// A non-zero status or a message error leaves messages, pageIndex and the
						// end flag unchanged.
						if (status == 0 && !response.isMsgErr()) {
							int totalCount = response.getTotalCount();
							if (pageIndex == 0) {
								messages.clear();
							}
							pageIndex = response.getCurrentIndex();
							// Paging ends once the reported current index reaches the total. For
							// example, 15 of 40 keeps load-more open, while 40 of 40 marks the
							// list finished.
							if (response.getCurrentIndex() >= totalCount) {
								listView.setPageIsFinish(true);
							} else {
								listView.setPageIsFinish(false);
							}
							ArrayList<InvesInitMessageDao> invesInitMessageDaos = response.getInvesInitMessageDaos();
							messages.addAll(invesInitMessageDaos);
							// The empty view follows the whole accumulated list, so an empty later
							// page does not hide rows already shown.
							if(messages.size()==0|| messages == null){
								showNotData(rootView);
							}else
								hideNotData(rootView);
							adapter.notifyDataSetChanged();

						}
					}
				});
	}

	private void finishRefresh()
	{
		refreshView.onMyRefreshComplete();
		listView.setLoadMoreFinish();
	}

}

/*
 * Shows an option list for one consulting id and opens the tapped entry's link in a web page after
 * passing it through AppCommonUtils.replaceLastSegmentWithUserId. onCreateView reads the id, hides
 * the list behind a loading view, wires the pull and click listeners, registers a receiver for
 * investment message 20014 and sends the first request. Each reply reveals the list, ends any
 * refresh and merges its page into options. A pull-down resets pageIndex to 0 and a non-empty
 * reply stores the server's current index for the next pull-up.
 */
package com.torsalio.ui.investment_counselor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.adapter.invest.OptionListAdapter;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.InvestmentDao.InvesOpinionKitsListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 观点列表
 */
public class ConsultingOptionListFragment extends BaseFragment {
    public static final String TAG = ConsultingOptionListFragment.class.getSimpleName();

    public static final String CONSULTING_ID = "consultingId";

    private PullToRefreshListView pullListView;
    private OptionListAdapter adapter;
    /**
     * Backing list shared with OptionListAdapter and read by the click handler to map a position
     * to its entry.
     */
    private List<InvesOpinionKitsListDao> options = new ArrayList<>();
    /**
     * 0 by field default, so the first reply replaces the empty list.
     */
    private int pageIndex;
    /**
     * Kept so the message receiver can hide the loading view inside it.
     */
    private View rootView;
    private int consultingId;

    public static ConsultingOptionListFragment newInstance(int consultingId) {
        Bundle args = new Bundle();
        args.putInt(CONSULTING_ID, consultingId);

        ConsultingOptionListFragment fragment = new ConsultingOptionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fragment_option_list, container, false);

        loadArguments();
        initViews(rootView);
        setupListeners();
        // The receiver is added before loadData sends the first request, so the reply has
        // somewhere to go.
        initMessageHandlers();
        loadData();

        return rootView;
    }

    private void loadArguments() {
        // An absent argument gives 0, which is then sent in every request.
        consultingId = getArguments().getInt(CONSULTING_ID, 0);
    }

    private void initViews(View v) {
        pullListView = (PullToRefreshListView) v.findViewById(R.id.pull_list_view);
        // Pull-up stays off until a reply shows that more rows remain.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.getRefreshableView().setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.include_not_data, null));
        adapter = new OptionListAdapter(options, selfContext);
        pullListView.setAdapter(adapter);
        // Hidden, with a loading view shown instead, until the first reply arrives.
        AppCommonUtils.hideView(pullListView);
        showLodingData(rootView);
    }

    private void setupListeners() {
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                requestOptionList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestOptionList();
            }
        });
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list view's header takes the first position
                int index = position - 1;
                if (index >= 0) {
                    InvesOpinionKitsListDao dao = options.get(index);
                    // The raw skip URL is passed on, and openUrl adds the user id, unlike the kit
                    // list, which appends it at the click.
                    openUrl(dao.getSkipURL());
                }
            }
        });
    }

    public void openUrl(String url) {
        PublicPlamDao dao = new PublicPlamDao();
        // The URL is passed through AppCommonUtils.replaceLastSegmentWithUserId before it is
        // stored, and the type is set to 2.
        dao.setUrl(AppCommonUtils.replaceLastSegmentWithUserId(url));
        dao.setType(2);
        ActivityNavigator.startWeb(selfContext, dao);
    }

    private void initMessageHandlers() {
        registerMessageHandler();
    }

    private void loadData() {
        requestOptionList();
    }

    private void requestOptionList() {
        // Same call as the kit list except that the third argument is 1. pageIndex goes second to
        // last.
        InvestmentMessages.sendInvestTransfer(this, consultingId, 0, 1, 0, 0, 1, pageIndex, 10);
    }

    private void registerMessageHandler() {
        // Every investment-service reply of type 20014 reaches this receiver, whether it answers
        // the first request, a pull-down or a pull-up.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20014, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                // Runs on every reply, error replies included, so the loading view never stays up.
                AppCommonUtils.showView(pullListView);
                hideLodingData(rootView);
                if (pullListView.isRefreshing()) {
                    pullListView.onRefreshComplete();
                }
                ResponseDao dao = ResponseParser3.parseOpinionKitsList(msg);
                if (!dao.isMsgErr()) {
                    // The exact match turns pull-up off: for example 40 with totalCount 40 turns
                    // it off, while 45 with 40 leaves it on.
                    if (dao.getCurrentIndex() == dao.getTotalCount()) {
                        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    ArrayList<InvesOpinionKitsListDao> opinionKitsListDaos = dao.getOpinionKitsListDaos();
                    // An empty page keeps pageIndex, and keeps the old rows unless it answers a
                    // pull-down.
                    if (pageIndex == 0 || (opinionKitsListDaos != null && opinionKitsListDaos.size() != 0)) {
                        // A pull-down reply clears the list even when it is empty, so the
                        // include_not_data empty view can appear.
                        if (pageIndex == 0) {
                            options.clear();
                        }
                        if (opinionKitsListDaos != null && opinionKitsListDaos.size() > 0) {
                            // The next pull-up sends this index back, so pages chain by the
                            // server's index.
                            pageIndex = dao.getCurrentIndex();
                            options.addAll(opinionKitsListDaos);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}

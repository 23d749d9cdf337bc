/*
 * Shows the logged-in user's groups in a pull-to-refresh list and opens a group chat when a row is
 * tapped. onCreateView builds the list and adapter, registers a receiver for group-service reply
 * code 40006, and only then sends the first list request. A pull-down posts a message to the
 * handler, which sends the same request again. Each successful reply replaces the contents of
 * groupList, which the adapter and the click listener both read, and then redraws the list.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.GroupDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.GroupRequest;
import com.torsalio.response.GroupResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

public class FragmentMessageMyGroup extends BaseFragment implements FinishCallback {
    private static final String TAG = FragmentMessageMyGroup.class.getSimpleName();
    /**
     * Handler message codes; both UPDATE and DOWNLODE lead to the same reqGroupList call.
     */
    private static final int UPDATE = 1;
    private static final int DOWNLODE = 2;
    private View view;
    private BaseActivity selfContext;//本节点的上下文
    private int userID;//用户ID
    private PullToRefreshListView pull_view;
    private LayoutInflater minflater;
    private ImageLoader picassoUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_investment_opinion, container, false);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        selfContext = (BaseActivity) getActivity();
        minflater = inflater;
        userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // The order matters: initView creates pull_view before initlistener attaches to it, and
        // initRep registers the reply receiver before initReq sends the request it answers.
        initView();
        initlistener();
        initRep();
        initReq();
        return view;
    }

    private void initView() {
        picassoUtil = new ImageLoader(this, FragmentMessageMyGroup.this);
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        // Only pull-down refresh is enabled, so the empty onPullUpToRefresh below is not
        // triggered.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        groupAdapter = new GroupAdapter();
        // Because the adapter is created here, notifyData normally takes its notifyDataSetChanged
        // branch rather than creating a new adapter.
        pull_view.setAdapter(groupAdapter);
    }

    private void initlistener() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新数据
                handler.sendEmptyMessage(DOWNLODE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list view has a header row before the items
                int index = position - 1;
                // A tap on the header gives index -1 and is ignored, and so is any position beyond
                // the current list.
                if (index >= 0 && index < groupList.size()) {
                    GroupDao consultingDao = groupList.get(index);
                    // The group id is passed as both the first and the fourth argument, and the
                    // two text arguments are empty.
                    ActivityNavigator.startGroupChat(selfContext, consultingDao.getGroupId(),
                            208, consultingDao.getGroupId(), "", "");
                }
            }


        });

    }

    private void initRep() {
        repMyGroupList();

    }

    private void initReq() {
        showLodingData(view);
        reqGroupList();

    }


    /**
     * A Handler built without a Looper uses the looper of the thread that creates the fragment.
     * Message codes other than the two below are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLODE:
                    reqGroupList();
                    break;
                case UPDATE:
                    reqGroupList();
                    break;
            }
        }
    };


    /**
     * Shared by the reply receiver, the adapter and the click listener. Each successful reply
     * replaces its contents, so after any change notifyData must run before the list shows it.
     */
    ArrayList<GroupDao> groupList = new ArrayList<>();
    GroupAdapter groupAdapter = null;

    class GroupAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return groupList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the GroupDao, so callers read groupList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final GroupHolder holder;
            // Row views are looked up once when a row is inflated and then kept in the tag, so
            // recycled rows skip findViewById.
            if (view == null) {
                view = minflater.inflate(R.layout.item_group_recommend_list, null);
                holder = new GroupHolder();
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_group_owner = (TextView) view.findViewById(R.id.tv_group_owner);
                holder.tv_group_owner_image = (ImageView) view.findViewById(R.id.tv_group_owner_image);
                holder.btn_join = (Button) view.findViewById(R.id.btn_join);
                holder.face_img = (PictureView) view.findViewById(R.id.face_img);
                holder.link_one_dp = view.findViewById(R.id.link_one_dp);

                // These visibilities are set only when a new row is inflated, and recycled rows
                // keep them.
                holder.link_one_dp.setVisibility(View.VISIBLE);
                holder.btn_join.setVisibility(View.GONE);
                view.setTag(holder);
            } else {
                holder = (GroupHolder) view.getTag();
            }
            GroupDao groupDao = groupList.get(position);
            holder.tv_name.setText(groupDao.getGroupNick());
            holder.tv_group_owner.setText(groupDao.getGroupOwner() + "");

            //设置头像
            String faceAddr = AppCommonUtils.buildFaceImagePath(groupDao.getGroupAdress(), 0);
            picassoUtil.loadImageWithPlaceholder(faceAddr, R.drawable.face_default,
                    3, holder.face_img);

            // Both branches are needed because a recycled row may still show the icon from a row
            // that had an owner.
            if (AppCommonUtils.isEmptyString(groupDao.getGroupOwner())) {
                holder.tv_group_owner_image.setVisibility(View.GONE);
            } else {
                holder.tv_group_owner_image.setVisibility(View.VISIBLE);
            }
            return view;
        }

    }

    public final class GroupHolder {
        TextView tv_name, tv_group_owner;
        ImageView tv_group_owner_image;
        Button btn_join;
        PictureView face_img;
        View link_one_dp;
    }

    public void reqGroupList() {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // The user id is read again on each call, not taken from the userID field. The reply
        // arrives later through the receiver registered in repMyGroupList.
        GroupRequest.sendGroupSetting(selfContext, userId, 1, 0, 0, 30, 1);
    }

    public void repMyGroupList() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_GROUP, 40006, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "OnReceive40006");
                // The refresh indicator stops before parsing, so it also stops when the reply is
                // an error.
                pull_view.onRefreshComplete();
                ResponseDao responseDao = GroupResponseParser.parseGroupListWithSeqId(message);
                // On an error reply, the list and the loading view are left as they were.
                if (!responseDao.isMsgErr()) {
                    hideLodingData(view);
                    // Clearing before adding means repeated refreshes replace rows and do not
                    // duplicate them.
                    groupList.clear();
                    groupList.addAll(responseDao.getGroupList());
                    LogUtil.log(TAG, "我的群组：" + groupList.size());

                    // An empty reply shows the no-data view. For example, a reply with 0 groups
                    // calls showNotData, and one with 3 groups hides it.
                    if (groupList.size() > 0) {
                        hideNotData(view);
                    } else {
                        showNotData(view);
                    }
                    notifyData();
                }
            }
        });
    }


    @Override
    public void onFinish(Object id) {
        // The id argument is ignored. The callback only redraws the current list.
        notifyData();
    }

    private void notifyData() {
        if (groupAdapter == null) {
            groupAdapter = new GroupAdapter();
            pull_view.setAdapter(groupAdapter);
        } else {
            groupAdapter.notifyDataSetChanged();
        }
    }

}

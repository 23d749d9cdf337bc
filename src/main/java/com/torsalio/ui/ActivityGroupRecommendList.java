/*
 * Shows two lists of chat groups in a scrolling, pull-to-refresh screen: official (VIP) groups and
 * personal (teacher) groups. Both lists come from one group service call made with query type 2 or
 * 3; a single handler for reply 40006 routes each reply into dataListVIP or dataListTeacer by its
 * sequence id and refreshes the matching adapter. Join buttons and row clicks send users who are
 * not logged in to login. Joined groups open a group chat, and other groups get a join request. A
 * 40002 reply to that request reloads both lists. The pull spinner and loading popup are shared UI
 * state that the reply and error handlers both close.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.GroupDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.GroupRequest;
import com.torsalio.response.GroupResponseParser;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

/**
 * 群子列表
 */
public class ActivityGroupRecommendList extends BaseNormalActivity implements FinishCallback {
    private final static String TAG = ActivityGroupRecommendList.class.getSimpleName();


    private ImageLoader picassoUtil;//图片加载
    private PullToRefreshScrollView pull_view;//下拉刷新

    private MyListView list_view_vip;//官方群
    private MyListView list_view_teacher;//个人群

    private LinearLayout layout_system;

    private LinearLayout linear_list_view_teacher;

    /**
     * Lets the anonymous listeners and holders below refer to the activity as a BaseActivity
     * without qualifying this.
     */
    private BaseActivity selfContext = ActivityGroupRecommendList.this;

    private int currentIndex = 0;

    private int pageCount = 15;

    /**
     * Sent as both the query type and the last request argument; replies whose sequence id equals
     * 2 fill the official list.
     */
    private final int QUERY_TYPE_VIP = 2;

    /**
     * Same pairing as QUERY_TYPE_VIP: a reply with sequence id 3 fills the personal-group list.
     */
    private final int QUERY_TYPE_TEACHER = 3;

    private int userID;

    /**
     * Both adapters read their rows straight from the lists below, so the lists must be changed
     * before notifyVip or notifyTeacher runs.
     */
    VipAdapter vipAdapter;
    TeacherAdapter teacherAdapter;
    ArrayList<GroupDao> dataListVIP = new ArrayList<GroupDao>();
    ArrayList<GroupDao> dataListTeacer = new ArrayList<GroupDao>();

    /**
     * Kept in a field so the 40002 and error handlers can dismiss the popup opened by
     * reqJoinGroup; stays null until the first join request.
     */
    RotatingLoadingPopup popWindowLoding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before listeners are attached, and the reply handlers are registered
        // before reqAll sends the first requests.
        initActionBar();
        initView();
        initListener();
        initRep();
        showLoding();
        reqAll();
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_group_recommend_list;
    }

    public void initActionBar() {
        setTitleText(getText(R.string.group_communication) + "");
    }

    public void initView() {

        // This activity is passed as the loader's FinishCallback, so onFinish below can be called
        // back to refresh both lists.
        picassoUtil = new ImageLoader(selfContext, this);
        pull_view = (PullToRefreshScrollView) findViewById(R.id.pull_view);
        list_view_vip = (MyListView) findViewById(R.id.list_view_vip);
        list_view_teacher = (MyListView) findViewById(R.id.list_view_teacher);

        layout_system = (LinearLayout) findViewById(R.id.layout_system);

        vipAdapter = new VipAdapter();
        teacherAdapter = new TeacherAdapter();

        list_view_vip.setAdapter(vipAdapter);
        list_view_teacher.setAdapter(teacherAdapter);

        // The list views sit inside the pull-to-refresh ScrollView; making them non-focusable
        // keeps them from taking focus from it.
        list_view_vip.setFocusable(false);
        list_view_teacher.setFocusable(false);

        linear_list_view_teacher = (LinearLayout) findViewById(R.id.linear_list_view_teacher);
    }

    public void initListener() {

        list_view_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.log(TAG, "position:" + position);
                // Login is checked before indexing, so a logged-out user never reaches the
                // join-state check.
                if (!AppCommonUtils.isLoggedIn()) {
                    ActivityNavigator.startLoginAndRegister(selfContext);
                } else {
                    toTeacerActivityGroupChat(position);
                }

            }
        });

        list_view_vip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!AppCommonUtils.isLoggedIn()) {
                    ActivityNavigator.startLoginAndRegister(selfContext);
                } else {
                    toVipActivityGroupChat(position);
                }

            }
        });

        // Only pulling down reloads both lists; the pull-up callback is left empty, so nothing is
        // paged in.
        pull_view.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            final PullToRefreshBase<ScrollView> refreshView) {
                        reqAll();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            final PullToRefreshBase<ScrollView> refreshView) {

                    }
                });
    }

    public void toTeacerActivityGroupChat(int position) {
        // position is used directly as an index into dataListTeacer, which works because
        // TeacherAdapter renders that list in order with no header rows.
        GroupDao groupDao = dataListTeacer.get(position);
        // An isJoin of 0 means not joined: the user only gets a toast, and the join itself is done
        // through the row's button.
        if (groupDao.getIsJoin() == 0) {
            LogUtil.showToast(selfContext, "请先加入");
        } else {
            // The group id is passed in two argument slots, and the two trailing strings are
            // empty.
            ActivityNavigator.startGroupChat(selfContext,
                    groupDao.getGroupId(),
                    208,
                    groupDao.getGroupId(),
                    "",
                    "");
        }
    }

    /**
     * Mirrors toTeacerActivityGroupChat but indexes dataListVIP, the list VipAdapter renders.
     */
    public void toVipActivityGroupChat(int position) {
        GroupDao groupDao = dataListVIP.get(position);
        if (groupDao.getIsJoin() == 0) {
            LogUtil.showToast(selfContext, "请先加入");
        } else {
            ActivityNavigator.startGroupChat(selfContext,
                    groupDao.getGroupId(),
                    208,
                    groupDao.getGroupId(),
                    "",
                    "");
        }
    }

    /**
     * Registers both reply handlers and the shared error handler for SVC_GROUP; onCreate calls
     * this before reqAll.
     */
    public void initRep() {
        repRecommendGroupList();
        repGroupJoinAndOut();
        initRepErr();
    }

    public void initRepErr() {
        addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_GROUP, new ServiceChannelManager.RequestErrorListener() {
            @Override
            public void onRequestError(EsbServiceManager.ServiceType type) {
                // Any SVC_GROUP request error ends the pull spinner, hides the first-load
                // indicator and closes a pending join popup, so no progress UI is left open.
                pull_view.onRefreshComplete();
                hindLoding();
                if (null != popWindowLoding) {
                    popWindowLoding.dismiss();
                }
                LogUtil.showMessage(getString(R.string.no_intenet));
            }
        });
    }

    /**
     * 加入群子
     */
    public void repGroupJoinAndOut() {
        // Handles reply 40002 to sendGroupJoin in reqJoinGroup.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_GROUP, 40002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.log(TAG, "OnReceive40002");
                // Both the spinner and the join popup are closed before parsing, so they close
                // whatever the result is.
                pull_view.onRefreshComplete();
                if (null != popWindowLoding) {
                    popWindowLoding.dismiss();
                }
                ResponseDao responseDao = GroupResponseParser.parseUserGroupIds(message);
                // Error code 2 is checked before the general error flag, so a full group gets its
                // own message even when isMsgErr is also set.
                if (responseDao.getErrorCode() == 2) {
                    LogUtil.showToast(selfContext, getResources().getString(R.string.join_group_full));

                } else if (responseDao.isMsgErr()) {
                    LogUtil.showToast(selfContext, getResources().getString(R.string.join_group_fail));

                } else {
                    LogUtil.showToast(selfContext, getString(R.string.submit_succeed));
                    // A successful join reloads both lists, so the row's isJoin and button text
                    // change from join to enter.
                    reqAll();
                }

            }
        });
    }

    /**
     * Caches one row's child views in the row's tag, so recycled rows skip findViewById; both
     * adapters use the same row layout.
     */
    public final class HotListHolder {
        TextView tv_nick;
        TextView tv_group_owner;
        Button btn_join;
        PictureView face_img;
        ImageView tv_group_owner_image;
    }

    class VipAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataListVIP.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the GroupDao; callers read rows from the data lists
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotListHolder hotListHolder;
            // A null convertView means a new row must be inflated and its holder built; otherwise
            // the holder stored in the tag is reused.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.item_group_recommend_list, null);
                hotListHolder = new HotListHolder();
                hotListHolder.tv_nick = (TextView) convertView.findViewById(R.id.tv_name);
                hotListHolder.tv_group_owner = (TextView) convertView.findViewById(R.id.tv_group_owner);
                hotListHolder.btn_join = (Button) convertView.findViewById(R.id.btn_join);
                hotListHolder.face_img = (PictureView) convertView.findViewById(R.id.face_img);
                hotListHolder.tv_group_owner_image = (ImageView) convertView.findViewById(R.id.tv_group_owner_image);
                convertView.setTag(hotListHolder);
            } else {
                hotListHolder = (HotListHolder) convertView.getTag();
            }

            GroupDao groupDao = dataListVIP.get(position);
            int groupStatus = groupDao.getIsJoin();
            // A null owner becomes an empty string, and any other value is turned into text.
            String groupOwner = null == groupDao.getGroupOwner() ? "" : "" + groupDao.getGroupOwner();
            int groupMemberCount = groupDao.getGroupMemberCount();
            LogUtil.log(TAG, "状态：" + groupStatus);

            hotListHolder.tv_nick.setText("" + groupDao.getGroupNick());
            // Official rows show the member count in the owner text view; the owner value only
            // decides whether the owner icon is shown.
            hotListHolder.tv_group_owner.setText("群成员" + groupMemberCount);
            String img_url = AppCommonUtils.buildFaceImagePath(groupDao.getGroupAdress(), 0);
            picassoUtil.loadImageWithPlaceholder(img_url,
                    R.drawable.face_default,
                    3,
                    hotListHolder.face_img);

            if (groupStatus != 0) {//已经加入则显示进入
                hotListHolder.btn_join.setText("进入群");
            } else {//没有加入则显示加入
                hotListHolder.btn_join.setText("加入");
            }
            // A new listener is built on each bind, so a recycled row's button always carries the
            // join state and position of the row it now shows.
            hotListHolder.btn_join.setOnClickListener(new OnclickJionVip(groupStatus, groupDao, position));

            // A null owner is mapped to an empty string, so emptiness is tested on that text.
            if (AppCommonUtils.isEmptyString(groupOwner)) {
                hotListHolder.tv_group_owner_image.setVisibility(View.GONE);
            } else {
                hotListHolder.tv_group_owner_image.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Holds the join state as it was when the row was bound; a later list reload only takes effect
     * once the row is rebound.
     */
    class OnclickJionVip implements View.OnClickListener {
        private int isJoin;
        private GroupDao groupDao;
        private int position;

        public OnclickJionVip(int isJoin, GroupDao groupDao, int position) {
            this.isJoin = isJoin;
            this.groupDao = groupDao;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (!AppCommonUtils.isLoggedIn()) {
                ActivityNavigator.startLoginAndRegister(selfContext);
            } else {
                // Not joined: send a join request. Joined: open the chat through the same path as
                // a row click.
                if (isJoin == 0) {
                    reqJoinGroup(groupDao);
                } else {
                    toVipActivityGroupChat(position);
                }
            }


        }
    }

    public void repRecommendGroupList() {
        // Both list requests share reply 40006; the sequence id in the reply says which list it
        // belongs to. For example, a reply with sequence id 3 and an empty group list clears
        // dataListTeacer and hides linear_list_view_teacher.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_GROUP, 40006, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.log(TAG, "OnReceive40006");
                // The pull spinner is ended before parsing, so it stops even when the reply is an
                // error.
                pull_view.onRefreshComplete();
                ResponseDao responseDao = GroupResponseParser.parseGroupListWithSeqId(message);
                // On an error reply neither list changes; hindLoding is only called after a
                // successful parse.
                if (!responseDao.isMsgErr()) {
                    hindLoding();
                    int queryType = responseDao.getMsgSeqId();
                    if (queryType == QUERY_TYPE_VIP) {
                        // Clear then addAll replaces the list in place, so the adapter keeps its
                        // reference to the same list object.
                        dataListVIP.clear();
                        dataListVIP.addAll(responseDao.getGroupList());
                        LogUtil.log(TAG, "官方群列表：" + dataListVIP.size());
                        // The whole official section is hidden when no groups come back and shown
                        // again once any do.
                        if(dataListVIP.size()<=0){
                            AppCommonUtils.hideView(layout_system);
                        }else{
                            AppCommonUtils.showView(layout_system);
                        }
                        notifyVip();
                    } else if (queryType == QUERY_TYPE_TEACHER) {
                        dataListTeacer.clear();
                        dataListTeacer.addAll(responseDao.getGroupList());
                        LogUtil.log(TAG, "老师群列表：" + dataListTeacer.size());

                        if (dataListTeacer.size() > 0) {
                            linear_list_view_teacher.setVisibility(View.VISIBLE);
                        } else {
                            linear_list_view_teacher.setVisibility(View.GONE);
                        }
                        notifyTeacher();
                    }

                }
            }
        });
    }

    /**
     * Builds and attaches an adapter if none exists; otherwise it only tells the attached one that
     * dataListVIP changed.
     */
    public void notifyVip() {
        if (null == vipAdapter) {
            vipAdapter = new VipAdapter();
            list_view_vip.setAdapter(vipAdapter);
        } else {
            vipAdapter.notifyDataSetChanged();
        }
    }

    class TeacherAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return dataListTeacer.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            HotListHolder hotListHolder;
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.item_group_recommend_list, null);
                hotListHolder = new HotListHolder();
                hotListHolder.tv_nick = (TextView) convertView.findViewById(R.id.tv_name);
                hotListHolder.tv_group_owner = (TextView) convertView.findViewById(R.id.tv_group_owner);
                hotListHolder.btn_join = (Button) convertView.findViewById(R.id.btn_join);
                hotListHolder.face_img = (PictureView) convertView.findViewById(R.id.face_img);
                hotListHolder.tv_group_owner_image = (ImageView) convertView.findViewById(R.id.tv_group_owner_image);
                convertView.setTag(hotListHolder);
            } else {
                hotListHolder = (HotListHolder) convertView.getTag();
            }

            GroupDao groupDao = dataListTeacer.get(position);
            int groupStatus = groupDao.getIsJoin();
            // Unlike the official rows, personal rows show the owner text itself, and it is empty
            // when the owner is null.
            String groupOwner = null == groupDao.getGroupOwner() ? "" : "" + groupDao.getGroupOwner();
            LogUtil.log(TAG, "老师群状态：" + groupStatus);

            hotListHolder.tv_nick.setText("" + groupDao.getGroupNick());
            hotListHolder.tv_group_owner.setText(groupOwner);
            String img_url = AppCommonUtils.buildFaceImagePath(groupDao.getGroupAdress(), 0);
            picassoUtil.loadImageWithPlaceholder(img_url,
                    R.drawable.face_default,
                    3,
                    hotListHolder.face_img);
            if (groupStatus != 0) {//已经加入则显示进入
                hotListHolder.btn_join.setText("进入群");
            } else {//没有加入则显示加入
                hotListHolder.btn_join.setText("加入");
            }

            // Rebound on each getView for the same reason as in VipAdapter: the listener must
            // match the row currently shown.
            hotListHolder.btn_join.setOnClickListener(new OnclickJionTeacher(groupStatus, groupDao, position));

            if (AppCommonUtils.isEmptyString(groupOwner)) {
                hotListHolder.tv_group_owner_image.setVisibility(View.GONE);
            } else {
                hotListHolder.tv_group_owner_image.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }

    /**
     * Teacher-list counterpart of OnclickJionVip; joined rows open the chat through
     * toTeacerActivityGroupChat, which indexes dataListTeacer.
     */
    class OnclickJionTeacher implements View.OnClickListener {
        private int isJoin;
        private GroupDao groupDao;
        private int position;

        public OnclickJionTeacher(int isJoin, GroupDao groupDao, int position) {
            this.isJoin = isJoin;
            this.groupDao = groupDao;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (!AppCommonUtils.isLoggedIn()) {
                ActivityNavigator.startLoginAndRegister(selfContext);
            } else {
                if (isJoin == 0) {
                    reqJoinGroup(groupDao);
                } else {
                    toTeacerActivityGroupChat(position);
                }
            }

        }
    }

    public void notifyTeacher() {
        if (null == teacherAdapter) {
            teacherAdapter = new TeacherAdapter();
            list_view_teacher.setAdapter(teacherAdapter);
        } else {
            teacherAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends both list requests back to back; each reply arrives separately under 40006, so the two
     * lists may refresh in either order.
     */
    public void reqAll() {
        reqRecommendGroupVIPList();
        reqRecommendGroupTeacherList();
    }


    public void reqRecommendGroupVIPList() {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    // The user id is read at send time, so a login or logout between requests changes which user
    // the lists are asked for.
    GroupRequest.sendGroupSetting(selfContext,
                userId,
                QUERY_TYPE_VIP,
                0,
                0,
                20,
                QUERY_TYPE_VIP);
    }

    public void reqRecommendGroupTeacherList() {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        GroupRequest.sendGroupSetting(selfContext,
                userId,
                QUERY_TYPE_TEACHER,
                0,
                0,
                20,
                QUERY_TYPE_TEACHER);
    }

    @Override
    public void onFinish(Object obj) {
        notifyVip();
        notifyTeacher();
    }

    public void reqJoinGroup(GroupDao groupDao) {
        // Only positive group ids are sent. Login is checked again because this can be reached
        // from either join listener.
        if (groupDao.getGroupId() > 0) {
            if (!AppCommonUtils.isLoggedIn()) {
                ActivityNavigator.startLoginAndRegister(selfContext);
            } else {
                // A new popup replaces the field on each join; the 40002 and error handlers
                // dismiss whichever popup the field holds last.
                popWindowLoding = new RotatingLoadingPopup(selfContext);
                popWindowLoding.show();
                int userid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                LogUtil.log(TAG, "加入 群类型：" + groupDao.getGroupType() + " 群ID：" + groupDao.getGroupId());
                GroupRequest.sendGroupJoin(selfContext,
                        userid,
                        0,
                        groupDao.getGroupType(),
                        groupDao.getGroupId());
            }
        }
    }

    @Override
    protected void onResume() {
        // Android calls onResume after onCreate and on every return to this screen, so both lists
        // are requested again each time it comes to the front.
        super.onResume();
        reqAll();
    }
}

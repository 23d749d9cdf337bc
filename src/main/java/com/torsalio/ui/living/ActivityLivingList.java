/*
 * Lists live rooms page by page, with pull-to-refresh and load-more, and opens the room the user
 * taps. Refresh and load-more both call requestLiveRooms with the shared pageIndex; refresh resets
 * it to 0 first. Each reply turns load-more off once the returned index reaches the total. It then
 * clears dataList if the request was for index 0, appends the rooms and stores the returned index
 * as the next pageIndex. Tapping a room checks the API level and login, then opens either the live
 * player or an investment workroom by the room's extended type. The list fades in the first time a
 * reply or failure finishes loading.
 */
package com.torsalio.ui.living;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;

import com.torsalio.base.BaseNormalRefreshActivity;
import com.torsalio.callback.ResponseListener;
import com.torsalio.dao.QueryLiveRoomList;
import com.torsalio.dao.QueryLiveRoomListSonDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.LiveRoomRequests;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间列表界面
 */
public class ActivityLivingList extends BaseNormalRefreshActivity {
    public static final String TAG = ActivityLivingList.class.getSimpleName();
    /**
     * 列表数据信息
     */
    private LivingRoomListAdapter listAdapter;
    /**
     * Index sent with the next request, 0 for the first page; after each reply it holds the
     * server's current index, so load-more continues from there.
     */
    private int pageIndex = 0;
    /**
     * Once the returned current index reaches this total, load-more is turned off.
     */
    private int totalCount;
    /**
     * Backing list shared with listAdapter and changed in place.
     */
    private List<QueryLiveRoomListSonDao> dataList = new ArrayList<>();
    private LoadMoreListView listView;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ActivityLivingList.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initState();
        initListView();
        setTitle2();
        setListeners();
        loadFirstPage();
    }

    @Override
    protected int setLayoutViewF() {
        return R.layout.activity_living_list;
    }

    //刷新数据
    @Override
    protected void reFreshData(PtrFrameLayout frame) {
        // Reset so the reply clears the old rows before adding new ones.
        pageIndex = 0;
        requestLiveRooms();
    }

    private void loadFirstPage() {
        requestLiveRooms();
    }

    private void initState() {
    }

    private void initListView() {
        listView = (LoadMoreListView) findView(R.id.pull_list_view);
        listView.setEmptyView(getLayoutInflater().inflate(R.layout.include_not_data, null));
        listAdapter = new LivingRoomListAdapter(dataList, mSelfActivity);
        listView.setAdapter(listAdapter);
        // Hidden until the first reply or failure, when showListAndFinish fades it in.
        listView.setVisibility(View.GONE);
        showLoding();
        getRefreshView().setSelfControllView(listView);
    }

    /**
     * 设置actionbar标题
     */
    private void setTitle2() {
        this.setTitleText("直播");
    }

    /**
     * 设置点击事件和按钮事件
     */
    private void setListeners() {
        listView.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
                // Reuses the pageIndex set by the last reply.
                requestLiveRooms();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Negative positions are ignored.
                if (position >= 0) {
                    // Playback needs API 17 or higher; older devices only get a toast.
                    if (Build.VERSION.SDK_INT < 17) {
                        LogUtil.showToast(selfContext, "系统版本过低，无法播放");
                        return;
                    }
                    // 判断是否登录
                    if (!AppCommonUtils.isLoggedInFlag()) {
                        // Logged-out users are sent to login instead of the room.
                        ActivityNavigator.startLoginAndRegister(mSelfActivity);
                    } else {
                        // No extension, an empty type or type "0" open the normal live player;
                        // type "1" opens the investment workroom with the extension's studio id as
                        // a string; any other type does nothing.
                        QueryLiveRoomListSonDao clickItem = dataList.get(position);
                        QueryLiveRoomListSonDao.ExtendDao extendDao = clickItem.getExtendDao();
                        // 判断直播间类型
                        if (extendDao == null) { // 普通直播间
                            ActivityNavigator.startLivePlayerBuffer(selfContext, clickItem);
                        } else {                // 直播间含有扩展字段，跳转到对应地址
                            String roomType = extendDao.getLiveRoomType();
                            if (TextUtils.isEmpty(roomType)) {  // 如果roomType为空，则产品按照普通直播间处理
                                ActivityNavigator.startLivePlayerBuffer(selfContext, clickItem);
                            } else {
                                if (roomType.equals("0")) { // 普通直播间
                                    ActivityNavigator.startLivePlayerBuffer(selfContext, clickItem);
                                } else if (roomType.equals("1")) {  // 直播间类型为角色扮演
                                    int roomId = clickItem.getBroadcastRoomID();
                                    int investRoomId = clickItem.getExtendDao().getStudioID();
                                    ActivityNavigator.startInvestmentWorkroom(selfContext, String.valueOf(investRoomId));
                                }
                            }
                        }
                    } // end  else
                }
            }
        });
    }

    /**
     * 请求直播间列表
     */
    private void requestLiveRooms() {
        // Only pageIndex changes between calls; all other arguments are fixed.
        LiveRoomRequests.queryLiveRoomsByUser(mSelfActivity, 100001, 1, 0, 1, 0, 0,
                pageIndex, 15, 1, 10001, new ResponseListener() {
                    @Override
                    public void onResponseSuccess(Object dao) {
                        handleRoomList((QueryLiveRoomList) dao);
                    }

                    @Override
                    public void onResponseFail(String error) {
                        LogUtil.log(TAG, error);
                        // On failure an in-progress load-more is stopped as well, and the list is
                        // still shown so its empty view can appear.
                        if (listView.isLoading()) {
                            listView.setLoadMoreFinish();
                        }
                        showListAndFinish();
                    }

                    public void handleRoomList(QueryLiveRoomList dao) {
                        onRoomsLoaded(dao);
                    }
                });
    }

    private void showListAndFinish() {
        hindLoding();
        // Fades the list in only the first time; later calls just hide the loader and end the
        // refresh.
        if (listView.getVisibility() != View.VISIBLE) {
            OpenView(listView);
        }
        refreshComplete();
    }

    /**
     * 处理返回的直播间列表
     */
    private void onRoomsLoaded(QueryLiveRoomList dao) {
        // Example: a request with pageIndex 0 that returns index 15 of total 40 keeps load-more
        // on, clears the list, appends the rows and makes 15 the next pageIndex; a later reply
        // with index 40 turns load-more off.
        int index = dao.getCurrentIndex();
        refreshComplete();
        if (listView.isLoading()) {
            listView.setLoadMoreFinish();
        }
        totalCount = dao.getRecordTotalCount();
        if (index >= totalCount) {
            listView.setPageIsFinish(true);
        } else {
            listView.setPageIsFinish(false);
        }
        // pageIndex still holds the requested index here; it is overwritten just below.
        if (pageIndex == 0) {
            dataList.clear();
        }
        pageIndex = index;
        ArrayList<QueryLiveRoomListSonDao> dataLists = dao.getBroadCastListRooms();
        if (dataLists.size() > 0) {
            dataList.addAll(dataLists);
        }
        listAdapter.notifyDataSetChanged();
        showListAndFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the adapter's bitmaps when the screen is destroyed.
        if (listAdapter != null) {
            listAdapter.recycleBitmap();
        }
    }

    public void OpenView(View view) {
        // Fades from transparent to opaque over 600 ms; VISIBLE is set directly, so the view stays
        // shown after the animation.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(600);
        view.startAnimation(alphaAnimation);
        view.setVisibility(View.VISIBLE);
    }
}

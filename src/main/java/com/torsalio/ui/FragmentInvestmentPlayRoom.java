/*
 * Shows one adviser's live rooms in a pull-to-refresh list, queried through sendLiveQuery843 and
 * answered on message 844 of the interaction platform. onCreateView builds the views, registers
 * the 844 receiver and sends the first query. Pull-down posts DOWNLODE, which resets beginIndex to
 * 0 so that the reply replaces dataList; pull-up posts UPDATE, which fetches from the index the
 * last reply returned. Each successful reply also decides whether pull-up stays enabled. A tap
 * asks for login first, then opens a room or a live player chosen from the room's live type and
 * state.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.PlayRoomDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.InteractionMessageSender;
import com.torsalio.response.ResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

/**
 * 描述：投顾直播
 */
@SuppressLint("ValidFragment")
public class FragmentInvestmentPlayRoom extends BaseFragment implements FinishCallback {
    private static final String TAG = FragmentInvestmentPlayRoom.class.getSimpleName();
    private static final String SERVICE_ID_KEY = "service_id";
    private View view;
    private PullToRefreshListView pull_view;
    private BaseActivity selfContext;
    private LayoutInflater minflater;
    PlayRoomAdapter adapter;
    /**
     * Backing list for PlayRoomAdapter and the click listener. The 844 receiver replaces it when
     * beginIndex is 0 and appends to it otherwise.
     */
    ArrayList<PlayRoomDao> dataList = new ArrayList<PlayRoomDao>();
    private TextView not_data_text;
    private ImageLoader picassoUtil;
    private int serviceID;

    /**
     * 查询类型
     */
    private int queryType = 100001;

    private int liveAgreement = 0;

    /**
     * 下水标 起始位置
     */
    private int beginIndex = 0;

    /**
     * 获取的条数
     */
    private int recordCount = 15;

    /**
     * 直播类型
     */
    private int liveType = 0;

    /**
     * 主持人昵称
     */
    private String nikName = "";

    /**
     * 投顾、直播主题
     */
    private String topic = "";


    /**
     * Handler codes. UPDATE queries again from the current beginIndex. DOWNLODE restarts at index
     * 0, so the reply clears dataList before adding rows.
     */
    private static final int UPDATE = 1, DOWNLODE = 2;
    /**
     * Uses the looper of the thread that creates the fragment, so both refresh gestures reach
     * reqSubmitLiveList on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLODE:
                    beginIndex = 0;
                    reqSubmitLiveList();
                    break;
                case UPDATE:
                    reqSubmitLiveList();
                    break;
            }
        }
    };

    public FragmentInvestmentPlayRoom() {
    }

    /**
     * The adviser id comes through this constructor and is sent with every live-room request. It
     * also goes into the arguments Bundle, so onCreate reads it back when the system builds the
     * fragment again through the no-arg constructor.
     */
    @SuppressLint("ValidFragment")
    public FragmentInvestmentPlayRoom(int serviceID) {
        LogUtil.log(TAG, "当前投顾ID：" + serviceID);
        this.serviceID = serviceID;
        Bundle args = new Bundle();
        args.putInt(SERVICE_ID_KEY, serviceID);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Bundle value wins, and the field is used only when the key is absent. An instance
        // made through the one-argument constructor gets the same id either way.
        serviceID = getArguments().getInt(SERVICE_ID_KEY, serviceID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the opinion page's layout. It supplies the pull_view list and the not_data_text
        // empty-state view looked up in initView.
        view = inflater.inflate(R.layout.fragment_investment_opinion, container, false);
        selfContext = (BaseActivity) getActivity();
        minflater = inflater;
        initView();
        initlistener();
        initRep();
        // initRep registers the 844 receiver before initReq sends the first query. initView must
        // run earlier still, because the receiver and listener use pull_view.
        initReq();
        return view;
    }

    private void initView() {
        picassoUtil = new ImageLoader(this, this);
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        // Only pull-down is allowed at first. Pull-up is turned on by the reply handler when more
        // rooms remain.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new PlayRoomAdapter();
        pull_view.setAdapter(adapter);
        not_data_text = (TextView) view.findViewById(R.id.not_data_text);
        not_data_text.setText(getString(R.string.no_playroom));
    }

    private void initlistener() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(DOWNLODE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(UPDATE);
            }
        });
        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A user who is not logged in is sent to login and register, and no room opens.
                if (!AppCommonUtils.isLoggedIn()) {
                    ActivityNavigator.startLoginAndRegister(selfContext);
                } else {
                    // The tap position is shifted down by one, so position 1 opens dataList index
                    // 0. Positions outside the list after the shift are ignored.
                    int index = position - 1;
                    if (index >= 0 && index < dataList.size()) {
                        PlayRoomDao playRoomDao = dataList.get(index);
                        int state = playRoomDao.getState();
                        int liveType = playRoomDao.getLiveType();
                        // liveType 1 opens the room view. Types 2 and 3 open the live player. Any
                        // other type does nothing on tap.
                        if (liveType == 1) {
                            ActivityNavigator.startPlayRoomWithDao(selfContext, playRoomDao, 0, 0);
                        } else if (liveType == 2 || liveType == 3) {
                            // Rooms in state 2 or 3 start the player with mode 3, and every other
                            // state uses mode 2.
                            if (state == 3 || state == 2) {
                                ActivityNavigator.startLivePlayer(selfContext, 3, playRoomDao);
                            } else {
                                ActivityNavigator.startLivePlayer(selfContext, 2, playRoomDao);
                            }
                        }
                    }
                }
            }
        });
    }

    private void initRep() {
        repSubmitLiveList();
    }

    private void initReq() {
        showLodingData(view);
        reqSubmitLiveList();
    }

    /**
     * 请求符合条件的直播间列表
     */
    private void reqSubmitLiveList() {
        // Sends the adviser id, the query type, the paging window (beginIndex and recordCount) and
        // the filter fields, which here are live type 0, an empty nickname and an empty topic.
        InteractionMessageSender.sendLiveQuery843(this,serviceID,queryType, liveAgreement, beginIndex, recordCount,
                liveType,nikName,topic,1,0);
    }

    private void repSubmitLiveList() {
        // Receives every reply to the live-room query. It stops the refresh indicator and the
        // loading view first, so they end on errors as well.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT, 844, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.log(TAG, "onReceive:844");
                // The refresh indicator and the loading view are stopped before the reply is
                // checked, so they end on errors as well.
                pull_view.onRefreshComplete();
                hideLodingData(view);
                ResponseDao mResponseDao = ResponseParser.parseLiveRoomPage(msg);
                // A reply flagged as an error shows a toast that ends in "844". The list,
                // beginIndex and pull mode are left as they were.
                if (mResponseDao.isMsgErr()) {
                    LogUtil.showToast(selfContext, getString(R.string.init_data_fail) + "844");
                } else {
                    int currentIndex = mResponseDao.getCurrentIndex();
                    int totalCount = mResponseDao.getTotalCount();
                    // A beginIndex of 0 marks a first load or a pull-down, so the old rooms are
                    // dropped before the new page is added.
                    if (beginIndex == 0) {
                        dataList.clear();
                    }
                    LogUtil.log(TAG, "当前下标:" + currentIndex + " 总条数:" + totalCount);
                    // Example: if totalCount is 20 and the reply reports currentIndex 15, pull-up
                    // stays on and the next request starts at 15. When currentIndex reaches 20,
                    // only pull-down remains.
                    beginIndex = currentIndex;
                    if (beginIndex >= totalCount) {
                        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    ArrayList<PlayRoomDao> mlist = mResponseDao.getPlayRoomList();
                    LogUtil.log(TAG, "直播列表：" + mlist.size());
                    dataList.addAll(mlist);
                    // The "no live room" text shows only when the list is still empty after
                    // merging the page.
                    if (dataList.size() > 0) {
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
    public void onFinish(Object data) {
        // A finish notification only rebinds the rows from the current dataList.
        notifyData();
    }


    private void notifyData() {
        // Attaches a fresh adapter if none exists. Otherwise it tells the existing adapter that
        // dataList changed.
        if (adapter == null) {
            adapter = new PlayRoomAdapter();
            pull_view.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }


    class PlayRoomAdapter extends BaseAdapter {
        /**
         * Two view types are declared, so the list keeps separate recycle pools for TYPE_1 and
         * TYPE_2 rows.
         */
        private final int VIEW_TYPE = 2;

        private final int TYPE_1 = 0;

        private final int TYPE_2 = 1;

        @Override
        public int getItemViewType(int position) {
            // Every position reports TYPE_2, so each row is inflated from item_play_room and bound
            // through ItemHolder.
            return TYPE_2;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE;
        }


        @Override
        public int getCount() {
            return dataList.size();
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
            ItemHolder viewHolder = null;
            FristItemHolder fristItemHolder = null;
            int type = getItemViewType(position);
            // The holder is created only when a row is inflated. A recycled convertView returns
            // its holder from the tag, cast by the same type as the position.
            if (convertView == null) {
                switch (type) {
                    case TYPE_1:
                        convertView = minflater.inflate(R.layout.item_play_room_frist, null);
                        fristItemHolder = new FristItemHolder();
                        fristItemHolder.first_tv_nick = (TextView) convertView.findViewById(R.id.first_tv_nick);
                        fristItemHolder.frist_tv_theme = (TextView) convertView.findViewById(R.id.frist_tv_theme);
                        fristItemHolder.frist_tv_renzheng = (ImageView) convertView.findViewById(R.id.frist_tv_renzheng);
                        fristItemHolder.first_face_img = (PictureView) convertView.findViewById(R.id.frist_face_img);
                        convertView.setTag(fristItemHolder);
                        break;
                    case TYPE_2:

                        convertView = minflater.inflate(R.layout.item_play_room, null);
                        viewHolder = new ItemHolder();
                        viewHolder.paly_vidoe_img = (ImageView) convertView.findViewById(R.id.paly_vidoe_img);
                        viewHolder.tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
                        viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                        viewHolder.tv_theme = (TextView) convertView.findViewById(R.id.tv_theme);
                        viewHolder.tv_notice = (TextView) convertView.findViewById(R.id.tv_notice);
                        viewHolder.tv_join_count = (TextView) convertView.findViewById(R.id.tv_join_count);
                        viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                        viewHolder.face_img = (PictureView) convertView.findViewById(R.id.face_img);
                        convertView.setTag(viewHolder);
                        break;
                }

            } else {
                switch (type) {
                    case TYPE_1:
                        fristItemHolder = (FristItemHolder) convertView
                                .getTag();
                        break;
                    case TYPE_2:
                        viewHolder = (ItemHolder) convertView.getTag();
                        break;
                }
            }

            // Row values are read once per bind. A null or empty title is replaced by a
            // placeholder so the theme text is never blank.
            PlayRoomDao dao = dataList.get(position);
            int playState = dao.getState();
            int perN = dao.getAudienceNumber();
            String topic = dao.getLiveTitle();
            String notice = dao.getNotice();
            String nick = dao.getNick();
            long startTime = dao.getStartTime();
            if (AppCommonUtils.isEmptyString(topic))
                topic = "暂无主题";
            // The face image URL is built from the room's face address and passed to the loader
            // with a default-face placeholder.
            String headUrl = AppCommonUtils.buildFaceImagePath(dao.getFaceAddress(), 0);
            switch (type) {
                case TYPE_1:
                    // First-style binding shows only the face, the nickname and the topic.
                    picassoUtil.loadImageWithPlaceholder(headUrl, R.drawable.face_default, 3, fristItemHolder.first_face_img);
                    fristItemHolder.first_tv_nick.setText(dao.getNick());
                    fristItemHolder.frist_tv_theme.setText(topic);
                    break;
                case TYPE_2:
                    String stateStr;
                    int state_bg;
                    viewHolder.tv_nick.setText(nick + "直播间");
                    picassoUtil.loadImageWithPlaceholder(headUrl, R.drawable.face_default, 3, viewHolder.face_img);
                    // States 0, 1 and 4 count as live and get the yellow badge. Any other state,
                    // for example 2, shows "已结束" on the grey badge.
                    if (playState == 0 || playState == 1 || playState == 4) {
                        state_bg = R.drawable.playroom_state_yellow;
                        stateStr = "直播中...";
                    } else {
                        state_bg = R.drawable.playroom_state_grey;
                        stateStr = "已结束";
                    }
                    int liveType = dao.getLiveType();
                    // The video icon appears only for live types 2 and 3, the same types that open
                    // the live player on tap. Other types hide it, so a recycled row is cleared.
                    if (liveType == 2 || liveType == 3) {
                        viewHolder.paly_vidoe_img.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.paly_vidoe_img.setVisibility(View.GONE);
                    }
                    viewHolder.tv_state.setText(stateStr);
                    viewHolder.tv_state.setBackgroundResource(state_bg);
                    // The audience count is shown with the "人" suffix, and the start time is
                    // formatted as a short month-day time.
                    viewHolder.tv_join_count.setText(perN + "人");
                    viewHolder.tv_notice.setText(notice);
                    viewHolder.tv_theme.setText(topic);
                    viewHolder.tv_time.setText(DateTimeUtils.toShortMonthDayTime(startTime));
                    break;
            }
            return convertView;
        }


        /**
         * Holds the views of the first-style row layout, item_play_room_frist. frist_tv_renzheng
         * is looked up but not bound.
         */
        class FristItemHolder {
            TextView first_tv_nick;
            TextView frist_tv_theme;
            ImageView frist_tv_renzheng;
            PictureView first_face_img;

        }

        /**
         * Holds the views of the standard item_play_room row. Inside the adapter, this nested
         * class is the one the name ItemHolder refers to.
         */
        class ItemHolder {
            PictureView face_img;
            ImageView paly_vidoe_img;
            TextView tv_nick;
            TextView tv_time;
            TextView tv_theme;
            TextView tv_notice;
            TextView tv_join_count;
            TextView tv_state;
            ImageView tv_state_image;
        }

    }

    public final class ItemHolder {
        PictureView face_img;
        TextView tv_nick;
        TextView tv_theme;
        TextView tv_notice;
        TextView tv_state;
        TextView tv_hot_rate;
    }
}

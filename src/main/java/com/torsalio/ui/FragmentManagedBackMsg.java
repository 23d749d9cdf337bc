/*
 * Shows a message tab with three fixed header rows (system, transaction, question) and, below
 * them, a list of chat sessions sorted newest first. Each header row shows the last entry of one
 * chat-database category, its relative time and an unread count. getDBMsgData is the single reload
 * path, called on create, on resume, on pull-down and on ActivityNotifier broadcasts, and each of
 * its queries does nothing unless the user is logged in. dataList is shared by the adapter, the
 * click handlers and queryMsgList. A long press deletes a session on a background thread, which
 * posts MSG_QUERY_FINISH so the handler reloads the list.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.ActivityNotifier;
import com.torsalio.callback.FinishCallback;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.dao.MessgeDao;
import com.torsalio.navigation.ActivityListenerRegistry;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.popwindows.DefaultPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.MyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 消息总列表
 */
public class FragmentManagedBackMsg extends BaseFragment implements OnClickListener, ActivityNotifier, FinishCallback {

    /**
     * Serves as both the tab name and the fragment-manager tag, so TabFactory finds the existing
     * instance by this value.
     */
    public static final String TAB_ITEM_NAME = "msg";
    private static final String TAG = FragmentManagedBackMsg.class.getSimpleName();
    private BaseActivity context;
    private ImageLoader picassoUtil;
    private View view;
    private LinearLayout link_layout;
    private LinearLayout mid_title;
    // 组件
    private PullToRefreshScrollView pull_view;
    private MyListView list_view_ia;
    private RelativeLayout system_rl;
    private RelativeLayout transaction_rl;
    private RelativeLayout question_rl;
    private TextView system_content;
    private TextView system_unread;
    private TextView system_time;
    private TextView transaction_content;
    private TextView transaction_unread;
    private TextView transaction_time;
    private TextView question_content;
    private TextView question_unread;
    private TextView question_time;
    /**
     * The what-code the delete thread sends; the handler reacts to it by rebuilding the session
     * list.
     */
    private final int MSG_QUERY_FINISH = 1;
    /**
     * Stays -1 until getServiceId reads the stored value; a value of zero or less finishes the
     * host activity.
     */
    private int serviceId = -1;
    /**
     * Backs IaAdapter and both item click listeners, which index it directly by list position.
     * Change its contents only together with a notifyMyData call.
     */
    ArrayList<MessgeDao> dataList = new ArrayList<MessgeDao>();
    /**
     * Created lazily by notifyMyData on its first call, so the adapter is attached to the list
     * only once.
     */
    private IaAdapter iaAdapter = null;
    private DefaultPopup popWindowDefault = null;                                // 默认提示

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated before initView runs, because initView's findViewById calls
        // search it. initView must in turn run before initlistener, which attaches listeners to
        // the views it found.
        view = inflater.inflate(R.layout.fragment_mb_msg, container, false);
        context = (BaseActivity) getActivity();
        initFActionBar(view);
        getServiceId();
        initView();
        initlistener();
        initRep();
        initReq();

        // setTest appends ten generated rows. When the user is logged in, the getDBMsgData call
        // below clears dataList, so the generated rows remain only when the user is logged out.
        setTest();
        // Puts the pull-to-refresh header in its refreshing state before the first load.
        pull_view.setRefreshing(true);
        getDBMsgData();
        return view;
    }

    public void postReq() {
        // The Handler posts to the calling thread's looper. After two seconds it appends another
        // ten generated rows; nothing is cleared first, so repeated calls keep adding rows.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTest();
            }
        }, 2 * 1000);
    }

    /**
     * 获得绑定的服务号
     */
    public void getServiceId() {
        serviceId = AppCommonUtils.getSaveFileServiceId();
        // finish() does not end this method, so the log line below still runs and onCreateView
        // goes on to build the view.
        if (serviceId <= 0) {
            getActivity().finish();
            LogUtil.log("未绑定投顾");
        }
        LogUtil.log(TAG, "绑定的服务号：" + serviceId);
    }

    public void initView() {
        // Registers this fragment for the notifyAllActivity broadcasts, which trigger a reload.
        ActivityListenerRegistry.getInstance().addActivityListener(this);
        // The loader is bound to this fragment and is used by IaAdapter to load the face images.
        picassoUtil = new ImageLoader(this, this);
        pull_view = (PullToRefreshScrollView) view.findViewById(R.id.pull_view);
        list_view_ia = (MyListView) view.findViewById(R.id.list_view_ia);
        system_rl = (RelativeLayout) view.findViewById(R.id.head_service_layout);
        transaction_rl = (RelativeLayout) view.findViewById(R.id.head_rec_layout);
        question_rl = (RelativeLayout) view.findViewById(R.id.head_question_layout);
        mid_title = (LinearLayout) view.findViewById(R.id.layout_more_combination);
        system_content = (TextView) view.findViewById(R.id.service_content);
        system_unread = (TextView) view.findViewById(R.id.service_unread);
        system_time = (TextView) view.findViewById(R.id.service_time);
        transaction_content = (TextView) view.findViewById(R.id.rec_content);
        transaction_unread = (TextView) view.findViewById(R.id.rec_unread);
        transaction_time = (TextView) view.findViewById(R.id.rec_time);
        question_content = (TextView) view.findViewById(R.id.question_content);
        question_unread = (TextView) view.findViewById(R.id.question_unread);

        question_time = (TextView) view.findViewById(R.id.question_time);

        // Stops the list nested inside the pull-to-refresh scroll view from taking focus.
        list_view_ia.setFocusable(false);
        link_layout = (LinearLayout) view.findViewById(R.id.link_layout);
    }

    public void initlistener() {
        // 下拉刷新
        pull_view.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getDBMsgData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });

        list_view_ia.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight onto dataList, because getCount returns
                // dataList.size().
                MessgeDao chatMessgeDao = dataList.get(position);
                ActivityNavigator.startManagerBackGroupChat(context,chatMessgeDao.getObjId(),chatMessgeDao.getMsgType(),chatMessgeDao.getSessId(),
                    chatMessgeDao.getChatName(),chatMessgeDao.getChatIcon());
            }
        });
        list_view_ia.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                popWindowDefault = new DefaultPopup(context, "提示", "确认删除？");
                popWindowDefault.setConfirmListener(new FinishCallback() {
                    @Override
                    public void onFinish(Object result) {
                        // dataList.get(position) is read when the user confirms, not when the long
                        // press happens.
                        new DeleteMsgAndContentDBThread(dataList.get(position)).start();
                    }
                });
                popWindowDefault.show();
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
        system_rl.setOnClickListener(this);
        transaction_rl.setOnClickListener(this);
        question_rl.setOnClickListener(this);
    }

    public void initRep() {
    }

    public void initReq() {

    }

    /* actionbar 设置监听 */
    public void initFActionBar(View view) {
        initActionBar(view);
        setShowActionBarButton(0);
        // The left action-bar button finishes the host activity.
        setActionBarLeftButton("退出", 0, new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The right button is icon-only (empty text) and opens the customer-list add page.
        setActionBarRightButton("", R.drawable.main_tab_mine_n, new OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivity();
            }
        });
        setTitle(getString(R.string.title_msg));
    }

    private void toActivity() {
        ActivityNavigator.startCustomerListAdd(context);
    }

    @Override
    public void onFinish(Object result) {
        // Any FinishCallback completion only refreshes the adapter; it does not query the database
        // again.
        notifyMyData();
    }

    public void notifyMyData() {
        if (iaAdapter == null) {
            iaAdapter = new IaAdapter();
            list_view_ia.setAdapter(iaAdapter);
        }
        iaAdapter.notifyDataSetChanged();
    }


    @Override
    public void notifyAllActivity(int cmd) {
        // Skips the reload while the fragment is detached, because getString and the view lookups
        // in the queries need an attached fragment.
        if (isAdded()) {
            getDBMsgData();
        }
    }

    public void getDBMsgData() {
        // The four queries are independent, and each one returns without effect when the user is
        // not logged in.
        queryMsgList();
        queryServiceContentList();
        queryPushContentList();
        queryQuestionList();
    }

    private void queryQuestionList() {
        if (AppCommonUtils.isLoggedIn()) {
            // Category 3 feeds the question header row.
            ArrayList<MessgeDao> historyServiceList = ChatMessageDb.getInstance().getChatListByCategory(3);

            LogUtil.log(TAG, "问答信息查询结果：" + historyServiceList.size());
            if (historyServiceList.size() > 0) {       // 如果有数据
                // The last element of the returned list is taken as the entry to preview.
                MessgeDao chatMessgeDao = historyServiceList.get(historyServiceList.size() - 1);
                // The unread count here comes from each entry's read state, not from a stored
                // per-session count.
                int unReadCount = getUnreadCount(historyServiceList);
                // buildMessageText returns HTML, which is rendered through Html.fromHtml.
                String prefix = AppCommonUtils.buildMessageText(chatMessgeDao, null);
                question_content.setText(Html.fromHtml(prefix));
                question_time.setText(DateTimeUtils.toRelativeDateLabel(chatMessgeDao.getMsgTime()));
                if (unReadCount > 0) {
                    // The count is concatenated into a String because setText(int) would treat the
                    // number as a resource id.
                    question_unread.setText(unReadCount + "");
                    AppCommonUtils.showView(question_unread);
                } else {
                    AppCommonUtils.hideView(question_unread);
                }
            } else {
                // For an empty category, a placeholder text is shown; the time label keeps
                // whatever it showed before.
                question_content.setText(getString(R.string.public_not_msg));
                AppCommonUtils.hideView(question_unread);
            }
        }
    }

    public void queryServiceContentList() {
        if (AppCommonUtils.isLoggedIn()) {
            // Category 1 feeds the system header row.
            ArrayList<MessgeDao> historyServiceList = ChatMessageDb.getInstance().getChatListByCategory(1);

            if (historyServiceList.size() > 0) {       // 如果有数据
                MessgeDao chatMessgeDao = historyServiceList.get(historyServiceList.size() - 1);
                int unReadCount = getUnreadCount(historyServiceList);
                String prefix = AppCommonUtils.buildMessageText(chatMessgeDao, null);
                system_content.setText(Html.fromHtml(prefix));
                system_time.setText(DateTimeUtils.toRelativeDateLabel(chatMessgeDao.getMsgTime()));
                if (unReadCount > 0) {
                    system_unread.setText(unReadCount + "");
                    AppCommonUtils.showView(system_unread);
                } else {
                    AppCommonUtils.hideView(system_unread);
                }
            } else {
                AppCommonUtils.hideView(system_unread);
                system_content.setText(getString(R.string.public_not_msg));
            }
        }
    }

    public void queryPushContentList() {
        if (AppCommonUtils.isLoggedIn()) {
            // Category 2 feeds the transaction header row.
            ArrayList<MessgeDao> historyServiceList = ChatMessageDb.getInstance().getChatListByCategory(2);

            LogUtil.log(TAG, "交易查询结果结果：" + historyServiceList.size());
            if (historyServiceList.size() > 0) {       // 如果有数据
                MessgeDao chatMessgeDao = historyServiceList.get(historyServiceList.size() - 1);
                int unReadCount = getUnreadCount(historyServiceList);
                String prefix = AppCommonUtils.buildMessageText(chatMessgeDao, null);
                transaction_content.setText(Html.fromHtml(prefix));
                transaction_time.setText(DateTimeUtils.toRelativeDateLabel(chatMessgeDao.getMsgTime()));
                if (unReadCount > 0) {
                    transaction_unread.setText(unReadCount + "");
                    AppCommonUtils.showView(transaction_unread);
                } else {
                    AppCommonUtils.hideView(transaction_unread);
                }
            } else {
                transaction_content.setText(getString(R.string.public_not_msg));
                AppCommonUtils.hideView(transaction_unread);
            }
        }
    }

    public void queryMsgList() {
        if (AppCommonUtils.isLoggedIn()) {
            //1.查询
            final ArrayList<MessgeDao> historyMsgList = ChatMessageDb.getInstance().getSessionList();
            int historyDataSize = historyMsgList.size();
            // The loading indicator is hidden before the size check, so it is also cleared when
            // the result is empty.
            hideLodingData(view);
            //2.判断数据大小
            if (historyDataSize > 0) {
                // 对集合进行排序
                Collections.sort(historyMsgList, new SortComparator());
                // The session area and its mid title are shown only when at least one session
                // exists.
                AppCommonUtils.showView(link_layout);
                AppCommonUtils.showView(mid_title);
            } else {
                AppCommonUtils.hideView(link_layout);
                AppCommonUtils.hideView(mid_title);
            }
            //3.设置
            dataList.clear();
            dataList.addAll(historyMsgList);
            notifyMyData();
        }
    }

    /**
     * Orders sessions by msgTime, newest first, and breaks ties by chat name in ascending order.
     * For example, times 2000 and 1000 give a positive diff and return -1, so the 2000 session
     * comes first. Only the sign of the long difference is used, so it is never narrowed to int.
     */
    public class SortComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            MessgeDao messgeDao1 = (MessgeDao) lhs;//强制转换
            MessgeDao messgeDao2 = (MessgeDao) rhs;
            long diff = messgeDao1.getMsgTime() - messgeDao2.getMsgTime();//得到时间之间的差值
            if (diff == 0) {
                return messgeDao1.getChatName().compareTo(messgeDao2.getChatName());//比较数据
            } else if (diff > 0) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    /**
     * 获得未读消息数量
     *
     * @param list
     */
    public int getUnreadCount(ArrayList<MessgeDao> list) {
        // Counts the entries whose read state is 1. For example, states [1, 0, 1] give 2, and an
        // empty list gives 0.
        int unReadCount = 0;
        for (MessgeDao messgeDao : list) {
            if (messgeDao.getReadState() == 1) {
                unReadCount++;
            }
        }
        return unReadCount;
    }

    @Override
    public void onClick(View v) {
        // Maps each of the three header rows to its detail page; clicks on other ids are ignored.
        switch (v.getId()) {
            case R.id.head_question_layout:
                ActivityNavigator.startManageBackMsgQuestionPage(context);
                break;
            case R.id.head_service_layout:
                ActivityNavigator.startManageBackMsgSysPage(context);
                break;
            case R.id.head_rec_layout:
                ActivityNavigator.startManageBackMsgTransactionPage(context);
                break;
        }
    }

    /**
     * Caches the row's child views so that recycled rows skip the findViewById calls.
     */
    public final class IaHolder {
        ImageView face_img;
        TextView text_name;
        TextView text_content;
        TextView text_un_read;
        TextView text_time;
    }

    class IaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the MessgeDao; the listeners read dataList
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IaHolder holder = null;
            // A new row is inflated only when there is no recycled view; the holder is stored as
            // the view's tag and fetched back on reuse.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_mb_msg, null);
                holder = new IaHolder();
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.text_content = (TextView) convertView.findViewById(R.id.text_content);
                holder.text_un_read = (TextView) convertView.findViewById(R.id.text_un_read);
                holder.face_img = (ImageView) convertView.findViewById(R.id.face_img);
                holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
                convertView.setTag(holder);
            } else {
                holder = (IaHolder) convertView.getTag();
            }
            MessgeDao chatMessgeDao = dataList.get(position);
            int contentType = chatMessgeDao.getContentType();
            int unReadCount = chatMessgeDao.getUnReadNum();
            String content = "";
            String contentJson = chatMessgeDao.getContentJson();
            // Each pair of codes shares one preview label. An image-group message with no parsed
            // groups, or any type not listed here, leaves the preview empty.
            if (contentType == 207001 || contentType == 208001) {            //文本消息
                content = contentJson;
            } else if (contentType == 207002 || contentType == 208002) {               //图片消息
                content = "[图片]";
            } else if (contentType == 207003 || contentType == 208003) {            //图文消息
                if (JsonUtils.parseImageGroups(contentJson).size() > 0) {
                    content = "[图文]";
                }
            } else if (contentType == 207004 || contentType == 208004) {            //语音消息
                content = "[语音]";
            } else if (contentType == 207005) {               //转接邀请
                content = "[转接邀请]";
            } else if (contentType == 207007) {               //操作建议
                content = "[操作建议]";
            }
            SpannableString prefixs = FileUtil.toSpannable(content);
            holder.text_content.setText(prefixs);
            // Counts above 99 are shown as "99+" (for example, 150 becomes "99+"), and a count of
            // zero hides the badge.
            holder.text_un_read.setText("" + unReadCount);
            if (unReadCount > 99) {
                holder.text_un_read.setText("99+");
            }
            if (unReadCount > 0) {
                AppCommonUtils.showView(holder.text_un_read);
            } else {
                AppCommonUtils.hideView(holder.text_un_read);
            }
            holder.text_time.setText("" + DateTimeUtils.toRelativeDateLabel(chatMessgeDao.getMsgTime()));
            // The face URL is built from the session icon, and face_default is shown until the
            // image loads or when loading fails.
            String faceImgUrl = AppCommonUtils.buildFaceImagePath(chatMessgeDao.getChatIcon(), 0);
            picassoUtil.loadImageWithPlaceholder(faceImgUrl, R.drawable.face_default, 3, holder.face_img);
            holder.text_name.setText(chatMessgeDao.getChatName());
            return convertView;
        }
    }

    public void setTest() {
        // Builds ten rows, nick0 to nick9, with unread counts 2, 4, and so on up to 20, all
        // stamped with the current time.
        for (int i = 0; i < 10; i++) {
            MessgeDao chatMessgeDao = new MessgeDao();
            chatMessgeDao.setContentJson("content" + i);
            chatMessgeDao.setChatName("nick" + i);
            chatMessgeDao.setUnReadNum((i + 1) * 2);
            chatMessgeDao.setMsgTime(System.currentTimeMillis());
            dataList.add(chatMessgeDao);
        }
        notifyMyData();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log(TAG, "onResume");
        // Reloads on resume, so changes made in the pages opened from here show up when the user
        // returns.
        getDBMsgData();
    }

    /**
     * @param what void
     * @Description: 发送消息
     */
    public void sendHandlerMsg(int what) {
        // The handler below switches on what; only MSG_QUERY_FINISH has an effect.
        Message msg = new Message();
        msg.what = what;
        mHandler.sendMessage(msg);
    }

    /**
     * The handler binds to the looper of the thread that creates the fragment, so queryMsgList
     * runs there and not on the delete thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_QUERY_FINISH:
                    queryMsgList();
                    break;
            }
        }
    };

    /**
     * 删除会话及其消息的数据库线程
     */
    class DeleteMsgAndContentDBThread extends Thread {
        /**
         * The constructor always overwrites this initial value with the session passed in.
         */
        MessgeDao chatMessgeDao = new MessgeDao();
        public DeleteMsgAndContentDBThread(MessgeDao chatMessgeDao) {
            this.chatMessgeDao = chatMessgeDao;
        }

        public void run() {
            // The delete runs on this thread, and the reload is then handed to mHandler so the
            // views are changed on the handler's thread.
            ChatMessageDb.getInstance().deleteBySession(chatMessgeDao);
            sendHandlerMsg(MSG_QUERY_FINISH);
        }
    }

    public static class TabFactory implements ActivityManagedBack.TabInterface {

        @Override
        public String getTabItemName() {
            return TAB_ITEM_NAME;
        }


        @Override
        public int getTabItemTitleResId() {
            return R.string.title_msg;
        }

        @Override
        public int getTabItemIconResId() {
            return R.drawable.selector_managed_tab_message;
        }

        @Override
        public void tabItemActivity(FragmentActivity activity, FragmentTransaction ft, boolean selected) {
            // The instance is looked up by tag. A deselected tab hides it. A selected tab adds a
            // new instance the first time and shows the existing one afterwards, so one instance
            // persists across tab switches.
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAB_ITEM_NAME);
            if (!selected) {
                if (fragment != null) {
                    ft.hide(fragment);
                }
            } else {
                if (fragment == null) {
                    ft.add(R.id.real_tab_content, new FragmentManagedBackMsg(), TAB_ITEM_NAME);
                } else {
                    ft.show(fragment);
                }
            }
        }
    }
}

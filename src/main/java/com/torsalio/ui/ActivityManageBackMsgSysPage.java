package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.MessgeDao;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the locally stored messages of category 1. Tapping a row only marks it read; it opens no
 * other page.
 */
public class ActivityManageBackMsgSysPage extends BaseActivity {

    private static final String TAG = ActivityManageBackMsgSysPage.class.getSimpleName();

    private BaseActivity selfContext = this;
    private DataCache2 cacheHelper = null;

    /** 用于展示数据 */
    private PullToRefreshListView list_view;

    private final int UP_DATA_UI = 1;

    /** 数据 */
    ArrayList<MessgeDao> dataList = new ArrayList<MessgeDao>();

    private DataAdapter adapter;

    /** 消息类别: 1 系统消息 */
    protected int category = 1;

    @Override
    protected void onCreate(Bundle s) {
        super.onCreate(s);

        initActionBar();

        initView();

        initListener();

        getDBList();

    }

    /*
     * 标题
     */
    public void initActionBar() {
        setShowActionBarButton(1);
        setActionBarRightButton("全部已读", 0,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skips the clear when nothing is listed.
                        if (dataList.size() > 0) {
                            clearUnRead();
                        }
                    }
                });

    }

    /**
     * 初始化界面
     * 
     */
    private void initView() {
        cacheHelper = App.getApp().getCacheHelper();

        String noticeMessageManageBack = getString(R.string.fragment_mb_tree_type_system_message);
        setTitle(getPageTitle(noticeMessageManageBack));

        list_view = (PullToRefreshListView) findViewById(R.id.list_view);
        adapter = new DataAdapter();
        list_view.setAdapter(adapter);
    }

    /**
     * 监听
     * 
     */
    private void initListener() {
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Position 0 is the pull-to-refresh header, so data starts at position 1.
                // Out-of-range taps are ignored.
                int index = position - 1;
                if (index < 0 || index >= dataList.size()) {
                    return;
                }
                MessgeDao messgeDao = dataList.get(index);
                // The database write runs on a worker thread, which then posts UP_DATA_UI so the
                // list reloads on the main thread.
                CleanUnreadDBThread unreadThread = new CleanUnreadDBThread(messgeDao);
                unreadThread.start();

            }
        });
    }

    /**
     * 全部已读
     * 
     */
    public void clearUnRead() {
        RotatingLoadingPopup pop = new RotatingLoadingPopup(selfContext);
        pop.show();
        // The type value must match the category read in getDBList. The list reloads only if the
        // clear returns true.
        if (ChatMessageDb.getInstance()
                .clearUnreadByType(category)) {
            getDBList();
        }
        pop.dismiss();

    }

    protected String getPageTitle(String title) {
        return title;
    }

    // 数据适配器
    class DataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // The position stands in for the item; rows are read from dataList directly.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int positin, View view, ViewGroup arg2) {
            HotListHolder holder = null;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.item_message_managed_back, null);
                holder = new HotListHolder();

                holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                holder.text_un_read = (TextView) view.findViewById(R.id.text_un_read);
                view.setTag(holder);
            } else {
                holder = (HotListHolder) view.getTag();
            }
            // Adapter positions have no header offset, unlike the click listener's position.
            MessgeDao data = dataList.get(positin);
            int msgType = data.getMsgType();
            int msgSubType = data.getMsgSubType();
            int isUnRead = data.getReadState();
            String jsonData = data.getContentJson();
            // Read state 1 shows the dot; any other value hides it. INVISIBLE keeps the row layout
            // fixed.
            if (isUnRead == 1) {
                AppCommonUtils.showView(holder.text_un_read);
            } else {
                setVisibility(holder.text_un_read, View.INVISIBLE);
            }
            String msgContent = AppCommonUtils.buildMessageText(data, cacheHelper);
            // The message text is HTML built by buildMessageText.
            holder.tv_content.setText(Html.fromHtml(msgContent));
            String time = DateTimeUtils.toRelativeDateLabel(data.getMsgTime());
            holder.tv_time.setText(time);
            return view;

        }

    }

    public final class HotListHolder {
        /** 内容 */
        TextView tv_content;
        /** 新消息红点 */
        TextView text_un_read;
        /** 时间 */
        TextView tv_time;
    }

    /**
     * 获取本地数据
     * 
     */
    private void getDBList() {

        ArrayList<MessgeDao> list = ChatMessageDb.getInstance().getChatListByCategory(category);
        int size = list.size();
        hindLoding();
        // An empty result shows the no-data view.
        if (size <= 0) {
            showNotData();
        } else {
            hideNotData();
            Collections.reverse(list); // 数据倒序输出
            // Refilling in place keeps the list instance the adapter reads.
            dataList.clear();
            dataList.addAll(list);
            notifyAllData();
        }

    }

    /**
     * 更新数据
     * 
     */
    public void notifyAllData() {
        if (adapter == null) {
            adapter = new DataAdapter();
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Bound to the main thread's looper because the activity is constructed there, so the worker's
     * reload request lands on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UP_DATA_UI:
                    getDBList();
                    break;
            }
        }

    };

    public void sendHandlerMsg(int upData) {
        Message message = new Message();
        message.what = upData;
        mHandler.sendMessage(message);
    }

    class CleanUnreadDBThread extends Thread {

        /**
         * Replaced by the constructor argument.
         */
        MessgeDao messgeDao = new MessgeDao();

        public CleanUnreadDBThread(MessgeDao messgeDao) {
            this.messgeDao = messgeDao;
        }

        @Override
        public void run() {
            // Runs on the worker thread; the reload is handed to mHandler.
            ChatMessageDb.getInstance().clearChatUnread(messgeDao);
            sendHandlerMsg(UP_DATA_UI);
        }

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_manageback_syspage);
    }
}

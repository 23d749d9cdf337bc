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
import com.torsalio.dao.ManagedBackMsgDao;
import com.torsalio.dao.MessgeDao;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the locally stored messages of category 3. Tapping a row marks it read and opens its
 * question.
 */
public class ActivityManageBackMsgQuestionPage extends BaseActivity {

    private static final String TAG = ActivityManageBackMsgQuestionPage.class.getSimpleName();

    private BaseActivity selfContext = this;
    private DataCache2 cacheHelper = null;
    /** 用于展示数据 */
    private PullToRefreshListView list_view;

    private final int UP_DATA_UI = 1;

    /** 数据 */
    ArrayList<MessgeDao> dataList = new ArrayList<MessgeDao>();

    private DataAdapter adapter;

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
                        // Nothing to clear when the list is empty.
                        if(dataList.size()>0){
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

        String noticeMessageManageBack = getString(R.string.fragment_mb_tree_type_question_and_answer_message);
        setTitle(noticeMessageManageBack);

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
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The pull-to-refresh header takes position 0, so list rows start at 1. Taps
                // outside the data range are ignored.
                int index = position - 1;
                if (index < 0 || index >= dataList.size()) {
                    return;
                }
                MessgeDao messgeDao = dataList.get(index);
                // The unread flag is cleared on a worker thread, which then posts UP_DATA_UI to
                // reload on the main thread. Navigation does not wait for it.
                CleanUnreadDBThread unreadThread = new CleanUnreadDBThread(messgeDao);
                unreadThread.start();
                toActivity(messgeDao);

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
        // Must use the same category value as getChatListByCategory in getDBList. The list is
        // reloaded only when the clear reports success.
        if (ChatMessageDb.getInstance().clearUnreadByType(3)) {
            getDBList();
        }
        pop.dismiss();

    }

    // 数据适配器
    class DataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position, not the MessgeDao; callers read dataList directly.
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
            // The adapter position has no header offset, unlike the click listener's position.
            MessgeDao data = dataList.get(positin);
            int msgType = data.getMsgType();
            int msgSubType = data.getMsgSubType();
            int isUnRead = data.getReadState();
            String jsonData = data.getContentJson();
            // Only read state 1 shows the dot. INVISIBLE keeps its space, so rows do not shift
            // when it hides.
            if (isUnRead == 1) {
                AppCommonUtils.showView(holder.text_un_read);
            } else {
                setVisibility(holder.text_un_read, View.INVISIBLE);
            }
            String msgContent = AppCommonUtils.buildMessageText(data, cacheHelper);
            // buildMessageText returns HTML, rendered here through Html.fromHtml.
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

        ArrayList<MessgeDao> list = ChatMessageDb.getInstance().getChatListByCategory(3);
        int size = list.size();
        hindLoding();
        // An empty result shows the no-data view.
        if (size <= 0) {
            showNotData();
        } else {
            hideNotData();
            Collections.reverse(list); //数据倒序输出
            // Clearing and refilling keeps the same list instance the adapter reads.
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
     * Created during construction on the main thread, so getDBList runs on the UI thread even when
     * posted from CleanUnreadDBThread.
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

        MessgeDao messgeDao = new MessgeDao();

        public CleanUnreadDBThread(MessgeDao messgeDao) {
            this.messgeDao = messgeDao;
        }

        @Override
        public void run() {
            // Runs off the main thread; the UI is refreshed only through the handler.
            ChatMessageDb.getInstance().clearChatUnread(messgeDao);
            sendHandlerMsg(UP_DATA_UI);
        }

    }

    private void toActivity(MessgeDao data) {
        String jsonData = data.getContentJson();
        // The question id is taken from the message's content JSON.
        ManagedBackMsgDao managedBackMsgDao = JsonUtils.parseManagedMsgQuestion(jsonData);

        ActivityNavigator.startAskDeal(selfContext, managedBackMsgDao.getQuestionId());
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_manageback_questionpage);
    }
}

/*
 * Shows one chat thread with a service account and keeps it in step with a per-user local
 * database. The service comes from the launching intent and is held in publicInfoDao; every screen
 * refresh reloads that service's stored items into dataList, which ChatAdapter draws by item type.
 * A sent text is stored and posted to the server on a worker thread, then handed to mHandler,
 * which adds it to the list on the main thread. Server messages 6040 (menu) and 6044 (a reply)
 * arrive through processors registered in initRep; a reply is stored on a worker thread before the
 * list reloads. Changes are announced with the FILTER_FRAGMENT_MESSAGE broadcast, which this
 * screen also receives to reload itself.
 */
package com.torsalio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.ChattingDao;
import com.torsalio.dao.MenuDao;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicDBHelper;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.ChatInputView;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements FinishCallback so that onFinish can redraw the list; the activity is passed as the
 * second ImageLoader constructor argument in initView.
 */
public class ActivityChatting extends BaseActivity implements FinishCallback {
    private static final String TAG = ActivityChatting.class.getSimpleName();
    private BaseActivity selfContext = this;
    private int currentIndex = 0;
    private int pageCount = 15;//每页 15条数据
    private PullToRefreshListView list_view;
    /**
     * Backs ChatAdapter directly. Every change to it (initDBData, mHandler, the broadcast
     * receiver) runs on the main thread, followed by notifyDataSetChanged.
     */
    ArrayList<PublicPlamDao> dataList = new ArrayList<PublicPlamDao>();
    /**
     * Starts empty, so the first input bar built in onCreate has no menu until a 6040 reply
     * refills this list.
     */
    ArrayList<MenuDao> menuDataList = new ArrayList<MenuDao>();
    private ImageLoader picassoUtil = null;
    /**
     * Reloaded from preferences on each initDBData and used only for the user's own avatar in
     * setMeData.
     */
    private String myFaceAdress = "";
    private static final int MSG_SUCCESS_INPUT = 1;
    private static final int MSG_SUCCESS_SUBIM = 2;
    /**
     * Parsed from the stored login file in initDBData and sent with each outgoing message by
     * submitMyMessage.
     */
    private int userID;
    ChatAdapter chatAdapter;
    RotatingLoadingPopup popWindowLoding;
    PublicPlamDao publicInfoDao;
    /**
     * Replaced by a new instance in every initDBData and clearUnReadNum call; worker threads use
     * whichever instance is current when they run.
     */
    PublicDBHelper publicDBHelper;
    BroadcastReceiver mReceiver;
    /**
     * Screen width minus 50dp, set by getMuneWidth and passed to each new ChatInputView.
     */
    int muneWidth;
    ChatInputView chatInputView;
    LinearLayout input_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initResult must run first because every later step reads
        // publicInfoDao. initView must run before initDBData, which calls
        // chatAdapter.notifyDataSetChanged. Processors are registered in initRep before initReq
        // sends the menu request.
        super.onCreate(savedInstanceState);
        initActionBar();
        initResult();
        initBroadcast();
        initView();
        initDBData();
        initRep();
        initReq();
        // Builds the input bar with the still-empty menu list; repMenuData rebuilds it when the
        // menu arrives.
        setInputData(menuDataList);
        copyDBFile();
    }

    /**
     * Requires the BUNDLE_PUBLIC_INFO serializable extra; the object created on the next line is
     * immediately replaced by it, and without the extra getNick throws.
     */
    public void initResult() {
        publicInfoDao = new PublicPlamDao();
        Intent intent = getIntent();
        publicInfoDao = (PublicPlamDao) intent.getSerializableExtra("BUNDLE_PUBLIC_INFO");
        String name = publicInfoDao.getNick();
        // The title is set only for a non-empty nick; initDBData later sets it again from the
        // stored record.
        if (!AppCommonUtils.isEmptyString(name)) {
            setTitle(name);
        }
        LogUtil.debug(TAG, "公众号ID" + publicInfoDao.getServiceId());
        // The unread reset touches the database, so it runs on a plain thread. Its result is
        // reported only through the broadcast.
        new Thread() {
            @Override
            public void run() {
                clearUnReadNum();
            }
        }.start();
    }

    /**
     * 清除聊天未读数
     */
    public void clearUnReadNum() {
        // Only a commingType of 1 clears the unread count; any other value leaves the database
        // untouched and sends no broadcast.
        if (publicInfoDao.getCommingType()==1){
        String cacheKey = AppCommonUtils.getCacheKeyForUser();
        publicDBHelper = new PublicDBHelper(selfContext, cacheKey);
        boolean res = publicDBHelper.clearUnreadData(String.valueOf(publicInfoDao.getServiceId()));
        LogUtil.debug(TAG, "未读清零结果" + res);
        // The broadcast goes out only when the clear succeeds. This screen's own receiver also
        // gets it and reloads through initDBData.
        if (res) {
            Intent intent = new Intent("FILTER_FRAGMENT_MESSAGE");
            sendBroadcast(intent);
        }
        }

    }

    public void initActionBar() {
        setShowActionBarButton(1);
        // The right action-bar button opens the service's info screen with its nick, its serviceId
        // and the flag 1.
        setActionBarRightButton(null, R.drawable.call_customer,
                new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        ActivityNavigator.startPublicInfoWithName(selfContext, publicInfoDao.getNick(), publicInfoDao.getServiceId(), 1);
                    }
                });
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_chatting);
    }


    public void initView() {
        popWindowLoding = new RotatingLoadingPopup(selfContext);
        picassoUtil = new ImageLoader(selfContext, this);
        list_view = (PullToRefreshListView) findViewById(R.id.list_view);
        // Pull-to-refresh is off; the list changes only through database reloads and mHandler.
        list_view.setMode(PullToRefreshBase.Mode.DISABLED);
        chatAdapter = new ChatAdapter();
        list_view.setAdapter(chatAdapter);
        input_layout = (LinearLayout) findViewById(R.id.input_layout);
        // Must run here so muneWidth is set before onCreate calls setInputData.
        getMuneWidth();
    }

    public void initReq() {
        getMenuData();
    }

    /**
     * 提交我方消息
     */


    public void submitMyMessage(String content) {
        int serviceID = publicInfoDao.getServiceId();
        PublicPlatformRequest.requestRecord(selfContext, userID, serviceID, 0,
                content, 1);
    }

    /**
     * 获取菜单栏数据
     */
    public void getMenuData() {
        // Asks for this service's menu with arguments 0 and 30; the answer is handled by the 6040
        // processor in repMenuData.
        PublicPlatformRequest.requestDeviceInfo(selfContext, publicInfoDao.getServiceId(), 0,
                30);
    }

    /**
     * 数据处理
     */
    public void initRep() {
        repMenuData();
        repSubMitMsg();
    }

    /**
     * 提交用户消息返回
     */
    public void repSubMitMsg() {
        // For message 6044, a parsed item without isMsgErr is stored as type 4, the other side's
        // reply; an error response is dropped.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM,
                6044, new ServiceChannelManager.MessageReceiver() {

                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.debug(TAG, "OnReceive6044");
                        ResponseDao response = PublicResponseParser.buildPublicArticleDetail(msg);
                        if (!response.isMsgErr()) {
                            PublicPlamDao publicPlamDao = response.getPublicPlamDao();
                            insertArticalData(publicPlamDao, 4);
                        }
                    }
                });
    }

    /**
     * 提交消息后返回 更新数据库并发送通知
     *
     * @param publicPlamDao
     */
    public void insertArticalData(PublicPlamDao publicPlamDao, int type) {
        // Forces the item onto this chat's service and the given type. It also stamps the current
        // time in the digit form that SortComparator and toRelativeDateLabel read.
        publicPlamDao.setServiceId(publicInfoDao.getServiceId());
        publicPlamDao.setType(type);
        publicPlamDao.setFaceAdress(publicPlamDao.getFaceAdress());
        publicPlamDao.setTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
        // An item with empty content is not stored, so no reload or home update follows.
        if (!AppCommonUtils.isEmptyString(publicPlamDao.getContent())) {
            InsertSubMitMsgArticleDBThread dbThread = new InsertSubMitMsgArticleDBThread(publicPlamDao, type);
            dbThread.start();
        }

    }

    @Override
    public void onFinish(Object result) {
        // Recreates the adapter if it is missing, then redraws the rows from dataList.
        if (chatAdapter == null) {
            chatAdapter = new ChatAdapter();
            list_view.setAdapter(chatAdapter);
        }
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode: any screen that returns code 2 with
        // BUNDLE_RESULT_NO_ATTENTION set to true closes this chat. For code 2, data must be
        // non-null.
        switch (resultCode) {
            case 2:
                Bundle bundle = data.getExtras();
                if (bundle.getBoolean("BUNDLE_RESULT_NO_ATTENTION", false)) {
                    ActivityChatting.this.finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 接收菜单栏目数据
     */
    public void repMenuData() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM,
                6040, new ServiceChannelManager.MessageReceiver() {

                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.debug(TAG, "OnReceive6040");
                        // Turns the flat 6040 list into a tree. menuDataList is refilled in place,
                        // so the field keeps the same list object, and the input bar is then
                        // rebuilt from the new tree.
                        ArrayList<MenuDao> dataMenuList = AppCommonUtils.buildMenuTree(PublicResponseParser.buildMenuList(msg).getMenuList());
                        menuDataList.clear();
                        menuDataList.addAll(dataMenuList);
                        setInputData(dataMenuList);
                    }
                });
    }

    /**
     * Each call builds a fresh ChatInputView; removeAllViews makes sure only one input bar sits in
     * input_layout.
     */
    public void setInputData(ArrayList<MenuDao> dataMenuList) {
        chatInputView = new ChatInputView(this, dataMenuList, muneWidth);
        input_layout.removeAllViews();
        input_layout.addView(chatInputView.getLayoutView());
        // The send callback turns the entered text into a type 3 item (own message) with articleid
        // 0. The item carries the user's stored name and face, and the text as both content and
        // title.
        chatInputView.setSendBtnListener(new FinishCallback() {
            @Override
            public void onFinish(Object result) {
                LogUtil.debug(TAG, "内容长度：" + result.toString().length() + "内容:" + result);
                String myName = PreferenceCache.getInstance().getString2("LOGIN_USER_NAME", "");
                String myFace = PreferenceCache.getInstance().getString2("LOGIN_USER_FACE", "");
                PublicPlamDao item = new PublicPlamDao();
                item.setServiceId(publicInfoDao.getServiceId());
                item.setArticleid(0);
                item.setNick(myName);
                item.setFaceAdress(myFace);
                item.setTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
                item.setType(3);
                item.setContent(result + "");
                item.setTitle(result + "");
                // The database write and the network send happen on this thread; the list update
                // comes back through MSG_SUCCESS_INPUT.
                InsertInputArticleDBThread insertDBThread = new InsertInputArticleDBThread(item, 3);
                insertDBThread.start();
            }
        });
    }

    /**
     * 初始化广播动作
     */
    public void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("FILTER_FRAGMENT_MESSAGE");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // On the broadcast, reloads the thread from the database and selects position
                // dataList.size() to scroll to the end.
                if (action.equals("FILTER_FRAGMENT_MESSAGE")) {
                    LogUtil.debug(TAG, "Broadcast onReceive:FILTER_FRAGMENT_MESSAGE");
                    initDBData();
                    list_view.getRefreshableView().setSelection(dataList.size());
                }
            }
        };
        selfContext.registerReceiver(mReceiver, filter);
    }

    /**
     * Activity销毁的时候同时销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initBroadcast.
        selfContext.unregisterReceiver(mReceiver);// 取消广播注册
    }

    /**
     * 刷新本地数据
     */
    public void initDBData() {
        myFaceAdress = PreferenceCache.getInstance().getString2("LOGIN_USER_FACE", "");
        String loginFileName = FileUtil2.readInternalFile("LOGIN_USERID_SAVE_FILE");
        // parseIntSafe handles the raw file text before it becomes userID.
        userID = Integer.valueOf(AppCommonUtils.parseIntSafe(loginFileName));
        String cacheKey = AppCommonUtils.getCacheKeyForUser();
        publicDBHelper = new PublicDBHelper(selfContext, cacheKey);
        if (publicInfoDao != null) {
            PublicPlamDao queryItem = publicDBHelper.queryData(String.valueOf(publicInfoDao.getServiceId()));
            setTitle("" + queryItem.getNick());
        }
        PublicPlamDao item = new PublicPlamDao();
        String key = String.valueOf(publicInfoDao.getServiceId());
        // The unread count is written as 0 on every reload, whatever commingType is, unlike in
        // clearUnReadNum.
        item.setUnRead(0);
        publicDBHelper.upUnreadData(item, key);
        // The list is replaced in the order getArticleListByServiceID returns it; no sort is
        // applied here.
        dataList.clear();
        ArrayList<PublicPlamDao> arraySubData = new ArrayList<PublicPlamDao>();
        int id = publicInfoDao.getServiceId();
        arraySubData = publicDBHelper.getArticleListByServiceID(id);
        dataList.addAll(arraySubData);
        int length = dataList.size();
        LogUtil.debug(TAG, "总条数" + length);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 设置测试数据
     */
    public void setTestData() {
        for (int j = 0; j < 4; j++) {
            ChattingDao model = new ChattingDao();
            model.setMsgType(j % 2);
            model.setContentMe(j + "早期的鸟儿有些红齿  ");
            model.setContentPublic("公众大图描述 老师的空老师打上来的撒大事了");
            ArrayList<MessgeDao> children = model.getChildrenList();
            for (int i = 0; i < 2; i++) {
                MessgeDao children_1 = new MessgeDao();
                children_1.setMsgContent("【子项内容】 楚湘园新品");
                children.add(children_1);
            }
        }
        for (int j = 0; j < 4; j++) {
            ChattingDao model = new ChattingDao();
            model.setMsgType(j % 2);
            model.setContentMe(j + "早期的鸟儿有师的空间啊");
            model.setContentPublic("公众大图描述 老师的空");
            ArrayList<MessgeDao> children = model.getChildrenList();
            for (int i = 0; i < 3; i++) {
                MessgeDao children_1 = new MessgeDao();
                children_1.setMsgContent("【子项内容】 楚湘园");
                children.add(children_1);
            }
        }
        // The new adapter still reads the dataList field, so it shows the same rows as
        // chatAdapter.
        ChatAdapter chat_adapter = new ChatAdapter();
        list_view.setAdapter(chat_adapter);
    }

    /**
     * 保存对方回复进数据库
     */
    class InsertSubMitMsgArticleDBThread extends Thread {
        PublicPlamDao item = new PublicPlamDao();
        int type = -1;

        public InsertSubMitMsgArticleDBThread(PublicPlamDao item, int type) {
            this.item = item;
            this.type = type;
        }

        @Override
        public void run() {

            publicDBHelper.insertForArticle(item, type);
            // The summary uses the reply's own face address, not the one from publicInfoDao.
            upHomeLastDataBy(item, item.getContent() + "");
            mHandler.obtainMessage(MSG_SUCCESS_SUBIM).sendToTarget();


        }
    }

    /**
     * 加入数据进数据库
     */
    class InsertInputArticleDBThread extends Thread {
        PublicPlamDao item = new PublicPlamDao();
        int type = -1;

        public InsertInputArticleDBThread(PublicPlamDao item, int type) {
            this.item = item;
            this.type = type;
        }

        @Override
        public void run() {

            publicDBHelper.insertForArticle(item, type);
            upHomeLastData(item.getTitle() + "");
            String content = String.valueOf(item.getTitle());
            submitMyMessage(content);
            // The item rides in msg.obj; MSG_SUCCESS_INPUT casts it back to PublicPlamDao.
            mHandler.obtainMessage(MSG_SUCCESS_INPUT, item).sendToTarget();
        }

    }

    /**
     * Created during field initialization, which happens on the main thread, so the no-argument
     * Handler is bound to the main looper. All list changes posted by the worker threads therefore
     * run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS_INPUT: // the adapter's list changes here, on the main thread, with its notice
                    // The insert position does not matter because the sort that follows orders the
                    // whole list by minute, then by nick.
                    dataList.add(0, (PublicPlamDao) msg.obj);
                    SortComparator comparator = new SortComparator();
                    Collections.sort(dataList, comparator);
                    chatAdapter.notifyDataSetChanged();
                    // Scrolls to the end, where the sorted newest item sits.
                    list_view.getRefreshableView().setSelection(dataList.size());
                    // Announces the change; this screen's receiver also reloads from the database
                    // in response.
                    Intent intent = new Intent("FILTER_FRAGMENT_MESSAGE");
                    sendBroadcast(intent);
                    break;
                case MSG_SUCCESS_SUBIM:
                    Intent intent_home = new Intent("FILTER_FRAGMENT_MESSAGE");
                    sendBroadcast(intent_home);
                    // Reloads from the database, which now holds the reply stored by
                    // InsertSubMitMsgArticleDBThread.
                    initDBData();
                    chatAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * ListView适配器
     */
    private class ChatAdapter extends BaseAdapter {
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ChatHolder holder;
            // Inflates and looks up child views only for a new row and caches them in the tag. A
            // recycled row keeps its old visibility, so each type case sets all four layouts.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_chatting, null);
                holder = new ChatHolder();

                holder.face_he = (PictureView) convertView.findViewById(R.id.face_he);
                holder.face_me = (PictureView) convertView.findViewById(R.id.face_me);
                holder.text_he_content = (TextView) convertView.findViewById(R.id.text_he_content);
                holder.text_me_content = (TextView) convertView.findViewById(R.id.text_me_content);
                holder.head_time = (TextView) convertView.findViewById(R.id.head_time);
                holder.public_big_pitrue_describe = (TextView) convertView.findViewById(R.id.public_big_pitrue_describe);

                holder.layout_chat_single = (LinearLayout) convertView.findViewById(R.id.layout_chat_single);
                holder.layout_chat_he = (LinearLayout) convertView.findViewById(R.id.layout_chat_he);
                holder.layout_chat_me = (RelativeLayout) convertView.findViewById(R.id.layout_chat_me);
                holder.layout_public_big_pitrue = (RelativeLayout) convertView.findViewById(R.id.layout_public_big_pitrue);
                holder.layout_chat_public = (LinearLayout) convertView.findViewById(R.id.layout_chat_public);
                holder.public_big_pitrue = (PictureView) convertView.findViewById(R.id.public_big_pitrue);
                holder.chat_list_view = (MyListView) convertView.findViewById(R.id.chat_list_view);
                holder.chat_list_view.setFocusable(false);
                holder.single_text_title = (TextView) convertView.findViewById(R.id.single_text_title);
                holder.single_time = (TextView) convertView.findViewById(R.id.single_time);
                holder.single_text_content = (TextView) convertView.findViewById(R.id.single_text_content);
                holder.me_mesg_progress = (ProgressBar) convertView.findViewById(R.id.me_mesg_progress);
                holder.single_big_pitrue = (PictureView) convertView.findViewById(R.id.single_big_pitrue);
                convertView.setTag(holder);
            } else {
                holder = (ChatHolder) convertView.getTag();
            }

            final PublicPlamDao publicPlamDao = dataList.get(position);
            // Shows a relative label such as today or a date, built from the stored digit time.
            String time = DateTimeUtils.toRelativeDateLabel(publicPlamDao.getTime());
            holder.head_time.setText(time + "");
            // Shown on every bind because type 4 with empty content hides it, and the row may be
            // recycled.
            AppCommonUtils.showView((View) holder.head_time);
            // Types 1 and 2 are service cards: 1 is a single article, 2 an article with a child
            // list. Any other type changes no layout visibility.
            int type = publicPlamDao.getType();
            //		发送者  3.我方输入；4.对方回复；
            switch (type) {
                case 1:
                    AppCommonUtils.showView(holder.layout_chat_single);
                    AppCommonUtils.hideView(holder.layout_chat_he);
                    AppCommonUtils.hideView(holder.layout_chat_me);
                    AppCommonUtils.hideView(holder.layout_chat_public);
                    setSingleData(holder, publicPlamDao);
                    break;
                case 2:
                    AppCommonUtils.showView(holder.layout_chat_public);
                    AppCommonUtils.hideView(holder.layout_chat_he);
                    AppCommonUtils.hideView(holder.layout_chat_me);
                    AppCommonUtils.hideView(holder.layout_chat_single);
                    setPublicMessageData(holder, publicPlamDao);
                    break;
                case 3:
                    AppCommonUtils.showView(holder.layout_chat_me);
                    AppCommonUtils.hideView(holder.layout_chat_he);
                    AppCommonUtils.hideView(holder.layout_chat_single);
                    AppCommonUtils.hideView(holder.layout_chat_public);
                    setMeData(holder, publicPlamDao);
                    break;
                case 4:
                    AppCommonUtils.showView(holder.layout_chat_he);
                    AppCommonUtils.hideView(holder.layout_chat_single);
                    AppCommonUtils.hideView(holder.layout_chat_me);
                    AppCommonUtils.hideView(holder.layout_chat_public);
                    String content = publicPlamDao.getContent();
                    // An empty reply hides both its bubble and its time label, leaving the row
                    // blank.
                    if (AppCommonUtils.isEmptyString(content)) {
                        AppCommonUtils.hideView(holder.layout_chat_he);
                        AppCommonUtils.hideView((View) holder.head_time);
                    }
                    setHeData(holder, publicPlamDao);
                    break;
                default:
                    break;
            }

            if (holder.layout_public_big_pitrue != null) {
                // Listeners are set on every bind so that they capture the current row's item
                // rather than the item from a recycled row.
                holder.layout_public_big_pitrue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicPlamDao item = new PublicPlamDao();
                        item.setNick(publicPlamDao.getNick());
                        item.setTitle(publicPlamDao.getTitle());
                        item.setContent(publicPlamDao.getContent());
                        // Builds the card's web item from this row: icon path with size argument
                        // 2, and type 2.
                        item.setIcon(AppCommonUtils.buildFacesPath(publicPlamDao.getIcon(), 2));
                        item.setUrl(publicPlamDao.getUrl());
                        item.setType(2);
                        ActivityNavigator.startWeb(selfContext, item);
                    }
                });
            }
            if (holder.face_he != null) {
                //用户点击头像显示公众号信息
                holder.face_he.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reply avatar always opens this chat's service info, whatever row it
                        // is in.
                        ActivityNavigator.startPublicInfo(selfContext, publicInfoDao.getServiceId(), 1);
                    }
                });
            }
            if (holder.face_me != null) {
                //用户点击头像显示相应用户信息

                holder.face_me.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        App app = App.getApp();
                        // The user's own avatar opens the home of the logged-in user from App, not
                        // anything stored in the row.
                        int userId = app.getUserHelper().getUserInfoDao().getUserId();
                        ActivityNavigator.startHeniusHome(selfContext, userId);
                    }
                });
            }
            if (holder.layout_chat_single != null) {
                //点击订阅消息打开文章

                holder.layout_chat_single.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicPlamDao item = new PublicPlamDao();
                        item.setNick(publicPlamDao.getNick());
                        item.setTitle(publicPlamDao.getTitle());
                        item.setContent(publicPlamDao.getContent());
                        item.setIcon(AppCommonUtils.buildFacesPath(publicPlamDao.getIcon(), 2));
                        item.setUrl(publicPlamDao.getUrl());
                        item.setType(2);

                        ActivityNavigator.startWeb(selfContext, item);
                    }
                });
            }

            return convertView;
        }
    }


    /**
     * Caches the views of one item_chatting row; each type uses only its own layout's views.
     */
    public class ChatHolder {
        private LinearLayout layout_chat_he;
        private RelativeLayout layout_chat_me;
        private PictureView face_he;
        private PictureView face_me;
        private TextView head_time;
        private TextView text_he_content;
        private TextView text_me_content;
        private LinearLayout layout_chat_public;
        private MyListView chat_list_view;
        private TextView public_big_pitrue_describe;
        private PictureView public_big_pitrue;
        private RelativeLayout layout_public_big_pitrue;
        //订阅消息
        private LinearLayout layout_chat_single;
        private TextView single_text_title;
        private TextView single_time;
        private TextView single_text_content;
        private PictureView single_big_pitrue;
        private ProgressBar me_mesg_progress;

    }

    /**
     * Only muneWidth is kept: for a 1080px-wide screen at density 3, 50dp is 150px, so muneWidth
     * is 930.
     */
    public void getMuneWidth() {
        WindowManager manager = getWindowManager();
        int width = manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        int menuWith = dipPx(selfContext, 50);
        muneWidth = width - dipPx(selfContext, 50);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 50dp at density 2.75 gives
     * 137.5 + 0.5, which is 138.
     */
    public static int dipPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Fills a type 1 card with its title, a relative time and a large image whose path is built
     * with size argument 2.
     */
    public void setSingleData(ChatHolder holder, PublicPlamDao publicPlamDao) {
        holder.single_text_title.setText(publicPlamDao.getTitle());
        String timeStr = DateTimeUtils.toRelativeDateLabel(publicPlamDao.getTime());
        holder.single_time.setText(timeStr + "");

        String adress = publicPlamDao.getIcon();
        adress = AppCommonUtils.buildFacesPath(adress, 2);
        picassoUtil.loadImage(adress, holder.single_big_pitrue);
    }

    /**
     * Renders the user's text through FileUtil.toSpannable and shows the avatar cached in
     * myFaceAdress.
     */
    public void setMeData(ChatHolder holder, PublicPlamDao publicPlamDao) {
        String content = publicPlamDao.getContent();
        SpannableString spannableString = FileUtil.toSpannable(content);
        holder.text_me_content.setText(spannableString);
        picassoUtil.loadImage(myFaceAdress, holder.face_me);
    }

    /**
     * LinkMovementMethod is needed for taps on the spans that DeepLinkRouter.linkifyText adds to
     * work. The face path uses buildFaceImagePath with 0.
     */
    public void setHeData(ChatHolder holder, PublicPlamDao publicPlamDao) {
        String content = publicPlamDao.getContent();
        holder.text_he_content.setMovementMethod(LinkMovementMethod.getInstance());
        LogUtil.debug(TAG, "内容:" + content);
        SpannableString spannableString = FileUtil.toSpannable(content);
        SpannableStringBuilder spanStrBuilder = SpannableStringBuilder.valueOf(spannableString);
        SpannableStringBuilder cs = DeepLinkRouter.linkifyText(selfContext, spanStrBuilder);
        holder.text_he_content.setText(cs);
        String faceAdress = publicPlamDao.getFaceAdress();
        faceAdress = AppCommonUtils.buildFaceImagePath(faceAdress, 0);
        picassoUtil.loadImage(faceAdress, holder.face_he);
    }

    /**
     * The local dataList shadows the field and holds only this card's child items. A null
     * list_json gives an empty child list.
     */
    public void setPublicMessageData(ChatHolder holder, PublicPlamDao publicPlamDao) {
        String listStr_json = publicPlamDao.getList_json();
        ArrayList<PublicPlamDao> dataList = new ArrayList<PublicPlamDao>();
        if (listStr_json != null) {
            dataList = JsonUtils.parsePublicPlamList(listStr_json);
        }
        holder.chat_list_view.setAdapter(new ChildrenAdapter(selfContext, dataList));
        holder.public_big_pitrue_describe.setText(publicPlamDao.getTitle());
        String adress = publicPlamDao.getIcon();
        adress = AppCommonUtils.buildFacesPath(adress, 2);
        picassoUtil.loadImage(adress, holder.public_big_pitrue);
    }

    /**
     * 更新首页最后一条消息
     *
     * @param messageTish
     */

    public void upHomeLastData(String messageTish) {
        final PublicPlamDao item = new PublicPlamDao();
        item.setServiceId(publicInfoDao.getServiceId());
        item.setFaceAdress(publicInfoDao.getFaceAdress());
        item.setContent(messageTish + "");
        item.setTitle(messageTish + "");
        item.setTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
        String key = String.valueOf(publicInfoDao.getServiceId());
        publicDBHelper.upLastData(item, key, false);
    }

    /**
     * 我发送数据后取后台最新数据更新首页
     *
     * @param publicPlamDao
     */
    public void upHomeLastDataBy(PublicPlamDao publicPlamDao, String messageTish) {
        final PublicPlamDao item = new PublicPlamDao();
        item.setServiceId(publicInfoDao.getServiceId());
        item.setFaceAdress(publicPlamDao.getFaceAdress());
        item.setContent(messageTish + "");
        item.setTitle(messageTish + "");
        item.setTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
        String key = String.valueOf(publicInfoDao.getServiceId());
        publicDBHelper.upLastData(item, key, false);
    }


    /**
     * 显示隐藏进度条
     */
    @Override
    public void showLoding() {
        // Guarded because the popup is only created in initView.
        if (popWindowLoding != null) {
            popWindowLoding.show();
        }
    }

    @Override
    public void hindLoding() {
        if (popWindowLoding != null) {
            popWindowLoding.dismiss();
        }
    }


    /**
     * Copies the per-user cache database file and the SHARE.xml preference file from the app's
     * data directory into getFilesDir(), on the main thread during onCreate.
     */
    public void copyDBFile() {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        String fromDBFileUrl = "/data/data/com.torsalio.tgw/databases/cache_" + userId + ".db";
        String logPath = selfContext.getFilesDir().getAbsolutePath();
        logPath += "/cache_" + userId + ".db";
        FileUtil2.copyFile(fromDBFileUrl, logPath);
        String preferenceFromUrl = "/data/data/com.torsalio.tgw/shared_prefs/SHARE.xml";
        String preferenceDBToUrl = selfContext.getFilesDir().getAbsolutePath() + "/SHARE.xml";
        FileUtil2.copyFile(preferenceFromUrl, preferenceDBToUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate's own initDBData on first start as well, and again whenever the user
        // comes back to this screen.
        initDBData();
    }

    /**
     * Caches the views of one child row in a type 2 card.
     */
    public final class ChildrenHolder {
        RelativeLayout parent_layout;
        PictureView image;
        TextView text;
    }

    /**
     * Shows the child items parsed from one card's list_json; the list is the one passed in, not a
     * copy.
     */
    class ChildrenAdapter extends BaseAdapter {
        LayoutInflater inflater;
        ArrayList<PublicPlamDao> childrenList = new ArrayList<PublicPlamDao>();

        ChildrenAdapter(Context context, ArrayList<PublicPlamDao> publicPlamDaoArrayList) {
            inflater = LayoutInflater.from(context);
            childrenList = publicPlamDaoArrayList;
        }

        @Override
        public int getCount() {
            return childrenList.size();
        }

        @Override
        public Object getItem(int position) {
            return childrenList.size();
        }

        @Override
        public long getItemId(int position) {
            return childrenList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ChildrenHolder holder;
            if (convertView == null) {
                holder = new ChildrenHolder();
                convertView = inflater.inflate(R.layout.item_chatting_children, null);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                holder.parent_layout = (RelativeLayout) convertView.findViewById(R.id.parent_layout);
                holder.image = (PictureView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ChildrenHolder) convertView.getTag();
            }
            final PublicPlamDao item = childrenList.get(position);
            final String url = item.getUrl();
            final String nickName = item.getNick();
            final String title = item.getTitle();
            final String descript = item.getContent();//描述
            final String icon = item.getIcon();
            holder.text.setText(item.getTitle());
            String adress = item.getIcon();
            // Child images use size argument 0, while the large card images use 2.
            adress = AppCommonUtils.buildFacesPath(adress, 0);
            picassoUtil.loadImage(adress, holder.image);
            if (holder.parent_layout != null) {
                // The opened web item takes its nick from the chat's service, plus this child's
                // title, content, icon and url.
                holder.parent_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicPlamDao item = new PublicPlamDao();
                        String picture_adress = AppCommonUtils.buildFacesPath(icon, 0);
                        item.setNick(publicInfoDao.getNick());
                        item.setTitle(title);
                        item.setContent(descript);
                        item.setIcon(picture_adress);
                        item.setUrl(url);
                        item.setType(2);
                        ActivityNavigator.startWeb(selfContext, item);
                    }

                });
            }

            return convertView;

        }

    }

    /**
     * ListView数据排序
     */
    public class SortComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            PublicPlamDao newItem = (PublicPlamDao) lhs;
            PublicPlamDao oldItem = (PublicPlamDao) rhs;
            long newTime = DateTimeUtils.truncateToMinute(newItem.getTime());
            long oldTime = DateTimeUtils.truncateToMinute(oldItem.getTime());
            //如果时间相同按名字排序
            int weekorder = 0;
            // The long difference is reduced to -1 or 1 instead of being cast to int, so large
            // gaps cannot overflow into the wrong sign.
            long res = newTime - oldTime;
            if (res == 0) {
                String newItemName = newItem.getNick();
                String oldItemName = oldItem.getNick();
                weekorder += newItemName.compareTo(oldItemName);
                return weekorder;

            }
            if (res < 0) {
                weekorder = -1;
            } else {
                weekorder = 1;
            }

            return weekorder;
        }
    }
}

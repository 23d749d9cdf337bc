/*
 * Shows the messages of chat category 1 as a paged list with pull-to-refresh and load-more.
 * getDBList reads every row on a background pool and hands them to mHandler on the main thread,
 * which reverses them into dataList. showMessageDataList then copies pages of INCREASE_NUM rows
 * into mShowingDataList, which DataAdapter draws. Tapping a row opens a screen chosen by its
 * sub-type and, if the row was unread, clears its flag in the database on a worker thread. The
 * isRefresh flag and the mBeginIndex cursor are shared by the refresh, load-more and handler
 * paths, and all of them run on the main thread.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.MsgCenterCourseDao;
import com.torsalio.dao.StockPickingInfoDao;
import com.torsalio.dao.messageBox.lianghua.LiangHuaCommentReplyDao;
import com.torsalio.dao.messageBox.lianghua.LiangHuaMessageServiceInfoDao;
import com.torsalio.dao.web.WEB_TYPE;
import com.torsalio.dao.web.WebEnterConfig;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.executor.ExecutorHolder;
import com.torsalio.model.Badge;
import com.torsalio.navigation.ActivityListenerRegistry;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.ui.lianghua.ActivityLhCommentDetails;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityMessageServiceList extends BaseNormalActivity {
    private final static String TAG = ActivityMessageServiceList.class
            .getSimpleName();
    private BaseActivity selfContext = this;
    private int currentIndex = 0;
    private static final int INCREASE_NUM = 15;
    private int pageCount = INCREASE_NUM;
    /**
     * Full result of the last database load, in reversed query order; every page is cut from this
     * list.
     */
    ArrayList<MessgeDao> dataList = new ArrayList<MessgeDao>();
    private static final String DATA_LIST = "list";
    DataAdapter adapter = null;
    private LoadMoreListView lmlv;
    private DataCache2 cacheHelper = null;
    private NewPullToRefreshView nprv;
    private RotatingLoadingPopup popWindowLoding;

    /**
     * Handler codes: UP_DATA_UI follows a single unread clear, CLREAR carries a boolean under
     * RESULT, and UP_DATA_UI_ carries the loaded list under DATA_LIST; UP_DATA_UI_ is also the
     * code broadcast to registered activities.
     */
    private static final int CLREAR = 2;
    private final int UP_DATA_UI = 1;
    private static final int UP_DATA_UI_ = 3;
    private static final String RESULT = "result";

    /**
     * Index in dataList of the next row to show; set to 0 to start the shown list over from the
     * top.
     */
    private int mBeginIndex = 0;
    private List<MessgeDao> mShowingDataList = new ArrayList<>();
    /**
     * True while a refresh or load-more is pending; it blocks a second one until
     * showMessageDataList or the empty-result branch clears it.
     */
    private boolean isRefresh = false;

    private int userID;

    /**
     * Built during construction on the main thread, so it is bound to the main looper and every
     * case runs there; worker threads post here instead of touching views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UP_DATA_UI:
                    ActivityListenerRegistry.getInstance().notifyActivities(UP_DATA_UI_);
                    break;
                case CLREAR:
                    // On RESULT true, other activities are told, the list is reloaded and paging
                    // restarts at row 0; mBeginIndex is reset before the reload's own message
                    // arrives, because both run on this thread.
                    if (msg.getData().getBoolean(RESULT)) {
                        ActivityListenerRegistry.getInstance().notifyActivities(UP_DATA_UI_);
                        getDBList();
                        mBeginIndex = 0;
                    } else {
                        // On RESULT false, the loading popup is dismissed and a toast is shown;
                        // the list is left as it is.
                        popWindowLoding.dismiss();
                        LogUtil.showToast(selfContext, "消息已全阅");
                    }
                    break;
                case UP_DATA_UI_:
                    ActivityListenerRegistry.getInstance().notifyActivities(UP_DATA_UI_);
                    popWindowLoding.dismiss();
                    Bundle bundle = msg.getData();
                    // Expects the ArrayList that getDBList stores under DATA_LIST.
                    ArrayList<MessgeDao> downList = (ArrayList<MessgeDao>) bundle.getSerializable(DATA_LIST);
                    int cout = downList.size();
                    hindLoding();
                    // An empty load shows the no-data view and ends pull-to-refresh here, because
                    // showMessageDataList, which would do that, is not called; the old rows stay
                    // on screen.
                    if (0 >= cout) {
                        showNotData();
                        nprv.onMyRefreshComplete();
                        isRefresh = false;
                    } else {
                        hideNotData();
                        // The query order is reversed and dataList is replaced wholesale, then a
                        // page is shown from mBeginIndex, which the refresh paths set to 0.
                        Collections.reverse(downList);
                        dataList.clear();
                        dataList.addAll(downList);
                        showMessageDataList(mBeginIndex, mBeginIndex + INCREASE_NUM);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts a bare message code to mHandler from any thread; CleanUnreadDBThread uses it to reach
     * the main thread.
     */
    public void sendHandlerMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        mHandler.sendMessage(msg);
    }

    /**
     * 根据开始和结束显示后续数据
     */
    private void showMessageDataList(int beginIndex, int endIndex) {
        // The refresh and load-more indicators end and isRefresh clears first, so they are
        // released even when there is nothing to add.
        nprv.onMyRefreshComplete();
        lmlv.setLoadMoreFinish();
        isRefresh = false;
        int totalCount = dataList.size();
        // A beginIndex equal to the size passes and yields an empty subList; only a larger one
        // returns early.
        if (beginIndex > totalCount) {
            return;
        }
        // The end is clamped to the size. With 40 rows the pages are 0..15, then 15..30, then
        // 30..45 clamped to 40, after which mBeginIndex is 40 and the list is marked finished.
        int realEndIndex = endIndex;
        if (realEndIndex > totalCount) {
            realEndIndex = totalCount;
        }
        List<MessgeDao> subList = dataList.subList(beginIndex, realEndIndex);
        // A start of 0 means a fresh load, so earlier pages are dropped; any other start appends.
        if (beginIndex == 0) {
            mShowingDataList.clear();
        }

        // subList is a view of dataList, but addAll copies its elements, so a later
        // dataList.clear() does not empty the shown rows.
        mShowingDataList.addAll(subList);
        adapter.notifyDataSetChanged();
        mBeginIndex = realEndIndex;
        // Load-more stays enabled while the cursor is below the total.
        if (mBeginIndex < totalCount) {
            lmlv.setPageIsFinish(false);
        } else {
            lmlv.setPageIsFinish(true);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initView();
        initListener();

        // Fills the first page; mBeginIndex starts at 0.
        getDBList();
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_message_service_list;
    }

    public void initActionBar() {
        setTitleText(getString(R.string.message_service));
    }

    public void initView() {
        popWindowLoding = new RotatingLoadingPopup(mSelfActivity);
        cacheHelper = App.getApp().getCacheHelper();
        nprv = (NewPullToRefreshView) findView(R.id.nprv);
        lmlv = (LoadMoreListView) findView(R.id.lmlv);
        adapter = new DataAdapter();
        lmlv.setAdapter(adapter);
    }

    public void initListener() {
        nprv.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                // Ignored while an earlier refresh or load-more has not finished.
                if (!isRefresh) {
                    isRefresh = true;
                    mBeginIndex = 0;
                    getDBList();
                }
            }
        });

        lmlv.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
                if (!isRefresh) {
                    isRefresh = true;
                    // Pages from the already loaded dataList after a 200 ms delay; load-more never
                    // reads the database.
                    lmlv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showMessageDataList(mBeginIndex, mBeginIndex + INCREASE_NUM);
                        }
                    }, 200);
                }
            }
        });
        lmlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the shown rows are ignored.
                if (position >= 0 && position < mShowingDataList.size()) {
                    MessgeDao item = mShowingDataList.get(position);
                    toActivity(item);
                    // Only unread rows (state 1) go here. The database flag is cleared on a worker
                    // thread while the row is marked read (0) in memory at once, so the UI does
                    // not wait for the write.
                    if (item.getReadState() == 1) {
                        CleanUnreadDBThread t = new CleanUnreadDBThread(item);
                        t.setNeedRefresh(false);
                        t.start();
                        item.setReadState(0);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Picks the target screen from the message sub-type and the ids parsed from its JSON content;
     * sub-types not listed here do nothing.
     */
    public void toActivity(MessgeDao item) {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        new PublicPlamDao();
        int msgSubType = item.getMsgSubType();
        String contentJson = item.getContentJson();
        if (msgSubType == 202001) {
            CombinationListDao combinationListDao = JsonUtils.parseCombinationBasic(contentJson);
            ActivityNavigator.launchPlanDetail(selfContext,
                    combinationListDao.getCombID(), combinationListDao.getServiceID(),
                    combinationListDao.getPeriods());
        } else if (msgSubType == 202002) {
            CombinationListDao combinationListDao = JsonUtils.parseCombinationTrade(contentJson);
            ActivityNavigator.launchPlanDetail(selfContext,
                    combinationListDao.getCombID(), combinationListDao.getServiceID(),
                    combinationListDao.getPeriods());
        } else if (msgSubType == 202003) {
            CombinationListDao combinationListDao = JsonUtils.parseCombinationYield(contentJson);
            ActivityNavigator.launchPlanDetail(selfContext,
                    combinationListDao.getCombID(), combinationListDao.getServiceID(),
                    combinationListDao.getPeriods());
        } else if (msgSubType == 203001) {
            CombinationListDao combinationListDao = JsonUtils.parseCombinationFull(contentJson);
            ActivityNavigator.startInvestManagerFromActivity(selfContext,
                    combinationListDao.getServiceID(), combinationListDao.getProductid());
        } else if (msgSubType == 204001) {
            CombinationListDao combinationListDao = JsonUtils.parseCombinationQuestion(contentJson);
            ActivityNavigator.startAskDeal(selfContext, combinationListDao.getQuestionID());
        } else if (msgSubType == 212001) {
            MsgCenterCourseDao msgCenterCoursDao = JsonUtils.parseCourse(contentJson);
            ActivityNavigator.startTeachBuffer(selfContext, msgCenterCoursDao.getCourseid());
        } else if (msgSubType == 213001
                || msgSubType == 213002
                || msgSubType == 213003
                || msgSubType == 213004) {
            // These four sub-types share one parse; a null result means no navigation.
            LiangHuaMessageServiceInfoDao liangHuaInfoDao = AppCommonUtils.parseLiangHuaMessageInfo(item, contentJson);
            if (liangHuaInfoDao != null) {
                ActivityNavigator.startLiangHuaPreLoad(selfContext, liangHuaInfoDao.getComid(), liangHuaInfoDao.getServiceid(), 1);
            }
        } else if (msgSubType == 214001) {// 量化评论回复
            LiangHuaCommentReplyDao replyDao = AppCommonUtils.parseCommentReply(item, contentJson);
            if (replyDao != null) {
                String commentId = replyDao.getMessageId();
                // Both ids must parse as integers; on NumberFormatException the tap does nothing.
                try {
                    Integer msgID = Integer.valueOf(commentId);
                    Integer commenID = Integer.valueOf(replyDao.getComid());
                    ActivityLhCommentDetails.launch(selfContext, commenID, msgID);
                } catch (NumberFormatException e) {
                }
            }
        } else if (msgSubType == 215001) {
            StockPickingInfoDao stockPickingDao = JsonUtils.parseStockPickingInfo(contentJson);
            // Opens a web page of type STOCK_PICKING whose URL is built from the product type, the
            // product id and the current user id.
            WebEnterConfig enterConfig = new WebEnterConfig();
            enterConfig.setWeb_type(WEB_TYPE.STOCK_PICKING);
            String buildNewsPath = AppCommonUtils.buildNewsPath(
                    stockPickingDao.getProductType(), stockPickingDao.getPrdouctid(), userId);
            enterConfig.setWebUrl(buildNewsPath);
            ActivityNavigator.startWebCommon(selfContext, enterConfig);
        }
    }

    /**
     * 查询会话列表
     */
    public void getDBList() {
        // Runs on the large executor pool and reports back through mHandler with UP_DATA_UI_. The
        // rows are queried before clearUnreadByType(1) runs, so the list sent to the UI keeps the
        // read states it had at query time.
        ExecutorHolder.getLargePool().execute(new Runnable() {
            public void run() {
                ArrayList<MessgeDao> queryChatListDownList = ChatMessageDb.getInstance().getChatListByCategory(1);
                Message msg = mHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putSerializable(DATA_LIST, queryChatListDownList);
                msg.setData(data);
                msg.what = UP_DATA_UI_;
                mHandler.sendMessage(msg);
                //设置未读全阅
                ChatMessageDb.getInstance().clearUnreadByType(1);
            }
        });
    }

    /**
     * Creates the adapter if initView has not done so, then redraws it from mShowingDataList.
     */
    public void notifyAllData() {
        if (adapter == null) {
            adapter = new DataAdapter();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 执行ListView适配器
     */
    class DataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts only the rows paged in so far, not the whole of dataList.
            return mShowingDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row; the click listener reads rows from
            // mShowingDataList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotListHolder holder = null;
            // A row is inflated and its child views are cached in a HotListHolder tag only when no
            // recycled view is given; recycled views reuse that tag.
            if (convertView == null) {
                holder = new HotListHolder();
                convertView = ((LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.item_message_service, null);

                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.ivType = (ImageView) convertView.findViewById(R.id.iv_type);
                holder.tvDetails = (TextView) convertView.findViewById(R.id.tv_details);
                holder.tvActionDescription = (TextView) convertView.findViewById(R.id.tv_action_description);
                convertView.setTag(holder);
            } else
                holder = (HotListHolder) convertView.getTag();
            MessgeDao item = mShowingDataList.get(position);
            int msgType = item.getMsgType();
            int msgSubType = item.getMsgSubType();
            int readState = item.getReadState();
            String contentJson = item.getContentJson();

            // The action label depends on the sub-type; any other sub-type keeps the empty label.
            String action = "";
            if (msgSubType == 202001) {
                JsonUtils.parseCombinationBasic(contentJson);
                action = "查看计划";
            } else if (msgSubType == 202002) {
                JsonUtils.parseCombinationTrade(contentJson);
                action = "查看计划";
            } else if (msgSubType == 202003) {
                JsonUtils.parseCombinationYield(contentJson);
                action = "查看计划";
            } else if (msgSubType == 203001) {
                JsonUtils.parseCombinationFull(contentJson);
                action = "查看股票池";
            } else if (msgSubType == 204001) {
                JsonUtils.parseCombinationQuestion(contentJson);
                action = "查看问答详情";
            } else if (msgSubType == 213001) {
                action = "查看详情";
            } else if (msgSubType == 213002) {
                action = "查看详情";
            } else if (msgSubType == 213003) {
                action = "查看详情";
            } else if (msgSubType == 213004) {
                action = "查看详情";
            } else if (msgSubType == 214001) {
                action = "查看详情";
            } else if (msgSubType == 215001) {
                action = "查看详情";
            }

            // The icon and the HTML-formatted body come from AppCommonUtils; an empty body clears
            // the text so a recycled row does not show old content.
            int iconResId = AppCommonUtils.getMessageIconRes(msgSubType);
            holder.ivType.setImageResource(iconResId);

            String content = AppCommonUtils.buildMessageText(item, cacheHelper);
            if (!TextUtils.isEmpty(content)) {
                holder.tvDetails.setText(Html.fromHtml(content));
            } else {
                holder.tvDetails.setText("");
            }
            holder.tvTime.setText(DateTimeUtils.toRelativeDateLabel(item.getMsgTime()));

            holder.tvActionDescription.setText(action);
            return convertView;
        }
    }

    /**
     * 描述：测试
     */
    public void testssData() {
        for (int i = 0; i < 15; i++) {
            Badge entity = new Badge();
            entity.setPriority(20);
            entity.setCount(70);
            entity.setLabel("**分析师");
        }
        // Attaches a new DataAdapter to the list; it reads the same mShowingDataList as the one
        // from initView.
        DataAdapter adapter = new DataAdapter();
        lmlv.setAdapter(adapter);
    }

    /**
     * Child views of one row, stored as that row's tag so getView need not search the view tree
     * again.
     */
    public final class HotListHolder {

        TextView tvTime;
        ImageView ivType;
        TextView tvDetails;
        TextView tvActionDescription;
    }

    /**
     * 清除单条消息的未读状态
     */
    class CleanUnreadDBThread extends Thread {
        MessgeDao messgeDao = new MessgeDao();
        private boolean needRefresh = true;

        public CleanUnreadDBThread(MessgeDao item) {
            super();
            messgeDao = item;
        }

        public void setNeedRefresh(boolean needRefresh) {
            this.needRefresh = needRefresh;
        }

        /**
         * Clears one message's unread state in ChatMessageDb off the main thread, then sends
         * UP_DATA_UI so the handler notifies registered activities.
         */
        @Override
        public void run() {
            ChatMessageDb.getInstance().clearChatUnread(messgeDao);
            sendHandlerMsg(UP_DATA_UI);
        }
    }

}

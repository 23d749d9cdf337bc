/*
 * Lets the user edit their saved stock list: tick rows to delete them, tap a row's top control to
 * move it to the top, and reorder rows through the drag list adapter. initData fills dataList from
 * the history records, keeping only those whose stock detail is in the data cache, and registers a
 * receiver for 5038 server replies. Deleting and moving to the top first change the local records.
 * Then, when the IS_LOGIN preference is true, they send a numbered request through
 * sendSelfSelectOp and park it in opSelfSelectMap until the reply with that number arrives. Row
 * tick state lives in the static isChecked map keyed by list position, so initCheck must refresh
 * it whenever dataList changes order or size.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseNoStaturBarActivity;
import com.torsalio.dao.ItemDataObject;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.BroadcastHelper;
import com.torsalio.tgw.R;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.SearchHistoryManager;
import com.torsalio.widget.DragListview.DragSoftListview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySelection extends BaseNoStaturBarActivity implements
        View.OnClickListener {
    private static final String TAG = ActivitySelection.class.getSimpleName()
            .toString();
    private DragSoftListview listView = null;
    private ImageView selectAll;
    private Button delete_btn;
    private LinearLayout deleteLayout;
    private View line;
    // adp数据源
    ArrayList<ItemDataObject> dataList = null;
    // 缓存数据对象
    DataCache2 cacheHelper = null;
    // 缓存历史记录(自选历史)
    SearchHistoryManager userHelper = null;
    DragListAdapter adapter = null;
    /**
     * Holds pending server operations keyed by the sequence number sent in field 54. Entries are
     * added in zhiding and delete, and removed when the reply carrying that number comes back.
     */
    private HashMap<Integer, HolderData> opSelfSelectMap = null;
    /**
     * Last sequence number handed out. Each request takes the next value, so the first is 1 and 0
     * is never used.
     */
    private int addSelfSelectSeq = 0;
    private int isshowdelete = 0;

    /**
     * Collects every item deleted so far. The delete button removes these objects from dataList
     * after its scan.
     */
    private List<HolderData> mydatadelete = new ArrayList<HolderData>();

    private int selectAllSate = 0;// 0 is normal,1 is have_select
    /**
     * Static, so the map outlives one activity instance and is shared by all of them. Its keys are
     * list positions from 0 to dataList.size() - 1.
     */
    public static Map<Integer, Boolean> isChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, which uses listView, deleteLayout and line.
        initView();
        setActionbar();
        initData();
        initEvent();
    }

    private void initEvent() {
        selectAll.setOnClickListener(this);
    }

    private void initData() {
        dataList = new ArrayList<ItemDataObject>();
        adapter = new DragListAdapter(this);
        cacheHelper = ((App) getApplication()).getCacheHelper();
        userHelper = ((App) getApplication()).getUserHelper();
        // 先填充缓存数据
        ArrayList<SearchHistoryManager.HistoryRecord> records = userHelper
                .getHistoryRecords();
        if (records != null) {
            // A record whose stock detail is not in the cache is skipped, so dataList can be
            // shorter than records and positions need not match record indexes.
            for (int idx = 0; idx < records.size(); ++idx) {
                StockModels.StockDetail stock = (StockModels.StockDetail) cacheHelper
                        .get(records.get(idx).key,
                                DataCache2.DataType.TYPE_SECURITIES);
                if (stock != null) {
                    ItemDataObject idata = new ItemDataObject();
                    // getView shows abbr in R.id.name and code in R.id.name_s.
                    idata.key = new DataCache2.PairKey(stock.marketType, stock.innerCode);
                    idata.abbr = stock.secuName;
                    idata.code = stock.secuCode;
                    idata.selectionSecurity = records.get(idx);
                    dataList.add(idata);
                }
            }
        }
        // With nothing to edit, the no-data view replaces the list, and the delete bar and its
        // divider are hidden.
        if (dataList.size() <= 0) {
            showNotData();
            deleteLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        initCheck();
        opSelfSelectMap = new HashMap<Integer, ActivitySelection.HolderData>();
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS,
                5038,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message msg) {
                        int errno = msg
                                .getUInt32(51);
                        int seq = 0;
                        if (msg.isHasField(54)) {
                            seq = msg.getUInt32(54);
                        }
                        // A reply without field 54 leaves seq at 0. That matches no entry, because
                        // sequence numbers start at 1.
                        opSelfSelectMap.remove(seq);
                        // A nonzero errno is reported as a failure. Only a reply with errno 0 is
                        // checked for the operation result in 53802.
                        if (errno == 0) {
                            int result = msg
                                    .getUInt32(53802);
                            String errorinfo = "";
                            // A nonzero result shows a toast with the optional text from field
                            // 53803. A zero result broadcasts FILTER_ADD_SELF_SELECT.
                            if (result != 0) {
                                if (msg.isHasField(53803))
                                    errorinfo = new String(
                                            msg.getUtf8(53803));

                                showToastShortMsg("操作失败：" + errorinfo);
                            } else {
                                BroadcastHelper
                                        .sendAction("FILTER_ADD_SELF_SELECT");
                            }
                        } else {
                            showToastShortMsg("操作失败");
                        }
                    }
                });
        listView.setAdapter(adapter);
        listView.setDragImageSourceId(R.id.drag_item_image);

        delete_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isHaveCheck = false;
                // Scans by position against isChecked. Removal from dataList waits until after the
                // loop so that positions stay aligned with the map's keys. For example, with rows
                // 1 and 3 of five ticked, both are deleted and three items remain.
                for (int i = 0; i < dataList.size(); i++) {
                    if (isChecked.get(i)) {
                        if (!isHaveCheck)
                            isHaveCheck = true;
                        HolderData mc = new HolderData();
                        mc.data = dataList.get(i);
                        mc.op = 2;
                        mydatadelete.add(mc);
                        // delete removes the local record and, when logged in, sends op 2 to the
                        // server. The row itself leaves dataList in the loop below.
                        delete(mc);
                        HashMap<String, Object> temMap = new HashMap<String, Object>();
                        temMap.put("action", "click_stock_edit_delete");
                        temMap.put("name", dataList.get(i).abbr);
                        temMap.put("code", dataList.get(i).code);
                        buriedPointProxy.onEvent(selfContext, temMap);
                    }
                }
                if (isHaveCheck) {
                    for (int i = 0; i < mydatadelete.size(); i++) {
                        // Removal is by object, so it still works after earlier removals have
                        // shifted positions. Entries left from earlier clicks are no longer in
                        // dataList and remove nothing.
                        dataList.remove(mydatadelete.get(i).data);
                    }
                    showToastShortMsg("删除成功");
                    if (dataList.size() <= 0) {
                        showNotData();
                        deleteLayout.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // Rewrites tick entries for the shrunk list so that every remaining position
                    // reads as unticked.
                    initCheck();
                }
            }
        });
    }

    private void initView() {
        listView = (DragSoftListview) findViewById(R.id.dragLvi);
        selectAll = (ImageView) findViewById(R.id.activity_selection_all);
        delete_btn = (Button) findViewById(R.id.delete_btn);
        deleteLayout = (LinearLayout) findViewById(R.id.activity_selection_sure_layout);
        line = findViewById(R.id.part_line);
    }

    private void setActionbar() {
        setTitleText("编辑自选股");
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_selection;
    }

    // 点击全选切换全选状态的图片
    private void setRightAllTrue() {
        // Unticks every row and returns the select-all control to its first state. zhiding and
        // initItemView also call this to clear ticks before positions change.
        for (int i = 0; i < dataList.size(); i++) {
            isChecked.put(i, false);
        }
        adapter.notifyDataSetChanged();
        selectAllSate = 0;
        selectAll.setImageResource(R.drawable.not_select);// 设置选择的图片
    }

    private void setRightBackold() {
        // Ticks every row. onClick alternates this with setRightAllTrue according to
        // selectAllSate.
        for (int i = 0; i < dataList.size(); i++) {
            isChecked.put(i, true);
        }
        adapter.notifyDataSetChanged();
        selectAllSate = 1;
        selectAll.setImageResource(R.drawable.have_select);// 设置选择的图片
    }

    protected void onPullDownRefresh() {

    }

    protected void onPullUpRefresh() {

    }

    /**
     * 发送自选股操作命令
     */
    private void sendSelfSelectOp(SearchHistoryManager.HistoryRecord record, int seq, int op) {
        // Builds a 5037 request on the SVC_SNS service. The sequence goes in field 54 so the 5038
        // reply handler can clear the matching opSelfSelectMap entry, followed by the user id, the
        // record's key, sortOrder and op.
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        req.message = createMessage(EsbServiceManager.ServiceType.SVC_SNS,
                5037);
        req.message.addUInt32(54, seq);
        req.message.addUInt32(53701,
                userHelper.getUserInfoDao().getUserId());
        req.message.addUInt32(53702,
                record.key.itemId);
        req.message.addUInt32(53703,
                record.key.groupId);
        req.message.addUInt32(53704,
                record.sortOrder);
        req.message.addUInt32(53705, op);
        sendRequest(req);
    }

    private void initCheck() {
        // Creates the shared map on first use only. After that it just overwrites positions 0 to
        // size - 1 with false and leaves any higher keys as they were.
        if (isChecked == null)
            isChecked = new HashMap<Integer, Boolean>();
        for (int i = 0; i < dataList.size(); i++) {
            isChecked.put(i, false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_selection_all:// 是否选中全部
                // selectAllSate 0 means the next tap ticks all rows; 1 means the next tap unticks
                // them.
                if (selectAllSate == 0) {
                    setRightBackold();
                } else {
                    setRightAllTrue();
                }
                break;
            default:
                break;
        }

    }

    public class DragListAdapter extends BaseAdapter {

        /**
         * Position of the row being dragged, which getView draws blank unless mShowItem is true.
         * The value -1 matches no row.
         */
        private int mInvisilePosition = -1;
        /**
         * Starts true and is only ever set to true, so getView always applies the drag styling
         * below.
         */
        private boolean isChanged = true;
        // 是否显示放下的ITEM
        private boolean mShowItem = false;
        private Context mContext;
        // 上下互换数据的备分list
        private ArrayList<ItemDataObject> mCopyList = new ArrayList<ItemDataObject>();
        // ItemHeight高度
        private int mHeight;
        // 拖动的方向是否跟activity传过来的方向是否相同，true表示相同，false表示相反
        private boolean isSameDragDirection = true;
        // 标识最后一次的拖动的方向 0为向下，1为向上,-1表示最原始的方向
        private int mLastFlag = -1;
        // 当前的DragPosition
        private int mDragPosition = -1;

        public DragListAdapter(Context c) {
            mContext = c;
        }

        public void showDropItem(boolean showItem) {
            mShowItem = showItem;
        }

        public void setInvisiblePosition(int position) {
            mInvisilePosition = position;
        }

        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            // A new row is inflated on every call, so the listeners below are bound to this
            // position each time the row is drawn.
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_item_selection, null);
            TextView mName_abbr = (TextView) view.findViewById(R.id.name);
            TextView mName_code = (TextView) view.findViewById(R.id.name_s);
            ImageView mDell = (ImageView) view.findViewById(R.id.del);
            FrameLayout mTopDown = (FrameLayout) view.findViewById(R.id.dig);
            FrameLayout mDragImage = (FrameLayout) view
                    .findViewById(R.id.drag_item_image);
            View mPartLine = view.findViewById(R.id.part_line);

            mName_abbr.setText(dataList.get(position).abbr);
            mName_code.setText(dataList.get(position).code);

            mTopDown.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 置顶会重新排序，先记下被点击的股票
                    ItemDataObject item = dataList.get(position);
                    zhiding(position);
                    HashMap<String, Object> temMap = new HashMap<String, Object>();
                    temMap.put("action", "click_stock_edit_up");
                    temMap.put("name", item.abbr);
                    temMap.put("code", item.code);
                    buriedPointProxy.onEvent(selfContext, temMap);
                }
            });

            // Unboxing throws if isChecked has no entry for this position, so initCheck must have
            // run for the current list size.
            if (!isChecked.get(position)) {
                mDell.setImageResource(R.drawable.not_select);
            } else {
                mDell.setImageResource(R.drawable.have_select);
            }

            mDell.setOnClickListener(new OnClickimage(position, mDell));

            if (isChanged) {
                // 拖动的Item设为不可见
                if (position == mInvisilePosition && !mShowItem) {
                    view.findViewById(R.id.drag_item_layout).setBackgroundColor(
                            0);
                    mDragImage.setVisibility(View.INVISIBLE);
                    mTopDown.setVisibility(View.INVISIBLE);
                    mDell.setVisibility(View.INVISIBLE);
                    mName_abbr.setVisibility(View.INVISIBLE);
                    mName_code.setVisibility(View.INVISIBLE);
                }

                // After a drag step, rows beside the gap slide into it. Moving up (flag 1) shifts
                // rows below the gap up by one row height, and moving down (flag 0) shifts rows
                // above it down by one row height. For example, with mInvisilePosition 2 and flag
                // 1, rows 3 onward move by -mHeight.
                if (mLastFlag != -1) {
                    if (mLastFlag == 1) {
                        if (position > mInvisilePosition) {
                            view.startAnimation(getFromSelfAnimation(0, -mHeight));
                        }

                    } else if (mLastFlag == 0) {

                        if (position < mInvisilePosition) {
                            view.startAnimation(getFromSelfAnimation(0, mHeight));
                        }
                    }
                }
            }

            // Only the last row hides its divider.
            if(position == dataList.size() - 1){
                mPartLine.setVisibility(View.GONE);
            }else{
                mPartLine.setVisibility(View.VISIBLE);
            }

            return view;
        }

        public void initItemView() {
            initCheck();
            setRightAllTrue();
        }

        /**
         * Moves the item at startPosition so that it ends at endPosition. For example, [A,B,C,D,E]
         * moved from 1 to 3 inserts B at index 4, giving [A,B,C,D,B,E], then removes index 1,
         * leaving [A,C,D,B,E]. Moved from 3 to 1, it inserts D at index 1 and removes index 4,
         * because the insert shifted the original D, leaving [A,D,B,C,E].
         */
        public void exchange(int startPosition, int endPosition) {
            Object endObject = getItem(startPosition);
            if (startPosition < endPosition) {
                dataList.add(endPosition + 1, (ItemDataObject) endObject);
                dataList.remove(startPosition);
            } else {
                dataList.add(endPosition,(ItemDataObject) endObject);
                dataList.remove(startPosition + 1);
            }
            isChanged = true;
        }

        /**
         * Does the same move as exchange, applied to the mCopyList snapshot.
         */
        public void exchangeCopy(int startPosition, int endPosition) {
            Object endObject = getCopyItem(startPosition);
            if (startPosition < endPosition) {
                mCopyList.add(endPosition + 1, (ItemDataObject) endObject);
                mCopyList.remove(startPosition);
            } else {
                mCopyList.add(endPosition,(ItemDataObject) endObject);
                mCopyList.remove(startPosition + 1);
            }
            isChanged = true;

        }

        private void removeItem(int index) {
            if (dataList != null && dataList.size() > index) {
                dataList.remove(index);
                notifyDataSetChanged();
            }
        }

        public ItemDataObject getCopyItem(int index) {
            return mCopyList.get(index);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public ItemDataObject getItem(int position) {

            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void addDragItem(int pos, ItemDataObject dragItemData) {
            dataList.remove(pos);
            dataList.add(pos, dragItemData);
        }

        /**
         * The snapshot holds the same item objects as dataList, so pastList restores order only,
         * not item contents.
         */
        public void copyList() {
            mCopyList.clear();
            for (ItemDataObject itemdata : dataList) {
                mCopyList.add(itemdata);
            }
        }

        /**
         * Restores dataList from the snapshot taken by copyList, discarding any moves made on
         * dataList since then.
         */
        public void pastList() {
            dataList.clear();
            for (ItemDataObject itemdata : mCopyList) {
                dataList.add(itemdata);
            }
        }

        public void setIsSameDragDirection(boolean direction) {
            isSameDragDirection = direction;
        }

        public void setLastFlag(int flag) {
            mLastFlag = flag;
        }

        public void setHeight(int height) {
            mHeight = height;
        }

        public void setCurrentDragPosition(int dragPosition) {
            mDragPosition = dragPosition;
        }

        /**
         * 板块发生改变的动画效果
         *
         * @param fromXDelta
         *          X轴方向变动的距离
         * @param fromYDelta
         *          Y轴方向变动的距离
         */
        private Animation getFromSelfAnimation(int fromXDelta, int fromYDelta) {
            // Slides the view from its place by (fromXDelta, fromYDelta) pixels over 100 ms, and
            // setFillAfter keeps it at the moved spot afterwards. The second setInterpolator call
            // replaces the first, so the motion accelerates.
            TranslateAnimation go = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.ABSOLUTE, fromXDelta,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.ABSOLUTE, fromYDelta);
            go.setInterpolator(new AccelerateDecelerateInterpolator());
            go.setFillAfter(true);
            go.setDuration(100);
            go.setInterpolator(new AccelerateInterpolator());
            return go;
        }

        private class OnClickimage implements View.OnClickListener {

            private int pos;
            private ImageView image;

            public OnClickimage(int pos, ImageView image) {
                super();
                this.pos = pos;
                this.image = image;
            }

            @Override
            public void onClick(View v) {
                // Toggles only this row's tick and icon without notifyDataSetChanged, so the list
                // is not redrawn.
                if (isChecked.get(pos)) {
                    isChecked.put(pos, false);
                    image.setImageResource(R.drawable.not_select);
                } else {
                    isChecked.put(pos, true);
                    image.setImageResource(R.drawable.have_select);
                }
                LogUtil.log("ppp", "点击了" + pos);
            }
        }
    }

    private void zhiding(int position) {
        // Ticks are cleared first because the sort below changes which item sits at each position.
        initCheck();
        setRightAllTrue();
        HolderData mc = new HolderData();
        mc.data = dataList.get(position);
        mc.op = 1;
        // Copying the top item's sortOrder and stamping the current time makes the tapped item tie
        // with the top item on sortOrder and win the tie on createdAt. This works because the
        // comparator orders both fields descending and yyyyMMddHHmmss text sorts the same way as
        // time. The result puts the item first when item 0 already has the highest sortOrder.
        mc.data.selectionSecurity.sortOrder = dataList.get(0).selectionSecurity.sortOrder;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String createtime = formatter.format(curDate);
        mc.data.selectionSecurity.createdAt = createtime;
        // The local record is updated before any server request, so the local list changes whether
        // or not the user is logged in or the server accepts the change.
        userHelper.updateHistoryRecord(mc.data.selectionSecurity);
        Collections.sort(dataList, new CompareSelectSecurity());
        adapter.notifyDataSetChanged();
        // 发消息到服务器
        if (PreferenceCache.getInstance().getBoolean2(
                "IS_LOGIN", false)) {
            // Takes the next sequence number: the first request gets 1, the next gets 2.
            int id = addSelfSelectSeq + 1;
            ++addSelfSelectSeq;
            opSelfSelectMap.put(id, mc);
            sendSelfSelectOp(mc.data.selectionSecurity, id, mc.op);
        }
    }

    private void delete(HolderData mc) {
        // 本地删除相应数据
        userHelper.removeHistoryRecord(mc.data.selectionSecurity.key);
        // Only logged-in users send the removal to the server; otherwise it stays local.
        if (PreferenceCache.getInstance().getBoolean2(
                "IS_LOGIN", false)) {
            int id = addSelfSelectSeq + 1;
            ++addSelfSelectSeq;
            opSelfSelectMap.put(id, mc);
            sendSelfSelectOp(mc.data.selectionSecurity, id, mc.op);
        }
    }

    /**
     * Pairs an item with the op code sent for it: zhiding uses 1 and the delete button uses 2.
     */
    private class HolderData {
        ItemDataObject data;
        int op;
    }

    public class CompareSelectSecurity implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            ItemDataObject c1 = (ItemDataObject) lhs;
            ItemDataObject c2 = (ItemDataObject) rhs;
            if (c1.selectionSecurity.sortOrder != c2.selectionSecurity.sortOrder)
                return (c2.selectionSecurity.sortOrder - c1.selectionSecurity.sortOrder);
            else
                return c2.selectionSecurity.createdAt
                        .compareTo(c1.selectionSecurity.createdAt);
        }
    }

}

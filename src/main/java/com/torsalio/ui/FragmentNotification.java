/*
 * Shows the user's platform notifications in a pull-to-refresh list and opens a notification's URL
 * when its row is tapped. onCreateView inflates the layout, then initView binds the adapter and
 * listeners and enters the refreshing state, and initData registers an error handler and a
 * receiver for reply 702 on SVC_MESSAGE_PLAT. A pull-down sends a user tab request with type 2.
 * The 702 reply replaces the shared lists field, which both the adapter and the click listener
 * read, and stores the time of the first row of each subtype in PreferenceCache.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.MessgeDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.PlatRequests;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;

import java.util.ArrayList;

public class FragmentNotification extends BaseFragment {
    public final String TAG = FragmentNotification.class.getSimpleName();
    /**
     * Root view inflated in onCreateView; the 702 receiver passes it to showNotData and
     * hideNotData.
     */
    View parentView;
    private PullToRefreshListView pullView;
    /**
     * Rows currently shown, in reply order; only the 702 receiver rebuilds them, and getCount,
     * getView and the click listener index into them.
     */
    ArrayList<MessgeDao> lists = new ArrayList<MessgeDao>();
    SampleListAdapter mAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_notification_tab,
                container, false);

        // initView must run first: it sets pullView and mAdapter, which the handlers registered by
        // initData call later.
        initView();
        initData();
        return parentView;

    }

    /**
     * Puts the list into its refreshing state from outside the fragment; it does nothing before
     * onCreateView has set pullView.
     */
    public void refreshing() {
        if(pullView!=null){
            pullView.setRefreshing(true);
        }
    }
    public void initData() {
        initRep();

    }

    public void initRep() {

        initRepErr();
        repSubStockCommunityMessage();
    }

    public void initRepErr() {
        // Any request error on the platform message service stops the refresh indicator, so the
        // list does not stay stuck in the refreshing state.
        addRequestErrorProcessor(
                EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT,
                new ServiceChannelManager.RequestErrorListener() {

                    @Override
                    public void onRequestError(EsbServiceManager.ServiceType qryType) {
                        pullView.onRefreshComplete();
                        LogUtil.log(TAG,
                                "addRequestErrorProcessor"
                                        + EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT
                                                .toString());
                    }
                });
    }

    public void repSubStockCommunityMessage() {
        // Handles reply 702 from the platform message service, which answers the request sent on
        // pull-down.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT, 702,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message msg) {
                        LogUtil.log(TAG, "onReceive702");
                        // The indicator is stopped before the error check, so it stops even when
                        // the reply carries an error.
                        pullView.onRefreshComplete();
                        // Rows are parsed only when logErrorIfAny reports no error for this reply;
                        // on error the previous rows stay on screen.
                        if (!AppCommonUtils.logErrorIfAny(
                                (BaseActivity) getActivity(), msg, 702)) {
                            // Sequence 70201 holds one field set per notification; its size
                            // decides between the no-data view and the list.
                            Sequence validFields = msg.getSequence(70201);
                            int n = validFields.size();
                            if (n > 0) {
                                hideNotData(parentView);
                            } else {
                                showNotData(parentView);
                            }
                            LogUtil.log(TAG, n + "个通知");
                            // Each reply replaces the list rather than appending, so a refresh
                            // never duplicates rows.
                            lists.clear();
                            // Collects the subtypes already seen in this reply, so only the first
                            // row of each subtype writes to the cache.
                            ArrayList<Integer> msgTypeList = new ArrayList<Integer>();
                            for (int i = 0; i < n; ++i) {
                                MessgeDao messgeDao = new MessgeDao();
                                FieldSet fs = validFields
                                        .getMessageByIndex(i);
                                int MsgType = fs.getUInt32(70202);
                                int MsgSubType = fs.getUInt32(70203);
                                int MsgID = fs.getUInt32(70204);
                                String Title = new String(fs
                                        .getUtf8(70205));
                                String MsgContent = new String(fs
                                        .getUtf8(70206));
                                String Url = new String(fs.getUtf8(70207));
                                long MsgTime = fs.getInt64(70208);
                                String Publisher = new String(fs
                                        .getUtf8(70209));
                                messgeDao.setMsgType(MsgType);
                                messgeDao.setMsgSubType(MsgSubType);
                                messgeDao.setMsgID(MsgID);
                                messgeDao.setMsgTime(MsgTime);
                                // Text fields that are empty after trimming are not set, so the
                                // MessgeDao keeps whatever value it starts with for them.
                                if (!AppCommonUtils.isEmptyString(Title
                                        .trim())) {
                                    messgeDao.setTitle(Title);
                                }
                                if (!AppCommonUtils.isEmptyString(MsgContent
                                        .trim())) {
                                    messgeDao.setMsgContent(MsgContent);
                                }
                                if (!AppCommonUtils.isEmptyString(Url.trim())) {
                                    messgeDao.setUrl(Url);
                                }
                                if (!AppCommonUtils.isEmptyString(Publisher
                                        .trim())) {
                                    messgeDao.setPublisher(Publisher);
                                }
                                lists.add(messgeDao);
                                // 每个子类型只缓存第一条消息的时间
                                int msgtype = messgeDao.getMsgSubType();
                                boolean contain = msgTypeList.contains(msgtype);
                                // Example: rows with subtypes 3, 5, 3 store the times of rows 0
                                // and 1 under the keys "3" and "5", and the third row is skipped.
                                if (!contain) {
                                    msgTypeList.add(msgtype);
                                    long time = messgeDao.getMsgTime();
                                    PreferenceCache.getInstance()
                                            .putLong2(msgtype + "", time);
                                }
                            }
                            // The adapter has no copy of its own, so it has to be told that lists
                            // changed.
                            mAdapter.notifyDataSetChanged();

                        }

                    }

                });

    }

    public void initView() {
        // The layout's list_view has to be a PullToRefreshListView, or this cast throws.
        pullView = (PullToRefreshListView) parentView
                .findViewById(R.id.list_view);

        // Only pull-down is enabled; onPullUpToRefresh is left empty.
        pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapter = new SampleListAdapter();
        pullView.setAdapter(mAdapter);
        setListener();
        // Called after setListener, so the refresh listener is already registered when the list
        // enters the refreshing state.
        pullView.setRefreshing(true);

    }

    public void setListener() {

        pullView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The pull-to-refresh list reports its header as row 0, so position 1 maps to
                // index 0 of lists. The bounds check ignores taps outside the data rows.
                int curPos = position - 1;
                if (curPos >=0 && curPos < lists.size()) {
                    MessgeDao messgeDao = lists.get(curPos);
                    ActivityNavigator.startNewItem(getActivity(), messgeDao.getUrl());
                }

            }
        });

        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The user id comes from the logged-in user's info; the reply arrives later
                // through the 702 receiver.
                pullView.setRefreshing(true);
                int userID = App.getApp().getUserHelper().getUserInfoDao()
                        .getUserId();
                PlatRequests
                        .sendUserTabRequest(FragmentNotification.this, 2,
                                userID);

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    /**
     * View holder kept in each row's tag, so that findViewById runs only when a row view is first
     * inflated.
     */
    public class ItemHolder {
        TextView title_text;
        TextView content_text;
        TextView time_text;

    }

    /**
     * Reads the fragment's lists field directly, so it shows whatever the 702 receiver last
     * stored.
     */
    private class SampleListAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return lists.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the position itself, not the MessgeDao; the code here reads rows from lists
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ItemHolder holder = null;
            // Recycled views already carry an ItemHolder in their tag; only new views are inflated
            // and tagged.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, so the root layout's parameters from XML are not
                // applied.
                view = inflater.inflate(
                        R.layout.item_attention_and_notifacation, null);
                holder = new ItemHolder();
                holder.title_text = (TextView) view
                        .findViewById(R.id.title_text);
                holder.content_text = (TextView) view
                        .findViewById(R.id.content_text);
                holder.time_text = (TextView) view.findViewById(R.id.time_text);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }
            // The range check leaves a recycled view's old text in place if position falls outside
            // lists.
            if (position >=0 && position < lists.size()) {
                MessgeDao messgeDao = lists.get(position);
                String s = messgeDao.getTitle();
                LogUtil.log(TAG,"标题："+s);
                holder.title_text.setText(s);
                String content = messgeDao.getMsgContent();
                // Non-empty content is rendered as HTML markup; empty content clears the view so
                // recycled rows don't keep old text.
                if(!AppCommonUtils.isEmptyString(content)){
                    holder.content_text.setText(Html.fromHtml(content));
                } else {
                    holder.content_text.setText("");
                }
                
                long millisTime = messgeDao.getMsgTime()/100;
                holder.time_text.setText(DateTimeUtils.toShortMonthDayTime(millisTime));
            }

            return view;
        }
    }

}

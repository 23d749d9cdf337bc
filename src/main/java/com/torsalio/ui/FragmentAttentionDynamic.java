/*
 * Shows a pull-to-refresh list of followed-account updates that arrive as reply 702 from the
 * SVC_MESSAGE_PLAT service. onCreateView inflates the layout, builds the list and adapter in
 * initVie, registers an error handler and the 702 receiver in initData, and then shows the refresh
 * spinner. The request goes out from onResume and from a pull-down, both through
 * PlatRequests.sendUserTabRequest with the logged-in user's id. Each successful reply rebuilds the
 * shared lists field, which SampleListAdapter reads by index, and stores one send time per message
 * subtype in PreferenceCache. Avatar loads share one FaceImageLoader whose completion callback
 * redraws the list.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.torsalio.navigation.FaceImageLoader;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.FaceImageView;

import java.util.ArrayList;

/**
 *
 * 关注动态
 *
 */
public class FragmentAttentionDynamic extends BaseFragment implements FaceImageLoader.OnCompleteListener {
    public final String TAG = FragmentAttentionDynamic.class.getSimpleName();
    View parentView;
    /**
     * Backing data for SampleListAdapter, which reads it by index. It is cleared and refilled on
     * each successful 702 reply, so every change must be followed by notifyDataSetChanged before
     * the list draws again.
     */
    ArrayList<MessgeDao> lists = new ArrayList<MessgeDao>();
    private PullToRefreshListView pullView;		// 下拉刷新
    /**
     * One loader is shared by every row's FaceImageView. It is created with this fragment as its
     * completion listener, so finished avatar loads reach onComplete.
     */
    private FaceImageLoader faceViewManager = null;
    SampleListAdapter mAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because the 702 receiver later passes it to showNotData and hideNotData.
        parentView = inflater.inflate(R.layout.fragment_attention_dynamic, container, false);
        // initVie must run first: it assigns pullView and mAdapter, which setRefreshing below and
        // onResume dereference.
        initVie();
        initData();
        // The spinner stays up until a 702 reply or a request error calls onRefreshComplete.
        pullView.setRefreshing(true);		// 开启刷新状态
        return parentView;
    }

    /**
     * Lets other code show the spinner. The null check covers calls made before onCreateView has
     * assigned pullView.
     */
    public void refreshing() {
        if (pullView != null) {
            pullView.setRefreshing(true);    // 开启刷新状态
        }
    }

    public void initData() {
        initRep();
    }
    public void initRep(){
        initRepErr();
        repSubStockCommunityMessage();
    }
    public void initRepErr(){
        // On a request failure only the spinner is stopped, and the list keeps whatever rows it
        // already had.
        this.addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT, new ServiceChannelManager.RequestErrorListener() {
            @Override
            public void onRequestError(EsbServiceManager.ServiceType type) {
                pullView.onRefreshComplete();
                LogUtil.log(TAG, "addRequestErrorProcessor"
                        + EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT.toString());
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Redraws the current rows first, then asks for fresh data. The reply arrives later
        // through the 702 receiver.
        mAdapter.notifyDataSetChanged();
        // Despite its name, this variable holds the logged-in user's id, which is passed with the
        // constant 1.
        int stockId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        PlatRequests.sendUserTabRequest(FragmentAttentionDynamic.this, 1, stockId);

    }
    /**
     *  关注列表
     */
    public void repSubStockCommunityMessage(){
        this.addMsgProcessor(EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT, 702, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.log(TAG,"onReceive702");
                // The spinner is stopped before the error check, so it also ends when the reply
                // carries an error.
                pullView.onRefreshComplete();
                // A true result means the reply was an error. In that case lists and the view are
                // left unchanged.
                boolean isError = AppCommonUtils.logErrorIfAny((BaseActivity) getActivity(), message, 702);
                if (!isError) {
                    // Each element of sequence 70201 becomes one row. Fields 70202 to 70211 are
                    // read from each element in turn.
                    Sequence seq = message.getSequence(70201);
                    int count = seq.size();         // 总消息个数
                    LogUtil.log(TAG, count + "个关注动态");
                    // Cleared before the count check, so a reply with zero elements drops every
                    // old row and shows the no-data view.
                    lists.clear();
                    if (count <= 0) {
                        showNotData(parentView);
                    } else {
                        hideNotData(parentView);
                        // Records the subtypes already seen in this reply, so only the first row
                        // of each subtype writes its time. For example, rows with subtypes 3, 5, 3
                        // and times t1, t2, t3 store "3"→t1 and "5"→t2.
                        ArrayList<Integer> subTypeList =new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            MessgeDao msgDao = new MessgeDao();
                            FieldSet fieldSet = seq.getMessageByIndex(i);
                            int msgType = fieldSet.getUInt32(70202);          // 消息类型
                            int msgSubType = fieldSet.getUInt32(70203);       // 消息子类
                            int routeUrlId = fieldSet.getUInt32(70204);
                            String title = new String(fieldSet.getUtf8(70205));           // 标题
                            String content = new String(fieldSet.getUtf8(70206));         // 消息内容
                            String imgUrl = new String(fieldSet.getUtf8(70207));          // 图片
                            long time = fieldSet.getInt64(70208);              // 发送时间
                            String writer = new String(fieldSet.getUtf8(70209));          // 发布机构
                            int mark = fieldSet.getUInt32(70210);
                            String tagJsonStr = new String(fieldSet.getUtf8(70211));      // 标签的json说明信息
                            // The avatar path is the "Face" entry of the tag JSON in field 70211.
                            String facePath=JsonUtils.extractJsonString(tagJsonStr,"Face");
                            LogUtil.log(TAG, "tagJsonStr=" + tagJsonStr + ",Face = " + facePath);
                            msgDao.setIconUrl(facePath);
                            msgDao.setMsgType(msgType);
                            msgDao.setMsgSubType(msgSubType);
                            // The route id is stored as msgID. Field 70210 is stored as userId,
                            // which the row click handlers later pass to
                            // ActivityNavigator.startHeniusHome.
                            msgDao.setMsgID(routeUrlId);
                            msgDao.setMsgTime(time);
                            msgDao.setUserId(mark);
                            // Each text field is set only when it is non-blank after trimming, but
                            // the untrimmed value is what gets stored. Blank fields leave the
                            // MessgeDao defaults in place.
                            boolean isTitle = !AppCommonUtils.isEmptyString(title.trim());
                            if (isTitle) {
                                msgDao.setTitle(title);
                            }
                            boolean isContent = !AppCommonUtils.isEmptyString(content.trim());
                            if (isContent) {
                                msgDao.setMsgContent(content);
                            }
                            boolean isUrl = !AppCommonUtils.isEmptyString(imgUrl.trim());
                            if (isUrl) {
                                msgDao.setUrl(imgUrl);
                            }
                            boolean isPublisher = !AppCommonUtils.isEmptyString(writer.trim());
                            if (isPublisher) {
                                msgDao.setPublisher(writer);
                            }
                            lists.add(msgDao);
                            int subType = msgDao.getMsgSubType();
                            if (!subTypeList.contains(subType)) {
                                subTypeList.add(subType);
                                long msgTime = msgDao.getMsgTime();
                                // The key is the subtype written as a decimal string, so subtype
                                // 12 is stored under "12".
                                PreferenceCache.getInstance().putLong2("" + subType, msgTime);
                            }
                        }
                        // A single notify is made after all rows have been added, rather than one
                        // per row.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    public void initVie(){
        faceViewManager = new FaceImageLoader((BaseActivity) getActivity(), true, this);
        pullView = (PullToRefreshListView) parentView.findViewById(R.id.list_view);
        // Only pulling from the top is enabled, so of the two listener methods only
        // onPullDownToRefresh is reached.
        pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapter = new SampleListAdapter();
        pullView.setAdapter(mAdapter);
        setListener();
    }
    public void setListener() {
        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Sends the same request as onResume. The reply is handled by the 702 receiver
                // registered in initData.
                pullView.setRefreshing(true);		// 开启刷新状态
                int stockId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                PlatRequests.sendUserTabRequest(FragmentAttentionDynamic.this, 1, stockId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @Override
    public void onComplete() {
        // An avatar load has finished, so the rows are redrawn to show the loaded image.
        mAdapter.notifyDataSetChanged();
    }

    private class SampleListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, because rows read their data straight from lists.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final ItemHolder holder;
            // Holder recycling: views are looked up once per inflated row, and each FaceImageView
            // is bound to the shared loader only at that time.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.item_attention_and_notifacation, null);
                holder = new ItemHolder();
                holder.title_text = (TextView) convertView.findViewById(R.id.title_text);
                holder.content_text = (TextView) convertView.findViewById(R.id.content_text);
                holder.time_text = (TextView) convertView.findViewById(R.id.time_text);
                holder.user_icon_img=(FaceImageView)convertView.findViewById(R.id.user_icon_img);
                holder.user_icon_img.init(faceViewManager);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            // For a position outside lists, a recycled row keeps whatever it showed before.
            if(position>=0 && position<lists.size()) {
                final MessgeDao dao = lists.get(position);
                String title = dao.getTitle();
                LogUtil.log(TAG, "标题：" + title);
                holder.title_text.setText(title);
                String content = dao.getMsgContent();
                if(!AppCommonUtils.isEmptyString(content)) {
                    // Content is rendered as HTML. When content is empty, the text is cleared.
                    holder.content_text.setText(Html.fromHtml(content));
                } else {
                    holder.content_text.setText("");
                }
                // Integer division by 100 happens before formatting. For example, 170000012345
                // becomes 1700000123.
                long msgTime = dao.getMsgTime() / 100 ;
                String timeStamp = DateTimeUtils.toShortMonthDayTime(msgTime);
                holder.time_text.setText(timeStamp);
                //提取 图片数据
                holder.user_icon_img.setFacePath(dao.getIconUrl());

                // The listeners are reset on every bind, so a recycled row opens the home page for
                // the userId of its current entry.
                holder.user_icon_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.startHeniusHome(getActivity(),dao.getUserId());
                    }
                });
                holder.title_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.startHeniusHome(getActivity(),dao.getUserId());
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Holds the views of one row and is stored as that row's tag.
     */
    public class ItemHolder {
        TextView title_text;
        TextView content_text;
        TextView time_text;
        FaceImageView user_icon_img;
    }


}

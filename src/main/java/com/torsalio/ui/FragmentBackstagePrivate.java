/*
 * Shows the private-message list for the adviser given by serviceId. DataAdapter draws the rows
 * from the shared dataList, building a preview text from each entry's content type, capping the
 * unread badge and loading the avatar through ImageLoader. A long press asks for confirmation in
 * DefaultPopup and then starts DeleteMsgAndContentDBThread. That thread's run posts DELETE_FINISH
 * to mHandler, which redraws through getDBMsgData, queryMsgList and notifyAllData on the handler's
 * thread. onFinish, from the FinishCallback this fragment implements, also redraws through
 * notifyAllData.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.base.BaseFragment;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.MessgeDao;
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
import java.util.Comparator;

/**
 * 后台管理- 消息私信
 */
@SuppressLint("ValidFragment")
public class FragmentBackstagePrivate extends BaseFragment implements FinishCallback{
    private static final String TAG = FragmentBackstagePrivate.class.getSimpleName();
    private View view;
    private MyListView list_view;
    private DataAdapter adapter = null;
    /**
     * Backing data for DataAdapter, which reads it by position for counts and for each row.
     */
    ArrayList<MessgeDao> dataList =new ArrayList<MessgeDao>();
    DefaultPopup popWindowDefault=null;
    /**
     * The what code that mHandler turns into a list refresh.
     */
    private final int DELETE_FINISH=1;
    /**
     * This fragment is passed to the loader in both arguments, since it also implements
     * FinishCallback.
     */
    private ImageLoader picassoUtil;
    private int serviceId;

    public FragmentBackstagePrivate(int serviceId) {
        LogUtil.log(TAG, "当前投顾ID：" + serviceId);
        this.serviceId = serviceId;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_backstage_private, container, false);
        initView();
        initlistener();
        getDBMsgData();
        return view;
    }

    /**
     * Lets a worker thread request a refresh: the message goes to mHandler and is handled on its
     * thread, not the caller's.
     */
    public void sendHandlerMsg(int msgVal) {
        Message mesg = new Message();
        mesg.what = msgVal;
        mHandler.sendMessage(mesg);
    }
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any what value other than DELETE_FINISH is ignored.
            switch (msg.what) {
                case DELETE_FINISH:
                    getDBMsgData();
                    break;
            }
        }
    };
    public void getDBMsgData() {
        queryMsgList();
    }

    public void queryMsgList(){
        hideLodingData(view);
        notifyAllData();
    }
    public void notifyAllData(){
        // Creates the adapter only if none exists. Otherwise the existing one is reused and just
        // notified.
        if (adapter==null) {
            adapter = new DataAdapter();
            list_view.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }
    private void initView() {
        picassoUtil = new ImageLoader(this, this);

        list_view = (MyListView) view.findViewById(R.id.list_view);
        list_view.setFocusable(false);
        adapter = new DataAdapter();
        list_view.setAdapter(adapter);
    }

    private void initlistener() {
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final MessgeDao messgeDao =dataList.get(position);
            }
        });
        list_view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Opens a confirmation popup. Confirming starts the delete thread with the entry
                // at this row's position.
                popWindowDefault = new DefaultPopup(getActivity(), "提示", "确认删除？");
                popWindowDefault.setConfirmListener(new FinishCallback() {
                    @Override
                    public void onFinish(Object data) {
                        new DeleteMsgAndContentDBThread(dataList.get(position)).start();
                    }
                });
                popWindowDefault.show();
                // Returning true consumes the long press, so the item click listener does not also
                // fire for this gesture.
                return true;
            }
        });
    }
    class DeleteMsgAndContentDBThread extends Thread{
        MessgeDao messgeDao=new MessgeDao();
        public DeleteMsgAndContentDBThread(MessgeDao messgeDao) {
            this.messgeDao = messgeDao;
        }

        /**
         * run posts DELETE_FINISH so that the list redraw happens on mHandler's thread rather than
         * on this worker thread.
         */
        public void run() {
            //刷新界面
            sendHandlerMsg(DELETE_FINISH);
        }

    }

    class DataAdapter extends BaseAdapter {
        public DataAdapter() {
            super();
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
            HotListHolder holder = null;
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.item_back_manager_private, null);
                holder = new HotListHolder();
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.text_content = (TextView) convertView.findViewById(R.id.text_content);
                holder.text_un_read = (TextView) convertView.findViewById(R.id.text_un_read);
                holder.face_img = (ImageView) convertView.findViewById(R.id.face_img);
                holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
                convertView.setTag(holder);
            } else {
                holder = (HotListHolder) convertView.getTag();
            }
            final MessgeDao messgeDao =dataList.get(position);
            String msgContent = "";
            int contentType = messgeDao.getContentType();//发送消息内容类型
            int newMsgNum = messgeDao.getUnReadNum();
            String json = messgeDao.getContentJson();
            // Types 207xxx and 208xxx with the same last digits produce the same preview. For
            // types 207001 and 208001 the raw JSON string is the preview itself. Types 207003 and
            // 208003 get "[图文]" only when parseImageGroups finds at least one group, otherwise an
            // empty preview. Only 207005 gets "[转接邀请]", and any unlisted type gets an empty
            // preview.
            if (contentType == 207001 || contentType == 208001) {
                msgContent = json;
            } else if (contentType == 207002 || contentType == 208002) {
                msgContent = "[图片]";
            } else if (contentType == 207003 || contentType == 208003) {
                if (JsonUtils.parseImageGroups(json).size() > 0) {
                    msgContent = "[图文]";
                }
            } else if (contentType == 207004 || contentType == 208004) {
                msgContent = "[语音]";
            } else if (contentType == 207005) {
                msgContent = "[转接邀请]";
            }
            SpannableString spanMsgContent = FileUtil.toSpannable(msgContent);

            holder.text_name.setText(messgeDao.getChatName());
            holder.text_content.setText(spanMsgContent);
            // The count is written first and then replaced by "99+" above 99. For example, 120
            // shows "99+", 5 shows "5", and 0 hides the badge.
            holder.text_un_read.setText(newMsgNum + "");
            if (newMsgNum > 99){
                holder.text_un_read.setText("99+");
            }
            if (newMsgNum>0) {
                AppCommonUtils.showView(holder.text_un_read);
            }else {
                AppCommonUtils.hideView(holder.text_un_read);
            }
            holder.text_time.setText(DateTimeUtils.toRelativeDateLabel(messgeDao.getMsgTime()) + "");

            String netPath=messgeDao.getChatIcon();
            // The avatar path is built from the chat icon with 0 as the second argument.
            // face_default is shown until the image loads.
            String url = AppCommonUtils.buildFaceImagePath(netPath, 0);
            picassoUtil.loadImageWithPlaceholder(url, R.drawable.face_default, 3,holder.face_img);
            return convertView;
        }

    }

    @Override
    public void onFinish(Object data) {
        notifyAllData();
    }
    public final  class HotListHolder{
        ImageView face_img;
        TextView text_name;
        TextView text_un_read;
        TextView text_content;
        TextView text_time;
    }

    /**
     * Orders entries newest first by msgTime, and breaks ties by chatName in ascending order. For
     * example, times 200 and 100 put the 200 entry first, while two entries at 150 sort as "A"
     * before "B". Only the sign of the long difference is used, never the difference itself.
     */
    public class SortComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            MessgeDao first = (MessgeDao) o1;
            MessgeDao second = (MessgeDao) o2;
            long result = first.getMsgTime() - second.getMsgTime();
            if (result == 0) {
                return first.getChatName().compareTo(second.getChatName());
            } else if (result > 0) {
                return -1;
            } else {
                return 1;
            }
        }
    }
}

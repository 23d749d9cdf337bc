/*
 * Lists the logged-in user's investment consultants in a pull-to-refresh list and opens a chat
 * with the consultant on a tap. onCreateView builds the list, registers a receiver for
 * investment-service reply code 20002, and then sends the first query. A pull-down posts DOWNLODE
 * to the handler, which resets currentIndex and queries again. A successful reply replaces
 * privateList, and cleansomeone removes entries of type 2 and 3 before the list is redrawn. The
 * adapter and the click listener read privateList directly.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.InvestmentDao.InvesConsultingListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

public class FragmentMessageMyInves extends BaseFragment implements FinishCallback {
    private static final String TAG = FragmentMessageMyInves.class.getSimpleName();
    private static final int UPDATE = 1;
    private static final int DOWNLODE = 2;
    private View view;
    private BaseActivity selfContext;//本节点的上下文
    private int userID;//用户ID
    private PullToRefreshListView pull_view;
    private LayoutInflater minflater;
    private ImageLoader picassoUtil;
    /**
     * Start index and page size for the query. currentIndex is only ever set to 0 in this class,
     * so each query asks for up to 100 entries from index 0.
     */
    private int currentIndex = 0;
    private int pageCount = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_investment_opinion, container, false);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        selfContext = (BaseActivity) getActivity();
        minflater = inflater;
        userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // initView must run before initlistener, which attaches to pull_view. initRep registers
        // the receiver before initReq sends the query it answers.
        initView();
        initlistener();
        initRep();
        initReq();
        return view;
    }

    private void initView() {
        picassoUtil = new ImageLoader(this, FragmentMessageMyInves.this);
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        // Only pull-down refresh is enabled, so onPullUpToRefresh below is not used.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        privateAdapter = new PrivateAdapter();
        pull_view.setAdapter(privateAdapter);
    }

    private void initlistener() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新数据
                handler.sendEmptyMessage(DOWNLODE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list view has a header row before the items
                int index = position - 1;

                // Taps on the header row (index -1) or outside the current list are ignored.
                if (index >= 0 && index < privateList.size()) {
                    InvesConsultingListDao consultingDao = privateList.get(index);
                    // The chat gets both the raw consultant id and this encoded form, plus the
                    // name and avatar shown in the row.
                    long consultingID = AppCommonUtils.getEncodedUserId(consultingDao.getConsultingID(), 2);
                    ActivityNavigator.startGroupChat(selfContext, consultingDao.getConsultingID(),
                            207, consultingID, consultingDao.getConsultingName(),
                            consultingDao.getHeadPhotoAddress());
                }

            }
        });
    }

    private void initRep() {
        replyIvestmentConsulting();
    }

    private void initReq() {
        showLodingData(view);
        reqIvestmentConsulting();
    }


    /**
     * Built without a Looper, so it runs on the thread that created the fragment. UPDATE queries
     * with the current index, while DOWNLODE first resets it to 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    reqIvestmentConsulting();
                    break;
                case DOWNLODE:
                    currentIndex = 0;
                    reqIvestmentConsulting();
                    break;
            }
        }
    };


    /**
     * Filled and filtered by the reply receiver and read by the adapter and the click listener.
     * Call notifyData after changing it.
     */
    ArrayList<InvesConsultingListDao> privateList = new ArrayList<>();
    PrivateAdapter privateAdapter = null;


    class PrivateAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return privateList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the entry, so the click listener indexes
            // privateList itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final PrivateHolder holder;
            // Row views are looked up once per inflated row and kept in the tag, so recycled rows
            // only rebind their text and image.
            if (view == null) {
                view = minflater.inflate(R.layout.item_msg_my_attention_private, null);
                holder = new PrivateHolder();
                holder.p_nick = (TextView) view.findViewById(R.id.p_nick);
                holder.p_face = (PictureView) view.findViewById(R.id.p_face);
                view.setTag(holder);
            } else {
                holder = (PrivateHolder) view.getTag();
            }

            InvesConsultingListDao consulDao = privateList.get(position);

            holder.p_nick.setText(consulDao.getConsultingName());

            //设置头像
            String faceAddr = AppCommonUtils.buildFaceImagePath(consulDao.getHeadPhotoAddress(), 0);
            picassoUtil.loadImageWithPlaceholder(faceAddr, R.drawable.face_default,
                    3, holder.p_face);
            return view;
        }

    }

    public final class PrivateHolder {
        TextView p_nick, p_time;
        PictureView p_face;
    }

    private void reqIvestmentConsulting() {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // The reply is not returned here. It arrives through the receiver registered in
        // replyIvestmentConsulting.
        InvestmentMessages.sendInvestProductQuery(selfContext, 5, currentIndex, pageCount,
                0, userId, "");
    }

    private void replyIvestmentConsulting() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20002,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message message) {
                        // The refresh indicator stops before parsing, so it stops on error replies
                        // too.
                        pull_view.onRefreshComplete();
                        LogUtil.log(TAG, "onReceive:20002");
                        ResponseDao object = ResponseParser3.parseConsultingList(message);
                        if (object.isMsgErr()) {
                            // An error reply shows the fail message with the reply code appended
                            // and leaves the list unchanged.
                            LogUtil.showMessage(selfContext, getString(R.string.init_data_fail) + "20002");
                        } else {
                            hideLodingData(view);
                            ArrayList<InvesConsultingListDao> privateArr = object.getConsultingLists();
                            // Clearing before adding makes each reply replace the list rather than
                            // extend it.
                            privateList.clear();
                            privateList.addAll(privateArr);
                            LogUtil.log(TAG, "我的投顾：" + privateList.size());
                            // The no-data view is hidden only inside cleansomeone, after
                            // filtering, because filtering can empty a non-empty reply.
                            if (privateList.size() > 0) {
                                cleansomeone();
                            } else {
                                showNotData(view);
                            }
                            notifyData();
                        }

                    }
                });
    }

    /**
     * Scratch list for entries to drop, reused and cleared on each cleansomeone call.
     */
    private ArrayList<InvesConsultingListDao> deletedaos = new ArrayList<InvesConsultingListDao>();

    // removes consultants of type 2 and 3 from the list
    private void cleansomeone() {
        // Matches are collected first and removed afterwards, because removing inside the index
        // loop would shift later entries and skip some. For example, types [1, 2, 3, 1] collect
        // two entries and leave [1, 1]. If every entry is type 2 or 3, the list ends empty and
        // showNotData runs.
        deletedaos.clear();
        int size = privateList.size();
        for (int i = 0; i < size; i++) {
            InvesConsultingListDao ic = privateList.get(i);
            if (ic.getConsultingType() == 2) {
                deletedaos.add(ic);
            }
            if (ic.getConsultingType() == 3) {
                deletedaos.add(ic);
            }
        }
        int size2 = deletedaos.size();
        LogUtil.log(TAG, "非持牌投顾：" + size2);
        for (int i = 0; i < size2; i++) {
            // remove(Object) drops the first entry equal to the collected one.
            privateList.remove(deletedaos.get(i));
        }
        if (privateList.size() > 0) {
            hideNotData(view);
        } else {
            showNotData(view);
        }
    }


    @Override
    public void onFinish(Object id) {
        // The id is ignored, and the callback only redraws the current list.
        notifyData();
    }

    private void notifyData() {
        if (privateAdapter == null) {
            privateAdapter = new PrivateAdapter();
            pull_view.setAdapter(privateAdapter);
        } else {
            privateAdapter.notifyDataSetChanged();
        }
    }

}

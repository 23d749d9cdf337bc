/*
 * Shows one adviser's opinion articles in a pull-to-refresh list, paged from the investment
 * service. onCreateView builds the views, registers a receiver for reply 20014 and then sends the
 * first request. Pull gestures post messages to a Handler that sends the request again; pull-down
 * first resets beginIndex to 0. Each successful reply moves beginIndex forward, decides whether
 * pull-up stays enabled, and then either replaces mlist (when beginIndex was 0) or appends to it
 * before the adapter redraws. Tapping a row opens that item's link in a web page.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.InvestmentDao.InvesConsultingListDao;
import com.torsalio.dao.InvestmentDao.InvesOpinionKitsListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

/**
 * 描述：投顾观点
 */
@SuppressLint("ValidFragment")
public class FragmentInvestmentOpinion extends BaseFragment implements FinishCallback {
    private static final String TAG = FragmentInvestmentOpinion.class.getSimpleName();
    private static final String SERVICE_ID_KEY = "service_id";
    private View view;
    private PullToRefreshListView pull_view;
    private BaseActivity selfContext;
    private LayoutInflater inflaterr;
    /**
     * Backing list for OpinionAdapter and the click listener. The 20014 receiver clears it when a
     * reply comes in while beginIndex is 0, and appends to it otherwise.
     */
    private ArrayList<InvesOpinionKitsListDao> mlist = new ArrayList<>();
    private OpinionAdapter adapter;
    private TextView not_data_text;
    private ImageLoader picassoUtil;

    /**主页服务ID*/
    private int serviceID = 0;

    /**用户ID*/
    private int userID=0;

    /**查询类型*/
    private int queryType = 1;

    /**起始时间*/
    private long beginTime = 0L;

    /**结束时间*/
    private long endTime = 0L;

    /**关键字*/
    private String keyWord = " ";

    /**排序方式*/
    private int sortType = 1;

    /**下水标 起始位置*/
    private int beginIndex=0;

    /**获取的条数*/
    private int recordCount = 15;

    /**
     * Handler codes. UPDATE sends the request again from the current beginIndex to fetch the next
     * page. DOWNLODE sets beginIndex back to 0 first, so the reply replaces the whole list.
     */
    private static final int UPDATE = 1, DOWNLODE = 2;

    public FragmentInvestmentOpinion() {
    }

    /**
     * The adviser id comes through this constructor and is sent with every list request. It also
     * goes into the arguments Bundle, so onCreate reads it back when the system builds the fragment
     * again through the no-arg constructor.
     */
    @SuppressLint("ValidFragment")
    public FragmentInvestmentOpinion(int serviceID) {
        LogUtil.log(TAG,"当前投顾ID："+serviceID);
        this.serviceID = serviceID;
        Bundle args = new Bundle();
        args.putInt(SERVICE_ID_KEY, serviceID);
        setArguments(args);
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the fragment. Both refresh gestures reach reqViewManagementList on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLODE:
                    beginIndex = 0;
                    reqViewManagementList();
                    break;
                case UPDATE:
                    reqViewManagementList();
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Bundle value takes priority, and the field is only the fallback when the key is
        // missing. An instance made through the one-argument constructor therefore keeps the same
        // id whichever path sets it.
        serviceID = getArguments().getInt(SERVICE_ID_KEY, serviceID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_investment_opinion, container, false);
        selfContext = (BaseActivity) getActivity();
        inflaterr = inflater;
        userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // Order matters here. initView creates pull_view and the adapter that the listener and
        // receiver use, and initRep registers the 20014 receiver before initReq sends the first
        // request.
        initView();
        initlistener();
        initRep();
        initReq();
        return view;
    }

    private void initView() {
        picassoUtil = new ImageLoader(this, this);
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        // The list starts with pull-down only. The reply handler switches to BOTH once the server
        // reports more records than have been loaded.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new OpinionAdapter();
        pull_view.setAdapter(adapter);
        not_data_text = (TextView) view.findViewById(R.id.not_data_text);
        not_data_text.setText(getString(R.string.no_opinion));
    }

    private void initlistener() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(DOWNLODE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(UPDATE);
            }
        });
        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted down by one before indexing, so a tap at position 3 reads
                // mlist index 2. A position that falls outside mlist after the shift, such as 0,
                // does nothing.
                int pos = position - 1;
                if (pos >= 0 && pos < mlist.size()) {
                    InvesOpinionKitsListDao dao = mlist.get(pos);
                    String url = dao.getSkipURL();
                    toActivityWeb(url);
                }
            }
        });
    }

    /**
     * 跳转web
     */
    public void toActivityWeb(String url) {
        PublicPlamDao publicPlamDao = new PublicPlamDao();
        // The item's skip URL is passed through AppCommonUtils.replaceLastSegmentWithUserId before
        // it is handed to the web page launcher in a PublicPlamDao.
        url = AppCommonUtils.replaceLastSegmentWithUserId(url);
        publicPlamDao.setUrl(url);
        publicPlamDao.setType(2);
        ActivityNavigator.startWeb(selfContext, publicPlamDao);
    }

    private void initRep() {
        // Handles reply 20014 on the investment service channel for every list request this
        // fragment sends, whether it is the first load, a pull-down or a pull-up.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20014, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.log(TAG,"onReceive 20014");
                // The refresh indicator and the loading view are stopped before the result code is
                // checked, so they end on failures as well.
                pull_view.onRefreshComplete();
                hideLodingData(view);
                // 结果码，0 为成功
                int code = msg.getUInt32(51);
                msg.getUInt32(54);
                ResponseDao mResponseDao = ResponseParser3.parseOpinionKitsList(msg);

                // A non-zero code is only logged, so mlist, beginIndex and the pull mode all stay
                // as they were before the request.
                if (code != 0) {
                    LogUtil.log(TAG, code+"CODE");
                } else {
                    int currentIndex = mResponseDao.getCurrentIndex();
                    int totalCount = mResponseDao.getTotalCount();

                    // beginIndex is still 0 only for the first load or after a pull-down. Those
                    // replies replace the old rows, and later pages are appended.
                    if (beginIndex == 0) {
                        mlist.clear();
                    }
                    LogUtil.log(TAG, "当前下标 =" + currentIndex + "总条数 =" + totalCount);
                    // Example: with totalCount 40, a reply with currentIndex 15 enables BOTH
                    // modes, and the next pull-up asks from index 15. A reply with currentIndex 40
                    // leaves only pull-down.
                    beginIndex = currentIndex;
                    if (beginIndex >= totalCount) {
                        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    mlist.addAll(mResponseDao.getOpinionKitsListDaos());
                    // The "no opinion" text shows only when the list is still empty after the
                    // merge.
                    if (mlist.size() > 0) {
                        hideNotData(view);
                    } else {
                        showNotData(view);
                    }
                    notifyData();
                }
            }
        });

    }

    private void initReq() {
        showLodingData(view);
        reqViewManagementList();
    }

    /**
     * 请求观点列表
     */
    private void reqViewManagementList() {
        // Sends the paging window (beginIndex as the start, recordCount as the page size) together
        // with the query, time-range and sort values held in the fields.
        InvestmentMessages.sendInvestTransfer(this,serviceID,0, queryType, beginTime, endTime,
                sortType, beginIndex,recordCount);
    }


    @Override
    public void onFinish(Object data) {
        // Any finish notification redraws the list from the current mlist.
        notifyData();
    }


    private void notifyData() {
        // Recreates and attaches the adapter if it is missing. Otherwise it only asks the existing
        // adapter to rebind its rows.
        if (adapter == null) {
            adapter = new OpinionAdapter();
            pull_view.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }
    class OpinionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows mlist directly, so clearing the list and then appending to it
            // inside the receiver is picked up by the next notifyDataSetChanged.
            return mlist.size();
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
            ViewpointHolder hud = null;
            // A new row is inflated and its views are cached in a ViewpointHolder tag. A recycled
            // row reuses that holder instead of looking the views up again.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_investment_viewpoint, null);
                hud = new ViewpointHolder();
                hud.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                hud.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                hud.pv_icon = (PictureView) convertView.findViewById(R.id.pv_icon);
                hud.tv_v = (ImageView) convertView.findViewById(R.id.tv_v);
                hud.tv_nick = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(hud);
            } else {
                hud = (ViewpointHolder) convertView.getTag();
            }

            if (hud != null) {
                InvesOpinionKitsListDao dao = mlist.get(position);
                //扩展字段解析
                String seq = dao.getSeqExtend();
                InvesConsultingListDao conDao= JsonUtils.parseConsultingList(seq);

                // Concatenating with an empty string means a null title or name is shown as the
                // text "null" and does not throw.
                hud.tv_title.setText(""+dao.getViewKitsTitle());
                hud.tv_nick.setText(""+conDao.getConsultingName());
                hud.tv_time.setText(DateTimeUtils.toShortMonthDayTime(dao.getPublishTime()));
                ArrayList<ImageDao> mlostImage = dao.getPictureList();

                // Only the first picture of the item is shown, with its path built by
                // buildFacesPath. Items without pictures hide the icon, so a recycled row does not
                // keep the previous row's image.
                if (mlostImage.size() > 0) {
                    String imagePath = AppCommonUtils.buildFacesPath(mlostImage.get(0).getPicturePath(),1);
                    picassoUtil.loadImage(imagePath, hud.pv_icon);
                    hud.pv_icon.setVisibility(View.VISIBLE);
                } else {
                    hud.pv_icon.setVisibility(View.GONE);
                }

            }
            return convertView;
        }

    }

    /**
     * Caches the row's views so recycled rows skip findViewById. tv_v is looked up but not bound
     * in getView.
     */
    public class ViewpointHolder {
        TextView tv_title;
        TextView tv_time;
        TextView tv_nick;
        PictureView pv_icon;
        ImageView tv_v;
    }
}

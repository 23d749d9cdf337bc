/*
 * Displays a paged, pull-to-refresh list of investment consultants, queried with type 8 from the
 * investment service. onCreateView builds the list, registers a processor for reply 20002, then
 * shows a loading state and sends the first query from index 0. Pull gestures post messages to the
 * Handler, which keeps or resets beginIndex and sends the next query. Each successful reply
 * replaces or extends consultingLists, stores the server's next index, and enables pull-up only
 * while records remain. The inner adapter reads consultingLists directly, and tapping a row opens
 * that consultant's home page.
 */
package com.torsalio.ui;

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

/**
 * 全部投顾list
 */
public class FragmentInvesList extends BaseFragment implements FinishCallback {
    private static final String TAG = FragmentInvesList.class.getSimpleName();

    /**
     * Handler message codes: UPDATE fetches the next page from the current beginIndex, while
     * DOWNLODE restarts from index 0.
     */
    private static final int UPDATE = 0x01;
    private static final int DOWNLODE = 0x02;

    private View view;
    private PullToRefreshListView pull_view;

    private BaseActivity selfContext;
    private ImageLoader picassoUtil;
    private InvestmentAdviserAdapter investmentAdviserAdapter;
    private int userID;
    private int consultingType = 8;//投顾类型
    /**
     * While this is 0, the next successful reply replaces consultingLists instead of appending to
     * it; after each reply it holds the next index the server reported.
     */
    private int beginIndex = 0; //起始下标
    /**
     * Page size requested on every query; the server's currentIndex, not this value, decides where
     * the following page starts.
     */
    private int recordCount = 15;//数据条数
    private int sortType = 0; // 排序方式
    /**
     * Backing data for the adapter: only the reply processor changes it, and getCount and getView
     * read it directly.
     */
    private ArrayList<InvesConsultingListDao> consultingLists = new ArrayList<>();

    /**
     * Built with the no-argument constructor, so messages run on the Looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FragmentInvesList.UPDATE:
                    reqIvestmentConsulting();
                    break;
                case FragmentInvesList.DOWNLODE:
                    // Resetting here makes the reply processor clear the old rows before it adds
                    // the first page.
                    beginIndex = 0;
                    reqIvestmentConsulting();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pulllist_link, container, false);
        selfContext = (BaseActivity) FragmentInvesList.this.getActivity();
        userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // Order matters: initView creates pull_view, which the listeners and the reply processor
        // use, and the processor is registered before initReq sends the first query.
        initView();
        initlistener();
        initRep();
        initReq();
        return view;
    }

    private void initView() {
        picassoUtil = new ImageLoader(this, this);
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        // Pull-up stays off until a reply shows that more records remain.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START); //默认不能上拉
        investmentAdviserAdapter = new InvestmentAdviserAdapter(selfContext);
        pull_view.setAdapter(investmentAdviserAdapter);
    }

    private void initlistener() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                FragmentInvesList.this.handler.sendEmptyMessage(FragmentInvesList.DOWNLODE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                FragmentInvesList.this.handler.sendEmptyMessage(FragmentInvesList.UPDATE);
            }
        });

        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One is subtracted because PullToRefreshListView puts its loading header ahead of
                // the data rows, so position 1 maps to index 0; the range check ignores the header
                // and any row past the data.
                int index = position - 1;
                if (index >= 0 && index < consultingLists.size()) {
                    ActivityNavigator.startConsultantHomePage(selfContext, consultingLists.get(index).getConsultingID());
                }
            }
        });
    }

    private void initRep() {
        FragmentInvesList.this.replyIvestmentConsulting();
    }

    private void initReq() {
        // The loading indicator shown here is hidden only by a reply whose code is 0.
        showLodingData(view);
        FragmentInvesList.this.reqIvestmentConsulting();
    }

    /**
     * 获取投顾列表
     */
    private void reqIvestmentConsulting() {
        // Sends the current paging state; the result arrives asynchronously through the 20002
        // processor, not as a return value.
        InvestmentMessages.sendInvestQuery(this, consultingType, beginIndex, recordCount, sortType, userID);
    }

    /**
     * 投顾列表回复处理
     */
    private void replyIvestmentConsulting() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20002,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.logInfo(TAG, "onReceive 20002");
                        // The pull animation is stopped for every reply, before the code is
                        // checked, so a failed reply does not leave the list refreshing.
                        pull_view.onRefreshComplete();
                        // Field 51 carries the result code, and only 0 is treated as success.
                        int code = msg.getUInt32(51);
                        msg.getUInt32(54);
                        ResponseDao responseDao = ResponseParser3.parseConsultingList(msg);
                        if (code == 0) {
                            hideLodingData(view);
                            int currentIndex = responseDao.getCurrentIndex();
                            int totalCount = responseDao.getTotalCount();
                            ArrayList<InvesConsultingListDao> tempConsultingLists = responseDao.getConsultingLists();
                            // This is checked before beginIndex is overwritten below, so only the
                            // first load and a pull-down reload replace the list.
                            if (beginIndex == 0) consultingLists.clear();
                            LogUtil.logInfo(TAG, "投顾当前下标 =" + currentIndex + "总条数 =" + totalCount);
                            // The next query starts where the server says this page ended.
                            // Example: with totalCount 20, a first reply with currentIndex 15
                            // enables pull-up, which then asks from 15; a reply with currentIndex
                            // 20 gives 20 >= 20 and switches back to pull-down only.
                            beginIndex = currentIndex;

                            if (beginIndex >= totalCount) {//查询记录大于总数,不能上拉
                                pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            consultingLists.addAll(tempConsultingLists);
                            // The empty-state view is chosen from the whole accumulated list, not
                            // just from this page.
                            if (consultingLists.size() > 0) {
                                hideNotData(view);
                            } else {
                                showNotData(view);
                            }
                            notifyData();
                        } else {
                            // On a non-zero code nothing else changes: the list, beginIndex and
                            // the loading indicator stay as they were.
                            LogUtil.logInfo(TAG, "0CODE");
                        }
                    }
                });
    }

    /**
     * 通知列表刷新
     */
    public void notifyData() {
        if (investmentAdviserAdapter == null) {
            investmentAdviserAdapter = new InvestmentAdviserAdapter(selfContext);
        }
        // Makes the list call getCount and getView again over the current consultingLists.
        investmentAdviserAdapter.notifyDataSetChanged();

    }

    @Override
    public void onFinish(Object bitmap) {
        notifyData();

    }

    /**
     * Adapter over the outer consultingLists; it holds only an inflater, so data changes reach the
     * screen through notifyData.
     */
    private class InvestmentAdviserAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public InvestmentAdviserAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return consultingLists.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the record, so code that needs the data
            // indexes consultingLists.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IaHolder holder;
            // Rows are inflated once and then recycled, and the IaHolder kept in the tag avoids
            // repeated findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_investment_adviser, null);
                holder = new IaHolder();
                holder.tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
                holder.tv_theme = (TextView) convertView.findViewById(R.id.tv_theme);
                holder.tv_type = (ImageView) convertView.findViewById(R.id.tv_type);
                holder.face_img = (PictureView) convertView.findViewById(R.id.face_img);
                convertView.setTag(holder);

            } else {
                holder = (IaHolder) convertView.getTag();
            }

            InvesConsultingListDao conDao = consultingLists.get(position);
            String tempStr = conDao.getConsultingName();
            String introduceStr = conDao.getIntroduce();
            // Reset to visible first, because a recycled row may have had its badge hidden by the
            // default branch.
            holder.tv_type.setVisibility(View.VISIBLE);
            String URL = AppCommonUtils.buildFaceImagePath(conDao.getHeadPhotoAddress(), 0);
            // Loads the avatar from the built path and shows face_default until the image is
            // ready.
            picassoUtil.loadImageWithPlaceholder(URL, R.drawable.face_default, 3, holder.face_img);
            holder.tv_nick.setText(tempStr);
            holder.tv_theme.setText(introduceStr);
            // Consulting types 1, 2 and 3 each pick a badge image, and any other value hides the
            // badge.
            switch (conDao.getConsultingType()) {
                case 1:
                    holder.tv_type.setImageResource(R.drawable.v_inves);
                    break;
                case 2:
                    holder.tv_type.setImageResource(R.drawable.v_big_cattle);
                    break;
                case 3:
                    holder.tv_type.setImageResource(R.drawable.v_newstar);
                    break;
                default:
                    holder.tv_type.setVisibility(View.GONE);
                    break;
            }
            return convertView;
        }
    }

    /**
     * Caches one row's views; getView stores it as the row view's tag.
     */
    public class IaHolder {
        PictureView face_img;
        TextView tv_nick, tv_theme;
        ImageView tv_type;

    }

}

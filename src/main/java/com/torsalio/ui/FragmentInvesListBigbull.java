/*
 * Displays a paged, pull-to-refresh list of investment consultants, queried with type 2 from the
 * investment service. onCreateView builds the list, registers a processor for reply 20002, then
 * shows a loading state and sends the first query from index 0. Pull-down resets beginIndex and
 * pull-up keeps it, and both go through the Handler to send another query. Each successful reply
 * replaces or extends consultingLists, records the server's next index and turns pull-up on only
 * while records remain. The inner adapter draws consultingLists directly, and a row tap opens that
 * consultant's home page.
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
 * 大牛投顾list
 */
public class FragmentInvesListBigbull extends BaseFragment implements FinishCallback {
    private static final String TAG = FragmentInvesListBigbull.class.getSimpleName();

    /**
     * Handler message codes: UPDATE continues from the current beginIndex, while DOWNLODE reloads
     * from 0.
     */
    private static final int UPDATE = 0x01;
    private static final int DOWNLODE = 0x02;

    private View view;
    private PullToRefreshListView pull_view;

    private BaseActivity selfContext;
    private ImageLoader picassoUtil;
    private InvestmentAdviserAdapter investmentAdviserAdapter;
    private int userID;
    private int consultingType = 2;//投顾类型
    /**
     * A value of 0 tells the reply processor to replace consultingLists rather than append; after
     * each successful reply it holds the server's currentIndex.
     */
    private int beginIndex = 0; //起始下标
    /**
     * Requested page size; where the next page begins is taken from the reply, not computed from
     * this.
     */
    private int recordCount = 15;//数据条数
    private int sortType = 0; // 排序方式
    /**
     * Shared by the reply processor, which fills it, and the adapter, which reads it for the count
     * and each row.
     */
    private ArrayList<InvesConsultingListDao> consultingLists = new ArrayList<>();

    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that creates the
     * fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FragmentInvesListBigbull.UPDATE:
                    reqIvestmentConsulting();
                    break;
                case FragmentInvesListBigbull.DOWNLODE:
                    // With beginIndex back at 0, the next reply clears the old rows before adding
                    // new ones.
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
        selfContext = (BaseActivity) FragmentInvesListBigbull.this.getActivity();
        userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // pull_view must exist before the listeners and reply processor use it, and the processor
        // is registered before the first query is sent.
        initView();
        initlistener();
        initRep();
        initReq();
        return view;
    }

    private void initView() {
        picassoUtil = new ImageLoader(this, this);
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        // Pull-up is enabled later, only when a reply reports more records than have been loaded.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START); //默认不能上拉
        investmentAdviserAdapter = new InvestmentAdviserAdapter(selfContext);
        pull_view.setAdapter(investmentAdviserAdapter);
    }

    private void initlistener() {

        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                FragmentInvesListBigbull.this.handler.sendEmptyMessage(FragmentInvesListBigbull.DOWNLODE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                FragmentInvesListBigbull.this.handler.sendEmptyMessage(FragmentInvesListBigbull.UPDATE);

            }
        });

        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PullToRefreshListView places its loading header before the data, so position 1
                // is record 0; the bounds check skips clicks on the header and on rows outside the
                // data.
                int index = position - 1;
                if (index >= 0 && index < consultingLists.size()) {
                    ActivityNavigator.startConsultantHomePage(selfContext, consultingLists.get(index).getConsultingID());
                }
            }
        });
    }

    private void initRep() {
        FragmentInvesListBigbull.this.replyIvestmentConsulting();
    }

    private void initReq() {
        // Only a reply with code 0 hides this loading indicator.
        showLodingData(view);
        FragmentInvesListBigbull.this.reqIvestmentConsulting();
    }

    /**
     * 获取投顾列表
     */
    private void reqIvestmentConsulting() {
        // The reply comes back asynchronously through the processor registered in
        // replyIvestmentConsulting.
        InvestmentMessages.sendInvestQuery(this, consultingType, beginIndex, recordCount, sortType, userID);
    }

    /**
     * 投顾列表回复处理
     */
    private void replyIvestmentConsulting() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.logInfo(TAG, "onReceive 20002");
                // The refresh animation ends on every reply, whether or not the code reports
                // success.
                pull_view.onRefreshComplete();
                // Field 51 is the result code; any non-zero value takes the logging branch.
                int code = msg.getUInt32(51);
                msg.getUInt32(54);
                ResponseDao responseDao = ResponseParser3.parseConsultingList(msg);
                if (code == 0) {
                    hideLodingData(view);
                    int currentIndex = responseDao.getCurrentIndex();
                    int totalCount = responseDao.getTotalCount();
                    ArrayList<InvesConsultingListDao> tempConsultingLists = responseDao.getConsultingLists();
                    // Tested before beginIndex is replaced, so the list is cleared only for the
                    // first load or a pull-down reload.
                    if (beginIndex == 0) {
                        consultingLists.clear();
                    }
                    LogUtil.logInfo(TAG, "大牛当前下标 =" + currentIndex + "总条数 =" + totalCount);
                    // Example: totalCount 20 and currentIndex 15 set mode BOTH, and the next
                    // pull-up asks from 15; a reply with currentIndex 20 meets 20 >= 20 and limits
                    // the list to pull-down.
                    beginIndex = currentIndex;
                    if (beginIndex >= totalCount) {//查询记录大于总数,不能上拉
                        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    consultingLists.addAll(tempConsultingLists);
                    // The empty-state check covers every row loaded so far, not just this page.
                    if (consultingLists.size() > 0) {
                        hideNotData(view);
                    } else {
                        showNotData(view);
                    }
                    notifyData();
                } else {
                    // A failed reply leaves the rows, beginIndex and the loading indicator
                    // unchanged.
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
        // Triggers getCount and getView again so the list reflects consultingLists.
        investmentAdviserAdapter.notifyDataSetChanged();

    }

    @Override
    public void onFinish(Object bitmap) {
        notifyData();

    }

    /**
     * Reads the outer consultingLists on every call and keeps only an inflater of its own.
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

            // The position stands in for the item, so callers look up records in consultingLists.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IaHolder holder;
            // New rows get an IaHolder in their tag; recycled rows reuse it instead of searching
            // their views again.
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
            // Made visible before the switch so that a recycled row shows its badge again.
            holder.tv_type.setVisibility(View.VISIBLE);
            String URL = AppCommonUtils.buildFaceImagePath(conDao.getHeadPhotoAddress(), 0);
            // Shows face_default in the avatar until the image from the built path is loaded.
            picassoUtil.loadImageWithPlaceholder(URL, R.drawable.face_default, 3, holder.face_img);
            holder.tv_nick.setText(tempStr);
            holder.tv_theme.setText(introduceStr);
            // Types 1, 2 and 3 set a badge image; other values leave the badge visible with
            // whatever image the row already had.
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
            }
            return convertView;
        }
    }

    /**
     * Holds one row's views, attached to the row by getView through setTag.
     */
    public class IaHolder {
        PictureView face_img;
        TextView tv_nick, tv_theme;
        ImageView tv_type;

    }

}

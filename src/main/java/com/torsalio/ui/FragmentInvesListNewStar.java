/*
 * Shows a pull-to-refresh list of consultants of one type (consultingType 3), fetched page by page
 * over an ESB service channel. onCreateView registers the processor for reply 20002 before it
 * sends the first query. Pull-down and pull-up gestures post messages to a Handler, which sends
 * the query again; pull-down first resets beginIndex to 0. Each successful reply clears
 * consultingLists when beginIndex is 0, appends the new page, takes the server's current index as
 * the next beginIndex and turns pull-up on or off. The adapter reads consultingLists directly, and
 * clicking a row opens that consultant's home page.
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
 * <p>Description:新晋之星</p>
 * <p/>
 * consultingType:类型：1-投顾 2-牛卡 3-新晋之星
 */
public class FragmentInvesListNewStar extends BaseFragment implements FinishCallback {

    private static final String TAG = FragmentInvesListNewStar.class.getSimpleName();
    private View view;

    /**
     * 下拉刷新控件
     **/
    private PullToRefreshListView pull_view;
    /**
     * 数据填充适配器
     **/
    private InvestmentAdviserAdapter investmentAdviserAdapter;

    /**
     * 投顾数据
     **/
    private ArrayList<InvesConsultingListDao> consultingLists = new ArrayList<>();
    /**
     * Host activity, cast to BaseActivity in onCreateView; a host of any other type throws
     * ClassCastException there.
     */
    private BaseActivity selfContext;
    /**
     * Built in initView with this fragment passed for both arguments; the adapter uses it to load
     * each avatar.
     */
    private ImageLoader picassoUtil;
    /**
     * 服务型别
     */
    private int consultingType = 3;
    /**
     * 查询订阅关系时有用，传用户唯一标示
     */
    private int userID;
    /**
     * 查询起始下标
     */
    private int beginIndex = 0;
    /**
     * 查询条数
     */
    private int recordCount = 15;
    /**
     * 排序类型
     */
    private int sortType = 0;
    /**
     * 上拉加载
     */
    private static final int UPDATE = 1;
    /**
     * 下拉刷新
     */
    private static final int DOWNLODE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field because the loading and empty-state helpers take it
        // as their argument.
        view = inflater.inflate(R.layout.fragment_pulllist_link, container, false);
        selfContext = (BaseActivity) getActivity();
        // Read once when the view is created, then sent with every query.
        userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        initView();
        initlistener();
        // initRep runs before initReq so the 20002 processor is registered before the first query
        // is sent.
        initRep();
        initReq();
        return view;
    }

    /**
     * 控件初始化
     */
    private void initView() {
        picassoUtil = new ImageLoader(this, this);
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        // The list starts with pull-down only; a reply switches to Mode.BOTH only while more
        // records remain.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        investmentAdviserAdapter = new InvestmentAdviserAdapter(selfContext);
        pull_view.setAdapter(investmentAdviserAdapter);
    }

    /**
     * 控件监听器
     */
    private void initlistener() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                handler.sendEmptyMessage(DOWNLODE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载更多
                handler.sendEmptyMessage(UPDATE);
            }
        });
        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are one ahead of consultingLists: position 1 maps to index 0.
                // Positions outside the list, such as 0, are ignored instead of throwing.
                int index = position - 1;
                if (index >= 0 && index < consultingLists.size() ) {
                    ActivityNavigator.startConsultantHomePage(selfContext, consultingLists.get(index).getConsultingID());
                }
            }
        });
    }

    /**
     * Handler处理请求
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // UPDATE keeps the beginIndex saved from the last reply, so it asks for the next page.
            // DOWNLODE resets it to 0, which also makes the reply replace the list.
            switch (msg.what) {
                case UPDATE:
                    reqIvestmentConsulting();
                    break;
                case DOWNLODE:
                    beginIndex = 0;
                    reqIvestmentConsulting();
                    break;
            }
        }
    };

    /**
     * 服务注册
     */
    private void initRep() {
        replyIvestmentConsulting();
    }

    /**
     * 初始化请求
     */
    private void initReq() {
        // Shows the loading state, which the first successful reply hides.
        showLodingData(view);
        reqIvestmentConsulting();
    }



    /**
     * 请求投顾信息
     */
    private void reqIvestmentConsulting() {
        // Asks for recordCount (15) records of consultingType, starting at beginIndex. The answer
        // arrives later through the processor registered in replyIvestmentConsulting.
        InvestmentMessages.sendInvestQuery(this, consultingType, beginIndex, recordCount, sortType , userID);
    }

    /**
     * 注册响应投顾信息
     */
    private void replyIvestmentConsulting() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive 20002");
                // The refresh indicator is stopped for every reply, failures included, so a failed
                // request does not leave it spinning.
                pull_view.onRefreshComplete();
                int resultCode = message.getUInt32(51);
                message.getUInt32(54);
                ResponseDao responseDao = ResponseParser3.parseConsultingList(message);
                // A non-zero result code is only logged; the list, beginIndex and loading view
                // stay as they were.
                if (resultCode != 0) {
                    LogUtil.log(TAG, "0CODE");
                } else {
                    hideLodingData(view);
                    int beginIndexLocal = responseDao.getCurrentIndex();
                    int recordCountLocal = responseDao.getTotalCount();
                    ArrayList<InvesConsultingListDao> temp = responseDao.getConsultingLists();

                    // beginIndex still holds the value sent with the request, so 0 means a first
                    // page or refresh, and the reply replaces the list instead of extending it.
                    if (beginIndex == 0) {
                        consultingLists.clear();
                    }
                    LogUtil.log(TAG, "新秀当前下标 =" + beginIndexLocal + "总条数 =" + recordCountLocal);

                    // Example: with 40 records in total, the first reply reports index 15, so
                    // beginIndex becomes 15 and pull-up stays on. When a later reply reports 40,
                    // 40 >= 40 switches back to pull-down only.
                    beginIndex = beginIndexLocal;
                    if (beginIndex >= recordCountLocal) {
                        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    consultingLists.addAll(temp);
                    // The empty view appears only when no records are held at all, not when a
                    // later page comes back empty.
                    if (consultingLists.size() > 0) {
                        hideNotData(view);
                    } else {
                        showNotData(view);
                    }
                    notifyData();
                }
            }
        });
    }

    /**
     * 数据填充适配器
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
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each inflated row looks up its child views once and stores them in its tag; a
            // recycled row reuses them.
            IaHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_investment_adviser, null);
                holder = new IaHolder();
                //投顾昵称
                holder.tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
                //投顾主题
                holder.tv_theme = (TextView) convertView.findViewById(R.id.tv_theme);
                //投顾类型标示
                holder.tv_type = (ImageView) convertView.findViewById(R.id.tv_type);
                //投顾头像
                holder.face_img = (PictureView) convertView.findViewById(R.id.face_img);
                convertView.setTag(holder);
            } else {
                holder = (IaHolder) convertView.getTag();
            }
            InvesConsultingListDao consultingListDao = consultingLists.get(position);
            //投顾名字
            String name = consultingListDao.getConsultingName();
            String theme = consultingListDao.getIntroduce();
            // Visibility is set on every bind, so a recycled row always shows the type icon.
            holder.tv_type.setVisibility(View.VISIBLE);
            /**投顾头像*/
            String url = consultingListDao.getHeadPhotoAddress();
            // The second argument 0 is passed as it stands. The default face drawable is shown as
            // a placeholder until the avatar loads.
            String path = AppCommonUtils.buildFaceImagePath(url, 0);
            /** 加载头像 bitmap */
            picassoUtil.loadImageWithPlaceholder(path, R.drawable.face_default, 3, holder.face_img);
            holder.tv_nick.setText(name);
            holder.tv_theme.setText(theme);

            /**
             * 1-投顾
             2-牛卡
             3-新晋之星
             */

            switch (consultingListDao.getConsultingType()) {
                case 1:
                    //投顾
                    holder.tv_type.setImageResource(R.drawable.v_inves);
                    break;
                case 2:
                    //牛卡（大咖）
                    holder.tv_type.setImageResource(R.drawable.v_big_cattle);
                    break;
                case 3:
                    //新晋之星
                    holder.tv_type.setImageResource(R.drawable.v_newstar);
                    break;
            }

            return convertView;
        }
    }

    /**
     * 刷新数据
     */
    public void notifyData() {
        if (investmentAdviserAdapter == null) {
            investmentAdviserAdapter = new InvestmentAdviserAdapter(selfContext);
        }
        // Makes the list call getCount and getView again, so rows reflect the current
        // consultingLists; it runs after each successful reply and from onFinish.
        investmentAdviserAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the four child views of one row and is stored as that row's tag.
     */
    public class IaHolder {
        //投顾类型标示
        ImageView tv_type;
        //投顾头像
        PictureView face_img;
        //投顾昵称
        TextView tv_nick;
        //投顾主题
        TextView tv_theme;
    }

    @Override
    public void onFinish(Object object) {
        // Any finish callback, whatever object it carries, only redraws the rows.
        notifyData();
    }

}

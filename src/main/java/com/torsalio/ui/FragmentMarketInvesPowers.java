/*
 * Shows a pull-to-refresh list of information items drawn from a second fixed set of category
 * names, loaded in pages, and opens a tapped item as a web page. onCreateView inflates the layout,
 * attaches the adapter and listeners, registers the message 40002 and error handlers for the
 * information service, and only then sends the first request. Pull-down restarts from offset 0,
 * pull-up continues from the offset the last reply reported. Replies fill infomationDaos, which
 * NewsAdpater reads directly, and decide whether pull-up stays available.
 */
package com.torsalio.ui;

import android.os.Bundle;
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
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.quoteDao.InfomationListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.InfoRequests;
import com.torsalio.response.InfomationResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

/**
 * 投资观点
 */
public class FragmentMarketInvesPowers extends BaseFragment {

    private static final String TAG = FragmentMarketInvesPowers.class.getSimpleName();

    private View view;

    private PullToRefreshListView pull_view;

    /**
     * Rows shown by the adapter; emptied only when a reply answers a request made at offset 0,
     * otherwise each page is added to the end.
     */
    private ArrayList<InfomationListDao> infomationDaos = new ArrayList<>();

    /**
     * Host activity; the cast in onCreateView throws ClassCastException unless the host is a
     * BaseActivity. Needed for screen size and for launching the web page.
     */
    private BaseActivity selfContext;

    /**
     * Saved so the adapter can inflate rows after onCreateView has returned.
     */
    private LayoutInflater minflater;

    private NewsAdpater adpater;

    private TextView not_data_text;

    // 请求变量定义
    private int beginIndex = 0;// 分页起始位置

    /**
     * Number of items asked for per page.
     */
    private int recordCount = 15;// 请求记录的条数(item条数)

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_investment_opinion, container, false);
        selfContext = (BaseActivity) getActivity();
        minflater = inflater;
        initView();
        initlistener();
        initRep();
        initReq();
        return view;
    }

    /**
     * 初始化控件，绑定 listAdapter
     */
    private void initView() {
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        // Only pull-down at first; pull-up is turned on by a reply that reports more records than
        // have been reached.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adpater = new NewsAdpater();
        pull_view.setAdapter(adpater);
    }

    /**
     * 初始化监听
     */
    private void initlistener() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With the offset back at 0, the reply clears the list before adding rows.
                beginIndex = 0;
                initReq();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset is left as the last reply set it, so the next page is requested.
                initReq();
            }
        });
        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List position 1 holds the first item; clicks whose shifted index falls outside
                // infomationDaos, such as position 0, do nothing.
                int index = position - 1;
                if (index >= 0 && index < infomationDaos.size()) {
                    InfomationListDao item = infomationDaos.get(index);
                    LogUtil.d(TAG, "点击了=" + index);
                    toActivityWeb(item.getUrl());
                }
            }
        });
    }

    /**
     * 注册响应处理
     */
    private void initRep() {
        repInfomationList();
        initRepErr();
    }

    /**
     * 服务器异常处理
     */
    public void initRepErr() {
        // A failed information-service request ends the refresh animation so another pull is
        // possible and shows the no-network toast, keeping any existing rows.
        addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_INFORMATION, new ServiceChannelManager.RequestErrorListener() {
            @Override
            public void onRequestError(EsbServiceManager.ServiceType type) {
                pull_view.onRefreshComplete();
                LogUtil.toast(getString(R.string.no_intenet));
            }
        });
    }

    /**
     * 资讯列表 40002
     */
    private void repInfomationList() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INFORMATION, 40002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.d(TAG, "onReceive40002");
                // Called ahead of parsing so the animation stops even for an error reply, which
                // then leaves the list and mode untouched.
                pull_view.onRefreshComplete();
                ResponseDao dao = InfomationResponseParser.parseInfomationList(message);
                if (!dao.isMsgErr()) {
                    hideLodingData(view);
                    int index = dao.getCurrentIndex();
                    int count = dao.getTotalCount();
                    LogUtil.d(TAG, "当前下标：" + index + "，总条数：" + count);
                    // beginIndex is still the offset this reply answers, so 0 means the list
                    // starts over.
                    if (beginIndex == 0) {
                        infomationDaos.clear();
                    }
                    beginIndex = index;
                    ArrayList<InfomationListDao> daos = dao.getInfomationListDaos();
                    LogUtil.d(TAG, "PPT 资讯列表：" + daos.size());
                    infomationDaos.addAll(daos);
                    notifyinfomation();
                    // Based on the whole list, so an empty later page keeps the rows shown.
                    if (infomationDaos.size() <= 0) {
                        showNotData(view);
                    } else {
                        hideNotData(view);
                    }
                    // Example: index 30 with total 40 keeps both pull directions; index 45 with
                    // total 40 leaves only pull-down.
                    if (index >= count) {
                        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            }
        });
    }

    /**
     * 请求资讯列表
     */
    private void initReq() {
        // Sends beginIndex and recordCount with a fixed pipe-separated list of category names; the
        // answer comes back through the 40002 processor.
        InfoRequests.sendInfoRequestFromSender(this, 1, "news", "个股点评 | 大盘综述 | 板块分析 | 基金看市 | 投资评级 | 机构观点 | 晨会汇编 | 盘后综述", null, null,
                null, 0, null, null, beginIndex, recordCount);
    }

    /**
     * 刷新资讯列表页面
     */
    private void notifyinfomation() {
        // The adapter is created in initView; this branch only covers it being missing.
        if (adpater == null) {
            adpater = new NewsAdpater();
            pull_view.setAdapter(adpater);
        }
        adpater.notifyDataSetChanged();
    }

    /**
     * Adapter over infomationDaos; getItem and getItemId return the position rather than the row
     * object.
     */
    class NewsAdpater extends BaseAdapter {
        public NewsAdpater() {
            super();

        }

        @Override
        public int getCount() {
            return infomationDaos.size();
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
        public View getView(int position, View contentView, ViewGroup viewGroup) {
            NewsHolder holder;
            // A fresh row gets inflated with its title and time views stored in a NewsHolder tag;
            // a recycled row reuses that tag.
            if (contentView == null) {
                contentView = minflater.inflate(R.layout.item_market_news, null);
            holder = new NewsHolder();
                holder.news_title = (TextView) contentView.findViewById(R.id.stock_infomation_title);
                holder.news_time = (TextView) contentView.findViewById(R.id.stock_infomation_time);
                contentView.setTag(holder);
            } else {
                holder = (NewsHolder) contentView.getTag();
            }

        InfomationListDao daoitem=infomationDaos.get(position);

        // 标题
        holder.news_title.setText(setTitleTextNumbwe(daoitem.getTitle()));

            // 时间
            String showTimeString = daoitem.getPublishTimeStr();
            // Strings longer than 16 characters show only characters 5 through 15; shorter ones
            // appear as given.
            if (showTimeString.length() > 16) {
                showTimeString = showTimeString.substring(5, 16);
            }
            holder.news_time.setText(showTimeString);
        return contentView;
    }

        class NewsHolder {
            PictureView news_icon;
            TextView news_title;
            TextView news_time;
        }
    }

    /**
     * 资讯标题，简版显示 限制字数
     *
     * @param text 标题
     * @return 截断后的标题
     */
    private String setTitleTextNumbwe(String text) {
        // An empty title is shown as an empty string; any other title is trimmed to a width-based
        // limit.
        if (AppCommonUtils.isEmptyString(text))
            text = "";
        else {
            // Evaluated with integer division left to right: a 720-pixel screen with 15 dp at 30
            // px gives (720 - 40) / 30 = 22, times 3 = 66, halved = 33 characters.
            int nummber = (DensityUtils.getInstance(selfContext).getScreenWidth() - 40)
                    / DensityUtils.dip2px(selfContext, 15.0F) * 3 / 2;
            // When the limit is zero or negative the title is not cut.
            if (nummber > 0 && text.length() > nummber)
                text = text.substring(0, nummber);
        }
        return text;
    }

    /**
     * 打开资讯网页
     *
     * @param url 资讯地址
     */
    public void toActivityWeb(String url) {
        // Builds the page request from the URL after AppCommonUtils.replaceLastSegmentWithUserId,
        // sets type 2, and opens it with ActivityNavigator.startWeb.
        PublicPlamDao publicPlamDao = new PublicPlamDao();
        publicPlamDao.setUrl(AppCommonUtils.replaceLastSegmentWithUserId(url));
        publicPlamDao.setType(2);
        ActivityNavigator.startWeb(selfContext, publicPlamDao);
    }
}

/*
 * Shows a paged, pull-to-refresh list of news items from the information service and opens a
 * tapped item's URL in a web page. onCreateView inflates the layout, wires the list listeners and
 * registers the reply and error processors before it sends the first request, so the handler is in
 * place before any answer can arrive. Each request carries beginIndex and recordCount. The 40002
 * reply handler appends the returned items to infomationDaos, moves beginIndex to the reply's
 * current index and turns pull-up on or off. NewsAdpater reads infomationDaos directly, so each
 * change to that list is followed by notifyinfomation.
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
 * 操盘必读
 */
public class FragmentMarketMustReady extends BaseFragment {
    private static final String     TAG             = FragmentMarketMustReady.class.getSimpleName();
    private View                    view;
    private PullToRefreshListView   pull_view;
    private NewsAdpater             adpater;
    /**
     * Backing list for NewsAdpater. It is cleared only when a reply arrives while beginIndex is 0;
     * otherwise each reply's items are appended.
     */
    private ArrayList<InfomationListDao> infomationDaos = new ArrayList<InfomationListDao>();
    private BaseActivity selfContext;
    private int secuCode = 0;// 证券编号
    private int marketType = 0;// 市场类型
    private int infomationType = 2;// 资讯类型

    /**
     * Reset to 0 by pull-down, then replaced by the reply's current index, so the next pull-up
     * continues where the last page ended.
     */
    private int beginIndex = 0;// 请求开始下标
    /**
     * Sent unchanged with every request; paging progress is taken from the reply, not computed
     * from this value.
     */
    private int recordCount = 15;// 请求每页返回记录数量
    /**
     * Kept from onCreateView so NewsAdpater.getView can inflate rows.
     */
    private LayoutInflater minflater;
    private TextView not_data_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_investment_opinion, container, false);
        // The cast requires the host activity to be a BaseActivity; selfContext is later used for
        // screen metrics and to start the web page.
        selfContext = (BaseActivity) getActivity();
        minflater = inflater;
        initView();
        initlistener();
        // Processors are registered before initReq so the reply to the first request is handled.
        initRep();
        initReq();
        return view;
    }

    private void initView() {
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        // Starts with pull-down only; the reply handler enables pull-up when more records remain.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adpater = new NewsAdpater();
        pull_view.setAdapter(adpater);
    }

    private void initlistener() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting here makes the request start from the first record and makes the reply
                // handler clear the old items.
                beginIndex = 0;
                initReq();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps beginIndex as the last reply set it, so the next page is
                // requested.
                initReq();
            }
        });

        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表头占一个位置
                position = position - 1;
                // Rejects taps on the header (position -1 after the shift) and positions beyond
                // the loaded items.
                if (position >= 0 && position < infomationDaos.size()) {
                    InfomationListDao news = infomationDaos.get(position);
                    LogUtil.d(TAG, "点击了=" + position);
                    String url = news.getUrl();
                    toActivityWeb(url);
                }

            }
        });
    }

    private void initRep() {
        repInfomationList();
        initRepErr();
    }

    public void initRepErr() {
        this.addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_INFORMATION, new ServiceChannelManager.RequestErrorListener() {

            @Override
            public void onRequestError(EsbServiceManager.ServiceType service) {
                // Stops the refresh spinner so the user can pull again after a failed request.
                pull_view.onRefreshComplete();
                LogUtil.showMessage(getString(R.string.no_intenet));
            }
        });
    }

    /**
     * 资讯列表(操盘必读)
     */
    private void repInfomationList() {

        // Handles replies with message code 40002 on the information service. For an error reply
        // only the spinner is stopped and the list stays as it was.
        this.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INFORMATION, 40002, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(Message msg) {
                LogUtil.d(TAG, "onReceive40002");
                pull_view.onRefreshComplete();
                ResponseDao daos = InfomationResponseParser.parseInfomationList(msg);
                if (!daos.isMsgErr()) {
                    hideLodingData(view);
                    // 当前索引
                    int currentIndex = daos.getCurrentIndex();
                    // 记录数总数
                    int totalCount = daos.getTotalCount();
                    LogUtil.d(TAG, "当前下标：" + currentIndex + "，总条数：" + totalCount);
                    // beginIndex is still 0 for a first page or a pull-down, so old items are
                    // dropped before the new page is added.
                    if (beginIndex == 0) {
                        infomationDaos.clear();
                    }
                    // Example: a first reply with currentIndex 15 and totalCount 40 sets
                    // beginIndex to 15 and enables pull-up. The next reply, with currentIndex 30,
                    // appends its items, and a reply reaching 40 turns pull-up off.
                    beginIndex = currentIndex;
                    ArrayList<InfomationListDao> information = daos.getInfomationListDaos();
                    LogUtil.d(TAG, "资讯列表(操盘必读)：" + information.size());
                    infomationDaos.addAll(information);
                    notifyinfomation();
                    // The empty-state view follows the whole list, not just this page.
                    if (infomationDaos.size() <= 0) {
                        showNotData(view);
                    } else {
                        hideNotData(view);
                    }
                    if (currentIndex >= totalCount) {
                        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                }

            }

        });
    }

    /**
     * 请求新闻列表
     */
    private void initReq() {
        // Category names joined by " | ", sent as the filter for the news query.
        String newsKey = "今日导读 | 今日要闻综述 | 今日焦点 | 新股提示 | 配股提示 | 深市今日特别提示 | 沪市今日特别提示 | 深市交易备忘 | 沪市交易备忘 | 深交所公告 | 上交所公告 | 深市一周交易备忘 | 沪市一周交易备忘 | 新股统计 | 深交所公开信息 | 热点追踪 | 明日深市交易提示 | 明日沪市交易提示 | 四大报要闻精华 | 交易所公告 | 大势研判 | 午盘视点 | 陆家嘴早餐 | 海外市场点评";
        // Sends marketType, which stays 0 in this class, with the current paging values; the
        // answer comes back through the 40002 processor.
        InfoRequests.sendInfoRequestFromSender(this, 1, "news", newsKey, null, null, null, marketType, null, null, beginIndex, recordCount);
    }

    /**
     * 按屏幕宽度截断标题
     */
    private String setTitleTextNumbwe(String content) {
        if (AppCommonUtils.isEmptyString(content)) {
            content = "";
        } else {
            // Screen width in pixels minus 40, divided by the pixel size of 15dp, then times 3/2,
            // all in integer math. For example, width 1080 with 15dp = 45px gives 1040 / 45 = 23,
            // and 23 * 3 / 2 = 34 characters.
            int TextNumbwe = ((DensityUtils.getInstance(selfContext).getScreenWidth() - 40) / DensityUtils.dip2px(selfContext, 15.0F)) * 3 / 2;
            // A limit of zero or less, from a very narrow screen, leaves the title uncut.
            if (TextNumbwe > 0 && content.length() > TextNumbwe) {
                content = content.substring(0, TextNumbwe);
            }
        }
        return content;
    }

    /**
     * 更新资讯列表
     */
    private void notifyinfomation() {
        // Recreates and attaches the adapter if it is missing, so the notify call below always has
        // an adapter.
        if (adpater == null) {
            adpater = new NewsAdpater();
            pull_view.setAdapter(adpater);
        }
        adpater.notifyDataSetChanged();
    }

    /**
     * 跳转指定页面的web
     */
    public void toActivityWeb(String url) {
        // The URL's prefix is stripped and the page is marked as type 2 before navigation.
        PublicPlamDao web = new PublicPlamDao();
        web.setUrl(AppCommonUtils.stripUrlPrefix(url));
        web.setType(2);
        ActivityNavigator.startWeb(selfContext, web);
    }

    class NewsAdpater extends BaseAdapter {

        @Override
        public int getCount() {
            return infomationDaos.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the item; the click handler reads infomationDaos
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewsHolder holder;
            // Rows are reused: a new row is inflated and tagged with its holder only when no
            // recycled view is passed in.
            if (convertView == null) {
                convertView = minflater.inflate(R.layout.item_market_news, null);
                holder = new NewsHolder();
                holder.news_title = (TextView) convertView.findViewById(R.id.stock_infomation_title);
                holder.news_time = (TextView) convertView.findViewById(R.id.stock_infomation_time);
                convertView.setTag(holder);
            } else {
                holder = (NewsHolder) convertView.getTag();
            }
            InfomationListDao infomationDao = infomationDaos.get(position);

            // 设置标题文字，按屏幕宽度截断
            String dateText = setTitleTextNumbwe(infomationDao.getTitle());

            holder.news_title.setText(dateText);

            // 设置时间
            String mTime = infomationDao.getPublishTimeStr();
            // For strings longer than 16 characters, keeps indices 5 to 15, so yyyy-MM-dd HH:mm:ss
            // becomes MM-dd HH:mm; shorter strings are shown unchanged.
            if (mTime.length() > 16) {
                mTime = mTime.substring(5, 16);
            }
            holder.news_time.setText(mTime);

            return convertView;
        }

        /**
         * Caches a row's views so findViewById runs once per inflated row, not on every bind.
         */
        class NewsHolder {
            TextView news_title;
            TextView news_time;
            PictureView news_icon;
        }
    }
}

/*
 * Shows a pull-to-refresh list of news items fetched page by page from the information service,
 * and opens a tapped item as a web page. onCreateView builds the list, wires the pull and click
 * listeners, registers the response and error handlers for the information service, then sends the
 * first request. Each request carries beginIndex and recordCount. The message 40002 handler
 * appends the returned page to dataList, clearing it first when beginIndex is 0, and stores the
 * server's current index as the next beginIndex. The adapter reads dataList directly, so every
 * change to it is followed by notifyDataSetChanged.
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

import java.util.ArrayList;

/**
 * 上市公司新闻咨询
 */
public class FragmentMarketCompanyNews extends BaseFragment {

    private static final String TAG = FragmentMarketCompanyNews.class.getSimpleName();

    private View view;

    private PullToRefreshListView pull_view;

    /**
     * Backing rows for NewsAdpater; the list is cleared only when a response arrives while
     * beginIndex is 0, otherwise each page is appended to the end.
     */
    private ArrayList<InfomationListDao> dataList = new ArrayList<>();

    /**
     * Host activity, cast in onCreateView, so a host that is not a BaseActivity throws
     * ClassCastException there; used for screen metrics and for starting the web page.
     */
    private BaseActivity selfContext;

    /**
     * Inflater kept from onCreateView so the adapter can build row views later.
     */
    private LayoutInflater minflater;

    private NewsAdpater adpater;

    private TextView not_data_text;

    private int secuCode = 0; // 公司代码

    private int marketType = 0; // 公司市场

    // 请求变量定义
    private int infomationType = 3;// 资讯类型
    /**
     * Offset sent with the next request: 0 on first load and after a pull-down, then the current
     * index reported by the last successful response.
     */
    private int beginIndex = 0;// 分页起始位置
    /**
     * Page size sent with every request.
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
        // Starts with pull-down only; the response handler switches on pull-up once the server
        // reports that more records remain.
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
                // Resetting to 0 makes the next response replace the list instead of appending to
                // it.
                beginIndex = 0;
                initReq();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Leaves beginIndex as the last response set it, so this fetches the page that
                // follows the rows already shown.
                initReq();
            }
        });
        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats list position 1 as dataList index 0; positions that map outside
                // dataList, such as position 0, are ignored.
                int index = position - 1;
                if (index >= 0 && index < dataList.size()) {
                    InfomationListDao item = dataList.get(index);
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
        // On a failed request to the information service, stops the refresh indicator so the list
        // can be pulled again and shows the no-network toast; rows already shown are kept.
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
                // Stopped before parsing so the indicator ends even when the reply is flagged as
                // an error, in which case nothing else changes.
                pull_view.onRefreshComplete();
                ResponseDao dao = InfomationResponseParser.parseInfomationList(message);
                if (!dao.isMsgErr()) {
                    hideLodingData(view);
                    int index = dao.getCurrentIndex();
                    int count = dao.getTotalCount();
                    LogUtil.d(TAG, "当前下标：" + index + "，总条数：" + count);
                    // beginIndex still holds the offset of the request being answered, so 0 means
                    // a fresh load.
                    if (beginIndex == 0) {
                        dataList.clear();
                    }
                    beginIndex = index;
                    ArrayList<InfomationListDao> daos = dao.getInfomationListDaos();
                    LogUtil.d(TAG, "PPT 资讯列表（今日要闻）：" + daos.size());
                    dataList.addAll(daos);
                    notifyinfomation();
                    // Decided by the whole list, so an empty later page keeps the rows shown.
                    if (dataList.size() <= 0) {
                        showNotData(view);
                    } else {
                        hideNotData(view);
                    }
                    // Example: a reply with current index 15 and total 40 enables pull-up; once
                    // the index reaches 40, only pull-down remains.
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
        // Asks for recordCount items starting at beginIndex within a fixed pipe-separated set of
        // category names; the reply is handled by the 40002 processor.
        InfoRequests.sendInfoRequestFromSender(this, 1,  "news", "上市公司新闻 | 公司动态评析 | 公司公告摘要 | 上市公司研究", null,
                null, null, 0, null, null, beginIndex, recordCount);

    }

    /**
     * 刷新资讯列表页面
     */
    private void notifyinfomation() {
        // initView already sets the adapter, so this creates one only if it is missing.
        if (adpater == null) {
            adpater = new NewsAdpater();
            pull_view.setAdapter(adpater);
        }
        adpater.notifyDataSetChanged();
    }

    /**
     * Adapter that reads dataList by position; getItem and getItemId both return the position
     * itself.
     */
    class NewsAdpater extends BaseAdapter {
        public NewsAdpater() {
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
        public View getView(int position, View contentView, ViewGroup viewGroup) {
            NewsHolder holder;
            // Row views are recycled: a new row is inflated and its two TextViews are cached in a
            // NewsHolder tag, while a reused row just reads the tag back.
            if (contentView == null) {
                contentView = minflater.inflate(R.layout.item_market_news, null);
                holder = new NewsHolder();
                holder.news_title = (TextView) contentView.findViewById(R.id.stock_infomation_title);
                holder.news_time = (TextView) contentView.findViewById(R.id.stock_infomation_time);
                contentView.setTag(holder);
            } else {
                holder = (NewsHolder) contentView.getTag();
            }

            InfomationListDao data = dataList.get(position);

            // 标题
            holder.news_title.setText(setTitleTextNumbwe(data.getTitle()));

            // 时间
            String showTimeString = data.getPublishTimeStr();
            // For longer strings, keeps characters 5 through 15, 11 in all; a value of 16
            // characters or fewer is shown unchanged.
            if (showTimeString.length() > 16) {
                showTimeString = showTimeString.substring(5, 16);
            }
            holder.news_time.setText(showTimeString);
            return contentView;
        }

        class NewsHolder {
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

        // Empty titles become an empty string; other titles are cut to a length derived from the
        // screen width.
        if (AppCommonUtils.isEmptyString(text)) {
            text = "";
        } else {
            // Integer arithmetic, left to right: with a 1080-pixel screen and 15 dp at 45 px,
            // (1080 - 40) / 45 = 23, times 3 = 69, halved = 34, so titles over 34 characters keep
            // their first 34.
            int nummber = (DensityUtils.getInstance(selfContext).getScreenWidth() - 40)
                    / DensityUtils.dip2px(selfContext, 15.0F) * 3 / 2;
            // A limit of zero or less, as on a very narrow screen, leaves the title whole.
            if (nummber > 0 && text.length() > nummber) {
                text = text.substring(0, nummber);
            }
        }

        return text;
    }

    /**
     * 打开资讯网页
     *
     * @param url 资讯地址
     */
    public void toActivityWeb(String url) {
        // Wraps the URL, passed through AppCommonUtils.replaceLastSegmentWithUserId, with type 2
        // and hands it to ActivityNavigator.startWeb.
        PublicPlamDao publicPlamDao = new PublicPlamDao();
        publicPlamDao.setUrl(AppCommonUtils.replaceLastSegmentWithUserId(url));
        publicPlamDao.setType(2);
        ActivityNavigator.startWeb(selfContext, publicPlamDao);
    }
}

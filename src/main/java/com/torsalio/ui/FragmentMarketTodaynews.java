/*
 * A fragment that shows a paged news list with pull-to-refresh, filled from replies of the
 * information service; tapping a row opens that item's URL in a web screen. onCreateView inflates
 * the layout, wires the list and its listeners, registers a receiver for message 40002 and an
 * error handler, then sends the first request. Each request asks for recordCount items starting at
 * beginIndex. The receiver replaces or appends to dataList, moves beginIndex to the reply's
 * current index, and allows pull-up only while records remain. dataList is shared by the adapter,
 * the click handler and the receiver.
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
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.InfoRequests;
import com.torsalio.response.InfomationResponseParser;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

public class FragmentMarketTodaynews extends BaseFragment {
    private static final String TAG = FragmentMarketTodaynews.class
            .getSimpleName();
    private BaseActivity selfContext;
    private View view;
    private LayoutInflater minflater;
    private TextView not_data_text;

    private PullToRefreshListView pull_view;
    private NewsAdpater adpater;

    /**
     * Backing data for the adapter; it is cleared only when a successful reply arrives while
     * beginIndex is 0, otherwise new items are appended.
     */
    private ArrayList<InfomationListDao> dataList = new ArrayList<InfomationListDao>();

    private int secuCode = 0;
    private int marketType = 0;
    private int infomationType = 1;
    /**
     * Paging offset sent with every request: reset to 0 by pull-down, and set to the reply's
     * current index after each successful reply.
     */
    private int beginIndex = 0;
    /**
     * Number of records asked for per request.
     */
    private int recordCount = 15;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_investment_opinion,
                container, false);
        // The host activity must be a BaseActivity or this cast throws; selfContext is later used
        // for screen metrics and navigation.
        selfContext = (BaseActivity) getActivity();
        minflater = inflater;
        // The order matters: views must exist before listeners and receivers touch pull_view, and
        // the receivers are registered before initReq so the first reply is handled.
        initView();
        initlistener();
        initRep();
        initReq();
        return view;
    }


    private void initView() {
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        // Starts with pull-down only; the receiver switches to BOTH when the server reports more
        // records.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adpater = new NewsAdpater();
        pull_view.setAdapter(adpater);

    }

    private void initlistener() {
        pull_view
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // With beginIndex back at 0, the next reply clears dataList instead of
                        // appending to it.
                        beginIndex = 0;
                        initReq();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Keeps the beginIndex set by the last reply, so this request fetches the
                        // following page.
                        initReq();
                    }
                });
        pull_view
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView,
                                            View view, int position, long l) {
                        // List positions here run one ahead of dataList, so position 1 maps to
                        // item 0; the range check drops taps outside the data, such as position 0.
                        int index = position - 1;
                        if (index >= 0 && index < dataList.size()) {
                            InfomationListDao dao = dataList.get(index);
                            LogUtil.log(TAG, "点击了=" + index);
                            toActivityWeb(dao.getUrl());
                        }
                    }
                });
    }


    private void initRep() {
        repInfomationList();
        initRepErr();
    }


    public void initRepErr() {
        addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_INFORMATION,
                new ServiceChannelManager.RequestErrorListener() {
                    @Override
                    public void onRequestError(EsbServiceManager.ServiceType st) {
                        // Ends the refresh indicator only while the fragment still has its
                        // activity and is attached; the message is printed either way.
                        if (selfContext != null && !isDetached()) {
                            pull_view.onRefreshComplete();
                        }
                        LogUtil.print(getString(R.string.no_intenet));
                    }
                });
    }


    private void repInfomationList() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INFORMATION,
                40002, new ServiceChannelManager.MessageReceiver() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onReceive(Message msg) {
                        LogUtil.log(TAG, "onReceive40002");
                        // Stops the indicator before parsing, so it ends even when the reply is
                        // flagged as an error.
                        pull_view.onRefreshComplete();
                        ResponseDao responseDao = InfomationResponseParser.parseInfomationList(msg);
                        if (!responseDao.isMsgErr()) {
                            hideLodingData(view);
                            int currentIndex = responseDao.getCurrentIndex();
                            int TotalCount = responseDao.getTotalCount();
                            LogUtil.log(TAG, "当前下标：" + currentIndex + "，总条数：" + TotalCount);
                            // A zero offset means this reply answers a first load or a pull-down,
                            // so the old items are replaced rather than kept.
                            if (beginIndex == 0) {
                                dataList.clear();
                            }
                            // Example: a first reply with current index 15 and total 40 sets
                            // beginIndex to 15 and mode BOTH; a later reply with current index 45
                            // meets 45 >= 40 and leaves only pull-down.
                            beginIndex = currentIndex;
                            ArrayList<InfomationListDao> infomationListDaos = responseDao.getInfomationListDaos();
                            LogUtil.log(TAG, "PPT 资讯列表（今日要闻）：" + infomationListDaos.size());
                            dataList.addAll(infomationListDaos);
                            notifyinfomation();
                            // Shows the empty placeholder when no items have been collected, even
                            // after a successful reply.
                            if (dataList.size() <= 0) {
                                showNotData(view);
                            } else {
                                hideNotData(view);
                            }
                            if (currentIndex >= TotalCount) {
                                pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        }
                    }
                });
    }

    private void initReq() {
        // Every argument is fixed except beginIndex and recordCount, which carry the paging state.
        InfoRequests
                .sendInfoRequestFromSender(
                        this,
                        1,
                        "news",
                        "证券市场新闻 | 国际股市动态 | 名人言论 | 私募股权 | 资讯早拼盘 | 资讯下午茶",
                        null,
                        null,
                        null,
                        0,
                        null,
                        null,
                        beginIndex,
                        recordCount);
    }


    private void notifyinfomation() {
        // Recreates and attaches the adapter if it is missing before refreshing it.
        if (adpater == null) {
            adpater = new NewsAdpater();
            pull_view.setAdapter(adpater);
        }
        adpater.notifyDataSetChanged();
    }

    class NewsAdpater extends BaseAdapter {

        public NewsAdpater() {
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position rather than the data object; the click handler reads dataList
            // directly instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewsHolder holder = null;
            // Inflates and caches the two text views only for a new row; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = minflater.inflate(R.layout.item_market_news, null);
                holder = new NewsHolder();
                holder.news_title = (TextView) convertView
                        .findViewById(R.id.stock_infomation_title);
                holder.news_time = (TextView) convertView
                        .findViewById(R.id.stock_infomation_time);
                convertView.setTag(holder);
            } else {
                holder = (NewsHolder) convertView.getTag();
            }
            InfomationListDao infomationListDao = dataList.get(position);
            String title = infomationListDao.getTitle();
            title = setTitleTextNumbwe(title);
            String news_time = infomationListDao.getPublishTimeStr();
            holder.news_title.setText(title);
            // Longer time strings are cut to their characters at indexes 5 through 15; a
            // 19-character string therefore shows 11 characters, and strings of 16 or fewer are
            // shown whole.
            if (news_time.length() > 16) {
                news_time = news_time.substring(5, 16);
            }
            holder.news_time.setText(news_time);
            return convertView;
        }

        class NewsHolder {
            PictureView news_icon;
            TextView news_title;
            TextView news_time;
        }
    }

    /**
     * 即时新闻标题适配
     */
    private String setTitleTextNumbwe(String text) {
        // Empty input becomes an empty string instead of being measured.
        if (AppCommonUtils.isEmptyString(text)) {
            text = "";
        } else {
            // Estimates how many characters fit on one line. Example: width 1080 minus 40 gives
            // 1040; 15dp at density 3 is 45px; 1040 / 45 = 23 by integer division; 23 * 3 / 2 = 34
            // characters.
            int wLenth = DensityUtils.getInstance(selfContext).getScreenWidth() - 40;
            int fLenth = DensityUtils.dip2px(selfContext, 15.0F);
            int width = (wLenth / fLenth) * 3 / 2;
            // A zero estimate, as on a very narrow screen, leaves the title uncut instead of
            // emptying it.
            if (width > 0) {
                if (text.length() > width) {
                    text = text.substring(0, width);
                }
            }
        }
        return text;
    }

    public void toActivityWeb(String url) {
        // The URL first goes through the prefix-stripping helper, then is wrapped in a
        // PublicPlamDao with type 2 for the web navigator.
        url = AppCommonUtils.stripUrlPrefix(url);
        PublicPlamDao dao = new PublicPlamDao();
        dao.setUrl(url);
        dao.setType(2);
        ActivityNavigator.startWeb(selfContext, dao);
    }
}

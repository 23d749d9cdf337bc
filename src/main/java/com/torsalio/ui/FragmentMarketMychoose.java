/*
 * Shows news for the stocks in the user's saved records, paged with pull-to-refresh. When the user
 * is logged out it shows a login panel, and when there are no records it shows an add-stock panel.
 * The query key is built from cached stock details as sh- or sz-prefixed codes joined by " | ",
 * then sent with beginIndex and recordCount. The 40002 reply handler appends the page, moves
 * beginIndex forward and toggles pull-up. Requests are sent only while logged in. The login and
 * add-stock screens report back through onActivityResult, which is matched on the result code and
 * reloads the list.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.quoteDao.InfomationListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.InfoRequests;
import com.torsalio.response.InfomationResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.SearchHistoryManager;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

/**
 * 自选资讯
 * 
 */
public class FragmentMarketMychoose extends BaseFragment {
    private static final String     TAG             = FragmentMarketMychoose.class.getSimpleName();
    private View                    view;
    private PullToRefreshListView   pull_view;
    private NewsAdpater             adpater;
    /**
     * Backing list for NewsAdpater. It is cleared when a reply arrives while beginIndex is 0;
     * otherwise each page is appended.
     */
    private ArrayList<InfomationListDao> infomationDaos = new ArrayList<InfomationListDao>();

    /**
     * Shown instead of loading when the user is not logged in; its button opens the login screen.
     */
    private LinearLayout            layout_login;
    private Button                  btn_login;
    /**
     * Request code for the login screen; onActivityResult compares it against the result code.
     */
    private final int               RESULT_LOGIN    = 10;
    /**
     * Shown when there are no saved stock records; its button opens the search screen to add one.
     */
    private LinearLayout            layout_add_sel;
    private Button                  btn_add_sel;
    /**
     * Passed to the search screen both as the BUNDLE_RESULT extra and as the request code;
     * onActivityResult matches it against the result code.
     */
    private final int               RESULT_ADD_SEL  = 12;

    /**
     * Reset to 0 by pull-down and by the add-stock result, and replaced by each reply's current
     * index.
     */
    private int beginIndex = 0;// 请求开始下标
    private int recordCount = 15;// 请求每页返回记录数量

    /**
     * Stock codes joined by " | ". initReq rebuilds the key for a first page or when it is empty,
     * and later pages reuse it.
     */
    private String searchKey = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout also holds the login and add-stock panels looked up in initView.
        view = inflater.inflate(R.layout.fragment_investment_opinion, container, false);
        initView();
        initlistener();
        initRep();
        // Runs after the processors are registered. When logged out it sends nothing.
        initReq();
        return view;
    }

    /**
     * 获取缓存中所有缓存的自选股
     */
    private void getCacheSelectionSecurity() {
        // Each record's key is used to look up a StockDetail in the securities cache; records with
        // no cached detail add nothing to the key.
        ArrayList<SearchHistoryManager.HistoryRecord> records = App.getApp().getUserHelper().getHistoryRecords();
        DataCache2 cache = App.getApp().getCacheHelper();
        // Cleared first so a rebuilt key never keeps codes of stocks no longer in the records.
        searchKey = "";
        for (int i = 0; i < records.size(); i++) {
            StockModels.StockDetail data = (StockModels.StockDetail) cache.get(records.get(i).key, DataCache2.DataType.TYPE_SECURITIES);
            if (data != null) {
                // The separator goes only between entries, so two cached stocks give "sh<code> |
                // sz<code>".
                if (AppCommonUtils.isEmptyString(searchKey)) {
                    searchKey = getSearchKey(data);
                } else {
                    searchKey = searchKey + " | " + getSearchKey(data);
                }
            }
        }
        LogUtil.d(TAG, "PPT 查询自选股新闻KEY:" + searchKey);
        // The branch depends on the record count, not on whether any key was built, so records
        // without cached details still send a request, possibly with an empty key.
        if (records.size() > 0) {
            AppCommonUtils.hideView(layout_add_sel);
            reqInformationList(searchKey);
        } else {
            hideLodingData(view);
            AppCommonUtils.showView(layout_add_sel);
            LogUtil.d(TAG, "PPT 没有自选股" + records.size());
        }
    }

    /**
     * Builds one stock's query term from its masked market value and secuCode. Only two market
     * values are recognised; any other yields an empty string.
     */
    public String getSearchKey(StockModels.StockDetail detail) {
        String key = "";
        // 高16位为市场类型
        int marketType = detail.market & 0xFFFF0000;

        // Compared after masking, so the low 16 bits of market do not matter: 65536 gives the "sh"
        // prefix and 131072 the "sz" prefix.
        if (marketType == 65536) {
            key = "sh" + detail.secuCode;
        } else if (marketType == 131072) {
            key = "sz" + detail.secuCode;
        }
        return key;
    }

    private void initView() {
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        layout_login = (LinearLayout) view.findViewById(R.id.layout_login);
        layout_add_sel = (LinearLayout) view.findViewById(R.id.layout_add_sel);
        btn_login = (Button) view.findViewById(R.id.btn_login);
        btn_add_sel = (Button) view.findViewById(R.id.btn_add_sel);
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adpater = new NewsAdpater();
        pull_view.setAdapter(adpater);
        // Logged-out users see the login panel with the loading indicator hidden, since initReq
        // will not send a request.
        if (!AppCommonUtils.isLoggedIn()) {
            hideLodingData(view);
            AppCommonUtils.showView(layout_login);
        } else {
            AppCommonUtils.hideView(layout_login);
        }
    }

    private void initlistener() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting forces initReq to rebuild the key from the cache and makes the reply
                // replace the list.
                beginIndex = 0;
                initReq();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reuses searchKey and the beginIndex from the last reply to fetch the next page.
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
                    String url = news.getUrl();
                    toActivityWeb(url);
                }

            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The login result comes back to this fragment's onActivityResult.
                ActivityNavigator.startLoginForResultFromFragment(FragmentMarketMychoose.this, RESULT_LOGIN);
            }
        });
        btn_add_sel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 设置为搜索为添加自选股
                Intent nintent = new Intent((BaseActivity) getActivity(), ActivitySearchCenter.class);
                nintent.putExtra("BUNDLE_SEARCH_TYPE", 1);
                nintent.putExtra("BUNDLE_RESULT", RESULT_ADD_SEL);
                // Started from the fragment so its result reaches this fragment's
                // onActivityResult.
                startActivityForResult(nintent, RESULT_ADD_SEL);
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
                // On a request error the loading indicator and spinner are stopped and a
                // no-network message is shown; the list is left unchanged.
                hideLodingData(view);
                pull_view.onRefreshComplete();
                LogUtil.showMessage(getString(R.string.no_intenet));
            }
        });
    }

    /**
     * 资讯列表
     */
    private void repInfomationList() {

        // Every 40002 reply hides the loading indicator and stops the spinner. An error reply
        // shows a toast with the server's error text and changes nothing else.
        this.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INFORMATION, 40002, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(Message msg) {
                LogUtil.d(TAG, "PPT onReceive40002");
                hideLodingData(view);
                pull_view.onRefreshComplete();
                ResponseDao daos = InfomationResponseParser.parseInfomationList(msg);
                if (daos.isMsgErr()) {
                    LogUtil.showToast(getActivity(), getString(R.string.data_fail_try_again) + daos.getErrorMessage());
                } else {
                    // 当前索引
                    int currentIndex = daos.getCurrentIndex();
                    // 记录数总数
                    int totalCount = daos.getTotalCount();
                    LogUtil.d(TAG, "当前下标：" + currentIndex + "，总条数：" + totalCount);
                    // beginIndex is still 0 for a first page, a pull-down or a return from adding
                    // stocks, so old items are dropped first.
                    if (beginIndex == 0) {
                        infomationDaos.clear();
                    }
                    // Example: a reply with currentIndex 15 and totalCount 40 sets beginIndex to
                    // 15 and enables pull-up. The next page then starts at 15 and reuses the
                    // existing key.
                    beginIndex = currentIndex;
                    ArrayList<InfomationListDao> information = daos.getInfomationListDaos();
                    LogUtil.d(TAG, "PPT 资讯列表（自选股）：" + information.size());
                    infomationDaos.addAll(information);
                    notifyinfomation();
                    // The empty-state view follows the whole list, not just this page.
                    if (infomationDaos.size() <= 0) {
                        showNotData(view);
                    } else {
                        hideNotData(view);
                    }

                    // When currentIndex reaches totalCount only pull-down remains; otherwise
                    // pull-up fetches the next page.
                    if (currentIndex >= totalCount) {
                        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                }

            }

        });
    }

    public void initReq() {
        // When logged out nothing is sent, and any loading indicator shown by the caller stays
        // until a later reply or error.
        if (AppCommonUtils.isLoggedIn()) {
            // The key is rebuilt for a first page or while it is empty. Later pages reuse it.
            if (beginIndex == 0 || AppCommonUtils.isEmptyString(searchKey)) {
                getCacheSelectionSecurity();
            } else {
                reqInformationList(searchKey);
            }

        }
    }

    public void reqInformationList(String searchKey) {
        // Market type is 0 and the category filter is null. The stock codes go in the search-key
        // position, followed by the paging values.
        InfoRequests.sendInfoRequestFromSender(this, 1, "news", null, null, null, null, 0,
                null, searchKey, beginIndex, recordCount);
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
     * 按屏幕宽度截断标题
     */
    private String setTitleTextNumbwe(String content) {
        if (AppCommonUtils.isEmptyString(content)) {
            content = "";
        } else {
            // Integer formula: (screen width - 40) / pixel size of 15dp, then times 3/2. For
            // example, width 1080 with 45px gives 23 * 3 / 2 = 34 characters.
            int TextNumbwe = ((DensityUtils.getInstance(selfContext).getScreenWidth() - 40) / DensityUtils.dip2px(selfContext, 15.0F)) * 3
                    / 2;
            // A limit of zero or less leaves the title uncut.
            if (TextNumbwe > 0 && content.length() > TextNumbwe) {
                content = content.substring(0, TextNumbwe);
            }
        }
        return content;
    }

    class NewsAdpater extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            NewsHolder holder;
            if (convertView == null) {
                // The inflater is taken from the activity whenever a new row is needed; recycled
                // rows skip this.
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_market_news, null);
                holder = new NewsHolder();
                holder.news_title = (TextView) convertView.findViewById(R.id.stock_infomation_title);
                holder.news_time = (TextView) convertView.findViewById(R.id.stock_infomation_time);
                convertView.setTag(holder);
            } else {
                holder = (NewsHolder) convertView.getTag();
            }
            // Position indexes infomationDaos directly, so getCount and this list must stay in
            // step through notifyinfomation.
            InfomationListDao infomationDao = infomationDaos.get(position);

            // 设置标题文字，按屏幕宽度截断
            String dateText = setTitleTextNumbwe(infomationDao.getTitle());

            holder.news_title.setText(dateText);

            // 设置时间
            String mTime = infomationDao.getPublishTimeStr();
            // Strings longer than 16 characters keep indices 5 to 15, so yyyy-MM-dd HH:mm:ss
            // becomes MM-dd HH:mm.
            if (mTime.length() > 16) {
                mTime = mTime.substring(5, 16);
            }
            holder.news_time.setText(mTime);

            return convertView;
        }

        class NewsHolder {
            TextView news_title;
            TextView news_time;
            PictureView news_icon;
        }
    }

    /**
     * 跳转指定页面的web
     */
    public void toActivityWeb(String url) {
        // The URL's prefix is stripped and the page is marked as type 2 before navigation.
        PublicPlamDao web = new PublicPlamDao();
        web.setUrl(AppCommonUtils.stripUrlPrefix(url));
        web.setType(2);
        ActivityNavigator.startWeb((BaseActivity) getActivity(), web);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "PPT requestCode:" + requestCode + " resultCode:" + resultCode);
        // Branches on resultCode. RESULT_LOGIN checks the login state again before loading, and
        // RESULT_ADD_SEL restarts from the first page.
        switch (resultCode) {
            case RESULT_LOGIN:
                // The login screen may return without a login, so the state is read again, not
                // assumed.
                if (!AppCommonUtils.isLoggedIn()) {
                    hideLodingData(view);
                    AppCommonUtils.showView(layout_login);
                } else {
                    AppCommonUtils.hideView(layout_login);
                    // The indicator is shown before the request; the reply or error handler hides
                    // it.
                    showLodingData(view);
                    initReq();
                }
                break;
            case RESULT_ADD_SEL:
                // Forces initReq to rebuild the key so newly added stocks are included, and makes
                // the reply replace the list.
                beginIndex = 0;
                showLodingData(view);
                initReq();
                break;
            default:
                break;
        }
    }
}

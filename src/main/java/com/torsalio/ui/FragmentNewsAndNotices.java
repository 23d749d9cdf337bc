/*
 * Shows a paged list of news or announcement articles for one security, loaded over HTTP and
 * opened in a web screen when tapped. newInstance stores the market, code and list type in the
 * arguments. onCreateView reads them back, sets up a vertical RecyclerView whose adapter wraps
 * newsInfoList, and requests the first page; the adapter's load-more callback requests each later
 * page. Each request is a signed map of offset, page size, info type and a search key, which is
 * either built from code and market or left empty, depending on isSHZH. Replies are parsed with
 * Gson, newIndex moves forward by counts after each applied page, and a short page ends loading.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.torsalio.adapter.NewsAndNoticesAdapter;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.NewsContentListDao.NewsContentInfo;
import com.torsalio.dao.NewsContentListDao.NewsContentResult;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.SignUtils;
import com.torsalio.utils.FileUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentNewsAndNotices extends BaseFragment {


    private static final String TAG = FragmentNewsAndNotices.class.getSimpleName();
    private View view;
    private BaseActivity context;
    private RecyclerView recyclerView;

    private LinearLayoutManager linearLayoutManager;
    private NewsAndNoticesAdapter newAndNoticesAdapter;

    /**
     * The adapter wraps this same list, so item clicks index it directly with the adapter
     * position.
     */
    private List<NewsContentInfo> newsInfoList = new ArrayList<>(); //新闻
    private String type;

    /**
     * The values below are meant as the type passed to newInstance, which is sent as InfoType.
     */
    public static final String PROCLAMATION = "proclamation";   //公告
    public static final String NEWS = "news";                   //新闻
    public static final String RESEARCHREPORT = "researchreport";
    /**
     * Offset of the next page. It starts at 0 and grows by counts after each applied reply, and
     * both the first load and load-more read it.
     */
    private int newIndex = 0;               //新闻
    private int newIndexForgonggao = 0;     //公告
    /**
     * Page size, and also the limit: a reply with fewer rows than this is taken as the last page.
     */
    private int counts = 10;                //请求量
    private DataCache2 cache_helper; //缓存助手


    private String market, code;            //传递过来的值：市场、代码

    /**
     * The argument keys set here must match the keys initResult reads back.
     */
    public static FragmentNewsAndNotices newInstance(String market, String code, String type) {

        FragmentNewsAndNotices fragmentNewsAndNotices = new FragmentNewsAndNotices();
        Bundle args = new Bundle();
        args.putString("stock_market", market);
        args.putString("stock_code", code);
        args.putString("BUNDLE_TYPE", type);

        LogUtil.log(TAG, "FragmentNewsAndNotices ,market = " + market +
                ", code = " + code + ",type = " + type);

        fragmentNewsAndNotices.setArguments(args);

        return fragmentNewsAndNotices;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated with a null root, so the root element's layout_ attributes are not applied by
        // the inflater.
        view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_news_notices, null);
        // initResult must run first, since initViewData needs context and initReq needs type;
        // initView must find recyclerView before initViewData configures it.
        initResult();
        initView();
        initViewData();
        initEvent();
        initReq();
        initResp();

        return view;
    }

    private void initResult() {

        cache_helper = App.getApp().getCacheHelper();
        // The host context is cast to BaseActivity without a check.
        context = (BaseActivity) getContext();

        // Expects the arguments set by newInstance; a fragment created without them fails here.
        Bundle stock_market = getArguments();
        market = stock_market.getString("stock_market");
        code = stock_market.getString("stock_code");
        type = stock_market.getString("BUNDLE_TYPE");
    }

    private void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_news_notices_recyclerview);
    }

    private void initViewData() {

        /**设置LayoutManager为LinearLayoutManager**/
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        /**新闻和公告的Adapter**/
        newAndNoticesAdapter = new NewsAndNoticesAdapter(context, R.layout.activity_stock_news_content, newsInfoList);
        recyclerView.setAdapter(newAndNoticesAdapter);

        // Load-more reuses the type from the arguments and the current newIndex, so each call asks
        // for the page after the last applied one.
        newAndNoticesAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                repInfomationListPlus(type);
            }
        }, recyclerView);

        // Opens ActivityWeb with the article URL, a fixed title and type in a PublicPlamDao under
        // "BUNDLE_WEB_DAO", plus the article id and a startNews marker as extras.
        newAndNoticesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PublicPlamDao bean = new PublicPlamDao();
                bean.setUrl(newsInfoList.get(position).getUrl());
                bean.setTitle("新闻资讯");
                bean.setType(2000);
                Intent intent = new Intent(selfContext, ActivityWeb.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDLE_WEB_DAO", bean);
                intent.putExtras(bundle);

                intent.putExtra("NewsID", newsInfoList.get(position).getArticleid());
                intent.putExtra("startNews", "startNews");
                startActivity(intent);
            }
        });
    }

    private void initEvent() {
    }

    private void initReq() {

        repInfomationListPlus(type);
    }

    private void initResp() {
    }

    private void repInfomationListPlus(String type) {

        Map<String, Object> map = new HashMap<>();
        map.put("beginIndex", newIndex);
        map.put("recordCount", counts);
        // InfoType is always set here; the branch below only decides the search key.
        map.put("InfoType", type);
        // For markets where isSHZH is false, the search key is built from code and market;
        // otherwise it is sent empty.
        if (!isSHZH()) {
            map.put("SearchKey", getSearchKey());
        } else {
            if (!type.equals(type)) {
                map.put("Column", "要闻");
            } else {
                map.put("InfoType", type);
            }
            map.put("SearchKey", "");

        }

        // The signed map is what the request sends, so any key added after this line would not go
        // out.
        Map<String, Object> sign = SignUtils.sign(map);
        RetrofitService.tgwApi.getNewsContentList(sign).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Runs for every response before the parse, so loadMoreEnd or loadMoreFail below
                // can still override the state.
                newAndNoticesAdapter.loadMoreComplete();
                try {
                    Gson gsonHelper = new Gson();
                    LogUtil.log("newsKey", response.body().toString());
                    NewsContentResult newsContentResult = gsonHelper.fromJson(response.body().toString(), NewsContentResult.class);

                    // Gson returns null for an empty body, and that case counts as a failed load.
                    if (newsContentResult == null) {
                        newAndNoticesAdapter.loadMoreFail();
                    } else {
                        // A page is applied if it has rows or if the list already has rows. An
                        // empty first page shows the no-data placeholder, while an empty later
                        // page adds nothing, ends loading and still advances newIndex.
                        if (newsContentResult.getData().getInfo().size() > 0 || newsInfoList.size() != 0) {
                            // newIndex is 0 only before the first applied page, so only that reply
                            // replaces the rows.
                            if (newIndex == 0) {
                                newsInfoList.clear();
                            }
                            hideNotData(view);
                            newsInfoList.addAll(newsContentResult.getData().getInfo());
                            // When a page comes back with fewer than counts rows, it is the last
                            // page; for example, pages of 10 and 7 give 17 rows.
                            if (newsContentResult.getData().getInfo().size() < counts) {
                                newAndNoticesAdapter.loadMoreEnd();
                            }
                            // For example, two applied pages of 10 move newIndex from 0 to 10 and
                            // then to 20.
                            newIndex = newIndex + counts;
                            newAndNoticesAdapter.notifyDataSetChanged();
                        } else {
                            showNotData(view);
                        }

                    }

                } catch (Exception e) {
                    // Any failure while parsing or reading the reply, including a missing data
                    // section, is printed and reported as a failed load; the list keeps its earlier rows.
                    e.printStackTrace();
                    newAndNoticesAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure newIndex is left unchanged, so the next load-more asks for
                // the same offset again.
                newAndNoticesAdapter.loadMoreFail();
            }
        });
    }

    /**
     * 是否是沪深中文交易所
     * @return
     */
    public boolean isSHZH() {
        // Only market affects the result, but code is parsed as well, so both must be decimal
        // integers or NumberFormatException is thrown; it is called before the request, outside
        // the try.
        int symbol = Integer.parseInt(code);
        int sourceMarket = Integer.parseInt(market);
        return AppCommonUtils.isSpecialStatusA(sourceMarket);
    }

    /**
     * 获取股票的本地资讯key值
     */
    public String getSearchKey() {
        // The key comes from FileUtil, built from the stock code and market that were passed in.
        return FileUtil.buildSearchKey(code, market);

    }

    /**
     * 获取列表控件
     */
    public RecyclerView getFragmentList() {
        // Exposes the list view so callers can reach it directly.
        return recyclerView;
    }

}

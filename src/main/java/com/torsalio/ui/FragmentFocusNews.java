/*
 * Shows one news column as a list inside a pull-to-refresh scroll view, loaded over Retrofit. The
 * column name, column type and search key come from the fragment arguments. They decide the
 * request parameters, whether an ad banner header is shown (for "要闻"), and whether the login
 * prompt is toggled (for "自选"). requestData sends a signed parameter map and, on each reply,
 * refills newsInfoList, which the adapter reads. A tap on a row opens ActivityWeb with that
 * article's URL. The banner carousel runs between onStart and onStop.
 */
package com.torsalio.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.adapter.NewsContentAdapter;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.NewsContentListDao.NewsContentInfo;
import com.torsalio.dao.NewsContentListDao.NewsContentResult;
import com.torsalio.dao.ad.AdPositionType;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.navigation.ActivityListenerRegistry;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.SignUtils;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.ad.AdBannerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentFocusNews extends BaseFragment {
    private View view = null;
    private NewsContentAdapter newsContentAdapter;//资讯界面的适配器
    private AdBannerView mAdBannerView;
    private PullToRefreshScrollView pull_view;
    private MyListView myListView;
    private LinearLayout ll_login,ll_news_data;
    private RelativeLayout rl_not_data;
    private Button btn_login;
    private List<NewsContentInfo> newsInfoList;
    /**
     * Number of records requested, starting at 10 and growing by 10 on each pull-up.
     */
    private int recordcount = 10;

    private Gson gson;
    private StringBuilder urlContest;

    /**
     * One instance serves every tap; its URL, title and type are overwritten before it is put in
     * the intent.
     */
    final PublicPlamDao dao = new PublicPlamDao();//创建dao
    private String ColumnName,ColumnType,SearchKey;
    private final static String TAG = FragmentFocusNews.class.getSimpleName();

    private View vHead;

    /**
     * The adapter requires a click listener, but this one does nothing.
     */
    private NewsContentAdapter.ItemClickListener mListener = new NewsContentAdapter.ItemClickListener() {
        @Override
        public void myOnClick(int position, View v) {
        }


    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_focus_news, container, false);

        // The fragment must be created with an arguments Bundle, otherwise getArguments returns
        // null and these reads throw.
        Bundle arguments = getArguments();
        ColumnName = arguments.getString("ColumnName");
        ColumnType = arguments.getString("ColumnType");
        SearchKey = arguments.getString("SearchKey");

        initView();
        requestData();
        initListener();
        return view;
    }



    private void initView() {
        // The banner header is inflated for every column, so mAdBannerView is never null in the
        // lifecycle methods, but it is attached to the list only for "要闻".
        vHead = View.inflate(selfContext, R.layout.item_title_news, null);
        mAdBannerView = (AdBannerView)vHead.findViewById(R.id.ad_banner_view);
        btn_login = (Button) view.findViewById(R.id.btn_login);
        ll_login = (LinearLayout) view.findViewById(R.id.ll_login);
        ll_news_data = (LinearLayout) view.findViewById(R.id.ll_news_data);
        rl_not_data = (RelativeLayout) view.findViewById(R.id.not_data_layout);
        urlContest = new StringBuilder();


        pull_view = (PullToRefreshScrollView) view.findViewById(R.id.pull_view);
        gson = new Gson();
        newsInfoList = new ArrayList<>();
        myListView = (MyListView) view.findViewById(R.id.my_listview);

        try {
            if ("要闻".equals(ColumnName)) {
                // The header is added before setAdapter, which older Android ListViews require for
                // addHeaderView.
                myListView.addHeaderView(vHead);
            } else if ("自选".equals(ColumnName)) {

            }
            newsContentAdapter = new NewsContentAdapter(selfContext, newsInfoList, mListener, ColumnType);
            myListView.setAdapter(newsContentAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initBannerData(){
        // Only the "要闻" column configures the banner and loads it from cache before refreshing.
        mAdBannerView.setAd_key(AdPositionType.NEWS_INFO_TOP.positon_key_word);
        mAdBannerView.setBaseActivity(selfContext);
        mAdBannerView.getDataFromCacheAndRefresh();
    }

    private void calculateHeight() {
        // After the first layout, the banner height is set to screen width / 3.6; for example,
        // 1080 pixels gives 300. The listener then removes itself so this runs only once.
        // removeOnGlobalLayoutListener needs API 16, hence the TargetApi annotation.
        mAdBannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAdBannerView.getLayoutParams();
                {
                    lp.height = (int) (DensityUtils.getInstance(selfContext).getScreenWidth() / 3.6f);;
                }
                mAdBannerView.setLayoutParams(lp);
                mAdBannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        mAdBannerView.startCarousel();
    }

    @Override
    public void onStop() {
        super.onStop();
        mAdBannerView.stopCarousel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the registry entry and the banner listeners when the view is torn down.
        ActivityListenerRegistry.getInstance().removeActivityListener(selfContext);
        mAdBannerView.unregisterListeners();
    }
    /**
     * Every request starts at index 0 and asks for recordcount items, and the list is cleared
     * when the answer arrives, so results replace the list instead of appending, even with two
     * loads in flight. After two pull-ups it asks for 30 records.
     */
    private void requestData() {

        Map<String, Object> parmLoginMap = new HashMap<>();
        parmLoginMap.put("beginIndex", 0);
        parmLoginMap.put("recordCount", recordcount);
        // Named columns send their search key, and four of them add an InfoType. Any other column
        // sends an empty search key together with its own name as Column.
        if ("自选".equals(ColumnName)){
            parmLoginMap.put("SearchKey",SearchKey);
        } else if ("资讯".equals(ColumnName)){
            parmLoginMap.put("SearchKey",SearchKey);
            parmLoginMap.put("InfoType","news");
        } else if ("公告".equals(ColumnName)){
            parmLoginMap.put("SearchKey",SearchKey);
            parmLoginMap.put("InfoType","proclamation");
        } else if ("公司大事".equals(ColumnName)){
            parmLoginMap.put("SearchKey",SearchKey);
            parmLoginMap.put("InfoType","companyevent");
        } else if ("研报".equals(ColumnName)){
            parmLoginMap.put("SearchKey",SearchKey);
            parmLoginMap.put("InfoType","researchreport");
        } else {
            parmLoginMap.put("SearchKey","");
            parmLoginMap.put("Column",ColumnName);
        }

        // The request is sent with the map returned by SignUtils.sign, not with the raw parameter
        // map.
        Map<String,Object> signMap = SignUtils.sign(parmLoginMap);
        Call<String> loginCall = RetrofitService.tgwApi.getNewsContentList(signMap);
        loginCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                // 处理结果
                try {
                    // The list is cleared before parsing, so a failed parse or a null body leaves
                    // it empty; the catch block then refreshes the adapter and shows the no-data
                    // view.
                    newsInfoList.clear();
                    String retStr = response.body().toString();
                    NewsContentResult nResult = gson.fromJson(retStr, NewsContentResult.class);
                    // An empty info list shows the no-data view and refreshes the adapter, so the
                    // cleared list is drawn empty.
                    if (nResult.getData().getInfo().size() <= 0) {
                        newsContentAdapter.notifyDataSetChanged();
                        rl_not_data.setVisibility(View.VISIBLE);
                    } else {
                        rl_not_data.setVisibility(View.GONE);
                        LogUtil.log("NewsContent==", nResult.getData().getInfo().get(0).getTitle());

                        for (int i = 0; i < nResult.getData().getInfo().size(); i++) {
                            newsInfoList.add(nResult.getData().getInfo().get(i));
                            nResult.getData().getInfo().get(i).getAdv_news_top();
                        }
                        newsContentAdapter.notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    newsContentAdapter.notifyDataSetChanged();
                    rl_not_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t)
            {//请求失败
                // On a network failure the no-data view is shown, but the list keeps the items it
                // already had.
                rl_not_data.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initListener() {
        //初始化广告轮播
        if ("要闻".equals(ColumnName)){
            initBannerData();
            calculateHeight();
        }

        //对用户未登陆自选页面进行的初始化和监听
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only logged-out users are sent to login; the prompt is hidden again in onResume
                // once the user is logged in.
                if (!AppCommonUtils.isLoggedIn()){//表示未登陆状态
                    // 登录登陆页面
                    ActivityNavigator.startLoginAndRegister(selfContext);
                    if (AppCommonUtils.isLoggedIn()) {
                        ll_login.setVisibility(View.GONE);
                    }
                }
            }
        });

        //对上拉下拉加载更多的监听
        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestData();
                // onRefreshComplete is called right after the request is queued, so the spinner
                // stops before the data arrives.
                pull_view.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                recordcount = recordcount + 10;
                requestData();
                pull_view.onRefreshComplete();
            }
        });

        //设置listview的监听
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // For "要闻" the banner header takes row 0, so position 1 is newsInfoList[0].
                if ("要闻".equals(ColumnName)){
                    position = position - 1;
                }
                // 点击头部或列表正在刷新时没有对应的新闻
                if (position < 0 || position >= newsInfoList.size()) {
                    return;
                }
                //使用WebView标题默认传入内容
                dao.setUrl(newsInfoList.get(position).getUrl());
                dao.setTitle("新闻资讯");
                dao.setType(2000);
                // The web screen receives the dao as a serialized bundle extra, the article id as
                // NewsID, and a startNews marker.
                Intent intent = new Intent(selfContext, ActivityWeb.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDLE_WEB_DAO", dao);
                intent.putExtras(bundle);
                intent.putExtra("NewsID",newsInfoList.get(position).getArticleid());
                intent.putExtra("startNews","startNews");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login prompt is rechecked on every resume, so returning from the login screen while
        // logged in hides it.
        if ("自选".equals(ColumnName)) {
            if (AppCommonUtils.isLoggedIn()) {
                ll_login.setVisibility(View.GONE);
            } else if (!AppCommonUtils.isLoggedIn()){
                ll_login.setVisibility(View.VISIBLE);
            }
        }
    }

}

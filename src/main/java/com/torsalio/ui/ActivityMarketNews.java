/*
 * Shows a tabbed screen of news columns with a right-side drawer for choosing which columns to
 * follow. On create it reads which self-select tab to open from the intent and builds the views.
 * It turns recently viewed securities found in the cache into a search key, then asks the server
 * for up to 50 columns. Each answer splits the columns into a default grid, a recommended grid and
 * a list of tab titles, then rebuilds one fragment per title on the ViewPager and TabLayout. Taps
 * on recommended columns are recorded in followMap or cancelMap, and the confirm button sends
 * those changes, each success reloading the columns.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.torsalio.adapter.NewsPagerAdapter;
import com.torsalio.adapter.NewsColumnAdapter;
import com.torsalio.adapter.NewsGridAdapter;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.InvestmentDao.InvesStockPoolDao;
import com.torsalio.dao.SuccessDao;
import com.torsalio.dao.marketnewsDao.MarketNewsResult;
import com.torsalio.dao.marketnewsDao.NewsInfo;
import com.torsalio.model.StockModels.StockDetail;
import com.torsalio.tgw.R;
import com.torsalio.ui.selfselect.SelfSelectStockFragment;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.SearchHistoryManager;
import com.torsalio.utils.SignUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 行情快讯
 */
public class ActivityMarketNews extends BaseNormalActivity implements View.OnClickListener {

    private static final String TAG = ActivityMarketNews.class.getSimpleName();
    private Gson gson;
    private List<InvesStockPoolDao> dataList;
    private int userId;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private NewsPagerAdapter adapter;
    /**
     * Kept parallel to defaultTitle: initListener adds exactly one fragment per title, in the same
     * order.
     */
    private ArrayList<BaseFragment> fragmentList;
    private ImageView iv_news_choose;
    private DrawerLayout drawerLayout;
    private RelativeLayout right;
    private GridView default_gview;
    private NewsGridAdapter defaultGridViewAdapter;
    private GridView recommend_gview;
    private NewsColumnAdapter recommendGridViewAdapter;
    private List<NewsInfo> defaultList;
    private List<NewsInfo> recommendList;
    private List<NewsInfo> newsInfoList;
    private BaseActivity selfContext;
    /**
     * Columns that become tabs: every default column plus each recommended column whose
     * Is_Optional is "1", in server order.
     */
    private ArrayList<NewsInfo> defaultTitle;
    private Button btn_news_confirm;
    private int commands;
    /**
     * Column ID to column name for columns switched to followed since the last confirm; a tap
     * removes the ID from cancelMap, so an ID sits in at most one of the two maps.
     */
    private HashMap<String, String> followMap = null;
    /**
     * Column ID to column name for columns switched to unfollowed since the last confirm, emptied
     * after the confirm button sends them.
     */
    private HashMap<String, String> cancelMap = null;
    private RelativeLayout rl_not_data;
    private ArrayList<ItemDataObject> selectionList = null;
    /**
     * Stays null when no cached security resolves, and is passed unchanged as the "SearchKey"
     * argument of every fragment.
     */
    private String searchKey;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_market_news;
    }

    /**
     * Created on the main thread, so message 0 from initListener refreshes the pager adapter on a
     * later loop turn, after the pager and tabs are wired; an empty adapter is left alone.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (adapter != null) {
                        if (adapter.getCount() > 0) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * initView must run before requestData because the response writes into the lists, maps and
     * adapters it creates. initResult must run first so every later toSelfSelectPage call sees the
     * intent values. The Retrofit callback runs on the main thread after onCreate returns, so
     * showLoding comes before hindLoding even though it is called after the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfContext = this;
        initActionBar();
        initResult();
        initView();
        getCacheSelectionSecurity();
        requestData();
        initData();
        showLoding();
    }
    /**
     * Does nothing unless the flag is set and a "自选" column produced a SelfSelectStockFragment;
     * otherwise it moves the pager to that tab and passes index on to the fragment.
     */
    public void toSelfSelectPage(boolean isToSelfSelectTab, int index){
        if(isToSelfSelectTab && fragmentSelfSelectStock != null){
            viewPager. setCurrentItem(selfSelectPageIndex);
            fragmentSelfSelectStock.selectPage(index);

        }
    }
    /**
     * Position of the "自选" tab within defaultTitle, set while the fragments are built.
     */
    int selfSelectPageIndex = 0;
    SelfSelectStockFragment fragmentSelfSelectStock;
    /**
     * Runs on each successful column response, after that response has cleared fragmentList and
     * refilled defaultTitle. Example: titles [A, 自选, B] give fragments [FocusNews, SelfSelect,
     * FocusNews] and selfSelectPageIndex 1.
     */
    private void initListener() {
        for (int j = 0; j < defaultTitle.size(); j++) {
            String newsName = defaultTitle.get(j).getColumnName();
            String newsType = defaultTitle.get(j).getColumnType();
            Bundle bun = new Bundle();
            bun.putString("ColumnType", newsType);
            bun.putString("ColumnName", newsName);
            bun.putString("SearchKey", searchKey);

            // The fragment type is chosen by an exact match on the column name, not by its type or
            // ID.
            if(newsName.equals("自选")){
                fragmentSelfSelectStock = SelfSelectStockFragment.newInstance();
                fragmentSelfSelectStock.setArguments(bun);
                fragmentList.add(fragmentSelfSelectStock);
                selfSelectPageIndex = j;
            }else{
                FragmentFocusNews fragmentFocusNews = new FragmentFocusNews();
                fragmentFocusNews.setArguments(bun);
                fragmentList.add(fragmentFocusNews);
            }


        }

        // A new adapter is built on every reload, sharing the same defaultTitle and fragmentList
        // objects for the tab titles and the pages.
        adapter = new NewsPagerAdapter(getSupportFragmentManager(), defaultTitle, fragmentList);
        viewPager.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one alive, so moving between nearby
        // tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(4);
        //把TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(viewPager);
        // Called on every reload, so a follow change made through the drawer also moves the pager
        // back to the requested self-select tab.
        toSelfSelectPage(isToSelfSelectTab, selfSelectTabIndex);
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    private void initActionBar() {
        setTitleText(getString(R.string.market_news));
    }
    boolean isToSelfSelectTab = false;
    int selfSelectTabIndex = 0;
    private void initResult() {
        // Missing extras default to false and 0, which leaves the pager on its first tab.
        isToSelfSelectTab = getIntent().getBooleanExtra("INVESTMENT_IS_TO_SELF_SELECT_TAB", false);
        selfSelectTabIndex = getIntent().getIntExtra("INVESTMENT_TO_SELF_SELECT_TAB_INDEX", 0);
    }

    /**
     * The grid adapters get the same defaultList and recommendList objects that the response later
     * clears and refills, so notifyDataSetChanged is enough to update the grids.
     */
    private void initView() {
        selectionList = new ArrayList<ItemDataObject>();
        followMap = new HashMap<String, String>();
        cancelMap = new HashMap<String, String>();
        dataList = new ArrayList<>();
        rl_not_data = (RelativeLayout) findViewById(R.id.not_data_layout);
        newsInfoList = new ArrayList<>();
        defaultList = new ArrayList<>();
        recommendList = new ArrayList<>();
        defaultTitle = new ArrayList<>();
        default_gview = (GridView) findViewById(R.id.default_gview);
        defaultGridViewAdapter = new NewsGridAdapter(selfContext, defaultList);
        default_gview.setAdapter(defaultGridViewAdapter);
        recommend_gview = (GridView) findViewById(R.id.recommend_gview);
        recommendGridViewAdapter = new NewsColumnAdapter(selfContext, recommendList);
        recommend_gview.setAdapter(recommendGridViewAdapter);
        btn_news_confirm = (Button) findViewById(R.id.btn_news_confirm);
        btn_news_confirm.setOnClickListener(this);
        // The logged-in user's ID, read once here and sent with every column and follow request.
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        gson = new Gson();
        tabLayout = (TabLayout) findViewById(R.id.tlMain);
        viewPager = (ViewPager) findViewById(R.id.vpMain);
        iv_news_choose = (ImageView) findViewById(R.id.iv_news_choose);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        fragmentList = new ArrayList<>();
        iv_news_choose.setOnClickListener(this);
        // Locked closed so a swipe cannot open it; iv_news_choose opens it in code and the confirm
        // button closes it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Confirm closes the drawer, then sends every cancellation (command 2) before every follow
     * (command 0). Each maps is cleared after its loop, so the next confirm sends only newer taps.
     * Each successful request starts its own reload, so three changes can reload the columns three
     * times.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_news_confirm://确定
                drawerLayout.closeDrawer(Gravity.RIGHT);

                if (cancelMap.size() > 0) {
                    //前端取消关注
                    for (Map.Entry<String, String> entry : cancelMap.entrySet()) {
                        System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                        followRequest(entry.getKey(), 2, entry.getValue());
                    }
                    cancelMap.clear();
                }
                cancelMap.clear();
                if (followMap.size() > 0) {
                    //前端关注
                    for (Map.Entry<String, String> entry : followMap.entrySet()) {
                        System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                        followRequest(entry.getKey(), 0, entry.getValue());
                    }
                    followMap.clear();
                }
                followMap.clear();
                break;

            case R.id.iv_news_choose://选择
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;

            default:
                break;
        }

    }

    private void initData() {
        // A tap flips Is_Optional: "1" becomes "0" and the ID moves to cancelMap; anything else
        // becomes "1" and the ID moves to followMap. Only local state changes until confirm is
        // pressed.
        recommend_gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsInfo info = recommendList.get(position);
                if ("1".equals(info.getIs_Optional())) {
                    info.setIs_Optional("0");
                    followMap.remove(recommendList.get(position).getColumnID());
                    cancelMap.put(recommendList.get(position).getColumnID(), recommendList.get(position).getColumnName());
                } else {
                    info.setIs_Optional("1");
                    followMap.put(recommendList.get(position).getColumnID(), recommendList.get(position).getColumnName());
                    cancelMap.remove(recommendList.get(position).getColumnID());
                }
                // Removing and re-adding the same object at the same position keeps the list
                // order; the notify afterwards redraws the tapped cell with its new flag.
                recommendList.remove(position);
                recommendList.add(position, info);
                recommendGridViewAdapter.notifyDataSetChanged();
            }
        });
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /*网络关注访问数据
       * */
    private void followRequest(
            final String columnID, int commands, String name) {
        // Sends one signed setColumn request for a column; command is 0 to follow or 2 to remove,
        // as the inline note says.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("UserID", userId);
        map.put("command", commands);//command: 0新增、2删除
        map.put("ColumnID", columnID);
        map.put("ColumnName", name);
        // Signing is the last step before the call, after all four parameters are in the map.
        SignUtils.sign(map);
        Call<String> mCall = RetrofitService.tgwApi.setColumn(map);
        mCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    String str = response.body().toString();
                    SuccessDao bean = gson.fromJson(str, SuccessDao.class);

                    // Success is read from v_errno of the first info entry and then reloads every
                    // column. A null body, an empty info list or bad JSON ends in the catch with
                    // no reload, and onFailure does nothing.
                    if ("0".equals(bean.getData().getInfo().get(0).getV_errno())) {
                        requestData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * Asks for 50 records starting at 1 for the current user, with ColumnID -1 and order 2, and
     * rebuilds the whole screen from the answer.
     */
    private void requestData() {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("begin", 1);
        map.put("Record", 50);
        map.put("Userid", userId);
        map.put("ColumnID", -1);
        map.put("order", 2);
        SignUtils.sign(map);
        Call<String> mCall = RetrofitService.tgwApi.getColumnNews(map);
        mCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Clearing on each answer means every reload, including the ones after several
                    // follow changes at once, rebuilds the grids, titles and fragments from scratch
                    // rather than appending.
                    defaultList.clear();
                    recommendList.clear();
                    defaultTitle.clear();
                    fragmentList.clear();
                    String msg = response.body().toString();
                    MarketNewsResult downloadArrayResult = gson.fromJson(msg, MarketNewsResult.class);
                    newsInfoList = downloadArrayResult.getData().getInfo();
                    LogUtil.log("ColumnType", newsInfoList.get(0).getColumnType());
                    if (downloadArrayResult.getData().getInfo().size() == 0) {
                        rl_not_data.setVisibility(View.VISIBLE);
                    } else {
                        rl_not_data.setVisibility(View.GONE);
                        // Example: A (Is_Default "1"), B (Is_Optional "1") and C (Is_Optional "0")
                        // give defaultList [A] and recommendList [B, C].
                        for (int i = 0; i < newsInfoList.size(); i++) {
                            if ("1".equals(newsInfoList.get(i).getIs_Default())) {
                                defaultList.add(newsInfoList.get(i));
                            } else {
                                recommendList.add(newsInfoList.get(i));
                            }
                        }

                        // A second pass, so with the example above defaultTitle becomes [A, B]:
                        // defaults plus followed recommended columns.
                        for (int i = 0; i < newsInfoList.size(); i++) {
                            if ("1".equals(newsInfoList.get(i).getIs_Default()) ||
                                    "1".equals(newsInfoList.get(i).getIs_Optional())) {
                                defaultTitle.add(newsInfoList.get(i));
                            }
                        }
                        defaultGridViewAdapter.notifyDataSetChanged();
                        recommendGridViewAdapter.notifyDataSetChanged();
                        // The grids are notified before initListener, so the drawer and the tabs
                        // reflect the same answer.
                        initListener();
                        hindLoding();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    rl_not_data.setVisibility(View.VISIBLE);
                    hindLoding();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtil.log("cuowu----", "jinle");
                rl_not_data.setVisibility(View.VISIBLE);
                hindLoding();
            }
        });
    }
    /**
     * Each history record's key is looked up in the securities cache, and only records with a
     * cached StockDetail are kept. The search key is built only when at least one record resolves,
     * so searchKey otherwise keeps its earlier value.
     */
    private void getCacheSelectionSecurity() {
        ArrayList<SearchHistoryManager.HistoryRecord> list = App.getApp().getUserHelper().getHistoryRecords();
        selectionList.clear();

        DataCache2 cache = App.getApp().getCacheHelper();
        for (int i = 0; i < list.size(); i++){

            ItemDataObject ido = new ItemDataObject();
            ido.key = list.get(i).key;
            StockDetail detail = (StockDetail)cache.get(list.get(i).key, DataCache2.DataType.TYPE_SECURITIES);
            if (detail != null){
                ido.abbr = detail.secuName;
                ido.code = detail.secuCode;
                ido.marketype = detail.marketType;
                selectionList.add(ido);
            }


        }
        if(selectionList.size()>0){
           searchKey = getSearchKey().toString();
        }
    }

    /**
     * Joins one entry per kept security with "|"; the code must parse as an int and is padded to
     * six characters. Example: types 65536 and 131072 with codes 600000 and 2 give "sh600000|sz"
     * plus the padded "2".
     */
    private String getSearchKey(){
        String ret = "";
        for (int i = 0; i < selectionList.size(); i++){

            ItemDataObject obj = selectionList.get(i);

            // high 16 bits hold the market type
            int marketType = obj.marketype & ~0xffff;
            String code = NumberFormatUtil.padLeft(Integer.parseInt(obj.code), 6);
            String scode = "";
            if (marketType == 65536)
                scode = "sh" + code;
            else if (marketType == 131072)
                scode = "sz" + code;
            else
                scode = "";

            // The separator is added only once ret is non-empty. An unmatched type after a match
            // leaves a trailing "|", while one before any match adds nothing.
            if (!AppCommonUtils.isEmptyString(ret)){
                ret = ret + "|" + scode;
            }else {
                ret = scode;
            }

        }
        return ret;
    }

    /**
     * One cached history security: its cache key, market type, code and short name copied from the
     * StockDetail.
     */
    private class ItemDataObject{

        public DataCache2.PairKey key;
        public int marketype;
        public String code;
        public String abbr;
        public double lastPrice;
        public double changeRate;
        public double perClose;

        /**
         * lastPrice and changeRate start as NaN rather than 0, and perClose keeps the default 0.
         */
        public ItemDataObject(){
            lastPrice = Double.NaN;
            changeRate = Double.NaN;
        }

    };

}

/*
 * Shows the investment viewpoint list with an ad banner as its list header. onCreate reads the
 * user id, builds the list and banner, and wires the pull listeners. It registers the 20014 reply
 * handler and the error handler, sends the first page request, fixes the banner height after
 * layout and starts the banner. Paging is driven by currentIndex: pull-down resets it to 0 and
 * reloads the ads, and pull-up sends the stored index. Each reply clears the list on index 0,
 * stores the server's index and switches the pull mode. The banner carousel runs between onResume
 * and onPause, and its listeners are unregistered in onDestroy.
 */
package com.torsalio.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.AdRecord;
import com.torsalio.dao.AllConfig.InitConfig;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.InvestmentDao.InvesConsultingListDao;
import com.torsalio.dao.InvestmentDao.InvesOpinionKitsListDao;
import com.torsalio.dao.ad.ADInfoDao;
import com.torsalio.dao.ad.AdPositionType;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.ad.AdBannerView;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ActivityInvestmentViewpoint extends BaseNormalActivity implements FinishCallback {

    private static final String TAG = ActivityInvestmentViewpoint.class.getSimpleName();
    private BaseActivity selfContext = this; // 上下文

    // 参数
    private PullToRefreshListView pull_view;
    /**
     * Created with this activity as its FinishCallback, so onFinish redraws the list.
     */
    ImageLoader picassoUtil;
    /**
     * Offset sent with the next request. 0 means the next successful reply replaces dataList, and
     * after each reply it holds the server's current index.
     */
    private int currentIndex = 0; // 当前下标
    private int pageCount = 15;
    /**
     * Backs DataAdapter; rows are read from it by position.
     */
    private ArrayList<InvesOpinionKitsListDao> dataList = new ArrayList<InvesOpinionKitsListDao>();
    private int userID;
    private AdBannerView mAdBannerView;
    private List<ADInfoDao.DataBean.InfoBean> mInfoBeanList;
    private List<String> mBannerImageList;
    /**
     * Fetched lazily from the App in initSlider.
     */
    private DataCache aCache;

    DataAdapter dataAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate runs, so it is already in place during the base
        // class's creation steps.
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);
        userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        initActionBar();
        initView();
        initListener();
        initRep();
        // Handlers are registered in initRep before initReq sends the first request, so the first
        // reply is not missed.
        initReq();
        // Sizing waits for a layout pass because it changes the banner's layout params.
        calculateHeight();
        mAdBannerView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdBannerView.unregisterListeners();
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_investment_viewpoint;
    }

    public void initActionBar(){
        setTitleText(getString(R.string.investment_viewpoint));
    }

    /**
     * 注册界面控件方法
     *
     */
    public void initView() {
        picassoUtil = new ImageLoader(selfContext, this);
        pull_view = (PullToRefreshListView) findViewById(R.id.pull_view);
        LayoutInflater inflate = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is inflated without a parent and then added to the list as its header row.
        View headView = inflate.inflate(R.layout.include_head_viewpoint, null);
        mAdBannerView = (AdBannerView) headView.findViewById(R.id.ad_banner_view);
        initSlider();
        if(pull_view.getRefreshableView() != null) {
            pull_view.getRefreshableView().addHeaderView(headView);
        }
        dataAdapter = new DataAdapter();
        pull_view.setAdapter(dataAdapter);
    }

    /**
     * 加载滚动广告*/
    public void initSlider(){
        if(aCache == null){
            aCache = App.getApp().getaCache();
        }
        //首先从缓存获取广告
        HashMap<Integer, AdRecord> adRecord = new HashMap<Integer, AdRecord>();
        // Ad configs cached under this key are turned into AdRecords keyed by their list index,
        // each given type 2.
        List<InitConfig> initConfig = JsonUtils.parseTitleConfigs(aCache.getAsJSONArray("point_page_ad_img"));
        if(initConfig.size()>0) {
            for (int i = 0; i < initConfig.size(); i++) {
                AdRecord ad_record = new AdRecord();
                InitConfig ad = initConfig.get(i);
                ad_record.id = i;
                ad_record.imageUrl = ad.getImg_url();
                ad_record.actionCMD = ad.getAction_cmd();
                // This always yields 2, so every cached config becomes a type-2 record.
                ad_record.type = AppCommonUtils.parseIntSafe(""+2);
                adRecord.put(ad_record.id, ad_record);
            }
        }else{
            // When the cache holds no configs, records saved to file are used instead.
            adRecord = FileUtil2.loadAdRecords();
        }

        String imageUrl = "";
        //从广告缓存里获取广告图片
        for (Iterator it = adRecord.keySet().iterator(); it.hasNext(); ) {
            int id = (Integer) it.next();
            AdRecord record = adRecord.get(id);
            if (record.type == 2) {
                imageUrl = record.imageUrl;
            }
        }

        LogUtil.debug(TAG, "观点广告：" + imageUrl);
        // Exceptions from banner setup are caught and printed, so a banner failure does not stop
        // the rest of onCreate.
        try {
            initAdBanner();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载轮播图*/
    public void initAdBanner(){
        // The banner loads ads for the OPINION_TOP position, first from cache and then refreshed.
        mAdBannerView.setAd_key(AdPositionType.OPINION_TOP.positon_key_word);
        mAdBannerView.setBaseActivity(mSelfActivity);
        mAdBannerView.getDataFromCacheAndRefresh();


    }

    private void calculateHeight(){
        mAdBannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onGlobalLayout() {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAdBannerView.getLayoutParams();
                            // The height is screen width divided by 3.6; for example, a 1080 px
                            // wide screen gives a 300 px banner.
                            params.height = (int) (DensityUtils.getInstance(selfContext).getScreenWidth() / 3.6f);
                            mAdBannerView.setLayoutParams(params);
							// The listener removes itself after the first layout, so the height is
							// set only once.
							mAdBannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdBannerView.startCarousel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAdBannerView.stopCarousel();
    }

    /**
     * 注册界面事件方法
     *
     */
    public void initListener(){
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at offset 0 so the reply replaces the list, and it also
                // reloads the banner ads; pull-up keeps the stored offset to fetch the next page.
                currentIndex = 0;
                initReq();
                mAdBannerView.loadAdsFromNetwork();
            }

            @Override
            public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
                initReq();
            }
        });

        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
               // Data rows start at list position 2 because of the rows above them, one of which
               // is the banner header; for example, position 2 opens dataList[0]. The range check
               // ignores clicks on non-data rows.
               int index = position - 2;
                if(index>=0 && index<dataList.size()) {
                    InvesOpinionKitsListDao dao = dataList.get(index);
                    toActivityWeb(dao.getSkipURL());
                }
            }
        });
    }

    /**
     * 打开观点网页
     */
    public void toActivityWeb(String url) {
        PublicPlamDao data = new PublicPlamDao();
        // The URL's last segment is replaced with the user id before the web page is opened as
        // type 2.
        data.setUrl(AppCommonUtils.replaceLastSegmentWithUserId(url));
        data.setType(2);
        ActivityNavigator.startWeb(selfContext, data);
    }


    /**
     * 注册网络监听器方法
     *
     */
    public void initRep(){
        replyViewManagementList();
        initRepErr();
    }
    /** 注册错误回调方法 */
    public void initRepErr() {
        // On a network error the refresh spinner is stopped, so the list does not stay stuck in
        // its refreshing state.
        addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
                new ServiceChannelManager.RequestErrorListener() {
                    @Override
                    public void onRequestError(EsbServiceManager.ServiceType type) {
                        pull_view.onRefreshComplete();
                        LogUtil.print(getString(R.string.no_intenet));
                    }
                });
    }

    private void replyViewManagementList() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20014,
                new ServiceChannelManager.MessageReceiver() {

                    @Override
                    public void onReceive(Message msg) {
                        LogUtil.debug(TAG, "onReceive:20014");
                        // The spinner is stopped before the error check, so it also ends on an
                        // error reply.
                        pull_view.onRefreshComplete();
                        ResponseDao responseDao = ResponseParser3.parseOpinionKitsList(msg);
                        int currentIndex1 = responseDao.getCurrentIndex();
                        int totalCount = responseDao.getTotalCount();
                        // An error reply returns before the loading view is hidden and before
                        // currentIndex changes, so the list and its paging position stay as they
                        // were.
                        if (responseDao.isMsgErr()) {
                            return;
                        }
                        hindLoding();
                        if (currentIndex == 0)
                            dataList.clear();
                        LogUtil.debug(TAG, "当前下标 =" + currentIndex1 + "总条数 =" + totalCount);
                        currentIndex = currentIndex1;
                        // For example, index 45 of 45 leaves only pull-from-start, which turns off
                        // pull-up paging until more items exist.
                        if (currentIndex >= totalCount) {
							// 加载完成
                            pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        ArrayList<InvesOpinionKitsListDao> opinionKitsListDao = responseDao
                                .getOpinionKitsListDaos();
                        dataList.addAll(opinionKitsListDao);
                        // The empty placeholder depends on the merged list, not on just this page.
                        if(dataList.size()>0){
                            hideNotData();
                        }else{
                            showNotData();
                        }
                        dataAdapter.notifyDataSetChanged();

                    }
                });
    }

    /**
     * 初始话请求参数方法
     *
     */
    public void initReq(){
        reqViewManagementList();
    }
    /** 观点请求接口 */
    public void reqViewManagementList() {
        // Only the offset and the page size of 15 vary; the other arguments are fixed for the
        // viewpoint query.
        InvestmentMessages.sendInvestTransfer(selfContext, 0, 0, 1, 0L, 0L, 1,
                currentIndex, pageCount);
    }

    @Override
    public void onFinish(Object result) {
        LogUtil.debug(TAG, "完成");
        dataAdapter.notifyDataSetChanged();
    }

    /**
     * 数据列表适配器
     *
     */
    class DataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the data item; rows are read from dataList instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused through a holder stored in the view tag, so findViewById runs
            // only when a new row is inflated.
            MyHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflate = (LayoutInflater) selfContext
                        .getSystemService(BaseActivity.LAYOUT_INFLATER_SERVICE);
                convertView = inflate.inflate(R.layout.item_invest_option_list,
                        null);
                holder = new MyHolder();
                holder.tv_nick = (TextView) convertView
                        .findViewById(R.id.tv_work_room_name);
                holder.tv_title = (TextView) convertView
                        .findViewById(R.id.tv_title);
                holder.tv_point_time = (TextView) convertView
                        .findViewById(R.id.tv_time);
                holder.title_icon = (ImageView) convertView.findViewById(R.id.iv_cover);
                holder.part_line = convertView.findViewById(R.id.view_divide);
                holder.tv_v = (CircleImageView) convertView.findViewById(R.id.tv_v);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            InvesOpinionKitsListDao investMentCalendarDao = dataList
                    .get(position);
            // 数据入口
            InvesConsultingListDao consultingListDao = JsonUtils.parseConsultingList
                    (investMentCalendarDao.getSeqExtend());
            holder.tv_title.setText(""+investMentCalendarDao.getViewKitsTitle());
            // The text is the studio name plus a dash, then the adviser name, or just the name
            // when there is no studio; for example, studio "A" and name "B" give "A-B".
            holder.tv_nick.setText((TextUtils.isEmpty(consultingListDao
                    .getStudioName()) ? "" : consultingListDao.getStudioName() +
                    "-") + consultingListDao.getConsultingName()+"");
            holder.tv_nick.setVisibility(View.VISIBLE);
            holder.tv_point_time.setText(DateTimeUtils.toDateTimeString
                    (investMentCalendarDao.getPublishTime()));

            ArrayList<ImageDao> pictureList = investMentCalendarDao.getPictureList();
            // Only the first picture is shown, and the cover is hidden when the item has none.
            if(pictureList.size()!=0) {
                holder.title_icon.setVisibility(View.VISIBLE);
                ImageHelper.getInstance().displayInternal(selfContext, pictureList.get(0).getPicturePath(), holder.title_icon, 2, R.drawable.default_bg_img, R.drawable.default_bg_img);
            }else{
                holder.title_icon.setVisibility(View.GONE);
            }

            // The divider is hidden under the last row only.
            if(position == (dataList.size()-1)){
                holder.part_line.setVisibility(View.GONE);
            }else{
                holder.part_line.setVisibility(View.VISIBLE);
            }
            //加载头像
            ImageHelper.getInstance().displayInternal(selfContext,consultingListDao.getHeadPhotoAddress(), holder.tv_v, 2, R.drawable.face_default, R.drawable.face_default);

            return convertView;
        }
    }

    /**
     * 缓存对象
     *
     */
    public final class MyHolder {

        TextView tv_nick;
        TextView tv_title;
        TextView tv_point_time;
        ImageView title_icon;
        View part_line;
        CircleImageView tv_v;

    }
}

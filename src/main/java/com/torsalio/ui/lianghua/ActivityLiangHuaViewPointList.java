/*
 * Shows a paged list of strategy view points for one product and service, which launch passes in
 * as intent extras. onCreate binds the views, reads the ids, installs the adapter, wires the two
 * list gestures and registers a receiver for information-service message 40006. It then puts the
 * header into its refreshing state. Both gestures call requestViewPoints, which asks for pageSize
 * rows starting at offset loadedCount. A pull-down sets loadedCount to 0 before asking. Replies
 * arrive later in the receiver, which clears the rows on a reset, appends the page, advances
 * loadedCount and tells the list whether more pages remain. ViewPointAdapter draws dynamics and
 * opens a web page when a row is tapped.
 */
package com.torsalio.ui.lianghua;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.investmentproduct.ConsultDynamicListDao;
import com.torsalio.dao.web.WEB_TYPE;
import com.torsalio.dao.web.WebEnterConfig;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.InfoRequests;
import com.torsalio.response.InfomationResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.image.ImageHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 策略观点列表
 */
public class ActivityLiangHuaViewPointList extends BaseActivity {
    public static final String TAG = ActivityLiangHuaViewPointList.class.getSimpleName();
    /**
     * Intent extra keys written by launch and read by readIntentExtras. A key that doesn't match
     * leaves the id at its default of 0.
     */
    public static final String PRODUCTID = "mProductId";
    public static final String SERVICEID = "mServiceId";

    private int productId = 0;
    private int serviceId = 0;

    @BindView(R.id.layout_title)
    LayoutTitle layoutTitle;

    @BindView(R.id.nprv)
    NewPullToRefreshView nprv;
    @BindView(R.id.lmlv)
    LoadMoreListView lmlv;
    //适配器
    private ViewPointAdapter adapter;
    private Unbinder unbinder;
    //已加载的条数，0 表示重新加载
    private int loadedCount = 0;
    /**
     * Page length sent with every request. With the offset taken from loadedCount, the second page
     * starts at row 15.
     */
    private int pageSize = 15;

    /**
     * Rows drawn by ViewPointAdapter. Only the 40006 receiver adds to this list or clears it.
     */
    private List<ConsultDynamicListDao.ConsultDynamic> dynamics = new ArrayList<>();


    public static void launch(Context context, int productId, int serviceId) {
        Intent intent = new Intent(context, ActivityLiangHuaViewPointList.class);
        intent.putExtra(PRODUCTID, productId);
        intent.putExtra(SERVICEID, serviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liang_hua_view_point_list);
        // Must follow setContentView so the annotated ids resolve in the inflated layout. Every
        // field use below depends on it.
        unbinder = ButterKnife.bind(this);

        // Runs before any request, because requestViewPoints sends productId and serviceId.
        readIntentExtras();
        adapter = new ViewPointAdapter();
        lmlv.setAdapter(adapter);

        setupTitle();
        bindListeners();
        registerMessageProcessor();

        // Nothing in onCreate sends a request directly. The first page depends on the refresh
        // listener bound in bindListeners.
        nprv.setViewRefreshing();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // The current field value, 0, is the fallback when an extra is absent.
        productId = intent.getIntExtra(PRODUCTID, productId);
        serviceId = intent.getIntExtra(SERVICEID, serviceId);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void bindListeners() {
        nprv.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                // Resetting to 0 makes the request start from the first row. It also makes the
                // receiver clear the old rows before it appends.
                loadedCount = 0;
                requestViewPoints();
            }
        });

        lmlv.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
                // loadedCount is left as is, so the next page starts after the rows already held.
                // After one full page the offset is 15.
                requestViewPoints();
            }
        });
    }


    //标题栏
    private void setupTitle() {
        NormalTitleBar titleBar = new NormalTitleBar(mSelfActivity);
        layoutTitle.setAdapter(titleBar);
        titleBar.setTitle("策略观点");
    }

    /**
     * Sends the request and returns at once. The reply is handled only by the 40006 receiver. The
     * offset is loadedCount and the count is pageSize, with empty start and end dates.
     */
    private void requestViewPoints() {
        int userId = AppCommonUtils.getLoginUserId();
        String sId = String.valueOf(serviceId);
        String pId = String.valueOf(productId);
        String startDate = "";
        String endDate = "";
        InfoRequests.sendReportRequest(mSelfActivity, sId, userId, pId, "7",
                startDate, endDate, loadedCount, pageSize, "");
    }

    /**
     * Message 40006 on the information service carries the reply to requestViewPoints.
     * Registration happens in onCreate, before any gesture can send a request.
     */
    private void registerMessageProcessor() {
        mSelfActivity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INFORMATION,
                40006, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message esbMessage) {
                        LogUtil.log(TAG, "onReceive:40006");
                        // Runs before any check, so both the refresh and load-more indicators stop
                        // even when the reply is an error or empty.
                        finishRefresh();
                        ConsultDynamicListDao result = InfomationResponseParser.parseConsultDynamicList(esbMessage);
                        // On an error reply the rows, loadedCount and the list's page-finished
                        // flag are left unchanged.
                        if (!result.isMsgErr()) {
                            List<ConsultDynamicListDao.ConsultDynamic> extraInfos = result.getConsultDynamicList();
                            //展示数据
                            if (extraInfos != null && extraInfos.size() != 0) {
                                // An empty page returns before this point, so rows, loadedCount
                                // and the page-finished flag stay unchanged even after a reset to
                                // 0.
                                if (loadedCount == 0) {
                                    //清除原有数据
                                    dynamics.clear();
                                }
                                //加载数量总数
                                int count = extraInfos.size();
                                loadedCount += count;
                                int totalCount = result.getTotalCount();
                                // With a total of 40 and pages of 15, 15 and 10, loadedCount goes
                                // 15, 30, 40. Only the last value reaches the total and marks the
                                // list as finished.
                                if (loadedCount < totalCount) {
                                    //没有加载完成
                                    lmlv.setPageIsFinish(false);
                                } else {
                                    lmlv.setPageIsFinish(true);
                                }
                                //加载数据
                                dynamics.addAll(extraInfos);
                                //刷新数据
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
        );
    }

    /**
     * Reads dynamics directly. An item's id is simply its position.
     */
    private class ViewPointAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dynamics.size();
        }

        @Override
        public Object getItem(int position) {
            return dynamics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the ViewHolder stored as convertView's tag, so findViewById runs only when a row
         * is first inflated.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_lh_viewpoint, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.subTitle = (TextView) convertView.findViewById(R.id.tv_sub_title);
                holder.titleIcon = (ImageView) convertView.findViewById(R.id.title_icon);
                holder.commentNum = (TextView) convertView.findViewById(R.id.fragment_home_point_comment_num);
                holder.vIcon = (ImageView) convertView.findViewById(R.id.tv_v);
                holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder != null) {
                ConsultDynamicListDao.ConsultDynamic dynamic = dynamics.get(position);
                holder.title.setText(dynamic.getTitle());
                holder.name.setText(dynamic.getConsultName());

                CharSequence content = dynamic.getContent();
                content = FileUtil.toSpannable(content.toString());
                holder.subTitle.setText(content);

                String publishTime = dynamic.getPublishTime();
                // Shows only the first 10 characters. A shorter value is shown whole, and a null
                // value shows nothing.
                if (publishTime != null && publishTime.length() > 10) {
                    publishTime = publishTime.substring(0, 10);
                } else if (publishTime == null) {
                    publishTime = "";
                }
                holder.commentNum.setText(publishTime);


                // The picture field holds JSON. Only the first picture's address is used, and any
                // parse failure or missing part leaves url empty.
                String s = dynamic.getPictureUrl();
                ConsultDynamicListDao.PictureListDao bean = null;
                String url = "";
                try {
                    bean = JSONObject.parseObject(s, ConsultDynamicListDao.PictureListDao.class);
                    if (bean != null) {
                        List<ConsultDynamicListDao.PictureListDao.PictureInfoBean> infos = bean.getPicture_info();
                        if (infos != null && infos.size() > 0) {
                            ConsultDynamicListDao.PictureListDao.PictureInfoBean info = infos.get(0);
                            if (info != null) {
                                url = info.getPicture_address();
                            }
                        }
                    }

                } catch (Exception e) {

                }

                ImageHelper imageHelper = ImageHelper.getInstance();
                imageHelper.displayInternal(selfContext, dynamic.getConsultIconUrl(), holder.vIcon, 2, R.drawable.face_default, R.drawable.face_default);
                imageHelper.displayWithType(selfContext, url, holder.titleIcon, 2);


                ConsultDynamicListDao.ExtendDao extendDao = dynamic.getExtendDao();
                // Cleared first because rows are recycled. Without this, a reftype other than 1, 2
                // or 3 would show the previous row's icon.
                holder.typeIcon.setImageDrawable(null);
                if (extendDao != null) {
                    String reftype = extendDao.getReftype();
                    if (!TextUtils.isEmpty(reftype)) {
                        // Only reftype 1, 2 and 3 set the type icon; any other value leaves the
                        // ImageView empty.
                        if (reftype.equals("1")) {//产品定期陈报
                            holder.typeIcon.setImageResource(R.drawable.icon_lh_viewpoint_chenbao);
                        } else if (reftype.equals("2")) {//咨询动态
                            holder.typeIcon.setImageResource(R.drawable.icon_lh_viewpoint_zixun);
                        } else if (reftype.equals("3")) {//点评观点
                            holder.typeIcon.setImageResource(R.drawable.icon_lh_viewpoint_dianping);
                        }
                    }
                }
            }
            // A new listener is set on every bind so it captures this call's position rather than
            // the one the recycled view last showed.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ConsultDynamicListDao.ConsultDynamic dynamic = dynamics.get(position);
                    WebEnterConfig config = new WebEnterConfig();
                    config.setWeb_type(WEB_TYPE.LIANG_HUA_VIEWPOINT);
                    // The user id is appended straight onto linkUrl with no separator added, so
                    // linkUrl has to end where the id belongs.
                    String url = dynamic.getLinkUrl() + AppCommonUtils.getLoginUserId();
                    config.setWebUrl(url);
                    ActivityNavigator.startWebCommon(mSelfActivity, config);
                }
            });
            return convertView;
        }

    }

    /**
     * Holds one row's child views, kept as the row's tag between getView calls.
     */
    public class ViewHolder {
        TextView name;
        TextView title;
        TextView subTitle;
        TextView commentNum;
        ImageView vIcon;
        ImageView titleIcon;
        ImageView typeIcon;
    }

    /**
     * Ends both the pull-to-refresh and load-more states. The receiver calls it for every 40006
     * reply.
     */
    private void finishRefresh() {
        nprv.onMyRefreshComplete();
        lmlv.setLoadMoreFinish();
    }

}

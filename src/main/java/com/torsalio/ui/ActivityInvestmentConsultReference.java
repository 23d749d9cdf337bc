/*
 * Shows a paged list of advisor reference reports and opens a tapped report in the in-app web
 * page. The launch methods pack ids into the intent. onCreate reads them, builds the category
 * popup, wires the pull-to-refresh list with a header row, sends the first page request and
 * registers the reply handler for service message 20004. Requests and replies share mBeginIndex
 * and internalReference: a pull-down or a popup choice restarts paging with the selected category,
 * while load-more reuses the index the last reply returned. Each reply either replaces or extends
 * mConsultReferenceList, which the adapter was built on.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.InvestmentDao.InvesInitMessageDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.popwindows.PopupItem;
import com.torsalio.popwindows.TitlePopup;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**投顾内参*/
@Deprecated
public class ActivityInvestmentConsultReference extends BaseActivity{

    private int imageHeight;
    private LoadMoreListView mPullToRefreshListView;
    private RelativeLayout mRLNotData;

    private LayoutTitle titleFrame ;
    private NormalTitleBar titleAdapter ;
    private boolean isFirstChange = true;
    /**
     * Backing list handed to the adapter at construction; replies change it in place and then
     * notify the adapter, so it is never reassigned.
     */
    private List<InvesInitMessageDao> mConsultReferenceList = new ArrayList<>();
    /**
     * Five day-report images cycled by row position modulo 5, e.g. row 7 uses index 2,
     * report_day_3; used for type 1 and for unknown types.
     */
    public int[] imageResArrays = new int[] {R.drawable.report_day_1,
            R.drawable.report_day_2,R.drawable.report_day_3,
            R.drawable.report_day_4,R.drawable.report_day_5};
    private int mConsultingId = 0;
    private int mProductId = 0;
    /**
     * Paging cursor sent with each request: 0 asks for the first page, otherwise it holds the
     * current index returned by the last successful reply.
     */
    private int mBeginIndex = 0;
    /**
     * Page size sent with every request, both on refresh and on load-more.
     */
    private int mPageCount = 10;
    private ConsultReferenceAdapter mConsultReferenceAdapter;
    private NewPullToRefreshView pull_view;
    private TitlePopup titlePopup;
    /**
     * Version id from the intent, 3 when absent; 13 closes the screen, 3 hides the fifth popup
     * item, and 100 to 103 pick the category sent for that item.
     */
    private int versionsID;
    /**
     * Category value sent with requests; 100001 is the starting value and is restored when the
     * first popup item is chosen.
     */
    private int internalReference = 100001;
    private ImageLoader mPicassoUtil;
    private int workRoomID;
    private int risktype;

    /**投资内参*/
    public static void launch(Activity activity,int productId){
        Intent intent = new Intent(activity,ActivityInvestmentConsultReference.class);
        intent.putExtra("productId",productId);
        activity.startActivity(intent);
    }
    /**投顾内参*/
    public static void launch(Activity activity, int consultingId,int productId,
                              int versionsID, int workRoomID, int INVESTMENT_RISK_TYPE){
        Intent intent = new Intent(activity,ActivityInvestmentConsultReference.class);
        intent.putExtra("consultingId",consultingId);
        intent.putExtra("productId",productId);
        intent.putExtra("versionsID",versionsID);
        intent.putExtra("workRoomID",workRoomID);
        intent.putExtra("INVESTMENT_RISK_TYPE",INVESTMENT_RISK_TYPE);
        activity.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_investment_consult_reference);
    }

    /**
     * Clears the base activity's action-bar default flag each time a view is created, then defers
     * to the normal creation.
     */
    @Override public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        setSetActionBarDefault(false);
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Order matters: getResult builds titlePopup before initListener attaches to it, and initView
     * must find the views before initData and initListener use them.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getResult();
        initView();
        initData();
        initListener();
        initreq();
        initresp();
    }

    private void initresp() {
        repConsultDynamicList();
    }

    private void initreq() {
        reqConsultDynamicList();
    }

    private void getResult() {
        mConsultingId = getIntent().getIntExtra("consultingId",0);
        mProductId = getIntent().getIntExtra("productId",0);
        versionsID = getIntent().getIntExtra("versionsID",3);
        workRoomID = getIntent().getIntExtra("workRoomID",0);
        risktype = getIntent().getIntExtra("INVESTMENT_RISK_TYPE",0);
        // Version 13 shows a toast and calls finish; finish only schedules closing, so the rest of
        // onCreate still runs.
        if(versionsID == 13){
            LogUtil.showToast(selfContext, "请先升级版本，此版本无内参");
            finish();
        }
        // Items are added in the order the index switch in initListener expects: all, daily,
        // weekly, monthly, and the special project item only when versionsID is not 3.
        titlePopup = new TitlePopup(selfContext, -2, -2);
        titlePopup.addItem(new PopupItem(selfContext,"全部",R.drawable.v));
        titlePopup.addItem(new PopupItem(selfContext,"日报",R.drawable.v));
        titlePopup.addItem(new PopupItem(selfContext,"周报",R.drawable.v));
        titlePopup.addItem(new PopupItem(selfContext,"月报",R.drawable.v));
        if(versionsID != 3 ){
            titlePopup.addItem(new PopupItem(selfContext,"专案",R.drawable.v));
        }
    }

    private void initView() {
        titleFrame = (LayoutTitle) findViewById(R.id.layout_title);
        pull_view = (NewPullToRefreshView) findViewById(R.id.pullto_refresh_view);
        mPullToRefreshListView = (LoadMoreListView) findViewById(R.id.pull_list_view);
        mRLNotData = (RelativeLayout) findViewById(R.id.not_data_layout);
        mPicassoUtil = new ImageLoader(mSelfActivity, new FinishCallback() {
            @Override public void onFinish(Object returnResult) {

            }
        });
    }

    private void initData() {
        titleAdapter = new NormalTitleBar(selfContext, false);
        titleFrame.setAdapter(titleAdapter);
        titleAdapter.setTitle("投顾内参");
        titleAdapter.setFirstItem(R.drawable.activity_invest_neican_more, new NormalTitleBar.NormalFirstClickListener() {
            @Override
            public void onClickFirstImage(View imageView) {
                if (titlePopup != null) {
                        titlePopup.showAt(imageView);
                }
            }
        });
        // The header row is added before setAdapter and shifts every list position by one, which
        // the item click handler undoes.
        View item_view = LayoutInflater.from(selfContext).inflate(R.layout.include_invest_all_head, null);
        TextView invest_title = (TextView) item_view.findViewById(R.id.invest_all_title);
        TextView invest_sub_title = (TextView) item_view.findViewById(R.id.invest_all_sub_title);
        ImageView invest_icon = (ImageView) item_view.findViewById(R.id.invest_all_icon) ;
        invest_icon.setBackgroundResource(R.drawable.invest_neican);
        invest_title.setText("投顾内参");
        invest_sub_title.setText("全维度把脉市场，全方位保驾护航");
        mPullToRefreshListView.addHeaderView(item_view);
        mConsultReferenceAdapter = new ConsultReferenceAdapter(mConsultReferenceList);
        mPullToRefreshListView.setAdapter(mConsultReferenceAdapter);
        mPullToRefreshListView.setTitleLayoutAdapter(titleAdapter);
        pull_view.setSelfControllView(mPullToRefreshListView);
    }

    private void initListener() {
        pull_view.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                // Pull-down restarts from the first page and re-enables load-more; because
                // mBeginIndex is 0, the reply then clears the old rows.
                mBeginIndex = 0;
                mPullToRefreshListView.setPageIsFinish(false);
                popController.showPop(0);
                reqConsultDynamicList();
            }
        });
        // Load-more leaves mBeginIndex as the last reply set it, so the request asks for the rows
        // after those already shown.
        mPullToRefreshListView.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
            @Override public void onPullDownLoadMore() {
                reqConsultDynamicList();
            }
        });
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the header view occupies position 0
                position -= 1;
                // A tap on the header gives -1 here and is ignored.
                if(position >= 0){
                    App.getApp().getUserHelper().getUserInfoDao().getUserId();
                    InvesInitMessageDao report = mConsultReferenceList.get(position);
                    // Appending "" turns a null url into the text "null" rather than passing null
                    // on.
                    toActivityWeb(report.getUrl()+"");
                }
            }
        });
        titlePopup.setOnItemClickListener(new TitlePopup.OnItemClickListener() {
            @Override public void onItemClick(PopupItem item, int index) {
                // Each choice only sets internalReference and then calls setViewRefreshing to
                // start a refresh with that category.
                switch (index){
                    case 0:
                        internalReference = 100001;
                        pull_view.setViewRefreshing();
                        break;
                    case 1:
                        internalReference = 1;
                        pull_view.setViewRefreshing();
                        break;
                    case 2:
                        internalReference = 2;
                        pull_view.setViewRefreshing();
                        break;
                    case 3:
                        internalReference = 3;
                        pull_view.setViewRefreshing();
                        break;
                    case 4:
                        // Index 4 exists only when versionsID is not 3; versions 100 and 103 both
                        // map to 6, 101 to 4, 102 to 5, and any other version keeps the previous
                        // category.
                        switch (versionsID){
                            case 100:
                                internalReference = 6;
                                break;
                            case 101:
                                internalReference = 4;
                                break;
                            case 102:
                                internalReference = 5;
                                break;
                            case 103:
                                internalReference = 6;
                                break;
                        }
                        pull_view.setViewRefreshing();
                        break;
                }
            }
        });
    }

    private void reqConsultDynamicList() {
            // The risk type from the intent is turned into a JSON string and sent with the
            // consulting id, product id, category, cursor and page size; the literal 2 and 0 are
            // passed as given.
            String json = JsonUtils.buildRiskTypeJson(risktype);
            InvestmentMessages.sendInvestOrder(mSelfActivity, mConsultingId, 2, mProductId,
                    internalReference, mBeginIndex, mPageCount, 0,json);
    }

    private void repConsultDynamicList() {
        // Registered once in onCreate; every 20004 reply on the investment service arrives here,
        // whether it came from a refresh or from load-more.
        mSelfActivity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20004, new ServiceChannelManager.MessageReceiver() {
            @Override public void onReceive(Message m) {
                // Indicators are closed before the error checks so a failed reply still ends the
                // refresh and load-more spinners.
                pull_view.onMyRefreshComplete();
                popController.closePop();
                if (mPullToRefreshListView != null && mPullToRefreshListView.isLoading()) {
                    mPullToRefreshListView.setLoadMoreFinish();
                }
                int errorCode = m.getUInt32(51);
                m.getUInt32(54);
                ResponseDao dao = ResponseParser3.parseInitMessageList(m);
                // The reply is dropped if field 51 is nonzero, the common error check reports a
                // problem, or parsing flagged an error; the list and cursor then stay as they
                // were.
                if (errorCode != 0 || AppCommonUtils.logErrorIfAny(mSelfActivity, m, 20004)
                        || dao.isMsgErr()) {
                    return;
                }
                int totalCount = dao.getTotalCount();
                // Only a first-page reply clears the list, so a refresh replaces the rows while
                // load-more appends to them.
                if(mBeginIndex == 0){
                    mConsultReferenceList.clear();
                }
                // The cursor becomes the reply's current index; e.g. with totalCount 23, a reply
                // reporting index 23 or more turns off further loading.
                mBeginIndex = dao.getCurrentIndex();

                //当目前加载的页数超过数据的总页数的时候，设置上拉加载的时候的布局为没有更多的记录
                if(dao.getCurrentIndex()>=totalCount){
                    mPullToRefreshListView.setPageIsFinish(true);
                }
                ArrayList<InvesInitMessageDao> list = dao.getInvesInitMessageDaos();
                mConsultReferenceList.addAll(list);

                // 添加数据后刷新列表
                if (mConsultReferenceList.size() != 0 && mConsultReferenceList != null) {
                    // A non-empty list hides the no-data layout; an empty result shows it instead
                    // of a blank list.
                    hideNotData();
                } else {
                    showNotData();
                }
                mConsultReferenceAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Binds each report to a row: the title, the publish time formatted by DateTimeUtils, and a
     * cover image chosen by report type.
     */
    class ConsultReferenceAdapter extends ViewHolderAdapter<InvesInitMessageDao>{
        public ConsultReferenceAdapter(List<InvesInitMessageDao> list){
            super(list);
        }

        @Override protected View getConvertView(int position, View convertView, ViewGroup parent) {
            // Inflates with attachToRoot false so the list, not this method, attaches the row.
            return LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_investment_consult_reference_v35, parent, false);
        }

        @Override protected void bindConvertView(ViewHolderAdapter<InvesInitMessageDao>.ViewHolder holder, int position, View convertView,
                                                 ViewGroup parent) {
            InvesInitMessageDao dao = mDataList.get(position);
            holder.setText(R.id.tv_title,dao.getViewTitle())
                    .setText(R.id.tv_time, DateTimeUtils.toDateTimeString(dao.getPublishTime()))
                    .setOnClickListener(R.id.read_pdf, new View.OnClickListener() {
                        @Override public void onClick(View v) {
                        }
                    });
            // Type 2 gets the weekly image, 3 the monthly image, 4 to 6 the project image, and 1
            // or any other type cycles the day images by position.
            switch (dao.getType()){
                case 1:
                    holder.setImageResource(R.id.iv_content_image, imageResArrays[position%5]);
                    break;
                case 2:
                    holder.setImageResource(R.id.iv_content_image,R.drawable.report_w_1);
                    break;
                case 3:
                    holder.setImageResource(R.id.iv_content_image,R.drawable.report_m_1);
                    break;
                case 4:
                case 5:
                case 6:
                    holder.setImageResource(R.id.iv_content_image,R.drawable.report_project);
                    break;
                default:
                    holder.setImageResource(R.id.iv_content_image, imageResArrays[position%5]);
                    break;
            }
        }
    }

    public void toActivityWeb(String url){
        PublicPlamDao bean = new PublicPlamDao();
        // The report url has its last segment replaced with the user id, and the bean is marked as
        // type 6 with invest mark 1 before the web page opens.
        bean.setUrl(AppCommonUtils.replaceLastSegmentWithUserId(url));
        bean.setType(6);
        bean.setInvestMark(1) ; //设置标志为正常的公众号
        ActivityNavigator.startWeb(selfContext, bean);
    }
}

/*
 * Shows a paged leaderboard of users fetched from the SNS service, with a small line chart for
 * each user. onCreate reads the starting board type, binds views, registers the handlers for
 * replies 5006 and 5028, then triggers a refresh. The pull-to-refresh listener sends 5005 requests
 * carrying the board type, a start index and a page size. Each 5006 reply replaces rows in
 * rankingDataList when dataIndex is 0, or appends them otherwise, and sends one 5027 request per
 * row; the 5028 reply fills that user's chart points, found through userDataMap. Checking a radio
 * button changes rankingType and restarts the refresh.
 */
package com.torsalio.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.model.StockInfo;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.message.ServiceChannelManager.PendingRequest;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.navigation.FaceImageLoader;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.FileUtil;
import com.torsalio.widget.FaceImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Implements the face loader's completion callback so that a finished avatar load redraws the
 * list.
 */
public class ActivityRanking extends BaseActivity implements FaceImageLoader.OnCompleteListener {

    public static final String TAG = ActivityRanking.class.getSimpleName();

    /**
     * Shared by every row's FaceImageView through init; it reports finished loads to onComplete.
     */
    private FaceImageLoader faceViewManager = null;
    private PullToRefreshListView pull_list_view;
    private LinearLayout topTitleLayout;
    private ImageView titleDownImg;
    /**
     * Whether ll_navigation_bar is shown. The title click flips it, and onResume and
     * changeListData reset it to false together with the down arrow image.
     */
    private boolean isOpen = false;
    private LinearLayout ll_navigation_bar;
    private RadioGroup radio_group = null;
    private RadioButton radioBtn_profit, radioBtn_win, radioBtn_double, radioBtn_fans;

    /**
     * 数据索引下标，目前用到了nextIndex
     */
    private int dataIndex = 0;

    /**
     * 排行榜总数据
     */
    private List<StockInfo> rankingDataList = new ArrayList<StockInfo>();

    /**
     * 用户数据
     */
    private HashMap<Integer, StockInfo> userDataMap = new HashMap<Integer, StockInfo>();

    /**
     * 数据适配器及称之处理类
     */
    private RankingAdapter rankingAdapter = null;

    /**
     * 每页获取的数据条数
     */
    private final int COUNT_PRE_PAGE = 15;

    /**
     * 榜单类型
     */
    private int rankingType = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // The order matters: getResult sets rankingType before any request, initView creates
        // pull_list_view and the adapter that initListener and initRep use, and the reply handlers
        // are registered before the refresh below sends the first 5005 request.
        getResult();
        initTitleBar();
        initView();
        initRep();
        initListener();
        //初始化数据
        pull_list_view.setRefreshing();
    }

    /**
     * Looks up the tappable title area and its arrow icon, and makes the arrow visible. The arrow
     * is later swapped between down and up images as the type bar opens and closes.
     */
    public void initTitleBar() {
        topTitleLayout = (LinearLayout) findViewById(R.id.topTitleLayout);
        titleDownImg = (ImageView) findViewById(R.id.titleDownImg);

        AppCommonUtils.showView(titleDownImg);
    }

    public void initView() {
        // The loader must exist before the adapter draws rows, because getView hands it to each
        // new FaceImageView.
        faceViewManager = new FaceImageLoader(this, true, this);
        pull_list_view = (PullToRefreshListView) findViewById(R.id.pull_list_view);
        // Mode.BOTH allows pull-down to reload from the start and pull-up to fetch the next page.
        // The 5006 handler narrows this to pull-down only once no more pages remain.
        pull_list_view.setMode(PullToRefreshBase.Mode.BOTH);

        rankingAdapter = new RankingAdapter();
        pull_list_view.setAdapter(rankingAdapter);

        radio_group = (RadioGroup) findViewById(R.id.radio_group);

        radioBtn_profit = (RadioButton) findViewById(R.id.radioBtn_profit);
        radioBtn_win = (RadioButton) findViewById(R.id.radioBtn_win);
        radioBtn_double = (RadioButton) findViewById(R.id.radioBtn_double);
        radioBtn_fans = (RadioButton) findViewById(R.id.radioBtn_fans);

        ll_navigation_bar = (LinearLayout) findViewById(R.id.ll_navigation_bar);
    }

    public void initListener() {
        // Pull-down resets dataIndex to 0, which makes the next 5006 reply clear the list before
        // adding rows. Pull-up resends the index that the last reply returned, so pages append in
        // order.
        pull_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                dataIndex = 0;
                getRankingData(dataIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getRankingData(dataIndex);
            }
        });
        topTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the board-type bar: an open bar is hidden with a down arrow, a closed
                // one is shown with an up arrow, and isOpen records the new state.
                if (isOpen) {
                    AppCommonUtils.hideView(ll_navigation_bar);
                    titleDownImg.setImageResource(R.drawable.down);
                    isOpen = false;
                } else if (!isOpen) {
                    AppCommonUtils.showView(ll_navigation_bar);
                    titleDownImg.setImageResource(R.drawable.top_white);
                    isOpen = true;
                } else {
                    AppCommonUtils.showView(ll_navigation_bar);
                    titleDownImg.setImageResource(R.drawable.top_white);
                }
            }
        });

        // 为ListView的每一项添加监听
        pull_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions reported here are one ahead of the rankingDataList index, because a
                // header row sits at position 0. Clicks that map outside the data, such as on the
                // header, are ignored; any other click opens that user's home page by id.
                int dataPosition = position - 1;
                if (dataPosition >= 0 && dataPosition < rankingDataList.size()) {
                    int userId = rankingDataList.get(dataPosition).getUserId();
                    ActivityNavigator.startHeniusHome(ActivityRanking.this, userId);
                }
            }
        });
        radio_group.setOnCheckedChangeListener(radioChange);
    }

    /**
     * Maps each button to a board type (double 2, fans 3, profit 5, win 4) and retitles the
     * screen; changeListData then reloads the list. A checkedId that matches none of the four
     * changes nothing.
     */
    private RadioGroup.OnCheckedChangeListener radioChange = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.radioBtn_double:
                    setTitle(getString(R.string.king_double));
                    rankingType = 2;
                    changeListData();
                    break;
                case R.id.radioBtn_fans:
                    setTitle(getString(R.string.king_fans));
                    rankingType = 3;
                    changeListData();
                    break;
                case R.id.radioBtn_profit:
                    setTitle(getString(R.string.king_profit));
                    rankingType = 5;
                    changeListData();
                    break;
                case R.id.radioBtn_win:
                    setTitle(getString(R.string.king_win));
                    rankingType = 4;
                    changeListData();
                    break;
            }
        }
    };


    /**
     * Reads the board type from the launching intent's "request_type" extra, defaulting to 1 when
     * extras exist but lack that key. With no extras, rankingType stays 5. Only types 1 to 4 set a
     * title here, so type 5 leaves the title as it was, and type 1 takes the profit title that the
     * radio buttons pair with type 5.
     */
    public void getResult() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            rankingType = extras.getInt("request_type", 1);
        }
        switch (rankingType) {
            case 1:
                setTitle(getString(R.string.king_profit));
                break;
            case 2:
                setTitle(getString(R.string.king_double));
                break;
            case 3:
                setTitle(getString(R.string.king_fans));
                break;
            case 4:
                setTitle(getString(R.string.king_win));
                break;
        }
    }

    /**
     * 向服务器发送请求
     */
    private void getRankingData(final int startIndex) {

        // Builds message 5005: field 50501 is the board type, 50502 the start index and 50503 the
        // page size of 15. Field 54 repeats rankingType so that the 5006 handler can tell which
        // board a reply belongs to.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_SNS;
        request.message = this.createMessage(ServiceType.SVC_SNS, 5005);
        request.message.addUInt32(50501, rankingType);
        request.message.addUInt32(50502, startIndex);
        request.message.addUInt32(50503, COUNT_PRE_PAGE);
        request.message.addUInt32(54, rankingType);
        LogUtil.log(TAG, "sendRequest5005");
        sendRequest(request);
    }

    /**
     * 消息响应
     */
    public void initRep() {
        // Registers both reply handlers. onCreate calls this before starting the first refresh.
        repRankingData();
        repLineData();
    }

    /**
     * 获取数据
     */
    public void repRankingData() {
        // Handles one page of the board. The reply's next index and total decide whether pull-up
        // stays enabled.
        addMsgProcessor(ServiceType.SVC_SNS, 5006, new MessageReceiver() {
            @Override
            public void onReceive(Message rep) {
                LogUtil.log(TAG, "onReceive5006");
                // A page of the board shown before the type was switched is dropped.
                if (rep.getUInt32(54) != rankingType) {
                    return;
                }
                // A nonzero result code in field 51 only ends the refresh spinner. Rows and
                // dataIndex keep their earlier values, so the next pull asks for the same page
                // again.
                int resultCode = rep.getUInt32(51);
                if (resultCode != 0) {
                    pull_list_view.onRefreshComplete();
                    return;
                }
                // Field 50601 holds the index where the next page starts, and 50602 holds the
                // board's total size.
                int nextIndex = rep.getUInt32(50601);
                int totalCount = rep.getUInt32(50602);

                // dataIndex is still 0 only for the first load or a pull-down, so this page
                // replaces the old rows and their map entries instead of appending to them.
                if (dataIndex == 0) {
                    rankingDataList.clear();
                    userDataMap.clear();
                }
                // The next pull-up sends this value as its start index.
                dataIndex = nextIndex;
                // A reply without field 50603 adds no rows, but it still updates dataIndex, the
                // empty-state view and the pull mode.
                if (rep.isHasField(50603)) {
                    Sequence usersInfo = rep.getSequence(50603);
                    int listSize = usersInfo.size();
                    LogUtil.log(TAG, "listSize" + listSize);
                    for (int i = 0; i < usersInfo.size(); i++) {
                        // Each sequence entry becomes one StockInfo. The user name and face path
                        // arrive as UTF-8 byte fields and are turned into Strings.
                        StockInfo userInfo = new StockInfo();
                        FieldSet childInfo = usersInfo.getMessageByIndex(i);
                        userInfo.setUserId(childInfo.getInt32(50604));
                        userInfo.setWinRate((float) childInfo.getDecimal(50605));
                        userInfo.setWeekProfit((float) childInfo.getDecimal(50608));
                        userInfo.setTotalProfit((float) childInfo.getDecimal(50607));
                        userInfo.setMonthProfit((float) childInfo.getDecimal(50609));
                        userInfo.setWeekWinRate(childInfo.getUInt32(50606));
                        userInfo.setMonthWinRate((float) childInfo.getDecimal(50610));
                        userInfo.setTotalWinRate((float) childInfo.getDecimal(50611));
                        userInfo.setMonthTradeCount(childInfo.getUInt32(50612));
                        userInfo.setWeekTradeCount(childInfo.getUInt32(50613));
                        userInfo.setTotalTradeCount(childInfo.getUInt32(50614));
                        userInfo.setFansCount(childInfo.getUInt32(50615));
                        userInfo.setStandByCount(childInfo.getUInt32(50616));

                        userInfo.setHoldRate((float) childInfo.getDecimal(50617));
                        userInfo.setPositionRate((float) childInfo.getDecimal(50618));
                        userInfo.setUserName(new String(childInfo.getUtf8(50619)));
                        userInfo.setFacePath(new String(childInfo.getUtf8(50620)));
                        userInfo.setAuthFlag(FileUtil.readIsInterest(childInfo));


                        rankingDataList.add(userInfo);
                        // 获取折线信息
                        getLineData(userInfo.getUserId());
                        userDataMap.put(userInfo.getUserId(), userInfo);
                    }
                }
                rankingAdapter.notifyDataSetChanged();

                // The empty-state view is chosen from the whole list, not this page, so an empty
                // later page keeps the earlier rows visible.
                if (rankingDataList.size() == 0) {
                    showNotData();
                } else {
                    hideNotData();
                }

                pull_list_view.onRefreshComplete();

                // The board is capped at 100 rows. For example, with a total of 230, pages of 15
                // and a next index that grows by 15, the seventh page brings dataIndex to 105. The
                // list is then cut to its first 100 entries and only pull-down stays enabled.
                // While dataIndex is below 100, both directions remain enabled.
                if (totalCount >= 100) {
                    if (dataIndex >= 100) {
                        // The adapter reads the rankingDataList field on every call, so it sees
                        // this shortened list on its next redraw.
                        rankingDataList = rankingDataList.subList(0, 100);
                        pull_list_view.setMode(Mode.PULL_FROM_START);
                    } else {
                        pull_list_view.setMode(Mode.BOTH);
                    }
                } else {
                    // For smaller boards, pull-up is disabled once the next index reaches the
                    // total. For example, with a total of 40, a third page returning a next index
                    // of 45 leaves only pull-down.
                    if (totalCount <= dataIndex) {
                        pull_list_view.setMode(Mode.PULL_FROM_START);
                    } else {
                        pull_list_view.setMode(Mode.BOTH);
                    }
                }
            }
        });
    }

    /**
     * 获取折线数据
     */
    public void repLineData() {
        // Fills one user's chart from reply 5028 and redraws the list.
        addMsgProcessor(ServiceType.SVC_SNS, 5028, new MessageReceiver() {
            @Override
            public void onReceive(Message rep) {
                int resultCode = rep.getUInt32(51);
                int userId = rep.getUInt32(54);

                // Only a successful reply is used. The user id comes from field 52801. If that id
                // is not in userDataMap, for example after a reload cleared the map, the points
                // are dropped.
                if (resultCode != 0) {
                    return;
                }
                userId = rep.getUInt32(52801);
                StockInfo stockInfo = userDataMap.get(userId);
                if (stockInfo != null) {
                    // Existing points are cleared first, so a repeated reply replaces the line
                    // instead of extending it. Field 52804 of each sequence entry becomes one y
                    // value, kept in order.
                    stockInfo.getLinePoints().clear();
                    Sequence messageByIndex = rep.getSequence(52802);
                    for (int i = 0; i < messageByIndex.size(); i++) {
                        FieldSet message = messageByIndex.getMessageByIndex(i);
                        float rate = (float) message.getDecimal(52804);
                        stockInfo.getLinePoints().add(Float.valueOf(rate));
                    }
                    rankingAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    /**
     * 请求折线数据
     */
    private void getLineData(int userId) {
        // Builds request 5027 for one user's chart, with the user id in field 52701. Field 54 is 0
        // here, unlike the ranking request, which echoes rankingType.
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_SNS;
        request.message = this.createMessage(ServiceType.SVC_SNS, 5027);
        request.message.addUInt32(52701, userId);
        request.message.addUInt32(61, 2);
        request.message.addUInt32(54, 0);

        sendRequest(request);
    }


    @Override
    protected void onResume() {
        // Every return to this screen collapses the type bar and resets the arrow and isOpen, so
        // the three stay in step.
        super.onResume();
        isOpen = false;
        AppCommonUtils.hideView(ll_navigation_bar);
        titleDownImg.setImageResource(R.drawable.down);
    }

    @Override
    protected void setLayout() {
        // Supplies the layout whose ids initTitleBar, initView and the adapter look up.
        setContentView(R.layout.activity_ranking);
    }

    /**
     * Holds a row's child views on the row's tag, so that recycled rows skip the findViewById
     * lookups.
     */
    public final class ExpertViewHolder {
        FaceImageView geniusIcon;
        ImageView iv_rankingNum, icon_tougu_renzheng;
        TextView userName, rateValue, winRate, holdDays, monthRate, rankingNum, fansValue, text_cangwei;
        TextView tv_positionRate, tv_ranking_num, sevenDayRate, tradeNum;
        LineChartView lineChartView;
        Button interaction;
    }

    /**
     * Backs the list directly with rankingDataList. Positions here are data indexes, without the
     * header offset used in the click handler.
     */
    private class RankingAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rankingDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return rankingDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ExpertViewHolder viewHolder;
            // A new row is inflated and wired only when no recycled view is given. Its chart is
            // display-only, with touch, zoom and scroll turned off, and its avatar view is bound
            // to the shared face loader.
            if (convertView == null) {
                final LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = factory.inflate(R.layout.layout_expert_item, null);
                viewHolder = new ExpertViewHolder();

                viewHolder.geniusIcon = (FaceImageView) convertView.findViewById(R.id.userImg);
                viewHolder.userName = (TextView) convertView.findViewById(R.id.userName);
                viewHolder.userName.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                viewHolder.userName.setSingleLine(true);
                viewHolder.rateValue = (TextView) convertView.findViewById(R.id.rateValue);
                viewHolder.winRate = (TextView) convertView.findViewById(R.id.winRate);
                viewHolder.monthRate = (TextView) convertView.findViewById(R.id.monthRate);
                viewHolder.sevenDayRate = (TextView) convertView.findViewById(R.id.sevenDayRate);
                viewHolder.tv_positionRate = (TextView) convertView.findViewById(R.id.cangwei);
                viewHolder.holdDays = (TextView) convertView.findViewById(R.id.holdDays);
                viewHolder.fansValue = (TextView) convertView.findViewById(R.id.fansValue);
                viewHolder.tv_ranking_num = (TextView) convertView.findViewById(R.id.tv_ranking_num);
                viewHolder.text_cangwei = (TextView) convertView.findViewById(R.id.text_cangwei);
                AppCommonUtils.setSpacedText(viewHolder.text_cangwei, "仓位");
                viewHolder.iv_rankingNum = (ImageView) convertView.findViewById(R.id.iv_rankingNum);
                viewHolder.icon_tougu_renzheng = (ImageView) convertView.findViewById(R.id.icon_tougu_renzheng);
                viewHolder.lineChartView = (LineChartView) convertView.findViewById(R.id.rateImg);
                viewHolder.lineChartView.setInteractive(false);
                viewHolder.lineChartView.setZoomEnabled(false);
                viewHolder.lineChartView.setScrollEnabled(false);
                viewHolder.geniusIcon.init(faceViewManager);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ExpertViewHolder) convertView.getTag();
            }
            // The first three rows show medal images and the rest show the rank number, position
            // plus 1. Both views' visibility is set in every case because a recycled row may have
            // shown the other one.
            switch (position) {
                case 0:
                    viewHolder.tv_ranking_num.setVisibility(View.GONE);
                    viewHolder.iv_rankingNum.setVisibility(View.VISIBLE);
                    viewHolder.iv_rankingNum.setImageResource(R.drawable.sort_1);
                    break;
                case 1:
                    viewHolder.tv_ranking_num.setVisibility(View.GONE);
                    viewHolder.iv_rankingNum.setVisibility(View.VISIBLE);
                    viewHolder.iv_rankingNum.setImageResource(R.drawable.sort_2);
                    break;
                case 2:
                    viewHolder.tv_ranking_num.setVisibility(View.GONE);
                    viewHolder.iv_rankingNum.setVisibility(View.VISIBLE);
                    viewHolder.iv_rankingNum.setImageResource(R.drawable.sort_3);
                    break;
                default:
                    viewHolder.iv_rankingNum.setVisibility(View.GONE);
                    viewHolder.tv_ranking_num.setVisibility(View.VISIBLE);
                    viewHolder.tv_ranking_num.setText((position + 1) + "");
                    break;
            }
            StockInfo stockInfo = rankingDataList.get(position);
            viewHolder.geniusIcon.setFacePath(stockInfo.getFacePath());
            viewHolder.userName.setText(stockInfo.getUserName());
            // The certification badge is hidden only when the auth flag is exactly "0".
            if (stockInfo.getAuthFlag().equals("0")) {
                AppCommonUtils.hideView(viewHolder.icon_tougu_renzheng);
            } else {
                AppCommonUtils.showView(viewHolder.icon_tougu_renzheng);
            }
            // The color follows the sign of the formatted text. For example, a rate of -0.0123
            // formats from -1.23, starts with "-", and takes the fall color; every other value is
            // drawn red.
            String profitStr = AppCommonUtils.formatPercent(stockInfo.getProfitRate() * 100f);
            if (!profitStr.startsWith("-")) {
                viewHolder.rateValue.setTextColor(getResources().getColor(R.color.red));
            } else {
                viewHolder.rateValue.setTextColor(getResources().getColor(R.color.fall));
            }
            viewHolder.rateValue.setText(profitStr + "%");
            String tempstr = AppCommonUtils.formatPercent(stockInfo.getWinRate() * 100);
            viewHolder.winRate.setText(tempstr + "%");
            viewHolder.monthRate.setText(NumberFormatUtil.formatTrimmed(stockInfo.getMonthRate() * 100) + "%");
            viewHolder.holdDays.setText(stockInfo.getHoldDays() + "天");
            viewHolder.fansValue.setText(stockInfo.getFansCount() + "");
            viewHolder.sevenDayRate.setText(NumberFormatUtil.formatTrimmed(stockInfo.getSevenDayRate() * 100) + "%");
            viewHolder.tv_positionRate.setText(NumberFormatUtil.formatTrimmed(stockInfo.getPositionRate() * 100) + "%");

            // Chart points use the sample index as x and the rate as y. Until the 5028 reply
            // arrives, the list is empty and the chart draws no line.
            List<PointValue> lines = new ArrayList<>();
            for (int i = 0; i < stockInfo.getLinePoints().size(); i++) {
                lines.add(new PointValue(i, stockInfo.getLinePoints().get(i)));
            }
            Line line = new Line(lines);

            line.setColor(Color.RED);//设置折线颜色
            line.setShape(ValueShape.CIRCLE);//数据点形状为圆形
            line.setCubic(false);
            line.setFilled(false);
            line.setStrokeWidth(1);
            line.setHasLabels(false);
            line.setHasLabelsOnlyForSelected(false);
            line.setHasLines(true);
            line.setHasPoints(false);
            List<Line> allLines = new ArrayList<Line>();//存放所有的线
            allLines.add(line);
            LineChartData lineChartData = new LineChartData();//折线图
            lineChartData.setLines(allLines);//添加数据
            viewHolder.lineChartView.setLineChartData(lineChartData);
            return convertView;
        }
    }

    /**
     * Called when an avatar finishes loading. Redrawing lets visible rows pick up the new image.
     */
    @Override
    public void onComplete() {
        rankingAdapter.notifyDataSetChanged();
    }

    /**
     * The old rows stay visible until the reply arrives. A refresh still pending is ended first, so
     * the refresh listener resets dataIndex to 0 and asks for the new type, whose reply replaces them.
     */
    public void changeListData() {
        isOpen = false;
        pull_list_view.onRefreshComplete();
        pull_list_view.setRefreshing();
        // Collapses the type bar as onResume does, keeping isOpen and the arrow image in step.
        AppCommonUtils.hideView(ll_navigation_bar);
        titleDownImg.setImageResource(R.drawable.down);
    }
}

/*
 * Builds a four-tab stock-circle feed (square, attention, hot, elite) inside a pull-to-refresh
 * scroll view, and lets a main tab host add, show or hide it. onCreateView finds the views and
 * registers two server-reply receivers before sending the first request for the current tab.
 * initReq picks a request by currentIndex. Each reply sets a paging offset, appends to
 * articleDaoList or melitelist, and calls notifydata. NewCircleAdapter reads the same currentIndex
 * for its row count and layout, so a tab click resets the offsets, moves a cursor, re-requests and
 * refreshes the list. Both pull gestures go through the Handler.
 */
package com.torsalio.ui;

import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.app.App;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.ArticleDao;
import com.torsalio.dao.InvestmentDao.InvesOpinionKitsListDao;
import com.torsalio.dao.request.ReqDynamicDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.StockCircleRequests;
import com.torsalio.response.ArticleMessageParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.callback.FinishCallback;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.popwindows.PhotoPagerPopWindow;
import com.torsalio.tgw.R;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

/**
 * 新版感兴趣的股票圈
 */
public class FragmentNewCircle extends BaseFragment implements FinishCallback {
    private static final String TAG = FragmentNewCircle.class.getSimpleName();
    /**
     * Serves as both the tab name and the fragment-manager tag, so tabItemActivity can find an
     * instance it added earlier.
     */
    public static final String TAB_ITEM_NAME = "new circle";
    /**
     * 更新数据的消息标记
     */
    private static final int UPDATE = 1;
    /**
     * 下拉刷新
     */
    private static final int DOWNLODE = 2;
    /**
     * 用户id
     */
    private int userID = -1;
    /**
     * FragmentView
     */
    private View view = null;
    /**
     * 姓名
     */
    private TextView nick;
    private PictureView user_icon;
    /**
     * 动画图片偏移量
     */
    private int offset = 0;
    /**
     * 动画图片宽度
     */
    private int bmpw;
    /**
     * 0=广场 1=关注 2=热门 3=精华 当前分页标号
     */
    private int currentIndex = 1;
    /**
     * 精华返回的起始下标
     */
    private int elitebeginIndex = 0;
    /**
     * 热门返回的起始下标
     */
    private int hotbeginIndex = 0;
    /**
     * 单批次返回记录数
     */
    private int recordCount = 15;
    /**
     * 当前Activity
     */
    private BaseActivity selfContext;
    /**
     * 布局服务
     */
    private LayoutInflater minflater;
    /**
     * 精华列表list
     */
    private ArrayList<InvesOpinionKitsListDao> melitelist = new ArrayList<InvesOpinionKitsListDao>();
    /**
     * 分析股|投顾广场内容列表
     */
    private ArrayList<ArticleDao> articleDaoList = new ArrayList<ArticleDao>();
    /**
     * 广场和关注返回的起始下标
     */
    private int squarebeginIndex = 0;
    /**
     * listView
     */
    private MyListView list_view_ia;
    /**
     * 广场适配器
     */
    private NewCircleAdapter adapter;
    /**
     * 热门
     */
    private RelativeLayout new_circle_hot;
    /**
     * 广场
     */
    private RelativeLayout new_circle_square;
    /**
     * 精华
     */
    private RelativeLayout new_circle_elite;
    /**
     * 我的关注
     */
    private RelativeLayout new_circle_attention;
    /**
     * The four tab labels. onclickListener colours the selected one red and the other three gray;
     * before the first click, their colours come from the layout.
     */
    private TextView tv_square;
    private TextView tv_attention;
    private TextView tv_hot;
    private TextView tv_elite;

    /**
     * 屏幕宽度
     */
    private int screenW;

    /**
     * A red bar under the tabs, a quarter of the screen wide. It is moved with fill-after
     * TranslateAnimations, so its visible position is the end point of the last animation, not its
     * layout position.
     */
    private ImageView image_cursor;
    /**
     * 接收人ID
     */
    private int recvUserID;
    /**
     * 登录用户id
     */
    private int reqUserID;

    /**
     * 动态类型
     */
    private int dyType;
    /**
     * 动态ID
     */
    private int dynamicID;
	/**
	 * pull刷新
	 */
	private PullToRefreshScrollView pull_view;
	/**
	 * 图片加载工具
	 */
	private ImageLoader picassoUtil;

    /**
     * Both messages are posted by the pull-to-refresh listener. UPDATE requests a page at the
     * current offsets. DOWNLODE first zeroes the elite and square offsets, so the matching
     * receiver clears its list before appending the first page.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case UPDATE:
                    //加载下一页
                    initReq();
					// The refresh indicator is stopped as soon as the request is sent, not when
					// the reply arrives.
					pull_view.onRefreshComplete();
                    break;
                case DOWNLODE:
                    //重置起始下标
                    elitebeginIndex = 0;
					squarebeginIndex = 0;
                    initReq();
					pull_view.onRefreshComplete();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The passed result is ignored; the callback only makes the list redraw from the current data.
     */
    public void onFinish(Object result) {
        notifydata();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in the view field, because later lookups, showNotData and
        // hideNotData all run against it.
        view = _inflater.inflate(R.layout.fragment_new_circle, container, false);
        selfContext = (BaseActivity) getActivity();
        minflater = _inflater;
        //获取登录用户
        recvUserID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        reqUserID = recvUserID;
        // The order matters. initlistener uses pull_view and the tab layouts found by initView.
        // initRep registers the reply processors before initReq sends the first request, so the
        // reply has a receiver.
        initActionBar();
        initView();
        initCursor();
        initlistener();
        initRep();
        initReq();
        return view;
    }

    private void initActionBar() {
        initActionBar(view);
        initTopMenu(getString(R.string.tao_stock_circle));
        setShowActionBarButton(0);
        // The left button opens the release screen with an empty ArticleDao. The right button
        // opens the message screen.
        setActionBarLeftButton("", R.drawable.icon_release, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startReleaseContentWithArticle(getActivity(), new ArticleDao());
            }
        });
        setActionBarRightButton("", R.drawable.icon_voice, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startMyMessage(getActivity());
            }
        });
    }


	public void initView() {
		picassoUtil = new ImageLoader(this, this);
		pull_view = (PullToRefreshScrollView) view.findViewById(R.id.pull_view);
		new_circle_square = (RelativeLayout) view.findViewById(R.id.new_circle_square);
		new_circle_attention = (RelativeLayout) view.findViewById(R.id.new_circle_attention);
		new_circle_hot = (RelativeLayout) view.findViewById(R.id.new_circle_hot);
		new_circle_elite = (RelativeLayout) view.findViewById(R.id.new_circle_elite);
		tv_square = (TextView) view.findViewById(R.id.tv_square);
		tv_attention = (TextView) view.findViewById(R.id.tv_attention);
		tv_hot = (TextView) view.findViewById(R.id.tv_hot);
		tv_elite = (TextView) view.findViewById(R.id.tv_elite);
		user_icon = (PictureView) view.findViewById(R.id.face_img);
		nick = (TextView) view.findViewById(R.id.user_nick);
		// Starts with pull-down only. Each receiver switches to BOTH while more pages remain,
		// which enables pull-up to load the next page.
		pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		list_view_ia = (MyListView) view.findViewById(R.id.list_view_ia);
		// The adapter is created here once. After that, notifydata only calls
		// notifyDataSetChanged.
		adapter = new NewCircleAdapter();

		list_view_ia.setAdapter(adapter);
		// Stops the nested list from taking focus, so the scroll view keeps control of scrolling.
		list_view_ia.setFocusable(false);
	}

    /**
     * 初始化游标
     */
    private void initCursor() {
        image_cursor = (ImageView) view.findViewById(R.id.image_cursor);
        //得到屏幕宽度
        screenW = DensityUtils.getInstance(selfContext).getScreenWidth();
        //计算imageview的宽度
        bmpw = screenW / 4;
        //动态设置imageview的宽度
        image_cursor.setMaxWidth(bmpw);
        //初始化动画参数（matrix）
        Matrix matrix = new Matrix();
        // offset is 0 here, so this matrix applies no shift. The real placement comes from the
        // animation below.
        matrix.postTranslate(offset, 0);
        image_cursor.setImageMatrix(matrix);
        image_cursor.setImageResource(R.color.red);

        // Animating from bmpw to bmpw with fill-after puts the cursor under the second slot at
        // once. This matches the default currentIndex of 1 (attention).
        Animation animation = new TranslateAnimation(bmpw, bmpw, 0, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);//控件停留在终点
        image_cursor.startAnimation(animation);

    }
	/**
	 * 刷新和标签的点击事件
	 */
	public void initlistener() {
		// Pull-down posts DOWNLODE (reload from the start). Pull-up posts UPDATE (next page). The
		// Handler does the work in both cases.
		pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				handler.sendEmptyMessage(DOWNLODE);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				handler.sendEmptyMessage(UPDATE);
			}
		});
        // One shared listener serves all four tabs and tells them apart by view id.
        new_circle_square.setOnClickListener(onclickListener);
        new_circle_attention.setOnClickListener(onclickListener);
        new_circle_hot.setOnClickListener(onclickListener);
        new_circle_elite.setOnClickListener(onclickListener);
    }

    /**
     * 注册回调
     */
    public void initRep() {
        //广场和关注动态
        replyTaoShareCircleMyHeDynamicNew();
        //精华
        replyViewManagementList();
    }

    /**
     * 广场回调
     */
    private void replyTaoShareCircleMyHeDynamicNew() {
        // Registered on the host activity. The reply feeds articleDaoList, which both the square
        // and the attention tab read.
        selfContext.addMsgProcessor(com.torsalio.app.EsbServiceManager.ServiceType.SVC_TAO_STOCK_CIRCLE, 10204, new com.torsalio.message.ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.log(TAG, "onReceive 10204");
                int errorCode = msg.getUInt32(51);
                int seqID = msg.getUInt32(54);
                LogUtil.log("seqId = " + seqID);
                //投顾广场实体
                ResponseDao articleDao = ArticleMessageParser.parseArticlePageByType(msg);
                //失败
                if (errorCode != 0) {
					pull_view.onRefreshComplete();
					LogUtil.log(TAG, errorCode + "CODE");
                } else if (!articleDao.isMsgErr()) {
                    int curIndex = articleDao.getCurrentIndex();
                    int totalCount = articleDao.getTotalCount();
                    // A zero offset means a fresh load, whether first request, pull-down or tab
                    // switch, so the first page replaces the old rows; later pages append.
                    if (squarebeginIndex == 0) {
                        articleDaoList.clear();
                    }
                    LogUtil.log(TAG, "当前下标 =" + curIndex + "总条数 =" + totalCount);
                    // The reply's current index becomes the next request's start. Example: total
                    // 40, page size 15. Replies at 15 and 30 keep BOTH mode; the reply at 40
                    // reaches the total and leaves pull-down only.
                    squarebeginIndex = curIndex;
                    if (squarebeginIndex >= totalCount) {
						pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						pull_view.setMode(PullToRefreshBase.Mode.BOTH);
					}
                    articleDaoList.addAll(articleDao.getArticleDaos());
                    // showNotData and hideNotData run against the fragment's root view and depend
                    // on the combined list size after the append.
                    if (articleDaoList.size() > 0) {
                        hideNotData(view);
                    } else {
                        showNotData(view);
                    }
                    notifydata();
                }
            }
        });
    }

    /**
     * 精华回调
     */
    private void replyViewManagementList() {
        // Registered through the fragment's own addMsgProcessor. It follows the same steps as the
        // square receiver, but uses melitelist and elitebeginIndex.
        addMsgProcessor(com.torsalio.app.EsbServiceManager.ServiceType.SVC_INVESTMENT, 20014, new com.torsalio.message.ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.log(TAG, "onReceive 20014");
                int errorCode = msg.getUInt32(51);
                msg.getUInt32(54);

                ResponseDao articleDao = ResponseParser3.parseOpinionKitsList(msg);
                //失败
                if (errorCode != 0) {
					pull_view.onRefreshComplete();
					LogUtil.log(TAG, errorCode + "CODE");

                } else {
                    if (!articleDao.isMsgErr()) {
                        int curIndex = articleDao.getCurrentIndex();
                        int totalCount = articleDao.getTotalCount();
                        // As with the square list, a zero offset clears old elite rows before the
                        // new page is added.
                        if (elitebeginIndex == 0) {
                            melitelist.clear();
                        }
                        LogUtil.log(TAG, "当前下标 =" + curIndex + "总条数 =" + totalCount);
                        elitebeginIndex = curIndex;
                        if (elitebeginIndex >= totalCount) {
							pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							pull_view.setMode(PullToRefreshBase.Mode.BOTH);
						}
                        melitelist.addAll(articleDao.getOpinionKitsListDaos());
                        if (melitelist.size() > 0) {
                            hideNotData(view);
                        } else {
                            showNotData(view);
                        }
                        notifydata();
                    }
                }
            }
        });
    }

    /**
     * 请求列表
     */
    public void initReq() {
        // The dyType set here (5 for square, 0 for attention) is the only difference between the
        // two requests; both read squarebeginIndex.
        switch (currentIndex) {
            case 0:
                //广场
                dyType = 5;
                initreqTaoShareCircleMyHeDynamicNew();
                break;
            case 1:
                //关注
                dyType = 0;
                initreqTaoShareCircleMyHeDynamicNew();
                break;
            case 2:
                //热门
                hideNotData(view);
                break;

            case 3:
                //精华
                initreqViewManagementList();
                break;
            default:
                break;
        }


    }

    /**
     * 我关注人和广场动态
     */
    private void initreqTaoShareCircleMyHeDynamicNew() {
        // ResponseDao also carries the request: currentIndex holds the start offset and totalCount
        // holds the page size (recordCount, 15). The log line below repeats the same sent fields.
        ResponseDao resp = new ResponseDao();
        ReqDynamicDao reqDynamicDao = new ReqDynamicDao();
        reqDynamicDao.setRecvUserID(recvUserID);
        reqDynamicDao.setDyType(dyType);
        reqDynamicDao.setDynamicID(dynamicID);
        reqDynamicDao.setReqUserID(reqUserID);
        resp.setCurrentIndex(squarebeginIndex);
        resp.setTotalCount(recordCount);
        resp.setReqDynamicDao(reqDynamicDao);
        // Sent through the activity. The reply reaches the receiver registered in
        // replyTaoShareCircleMyHeDynamicNew.
        StockCircleRequests.sendDynamicRecord(selfContext, resp);
        LogUtil.log(TAG, "10203:" + "10101:" + recvUserID + "," + "10104:" + squarebeginIndex + "," + "10105:" + recordCount + "," + "10106:" + dyType + "," + "10107:" + dynamicID + "," + "10108:" + reqUserID);
    }

    /**
     * 精华推荐
     */
    private void initreqViewManagementList() {
        // Requests one page of elite items from elitebeginIndex, with recordCount items per page.
        // The reply reaches the receiver registered in replyViewManagementList.
        InvestmentMessages.sendInvestTransfer(this, 0, 0, 3, 0L, 0L, 1, elitebeginIndex, recordCount);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * When the tab becomes visible again, only the app style is reapplied. No data is reloaded.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initAppStyle();
        }
    }

    /**
     * 更新数据
     */

    private void notifydata() {
        // The null branch builds and attaches a new adapter. After initView has run, this branch
        // only refreshes the existing one.
        if (adapter == null) {
            adapter = new NewCircleAdapter();
            list_view_ia.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds a fixed two-row comment list for each square row. Every row shows the same HTML
     * string, with the name coloured by a colour string resource through Html.fromHtml.
     */
    class TalkAdapter extends BaseAdapter {

        public TalkAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return 2;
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
            TalkHolder holder;
            // The usual holder pattern: find the text view once per inflated row, keep it in the
            // tag, and reuse it when the list recycles the row.
            if (convertView == null) {
                convertView = minflater.inflate(R.layout.item_tao_stock_circle_comment, null);
                holder = new TalkHolder();
                holder.content = (TextView) convertView.findViewById(R.id.comment_text);
                convertView.setTag(holder);
            } else {
                holder = (TalkHolder) convertView.getTag();
            }
            String str = "<font color ='" + getString(R.string.tgw_name_color_blue) + "'>王大厨</font>:无上地宫，邮储体验店，刚拿到产品。踢踢踢踢</font>";
            holder.content.setText(Html.fromHtml(str));
            return convertView;
        }


        class TalkHolder {
            TextView content;
        }

    }


    /**
     * The view type depends on currentIndex, not on position, so all rows share one type at a
     * time. Four view types keep separate recycle pools, so a recycled row always has the holder
     * class that its tab expects.
     */
    class NewCircleAdapter extends BaseAdapter {
        private final int VIEW_TYPE = 4;
        private final int TYPE_1 = 0;
        private final int TYPE_2 = 1;
        private final int TYPE_3 = 2;
        private final int TYPE_4 = 3;

        public NewCircleAdapter() {
            super();
        }

        @Override
        public int getItemViewType(int position) {
            // A currentIndex outside 0..3 falls back to TYPE_1.
            int type = 0;
            if (currentIndex == 0) {
                type = TYPE_1;//广场
            } else if (currentIndex == 1) {
                type = TYPE_2;//关注
            } else if (currentIndex == 2) {
                type = TYPE_3;//热门
            } else if (currentIndex == 3) {
                type = TYPE_4;//精华
            }
            return type;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE;
        }

        @Override
        public int getCount() {
            // Square and attention both count articleDaoList, hot always counts 0, and elite
            // counts melitelist. A tab switch changes the count before any reply arrives.
            int count = 0;
            if (currentIndex == 0) {
                count = articleDaoList.size();
            } else if (currentIndex == 1) {
                count = articleDaoList.size();
            } else if (currentIndex == 2) {
                count = 0;
            } else if (currentIndex == 3) {
                count = melitelist.size();
            }

            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not a data object, so callers of getItem cannot reach
            // the underlying entry through it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);

            SquareHolder holder1 = null;
            AttentionHolder holder2 = null;
            HotHolder holder3 = null;
            EliteHolder holder4 = null;
            // The casts in the else branch are valid only because the list passes back a
            // convertView of the same view type, which getViewTypeCount makes possible.
            if (convertView == null) {
                switch (viewType) {
                    case TYPE_1:
                        // Square and attention inflate the same item layout but cache it in
                        // different holder classes. A row is never shared between those two types.
                        convertView = minflater.inflate(R.layout.item_circle_square, null);
                        holder1 = new SquareHolder();
                        holder1.square_single_picture_view = (PictureView) convertView.findViewById(R.id.single_picture_view);
                        holder1.square_icon = (PictureView) convertView.findViewById(R.id.square_img);
                        holder1.square_name = (TextView) convertView.findViewById(R.id.square_name);
                        holder1.square_type = (TextView) convertView.findViewById(R.id.square_type);
                        holder1.square_content = (TextView) convertView.findViewById(R.id.square_content);
                        holder1.square_time = (TextView) convertView.findViewById(R.id.square_time);
                        holder1.square_tall = (ImageView) convertView.findViewById(R.id.square_tall);
                        holder1.square_v = (ImageView) convertView.findViewById(R.id.square_v);
                        holder1.image_layout = (LinearLayout) convertView.findViewById(R.id.image_layout);
                        holder1.square_listv = (MyListView) convertView.findViewById(R.id.square_list_view_ia);
                        convertView.setTag(holder1);
                        break;
                    case TYPE_2:
                        convertView = minflater.inflate(R.layout.item_circle_square, null);
                        holder2 = new AttentionHolder();
                        holder2.attention_icon = (PictureView) convertView.findViewById(R.id.square_img);
                        holder2.attention_name = (TextView) convertView.findViewById(R.id.square_name);
                        holder2.attention_v = (ImageView) convertView.findViewById(R.id.square_v);
                        holder2.attention_content = (TextView) convertView.findViewById(R.id.square_content);
                        holder2.attention_time = (TextView) convertView.findViewById(R.id.square_time);
                        holder2.attention_tall = (ImageView) convertView.findViewById(R.id.square_tall);
                        holder2.attention_listv = (MyListView) convertView.findViewById(R.id.square_list_view_ia);
                        holder2.image_layout = (LinearLayout) convertView.findViewById(R.id.image_layout);
                        holder2.attention_single_picture_view = (PictureView) convertView.findViewById(R.id.single_picture_view);
                        convertView.setTag(holder2);
                        break;
                    case TYPE_3:
                        convertView = minflater.inflate(R.layout.item_circle_hot, null);
                        holder3 = new HotHolder();
                        holder3.hot_pos = (TextView) convertView.findViewById(R.id.hot_position);
                        holder3.hot_content = (TextView) convertView.findViewById(R.id.hot_content);
                        holder3.hot_time = (TextView) convertView.findViewById(R.id.hot_time);
                        holder3.hot_listv = (MyListView) convertView.findViewById(R.id.hot_list_view_ia);
                        holder3.hot_ima = (ImageView) convertView.findViewById(R.id.hot_more);
                        holder3.hot_nub = (TextView) convertView.findViewById(R.id.hot_atten_nub);
                        holder3.hot_tall = (ImageView) convertView.findViewById(R.id.hot_tall);
                        convertView.setTag(holder3);
                        break;
                    case TYPE_4:
                        convertView = minflater.inflate(R.layout.item_investment_opinion, null);
                        holder4 = new EliteHolder();
                        holder4.elite_icon = (PictureView) convertView.findViewById(R.id.opinion_icon);
                        holder4.elite_title = (TextView) convertView.findViewById(R.id.opinion_title);
                        holder4.elite_time = (TextView) convertView.findViewById(R.id.opinion_time);
                        convertView.setTag(holder4);
                        break;

                }

            } else {
                switch (viewType) {
                    case TYPE_1:
                        holder1 = (SquareHolder) convertView.getTag();
                        break;
                    case TYPE_2:
                        holder2 = (AttentionHolder) convertView.getTag();
                        break;
                    case TYPE_3:
                        holder3 = (HotHolder) convertView.getTag();
                        break;
                    case TYPE_4:
                        holder4 = (EliteHolder) convertView.getTag();
                        break;

                }
            }

            switch (viewType) {
                case TYPE_1:
                    ArticleDao articleDao1 = articleDaoList.get(position);
					// Both loads target the same icon. The second one sets the face_default
					// placeholder, passing 2 as its third argument.
					picassoUtil.loadImage(articleDao1.getHeadPhotoAddress(), holder1.square_icon);
					picassoUtil.loadImageWithPlaceholder(articleDao1.getHeadPhotoAddress(), R.drawable.face_default, 2, holder1.square_icon);
					holder1.square_name.setText(articleDao1.getPublishUserNikname());
                    // Every square row gets the same fixed type label, and the badge view is
                    // always hidden.
                    holder1.square_type.setText("投顾");
                    holder1.square_v.setVisibility(View.GONE);
                    String content = articleDao1.getMessageContent();
                    holder1.square_content.setText(content);
                    holder1.square_time.setText(DateTimeUtils.toRelativeDateLabel(articleDao1.getPublishTime()));
                    // Clicking this view only logs the row position.
                    holder1.square_tall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            LogUtil.log("点击了：" + position);
                        }
                    });

                	// The picture strip is visible only on the row at position 2. The loop below
                	// still fills the strip's children on every row.
                	if (position != 2) {
						AppCommonUtils.hideView(holder1.image_layout);
					} else {
						AppCommonUtils.showView(holder1.image_layout);
					}
					if (holder1.image_layout != null) {
						int childCount = holder1.image_layout.getChildCount();
						final ArrayList<String> images = new ArrayList<String>();
						// Builds three path strings, one for each child the loop can show. The
						// same list is shared with every child's popup, so paging inside the popup
						// covers all three.
						for (int i = 0; i < 3; i++) {
							images.add("");
						}
						// Children 0 to 2 are shown, loaded and made clickable; any child from
						// index 3 up is hidden. Example: with five children, indexes 3 and 4 are
						// hidden, and images.get(i) is only read for i below 3.
						for (int i = 0; i < childCount; i++) {
							// The cast requires every child of image_layout to be a PictureView.
							PictureView childAt = (PictureView) holder1.image_layout.getChildAt(i);
							if (i >= 3) {
								AppCommonUtils.hideView(childAt);
							}else {
								AppCommonUtils.showView(childAt);
								String s = AppCommonUtils.buildFacesPath(images.get(i), 2);
								picassoUtil.loadImage(s, childAt);
								// The loop index is copied into a final local so each click
								// handler opens the popup at its own picture.
								final int finalI = i;
								childAt.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										PhotoPagerPopWindow pop = new PhotoPagerPopWindow(FragmentNewCircle.this, images);
										pop.setPage(finalI);
										pop.show();
									}
								});
							}
						}
					}

                    // A new TalkAdapter is attached on every bind, so recycled rows never keep a
                    // comment adapter from their previous position.
                    holder1.square_listv.setAdapter(new TalkAdapter());
                    break;
                case TYPE_2:
                    // Attention rows use the square row's steps minus the type label, badge and
                    // comment list, and load the head photo once with no placeholder.
                    ArticleDao articleDao2 = articleDaoList.get(position);
					picassoUtil.loadImage(articleDao2.getHeadPhotoAddress(), holder2.attention_icon);
                    holder2.attention_name.setText(articleDao2.getPublishUserNikname());
                    String content2 = articleDao2.getMessageContent();
                    holder2.attention_content.setText(content2);
                    holder2.attention_time.setText(DateTimeUtils.toRelativeDateLabel(articleDao2.getPublishTime()));

                	if (position != 2) {
						AppCommonUtils.hideView(holder2.image_layout);
					} else {
						AppCommonUtils.showView(holder2.image_layout);
					}
					if (holder2.image_layout != null) {
						int childCount = holder2.image_layout.getChildCount();
						final ArrayList<String> images = new ArrayList<String>();
						for (int i = 0; i < 3; i++) {
							images.add("");
						}
						for (int i = 0; i < childCount; i++) {
							PictureView childAt = (PictureView) holder2.image_layout.getChildAt(i);
							if (i >= 3) {
								AppCommonUtils.hideView(childAt);
							}else {
								AppCommonUtils.showView(childAt);
								String s = AppCommonUtils.buildFacesPath(images.get(i), 2);
								picassoUtil.loadImage(s, childAt);
								final int finalI = i;
								childAt.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										PhotoPagerPopWindow pop = new PhotoPagerPopWindow(FragmentNewCircle.this, images);
										pop.setPage(finalI);
										pop.show();
									}
								});
							}
						}
					}
                    break;
                // Hot rows bind nothing. getCount returns 0 for the hot tab, so this branch is not
                // reached.
                case TYPE_3:

                    break;
                case TYPE_4:
                    InvesOpinionKitsListDao elite = melitelist.get(position);
                    // The first entry of getPictureList() supplies the icon when there is one. Otherwise an
                    // empty address with the default head drawable is used.
                    if (elite.getPictureList().size() > 0)
                        picassoUtil.loadImage(elite.getPictureList().get(0).getPicturePath(), holder4.elite_icon);
                    else
						picassoUtil.loadImageWithPlaceholder("", R.drawable.back_login_head, 1, holder4.elite_icon);
					// The title and relative time come from the same melitelist entry as the icon
					// above.
					holder4.elite_title.setText(elite.getViewKitsTitle());
                    holder4.elite_time.setText(DateTimeUtils.toRelativeDateLabel(elite.getPublishTime()));
                    break;

                default:
                    break;
            }
            return convertView;
        }

        /**
         * Caches the square row's views. Some fields are filled at inflate time but are not bound
         * in getView.
         */
        class SquareHolder {
            PictureView square_icon;
            TextView square_name;
            TextView square_type;
            TextView square_content;
            TextView square_time;
            LinearLayout image_layout;

            ImageView square_tall;
            ImageView square_v;
            MyListView square_listv;
            PictureView square_single_picture_view;
        }

        class AttentionHolder {
            PictureView attention_icon;
            TextView attention_name;
            ImageView attention_v;
            TextView attention_content;
            TextView attention_time;
            LinearLayout image_layout;

            ImageView attention_tall;
            MyListView attention_listv;
            PictureView attention_single_picture_view;
        }


        /**
         * Filled when a hot row is inflated. No binding code reads it, because hot rows never
         * appear.
         */
        class HotHolder {
            TextView hot_pos;
            TextView hot_content;
            TextView hot_time;
            MyListView hot_listv;
            ImageView hot_ima;
            TextView hot_nub;
            ImageView hot_tall;
        }


        class EliteHolder {
            PictureView elite_icon;
            TextView elite_title;
            TextView elite_time;

        }


    }

    View.OnClickListener onclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Slot i starts at i × bmpw. Example: bmpw 270 means attention to elite animates from
            // 270 to 810. Clicking the active tab animates from its own slot to itself, so the
            // cursor stays in place.
            int one = bmpw;// 页卡1 -> 页卡2 偏移量
            int two = one * 2;// 页卡1 -> 页卡3 偏移量
            int three = one * 3;// 页卡1 -> 页卡4 偏移量
            Animation animation = null;
            switch (v.getId()) {
                case R.id.new_circle_square:
                    if (currentIndex != 0) {
                        tv_square.setTextColor(getResources().getColor(R.color.red));
                        tv_attention.setTextColor(getResources().getColor(R.color.my_text_gray));
                        tv_hot.setTextColor(getResources().getColor(R.color.my_text_gray));
                        tv_elite.setTextColor(getResources().getColor(R.color.my_text_gray));

                        if (currentIndex == 1) {
                            animation = new TranslateAnimation(one, 0, 0, 0);
                        } else if (currentIndex == 2) {
                            animation = new TranslateAnimation(two, 0, 0, 0);
                        } else if (currentIndex == 3) {
                            animation = new TranslateAnimation(three, 0, 0, 0);
                        }
                        // Switching to square or attention clears the shared list and zeroes the
                        // offset. The next reply then fills an empty list, and the adapter shows
                        // nothing until it arrives.
                        currentIndex = 0;
                        squarebeginIndex = 0;
                        articleDaoList.clear();
                    } else {
                        animation = new TranslateAnimation(0, 0, 0, 0);
                    }
                    break;
                case R.id.new_circle_attention:
                    if (currentIndex != 1) {
                        tv_square.setTextColor(getResources().getColor(R.color.my_text_gray));
                        tv_attention.setTextColor(getResources().getColor(R.color.red));
                        tv_hot.setTextColor(getResources().getColor(R.color.my_text_gray));
                        tv_elite.setTextColor(getResources().getColor(R.color.my_text_gray));
                        if (currentIndex == 0) {
                            animation = new TranslateAnimation(0, one, 0, 0);
                        } else if (currentIndex == 2) {
                            animation = new TranslateAnimation(two, one, 0, 0);
                        } else if (currentIndex == 3) {
                            animation = new TranslateAnimation(three, one, 0, 0);
                        }
                        currentIndex = 1;
                        squarebeginIndex = 0;
                        articleDaoList.clear();
                    } else {
                        animation = new TranslateAnimation(one, one, 0, 0);
                    }
                    break;
                case R.id.new_circle_hot:
                    if (currentIndex != 2) {
                        tv_square.setTextColor(getResources().getColor(R.color.my_text_gray));
                        tv_attention.setTextColor(getResources().getColor(R.color.my_text_gray));
                        tv_hot.setTextColor(getResources().getColor(R.color.red));
                        tv_elite.setTextColor(getResources().getColor(R.color.my_text_gray));
                        if (currentIndex == 0) {
                            animation = new TranslateAnimation(0, two, 0, 0);
                        } else if (currentIndex == 1) {
                            animation = new TranslateAnimation(one, two, 0, 0);
                        } else if (currentIndex == 3) {
                            animation = new TranslateAnimation(three, two, 0, 0);
                        }
                        // Switching to hot changes only the index. Offsets and lists stay as they
                        // were, and the adapter shows no rows.
                        currentIndex = 2;
                    } else {
                        animation = new TranslateAnimation(two, two, 0, 0);
                    }
                    break;
                case R.id.new_circle_elite:
                    if (currentIndex != 3) {
                        tv_square.setTextColor(getResources().getColor(R.color.my_text_gray));
                        tv_attention.setTextColor(getResources().getColor(R.color.my_text_gray));
                        tv_hot.setTextColor(getResources().getColor(R.color.my_text_gray));
                        tv_elite.setTextColor(getResources().getColor(R.color.red));
                        if (currentIndex == 0) {
                            animation = new TranslateAnimation(0, three, 0, 0);
                        } else if (currentIndex == 1) {
                            animation = new TranslateAnimation(one, three, 0, 0);
                        } else if (currentIndex == 2) {
                            animation = new TranslateAnimation(two, three, 0, 0);
                        }
                        currentIndex = 3;
                        // Elite zeroes its offset but keeps melitelist, so old elite rows stay
                        // visible until the reply clears and replaces them.
                        elitebeginIndex = 0;
                    } else {
                        animation = new TranslateAnimation(three, three, 0, 0);
                    }
                    break;

                default:
                    break;
            }
            // Every click ends by requesting the active tab and refreshing the adapter. Clicking
            // the active tab resets no offset, so initReq asks for the page after the last one
            // loaded.
            animation.setDuration(300);
            animation.setFillAfter(true);// 控件停留在终点
            image_cursor.startAnimation(animation);
            initReq();
            notifydata();
        }
    };

    /**
     * 切换fragment
     */
    public static class TabItemNewCircleFactory implements ActivityMain.TabItemInterface {
        /**
         * Nothing in the factory assigns this field, so getFragment returns whatever it holds,
         * which starts as null.
         */
        Fragment mFrg = null;

        public Fragment getFragment() {
            return mFrg;
        }

        @Override
        public String getTabItemName() {
            return TAB_ITEM_NAME;
        }

        @Override
        public int getTabItemTitleResId() {
            return R.string.share_wxcircle;
        }

        @Override
        public int getTabItemIconResId() {
            return R.drawable.selector_main_tab_message;
        }

        @Override
        public void tabItemActivity(FragmentActivity activity, FragmentTransaction transaction, boolean tabContentHidden) {
            // The fragment is looked up by tag each time, not cached, so a hide or show always
            // applies to the instance the manager holds.
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAB_ITEM_NAME);
            // A false flag hides any existing fragment. A true flag adds a new fragment under the
            // tag the first time and shows the existing one after that. The method only stages
            // these on the given transaction and never commits it.
            if (!tabContentHidden) {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            } else {
                if (fragment == null) {
                    transaction.add(R.id.real_tab_content, new FragmentNewCircle(), TAB_ITEM_NAME);
                } else {
                    transaction.show(fragment);
                }
            }
        }
    }

}

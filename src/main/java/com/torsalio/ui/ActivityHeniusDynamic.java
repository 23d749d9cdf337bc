/*
 * Shows one user's feed of posts as a paged pull-to-refresh list, where the viewer can like posts,
 * open them, read comments and, on their own feed, delete them. onCreate builds the list,
 * registers three reply handlers on the stock-circle service channel and then starts a refresh.
 * Pull gestures call reqHeniusDynamicData. The page reply arrives later in the handler set up by
 * initRepDynamic, which merges it into articleDaoList and redraws. articleDaoList and currentIndex
 * are shared between the request side and that handler, and a currentIndex of 0 means the next
 * reply replaces the list. Likes change the row locally when sent, and the isPraise flag blocks
 * further like requests until the like reply arrives.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.ArticleDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.TaoStockCircleCommenDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.request.ReqDynamicDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.specialdata.TGQDealExtendDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.popwindows.DefaultPopup;
import com.torsalio.popwindows.PhotoPopWindow;
import com.torsalio.request.StockCircleRequests;
import com.torsalio.response.ArticleMessageParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.torsalio.utils.FileUtil;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.PictureView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivityHeniusDynamic extends BaseActivity implements FinishCallback{

	/**
	 * Pull-to-refresh list. The page reply handler switches its mode between BOTH and
	 * PULL_FROM_START, which turns pull-up loading on or off.
	 */
	PullToRefreshListView list_view;
	private String TAG = ActivityHeniusDynamic.class.getSimpleName();

	private BaseActivity selfContext = this;
	/**
	 * Owner of the feed being shown. It stays -1 until initView reads the intent extra, and it
	 * becomes 0 when the extra is absent.
	 */
	private int userId = -1;
	private ImageLoader picassoUtil = null;
	private String cacheFace = "";
	/**
	 * Backing list for HeniusDynamicAdapter, so adapter positions index straight into it. A
	 * pull-down reply clears it and each page reply appends to it.
	 */
	private ArrayList<ArticleDao> articleDaoList = new ArrayList<>();
	private HeniusDynamicAdapter heniusDynamicAdapter =null;
	/**
	 * Paging cursor sent as the start of the next request. After each reply it is replaced by the
	 * server's currentIndex, and it is reset to 0 by pull-down.
	 */
	private int currentIndex = 0;
	/**
	 * Page size. It is sent in the request envelope's total-count field.
	 */
	private int pageCount = 15;
	/**
	 * Gate that allows only one like request at a time. reqTaoShareCircleViewThumbupMessage clears
	 * it, and the like reply handler sets it back before checking the reply for errors.
	 */
	boolean isPraise = true;
	/**
	 * Tip text chosen when a like or unlike is sent. The like reply handler shows it when the
	 * result is 0.
	 */
	private String praisestr = "点赞";
	/**
	 * True when the viewer owns this feed. getView reads it only when it inflates a new row, to
	 * set the delete text's first visibility.
	 */
	private boolean isMysend = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run first because it assigns list_view, which initListener and
		// initResponse then use. The handlers are registered before setRefreshing so the first
		// page reply has a receiver. setRefreshing starts a pull-down refresh, which reaches
		// initReq through the listener.
		super.onCreate(savedInstanceState);

		initActionBar();
		initView();
		initListener();
		initResponse();
		list_view.setRefreshing();

	}
	
	public void initActionBar(){
    	this.setShowActionBarButton(1);
    }
	
	public void initView(){
		picassoUtil = new ImageLoader(selfContext, this);
		
		Intent intent = getIntent();
		// The extra defaults to 0. This id is compared with the signed-in user to choose the title
		// and whether delete is offered.
		userId = intent.getIntExtra("BUNDLE_USERID", 0);
		
		list_view = (PullToRefreshListView) findViewById(R.id.list_view);
		// BOTH turns on pull-down refresh and pull-up load-more. The page reply handler later
		// narrows the mode to PULL_FROM_START once the end is reached.
		list_view.setMode(PullToRefreshBase.Mode.BOTH);
		heniusDynamicAdapter = new HeniusDynamicAdapter();
		list_view.setAdapter(heniusDynamicAdapter);

		// The comparison sets isMysend synchronously, before any rows are bound, so every row
		// inflated later sees the final value.
		if(userId == App.getApp().getUserHelper().getUserInfoDao().getUserId()){
			setTitle("我的动态");
			isMysend = true;
		}else{
			setTitle("TA的动态");
			isMysend = false;
		}
	}
	
	public void initListener(){
		list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down resets the cursor to 0. The reply handler reads that 0 and clears
				// the list before appending the new page.
				currentIndex = 0;
				initReq();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-up sends the cursor stored from the last reply, so it continues from
				// where the previous page ended.
				initReq();
			}
			
		});
	}
	
	@Override
	protected void onResume() {

		super.onResume();
	}
	
	public void setActionBar(){
		// Makes the status bar and navigation bar translucent, then lets SystemBarTintManager draw
		// the yellow colour resource behind the status bar.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);  
        SystemBarTintManager mStatusBarConfig = new SystemBarTintManager(this);  
        mStatusBarConfig.setStatusBarTintEnabled(true);  
        mStatusBarConfig.setTintResource(R.color.yellow);  
        // SystemBarTintManager applies the tint at once: mStatusBarConfig.apply(); 
	}


	@Override
	public void onFinish(Object obj) {
		// Callback entry point that only redraws the list from the current articleDaoList.
		notifyAapter();
	}
	
	public void initReq(){
		// Requests one page starting at the current cursor.
		reqHeniusDynamicData(currentIndex,pageCount);
	}
	
	public void reqHeniusDynamicData(int currentIndex,int pageCount){
		// The request is two objects. ResponseDao carries the paging values (start index, and page
		// size in its total-count field). ReqDynamicDao names the feed owner as receiver and the
		// signed-in user as requester, with dyType 1 and dynamicID 0. The parameters shadow the
		// fields of the same name. The reply is handled by the receiver registered in
		// initRepDynamic.
		ResponseDao responseDao = new ResponseDao();
		ReqDynamicDao reqDynamicDao = new ReqDynamicDao();
		responseDao.setCurrentIndex(currentIndex);
		responseDao.setTotalCount(pageCount);
		reqDynamicDao.setRecvUserID(userId);
		reqDynamicDao.setReqUserID(App.getApp().getUserHelper().getUserInfoDao().getUserId());
		reqDynamicDao.setDyType(1);
		reqDynamicDao.setDynamicID(0);
		responseDao.setReqDynamicDao(reqDynamicDao);
		StockCircleRequests.sendDynamicRecordRetry(selfContext, responseDao);
	}
	
	public void initResponse(){
		
		//赞点击返回
		replyTaoShareCircleViewThumbupMessage();
		
		//动态数据返回
		initRepDynamic();
        
		//删除返回
		initRepDeleteItem();
	}

	public void initRepDeleteItem(){
        // Handles the delete reply for message 10050. The row was already taken out of the list
        // when the user confirmed, so this handler only shows a toast chosen by the result code.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_TAO_STOCK_CIRCLE, 10050, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(Message msg) {
            	
            	LogUtil.log(TAG, "onReceive10050");

            	ResponseDao responseDao = ArticleMessageParser.parseSecondResult(msg);
            	//返回失败
            	if(responseDao.isMsgErr()){
            		return;
            	}
            	
            	int result = responseDao.getResult();
            	
            	String str = "删除失败";
    			// A result of 0 selects the success toast. Any other value keeps the failure text
    			// set just above.
    			if(result==0){
    				str = "删除成功";
    				LogUtil.showToast(selfContext, str);
    			}else{
    				LogUtil.showToast(selfContext, str);
    			}
    			

            }
        });
	}
	
	
	public void initRepDynamic(){
        // Handles the page reply for message 10208. It updates the cursor and the list mode,
        // merges the page into articleDaoList and toggles the empty-state view.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_TAO_STOCK_CIRCLE, 10208, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
            	LogUtil.log(TAG, "OnReceive10208");

            	// The refresh indicator is stopped before the error check, so it also stops when
            	// the reply is an error.
            	list_view.onRefreshComplete();
            	ResponseDao responseDao = ArticleMessageParser.parseArticlePageByType(msg);
            	
            	// These locals come from the reply and shadow the fields. The field currentIndex
            	// is written only after the error check.
            	int currentIndex = responseDao.getCurrentIndex();
        		int totalCount = responseDao.getTotalCount();
        		
        		//返回失败
        		if(responseDao.isMsgErr()){
        			return;
        		}
        		
        		hindLoding();
        		
        		//如果是下拉则先清空
        		if(ActivityHeniusDynamic.this.currentIndex==0){
        			articleDaoList.clear();
        		}
        		
        		// The server's cursor becomes the next start index. For example, a reply with
        		// currentIndex 15 and totalCount 40 keeps the mode at BOTH, and the next pull-up
        		// asks from 15. A reply with 40 and 40 switches to PULL_FROM_START, so pull-up
        		// stops.
        		ActivityHeniusDynamic.this.currentIndex = currentIndex;
        		
        		//下面不再刷新
        		if(ActivityHeniusDynamic.this.currentIndex >= totalCount){
        			list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        			
        		}else{
        			list_view.setMode(PullToRefreshBase.Mode.BOTH);
        		}
        		
        		ArrayList<ArticleDao> articleDaosTemp = responseDao.getArticleDaos();
        		
        		int articleDaosSize = articleDaosTemp.size();
        		LogUtil.log(TAG, "动态数量="+articleDaosSize);
        		// The page is appended as received, with no check against posts already in the
        		// list.
        		articleDaoList.addAll(articleDaosTemp);
        		list_view.setDividerPadding(1);
        		list_view.setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.title_line)));
        		notifyAapter();

        		// 没有动态数据
        		if (articleDaoList.size() <= 0) {
        			showNotData();
        		} else {
        			hideNotData();
        		}
            }
        });
	}
	
	public void notifyAapter(){
		// initView always creates the adapter, so normally only the notify branch runs. The create
		// branch covers a null adapter.
		if(heniusDynamicAdapter == null){
			heniusDynamicAdapter = new HeniusDynamicAdapter();
			list_view.setAdapter(heniusDynamicAdapter);
		}else{
			heniusDynamicAdapter.notifyDataSetChanged();
		}
	}
	
	public void replyTaoShareCircleViewThumbupMessage(){
        // Handles the like reply for message 10090. It reopens the like gate, shows a tip and
        // redraws the rows. The row's count and icon were already changed when the request was
        // sent.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_TAO_STOCK_CIRCLE, 10090, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
            	// The gate is reopened before the reply is parsed, so an error reply also allows
            	// the next like.
            	isPraise = true;
            	LogUtil.log(TAG, "onReceive10090");
            	ResponseDao responseDao = ArticleMessageParser.parseFourthResult(msg);

            	//返回失败
            	if(responseDao.isMsgErr()){
            		return;
            	}
            	
            	int result = responseDao.getResult();
            	
            	LogUtil.log(TAG,"点赞操作："+ (result==0?"成功":"失败"));
            	// A result of 0 shows the text stored in praisestr when the request was sent. Any
            	// other value shows a retry tip.
            	if (result == 0){
            		LogUtil.showTip(praisestr);
            	}else{
            		LogUtil.showTip("请稍后再试！");
            	}
            	heniusDynamicAdapter.notifyDataSetChanged();
            }
            
        });
	}
	
	/**
	 * Binds each post in articleDaoList to a row of the parent-item layout. Child views are cached
	 * in a TaoStockCircleHolder stored in the row's tag. The holder field is overwritten on every
	 * getView call, so listeners that need it get the current holder through their constructor.
	 */
	class HeniusDynamicAdapter extends BaseAdapter{
		
		TaoStockCircleHolder holder = null;
		@Override
		public int getCount() {
			return articleDaoList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are inflated only when there is nothing to recycle. A recycled row keeps the
			// visibilities and listeners of the post it showed before, so the binding below sets
			// every visibility it depends on for each post.
			if (convertView == null) {
				holder = new TaoStockCircleHolder();
				LayoutInflater layoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutinflater.inflate(R.layout.item_tao_stock_circle_parent, null);
				holder.userName = (TextView) convertView
						.findViewById(R.id.stock_name_text);
				holder.action_type_text = (TextView) convertView
						.findViewById(R.id.action_type_text);
				holder.transmit_text = (TextView) convertView
						.findViewById(R.id.transmit_text);
				holder.code_text = (TextView) convertView
						.findViewById(R.id.code_text);
				holder.transmit_count_text = (TextView) convertView
						.findViewById(R.id.transmit_count_text);
				holder.comment_count_text = (TextView) convertView
						.findViewById(R.id.comment_count_text);
				
				holder.praise_count_text = (TextView) convertView
						.findViewById(R.id.praise_count_text);
				holder.content_text = (TextView) convertView
						.findViewById(R.id.content_text);
				holder.praise_text = (TextView) convertView
						.findViewById(R.id.praise_text);
				holder.praise_btn = (ImageView) convertView
						.findViewById(R.id.praise_btn);
				
				holder.delete_btn = (ImageView) convertView
						.findViewById(R.id.head_delete_btn);

				holder.parent_layout = (LinearLayout) convertView
						.findViewById(R.id.parent_layout);
				holder.image_layout = (LinearLayout) convertView
						.findViewById(R.id.image_layout);
				holder.praise_layout = (LinearLayout) convertView
						.findViewById(R.id.praise_layout);
				holder.comment_link = convertView
						.findViewById(R.id.comment_link);
				holder.transmit_layout = (LinearLayout) convertView
						.findViewById(R.id.transmit_layout);
				holder.single_picture_view = (PictureView) convertView
						.findViewById(R.id.single_picture_view);
				holder.praise_and_comment_parent_layout = (LinearLayout) convertView
						.findViewById(R.id.praise_and_comment_parent_layout);

				holder.head_face_img = (PictureView) convertView
						.findViewById(R.id.face_img);
				
				AppCommonUtils.showView(holder.head_face_img);
				
				holder.transmit_image = (PictureView) convertView
						.findViewById(R.id.transmit_image);

				holder.comment_lsv = (MyListView) convertView
						.findViewById(R.id.comment_lsv);
				
				holder.circle_all_control =(LinearLayout) convertView
						.findViewById(R.id.circle_all_control);
				
				holder.transmit_count_layout =(LinearLayout) convertView
						.findViewById(R.id.transmit_count_layout);

				holder.praise_count_layout =(LinearLayout) convertView
						.findViewById(R.id.praise_count_layout);

				holder.comment_count_layout =(LinearLayout) convertView
						.findViewById(R.id.comment_count_layout);

				holder.circle_all_control_linear = (LinearLayout) convertView.findViewById(R.id.circle_all_control_linear);
				holder.delete_textview =(TextView) convertView
						.findViewById(R.id.delete_textview);
				
				// This first visibility applies only to newly inflated rows. initDeleteView sets
				// it again on every bind.
				if(isMysend){
					holder.delete_textview.setVisibility(View.VISIBLE);
				}else{
					holder.delete_textview.setVisibility(View.GONE);
				}
				
				convertView.setTag(holder);
			} else {
				holder = (TaoStockCircleHolder) convertView.getTag();
			}
			
			final ArticleDao articleDao = articleDaoList.get(position);
			
			// Each view is null-checked so the same binding also works with a layout that lacks
			// that view.
			if(holder.code_text!=null){
				long publishTime = articleDao.getPublishTime();
				String date = DateTimeUtils.toRelativeDateLabel(publishTime);
				holder.code_text.setText(date);
			}
			
			if(holder.comment_count_layout != null){
				// Taps on the comment count and on the whole row both open the post through
				// ItemOnClickListener. The comment count passes type 2 and the row passes type 1.
				holder.comment_count_layout.setOnClickListener(new ItemOnClickListener(articleDao,2,position));
			}
			
			if(holder.praise_count_layout != null){
				holder.praise_count_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The like count area toggles the like.
						// reqTaoShareCircleViewThumbupMessage ignores the tap while an earlier
						// like is still waiting for its reply.
						reqTaoShareCircleViewThumbupMessage(articleDao);
					}
				});
			}
			
			//转发数量
			if(holder.transmit_count_text != null){
				int tansmitNumber = articleDao.getTansmitNumber();
				// A count of zero or less shows the label text instead of a number. For example, 0
				// shows the label and 7 shows "7". The comment and like counts below follow the
				// same rule.
				String tansmitNumberString = tansmitNumber<=0?"转发":tansmitNumber+"";
				holder.transmit_count_text.setText(tansmitNumberString);
			}
			
			//评论数量
			if(holder.comment_count_text != null){
				int discussNumber = articleDao.getDiscussNumber();
				String discussNumberString = discussNumber<=0?"评论":discussNumber+"";
				holder.comment_count_text.setText(discussNumberString);
			}
			
			//赞数量
			if(holder.praise_count_text != null){
				int praiseNumber = articleDao.getPraiseNumber();
				String praiseNumberString = praiseNumber<=0?"赞":praiseNumber+"";
				holder.praise_count_text.setText(praiseNumberString);
			}
			
			if(holder.userName != null){
				holder.userName.setText(articleDao.getPublishUserNikname());
				holder.userName.setTag("名称"+position);
				holder.userName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int uId = articleDao.getPublishUserID();
						ActivityNavigator.startHeniusHome(selfContext, uId);
					}
				});
			}
			
			if(holder.head_face_img != null){
				String picPath = articleDao.getHeadPhotoAddress();
				picPath = AppCommonUtils.buildFacesPath(picPath, 0);
				// The avatar path is passed through buildFacesPath, and face_default is shown
				// while it loads or if it fails.
				picassoUtil.loadImageWithPlaceholder(picPath, R.drawable.face_default, 3, holder.head_face_img);
			}
			
			if(holder.praise_text != null){
				ArrayList<UserInfoDao> praisetList = articleDao.getPraisetList();
				int praisetListSize = praisetList.size();
				// The likers row is hidden when nobody has liked the post. Otherwise
				// buildPraiseText produces clickable names, each opening that user's home page
				// through the callback. LinkMovementMethod is what makes those name spans respond
				// to taps.
				if(praisetListSize <= 0){
					AppCommonUtils.hideView(holder.praise_layout);
				}else{
					AppCommonUtils.showView(holder.praise_layout);
					holder.praise_text.setMovementMethod(LinkMovementMethod.getInstance());
					holder.praise_text.setText(FileUtil.buildPraiseText(praisetList, new FinishCallback() {
						@Override
						public void onFinish(Object obj) {
							UserInfoDao userInfoDao = (UserInfoDao) obj;
							int useId = userInfoDao.getUserId();
							ActivityNavigator.startHeniusHome(selfContext, useId);
						}
					}),TextView.BufferType.SPANNABLE);
				}
					
			}
			
			if(holder.head_face_img != null){
				holder.head_face_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int uId = articleDao.getPublishUserID();
						ActivityNavigator.startHeniusHome(selfContext, uId);
					}
				});
			}
			
			if(holder.comment_lsv != null){
				ArrayList<TaoStockCircleCommenDao> commenList = articleDao.getCommenList();
				int commenListSize = commenList.size();
				// The comment link and list appear only when there are comments. A new
				// CommentAdapter is attached on every bind, even when the list is hidden.
				if(commenListSize <= 0){
					AppCommonUtils.hideView(holder.comment_link);
					AppCommonUtils.hideView(holder.comment_lsv);
				}else{
					AppCommonUtils.showView(holder.comment_link);
					AppCommonUtils.showView(holder.comment_lsv);
				}
				
				holder.comment_lsv.setAdapter(new CommentAdapter(selfContext,commenList, articleDao, position));
			}
			
			if(holder.parent_layout != null){
				holder.parent_layout.setOnClickListener(new ItemOnClickListener(articleDao,1,position));
			}
			
			if(holder.praise_and_comment_parent_layout != null){
				ArrayList<TaoStockCircleCommenDao> commenList = articleDao.getCommenList();
				int commenListSize = commenList.size();
				ArrayList<UserInfoDao> praisetList = articleDao.getPraisetList();
				int praisetListSize = praisetList.size();
				
				// The shared likes-and-comments container is hidden only when both lists are
				// empty.
				if(commenListSize <= 0 && praisetListSize <= 0){
					AppCommonUtils.hideView(holder.praise_and_comment_parent_layout);
				}else{
					AppCommonUtils.showView(holder.praise_and_comment_parent_layout);
				}
			}
			
			if(holder.praise_btn != null){
				// The icon follows the local like flag, which the like request flips before any
				// reply comes back.
				if(articleDao.isPraise()){
					AppCommonUtils.setBackgroundCompat(holder.praise_btn,R.drawable.icon_praise_litle_2);
				}else{
					AppCommonUtils.setBackgroundCompat(holder.praise_btn,R.drawable.icon_praise_litle);
				}
			}
			
			/*
			 * 服务动态
			 */
			if (articleDao.getPublishType() == 2) {
				AppCommonUtils.hideView(holder.single_picture_view);
				String content = JsonUtils.parseShareJson(articleDao.getMessageContent()).getContent();
				SpannableString contentString = FileUtil.toSpannable(content);
				holder.content_text.setText(contentString);

				AppCommonUtils.hideView(holder.image_layout);
				AppCommonUtils.showView(holder.transmit_layout);
				AppCommonUtils.hideView(holder.action_type_text);

				AppCommonUtils.showView(holder.transmit_image);

				if (AppCommonUtils.isEmptyString(content)) {
					AppCommonUtils.hideView(holder.content_text);
				} else {
					AppCommonUtils.showView(holder.content_text);
				}

				PublicPlamDao publicPlamDao = JsonUtils.parseShareJson(articleDao.getMessageContent());
				String title = publicPlamDao.getTitle();
				String url = publicPlamDao.getUrl();

				String icon = publicPlamDao.getIcon();
				// One fixed icon name selects a bundled drawable. Any other value is loaded as a
				// remote image with a default icon as placeholder.
				if(icon.equals("tgw_ad_match_apple")){
					holder.transmit_image.setImageResource(R.drawable.icon_contest);
				}else{
					picassoUtil.loadImageWithPlaceholder(icon, R.drawable.default_public_icon, 1, holder.transmit_image);
				}
				holder.transmit_text.setText(title);
				
				holder.transmit_layout.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						PublicPlamDao publicPlamDao = JsonUtils.parseShareJson(articleDao.getMessageContent());
						String url = publicPlamDao.getUrl();
						// A scheme-like URL is turned into an in-app command and dispatched by
						// DeepLinkRouter. Any other URL opens in the web screen with the share
						// type set to 2.
						if(AppCommonUtils.isSchemeLike(url)){
							PublicPlamDao cmdPlamDao = DeepLinkRouter.parseCmdUrl(url);
							String cmdActionTag = cmdPlamDao.getCmdAction();
							DeepLinkRouter.dispatchCmd(selfContext,cmdActionTag,cmdPlamDao);
						}else{
							publicPlamDao.setType(2);
							ActivityNavigator.startWeb(selfContext, publicPlamDao);
						}
					}
					
				});
				
			} else {

				AppCommonUtils.showView(holder.image_layout);

				/*
				 * 首先判断源动态
				 */

				ArrayList<ArticleDao> sourceList = articleDao.getSourceList();
				// A non-empty source list means this post reposts another. Only the first source
				// is shown.
				int sourceListSize = sourceList.size();

				ArticleDao sourceArticleDao = null;

				if (sourceListSize > 0) {
					AppCommonUtils.showView(holder.transmit_layout);

					if (holder.transmit_text != null) {
						sourceArticleDao = sourceList.get(0);

						String sourceContent = sourceArticleDao.getMessageContent();

						String userName = sourceArticleDao.getPublishUserNikname();

						// The source author's name and the source text are wrapped in font tags
						// whose colours come from string resources. Both are HTML-escaped, so
						// characters such as < in user text stay literal. Html.fromHtml then
						// renders the markup, and toSpannable converts the result for the repost
						// box.
						String nameString = "<font color ='"
								+ ActivityHeniusDynamic.this.getString(R.string.tgw_name_color_blue) + "'>"
								+ TextUtils.htmlEncode(userName) + "</font>" + "：";

						String contentString = "<font color ='"
								+ ActivityHeniusDynamic.this.getString(R.string.tgw_color_gray) + "'>"
								+ TextUtils.htmlEncode(String.valueOf(FileUtil.toSpannable(sourceContent))) + "</font>";

						String nameAndContent = nameString + contentString;
						SpannableString spString = FileUtil.toSpannable(String.valueOf(Html.fromHtml(nameAndContent)));
						holder.transmit_text.setText(spString);
					}

				} else {
					AppCommonUtils.hideView(holder.transmit_layout);
				}

				/*
				 * 源动态图片
				 */

				ArrayList<ImageDao> pictureList = articleDao.getPictureList();
				int pictureListSize = pictureList.size();

				if (holder.image_layout != null) {
					// The thumbnail strip is shown only for an original post with more than one
					// picture. One picture uses the large view below, and a repost uses the repost
					// thumbnail.
					hideImageLayout(sourceListSize, pictureListSize, holder.image_layout);
					int imageCount = holder.image_layout.getChildCount();

					ArrayList<String> pictureAddrs = new ArrayList<String>();
					// psCount caps the visible thumbnails at 3, and the slots in the strip cap
					// them again. For example, 5 pictures with 4 slots show slots 0 to 2 and hide
					// slot 3. pictureAddrs keeps every path, so the popup can page through all 5.
					int psCount = pictureListSize > 3 ? 3 : pictureListSize;
					for (int j = 0; j < pictureListSize; j++) {
						ImageDao imageDao = pictureList.get(j);
						String path = imageDao.getPicturePath();
						pictureAddrs.add(path);

					}
					for (int i = 0; i < imageCount; i++) {
						final PictureView image = (PictureView) holder.image_layout.getChildAt(i);
						if (i >= psCount) {
							AppCommonUtils.hideView(image);
						} else {
							AppCommonUtils.showView(image);
							// The slot index is copied into a final local so the popup opens on
							// the tapped picture.
							final int finalI = i;
							String path = pictureAddrs.get(i);
							String cloudPath = AppCommonUtils.buildFacesPath(path, 2);
							picassoUtil.loadImage(cloudPath, image);
							image.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									PhotoPopWindow photoPopWindow;
									photoPopWindow = new PhotoPopWindow(selfContext, pictureAddrs,
											picassoUtil);
									photoPopWindow.setPage(finalI);
									photoPopWindow.show();
								}
							});
						}

					}

					// The large single-picture view is used only for an original post with exactly
					// one picture. Its size comes from the picture describer JSON, fitted by
					// AppCommonUtils.fitImageSize.
					if (pictureAddrs.size() == 1 && sourceListSize <= 0) {

						holder.single_picture_view.setVisibility(View.VISIBLE);
						ImageDao imageDao = pictureList.get(0);
						String content = imageDao.getPictureDescriber();

						String imgPath = pictureAddrs.get(0);
						String cloudPath = AppCommonUtils.buildFacesPath(imgPath, 1);

						picassoUtil.loadImage(cloudPath, holder.single_picture_view);

						LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) holder.single_picture_view
								.getLayoutParams();
						// The width and height come from parseImageSize on the describer JSON, are
						// adjusted by scaleImageDao and are then written into the layout params.
						ImageDao json2imageDao = JsonUtils.parseImageSize(content);
						json2imageDao = AppCommonUtils.scaleImageDao(selfContext, json2imageDao);
						imgParams.width = json2imageDao.getPictureWidth();
						imgParams.height = json2imageDao.getPictureHeight();
						holder.single_picture_view.setLayoutParams(imgParams);
						holder.single_picture_view.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								PhotoPopWindow photoPopWindow;
								photoPopWindow = new PhotoPopWindow(selfContext, pictureAddrs, picassoUtil);
								photoPopWindow.show();
							}
						});

					} else {
						holder.single_picture_view.setVisibility(View.GONE);
					}
				}

				if (holder.transmit_image != null) {

					// A repost that also has pictures shows its own first picture as the
					// repost-box thumbnail, and the large single view is hidden.
					if (sourceListSize > 0 && pictureListSize > 0) {
						AppCommonUtils.hideView(holder.single_picture_view);
						AppCommonUtils.showView(holder.transmit_image);

						String cloudAddress = pictureList.get(0).getPicturePath();
						String cloudPath = AppCommonUtils.buildFacesPath(cloudAddress, 2);
						picassoUtil.loadImage(cloudPath, holder.transmit_image);
					} else {
						AppCommonUtils.hideView(holder.transmit_image);
					}

				}

				if (holder.content_text != null) {
					String content = articleDao.getMessageContent();
					// The text goes through toSpannable and then linkifyText, which adds the link
					// spans. LinkMovementMethodOverride handles taps on those spans.
					SpannableString spString = FileUtil.toSpannable(content);
			
					SpannableStringBuilder textViewString = DeepLinkRouter.linkifyText(selfContext, SpannableStringBuilder.valueOf(spString));
					
					holder.content_text.setText(textViewString);
					holder.content_text.setOnTouchListener(new LinkMovementMethodOverride());

					// Visibility is decided from the raw content, so a post with empty text hides
					// the body view.
					if (AppCommonUtils.isEmptyString(articleDao.getMessageContent())) {
						AppCommonUtils.hideView(holder.content_text);
					} else {
						AppCommonUtils.showView(holder.content_text);
					}

				}
				
				int articleType = articleDao.getArticleType();
				// Article type 10 is a trade entry. Its text goes in the repost box and the body
				// text is hidden. Every other type shows the body when it has text and shows the
				// repost box only when a source exists.
				if (articleType != 10) {
					// The click listener is cleared and clickable is set to false, so a recycled
					// row that last showed a trade post does not keep its trade-list tap.
					// setTradeTypeText is also reset with 0 on the hidden action label.
					if (!AppCommonUtils.isEmptyString(articleDao.getMessageContent())) {
						AppCommonUtils.showView(holder.content_text);
					}
					AppCommonUtils.hideView(holder.action_type_text);
					holder.transmit_layout.setOnClickListener(null);
					holder.transmit_layout.setClickable(false);
					if(sourceListSize>0){
						AppCommonUtils.showView(holder.transmit_layout);
					}else{
						AppCommonUtils.hideView(holder.transmit_layout);
					}
					FileUtil.setTradeTypeText(0, holder.action_type_text);
				} else {
					holder.transmit_text.setSingleLine(true);
					holder.transmit_text.setEllipsize(TextUtils.TruncateAt.END);
					AppCommonUtils.hideView(holder.content_text);
					AppCommonUtils.showView(holder.action_type_text);
					AppCommonUtils.showView(holder.transmit_layout);
					holder.transmit_text.setText(articleDao.getMessageContent());
					final TGQDealExtendDao tgqDealExtendDao = articleDao.getTgqDealExtendDao();
					// The trade-type label is updated only when the trade extension is present.
					// Without the extension, the tap handler below returns at once.
					if (tgqDealExtendDao != null) {
						int tradetyp = tgqDealExtendDao.getTradetyp();
						FileUtil.setTradeTypeText(tradetyp, holder.action_type_text);
					}
					holder.transmit_layout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (tgqDealExtendDao == null) {
								return;
							}
							// Opens the deal list for the trade's user, hold id and trade type
							// taken from the extension.
							int userid = tgqDealExtendDao.getUserid();
							int currentUserId = App.getApp().getUserHelper().getUserInfoDao()
									.getUserId();
							int secucode = tgqDealExtendDao.getSecucode();
							int markettype = tgqDealExtendDao.getMarkettype();
							int holdid = tgqDealExtendDao.getHoldid();
							int tradetyp = tgqDealExtendDao.getTradetyp();
							StockDao stockDao = new StockDao();
							stockDao.setSecuCode(secucode);
							stockDao.setMarketType(markettype);

							
							ActivityNavigator.startHeniusDealList(selfContext, userid, holdid, tradetyp);
						}
					});
				}
			}
			
			// The forward-count area and the control panel start hidden on every bind.
			// circle_all_control toggles the panel through OnClickLis, which receives this row's
			// holder.
			holder.transmit_count_layout.setVisibility(View.GONE);;
			holder.circle_all_control_linear.setVisibility(View.GONE);;
			holder.circle_all_control.setOnClickListener(new OnClickLis(position,holder));
			
			//删除
			initDeleteView(holder.delete_textview);
				
			// The delete listener captures the position as of this bind. That position is the
			// index removed from articleDaoList on confirm.
			holder.delete_textview.setOnClickListener(new ItemDeleteBtnOnClickListener(articleDao, position));
			return convertView;
		}
		
		public void initDeleteView(TextView tv_delete){
			// Shows the delete text only when the feed owner is the signed-in user. This matches
			// the check made again when delete is tapped.
			int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
			if(ActivityHeniusDynamic.this.userId==userId){
				AppCommonUtils.showView(tv_delete);
			}else{
				AppCommonUtils.hideView(tv_delete);;
			}
		}

	/**
	 * Toggles the control panel of the row whose holder it was given. The panel slides in with an
	 * animation when shown and disappears without one when hidden.
	 */
	class OnClickLis implements View.OnClickListener {
		private int pos;
		private TaoStockCircleHolder itemHolder;

		public OnClickLis(int pos, TaoStockCircleHolder itemHolder) {
			this.pos = pos;
			this.itemHolder = itemHolder;
		}

		@Override
		public void onClick(View v) {
			if(itemHolder.circle_all_control_linear.getVisibility() == View.VISIBLE){
				itemHolder.circle_all_control_linear.setVisibility(View.GONE);
			}else{
				itemHolder.circle_all_control_linear.setVisibility(View.VISIBLE);
				itemHolder.circle_all_control_linear.startAnimation(AnimationUtils.loadAnimation(selfContext, R.anim.in_righttoleft));
			}
		}

	}
		
	}
	
	/**
	 * View references looked up once per inflated parent row and kept in the row's tag for reuse.
	 */
	public final class TaoStockCircleHolder { 
		TextView userName;
		TextView action_type_text;
		TextView transmit_text;
		TextView code_text;
		TextView content_text;
		
		TextView praise_text;
		ImageView praise_btn;
		
		ImageView delete_btn;
		
		LinearLayout parent_layout;
		LinearLayout image_layout;
		LinearLayout praise_layout;
		View comment_link;
		LinearLayout transmit_layout;
		
		PictureView single_picture_view;
		PictureView head_face_img;
		PictureView transmit_image;
		MyListView comment_lsv;
		LinearLayout praise_and_comment_parent_layout;
		LinearLayout circle_all_control;
		
		
		//转发评论赞
		TextView transmit_count_text;
		TextView comment_count_text;
		TextView praise_count_text;
		
		LinearLayout transmit_count_layout;
		LinearLayout praise_count_layout;
		LinearLayout comment_count_layout;
		LinearLayout circle_all_control_linear;
		
		//删除
		TextView delete_textview;
		
	}
	
	/*
	 * 评论
	 */

	class CommentAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		ArrayList<TaoStockCircleCommenDao> taoStockCircleCommenDaos;
		ArticleDao articleDao;
		int index;

		CommentAdapter(Context context,ArrayList<TaoStockCircleCommenDao> taoStockCircleCommenDaos,ArticleDao articleDao,int index) {
			this.inflater = LayoutInflater.from(context);
			this.taoStockCircleCommenDaos = taoStockCircleCommenDaos;
			this.articleDao = articleDao;
			this.index = index;
		}

		// 最多显示15条评论
		public int getCount() {
			// For example, 20 comments give a count of 15, while 4 comments give 4. getView
			// therefore only sees positions below both the cap and the list size.
			int commentSize = 15;
			int taoStockCircleCommenDaosSize = taoStockCircleCommenDaos.size();
			if (taoStockCircleCommenDaosSize < 15) {
				commentSize = taoStockCircleCommenDaosSize;
			}
			return commentSize;
		}

		public Object getItem(int arg0) {
			return taoStockCircleCommenDaos.size();
		}

		public long getItemId(int arg0) {
			return taoStockCircleCommenDaos.size();
		}

		public View getView(int position, View convertView, ViewGroup arg2) {
			CommentHolder holder = null;
			if (convertView == null) {
				holder = new CommentHolder();
				convertView = inflater.inflate(R.layout.item_tao_stock_circle_comment, null);
				
				holder.comment_text = (TextView) convertView
						.findViewById(R.id.comment_text);
				holder.parent_layout = (RelativeLayout) convertView
						.findViewById(R.id.parent_layout);
				convertView.setTag(holder);
			} else {
				holder = (CommentHolder) convertView.getTag();
			}

			final TaoStockCircleCommenDao taoStockCircleCommenDao = taoStockCircleCommenDaos
					.get(position);

			if (holder.comment_text != null
					&& taoStockCircleCommenDao != null) {
				String userName = taoStockCircleCommenDao.getUserNikname();

				String replyUserName = taoStockCircleCommenDao.getReciveUserNikname();

				String nameString = "";
				String messageTitle = taoStockCircleCommenDao.getMessageTitle();

				// A RecvAnsid of 0 in the message-title JSON gives a plain "name:" prefix. Any
				// other value gives a reply form naming both the commenter and the replied-to
				// user, each escaped and coloured.
				int recvAnsid = JsonUtils.extractJsonInt(messageTitle, "RecvAnsid");
				if (recvAnsid == 0) {
					nameString = "<font color ='"
							+ ActivityHeniusDynamic.this.getString(R.string.tgw_name_color_blue) + "'>"
							+ TextUtils.htmlEncode(userName) + "</font>" + "：";
				} else {
					nameString = "<font color ='"
							+ ActivityHeniusDynamic.this.getString(R.string.tgw_name_color_blue) + "'>"
							+ TextUtils.htmlEncode(userName) + "</font>" + "回复" + "<font color ='"
							+ ActivityHeniusDynamic.this.getString(R.string.tgw_name_color_blue) + "'>"
							+ TextUtils.htmlEncode(replyUserName) + "</font>" + "：";
				}

				String content = taoStockCircleCommenDao.getMessageContent();
				SpannableString spString = FileUtil.toSpannable(content);
				// Only the name prefix is parsed as HTML. The comment body is appended as a
				// spannable, so markup inside it is not interpreted.
				holder.comment_text.setText(Html.fromHtml(nameString));

				holder.comment_text.append(spString);
			}

			if (holder.parent_layout != null) {
				holder.parent_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The post is marked with dyType 2 and opened in the content screen with
						// type 3, the row index, request code 4102 and the tapped comment.
						articleDao.setDyType(2);
						ActivityNavigator.startTaoStockCircleContentForResult(selfContext, articleDao, 3, index, 4102, taoStockCircleCommenDao);
					}
				});
			}

			return convertView;
		}

	}

	public final class CommentHolder {
		TextView comment_text;
		RelativeLayout parent_layout;
	}
	
	
	/**
	 * 动态组件监听点击对象
	 *
	 */
	class ItemOnClickListener implements View.OnClickListener{
		/**
		 * The post this listener opens. dyType 2 is set on this same object, which is shared with
		 * articleDaoList.
		 */
		ArticleDao atricleDao;
		int type;
		int index;
		ItemOnClickListener(ArticleDao atricleDao,int type,int index){
			this.atricleDao=atricleDao;
			this.type=type;
			this.index=index;
		}
		@Override
		public void onClick(View arg0) {
			// Opens the post in the content screen with the type given at construction, the row
			// index and request code 4102, with no comment attached.
			atricleDao.setDyType(2);
			ActivityNavigator.startTaoStockCircleContentForResult(selfContext,atricleDao,type,index,4102,null);
		}
	}

	@Override
	protected void setLayout() {
		// Supplies the activity's content layout to BaseActivity.
		setContentView(R.layout.activity_henius_dynamic);
	}
	/**
	 * 设置隐藏图片布局
	 */
	public void hideImageLayout(int sLength,int pLength,View layoutImage)
	{
		// Picks the thumbnail strip's visibility. A repost (sLength > 0) hides it, an original
		// with 2 or more pictures shows it, and an original with 0 or 1 picture hides it. For
		// example, sLength 0 and pLength 1 ends in the final hide.
		if(sLength>0){
			AppCommonUtils.hideView(layoutImage);
			return;
		}
		if(pLength>1){
			AppCommonUtils.showView(layoutImage);
			return;
		}
		AppCommonUtils.hideView(layoutImage);
		return;
	}
	
	
	public void reqTaoShareCircleViewThumbupMessage(ArticleDao articleDao){
		// Does nothing for a null post or while an earlier like is waiting for its reply.
		// Otherwise it closes the gate until the like reply handler reopens it.
		if(articleDao!=null&&isPraise){
			isPraise=false;
			// A separate request object carries the signed-in user as sender, the author as
			// receiver, the message id and the praise type. Only that object is sent.
			ArticleDao artiDao = new ArticleDao();
			artiDao.setPublishUserID(App.getApp().getUserHelper().getUserInfoDao().getUserId());
			artiDao.setReciveUserID(articleDao.getPublishUserID());
			artiDao.setMessageID(articleDao.getMessageID());
			
			//已赞则取消(1)，未赞则点赞(0)
			boolean isPraiseTemp = articleDao.isPraise();
			LogUtil.log(TAG,"点否点过赞："+isPraiseTemp);
			
			// The local post is changed before sending. A like adds 1 to the count and adds the
			// signed-in user to the likers list. An unlike subtracts 1, never going below 0 (a
			// count of 0 stays 0), and removes that user. The row is redrawn when the like reply
			// handler notifies the adapter.
			int type = articleDao.isPraise()?1:0;
			articleDao.setPraiseType(type);
			artiDao.setPraiseType(type);
			if(type==0){
				articleDao.setPraiseNumber(articleDao.getPraiseNumber()+1);
				articleDao.setPraise(true);
				
				addPraiset(articleDao);
				praisestr = "点赞成功";
			}else{
				articleDao.setPraiseNumber((articleDao.getPraiseNumber()-1)<0?0:articleDao.getPraiseNumber()-1);
				articleDao.setPraise(false);
				removePraiset(articleDao);
				praisestr = "取消点赞";
			}
			
			StockCircleRequests.sendPraise(selfContext, artiDao);
		}
	}
	
	public void setNumText(TextView tv,int count,String str){
		// Same display rule as the counts in getView: zero or negative shows the given label, and
		// a positive count shows the number.
		if(count<=0){
			tv.setText(str);
		}else{
			tv.setText(count+"");
		}
	}
	
	/*
	 * 添加点赞列表信息
	 */
	public void addPraiset(ArticleDao articleDao){
		// Appends an entry built from the signed-in user's id and nickname, without checking
		// whether that user is already in the list.
		ArrayList<UserInfoDao> praisetList = articleDao.getPraisetList();
		UserInfoDao userInfoDao = new UserInfoDao();
		userInfoDao.setUserId(App.getApp().getUserHelper().getUserInfoDao().getUserId());
		userInfoDao.setNick(App.getApp().getUserHelper().getUserInfoDao().getNick());
		praisetList.add(userInfoDao);
	}
	
	/*
	 * 删除点赞列表信息
	 */
	public void removePraiset(ArticleDao articleDao){
		// Removes only the first entry whose id matches the signed-in user. Nothing changes when
		// no entry matches.
		ArrayList<UserInfoDao> praisetList = articleDao.getPraisetList();
		int index = -1;
		for(int i=0;i<praisetList.size();i++){
			UserInfoDao userInfoDao = praisetList.get(i);
			if(userInfoDao.getUserId()==App.getApp().getUserHelper().getUserInfoDao().getUserId()){
				index = i;
				break;
			}
		}
		if(index>=0){
			praisetList.remove(index);
		}
		
	}

	class ItemDeleteBtnOnClickListener implements View.OnClickListener{

		ArticleDao articleDao;
		int index = 0;
		public ItemDeleteBtnOnClickListener(ArticleDao articleDao,int index){
			this.articleDao = articleDao;
			this.index = index;
		}
		@Override
		public void onClick(View v) {

			int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
				// Deleting is offered only on the viewer's own feed, and the same check is made
				// again when the tap arrives.
				if(ActivityHeniusDynamic.this.userId==userId){
					final DefaultPopup defaultPopup = new DefaultPopup(selfContext,getString(R.string.tip),getString(R.string.delete_tgq_item));
					defaultPopup.setConfirmListener(new FinishCallback() {

						@Override
						public void onFinish(Object obj) {
							// The row is removed by its bound index and the list is redrawn before
							// the delete request is sent. The delete reply handler then only
							// reports the result.
							articleDaoList.remove(index);
							heniusDynamicAdapter.notifyDataSetChanged();
							reqDeleteMessage(articleDao);
						}
					});
					defaultPopup.show();
				}
			
		}
	}
	
	public void reqDeleteMessage(ArticleDao articleDao){
		// A null post sends nothing. The reply is handled by the receiver registered in
		// initRepDeleteItem.
		if(articleDao != null){
			StockCircleRequests.sendDeleteArticle(selfContext, articleDao);
		}
	}

	public void reqTaoShareCircleMessagePublish(ArticleDao articleDao){
		if(articleDao != null){
			// Turns the given post into a draft authored by the signed-in user, with receiver 0,
			// publish type 1 and article type 101. The draft's source id is the post's own message
			// id, and the release screen is then opened with it.
			articleDao.setPublishUserID(App.getApp().getUserHelper().getUserInfoDao().getUserId());
			articleDao.setReciveUserID(0);
			articleDao.setPublishType(1);
			articleDao.setArticleType(101);
			String messageContent = articleDao.getMessageContent();
			articleDao.setMessageContent(messageContent);
			SimpleDateFormat myFmt=new SimpleDateFormat("yyyyMMddHHmmss");
			// The publish time is the current local time formatted as yyyyMMddHHmmss, parsed into
			// a 14-digit long instead of being kept as epoch milliseconds.
			String serviceTime = myFmt.format(new Date());
			articleDao.setPublishTime(Long.valueOf(serviceTime));
			articleDao.setSourceMessageID(articleDao.getMessageID());
			ActivityNavigator.startReleaseContentWithArticle(selfContext, articleDao);
		}
	}

	public void reqTaoShareCircleMessagePublishServiceArtical(ArticleDao articleDao){
		// Prepares a publish-type-2 draft under the signed-in user's nickname and id, with
		// receiver 0 and the same digit-string timestamp, then opens the release screen. Unlike
		// the method above, it does not check for a null post.
		articleDao.setPublishUserNikname(App.getApp().getUserHelper().getUserInfoDao().getNick());
		articleDao.setPublishUserID(App.getApp().getUserHelper().getUserInfoDao().getUserId());
		articleDao.setReciveUserID(0);
		articleDao.setPublishType(2);
		SimpleDateFormat myFmt=new SimpleDateFormat("yyyyMMddHHmmss");
		String serviceTime = myFmt.format(new Date());
		articleDao.setPublishTime(Long.valueOf(serviceTime));
		ActivityNavigator.startReleaseContentWithArticle(selfContext, articleDao);
	}
	
	public void dataTest(){
		for(int i=0;i<10;i++){
			ArticleDao articleDao = new ArticleDao();
			articleDao.setPublishUserNikname("张三");
			articleDao.setPublishTime(1988L);
			articleDao.setMessageContent("-");
		}
		list_view.setAdapter(heniusDynamicAdapter);
	}

	/**
	 * Touch handler for the body text. It fires link spans itself, and it consumes a touch only
	 * when the touch lands on a link.
	 */
	class LinkMovementMethodOverride implements View.OnTouchListener{

		  @Override
		  public boolean onTouch(View v, MotionEvent event) {

		    TextView widget = (TextView) v;
		    CharSequence text = widget.getText();
		    if(text instanceof Spanned) {
		      Spanned buffer = (Spanned) text;
		      int action = event.getAction();
		      // Only DOWN and UP are examined. MOVE and other actions fall through to return
		      // false, which leaves them to the TextView's normal handling.
		      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
		        int x = (int) event.getX();
		        int y = (int) event.getY();
		        // The touch point is moved into layout coordinates by removing padding and adding
		        // scroll. For example, x = 50 with left padding 10 and no scroll becomes 40 before
		        // the line and character offset are looked up.
		        x -= widget.getTotalPaddingLeft();
		        y -= widget.getTotalPaddingTop();
		        x += widget.getScrollX();
		        y += widget.getScrollY();
		        android.text.Layout layout = widget.getLayout();
		        int line = layout.getLineForVertical(y);
		        int off = layout.getOffsetForHorizontal(line, x);
		        ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
		        // On a link, both DOWN and UP are consumed so the row's own click does not run,
		        // but only UP calls the span's onClick. This way one tap fires the link once.
		        if (link.length != 0) {
		          if (action == MotionEvent.ACTION_UP) {
		            link[0].onClick(widget);
		          } 
		          return true;
		        }
		      }  
		    }  
		    return false;  
		  }  

		}

}

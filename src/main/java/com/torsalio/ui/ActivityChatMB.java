/*
 * Runs one chat session screen: it pages stored messages out of ChatMessageDb into a
 * pull-to-refresh list, and sends text, voice and image messages through GroupRequest. Each sent
 * message is shown at once as "sending" (msgID -9) and stored as "failed" (-10). The 40010 reply,
 * matched through memoryData by local row id, then marks it sent (-1) or failed. Images take a
 * longer path: picker result, a worker thread that compresses and uploads, counted 706 replies,
 * reqGroupSendMessagePic, and finally the 40010 reply that appends the row. Incoming messages
 * arrive through whriteFinish. dataList, index and memoryData are shared by all of these paths.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.callback.WriteListener;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.FileDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.RecorderDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.response.ResponseFileDao;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityListenerRegistry;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.AudioDownloader;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.FileRequests;
import com.torsalio.request.GroupRequest;
import com.torsalio.response.FileParser;
import com.torsalio.response.GroupResponseParser;
import com.torsalio.popwindows.DefaultPopup;
import com.torsalio.popwindows.PhotoPopWindow;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.AudioRecorderPlayer;
import com.torsalio.utils.BitmapUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.FileUtil;
import com.torsalio.widget.AudioRecordButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

/**
 * Implements OnLayoutChangeListener to detect the soft keyboard, FinishCallback to refresh when
 * the registry calls back, and WriteListener to receive messages written for this session.
 */
public class ActivityChatMB extends BaseActivity implements View.OnLayoutChangeListener,FinishCallback,WriteListener{
	private final static String TAG = ActivityChatMB.class.getSimpleName();

	/**
	 * Read by clearObjUnreadState: while true, the next incoming message marks the whole session
	 * read and resets the flag to false.
	 */
	public static boolean isStart = false;
	/**
	 * Points at this activity so anonymous listeners and worker threads can use it as context or
	 * BaseActivity.
	 */
	private BaseActivity selfContext = this;

	/**
	 * Supplies cached security details that the adapter uses to name the stock in
	 * operation-proposal rows.
	 */
	private DataCache2 cacheHelper = null;
	private App app = null;

	// 底部导航控件
	private EditText editext;
	//录音按钮
	private AudioRecordButton recordButton;
	private ImageView face_btn;//表情
	private ImageView picture_btn;//图片
	private Button quiz_btn;//提问
	private ImageView iv_switch;
	FrameLayout center_layout;

	//	图片上传张数变量
	ArrayList<Uri> picUris = new ArrayList<Uri>();
	/**
	 * One ImageDao per compressed image, filled by saveAndReqUploadImage; reqGroupSendMessagePic
	 * sends only the first entry.
	 */
	ArrayList<ImageDao> imagePaths = new ArrayList<ImageDao>();
	/**
	 * Maps the local row id returned by insertChatMsgReturnId to the MessgeDao shown in the list,
	 * so a 40010 reply carrying that id as msgSeqId can flip the visible send state.
	 */
	HashMap<Integer, MessgeDao> memoryData = new HashMap<Integer, MessgeDao>();

	// 对象信息：userId or GroupId
	private int serviceId = -1;
	/**
	 * Chat target id written into every outgoing message and every history query; nothing in this
	 * class changes it.
	 */
	private int objId = 3224863;
	/**
	 * Set in initServiceId and used for every query, insert and send on this screen.
	 */
	private long sessId ;
	private String objNick = "";
	private String objFace = "";
	/**
	 * Row offset for the next history page. getDBDataNew adds pageCount after each non-empty page,
	 * and each message added locally or received adds 1, so the offset stays past rows already on
	 * screen.
	 */
	private int index = 0;
	/**
	 * Page size for getDBDataNew; a page shorter than this disables pull-to-refresh.
	 */
	private int pageCount = 15;//分页数量


	/**
	 * Backing list for DataAdapter: older pages are prepended, and sent or received messages are
	 * appended.
	 */
	ArrayList<MessgeDao> dataList = new ArrayList<MessgeDao>();
	/**
	 * Messages that begin a time group; each stores its dataList index through setPosition, and
	 * getPosition checks against it.
	 */
	ArrayList<MessgeDao> times = new ArrayList<MessgeDao>();

	/**
	 * Minutes; initShowTime starts a new time label when a row is at least this far from the last
	 * label.
	 */
	private final int TIME_INTERVAL = 5;// 相隔五分钟会显示时间

	/**
	 * Handler codes: UPDATE_UI refreshes other screens and scrolls to the end, and WRITE_FINISH
	 * adds 1 to index after a background insert.
	 */
	private final int UPDATE_UI = 1;
	private final int WRITE_FINISH = 2;//对象增加数量+1

	private PullToRefreshListView pull_view;
	private ImageLoader picassoUtil;
	DataAdapter adapter = null;
	private boolean isTouchPull = false;
	String myFaceAdress ="";

	FragmentFace fragmentFace = null;

	//显示全部
	final int SHOWTYPE_ALL = 0;
	//显示表情
	final int SHOWTYPE_EMOJI = 1;
	//显示拍照
	final int SHOWTYPE_PHOTE = 2;

	/**
	 * Request code for the image picker in toPhotoActivity and onActivityResult; it is unrelated
	 * to SHOWTYPE_PHOTE, which only happens to have the same value.
	 */
	final int TYPE_PHOTO = 2;
	/**
	 * Loading popup shown while an image uploads; it is dismissed by the 40010 reply or by
	 * dismissLoadingOnUi on decode failure.
	 */
	private RotatingLoadingPopup popWindowLoding;

	FragmentManager fragmentManager;
	FragmentTransaction fragmentTrans;
	/** 滑动listview是否到底部：默认为true **/
	private boolean lastItemIsShow = true;
	/**
	 * A third of the screen height, set in initParentView; a layout change that shrinks or grows
	 * the list by more than this counts as the keyboard opening or closing.
	 */
	private int keyHeight = 0;
	/**
	 * -1: 没有消息
	 * 2：语音
	 * 1：文本
	 * 3：图片**/
	private int sendType = -1;

	//临时保存已经发送的图片消息
	private MessgeDao picMsgDao = null;
	/**
	 * Bound to the main looper, so delayedOnRefreshComplete runs its callback on the UI thread.
	 */
	public Handler delayedHandler = new Handler(Looper.getMainLooper());
	/**
	 * Created during activity construction on the main thread, so it runs on the main looper;
	 * worker threads reach the UI through sendHandlerMsg and dismissLoadingOnUi.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case UPDATE_UI:
					// Position dataList.size() is at or past the last row, so the list ends at the
					// newest message.
					ActivityListenerRegistry.getInstance().notifyActivities(3);
					pull_view.getRefreshableView().setSelection(dataList.size());
					break;
				case WRITE_FINISH:
					// Keeps the paging offset past the image row that UpdataAndInsertMsgThread
					// just inserted.
					index = index+1;
					break;
				default:
			}
		}
	};

	/**
	 * Incremented once when each image is compressed and once per successful 706 reply;
	 * repUploadZipFile compares it with picUris.size() times two.
	 */
	int uploadImageNumber = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. sessId must exist before getResult logs and records it. The views
		// must exist before listeners attach and history loads. The reply handlers in initRep must
		// be registered before anything is sent.
		super.onCreate(savedInstanceState);
		LogUtil.log(TAG,"onCreate");
		app = (App)getApplication();
		cacheHelper = app.getCacheHelper();

		ActivityListenerRegistry.getInstance().addFinishListener(this);

		//初始化数据
		initServiceId();
		getResult();//获取上个界面传递的参数
		initActionBar();
		initView();
		initListener();//初始化监听
		initObjInfo();

		//初始化消息接收
		initRep();
		getDBDataNew();//加载历史会话信息
		copyDBFile();//复制数据库文件
		clearObjsUnread();
		initParentView();//初始化界面控件布局
	}

	/**
	 * 初始化会话用户信息
	 */
	public void initServiceId(){
		// Overwritten shortly after by getResult, which reads serviceId from the intent extra and
		// defaults to 0.
		serviceId = AppCommonUtils.getSaveFileServiceId();
		LogUtil.log(TAG, "当前serviceId：" + serviceId);

		int sessKindId = 10086;
		LogUtil.log(TAG, "当前工作室ID："+sessKindId);
		// sessId is derived from a fixed kind id through getEncodedUserId; isSpecialMarker and
		// isCustomerId later test this value to choose queries, nicknames and avatars.
		sessId = AppCommonUtils.getEncodedUserId(sessKindId, 4);//计算生产sessIonId
	}

	/**
	 * 初始化列表控件
	 */
	public void initParentView(){

		// Example: a display 1920 px high gives keyHeight 640.
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		keyHeight = screenHeight/3;
		LogUtil.log(TAG, "screenHeight:" + screenHeight+"　keyHeight:"+keyHeight);

		// Layout changes of the list feed onLayoutChange, which detects the keyboard.
		pull_view.addOnLayoutChangeListener(this);
	}

	/**
	 * 初始化好友信息
	 */
	public void initObjInfo(){
		// Reads the current user's id and does not keep it.
		App.getApp().getUserHelper().getUserInfoDao().getUserId();
	}

	/**
	 * 获取数据库指定个数的记录进行显示
	 */
	public void getDBDataNew(){
		// Used only as a query key: objId and sessId select the rows, and index and pageCount give
		// the offset and limit.
		MessgeDao messgeDao = new MessgeDao();
		messgeDao.setObjId(objId);
		messgeDao.setSessId(sessId);//设置生成唯一ID的值
		LogUtil.log(TAG, "PPT index："+index + " pageCount:" + pageCount);
		ArrayList<MessgeDao> getData = new ArrayList<MessgeDao>();//升序查询
		// Sessions whose id passes isSpecialMarker are read per session; all others are read per
		// type.
		if(AppCommonUtils.isSpecialMarker(sessId)){
			getData = ChatMessageDb.getInstance().getPagedChatBySession(messgeDao, index, pageCount);
		}else{
			getData = ChatMessageDb.getInstance().getPagedChatByType(messgeDao, index, pageCount);
		}
		// The page is reversed before it is placed in front of the rows already shown.
		Collections.reverse(getData);//倒序，按时间降序

		int nCount = getData.size();
		LogUtil.log(TAG, "PPT 本次读取条数："+nCount);

		if(nCount >0){
			//计算当前共计分页数量
			index = index + pageCount;

			// A short page means no older rows remain; example: 9 rows read with pageCount 15
			// turns pull-to-refresh off.
			if(nCount< pageCount){
				pull_view.setMode(PullToRefreshBase.Mode.DISABLED);
			}

			//原有数据在当前数据之后插入
			ArrayList<MessgeDao> orginList = new ArrayList<MessgeDao>();
			orginList.addAll(dataList);
			//把最新获取的数据集插入集合最前面
			getData.addAll(orginList);

			//更新集合数据，以实现下拉显示最新效果
			dataList.clear();
			dataList.addAll(getData);

			int totalDataSize = dataList.size();
			LogUtil.log(TAG, "PPT 总数据："+totalDataSize);
			// Every index shifted by nCount, so the time groups are rebuilt before redrawing.
			initShowTime();
			notifyAllData();
			// Selects index nCount, which is the row that was first before this load, so the view
			// stays where the user was instead of jumping to the new page.
			setListViewPos(nCount);
		}else{
			// An empty page also ends paging.
			pull_view.setMode(PullToRefreshBase.Mode.DISABLED);
			if(!isTouchPull){
			}
		}
	}

	/**
	 * Returns pageCount when len is at least pageCount, otherwise 0; example: 20 gives 15 and 9
	 * gives 0.
	 */
	public int getSelectionPosition(int len){
		int setPos = 0;

		if(len>= pageCount){
			//加上固定的一页数量
			setPos = pageCount;
		}

		return setPos;
	}

	/**
	 * 设置指定位置可见
	 * @param pos
	 */
	private void setListViewPos(final int pos) {
		// Posted so the selection applies after the list has laid out the changed adapter data.
		pull_view.getRefreshableView().post(new Runnable() {
			@Override
			public void run()
			{
				pull_view.getRefreshableView().setSelection(pos);
			}
		});
	}

	/**
	 * 获取前一个界面传的值
	 */
	public void getResult(){
		// getIntExtra falls back to 0 and getStringExtra to null when the caller passed nothing,
		// and this replaces the serviceId from initServiceId.
		serviceId = getIntent().getIntExtra("BUNDLE_SERVICEID", 0);
		objNick = getIntent().getStringExtra("BUNDLE_OBJ_NICK");
		objFace = getIntent().getStringExtra("BUNDLE_OBJ_FACE");
		LogUtil.log(TAG, "当前会话ID："+ objId+" sessId:"+sessId+" objNick:"+objNick);

		setTitle(objNick);
		addStatisMap("sessId", sessId);
		addStatisMap("objId", objId);
		addStatisMap("objNick", objNick);
		addStatisMap("objFacePath", objFace);
	}

	public void initActionBar(){
		setShowActionBarButton(1);
	}

	public void initView(){
		//设置图片加载器
		picassoUtil = new ImageLoader(selfContext, this);

		//		头部
		pull_view = (PullToRefreshListView)findViewById(R.id.pull_view);
		pull_view.setSelected(true);
		// The adapter is created here, so notifyAllData normally takes its non-null branch.
		adapter = new DataAdapter();
		pull_view.setAdapter(adapter);

		// The own avatar URL, with an empty default; every row loads it into face_me.
		myFaceAdress = PreferenceCache.getInstance().getString2("LOGIN_USER_FACE", "");

		//初始化底部导航
		iv_switch = (ImageView)findViewById(R.id.iv_switch);
		face_btn = (ImageView)findViewById(R.id.face_btn);

		quiz_btn = (Button)findViewById(R.id.quiz_btn);
		picture_btn = (ImageView)findViewById(R.id.picture_btn);
		editext = (EditText)findViewById(R.id.editext);
		center_layout = (FrameLayout)findViewById(R.id.center_layout);
		recordButton = (AudioRecordButton)findViewById(R.id.recordButton);
		// Must come after editext and center_layout are found, because the emoji fragment is bound
		// to editext and added into center_layout.
		addEmojiLayout();
	}

	public void initListener(){
		// Pulling down loads the next older page; pulling up does nothing.
		pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getDBDataNew();
				delayedOnRefreshComplete();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

		initKeyListener();

		//发送消息
		quiz_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed before checking. Empty text only shows a toast. Text over
				// 500 characters shows a toast and stays in the box. Otherwise the message is sent
				// and the box is cleared.
				String content = editext.getText().toString().trim();
				LogUtil.log(TAG, "当前内容:"+content);
				if(AppCommonUtils.isEmptyString(content)){
					//当前内容不能为空
					LogUtil.toast(selfContext, "内容不能为空");
				}else{

					if(content.length()>500){
						LogUtil.toast(selfContext, getResources().getString(R.string.input_content_so_long));
					}else{
						sendMessage(content);
						editext.setText("");
					}
				}
			}
		});

		// Returns false so the list still gets the touch and scrolls normally.
		pull_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LogUtil.log(TAG, "pull_view监听 ");
				return false;
			}
		});

		// Builds a 207004 voice message from the recorder JSON, shows it as sending, stores it,
		// sends it as kind 4, and then posts the file details; the 708 reply is only logged.
		recordButton.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener(){
			@Override
			public void onFinished(RecorderDao recorderDao) {
				LogUtil.log(TAG, "录音结束:"+recorderDao.getFilePath());
				if(recorderDao != null){
					String send_face = "";
					String send_nick = "";

					send_nick = App.getApp().getUserHelper().getUserInfoDao().getNick();
					send_face = App.getApp().getUserHelper().getUserInfoDao().getIconUrl();
					MessgeDao messgeDao = new MessgeDao();
					messgeDao.setContentJson(JsonUtils.recorderToJson(recorderDao));
					messgeDao.setObjId(objId);
					messgeDao.setChatId(objId);
					messgeDao.setChatName(objNick);
					messgeDao.setChatIcon(objFace);
					messgeDao.setMsgType(207);
					messgeDao.setMsgSubType(207004);
					// addDataMemory overwrites this with -9 right after, so the row first renders
					// as sending.
					messgeDao.setMsgID(-1);//默认为发送成功
					messgeDao.setPublisher(send_nick);
					messgeDao.setPublisherIcon(send_face);
					messgeDao.setPublishID(serviceId);
					messgeDao.setReadState(0);
					messgeDao.setMsgTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
					messgeDao.setSessId(sessId);
					//添加数据到列表显示
					addDataMemory(messgeDao);

					// The stored copy from getMsgDao carries -10, so the database row reads as
					// failed until a successful 40010 reply resets it.
					int chatMsgId = ChatMessageDb.getInstance().insertChatMsgReturnId(getMsgDao(messgeDao));
					// The key is the local row id that the 40010 reply returns as msgSeqId.
					memoryData.put(chatMsgId, messgeDao);

					ChatMessageDb.getInstance().updateLastMsgContent(getMsgDao(messgeDao));
					index = index+1;
					int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();

					sendType = 2;
					// The recording is sent as a voice message (kind 4), then its file details;
					// the 708 reply only logs.
					GroupRequest.sendGroupMessage(selfContext, chatMsgId, userId, sessId, 0, 4, messgeDao.getContentJson());
					upAudioFile(recorderDao.getFilePath());
				}
			}
		});

		// Starting a new recording stops any playback and resets the playing animation.
		recordButton.setStartRecorderListener(new AudioRecordButton.AudioBtnListener() {
			@Override
			public void onFinished(Objects recorderDao) {
				LogUtil.log(TAG, "开始录音 ");
				stopPlay();
				clearAudioAnima();
			}
		});

		pull_view.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 判断是否滚动到底部
				if (pull_view.getRefreshableView().getLastVisiblePosition() >= dataList.size()) {
					lastItemIsShow = true;
				}else{
					lastItemIsShow = false;
				}
				LogUtil.log(TAG, " last item state:" + lastItemIsShow);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// The first visible position dropped, meaning the user scrolled toward older rows,
				// so the panel and the keyboard are put away.
				if (firstVisibleItem < lastVisibleItemPosition) {
					//				底部小部件收起
					AppCommonUtils.hideView(center_layout);
					AppCommonUtils.hideKeyboardIfActive(selfContext);
				}

				lastVisibleItemPosition = firstVisibleItem;
			}
		});
	}

	/**
	 * Same path as a voice message but with subtype 207001 and kind 1: show as sending, store the
	 * -10 copy, register in memoryData, and send.
	 */
	public void sendMessage(String content){
		if(AppCommonUtils.isEmptyString(content)){
			//当前内容不能为空
		}else{
			String send_face = "";
			String send_nick = "";

			send_nick = App.getApp().getUserHelper().getUserInfoDao().getNick();
			send_face = App.getApp().getUserHelper().getUserInfoDao().getIconUrl();
			MessgeDao messgeDao = new MessgeDao();
			messgeDao.setContentJson(content);
			messgeDao.setObjId(objId);
			messgeDao.setChatId(objId);
			messgeDao.setChatName(objNick);
			messgeDao.setChatIcon(objFace);
			messgeDao.setMsgType(207);
			messgeDao.setMsgSubType(207001);
			messgeDao.setPublisher(send_nick);
			messgeDao.setPublisherIcon(send_face);
			messgeDao.setPublishID(serviceId);
			messgeDao.setReadState(0);
			messgeDao.setMsgTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
			messgeDao.setSessId(sessId);
			//添加数据到列表显示
			addDataMemory(messgeDao);

			int chatMsgId = ChatMessageDb.getInstance().insertChatMsgReturnId(getMsgDao(messgeDao));
			memoryData.put(chatMsgId, messgeDao);

			ChatMessageDb.getInstance().updateLastMsgContent(getMsgDao(messgeDao));
			index = index+1;
			int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
			sendType = 1;//标识当前发送内容文本
			GroupRequest.sendGroupMessage(selfContext, chatMsgId, userId, sessId, 0, 1, content);
		}
	}

	/**
	 * Copies the fields into a new object so the database gets -10 while the object in dataList
	 * keeps its own state; the two objects change independently after this.
	 */
	public MessgeDao getMsgDao(MessgeDao messgeDao){
		MessgeDao data = new MessgeDao();
		data.setContentJson(messgeDao.getContentJson());
		data.setObjId(messgeDao.getObjId());
		data.setChatId(messgeDao.getChatId());
		data.setChatName(messgeDao.getChatName());
		data.setChatIcon(messgeDao.getChatIcon());
		data.setMsgType(messgeDao.getMsgType());
		data.setMsgSubType(messgeDao.getMsgSubType());
		data.setPublisher(messgeDao.getPublisher());
		data.setPublisherIcon(messgeDao.getPublisherIcon());
		data.setPublishID(messgeDao.getPublishID());
		data.setReadState(messgeDao.getReadState());
		data.setMsgTime(messgeDao.getMsgTime());
		data.setSessId(messgeDao.getSessId());
		data.setMsgID(-10);//数据库保存特定标识表示未发送成功
		return data;
	}

	/**
	 * Every locally sent text or voice row enters here, which is why it first shows the progress
	 * indicator.
	 */
	public void addDataMemory(MessgeDao data){
		data.setMsgID(-9);//界面显示标识，标识发送中
		dataList.add(data);
		adapter.notifyDataSetChanged();
		pull_view.getRefreshableView().setSelection(dataList.size());
	}

	/**
	 * 上传文件
	 * @param filePath
	 */
	public void upAudioFile(String filePath){
		// FileUtil2 reads the recorded file into a request object, and sendFileDetails posts it to
		// the file service.
		ResponseFileDao  responseFileDao = FileUtil2.readFileDao(filePath);
		FileRequests.sendFileDetails(selfContext,responseFileDao);
	}

	public  void notifyAllData(){
		// Creates and attaches an adapter only if none exists yet, then redraws every row.
		if(adapter == null){
			adapter = new DataAdapter();
			pull_view.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Registers the 40010 group-send reply, the 706 image-list reply and the 708 file reply. Each
	 * is registered once per activity creation.
	 */
	public void initRep(){
		repGroupSendMessage();//注册消息发送结果回调
		repUploadZipFile();
		repFile();//上传录音
	}

	/**
	 * 得到录音文件服务器地址
	 */
	public void repFile(){
		// The 708 reply is only logged; the path it returns is not stored.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_FILE, 708, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.log(TAG, "onReceive708");
				ResponseFileDao responseFileDao = FileParser.parseFileType(msg);
				if(!responseFileDao.isMsgErr()){
					LogUtil.log(TAG, "上传成功：" + "fileType:"+responseFileDao.getFileType() + " path:" + responseFileDao.getPath());
				}
			}
		});
	}

	/**
	 *得到压缩包文件路径
	 */
	public void repUploadZipFile(){
		// Each successful 706 reply adds 1 to the upload counter. Example: with one picked image,
		// saveAndReqUploadImage brings the counter to 1 and the reply brings it to 2, which meets
		// 1 × 2, so the image message is sent. Error replies do not count.
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FILE, 706, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.log(TAG, "onReceive706");
				ResponseFileDao responseFileDao = FileParser.parseFileList(msg);
				if(!responseFileDao.isMsgErr()){
					String path = responseFileDao.getPath();
					ArrayList<FileDao> fileDaos = responseFileDao.getFileDaos();
					for(FileDao dao:fileDaos){
						LogUtil.log(TAG, "图片W="+dao.getWith()+ ",H="+dao.getHeight()+",path = "+dao.getPath()+",size="+dao.getSize());
					}

					//全部图片上传完成后发送到群
					int successNum = uploadAddOne();
					if(successNum >= (picUris.size()*2)){
						reqGroupSendMessagePic();
					}
				}
			}
		});
	}

	/**
	 * 发送图片消息
	 */
	public void reqGroupSendMessagePic(){
		//临时保存在此变量
		MessgeDao messgeDao = new MessgeDao();
		String send_face = "";
		String send_nick = "";

		send_nick = App.getApp().getUserHelper().getUserInfoDao().getNick();
		send_face = App.getApp().getUserHelper().getUserInfoDao().getIconUrl();

		messgeDao.setObjId(objId);
		messgeDao.setChatId(objId);
		messgeDao.setChatName(objNick);
		messgeDao.setChatIcon(objFace);

		// setPublishID is called again below with serviceId, and that later value is the one kept.
		messgeDao.setPublishID(App.getApp().getUserHelper().getUserInfoDao().getUserId());
		// Stays -1, so this row shows as sent once it is appended.
		messgeDao.setMsgID(-1);//默认为发送成功
		messgeDao.setContentType(2);
		messgeDao.setMsgType(207);
		messgeDao.setMsgSubType(207002);
		messgeDao.setPublishID(serviceId);
		messgeDao.setPublisher(send_nick);
		messgeDao.setPublisherIcon(send_face);
		messgeDao.setReadState(0);
		messgeDao.setMsgTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
		messgeDao.setSessId(sessId);

		// With no compressed images nothing is sent; otherwise only the first image's JSON becomes
		// the content.
		if(imagePaths.size()>0){
			String imageJson = JsonUtils.imageToJson(imagePaths.get(0));

			LogUtil.log(TAG, "imageJson:"+imageJson);
			messgeDao.setContentJson(imageJson);

			//更新数据
			UpdataAndInsertMsgThread  updataAndInsertMsgThread= new UpdataAndInsertMsgThread(messgeDao);
			updataAndInsertMsgThread.start();
			picMsgDao = messgeDao;
			sendType = 3;
			int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
			// Passes 0 as the id and kind 2; the row is kept in picMsgDao for the reply handler.
			GroupRequest.sendGroupMessage(selfContext, 0, userId, sessId, 0, 2, imageJson);
		}
	}

	public void delayedOnRefreshComplete(){
		// Completes the refresh 200 ms later on the main looper, not inside the refresh callback.
		delayedHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pull_view.onRefreshComplete();
			}
		}, 200);
	}

	/**
	 * 注册群消息发送结果回调
	 */
	public void repGroupSendMessage(){
		// Handles the result of any group send, for text, voice or image. errCode 0 marks the row
		// sent, 2 marks it failed with a muted notice, and any other value marks it failed.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_GROUP, 40010, new ServiceChannelManager.MessageReceiver(){
			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				// Dismisses the image loading popup on any result, including text and voice sends.
				if(popWindowLoding!=null)
					popWindowLoding.dismiss();
				LogUtil.log(TAG, "OnReceive40010");
				ResponseDao responseGroupSend = GroupResponseParser.parsePptSendResult(msg);
				int errCode = responseGroupSend.getErrorCode();//返回错误码
				int msgSeqId = responseGroupSend.getMsgSeqId();

				LogUtil.log(TAG, "PPT 当前msgSeqId："+msgSeqId);
				MessgeDao sendRespons = JsonUtils.parseMessage(responseGroupSend.getExtend()) ;
				LogUtil.log(TAG,"errCode:" + errCode);
				if(errCode == 0){
					// Clears the stored -10 marker for local row msgSeqId and then records the
					// server-assigned message id on that row.
					ChatMessageDb.getInstance().resetMsgId(msgSeqId);
					int chatMsgId = sendRespons.getMsgID();//此处chatMsgId获取到服务器分配的chatId,不是本地消息Id
					LogUtil.log(TAG, "PPT 当前chatmsgId："+chatMsgId);
					ChatMessageDb.getInstance().updateChatMsgId(msgSeqId, chatMsgId);
					removeMapData(msgSeqId);
					notifyAllData();
					// Uses the kind of the most recent send; picMsgDao is cleared after appending,
					// so a later reply cannot add it twice.
					if(sendType == 3){
						if(picMsgDao != null){
							dataList.add(picMsgDao);
							adapter.notifyDataSetChanged();
							pull_view.getRefreshableView().setSelection(dataList.size());
							picMsgDao = null;
						}
					}
				}else if(errCode==2){
					markMapDataFailed(msgSeqId);
					LogUtil.toast(selfContext, "您已被禁言");
				}else{
					markMapDataFailed(msgSeqId);
					LogUtil.toast(selfContext, "发送失败");
				}
			}
		});
	}

	/**
	 * 移除MapData
	 */
	public void removeMapData(int msgSeqId){
		// Marks the in-list object sent (-1) and drops it from the map; an id that is not in the
		// map is ignored.
		if(memoryData.containsKey(msgSeqId)){
			MessgeDao messgeId = memoryData.get(msgSeqId);
			if(messgeId!= null){
				messgeId.setMsgID(-1);
				memoryData.remove(msgSeqId);
			}
		}

	}

	/**
	 * Marks the row failed and redraws; the map entry is kept, so a later successful reply for the
	 * same id can still clear it.
	 */
	private void markMapDataFailed(int msgSeqId){
		MessgeDao messgeId = memoryData.get(msgSeqId);
		if(messgeId != null){
			messgeId.setMsgID(-10);
			notifyAllData();
		}
	}

	/**
	 * 更新未读消息
	 */
	public void undateMsgLastUnread(){
		// Resets the unread count of this objId and sessId pair.
		MessgeDao messgeDao = new MessgeDao();
		messgeDao.setObjId(objId);
		messgeDao.setSessId(sessId);
		ChatMessageDb.getInstance().resetUnreadCount(messgeDao);
	}

	/**
	 * 清空未读数
	 */
	public void clearObjUnreadState(){
		// Does nothing unless isStart is set.
		if(isStart){
			ChatMessageDb.getInstance().markSessionRead(sessId);
			isStart = false;
		}
	}

	/**
	 * 清空对象未读数量
	 */
	class ClearObjesUnreadThread extends Thread{
		@Override
		public void run() {
			ChatMessageDb.getInstance().markSessionRead(sessId);

			undateMsgLastUnread();
			sendHandlerMsg(UPDATE_UI);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityListenerRegistry.getInstance().removeFinishListener(this);//释放监听

		//停止播放
		stopPlay();
	}

	@Override
	public void onFinish(Object result) {
		LogUtil.log(TAG, "收到回调 ActivityGroupChat");
		notifyAllData();
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
			//软键盘弹起
			setSelection();
		} else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
			//软键盘关闭
		}
	}

	@Override
	public void whriteFinish(MessgeDao msgDao){
		LogUtil.log(TAG, "PPT 群聊whriteFinish");
		int msgType = msgDao.getMsgType();
		int msgSubType = msgDao.getMsgSubType();
		long session = msgDao.getSessId();
		String content = msgDao.getContentJson();
		LogUtil.log(TAG,  "PPT msgType:"+msgType + " subMsgType:" + msgSubType);
		if(msgSubType == 207006||msgSubType == 208006){
			MessgeDao messgeDao =  JsonUtils.parseMessage(content) ;
			LogUtil.log(TAG, "content:"+content);
			int cancelType = messgeDao.getCancelType();
			int cancelMsgId = messgeDao.getMsgID();
			if(cancelType == 0){
				//发送

			}else if(cancelType == 1){

				LogUtil.log(TAG, "撤回参数 sessid:"+session+" cancelMsgId:"+cancelMsgId+ " subMsgType:"+msgSubType);
				updateMemoryCancleMsg(cancelMsgId, session, msgSubType);
				notifyAllData();
			}
		}else{
			index = index+1;
			dataList.add(msgDao);
			notifyAllData();
			setListViewPos(dataList.size());
		}

		// After any incoming message, the unread count is reset, and the session is marked read if
		// isStart is set.
		undateMsgLastUnread();
		clearObjUnreadState();
	}

	/**
	 * 更新内存中被撤回的消息
	 * @param cancelMsgId
	 * @param session
	 * @param msgSubType
	 */
	public void updateMemoryCancleMsg(int cancelMsgId,long session,int msgSubType){
		int count = dataList.size();
		for(int index = 0 ; index < count ; index++ ){
			MessgeDao msgBean = dataList.get(index);
			int chatMsgId = msgBean.getChatMsgId();
			long sessId = msgBean.getSessId();
			if(cancelMsgId == chatMsgId && session == sessId){
				msgBean.setMsgSubType(msgSubType);
			}
		}
	}

	/**
	 * 发送失败的消息重新发送
	 * @param msgDao
	 */
	public void sendAgain(MessgeDao msgDao){
		int subMsgType = msgDao.getMsgSubType();
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		if(subMsgType == 207001||subMsgType == 208001){
			//发送文本
			GroupRequest.sendGroupMessage(selfContext, msgDao.getId(), userId, msgDao.getSessId(), getSessType(),
					1, msgDao.getContentJson());
		}else if(subMsgType == 207004||subMsgType == 208004){
			//发送语音
			GroupRequest.sendGroupMessage(selfContext, msgDao.getId(), userId, msgDao.getSessId(), getSessType(),
					4, msgDao.getContentJson());
		}
	}

	/**
	 * 获取当前群的类型
	 * @return
	 */
	public int getSessType(){
		// Every send and resend on this screen passes session type 0.
		return 0;
	}

	/**
	 * Maps the send state to the row indicators: -1 hides both, -9 shows progress, and -10 shows
	 * the failure icon.
	 */
	public void initMsgState(DataHolder holder,int msgId){
		if(msgId == -1){
			//发送成功
			AppCommonUtils.hideView(holder.me_mesg_progress);
			AppCommonUtils.hideView(holder.image_false);
		}else if(msgId == -9){
			//发送中 过程中
			AppCommonUtils.showView(holder.me_mesg_progress);
			AppCommonUtils.hideView(holder.image_false);
		}else if(msgId == -10){
			//发送失败
			AppCommonUtils.hideView(holder.me_mesg_progress);
			AppCommonUtils.showView(holder.image_false);
		}
	}

	/**
	 * The first visible position from the previous onScroll, used to detect scrolling toward older
	 * rows.
	 */
	private int lastVisibleItemPosition;
	/**
	 * 得到时间位置位置标记位true
	 */
	public boolean getPosition(int length) {
		boolean flag = false;
		for (int i = 0; i < times.size(); i++) {
			if (length == times.get(i).getPosition()) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 初始化展示的时间
	 */
	public void initShowTime() {
		int size = dataList.size();
		if (size >= 1) {
			times.clear();
			// Row 0 is wrapped in a new object, while later group starts are the dataList objects
			// themselves, which get their index through setPosition.
			MessgeDao Message2 = new MessgeDao();
			Message2.setMsgTime(dataList.get(0).getMsgTime());
			Message2.setPosition(0);
			times.add(Message2);
			for (int i = 0; i < size; i++) {
				if(i!= 0){
					MessgeDao messgeDao = dataList.get(i);
					long clickTime = messgeDao.getMsgTime();
					long interval = DateTimeUtils.minutesBetween(times.get(times.size() - 1).getMsgTime(), clickTime);
					if (interval >= TIME_INTERVAL) {
						messgeDao.setPosition(i);
						times.add(messgeDao);
					}
				}
			}
		}
	}

	/**
	 * Binds both transfer buttons on every row. Cancel deletes the record with this msgId. OK
	 * stores a greeting from the inviting publisher into that session and opens a group chat with
	 * them.
	 */
	public void initBtnTransfer(DataHolder holder,final MessgeDao msgDao,final int msgId){
		holder.transfer_btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteMsgById(msgId);
			}
		});

		holder.transfer_btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long sessionId = msgDao.getSessId();
				MessgeDao msgDao2 = new MessgeDao();
				msgDao2.setContentJson("您好，我是"+msgDao.getPublisher()+"，请问有什么能帮到您！");
				// The greeting's msg id is the publisher id, so the adapter draws it on the other
				// side unless that id is -1, -9, -10 or -2.
				msgDao2.setMsgID(msgDao.getPublishID());
				msgDao2.setMsgType(207);
				msgDao2.setSessId(sessionId);
				msgDao2.setObjId(msgDao.getPublishID());
				msgDao2.setChatId(msgDao.getPublishID());
				msgDao2.setChatName(msgDao.getPublisher());
				msgDao2.setChatIcon(msgDao.getPublisherIcon());
				msgDao2.setPublisher(msgDao.getPublisher());
				msgDao2.setPublisherIcon(msgDao.getPublisherIcon());
				msgDao2.setPublishID(msgDao.getPublishID());
				msgDao2.setReadState(0);
				msgDao2.setMsgSubType(207001);
				msgDao2.setMsgTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
				ChatMessageDb.getInstance().insertChatMsgReturnId(msgDao2);
				ChatMessageDb.getInstance().updateLastMsgContent(msgDao2);
				ActivityNavigator.startGroupChat(selfContext, msgDao.getPublishID(), 207, msgDao.getSessId(), msgDao.getPublisher(), msgDao.getPublisherIcon());
			}
		});
	}

	/**
	 * 根据ID删除指定记录回执状态
	 * @param msgId
	 */
	public void deleteMsgById(int msgId){
		// The list row is removed only if the database delete succeeds, and only the first row
		// with a matching msgID is removed.
		if(ChatMessageDb.getInstance().deleteByMsgId(msgId)){
			int size = dataList.size();
			for(int i = 0; i < size; i++){
				if(msgId == dataList.get(i).getMsgID()){
					dataList.remove(i);
					notifyAllData();
					break;
				}
			}
		}
	}

	public void initAudioView(LinearLayout la, MessgeDao messgeDao,TextView tv){
		// Shows the duration followed by a double quote and widens the bubble by that duration
		// through calcTimeWidth.
		RecorderDao recorderDao = JsonUtils.parseRecorder(messgeDao.getContentJson());

		if(recorderDao != null){
			tv.setText(recorderDao.getTime() + "\"");
			int width = AudioRecorderPlayer.calcTimeWidth(selfContext, recorderDao.getTime());
			LogUtil.log(TAG, "生成width："+width);
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) la.getLayoutParams();
			p.width = width;
			la.setLayoutParams(p);
		}
	}

	//	换不同颜色的语音播放图案
	private View audioViewMe;
	private View audioViewHe;
	/**
	 * Created on first use and reused for every download.
	 */
	private AudioDownloader audioLoad;
	/**
	 * The path is relative to the app's external files directory. If the file exists, it is
	 * played, the previous row's animation is reset, and this row animates. Otherwise the file is
	 * downloaded with no listener.
	 */
	public void initAudioMe(final View convertView,View recordViewMe ,final String path){
		recordViewMe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 播放动画
				String finalPath = AppCommonUtils.getExternalFilesPath(App.getApp())+path;
				if (new File(finalPath).exists()) {
					LogUtil.log(TAG, "开始播放：" + path);
					AudioRecorderPlayer.getInstance().play(path,(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							audioViewMe
									.setBackgroundResource(R.drawable.v_anim3);
						}
					}));
					// Resets the previously animating rows before this row becomes audioViewMe.
					clearAudioAnima();
					audioViewMe = convertView.findViewById(R.id.id_recorder_anim_me);
					audioViewMe
							.setBackgroundResource(R.drawable.play_audio_anima);
					AnimationDrawable anim = (AnimationDrawable) audioViewMe
							.getBackground();
					anim.start();
				} else {
					if (audioLoad == null) {
						audioLoad = new AudioDownloader(selfContext);
					}
					audioLoad.downloadAudio(path, null);
				}
			}
		});
	}

	/**
	 * Same as initAudioMe for the other party's bubble. When the file is missing, it downloads the
	 * file, then plays it, animates the row and redraws the list once the download finishes.
	 */
	public void initAudioHe(final View convertView,View recordViewHe, final String filePath){
		recordViewHe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 播放动画
				String finalPath = AppCommonUtils.getExternalFilesPath(App.getApp())+filePath;
				if (new File(finalPath).exists()) {
					LogUtil.log(TAG, "开始播放：" + filePath);
					AudioRecorderPlayer.getInstance().play(filePath,(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							audioViewHe.setBackgroundResource(R.drawable.v_anim3_left);
						}
					}));
					clearAudioAnima();
					audioViewHe = convertView.findViewById(R.id.id_recorder_anim_he);
					audioViewHe.setBackgroundResource(R.drawable.play_audio_anima_left);
					AnimationDrawable anim = (AnimationDrawable) audioViewHe.getBackground();
					anim.start();
				} else {
					if (audioLoad == null) {
						audioLoad = new AudioDownloader(selfContext);
					}
					audioLoad.downloadAudio(filePath, new AudioDownloader.DownloadListener2() {
						@Override
						public void onfinish() {
							LogUtil.log(TAG, "下载完成，开始播放：" + filePath);
							AudioRecorderPlayer.getInstance().play(filePath,(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									audioViewHe.setBackgroundResource(R.drawable.v_anim3_left);
								}

							}));
							clearAudioAnima();
							audioViewHe = convertView.findViewById(R.id.id_recorder_anim_he);
							audioViewHe.setBackgroundResource(R.drawable.play_audio_anima_left);
							AnimationDrawable anim = (AnimationDrawable) audioViewHe.getBackground();
							anim.start();
							notifyAllData();
						}
					});
				}
			}
		});
	}


	/**
	 * 单张图片展示
	 * @param covHe
	 * @param picJson
	 */
	public void setSingleImage(ImageView covHe,ArrayList<ImageDao> picJson){
		// Only the first image is shown. The popup gets the stored path, and the thumbnail loads a
		// path built with buildFacesPath. The size comes from scaleImageDao when it has a height;
		// otherwise the image is a square of half the usable width.
		if(picJson.size()>0){
			ImageDao imageDao = picJson.get(0);
			String  picture = imageDao.getPicturePath();
			final ArrayList<String> popImages = new ArrayList<String>();
			popImages.add(picture);
			picture = AppCommonUtils.buildFacesPath(picture,1);

			LinearLayout.LayoutParams vp= (LinearLayout.LayoutParams) covHe.getLayoutParams() ;
			ImageDao imgDao=AppCommonUtils.scaleImageDao(selfContext,imageDao);
			// Example: a 1080 px display at density 3 gives 1080 − 120 = 960, so the fallback
			// square is 480 px.
			int singleW = getSinglePicWidth()/2;
			if(imgDao.getPictureHeight()>0){
				vp.width = imgDao.getPictureWidth() ;
				vp.height = imgDao.getPictureHeight() ;
			}else{
				vp.width = singleW;
				vp.height = singleW;
			}
			covHe.setLayoutParams(vp);
			picassoUtil.loadImage(picture, covHe);
			covHe.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					new PhotoPopWindow(selfContext, popImages,picassoUtil).show();
				}
			});
		}
	}

	public int getSinglePicWidth(){
		int dWidth = selfContext.getWindowManager().getDefaultDisplay().getWidth();
		return dWidth - DensityUtils.dip2px(selfContext, 40);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the picker result: the chosen URI is added, the loading popup is shown, and
		// compression and upload start on a worker thread.
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.log(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case TYPE_PHOTO:
					if (data != null) {
						Uri imageUri = data.getData();
						LogUtil.log(TAG, "imageUri = " + imageUri);
						picUris.add(imageUri);
						popWindowLoding = new RotatingLoadingPopup(selfContext);
						popWindowLoding.show();
						uploadImageThred();
					}
					break;
				default:
			}
		}

		// Checked for every request code: 1001 finishes this screen and passes 1001 back, and 1002
		// empties the list on screen.
		switch (resultCode) {
			case 1001:
				selfContext.setResult(1001);
				selfContext.finish();
				break;
			case 1002:
				//			清空当前页面记录
				dataList.clear();
				notifyAllData();
				break;
			default:
		}
	}

	/**
	 * 上传图片线程开启
	 */
	public void uploadImageThred(){
		// Decoding and compressing run off the main thread; UI work goes back through mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				uploadImage();
			}
		}).start();
	}

	/**
	 * 上传图片文件
	 */
	public void uploadImage(){
		// The loop index becomes the image's picture id and the upload msgSeqId. A URI that cannot
		// be decoded, or an IOException, only dismisses the loading popup and moves on.
		int size = picUris.size();
		for(int i=0;i<size;i++){
			try {
				Bitmap bitmap = getThumbnail(picUris.get(i),950);
				if(bitmap == null){
					dismissLoadingOnUi();
					continue;
				}
				saveAndReqUploadImage(bitmap, i,false);//压缩图片并请求上传
			} catch (IOException e) {
				e.printStackTrace();
				dismissLoadingOnUi();
			}
		}
	}

	private void dismissLoadingOnUi(){
		// Posted to the main-looper handler because the popup is a UI object and this runs on the
		// upload thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(popWindowLoding!=null)
					popWindowLoding.dismiss();
			}
		});
	}

	/**
	 * 复制数据库文件
	 */
	public void copyDBFile(){
		// Copies this service's cache database from the app's databases directory into
		// getFilesDir(), with serviceId in both file names.
		FileUtil2.copyFile(
				"/data/data/com.torsalio.tgw/databases/cache_"+serviceId+".db",
				getFilesDir().getPath()+"/cache_"+serviceId+".db");

	}

	/**
	 * 向主线程Handler发送消息
	 *
	 * @param what
	 */
	public void sendHandlerMsg(int what) {
		// Lets worker threads hand a code to mHandler on the main thread.
		android.os.Message msg = new android.os.Message();
		msg.what = what;
		mHandler.sendMessage(msg);
	}

	/**
	 * 清空当前用户未读数
	 */
	public void clearObjsUnread(){
		// The read-marking queries run on their own thread.
		ClearObjesUnreadThread clearObjesUnreadThread = new ClearObjesUnreadThread();
		clearObjesUnreadThread.start();
	}

	/**
	 * @param bitmap
	 * @param index
	 * @param pNg
	 *            true 为准备获取PNG图片，false 为获取JPG 图片
	 */
	public void saveAndReqUploadImage(final Bitmap bitmap, int index, boolean pNg) {
		// The JPEG branch scales the image to fit 950 × 950 through computeScaledSize and
		// compresses it at quality 90. The PNG branch leaves the recorded width and height at
		// their defaults. The bytes are then described as three size variants and sent with
		// sendFileList.
		byte[] res;
		ImageDao imgDto= new ImageDao() ;


		if (pNg) {
			res = BitmapUtils.toPngBytes(bitmap);
		} else {
			int[] widthHeight= AppCommonUtils.computeScaledSize(bitmap.getWidth(), bitmap.getHeight(), 950,950);
			imgDto.setPictureWidth(widthHeight[0]);
			imgDto.setPictureHeight(widthHeight[1]);
			LogUtil.log(TAG, "源W:"+bitmap.getWidth()+"，源H："+bitmap.getHeight()+",压缩W："+widthHeight[0]+",压缩H："+widthHeight[1]);
			Bitmap cutBitmap = Bitmap.createScaledBitmap(bitmap, widthHeight[0],widthHeight[1], true);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			cutBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			res = out.toByteArray();
		}

		//取本地时间作为文件名
		String ppName =new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		String path = "/tgw_web_img/chat_img/"+ppName+".jpg";
		ArrayList<FileDao>  fileDaos = new ArrayList<FileDao>();
		// Three variants share one name in different size directories: 480 at quality 80, 950 at
		// quality 80, and a 200 thumbnail of type 2 at quality 100. Width and height are both set
		// to the variant's size.
		for(int i=0;i<3;i++){
			FileDao fileDao= new FileDao();
			int W = 480;
			int Q = 80;
			int TYPE = 1;
			switch(i){
				case 0:
					//原图像
					W = 480;
					Q = 80;
					break;
				case 1:
					//原图像
					W = 950;
					Q = 80;
					break;
				case 2:
					//缩略图
					W = 200;
					TYPE = 2;
					Q = 100;
					break;
			}
			fileDao.setWith(W);
			fileDao.setHeight(W);
			String pathImg = "/tgw_web_img/chat_img/"+FileUtil.getSizeDirName(i)+"/"+ppName+".jpg";
			fileDao.setPath(pathImg);
			fileDao.setType(TYPE);
			fileDao.setQuality(Q);
			fileDaos.add(fileDao);
		}

		// The scaled width and height are serialised as the picture's description.
		String imageJson= JsonUtils.imageToJson(imgDto);
		LogUtil.log(TAG, "imageJson："+imageJson);
		ImageDao allImageDao= new ImageDao() ;
		allImageDao.setPicturePath(path);
		allImageDao.setPictureID(index);
		allImageDao.setPictureWidth(imgDto.getPictureWidth());
		allImageDao.setPictureHeight(imgDto.getPictureHeight());
		allImageDao.setPicturePublishTime(Long.valueOf(ppName));
		if(!AppCommonUtils.isEmptyString(imageJson))
			allImageDao.setPictureDescriber(imageJson);
		imagePaths.add(allImageDao);

		// This is the first of the two counts per image that repUploadZipFile expects.
		uploadAddOne();

		ResponseFileDao requestFileDao = new ResponseFileDao();
		// The loop index from uploadImage is the msgSeqId of this upload request.
		requestFileDao.setMsgSeqId(index);
		requestFileDao.setPath(path);
		requestFileDao.setFileSize(res.length);
		requestFileDao.setContext(res);
		requestFileDao.setFileDaos(fileDaos);
		FileRequests.sendFileList(this, requestFileDao);
	}

	public int uploadAddOne() {
		uploadImageNumber++;
		return uploadImageNumber;
	}

	/**
	 * 压缩图片
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public Bitmap getThumbnail(Uri uri,int with) throws FileNotFoundException, IOException{
		// Decodes twice: first only the bounds, to learn the size; then the real image with a
		// power-of-two sample size. Bounds of -1 mean the stream could not be decoded, and null is
		// returned.
		InputStream input = this.getContentResolver().openInputStream(uri);
		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		onlyBoundsOptions.inJustDecodeBounds = true;
		onlyBoundsOptions.inDither = true;//optional
		onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
		BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		input.close();
		int originalWidth = onlyBoundsOptions.outWidth;
		int originalHeight = onlyBoundsOptions.outHeight;
		if ((originalWidth == -1) || (originalHeight == -1))
			return null;
		//取宽高中较大的一边
		int size  = 0;
		if(originalHeight>originalWidth){

			size = originalHeight;
		}else{
			size = originalWidth;
		}
		//缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		double be = 1.0;
		if(size>with){
			// The division is integer before widening. Example: a longer side of 3000 with a bound
			// of 950 gives 3, which becomes inSampleSize 2, so the decoded image is 1500 px on its
			// longer side.
			be = size/with;
		}
		//比例压缩
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(be);
		bitmapOptions.inDither = true;//optional
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
		input = this.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
		input.close();
		return bitmap;
	}

	private int getPowerOfTwoForSampleRatio(double ratio){
		// Floors the ratio and keeps its highest power of two; example: 5.0 gives 4, and anything
		// below 1 gives 0, which becomes 1.
		int k = Integer.highestOneBit((int) Math.floor(ratio));
		if(k==0) return 1;
		else return k;
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.log(TAG, "onStop");
		stopPlay();
		clearAudioAnima();
	}

	/**
	 * Restores the static voice icons on both animating rows and drops the references, so no later
	 * callback reuses an old row.
	 */
	public void clearAudioAnima(){
		if(audioViewMe!=null){
			audioViewMe.setBackgroundResource(R.drawable.v_anim3);
			audioViewMe = null;
		}
		if(audioViewHe!=null){
			audioViewHe.setBackgroundResource(R.drawable.v_anim3_left);
			audioViewHe = null;
		}
	}

	public void stopPlay(){
		AudioRecorderPlayer.getInstance().stopPlaying();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.log(TAG, "onResume");
	}

	/**
	 * 初始化键盘事件
	 */
	public void initKeyListener(){

		// Toggles between the text box and the record button, closing the panel first. Switching
		// to voice also hides the keyboard; switching back only shows the text box.
		iv_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrHindLayout(SHOWTYPE_PHOTE);

				if(editext.getVisibility() == View.VISIBLE){
					//当前显示为编辑框，需要切换为录音框
					AppCommonUtils.hideView(editext);
					AppCommonUtils.showView(recordButton);
					AppCommonUtils.hideKeyboardIfActive(selfContext);
					iv_switch.setImageResource(R.drawable.ic_key);
				}else{
					//当前显示为录音框，切换为编辑框
					AppCommonUtils.hideView(recordButton);
					AppCommonUtils.showView(editext);
					iv_switch.setImageResource(R.drawable.ic_vioce);
				}
			}
		});

		// Hides the keyboard, toggles the emoji panel, and brings back the text box if voice input
		// was showing.
		face_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//				隐藏键盘，并弹出控件键盘
				AppCommonUtils.hideKeyboardIfActive(selfContext);
				showOrHindEmojiLayout();

				if(editext.getVisibility() != View.VISIBLE){
					AppCommonUtils.showView(editext);
					AppCommonUtils.hideView(recordButton);
				}
			}
		});

		editext.addTextChangedListener(textWatcher);
		// Gaining focus closes the panel and rebinds the emoji fragment to editext.
		editext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				LogUtil.log(TAG, "onFocusChange = " + hasFocus);
				if(hasFocus){
					AppCommonUtils.hideView(center_layout);
					fragmentFace.setTextView(editext);
				}
			}
		});
		editext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppCommonUtils.hideView(center_layout);
			}
		});

		// Clears the previous round's URIs and image records before opening the picker, so
		// picUris.size() counts only the new pick.
		picture_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imagePaths.clear();
				picUris.clear();
				AppCommonUtils.hideKeyboardIfActive(selfContext);
				showOrHindLayout(SHOWTYPE_PHOTE);
				toPhotoActivity();
			}
		});
	}

	/**
	 * 显示或者关闭面板
	 * @param showType
	 */
	public void showOrHindLayout(int showType){
		// SHOWTYPE_ALL does nothing, and SHOWTYPE_PHOTE only hides the panel.
		switch(showType){
			case SHOWTYPE_ALL:
				break;
			case SHOWTYPE_EMOJI:
				showOrHindEmojiLayout();
				break;
			case SHOWTYPE_PHOTE:
				AppCommonUtils.hideView(center_layout);
				break;
		}
	}

	Handler ediHandler = new Handler();
	/**
	 * Scrolls to the newest row 200 ms later, after the keyboard or panel resize, but only if the
	 * user was already at the bottom.
	 */
	public void setSelection(){
		if(lastItemIsShow){
			ediHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					pull_view.getRefreshableView().setSelection(dataList.size());
				}
			}, 200);

		}
	}

	/**
	 * 显示或者关闭fragment
	 */
	public void showOrHindEmojiLayout(){
		// Showing the panel also keeps the newest row in view through setSelection.
		if (center_layout.getVisibility() == View.VISIBLE) {
			AppCommonUtils.hideView(center_layout);
		} else {
			AppCommonUtils.showView(center_layout);
			setSelection();
		}
	}

	/***
	 * 跳转到图片选择界面
	 */
	public void toPhotoActivity(){
		// ACTION_PICK on external images; the result comes back in onActivityResult with
		// TYPE_PHOTO.
		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		selfContext.startActivityForResult(intent, TYPE_PHOTO);
	}

	public void addEmojiLayout(){
		// 创建fragment的实例
		fragmentFace = new FragmentFace();
		fragmentFace.setTextView(editext);

		// 得到fragment的管理器
		fragmentManager = selfContext.getSupportFragmentManager();
		// 开启事物
		fragmentTrans = fragmentManager.beginTransaction();
		// 把fragment添加到指定的位置
		if(!fragmentFace.isAdded())
			fragmentTrans.add(R.id.center_layout, fragmentFace);
		else
			fragmentTrans.show(fragmentFace);
		// 提交事物
		fragmentTrans.commit();
	}

	/**
	 * Shows the send button while the box has text and the picture button while it is empty; this
	 * check does not trim, unlike the send click.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String content = editext.getText().toString();
			if(!AppCommonUtils.isEmptyString(content)){
				//内容不为空，显示提问按钮，隐藏图片按钮
				AppCommonUtils.showView(quiz_btn);
				AppCommonUtils.hideView(picture_btn);
			}else{
				AppCommonUtils.showView(picture_btn);
				AppCommonUtils.hideView(quiz_btn);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/*
		 *了实现点击后退键关闭表情的目的
		 * */
		if (null != center_layout && center_layout.getVisibility() != View.GONE) {
			center_layout.setVisibility(View.GONE);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter hides the keyboard and is consumed, so it never reaches the text box.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(selfContext.getCurrentFocus().getWindowToken(), 0);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void setLayout() {
		// Layout hook that BaseActivity calls to set this screen's content view.
		setContentView(R.layout.activity_chat_mb);
	}

	/**
	 * 聊天列表适配器
	 *
	 */
	class DataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the message.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {

			DataHolder holder = null;
			// Views are looked up once per inflated row and kept in a DataHolder tag for reuse.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.item_group_chat, null);
				holder = new DataHolder();
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.layout_chat_he = (LinearLayout) convertView.findViewById(R.id.layout_chat_he);
				holder.layout_chat_me = (RelativeLayout) convertView.findViewById(R.id.layout_chat_me);
				holder.layout_recorder_me = (LinearLayout) convertView.findViewById(R.id.layout_recorder_me);
				holder.layout_text_and_vioce_he = (LinearLayout) convertView.findViewById(R.id.layout_text_and_vioce_he);
				holder.layout_recorder_he  = (LinearLayout) convertView.findViewById(R.id.layout_recorder_he);
				holder.layout_vioce_and_text_me  = (LinearLayout) convertView.findViewById(R.id.layout_vioce_and_text_me);
				holder.layout_notice = (RelativeLayout) convertView.findViewById(R.id.layout_notice);
				holder.layout_illegal = (RelativeLayout) convertView.findViewById(R.id.layout_illegal);
				holder.tv_he_nick = (TextView) convertView.findViewById(R.id.tv_he_nick);
				holder.content_he = (TextView) convertView.findViewById(R.id.content_he);
				holder.content_me = (TextView) convertView.findViewById(R.id.content_me);
				holder.tv_notice = (TextView) convertView.findViewById(R.id.tv_notice);
				holder.transfer_tv_text = (TextView) convertView.findViewById(R.id.transfer_tv_text);
				holder.tv_re_time_he = (TextView) convertView.findViewById(R.id.tv_re_time_he);
				holder.tv_re_time_me = (TextView) convertView.findViewById(R.id.tv_re_time_me);
				holder.transfer_btn_cancel = (Button) convertView.findViewById(R.id.transfer_btn_cancel);
				holder.transfer_btn_ok = (Button) convertView.findViewById(R.id.transfer_btn_ok);
				holder.layout_transfer = (LinearLayout) convertView.findViewById(R.id.layout_transfer);
				holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
				holder.face_he = (ImageView) convertView.findViewById(R.id.face_he);
				holder.face_me = (ImageView) convertView.findViewById(R.id.face_me);
				holder.he_image_view = (ImageView) convertView.findViewById(R.id.he_image_view);
				holder.me_image_view = (ImageView) convertView.findViewById(R.id.me_image_view);
				holder.image_false = (ImageView) convertView.findViewById(R.id.image_false);
				holder.me_mesg_progress = (ProgressBar) convertView.findViewById(R.id.me_mesg_progress);
				convertView.setTag(holder);
			} else {
				holder = (DataHolder) convertView.getTag();
			}

			final MessgeDao messgeDao = dataList.get(position);
			final int msgId = messgeDao.getMsgID();

			int msgSubType = messgeDao.getMsgSubType();
			LogUtil.log(TAG, "hhh 当前msgSubType:"+msgSubType+" msgId:"+msgId);
			LogUtil.log(TAG, position+"hhh 当前ContentJson:"+messgeDao.getContentJson());

			//更改显示颜色,初始化当前信息类型标记样式
			initMsgState(holder, msgId);
			//msgId为本人发送的消息
			if(msgId==-1||msgId==-9
					||msgId==-10||msgId==-2){
				AppCommonUtils.hideView(holder.layout_transfer);
				AppCommonUtils.showView(holder.layout_chat_me);

				AppCommonUtils.hideView(holder.layout_chat_he);
				AppCommonUtils.hideView(holder.layout_notice);
				AppCommonUtils.hideView(holder.layout_recorder_he);
				// Own 208001 text goes through buildMessageText, while 207001 below shows the raw
				// content.
				if(msgSubType == 208001){
					AppCommonUtils.showView(holder.layout_vioce_and_text_me);
					AppCommonUtils.showView(holder.content_me);
					AppCommonUtils.hideView(holder.me_image_view);
					AppCommonUtils.hideView(holder.layout_recorder_me);
					AppCommonUtils.hideView(holder.tv_re_time_me);
					AppCommonUtils.hideView(holder.layout_illegal);
					SpannableString spannableString = FileUtil.toSpannable(AppCommonUtils.buildMessageText(messgeDao, null));
					holder.content_me.setText(spannableString);
				}else if(msgSubType == 208002){
					AppCommonUtils.showView(holder.me_image_view);
					AppCommonUtils.hideView(holder.layout_vioce_and_text_me);
					AppCommonUtils.hideView(holder.tv_re_time_me);
					AppCommonUtils.hideView(holder.content_me);
					AppCommonUtils.hideView(holder.layout_recorder_me);
					AppCommonUtils.hideView(holder.layout_illegal);
					setSingleImage(holder.me_image_view, JsonUtils.parseImageList(messgeDao.getContentJson()));
				}else if(msgSubType == 208004){
					//群聊录音
					AppCommonUtils.showView(holder.tv_re_time_me);
					AppCommonUtils.showView(holder.layout_recorder_me);
					AppCommonUtils.showView(holder.layout_vioce_and_text_me);
					AppCommonUtils.hideView(holder.content_me);
					AppCommonUtils.hideView(holder.me_image_view);
					AppCommonUtils.hideView(holder.layout_illegal);
					initAudioView(holder.layout_recorder_me, messgeDao,(holder.tv_re_time_me));
				}else if(msgSubType == 207001){
					AppCommonUtils.showView(holder.layout_vioce_and_text_me);
					AppCommonUtils.hideView(holder.me_image_view);
					AppCommonUtils.hideView(holder.tv_re_time_me);
					AppCommonUtils.showView(holder.content_me);
					AppCommonUtils.hideView(holder.layout_recorder_me);
					AppCommonUtils.hideView(holder.layout_illegal);

					SpannableString spannableString = FileUtil.toSpannable(messgeDao.getContentJson());
					holder.content_me.setText(spannableString);
				}else if(msgSubType == 207002){
					AppCommonUtils.showView(holder.me_image_view);
					AppCommonUtils.hideView(holder.layout_vioce_and_text_me);
					AppCommonUtils.hideView(holder.tv_re_time_me);
					AppCommonUtils.hideView(holder.content_me);
					AppCommonUtils.hideView(holder.layout_recorder_me);
					AppCommonUtils.hideView(holder.layout_illegal);
					setSingleImage(holder.me_image_view, JsonUtils.parseImageList(messgeDao.getContentJson()));

				}else if(msgSubType == 207004){
					//群聊录音
					AppCommonUtils.showView(holder.tv_re_time_me);
					AppCommonUtils.showView(holder.layout_recorder_me);
					AppCommonUtils.showView(holder.layout_vioce_and_text_me);
					AppCommonUtils.hideView(holder.content_me);
					AppCommonUtils.hideView(holder.me_image_view);
					AppCommonUtils.hideView(holder.layout_illegal);
					initAudioView(holder.layout_recorder_me, messgeDao,(holder.tv_re_time_me));
				}else if(msgSubType == 207006||msgSubType == 208006){
					AppCommonUtils.showView(holder.layout_illegal);
					AppCommonUtils.hideView(holder.layout_recorder_me);
					AppCommonUtils.hideView(holder.layout_vioce_and_text_me);
					AppCommonUtils.hideView(holder.content_me);
					AppCommonUtils.hideView(holder.me_image_view);
					AppCommonUtils.hideView(holder.layout_chat_me);
				}
			}else{
				AppCommonUtils.showView(holder.layout_chat_he);

				AppCommonUtils.hideView(holder.layout_chat_me);

				// In a special-marker session with a customer id the publisher's name is shown; in
				// other special sessions a generic customer label is shown; ordinary sessions show
				// the publisher.
				if(AppCommonUtils.isSpecialMarker(sessId)){
					if(AppCommonUtils.isCustomerId(sessId)){
						holder.tv_he_nick.setText(messgeDao.getPublisher());
					}else{
						holder.tv_he_nick.setText(getResources().getString(R.string.customer));
					}
				}else{
					holder.tv_he_nick.setText(messgeDao.getPublisher());
				}

				// A transfer invitation shows only the transfer box, with the inviter's name
				// parsed from the content.
				if(msgSubType == 207005){
					AppCommonUtils.showView(holder.layout_transfer);
					AppCommonUtils.hideView(holder.tv_re_time_he);
					AppCommonUtils.hideView(holder.layout_chat_he);
					AppCommonUtils.hideView(holder.layout_chat_me);
					AppCommonUtils.hideView(holder.layout_notice);
					AppCommonUtils.hideView(holder.layout_illegal);
					MessgeDao messgeDao2 = JsonUtils.parseSessionMessage(messgeDao.getContentJson());
					holder.transfer_tv_text.setText("老师助理："+messgeDao2.getPublisher()+"邀请您加入会话");
				}else  if(msgSubType == 207001||msgSubType == 208001){

					AppCommonUtils.showView(holder.layout_text_and_vioce_he);
					AppCommonUtils.hideView(holder.layout_transfer);
					AppCommonUtils.hideView(holder.tv_re_time_he);
					AppCommonUtils.hideView(holder.layout_recorder_he);

					AppCommonUtils.showView(holder.content_he);
					AppCommonUtils.hideView(holder.he_image_view);
					AppCommonUtils.hideView(holder.layout_notice);
					AppCommonUtils.hideView(holder.layout_illegal);

					SpannableString spannableString = FileUtil.toSpannable(AppCommonUtils.buildMessageText(messgeDao, null));
					holder.content_he.setText(spannableString);

				}else if(msgSubType == 207002||msgSubType == 208002){
					AppCommonUtils.hideView(holder.layout_text_and_vioce_he);
					AppCommonUtils.hideView(holder.layout_transfer);

					AppCommonUtils.hideView(holder.tv_re_time_he);
					AppCommonUtils.hideView(holder.layout_recorder_he);
					AppCommonUtils.showView(holder.he_image_view);
					AppCommonUtils.hideView(holder.content_he);
					AppCommonUtils.hideView(holder.layout_notice);
					AppCommonUtils.hideView(holder.layout_illegal);
					setSingleImage(holder.he_image_view, JsonUtils.parseImageList(messgeDao.getContentJson()));
				}else if(msgSubType == 207004||msgSubType == 208004){
					AppCommonUtils.hideView(holder.layout_transfer);
					AppCommonUtils.showView(holder.tv_re_time_he);
					AppCommonUtils.showView(holder.layout_text_and_vioce_he);
					AppCommonUtils.showView(holder.layout_recorder_he);
					AppCommonUtils.hideView(holder.content_he);
					AppCommonUtils.hideView(holder.he_image_view);
					AppCommonUtils.hideView(holder.layout_notice);
					AppCommonUtils.hideView(holder.layout_illegal);
					initAudioView(holder.layout_recorder_he, messgeDao,(holder.tv_re_time_he));
				}else if(msgSubType == 208008){
					AppCommonUtils.showView(holder.layout_notice);
					AppCommonUtils.showView(holder.tv_notice);
					AppCommonUtils.hideView(holder.layout_illegal);
					AppCommonUtils.hideView(holder.layout_transfer);
					AppCommonUtils.hideView(holder.tv_re_time_he);
					AppCommonUtils.hideView(holder.layout_chat_he);
					AppCommonUtils.hideView(holder.layout_chat_me);
					AppCommonUtils.hideView(holder.layout_illegal);
					holder.tv_notice.setText("您已被踢出该群");
					moveActionBarRightButton();
				}else if(msgSubType == 207006||msgSubType == 208006){
					AppCommonUtils.showView(holder.layout_illegal);
					AppCommonUtils.hideView(holder.layout_recorder_me);
					AppCommonUtils.hideView(holder.layout_notice);
					AppCommonUtils.hideView(holder.layout_vioce_and_text_me);
					AppCommonUtils.hideView(holder.content_me);
					AppCommonUtils.hideView(holder.content_he);
					AppCommonUtils.hideView(holder.layout_chat_he);
					AppCommonUtils.hideView(holder.layout_chat_me);
					AppCommonUtils.hideView(holder.me_image_view);
				}else if(msgSubType == 207007){
					AppCommonUtils.showView(holder.layout_text_and_vioce_he);
					AppCommonUtils.hideView(holder.layout_transfer);
					AppCommonUtils.hideView(holder.tv_re_time_he);
					AppCommonUtils.hideView(holder.layout_recorder_he);
					AppCommonUtils.showView(holder.content_he);
					AppCommonUtils.hideView(holder.he_image_view);
					AppCommonUtils.hideView(holder.layout_notice);
					AppCommonUtils.hideView(holder.layout_illegal);
					// The code and market strings are parsed as integers to form the cache key.
					// When the cache has no entry, the stock shows as just "(code)".
					CombinationListDao cData = JsonUtils.parseCombinationFull(messgeDao.getContentJson());
					String codeStr = cData.getCodeStr();
					String marketStr = cData.getMarketStr();//市场Id
					int direct = cData.getDirect();//方向
					double price = cData.getPrice();//价格
					String positionStr = cData.getPositionStr();//仓位
					int code = Integer.parseInt(codeStr);
					int market =  Integer.parseInt(marketStr);
					StockModels.StockDetail stockDetail  = (StockModels.StockDetail)cacheHelper.get(new DataCache2.PairKey(market, code),DataCache2.DataType.TYPE_SECURITIES);
					String codeName = "("+code+")";
					if(stockDetail != null){
						codeName = stockDetail.secuName+"("+stockDetail.secuCode+")";
					}
					String operationName = AppCommonUtils.getOperationName(direct);
					String content= getString(R.string.operation_proposal)+'\n'+
							getString(R.string.operation_stock)+ "："+codeName+'\n'+
							getString(R.string.operation_direction)+ "："+operationName+'\n'+
							getString(R.string.operation_price)+ "："+AppCommonUtils.formatTwoDecimal(price)+getString(R.string.probably_price);
					// Direction 2 leaves out the position line.
					if(direct != 2){
						//非平仓，加入仓位显示
						content+='\n'+
								getString(R.string.operation_shipping)+ "："+positionStr+"成";
					}
					holder.content_he.setText(content);
				}
			}

			String publishIcon = messgeDao.getPublisherIcon();
			String iconHp = AppCommonUtils.buildFaceImagePath(publishIcon, 0);
			// Special-marker sessions without a customer id show the customer icon instead of the
			// publisher's avatar.
			if(AppCommonUtils.isSpecialMarker(sessId)){
				if (AppCommonUtils.isCustomerId(sessId)){
					picassoUtil.loadImageWithPlaceholder(iconHp, R.drawable.face_default, 3, holder.face_he);
				}else{
					//临时会话
					picassoUtil.loadImageWithPlaceholder("", R.drawable.ic_customer, 3, holder.face_he);
				}
			}else{
				picassoUtil.loadImageWithPlaceholder(iconHp, R.drawable.face_default, 3, holder.face_he);
			}
			picassoUtil.loadImageWithPlaceholder(myFaceAdress, R.drawable.face_default, 3, holder.face_me);
			holder.time.setText(DateTimeUtils.toRelativeDateLabel(messgeDao.getMsgTime()) + "");

			// Voice click handlers are bound on every row, with the path parsed from that row's
			// content.
			initAudioMe(convertView,holder.layout_recorder_me, JsonUtils.parseRecorder(messgeDao.getContentJson()).getFilePath());
			initAudioHe(convertView, holder.layout_recorder_he, JsonUtils.parseRecorder(messgeDao.getContentJson()).getFilePath());

			MessgeDao transferDao  = JsonUtils.parseSessionMessage(messgeDao.getContentJson());
			initBtnTransfer(holder,transferDao,msgId);

			// A single row always shows its time; otherwise only group starts from initShowTime
			// do.
			if(dataList.size() <= 1){
				AppCommonUtils.showView(holder.layout_time);
			}else{
				if (getPosition(position)){
					AppCommonUtils.showView(holder.layout_time);
				}else{
					AppCommonUtils.hideView(holder.layout_time);
				}
			}

			// The msgId captured when the row was bound decides the action: only -10 offers a
			// confirmation that calls sendAgain.
			holder.image_false.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//判断发送状态，发送失败出现发送提示框
					if(msgId == -10){
						DefaultPopup defaultPopup = new DefaultPopup(selfContext, "提示", "重新发送?");
						defaultPopup.setConfirmListener((new FinishCallback() {
							@Override
							public void onFinish(Object result) {
								sendAgain(messgeDao);
							}
						}));
						defaultPopup.show();
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Stores an image message and updates the last-message record off the main thread, then posts
	 * WRITE_FINISH so index grows on the main looper.
	 */
	class UpdataAndInsertMsgThread extends Thread{
		MessgeDao messgeDao = null;
		public UpdataAndInsertMsgThread(MessgeDao messgeDao){
			this.messgeDao = messgeDao;
		}

		@Override
		public void run() {
			ChatMessageDb.getInstance().insertChatMsgReturnId(messgeDao);
			ChatMessageDb.getInstance().updateLastMsgContent(messgeDao);

			sendHandlerMsg(WRITE_FINISH);
		}

	}

	/**
	 * Cached child views of one item_group_chat row; getView toggles them per message.
	 */
	public final class DataHolder {
		TextView time;
		LinearLayout layout_chat_he;//好友聊天内容
		RelativeLayout layout_chat_me;//个人聊天内容
		LinearLayout layout_recorder_me;//个人语音框
		LinearLayout layout_text_and_vioce_he;//好友文本和录音
		LinearLayout layout_recorder_he;//好友语音框
		LinearLayout layout_vioce_and_text_me;//个人语音和文本
		RelativeLayout layout_notice;//通知
		RelativeLayout layout_illegal;//非法信息
		TextView tv_he_nick;//好友昵称
		TextView content_he;//好友内容
		TextView content_me;
		TextView tv_notice;
		TextView transfer_tv_text;// 转接提示内容
		TextView tv_re_time_he;//好友语音时长
		TextView tv_re_time_me;//个人语音时长
		Button transfer_btn_cancel;//拒绝转接
		Button transfer_btn_ok;//加入会话可以说话
		LinearLayout layout_transfer;
		RelativeLayout layout_time;

		ImageView face_he;
		ImageView face_me;//个人头像

		ImageView he_image_view;
		ImageView me_image_view;

		ImageView image_false;
		ProgressBar me_mesg_progress;
	}
}

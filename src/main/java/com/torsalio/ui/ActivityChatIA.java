/*
 * Runs one chat screen, for a group or a one-to-one session picked by the intent extras, on top of
 * a local message database and server requests. onCreate reads the extras, builds the views and
 * listeners, and registers reply handlers for reply codes 40006, 40010, 706 and 708. It then shows
 * the stored history and marks the session read on a worker thread. Sent text, voice and images
 * are drawn at once from memory, written to the database, sent to the server, and redrawn from the
 * database when the 40010 reply arrives. dataList is the one list the adapter draws, and times
 * marks which of its rows show a time header.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.response.ResponseFileDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.GroupDao;
import com.torsalio.dao.FileDao;
import com.torsalio.dao.RecorderDao;
import com.torsalio.base.BaseActivity;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.request.FileRequests;
import com.torsalio.request.GroupRequest;
import com.torsalio.response.FileParser;
import com.torsalio.response.GroupResponseParser;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.AudioDownloader;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.callback.ActivityNotifier;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.callback.FinishCallback;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.BitmapUtils;
import com.torsalio.utils.AudioRecorderPlayer;
import com.torsalio.popwindows.PhotoPagerPopWindow;
import com.torsalio.popwindows.DefaultPopup;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.popwindows.PhoneNumberPop;
import com.torsalio.tgw.R;
import com.torsalio.widget.AudioRecordButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

/**
 * @desc 群聊(在线咨询)Activity
 */

public class ActivityChatIA extends BaseActivity implements ActivityNotifier {
	private final static String TAG = ActivityChatIA.class.getSimpleName();
	/** 是否启动 */
	public static boolean isStart = false;
	// 拖拉刷新
	private PullToRefreshListView pull_view;
	// 自身引用
	private BaseActivity selfContext = this;
	// 图片
	final int TYPE_PHOTO = 2;
	// 图片Uri集合
	ArrayList<Uri> picUris = new ArrayList<Uri>();
	/**
	 * Server-side descriptions of the picked images, filled by saveAndReqUploadImage; the picture
	 * message built by reqGroupSendMessagePic uses only the first entry.
	 */
	ArrayList<ImageDao> imagePaths = new ArrayList<ImageDao>();

	private long sessId; // 会话ID
	private int objId = -1; // 对象ID(群ID)
	private String objNick = ""; // 对象昵称
	private int type = -1; // 聊天类型type
	private String objFacePath = ""; // 对象头像地址
	private int userID;
	// listView加载数据
	private int currentIndex = 0;
	private int index = 0;
	private int pageCount = 10;
	// 全部数据
	ArrayList<MessgeDao> dataList = new ArrayList<MessgeDao>();
	// 显示的时间
	ArrayList<MessgeDao> times = new ArrayList<MessgeDao>();
	/**
	 * Minutes that must pass, as measured by DateTimeUtils.minutesBetween, between two rows before
	 * initShowTime gives the later row a time header.
	 */
	private final int TIME_INTERVAL = 5; // 间隔时间
	/**
	 * What codes for mHandler: UPDATE_UI reloads the list from the database, WRITE_FINISH is
	 * handled with no action.
	 */
	private final int UPDATE_UI = 1; // UI更新
	private final int WRITE_FINISH = 2; //图片上传完毕
	// 适配器
	DataAdapter adapter = null;
	// 是否用户触摸而拖拉
	private boolean isTouchPull = false;
	// UI
	private Button quiz_btn;  // 提交问题btn
	private ImageView iv_switch,face_btn;
	private EditText editext;// 输入框
	FrameLayout center_layout;
	String myFaceAdress = "";
	FragmentFace  fragmentFace = null;
	private AudioRecordButton recordButton;//录音按钮
	private ImageView picture_btn;  // 选择图片btn
	FragmentManager  fragmentManager;
	FragmentTransaction fragmentTrans;

	// 表情模式
	final int SHOWTYPE_ALL = 0;
	final int SHOWTYPE_EMOJI = 1;
	final int SHOWTYPE_PHOTE = 2;
	private int serviceId = 0; //服务人员ID
	private String serviceFace = ""; //服务人员头像
	private AudioDownloader audioLoad; //语音下载
	
	/**
	 * The order matters: getResult must fill type, objId and sessId before initActionBar and
	 * initObjInfo test them. initView must create pull_view and the adapter before getDBData uses
	 * them. Reply handlers are registered before any request can come back.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.log(TAG, "onCreate");

		getResult();
		initActionBar();
		initView();
		initListener();
		initObjInfo();
		initRep();
		// 先显示数据库中的数据
		getDBData();
		// 拷贝数据库文件
		copyDBFile();
		// 2.将群中未读消息数置为零
		clearObjsUnread();
	}

	/**
	 * 请求对象详情
	 */
	public void initObjInfo() {
		// A request goes out only for type 208. Its user id is read fresh here, not taken from the
		// userID field, which copyDBFile sets later in onCreate.
		final int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();

		if (type == 208) {
			// 获取对象详细信息
			GroupRequest.sendGroupSetting(selfContext, userId, 1, objId, 0, 10,1);
		}
	}
	/**
	 * 从DB中获取对应的聊天数据
	 */
	public void getDBData() {
		// The query key is objId, the chat type and sessId. Each reload replaces dataList with the
		// result, so a row added by addDataMemory survives a reload only through its database
		// copy.
		MessgeDao messgeDao = new MessgeDao();
		messgeDao.setObjId(objId);
		messgeDao.setMsgType(type);
		messgeDao.setSessId(sessId);
		ArrayList<MessgeDao> list = ChatMessageDb.getInstance().getChatListBySession(messgeDao);

		LogUtil.log(TAG, "历史数据：" + list.size());
		// 若集合不为空，则将内容显示到UI中
		if (list.size() > 0) {
			// 清空
			dataList.clear();
			// index 增加一页
			index += pageCount;
			// index moves ahead one page of 10 on every reload that returns rows.
			dataList.addAll(list);
			// 初始化需要显示时间的数据
			initShowTime();
			// 停止刷新进度条
			pull_view.onRefreshComplete();
			// 显示数据
			notifyAllData();
			// 设置显示位置
			setListViewPos(dataList.size());
		} else if (isTouchPull) {

			// 禁用拖拉
			pull_view.setMode(PullToRefreshBase.Mode.DISABLED);
		}

	}
	/**
	 * 设置ListView的位置
	 * 
	 */
	private void setListViewPos(int position) {
		// smoothScrollToPosition is only called on API level 8 and above; older devices jump with
		// setSelection.
		if (Build.VERSION.SDK_INT >= 8) {
			pull_view.getRefreshableView()
					.smoothScrollToPosition(position);
		} else {
			pull_view.getRefreshableView().setSelection(position);
		}
	}

	/**
	 * 获取界面传入信息
	 */
	public void getResult() {
		// Missing extras give 0 for the ids and type and null for the nick and face. A null nick
		// would show as the text "null" in the title.
		sessId = this.getIntent().getLongExtra(
				"BUNDLE_SESS_ID", 0);
		objId = this.getIntent().getIntExtra(
				"BUNDLE_PUBLISH_ID", 0);
		type = this.getIntent().getIntExtra(
				"BUNDLE_TO_CHAT_TYPE", 0);
		objNick = this.getIntent().getStringExtra(
				"BUNDLE_OBJ_NICK");
		objFacePath = this.getIntent().getStringExtra(
				"BUNDLE_OBJ_FACE");
		LogUtil.log(TAG, "当前会话ID：" + objId + " type:" + type + " sessId:" + sessId + " objNick:" + objNick);
		setTitle(objNick);
		setPrivateTitle();
	}
	/**
	 * 设置标题
	 */
	public void setPrivateTitle(){
		//判断是否是私信
		long userTypeCode =0xf000000000000000L & sessId;
		// Only the top four bits of sessId are compared. When they equal 1 the title becomes "与" +
		// nick + "私信" and replaces the plain nick set just before.
		if (userTypeCode == 0x1000000000000000L){
			setTitle("与"+objNick+"私信");
		}
	}

	/**
	 * 初始化标题栏
	 */
	public void initActionBar() {
		// 显示标题栏右侧按钮
		setShowActionBarButton(1);
		// Type 208 gets a button that opens the group info screen for a result. Type 207 gets a
		// phone button only when the top four bits of sessId equal 3. Any other combination gets
		// no right button.
		if (type == 208) {
			// 添加右侧按钮
			setActionBarRightButton("", R.drawable.call_customer, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ActivityNavigator.startGroupInfoForResult(selfContext, objId, type);
				}
			});
		}else if (type == 207 && 0x3000000000000000L ==( 0xf000000000000000L & sessId) ){
			setActionBarRightButton("", R.drawable.service_photo_image, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String PhoneNumber  = AppCommonUtils.getPhoneNumber();
					PhoneNumberPop popWindow = new PhoneNumberPop(selfContext,PhoneNumber);
					popWindow.setConfirmListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// Hyphens are removed before dialing, so "12-34" is dialed as "1234".
							String phone = PhoneNumber.replace("-", "");
							ActivityNavigator.dialPhone(selfContext, phone);
						}
					});
					popWindow.show();
				}
			});
			
		}

	}

	/**
	 * 初始化控件
	 */
	public void initView() {

		// The staff member's id and face are read once here, from the logged-in user's service
		// info.
		serviceId = App.getApp().getUserHelper().getUserInfoDao().getServiceInfo().getServiceId();
		serviceFace = App.getApp().getUserHelper().getUserInfoDao().getServiceInfo().getFaceAdress();

		pull_view = (PullToRefreshListView) findViewById(R.id.pull_view);
		pull_view.setSelected(true);

		adapter = new DataAdapter();
		pull_view.setAdapter(adapter);

		myFaceAdress = PreferenceCache.getInstance().getString2("LOGIN_USER_FACE", "");
		iv_switch = (ImageView) findViewById(R.id.iv_switch);
		face_btn = (ImageView) findViewById(R.id.face_btn);
		quiz_btn = (Button) findViewById(R.id.quiz_btn);
		picture_btn = (ImageView) findViewById(R.id.picture_btn);
		editext = (EditText) findViewById(R.id.editext);
		center_layout = (FrameLayout) findViewById(R.id.center_layout);
		recordButton = (AudioRecordButton) findViewById(R.id.recordButton);
		audioLoad = new AudioDownloader(selfContext);

		// addEmojiLayout must run after editext is found, because the emoji fragment is bound to
		// that input box.
		addEmojiLayout();
	}

	/**
	 * 初始化监听事件
	 */
	public void initListener() {
		initKeyListener(); //键盘监听
		
		quiz_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is trimmed before both checks. All-blank input gets the empty toast,
				// and more than 500 characters gets the too-long toast. Only text that passes both
				// is sent, and the box is then cleared.
				String content =  editext.getText().toString().trim();
				if (AppCommonUtils.isEmptyString(content)) {
					LogUtil.showToast(selfContext,"内容不能为空");
				}else{
					
					if (content.length() > 500) {
						LogUtil.showToast(selfContext, selfContext.getResources()
									.getString(R.string.input_content_so_long));
					} else {
						sendMessage(content);
						editext.setText("");
					}
				}
			}
		});
		
		//拖动监听
		pull_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				LogUtil.log(TAG,"pull_view监听 ");
				// Returning false leaves the touch unconsumed, so the list still scrolls and pulls
				// as usual.
				return false;
			}
		});
		
		//录音监听
		recordButton.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
			
			@Override
			public void onFinished(RecorderDao audio) {
				LogUtil.log(TAG,"录音结束:" + audio.getFilePath());
				if (audio != null) {
					
					String userName = App.getApp().getUserHelper().getUserInfoDao().getNick();
					String userFace = App.getApp().getUserHelper().getUserInfoDao().getIconUrl();
					// A finished recording follows the same path as text. It is added to memory
					// and stored in the database, and a send request with content kind 4 carries
					// the recorder JSON. The audio file itself is uploaded afterwards.
					MessgeDao messgeDao = new MessgeDao();
					String audioJson = JsonUtils.recorderToJson(audio);
					messgeDao.setContentJson(audioJson);
					messgeDao.setObjId(objId);
					messgeDao.setChatId(objId);
					messgeDao.setChatName(objNick);
					messgeDao.setChatIcon(objFacePath);
					messgeDao.setMsgID(-1);
					messgeDao.setMsgType(type);
					// The sub-type is type * 1000 + 4, so a group chat of type 208 gives 208004.
					// The adapter and sendAgain compare against that number.
					messgeDao.setMsgSubType(type * 1000 + 4);
					messgeDao.setPublisher(userName);
					messgeDao.setPublisherIcon(userFace);
					messgeDao.setPublishID(userID);
					messgeDao.setReadState(0);
					messgeDao.setMsgTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
					messgeDao.setSessId(sessId);
					
					// The row on screen is marked -9, while getMsgDao gives the stored copies -10
					// until a 40010 reply confirms them.
					addDataMemory(messgeDao);
					//插入消息
					int dbId = ChatMessageDb.getInstance().insertChatMsgReturnId(getMsgDao(messgeDao));
					//将状态置为0
					ChatMessageDb.getInstance().updateLastMsgContent(getMsgDao(messgeDao));
					// 207 maps to session kind 1, 208 to 2, and any other type to 0, the same
					// mapping as getSessType.
					int sessType = 0;
					int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
					if (type == 207 ) {
			 			sessType = 1;
					}else if ( type == 208) {
						sessType = 2;
					}
					//发送语音消息
					GroupRequest.sendGroupMessage(selfContext, dbId, userId, sessId, sessType, 4, audioJson);
					
					
					//发送音频文件
					upAudioFile(audio.getFilePath());
				}
			}
		});
		
		//开始录音监听
		recordButton.setStartRecorderListener(new AudioRecordButton.AudioBtnListener() {
			
			@Override
			public void onFinished(Objects objects) {
				LogUtil.log(TAG,"开始录音 ");
				// 停止音频播放
				stopPlay();
				clearAudioAnima();
			}
		});
	}
	
	/**
	 * 发送信息
	 */
	public void sendMessage(String content) {
		// Blank content is dropped silently here. The button handler already shows a toast for
		// that case before calling this method.
		if (!AppCommonUtils.isEmptyString(content)) {

			String userName = App.getApp().getUserHelper().getUserInfoDao().getNick();
			String userFace = App.getApp().getUserHelper().getUserInfoDao().getIconUrl();
			MessgeDao messgeDao = new MessgeDao();
			messgeDao.setContentJson(content);
			messgeDao.setObjId(objId);
			messgeDao.setChatId(objId);
			messgeDao.setChatName(objNick);
			messgeDao.setChatIcon(objFacePath);
			messgeDao.setMsgType(type);
			// Text uses sub-type type * 1000 + 1; type 207 gives 207001.
			messgeDao.setMsgSubType(type * 1000 + 1);
			messgeDao.setPublisher(userName);
			messgeDao.setPublisherIcon(userFace);
			messgeDao.setPublishID(userID);
			messgeDao.setReadState(0);
			// DateTimeUtils.getCurrentTimeDigits() must return a decimal string that fits in a long, or parseLong throws
			// NumberFormatException.
			messgeDao.setMsgTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
			messgeDao.setSessId(sessId);
			
			addDataMemory(messgeDao);
			
			//插入消息
			int dbId = ChatMessageDb.getInstance().insertChatMsgReturnId(getMsgDao(messgeDao));
			//将状态置为0
			ChatMessageDb.getInstance().updateLastMsgContent(getMsgDao(messgeDao));
			// The database row id returned by the insert is sent with the request, which ties the
			// reply to that row.
			int sessType = 0;
			if (type == 207 ) {
	 			sessType = 1;
			}else if ( type == 208) {
				sessType = 2;
			}
			//发送文字消息
			GroupRequest.sendGroupMessage(selfContext, dbId, userID, sessId, sessType, 1, content);
		}
	}

	/**
	 * Returns a fresh copy for the database, so the in-memory row keeps its own -9 state. Content
	 * type is not copied.
	 */
	public MessgeDao getMsgDao(final MessgeDao messgeDao) {
		MessgeDao newDao = new MessgeDao();
		newDao.setContentJson(messgeDao.getContentJson());
		newDao.setObjId(messgeDao.getObjId());
		newDao.setChatId(messgeDao.getChatId());
		newDao.setChatName(messgeDao.getChatName());
		newDao.setChatIcon(messgeDao.getChatIcon());
		newDao.setMsgType(messgeDao.getMsgType());
		newDao.setMsgSubType(messgeDao.getMsgSubType());
		newDao.setPublisher(messgeDao.getPublisher());
		newDao.setPublisherIcon(messgeDao.getPublisherIcon());
		newDao.setPublishID(messgeDao.getPublishID());
		newDao.setReadState(messgeDao.getReadState());
		newDao.setMsgTime(messgeDao.getMsgTime());
		newDao.setSessId(messgeDao.getSessId());
		// Stored copies start as failed. resetMsgId in the 40010 handler is the only code here
		// that changes that state.
		newDao.setMsgID(-10);// 默认失败
		return newDao;
	}

	/**
	 * 将数据添加到内存中
	 */
	public void addDataMemory(MessgeDao messgeDao) {
		// 添加到内存中
		messgeDao.setMsgID(-9);// 默认加载中
		// -9 makes initMsgState show the progress bar for this row. Selecting dataList.size()
		// scrolls to the last row.
		dataList.add(messgeDao);
		adapter.notifyDataSetChanged();
		pull_view.getRefreshableView().setSelection(dataList
				.size());
	}

	//上传音频文件
	public void upAudioFile(final String path) {
			// The file is read from the recorder's path and sent as a file-details request; its
			// reply arrives under code 708.
			ResponseFileDao uploadFile = FileUtil2.readFileDao(path);
			FileRequests.sendFileDetails(selfContext, uploadFile);
	}

	/**
	 * 显示所有数据
	 */
	public void notifyAllData() {
		// Creates an adapter if there is none. onCreate always sets one in initView, so this
		// branch is only a guard.
		if (adapter == null) {
			adapter = new DataAdapter();
		}
		adapter.notifyDataSetChanged();

	}

	/**
	 * 初始化回调协议
	 */
	public void initRep() {
		// Each handler is keyed by a service and a reply code: 40006 group details, 40010 send
		// result, 706 image upload, 708 audio upload.
		repGroupInfo();
		repGroupSendMessage();
		// 上传返回的文件信息
		repUploadZipFile();
		//上传音频
		repFile();
	}
	
	public void repFile(){
		// The 708 reply is only parsed and logged; no list or database state changes.
		addMsgProcessor(com.torsalio.app.EsbServiceManager.ServiceType.SVC_FILE, 708,
				new com.torsalio.message.ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message responese) {
						LogUtil.log(TAG, "onReceive708");
						ResponseFileDao fileResult = FileParser
								.parseFileType(responese);
						if (!fileResult.isMsgErr()) {
							LogUtil.log(TAG, "上传成功：fileType:" + fileResult.getFileType() + " path:" + fileResult.getPath());
						}
					}
				});
	}

	/**
	 * 群对象信息
	 */
	public void repGroupInfo() {
		// The first group in the reply supplies the nick and face that later outgoing messages
		// carry.
		addMsgProcessor(com.torsalio.app.EsbServiceManager.ServiceType.SVC_GROUP, 40006,
				new com.torsalio.message.ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message responese) {
						LogUtil.log(TAG, "OnReceive40006");
						ResponseDao groupResult = GroupResponseParser.parseGroupListWithSeqId(responese);
						if (!groupResult.isMsgErr()) {
							ArrayList<GroupDao> groups = groupResult.getGroupList();
							if (groups.size() > 0) {
								GroupDao group = groups.get(0);
								objNick = group.getGroupNick();
								objFacePath = group.getGroupAdress();
								// The title gets the member count appended, for example a nick
								// with 12 members shows as nick(12人).
								setTitle(objNick+"("+group.getGroupMemberCount()+"人)");
								LogUtil.log(TAG, "该群信息：" + group.getGroupId() + "  " + group.getGroupNick()+" "+group.getGroupAdress());
							}
						}
					}
				});
	}

	/**
	 * 群发送文件
	 */
	public void repUploadZipFile() {
		// The 706 reply is the server's answer to one sendFileList upload from
		// saveAndReqUploadImage.
		selfContext.addMsgProcessor(com.torsalio.app.EsbServiceManager.ServiceType.SVC_FILE, 706,
				new com.torsalio.message.ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message responese) {
						LogUtil.log(TAG, "onReceive706");
						ResponseFileDao uploadResult = FileParser
								.parseFileList(responese);
						if (!uploadResult.isMsgErr()) {
							uploadResult.getPath();

							for (FileDao pic : uploadResult.getFileDaos()) {
								LogUtil.log(TAG, "图片W=" + pic.getWith() + ",H=" + pic.getHeight() + ",path = " + pic.getPath() + ",size=" + pic.getSize());
							}
							// Each image adds to the counter twice, once when
							// saveAndReqUploadImage sends it and once when its 706 reply arrives.
							// With one picked image the save step makes it 1 and the reply makes
							// it 2, which meets 1 * 2 and sends the picture message.
							if (uploadAddOne() >= picUris.size() * 2) {
								reqGroupSendMessagePic();
							}
						}
					}
				});
	}

	/**
	 * 发送图片请求
	 */
	public void reqGroupSendMessagePic() {

		// Builds the picture message with sub-type type * 1000 + 2 and content type 2. Nothing is
		// sent if no image descriptions were collected.
		MessgeDao messgeDao = new MessgeDao();
		String userName = App.getApp().getUserHelper().getUserInfoDao().getNick();
		String userFace = App.getApp().getUserHelper().getUserInfoDao().getIconUrl();
		messgeDao.setObjId(objId);
		messgeDao.setChatId(objId);
		messgeDao.setChatName(objNick);
		messgeDao.setChatIcon(objFacePath);
		// -1 makes the row count as the user's own, with neither progress nor error icon shown.
		messgeDao.setMsgID(-1);
		messgeDao.setMsgType(type);
		messgeDao.setContentType(2);
		messgeDao.setMsgSubType(type * 1000 + 2);
		messgeDao.setPublishID(userID);
		messgeDao.setPublisher(userName);
		messgeDao.setPublisherIcon(userFace);
		messgeDao.setReadState(0);
		messgeDao.setMsgTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
		messgeDao.setSessId(sessId);
		int sessType = 0;
		if (type == 207 ) {
			sessType = 1;
		}else if ( type == 208) {
			sessType = 2;
		}
		if (imagePaths.size() > 0) {
			// Only the first collected image is put into the message JSON.
			String json = JsonUtils.imageToJson(imagePaths.get(0));
			LogUtil.log(TAG, "imageJson:" + json);
			messgeDao.setContentJson(json);
			
			// The database insert and last-message update run on a worker thread, which signals
			// WRITE_FINISH when done.
			UpdataAndInsertMsgThread msgThread = new UpdataAndInsertMsgThread(messgeDao);
			msgThread.start();
			
			int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
			// 发送消息
			GroupRequest.sendGroupMessage(selfContext, 0, userId, sessId, sessType, 2, json);
		}
	}

	/**
	 * 延迟任务，当前不执行任何操作
	 */
	public void delayedReq(final int type, final String sql) {
		delayedHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 500);
	}

	/**
	 * Bound to the main looper, so runnables posted here run on the UI thread.
	 */
	public Handler delayedHandler = new Handler(Looper.getMainLooper());

	/**
	 * 发送信息
	 */
	public void repGroupSendMessage() {
		addMsgProcessor(com.torsalio.app.EsbServiceManager.ServiceType.SVC_GROUP, 40010,
				new com.torsalio.message.ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message responese) {
						
						// Dismissing the loading popup here closes the one shown while an image
						// upload was in progress.
						if (popWindowLoding != null) {
							popWindowLoding.dismiss();
						}
						
						LogUtil.log(TAG, "OnReceive40010");
						ResponseDao response = GroupResponseParser.parsePptSendResult(responese);
						int errCode = response.getErrorCode();
						int msgId = response.getMsgSeqId();
						LogUtil.log(TAG, "errCode:" + errCode);
						// errCode 0 clears the failed marker on the row whose id the server
						// echoed. Code 2 means the user is muted. Any other code leaves the row
						// failed, and its error icon offers a resend.
						if (errCode == 0) {
							// 发送成功
							ChatMessageDb.getInstance().resetMsgId(msgId);
						} else if (errCode == 2) {
							// 禁言
							LogUtil.showToast(selfContext, "您已被禁言");
						} else {
							LogUtil.showToast(selfContext,"发送失败");
						}
						// The list is reloaded from the database in every case, so a row's icon
						// shows the stored state.
						getDBData();
					}
				});
	}

	

	/**
	 * 刷新所有群聊窗口数据
	 */
	@Override
	public void notifyAllActivity(int msgCode) {
		// Called when another part of the app reports new messages. It reloads the list, clears
		// the unread count for this chat and sessId, and marks the session read once if isStart is
		// set.
		LogUtil.log(TAG, "群聊notifyAllActivity");
		getDBData();
		MessgeDao messgeDao = new MessgeDao();
		messgeDao.setMsgType(type);
		messgeDao.setObjId(objId);
		messgeDao.setSessId(sessId);
		// 回执
		ChatMessageDb.getInstance().clearChatUnread(messgeDao);
		// 清除对象未读
		clearObjUnreadState();

	}

	/**
	 * 清除对象未读状态
	 */
	public void clearObjUnreadState() {
		// The session is marked read only while isStart is true. The flag is then reset, so the
		// next call does nothing until it is set again.
		if (isStart) {
			ChatMessageDb.getInstance().markSessionRead(sessId);
			isStart = false;
		}
	}

	/**
	 * Holds the views of one inflated item_group_chat row, so a recycled row skips the
	 * findViewById calls.
	 */
	public final class DataHolder {
		// 时间
		TextView time;
		LinearLayout layout_chat_he;
		RelativeLayout layout_chat_me;
		LinearLayout layout_recorder_me;
		LinearLayout layout_recorder_he;
		LinearLayout layout_vioce_and_text_me;
		LinearLayout layout_text_and_vioce_he;
		RelativeLayout layout_notice;
		// 对方
		TextView tv_he_nick;
		ImageView face_he;
		TextView content_he;

		// 自己
		TextView content_me;
		ImageView face_me;
		TextView tv_notice;
		// 老师请求
		TextView transfer_tv_text;
		Button transfer_btn_cancel;
		Button transfer_btn_ok;
		LinearLayout layout_transfer;
		TextView tv_re_time_he;
		TextView tv_re_time_me;
		RelativeLayout layout_time;
		ImageView he_image_view, me_image_view;
		ImageView image_false;
		ProgressBar me_mesg_progress;
	}

	/**
	 * 重新发送
	 */
	public void sendAgain(MessgeDao messgeDao) {
		// Only text (207001, 208001) and voice (207004, 208004) are resent, with content kinds 1
		// and 4. Any other sub-type does nothing.
		int msgType = messgeDao.getMsgSubType();
		int sessType = getSessType();
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		if (msgType == 207001
				||msgType == 208001) {
			GroupRequest.sendGroupMessage(selfContext, messgeDao.getId(), userId, messgeDao.getSessId(), sessType, 1,
					messgeDao.getContentJson());
		} else if (msgType == 207004
				||msgType == 208004) {
			GroupRequest.sendGroupMessage(selfContext, messgeDao.getId(), userId, messgeDao.getSessId(), sessType, 4,
					messgeDao.getContentJson());
		}
	}

	/**
	 * 1 聊天,2客服
	 */
	public int getSessType() {
		// 207 gives 1 and 208 gives 2; any other type gives 0.
		int sessType = 0;
		if (type == 207 ) {
			sessType = 1;
		}else if ( type == 208) {
			sessType = 2;
		}
		return sessType;
	}

	/**
	 * 初始化消息状态
	 * 
	 * @param holder
	 * @param sendState
	 */
	public void initMsgState(final DataHolder holder, int sendState) {
		// Maps the message id to the row's status icons: -1 shows neither, -9 shows the progress
		// bar, -10 shows the error icon. Any other id leaves both views as a recycled row last had
		// them.
		if (sendState == -1) {
			//发送中
			AppCommonUtils.hideView(holder.me_mesg_progress);
			AppCommonUtils.hideView(holder.image_false);
		} else if (sendState == -9) {
			//加载中
			AppCommonUtils.showView(holder.me_mesg_progress);
			AppCommonUtils.hideView(holder.image_false);
		} else if (sendState == -10) {
			//发送失败
			AppCommonUtils.hideView(holder.me_mesg_progress);
			AppCommonUtils.showView(holder.image_false);
		}
	}

	/**
	 * Draws dataList, one row per message, deciding own or other side and content kind from the
	 * message id and sub-type.
	 */
	class DataAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the message, so callers of getItem get an Integer.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DataHolder holder;
			// A new row is inflated and its holder stored as the tag. A recycled row reuses the
			// holder, so every branch below must set each view it relies on.
			if (convertView == null) {
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_group_chat, null);
				// 关联
				holder = new DataHolder();
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.layout_chat_he = (LinearLayout) convertView.findViewById(R.id.layout_chat_he);
				holder.layout_chat_me = (RelativeLayout) convertView.findViewById(R.id.layout_chat_me);
				holder.layout_recorder_me =(LinearLayout) convertView.findViewById(R.id.layout_recorder_me);
				holder.layout_text_and_vioce_he =(LinearLayout) convertView.findViewById(R.id.layout_text_and_vioce_he);
				holder.layout_recorder_he =(LinearLayout) convertView.findViewById(R.id.layout_recorder_he);
				holder.layout_vioce_and_text_me =(LinearLayout) convertView.findViewById(R.id.layout_vioce_and_text_me);
				holder.layout_notice = (RelativeLayout) convertView.findViewById(R.id.layout_notice);
				//对方
				holder.tv_he_nick = (TextView) convertView.findViewById(R.id.tv_he_nick);
				holder.content_he = (TextView) convertView.findViewById(R.id.content_he);
				//自己的
				holder.content_me = (TextView) convertView.findViewById(R.id.content_me);
				holder.tv_notice = (TextView) convertView.findViewById(R.id.tv_notice);
				//老师请求
				holder.transfer_tv_text = (TextView) convertView.findViewById(R.id.transfer_tv_text);
				//时间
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
			int msgType = messgeDao.getMsgSubType();

			// 初始化消息状态
			initMsgState(holder, msgId);

			// The ids -1, -2, -9 and -10 mark the user's own outgoing messages. Any other id, such
			// as a server-assigned one, is drawn as someone else's.
			if (msgId == -1 || msgId == -2 || msgId == -10 || msgId == -9) {
				AppCommonUtils.hideView(holder.layout_transfer);
				AppCommonUtils.showView(holder.layout_chat_me);
				AppCommonUtils.hideView(holder.layout_chat_he); //其他聊天内容传输层
				AppCommonUtils.hideView(holder.layout_notice);

				if (msgType == 208001) {
					AppCommonUtils.showView(holder.layout_vioce_and_text_me);
					AppCommonUtils.showView(holder.content_me);
					AppCommonUtils.hideView(holder.me_image_view);
					AppCommonUtils.hideView(holder.layout_recorder_me); //my 音频层
					AppCommonUtils.hideView(holder.tv_re_time_me); //my 时间层
					// Group text is built through buildMessageText. Type 207 text at 882 passes
					// the stored content to toSpannable as it is.
					SpannableString spannableString = FileUtil.toSpannable(AppCommonUtils.buildMessageText(messgeDao, null));
					holder.content_me.setText(spannableString);
				} else if (msgType == 208002) {
					AppCommonUtils.showView(holder.me_image_view);
					AppCommonUtils.hideView(holder.layout_vioce_and_text_me);
					AppCommonUtils.hideView(holder.tv_re_time_me); //my 时间层
					AppCommonUtils.hideView(holder.content_me); //my 文字对话层
					AppCommonUtils.hideView(holder.layout_recorder_me); //my 音频层
					setSingleImage(holder.me_image_view, JsonUtils.parseImageList(messgeDao.getContentJson()));
				} else if (msgType == 208004) {
					
					AppCommonUtils.showView(holder.tv_re_time_me); //my 时间层
					AppCommonUtils.showView(holder.layout_recorder_me);
					AppCommonUtils.showView(holder.layout_vioce_and_text_me);
					AppCommonUtils.hideView(holder.content_me);
					AppCommonUtils.hideView(holder.me_image_view);
					
					initAudioView(holder.layout_recorder_me,messgeDao,holder.tv_re_time_me);
					
				} else if (msgType == 207001) {
					AppCommonUtils.showView(holder.layout_vioce_and_text_me);
					AppCommonUtils.hideView(holder.me_image_view);
					AppCommonUtils.hideView(holder.tv_re_time_me);
					AppCommonUtils.showView(holder.content_me);
					AppCommonUtils.hideView(holder.layout_recorder_me);
					
					SpannableString spannableString = FileUtil.toSpannable(messgeDao.getContentJson());
					holder.content_me.setText(spannableString);
				} else if (msgType == 207002) {
					AppCommonUtils.showView(holder.me_image_view);
					AppCommonUtils.hideView(holder.layout_vioce_and_text_me);
					AppCommonUtils.hideView(holder.tv_re_time_me);
					AppCommonUtils.hideView(holder.content_me);
					AppCommonUtils.hideView(holder.layout_recorder_me);
					setSingleImage(holder.me_image_view, JsonUtils.parseImageList(messgeDao.getContentJson()));
				}else if (msgType == 207004) {

					AppCommonUtils.showView(holder.tv_re_time_me);
					AppCommonUtils.showView(holder.layout_recorder_me);
					AppCommonUtils.showView(holder.layout_vioce_and_text_me);
					AppCommonUtils.hideView(holder.content_me);
					AppCommonUtils.hideView(holder.me_image_view);
					
					initAudioView(holder.layout_recorder_me,messgeDao,holder.tv_re_time_me);
				}
			} else {
				// On this side the sub-type decides among text, image, voice, the 208008 removal
				// notice and the 207005 invite with accept and cancel buttons.
				AppCommonUtils.showView(holder.layout_chat_he);
				AppCommonUtils.hideView(holder.layout_chat_me);
				holder.tv_he_nick.setText(messgeDao.getPublisher());

				// 判断发送内容
				if (msgType == 207001
						|| msgType == 208001) {
					AppCommonUtils.showView(holder.layout_text_and_vioce_he);
					AppCommonUtils.hideView(holder.layout_transfer);
					AppCommonUtils.hideView(holder.tv_re_time_he); //his 时间层
					AppCommonUtils.hideView(holder.layout_recorder_he); //his 音频层
					AppCommonUtils.showView(holder.content_he); //his 文字对话层
					AppCommonUtils.hideView(holder.he_image_view); //his 图片 隐藏
					AppCommonUtils.hideView(holder.layout_notice); //his 通知层

					SpannableString spannableString = FileUtil.toSpannable(AppCommonUtils.buildMessageText(messgeDao, null));
					holder.content_he.setText(spannableString);
				} else if (msgType == 207002
						|| msgType == 208002) {
					AppCommonUtils.hideView(holder.tv_re_time_he); //his 时间层
					AppCommonUtils.hideView(holder.layout_text_and_vioce_he);
					AppCommonUtils.hideView(holder.layout_transfer);
					AppCommonUtils.hideView(holder.layout_recorder_he);
					AppCommonUtils.showView(holder.he_image_view);
					AppCommonUtils.hideView(holder.content_he); //his 文字对话层
					AppCommonUtils.hideView(holder.layout_notice); //his 通知层
					setSingleImage(holder.he_image_view,JsonUtils.parseImageList(messgeDao.getContentJson()));
				}else  if (msgType == 207004
						|| msgType == 208004) {
					AppCommonUtils.hideView(holder.layout_transfer);
					AppCommonUtils.showView(holder.tv_re_time_he); //his 时间层
					AppCommonUtils.showView(holder.layout_recorder_he);
					AppCommonUtils.hideView(holder.content_he);
					AppCommonUtils.hideView(holder.he_image_view);
					AppCommonUtils.hideView(holder.layout_notice); //his 通知层
					
					initAudioView(holder.layout_recorder_he,messgeDao,holder.tv_re_time_he);

				}else if (msgType == 208008) {
					AppCommonUtils.showView(holder.layout_notice);
					AppCommonUtils.showView(holder.tv_notice);
					AppCommonUtils.hideView(holder.layout_transfer);
					AppCommonUtils.hideView(holder.tv_re_time_he);
					AppCommonUtils.hideView(holder.layout_chat_he); 
					AppCommonUtils.hideView(holder.layout_chat_me); 
					AppCommonUtils.hideView(holder.layout_chat_me); 
					holder.tv_notice.setText("您已被踢出该群");
					// When the removal notice is drawn, the action bar's right button is taken
					// away.
					moveActionBarRightButton();
				}else if (msgType == 207005) {
					AppCommonUtils.showView(holder.layout_transfer);
					AppCommonUtils.hideView(holder.tv_re_time_he); //his 时间层
					AppCommonUtils.hideView(holder.layout_chat_he);
					AppCommonUtils.hideView(holder.layout_chat_me);
					AppCommonUtils.hideView(holder.layout_chat_me);
					AppCommonUtils.hideView(holder.layout_notice);
					MessgeDao assistantDao =   JsonUtils.parseSessionMessage(messgeDao.getContentJson());
					holder.transfer_tv_text.setText("老师助理："+ assistantDao.getPublisher() +"邀请您加入会话");
				}
			}
			// 判断是全部显示还是表情显示
			AppCommonUtils.buildFaceImagePath(messgeDao.getPublisherIcon(), SHOWTYPE_ALL);
			// Each row's time label is set here. Whether the header is visible is decided below.
			holder.time.setText("" + DateTimeUtils.toRelativeDateLabel(messgeDao.getMsgTime()));
			
			//我的音频消息实例化
			initAudioMe(convertView,holder.layout_recorder_me,JsonUtils.parseRecorder(messgeDao.getContentJson()).getFilePath());
			//对方音频消息实例化
			initAudioHe(convertView,holder.layout_recorder_he,JsonUtils.parseRecorder(messgeDao.getContentJson()).getFilePath());
		
			// Every row gets transfer buttons wired with the parsed session content. They are only
			// visible on rows where the 207005 branch showed the transfer layout.
			MessgeDao assistantDao =   JsonUtils.parseSessionMessage(messgeDao.getContentJson());
			initBtnTransfer(holder, assistantDao, messgeDao.getMsgID());
			// 确定时间显示与否
			if (dataList.size() <= 1) {
				AppCommonUtils.showView(holder.layout_time);
			} else if (getPosition(position)) {
				AppCommonUtils.showView(holder.layout_time);
			} else {
				AppCommonUtils.hideView(holder.layout_time);
			}
			// The tap is checked against the id captured when the row was drawn. Only a row drawn
			// with -10 opens the resend prompt.
			holder.image_false.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (msgId == -10) {
						DefaultPopup popWindow = new DefaultPopup(
								selfContext,
								"提示", "重新发送?");
						popWindow
								.setConfirmListener(new com.torsalio.callback.FinishCallback() {
									@Override
									public void onFinish(Object number) {
										// 重新发送消息
										sendAgain(messgeDao);
									}
								});
						popWindow.show();
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * 是否在需要显示时间的内容 true 是，false否
	 */
	public boolean getPosition(int position) {
		// Scans times linearly for an entry whose stored position equals this row index.
		boolean isTime = false;
		for (int k = 0; k < times.size(); k++) {
			if (position == times.get(k).getPosition()) {
				isTime = true;
				break;
			}
		}
		return isTime;
	}

	/**
	 * 获取需要显示时间的数据，按TIME_INTERVAL间隔显示一次时间
	 */
	public void initShowTime() {
		// Rebuilds times from the start. The first row's time is always kept, and a row is added
		// only when its gap from the last kept entry reaches TIME_INTERVAL. With rows at 10:00,
		// 10:03 and 10:06 checked in turn, 10:03 is 3 minutes from 10:00 and is skipped, while
		// 10:06 is 6 minutes and is kept.
		int dataSize = dataList.size();
		if (dataSize >= 1) {
			// 先清空时间集合
			times.clear();
			// 将确定取数据的这条添加
			MessgeDao days = new MessgeDao();
			days.setMsgTime(dataList.get(0).getMsgTime());
			days.setPosition(0);
			times.add(days);
			for (int k = 0; k < dataSize; k++) {
				if (k != 1) {
					MessgeDao dayDao = dataList.get(k);
					long currentTime = dayDao.getMsgTime();
					// 如果与上一个显示的时间间隔不小于TIME_INTERVAL，则显示该时间
					if (DateTimeUtils.minutesBetween(times.get(times.size() - 1).getMsgTime(),
							currentTime) >= TIME_INTERVAL) {
						// The position is written onto the message object in dataList itself,
						// which getPosition later matches.
						dayDao.setPosition(k);
						times.add(dayDao);
					}
				}
			}
		}
	}

	/**
	 * 初始化转移操作
	 */
	public void initBtnTransfer(final DataHolder holder, final MessgeDao messgeDao, final int id) {
		// Cancel deletes by the value passed as id, which is the row's own messgeDao.getMsgID().
		holder.transfer_btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// deleteMsgById reloads the list only if the database reports a deletion.
				deleteMsgById(id);
			}
		});
		holder.transfer_btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Accepting opens a type 207 chat with the inviting publisher, using the session
				// id and face from the invite content.
				ActivityNavigator.startGroupChat(selfContext, messgeDao.getPublishID(),
						207, messgeDao.getSessId(), messgeDao.getPublisher(), messgeDao.getPublisherIcon() );
			}
		});
	}

	/**
	 * 根据Id删除做相应的消息
	 */
	public void deleteMsgById(int id) {
		// A failed or no-op delete leaves the list as it is.
		if (ChatMessageDb.getInstance().deleteByMsgId(id)) {
			getDBData();
		}
	}

	// /////////////////////////////////////////处理消息///////////////////////////////////////////////
	/**
	 * 初始化音频View
	 * @param audioRe
	 * @param messgeDao
	 * @param recorTime
	 */
	public void initAudioView(final LinearLayout audioRe ,final MessgeDao messgeDao,final TextView recorTime){
		
		// Nothing changes if parsing gives null, so a recycled row keeps its previous length and
		// width.
		RecorderDao mesuic = JsonUtils.parseRecorder(messgeDao.getContentJson());
		if (mesuic != null) {
			// The length is shown with a trailing double quote, and the bubble width comes from
			// AudioRecorderPlayer.calcTimeWidth for that length.
			recorTime.setText(mesuic.getTime()+"\"");
			
			int width = AudioRecorderPlayer.calcTimeWidth(selfContext, mesuic.getTime());
			
			LogUtil.log(TAG,"生成width："+width);

			// The cast requires the bubble's parent to be a LinearLayout; any other parent type
			// throws ClassCastException.
			LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) audioRe.getLayoutParams();
			para.width = width;
			audioRe.setLayoutParams(para);
		}

	}
	/**
	 * The user's own bubble that is animating now, or null. clearAudioAnima resets it, so only one
	 * bubble animates at a time.
	 */
	private View audioViewMe;
	/**
	 * 初始化我的播放
	 * @param convertView
	 * @param audio
	 * @param fileName
	 */
	public void initAudioMe(final View convertView,final View audio,final String fileName ){
		
		audio.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				
				
				// The file is looked up under the app's external files path plus the name stored
				// in the message. Only an existing file is played.
				String pathName = AppCommonUtils.getExternalFilesPath(App.getApp()) + fileName;
				File file = new File(pathName);
				if (file.exists()) {
					LogUtil.log(TAG,"开始播放："+fileName);
					// The completion callback reads the field when playback ends, so it resets
					// whichever bubble is current then.
					AudioRecorderPlayer.getInstance().play(fileName, new MediaPlayer.OnCompletionListener() {
						
						public void onCompletion(MediaPlayer mp) {
							// 语音播放完后，恢复初始背景
							audioViewMe.setBackgroundResource(R.drawable.v_anim3);
						}
					});
					// 如果audioView不为null,则恢复为语音播放的初始动画
					clearAudioAnima();
					// 给当前的audioView赋值，并播放动画
					audioViewMe = convertView.findViewById(R.id.id_recorder_anim_me);
					// clearAudioAnima runs before the new bubble is stored; the reverse order
					// would reset the bubble just started.
					audioViewMe.setBackgroundResource(R.drawable.play_audio_anima);
					AnimationDrawable draw = (AnimationDrawable) audioViewMe.getBackground();
					draw.start();
				}else {
					// A missing own recording is only downloaded, with no listener, so it plays on
					// a later tap.
					audioLoad.downloadAudio(fileName, null);
				}
			}
		});
		
	}
	
	/**
	 * The other side's bubble that is animating now, or null, handled the same way as audioViewMe.
	 */
	private View audioViewHe;
	/**
	 * 初始化对方的语音播放
	 * @param convertView
	 * @param audio
	 * @param fileName
	 */
	public void initAudioHe(final View convertView,final View audio,final String fileName ){
		
		audio.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				
				String pathName = AppCommonUtils.getExternalFilesPath(App.getApp()) + fileName;
				
				File file = new File(pathName);
				if (file.exists()) {
					LogUtil.log(TAG,"开始播放："+fileName);
					AudioRecorderPlayer.getInstance().play(fileName, new MediaPlayer.OnCompletionListener() {
						
						public void onCompletion(MediaPlayer mp) {
							// 语音播放完后，恢复初始背景
							audioViewHe.setBackgroundResource(R.drawable.v_anim3_left);
						}
					});
					// 如果audioView不为null,则恢复为语音播放的初始动画
					clearAudioAnima();
					
					// 给当前的audioView赋值，并播放动画
					audioViewHe = convertView.findViewById(R.id.id_recorder_anim_he);
					audioViewHe.setBackgroundResource(R.drawable.play_audio_anima_left);
					AnimationDrawable draw = (AnimationDrawable) audioViewHe.getBackground();
					draw.start();
				}else {
					// A missing file from the other side is downloaded, and the finish callback
					// plays it with the same animation steps as a local file.
					audioLoad.downloadAudio(fileName, new AudioDownloader.DownloadListener2() {
						
						public void onfinish() {
							
							LogUtil.log(TAG,"下载完成，开始播放："+fileName);
							
							AudioRecorderPlayer.getInstance().play(fileName, new MediaPlayer.OnCompletionListener() {
								
								public void onCompletion(MediaPlayer mp) {
									// 语音播放完后，恢复初始背景
									audioViewHe.setBackgroundResource(R.drawable.v_anim3_left);
								}
							});
							// 如果audioView不为null,则恢复为语音播放的初始动画
							clearAudioAnima();
							
							// 给当前的audioView赋值，并播放动画
							audioViewHe = convertView.findViewById(R.id.id_recorder_anim_he);
							audioViewHe.setBackgroundResource(R.drawable.play_audio_anima_left);
							AnimationDrawable draw = (AnimationDrawable) audioViewHe.getBackground();
							draw.start();
						}
					});
				}
			}
		});
	}
	
	/**
	 * 设置单个图片
	 * 
	 * @param imageView
	 * @param imagePaths
	 */
	public void setSingleImage(final ImageView imageView, ArrayList<ImageDao> imagePaths) {

		// An empty list leaves the view's size and click listener as a recycled row had them.
		if (imagePaths.size() > 0) {

			ImageDao image = imagePaths.get(0);
			String faceAdress = image.getPicturePath();
			final ArrayList<String> popImages = new ArrayList<String>();
			popImages.add(faceAdress);
			AppCommonUtils.buildFacesPath(faceAdress, 1);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			ImageDao rang = AppCommonUtils.scaleImageDao(selfContext, image);
			// Without a scaled height the image is a square of half the usable width. For example,
			// on a 1080 px wide screen where 40 dp is 120 px, each side is (1080 - 120) / 2 = 480.
			int arrangePicWith = getSinglePicWidth() / 2;
			// 渲染原来的图片
			if (rang.getPictureHeight() > 0) {
				params.width = rang.getPictureWidth();
				params.height = rang.getPictureHeight();
			} else {
				params.width = arrangePicWith;
				params.height = arrangePicWith;
			}

			imageView.setLayoutParams(params);

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new PhotoPagerPopWindow(selfContext, popImages).show();
				}
			});
		}
	};
	
	/**
	 * 获取单个图片的宽度
	 * 
	 * @return
	 */
	public int getSinglePicWidth() {
		// Screen width in pixels less 40 dp, converted to pixels by DensityUtils.
		return selfContext.getWindowManager().getDefaultDisplay().getWidth() - DensityUtils.dip2px(selfContext, 40);
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.log(TAG, "requestCode:" + requestCode + " resultCode:"+ resultCode);
		// Only request code TYPE_PHOTO with RESULT_OK and non-null data starts an upload. The
		// picked Uri is added and a loading popup is shown first.
		if (resultCode == Activity.RESULT_OK) {
			Uri imageUri;
			switch (requestCode) {
			case TYPE_PHOTO:
				if (data != null) {
					imageUri = data.getData();
					LogUtil.log(TAG, "imageUri = " + imageUri);
					picUris.add(imageUri);
					// 上传图片
					popWindowLoding = new RotatingLoadingPopup(selfContext);
					popWindowLoding.show();
					uploadImageThred();
				}
				break;
			}
		}
		
		// A result code of 1001 from any request closes this screen.
		if (resultCode == 1001 ) {
			selfContext.finish();
		}

	}
	
	/**
	 * 在线程中上传图片
	 */
	public void uploadImageThred(){
				
		// Decoding and compressing run off the UI thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				uploadImage();
			}
		}).start();
	}
	/**
	 * 上传所有选中的图片
	 */
	public void uploadImage() {
		// Handles every Uri in picUris. A Uri that fails to decode or throws only dismisses the
		// loading popup, and the loop goes on.
		int imageLen = picUris.size();
		for (int k = 0; k < imageLen; k++) {
			try {
				// Images are first subsampled toward a longer side of 950.
				Bitmap bitmap = getThumbnail(picUris.get(k), 950);
				if (bitmap == null) {
					dismissLoadingOnUi();
					continue;
				}
				// The loop index k goes in as the width argument; saveAndReqUploadImage stores it
				// as the picture id and the upload sequence id.
				saveAndReqUploadImage(bitmap, k,false);
			} catch (IOException e) {
				e.printStackTrace();
				dismissLoadingOnUi();
			}
		}
	}

	/**
	 * Posts to mHandler because the upload thread may not touch the popup directly.
	 */
	private void dismissLoadingOnUi() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (popWindowLoding != null) {
					popWindowLoding.dismiss();
				}
			}
		});
	}
	
	//拷贝数据库文件
	public void copyDBFile(){
		// Also sets the userID field that later outgoing messages carry as publisher id. The
		// source path is the app's cache_<userID>.db in its databases folder, copied into
		// getFilesDir().
		userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		// 1.首先拷贝数据文件
		FileUtil2.copyFile("/data/data/com.torsalio.tgw/databases/cache_"
				+ userID + ".db", getFilesDir().getPath()
				+ "/cache_" + userID + ".db");
	}

	/**
	 * 发送消息
	 */
	public  void sendHandlerMsg(int type){
		// Sent through mHandler, so the handling runs on the thread that created mHandler, here
		// the UI thread.
		Message msg = new Message();
		msg.what = type;
		mHandler.sendMessage(msg);
	}
	/**
	 * Created as a field of the activity, so it is bound to the UI thread's looper.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case UPDATE_UI:
				getDBData();
				pull_view.getRefreshableView().setSelection(dataList.size());
				break;

			// Signals the end of the worker-thread database write; no UI action is taken.
			case WRITE_FINISH:
				
				
				break;
			}
		}
	};
	/**
	 * 初始化清除相应对象未读标识
	 */
	public void clearObjsUnread() {
		// The database update runs on a worker thread, and the list reload it triggers returns to
		// the UI thread through mHandler.
		ClearObjesUnreadThread thread = new ClearObjesUnreadThread();
		thread.start();
	}
	/**
	 * 清除群未读标识线程
	 */
	class ClearObjesUnreadThread extends Thread {
		/**
		 * The session is marked read first, so the UPDATE_UI reload that follows shows the updated
		 * state.
		 */
		@Override
		public void run() {
			// 2.将群中未读消息数置为零
			ChatMessageDb.getInstance().markSessionRead(sessId);
			// 3.通知界面刷新
			sendHandlerMsg(UPDATE_UI);
		}
	}
	
	
	/**
	 * Writes a finished picture message to the database off the UI thread, then sends
	 * WRITE_FINISH.
	 */
	class UpdataAndInsertMsgThread extends Thread {

		MessgeDao messgeDao = null;
		
		public UpdataAndInsertMsgThread(MessgeDao messgeDao) {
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
	 * 上传图片
	 */
	public  void saveAndReqUploadImage(Bitmap bmp, int width, boolean isSource) {

		// With isSource false, the bitmap is scaled to the size computeScaledSize gives for a 950
		// by 950 box and compressed to JPEG at quality 90. With true, it is encoded as PNG at its
		// current size. The bytes go out in one sendFileList request, whose reply arrives under
		// code 706.
		ImageDao rang = new ImageDao();
		byte[] imageByte;
		if (isSource) {
			imageByte = BitmapUtils.toPngBytes(bmp);
		} else {
			// The scaled size is kept in rang and becomes the image's width and height in the
			// message JSON.
			int rangs[] = AppCommonUtils.computeScaledSize(bmp.getWidth(), bmp.getHeight(), 950,
					950);
			rang.setPictureWidth(rangs[0]);
			rang.setPictureHeight(rangs[1]);
			LogUtil.log(TAG,"源W:"+bmp.getWidth()+"，源H："+bmp.getHeight()+",压缩W："+rangs[0]+",压缩H："+rangs[1]);
			bmp = Bitmap.createScaledBitmap(bmp, rangs[0], rangs[1], true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
			imageByte = baos.toByteArray();
		}
		// 组织服务图片
		String fileName = new SimpleDateFormat("yyyyMMddHHmmssSSS")
				.format(new Date());
		// The server name is the current time as yyyyMMddHHmmssSSS, 17 digits, under
		// /tgw_web_img/chat_img/ with a .jpg ending. Two uploads in the same millisecond would get
		// the same name.
		String imageServicePath = "/tgw_web_img/chat_img/" + fileName
				+ ".jpg";
		ArrayList<FileDao> picInfos = new ArrayList<FileDao>();
		// Three server variants share one file name and differ by path segment FileUtil.getSizeDirName(index): index
		// 0 is 480 at quality 80, index 1 is 950 at quality 80, index 2 is 200 with size 2 at
		// quality 100.
		for (int index = 0; index < 3; index++) {
			FileDao pic = new FileDao();
			int fileWidth = 480;
			int size = 1;
			int quality = 80;
			switch (index) {
			case 0:
				fileWidth = 480;
				size = 1;
				quality = 80;
				break;
			case 1:
				fileWidth = 950;
				size = 1;
				quality = 80;
				break;
			case 2:

				fileWidth = 200;
				size = 2;
				quality = 100;
				break;
			}
			pic.setWith(fileWidth);
			// Each variant is described as a square of its width.
			pic.setHeight(fileWidth);
			pic.setPath("/tgw_web_img/chat_img/" + FileUtil.getSizeDirName(index)
					+ "/" + fileName + ".jpg");
			pic.setType(size);
			pic.setQuality(quality);

			picInfos.add(pic);
		}
		// 上传图片信息
		String json = JsonUtils.imageToJson(rang);
		LogUtil.log(TAG, "imageJson：" + json);
		ImageDao imageDao = new ImageDao();
		imageDao.setPicturePath(imageServicePath);
		// Holds the index passed in as width, not a pixel width.
		imageDao.setPictureID(width);
		imageDao.setPictureWidth(rang.getPictureWidth());
		imageDao.setPictureHeight(rang.getPictureHeight());
		// Seventeen digits fit in a long, whose largest value has 19, so Long.valueOf parses the
		// name.
		imageDao.setPicturePublishTime(Long.valueOf(fileName));
		
		if (!AppCommonUtils.isEmptyString(json)) {
			imageDao.setPictureDescriber(json);
		}
		// 添加到集合中
		imagePaths.add(imageDao);
		// This is the first of the two counts per image that the 706 handler compares against
		// picUris.size() * 2.
		uploadAddOne();
		// 上传文件请求执行
		ResponseFileDao uplodFile = new ResponseFileDao();
		//返回的位置
		uplodFile.setMsgSeqId(width);
		// The reply can be matched to the image by its sequence id, which is the loop index.
		uplodFile.setPath(imageServicePath);
		uplodFile.setFileSize(imageByte.length);
		uplodFile.setContext(imageByte);
		uplodFile.setFileDaos(picInfos);
		FileRequests.sendFileList(this, uplodFile);
	}
	
	int uploadImageNumber = 0;
	/**
	 * 上传图片，计数器+1
	 */
	public int uploadAddOne() {
		// Counts only upward here; no code in this class sets it back to 0.
		uploadImageNumber++;
		return uploadImageNumber;
	}
	
	/**
	 * 根据传入的图片uri获取压缩后的图片数据
	 * @param uri 待压缩的图片uri
	 * @param preferredWidth 期望的宽度
	 */
	public Bitmap getThumbnail(Uri uri, int preferredWidth) throws FileNotFoundException, IOException {  
	       // Decodes in two passes. The first reads only the bounds to pick a power-of-two sample
	       // size, and the stream is opened again for the second pass because the first one
	       // consumed it. Returns null when the bounds cannot be read.
	       InputStream is = this.getContentResolver().openInputStream(uri);//内容解析成输入流对象  
	       
	       BitmapFactory.Options options = new BitmapFactory.Options();  
	       options.inJustDecodeBounds = true;  //加载原始边界  
	       options.inDither = true;  
	       options.inPreferredConfig = Bitmap.Config.ARGB_8888 ;   
	       BitmapFactory.decodeStream(is, null, options);  
	       is.close();  
	       Bitmap bitmap = null;
	       // BitmapFactory reports -1 for the bounds when the stream is not a decodable image.
	       if (options.outWidth != -1 && options.outHeight != -1) {
	    	   
	    	   //确定高和宽哪个更大  
	    	   int originalWithOrHeight = options.outHeight > options.outWidth ? options.outHeight : options.outWidth;  
	    	   //确定真实的压缩率  
	    	   double ratio = originalWithOrHeight > preferredWidth ? (originalWithOrHeight / preferredWidth) : 1.0;  
		 
	    	   BitmapFactory.Options opts = new BitmapFactory.Options();  
	    	   // For a 3000 by 2000 image and 950, the ratio is 3000 / 950 in integer arithmetic,
	    	   // which is 3. The sample size becomes 2, so about 1500 by 1000 is decoded.
	    	   opts.inSampleSize = getPowerOfTwoForSampleRatio(ratio);  
	    	   opts.inDither = true;  
	    	   opts.inPreferredConfig = Bitmap.Config.ARGB_8888 ;   
	    	   is = this.getContentResolver().openInputStream(uri);  
	    	   bitmap = BitmapFactory.decodeStream(is, null, opts);  
	    	   is.close();  
	       }  
		 
	       return bitmap;  
	   }  
	

	/**
	 * 不大于ratio的最大2的N次幂，最小为1
	 * @param ratio
	 * @return
	 */
	private int getPowerOfTwoForSampleRatio(double ratio) {  
        // highestOneBit keeps the top set bit of the floored ratio: 5.7 floors to 5 and gives 4,
        // 1.0 gives 1. Only a floor of 0 takes the fallback to 1.
        int k = Integer.highestOneBit((int) Math.floor(ratio));  
        if (k == 0) {
        	return 1;  
        }else {
        	return k;  
        }
    }  
	
	
	/**
	 * Shown while an image upload runs. It is dismissed on a 40010 reply or on a decode failure.
	 */
	private RotatingLoadingPopup popWindowLoding;
	
	/**
	 * Leaving the screen stops playback and resets both bubble animations, so nothing plays in the
	 * background.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.log(TAG, "onStop");
		stopPlay();
		clearAudioAnima();
	}
	
	/**
	 * Puts each animating bubble back to its still picture and drops the reference, so a later
	 * completion callback or reset does not touch it again.
	 */
	public void clearAudioAnima(){
		//重置动画
		if (audioViewMe != null) {
			audioViewMe.setBackgroundResource(R.drawable.v_anim3);
			audioViewMe = null;
		}
		if (audioViewHe != null) {
			audioViewHe.setBackgroundResource(R.drawable.v_anim3_left);
			audioViewHe = null;
		}
	}
	
	/**
	 * 停止播放
	 */
	public void stopPlay(){
		// Stops playback through the shared AudioRecorderPlayer instance, which both sides'
		// bubbles use.
		AudioRecorderPlayer.getInstance().stopPlaying();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.log(TAG, "onResume");
	}
	@Override
	protected void onDestroy() {
		// Playback is also stopped when the activity is destroyed, not only when it stops.
		super.onDestroy();
		stopPlay();
	}
	
	@Override
	protected void setLayout() {
		// The base activity calls this to set the content view, which must contain every id that
		// initView looks up.
		setContentView(R.layout.activity_chat_mb);
	}
	
	public void initKeyListener() {

		// Switches between typing and recording: a visible input box is swapped for the record
		// button and the keyboard is hidden, otherwise the box comes back. The emoji panel is
		// hidden either way.
		iv_switch.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showOrHindLayout(SHOWTYPE_PHOTE);
				if (editext.getVisibility() == View.VISIBLE) {
					AppCommonUtils.hideView((View) editext);
					AppCommonUtils.showView(recordButton);
					AppCommonUtils.hideKeyboardIfActive(selfContext);
					iv_switch.setImageResource(R.drawable.ic_key);
				}else {
					AppCommonUtils.hideView(recordButton);
					AppCommonUtils.showView(editext);
					iv_switch.setImageResource(R.drawable.ic_vioce);
				}
			}
		});
		face_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles the emoji panel and, if the record button was showing, brings the input
				// box back in its place.
				AppCommonUtils.hideKeyboardIfActive(selfContext);
				 showOrHindEmojiLayout();
				 if (editext.getVisibility() != View.VISIBLE) {
					 AppCommonUtils.showView(editext);
					 AppCommonUtils.hideView(recordButton);
				 }
			}
		});

		editext.addTextChangedListener(textWatcher);
		editext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// On focus the emoji panel is hidden and the emoji fragment is pointed at this input
			// box again.
			public void onFocusChange(View v, boolean hasFocus) {
				LogUtil.log(TAG, "onFocusChange = " + hasFocus);
				if (hasFocus) {
					AppCommonUtils.hideView(center_layout);
					fragmentFace.setTextView(editext);
				}
			}
		});
		editext.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AppCommonUtils.hideView(center_layout);
			}
		});
		
		// Starting a new pick clears the earlier Uris and image descriptions, so the next picture
		// message uses only the newly picked image.
		picture_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 清空原有数据
				imagePaths.clear();
				picUris.clear();
				AppCommonUtils.hideKeyboardIfActive(selfContext);
				showOrHindLayout(SHOWTYPE_PHOTE);
				// 打开系统发送照片
				toPhotoActivity();
			}
		});
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Empty and non-empty text swap which of picture_btn and quiz_btn gets AppCommonUtils.showView and which
			// gets AppCommonUtils.hideView.
			if ( AppCommonUtils.isEmptyString(editext.getText().toString()) ) {
				AppCommonUtils.showView(picture_btn);
				AppCommonUtils.hideView(quiz_btn);
			}else {
				AppCommonUtils.showView(quiz_btn);
				AppCommonUtils.hideView(picture_btn);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	public void showOrHindLayout(int hindModel) {

		// SHOWTYPE_EMOJI toggles the emoji panel, SHOWTYPE_PHOTE only hides it, and SHOWTYPE_ALL
		// does nothing.
		switch (hindModel) {
		case SHOWTYPE_EMOJI:
			showOrHindEmojiLayout();
			break;
		case SHOWTYPE_PHOTE:
			AppCommonUtils.hideView(center_layout);
			break;
		}
	}

	/**
	 * 显示或隐藏表情布局
	 */
	public void showOrHindEmojiLayout() {
		// Plain toggle on the panel's current visibility.
		if (center_layout.getVisibility() == View.VISIBLE) {
			AppCommonUtils.hideView(center_layout);
		} else {
			AppCommonUtils.showView(center_layout);
		}
	}

	/**
	 * 调用系统相册
	 */
	public void toPhotoActivity() {
		// The picker's answer comes back to onActivityResult under request code TYPE_PHOTO.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		selfContext.startActivityForResult(intent, TYPE_PHOTO);
	}

	public void addEmojiLayout() {
		fragmentFace = new FragmentFace();
		fragmentFace.setTextView(editext);
		fragmentManager = selfContext.getSupportFragmentManager();
		fragmentTrans = fragmentManager.beginTransaction();
		// fragmentFace was created just above, so the add branch is taken and the fragment goes
		// into center_layout.
		if (!fragmentFace.isAdded()) {
			fragmentTrans.add(R.id.center_layout,fragmentFace);
		} else {
			fragmentTrans.show(fragmentFace);
		}
		fragmentTrans.commit();
		
	}
}

/*
 * Shows the profile page of one public account and lets the signed-in user follow it, unfollow it,
 * call its phone number, open its history, QR code, live room or chat. onCreate reads the account
 * ID and name from the Intent, builds the views and popups, registers receivers for service
 * messages 6002 (profile) and 5004 (follow result), and only then sends the profile request so the
 * reply cannot arrive unhandled. The 6002 reply fills the page and sets isAttention, which drives
 * the button text, the top-right menu and what a button tap does. A follow or unfollow tap sets
 * actionType before sending the request, so the 5004 reply knows which local database change and
 * result to apply.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.MenuDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicDBHelper;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.response.ResponseParser2;
import com.torsalio.popwindows.BottomMenuPop;
import com.torsalio.popwindows.PopupItem;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.popwindows.TitlePopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.PictureView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class ActivityPublicInfo extends BaseActivity implements
		FinishCallback {
	private static final String TAG = ActivityPublicInfo.class.getSimpleName();
	/**
	 * Outer-instance reference used as the Context for popups, requests and navigation inside the
	 * anonymous listeners.
	 */
	private BaseActivity selfContext = ActivityPublicInfo.this;
	private RelativeLayout loding_data_layout;
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(App.getApp(), null); // the served SDK reads the application context at once
	private TextView public_name;
	private TextView public_phone;
	private TextView public_detail;
	private ImageLoader picassoUtil;
	private LinearLayout layout_customer;
	private LinearLayout layout_history;
	private LinearLayout layout_qr_code;
	private LinearLayout layout_play_room;
	private Button btn_attention;
	/**
	 * Overwritten in initResult, whose default for a missing extra is 0, not -1.
	 */
	private int publicID = -1;
	private String publicName = "";
	private String faceAdress = "";
	private boolean isSystemVIP = false;
	/**
	 * True after an unfollow; sent back to the caller through setActivityResult.
	 */
	private boolean isNoAttention = false;
	/**
	 * Menu rows for the customer-service popup; each successful 6002 reply appends a type 3 row
	 * holding the phone number, and the customer row is hidden when there is no phone.
	 */
	ArrayList<MenuDao> popBottomList = new ArrayList<MenuDao>();
	private int myUserID;
	/**
	 * 1 means the user follows the account, 0 means not; set by the 6002 reply and flipped by a
	 * successful 5004 reply.
	 */
	private int isAttention;

	private RotatingLoadingPopup popWindowLoding;
	/**
	 * 0 for a pending follow, 1 for a pending unfollow; chooses the branch taken in the 5004
	 * receiver.
	 */
	private int actionType;
	PublicDBHelper publicDBHelper;
	private String publicFace = "";
	/**
	 * From the Intent: 0 makes the followed-state button open a chat, 1 makes it just finish this
	 * screen.
	 */
	private int comingType;
	private PictureView picture_view;

	/**
	 * The init order matters: initView creates bottomView and the views that initListener attaches
	 * to, initListener creates titlePopup before initData adds its item, and initRep registers
	 * receivers before initReq sends the request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowActionBarButton(1);
		initResult();
		initView();
		initListener();
		initData();
		initRep();
		initReq();
		msgApi.registerApp(AppCommonUtils.getWxAppId());
	}

	public void initResult() {
		publicName = getIntent().getStringExtra("BUNDLE_PUBLIC_NAME");
		publicID = getIntent().getIntExtra("BUNDLE_PUBLIC_ID", 0);
		comingType = getIntent().getIntExtra("BUNDLE_PUBLIC_COMING_TYPE", 0);
		LogUtil.log(TAG, "---当前公众号ID---" + publicID);
		addStatisMap("publicName", publicName);
		addStatisMap("publicID", publicID);
		addStatisMap("comingType", comingType);
		// Evaluated once from the ID; when true, the 6002 reply skips the first initActionBar
		// call.
		isSystemVIP = AppCommonUtils.isTradingErrorCode(publicID);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Any touch that reaches the activity closes the top-right title popup.
		titlePopup.dismiss();
		if (popupWindowBottom != null) {

		}
		return super.onTouchEvent(event);
	}

	/**
	 * 已登录且已关注时显示右上角更多按钮
	 */
	public void initActionBar() {
		// Reads the login ID from preferences rather than the user helper; 0 or below means not
		// logged in, so no more button is added.
		int userID = PreferenceCache.getInstance().getInt2("LOGIN_USERID", 0);
		if (userID > 0 && isAttention == 1) {
			setActionBarRightButton(null, R.drawable.icon_more,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							titlePopup.showAt(v);
						}
					});
		}
	}

	public void initView() {
		// Passing this as the second argument makes this activity the FinishCallback of the
		// loader.
		picassoUtil = new ImageLoader(selfContext, this);
		myUserID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		String cacheKey = AppCommonUtils.getCacheKeyForUser();
		publicDBHelper = new PublicDBHelper(selfContext, cacheKey);
		btn_attention = (Button) findViewById(R.id.btn_attention);
		picture_view = (PictureView) findViewById(R.id.picture_view);
		layout_customer = (LinearLayout) findViewById(R.id.layout_customer);
		layout_history = (LinearLayout) findViewById(R.id.layout_history);
		layout_qr_code = (LinearLayout) findViewById(R.id.layout_qr_code);
		layout_play_room = (LinearLayout) findViewById(R.id.layout_play_room);
		loding_data_layout = (RelativeLayout) findViewById(R.id.loding_data_layout);
		public_name = (TextView) findViewById(R.id.public_name);
		public_phone = (TextView) findViewById(R.id.public_phone);
		public_detail = (TextView) findViewById(R.id.public_detail);
		initBottomPop();
	}

	PublicPlamDao popDao;

	/**
	 * Every handler here reads fields that the 6002 reply fills, so taps before that reply find an
	 * empty name, a null popDao or no menu rows and do nothing.
	 */
	public void initListener() {
		titlePopup = new TitlePopup(this, -2, -2);
		layout_customer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popBottomList.size()>0) {
					showBottomPop(popBottomList);
				}	
			}
		});
		layout_history.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppCommonUtils.isEmptyString(publicName)) {
					ActivityNavigator.startPublicHistoryMessage(selfContext, publicID, publicName);
				}
			}
		});
		layout_qr_code.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The QR code screen needs popDao, which exists only after a successful 6002
				// reply.
				if (!AppCommonUtils.isEmptyString(publicName)) {
					if (popDao != null) {
						ActivityNavigator.startQRCodeShow(selfContext, popDao);
					}
				}
			}
		});
		layout_play_room.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.startPlayRoomWithoutDao(selfContext, publicID, 0, 0, 0, 0, 1);
			}
		});
		btn_attention.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh loading popup is made on each tap; the 5004 receiver dismisses whichever
				// instance was last assigned.
				popWindowLoding = new RotatingLoadingPopup(selfContext);
				int myUserID = PreferenceCache.getInstance().getInt2("LOGIN_USERID", 0);
				if (myUserID <= 0) {
					ActivityNavigator.startLoginAndRegister(selfContext);
				} else {
					// Not following: disable the button to block repeat taps, mark the request as
					// a follow and send type 1; the 5004 reply re-enables it.
					if (isAttention == 0) {
						btn_attention.setEnabled(false);
						actionType = 0;
						popWindowLoding.show();
						reqAttention(1);
					} else {
						btn_attention.setEnabled(true);
						// Already following: comingType 0 opens a chat with a profile built from
						// the cached face, ID and name; comingType 1 finishes this screen.
						if (comingType == 0) {
							PublicPlamDao dao = new PublicPlamDao();
							dao.setFaceAdress(faceAdress);
							dao.setServiceId(publicID);
							dao.setNick(publicName);
							ActivityNavigator.startChatting(selfContext, dao);
						} else if (comingType == 1) {
							finish();
						}
					}
				}
			}

		});
		titlePopup.setOnItemClickListener(new TitlePopup.OnItemClickListener() {

			@Override
			public void onItemClick(PopupItem item, int position) {
				// Position 0 is the single item added in initData; it opens a one-row bottom menu
				// whose type 2 row triggers the unfollow request.
				switch (position) {
				case 0:
					ArrayList<MenuDao> list = new ArrayList<MenuDao>();
					MenuDao dao = new MenuDao();
					dao.setMenuName("不再关注");
					dao.setMenuType(2);
					list.add(dao);
					showBottomPop(list);
					break;
				default:
					break;
				}
			}
		});
		picture_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.startShowFace(selfContext, faceAdress, false);
			}
		});
		// An empty click handler on the popup content view consumes taps on the popup body.
		bottomView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * type 1 requests a follow and type 2 an unfollow, matching the calls from the button and from
	 * bottom menu type 2.
	 */
	public void reqAttention(int type) {
		myUserID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		SnsRequests.sendAttention(selfContext, myUserID, publicID, type);
	}

	private void initData() {
		titlePopup.addItem(new PopupItem(this, "取消关注", R.drawable.v));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.log(TAG, "requestCode:" + requestCode + "  resultCode:" + resultCode);
	}

	public void initRep() {
		repPublicInfo();
		repPublicAttention();
	}

	/**
	 * Profile reply handler: hides the loading layout first, so it disappears even when the reply
	 * is an error.
	 */
	public void repPublicInfo() {
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6002, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "onReceive6002");
				loding_data_layout.setVisibility(View.GONE);
				ResponseDao dao = PublicResponseParser.buildPublicPlamInfo(msg);
				if (!dao.isMsgErr()) {
					PublicPlamDao publicPlamDao = dao.getPublicPlamDao();
					String faceAdress = publicPlamDao.getFaceAdress();
					// publicName is replaced by the server nickname, so later empty-name checks
					// depend on this reply, not only on the Intent extra.
					publicName = publicPlamDao.getNick();
					String detail = publicPlamDao.getDetail();
					String phone = publicPlamDao.getPhone();
					String qRCode = publicPlamDao.getQRCode();
					LogUtil.log(TAG, "二维码：" + qRCode);
					isAttention = publicPlamDao.getIsAttention();
					LogUtil.log(TAG, "是否已经关注：" + isAttention);
					if (!isSystemVIP) {
						// 初始化右上角按钮功能
						initActionBar();
					}
					setTitle(publicName);
					// popDao keeps only the fields the QR code screen uses: nickname, ID, QR code
					// and face address.
					popDao = new PublicPlamDao();
					popDao.setNick(publicName);
					popDao.setServiceId(publicID);
					popDao.setQRCode(qRCode);
					popDao.setFaceAdress(faceAdress);
					// The local faceAdress shadows the field, so the field is set explicitly for
					// the picture and chat handlers.
					ActivityPublicInfo.this.faceAdress = faceAdress;
					public_name.setText(publicName);
					public_detail.setText(detail);
					public_phone.setText(phone);
					publicFace = AppCommonUtils.buildFaceImagePath(faceAdress, 0);;
					picassoUtil.loadImageWithPlaceholder(publicFace,R.drawable.face_default, 2, picture_view);
					if (!AppCommonUtils.isEmptyString(phone)) {
						MenuDao menuDao = new MenuDao();
						menuDao.setMenuName(phone);
						menuDao.setMenuType(3);
						popBottomList.add(menuDao);
					} else {
						AppCommonUtils.hideView(layout_customer);
					}
					// Followed shows "进入公众号"; not followed shows "关注"; an empty name then disables
					// the button in either case.
					if(isAttention == 1){
						btn_attention.setEnabled(true);
						btn_attention.setText("进入公众号");
					}else{
						moveActionBarRightButton();
						btn_attention.setEnabled(true);
						btn_attention.setText("关注");
					}
					if(AppCommonUtils.isEmptyString(publicName)){
						btn_attention.setEnabled(false);
					}
					String extend = publicPlamDao.getExtend();
					// The extend JSON holds service type and live state as strings; serviceType
					// other than 1 triggers initActionBar again, and liveStatus 1 shows the live
					// room row while any other value hides it.
					if(!AppCommonUtils.isEmptyString(extend)){
						PublicPlamDao parseLiveService = JsonUtils.parseLiveService(extend);
						int serviceType = Integer.parseInt(parseLiveService.getServiceType());
						int liveStatus = Integer.parseInt(parseLiveService.getLiveState());
						if(serviceType != 1 ){
							initActionBar();
						}
						if(liveStatus == 1){
							AppCommonUtils.showView(layout_play_room);
						}else{
							AppCommonUtils.hideView(layout_play_room);
						}
					}
				}
			}
		});
	}

	/**
	 * Follow-result handler shared by follow and unfollow; actionType, set before the request was
	 * sent, picks the branch.
	 */
	public void repPublicAttention() {
			selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5004, new ServiceChannelManager.MessageReceiver() {
				@Override
				public void onReceive(Message msg) {
					LogUtil.log(TAG, "onReceive5004");
					popWindowLoding.dismiss();
					ResponseDao baseDao = ResponseParser2.parseErrorResult(msg);
					if (baseDao.isMsgErr()) {
						LogUtil.showToast(selfContext, getResources().getString(R.string.submit_fail));
						btn_attention.setEnabled(true);
					} else {
						if (AppCommonUtils.isEmptyString(publicName)) {
							LogUtil.showToast(selfContext,getResources().getString(R.string.submit_fail));
						} else {
							if(!isSystemVIP) initActionBar();
							// Result 0 means the operation succeeded; any other result shows the
							// server message, if present, and re-enables the button.
							if (baseDao.getResult() == 0) {
								if (actionType == 0) {
									LogUtil.showToast(selfContext, getResources().getString(R.string.cancel_attention));
									// After a follow, isNoAttention false is returned to the
									// caller and the followed-state UI is applied.
									isNoAttention = false;
									setActivityResult(isNoAttention);
									isAttention = 1;
									btn_attention.setEnabled(true);
									btn_attention.setText("进入公众号");
									// The account data for the local record comes as JSON in the
									// error-message field of the reply and is written to the
									// database on a background thread.
									String articelJSON = baseDao.getErrorMessage();
									PublicPlamDao parsePublicPlam = JsonUtils.parsePublicPlam(articelJSON);
									LogUtil.log(TAG, "articelJSON：" + articelJSON);
									new InsertAttentionDBThread(parsePublicPlam).start();
									initActionBar();
								} else if (actionType == 1) {
									// After an unfollow, the caller gets isNoAttention true and
									// the local record is deleted.
									isNoAttention = true;
									setActivityResult(isNoAttention);
									isAttention = 0;
									btn_attention.setEnabled(true);
									btn_attention.setText("关注");
									ActivityPublicInfo.this.moveActionBarRightButton();
									deleteDBData();
								}
							} else {
								String msgService = baseDao.getErrorMessage();
								if (!AppCommonUtils.isEmptyString(msgService)) {
									LogUtil.showToast(ActivityPublicInfo.this,msgService);
								}
								btn_attention.setEnabled(true);
							}
						}
					}
				}
			});
	}


	public void initReq() {
		getPublicInfo();
	}

	/**
	 * The user ID is re-read from the user helper here, unlike the preference lookup used in
	 * initActionBar and the button handler.
	 */
	public void getPublicInfo() {
		myUserID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		PublicPlatformRequest.requestBindStatus(selfContext, publicID, myUserID);
	}

	PopupWindow bottomPop;
	BottomMenuPop popupWindowBottom;
	private LinearLayout parent_layout;
	View bottomView;

	/**
	 * Builds the bottom popup once: full width, content height, focusable, anchored later to
	 * parent_layout.
	 */
	public void initBottomPop() {
		LayoutInflater inflater = LayoutInflater.from(this);
		parent_layout = (LinearLayout) findViewById(R.id.parent_layout);
		bottomView = inflater.inflate(R.layout.pop_bottom, null);
		bottomView.setFocusableInTouchMode(true);
		bottomPop = new PopupWindow(bottomView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);
		bottomPop.setAnimationStyle(R.style.MenuAnimationFade);
		// A background drawable is set so the PopupWindow can close on outside touches and the
		// back key.
		bottomPop.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Toggles the bottom popup: dismisses it when showing, otherwise shows it at the bottom of
	 * parent_layout.
	 */
	private void changePopupWindowState() {
		if (bottomPop.isShowing()) {
			bottomPop.dismiss();
		} else {
			bottomPop.showAtLocation(parent_layout, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void onFinish(Object object) {
		if(picture_view!=null){
			picassoUtil.loadImageWithPlaceholder(publicFace,R.drawable.face_default, 2, picture_view);
		}
	}

	/**
	 * Runs on InsertAttentionDBThread: stamps the parsed record with this account's ID and name,
	 * stores it as type 4, then refreshes the home list entry with its content.
	 */
	public void setDBData(PublicPlamDao dao) {
		dao.setServiceId(publicID);
		dao.setArticleid(0);
		dao.setNick(publicName);
		dao.setTime(dao.getTime());
		dao.setType(4);
		publicDBHelper.insertForArticle(dao, 4);
		upHomeLastData(dao.getContent() + "");
	}

	/**
	 * Moves the database writes of a successful follow off the thread that delivers the 5004
	 * reply.
	 */
	class InsertAttentionDBThread extends Thread {
		PublicPlamDao dao = new PublicPlamDao();
		int type = -1;

		public InsertAttentionDBThread(PublicPlamDao dao) {
			this.dao = dao;
		}

		@Override
		public void run() {
			setDBData(dao);
		}
	}

	/**
	 * Updates the home list row for this account, and inserts a new row when the update returns
	 * false; either success broadcasts FILTER_FRAGMENT_MESSAGE so the message list refreshes.
	 */
	public void upHomeLastData(String content) {
		PublicPlamDao dao = new PublicPlamDao();
		dao.setServiceId(publicID);
		// Unread flag is 0 for empty content and 1 otherwise.
		dao.setUnRead(AppCommonUtils.isEmptyString(content) ? 0 : 1);
		dao.setNick(publicName);
		dao.setContent(content + "");
		dao.setFaceAdress(faceAdress);
		dao.setTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
		if (publicDBHelper.upLastData(dao, String.valueOf(publicID), true)) {
			sendBroadcast(new Intent("FILTER_FRAGMENT_MESSAGE"));
		} else {
			if (publicDBHelper.insertSingleChat(dao, true)) {
				sendBroadcast(new Intent("FILTER_FRAGMENT_MESSAGE"));
			}
		}
	}

	TitlePopup titlePopup;

	/**
	 * Menu rows carry a type: 3 dials the shown phone number, 2 starts an unfollow; other types do
	 * nothing.
	 */
	public void showBottomPop(final ArrayList<MenuDao> list) {
		popupWindowBottom = new BottomMenuPop(selfContext, list);
		popupWindowBottom.show();
		popupWindowBottom.setItemListener(new BottomMenuPop.OnItemSelectListener() {
			@Override
			public void onItemClick(String itemkey, int position) {
				int menuType = list.get(position).getMenuType();
				switch (menuType) {
				case 3:
					if (!TextUtils.isEmpty(itemkey)) {
						// Dashes are removed before dialing, e.g. "0755-1234567" becomes
						// "07551234567".
						String phoneNumber = itemkey.replace("-", "");
						ActivityNavigator.dialPhone(selfContext, phoneNumber);
					}
					break;
				case 2:
					popWindowLoding = new RotatingLoadingPopup(selfContext);
					popWindowLoding.show();
					// actionType 1 makes the 5004 receiver take the unfollow branch.
					isNoAttention = true;
					actionType = 1;
					reqAttention(2);
					break;
				default:
					break;
				}
			}
		});
	}
	/**
	 * Reuses the launching Intent as the result data with result code 2, carrying
	 * BUNDLE_RESULT_NO_ATTENTION.
	 */
	public void setActivityResult(boolean isNoAttention) { 
		Intent myInent = getIntent();
		myInent.putExtra("BUNDLE_RESULT_NO_ATTENTION", isNoAttention);
		selfContext.setResult(2, myInent);
	}

	/**
	 * Removes the local record for this account and broadcasts FILTER_FRAGMENT_MESSAGE only when
	 * deleteData returns true.
	 */
	public void deleteDBData() {
		if(publicDBHelper.deleteData(String.valueOf(publicID))){
			sendBroadcast(new Intent("FILTER_FRAGMENT_MESSAGE"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the SDK instance registered in onCreate when the activity is destroyed.
		if (msgApi != null) {
			msgApi.detach();
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_public_info);
	}

}

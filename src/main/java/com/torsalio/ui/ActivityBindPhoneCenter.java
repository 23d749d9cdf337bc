/*
 * Drives a phone-binding screen: the user enters an 11-digit phone number, asks for an SMS code,
 * then submits the number and the code for checking. Each server reply arrives through a message
 * processor that initRep registers once in onCreate, keyed by service type and a numeric code, so
 * every step's result is handled in a callback instead of being returned. When the code checks
 * out, currenType picks the branch: 1 binds the phone to the user already held by the app, and 2
 * downloads the avatar on a worker thread, uploads it and sends a registration. isGetCode,
 * currentTime, loginType and userInfoDao are the state these callbacks share, and the screen
 * finishes with result 4113 or 4116 once the login data is stored.
 */
package com.torsalio.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.dao.FileDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.response.ResponseFileDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.AuthRequests;
import com.torsalio.request.FileRequests;
import com.torsalio.response.FileParser;
import com.torsalio.response.UserResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.EmojiFilter;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.NoBackgroundLinkMovementMethod;
import com.torsalio.widget.NoUnderLineClickSpan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * addMsgProcessor, addStatisMap, buriedPointProxy and the setLayout hook are not declared here, so
 * they come from BaseActivity or its supertypes.
 */
public class ActivityBindPhoneCenter extends BaseActivity
{
	private static final String TAG = ActivityBindPhoneCenter.class.getSimpleName();
	/**
	 * Held as a BaseActivity reference so the anonymous listeners and receivers can pass the
	 * activity as context without writing ActivityBindPhoneCenter.this.
	 */
	private BaseActivity selfContext = this;

	private EditText editext_check_code;

	private EditText editext_phone;

	private Button btn_verification;

	private Button submit_btn;

	private TextView tips_info;

	private final int RESULT_CODE_FINISH = 1;

	/**
	 * 已经获取验证码
	 */
	private boolean isGetCode = false;

	/** 下载头线程 */
	private DownThread downThread;

	/**
	 * Bound to the main looper so the countdown ticks touch the button on the UI thread, and
	 * onDestroy clears it so pending ticks stop along with the activity.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	RotatingLoadingPopup popWindowLoding;

	/**
	 * Set from the BUNDLE_TYPE extra; after the code check, 1 leads to reqBindPhone and 2 to
	 * startDownFace, and other values start neither.
	 */
	private int currenType = -1;

	/**
	 * Set from the BUNDLE_LOGIN_FROM_TYPE extra; 5 changes which ids reqOtherRegister sends, and
	 * 4, 5 and 6 pick the label in submitStatisticsValue.
	 */
	private int loginType = -1;
	/**
	 * Replaced in initResult by the serialized BUNDLE_REGISTER_INFO extra when one is present; its
	 * nick, icon URL and open ids feed the registration path.
	 */
	private UserInfoDao userInfoDao = new UserInfoDao();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Order matters here: the extras must be read before anything uses currenType, loginType
		// or userInfoDao, and initView must find the views before initData and initListener use
		// them.
		initResult();
		initUserData();
		initActionBar();
		initView();
		initData();
		initListener();
		// The reply handlers are registered here, at the end of onCreate, so they are in place
		// before a click can send the first request.
		initRep();
	}

	@Override
	protected void onDestroy()
	{
		// Drops pending countdown runnables so timerCalculate stops rescheduling itself once the
		// activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 初始化传递过来的参数
	 */
	public void initResult()
	{

		// getIntExtra falls back to 0, so a missing extra gives 0 rather than the field's -1, and
		// then neither the bind branch nor the register branch runs.
		currenType = getIntent().getIntExtra("BUNDLE_TYPE", 0);
		loginType = getIntent().getIntExtra("BUNDLE_LOGIN_FROM_TYPE", 0);
		// A missing extra gives null, which the check below swaps for an empty UserInfoDao so the
		// later getters have an object to call.
		userInfoDao = (UserInfoDao) getIntent().getSerializableExtra("BUNDLE_REGISTER_INFO");
		if (userInfoDao == null)
		{
			userInfoDao = new UserInfoDao();
		}
		addStatisMap("currenType", currenType);
		addStatisMap("loginType", loginType);

	}

	public void initUserData()
	{
		// Login is marked false on entry, and only the success handlers for replies 646, 616 and
		// 644 set it back to true.
		PreferenceCache.getInstance().putBoolean2("IS_LOGIN", false);
	}

	public void initActionBar()
	{
		setTitle("绑定手机");
		setShowActionBarButton(1);
	}

	@Override
	protected void setLayout()
	{
		setContentView(R.layout.activity_bind_phone_center);

	}

	public void initView()
	{
		popWindowLoding = new RotatingLoadingPopup(selfContext);
		editext_check_code = (EditText) findViewById(R.id.editext_check_code);
		editext_phone = (EditText) findViewById(R.id.editext_phone);
		btn_verification = (Button) findViewById(R.id.btn_verification);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		tips_info = (TextView) findViewById(R.id.bind_phone_tips_info);
	}

	public void initListener()
	{
		submit_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// isCanSubmit shows its own toast when it fails, so a false result just leaves the
				// click with nothing more to do.
				if (isCanSubmit())
				{
					showLoding();
					reqTestPhoneIdCode();

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("action", "click_bind_phone");
					String tel = editext_phone.getText().toString().trim();
					map.put("tel", tel);
					map.put("login_type", loginType);
					buriedPointProxy.onEvent(selfContext, map);
				}

			}
		});
		btn_verification.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String phoneStr = editext_phone.getText().toString().trim();
				// These are the same two phone checks that isCanSubmit makes, without the code
				// checks, because this click is what requests the code.
				if (AppCommonUtils.isEmptyString(phoneStr))
				{
					LogUtil.showToast(selfContext, getString(R.string.phone_isnull));
					return;
				}
				if (!AppCommonUtils.isPhoneNumber11(phoneStr))
				{
					LogUtil.showToast(selfContext, getString(R.string.please_input_phone));
					return;
				}
				// The 610 reply handler hides this popup, and on success it also starts the
				// countdown.
				showLoding();
				reqGetmobileCheckCode();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("action", "click_bind_phone_code");
				buriedPointProxy.onEvent(selfContext, map);
			}
		});
	}

	public void initData()
	{
		// 设置用户协议
		String info = getString(R.string.login_tips_info);
		SpannableString spanInfo = new SpannableString(info);
		ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#4279ba"));
		// The colored and clickable spans both run from index 8 to the end of login_tips_info, so
		// that string needs at least 8 characters or setSpan throws IndexOutOfBoundsException.
		spanInfo.setSpan(blackSpan, 8, info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanInfo.setSpan(new NoUnderLineClickSpan()
				{
					@Override
					public void onClick(View widget)
					{
						// 用户协议,跳转
						toActivityWeb();
					}
				},
			8, info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tips_info.setText(spanInfo);
		// A link-style movement method is what passes taps on the text to the span's onClick;
		// without it toActivityWeb is never reached.
		tips_info.setMovementMethod(NoBackgroundLinkMovementMethod.getInstance());
	}

	/**
	 * 用户协议网页
	 */
	private void toActivityWeb()
	{
		PublicPlamDao pubData = new PublicPlamDao();
		String flavorDescription = AppCommonUtils.getChannelName();
		// The URL is the image base URL plus a fixed register-text path, with the channel name
		// appended directly and no separator.
		pubData.setUrl(AppCommonUtils.getImageBaseUrl() + "/mobile/show_text/register" + flavorDescription);
		pubData.setMark(1);
		ActivityNavigator.startWeb(selfContext, pubData);
	}

	@Override
	public void showLoding()
	{
		// The popup is rebuilt if it is null, so a call made before initView still has one to
		// show.
		if (popWindowLoding == null)
		{
			popWindowLoding = new RotatingLoadingPopup(selfContext);
		}
		// The show is skipped while the popup is visible, so a click followed by a later step does
		// not open a second popup.
		if (!popWindowLoding.isShowing())
		{
			popWindowLoding.show();
		}
	}

	@Override
	public void hindLoding()
	{
		if (popWindowLoding != null && popWindowLoding.isShowing())
		{
			popWindowLoding.dismiss();
		}
	}

	/** 一分钟的倒计时计算 */
	int startTime = 60;
	/**
	 * currentTime goes back to startTime only when a countdown ends, so each new countdown starts
	 * again from 60.
	 */
	int currentTime = startTime;

	/**
	 * 倒计时
	 *
	 */
	public void timerCalculate(boolean isFirst)
	{
		// The first call posts with no delay and later calls one second apart. Trace: 60 becomes
		// 59, the button is disabled and shows the sent label plus 59, and each later tick lowers
		// the number by one. At 1 the value drops to 0 and one more tick is posted, which shows 0
		// and then takes the else branch, re-enabling the button and restoring 60.
		int time = isFirst ? 0 : 1000;
		if (currentTime > 0)
		{
			currentTime--;
			// The button is disabled only on the first tick; later ticks find it already disabled,
			// so the runnable is what updates the text.
			if (btn_verification.isEnabled())
			{
				btn_verification.setEnabled(false);
				btn_verification.setText(getString(R.string.sened_sms) + currentTime);
			}
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (btn_verification != null)
					{
						btn_verification.setText(getString(R.string.sened_sms) + currentTime);
					}
					timerCalculate(false);
				}
			}, time);
		}
		else
		{
			if (btn_verification != null)
			{
				btn_verification.setEnabled(true);
				btn_verification.setText(getString(R.string.get_check_code));
				currentTime = startTime;
			}
		}
	}

	/**
	 * 验证手机与验证码是不是一致
	 *
	 */
	public void reqTestPhoneIdCode()
	{
		// Both values are trimmed in the same way isCanSubmit trimmed them when it validated them.
		String phoneStr = editext_phone.getText().toString().trim();
		String codeStr = editext_check_code.getText().toString().trim();
		AuthRequests.sendLinkAccount(selfContext, phoneStr, codeStr);
	}

	public void reqTestRegisterInfo(String phoneStr)
	{
		AuthRequests.sendCheckCode(selfContext, 1, phoneStr);
	}

	public boolean isCanSubmit()
	{
		// The checks run in a fixed order and only the first failure is toasted: empty phone,
		// phone rejected by isPhoneNumber11, no code requested yet (isGetCode false), then empty
		// code.
		String phoneStr = editext_phone.getText().toString().trim();
		String codeStr = editext_check_code.getText().toString().trim();
		boolean isCanSubmit = false;
		if (AppCommonUtils.isEmptyString(phoneStr))
		{
			LogUtil.showToast(selfContext, getString(R.string.phone_isnull));
		}
		else if (!AppCommonUtils.isPhoneNumber11(phoneStr))
		{
			LogUtil.showToast(selfContext, getString(R.string.please_input_phone));
		}
		else if (!isGetCode)
		{
			LogUtil.showToast(selfContext, getString(R.string.please_get_verification_code));
		}
		else if (AppCommonUtils.isEmptyString(codeStr))
		{
			LogUtil.showToast(selfContext, getString(R.string.applet_secimg_title));
		}
		else
		{
			isCanSubmit = true;
		}
		return isCanSubmit;
	}

	public void initRep()
	{
		repCheckRegisterTest();
		repGetMobileCheckCode();
		repBindPhone();
		repTestPhoneIdCode();
		repUserInfo();
		repUploadZipFile();
		repOtherRegister();
	}

	public void repOtherRegister()
	{
		// Handles the registration reply from the avatar path. Statistics are saved and the popup
		// is hidden before parsing, so an error reply still records them.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 646, new ServiceChannelManager.MessageReceiver()
		{
			@Override
			public void onReceive(Message message)
			{
				submitStatisticsValue();
				hindLoding();
				LogUtil.log(TAG, "onReceive646");
				ResponseDao responseDao = UserResponseParser.parseTokenResult(message);
				if (responseDao.isMsgErr())
				{
					return;
				}
				int result = responseDao.getResult();
				int userId = responseDao.getUserId();
				// Result 0 stores the new user id and token in the app-wide UserInfoDao, in
				// preferences and in an internal file, and marks login true; 1 and 2 toast a wrong
				// code and a repeated registration, and any other value toasts a generic retry.
				if (result == 0)
				{
					LogUtil.log(TAG, "userID:" + userId);
					// 注册成功,并登陆
					UserInfoDao userDao = App.getApp().getUserHelper().getUserInfoDao();
					userDao.setUserId(userId);
					userDao.setFrom(AppCommonUtils.getLoginTypeName(loginType));
					userDao.setAccessToken(responseDao.getToken());
					PreferenceCache.getInstance().putString2("LOGIN_USER_TOKEN", responseDao.getToken());
					FileUtil2.writeInternalFile("LOGIN_USER_TOKEN", responseDao.getToken());
					PreferenceCache.getInstance().putInt2("LOGIN_TYPE", loginType);
					App.getApp().getUserHelper().getUserInfoDao()
						.setFrom(AppCommonUtils.getLoginTypeName(loginType));
					PreferenceCache
						.getInstance().putBoolean2("IS_LOGIN", true);
					PreferenceCache
						.getInstance().putInt2("LOGIN_USERID", userId);
					// 启动数据库
					ChatMessageDb.getInstance();

					// 4116 differs from the 4113 that the 644 and 616 handlers set, so
					// registration and binding return distinct result codes.
					setResult(4116);
					selfContext.finish();
				}
				else if (result == 1)
				{
					// 验证码错误
					LogUtil.showToast(selfContext, "注册失败,验证码错误");
				}
				else if (result == 2)
				{
					// 重复注册.
					LogUtil.showToast(selfContext, "注册失败,重复注册");
				}
				else
				{
					LogUtil.showToast(selfContext, "未知错误，请重试");
				}
			}
		});
	}
	public void repUserInfo()
	{
		// A valid user-info reply copies the nick (shortened by truncateTitle), icon URL, sex and
		// phone into the app-wide UserInfoDao, marks login true and finishes with 4113. An error
		// reply only hides the popup.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 616, new ServiceChannelManager.MessageReceiver()
		{
			@Override
			public void onReceive(Message message)
			{
				LogUtil.log(TAG, "onReceive616");
				hindLoding();

				ResponseDao responseDao = UserResponseParser.parseUserInfo(message);
				if (!responseDao.isMsgErr())
				{
					UserInfoDao userInfoDao = responseDao.getUserInfoDao();
					int userid = userInfoDao.getUserId();
					String nick = userInfoDao.getNick();
					nick = AppCommonUtils.truncateTitle(nick);
					String iconUrl = userInfoDao.getIconUrl();
					String sex = userInfoDao.getSex();
					String phoneStr = userInfoDao.getPhoneNumber();
					UserInfoDao mUserInfoDao = App.getApp().getUserHelper().getUserInfoDao();
					mUserInfoDao.setNick(nick);
					mUserInfoDao.setIconUrl(iconUrl);
					mUserInfoDao.setSex(sex);
					mUserInfoDao.setPhoneNumber(phoneStr);
					LogUtil.showToast(selfContext, getString(R.string.bind_succeed));
					PreferenceCache.getInstance().putBoolean2("IS_LOGIN", true);
					setResult(4113);
					selfContext.finish();
				}

			}
		});
	}

	public void repGetMobileCheckCode()
	{
		// A parse error toasts a retry; otherwise showToastMss uses the result to decide whether
		// the code went out.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 610, new ServiceChannelManager.MessageReceiver()
		{
			@Override
			public void onReceive(Message message)
			{
				LogUtil.log(TAG, "OnReceive:610");
				hindLoding();
				ResponseDao responseDao = UserResponseParser.parseActionResult(message);
				if (responseDao.isMsgErr())
				{
					LogUtil.showToast(selfContext, "操作失败,请重试");
					return;
				}
				int result = responseDao.getResult();

				showToastMss(result);
			}
		});
	}

	public void repTestPhoneIdCode()
	{
		// The popup is hidden only on failure; on success it stays up because the bind or avatar
		// step starts at once.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 642, new ServiceChannelManager.MessageReceiver()
		{
			@Override
			public void onReceive(Message message)
			{
				LogUtil.log(TAG, "OnReceive 642");
				ResponseDao responseDao = UserResponseParser.parseReason(message);
				if (responseDao.isMsgErr())
				{
					hindLoding();
					LogUtil.showToast(selfContext, "检测验证码返回错误消息，请重试");
					return;
				}
				if (responseDao.getResult() != 0)
				{
					hindLoding();
					String str = responseDao.getReason();
					LogUtil.showToast(selfContext, getString(R.string.submit_fail) + ":" + str);
					return;
				}
				else
				{
					if (currenType == 1)
					{
						reqBindPhone();
					}
					else if (currenType == 2)
					{
						startDownFace();

					}
				}

			}
		});

	}

	/**
	 * The popup shown here stays up until a later reply hides it or the screen finishes.
	 */
	public void startDownFace()
	{
		showLoding();
		// A new DownThread is made on each call, and it reads the icon URL from userInfoDao when
		// it is constructed.
		downThread = new DownThread();
		downThread.start();
	}

	/**
	 * Scales the bitmap to fit within 950x950, encodes it as JPEG at quality 90 and sends those
	 * bytes in one request, together with three FileDao entries that give the width, height,
	 * quality and path of each variant.
	 */
	public void saveAndReqUploadImage(Bitmap headImg, int userId)
	{
		// 按最大 950x950 缩放头像
		int[] computeScaledSize = AppCommonUtils.computeScaledSize(headImg.getWidth(), headImg.getHeight(),
			950, 950);
		int tempW = computeScaledSize[0];
		int tempH = computeScaledSize[1];
		headImg = Bitmap.createScaledBitmap(headImg, tempW, tempH, true);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		headImg.compress(Bitmap.CompressFormat.JPEG, 90, bos);
		byte[] context = bos.toByteArray();
		// The 17-digit timestamp serves both as the file name and, through Long.valueOf, as the
		// publish time; 17 digits fit in a long.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String imageName = sdf.format(new Date());
		String filePath = "/faces/" + "face_" + imageName + ".jpg";
		String fileAbsolutePath = getExternalFilesDir("faces").getAbsolutePath() + "/face_" + imageName + ".jpg";
		LogUtil.log(TAG, "filePath=" + filePath+",fileAbsolutePath="+fileAbsolutePath);
		ArrayList<FileDao> arrayList = new ArrayList<>();

		int quality = 0;
		int size = 0;
		int length = 3;
		// Variant table: i=0 gives 200 at quality 90 under "min", i=1 gives 480 at 90 under
		// "large", and i=2 gives 950 at 60 under "src". For example, i=1 gives the path
		// /faces/large/face_<name>.jpg, and width and height always get the same size.
		for (int i = 0; i < length; i++)
		{
			FileDao fileDao = new FileDao();
			switch (i)
			{
				case 0:
					size = 200;
					quality = 90;
					break;
				case 1:
					size = 480;
					quality = 90;
					break;
				case 2:
					size = 950;
					quality = 60;
				default:
					break;
			}
			fileDao.setWith(size);
			fileDao.setHeight(size);
			fileDao.setPath("/faces/" + getFaceForment(i) + "/" + "face_" + imageName + ".jpg");
			fileDao.setType(2);
			fileDao.setQuality(quality);
			arrayList.add(fileDao);
		}

		ImageDao dao = new ImageDao();
		dao.setPicturePath(filePath);
		// userId becomes both the picture id and the message sequence id, and MyHandler passes 0.
		dao.setPictureID(userId);
		dao.setPicturePublishTime(Long.valueOf(imageName));
		dao.setPictureDescriber(filePath);
		ResponseFileDao fileDao = new ResponseFileDao();
		fileDao.setMsgSeqId(userId);
		fileDao.setPath(filePath);
		fileDao.setFileSize(context.length);
		// Only the scaled JPEG bytes and their length are sent; the variant list travels with them
		// as metadata.
		fileDao.setContext(context);
		fileDao.setFileDaos(arrayList);
		showLoding();
		FileRequests.sendFileList(selfContext, fileDao);
	}


	/**
	 * Maps a variant index to its folder name: 0 gives "min", 1 "large", 2 "src", and anything
	 * else an empty string.
	 */
	public static String getFaceForment(int i)
	{
		String temp = "";
		switch (i)
		{
			case 0:
				temp = "min";
				break;
			case 1:
				temp = "large";
				break;
			case 2:
				temp = "src";
			default:
				break;
		}
		return temp;
	}

	public void repUploadZipFile()
	{
		// Either way a registration follows: it uses the returned path when the upload succeeds,
		// and an empty path when it fails, so the account request still goes out without an
		// avatar.
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FILE, 706,
				new ServiceChannelManager.MessageReceiver()
		{

			@Override
			public void onReceive(Message message)
			{
				LogUtil.log(TAG, "onReceive706");
				ResponseFileDao responseDao = FileParser.parseFileList(message);

				if (!responseDao.isMsgErr())
				{
					List<FileDao> fileDaos = responseDao.getFileDaos();
					// The path of the first returned entry is the one passed on to registration.
					FileDao dao = fileDaos.get(0);
					String path = dao.getPath();
					LogUtil.log(TAG, "图片上传服务器完成:" + path);
					LogUtil.log(TAG, "开始注册..");
					String nickStr = userInfoDao.getNick();
					String qqLoginId = userInfoDao.getQqOpenId();
					LogUtil.log(TAG, "注册信息:" + "\n" + loginType + "\n" + qqLoginId + "\n" + nickStr
						+ "\n" + path);

					String statu = " 图片上传服务器完成,开始注册,注册信息:" + "\n" + loginType + "\n" + qqLoginId + "\n" + nickStr + "\n" + path;
					reqOtherRegister(path);
				}
				else
				{
					LogUtil.log(TAG, "头像上传失败,忽略头像直接注册");
					LogUtil.showToast(selfContext, "头像上传失败,忽略头像直接注册");
					reqOtherRegister("");
				}

			}
		});

	}

	/**
	 * 请求注册
	 * @param path 头像路径,下载失败时为空
	 */
	public void reqOtherRegister(String path){
		String unionid = "";
		String openid = "";
		// With loginType 5 the unionid and the stored open id are sent separately; every other
		// type sends the open id in the unionid slot and an empty openid.
		if (loginType == 5)
		{
			unionid = userInfoDao.getUnionid();
			openid = userInfoDao.getQqOpenId();
		}
		else
		{
			unionid = userInfoDao.getQqOpenId();
		}
		// Emoji in the nick are replaced with spaces before it is sent.
		String nick = EmojiFilter.replaceEmoji(userInfoDao.getNick(), " ");
		String phoneStr = editext_phone.getText().toString().trim();
		// The phone is sent as JSON built by buildMobilePhoneJson, not as the raw string.
		String mobilePhone = JsonUtils.buildMobilePhoneJson(phoneStr);
		AuthRequests.sendBindPhoneNumber(selfContext, loginType, unionid, openid, null, nick, path, 0, mobilePhone);
	}

	public void reqBindPhone()
	{
		String phoneStr = editext_phone.getText().toString().trim();

		// This uses the app-wide user id; when it is 0 or less no request is sent.
		int userid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		if (userid > 0)
		{

			AuthRequests.sendUpdateRecord(selfContext, 1, phoneStr, userid);
		}
	}

	/**
	 * 获取验证码的结果提示
	 *
	 * @param result
	 */

	private void showToastMss(int result)
	{
		// Only result 0 counts as sent: it sets isGetCode, which isCanSubmit requires, and starts
		// the countdown through the main-looper handler. Any other value toasts a failure and
		// leaves the button enabled.
		switch (result) // 以result作为条件
		{
			case 0: // 如果相等
			{
				isGetCode = true;
				LogUtil.showToast(this, getString(R.string.check_code_send_succeed));
				// 倒计时获取验证码
				handler.post(new Runnable()
				{

					@Override
					public void run()
					{
						timerCalculate(true);
					}
				});
			}
			break;

			default: // 如果不相等
			{
				LogUtil.showToast(this, getString(R.string.check_code_send_failure));
				break;
			}
		}
	}

	public void repCheckRegisterTest()
	{
		// A result of 1 means the phone already belongs to a registered user, and anything else
		// goes on to request the SMS code. This calls dismiss directly instead of hindLoding, so
		// it relies on initView having set popWindowLoding.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 604, new ServiceChannelManager.MessageReceiver()
		{
			@Override
			public void onReceive(Message message)
			{
				popWindowLoding.dismiss();
				LogUtil.log(TAG, "onReceive604");
				ResponseDao responseDao = UserResponseParser.parseAltResultCode(message);
				if (responseDao.isMsgErr())
				{
					LogUtil.showToast(selfContext, "数据错误，请稍候重试");
					return;
				}
				int result = responseDao.getResult();
				if (result == 1)
				{ // code=1 已经有注册用户
					LogUtil.showToast(selfContext, getString(R.string.register_failure_user_exist));
				}
				else
				{
					LogUtil.log(TAG, "验证用户不存在，提交注册或获取验证码");
					reqGetmobileCheckCode();

				}
			}
		});
	}

	public void repBindPhone()
	{
		// Result 0 carries an extend JSON string with the user id and token, which
		// saveUserIdAndToken stores before login is marked true and the screen finishes with 4113.
		// Other results hide the popup and toast the server's reason.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 644, new ServiceChannelManager.MessageReceiver()
		{
			@Override
			public void onReceive(Message message)
			{
				LogUtil.log(TAG, "OnReceive 644");
				ResponseDao responseDao = UserResponseParser.parseReasonExtend(message);
				if (responseDao.isMsgErr())
				{
					hindLoding();
					LogUtil.showToast(selfContext, getString(R.string.data_fail_try_again) + responseDao.getErrorMessage());
					return;
				}
				int result = responseDao.getResult();

				String str = responseDao.getExtend();
				if (result == 0)
				{
					saveUserIdAndToken(str);
					PreferenceCache.getInstance().putBoolean2("IS_LOGIN", true);
					setResult(4113);
					selfContext.finish();
				}
				else
				{
					hindLoding();
					String reason = responseDao.getReason();
					LogUtil.showToast(selfContext, getString(R.string.submit_fail) + ":" + reason);
				}
			}
		});

	}

	public void saveUserIdAndToken(String str)
	{
		// The id and the token each go to three places: the app-wide UserInfoDao, preferences, and
		// an internal file.
		int userid = JsonUtils.parseUserId(str);
		String token = JsonUtils.parseToken(str);
		UserInfoDao userDao = App.getApp().getUserHelper().getUserInfoDao();
		userDao.setUserId(userid);
		PreferenceCache.getInstance().putInt2("LOGIN_USERID", userid);
		FileUtil2.writeInternalFile("LOGIN_USERID_SAVE_FILE", userid + "");
		userDao.setAccessToken(token);
		PreferenceCache.getInstance().putString2("LOGIN_USER_TOKEN", token);
		FileUtil2.writeInternalFile("LOGIN_USER_TOKEN", token);
		// 启动数据库
		ChatMessageDb.getInstance();
	}

	public void reqUuserInfo(int userID)
	{
		// Nothing is sent for an id of 0 or less.
		if (userID > 0)
		{
			AuthRequests.sendCheckAuth(this, userID);
		}
	}

	public void reqGetmobileCheckCode()
	{
		String phoneStr = editext_phone.getText().toString().trim();

		// The phone field is read at call time, so the 604 path sends whatever the field holds
		// when that reply arrives.
		AuthRequests.sendUpdateFlag(selfContext, 1, phoneStr, 1);
	}

	/**
	 * MyHandler uses the no-argument Handler constructor and is created when DownThread is
	 * constructed, so it binds to that thread's Looper and handleMessage runs there, not on the
	 * download thread. A null obj means the download or the decode failed, and registration goes
	 * ahead with an empty avatar path.
	 */
	class MyHandler extends Handler{

		@Override
		public void handleMessage(android.os.Message msg) {

			if (msg.obj == null)
			{
				LogUtil.log(TAG,"下载头像异常,忽略头像直接注册");
				reqOtherRegister("");
				// 下载失败
			}
			else
			{
				LogUtil.log(TAG,"下载头像完成，上传服务器");
				Bitmap bitmap = (Bitmap) msg.obj;
				saveAndReqUploadImage(bitmap, 0);

			}
			super.handleMessage(msg);
		}

	}

	/**
	 * 下载线程
	 */
	class DownThread extends Thread{
		/**
		 * These initializers run when startDownFace constructs the thread, so the URL and the
		 * handler are fixed before run starts.
		 */
		private String Murl = userInfoDao.getIconUrl();
		MyHandler myHandler = new MyHandler();
		android.os.Message msg = null;
		@Override
		public void run()
		{
			try
			{
				URL url = new URL(Murl);
				URLConnection urlConnection = url.openConnection();
				urlConnection.connect();
				InputStream is = urlConnection.getInputStream();
				// decodeStream returns null for data it cannot decode, which reaches MyHandler as
				// a null obj and takes the same path as a failed download.
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				msg = new android.os.Message();
				msg.obj = bitmap;
				myHandler.sendMessage(msg);
				LogUtil.log(TAG, "头像下载完成:" + Murl);
			}
			catch (IOException e)
			{
				// A malformed or null URL also lands here, because MalformedURLException is an
				// IOException; the message without an obj signals the failure.
				LogUtil.log(TAG, "头像下载失败:" + Murl);
				msg = new android.os.Message();
				myHandler.sendMessage(msg);
				e.printStackTrace();
			}
		}

	}


	/**
	 * Maps loginType 4, 5 and 6 to the three labels below and anything else to an empty string,
	 * then saves that label through FileUtil.
	 */
	public void submitStatisticsValue()
	{
		String register = "";
		if (loginType == 4)
		{
			register = "qq";
		}
		else if (loginType == 5)
		{
			register = "weixin";
		}
		else if (loginType == 6)
		{
			register = "sina";
		}
		FileUtil.saveStatisticsValue(selfContext, register);
	}
}

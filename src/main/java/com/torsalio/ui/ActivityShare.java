/*
 * Shows an invite screen with a QR code and four share targets, and hands the same invite link to
 * the Umeng share service. onCreate first configures sharing from the intent's title and content,
 * so the QR code appears at once; configShareParams builds the link from the logged-in user id,
 * draws the QR code with the flavor's logo in the middle, and loads link, title and content into
 * mController. In parallel, reqTipicInfo fetches the "inviteCodeSetting" value from the server.
 * Each share button works only after that fetch has succeeded: it reconfigures mController with
 * the server's title and content, then posts the share. onActivityResult passes single-sign-on
 * results back to mController.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torsalio.api.SettingApi;
import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.app.App;
import com.torsalio.app.AppChannel;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.ShareUmengDao;
import com.torsalio.dao.userInfo.QueryInviteCodeTipsInfo;
import com.torsalio.navigation.ShareHelper;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.ShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Hashtable;
import java.util.List;

/**
 * 邀请好友分享，生成邀请二维码
 *
 */
public class ActivityShare extends BaseNormalActivity {

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		// Turns off the base class's default action bar before view creation is delegated.
		setSetActionBarDefault(false);
		return super.onCreateView(parent, name, context, attrs);
	}

	private static final String TAG = ActivityShare.class.getSimpleName();
	/**
	 * This activity typed as BaseActivity; it is passed as the context to ShareHelper, postShare
	 * and ShareListener.
	 */
	private BaseActivity selfContext = this;

	private ImageView image_zxing;
	private LinearLayout layout_wxCircle; // 微信朋友圈
	private LinearLayout layout_wx_friend; // 微信好友
	private LinearLayout layout_QQ_friend; // QQ好友
	private LinearLayout layout_sina; // 新浪微博
	/**
	 * Set in initData from the app flavor; initQRCode then replaces it with a 200x200 copy each
	 * time a QR code is built.
	 */
	private Bitmap logoBitmap;
	private TextView text_app_version;
	/**
	 * Each click handler sets this to its target before calling startShare.
	 */
	private SHARE_MEDIA share_type;
	/**
	 * Null until the settings request succeeds and null again after an error; checkShareParams
	 * refuses to share while it is null.
	 */
	private QueryInviteCodeTipsInfo queryInviteCodeTipsInfo;

	// 首先在您的Activity中添加如下成员变量
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * initResult overwrites these with the intent extras, so they are null when the launching
	 * intent does not carry them.
	 */
	private String shareContent = "";
	private String shareTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because initListener and initData use its views; initResult must
		// come before initData, which configures sharing from shareTitle and shareContent.
		initView();
		initResult();
		initListener();
		initData();
		// The request runs last, and its result is only read when a share button is clicked.
		initRequest();
	}

	private void initRequest() {
		reqTipicInfo();
	}

	private void reqTipicInfo() {
		SettingApi.getSettingAsync("inviteCodeSetting",
				new BaseHttpCallback<List<String>>() {

					@Override
					public void onResoponse(List<String> response) {
						// An empty list leaves the current value in place, so share buttons stay
						// inactive if nothing was parsed before.
						if (response.size() > 0) {
							if (mSelfActivity == null) {
								return;
							}
							// Only the first element is used; it is parsed as JSON into a
							// QueryInviteCodeTipsInfo.
							String string = response.get(0);
							queryInviteCodeTipsInfo = JSONObject.parseObject(string,
									QueryInviteCodeTipsInfo.class);

						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						// Clearing the value makes checkShareParams return false, so every share
						// button does nothing until a later request succeeds.
						queryInviteCodeTipsInfo = null;
					}

				});
	}

	public void initView() {
		setTitleText("邀请好友");
		image_zxing = (ImageView) this.findViewById(R.id.image_zxing);
		text_app_version = (TextView) this.findViewById(R.id.text_app_version);
		layout_wxCircle = (LinearLayout) this.findViewById(R.id.layout_wxCircle);
		layout_wx_friend = (LinearLayout) this.findViewById(R.id.layout_wx_friend);
		layout_QQ_friend = (LinearLayout) this.findViewById(R.id.layout_QQ_friend);
		layout_sina = (LinearLayout) this.findViewById(R.id.layout_sina);
	}

	public void initResult() {
		shareContent = this.getIntent().getStringExtra("SHARE_CONTENT_HENIUS");
		shareTitle = this.getIntent().getStringExtra("SHARE_CONTENT_HENIUS_TITLE");
	}

	/**
	 * Returns false without changing the share setup when no server tips are present. Otherwise it
	 * calls configShareParams with the server's title and content, which also regenerates the QR
	 * code.
	 */
	public boolean checkShareParams() {
		if (queryInviteCodeTipsInfo == null) {
			return false;
		}
		configShareParams(queryInviteCodeTipsInfo.getTitle(),
				queryInviteCodeTipsInfo.getContent());
		return true;
	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_share;
	}

	public void initListener() {
		//layout_wxCircle微信朋友圈
		layout_wxCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share_type = SHARE_MEDIA.WEIXIN_CIRCLE;
				// Same pattern in all four listeners: record the target, load the server text,
				// then share only if that worked.
				if (checkShareParams()) {
					startShare(share_type);
				}
			}
		});
		// 微信好友
		layout_wx_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share_type = SHARE_MEDIA.WEIXIN;
				if (checkShareParams()) {
					startShare(share_type);
				}
			}
		});
		// QQ号码好友
		layout_QQ_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share_type = SHARE_MEDIA.QQ;
				if (checkShareParams()) {
					startShare(share_type);
				}
			}
		});
		// 新浪微博
		layout_sina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share_type = SHARE_MEDIA.SINA;
				if (checkShareParams()) {
					startShare(share_type);

				}
			}
		});
	}

	public void initData() {
		appName = App.getApp().getAppName();
		appVersion = App.getApp().getVersion();
		// Picks the launcher icon by comparing the flavor's package name with each channel's
		// package name.
		if (AppCommonUtils.getAppFlavor().packageName.equals(AppChannel.TGW.packageName)) {
			logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		} else if (AppCommonUtils.getAppFlavor().packageName.equals(AppChannel.MRYG.packageName)) {
			logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_mryg);
		} else if (AppCommonUtils.getAppFlavor().packageName.equals(AppChannel.HGCJ.packageName)) {
			logoBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.ic_launcher_hgcj);
		}

		text_app_version.setText("邀请好友扫码下载");

		String inviteId;
		inviteId = FileUtil2.readInternalFile("BIND_SALEMANID_SAVE_FILE");
		inviteId = AppCommonUtils.defaultZeroIfEmpty(inviteId);
		// Configures sharing from the intent extras so the QR code and share data exist before the
		// server response arrives.
		configShareParams(shareTitle, shareContent);
	}

	private void configShareParams(String title, String content) {
		// The link is the host plus "/#/share?bid=" plus the user id; for user id 42 it ends in
		// "/#/share?bid=42".
		String shareUrl = AppCommonUtils.getTargetHostA()
				+ "/#/share?bid=" + AppCommonUtils.getLoginUserId();
		initQRCode(shareUrl);
		ShareHelper.getInstance();
		// Loads link, content and title into mController, which startShare later posts.
		ShareHelper.shareAll(selfContext, mController, shareUrl, content, title,
				null, -1, true);
		//umeng 分享的数据
		ShareUmengDao shareDao = new ShareUmengDao();
		shareDao.setShareTitle(title);
		shareDao.setShareContent(content);
		shareDao.setIconType(0);
	}

	private String[] myStr = { "/template/dist_auth.xml" };

	public void startShare(SHARE_MEDIA share_type) {
		// Posts whatever was last loaded into mController to the chosen target; ShareListener
		// receives the outcome.
		mController.postShare(selfContext, share_type,
				new ShareListener(selfContext));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		// getSsoHandler returns null for request codes that are not single-sign-on requests, so
		// other activity results pass through untouched.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);

		}
	}

	String appName = "";
	String appVersion = "";

	public void initQRCode(String text) {
		// Scales both axes to 200 independently, so a non-square icon is stretched to a square.
		logoBitmap = resizeImage(logoBitmap, 200, 200);
		Bitmap qrCodeBitmap = createQRImage(text, 900, 900);
		Bitmap logoQrCodeBitmap = addLogo(qrCodeBitmap, logoBitmap);
		// When encoding fails, qrCodeBitmap is null and the ImageView keeps its previous image.
		if (qrCodeBitmap != null) {
			image_zxing.setImageBitmap(logoQrCodeBitmap);
		}
	}

	/**
	 * 生成二维码Bitmap
	 * 
	 * @param content
	 *            内容
	 * @param widthPix
	 *            图片宽度
	 * @param heightPix
	 *            图片高度
	 * @return
	 */
	public Bitmap createQRImage(String content, int widthPix, int heightPix) {
		try {
			// Null or empty content returns null before any encoding.
			if (content == null || "".equals(content) || content.length() < 1) {
				return null;
			}

			// 配置参数
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			// Encodes the text as UTF-8 so non-ASCII characters survive.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

			// The matrix is requested at the bitmap's own size, so each (x, y) below maps to
			// exactly one pixel.
			BitMatrix matrix = new QRCodeWriter().encode(
					content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
			int[] pixels = new int[widthPix * heightPix];

			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					if (matrix.get(x, y)) {
						// Pixels are stored row by row: x=5, y=2 at width 900 goes to index
						// 2*900+5 = 1805. Set modules become opaque black and all others opaque
						// white.
						pixels[y * widthPix + x] = 0xff000000;
					} else {
						pixels[y * widthPix + x] = 0xffffffff;
					}
				}
			}

			// 生成二维码图片的格式，使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			// Uses widthPix as the stride, which matches the row-by-row layout of pixels.
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// Reached only when encoding throws WriterException.
		return null;
	}

	/**
	 * 加载logo
	 *
	 * @param src
	 * @param logo
	 * @return
	 */
	private static Bitmap addLogo(Bitmap src, Bitmap logo) {
		if (src == null) {
			return null;
		}

		if (logo == null) {
			return src;
		}

		// 获取图片的宽高
		int srcWidth = src.getWidth();
		// A missing QR code yields null, while a missing or empty logo returns the QR code
		// unchanged.
		int srcHeight = src.getHeight();
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();

		if (srcWidth == 0 || srcHeight == 0) {
			return null;
		}

		if (logoWidth == 0 || logoHeight == 0) {
			return src;
		}

		// logo宽度缩放为二维码宽度的1/8
		float scaleFactor = srcWidth * 1.0f / 8 / logoWidth;
		// The scale factor is src width / 8 / logo width, so the logo covers one eighth of the QR
		// width: 900 / 8 / 200 = 0.5625, about 112 px.
		Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
		try {
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(src, 0, 0, null);
			// Scaling around the centre keeps the logo centred: with the logo drawn at (900-200)/2
			// = 350, x maps to 450 + (350-450)*0.5625 = 393.75, so it spans 393.75 to 506.25
			// around 450.
			canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
			canvas.drawBitmap(logo,
					(srcWidth - logoWidth) / 2,
					(srcHeight - logoHeight) / 2,
					null);

			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		} catch (Exception e) {
			// Any drawing failure returns null instead of a partly drawn bitmap.
			bitmap = null;
			e.getStackTrace();
		}

		return bitmap;
	}

	// 重新定义bitmap的大小  
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		// Builds a new bitmap through a scale matrix with filtering; for example, a 144x144 icon
		// gets a factor of 200/144 ≈ 1.39 on each axis.
		Bitmap BitmapOrg = bitmap;
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0,
				0, width, height, matrix, true);
		return resizedBitmap;
	}
}

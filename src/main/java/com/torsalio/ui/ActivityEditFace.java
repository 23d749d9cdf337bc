/*
 * Lets the user replace their face image and saves the new one on the server. A popup offers the
 * camera or the album, and either way the picture ends up in one fixed temp file at imageUri. That
 * file is downscaled, compressed to JPEG and sent as a file-list upload that describes three
 * sizes. The upload reply gives the stored path, which is sent in an auth request 613. On a
 * successful 614 reply the path goes to the IM profile and back to the caller as the "face" extra
 * with RESULT_OK, and the screen closes. cachePath carries the current path between these
 * handlers, and initImageUri must run before the popup or any result is handled.
 */
package com.torsalio.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.FileDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.UploadFileDao;
import com.torsalio.dao.response.ResponseFileDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.FileRequests;
import com.torsalio.response.FileParser;
import com.torsalio.popwindows.CutPhotoPopup;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.navigation.FaceImageLoader;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.FaceImageView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Registers itself as the loader's completion listener, so onComplete runs when the face loader
 * finishes.
 */
public class ActivityEditFace extends BaseNormalActivity implements
		FaceImageLoader.OnCompleteListener {

	private String TAG = getClass().getSimpleName();
	private BaseActivity selfContext = this;
	/**
	 * Starts as the level-2 path of the face passed in by the caller. It is replaced by the server
	 * path from the 702 or 706 reply, and then read by onComplete and by the 614 handler.
	 */
	private String cachePath = "";// 可能是filePath  也可能是urlPath

	@Override
	public View onCreateView(View parent, String name, Context context,
							 AttributeSet attrs) {
		setSetActionBarDefault(false);
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public void onComplete() {
		// Rebuilds the level-1 display path from whatever cachePath holds now and shows it.
		String facePath = AppCommonUtils.buildFaceImagePath(cachePath, 1);
		faceView.setFacePath(facePath, true, 1);
	}

	private FaceImageLoader faceViewManager = null;
	FaceImageView faceView = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.log(TAG, "相机onDestroy");
	}

	/**
	 * Edge length, in pixels, of the square crop requested after a camera shot.
	 */
	final int imgWH = 600;
	/**
	 * Also used as the request code for the camera crop, so a cropped camera shot goes through the
	 * same upload branch as an album pick.
	 */
	private static final int TAKE_PICTURE_FROM_LOCAL = 2;
	private static final int TAKE_PICTURE_FROM_CAMERA = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come first: the popup's intents and onActivityResult all read imageUri.
		initImageUri();
		LogUtil.log(TAG, "相机onCreate");
		faceViewManager = new FaceImageLoader(this, true, this);
		faceView = (FaceImageView) findViewById(R.id.face);
		faceView.init(faceViewManager);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A missing or empty extra leaves cachePath empty and shows nothing.
			String face = extras.getString("LOGIN_USER_FACE", "");
			if (face != null && !face.isEmpty()) {
				cachePath = AppCommonUtils.buildFaceImagePath(face, 2);
				String facePath = AppCommonUtils.buildFaceImagePath(face, 1);
				faceView.setFacePath(facePath, true, 1);
			}
		}

		// Upload reply 702: a non-zero error code only shows a toast. Otherwise the returned path
		// becomes cachePath and is sent to the auth service.
		addMsgProcessor(ServiceType.SVC_FILE, 702,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message message) {
						UploadFileDao uploadFileDao = FileParser
								.parseUploadResult(message);
						if (uploadFileDao.getErrorCode() != 0) {
							showToastShortMsg("上传头像失败,错误信息:"
									+ uploadFileDao.getErrorMessage());
						} else {

							cachePath = uploadFileDao.getPath();
							sendModifyFace(App.getApp().getUserHelper().getUserInfoDao().getUserId(), cachePath);

						}
					}
				});
		// 613监听
		addMsgProcessor(ServiceType.SVC_AUTH, 614,
				new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(Message message) {
						LogUtil.log(TAG, "OnReceive：614");

						// Field 51 holds the error code; field 52, when present, holds UTF-8 error
						// text.
						int errcode = message.getUInt32(51);
						String result = "";
						if (errcode != 0) {
							if (message.isHasField(52)) {
								result = new String(message.getUtf8(52));
							}
							showToastShortMsg("修改头像信息失败,错误信息:" + result);
						} else {
							showToastShortMsg("编辑头像成功");
							// 同步头像地址到腾讯IM资料
							TIMFriendshipManager.ModifyUserProfileParam param = new TIMFriendshipManager.ModifyUserProfileParam();
							param.setFaceUrl(cachePath);// 刚保存的头像地址

							// The IM profile is updated only after the server has accepted the new
							// face. An error from this call is ignored, and the screen still
							// finishes.
							TIMFriendshipManager.getInstance().modifyProfile(param, new TIMCallBack() {
								@Override
								public void onError(int i, String s) {

								}

								@Override
								public void onSuccess() {
									LogUtil.log(TAG, "Special news"+"TIM图片上传成功");
								}
							});
							// Hands the launching intent back as the result, with the saved path
							// under "face".
							Intent loin_data = getIntent();

							Bundle loin_bundle = new Bundle();
							loin_bundle.putString("face", cachePath);

							LogUtil.log(TAG, " 完成后的cachePath：" + cachePath);
							loin_data.putExtras(loin_bundle);
							setResult(RESULT_OK, loin_data);
							finish();
						}
					}

				});

		// The ContentResolver, the popup and the 706 handler are all set up after the message
		// handlers above.
		initView();
		initData();
		initRep();
	}

	ContentResolver resolver = null;

	public void initView() {
		resolver = getContentResolver();
	}

	private void initData() {
		// The popup's two callbacks start the activities whose results arrive in onActivityResult.
		popAnswer = new CutPhotoPopup(selfContext);
		popAnswer.setAnimationStyle(R.style.take_photo_anim);
		popAnswer.setListener(new CutPhotoPopup.OnCutChoiceListener() {
			@Override
			public void cutShot() {
				// The camera writes the full-size shot straight into the temp file at imageUri.
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, TAKE_PICTURE_FROM_CAMERA);
			}

			@Override
			public void cutAlbum() {
				Intent intent = null;
				// Below API 19 the album is opened with GET_CONTENT; otherwise PICK is used.
				if (Build.VERSION.SDK_INT < 19) {
					intent = new Intent(Intent.ACTION_GET_CONTENT);
				} else {
					intent = new Intent(Intent.ACTION_PICK);
				}
				intent.setType("image/*");
				// Asks the picker for a 1:1 crop of 960x960 written to imageUri. A picker that
				// ignores these extras returns its own uri, which onActivityResult then copies.
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 960);
				intent.putExtra("outputY", 960);

				intent.putExtra("scale", true);
				intent.putExtra("return-data", false);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", true);
				startActivityForResult(intent, TAKE_PICTURE_FROM_LOCAL);
			}
		});

		setTitleText("编辑头像");
		// The right-hand action bar icon is the only way to open the choice popup.
		setRightIconAndClickFirst(R.drawable.activity_editface_more,
				new IconTextClickListener() {
					@Override
					public void onIconTextClick(View view) {
						popAnswer.show();
					}
				});

	}

	public void initRep() {
		repUploadZipFile();
	}

	/**
	 * Upload reply 706: first dismisses the loading popup that saveAndReqUploadImage showed. A
	 * reply flagged as an error changes nothing else.
	 */
	public void repUploadZipFile() {
		selfContext.addMsgProcessor(ServiceType.SVC_FILE, 706,
				new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(Message message) {
						LogUtil.log(TAG, "onReceive706");
						popWindowLoding.dismiss();

						ResponseFileDao responseFileDao = FileParser
								.parseFileList(message);

						boolean msgERR = responseFileDao.isMsgErr();

						if (!msgERR) { // 数据无错误进入此方法

							String path = responseFileDao.getPath();
							ArrayList<FileDao> fileDaos = responseFileDao.getFileDaos();
							for (FileDao fileDao : fileDaos) {
								LogUtil.log(TAG, "图片W="
										+ fileDao.getWith() + ",H="
										+ fileDao.getHeight() + ",path = "
										+ fileDao.getPath() + ",size="
										+ fileDao.getSize());
							}
							// Only the first returned entry's path is kept, so the list must hold
							// at least one entry here.
							cachePath = fileDaos.get(0).getPath();

							sendModifyFace(App.getApp().getUserHelper().getUserInfoDao().getUserId(), cachePath);

							LogUtil.log(TAG, "图片上传完成");
						}

					}
				});

	}

	/**
	 * Builds request 613 on the auth service: field 54 is 0, field 60009 the user id, field 60006
	 * the face path. The answer is handled by the 614 processor.
	 */
	private void sendModifyFace(int userId, String facePath) {

		ServiceChannelManager.PendingRequest pendingRequest = new ServiceChannelManager.PendingRequest();
		pendingRequest.serviceType = ServiceType.SVC_AUTH;
		pendingRequest.message = createMessage(ServiceType.SVC_AUTH, 613);
		pendingRequest.message.addUInt32(54, 0); // 来源终端
		pendingRequest.message.addUInt32(60009, userId); // 用户ID
		pendingRequest.message.addUtf8(60006, facePath);

		LogUtil.log(TAG, "参数 userId：" + userId + " facePath:" + facePath);
		LogUtil.log(TAG, "sendRequest 613");
		sendRequest(pendingRequest);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_edit_face;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.log(TAG, "onActivityResult requestCode:" + requestCode
				+ " resultCode:" + resultCode);
		switch (requestCode) {
			// When the camera returns a uri, that image is only displayed. Otherwise the shot in
			// imageUri is cropped in place to 600x600, and the crop's result comes back as
			// TAKE_PICTURE_FROM_LOCAL, where the upload starts.
			case TAKE_PICTURE_FROM_CAMERA:
				switch (resultCode) {
					case RESULT_OK:
						if (data != null && data.getData() != null) {
							Bitmap media = decodeUriAsBitmap(data.getData());
							faceView.setImageBitmap(media);

						} else {
							cropImageUriCamera(imageUri, imgWH, imgWH,
									TAKE_PICTURE_FROM_LOCAL);
						}
						break;
					case RESULT_CANCELED:
						break;
					default:
						break;
				}
				break;
			case TAKE_PICTURE_FROM_LOCAL:
				switch (resultCode) {
					case RESULT_OK:
						// A picked uri that differs from imageUri is copied into the temp file
						// first. If the copy fails, the trace is printed and whatever the file
						// already holds is decoded and uploaded.
						if (imageUri != null) {
							Uri picked = data != null ? data.getData() : null;
							if (picked != null && !picked.equals(imageUri)) {
								try {
									copyUriToImageUri(picked);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							Bitmap media = decodeUriAsBitmap(imageUri);
							faceView.setImageBitmap(media);
							LogUtil.log(TAG, "==========imageUri = " + imageUri);

                            uploadImage();
						}
						break;
					case RESULT_CANCELED:
						break;
					default:
						break;
				}
				break;
			// Reads a bitmap from the "data" extra, shows it, and writes its JPEG bytes (quality
			// 90) to a timestamped file under the app's external "faces" folder.
			case 3:
				switch (resultCode) {
					// 返回的resultCode是setResult里面的第一个参数
				// 显示从Camera中返回的小图片

				case RESULT_OK:
					Bitmap sourcebitmap = (Bitmap) data
							.getParcelableExtra("data");

					byte[] sourcebyte = FileUtil.compressBitmap(sourcebitmap, 90);
					ByteArrayInputStream ins = new ByteArrayInputStream(sourcebyte);
					Bitmap netbitmap = BitmapFactory.decodeStream(ins);
					ImageView iv_img = (ImageView) findViewById(R.id.face);
					iv_img.setImageBitmap(netbitmap);

					iv_img.setImageBitmap(sourcebitmap); // 将剪裁后的照片显示出来
					faceView.setImageBitmap(sourcebitmap);
					// The pattern yields a 17-digit timestamp, so names differ per millisecond.
					String newFileName = new SimpleDateFormat(
							"yyyyMMddHHmmssSSS").format(new Date());
					String filePath = "/faces/" + "face_" + newFileName + ".jpg";
					String fileAbsolutePath = getExternalFilesDir("faces").getAbsolutePath() + "/face_" + newFileName + ".jpg";

					try {
						File f = new File(fileAbsolutePath);
						if (f.getParentFile().exists()) {
							f.getParentFile().mkdirs();
						} else if (f.exists()) {
							f.delete();
						}
						f.createNewFile();
						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(f);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						fos.write(sourcebyte, 0, sourcebyte.length);
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

					break;
				default:
					break;
				}
				break;
			default:
				break;

		}

	}


	/**
	 * Maps a size level to its folder name: 0 gives "min", 1 gives "large", 2 gives "src", and any
	 * other level gives an empty string.
	 */
	public static String getFaceForment(int faceLevel){
		String format="";
		switch (faceLevel) {
			case 0:
				format = "min";
				break;

			case 1:
				format = "large";
				break;
			case 2:
				format = "src";
				break;
			default:
				break;
		}
		return format;
	}

	/**
	 * Sends the image to the system crop action, which reads and writes the same uri. Its result
	 * arrives under the given request code.
	 */
	private void cropImageUriCamera(Uri uri, int outputX, int outputY,
									int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Returns null when the uri cannot be opened. The stream is closed in every case.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		InputStream input = null;
		try {
			input = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(input);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Overwrites the temp file behind imageUri with the source's bytes in 8 KB chunks. Both
	 * streams are closed even when a read or write fails.
	 */
	private void copyUriToImageUri(Uri source) throws IOException {
		InputStream in = getContentResolver().openInputStream(source);
		try {
			FileOutputStream out = new FileOutputStream(new File(imageUri.getPath()));
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Doubles the sample size while both halved sides, divided by it, still exceed the request.
	 * For 4000x3000 with 600x600: half is 2000x1500; 1 goes to 2, then 2 goes to 4, and at 4 the
	 * check 500>600 fails, so the result is 4.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
											int reqWidth, int reqHeight) {
		// 原图片的高宽
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// 计算inSampleSize
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * The IM profile gets the new face only once 614 has saved it (see onCreate).
	 */
	public void uploadImage() {
		// Decodes the temp file with its longest side brought near 960, then uploads it with
		// sequence id 0. If the file cannot be decoded, nothing is sent.
		try {
			Bitmap bitmap = getThumbnail(imageUri,960);
			if (bitmap != null) {
				saveAndReqUploadImage(bitmap, 0);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	RotatingLoadingPopup popWindowLoding;

	public void saveAndReqUploadImage(Bitmap bitmap, int msgSeqId) {
		// Scales the bitmap to fit within 950x950 before compressing it to JPEG at quality 90.
		int[] onlySize = AppCommonUtils.computeScaledSize(bitmap.getWidth(), bitmap.getHeight(), 950, 950);

		Bitmap sourcebitmap = Bitmap.createScaledBitmap(bitmap, onlySize[0], onlySize[1], true);
		LogUtil.log(TAG, "源W:" + sourcebitmap.getWidth() + "，源H：" + sourcebitmap.getHeight() + ",压缩W：" + onlySize[0] + ",压缩H：" + onlySize[1]);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		sourcebitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		final byte[] byteArray = out.toByteArray();

		String newFileName = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());


		/*服务器存储的路径*/
		String filePath = "/faces/" + "face_" + newFileName + ".jpg";
		/*本地存储的路径*/
		String fileAbsolutePath = getExternalFilesDir("faces").getAbsolutePath() + "/face_" + newFileName + ".jpg";
		LogUtil.log(TAG, "filePath=" + filePath + ",fileAbsolutePath=" + fileAbsolutePath);

		// 三种尺寸：min、large、src
		ArrayList<FileDao> fileDaos = new ArrayList<>();
		// Describes three server-side copies of the upload: level 0 is 120 px at quality 100,
		// level 1 is 500 px at quality 100, and level 2 is 900 px at quality 80. Each is stored
		// under /faces/<level folder>/ with the shared timestamped name.
		for (int i = 0; i < 3; i++) {
			FileDao fileDao = new FileDao();
			int faceSize = 480;
			int quality = 80;
			switch (i) {
				case 0:
					faceSize = 120;
					quality = 100;
					break;
				case 1:
					faceSize = 500;
					quality = 100;
					break;
				case 2:
					faceSize = 900;
					quality = 80;
					break;
				default:
					break;
			}
			fileDao.setWith(faceSize);
			fileDao.setHeight(faceSize);
			fileDao.setPath("/faces/" + getFaceForment(i) + "/face_" + newFileName + ".jpg");
			fileDao.setType(2);
			fileDao.setQuality(quality);//压缩度
			fileDaos.add(fileDao);
		}

		ImageDao imageDao = new ImageDao();
		imageDao.setPicturePath(filePath);
		imageDao.setPictureID(msgSeqId);
		// The 17-digit timestamp fits in a long.
		imageDao.setPicturePublishTime(Long.valueOf(newFileName));
		imageDao.setPictureDescriber(filePath);//描述信息就是头像完整路径



		ResponseFileDao responseFileDao = new ResponseFileDao();
		responseFileDao.setMsgSeqId(msgSeqId);
		responseFileDao.setPath(filePath);
		responseFileDao.setFileSize(byteArray.length);// 图片总字节数
		responseFileDao.setContext(byteArray);// 本次上传的byte
		responseFileDao.setFileDaos(fileDaos);

		// Shown before the send and dismissed by the 706 handler.
		popWindowLoding = new RotatingLoadingPopup(selfContext);
		popWindowLoding.show();

		FileRequests.sendFileList(ActivityEditFace.this, responseFileDao);

	}

	/**
	 * Decodes twice: first bounds only, then pixels. This needs a fresh stream because the first
	 * decode consumes the first one. A -1 size means the data is not a decodable image, and null
	 * is returned.
	 */
	public Bitmap getThumbnail(Uri uri, int size) throws FileNotFoundException, IOException {
		InputStream input = getContentResolver().openInputStream(uri);

		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		onlyBoundsOptions.inJustDecodeBounds = true;
		onlyBoundsOptions.inDither = true;// optional
		onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
		BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		input.close();
		if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1))
			return null;

		int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight : onlyBoundsOptions.outWidth;

		// Integer division, then rounded down to a power of two. A 4000 px side gives 4000/960 =
		// 4, so it is sampled by 4 to about 1000 px. A 3000 px side gives 3, which becomes 2, so
		// it is sampled to about 1500 px.
		double ratio = (originalSize > size) ? (originalSize / size) : 1.0;

		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
		bitmapOptions.inDither = true;// optional
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		input = getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
		input.close();
		return bitmap;
	}

	private int getPowerOfTwoForSampleRatio(double ratio) {
		// Keeps the highest power of two not above the ratio. A ratio below 1 would give 0, which
		// is mapped to 1.
		int k = Integer.highestOneBit((int) Math.floor(ratio));
		if (k == 0)
			return 1;
		else
			return k;
	}

	private Uri imageUri;
	private CutPhotoPopup popAnswer;

	/**
	 * Points imageUri at one fixed face_temp.jpg under the app's external faces/src folder,
	 * creating the folder if needed. Every capture or pick overwrites this same file.
	 */
	public void initImageUri() {
		String dirPath = AppCommonUtils.getExternalFilesPath(selfContext) + "/faces/" + "src" +"/";
		String fileAbsolutePath = dirPath + "face_temp" +".jpg";
		File file = new File(dirPath);
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}
		imageUri = Uri.parse("file://" + fileAbsolutePath);
	}

}

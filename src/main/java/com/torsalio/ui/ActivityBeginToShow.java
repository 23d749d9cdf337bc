/*
 * Lets the user start a new live broadcast or resume a running one, and choose and upload a cover
 * image first. onCreate reads the BUNDLE_TYPE extra and the bound service id, builds the views,
 * registers processors for messages 51010, 51002, 51004 and 706, and then sends a room-status
 * query. The 51010 handler stores the room state, and onClick branches on that state. A cover goes
 * from the camera or the gallery into imageUri, through onActivityResult and uploadImage, and then
 * to the file service; the 706 handler records cachePath. Starting a broadcast sends an
 * announcement, then a flags request with action 1 if the 51002 reply succeeds, and finally opens
 * the publisher when the 51004 reply succeeds.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.ApplicationStudioDao;
import com.torsalio.dao.FileDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.PlayRoomIsOpen;
import com.torsalio.dao.response.ResponseFileDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.popwindows.CutPhotoPopup;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.FileRequests;
import com.torsalio.request.LiveRoomRequests;
import com.torsalio.response.FileParser;
import com.torsalio.response.LiveResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.navigation.FaceImageLoader;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.FaceImageView;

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

public class ActivityBeginToShow extends BaseActivity implements View.OnClickListener,FinishCallback,FaceImageLoader.OnCompleteListener{
	
	private static final String TAG = ActivityBeginToShow.class.getSimpleName();
	
	/**
	 * Codes shared by the server room state and the BUNDLE_TYPE extra. The state switches handle
	 * 0, 1 and 4, while 2 is only compared against initType.
	 */
	private static final int BEGIN_TO_SHOW_NOT_BROADCAST = 0;
	private static final int BEGIN_TO_SHOW_BROADCAST = 1;
	private static final int BEGIN_TO_SHOW_CLOSE_BROADCAST = 2;
	private static final int BEGIN_TO_SHOW_LEAVE_BROADCAST = 4;
	
	private FaceImageLoader faceViewManager;
	
	private int serviceId;
	
	/**
	 * Stays -1 only until setResultData stores the extra, which defaults to
	 * BEGIN_TO_SHOW_NOT_BROADCAST (0).
	 */
	private int initType = -1;
	
	private RelativeLayout mCenterLayout;
	
	private EditText et_title;
	private Button submit;
	
	/** 顶部标题 */
	private TextView mImmerseTitle;
	
	/** 返回 */
	private RelativeLayout back;
	/** 提示 */
	private TextView hint;
	/** 背景 */
	private ImageView bg;
	
	private CutPhotoPopup popAnswer;
	
	private String title = "";
	/** 主题 */
	private String topic = "";
	
	private String location = "11";
	private String path = "11";
	
	/**
	 * File URI built by initImageUri. The camera, the gallery crop and the system crop all write
	 * to it, and uploadImage reads from it.
	 */
	private Uri imageUri;
	
	/**
	 * TAKE_PICTURE_FROM_LOCAL is also the request code passed to the system crop, so a cropped
	 * camera photo ends up in the same upload branch as a gallery pick.
	 */
	private final static int TAKE_PICTURE_FROM_CAMERA = 1; 
	private final static int TAKE_PICTURE_FROM_LOCAL = 2; 
	
	/**
	 * Square output size in pixels for the camera crop; saveAndReqUploadImage declares a local
	 * imgWH that hides this field.
	 */
	final int imgWH = 600;
	
	/**
	 * Set to true only by a successful 706 reply; checkTitleAndIcon refuses to submit until it is
	 * true.
	 */
	private boolean isIconGetFinish = false;
	
	/** 封面 */
	private FaceImageView icon;
	/**
	 * Path of the first file in the 706 reply. It is null until an upload succeeds, and it is sent
	 * as the cover in reqApplicationStudio.
	 */
	private String cachePath;
	
	private ImageLoader picassoUtil;
	private RotatingLoadingPopup popWindowLoding;
	
	/**
	 * Written by the 51002 handler; the 51004 handler reads its push URL and topic id from it.
	 */
	private ApplicationStudioDao applicationStudioDao;
	/**
	 * Written by the 51010 handler; onClick resumes a running broadcast with its push URL, topic
	 * id and topic.
	 */
	private PlayRoomIsOpen playRoomIsOpen;
	
	/** 当前直播状态 */
	private int state;
	
	@Override
	public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
		setSetActionBarDefault(false);
		return super.onCreateView(name, context, attrs);
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.log(TAG, "onCreate");
		// Order matters: views must exist before initData and initEvent use them. The processors
		// in initResp are registered before initReq sends the status query.
		setResultData();
		initActionBar();
		initView();
		initData();
		initEvent();
		initResp();
		initReq();
	}
	
	private void setResultData() {
		initType = getIntent().getIntExtra("BUNDLE_TYPE", BEGIN_TO_SHOW_NOT_BROADCAST);
		LogUtil.log(TAG, "页面参数"+" initType:" + initType);
		setTitle("我的直播-开直播");
		serviceId = AppCommonUtils.getSaveFileServiceId();
		// finish() does not end onCreate, so the remaining init steps still run with the
		// non-positive id.
		if(serviceId <= 0){
			LogUtil.toast(selfContext, "未绑定投顾");
			ActivityBeginToShow.this.finish();
		}
		LogUtil.log(TAG, "绑定的服务号："+serviceId);
	}
	
	public void initActionBar(){
		// On API 19 and above, adds the status bar height as a top margin so the custom bar sits
		// below the status bar. The null check covers layouts without that bar.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			LinearLayout barLayout = (LinearLayout) this.findViewById(R.id.rl_action_bar_root);
			if(null != barLayout){
				LinearLayout.LayoutParams parm = (LinearLayout.LayoutParams) barLayout.getLayoutParams();
				parm.topMargin = getStatusBarHeight();
				barLayout.setLayoutParams(parm);
			}
		}
		mImmerseTitle = (TextView) this.findView(R.id.immerse_title);
		mImmerseTitle.setText(getResources().getString(R.string.activity_new_live_room_begin_to_show));
		back = (RelativeLayout)findView(R.id.immerse_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActivityBeginToShow.this.finish();
			}
		});
	}
	
	private void initView() {
		icon = (FaceImageView)findViewById(R.id.activity_begin_to_show_icon);
		et_title = (EditText)findViewById(R.id.activity_begin_to_show_title);
		submit = (Button)findViewById(R.id.activity_begin_to_show_submit);
		hint = (TextView)findView(R.id.activity_begin_to_show_hint);
		
		mCenterLayout = (RelativeLayout)findView(R.id.center_layout_for_begin_to_show);
		bg = (ImageView)findView(R.id.enter_layout_for_begin_to_show_bg);
	}
	
	private void initData() {
		initImageUri();
		// This activity is the completion listener, so onComplete sets the face path from
		// cachePath when the loader reports completion.
		faceViewManager = new FaceImageLoader(this, true,this);
		icon.init(faceViewManager);
		
		popAnswer = new CutPhotoPopup(selfContext);
		popAnswer.setAnimationStyle(R.style.take_photo_anim);
		
		picassoUtil = new ImageLoader(selfContext,this);
		popWindowLoding = new RotatingLoadingPopup(selfContext);
		
		Picasso.with(selfContext)
		.load(R.drawable.open_live)
		.into(bg);
	}
	
	private void initEvent() {
		submit.setOnClickListener(this);
		icon.setOnClickListener(this);
		
		popAnswer.setListener(new CutPhotoPopup.OnCutChoiceListener() {

			@Override
			public void cutShot() {
				// The camera writes the full image to imageUri. Its result may carry no data URI,
				// and onActivityResult handles both cases.
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
				i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(i, TAKE_PICTURE_FROM_CAMERA);
			}

			@Override
			public void cutAlbum() {
				Intent intent;
				// Below API 19 uses GET_CONTENT, otherwise PICK. The extras ask the picking app
				// for a square 960 by 960 JPEG written to imageUri rather than returned inline,
				// which is why the result branch decodes imageUri.
				if (Build.VERSION.SDK_INT < 19) {
					intent = new Intent("android.intent.action.GET_CONTENT");
				} else {
					intent = new Intent("android.intent.action.PICK");
				}
				intent.setType("image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 960);
				intent.putExtra("outputY", 960);
				intent.putExtra("scale", true);
				intent.putExtra("return-data", false);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", true);
				startActivityForResult(intent, TAKE_PICTURE_FROM_LOCAL);
			}
		});
	}
	
	private void initReq() {
		LiveRoomRequests.sendRoomIndex(selfContext,serviceId,2);
	}
	
	private void initResp() {
		initPlayRoomIsOpenResp();
		initApplicationStudioResp();
		initLiveStateControlResp();
		repUploadZipFile();
	}
	
	//申请直播间
	private void initApplicationStudioResp() {
		// Reply to the announcement sent from onClick. State 0 keeps the loading popup up and
		// chains the flags request with action 1. Any other state dismisses the popup and shows a
		// toast.
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_NEW_LIVE_ROOM, 51002, new ServiceChannelManager.MessageReceiver() {
			
			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "OnReceive51002");
				applicationStudioDao = LiveResponseParser.parseApplicationStudio(msg);
				switch (applicationStudioDao.getState()) {
				case 0://直播间申请成功
					
					reqLiveStateControl(applicationStudioDao.getTopicID(), 1);
					break;
				case 1://已存在未关播的直播
					LogUtil.toast(selfContext, "已存在未关播的直播");
					popWindowLoding.dismiss();
					break;
				default:
					LogUtil.toast(selfContext, "申请直播发生错误，请重新申请");
					popWindowLoding.dismiss();
					break;
				}
			}
		});
	}
	
	
	private void initLiveStateControlResp() {
		// Dismisses the loading popup on every reply. It navigates only when the state is 0 and a
		// 51002 result exists, and it passes the title field's current trimmed text as the topic.
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_NEW_LIVE_ROOM, 51004, new ServiceChannelManager.MessageReceiver() {
			
			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "OnReceive51004");
				popWindowLoding.dismiss();
				if(LiveResponseParser.parseLiveStateControl(msg).getState() == 0){
					if(applicationStudioDao != null){
						toActivityLivePublisher(applicationStudioDao.getPushURL(), applicationStudioDao.getTopicID(),et_title.getText().toString().trim());
					}
				}else{
					LogUtil.toast(selfContext, "开启直播失败");
				}
					
			}
		});
	}
	
	private void toActivityLivePublisher(String url,int topicID,String topic){
		// finish() removes this screen, so pressing back in the publisher does not return here.
		ActivityNavigator.startLivePublisher(selfContext, url, topicID, topic);
		finish();
	}
	
	//查询直播间状态
	private void initPlayRoomIsOpenResp() {
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_NEW_LIVE_ROOM, 51010, new ServiceChannelManager.MessageReceiver() {
			
			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "OnReceive51010");
				
				playRoomIsOpen = LiveResponseParser.parsePlayRoomIsOpen(msg);
				// Only errorCode 0 enables the submit button and updates the UI. On another code,
				// state keeps its previous value (0 at first).
				if(playRoomIsOpen.getErrorCode() == 0){
					playRoomIsOpen.getBroadcastType();
					submit.setClickable(true);
					submit.setEnabled(true);
					state = playRoomIsOpen.getState();
					// State 0 shows the title field. States 1 and 4 hide the field, show the hint
					// and load cachePath into the icon over the placeholder drawable. Any other
					// value, such as 2, is stored but changes no view.
					switch (state) {
					case BEGIN_TO_SHOW_NOT_BROADCAST:
						hint.setVisibility(View.GONE);
						et_title.setVisibility(View.VISIBLE);
						submit.setText("开启直播");
						break;
					case BEGIN_TO_SHOW_BROADCAST:
						picassoUtil.loadImageWithPlaceholder(cachePath, R.drawable.new_live_room_begin_to_show_icon, 1, icon);
						hint.setVisibility(View.VISIBLE);
						et_title.setVisibility(View.GONE);
						submit.setText("继续直播");
						break;
					case BEGIN_TO_SHOW_LEAVE_BROADCAST:
						picassoUtil.loadImageWithPlaceholder(cachePath, R.drawable.new_live_room_begin_to_show_icon, 1, icon);
						hint.setVisibility(View.VISIBLE);
						et_title.setVisibility(View.GONE);
						submit.setText("继续直播");
						break;
					default:
						break;
					}
				}
			}
		});
	}
	
	private void reqApplicationStudio() {
		// Must run after checkTitleAndIcon, which fills topic. cachePath is the uploaded cover
		// path.
		LiveRoomRequests.sendRoomAnnouncement(selfContext,serviceId,topic,"",cachePath,2);
	}
	
	private void reqLiveStateControl(int topicID,int action){
		// Called from the 51002 handler with action 1 and the topic id the server returned.
		LiveRoomRequests.sendRoomFlags(selfContext,serviceId,topicID,action);
	}
	
	
	// 从Uri中读取URI相对应的Bitmap对象
	private Bitmap decodeUriAsBitmap(Uri uri) {
		// Returns null if the URI cannot be opened or BitmapFactory cannot decode the stream. The
		// stream is closed in finally, and a failure to close is only logged.
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * 安卓自带裁剪程序
	 */
	private void cropImageUriCamera( Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent;
		// Reads from and writes to the same URI, so the cropped square replaces the photo in place
		// at outputX by outputY pixels.
		intent = new Intent("com.android.camera.action.CROP");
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
	 * 读取大图的缩略图
	 */
	public Bitmap getThumbnail(Uri photoUri, int screenWidth)
			throws FileNotFoundException, IOException {
		// First pass decodes bounds only, so outWidth and outHeight are known without allocating
		// pixels; the stream is then reopened for the real decode.
		InputStream is = getContentResolver().openInputStream(photoUri);
		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		onlyBoundsOptions.inJustDecodeBounds = true;
		onlyBoundsOptions.inDither = true;
		onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeStream(is, null, onlyBoundsOptions);
		is.close();

		// BitmapFactory leaves -1 in the bounds when the data is not a decodable image, and the
		// caller treats the null result as a read failure.
		if ((onlyBoundsOptions.outWidth == -1)
				|| (onlyBoundsOptions.outHeight == -1)) {
			return null;
		}

		int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight
				: onlyBoundsOptions.outWidth;

		// Both operands are ints, so the quotient is truncated before it becomes a double. For
		// example, a 3000 px long side with a 960 target gives 3, and a 900 px side gives 1.0.
		double ratio = (originalSize > screenWidth) ? (originalSize / screenWidth)
				: 1.0;

		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
		bitmapOptions.inDither = true;
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		is = getContentResolver().openInputStream(photoUri);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, bitmapOptions);
		is.close();
		return bitmap;
	}

	private int getPowerOfTwoForSampleRatio(double ratio) {
		// Rounds down to a power of two, as inSampleSize expects. For example, 3 becomes 2 and 5
		// becomes 4, and a ratio below 1 gives 0, which maps to 1.
		int k = Integer.highestOneBit((int) Math.floor(ratio));
		if (k == 0)
			return 1;
		else
			return k;
	}
	
	/**上传图片操作*/
	public void uploadImage(){
		try {
			// The caller has already shown the loading popup, so every failure path here dismisses
			// it. A successful send leaves the popup for the 706 handler to dismiss.
			Bitmap bitmap = getThumbnail(imageUri, 960);
			if (bitmap == null) {
				popWindowLoding.dismiss();
				LogUtil.toast(selfContext, "图片读取失败");
				return;
			}
			saveAndReqUploadImage(bitmap,0);
		} catch (IOException e) {
			e.printStackTrace();
			popWindowLoding.dismiss();
			LogUtil.toast(selfContext, "图片读取失败");
		}
	}

	/**
	 * Fits the bitmap within 950 by 950, compresses it to JPEG at quality 90, and sends the bytes
	 * with three size descriptors through FileRequests.sendFileList; the 706 processor reads the
	 * server's file list.
	 */
	public void saveAndReqUploadImage(Bitmap bitmap,int msgSeqId){
		int[] whInt = AppCommonUtils.computeScaledSize(bitmap.getWidth(), bitmap.getHeight(), 950, 950);
		bitmap = Bitmap.createScaledBitmap(bitmap, whInt[0], whInt[1], true);
		LogUtil.log(TAG, "源W:"+bitmap.getWidth()+"，源H："+bitmap.getHeight()+",压缩W："+whInt[0]+",压缩H："+whInt[1]);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
		byte[] bytes = bos.toByteArray();
		
		// A 17-digit millisecond timestamp names the file. The same value forms every variant path
		// and, parsed with Long.valueOf, the publish time, and 17 digits fit in a long.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String currentTime = sdf.format(new Date());
		String filePath = "/faces/face_"+currentTime+".jpg";
		String fileAbsolutePath = getExternalFilesDir("faces").getAbsolutePath()+"/face_"+currentTime+".jpg";
		LogUtil.log(TAG, "filePath="+filePath+",fileAbsolutePath="+fileAbsolutePath);
		
		ArrayList<FileDao> fileDaos = new ArrayList<FileDao>();
		FileDao fd;
		// i=0 gives width 120 at quality 100 under /faces/min/, i=1 gives 500 at 100 under
		// /faces/large/, and i=2 gives 900 at 80 under /faces/src/. Each height is half the width,
		// for example 500 gives 250, so the 480 and 80 defaults are always overwritten.
		for (int i = 0; i < 3; i++) {
			fd = new FileDao();
			int imgWH = 480;
			int qual = 80;
			switch (i) {
			case 0:
				imgWH = 120;
				qual = 100;
				break;
			case 1:
				imgWH = 500;
				qual = 100;
				break;
			case 2:
				imgWH = 900;
				qual = 80;
				break;
			default:
				break;
			}
			fd.setWith(imgWH);
			fd.setHeight(imgWH / 2);
			fd.setPath("/faces/"+getFaceForment(i)+"/face_"+currentTime+".jpg");
			fd.setType(2);
			fd.setQuality(qual);
			fileDaos.add(fd);
		}

		ImageDao imgDao = new ImageDao();
		imgDao.setPicturePath(filePath);
		imgDao.setPictureID(msgSeqId);
		imgDao.setPicturePublishTime(Long.valueOf(currentTime));
		imgDao.setPictureDescriber(filePath);
		
		// Carries the compressed bytes and their length, the base path and msgSeqId, which is 0
		// when called from uploadImage.
		ResponseFileDao rfDao = new ResponseFileDao();
		rfDao.setMsgSeqId(msgSeqId);
		rfDao.setPath(filePath);
		rfDao.setFileSize(bytes.length);
		rfDao.setContext(bytes);
		rfDao.setFileDaos(fileDaos);
		
		FileRequests.sendFileList(this,rfDao);
	}
	
	
	public void repUploadZipFile(){
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_FILE, 706, new ServiceChannelManager.MessageReceiver() {
			
			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "onReceive706");
				ResponseFileDao rfd = FileParser.parseFileList(msg);
				// On success, keeps the first entry's path as the cover, marks the upload done so
				// submit can pass, and dismisses the loading popup. On error, only the popup and a
				// toast are handled.
				if(!rfd.isMsgErr()){	//返回数据正常时
					rfd.getPath();
					ArrayList<FileDao> fileDaos = rfd.getFileDaos();
					for (FileDao fileDao : fileDaos) {
						LogUtil.log(TAG, "图片W="+fileDao.getWith()+",H="+fileDao.getHeight()+",path = "+fileDao.getPath()+",size="+fileDao.getSize());
					}
					cachePath = fileDaos.get(0).getPath();
					LogUtil.log(TAG, "图片上传完成");
					isIconGetFinish = true;
					popWindowLoding.dismiss();
					LogUtil.toast(selfContext, "图片上传完成!");
				}else{
					popWindowLoding.dismiss();
					LogUtil.toast(selfContext, "图片上传失败");
				}
			}
		});
	}
	
	/**
	 * Maps 0, 1 and 2 to the min, large and src folder names; any other value gives an empty
	 * string.
	 */
	public String getFaceForment(int type){
		String formatStr = "";
		switch (type) {
		case 0:
			formatStr = "min";
			break;
		case 1:
			formatStr = "large";
			break;
		case 2:
			formatStr = "src";
			break;
		}
		return formatStr;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.log(TAG, "onActivityResult" + " requestCode:" + requestCode + " resultCode:" + resultCode);
		// Result codes other than RESULT_OK are ignored in every branch, so a cancelled pick or
		// crop leaves the earlier cover and upload state unchanged.
		switch(requestCode) {
			case  TAKE_PICTURE_FROM_CAMERA:{
				switch(resultCode){
					case RESULT_OK: {
						// With EXTRA_OUTPUT set, the photo is already in imageUri even when no
						// data URI comes back. Either way imageUri is cropped to 600 by 600 with
						// the LOCAL request code.
						if (data == null || data.getData() == null) {
							cropImageUriCamera(imageUri, imgWH, imgWH, TAKE_PICTURE_FROM_LOCAL);
							return;
						}
						 Bitmap bitmap = decodeUriAsBitmap(data.getData()); 
						icon.setImageBitmap(bitmap);
						cropImageUriCamera(imageUri, imgWH, imgWH, TAKE_PICTURE_FROM_LOCAL);
					}
					break;
				default :
					break;
				}
			}
		break;
		case  TAKE_PICTURE_FROM_LOCAL: {
			switch(resultCode){
				case RESULT_OK: {
					// Shows the crop result as a preview, then uploadImage decodes imageUri again
					// as a sampled thumbnail for the upload.
					if (imageUri != null) {
						Bitmap bitmap = decodeUriAsBitmap(imageUri);
						icon.setImageBitmap(bitmap);
						LogUtil.log(TAG, "=========="+"imageUri = "+imageUri);
						popWindowLoding.show();
						uploadImage();
					}
					
				}
			break;
			default :
				break;
			}
		}
		break;
		// Handles request code 3 with a bitmap returned inline as the data extra. It compresses
		// the bitmap to quality 90, shows it in the face view and the icon, and writes the bytes
		// under the external faces directory.
		case  3: {
			switch(resultCode){
				case RESULT_OK: {
					Bitmap bitmap = (Bitmap)data.getParcelableExtra("data");
					byte[] b = FileUtil.compressBitmap(bitmap, 90);
					Bitmap decodeStream = BitmapFactory.decodeStream(new ByteArrayInputStream(b));
					ImageView ivFace = (ImageView)findViewById(R.id.face);
					ivFace.setImageBitmap(decodeStream);
					ivFace.setImageBitmap(bitmap);
					icon.setImageBitmap(bitmap);
					
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
					String currentTime = sdf.format(new Date());
					String filePath = "/faces/face_"+currentTime+".jpg";
					String fileAbsolutePath = getExternalFilesDir("faces").getAbsolutePath()+"/face_"+currentTime+".jpg";
					try {
						File file = new File(fileAbsolutePath);
						if(file.getParentFile().exists()){
							file.getParentFile().mkdirs();
						}else if(file.exists()){
							file.delete();
						}
						file.createNewFile();
						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(file);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						fos.write(b, 0, b.length);
						fos.flush();
						fos.close();
						
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				}
			break;
			default :
				break;
			}
		}
		break;
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_begin_to_show);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_begin_to_show_icon:
			// The cover can only be changed while the state is BEGIN_TO_SHOW_NOT_BROADCAST, before
			// the first 51010 reply too, because state starts at 0.
			if(state == 0){
				popAnswer.show();
			}else{
				LogUtil.toast(selfContext, "直播中无法修改封面,主题");
			}
			
			break;
		case R.id.activity_begin_to_show_submit:
			// State 0 starts a new broadcast after validation. States 1 and 4 depend on initType:
			// 1 blocks with a toast, 2 resumes at once from the stored status reply with no new
			// request, and any other initType does nothing.
			switch (state) {
			case BEGIN_TO_SHOW_NOT_BROADCAST:
				if(checkTitleAndIcon()){
					popWindowLoding.show();
					reqApplicationStudio();
				}
				break;
			case BEGIN_TO_SHOW_BROADCAST:
				if(initType == BEGIN_TO_SHOW_BROADCAST){
					LogUtil.toast(selfContext, "存在未关闭图文直播，请先关播");
				}else if(initType == BEGIN_TO_SHOW_CLOSE_BROADCAST){
					toActivityLivePublisher(playRoomIsOpen.getPushURL(), playRoomIsOpen.getTopicID(),playRoomIsOpen.getTopic());
				}
				break;
			case BEGIN_TO_SHOW_LEAVE_BROADCAST:
				if(initType == BEGIN_TO_SHOW_BROADCAST){
					LogUtil.toast(selfContext, "存在未关闭图文直播，请先关播");
				}else if(initType == BEGIN_TO_SHOW_CLOSE_BROADCAST){
					toActivityLivePublisher(playRoomIsOpen.getPushURL(), playRoomIsOpen.getTopicID(),playRoomIsOpen.getTopic());
				}
				break;

			default:
				break;
			}
			break;
		}
	}
	
	/**
	 * Stores the trimmed title in topic as a side effect for reqApplicationStudio. A visible
	 * loading popup is taken to mean the cover upload is still running.
	 */
	private boolean checkTitleAndIcon() {
		/** 校验主题和封面 */
		boolean isCheckPass = false;
		topic = et_title.getText().toString().trim();
		if("".equals(topic)){
			LogUtil.toast(selfContext, "请输入主题");
		}
		else if(!isIconGetFinish){
			if(popWindowLoding.isShowing()){
				LogUtil.toast(selfContext, "图片上传当中，请耐心等候");
			}else{
				LogUtil.toast(selfContext, "请选择视频封面");
			}
		}else{
			isCheckPass = true;
		}
		return isCheckPass;
	}
	
	@Override
	public void onComplete() {
		// Builds the face URL from cachePath with the same size argument 1 that the Picasso loads
		// use.
		String iconPicUrl = AppCommonUtils.buildFacesPath(cachePath, 1);
		icon.setFacePath(iconPicUrl, true, 1);
	}
	
	public void initImageUri(){
		// Uses a fixed file name, so each new capture or pick overwrites the previous temporary
		// cover. The directory is created if it is missing or is not a directory.
		String externalPath = AppCommonUtils.getExternalFilesPath(selfContext) + "/faces/src/";
		String iconPicUrl = externalPath + "face_video.jpg";
		File mTempPhotoFile = new File(externalPath);
		if(!mTempPhotoFile.exists() || !mTempPhotoFile.isDirectory()){
			mTempPhotoFile.mkdirs();
		}
		imageUri = Uri.parse("file://"+iconPicUrl);
	}
	
	@Override
	public void onFinish(Object obj) {
		// Reloads cachePath into the icon over the placeholder drawable, as the BROADCAST and
		// LEAVE_BROADCAST states do.
		String iconUrl = cachePath;
		picassoUtil.loadImageWithPlaceholder(iconUrl, R.drawable.new_live_room_begin_to_show_icon, 1, icon);
	}
}

/*
 * Drives an advisor-certification screen whose visible pane is chosen by the auth status that the
 * server returns. onCreate binds the views, builds the submit listener, and registers receivers
 * for file-service code 702 and auth-service codes 618, 620 and 622; it then sends the initial
 * status request. Each of the three photo buttons opens the gallery with request code 1, 2 or 3.
 * The code follows the picked image through compression, a local copy and the upload, and the 702
 * reply uses it to find the slot that should store the server path. Submit checks the three text
 * fields and the three stored paths, then sends them together; the 620 reply then switches to the
 * processing pane.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.CheckAuthDao;
import com.torsalio.dao.GetAuthInfoDao;
import com.torsalio.dao.SaveAuthInfoDao;
import com.torsalio.dao.UploadFileDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.AuthRequests;
import com.torsalio.request.FileRequests;
import com.torsalio.response.FileParser;
import com.torsalio.response.UserResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityAuthSecurity extends BaseActivity {
	EditText name = null;
	EditText idCard = null;
	EditText idCardAut = null;
	
	Button uploadIdCardFace = null;
	Button uploadIdCardBack = null;
	Button uploadIdCardWithYou = null;
	
	ImageView idCardFacePic = null;
	ImageView idCardBackPic = null;
	ImageView idCardWithYouPic = null;
	
	ProgressBar idCardFaceProcess = null;
	ProgressBar idCardBackProcess = null;
	ProgressBar idCardWithYouProcess = null;
	
	TextView idCardFaceHint = null;
	TextView idCardBackHint = null;
	TextView idCardWithYouHint = null;
	
	/**
	 * These hold the server path from a successful upload for each slot. They are null while an
	 * upload is running or after it fails, and submit refuses to send until all three are
	 * non-empty.
	 */
	String uploadedIdCardFacePath = null;
	String uploadedIdCardBackPath = null;
	String uploadedIdCardWithYouPath = null;
	
	LinearLayout uploadPane = null;
	LinearLayout processPane = null;
	LinearLayout infoPane = null;
	LinearLayout failedPane = null;
	LinearLayout waitPane = null;
	
	TextView nameShow = null;
	TextView idCardShow = null;
	TextView idCardAutShow = null;
	
	/**
	 * Built once in onCreate and attached as the action-bar text button only when the upload pane
	 * is shown; HideAll detaches it.
	 */
	View.OnClickListener submitListener = null;
	
	/**
	 * Read once at creation and sent with every auth request this screen makes.
	 */
	int userId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("投顾认证");

		this.name = (EditText)findViewById(R.id.name);
		this.idCard = (EditText)findViewById(R.id.id_card);
		this.idCardAut = (EditText)findViewById(R.id.id_card_aut);
	
		this.uploadIdCardFace = (Button)findViewById(R.id.id_card_face_button);
		this.uploadIdCardBack = (Button)findViewById(R.id.id_card_back_button);
		this.uploadIdCardWithYou = (Button)findViewById(R.id.id_card_with_you_button);

		this.idCardFacePic = (ImageView)findViewById(R.id.id_card_face_picture);
		this.idCardBackPic = (ImageView)findViewById(R.id.id_card_back_picture);
		this.idCardWithYouPic = (ImageView)findViewById(R.id.id_card_with_you_picture);

		this.idCardFaceProcess = (ProgressBar)findViewById(R.id.id_card_face_p);
		this.idCardBackProcess = (ProgressBar)findViewById(R.id.id_card_back_p);
		this.idCardWithYouProcess = (ProgressBar)findViewById(R.id.id_card_with_you_p);

		this.idCardFaceHint = (TextView)findViewById(R.id.id_card_face_pic_h);
		this.idCardBackHint = (TextView)findViewById(R.id.id_card_back_pic_h);
		this.idCardWithYouHint = (TextView)findViewById(R.id.id_card_with_you_pic_h);
		
		this.uploadPane = (LinearLayout)findViewById(R.id.upload_pane);
		this.processPane = (LinearLayout)findViewById(R.id.process_pane);
		this.infoPane = (LinearLayout)findViewById(R.id.info_pane);
		this.failedPane = (LinearLayout)findViewById(R.id.failed_pane);
		this.waitPane = (LinearLayout)findViewById(R.id.wait_pane);
		
		this.nameShow = (TextView)findViewById(R.id.name_show);
		this.idCardShow = (TextView)findViewById(R.id.id_card_show);
		this.idCardAutShow = (TextView)findViewById(R.id.id_card_aut_show);
		
		this.userId = getApp().getUserHelper().getUserInfoDao().getUserId();
		
		this.setShowActionBarButton(1);
		
		submitListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String sName = name.getText().toString();
				String sIdCard = idCard.getText().toString();
				String sIdCardAut = idCardAut.getText().toString();
				// The checks run in order and stop at the first gap, so only one toast appears per
				// tap.
				if(sName == null || sName.equals("")) {
					showToastShortMsg("请输入姓名");
					return;
				}
				if(sIdCard == null || sIdCard.equals("")) {
					showToastShortMsg("请输入身份证号码");
					return;
				}
				if(sIdCardAut == null || sIdCardAut.equals("")) {
					showToastShortMsg("请输入投资咨询资格证书编码");
					return;
				}
				if(uploadedIdCardFacePath == null || uploadedIdCardFacePath.equals("")) {
					showToastShortMsg("请先上传身份证正面照片");
					return;
				}
				if(uploadedIdCardBackPath == null || uploadedIdCardBackPath.equals("")) {
					showToastShortMsg("请先上传身份证背面照片");
					return;
				}
				if(uploadedIdCardWithYouPath == null || uploadedIdCardWithYouPath.equals("")) {
					showToastShortMsg("请先上传手持身份证照片");
					return;
				}
				LogUtil.log("auth", "Send SaveAuthInfo to auth service.");
				// All six values go out in one request; the outcome arrives through the 620
				// receiver.
				AuthRequests.sendUpdateInfo(ActivityAuthSecurity.this, 
							0, 
							ActivityAuthSecurity.this.userId, 
							sIdCard, 
							uploadedIdCardFacePath, 
							uploadedIdCardBackPath, 
							uploadedIdCardWithYouPath, 
							sIdCardAut, 
							sName);
			}
		};
		
		uploadIdCardFace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
                // Request codes 1, 2 and 3 mark the face, back and hand-held slots respectively.
                // The same code is later passed to sendFileUpload, so the upload reply can be
                // matched to its slot.
                startActivityForResult(intent, 1); 
			}
		});
		uploadIdCardBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
                startActivityForResult(intent, 2); 
			}
		});
		uploadIdCardWithYou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
                startActivityForResult(intent, 3); 
			}
		});
		
		Button resubmitBtn = (Button)findViewById(R.id.resubmit_btn);
		resubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shown from the failed pane. It returns the user to the upload form with submit
				// re-attached, and any paths already uploaded are kept.
				ActivityAuthSecurity.this.HideAll();
				ActivityAuthSecurity.this.uploadPane.setVisibility(View.VISIBLE);
				ActivityAuthSecurity.this.setActionBarTextButton("提交", submitListener);
			}
		});
		
		// 注册消息接收函数
		this.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FILE, 702 , new ServiceChannelManager.MessageReceiver() {    		
			@Override    		
			public void onReceive(Message msg) {    			
				UploadFileDao dao = FileParser.parseUploadResult(msg);
				LogUtil.log("file", "Receive upload file result.");
				// changeStateUploaded reads this sequence id as the slot number; a value other
				// than 1 to 3 changes nothing.
				int requestSeqId = dao.getMsgSeqId();
				ActivityAuthSecurity.this.changeStateUploaded(requestSeqId, dao);
			}    	
		});
		this.addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 618 , new ServiceChannelManager.MessageReceiver() {    		
			@Override    		
			public void onReceive(Message msg) {    			
				CheckAuthDao checkAuthDao = UserResponseParser.parseCheckAuth(msg);
				LogUtil.log("auth", "Receive checkAuth result, errCode:"+checkAuthDao.getErrorCode());
				// A non-zero error code only shows a toast, and the pane currently shown stays as
				// it is.
				if(checkAuthDao.getErrorCode() != 0) {
					showToastShortMsg("系统错误，请稍后重试。");
				} else {
					HideAll();
					LogUtil.log("auth", "checkAuthDao.getResult():"+checkAuthDao.getResult()+", userId:"+userId);
					// Maps status to pane: 2 shows processing, 3 shows info and also sends a
					// reset-status request, and 4 shows failed. Any other value, such as 0, shows
					// the upload form with the submit button.
					if(checkAuthDao.getResult() == 2) {
						ActivityAuthSecurity.this.processPane.setVisibility(View.VISIBLE);
					} else if(checkAuthDao.getResult() == 3) {
						ActivityAuthSecurity.this.infoPane.setVisibility(View.VISIBLE);
						AuthRequests.sendResetStatus(ActivityAuthSecurity.this, 0, userId);
					} else if(checkAuthDao.getResult() == 4) {
						ActivityAuthSecurity.this.failedPane.setVisibility(View.VISIBLE);
					} else {
						ActivityAuthSecurity.this.uploadPane.setVisibility(View.VISIBLE);
						ActivityAuthSecurity.this.setActionBarTextButton("提交", submitListener);
					}
				}
			}    	
		});
		this.addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 620 , new ServiceChannelManager.MessageReceiver() {    		
			@Override    		
			public void onReceive(Message msg) {    			
				SaveAuthInfoDao saveAuthInfoDao = UserResponseParser.parseSaveAuthInfo(msg);
				LogUtil.log("auth", "Receive saveAuthInfo result.");
				// A non-zero error code is ignored silently. A non-zero result shows a failure
				// toast and leaves the form in place so the user can try again.
				if(saveAuthInfoDao.getErrorCode() == 0) {
					if(saveAuthInfoDao.getResult() == 0) {
						showToastShortMsg("提交认证信息成功");
						HideAll();
						ActivityAuthSecurity.this.processPane.setVisibility(View.VISIBLE);
					} else {
						showToastShortMsg("提交认证信息失败");
					}
				}
			}    	
		});
		this.addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 622 , new ServiceChannelManager.MessageReceiver() {    		
			@Override   		
			public void onReceive(Message msg) {    			
				GetAuthInfoDao getAuthInfoDao = UserResponseParser.parseGetAuthInfo(msg);
				LogUtil.log("auth", "Receive getAuthInfo result.");
				if(getAuthInfoDao.getErrorCode() == 0) {
					// Fills the read-only labels of the info pane.
					nameShow.setText(getAuthInfoDao.getName());
					idCardShow.setText(getAuthInfoDao.getIdCardNo());
					idCardAutShow.setText(getAuthInfoDao.getSecurityCardNo());
				}
			}    	
		});

		LogUtil.log("auth", "Send CheckAuth to auth service.");
		// Sent only after every receiver is registered, so a handler exists for the reply before
		// it can arrive.
		AuthRequests.sendSetStatus(this, 0, this.userId);
	}
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_auth_security);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        // Only RESULT_OK for codes 1 to 3 leads to an upload; a cancelled pick or any other code
        // is ignored.
        switch (requestCode) {  
            case 1:
                switch (resultCode) {  
                    case RESULT_OK:  
                        uploadPicture(requestCode, data);  
                        break;  
                    default:  
                        break;  
                }  
                break;
            case 2:
                switch (resultCode) {  
                    case RESULT_OK:  
                        uploadPicture(requestCode, data);  
                        break;  
                    default:  
                        break;  
                }  
                break;
            case 3:
                switch (resultCode) {  
                    case RESULT_OK:  
                        uploadPicture(requestCode, data);  
                        break;  
                    default:  
                        break;  
                }  
                 break;
        }  
    }  
	
	private void uploadPicture(int requestCode, Intent data) {
		if(data != null) {
			 Uri selectedImage = data.getData();  
             String[] filePathColumn = { MediaStore.Images.Media.DATA };  
             // Resolves the picked content Uri to a file path through the MediaStore DATA column.
             // A null cursor or an empty result ends the method with nothing shown or sent.
             Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);  
             if(cursor == null) {
            	 return;
             }
             if(!cursor.moveToFirst()) {
            	 cursor.close();
            	 return;
             }
             int columnIndex = cursor.getColumnIndex(filePathColumn[0]);  
             String picturePath = cursor.getString(columnIndex);  
             cursor.close();
             
             // The compressed bytes are what gets previewed, stored locally and uploaded, so all
             // three match. If they cannot be decoded into a bitmap, nothing is shown or sent.
             byte[] upload = FileUtil.compressImage(picturePath, 90, 800, 600);
             Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(upload));
             if(bitmap != null) {
            	changeStateSelected(requestCode, bitmap);
            	// The stamp has 14 digits to the second, so two picks in the same second produce
            	// the same file name.
            	String sDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            	// The remote name sent with the upload; the local copy uses the same stamp inside
            	// the app's external "auth" files folder.
            	String path = "/auth/id_card_"+sDate+".jpg";
            	try {
            		String targetPath = this.getExternalFilesDir("auth").getAbsolutePath()+"/id_card_"+sDate+".jpg";
            		File targetFile = new File(targetPath); 
                    if(targetFile.getParentFile().exists()) {
                    	targetFile.getParentFile().mkdirs();
                    } else {
                    	if(targetFile.exists()) {
                    		targetFile.delete();
                    	}
                    }
                    targetFile.createNewFile();
                    FileOutputStream targetOutput = null;
                    // A failure writing the local copy is only printed; the upload below still
                    // runs because it sends the bytes held in memory.
                    try {
						targetOutput = new FileOutputStream(targetFile);
						targetOutput.write(upload, 0, upload.length); 
						targetOutput.flush();  
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						if(targetOutput != null) {
							targetOutput.close();
						}
					}
            	} catch (IOException e1) {
            		e1.printStackTrace();
            	}
                LogUtil.log("Upload", "Upload file size:"+upload.length);
            	// The request code is passed as the upload's identifier and the byte count as its
            	// length.
            	FileRequests.sendFileUpload(this, requestCode, path, upload.length, upload);
             }
		}
	}
	
	/**
	 * Clears the slot's stored path so submit stays blocked until the reply arrives. It then shows
	 * the preview and progress bar and hides the pick button, so no second pick can start while
	 * uploading.
	 */
	private void changeStateSelected(int requestCode, Bitmap bitmap) {
		switch(requestCode) {
		case 1:
			this.uploadedIdCardFacePath = null;
			this.idCardFacePic.setImageBitmap(bitmap);
			this.idCardFaceProcess.setVisibility(View.VISIBLE);
			this.uploadIdCardFace.setVisibility(View.GONE);
			this.idCardFaceHint.setText("正在上传...");
			break;
		case 2:
			this.uploadedIdCardBackPath = null;
			this.idCardBackPic.setImageBitmap(bitmap);
			this.idCardBackProcess.setVisibility(View.VISIBLE);
			this.uploadIdCardBack.setVisibility(View.GONE);
			this.idCardBackHint.setText("正在上传...");
			break;
		case 3:
			this.uploadedIdCardWithYouPath = null;
			this.idCardWithYouPic.setImageBitmap(bitmap);
			this.idCardWithYouProcess.setVisibility(View.VISIBLE);
			this.uploadIdCardWithYou.setVisibility(View.GONE);
			this.idCardWithYouHint.setText("正在上传...");
			break;
		}
	}
	
	/**
	 * On error, clears the preview and path and brings back the pick button. On success, stores
	 * the server path, keeps the preview and relabels the button for choosing again; both cases
	 * hide the progress bar.
	 */
	private void changeStateUploaded(int requestCode, UploadFileDao dao) {
		switch(requestCode) {
		case 1:
			if(dao.getErrorCode() != 0) {
				this.uploadedIdCardFacePath = null;
				this.idCardFacePic.setImageBitmap(null);
				this.idCardFaceProcess.setVisibility(View.GONE);
				this.uploadIdCardFace.setVisibility(View.VISIBLE);
				this.idCardFaceHint.setText("上传失败,请重新选择");
			} else {
				this.uploadedIdCardFacePath = dao.getPath();
				this.idCardFaceProcess.setVisibility(View.GONE);
				this.uploadIdCardFace.setVisibility(View.VISIBLE);
				this.uploadIdCardFace.setText("重新选择");
				this.idCardFaceHint.setText("上传成功");
			}
			break;
		case 2:
			if(dao.getErrorCode() != 0) {
				this.uploadedIdCardBackPath = null;
				this.idCardBackPic.setImageBitmap(null);
				this.idCardBackProcess.setVisibility(View.GONE);
				this.uploadIdCardBack.setVisibility(View.VISIBLE);
				this.idCardBackHint.setText("上传失败,请重新选择");
			} else {
				this.uploadedIdCardBackPath = dao.getPath();
				this.idCardBackProcess.setVisibility(View.GONE);
				this.uploadIdCardBack.setVisibility(View.VISIBLE);
				this.uploadIdCardBack.setText("重新选择");
				this.idCardBackHint.setText("上传成功");
			}
			break;
		case 3:
			if(dao.getErrorCode() != 0) {
				this.uploadedIdCardWithYouPath = null;
				this.idCardWithYouPic.setImageBitmap(null);
				this.idCardWithYouProcess.setVisibility(View.GONE);
				this.uploadIdCardWithYou.setVisibility(View.VISIBLE);
				this.idCardWithYouHint.setText("上传失败,请重新选择");
			} else {
				this.uploadedIdCardWithYouPath = dao.getPath();
				this.idCardWithYouProcess.setVisibility(View.GONE);
				this.uploadIdCardWithYou.setVisibility(View.VISIBLE);
				this.uploadIdCardWithYou.setText("重新选择");
				this.idCardWithYouHint.setText("上传成功");
			}
			break;
		}
	}
	
	/**
	 * Hides all five panes and removes the action-bar button; each caller then shows exactly one
	 * pane and, for the upload pane, re-attaches submit.
	 */
	private void HideAll() {
		this.uploadPane.setVisibility(View.GONE);
		this.processPane.setVisibility(View.GONE);
		this.infoPane.setVisibility(View.GONE);
		this.failedPane.setVisibility(View.GONE);
		this.waitPane.setVisibility(View.GONE);
		this.setActionBarTextButton(null, null);
	}
}

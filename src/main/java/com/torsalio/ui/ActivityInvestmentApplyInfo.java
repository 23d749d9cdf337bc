/*
 * Runs one screen that serves three modes, chosen by the INVESTMENT_APPLY_INFO extra: 1 is the
 * licensed adviser application, 2 is the second application form, and 3 is email binding to
 * activate the account. onCreate finds the views, sets the listeners and registers the three
 * message receivers, and only then reads the extras and shows the matching panel. ID card photos
 * are picked from the gallery with request codes 1 to 3, compressed, copied locally and sent to
 * the file service. The 702 reply's sequence id is switched on with the same 1 to 3 cases to store
 * the server path in the matching uploaded*Path field. The action bar submit button dispatches on
 * apply_state, and the 20060 and 628 replies set result 2 or 3 and close the screen.
 */
package com.torsalio.ui;

import android.app.Activity;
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

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.UploadFileDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.AuthRequests;
import com.torsalio.request.FileRequests;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.FileParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.response.UserResponseParser;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 实名认证界面，提交持牌投顾、大牛认证信息或绑定邮箱激活账号，根据INVESTMENT_APPLY_INFO的值切换内容
 */
public class ActivityInvestmentApplyInfo extends BaseActivity {
    private final static String TAG = ActivityInvestmentApplyInfo.class.getSimpleName();

    /**
     * Set to this in onCreate and used as the context for every request, toast, event and
     * setResult call.
     */
    private BaseActivity selfContext;

    // 投顾申请界面
    private LinearLayout apply_info_inves; // 申请投顾
    private EditText name; //姓名
    private EditText idCard; // 身份证
    private Button uploadIdCardFace;
    private Button uploadIdCardBack;
    private Button uploadIdCardWithYou;
    private ImageView idCardFacePic;
    private ImageView idCardBackPic;
    private ImageView idCardWithYouPic;
    private ProgressBar idCardFaceProcess;
    private ProgressBar idCardBackProcess;
    private ProgressBar idCardWithYouProcess;
    private EditText idCardAut; // 证书编码
    /**
     * Server path from a successful 702 reply, or null until one arrives. It is reset to null when
     * a new picture is picked or an upload fails, so the submit checks only pass after the latest
     * upload has succeeded.
     */
    private String uploadedIdCardFacePath;
    private String uploadedIdCardBackPath;
    private String uploadedIdCardWithYouPath;

    private TextView idCardFaceHint;
    private TextView idCardBackHint;
    private TextView idCardWithYouHint;
    private LinearLayout uploadPane;

    private LinearLayout upload_email;

    // 申请大咖
    private EditText name_big_can; //姓名
    private EditText id_card_big_can; // 身份证
    private LinearLayout apply_info_big_can; // 申请大咖

    // 邮箱绑定界面
    private TextView apply_email_text;
    private EditText apply_email_edit; // 邮箱编辑
    private EditText apply_password_edit; // 密码编辑
    private EditText apply_password_again_edit; // 确认密码


    private EditText apply_info_big_can_edit; // 申请大咖参考依据
    private TextView apply_what_inves; // 申请的投顾类型

    /**
     * Mode read from the intent in getResult: 1 adviser form, 2 second form, 3 email binding. The
     * submit button and showState both switch on it.
     */
    private int apply_state = 1;
    /**
     * Stays -1 until onCreate reads the logged-in user's id. Both application forms send it with
     * their request.
     */
    private int userID = -1;
    /**
     * getResult overwrites this with the INVESTMENT_APPLY_TYPE extra, which defaults to 0. Zero
     * matches no case there, so the type label keeps its layout text.
     */
    private int apply_type = 1; // 1、6代表持牌投顾，2代表民间大牛，3代表股坛新秀

    /**
     * Shown once the email registration request has been sent, and dismissed first thing in the
     * 628 receiver, whatever the result.
     */
    RotatingLoadingPopup popWindowLoding = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfContext = this;
        // userID must be read before any submit can happen; sendinves and sendBigcan use this
        // value, not a fresh lookup.
        userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();

        popWindowLoding = new RotatingLoadingPopup(this);

        initActionBar();
        initView();
        initListener();
        // Receivers are registered before any request can go out, so no reply arrives without a
        // handler. getResult runs last because showState and the label need the views found by
        // initView.
        initRep();
        initReq();
        getResult();
    }

    private void getResult() {
        // When the extra is missing, the mode falls back to 1, which shows the adviser form.
        apply_state = getIntent().getIntExtra("INVESTMENT_APPLY_INFO", 1);
        apply_type = getIntent().getIntExtra("INVESTMENT_APPLY_TYPE", 0);
        addStatisMap("state", apply_state);
        addStatisMap("apply_type", apply_type);
        showState(apply_state);
        // Types 6 and 1 fall through to the same label. Any other value leaves the label
        // unchanged.
        switch (apply_type) {
            case 6:
            case 1:
                apply_what_inves.setText("持牌投顾");
                break;
            case 2:
                apply_what_inves.setText("民间大牛");
                break;
            case 3:
                apply_what_inves.setText("股坛新秀");
                break;
        }

    }

    private void initActionBar() {
        setShowActionBarButton(1);
        // Any apply_state other than 1, 2 or 3 makes this button do nothing.
        setActionBarRightButton("提交", 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (apply_state == 1) {
                    sendinves();
                } else if (apply_state == 2) {
                    sendBigcan();
                } else if (apply_state == 3) {
                    sendEmailBanBing();
                }
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Both forms, the upload pane and the email panel live in one layout. showState only
        // switches their visibility.
        apply_info_inves = (LinearLayout) findViewById(R.id.apply_info_inves);
        apply_info_big_can = (LinearLayout) findViewById(R.id.apply_info_big_can);

        name = (EditText) findViewById(R.id.name);
        idCard = (EditText) findViewById(R.id.id_card);
        idCardAut = (EditText) findViewById(R.id.id_card_aut);

        apply_info_big_can_edit = (EditText) findViewById(R.id.apply_info_big_can_edit);

        uploadIdCardFace = (Button) findViewById(R.id.id_card_face_button);
        uploadIdCardBack = (Button) findViewById(R.id.id_card_back_button);
        uploadIdCardWithYou = (Button) findViewById(R.id.id_card_with_you_button);

        idCardFacePic = (ImageView) findViewById(R.id.id_card_face_picture);
        idCardBackPic = (ImageView) findViewById(R.id.id_card_back_picture);
        idCardWithYouPic = (ImageView) findViewById(R.id.id_card_with_you_picture);

        idCardFaceProcess = (ProgressBar) findViewById(R.id.id_card_face_p);
        idCardBackProcess = (ProgressBar) findViewById(R.id.id_card_back_p);
        idCardWithYouProcess = (ProgressBar) findViewById(R.id.id_card_with_you_p);

        idCardFaceHint  = (TextView) findViewById(R.id.id_card_face_pic_h);
        idCardBackHint = (TextView) findViewById(R.id.id_card_back_pic_h);
        idCardWithYouHint = (TextView) findViewById(R.id.id_card_with_you_pic_h);

        uploadPane = (LinearLayout) findViewById(R.id.upload_pane);

        upload_email = (LinearLayout) findViewById(R.id.upload_email);

        apply_what_inves = (TextView) findViewById(R.id.apply_what_inves);

        // 邮箱绑定
        apply_email_text = (TextView) findViewById(R.id.apply_email_text);
        apply_email_edit = (EditText) findViewById(R.id.apply_email_edit);
        apply_password_edit = (EditText) findViewById(R.id.apply_password_edit);
        apply_password_again_edit = (EditText) findViewById(R.id.apply_password_again_edit);

        name_big_can = (EditText) findViewById(R.id.name_big_can);
        id_card_big_can = (EditText) findViewById(R.id.id_card_big_can);
    }

    private void initListener() {
        uploadIdCardFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each picker uses its own request code: 1 face side, 2 back side, 3 hand-held
                // photo. onActivityResult passes that code on unchanged to the upload and to both
                // state methods.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
            }
        });

        uploadIdCardBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 2);
            }
        });

        uploadIdCardWithYou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 3);
            }
        });

        apply_email_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This calls the email submit directly, whatever apply_state is, just as the
                // action bar does in state 3.
                sendEmailBanBing();
            }
        });
    }

    // 提交投顾信息
    private void sendinves() {
        // The checks run in order and stop at the first missing value with one toast. For example,
        // with a name entered but no ID number, only 请输入身份证号码 is shown and nothing is sent. All
        // three photo paths must be set, meaning each upload got a successful reply.
        String nameText = this.name.getText().toString();
        String idCardText = this.idCard.getText().toString();
        String idCardAutText = this.idCardAut.getText().toString();
        if (nameText == null || nameText.equals("")) {
            showToastShortMsg("请输入姓名");
        } else if (idCardText == null || idCardText.equals("")) {
            showToastShortMsg("请输入身份证号码");
        } else if (idCardAutText == null || idCardAutText.equals("")) {
            showToastShortMsg("请输入投资咨询资格证书编码");
        } else if (uploadedIdCardFacePath == null || uploadedIdCardFacePath == "") {
            showToastShortMsg("请先上传身份证正面照片");
        } else if (uploadedIdCardBackPath == null || uploadedIdCardBackPath == "") {
            showToastShortMsg("请先上传身份证背面照片");
        } else if (uploadedIdCardWithYouPath == null || uploadedIdCardWithYouPath == "") {
            showToastShortMsg("请先上传手持身份证照片");
        } else {
            LogUtil.debug(TAG, "Send SaveAuthInfo to auth service.");
            // Sends apply_state as the application kind, with the three server paths and the
            // certificate code. The final reference-text argument is an empty string for this
            // form. The reply comes back as 20060.
            InvestmentMessages.sendInvestContract(selfContext, userID, apply_state, idCardText,
                    nameText, uploadedIdCardFacePath, uploadedIdCardBackPath,
                    uploadedIdCardWithYouPath, idCardAutText, "");

            // The analytics event is sent right after the request, with the entered name, ID
            // number and certificate code under fixed keys.
            HashMap<String, Object> maps = new HashMap<String, Object>();
            maps.put("action", "click_apply_consult");
            maps.put("name", nameText);
            maps.put("identify", idCardText);
            maps.put("card_num", idCardAutText);
            buriedPointProxy.onEvent(selfContext, maps);
        }
    }

    // 申请大咖
    private void sendBigcan() {
        // Same pattern as sendinves, but only the face and back paths are required. The hand-held
        // path and certificate code go out as empty strings, and the reference text goes last.
        String bigCanEdit = apply_info_big_can_edit.getText().toString();
        String nameBigText = name_big_can.getText().toString();
        String idCardBigText = id_card_big_can.getText().toString();


        // The upload pane is also visible in this mode, so a hand-held photo may be uploaded, but
        // its path is not part of this request.
        if (nameBigText == null || nameBigText.equals("")) {
            showToastShortMsg("请输入姓名");
        } else if (idCardBigText == null || idCardBigText.equals("")) {
            showToastShortMsg("请输入身份证号码");
        } else if (bigCanEdit == null || bigCanEdit.equals("")) {
            showToastShortMsg("请输入参考依据");
        } else if (uploadedIdCardFacePath == null || uploadedIdCardFacePath == "") {
            showToastShortMsg("请先上传身份证正面照片");
        } else if (uploadedIdCardBackPath == null || uploadedIdCardBackPath == "") {
            showToastShortMsg("请先上传身份证背面照片");
        } else {
            LogUtil.debug(TAG, "Send SaveAuthInfo to auth service. 20059,USERID=" + userID);
            InvestmentMessages.sendInvestContract(selfContext, userID, apply_state, idCardBigText,
                    nameBigText, uploadedIdCardFacePath, uploadedIdCardBackPath,
                    "", "", bigCanEdit);

            // The event uses the action click_apply_genius and carries only the name and ID
            // number, not the reference text.
            HashMap<String, Object> maps = new HashMap<String, Object>();
            maps.put("action", "click_apply_genius");
            maps.put("name", nameBigText);
            maps.put("identify", idCardBigText);
            buriedPointProxy.onEvent(selfContext, maps);
        }
    }

    // 邮箱绑定
    private void sendEmailBanBing() {
        // All three inputs are trimmed before checking, so surrounding spaces count neither toward
        // the length nor in the confirmation match.
        String email = apply_email_edit.getText().toString().trim();
        String password = apply_password_edit.getText().toString().trim();
        String cf_paw = apply_password_again_edit.getText().toString().trim();
        if(AppCommonUtils.isEmptyString(email)) {
            LogUtil.showMessage(ActivityInvestmentApplyInfo.this, getString(R.string.apply_email_hint));
        } else if(AppCommonUtils.isEmptyString(password)){
            LogUtil.showMessage(ActivityInvestmentApplyInfo.this, getString(R.string.pass_isnull));
        } else if(password.length() < 6 || password.length() > 16) {
            LogUtil.showMessage(ActivityInvestmentApplyInfo.this, getString(R.string.pass_legth));
        } else if(!password.equals(cf_paw)) {
            LogUtil.showMessage(ActivityInvestmentApplyInfo.this, getString(R.string.pass_inconformity));
        } else {
            // 提交邮箱注册
            reqMoreRegister(email, AppCommonUtils.digestHex(password));
        }
    }

    /**
     * Registers the receivers for the application reply (20060), upload replies (702) and email
     * registration reply (628).
     */
    private void initRep() {
        // 认证信息提交回执
        replyAuthInvestmentInfo();

        // 上传图片的回执
        repUploadFile();
        // 邮箱绑定注册回执
        repReplyMoreRegister();
    }

    /**
     * 注册认证信息提交回执
     */
    private void replyAuthInvestmentInfo() {
        // Handles reply 20060 from the investment service. A message error is ignored and the
        // screen stays open. Result 0 returns result code 2 with the original intent before
        // closing. Any other result closes the screen without setting a result.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
                20060,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        LogUtil.debug(TAG, "onReceive20060");
                        ResponseDao responseDao = ResponseParser3.parseReasonResult(message);
                        if (!responseDao.isMsgErr()) {
                            final int result = responseDao.getResult();
                            if (result == 0) {
                                LogUtil.info("提交成功");
                                selfContext.setResult(2, getIntent());
                                finish();
                            } else {
                                LogUtil.info("提交失败");
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * 注册上传回执
     */
    private void repUploadFile() {
        // Handles reply 702 from the file service. The sequence id picks which photo slot to
        // update, and ids other than 1 to 3 change nothing.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_FILE,
                702,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        LogUtil.debug(TAG, "onReceive 702");
                        UploadFileDao uploadFileDao = FileParser.parseUploadResult(message);
                        int uploadKey = uploadFileDao.getMsgSeqId();
                        changeStateUploaded(uploadKey, uploadFileDao);
                    }
                });
    }

    /**
     * 邮箱注册回执
     */
    public void repReplyMoreRegister() {
        // Handles reply 628 from the auth service for the email registration sent by
        // reqMoreRegister.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 628,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        LogUtil.debug(TAG, "reqReceive628");

                        // The popup is dismissed before parsing, so it closes on errors and on
                        // every result code alike.
                        if (popWindowLoding != null) {
                            popWindowLoding.dismiss();
                        }
                        ResponseDao responseDao = UserResponseParser.parseTokenLogin(message);

                        // A message error shows the no_intenet string and keeps the screen open,
                        // so the user can submit again.
                        if (responseDao.isMsgErr()) {
                            // 消息错误
                            LogUtil.showMessage(ActivityInvestmentApplyInfo.this.selfContext,
                                    ActivityInvestmentApplyInfo.this.getString(R.string.no_intenet));
                        } else {
                            int result = responseDao.getResult();
                            if (result == 0) {
                                responseDao.getToken();
                                responseDao.getUserId();
                                // 根据result，执行结果不同的类型
                                LogUtil.debug(TAG, "注册完成");
                                // Returns result code 3 with the intent that reqMoreRegister
                                // filled with INVESTMENT_APPLY_EMAIL, so the caller gets the bound
                                // email back.
                                selfContext.setResult(3, getIntent());
                                finish();
                            } else if (result == 1) {
                                LogUtil.showMessage(ActivityInvestmentApplyInfo.this.selfContext,
                                        "验证码错误");
                            } else if (result == 2) {
                                LogUtil.showMessage(ActivityInvestmentApplyInfo.this.selfContext,
                                        "注册失败" + "," + "重复注册");
                            }
                        }
                    }
                });
    }

    private void initReq() {
    }

    /**
     * 发送邮箱注册请求
     */
    private void reqMoreRegister(String email,String password) {
        // The user id is read fresh here rather than taken from userID, and wrapped by
        // JsonUtils.buildCorreUserIdJson into the last request argument.
        int userIdKey = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        String userId = JsonUtils.buildCorreUserIdJson(userIdKey);
        // The email is stored on the activity's own intent before sending, so setResult(3,
        // getIntent()) in the 628 receiver carries it back.
        getIntent().putExtra("INVESTMENT_APPLY_EMAIL",email);
        // Submits form kind 2 with the email and the digestHex value of the password, leaving the
        // four middle fields as empty strings.
        AuthRequests.sendSubmitForm(selfContext, 2,
                email,password,
                "",
                "",
                "",
                "",
                userId);
        // The popup is shown after the request is sent and stays up until the 628 reply dismisses
        // it.
        popWindowLoding.show();
    }

    // Handler receive results
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request codes 1 to 3 starts an upload. A cancelled pick leaves the
        // earlier preview and server path as they were.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        uploadPicture(requestCode, data);
                        break;
                }
                break;
            case 2:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        uploadPicture(requestCode, data);
                        break;
                }
                break;
            case 3:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        uploadPicture(requestCode, data);
                        break;
                }
                break;
        }

    }

    /**
     * upload picture
     */
    private void uploadPicture(int requestCode, Intent data) {
        // A null result intent is skipped. Otherwise the picked content URI is resolved to a file
        // path through the MediaStore DATA column.
        if (data != null) {
            Uri uri = data.getData();
            String[] filePathColums = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(uri, filePathColums, null,
                    null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColums[0]);
            // When the DATA column is absent, imagePath stays null and is passed on as null.
            String imagePath = columnIndex >= 0 ? c.getString(columnIndex) : null;
            c.close();
            // The same compressed bytes feed the preview bitmap, the local copy and the upload, so
            // all three hold identical data.
            byte[] fileData = FileUtil.compressImage(imagePath, 90, 800, 600);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(fileData);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // If the compressed bytes do not decode, nothing is uploaded and the slot's preview
            // and path stay as they were.
            if (bitmap != null) {
                // Called before the upload so the slot's old path is cleared. A submit made before
                // the 702 reply then fails the path check.
                this.changeStateSelected(requestCode, bitmap);
                // The time to the second names both copies: the remote one is /auth/id_card_
                // followed by 14 digits and .jpg, and the local one is the same name under the
                // app's auth folder. Two picks within the same second get the same name.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String display = simpleDateFormat.format(new Date());
                String remoteFileName = "/auth/id_card_" + display + ".jpg";
                try {
                    // 本地存储
                    String root = getExternalFilesDir("auth").getAbsolutePath();
                    String localFileName = root + "/id_card_" + display + ".jpg";
                    File targetFile = new File(localFileName);
                    if (targetFile.getParentFile().exists()) {
                        targetFile.getParentFile().mkdirs();
                    } else if (targetFile.exists()) {
                        targetFile.delete();
                    }
                    targetFile.createNewFile();
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(targetFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.write(fileData, 0, fileData.length);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                LogUtil.debug("Upload", "Upload file size:" + fileData.length);
                // The request code is passed as the upload's sequence argument; the repUploadFile
                // receiver switches on the reply's sequence id with the same 1 to 3 cases.
                FileRequests.sendFileUpload(selfContext, requestCode, remoteFileName, fileData.length, fileData);
            }
        }
    }

    /**
     * key is the 1 to 3 picker code. The slot shows the new preview and the spinner, hides its
     * button and says 正在上传... until the 702 reply arrives.
     */
    private void changeStateSelected(int key, Bitmap bitmap) {
        switch (key) {
            case 1:
                uploadedIdCardFacePath = null;
                idCardFacePic.setImageBitmap(bitmap);
                idCardFaceProcess.setVisibility(View.VISIBLE);
                uploadIdCardFace.setVisibility(View.GONE);
                idCardFaceHint.setText("正在上传...");
                break;
            case 2:
                uploadedIdCardBackPath = null;
                idCardBackPic.setImageBitmap(bitmap);
                idCardBackProcess.setVisibility(View.VISIBLE);
                uploadIdCardBack.setVisibility(View.GONE);
                idCardBackHint.setText("正在上传...");
                break;
            case 3:
                uploadedIdCardWithYouPath = null;
                idCardWithYouPic.setImageBitmap(bitmap);
                idCardWithYouProcess.setVisibility(View.VISIBLE);
                uploadIdCardWithYou.setVisibility(View.GONE);
                idCardWithYouHint.setText("正在上传...");
                break;
        }
    }

    /**
     * A non-zero error code clears the path and the preview, restores the button and asks for a
     * new pick. Zero stores the server path, keeps the preview and relabels the button 重新选择.
     */
    private void changeStateUploaded(int key, UploadFileDao uploadFileDao) {
        switch (key) {
            case 1:
                if (uploadFileDao.getErrorCode() != 0) {
                    uploadedIdCardFacePath = null;
                    idCardFacePic.setImageBitmap(null);
                    idCardFaceProcess.setVisibility(View.GONE);
                    uploadIdCardFace.setVisibility(View.VISIBLE);
                    idCardFaceHint.setText("上传失败,请重新选择");
                } else {
                    uploadedIdCardFacePath = uploadFileDao.getPath();
                    idCardFaceProcess.setVisibility(View.GONE);
                    uploadIdCardFace.setVisibility(View.VISIBLE);
                    uploadIdCardFace.setText("重新选择");
                    idCardFaceHint.setText("上传成功");
                }
                break;
            case 2:
                if (uploadFileDao.getErrorCode() != 0) {
                    uploadedIdCardBackPath = null;
                    idCardBackPic.setImageBitmap(null);
                    idCardBackProcess.setVisibility(View.GONE);
                    uploadIdCardBack.setVisibility(View.VISIBLE);
                    idCardBackHint.setText("上传失败,请重新选择");
                } else {
                    uploadedIdCardBackPath = uploadFileDao.getPath();
                    idCardBackProcess.setVisibility(View.GONE);
                    uploadIdCardBack.setVisibility(View.VISIBLE);
                    uploadIdCardBack.setText("重新选择");
                    idCardBackHint.setText("上传成功");
                }
                break;
            case 3:
                if (uploadFileDao.getErrorCode() != 0) {
                    uploadedIdCardWithYouPath = null;
                    idCardWithYouPic.setImageBitmap(null);
                    idCardWithYouProcess.setVisibility(View.GONE);
                    uploadIdCardWithYou.setVisibility(View.VISIBLE);
                    idCardWithYouHint.setText("上传失败,请重新选择");
                } else {
                    uploadedIdCardWithYouPath = uploadFileDao.getPath();
                    idCardWithYouProcess.setVisibility(View.GONE);
                    uploadIdCardWithYou.setVisibility(View.VISIBLE);
                    uploadIdCardWithYou.setText("重新选择");
                    idCardWithYouHint.setText("上传成功");
                }
                break;
        }
    }

    /**
     * 展示点击按钮后的界面信息（持牌投顾、大牛和激活账号）
     */
    private void showState(int state) {
        // State 3 only hides the upload pane and shows the email panel. The two form panels keep
        // whatever visibility the layout gives them. Any state other than 1, 2 or 3 changes
        // nothing.
        switch (state) {
            case 1:
                setTitle("申请投顾");
                uploadPane.setVisibility(View.VISIBLE);
                upload_email.setVisibility(View.GONE);
                apply_info_inves.setVisibility(View.VISIBLE);
                apply_info_big_can.setVisibility(View.GONE); // 申请大咖
                break;
            case 2:
                setTitle("申请大牛");
                uploadPane.setVisibility(View.VISIBLE);
                upload_email.setVisibility(View.GONE);
                apply_info_inves.setVisibility(View.GONE);
                apply_info_big_can.setVisibility(View.VISIBLE);
                break;
            case 3:
                setTitle("激活账号");
                uploadPane.setVisibility(View.GONE);
                upload_email.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void setLayout() {
        // Supplies the layout whose ids initView looks up.
        setContentView(R.layout.activity_inves_apply_info);
    }
}

/*
 * Lets the user write a post, add up to nine gallery pictures and emoji, and submit it to the
 * stock circle service. The post can be a new post, a forward, or a share of a public account
 * article, depending on the ArticleDao passed in the intent. onCreate reads the intent, sets up
 * the action bar with its submit button, the views and the listeners, and then registers handlers
 * for reply 10030 (the publish result) and reply 706 (a file upload result). On submit, a
 * text-only post is published at once. With pictures, a background thread decodes, scales and
 * uploads each one, and every send and every 706 reply increments a shared counter, so the post
 * and its picture paths go out after the last reply. The emoji fragment, the picture row and the
 * soft keyboard share the bottom area, and opening one hides the others.
 */
package com.torsalio.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.ArticleDao;
import com.torsalio.dao.FileDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.response.ResponseFileDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.BroadcastHelper;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.score.ScoreReporter;
import com.torsalio.score.ScoreType;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.FileRequests;
import com.torsalio.request.StockCircleRequests;
import com.torsalio.response.ArticleMessageParser;
import com.torsalio.response.FileParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.BitmapUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PictureView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements FinishCallback because the ImageLoader built in initView is given this activity, and
 * onFinish reloads the public account icon through it.
 */
public class ActivityReleaseContent extends BaseActivity implements FinishCallback {
    private static final String TAG = ActivityReleaseContent.class.getSimpleName();
    /**
     * 传入的草稿对象和fragment对象及view的初始化
     */
    ArticleDao articleDao;
    ImageView picture_btn, face_btn;
    LinearLayout content_layout, transmit_layout;
    FrameLayout center_layout;
    EditText content_edText;
    TextView transmit_text;
    PictureView transmit_image;
    LinearLayout.LayoutParams layoutParams;
    LinearLayout photoLayout;
    HorizontalScrollView scrollview;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTrans;
    /**
     * Request code for the gallery pick started in toPhotoActivity and matched in
     * onActivityResult.
     */
    final int TYPE_PHOTO = 2;//显示相册
    private ImageLoader picassoUtil;
    RotatingLoadingPopup popWindowLoding;

    /**
     * 用来表示底部的布局；
     * SHOWTYPE_ALL表示所有的布局，都会显示；
     * SHOWTYPE_EMOJI表示显示表情；
     * SHOWTYPE_PHOTE表示显示图片列表
     */
    final int SHOWTYPE_ALL = 0;//显示所有
    final int SHOWTYPE_EMOJI = 1;
    final int SHOWTYPE_PHOTE = 2;
    /**
     * Held as a BaseActivity so the inner listeners and runnables can pass the activity to toasts,
     * statistics and the score reporter.
     */
    private BaseActivity selfContext = this;
    BtnOnClickListener btnOnClickListener = new BtnOnClickListener();
    /**
     * Counts picture sends plus 706 replies for the current submit; it is reset to 0 on each
     * submit and is otherwise changed only through uploadAddOne.
     */
    int uploadImageNumber;

    /**
     * 图片展示数量Layout
     */
    TextView image_count_txt;

    /**
     * 表情操作
     */
    FragmentFace fragmentFace = null;

    /**
     * Picked picture uris in display order; the index of each is both its tile's delete tag and
     * its upload sequence id.
     */
    ArrayList<Uri> uris = new ArrayList<Uri>();//选择照片的路径

    /**
     * Filled by saveAndReqUploadImage with one entry per sent picture and copied into the
     * article's picture list when publishing.
     */
    ArrayList<ImageDao> imagePaths = new ArrayList<>();//上传图片的路径信息


    ContentResolver resolver = null;
    /**
     * 转发页面的公家号的图片地址
     */
    private String publicIconaddress = "";
    /**
     * 传递的是分享广场的 话传入的是1  分享大赛是2
     */
    private int inputType = -1;
    /**
     * 转发公家号是的图片路径
     */
    private String iconPath = "";

    /**
     * 记录是否已经点击表情
     */
    private boolean isFaceShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: reqResult must set articleDao before initView, whose justShowTypeView
        // reads it, and the reply handlers are registered before any submit can send a request.
        reqResult();
        // 自定义actionbar
        setActionBar();
        initView();
        initListener();
        initRep();
    }

    /**
     * True until the first window focus change, so the keyboard opens automatically only once.
     */
    boolean isFirstInit = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (isFirstInit) {
            // Posting to the edit text runs the call after the current layout pass, when the view
            // can take focus and the keyboard can be shown.
            content_edText.post(new Runnable() {
                @Override
                public void run() {
                    setShowSoftInputMode(content_edText);
                }
            });
            isFirstInit = !isFirstInit;
        }
    }


    public void initRep() {
        replyTaoShareCircleMessagePublishc();
        repUploadZipFile();

    }

    public void reqResult() {
        articleDao = (ArticleDao) getIntent().getSerializableExtra("BUNDLE_ARTICLEDAO");
        // With no extra the type is 0, which is neither share value 1 nor 2 in the publish reply
        // handler, so the success toast there falls back to the article's publish type.
        inputType = getIntent().getIntExtra("RELEASE_CONTRNT_STRING", 0);
        addStatisMap("inputType",inputType);
        // The publish type is only logged here: 2 is a public account article or contest share, 0
        // a new post, and any other value a forward.
        if (articleDao != null) {
            String type = "";
            int publishType = articleDao.getPublishType();
            if (publishType == 2) {
                type = "分享公众号的文章/分享大赛";
            } else if (publishType == 0) {
                type = "发布";
            } else {
                type = "转发";
            }
            LogUtil.debug(TAG, "发布类型为：" + type);
        }
    }

    /**
     * 点击弹出两个布局
     *
     * @param type
     */
    public void showOrHindLayout(int type) {
        // SHOWTYPE_ALL and unknown values change nothing; each other case toggles one panel and
        // hides the other.
        switch (type) {
            case SHOWTYPE_EMOJI:
                showOrHindEmojiLayout();
                AppCommonUtils.hideView(scrollview);
                break;
            case SHOWTYPE_PHOTE:
                showOrHindPhotaLayout();
                AppCommonUtils.hideView(center_layout);
                break;
            default:
                break;
        }
    }

    public void setActionBar() {
        setTitle(getString(R.string.release_content));
        setShowActionBarButton(1);
        setActionBarTextButton(getString(R.string.submit_hint), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is too long stops the submit before the loading popup appears, so no
                // request is sent.
                if (isDataEnable()) {
                    popWindowLoding.show();
                    // An empty uri list publishes straight away with no picture entries; otherwise
                    // decoding and compressing run off the main thread and publishing waits for
                    // the uploads.
                    if (uris.size() <= 0) {
                        //如果图片集合为0，说明只是单纯的发文字，没有图片
                        reqTaoShareCircleMessagePublish(articleDao);
                        //把图片压缩并且上传给服务器
                    } else {
                        // Resetting both before the thread starts makes a new submit after a
                        // failure count from zero and carry only the pictures of this attempt.
                        imagePaths.clear();
                        uploadImageNumber = 0;
                        new Thread(new Runnable() {
                            public void run() {
                                uploadImage();
                            }
                        }).start();
                    }
                    //添加统计
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("action", "click_tgq_publish");
                    buriedPointProxy.onEvent(selfContext, map);
                }
            }
        });
    }

    public boolean isDataEnable() {
        boolean enable = true;
        // The limit applies to the trimmed text, so leading and trailing spaces do not count; 501
        // characters after trimming fail, and empty text passes.
        if (content_edText.getText().toString().trim().length() > 500) {
            enable = false;
            LogUtil.showToast(selfContext, getResources().getString(R.string.input_content_so_long));
        }
        return enable;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_release_content);
    }

    public void initView() {
        picassoUtil = new ImageLoader(selfContext, this);
        popWindowLoding = new RotatingLoadingPopup(this);
        resolver = getContentResolver();
        face_btn = (ImageView) findViewById(R.id.face_btn);
        picture_btn = (ImageView) findViewById(R.id.picture_btn);
        content_edText = (EditText) findViewById(R.id.content_edText);
        content_layout = (LinearLayout) findViewById(R.id.content_layout);
        transmit_layout = (LinearLayout) findViewById(R.id.transmit_layout);
        center_layout = (FrameLayout) findViewById(R.id.center_layout);
        transmit_text = (TextView) findViewById(R.id.transmit_text);
        transmit_image = (PictureView) findViewById(R.id.transmit_image);
        image_count_txt = (TextView) findViewById(R.id.image_count_txt);
        //选择图片展示布局控件
        scrollview = (HorizontalScrollView) findViewById(R.id.scrollview);
        // photoLayout and layoutParams must exist before showPhotoList, which fills the row and
        // puts it into the scroll view.
        photoLayout = new LinearLayout(this);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        showPhotoList();//显示缩略图
        justShowTypeView();//是否显示转发对象显示

        /**
         * 表情操作
         */
        fragmentFace = new FragmentFace();//默认地往activity添加一个fragment
        fragmentFace.setTextView(content_edText);
        fragmentManager = getSupportFragmentManager();
        fragmentTrans = fragmentManager.beginTransaction();
        // A freshly created fragment is not yet added, so it is placed into center_layout; from
        // then on the panel is shown and hidden through center_layout's visibility.
        if (!fragmentFace.isAdded()) {
            fragmentTrans.add(R.id.center_layout, fragmentFace);
        } else {
            fragmentTrans.show(fragmentFace);
        }
        fragmentTrans.commit();
    }

    public void justShowTypeView() {
        // Requires that articleDao was passed in the intent; reqResult only skips its logging when
        // it is missing.
        int publishType = articleDao.getPublishType();//如果是0是发布否则为转发
        if (publishType == 2) {//公众号的相关信息
            // Shares and forwards carry their own content, so the picture button is hidden and
            // only new posts can attach pictures.
            AppCommonUtils.hideView(picture_btn);
            AppCommonUtils.showView(transmit_layout);
            AppCommonUtils.showView(transmit_image);
            PublicPlamDao dao = JsonUtils.parseShareJson(articleDao.getMessageContent());
            publicIconaddress = dao.getIcon();
            String title = dao.getTitle();

            // This one icon name selects the bundled contest drawable; any other name is turned
            // into a server path in iconPath and loaded with the default icon as placeholder.
            if (publicIconaddress.equals("tgw_ad_match_apple")) {
                transmit_image.setImageResource(R.drawable.icon_contest);
            } else {
                iconPath = AppCommonUtils.buildFacesPath(publicIconaddress, 0);
                picassoUtil.loadImageWithPlaceholder(iconPath, R.drawable.default_public_icon, 1, transmit_image);
            }
            // The title is wrapped in a font tag so Html.fromHtml colours it with the app's name
            // colour.
            String title2 = "<font color ='" + getString(R.string.tgw_name_color_blue) + "'>" + title + "</font>";
            transmit_text.setText(Html.fromHtml(title2));
        } else if (publishType == 0) {//发布
            AppCommonUtils.showView(picture_btn);
            AppCommonUtils.hideView(transmit_layout);//不显示转发
        } else {
            AppCommonUtils.hideView(picture_btn);
            AppCommonUtils.showView(transmit_layout);//显示转发
            String nikName = "";
            String mes = "";
            ArrayList<ArticleDao> dis = articleDao.getSourceList();
            // When a source list exists, the first source's author and text are shown, so
            // forwarding a forward displays the original post rather than the intermediate one.
            if (dis.size() > 0) {//有原文
                nikName = dis.get(0).getPublishUserNikname();
                mes = dis.get(0).getMessageContent();
            } else {
                nikName = articleDao.getPublishUserNikname();
                mes = articleDao.getMessageContent();
            }
            String title = "<font color ='" + getString(R.string.tgw_name_color_blue) + "'>" + nikName + "</font>" + ":";
            transmit_text.setText(Html.fromHtml(title));
            // The message text is appended as a spannable built by FileUtil, after the coloured
            // name and colon.
            transmit_text.append(FileUtil.toSpannable(mes));
        }
    }

    public void initListener() {
        face_btn.setOnClickListener(btnOnClickListener);
        picture_btn.setOnClickListener(btnOnClickListener);
        content_layout.setOnClickListener(btnOnClickListener);
        // Both tapping the edit text and its gaining focus reopen the keyboard and close the
        // panels, so the three bottom surfaces do not stay open together.
        EditTextOnFocusChangeListener focusChangeListener = new EditTextOnFocusChangeListener();
        ClickTextListener clickTextListener = new ClickTextListener();
        content_edText.setOnClickListener(clickTextListener);
        content_edText.setOnFocusChangeListener(focusChangeListener);
    }

    class BtnOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // isFaceShowing tracks whether the emoji panel or the keyboard is up: each tap
                // swaps them and switches the button between the face and keyboard icons, and the
                // picture row is hidden either way.
                case R.id.face_btn:
                    AppCommonUtils.hideView(scrollview);
                    if (isFaceShowing) {
                        AppCommonUtils.hideView(center_layout);//表情布局
                        AppCommonUtils.focusAndShowKeyboard(content_edText);
                        face_btn.setBackgroundResource(R.drawable.action_face);
                    } else {
                        AppCommonUtils.hideKeyboardIfActive(selfContext);
                        AppCommonUtils.showView(center_layout);
                        face_btn.setBackgroundResource(R.drawable.ic_key);
                    }
                    isFaceShowing = !isFaceShowing;

                    break;
                case R.id.picture_btn:
                    // Opening the picture row closes the emoji panel and keyboard but leaves
                    // isFaceShowing unchanged.
                    AppCommonUtils.hideView(center_layout);
                    AppCommonUtils.hideKeyboardIfActive(selfContext);//隐藏键盘
                    AppCommonUtils.showView(scrollview);//显示图片选择
                    break;
                case R.id.content_layout:
                    setShowSoftInputMode(content_edText);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 当 EditText 得到焦点的时候在显示软键盘
     */
    class EditTextOnFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                setShowSoftInputMode((EditText) v);
            }
        }
    }

    /**
     * 点击editText的监听事件（解决editTetx重复点击不能弹出软键盘的bug）
     */
    class ClickTextListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Resetting isFaceShowing keeps the face button in step, so the next face tap opens
            // the emoji panel again.
            isFaceShowing = false;
            AppCommonUtils.hideView(scrollview);
            AppCommonUtils.hideView(center_layout);
            setShowSoftInputMode((EditText) v);
            face_btn.setBackgroundResource(R.drawable.action_face);
        }
    }

    @Override
    public void onFinish(Object object) {
        // Reloads the icon from iconPath, which is set only for public account shares that do not
        // use the contest drawable and stays empty otherwise.
        picassoUtil.loadImageWithPlaceholder(iconPath, R.drawable.default_public_icon, 1, transmit_image);
    }

    /**
     * 设置弹出软键盘
     *
     * @param editText
     */
    public void setShowSoftInputMode(EditText editText) {
        LogUtil.debug(TAG, "弹出软键盘");
        // Both panels are hidden first so the keyboard does not stack on them, and the emoji
        // fragment is then pointed at this edit text so picked emoji go into it.
        hindAllView();
        AppCommonUtils.focusAndShowKeyboard(editText);//显示软键盘
        fragmentFace.setTextView(editText);
    }

    /**
     * 显示或隐藏表情布局
     */
    public void showOrHindEmojiLayout() {
        if (center_layout.getVisibility() == View.VISIBLE) {
            AppCommonUtils.hideView(center_layout);
        } else {
            AppCommonUtils.showView(center_layout);
        }
    }


    /**
     * 显示图片列表
     */
    public void showPhotoList() {
        // The whole row is rebuilt from uris every time, so each thumbnail's delete tag equals its
        // current index.
        photoLayout.removeAllViews();
        int photoCount = uris.size();
        for (int i = 0; i < photoCount; i++) {
            photoLayout.addView(getPhotoImageView(uris.get(i), i), layoutParams);
        }
        // The add tile, with a null uri and position -1, appears only while fewer than nine
        // pictures are chosen, which caps the selection at nine.
        if (photoCount < 9) {
            //加载添加图片的按钮
            photoLayout.addView(getPhotoImageView(null, -1));
        }
        scrollview.removeAllViews();
        scrollview.addView(photoLayout);
        showOrHindImageCountLayout(uris.size());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TYPE_PHOTO:
                // A pick that returns no data adds nothing; otherwise the chosen uri is appended
                // and the row is rebuilt with its thumbnail.
                if (data != null) {
                    Uri imageUri = data.getData();
                    uris.add(imageUri);
                    showPhotoList();
                    LogUtil.debug(TAG, "imageUri = " + imageUri);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到系统相册页面
     */
    public void toPhotoActivity() {
        // ACTION_PICK on the external images content uri opens a gallery picker that returns one
        // image uri in the result data.
        Intent loginReg = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(loginReg, TYPE_PHOTO);//跳到相册去选择图片
    }

    public void showOrHindPhotaLayout() {
        if (scrollview.getVisibility() == View.VISIBLE) {
            AppCommonUtils.hideView(scrollview);
        } else {
            AppCommonUtils.showView(scrollview);
        }
    }

    public void hindAllView() {
        AppCommonUtils.hideView(scrollview);
        AppCommonUtils.hideView(center_layout);
    }

    public void reqTaoShareCircleMessagePublish(final ArticleDao articleDao) {
        // Fills the fields the request needs: the current user as publisher, receiver 0, article
        // type 101, and the literal values "name" and "title" for nickname and title.
        articleDao.setPublishUserID(App.getApp().getUserHelper().getUserInfoDao().getUserId());//设置发布人
        articleDao.setPublishUserNikname("name");//设置发布人昵称
        articleDao.setReciveUserID(0);//接收人
        articleDao.setArticleType(101);
        // Formatted as a 14-digit yyyyMMddHHmmss string, so Long.valueOf below always fits in a
        // long.
        String publicTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        articleDao.setMessageTitle("title");//标题
        String editContent = content_edText.getText().toString();
        /**如果是发布公家号的文章这里格式有点不大一样
         */
        if (articleDao.getPublishType() == 2) {
            // For a type 2 share the content is JSON taken from the original article; the typed
            // text replaces its content field and the whole JSON is sent, keeping the article's
            // icon and title.
            String content = content_edText.getText().toString();
            PublicPlamDao dao = JsonUtils.parseShareJson(articleDao.getMessageContent());
            dao.setContent(content);
            editContent = JsonUtils.publicPlamToShareJson(dao);
            LogUtil.debug(TAG, "===========发布类型为2，写入JSON ：" + editContent);
        }
        articleDao.setMessageContent(editContent);//数据
        articleDao.setPublishTime(Long.valueOf(publicTime));
        // The article's own picture list is replaced by the uploaded entries (empty for a
        // text-only post), so that list must not be null.
        ArrayList<ImageDao> s = articleDao.getPictureList();
        s.clear();
        s.addAll(imagePaths);
        // The result arrives as reply 10030, handled in replyTaoShareCircleMessagePublishc.
        StockCircleRequests.sendPublishArticle(this, articleDao);
    }

    // 回执
    public void replyTaoShareCircleMessagePublishc() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_TAO_STOCK_CIRCLE, 10030, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                // The popup is dismissed for every reply, including errors, so the user can edit
                // and submit again.
                popWindowLoding.dismiss();
                LogUtil.debug(TAG, "onReceive10030");
                ResponseDao response = ArticleMessageParser.parseFirstResult(message);
                // A message error ends silently and leaves the activity open.
                if (response.isMsgErr()) {
                    // 消息错误
                    return;
                }
                // 操作结果，0表示成功，其他失败
                int result = response.getResult();
                if (result == 0) {
                    int publishType = articleDao.getPublishType();//转发或者分享的
                    BroadcastHelper.sendAction("BROAD_RELEASE_SUCCESS");
                    // inputType from the intent picks the toast first (1 share, 2 forward); only
                    // otherwise does the article's publish type decide between publish and
                    // forward.
                    if (inputType == 1) {
                        LogUtil.showToast(selfContext, "分享成功！");
                    } else if (inputType == 2) {
                        LogUtil.showToast(selfContext, "转发成功！");
                    } else if (publishType == 0) {
                        LogUtil.showToast(selfContext, "发布成功！");
                    } else {
                        LogUtil.showToast(selfContext, "转发成功！");
                    }
                    //添加积分
                    ScoreReporter scoreReporter = new ScoreReporter(selfContext);
                    scoreReporter.setType(ScoreType.WRITE_CONTENT);
                    scoreReporter.submit();
                    finish();
                } else {
                    // Any nonzero result keeps the activity, with its text and pictures, for a
                    // retry.
                    LogUtil.showToast(selfContext, "发布失败！");
                }
            }
        });

    }

    // 回执
    public void repUploadZipFile() {
        // Reply 706 on the file service is expected once for each picture sent by
        // saveAndReqUploadImage.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_FILE, 706, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.debug(TAG, "onReceive706");
                ResponseFileDao response = FileParser.parseUploadResponse(message);
                // A refused upload is not counted, so the post would never be sent: the submit
                // ends here with a toast, and with the popup hidden later replies publish nothing.
                if (response.isMsgErr()) {
                    popWindowLoding.dismiss();
                    LogUtil.showToast(selfContext, "图片上传失败！");
                    return;
                }
                response.getPath();
                ArrayList<FileDao> fileDaos = response.getFileDaos();
                for (FileDao fileDao : fileDaos) {
                    LogUtil.debug(TAG, "图片W=" + fileDao.getWith() + ",H=" + fileDao.getHeight() + ",path = " + fileDao.getPath() + ",size=" + fileDao.getSize());
                }
                // uploadAddOne already ran once when the picture was sent and runs again here for
                // its reply, so n pictures reach 2n only after all were sent and all replied; for
                // 3 pictures the sixth count publishes.
                int upLoadNumber = uploadAddOne();
                int imageCount = uris.size() * 2;
                if (upLoadNumber >= imageCount) {//判断图片是否都已经上传完
                    // Publishing runs here on the main thread; because each entry is added to
                    // imagePaths before its send is counted, all n entries are in the list once
                    // the count reaches 2n.
                    if (popWindowLoding.isShowing()) {
                        LogUtil.debug(TAG, "图片上传完成");
                        //图片都上传成功以后
                        reqTaoShareCircleMessagePublish(articleDao);
                    }
                }
            }
        });
    }

    public void uploadImage() {
        Bitmap bitmap = null;
        // A picture whose decode throws IOException or gives no bitmap stops the submit: no upload
        // is sent for it or the pictures after it, so the post would wait for ever for its 706
        // reply; the loading popup is hidden instead (later replies then publish nothing) and a
        // toast says so.
        for (int j = 0, len = uris.size(); j < len; j++) {
            try {
                //得到bitmap压缩之后的图片
                bitmap = getThumbnail(uris.get(j), 950);
                if (bitmap != null) {
                    saveAndReqUploadImage(bitmap, j, false);
                    continue;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            runOnUiThread(new Runnable() {
                public void run() {
                    popWindowLoding.dismiss();
                    LogUtil.showToast(selfContext, "图片读取失败！");
                }
            });
            return;
        }
    }

    public Bitmap getThumbnail(Uri uri, int size) throws FileNotFoundException, IOException {
        // Two passes over the uri: the first decodes only the bounds and the second decodes pixels
        // with a sample size, so a large photo is never loaded at full size.
        InputStream input = getContentResolver().openInputStream(uri);

        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        // A width or height of -1 means the bounds pass read no image, and null is returned, which
        // makes uploadImage stop the submit.
        if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1))
            return null;

        int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight : onlyBoundsOptions.outWidth;

        // The division is on ints, so the ratio is a whole number: a 4000-pixel long side gives
        // 4000/950 = 4, a 3000-pixel side gives 3, and sides up to 950 give 1.0.
        double ratio = (originalSize > size) ? (originalSize / size) : 1.0;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // Ratio 4 gives sample size 4 (4000 down to 1000 pixels) and ratio 3 gives 2 (3000 down to
        // 1500), so the result can stay above 950 and is scaled again before upload.
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither = true; //optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        input = getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return bitmap;
    }

    private int getPowerOfTwoForSampleRatio(double ratio) {
        // Takes the largest power of two not above the floored ratio, so 5.0 gives 4; a ratio
        // below 1 floors to 0, and 0 maps to 1, meaning no sampling.
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0) return 1;
        else return k;
    }


    // Called from the upload thread (sends) and the main thread (706 replies), so the count is
    // taken under the lock; a lost increment would keep the post from ever being sent.
    public synchronized int uploadAddOne() {
        return ++uploadImageNumber;
    }

    public void saveAndReqUploadImage(Bitmap bitmap, int msgSeqId, boolean isHighQuality) {
        // imageInfo carries only the scaled width and height, which are turned into JSON and
        // stored as the picture's description.
        ImageDao imageInfo = new ImageDao();//把图片的长宽和底部图片的类型显示传递给服务器
        byte[] data;
        // The high quality branch sends PNG bytes of the bitmap as is and leaves the size fields
        // unset; uploadImage always passes false, so its pictures go as JPEG.
        if (isHighQuality) {
            data = BitmapUtils.toPngBytes(bitmap);
        } else {
            // The bitmap is scaled to the size AppCommonUtils computes for a 950 by 950 box, and
            // that same size is what the server is told.
            int[] wAndH = AppCommonUtils.computeScaledSize(bitmap.getWidth(), bitmap.getHeight(), 950, 950);
            int w = wAndH[0];
            int h = wAndH[1];
            imageInfo.setPictureWidth(w);
            imageInfo.setPictureHeight(h);
            LogUtil.debug(TAG, "源W:" + bitmap.getWidth() + "，源H：" + bitmap.getHeight() + ",压缩W：" + wAndH[0] + ",压缩H：" + wAndH[1]);
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // JPEG at quality 90 produces the bytes actually sent.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            data = outputStream.toByteArray();
        }

        // The millisecond stamp keeps names of pictures sent in quick succession apart and ties
        // together one picture's main path, three variant paths and publish time; as a 17-digit
        // number it still fits in a long.
        String saveTime = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());

        String filePath = "/tao_stock_circle" + "/tgq_image_" + (saveTime) + ".jpg";

        String fileAbsolutePath = getExternalFilesDir("tao_stock_circle").getAbsolutePath() + "/tgq_image_" + (saveTime) + ".jpg";

        LogUtil.debug(TAG, "filePath=" + filePath + "," + "fileAbsolutePath=" + fileAbsolutePath);

        ArrayList<FileDao> fileDaos = new ArrayList<FileDao>();
        int quality = 80;
        // Three size variants are described for one upload: 480 and 950 at quality 80 with type 1,
        // and 200 at quality 100 with type 2; each goes in the directory
        // FileUtil.getSizeDirName(i) returns.
        for (int i = 0; i < 3; i++) {//发表帖子的时候上传图片原图、压缩图片、缩略图
            FileDao mFileDao = new FileDao();
            int pathLength = 480;
            int type = 1;
            switch (i) {
                case 0:
                    pathLength = 480;
                    quality = 80;
                    break;
                case 1:
                    pathLength = 950;
                    quality = 80;
                    break;
                case 2:
                    pathLength = 200;
                    type = 2;
                    quality = 100;
                    break;
                default:
                    break;
            }
            mFileDao.setWith(pathLength);
            mFileDao.setHeight(pathLength);
            mFileDao.setPath("/tao_stock_circle" + "/" + FileUtil.getSizeDirName(i) + "/tgq_image_" + (saveTime) + ".jpg");
            mFileDao.setType(type);
            mFileDao.setQuality(quality);
            fileDaos.add(mFileDao);
        }
        String imageTxt = JsonUtils.imageToJson(imageInfo);//把图片的宽和高变为json串
        LogUtil.debug(TAG, "====imageJson===" + imageTxt);
        ImageDao pictureDao = new ImageDao();
        // The relative path and the index, as picture id, are what the published article refers
        // to.
        pictureDao.setPicturePath(filePath);
        pictureDao.setPictureID(msgSeqId);
        pictureDao.setPicturePublishTime(Long.valueOf(saveTime));
        if (!AppCommonUtils.isEmptyString(imageTxt)) {
            pictureDao.setPictureDescriber(imageTxt);
        }
        imagePaths.add(pictureDao);
        // This counts the send; the matching 706 reply adds the second count for this picture.
        uploadAddOne();

        // One request carries the JPEG bytes, their length, the path and the three variant
        // descriptions, with the picture's index as msgSeqId.
        ResponseFileDao responseFileDao = new ResponseFileDao();
        responseFileDao.setMsgSeqId(msgSeqId);
        responseFileDao.setPath(filePath);
        responseFileDao.setFileSize(data.length);
        responseFileDao.setContext(data);
        responseFileDao.setFileDaos(fileDaos);
        FileRequests.sendFileList(this, responseFileDao);

    }

    public View getPhotoImageView(Uri bitmap, int position) {
        // Builds one tile of the picture row: a null uri gives the add tile that opens the
        // gallery, and any other uri gives a 50-pixel thumbnail with a delete badge.
        View view = LayoutInflater.from(this).inflate(R.layout.item_photo_image, null);
        ImageView face_img = (ImageView) view.findViewById(R.id.face_img);
        ImageView delete_img = (ImageView) view.findViewById(R.id.delete_img);
        delete_img.setTag(position);
        if (bitmap == null) {
            face_img.setImageDrawable(getResources().getDrawable(
                    R.drawable.publish_insert_pic_add2x));
            face_img.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    toPhotoActivity();//跳转到图库相册
                }
            });
            AppCommonUtils.hideView(delete_img);
        } else {
            try {
                // Decoding runs on the main thread; any exception is only logged and the tile
                // keeps the image from its layout.
                Bitmap newBitmap = decodeSampledBitmapFromResource(bitmap, 50, 50);
                if (newBitmap != null) {
                    face_img.setImageBitmap(newBitmap);
                }
                delete_img.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The tag is the index set by showPhotoList; the cast to int makes remove
                        // work by index, and rebuilding the row renumbers every tile so later
                        // deletes hit the right uri.
                        int i = (int) v.getTag();
                        uris.remove(i);
                        showOrHindImageCountLayout(uris.size());
                        showPhotoList();
                    }
                });
            } catch (Exception e) {
                LogUtil.debug(TAG, e.toString());
            }

        }
        return view;
    }

    public void showOrHindImageCountLayout(int imageCount) {
        // The badge shows the number of picked pictures and is hidden at zero.
        if (imageCount > 0) {
            AppCommonUtils.showView(image_count_txt);
            image_count_txt.setText("" + imageCount);
        } else {
            AppCommonUtils.hideView(image_count_txt);
        }
    }

    /**
     * 计算inSampleSize，用于压缩图片，注意一定要用android.graphics.BitmapFactory.Options包下的
     */
    public static int calculateInSampleSize(android.graphics.BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;//表示不压缩
        // For a 2000 by 1500 image and a 50 by 50 target, the halves are 1000 and 750 and the loop
        // doubles 1, 2, 4, 8 to 16, stopping because 750/16 = 46 is not above 50; 16 decodes to
        // about 125 by 94. An image within the target on both sides keeps 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // 取最大的2的幂，使一半的宽和高除以它后仍都大于目标的宽和高
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 根据计算的inSampleSize，得到压缩后图片
     *
     * @param bitmap    图片的Uri
     * @param reqWidth  压缩后屏幕请求的宽度
     * @param reqHeight 压缩后屏幕请求的自动适应高度
     */
    public Bitmap decodeSampledBitmapFromResource(Uri bitmap, int reqWidth, int reqHeight) throws IOException {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        InputStream in = resolver.openInputStream(bitmap);
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(in, null, options);
        LogUtil.debug(TAG, "原图大小：outWidth=" + options.outWidth + ",outHeight" + options.outHeight);
        in.close();
        Bitmap scaledBitmap = null;
        //压缩图片的长和宽都为-1的时侯（当图片特别大的时候）
        if ((options.outWidth == -1) || (options.outHeight == -1)) {
            return scaledBitmap;
        }
        int inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 使用获取到的inSampleSize再次解析图片
        options = new BitmapFactory.Options();
        LogUtil.debug(TAG, "压缩比例=" + inSampleSize);
        options.inSampleSize = inSampleSize;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        in = getContentResolver().openInputStream(bitmap);
        Bitmap bitmap1 = BitmapFactory.decodeStream(in, null, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        // The decoded image is scaled to a square whose side is its longer side, so 125 by 94
        // becomes 125 by 125 and every tile in the row has the same shape.
        int mWidth = (outWidth > outHeight ? outWidth : outHeight);
        LogUtil.debug(TAG, "现图大小：outWidth=" + options.outWidth + ",outHeight" + options.outHeight);
        in.close();
        scaledBitmap = Bitmap.createScaledBitmap(bitmap1, mWidth, mWidth, true);
        return scaledBitmap;
    }

}

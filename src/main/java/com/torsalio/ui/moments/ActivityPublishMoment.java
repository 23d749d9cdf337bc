/*
 * Screen for writing and posting a moment: the user types text with topic and stock markers, may
 * attach gallery images and sets a switch, then taps the title's right action. publish() blocks
 * re-entry with the publishing flag and sends at once when no images are picked. Otherwise it
 * uploads them first and turns the results into uploadedPictures. sendMoment() then checks the
 * text, posts it and closes the screen on success. A global layout listener on the decor view
 * tracks the soft keyboard and works with inputMode and emojiVisible to switch between the
 * keyboard and the emoji panel fragment. At start it also loads a short hot-topic list as
 * clickable chips and checks today's sign-in state.
 */
package com.torsalio.ui.moments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsalio.adapter.moment.ImageGridAdapter;
import com.torsalio.adapter.title.BaseNormalTitleView;
import com.torsalio.api.course.CommunityRequest;
import com.torsalio.api.course.UserApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.moment.momentItem.PictureInfoDao;
import com.torsalio.dao.moment.momentItem.PublishMomentResultDao;
import com.torsalio.dao.moment.topic.TopicDetailBean;
import com.torsalio.dao.moment.topic.TopicDetailsListDataDao;
import com.torsalio.dao.moment.topic.TopicInfo;
import com.torsalio.popwindows.LoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.topiclibrary.editor.TopicEditor;
import com.torsalio.topiclibrary.listeners.TriggerListener;
import com.torsalio.topiclibrary.widget.MentionEditText;
import com.torsalio.ui.FragmentFace;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.SensitiveWordFilter;
import com.torsalio.utils.stats.ClickTracker;
import com.torsalio.utils.upload.ImageUploader;
import com.torsalio.widget.AndroidBug5497Workaround;
import com.torsalio.widget.FlowLayout;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.MyGridView;
import com.torsalio.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as its own touch listener for the input box and as the image adapter's selection
 * listener, which opens the gallery picker.
 */
public class ActivityPublishMoment extends BaseActivity implements View.OnTouchListener,
        ImageGridAdapter.OnSelectImageListener {
    private LoadingPopup progressPopup;
    private ImageGridAdapter imageAdapter;
    /**
     * Gallery URIs picked so far; handed to imageAdapter, refreshed with notifyDataSetChanged
     * after each add, and its size decides between uploading first or sending directly.
     */
    private List<Uri> selectedImages = new ArrayList<>();
    /**
     * Built from upload results in the same order as selectedImages; stays an empty list for
     * text-only posts and is sent with the moment.
     */
    private List<PictureInfoDao> uploadedPictures = new ArrayList<>();
    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    public static final int TYPE_PHOTO = 100;
    private LayoutTitle titleLayout;
    //输入文本框
    private MentionEditText editText;
    //图片显示
    private MyGridView gridView;
    private LinearLayout signLayout, toolsLayout;
    private SwitchButton switchButton;
    private TopicEditor topicHelper;//话题的控制类

    private ImageView faceButton;
    public static final int INPUT_TYPE_STATE_TEXT = 1;//正常输入
    public static final int INPUT_TYPE_STATE_EMOJI = 2;//emoji表情
    private AndroidBug5497Workaround bugWorkaround;
    /**
     * emojiVisible and inputMode tell the keyboard listener whether a closing keyboard is being
     * replaced by the emoji panel, in which case the tools row stays visible.
     */
    private boolean emojiVisible = false;
    private FrameLayout emojiContainer;
    private int inputMode = INPUT_TYPE_STATE_TEXT;
    private KeyboardVisibilityListener keyboardListener;
    private View decorView;
    /**
     * Set when a publish starts and cleared on each early return, on upload failure and when the
     * post request completes; while set, further publish taps do nothing.
     */
    private boolean publishing = false;
    /**
     * Topic passed in by launch(Context, TopicInfo); it can only be inserted after initViews has
     * created topicHelper.
     */
    private TopicInfo insertTopic = null;
    private static final String topicTextColor = "#405787";

    public static void launch(Context context) {
        Intent intent = new Intent(context, ActivityPublishMoment.class);
        context.startActivity(intent);
    }

    /**
     * Opens the composer with the given topic already inserted into the text.
     */
    public static void launch(Context context, TopicInfo topicInfo) {
        Intent intent = new Intent(context, ActivityPublishMoment.class);
        intent.putExtra(INSERT_TOPIC_INFO, topicInfo);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_publish_moment);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        setSetActionBarDefault(false);
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard workaround is only created on KitKat and later, so onDestroy checks it for
        // null before removing its listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bugWorkaround = new AndroidBug5497Workaround(selfContext);
        }
        decorView = getWindow().getDecorView();
        // Order matters: the intent topic is read first, initViews creates topicHelper and the
        // views, bindListeners uses those views, and only then can applyInsertedTopic insert into
        // the editor.
        readIntentTopic();
        initViews();
        initData10();
        bindListeners();
        applyInsertedTopic();
    }

    private void applyInsertedTopic() {
        if (insertTopic != null) {
            topicHelper.insertTopic(insertTopic);
        }
    }

    //判断上一个页面是否传过来
    private void readIntentTopic() {
        Intent intent = getIntent();
        insertTopic = (TopicInfo) intent.getSerializableExtra(INSERT_TOPIC_INFO);
    }

    private void initData10() {
        loadTopicList();
        monitorNetwork();
    }

    /**
     * Asks whether the user has signed in today; the sign row shows only when not signed, and
     * stays hidden if the check fails.
     */
    private void monitorNetwork() {
        UserApi.checkTodaySignIn(mSelfActivity, new UserApi.SignInCallback() {
            @Override
            public void onResult(boolean isSigned) {
                if (isSigned) {
                    signLayout.setVisibility(View.GONE);
                } else {
                    signLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String message) {
                signLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Requests the topic list with the arguments 0 and 4 and adds one chip per returned topic; a
     * null or empty response adds nothing, and errors leave the row as it was.
     */
    private void loadTopicList() {
        CommunityRequest.getNewTopicList(0, 4, new ResponseCallback() {
            @Override
            public void onResoponse(Object t) {
                TopicDetailsListDataDao topicDao = (TopicDetailsListDataDao) t;
                handleTopicList(topicDao);
            }

            public void handleTopicList(TopicDetailsListDataDao topicDao) {
                if (topicDao != null && topicDao.getData() != null && topicDao.getData().getInfo() != null) {
                    List<TopicDetailBean> topicList = topicDao.getData().getInfo();
                    if (topicList != null && topicList.size() > 0) {
                        addTopicViews(topicList);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    private LinearLayout hotTopicsLayout;

    @SuppressLint("NewApi")
    private void addTopicViews(List<TopicDetailBean> topicInfos) {
        int size = topicInfos.size();
        if (size > 0 && mSelfActivity != null && !mSelfActivity.isDestroyed()) {
            hotTopicsLayout.setVisibility(View.VISIBLE);
            // Each chip shows the name between # marks; tapping it inserts a new TopicInfo with
            // that name and ID 1 at the editor.
            for (int i = 0; i < size; i++) {
                final String sessName = topicInfos.get(i).getSessName();
                TextView textView = new TextView(this);
                textView.setText("#" + sessName + "#");
                textView.setTextColor(Color.parseColor("#576B95"));
                int padding = DensityUtils.dip2px(mSelfActivity, 5);
                textView.setPadding(0, padding, padding, padding);
                textView.setTextSize(14);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopicInfo topicInfo = new TopicInfo();
                        topicInfo.setSessName(sessName);
                        topicInfo.setSessID(1);
                        topicHelper.insertTopic(topicInfo);
                    }
                });
                tagsFlowLayout.addView(textView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bugWorkaround != null) {
            bugWorkaround.removeGlobalLayoutListener();
        }
    }

    public static final String INSERT_TOPIC_INFO = "insert_topic_info";

    /**
     * Binds the views and builds topicHelper over the edit text with the topic colour and
     * insertCallback; bindListeners and applyInsertedTopic depend on these fields being set.
     */
    private void initViews() {
        titleLayout = (LayoutTitle) findView(R.id.layout_title);
        BaseNormalTitleView adapterTitle = new BaseNormalTitleView(this);
        titleLayout.setAdapter(adapterTitle);
        adapterTitle.setTitle(getString(R.string.moment_circle));
        // The right title action publishes and records a click event; repeated taps while a
        // publish is running are ignored by publish().
        adapterTitle.setRightText("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
                ClickTracker.clickTgqPublish(mSelfActivity, getBuriedPointProxy());
            }
        });
        editText = findView(R.id.input_edit_text);
        editText.setHint(hintText);
        editText.setOnTouchListener(this);
        editText.setMovementMethod(ScrollingMovementMethod.getInstance());
        gridView = findView(R.id.gridview);
        imageAdapter = new ImageGridAdapter(selectedImages);
        imageAdapter.setOnSelectImageListener(this);
        gridView.setAdapter(imageAdapter);
        topicHelper = new TopicEditor(editText, topicTextColor, insertCallback);
        signLayout = findView(R.id.ll_sign);
        switchButton = findView(R.id.switch_button);
        stockLayout = findView(R.id.ll_insert_stock);
        topicLayout = findView(R.id.ll_insert_topic);

        hotTopicsLayout = findView(R.id.ll_hot_topic);
        tagsFlowLayout = findView(R.id.flowlayout);
        toolsLayout = findView(R.id.ll_tools);
        faceButton = findView(R.id.face_btn);
        emojiContainer = findView(R.id.fl_emoji_content);
        addEmojiLayout();
    }

    private LinearLayout stockLayout, topicLayout;

    //底部emojo表情布局
    public void addEmojiLayout() {
        FragmentFace newContent = new FragmentFace();
        newContent.setTextView(editText);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!newContent.isAdded()) { // 先判断是否被add过
            transaction.add(R.id.fl_emoji_content, newContent);
        } else {
            transaction.show(newContent);
        }
        transaction.commit();
    }

    /**
     * A new loading popup is made for each attempt; with no selected images the text goes out
     * directly, otherwise images are uploaded first.
     */
    private void publish() {
        if (publishing) {
            return;
        } else {
            progressPopup = new LoadingPopup(mSelfActivity);
            publishing = true;
            if (selectedImages == null || selectedImages.size() == 0) {
                sendMoment();
            } else {
                uploadImagesThenSend();
            }
        }
    }

    /**
     * Empty text or a sensitive-word match shows a toast, dismisses the popup and clears
     * publishing so the user can edit and retry. The text is sent with link markup, while topics
     * are parsed from the plain edit text.
     */
    private void sendMoment() {
        String text = topicHelper.getTextWithLinks();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(mSelfActivity, "输入点什么吧", Toast.LENGTH_SHORT).show();
            if (progressPopup.isShowing()) {
                progressPopup.dismiss();
            }
            publishing = false;
            return;
        }
        if (SensitiveWordFilter.containsSensitiveWord(text)) {
            Toast.makeText(mSelfActivity, "内容涉及违规", Toast.LENGTH_SHORT).show();
            if (progressPopup.isShowing()) {
                progressPopup.dismiss();
            }
            publishing = false;
            return;
        }
        List<TopicInfo> topicInfos = topicHelper.parseTopics(editText.getText().toString());
        // The attachment flag is 201 by default and 214 when the switch is on.
        int attachFlag = 201;
        if (switchButton.isChecked()) {
            attachFlag = 214;
        }
        if (uploadedPictures == null) {
            uploadedPictures = new ArrayList<>();
        }
        // The upload path has already shown the popup, so it is shown here only if not yet
        // visible.
        if (!progressPopup.isShowing()) {
            progressPopup.onShow();
        }
        CommunityRequest.msgPublish(text, attachFlag, uploadedPictures, topicInfos, new ResponseCallback() {
            @Override
            public void onPreEnqueue() {
            }

            @Override
            public void onResoponse(Object t) {
                PublishMomentResultDao resultDao = (PublishMomentResultDao) t;
                handlePublishResult(resultDao);
            }

            public void handlePublishResult(PublishMomentResultDao resultDao) {
                if (resultDao != null && resultDao.getData() != null && resultDao.getData().getInfo() != null) {
                    // Success needs data code 0, info state 0 and error code 0; error code 6 gets
                    // its own toast, and every other outcome shows a failure toast and dismisses
                    // the popup.
                    if (resultDao.getData().getCode() == 0 && resultDao.getData().getInfo().getState() == 0) {
                        int errorCode = resultDao.getData().getInfo().getErrCode();
                        if (errorCode == 0) {
                            progressPopup.showSuccessText("发布成功");
                            AppCommonUtils.hideKeyboardIfActive(mSelfActivity);
                            finishWithDelay();
                        } else if (errorCode == 6) {
                            Toast.makeText(mSelfActivity, "您已被禁言，请联系客服解禁！", Toast.LENGTH_SHORT).show();
                            progressPopup.dismiss();
                        } else {
                            Toast.makeText(mSelfActivity, "发布失败", Toast.LENGTH_SHORT).show();
                            progressPopup.dismiss();
                        }
                    } else {
                        progressPopup.dismiss();
                        Toast.makeText(mSelfActivity, "发布失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressPopup.dismiss();
                    Toast.makeText(mSelfActivity, "发布失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                progressPopup.dismiss();
                Toast.makeText(mSelfActivity, "网络繁忙", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                // Cleared here rather than in each branch, so publishing resets after both success
                // and error.
                publishing = false;
            }
        });
    }

    /**
     * The 500 ms delay keeps the success text on screen before the activity finishes with
     * RESULT_OK.
     */
    private void finishWithDelay() {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(Activity.RESULT_OK);
                mSelfActivity.finish();
            }
        }, 500);
    }

    /**
     * Uploads all selected images, then builds one PictureInfoDao per image and calls sendMoment.
     * The loop indexes daoList by selectedImages position, so it relies on one result per image in
     * the same order. On failure publishing is cleared so the user can try again.
     */
    private void uploadImagesThenSend() {
        progressPopup.onShow();
        ImageUploader imageUploader = new ImageUploader();
        imageUploader.upload(mSelfActivity, mSelfActivity.getEsbHelper(), selectedImages, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(List<ImageDao> daoList) {
                uploadedPictures = new ArrayList<>();
                for (int i = 0; i < selectedImages.size(); i++) {
                    PictureInfoDao infoDao = new PictureInfoDao();
                    ImageDao imageDao = daoList.get(i);
                    String path = imageDao.getPicturePath();
                    infoDao.setPath(path);
                    String pictureID = String.valueOf(imageDao.getPictureID());
                    infoDao.setPicid(pictureID);
                    infoDao.setWidth(imageDao.getPictureWidth());
                    infoDao.setHigh(imageDao.getPictureHeight());
                    uploadedPictures.add(infoDao);
                }
                sendMoment();
            }

            @Override
            public void onFailure(String msg) {
                progressPopup.dismiss();
                Toast.makeText(mSelfActivity, "图片上传失败(" + msg + ")", Toast.LENGTH_SHORT).show();
                publishing = false;
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the loading popup is showing, back only dismisses it and keeps the screen open.
        if (progressPopup != null && progressPopup.isShowing()) {
            progressPopup.dismissNow();
        } else {
            super.onBackPressed();
        }
    }

    private void bindListeners() {
        toolsLayout.setOnClickListener(null);
        // The face button switches to the emoji panel in text mode and back to the keyboard in
        // emoji mode; tapping the text always returns to keyboard input.
        faceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (inputMode) {
                    case INPUT_TYPE_STATE_TEXT:
                        showEmojiPanel();
                        break;
                    case INPUT_TYPE_STATE_EMOJI:
                        hideEmojiPanel();
                        break;
                }
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEmojiPanel();
            }
        });
        // When the keyboard shows, the icon is refreshed, the tools row shown and the emoji panel
        // hidden. When it hides, the tools row is hidden only if the emoji panel is not taking
        // over. The state listener is set before the listener is added to the tree because
        // onGlobalLayout calls it without a null check.
        keyboardListener = new KeyboardVisibilityListener(decorView);
        keyboardListener.setStateListener(new KeyboardVisibilityListener.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(boolean visible) {
                if (visible) {
                    updateFaceIcon();
                    toolsLayout.setVisibility(View.VISIBLE);
                    emojiContainer.setVisibility(View.GONE);
                } else {
                    if (inputMode != INPUT_TYPE_STATE_EMOJI && !emojiVisible) {//不是表情
                        toolsLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        // Stock search uses request code 3 here and 4 from the editor trigger, topic search 1 and
        // 2; all results are passed to topicHelper in onActivityResult.
        stockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mSelfActivity, ActivitySearchForStock.class);
                startActivityForResult(intent, 3);
            }
        });
        topicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mSelfActivity, ActivitySearchForTopic.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Shows the keyboard icon in emoji mode and the face icon in text mode.
     */
    private void updateFaceIcon() {
        switch (inputMode) {
            case INPUT_TYPE_STATE_TEXT:
                faceButton.setImageResource(R.drawable.action_face);
                break;
            case INPUT_TYPE_STATE_EMOJI:
                faceButton.setImageResource(R.drawable.ic_key);
                break;
        }
    }

    /**
     * Returns to text input: clears the emoji flag, focuses editText and shows the keyboard, hides
     * the panel and sets text mode.
     */
    private void hideEmojiPanel() {
        emojiVisible = false;
        faceButton.setImageResource(R.drawable.action_face);
        AppCommonUtils.focusAndShowKeyboard(editText);
        emojiContainer.setVisibility(View.GONE);
        inputMode = INPUT_TYPE_STATE_TEXT;
    }

    //弹出表情框
    private void showEmojiPanel() {
        // The emoji flags are set before the keyboard hides, so the keyboard listener keeps the
        // tools row; the panel itself appears 200 ms later.
        emojiVisible = true;
        faceButton.setImageResource(R.drawable.ic_key);
        emojiContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                emojiContainer.setVisibility(View.VISIBLE);
            }
        }, 200);
        inputMode = INPUT_TYPE_STATE_EMOJI;
        AppCommonUtils.hideKeyboardIfActive(mSelfActivity);
    }

    private FlowLayout tagsFlowLayout;
    public static final String[] tags = new String[]{"投顾盘前分析", "投顾盘前析", "投顾盘析",
            "投顾盘投顾盘投顾盘前分析"};

    /**
     * Adds one chip per entry of tags, with the same look and tap behaviour as the hot-topic
     * chips.
     */
    private void addTagViews() {
        List<String> list = Arrays.asList(tags);
        for (int i = 0; i < list.size(); i++) {
            final String tagName = list.get(i);
            TextView textView = new TextView(this);
            textView.setText("#" + tagName + "#");
            textView.setTextColor(Color.parseColor("#576B95"));
            int padding = DensityUtils.dip2px(mSelfActivity, 5);
            textView.setPadding(0, padding, padding, padding);
            textView.setTextSize(14);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicInfo topicInfo = new TopicInfo();
                    topicInfo.setSessName(tagName);
                    topicInfo.setSessID(1);
                    topicHelper.insertTopic(topicInfo);
                }
            });
            tagsFlowLayout.addView(textView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to topicHelper first; then a gallery pick whose URI has a non-empty
        // path is appended to selectedImages and the grid refreshed.
        super.onActivityResult(requestCode, resultCode, data);
        topicHelper.onActivityResult(requestCode, resultCode, data);
        //返回的相册中的图片
        if (requestCode == TYPE_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                selectedImages.add(uri);
                refreshImageGrid();
            }
        }
    }

    private void refreshImageGrid() {
        imageAdapter.notifyDataSetChanged();
    }

    private String hintText = "说点什么吧...";

    /**
     * Opens the system picker on external images; the chosen URI returns under TYPE_PHOTO.
     */
    public void toPhotoActivity() {
        Intent albumIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(albumIntent, TYPE_PHOTO);
    }

    @Override
    public void onSelectImage() {
        toPhotoActivity();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the text can scroll, the parent is told not to intercept touches so dragging
        // scrolls the input, and is released on ACTION_UP; returning false keeps normal EditText
        // handling.
        if (v.getId() == R.id.input_edit_text) {
            if (isEditTextScrollable(editText)) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * bottom is the text layout height minus the inner visible height, i.e. the largest scroll.
     * Example: layout 300 px, view 200 px, paddings 20 and 20 give 300 - 160 = 140; at scrollY 0
     * the test 0 >= 139 fails, so it counts as scrollable. With a 100 px layout, bottom is -60, 0
     * >= -61 holds, so it does not. Needs a laid-out EditText, since getLayout is used directly.
     */
    private boolean isEditTextScrollable(EditText editText) {
        int top = editText.getScrollY();
        int bottom = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (bottom == 0 || (top <= 0 && top >= bottom - 1)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A stock or hashtag trigger typed in the editor opens the matching search with request code 4
     * or 2; mention triggers do nothing.
     */
    private TriggerListener insertCallback = new TriggerListener() {
        @Override
        public void onMentionTyped() {
        }

        @Override
        public void onStockTyped() {
            Intent intent = new Intent(mSelfActivity, ActivitySearchForStock.class);
            startActivityForResult(intent, 4);
        }

        @Override
        public void onHashtagTyped() {
            Intent intent = new Intent(mSelfActivity, ActivitySearchForTopic.class);
            startActivityForResult(intent, 2);
        }
    };

    /**
     * Detects the soft keyboard from layout passes: a visible frame more than 200 px shorter than
     * the root view counts as shown. Example: root 1920, visible 1000 is below 1720, so shown;
     * visible 1800 is not, so hidden. keyboardShown makes it report only changes.
     */
    public static class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private int keyboardHeight = -1;
        private boolean keyboardShown = false;
        private View rootView;
        private KeyboardStateListener stateListener;

        public KeyboardVisibilityListener(View decorView) {
            this.rootView = decorView;
        }

        public void setStateListener(KeyboardStateListener stateListener) {
            this.stateListener = stateListener;
        }

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int height = rect.bottom - rect.top;
            int threshold = rootView.getHeight() - 200;
            if (height >= threshold) {//可见区域接近整个窗口高度，说明键盘已收起
                if (keyboardShown) {
                    stateListener.onKeyboardStateChanged(false);
                    keyboardShown = false;
                }
            } else {
                //如果以前没有显示键盘，那么现在就是显示状态
                if (!keyboardShown) {
                    stateListener.onKeyboardStateChanged(true);
                    keyboardShown = true;
                }
            }
        }

        public interface KeyboardStateListener {
            void onKeyboardStateChanged(boolean shown);
        }
    }
}

/*
 * Shows one moment, picked by the publisher and message ids in the launching intent, with its
 * author, text, images, embedded content, praise avatars and comment list, and lets a signed-in
 * user praise it, comment on it, reply to a comment, share it, delete it (publisher only) or
 * report it (everyone else). onCreate reads the ids, binds every view, installs the listeners,
 * then requests the detail; a good detail response starts the comment request, and each response
 * redraws its own part of the screen. The bottom area switches between a collapsed bar and an
 * input bar. KeyboardLayoutListener drives that switch by watching the decor view's layout for the
 * keyboard appearing and going, and the emoji toggle drives it too. The fields inputType,
 * emojiShowing and replyTarget carry this state between the listeners, and replyTarget also
 * decides whether the send button posts a comment or a reply.
 */
package com.torsalio.ui.moments;

import com.torsalio.topiclibrary.editor.EmojiHelper;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.torsalio.adapter.moment.ImageGridClickListener;
import com.torsalio.adapter.moment.MomentCommentAdapter;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.api.course.CommunityRequest;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.moment.AddShareCountResult;
import com.torsalio.dao.moment.ContentDataDao;
import com.torsalio.dao.moment.DeleteMomentResult;
import com.torsalio.dao.moment.comment.CommentBean;
import com.torsalio.dao.moment.comment.CommentDataDao;
import com.torsalio.dao.moment.comment.MomentPraiseInfoDao;
import com.torsalio.dao.moment.comment.ReplyCommentResult;
import com.torsalio.dao.moment.comment.ReplySourceCommentBean;
import com.torsalio.dao.moment.momentItem.MomentDataDao;
import com.torsalio.dao.moment.momentItem.MomentDetailBean;
import com.torsalio.dao.moment.momentItem.PictureInfoDao;
import com.torsalio.dao.moment.momentItem.PraiseInfoDao;
import com.torsalio.dao.moment.report.ReportResult;
import com.torsalio.dao.moment.report.ReportResultBean;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.share.MomentShareHelper;
import com.torsalio.popwindows.LoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.topiclibrary.editor.TagSpanParser;
import com.torsalio.topiclibrary.listeners.LinkClickListener;
import com.torsalio.topiclibrary.model.LinkModel;
import com.torsalio.ui.FragmentFace;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.SensitiveWordFilter;
import com.torsalio.utils.VipIconMapper;
import com.torsalio.utils.stats.ClickTracker;
import com.torsalio.utils.share.ShareCallback;
import com.torsalio.widget.AndroidBug5497Workaround;
import com.torsalio.widget.FlowLayout;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.SingleImageView;
import com.torsalio.widget.TextViewFixTouchConsume;
import com.torsalio.widget.commentview.DataLoadErrorView;
import com.torsalio.widget.commentview.OnReloadClickListener;
import com.torsalio.widget.dialog.ConfirmDialog;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on BaseActivity for mSelfActivity, selfContext, findView and getBuriedPointProxy, and
 * builds all of its screen state in onCreate before any network response arrives.
 */
public class ActivityMomentDetails extends BaseActivity {

    /**
     * 跳转到该activity需要的参数
     */
    public static final String PUBLISHER_ID = "publisher_id";      // 发布者id
    /**
     * Both extras are read with getIntExtra, so callers must store int values; a missing extra, or
     * one of another type, leaves the matching field at its -1 default.
     */
    public static final String MESSAGE_ID = "message_id";      // 动态id

    /**
     * 分享类型
     */
    public static final int PUBLISH_TYPE_SHARE = 2;            // 分享类型

    /**
     * 评论框的类型
     */
    public static final int INPUT_TYPE_STATE_TEXT = 1;         // 文字
    /**
     * inputType only ever holds one of these two values, and the toggle's switch handles just
     * these two, so any other value would make a tap on the toggle do nothing.
     */
    public static final int INPUT_TYPE_STATE_EMOJI = 2;        // emoji

    /**
     * Highlight colour for the tag spans that TagSpanParser.parseTags adds to the moment text; it
     * is parsed once, when the class is loaded.
     */
    private static final int highlightColor = Color.parseColor("#405787");

    // views
    private AndroidBug5497Workaround keyboardWorkaround;
    /**
     * Emoji panel placed into fl_emoji_content by addEmojiLayout. It is pointed at inputEdit so
     * that picked emoji go into the comment field, and it is pointed at inputEdit again each time
     * that field gains focus.
     */
    private FragmentFace faceFragment;
    private FragmentManager fragmentManager;
    private LayoutTitle titleLayout;
    private DataLoadErrorView errorView;
    private LoadingPopup loadingPopup;
    /**
     * Popup opened by the title bar's menu icon. Each tap builds a new PopupWindow into this
     * field, and the delete and report items dismiss it before they open their confirm dialog.
     */
    private PopupWindow menuPopup;

    private EditText inputEdit;
    /**
     * Text view in the collapsed bottom bar that mirrors the draft. When the input bar closes with
     * no reply target it gets inputEdit's text; when a reply is abandoned or a send succeeds it is
     * cleared.
     */
    private TextView messageContentText;
    /**
     * Registered on the decor view's global layout callbacks in setListeners; it reports only the
     * moments when the keyboard starts or stops showing, and the bottom-bar swapping hangs on
     * those reports.
     */
    private KeyboardLayoutListener keyboardListener;
    /**
     * Window decor view that KeyboardLayoutListener measures; onCreate must set it before
     * setListeners builds the listener from it.
     */
    private View decorView;


    // content view
    private CircleImageView avatarView;
    private ImageView userTypeIcon;
    private TextView nameText;
    private TextView timeText;
    private ImageView moreActionIcon;
    private TextViewFixTouchConsume contentText;
    private FrameLayout imageContainer;
    private FrameLayout contentContainer;
    private LinearLayout praiseStateLayout;
    private TextView praiseCountText;
    private FlowLayout praiseAvatarLayout;
    private LinearLayout commentCountLayout;
    private TextView commentCountText;
    private MyListView commentListView;       // 评论列表
    private LinearLayout noCommentLayout;     // 没有评论时显示的view
    private FrameLayout emojiContainer;       // emoji表情框
    /**
     * Null until requestMomentDetail gets a non-empty list. The share and praise handlers do
     * nothing while it is null, and the praise click flips its isPraise flag locally before it
     * sends the request.
     */
    private MomentDetailBean momentDetail;    // 显示的动态详情
    /**
     * Built over the same commentList instance, so loadComments refills that list in place with
     * clear and addAll instead of replacing it, and refreshCommentList only has to notify the
     * adapter.
     */
    private MomentCommentAdapter commentAdapter;
    private ImageView inputTypeToggle;        // 输入文字或者emoji的类型
    private LinearLayout bottomPraiseLayout;
    private ImageView praiseStateIcon;
    private LinearLayout normalInputBar;      // 正常状态下的底部栏
    private LinearLayout bottomInputBar;      // 输入状态下的底部栏
    private TextView sendText;
    private LinearLayout inputLayout;

    /**
     * Shared with commentAdapter. The item click reads from it by list position, so its order must
     * match what the adapter shows.
     */
    private List<CommentBean> commentList = new ArrayList<>();                 // 评论列表
    /**
     * Non-null while the user is replying to a tapped comment. The item click sets it; the send
     * button reads it to choose between sendReply and sendComment; the keyboard listener reads it
     * to build the hint; closing the input bar, by a tap or by the keyboard hiding in text mode,
     * clears it again.
     */
    private ReplySourceCommentBean replyTarget;                                 // 回复的目标评论

    private int inputType = INPUT_TYPE_STATE_TEXT;         // 评论是文字类型还是emoji类型
    private int publisherId = -1;                          // 发布者id
    private int messageId = -1;                            // 动态id
    /**
     * Page index sent with every comment request. Nothing here changes it, so each load asks for
     * page 0 and replaces the whole list with the result.
     */
    private int commentPage = 0;
    /**
     * True from showEmojiPanel until switchToTextInput runs or the input bar closes. While it is
     * true, a keyboard-hidden event leaves the input bar open, so the emoji panel can take the
     * keyboard's place.
     */
    private boolean emojiShowing = false;                  // emoji表情框是否显示

    /**
     * 启动动态详情页面
     *
     * @param context：启动环境
     * @param publisherId：发布者id
     * @param messageId：动态的id
     */
    public static void launch(Context context, int publisherId, int messageId) {
        // Builds an explicit intent carrying both ids as int extras. No new-task flag is added, so
        // callers should pass an Activity context.
        Intent intent = new Intent(context, ActivityMomentDetails.class);
        intent.putExtra(PUBLISHER_ID, publisherId);
        intent.putExtra(MESSAGE_ID, messageId);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        // The ids that setupTitleBar and bindViews look up all come from activity_moment_details.
        setContentView(R.layout.activity_moment_details);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);

        // 根布局，用于监听键盘是否显示
        decorView = getWindow().getDecorView();
        // The keyboard resize workaround is only created on API 19 and later; on older devices
        // keyboardWorkaround stays null, and onDestroy checks for that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  // 19
            keyboardWorkaround = new AndroidBug5497Workaround(selfContext);
        }

        // The order matters: the ids must be read before loadData sends them, and setupTitleBar
        // binds every view through bindViews before setListeners attaches listeners to those
        // views.
        loadArguments(); // 获取数据
        setupTitleBar();       // 设置标题栏
        setListeners();        // 设置监听器
        loadData();            // 加载动态详情和评论列表
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null below API 19, where no workaround was created, so there is no listener to remove.
        if (keyboardWorkaround != null)
            keyboardWorkaround.removeGlobalLayoutListener();
    }

    /**
     * 获取接收的数据
     */
    private void loadArguments() {
        Intent intent = getIntent();
        // The fields' current values of -1 are the defaults, so a missing extra leaves the id at
        // -1 and every request is then sent with -1.
        publisherId = intent.getIntExtra(PUBLISHER_ID, publisherId);
        messageId = intent.getIntExtra(MESSAGE_ID, messageId);
    }

    /**
     * 设置标题栏
     */
    private void setupTitleBar() {
        // Created here first; the report and delete callbacks create it again only if it is
        // somehow null when their request is queued.
        loadingPopup = new LoadingPopup(mSelfActivity);
        titleLayout = (LayoutTitle)findView(R.id.layout_title);
        NormalTitleBar titleBar = new NormalTitleBar(mSelfActivity);
        titleLayout.setAdapter(titleBar);
        titleBar.setTitle("动态详情");
        // The menu and share icons go into the title bar's centre slot, next to the title text set
        // above.
        titleBar.setCenterView(createRightMenu());
        errorView = (DataLoadErrorView)findView(R.id.load_error_view);
        errorView.setVisibility(View.GONE);
        // Binding views from here means every view field is set before onCreate calls
        // setListeners.
        bindViews();
    }

    /**
     * 调整没有评论时显示的布局的高度，设置为屏幕的3/4高度
     */
    private void adjustNoCommentHeight() {
        ViewGroup.LayoutParams params = noCommentLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height is three quarters of the screen height from DensityUtils; for example, a
        // 1920-pixel screen gives 1920 * 1.0 * 3 / 4 = 1440. The float multiplication comes before
        // the division, and the cast then truncates the result toward zero.
        params.height = (int)(DensityUtils.getInstance(this).getScreenHeight() * 1.0F * 3 / 4);
    }

    /**
     * 创建右侧菜单
     */
    @NonNull private View createRightMenu() {
        // Inflated with no parent, so the title bar decides how the inflated menu view is laid
        // out.
        View v = LayoutInflater.from(mSelfActivity).inflate(R.layout.include_moment_details_right_menu, null);
        ImageView menuIcon = (ImageView)v.findViewById(R.id.iv_menu);
        ImageView shareIcon = (ImageView)v.findViewById(R.id.iv_share);
        menuIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is 130 by 52 dp and is placed 100 dp to the left of the menu icon's
                // bottom-left corner and 15 dp below it; dip2px turns every value into pixels
                // before use.
                int width = DensityUtils.dip2px(mSelfActivity, 130);
                int height = DensityUtils.dip2px(mSelfActivity, 52);
                int xoff = DensityUtils.dip2px(mSelfActivity, -100);
                int yoff = DensityUtils.dip2px(mSelfActivity, 15);

                View menuView;
                // A menu with delete is shown only when the logged-in user id equals the moment's
                // publisher id; any other id gets the menu with the report item.
                if (AppCommonUtils.getLoginUserId() == publisherId) menuView = createOwnerMenu();
                else menuView = createOtherMenu();
                menuPopup = new PopupWindow(menuView, width, height);
                // A background drawable is set so that touches outside the popup dismiss it;
                // focusable also lets the back key close it.
                menuPopup.setBackgroundDrawable(new BitmapDrawable());
                menuPopup.setOutsideTouchable(true);
                menuPopup.setTouchable(true);
                menuPopup.setFocusable(true);
                menuPopup.showAsDropDown(menuIcon, xoff, yoff);
            }
        });

        shareIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareMoment();
            }
        });
        return v;
    }

    /**
     * 创建菜单
     */
    @NonNull private View createOwnerMenu() {
        View v = LayoutInflater.from(mSelfActivity).inflate(R.layout.layout_menu_moment_details_owner, null);
        LinearLayout deleteLayout = (LinearLayout)v.findViewById(R.id.ll_delete_content);
        deleteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (menuPopup != null) {
                    menuPopup.dismiss();
                    // Confirming the delete dialog calls deleteMoment with the activity's
                    // messageId, and cancelling it only closes it.
                    showDeleteDialog();
                }
            }
        });
        return v;
    }

    private View createOtherMenu() {
        View v = LayoutInflater.from(mSelfActivity).inflate(R.layout.layout_menu_moment_details_other, null);
        LinearLayout reportLayout = (LinearLayout)v.findViewById(R.id.ll_block);
        reportLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (menuPopup != null) {
                    menuPopup.dismiss();
                    // The report dialog opens only after the popup is gone, so the popup does not
                    // stay on screen behind it.
                    showReportDialog();
                }
            }
        });
        return v;
    }

    private void showReportDialog() {
        // The dialog is final so that both button listeners can dismiss it; confirming it starts
        // the report request.
        final ConfirmDialog dialog = new ConfirmDialog(mSelfActivity);
        dialog.setTitle("举报？");
        dialog.setContent("你确定要举报本条内容吗？");
        dialog.setCancelButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOkButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reportMoment(messageId);
            }
        });
        dialog.show();
    }

    private void reportMoment(int momentId) {
        requestReport(publisherId);
    }

    private void requestReport(int userId) {
        CommunityRequest.reportUserList(userId, new ResponseCallback<ReportResult>() {
            @Override
            public void onPreEnqueue() {
                // Shows the loading popup once the request is queued; each path through the
                // response and error callbacks then ends that loading state.
                if (loadingPopup == null) loadingPopup = new LoadingPopup(mSelfActivity);
                loadingPopup.show();
            }

            @Override
            public void onResoponse(ReportResult response) {
                if ((response != null) && (response.getData() != null) && (response.getData().getInfo() != null)) {
                    List<ReportResultBean> list = response.getData().getInfo();
                    if (list.size() > 0) {
                        // Success text shows only when the first result's row count is exactly the
                        // string "1". Any other row count, an empty list, a missing data level or
                        // a network error just closes the loading popup with no message.
                        if ("1".equals(list.get(0).getRowCount())) loadingPopup.showSuccessText("举报成功");
                        else loadingPopup.dismiss();
                    } else {
                        loadingPopup.dismiss();
                    }
                } else {
                    loadingPopup.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                loadingPopup.dismiss();
            }
        });
    }

    private void showDeleteDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(mSelfActivity);
        dialog.setTitle("删除？");
        dialog.setContent("你确定要删除本条内容吗？");
        dialog.setCancelButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOkButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteMoment(messageId);
            }
        });
        dialog.show();
    }

    private void shareMoment() {
        if (momentDetail != null) {
            // Nothing happens until the detail has loaded. A signed-out user is sent to login and
            // nothing is shared.
            if (!AppCommonUtils.isLoggedIn()) {
                ActivityNavigator.startLoginAndRegister(mSelfActivity);
            } else {
                MomentShareHelper.share(mSelfActivity, momentDetail, new ShareCallback() {

                    @Override
                    public void onStart() {
                        // When sharing starts, the forward is reported to the server with the
                        // publisher id, message id and source content of the loaded moment.
                        CommunityRequest.forwardServerInfo(momentDetail.getPublishUserID(),
                                                        momentDetail.getMessageID(),
                                                        momentDetail.getSourceContent(),
                                                        new ResponseCallback<AddShareCountResult>() {
                                                            @Override
                                                            public void onResoponse(AddShareCountResult response) {
                                                                if ((response != null) &&
                                                                    (response.getRet() == 200) &&
                                                                    (response.getData() != null) &&
                                                                    (response.getData().getCode() == 0) &&
                                                                    (response.getData().getInfo() != null) &&
                                                                    (response.getData().getInfo().getState() == 0)) {
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {

                                                            }
                                                        });

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }
    }

    /**
     * 删除动态
     *
     * @param messageId：动态的id
     */
    private void deleteMoment(int messageId) {
        CommunityRequest.shoucang(messageId, new ResponseCallback<DeleteMomentResult>() {
            @Override
            public void onPreEnqueue() {
                if (loadingPopup == null) loadingPopup = new LoadingPopup(mSelfActivity);
                loadingPopup.show();
            }

            @Override
            public void onResoponse(DeleteMomentResult response) {
                if ((response != null) && (response.getData() != null) && (response.getData().getInfo() != null)) {
                    // Deletion counts as done only when ret is 200, code is 0 and errCode is 0.
                    // Any other result, a missing data level or a network error just closes the
                    // loading popup.
                    if ((response.getRet() == 200) &&
                        (response.getData().getCode() == 0) &&
                        (response.getData().getInfo().getErrCode() == 0)) {
                        loadingPopup.showSuccessText("删除成功");
                        // The finish is posted through sendText with a 200 ms delay, so the
                        // success text is on screen briefly before the activity closes.
                        sendText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSelfActivity.finish();
                            }
                        }, 200);
                    } else {
                        loadingPopup.dismiss();
                    }
                } else {
                    loadingPopup.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                loadingPopup.dismiss();
            }
        });
    }

    /**
     * 绑定views
     */
    private void bindViews() {
        // 普通的输入状态的底部栏
        normalInputBar = (LinearLayout)findView(R.id.ll_normal_ready_input);
        messageContentText = (TextView)findView(R.id.tv_message_content);
        messageContentText.setHint(R.string.hint_comment_circle);
        // 输入文字状态的底部栏
        bottomInputBar = (LinearLayout)findView(R.id.ll_bottom_input);
        inputEdit = (EditText)findView(R.id.edt_input);
        sendText = (TextView)findView(R.id.tv_send);
        // 评论列表
        noCommentLayout = (LinearLayout)findView(R.id.ll_no_comment);
        commentListView = (MyListView)findView(R.id.lv_comment);
        // 动态详情
        avatarView = (CircleImageView)findView(R.id.civ_icon);
        userTypeIcon = (ImageView)findView(R.id.iv_type_icon);
        nameText = (TextView)findView(R.id.tv_name);
        timeText = (TextView)findView(R.id.tv_time);
        moreActionIcon = (ImageView)findView(R.id.iv_more_action);
        contentText = (TextViewFixTouchConsume)findView(R.id.tv_text_content);
        imageContainer = (FrameLayout)findView(R.id.fl_image_container);
        contentContainer = (FrameLayout)findView(R.id.fl_content_container);
        praiseStateLayout = (LinearLayout)findView(R.id.ll_praise_state);
        praiseCountText = (TextView)findView(R.id.tv_praise_count);
        praiseAvatarLayout = (FlowLayout)findView(R.id.flowLayout_icon);
        commentCountLayout = (LinearLayout)findView(R.id.ll_all_comment_count);
        commentCountText = (TextView)findView(R.id.tv_all_comment_count);
        commentAdapter = new MomentCommentAdapter(commentList);
        commentAdapter.setActivity(mSelfActivity);
        commentListView.setAdapter(commentAdapter);
        praiseStateIcon = (ImageView)findView(R.id.iv_praise_state);
        bottomPraiseLayout = (LinearLayout)findView(R.id.ll_bottom_praise);
        inputLayout = (LinearLayout)findView(R.id.ll_input_layout);
        // A null listener still makes the layout clickable, because setOnClickListener sets that
        // flag, so taps on it are consumed there and never reach the click handler of a parent.
        inputLayout.setOnClickListener(null);
        emojiContainer = (FrameLayout)findView(R.id.fl_emoji_content);
        // Must run after noCommentLayout is bound above, since it changes that view's layout
        // params.
        adjustNoCommentHeight();
        // Runs after inputEdit is bound, so the emoji fragment is given a real target field.
        addEmojiLayout();         // 加载emoji表情布局
        inputTypeToggle = (ImageView)findView(R.id.iv_input_type_state);
    }

    /**
     * 加载emoji表情布局
     */
    public void addEmojiLayout() {
        faceFragment = new FragmentFace(); // 用户输入的表情，emoji
        // Pointed at inputEdit so that emoji picked in the panel are inserted into the comment
        // field.
        faceFragment.setTextView(inputEdit);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!faceFragment.isAdded()) {
            fragmentTransaction.add(R.id.fl_emoji_content, faceFragment);
        } else {
            fragmentTransaction.show(faceFragment);
        }
        // commit is asynchronous, so the fragment attaches on a later pass of the main loop.
        // Calling it during onCreate is allowed because instance state has not been saved yet.
        fragmentTransaction.commit();
    }

    private void setListeners() {
        errorView.setOnReloadClickListener(new OnReloadClickListener() {

            @Override
            public void onReload() {
            }
        });

        inputTypeToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toggle flips between the two modes, and each switch method also changes the
                // toggle's icon to match the new mode.
                switch (inputType) {
                    case INPUT_TYPE_STATE_EMOJI:
                        switchToTextInput();  // 如果是emoji表情类型，就切换到文字输入
                        break;
                    case INPUT_TYPE_STATE_TEXT:
                        showEmojiPanel();     // 如果是文字输入类型，就切换到emoji表情框
                        break;
                }
            }
        });

        // Tapping the field while the emoji panel is open hides the panel and brings back the
        // keyboard.
        inputEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchToTextInput();
            }
        });

        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Points the emoji panel at inputEdit again on each focus gain, so emoji always go
                // into this field.
                if (hasFocus) faceFragment.setTextView(inputEdit);
            }
        });

        bottomInputBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the input bar closes it: the keyboard and emoji panel are hidden, the
                // mode goes back to text and the collapsed bar returns.
                AppCommonUtils.hideKeyboardIfActive(mSelfActivity);
                emojiContainer.setVisibility(View.GONE);
                inputType = INPUT_TYPE_STATE_TEXT;
                emojiContainer.setVisibility(View.GONE);
                emojiShowing = false;
                normalInputBar.setVisibility(View.VISIBLE);
                bottomInputBar.setVisibility(View.GONE);
                // With no reply target the draft is kept and copied to the collapsed bar. With
                // one, the reply is dropped and the field, its hint and the collapsed bar are
                // cleared.
                if (replyTarget == null) {
                    messageContentText.setText(inputEdit.getText());
                } else {
                    replyTarget = null;
                    inputEdit.getText().clear();
                    inputEdit.setHint("");
                    messageContentText.setText("");
                }
            }
        });

        // Built from decorView, so onCreate must have set decorView before this runs.
        keyboardListener = new KeyboardLayoutListener(decorView);
        keyboardListener.setListener(new KeyboardLayoutListener.KeyboardVisibilityListener() {

            @Override
            public void onVisibilityChanged(boolean keyboardVisible) {
                // 显示键盘
                if (keyboardVisible) {
                    // Keyboard shown: the input bar replaces the collapsed bar. If a reply target
                    // exists and the field is blank after trimming, the hint becomes "回复: "
                    // followed by the target's nickname.
                    normalInputBar.setVisibility(View.GONE);
                    bottomInputBar.setVisibility(View.VISIBLE);
                    if ((replyTarget != null) && TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                        inputEdit.setText("");
                        String hint = "回复: " + replyTarget.getNickName();
                        inputEdit.setHint(hint);
                    }
                    inputEdit.requestFocus();
                } else if (inputType != INPUT_TYPE_STATE_EMOJI && !emojiShowing) {
                    inputType = INPUT_TYPE_STATE_TEXT;
                    emojiContainer.setVisibility(View.GONE);
                    emojiShowing = false;
                    normalInputBar.setVisibility(View.VISIBLE);
                    bottomInputBar.setVisibility(View.GONE);
                    if (replyTarget == null) {
                        messageContentText.setText(inputEdit.getText());
                    } else {
                        replyTarget = null;
                        inputEdit.setText("");
                        inputEdit.setHint("");
                        messageContentText.setText("");
                    }
                }
            }
        });
        // From here on every layout pass of the decor view runs the keyboard check, so the
        // visibility callback above is active for the rest of the activity's life.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);

        normalInputBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Signed-out users are sent to login. Otherwise text mode is set and the field is
                // focused with the keyboard, and the keyboard listener then swaps in the input
                // bar.
                if (!AppCommonUtils.isLoggedIn()) {
                    ActivityNavigator.startLoginAndRegister(mSelfActivity);
                    return;
                } else {
                    // 默认为文字输入
                    inputType = INPUT_TYPE_STATE_TEXT;
                    // 设置输入框的焦点
                    AppCommonUtils.focusAndShowKeyboard(inputEdit);
                }
            }
        });

        // 发送评论
        sendText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // replyTarget decides the request: null posts a top-level comment, non-null posts
                // a reply to the stored comment.
                if (replyTarget == null) {
                    sendComment();
                } else {
                    sendReply();
                }
            }
        });

        // 评论列表
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped comment's user id, nickname, photo, comment id and text are copied
                // into a new reply target before the input bar opens.
                CommentBean commentBean = commentList.get(position);
                replyTarget = new ReplySourceCommentBean();
                replyTarget.setUserID(commentBean.getUserid());
                replyTarget.setNickName(commentBean.getNickname());
                replyTarget.setHeadPhotoAddress(commentBean.getUserphoto());
                replyTarget.setCommentID(commentBean.getAnsid());
                replyTarget.setContent(commentBean.getQuestion());
                // Reuses the collapsed bar's click, so a reply gets the same login check and
                // keyboard handling as a new comment.
                normalInputBar.performClick();
            }
        });

        // 底部的点赞
        bottomPraiseLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!AppCommonUtils.isLoggedIn()) {
                    ActivityNavigator.startLoginAndRegister(mSelfActivity);
                    return;
                } else {
                    if (momentDetail == null) return;
                    // The flag is flipped locally first and the new value is sent, so a moment
                    // with isPraise 0 sends 1 and one with 1 sends 0. ClickTracker records the
                    // click only on the branch that flips 1 to 0.
                    if (momentDetail.getIsPraise() == 0) {
                        praiseStateIcon.setImageResource(R.drawable.icon_praise_small);
                        momentDetail.setIsPraise(1);
                    } else {
                        praiseStateIcon.setImageResource(R.drawable.icon_praised_small);
                        momentDetail.setIsPraise(0);
                        ClickTracker.clickAppPraise(selfContext,
                                                    selfContext.getBuriedPointProxy(),
                                                    "taogp");
                    }

                    // Shown straight away rather than from onPreEnqueue; the response and error
                    // callbacks below close it or swap it for the success text.
                    loadingPopup.show();
                    CommunityRequest.praiseInfo(momentDetail.getPublishUserID(),
                                                   momentDetail.getMessageID(),
                                                   momentDetail.getIsPraise(),
                                                   new ResponseCallback<MomentPraiseInfoDao>() {
                                                       @Override
                                                       public void onResoponse(MomentPraiseInfoDao response) {
                                                           if ((response != null) &&
                                                               (response.getData() != null) &&
                                                               (response.getData().getInfo() != null)) {
                                                               if ((response.getData().getCode() == 0) &&
                                                                   (response.getData().getInfo().getState() == 0)) {
                                                                   // On code 0 and state 0 the detail is requested
                                                                   // again. That rebinds the praise list and icon from
                                                                   // the server and also reloads the comments.
                                                                   requestMomentDetail();
                                                                   loadingPopup.showSuccessText("操作成功");
                                                               } else {
                                                                   loadingPopup.dismiss();
                                                               }
                                                           } else {
                                                               loadingPopup.dismiss();
                                                           }
                                                       }

                                                       @Override
                                                       public void onComplete() {

                                                       }

                                                       @Override
                                                       public void onError(Throwable e) {
                                                           loadingPopup.dismiss();
                                                       }
                                                   });
                }
            }
        });
    }

    /**
     * 切换到文字输入
     */
    private void switchToTextInput() {
        // Clears emojiShowing before the keyboard comes up, so a later hide event can close the
        // input bar in the normal way.
        emojiShowing = false;
        AppCommonUtils.focusAndShowKeyboard(inputEdit);
        emojiContainer.setVisibility(View.GONE);
        inputType = INPUT_TYPE_STATE_TEXT;
        inputTypeToggle.setImageResource(R.drawable.icon_action_face);
    }

    /**
     * 显示emoji框
     */
    private void showEmojiPanel() {
        // emojiShowing and inputType are set before the keyboard is hidden, so the hide event that
        // follows leaves the input bar open. The panel itself becomes visible 200 ms later.
        emojiShowing = true;
        emojiContainer.postDelayed(new Runnable() {

            @Override
            public void run() {
                emojiContainer.setVisibility(View.VISIBLE);
            }
        }, 200);
        inputType = INPUT_TYPE_STATE_EMOJI;
        AppCommonUtils.hideKeyboardIfActive(mSelfActivity);
        inputTypeToggle.setImageResource(R.drawable.icon_action_input);
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        String content = inputEdit.getText().toString();
        // Empty text does nothing, but whitespace-only text is not empty and goes on to be checked
        // and sent. Text containing a sensitive word only shows a toast and keeps the draft.
        if (!TextUtils.isEmpty(content)) {
            if (SensitiveWordFilter.containsSensitiveWord(content)) {
                Toast.makeText(mSelfActivity, "内容涉及违规", Toast.LENGTH_SHORT).show();
            } else {
                AppCommonUtils.hideKeyboardIfActive(mSelfActivity);
                CommunityRequest.msgComment(publisherId,
                                                      messageId,
                                                      content,
                                                      new ResponseCallback<ReplyCommentResult>() {
                                                          @Override
                                                          public void onPreEnqueue() {
                                                              loadingPopup.show();
                                                          }

                                                          @Override
                                                          public void onResoponse(ReplyCommentResult response) {
                                                              if ((response != null) &&
                                                                  (response.getData() != null) &&
                                                                  (response.getData().getInfo() != null)) {
                                                                  // errCode 0 clears both text views, shows success
                                                                  // and reloads the comments. errCode 6 shows the
                                                                  // muted-account toast, and any other code shows the
                                                                  // comment-failed toast. Every branch ends the
                                                                  // loading state.
                                                                  int errorCode = response.getData().getInfo().getErrCode();
                                                                  if (errorCode == 0) {
                                                                      inputEdit.setText("");
                                                                      messageContentText.setText("");
                                                                      loadingPopup.showSuccessText("评论成功");
                                                                      loadComments();
                                                                  } else if (errorCode == 6) {
                                                                      loadingPopup.dismiss();
                                                                      Toast.makeText(mSelfActivity,
                                                                                     "您已被禁言，请联系客服解禁！",
                                                                                     Toast.LENGTH_SHORT).show();
                                                                      loadingPopup.dismiss();
                                                                  } else {
                                                                      Toast.makeText(mSelfActivity, "评论失败",
                                                                                     Toast.LENGTH_SHORT).show();
                                                                      loadingPopup.dismiss();
                                                                  }
                                                              } else {
                                                                  loadingPopup.dismiss();
                                                              }
                                                          }

                                                          @Override
                                                          public void onComplete() {

                                                          }

                                                          @Override
                                                          public void onError(Throwable e) {
                                                              loadingPopup.dismiss();
                                                          }
                                                      });
                // The discuss click is recorded as soon as the request is sent, whatever its
                // result turns out to be.
                ClickTracker.clickAppDiscuss(selfContext,
                                             getBuriedPointProxy(),
                                             "taogp");
            }
        }
    }

    /**
     * 发送回复
     */
    private void sendReply() {
        String content = inputEdit.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            if (SensitiveWordFilter.containsSensitiveWord(content)) {
                Toast.makeText(mSelfActivity, "内容涉及违规", Toast.LENGTH_SHORT).show();
            } else {
                AppCommonUtils.hideKeyboardIfActive(mSelfActivity);
                // The reply target is given reply state 1 before it is handed to the request
                // together with the content.
                if (replyTarget != null) replyTarget.setReplyState(1);
                CommunityRequest.msgCommentReply(publisherId,
                                                messageId,
                                                content,
                                                replyTarget,
                                                new ResponseCallback<ReplyCommentResult>() {
                                                    @Override
                                                    public void onPreEnqueue() {
                                                        loadingPopup.show();
                                                    }

                                                    @Override
                                                    public void onResoponse(ReplyCommentResult response) {
                                                        if ((response != null) &&
                                                            (response.getData() != null) &&
                                                            (response.getData().getInfo() != null)) {
                                                            // Same result handling as sendComment: 0 succeeds
                                                            // and reloads the comments, 6 shows the
                                                            // muted-account toast, and anything else shows the
                                                            // failure toast.
                                                            int errorCode = response.getData().getInfo().getErrCode();
                                                            if (errorCode == 0) {
                                                                inputEdit.setText("");
                                                                messageContentText.setText("");
                                                                loadingPopup.showSuccessText("评论成功");
                                                                loadComments();
                                                            } else if (errorCode == 6) {
                                                                loadingPopup.dismiss();
                                                                Toast.makeText(mSelfActivity,
                                                                               "您已被禁言，请联系客服解禁！",
                                                                               Toast.LENGTH_SHORT).show();
                                                                loadingPopup.dismiss();
                                                            } else {
                                                                Toast.makeText(mSelfActivity, "评论失败",
                                                                               Toast.LENGTH_SHORT).show();
                                                                loadingPopup.dismiss();
                                                            }
                                                        } else {
                                                            loadingPopup.dismiss();
                                                        }
                                                    }

                                                    @Override
                                                    public void onComplete() {
                                                        // onComplete hides the keyboard once more after the
                                                        // request has finished.
                                                        AppCommonUtils.hideKeyboardIfActive(mSelfActivity);
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        loadingPopup.dismiss();
                                                    }
                                                });
            }
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Only the detail is requested here; the comments are loaded after the detail response
        // succeeds.
        requestMomentDetail();
    }

    /**
     * 请求动态详情
     */
    private void requestMomentDetail() {
        CommunityRequest.getMessageListType6(publisherId, messageId, new ResponseCallback<MomentDataDao>() {
            @Override
            public void onResoponse(MomentDataDao response) {
                if ((response != null) && (response.getData() != null) && (response.getData().getInfo() != null)) {
                    showErrorView(false);
                    List<MomentDetailBean> momentDetailBeans = response.getData().getInfo().getDynamicList();
                    // An empty or missing dynamic list means the moment is gone, so a toast is
                    // shown and the activity finishes. Otherwise the first entry is the moment,
                    // and the comment request follows. A missing data level or a network error
                    // shows the error view instead.
                    if ((momentDetailBeans == null) || (momentDetailBeans.size() == 0)) {
                        momentDetail = null;
                    } else {
                        momentDetail = momentDetailBeans.get(0);
                    }

                    if (momentDetail != null) loadComments();
                    else {
                        Toast.makeText(mSelfActivity, "该动态已被删除", Toast.LENGTH_SHORT).show();
                        mSelfActivity.finish();
                    }
                    // bindMomentDetail does nothing for null, so in the finish branch no view is
                    // touched.
                    bindMomentDetail(momentDetail);
                } else {
                    showErrorView(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                showErrorView(true);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 显示错误的布局界面
     */
    private void showErrorView(boolean show) {
        if (show) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载评论
     */
    private void loadComments() {
        CommunityRequest.getMyMessageList(messageId, commentPage, new ResponseCallback<CommentDataDao>() {
            @Override
            public void onResoponse(CommentDataDao response) {
                // A null info list or a missing data level keeps the old comments; errors are
                // ignored too, so whatever list is on screen stays.
                if ((response != null) && (response.getData() != null) && (response.getData().getInfo() != null)) {
                    List<CommentBean> rootList = response.getData().getInfo();
                    if (rootList != null) {
                        commentList.clear();
                        commentList.addAll(rootList);
                        refreshCommentList();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void refreshCommentList() {
        // With zero comments the no-comment view replaces the list and the header reads plain
        // "评论". Otherwise the count is formatted into comment_count; for example, 3 comments pass
        // the string "3".
        commentAdapter.notifyDataSetChanged();
        if (commentList == null) commentList = new ArrayList<>();
        int count = commentList.size();
        if (count == 0) {
            noCommentLayout.setVisibility(View.VISIBLE);
            commentListView.setVisibility(View.GONE);
        } else {
            noCommentLayout.setVisibility(View.GONE);
            commentListView.setVisibility(View.VISIBLE);
        }

        commentCountLayout.setVisibility(View.VISIBLE);
        if (count == 0) {
            commentCountText.setText("评论");
        } else {
            commentCountText.setText(String.format(getString(R.string.comment_count), String.valueOf(count)));
        }
    }

    /**
     * 绑定和显示动态详情
     *
     * @param detail：动态详情
     */
    private void bindMomentDetail(MomentDetailBean detail) {
        if (detail != null) {
            ContentDataDao contentDataDao = detail.getContentDataDao();
            String textContent = null;
            // The text is null when the content data is missing, and bindTextContent then hides
            // the text view. Each bind call after this fills one region of the detail.
            if (contentDataDao != null) textContent = contentDataDao.getPublish_content();
            bindAuthor(detail);
            bindNameAndTime(detail);
            bindTextContent(textContent);   // 绑定文字动态
            bindImages(detail);       // 绑定图片
            bindInsertContent(detail, contentDataDao);
            bindPraiseList(detail);
            bindPraiseState(detail);
        }
    }

    /**
     * 绑定点赞图标
     */
    private void bindPraiseState(MomentDetailBean detail) {
        // isPraise 0 shows icon_praised_small and any other value shows icon_praise_small. This is
        // the same mapping the bottom praise click applies after it flips the flag.
        if (detail.getIsPraise() == 0) {
            praiseStateIcon.setImageResource(R.drawable.icon_praised_small);
        } else {
            praiseStateIcon.setImageResource(R.drawable.icon_praise_small);
        }
    }

    /**
     * 绑定动态发布者
     */
    private void bindAuthor(MomentDetailBean detail) {
        String headPhotoURL = detail.getHeadPhotoAddress();
        ImageHelper.getInstance().displayFace(this, headPhotoURL, avatarView, 0);
        // A result of -1 from VipIconMapper hides the user-type badge; any other value is used as
        // the drawable resource for the badge.
        int res = VipIconMapper.getVipIcon(detail.getPublishUserType());
        if (res == -1) userTypeIcon.setVisibility(View.GONE);
        else userTypeIcon.setImageResource(res);
        // The id is copied into a final local so that the click listener keeps the publisher from
        // this bind.
        final int userId = detail.getPublishUserID();
        avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityNavigator.startHeniusHome(mSelfActivity, userId);
            }
        });
    }

    /**
     * 绑定动态发布者的昵称和发布时间
     */
    private void bindNameAndTime(MomentDetailBean detail) {
        String username = detail.getPublishUserNikname();
        String time = DateTimeUtils.toDateTimeString(detail.getPublishTime());
        nameText.setText(username);
        timeText.setText(time);
    }

    /**
     * 绑定文字动态
     */
    private void bindTextContent(String content) {
        // Null or whitespace-only text hides the view. Otherwise the trimmed text goes through
        // FileUtil.toSpannable and is turned back into a string for TagSpanParser. TagSpanParser
        // adds highlighted tag spans whose clicks go to DeepLinkRouter, and EmojiHelper then adds
        // the emoji.
        String textContent = content == null ? "" : content.trim();
        if (TextUtils.isEmpty(textContent)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            // The link movement method makes the tag spans respond to taps inside the text view.
            contentText.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
            Spannable text;
            // The highlightColor and listener given here decide the colour of every tag span and
            // what a tap on it opens.
            text = TagSpanParser.parseTags(FileUtil.toSpannable(textContent).toString(),
                                       highlightColor,
                                       new LinkClickListener() {
                                           @Override
                                           public void onClick(LinkModel topic) {
                                               DeepLinkRouter.handleUrl(mSelfActivity, topic.getLinkUrl());
                                           }
                                       });

            Spannable spannable = EmojiHelper.buildEmojiText(mSelfActivity, text);
            contentText.setText(spannable);
        }
    }

    /**
     * 绑定图片
     */
    @SuppressLint("NewApi")
    private void bindImages(MomentDetailBean detail) {
        List<PictureInfoDao> images = detail.getPictureDataList();
        // No images, or a null list, hides the container. Otherwise the container is emptied and
        // refilled with a layout chosen by the image count.
        if ((images == null) || (images.size() == 0)) {
            imageContainer.setVisibility(View.GONE);
        } else {
            int count = images.size();
            imageContainer.setVisibility(View.VISIBLE);
            imageContainer.removeAllViews();
            // Returns after the container has been emptied if the activity is gone, so no views
            // are inflated for a destroyed activity.
            if ((mSelfActivity == null) || (mSelfActivity.isDestroyed())) return;
            List<String> imageUrls = new ArrayList<>();
            for (PictureInfoDao imageInfo : images) {
                imageUrls.add(imageInfo.getPath());
            }
            // A single listener, holding every image URL in order, is shared by all the image
            // views in whichever layout is chosen.
            ImageGridClickListener clickListener = new ImageGridClickListener();
            clickListener.setActivity(mSelfActivity);
            clickListener.setImageUrls(imageUrls);
            // One image uses the single layout, sized from that image's stored width and height;
            // two to five each use a fixed grid; more than five use the five-image grid with a
            // count label.
            if (count == 1) {
                View v = LayoutInflater.from(mSelfActivity).inflate(R.layout.inclue_item_moment_imgage_single, null);
                PictureInfoDao info = images.get(0);
                SingleImageView imageView = (SingleImageView)v.findViewById(R.id.iv_image_1);
                imageView.setPreWidth(info.getWidth(), info.getHigh());
                imageView.setOnClickListener(clickListener);
                ImageHelper.getInstance().displayWithType(mSelfActivity, info.getPath(), imageView, 2);
                imageContainer.addView(v);
            } else if (count == 2) {
                View v = LayoutInflater.from(mSelfActivity).inflate(R.layout.inclue_item_moment_imgage_two, null);
                ImageView imageView1 = (ImageView)v.findViewById(R.id.iv_image_1);
                ImageView imageView2 = (ImageView)v.findViewById(R.id.iv_image_2);
                imageView1.setOnClickListener(clickListener);
                imageView2.setOnClickListener(clickListener);
                ImageHelper.getInstance().displayWithType(mSelfActivity, images.get(0).getPath(), imageView1, 2);
                ImageHelper.getInstance().displayWithType(mSelfActivity, images.get(1).getPath(), imageView2, 2);
                imageContainer.addView(v);
            } else if (count == 3) {
                View v = LayoutInflater.from(mSelfActivity).inflate(R.layout.inclue_item_moment_imgage_three, null);
                ImageView imageView1 = (ImageView)v.findViewById(R.id.iv_image_1);
                ImageView imageView2 = (ImageView)v.findViewById(R.id.iv_image_2);
                ImageView imageView3 = (ImageView)v.findViewById(R.id.iv_image_3);
                imageView1.setOnClickListener(clickListener);
                imageView2.setOnClickListener(clickListener);
                imageView3.setOnClickListener(clickListener);
                ImageHelper.getInstance().displayWithType(mSelfActivity, images.get(0).getPath(), imageView1, 2);
                ImageHelper.getInstance().displayWithType(mSelfActivity, images.get(1).getPath(), imageView2, 2);
                ImageHelper.getInstance().displayWithType(mSelfActivity, images.get(2).getPath(), imageView3, 2);
                imageContainer.addView(v);
            } else if (count == 4) {
                View v = LayoutInflater.from(mSelfActivity).inflate(R.layout.inclue_item_moment_imgage_four, null);
                ImageView imageView1 = (ImageView)v.findViewById(R.id.iv_image_1);
                ImageView imageView2 = (ImageView)v.findViewById(R.id.iv_image_2);
                ImageView imageView3 = (ImageView)v.findViewById(R.id.iv_image_3);
                ImageView imageView4 = (ImageView)v.findViewById(R.id.iv_image_4);
                imageView1.setOnClickListener(clickListener);
                imageView2.setOnClickListener(clickListener);
                imageView3.setOnClickListener(clickListener);
                imageView4.setOnClickListener(clickListener);
                ImageHelper.getInstance().displayWithType(mSelfActivity, images.get(0).getPath(), imageView1, 2);
                ImageHelper.getInstance().displayWithType(mSelfActivity, images.get(1).getPath(), imageView2, 2);
                ImageHelper.getInstance().displayWithType(mSelfActivity, images.get(2).getPath(), imageView3, 2);
                ImageHelper.getInstance().displayWithType(mSelfActivity, images.get(3).getPath(), imageView4, 2);
                imageContainer.addView(v);
            } else if (count == 5) {
                View v = LayoutInflater.from(mSelfActivity).inflate(R.layout.inclue_item_moment_imgage_five, null);
                ImageView imageView1 = (ImageView)v.findViewById(R.id.iv_image_1);
                ImageView imageView2 = (ImageView)v.findViewById(R.id.iv_image_2);
                ImageView imageView3 = (ImageView)v.findViewById(R.id.iv_image_3);
                ImageView imageView4 = (ImageView)v.findViewById(R.id.iv_image_4);
                ImageView imageView5 = (ImageView)v.findViewById(R.id.iv_image_5);
                imageView1.setOnClickListener(clickListener);
                imageView2.setOnClickListener(clickListener);
                imageView3.setOnClickListener(clickListener);
                imageView4.setOnClickListener(clickListener);
                imageView5.setOnClickListener(clickListener);
                ImageHelper.getInstance().displayWithType(mSelfActivity, images.get(0).getPath(), imageView1, 2);
                ImageHelper.getInstance().displayWithType(mSelfActivity, images.get(1).getPath(), imageView2, 2);
                ImageHelper.getInstance().displayWithType(mSelfActivity, images.get(2).getPath(), imageView3, 2);
                ImageHelper.getInstance().displayWithType(mSelfActivity, images.get(3).getPath(), imageView4, 2);
                ImageHelper.getInstance().displayWithType(mSelfActivity, images.get(4).getPath(), imageView5, 2);
                imageContainer.addView(v);
            } else {
                View v = LayoutInflater.from(mSelfActivity).inflate(R.layout.inclue_item_moment_imgage_five, null);
                ImageView imageView1 = (ImageView)v.findViewById(R.id.iv_image_1);
                ImageView imageView2 = (ImageView)v.findViewById(R.id.iv_image_2);
                ImageView imageView3 = (ImageView)v.findViewById(R.id.iv_image_3);
                ImageView imageView4 = (ImageView)v.findViewById(R.id.iv_image_4);
                ImageView imageView5 = (ImageView)v.findViewById(R.id.iv_image_5);
                TextView moreView = (TextView)v.findViewById(R.id.tv_more);
                imageView1.setOnClickListener(clickListener);
                imageView2.setOnClickListener(clickListener);
                imageView3.setOnClickListener(clickListener);
                imageView4.setOnClickListener(clickListener);
                imageView5.setOnClickListener(clickListener);
                moreView.setOnClickListener(clickListener);
                ImageHelper.getInstance().displayWithType(mSelfActivity, images.get(0).getPath(), imageView1, 2);
                ImageHelper.getInstance().displayWithType(mSelfActivity, images.get(1).getPath(), imageView2, 2);
                ImageHelper.getInstance().displayWithType(mSelfActivity, images.get(2).getPath(), imageView3, 2);
                ImageHelper.getInstance().displayWithType(mSelfActivity, images.get(3).getPath(), imageView4, 2);
                ImageHelper.getInstance().displayWithType(mSelfActivity, images.get(4).getPath(), imageView5, 2);
                moreView.setVisibility(View.VISIBLE);
                // The label counts the images not shown; for example, 8 images show five
                // thumbnails and "+3".
                String moreText = "+" + String.valueOf(count - 5);
                moreView.setText(moreText);
                imageContainer.addView(v);
            }
        }
    }

    private void bindInsertContent(MomentDetailBean detail, ContentDataDao contentDataDao) {
        contentContainer.removeAllViews();
        View v = null;
        // Type 201 shows no insert, 208 the fixed translation layout, 214 the sign layout, and any
        // other type the share layout. A null view from any helper hides the container.
        switch (detail.getArticleType()) {
            case 201:
                contentContainer.setVisibility(View.GONE);
                break;
            case 208:
                v = createTranslationInsertView();
                break;
            case 214:
                v = createSignInsertView(detail, contentDataDao);
                break;
            default:
                v = createShareInsertView(contentDataDao);
                break;
        }

        // Any non-null view is added to the emptied container, which is made visible again.
        if (v != null) {
            contentContainer.setVisibility(View.VISIBLE);
            contentContainer.addView(v);
        } else {
            contentContainer.setVisibility(View.GONE);
        }
    }

    private View createTranslationInsertView() {
        return LayoutInflater.from(mSelfActivity)
                             .inflate(R.layout.include_item_moment_translaction_details_insert, null);
    }

    @SuppressLint("NewApi")
    private View createSignInsertView(MomentDetailBean detail, ContentDataDao contentDataDao) {
        View v = null;
        // Missing content data or a destroyed activity gives no view. Publish type 0 needs sign
        // content as well, and any type other than 0 or 2 also gives null.
        if ((contentDataDao == null) || (mSelfActivity == null) || (mSelfActivity.isDestroyed())) return null;

        if (detail.getPublishType() == 0) {
            v = LayoutInflater.from(mSelfActivity)
                              .inflate(R.layout.include_item_moment_sign_insert_from_publish, null);
            TextView signInfoText = (TextView)v.findViewById(R.id.tv_sign_info);
            ContentDataDao.SignContentBean signContent = contentDataDao.getSign_content();
            if (signContent != null) {
                // Builds the sign text from the day count and the score; for example, sign_day 5
                // and sign_score 10 give "累计签到天数5，今日获赠积分10".
                String signInfo = "累计签到天数" + signContent.getSign_day() + "，今日获赠积分" + signContent.getSign_score();
                signInfoText.setText(signInfo);
            } else {
                v = null;
            }
        } else if (detail.getPublishType() == 2) {
            v = LayoutInflater.from(mSelfActivity).inflate(R.layout.include_item_moment_sign_insert_from_share, null);
        }

        return v;
    }

    @SuppressLint("NewApi")
    private View createShareInsertView(ContentDataDao contentDataDao) {
        View v = null;
        // Missing content data or missing share content hides the container and returns null, so
        // bindInsertContent hides it too.
        if ((contentDataDao == null) || (contentDataDao.getShare_content() == null)) {
            contentContainer.setVisibility(View.GONE);
        } else {
            contentContainer.setVisibility(View.VISIBLE);
            if ((mSelfActivity == null) || (mSelfActivity.isDestroyed())) return null;
            v = LayoutInflater.from(mSelfActivity).inflate(R.layout.include_item_moment_default_insert, null);
            ImageView insertTypeIcon = (ImageView)v.findViewById(R.id.iv_type_icon);
            TextView insertTitleText = (TextView)v.findViewById(R.id.tv_insert_title);
            TextView insertContentText = (TextView)v.findViewById(R.id.tv_insert_content);
            String title = contentDataDao.getShare_content().getShare_title();
            int articleShareType = AppCommonUtils.parseIntSafe(contentDataDao.getShare_content().getShare_type());
            if ((articleShareType != 0) && (articleShareType != 202)) {
                if (articleShareType == 202) {
                    String urlTypeIcon = contentDataDao.getShare_content().getShare_icon();
                    if (!TextUtils.isEmpty(urlTypeIcon)) {
                        ImageHelper.getInstance().displayInternal(mSelfActivity,
                                                                       urlTypeIcon,
                                                                       insertTypeIcon,
                                                                       0,
                                                                       R.drawable.default_public_icon,
                                                                       R.drawable.default_public_icon);
                    } else {
                        insertTypeIcon.setImageResource(R.drawable.default_public_icon);
                    }
                } else {
                    String urlTypeIcon = contentDataDao.getShare_content().getShare_icon();
                    ImageHelper.getInstance().displayInternal(mSelfActivity,
                                                                   urlTypeIcon,
                                                                   insertTypeIcon,
                                                                   0,
                                                                   R.drawable.default_public_icon,
                                                                   R.drawable.default_public_icon);
                }
            } else {
                // For share types 0 and 202, an empty icon URL sets default_public_icon directly.
                // Any other URL is loaded with that drawable passed as both the placeholder and
                // the error image.
                String urlTypeIcon = contentDataDao.getShare_content().getShare_icon();
                if (!TextUtils.isEmpty(urlTypeIcon)) {
                    ImageHelper.getInstance().displayInternal(mSelfActivity,
                                                                   urlTypeIcon,
                                                                   insertTypeIcon,
                                                                   0,
                                                                   R.drawable.default_public_icon,
                                                                   R.drawable.default_public_icon);
                } else {
                    insertTypeIcon.setImageResource(R.drawable.default_public_icon);
                }
            }

            if (TextUtils.isEmpty("")) {
                insertTitleText.setMaxLines(2);
                insertContentText.setVisibility(View.GONE);
            } else {
                insertTitleText.setMaxLines(1);
                insertContentText.setVisibility(View.VISIBLE);
            }
            insertTitleText.setText(title);
            // The share URL is captured for the insert's click, which hands it to DeepLinkRouter.
            final String shareUrl = contentDataDao.getShare_content().getShare_url();
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DeepLinkRouter.handleUrl(mSelfActivity, shareUrl);
                }
            });
        }
        return v;
    }

    /**
     * 绑定点赞动态详细
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void bindPraiseList(MomentDetailBean detail) {

        // Rebuilds the avatar flow from scratch on each bind: one inflated avatar per praise
        // entry, each one opening that user's home page when tapped.
        if ((mSelfActivity == null) || (mSelfActivity.isDestroyed())) return;
        List<PraiseInfoDao> praiseList = detail.getPraisetList();
        int count = praiseList == null ? 0 : praiseList.size();
        if ((praiseList == null) || (count == 0)) {
            praiseStateLayout.setVisibility(View.GONE);
        } else {
            praiseStateLayout.setVisibility(View.VISIBLE);
            // The count shown is the size of the list; for example, four entries pass "4" to
            // praise_count and add four avatars.
            praiseCountText.setText(String.format(getString(R.string.praise_count), String.valueOf(count)));
            praiseAvatarLayout.removeAllViews();
            for (int i = 0; i < count; i++) {
                final PraiseInfoDao praiseInfo = praiseList.get(i);
                View v = LayoutInflater.from(mSelfActivity)
                                       .inflate(R.layout.include_moment_deatails_praise_image, null);
                CircleImageView iconImage = (CircleImageView)v.findViewById(R.id.civ_icon);
                ImageHelper.getInstance().displayFace(mSelfActivity, praiseInfo.getUserPhoto(), iconImage, 0);
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // praiseInfo is final per loop pass, so each avatar's listener opens its
                        // own user and not the last one in the list.
                        ActivityNavigator.startHeniusHome(mSelfActivity, praiseInfo.getUserID());
                    }
                });
                praiseAvatarLayout.addView(v);
            }
        }
    }

    /**
     * 键盘弹出软布局监听器
     */
    public static class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private View rootView;
        private int lastVisibleHeight = -1;
        private KeyboardVisibilityListener listener;
        /**
         * Starts false, so the first layout with the keyboard open reports true and a first layout
         * without it reports nothing.
         */
        private boolean keyboardVisible = false;

        public KeyboardLayoutListener(View view) {
            rootView = view;
        }

        /**
         * Must be called before the listener is registered, because onGlobalLayout calls it
         * without checking for null.
         */
        public void setListener(KeyboardVisibilityListener listener) {
            this.listener = listener;
        }

        @Override
        public void onGlobalLayout() {
            // On every layout pass the visible window frame is compared with the root view's
            // height, and a gap of more than 200 pixels counts as the keyboard showing. For
            // example, with a root height of 1920, a visible height of 1100 is below 1720 and
            // counts as shown, while 1800 counts as hidden. keyboardVisible makes the callback
            // fire only when the state changes.
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.bottom - rect.top;
            int height = rootView.getHeight();
            if (visibleHeight >= height - 200) {   // hidden
                if (keyboardVisible) {
                    listener.onVisibilityChanged(false);
                    keyboardVisible = false;
                }
            } else {                             // show
                if (!keyboardVisible) {
                    listener.onVisibilityChanged(true);
                    keyboardVisible = true;
                }
            }
        }

        /**
         * 键盘显示和隐藏的监听器
         */
        public static interface KeyboardVisibilityListener {

            /**
             * Receives true once when the keyboard appears and false once when it goes away; the
             * same state is never reported twice in a row.
             */
            void onVisibilityChanged(boolean isVisible);
        }
    }
}

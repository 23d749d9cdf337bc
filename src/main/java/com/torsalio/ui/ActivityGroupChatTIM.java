/*
 * Runs the chat screen for one IM conversation, either one-to-one (C2C) or a group, on top of the
 * TIM SDK. onCreate reads the peer or group id and the conversation type from the intent, then
 * builds the views and listeners before it starts loading data. C2C screens fetch both profiles
 * first and load history only after that. Group screens load the title, their own avatar and the
 * history straight away. Each load reads the newest messages from the SDK, turns them into
 * MessgeDao rows in dataList, and the inner DataAdapter draws each row by a view type taken from
 * its msgSubType. Sending, revoking and new incoming messages all reach update() through the two
 * observed notifiers, which reloads the list; dataList, index, conversion and needSelectMark are
 * the state these paths share.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.im.chat.event.notifier.ChatMessageNotifier;
import com.im.chat.event.notifier.ConversationNotifier;
import com.im.chat.utils.AudioPlayerManager;
import com.im.chat.utils.FilePathUtil;
import com.im.chat.utils.TimeFormatUtils;
import com.im.chat.model.ImageMessage;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.base.ClickableSpanTouchListener;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.ChatSendDataDao;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.FileDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.InvestmentLinkDao;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.PositionDiagnosisDao;
import com.torsalio.dao.RecorderDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.response.ResponseFileDao;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.enums.ServiceVersion;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityListenerRegistry;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.AudioDownloader;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.FileRequests;
import com.torsalio.request.GroupRequest;
import com.torsalio.response.FileParser;
import com.torsalio.response.GroupResponseParser;
import com.torsalio.popwindows.PhoneNumberPop;
import com.torsalio.popwindows.PhotoPagerPopWindow;
import com.torsalio.popwindows.PhotoPopWindow;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.topiclibrary.editor.EmojiHelper;
import com.torsalio.topiclibrary.editor.TagSpanParser;
import com.torsalio.topiclibrary.listeners.LinkClickListener;
import com.torsalio.topiclibrary.model.LinkModel;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.AudioRecorderPlayer;
import com.torsalio.utils.BitmapUtils;
import com.torsalio.utils.CacheCleaner;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileTypeUtil;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.MessageHelper;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.SensitiveWordFilter;
import com.torsalio.widget.AndroidBug5497Workaround;
import com.torsalio.widget.AudioRecordButton;
import com.torsalio.widget.ChicangItemWidget;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.TextViewFixTouchConsume;
import com.torsalio.widget.image.ImageHelper;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupAssistant;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.smtt.sdk.TbsVideo;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

/**
 * The activity is registered as an Observer on ConversationNotifier and ChatMessageNotifier in
 * initActionBar and removed again in onDestroy. update() is the single entry point for new, sent
 * and revoked messages. As a FinishCallback, onFinish only refreshes the adapter.
 */
public class ActivityGroupChatTIM extends BaseNormalActivity implements
        FinishCallback, Observer {
    private static final String TAG = ActivityGroupChatTIM.class.getSimpleName();
    /**
     * Held as the Context for anonymous listeners, SDK callbacks and the inner adapter, so they do
     * not have to qualify "this" with the outer class name.
     */
    private BaseActivity selfContext = this;
    public static boolean isStart = false;
    private ListView my_listview;
    private View audioViewMe, audioViewHe;
    private ImageView iv_switch, face_btn, more_btn;
    // 定义键盘上去的标记
    private int keyHeight = 0;
    private FrameLayout center_layout;
    private RelativeLayout operation_layout;
    private Button quiz_btn;
    private TextView picture_btn, complaint_btn;
    /**
     * The number of older messages a pull-to-refresh load added in front of the old list. The
     * callback passes it to setSelection so the row that was on top before the load stays in view.
     */
    private int selectposition;

    private TextView position_diagnosisi_btn, advisory_btn;
    private List<PositionDiagnosisDao> diagnosisDaoList;

    private EditText editext;
    private AudioRecordButton recordButton;

    private Gson gson;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTrans;

    private AudioDownloader audioLoad;
    private ImageLoader picassoUtil;

    public static final String BUNDLE_LH_PHONE = "bundle_lh_phone";
    public static final String BUNDLE_GREET_MESSAGE = "bundle_greet_message";
    /**
     * Identity codes that are compared with identity. INVESTMENT_CONSULTING and TACTICS choose
     * which operation buttons show, which bubble background a row gets and how links open.
     */
    private static final int GROUP_CHAT = 1;
    private static final int PRIVATE_LETTER = 2;
    private static final int INVESTMENT_CONSULTING = 3;
    private static final int CUSTOMER_SERVICE_CONSULTING = 4;
    private static final int TRANSFER = 5;
    private static final int TACTICS = 6;
    private static final int TYPE_FIVE_PRIVATE_LETTER = 7;
    /**
     * Starts at 0, which matches none of the identity constants. With that value the operation
     * panel hides all three optional buttons and own bubbles use the normal background.
     */
    private int identity;
    private boolean isInvestMember = false;

    public static final int NEED_TO_GREET = 888;
    public static final int HAVE_ASSISTANT_LIST = 999;
    /**
     * This value is also the adapter view type for subtype 207005 rows. It must stay distinct from
     * the NORMAL_* and MESSAGE_VIOLATION values.
     */
    public static final int ASSISTANT_INTERVENTION = 1;

    /**
     * The colour that TagSpanParser gives to link spans in text rows.
     */
    private static final int TGWLINKCOLOR = Color.parseColor("#4279ba");

    /**
     * View type ids returned by DataAdapter.getItemViewType. ListView needs every type to lie in
     * the range 0 to getViewTypeCount() - 1. The highest value here is 15 and the count is 16, so
     * any new type must raise that count.
     */
    public static final int NORMAL_CHICANG_ME = 12;
    public static final int NORMAL_GEGU_ME = 11;
    public static final int NORMAL_CONTENT_HE = 2;
    public static final int NORMAL_CONTENT_ME = 3;
    public static final int NORMAL_IMAGE_HE = 4;
    public static final int NORMAL_IMAGE_ME = 5;
    public static final int NORMAL_VOICE_HE = 6;
    public static final int NORMAL_VOICE_ME = 7;
    public static final int NORMAL_LINK_HE = 8;
    public static final int NORMAL_SHARE_HE = 9;
    public static final int NORMAL_SHARE_ME = 10;
    public static final int NORMAL_JIANYI_HE = 13;
    public static final int NORMAL_FILE_HE = 14;
    public static final int NORMAL_DEFAULT = 15;
    public static final int MESSAGE_VIOLATION = 0;

    public static final int OPERATION_SUGGESTION_FINISH = 201;
    public static final int REFRESH_DB_DATA = 202;
    public static final int OPERATION_SUGGESTION_FINISH_NO_DATA = 203;

    private String identify;
    /**
     * Created lazily by getConversationData from TIMManager for type and identify. It stays null
     * until the first history load, and reqMessage and sendTextMessage refuse to send while it is
     * null.
     */
    private TIMConversation conversion;
    private TIMConversationType type;
    private AndroidBug5497Workaround androidBug5497Workaround;

    /**
     * The request code for the gallery pick, checked in onActivityResult. picture_btn also passes
     * it to showOrHindLayout, where its value 2 equals SHOWTYPE_PHOTE and so hides the emoji
     * panel.
     */
    final int TYPE_PHOTO = 2;// 选择照片
    private ArrayList<Uri> picUris = new ArrayList<Uri>();// 选中的图片
    private ArrayList<ImageDao> imagePaths = new ArrayList<ImageDao>();// 上传服务器后路径
    /**
     * Holds rows still waiting for a server confirmation, keyed by message sequence id.
     * removeMapData marks a row as sent (msgID -1) and removes its entry.
     */
    HashMap<Integer, MessgeDao> memoryData = new HashMap<Integer, MessgeDao>();// 存放在内存中的数据
    /**
     * index is the number of messages currently loaded, and every load asks the SDK for index +
     * pageCount. The first load asks for 20. After the load, index becomes the number actually
     * returned.
     */
    private int index = 10;
    private int pageCount = 10;
    /**
     * The rows behind DataAdapter, ordered oldest first, so position 0 is the top of the list.
     * getConversationData rebuilds it on every load.
     */
    private ArrayList<MessgeDao> dataList = new ArrayList<MessgeDao>();
    /**
     * Rows whose position field marks a time header. getPosition searches it by position.
     */
    private ArrayList<MessgeDao> times = new ArrayList<MessgeDao>();
    /**
     * The largest gap, in the units of TIMMessage.timestamp(), that two neighbouring messages can
     * have and still share one time header.
     */
    private final int TIME_INTERVAL = 500;
    private NewPullToRefreshView pull_view;
    /**
     * The Message.what that handler receives once the C2C profiles are stored. It starts the first
     * history load.
     */
    public static final int GETUSERINFO_COMPLETE = 50;
    private DataAdapter adapter = null;
    private final int UPDATE_UI = 1;
    /**
     * mHandler's message id for "a database write finished". It bumps index by one.
     */
    private final int WRITE_FINISH = 2;
    private boolean isTouchPull = false;

    private String myFaceAdress = "";
    /**
     * Filled by initUserInfo for C2C chats and by initSelfData for own rows in groups. The adapter
     * reads them when it chooses the avatar URL and the nickname.
     */
    private String faceUrlHe;
    private String faceUrlMe;
    private String nickNameHe;
    private String nickNameMe;
    private String iconUrl;
    private FragmentFaceTIM fragmentFace = null;
    /**
     * Panel selectors for showOrHindLayout. SHOWTYPE_EMOJI toggles the emoji panel, SHOWTYPE_PHOTE
     * hides it, and any other value does nothing.
     */
    final int SHOWTYPE_ALL = 0;
    final int SHOWTYPE_EMOJI = 1;
    final int SHOWTYPE_PHOTE = 2;

    private DataCache2 cacheHelper = null;
    private App app = null;
    /**
     * Recomputed each time the list's scroll state changes. setSelection scrolls to the end only
     * while this is true.
     */
    private boolean lastItemIsShow = true;
    private int firstVisiblePosition;
    private int lastVisibleItemPosition;
    private boolean needAddtoGreat = false;// 是否需要初次问候语

    public static final int ADDITIONAL_OPERATION_SUGGESTION = 101;
    public static final int ADDITIONAL_POSITION_DIAGNOSIS = 102;
    public static final int ADDITIONAL_OSTOCK_ADVISORY = 103;//股票顾问
    public static final int ACT = 104;
    public static final int ADDITIONAL_EXPERIENCE_VERSION = 105;
    /**
     * true makes the next load use the always-scroll transcript mode and jump to the last row,
     * which suits a new send or receive. A pull-to-refresh sets it to false so the reading
     * position is kept. sendTextMessage sets it back to true.
     */
    boolean needSelectMark = true;
    private RotatingLoadingPopup popWindowLoding;// 发送消息提醒
    /**
     * Read by the 40010 reply handler: when sendType is 3 and picMsgDao is set, that row is
     * appended before the confirmation is applied.
     */
    private int sendType = -1;
    private MessgeDao picMsgDao = null;
    /**
     * Bound to the main looper explicitly, so work posted here runs on the UI thread whichever
     * thread posts it.
     */
    public Handler delayedHandler = new Handler(Looper.getMainLooper());

    /**
     * 跳转到消息对话界面
     *
     * @param identify      对方用户或群id
     * @param conversatinotype c2c、group
     */
    public static void navToChat(Context context, String identify, TIMConversationType conversatinotype) {
        // getResult reads back the "identify" and "type" extras. The conversation type travels as
        // a Serializable enum, so both sides must use the same key names.
        Intent intent = new Intent(context, ActivityGroupChatTIM.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", conversatinotype);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(TAG, "onCreate");
        app = (App) getApplication();
        cacheHelper = app.getCacheHelper();
        // The order matters. getResult must run before initActionBar and initConversationData
        // because both read type and identify. initView must run before initListener and before
        // any load, since those use my_listview, pull_view and the buttons.
        getResult();
        initActionBar();
        initView();
        initListener();
        initRep();
        initConversationData();
        initReq();
        initParentView();
    }

    private void initConversationData() {
        // C2C chats wait for both profiles before loading history, so the first draw already has
        // nicknames and avatars. Group chats start loading at once. For any other type nothing is
        // loaded and conversion stays null, so sending is refused.
        if (type == TIMConversationType.C2C) {
            initUserInfo();
        } else if (type == TIMConversationType.Group) {
            initGoupsTitle();
            initSelfData();
            getConversationData();
        }
    }

    private void initSelfData() {
        // Only the own face URL is kept. Errors are ignored, and rows drawn before the callback
        // arrives show the new avatar only after the adapter next refreshes.
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                faceUrlMe = timUserProfile.getFaceUrl();
            }
        });
    }

    private void initGoupsTitle() {
        ArrayList<String> groups = new ArrayList<>();
        groups.add(identify);
        // Reads the group from the SDK's local group cache. If the group is not cached, the loop
        // does not run and the title stays as it was.
        for (TIMGroupCacheInfo cacheInfo : TIMGroupAssistant.getInstance().getGroups(groups)) {
            setTitleText(cacheInfo.getGroupInfo().getGroupName());
        }
    }

    //从本地数据库获取消息
    private void getConversationData() {
        // The transcript mode is chosen before each load so that notifyDataSetChanged either
        // follows the end of the list or leaves the scroll position alone.
        if (needSelectMark) {
            my_listview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        } else {
            my_listview.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        }
        // The first load creates the conversation object. All later sends, read marks and revokes
        // reuse it.
        if (conversion == null) {
            conversion = TIMManager.getInstance().getConversation(type, identify);
        }
        TIMConversationExt conversationExt = new TIMConversationExt(conversion);
        int itemCount = index + pageCount;
        // Asks the SDK for the newest index + pageCount messages; the null last-message argument
        // means reading starts from the newest. Example: index 10 asks for 20. If 14 come back,
        // selectposition becomes 4 and index becomes 14, and the next pull asks for 24.
        conversationExt.getMessage(index + pageCount, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int i, String s) {
                // Only error 6200 is logged. Every other failure is dropped without a message. The
                // refresh spinner is stopped on any failure.
                pull_view.onMyRefreshComplete();
                if (i == 6200) {
                    LogUtil.log(TAG, "(ActivityGroupChatTIM.java:332)本地消息获取失败,请检查网络设置");
                }
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                // The refresh spinner stops before the result is checked. An empty result
                // therefore leaves dataList, index and the list unchanged.
                pull_view.onMyRefreshComplete();
                final int size = timMessages.size();
                if (size != 0) {
                    // If the count equals the previous index, no older message arrived, so
                    // pull-to-refresh is turned off. Example: a chat with exactly 10 messages
                    // returns 10 on the first load, which equals the starting index of 10, so
                    // refresh is disabled at once.
                    if (size == index) {
                        pull_view.setCanRefresh(false);
                    }
                    selectposition = size - index;
                    index = timMessages.size();
                    // The whole list is rebuilt from the SDK result, not prepended to. Any row
                    // held only in memory, such as one added by addDataMemory, disappears after
                    // the reload.
                    dataList.clear();
                    // The SDK returns the newest message first. Reversing the list puts the oldest
                    // at index 0, which is the order the ListView shows from top to bottom.
                    Collections.reverse(timMessages);// 添加逆序操作
                    List<MessgeDao> tempList = new ArrayList<>();
                    for (int i = 0; i < timMessages.size(); i++) {
                        TIMMessage timMessage = timMessages.get(i);
                        MessgeDao messgeDao = MessageHelper.getInstance().convertToDao(selfContext, timMessage);
                        // The first row always gets a time header. Each later row gets one only
                        // when its timestamp is more than TIME_INTERVAL after the previous row's.
                        // Example: timestamps 1000, 1200 and 1800 give headers on the first and
                        // third rows (gap 600) but not on the second (gap 200).
                        if (i == 0) {
                            messgeDao.setHasTime(true);
                        } else {
                            boolean hasTime = timMessages.get(i).timestamp() - timMessages.get(i - 1).timestamp() > TIME_INTERVAL;
                            messgeDao.setHasTime(hasTime);
                        }
                        messgeDao.setMsgTime(timMessages.get(i).timestamp());
                        tempList.add(messgeDao);
                    }
                    dataList.addAll(tempList);
                    // The SDK callback may not arrive on the UI thread. Posting to handler, which
                    // was created on the UI thread, keeps the adapter refresh and the selection
                    // change there.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyAllData();
                            if (needSelectMark) {
                                // With needSelectMark true the view jumps to the newest row.
                                // Otherwise it jumps to selectposition, which is the first row
                                // that was visible before the older page was added.
                                setListViewPos(dataList.size() - 1);
                            } else {
                                my_listview.setSelection(selectposition);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread. It only reacts to GETUSERINFO_COMPLETE.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETUSERINFO_COMPLETE:
                    getConversationData();
                    break;
            }
        }
    };

    private void initUserInfo() {
        // One request fetches the peer's profile and the user's own profile. The own TIM id comes
        // from the cached login user info.
        String selfIdentify = App.getApp().getUserHelper().getUserInfoDao().getTIMuserID();
        List<String> users = new ArrayList<>();
        users.add(identify);
        users.add(selfIdentify);
        TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                LogUtil.toast(selfContext, "获取聊天信息失败," + i + s);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                // Goes on only when both profiles came back, or when the user is chatting with
                // themselves, in which case the same id was requested twice. In any other case no
                // history load is started.
                if (timUserProfiles.size() == 2 || identify.equals(selfIdentify)) {
                    for (TIMUserProfile userProfile : timUserProfiles) {
                        // In a chat with oneself, one profile fills both the "he" and "me" avatar
                        // and nickname, so every row shows the same face.
                        if (identify.equals(selfIdentify)) {
                            faceUrlHe = userProfile.getFaceUrl();
                            nickNameHe = userProfile.getNickName();
                            faceUrlMe = userProfile.getFaceUrl();
                            nickNameMe = userProfile.getNickName();
                        } else if (identify.equals(userProfile.getIdentifier())) {
                            faceUrlHe = userProfile.getFaceUrl();
                            nickNameHe = userProfile.getNickName();
                        } else if (selfIdentify.equals(userProfile.getIdentifier())) {
                            faceUrlMe = userProfile.getFaceUrl();
                            nickNameMe = userProfile.getNickName();
                        }
                    }
                    // Sends GETUSERINFO_COMPLETE, so the history load runs from handler on the
                    // main thread after the profile fields are set.
                    handler.sendEmptyMessage(GETUSERINFO_COMPLETE);
                    if (!"".equals(nickNameHe))
                        setTitleText("与" + nickNameHe + "的对话");
                    else
                        setTitleText("与" + identify + "的对话");
                }
            }
        });
    }

    public void initParentView() {
        // Uses the full display height, not the window height. For example, 2340 px gives a
        // keyHeight of 780.
        int screenHeight = selfContext.getWindowManager().getDefaultDisplay().getHeight();
        this.keyHeight = screenHeight / 3;
        LogUtil.log(TAG, "screenHeight:" + screenHeight + "\u3000keyHeight:" + keyHeight);
    }

    /**
     * Returns pageCount as the row to select, or 0 when fewer than pageCount rows exist. Example:
     * 7 rows give 0 and 25 rows give 10.
     */
    public int getSelectionPosition(int dataSize) {
        int selection = pageCount;
        if (dataSize < pageCount) {
            selection = 0;
        }
        return selection;
    }

    private void setListViewPos(final int pos) {
        // Posted to the list so the selection is applied after the list has laid out the rows that
        // notifyDataSetChanged just announced.
        my_listview.post(new Runnable() {
            @Override
            public void run() {
                my_listview.setSelection(pos);
            }
        });
    }

    public void getResult() {
        identify = getIntent().getStringExtra("identify");
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        // The own icon URL is read once here from the cached login user info.
        iconUrl = App.getApp().getUserHelper().getUserInfoDao().getIconUrl();
    }

    public void initActionBar() {
        // The soft-keyboard layout workaround is created only on API 19 and above. onDestroy
        // checks for null before removing its listener.
        if(Build. VERSION.SDK_INT>=19)
        {
            androidBug5497Workaround= new AndroidBug5497Workaround(selfContext);
        }
        // Both notifiers are shared singletons that keep a reference to this activity until
        // onDestroy calls deleteObserver. Without that call, a destroyed screen would keep getting
        // updates and reloading its list.
        ConversationNotifier.getInstance().addObserver(this);
        ChatMessageNotifier.getInstance().addObserver(this);

        // Only group chats get the header icon that opens the group info screen for identify.
        if (type == TIMConversationType.Group){
            setRightIconAndClickFirst(R.drawable.ic_group, new BaseNormalActivity.IconTextClickListener() {
                @Override
                public void onIconTextClick(View v) {
                    ActivityNavigator.startGroupInfoTIM(selfContext, identify);
                }
            });
        }

    }

    public void initView() {
        picassoUtil = new ImageLoader(selfContext, this);
        pull_view = (NewPullToRefreshView) findViewById(R.id.pull_view);
        my_listview = (ListView) findViewById(R.id.my_listview);
        // Starts with the transcript mode disabled. getConversationData sets the mode before every
        // load.
        my_listview.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        adapter = new DataAdapter();
        my_listview.setAdapter(adapter);
        // The list is kept non-focusable so it does not take focus from the text field.
        my_listview.setFocusable(false);

        myFaceAdress = PreferenceCache.getInstance().getString2("LOGIN_USER_FACE", "");
        iv_switch = (ImageView) findViewById(R.id.iv_switch);
        face_btn = (ImageView) findViewById(R.id.face_btn);
        quiz_btn = (Button) findViewById(R.id.quiz_btn);
        picture_btn = (TextView) findViewById(R.id.picture_btn);
        editext = (EditText) findViewById(R.id.editext);
        center_layout = (FrameLayout) findViewById(R.id.center_layout);
        recordButton = (AudioRecordButton) findViewById(R.id.recordButton);
        operation_layout = (RelativeLayout) findViewById(R.id.operation_layout);
        more_btn = (ImageView) findViewById(R.id.more_btn);
        complaint_btn = (TextView) findViewById(R.id.complaint_btn);//操作建议
        position_diagnosisi_btn = (TextView) findViewById(R.id.position_diagnosisi_btn);//仓位诊断
        advisory_btn = (TextView) findViewById(R.id.stock_advisory_btn);//股票顾问
        gson = new Gson();

        // Both calls need the views found above. addEmojiLayout in particular binds the emoji
        // fragment to editext, which must already be assigned.
        setOperationLayoutTopDrawable();
        addEmojiLayout();
        // Registering the list enables onCreateContextMenu, which offers delete, revoke and copy
        // on a long press of a row.
        registerForContextMenu(my_listview);//注册长按事件
    }

    public void initListener() {
        pull_view.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                // A pull loads the next older page, which is index + pageCount messages in total.
                // needSelectMark is cleared first so the list stays at the reading position.
                needSelectMark=false;
                getConversationData();
            }
        });
        initKeyListener();
        quiz_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order on the trimmed text: sensitive words, then empty,
                // then more than 500 characters. A text that is both too long and contains a
                // sensitive word therefore gets the violation toast.
                final String content = editext.getText().toString().trim();
                LogUtil.log(TAG, "当前内容:" + content);
                if (SensitiveWordFilter.containsSensitiveWord(content)) {// 判断敏感词
                    LogUtil.toast(selfContext, "发送失败，涉嫌违规信息");
                } else {
                    if (AppCommonUtils.isEmptyString(content)) {
                        LogUtil.toast(selfContext, "内容不能为空");
                    } else {
                        // The limit counts UTF-16 characters of the trimmed text, so an emoji
                        // written as a surrogate pair counts as two.
                        if (content.length() > 500) {
                            LogUtil.toast(selfContext, getResources().getString(R.string.input_content_so_long));
                        } else {
                            sendTextMessage(content);
                            // Clearing the field also fires textWatcher, which swaps the send
                            // button back to the more button.
                            editext.setText("");
                        }
                    }
                }
            }
        });
        more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the emoji panel first, so only one of the two bottom panels is open at a
                // time.
                if (center_layout.getVisibility() == View.VISIBLE) {
                    showOrHindEmojiLayout();
                }
                showOrHindMoreLayout();
            }
        });


        complaint_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log(TAG, "operation_btn");
                showOrHindMoreLayout();
            }
        });
        position_diagnosisi_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 5000 and 4000 are the request codes. onActivityResult reacts to the result codes
                // these screens return, not to these request codes.
                ActivityNavigator.startPositionDiagnosis(selfContext, 5000);
            }
        });
        advisory_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startStockAdvisoryDefault(selfContext, 4000);
            }
        });

        // A finished recording is sent at once as a sound message.
        recordButton.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(RecorderDao recorderDao) {
                sendVoiceMessage(recorderDao);
            }
        });

        // When recording starts, any playing audio is stopped and the play animations are reset,
        // so playback does not overlap the new recording.
        recordButton.setStartRecorderListener(new AudioRecordButton.AudioBtnListener() {
            @Override
            public void onFinished(Objects objects) {
                LogUtil.log(TAG, "开始录音 ");
                stopPlay();
                clearAudioAnima();
            }
        });

        //以下是聊天记录滑动方法
        my_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // lastItemIsShow is true only when the last visible position reaches
                // dataList.size(). setSelection relies on this flag.
                int lastVisiblePosition = my_listview.getLastVisiblePosition();
                firstVisiblePosition = my_listview.getFirstVisiblePosition();
                if (lastVisiblePosition >= dataList.size()) {
                    lastItemIsShow = true;
                } else {
                    lastItemIsShow = false;
                }
                LogUtil.log(TAG, " last item state:" + lastItemIsShow);
                // A fling closes the emoji and more panels and hides the keyboard, giving the list
                // the full screen.
                if (scrollState == SCROLL_STATE_FLING) {
                    AppCommonUtils.hideView(center_layout);
                    AppCommonUtils.hideView(operation_layout);
                    AppCommonUtils.hideKeyboardIfActive(selfContext);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    // 通用发送消息，内容子类型为输入(1)
    public void sendMessage(String content) {
        int subType = 1;
        sendMessageHaveSubType(content, "", subType);

    }

    private void sendMessageHaveSubType(String content, String contentJson, int subType) {

    }

    /**
     * Copies the content, id, chat, publisher, read-state, time and session fields into a new dao.
     * Fields not copied keep their defaults. msgID -10 makes initMsgState(int) show the failure
     * icon and hide the progress bar.
     */
    public MessgeDao getMsgDao(MessgeDao conversationDao) {
        MessgeDao msgDao = new MessgeDao();
        msgDao.setContentJson(conversationDao.getContentJson());
        msgDao.setObjId(conversationDao.getObjId());
        msgDao.setChatId(conversationDao.getChatId());
        msgDao.setChatName(conversationDao.getChatName());
        msgDao.setChatIcon(conversationDao.getChatIcon());
        msgDao.setMsgType(conversationDao.getMsgType());
        msgDao.setMsgSubType(conversationDao.getMsgSubType());
        msgDao.setPublisher(conversationDao.getPublisher());
        msgDao.setPublisherIcon(conversationDao.getPublisherIcon());
        msgDao.setPublishID(conversationDao.getPublishID());
        msgDao.setReadState(conversationDao.getReadState());
        msgDao.setMsgTime(conversationDao.getMsgTime());
        msgDao.setSessId(conversationDao.getSessId());
        msgDao.setMsgID(-10);
        return msgDao;
    }

    public void addDataMemory(MessgeDao msgdao) {
        // Marks the row with msgID -9, which initMsgState(int) shows as "sending", then appends it
        // and refreshes the list.
        msgdao.setMsgID(-9);
        dataList.add(msgdao);
        adapter.notifyDataSetChanged();
    }

    public void upAudioFile(String audioPath) {
        // Reads the file's description from the local path and sends it through the file service.
        ResponseFileDao responseFileDao = FileUtil2.readFileDao(audioPath);
        FileRequests.sendFileDetails(selfContext, responseFileDao);
    }

    public void notifyAllData() {
        // adapter is created in initView, so calls made before that do nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    public void initRep() {

    }

    private void initReq() {

    }

    public void repFile() {
        // Handles file service command 708 and logs the server path when the reply has no error.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_FILE, 708, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.log(TAG, "onReceive708");
                ResponseFileDao responseFileDao = FileParser.parseFileType(msg);
                if (!responseFileDao.isMsgErr()) {
                    LogUtil.log(TAG, "上传成功：" + "fileType:" + responseFileDao.getFileType() + " path:" + responseFileDao.getPath());
                }
            }
        });

    }

    public void repGroupSendMessage() {
        // Handles group service command 40010, the server's reply to a group send. errCode 0
        // records the mapping from the sequence id to the chat message id and marks the matching
        // row as sent. errCode 2 means the user is muted. Any other code shows a generic failure
        // toast.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_GROUP, 40010, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                if (popWindowLoding != null) {
                    popWindowLoding.dismiss();
                }
                LogUtil.log(TAG, "OnReceive40010");
                ResponseDao resultOfSend = GroupResponseParser.parsePptSendResult(msg);
                int errCode = resultOfSend.getErrorCode();
                int msgId = resultOfSend.getMsgSeqId();
                LogUtil.log(TAG, "PPT " + "当前msgSeqId：" + msgId);
                MessgeDao msgDao = JsonUtils.parseCancelMsg(resultOfSend.getExtend());
                LogUtil.log(TAG, "errCode:" + errCode);
                if (errCode == 0) {
                    // The local database swaps the sequence id for the chat message id before the
                    // in-memory rows are touched, so the database and the list agree.
                    ChatMessageDb.getInstance().resetMsgId(msgId);
                    int chatmsgId = msgDao.getMsgID();
                    LogUtil.log(TAG, "PPT " + "当前chatmsgId：" + chatmsgId);
                    ChatMessageDb.getInstance().updateChatMsgId(msgId, chatmsgId);
                    if (sendType == 3 && picMsgDao != null) {
                        dataList.add(picMsgDao);
                    }
                    // The last row receives the chatMsgId, so the reply is matched to whichever
                    // row is at the end of the list when it arrives. The loop below then marks the
                    // first row carrying that id as sent (-1).
                    dataList.get(dataList.size() - 1).setChatMsgId(chatmsgId);
                    for (int i = 0; i < dataList.size(); i++) {
                        MessgeDao msg2 = dataList.get(i);
                        if (msg2.getChatMsgId() == chatmsgId) {
                            msg2.setMsgID(-1);
                            break;
                        }
                    }
                    removeMapData(msgId);
                    notifyAllData();
                } else {
                    if (errCode == 2) {
                        LogUtil.toast(selfContext, "您已被禁言");
                    } else {
                        LogUtil.toast(selfContext, "发送失败");
                    }
                }

            }
        });
    }

    public void removeMapData(int msgid) {
        // If the id is absent or maps to null, nothing happens. Otherwise the held row is marked
        // sent and its entry is removed.
        if (memoryData.containsKey(msgid)) {
            MessgeDao messgeDao = memoryData.get(msgid);
            if (messgeDao != null) {
                messgeDao.setMsgID(-1);
                memoryData.remove(msgid);
            }
        }
    }

    public void undateMsgLastUnread() {

    }

    public void clearObjUnreadState() {
        if (!isStart) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback stops before the observers are removed, so audio does not keep playing after
        // the screen is gone.
        stopPlay();
        ConversationNotifier.getInstance().deleteObserver(this);
        ChatMessageNotifier.getInstance().deleteObserver(this);

        // 仅在 SDK 19 及以上才会创建
        if (androidBug5497Workaround != null) {
            androidBug5497Workaround.removeGlobalLayoutListener();
        }

    }

    @Override
    public void onFinish(Object obj) {
        LogUtil.log(TAG, "收到回调 ActivityGroupChat");
        notifyAllData();
    }

    public void updateMemoryCancleMsg(int msgId, long objId, int msgSubType) {
        // Rows must match on both chatMsgId and sessId. Every matching row gets the new subtype,
        // not just the first. The adapter is not notified here, so the caller must refresh it.
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            MessgeDao dao = dataList.get(i);
            int msgId2 = dao.getChatMsgId();
            long objId2 = dao.getSessId();
            if (msgId == msgId2 && objId == objId2) {
                dao.setMsgSubType(msgSubType);
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // A null argument is the "reload" signal. reqMessage sends it after a send succeeds or
        // fails, and a successful revoke sends it too. A real TIMMessage passes only when its
        // conversation's peer and type equal this screen's conversation.
        if (data instanceof TIMMessage || data == null) {
            TIMMessage message = (TIMMessage) data;
            // This comparison reads conversion.getPeer(), so a message is skipped until
            // getConversationData has set conversion. A C2C screen sets it only after the profile
            // fetch completes.
            if (message == null || (conversion != null && message.getConversation() != null && message.getConversation().getPeer().equals(conversion.getPeer()) && message.getConversation().getType() == conversion.getType()))
            {
                // index is raised by one so the reload asks for one more message than before and
                // the new one fits in. Example: index 14 becomes 15, the request is for 25, and
                // index is then reset to the number returned.
                index++;
                getConversationData();
                // For a null signal, getConversationData runs before this call and sets
                // conversion, so the read mark always has a conversation to use.
                readMessages();
            }
        }
        else if (data instanceof TIMMessageLocator) {
            //消息被撤回
            TIMMessageLocator timMessageLocator = (TIMMessageLocator) data;
            // For a revoke, each row whose message equals the locator gets subtype 207900.
            // getItemViewType maps that subtype to MESSAGE_VIOLATION, which shows a "recalled a
            // message" notice. The adapter is refreshed after each match.
            for (MessgeDao dao : dataList) {
                TIMMessageExt ext = new TIMMessageExt(dao.getMessage());
                if (ext.checkEquals(timMessageLocator)) {
                    dao.setMsgSubType(207900);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (observable instanceof ConversationNotifier) {
        }
    }

    private void setCanLongClick(View view) {
        // The listener returns false, so the long press is not consumed and the context menu
        // registered on the list can still open for the row.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }
    private void setNickName(DataHolder holder, MessgeDao execute) {
        // C2C rows always show the peer's nickname. Group rows fall back in this order: group name
        // card, then profile nickname, then the sender's id. Example: an empty name card with
        // profile nickname "A" shows "A".
        TIMMessage message = execute.getMessage();
        String nickName = "";
        if (type == TIMConversationType.C2C) {
            nickName = nickNameHe;
        } else if(type == TIMConversationType.Group){
            if (null!= message.getSenderGroupMemberProfile()){
                nickName = message.getSenderGroupMemberProfile().getNameCard();
            }
            if (nickName.equals("") && null!= message.getSenderProfile()){
                nickName = message.getSenderProfile().getNickName();
            }
            if (nickName.equals("")){
                nickName = message.getSender();
            }
        }
        // Own-message layouts have no nickname view, so the holder field is null for them and the
        // text is skipped.
        if (holder.tv_he_nick !=null)
            holder.tv_he_nick.setText(nickName);
    }

    public void sendAgain(MessgeDao msgDao) {
        // Only text (207001/208001, content type 1) and voice (207004/208004, content type 4) rows
        // are resent through GroupRequest. Rows with any other subtype are ignored.
        int subType = msgDao.getMsgSubType();
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        if (subType == 207001 || subType == 208001) {
            GroupRequest.sendGroupMessage(selfContext, msgDao.getId(), userId, msgDao.getSessId(),
                    getSessType(), 1, msgDao.getContentJson());
        } else if (subType == 207004 || subType == 208004) {
            GroupRequest.sendGroupMessage(selfContext, msgDao.getId(), userId, msgDao.getSessId(),
                    getSessType(), 4, msgDao.getContentJson());
        }
    }

    public int getSessType() {
        return 0;
    }

    public void initMsgState(DataHolder holder, int msgId) {
        // Maps the local id states: -1 sent (no progress, no failure icon), -9 sending (progress
        // shown), -10 failed (failure icon shown). Any other id leaves both views as the recycled
        // row had them.
        if (msgId == -1) {
            AppCommonUtils.hideView(holder.me_mesg_progress);
            AppCommonUtils.hideView(holder.image_false);
        } else if (msgId == -9) {
            AppCommonUtils.showView(holder.me_mesg_progress);
            AppCommonUtils.hideView(holder.image_false);
        } else if (msgId == -10) {
            AppCommonUtils.hideView(holder.me_mesg_progress);
            AppCommonUtils.showView(holder.image_false);
        }
    }
    public void initMsgState(DataHolder holder, TIMMessage msg) {
        // Does the same mapping from the SDK's send status. Statuses other than SendSucc, Sending
        // and SendFail leave the views unchanged.
        TIMMessageStatus state = msg.status();
        if (state == TIMMessageStatus.SendSucc) {
            AppCommonUtils.hideView(holder.me_mesg_progress);
            AppCommonUtils.hideView(holder.image_false);
        } else if (state == TIMMessageStatus.Sending) {
            AppCommonUtils.showView(holder.me_mesg_progress);
            AppCommonUtils.hideView(holder.image_false);
        } else if (state == TIMMessageStatus.SendFail) {
            AppCommonUtils.hideView(holder.me_mesg_progress);
            AppCommonUtils.showView(holder.image_false);
        }
    }

    public boolean getPosition(int position) {
        // A linear search of times for a row with this position. It returns false when times is
        // empty.
        boolean hasTime = false;
        for (int j = 0; j < times.size(); j++) {
            if (position == times.get(j).getPosition()) {
                hasTime = true;
                break;
            }
        }
        return hasTime;
    }

    public void initBtnTransfer(DataHolder holder, final MessgeDao dao, final int id) {
        // Both buttons remove the invitation row by its local id. Accepting also writes a greeting
        // row into the local database for the publisher's session and then opens a group chat with
        // that publisher.
        holder.transfer_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                deleteMsgById(id);
            }
        });
        holder.transfer_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                deleteMsgById(id);

                long objId = dao.getSessId();

                {
                    MessgeDao msgDao = new MessgeDao();
                    msgDao.setContentJson("您好，我是" + dao.getPublisher()
                            + "，请问有什么能帮到您！");
                    msgDao.setMsgID(dao.getPublishID());
                    msgDao.setMsgType(207);
                    msgDao.setSessId(objId);
                    msgDao.setObjId(dao.getPublishID());
                    msgDao.setChatId(dao.getPublishID());
                    msgDao.setChatName(dao.getPublisher());
                    msgDao.setChatIcon(dao.getPublisherIcon());
                    msgDao.setPublisher(dao.getPublisher());
                    msgDao.setPublisherIcon(dao.getPublisherIcon());
                    msgDao.setPublishID(dao.getPublishID());
                    msgDao.setReadState(0);
                    msgDao.setMsgSubType(207001);
                    ChatMessageDb.getInstance().insertChatMsgReturnId(msgDao);
                    ChatMessageDb.getInstance().updateLastMsgContent(msgDao);
                }

                ActivityNavigator.startGroupChat(selfContext, dao.getPublishID(), 207, dao.getSessId(), dao.getPublisher(), dao.getPublisherIcon());
            }
        });
    }

    public void deleteMsgById(int msgId) {
        // The list row is removed only if the database delete succeeds, and only the first row
        // with that id is removed.
        if (ChatMessageDb.getInstance().deleteByMsgId(msgId)) {
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                if (msgId == dataList.get(i).getMsgID()) {
                    dataList.remove(i);
                    notifyAllData();
                    break;
                }
            }
        }
    }

    public void initAudioView(LinearLayout layoutAudio, MessgeDao execute, TextView textView) {
        // Element 0 must be a TIMSoundElem, because the cast throws otherwise. The label shows the
        // duration with a trailing double quote, for example 12". The bubble width comes from
        // calcTimeWidth for that duration.
        TIMSoundElem elem = (TIMSoundElem) execute.getMessage().getElement(0);
        textView.setText(elem.getDuration() + "\"");
        int width = AudioRecorderPlayer.calcTimeWidth(selfContext, (int) elem.getDuration());

        LogUtil.log(TAG, "生成width：" + width);

        LinearLayout.LayoutParams lpAudio = (LinearLayout.LayoutParams) layoutAudio.getLayoutParams();
        lpAudio.width = width;
        layoutAudio.setLayoutParams(lpAudio);
    }
    /**
     * @param convertView
     * @param audioView  音频的view
     * @param execute 对应的消息对象
     */
    public void initAudioMe(final View convertView, View audioView, final MessgeDao execute) {
        // Each tap downloads the sound into a new temporary audio file and plays it once the
        // download succeeds; download errors are ignored. clearAudioAnima resets the row that was
        // animating before, so only one row animates. The stop listener ends this row's animation
        // when playback stops.
        audioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TIMSoundElem elem = (TIMSoundElem) execute.getMessage().getElement(0);
                final File tempAudio = FilePathUtil.getFileByType(FilePathUtil.FileType.AUDIO);
                elem.getSoundToFile(tempAudio.getAbsolutePath(), new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {

                    }
                    @Override
                    public void onSuccess() {
                        try {
                            FileInputStream fileInputStream = new FileInputStream(tempAudio);
                            AudioPlayerManager.getInstance().play(fileInputStream);
                            clearAudioAnima();
                            // The animation view is looked up in this row's convertView, so the
                            // animation plays on the row that was tapped.
                            audioViewMe = convertView.findViewById(R.id.id_recorder_anim_me);
                            audioViewMe.setBackgroundResource(R.drawable.play_audio_anima);
                            final AnimationDrawable drawable = (AnimationDrawable) audioViewMe
                                    .getBackground();
                            drawable.start();
                            AudioPlayerManager.getInstance().setStopListener(new AudioPlayerManager.PlayStopListener() {
                                @Override
                                public void onStop() {
                                    drawable.stop();
                                }
                            });
                        }catch (Exception e){
                            LogUtil.toast(selfContext, e.toString());
                        }
                    }
                });
            }
        });
        setCanLongClick(audioView);
    }

    /**
     * Works the same way as initAudioMe for incoming rows, with the left-facing animation.
     * Exceptions here are swallowed without a toast.
     */
    public void initAudioHe(final View convertView, View audioLayout, final MessgeDao execute) {
        audioLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final TIMSoundElem elem = (TIMSoundElem) execute.getMessage().getElement(0);
                final File tempAudio = FilePathUtil.getFileByType(FilePathUtil.FileType.AUDIO);
                elem.getSoundToFile(tempAudio.getAbsolutePath(), new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess() {
                        try {
                            FileInputStream fileInputStream = new FileInputStream(tempAudio);
                            AudioPlayerManager.getInstance().play(fileInputStream);
                            clearAudioAnima();
                            audioViewHe = convertView.findViewById(R.id.id_recorder_anim_he);
                            audioViewHe.setBackgroundResource(R.drawable.play_audio_anima_left);
                            final AnimationDrawable drawable = (AnimationDrawable) audioViewHe
                                    .getBackground();
                            drawable.start();
                            AudioPlayerManager.getInstance().setStopListener(new AudioPlayerManager.PlayStopListener() {
                                @Override
                                public void onStop() {
                                    drawable.stop();
                                }
                            });
                        }catch (Exception e){}
                    }
                });
            }
        });
        setCanLongClick(audioLayout);
    }

    public void setSingleImage(ImageView imageView, ArrayList<ImageDao> imageinfos) {
        // Only the first image is used. The view takes the scaled size when scaleImageDao gives a
        // positive height, and otherwise a square of half the single-picture width. Example: with
        // a 960 px single width the square is 480×480. A tap opens a viewer on the original path.
        if (imageinfos.size() > 0) {
            final ImageDao imageInfo = imageinfos.get(0);
            String imagepath = imageInfo.getPicturePath();
            final ArrayList<String> images = new ArrayList<String>();
            images.add(imagepath);
            String path = AppCommonUtils.buildFacesPath(imagepath, 1);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            ImageDao imgDao = AppCommonUtils.scaleImageDao(selfContext, imageInfo);
            int width = getSinglePicWidth() / 2;
            if (imgDao.getPictureHeight() > 0) {
                lp.width = imgDao.getPictureWidth();
                lp.height = imgDao.getPictureHeight();
            } else {
                lp.width = width;
                lp.height = width;
            }
            imageView.setLayoutParams(lp);
            picassoUtil.loadImage(path, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPopWindow windows = new PhotoPopWindow(selfContext, images, picassoUtil);
                    windows.show();
                }
            });
        }
    }

    public int getSinglePicWidth() {
        // Screen width minus 40 dp. Example: 1080 px at density 3 gives 1080 - 120 = 960.
        int screenWidth = selfContext.getWindowManager().getDefaultDisplay().getWidth();
        return screenWidth - DensityUtils.dip2px(selfContext, 40);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultcode, final Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        LogUtil.log(TAG, "requestCode:" + requestCode + " resultCode:" + resultcode);
        // Only the gallery pick is handled inside the RESULT_OK branch. The result-code checks
        // further down run for any request code.
        if (resultcode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TYPE_PHOTO:
                    // A path that cannot be resolved becomes an empty File, which fails exists()
                    // and leads to the "file does not exist" toast.
                    String path = FilePathUtil.getPathFromUri(this, data.getData());
                    File file = new File(path != null ? path : "");
                    if (file.exists()) {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // This decode reads only the bounds, which fills outWidth without
                        // allocating pixels, so it can tell an image from an empty file cheaply.
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, opts);
                        if (file.length() == 0 && opts.outWidth == 0) {
                            Toast.makeText(this,
                                    getString(R.string.chat_file_not_exist),
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // The limit is 1024 × 1024 × 10 = 10,485,760 bytes. A larger file is
                            // rejected before any SDK message is built.
                            if (file.length() > 1024 * 1024 * 10) {
                                Toast.makeText(this,
                                        getString(R.string.chat_file_too_large),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                ImageMessage imageMessage = new ImageMessage(path, false);
                                TIMMessage message = imageMessage.getMessage();
                                reqGroupSendMessagePic(message);
                            }

                        }

                    } else {
                        Toast.makeText(this,
                                getString(R.string.chat_file_not_exist),
                                Toast.LENGTH_SHORT).show();
                    }

                    break;

                default:
                    break;
            }


        }

        // These result codes are checked whatever the request was. 1001 finishes this screen and
        // passes 1001 back, and 1002 empties the list.
        if (resultcode == 1001) {
            selfContext.setResult(1001);
            selfContext.finish();
        } else if (resultcode == 1002) {
            dataList.clear();
            notifyAllData();
        } else if (resultcode == ActivityPositionDiagnosis.ACTIVITYPOSITIONDIAGNOSIS) {// 仓位诊断
            // Position diagnosis: empty holdings are filtered out, then the remaining rows go out
            // both as JSON (for the card row) and as readable text, under subtype 997.
            diagnosisDaoList = (List<PositionDiagnosisDao>) data.getSerializableExtra("ACTIVITY_POSITION_DIAGNOSIS_LIST");
            double total_capital = data.getDoubleExtra("ACTIVITY_POSITION_DIAGNOSIS_TOTAL_CAPITAL", 0);
            List<PositionDiagnosisDao> tempList = filterEmptyItem(diagnosisDaoList);
            ChatSendDataDao dao = new ChatSendDataDao();
            dao.setDiagnosisiList(tempList);
            dao.setTotal_capital(NumberFormatUtil.formatTrimmed(total_capital));
            String contentJson = gson.toJson(dao);
            String content = combinationString(tempList, NumberFormatUtil.formatTrimmed(total_capital));
            sendMessageHaveSubType(content, contentJson, 997);
        } else if (resultcode == ActivityStockAdvisory.ACTIVITYSTOCKADVISORY) {// 股票顾问
            // Stock advisory: the code, name and question go out as JSON and as readable text
            // under subtype 998.
            String stockCode = data.getStringExtra("ACTIVITY_STOCK_ADVISORY_CODE");
            String stockName = data.getStringExtra("ACTIVITY_STOCK_ADVISORY_NAME");
            String queContent = data.getStringExtra("ACTIVITY_STOCK_ADVISORY_CONTENT");
            ChatSendDataDao dao = new ChatSendDataDao();
            dao.setContent(queContent);
            dao.setCode(stockCode);
            dao.setName(stockName);
            String jContent = gson.toJson(dao);
            String content = combinationStockAdvisoryString(stockCode, stockName, queContent);
            sendMessageHaveSubType(content, jContent, 998);
        } else if (resultcode == ActivityInvestAct.ACT_MARK) {//at
            // An @-mention replaces the whole input with "@" followed by the nickname.
            String nickName = data.getStringExtra("nick");
            editext.setText("@" + nickName);
        }
    }

    private String combinationStockAdvisoryString(String stockCode, String stockName, String queContent) {
        // Example: name "X", code "000001" and question "Q" give "#X000001#", a newline, then "Q".
        return "#" + stockName + stockCode + "#" + "\n" + queContent;
    }

    private String combinationString(List<PositionDiagnosisDao> dao, String total_capital) {
        // Starts with a total-capital line, then adds one block per holding: its 1-based number,
        // name and code, cost price, then buy quantity on the next line.
        String total_color = "总资金:" + total_capital + "元" + "\n";
        StringBuffer sb = new StringBuffer(total_color);
        for (int i = 0; i < dao.size(); i++) {
            PositionDiagnosisDao dao2 = dao.get(i);
            sb.append((i + 1) + "只" + "  "
                    + dao2.getStockName() + "(" + dao2.getStockNumber() + ")"
                    + "     " + "成本价:" + dao2.getCostPrice() + "元"
                    + "\n" + "买入量:" + dao2.getBuyingQuantity() + "股"
                    + "\n");

        }
        return sb.toString();
    }

    public List<PositionDiagnosisDao> filterEmptyItem(List<PositionDiagnosisDao> diagnosisDaoList) {
        List<PositionDiagnosisDao> list = new ArrayList<PositionDiagnosisDao>();

        // A holding is skipped when its stock number is null or empty, or when its cost price or
        // quantity is an empty string. A null cost price or quantity passes the filter. The input
        // list is not changed.
        for (int i = 0; i < diagnosisDaoList.size(); i++) {
            PositionDiagnosisDao dao = diagnosisDaoList.get(i);
            if (dao.getStockNumber() == null
                    || "".equals(dao.getStockNumber())
                    || "".equals(dao.getCostPrice())
                    || "".equals(dao.getBuyingQuantity())) {
                continue;
            }
            list.add(diagnosisDaoList.get(i));
        }
        return list;
    }

    public void uploadImageThred() {
        // The decoding runs on a new background thread so bitmap work stays off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadImage();
            }
        }).start();
    }


    public void uploadImage() {
        // Each picked URI is decoded to a thumbnail whose long side is about 950 px at most. An
        // IOException on one image is logged and the loop moves on to the next.
        final int max = 950;// 图片最大比例
        int size = picUris.size();
        for (int i = 0; i < size; i++) {
            Bitmap bitmap;
            try {
                bitmap = getThumbnail(picUris.get(i), max);
                if (bitmap != null) {
                    saveAndReqUploadImage(bitmap, i, false);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    public void sendHandlerMsg(int what) {
        // The message goes to mHandler, which runs on the main thread. WRITE_FINISH raises index
        // by one.
        Message msg = new Message();
        msg.what = what;
        mHandler.sendMessage(msg);
    }

    public void clearObjsUnread() {
        // Tells all registered activities about event 3, which onPause uses after marking the
        // conversation read.
        ActivityListenerRegistry.getInstance().notifyActivities(3);
    }

    public void saveAndReqUploadImage(Bitmap bitmap, int i, boolean isCamera) {
        // For a non-camera image, the width and height after scaling to fit 950×950 are recorded
        // in dao and a 90 % quality JPEG is encoded. A metadata entry is then added to imagePaths
        // and the upload counter is raised.
        ImageDao dao = new ImageDao();
        if (isCamera) {
            BitmapUtils.toPngBytes(bitmap);
        } else {
            int oldW = bitmap.getWidth();
            int oldH = bitmap.getHeight();
            int[] newWH = AppCommonUtils.computeScaledSize(oldW, oldH, 950, 950);
            dao.setPictureWidth(newWH[0]);
            dao.setPictureHeight(newWH[1]);
            LogUtil.log(TAG, "源W:" + oldW + "，源H：" + oldH + ",压缩W：" + newWH[0] + ",压缩H：" + newWH[1]);
            Bitmap background = Bitmap.createScaledBitmap(bitmap,
                    newWH[0], newWH[1], true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            background.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            baos.toByteArray();
        }
        // The timestamp format yields a 17-digit string. It becomes the file name and is parsed as
        // a long for the publish time; 17 digits fit in a long.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String path = sdf.format(new Date());
        // 200,480,950
        String imageServicePath = "/tgw_web_img/chat_img/" + path + ".jpg";
        ArrayList<FileDao> files = new ArrayList<FileDao>();

        // Builds three size variants: j 0 is 480 px at quality 80, j 1 is 950 px at quality 80,
        // and j 2 is 200 px at quality 100 with type 2. Each variant's folder comes from
        // getSizeDirName(j).
        for (int j = 0; j < 3; j++) {
            FileDao file = new FileDao();
            int type = 1;
            int pictureSize = 480;
            int quality = 80;
            switch (j) {
                case 0:
                    pictureSize = 480;
                    type = 1;
                    quality = 80;
                    break;
                case 1:
                    pictureSize = 950;
                    type = 1;
                    quality = 80;
                    break;
                case 2:
                    pictureSize = 200;
                    type = 2;
                    quality = 100;
                    break;
            }
            file.setWith(pictureSize);
            file.setHeight(pictureSize);
            file.setPath("/tgw_web_img/chat_img/"
                    + FileUtil.getSizeDirName(j) + "/" + path + ".jpg");
            file.setType(type);
            file.setQuality(quality);
            files.add(file);

        }
        String imageJson = JsonUtils.imageSizeToJson(dao);
        LogUtil.log(TAG, "imageJson：" + imageJson);
        ImageDao saveImage = new ImageDao();
        saveImage.setPicturePath(imageServicePath);
        saveImage.setPictureID(i);
        saveImage.setPictureWidth(dao.getPictureWidth());
        saveImage.setPictureHeight(dao.getPictureHeight());
        saveImage.setPicturePublishTime(Long.valueOf(path));
        // The size JSON is stored as the describer only when it is not empty.
        if (!AppCommonUtils.isEmptyString(imageJson)) {
            saveImage.setPictureDescriber(imageJson);
        }
        imagePaths.add(saveImage);

        uploadAddOne();
    }

    int uploadImageNumber = 0;

    /**
     * Counts the images prepared so far and returns the new total.
     */
    public int uploadAddOne() {
        uploadImageNumber++;
        return uploadImageNumber;
    }

    /**
     * 根据原始的文件Uri，将原始图片放缩小后，取其缩略图
     *
     * @param imageFileUri    原始文件Uri
     * @param requestedSize   缩略图长边的目标尺寸
     * @return 缩略图的Bitmap
     * @throws FileNotFoundException 文件找不到异常
     * @throws IOException           文件IO异常
     */
    public Bitmap getThumbnail(Uri imageFileUri, int requestedSize) throws FileNotFoundException, IOException {
        // 取得原始图片的资料流
        InputStream input = this.getContentResolver().openInputStream(
                imageFileUri);
        // 指定BitmapFactory参数，只取得源图片的宽度、高度之类的参数
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass: only the bounds are decoded, so even a very large image costs no pixel
        // memory.
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // 这里可以取得图片真实的大小
        BitmapFactory.decodeStream(input, null, options);
        // The stream is closed here and opened again below, because the first decode has already
        // consumed it.
        input.close();

        int outWidth = -1;
        int outHeight = -1;
        // BitmapFactory leaves outWidth and outHeight at -1 when it cannot decode the stream, and
        // in that case null is returned.
        if (options.outWidth != -1 && options.outHeight != -1) {
            outWidth = options.outWidth;
            outHeight = options.outHeight;
        } else {
            return null;
        }
        // 计算放缩比
        int largeSide = 0;
        if (outHeight > outWidth) {
            largeSide = outHeight;
        } else {
            largeSide = outWidth;
        }

        double sampleRatio = 1.0f;
        if (largeSide > requestedSize) {
            // largeSide / requestedSize is integer division, done before the value is widened to
            // double. Example: 3000 / 950 = 3, which becomes a sample size of 2 and a 1500 px long
            // side. 1000 / 950 = 1 keeps the full 1000 px, so the result can exceed requestedSize.
            sampleRatio = largeSide / requestedSize;
        }
        // 第二次读取的参数
        BitmapFactory.Options thumbOptions = new BitmapFactory.Options();
        thumbOptions.inSampleSize = this
                .getPowerOfTwoForSampleRatio(sampleRatio);
        thumbOptions.inDither = true;
        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, which halves the thumbnail's
        // memory.
        thumbOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        // 从原始图片重新建立流，因为前面被读取过，所以下面会读出null
        input = this.getContentResolver().openInputStream(imageFileUri);
        // 开始读入图片
        Bitmap retBitmap = BitmapFactory.decodeStream(input, null,
                thumbOptions);
        input.close();

        return retBitmap;
    }

    // 求出不大于放缩比的2的N次方
    private int getPowerOfTwoForSampleRatio(double ratio) {
        // Returns the largest power of two that is not above floor(ratio). Example: 7.9 floors to
        // 7 and gives 4. A ratio below 1 floors to 0, and highestOneBit(0) is 0, so 1 is returned.
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0) {
            return 1;
        } else {
            return k;
        }
    }

    @Override
    protected void onStop() {
        // When the screen is hidden, playback stops and the row animations go back to their static
        // frames.
        super.onStop();
        LogUtil.log(TAG, "onStop");
        stopPlay();
        clearAudioAnima();
    }
    public void clearAudioAnima(){
        // Resets each animating row to its static frame and drops the reference, so a later call
        // does not touch a view that may have been recycled for another row.
        if (audioViewMe != null) {
            audioViewMe
                    .setBackgroundResource(R.drawable.v_anim3);
            audioViewMe = null;
        }
        if (audioViewHe != null) {
            audioViewHe
                    .setBackgroundResource(R.drawable.v_anim3_left);
            audioViewHe = null;
        }
    }

    public void stopPlay() {
        AudioRecorderPlayer player = AudioRecorderPlayer.getInstance();
        player.stopPlaying();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log(TAG, "onResume");
    }

    public void initKeyListener() {
        // Toggles between the text field and the record button. The icon shows the mode a tap
        // would switch to: the keyboard icon while in voice mode. SHOWTYPE_PHOTE closes the emoji
        // panel first.
        iv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHindLayout(SHOWTYPE_PHOTE);
                if (editext.getVisibility() == View.VISIBLE) {
                    AppCommonUtils.hideView(editext);
                    AppCommonUtils.showView(recordButton);
                    AppCommonUtils.hideView(operation_layout);
                    AppCommonUtils.hideKeyboardIfActive(selfContext);
                    iv_switch.setImageResource(R.drawable.ic_key);
                } else {
                    AppCommonUtils.hideView(recordButton);
                    AppCommonUtils.showView(editext);
                    iv_switch.setImageResource(R.drawable.ic_vioce);
                }
            }
        });
        face_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Closes the more panel and the keyboard before toggling the emoji panel. Text
                // mode is forced on because emoji go into editext.
                if (operation_layout.getVisibility() == View.VISIBLE) {
                    showOrHindMoreLayout();
                }
                AppCommonUtils.hideKeyboardIfActive(selfContext);
                showOrHindEmojiLayout();
                if (editext.getVisibility() != View.VISIBLE) {
                    AppCommonUtils.showView(editext);
                    AppCommonUtils.hideView(recordButton);
                }

                }

        });


        //对文本编辑框 EditText 添加内容监听事件，监听输入框内容是否为空

        editext.addTextChangedListener(textWatcher);


        // On focus both panels close. The emoji fragment is bound to editext again; the fragment
        // exists because addEmojiLayout runs in initView, before this listener is set.
        editext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.log(TAG, "onFocusChange = " + hasFocus);

                if (hasFocus) {
                    AppCommonUtils.hideView(center_layout);
                    AppCommonUtils.hideView(operation_layout);
                    fragmentFace.setTextView(editext);
                }

            }

        });
        // Tapping the field also closes both panels and asks for the keyboard, which covers the
        // case where the field already has focus.
        editext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppCommonUtils.hideView(center_layout);
                AppCommonUtils.hideView(operation_layout);
                AppCommonUtils.focusAndShowKeyboard(editext);
            }
        });
        picture_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new pick starts with empty selection and upload lists. TYPE_PHOTO has the
                // value 2, which showOrHindLayout treats as SHOWTYPE_PHOTE and so hides the emoji
                // panel.
                imagePaths.clear();
                picUris.clear();
                AppCommonUtils.hideKeyboardIfActive(selfContext);
                showOrHindLayout(TYPE_PHOTO);
                toPhotoActivity();
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole field rather than the changed span. The send button shows only while
            // the text is non-empty, and the more button takes its place otherwise.
            String content = editext.getText().toString();
            if (!AppCommonUtils.isEmptyString(content)) {
                AppCommonUtils.showView(quiz_btn);
                AppCommonUtils.hideView(more_btn);
            } else {
                AppCommonUtils.showView(more_btn);
                AppCommonUtils.hideView(quiz_btn);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void showOrHindLayout(int showType) {
        // SHOWTYPE_ALL and any unknown value do nothing.
        switch (showType) {
            case SHOWTYPE_EMOJI:
                showOrHindEmojiLayout();
                break;
            case SHOWTYPE_PHOTE:
                AppCommonUtils.hideView(center_layout);
                break;
            default:
                break;
        }
    }

    private Handler ediHandler = new Handler();

    public void setSelection() {
        // Scrolls only when the last row was already visible. The 200 ms delay lets the keyboard
        // or panel change finish its layout first.
        if (lastItemIsShow) {
            ediHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    my_listview.setSelection(dataList.size());
                }
            }, 200);
        }
    }

    public void showOrHindEmojiLayout() {
        if (center_layout.getVisibility() == View.VISIBLE) {
            AppCommonUtils.hideView(center_layout);
        } else {
            AppCommonUtils.showView(center_layout);
        }
    }

    public void showOrHindMoreLayout() {
        // Opening the more panel hides the keyboard first, so the two do not overlap. Closing it
        // leaves the keyboard as it is.
        if (operation_layout.getVisibility() == View.VISIBLE) {
            AppCommonUtils.hideView(operation_layout);
        } else {
            AppCommonUtils.hideKeyboardIfActive(selfContext);
            AppCommonUtils.showView(operation_layout);
        }
    }


    public void toPhotoActivity() {
        // Picks from external image storage. The result comes back to onActivityResult under
        // TYPE_PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        selfContext.startActivityForResult(intent, TYPE_PHOTO);

    }

    public void addEmojiLayout() {
        // A new fragment is created on each call, so isAdded() is false and the add branch runs.
        // The fragment fills center_layout and writes emoji into editext.
        fragmentFace = new FragmentFaceTIM();
        fragmentFace.setTextView(editext);
        fragmentManager = selfContext.getSupportFragmentManager();
        fragmentTrans = fragmentManager.beginTransaction();
        if (!fragmentFace.isAdded()) {
            fragmentTrans.add(R.id.center_layout, fragmentFace);
        } else {
            fragmentTrans.show(fragmentFace);
        }
        fragmentTrans.commit();
    }

    private void addTogreet() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key first closes the emoji panel, then the more panel. The default handling, such as
        // back closing the screen, runs only when both are gone. After closing a panel the method
        // returns false.
        boolean isHandle = false;
        if (center_layout != null && center_layout.getVisibility() != View.GONE) {
            center_layout.setVisibility(View.GONE);
        } else if (operation_layout != null && operation_layout.getVisibility() != View.GONE) {
            operation_layout.setVisibility(View.GONE);
        } else {
            isHandle = super.onKeyDown(keyCode, event);
        }
        return isHandle;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter is caught for both its down and up events: the keyboard is hidden and true is
        // returned, so Enter never reaches the text field and no newline is typed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(selfContext.getCurrentFocus().getWindowToken(), 0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);

    }

    private void setOperationLayoutTopDrawable() {
        // Every button gets its icon. INVESTMENT_CONSULTING shows diagnosis and advisory and hides
        // the suggestion button. All other identities hide all three; picture_btn keeps the
        // visibility set in the layout.
        setTopDrawable(picture_btn, 1);
        setTopDrawable(complaint_btn, 2);
        setTopDrawable(position_diagnosisi_btn, 3);
        setTopDrawable(advisory_btn, 4);
        if (identity == INVESTMENT_CONSULTING) {
            position_diagnosisi_btn.setVisibility(View.VISIBLE);
            advisory_btn.setVisibility(View.VISIBLE);
            complaint_btn.setVisibility(View.GONE);
        } else if (identity == TACTICS) {
            complaint_btn.setVisibility(View.GONE);
            advisory_btn.setVisibility(View.GONE);
            position_diagnosisi_btn.setVisibility(View.GONE);
        } else {
            complaint_btn.setVisibility(View.GONE);
            advisory_btn.setVisibility(View.GONE);
            position_diagnosisi_btn.setVisibility(View.GONE);
        }
    }

    private void setTopDrawable(TextView tv, int drawable) {

        // Codes 1 to 4 pick the picture, trade suggestion, position check and stock ask icons.
        // Each icon is drawn 50 dp square above the text with 5 dp padding.
        if (selfContext != null) {

            Drawable topDrawable = null;
            Resources resources = selfContext.getResources();

            // 图片
            if (drawable == 1) {
                topDrawable = resources
                        .getDrawable(R.drawable.consult_chat_function_newpic);
                // 交易建议
            } else if (drawable == 2) {
                topDrawable = resources
                        .getDrawable(R.drawable.consult_chat_function_trade_advice);
                // 仓位诊断
            } else if (drawable == 3) {
                topDrawable = resources
                        .getDrawable(R.drawable.consult_chat_function_hold_check);
                // 股票顾问
            } else if (drawable == 4) {
                topDrawable = resources
                        .getDrawable(R.drawable.consult_chat_function_stock_ask);
            }

            // 设置Drawable的位置
            topDrawable.setBounds(0, 0,
                    DensityUtils.dip2px(selfContext, 50.0F),
                    DensityUtils.dip2px(selfContext, 50.0F));

            tv.setCompoundDrawablePadding(DensityUtils.dip2px(selfContext, 5.0F));
            tv.setCompoundDrawables(null, topDrawable, null, null);

        }

    }

    @Override
    protected void onPause() {
        // Leaving the screen marks the conversation read, then notifies the registered activities
        // so their unread counts refresh.
        super.onPause();
        // onPause() 中调用setReadMessage接口，未读数会瞬间到 0
        readMessages();
        clearObjsUnread();
    }

    private void readMessages() {
        // Marks the conversation as read through the SDK extension, with no callback, so the
        // outcome is not observed here.
        TIMConversationExt ext = new TIMConversationExt(conversion);
        ext.setReadMessage(null, null);
    }

    /**
     * 发送文本消息
     */
    private void sendTextMessage(String content) {
        // If the element cannot be added or there is no conversation yet, the failure is only
        // logged and nothing is sent. needSelectMark is set so the reload after sending jumps to
        // the newest row.
        String text = content;
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        //将elem添加到消息
        if(msg.addElement(elem) != 0) {
            LogUtil.log(TAG, "(ActivityGroupChatTIM.java:2918)添加文本失败");
            return;
        }
        if (conversion == null) {
            LogUtil.log(TAG,"(ActivityGroupChatTIM.java:2925)添加文本失败,无会话");
            return;
        }
        if (!AppCommonUtils.isEmptyString(text)) {
            needSelectMark = true;
            reqMessage(msg);
        }
    }

    private void reqGroupSendMessagePic(TIMMessage message){
        // Picture messages go through the same reqMessage path as text.
        reqMessage(message);
    }
    /**
     * 发送自定义消息
     */
    private void sendCustomMessage(String text) {
        String customStr = text;
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(customStr.getBytes());               //自定义 byte[]
        elem.setDesc("this is one custom message");                     //自定义描述

        reqMessage(msg);

        //将elem添加到消息
        if(msg.addElement(elem) != 0) {
            return;
        }
    }

    /**
     * 发送语音消息
     */
    private void sendVoiceMessage(RecorderDao dao){

        // The sound path is the app's external files directory followed by the recorder's relative
        // path. The duration comes from the recorder's time value.
        TIMMessage msg = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(AppCommonUtils.getExternalFilesPath(App.getApp())+dao.getFilePath());
        elem.setDuration(dao.getTime());

        msg.addElement(elem);
        reqMessage(msg);
    }


    private void reqMessage(final TIMMessage msg) {
        // The message is announced before it is sent, so update() reloads and the row appears with
        // its Sending status. After an error a null signal reloads it with SendFail. After success
        // a null signal is posted 100 ms later on mHandler.
        if (conversion == null) {
            LogUtil.log(TAG, "(ActivityGroupChatTIM.java:2948)发送消息失败");
        } else {
            ChatMessageNotifier.getInstance().notifyMessage(msg);
            conversion.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int i, String s) {
                    ChatMessageNotifier.getInstance().notifyMessage((TIMMessage) null);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ChatMessageNotifier.getInstance().notifyMessage((TIMMessage) null);
                        }
                    },100);
                }
            });
        }
    }

    /**
     * Created on the UI thread like handler, so UpdataAndInsertMsgThread's WRITE_FINISH raises
     * index on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WRITE_FINISH:
                    index++;
                    break;
            }
        }
    };

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // info.position is used directly as the dataList index. Delete is always offered, revoke
        // only for own messages, and copy only when element 0 is text.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        TIMMessage msg2 = dataList.get(info.position).getMessage();

        menu.add(0, 1, 0, "删除");//添加一个菜单条目
        if (msg2.isSelf())
            menu.add(0, 2, 0, "撤回");//添加一个菜单条目

        if(msg2.getElement(0).getType() == TIMElemType.Text){
            menu.add(0, 3, 0, "复制");//添加一个菜单条目
        }

        //当想获取item的数据(操作Item中某项的数据)..从menuInfo就可以获取你需要的item的position
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // Case 1 deletes the message from the SDK's local store and removes its row, with the
        // transcript mode turned off so the list does not jump to the end.
        TIMMessage msg2 = dataList.get(info.position).getMessage();
        switch (item.getItemId()) {
            case 1:
                new TIMMessageExt(msg2).remove();
                 //从界面中清除这项Item
                dataList.remove(info.position);

                my_listview.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                adapter.notifyDataSetChanged();//更新listview

                break;
            case 2:
                TIMConversationExt conversationExt = new TIMConversationExt(conversion);
                conversationExt.revokeMessage(msg2, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        // Errors 10031 and 6223 show the "only messages within 2 minutes can be
                        // recalled" toast. Any other revoke error is silent.
                        if (i == 10031 || i == 6223) {
                            Log.d(TAG, "revoke error "+i);
                            LogUtil.toast(selfContext, "只能撤回2分钟内的消息");
                        }
                    }

                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "revoke success");
                        // After a successful revoke a null signal makes update() reload the list
                        // from the SDK.
                        ChatMessageNotifier.getInstance().notifyMessage((TIMMessage) null);
                    }
                });
                break;
            case 3:
                //复制
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the row's contentJson as plain text with the label "Label".
                ClipData clip = ClipData.newPlainText("Label", dataList.get(info.position).getContentJson());
                clipboard.setPrimaryClip(clip);
                LogUtil.toast(selfContext, "复制完成");

                break;
        }
        return super.onContextItemSelected(item);
    }

    private void setFileDrawable(ImageView icon, String type) {
        // Matching is case-sensitive and covers only the listed extensions, so "PDF" gets the
        // unknown-file icon. doc/docx and xls/xlsx share icons.
        switch (type) {
            case "txt":
                icon.setBackgroundResource(R.drawable.file_txt);
                break;
            case "pdf":
                icon.setBackgroundResource(R.drawable.file_pdf);
                break;
            case "doc":
                icon.setBackgroundResource(R.drawable.file_doc);
                break;
            case "docx":
                icon.setBackgroundResource(R.drawable.file_doc);
                break;
            case "ppt":
                icon.setBackgroundResource(R.drawable.file_ppt);
                break;
            case "mp4":
                icon.setBackgroundResource(R.drawable.file_mp4);
                break;
            case "mp3":
                icon.setBackgroundResource(R.drawable.file_mp3);
                break;
            case "xls":
                icon.setBackgroundResource(R.drawable.file_exl);
                break;
            case "xlsx":
                icon.setBackgroundResource(R.drawable.file_exl);
                break;
            default:
                icon.setBackgroundResource(R.drawable.file_unknow);
                break;
        }
    }

    /**
     * getItem and getItemId both return the position, not the dao. Rows are read from dataList by
     * position throughout.
     */
    class DataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
                return dataList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {

            return arg0;
        }

        @Override
        public int getItemViewType(int position) {
            // Each subtype pair maps to one view type, split into own and others' layouts where
            // isSelf matters. Example: 208002 from another user gives NORMAL_IMAGE_HE (4). Link,
            // file and suggestion rows always use the "he" layout, and stock and position cards
            // always use the "me" layout.
            MessgeDao msgDao = dataList.get(position);
            int msgId = msgDao.getMsgID();
            int msgSubType = msgDao.getMsgSubType();
            boolean isSelf = msgDao.getMessage().isSelf();
            if (msgSubType == 207006 || msgSubType == 208006 ||
                    msgSubType == 208008 || msgSubType == 207999 ||
                    msgSubType == 207900) {
                return MESSAGE_VIOLATION;
            } else if (msgSubType == 207005) {
                return ASSISTANT_INTERVENTION;
            } else if (msgSubType == 207001 || msgSubType == 208001) {
                return isSelf ? NORMAL_CONTENT_ME : NORMAL_CONTENT_HE;
            } else if (msgSubType == 208002 || msgSubType == 207002) {
                return isSelf ? NORMAL_IMAGE_ME : NORMAL_IMAGE_HE;
            } else if (msgSubType == 208004 || msgSubType == 207004) {
                return isSelf ? NORMAL_VOICE_ME : NORMAL_VOICE_HE;
            } else if (msgSubType == 207009 || msgSubType == 208009) {
                return NORMAL_LINK_HE;
            } else if (msgSubType == 207010 || msgSubType == 208010) {
                return isSelf ? NORMAL_SHARE_ME : NORMAL_SHARE_HE;
            } else if (msgSubType == 207012 || msgSubType == 208012) {
                return NORMAL_FILE_HE;
            } else if (msgSubType == 207998) {//股票顾问
                return NORMAL_GEGU_ME;
            } else if (msgSubType == 207997) {//仓位诊断
                return NORMAL_CHICANG_ME;
            } else if (msgSubType == 207007) {//操作建议
                return NORMAL_JIANYI_HE;
            } else {
                return NORMAL_DEFAULT;
            }
        }

        @Override
        public int getViewTypeCount() {

            // 16 is one more than the largest view type, NORMAL_DEFAULT (15).
            return 16;

        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            // Each case inflates its own layout and stores a DataHolder as the tag when
            // convertView is null, and otherwise reuses the tag. This is valid because ListView
            // hands back only views of the same type. Holder fields a layout lacks stay null,
            // which the shared code after the switch checks for.
            MessgeDao msgDao = dataList.get(pos);
            int msgId = msgDao.getMsgID();
            int msgSubType = msgDao.getMsgSubType();
            int itemViewType = getItemViewType(pos);
            LogUtil.log(TAG, "hhh 当前msgSubType:" + msgSubType + " msgId:" + msgId);
            LogUtil.log(TAG, pos + "hhh 当前ContentJson:" + msgDao.getContentJson());
            DataHolder holder = null;

            switch (itemViewType) {
                case MESSAGE_VIOLATION:
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.item_chat_illegal, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.layout_illegal = (RelativeLayout) convertView.findViewById(R.id.layout_illegal);
                        holder.tv_notice = (TextView) convertView.findViewById(R.id.tv_notice);
                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    holder.layout_illegal.setVisibility(View.VISIBLE);
                    // 207006/208006 are recalls by an admin, 208008 means being removed from the
                    // group, 207999 shows the server's own text, and 207900 is a normal recall
                    // named by sender.
                    if (msgSubType == 207006 || msgSubType == 208006) {// 违规撤回
                        holder.tv_notice.setText("该消息涉嫌违规，已被管理员撤回");
                    } else if (msgSubType == 208008) {
                        holder.tv_notice.setText("您已被踢出该群");
                    } else if (msgSubType == 207999) {
                        holder.tv_notice.setText(msgDao.getContentJson());
                    } else if (msgSubType == 207900) {
                        if (msgDao.getMessage() != null) {
                            if (msgDao.getMessage().isSelf()) {
                                holder.tv_notice.setText("你撤回了一条消息");
                            } else {
                                TIMUserProfile senderProfile = msgDao.getMessage().getSenderProfile();
                                if (senderProfile != null) {
                                    holder.tv_notice.setText(senderProfile.getNickName() + "撤回了一条消息");
                                } else {
                                    String peer = msgDao.getMessage().getSender();
                                    holder.tv_notice.setText(peer + "撤回了一条消息");
                                }

                            }
                        } else {
                            holder.tv_notice.setText("撤回了一条消息");
                        }
                    }
                    break;
                case ASSISTANT_INTERVENTION:
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.item_chat_assistant_intervention, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.layout_transfer = (LinearLayout) convertView.findViewById(R.id.layout_transfer);
                        holder.transfer_tv_text = (TextView) convertView.findViewById(R.id.transfer_tv_text);
                        holder.transfer_btn_cancel = (Button) convertView.findViewById(R.id.transfer_btn_cancel);
                        holder.transfer_btn_ok = (Button) convertView.findViewById(R.id.transfer_btn_ok);
                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    holder.layout_transfer.setVisibility(View.VISIBLE);
                    // The content JSON is parsed twice, once for the invitation text and once for
                    // the data the buttons use. Both buttons delete by this row's msgID.
                    MessgeDao remind = JsonUtils.parseSessionMessage(msgDao.getContentJson());
                    holder.transfer_tv_text.setText("老师助理：" + remind.getPublisher() + "邀请您加入会话");
                    MessgeDao dao = JsonUtils.parseSessionMessage(msgDao.getContentJson());
                    initBtnTransfer(holder, dao, msgDao.getMsgID());
                    break;
                case NORMAL_CONTENT_HE:
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.item_chat_he_for_text, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.layout_chat_he = (LinearLayout) convertView.findViewById(R.id.layout_chat_he);
                        holder.face_he = (CircleImageView) convertView.findViewById(R.id.face_he);
                        holder.tv_he_nick = (TextView) convertView.findViewById(R.id.tv_he_nick);
                        holder.layout_text_and_vioce_he = (LinearLayout) convertView.findViewById(R.id.layout_text_and_vioce_he);
                        holder.clickTextHe = (TextViewFixTouchConsume) convertView.findViewById(R.id.content_he);
                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    AppCommonUtils.showView(holder.layout_text_and_vioce_he);
                    AppCommonUtils.showView(holder.content_he);
                    setNickName(holder, msgDao);
                    if (msgSubType == 207001 ||
                            msgSubType == 208001) {
                        String content = AppCommonUtils.buildMessageText(msgDao, null);
                        holder.clickTextHe.setOnTouchListener(new ClickableSpanTouchListener() {

                            @Override
                            public void onOtherTextClick() {
                            }

                            @Override
                            public void onOtherLongTextClick() {
                            }
                        });
                        // Tag markup becomes link spans in TGWLINKCOLOR. With identity 6 (TACTICS)
                        // a link opens through a Bundle carrying type 6; otherwise the URL goes
                        // straight to DeepLinkRouter. Emoji spans are added on top of the link
                        // spans.
                        Spannable spanText = TagSpanParser.parseTags(content, TGWLINKCOLOR, new LinkClickListener() {
                            @Override
                            public void onClick(LinkModel linkModel) {
                                if (selfContext != null) {
                                    if (identity == 6) {
                                        Bundle mBundle = new Bundle();
                                        mBundle.putString("url", linkModel.getLinkUrl());
                                        mBundle.putInt("type", 6);
                                        DeepLinkRouter.handleBundle(selfContext, mBundle);
                                    } else
                                        DeepLinkRouter.handleUrl(selfContext, linkModel.getLinkUrl());
                                }
                            }
                        });
                        Spannable result = EmojiHelper.buildEmojiText(parent.getContext(), spanText);
                        holder.clickTextHe.setText(result);
                    }

                    break;
                case NORMAL_CONTENT_ME:
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.item_chat_me_for_text, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.layout_chat_me = (RelativeLayout) convertView.findViewById(R.id.layout_chat_me);
                        holder.face_me = (CircleImageView) convertView.findViewById(R.id.face_me);
                        holder.layout_vioce_and_text_me = (LinearLayout) convertView.findViewById(R.id.layout_vioce_and_text_me);
                        holder.clickTextMe = (TextViewFixTouchConsume) convertView.findViewById(R.id.content_me);
                        holder.image_false = (ImageView) convertView.findViewById(R.id.image_false);
                        holder.me_mesg_progress = (ProgressBar) convertView.findViewById(R.id.me_mesg_progress);
                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    // Own rows show their send state from the SDK message status.
                    initMsgState(holder, msgDao.getMessage());
                    if (msgSubType == 208001 || msgSubType == 207001) {
                        AppCommonUtils.showView(holder.layout_vioce_and_text_me);
                        AppCommonUtils.showView(holder.content_me);
                        String content = AppCommonUtils.buildMessageText(msgDao, null);
                        holder.clickTextMe.setOnTouchListener(new ClickableSpanTouchListener() {

                            @Override
                            public void onOtherTextClick() {
                            }

                            @Override
                            public void onOtherLongTextClick() {
                                // A long press on text outside any link shows a toast.
                                LogUtil.toast(selfContext, "长按有效");
                            }
                        });
                        Spannable spanText = TagSpanParser.parseTags(content, TGWLINKCOLOR, new LinkClickListener() {
                            @Override
                            public void onClick(LinkModel linkModel) {
                                if (selfContext != null)
                                    DeepLinkRouter.handleUrl(selfContext, linkModel.getLinkUrl());
                            }
                        });
                        Spannable result = EmojiHelper.buildEmojiText(parent.getContext(), spanText);
                        holder.clickTextMe.setText(result);
                    }
                    break;
                case NORMAL_IMAGE_HE:
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.item_chat_he_for_image, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.layout_chat_he = (LinearLayout) convertView.findViewById(R.id.layout_chat_he);
                        holder.face_he = (CircleImageView) convertView.findViewById(R.id.face_he);
                        holder.tv_he_nick = (TextView) convertView.findViewById(R.id.tv_he_nick);
                        holder.he_image_view = (ImageView) convertView.findViewById(R.id.he_image_view);
                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    setNickName(holder, msgDao);
                    AppCommonUtils.showView(holder.he_image_view);
                    // showImage sizes the view from the thumbnail's dimensions and loads the
                    // thumbnail URL.
                    showImage(holder.he_image_view, msgDao);
                    break;
                case NORMAL_IMAGE_ME:
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.item_chat_me_for_image, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.layout_chat_me = (RelativeLayout) convertView
                                .findViewById(R.id.layout_chat_me);
                        holder.face_me = (CircleImageView) convertView.findViewById(R.id.face_me);
                        holder.me_image_view = (ImageView) convertView.findViewById(R.id.me_image_view);
                        holder.image_false = (ImageView) convertView.findViewById(R.id.image_false);
                        holder.me_mesg_progress = (ProgressBar) convertView.findViewById(R.id.me_mesg_progress);
                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    initMsgState(holder, msgDao.getMessage());
                    AppCommonUtils.showView(holder.me_image_view);
                    showImage(holder.me_image_view, msgDao);
                    break;


                case NORMAL_VOICE_HE:
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.item_chat_he_for_voice, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.layout_chat_he = (LinearLayout) convertView.findViewById(R.id.layout_chat_he);
                        holder.face_he = (CircleImageView) convertView.findViewById(R.id.face_he);
                        holder.tv_he_nick = (TextView) convertView.findViewById(R.id.tv_he_nick);
                        holder.layout_text_and_vioce_he = (LinearLayout) convertView.findViewById(R.id.layout_text_and_vioce_he);
                        holder.layout_recorder_he = (LinearLayout) convertView.findViewById(R.id.layout_recorder_he);
                        holder.tv_re_time_he = (TextView) convertView.findViewById(R.id.tv_re_time_he);
                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    setNickName(holder, msgDao);
                    // The tap handler goes on the recorder layout. initAudioView then sets the
                    // bubble width and duration label from the sound element.
                    initAudioHe(convertView, holder.layout_recorder_he, msgDao);
                    initAudioView(holder.layout_recorder_he, msgDao, holder.tv_re_time_he);
                    AppCommonUtils.showView(holder.tv_re_time_he);
                    AppCommonUtils.showView(holder.layout_text_and_vioce_he);
                    AppCommonUtils.showView(holder.layout_recorder_he);
                    break;
                case NORMAL_VOICE_ME:
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.item_chat_me_for_voice, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.layout_chat_me = (RelativeLayout) convertView
                                .findViewById(R.id.layout_chat_me);
                        holder.face_me = (CircleImageView) convertView.findViewById(R.id.face_me);
                        holder.image_false = (ImageView) convertView.findViewById(R.id.image_false);
                        holder.me_mesg_progress = (ProgressBar) convertView.findViewById(R.id.me_mesg_progress);
                        holder.tv_re_time_me = (TextView) convertView.findViewById(R.id.tv_re_time_me);
                        holder.layout_vioce_and_text_me = (LinearLayout) convertView.findViewById(R.id.layout_vioce_and_text_me);
                        holder.layout_recorder_me = (LinearLayout) convertView.findViewById(R.id.layout_recorder_me);

                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    initMsgState(holder, msgDao.getMessage());
                    initAudioMe(convertView, holder.layout_recorder_me, msgDao);
                    initAudioView(holder.layout_recorder_me, msgDao, holder.tv_re_time_me);
                    AppCommonUtils.showView(holder.tv_re_time_me);
                    AppCommonUtils.showView(holder.layout_recorder_me);
                    AppCommonUtils.showView(holder.layout_vioce_and_text_me);
                    break;
                case NORMAL_LINK_HE://他人发送的链接消息
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.item_chat_he_for_link, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.layout_chat_he = (LinearLayout) convertView.findViewById(R.id.layout_chat_he);
                        holder.face_he = (CircleImageView) convertView.findViewById(R.id.face_he);
                        holder.tv_he_nick = (TextView) convertView.findViewById(R.id.tv_he_nick);
                        holder.layout_text_and_vioce_he = (LinearLayout) convertView.findViewById(R.id.layout_text_and_vioce_he);
                        holder.link_layout = (LinearLayout) convertView.findViewById(R.id.include_group_chat_link_layout);
                        holder.big_title = (TextView) convertView.findViewById(R.id.include_group_chat_link_big_title);
                        holder.small_title = (TextView) convertView.findViewById(R.id.include_group_chat_link_small_title);
                        holder.link_version = (TextView) convertView.findViewById(R.id.include_group_chat_link_version);
                        holder.link_icon = (ImageView) convertView.findViewById(R.id.include_group_chat_link_icon);
                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    setNickName(holder, msgDao);
                    AppCommonUtils.showView(holder.layout_text_and_vioce_he);
                    AppCommonUtils.showView(holder.link_layout);
                    // The first ServiceVersion whose id equals the link's version id supplies the
                    // label and icon. With no match, the recycled row keeps its old label and
                    // icon.
                    final InvestmentLinkDao investmentLink = JsonUtils.parseInvestmentLink(msgDao.getContentJson());
                    holder.big_title.setText(investmentLink.getTitle());
                    holder.small_title.setText(investmentLink.getIntroduce());
                    for(ServiceVersion version:ServiceVersion.values()){
                        if(ServiceVersion.toVersionDao(version).getVersionId()==investmentLink.getVersionid()){
                            holder.link_version.setText(ServiceVersion.toVersionDao(version).getVersionName());
                            holder.link_icon.setImageResource(ServiceVersion.toVersionDao(version).getIcon_id());
                            break;
                        }
                    }
                    holder.link_layout.setOnClickListener(new View.OnClickListener() {//添加跳转事件
                        @Override
                        public void onClick(View v) {
                            AppCommonUtils.hideKeyboardIfActive(selfContext);
                            // A tap opens the stock pool screen with the link's service, product
                            // and version ids.
                            ActivityNavigator.startInvesStockPoolBase(selfContext, investmentLink.getServiceid(),investmentLink.getProductid(),investmentLink.getVersionid());
                        }
                    });
                    break;
                case NORMAL_SHARE_HE://他人分享消息
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.item_chat_he_for_share, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.layout_chat_he = (LinearLayout) convertView.findViewById(R.id.layout_chat_he);
                        holder.face_he = (CircleImageView) convertView.findViewById(R.id.face_he);
                        holder.tv_he_nick = (TextView) convertView.findViewById(R.id.tv_he_nick);
                        holder.layout_text_and_vioce_he = (LinearLayout) convertView.findViewById(R.id.layout_text_and_vioce_he);
                        holder.llShareItemHe = (LinearLayout) convertView.findViewById(R.id.ll_item_share_he);
                        holder.tvShareTitleHe = (TextView) convertView.findViewById(R.id.tv_share_title_he);
                        holder.tvShareContentHe = (TextView) convertView.findViewById(R.id.tv_share_content_he);
                        holder.ivShareIconHe = (ImageView) convertView.findViewById(R.id.iv_share_icon_he);
                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    setNickName(holder, msgDao);
                    AppCommonUtils.showView(holder.layout_text_and_vioce_he);
                    AppCommonUtils.showView(holder.llShareItemHe);
                    LogUtil.log("shareGroupChat", "shareGroupChat message--->" + msgDao.getContentJson());
                    final PublicPlamDao publicPlamDaoforhe = JsonUtils.parseShareContent(msgDao.getContentJson());
                    String share_type_he = publicPlamDaoforhe.getShare_type();
                    // Only URLs that isSchemeLike accepts are parsed into a command and
                    // dispatched. Any other URL does nothing on tap.
                    holder.llShareItemHe.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String cmdUrl = publicPlamDaoforhe.getUrl();
                            if (AppCommonUtils.isSchemeLike(cmdUrl)) {
                                PublicPlamDao dao = DeepLinkRouter.parseCmdUrl(cmdUrl);
                                String cmdaction = dao.getCmdAction();
                                DeepLinkRouter.dispatchCmd(selfContext,
                                        cmdaction, dao);
                            }
                        }
                    });
                    String shareTypeInText = AppCommonUtils.getTipTypeName(share_type_he);
                    holder.tvShareTitleHe.setText(shareTypeInText + publicPlamDaoforhe.getTitle());
                    // The preview is cleaned by trimming, then removing "&nbsp;", spaces and
                    // newlines, then stripping HTML. The spaces between words are lost too.
                    holder.tvShareContentHe.setText(FileUtil.stripHtml(publicPlamDaoforhe.getContent().trim().replaceAll("&nbsp;", "").replaceAll(" ", "").replaceAll("\n", "")));


                    LogUtil.log("chatlog", "---->" + publicPlamDaoforhe.getTitle());
                    // Share types "6" and "9" use fixed local icons. Any other type loads its icon
                    // URL with the default face as placeholder.
                    if (share_type_he.equals("6")) {
                        holder.ivShareIconHe.setImageResource(R.drawable.icon_jin_nang_default);
                    } else if (share_type_he.equals("9")) {
                        holder.ivShareIconHe.setImageResource(R.drawable.icon_contest);
                    }else {

                       picassoUtil.loadImageWithPlaceholder(publicPlamDaoforhe.getIcon(), R.drawable.face_default, 1, holder.ivShareIconHe);
                    }
                    setCanLongClick(holder.llShareItemHe);
                    break;
                case NORMAL_SHARE_ME:
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.item_chat_me_for_share, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.layout_chat_me = (RelativeLayout) convertView.findViewById(R.id.layout_chat_me);
                        holder.face_me = (CircleImageView) convertView.findViewById(R.id.face_me);
                        holder.layout_vioce_and_text_me = (LinearLayout) convertView.findViewById(R.id.layout_vioce_and_text_me);
                        holder.image_false = (ImageView) convertView.findViewById(R.id.image_false);
                        holder.me_mesg_progress = (ProgressBar) convertView.findViewById(R.id.me_mesg_progress);
                        holder.llShareItemMe = (LinearLayout) convertView.findViewById(R.id.ll_item_share_me);
                        holder.tvShareTitleMe = (TextView) convertView.findViewById(R.id.tv_share_title_me);
                        holder.tvShareContentMe = (TextView) convertView.findViewById(R.id.tv_share_content_me);
                        holder.ivShareIconMe = (ImageView) convertView.findViewById(R.id.iv_share_icon_me);
                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    // Unlike the other own rows, this one takes its send state from the local
                    // msgID, not the SDK status.
                    initMsgState(holder, msgId);
                    AppCommonUtils.showView(holder.layout_vioce_and_text_me);
                    AppCommonUtils.showView(holder.llShareItemMe);
                    holder.layout_vioce_and_text_me.setBackgroundResource(R.drawable.chat_right_bg_white);
                    final PublicPlamDao publicPlamDao = JsonUtils.parseShareContent(msgDao.getContentJson());
                    String share_type = publicPlamDao.getShare_type();
                    holder.llShareItemMe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String cmdUrl = publicPlamDao.getUrl();
                            if (AppCommonUtils.isSchemeLike(cmdUrl)) {
                                PublicPlamDao dao = DeepLinkRouter.parseCmdUrl(cmdUrl);
                                String cmdaction = dao.getCmdAction();
                                DeepLinkRouter.dispatchCmd(selfContext, cmdaction, dao);
                            }

                        }
                    });

                    String shareTypeInText2 = AppCommonUtils.getTipTypeName(share_type);
                    holder.tvShareTitleMe.setText(shareTypeInText2 + publicPlamDao.getTitle());
                    holder.tvShareContentMe.setText(FileUtil.stripHtml(publicPlamDao.getContent().trim().replaceAll("&nbsp;", "").replaceAll(" ", "").replaceAll("\n", "")));
                    String icon = publicPlamDao.getIcon();
                    LogUtil.log("chatlog", "icon path is--->" + icon);
                    if (share_type.equals("6")) {
                        holder.ivShareIconMe.setImageResource(R.drawable.icon_jin_nang_default);
                    } else if (share_type.equals("9")) {
                        holder.ivShareIconMe.setImageResource(R.drawable.icon_contest);
                    } else {
                        picassoUtil.loadImageWithPlaceholder(icon, R.drawable.face_default, 1, holder.ivShareIconMe);
                    }

                    setCanLongClick(holder.llShareItemMe);
                    break;
                case NORMAL_GEGU_ME:
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.item_chat_me_for_gegu, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.mark_msg = (TextView) convertView.findViewById(R.id.mark_msg);
                        holder.face_me = (CircleImageView) convertView.findViewById(R.id.face_me);
                        holder.nameAndCode = (TextView) convertView.findViewById(R.id.chat_gegu_name_and_code);
                        holder.content = (TextView) convertView.findViewById(R.id.chat_gegu_content);
                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    initMsgState(holder, msgId);
                    // The mark text shows only when the row is confirmed as sent (msgID -1).
                    if (msgId == -1) {
                        holder.mark_msg.setVisibility(View.VISIBLE);
                    } else {
                        holder.mark_msg.setVisibility(View.GONE);
                    }
                    final String contentJson = msgDao.getContentJson();
                    // The JSON has the shape built in onActivityResult for subtype 998. The header
                    // is drawn as "#name+code#".
                    final ChatSendDataDao geguData = gson.fromJson(contentJson, ChatSendDataDao.class);

                    holder.nameAndCode.setText("#" + geguData.getName() + geguData.getCode() + "#");
                    holder.content.setText(geguData.getContent());

                    break;
                case NORMAL_CHICANG_ME:
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.item_chat_me_for_chicang, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.face_me = (CircleImageView) convertView.findViewById(R.id.face_me);
                        holder.mark_msg = (TextView) convertView.findViewById(R.id.mark_msg);
                        holder.total_amount = (TextView) convertView.findViewById(R.id.chicang_total_amount);
                        holder.amount_company = (TextView) convertView.findViewById(R.id.chicang_total_amount_company);
                        holder.chicang_num = (TextView) convertView.findViewById(R.id.chicang_num);
                        holder.chicang_details_ll = (LinearLayout) convertView.findViewById(R.id.chicang_details_ll);
                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    initMsgState(holder, msgId);

                    if (msgId == -1) {
                        holder.mark_msg.setVisibility(View.VISIBLE);
                    } else {
                        holder.mark_msg.setVisibility(View.GONE);
                    }

                    final String contentJson2 = msgDao.getContentJson();

                    final ChatSendDataDao itemData = gson.fromJson(contentJson2, ChatSendDataDao.class);

                    // total_capital is a string here and is parsed as a double, which throws on
                    // text that is not a number. Amounts above 9999 are shown through
                    // formatCompact, with the last character as the unit and the rest as the
                    // number. Negative amounts show 0.0 元, and others show the raw double, for
                    // example 5000 as "5000.0".
                    double total = Double.parseDouble(itemData.getTotal_capital());
                    if (total > 9999) {
                        String formartTotal = NumberFormatUtil.formatCompact(Double.parseDouble(itemData.getTotal_capital()));
                        holder.total_amount.setText(formartTotal.substring(0, formartTotal.length() - 1));
                        holder.amount_company.setText(formartTotal.substring(formartTotal.length() - 1, formartTotal.length()));
                    } else if (total < 0) {
                        holder.total_amount.setText(0.0 + "");
                        holder.amount_company.setText("元");
                    } else {
                        holder.total_amount.setText("" + total);
                        holder.amount_company.setText("元");
                    }


                    holder.chicang_num.setText("" + itemData.getDiagnosisiList().size());

                    List<PositionDiagnosisDao> list = itemData.getDiagnosisiList();
                    // The holdings container is emptied first because recycled rows still hold the
                    // previous card's widgets.
                    holder.chicang_details_ll.removeAllViews();
                    for (int k = 0; k < list.size(); k++) {
                        ChicangItemWidget itemWidget = new ChicangItemWidget(selfContext);
                        itemWidget.setLayoutData(list.get(k));
                        holder.chicang_details_ll.addView(itemWidget);
                        if (k > 0) {
                            // addView gives the widget default LinearLayout params, so the cast
                            // works after adding. Every item from the second on gets a 10 dp top
                            // margin.
                            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) itemWidget.getLayoutParams();
                            ll.topMargin = DensityUtils.dip2px(selfContext, 10.0F);
                            itemWidget.setLayoutParams(ll);
                        }
                    }

                    break;
                case NORMAL_JIANYI_HE:
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.item_chat_he_for_jianyi, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.face_he = (CircleImageView) convertView.findViewById(R.id.face_he);
                        holder.tv_he_nick = (TextView) convertView.findViewById(R.id.tv_he_nick);
                        holder.name_and_code = (TextView) convertView.findViewById(R.id.chat_jianyi_name_and_code);
                        holder.direction = (TextView) convertView.findViewById(R.id.chat_jianyi_direction);
                        holder.cangwei = (TextView) convertView.findViewById(R.id.chat_jianyi_cangwei);
                        holder.price = (TextView) convertView.findViewById(R.id.chat_jianyi_price);
                        holder.jianyi_time = (TextView) convertView.findViewById(R.id.chat_jianyi_time);
                        holder.reason = (TextView) convertView.findViewById(R.id.chat_jianyi_reason);
                        holder.zhouqi = (TextView) convertView.findViewById(R.id.chat_jianyi_zhouqi);
                        holder.zhouqi_ll = (LinearLayout) convertView.findViewById(R.id.chat_jianyi_zhouqi_ll);
                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    // 操作建议
                    setNickName(holder, msgDao);
                    // The reason view is looked up again from convertView, so a reused row still
                    // points at this row's view.
                    holder.reason = (TextView) convertView.findViewById(R.id.chat_jianyi_reason);
                    final CombinationListDao listDao = JsonUtils.parseCombinationOpt(msgDao.getContentJson());
                    String code = listDao.getCodeStr();
                    String market = listDao.getMarketStr();
                    int direction = listDao.getDirect();
                    double price = listDao.getPrice();
                    String cangwei = listDao.getPositionStr();
                    String reason = listDao.getReason();
                    // Code and market are parsed as ints, which drops leading zeros. When the
                    // security is not cached, the code is shown padded to 6 digits, so for example
                    // "000001" shows as 1 padded left to width 6.
                    int stockCode = Integer.parseInt(code);
                    int marketCode = Integer.parseInt(market);
                    int period = listDao.getCycle();
                    double eprice = listDao.getEprice();

                    // The cached security is looked up by (market, code). If it is missing, the
                    // padded code is shown without a name.
                    StockModels.StockDetail securities = (StockModels.StockDetail) cacheHelper.get(new DataCache2.PairKey(marketCode, stockCode), DataCache2.DataType.TYPE_SECURITIES);

                    String directionStr = AppCommonUtils.getOperationName(direction);
                    //设置数据
                    if (securities != null) {
                        holder.name_and_code.setText(securities.secuName + " " + securities.secuCode);
                    } else {
                        holder.name_and_code.setText(NumberFormatUtil.padLeft(stockCode, 6));
                    }

                    holder.direction.setText(directionStr);

                    // Direction 2 hides the position size. Other directions show it followed by 成,
                    // a unit of tenths.
                    if (direction != 2) {
                        holder.cangwei.setText(cangwei + "成");
                        holder.cangwei.setVisibility(View.VISIBLE);
                    } else {
                        holder.cangwei.setVisibility(View.GONE);
                    }
                    // An eprice of 0 shows a single approximate price. Any other value shows a
                    // range, for example "10.00-12.00元".
                    if (eprice == 0) {
                        holder.price.setText(AppCommonUtils.formatTwoDecimal(price) + getString(R.string.probably_price));
                    } else {
                        holder.price.setText(AppCommonUtils.formatTwoDecimal(price) + "-" + AppCommonUtils.formatTwoDecimal(eprice) + "元");
                    }
                    if (TextUtils.isEmpty(reason)) {
                        holder.reason.setVisibility(View.GONE);
                    } else {
                        holder.reason.setVisibility(View.VISIBLE);
                        holder.reason.setText(reason);
                    }
                    // Period values 1, 2 and 3 show short, medium and long term, and 0 hides the
                    // period. Any other value leaves the recycled row's period as it was.
                    if (period == 0) {
                        holder.zhouqi_ll.setVisibility(View.GONE);
                    } else if (period == 1) {
                        holder.zhouqi_ll.setVisibility(View.VISIBLE);
                        holder.zhouqi.setText("短线");
                    } else if (period == 2) {
                        holder.zhouqi_ll.setVisibility(View.VISIBLE);
                        holder.zhouqi.setText("中线");
                    } else if (period == 3) {
                        holder.zhouqi_ll.setVisibility(View.VISIBLE);
                        holder.zhouqi.setText("长线");
                    }

                    break;
                case NORMAL_FILE_HE:
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.item_chat_he_for_file, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.face_he = (CircleImageView) convertView.findViewById(R.id.face_he);
                        holder.tv_he_nick = (TextView) convertView.findViewById(R.id.tv_he_nick);
                        holder.file_name = (TextView) convertView.findViewById(R.id.file_name);
                        holder.file_size = (TextView) convertView.findViewById(R.id.file_size);
                        holder.file_icon = (ImageView) convertView.findViewById(R.id.file_icon);
                        holder.file_ll = (LinearLayout) convertView.findViewById(R.id.file_ll);
                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    setNickName(holder, msgDao);
                    TIMMessage msgTIM = msgDao.getMessage();
                    final TIMFileElem fileElem = (TIMFileElem) msgTIM.getElement(0);
                    // The display name is the part after the last "/". The icon uses the piece
                    // after the first "." when one exists, so "report.pdf" gives pdf.
                    String[] strs = fileElem.getFileName().split("/");
                    final String filename = strs[strs.length - 1];
                    holder.file_name.setText(filename);
                    holder.file_size.setText(CacheCleaner.formatSize(fileElem.getFileSize()));
                    String[] file_type = filename.split("\\.");
                    if (file_type.length > 1) {
                        setFileDrawable(holder.file_icon, file_type[1]);
                    }

                    holder.file_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A file already on disk opens at once. Otherwise a confirmation that
                            // shows the file size starts a download to the same local path, and
                            // the file opens once the download succeeds; failures are only logged.
                            if (FilePathUtil.fileExists(filename)) {
                                toOpenFile(FilePathUtil.buildFilePath(filename));
                            } else {
                                final PhoneNumberPop phonePop = new PhoneNumberPop(selfContext, "", "确定要下载该文件吗？文件大小为:"+ CacheCleaner.formatSize(fileElem.getFileSize()));
                                phonePop.setConfirmListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        String path = FilePathUtil.buildFilePath(filename);
                                        fileElem.setPath(path);
                                        fileElem.getToFile(path, new TIMCallBack() {
                                            @Override
                                            public void onError(int code, String desc){
                                                Log.e(TAG, "getFile failed. code: " + code + " errmsg: " + desc);
                                            }

                                            @Override
                                            public void onSuccess() {
                                                Log.e(TAG, "getFile Success");
                                                toOpenFile(FilePathUtil.buildFilePath(filename));
                                            }
                                        });


                                    }
                                });
                                phonePop.show();
                            }
                        }
                    });
                    break;

                // Unknown subtypes reuse the incoming text layout and show a fixed "no message"
                // string.
                case NORMAL_DEFAULT:
                default:
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.item_chat_he_for_text, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.layout_chat_he = (LinearLayout) convertView.findViewById(R.id.layout_chat_he);
                        holder.face_he = (CircleImageView) convertView.findViewById(R.id.face_he);
                        holder.tv_he_nick = (TextView) convertView.findViewById(R.id.tv_he_nick);
                        holder.layout_text_and_vioce_he = (LinearLayout) convertView.findViewById(R.id.layout_text_and_vioce_he);
                        holder.content_he = (TextView) convertView.findViewById(R.id.content_he);
                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    setNickName(holder, msgDao);
                    AppCommonUtils.showView(holder.layout_text_and_vioce_he);
                    AppCommonUtils.showView(holder.content_he);
                    holder.content_he.setText(selfContext.getResources().getString(R.string.activity_groupchat_no_message));
                    break;
            }

            //只对 layout_vioce_and_text_me的背景设置
            if (holder.layout_vioce_and_text_me != null) {
                if ((getItemViewType(pos) == NORMAL_VOICE_ME || getItemViewType(pos) == NORMAL_CONTENT_ME)) {
                    if (identity == INVESTMENT_CONSULTING) {
                        holder.layout_vioce_and_text_me.setBackgroundResource(R.drawable.invest_chat_gold);
                    } else {
                        holder.layout_vioce_and_text_me.setBackgroundResource(R.drawable.chat_nomal_me);
                    }
                }
            }
            // In C2C the avatar comes from the stored me/he URLs. In a group, own rows use
            // faceUrlMe and others use the sender profile's URL. If neither gives one, the URL
            // stays "" and the default face is shown.
            String faceUrl = "";
            TIMMessage message = msgDao.getMessage();
            if (type == TIMConversationType.C2C) {
                if(message.isSelf()){
                    faceUrl = faceUrlMe;
                }
                else {
                    faceUrl = faceUrlHe;
                }
            } else if(type == TIMConversationType.Group) {
                if(message.isSelf()){
                    faceUrl = faceUrlMe;
                }else if (faceUrl.equals("") && null!= message.getSenderProfile()) {
                    faceUrl = message.getSenderProfile().getFaceUrl();
                }
            }
            if (!msgDao.getMessage().isSelf()) {
                if(holder.face_he!=null){
                    ImageHelper.getInstance().displayInternal(selfContext, faceUrl, holder.face_he, 2, R.drawable.face_default, R.drawable.face_default);
                }
            } else {
                if(holder.face_me != null){
                    ImageHelper.getInstance().displayInternal(selfContext, faceUrl, holder.face_me, 2, R.drawable.face_default, R.drawable.face_default);
                }
            }
            // The failure icon acts only while the SDK status is SendFail. After confirmation it
            // sends the same TIMMessage again through reqMessage.
            if (msgDao.getMessage().isSelf() && holder.image_false != null) {
                holder.image_false.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(msgDao.getMessage().status() == TIMMessageStatus.SendFail){
                            final PhoneNumberPop phonePop = new PhoneNumberPop(selfContext, "重新发送？", "提示");
                            phonePop.setConfirmListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    reqMessage(msgDao.getMessage());
                                }
                            });
                            phonePop.show();
                        }
                    }
                });
            }
            // Every row gets its formatted time, but the header is visible only where
            // getConversationData set hasTime.
            if (holder.time != null) {
                holder.time.setText(TimeFormatUtils.formatTime(msgDao.getMsgTime()));
                if (msgDao.isHasTime()) {
                    AppCommonUtils.showView(holder.layout_time);
                } else {
                    AppCommonUtils.hideView(holder.layout_time);
                }
            }

            return convertView;
        }
        private void openFile(String path) {
            ActivityNavigator.startFileShowPage(selfContext, path);
        }

        /**
         * Video and audio files open in TbsVideo when that player is available, and otherwise
         * nothing happens. All other files go to the file viewer screen.
         */
        private void toOpenFile(String path) {
            if (FileTypeUtil.isVideoFile(path) || FileTypeUtil.isAudioFile(path)) {
                if (TbsVideo.canUseTbsPlayer(selfContext)) {
                    TbsVideo.openVideo(selfContext, path);
                }
            } else {
                openFile(path);
            }
        }

        /**
         * Element 0 must be a TIMImageElem. The Thumb entry gives the URL and size shown in the
         * row, and the Original entry gives the URL a tap opens. Other image types are ignored.
         * Sizing follows the same rule as setSingleImage.
         */
        private void showImage(ImageView imageView, final MessgeDao msgDao) {
            final TIMMessage message = msgDao.getMessage();
            TIMImageElem elem = (TIMImageElem) message.getElement(0);
            String pathBig = "";
            String pathSmall = "";
            ImageDao dao = new ImageDao();
            for(TIMImage img : elem.getImageList()){
                if (img.getType() == TIMImageType.Thumb){
                    pathSmall = img.getUrl();
                    dao.setPictureHeight((int)img.getHeight());
                    dao.setPictureWidth((int)img.getWidth());
                }else if (img.getType() == TIMImageType.Original){
                    pathBig = img.getUrl();
                }
            }

            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lp ;
            ImageDao imgDao = AppCommonUtils.scaleImageDao(selfContext, dao);
            int width = getSinglePicWidth() / 2;
            if (imgDao.getPictureHeight() > 0) {
                layoutParams.width = imgDao.getPictureWidth();
                layoutParams.height = imgDao.getPictureHeight();
            } else {
                layoutParams.width = width;
                layoutParams.height = width;
            }
            imageView.setLayoutParams(layoutParams);
            ImageHelper.getInstance().displayWithType(selfContext, pathSmall, imageView, 2);

            final ArrayList<String> images = new ArrayList<String>();
            images.add(pathBig);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPagerPopWindow windows = new PhotoPagerPopWindow(selfContext, images);
                    windows.show();
                }
            });
            setCanLongClick(imageView);
        }
    }

    /**
     * Holds the views of every row layout together. Each view type fills only the fields its
     * layout has and leaves the rest null.
     */
    public final class DataHolder {
        TextViewFixTouchConsume clickTextHe;
        TextView amount_company;
        TextViewFixTouchConsume clickTextMe;
        CircleImageView face_he;
        TextView tv_he_nick;
        TextView content, name_and_code, direction, price,
                jianyi_time, small_title;
        TextView transfer_tv_text;
        TextView zhouqi;
        LinearLayout zhouqi_ll;
        CircleImageView face_me;
        ImageView link_icon, ivShareIconMe, ivShareIconHe;
        TextView content_he, content_me, time, tv_re_time_he, tv_re_time_me, tv_notice,
                tvShareTitleHe, tvShareTitleMe, tvShareContentHe, tvShareContentMe,
                mark_msg, reason, cangwei, big_title, link_version;
        TextView total_amount;

        TextView nameAndCode;

        RelativeLayout layout_time, layout_illegal, layout_chat_me, layout_notice;

        LinearLayout layout_text_and_vioce_he, link_layout, llShareItemHe,
                layout_chat_he, layout_transfer;
        LinearLayout layout_vioce_and_text_me, layout_recorder_me, chicang_details_ll,
                llShareItemMe, layout_recorder_he;
        ProgressBar me_mesg_progress;
        ImageView he_image_view, me_image_view, image_false;
        Button transfer_btn_ok, transfer_btn_cancel;
        TextView chicang_num;
        ImageView file_icon;
        TextView file_name, file_size;
        LinearLayout file_ll;
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_group_chat_tim;
    }

    /**
     * Writes the row to the local chat database and updates the conversation's last content off
     * the UI thread. It then sends WRITE_FINISH, which raises index on the main thread.
     */
    class UpdataAndInsertMsgThread extends Thread {
        MessgeDao messgeDao = null;

        public UpdataAndInsertMsgThread(MessgeDao messgeDao) {
            this.messgeDao = messgeDao;
        }

        @Override
        public void run() {
            ChatMessageDb.getInstance().insertChatMsgReturnId(messgeDao);
            ChatMessageDb.getInstance().updateLastMsgContent(messgeDao);
            sendHandlerMsg(WRITE_FINISH);
        }
    }

}

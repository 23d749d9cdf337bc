/*
 * Shows one chat session as a scrolling list and sends text, voice, picture and operation-advice
 * messages into it. The session key (sessId, objId, type) comes from the launching Intent. Older
 * history is read from ChatMessageDb one page at a time and placed in front of dataList. Each
 * outgoing message is added to dataList, written to the database and sent with GroupRequest.
 * Server replies arrive through processors registered in initRep, and incoming messages arrive
 * through whriteFinish. A message's state is carried by msgID sentinel values (-9 while sending,
 * -10 on the database copy, -1 once acknowledged), and DataAdapter reads those values, together
 * with the message subtype, to choose each row's layout.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.callback.WriteListener;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.ConsultationDao;
import com.torsalio.dao.FileDao;
import com.torsalio.dao.GroupDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.RecorderDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.response.ResponseFileDao;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.AudioDownloader;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.popwindows.DefaultPopup;
import com.torsalio.popwindows.OperationSuggestionWritePopup;
import com.torsalio.popwindows.PhotoPopWindow;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.FileRequests;
import com.torsalio.request.GroupRequest;
import com.torsalio.response.FileParser;
import com.torsalio.response.GroupResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.AudioRecorderPlayer;
import com.torsalio.utils.BitmapUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.ListenerManager;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.FileUtil;
import com.torsalio.widget.AudioRecordButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

/**
 * Listens for its own layout changes to detect the soft keyboard, takes refresh callbacks through
 * FinishCallback, and takes newly written chat rows through WriteListener. All shared state sits
 * in fields that both the UI callbacks and the server reply handlers read and change.
 */
public class ActivityManagerBackGroupChat extends BaseActivity implements View.OnLayoutChangeListener, FinishCallback,
        WriteListener {
    private static final String TAG = ActivityManagerBackGroupChat.class
            .getSimpleName();
    /**
     * Kept as a BaseActivity reference so that anonymous listeners and popups can reach the
     * activity and its BaseActivity helpers, such as addMsgProcessor, without qualifying this.
     */
    private BaseActivity selfContext = this;

    /**
     * Request code given to startActivityForResult in toPhotoActivity and matched again in
     * onActivityResult to recognise the picked picture.
     */
    final int TYPE_PHOTO = 2; // 图片请求
    /**
     * Picture URIs picked in this round. picture_btn empties the list before each pick, and
     * uploadImage walks it in order, so list position i becomes the index passed to
     * saveAndReqUploadImage.
     */
    ArrayList<Uri> picUris = new ArrayList<Uri>();
    /**
     * One ImageDao per encoded picture, filled on the upload worker thread. reqGroupSendMessagePic
     * sends only the first entry as the message content.
     */
    ArrayList<ImageDao> imagePaths = new ArrayList<ImageDao>();
    /**
     * Outgoing messages not yet acknowledged, keyed by the sequence id that insertChatMsgReturnId
     * returned, or by dao.getId() when resent. removeMapData takes an entry out and sets the shown
     * row to -1 after the server confirms it.
     */
    HashMap<Integer, MessgeDao> memoryData = new HashMap<Integer, MessgeDao>(); // INT:msgSeqId,VALUE:MessgeDAO
    private int objId = -1;// 个人ID或者群聊ID
    private String objNick = "";// 个人昵称或群聊昵称
    private int type = -1;// 类型 个人 或者 群聊
    private String objFacePath = "";
    /**
     * Count of rows already held in dataList, passed to getPagedChatByType as the paging position.
     * It grows by pageCount per loaded page and by one for each sent message, each received
     * message and each background picture write, so the next pull-down page lines up with what is
     * on screen.
     */
    private int index = 0;
    /**
     * Also the threshold for the end of history: a page that returns fewer rows than this switches
     * pull-to-refresh off.
     */
    private int pageCount = 15; // 目前固定每次点击下拉更新15条消息
    /**
     * Messages in display order, oldest first. DataAdapter reads it directly, and the
     * scroll-to-end calls pass its size as the target position.
     */
    ArrayList<MessgeDao> dataList = new ArrayList<MessgeDao>();
    /**
     * Messages that carry a time header, each tagged with its dataList position by initShowTime.
     * getPosition searches this list while rows are drawn.
     */
    ArrayList<MessgeDao> times = new ArrayList<MessgeDao>();
    private final int TIME_INTERVAL = 5;// 每隔5分钟显示时间
    /**
     * what codes for mHandler, posted by the database threads so that their follow-up work runs on
     * the main thread.
     */
    private final int UPDATE_UI = 0X01;
    private final int WRITE_FINISH = 0X02;
    DataAdapter adapter = null;

    private PullToRefreshListView pull_view;
    private boolean isTouchPull = false;// 判断是否手动触发下拉刷新
    String myFaceAdress = "";

    private ImageView iv_switch;
    private ImageView face_btn;
    private EditText editext;
    private ImageView more_btn;

    // fragmentManager和fragmentTrans是用来管理表情Fragment的
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTrans;
    FragmentFace fragmentFace = null;

    private Button quiz_btn;// 发送按钮
    private RelativeLayout operation_layout;// 操作界面：图片、操作建议
    FrameLayout center_layout;// 用于存放表情布局
    private LinearLayout all_center;// 整个中间可变区域
    private TextView picture_btn;
    private TextView operation_btn;
    /**
     * Arguments for showOrHindLayout. SHOWTYPE_ALL does nothing, SHOWTYPE_EMOJI toggles the emoji
     * panel and SHOWTYPE_PHOTE only hides it.
     */
    final int SHOWTYPE_ALL = 0;// 显示所有布局
    final int SHOWTYPE_EMOJI = 1;// 显示表情布局
    final int SHOWTYPE_PHOTE = 2;// 显示图片及操作建议布局

    private AudioDownloader audioLoad;
    /**
     * Application-wide cache, read when drawing incoming advice messages to turn a market and code
     * pair into a security name.
     */
    private DataCache2 cacheHelper = null;
    private App app = null;
    private ImageLoader picassoUtil;
    /**
     * Last advice object returned by the advice popup, stored just before OperationSuggestion
     * sends it.
     */
    private ConsultationDao consultation;

    /**
     * The voice-bubble views whose play animation is currently running. clearAudioAnima restores
     * their idle frame and clears them, so at most one bubble per side animates.
     */
    private View audioViewHe;// 播放他人语音
    private View audioViewMe;// 播放自己语音

    private int userID;

    /**
     * Static and public, so other code can set it. clearObjUnreadState marks the session read only
     * while it is true and then sets it back to false.
     */
    public static boolean isStart = false;

    // 判断最下面的一个item是否显示出来
    private boolean lastItemIsShow = true;

    /**
     * Height change, in pixels, above which a layout change counts as the soft keyboard opening or
     * closing. initParentView sets it to one third of the screen height.
     */
    private int keyHeight = 0; // 软键盘高度

    /**
     * Only the value 3 is acted on: the 40010 handler then appends picMsgDao to the list after a
     * successful send.
     */
    private int sendType = -1;// 1----文本消息 2-----语音消息 3-----图片消息 7-----操作建议
    /**
     * Picture message held back from the list until the server confirms it. reqGroupSendMessagePic
     * sets it and the 40010 handler appends it and clears it.
     */
    private MessgeDao picMsgDao = null;

    /**
     * Bound to the main looper, so work posted here from the upload thread or after a refresh
     * delay can touch views.
     */
    public Handler delayedHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the main thread along with the activity, so both cases below run on the UI thread
     * even when a background thread sent the message through sendHandlerMsg.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case UPDATE_UI:
                ListenerManager.getInstance().notifyActivities(3);
                // Scrolls to the end once ClearObjesUnreadThread has finished with the database,
                // so the newest message is in view when the screen opens.
                pull_view.getRefreshableView()
                        .setSelection(dataList.size());
                break;
            case WRITE_FINISH:
                // A picture message written by UpdataAndInsertMsgThread is one more stored row, so
                // the paging position moves up by one.
                index = index + 1;
                break;
            }
        }

    };

    private AudioRecordButton recordButton;
    private OperationSuggestionWritePopup operationSuggestionPop;// 操作建议弹出界面
    /**
     * Full session id from the Intent, 0 when the extra is absent. It scopes database queries and
     * is sent with every outgoing message.
     */
    private long sessId;
    /**
     * Loading popup shown while pictures upload. It is dismissed when any 40010 reply arrives or
     * when decoding throws an IOException.
     */
    private RotatingLoadingPopup popWindowLoding;// 上传图片时出现的弹出框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: getResult fills objId, type and sessId before getDBDataNew queries
        // with them; initView finds the views before initListener attaches to them; copyDBFile
        // sets userID, which every later send uses as the publish id.
        super.onCreate(savedInstanceState);
        LogUtil.log(TAG, "onCreate");
        app = (App) getApplication();
        cacheHelper = app.getCacheHelper();
        ListenerManager.getInstance().addFinishListener(this);
        getResult();
        initActionBar();
        initView();
        initListener();
        initObjInfo();
        initRep();
        getDBDataNew();
        copyDBFile();
        clearObjsUnread();

        initParentView();
    }

    /**
     * 初始化父视图
     */
    public void initParentView() {
        // With a 1920 px tall display, keyHeight becomes 640, so only a layout shrink of more than
        // 640 px counts as the keyboard opening.
        int screenHeight = this.getWindowManager().getDefaultDisplay()
                .getHeight();
        keyHeight = screenHeight / 3;
        LogUtil.log(TAG, "screenHeight:" + screenHeight + "　keyHeight:"
                + keyHeight);
        // Registers this activity's onLayoutChange to hear when the list's bounds change, which is
        // how keyboard opening is detected.
        pull_view.addOnLayoutChangeListener(this);
    }

    public void initObjInfo() {
        int objid = AppCommonUtils.getSaveFileServiceId();
    }

    /**
     * Loads one older page of history and places it in front of what is already shown. It runs
     * once from onCreate and again after each pull-down.
     */
    public void getDBDataNew() {
        // 取出缓存数据
        MessgeDao arg = new MessgeDao();
        arg.setObjId(objId);
        arg.setMsgType(type);
        arg.setSessId(sessId);

        LogUtil.log(TAG, "PPT index：" + index + " pageCount:" + pageCount);
        // The query is keyed by objId, type and sessId and starts at index for up to pageCount
        // rows.
        ArrayList<MessgeDao> arrayList = ChatMessageDb.getInstance().getPagedChatByType(arg, index,
                pageCount);

        // Rows come back newest first; reversing them gives oldest-first order to match dataList.
        Collections.reverse(arrayList);// 集合倒序
        int arrSize = arrayList.size();
        LogUtil.log(TAG, "PPT 本次读取条数：" + arrSize);
        // An empty page means no older history, so the else branch only switches pull-down off.
        if (arrSize > 0) {
            index += pageCount;
            if (arrSize < pageCount) {
                // 上次返回值小于本次查询值，则说明本次查完了数据
                pull_view.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            // Builds old page plus current list into a new list, then refills dataList from it.
            // For example, with 15 shown rows and a page of 7, dataList becomes the 7 older rows
            // followed by the same 15, and pull-down is switched off because 7 is less than 15.
            ArrayList<MessgeDao> tmpData = new ArrayList<MessgeDao>();
            tmpData.addAll(dataList);
            arrayList.addAll(tmpData);
            dataList.clear();
            dataList.addAll(arrayList);

            int dataSize = dataList.size();
            LogUtil.log(TAG, "PPT 总数据：" + dataSize);

            // Time headers depend on positions, and every position has just moved, so they are
            // rebuilt here. This is the only place they are rebuilt.
            initShowTime();
            // Stops the list from jumping to the bottom when the data changes, so the prepended
            // page does not pull the view away from where the reader was.
            pull_view.getRefreshableView().setTranscriptMode(
                    ListView.TRANSCRIPT_MODE_DISABLED);

            notifyAllData();
            // Selecting arrSize puts the row that was first before the load back at the top of the
            // view, so the reader stays in place while older rows appear above it.
            pull_view.getRefreshableView().setSelection(arrSize);
        } else {
            pull_view.setMode(PullToRefreshBase.Mode.DISABLED);
            if (!isTouchPull) {
            }
        }

    }

    /**
     * Returns pageCount for a full page and 0 otherwise: an arrSize of 15 gives 15, and 7 gives 0.
     */
    public int getSelectionPosition(final int arrSize) {
        int pos = 0;
        if (arrSize >= pageCount) {
            pos = pageCount;
        }
        return pos;

    }

    /**
     * Posted to the list, so the selection is applied after the pending notifyDataSetChanged has
     * been laid out rather than against the old row count.
     */
    private void setListViewPos(final int pos) {
        pull_view.getRefreshableView().post(new Runnable() {
            public void run() {
                pull_view.getRefreshableView().setSelection(pos);

            };
        });

    }

    public void getResult() {
        // Reads the session key and display data from the launching Intent. A missing number extra
        // reads as 0 and a missing string extra as null.
        sessId = getIntent().getLongExtra(
                "BUNDLE_SESS_ID", 0);
        objId = getIntent().getIntExtra("BUNDLE_PUBLISH_ID", 0);
        type = getIntent().getIntExtra("BUNDLE_TO_CHAT_TYPE",
                0);
        objNick = getIntent().getStringExtra("BUNDLE_OBJ_NICK");
        objFacePath = getIntent().getStringExtra("BUNDLE_OBJ_FACE");
        LogUtil.log(TAG, "当前会话ID：" + objId + " type:" + type + " sessId:"
                + sessId + " objNick:" + objNick);
        // Sets the plain title first; setPrivateTitle may replace it, and a later 40006 group
        // reply may replace it again with the member count.
        setTitle(objNick);
        setPrivateTitle();

        // Records the five Intent values through addStatisMap, which BaseActivity provides.
        addStatisMap("sessId", sessId);
        addStatisMap("objId", objId);
        addStatisMap("type", type);
        addStatisMap("objNick", objNick);
        addStatisMap("objFacePath", objFacePath);
    }

    public void setPrivateTitle() {
        // The mask keeps the top four bits of sessId. The title changes only when those bits are
        // exactly 0001. For example, (1L << 60) | 42 matches, while (3L << 60) | 42 does not.
        long personalSessId = 1L << 60;
        // 会话ID最高4位为1表示私信
        if ((sessId & 0xF000000000000000L) == personalSessId) {
            setTitle("与" + objNick + "私信中");
        }
    }

    public void initActionBar() {
        setShowActionBarButton(1);
    }

    public void initView() {
        // Created first because DataAdapter draws faces and pictures through it once the adapter
        // is attached below.
        picassoUtil = new ImageLoader(selfContext, this);
        pull_view = (PullToRefreshListView) findViewById(R.id.pull_view);
        // 默认为选中状态
        pull_view.setSelected(true);
        // Starts in always-scroll mode so new rows keep the list at the bottom. getDBDataNew
        // switches this off once it has loaded a page.
        pull_view.getRefreshableView().setTranscriptMode(
                ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new DataAdapter();
        pull_view.setAdapter(adapter);

        // Read from preferences here, but rows draw the current user's face from the user helper
        // instead.
        myFaceAdress = PreferenceCache.getInstance().getString2(
                "LOGIN_USER_FACE", "");

        iv_switch = (ImageView) findViewById(R.id.iv_switch);
        face_btn = (ImageView) findViewById(R.id.face_btn);
        quiz_btn = (Button) findViewById(R.id.quiz_btn);
        editext = (EditText) findViewById(R.id.editext);
        center_layout = (FrameLayout) findViewById(R.id.center_layout);
        recordButton = (AudioRecordButton) findViewById(R.id.recordButton);
        operation_layout = (RelativeLayout) findViewById(R.id.operation_layout);
        all_center = (LinearLayout) findViewById(R.id.all_center);

        more_btn = (ImageView) findViewById(R.id.more_btn);
        picture_btn = (TextView) findViewById(R.id.picture_btn);
        operation_btn = (TextView) findViewById(R.id.operation_btn);
        // Must run after picture_btn and operation_btn are found, because it draws on those
        // buttons.
        setOperationLayoutTopDrawable();

        // Needs editext, because the emoji fragment is given the input box to type into.
        addEmojiLayout();
    }

    /**
     * 设置操作区域图片及操作建议的上方提示图片
     */
    private void setOperationLayoutTopDrawable() {
        setTopDrawable(picture_btn, 1);
        setTopDrawable(operation_btn, 2);
    }

    /**
     * 
     * @param textView
     * @param typy
     *            标识 1-----图片 2-----操作建议
     */
    private void setTopDrawable(TextView textView, int typy) {
        // Places a 50 dp square icon above the text with 5 dp padding. typy 1 picks the picture
        // icon and 2 the advice icon, which are the only values passed in this class.
        if (selfContext != null) {
            Drawable drawable = null;
            Resources resources = selfContext.getResources();
            if (typy == 1) {
                drawable = resources
                        .getDrawable(R.drawable.activity_managerbackgroup_chat_pic);
            } else if (typy == 2) {
                drawable = resources
                        .getDrawable(R.drawable.activity_managerbackgroup_chat_advice);
            }
            drawable.setBounds(0, 0, DensityUtils.dip2px(selfContext, 50),
                    DensityUtils.dip2px(selfContext, 50));
            textView.setCompoundDrawablePadding(DensityUtils.dip2px(
                    selfContext, 5));
            textView.setCompoundDrawables(null, drawable, null, null);

        }
    }

    /**
     * Wires the pull-down refresh, the input bar, sending, voice recording, scroll behaviour and
     * the two panel buttons. Runs once from onCreate after initView.
     */
    public void initListener() {
        // 下拉刷新操作
        pull_view
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // A pull-down does not query at once: the load runs 200 ms later, after
                        // the refresh header is reset.
                        delayedOnRefreshComplete();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                    }
                });
        // 初始化键盘监听
        initKeyListener();
        /**
         * 按钮上的监听
         */
        quiz_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trims the text before the checks, so input made only of spaces counts as empty
                // and shows the empty-content toast.
                String conTxt = editext.getText().toString().trim();
                LogUtil.log(TAG, "当前内容:" + conTxt);
                if (!AppCommonUtils.isEmptyString(conTxt)) {
                    // Text longer than 500 characters after trimming is rejected with a toast and
                    // is left in the box for editing.
                    if (conTxt.length() > 500) {
                        LogUtil.showToast(selfContext,
                                getResources()
                                        .getString(R.string.input_content_so_long));
                    } else {
                        // 发送文本消息
                        sendMessage(conTxt);
                        // The box is cleared only after sendMessage, so the send path reads the
                        // text before it is erased.
                        editext.setText("");
                    }
                } else {
                    LogUtil.showToast(selfContext, "内容不能为空");
                }
            }
        });

        pull_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.log(TAG, "pull_view监听 ");
                return false;
            }
        });

        // Called by the record button with the finished recording. Builds a voice message and then
        // follows the same add, store, register and send steps as sendMessage.
        recordButton
                .setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {

                    @Override
                    public void onFinished(RecorderDao recDao) {
                        LogUtil.log(TAG, "录音结束:" + recDao.getFilePath());
                        if (recDao != null) {
                            String name = App.getApp().getUserHelper()
                                    .getUserInfoDao().getServiceInfo().getNick();
                            String faceAdress = App.getApp().getUserHelper()
                                    .getUserInfoDao().getServiceInfo()
                                    .getFaceAdress();

                            // The content is the recording serialised with
                            // JsonUtils.recorderToJson. DataAdapter parses it back to get the
                            // duration and file path.
                            MessgeDao dao = new MessgeDao();
                            String audioJson = JsonUtils.recorderToJson(recDao);

                            dao.setContentJson(audioJson);
                            dao.setObjId(objId);
                            dao.setChatId(objId);
                            dao.setChatName(objNick);
                            dao.setChatIcon(objFacePath);
                            dao.setMsgID(-1);
                            dao.setMsgType(type);
                            // The subtype is the chat type times 1000 plus 4. For type 207 that
                            // gives 207004, which DataAdapter draws as a voice bubble.
                            dao.setMsgSubType(type * 1000 + 4);
                            dao.setPublisher(name);
                            dao.setPublisherIcon(faceAdress);
                            dao.setPublishID(userID);
                            dao.setReadState(0);
                            dao.setMsgTime(Long
                                    .parseLong(DateTimeUtils.getCurrentTimeDigits()));
                            dao.setSessId(sessId);

                            // 加入集合，更新UI
                            addDataMemory(dao);

                            // 将数据插入数据库里
                            int msgSeqId = ChatMessageDb.getInstance()
                                    .insertChatMsgReturnId(getMsgDao(dao));

                            // 记录待发送消息，发送成功后移除
                            memoryData.put(msgSeqId, dao);

                            // 将数据放入最外层会话列表里
                            ChatMessageDb.getInstance()
                                    .updateLastMsgContent(getMsgDao(dao));

                            // One more stored row for this session, so the next history page
                            // starts one row later.
                            index = index + 1;

                            // 发送消息
                            int fileID = AppCommonUtils.getSaveFileServiceId();

                            // Maps the chat type to the session type sent to the server: 207 gives
                            // 1, 208 gives 2 and anything else gives 0. getSessType holds the same
                            // mapping.
                            int sessType = 0;
                            if (type == 207) {
                                sessType = 1;
                            } else if (type == 208) {
                                sessType = 2;
                            }

                            sendType = 2;
                            // The message goes out before the audio file upload starts, and
                            // carries the recording JSON with content type 4.
                            GroupRequest.sendGroupMessage(selfContext,
                                    msgSeqId, fileID, sessId, sessType,
                                    4, audioJson);

                            // 发送完成后调用上传
                            upAudioFile(recDao.getFilePath());
                        }
                    }
                });

        // 手指按下状态（即将录音）
        recordButton.setStartRecorderListener(new AudioRecordButton.AudioBtnListener() {
            @Override
            public void onFinished(Objects obj) {
                // Stops any playback and resets the play animation as a new recording starts, so
                // the two do not overlap.
                LogUtil.log(TAG, "开始录音 ");
                stopPlay();
                // 清除播放动画
                clearAudioAnima();
            }
        });

        // Only state changes are handled: each one records whether the list end is visible, and a
        // fling also closes both panels and the keyboard.
        pull_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Compared with dataList.size(), the same index that the scroll-to-end calls
                // select, so true means the newest row is on screen. setSelection reads this flag.
                int lastVisiblePosition = pull_view.getRefreshableView()
                        .getLastVisiblePosition();
                if (lastVisiblePosition >= dataList.size()) {
                    lastItemIsShow = true;
                } else {
                    lastItemIsShow = false;
                }

                LogUtil.log(TAG, " last item state:" + lastItemIsShow);

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    AppCommonUtils.hideView(center_layout);
                    AppCommonUtils.hideView(operation_layout);
                    AppCommonUtils.hideKeyboardIfActive(selfContext);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

            }

        });

        more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the emoji panel is open it is closed first, so the emoji and more panels are
                // not open together.
                if (center_layout.getVisibility() == View.VISIBLE) {
                    showOrHindEmojiLayout();
                }
                showOrHindMoreLayout();
            }
        });
        // 操作建议
        operation_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.log(TAG, "operation_btn");
                // 隐藏当前更多操作界面，显示操作建议发布弹出层
                showOrHindMoreLayout();
                // A new popup is made on each tap. Its callback stores the chosen advice and sends
                // it at once. onActivityResult later passes a chosen security into this same
                // popup.
                operationSuggestionPop = new OperationSuggestionWritePopup(
                        selfContext,
                        new OperationSuggestionWritePopup.OnConsultationRequestListener() {
                            @Override
                            public void ConsultationRequstForEditPop(
                                    ConsultationDao consultationDao) {
                                consultation = consultationDao;
                                OperationSuggestion(consultationDao);
                            }
                        });
                operationSuggestionPop.show();
            }
        });
    }

    /**
     * 发送操作建议消息
     * 
     * @param consultation
     */
    private void OperationSuggestion(ConsultationDao consultation) {
        // Builds and sends an advice message, following the same add, store, register and send
        // steps as the text path.
        if (consultation != null) {
            String name = App.getApp().getUserHelper().getUserInfoDao()
                    .getServiceInfo().getNick();
            String faceAdress = App.getApp().getUserHelper().getUserInfoDao()
                    .getServiceInfo().getFaceAdress();

            MessgeDao dao = new MessgeDao();
            String audioJson = JsonUtils.consultationToJson(consultation);
            LogUtil.log(TAG, "audioJson:" + audioJson.toString());
            dao.setContentJson(audioJson);
            dao.setObjId(objId);
            dao.setChatId(objId);
            dao.setChatName(objNick);
            dao.setChatIcon(objFacePath);
            dao.setMsgID(-1);
            dao.setMsgType(type);
            // The subtype is the chat type times 1000 plus 7, so a 207 chat gives 207007, the
            // subtype that DataAdapter draws as an advice card.
            dao.setMsgSubType(type * 1000 + 7);
            dao.setPublisher(name);
            dao.setPublisherIcon(faceAdress);
            dao.setPublishID(userID);
            dao.setReadState(0);
            dao.setMsgTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
            dao.setSessId(sessId);

            // 加入集合，更新UI
            addDataMemory(dao);

            // 将数据插入数据库里
            int msgSeqId = ChatMessageDb.getInstance().insertChatMsgReturnId(
                    getMsgDao(dao));

            // 记录待发送消息，发送成功后移除
            memoryData.put(msgSeqId, dao);

            // 将数据放入最外层会话列表里
            ChatMessageDb.getInstance().updateLastMsgContent(getMsgDao(dao));

            // Keeps the paging position in step with the row just stored.
            index = index + 1;

            // 发送消息
            int fileID = AppCommonUtils.getSaveFileServiceId();

            sendType = 7;
            // Unlike the text and voice paths, the session type here is fixed at 1 instead of
            // being derived from type. The content type is 7.
            GroupRequest.sendGroupMessage(selfContext, msgSeqId, fileID,
                    sessId,  1,
                    7, audioJson);
        }
    }

    /**
     * Sends a text message. The same dao is shown at once with msgID -9 while a copy with msgID
     * -10 goes to the database, so on screen the row shows a progress bar until the 40010 reply
     * arrives.
     */
    public void sendMessage(String content) {
        if (!AppCommonUtils.isEmptyString(content)) {
            String name = App.getApp().getUserHelper().getUserInfoDao()
                    .getServiceInfo().getNick();
            String faceAdress = App.getApp().getUserHelper().getUserInfoDao()
                    .getServiceInfo().getFaceAdress();

            MessgeDao dao = new MessgeDao();
            dao.setContentJson(content);
            dao.setObjId(objId);
            dao.setChatId(objId);
            dao.setChatName(objNick);
            dao.setChatIcon(objFacePath);
            dao.setMsgType(type);
            dao.setMsgSubType(type * 1000 + 1);
            dao.setPublisher(name);
            dao.setPublisherIcon(faceAdress);
            dao.setPublishID(userID);
            dao.setReadState(0);
            dao.setMsgTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
            dao.setSessId(sessId);

            // Must run before the database insert: addDataMemory sets msgID to -9, and getMsgDao
            // then copies every field except the id, which it sets to -10.
            addDataMemory(dao);
            // 将数据插入数据库里
            int msgSeqId = ChatMessageDb.getInstance().insertChatMsgReturnId(
                    getMsgDao(dao));

            // 记录待发送消息，发送成功后移除
            memoryData.put(msgSeqId, dao);

            // Also updates the stored last-message content for this session through
            // updateLastMsgContent.
            ChatMessageDb.getInstance().updateLastMsgContent(getMsgDao(dao));
            // One more stored row, so the next history page starts one row later.
            index = index + 1;
            int fileID = AppCommonUtils.getSaveFileServiceId();

            int sessType = 0;
            if (type == 207) {
                sessType = 1;
            } else if (type == 208) {
                sessType = 2;
            }
            // The server reply carries msgSeqId back, which is how the 40010 handler finds this
            // message in memoryData.
            sendType = 1;
            GroupRequest.sendGroupMessage(selfContext, msgSeqId, fileID,
                    sessId, sessType, 1, content);
        }
    }

    /**
     * Returns a field-by-field copy for the database, so that the row stored and the row shown can
     * carry different msgID values.
     */
    public MessgeDao getMsgDao(MessgeDao attchment) {
        MessgeDao dao = new MessgeDao();
        dao.setContentJson(attchment.getContentJson());
        dao.setObjId(attchment.getObjId());
        dao.setChatId(attchment.getChatId());
        dao.setChatName(attchment.getChatName());
        dao.setChatIcon(attchment.getChatIcon());
        dao.setMsgType(attchment.getMsgType());
        dao.setMsgSubType(attchment.getMsgSubType());
        dao.setPublisher(attchment.getPublisher());
        dao.setPublisherIcon(attchment.getPublisherIcon());
        dao.setPublishID(attchment.getPublishID());
        dao.setReadState(attchment.getReadState());
        dao.setMsgTime(attchment.getMsgTime());
        dao.setSessId(attchment.getSessId());
        // -10 is the value DataAdapter treats as failed-to-send: it shows the retry icon. A row
        // loaded later from the database keeps that state unless the success path updated its id.
        dao.setMsgID(-10);
        return dao;
    }

    /**
     * Tags the message as in flight with -9, appends it and scrolls to the new last row. This is
     * the shared first step of every send path except pictures.
     */
    public void addDataMemory(MessgeDao dao) {
        dao.setMsgID(-9);
        // 加入集合，更新UI
        dataList.add(dao);
        adapter.notifyDataSetChanged();
        pull_view.getRefreshableView().setSelection(dataList.size());
    }

    /**
     * Reads the recording into a ResponseFileDao through FileUtil2.readFileDao and submits it with
     * FileRequests.sendFileDetails. The 708 processor logs the result.
     */
    public void upAudioFile(String filePath) {
        ResponseFileDao postFile = FileUtil2.readFileDao(filePath);
        FileRequests.sendFileDetails(selfContext, postFile);
    }

    /**
     * 更新所有数据
     */
    public void notifyAllData() {
        LogUtil.log(TAG, " =----------------------执行了notifyAllData");
        // Remakes the adapter only when none exists. In the normal flow initView has already
        // created it, so this reduces to a data-changed notice.
        if (adapter == null) {
            adapter = new DataAdapter();
            pull_view.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Registers the server reply handlers once from onCreate. Each is keyed by a service and a
     * numeric code and stays in place for the activity's life.
     */
    public void initRep() {
        repGroupInfo();
        repGroupSendMessage();// 接收群聊响应
        repUploadZipFile();// 可以发送前调用(返回上传图片列表 )
        repFile();// 文件信息提交成功
    }

    public void repFile() {
        // Code 708 only logs the returned file type and path on success; no screen state changes.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_FILE,
                708,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "onReceive708");
                        ResponseFileDao result = FileParser
                                .parseFileType(msg);
                        if (!result.isMsgErr()) {
                            LogUtil.log(
                                    TAG,
                                    "上传成功：fileType:"
                                            + result.getFileType()
                                            + " path:" + result.getPath());

                        }
                    }
                });
    }

    /**
     * 接收群信息响应
     */
    public void repGroupInfo() {
        // Code 40006: on success, the first group in the reply supplies the title, nickname and
        // face path used for later outgoing messages.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_GROUP,
                40006,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "OnReceive40006");
                        ResponseDao result = GroupResponseParser
                                .parseGroupListWithSeqId(msg);
                        // 是否成功失败判断
                        if (!result.isMsgErr()) {
                            int size = 0;
                            ArrayList<GroupDao> _groupDaos = result
                                    .getGroupList();
                            size = _groupDaos.size();
                            // An empty group list leaves the title and nickname from the Intent
                            // unchanged.
                            if (size > 0) {
                                GroupDao group = _groupDaos.get(0);
                                objNick = group.getGroupNick();
                                objFacePath = group.getGroupAdress(); 
                                // The member count is added in brackets: nickname A with 12
                                // members gives the title A(12人).
                                setTitle(objNick + "("
                                        + group.getGroupMemberCount() + "人)");
                                LogUtil.log(TAG, "该群信息：" + group.getGroupId()
                                        + "  " + group.getGroupNick() + " "
                                        + group.getGroupAdress());
                            }
                        }
                    }
                });
    }

    /**
     * 上传相关
     */
    public void repUploadZipFile() {
        // Code 706 counts finished image uploads and sends the picture message once enough replies
        // have arrived. Error replies are not counted.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FILE,
                706,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "onReceive706");
                        ResponseFileDao result = FileParser
                                .parseFileList(msg);
                        if (!result.isMsgErr()) {
                            String path = result.getPath();
                            ArrayList<FileDao> daos = result.getFileDaos();
                            for (FileDao fileDao : daos) {
                                LogUtil.log(TAG,
                                        "图片W="
                                                + fileDao.getWith()
                                                + ",H="
                                                + fileDao
                                                        .getHeight()
                                                + ",path = "
                                                + fileDao.getPath()
                                                + ",size="
                                                + fileDao.getSize());
                            }

                            // The counter goes up once when each picture is prepared in
                            // saveAndReqUploadImage and once more here for each reply, so N
                            // pictures need 2N counts. For one picture: prepare gives 1, this
                            // reply gives 2, and 2 ≥ 1 × 2 sends.
                            int size = uploadAddOne();
                            if (size >= picUris.size() * 2) {
                                reqGroupSendMessagePic();
                            }

                        }
                    }
                });
    }

    /**
     * Builds the picture message from the first entry in imagePaths. It is written to the database
     * on a background thread and shown only after the server confirms it.
     */
    public void reqGroupSendMessagePic() {
        MessgeDao dao = new MessgeDao();
        String name = App.getApp().getUserHelper().getUserInfoDao()
                .getServiceInfo().getNick();
        String faceAdress = App.getApp().getUserHelper().getUserInfoDao()
                .getServiceInfo().getFaceAdress();

        dao.setObjId(objId);
        dao.setChatId(objId);
        dao.setChatName(objNick);
        dao.setChatIcon(objFacePath);
        // publishID is set twice; the later setPublishID(userID) is the value that remains.
        dao.setPublishID(App.getApp().getUserHelper().getUserInfoDao()
                .getUserId());
        dao.setMsgID(-1);
        dao.setMsgType(type);
        dao.setContentType(2);
        dao.setMsgSubType(type * 1000 + 2);
        dao.setPublishID(userID);
        dao.setPublisher(name);
        dao.setPublisherIcon(faceAdress);
        dao.setReadState(0);
        dao.setMsgTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
        dao.setSessId(sessId);

        // Same type-to-session-type mapping as the other send paths: 207 gives 1, 208 gives 2,
        // otherwise 0.
        int sessType = 0;
        if (type == 207) {
            sessType = 1;
        } else if (type == 208) {
            sessType = 2;
        }

        // 赋值发送的图片地址
        if (imagePaths.size() > 0) {
            // If no picture was prepared, nothing is stored or sent and picMsgDao keeps its
            // previous value.
            String imagejson = JsonUtils
                    .imageToJson(imagePaths.get(0));
            LogUtil.log(TAG, "imageJson:" + imagejson);
            dao.setContentJson(imagejson);

            // 启动线程
            UpdataAndInsertMsgThread thread = new UpdataAndInsertMsgThread(
                    dao);
            // The thread stores dao as given. Here msgID is -1, not the -10 the other paths store,
            // and on finishing it posts WRITE_FINISH to move index forward.
            thread.start();
            picMsgDao = null;
            // Kept for the 40010 handler, which appends it to dataList only when sendType is 3 and
            // the reply has error code 0.
            picMsgDao = dao;
            sendType = 3;
            int fileID = AppCommonUtils.getSaveFileServiceId();
            // The sequence id is 0 and the message is not put in memoryData, so on success
            // removeMapData finds nothing to update for it.
            GroupRequest.sendGroupMessage(selfContext, 0, fileID, sessId,
                     sessType, 2,
                    imagejson);
        }
    }

    /**
     * Waits 200 ms, then resets the refresh header and loads the next older page.
     */
    public void delayedOnRefreshComplete() {
        delayedHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                pull_view.onRefreshComplete();
                // 重新读取数据
                getDBDataNew();
            }
        }, 200L);

    }

    public void repGroupSendMessage() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_GROUP,
                40010,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        // Any 40010 reply closes the upload popup first, whether or not the send
                        // succeeded.
                        if (popWindowLoding != null) {
                            popWindowLoding.dismiss();
                        }
                        LogUtil.log(TAG, "OnReceive40010");
                        ResponseDao result = GroupResponseParser
                                .parsePptSendResult(msg);
                        // errCode 0 means success, 2 shows the muted toast, and any other value
                        // shows the generic failure toast. On failure the shown row keeps msgID -9
                        // and its progress bar.
                        int errCode = result.getErrorCode();
                        int msgSeqId = result.getMsgSeqId();
                        LogUtil.log(TAG, "PPT 当前msgSeqId：" + msgSeqId);
                        MessgeDao responseDao = JsonUtils
                                .parseMessage(result
                                        .getExtend());
                        LogUtil.log(TAG, "errCode:" + errCode);
                        // 发送成功
                        if (errCode == 0) {
                            // On success the stored row is given the server's message id, taken
                            // from the reply's extend JSON.
                            ChatMessageDb.getInstance().resetMsgId(msgSeqId);
                            // 赋值新msgId
                            int newMsgId = responseDao.getMsgID();

                            LogUtil.log(TAG, "PPT 当前chatmsgId：" + newMsgId);
                            ChatMessageDb.getInstance().updateChatMsgId(
                                    msgSeqId, newMsgId);
                            // 移除集合
                            removeMapData(msgSeqId);
                            // Redraws once the in-memory row has msgID -1, so its progress bar and
                            // failure icon are hidden.
                            notifyAllData();
                            // The picture path is the only one whose row is added on success
                            // instead of at send time. Clearing picMsgDao stops a later reply from
                            // adding it twice.
                            if (sendType == 3) {
                                if (picMsgDao != null) {
                                    dataList.add(picMsgDao);
                                    picMsgDao = null;
                                    adapter.notifyDataSetChanged();
                                    pull_view
                                            .getRefreshableView()
                                            .setSelection(dataList
                                                    .size());
                                }

                            }

                        } else if (errCode == 2) {
                            LogUtil.showToast(selfContext, "您已被禁言");
                        } else {
                            LogUtil.showToast(selfContext, "发送失败");
                        }

                    }
                });
    }

    /**
     * Marks the acknowledged message as sent (-1) and forgets it. An unknown sequence id, such as
     * the 0 used for pictures, changes nothing.
     */
    public void removeMapData(int msgSeqId) {
        if (memoryData.containsKey(msgSeqId)) {
            MessgeDao dao = memoryData.get(msgSeqId);
            if (dao != null) {
                dao.setMsgID(-1);
                memoryData.remove(msgSeqId);
            }
        }
    }

    /**
     * 消除消息未读
     */
    public void undateMsgLastUnread() {
        // Resets the stored unread count for this conversation, matched by type, objId and sessId.
        MessgeDao dao = new MessgeDao();
        dao.setMsgType(type);
        dao.setObjId(objId);
        dao.setSessId(sessId);
        ChatMessageDb.getInstance().resetUnreadCount(dao);
    }

    /**
     * 清除当前界面新消息标志
     */
    public void clearObjUnreadState() {
        // Runs only when the static isStart flag is set, and clears the flag, so it marks the
        // session read once until isStart is set again.
        if (isStart) {
            ChatMessageDb.getInstance().markSessionRead(sessId);
            isStart = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from ListenerManager so the destroyed activity no longer gets refresh
        // callbacks, and stops any voice playback.
        super.onDestroy();
        ListenerManager.getInstance().removeFinishListener(this);
        // 停止播放语音
        stopPlay();
    }

    /**
     * A finish callback from ListenerManager only redraws the current list; it does not reload
     * from the database.
     */
    @Override
    public void onFinish(Object result) {
        LogUtil.log(TAG, "收到回调 ActivityGroupChat");
        notifyAllData();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both bottoms must be non-zero so the first layout pass, where oldBottom is 0, is
        // ignored. A shrink larger than keyHeight is taken as the keyboard opening and keeps the
        // newest row in view. A growth of the same size takes no action.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            // 键盘弹起
            setSelection();
        } else if (oldBottom != 0 && bottom != 0
                && (bottom - oldBottom > keyHeight)) {
            // 键盘关闭
        }

    }

    /**
     * 数据库写入线程
     * 
     */
    class UpdataAndInsertMsgThread extends Thread {
        /**
         * The message to store. It is written as given, msgID included.
         */
        MessgeDao messgeDao = null;

        public UpdataAndInsertMsgThread(MessgeDao messgeDao) {
            this.messgeDao = messgeDao;
        }

        /**
         * Runs on its own thread so the database writes stay off the UI thread. The WRITE_FINISH
         * message hands the index update back to the main thread.
         */
        public void run() {
            // 将数据插入数据库里
            ChatMessageDb.getInstance().insertChatMsgReturnId(messgeDao);
            ChatMessageDb.getInstance().updateLastMsgContent(messgeDao);
            sendHandlerMsg(WRITE_FINISH);
        }
    }

    /**
     * Called for each newly written chat message. Only messages of this screen's type and session,
     * published by someone other than the id from getSaveFileServiceId, change the list.
     */
    @Override
    public void whriteFinish(MessgeDao dao) {
        LogUtil.log(TAG, "PPT 群聊whriteFinish");
        int msgType = dao.getMsgType();
        // Any type other than 207 or 208 is dropped before the session check.
        if (msgType == 207
                || msgType == 208) {
            if (msgType == type && sessId == dao.getSessId()) {
                int msgSubType = dao.getMsgSubType();
                // This local sessId hides the field. It holds the same value, because the check
                // above required them to be equal.
                long sessId = dao.getSessId();
                String content = dao.getContentJson();
                // Rows whose publisher equals the id from getSaveFileServiceId are skipped here,
                // so this path never adds them.
                if (dao.getPublishID() != AppCommonUtils
                        .getSaveFileServiceId()) {
                    LogUtil.log(TAG, "PPT msgType:" + msgType + " subMsgType:"
                            + msgSubType);
                    // Subtypes 207006 and 208006 carry a recall notice whose JSON names the
                    // recalled message. Only cancel type 1 acts on the list. Cancel type 0 and
                    // other values leave it unchanged.
                    if (msgSubType == 207006
                            || msgSubType == 208006) {// 撤回消息
                        // 解析
                        MessgeDao cancelDao = JsonUtils.parseMessage(content);
                        LogUtil.log(TAG, "content:" + content);
                        int cancelCode = cancelDao.getCancelType();
                        int cancelMsgId = cancelDao.getMsgID();
                        if (cancelCode == 0) {
                        } else if (cancelCode == 1) {
                            LogUtil.log(TAG, "撤回参数 sessid:" + sessId
                                    + " cancelMsgId:" + cancelMsgId
                                    + " subMsgType:" + msgSubType);
                            // Passes the notice's own subtype as the new subtype, so the recalled
                            // row is then drawn with the illegal-message layout.
                            updateMemoryCancleMsg(cancelMsgId,
                                    sessId, msgSubType);
                            notifyAllData();
                        }
                    } else {
                        // Any other subtype is a new message: it is appended, counted in index,
                        // and the scroll to the end is posted after the list updates.
                        index = index + 1;
                        dataList.add(dao);
                        notifyAllData();
                        setListViewPos(dataList.size());
                    }

                    // 每次刷新界面后便消除消息未读
                    undateMsgLastUnread();
                    // Unread state is cleared after every accepted message, whether it was a
                    // recall or a new one.
                    clearObjUnreadState();
                }
            }
        }
    }

    /**
     * Sets a new subtype on every row whose chatMsgId and session match. No match changes nothing,
     * and all matching rows are changed.
     */
    public void updateMemoryCancleMsg(int cancelMsgId, long sessId,
            int newSubMsgId) {
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            MessgeDao dao = dataList.get(i);
            int mesId = dao.getChatMsgId();
            long sessid = dao.getSessId();
            if (cancelMsgId == mesId && sessId == sessid) {
                dao.setMsgSubType(newSubMsgId);
            }
        }
    }

    /**
     * 重发消息
     * 
     * @param dao
     */
    public void sendAgain(MessgeDao dao) {
        // Sends a failed message again, using the same payload and the current user's nickname and
        // face. Only text (x001) and voice (x004) subtypes are sent; for other subtypes the
        // message is only put in memoryData.
        int msgSubType = dao.getMsgSubType();
        int fileID = AppCommonUtils.getSaveFileServiceId();
        String name = App.getApp().getUserHelper().getUserInfoDao()
                .getServiceInfo().getNick();
        String faceAdress = App.getApp().getUserHelper().getUserInfoDao()
                .getServiceInfo().getFaceAdress();

        dao.setPublisher(name);
        dao.setPublisherIcon(faceAdress);
        // Keyed by the database row id, so a later 40010 reply carrying that id can mark this row
        // as sent.
        memoryData.put(dao.getId(), dao);
        if (msgSubType == 207001
                || msgSubType == 208001) {
            GroupRequest.sendGroupMessage(selfContext, dao.getId(), fileID,
                    dao.getSessId(), getSessType(),
                    1, dao.getContentJson());
        } else if (msgSubType == 207004
                || msgSubType == 208004) {
            GroupRequest.sendGroupMessage(selfContext, dao.getId(), fileID,
                    dao.getSessId(),getSessType(),
                    4, dao.getContentJson());
        }
    }

    /**
     * 获取会话类型标识
     * 
     * @return
     */
    public int getSessType() {
        // Maps the chat type to the session type: 207 gives 1, 208 gives 2, anything else gives 0.
        int sessType = 0;
        if (type == 207) {
            sessType = 1;
        } else if (type == 208) {
            sessType = 2;
        }
        return sessType;
    }

    // 数据刷新类
    public void sendHandlerMsg(int state) {
        // Lets the background threads hand a code to mHandler, which handles it on the main
        // thread.
        android.os.Message msg = new android.os.Message();
        msg.what = state;
        mHandler.sendMessage(msg);

    }

    /**
     * Clears the unread state off the UI thread. The thread then sends UPDATE_UI so the list is
     * scrolled once the database work is done.
     */
    public void clearObjsUnread() {
        new ClearObjesUnreadThread().start();
    }

    /**
     * Marks the session read and resets its unread count, then asks the main thread to scroll to
     * the end.
     */
    class ClearObjesUnreadThread extends Thread {
        public void run() {
            ChatMessageDb.getInstance().markSessionRead(sessId);
            undateMsgLastUnread();
            sendHandlerMsg(UPDATE_UI);
        }

    }

    /**
     * Draws dataList rows. One layout, item_group_chat, holds every kind of bubble, and getView
     * shows or hides its parts for each message.
     */
    class DataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the message. Rows read dataList directly instead of going
            // through getItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            DataHolder holder = null;
            // Inflates and caches the child views only when no recycled row is given. Otherwise
            // the holder is read back from the tag.
            if (convertView == null) {
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.item_group_chat, null);
                holder = new DataHolder();
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.layout_chat_he = (LinearLayout) convertView
                        .findViewById(R.id.layout_chat_he);
                holder.layout_chat_me = (RelativeLayout) convertView
                        .findViewById(R.id.layout_chat_me);
                holder.layout_recorder_me = (LinearLayout) convertView
                        .findViewById(R.id.layout_recorder_me);
                holder.layout_text_and_vioce_he = (LinearLayout) convertView
                        .findViewById(R.id.layout_text_and_vioce_he);
                holder.layout_recorder_he = (LinearLayout) convertView
                        .findViewById(R.id.layout_recorder_he);
                holder.layout_vioce_and_text_me = (LinearLayout) convertView
                        .findViewById(R.id.layout_vioce_and_text_me);
                holder.layout_notice = (RelativeLayout) convertView
                        .findViewById(R.id.layout_notice);
                holder.layout_illegal = (RelativeLayout) convertView
                        .findViewById(R.id.layout_illegal);

                holder.tv_he_nick = (TextView) convertView
                        .findViewById(R.id.tv_he_nick);
                holder.content_he = (TextView) convertView
                        .findViewById(R.id.content_he);
                holder.content_me = (TextView) convertView
                        .findViewById(R.id.content_me);
                holder.tv_notice = (TextView) convertView
                        .findViewById(R.id.tv_notice);
                holder.transfer_tv_text = (TextView) convertView
                        .findViewById(R.id.transfer_tv_text);
                holder.tv_re_time_he = (TextView) convertView
                        .findViewById(R.id.tv_re_time_he);
                holder.tv_re_time_me = (TextView) convertView
                        .findViewById(R.id.tv_re_time_me);
                holder.transfer_btn_cancel = (Button) convertView
                        .findViewById(R.id.transfer_btn_cancel);
                holder.transfer_btn_ok = (Button) convertView
                        .findViewById(R.id.transfer_btn_ok);
                holder.layout_transfer = (LinearLayout) convertView
                        .findViewById(R.id.layout_transfer);
                holder.layout_time = (RelativeLayout) convertView
                        .findViewById(R.id.layout_time);
                holder.face_he = (ImageView) convertView.findViewById(R.id.face_he);
                holder.face_me = (ImageView) convertView.findViewById(R.id.face_me);
                holder.he_image_view = (ImageView) convertView
                        .findViewById(R.id.he_image_view);
                holder.me_image_view = (ImageView) convertView
                        .findViewById(R.id.me_image_view);
                holder.image_false = (ImageView) convertView
                        .findViewById(R.id.image_false);
                holder.me_mesg_progress = (ProgressBar) convertView
                        .findViewById(R.id.me_mesg_progress);
                convertView.setTag(holder);
            } else {
                holder = (DataHolder) convertView.getTag();
            }
            // 获取相关数据
            final MessgeDao messgeDao = dataList.get(position);
            // msgID decides both which side the row is drawn on and which status icon it shows.
            // msgSubType decides the bubble kind.
            int msgId = messgeDao.getMsgID();
            int msgSubType = messgeDao.getMsgSubType();
            LogUtil.log(TAG, "hhh 当前msgSubType:" + msgSubType + " msgId:" + msgId);
            // 先判断消息是否由自己发送

            LogUtil.log(TAG, position + "hhh 当前ContentJson:"
                    + messgeDao.getContentJson());
            // Sets the progress bar and retry icon from msgID before the layout branches, because
            // a recycled row may still show the previous message's state.
            initMsgState(holder, msgId);

            // The local sentinel ids (-1, -2, -9, -10) mark messages sent from this device. Any
            // other id is treated as a message from someone else.
            if (msgId == -1
                    || msgId == -2
                    || msgId == -10
                    || msgId == -9) {
                // 个人发送出去的消息
                AppCommonUtils.hideView(holder.layout_transfer);
                AppCommonUtils.showView(holder.layout_chat_me);
                // 隐藏部分无关数据
                AppCommonUtils.hideView(holder.layout_chat_he);
                AppCommonUtils.hideView(holder.layout_notice);
                AppCommonUtils.hideView(holder.layout_recorder_he);
                // 显示自己发送的文本消息
                if (msgSubType == 208001) {
                    AppCommonUtils.showView(holder.layout_vioce_and_text_me);
                    AppCommonUtils.showView(holder.content_me);
                    AppCommonUtils.hideView(holder.me_image_view);
                    AppCommonUtils.hideView(holder.layout_recorder_me);
                    AppCommonUtils.hideView(holder.tv_re_time_me);
                    AppCommonUtils.hideView(holder.layout_illegal);
                    // Text subtype 208001 goes through buildMessageText, while 207001 below shows
                    // the raw content. Both are turned into a SpannableString by
                    // FileUtil.toSpannable.
                    SpannableString ss = FileUtil
                            .toSpannable(AppCommonUtils.buildMessageText(
                                    messgeDao, null));
                    holder.content_me.setText(ss);
                    ss = null;
                } else if (msgSubType == 208002) {
                    AppCommonUtils.showView(holder.me_image_view);
                    AppCommonUtils.hideView(holder.layout_vioce_and_text_me);
                    AppCommonUtils.hideView(holder.tv_re_time_me);
                    AppCommonUtils.hideView(holder.content_me);
                    AppCommonUtils.hideView(holder.layout_recorder_me);
                    AppCommonUtils.hideView(holder.layout_illegal);
                    ArrayList<ImageDao> paths = JsonUtils
                            .parseImageListWithSize(messgeDao.getContentJson());
                    setSingleImage(holder.me_image_view, paths);

                } else if (msgSubType == 208004) {
                    AppCommonUtils.showView(holder.tv_re_time_me);
                    AppCommonUtils.showView(holder.layout_recorder_me);
                    AppCommonUtils.showView(holder.layout_vioce_and_text_me);
                    AppCommonUtils.hideView(holder.content_me);
                    AppCommonUtils.hideView(holder.me_image_view);
                    AppCommonUtils.hideView(holder.layout_illegal);
                    initAudioView(holder.layout_recorder_me, messgeDao,
                            holder.tv_re_time_me);
                } else if (msgSubType == 207001) {
                    AppCommonUtils.showView(holder.layout_vioce_and_text_me);
                    AppCommonUtils.hideView(holder.me_image_view);
                    AppCommonUtils.hideView(holder.tv_re_time_me);
                    AppCommonUtils.showView(holder.content_me);
                    AppCommonUtils.hideView(holder.layout_recorder_me);
                    AppCommonUtils.hideView(holder.layout_illegal);
                    // Turns the raw text into a SpannableString with FileUtil.toSpannable before
                    // setting it on the bubble.
                    SpannableString ss = FileUtil.toSpannable(
                            messgeDao.getContentJson());
                    holder.content_me.setText(ss);
                    ss = null;

                } else if (msgSubType == 207002) {
                    AppCommonUtils.showView(holder.me_image_view);
                    AppCommonUtils.hideView(holder.layout_vioce_and_text_me);
                    AppCommonUtils.hideView(holder.tv_re_time_me);
                    AppCommonUtils.hideView(holder.content_me);
                    AppCommonUtils.hideView(holder.layout_recorder_me);
                    AppCommonUtils.hideView(holder.layout_illegal);
                    ArrayList<ImageDao> paths = JsonUtils
                            .parseImageListWithSize(messgeDao.getContentJson());
                    setSingleImage(holder.me_image_view, paths);
                } else if (msgSubType == 207004) {
                    AppCommonUtils.showView(holder.tv_re_time_me);
                    AppCommonUtils.showView(holder.layout_recorder_me);
                    AppCommonUtils.showView(holder.layout_vioce_and_text_me);
                    AppCommonUtils.hideView(holder.content_me);
                    AppCommonUtils.hideView(holder.me_image_view);
                    AppCommonUtils.hideView(holder.layout_illegal);
                    initAudioView(holder.layout_recorder_me, messgeDao,
                            holder.tv_re_time_me);
                } else if (msgSubType == 207006 || msgSubType == 208006) {
                    // 显示非法消息布局
                    AppCommonUtils.showView(holder.layout_illegal);
                    AppCommonUtils.hideView(holder.layout_recorder_me);
                    AppCommonUtils.hideView(holder.layout_vioce_and_text_me);
                    AppCommonUtils.hideView(holder.content_me);
                    AppCommonUtils.hideView(holder.me_image_view);
                    AppCommonUtils.hideView(holder.layout_chat_me);
                } else if (msgSubType == 207007) {// 显示自己发送的操作建议消息
                    AppCommonUtils.showView(holder.layout_vioce_and_text_me);
                    AppCommonUtils.hideView(holder.me_image_view);
                    AppCommonUtils.hideView(holder.tv_re_time_me);
                    AppCommonUtils.showView(holder.content_me);
                    AppCommonUtils.hideView(holder.layout_recorder_me);
                    AppCommonUtils.hideView(holder.layout_illegal);
                    // An own advice card is parsed as ConsultationDao and shows stock, direction,
                    // price and, unless direction is 2, position.
                    ConsultationDao consultationDao = JsonUtils
                            .parseConsultation(messgeDao
                                    .getContentJson());
                    String consultationStockInfo = consultationDao
                            .getSecurityName()
                            + "("
                            + consultationDao.getSecurityCode()
                            + ")";

                    String operationDirection = AppCommonUtils
                            .getOperationName(consultationDao.getDirection());
                    String consultationInfo = getString(R.string.operation_proposal)
                            + "\n"
                            + getString(R.string.operation_stock)
                            + "："
                            + consultationStockInfo
                            + "\n"
                            + getString(R.string.operation_direction)
                            + "："
                            + operationDirection
                            + "\n";
                    // The price is stored as a string and parsed as a double for display. A
                    // non-numeric value throws NumberFormatException.
                    double operationPrice = Double.parseDouble(consultationDao
                            .getSecurityPrice());
                    consultationInfo += getString(R.string.operation_price)
                            + "："
                            + AppCommonUtils.formatPercent(operationPrice)
                            + getString(R.string.probably_price);

                    // Direction 2 shows no position line; every other direction adds one, ending
                    // in 成.
                    if (consultationDao.getDirection() != 2) {// 如果不是卖出则显示出仓位
                        consultationInfo += "\n"
                                + getString(R.string.operation_shipping) + "："
                                + consultationDao.getSecurityPosition() + "成";
                    }

                    holder.content_me.setText(consultationInfo);
                }
            } else {
                // 显示由他人发送的消息
                AppCommonUtils.showView(holder.layout_chat_he);
                AppCommonUtils.hideView(holder.layout_chat_me);
                // The sender's nickname is set before the branches and is visible only when
                // layout_chat_he stays shown.
                holder.tv_he_nick.setText(messgeDao.getPublisher());
                // 显示他人发送的文本消息
                if (msgSubType == 207001 || msgSubType == 208001) {
                    AppCommonUtils.hideView(holder.layout_transfer);
                    AppCommonUtils.hideView(holder.tv_re_time_he);
                    AppCommonUtils.showView(holder.layout_text_and_vioce_he);
                    AppCommonUtils.hideView(holder.layout_recorder_he);
                    AppCommonUtils.showView(holder.content_he);
                    AppCommonUtils.hideView(holder.he_image_view);
                    AppCommonUtils.hideView(holder.layout_notice);
                    AppCommonUtils.hideView(holder.layout_illegal);
                    SpannableString ss = FileUtil.toSpannable(AppCommonUtils
                            .buildMessageText(messgeDao,
                                    null));
                    holder.content_he.setText(ss);
                    ss = null;

                } else if (msgSubType == 207002 || msgSubType == 208002) {
                    AppCommonUtils.hideView(holder.tv_re_time_he);
                    AppCommonUtils.hideView(holder.layout_text_and_vioce_he);
                    AppCommonUtils.hideView(holder.layout_transfer);
                    AppCommonUtils.hideView(holder.layout_recorder_he);
                    AppCommonUtils.showView(holder.he_image_view);
                    AppCommonUtils.hideView(holder.content_he);
                    AppCommonUtils.hideView(holder.layout_notice);
                    AppCommonUtils.hideView(holder.layout_illegal);
                    ArrayList<ImageDao> paths = JsonUtils
                            .parseImageListWithSize(messgeDao.getContentJson());
                    setSingleImage(holder.he_image_view, paths);
                } else if (msgSubType == 207004 || msgSubType == 208004) {
                    AppCommonUtils.hideView(holder.layout_transfer);
                    AppCommonUtils.showView(holder.tv_re_time_he);
                    AppCommonUtils.showView(holder.layout_text_and_vioce_he);
                    AppCommonUtils.showView(holder.layout_recorder_he);
                    AppCommonUtils.hideView(holder.content_he);
                    AppCommonUtils.hideView(holder.he_image_view);
                    AppCommonUtils.hideView(holder.layout_notice);
                    AppCommonUtils.hideView(holder.layout_illegal);
                    initAudioView(holder.layout_recorder_he, messgeDao,
                            holder.tv_re_time_he);
                } else if (msgSubType == 207005) {
                    // Subtype 207005 shows a row with an accept and a reject button instead of a
                    // bubble. The inviter's name comes from parsing the content as a session
                    // message.
                    AppCommonUtils.showView(holder.layout_transfer);
                    AppCommonUtils.hideView(holder.tv_re_time_he);
                    AppCommonUtils.hideView(holder.layout_chat_he);
                    AppCommonUtils.hideView(holder.layout_chat_me);
                    AppCommonUtils.hideView(holder.layout_notice);
                    AppCommonUtils.hideView(holder.layout_illegal);
                    MessgeDao tmpdao = JsonUtils
                            .parseSessionMessage(messgeDao.getContentJson());
                    holder.transfer_tv_text.setText("老师助理："
                            + tmpdao.getPublisher() + "邀请您加入会话");
                } else if (msgSubType == 207007) {// 显示他人发送的操作建议
                    AppCommonUtils.showView(holder.layout_text_and_vioce_he);
                    AppCommonUtils.hideView(holder.layout_transfer);
                    AppCommonUtils.hideView(holder.tv_re_time_he);
                    AppCommonUtils.hideView(holder.layout_recorder_he);
                    AppCommonUtils.showView(holder.content_he);
                    AppCommonUtils.hideView(holder.he_image_view);
                    AppCommonUtils.hideView(holder.layout_notice);
                    AppCommonUtils.hideView(holder.layout_illegal);
                    // An incoming advice card is parsed as CombinationListDao, not
                    // ConsultationDao. Its code and market are strings that must parse as
                    // integers.
                    CombinationListDao combinationDao = JsonUtils
                            .parseCombinationFull(messgeDao.getContentJson());
                    String codeStr = combinationDao.getCodeStr();
                    String marketStr = combinationDao.getMarketStr();
                    int direct = combinationDao.getDirect();
                    double price = combinationDao.getPrice();
                    String positionStr = combinationDao.getPositionStr();
                    // Integer.parseInt throws NumberFormatException for a blank or non-numeric
                    // code or market.
                    int securityCode = Integer.parseInt(codeStr);
                    int marketType = Integer.parseInt(marketStr);
                    // 从缓存中查询证券信息
                    StockModels.StockDetail securityInfo = (StockModels.StockDetail) cacheHelper.get(
                            new DataCache2.PairKey(marketType, securityCode),
                            DataCache2.DataType.TYPE_SECURITIES);
                    // When the cache has no entry for this market and code, only the code in
                    // brackets is shown: code 1234 gives (1234).
                    String defaultStockInfo = "(" + securityCode + ")";
                    String stockInfo = securityInfo != null
                            ? securityInfo.secuName + "(" + securityInfo.secuCode + ")"
                            : defaultStockInfo;
                    String operationDirection = AppCommonUtils.getOperationName(direct);
                    String combinationInfo = getString(R.string.operation_proposal)
                            + "\n"
                            + getString(R.string.operation_stock)
                            + "："
                            + stockInfo
                            + "\n"
                            + getString(R.string.operation_direction)
                            + "："
                            + operationDirection
                            + "\n"
                            + getString(R.string.operation_price)
                            + "："
                            + AppCommonUtils.formatPercent(price)
                            + getString(R.string.probably_price);
                    if (direct != 2) {// 如果不是卖出则显示出仓位
                        combinationInfo += "\n"
                                + getString(R.string.operation_shipping) + "："
                                + positionStr + "成";
                    }
                    holder.content_he.setText(combinationInfo);
                } else if (msgSubType == 208008) {
                    // 显示"您已被踢出该群"
                    AppCommonUtils.showView(holder.layout_notice);
                    AppCommonUtils.showView(holder.tv_notice);
                    AppCommonUtils.hideView(holder.layout_illegal);
                    AppCommonUtils.hideView(holder.layout_transfer);
                    AppCommonUtils.hideView(holder.tv_re_time_he);
                    AppCommonUtils.hideView(holder.layout_chat_he);
                    AppCommonUtils.hideView(holder.layout_chat_me);
                    AppCommonUtils.hideView(holder.layout_illegal);
                    holder.tv_notice.setText("您已被踢出该群");
                    // Drawing a 208008 row also calls moveActionBarRightButton on every draw of
                    // that row, not only the first time.
                    moveActionBarRightButton();
                } else if (msgSubType == 207006 || msgSubType == 208006) {
                    // 显示非法消息布局
                    AppCommonUtils.showView(holder.layout_illegal);
                    AppCommonUtils.hideView(holder.layout_recorder_me);
                    AppCommonUtils.hideView(holder.layout_notice);
                    AppCommonUtils.hideView(holder.layout_vioce_and_text_me);
                    AppCommonUtils.hideView(holder.content_me);
                    AppCommonUtils.hideView(holder.content_he);
                    AppCommonUtils.hideView(holder.layout_chat_he);
                    AppCommonUtils.hideView(holder.layout_chat_me);
                    AppCommonUtils.hideView(holder.me_image_view);
                } else {
                    // Any subtype not handled above, from another sender, is drawn as a plain text
                    // bubble with the no-message string.
                    AppCommonUtils.hideView(holder.layout_transfer);
                    AppCommonUtils.showView(holder.layout_text_and_vioce_he);
                    AppCommonUtils.hideView(holder.tv_re_time_he);
                    AppCommonUtils.hideView(holder.layout_recorder_he);
                    AppCommonUtils.showView(holder.content_he);
                    AppCommonUtils.hideView(holder.he_image_view);
                    AppCommonUtils.hideView(holder.layout_notice);
                    AppCommonUtils.hideView(holder.layout_illegal);
                    // 其他类型消息 显示为无法显示的消息
                    holder.content_he
                            .setText(selfContext.getResources().getString(
                                    R.string.activity_groupchat_no_message));
                }
            }
            // 显示头像
            String userFaceUri = AppCommonUtils
                    .buildFaceImagePath(
                            messgeDao.getPublisherIcon(), 0);

            // Both face images are loaded for every row even though only one side is visible. The
            // other side reads the current user's face.
            picassoUtil.loadImageWithPlaceholder(userFaceUri,
                    R.drawable.face_default, 3,
                    holder.face_he);

            // The current user's face is read again for each row.
            String faceAdress = App.getApp().getUserHelper().getUserInfoDao()
                    .getServiceInfo().getFaceAdress();
            
            picassoUtil.loadImageWithPlaceholder(faceAdress,
                    R.drawable.face_default, 3,
                    holder.face_me);

            holder.time.setText(DateTimeUtils.toRelativeDateLabelShort(
                    messgeDao.getMsgTime()) + "");

            // Each row's content is parsed as a recording to get its file path for the play
            // listeners, whatever its subtype.
            initAudioMe(convertView, holder.layout_recorder_me, JsonUtils
                    .parseRecorder(
                            messgeDao.getContentJson()).getFilePath());
            initAudioHe(convertView, holder.layout_recorder_he, JsonUtils
                    .parseRecorder(
                            messgeDao.getContentJson()).getFilePath());
            // 同意转接咨询师
            MessgeDao tmpdao = JsonUtils
                    .parseSessionMessage(messgeDao.getContentJson());
            // Wired on every row, but the transfer buttons are only visible for 207005 rows.
            initBtnTransfer(holder, tmpdao, messgeDao.getMsgID());
            // A list of one row (or none) always shows the time header. Otherwise getPosition
            // decides from the times list.
            if (dataList.size() <= 1) {
                AppCommonUtils.showView(holder.layout_time);
            } else {
                if (getPosition(position)) {
                    AppCommonUtils.showView(holder.layout_time);
                } else {
                    AppCommonUtils.hideView(holder.layout_time);
                }
            }
            // 如果显示的是发送失败，允许点击重新发送
            holder.image_false.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The retry dialog opens only for msgID -10. Taps in other states do nothing.
                    if (msgId == -10) {
                        DefaultPopup popup = new DefaultPopup(
                                selfContext, "提示", "重新发送?");
                        popup.setConfirmListener(new FinishCallback() {

                            @Override
                            public void onFinish(Object result) {
                                // 重新发送
                                sendAgain(messgeDao);
                            }
                        });
                        popup.show();
                    }
                }
            });

            return convertView;
        }
    }

    // 根据msgId显示发送状态
    public void initMsgState(DataHolder holder, int msgId) {
        // -1 hides both the progress bar and the retry icon, -9 shows the progress bar, and -10
        // shows the retry icon. Other ids, such as -2 or server ids, leave both as they were.
        if (msgId == -1) {
            AppCommonUtils.hideView(holder.me_mesg_progress);
            AppCommonUtils.hideView(holder.image_false);
        } else {
            if (msgId == -9) {
                AppCommonUtils.showView(holder.me_mesg_progress);
                AppCommonUtils.hideView(holder.image_false);
            } else {
                if (msgId == -10) {
                    AppCommonUtils.hideView(holder.me_mesg_progress);
                    AppCommonUtils.showView(holder.image_false);
                }
            }
        }
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById. Each field
     * is assigned once when the row is inflated.
     */
    public final class DataHolder {
        LinearLayout layout_chat_he;
        RelativeLayout layout_chat_me, layout_notice;
        RelativeLayout layout_time;
        TextView time;
        // 声音和文本容纳布局
        LinearLayout layout_vioce_and_text_me;
        LinearLayout layout_text_and_vioce_he;

        // 非法页面布局
        RelativeLayout layout_illegal;

        // 临时对话,转移群聊
        LinearLayout layout_transfer;
        Button transfer_btn_cancel;// 拒绝
        Button transfer_btn_ok;// 同意

        ImageView face_he, face_me;
        TextView content_he;
        TextView content_me;
        TextView tv_he_nick;
        TextView tv_notice;
        TextView transfer_tv_text;// 助理邀请 某某人加入会话
        // 语音布局控制
        TextView tv_re_time_he;
        LinearLayout layout_recorder_he;
        TextView tv_re_time_me;
        LinearLayout layout_recorder_me;

        ImageView he_image_view;
        ImageView me_image_view;
        ImageView image_false;
        ProgressBar me_mesg_progress;
    }

    /**
     * 判断这个item是否需要显示时间
     * 
     * @param position
     * @return
     */
    public boolean getPosition(int position) {
        // Returns true when the position matches a position stored in times. It scans the whole
        // list, so each row draw costs one pass over the headers.
        boolean flag = false;
        int len = times.size();
        for (int i = 0; i < len; i++) {
            int p = times.get(i).getPosition();
            if (position == p) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Marks position 0 and then each message whose gap from the last marked message, measured by
     * DateTimeUtils.minutesBetween, is at least TIME_INTERVAL. The position is written onto the
     * message itself.
     */
    public void initShowTime() {
        int lenSize = dataList.size();
        if (lenSize >= 1) {
            times.clear();
            // 显示第一条
            MessgeDao dao = new MessgeDao();
            dao.setMsgTime(dataList.get(0).getMsgTime());
            dao.setPosition(0);
            times.add(dao);
            for (int i = 0; i < lenSize; i++) {
                // Index 1 is skipped, so it never gets a header. Index 0 is compared with itself,
                // giving a gap that stays below 5, so it is not added twice.
                if (i != 1) {
                    MessgeDao tempdao = dataList.get(i);
                    long msgTime = tempdao.getMsgTime();
                    long diff = DateTimeUtils.minutesBetween(
                            times.get(times.size() - 1).getMsgTime(), msgTime);

                    // For example, if the gap from the last marked message is 4, the row is
                    // skipped; if it is 9, the row is marked and later rows are measured from it.
                    if (diff >= TIME_INTERVAL) {
                        tempdao.setPosition(i);
                        times.add(tempdao);
                    }
                }
            }
        }
    }

    /**
     * 设置转接邀请的拒绝和同意按钮
     * 
     * @param holder
     * @param dao
     * @param msgId
     */
    public void initBtnTransfer(DataHolder holder, final MessgeDao dao,
            final int msgId) {

        // Reject deletes the invitation message by its id. Accept stores a greeting from the
        // inviter and opens a 207 chat with that person in the same session.
        holder.transfer_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMsgById(msgId);
            }
        });
        holder.transfer_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换到会话内，显示咨询信息
                long sessId = dao.getSessId();
                MessgeDao imdao = new MessgeDao();

                imdao.setContentJson("您好，我是" + dao.getPublisher()
                        + "，请问有什么能帮到您！");
                // The greeting's msgID is set to the inviter's publish id.
                imdao.setMsgID(dao.getPublishID());
                imdao.setMsgType(207);
                imdao.setSessId(sessId);
                imdao.setObjId(dao.getPublishID());// 私聊ID与助理ID一样
                imdao.setChatId(dao.getPublishID());
                imdao.setChatName(dao.getPublisher());
                imdao.setChatIcon(dao.getPublisherIcon());
                imdao.setPublisher(dao.getPublisher());
                imdao.setPublisherIcon(dao.getPublisherIcon());
                imdao.setPublishID(dao.getPublishID());
                imdao.setReadState(0);
                imdao.setMsgSubType(207001);
                imdao.setMsgTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));

                // 将数据插入数据库里
                ChatMessageDb.getInstance().insertChatMsgReturnId(imdao);
                // 将数据放入最外层会话列表里
                ChatMessageDb.getInstance().updateLastMsgContent(imdao);

                // The new chat is keyed by the inviter's publish id and the invitation's sessId,
                // with type 207.
                ActivityNavigator.startGroupChat(selfContext,
                        dao.getPublishID(), 207, sessId,
                        dao.getPublisher(), dao.getPublisherIcon());

            }
        });
    }

    /**
     * 删除会话
     */
    public void deleteMsgById(int msgId) {
        // The list is changed only if the database delete reports success. Only the first row with
        // that msgID is removed, and the loop stops before the shortened list is read again.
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

    public void initAudioView(LinearLayout layout, MessgeDao messgeDao,
            TextView tv_re_time) {
        // Shows the duration with a trailing " and widens the bubble according to
        // AudioRecorderPlayer.calcTimeWidth. A content string that does not parse to a recording
        // leaves the bubble unchanged.
        RecorderDao dao = JsonUtils
                .parseRecorder(messgeDao.getContentJson());
        if (dao != null) {
            tv_re_time.setText(dao.getTime() + "\"");
            // 设置录制时间布局的可变长度
            int width = AudioRecorderPlayer.calcTimeWidth(selfContext,
                    dao.getTime());
            LogUtil.log(TAG, "生成width：" + width);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout
                    .getLayoutParams();
            // Changes the width in the existing LayoutParams, which must be LinearLayout params
            // because of the cast above.
            params.width = width;
            layout.setLayoutParams(params);
        }
    }

    /**
     * 自己发送的
     */
    public void initAudioMe(final View view,
            final View layoutRecorderMe, final String path) {
        // 监听录音
        layoutRecorderMe.setOnClickListener(new View.OnClickListener() {

            // The file exists check is made against the external files path plus the stored path.
            // If the file is present it plays; if not, it is downloaded with no listener, so
            // playback needs another tap.
            @Override
            public void onClick(View v) {
                // 执行播放
                String localPath = AppCommonUtils
                        .getExternalFilesPath(App.getApp())
                        + path;
                File file = new File(localPath);
                if (file.exists()) {
                    LogUtil.log(TAG, "开始播放：" + path);
                    // The completion listener puts the idle frame back on whichever own-side view
                    // is current when playback ends.
                    AudioRecorderPlayer.getInstance().play(path,
                            new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    audioViewMe
                                            .setBackgroundResource(R.drawable.v_anim3);
                                }
                            });

                    // Resets the old animation before storing the new view, so starting a second
                    // bubble stops the first one's animation.
                    clearAudioAnima();
                    audioViewMe = view.findViewById(R.id.id_recorder_anim_me);
                    audioViewMe
                            .setBackgroundResource(R.drawable.play_audio_anima);
                    AnimationDrawable animationDrawable = (AnimationDrawable) audioViewMe
                            .getBackground();
                    animationDrawable.start();
                } else {
                    // The downloader is created on first use and then reused.
                    if (audioLoad == null) {
                        audioLoad = new AudioDownloader(selfContext);
                    }
                    audioLoad.downloadAudio(path, null);
                }

            }
        });
    }

    /**
     * 他人发送的
     */
    public void initAudioHe(final View view,
            final View layoutRecorderHe, final String path) {
        // Same as the own-side player, except that a missing file is downloaded and then played
        // automatically.
        layoutRecorderHe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 执行播放
                String localPath = AppCommonUtils
                        .getExternalFilesPath(App.getApp())
                        + path;
                File file = new File(localPath);
                if (file.exists()) {
                    LogUtil.log(TAG, "开始播放：" + path);
                    AudioRecorderPlayer.getInstance().play(path,
                            new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    audioViewHe
                                            .setBackgroundResource(R.drawable.v_anim3_left);
                                }
                            });
                    clearAudioAnima();
                    audioViewHe = view.findViewById(R.id.id_recorder_anim_he);
                    audioViewHe
                            .setBackgroundResource(R.drawable.play_audio_anima_left);
                    AnimationDrawable animationDrawable = (AnimationDrawable) audioViewHe
                            .getBackground();
                    animationDrawable.start();
                } else {
                    if (audioLoad == null) {
                        audioLoad = new AudioDownloader(selfContext);
                    }
                    // 下载完成后播放
                    audioLoad.downloadAudio(path, new AudioDownloader.DownloadListener2() {
                        @Override
                        public void onfinish() {
                            // Runs when the download finishes, starting playback and the animation
                            // exactly as the direct-play branch does.
                            LogUtil.log(TAG, "下载完成，开始播放：" + path);
                            AudioRecorderPlayer.getInstance().play(path,
                                    new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            audioViewHe
                                                    .setBackgroundResource(R.drawable.v_anim3_left);
                                        }
                                    });
                            clearAudioAnima();
                            audioViewHe = view
                                    .findViewById(R.id.id_recorder_anim_he);
                            audioViewHe
                                    .setBackgroundResource(R.drawable.play_audio_anima_left);
                            AnimationDrawable animationDrawable = (AnimationDrawable) audioViewHe
                                    .getBackground();
                            animationDrawable.start();
                            // Redraws the list after a downloaded message starts playing.
                            notifyAllData();

                        }
                    });
                }

            }
        });
    }

    /**
     * 设置图片显示格式
     * 
     * @param imageView
     *            需要显示的imageView
     * @param paths
     *            图片信息列表
     */
    public void setSingleImage(final ImageView imageView,
            ArrayList<ImageDao> paths) {
        // Shows only the first image of the message. An empty list leaves the view's size and
        // picture untouched.
        if (paths.size() > 0) {
            final ImageDao imageDao = paths.get(0);
            String imagePath = imageDao.getPicturePath();
            final ArrayList<String> popImages = new ArrayList<String>();
            popImages.add(imagePath);
            // 获取图片大小
            int imageThumbType = 1;
            // Thumbnail type 1 picks which stored size AppCommonUtils.buildFacesPath returns for
            // the image.
            String path = AppCommonUtils.buildFacesPath(imagePath,imageThumbType);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView
                    .getLayoutParams();
            // The scaled size comes from AppCommonUtils.scaleImageDao. A non-positive height there
            // means no size is known.
            ImageDao imageAfter = AppCommonUtils.scaleImageDao(
                        selfContext, imageDao);

            // Without a known size, a square of half the usable width is used. At density 3 on a
            // 1080 px screen: 1080 − 120 = 960, so the square is 480 px.
            int px_with = getSinglePicWidth() / 2;
            int po = imageAfter.getPictureHeight();
            if (po > 0) {
                    lp.width = imageAfter.getPictureWidth();
                    lp.height = imageAfter.getPictureHeight();
            } else {
                    lp.width = px_with;
                    lp.height = px_with;
            }
            
            imageView.setLayoutParams(lp);
            picassoUtil.loadImage(path, imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a full-screen viewer holding only this image's path.
                    PhotoPopWindow photoPop = new PhotoPopWindow(selfContext,
                            popImages, picassoUtil);
                    photoPop.show();

                }
            });
        }
    }

    /**
     * 获取单张图片可用的宽度
     * 
     * @return
     */
    public int getSinglePicWidth() {
        // Display width minus 40 dp, the width a single picture may take.
        return selfContext.getWindowManager().getDefaultDisplay().getWidth()
                - DensityUtils.dip2px(selfContext, 40);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(TAG, "requestCode:" + requestCode + " resultCode:"
                + resultCode);
        // For a picked picture, the upload starts only with RESULT_OK and a non-null Intent. A
        // null Intent returns before the result-code checks below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case TYPE_PHOTO:
                if (data != null) {
                    Uri imageUri = data.getData();
                    LogUtil.log(TAG, "imageUri = " + imageUri);
                    // Added to the list that picture_btn emptied before the pick, so this round
                    // normally holds just this URI.
                    picUris.add(imageUri);
                    // 显示正在上传窗口
                    popWindowLoding = new RotatingLoadingPopup(
                            selfContext);
                    popWindowLoding.show();
                    // Decoding and encoding happen on a new thread. The popup is closed later by
                    // the 40010 reply or by an IOException.
                    uploadImageThred();
                } else {
                    return;
                }
                break;
            default:
                break;
            }
        }
        // These result codes are checked whatever the request code was. 1001 closes this screen
        // and passes 1001 on, 1002 empties the shown list only, and 10086 fills the advice popup.
        if (resultCode == 1001) {
            selfContext.setResult(1001);
            selfContext.finish();
        } else if (resultCode == 1002) {

            // 清空消息
            dataList.clear();
            notifyAllData();

        } else if (resultCode == 10086) {
            // 操作建议界面返回值
            String security_name = data
                    .getStringExtra("OPERATIONSUGGESTION_SECURITY_NAME");
            String security_code = data
                    .getStringExtra("OPERATIONSUGGESTION_SECURITY_CODE");
            String security_marketType = data
                    .getStringExtra("OPERATIONSUGGESTION_SECURITY_MARKET_TYPE");
            // Relies on operationSuggestionPop having been made by an earlier tap on
            // operation_btn.
            operationSuggestionPop.setSecurityInfo(security_name, security_code,
                    security_marketType);
        }
    }

    /**
     * Moves the decoding and encoding in uploadImage off the UI thread.
     */
    public void uploadImageThred() {
        // 启动线程
        new Thread(new Runnable() {
            public void run() {
                uploadImage();
            }
        }).start();

    }

    /**
     * Runs on the worker thread started by uploadImageThred. Each picture is sampled so its long
     * side is near 950 before encoding. An IOException closes the loading popup and shows a failure
     * toast; an undecodable picture skips that picture, and the send threshold in the 706 handler is
     * then not reached.
     */
    public void uploadImage() {
        int size = picUris.size();
        for (int i = 0; i < size; i++) {
            try {
                // 向文件服务发送获取文件存放路径请求
                Bitmap bitmap = getThumbnail(picUris.get(i), 950);
                if (bitmap != null) {
                    saveAndReqUploadImage(bitmap, i, false);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Posted to the main thread because this code runs on the worker thread, and the
                // popup and toast must be touched from the UI thread.
                delayedHandler.post(new Runnable() {
                    public void run() {
                        popWindowLoding.dismiss();
                        LogUtil.showToast(selfContext, "发送失败");
                    }
                });
            }
        }
    }

    /**
     * 复制聊天数据库到私有目录下
     */
    public void copyDBFile() {
        // userID is set only here, and every outgoing message uses it as the publish id, so this
        // must run before any send. Copies the per-user database file cache_<userID>.db to
        // private files.
        userID = App.getApp().getUserHelper().getUserInfoDao()
                .getUserId();
        // The source is the app's databases folder and the copy goes to getFilesDir(), both named
        // after the current userID.
        String filePath = "/data/data/com.torsalio.tgw/databases/cache_" + userID
                + ".db";

        String dbPatch = getFilesDir().getPath() + "/cache_" + userID
                + ".db";
        FileUtil2.copyFile(filePath, dbPatch);
    }

    public void saveAndReqUploadImage(Bitmap photo, int msgSeqId,
            boolean isPng) {
        // Encodes one picture, records its size and path in imagePaths, and submits the bytes with
        // three requested size variants. msgSeqId here is the picture's index in picUris.
        byte[] bytes = null;
        ImageDao imagejson = new ImageDao();
        // The PNG branch encodes at the current size and leaves the recorded width and height at
        // 0. The only call in this class passes false.
        if (isPng) {
            bytes = BitmapUtils.toPngBytes(photo);
        } else {
            // 压缩原始图片
            int[] bitmapWH = AppCommonUtils.computeScaledSize(photo.getWidth(),
                    photo.getHeight(), 950,
                    950);
            // computeScaledSize is given a 950 × 950 bound, and the size it returns is both the
            // stored dimensions and the scaling target.
            imagejson.setPictureWidth(bitmapWH[0]);
            imagejson.setPictureHeight(bitmapWH[1]);
            LogUtil.log(TAG, "源W:" + photo.getWidth() + "，源H：" + photo.getHeight()
                    + ",压缩W：" + bitmapWH[0] + "，压缩H：" + bitmapWH[1]);
            photo = Bitmap.createScaledBitmap(photo, bitmapWH[0], bitmapWH[1],
                    true);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG at quality 90. The byte length becomes the file size reported in the request.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            bytes = baos.toByteArray();
        }

        // The timestamp, with milliseconds, names the file and the variant paths, and is parsed as
        // a long below. It has 17 digits, so it fits in a long.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String date = sDateFormat.format(new Date());
        FileDao fileDao = null;
        // The base path holds no size folder; the three variants go to subfolders named by
        // FileUtil.getSizeDirName.
        String savePath = "/tgw_web_img/chat_img/" + date + ".jpg";
        ArrayList<FileDao> daos = new ArrayList<FileDao>();
        // Three variants are requested under one name: index 0 is 480 px at quality 80, index 1 is
        // 950 px at quality 80, and index 2 is 200 px at quality 100 with path type 2. The
        // subfolder comes from FileUtil.getSizeDirName(i), so the index order here must match
        // it.
        for (int i = 0; i < 3; i++) {
            int size = 0;
            int quality = 80;
            int filePathType = 1;
            switch (i) {
            case 0:
                size = 480;
                quality = 80;
                break;
            case 1:
                size = 950;
                quality = 80;
                break;
            case 2:
                size = 200;
                filePathType = 2;
                quality = 100;
                break;
            }
            fileDao = new FileDao();
            fileDao.setWith(size);
            fileDao.setHeight(size);
            fileDao.setPath("/tgw_web_img/chat_img/"
                    + FileUtil.getSizeDirName(i) + "/" + date
                    + ".jpg");
            fileDao.setType(filePathType);
            fileDao.setQuality(quality);
            daos.add(fileDao);
        }
        // 将图片拼接成JSON字符
        String jsonImage = JsonUtils.imageToJson(imagejson);
        LogUtil.log(TAG, "imageJson：" + jsonImage);
        // 记录该图片信息（暂时用作发送消息赋值）
        ImageDao imageDao = new ImageDao();
        // 赋值文件保存路径
        imageDao.setPicturePath(savePath);
        // The picture id stored is the list index passed in, not a database sequence id.
        imageDao.setPictureID(msgSeqId);
        imageDao.setPictureWidth(imagejson.getPictureWidth());
        imageDao.setPictureHeight(imagejson.getPictureHeight());
        imageDao.setPicturePublishTime(Long.valueOf(date));
        if (!AppCommonUtils.isEmptyString(jsonImage)) {
            imageDao.setPictureDescriber(jsonImage);
        }
        // Added before the upload request is sent, so reqGroupSendMessagePic can use it once the
        // 706 replies reach the threshold.
        imagePaths.add(imageDao);
        // 设置成功即上传一张
        uploadAddOne();
        // 记录文件上传需要相关信息
        ResponseFileDao reqFileDao = new ResponseFileDao();
        reqFileDao.setMsgSeqId(msgSeqId);
        reqFileDao.setPath(savePath);
        reqFileDao.setFileSize(bytes.length);
        reqFileDao.setContext(bytes);
        reqFileDao.setFileDaos(daos);
        // Sends the bytes and the variant list; the reply comes back as code 706.
        FileRequests.sendFileList(this, reqFileDao);
    }

    public int uploadAddOne() {
        // Called from both the worker thread and the 706 handler, and compared in the 706 handler
        // against twice the number of picked pictures.
        uploadImageNumber = uploadImageNumber + 1;
        return uploadImageNumber;
    }

    /**
     * The running total for the 706 threshold. Only uploadAddOne changes it.
     */
    int uploadImageNumber = 0;

    /**
     * 压缩
     * 
     * @param uri
     * @param unitSquare
     * @return
     * @throws FileNotFoundException
     * @throws IOException
     */
    public Bitmap getThumbnail(Uri uri, int unitSquare)
            throws FileNotFoundException, IOException {
        // Reads the image twice: first only the bounds, then the pixels with a power-of-two sample
        // size so the decoded long side stays near unitSquare.
        Bitmap tmp;
        InputStream in = getContentResolver().openInputStream(uri);

        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, so a large
        // photo costs no memory at this step.
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(in, null, onlyBoundsOptions);
        in.close();

        // A size of -1 means the stream was not a decodable image, and null is returned.
        // uploadImage skips such pictures.
        if ((onlyBoundsOptions.outWidth == -1)
                || (onlyBoundsOptions.outHeight == -1))
            return null;

        // Uses the longer side so portrait and landscape pictures are limited the same way.
        int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight
                : onlyBoundsOptions.outWidth;

        double ratio = 1.0D;
        if (originalSize > unitSquare) {
            // Both operands are ints, so the division rounds down before becoming a double: 3000 /
            // 950 gives 3.0, and 1000 / 950 gives 1.0.
            ratio = originalSize / unitSquare;
        }

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // For a 3000 px long side: ratio 3 gives sample size 2, so decoding returns a 1500 px long
        // side, which saveAndReqUploadImage then scales to the 950 bound.
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        in = getContentResolver().openInputStream(uri);
        tmp = BitmapFactory.decodeStream(in, null, bitmapOptions);
        in.close();
        return tmp;
    }

    private int getPowerOfTwoForSampleRatio(double ratio) {
        // Rounds down to a power of two: ratio 5 gives 4 and ratio 3 gives 2. A ratio below 1
        // gives 0 from highestOneBit and is raised to 1, meaning no subsampling.
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0)
            return 1;
        else
            return k;
    }

    @Override
    protected void onStop() {
        // Stops playback and resets the animation when the screen is no longer visible, so audio
        // does not keep playing behind another screen.
        super.onStop();
        LogUtil.log(TAG, "onStop");
        stopPlay();
        clearAudioAnima();
    }

    public void clearAudioAnima() {
        // Each view gets its idle frame back and its reference is dropped, so a later completion
        // callback has no old view to change.
        if (audioViewMe != null) {
            audioViewMe.setBackgroundResource(R.drawable.v_anim3);
            audioViewMe = null;
        }
        if (audioViewHe != null) {
            audioViewHe.setBackgroundResource(R.drawable.v_anim3_left);
            audioViewHe = null;
        }
    }

    public void stopPlay() {
        // Stops playback through the shared AudioRecorderPlayer, so whatever is playing stops.
        AudioRecorderPlayer.getInstance().stopPlaying();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log(TAG, "onResume");
    }

    /**
     * 初始化键盘监听
     */
    public void initKeyListener() {
        // 切换语音和文本选择按钮监听
        iv_switch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the emoji panel and then swaps the text box for the record button or
                // back. The keyboard is hidden only when switching to voice.
                showOrHindLayout(SHOWTYPE_PHOTE);// 隐藏表情布局
                if (editext.getVisibility() == View.VISIBLE) {
                    AppCommonUtils.hideView(editext);
                    AppCommonUtils.showView(recordButton);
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
                // Closes the more panel if it is open, so only the emoji panel is shown, then
                // switches back to the text box if voice mode was on.
                if (operation_layout.getVisibility() == View.VISIBLE) {// 如果更多操作打开
                    showOrHindMoreLayout();
                }
                AppCommonUtils.hideKeyboardIfActive(selfContext);
                showOrHindEmojiLayout();
                // 切换到文本输入框
                if (editext.getVisibility() != View.VISIBLE) {
                    AppCommonUtils.showView(editext);
                    AppCommonUtils.hideView(recordButton);
                }
            }
        });
        // 设置发送和更多按钮的切换
        editext.addTextChangedListener(textWatcher);

        // 监听获取焦点
        editext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the box gains focus both panels close, and the emoji fragment is pointed at
                // this box again.
                LogUtil.log(TAG, "onFocusChange = " + hasFocus);
                if (hasFocus) {
                    AppCommonUtils.hideView(center_layout);
                    AppCommonUtils.hideView(operation_layout);
                    fragmentFace.setTextView(editext);
                }
            }
        });
        // 点击输入框监听
        editext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap closes both panels and then focuses the box and opens the keyboard.
                AppCommonUtils.hideView(center_layout);
                AppCommonUtils.hideView(operation_layout);
                AppCommonUtils.focusAndShowKeyboard(editext);
            }
        });
        picture_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous round's pictures before opening the picker, so uploadImage
                // and the 706 threshold count only this pick.
                imagePaths.clear();
                picUris.clear();
                AppCommonUtils.hideKeyboardIfActive(selfContext);
                showOrHindLayout(SHOWTYPE_PHOTE);
                toPhotoActivity();
            }
        });

    }

    /**
     * Posts the delayed scroll in setSelection. It is created on the main thread with the
     * activity, so the post runs on the UI thread.
     */
    private Handler ediHandler = new Handler();

    /**
     * 文本输入框监听，让更多按钮和发送按钮间切换
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // 如果含有内容 发送按钮显示，更多按钮隐藏
            if (!AppCommonUtils.isEmptyString(editext.getText().toString())) {
                // Non-empty text shows the send button in place of the more button; empty text
                // switches them back. The check runs on every change.
                AppCommonUtils.showView(quiz_btn);
                AppCommonUtils.hideView(more_btn);
            } else {
                AppCommonUtils.showView(more_btn);
                AppCommonUtils.hideView(quiz_btn);
            }
        }
    };

    /**
     * 设置listview Item位置
     */
    public void setSelection() {
        // Scrolls to the end only if the end was visible at the last scroll change, so a reader
        // looking at older rows is not pulled down. The delay lets the resize finish first.
        if (lastItemIsShow) {
            ediHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pull_view.getRefreshableView()
                            .setSelection(dataList.size());
                }
            }, 200);
        }
    }

    /**
     * 根据类型隐藏或显示布局
     * 
     * @param type
     */
    public void showOrHindLayout(int type) {
        // Only SHOWTYPE_EMOJI toggles; SHOWTYPE_PHOTE hides the emoji panel and SHOWTYPE_ALL does
        // nothing.
        switch (type) {
        case SHOWTYPE_ALL:
            break;
        case SHOWTYPE_EMOJI:
            showOrHindEmojiLayout();
            break;
        case SHOWTYPE_PHOTE:
            AppCommonUtils.hideView(center_layout);
            break;
        }
    }

    /**
     * 显示或隐藏中间表情区域
     */
    public void showOrHindEmojiLayout() {
        // Opening the panel shrinks the list, so the same end-of-list rule as the keyboard path is
        // applied.
        if (center_layout.getVisibility() == View.VISIBLE) {
            AppCommonUtils.hideView(center_layout);
        } else {
            AppCommonUtils.showView(center_layout);
            setSelection();
        }
    }

    /**
     * 显示或隐藏更多界面
     */
    public void showOrHindMoreLayout() {
        // Opening hides the keyboard first, and like the emoji panel it keeps the newest row in
        // view.
        if (operation_layout.getVisibility() == View.VISIBLE) {
            AppCommonUtils.hideView(operation_layout);
        } else {
            AppCommonUtils.hideKeyboardIfActive(selfContext);
            AppCommonUtils.showView(operation_layout);
            setSelection();
        }
    }

    /**
     * 图片相关
     */
    public void toPhotoActivity() {
        // Picks one image from external media. The result returns to onActivityResult with request
        // code TYPE_PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        selfContext.startActivityForResult(intent, TYPE_PHOTO);
    }

    /**
     * 添加表情布局
     */
    public void addEmojiLayout() {
        // A new fragment is made on each call, so isAdded is false and the add branch runs. It is
        // placed in center_layout, which the emoji toggle shows and hides.
        fragmentFace = new FragmentFace();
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key first closes an open emoji panel, then an open more panel, and only when both
        // are gone does the default handling run, such as leaving the screen on back. The key
        // counts as unhandled when a panel was closed.
        boolean flag = false;
        if (center_layout != null && center_layout.getVisibility() != View.GONE) {
            center_layout.setVisibility(View.GONE);
        } else if (operation_layout != null
                && operation_layout.getVisibility() != View.GONE) {
            operation_layout.setVisibility(View.GONE);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        // Enter is consumed on both down and up events: the keyboard is hidden and the input box
        // never receives a newline.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(selfContext.getCurrentFocus()
                        .getWindowToken(), 0);
            }
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    @Override
    protected void setLayout() {
        // BaseActivity calls this to set the content view. onCreate looks up views after
        // super.onCreate, so this layout must be set before that.
        setContentView(R.layout.activity_group_chat_msg_back);
    }
}

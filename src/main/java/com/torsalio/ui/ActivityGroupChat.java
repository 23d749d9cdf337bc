/*
 * Shows one chat conversation, group or one-to-one, and lets the user send text, voice, images and
 * structured stock or holdings messages into it. onCreate reads the intent extras and derives an
 * identity from the chat type and session id. It then builds the input panels, registers
 * service-channel receivers and loads pages of stored messages on a background pool; handler
 * prepends each page to dataList on the main thread. Each outgoing message is appended with msgID
 * -9, stored in ChatMessageDb, keyed in memoryData by its row id and sent with that id as sequence
 * id; the 40010 receiver later marks it -1 or -10. Incoming messages arrive through whriteFinish,
 * and DataAdapter picks one of fifteen row layouts from each message's sub type and msgID.
 */
package com.torsalio.ui;

import com.torsalio.topiclibrary.editor.EmojiHelper;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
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

import com.google.gson.Gson;
import com.torsalio.api.ParamApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.base.SpanClickTouchListener;
import com.torsalio.callback.FinishCallback;
import com.torsalio.callback.WriteListener;
import com.torsalio.dao.ChatSendDataDao;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.FileDao;
import com.torsalio.dao.FragmentOpenTelDao;
import com.torsalio.dao.GroupDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.InvestmentLinkDao;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.PositionDiagnosisDao;
import com.torsalio.dao.RecorderDao;
import com.torsalio.dao.TelPhotoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.response.ResponseFileDao;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.enums.ServiceVersion;
import com.torsalio.executor.ExecutorHolder;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityListenerRegistry;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.AudioDownloader;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.popwindows.ChatPhonePopup;
import com.torsalio.popwindows.DefaultPopup;
import com.torsalio.popwindows.PhotoPopWindow;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.FileRequests;
import com.torsalio.request.GroupRequest;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.response.FileParser;
import com.torsalio.response.GroupResponseParser;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.topiclibrary.editor.TagSpanParser;
import com.torsalio.topiclibrary.listeners.LinkClickListener;
import com.torsalio.topiclibrary.model.LinkModel;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.AudioRecorderPlayer;
import com.torsalio.utils.BitmapUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.SensitiveWordFilter;
import com.torsalio.widget.AndroidBug5497Workaround;
import com.torsalio.widget.AudioRecordButton;
import com.torsalio.widget.ChicangItemWidget;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.TextViewFixTouchConsume;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrFrameLayout;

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
import java.util.List;
import java.util.Objects;

public class ActivityGroupChat extends BaseNormalActivity implements View.OnLayoutChangeListener, FinishCallback, WriteListener {
    // 聊天身份
    private static final int GROUP_CHAT = 1;
    /**
     * Conversation identities set by initConversationIdentity. addTogreet accepts only values from
     * PRIVATE_LETTER to TYPE_FIVE_PRIVATE_LETTER, so the order of these numbers matters: an
     * identity placed outside 2 to 7 gets no greeting. identity stays 0 when the chat type is
     * neither 207 nor 208.
     */
    private static final int PRIVATE_LETTER = 2;
    private static final int INVESTMENT_CONSULTING = 3;
    private static final int CUSTOMER_SERVICE_CONSULTING = 4;
    private static final int TRANSFER = 5;
    private static final int TACTICS = 6;
    private static final int TYPE_FIVE_PRIVATE_LETTER = 7;
    /**
     * Request code for ActivityInvestAct.launch from complaint_btn. A result that comes back with
     * ActivityInvestAct.ACT_MARK carries a nick, which is put into the input box as an @ mention.
     */
    public static final int ACT = 104;
    /**
     * Colour passed to TagSpanParser for the tag links drawn inside text rows.
     */
    private static final int TGWLINKCOLOR = Color.parseColor("#4279ba");
    private static final String TAG = ActivityGroupChat.class.getSimpleName();
    /**
     * Static, so it is shared by every instance of the screen. clearObjUnreadState marks the
     * session read only while it is true and then resets it.
     */
    public static boolean isStart = false;
    private App app = null;
    /**
     * 附加功能切换
     */
    public static final int ADDITIONAL_OPERATION_SUGGESTION = 101; // 操作建议
    /**
     * Values of the intent extra TRANSFER_REFRESH_ADDITIONAL; 0 means no extra action.
     * toAdditianalActivity acts on 101, 102 and 103 when the screen opens. onActivityResult
     * finishes the screen for any non-zero value when a returning result matches none of its own
     * cases.
     */
    public static final int ADDITIONAL_POSITION_DIAGNOSIS = 102; // 持仓诊断
    public static final int ADDITIONAL_OSTOCK_ADVISORY = 103;// 股票咨询
    public static final int ADDITIONAL_EXPERIENCE_VERSION = 105;// 体验版本

    // 各类消息显示不同UI的标识符
    public static final int ASSISTANT_INTERVENTION = 1;// 助理干预
    /**
     * Each HE and ME pair shares one message sub type. getItemViewType picks the ME variant when
     * msgID is -1, -2, -9 or -10, the markers used for rows written by this user.
     */
    public static final int NORMAL_CONTENT_HE = 2;// 普通文本对方
    public static final int NORMAL_CONTENT_ME = 3;// 普通文本自己
    public static final int NORMAL_IMAGE_HE = 4; //普通图片对方
    public static final int NORMAL_IMAGE_ME = 5;// 普通图片自己
    public static final int NORMAL_VOICE_HE = 6;// 普通语音对方
    public static final int NORMAL_VOICE_ME = 7;// 普通语音自己
    public static final int NORMAL_LINK_HE = 8;// 普通链接对方
    public static final int NORMAL_SHARE_HE = 9;// 普通分享对方
    public static final int NORMAL_SHARE_ME = 10;// 普通分享自己
    public static final int NORMAL_GEGU_ME = 11; // 个股
    public static final int NORMAL_CHICANG_ME = 12; // 持仓
    public static final int NORMAL_JIANYI_HE = 13; // 证券建议
    public static final int NORMAL_DEFAULT = 14;// 默认

    /**
     * Row view types 0 to 14 are also the ListView recycling bucket indexes. getViewTypeCount
     * returns 15, so a new type must stay below that count, or the count must be raised with it.
     */
    public static final int MESSAGE_VIOLATION = 0; // 消息违规
    public static final int HAVE_ASSISTANT_LIST = 999;
    public static final int NEED_TO_GREET = 888;
    /**
     * what codes for handler: OPERATION_SUGGESTION_FINISH and OPERATION_SUGGESTION_FINISH_NO_DATA
     * come from operationSuggestion, REFRESH_DB_DATA from getDBDataNew. mHandler uses its own
     * codes 1 and 2, so codes only need to be distinct within one handler.
     */
    public static final int OPERATION_SUGGESTION_FINISH = 201;
    public static final int REFRESH_DB_DATA = 202;
    public static final int OPERATION_SUGGESTION_FINISH_NO_DATA = 203;
    /**
     * Keys read from the Bundle stored under the intent extra BUNDLE. In a TACTICS conversation
     * the greeting text from this key is the only greeting addTogreet will show.
     */
    public static final String BUNDLE_GREET_MESSAGE = "bundle_greet_message"; // 需要显示的欢迎信息
    public static final String BUNDLE_LH_PHONE = "bundle_lh_phone";

    /**
     * The same object as this, typed as BaseActivity; it is passed to requests, popups and
     * navigation calls.
     */
    private BaseActivity selfContext = this;
    private NewPullToRefreshView pull_view;
    private AudioRecordButton recordButton;
    private ListView my_listview;
    private ImageView iv_switch;
    private ImageView face_btn;
    private Button quiz_btn;
    private TextView picture_btn;
    private EditText editext;
    private FrameLayout center_layout; // 表情布局
    private RelativeLayout operation_layout; // 更多功能布局
    private TextView complaint_btn; // 操作建议
    private Gson gson;
    private TextView position_diagnosisi_btn; // 持仓诊断
    private TextView advisory_btn; // 股票咨询
    private ImageView more_btn;
    /**
     * Minimum drop of pull_view's bottom edge, in pixels, that onLayoutChange treats as the soft
     * keyboard opening. initParentView sets it to a third of the screen height.
     */
    private int keyHeight = 0;
    private LinearLayout ll_notice;
    private ImageView ivNoticeClose;
    /**
     * Starts false. It becomes true when a 20042 service list reply with entries arrives for a
     * TYPE_FIVE_PRIVATE_LETTER chat, or when a 6002 reply reports consult type 1. It switches the
     * action bar to the phone icon and the greeting to the 207999 notice row.
     */
    private boolean isInvestMember = false; // 判断是否为VIP会员

    /**
     * Session id from the BUNDLE_SESS_ID extra. AppCommonUtils reads fields inside it to choose
     * the identity, and it scopes every database query and every incoming-message filter here.
     */
    private long sessId;
    private int objId = -1;
    private String objNick = "";
    /**
     * Chat type from BUNDLE_TO_CHAT_TYPE; the branches here test 207 and 208. It is also the
     * prefix of every sub type, built as type * 1000 + kind, so a text in a 208 chat has sub type
     * 208001.
     */
    private int type = -1;// 207 投教号 208 群聊消息
    private String objFacePath = "";
    /**
     * Number shown by ChatPhonePopup for members. It is replaced by the workroom phone parsed from
     * the first entry of a 20042 reply.
     */
    private String telPhoto = "-"; // 老师电话
    private String mGreetMessage = null;
    private String mLhPhone;
    private int versionid;
    private List<PositionDiagnosisDao> diagnosisDaoList;
    private int additional; // 进入聊天页面时的附加功能
    private Bundle bundleExtra; // 接受bundle

    /**
     * Set by initConversationIdentity and switched to INVESTMENT_CONSULTING by a 6002 reply with
     * consult type 1. The action bar, panel buttons, greeting, bubble background, nick display and
     * link routing all branch on it.
     */
    private int identity; // 聊天身份

    private ImageLoader picassoUtil;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTrans;
    /**
     * Request code for the gallery pick started in toPhotoActivity. onActivityResult handles it
     * only when the result is RESULT_OK.
     */
    final int TYPE_PHOTO = 2;
    /**
     * Picked image Uris for the current send. picture_btn clears this list and imagePaths before
     * each pick. repUploadZipFile waits for a count of twice its size.
     */
    private ArrayList<Uri> picUris = new ArrayList<>();
    /**
     * Upload descriptors that saveAndReqUploadImage adds in the order uploads start.
     * reqGroupSendMessagePic sends only the first entry.
     */
    private ArrayList<ImageDao> imagePaths = new ArrayList<>();
    /**
     * Outgoing messages keyed by the database row id that is also sent as the request sequence id.
     * The 40010 reply carries that id back, so the matching list item can leave the sending state.
     * Entries are removed on success and on failure.
     */
    HashMap<Integer, MessgeDao> memoryData = new HashMap<>();

    /**
     * Login user id, set in copyDBFile during onCreate and written as publishID on outgoing
     * messages. The send methods also declare a local userID for the request, which hides this
     * field inside them.
     */
    private int userID;
    private RotatingLoadingPopup popWindowLoding;

    /**
     * 当前页面最后一条是否在显示
     */
    private boolean lastItemIsShow = true;
    /**
     * Created on the first tap of a voice row whose file is not on disk, then reused.
     */
    private AudioDownloader audioLoad;
    /**
     * Kind of the last send: 1 text, 2 voice, 3 image. Only the value 3 is tested, in the 40010
     * receiver, to attach the pending image message.
     */
    private int sendType = -1;
    /**
     * Image message built by reqGroupSendMessagePic but not yet in dataList. The 40010 receiver
     * appends it once the server accepts it, then clears the field.
     */
    private MessgeDao picMsgDao = null;  // 记录需要回显的图片消息

    /**
     * 每次加载15条聊天数据,相隔5分钟以上就显示时间条
     **/
    private int index = 0; // 已加载的消息位置
    /**
     * index is the number of stored rows already accounted for, used as the offset of the next
     * page query; pageCount is the page size. index grows by pageCount for each non-empty page and
     * by one for each message this screen writes or receives, so new rows do not shift the next
     * older page. For example, after one full page and two sends, index is 17.
     */
    private int pageCount = 15;
    /**
     * Rows in display order, oldest first. The adapter reads it directly, so every change must
     * happen on the main thread and be followed by a notify.
     */
    private ArrayList<MessgeDao> dataList = new ArrayList<MessgeDao>();
    /**
     * Marker rows whose position field names a dataList index that shows a time header.
     * initShowTime rebuilds it and getPosition searches it.
     */
    private ArrayList<MessgeDao> times = new ArrayList<MessgeDao>();
    /**
     * Minutes that must separate a row from the last marker for that row to start a new time
     * header.
     */
    private final int TIME_INTERVAL = 5; // 显示时间条的间隔(分钟)

    /**
     * what codes for mHandler. ClearObjesUnreadThread sends UPDATE_UI and UpdataAndInsertMsgThread
     * sends WRITE_FINISH, both from background threads.
     */
    private final int UPDATE_UI = 1;
    private final int WRITE_FINISH = 2;

    private DataAdapter adapter = null;
    private boolean isTouchPull = false;
    /**
     * Current user's avatar URL from preferences; it is loaded into every face_me view.
     */
    private String myFaceAdress = "";
    private FragmentFace fragmentFace = null;
    /**
     * Arguments to showOrHindLayout: SHOWTYPE_EMOJI toggles the emoji panel and SHOWTYPE_PHOTE
     * hides it. Its switch has no case for SHOWTYPE_ALL.
     */
    final int SHOWTYPE_ALL = 0;
    final int SHOWTYPE_EMOJI = 1;
    final int SHOWTYPE_PHOTE = 2;
    private DataCache2 cacheHelper = null;
    /**
     * Set when a TYPE_FIVE_PRIVATE_LETTER chat has no stored rows. The greeting is then added by
     * the 20042 or 6002 receiver after platform info arrives, rather than at once.
     */
    private boolean needAddtoGreat = false; // 是否在加载完成本地数据之后再显示欢迎信息

    /**
     * Created only on KitKat and later. onDestroy removes its global layout listener when it
     * exists.
     */
    private AndroidBug5497Workaround androidBug5497Workaround;

    /**
     * The order matters. getResult fills type and sessId, which initConversationIdentity needs.
     * identity must be known before initActionBar and initView build the identity-specific UI, and
     * views must exist before initListener. Receivers are registered in initRep before initReq
     * sends the requests they answer. copyDBFile also sets userID, which outgoing messages use as
     * publishID.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate");
        app = (App) getApplication();
        cacheHelper = app.getCacheHelper();
        // Registers for write notifications so whriteFinish receives newly written messages;
        // onDestroy unregisters.
        ActivityListenerRegistry.getInstance().addFinishListener((WriteListener) this);
        getResult();
        initConversationIdentity();
        initActionBar();
        initView();
        initListener();
        initObjInfo();
        initRep();
        getDBDataNew();
        initReq();
        copyDBFile();
        initParentView();
        clearObjsUnread();
    }

    /**
     * 获取当前聊天室的身份
     */
    private void initConversationIdentity() {
        // Type 208 is always a group chat and also records an enter-group analytics event with the
        // group id. Type 207 is split by the code read from sessId: 1 private letter, 2 transfer,
        // 3 investment consulting or tactics, 4 customer service, 5 type-five private letter. Any
        // other code, or any other type, leaves identity unchanged.
        if (type == 208) {
            identity = GROUP_CHAT;
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("action", "click_enter_group_chat");
            map.put("groupid", sessId);
            buriedPointProxy.onEvent(selfContext, map);
        } else if (type == 207) {
            int sessType = AppCommonUtils.getLongCode(sessId);
            if (sessType == 1) {
                identity = PRIVATE_LETTER;
            } else if (sessType == 2) {
                identity = TRANSFER;
            } else if (sessType == 3) {
                // Code 3 is TACTICS only when the stored tactics service id, encoded with kind 4
                // by getEncodedUserId, equals this sessId. An empty preference, a non-numeric
                // value (the NumberFormatException is swallowed) or a different session all fall
                // back to INVESTMENT_CONSULTING.
                String strWeChatId = PreferenceCache.getInstance().getString2("tacticssetting_seviceid", "");
                boolean isValid = false;
                if (!TextUtils.isEmpty(strWeChatId)) {
                    try {
                        int fullWeChatId = Integer.valueOf(strWeChatId);
                        long tacticsGroupId = AppCommonUtils.getEncodedUserId((long) fullWeChatId, 4);
                        if (tacticsGroupId == sessId) {
                            identity = TACTICS;
                            isValid = true;
                        }
                    } catch (NumberFormatException e) {
                    }
                }
                if (!isValid) {
                    identity = INVESTMENT_CONSULTING;
                }
            } else if (sessType == 4) {
                identity = CUSTOMER_SERVICE_CONSULTING;
            } else if (sessType == 5) {
                identity = TYPE_FIVE_PRIVATE_LETTER;
            }
        }
    }

    /**
     * Adds this activity as pull_view's layout listener so that onLayoutChange can detect the
     * keyboard. For example, a display height of 1920 px gives a keyHeight of 640 px.
     */
    public void initParentView() {
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight(); // 屏幕高度
        keyHeight = screenHeight / 3;// 弹起高度为屏幕高度的1/3
        LogUtil.d(TAG, "screenHeight:" + screenHeight + "　keyHeight:" + keyHeight);
        pull_view.addOnLayoutChangeListener(this);

    }

    /**
     * Only group chats (type 208) request group settings for objId.
     */
    public void initObjInfo() {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        if (type == 208) {
            GroupRequest.sendGroupSetting(selfContext, userId, 1, objId, 0, 10, 1);
        }
    }

    /**
     * Reads one page of stored rows off the main thread and hands it to handler as
     * REFRESH_DB_DATA, where dataList is changed. Sessions flagged by isSpecialMarker are read by
     * session, others by type and object; both use index as the offset and pageCount as the limit.
     * index is read on the pool thread but raised only on the main thread after the page arrives,
     * so a second call before that uses the same offset.
     */
    public void getDBDataNew() {
        ExecutorHolder.getLargePool().execute(new Runnable() {
            @Override
            public void run() {
                MessgeDao dao = new MessgeDao();
                dao.setObjId(objId);
                dao.setMsgType(type);
                dao.setSessId(sessId);
                LogUtil.d(TAG, "DBG index：" + index + " pageCount:" + pageCount);
                ArrayList<MessgeDao> dbList = new ArrayList<MessgeDao>();
                if (AppCommonUtils.isSpecialMarker(sessId)) {
                    dbList = ChatMessageDb.getInstance().getPagedChatBySession(dao, index, pageCount);
                } else {
                    dbList = ChatMessageDb.getInstance().getPagedChatByType(dao, index, pageCount);
                }
                // 将集合反过来排序 方便显示
                Collections.reverse(dbList);
                int listSize = dbList.size();
                LogUtil.d(TAG, "DBG 本次读取条数：" + listSize);
                Message msg = new Message();
                msg.what = REFRESH_DB_DATA;
                Bundle bundle = new Bundle();
                // The page travels as a Serializable in the message bundle, and the handler casts
                // it back to ArrayList<MessgeDao>.
                bundle.putSerializable("dbList", dbList);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so every case may touch views
     * and dataList.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // operationSuggestion has already appended the suggestion rows. Transcript mode is
                // turned off so that the explicit selection below decides the scroll position.
                case OPERATION_SUGGESTION_FINISH:
                    my_listview.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                    notifyAllData();
                    my_listview.setSelection(dataList.size());
                    break;
                case REFRESH_DB_DATA:
                    Bundle data = message.getData();
                    ArrayList<MessgeDao> dbList = (ArrayList<MessgeDao>) data.getSerializable("dbList");
                    int listSize = dbList.size();
                    // A non-empty page. A page shorter than pageCount means the oldest row has
                    // been reached, so pull-to-refresh is disabled. In a TACTICS chat addTogreet
                    // runs after every non-empty page, short or full.
                    if (listSize > 0) {
                        index += pageCount;
                        if (listSize < pageCount) {
                            pull_view.setCanRefresh(false);
                            if (identity == TACTICS) {
                                addTogreet();
                            }
                        } else {
                            if (identity == TACTICS) {
                                addTogreet();
                            }
                        }

                        // A type-five chat with history still asks for platform info, but with
                        // needAddtoGreat false the reply adds no greeting.
                        if (identity == TYPE_FIVE_PRIVATE_LETTER) {
                            needAddtoGreat = false;
                            reqPublicPlatforInfo();
                        }
                        // The older page goes in front: the rows already shown are appended to
                        // dbList, which then replaces dataList. With 15 older rows and 5 shown,
                        // dataList grows to 20 and selecting 15 puts the previously first row at
                        // the top.
                        ArrayList<MessgeDao> tempList = new ArrayList();
                        tempList.addAll(dataList);
                        dbList.addAll(tempList);
                        dataList.clear();
                        dataList.addAll(dbList);
                        // All positions have moved, so the time headers are recomputed over the
                        // whole list.
                        initShowTime();
                        my_listview.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                        notifyAllData();
                        my_listview.setSelection(listSize);
                    } else {
                        // 投教消息的欢迎信息在请求个人信息之后添加
                        if (identity != TYPE_FIVE_PRIVATE_LETTER) {
                            addTogreet();
                        } else {
                            needAddtoGreat = true;
                            reqPublicPlatforInfo();
                        }
                        pull_view.setCanRefresh(false);
                        if (!isTouchPull) {
                        }
                    }
                    break;

                case OPERATION_SUGGESTION_FINISH_NO_DATA:
                    LogUtil.showToast(selfContext, "目前投顾老师没有发布操作建议");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns pageCount when selectionPos is at least pageCount, otherwise 0: 20 gives 15 and 10
     * gives 0.
     */
    public int getSelectionPosition(int selectionPos) {
        int selectPostion = 0;
        if (selectionPos >= pageCount) {
            selectPostion = pageCount;
        }
        return selectPostion;
    }

    /**
     * Posts the selection to the list's queue so it runs after the layout that a preceding
     * notifyDataSetChanged schedules.
     */
    private void setListViewPos(int pos) {
        my_listview.post(new Runnable() {
            @Override
            public void run() {
                my_listview.setSelection(pos);
            }
        });
    }

    /**
     * Reads the conversation extras. Missing numeric extras default to 0, so an intent without
     * BUNDLE_TO_CHAT_TYPE leaves type 0 and no identity. The values are also recorded with
     * addStatisMap, and the title is set from objNick.
     */
    public void getResult() {
        sessId = getIntent().getLongExtra("BUNDLE_SESS_ID", 0L);
        objId = getIntent().getIntExtra("BUNDLE_PUBLISH_ID", 0);
        type = getIntent().getIntExtra("BUNDLE_TO_CHAT_TYPE", 0);
        objNick = getIntent().getStringExtra("BUNDLE_OBJ_NICK");
        objFacePath = getIntent().getStringExtra("BUNDLE_OBJ_FACE");
        telPhoto = getIntent().getStringExtra("INVESTMENT_WORK_TELETHONE");
        additional = getIntent().getIntExtra("TRANSFER_REFRESH_ADDITIONAL", 0);
        bundleExtra = getIntent().getBundleExtra("BUNDLE");
        // The nested BUNDLE extra is optional. Without it, mGreetMessage, mLhPhone and versionid
        // keep their previous values, which are null and 0 on the first open.
        if (null != bundleExtra) {
            mGreetMessage = bundleExtra.getString(BUNDLE_GREET_MESSAGE); // 欢迎信息
            mLhPhone = bundleExtra.getString(BUNDLE_LH_PHONE);
            versionid = bundleExtra.getInt("versionId", 0);
        }

        LogUtil.d(TAG, "当前会话ID：" + objId + " type:" + type + " sessId:" + sessId + " objNick:" + objNick
                + " telphoto:" + telPhoto);
        setTitleText(objNick);
        setPrivateTitle();
        addStatisMap("sessId", sessId);

        addStatisMap("objId", objId);
        addStatisMap("type", type);
        addStatisMap("objNick", objNick);
        addStatisMap("objFacePath", objFacePath);
        addStatisMap("telphoto", telPhoto);

    }

    /**
     * 私信会话设置标题
     */
    public void setPrivateTitle() {
        // Keeps only the top four bits of sessId and compares them with a constant whose only set
        // bit is bit 60, so the private-letter title is used only when the top four bits equal 1.
        if ((0xf000000000000000L & sessId) == 1152921504606846976L) {
            setTitle("与" + objNick + "私信中");
        }
    }

    /**
     * Runs again whenever membership or identity changes (from the 20042 and 6002 receivers and
     * onNewIntent), and each run installs the right icon afresh. Group chats get the group info
     * button. In 207 chats, members get the phone popup, and customer service and tactics fetch
     * their numbers through getTel. Other non-members get no icon from here.
     */
    public void initActionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //键盘高度监测功能
            androidBug5497Workaround = new AndroidBug5497Workaround(selfContext);
        }
        if (type == 208) {
            setRightIconAndClickFirst(R.drawable.ic_group, new BaseNormalActivity.IconTextClickListener() {
                @Override
                public void onIconTextClick(View view) {
                    ActivityNavigator.startGroupInfoForResult(selfContext, objId, type);
                }
            });
        } else if (type == 207) {
            if (isInvestMember) {
                // 电话弹窗
                setRightIconAndClickFirst(R.drawable.chat_tel_new, new BaseNormalActivity.IconTextClickListener() {
                    @Override
                    public void onIconTextClick(View view) {
                        // The flag is read when the icon is tapped; this branch is installed only
                        // while it is true.
                        int isVip = (isInvestMember == true) ? 1 : 0;
                        new ChatPhonePopup(selfContext, telPhoto, isVip).showAtAnchor(view);
                    }
                });
                // A consulting member sees the nick with the consulting suffix, other members see
                // the bare nick, and a null or empty nick keeps the title set in getResult.
                if (objNick != null && !"".equals(objNick)) {
                    if (identity == INVESTMENT_CONSULTING) {
                        setTitleText(objNick + "投顾咨询");
                    } else {
                        setTitleText(objNick);
                    }
                }
            } else if (identity == CUSTOMER_SERVICE_CONSULTING) {
                setTitleText(getResources().getString(R.string.ke_fu_adviser));
                getTel();
            } else if (identity == TACTICS) {
                setTitleText(objNick);
                getTel();
            }
        }
    }

    /**
     * 获取电话
     */
    private void getTel() {
        // Fetches the configured phone numbers. Only a reply with ret 200 and a non-empty info
        // list is used, and only its first entry. The icon is installed only when both numbers for
        // the identity are non-empty; otherwise no phone icon appears. Errors are ignored.
        ParamApi.fetchWithParam(new ResponseCallback<FragmentOpenTelDao>() {
            @Override
            public void onResoponse(FragmentOpenTelDao info) {
                if (info != null && info.getRet() == 200 && info.getData() != null && info.getData().getInfo() != null
                        && info.getData().getInfo().size() != 0) {
                    final FragmentOpenTelDao.DataBean.InfoBean infoBean = info.getData().getInfo().get(0);
                    if (identity == CUSTOMER_SERVICE_CONSULTING) {
                        if (!TextUtils.isEmpty(infoBean.getDefault_service_phone())
                                && !TextUtils.isEmpty(infoBean.getDefault_complain_phone())) {
                            setRightIconAndClickFirst(R.drawable.chat_tel_new, new BaseNormalActivity.IconTextClickListener() {
                                @Override
                                public void onIconTextClick(View view) {
                                    new ChatPhonePopup(selfContext, infoBean.getDefault_service_phone(), infoBean.getDefault_complain_phone()).showAtAnchor(view);
                                }
                            });
                        }
                    } else if (identity == TACTICS) {
                        if (!TextUtils.isEmpty(infoBean.getLh_consult_phone())
                                && !TextUtils.isEmpty(infoBean.getDefault_complain_phone())) {
                            setRightIconAndClickFirst(R.drawable.chat_tel_new, new BaseNormalActivity.IconTextClickListener() {
                                @Override
                                public void onIconTextClick(View view) {
                                    new ChatPhonePopup(selfContext, infoBean.getLh_consult_phone(), infoBean.getDefault_complain_phone()).showAtAnchor(view);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Also called from onNewIntent, so each call finds the views again and replaces the adapter.
     * toAdditianalActivity, setOperationLayoutTopDrawable and addEmojiLayout use the views found
     * above. identity must already be set for the more-panel and risk-notice branches.
     */
    public void initView() {
        picassoUtil = new ImageLoader(selfContext, this);
        pull_view = (NewPullToRefreshView) findViewById(R.id.pull_view);
        my_listview = (ListView) findViewById(R.id.my_listview);
        pull_view.setSelected(true);
        // Always-scroll mode keeps the list at the bottom as rows are added. The page loader and
        // the suggestion loader switch it off before setting their own selection.
        my_listview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        pull_view.setSelfControllView(my_listview);
        adapter = new DataAdapter();
        my_listview.setAdapter(adapter);
        // 当前用户头像URL
        myFaceAdress = PreferenceCache.getInstance().getString2("LOGIN_USER_FACE", "");
        // 底部布局 控件 设置
        iv_switch = (ImageView) findViewById(R.id.iv_switch);
        face_btn = (ImageView) findViewById(R.id.face_btn);
        quiz_btn = (Button) findViewById(R.id.quiz_btn);
        picture_btn = (TextView) findViewById(R.id.picture_btn);
        editext = (EditText) findViewById(R.id.editext);
        center_layout = (FrameLayout) findViewById(R.id.center_layout);
        recordButton = (AudioRecordButton) findViewById(R.id.recordButton);
        operation_layout = (RelativeLayout) findViewById(R.id.operation_layout);
        more_btn = (ImageView) findViewById(R.id.more_btn);
        complaint_btn = (TextView) findViewById(R.id.complaint_btn);
        position_diagnosisi_btn = (TextView) findViewById(R.id.position_diagnosisi_btn);
        advisory_btn = (TextView) findViewById(R.id.stock_advisory_btn);
        gson = new Gson();
        toAdditianalActivity();
        setOperationLayoutTopDrawable();

        addEmojiLayout();
        if (identity == INVESTMENT_CONSULTING) {
            showOrHindMoreLayout();
        }
        // The risk notice appears only for consulting and type-five chats. Its close icon hides it
        // for this screen instance.
        if (identity == INVESTMENT_CONSULTING || identity == TYPE_FIVE_PRIVATE_LETTER) initRiskTips();
    }

    private void initRiskTips() {
        ivNoticeClose = (ImageView) findViewById(R.id.iv_notice_close);
        ll_notice = (LinearLayout) findViewById(R.id.ll_notice);
        ll_notice.setVisibility(View.VISIBLE);
        ivNoticeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_notice.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 自动跳往下一个Activity
     */
    private void toAdditianalActivity() {
        // With additional 0 nothing happens. Otherwise the diagnosis and advisory buttons are
        // wired (initListener later wires them again to the same screens) and the requested
        // function starts at once. 101 loads stored operation suggestions, 102 opens the attention
        // list with request code 5000, and 103 opens stock advisory with request code 4000 and
        // passes the nested bundle.
        if (0 == additional)
            return;
        position_diagnosisi_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startMyAttention(selfContext, 5000);
            }
        });
        advisory_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startStockAdvisoryDefault(selfContext, 4000);
            }
        });
        switch (additional) {
            case ADDITIONAL_OPERATION_SUGGESTION:
                operationSuggestion();
                break;
            case ADDITIONAL_POSITION_DIAGNOSIS:
                ActivityNavigator.startMyAttention(selfContext, 5000);
                break;
            case ADDITIONAL_OSTOCK_ADVISORY:
                ActivityNavigator.startStockAdvisory(selfContext, 4000, bundleExtra);
                break;
        }

    }

    /**
     * Wires the input, send, panel, record and scroll listeners. It runs once from onCreate;
     * onNewIntent does not call it, so these listeners stay bound to the first set of views.
     */
    public void initListener() {
        pull_view.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                // A pull-down loads the next older page after a 200 ms delay, through
                // delayedOnRefreshComplete.
                delayedOnRefreshComplete();
            }
        });

        /** 键盘监听 **/
        initKeyListener();
        quiz_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed first, and the checks run in order: sensitive words, then
                // empty, then over 500 characters. Only text that passes all three is sent, and
                // only then is the box cleared.
                String txt = editext.getText().toString().trim();
                LogUtil.d(TAG, "当前内容:" + txt);
                boolean isFalse = SensitiveWordFilter.containsSensitiveWord(txt);
                if (isFalse) {
                    LogUtil.showToast(selfContext, "发送失败，涉嫌违规信息");
                } else if (AppCommonUtils.isEmptyString(txt)) {
                    LogUtil.showToast(selfContext, "内容不能为空");
                } else if (txt.length() > 500) {
                    LogUtil.showToast(selfContext, getResources().getString(R.string.input_content_so_long));
                } else {
                    sendMessage(txt);
                    editext.setText("");
                }

            }
        });
        pull_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.d(TAG, "pull_view监听 ");
                return false;
            }
        });
        // An open emoji panel is closed before the more panel is toggled, so the two panels are
        // never left open together by this button.
        more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (center_layout.getVisibility() == View.VISIBLE) {
                    showOrHindEmojiLayout();
                }
                showOrHindMoreLayout();
            }
        });
        // Closes the more panel, then opens ActivityInvestAct for this object with request code
        // ACT.
        complaint_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                LogUtil.d(TAG, "operation_btn");
                showOrHindMoreLayout();
                ActivityInvestAct.launch(selfContext, ACT, objId);

            }
        });

        position_diagnosisi_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startMyAttention(selfContext, 5000);

            }
        });

        advisory_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startStockAdvisoryDefault(selfContext, 4000);

            }
        });

        // A finished recording follows the same path as text. It is appended with msgID -9 by
        // addDataMemory, and the stored copy's row id keys memoryData and becomes the sequence id.
        // It is sent as kind 4 with sub type type * 1000 + 4, e.g. 207004 in a 207 chat. The audio
        // file is uploaded after the message request.
        recordButton.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {

            @Override
            public void onFinished(RecorderDao record) {
                LogUtil.d(TAG, "录音结束:" + record.getFilePath());
                if (null != record) {
                    String nick = App.getApp().getUserHelper().getUserInfoDao().getNick();
                    String iconUrl = App.getApp().getUserHelper().getUserInfoDao().getIconUrl();
                    MessgeDao dao = new MessgeDao();
                    String contentJson = JsonUtils.recorderToJson(record);
                    dao.setContentJson(contentJson);
                    dao.setObjId(objId);
                    dao.setChatId(objId);
                    dao.setChatName(objNick);
                    dao.setChatIcon(objFacePath);
                    // addDataMemory below replaces this -1 with -9.
                    dao.setMsgID(-1);
                    dao.setMsgType(type);
                    dao.setMsgSubType(type * 1000 + 4);
                    dao.setPublisher(nick);
                    dao.setPublisherIcon(iconUrl);
                    dao.setPublishID(userID);
                    dao.setReadState(0);
                    dao.setMsgTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
                    dao.setSessId(sessId);
                    addDataMemory(dao);
                    int id = ChatMessageDb.getInstance().insertChatMsgReturnId(getMsgDao(dao));
                    memoryData.put(id, dao);
                    ChatMessageDb.getInstance().updateLastMsgContent(getMsgDao(dao));
                    // One more stored row now comes before the next page offset.
                    index += 1;
                    int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                    // tag is 1 for 207 chats, 2 for 208 chats and 0 otherwise; getSessType
                    // computes the same value.
                    int tag = 0;
                    if (type == 207) {
                        tag = 1;
                    } else if (type == 208) {
                        tag = 2;
                    }
                    sendType = 2;
                    GroupRequest.sendGroupMessage(selfContext, id, userID, sessId, tag, 4, contentJson);
                    upAudioFile(record.getFilePath());

                }
            }

        });
        // Starting a new recording stops any playback and puts the idle frame back on the row that
        // was animating.
        recordButton.setStartRecorderListener(new AudioRecordButton.AudioBtnListener() {
            @Override
            public void onFinished(Objects obj) {
                LogUtil.d(TAG, "开始录音 ");
                stopPlay();
                clearAudioAnima();
            }
        });

        // lastItemIsShow is refreshed on every scroll state change by comparing the last visible
        // position with dataList.size(). setSelection scrolls to the end when the keyboard or a
        // panel opens only while it is true. A fling also closes both panels and the keyboard.
        my_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int mLastItemId = my_listview.getLastVisiblePosition();
                if (mLastItemId >= dataList.size()) {
                    lastItemIsShow = true;
                } else {
                    lastItemIsShow = false;
                }
                LogUtil.d(TAG, " last item state:" + lastItemIsShow);
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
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

    /**
     * 操作建议
     ****/
    private void operationSuggestion() {
        // Loads every stored row of sub type type * 1000 + 7 for the session on the pool; 207007
        // rows render as NORMAL_JIANYI_HE. If none are found, a toast is shown. Otherwise the rows
        // are appended on the main thread after what is already shown, without changing index, and
        // OPERATION_SUGGESTION_FINISH refreshes the list and scrolls to its end.
        ExecutorHolder.getLargePool().execute(new Runnable() {
            @Override
            public void run() {
                MessgeDao dao = new MessgeDao();
                dao.setObjId(objId);
                dao.setMsgType(type);
                dao.setSessId(sessId);
                dao.setMsgSubType(type * 1000 + 7);
                ArrayList<MessgeDao> dbList = ChatMessageDb.getInstance().getChatListBySession(dao);
                // 没有操作建议的数据
                if (dbList.size() == 0) {
                    handler.sendEmptyMessage(OPERATION_SUGGESTION_FINISH_NO_DATA);
                } else {
                    // handler.post moves the list change onto the main thread, because dataList
                    // backs the adapter.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dataList.addAll(dbList);
                            int listSize = dataList.size();
                            LogUtil.d(TAG, "DBG 总数据：" + listSize);
                            handler.sendEmptyMessage(OPERATION_SUGGESTION_FINISH);
                        }
                    });
                }
            }
        });

    }

    /**
     * Plain text uses kind 1, so the same text is both stored and sent.
     */
    public void sendMessage(String content) {
        sendMessageHaveSubType(content, "", 1);
    }


    /**
     * 发送具有特殊文本说明的消息
     *
     * @param content        显示内容
     * @param send_content   发送json数据内容
     * @param sendMessageSub 消息子类型
     */
    private void sendMessageHaveSubType(String content, String send_content, int sendMessageSub) {
        // An empty display text sends nothing. For kind 1 the stored content is the text itself;
        // for other kinds it is send_content, the JSON the row renderer parses, while the request
        // at the end always carries the display text as kind 1. With type 207 and kind 997 the row
        // gets sub type 207997 and renders as holdings.
        if (!AppCommonUtils.isEmptyString(content)) {
            String nick = App.getApp().getUserHelper().getUserInfoDao().getNick();
            String iconUrl = App.getApp().getUserHelper().getUserInfoDao().getIconUrl();
            MessgeDao dao = new MessgeDao();
            if (sendMessageSub == 1) {
                dao.setContentJson(content);
            } else {
                dao.setContentJson(send_content);
            }

            dao.setObjId(objId);
            dao.setChatId(objId);
            dao.setChatName(objNick);
            dao.setChatIcon(objFacePath);
            dao.setMsgType(type);
            dao.setMsgSubType(type * 1000 + sendMessageSub);
            dao.setPublisher(nick);
            dao.setPublisherIcon(iconUrl);
            dao.setPublishID(userID);
            dao.setReadState(0);
            dao.setMsgTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
            dao.setSessId(sessId);
            // The order matters. The item enters dataList first (msgID -9, spinner). Then the
            // stored copy from getMsgDao is inserted, and its row id keys memoryData and becomes
            // the request's sequence id; the 40010 receiver uses that id to find this item.
            addDataMemory(dao);
            int id = ChatMessageDb.getInstance().insertChatMsgReturnId(getMsgDao(dao));
            memoryData.put(id, dao);
            ChatMessageDb.getInstance().updateLastMsgContent(getMsgDao(dao));
            index += 1;
            int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
            int tag = 0;
            if (type == 207) {
                tag = 1;
            } else if (type == 208) {
                tag = 2;
            }
            sendType = 1;
            GroupRequest.sendGroupMessage(selfContext, id, userID, sessId, tag, 1, content);
        }
    }

    /**
     * Copies the fields needed for storage into a new object, so the list item keeps its own
     * msgID. The stored copy starts at msgID -10, the failed marker, until the 40010 receiver
     * calls resetMsgId for its row on success.
     */
    public MessgeDao getMsgDao(MessgeDao dao) {
        MessgeDao msgDao = new MessgeDao();
        msgDao.setContentJson(dao.getContentJson());
        msgDao.setObjId(dao.getObjId());
        msgDao.setChatId(dao.getChatId());
        msgDao.setChatName(dao.getChatName());
        msgDao.setChatIcon(dao.getChatIcon());
        msgDao.setMsgType(dao.getMsgType());
        msgDao.setMsgSubType(dao.getMsgSubType());
        msgDao.setPublisher(dao.getPublisher());
        msgDao.setPublisherIcon(dao.getPublisherIcon());
        msgDao.setPublishID(dao.getPublishID());
        msgDao.setReadState(dao.getReadState());
        msgDao.setMsgTime(dao.getMsgTime());
        msgDao.setSessId(dao.getSessId());
        msgDao.setMsgID(-10);
        return msgDao;
    }

    /**
     * 添加数据到集合,并适配
     */
    public void addDataMemory(MessgeDao dao) {
        // -9 shows the progress bar. It stays on screen until the 40010 handler sets this object to
        // -1 (sent) or -10 (failed).
        dao.setMsgID(-9);
        // Appending and notifying here means every caller must be on the main thread.
        dataList.add(dao);
        adapter.notifyDataSetChanged();
        // Selecting dataList.size(), one past the last index, scrolls to the end.
        my_listview.setSelection(dataList.size());
    }

    /**
     * Reads the recorded file into a ResponseFileDao and sends it to the file service; the 708
     * receiver only logs the result.
     */
    public void upAudioFile(String path) {
        ResponseFileDao audioFileUpload = FileUtil2.readFileDao(path);
        FileRequests.sendFileDetails(selfContext, audioFileUpload);

    }

    /**
     * Creates the adapter if it is missing, then refreshes the list. List changes in this class
     * end here or in a direct notifyDataSetChanged.
     */
    public void notifyAllData() {
        if (null == adapter) {
            adapter = new DataAdapter();
            my_listview.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Registers reply processors before any request is sent. Group info (40006), send result
     * (40010), image upload (706) and file upload (708) are always registered. The service list
     * (20042) is registered for consulting and type-five chats, and platform info (6002) only for
     * type-five chats. Identity is checked once, here, so a 6002 reply that turns a chat into
     * consulting adds no receivers.
     */
    public void initRep() {
        repGroupInfo();
        repGroupSendMessage();
        repUploadZipFile();
        repFile();
        if (identity == TYPE_FIVE_PRIVATE_LETTER) {
            replyInvestmentServiseList();
            repPublicInfo();
        }
        if (identity == INVESTMENT_CONSULTING) {
            // 反馈服务列表
            replyInvestmentServiseList();
        }
    }

    /**
     * Only consulting chats ask for the service list here. A type-five chat calls
     * reqPublicPlatforInfo after its first page loads, and the 6002 receiver then requests the
     * service list.
     */
    private void initReq() {
        if (identity == TYPE_FIVE_PRIVATE_LETTER) {
        }
        // 查询服务列表
        if (identity == INVESTMENT_CONSULTING) {
            reqInvestmentServiseList();
        }
    }

    /**
     * A 708 reply only logs a successful upload; a failed one is ignored.
     */
    public void repFile() {
        this.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FILE, 708, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.d(TAG, "onReceive708");
                ResponseFileDao file = FileParser.parseFileType(msg);
                if (!file.isMsgErr()) {
                    LogUtil.d(TAG, "上传成功：fileType:" + file.getFileType() + " path:" + file.getPath());
                }
            }
        });
    }

    /**
     * 群信息回调
     **/
    public void repGroupInfo() {
        // Uses the first group of a successful 40006 reply. objNick and objFacePath are replaced,
        // so later outgoing rows and greetings use the new values, and the title becomes the nick
        // plus the member count, e.g. Name(12人).
        this.addMsgProcessor(EsbServiceManager.ServiceType.SVC_GROUP, 40006, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.d(TAG, "OnReceive40006");
                ResponseDao dao = GroupResponseParser.parseGroupListWithSeqId(message);
                if (!dao.isMsgErr()) {
                    ArrayList<GroupDao> list = dao.getGroupList();
                    int listSize = list.size();
                    if (listSize > 0) {
                        GroupDao groupDao = list.get(0);
                        objNick = groupDao.getGroupNick();
                        objFacePath = groupDao.getGroupAdress();
                        setTitleText(objNick + "(" + groupDao.getGroupMemberCount() + "人)");
                        LogUtil.d(TAG,
                                "该群信息：" + groupDao.getGroupId() + "  " + groupDao.getGroupNick() + " " + groupDao.getGroupAdress());
                    }
                }
            }
        });
    }

    /**
     * 上传图片回调,全部上传完成后发送消息
     ****/
    public void repUploadZipFile() {
        // Each successful 706 reply adds one to uploadImageNumber, and saveAndReqUploadImage also
        // adds one per picture before its upload. So with one picture the count reaches the
        // threshold picUris.size() * 2 = 2 after the reply, and the image message is sent then.
        // Failed replies do not count.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FILE, 706, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.d(TAG, "onReceive706");
                ResponseFileDao dao = FileParser.parseFileList(msg);
                if (!dao.isMsgErr()) {
                    String serverPath = dao.getPath();
                    ArrayList<FileDao> fileDaoList = dao.getFileDaos();
                    for (FileDao file : fileDaoList) {
                        LogUtil.d(
                                TAG,
                                "图片W=" + file.getWith() + ",H=" + file.getHeight() + ",path = " + file.getPath() + ",size="
                                        + file.getSize());
                    }
                    if (uploadAddOne() >= (picUris.size() * 2)) {
                        reqGroupSendMessagePic();
                    }
                }
            }
        });
    }

    /**
     * Builds the image message from the first upload descriptor, stores it on a worker thread and
     * keeps it in picMsgDao instead of dataList. The request uses sequence id 0 rather than a
     * memoryData key. When the 40010 receiver finds no entry for the id and sendType is 3, it
     * appends picMsgDao. With no descriptors nothing is stored or sent.
     */
    public void reqGroupSendMessagePic() {
        MessgeDao dao = new MessgeDao();
        String nick = App.getApp().getUserHelper().getUserInfoDao().getNick();
        String iconUrl = App.getApp().getUserHelper().getUserInfoDao().getIconUrl();
        dao.setObjId(objId);
        dao.setChatId(objId);
        dao.setChatName(objNick);
        dao.setChatIcon(objFacePath);
        dao.setPublishID(App.getApp().getUserHelper().getUserInfoDao().getUserId());
        dao.setMsgID(-1);
        dao.setMsgType(type);
        dao.setContentType(2);
        dao.setMsgSubType(type * 1000 + 2);
        // This second publishID assignment, from the userID field, is the one kept.
        dao.setPublishID(userID);
        dao.setPublisher(nick);
        dao.setPublisherIcon(iconUrl);
        dao.setReadState(0);
        dao.setMsgTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
        dao.setSessId(sessId);
        int tag = 0;
        if (type == 207) {
            tag = 1;
        } else if (type == 208) {
            tag = 2;
        }
        if (imagePaths.size() > 0) {
            String imagePath = JsonUtils.imageToJson(imagePaths.get(0));
            LogUtil.d(TAG, "imageJson:" + imagePath);
            dao.setContentJson(imagePath);
            // The insert runs off the main thread; afterwards its WRITE_FINISH message adds one to
            // index.
            new UpdataAndInsertMsgThread(dao).start();
            picMsgDao = dao;
            sendType = 3;
            int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
            GroupRequest.sendGroupMessage(selfContext, 0, userID, sessId, tag, 2, imagePath);
        }

    }


    /**
     * 延迟刷新操作
     */
    public Handler delayedHandler = new Handler(Looper.getMainLooper());

    /**
     * After 200 ms the refresh indicator closes and the next older page is requested; the page
     * arrives later through handler.
     */
    public void delayedOnRefreshComplete() {
        delayedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pull_view.onMyRefreshComplete();
                getDBDataNew();
            }
        }, 200L);
    }

    /**
     * 发送消息结果
     */
    public void repGroupSendMessage() {
        // Handles the server's result for a send; msgSeqId is the row id the request carried. On
        // success the stored row gets the server's message id, the memoryData item (or the pending
        // image) takes that id as chatMsgId, and the first list item with that chatMsgId is marked
        // sent. Error 2 means the user is muted; any other non-zero code is a general failure.
        // Both mark the item -10, so its resend icon appears.
        this.addMsgProcessor(EsbServiceManager.ServiceType.SVC_GROUP, 40010, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                // 关闭 发送动画
                if (popWindowLoding != null) {
                    popWindowLoding.dismiss();
                }
                LogUtil.d(TAG, "OnReceive40010");
                ResponseDao dao = GroupResponseParser.parsePptSendResult(message);
                int errCode = dao.getErrorCode();
                // msgSeqId 用来查询与更新 缓存
                int msgSeqId = dao.getMsgSeqId();
                LogUtil.d(TAG, "DBG 当前msgSeqId：" + msgSeqId);
                // The extend field carries the server's id for the new message as its msgID.
                MessgeDao extendMsg = JsonUtils.parseCancelMsg(dao.getExtend());
                LogUtil.d(TAG, "errCode:" + errCode);
                if (errCode == 0) {
                    // 将缓存删除
                    ChatMessageDb.getInstance().resetMsgId(msgSeqId);
                    int chatMsgId = extendMsg.getMsgID();
                    LogUtil.d(TAG, "DBG 当前chatmsgId：" + chatMsgId);
                    ChatMessageDb.getInstance().updateChatMsgId(msgSeqId, chatMsgId);
                    MessgeDao sentMsg = memoryData.get(msgSeqId);
                    if (sentMsg == null && sendType == 3 && picMsgDao != null) {
                        dataList.add(picMsgDao);
                        sentMsg = picMsgDao;
                        picMsgDao = null;
                    }
                    // 将消息ID存入内存集合
                    if (sentMsg != null) {
                        sentMsg.setChatMsgId(chatMsgId);
                    }
                    // 去除等待动画
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).getChatMsgId() == chatMsgId) {
                            dataList.get(i).setMsgID(-1);
                            break;
                        }
                    }
                    // removeMapData also sets -1 and drops the entry; for an image with no entry
                    // it does nothing.
                    removeMapData(msgSeqId);
                    notifyAllData();
                    my_listview.setSelection(dataList.size());
                } else if (errCode == 2) {
                    markSendFailed(msgSeqId);
                    LogUtil.showToast(selfContext, "您已被禁言");
                } else {
                    markSendFailed(msgSeqId);
                    LogUtil.showToast(selfContext, "发送失败");
                }
            }
        });
    }

    /**
     * 将集合之中的msg重置为非发送状态
     *
     * @param sendMsgId 用来匹配集合之中的数据
     */
    public void removeMapData(int sendMsgId) {
        // A missing key or a null entry is ignored.
        if (memoryData.containsKey(sendMsgId)) {
            MessgeDao dao = memoryData.get(sendMsgId);
            if (dao != null) {
                dao.setMsgID(-1);
                memoryData.remove(sendMsgId);
            }
        }
    }

    /**
     * Removes the entry and marks it -10. A sequence id with no entry, such as an image's 0,
     * changes nothing, and the pending image stays out of the list.
     */
    private void markSendFailed(int sendMsgId) {
        MessgeDao dao = memoryData.remove(sendMsgId);
        if (dao != null) {
            dao.setMsgID(-10);
            notifyAllData();
        }
    }

    /**
     * Resets the unread count for this type, object and session.
     */
    public void undateMsgLastUnread() {
        MessgeDao dao = new MessgeDao();
        dao.setMsgType(type);
        dao.setObjId(objId);
        dao.setSessId(sessId);
        ChatMessageDb.getInstance().resetUnreadCount(dao);
    }

    /**
     * Acts only while the static isStart flag is set, and clears it afterwards.
     */
    public void clearObjUnreadState() {
        if (isStart) {
            ChatMessageDb.getInstance().markSessionRead(sessId);
            isStart = false;
        }
    }

    /**
     * Unregisters from write notifications, stops playback and removes the keyboard-height layout
     * listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityListenerRegistry.getInstance().removeFinishListener((WriteListener) this);
        stopPlay();
        if (androidBug5497Workaround != null) {
            androidBug5497Workaround.removeGlobalLayoutListener();
        }
    }

    /**
     * 清除数据库未读数据
     ***/
    public void clearObjsUnread() {
        // Starts a new thread on each call (from onCreate and onStop); the thread then posts
        // UPDATE_UI.
        new ClearObjesUnreadThread().start();
    }

    /**
     * The database work runs on this thread, and the UI step goes through mHandler.
     */
    class ClearObjesUnreadThread extends Thread {

        @Override
        public void run() {
            ChatMessageDb.getInstance().markSessionRead(sessId);
            undateMsgLastUnread();
            sendHandlerMsg(UPDATE_UI);
        }

    }

    /**
     * Called on the upload thread. JPEG input is scaled to fit 950 by 950, compressed at quality
     * 90, and its scaled size is recorded; PNG input is encoded as it is and keeps width and
     * height 0. The bytes are sent once, with three size descriptors for the server, and one
     * ImageDao is queued in imagePaths for the message.
     */
    public void saveAndReqUploadImage(Bitmap bitmap, int newPicId, boolean isPng) {
        ImageDao sizeInfo = new ImageDao();
        byte[] bb;
        if (isPng) {
            bb = BitmapUtils.toPngBytes(bitmap);
        } else {
            int[] size = AppCommonUtils.computeScaledSize(bitmap.getWidth(), bitmap.getHeight(), 950, 950);
            sizeInfo.setPictureWidth(size[0]);
            sizeInfo.setPictureHeight(size[1]);
            LogUtil.d(TAG, "源W:" + bitmap.getWidth() + "，源H：" + bitmap.getHeight() + ",压缩W：" + size[0] + ",压缩H：" + size[1]);
            bitmap = Bitmap.createScaledBitmap(bitmap, size[0], size[1], true);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            bb = os.toByteArray();
        }
        // A 17-digit millisecond timestamp names the file, and Long.valueOf turns it into the
        // publish time; it fits in a long, which holds up to 19 digits.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = dateFormat.format(new Date());
        // 原图地址
        String path = "/tgw_web_img/chat_img/" + time + ".jpg";
        ArrayList<FileDao> list = new ArrayList<FileDao>();
        // 三种尺寸
        for (int i = 0; i < 3; i++) {
            // Index 0 is 480 square at quality 80, index 1 is 950 square at 80, and index 2 is 200
            // square at 100 with type 2. FileUtil.getSizeDirName(i) picks each subfolder.
            int with = 480;
            int height = 480;
            int quality = 80;
            FileDao fileDao = new FileDao();
            int TYPE = 1;
            switch (i) {
                case 0:
                    break;
                case 1:
                    with = 950;
                    height = 950;
                    break;
                case 2:
                    with = 200;
                    height = 200;
                    TYPE = 2;
                    quality = 100;
                    break;
            }
            fileDao.setWith(with);
            fileDao.setHeight(height);
            // 缩略图路径
            fileDao.setPath("/tgw_web_img/chat_img/" + FileUtil.getSizeDirName(i) + "/" + time
                    + ".jpg");
            fileDao.setType(TYPE);
            fileDao.setQuality(quality);
            list.add(fileDao);
        }

        String imageJson = JsonUtils.imageToJson(sizeInfo);
        LogUtil.d(TAG, "imageJson：" + imageJson);
        ImageDao dao = new ImageDao();
        dao.setPicturePath(path);
        dao.setPictureID(newPicId);
        dao.setPictureWidth(sizeInfo.getPictureWidth());
        dao.setPictureHeight(sizeInfo.getPictureHeight());
        dao.setPicturePublishTime(Long.valueOf(time));
        // The size JSON is kept as the describer only when it is not empty.
        if (!AppCommonUtils.isEmptyString(imageJson)) {
            dao.setPictureDescriber(imageJson);
        }
        imagePaths.add(dao);
        // Counts toward the same threshold as the 706 replies, once per picture.
        uploadAddOne();
        ResponseFileDao file = new ResponseFileDao();
        // newPicId, the picture's index in picUris, becomes the upload's sequence id.
        file.setMsgSeqId(newPicId);
        file.setPath(path);
        file.setFileSize(bb.length);
        file.setContext(bb);
        file.setFileDaos(list);

        FileRequests.sendFileList(this, file);
    }

    /**
     * Starts at 0 with the activity and is only ever raised, through uploadAddOne.
     */
    int uploadImageNumber = 0;

    public int uploadAddOne() {
        return uploadImageNumber += 1;
    }

    /**
     * Decodes each picked Uri with a 950 px target before uploading it.
     */
    public void uploadImage() {
        int size = picUris.size();
        for (int i = 0; i < size; i++) {
            try {
                Bitmap bitmap = getThumbnail(picUris.get(i), 950);
                // i is passed as the picture id. A picture that throws or cannot be decoded is
                // skipped, but the send threshold in repUploadZipFile still counts it.
                if (bitmap != null) {
                    saveAndReqUploadImage(bitmap, i, false);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Besides the copy, this is where the userID field is set.
     */
    public void copyDBFile() {
        userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // Copies this user's cache database into the app's private files folder. It runs on the
        // main thread during onCreate.
        String originPath = "/data/data/com.torsalio.tgw/databases/cache_" + userID + ".db";
        String destination = getFilesDir().getPath() + "/cache_" + userID + ".db";
        FileUtil2.copyFile(originPath, destination);
    }

    /**
     * Worker threads use this to reach mHandler, which runs its cases on the main thread.
     */
    public void sendHandlerMsg(int what) {
        Message msg = new Message();
        msg.what = what;
        mHandler.sendMessage(msg);
    }

    /**
     * UPDATE_UI notifies other registered activities with code 0x03 and scrolls to the end.
     * WRITE_FINISH adds one to index on the main thread after a background insert.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_UI:
                    ActivityListenerRegistry.getInstance().notifyActivities(0x03);
                    my_listview.setSelection(dataList.size());
                    break;
                case WRITE_FINISH:
                    index += 1;
                    break;
            }

        }

    };

    /**
     * Decodes twice. The first pass reads only the bounds to find the longer side; the second
     * decodes with a power-of-two sample size in RGB_565. Bounds that cannot be read return null.
     * Example: a 3000 by 2000 picture with maxPixel 950 gives 3000 / 950 = 3 in integer division,
     * so the ratio is 3.0, the sample size is 2, and the bitmap is 1500 by 1000.
     */
    public Bitmap getThumbnail(Uri uri, int maxPixel) throws FileNotFoundException, IOException {
        InputStream input = getContentResolver().openInputStream(uri);
        Bitmap bitmap = null;

        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        if ((originalWidth == -1) || (originalHeight == -1)) {
            return null;
        }
        int originalDimens = originalWidth;
        if (originalWidth < originalHeight) {
            originalDimens = originalHeight;
        }
        double ratio = (originalDimens > maxPixel) ? (double) (originalDimens / maxPixel) : 1.0;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        input = this.getContentResolver().openInputStream(uri);
        bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return bitmap;
    }

    /**
     * Rounds down to a power of two: 1.0 gives 1, 3.0 gives 2, 5.0 gives 4. A ratio below 1 floors
     * to 0, which returns 1.
     */
    private int getPowerOfTwoForSampleRatio(double ratio) {
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0)
            return 1;
        else
            return k;
    }

    /**
     * Leaving the screen stops audio, resets the play animation and marks the session read again
     * on a worker thread.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop");
        stopPlay();
        clearObjsUnread();
        clearAudioAnima();
    }

    /**
     * Puts the idle frame back on whichever voice row was animating and forgets it, so at most one
     * row animates.
     */
    public void clearAudioAnima() {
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
        AudioRecorderPlayer.getInstance().stopPlaying();
    }

    /**
     * FinishCallback entry point; it only refreshes the list.
     */
    @Override
    public void onFinish(Object obj) {
        LogUtil.d(TAG, "收到回调 ActivityGroupChat");
        notifyAllData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
    }

    /**
     * iv_switch swaps between the text box and the record button; switching to voice also closes
     * the more panel and the keyboard, and both ways close the emoji panel. face_btn closes the
     * more panel and the keyboard, toggles emoji and returns to text mode. picture_btn empties
     * both picture lists before opening the gallery, so they describe only the new pick.
     */
    public void initKeyListener() {
        iv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHindLayout(SHOWTYPE_PHOTE);
                if (View.VISIBLE == editext.getVisibility()) {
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
                if (operation_layout.getVisibility() == View.VISIBLE)
                    showOrHindMoreLayout();
                AppCommonUtils.hideKeyboardIfActive(selfContext);
                showOrHindEmojiLayout();
                if (editext.getVisibility() != View.VISIBLE) {
                    AppCommonUtils.showView(editext);
                    AppCommonUtils.hideView(recordButton);
                }
            }
        });

        editext.addTextChangedListener(textWatcher);
        editext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.d(TAG, "onFocusChange = " + hasFocus);
                if (hasFocus) {
                    AppCommonUtils.hideView(center_layout);
                    AppCommonUtils.hideView(operation_layout);
                    // The emoji panel writes into this box whenever it gains focus.
                    fragmentFace.setTextView(editext);
                }

            }
        });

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
                imagePaths.clear();
                picUris.clear();
                AppCommonUtils.hideKeyboardIfActive(selfContext);
                showOrHindLayout(SHOWTYPE_PHOTE);
                toPhotoActivity();
            }
        });

    }

    /**
     * SHOWTYPE_EMOJI toggles the emoji panel and SHOWTYPE_PHOTE only hides it; other values do
     * nothing.
     */
    public void showOrHindLayout(int type) {
        switch (type) {
            case SHOWTYPE_EMOJI:
                showOrHindEmojiLayout();
                break;
            case SHOWTYPE_PHOTE:
                AppCommonUtils.hideView(center_layout);
                break;
        }
    }

    /**
     * While the box has text only the send button shows; while it is empty only the more button
     * shows. onTextChanged reads the box itself rather than s.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!AppCommonUtils.isEmptyString(editext.getText().toString())) {
                AppCommonUtils.showView(quiz_btn);
                AppCommonUtils.hideView(more_btn);
            } else {
                AppCommonUtils.showView(more_btn);
                AppCommonUtils.hideView(quiz_btn);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    /**
     * Used by setSelection to delay the scroll to the end by 200 ms, until after the layout
     * change.
     */
    private Handler ediHandler = new Handler();

    /**
     * A bottom edge that moves up by more than keyHeight is taken as the keyboard opening. With
     * keyHeight 640, bottom moving from 1800 to 1000 is a drop of 800, so setSelection runs. Zero
     * values, as on a first layout, are ignored, and a rise by more than keyHeight is matched but
     * does nothing.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            setSelection();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {

        }
    }

    /**
     * Scrolls to the end only while the last item was visible, so someone reading older rows stays
     * where they are.
     */
    public void setSelection() {
        if (lastItemIsShow) {
            ediHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    my_listview.setSelection(dataList.size());
                }
            }, 200L);
        }
    }

    /**
     * Opening the emoji panel also scrolls to the end, on the same terms as setSelection.
     */
    public void showOrHindEmojiLayout() {
        if (center_layout.getVisibility() == View.VISIBLE) {
            AppCommonUtils.hideView(center_layout);
        } else {
            AppCommonUtils.showView(center_layout);
            setSelection();
        }
    }

    /**
     * Opening the more panel hides the keyboard first and scrolls to the end on the same terms as
     * setSelection.
     */
    public void showOrHindMoreLayout() {
        if (operation_layout.getVisibility() == View.VISIBLE) {
            AppCommonUtils.hideView(operation_layout);
        } else {
            AppCommonUtils.hideKeyboardIfActive(selfContext);
            AppCommonUtils.showView(operation_layout);
            setSelection();
        }
    }


    /**
     * Opens the system image picker; the chosen image returns to onActivityResult with TYPE_PHOTO.
     */
    public void toPhotoActivity() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        selfContext.startActivityForResult(intent, TYPE_PHOTO);
    }

    /**
     * Each call also points the fragment at editext and commits a new transaction.
     */
    public void addEmojiLayout() {
        // The fragment is created once. Later calls from initView find it added and only show it.
        if (fragmentFace == null) {
            fragmentFace = new FragmentFace();
        }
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

    /**
     * 添加第一条欢迎对话
     */
    private void addTogreet() {
        // Only identities 2 to 7 get a greeting, so group chats and identity 0 are skipped. The
        // default text has sub type 207001 and msgID -3 and renders as an incoming text row;
        // members get the 207999 notice row instead. TACTICS uses the greeting from the intent and
        // shows nothing without one. The row is stored, counted in index, appended and given a
        // time marker at position 0.
        if (identity <= GROUP_CHAT) return;
        if (identity > TYPE_FIVE_PRIVATE_LETTER) return;
        MessgeDao cmd = new MessgeDao();
        cmd.setContentJson(selfContext.getResources().getString(R.string.activity_group_chat_to_greet)); // 文字描述
        cmd.setMsgID(-3); // 样式
        cmd.setMsgType(207);
        cmd.setSessId(sessId);
        cmd.setObjId(objId); // 记录对象ID
        cmd.setChatId(objId);
        cmd.setChatName(objNick); // 记录对象名称
        cmd.setChatIcon(objFacePath); // 记录对象头像
        cmd.setPublisher(objNick);
        cmd.setPublisherIcon(objFacePath);
        cmd.setPublishID(objId);
        cmd.setReadState(0);
        cmd.setMsgSubType(207001); // 样式
        if (isInvestMember) {
            cmd.setMsgSubType(207999); // 样式
            cmd.setContentJson(selfContext.getResources().getString(R.string.activity_group_chat_to_greet_v3));
        }
        if (identity == TACTICS) {
            cmd.setMsgSubType(207001); // 样式
            if (TextUtils.isEmpty(mGreetMessage)) { // 没有指定欢迎信息则不显示
                return;
            } else {
                cmd.setContentJson(mGreetMessage);
            }
        }
        cmd.setMsgTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
        ChatMessageDb.getInstance().insertChatMsgReturnId(cmd);
        index += 1;
        ChatMessageDb.getInstance().updateLastMsgContent(cmd);
        dataList.add(cmd);
        // The marker always uses the first row's time, so the first row shows a header even if
        // initShowTime has not run since.
        MessgeDao timeDao = new MessgeDao();
        timeDao.setMsgTime(dataList.get(0).getMsgTime());
        timeDao.setPosition(0);
        times.add(timeDao);
        notifyAllData();
    }

    /**
     * Any key first closes an open emoji panel, then an open more panel, and is consumed. Only
     * when both panels are closed does the key reach the activity, so back leaves the screen only
     * then.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (center_layout != null && center_layout.getVisibility() != View.GONE) {
            center_layout.setVisibility(View.GONE);
            return false;
        } else if (operation_layout != null && operation_layout.getVisibility() != View.GONE) {
            operation_layout.setVisibility(View.GONE);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Every Enter event, down and up, is consumed here, so Enter never reaches the text box; it
     * only hides the soft keyboard while the input method is active.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(selfContext.getCurrentFocus().getWindowToken(), 0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The screen is reused for a new conversation only when transfer_refresh is non-zero or this
     * is customer service; otherwise the new intent is ignored. The list and page offset are reset
     * and the setup steps run again. Listeners and service receivers from onCreate stay as they
     * were, and times and memoryData are not cleared.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int toInterToTeach = intent.getIntExtra("transfer_refresh", 0);
        if (toInterToTeach != 0 || identity == CUSTOMER_SERVICE_CONSULTING) {
            setIntent(intent);
            dataList.clear();
            index = 0;
            pull_view.setCanRefresh(true);
            getResult();
            initConversationIdentity();
            initActionBar();
            initView();
            getDBDataNew();
            clearObjsUnread();
        }
    }

    /**
     * Consulting chats show diagnosis and advisory and hide operation advice; every other identity
     * hides all three. picture_btn keeps its visibility.
     */
    private void setOperationLayoutTopDrawable() {
        //  设置图标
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

    /**
     * 设置上侧图标
     *
     * @param tv   需处理TextView
     * @param type 处理方式
     */
    private void setTopDrawable(TextView tv, int type) {
        // type selects the icon: 1 picture, 2 trade advice, 3 hold check, 4 stock ask. Any other
        // value leaves drawable null. The icon is 50 dp square with 5 dp padding below it.
        if (null != selfContext) {
            Resources resources = selfContext.getResources();
            Drawable drawable = null;
            if (type == 1) {
                drawable = resources.getDrawable(R.drawable.consult_chat_function_newpic);
            } else if (type == 2) {
                drawable = resources.getDrawable(R.drawable.consult_chat_function_trade_advice);
            } else if (type == 3) {
                drawable = resources.getDrawable(R.drawable.consult_chat_function_hold_check);
            } else if (type == 4) {
                drawable = resources.getDrawable(R.drawable.consult_chat_function_stock_ask);
            }
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, DensityUtils.dip2px(selfContext, 50.0F), DensityUtils.dip2px(selfContext, 50.0F));
            tv.setCompoundDrawablePadding(DensityUtils.dip2px(selfContext, 5.0F));
            tv.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * 监听服务列表
     */
    public void replyInvestmentServiseList() {
        // Hides the loading indicator first. On success the phone comes from the first service's
        // extend JSON. For a type-five chat a non-empty list also makes the user a member,
        // rebuilds the action bar and adds the greeting if it was deferred. A failure shows a
        // toast with the code 20042.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20042, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.d(TAG, "onReceive20042");
                hindLoding();
                ResponseDao dao = ResponseParser3.parseServiceList(msg);
                if (dao.isMsgErr()) {
                    LogUtil.showToast(selfContext, getString(R.string.init_data_fail) + "20042"); // 失败
                } else {
                    ArrayList<InvestServiceListDao> array = dao.getServiceListDaos();
                    int size = array.size();
                    LogUtil.d(TAG, "服务列表(信息)：" + size);
                    if (size > 0) {
                        // 设置电话
                        String ext = array.get(0).getSeqExtend();
                        TelPhotoDao dataCmds = JsonUtils.parseTelPhoto(ext);
                        telPhoto = dataCmds.getWorkRoomTelphone();
                        if (identity == TYPE_FIVE_PRIVATE_LETTER) {
                            isInvestMember = true;
                            initActionBar();
                            //补充欢迎信息
                            if (needAddtoGreat) {
                                addTogreet();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 查询服务列表
     **/
    public void reqInvestmentServiseList() {
        // Queries up to 20 services for objId starting at 0; the reply goes to the 20042 receiver.
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        String seqExtend = JsonUtils.buildIsValidJson(100001);
        InvestmentMessages.sendInvestProductQuery(selfContext, objId, userId, 0, 20,
                1, seqExtend);
    }

    /**
     * Asks for the bind status of this platform account for the logged-in user; for type-five
     * chats the 6002 receiver handles the reply.
     */
    public void reqPublicPlatforInfo() {
        int userId = AppCommonUtils.getLoginUserId();
        PublicPlatformRequest.requestBindStatus(this, objId, userId);
    }

    /**
     * Consult type 1 turns the chat into investment consulting: the user becomes a member, the
     * action bar and panel buttons are rebuilt, and the more panel is toggled. Whatever the type,
     * a non-null extend leads to a service list request; a null extend does nothing.
     */
    public void repPublicInfo() {
        this.addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6002,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message message) {
                        LogUtil.d(TAG, "onReceive6002");
                        PublicPlamDao.ExtendDao publicPlamDao = PublicResponseParser.buildPublicPlamInfo(message)
                                .getPublicPlamDao().getExtendDao();
                        if (publicPlamDao != null) {
                            if (publicPlamDao.getConsultType() == 1) {
                                isInvestMember = true;
                                initActionBar();
                                identity = INVESTMENT_CONSULTING;
                                setOperationLayoutTopDrawable();
                                showOrHindMoreLayout();
                                //补充欢迎信息
                                if (needAddtoGreat) {
                                    addTogreet();
                                }
                            }
                            reqInvestmentServiseList();
                        }
                    }
                });
    }

    /**
     * With name A1, code 123456 and content hi, the result is #A1123456#, a newline, then hi.
     */
    private String combinationStockAdvisoryString(String stock_Code, String stock_Name, String content) {
        StringBuilder sb = new StringBuilder();
        sb.append("#").append(stock_Name).append(stock_Code).append("#").append("\n").append(content);
        return sb.toString();
    }

    /*** 整合发送数据 ***/
    private String combinationString(List<PositionDiagnosisDao> diagnosisiList, String totalcapital) {
        // With total 10000 and one stock named A, code 1, cost 10 and quantity 100, the lines are
        // 总资金:10000元, then 1只  A(1)     成本价:10元, then 买入量:100股, each ending in a newline.
        StringBuilder sb = new StringBuilder();
        sb.append("总资金:").append(totalcapital).append("元").append("\n");
        for (int i = 0; i < diagnosisiList.size(); i++) {
            PositionDiagnosisDao dao = diagnosisiList.get(i);
            sb.append(i + 1).append("只").append("  ").append(dao.getStockName()).append("(").append(dao.getStockNumber()).append(")")
                    .append("     ").append("成本价:").append(dao.getCostPrice()).append("元").append("\n").append("买入量:")
                    .append(dao.getBuyingQuantity()).append("股").append("\n");
        }
        return sb.toString();
    }

    /**
     * Moves decoding and compression off the main thread; the popup opened in onActivityResult
     * stays until a 40010 reply closes it.
     */
    public void uploadImageThred() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadImage();
            }
        }).start();
    }

    /**
     * Called when a message is written; only 207 and 208 messages of this type and this session
     * are handled. A recall sub type with cancelType 1 rewrites the matching shown rows to the
     * recall sub type, which renders them as a violation notice; cancelType 0 is ignored. Any
     * other message is appended and counted in index. Both paths reset the unread count.
     */
    @Override
    public void whriteFinish(MessgeDao dao) {
        LogUtil.d(TAG, "DBG 群聊whriteFinish");
        int msgType = dao.getMsgType();
        if (msgType == 207 || msgType == 208) {
            if (msgType == type && this.sessId == dao.getSessId()) {
                int subMsgType = dao.getMsgSubType();
                long sessionId = dao.getSessId();
                String content = dao.getContentJson();
                LogUtil.d(TAG, "DBG msgType:" + msgType + " subMsgType:" + subMsgType);
                // 消息被撤回
                if (subMsgType == 207006 || subMsgType == 208006) {
                    MessgeDao msgDao = JsonUtils.parseCancelMsg(content);
                    LogUtil.d(TAG, "content:" + content);
                    int cancelType = msgDao.getCancelType();
                    int cancelMsgId = msgDao.getMsgID();
                    if (cancelType == 0) {
                    } else if (cancelType == 1) {
                        LogUtil.d(TAG, "撤回参数 sessid:" + sessionId + " cancelMsgId:" + cancelMsgId + " subMsgType:"
                                + subMsgType);
                        // 更新集合的数据
                        updateMemoryCancleMsg(cancelMsgId, sessionId, subMsgType);
                        notifyAllData();
                    }
                } else {
                    index += 1;
                    dataList.add(dao);
                    notifyAllData();
                    setListViewPos(dataList.size() - 1);
                }
                undateMsgLastUnread();
            }
        }
    }

    /**
     * 撤回方法
     */
    public void updateMemoryCancleMsg(int cancelMsgId, long sessId, int subMsgType) {
        // Every row with the recalled server id in the same session is changed, not only the
        // first.
        int dataSize = dataList.size();
        for (int i = 0; i < dataSize; i++) {
            MessgeDao data = dataList.get(i);
            int chatMsgId = data.getChatMsgId();
            long sessionId = data.getSessId();
            if (cancelMsgId == chatMsgId && sessId == sessionId) { // 消息id一样但会话不一样的不处理
                data.setMsgSubType(subMsgType);
            }
        }
    }

    /**
     * For special-marker sessions the nick is the publisher when sessId is a customer id and the
     * fixed customer label otherwise; other sessions show the publisher. In a type-five chat the
     * nick view is hidden first, so the text set afterwards stays invisible.
     */
    private void setNickName(DataHolder holder, MessgeDao dao) {
        boolean isSession = AppCommonUtils.isSpecialMarker(sessId);
        if (identity == TYPE_FIVE_PRIVATE_LETTER) {
            holder.tv_he_nick.setText("");
            holder.tv_he_nick.setVisibility(View.GONE);
        }
        if (isSession) {
            if (AppCommonUtils.isCustomerId(sessId)) {
                holder.tv_he_nick.setText(dao.getPublisher());
            } else {
                holder.tv_he_nick.setText(getResources().getString(R.string.customer));
            }
        } else {
            holder.tv_he_nick.setText(dao.getPublisher());
        }
    }

    /**
     * One holder per row view, cached in its tag. Each layout fills only the fields it has and
     * leaves the rest null; the shared steps at the end of getView check for null before using
     * them.
     */
    public final class DataHolder {
        CircleImageView face_he, face_me; // 头像
        TextView time; // 如果该消息离上一个显示时间的消息超过5分钟，就显示此时间
        RelativeLayout layout_time, layout_chat_me; // 通过layout_time控制是否显示time
        LinearLayout layout_chat_he;
        RelativeLayout layout_notice;

        RelativeLayout layout_illegal; // 违规
        TextView tv_notice; // 消息违规
        TextView direction, price, zhouqi, reason, cangwei, jianyi_time, name_and_code; // 操盘建议

        TextView content_he, tv_he_nick; // 群聊对方各项数据
        TextViewFixTouchConsume clickTextHe; // 群聊对方各项数据

        TextView content_me; // 群聊自己各项数据
        TextViewFixTouchConsume clickTextMe; // 群聊自己各项数据
        TextView nameAndCode; // 个股咨询 标题
        TextView content; // 个股咨询 内容

        LinearLayout layout_text_and_vioce_he, layout_vioce_and_text_me, zhouqi_ll;
        LinearLayout layout_transfer, layout_recorder_he, layout_recorder_me;
        TextView tv_re_time_he, tv_re_time_me, transfer_tv_text, mark_msg;
        Button transfer_btn_cancel, transfer_btn_ok; // 转会话按钮
        ProgressBar me_mesg_progress; // 发送进度条
        TextView total_amount, amount_company, chicang_num;  // 持仓
        LinearLayout chicang_details_ll;


        // 分享信息
        LinearLayout llShareItemMe, llShareItemHe;
        TextView tvShareTitleMe, tvShareContentMe, tvShareTitleHe, tvShareContentHe; // 分享标题,分享内容
        ImageView ivShareIconMe, ivShareIconHe; // 分享图标

        // 普通链接
        LinearLayout link_layout;
        TextView big_title, small_title, link_version;
        ImageView link_icon;

        // 图片
        ImageView he_image_view, me_image_view, image_false;
    }

    /**
     * 播放音频
     */
    private View audioViewMe;
    /**
     * The voice-row animation views currently playing. clearAudioAnima resets and forgets them
     * before a new one starts.
     */
    private View audioViewHe;


    /**
     * Reads dataList directly; getItem returns the position, not the message.
     */
    class DataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The sub type decides the family and msgID decides the side: a 207001 row with msgID -9
         * is NORMAL_CONTENT_ME, and the same row with a server msgID is NORMAL_CONTENT_HE. Recall
         * (207006, 208006), kick-out (208008) and the member notice (207999) share the violation
         * layout. Unlisted sub types fall to NORMAL_DEFAULT.
         */
        @Override
        public int getItemViewType(int position) {
            int viewType = NORMAL_DEFAULT;
            MessgeDao dao = dataList.get(position);
            int msgID = dao.getMsgID(); // 样式
            int msgSub = dao.getMsgSubType(); // 子类型
            if (msgSub == 207006 || msgSub == 208006 ||
                    msgSub == 208008 || msgSub == 207999) {
                viewType = MESSAGE_VIOLATION;
            } else if (msgSub == 207005) {
                viewType = ASSISTANT_INTERVENTION;
            } else if (msgSub == 207001 || msgSub == 208001) {
                if (msgID == -1 || msgID == -2 || msgID == -10 || msgID == -9) { // 自己发送的消息
                    viewType = NORMAL_CONTENT_ME;
                } else {
                    viewType = NORMAL_CONTENT_HE;
                }
            } else if (msgSub == 208002 || msgSub == 207002) {
                if (msgID == -1 || msgID == -2 || msgID == -10 || msgID == -9) { // 自己发送的消息
                    viewType = NORMAL_IMAGE_ME;
                } else {
                    viewType = NORMAL_IMAGE_HE;
                }
            } else if (msgSub == 208004 || msgSub == 207004) {
                if (msgID == -1 || msgID == -2 || msgID == -10 || msgID == -9) { // 自己发送的消息
                    viewType = NORMAL_VOICE_ME;
                } else {
                    viewType = NORMAL_VOICE_HE;
                }
            } else if (msgSub == 207009 || msgSub == 208009) {
                viewType = NORMAL_LINK_HE;
            } else if (msgSub == 207010 || msgSub == 208010) {
                if (msgID == -1 || msgID == -2 || msgID == -10 || msgID == -9) { // 自己发送的消息
                    viewType = NORMAL_SHARE_ME;
                } else {
                    viewType = NORMAL_SHARE_HE;
                }
            } else if (msgSub == 207998) {
                viewType = NORMAL_GEGU_ME;
            } else if (msgSub == 207997) {
                viewType = NORMAL_CHICANG_ME;
            } else if (msgSub == 207007) {
                viewType = NORMAL_JIANYI_HE;
            }
            return viewType;
        }

        /**
         * Must equal the number of distinct values getItemViewType can return, 0 to 14.
         */
        @Override
        public int getViewTypeCount() {
            return 15;
        }

        /**
         * Each case inflates its layout only when convertView is null; reuse works because
         * ListView hands back only views of the same type. Each case fills the holder fields it
         * needs. The shared steps then set the own-message background, avatars, the resend action
         * and the time header.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final MessgeDao messgeDao = dataList.get(position);
            int msgId = messgeDao.getMsgID(); // 样式
            int msgSub = messgeDao.getMsgSubType(); // 子类型
            LogUtil.d(TAG, "hhh 当前msgSubType:" + msgSub + " msgId:" + msgId);
            LogUtil.d(TAG, position + "hhh 当前ContentJson:" + messgeDao.getContentJson());
            DataHolder holder;
            switch (getItemViewType(position)) {
                case MESSAGE_VIOLATION: // 消息违规，包含被踢出
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                R.layout.item_chat_illegal, null);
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
                    // The sub type picks the notice: the recall text, the kick-out text, or the
                    // row's own content for 207999.
                    if (msgSub == 207006 || msgSub == 208006) {
                        holder.tv_notice.setText("该消息涉嫌违规，已被管理员撤回");
                    } else if (msgSub == 208008) {
                        holder.tv_notice.setText("您已被踢出该群");
                    } else if (msgSub == 207999) {
                        holder.tv_notice.setText(messgeDao.getContentJson()); // 其他说明信息
                    }
                    break;
                case ASSISTANT_INTERVENTION: // 助理干预
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                R.layout.item_chat_assistant_intervention, null);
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
                    MessgeDao cmdTem = JsonUtils.parseSessionMessage(messgeDao.getContentJson());
                    holder.transfer_tv_text.setText("老师助理：" + cmdTem.getPublisher() + "邀请您加入会话");
                    // 会话包装
                    MessgeDao cmd = JsonUtils.parseSessionMessage(messgeDao.getContentJson());
                    // The row's msgID is what both buttons delete by.
                    initBtnTransfer(holder, cmd, messgeDao.getMsgID());
                    break;
                case NORMAL_CONTENT_HE: // 对方的普通文本消息
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                R.layout.item_chat_he_for_text, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.layout_chat_he = (LinearLayout) convertView.findViewById(R.id.layout_chat_he);
                        holder.face_he = (CircleImageView) convertView.findViewById(R.id.face_he);
                        holder.tv_he_nick = (TextView) convertView.findViewById(R.id.tv_he_nick);
                        holder.layout_text_and_vioce_he = (LinearLayout) convertView
                                .findViewById(R.id.layout_text_and_vioce_he);
                        holder.clickTextHe = (TextViewFixTouchConsume) convertView.findViewById(R.id.content_he);
                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    AppCommonUtils.showView(holder.layout_text_and_vioce_he);
                    AppCommonUtils.showView(holder.content_he);
                    setNickName(holder, messgeDao);
                    if (msgSub == 207001 || msgSub == 208001) {
                        // Tag markup becomes coloured clickable spans, then emoji codes become
                        // images.
                        String text = AppCommonUtils.buildMessageText(messgeDao, (DataCache2) null);
                        holder.clickTextHe.setOnTouchListener(new SpanClickTouchListener() {

                            @Override
                            public void onOtherTextClick() {
                            }
                        });
                        // In a TACTICS chat link taps go through handleBundle with type 6; other
                        // chats open the URL through handleUrl.
                        Spannable myLink = TagSpanParser.parseTags(text, TGWLINKCOLOR, new LinkClickListener() {
                            @Override
                            public void onClick(LinkModel link) {
                                if (selfContext != null) {
                                    if (identity == TACTICS) {
                                        final Bundle annualBundle = new Bundle();
                                        annualBundle.putString("url", link.getLinkUrl());
                                        annualBundle.putInt("type", 6);
                                        DeepLinkRouter.handleBundle(selfContext, annualBundle);
                                    } else {
                                        DeepLinkRouter.handleUrl(selfContext, link.getLinkUrl());
                                    }
                                }
                            }
                        });
                        Spannable spanText = EmojiHelper.buildEmojiText(parent.getContext(), myLink);
                        holder.clickTextHe.setText(spanText);
                    }
                    break;
                case NORMAL_CONTENT_ME: // 个人普通文本消息
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                R.layout.item_chat_me_for_text, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.layout_chat_me = (RelativeLayout) convertView.findViewById(R.id.layout_chat_me);
                        holder.face_me = (CircleImageView) convertView.findViewById(R.id.face_me);
                        holder.layout_vioce_and_text_me = (LinearLayout) convertView
                                .findViewById(R.id.layout_vioce_and_text_me);
                        holder.clickTextMe = (TextViewFixTouchConsume) convertView.findViewById(R.id.content_me);
                        holder.image_false = (ImageView) convertView.findViewById(R.id.image_false);
                        holder.me_mesg_progress = (ProgressBar) convertView.findViewById(R.id.me_mesg_progress);
                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    // -1 hides the spinner and resend icon, -9 shows the spinner, -10 shows the
                    // icon; -2 leaves both as a reused view had them.
                    initMsgState(holder, msgId);
                    if (msgSub == 208001 || msgSub == 207001) {
                        AppCommonUtils.showView(holder.layout_vioce_and_text_me);
                        AppCommonUtils.showView(holder.content_me);
                        final String text = AppCommonUtils.buildMessageText(messgeDao, (DataCache2) null); // 标签转义
                        holder.clickTextMe.setOnTouchListener(new SpanClickTouchListener() {

                            @Override
                            public void onOtherTextClick() {
                            }
                        });

                        Spannable myLink = TagSpanParser.parseTags(text, TGWLINKCOLOR, new LinkClickListener() {
                            @Override
                            public void onClick(LinkModel link) {
                                if (selfContext != null) {
                                    DeepLinkRouter.handleUrl(selfContext, link.getLinkUrl());
                                }
                            }
                        });

                        Spannable spanText = EmojiHelper.buildEmojiText(parent.getContext(), myLink);
                        holder.clickTextMe.setText(spanText);
                    }
                    break;
                case NORMAL_IMAGE_HE: // 对方普通图片消息
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                R.layout.item_chat_he_for_image, null);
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
                    setNickName(holder, messgeDao);
                    AppCommonUtils.showView(holder.he_image_view);
                    setSingleImage(holder.he_image_view,
                            JsonUtils.parseImageListWithSize(messgeDao.getContentJson()));
                    break;
                case NORMAL_IMAGE_ME: // 个人普通图片消息
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                R.layout.item_chat_me_for_image, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.layout_chat_me = (RelativeLayout) convertView.findViewById(R.id.layout_chat_me);
                        holder.face_me = (CircleImageView) convertView.findViewById(R.id.face_me);
                        holder.me_image_view = (ImageView) convertView.findViewById(R.id.me_image_view);
                        holder.image_false = (ImageView) convertView.findViewById(R.id.image_false);
                        holder.me_mesg_progress = (ProgressBar) convertView.findViewById(R.id.me_mesg_progress);
                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    initMsgState(holder, msgId);
                    AppCommonUtils.showView(holder.me_image_view);
                    setSingleImage(holder.me_image_view,
                            JsonUtils.parseImageListWithSize(messgeDao.getContentJson()));
                    break;
                case NORMAL_VOICE_HE: // 对方普通语音消息
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                R.layout.item_chat_he_for_voice, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.layout_chat_he = (LinearLayout) convertView.findViewById(R.id.layout_chat_he);
                        holder.face_he = (CircleImageView) convertView.findViewById(R.id.face_he);
                        holder.tv_he_nick = (TextView) convertView.findViewById(R.id.tv_he_nick);
                        holder.layout_text_and_vioce_he = (LinearLayout) convertView
                                .findViewById(R.id.layout_text_and_vioce_he);
                        holder.layout_recorder_he = (LinearLayout) convertView.findViewById(R.id.layout_recorder_he);
                        holder.tv_re_time_he = (TextView) convertView.findViewById(R.id.tv_re_time_he);
                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    setNickName(holder, messgeDao);
                    // The click handler plays the file or downloads it first; initAudioView sizes
                    // the bar from the duration.
                    RecorderDao recorder = JsonUtils.parseRecorder(messgeDao.getContentJson());
                    initAudioHe(convertView, holder.layout_recorder_he, recorder.getFilePath());
                    AppCommonUtils.showView(holder.tv_re_time_he);
                    AppCommonUtils.showView(holder.layout_text_and_vioce_he);
                    AppCommonUtils.showView(holder.layout_recorder_he);
                    initAudioView(holder.layout_recorder_he, messgeDao, holder.tv_re_time_he);
                    break;
                case NORMAL_VOICE_ME: // 个人普通语音消息
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                R.layout.item_chat_me_for_voice, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.layout_chat_me = (RelativeLayout) convertView.findViewById(R.id.layout_chat_me);
                        holder.face_me = (CircleImageView) convertView.findViewById(R.id.face_me);
                        holder.image_false = (ImageView) convertView.findViewById(R.id.image_false);
                        holder.me_mesg_progress = (ProgressBar) convertView.findViewById(R.id.me_mesg_progress);
                        holder.tv_re_time_me = (TextView) convertView.findViewById(R.id.tv_re_time_me);
                        holder.layout_vioce_and_text_me = (LinearLayout) convertView
                                .findViewById(R.id.layout_vioce_and_text_me);
                        holder.layout_recorder_me = (LinearLayout) convertView.findViewById(R.id.layout_recorder_me);
                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    initMsgState(holder, msgId);
                    RecorderDao recorder2 = JsonUtils.parseRecorder(messgeDao.getContentJson());
                    initAudioMe(convertView, holder.layout_recorder_me, recorder2.getFilePath());
                    AppCommonUtils.showView(holder.tv_re_time_me);
                    AppCommonUtils.showView(holder.layout_recorder_me);
                    AppCommonUtils.showView(holder.layout_vioce_and_text_me);
                    initAudioView(holder.layout_recorder_me, messgeDao, holder.tv_re_time_me);
                    break;
                case NORMAL_LINK_HE:// 普通链接
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.item_chat_he_for_link, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.layout_chat_he = (LinearLayout) convertView.findViewById(R.id.layout_chat_he);
                        holder.face_he = (CircleImageView) convertView.findViewById(R.id.face_he);
                        holder.tv_he_nick = (TextView) convertView.findViewById(R.id.tv_he_nick);
                        holder.layout_text_and_vioce_he = (LinearLayout) convertView
                                .findViewById(R.id.layout_text_and_vioce_he);
                        holder.link_layout = (LinearLayout) convertView
                                .findViewById(R.id.include_group_chat_link_layout);
                        holder.big_title = (TextView) convertView.findViewById(R.id.include_group_chat_link_big_title);
                        holder.small_title = (TextView) convertView.findViewById(R.id.include_group_chat_link_small_title);
                        holder.link_version = (TextView) convertView.findViewById(R.id.include_group_chat_link_version);
                        holder.link_icon = (ImageView) convertView.findViewById(R.id.include_group_chat_link_icon);
                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    setNickName(holder, messgeDao);
                    AppCommonUtils.showView(holder.layout_text_and_vioce_he);
                    AppCommonUtils.showView(holder.link_layout);
                    final InvestmentLinkDao investmentLink = JsonUtils.parseInvestmentLink(messgeDao.getContentJson());
                    holder.big_title.setText(investmentLink.getTitle());
                    holder.small_title.setText(investmentLink.getIntroduce());
                    // A version id with no matching ServiceVersion leaves the version text and
                    // icon as a reused view had them.
                    for (ServiceVersion version : ServiceVersion.values()) {
                        if (ServiceVersion.toVersionDao(version).getVersionId() == investmentLink.getVersionid()) {
                            holder.link_version
                                    .setText(ServiceVersion.toVersionDao(version).getVersionName());
                            holder.link_icon.setImageResource(ServiceVersion.toVersionDao(version).getIcon_id());
                            break;
                        }
                    }
                    holder.link_layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            AppCommonUtils.hideKeyboardIfActive(selfContext);
                            ActivityNavigator.launchProfessionalInvestmentWithType(selfContext, investmentLink.getServiceid(), investmentLink.getProductid(), investmentLink.getVersionid());
                        }
                    });

                    break;
                case NORMAL_SHARE_HE: // 对方信息分享型
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                R.layout.item_chat_he_for_share, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.layout_chat_he = (LinearLayout) convertView.findViewById(R.id.layout_chat_he);
                        holder.face_he = (CircleImageView) convertView.findViewById(R.id.face_he);
                        holder.tv_he_nick = (TextView) convertView.findViewById(R.id.tv_he_nick);
                        holder.layout_text_and_vioce_he = (LinearLayout) convertView
                                .findViewById(R.id.layout_text_and_vioce_he);
                        holder.llShareItemHe = (LinearLayout) convertView.findViewById(R.id.ll_item_share_he);
                        holder.tvShareTitleHe = (TextView) convertView.findViewById(R.id.tv_share_title_he);
                        holder.tvShareContentHe = (TextView) convertView.findViewById(R.id.tv_share_content_he);
                        holder.ivShareIconHe = (ImageView) convertView.findViewById(R.id.iv_share_icon_he);

                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    setNickName(holder, messgeDao);
                    AppCommonUtils.showView(holder.layout_text_and_vioce_he);
                    AppCommonUtils.showView(holder.llShareItemHe);
                    LogUtil.d("shareGroupChat", "shareGroupChat message--->" + messgeDao.getContentJson());
                    // 解析对方分享型数据
                    final PublicPlamDao publicPlamDaoforhe = JsonUtils.parseShareContent(messgeDao.getContentJson());
                    String share_he_type = publicPlamDaoforhe.getShare_type();

                    holder.llShareItemHe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String jumpUrl = publicPlamDaoforhe.getUrl();
                            // Only scheme-style URLs are acted on; for anything else a tap does
                            // nothing.
                            if (AppCommonUtils.isSchemeLike(jumpUrl)) {
                                new PublicPlamDao();
                                PublicPlamDao buildCmd = DeepLinkRouter.parseCmdUrl(jumpUrl);
                                String action = buildCmd.getCmdAction();
                                DeepLinkRouter.dispatchCmd(selfContext, action, buildCmd);
                            }
                        }
                    });
                    String titleBefore = AppCommonUtils.getTipTypeName(share_he_type);
                    holder.tvShareTitleHe.setText(titleBefore + publicPlamDaoforhe.getTitle());
                    // Removes &nbsp;, spaces and newlines, then HTML tags, to give a one-line
                    // preview.
                    String shareHeBrifContent = publicPlamDaoforhe.getContent().trim().replaceAll("&nbsp;", "").replaceAll(" ", "").replaceAll("\n", "");
                    shareHeBrifContent = FileUtil.stripHtml(shareHeBrifContent);
                    holder.tvShareContentHe.setText(shareHeBrifContent);
                    // Share types 6 and 9 use local icons; any other type loads the icon URL with
                    // a default placeholder.
                    if (share_he_type.equals("6")) {
                        holder.ivShareIconHe.setImageResource(R.drawable.icon_jin_nang_default);
                    } else if (share_he_type.equals("9")) {
                        holder.ivShareIconHe.setImageResource(R.drawable.icon_contest);
                    } else {
                        picassoUtil.loadImageWithPlaceholder(publicPlamDaoforhe.getIcon(), R.drawable.face_default, 1, holder.ivShareIconHe);
                    }
                    break;
                case NORMAL_SHARE_ME: // 个人信息分享型
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                R.layout.item_chat_me_for_share, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.layout_chat_me = (RelativeLayout) convertView.findViewById(R.id.layout_chat_me);
                        holder.face_me = (CircleImageView) convertView.findViewById(R.id.face_me);
                        holder.layout_vioce_and_text_me = (LinearLayout) convertView
                                .findViewById(R.id.layout_vioce_and_text_me);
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
                    initMsgState(holder, msgId);
                    AppCommonUtils.showView(holder.layout_vioce_and_text_me);
                    AppCommonUtils.showView(holder.llShareItemMe);
                    holder.layout_vioce_and_text_me.setBackgroundResource(R.drawable.chat_right_bg_white);

                    // 解析自己分享型数据
                    final PublicPlamDao publicPlamDao = JsonUtils.parseShareContent(messgeDao.getContentJson());
                    String share_me_type = publicPlamDao.getShare_type();
                    holder.llShareItemMe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String jumpUrl = publicPlamDao.getUrl();
                            if (AppCommonUtils.isSchemeLike(jumpUrl)) {
                                new PublicPlamDao();
                                PublicPlamDao buildCmd = DeepLinkRouter.parseCmdUrl(jumpUrl);
                                String action = buildCmd.getCmdAction();
                                DeepLinkRouter.dispatchCmd(selfContext, action, buildCmd);
                            }
                        }
                    });
                    String titleStr = AppCommonUtils.getTipTypeName(share_me_type);
                    holder.tvShareTitleMe.setText(titleStr + publicPlamDao.getTitle());

                    String shareMeBrifContent = publicPlamDao.getContent().trim().replaceAll("&nbsp;", "").replaceAll(" ", "").replaceAll("\n", "");
                    shareMeBrifContent = FileUtil.stripHtml(shareMeBrifContent);
                    holder.tvShareContentMe.setText(shareMeBrifContent);

                    final String iconUrl = publicPlamDao.getIcon();

                    if (share_me_type.equals("6")) {
                        holder.ivShareIconMe.setImageResource(R.drawable.icon_jin_nang_default);
                    } else if (share_me_type.equals("9")) {
                        holder.ivShareIconMe.setImageResource(R.drawable.icon_contest);
                    } else {
                        picassoUtil.loadImageWithPlaceholder(iconUrl, R.drawable.face_default, 1, holder.ivShareIconMe);
                    }
                    break;
                case NORMAL_GEGU_ME: // 个股信息
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                R.layout.item_chat_me_for_gegu, null);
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

                    // The mark shows only on rows confirmed sent (-1).
                    if (msgId == -1) {
                        holder.mark_msg.setVisibility(View.VISIBLE);
                    } else {
                        holder.mark_msg.setVisibility(View.GONE);
                    }
                    final String contentJson = messgeDao.getContentJson();
                    // Parses with Gson the JSON that sendMessageHaveSubType stored for kind 998.
                    ChatSendDataDao stockAdu2vso = gson.fromJson(contentJson, ChatSendDataDao.class);
                    // 设置 证券和代码
                    holder.nameAndCode.setText("#" + stockAdu2vso.getName() + stockAdu2vso.getCode() + "#");
                    holder.content.setText(stockAdu2vso.getContent());
                    break;
                case NORMAL_CHICANG_ME: // 持仓
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                R.layout.item_chat_me_for_chicang, null);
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
                    final String contenJson = messgeDao.getContentJson();
                    ChatSendDataDao chicangContent = gson.fromJson(contenJson, ChatSendDataDao.class);
                    // 设置总金额
                    double total_capital = Double.parseDouble(chicangContent.getTotal_capital());
                    if (total_capital > 9999.0) {
                        String money = NumberFormatUtil.formatCompact(Double.parseDouble(chicangContent.getTotal_capital()));
                        holder.total_amount.setText(money.substring(0, money.length() - 1));
                        holder.amount_company.setText(money.substring(money.length() - 1, money.length()));
                    } else if (total_capital < 0.0) {
                        holder.total_amount.setText(0.0 + "");
                        holder.amount_company.setText("元");
                    } else {
                        holder.total_amount.setText(total_capital + "");
                        holder.amount_company.setText("元");
                    }
                    holder.chicang_num.setText(chicangContent.getDiagnosisiList().size() + "");
                    final List<PositionDiagnosisDao> diagnosisiList = chicangContent.getDiagnosisiList();
                    // Old child rows are removed first because the holder may come from a recycled
                    // view; each item after the first gets a 10 dp top margin.
                    holder.chicang_details_ll.removeAllViews();
                    for (int i = 0; i < diagnosisiList.size(); i++) {
                        ChicangItemWidget widget = new ChicangItemWidget(selfContext);
                        widget.setLayoutData(diagnosisiList.get(i));
                        holder.chicang_details_ll.addView(widget);
                        if (i > 0) {
                            LinearLayout.LayoutParams margin = (LinearLayout.LayoutParams) widget.getLayoutParams();
                            margin.topMargin = DensityUtils.dip2px(selfContext, 10.0F);
                            widget.setLayoutParams(margin);
                        }
                    }
                    break;

                case NORMAL_JIANYI_HE: // 证券建议
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                R.layout.item_chat_he_for_jianyi, null);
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
                    setNickName(holder, messgeDao);
                    holder.reason = (TextView) convertView.findViewById(R.id.chat_jianyi_reason);
                    // codeStr and marketStr are parsed with Integer.parseInt, so a non-numeric
                    // value throws NumberFormatException while the row binds.
                    CombinationListDao combinationListDao = JsonUtils.parseCombinationOpt(messgeDao.getContentJson());
                    String codeStr = combinationListDao.getCodeStr();
                    String marketStr = combinationListDao.getMarketStr();
                    int direct1 = combinationListDao.getDirect();
                    double price1 = combinationListDao.getPrice();
                    String positionStr1 = combinationListDao.getPositionStr();
                    String reason1 = combinationListDao.getReason();
                    int code = Integer.parseInt(codeStr);
                    int market = Integer.parseInt(marketStr);
                    int cycle = combinationListDao.getCycle();
                    double eprice = combinationListDao.getEprice();
                    // The name comes from the securities cache, keyed by market and code; without
                    // a cache hit the code is shown, padded by padLeft to width 6.
                    StockModels.StockDetail stock = (StockModels.StockDetail) cacheHelper.get(
                            new DataCache2.PairKey(market, code), DataCache2.DataType.TYPE_SECURITIES);
                    String direction = AppCommonUtils.getOperationName(direct1);
                    if (stock != null) {
                        holder.name_and_code.setText(stock.secuName + " " + stock.secuCode);
                    } else {
                        holder.name_and_code.setText(NumberFormatUtil.padLeft(code, 6));
                    }
                    holder.direction.setText(direction);
                    // Direction 2 hides the position size; other directions show it with the 成
                    // suffix.
                    if (direct1 != 2) {
                        holder.cangwei.setText(positionStr1 + "成");
                        holder.cangwei.setVisibility(View.VISIBLE);
                    } else {
                        holder.cangwei.setVisibility(View.GONE);
                    }
                    // eprice 0 means a single price with the approximate suffix; otherwise a price
                    // range in 元 is shown.
                    if (eprice == 0.0) {
                        holder.price.setText(AppCommonUtils.formatTwoDecimal(price1) + getString(R.string.probably_price));
                    } else {
                        holder.price.setText(AppCommonUtils.formatTwoDecimal(price1) + "-" + AppCommonUtils.formatTwoDecimal(eprice) + "元");
                    }

                    holder.jianyi_time.setText(DateTimeUtils.toMonthDayTimeLabel(messgeDao.getMsgTime()));
                    if (TextUtils.isEmpty(reason1)) {
                        holder.reason.setVisibility(View.GONE);
                    } else {
                        holder.reason.setVisibility(View.VISIBLE);
                        holder.reason.setText(reason1);
                    }
                    // Cycles 1 to 3 map to short, medium and long term, and 0 hides the row; any
                    // other value leaves it as a reused view had it.
                    if (cycle == 0) {
                        holder.zhouqi_ll.setVisibility(View.GONE);
                    } else if (cycle == 1) {
                        holder.zhouqi_ll.setVisibility(View.VISIBLE);
                        holder.zhouqi.setText("短线");
                    } else if (cycle == 2) {
                        holder.zhouqi_ll.setVisibility(View.VISIBLE);
                        holder.zhouqi.setText("中线");
                    } else if (cycle == 3) {
                        holder.zhouqi_ll.setVisibility(View.VISIBLE);
                        holder.zhouqi.setText("长线");
                    }
                    break;
                case NORMAL_DEFAULT:  // 默认,未知类型
                default:
                    if (convertView == null) {
                        convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                R.layout.item_chat_he_for_text, null);
                        holder = new DataHolder();
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                        holder.layout_chat_he = (LinearLayout) convertView.findViewById(R.id.layout_chat_he);
                        holder.face_he = (CircleImageView) convertView.findViewById(R.id.face_he);
                        holder.tv_he_nick = (TextView) convertView.findViewById(R.id.tv_he_nick);
                        holder.layout_text_and_vioce_he = (LinearLayout) convertView
                                .findViewById(R.id.layout_text_and_vioce_he);
                        holder.content_he = (TextView) convertView.findViewById(R.id.content_he);
                        convertView.setTag(holder);
                    } else {
                        holder = (DataHolder) convertView.getTag();
                    }
                    setNickName(holder, messgeDao);
                    AppCommonUtils.showView(holder.layout_text_and_vioce_he);
                    AppCommonUtils.showView(holder.content_he);
                    // Unknown sub types reuse the incoming text layout and show a fixed
                    // cannot-display text.
                    holder.content_he.setText(selfContext.getResources().getString(R.string.activity_groupchat_no_message)); // 未知类型无法解析
                    break;
            }
            // 自己的消息背景根据身份切换
            if (holder.layout_vioce_and_text_me != null && (getItemViewType(position) == NORMAL_VOICE_ME || getItemViewType(position) == NORMAL_CONTENT_ME)) {
                if (identity == INVESTMENT_CONSULTING) {
                    holder.layout_vioce_and_text_me.setBackgroundResource(R.drawable.invest_chat_gold);
                } else {
                    holder.layout_vioce_and_text_me.setBackgroundResource(R.drawable.chat_nomal_me);
                }
            }
            // 显示头像
            if (null != holder.face_he || null != holder.face_me) {
                String facePath = messgeDao.getPublisherIcon();
                facePath = AppCommonUtils.buildFaceImagePath(facePath, 0);
                boolean isSession = AppCommonUtils.isSpecialMarker(sessId);
                if (null != holder.face_he) {
                    if (isSession) {
                        if (AppCommonUtils.isCustomerId(sessId)) {
                            if (identity == TACTICS) {
                                picassoUtil.loadImageWithPlaceholder(messgeDao.getPublisherIcon(), R.drawable.face_default, 3, holder.face_he);
                            } else {
                                picassoUtil.loadImageWithPlaceholder(facePath, R.drawable.face_default, 3, holder.face_he);
                            }
                        } else {
                            picassoUtil.loadImageWithPlaceholder("", R.drawable.ic_customer, 3, holder.face_he);
                        }
                    } else {
                        picassoUtil.loadImageWithPlaceholder(facePath, R.drawable.face_default, 3, holder.face_he);
                    }
                }
                picassoUtil.loadImageWithPlaceholder(myFaceAdress, R.drawable.face_default, 3, holder.face_me);
            }
            // 显示重发
            if (msgId == -1 || msgId == -2 || msgId == -10 || msgId == -9) {
                if (holder.image_false != null) {
                    holder.image_false.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (msgId == -10) {
                                final DefaultPopup popup = new DefaultPopup(selfContext, "提示", "重新发送?");
                                popup.setConfirmListener(new FinishCallback() {
                                    @Override
                                    public void onFinish(Object object) {
                                        sendAgain(messgeDao);
                                    }
                                });
                                popup.show();
                            }
                        }
                    });
                }
            }

            // 显示时间
            if (holder.time != null) {
                holder.time.setText("" + DateTimeUtils.toRelativeDateLabelShort(messgeDao.getMsgTime()));
                if (dataList.size() <= 1) {
                    AppCommonUtils.showView(holder.layout_time);
                } else {
                    if (getPosition(position)) {
                        AppCommonUtils.showView(holder.layout_time);
                    } else {
                        AppCommonUtils.hideView(holder.layout_time);
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * 重新发消息
     */
    public void sendAgain(MessgeDao dao) {
        // Only text and voice can be resent; other sub types do nothing. The row's getId value is
        // the sequence id, and the kind is 1 for text and 4 for voice.
        int subMsgType = dao.getMsgSubType();
        int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        if (subMsgType == 207001 || subMsgType == 208001) {
            GroupRequest.sendGroupMessage(selfContext, dao.getId(), userID, dao.getSessId(), getSessType(), 1, dao.getContentJson());
        } else if (subMsgType == 207004 || subMsgType == 208004) {
            GroupRequest.sendGroupMessage(selfContext, dao.getId(), userID, dao.getSessId(), getSessType(), 4, dao.getContentJson());
        }
    }

    /**
     * 1 for 207 chats, 2 for 208 chats, 0 otherwise; this is the same tag the send methods compute
     * inline.
     */
    public int getSessType() {
        int tag = 0;
        if (type == 207) {
            tag = 1;
        } else if (type == 208) {
            tag = 2;
        }
        return tag;
    }

    /**
     * Values other than -1, -9 and -10 change nothing, so such rows keep whatever a reused view
     * showed.
     */
    public void initMsgState(DataHolder holder, int msgId) {
        if (msgId == -1) { // 成功
            AppCommonUtils.hideView(holder.me_mesg_progress);
            AppCommonUtils.hideView(holder.image_false);
        } else if (msgId == -9) { // 发送中
            AppCommonUtils.showView(holder.me_mesg_progress);
            AppCommonUtils.hideView(holder.image_false);
        } else if (msgId == -10) { // 失败
            AppCommonUtils.hideView(holder.me_mesg_progress);
            AppCommonUtils.showView(holder.image_false);
        }
    }

    /**
     * Linear search of the markers for this exact position.
     */
    public boolean getPosition(int position) {
        boolean isIndexS = false;
        for (int i = 0; i < times.size(); i++) {
            int startIndex = times.get(i).getPosition();
            if (position == startIndex) {
                isIndexS = true;
                break;
            }
        }
        return isIndexS;
    }

    /**
     * Rebuilds times from scratch. A row becomes a marker when at least TIME_INTERVAL minutes
     * separate it from the last marker, not from the row before it. setPosition writes the index
     * into the row object itself.
     */
    public void initShowTime() {
        int listSize = dataList.size();
        if (listSize >= 1) {
            times.clear();
            MessgeDao dao = new MessgeDao();
            dao.setMsgTime(dataList.get(0).getMsgTime());
            dao.setPosition(0);
            times.add(dao);
            for (int i = 0; i < listSize; i++) {
                // Index 0 is already the first marker, so it is not checked again. With times
                // 10:00, 10:02 and 10:08, the markers are at 0 and 2.
                if (i == 0) {
                    continue;
                }
                MessgeDao cmd = dataList.get(i);
                long msgTime = cmd.getMsgTime();
                if (DateTimeUtils.minutesBetween(times.get(times.size() - 1).getMsgTime(), msgTime) >= TIME_INTERVAL) { // 需要时间差
                    cmd.setPosition(i);
                    times.add(cmd);
                }
            }
        }

    }

    /**
     * Cancel deletes the invitation row. Accept deletes it, stores a greeting in the assistant's
     * session as if the assistant had sent it, and opens a 207 chat with the assistant's id and
     * session. The greeting's msgID is the assistant's id.
     */
    public void initBtnTransfer(DataHolder holder, final MessgeDao cmd, final int msgId) {
        holder.transfer_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMsgById(msgId); // 数据库删除
            }
        });
        holder.transfer_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMsgById(msgId); // 数据库删除
                long tempId = cmd.getSessId();
                MessgeDao cmdTem = new MessgeDao();
                cmdTem.setContentJson("您好，我是" + cmd.getPublisher() + "，请问有什么能帮到您！");
                cmdTem.setMsgID(cmd.getPublishID());
                cmdTem.setMsgType(207);
                cmdTem.setSessId(tempId);
                cmdTem.setObjId(cmd.getPublishID());
                cmdTem.setChatId(cmd.getPublishID());
                cmdTem.setChatName(cmd.getPublisher());
                cmdTem.setChatIcon(cmd.getPublisherIcon());
                cmdTem.setPublisher(cmd.getPublisher());
                cmdTem.setPublisherIcon(cmd.getPublisherIcon());
                cmdTem.setPublishID(cmd.getPublishID());
                cmdTem.setReadState(0);
                cmdTem.setMsgSubType(207001); // 样式
                cmdTem.setMsgTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
                ChatMessageDb.getInstance().insertChatMsgReturnId(cmdTem);
                ChatMessageDb.getInstance().updateLastMsgContent(cmdTem);
                ActivityNavigator.startGroupChatNoExtra(selfContext, cmd.getPublishID(), 207, cmd.getSessId(), cmd.getPublisher(), cmd.getPublisherIcon());
            }
        });
    }

    /**
     * Removes the row from the database and, only if that works, the first shown row with the same
     * msgID.
     */
    public void deleteMsgById(int sqlId) {
        boolean isDelete = ChatMessageDb.getInstance().deleteByMsgId(sqlId);
        if (isDelete) {
            int listSize = dataList.size();
            for (int i = 0; i < listSize; i++) {
                if (sqlId == dataList.get(i).getMsgID()) {
                    dataList.remove(i);
                    notifyAllData();
                    break;
                }
            }
        }
    }

    /**
     * 按录音时长设置语音条宽度
     **/
    public void initAudioView(LinearLayout ll_recorder, final MessgeDao dao, TextView tv_re_time) {
        // The width comes from calcTimeWidth on the recorded duration; the label shows the
        // duration followed by a double quote.
        RecorderDao cmd = JsonUtils.parseRecorder(dao.getContentJson());
        if (cmd != null) {
            tv_re_time.setText(cmd.getTime() + "\"");
            int width = AudioRecorderPlayer.calcTimeWidth(selfContext, cmd.getTime());
            LogUtil.d(TAG, "生成width：" + width);
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) ll_recorder.getLayoutParams();
            ll.width = width;
            ll_recorder.setLayoutParams(ll);
        }

    }

    /**
     * 播放动画
     **/
    public void initAudioMe(final View convertView, View layout, final String audioUrl) {
        // Plays when the file exists under the external files path. Otherwise a download starts
        // with no listener, so a second tap plays it. On completion the idle frame is restored on
        // whatever audioViewMe is at that moment.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sdAudioPath = AppCommonUtils.getExternalFilesPath(App.getApp()) + audioUrl;
                boolean isAudioExist = new File(sdAudioPath).exists();
                if (isAudioExist) {
                    LogUtil.d(TAG, "开始播放：" + audioUrl);
                    AudioRecorderPlayer.getInstance().play(audioUrl, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            audioViewMe.setBackgroundResource(R.drawable.v_anim3);
                        }
                    });

                    clearAudioAnima();
                    audioViewMe = convertView.findViewById(R.id.id_recorder_anim_me);
                    audioViewMe.setBackgroundResource(R.drawable.play_audio_anima);
                    AnimationDrawable animation = (AnimationDrawable) audioViewMe.getBackground();
                    animation.start();

                } else {
                    if (audioLoad == null) {
                        audioLoad = new AudioDownloader(selfContext);
                    }
                    audioLoad.downloadAudio(audioUrl, null);
                }
            }

        });
    }

    /**
     * 播放动画
     **/
    public void initAudioHe(final View convertView, View layout, final String audioUrl) {
        // Unlike initAudioMe, a missing file is downloaded and then played from the download
        // callback, which also refreshes the list.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sdAudioPath = AppCommonUtils.getExternalFilesPath(App.getApp()) + audioUrl;
                boolean isAudioExist = new File(sdAudioPath).exists();
                if (isAudioExist) {
                    LogUtil.d(TAG, "开始播放：" + audioUrl);
                    AudioRecorderPlayer.getInstance().play(audioUrl, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            audioViewHe.setBackgroundResource(R.drawable.v_anim3_left);
                        }
                    });

                    clearAudioAnima();
                    audioViewHe = convertView.findViewById(R.id.id_recorder_anim_he);
                    audioViewHe.setBackgroundResource(R.drawable.play_audio_anima_left);
                    AnimationDrawable animation = (AnimationDrawable) audioViewHe.getBackground();
                    animation.start();

                } else {
                    if (audioLoad == null) {
                        audioLoad = new AudioDownloader(selfContext);
                    }
                    audioLoad.downloadAudio(audioUrl, new AudioDownloader.DownloadListener2() {
                        @Override
                        public void onfinish() {
                            LogUtil.d(TAG, "下载完成，开始播放：" + audioUrl);
                            AudioRecorderPlayer.getInstance().play(audioUrl, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    audioViewHe.setBackgroundResource(R.drawable.v_anim3_left);
                                }
                            });

                            clearAudioAnima();
                            audioViewHe = convertView.findViewById(R.id.id_recorder_anim_he);
                            audioViewHe.setBackgroundResource(R.drawable.play_audio_anima_left);
                            AnimationDrawable animation = (AnimationDrawable) audioViewHe.getBackground();
                            animation.start();
                            notifyAllData();
                        }
                    });
                }
            }

        });
    }

    /**
     * Uses only the first image; an empty list leaves the view untouched. The view takes the
     * scaled picture size when its height is positive, otherwise a square half of
     * getSinglePicWidth: on a 1080 px screen at density 3, 40 dp is 120 px, so the side is (1080 -
     * 120) / 2 = 480 px. Tapping opens the full picture path in PhotoPopWindow.
     */
    public void setSingleImage(ImageView iv, ArrayList<ImageDao> list) {
        if (list.size() > 0) {
            ImageDao path = list.get(0);
            String pictrepath = path.getPicturePath();
            final ArrayList<String> stringArrayList = new ArrayList<String>();
            // 小图显示，大图展示
            stringArrayList.add(pictrepath);
            String url = AppCommonUtils.buildFacesPath(pictrepath, 1);
            // 封装图片宽度高度到布局
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) iv.getLayoutParams();
            ImageDao item = AppCommonUtils.scaleImageDao(selfContext, path);
            int maxPix = (getSinglePicWidth()) / 2;
            if (item.getPictureHeight() > 0) {
                ll.width = item.getPictureWidth();
                ll.height = item.getPictureHeight();
            } else {
                ll.width = maxPix;
                ll.height = maxPix;
            }
            iv.setLayoutParams(ll);
            picassoUtil.loadImage(url, iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPopWindow pop = new PhotoPopWindow(selfContext, stringArrayList, picassoUtil);
                    pop.show();
                }
            });
        }
    }

    // 单个图片指定大小
    public int getSinglePicWidth() {
        return selfContext.getWindowManager().getDefaultDisplay().getWidth() - DensityUtils.dip2px(selfContext, 40);
    }

    /**
     * A RESULT_OK gallery pick adds its Uri, shows the loading popup and starts the upload thread.
     * Other results are matched on resultCode alone. 1001 passes 1001 to the caller and finishes,
     * 1002 empties the list, the diagnosis result sends a holdings message (kind 997), the
     * advisory result a stock message (kind 998), and the mark result inserts an @ nick. Anything
     * else finishes the screen when it was opened for an additional function.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TYPE_PHOTO:
                    if (data == null) {
                        return;
                    }
                    Uri imageUri = data.getData();
                    LogUtil.d(TAG, "imageUri = " + imageUri);
                    picUris.add(imageUri);
                    popWindowLoding = new RotatingLoadingPopup(selfContext);
                    popWindowLoding.show();
                    uploadImageThred();
                    return;
            }
        }
        if (resultCode == 1001) {
            selfContext.setResult(1001);
            selfContext.finish();
        } else if (resultCode == 1002) {
            dataList.clear();
            notifyAllData();
        } else if (resultCode == ActivityPositionDiagnosis.ACTIVITYPOSITIONDIAGNOSIS) { // 持仓诊断
            diagnosisDaoList = (List<PositionDiagnosisDao>) data.getSerializableExtra("ACTIVITY_POSITION_DIAGNOSIS_LIST");
            double total_capital = data.getDoubleExtra(
                    "ACTIVITY_POSITION_DIAGNOSIS_TOTAL_CAPITAL", 0.0);
            // Incomplete rows are dropped before both the JSON and the display text are built, so
            // the count shown matches the list that is sent.
            List<PositionDiagnosisDao> dataCmds = filterEmptyItem(diagnosisDaoList);
            ChatSendDataDao sendData = new ChatSendDataDao();
            sendData.setDiagnosisiList(dataCmds);
            sendData.setTotal_capital(NumberFormatUtil.formatTrimmed(total_capital));
            String contentJson = gson.toJson(sendData);
            sendMessageHaveSubType(combinationString(dataCmds, NumberFormatUtil.formatTrimmed(total_capital)), contentJson, 997);
            return;
        } else if (resultCode == ActivityStockAdvisory.ACTIVITYSTOCKADVISORY) { // 股票咨询
            String stock_Code = data
                    .getStringExtra("ACTIVITY_STOCK_ADVISORY_CODE");
            String stock_Name = data
                    .getStringExtra("ACTIVITY_STOCK_ADVISORY_NAME");
            String content = data
                    .getStringExtra("ACTIVITY_STOCK_ADVISORY_CONTENT");

            ChatSendDataDao sendData = new ChatSendDataDao();
            sendData.setContent(content);
            sendData.setCode(stock_Code);
            sendData.setName(stock_Name);
            String contentJson = gson.toJson(sendData);
            sendMessageHaveSubType(combinationStockAdvisoryString(stock_Code, stock_Name, content), contentJson, 998);
            return;
        } else if (resultCode == ActivityInvestAct.ACT_MARK) {
            // 插入@的昵称
            String nick = data.getStringExtra("nick");
            editext.setText("@" + nick);
            return;
        }
        if (additional != 0) {
            finish();
        }

    }

    /**
     * 过滤持仓中信息不全的条目
     */
    public List<PositionDiagnosisDao> filterEmptyItem(List<PositionDiagnosisDao> list) {
        // A row is kept only if its stock number is non-null and non-empty and neither cost price
        // nor quantity is an empty string; a null cost price or quantity passes.
        List<PositionDiagnosisDao> resultList = new ArrayList<PositionDiagnosisDao>();
        for (int i = 0; i < list.size(); i++) {
            PositionDiagnosisDao dao = list.get(i);
            if (dao.getStockNumber() == null || "".equals(dao.getStockNumber()) || "".equals(dao.getCostPrice()) || "".equals(dao.getBuyingQuantity())) {
                continue;
            } else {
                resultList.add(list.get(i));
            }

        }
        return resultList;
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_group_chat;
    }

    /**
     * Stores an image message off the main thread; afterwards WRITE_FINISH adds one to index on
     * the main thread.
     */
    class UpdataAndInsertMsgThread extends Thread {
        MessgeDao dao = null;

        public UpdataAndInsertMsgThread(MessgeDao dao) {
            this.dao = dao;
        }

        @Override
        public void run() {
            ChatMessageDb.getInstance().insertChatMsgReturnId(dao);
            ChatMessageDb.getInstance().updateLastMsgContent(dao);
            sendHandlerMsg(WRITE_FINISH);
        }
    }
}

/*
 * Runs the chat panel of a live room: it pages message history from a server into a RecyclerView
 * and lets the user send text, voice clips, questions, images and paid gifts. Requests go out
 * through static request helpers, and replies arrive later through message processors registered
 * in initResp, each keyed by a service type and a numeric message code. The shared list backs the
 * adapter. Items the user sends are appended at once with a temporary id from msgIndex, rewritten
 * with the server id when the submission reply arrives, and replaced rather than duplicated when
 * the subscription push echoes them back. index counts the messages held and is the offset used to
 * page older history.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsalio.adapter.LiveChatAdapter;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.FinishCallback;
import com.torsalio.callback.ItemClickListener;
import com.torsalio.callback.ShowListener;
import com.torsalio.dao.AmountDao;
import com.torsalio.dao.FileDao;
import com.torsalio.dao.GiftDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.LiveDataSubmission;
import com.torsalio.dao.NewLiveRoomMessageDao;
import com.torsalio.dao.NewLiveRoomMsgPushDao;
import com.torsalio.dao.PayDao.PAY_TYPE;
import com.torsalio.dao.PayDao.PayConfig;
import com.torsalio.dao.PayDao.ali.PayError;
import com.torsalio.dao.PayDao.ali.PayResult;
import com.torsalio.dao.QueryLiveNewsDao;
import com.torsalio.dao.QueryLiveNewsSonDao;
import com.torsalio.dao.RecorderDao;
import com.torsalio.dao.SubscriptionLiveDao;
import com.torsalio.dao.product.PRODUCT_TYPE;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.response.ResponseFileDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.navigation.WeChatPay;
import com.torsalio.popwindows.AnswerPopup;
import com.torsalio.popwindows.GiveGiftPopup;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.FastPayRequests;
import com.torsalio.request.FileRequests;
import com.torsalio.request.GiftRequest;
import com.torsalio.request.LiveRoomRequests;
import com.torsalio.request.PaymentRequest;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.response.AccountParser;
import com.torsalio.response.FileParser;
import com.torsalio.response.GiftParser;
import com.torsalio.response.LiveResponseParser;
import com.torsalio.response.PayResponseParser;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.executor.ExecutorHolder;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.AudioRecorderPlayer;
import com.torsalio.utils.BitmapUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.SensitiveWordFilter;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.pay2.PayCallback;
import com.torsalio.utils.pay2.PayLauncher;
import com.torsalio.utils.stats.ClickTracker;
import com.torsalio.widget.AudioRecordButton;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Implements FinishCallback so that a caller holding this fragment can force a full adapter
 * refresh through onFinish.
 */
public class FragmentLiveRoomChat extends BaseFragment implements FinishCallback {

  private static final String TAG = FragmentLiveRoomChat.class.getSimpleName();
  /**
   * Bundle keys written by newInstance and read back by initResultData.
   */
  private static final String PUBLICID = "publicID";
  private static final String TOPID = "topid";
  private static final String STATE = "state";

  private RecyclerView mRecyclerView;

  /**
   * Messages in display order, oldest at the top. The adapter receives this same list, so every
   * change here must be followed by a notify call.
   */
  private ArrayList<QueryLiveNewsSonDao> list;

  private LiveChatAdapter chatForLiveRoomAdapter;

  private int publicID;

  private ImageLoader picassoUtil;

  private int topID;

  private static final int TYPE_PHOTO = 2;

  private ArrayList<Uri> picUris;

  private RotatingLoadingPopup popWindowLoding;

  private ArrayList<ImageDao> imagePaths;

  private LinearLayoutManager linearLayoutManager;

  /**
   * Total message count reported by the history reply. Scrolling to the top loads more only while
   * index is below it.
   */
  private int recordTotalCount;// 总条目数

  private ArrayList<GiftDao> giftMarketData;

  /**
   * Gift id mapped to unit price, filled from the gift catalog reply and handed to the adapter.
   */
  private HashMap<Integer, Double> giftHash;

  /**
   * Room state from the arguments. Only 1 and 4 show the input bar and pass checkSate.
   */
  private int state;

  /**
   * Recording JSON keyed by the msgIndex that was current when the recording finished.
   */
  private Map<Integer, String> audioRecordmap;

  /**
   * Set while a load-more request is in flight and cleared when its reply is merged, so repeated
   * idle scroll events at the top send only one request.
   */
  private boolean loadMoreMark;

  private AudioRecordButton recordButton;

  private int userId;

  /**
   * Counts upload steps. One is added when an image is sent and one when its reply arrives, so an
   * upload of n images is complete at 2n.
   */
  private int uploadImageNumber;

  /**
   * Latest account balance. It is replaced only when a reply parses to non-null, and it is passed
   * to each new gift popup when that popup is built.
   */
  private AmountDao amountDao;

  /**
   * Number of messages loaded or appended so far. It is sent as the start offset of the next
   * history page.
   */
  private int index;

  /**
   * Page size for history requests.
   */
  private int pageCount;

  /**
   * Chooses how a history reply is merged: 0 appends and scrolls to the bottom, 2 removes the
   * loading placeholder and prepends the page.
   */
  private int refreshSate;

  /**
   * Set when the reward button is tapped before the gift catalog has loaded, so the catalog reply
   * opens the gift popup itself.
   */
  boolean isRequest = false;

  private GiveGiftPopup popGiveGift;

  /**
   * Room value sent with every history request. initResultData fixes it to 1.
   */
  private int roomSate;

  private FrameLayout center_layout;
  /**
   * True while the emoji panel is open. The keyboard listener checks it so that closing the
   * keyboard to show emojis keeps the send button visible.
   */
  private boolean emojiLayoutIsShow;
  private FragmentManager fragmentManager;
  private FragmentTransaction fragmentTrans;
  private FragmentFace fragmentFace;

  private RelativeLayout intputLayout;

  private RelativeLayout quiz_btn_layout;

  private ImageView face_btn;

  private ImageView a_reward;

  private ImageView questions_and_answers;

  private EditText editext;

  private Button quiz_btn;

  private static final String ISNEWINTENT = "isNewIntent";

  /**
   * Publish type sent for chat messages (text, voice) and for questions.
   */
  private static final int PUBLIC_TYPE_CHAT = 6;
  private static final int PUBLIC_TYPE_QUESTION = 2;
  private int messageFilterMode;
  /**
   * Message types requested from the server, separated by "|". setMessgeMode replaces it and
   * reloads the history.
   */
  private String messageFilterString;
  /**
   * Set when the server acknowledges one of the user's own messages, so the next pushed message
   * scrolls the list to the bottom even if the user had scrolled up.
   */
  private boolean isSelfSendMsg;
  /**
   * Temporary id for the next outgoing message: 0 first, then -1, -2 and so on. It is decremented
   * only after a submission request is actually sent.
   */
  private int msgIndex;

  /**
   * Empty handler, used only to post the delayed load-more request. A Handler built with no
   * arguments runs posted tasks on the looper of the thread that constructed it.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {

    }
  };

  private View view;
  private TextView tvTips;

  /**
   * Stores the three ids in the arguments Bundle so they survive fragment recreation.
   * initResultData reads them back.
   */
  public static FragmentLiveRoomChat newInstance(int publicID, int topID, int state) {
    FragmentLiveRoomChat fragmentLiveRoomChat = new FragmentLiveRoomChat();
    Bundle bundle = new Bundle();
    bundle.putInt(PUBLICID, publicID);
    bundle.putInt(TOPID, topID);
    bundle.putInt(STATE, state);
    fragmentLiveRoomChat.setArguments(bundle);
    return fragmentLiveRoomChat;
  }

  /**
   * Sets defaults for the fields. The filter string lists types 1 to 8 so the first history
   * request asks for every message type.
   */
  public FragmentLiveRoomChat() {
    list = new ArrayList<>();
    picUris = new ArrayList<>();
    imagePaths = new ArrayList<>();
    giftMarketData = new ArrayList<>();
    giftHash = new HashMap<>();
    audioRecordmap = new HashMap<>();
    loadMoreMark = false;
    uploadImageNumber = 0;
    amountDao = null;
    index = 0;
    pageCount = 15;
    refreshSate = 0;
    messageFilterMode = 0;
    messageFilterString = "1|2|3|4|5|6|7|8";
    isSelfSendMsg = false;
    msgIndex = 0;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The order of the following calls matters: initData builds the adapter that initEvent
    // attaches listeners to, and initReq sends requests that the processors registered in initResp
    // will answer.
    view =
        inflater.inflate(R.layout.fragment_live_room_chat, container, false);

    initResultData();
    // 视图组件初始化
    initView(view);

    // 初始化界面数据
    initData();

    // 初始化事件
    initEvent();

    // 初始化请求
    initReq();

    // 初始化数据回调
    initResp();

    return view;
  }

  /**
   * Reads the ids stored by newInstance. getArguments is non-null only when the fragment was made
   * through newInstance.
   */
  private void initResultData() {
    Bundle bundle = getArguments();
    publicID = bundle.getInt(PUBLICID);
    topID = bundle.getInt(TOPID);
    state = bundle.getInt(STATE);
    roomSate = 1;
  }

  private void initView(View view) {
    mRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_live_room_chat_recyclerview);
    iv_switch = (ImageView) view.findViewById(R.id.iv_switch);
    face_btn = (ImageView) view.findViewById(R.id.face_btn);
    a_reward = (ImageView) view.findViewById(R.id.a_reward);
    questions_and_answers = (ImageView) view.findViewById(R.id.questions_and_answers);
    quiz_btn = (Button) view.findViewById(R.id.quiz_btn);
    editext = (EditText) view.findViewById(R.id.editext);
    center_layout = (FrameLayout) view.findViewById(R.id.center_layout);
    recordButton = (AudioRecordButton) view.findViewById(R.id.recordButton);
    quiz_btn_layout = (RelativeLayout) view.findViewById(R.id.quiz_btn_layout);
    intputLayout = (RelativeLayout) view.findViewById(R.id.input_layout);
    tvTips = (TextView) view.findViewById(R.id.tv_tips);
  }

  private void initData() {
    // Creates the WeChat pay helper that repGoodsOrderInfo uses and onDestroy releases.
    wxPayManager = new WeChatPay(selfContext);
    if (null != list) {
      list.clear();
    }
    initActivityData();

    addEmojiLayout();

    initBroadcast();

    popWindowLoding = new RotatingLoadingPopup(selfContext);
    linearLayoutManager = new LinearLayoutManager(selfContext);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(linearLayoutManager);

    // Adds 15dp of space above the first row only (see DividerItemDecoration).
    mRecyclerView.addItemDecoration(new DividerItemDecoration());

    chatForLiveRoomAdapter = new LiveChatAdapter(selfContext, list);
    ImageLoader picasso = new ImageLoader(this, this);
    chatForLiveRoomAdapter.setImageLoader(picasso);
    chatForLiveRoomAdapter.setBroadcasterId(publicID);

    mRecyclerView.setAdapter(chatForLiveRoomAdapter);

    // The user id is cached here and used as both sender and content id on every submission.
    userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();

    showLodingData(view);

    // Only live states 1 and 4 get the input bar; any other state hides it.
    if (state == 1 || state == 4) {
      intputLayout.setVisibility(View.VISIBLE);
    } else {
      intputLayout.setVisibility(View.GONE);
    }
  }

  private void initEvent() {
    // Drives both the "at bottom" tip and loading older history when the list rests at its top.
    mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // On every state except dragging, the tip view is shown when the list sits at its bottom
        // and hidden otherwise.
        if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
          boolean checkMySelfBottom =
              AppCommonUtils.isAtBottom(recyclerView);
          if (checkMySelfBottom) {
            tvTips.setVisibility(View.VISIBLE);
          } else {
            tvTips.setVisibility(View.GONE);
          }
        }
        switch (newState) {
          case RecyclerView.SCROLL_STATE_IDLE:
            LinearLayoutManager layoutManager =
                (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstCompletelyVisibleIndex =
                layoutManager.findFirstCompletelyVisibleItemPosition();
            // Loads older history only when item 0 is fully visible, no load is pending, and index
            // < recordTotalCount. For example, with 15 of 40 messages held, a scroll to the top
            // requests messages from offset 15.
            if (firstCompletelyVisibleIndex == 0 && !loadMoreMark) {
              if (index < recordTotalCount) {
                loadMoreMark = true;
                // 顶部插入加载中的占位项
                chatForLiveRoomAdapter.setLoadState(0);
                // An empty item at position 0 acts as the loading row. The history reply removes
                // it before prepending, so list positions stay aligned.
                list.add(0, new QueryLiveNewsSonDao());
                chatForLiveRoomAdapter.setDataList(list);
                chatForLiveRoomAdapter.notifyItemInserted(0);
                recyclerView.scrollToPosition(0);

                // Marks the next history reply as a load-more reply; repQueryLiveNews prepends
                // instead of appending.
                refreshSate = 2;
                // Waits 800 ms so the loading row is visible before the request goes out. index is
                // read when the task runs, not when it is posted.
                mHandler.postDelayed(new Runnable() {

                  @Override
                  public void run() {
                    reqQueryLiveNews(index, pageCount);
                  }
                }, 800);
              }
            }
            break;
          // Dragging the list closes the keyboard and emoji panel, resets the switch icon to
          // voice, and restores the reward and question buttons.
          case RecyclerView.SCROLL_STATE_DRAGGING:
            AppCommonUtils.hideKeyboardIfActive(selfContext);
            showOrHindLayout(SHOWTYPE_PHOTE);
            iv_switch.setImageResource(R.drawable.new_live_room_voice);
            hideTextEditVisible();
            break;
        }
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });

    chatForLiveRoomAdapter.setItemClickListener(new ItemClickListener() {

      @Override
      public void onItemClick(View view, int position) {
        LogUtil.log(TAG, "position:" + position);
      }
    });

    // 表情按钮点击
    face_btn.setOnClickListener(new View.OnClickListener() {
      // Toggles the emoji panel and makes sure the text field, not the record button, is visible
      // so picked emojis have a target.
      @Override
      public void onClick(View v) {
        AppCommonUtils.hideKeyboardIfActive(selfContext);
        showOrHindEmojiLayout();
        if (editext.getVisibility() != View.VISIBLE) {
          AppCommonUtils.showView(editext);
          AppCommonUtils.hideView(recordButton);
        }
      }
    });

    // 语音交互切换
    iv_switch.setOnClickListener(new View.OnClickListener() {
      // Toggles between typing and voice recording. The icon shows the mode that a further tap
      // would switch to.
      @Override
      public void onClick(View view) {
        showOrHindLayout(SHOWTYPE_PHOTE);
        if (editext.getVisibility() == View.VISIBLE) {
          AppCommonUtils.hideKeyboardIfActive(selfContext);
          AppCommonUtils.hideView(editext);
          AppCommonUtils.showView(recordButton);
          iv_switch.setImageResource(R.drawable.new_live_room_keybord);
        } else {
          AppCommonUtils.hideView(recordButton);
          AppCommonUtils.showView(editext);
          iv_switch.setImageResource(R.drawable.new_live_room_voice);
        }
        hideTextEditVisible();
      }
    });

    // Sends the trimmed text after three checks in order: sensitive words, then empty text, then
    // length over 500 characters. Only a message that passes all three is sent, after which the
    // field is cleared and the panels are reset.
    quiz_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String message = editext.getText().toString().trim();
        // The sensitive word check runs before the empty check, so a blank message reaches the
        // filter with an empty string.
        if (SensitiveWordFilter.containsSensitiveWord(message)) {
          Toast.makeText(selfContext, "发送失败，涉嫌违规信息", Toast.LENGTH_SHORT).show();
        } else {
          LogUtil.log(TAG, "当前内容:" + message);
          if (AppCommonUtils.isEmptyString(message)) {
            LogUtil.showToast(selfContext, "内容不能为空");
          } else {
            if (message.length() > 500) {// 超出字数
              LogUtil.showToast(selfContext,
                  getResources().getString(R.string.input_content_so_long));
            } else {
              sendMessage(message);
              editext.setText("");
              AppCommonUtils.hideKeyboardIfActive(selfContext);
              hideTextEditVisible();
              if (center_layout.getVisibility() == View.VISIBLE) {
                center_layout.setVisibility(View.GONE);
              }
              emojiLayoutIsShow = false;
            }
          }
        }
      }
    });

    // Tapping the field closes the emoji panel and switches the bar to its typing layout.
    editext.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppCommonUtils.hideView(center_layout);
        showTextEditVisible();
      }
    });
    // 判断内容是否为空
    editext.addTextChangedListener(textWatcher);
    // When the field gains focus, the emoji fragment is pointed at this field again and the panel
    // is hidden.
    editext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        LogUtil.log(TAG, "onFocusChange = " + b);
        if (b) {
          fragmentFace.setTextView(editext);
          center_layout.setVisibility(View.GONE);
        }
      }
    });
    // 录音事件
    recordButton.setAudioFinishRecorderListener(
        new AudioRecordButton.AudioFinishRecorderListener() {
          // Handles a finished recording by adding it to the list right away, uploading the file
          // and submitting the message.
          @Override
          public void onFinished(RecorderDao recorderDao) {
            LogUtil.log(TAG, "录音结束:" + recorderDao.getFilePath());
            if (null != recorderDao) {
              String recorderJson = JsonUtils.recorderToJson(recorderDao);
              // setNowData and upAudioFile read msgIndex before reqLiveDataSubmission decrements
              // it. As a result the map key, the local message id and the upload sequence id are
              // all the same number.
              audioRecordmap.put(msgIndex, recorderJson);
              // 构建录音json的自己的数据模型
              setNowData(PUBLIC_TYPE_CHAT, 3, recorderJson);
              // 上传录音文件
              upAudioFile(recorderDao.getFilePath());
              reqLiveDataSubmission(PUBLIC_TYPE_CHAT, userId, userId, 0,
                  3, recorderJson);
            }
          }
        });

    // Starting a new recording stops any clip that is playing and its animation in the list.
    recordButton.setStartRecorderListener(new AudioRecordButton.AudioBtnListener() {
      @Override
      public void onFinished(Objects mObjects) {
        LogUtil.log(TAG, "开始录音 ");
        stopPlay();
        chatForLiveRoomAdapter.stopPlayingAnimation();
      }
    });

    // When the keyboard opens, the send layout appears. When it closes, the default buttons return
    // only if the emoji panel is not open. Each change is also passed to the listener set by the
    // host.
    onGlobalLayoutListener = AppCommonUtils.addKeyboardVisibilityListener(editext, new ShowListener() {
      @Override
      public void hasShow(boolean hasShow) {
        if (hasShow) {
          showTextEditVisible();
        } else {
          if (!emojiLayoutIsShow) {
            hideTextEditVisible();
          }
        }
        if (null != listener) {
          listener.onSoflKeyBordShow(hasShow);
        }
      }
    });

    // 发起问答
    questions_and_answers.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Questions need a live room. The popup's submit callback filters sensitive words, then
        // adds the question to the list and submits it with publish type 2.
        if (checkSate()) {
          AnswerPopup pw = new AnswerPopup(selfContext);
          pw.setAnimationStyle(R.style.take_photo_anim);
          pw.show();
          pw.setListener(new AnswerPopup.OnAnswerSubmitListener() {

            @Override
            public void AnswerSubmit(String answerDao) {
              if (SensitiveWordFilter.containsSensitiveWord(answerDao)) {
                Toast.makeText(selfContext, "发送失败，涉嫌违规信息", Toast.LENGTH_SHORT).show();
              } else {
                setNowData(PUBLIC_TYPE_QUESTION, 1, answerDao);
                reqLiveDataSubmission(PUBLIC_TYPE_QUESTION, userId, userId, 0, 1,
                    answerDao);
              }
            }
          });

          ClickTracker.clickAskStockType(selfContext, getBuriedPointProxy(), "livedetail");
        }
      }
    });

    // 打赏
    a_reward.setOnClickListener(new View.OnClickListener() {

      // Gift giving goes through a chain of checks: login flag first, then live state, then a
      // bound phone number, then a loaded gift catalog.
      @Override
      public void onClick(View view) {
        boolean isLogin = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
        if (!isLogin) {
          // 跳转登录注册界面
          ActivityNavigator.startLoginAndRegister(selfContext);
          return;
        }
        if (checkSate()) {
          // 判断是否绑定手机，若没有绑定手机
          if (AppCommonUtils
              .isEmptyString(App.getApp().getUserHelper().getUserInfoDao().getPhoneNumber())) {
            LogUtil.showToast(selfContext, getString(R.string.please_bind_phone));
            ActivityNavigator.startBindPhoneCenter(selfContext);
            return;
          } else {
            // If the catalog is still empty, it is requested again and isRequest makes repGifList
            // open the popup when the catalog arrives.
            if (giftMarketData.size() <= 0) {
              isRequest = true;
              LogUtil.showToast(selfContext, "加载中,请稍候...");
              reqGiftSetting();
            } else {
              popGiveGift = new GiveGiftPopup(selfContext, giftMarketData, amountDao, serviceFace);
              popGiveGift.setOnGiftActionListener(new GiveGiftPopup.OnGiftActionListener() {
                @Override
                public void onFinish(int type, GiftDao giftDaos) {
                  payGift(type, giftDaos);
                }
              });
              popGiveGift.show();
            }
          }
        }
      }
    });
  }

  /**
   * Sends the first history page (offset 0), the balance query, the public info, the gift catalog
   * and a subscription of type 1. onDestroy sends type 2.
   */
  private void initReq() {
    reqQueryLiveNews(index, pageCount);
    reqUserAssets();
    reqPublicInfo();
    reqGiftSetting();
    reqSubscriptionLive(1);
  }

  /**
   * Registers one message processor per reply code. Each handler runs when the matching reply
   * arrives.
   */
  private void initResp() {
    repUploadZipFile();
    repQueryLiveNews();
    respLiveDataSubmission();
    repFile();
    repPublicInfo();
    replyGiveGiftPublic();
    replyUserAssets();
    repGifList();
    repGoodsOrderInfo();
    repSubscriptionLive();
  }


  /**
   * Stops the shared audio player instance, whichever clip it is playing.
   */
  public void stopPlay() {
    AudioRecorderPlayer.getInstance().stopPlaying();
  }

  private void initActivityData() {}

  // 上传录音文件
  public void upAudioFile(String file) {
    // Reads the recording into a file description and sends it with msgIndex as the sequence id.
    // The 708 reply is only logged by repFile.
    ResponseFileDao fileDao = FileUtil2.readFileDao(file);
    FileRequests.sendFileDetails(selfContext, fileDao, msgIndex);
  }

  // 成功上传录音文件回调
  public void repFile() {
    // Handles reply code 708 from the file service. A successful reply is only logged; the list is
    // not changed.
    selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FILE,
        708,
        new ServiceChannelManager.MessageReceiver() {
          @Override
          public void onReceive(com.torsalio.esb.Message msg) {
            LogUtil.log(TAG, "onReceive708");
            ResponseFileDao responseFileDao = FileParser.parseFileType(msg);
            if (!responseFileDao.isMsgErr()) {
              LogUtil.log(TAG, "上传成功：" + "fileType:" + responseFileDao.getFileType()
                  + " path:" + responseFileDao.getPath());
            }
          }

        });
  }

  /**
   * 点击发送文本信息
   */
  private void sendMessage(String mes) {
    // Adds the text to the list as message type 1 before submitting it, so the user sees it at
    // once with its progress state set to sending.
    setNowData(PUBLIC_TYPE_CHAT, 1, mes);
    reqLiveDataSubmission(PUBLIC_TYPE_CHAT, userId, userId, 0, 1, mes);
  }

  /**
   * Adds a new FragmentFace to center_layout through the activity's fragment manager. Because the
   * instance is newly created, isAdded is false and the add branch runs.
   */
  public void addEmojiLayout() {
    fragmentFace = new FragmentFace();
    fragmentFace.setTextView(editext);
    fragmentManager = selfContext.getSupportFragmentManager();
    fragmentTrans = fragmentManager.beginTransaction();

    if (!(fragmentFace.isAdded())) {
      fragmentTrans.add(R.id.center_layout, fragmentFace);
    } else {
      fragmentTrans.show(fragmentFace);
    }
    fragmentTrans.commit();
  }

  /**
   * Typing layout: the send and emoji buttons appear, and the reward and question buttons are
   * hidden.
   */
  private void showTextEditVisible() {
    quiz_btn_layout.setVisibility(View.VISIBLE);
    face_btn.setVisibility(View.VISIBLE);
    a_reward.setVisibility(View.GONE);
    questions_and_answers.setVisibility(View.GONE);
  }

  /**
   * Default layout, the reverse of showTextEditVisible.
   */
  private void hideTextEditVisible() {
    quiz_btn_layout.setVisibility(View.GONE);
    face_btn.setVisibility(View.GONE);

    a_reward.setVisibility(View.VISIBLE);
    questions_and_answers.setVisibility(View.VISIBLE);
  }

  /**
   * Scrolls to the last item and does nothing when the list is empty.
   */
  public void setSelection() {
    if (list.size() != 0) {
      linearLayoutManager.scrollToPosition(list.size() - 1);
    }
  }

  /**
   * Flips the emoji panel by its current visibility and keeps emojiLayoutIsShow and the button
   * layout in step. Opening the panel also scrolls to the newest message.
   */
  public void showOrHindEmojiLayout() {

    if (center_layout.getVisibility() == View.VISIBLE) {
      emojiLayoutIsShow = false;
      hideTextEditVisible();
      AppCommonUtils.hideView(center_layout);
    } else {
      emojiLayoutIsShow = true;
      showTextEditVisible();
      AppCommonUtils.showView(center_layout);
      setSelection();
    }
  }

  /**
   * SHOWTYPE_EMOJI toggles the emoji panel and SHOWTYPE_PHOTE only hides it. Other values are
   * ignored.
   */
  public void showOrHindLayout(int type) {
    switch (type) {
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

  /**
   * Handles only a successful TYPE_PHOTO result. The chosen image replaces any earlier selection,
   * so uploads always cover one Uri.
   */
  @Override
  public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    LogUtil.log(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case TYPE_PHOTO:
          if (null != data) {
            Uri imageUri = data.getData();
            LogUtil.log(TAG, "imageUri = " + imageUri);
            picUris.clear();
            // Resetting the counter here is what lets repUploadZipFile compare it against
            // picUris.size() * 2.
            uploadImageNumber = 0;
            picUris.add(imageUri);
            popWindowLoding.show();
            // 子线程处理并上传图片
            ExecutorHolder.getLargePool().execute(new Runnable() {
              @Override
              public void run() {
                uploadImage();
              }
            });
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * 保存图片并请求上传
   */
  public void saveAndReqUploadImage(Bitmap bitmap, int index, boolean isPNG) {

    // Encodes the bitmap, describes three server-side sizes, records the image and sends
    // everything in one file request. The 706 reply is handled by repUploadZipFile.
    ImageDao imageSizeDao = new ImageDao();
    byte[] bytes;
    if (isPNG) {
      bytes = BitmapUtils.toPngBytes(bitmap);
    } else {
      // JPEG images are scaled to fit within 950 by 950 and compressed at quality 90. The scaled
      // size is saved as the picture size. PNG images skip this step, so their picture size stays
      // unset.
      int[] pictureSize = AppCommonUtils.computeScaledSize(bitmap.getWidth(), bitmap.getHeight(), 950, 950);
      imageSizeDao.setPictureWidth(pictureSize[0]);
      imageSizeDao.setPictureHeight(pictureSize[1]);
      // 打印截取处理后的大小
      LogUtil.log(TAG,
          "源W:" + bitmap.getWidth() + "，源H：" + bitmap.getHeight() + "," + "压缩W："
              + pictureSize[0] + "，压缩H：" + pictureSize[1]);
      bitmap = Bitmap.createScaledBitmap(bitmap, pictureSize[0], pictureSize[1], true);
      // 发送图片
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
      bytes = baos.toByteArray();
    }

    // The millisecond timestamp, a 17-digit number, serves as the file name and is parsed back
    // into a long for the publish time.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    Date curDate = new Date(System.currentTimeMillis());
    String str = formatter.format(curDate);
    String mPicPath = "/tgw_web_img/chat_img/" + str + ".jpg";
    ArrayList<FileDao> fileDaos = new ArrayList<>();
    // Describes three variants: 0 is 480x480 at quality 80 with type 1, 1 is 950x950 at quality 80
    // with type 1, and 2 is 200x200 at quality 100 with type 2. Each goes in the directory
    // returned by FileUtil.getSizeDirName for its index.
    for (int i = 0; i < 3; i++) {

      int Width = 480;
      int Height = 480;
      int Quality = 80;
      int type = 1;
      switch (i) {
        case 0:
          Width = 480;
          Height = 480;
          Quality = 80;
          break;
        case 1:
          Width = 950;
          Height = 950;
          Quality = 80;
          break;
        case 2:
          Width = 200;
          Height = 200;
          Quality = 100;
          type = 2;
          break;
      }
      FileDao fileDao = new FileDao();
      fileDao.setWith(Width);
      fileDao.setHeight(Height);
      fileDao.setPath("/tgw_web_img/chat_img/" + FileUtil.getSizeDirName(i) + "/" + str + ".jpg");
      fileDao.setType(type);
      fileDao.setQuality(Quality);
      fileDaos.add(fileDao);
    }


    String imageSize = JsonUtils.imageSizeToJson(imageSizeDao);
    LogUtil.log(TAG, "imageJson：" + imageSize);
    ImageDao imageDao = new ImageDao();
    imageDao.setPicturePath(mPicPath);
    imageDao.setPictureID(index);
    imageDao.setPictureWidth(imageSizeDao.getPictureWidth());
    imageDao.setPictureHeight(imageSizeDao.getPictureHeight());
    imageDao.setPicturePublishTime(Long.valueOf(str));
    if (!AppCommonUtils.isEmptyString(imageSize)) {
      imageDao.setPictureDescriber(imageSize);
    }
    imagePaths.add(imageDao);
    // First of the two counts each image adds. The second is added when its 706 reply arrives.
    uploadAddOne();
    ResponseFileDao responseFileDao = new ResponseFileDao();
    // The image's position in picUris is the sequence id of this upload.
    responseFileDao.setMsgSeqId(index);
    responseFileDao.setPath(mPicPath);
    responseFileDao.setFileSize(bytes.length);
    responseFileDao.setContext(bytes);
    responseFileDao.setFileDaos(fileDaos);
    FileRequests.sendFileList(selfContext, responseFileDao);
  }

  /**
   * 上传的图片数量统计(往返两个任务为一次)
   */
  public int uploadAddOne() {
    // Increments and returns the new count. Both the sending and the reply path use it, so the
    // return value tells the reply path how many steps are done.
    uploadImageNumber++;
    return uploadImageNumber;
  }

  /**
   * Decodes each selected Uri at most about 950 pixels on the long side and uploads it. An image
   * that cannot be decoded or read is skipped, and the others continue.
   */
  public void uploadImage() {
    int size = picUris.size();
    for (int i = 0; i < size; i++) {
      try {
        Bitmap thumbnail = getThumbnail(picUris.get(i), 950);// 如果上传原图上面设置大小
        if (thumbnail != null) {
          saveAndReqUploadImage(thumbnail, i, false);
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 获得缩略图
   */
  public Bitmap getThumbnail(Uri uri, int size) throws FileNotFoundException, IOException {

    // Decodes in two passes. The first reads only the dimensions, and a -1 width or height means
    // the stream could not be decoded, so null is returned. The stream is opened again for the
    // second pass because the first pass used it up.
    InputStream input = selfContext.getContentResolver().openInputStream(uri);

    BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
    onlyBoundsOptions.inJustDecodeBounds = true;
    onlyBoundsOptions.inDither = true;// optional
    onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
    BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
    input.close();

    if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1)) {
      return null;
    }

    int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ?
        onlyBoundsOptions.outHeight : onlyBoundsOptions.outWidth;

    // The division is integer arithmetic. For 4000x3000 and size 950, originalSize is 4000 and
    // 4000 / 950 gives 4, so the ratio is 4.0 and the sample size is 4, which decodes to about
    // 1000x750.
    double ratio = (originalSize > size) ? (originalSize / size) : 1.0;

    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
    bitmapOptions.inDither = true;// optional
    // RGB_565 stores two bytes per pixel instead of four, halving the bitmap's memory.
    bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;// optional
    input = selfContext.getContentResolver().openInputStream(uri);
    Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
    input.close();
    return bitmap;
  }

  /**
   * Rounds the ratio down to the nearest power of two, because the decoder works best with
   * power-of-two sample sizes. For example, 5.0 floors to 5 and highestOneBit gives 4. A ratio
   * below 1 gives 0, which becomes 1.
   */
  private int getPowerOfTwoForSampleRatio(double ratio) {
    int k = Integer.highestOneBit((int) Math.floor(ratio));
    if (k == 0)
      return 1;
    else
      return k;
  }

  /**
   * 图片上传回调
   */
  public void repUploadZipFile() {
    // Handles reply code 706 for uploaded images. Once every image has both its send and reply
    // counted, the list is refreshed, scrolled to the bottom and the loading popup is closed.
    selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FILE,
        706,
        new ServiceChannelManager.MessageReceiver() {
          @Override
          public void onReceive(com.torsalio.esb.Message message) {
            LogUtil.log(TAG, "onReceive706");
            ResponseFileDao responseFileDao = FileParser.parseFileList(message);
            if (!responseFileDao.isMsgErr()) {
              responseFileDao.getPath();
              ArrayList<FileDao> fileDaoList = responseFileDao.getFileDaos();
              for (FileDao fileDao : fileDaoList) {
                LogUtil.log(TAG,
                    "图片W=" + fileDao.getWith() + ",H=" + fileDao.getHeight() + ",path = "
                        + fileDao.getPath() + ",size=" + fileDao.getSize());
              }
              // With one image, the send step makes the count 1 and this reply makes it 2. Since 2
              // ≥ 1 * 2, the refresh runs.
              if (uploadAddOne() >= (picUris.size() * 2)) {
                chatForLiveRoomAdapter.setDataList(list);
                chatForLiveRoomAdapter.notifyDataSetChanged();
                setSelection();
                popWindowLoding.dismiss();
              }
            }
          }
        });
  }

  /**
   * Requests one history page starting at the given offset, using the current filter string.
   */
  private void reqQueryLiveNews(int index, int pageCount) {
    App.getApp().getUserHelper().getUserInfoDao().getUserId();
    LiveRoomRequests.sendRoomSettings(selfContext, publicID, roomSate, topID,
        messageFilterString, index, pageCount);
  }

  /**
   * Handles reply code 51014 with a history page. The page is reversed in place and then merged
   * according to refreshSate.
   */
  private void repQueryLiveNews() {
    selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_NEW_LIVE_ROOM,
        51014,
        new ServiceChannelManager.MessageReceiver() {

          @Override
          public void onReceive(com.torsalio.esb.Message message) {
            LogUtil.log(TAG, "OnReceive51014");
            // The first-load indicator is hidden for every reply, including error replies.
            hideLodingData(view);
            QueryLiveNewsDao queryLiveNewsDao = LiveResponseParser.parseQueryLiveNews(message);
            if (!queryLiveNewsDao.isMsgErr()) {
              ArrayList<QueryLiveNewsSonDao> broadCastList = queryLiveNewsDao.getBroadCastList();
              recordTotalCount = queryLiveNewsDao.getRecordTotalCount();
              Collections.reverse(broadCastList);
              // 加载更多
              if (refreshSate == 2) {
                // Load more: the placeholder at 0 is removed first, then the page goes in front of
                // the existing items. For example, 15 held plus 15 received becomes 30, with 0–14
                // new and 15–29 the old items. index grows by the page size.
                chatForLiveRoomAdapter.setLoadState(-1);
                list.remove(0);
                chatForLiveRoomAdapter.notifyItemRemoved(0);
                int addCount = broadCastList.size();
                index += addCount;

                ArrayList<QueryLiveNewsSonDao> newList = new ArrayList<>();
                newList.addAll(list);
                list.clear();
                list.addAll(broadCastList);
                list.addAll(newList);

                chatForLiveRoomAdapter.setDataList(list);
                chatForLiveRoomAdapter.notifyItemRangeInserted(0, addCount);
                chatForLiveRoomAdapter.notifyItemRangeChanged(addCount,
                    list.size() - addCount);
                loadMoreMark = false;
              } else if (refreshSate == 0) {
                // First page, or a reload after a filter change: the page is appended and the list
                // scrolls to the newest message.
                index += broadCastList.size();
                list.addAll(broadCastList);
                chatForLiveRoomAdapter.setDataList(list);
                chatForLiveRoomAdapter.notifyDataSetChanged();
                setSelection();
              }
            }
          }
        });
  }

  /**
   * Sends the message only in a live state, with msgIndex as its sequence id. msgIndex is then
   * decremented so the next outgoing message gets a different temporary id.
   */
  private void reqLiveDataSubmission(int type, int contenttType, int isSendID, int isReceiveID,
      int messageType, String content) {
    if (checkSate()) {
      LiveRoomRequests.sendRoomDetails(selfContext, msgIndex, publicID, topID, type, contenttType,
          isSendID, isReceiveID, messageType, content);
      msgIndex--;
    }
  }

  /**
   * Handles reply code 51012 to a submission. An error clears the sending state of the last item.
   * A success with state 0 finds the item whose id is the echoed sequence id and gives it the
   * server message id.
   */
  private void respLiveDataSubmission() {
    selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_NEW_LIVE_ROOM,
        51012,
        new ServiceChannelManager.MessageReceiver() {
          @Override
          public void onReceive(com.torsalio.esb.Message msg) {
            int state;
            LogUtil.log(TAG, "OnReceive51012");
            LiveDataSubmission parseLiveDataSubmission =
                LiveResponseParser.parseLiveDataSubmission(msg);
            NewLiveRoomMessageDao newLiveRoomMessageData =
                JsonUtils.parseNewLiveRoomMessage(parseLiveDataSubmission.getExtend());
            if (parseLiveDataSubmission.isMsgErr()) {
              // 错误
              if (null == list || list.size() <= 0) {

              } else {
                // On error, the last item is assumed to be the message that failed. An empty list
                // is left untouched.
                int poaition = list.size() - 1;
                list.get(poaition).setPrograssState(0);
                chatForLiveRoomAdapter.notifyItemChanged(poaition);
              }


            } else {
              state = parseLiveDataSubmission.getState();// 0表示正确
              if (state == 0) {
                isSelfSendMsg = true;
                int msgSeqId = parseLiveDataSubmission.getMsgSeqId();
                String messageid = newLiveRoomMessageData.getMessageid();
                int poaition = 0;
                // Searches from the end because the pending item is normally among the newest. If
                // nothing matches, position stays 0 and item 0 is notified.
                for (int i = list.size() - 1; i >= 0; i--) {
                  if (list.get(i).getMessageID() == msgSeqId) {
                    list.get(i).setPrograssState(0);
                    list.get(i).setMessageID(Integer.parseInt(messageid));
                    // Records the server id so the pushed echo of this message replaces the item
                    // in repSubscriptionLive instead of appending a copy.
                    msgPMap.put(Integer.parseInt(messageid), i);
                    poaition = i;
                    break;
                  }
                }
                chatForLiveRoomAdapter.notifyItemChanged(poaition);
              }
            }
          }
        });
  }



  // 设置插入自己的数据
  private void setNowData(int chartType, int messageType, String content) {
    // Adds the user's own message to the list at once, with msgIndex as its temporary id, the
    // current time as a 14-digit number and progress state 1 (sending). index also grows by one so
    // that paging offsets count it.
    QueryLiveNewsSonDao broadCastDao = new QueryLiveNewsSonDao();
    broadCastDao.setMessageID(msgIndex);
    broadCastDao.setPublishType(chartType);
    broadCastDao.setBroadcastRoomID(topID);
    broadCastDao.setUserID(userId);
    broadCastDao.setNikName(
        App.getApp().getUserHelper().getUserInfoDao().getNick());
    broadCastDao.setHeadPhotoAddress(
        App.getApp().getUserHelper().getUserInfoDao().getIconUrl());

    broadCastDao.setMessageType(messageType);
    broadCastDao.setContent(content);
    Date curDate = new Date(System.currentTimeMillis());
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
    broadCastDao.setMessageTime(Long.parseLong(formatter.format(curDate)));
    broadCastDao.setPrograssState(1);
    list.add(broadCastDao);

    chatForLiveRoomAdapter.notifyDataSetChanged();
    index++;
    setSelection();
  }

  /**
   * 请求礼物商城列表
   */
  public void reqGiftSetting() {
    // Requests the gift catalog. The reply is handled by repGifList.
    LogUtil.log(TAG, "初始化礼物商城");
    GiftRequest.sendGiftPrice(selfContext, 0, 1000);
  }

  /**
   * 礼物商城列表回调,按需显示赠送窗口并记录礼物价格
   */
  public void repGifList() {
    // Handles reply code 300112 with the gift catalog. An empty catalog shows a toast and keeps
    // the previous data. Otherwise the cache is replaced, the popup opens if the user was waiting,
    // and the id-to-price map is rebuilt for the adapter.
    selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_GIFT,
        300112, new ServiceChannelManager.MessageReceiver() {
          @Override
          public void onReceive(com.torsalio.esb.Message message) {
            LogUtil.log(TAG, "onReceive300112");
            if (null != popWindowLoding) {
              popWindowLoding.dismiss();
            }
            ResponseDao responseDao = GiftParser.parseGiftCatalog(message);
            if (!responseDao.isMsgErr()) {
              ArrayList<GiftDao> giftDaos = responseDao.getGiftDaos();
              if (giftDaos.size() <= 0) {
                LogUtil.showToast(selfContext, "礼物初始化失败,请重试");
                return;
              } else {
                giftMarketData.clear();
                giftMarketData.addAll(giftDaos);
                if (isRequest) {
                  isRequest = false;
                  // 礼物商城
                  popGiveGift = new GiveGiftPopup(selfContext, giftMarketData, amountDao,
                      serviceFace);
                  popGiveGift.setOnGiftActionListener(new GiveGiftPopup.OnGiftActionListener() {
                    @Override
                    public void onFinish(int type, GiftDao giftDaos) {
                      payGift(type, giftDaos);
                    }
                  });
                  popGiveGift.show();
                }
                for (int i = 0; i < giftDaos.size(); i++) {
                  GiftDao giftDao = giftDaos.get(i);
                  int GoodsID = giftDao.getGiftId();
                  double GiftCoinsDouble = giftDao.getGiftCoinsDouble();
                  giftHash.put(GoodsID, GiftCoinsDouble);
                }
                chatForLiveRoomAdapter.setGiftPrices(giftHash);
              }
            }
          }
        });
  }

  /**
   * 请求用户资产
   */
  public void reqUserAssets() {
    // Queries the balance only when the cached login flag is set. The reply is handled by
    // replyUserAssets.
    boolean isLogin = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
    if (isLogin) {
      int MustFlagPara = 1;
      int QueryPara = 0;
      int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
      FastPayRequests.sendFastPayStatusQuery(selfContext, userId, MustFlagPara, QueryPara);
    }
  }

  /**
   * 返回用户资产
   */
  public void replyUserAssets() {
    // Handles reply code 400118. A null parse result keeps the last known balance.
    selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY,
        400118, new ServiceChannelManager.MessageReceiver() {
          @Override
          public void onReceive(com.torsalio.esb.Message message) {
            LogUtil.log(TAG, "onReceive400118");
            AmountDao amountDao =
                AccountParser.parseAmountChecked(selfContext, message, 400118);
            if (null != amountDao) {
              FragmentLiveRoomChat.this.amountDao = amountDao;
            }
          }
        });
  }

  /**
   * 赠送礼物逻辑
   */
  public void reqGiveGiftToPublic(GiftDao dao, int payMethod) {
    // Sends a gift to the room's public account. payMethod is 1 or 2, matching the two choices in
    // payGift.
    GiftRequest.sendGiftMessage(selfContext, userId, publicID, dao.getGiftId(),
        dao.getGiveCount(), "", payMethod);
  }

  /**
   * 赠送礼物-返回结果
   */
  public void replyGiveGiftPublic() {
    // Handles reply code 300116 for a gift. The popup is closed for every reply, and result 0
    // triggers a new balance query so the next popup shows the new balance.
    selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_GIFT,
        300116, new ServiceChannelManager.MessageReceiver() {
          @Override
          public void onReceive(com.torsalio.esb.Message message) {
            LogUtil.log(TAG, "onReceive300116");
            if (null != popGiveGift) {
              popGiveGift.dismiss();
            }
            ResponseDao responseDao = GiftParser.parseGiftStatus(message);
            if (!responseDao.isMsgErr()) {
              int result = responseDao.getResult();
              LogUtil.log(TAG, "result:" + result);
              if (result == 0) {
                if (null != popGiveGift) {
                  popGiveGift.dismiss();
                }

                // 刷新用户资产
                reqUserAssets();
              }
            }
          }
        });
  }

  /**
   * 获取公众号信息
   */
  public void reqPublicInfo() {
    // Requests the public account details. The reply is handled by repPublicInfo.
    int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    PublicPlatformRequest.requestBindStatusVia(this, publicID, userId);

  }

  /**
   * 获取公众号信息回调 - 保存头像地址, 设置直播间标题
   */
  public void repPublicInfo() {
    // Handles reply code 6002. It saves the account avatar for later gift popups and, when a
    // nickname is present, sets the activity title to that nickname followed by the Chinese for
    // "live room".
    addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM,
        6002,
        new ServiceChannelManager.MessageReceiver() {

          @Override
          public void onReceive(com.torsalio.esb.Message msg) {
            LogUtil.log(TAG, "onReceive6002");
            PublicPlamDao dao = PublicResponseParser.buildPublicPlamInfo(msg).getPublicPlamDao();
            String nick = dao.getNick();
            serviceFace = dao.getFaceAdress();
            if (!AppCommonUtils.isEmptyString(nick)) {
              selfContext.setTitleName(nick + "直播间");
            }
          }
        });
  }

  /**
   * 按支付方式赠送礼物
   */
  public void payGift(int type, GiftDao dao) {

    // Sends exactly one gift whatever count the popup held. The amount is in hundredths, so a
    // price of 6.6 gives Math.round(660.0) = 660. Types 1 and 2 go straight to the server, 3
    // creates a WeChat order, and 4 opens the Alipay launcher. Any other type does nothing after
    // closing the popup.
    if (null != popGiveGift) {
      popGiveGift.dismiss();
    }

    dao.setGiveCount(1);
    int countNumber = dao.getGiveCount();
    double GiftCoinsDouble = dao.getGiftCoinsDouble();
    int GoodsID = dao.getGiftId();
    int payMoney = (int) Math.round(countNumber * GiftCoinsDouble * 100);
    String realName = dao.getGiftName();
    LogUtil.log(TAG, "赠送礼物：" + "count=" + countNumber + "price=" + GiftCoinsDouble + "goodsID="
        + GoodsID + "payMoney=" + payMoney + "giftName=" + realName);
    if (type == GIVE_BY_TAO) {
      reqGiveGiftToPublic(dao, 1);
    } else if (type == GIVE_BY_ACCOUNT) {
      reqGiveGiftToPublic(dao, 2);
    } else if (type == GIVE_BY_WXPAY) {
      reqGoodsOrdserInfo(payMoney, realName, realName, realName, realName, GoodsID, countNumber);
    } else if (type == GIVE_BY_ANT) {
      APlay(GiftCoinsDouble, GoodsID);
    }
  }

  /**
   * 阿里支付
   */
  public void APlay(double GiftCoinsDouble, int GoodsID) {
    // Hands a gift purchase to the pay launcher. Its outcome arrives through mPayCallBack, not
    // through a message processor.
    PayLauncher.pay(new PayConfig.Build().setBaseActivity(selfContext)
        .setPayCallBack(mPayCallBack)
        .setUserId(AppCommonUtils.getLoginUserId()).setServiceId(publicID).setProductName("打赏主播")
        .setProduct_type(PRODUCT_TYPE.GIFT).setProductId(GoodsID).setProductPrice(GiftCoinsDouble)
        .setPAYTYPE(PAY_TYPE.ALIPAY).build());
  }

  /**
   * 创建订单信息 支付请求
   */
  public void reqGoodsOrdserInfo(int TotalPrice, String GoodsInfo, String ExtraData,
      String RealName, String Param1, int GoodsID, int LauncherCount) {
    // Creates a payment order. The 80114 reply starts the WeChat payment, whose outcome comes back
    // as the broadcast handled in initBroadcast.
    LogUtil.showToast(selfContext, getString(R.string.wx_pay_loding));
    int DataFlag = 1;
    String ProduceInfo = null;
    int UserID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    PaymentRequest.createPptOrder(selfContext, TotalPrice, GoodsInfo, ExtraData, RealName, Param1,
        UserID, DataFlag, GoodsID, publicID, LauncherCount, ProduceInfo);
  }

  /**
   * 成功创建 交易记录 回调,开始微信支付。
   */

  public void repGoodsOrderInfo() {
    // Handles reply code 80114. It keeps the returned pay request in wxPayDao so reqQueryOrder can
    // query the order later, then starts the payment.
    selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT,
        80114, new ServiceChannelManager.MessageReceiver() {
          @Override
          public void onReceive(com.torsalio.esb.Message message) {
            LogUtil.log(TAG, "onReceive80114");
            ResponseDao responseDao = PayResponseParser.buildWxPayRequest(message);
            if (responseDao.isMsgErr()) {
              LogUtil.showToast(selfContext, "获取订单失败,请重试");
            } else {
              wxPayDao = responseDao.getWXPayDao();
              // 发起请求
              wxPayManager.sendPayRequest(wxPayDao);
            }
          }
        });
  }

  private SoflKeyBordShowListener listener;
  private WeChatPay wxPayManager;
  private PayReq wxPayDao;
  /**
   * Its callbacks do no work; the empty check in onTextChanged has no effect.
   */
  private TextWatcher textWatcher = new TextWatcher() {

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      // 检测是否为空
      if (!AppCommonUtils
          .isEmptyString(editext.getText().toString())) {}
    }

    @Override
    public void afterTextChanged(Editable editable) {}
  };
  private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

  private String serviceFace;

  /**
   * Server message id mapped to the list position at acknowledgement time. Only key lookups are
   * used, and entries are removed once the pushed echo arrives.
   */
  private Map<Integer, Integer> msgPMap = new HashMap<>();

  /**
   * Alipay outcome handler: it shows the loading popup before paying, closes it afterwards and
   * shows a toast. The error path first returns if the fragment is detached, because getString
   * needs an attached fragment.
   */
  private PayCallback mPayCallBack = new PayCallback() {
    @Override
    public void onPrePay(PayConfig payConfig) {
      AppCommonUtils.showLoadingPopup(popWindowLoding);
      LogUtil.log(TAG, "支付宝支付前");
    }

    @Override
    public void onPaySuccess(PayConfig payConfig, PayResult payResult) {
      AppCommonUtils.dismissLoadingPopup(popWindowLoding);
      LogUtil.log(TAG, "支付宝支付支付成功");
      LogUtil.showToast(selfContext,
          getString(R.string.submit_succeed));
    }

    @Override
    public void onPayError(PayConfig payConfig, PayError error) {
      if (null == selfContext || !isAdded())
        return;
      AppCommonUtils.dismissLoadingPopup(popWindowLoding);
      LogUtil.log(TAG, "支付宝支付支付失败");
      LogUtil.showToast(selfContext,
          getString(R.string.submit_fail));
    }

  };

  /**
   * Listens for the WeChat payment result. Any earlier receiver is unregistered first so that
   * calling this twice does not register twice.
   */
  public void initBroadcast() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("FILTER_WX_PAY_RESULT");
    removeBroadcast();
    mReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("FILTER_WX_PAY_RESULT")) {
          LogUtil.log(TAG, "Broadcast onReceive:FILTER_WX_PAY_RESULT");
          // A missing extra reads as 1, which matches no branch and is ignored. 0 closes the popup
          // and queries the order, -1 shows a failure toast and -2 shows a cancel toast.
          int intExtra = intent.getIntExtra("FILTER_WX_PAY_RESULT_VALUE", 1);
          if (intExtra == 0) {
            // 支付成功 - 查询订单
            if (null != popGiveGift) {
              popGiveGift.dismiss();
            }
            reqQueryOrder();
          } else if (intExtra == -1) {
            LogUtil.showToast(selfContext,
                getString(R.string.submit_fail));
          } else if (intExtra == -2) {
            LogUtil.showToast(selfContext,
                getString(R.string.wx_pay_cancel));
          }
        }
      }
    };
    selfContext.registerReceiver(mReceiver, filter);
  }

  BroadcastReceiver mReceiver = null;

  // 向服务器发送交易查询
  public void reqQueryOrder() {
    // Queries the order using fields of the last WeChat pay request. Does nothing if no order was
    // created.
    if (null != wxPayDao) {
      String ExtraData = wxPayDao.extData;
      String Sign = wxPayDao.sign;
      String DateTime = wxPayDao.nonceStr;
      PaymentRequest.queryOrder(selfContext, ExtraData, Sign, DateTime);
    }
  }

  /**
   * Handles reply code 80104 for an order query and only shows a success or failure toast.
   */
  public void repQueryOrder() {
    addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT,
        80104,
        new ServiceChannelManager.MessageReceiver() {

          @Override
          public void onReceive(com.torsalio.esb.Message msg) {
            LogUtil.log(TAG, "onReceive80104");
            ResponseDao parsePayStatus = PayResponseParser.buildPayStatus(msg);
            if (parsePayStatus.isMsgErr()) {
              LogUtil.showToast(selfContext,
                  getString(R.string.submit_fail));
            } else {
              LogUtil.showToast(selfContext,
                  getString(R.string.submit_succeed));
            }
          }
        });
  }

  /**
   * Unregisters only when both the receiver and the context exist.
   */
  public void removeBroadcast() {
    if (null != mReceiver) {
      if (selfContext != null) {
        selfContext.unregisterReceiver(mReceiver);
      }
    }
  }

  /**
   * 订阅直播间
   */
  private void reqSubscriptionLive(int type) {
    // Type 1 subscribes to room pushes when the fragment starts. onDestroy sends type 2.
    LiveRoomRequests.sendRoomState(selfContext, publicID, userId, topID, type);
  }

  /**
   * Handles reply code 51030 with room pushes. Empty content is ignored. Types 2 and 6 announce
   * that the broadcast has ended and close the activity, and type 5 carries a chat message. Other
   * types do nothing.
   */
  private void repSubscriptionLive() {
    selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_NEW_LIVE_ROOM,
        51030, new ServiceChannelManager.MessageReceiver() {
          @Override
          public void onReceive(com.torsalio.esb.Message msg) {
            LogUtil.log(TAG, "OnReceive51030");
            SubscriptionLiveDao subscriptionLiveDao = LiveResponseParser.parseSubscriptionLive(msg);

            if (subscriptionLiveDao.isMsgErr()) {
              // 错误
            } else {
              String content = subscriptionLiveDao.getMessageContent();
              if ("".equals(content)) {
                return;
              }
              NewLiveRoomMsgPushDao pushDao = JsonUtils.parseNewLiveRoomMsgPush(content);
              switch (pushDao.getType()) {
                case 2:
                  // 关播
                  LogUtil.showToast(selfContext, "当前直播间已关播");
                  selfContext.finish();
                  return;
                case 5:
                  QueryLiveNewsSonDao queryLiveNewsSonDao =
                      JsonUtils.parseQueryLiveNews(pushDao.getMsgContent());
                  int motaiID = queryLiveNewsSonDao.getMessageID();
                  // The echo of a message this user sent replaces the acknowledged item in place.
                  // The search runs from the end, and the map entry is removed afterwards.
                  if (msgPMap.containsKey(motaiID)) {
                    int po = -1;
                    for (int i = list.size() - 1; i >= 0; i--) {
                      if (list.get(i).getMessageID() == motaiID) {
                        po = i;
                        break;
                      }
                    }
                    if (po >= 0) {
                      list.set(po, queryLiveNewsSonDao);
                      chatForLiveRoomAdapter.notifyItemChanged(po);
                    }
                    msgPMap.remove(queryLiveNewsSonDao.getMessageID());
                  } else {
                    // A message from someone else is appended, and index grows so later history
                    // offsets stay aligned.
                    index++;
                    list.add(queryLiveNewsSonDao);
                    chatForLiveRoomAdapter.setDataList(list);
                    chatForLiveRoomAdapter.notifyDataSetChanged();
                    if (isSelfSendMsg) {
                      setSelection();
                      isSelfSendMsg = false;
                    } else {
                      // Without a pending own message, the list follows new messages only when the
                      // user was at or near the bottom. For example, with 21 items after the
                      // append, a last visible position of 19 or more scrolls down.
                      int firstCompletelyVisiablePosition = linearLayoutManager
                          .findLastCompletelyVisibleItemPosition();
                      if (firstCompletelyVisiablePosition >= list
                          .size() - 2) {
                        setSelection();
                      }
                    }
                  }
                  break;
                case 6:
                  LogUtil.showToast(selfContext, "当前直播间已关播");
                  selfContext.finish();
                  return;
              }
            }
          }
        });
  }

  /**
   * Removes the keyboard listener, unregisters the pay receiver, unsubscribes from the room with
   * type 2 and releases the pay helper before the base teardown.
   */
  @Override
  public void onDestroy() {
    editext.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
    removeBroadcast();
    reqSubscriptionLive(2);
    wxPayManager.release();
    super.onDestroy();
  }

  /**
   * Modes 0, 1, 2 and 6 set the filter. Any other new mode keeps the old filter string but still
   * clears the list, resets index and refreshSate to 0 and reloads from offset 0. Selecting the
   * current mode does nothing.
   */
  public void setMessgeMode(int messageMode) {
    if (messageFilterMode != messageMode) {
      switch (messageMode) {
        case 0:
          messageFilterString = "1|2|3|4|5|6|7|8";
          break;
        case 1:
          messageFilterString = "1";
          break;
        case 2:
          messageFilterString = "2";
          break;
        case 6:
          messageFilterString = "6";
          break;
      }

      messageFilterMode = messageMode;
      index = 0;
      list.clear();
      refreshSate = 0;
      reqQueryLiveNews(index, pageCount);
    }
  }

  public EditText getFragmentEditTextView() {
    if (editext != null) {
      return editext;
    }
    return null;
  }

  /**
   * True only for states 1 and 4. Otherwise it shows a toast and returns false, so callers skip
   * their action.
   */
  public boolean checkSate() {
    if (state != 1 && state != 4) {
      LogUtil.showToast(selfContext, "历史直播无法进行操作");
      return false;
    }
    return true;

  }

  /**
   * Returns the send button, voice switch, emoji button and text field so the host can work with
   * them.
   */
  public View[] getquizBtn() {

    return new View[] {quiz_btn, iv_switch, face_btn, editext};
  }

  @Override
  public void onFinish(Object o) {
    if (null != chatForLiveRoomAdapter) {
      chatForLiveRoomAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Lets the host react to the soft keyboard opening or closing. The keyboard listener in
   * initEvent calls it.
   */
  public interface SoflKeyBordShowListener {
    public void onSoflKeyBordShow(boolean b);
  }

  private ImageView iv_switch;

  public void setOnSoflKeyBordShowListener(SoflKeyBordShowListener listener) {
    this.listener = listener;
  }

  /**
   * Adds 15dp of space above the first item only, whether that is the oldest message or the
   * loading placeholder.
   */
  class DividerItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
      if (itemPosition == 0) {
        outRect.set(0, DensityUtils.dip2px(selfContext, 15f), 0, 0);
      }
    }
  }

  /**
   * Values accepted by showOrHindLayout.
   */
  private static final int SHOWTYPE_ALL = 0;
  private static final int SHOWTYPE_EMOJI = 1;
  private static final int SHOWTYPE_PHOTE = 2;

  /**
   * Gift payment choices returned by the gift popup and handled in payGift.
   */
  private static final int GIVE_BY_TAO = 1;
  private static final int GIVE_BY_ACCOUNT = 2;
  private static final int GIVE_BY_WXPAY = 3;
  private static final int GIVE_BY_ANT = 4;


}

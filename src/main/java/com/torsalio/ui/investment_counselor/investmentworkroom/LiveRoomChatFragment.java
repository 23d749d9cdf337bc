/*
 * Runs the chat panel of a live room: it shows paged message history, sends the user's text,
 * question and voice messages, uploads picked images, and handles gift sending and paid gifts.
 * Every server exchange is split in two. A request helper sends the call, and a message processor
 * registered in registerMsgProcessors later receives the reply by service type and code, then
 * updates the shared messages list and its LiveChatAdapter. Locally sent messages get temporary
 * non-positive ids from localMessageId; the send-result and room-push handlers later swap in the
 * server's version. The paging state (pageOffset, recordTotal, loadMode) is shared by the initial
 * load, the load-older-on-scroll path, the filter switch and the push handler, so each of them
 * must keep pageOffset in step with the number of messages held.
 */
package com.torsalio.ui.investment_counselor.investmentworkroom;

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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.adapter.LiveChatAdapter;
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
import com.torsalio.ui.FragmentFace;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.AudioRecorderPlayer;
import com.torsalio.utils.BitmapUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.SensitiveWordFilter;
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
 * A fragment for one live room, chosen by the publicID, topid and state arguments; the state value
 * also decides whether the input bar is shown and whether canInteract lets actions through.
 */
public class LiveRoomChatFragment extends BaseFragment implements FinishCallback {
    private static final int MSG_TYPE_TEXT = 0;
    private static final int MSG_TYPE_VOICE = 1;
    private static final int MSG_TYPE_IMAGE = 2;
    /**
     * These key names match the literal strings that newInstance writes and readArguments reads,
     * so a rename must change all three places together.
     */
    private static final String KEY_PUBLIC_ID = "publicID";
    private static final String KEY_TOP_ID = "topid";
    private static final String KEY_STATE = "state";
    private static final String KEY_IS_NEW_INTENT = "isNewIntent";
    /**
     * Publish-type values; the code passes the literals 6 (text and voice) and 2 (answer) straight
     * to appendLocalMessage and sendRoomMessage rather than using these names.
     */
    private static final int PUBLISH_TYPE_TEXT = 1;
    private static final int PUBLISH_TYPE_QUESTION = 2;
    private static final int PUBLISH_TYPE_GIFT = 3;
    private static final int PUBLISH_TYPE_PAY = 4;
    private static final int PUBLISH_TYPE_SYSTEM = 6;
    private static final int MESSAGE_TYPE_TEXT = 2;
    private static final int MESSAGE_TYPE_QUESTION = 2;
    public static final String TAG = LiveRoomChatFragment.class.getSimpleName();
    private RecyclerView messageList;
    private ImageView switchButton;
    private ImageView faceButton;
    private ImageView rewardButton;
    private ImageView questionsButton;
    private Button quizButton;
    private EditText inputEditText;
    private FrameLayout faceContainer;
    private AudioRecordButton recordButton;
    private RelativeLayout quizButtonLayout;
    private RelativeLayout inputLayout;
    private LinearLayoutManager layoutManager;
    private LiveChatAdapter messageAdapter;
    private ImageLoader adapterListener;
    /**
     * Backing list shared with the adapter through setDataList, and kept in display order, oldest
     * at index 0; every handler that changes it also issues the matching adapter notify call.
     */
    private ArrayList<QueryLiveNewsSonDao> messages = new ArrayList<>();
    /**
     * Every image URI picked so far, kept across batches; uploadedImageIndex marks how far
     * uploadPendingImages has got, and the 706 handler compares the upload counter against twice
     * this list's size.
     */
    private ArrayList<Uri> imageUris = new ArrayList<>();
    private ArrayList<ImageDao> imageDaos = new ArrayList<>();
    private ArrayList<GiftDao> giftList = new ArrayList<>();
    /**
     * Gift id to coin price, rebuilt from each gift-list reply and passed to the adapter with
     * setGiftPrices.
     */
    private HashMap<Integer, Double> giftPrices = new HashMap<>();
    /**
     * Recorder JSON keyed by the local message id that was current when the recording finished,
     * the same id used for the local bubble and the file upload.
     */
    private Map<Integer, String> voiceJsonByMsgId = new HashMap<>();
    private LinearLayout noticeLayout;
    private TextView noticeText;
    private ImageView noticeCloseButton;
    private String topic;
    /**
     * True from the moment a load-older request is started on scroll until its reply is merged; it
     * stops a second page request while one is still pending.
     */
    private boolean loadingMore = false;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private FragmentFace faceFragment;
    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    private int userId;
    private AmountDao balance = null;
    /**
     * Count of messages held from the server's point of view, used as the offset of the next page;
     * initial loads, older pages, local sends and pushed new messages all increase it.
     */
    private int pageOffset = 0;
    private int pageSize = 15;
    /**
     * Total record count reported by the last history reply; older pages are requested only while
     * pageOffset is below it.
     */
    private int recordTotal;
    /**
     * Tells the 51014 history handler how to merge a reply: 0 appends and scrolls to the bottom, 2
     * prepends an older page in place of the loading placeholder, and any other value drops the
     * reply.
     */
    private int loadMode = 0;
    private GiveGiftPopup giftPopup;
    private WeChatPay wxPayHelper;
    private PayReq wxPayReq;
    private int filterType = 0;
    /**
     * Pipe-separated publish types sent with every history request; setFilterType swaps it for a
     * single type.
     */
    private String typeFilter = "1|2|3|4|5|6|7|8";
    /**
     * Set when the server confirms one of our own sends, so the next pushed new message forces a
     * scroll to the bottom once.
     */
    private boolean pendingScroll = false;
    /**
     * Server message id to list position of our own confirmed sends; the push handler uses it to
     * tell our own echoed message from a new one.
     */
    private Map<Integer, Integer> msgIdToPosition = new HashMap<>();
    private TextView tipsText;
    private RotatingLoadingPopup loadingDialog;
    private int liveState;
    /**
     * Id given to the next local message; it starts at 0 and sendRoomMessage lowers it by one
     * after each send, so local ids run 0, -1, -2 and never clash with the positive ids parsed
     * from the server.
     */
    private int localMessageId = 0;
    private String faceAddress;
    private int liveRoomType;
    private int publicId;
    private int topId;
    /**
     * Set when the reward button is tapped before the gift list has arrived, so the gift-list
     * handler opens the popup once the list comes in.
     */
    boolean giftInitRequested = false;
    /**
     * True while the emoji panel is open; the keyboard listener reads it so closing the keyboard
     * does not hide the input bar the panel still needs.
     */
    private boolean faceLayoutShown;
    /**
     * Progress counter for image uploads: each image adds two, one in sendImage and one when its
     * 706 reply arrives, or two at once in onImageReadFailed.
     */
    private int imageUploadCount = 0;
    /**
     * Index of the first picked URI that uploadPendingImages has not yet processed.
     */
    private int uploadedImageIndex = 0;
    private LiveRoomChatFragment.KeyboardVisibilityListener keyboardVisibilityListener;

    /**
     * Builds the fragment with its three arguments in a Bundle so they are still there when the
     * system re-creates the fragment.
     */
    public static LiveRoomChatFragment newInstance(int publicID, int topid, int state) {
        LiveRoomChatFragment fragment = new LiveRoomChatFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("publicID", publicID);
        bundle.putInt("topid", topid);
        bundle.putInt("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: arguments must be read before the views and adapter use publicId and
        // liveState, the adapter must exist before setListeners attaches to it, and the requests
        // start before the reply processors are registered.
        this.rootView = inflater.inflate(R.layout.fragment_workroom_chat, container, false);
        this.readArguments();
        this.initViews(this.rootView);
        this.initAdapter();
        this.setListeners();
        this.loadInitialData();
        this.registerMsgProcessors();
        return this.rootView;
    }

    /**
     * liveRoomType is fixed at 1 here and is sent with every history request.
     */
    private void readArguments() {
        Bundle arguments = this.getArguments();
        this.publicId = arguments.getInt("publicID");
        this.topId = arguments.getInt("topid");
        this.liveState = arguments.getInt("state");
        this.liveRoomType = 1;
    }

    private void initViews(View view) {
        this.messageList = (RecyclerView)view.findViewById(R.id.fragment_live_room_chat_recyclerview);
        this.switchButton = (ImageView)view.findViewById(R.id.iv_switch);
        this.faceButton = (ImageView)view.findViewById(R.id.face_btn);
        this.rewardButton = (ImageView)view.findViewById(R.id.a_reward);
        this.questionsButton = (ImageView)view.findViewById(R.id.questions_and_answers);
        this.quizButton = (Button)view.findViewById(R.id.quiz_btn);
        this.inputEditText = (EditText)view.findViewById(R.id.editext);
        this.faceContainer = (FrameLayout)view.findViewById(R.id.center_layout);
        this.recordButton = (AudioRecordButton)view.findViewById(R.id.recordButton);
        this.quizButtonLayout = (RelativeLayout)view.findViewById(R.id.quiz_btn_layout);
        this.inputLayout = (RelativeLayout)view.findViewById(R.id.input_layout);
        this.noticeLayout = (LinearLayout)view.findViewById(R.id.ll_notice);
        this.noticeText = (TextView)view.findViewById(R.id.tv_notice);
        this.noticeLayout.setVisibility(View.GONE);
        this.tipsText = (TextView)view.findViewById(R.id.tv_tips);
        this.noticeCloseButton = (ImageView)view.findViewById(R.id.iv_notice_close);
        this.noticeCloseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LiveRoomChatFragment.this.noticeLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * An empty or null title hides the notice bar and leaves the last topic stored; otherwise the
     * topic is shown with a fixed prefix.
     */
    public void showTopic(String title) {
        if(TextUtils.isEmpty(title)) {
            this.noticeLayout.setVisibility(View.GONE);
        } else {
            this.topic = title;
            this.noticeLayout.setVisibility(View.VISIBLE);
            String noticeContent = "直播主题：" + this.topic;
            this.noticeText.setText(noticeContent);
        }

    }

    /**
     * Besides the list, this sets up the emoji fragment, the WeChat pay broadcast receiver and the
     * loading popup, and reads the user id that later marks local messages and sends.
     */
    private void initAdapter() {
        this.wxPayHelper = new WeChatPay(this.selfContext);
        if(this.messages != null) {
            this.messages.clear();
        }

        this.setupEmptyState();
        this.initFaceFragment();
        this.registerWxPayReceiver();
        this.loadingDialog = new RotatingLoadingPopup(this.selfContext);
        this.layoutManager = new LinearLayoutManager(this.selfContext);
        this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.messageList.setLayoutManager(this.layoutManager);
        this.messageList.addItemDecoration(this.new TopSpaceItemDecoration());
        this.messageAdapter = new LiveChatAdapter(this.selfContext, this.messages);
        ImageLoader imageLoader = new ImageLoader(this, this);
        this.messageAdapter.setImageLoader(imageLoader);
        this.messageAdapter.setBroadcasterId(this.publicId);
        this.messageList.setAdapter(this.messageAdapter);
        this.userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        this.showLodingData(this.rootView);
        // Only live states 1 and 4 keep the input bar; every other state is treated as a past
        // broadcast, matching the check in canInteract.
        if(this.liveState != 1 && this.liveState != 4) {
            this.inputLayout.setVisibility(View.GONE);
        } else {
            this.inputLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Wires the scroll-driven paging, the input controls, voice recording, keyboard tracking and
     * the reward and question popups.
     */
    private void setListeners() {
        this.messageList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once the list is not being dragged, the tips view is shown at the bottom and
                // hidden elsewhere.
                if(newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    if(AppCommonUtils.isAtBottom(recyclerView)) {
                        LiveRoomChatFragment.this.tipsText.setVisibility(View.VISIBLE);
                    } else {
                        LiveRoomChatFragment.this.tipsText.setVisibility(View.GONE);
                    }
                }

                // When scrolling settles (state 0) with the first item fully visible, an older
                // page is fetched; the case then falls through to default so the superclass is
                // notified as well.
                switch(newState) {
                case 0:
                    LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // An older page is requested only when none is pending and more records exist,
                    // for example with recordTotal 40 and pageOffset 15.
                    if(firstVisibleItemPosition == 0 && !LiveRoomChatFragment.this.loadingMore && LiveRoomChatFragment.this.pageOffset < LiveRoomChatFragment.this.recordTotal) {
                        LiveRoomChatFragment.this.loadingMore = true;
                        LiveRoomChatFragment.this.messageAdapter.setLoadState(0);
                        // An empty placeholder row at index 0 carries the adapter's loading state;
                        // the history handler removes it from index 0 when the page arrives.
                        LiveRoomChatFragment.this.messages.add(0, new QueryLiveNewsSonDao());
                        LiveRoomChatFragment.this.messageAdapter.setDataList(LiveRoomChatFragment.this.messages);
                        LiveRoomChatFragment.this.messageAdapter.notifyItemInserted(0);
                        recyclerView.scrollToPosition(0);
                        LiveRoomChatFragment.this.loadMode = 2;
                        // The request is delayed 800 ms on the fragment's handler, so the
                        // placeholder row is on screen before the reply replaces it.
                        LiveRoomChatFragment.this.handler.postDelayed(new Runnable() {
                            public void run() {
                                LiveRoomChatFragment.this.sendLoadMessages(LiveRoomChatFragment.this.pageOffset, LiveRoomChatFragment.this.pageSize);
                            }
                        }, 800L);
                    }
                default:
                    super.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
        this.messageAdapter.setItemClickListener(new ItemClickListener() {
            public void onItemClick(View view, int position) {
                LogUtil.log(LiveRoomChatFragment.TAG, "position:" + position);
            }
        });
        // The keyboard is closed before the emoji panel toggles, and the text field is brought
        // back if voice mode had hidden it, since emojis go into that field.
        this.faceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppCommonUtils.hideKeyboardIfActive(LiveRoomChatFragment.this.selfContext);
                LiveRoomChatFragment.this.toggleFacePanel();
                if(LiveRoomChatFragment.this.inputEditText.getVisibility() != View.VISIBLE) {
                    AppCommonUtils.showView(LiveRoomChatFragment.this.inputEditText);
                    AppCommonUtils.hideView(LiveRoomChatFragment.this.recordButton);
                }

            }
        });
        // Switches between voice and text input; mode 2 closes the emoji panel first, and the icon
        // then shows the mode the next tap will switch to.
        this.switchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LiveRoomChatFragment.this.handleInputMode(2);
                if(LiveRoomChatFragment.this.inputEditText.getVisibility() == View.VISIBLE) {
                    AppCommonUtils.hideKeyboardIfActive(LiveRoomChatFragment.this.selfContext);
                    AppCommonUtils.hideView(LiveRoomChatFragment.this.inputEditText);
                    AppCommonUtils.showView(LiveRoomChatFragment.this.recordButton);
                    LiveRoomChatFragment.this.switchButton.setImageResource(R.drawable.new_live_room_keybord);
                } else {
                    AppCommonUtils.hideView(LiveRoomChatFragment.this.recordButton);
                    AppCommonUtils.showView(LiveRoomChatFragment.this.inputEditText);
                    LiveRoomChatFragment.this.switchButton.setImageResource(R.drawable.new_live_room_voice);
                }

                LiveRoomChatFragment.this.hideInputBar();
            }
        });
        this.quizButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A send is checked in order: login, then the sensitive-word filter, then
                // emptiness, then the 500-character limit on the trimmed text.
                if(!AppCommonUtils.isLoggedInFlag()) {
                    ActivityNavigator.startLoginAndRegister(LiveRoomChatFragment.this.selfContext);
                } else {
                    String content = LiveRoomChatFragment.this.inputEditText.getText().toString().trim();
                    if(SensitiveWordFilter.containsSensitiveWord(content)) {
                        Toast.makeText(LiveRoomChatFragment.this.selfContext, "发送失败，涉嫌违规信息", Toast.LENGTH_SHORT).show();
                    } else {
                        LogUtil.log(LiveRoomChatFragment.TAG, "当前内容:" + content);
                        if(AppCommonUtils.isEmptyString(content)) {
                            LogUtil.toast(LiveRoomChatFragment.this.selfContext, "内容不能为空");
                        } else if(content.length() > 500) {
                            LogUtil.toast(LiveRoomChatFragment.this.selfContext, LiveRoomChatFragment.this.getResources().getString(R.string.input_content_so_long));
                        } else {
                            // After sending, the field is cleared and the keyboard, input bar and
                            // emoji panel are all closed, with faceLayoutShown reset to match.
                            LiveRoomChatFragment.this.sendTextMessage(content);
                            LiveRoomChatFragment.this.inputEditText.setText("");
                            AppCommonUtils.hideKeyboardIfActive(LiveRoomChatFragment.this.selfContext);
                            LiveRoomChatFragment.this.hideInputBar();
                            if(LiveRoomChatFragment.this.faceContainer.getVisibility() == View.VISIBLE) {
                                LiveRoomChatFragment.this.faceContainer.setVisibility(View.GONE);
                            }

                            LiveRoomChatFragment.this.faceLayoutShown = false;
                        }
                    }

                }
            }
        });
        this.inputEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppCommonUtils.hideView(LiveRoomChatFragment.this.faceContainer);
                LiveRoomChatFragment.this.showInputBar();
            }
        });
        this.inputEditText.addTextChangedListener(this.inputWatcher);
        this.inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.log(LiveRoomChatFragment.TAG, "onFocusChange = " + hasFocus);
                if(hasFocus) {
                    LiveRoomChatFragment.this.faceFragment.setTextView(LiveRoomChatFragment.this.inputEditText);
                }

            }
        });
        // A finished recording is turned into JSON and used three ways under the same
        // localMessageId: as the local bubble's content, for the audio file upload, and as the
        // room message. The id drops only inside sendRoomMessage, so that call has to come last.
        this.recordButton.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            public void onFinished(RecorderDao recorder) {
                LogUtil.log(LiveRoomChatFragment.TAG, "录音结束:" + recorder.getFilePath());
                if(recorder != null) {
                    String about = JsonUtils.recorderToJson(recorder);
                    LiveRoomChatFragment.this.voiceJsonByMsgId.put(Integer.valueOf(LiveRoomChatFragment.this.localMessageId), about);
                    LiveRoomChatFragment.this.appendLocalMessage(6, 3, about);
                    LiveRoomChatFragment.this.uploadAudio(recorder.getFilePath());
                    LiveRoomChatFragment.this.sendRoomMessage(6, LiveRoomChatFragment.this.userId, LiveRoomChatFragment.this.userId, 0, 3, about);
                }

            }
        });
        // Starting a recording stops any voice playback and its animation so the two never
        // overlap.
        this.recordButton.setStartRecorderListener(new AudioRecordButton.AudioBtnListener() {
            public void onFinished(Objects objects) {
                LogUtil.log(LiveRoomChatFragment.TAG, "开始录音 ");
                LiveRoomChatFragment.this.stopAudio();
                LiveRoomChatFragment.this.messageAdapter.stopPlayingAnimation();
            }
        });
        // The returned layout listener is kept so onDestroy can remove it from the text field's
        // view tree observer.
        this.onGlobalLayoutListener = AppCommonUtils.addKeyboardVisibilityListener(this.inputEditText, new ShowListener() {
            public void hasShow(boolean isShown) {
                if(isShown) {
                    LiveRoomChatFragment.this.showInputBar();
                } else if(!LiveRoomChatFragment.this.faceLayoutShown) {
                    LiveRoomChatFragment.this.hideInputBar();
                }

                if(LiveRoomChatFragment.this.keyboardVisibilityListener != null) {
                    LiveRoomChatFragment.this.keyboardVisibilityListener.onKeyboardVisibilityChanged(isShown);
                }

            }
        });
        // Questions open an answer popup only in a live room; the answer goes through the
        // sensitive-word filter and is then added locally and sent with publish type 2.
        this.questionsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(LiveRoomChatFragment.this.canInteract()) {
                    AnswerPopup answerPopup = new AnswerPopup(LiveRoomChatFragment.this.selfContext);
                    answerPopup.setAnimationStyle(R.style.take_photo_anim);
                    answerPopup.show();
                    answerPopup.setListener(new AnswerPopup.OnAnswerSubmitListener() {
                        public void AnswerSubmit(String answer) {
                            if(SensitiveWordFilter.containsSensitiveWord(answer)) {
                                Toast.makeText(LiveRoomChatFragment.this.selfContext, "发送失败，涉嫌违规信息", Toast.LENGTH_SHORT).show();
                            } else {
                                LiveRoomChatFragment.this.appendLocalMessage(2, 1, answer);
                                LiveRoomChatFragment.this.sendRoomMessage(2, LiveRoomChatFragment.this.userId, LiveRoomChatFragment.this.userId, 0, 1, answer);
                            }

                        }
                    });
                    ClickTracker.clickAskStockType(LiveRoomChatFragment.this.selfContext, LiveRoomChatFragment.this.getBuriedPointProxy(), "livedetail");
                }

            }
        });
        // Rewarding needs a login and a bound phone number. If the gift list is still empty, it is
        // requested and the popup opens when the list arrives; otherwise the popup opens right
        // away with the current balance and the broadcaster's face address.
        this.rewardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean isLogin = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", Boolean.valueOf(false));
                if(!isLogin) {
                    ActivityNavigator.startLoginAndRegister(LiveRoomChatFragment.this.selfContext);
                } else if(LiveRoomChatFragment.this.canInteract()) {
                    String phone = App.getApp().getUserHelper().getUserInfoDao().getPhoneNumber();
                    if(AppCommonUtils.isEmptyString(phone)) {
                        LogUtil.toast(LiveRoomChatFragment.this.selfContext, LiveRoomChatFragment.this.getString(R.string.please_bind_phone));
                        ActivityNavigator.startBindPhone(LiveRoomChatFragment.this.selfContext);
                    } else if(LiveRoomChatFragment.this.giftList.size() <= 0) {
                        LiveRoomChatFragment.this.giftInitRequested = true;
                        LogUtil.toast(LiveRoomChatFragment.this.selfContext, "加载中,请稍候...");
                        LiveRoomChatFragment.this.requestGiftList();
                    } else {
                        LiveRoomChatFragment.this.giftPopup = new GiveGiftPopup(LiveRoomChatFragment.this.selfContext, LiveRoomChatFragment.this.giftList, LiveRoomChatFragment.this.balance, LiveRoomChatFragment.this.faceAddress);
                        LiveRoomChatFragment.this.giftPopup.setOnGiftActionListener(new GiveGiftPopup.OnGiftActionListener() {
                            public void onFinish(int type, GiftDao giftDao) {
                                LiveRoomChatFragment.this.onGiftSelected(type, giftDao);
                            }
                        });
                        LiveRoomChatFragment.this.giftPopup.show();
                    }
                }

            }
        });
    }

    /**
     * Starts the first history page, the balance and gift-list queries and the room join, and
     * reports state 1; onDestroy reports state 2.
     */
    private void loadInitialData() {
        this.sendLoadMessages(this.pageOffset, this.pageSize);
        this.requestBalance();
        this.joinLiveRoom();
        this.requestGiftList();
        this.reportRoomState(1);
    }

    /**
     * Each processor handles one service type and reply code, and each one updates the shared
     * fragment state described on its register method.
     */
    private void registerMsgProcessors() {
        this.registerImageUploadHandler();
        this.registerMessageListHandler();
        this.registerSendResultHandler();
        this.registerFileUploadHandler();
        this.registerPublicInfoHandler();
        this.registerGiftSentHandler();
        this.registerBalanceHandler();
        this.registerGiftListHandler();
        this.registerWxOrderHandler();
        this.registerRoomPushHandler();
    }

    public void stopAudio() {
        AudioRecorderPlayer.getInstance().stopPlaying();
    }

    private void setupEmptyState() {
    }

    /**
     * The file record read from the recording path is sent with the current localMessageId, which
     * ties the upload to the local voice message.
     */
    public void uploadAudio(String audioPath) {
        ResponseFileDao responseFileDao = FileUtil2.readFileDao(audioPath);
        FileRequests.sendFileDetails(this.selfContext, responseFileDao, this.localMessageId);
    }

    /**
     * Handles upload replies with code 708; a good reply is only logged, and the voice message
     * itself is sent separately by sendRoomMessage.
     */
    public void registerFileUploadHandler() {
        this.selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FILE, 708, new ServiceChannelManager.MessageReceiver() {
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(LiveRoomChatFragment.TAG, "onReceive708");
                ResponseFileDao responseFileDao = FileParser.parseFileType(message);
                if(!responseFileDao.isMsgErr()) {
                    LogUtil.log(LiveRoomChatFragment.TAG, "上传成功：fileType:" + responseFileDao.getFileType() + " path:" + responseFileDao.getPath());
                }

            }
        });
    }

    /**
     * The local bubble is added before the send because both read the same localMessageId, which
     * sendRoomMessage then lowers.
     */
    private void sendTextMessage(String text) {
        this.appendLocalMessage(6, 1, text);
        this.sendRoomMessage(6, this.userId, this.userId, 0, 1, text);
    }

    /**
     * Adds the emoji fragment into the center_layout container through the activity's fragment
     * manager, and points it at the text field so picked emojis are written there.
     */
    public void initFaceFragment() {
        this.faceFragment = new FragmentFace();
        this.faceFragment.setTextView(this.inputEditText);
        this.fragmentManager = this.selfContext.getSupportFragmentManager();
        this.fragmentTransaction = this.fragmentManager.beginTransaction();
        if(!this.faceFragment.isAdded()) {
            this.fragmentTransaction.add(R.id.center_layout, this.faceFragment);
        } else {
            this.fragmentTransaction.show(this.faceFragment);
        }

        this.fragmentTransaction.commit();
    }

    /**
     * The input bar and the reward and question buttons swap visibility: the input state shows
     * send and emoji and hides reward and question, and hideInputBar reverses it.
     */
    private void showInputBar() {
        this.quizButtonLayout.setVisibility(View.VISIBLE);
        this.faceButton.setVisibility(View.VISIBLE);
        this.rewardButton.setVisibility(View.GONE);
        this.questionsButton.setVisibility(View.GONE);
    }

    private void hideInputBar() {
        this.quizButtonLayout.setVisibility(View.GONE);
        this.faceButton.setVisibility(View.GONE);
        this.rewardButton.setVisibility(View.VISIBLE);
        this.questionsButton.setVisibility(View.VISIBLE);
    }

    /**
     * Jumps to the last item without animation; it does nothing when the list is empty.
     */
    public void scrollToBottom() {
        if(this.messages.size() != 0) {
            this.layoutManager.scrollToPosition(this.messages.size() - 1);
        }

    }

    /**
     * Toggling keeps faceLayoutShown, the input bar and the panel in step; opening it also scrolls
     * to the bottom so the newest message stays in view above the panel.
     */
    public void toggleFacePanel() {
        if(this.faceContainer.getVisibility() == View.VISIBLE) {
            this.faceLayoutShown = false;
            this.hideInputBar();
            AppCommonUtils.hideView(this.faceContainer);
        } else {
            this.faceLayoutShown = true;
            this.showInputBar();
            AppCommonUtils.showView(this.faceContainer);
            this.scrollToBottom();
        }

    }

    /**
     * Mode 1 toggles the emoji panel; mode 2 only hides it; other values are ignored.
     */
    public void handleInputMode(int inputMode) {
        switch(inputMode) {
        case 1:
            this.toggleFacePanel();
            break;
        case 2:
            AppCommonUtils.hideView(this.faceContainer);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);
        // Request code 2 carries a picked image. The URI is queued and the whole batch is
        // processed on a pool thread, because decoding and compressing are too slow for the UI
        // thread.
        if(resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
            case 2:
                if(data != null) {
                    Uri imageUri = data.getData();
                    LogUtil.log(TAG, "imageUri = " + imageUri);
                    this.imageUris.add(imageUri);
                    this.loadingDialog.show();
                    ExecutorHolder.getLargePool().execute(new Runnable() {
                        public void run() {
                            LiveRoomChatFragment.this.uploadPendingImages();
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
     * Encodes one image and sends it with a description of three size variants for the server to
     * produce. With isChecked the bitmap goes out as PNG bytes at full size and no size is set;
     * otherwise it is scaled to fit 950 by 950 and stored as JPEG at quality 90. msgSeqID is the
     * image's index in imageUris.
     */
    public void sendImage(Bitmap bitmap, int msgSeqID, boolean isChecked) {
        ImageDao senderBitmapWidthHeight = new ImageDao();
        byte[] imageArray;
        if(isChecked) {
            imageArray = BitmapUtils.toPngBytes(bitmap);
        } else {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            int desWidth = 950;
            int desHeight = 950;
            // computeScaledSize returns the target width and height as a two-element array; they
            // are recorded in the ImageDao and in the JSON description before the bitmap is
            // rescaled.
            int[] scaledSize = AppCommonUtils.computeScaledSize(bitmapWidth, bitmapHeight, desWidth, desHeight);
            senderBitmapWidthHeight.setPictureWidth(scaledSize[0]);
            senderBitmapWidthHeight.setPictureHeight(scaledSize[1]);
            LogUtil.log(TAG, "源W:" + bitmap.getWidth() + "，源H：" + bitmap.getHeight() + ",压缩W：" + scaledSize[0] + ",压缩H：" + scaledSize[1]);
            bitmap = Bitmap.createScaledBitmap(bitmap, scaledSize[0], scaledSize[1], true);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            imageArray = os.toByteArray();
        }

        // The upload path is the chat image directory plus a millisecond timestamp, for example
        // 20240101120000123.jpg, which separates uploads started in different milliseconds.
        String imageDir = "/tgw_web_img/chat_img/";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String currentTime = sdf.format(new Date());
        String path = imageDir + currentTime + ".jpg";
        ArrayList<FileDao> fileDaos = new ArrayList<>();

        // Three variants are described. Index 0 is 480 square at quality 80 and type 1, index 1 is
        // 950 at quality 80 and type 1, and index 2 is 200 at quality 100 and type 2. Each gets a
        // subdirectory from FileUtil.getSizeDirName(i) and the same file name.
        for(int i = 0; i < 3; ++i) {
            FileDao fileDao = new FileDao();
            int widthHeight = 480;
            int quality = 80;
            int type = 1;
            switch(i) {
            case 0:
                widthHeight = 480;
                quality = 80;
                break;
            case 1:
                widthHeight = 950;
                quality = 80;
                break;
            case 2:
                widthHeight = 200;
                type = 2;
                quality = 100;
            }

            fileDao.setWith(widthHeight);
            fileDao.setHeight(widthHeight);
            fileDao.setPath(imageDir + FileUtil.getSizeDirName(i) + "/" + currentTime + ".jpg");
            fileDao.setType(type);
            fileDao.setQuality(quality);
            fileDaos.add(fileDao);
        }

        String imageJson = JsonUtils.imageSizeToJson(senderBitmapWidthHeight);
        LogUtil.log(TAG, "imageJson：" + imageJson);
        ImageDao imageDao = new ImageDao();
        imageDao.setPicturePath(path);
        imageDao.setPictureID(msgSeqID);
        imageDao.setPictureWidth(senderBitmapWidthHeight.getPictureWidth());
        imageDao.setPictureHeight(senderBitmapWidthHeight.getPictureHeight());
        // The 17-digit timestamp string parses into a long, since a long holds up to 19 digits.
        imageDao.setPicturePublishTime(Long.valueOf(currentTime));
        if(!AppCommonUtils.isEmptyString(imageJson)) {
            imageDao.setPictureDescriber(imageJson);
        }

        this.imageDaos.add(imageDao);
        // This is the first of the two counts for this image; the second comes when its 706 reply
        // arrives.
        this.incrementImageCount();
        ResponseFileDao responseFileDao = new ResponseFileDao();
        responseFileDao.setMsgSeqId(msgSeqID);
        responseFileDao.setPath(path);
        responseFileDao.setFileSize(imageArray.length);
        responseFileDao.setContext(imageArray);
        responseFileDao.setFileDaos(fileDaos);
        FileRequests.sendFileList(this.selfContext, responseFileDao);
    }

    public int incrementImageCount() {
        return ++this.imageUploadCount;
    }

    /**
     * Synchronized so two pickers finishing close together cannot run over the same indices; each
     * run handles URIs from uploadedImageIndex up to the size read at the start, then moves the
     * index there.
     */
    public synchronized void uploadPendingImages() {
        int size = this.imageUris.size();

        for(int i = this.uploadedImageIndex; i < size; ++i) {
            try {
                // Each image is decoded at roughly 950 on its longest side before sendImage scales
                // it exactly; a null bitmap or an IOException goes to onImageReadFailed and the
                // loop moves on to the next URI.
                Bitmap bitmap = this.decodeSampledBitmap(this.imageUris.get(i), 950);
                if(bitmap == null) {
                    this.onImageReadFailed();
                    continue;
                }
                this.sendImage(bitmap, i, false);
            } catch (IOException e) {
                e.printStackTrace();
                this.onImageReadFailed();
            }
        }

        this.uploadedImageIndex = size;
    }

    /**
     * It runs on the pool thread, so the dialog and toast are posted through the handler to the
     * thread that owns them.
     */
    private void onImageReadFailed() {
        // count the image as finished so later uploads still complete
        this.incrementImageCount();
        this.incrementImageCount();
        this.handler.post(new Runnable() {
            public void run() {
                LiveRoomChatFragment.this.loadingDialog.dismiss();
                LogUtil.toast(LiveRoomChatFragment.this.selfContext, "图片读取失败,请重试");
            }
        });
    }

    /**
     * Decodes in two passes. The first reads only the dimensions; the stream is then closed and
     * reopened because the first pass has consumed it. A size of -1 means the bounds decode
     * failed, and null is returned. The second pass uses RGB_565, two bytes per pixel against four
     * for ARGB_8888.
     */
    public Bitmap decodeSampledBitmap(Uri uri, int dstWidth) throws FileNotFoundException, IOException {
        InputStream inputStream = this.selfContext.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(inputStream, (Rect)null, onlyBoundsOptions);
        inputStream.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        Bitmap result = null;
        if(originalWidth != -1 && originalHeight != -1) {
            int longestSide;
            if(originalHeight > originalWidth) {
                longestSide = originalHeight;
            } else {
                longestSide = originalWidth;
            }

            // integer ratio of the longest side to the target size
            double ratio = longestSide > dstWidth ? longestSide / dstWidth : 1.0;

            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // Worked example: 4000 by 3000 with dstWidth 950 gives 4000/950 = 4, a sample size of
            // 4, and a 1000 by 750 bitmap. A 3000-pixel side gives 3, which rounds down to 2.
            bitmapOptions.inSampleSize = this.calcSampleSize(ratio);
            bitmapOptions.inDither = true;
            bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            InputStream inputStream2 = this.selfContext.getContentResolver().openInputStream(uri);
            Bitmap result2 = BitmapFactory.decodeStream(inputStream2, (Rect)null, bitmapOptions);
            inputStream2.close();
            result = result2;
        }

        return result;
    }

    /**
     * Floors the ratio, then keeps only its highest set bit, so the sample size is a power of two
     * no larger than the ratio: 3 becomes 2, 5 becomes 4, 8 stays 8. The zero guard keeps the
     * result at least 1.
     */
    private int calcSampleSize(double ratioScale) {
        int sampleSize = (int)Math.floor(ratioScale);
        sampleSize = Integer.highestOneBit(sampleSize);
        if(sampleSize == 0) {
            sampleSize = 1;
        }

        return sampleSize;
    }

    /**
     * Handles code 706, the reply to a sendImage upload. Each good reply adds the image's second
     * count, and once the counter reaches twice the number of picked URIs, every image has either
     * uploaded or failed. The list is then refreshed and the loading dialog closed; for example,
     * with 2 images, the counts reach 2 after sending and 4 after both replies.
     */
    public void registerImageUploadHandler() {
        this.selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FILE, 706, new ServiceChannelManager.MessageReceiver() {
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(LiveRoomChatFragment.TAG, "onReceive706");
                ResponseFileDao responseFileDao = FileParser.parseFileList(message);
                if(!responseFileDao.isMsgErr()) {
                    responseFileDao.getPath();
                    for(FileDao fileDao : responseFileDao.getFileDaos()) {
                        LogUtil.log(LiveRoomChatFragment.TAG, "图片W=" + fileDao.getWith() + ",H=" + fileDao.getHeight() + ",path = " + fileDao.getPath() + ",size=" + fileDao.getSize());
                    }

                    if(LiveRoomChatFragment.this.incrementImageCount() >= LiveRoomChatFragment.this.imageUris.size() * 2) {
                        LiveRoomChatFragment.this.messageAdapter.setDataList(LiveRoomChatFragment.this.messages);
                        LiveRoomChatFragment.this.messageAdapter.notifyItemInserted(LiveRoomChatFragment.this.messages.size());
                        LiveRoomChatFragment.this.scrollToBottom();
                        LiveRoomChatFragment.this.loadingDialog.dismiss();
                    }
                }

            }
        });
    }

    /**
     * The virtual service id goes as a JSON note, and the current typeFilter and page window are
     * sent along with the room ids.
     */
    private void sendLoadMessages(int pageOffset, int pageSize) {
        App.getApp().getUserHelper().getUserInfoDao().getUserId();
        JSONObject json = new JSONObject();
        json.put("VitualServiceID", String.valueOf(this.publicId));
        String jsonString = json.toJSONString();
        LiveRoomRequests.sendRoomSettingsWithNote(this.selfContext, this.publicId, this.liveRoomType, this.topId, this.typeFilter, pageOffset, pageSize, jsonString);
    }

    /**
     * Sends only when canInteract allows it, tagging the request with the current localMessageId
     * as its sequence id, then lowers the id so the next local message gets a fresh one.
     */
    private void sendRoomMessage(int publishType, int receiveId, int sender, int toWhom, int messageType, String content) {
        if(this.canInteract()) {
            LiveRoomRequests.sendRoomDetails(this.selfContext, this.localMessageId, this.publicId, this.topId, publishType, receiveId, sender, toWhom, messageType, content);
            --this.localMessageId;
        }
    }

    /**
     * Handles code 51014, history pages. It hides the loading view, stores the new record total,
     * reverses the page and merges it according to loadMode.
     */
    private void registerMessageListHandler() {
        this.selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_NEW_LIVE_ROOM, 51014, new ServiceChannelManager.MessageReceiver() {
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(LiveRoomChatFragment.TAG, "OnReceive51014");
                LiveRoomChatFragment.this.hideLodingData(LiveRoomChatFragment.this.rootView);
                QueryLiveNewsDao dao = LiveResponseParser.parseQueryLiveNews(message);
                if(!dao.isMsgErr()) {
                    ArrayList<QueryLiveNewsSonDao> broadCastList = dao.getBroadCastList();
                    LiveRoomChatFragment.this.recordTotal = dao.getRecordTotalCount();
                    Collections.reverse(broadCastList);
                    if(LiveRoomChatFragment.this.loadMode != 1) {
                        // Load-older path: it removes the placeholder at index 0, puts the page in
                        // front of the existing messages, notifies the inserted range and the
                        // shifted rest, and clears loadingMore so paging can start again.
                        if(LiveRoomChatFragment.this.loadMode == 2) {
                            LiveRoomChatFragment.this.messageAdapter.setLoadState(-1);
                            LiveRoomChatFragment.this.messages.remove(0);
                            LiveRoomChatFragment.this.messageAdapter.notifyItemRemoved(0);
                            LiveRoomChatFragment.this.pageOffset = LiveRoomChatFragment.this.pageOffset + broadCastList.size();
                            ArrayList<QueryLiveNewsSonDao> list = new ArrayList<>();
                            list.addAll(LiveRoomChatFragment.this.messages);
                            LiveRoomChatFragment.this.messages.clear();
                            LiveRoomChatFragment.this.messages.addAll(broadCastList);
                            LiveRoomChatFragment.this.messages.addAll(list);
                            LiveRoomChatFragment.this.messageAdapter.setDataList(LiveRoomChatFragment.this.messages);
                            LiveRoomChatFragment.this.messageAdapter.notifyItemRangeInserted(0, broadCastList.size());
                            LiveRoomChatFragment.this.messageAdapter.notifyItemRangeChanged(broadCastList.size(), LiveRoomChatFragment.this.messages.size() - broadCastList.size());
                            LiveRoomChatFragment.this.loadingMore = false;
                        } else if(LiveRoomChatFragment.this.loadMode == 0) {
                            LiveRoomChatFragment.this.pageOffset = LiveRoomChatFragment.this.pageOffset + broadCastList.size();
                            LiveRoomChatFragment.this.messages.addAll(broadCastList);
                            LiveRoomChatFragment.this.messageAdapter.setDataList(LiveRoomChatFragment.this.messages);
                            LiveRoomChatFragment.this.messageAdapter.notifyDataSetChanged();
                            LiveRoomChatFragment.this.scrollToBottom();
                        }
                    }
                }

            }
        });
    }

    /**
     * Builds an optimistic bubble for the current user under the current localMessageId, with
     * progress state 1, which the send-result handler later sets to 0. The timestamp is
     * yyyyMMddHHmmss read as a 14-digit number, for example 20240101120000.
     */
    private void appendLocalMessage(int msgVerb, int messageChannel, String text) {
        QueryLiveNewsSonDao messageBean = new QueryLiveNewsSonDao();
        messageBean.setMessageID(this.localMessageId);
        messageBean.setPublishType(msgVerb);
        messageBean.setBroadcastRoomID(this.topId);
        messageBean.setUserID(this.userId);
        messageBean.setNikName(App.getApp().getUserHelper().getUserInfoDao().getNick());
        messageBean.setHeadPhotoAddress(App.getApp().getUserHelper().getUserInfoDao().getIconUrl());
        messageBean.setMessageType(messageChannel);
        messageBean.setContent(text);
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStr = simpleDateFormat.format(date);
        long messageTimeStamp = Long.parseLong(timeStr);
        messageBean.setMessageTime(messageTimeStamp);
        messageBean.setPrograssState(1);
        this.messages.add(messageBean);
        this.messageAdapter.notifyItemInserted(this.messages.size() - 1);
        // A sent message also adds one to the paging offset, so the next older page does not
        // repeat it.
        ++this.pageOffset;
        this.scrollToBottom();
    }

    /**
     * Handles code 51012, the result of sendRoomMessage. The extend JSON carries the server's
     * message id for the message that was stored.
     */
    private void registerSendResultHandler() {
        this.selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_NEW_LIVE_ROOM, 51012, new ServiceChannelManager.MessageReceiver() {
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(LiveRoomChatFragment.TAG, "OnReceive51012");
                LiveDataSubmission liveDataSubmission = LiveResponseParser.parseLiveDataSubmission(message);
                NewLiveRoomMessageDao newLiveRoomMessageDao = JsonUtils.parseNewLiveRoomMessage(liveDataSubmission.getExtend());
                // On an error reply the newest list entry, not one found by sequence id, has its
                // progress state set back to 0.
                if(liveDataSubmission.isMsgErr()) {
                    if(LiveRoomChatFragment.this.messages != null && LiveRoomChatFragment.this.messages.size() > 0) {
                        LiveRoomChatFragment.this.messages.get(LiveRoomChatFragment.this.messages.size() - 1).setPrograssState(0);
                        int i = LiveRoomChatFragment.this.messages.size() - 1;
                        LiveRoomChatFragment.this.messageAdapter.notifyItemChanged(i);
                    }
                } else if(liveDataSubmission.getState() == 0) {
                    LiveRoomChatFragment.this.pendingScroll = true;
                    int msgSeqId = liveDataSubmission.getMsgSeqId();
                    String messageid = newLiveRoomMessageDao.getMessageid();
                    int position = LiveRoomChatFragment.this.messages.size() - 1;

                    // find the local message by its sequence id and give it the server's id
                    while(true) {
                        if(position < 0) {
                            position = 0;
                            break;
                        }

                        if(LiveRoomChatFragment.this.messages.get(position).getMessageID() == msgSeqId) {
                            LiveRoomChatFragment.this.messages.get(position).setPrograssState(0);
                            LiveRoomChatFragment.this.messages.get(position).setMessageID(Integer.parseInt(messageid));
                            LiveRoomChatFragment.this.msgIdToPosition.put(Integer.parseInt(messageid), Integer.valueOf(position));
                            break;
                        }

                        --position;
                    }

                    LiveRoomChatFragment.this.messageAdapter.notifyItemChanged(position);
                }

            }
        });
    }

    /**
     * Requests the gift catalogue with the arguments 0 and 1000; the reply arrives on code 300112.
     */
    public void requestGiftList() {
        LogUtil.log(TAG, "初始化礼物商城");
        GiftRequest.sendGiftPrice(this.selfContext, 0, 1000);
    }

    /**
     * Handles code 300112. An empty catalogue gives a toast and keeps the old list. A non-empty
     * one replaces giftList, opens a pending popup if giftInitRequested was set, and rebuilds the
     * price map for the adapter.
     */
    public void registerGiftListHandler() {
        this.selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_GIFT, 300112, new ServiceChannelManager.MessageReceiver() {
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(LiveRoomChatFragment.TAG, "onReceive300112");
                if(LiveRoomChatFragment.this.loadingDialog != null) {
                    LiveRoomChatFragment.this.loadingDialog.dismiss();
                }

                ResponseDao responseDao = GiftParser.parseGiftCatalog(message);
                if(!responseDao.isMsgErr()) {
                    ArrayList<GiftDao> giftDaos = responseDao.getGiftDaos();
                    if(giftDaos.size() <= 0) {
                        LogUtil.toast(LiveRoomChatFragment.this.selfContext, "礼物初始化失败,请重试");
                    } else {
                        LiveRoomChatFragment.this.giftList.clear();
                        LiveRoomChatFragment.this.giftList.addAll(giftDaos);
                        if(LiveRoomChatFragment.this.giftInitRequested) {
                            LiveRoomChatFragment.this.giftInitRequested = false;
                            LiveRoomChatFragment.this.giftPopup = new GiveGiftPopup(LiveRoomChatFragment.this.selfContext, LiveRoomChatFragment.this.giftList, LiveRoomChatFragment.this.balance, LiveRoomChatFragment.this.faceAddress);
                            LiveRoomChatFragment.this.giftPopup.setOnGiftActionListener(new GiveGiftPopup.OnGiftActionListener() {
                                public void onFinish(int type, GiftDao giftDao) {
                                    LiveRoomChatFragment.this.onGiftSelected(type, giftDao);
                                }
                            });
                            LiveRoomChatFragment.this.giftPopup.show();
                        }

                        for(int i = 0; i < giftDaos.size(); ++i) {
                            GiftDao giftDao = giftDaos.get(i);
                            int giftId = giftDao.getGiftId();
                            double giftCoins = giftDao.getGiftCoinsDouble();
                            LiveRoomChatFragment.this.giftPrices.put(Integer.valueOf(giftId), Double.valueOf(giftCoins));
                        }

                        LiveRoomChatFragment.this.messageAdapter.setGiftPrices(LiveRoomChatFragment.this.giftPrices);
                    }
                }

            }
        });
    }

    /**
     * Queries the account balance only when the cached login flag is set; the reply arrives on
     * code 400118.
     */
    public void requestBalance() {
        boolean isLogin = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", Boolean.valueOf(false));
        if(isLogin) {
            int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
            int fundAccount = 1;
            int moneyAccount = 0;
            FastPayRequests.sendFastPayStatusQuery(this.selfContext, userId, fundAccount, moneyAccount);
        }

    }

    public void registerBalanceHandler() {
        this.selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY, 400118, new ServiceChannelManager.MessageReceiver() {
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(LiveRoomChatFragment.TAG, "onReceive400118");
                AmountDao balance = AccountParser.parseAmountChecked(LiveRoomChatFragment.this.selfContext, message, 400118);
                // A null parse result leaves the earlier balance in place, so the gift popup still
                // has the last known value.
                if(balance != null) {
                    LiveRoomChatFragment.this.balance = balance;
                }

            }
        });
    }

    /**
     * Sends a gift paid from an in-app balance, with payType as the popup chose it (1 or 2) and an
     * empty message text.
     */
    public void sendGift(GiftDao giftDao, int payType) {
        GiftRequest.sendGiftMessage(this.selfContext, this.userId, this.publicId, giftDao.getGiftId(), giftDao.getGiveCount(), "", payType);
    }

    /**
     * Handles code 300116, the gift-send result. The popup is closed whatever the result, and a
     * result of 0 also fetches a fresh balance.
     */
    public void registerGiftSentHandler() {
        this.selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_GIFT, 300116, new ServiceChannelManager.MessageReceiver() {
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(LiveRoomChatFragment.TAG, "onReceive300116");
                if(LiveRoomChatFragment.this.giftPopup != null) {
                    LiveRoomChatFragment.this.giftPopup.dismiss();
                }

                ResponseDao responseDao = GiftParser.parseGiftStatus(message);
                if(!responseDao.isMsgErr()) {
                    int result = responseDao.getResult();
                    LogUtil.log(LiveRoomChatFragment.TAG, "result:" + result);
                    if(result == 0) {
                        if(LiveRoomChatFragment.this.giftPopup != null) {
                            LiveRoomChatFragment.this.giftPopup.dismiss();
                        }

                        LiveRoomChatFragment.this.requestBalance();
                    }
                }

            }
        });
    }

    /**
     * Asks for the broadcaster's platform info; the reply on code 6002 supplies the room title and
     * the face address used by the gift popup.
     */
    public void joinLiveRoom() {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        PublicPlatformRequest.requestBindStatusVia(this, this.publicId, userId);
    }

    public void registerPublicInfoHandler() {
        this.addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6002, new ServiceChannelManager.MessageReceiver() {
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(LiveRoomChatFragment.TAG, "onReceive6002");
                ResponseDao responseDao = PublicResponseParser.buildPublicPlamInfo(message);
                PublicPlamDao publicPlamDao = responseDao.getPublicPlamDao();
                String nick = publicPlamDao.getNick();
                // The face address is stored before the nickname check, so it is taken even when
                // no title is set.
                LiveRoomChatFragment.this.faceAddress = publicPlamDao.getFaceAdress();
                if(!AppCommonUtils.isEmptyString(nick)) {
                    LiveRoomChatFragment.this.selfContext.setTitleName(nick + "直播间");
                }

            }
        });
    }

    /**
     * Routes a chosen gift by payment type: 1 and 2 go to sendGift, 3 to a WeChat order, and 4 to
     * Alipay. The give count is forced to 1 before the amount is computed.
     */
    public void onGiftSelected(int giftType, GiftDao giftDao) {
        if(this.giftPopup != null) {
            this.giftPopup.dismiss();
        }

        giftDao.setGiveCount(1);
        int count = giftDao.getGiveCount();
        double price = giftDao.getGiftCoinsDouble();
        int goodsID = giftDao.getGiftId();
        // The WeChat order amount is in hundredths, rounded: a price of 6.6 with count 1 gives
        // 660. Alipay is passed the plain price.
        int payMoney = (int)Math.round((double)count * price * 100.0D);
        String name = giftDao.getGiftName();
        LogUtil.log(TAG, "赠送礼物：count=" + count + "price=" + price + "goodsID=" + goodsID + "payMoney=" + payMoney + "giftName=" + name);
        if(giftType == 1) {
            this.sendGift(giftDao, 1);
        } else if(giftType == 2) {
            this.sendGift(giftDao, 2);
        } else if(giftType == 3) {
            this.payByWeixin(payMoney, name, name, name, name, goodsID, count);
        } else if(giftType == 4) {
            this.payByAlipay(price, goodsID);
        }

    }

    /**
     * Callbacks from PayLauncher for the Alipay path; the error branch checks that the fragment is
     * still attached before using its context and resources.
     */
    private PayCallback payCallback = new PayCallback() {
        public void onPrePay(PayConfig payConfig) {
            AppCommonUtils.showLoadingPopup(LiveRoomChatFragment.this.loadingDialog);
            LogUtil.log(LiveRoomChatFragment.TAG, "支付宝支付前");
        }

        public void onPaySuccess(PayConfig payConfig, PayResult payResult) {
            AppCommonUtils.dismissLoadingPopup(LiveRoomChatFragment.this.loadingDialog);
            LogUtil.log(LiveRoomChatFragment.TAG, "支付宝支付支付成功");
            LogUtil.toast(LiveRoomChatFragment.this.selfContext, LiveRoomChatFragment.this.getString(R.string.submit_succeed));
        }

        public void onPayError(PayConfig payConfig, PayError payError) {
            if(LiveRoomChatFragment.this.selfContext != null && LiveRoomChatFragment.this.isAdded()) {
                AppCommonUtils.dismissLoadingPopup(LiveRoomChatFragment.this.loadingDialog);
                LogUtil.log(LiveRoomChatFragment.TAG, "支付宝支付支付失败");
                LogUtil.toast(LiveRoomChatFragment.this.selfContext, LiveRoomChatFragment.this.getString(R.string.submit_fail));
            }

        }
    };

    /**
     * Builds an Alipay payment for one gift under this broadcaster's service id and hands it to
     * PayLauncher; the result comes back through payCallback.
     */
    public void payByAlipay(double price, int productId) {
        PayConfig payConfig = (new PayConfig.Build()).setBaseActivity(this.selfContext).setPayCallBack(this.payCallback).setUserId(AppCommonUtils.getLoginUserId()).setServiceId(this.publicId).setProductName("打赏主播").setProduct_type(PRODUCT_TYPE.GIFT).setProductId(productId).setProductPrice(price).setPAYTYPE(PAY_TYPE.ALIPAY).build();
        PayLauncher.pay(payConfig);
    }

    /**
     * Creates a server-side WeChat order; the reply on code 80114 carries the request that is then
     * passed to the WeChat helper.
     */
    public void payByWeixin(int price, String productName, String productDesc, String nick, String iconUrl, int goodsID, int count) {
        LogUtil.toast(this.selfContext, this.getString(R.string.wx_pay_loding));
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        PaymentRequest.createPptOrder(this.selfContext, price, productName, productDesc, nick, iconUrl, userId, 1, goodsID, this.publicId, count, null);
    }

    public void registerWxOrderHandler() {
        this.selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80114, new ServiceChannelManager.MessageReceiver() {
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(LiveRoomChatFragment.TAG, "onReceive80114");
                ResponseDao paymentResponseDao = PayResponseParser.buildWxPayRequest(message);
                if(paymentResponseDao.isMsgErr()) {
                    LogUtil.toast(LiveRoomChatFragment.this.selfContext, "获取订单失败,请重试");
                } else {
                    // The request is kept because launchWxPay later reads its extData, sign and
                    // nonceStr to query the order status.
                    LiveRoomChatFragment.this.wxPayReq = paymentResponseDao.getWXPayDao();
                    LiveRoomChatFragment.this.wxPayHelper.sendPayRequest(LiveRoomChatFragment.this.wxPayReq);
                }

            }
        });
    }

    /**
     * Listens for the WeChat result broadcast; any earlier receiver is unregistered first, so
     * repeated calls never leave two receivers active.
     */
    public void registerWxPayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("FILTER_WX_PAY_RESULT");
        this.unregisterWxPayReceiver();
        this.payResultReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals("FILTER_WX_PAY_RESULT")) {
                    LogUtil.log(LiveRoomChatFragment.TAG, "Broadcast onReceive:FILTER_WX_PAY_RESULT");
                    // A missing extra defaults to 1, which matches none of the branches and is
                    // ignored. 0 means paid, -1 means failed and -2 means cancelled.
                    int error = intent.getIntExtra("FILTER_WX_PAY_RESULT_VALUE", 1);
                    if(error == 0) {
                        if(LiveRoomChatFragment.this.giftPopup != null) {
                            LiveRoomChatFragment.this.giftPopup.dismiss();
                        }

                        // On success the popup is closed and the order is checked with the server.
                        LiveRoomChatFragment.this.launchWxPay();
                    } else if(error == -1) {
                        LogUtil.toast(LiveRoomChatFragment.this.selfContext, LiveRoomChatFragment.this.getString(R.string.submit_fail));
                    } else if(error == -2) {
                        LogUtil.toast(LiveRoomChatFragment.this.selfContext, LiveRoomChatFragment.this.getString(R.string.wx_pay_cancel));
                    }

                }
            }
        };
        this.selfContext.registerReceiver(this.payResultReceiver, filter);
    }

    /**
     * Does nothing unless an 80114 reply has already stored a WeChat request.
     */
    public void launchWxPay() {
        if(this.wxPayReq != null) {
            String extData = this.wxPayReq.extData;
            String sign = this.wxPayReq.sign;
            String nonceStr = this.wxPayReq.nonceStr;
            PaymentRequest.queryOrder(this.selfContext, extData, sign, nonceStr);
        }

    }

    /**
     * Handles code 80104 and shows a success or failure toast from the parsed pay status.
     */
    public void registerAlipayResultHandler() {
        this.addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80104, new ServiceChannelManager.MessageReceiver() {
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(LiveRoomChatFragment.TAG, "onReceive80104");
                ResponseDao paymentResponseDao = PayResponseParser.buildPayStatus(message);
                if(paymentResponseDao.isMsgErr()) {
                    LogUtil.toast(LiveRoomChatFragment.this.selfContext, LiveRoomChatFragment.this.getString(R.string.submit_fail));
                } else {
                    LogUtil.toast(LiveRoomChatFragment.this.selfContext, LiveRoomChatFragment.this.getString(R.string.submit_succeed));
                }

            }
        });
    }

    /**
     * Unregisters only when both the receiver and the context exist.
     */
    public void unregisterWxPayReceiver() {
        if(this.payResultReceiver != null && this.selfContext != null) {
            this.selfContext.unregisterReceiver(this.payResultReceiver);
        }

    }

    /**
     * Reports entering (1) or leaving (2) the room for this user and topic.
     */
    private void reportRoomState(int state) {
        LiveRoomRequests.sendRoomState(this.selfContext, this.publicId, this.userId, this.topId, state);
    }

    /**
     * Scans from the newest message backwards and returns the first index holding the id, or -1.
     */
    private int findMessagePosition(int messageId) {
        for(int i = this.messages.size() - 1; i >= 0; --i) {
            if(this.messages.get(i).getMessageID() == messageId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Handles code 51030, room pushes. Types 2 and 6 show a closed-room toast and finish the
     * activity, and type 5 carries one message. Other types are ignored, as is empty content.
     */
    private void registerRoomPushHandler() {
        this.selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_NEW_LIVE_ROOM, 51030, new ServiceChannelManager.MessageReceiver() {
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(LiveRoomChatFragment.TAG, "OnReceive51030");
                SubscriptionLiveDao dao = LiveResponseParser.parseSubscriptionLive(message);
                if(!dao.isMsgErr()) {
                    String messageContent = dao.getMessageContent();
                    if(!"".equals(messageContent)) {
                        NewLiveRoomMsgPushDao pushDao = JsonUtils.parseNewLiveRoomMsgPush(messageContent);
                        switch(pushDao.getType()) {
                        case 2:
                            LogUtil.toast(LiveRoomChatFragment.this.selfContext, "当前直播间已关播");
                            LiveRoomChatFragment.this.selfContext.finish();
                            break;
                        case 5:
                            QueryLiveNewsSonDao pushedMessage = JsonUtils.parseQueryLiveNews(pushDao.getMsgContent());
                            // A pushed message whose id is in msgIdToPosition is our own confirmed
                            // send. It replaces the local row, found again by id because positions
                            // can shift, and its map entry is removed so a later push with that id
                            // would be appended.
                            if(LiveRoomChatFragment.this.msgIdToPosition.containsKey(Integer.valueOf(pushedMessage.getMessageID()))) {
                                int position = LiveRoomChatFragment.this.findMessagePosition(pushedMessage.getMessageID());
                                if(position >= 0) {
                                    LiveRoomChatFragment.this.messages.set(position, pushedMessage);
                                    LiveRoomChatFragment.this.messageAdapter.notifyItemChanged(position);
                                }
                                LiveRoomChatFragment.this.msgIdToPosition.remove(Integer.valueOf(pushedMessage.getMessageID()));
                            } else {
                                // A truly new message is appended and counted into pageOffset.
                                LiveRoomChatFragment.this.pageOffset = LiveRoomChatFragment.this.pageOffset + 1;
                                LiveRoomChatFragment.this.messages.add(pushedMessage);
                                LiveRoomChatFragment.this.messageAdapter.setDataList(LiveRoomChatFragment.this.messages);
                                LiveRoomChatFragment.this.messageAdapter.notifyDataSetChanged();
                                // The list scrolls to the bottom once after our own confirmed
                                // send, or whenever the user was already at or near the end. With
                                // 20 items after the append the threshold is 18; if the previous
                                // last row, index 18, was fully visible, the list scrolls.
                                if(LiveRoomChatFragment.this.pendingScroll) {
                                    LiveRoomChatFragment.this.scrollToBottom();
                                    LiveRoomChatFragment.this.pendingScroll = false;
                                } else if(LiveRoomChatFragment.this.layoutManager.findLastCompletelyVisibleItemPosition() >= LiveRoomChatFragment.this.messages.size() - 2) {
                                    LiveRoomChatFragment.this.scrollToBottom();
                                }
                            }
                            break;
                        case 6:
                            LogUtil.toast(LiveRoomChatFragment.this.selfContext, "当前直播间已关播");
                            LiveRoomChatFragment.this.selfContext.finish();
                        }
                    }

                }
            }
        });
    }

    /**
     * Undoes the setup: it removes the keyboard layout listener, drops the pay receiver, reports
     * leaving the room and releases the WeChat helper.
     */
    @Override
    public void onDestroy() {
        this.inputEditText.getViewTreeObserver().removeGlobalOnLayoutListener(this.onGlobalLayoutListener);
        this.unregisterWxPayReceiver();
        this.reportRoomState(2);
        this.wxPayHelper.release();
        super.onDestroy();
    }

    /**
     * Only a change of filter reloads. Filter 0 selects every type, and 1, 2 and 6 select that
     * single type; any other value keeps the previous typeFilter but still resets paging. The list
     * is cleared and loadMode set to 0, so the 51014 reply fills it from scratch and notifies the
     * adapter.
     */
    public void setFilterType(int targetFilterType) {
        if(this.filterType != targetFilterType) {
            switch(targetFilterType) {
            case 0:
                this.typeFilter = "1|2|3|4|5|6|7|8";
                break;
            case 1:
                this.typeFilter = "1";
                break;
            case 2:
                this.typeFilter = "2";
                break;
            case 6:
                this.typeFilter = "6";
            }

            this.filterType = targetFilterType;
            this.pageOffset = 0;
            this.messages.clear();
            this.loadMode = 0;
            this.sendLoadMessages(this.pageOffset, this.pageSize);
        }

    }

    /**
     * Attached to the input field; none of its callbacks change any state.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(!AppCommonUtils.isEmptyString(LiveRoomChatFragment.this.inputEditText.getText().toString())) {
                ;
            }

        }
    };
    /**
     * Kept so unregisterWxPayReceiver can remove the same instance it registered.
     */
    BroadcastReceiver payResultReceiver = null;
    /**
     * It handles no messages; it is used only through post and postDelayed to run work on the
     * thread that created the fragment.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };

    public EditText getInputEditText() {
        return this.inputEditText != null?this.inputEditText:null;
    }

    /**
     * Returns true only for live states 1 and 4; other states show a toast, so callers need no
     * message of their own.
     */
    public boolean canInteract() {
        boolean result = true;
        if(this.liveState != 1 && this.liveState != 4) {
            LogUtil.toast(this.selfContext, "历史直播无法进行操作");
            result = false;
        }

        return result;
    }

    /**
     * The listener is told each time the keyboard opens or closes, after the input bar has been
     * updated.
     */
    public void setKeyboardListener(LiveRoomChatFragment.KeyboardVisibilityListener keyboardVisibilityListener) {
        this.keyboardVisibilityListener = keyboardVisibilityListener;
    }

    /**
     * Returns the send, mode-switch, emoji and text views.
     */
    public View[] getFocusableViews() {
        return new View[]{this.quizButton, this.switchButton, this.faceButton, this.inputEditText};
    }

    /**
     * The fragment is passed as the second argument when the adapter's ImageLoader is built; this
     * callback refreshes the whole list.
     */
    @Override
    public void onFinish(Object obj) {
        if(this.messageAdapter != null) {
            this.messageAdapter.notifyDataSetChanged();
        }

    }

    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean visible);
    }

    /**
     * Adds 15 dp of space above the first row only; all other rows get no offset.
     */
    class TopSpaceItemDecoration extends RecyclerView.ItemDecoration {
        TopSpaceItemDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            if(itemPosition == 0) {
                outRect.set(0, DensityUtils.dip2px(LiveRoomChatFragment.this.selfContext, 15.0F), 0, 0);
            }

        }
    }
}

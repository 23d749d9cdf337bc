/*
 * Shows one investment workroom: a header with the studio's name, photo, description and advisers,
 * a video area that plays a live or on-demand stream through TXLivePlayer, and a tabbed pager of
 * chat, service page, video and more fragments. Startup is a chain of asynchronous calls. The
 * default room list sets the government flag and activity text, and the room member request swaps
 * the launch id for the resolved room id. A public-platform message then fills the header, and the
 * broadcast query chooses between intro and player before setupTabs builds the pager. Click
 * listeners, lifecycle callbacks and player events all share the playback state: stream type,
 * paused flag, full-screen flag and wake lock.
 */
package com.torsalio.ui.investment_counselor.investmentworkroom;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torsalio.api.ConsultApi;
import com.torsalio.api.course.RoomListRequest;
import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.ResponseListener;
import com.torsalio.dao.InvestmentDao.ServiceTeamMembersDao;
import com.torsalio.dao.QueryLiveRoomList;
import com.torsalio.dao.QueryLiveRoomListSonDao;
import com.torsalio.dao.investmentworkroom.InvestmentWorkRoomDao;
import com.torsalio.dao.investmentworkroom.VirtualIdDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.web.WEB_TYPE;
import com.torsalio.dao.web.WebConfig;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.score.ScoreReporter;
import com.torsalio.score.ScoreType;
import com.torsalio.popwindows.ListPopup;
import com.torsalio.request.LiveRoomRequests;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.tgw.R;
import com.torsalio.ui.web.WebViewFragment;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.share.ShareDialog;
import com.torsalio.utils.share.ShareParams;
import com.torsalio.widget.AndroidBug5497Workaround;
import com.torsalio.widget.image.ImageHelper;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityInvestmentWorkroom extends BaseActivity implements View.OnClickListener, ITXLivePlayListener {

    public static final String TAG = ActivityInvestmentWorkroom.class.getSimpleName();
    public static final String RoomId = "roomid";
    /**
     * Intent extra key for the room id that readIntentExtras stores in roomId. That id starts the
     * startup chain and is later replaced by the resolved room id.
     */
    public static final String RoomLiveId = "roomliveid";
    /**
     * Intent extra key for the pager page that setupTabs selects first. It defaults to 0 when
     * absent.
     */
    public static final String ENTER_INDEX = "enter_index";

    // ========================= UI Controls =========================
    private RelativeLayout rootView;
    private TabLayout tabLayout;
    private LinearLayout contentLayout;
    private ViewPager viewPager;

    // Header info views
    private ImageView coverImage;
    private TextView hotValueText;
    private TextView descriptionText;
    private TextView themeText;
    private TextView memberText;
    private TextView broadcastTitle;

    // Live/video views
    private RelativeLayout videoViewLayout;
    private LinearLayout loadingLayout;
    private RelativeLayout topBackgroundLayout;
    private TXCloudVideoView videoView;
    private RelativeLayout coverLayout;
    private RelativeLayout backLayout;
    private ImageView loadingImage;
    private LinearLayout progressLayout;
    private LinearLayout introLayout;
    private View historicalLayout;
    private View liveLayout;
    private View historicalNoticeView;
    private View backView;

    // Player controls
    private Button playButton;
    private SeekBar seekBar;
    private TextView currentTimeText;
    private TextView durationText;
    private Button modeButton;
    private Button fullScreenButton;
    private Button shareButton;
    private Button videoModeButton;

    private ImageView placeholderIcon;

    // Adapter & Fragments
    private WorkroomPagerAdapter workroomAdapter;
    private LiveRoomChatFragment liveFragment;

    // Keyboard help
    private AndroidBug5497Workaround keyboardWorkaround;

    // Tab state
    private boolean tabDropped = false;

    /**
     * Used only as the target id of the watch statistic submitted from onDestroy.
     */
    private int sectionId = 0;

    private boolean needLogin = false;

    private boolean statisticsEnabled = false;

    private boolean introVisible;

    // ========================= Configuration =========================
    private TXLivePlayConfig playConfig;
    private TXLivePlayer player;
    /**
     * Stays empty until handleBroadcastList copies a room's play URL. isPlayableUrl rejects an
     * empty string, so startPlay returns false before that.
     */
    private String playUrl = "";
    private boolean hardwareDecode = false;
    /**
     * Set as a side effect of isPlayableUrl and passed to player.startPlay. Values 0 and 1 come
     * from live URLs, and 2, 3 and 4 from on-demand URLs. Only 2 to 4 are paused and resumed
     * rather than stopped and restarted.
     */
    private int streamType;
    private boolean seeking = false;
    private boolean paused = false;
    /**
     * Time of the last accepted progress update or seek release. onPlayEvent drops progress events
     * that arrive within 500 ms of it.
     */
    private long lastProgressTime = 0L;
    /**
     * Starts true so that onResume restarts or resumes playback whenever the video area is
     * visible. The play button and the end-of-play event change it.
     */
    private boolean playbackActive = true;
    private PowerManager.WakeLock wakeLock;
    private LinearLayout.LayoutParams videoLayoutParams;
    private int videoHeight;
    /**
     * 0 means portrait with a 200 dp video area, and 1 means landscape full screen. Back handling
     * and the mode buttons check it.
     */
    private int fullScreenState = 0;
    private String[] popMenuItems;
    /**
     * The order must match the popup positions that showPopMenu maps: 0 text, 1 video, 2 audio.
     * viewModeIcons follows the same order.
     */
    private String[] viewModeNames = {"文本模式", "视频模式", "音频模式"};
    private int[] viewModeIcons = {
            R.drawable.new_live_room_text,
            R.drawable.new_live_room_pop_video,
            R.drawable.new_live_room_pop_voice
    };

    // Data fields
    private int broadcastId;
    private String studioName;
    private String studioPhoto;
    private String broadcastTopic;
    private String detailText;
    private String activityText;
    private int vitServiceId;
    private int enterIndex = 0;

    /**
     * showMode acts only on MODE_LIVE_TEXT and MODE_LIVE_VIDEO. Any other value leaves the screen
     * unchanged.
     */
    private static final int MODE_LIVE_TEXT = 0;
    private static final int MODE_LIVE_VIDEO = 1;
    private static final int MODE_LIVE_AUDIO = 2;
    private static final int MODE_LIVE_REPLAY = 2;
    private static final int MODE_LIVE_VOD = 3;
    public static final int DEFAULT_MODE = -1;

    private int liveType = 2; // 2-直播 3-视频点播使用
    /**
     * Starts at DEFAULT_MODE (-1), so the first popup choice always differs from it and is
     * applied.
     */
    private int modeType = DEFAULT_MODE;

    private QueryLiveRoomListSonDao broadcastRoom;
    /**
     * Holds the intent's id until loadRoomInfo replaces it with the first entry's total room id.
     * Code that runs after that point sees the resolved id.
     */
    private String roomId;
    private String previousRoomId; // For video tab reuse
    /**
     * Cleared at the start of handleBroadcastList and set only for a live broadcast of type 2 or
     * 3. The video-mode button refuses to switch while it is false.
     */
    private boolean hasVideoLive;
    /**
     * Set by getWorkroomListData when the matching room has the government flag 1. It cuts the
     * pager to two tabs and replaces the adviser names with a fixed label.
     */
    private boolean isGovernmentLive;

    // Player cache state
    private int renderRotation;
    private int renderMode;
    /**
     * Read by onConfigurationChanged to choose the render mode when returning to portrait.
     */
    private int screenOrientation;
    private boolean fullScreenLocked = false;
    private boolean popClicked = false;

    // ========================= Intent Launch =========================

    public static void launch(Context ctx, String broadcastId) {
        // Opens the workroom on the first page, because enterIndex keeps its default of 0 when no
        // ENTER_INDEX extra is given.
        Intent intent = new Intent(ctx, ActivityInvestmentWorkroom.class);
        intent.putExtra(RoomLiveId, broadcastId);
        ctx.startActivity(intent);
    }

    /**
     * Same as the two-argument launch, but also passes the page that setupTabs will select once
     * the tabs exist.
     */
    public static void launch(Context ctx, String broadcastId, int enterIndex) {
        Intent intent = new Intent(ctx, ActivityInvestmentWorkroom.class);
        intent.putExtra(RoomLiveId, broadcastId);
        intent.putExtra(ENTER_INDEX, enterIndex);
        ctx.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_investment_workroom);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Activity.onCreateView runs for each view the layout inflater creates, so this flag is
        // set again for every inflated tag.
        setSetActionBarDefault(false);
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (needLogin && !AppCommonUtils.isLoggedInFlag()) {
            ActivityNavigator.startLoginAndRegister(mSelfActivity);
            finish();
        }

        // The order matters. roomId must be read before any request uses it, initActionBar creates
        // the player that startPlay needs, and findViews must run before bindListeners attaches
        // listeners to those views.
        readIntentExtras();
        initActionBar();
        findViews();
        bindListeners();

        // Starts the asynchronous chain that ends in setupTabs. Until that chain finishes, the
        // content layout stays invisible.
        getWorkroomListData();
        initStatistics();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        roomId = intent.getStringExtra(RoomLiveId);
        enterIndex = intent.getIntExtra(ENTER_INDEX, enterIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when the video area is showing. On-demand streams (types 2 to 4) keep their
        // position through resume. Live streams are started again, and only on Android M and
        // above.
        if (playbackActive && videoViewLayout.getVisibility() == View.VISIBLE) {
            if (streamType == 2 || streamType == 3 || streamType == 4) {
                if (player != null) {
                    player.resume();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    startPlay();
                }
            }
        }
        if (videoView != null) {
            videoView.onResume();
        }
    }

    /**
     * Sends two independent requests. loadServiceMembers parses roomId now, while it still holds
     * the launch id, before loadRoomInfo's reply replaces it.
     */
    private void loadRoomDetails() {
        loadServiceMembers();
        loadRoomInfo(roomId);
    }

    private void loadRoomInfo(final String targetRoomId) {
        // Resolves the launch id into the real room id. The rest of the chain, starting with
        // loadPublicInfo, continues only from this reply.
        RoomListRequest.getRoomMembers(targetRoomId, new BaseHttpCallback<List<VirtualIdDao>>() {
            @Override
            public void onResoponse(List<VirtualIdDao> data) {
                handleRoomList(data);
            }

            public void handleRoomList(List<VirtualIdDao> list) {
                // A null or empty reply shows an error toast and closes the activity, because no
                // later step can run without a room id.
                if (list == null || list.size() == 0) {
                    Toast.makeText(selfContext, "获取信息出错", Toast.LENGTH_SHORT).show();
                    selfContext.finish();
                    return;
                }

                // Only the first entry is used. The launch id is kept in previousRoomId because
                // the video and more fragments are built from it.
                String newRoomId = list.get(0).getRoomTotalID();
                // 保存上一个id
                previousRoomId = roomId;
                // 替换roomid 为真实id
                roomId = newRoomId;
                // 加载公众号信息
                loadPublicInfo(roomId);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void bindListeners() {
        // Keeps the first tab's custom title and icon in step with the selection: red with a
        // drop-down icon on page 0, gray otherwise. tabDropped records whether a page other than 0
        // is shown.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);

                if (workroomAdapter != null) {
                    TextView titleView = workroomAdapter.getTitleView();
                    ImageView iconView = workroomAdapter.getIconView();

                    if (position == 0) {
                        if (titleView != null)
                            titleView.setTextColor(getResources().getColor(R.color.standard_red));
                        if (iconView != null)
                            iconView.setImageResource(R.drawable.new_live_room_drop_down);
                        tabDropped = false;
                    } else {
                        if (titleView != null)
                            titleView.setTextColor(getResources().getColor(R.color.standard_gray));
                        if (iconView != null)
                            iconView.setImageResource(R.drawable.new_live_room_down_gray);
                        tabDropped = true;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Mirrors the tab listener for swipes, selecting the matching tab and hiding the keyboard.
        // Both listeners must apply the same styling, or the first tab's look and tabDropped will
        // disagree with the page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();
                AppCommonUtils.hideKeyboardIfActive(selfContext);

                if (workroomAdapter != null) {
                    TextView titleView = workroomAdapter.getTitleView();
                    ImageView iconView = workroomAdapter.getIconView();

                    if (position == 0) {
                        if (titleView != null)
                            titleView.setTextColor(getResources().getColor(R.color.standard_red));
                        if (iconView != null)
                            iconView.setImageResource(R.drawable.new_live_room_drop_down);
                        tabDropped = false;
                    } else {
                        if (titleView != null)
                            titleView.setTextColor(getResources().getColor(R.color.standard_gray));
                        if (iconView != null)
                            iconView.setImageResource(R.drawable.new_live_room_down_gray);
                        tabDropped = true;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves full screen first so the video area has its portrait height restored
                // before showIntro hides it.
                if (fullScreenState == 1) {
                    exitFullScreen();
                }
                int index = MODE_LIVE_TEXT;
                int names = MODE_LIVE_VIDEO;
                setmModeType(names);
                showMode(index);
                modeButton.setVisibility(View.GONE);
                videoModeButton.setVisibility(View.VISIBLE);
            }
        });
        videoModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no playable broadcast, only a toast is shown and the buttons stay as they
                // are.
                if (!hasVideoLive) {
                    Toast.makeText(selfContext, "当前暂无视频直播", Toast.LENGTH_SHORT).show();
                } else {
                    if (fullScreenState == 1) {
                        exitFullScreen();
                    }
                    int index = MODE_LIVE_VIDEO;
                    int names = MODE_LIVE_TEXT;
                    setmModeType(names);
                    showMode(index);
                    modeButton.setVisibility(View.VISIBLE);
                    videoModeButton.setVisibility(View.GONE);
                }
            }
        });
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on fullScreenState: 0 enters landscape full screen and 1 returns to
                // portrait.
                if (fullScreenState == 0) {
                    enterFullScreen();
                } else {
                    exitFullScreen();
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When active, on-demand streams toggle pause and swap the button icon, while live
                // streams stop completely and mark playback inactive. When inactive, a new
                // startPlay runs, and playback is marked active only if the player accepted the
                // URL.
                if (playbackActive) {
                    if (streamType == 2 || streamType == 3 || streamType == 4) {
                        if (paused) {
                            player.resume();
                            playButton.setBackgroundResource(R.drawable.new_live_room_stop);
                        } else {
                            player.pause();
                            playButton.setBackgroundResource(R.drawable.new_live_room_play);
                        }
                        paused = !paused;
                    } else {
                        stopPlayRtmp();
                        playbackActive = false;
                    }
                } else {
                    if (startPlay()) {
                        playbackActive = true;
                    }
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is in seconds and shown as minutes and seconds. For example, 125
                // gives 125/60 = 2 and 125%60 = 5, which is "02:05".
                currentTimeText.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the released position. Setting lastProgressTime afterwards makes
                // onPlayEvent ignore progress events for 500 ms, so stale positions do not move
                // the thumb back.
                if (player != null) {
                    player.seek(seekBar.getProgress());
                }
                lastProgressTime = System.currentTimeMillis();
                seeking = false;
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In full screen the on-screen back control only returns to portrait. Otherwise it
                // closes the activity.
                if (fullScreenState == 1) {
                    exitFullScreen();
                } else {
                    finish();
                }
            }
        });

        descriptionText.setOnClickListener(this);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLive();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press in full screen is consumed after returning to portrait. In portrait,
        // playback is stopped before the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fullScreenState == 1) {
                exitFullScreen();
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fullScreenState == 0) {
                stopPlayRtmp();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showPopMenu(View anchor, int offset) {
        // Builds a popup of the three view modes with their icons. A pick first leaves full
        // screen, then maps popup positions 0 to 2 to mode constants.
        ListPopup popup = new ListPopup(selfContext, viewModeNames);
        popup.setIcons(viewModeIcons);
        popup.setItemListener(new ListPopup.OnItemPickedListener() {
            @Override
            public void PopForListClick(View view, int position) {
                onPopClosed();
                popClicked = true;
                if (fullScreenState == 1) {
                    exitFullScreen();
                }
                int mode;
                switch (position) {
                    case 0:
                        mode = MODE_LIVE_TEXT;
                        break;
                    case 1:
                        mode = MODE_LIVE_VIDEO;
                        break;
                    case 2:
                        mode = MODE_LIVE_AUDIO;
                        break;
                    default:
                        mode = DEFAULT_MODE;
                        break;
                }
                // Re-showing the current mode is skipped, so a repeated pick does not restart the
                // stream.
                if (mode != modeType) {
                    showMode(mode);
                }
            }
        });

        // An offset of 0 uses the popup's plain placement. Any other value shifts it vertically by
        // that amount.
        if (offset != 0) {
            popup.showWithOffset(anchor, 0, offset);
        } else {
            popup.show(anchor);
        }
    }

    public void setmModeType(int mode) {
        // Every branch stores the value, so any mode different from the current one is stored, and
        // an equal value leaves modeType unchanged.
        if (mode != modeType) {
            switch (mode) {
                case MODE_LIVE_TEXT:
                    modeType = mode;
                    break;
                case MODE_LIVE_VIDEO:
                    modeType = mode;
                    break;
                default:
                    modeType = mode;
                    break;
            }
        }
    }

    private void showMode(int mode) {
        // Values other than MODE_LIVE_TEXT and MODE_LIVE_VIDEO, such as MODE_LIVE_AUDIO, fall
        // through without changing the screen.
        switch (mode) {
            case MODE_LIVE_TEXT:
                showIntro();
                break;
            case MODE_LIVE_VIDEO:
                showLivePlayer();
                break;
            default:
                break;
        }
    }

    private void exitFullScreen() {
        // Restores the fixed 200 dp portrait height, locks portrait orientation and shows the mode
        // and share buttons that enterFullScreen hid.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoViewLayout.getLayoutParams();
        lp.height = DensityUtils.dip2px(selfContext, 200.0F);
        videoViewLayout.setLayoutParams(lp);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullScreenState = 0;
        modeButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
    }

    private void enterFullScreen() {
        // While fullScreenLocked is set, only the keyboard is hidden. Otherwise the video area's
        // height becomes the current screen width, which after the rotation to landscape is
        // roughly the screen height.
        if (fullScreenLocked) {
            AppCommonUtils.hideKeyboardIfActive(selfContext);
        } else {
            if (keyboardWorkaround != null) {
                // Stops the keyboard workaround from resetting the layout while in full screen,
                // where it would fight the new height.
                keyboardWorkaround.setNeedReset(false);
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoViewLayout.getLayoutParams();
            lp.height = DensityUtils.getInstance(selfContext).getScreenWidth();
            videoViewLayout.setLayoutParams(lp);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            fullScreenState = 1;
            modeButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    private void onPopClosed() {
        if (popClicked) {
            return;
        }
    }

    private void initStatistics() {
        // The reporter exists only when statisticsEnabled is set, and reportWatchStat checks the
        // same flag before using it.
        if (statisticsEnabled) {
            statisticsTracker = new ScoreReporter(this);
            statisticsTracker.start();
        }
    }

    private ScoreReporter statisticsTracker;

    private void reportWatchStat() {
        if (statisticsEnabled) {
            statisticsTracker.setType(ScoreType.WATCH_LIVING);
            statisticsTracker.setTargetId(String.valueOf(sectionId));
            statisticsTracker.submit();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the player, releases any held wake lock and destroys the video view before
        // submitting the watch statistic.
        super.onDestroy();
        if (player != null) {
            player.stopPlay(true);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (videoView != null) {
            videoView.onDestroy();
        }
        reportWatchStat();
    }

    public void initActionBar() {
        // The keyboard workaround is created only on KitKat and above, which is why
        // enterFullScreen checks it for null. The player is created once and reused by every later
        // startPlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            keyboardWorkaround = new AndroidBug5497Workaround(selfContext);
        }
        playConfig = new TXLivePlayConfig();
        if (player == null) {
            player = new TXLivePlayer(selfContext);
        }
    }

    private void shareLive() {
        // The title joins the studio name and the broadcast topic. Both are filled by the
        // public-platform reply and the broadcast query.
        String title = studioName + ": " + broadcastTopic;
        // The sheet needs content, so a room without a detail shares its studio name.
        String content = TextUtils.isEmpty(detailText) ? studioName : detailText;
        // The share link carries the current roomId, which is the resolved id once loadRoomInfo
        // has answered.
        String link = AppCommonUtils.getBaseUrl() + "/mobile/share/live?s=" + roomId+"&qtype="+1;
        String bizId = "";
        int shareType = 205;
        ShareParams shareParams = new ShareParams();
        shareParams.setSource(title);
        shareParams.setContent(content);
        shareParams.setBizId(bizId);
        shareParams.setUrl(link);
        shareParams.setShareType(shareType);
        ShareDialog dialog = ShareDialog.newInstance(mSelfActivity);
        dialog.setShareParams(shareParams);
        dialog.showDefaultShareDialog();
    }

    private void findViews() {
        findHeaderViews();
        // The content layout is hidden here and made visible only at the end of setupTabs, so the
        // user sees nothing half-built.
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.viewpager);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        contentLayout = (LinearLayout) findView(R.id.ll_mian_content);
        contentLayout.setVisibility(View.INVISIBLE);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        topBackgroundLayout = (RelativeLayout) findViewById(R.id.new_live_room_top_bg);
        videoView = (TXCloudVideoView) findViewById(R.id.video_view);
        videoViewLayout = (RelativeLayout) findViewById(R.id.video_view_layout);
        coverLayout = (RelativeLayout) findViewById(R.id.conver_layout);
        progressLayout = (LinearLayout) findViewById(R.id.play_progress);
        shareButton = (Button) findViewById(R.id.btnshare_vod);
        modeButton = (Button) findViewById(R.id.btn_mode);
        videoModeButton = (Button) findViewById(R.id.btn_video);
        fullScreenButton = (Button) findViewById(R.id.btn_full_screen);
        loadingImage = (ImageView) findViewById(R.id.loadingImageView);
        backLayout = (RelativeLayout) findViewById(R.id.video_back);
        introLayout = (LinearLayout) findView(R.id.rl_investment_workroom_introduce);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        playButton = (Button) findViewById(R.id.btn_start_play);
        durationText = (TextView) findViewById(R.id.duration);
        currentTimeText = (TextView) findViewById(R.id.play_start);
        backView = findView(R.id.video_back);
        historicalLayout = findView(R.id.historical_roadcast_layout);
        liveLayout = findView(R.id.live_roadcast_layout);
        historicalNoticeView = findView(R.id.historical_roadcast_notice);
        backView = findView(R.id.video_back);
    }

    private void applyStatusBarMargin() {
        // Pushes the top background below the status bar on KitKat and above, using the status bar
        // height as its top margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && topBackgroundLayout != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topBackgroundLayout.getLayoutParams();
            layoutParams.topMargin = getStatusBarHeight();
            topBackgroundLayout.setLayoutParams(layoutParams);
        }
    }

    private void adjustVideoLayoutHeight() {
        // Waits for the first layout pass, when screen metrics are reliable, then gives the intro
        // and video areas the same height.
        videoViewLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onGlobalLayout() {
                        RelativeLayout.LayoutParams lpIntro = (RelativeLayout.LayoutParams) introLayout.getLayoutParams();
                        RelativeLayout.LayoutParams lpVideo = (RelativeLayout.LayoutParams) videoViewLayout.getLayoutParams();
                        int width = DensityUtils.getInstance(selfContext).getScreenWidth();
                        // The height is the width divided by 1.8. For example, a 1080 px wide
                        // screen gives (int)(1080/1.8) = 600 px.
                        int height = (int) (width / 1.8f);
                        lpIntro.height = height;
                        lpVideo.height = height;
                        introLayout.setLayoutParams(lpIntro);
                        videoViewLayout.setLayoutParams(lpVideo);
                        // Removing the listener makes the resize run once, since setLayoutParams
                        // triggers further layout passes.
                        videoViewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    private void findHeaderViews() {
        coverImage = (ImageView) findView(R.id.iv_cover);
        hotValueText = (TextView) findView(R.id.tv_hot_value);
        descriptionText = (TextView) findView(R.id.tv_workroom_description);
        broadcastTitle = (TextView) findViewById(R.id.course_title);
        themeText = (TextView) findViewById(R.id.tv_workroom_theme);
        memberText = (TextView) findViewById(R.id.tv_workroom_member);
    }

    private void showLivePlayer() {
        // Swaps the intro for the video area, hides the status bar and picks the overlay layouts
        // by liveType before starting the stream. If the URL is not playable, startPlay returns
        // false and the area stays empty.
        modeButton.setVisibility(View.VISIBLE);
        videoModeButton.setVisibility(View.GONE);
        videoViewLayout.setVisibility(View.VISIBLE);
        introLayout.setVisibility(View.GONE);
        hideStatusBar();
        if (liveType == 2) {
            historicalLayout.setVisibility(View.GONE);
            liveLayout.setVisibility(View.INVISIBLE);
        } else if (liveType == 3) {
            historicalLayout.setVisibility(View.VISIBLE);
            liveLayout.setVisibility(View.INVISIBLE);
        }
        startPlay();
    }

    private void showIntro() {
        // Shows the intro and hides the video. For liveType 3 the player is only paused so its
        // position survives; otherwise playback stops and the wake lock is released.
        modeButton.setVisibility(View.GONE);
        videoModeButton.setVisibility(View.VISIBLE);
        introLayout.setVisibility(View.VISIBLE);
        videoViewLayout.setVisibility(View.GONE);
        if (liveType == 3) {
            if (player != null) {
                player.pause();
            }
        } else {
            if (player != null) {
                player.stopPlay(true);
            }
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        introVisible = false;
        statusBarVisible();
    }

    // ========================= Tab Setup =========================

    private void setupTabs() {
        // Runs at the end of every branch of the broadcast query, so the pager is built whether or
        // not a stream was found.
        loadingLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);

        String[] tabNames = new String[]{"直播", "vip服务", "视频", "更多"};
        viewPager.setOffscreenPageLimit(3);
        List<Fragment> fragments = new ArrayList<>();

        // A non-numeric roomId falls back to 0 for the chat fragment instead of throwing.
        int intRoomId;
        try {
            intRoomId = Integer.valueOf(roomId);
        } catch (NumberFormatException e) {
            intRoomId = 0;
        }
        liveFragment = LiveRoomChatFragment.newInstance(intRoomId, broadcastId, 1);

        // Government rooms get two tabs (live and video). Other rooms get four tabs: live, a web
        // service page, video and more. The offscreen limit matches the tab count so every page
        // stays loaded.
        if (isGovernmentLive) {
            tabNames = new String[]{"直播", "视频"};
            viewPager.setOffscreenPageLimit(2);
            liveFragment = LiveRoomChatFragment.newInstance(intRoomId, broadcastId, 1);
            // The video and more fragments get previousRoomId, the id the activity was launched
            // with, while the chat fragment gets the resolved id.
            WorkroomVideoFragment videoFragment = WorkroomVideoFragment.newInstance(previousRoomId);
            fragments.add(liveFragment);
            fragments.add(videoFragment);
        } else {
            tabNames = new String[]{"直播", "vip服务", "视频", "更多"};
            viewPager.setOffscreenPageLimit(4);
            liveFragment = LiveRoomChatFragment.newInstance(intRoomId, broadcastId, 1);
            WorkroomVideoFragment videoFragment = WorkroomVideoFragment.newInstance(previousRoomId);
            WorkroomMoreFragment moreFragment = WorkroomMoreFragment.newInstance(previousRoomId);
            WebViewFragment detailsFragment = buildWebFragment();
            fragments.add(liveFragment);
            fragments.add(detailsFragment);
            fragments.add(videoFragment);
            fragments.add(moreFragment);
        }

        // Tabs are added before the adapter is set so that tabLayout.getTabAt(0) exists for the
        // custom view below.
        for (int i = 0; i < tabNames.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabNames[i]));
        }

        workroomAdapter = new WorkroomPagerAdapter(getSupportFragmentManager(),
                getBaseContext(), tabLayout, fragments, Arrays.asList(tabNames));
        viewPager.setAdapter(workroomAdapter);
        // Only the first tab gets the custom title and icon view. The adapter keeps references to
        // them for the selection listeners.
        tabLayout.getTabAt(0).setCustomView(workroomAdapter.createTabView(0));

        if (!TextUtils.isEmpty(broadcastTopic)) {
            themeText.setText("直播主题:" + broadcastTopic);
        }

        // The initial page comes from the launch intent; the default is 0.
        viewPager.setCurrentItem(enterIndex);
        contentLayout.setVisibility(View.VISIBLE);
    }

    private WebViewFragment buildWebFragment() {
        // The stored INVESTMENT_IS_EXIST flag chooses the product success page over the product
        // detail page. Both URLs carry vitServiceId, which repPublicInfo sets before this runs.
        WebConfig config = new WebConfig();
        config.setWeb_type(WEB_TYPE.WORK_ROOM_PAGE);
        if (PreferenceCache.getInstance().getBoolean2("INVESTMENT_IS_EXIST", Boolean.valueOf(false))) {
            config.setWebUrl(AppCommonUtils.getBaseUrl() + "/mobile/product/productSuccess?roomid=" + vitServiceId);
        } else {
            config.setWebUrl(AppCommonUtils.getBaseUrl() + "/mobile/product/productDetail?roomid=" + vitServiceId);
        }
        return WebViewFragment.newInstance(config);
    }

    public void setCurrentTabIndex(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the description opens the member list for the current roomId. parseInt throws if
        // roomId is not numeric.
        switch (v.getId()) {
            case R.id.tv_workroom_description:
                ActivityInvestmentWorkRoomMemberList.launch(selfContext,
                        Integer.parseInt(roomId));
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On return to portrait the render mode becomes 0 when screenOrientation is 2, and 1
        // otherwise. The player must already exist here.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (screenOrientation == 2) {
                renderMode = 0;
            } else {
                renderMode = 1;
            }
            player.setRenderMode(renderMode);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
    }

    private void hideLoading() {
        // The loading image's drawable must be an AnimationDrawable, or the cast fails.
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
            ((AnimationDrawable) loadingImage.getDrawable()).stop();
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        // Event 2004 hides the loading animation. Event 2005 updates the seek bar and time labels,
        // event 2006 marks playback finished and rewinds, event -2301 stops the player, and event
        // 2007 shows loading again.
        if (event == 2004) {
            hideLoading();
        } else if (event == 2005) {
            // Progress is ignored while the user drags the thumb, so the drag is not overwritten.
            if (seeking) return;
            int progress = bundle.getInt("EVT_PLAY_PROGRESS");
            int duration = bundle.getInt("EVT_PLAY_DURATION");

            long nowTime = System.currentTimeMillis();
            // Limits progress updates to one per 500 ms. For example, with the last update at
            // t=1000, an event at t=1300 is dropped and one at t=1600 is shown.
            if (Math.abs(nowTime - lastProgressTime) < 500) return;
            lastProgressTime = nowTime;

            if (seekBar != null) seekBar.setProgress(progress);
            if (currentTimeText != null)
                currentTimeText.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            if (durationText != null)
                durationText.setText(String.format("%02d:%02d", duration / 60, duration % 60));
            if (seekBar != null) seekBar.setMax(duration);
            return;
        } else if (event == 2006) {
            // Playback is marked inactive and unpaused, so the next play button click calls
            // startPlay instead of resume.
            playbackActive = false;
            paused = false;
            if (currentTimeText != null) currentTimeText.setText("00:00");
            resetVideo();
        } else if (event == -2301) {
            stopPlayRtmp();
        } else if (event == 2007) {
            showLoading();
        }

        // Every event that does not return early is recorded in the player's log with its code and
        // description. Progress events return above, so they are not logged.
        String msg = bundle.getString("EVT_DESCRIPTION");
        if (player != null) {
            player.onLogRecord("[event:" + event + "]" + msg + "\n");
        }

        if (event < 0) {
            if (selfContext != null) {
                if (event != -2301) {
                }
            }
        } else if (event == 2004) {
            hideLoading();
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    public void resetVideo() {
        // Rewinds to 0, pauses and shows the play icon. Everything after the null check assumes
        // player and playButton exist.
        if (seekBar != null) {
            seekBar.setProgress(0);
            if (player != null) {
                player.seek(seekBar.getProgress());
            }
            player.pause();
            playButton.setBackgroundResource(R.drawable.new_live_room_play);
        }
    }

    private void showLoading() {
        if (loadingImage != null) {
            loadingImage.setVisibility(View.VISIBLE);
            ((AnimationDrawable) loadingImage.getDrawable()).start();
        }
    }

    /**
     * Returns true only when the URL passes isPlayableUrl and player.startPlay returns 0. A
     * success shows loading and holds a screen wake lock until stopPlayRtmp, showIntro or
     * onDestroy releases it.
     */
    private boolean startPlay() {
        boolean started = false;
        String rawUrl = playUrl;
        // isPlayableUrl also sets streamType, so it must run before player.startPlay below.
        if (!isPlayableUrl(rawUrl)) {
            return started;
        }
        playButton.setBackgroundResource(R.drawable.new_live_room_stop);
        player.setPlayerView(videoView);
        player.setPlayListener(this);
        renderRotation = 0;
        renderMode = 1;
        player.enableHardwareDecode(hardwareDecode);
        player.setRenderRotation(renderRotation);
        player.setRenderMode(renderMode);
        // The player is configured to retry a failed connection 3 times, with 3 set as the retry
        // interval.
        playConfig.setConnectRetryCount(3);
        playConfig.setConnectRetryInterval(3);
        player.setConfig(playConfig);
        int result = player.startPlay(rawUrl, streamType);
        // A result of -2 shows an extra toast. Any non-zero result then restores the play icon and
        // reports failure.
        if (result == -2) {
            LogUtil.showToast(selfContext,
                    "非腾讯云链接地址，若要放开限制，请联系腾讯云商务团队");
        }
        if (result != 0) {
            playButton.setBackgroundResource(R.drawable.new_live_room_play);
            return started;
        }
        showLoading();
        // The wake lock object is created on the first successful start and reused, and
        // stopPlayRtmp releases the one held in this field.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (wakeLock == null) {
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
        }
        if (!wakeLock.isHeld()) wakeLock.acquire();
        started = true;
        return started;
    }

    public void stopPlayRtmp() {
        // Restores the play icon and hides loading. The wake lock is released only when a player
        // exists.
        if (playButton != null) {
            playButton.setBackgroundResource(R.drawable.new_live_room_play);
        }
        hideLoading();
        if (player != null) {
            // The listener is cleared before stopping, so no further events reach onPlayEvent
            // after a stop.
            player.setPlayListener(null);
            player.stopPlay(true);
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    public void pausePaly() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Accepts only http, https or rtmp URLs and maps them to a stream type by liveType. Anything
     * else returns false and leaves streamType unchanged.
     */
    private boolean isPlayableUrl(String url) {
        boolean playable = false;
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("rtmp://"))) {
            switch (liveType) {
                case 2:
                    if (url.startsWith("rtmp://")) {
                        streamType = 0;
                        playable = true;
                    } else if ((url.startsWith("http://") || url.startsWith("https://")) && url.contains(".flv")) {
                        streamType = 1;
                        playable = true;
                    }
                    break;
                case 3:
                    // For on-demand rooms only http(s) is allowed. The checks run in order, so a
                    // URL containing both ".flv" and ".m3u8" is typed 2.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) return playable;
                    if (url.contains(".flv")) {
                        streamType = 2;
                        playable = true;
                    } else if (url.contains(".m3u8")) {
                        streamType = 3;
                        playable = true;
                    } else if (url.toLowerCase().contains(".mp4")) {
                        streamType = 4;
                        playable = true;
                    }
                    break;
                default:
                    break;
            }
        }
        return playable;
    }

    public void getConsultInfo(ServiceChannelManager svcMgr, int bizType, int targetId) {
        // The receiver for message 6002 is registered before the request is sent, so the reply has
        // a handler when it arrives.
        svcMgr.registerTemplateReceiver(ServiceType.SVC_PUBLIC_PLATFORM, 6002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                ResponseDao response = PublicResponseParser.buildPublicPlamInfo(msg);
                if (!response.isMsgErr()) {
                    PublicPlamDao data = response.getPublicPlamDao();
                }
            }
        });
        PublicPlatformRequest.requestBindStatusOn(svcMgr, bizType, targetId);
    }

    @Override
    public void onBackPressed() {
        // In full screen, back only returns to portrait; otherwise the default back behavior runs.
        if (fullScreenState == 1) {
            exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    // ========================= Public Information Processing =========================

    /**
     * 加载公众号信息
     * 获取公众号的具体信息
     *
     * @param targetRoomId 房间id
     */
    private void loadPublicInfo(String targetRoomId) {
        int targetId;
        // An empty id stops the chain here. A non-numeric id makes Integer.valueOf throw.
        if (!TextUtils.isEmpty(targetRoomId)) {
            targetId = Integer.valueOf(targetRoomId);
        } else {
            return;
        }
        // The handler is added before the request goes out for the same reason as in
        // getConsultInfo.
        repPublicInfo(targetId);
        reqPublicInfo(targetId);
    }

    public void reqPublicInfo(int targetId) {
        // Sends the bind-status request for the room together with the logged-in user's id. The
        // reply arrives as message 6002.
        PublicPlatformRequest.requestBindStatus(this, targetId,
                App.getApp().getUserHelper().getUserInfoDao().getUserId());
    }

    public void repPublicInfo(final int targetId) {
        // Handles the 6002 reply by filling the studio fields and vitServiceId, updating the
        // header, then starting the broadcast query. This is the only path to loadBroadcastList in
        // this class.
        addMsgProcessor(ServiceType.SVC_PUBLIC_PLATFORM, 6002,
                new ServiceChannelManager.MessageReceiver() {

                    @Override
                    public void onReceive(Message msg) {
                        LogUtil.log(TAG, "onReceive6002");
                        ResponseDao resp = PublicResponseParser.buildPublicPlamInfo(msg);
                        PublicPlamDao publicInfo = resp.getPublicPlamDao();
                        PublicPlamDao.ExtendDao publicExtendDao = publicInfo.getExtendDao();

                        studioName = publicExtendDao.getStudioName();
                        studioPhoto = publicExtendDao.getStudioPhoto();
                        detailText = publicInfo.getDetail();

                        // The extend payload is parsed separately to get the service id that
                        // buildWebFragment puts into the web page URL.
                        PublicPlamDao dao = JsonUtils.parseLiveService(publicInfo.getExtend());
                        vitServiceId = dao.getVitServiceID();

                        // The header is filled before the broadcast query, so it shows even when
                        // no stream is found.
                        fillRoomInfo();

                        // 加载直播列表数据
                        loadBroadcastList(targetId);
                    }

                });
    }

    private void fillRoomInfo() {
        broadcastTitle.setVisibility(View.VISIBLE);
        broadcastTitle.setText(studioName);

        // A four-character suffix is appended and colored through the last four positions. For
        // "abc", the text is seven characters and the span covers 3 to 7.
        String shownDetail = detailText + "[更多]";
        SpannableString style = new SpannableString(shownDetail);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#D1A865")),
                shownDetail.length() - 4, shownDetail.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionText.setText(style);

        // activityText comes from getWorkroomListData and is null when no room there matched.
        hotValueText.setText(activityText);

        ImageHelper.getInstance().displayInternal(selfContext, studioPhoto,
                coverImage, 2, R.color.translucent_00,
                R.color.translucent_00);
    }

    /**
     * 加载当前主播在直播列表的房间(用于视频流地址的获取)
     *
     * @param targetId 房间id
     */
    private void loadBroadcastList(int targetId) {
        // Asks for the broadcast rooms of the given id. Only the first result is used, to get the
        // topic, broadcast id and play URL.
        LiveRoomRequests.queryLiveRoomsByUser(
                mSelfActivity, 0x186A1, 1, 0, 1, targetId, 0, 0, 15, 0, 1,
                new ResponseListener() {

                    @Override
                    public void onResponseSuccess(Object responseObj) {
                        QueryLiveRoomList queryResp = (QueryLiveRoomList) responseObj;
                        handleQueryResult(queryResp);
                    }

                    public void handleQueryResult(QueryLiveRoomList queryResp) {
                        handleBroadcastList(queryResp);
                    }

                    @Override
                    public void onResponseFail(String msg) {
                        LogUtil.log(TAG, msg);
                        showIntro();
                        setupTabs();
                    }
                });
    }

    private void handleBroadcastList(QueryLiveRoomList queryResp) {
        List<QueryLiveRoomListSonDao> poList = queryResp.getBroadCastListRooms();

        // Reset here so that only the live, type 2 or 3 branch below can enable the video-mode
        // button.
        hasVideoLive = false;

        // 没有数据源 默认显示主播简介
        if (poList == null || poList.size() == 0) {
            showIntro();
            setupTabs();
            return;
        }
        // broadcastId is stored before the state check, so the chat fragment gets it even when the
        // room is not live.
        broadcastRoom = poList.get(0);
        broadcastTopic = broadcastRoom.getTopic();
        broadcastId = broadcastRoom.getBroadcastRoomID();
        // 非直播状态
        if (broadcastRoom.getState() != 1) {
            showIntro();
            setupTabs();
            return;
        }
        int type = broadcastRoom.getBroadcastType();
        // 类型2、3有播放地址，其余类型显示主播简介
        if (type == 2 || type == 3) {
            hasVideoLive = true;
            playUrl = broadcastRoom.getPlayUrl();
            showLivePlayer();
        } else {
            showIntro();
        }
        setupTabs();
    }

    // ========================= Service Members =========================

    private void loadServiceMembers() {
        // The room id is parsed when the request is made. A non-numeric launch id throws before
        // the request is sent.
        ConsultApi.queryPrestige(AppCommonUtils.getLoginUserId(), 0,
                Integer.parseInt(roomId), 1, 0,
                new BaseHttpCallback<List<ServiceTeamMembersDao>>() {
                    @Override
                    public void onResoponse(List<ServiceTeamMembersDao> data) {
                        showTeamMembers(data);
                    }

                    public void showTeamMembers(List<ServiceTeamMembersDao> poList) {
                        // A null list is only logged and leaves the label as it was. An empty list
                        // shows a fixed default label.
                        if (poList == null) {
                            LogUtil.log(TAG, "Special news返回数据有误");
                            return;
                        } else if (poList.size() == 0) {
                            memberText.setText("星桥官方");
                            LogUtil.log(TAG, "Special news数据集合为空");
                            return;
                        }
                        StringBuffer info = new StringBuffer();
                        info.append("投资顾问:");
                        // Names are joined with a separator between them and none after the last.
                        // For example, [A, B, C] becomes the prefix followed by "A、B、C", and [A]
                        // gives just the prefix and "A".
                        for (int i = 0; i < poList.size(); i++) {
                            String name = poList.get(i).getServicename();

                            if (i == 0) {
                                if (poList.size() != 1) {
                                    info.append(name + "、");
                                } else {
                                    info.append(name);
                                }
                            } else {
                                if (i == poList.size() - 1) {
                                    info.append(name);
                                } else {
                                    info.append(name + "、");
                                }
                            }
                        }

                        // Government rooms show a fixed label instead of the adviser names.
                        memberText.setText(isGovernmentLive ? "星桥官方直播" : info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.log(TAG, "Special news访问网络出错");
                    }
                });
    }

    // ========================= Get List Data =========================

    public void getWorkroomListData() {
        RoomListRequest.getRoomListDefault(
                new BaseHttpCallback<List<InvestmentWorkRoomDao>>() {
                    @Override
                    public void onResoponse(List<InvestmentWorkRoomDao> data) {
                        handleWorkroomList(data);
                    }

                    public void handleWorkroomList(List<InvestmentWorkRoomDao> poList) {
                        // A null or empty list returns before loadRoomDetails, so the rest of the
                        // startup chain does not run and the content stays hidden.
                        if (poList == null || poList.size() <= 0) {
                            return;
                        }

                        // Stops at the first room whose id equals the launch id. If none matches,
                        // isGovernmentLive keeps its false default and activityText stays null.
                        for (int i = 0; i < poList.size(); i++) {
                            if (poList.get(i).getRoomid().equals(roomId) && poList.get(i).getIfgov() == 1) {
                                isGovernmentLive = true;
                                activityText = poList.get(i).getActivity();
                                break;
                            } else if (poList.get(i).getRoomid().equals(roomId)) {
                                isGovernmentLive = false;
                                activityText = poList.get(i).getActivity();
                                break;
                            }
                        }

                        // Continues the chain even when no room matched.
                        loadRoomDetails();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(selfContext, "获取信息出错", Toast.LENGTH_SHORT).show();
                        selfContext.finish();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    // ========================= ViewPager Adapter =========================

    public class WorkroomPagerAdapter extends FragmentPagerAdapter {

        /**
         * Chooses the last entry of the first tab's filter menu. Values 1 and 4 show the live
         * entry and others show the record entry; it defaults to 1.
         */
        private int pageType = 1;
        private List<Fragment> fragments;
        private List<String> titles;
        private TabLayout tabLayout;
        private Context context;
        /**
         * Refers to the views from the most recent createTabView call. The activity's listeners
         * restyle them, and they are null until that call.
         */
        private TextView titleView;
        private ImageView iconView;

        public TextView getTitleView() {
            return titleView;
        }

        public ImageView getIconView() {
            return iconView;
        }

        /**
         * Pages and titles are kept in the same order, so position i of fragments matches title i.
         */
        public WorkroomPagerAdapter(FragmentManager fm, Context mContext, TabLayout tabLayout,
                                    List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.context = mContext;
            this.tabLayout = tabLayout;
            this.fragments = fragments;
            this.titles = titles;
        }

        public void setPageType(int pageType) {
            this.pageType = pageType;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Builds the first tab's custom view. It always shows titles.get(0) whatever position is
         * passed, and it replaces the stored title and icon references.
         */
        public View createTabView(final int position) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_for_tab, null);
            titleView = (TextView) rootView.findViewById(R.id.item_for_tab_title);
            iconView = (ImageView) rootView.findViewById(R.id.item_for_tab_icon);
            LinearLayout centerLayout = (LinearLayout) rootView.findViewById(R.id.center_layout_rl);

            titleView.setText(titles.get(0));
            titleView.setTextColor(context.getResources().getColor(R.color.standard_red));
            iconView.setImageResource(R.drawable.new_live_room_drop_down);

            centerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When another page is showing, a tap returns to page 0 and restores the
                    // selected styling instead of opening the menu.
                    if (tabDropped) {
                        tabLayout.getTabAt(0).select();
                        titleView.setTextColor(context.getResources().getColor(R.color.standard_red));
                        iconView.setImageResource(R.drawable.new_live_room_drop_down);
                        tabDropped = false;
                    } else {
                        // The menu is rebuilt on each tap, so a changed pageType takes effect the
                        // next time it opens.
                        if (pageType == 1 || pageType == 4) {
                            popMenuItems = new String[]{"老师直播", "全部提问", "聊天记录", "正在直播"};
                        } else {
                            popMenuItems = new String[]{"老师直播", "全部提问", "聊天记录", "直播记录"};
                        }
                        ListPopup popup = new ListPopup(context, popMenuItems);
                        popup.setItemListener(new ListPopup.OnItemPickedListener() {
                            @Override
                            public void PopForListClick(View view, int position) {
                                // Picking the last entry keeps the current title. The first three
                                // entries replace the title with their own text.
                                if (position != 3) {
                                    titleView.setText(popMenuItems[position]);
                                }
                                // Maps menu positions to chat filter types: 0 to 1, 1 to 2, 2 to
                                // 6, and 3 to 0.
                                switch (position) {
                                    case 0:
                                        liveFragment.setFilterType(1);
                                        break;
                                    case 1:
                                        liveFragment.setFilterType(2);
                                        break;
                                    case 2:
                                        liveFragment.setFilterType(6);
                                        break;
                                    case 3:
                                        liveFragment.setFilterType(0);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        // Opens the menu under the tab, shifted 20 dp left and 30 px down.
                        popup.showWithOffset(v, -DensityUtils.dip2px(context, 20.0F), 30);
                    }
                }
            });

            return rootView;
        }
    }
}

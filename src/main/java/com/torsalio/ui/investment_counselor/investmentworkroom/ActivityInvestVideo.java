/*
 * Plays one video from the url field through a TXLivePlayer drawn into a TXCloudVideoView, with
 * play/pause, seek, full-screen and back controls. onCreate builds the views and player, wires the
 * listeners and calls showHistoryLayout, which starts playback. startPlayback runs isSupportedUrl,
 * which sets playType, and the lifecycle methods, the play button and the player events then
 * branch on that type. Types 2, 3 and 4 are paused and resumed in place, while other types are
 * stopped and restarted. Player events drive the seek bar and time labels, and a screen wake lock
 * is held from a successful start.
 */
package com.torsalio.ui.investment_counselor.investmentworkroom;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.AndroidBug5497Workaround;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class ActivityInvestVideo extends BaseActivity implements ITXLivePlayListener {
	public static final String TAG = ActivityInvestVideo.class.getSimpleName();
	private View backView;
	private TXCloudVideoView videoView;
	private TXLivePlayer player = null;
	private TXLivePlayConfig playConfig;
	private RelativeLayout coverLayout;
	private RelativeLayout videoLayout;
	private RelativeLayout backLayout;
	private LinearLayout progressLayout;
	private ImageView loadingImage;
	private Button playButton;
	private SeekBar seekBar;
	private TextView playStartText;
	private TextView durationText;
	private Button modeButton;
	private Button shareButton;
	private boolean pendingFlag = false;
	private Button fullScreenButton;
	/**
	 * This is true only while the user drags the seek bar. Progress events are ignored meanwhile,
	 * so the thumb is not pulled away under the finger.
	 */
	private boolean seeking = false;
	/**
	 * Both the seek bar release and each accepted progress event set this. The next progress
	 * update is dropped unless 500 ms have passed since then.
	 */
	private long lastProgressTime = 0;
	/**
	 * This only matters for types 2, 3 and 4, where the play button flips it after each pause or
	 * resume.
	 */
	private boolean paused = false;
	/**
	 * It starts true, so the first onResume after onCreate resumes the player that
	 * showHistoryLayout just started.
	 */
	private boolean playing = true;
	private int renderMode;
	private int renderRotation;
	/**
	 * The value is 0 in the portrait layout and 1 after enterFullScreen. The full-screen button,
	 * the back view and the system back key all branch on it.
	 */
	private int screenMode;
	private String url = "http://video.example/media/sample.mp4";
	/**
	 * Only isSupportedUrl sets this, on acceptance, and startPlay receives it. It stays 0 until a
	 * URL is accepted.
	 */
	private int playType;
	private PowerManager.WakeLock wakeLock;
	private static final int MODE_TEXT = 0;
	private static final int MODE_VIDEO = 1;
	private static final int MODE_VOICE = 2;
	private String[] MODE_NAMES = { "文本模式", "视频模式", "音频模式" };
	private int[] MODE_ICONS = { R.drawable.new_live_room_text, R.drawable.new_live_room_pop_video,
			R.drawable.new_live_room_pop_voice };
	private boolean isLoaded = false;
	private AndroidBug5497Workaround keyboardWorkaround;
	private boolean hardwareDecode = false;
	private int lastError = -1;
	private View liveLayout;
	private View historyLayout;
	private View historyNoticeView;

	public static void launch(Context context) {
		Intent intent = new Intent(context, ActivityInvestVideo.class);
		context.startActivity(intent);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_invest_video);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSetActionBarDefault(false);
		super.onCreate(savedInstanceState);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			keyboardWorkaround = new AndroidBug5497Workaround(selfContext);
		}

		// initViews must run first, because it creates the player and finds every view that the
		// listeners and startPlayback use.
		initViews();
		initListeners();

		showHistoryLayout();
	}

	/**
	 * 打开历史页面
	 */
	private void showHistoryLayout() {

		// 历史布局
		historyLayout.setVisibility(View.VISIBLE);
		// 直播布局
		liveLayout.setVisibility(View.GONE);

		startPlayback();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Nothing resumes once the button, event 2006 or event -2301 has cleared playing.
		if (playing) {
			// 恢复播放（2/3/4: flv、m3u8、mp4）
			if (playType == 2 || playType == 3
					|| playType == 4) {
				if (player != null) {
					player.resume();
				}
			} else {
				// 仅 6.0 以上的手机
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
					// 恢复直播
					startPlayback();
				}
			}
		}

		if (videoView != null) {
			videoView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (playing) {
			if (playType == 2 || playType == 3
					|| playType == 4) {
				if (player != null) {
					player.pause();
				}
			} else {
				// Types other than 2, 3 and 4 are stopped fully here, which is why onResume
				// restarts them instead of resuming.
				stopPlayRtmp();
			}
		}
		if (videoView != null) {
			videoView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.stopPlay(true); //  param:true 代表清除最后一帧画面
		}
		// The wake lock is released here as well, because the pause path for types 2 to 4 never
		// releases it.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		if (videoView != null) {
			videoView.onDestroy();
		}
	}

	private void initViews() {

		playConfig = new TXLivePlayConfig();

		if (player == null) {
			player = new TXLivePlayer(selfContext);
		}
		videoLayout = (RelativeLayout) findViewById(R.id.video_view_layout);
		videoView = (TXCloudVideoView) findViewById(R.id.video_view);
		coverLayout = (RelativeLayout) findViewById(R.id.conver_layout);
		progressLayout = (LinearLayout) findViewById(R.id.play_progress);
		shareButton = (Button) findViewById(R.id.btnshare_vod);
		modeButton = (Button) findViewById(R.id.btn_mode);
		fullScreenButton = (Button) findViewById(R.id.btn_full_screen);
		loadingImage = (ImageView) findViewById(R.id.loadingImageView);
		backLayout = (RelativeLayout) findViewById(R.id.video_back);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		playButton = (Button) findViewById(R.id.btn_start_play);
		durationText = (TextView) findViewById(R.id.duration);
		playStartText = (TextView) findViewById(R.id.play_start);
		backView = findView(R.id.video_back);

		historyLayout = findView(R.id.historical_roadcast_layout);
		liveLayout = findView(R.id.live_roadcast_layout);
		historyNoticeView = findView(R.id.historical_roadcast_notice);

		backView = findView(R.id.video_back);

		videoLayout.setVisibility(View.VISIBLE);
	}

	private void initListeners() {
		modeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		fullScreenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (screenMode == 0) {
					enterFullScreen();
				} else {
					exitFullScreen();
				}
			}
		});
		playButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (playing) {
					if (playType == 2 || playType == 3
							|| playType == 4) {
						// paused flips after the call, so it records the state just entered. The
						// icon shows the action the next tap will take.
						if (paused == true) {
							player.resume();
							playButton.setBackgroundResource(R.drawable.new_live_room_stop);
						} else {
							player.pause();
							playButton.setBackgroundResource(R.drawable.new_live_room_play);
						}
						paused = !paused;
					} else {
						// For other types a tap stops playback and clears playing, so the next tap
						// goes through startPlayback again.
						stopPlayRtmp();
						playing = false;
					}
				} else {
					// playing becomes true only if the URL was accepted and startPlay returned 0.
					if (startPlayback()) {
						playing = true;
					}
				}
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress is in seconds, so 125 shows as 02:05.
				playStartText.setText(String.format("%02d:%02d", progress / 60, progress % 60));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				seeking = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (player != null) {
					player.seek(seekBar.getProgress());
				}
				// Stamping the release time drops progress events for the next 500 ms, which could
				// still carry the old position.
				lastProgressTime = System.currentTimeMillis();
				seeking = false;
			}
		});

		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (screenMode == 1) {
					exitFullScreen();
				} else {
					finish();
				}
			}
		});
	}

	// 根据链接地址，播放视频
	private boolean startPlayback() {
		String playUrl = url;
		if (isSupportedUrl(playUrl)) {
			// 点播和直播都有的设置
			playButton.setBackgroundResource(R.drawable.new_live_room_stop);
			player.setPlayerView(videoView);
			player.setPlayListener(this);
			// Rotation and render mode are reset to fixed values on every start. hardwareDecode
			// keeps its false default.
			renderRotation = 0;
			renderMode = 1;

			player.enableHardwareDecode(hardwareDecode);
			player.setRenderRotation(renderRotation);
			player.setRenderMode(renderMode);

			playConfig.setConnectRetryCount(3);
			playConfig.setConnectRetryInterval(3);
			player.setConfig(playConfig);

			// A result of 0 means started. A result of -2 also shows a toast, and any non-zero
			// result restores the play icon and returns false without taking the wake lock.
			int result = player.startPlay(playUrl, playType);

			if (result == -2) {
				LogUtil.showToast(selfContext, "非腾讯云链接地址，若要放开限制，请联系腾讯云商务团队");
			}

			if (result != 0) {
				playButton.setBackgroundResource(R.drawable.new_live_room_play);
				return false;
			}

			showLoading();

			// 播放时保持屏幕常亮
			if (wakeLock == null) {
				wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
						PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
			}
			// Wake locks are reference-counted by default, so acquiring twice would need two
			// releases. The isHeld check prevents that.
			if (!wakeLock.isHeld()) {
				wakeLock.acquire();
			}
			return true;
		}
		return false;
	}

	// 停止播放
	public void stopPlayRtmp() {
		if (playButton != null) {
			playButton.setBackgroundResource(R.drawable.new_live_room_play);
		}
		hideLoading();

		if (player != null) {
			// The listener is cleared before stopping, so no later events reach onPlayEvent.
			player.setPlayListener(null);
			player.stopPlay(true); //  param:true 代表清除最后一帧画面
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
	}

	private void showLoading() {
		if (loadingImage != null) {
			loadingImage.setVisibility(View.VISIBLE);
			// The loading image's drawable must be an AnimationDrawable, or this cast throws.
			AnimationDrawable anim = (AnimationDrawable) loadingImage.getDrawable();
			anim.start();
		}

	}

	private void hideLoading() {
		if (loadingImage != null) {
			loadingImage.setVisibility(View.GONE);
			AnimationDrawable anim = (AnimationDrawable) loadingImage.getDrawable();
			anim.stop();
		}
	}

	private void checkPending() {
		if (pendingFlag) {
		}
	}

	private void enterFullScreen() {

		// 重置 软键盘重新设置
		if (keyboardWorkaround != null) {
			keyboardWorkaround.setNeedReset(false);
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
		// The height takes the width from getScreenWidth, read before the landscape request
		// applies. The mode and share buttons are then hidden.
		params.height = DensityUtils.getInstance(selfContext).getScreenWidth();
		videoLayout.setLayoutParams(params);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		screenMode = 1;
		modeButton.setVisibility(View.INVISIBLE);
		shareButton.setVisibility(View.INVISIBLE);
	}

	private void exitFullScreen() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
		// Converting 200 dp to pixels restores the portrait height.
		params.height = DensityUtils.dip2px(selfContext, 200.0F);
		videoLayout.setLayoutParams(params);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		screenMode = 0;
		modeButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
	}

	private boolean isSupportedUrl(String playUrl) {
		if (TextUtils.isEmpty(playUrl)) {
			return false;
		}

		if (playUrl.startsWith("http://") || playUrl.startsWith("https://") || playUrl.startsWith("rtmp://")) {
		} else {
			return false;
		}

		// The checks run in order .flv, .m3u8, .mp4, and only .mp4 ignores case. For example,
		// a.MP4 gives 4 while a.FLV is rejected. On rejection playType keeps its previous value.
		if (playUrl.startsWith("http://") || playUrl.startsWith("https://")) {
			if (playUrl.contains(".flv")) {
				playType = 2;
			} else if (playUrl.contains(".m3u8")) {
				playType = 3;
			} else if (playUrl.toLowerCase().contains(".mp4")) {
				playType = 4;
			} else {
				return false;
			}
		} else {
			return false;
		}

		return true;
	}

	/**
	 * 播放事件通知
	 */
	@Override
	public void onPlayEvent(final int event, Bundle param) {
		// 点播和直播都有的通知
		if (event == 2004) {
			hideLoading();
		} else if (event == 2005) {
			if (seeking) {
				return;
			}
			int progress = param.getInt("EVT_PLAY_PROGRESS");
			int duration = param.getInt("EVT_PLAY_DURATION");
			long curTS = System.currentTimeMillis();
			// 避免滑动进度条松开的瞬间可能出现滑动条瞬间跳到上一个位置
			if (Math.abs(curTS - lastProgressTime) < 500) {
				return;
			}
			// The time is stored only for accepted events. With events at 1000, 1300 and 1600 ms,
			// 1000 and 1600 update the bar and 1300 is dropped.
			lastProgressTime = curTS;
			if (seekBar != null) {
				seekBar.setProgress(progress);
			}
			if (playStartText != null) {
				playStartText.setText(String.format("%02d:%02d", progress / 60, progress % 60)); //进度时间单位是秒
			}
			if (durationText != null) {
				durationText.setText(String.format("%02d:%02d", duration / 60, duration % 60)); //总时间单位是秒
			}
			if (seekBar != null) {
				// The max is taken from the duration in every accepted event, after setProgress.
				seekBar.setMax(duration);
			}
			// This returns early, so progress events never reach the player log below.
			return;
		} else if (event == 2006) {
			// Clearing playing makes the next button tap start playback again through
			// startPlayback.
			playing = false;
			paused = false;
			if (playStartText != null) {
				playStartText.setText(String.format("%02d:%02d", 0, 0));
			}

			resetVideo();
		} else if (event == -2301) {
			stopPlayRtmp();
			playing = false;
			paused = false;
		} else if (event == 2007) {
			showLoading();
		}

		// Every event other than 2005 reaches this point and is logged with its description.
		final String msg = param.getString("EVT_DESCRIPTION");
		if (player != null) {
			player.onLogRecord("[event:" + event + "]" + msg + "\n");
		}

		if (event < 0) {
			if (selfContext != null && event != -2301) {
			}
		} else if (event == 2004) {
			hideLoading();
		}
	}

	@Override
	public void onNetStatus(Bundle param) {

	}

	public void resetVideo() {
		if (seekBar != null) {
			// Rewinds the bar to 0, seeks the player there and pauses, leaving the play icon
			// showing.
			seekBar.setProgress(0);
			if (player != null) {
				player.seek(seekBar.getProgress());
			}
			player.pause();
			playButton.setBackgroundResource(R.drawable.new_live_room_play);
		}
	}

	@Override
	public void onBackPressed() {
		// In full screen, back returns to portrait instead of leaving the activity.
		if (screenMode == 1) {
			exitFullScreen();
		} else {
			super.onBackPressed();
		}
	}
}

// Stand-in for the Tencent LiteAV SDK (com.tencent.rtmp.TXLivePlayer): a player that decodes and draws nothing. Starting
// a stream reports the play-begin event on the main thread (and, for a recording, its position), seeking reports the new
// position, and stopping ends the reports.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView playerView;
    private TXLivePlayConfig config = new TXLivePlayConfig();
    private boolean playing;
    private boolean vod;
    private int position;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void enableHardwareDecode(boolean enable) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    public int startPlay(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        playing = true;
        vod = type == PLAY_TYPE_VOD_FLV || type == PLAY_TYPE_VOD_HLS || type == PLAY_TYPE_VOD_MP4;
        position = 0;
        report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "play begin");
        if (vod) {
            report(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, "progress");
        }
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    public void pause() {
    }

    public void resume() {
    }

    public int seek(int seconds) {
        position = seconds;
        if (playing && vod) {
            report(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, "progress");
        }
        return 0;
    }

    public void onLogRecord(String log) {
        Log.d("TXLivePlayer", log);
    }

    private void report(final int event, String description) {
        final Bundle param = new Bundle();
        param.putString(TXLiveConstants.EVT_DESCRIPTION, description);
        param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, position);
        param.putInt(TXLiveConstants.EVT_PLAY_DURATION, 0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing && listener != null) {
                    listener.onPlayEvent(event, param);
                }
            }
        });
    }
}

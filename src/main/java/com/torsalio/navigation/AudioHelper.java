/*
 * Wraps one shared MediaRecorder and one shared MediaPlayer behind a lazily built singleton:
 * startRecording configures the recorder for AAC microphone audio in a 3GPP file and starts it,
 * stopRecording stops and discards it, and playAudio plays a file path through the player.
 * Starting a recording stops playback first. Once sampleVolume is called during a recording, it
 * reschedules itself through volumeHandler every volumeIntervalMs and logs a level derived from
 * the recorder's peak amplitude.
 */
package com.torsalio.navigation;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

/**
 * 音频助手
 */
public class AudioHelper {

    private static final String logTag = AudioHelper.class.getSimpleName();

    public static AudioHelper instance = null;

    private AudioHelper() {
        // 初始化
        initRecorder();
        getPlayer();
    }

    public static AudioHelper getInstance() {

        if (instance == null) {
            instance = new AudioHelper();
        }

        return instance;
    }

    public MediaRecorder recorder = null;
    MediaPlayer player = null;

    public MediaPlayer getPlayer() {
        if (player == null) {
            player = new MediaPlayer();
        }

        return player;
    }

    private MediaRecorder getRecorder() {
        if (recorder == null) {
            return initRecorder();
        }

        return recorder;
    }

    public void startRecording(String path) {
        if (AppCommonUtils.isEmptyString(path))
            return;

        // stopRecording releases the recorder and sets it to null, so each recording after the
        // first gets a fresh instance here.
        if (recorder == null) {
            initRecorder();
        }
        // 立即停止正在播放的东西
        stopPlayer();
        // reset returns the recorder to its initial state, so source, format, encoder and output
        // file must all be set again: MediaRecorder needs the source before the format and the
        // format before the encoder.
        recorder.reset();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 设置输出保存的路径
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
        } catch (Exception e) {
            LogUtil.info("录音异常！");
            LogUtil.info(logTag, "录音异常:"+e.toString());
            return;
        }

        recorder.start();
    }

    public void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } finally {
                // Runs even when stop throws, so the recorder is released and cleared in every
                // case; the exception still reaches the caller.
                recorder.release();
                recorder = null;
            }
        }
    }

    /**
     * 初始化录音类
     * 可以供其他类进行自定义
     * @return
     */
    public MediaRecorder initRecorder() {
        if (recorder == null)
            recorder = new MediaRecorder();
        return recorder;
    }

    /**
     * 播放文件里的音频
     * @param path
     */
    public void playAudio(String path) {
        if (AppCommonUtils.isEmptyString(path))
            return;

        if (player == null) {
            getPlayer();
        }

        if (player.isPlaying())
            player.stop();

        try {
            player.reset();
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            LogUtil.info("播放异常!");
            LogUtil.info(logTag, "播放异常:"+e.toString());
        }
    }

    public void stopPlayer() {
        if (player == null) {
            getPlayer();
        }

        if (player.isPlaying()) {
            player.stop();
            player.release();
            player = null;
        }
    }


    // 时间间隔
    private int volumeIntervalMs = 200;

    // 分频器
    private int amplitudeDivisor = 600;

    private final Handler volumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int volume = msg.what;
            LogUtil.info(logTag, "分贝信息："+volume);
        }
    };

    private Runnable volumeTicker = new Runnable() {
        public void run() {
            sampleVolume();
        }
    };

    /**
     * 采集的音量分贝处理
     */
    public void sampleVolume() {
        if (recorder != null) {
            // E.g. a peak of 60000 / 600 gives 100, and 20 * log10(100) = 40, so the handler
            // receives 40 / 2 = 20; an amp of 0 or 1 leaves volume at 0.
            int amp = recorder.getMaxAmplitude() / amplitudeDivisor;
            int volume = 0;
            if (amp > 1)
                volume = (int) (20 * Math.log10(amp));
            LogUtil.info(logTag, "分贝值："+volume+"   ,  "+Math.log10(amp));
            // The ticker calls sampleVolume again after the delay, so sampling repeats until
            // recorder becomes null.
            volumeHandler.postDelayed(volumeTicker, volumeIntervalMs);
            volumeHandler.sendEmptyMessage(volume / 2);
        }
    }

}

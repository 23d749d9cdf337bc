/*
 * Records AMR audio into the app's external files directory and plays files back from there,
 * sharing one MediaRecorder and one MediaPlayer through a singleton that getInstance creates on
 * first use. Every file name passed in is relative and is appended to
 * AppCommonUtils.getExternalFilesPath. startRecording stops any playback, reconfigures the
 * recorder and remembers the name, so deleteRecording can later release the recorder and remove
 * that file. play stops current playback, hands the previous completion listener a manual callback
 * and starts the new file. Static helpers read a recording's duration and size into a RecorderDao
 * and turn a duration value into a display width.
 */
package com.torsalio.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.torsalio.app.App;
import com.torsalio.dao.RecorderDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioRecorderPlayer {
    private static final String TAG = AudioRecorderPlayer.class.getSimpleName();
    /**
     * Public, so other code can read or replace the shared object directly instead of going
     * through getInstance.
     */
    public static AudioRecorderPlayer instance = null;
    public MediaRecorder recorder = null;
    MediaPlayer player = null;
    String currentFileName = "";
    /**
     * Called by startRecording after the output file is set and before prepare(), so it fires even
     * when prepare or start then throws.
     */
    public OnWellPreparedListener wellPreparedListener;
    /**
     * Listener from the most recent play call; it is kept so a later play can report that this
     * playback was cut off.
     */
    private MediaPlayer.OnCompletionListener completionListener;

    private AudioRecorderPlayer() {
        getRecorder();
        getPlayer();
    }

    public static AudioRecorderPlayer getInstance() {
        if (instance == null) {
            instance = new AudioRecorderPlayer();
        }
        return instance;
    }

    public MediaPlayer getPlayer() {
        if (player == null) {
            player = new MediaPlayer();
        }
        return player;
    }

    private MediaRecorder getOrCreateRecorder() {
        if (recorder == null) {
            return getRecorder();
        } else {
            return recorder;
        }
    }

    public void startRecording(String name) {
        // The path is built before the name is checked, but nothing is recorded when the name is
        // empty.
        String fileName = AppCommonUtils.getExternalFilesPath(App.getApp()) + name;
        if (!AppCommonUtils.isEmptyString(name)) {
            if (recorder == null) {
                getRecorder();
            }
            currentFileName = name;
            // Stopping playback first keeps the player and the microphone from being used at the
            // same time.
            stopPlaying();
            // reset() returns the recorder to its idle state so it can be reconfigured after an
            // earlier recording; the source, format and encoder calls must follow in this order.
            recorder.reset();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(fileName);
            LogUtil.log(TAG,"开始录音:" + fileName);
            if(wellPreparedListener!=null){
                wellPreparedListener.wellPrepared();
            }
            try {
                // prepare and start run in the same try, so any failure is only logged and the
                // caller is not told.
                recorder.prepare();
                recorder.start();
            } catch (Exception e) {
                LogUtil.log("录音异常！");
                LogUtil.log(TAG,"录音异常:" + e.toString());
            }
        }

    }

    /**
     * Unlike releaseRecorder, an exception from stop() is not caught here and reaches the caller.
     */
    public void stopRecording() {
        if (recorder != null) {
            recorder.stop();
        }
    }

    public MediaRecorder getRecorder() {

        if (recorder == null) {
            recorder = new MediaRecorder();
        }

        return recorder;
    }


    /**
     * If the file does not exist, nothing plays, but the new listener is still stored and will be
     * called by the next play that interrupts playback.
     */
    public void play(String name, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (!AppCommonUtils.isEmptyString(name)) {
            if (player == null) {
                getPlayer();
            }
            // stop() does not fire OnCompletionListener, so the previous listener is called by
            // hand to let its owner reset its state.
            if (player.isPlaying()) {
                player.stop();
                if (completionListener!=null){
                    completionListener.onCompletion(player);
                }
            }
            completionListener = onCompletionListener;
            String fileName = AppCommonUtils.getExternalFilesPath(App.getApp()) + name;
            File file = new File(fileName);
            if (file.exists()) {
                try {
                    player.setOnCompletionListener(onCompletionListener);
                    player.setOnCompletionListener(onCompletionListener);
                    // reset() is needed before setDataSource because the player may still hold an
                    // earlier file; prepare() is synchronous, so start() follows immediately.
                    player.reset();
                    player.setDataSource(fileName);
                    player.prepare();
                    player.start();
                } catch (Exception e) {
                    LogUtil.log("播放异常!");
                    LogUtil.log(TAG,"播放异常:" + e.toString());
                }
            }
        }
    }


    /**
     * Creates the player if needed and stops it only while it is playing; the player is not
     * released and is reused by play.
     */
    public void stopPlaying() {
        if (player == null) {
            getPlayer();
        }
        if (player.isPlaying()) {
            player.stop();
        }
    }

    /**
     * Maps the peak amplitude since the last call (0 to 32767) onto 1..value; for example value 7
     * and amplitude 16384 give 16384*7/32768+1 = 4. If the call throws, including when recorder is
     * null, the exception is swallowed and 1 is returned.
     */
    public int getVolumeLevel(int value) {
        int result = 1;
        try {
            result = recorder.getMaxAmplitude() * value / 32768 + 1;
        } catch(Exception e) {

        }
        return result;
    }

    /**
     * stop() throws IllegalStateException when the recorder is not recording, so it is caught to
     * make sure release() still runs; recorder is set to null so getRecorder builds a new one next
     * time.
     */
    public void releaseRecorder() {
        if(recorder != null) {
            try {
                recorder.stop();
            } catch (IllegalStateException e) {
                LogUtil.log(TAG, "stop: " + e.toString());
            }
            recorder.release();
            recorder = null;
        }
    }

    public void deleteRecording() {
        // The recorder is released before the file is deleted so that it is no longer writing to
        // it.
        releaseRecorder();

        if(currentFileName != null) {
            String fileName = AppCommonUtils.getExternalFilesPath(App.getApp()) + currentFileName;
            File file = new File(fileName);
            file.delete();
            // After this, getCurrentFileName returns null until startRecording sets a new name.
            currentFileName = null;
        }
    }

    public String getCurrentFileName() {
        return currentFileName;
    }

    /**
     * Returns null for an empty name; otherwise the path is always set, but time and size are
     * filled only if a temporary MediaPlayer can prepare the file, and an IOException leaves them
     * at their defaults.
     */
    public static RecorderDao getRecordInfo(String fileName) {
        RecorderDao recorderDao;
        if (AppCommonUtils.isEmptyString(fileName)) {
            recorderDao = null;
        } else {
            recorderDao = new RecorderDao();
            recorderDao.setFilePath(fileName);
            String finalName = AppCommonUtils.getExternalFilesPath(App.getApp()) + fileName;
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                int duration;
                mediaPlayer.setDataSource(finalName);
                mediaPlayer.prepare();
                duration = mediaPlayer.getDuration();
                int size = getFileSize(fileName);
                // Integer division truncates: 2500 ms becomes 2 seconds.
                recorderDao.setTime(duration / 1000);
                recorderDao.setSize(size);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The temporary player is released on every path so its native resources are
                // freed.
                mediaPlayer.release();
            }
        }
        return recorderDao;
    }


    /**
     * Size comes from available() on a newly opened stream; a missing file is created empty and 0
     * is returned.
     */
    private static int getFileSize(String fileName) {
        String finalName = AppCommonUtils.getExternalFilesPath(App.getApp()) + fileName;
        int size = 0;
        try {
            File file = new File(finalName);
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                try {
                    size = fis.available();
                } finally {
                    fis.close();
                }
            } else {
                file.createNewFile();
                LogUtil.log(TAG,"文件不存在");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * With a screen 1080 wide, maxWidth is 480: voiceValue 2 gives 36 and so 200, voiceValue 10
     * gives (8*10)+200 = 280, and voiceValue 40 gives 580, capped at 480.
     */
    public static int calcTimeWidth(Context mContext, int voiceValue) {
        int screenwidth = DensityUtils.getInstance(mContext).getScreenWidth();
        int maxWidth = screenwidth * 4 / 9;
        int minWidth = 200;
        int oneTimeWidth;
        if (voiceValue <= 2) {
            oneTimeWidth = screenwidth / 30;
        } else {
            oneTimeWidth = ((voiceValue - 2) * 10) + 200;
        }
        // Widths below 200 fall back to 200, larger ones are capped at maxWidth
        if (oneTimeWidth >= 200) {
            if (oneTimeWidth > maxWidth) {
                minWidth = maxWidth;
            } else {
                minWidth = oneTimeWidth;
            }
        }
        LogUtil.log(TAG,"time: " + voiceValue + " oneWidth:" + minWidth);
        return minWidth;
    }

    public void setOnWellPreparedListener(OnWellPreparedListener wellPreparedListener) {
        this.wellPreparedListener = wellPreparedListener;
    }

    public interface OnWellPreparedListener {
        void wellPrepared();
    }
}

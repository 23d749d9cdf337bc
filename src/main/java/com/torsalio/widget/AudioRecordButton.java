package com.torsalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.torsalio.dao.RecorderDao;
import com.torsalio.utils.AudioRecorderPlayer;

import java.util.Objects;

/**
 * 按住录音按钮：按下开始录音，松开结束并回调录音信息，手指移出按钮后松开则取消
 */
public class AudioRecordButton extends Button {

    //录音时长少于1秒不发送
    private static final int MIN_RECORD_TIME = 1;

    private AudioFinishRecorderListener finishRecorderListener;
    private AudioBtnListener startRecorderListener;
    private boolean recording = false;
    private boolean wantToCancel = false;

    public AudioRecordButton(Context context) {
        super(context);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.finishRecorderListener = listener;
    }

    public void setStartRecorderListener(AudioBtnListener listener) {
        this.startRecorderListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                wantToCancel = false;
                if (startRecorderListener != null) {
                    startRecorderListener.onFinished(null);
                }
                AudioRecorderPlayer.getInstance().startRecording("/" + System.currentTimeMillis() + ".amr");
                recording = true;
                setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                wantToCancel = event.getX() < 0 || event.getX() > getWidth()
                        || event.getY() < 0 || event.getY() > getHeight();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (!recording) {
                    break;
                }
                recording = false;
                if (wantToCancel || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    AudioRecorderPlayer.getInstance().deleteRecording();
                    break;
                }
                AudioRecorderPlayer.getInstance().stopRecording();
                RecorderDao recorderDao = AudioRecorderPlayer.getRecordInfo(AudioRecorderPlayer.getInstance().getCurrentFileName());
                if (recorderDao == null || recorderDao.getTime() < MIN_RECORD_TIME) {
                    AudioRecorderPlayer.getInstance().deleteRecording();
                    break;
                }
                if (finishRecorderListener != null) {
                    finishRecorderListener.onFinished(recorderDao);
                }
                break;
        }
        return true;
    }

    /**
     * 录音结束（松开按钮）
     */
    public interface AudioFinishRecorderListener {
        void onFinished(RecorderDao recorderDao);
    }

    /**
     * 开始录音（按下按钮），参数为null
     */
    public interface AudioBtnListener {
        void onFinished(Objects recorderDao);
    }
}

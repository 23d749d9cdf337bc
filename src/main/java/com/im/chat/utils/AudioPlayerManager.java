package com.im.chat.utils;

import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Plays one voice message at a time; a new one stops the one playing.
 */
public class AudioPlayerManager {

    private static AudioPlayerManager instance;

    private MediaPlayer mediaPlayer;
    private PlayStopListener stopListener;

    private AudioPlayerManager() {
    }

    public synchronized static AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    public void play(FileInputStream inputStream) {
        stop();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(inputStream.getFD());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            stop();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (stopListener != null) {
            stopListener.onStop();
            stopListener = null;
        }
    }

    public void setStopListener(PlayStopListener listener) {
        stopListener = listener;
    }

    public interface PlayStopListener {
        void onStop();
    }
}

/*
 * Plays the voice file of one chat message at a time through a single shared MediaPlayer. play()
 * always stops the current playback first. A tap on the message that is already playing acts as a
 * stop, and a tap on another message switches playback to it. stop() is the one place that
 * releases the player and clears the selected state, whether it is called on completion, on
 * failure or from outside.
 */
package com.quatelin.dating.livechat.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.io.File;

/**
 * 语音消息播放: one message plays at a time; tapping the playing message stops it.
 * The view of the playing message is marked selected while it plays.
 */
public class VoicePlayer {

    private static final String TAG = "VoicePlayer";
    private static VoicePlayer instance;

    private Context mContext;
    private MediaPlayer mediaPlayer;
    private View playingView;
    /**
     * -1 means no message is playing.
     */
    private int playingMsgId = -1;

    public static synchronized VoicePlayer getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no reference to an Activity.
            instance = new VoicePlayer(context.getApplicationContext());
        }
        return instance;
    }

    private VoicePlayer(Context context) {
        this.mContext = context;
    }

    /**
     * @return true when playback of the file has started
     */
    public boolean play(View view, int msgId, String filePath, boolean isSend) {
        // This must be read before stop(), which resets playingMsgId to -1.
        boolean isSameMessage = (msgId == playingMsgId && mediaPlayer != null);
        stop();
        if (isSameMessage) {
            return false;
        }
        // The previous playback has already stopped, even when this message has no playable file.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return false;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When playback completes, the player is released and the view is unselected.
                    stop();
                }
            });
            // prepare() is synchronous and blocks the calling thread until the file is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "play failed: " + filePath, e);
            // This releases the half-set-up player, so a failed play leaves no player behind.
            stop();
            return false;
        }
        // The state is recorded only after start() succeeds, so a failure never leaves a message
        // marked as playing.
        playingMsgId = msgId;
        playingView = view;
        if (playingView != null) {
            playingView.setSelected(true);
        }
        return true;
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                // stop() can throw in some player states; it is caught so that release() and the
                // reset below still run.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop", e);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playingView != null) {
            playingView.setSelected(false);
            playingView = null;
        }
        playingMsgId = -1;
    }
}

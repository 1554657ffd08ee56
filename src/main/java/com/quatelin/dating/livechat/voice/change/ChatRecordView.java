/*
 * Records microphone audio as AAC (ADTS stream) into a given file and, while recording, reports a
 * 0–7 volume level and whole elapsed seconds to an optional listener every 200 ms on the main
 * thread. startRecord starts a MediaRecorder and a self-reposting tick. stopRecord, or detaching
 * from the window, stops the tick and releases the recorder. A non-null recorder is what marks a
 * recording in progress.
 */
package com.quatelin.dating.livechat.voice.change;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * 录音控件: records AAC into the given file and reports elapsed seconds and a volume level
 * (0-7) while recording.
 */
public class ChatRecordView extends View {

    private static final String TAG = "ChatRecordView";
    private static final int MAX_LEVEL = 7;
    private static final long TICK_MS = 200;

    public interface OnRecordTimeChangeListener {
        void onRecordLevelChangeCallback(int level);

        void onRecordTimeCallback(long time);
    }

    public interface OnRecordStopListener {
        void onRecordStop();
    }

    private MediaRecorder recorder;
    private long startTime;
    private OnRecordTimeChangeListener timeChangeListener;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            if (timeChangeListener != null) {
                int level = 0;
                try {
                    // getMaxAmplitude gives the peak since its last call (0–32767), scaled to
                    // eight steps: 16384 × 8 / 32768 = 4, and 32767 gives 7; the min caps it at
                    // MAX_LEVEL.
                    level = Math.min(MAX_LEVEL, recorder.getMaxAmplitude() * (MAX_LEVEL + 1) / 32768);
                } catch (Exception e) {
                    level = 0;
                }
                timeChangeListener.onRecordLevelChangeCallback(level);
                // Truncated to whole seconds, so 1999 ms reports 1.
                timeChangeListener.onRecordTimeCallback((System.currentTimeMillis() - startTime) / 1000);
            }
            // Reposts only while a recorder exists; the null check above ends the chain.
            handler.postDelayed(this, TICK_MS);
        }
    };

    public ChatRecordView(Context context) {
        super(context);
    }

    public ChatRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRecordTimeChangeListener(OnRecordTimeChangeListener listener) {
        this.timeChangeListener = listener;
    }

    public void startRecord(String filePath) {
        // Any earlier recording is stopped and released first, without calling a stop listener.
        stopRecorder();
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs the source, then the format, then the encoder and file before
            // prepare; another order throws, and the catch then releases and drops the recorder.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e(TAG, "startRecord failed", e);
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            return;
        }
        startTime = System.currentTimeMillis();
        // Removing first keeps a single tick chain even if startRecord runs twice.
        handler.removeCallbacks(tickTask);
        handler.post(tickTask);
    }

    /**
     * @param listener called once the recorder has stopped; null when the recording is dropped
     */
    public void stopRecord(OnRecordStopListener listener) {
        // Read before stopRecorder nulls the field, so the listener fires only when a recording
        // was really running.
        boolean wasRecording = recorder != null;
        stopRecorder();
        if (wasRecording && listener != null) {
            listener.onRecordStop();
        }
    }

    private void stopRecorder() {
        handler.removeCallbacks(tickTask);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                Log.e(TAG, "stopRecord failed", e);
            }
            recorder.release();
            recorder = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRecorder();
    }
}

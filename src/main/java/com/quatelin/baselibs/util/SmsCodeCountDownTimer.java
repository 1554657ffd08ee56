/*
 * Runs a restartable countdown that writes the remaining whole seconds into a TextView on each
 * tick. onStart begins or restarts it, the timer's finish clears it, and onDestroy cancels any run
 * in progress.
 */
package com.quatelin.baselibs.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时: counts the given seconds down on the text view, once a second
 */
public class SmsCodeCountDownTimer {

    private static final long ONE_SECOND = 1000;

    private TextView mTextView;
    private int mSeconds;
    private CountDownTimer mTimer;

    public SmsCodeCountDownTimer(TextView textView, int seconds) {
        mTextView = textView;
        mSeconds = seconds;
    }

    /**
     * 开始倒计时(重新开始)
     */
    public void onStart() {
        cancel();
        // An int seconds value times the long constant is computed as a long, so 60 seconds gives
        // 60000 ms with a one-second interval.
        mTimer = new CountDownTimer(mSeconds * ONE_SECOND, ONE_SECOND) {
            @Override
            public void onTick(long millisUntilFinished) {
                onChangeUI(String.valueOf(millisUntilFinished / ONE_SECOND));
            }

            @Override
            public void onFinish() {
                // The qualified call reaches the outer onFinish, which drops the finished timer; a
                // bare onFinish() here would call the timer's own method.
                SmsCodeCountDownTimer.this.onFinish();
            }
        };
        mTimer.start();
    }

    /**
     * 每秒回调剩余秒数
     */
    public void onChangeUI(String second) {
        if (mTextView != null) {
            mTextView.setText(second);
        }
    }

    public void onFinish() {
        mTimer = null;
    }

    public void resetEditText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    public void onDestroy() {
        cancel();
    }

    private void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}

/*
 * Stacks a failure tip and a retry button, centred, in a vertical LinearLayout built in code; a
 * tap on the button calls onRetry on the listener if one is set.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.livemodule.R;

/**
 * 加载失败页：提示文字和重试按钮
 */
public class ErrorView extends LinearLayout {

    public interface OnClickedEventsListener {
        void onRetry();
    }

    private OnClickedEventsListener listener;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CENTER gravity keeps both children in the middle of whatever space this view is given.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.live_error_view_tips);
        addView(textView);
        Button retryButton = new Button(context);
        retryButton.setAllCaps(false);
        retryButton.setText(R.string.live_error_view_retry);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set do nothing.
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
        addView(retryButton);
    }

    /**
     * Replaces any earlier listener; passing null makes taps do nothing.
     */
    public void setOnClickedEventsListener(OnClickedEventsListener listener) {
        this.listener = listener;
    }
}

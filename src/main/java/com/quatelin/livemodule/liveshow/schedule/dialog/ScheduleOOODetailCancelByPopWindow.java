/*
 * Shows a small bubble saying who cancelled a schedule. The bubble sits below or above the view it
 * points at and closes itself after three seconds. The constructor builds and measures the content
 * once, so showBubble can position the bubble using its width before it is shown. A delayed task
 * on the content view dismisses the bubble, and dismiss removes that task, so it cannot fire after
 * an earlier close.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quatelin.livemodule.R;

public class ScheduleOOODetailCancelByPopWindow extends PopupWindow {

    /**
     * Posted by showBubble on the content view and removed again in dismiss.
     */
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            ScheduleOOODetailCancelByPopWindow.this.dismiss();
        }
    };

    public enum BubbleLocalType {
        BOTTOM,
        TOP
    }

    private Context context;

    private View contentView;

    private TextView cancelContentText;

    private String cancelByName;

    /**
     * Picks both the bubble background (pointer side) and the placement formula in showBubble.
     * Defaults to BOTTOM.
     */
    private BubbleLocalType bubbleType;

    public ScheduleOOODetailCancelByPopWindow(Context context, String cancelByName) {
        this(context, cancelByName, BubbleLocalType.BOTTOM);
    }

    public ScheduleOOODetailCancelByPopWindow(Context context, String cancelByName, BubbleLocalType bubbleType) {
        super(context);

        this.context = context;

        this.cancelByName = cancelByName;
        this.bubbleType = bubbleType;

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(true);
        setFocusable(true);
        setContentView(createContentView());
        // Measuring with unspecified size gives the wrap-content width that getContentWidth
        // returns before the window is shown.
        contentView.measure(0, 0);

    }

    private View createContentView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_schedule_ooo_cancel_by_pop, null);
        if (bubbleType == BubbleLocalType.BOTTOM) {
            contentView.setBackgroundResource(R.drawable.ic_schedule_cancel_by_bubble);
        } else {
            contentView.setBackgroundResource(R.drawable.ic_schedule_cancel_by_bubble_top);
        }

        cancelContentText = (TextView) contentView.findViewById(R.id.tv_cancel_content);
        cancelContentText.setText(context.getString(R.string.schedule_ooo_cancel_by, cancelByName));

        return contentView;
    }

    private int getContentWidth() {
        return contentView.getMeasuredWidth();
    }

    /**
     * Returns early while the bubble is showing, so repeated calls neither move it nor post a
     * second timer. BOTTOM places the bubble's right edge 20dp past the anchor's left edge,
     * directly under the anchor. TOP shifts it left by a third of 20dp and raises it by one and a
     * half anchor heights. Example: anchor at (500, 300), 40 tall, bubble width 200, 20dp = 60px.
     * BOTTOM gives (360, 340) and TOP gives (480, 240).
     */
    public void showBubble(View viewParent) {
        if (isShowing()) {
            return;
        }

        int distanceToLeft = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp);
        int[] location = new int[2];
        viewParent.getLocationOnScreen(location);
        int popViewWidth = getContentWidth();

        if (bubbleType == BubbleLocalType.BOTTOM) {
            showAtLocation(viewParent, Gravity.NO_GRAVITY, location[0] - popViewWidth + distanceToLeft, location[1] + viewParent.getHeight());
        } else {
            showAtLocation(viewParent, Gravity.NO_GRAVITY, location[0] - distanceToLeft / 3, location[1] - viewParent.getHeight() * 3 / 2);
        }

        // auto-dismiss after 3 seconds
        contentView.postDelayed(dismissTask, 3000L);

    }

    @Override
    public void dismiss() {
        // Removing the callback covers both a manual close and the timed close, so a later
        // showBubble starts a fresh three-second timer.
        super.dismiss();

        contentView.removeCallbacks(dismissTask);
    }
}

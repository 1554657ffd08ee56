/*
 * Stacks a MessageRecyclerView and a top overlay view in a FrameLayout and ties together message
 * arrival, trimming and returning to the newest message. addNewLiveMsg checks whether the list is
 * at the bottom, has the adapter append and trim, and then tells the recycler view so it can
 * scroll or count the message as unread. A main-thread Handler holds at most one pending
 * backToBottom task. It is scheduled when scrolling stops away from the bottom with a positive
 * holdingTime, and cancelled by any scroll state change, by scrollToBottom or by release.
 */
package com.quatelin.livemodule.framework.livemsglist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 直播间消息列表：最多保留maxMsgSum条；用户翻看历史后holdingTime毫秒没有操作则回到最新消息；顶部渐变遮罩
 */
public class LiveMessageListView extends FrameLayout {

    private MessageRecyclerView recyclerView;
    private View gradualView;
    /**
     * Raw type so addNewLiveMsg can pass any Object; the adapter set here must accept whatever
     * type callers send.
     */
    private LiveMessageListAdapter adapter;
    /**
     * 0 or less means no limit, because addMessage trims only when the value is positive.
     */
    private int maxMsgSum = 0;
    /**
     * In milliseconds; 0 or less turns off the automatic return to the bottom.
     */
    private int holdingTime = 0;
    private int verticalSpace = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable backToBottom = new Runnable() {
        @Override
        public void run() {
            recyclerView.scrollToBottom();
        }
    };

    public LiveMessageListView(Context context) {
        this(context, null);
    }

    public LiveMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new MessageRecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gradualView = new View(context);
        gradualView.setVisibility(GONE);
        // 24 dp converted to pixels by screen density, so 48 px at density 2.0; the overlay stays
        // hidden until setGradualColor runs.
        addView(gradualView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (24 * getResources().getDisplayMetrics().density), Gravity.TOP));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull android.graphics.Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every row, the first one included, gets verticalSpace pixels above it.
                outRect.top = verticalSpace;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // Any change of scroll state, including the start of a new drag, cancels the
                // pending return so it cannot move the list while the user scrolls.
                handler.removeCallbacks(backToBottom);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && holdingTime > 0 && !recyclerView.isAtBottom()) {
                    handler.postDelayed(backToBottom, holdingTime);
                }
            }
        });
    }

    public void setAdapter(LiveMessageListAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void setOnMsgUnreadListener(MessageRecyclerView.onMsgUnreadListener listener) {
        recyclerView.setOnMsgUnreadListener(listener);
    }

    public void setMaxMsgSum(int maxMsgSum) {
        this.maxMsgSum = maxMsgSum;
    }

    public void setHoldingTime(int holdingTime) {
        this.holdingTime = holdingTime;
    }

    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
        // Offsets are cached per item, so they must be invalidated for the new spacing to be laid
        // out.
        recyclerView.invalidateItemDecorations();
    }

    /**
     * 顶部从color渐变到透明
     */
    public void setGradualColor(int color) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, Color.TRANSPARENT});
        gradualView.setBackground(drawable);
        gradualView.setVisibility(VISIBLE);
    }

    @SuppressWarnings("unchecked")
    public void addNewLiveMsg(Object msg) {
        if (adapter == null) {
            return;
        }
        // Read before the add: once a new row sits below, the list can scroll down and would no
        // longer count as at the bottom.
        boolean atBottom = recyclerView.isAtBottom();
        adapter.addMessage(msg, maxMsgSum);
        recyclerView.onNewMessage(atBottom);
    }

    public void scrollToBottom() {
        handler.removeCallbacks(backToBottom);
        recyclerView.scrollToBottom();
    }

    public void release() {
        // Passing null removes every pending task on this handler, backToBottom included.
        handler.removeCallbacksAndMessages(null);
        if (adapter != null) {
            adapter.clear();
        }
    }
}

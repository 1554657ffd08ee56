/*
 * Vertical message list that keeps an unread counter for messages arriving while the user is
 * scrolled away from the end. onNewMessage either jumps to the last row or raises the counter and
 * reports the new total. The counter is reset and onReadAll is reported when scrolling reaches the
 * bottom or when scrollToBottom is called.
 */
package com.quatelin.livemodule.framework.livemsglist;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 消息列表：停在底部时新消息自动滚动显示；用户向上翻看时记录未读数，回到底部后清零
 */
public class MessageRecyclerView extends RecyclerView {

    public interface onMsgUnreadListener {
        void onMsgUnreadSum(int unReadNum);

        void onReadAll();
    }

    private onMsgUnreadListener unreadListener;
    private int unreadSum = 0;

    public MessageRecyclerView(Context context) {
        this(context, null);
    }

    public MessageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rows run top to bottom, so the newest message is the last position.
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (unreadSum > 0 && isAtBottom()) {
                    unreadSum = 0;
                    if (unreadListener != null) {
                        unreadListener.onReadAll();
                    }
                }
            }
        });
    }

    public void setOnMsgUnreadListener(onMsgUnreadListener listener) {
        this.unreadListener = listener;
    }

    public boolean isAtBottom() {
        // True whenever the list cannot scroll further down, which also holds when the content is
        // shorter than the view.
        return !canScrollVertically(1);
    }

    /**
     * 新消息到达后调用：在底部则滚到最新，否则未读数加一
     */
    void onNewMessage(boolean wasAtBottom) {
        if (getAdapter() == null || getAdapter().getItemCount() == 0) {
            return;
        }
        if (wasAtBottom) {
            // Called after the add, so the last position is the new message; scrollToPosition
            // jumps there without animation.
            scrollToPosition(getAdapter().getItemCount() - 1);
        } else {
            unreadSum++;
            if (unreadListener != null) {
                unreadListener.onMsgUnreadSum(unreadSum);
            }
        }
    }

    public void scrollToBottom() {
        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
            scrollToPosition(getAdapter().getItemCount() - 1);
        }
        // The reset and onReadAll happen straight away rather than after the scroll settles, and
        // only when something was unread.
        if (unreadSum > 0) {
            unreadSum = 0;
            if (unreadListener != null) {
                unreadListener.onReadAll();
            }
        }
    }
}

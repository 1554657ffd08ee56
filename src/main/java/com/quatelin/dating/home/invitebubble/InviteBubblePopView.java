/*
 * Shows the list of cross-site invite bubbles in a pop view whose list is backed by an
 * InviteBubblePopViewAdapter. removeBubbleById takes out the first bubble whose id matches, then
 * sweeps out every bubble whose time window has ended. The sweep changes the adapter's list
 * through an iterator and notifies the view only once, if anything was removed. Both steps run
 * while holding the list's monitor, so other code that locks the same list cannot change it
 * halfway.
 */
package com.quatelin.dating.home.invitebubble;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.bubble.BubblePopView;
import com.quatelin.livemodule.liveshow.bubble.HangoutPopLayoutHelper;

import bubble.CrossSiteBubble;

import java.util.Iterator;

/**
 * Invite Bubble 弹窗View
 */
public class InviteBubblePopView extends BubblePopView<CrossSiteBubble> {

    public InviteBubblePopView(Context context) {
        super(context);
    }

    public InviteBubblePopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InviteBubblePopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getRecyclerViewLayoutResId() {
        // Returns the view id of the RecyclerView inside this pop view's layout.
        return R.id.view_invite_bubble_pop_recyclerView;
    }

    @Override
    protected BaseRecyclerViewAdapter getAdapter() {
        // The adapter gets the base class's context and data source. It reads placeholders from
        // the data source and lets it bind each item layout.
        return new InviteBubblePopViewAdapter(mContext, mDataSource);
    }
    
    public void removeBubbleById(int bubbleId) {
        // The null or list check runs before locking, so with no list nothing is removed and
        // nothing is swept.
        if (ListUtils.isList(mAdapter.getList())) {
            // Locking the list object serializes removal with any other code that synchronizes on
            // the same list.
            synchronized (mAdapter.getList()) {
                int count = mAdapter.getList().size();
                int position = -1;
                for (int i = 0; i < count; i++) {
                    CrossSiteBubble bean = mAdapter.getList().get(i);
                    // The int id is turned into a string to compare with bean.bubbleId. For
                    // example, 42 matches a bubble whose bubbleId is "42". Null entries are
                    // skipped.
                    if (bean != null && String.valueOf(bubbleId).equals(bean.bubbleId)) {
                        position = i;
                        break;
                    }
                }
                if (position >= 0) {
                    // Only the first match is removed. If no bubble matches, position stays -1 and
                    // nothing is removed here.
                    removeItem(position);
                }
                // The expiry sweep runs even when no id matched, so any call also clears stale
                // bubbles.
                removeFinishedBubbles();
            }
        }
    }

    /**
     * 当前时间已经过了窗口时间，删除bubble
     */
    private void removeFinishedBubbles() {
        boolean bFlag = false;
        if (ListUtils.isList(mAdapter.getList())) {
            // An explicit iterator lets entries be removed during the loop without a
            // ConcurrentModificationException.
            Iterator<CrossSiteBubble> iterator = mAdapter.getList().iterator();
            while (iterator.hasNext()) {
                CrossSiteBubble bean = iterator.next();
                if (bean != null) {
                    // Progress comes from the bubble's start and end times, and a value of 0 or
                    // less means the window is over.
                    int progress = HangoutPopLayoutHelper.getProgress(bean.startTime, bean.endTime);
                    // 消息窗口时间已经结束
                    if (progress <= 0) {
                        iterator.remove();
                        bFlag = true;
                    }
                }

            }
        }
        // 有移除bubble
        if (bFlag) {
            // A single notify covers all removals in this sweep. It is skipped when nothing was
            // removed.
            notifyDataChanged();
        }
    }

}

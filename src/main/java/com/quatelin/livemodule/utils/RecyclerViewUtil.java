/*
 * Removes a RecyclerView's item animator, which also drops the change animation when an item is
 * refreshed; a null view is ignored.
 */
package com.quatelin.livemodule.utils;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUtil {

    /**
     * 去掉刷新item时的闪烁动画
     */
    public static void clearItemAnimator(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
        }
    }
}

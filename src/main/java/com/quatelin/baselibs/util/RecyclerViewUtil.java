package com.quatelin.baselibs.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * Turns off item animations on a RecyclerView, so updating an item does not make it flash.
 */
public class RecyclerViewUtil {

    /**
     * 去掉item动画, so refreshing an item does not flash
     */
    public static void clearItemAnimator(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Change animations are turned off on the current animator before it is removed, so no
        // add, remove, move or change animation runs.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        recyclerView.setItemAnimator(null);
    }
}

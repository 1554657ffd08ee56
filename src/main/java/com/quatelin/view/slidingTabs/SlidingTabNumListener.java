/*
 * Callback receiving a new count for the tab at the given index.
 */
package com.quatelin.view.slidingTabs;

/**
 * tab上的数字变化
 */
public interface SlidingTabNumListener {
    void onNumUpdate(int tabIndex, int num);
}

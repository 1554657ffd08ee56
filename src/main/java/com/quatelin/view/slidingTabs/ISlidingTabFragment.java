/*
 * Contract for a fragment that takes a listener and its own tab index, for reporting a count on
 * that tab.
 */
package com.quatelin.view.slidingTabs;

/**
 * 可以更新所在tab数字的Fragment
 */
public interface ISlidingTabFragment {
    void setOnSlidingTabNumListener(SlidingTabNumListener listener, int tabIndex);
}

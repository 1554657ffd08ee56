package com.quatelin.view.slidingTabs;

public interface SlidingTabNumListener {
}

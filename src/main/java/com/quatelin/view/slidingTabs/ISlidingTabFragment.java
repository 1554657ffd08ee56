package com.quatelin.view.slidingTabs;

public interface ISlidingTabFragment {
}

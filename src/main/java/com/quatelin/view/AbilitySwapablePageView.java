package com.quatelin.view;

public class AbilitySwapablePageView extends androidx.viewpager.widget.ViewPager {
}

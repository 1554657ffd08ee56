/*
 * Base activity that keeps a title tab bar in the app bar and a ViewPager in the content area in
 * step. Swiping a page selects the matching tab, and tapping a tab scrolls the pager with
 * animation; both paths record the index in currentPosition. onCreate builds and attaches both
 * views, so the getters return null before it runs.
 */
package com.quatelin.framework.base;

import android.graphics.Color;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.view.ViewPagerFixed;
import com.quatelin.dating.R;
import com.quatelin.view.TitleTabBar;

/**
 * 带有标题tabbar的activity 基类
 */
public class BaseTabbarTitleFragmentActivity extends BaseActionBarFragmentActivity implements ViewPager.OnPageChangeListener ,TitleTabBar.TitleTabBarListener{

    private int currentPosition = 0;// 当前的tab位置

    private TitleTabBar titleTabBar; // 标题tabBar
    private ViewPagerFixed viewPager; // 和TitleTabBar 相对应的

    public int getCurrentPosition() {
        return currentPosition;
    }

    public TitleTabBar getTitleTabBar() {
        return titleTabBar;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 添加标题
        titleTabBar = new TitleTabBar(this);
        getAppBar().setCustomTitle(titleTabBar);
        titleTabBar.SetListener(this);

        viewPager = new ViewPagerFixed(this);
        // A fixed id is set because fragment pager adapters place their pages in the container by
        // its id.
        viewPager.setId(R.id.activity_content_viewpager);
        viewPager.setBackgroundColor(Color.WHITE);
        // No adapter is set here; one must be set through getViewPager.
        addContent(viewPager);

        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        titleTabBar.SelectTab(i);
        currentPosition = i;
    }

    @Override
    public void onTabSelected(int index) {
        viewPager.setCurrentItem(index, true); // TabBar 选择监听，设置对应ViewPager
        currentPosition = index;
    }
}

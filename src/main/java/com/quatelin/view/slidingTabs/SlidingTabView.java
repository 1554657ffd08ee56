/*
 * A FrameLayout that inflates a layout holding a ViewPager and a SlidingTabLayout, then pages
 * through the fragments given to init with tabs labelled by the given titles. The adapter's page
 * count and tab titles both come from the titles array, so titles and fragments are matched by
 * index. Each fragment implementing ISlidingTabFragment gets a listener that can rewrite its own
 * tab's title to show a count. init must run before the pager has any content.
 */
package com.quatelin.view.slidingTabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.quatelin.dating.R;

public class SlidingTabView extends FrameLayout implements ViewPager.OnPageChangeListener, OnTabSelectListener {
    private ViewPager viewPagerContent;
    private SlidingTabLayout tabPageIndicator;
    private String[] mTitles;
    private PagerAdapter pageAdapter;
    private Fragment[] fragmentArr;

    public SlidingTabView(@NonNull Context context) {
        this(context, null);
    }

    public SlidingTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    private void createView() {
        // Inflated without attaching so the root can be added explicitly by addView below, once
        // its children are wired.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_sliding_tab, this, false);
        viewPagerContent = (ViewPager) rootView.findViewById(R.id.viewPagerContent);
        // Keeps two pages on each side of the current one alive, so up to five fragments can be
        // held at once.
        viewPagerContent.setOffscreenPageLimit(2);
        viewPagerContent.addOnPageChangeListener(this);
        tabPageIndicator = rootView.findViewById(R.id.tabPageIndicator);
        tabPageIndicator.setOnTabSelectListener(this);
        addView(rootView);
    }

    public SlidingTabLayout getTabPageIndicator(){
        return tabPageIndicator;
    }

    public void init(FragmentActivity activity, String[] mTitles, Fragment[] fragmentArr) {
        this.mTitles = mTitles;
        this.fragmentArr = fragmentArr;
        pageAdapter = new PagerAdapter(activity);
        // The adapter is set before setViewPager because the indicator builds its tabs from the
        // pager's adapter count and page titles.
        viewPagerContent.setAdapter(pageAdapter);
        tabPageIndicator.setViewPager(viewPagerContent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelect(int position) {
    }

    @Override
    public void onTabReselect(int position) {
    }

    private class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            // The count comes from the titles, so fragmentArr must be at least as long or getItem
            // will index past its end.
            return mTitles.length;
        }

        public Fragment getFragment(int position) {
            return fragmentArr[position];
        }

        @Override
        public Fragment getItem(final int position) {
            // A null slot is handed back unchanged and gets no count listener.
            if (fragmentArr[position] == null) {
                return fragmentArr[position];
            }
            Fragment fragment = fragmentArr[position];
            //设置外部更新的
            if (fragment instanceof ISlidingTabFragment) {
                ((ISlidingTabFragment) fragment).setOnSlidingTabNumListener(new SlidingTabNumListener() {
                    @Override
                    public void onNumUpdate(int tabIndex, int num) {
                        // For a title "Likes" and num 3 the tab reads "Likes(3)"; zero or a
                        // negative num restores the plain title.
                        if (num > 0) {
                            tabPageIndicator.getTitleView(tabIndex).setText(mTitles[tabIndex] + "(" + num + ")");
                        } else {
                            tabPageIndicator.getTitleView(tabIndex).setText(mTitles[tabIndex]);
                        }
                    }
                }, position);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

}

/*
 * Supplies the pages of the live main page. Each TABS constant maps by its ordinal to one
 * fragment, and the page titles come from the live_main_tabs string array at the same position, so
 * that array needs at least as many entries as TABS has constants.
 */
package com.quatelin.livemodule.liveshow.home;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.personal.mypackage.AssetsFragment;
import com.quatelin.livemodule.liveshow.premiumvideo.AllVideosFragment;

/**
 * Pages of the live main page, in TABS order
 */
public class MainFragmentPagerAdapter4Top extends FragmentPagerAdapter {

    public enum TABS {
        TAB_INDEX_DISCOVER,
        TAB_INDEX_FEATURED,
        TAB_INDEX_MY_PACKAGE
    }

    private Context context;

    public MainFragmentPagerAdapter4Top(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        this.context = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Position indexes TABS.values(); the default branch serves TAB_INDEX_MY_PACKAGE and any
        // constant not listed here.
        switch (TABS.values()[position]) {
            case TAB_INDEX_DISCOVER:
                return new AllVideosFragment();
            case TAB_INDEX_FEATURED:
                return new FeaturedListFragment();
            default:
                return new AssetsFragment();
        }
    }

    @Override
    public int getCount() {
        return TABS.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read from resources on each call, so they follow the current locale's array.
        return context.getResources().getStringArray(R.array.live_main_tabs)[position];
    }
}

/*
 * Hosts two quick-match tabs, matches and likes, over a two-page ViewPager. The tab bar and the
 * pager drive each other: selecting a tab sets the pager item, and selecting a page through the
 * listener passes through super.onPageSelected. Each time the likes page is selected, its like
 * list is reloaded.
 */
package com.quatelin.dating.quickmatch;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseTabbarTitleFragmentActivity;
import com.quatelin.view.TitleTabBar;

public class QuickMatchActivity extends BaseTabbarTitleFragmentActivity {

	private QuickMatchPagerAdapter pagerAdapter;

	public void onClickCancel(View v){
		if(v.getId() == R.id.common_button_back){
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TitleTabBar tabbar = getTitleTabBar();
		// Tab indexes 0 and 1 must match pager positions 0 and 1, because onTabSelected passes the
		// index straight to setCurrentItem.
		tabbar.AddTab(0, getString(R.string.matches), getResources().getDrawable(R.drawable.ic_female_contact_white_24dp));
		tabbar.AddTab(1, getString(R.string.i_like), getResources().getDrawable(R.drawable.ic_favorite_white_24dp));

		pagerAdapter = new QuickMatchPagerAdapter(getSupportFragmentManager());
		getViewPager().setAdapter(pagerAdapter);
		// The activity is its own page listener, so the page callbacks below receive pager
		// changes.
		getViewPager().setOnPageChangeListener(this);

		tabbar.SelectTab(0);
	}

	private class QuickMatchPagerAdapter extends FragmentPagerAdapter {
		private QuickMatchMatchesFragment matchesFragment;
		private QuickMatchLikeFragment likeFragment;

		public QuickMatchPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public int getCount()
		{
			return 2;
		}

		/**
		 * FragmentPagerAdapter may hand back a fragment that FragmentManager restored, without
		 * calling getItem. Capturing it here keeps the cached fields pointing at the live
		 * instances.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if (position == 0) {
				matchesFragment = (QuickMatchMatchesFragment) fragment;
			} else if (position == 1) {
				likeFragment = (QuickMatchLikeFragment) fragment;
			}
			return fragment;
		}

		/**
		 * Position 0 returns the matches fragment and position 1 the like fragment, each created
		 * once and then reused. Any other index returns null.
		 */
		@Override
		public Fragment getItem(int index) {
			Fragment fragment = null;
			switch (index) {
				case 0:
					if (matchesFragment == null) {
						matchesFragment = QuickMatchMatchesFragment.newInstance();
					}
					fragment = matchesFragment;
					break;
				case 1:
					if (likeFragment == null) {
						likeFragment = QuickMatchLikeFragment.newInstance();
					}
					fragment = likeFragment;
					break;
			}
			return fragment;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{

	}

	@Override
	public void onPageSelected(int position)
	{
		super.onPageSelected(position);
		if (position == 1) {
			// getItem(1) returns the cached like fragment, or creates it if none exists yet;
			// loadLikeList(false) runs on every selection of page 1.
			QuickMatchLikeFragment fragment = (QuickMatchLikeFragment) pagerAdapter.getItem(1);
			if (fragment != null) {
				fragment.loadLikeList(false);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{

	}

	@Override
	public void onTabSelected(int index)
	{
		super.onTabSelected(index);
		// Moving the pager triggers onPageSelected, which also reloads the like list when index 1
		// is chosen.
		getViewPager().setCurrentItem(index);
	}

}

package com.quatelin.livemodule.liveshow.schedule.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages of the broadcaster picker, in ScheduleMailBroadcasterSelectDialog.BroadcasterTabType order:
 * contacts, then follows
 */
public class ScheduleBroadcastersAdapter extends FragmentPagerAdapter {

	private final BaseScheduleBroadcastersFragment[] fragments;

	public ScheduleBroadcastersAdapter(FragmentManager fm) {
		super(fm);
		fragments = new BaseScheduleBroadcastersFragment[]{
				new ScheduleContactBroadcastersFragment(),
				new ScheduleFollowBroadcastersFragment()
		};
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

	/**
	 * Clears the pick on every page, e.g. when an ID is typed instead
	 */
	public void clearSelection() {
		for (BaseScheduleBroadcastersFragment fragment : fragments) {
			fragment.selectBroadcaster("");
		}
	}
}

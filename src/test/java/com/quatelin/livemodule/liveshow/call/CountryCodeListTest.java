/*
 * Checks how the country-code list on the add-phone screen handles a failed load. The test walks
 * there from the live hub: it opens the featured tab, taps Lily's call button, then opens phone
 * entry and submits the phone dialog. It clears the server's live session before the add-phone
 * screen loads. It then opens the country list and asserts that the loading indicator is gone and
 * the error container is shown.
 */
package com.quatelin.livemodule.liveshow.call;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveHub;
import com.quatelin.livemodule.liveshow.LiveTestSupport;
import com.quatelin.livemodule.liveshow.call.addPhone.CountryCodeListFragment;
import com.quatelin.livemodule.liveshow.home.MainFragmentPagerAdapter4Top;
import com.quatelin.livemodule.view.ThreeBallLoading;
import com.quatelin.livemodule.view.ballRefresh.BallRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import serverstub.live.LiveState;

@RunWith(RobolectricTestRunner.class)
public class CountryCodeListTest {

	/** The country list of the add-phone screen fails to load: its refresh stops and the error page shows. */
	@Test
	public void aFailedCountryListStopsRefreshing() {
		Activity hub = LiveHub.open();
		ViewPager pager = hub.findViewById(R.id.viewPagerContent);
		// The featured tab is chosen by its position in the top pager's TABS enum.
		pager.setCurrentItem(MainFragmentPagerAdapter4Top.TABS.TAB_INDEX_FEATURED.ordinal());
		LauncherFlow.idle(1);
		// The featured page's view is taken from the pager's second child.
		RecyclerView featured = LiveTestSupport.findList(pager.getChildAt(1));
		// Gives the list a size so it creates the row holders that
		// findViewHolderForAdapterPosition returns.
		featured.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		featured.layout(0, 0, 1080, 1600);
		featured.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivCall).performClick();	// Lily
		LauncherFlow.idle(2);
		Activity call = LauncherFlow.openNext(hub);
		call.findViewById(R.id.rl_phone).performClick();
		LauncherFlow.idle(2);
		// The submit button of the phone dialog that opened on the previous click.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_tel_summit).performClick();
		// The session is cleared before the add-phone and country screens load, so their requests
		// meet a server with no session.
		LiveState.get().liveSession = null;	// the server forgets the live session
		Activity addPhone = LauncherFlow.openNext(call);
		LauncherFlow.idle(2);
		addPhone.findViewById(R.id.rl_country_phone_code).performClick();
		Activity countries = LauncherFlow.openNext(addPhone);
		LauncherFlow.idle(2);

		BallRefreshRecyclerView list = LiveHub.fragmentView(countries, CountryCodeListFragment.class).findViewById(R.id.refreshRecyclerView);
		// The loading view is the list's last child; GONE means the refresh stopped even though
		// the load failed.
		View loading = list.getChildAt(list.getChildCount() - 1);
		assertEquals(ThreeBallLoading.class, loading.getClass());
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(View.VISIBLE, LiveHub.fragmentView(countries, CountryCodeListFragment.class).findViewById(R.id.llErrorContainer).getVisibility());
	}
}

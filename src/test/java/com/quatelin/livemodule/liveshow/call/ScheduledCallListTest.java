/*
 * Tests the scheduled-call screens of ScheduledCallListMainActivity with a logged-in member and
 * the stub backend's data. The first test finds the request and to-call tab fragments. It checks
 * their adapters and taps the request row, which must start the detail screen for SC7001. The
 * second test adds a confirmed call-me authorization to LiveState before launch. It expects the
 * authorized fragment to be shown with one row. find searches nested fragments because the tab
 * fragments are not all top-level.
 */
package com.quatelin.livemodule.liveshow.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.liveshow.LiveTestSupport;
import com.quatelin.livemodule.httprequest.item.LSCallMeAuthFlag;
import com.quatelin.livemodule.liveshow.call.authorizations.ScheduledCallListAuthConfirmedFragment;
import com.quatelin.livemodule.liveshow.call.authorizations.ScheduledCallListMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import serverstub.live.LiveState;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduledCallListTest {

	@Before
	public void setUp() {
		LiveTestSupport.setUpLoggedInApp();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first over each fragment and then its child fragments; returns the first instance of
	 * the type, or null if there is none.
	 */
	private static <T extends Fragment> T find(Iterable<Fragment> fragments, Class<T> type) {
		for (Fragment fragment : fragments) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
			T child = find(fragment.getChildFragmentManager().getFragments(), type);
			if (child != null) {
				return child;
			}
		}
		return null;
	}

	@Test
	public void theRequestListShowsTheBroadcastersCallRequestAndARowOpensItsDetail() {
		ScheduledCallListMainActivity activity = Robolectric.buildActivity(ScheduledCallListMainActivity.class).setup().get();
		idle();

		ScheduledCallListRequestFragment requests = find(activity.getSupportFragmentManager().getFragments(), ScheduledCallListRequestFragment.class);
		assertNotNull(requests);
		// The adapter field is read directly, since the test shares the fragment's package.
		assertEquals(1, requests.adapter.getItemCount());
		assertEquals("SC7001", requests.adapter.getItemBean(0).refNo);
		ScheduledCallListToCallFragment toCall = find(activity.getSupportFragmentManager().getFragments(), ScheduledCallListToCallFragment.class);
		assertEquals(0, toCall.adapter.getItemCount());

		RecyclerView list = LiveTestSupport.findList(requests.getView());
		// A measure spec of 0 means UNSPECIFIED with size 0; the layout call then gives the list a
		// full-screen frame so row 0 exists.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 1920);
		list.getChildAt(0).performClick();
		// The started intent must name the detail screen and carry the row's ref_no.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ScheduledCallDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("SC7001", started.getStringExtra("ref_no"));
	}

	@Test
	public void theAuthorizedTabListsTheConfirmedAuthorization() {
		// Added to the stub state before the activity starts, so the screen's first load already
		// sees it.
		LiveState.CallMe callMe = new LiveState.CallMe();
		callMe.refNo = "CM7001";
		callMe.anchorId = "CV100001";
		// The status is stored as the ordinal of LSCallMeAuthFlag.confirmed.
		callMe.authStatus = LSCallMeAuthFlag.confirmed.ordinal();
		LiveState.get().account().callMes.add(callMe);
		ScheduledCallListMainActivity activity = Robolectric.buildActivity(ScheduledCallListMainActivity.class).setup().get();
		idle();

		// the confirmed list's rows switch the authorizations to their right tab, "Authorized"
		ScheduledCallListAuthConfirmedFragment authorized = find(activity.getSupportFragmentManager().getFragments(), ScheduledCallListAuthConfirmedFragment.class);
		// Not hidden means this is the tab on show.
		assertFalse(authorized.isHidden());
		assertEquals(1, LiveTestSupport.findList(authorized.getView()).getAdapter().getItemCount());
	}
}

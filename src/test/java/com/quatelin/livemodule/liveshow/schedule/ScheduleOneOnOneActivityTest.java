/*
 * Launches ScheduleOneOnOneActivity in a logged-in app and checks that its pending tab lists the
 * single broadcaster request from the test data, by name. The main looper is drained after setup
 * so the asynchronous load has reached the list before the fragment is inspected.
 */
package com.quatelin.livemodule.liveshow.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveTestSupport;
import com.quatelin.livemodule.liveshow.schedule.fragments.PendingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduleOneOnOneActivityTest {

	@Before
	public void setUp() {
		LiveTestSupport.setUpLoggedInApp();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void thePendingTabListsTheBroadcastersRequest() {
		ScheduleOneOnOneActivity activity = Robolectric.buildActivity(ScheduleOneOnOneActivity.class).setup().get();
		idle();

		PendingFragment pending = null;
		// Scans every attached fragment for the pending one. If several match, the last one wins;
		// if none matches, pending stays null and the next assertion fails.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof PendingFragment) {
				pending = (PendingFragment) fragment;
			}
		}
		assertNotNull(pending);
		RecyclerView list = LiveTestSupport.findList(pending.getView());
		// Robolectric lays out nothing by itself, so the list is measured and laid out on a
		// phone-sized area to bind its rows before the first row's name is read.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 1920);
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals("Lily", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
	}
}

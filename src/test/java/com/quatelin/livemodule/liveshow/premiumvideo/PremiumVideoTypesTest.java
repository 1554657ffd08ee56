/*
 * Checks the premium-video type filter. After the first page shows, the test taps "All" and then
 * "Music" with no idle in between, so the second pick comes while the first may still be loading.
 * It then idles and expects only the Music video. tapType finds a chip by its tv_des text, and
 * titles reads the rows currently laid out.
 */
package com.quatelin.livemodule.liveshow.premiumvideo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PremiumVideoTypesTest {

	/**
	 * Matches the exact label; if no chip has it, the test fails with an AssertionError naming the
	 * type.
	 */
	private static void tapType(RecyclerView types, String name) {
		for (int i = 0; i < types.getChildCount(); i++) {
			View chip = types.getChildAt(i);
			if (name.equals(((TextView) chip.findViewById(R.id.tv_des)).getText().toString())) {
				chip.performClick();
				return;
			}
		}
		throw new AssertionError("no type " + name);
	}

	private static List<String> titles(RecyclerView videos) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < videos.getChildCount(); i++) {
			titles.add(((TextView) videos.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
		}
		return titles;
	}

	/** "All", then at once "Music": the list shows the Music video, not all of them. */
	@Test
	public void aTypePickedWhileAPageLoadsIsLoaded() {
		Activity hub = LiveHub.open();
		hub.findViewById(R.id.btnPremiumVideo).performClick();
		Activity list = LauncherFlow.openNext(hub);
		LauncherFlow.idle(2);
		View all = LiveHub.fragmentView(list, AllVideosFragment.class);
		RecyclerView types = all.findViewById(R.id.pv_type_selector).findViewById(R.id.rcv_types);
		RecyclerView videos = LiveHub.list(all.findViewById(R.id.refreshRecyclerView), RecyclerView.Adapter.class);
		// Before any type is picked, the list shows the two default videos.
		assertEquals(Arrays.asList("Evening dance", "Cooking show"), titles(videos));

		tapType(types, "All");
		tapType(types, "Music");
		// Three idle steps let both requests finish before the titles are read.
		LauncherFlow.idle(3);
		assertEquals(Arrays.asList("Morning song"), titles(videos));
	}
}

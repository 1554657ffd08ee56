/*
 * Walks the live screens reachable from the hub and gathers every text fault into one list. After
 * each screen is opened, check lays out its window and builds word forms of the string resource
 * names. walk then visits the visible views depth-first. It records buttons with no text and texts
 * that begin with such a name. The test ends by requiring an empty list, so a failure prints every
 * fault at once.
 */
package com.quatelin.livemodule.liveshow.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.dating.LauncherFlow;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveHub;
import com.quatelin.livemodule.liveshow.personal.mypackage.AssetsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveScreenWordsTest {

	/** The live screens a member walks from the hub (videos, key requests, package, credits, history, profile) read as English. */
	@Test
	public void liveScreensShowWordsNotResourceNames() throws Exception {
		Activity hub = LiveHub.open();
		List<String> faults = new ArrayList<>();
		// Each click is followed by openNext, which opens the screen that click started.
		hub.findViewById(R.id.btnPremiumVideo).performClick();
		Activity videos = LauncherFlow.openNext(hub);
		check(videos, faults);
		videos.findViewById(R.id.btn_entrance).performClick();
		check(LauncherFlow.openNext(videos), faults);

		((ViewPager) hub.findViewById(R.id.viewPagerContent)).setCurrentItem(2);
		LauncherFlow.idle(1);
		check(hub, faults);
		// The stamps entry is inside AssetsFragment's view, not directly in the hub's layout.
		LiveHub.fragmentView(hub, AssetsFragment.class).findViewById(R.id.rl_stamps).performClick();
		Activity stamps = LauncherFlow.openNext(hub);
		check(stamps, faults);
		stamps.findViewById(R.id.tv_history).performClick();
		check(LauncherFlow.openNext(stamps), faults);
		hub.findViewById(R.id.btnMyProfile).performClick();
		check(LauncherFlow.openNext(hub), faults);

		// Comparing with an empty list makes the failure message show every fault found.
		assertEquals(new ArrayList<String>(), faults);
	}

	/** Lists the screen's wordless buttons and texts that restate a string resource's name. */
	private static void check(Activity screen, List<String> faults) throws Exception {
		View root = screen.getWindow().getDecorView();
		// Lays out the window with a real size so lists create their rows before the walk.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		List<String> names = new ArrayList<>();
		for (Field field : R.string.class.getFields()) {
			// Only names with three or more parts are kept; for example instant_call_no_auth
			// becomes "instant call no auth".
			if (field.getName().split("_").length >= 3) {
				names.add(field.getName().replace('_', ' ').toLowerCase());
			}
		}
		walk(root, screen.getClass().getSimpleName(), names, faults);
	}

	private static void walk(View view, String screen, List<String> names, List<String> faults) {
		// A view that is not VISIBLE is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// && binds tighter than ||, so this matches a ButtonRaised with an empty title, or any
		// Button with empty text.
		if (view instanceof ButtonRaised && ((TextView) view.findViewById(android.R.id.title)).getText().length() == 0
				|| view instanceof Button && ((Button) view).getText().length() == 0) {
			faults.add(screen + ": wordless button " + view.getResources().getResourceEntryName(view.getId()));
		} else if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().toLowerCase();
			for (String name : names) {
				// The match is by prefix, and one text can add a fault for each name it starts
				// with.
				if (text.startsWith(name)) {
					faults.add(screen + ": " + text);
				}
			}
		}
		// A ButtonRaised's children are not walked, since its title was already checked above.
		if (view instanceof ViewGroup && !(view instanceof ButtonRaised)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				walk(((ViewGroup) view).getChildAt(i), screen, names, faults);
			}
		}
	}
}

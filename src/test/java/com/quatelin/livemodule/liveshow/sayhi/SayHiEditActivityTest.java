/*
 * Opens the say-hi editor from the second row of the featured list and picks the second theme and
 * the second text before sending. It then checks the newest stored letter and the stamp balance
 * kept in the stub backend.
 */
package com.quatelin.livemodule.liveshow.sayhi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveHub;
import com.quatelin.livemodule.liveshow.LiveTestSupport;
import com.quatelin.livemodule.liveshow.home.FeaturedListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import serverstub.Backend;
import serverstub.live.LiveState;

@RunWith(RobolectricTestRunner.class)
public class SayHiEditActivityTest {

	/** From a featured card, the member sends the second card with the second greeting: it is stored and paid with a stamp. */
	@Test
	public void aSayHiIsSentWithTheChosenThemeAndText() {
		Activity hub = LiveHub.open();
		RecyclerView featured = LiveTestSupport.findList(LiveHub.fragmentView(hub, FeaturedListFragment.class));
		// The first row is the list's header, so child 1 is the first broadcaster card.
		featured.getChildAt(1).findViewById(R.id.ivSayHi).performClick(); // the first row is the list's header
		Activity sayHi = LauncherFlow.openNext(hub);
		// Stamps are read once the editor is open, so the check counts only the send's charge,
		// which must be exactly one stamp.
		int stamps = Backend.get().session.member.stamps;

		((ViewGroup) sayHi.findViewById(R.id.rgSayHiThemes)).getChildAt(1).performClick();
		((ViewGroup) sayHi.findViewById(R.id.rgSayHiTexts)).getChildAt(1).performClick();
		sayHi.findViewById(R.id.btnSayHiSend).performClick();
		LauncherFlow.idle(1);

		// The newest letter in the account is the one this send stored.
		LiveState.Letter sent = LiveState.get().account().letters.get(LiveState.get().account().letters.size() - 1);
		// Index 1 in each radio group is the second option, which gives theme TH2 and the expected
		// greeting text.
		assertEquals("TH2", sent.sayHiThemeId);
		assertEquals("Your smile made my day. How are you?", sent.content);
		assertEquals(stamps - 1, Backend.get().session.member.stamps);
	}
}

/*
 * Logs into Home and seeds the stub with one say-hi from the member to a lady, plus her response.
 * It then taps Home's Say Hi entry and finds the response list among the opened activity's
 * fragments. The list must hold exactly that response. Clicking the row must open the detail
 * screen showing the response text.
 */
package com.quatelin.dating.sayhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import serverstub.Backend;

/**
 * Home's "Say Hi" opens on Pending Reply: the ladies' responses to the member's say-his, each opening the say-hi
 * with its response.
 */
@RunWith(RobolectricTestRunner.class)
public class SayHiListTest {

	@Test
	public void pendingReplyListsTheResponsesAndOpensOne() {
		Activity home = LauncherFlow.logInToHome();
		Backend backend = Backend.get();
		// The say-hi is stored after Home has opened, so it appears only if the list loads from
		// the stub when the Say Hi screen opens.
		Backend.Message sayHi = backend.store("sayHi", "CM100001", "P580002", "Hello! I would love to know you better.", 0);
		backend.sayHiResponse(sayHi.id, "Thank you Tom, nice to hear from you!");

		home.findViewById(R.id.llSayHi).performClick();
		Activity sayHis = LauncherFlow.openNext(home);
		LauncherFlow.idle(1);
		// All fragments are scanned and the last response fragment found is kept; if there is
		// none, pending stays null and the next line fails with a NullPointerException.
		SayHiListResponseFragment pending = null;
		for (Fragment fragment : ((FragmentActivity) sayHis).getSupportFragmentManager().getFragments()) {
			if (fragment instanceof SayHiListResponseFragment) {
				pending = (SayHiListResponseFragment) fragment;
			}
		}
		ListView list = pending.getListView();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Olga", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

		// The row view, position 0 and id 0 are passed, as a tap on the first row would pass them.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity detail = LauncherFlow.openNext(null);
		LauncherFlow.idle(1);
		assertTrue(detail instanceof SayHiDetailActivity);
		assertEquals("Thank you Tom, nice to hear from you!", ((TextView) detail.findViewById(R.id.tv_resp_content)).getText().toString());
	}
}

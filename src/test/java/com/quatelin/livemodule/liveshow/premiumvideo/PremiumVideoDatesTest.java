/*
 * Unlocks a premium video with credits, then reads the unlock date on the detail screen and the
 * key date in the request list. Expected dates are computed from the current clock by inDays, so
 * the checks do not depend on the day the test runs.
 */
package com.quatelin.livemodule.liveshow.premiumvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveHub;
import com.quatelin.livemodule.liveshow.LiveTestSupport;
import com.quatelin.livemodule.liveshow.premiumvideo.adapter.PVideosAdapter;
import com.quatelin.livemodule.liveshow.premiumvideo.request.PremiumVideoAccessKeyRequestsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PremiumVideoDatesTest {

	/**
	 * Adds whole days in milliseconds: 7 adds 604800000 ms. The long constant keeps days *
	 * 86400000 from overflowing int, and Locale.ENGLISH fixes month names for patterns like "MMM".
	 */
	private static String inDays(int days, String pattern) {
		return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	/** A video unlocked with credits is watchable for a week from now; the key she sent yesterday lasts a week from then. */
	@Test
	public void unlockAndKeyExpiryShowTheirDates() {
		Activity hub = LiveHub.open();
		hub.findViewById(R.id.btnPremiumVideo).performClick();
		Activity list = LauncherFlow.openNext(hub);
		RecyclerView videos = LiveHub.list(list.getWindow().getDecorView(), PVideosAdapter.class);
		// The row holding the first tv_title found is the video that gets opened.
		videos.findContainingItemView(videos.findViewById(R.id.tv_title)).performClick();
		Activity detail = LauncherFlow.openNext(list);
		assertFalse(detail.findViewById(R.id.tv_send_key_reply).isShown()); // no request yet, so no reply

		detail.findViewById(R.id.btn_unlock_by_credit).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LauncherFlow.idle(2);
		// The unlock runs 7 days from now, formatted as yyyy-MM-dd.
		assertEquals("Unlocked until " + inDays(7, "yyyy-MM-dd"),
				((TextView) detail.findViewById(R.id.tv_video_unlock_until_time_tip)).getText().toString());

		list.findViewById(R.id.btn_entrance).performClick();
		Activity requests = LauncherFlow.openNext(list);
		RecyclerView granted = LiveTestSupport.findList(LiveHub.fragmentView(requests, PremiumVideoAccessKeyRequestsFragment.class));
		// A key sent yesterday that lasts a week ends 6 days from now, shown in the "MMM dd, yyyy"
		// pattern.
		assertEquals("Key valid until " + inDays(6, "MMM dd, yyyy"), ((TextView) granted.findViewById(R.id.tvDate)).getText().toString());
	}
}

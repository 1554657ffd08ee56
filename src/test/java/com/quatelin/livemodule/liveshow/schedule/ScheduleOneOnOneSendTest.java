package com.quatelin.livemodule.liveshow.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveHub;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleMailBroadcasterSelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import serverstub.live.LiveState;

@RunWith(RobolectricTestRunner.class)
public class ScheduleOneOnOneSendTest {

	/** A one-on-one request to a broadcaster by her ID is stored for a start within the next two days. */
	@Test
	public void aOneOnOneIsSentForTheComingDays() {
		Activity hub = LiveHub.open();
		// as the schedule note of a one-on-one letter opens it
		ScheduleOneOnOneActivity.launch(hub, ScheduleOneOnOneActivity.TabType.Pending);
		Activity oneOnOne = LauncherFlow.openNext(hub);
		oneOnOne.findViewById(R.id.img_send_schedule).performClick();
		LauncherFlow.idle(1);
		View picker = LiveHub.fragmentView(oneOnOne, ScheduleMailBroadcasterSelectDialog.class);
		((TextView) picker.findViewById(R.id.etBroadcastId)).setText("CV100001");
		picker.findViewById(R.id.btnContinue).performClick();
		LauncherFlow.idle(1);
		Activity edit = LauncherFlow.openNext(oneOnOne);

		List<LiveState.ScheduleInvite> invites = LiveState.get().account().scheduleInvites;
		int before = invites.size();
		((TextView) edit.findViewById(R.id.et_content)).setText("Shall we meet on my show?");
		edit.findViewById(R.id.btn_send).performClick();
		LauncherFlow.idle(2);

		assertEquals(before + 1, invites.size());
		LiveState.ScheduleInvite sent = invites.get(before);
		long now = System.currentTimeMillis() / 1000;
		assertEquals("CV100001", sent.anchorId);
		assertTrue(sent.startTime > now && sent.startTime < now + 2 * 86400);
	}
}

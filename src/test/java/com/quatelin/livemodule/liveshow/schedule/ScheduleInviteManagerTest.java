/*
 * Runs ScheduleInviteManager against the Backend, which is reset before each test. After each
 * asynchronous call the main looper is drained so the callbacks have run before the assertions.
 * With a live session the anchor-sent pending list should hold one request, and accepting it
 * should move it to the confirmed list and report the new counts. Without a session the list
 * should come back empty, not null, and accept should fail.
 */
package com.quatelin.livemodule.liveshow.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.liveshow.LiveTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.im.result.ResponseResult;
import serverstub.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduleInviteManagerTest {

	/**
	 * JUnit creates a new test instance for each test method, so every test works with a manager
	 * of its own.
	 */
	private final ScheduleInviteManager manager = new ScheduleInviteManager(LSScheduleInviteType.Unknow);

	@Before
	public void setUp() {
		// Clears the Backend so a login or an accepted invite from an earlier test cannot change
		// what this test sees.
		Backend.reset();
	}

	private static void idle() {
		// Runs every task queued on the main looper; callbacks posted there would otherwise not
		// have run by the time the assertions read their results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Fetches the anchor-sent list for one status and requires that the callback fired exactly
	 * once after idling, so a missing or doubled answer fails here rather than as an index error
	 * later.
	 */
	private List<LSScheduleInviteItem> inviteList(LSScheduleInviteHandleStatus status) {
		List<List<LSScheduleInviteItem>> got = new ArrayList<>();
		manager.getInviteList(status, LSScheduleSendFlagType.Anchor, got::add);
		idle();
		assertEquals(1, got.size());
		return got.get(0);
	}

	@Test
	public void acceptingABroadcastersPendingRequestMovesItToConfirmed() {
		// The live session is what makes the Backend return one pending request.
		LiveTestSupport.liveLogin();
		List<LSScheduleInviteItem> pending = inviteList(LSScheduleInviteHandleStatus.Pending);
		assertEquals(1, pending.size());
		String scheduleId = pending.get(0).scheduleId;

		List<ResponseResult> results = new ArrayList<>();
		manager.acceptInvite(scheduleId, 30, results::add);
		idle();

		assertTrue(results.get(0).success);
		// The result's data is cast to AcceptResult. Accepting the only pending request should
		// leave one confirmed and zero pending, and both lists are fetched again to show the
		// request really moved.
		ScheduleInviteManager.AcceptResult counts = (ScheduleInviteManager.AcceptResult) results.get(0).data;
		assertEquals(1, counts.confirmedCount);
		assertEquals(0, counts.pendingCount);
		assertEquals(0, inviteList(LSScheduleInviteHandleStatus.Pending).size());
		assertEquals(scheduleId, inviteList(LSScheduleInviteHandleStatus.Confirmed).get(0).scheduleId);
	}

	@Test
	public void withoutALiveSessionTheListIsEmptyAndAcceptFails() {
		// No liveLogin here, so the Backend has no live session.
		List<LSScheduleInviteItem> pending = inviteList(LSScheduleInviteHandleStatus.Pending);
		assertNotNull(pending);
		assertEquals(0, pending.size());

		List<ResponseResult> results = new ArrayList<>();
		// The id is never looked up by this test; the failure is expected from the missing session
		// alone.
		manager.acceptInvite("SI9001", 30, results::add);
		idle();
		assertFalse(results.get(0).success);
	}
}

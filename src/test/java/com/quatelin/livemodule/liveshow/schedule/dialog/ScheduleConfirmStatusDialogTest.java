/*
 * Tests ScheduleConfirmStatusDialog when an accept's answer arrives after the screen has left the
 * foreground or been recreated. The accept helper builds one pending anchor session, shows the
 * pending dialog over a running ScheduleOneOnOneActivity and taps accept. The main looper is not
 * drained again until each test has moved the activity through its lifecycle. One test expects the
 * success to be reported and the dialog fragment removed although the activity was stopped. The
 * other expects no throwable to reach the thread's handler while the screen is recreated.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSessionItem;
import com.quatelin.livemodule.liveshow.LiveTestSupport;
import com.quatelin.livemodule.liveshow.schedule.ScheduleOneOnOneActivity;
import com.quatelin.livemodule.utils.ButtonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduleConfirmStatusDialogTest {

	@Before
	public void setUp() {
		LiveTestSupport.setUpLoggedInApp();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The pending dialog of the broadcaster's request, on the screen, with its accept tapped; returns what it reports. */
	private static List<Boolean> accept(ActivityController<ScheduleOneOnOneActivity> screen) {
		idle();
		ButtonUtils.isFastDoubleClick(View.NO_ID); // the clock starts again in each test: forget an earlier test's tap
		// Whole seconds since the epoch, cast to int for the session item's time values. Start and
		// end sit 172800 and 174600 seconds after now, an 1800-second slot, and the two following
		// values are now.
		int now = (int) (System.currentTimeMillis() / 1000);
		ArrayList<LSScheduleSessionItem> sessions = new ArrayList<>();
		// Sent by the anchor and still pending; both enum values are passed as their ordinals.
		sessions.add(new LSScheduleSessionItem("SI9001", LSScheduleSendFlagType.Anchor.ordinal(), false, now + 172800, now + 174600, now, now,
				"+02:00", "KBP", 30, LSScheduleInviteHandleStatus.Pending.ordinal()));
		List<Boolean> accepted = new ArrayList<>();
		// The callback keeps only isSuccess, so each delivered answer adds one entry, and a test
		// can see both that the answer came and that it came once.
		ScheduleConfirmStatusDialog.showPendingDialog(screen.get().getSupportFragmentManager(), LSScheduleInviteType.Unknow, sessions,
				(isSuccess, errnO, errMsg, result, item) -> accepted.add(isSuccess));
		RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_confirmations);
		list.measure(0, 0);
		list.layout(0, 0, 1080, 1920);

		// The row holding btn_accept is child 1 of the laid-out list. The accept's answer is only
		// read after the caller drains the main looper again.
		list.getChildAt(1).findViewById(R.id.btn_accept).performClick();
		return accepted;
	}

	/** The member accepts the broadcaster's request, then sends the app to the background before the answer comes. */
	@Test
	public void anAcceptAnsweredInTheBackgroundIsReportedAndClosesTheDialog() {
		ActivityController<ScheduleOneOnOneActivity> screen = Robolectric.buildActivity(ScheduleOneOnOneActivity.class).setup();
		List<Boolean> accepted = accept(screen);
		// The activity is paused and stopped before idling, so the answer arrives while the screen
		// is in the background.
		screen.pause().stop();
		idle();

		assertEquals(List.of(true), accepted);
		// The tag lookup returning null means the dialog was dismissed even though its activity
		// had been stopped.
		assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("ScheduleConfirmStatusDialog"));
	}

	/** The member accepts the broadcaster's request, then turns the phone before the answer comes: the app goes on. */
	@Test
	public void anAcceptAnsweredAfterTheScreenIsRecreatedDoesNotCrash() {
		ActivityController<ScheduleOneOnOneActivity> screen = Robolectric.buildActivity(ScheduleOneOnOneActivity.class).setup();
		accept(screen);
		List<Throwable> crashes = new ArrayList<>();
		// The thread's handler is replaced by one that collects throwables. It is put back in
		// finally so it cannot stay installed for later tests, even if recreate or idle throws.
		Thread.UncaughtExceptionHandler system = Thread.currentThread().getUncaughtExceptionHandler();
		Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			screen.recreate();
			idle();
		} finally {
			Thread.currentThread().setUncaughtExceptionHandler(system);
		}

		// An empty list means nothing reached the collecting handler while the recreated screen
		// took the answer.
		assertEquals(List.of(), crashes);
	}
}

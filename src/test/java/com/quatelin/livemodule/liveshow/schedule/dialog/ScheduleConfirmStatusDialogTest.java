package com.quatelin.livemodule.liveshow.schedule.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSessionItem;
import com.quatelin.livemodule.liveshow.LiveTestSupport;
import com.quatelin.livemodule.liveshow.schedule.ScheduleOneOnOneActivity;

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

	/** The member accepts the broadcaster's request, then sends the app to the background before the answer comes. */
	@Test
	public void anAcceptAnsweredInTheBackgroundIsReportedAndClosesTheDialog() {
		ActivityController<ScheduleOneOnOneActivity> screen = Robolectric.buildActivity(ScheduleOneOnOneActivity.class).setup();
		idle();
		int now = (int) (System.currentTimeMillis() / 1000);
		ArrayList<LSScheduleSessionItem> sessions = new ArrayList<>();
		sessions.add(new LSScheduleSessionItem("SI9001", LSScheduleSendFlagType.Anchor.ordinal(), false, now + 172800, now + 174600, now, now,
				"+02:00", "KBP", 30, LSScheduleInviteHandleStatus.Pending.ordinal()));
		List<Boolean> accepted = new ArrayList<>();
		ScheduleConfirmStatusDialog.showPendingDialog(screen.get().getSupportFragmentManager(), LSScheduleInviteType.Unknow, sessions,
				(isSuccess, errnO, errMsg, result, item) -> accepted.add(isSuccess));
		RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_confirmations);
		list.measure(0, 0);
		list.layout(0, 0, 1080, 1920);

		list.getChildAt(1).findViewById(R.id.btn_accept).performClick();
		screen.pause().stop();
		idle();

		assertEquals(List.of(true), accepted);
		assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("ScheduleConfirmStatusDialog"));
	}
}

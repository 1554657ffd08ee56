/*
 * Opens ScheduledCallDetailActivity for request SC7001 with the member logged in. It checks that
 * the screen shows Kate, the status New and the accept controls. It then accepts through the
 * confirmation dialog and reads the detail back through LiveRequestOperator, to show the server's
 * status is now confirmed.
 */
package com.quatelin.livemodule.liveshow.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveTestSupport;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.item.LSScheduledCallDetailItem;
import com.quatelin.livemodule.httprequest.item.LSScheduledCallStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduledCallDetailActivityTest {

	@Before
	public void setUp() {
		// Resets the backend and logs the member in, so requests from the screen run with a live
		// session.
		LiveTestSupport.setUpLoggedInApp();
	}

	/**
	 * Request callbacks are posted to the main looper, so they run only when it is idled.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aNewCallRequestIsShownAndAcceptingItConfirmsTheCall() {
		// A started activity serves as the context for the explicit intent.
		Intent intent = new Intent(Robolectric.setupActivity(android.app.Activity.class), ScheduledCallDetailActivity.class);
		// The activity is given the request through the "ref_no" extra; SC7001 is the request the
		// stub backend holds.
		intent.putExtra("ref_no", "SC7001");
		ScheduledCallDetailActivity activity = Robolectric.buildActivity(ScheduledCallDetailActivity.class, intent).setup().get();
		idle();

		assertEquals("Kate", ((TextView) activity.findViewById(R.id.tv_anchor_name)).getText().toString());
		assertEquals("Status: New", ((TextView) activity.findViewById(R.id.tv_call_status)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_accept).getVisibility());

		// Accept first opens a confirmation dialog; only its btn_yes sends the accept.
		activity.findViewById(R.id.btn_accept).performClick();
		Dialog acceptDialog = ShadowDialog.getLatestDialog();
		acceptDialog.findViewById(R.id.btn_yes).performClick();
		idle();

		List<LSScheduledCallDetailItem> details = new ArrayList<>();
		// Reads the status from the server, not from the screen, so the check shows the accept
		// reached the backend.
		LiveRequestOperator.getInstance().GetScheduledCallDetail("SC7001", (isSuccess, errCode, errMsg, item) -> details.add(item));
		idle();
		assertEquals(LSScheduledCallStatus.confirmed, details.get(0).callStatus);
		// The latest dialog is no longer the confirmation, so another dialog was shown after the
		// accept.
		assertTrue(ShadowDialog.getLatestDialog() != acceptDialog);
	}
}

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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quatelin.baselibs.util.AppFrontBackHelper;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.RequestJniAuthorization;
import com.quatelin.livemodule.httprequest.item.LSScheduledCallDetailItem;
import com.quatelin.livemodule.httprequest.item.LSScheduledCallStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import serverstub.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduledCallDetailActivityTest {

	@Before
	public void setUp() {
		Backend.reset();
		Application app = RuntimeEnvironment.getApplication();
		Fresco.initialize(app);
		AppFrontBackHelper.newInstance(app);
		WebSiteConfigManager.newInstance(app);
		LiveShowManager.getInstance(app);
		FullScreenLiveRoomCommonManager.getInstance(app);
		Backend.get().login("member@example.com", "secret1", "device-1");
		String[] auth = new String[2];
		LiveRequestOperator.getInstance().GetAuthToken(41, (isSuccess, errCode, errMsg, sid, authToken) -> {
			auth[0] = sid;
			auth[1] = authToken;
		});
		idle();
		RequestJniAuthorization.DoLogin(auth[1], auth[0], "device-1", "1", "model", "maker", (isSuccess, errCode, errMsg) -> { });
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aNewCallRequestIsShownAndAcceptingItConfirmsTheCall() {
		Intent intent = new Intent(Robolectric.setupActivity(android.app.Activity.class), ScheduledCallDetailActivity.class);
		intent.putExtra("ref_no", "SC7001");
		ScheduledCallDetailActivity activity = Robolectric.buildActivity(ScheduledCallDetailActivity.class, intent).setup().get();
		idle();

		assertEquals("Kate", ((TextView) activity.findViewById(R.id.tv_anchor_name)).getText().toString());
		assertEquals("Status: New", ((TextView) activity.findViewById(R.id.tv_call_status)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_accept).getVisibility());

		activity.findViewById(R.id.btn_accept).performClick();
		Dialog acceptDialog = ShadowDialog.getLatestDialog();
		acceptDialog.findViewById(R.id.btn_yes).performClick();
		idle();

		List<LSScheduledCallDetailItem> details = new ArrayList<>();
		LiveRequestOperator.getInstance().GetScheduledCallDetail("SC7001", (isSuccess, errCode, errMsg, item) -> details.add(item));
		idle();
		assertEquals(LSScheduledCallStatus.confirmed, details.get(0).callStatus);
		assertTrue(ShadowDialog.getLatestDialog() != acceptDialog);
	}
}

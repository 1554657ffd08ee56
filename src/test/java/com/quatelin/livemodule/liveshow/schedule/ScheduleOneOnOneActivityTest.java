package com.quatelin.livemodule.liveshow.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quatelin.baselibs.util.AppFrontBackHelper;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.RequestJniAuthorization;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;
import com.quatelin.livemodule.liveshow.schedule.fragments.PendingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import serverstub.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduleOneOnOneActivityTest {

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

	private static RecyclerView findList(View view) {
		if (view instanceof RecyclerView) {
			return (RecyclerView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void thePendingTabListsTheBroadcastersRequest() {
		ScheduleOneOnOneActivity activity = Robolectric.buildActivity(ScheduleOneOnOneActivity.class).setup().get();
		idle();

		PendingFragment pending = null;
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof PendingFragment) {
				pending = (PendingFragment) fragment;
			}
		}
		assertNotNull(pending);
		RecyclerView list = findList(pending.getView());
		list.measure(0, 0);
		list.layout(0, 0, 1080, 1920);
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals("Lily", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
	}
}

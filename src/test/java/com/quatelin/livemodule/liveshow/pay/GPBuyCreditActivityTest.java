package com.quatelin.livemodule.liveshow.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quatelin.baselibs.util.AppFrontBackHelper;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.RequestJniAuthorization;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;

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
public class GPBuyCreditActivityTest {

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
	public void withNoStoreNoCreditPackIsOfferedAndTheErrorPageShows() {
		GPBuyCreditActivity activity = Robolectric.buildActivity(GPBuyCreditActivity.class).setup().get();
		idle();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));

		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_error).getVisibility());
		assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rcv_buy_credits)).getAdapter().getItemCount());
	}
}

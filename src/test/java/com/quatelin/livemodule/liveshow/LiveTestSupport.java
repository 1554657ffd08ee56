package com.quatelin.livemodule.liveshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quatelin.baselibs.util.AppFrontBackHelper;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.RequestJniAuthorization;

import org.robolectric.RuntimeEnvironment;

import serverstub.Backend;

/**
 * Shared test setup: a fresh backend, the app managers the live screens use, and a member logged in to live;
 * also a finder for the list on a screen.
 */
public class LiveTestSupport {

	/** Resets the backend, starts the app managers and logs the member in to live. */
	public static void setUpLoggedInApp() {
		Backend.reset();
		Application app = RuntimeEnvironment.getApplication();
		Fresco.initialize(app);
		AppFrontBackHelper.newInstance(app);
		WebSiteConfigManager.newInstance(app);
		LiveShowManager.getInstance(app);
		liveLogin();
	}

	/** Logs the member in on the dating side, then to live with the token it hands out. */
	public static void liveLogin() {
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

	/** The first RecyclerView in the view tree, or null */
	public static RecyclerView findList(View view) {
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

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}

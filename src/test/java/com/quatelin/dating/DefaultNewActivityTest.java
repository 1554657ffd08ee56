package com.quatelin.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.quatelin.dating.authorization.RegisterByEmailNewActivity;
import com.quatelin.database.SynConfigStore;
import com.quatelin.dating.login.LoginFirstTimeActivity;
import com.quatelin.request.item.OtherSynConfigItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import serverstub.Backend;

/**
 * The app started as a person starts it: with the base permissions granted, the launcher shows
 * "Sign up" and "Log in" to a new user, and each button opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultNewActivityTest {

	/**
	 * Start-up state the host does not give: the site list the server config sync stores (the
	 * built-in default is not readable here) and Picasso
	 */
	public static void storeSyncedConfig(Application app) {
		// what the manifest's Picasso provider does at start-up on a device
		try {
			Picasso.setSingletonInstance(new Picasso.Builder(app).build());
		} catch (IllegalStateException alreadySet) {
		}
		new SynConfigStore(app).save(new Gson().fromJson(
				"{\"pub\":{\"ipcountry\":\"UnitedStates\"},\"ch\":{\"isAvailble\":true},\"la\":{\"isAvailble\":true},\"ad\":{\"isAvailble\":true}}",
				OtherSynConfigItem.class));
	}

	@Test
	public void newUserSeesSignUpAndLogInThatOpenTheirScreens() {
		Backend.reset();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
				Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		storeSyncedConfig(app);

		ActivityController<DefaultNewActivity> controller = Robolectric.buildActivity(DefaultNewActivity.class).setup();
		DefaultNewActivity activity = controller.get();
		// the buttons fade in after the splash delay
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		View content = activity.findViewById(R.id.act_default_new_ll_content);
		assertEquals(View.VISIBLE, content.getVisibility());
		Button signUp = activity.findViewById(R.id.act_default_new_tv_signUp);
		Button logIn = activity.findViewById(R.id.act_default_new_tv_logIn);
		assertEquals("Sign up", signUp.getText().toString());
		assertEquals("Log in", logIn.getText().toString());

		signUp.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(RegisterByEmailNewActivity.class.getName(), next.getComponent().getClassName());

		logIn.performClick();
		next = shadowOf(activity).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(LoginFirstTimeActivity.class.getName(), next.getComponent().getClassName());
	}
}

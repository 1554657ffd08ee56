package com.quatelin.dating.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.Button;

import com.quatelin.baselibs.view.textView.circularEditText.CircularEditText;
import com.quatelin.core.CoreManager;
import com.quatelin.dating.DefaultNewActivityTest;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import serverstub.Backend;

/**
 * Logging in through the login screen against the server stand-in: a wrong password marks the
 * password field in error and stays logged out; the member's password then logs in, keeps the
 * account for the next start and closes the login screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFirstTimeActivityTest {

	@Test
	public void wrongPasswordShowsTheErrorThenTheMemberPasswordLogsIn() {
		Backend.reset();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
				Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		DefaultNewActivityTest.storeSyncedConfig(app);
		// as the launcher does once the permissions are granted
		CoreManager.getInstance().init();
		// the app's singletons outlive one test: start logged out
		LoginManager.getInstance().logout(true, false);
		shadowOf(Looper.getMainLooper()).idle();

		LoginFirstTimeActivity activity = Robolectric.buildActivity(LoginFirstTimeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		CircularEditText accountEdit = activity.findViewById(R.id.cdt_account);
		CircularEditText passwordEdit = activity.findViewById(R.id.cdt_pw);
		final List<String> passwordErrors = new ArrayList<>();
		passwordEdit.addCircularEditTextEventListener(new CircularEditText.OnCircularEditTextEventListener() {
			@Override
			public void onClickedToResetUI() {
			}

			@Override
			public void onShowError() {
				passwordErrors.add("shown");
			}

			@Override
			public void onShowNormal() {
			}
		});
		Button loginButton = activity.findViewById(R.id.btn_login);

		accountEdit.setText("member@example.com");
		passwordEdit.setText("wrong-password");
		loginButton.performClick();
		waitFor(passwordErrors);
		assertEquals(1, passwordErrors.size());
		assertFalse(LoginManager.getInstance().isLogined());
		assertFalse(activity.isFinishing());

		passwordEdit.setText("secret1");
		loginButton.performClick();
		waitFor(passwordErrors);
		assertTrue(LoginManager.getInstance().isLogined());
		assertEquals(1, passwordErrors.size());
		assertEquals("member@example.com", LoginManager.getInstance().getAccountInfo().account);
		assertTrue(activity.isFinishing());
	}

	/**
	 * The device id and the server answers come from other threads
	 */
	private static void waitFor(List<String> passwordErrors) {
		int errors = passwordErrors.size();
		for (int i = 0; i < 40 && passwordErrors.size() == errors && !LoginManager.getInstance().isLogined(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}
}

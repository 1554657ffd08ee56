/*
 * Drives sign-up through the launcher under Robolectric and exposes the steps as a static helper
 * that other tests can reuse to create an account. The test prepares the launcher state and builds
 * the launcher. It fills every field through the real views and dialogs, then checks which screen
 * opens next and what LoginManager holds.
 */
package com.quatelin.dating.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.quatelin.baselibs.view.textView.circularEditText.CircularEditText;
import com.quatelin.dating.DefaultNewActivity;
import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;
import com.quatelin.dating.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new man signs up from the launcher on the current site and reaches Home logged in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignUpTest {

	@Test
	public void newAccountSignsUpAndReachesHomeLoggedIn() throws Exception {
		// Called before the launcher activity is built, so whatever state it prepares is already
		// in place when the launcher's setup runs.
		LauncherFlow.startFresh();
		Activity launcher = Robolectric.buildActivity(DefaultNewActivity.class).setup().get();
		LauncherFlow.idle(3);
		// The helper returns the sign-up activity itself, so openNext on it yields the activity
		// that sign-up started.
		Activity signUp = signUp(launcher, "peter@example.com", "secret9");

		assertTrue(LauncherFlow.openNext(signUp) instanceof HomeActivity);
		assertTrue(LoginManager.getInstance().isLogined());
		assertEquals("peter@example.com", LoginManager.getInstance().getLoginItem().email);
	}

	/** From the launcher, signs a man up with the e-mail and password and returns the sign-up screen once it finished. */
	public static Activity signUp(Activity launcher, String email, String password) {
		launcher.findViewById(R.id.act_default_new_tv_signUp).performClick();
		Activity signUp = LauncherFlow.openNext(launcher);

		// Each dialog is read as the latest one shown, so the lookup must come right after the
		// click that opens it.
		signUp.findViewById(R.id.editTextSexy).performClick();
		Dialog gender = ShadowDialog.getLatestDialog();
		gender.findViewById(R.id.dialog_register_select_sexy_fl_man).performClick();
		gender.findViewById(R.id.btn_ok).performClick();
		((CircularEditText) signUp.findViewById(R.id.editTextLastName)).setText("Peter");
		signUp.findViewById(R.id.editTextViewBirthday).performClick();
		// The cast assumes the birthday field's click leaves a DatePickerDialog as the latest
		// dialog.
		DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 5 means June and the date set is 15 June 1985.
		birthday.updateDate(1985, 5, 15);
		birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LauncherFlow.idle(0);
		((CircularEditText) signUp.findViewById(R.id.editTextEmail)).setText(email);
		((CircularEditText) signUp.findViewById(R.id.editTextPassword)).setText(password);
		// A click toggles the checkbox, so one click makes sense only if the terms start
		// unchecked.
		signUp.findViewById(R.id.checkBoxTerms).performClick();
		((Button) signUp.findViewById(R.id.btn_register_continue)).performClick();
		// Polls up to 40 times. If the screen never finishes, the loop still ends and the
		// unfinished activity is returned, which makes the caller's Home check fail.
		for (int i = 0; i < 40 && !signUp.isFinishing(); i++) {
			LauncherFlow.idle(0);
		}
		return signUp;
	}
}

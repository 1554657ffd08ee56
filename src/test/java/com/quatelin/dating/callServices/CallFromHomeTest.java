/*
 * Logs in to Home, opens Anna's card actions and drives the call screens. Texts are checked
 * against the stubbed Backend, and ShadowRequestJniAuthorization supplies the verification codes.
 * openCall and openPhoneChooser build on each other, so each phone test starts on the call step
 * with the chooser dialog shown. pick, listIn and find walk view trees to reach list rows and
 * views that live inside dialogs or pager pages. Dialogs are read as the latest one shown, so each
 * lookup must follow the click that opens it.
 */
package com.quatelin.dating.callServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.quatelin.baselibs.view.viewpagerindicator.TabPageIndicator;
import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.dial.CallMeEndActivity;
import com.quatelin.dating.home.HomeActivityTest;
import com.quatelin.dating.livechat.ChatFromHomeTest;
import com.quatelin.request.RequestEnum;
import com.quatelin.livemodule.view.ViewPreBidSelectInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import serverstub.Backend;
import serverstub.dating.ShadowRequestJniAuthorization;

/**
 * Calling a lady from her card on Home: the call-centre step shows the centre's number and the call's
 * code, the call-me step dials the member's verified phone (changing it opens it on its country; a landline verified
 * there is his landline) and ends on the call-ended screen; Home's Love Call lists the member's scheduled-call requests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CallFromHomeTest {

	/**
	 * Taps Call on Anna's card, then polls for the started activity up to ten times. It returns
	 * null if nothing started, so the caller's next step fails.
	 */
	static Activity openCall(Activity home) throws Exception {
		ChatFromHomeTest.tapOnCard(home, "Anna", R.id.btnCall);
		Activity call = null;
		for (int i = 0; i < 10 && call == null; i++) {
			LauncherFlow.idle(1);
			call = LauncherFlow.openNext(home);
		}
		LauncherFlow.idle(1);
		return call;
	}

	@Test
	public void callCentreAndCallMeRunOnTheMembersPhoneAndCodes() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		Activity step1 = openCall(home);
		LauncherFlow.draw(step1, "call_step1");
		// The call centre's number as the stub serves it.
		assertEquals("127001", ((TextView) step1.findViewById(R.id.tv_cc_num)).getText().toString());
		// The code is "CC", then one or more digits, then "#", for example "CC1234#".
		assertTrue(((TextView) step1.findViewById(R.id.tv_c_id)).getText().toString().matches("CC\\d+#"));

		// The same two taps, Got it and then Call me, open the call-me step in openPhoneChooser.
		step1.findViewById(R.id.btn_got_it).performClick();
		step1.findViewById(R.id.rl_call_me).performClick();
		LauncherFlow.idle(2);
		LauncherFlow.draw(step1, "call_me_step1");
		// The member's verified mobile from the stub, shown as country code, area code and number.
		assertEquals("1 212 5550100", ((TextView) step1.findViewById(R.id.tv_phone_num)).getText().toString());
		step1.findViewById(R.id.btn_call).performClick();
		Activity dialing = null;
		// Same bounded polling as openCall, this time for the dialing screen.
		for (int i = 0; i < 10 && dialing == null; i++) {
			LauncherFlow.idle(1);
			dialing = LauncherFlow.openNext(step1);
		}
		// the dialing screen asks every five seconds whether the call has ended
		Activity end = null;
		// Forty rounds with a 250 ms sleep each let about ten seconds of real time pass, enough
		// for two of the dialing screen's checks.
		for (int i = 0; i < 40 && end == null; i++) {
			Thread.sleep(250);
			LauncherFlow.idle(1);
			end = LauncherFlow.openNext(dialing);
		}
		LauncherFlow.draw(end, "call_me_end");

		assertTrue(end instanceof CallMeEndActivity);
		// Exactly one instant call reached the stub.
		assertEquals(1, Backend.get().instantCalls.size());
	}

	@Test
	public void changingThePhoneOpensItOnItsCountryAndTheNewlyVerifiedNumberIsCalled() throws Exception {
		Activity step1 = openPhoneChooser();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_mobile_summit).performClick();
		Activity phone = LauncherFlow.openNext(step1);
		// The existing phone is a US number, so the number screen opens with UnitedStates
		// preselected.
		assertEquals(RequestEnum.Country.UnitedStates, ((Spinner) phone.findViewById(R.id.sp_country)).getSelectedItem());

		((EditText) phone.findViewById(R.id.et_number)).setText("2025550143");
		phone.findViewById(R.id.btn_get_code).performClick();
		LauncherFlow.idle(1);
		((EditText) phone.findViewById(R.id.et_code)).setText(ShadowRequestJniAuthorization.sentPhoneCode("2025550143"));
		phone.findViewById(R.id.btn_verify).performClick();
		LauncherFlow.idle(2);
		// A successful verification finishes the number screen and returns to the call step.
		assertTrue(phone.isFinishing());
		LauncherFlow.draw(step1, "call_me_verified_phone");
		// A mobile verified here is shown without the area split, "1 2025550143", unlike the
		// original "1 212 5550100".
		assertEquals("1 2025550143", ((TextView) step1.findViewById(R.id.tv_phone_num)).getText().toString());
		assertEquals("1 2025550143", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_mobile_num)).getText().toString());
	}

	@Test
	public void aLandlineVerifiedFromTheChooserIsTheLandlineAndTheMobileStays() throws Exception {
		Activity step1 = openPhoneChooser();
		// Opens the landline form instead of the mobile one.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_tel_summit).performClick();
		Activity phone = LauncherFlow.openNext(step1);
		((Spinner) phone.findViewById(R.id.sp_country)).setSelection(RequestEnum.Country.UnitedStates.ordinal());
		((EditText) phone.findViewById(R.id.et_area_code)).setText("202");
		((EditText) phone.findViewById(R.id.et_number)).setText("5550177");
		phone.findViewById(R.id.btn_get_code).performClick();
		LauncherFlow.idle(1);
		((EditText) phone.findViewById(R.id.et_code)).setText(ShadowRequestJniAuthorization.sentPhoneCode("202-5550177"));
		phone.findViewById(R.id.btn_verify).performClick();
		LauncherFlow.idle(2);
		Dialog chooser = ShadowDialog.getLatestDialog();
		// The chooser now shows the new landline, and the mobile row keeps the original number.
		assertEquals("1 202 5550177", ((TextView) chooser.findViewById(R.id.tv_tel_num)).getText().toString());
		assertEquals("1 212 5550100", ((TextView) chooser.findViewById(R.id.tv_mobile_num)).getText().toString());

		// Choosing the landline row puts that number on the call step.
		chooser.findViewById(R.id.cl_tel).performClick();
		assertEquals("1 202 5550177", ((TextView) step1.findViewById(R.id.tv_phone_num)).getText().toString());
	}

	/** Anna's card → Call → Call me → Change: the call step, with its phone chooser shown. */
	static Activity openPhoneChooser() throws Exception {
		Activity step1 = openCall(LauncherFlow.logInToHome());
		step1.findViewById(R.id.btn_got_it).performClick();
		step1.findViewById(R.id.rl_call_me).performClick();
		LauncherFlow.idle(2);
		step1.findViewById(R.id.tv_change).performClick();
		return step1;
	}

	@Test
	public void scheduledCallRequestIsListed() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		// she went offline after Home listed her: her card's Call opens the scheduling screen
		Backend.get().findLady("P580001").online = false;
		Activity schedule = openCall(home);
		schedule.findViewById(R.id.view_country).performClick();
		// pick(0) takes the first row of each single-choice dialog.
		pick(0);
		schedule.findViewById(R.id.view_time_zone).performClick();
		pick(0);
		schedule.findViewById(R.id.view_date).performClick();
		// The date and time dialogs are accepted with their preset values.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		schedule.findViewById(R.id.view_time).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((EditText) schedule.findViewById(R.id.et_content)).setText("Can we talk on Sunday?");
		LauncherFlow.idle(1);
		LauncherFlow.draw(schedule, "schedule_call");
		schedule.findViewById(R.id.btn_send).performClick();
		LauncherFlow.idle(3);

		home.findViewById(R.id.llLoveCall).performClick();
		Activity calls = LauncherFlow.openNext(home);
		LauncherFlow.idle(3);
		LauncherFlow.draw(calls, "scheduled_calls");

		// find returns the first visible match, depth first. Its parent is the row that also holds
		// the lady's name.
		TextView requested = find(calls.getWindow().getDecorView(), R.id.tv_schedule_call_time_desc);
		assertEquals("Anna", ((TextView) ((View) requested.getParent()).findViewById(R.id.tv_name)).getText().toString());
		assertTrue(HomeActivityTest.hasText(calls.getWindow().getDecorView(), "Requests (1)"));
	}

	@Test
	public void afterTurningThePhoneTheRequestsTabStillCountsTheRequest() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		// Stores a love-call request from the current member to Anna directly in the stub, so the
		// list has one without going through the scheduling screen.
		Backend.get().loveCallRequests.add(Backend.get().store("emf", Backend.get().currentMember().manId, "P580001", "", 0));
		home.findViewById(R.id.llLoveCall).performClick();
		// recreate() rebuilds the list activity, the way turning the phone does.
		LauncherFlow.openNext(home).recreate();
		LauncherFlow.idle(3);
		Activity calls = null;
		// After recreate, the resumed activities are scanned and the last CallListMainActivity
		// wins. calls stays null if none is resumed.
		for (Activity resumed : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
			calls = resumed instanceof CallListMainActivity ? resumed : calls;
		}
		assertTrue(HomeActivityTest.hasText(calls.getWindow().getDecorView(), "Requests (1)"));
	}

	@Test
	public void aNewCallMeAuthorizationTakesTheFirstCountry() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		home.findViewById(R.id.llLoveCall).performClick();
		Activity calls = LauncherFlow.openNext(home);
		((TabPageIndicator) calls.findViewById(R.id.call_list_tab_indicator)).getCurTabView(1).performClick(); // Call me
		LauncherFlow.idle(2);
		// find skips hidden views, so only the button on the visible Call me page is tapped.
		find(calls.getWindow().getDecorView(), R.id.btnAdd).performClick();
		LauncherFlow.idle(1);
		Activity chooser = LauncherFlow.openNext(calls);
		// The lady is looked up by her ID instead of being picked from a list.
		chooser.findViewById(R.id.tvFindById).performClick();
		((EditText) chooser.findViewById(R.id.etId)).setText("P580001");
		chooser.findViewById(R.id.btnContinue).performClick();
		LauncherFlow.idle(1);
		Activity edit = LauncherFlow.openNext(chooser);
		edit.findViewById(R.id.viewCountry).performClick();
		pick(0);
		edit.findViewById(R.id.viewTimeZone).performClick();
		pick(0);
		LauncherFlow.draw(edit, "callme_edit");

		// Picking row 0 in the country dialog gives United States.
		assertEquals("United States", ((ViewPreBidSelectInput) edit.findViewById(R.id.viewCountry)).getTvContent().getText().toString());
		// With both country and time zone chosen, Submit is enabled.
		assertTrue(edit.findViewById(R.id.btnSubmit).isEnabled());
	}

	/** Taps the row of the single-choice dialog shown last. */
	static void pick(int row) {
		// getChildAt counts only the rows currently laid out, so row must be on screen.
		ListView list = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		list.performItemClick(list.getChildAt(row), row, row);
	}

	static ListView listIn(View view) {
		// Searches depth first and returns the first ListView found, or null. The loop condition
		// stops it from descending into a ListView's own rows.
		for (int i = 0; view instanceof ViewGroup && !(view instanceof ListView) && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = listIn(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return view instanceof ListView ? (ListView) view : null;
	}

	static TextView find(View root, int id) {
		// A hidden view never matches, and hidden groups are not searched. The matching view must
		// be a TextView, or the cast throws.
		if (root.getId() == id && root.getVisibility() == View.VISIBLE) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

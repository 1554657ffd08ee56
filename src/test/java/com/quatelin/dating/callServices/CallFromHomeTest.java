package com.quatelin.dating.callServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.dial.CallMeEndActivity;
import com.quatelin.dating.livechat.ChatFromHomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import serverstub.Backend;

/**
 * Calling a lady from her card on Home: the call-centre step shows the centre's number and the call's
 * code, the call-me step dials the member's verified phone and ends on the call-ended screen; Home's
 * Love Call lists the member's scheduled-call requests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CallFromHomeTest {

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
		assertEquals("127001", ((TextView) step1.findViewById(R.id.tv_cc_num)).getText().toString());
		assertTrue(((TextView) step1.findViewById(R.id.tv_c_id)).getText().toString().matches("CC\\d+#"));

		step1.findViewById(R.id.btn_got_it).performClick();
		step1.findViewById(R.id.rl_call_me).performClick();
		LauncherFlow.idle(2);
		LauncherFlow.draw(step1, "call_me_step1");
		assertEquals("1 212 5550100", ((TextView) step1.findViewById(R.id.tv_phone_num)).getText().toString());
		step1.findViewById(R.id.btn_call).performClick();
		Activity dialing = null;
		for (int i = 0; i < 10 && dialing == null; i++) {
			LauncherFlow.idle(1);
			dialing = LauncherFlow.openNext(step1);
		}
		// the dialing screen asks every five seconds whether the call has ended
		Activity end = null;
		for (int i = 0; i < 40 && end == null; i++) {
			Thread.sleep(250);
			LauncherFlow.idle(1);
			end = LauncherFlow.openNext(dialing);
		}
		LauncherFlow.draw(end, "call_me_end");

		assertTrue(end instanceof CallMeEndActivity);
		assertEquals(1, Backend.get().instantCalls.size());
	}

	@Test
	public void scheduledCallRequestIsListed() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		Backend.Member member = Backend.get().session.member;
		Backend.get().loveCallRequests.add(Backend.get().store("emf", member.manId, "P580001", "Can we talk on Sunday at 8 pm?", 1.0));
		home.findViewById(R.id.llLoveCall).performClick();
		Activity calls = LauncherFlow.openNext(home);
		LauncherFlow.idle(3);
		LauncherFlow.draw(calls, "scheduled_calls");

		TextView requested = find(calls.getWindow().getDecorView(), R.id.tv_schedule_call_time_desc);
		assertEquals("Anna", ((TextView) ((View) requested.getParent()).findViewById(R.id.tv_name)).getText().toString());
	}

	static TextView find(View root, int id) {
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

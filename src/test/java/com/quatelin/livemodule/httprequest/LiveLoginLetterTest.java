/*
 * Checks that a Backend login token reaches the live login and that a paid letter sent after it
 * shows up in the outbox. The auth token request is idled on its own first, since its sid and
 * token feed DoLogin. The login, the letter and the outbox query are then queued together and
 * delivered by one idle, with their callbacks appending to results in request order.
 */
package com.quatelin.livemodule.httprequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quatelin.livemodule.httprequest.RequestJniLoiLetter.LetterCommsumeType;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter.LetterTag;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter.LetterType;
import com.quatelin.livemodule.httprequest.item.LetterOrLoiListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import serverstub.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveLoginLetterTest {

	@Before
	public void setUp() {
		Backend.reset();
	}

	@Test
	public void liveLoginOnTheDatingTokenThenALetterSentIsPaidAndInTheOutbox() {
		Backend.Session session = Backend.get().login("member@example.com", "secret1", "device-1");
		String[] auth = new String[2];
		// The auth array carries sid and token out of the callback, because a lambda can only
		// write into an effectively final holder.
		LiveRequestOperator.getInstance().GetAuthToken(41, (isSuccess, errCode, errMsg, sid, authToken) -> {
			auth[0] = sid;
			auth[1] = authToken;
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(session.token, auth[1]);

		List<Object> results = new ArrayList<>();
		RequestJniAuthorization.DoLogin(auth[1], auth[0], "device-1", "1", "model", "maker",
				(isSuccess, errCode, errMsg) -> results.add(isSuccess));
		LiveRequestOperator.getInstance().SendEmf("CV100001", "", "", "Hello Lily", new String[0], LetterCommsumeType.Credit, "",
				false, "", "", 0, false, (isSuccess, errCode, errMsg, emfId) -> results.add(emfId));
		LiveRequestOperator.getInstance().GetLetterBoxList(LetterType.OutBox, LetterTag.All, 1, 10,
				(isSuccess, errCode, errMsg, items) -> results.add(items));
		shadowOf(Looper.getMainLooper()).idle();

		// results holds the login flag, the letter id, then the outbox array. The outbox has
		// exactly the sent letter, addressed to CV100001, and the member's credits read 19.0
		// afterwards.
		assertTrue((Boolean) results.get(0));
		LetterOrLoiListItem[] outbox = (LetterOrLoiListItem[]) results.get(2);
		assertEquals(1, outbox.length);
		assertEquals(results.get(1), outbox[0].letterId);
		assertEquals("CV100001", outbox[0].oppAnchor.anchorId);
		assertEquals(19.0, session.member.credits, 0.001);
	}
}

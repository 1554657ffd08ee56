/*
 * Sends logins through RequestJniAuthorization.Login against the reset Backend and checks each
 * answer. Each answer is stored as success flag, error code, item and whether the callback ran on
 * the main looper. After each call the main looper is drained and exactly one new answer is
 * required. The right password must return the member id and the Backend's current session id. A
 * wrong password and an unknown account must both give the same error code, no item and no session
 * in the Backend.
 */
package com.quatelin.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.quatelin.request.item.LoginItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import serverstub.Backend;

/**
 * The login, as the login screens send it: the account and password reach the server, and the answer
 * comes back on the main thread with the member's id and session, or with the wrong-password code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginRequestTest {

	private final List<Object[]> answers = new ArrayList<>();

	@Before
	public void setUp() {
		Backend.reset();
	}

	private void login(String account, String password) {
		int before = answers.size();
		// Only account and password vary between calls; every other argument is a fixed value.
		RequestJniAuthorization.Login(account, password, "", "device-1", "1", "model", "maker", "af-1", "", false,
				(isSuccess, errno, errmsg, item) -> answers.add(new Object[]{isSuccess, errno, item, Looper.myLooper() == Looper.getMainLooper()}));
		// The answer is only delivered once the main looper is idled; the size check after it
		// catches an answer that is missing or doubled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, answers.size());
	}

	@Test
	public void rightPasswordAnswersTheMembersIdAndANewSession() {
		login("member@example.com", "secret1");

		Object[] answer = answers.get(0);
		assertTrue((Boolean) answer[0]);
		// answer[3] records that the callback ran on the main looper.
		assertTrue((Boolean) answer[3]);
		LoginItem item = (LoginItem) answer[2];
		assertNotNull(item);
		assertEquals("CM100001", item.manid);
		// The returned session id must match the session the Backend now holds.
		assertEquals(Backend.get().session.sessionId, item.sessionid);
	}

	@Test
	public void wrongPasswordOrUnknownAccountAnswersTheWrongPasswordCode() {
		login("member@example.com", "secret2");
		login("nobody@example.com", "secret1");

		for (Object[] answer : answers) {
			assertFalse((Boolean) answer[0]);
			assertEquals("MBCE1001", answer[1]);
			assertNull(answer[2]);
		}
		// Neither failed login leaves a session in the Backend.
		assertNull(Backend.get().session);
	}
}

/*
 * Robolectric shadows that replace the chat clients' native calls with Java stubs. Each call
 * appends its name and some of its arguments to the shared calls list and returns the connected
 * flag. Tests read the list through count and last. Both fields are static and nothing here resets
 * them, so a test that counts calls should clear calls and set connected itself.
 */
package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Test-only shadows of the chat clients: each native records its call and answers sent, unless
 * connected is false.
 */
public class ChatNatives {

	/**
	 * Each entry holds the method name at index 0, followed by whichever arguments that shadow
	 * records.
	 */
	static final List<Object[]> calls = new ArrayList<>();
	static boolean connected = true;

	/**
	 * Returning connected lets a test make every shadowed call report failure by setting it false.
	 */
	static boolean record(Object... call) {
		calls.add(call);
		return connected;
	}

	static int count(String name) {
		int n = 0;
		for (Object[] call : calls) {
			if (call[0].equals(name)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Scans from the end so the most recent matching call is returned; throws AssertionError,
	 * failing the test, when no such call was made.
	 */
	static Object[] last(String name) {
		for (int i = calls.size() - 1; i >= 0; i--) {
			if (calls.get(i)[0].equals(name)) {
				return calls.get(i);
			}
		}
		throw new AssertionError("no call of " + name);
	}

	@Implements(LiveChatClient.class)
	public static class Client {
		@Implementation
		protected static boolean Init(LiveChatClientListener listener, String[] ips, int port) {
			return record("Init");
		}

		@Implementation
		protected static boolean GetTalkList() {
			return record("GetTalkList");
		}

		@Implementation
		protected static boolean SendTextMessage(String userId, String message, boolean illegal, int ticket, int inviteType) {
			// Only the user id, message and ticket are kept; the illegal flag and invite type are
			// not recorded.
			return record("SendTextMessage", userId, message, ticket);
		}
	}

	@Implements(LCCamShareClient.class)
	public static class CamShare {
		@Implementation
		protected static boolean SendInvite(String host, String userId, String sid, String targetId) {
			return record("SendInvite", targetId);
		}

		@Implementation
		protected static boolean Connect(String host, String userId, String userName, String targetId, String inviteId) {
			return record("Connect", targetId, inviteId);
		}

		@Implementation
		protected static boolean Hangup(String targetId, String reason) {
			return record("Hangup", targetId);
		}
	}
}

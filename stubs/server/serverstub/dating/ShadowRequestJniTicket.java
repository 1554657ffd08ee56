package serverstub.dating;

import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniTicket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import serverstub.Backend;

/**
 * Stand-in for the native support-ticket and account-closing calls.
 */
@Implements(RequestJniTicket.class)
public class ShadowRequestJniTicket {

	/** A ticket is stored as a "ticket" message from the member to support. */
	@Implementation
	protected static long AddTicket(int typeId, String title, String message, String filePath, int fromId, OnRequestCallback callback) {
		Backend.Member member = Dating.member();
		if (member == null) {
			return ShadowRequestJniAuthorization.sessionOnly(callback);
		}
		if (title == null || title.trim().isEmpty() || message == null || message.trim().isEmpty()) {
			return Dating.answer(() -> callback.OnRequest(false, Backend.ERR_NOT_FOUND, "A ticket needs a title and a message."));
		}
		Backend.Message ticket = Dating.backend().store("ticket", member.manId, "support", title + "\n" + message, 0);
		if (filePath != null && !filePath.isEmpty()) {
			ticket.attachments.add(filePath);
		}
		return Dating.answer(() -> callback.OnRequest(true, Dating.OK, ""));
	}

	/** Closing the account needs its password; the member is removed and the session ends. */
	@Implementation
	protected static long DeleteTicketAccount(String password, OnRequestCallback callback) {
		Backend backend = Dating.backend();
		Backend.Member member = Dating.member();
		if (member == null) {
			return ShadowRequestJniAuthorization.sessionOnly(callback);
		}
		if (!member.password.equals(password)) {
			return Dating.answer(() -> callback.OnRequest(false, Backend.ERR_LOGIN, "The password is wrong."));
		}
		synchronized (backend) {
			backend.members.remove(member);
		}
		backend.logout();
		return Dating.answer(() -> callback.OnRequest(true, Dating.OK, ""));
	}
}

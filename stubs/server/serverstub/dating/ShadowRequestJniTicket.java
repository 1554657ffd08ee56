package serverstub.dating;

import com.quatelin.request.OnGetTicketDetailCallback;
import com.quatelin.request.OnGetTicketListCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniTicket;
import com.quatelin.request.item.TicketContentItem;
import com.quatelin.request.item.TicketDetailItem;
import com.quatelin.request.item.TicketListItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import serverstub.Backend;

/**
 * Stand-in for the native support-ticket and account-closing calls. Support answers a ticket with
 * "ticketReply" messages from "support" to the ticket's id; reading the ticket reads them.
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

	private static String title(Backend.Message ticket) {
		return ticket.body.split("\n", 2)[0];
	}

	private static String text(Backend.Message ticket) {
		String[] parts = ticket.body.split("\n", 2);
		return parts.length > 1 ? parts[1] : "";
	}

	private static List<Backend.Message> replies(Backend.Message ticket) {
		return Dating.backend().messages("ticketReply", "support", ticket.id);
	}

	/** The member's ticket with an answer he has not read, which he is asked to read at login; "" when none. */
	static String unreadTicket(Backend.Member member) {
		for (Backend.Message ticket : Dating.backend().messages("ticket", member.manId, "support")) {
			for (Backend.Message reply : replies(ticket)) {
				if (!reply.read) {
					return ticket.id;
				}
			}
		}
		return "";
	}

	@Implementation
	protected static long GetTicketList(int pageIndex, int pageSize, OnGetTicketListCallback callback) {
		Backend.Member member = Dating.member();
		if (member == null) {
			return Dating.answer(() -> callback.OnGetTicketList(false, Backend.ERR_NO_SESSION, Dating.noSession(), pageIndex, pageSize, 0, null));
		}
		List<Backend.Message> tickets = new ArrayList<>(Dating.backend().messages("ticket", member.manId, "support"));
		Collections.reverse(tickets);
		List<TicketListItem> items = new ArrayList<>();
		for (Backend.Message ticket : Dating.page(tickets, pageIndex, pageSize)) {
			TicketListItem item = new TicketListItem();
			item.ticketId = ticket.id;
			item.title = title(ticket);
			item.addDate = (int) ticket.time;
			for (Backend.Message reply : replies(ticket)) {
				item.unreadNum += reply.read ? 0 : 1;
			}
			items.add(item);
		}
		TicketListItem[] list = items.toArray(new TicketListItem[0]);
		return Dating.answer(() -> callback.OnGetTicketList(true, Dating.OK, "", pageIndex, pageSize, tickets.size(), list));
	}

	@Implementation
	protected static long GetTicketDetail(String ticketId, OnGetTicketDetailCallback callback) {
		Backend.Member member = Dating.member();
		if (member == null) {
			return Dating.answer(() -> callback.OnGetTicketDetail(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		Backend.Message ticket = Dating.backend().findMessage(ticketId == null ? "" : ticketId);
		if (ticket == null || !"ticket".equals(ticket.kind) || !ticket.fromId.equals(member.manId)) {
			return Dating.answer(() -> callback.OnGetTicketDetail(false, Backend.ERR_NOT_FOUND, Dating.notFound("ticket"), null));
		}
		List<TicketContentItem> contents = new ArrayList<>();
		contents.add(new TicketContentItem(member.firstName, text(ticket), (int) ticket.time, Dating.array(ticket.attachments)));
		for (Backend.Message reply : replies(ticket)) {
			reply.read = true;
			contents.add(new TicketContentItem("Customer Service", reply.body, (int) reply.time, Dating.array(reply.attachments)));
		}
		TicketDetailItem item = new TicketDetailItem();
		item.ticketId = ticket.id;
		item.title = title(ticket);
		item.contentList = contents.toArray(new TicketContentItem[0]);
		return Dating.answer(() -> callback.OnGetTicketDetail(true, Dating.OK, "", item));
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

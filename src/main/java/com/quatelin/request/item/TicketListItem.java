/*
 * Ticket summary with an unread count and an int add date, set by field writes.
 */
package com.quatelin.request.item;

public class TicketListItem {
	public String ticketId;
	public String title;
	public int unreadNum;
	public int addDate;

	public TicketListItem() {
	}
}

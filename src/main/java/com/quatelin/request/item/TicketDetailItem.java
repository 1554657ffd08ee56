/*
 * Ticket id, title and TicketContentItem array, filled only by direct field writes.
 */
package com.quatelin.request.item;

public class TicketDetailItem {
	public String ticketId;
	public String title;
	public TicketContentItem[] contentList;

	public TicketDetailItem() {
	}
}

/*
 * Holds one message in a ticket: sender name, text, an int send date and an array of file strings,
 * each stored as passed.
 */
package com.quatelin.request.item;

public class TicketContentItem {
	public String fromName;
	public String message;
	public int sendDate;
	public String[] fileList;

	public TicketContentItem() {
	}

	public TicketContentItem(String fromName, String message, int sendDate, String[] fileList) {
		this.fromName = fromName;
		this.message = message;
		this.sendDate = sendDate;
		this.fileList = fileList;
	}
}

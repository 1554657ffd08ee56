/*
 * Holds received messages, including auto-invite messages built here, and hands out the newest one
 * from a sender whose chat type is Other, first dropping messages older than 180 seconds. Public
 * methods lock the queue, and UserManager supplies each sender's chat type.
 */
package com.quatelin.livechat;

import java.util.ArrayList;
import java.util.List;

public class PendingMessageQueue {

	private final long expirySeconds = 180; // 3 minutes
	
	private List<LCMessageItem> messages;

	private UserManager userManager;
	
	public PendingMessageQueue(UserManager userManager)
	{
		this.messages = new ArrayList<LCMessageItem>();
		this.userManager = userManager;
		
	}
	
	/**
	 * Called only from the synchronized pollOtherMessage; the index advances only when a message
	 * is kept, since removal shifts the rest left. With createTime 1000, a message is kept at now
	 * 1180 and removed at 1181.
	 */
	private void removeExpired()
	{
		int index = 0;
		while (index < this.messages.size())
		{
			LCMessageItem message = this.messages.get(index);
			int now = (int)(System.currentTimeMillis()/1000);
			if (message.createTime + this.expirySeconds < now)
			{
				this.messages.remove(index);
			}
			else
			{
				index++;
			}
		}		
	}

	
	/**
	 * 清除列表中信息
	 */
	public synchronized void clearMessages() {
		if(messages != null) {
			messages.clear();
		}
	}
		
	public synchronized LCMessageItem pollOtherMessage()
	{
		removeExpired();
        
		LCMessageItem message = null;

        if (this.messages.size() > 0)
        {        
        	// Scans from the end so the most recently added match is taken; returns null when none
        	// matches.
        	for (int i = this.messages.size() -1 ; i >= 0; i--)
        	{
        		LCMessageItem msgItem = this.messages.get(i);
        		if (this.userManager.getUserItem(msgItem.fromId).chatType == LCUserItem.ChatType.Other)
        		{
        			this.messages.remove(i);
        			message = msgItem;
        			break;
        		}
        	}
        }
        
        return message;
	}
	
	
	public synchronized void addAutoInviteMessage(int fromId, LCAutoInviteItem inviteItem, String msg)
	{
		if (inviteItem != null)
		{
	        LCMessageItem msgItem = new LCMessageItem();
	        msgItem.init(fromId, LCMessageItem.SendType.Recv, inviteItem.womanId, inviteItem.manId, "", LCMessageItem.StatusType.Finish);
	        
	        LCTextItem contentItem = new LCTextItem();
	        contentItem.init(msg, LCMessageItem.SendType.Recv);
	        msgItem.setTextItem(contentItem);
	        msgItem.setAutoInviteItem(inviteItem);

	        
			this.messages.add(msgItem);
		}
	}
}

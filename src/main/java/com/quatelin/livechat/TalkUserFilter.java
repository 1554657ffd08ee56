/*
 * Keeps two replaceable sets of user ids, one from talk-user items and one from plain id strings,
 * and answers whether a given id appears in either; all public methods lock the same instance.
 */
package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatTalkUserListItem;

import java.util.ArrayList;

/**
 * Filter管理
 *
 */
public class TalkUserFilter {

	private ArrayList<LiveChatTalkUserListItem> userItems = null;
	private ArrayList<String> userIds = null;
	
	public TalkUserFilter() {
		
		this.userItems = new ArrayList<LiveChatTalkUserListItem>();
		this.userIds = new ArrayList<String>();
	}
	
	
	public synchronized boolean containsUserId(String userId) {
		
		boolean contains = false;
		
		
		for (LiveChatTalkUserListItem item : userItems) {
			// compareTo returning 0 means an exact, case-sensitive string match.
			if (item.userId.compareTo(userId) == 0) {
				contains = true;
			}
		}
		
		// Plain ids are searched only when no item matched.
		if (!contains) {
        	for (String id : userIds) {
                if (id.compareTo(userId) == 0) {
                    contains = true;
                }
            }
		}
        
        
        return contains;
    
	}
	
	
	public synchronized void setUserItems(LiveChatTalkUserListItem[]  items)
	{
		// Clears first, so each call replaces the whole list rather than adding to it.
		this.userItems.clear();
		
		
		for (int i=0; i<items.length; i++) {
			
			this.userItems.add(items[i]);
		}
		
	}
	
	
	public synchronized void setUserIds(String[]  ids)
	{
		this.userIds.clear();
		
		
		for (int i=0; i<ids.length; i++) {
			
			this.userIds.add(ids[i]);
		}
		
	}
	
}

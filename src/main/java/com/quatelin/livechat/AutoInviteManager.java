/*
 * Decides whether to send an automatic invite for a woman id and, if so, sends one of her enabled
 * custom templates through LiveChatManager2. requestAutoInvite throttles the call, records the
 * invite in pendingInvites and asks LiveChatClient for the lady's conditions. onLadyCondition
 * checks them against the current talk user and requests her templates, and onCustomTemplate takes
 * the pending item out and sends a randomly chosen template. A failed step removes the pending
 * entry so the same woman id can be requested again, and nothing is matched or requested until
 * setTalkUser has supplied a non-null user.
 */
package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.jni.LiveChatLadyCondition;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 自动发送Invite管理器
 *
 */
public class AutoInviteManager {
	
	/**
	 * 发送间隔默认时间
	 */
	private final long intervalMillis = 1000;
	
	
    private LiveChatManager2 chatManager;  
	/**
	 * Only setTalkUser with a non-null user turns this on, so while it is true talkUser is not
	 * null.
	 */
	private boolean enabled;
    /**
     * Time of the last condition request; 0 means none yet, which skips the throttle check.
     */
    private long lastInviteMillis;
	
	/**
	 * Invites awaiting the condition and template replies, keyed by woman id; every access locks
	 * on this map.
	 */
	private HashMap<String, LCAutoInviteItem> pendingInvites;
    private Random random;
	
    private LiveChatTalkUserListItem talkUser;
    
	
	public AutoInviteManager(LiveChatManager2 manager) {
		
        this.enabled = false;
        this.chatManager = manager;
        this.lastInviteMillis = 0;
        this.pendingInvites = new HashMap<String, LCAutoInviteItem>();
        this.random = new Random();
        
        
	}
	
	
	/**
	 * Returns false for a null condition or while disabled. Otherwise it applies the marriage,
	 * child and country checks only where their flags are set, stopping at the first failure, then
	 * an inclusive age range: with startAge 30 and endAge 40, age 40 matches and 41 does not.
	 */
	private boolean matchesCondition(LiveChatLadyCondition condition)
	{
		boolean res = false;
		if (condition != null) 
		{
			if (this.enabled) 
			{
				res = true;
				
				
				if (condition.marriageCondition) 
				{
					res = matchesMarriage(condition);
				}
				
				if (res && condition.childCondition) 
				{
					// With noChild set the user must be NoChildren, otherwise Yes; any other
					// childrenType fails both ways.
					res = (condition.noChild && (this.talkUser.childrenType == LiveChatTalkUserListItem.ChildrenType.NoChildren)) || (!condition.noChild && (this.talkUser.childrenType == LiveChatTalkUserListItem.ChildrenType.Yes));
				}
				
				if (res && condition.countryCondition) 
				{
					res = matchesCountry(condition);
				}
				
				
				if (res) 
				{
					int age = this.talkUser.age;
					res = (age >= condition.startAge) && (age <= condition.endAge);
				}
			}
		}
		
		return res;
	}
	
    /**
     * Compares the user's country exactly and case-sensitively with a full name or two-letter
     * code; othercountries matches only a country equal to none of the twelve strings tested
     * above.
     */
    private boolean matchesCountry(LiveChatLadyCondition condition)
    {
        if (condition.unitedstates && (this.talkUser.country.equals("United States") || this.talkUser.country.equals("US")))
        {
            return true;
        }
        else if (condition.canada && (this.talkUser.country.equals("Canada") || this.talkUser.country.equals("CA")))
        {
            return true;
        }
        else if (condition.newzealand && (this.talkUser.country.equals("New Zealand") || this.talkUser.country.equals("NZ")))
        {
            return true;
        }
        else if (condition.australia && (this.talkUser.country.equals("Australia") || this.talkUser.country.equals("AU")))
        {
            return true;
        }
        else if (condition.unitedkingdom && (this.talkUser.country.equals("United Kingdom") || this.talkUser.country.equals("GB")))
        {
            return true;
        }
        else if (condition.germany && (this.talkUser.country.equals("Germany") || this.talkUser.country.equals("DE")))
        {
            return true;
        }
        else if (condition.othercountries && 
                !this.talkUser.country.equals("United States") && !this.talkUser.country.equals("US") &&
                !this.talkUser.country.equals("Canada") && !this.talkUser.country.equals("CA") &&
                !this.talkUser.country.equals("New Zealand") && !this.talkUser.country.equals("NZ") &&
                !this.talkUser.country.equals("Australia") && !this.talkUser.country.equals("AU") &&
                !this.talkUser.country.equals("United Kingdom") && !this.talkUser.country.equals("GB") &&
                !this.talkUser.country.equals("Germany") && !this.talkUser.country.equals("DE"))
        {
            return true;
        }

        return false;
    }
    
    /**
     * True when the user's marryType is one the condition allows; a condition with no marriage
     * flags set matches nothing.
     */
    private boolean matchesMarriage(LiveChatLadyCondition condition)
    {
        if (condition.neverMarried && this.talkUser.marryType == LiveChatTalkUserListItem.MarryType.NeverMarried)
        {
            return true;
        }
        else if (condition.divorced && this.talkUser.marryType == LiveChatTalkUserListItem.MarryType.Disvorced)
        {
            return true;
        }
        else if (condition.widowed && this.talkUser.marryType == LiveChatTalkUserListItem.MarryType.Widowed)
        {
            return true;
        }
        else if (condition.separated && this.talkUser.marryType == LiveChatTalkUserListItem.MarryType.Separated)
        {
            return true;
        }
        else if (condition.married && this.talkUser.marryType == LiveChatTalkUserListItem.MarryType.Married)
        {
            return true;
        }

        return false;
    }
    
    
    /**
     * Returns the removed item, or null when the woman id was not pending.
     */
    private LCAutoInviteItem removePendingInvite(String womanId)
    {
    	LCAutoInviteItem item = null;
        synchronized (this.pendingInvites) {
            if (this.pendingInvites.containsKey(womanId)) {
                item = this.pendingInvites.remove(womanId);
            }
        }
        return item;
    	
    }
    
    private void sendInvite(LCAutoInviteItem item, String inviteMsg)
    {
        if (item != null)
        {
            this.chatManager.sendAutoInviteMessage(item, inviteMsg);
        }
    }
    
    
	/**
	 * Keeps each item whose key at the same index is true, e.g. {a,b,c} with {true,false,true}
	 * gives [a,c]; null arrays or unequal lengths give an empty list.
	 */
	private List<String> selectItems(String[] items, boolean[] keys) 
	{
		List<String> array = new ArrayList<String>();
		
    	if (items != null && keys != null && items.length == keys.length) 
    	{
        	for (int i = 0; i < items.length; i++) 
        	{
        	    if (keys[i]) 
        	    {
        			array.add(items[i]);
        		}
        	}
    	}
    	
    	return array;
	}

	
	
	
	// callback
	
	
    public void onLadyCondition(LiveChatClientListener.LiveChatErrType errType, String errMsg,
    		String womanId, LiveChatLadyCondition ladyCondition)
    {
        // Short-circuiting means templates are requested only after a successful reply whose
        // condition matches; if any part is false the pending invite is dropped here, otherwise it
        // stays until onCustomTemplate.
        boolean requestCustomTemplate = (errType == LiveChatClientListener.LiveChatErrType.Success) &&
                matchesCondition(ladyCondition) &&
                LiveChatClient.GetLadyCustomTemplate(womanId);
        if (!requestCustomTemplate)
        {
            removePendingInvite(womanId);
        }
    }
    
    
    public void onCustomTemplate(LiveChatClientListener.LiveChatErrType errType, String errMsg,
    		String womanId, String[] customTemplateArray, boolean[] customTemplateStateArray)
    {
    	// The entry is removed whatever the reply, so a new request for this woman can follow;
    	// with no pending item sendInvite does nothing.
    	LCAutoInviteItem item = removePendingInvite(womanId);
    	
        List<String> selectedItems = selectItems(customTemplateArray, customTemplateStateArray);
        if (selectedItems.size() > 0)
        {
        	
            // One enabled template is picked uniformly at random and sent as the invite text.
            String customTemplate = selectedItems.get(this.random.nextInt(selectedItems.size()));
            sendInvite(item, customTemplate);
        }
    }
	
	

    
    public void requestAutoInvite(String womanId, String manId, String inviteMsg)
    {
        if (!this.enabled)
        	return;
        
        // Example: a last request at 5000 ms and now 5800 ms gives 6000 > 5800, so the call is
        // dropped; at 6000 ms it goes through.
        if (this.lastInviteMillis != 0 && (this.lastInviteMillis + this.intervalMillis) > System.currentTimeMillis())
        {
            //too frequently to send invite
            return;
        }
        
        
        LCAutoInviteItem item = new LCAutoInviteItem(womanId, manId, inviteMsg);
        
        boolean startRequest = false;
        synchronized (this.pendingInvites)
        {
            
            // A woman id already pending is not requested again, and the throttle time stays
            // unchanged.
            if (!this.pendingInvites.containsKey(womanId))
            {
                this.pendingInvites.put(womanId, item);
                startRequest = true;
                
            }
            
            
        }
        
        if (startRequest)
        {
            this.lastInviteMillis = System.currentTimeMillis();
            boolean requestCustomTemplate = LiveChatClient.GetLadyCondition(womanId);
            // On a false return the entry is removed so the woman id is not left pending.
            if (!requestCustomTemplate)
            {
                removePendingInvite(womanId);
            }
        }
    }
    
    
    
    /**
     * A null user is ignored, leaving the previous user and enabled state as they were.
     */
    public void setTalkUser(LiveChatTalkUserListItem  talkUser)
    {
        if (talkUser != null)
        {
            this.talkUser = talkUser;
            this.enabled = true;
        }
    }
    
}

/*
 * Collects two lists that arrive separately, contact lady IDs and invite items, and once both are
 * present splits the invites into those whose lady is already a contact and those who are not.
 * Each setter keeps only its first non-null array until reset, and whichever list arrives second
 * runs compareInviteList, which calls onInContact for each match and then onCompareFinish with the
 * unmatched invites. The listener must be set before the second list arrives to receive these
 * callbacks.
 */
package com.quatelin.livechat;

import com.quatelin.baselibs.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LCMyInviteInContactFilter {

	public interface OnCompareListener{
		 void onInContact(String ladyId, String sessionId);
		 void onCompareFinish(List<LCMyInviteItem> notInContactList);
	}

	private OnCompareListener listener;
	
	private boolean contactListLoaded = false;
	private boolean inviteListLoaded = false;
	
	private List<String> contactLadyIds;
	private List<LCMyInviteItem> inviteItems;
	
	/**
	 * Filled only by compareInviteList and handed out by reference through getNotInContactList, so
	 * the list a listener receives is emptied by a later reset.
	 */
	private List<LCMyInviteItem> notInContactItems;
	
	public LCMyInviteInContactFilter(){
		contactLadyIds = new ArrayList<String>();
		inviteItems = new ArrayList<LCMyInviteItem>();
		notInContactItems = new ArrayList<LCMyInviteItem>();
	}
	
	public void reset(){
		contactLadyIds.clear();
		inviteItems.clear();
		notInContactItems.clear();
		
		contactListLoaded = false;
		inviteListLoaded = false;
	}
	
	public void setListener(OnCompareListener listener){
		this.listener = listener;
	}
	
	public void setContactList(String[] contactLadyIdArray){
		// Arrays passed after the first loaded one are ignored until reset, so a newer contact
		// list cannot replace a loaded one.
		if(!contactListLoaded && null != contactLadyIdArray){
			contactLadyIds.clear();
			for(String contactLadyId : contactLadyIdArray){
				contactLadyIds.add(contactLadyId);
			}
			this.contactListLoaded = true;
			Log.i("Jagger","LCMyInviteInContactFilter->setTheFirstContactList:" + contactLadyIds.size());
			
			if(inviteListLoaded){
				compareInviteList();
			}
		}
	}
	
	public synchronized void setInviteListData(LCMyInviteItem[] inviteArray){
		if(!inviteListLoaded && null != inviteArray){
			inviteItems.clear();
			for(LCMyInviteItem inviteItem : inviteArray){
				Log.i("Jagger","LCMyInviteInContactFilter->setTheFirstContactList ladyId:" + inviteItem.mLadyId + ",time:" + inviteItem.mTime);
				inviteItems.add(inviteItem);
			}
			this.inviteListLoaded = true;
			Log.i("Jagger","LCMyInviteInContactFilter->setMyInviteListData:" + inviteItems.size());
			
			if(contactListLoaded){
				compareInviteList();
			}
		}
	}
	
	/**
	 * Appends to notInContactItems without clearing it first. Example: invites for ladies A and B
	 * with contacts [B] calls onInContact(B, B's session) once and then onCompareFinish with [A].
	 */
	private synchronized void compareInviteList(){
		
		//遍历邀请列表，判断邀请用户是否在聊
		for(LCMyInviteItem inviteItem : inviteItems){
			boolean isInContact = false;
			Log.i("Jagger","LCMyInviteInContactFilter->compare inviteListLady:" + inviteItem.mLadyId + ",online:" + inviteItem.mIsOnline);
			
			for(String contactLadyId : contactLadyIds){
				if(inviteItem.mLadyId.equals(contactLadyId)){
					isInContact = true;
					Log.i("Jagger","LCMyInviteInContactFilter->compare 排重:" + contactLadyId);
					if(null != listener){
						listener.onInContact(contactLadyId, inviteItem.mSessionId);
					}
					break;
				}
			}
			
			//邀请好友不在已在聊名单中
			if(!isInContact){
				notInContactItems.add(inviteItem);
			}
		}
		
		//通知聊天好友过滤完毕 
		if(null != listener){
			listener.onCompareFinish(getNotInContactList());
		}
		Log.i("Jagger","LCMyInviteInContactFilter->compare:" + notInContactItems.size());
	}
	
	public List<LCMyInviteItem> getNotInContactList(){
		return notInContactItems;
	}
	
	/**
	 * Linear scan over the stored contact IDs; it returns false before any contact list is loaded
	 * or after reset.
	 */
	public boolean isInMyContactList(String ladyId){
		boolean isInMyContactList = false;
		for(String contactLadyId : contactLadyIds){
			if(contactLadyId.equals(ladyId)){
				isInMyContactList = true;
				break;
			}
		}
		Log.i("Jagger","LCMyInviteInContactFilter->isInMyContactList 是否属于在聊:" + isInMyContactList);
		return isInMyContactList;
	}
}

/*
 * Serializable record of one chat invite from a lady, with profile fields, a message hint, a last
 * time and an unread count, plus a shared comparator that orders invites for display. The
 * no-argument constructor marks lasttime as a server time that needs converting, while the full
 * constructor does not; getLastUpdateTime applies that conversion through LCMessageItem. The
 * comparator looks up each lady's LCUserItem through the LiveChatManager singleton.
 */
package com.quatelin.livechat;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Comparator;

public class LCMyInviteItem implements Serializable {
	
	private static final long serialVersionUID = -1085480325881302386L;
	
	public String mLadyId;
	public String mManId;
	public String mSessionId;
	public int mRemainTime;
	public int mTime;
	public boolean mIsInChat;
	public boolean mIsFav;
	public boolean mIsVideo;
	public String mFirstName;
	public String mPhotoUrl;
	public int mAge;
	public boolean mIsBirthday;
	public boolean mIsOnline;
	public boolean mIsCamOpen;
	
	public boolean needSynSystemTime;

	public String msgHint;
	public int lasttime;
	public int unreadCount;

	/**
	 * Returns lasttime as stored when needSynSystemTime is false, otherwise the value
	 * GetLocalTimeWithServerTime derives from it.
	 */
	public int getLastUpdateTime(){
		return this.needSynSystemTime ? LCMessageItem.GetLocalTimeWithServerTime(this.lasttime) : this.lasttime;
	}	

	public LCMyInviteItem(){
		mLadyId = "";
		mManId = "";
		mSessionId = "";
		mRemainTime = 0;
		mTime = 0;
		mIsInChat = false;
		mIsFav = false;
		mIsVideo = false;
		mFirstName = "";
		mPhotoUrl = "";
		mAge = 0;
		mIsBirthday = false;
		needSynSystemTime = true;

		msgHint = "";
		lasttime = 0;
		unreadCount = 0;
	}
	
	public LCMyInviteItem(String ladyId, String manId, String sessionId,
			int remainTime,int inviteTime, boolean isInChat,boolean isFavorites,boolean isVideo,
					String firstName,String photoURL,int age,boolean isBirthday,boolean isOnline,boolean isCamOpen) {
		this.needSynSystemTime = false;
		mLadyId = ladyId;
		mManId = manId;
		mSessionId = sessionId;
		mRemainTime = remainTime;
		mTime = inviteTime;
		mIsInChat = isInChat;
		mIsFav = isFavorites;
		mIsVideo = isVideo;
		mFirstName = firstName;
		mPhotoUrl = photoURL;
		mAge = age;
		mIsBirthday = isBirthday;
		mIsOnline = isOnline;
		mIsCamOpen = isCamOpen;

		msgHint = "";
		lasttime = 0;
		unreadCount = 0;
	}

	private static Comparator<LCMyInviteItem> comparator;

	/**
	 * Built on the first call and reused on every later call.
	 */
	public static Comparator<LCMyInviteItem> getComparator (){
		if (comparator == null) {
			comparator = new Comparator<LCMyInviteItem>() {

				@Override
				public int compare(LCMyInviteItem o1, LCMyInviteItem o2) {
					LCUserItem mUserItem1 =  LiveChatManager.getInstance().getUserItem(o1.mLadyId);
					LCUserItem mUserItem2 =  LiveChatManager.getInstance().getUserItem(o2.mLadyId);
					//排序优先级：在线、在聊、有消息提示、邀请时间倒序
					if(o1.mIsOnline == o2.mIsOnline){
						if(mUserItem1.isInSession()== mUserItem2.isInSession()){
							if(TextUtils.isEmpty(o1.msgHint)==TextUtils.isEmpty(o2.msgHint)){
								if(o1.mTime == o2.mTime){
									return 0;
								}else if(o1.mTime > o2.mTime){
									return -1;
								}
							}else{
								if(!TextUtils.isEmpty(o1.msgHint)){
									return -1;
								}
							}
						}else{
							if(mUserItem1.isInSession()){
								return -1;
							}
						}
					}else{
						if(o1.mIsOnline){
							return -1;
						}
					}
					return 1;
				}

			};
		}

		return comparator;
	}
}

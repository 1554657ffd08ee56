/*
 * Carries the summary of one say-hi, a subset of the detail item's fields without age, background,
 * message or send date. The reply state is mapped from an int ordinal.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniSayHi.SayHiEmfReplyType;

/**
 * sayhi item模型
 */
public class SayHiItem{

	public SayHiItem(){}

	public SayHiItem(String _sayHiId, String _womanId, String _firstName, int _emfReply, int _unreadNum, int _responseNum, String _photoURL){
		sayHiId = _sayHiId;
		womanId = _womanId;
		firstName = _firstName;
		// Same ordinal mapping as the detail item: an out-of-range value like -1 becomes Unreply
		// rather than throwing.
		if(_emfReply >=0 && _emfReply < SayHiEmfReplyType.values().length) {
			emfReply = SayHiEmfReplyType.values()[_emfReply];
		}else{
			emfReply = SayHiEmfReplyType.Unreply; 
		}
		
		unreadNum = _unreadNum;
		responseNum = _responseNum;
		photoURL = _photoURL;
	}
	
	public String sayHiId;				//SayHi 邮件id
	public String womanId;				//女士id
	public String firstName;			//女士名字	
	public SayHiEmfReplyType emfReply;	//回复状态
	public int unreadNum;				//未读邮件数
	public int responseNum;				//sayhi回复邮件数，如果 >=1 表示有回复
	public String photoURL;				//图床头像连接	
}

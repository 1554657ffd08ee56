/*
 * Holds one say-hi message together with the sender's profile fields. It is built either empty,
 * for filling field by field, or all at once by the full constructor. The reply state arrives as
 * an int and becomes a SayHiEmfReplyType by ordinal position.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniSayHi.SayHiEmfReplyType;

/**
 * SayHi详情Item
 */
public class SayHiDetailItem{

	public SayHiDetailItem(){
	}
	public SayHiDetailItem(String _sayHiId, String _womanId, String _firstName,
						   int _age, String _bgPic, String _msg, int _emfReply, int _unreadNum,
						   int _responseNum, String _photoURL, String _sendDate){
		sayHiId = _sayHiId;
		womanId = _womanId;
		firstName = _firstName;
		age = _age;
		bgPic = _bgPic;
		msg = _msg;
		
		// An int outside 0..values().length-1, such as -1, would throw on the array index, so it
		// falls back to Unreply instead.
		if(_emfReply >=0 && _emfReply < SayHiEmfReplyType.values().length) {
			emfReply = SayHiEmfReplyType.values()[_emfReply];
		}else{
			emfReply = SayHiEmfReplyType.Unreply; 
		}
		
		unreadNum = _unreadNum;
		responseNum = _responseNum;
		photoURL = _photoURL;
		sendDate = _sendDate;
	}
	
	public String sayHiId;		//SayHi 邮件id
	public String womanId;		//女士id
	public String firstName;	//女士名字	
	public int age;				//年龄
	public String bgPic;
	public String msg;			//内容
	public SayHiEmfReplyType emfReply;	//回复状态
	public int unreadNum;		//未读邮件数
	public int responseNum;		//sayhi回复邮件数，如果 >=1 表示有回复
	public String photoURL;		//图床头像连接	
	public String sendDate;		//发送时间
}

/*
 * Describes why a say-hi send failed. The failure code is mapped from an int ordinal into
 * SayHiSendFailType, and the other fields are stored as given.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniSayHi.SayHiSendFailType;

/**
 * 发送sayhi的详细定义
 */
public class SayHiSendFailItem {

	public SayHiSendFailItem(){}
	public SayHiSendFailItem(int _failCode, String _failMsg, String _sayHiId, String _submitDate, boolean _isFavorite) {

		// Any code outside the enum's ordinal range, for example a negative one, maps to Unknow.
		if(_failCode >= 0 && _failCode < SayHiSendFailType.values().length){
			failCode = SayHiSendFailType.values()[_failCode];
		}else {
			failCode = SayHiSendFailType.Unknow;
		}

		failMsg = _failMsg;
		sayHiId = _sayHiId;
		submitDate = _submitDate;
		isFavorite = _isFavorite;
	}

	public SayHiSendFailType failCode;	//错误码
	public String failMsg;				//错误信息
	public String sayHiId;				//SayHi 邮件id
	public String submitDate;			//服务器提交时间
	public boolean isFavorite;			//收藏状态
}

/*
 * Pairs a send-permission status, decoded from an int ordinal, with a SayHiSendFailItem holding
 * failure details.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniSayHi.SayHiSendCanType;

/**
 * SayHi获取发送权限详细定义
 */
public class SayHiSendInfoItem {

	public SayHiSendInfoItem(){}
	public SayHiSendInfoItem(int _sendCanType, SayHiSendFailItem _failDate){

		// An out-of-range status ordinal defaults to CanSend, not to a failure state.
		if(_sendCanType >= 0 && _sendCanType < SayHiSendCanType.values().length ){
			status = SayHiSendCanType.values()[_sendCanType];
		}else{
			status = SayHiSendCanType.CanSend;
		}

		failDate = _failDate;
	}

	public SayHiSendCanType status;		//权限状态
	public SayHiSendFailItem failDate;	//错误详情
}

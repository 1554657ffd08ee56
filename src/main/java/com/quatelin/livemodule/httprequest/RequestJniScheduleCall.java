package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSCallMeAutorizationListType;
import com.quatelin.livemodule.httprequest.item.LSCallMeTimeType;
import com.quatelin.livemodule.httprequest.item.LSPhoneActionType;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;

/***
 * 预约电话相关接口调用类
 * 
 *
 */
public class RequestJniScheduleCall {
	
	/**
	 * 获取支持到主播电话号码列表（只获取支持call me的）
	 * @param listener
	 * @return
	 */
	public static native long GetPhoneList(OnGetPhoneListCallback listener);
	
	/**
	 * 预约马上电话
	 * @param phoneid		预约电话ID
	 * @param listener
	 * @return
	 */
	public static native long SendInstantCall(String phoneid, OnSendInstantCallCallback listener);

	/**
	 * 校验Call me授权
	 * @param callID 预约电话ID
	 * @param listener
	 * @return
	 */
	public static native long CheckAddCallMeAuthorization(String callID, OnCheckAddCallMeAuthorizationCallback listener);
	
	/**
	 * This method is private and is reached only through the public overload below, which turns
	 * phoneType and daytimeType into ordinals. Arguments match by position, so the overload's
	 * countryCode arrives here as callingCode.
	 */
	private static native long SetCallMeAuthorization(String callingCode, String contactid, String scheduleId,
                                                     int  phoneType, int daytimeType, String phoneCountryCode,
                                                     int startTime, int endTime, OnSetCallMeAuthorizationCallback listener);

	/***
	 * 设置主播预约Call Me权限设置
	 * @param countryCode
	 * @param contactId
	 * @param scheduleId
	 * @param phoneType
	 * @param daytimeType
	 * @param phoneCountryCode
	 * @param startTime
	 * @param endTime
	 * @param onSetCallMeAuthorizationCallback
	 * @return
	 */
	public static long SetCallMeAuthorization(String countryCode, String contactId, String scheduleId,
											  LSPhoneType  phoneType, LSCallMeTimeType daytimeType,
											  String phoneCountryCode,
											  int startTime, int endTime, OnSetCallMeAuthorizationCallback onSetCallMeAuthorizationCallback){
		// Only the two enums are converted. startTime, endTime and the string codes pass through
		// untouched, with no range check here.
		return SetCallMeAuthorization(countryCode, contactId, scheduleId, phoneType.ordinal(), daytimeType.ordinal(),
				phoneCountryCode, startTime, endTime, onSetCallMeAuthorizationCallback);
	}

	/***
	 * 取消Call me授权
	 * @param	scheduleId 取消的ID
	 * @param onRemoveCallMeAuthorizationCallback
	 * @return
	 */
	public static native long RemoveCallMeAuthorization(String scheduleId, OnRemoveCallMeAuthorizationCallback onRemoveCallMeAuthorizationCallback);

	/***
	 * 取得Call me权限列表 （主播被邀请过来的权限）
	 * @param lsCallMeType	获取 全部 or 回复拒绝后，重新获取权限列表数据	--- 枚举值
	 * @param pageIndex
	 * @param pageSize
	 * @param onGetCallMeAuthorizationListCallback
	 * @return
	 */
	private static native long GetCallMeAuthorizationList(int  lsCallMeType, int pageIndex, int pageSize, OnGetCallMeAuthorizationListCallback onGetCallMeAuthorizationListCallback);

	public static long GetCallMeAuthorizationList(LSCallMeAutorizationListType lsCallMeType, int pageIndex, int pageSize, OnGetCallMeAuthorizationListCallback onGetCallMeAuthorizationListCallback){
		// lsCallMeType is sent as its ordinal; a null value throws NullPointerException before the
		// request starts.
		return GetCallMeAuthorizationList(lsCallMeType.ordinal(), pageIndex, pageSize, onGetCallMeAuthorizationListCallback);
	}

	/***
	 * 获取单个Call Me 权限(主播被邀请过来的权限) scheduleID返回，才调用
	 * @param scheduleId
	 * @param onGetCallMeAuthorizationDetailCallback
	 * @return
	 */
	public static native long GetCallMeAuthorizationDetail(String scheduleId, OnGetCallMeAuthorizationDetailCallback onGetCallMeAuthorizationDetailCallback);

	
	/**
	 * 获取预约马上列表（马上预约和通过预约列表）
	 * @param addCallType					获取类型
	 * @param pageIndex						
	 * @param pageSize
	 * @param listener
	 * @return
	 */
	private static native long GetScheduledCallList(int addCallType, int pageIndex, int pageSize, OnGetScheduledCallListCallback listener);

	/***
	 * 获取 ScheduleCallList
	 * @param LSAddCallType	输入预约马上列表类型：LSScheduleCallListType 。 Unkown、ScheduleCalls、RequestCalls
	 * @param pageIndex
	 * @param pageSize
	 * @param listener
	 * @return
	 */
	public static long GetScheduledCallList(LSScheduleCallListType LSAddCallType, int pageIndex, int pageSize, OnGetScheduledCallListCallback listener){
		// The ordinals of LSScheduleCallListType, declared below, are Unkown 0, ScheduleCalls 1
		// and RequestCalls 2.
		return GetScheduledCallList(LSAddCallType.ordinal(), pageIndex, pageSize, listener);
	}

	/**
	 * 获取预约马上详情
	 * @param callId		预约、通知id
	 * @param listener
	 * @return
	 */
	public static native long GetScheduledCallDetail(String callId, OnGetScheduledCallDetailCallback listener);
	
	/**
	 * Callme接受预约
	 * @param callId
	 * @param listener
	 * @return
	 */
	public static native long AcceptScheduledCallRequest(String callId, OnAcceptScheduledCallRequestCallback listener);
	
	/**
	 * Callme预约拒绝
	 * @param callId
	 * @param listener
	 * @return
	 */
	public static native long DeclineScheduledRequest(String callId, OnDeclineScheduledRequestCallback listener);
	
	
	/**
	 * 添加预约留言
	 * @param callId
	 * @param strMessage	留言
	 * @param listener
	 * @return
	 */
	public static native long AddScheduledCallMessage(String callId, String strMessage, OnAddScheduledCallMessageCallback listener);

	/**
	 * 屏幕弹出Call me获取是否可以发送电话
	 * @param callId
	 * @param listener
	 * @return
	 */
	public static native long GetCallStatus(String callId, OnGetCallStatusCallback listener);
	
	/**
	 * 电话发送
	 * @param phoneVerifyType
	 * @param phoneNum
	 * @param isClosePageAfterReq
	 * @param listener
	 * @return
	 */
	private static native long MakeCall(int phoneVerifyType, String phoneNum, boolean isClosePageAfterReq, OnMakeCallCallback listener);
	public static long MakeCall(LSPhoneType lsPhoneType, String phoneNum, boolean isClosePageAfterReq, OnMakeCallCallback listener){
		// The native parameter is named phoneVerifyType but receives the LSPhoneType ordinal.
		return MakeCall(lsPhoneType.ordinal(), phoneNum,isClosePageAfterReq, listener);
	}
	
	/**
	 * 手机号发送验证短信
	 * @param strRequestId
	 * @param countryCode
	 * @param phoneNum
	 * @param listener
	 * @return
	 */
	private static native long SendPhoneCode(int phoneSmsRequestCode, int requestType, String strRequestId,
								 String countryCode, String phoneNum, OnSendPhoneCodeCallback listener);
	public static long SendPhoneCode(LSPhoneActionType lsPhoneActionType, LSPhoneType phoneVerifyType, String strRequestId,
									 String countryCode, String phoneNum, OnSendPhoneCodeCallback listener){
		// Both enums become plain ints here, so swapping them in this call would still compile.
		// The action type must go first, into phoneSmsRequestCode, and the phone type second, into
		// requestType.
		return SendPhoneCode(lsPhoneActionType.ordinal(), phoneVerifyType.ordinal(), strRequestId, countryCode, phoneNum, listener);
	}


	/***
	 * 获取国家列表及对应的区号列表
	 * @param listener
	 * @return
	 */
	public static native long GetCountryPhoneCodeList(OnGetCountryPhoneCodeListCallback listener);

	/***
	 * 手机绑定、解绑接口
	 * @param lsActionType
	 * @param lsPhoneType
	 * @param phoneCountryCode
	 * @param smsCode
	 * @param callId
	 * @param fireBaseSrceenName
	 * @param callback
	 * @return
	 */
	private static native long OperatePhoneVerify(int  lsActionType, int lsPhoneType, String phoneCountryCode,
												  String smsCode, String callId, String fireBaseSrceenName,
												  OnRequestCallback callback);
	public static long OperatePhoneVerify(LSPhoneActionType lsActionType, LSPhoneType lsPhoneType, String phoneCountryCode,
										  String smsCode, String callId, String fireBaseSrceenName,
										  OnRequestCallback callback){
		// Same conversion as SendPhoneCode: the action ordinal goes first and the phone-type
		// ordinal second. The remaining strings pass through unchanged.
		return OperatePhoneVerify(lsActionType.ordinal(), lsPhoneType.ordinal(), phoneCountryCode, smsCode, callId,
				fireBaseSrceenName, callback);
	}

	/**
	 * GetScheduledCallList sends these constants by ordinal, so keep their order and add new ones
	 * only at the end.
	 */
	public enum LSScheduleCallListType{
		/** 未知类型*/
		Unkown,
		/** 马上预约列表 */
		ScheduleCalls,
		/** 用户电话邀请列表 */
		RequestCalls
	}
	
}

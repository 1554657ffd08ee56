package com.quatelin.request;

/**
 * JNI层电话服务(LoveCall / CallMe)相关接口
 */
public class RequestJniLoveCall {

	/**
	 * LoveCall列表类型
	 */
	public enum SearchType {
		SCHEDULED,			//已预约
		REQUESTANDDecline	//请求及已拒绝
	}

	/**
	 * CallMe列表类型
	 */
	public enum CallMeListType {
		ToBeConfirmed,			//待确认
		AuthorizedAndDecline	//已授权及已拒绝
	}

	/**
	 * CallMe授权状态
	 */
	public enum CallAuthFlag {
		ToBeCounfirmed,	//待确认
		Confirmed,		//已确认
		Decline			//已拒绝
	}

	/**
	 * CallMe时间类型
	 */
	public enum CallMeTimeType {
		Anytime,	//任意时间
		Appoint		//指定时间
	}

	/**
	 * 电话类型
	 */
	public enum CallPhoneType {
		Mobile,		//手机
		Landline	//座机
	}

	/**
	 * 电话认证状态
	 */
	public enum CallPhoneVerifyStatus {
		Unverify,	//未认证
		Verify		//已认证
	}

	/**
	 * 最近一次使用的电话服务
	 */
	public enum CallLastUsedStatus {
		Never,		//未使用过
		BtnCall		//直接拨打
	}

	/**
	 * 查询LoveCall列表
	 */
	public static long QueryLoveCallList(int pageIndex, int pageSize, SearchType searchType, OnQueryLoveCallListCallback callback) {
		return QueryLoveCallList(pageIndex, pageSize, searchType.ordinal(), callback);
	}
	protected static native long QueryLoveCallList(int pageIndex, int pageSize, int searchType, OnQueryLoveCallListCallback callback);

	/**
	 * 查询女士是否可打电话
	 */
	public static native long QueryLadyCall(String womanId, OnQueryLadyCallCallback callback);

	/**
	 * 检测是否可添加CallMe
	 */
	public static native long CheckCallMeAdd(String womanId, OnCheckCallMeAddCallback callback);

	/**
	 * 查询CallMe拨打状态
	 */
	public static native long CheckCallMeStatus(String callOrderNo, OnCheckCallMeStatusCallback callback);

	/**
	 * CallMe详情
	 * @param orderId	订单id
	 * @param womanId	女士id
	 */
	public static native long GetCallMeDetail(String orderId, String womanId, OnGetCallMeDetailCallback callback);

	/**
	 * CallMe列表
	 */
	public static long GetCallMeList(int pageIndex, int pageSize, CallMeListType listType, OnGetCallMeListCallback callback) {
		return GetCallMeList(pageIndex, pageSize, listType.ordinal(), callback);
	}
	protected static native long GetCallMeList(int pageIndex, int pageSize, int listType, OnGetCallMeListCallback callback);

	/**
	 * 我的电话列表
	 */
	public static native long GetCallPhoneList(OnGetCallPhoneListCallback callback);

	/**
	 * 添加CallMe授权
	 * @param timeZone	时区
	 * @param timeType	时间类型
	 * @param start		开始时间
	 * @param end		结束时间
	 * @param week		星期
	 * @param phoneType	电话类型
	 * @param womanId	女士id
	 */
	public static long AddCallMeAuthrized(String timeZone, CallMeTimeType timeType, int start, int end, String[] week, CallPhoneType phoneType, String womanId,
			OnAddCallMeAuthrizedCallback callback) {
		return AddCallMeAuthrized(timeZone, timeType.ordinal(), start, end, week, phoneType.ordinal(), womanId, callback);
	}
	protected static native long AddCallMeAuthrized(String timeZone, int timeType, int start, int end, String[] week, int phoneType, String womanId,
			OnAddCallMeAuthrizedCallback callback);

	/**
	 * 修改CallMe授权
	 */
	public static long ModifyCallMeAuthrized(String orderId, String timeZone, CallMeTimeType timeType, int start, int end, String[] week, CallPhoneType phoneType,
			OnModifyCallMeAuthrizedCallback callback) {
		return ModifyCallMeAuthrized(orderId, timeZone, timeType.ordinal(), start, end, week, phoneType.ordinal(), callback);
	}
	protected static native long ModifyCallMeAuthrized(String orderId, String timeZone, int timeType, int start, int end, String[] week, int phoneType,
			OnModifyCallMeAuthrizedCallback callback);

	/**
	 * 删除CallMe授权
	 */
	public static native long DeleteCallMeAuthrized(String orderId, OnDeleteCallMeAuthrizedCallback callback);

	/**
	 * 拨打CallMe
	 * @param orderNo	订单号
	 * @param isRedial	是否重拨
	 * @param phoneType	接听的电话类型
	 */
	public static long MakeCallMe(String orderNo, boolean isRedial, CallPhoneType phoneType, OnMakeCallMeCallback callback) {
		return MakeCallMe(orderNo, isRedial, phoneType.ordinal(), callback);
	}
	protected static native long MakeCallMe(String orderNo, boolean isRedial, int phoneType, OnMakeCallMeCallback callback);

	/**
	 * 即时电话
	 * @param womanId	女士id
	 * @param isCheck	只检测(入口处)而不创建
	 */
	public static native long NewInstantCall(String womanId, boolean isCheck, OnNewInstantCallCallback callback);
}

/*
 * Defines the member types and a native query for the current man's type. intToMemberType maps a
 * raw int back onto the enum by its declared position.
 */
package com.quatelin.request;

/**
 * JNI层月费相关定义
 */
public class RequestJniMonthlyFee {

	/**
	 * 会员类型
	 */
	public enum MemberType {
		/**
		 * UNKNOW sits at ordinal 0, and it is also the fallback for out-of-range input.
		 */
		UNKNOW,						//未知
		NORMAL_MEMBER,				//普通会员
		NO_FEED_FIRST_MONTHLY_MEMBER,	//首月未付月费会员
		NO_FEED_MONTHLY_MEMBER,		//未付月费会员
		FEED_MONTHLY_MEMBER			//已付月费会员
	}

	/**
	 * 查询当前男士的会员类型
	 */
	public static native long QueryMemberType(OnQueryMemberTypeCallback callback);

	/**
	 * int转会员类型, 越界时为UNKNOW
	 */
	public static MemberType intToMemberType(int memberType) {
		// Only 0 to 4 index the array. For example, 3 gives NO_FEED_MONTHLY_MEMBER, while -1 or 5
		// fall through to UNKNOW.
		if (memberType >= 0 && memberType < MemberType.values().length) {
			return MemberType.values()[memberType];
		}
		return MemberType.UNKNOW;
	}
}

package com.quatelin.request;

/**
 * JNI层女士相关接口
 */
public class RequestJniLady {

	/**
	 * 搜索类型
	 */
	public enum SearchType {
		UNKNOW,		//未知(不限)
		DEFAULT,	//默认
		BYID,		//按id
		NEWEST,		//最新
		WITHPHONE,	//有电话
		WITHVIDEO	//有视频
	}

	/**
	 * 在线类型
	 */
	public enum OnlineType {
		DEFAULT,			//不限
		OFFLINE,			//离线
		LiveChatOnline,		//livechat在线
		CamShareOnline		//camshare在线
	}

	/**
	 * 排序类型
	 */
	public enum OrderType {
		DEFAULT,	//默认
		NEWST		//最新
	}

	/**
	 * 查询女士列表
	 * @param pageIndex		页码
	 * @param pageSize		每页条数
	 * @param searchType	搜索类型
	 * @param womanId		女士id(按id搜索时)
	 * @param online		在线类型
	 * @param ageRangeFrom	起始年龄
	 * @param ageRangeTo	结束年龄
	 * @param country		国家
	 * @param orderBy		排序
	 * @param deviceId		设备id
	 * @param heightFrom	起始身高(cm, 0为不限)
	 * @param heightTo		结束身高(cm)
	 * @param weightFrom	起始体重(kg, 0为不限)
	 * @param weightTo		结束体重(kg)
	 * @param drink			饮酒
	 * @param smoke			吸烟
	 * @param education		教育
	 * @param english		英语
	 * @param marry			婚姻
	 * @param children		子女
	 * @param interests		兴趣
	 */
	public static long QueryLadyList(int pageIndex, int pageSize, SearchType searchType, String womanId, OnlineType online, int ageRangeFrom, int ageRangeTo,
			String country, OrderType orderBy, String deviceId, int heightFrom, int heightTo, int weightFrom, int weightTo, RequestEnum.Drink drink,
			RequestEnum.Smoke smoke, RequestEnum.Education education, RequestEnum.English english, RequestEnum.Marry marry, RequestEnum.Children children,
			String[] interests, OnQueryLadyListCallback callback) {
		return QueryLadyList(pageIndex, pageSize, searchType.ordinal(), womanId, online.ordinal(), ageRangeFrom, ageRangeTo, country, orderBy.ordinal(), deviceId,
				heightFrom, heightTo, weightFrom, weightTo, drink.ordinal(), smoke.ordinal(), education.ordinal(), english.ordinal(), marry.ordinal(),
				children.ordinal(), interests, callback);
	}
	protected static native long QueryLadyList(int pageIndex, int pageSize, int searchType, String womanId, int online, int ageRangeFrom, int ageRangeTo,
			String country, int orderBy, String deviceId, int heightFrom, int heightTo, int weightFrom, int weightTo, int drink,
			int smoke, int education, int english, int marry, int children, String[] interests, OnQueryLadyListCallback callback);

	/**
	 * 首页推荐女士列表
	 */
	public static native long GetLadyHomeRecommend(int pageIndex, int pageSize, OnGetLadyHomeRecommendCallback callback);

	/**
	 * 查询女士详情
	 */
	public static native long QueryLadyDetail(String womanId, OnQueryLadyDetailCallback callback);

	/**
	 * 查询女士邀请权限详情
	 */
	public static native long QueryLadyInvitePirvDetail(String womanId, OnQueryLadyDetailCallback callback);

	/**
	 * 收藏列表
	 * @param pageIndex		页码
	 * @param pageSize		每页条数
	 * @param womanId		搜索关键字(女士id或名字)
	 * @param onlineType	在线筛选
	 */
	public static long GetFavoriteList(int pageIndex, int pageSize, String womanId, RequestEnum.FindFavLadyOnlineType onlineType, OnGetFavoriteListCallback callback) {
		return GetFavoriteList(pageIndex, pageSize, womanId, onlineType.ordinal(), callback);
	}
	protected static native long GetFavoriteList(int pageIndex, int pageSize, String womanId, int onlineType, OnGetFavoriteListCallback callback);

	/**
	 * 添加收藏
	 */
	public static native long AddFavouritesLady(String womanId, OnRequestCallback callback);

	/**
	 * 删除收藏
	 */
	public static native long RemoveFavouritesLady(String womanId, OnRequestCallback callback);

	/**
	 * 智能推荐女士
	 * @param count	条数
	 */
	public static native long GetSmartMatches(int count, OnGetSmartMatchesCallback callback);

	/**
	 * CD站在线女士
	 * @param count	条数
	 */
	public static native long GetCDOtherOnline(int count, OnGetCDOtherOnlineCallback callback);

	/**
	 * CD站Admirer女士
	 * @param count	条数
	 */
	public static native long GetCDOtherAdmirer(int count, OnGetCDOtherAdmirerCallback callback);
}

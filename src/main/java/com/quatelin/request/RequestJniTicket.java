package com.quatelin.request;

/**
 * JNI层客服ticket及账号注销接口
 */
public class RequestJniTicket {

	/**
	 * ticket来源
	 */
	public enum TicketFromIdType {
		IGNORE
	}

	/**
	 * 新建ticket
	 * @param typeId	问题类型
	 * @param title		标题
	 * @param message	内容
	 * @param filePath	附件路径(无则为空)
	 * @param fromId	来源
	 * @param callback
	 * @return 请求id
	 */
	public static long AddTicket(int typeId, String title, String message, String filePath, TicketFromIdType fromId, OnRequestCallback callback) {
		return AddTicket(typeId, title, message, filePath, fromId.ordinal(), callback);
	}
	protected static native long AddTicket(int typeId, String title, String message, String filePath, int fromId, OnRequestCallback callback);

	/**
	 * 工单列表(未关闭的工单)
	 * @param pageIndex	页码(从1开始)
	 * @param pageSize	每页条数
	 */
	public static native long GetTicketList(int pageIndex, int pageSize, OnGetTicketListCallback callback);

	/**
	 * 工单详情(往来消息)
	 * @param ticketId	工单id
	 */
	public static native long GetTicketDetail(String ticketId, OnGetTicketDetailCallback callback);

	/**
	 * 注销账号
	 * @param password	账号密码
	 */
	public static native long DeleteTicketAccount(String password, OnRequestCallback callback);
}

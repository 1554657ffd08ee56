package com.quatelin.livemodule.httprequest;

/***
 * Live module: my package (balance, discounts and consumption history)
 *
 */
public class RequestJniPackage {

	/**
	 * Gets my credits, stamps and chat minutes
	 * @param callback
	 * @return
	 */
	public static native long GetAccountBalance(OnGetAccountBalanceCallback callback);

	/**
	 * Gets the discount offered for an anchor
	 * @param anchorId
	 * @param callback
	 * @return
	 */
	public static native long CheckDiscount(String anchorId, OnCheckDiscountCallback callback);

	/**
	 * Gets a page of the chat minutes history
	 * @param start
	 * @param step
	 * @param sortType	see LSConsumeTimeSortType
	 * @param beginTime	"" for no limit
	 * @param endTime	"" for no limit
	 * @param callback
	 * @return
	 */
	protected static native long GetChatMinHistory(int start, int step, int sortType, String beginTime, String endTime,
												   OnGetConsumptionHistoryCallback callback);
	public static long GetChatMinHistory(int start, int step, LSConsumeTimeSortType sortType, String beginTime, String endTime,
										 OnGetConsumptionHistoryCallback callback){
		return GetChatMinHistory(start, step, sortType.ordinal(), beginTime, endTime, callback);
	}

	/**
	 * Gets a page of the credits history
	 */
	protected static native long GetCreditHistory(int start, int step, int sortType, String beginTime, String endTime,
												  OnGetConsumptionHistoryCallback callback);
	public static long GetCreditHistory(int start, int step, LSConsumeTimeSortType sortType, String beginTime, String endTime,
										OnGetConsumptionHistoryCallback callback){
		return GetCreditHistory(start, step, sortType.ordinal(), beginTime, endTime, callback);
	}

	/**
	 * Gets a page of the post stamps history
	 */
	protected static native long GetUsePostStampHistory(int start, int step, int sortType, String beginTime, String endTime,
														OnGetConsumptionHistoryCallback callback);
	public static long GetUsePostStampHistory(int start, int step, LSConsumeTimeSortType sortType, String beginTime, String endTime,
											  OnGetConsumptionHistoryCallback callback){
		return GetUsePostStampHistory(start, step, sortType.ordinal(), beginTime, endTime, callback);
	}

	/**
	 * Order of a history list; sent by ordinal
	 */
	public enum LSConsumeTimeSortType {
		Recently
	}
}

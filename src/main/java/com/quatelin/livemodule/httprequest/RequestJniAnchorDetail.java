package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSReportType;

/***
 * Live module: anchor profile requests
 *
 */
public class RequestJniAnchorDetail {

	/**
	 * Gets a page of an anchor's album
	 * @param anchorId
	 * @param start
	 * @param step
	 * @param callback
	 * @return
	 */
	public static native long GetAnchorAlbumList(String anchorId, int start, int step, OnGetAnchorAlbumListCallback callback);

	/**
	 * Gets an anchor's interests
	 * @param anchorId
	 * @param callback
	 * @return
	 */
	public static native long GetInterestList(String anchorId, OnGetInterestListCallback callback);

	/**
	 * Reports an anchor
	 * @param userId	reporting user
	 * @param anchorId	reported anchor
	 * @param reportType	reason, see LSReportType
	 * @param callback
	 * @return
	 */
	protected static native long MemberReport(String userId, String anchorId, int reportType, OnRequestCallback callback);
	public static long MemberReport(String userId, String anchorId, LSReportType reportType, OnRequestCallback callback){
		return MemberReport(userId, anchorId, reportType.ordinal(), callback);
	}
}

/*
 * Six report reasons, Unknown at ordinal 0 and Other last at 5.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSReportType {
	Unknown,
	Porn,
	Harassment,
	Fraud,
	Spam,
	Other
}

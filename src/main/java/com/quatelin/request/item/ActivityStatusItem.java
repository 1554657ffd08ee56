/*
 * Plain holder for an activity's title, description, flag and recentTime; the full constructor
 * copies each argument into its field, and the empty one leaves defaults.
 */
package com.quatelin.request.item;

public class ActivityStatusItem {
	public String activityTitle;
	public String activityDesc;
	public boolean isActivityFlag;
	public int recentTime;

	public ActivityStatusItem() {
	}

	public ActivityStatusItem(String activityTitle, String activityDesc, boolean isActivityFlag,
			int recentTime) {
		this.activityTitle = activityTitle;
		this.activityDesc = activityDesc;
		this.isActivityFlag = isActivityFlag;
		this.recentTime = recentTime;
	}
}

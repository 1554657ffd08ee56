package com.quatelin.livechat.jni;

/**
 * The conditions a lady sets for the men her auto invites go to.
 */
public class LiveChatLadyCondition {

	public String womanId;
	// 婚姻状况
	public boolean marriageCondition;
	public boolean neverMarried;
	public boolean divorced;
	public boolean widowed;
	public boolean separated;
	public boolean married;
	// 子女状况
	public boolean childCondition;
	public boolean noChild;
	// 国籍
	public boolean countryCondition;
	public boolean unitedstates;
	public boolean canada;
	public boolean newzealand;
	public boolean australia;
	public boolean unitedkingdom;
	public boolean germany;
	public boolean othercountries;
	// 年龄范围
	public int startAge;
	public int endAge;

	public LiveChatLadyCondition() {
	}
}

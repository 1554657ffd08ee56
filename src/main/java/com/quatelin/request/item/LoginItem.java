/*
 * Holds the result of a login: ids, session and ticket, ad fields, a set of boolean flags, the
 * paid mode, cross-site invite settings and a pay type. The full constructor maps paidModeType and
 * chatOtherInviteType from ordinals, each with a fallback for out-of-range values, and stores the
 * rest unchanged. Neither constructor sets payType, so it keeps its field default.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestEnum;

public class LoginItem {
	public String manid;
	public String userId;
	public String email;
	public String firstname;
	public String sessionid;
	public String reg_date;
	public String ticketid;
	public String adOverview;
	public int adTimestamp;
	public boolean videoreceived;
	public boolean premit;
	public boolean camshare;
	public boolean admirer;
	public boolean ladyprofile;
	public boolean bpemf;
	public boolean isCallBtnPriv;
	public boolean email_unverified;
	public boolean livePop;
	public boolean isNewMember;
	public PaidModeType paidModeType;
	public RequestEnum.ChatOtherInviteType chatOtherInviteType;
	public int[] chatOtherInviteSiteList;
	public AdCDPrivItem adsCDPriv;
	/**
	 * Because this is a field initialiser, both constructors start from QNPlay, and it changes
	 * only by later assignment.
	 */
	public RequestEnum.PayType payType = RequestEnum.PayType.QNPlay;

	public LoginItem() {
		paidModeType = PaidModeType.pOne;
		chatOtherInviteType = RequestEnum.ChatOtherInviteType.NoPriv;
	}

	public LoginItem(String manid, String userId, String email, String firstname, String sessionid,
			String reg_date, String ticketid, String adOverview, int adTimestamp, boolean videoreceived,
			boolean premit, boolean camshare, boolean admirer, boolean ladyprofile, boolean bpemf,
			boolean isCallBtnPriv, boolean email_unverified, boolean livePop, boolean isNewMember,
			int paidModeType, int chatOtherInviteType, int[] chatOtherInviteSiteList,
			AdCDPrivItem adsCDPriv) {
		this.manid = manid;
		this.userId = userId;
		this.email = email;
		this.firstname = firstname;
		this.sessionid = sessionid;
		this.reg_date = reg_date;
		this.ticketid = ticketid;
		this.adOverview = adOverview;
		this.adTimestamp = adTimestamp;
		this.videoreceived = videoreceived;
		this.premit = premit;
		this.camshare = camshare;
		this.admirer = admirer;
		this.ladyprofile = ladyprofile;
		this.bpemf = bpemf;
		this.isCallBtnPriv = isCallBtnPriv;
		this.email_unverified = email_unverified;
		this.livePop = livePop;
		this.isNewMember = isNewMember;
		// PaidModeType has two values, so 0 gives pOne and 1 gives pTwo, while 2 or -1 fall back
		// to pOne, which matches the no-arg default.
		if (paidModeType >= 0 && paidModeType < PaidModeType.values().length) {
			this.paidModeType = PaidModeType.values()[paidModeType];
		} else {
			this.paidModeType = PaidModeType.pOne;
		}
		// An out-of-range ordinal becomes NoPriv, the same value the no-arg constructor starts
		// with.
		if (chatOtherInviteType >= 0 && chatOtherInviteType < RequestEnum.ChatOtherInviteType.values().length) {
			this.chatOtherInviteType = RequestEnum.ChatOtherInviteType.values()[chatOtherInviteType];
		} else {
			this.chatOtherInviteType = RequestEnum.ChatOtherInviteType.NoPriv;
		}
		// Stored as passed; the no-arg constructor leaves it and adsCDPriv null.
		this.chatOtherInviteSiteList = chatOtherInviteSiteList;
		this.adsCDPriv = adsCDPriv;
	}
}

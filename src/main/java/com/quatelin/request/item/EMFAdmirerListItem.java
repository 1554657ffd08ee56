/*
 * Holds one row of the admirer mail list, built from ordinals the caller passes in. The full
 * constructor turns replyflag and mTemplateType into enums, falling back to UNKNOW and Default
 * when an ordinal is out of range. The no-arg constructor starts from those same two fallbacks, so
 * neither enum field is null after construction.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniEMF;

public class EMFAdmirerListItem {
	public String id;
	public String womanid;
	public String firstname;
	public String photoURL;
	public String desc;
	public String sendTime;
	public int attachnum;
	public int camStatus;
	public int onLineStatus;
	public boolean isFavorite;
	public boolean readflag;
	public RequestJniEMF.ReplyFlagType replyflag;
	public TemplateType mTemplateType;

	public EMFAdmirerListItem() {
		replyflag = RequestJniEMF.ReplyFlagType.UNKNOW;
		mTemplateType = TemplateType.Default;
	}

	public EMFAdmirerListItem(String id, String womanid, String firstname, String photoURL,
			String desc, String sendTime, int attachnum, int camStatus, int onLineStatus,
			boolean isFavorite, boolean readflag, int replyflag, int mTemplateType) {
		this.id = id;
		this.womanid = womanid;
		this.firstname = firstname;
		this.photoURL = photoURL;
		this.desc = desc;
		this.sendTime = sendTime;
		this.attachnum = attachnum;
		this.camStatus = camStatus;
		this.onLineStatus = onLineStatus;
		this.isFavorite = isFavorite;
		this.readflag = readflag;
		// The bounds check comes before indexing values(), since a negative or too-large ordinal
		// would otherwise throw ArrayIndexOutOfBoundsException.
		if (replyflag >= 0 && replyflag < RequestJniEMF.ReplyFlagType.values().length) {
			this.replyflag = RequestJniEMF.ReplyFlagType.values()[replyflag];
		} else {
			this.replyflag = RequestJniEMF.ReplyFlagType.UNKNOW;
		}
		// With three template types, 0 gives Default, 1 VirtualGift and 2 Welcome, while 3 or -1
		// give Default.
		if (mTemplateType >= 0 && mTemplateType < TemplateType.values().length) {
			this.mTemplateType = TemplateType.values()[mTemplateType];
		} else {
			this.mTemplateType = TemplateType.Default;
		}
	}

	/**
	 * Welcome marks the local welcome letter that the list adds itself; the server sends the other
	 * two.
	 */
	public enum TemplateType {
		Default,
		VirtualGift,
		Welcome
	}
}

/*
 * Content of a system notice message: text, a link and a SysNoticeType. The only constructor sets
 * all three fields, so a null argument replaces a default.
 */
package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

public class IMSysNoticeMessageContent implements Serializable {

	private static final long serialVersionUID = 3067294113526301875L;

	public enum SysNoticeType {
		Normal,
		CarIn,
		Warning
	}

	public String message = "";
	public String link = "";
	public SysNoticeType sysNoticeType = SysNoticeType.Normal;

	public IMSysNoticeMessageContent(String message, String link, SysNoticeType sysNoticeType) {
		this.message = message;
		this.link = link;
		this.sysNoticeType = sysNoticeType;
	}
}

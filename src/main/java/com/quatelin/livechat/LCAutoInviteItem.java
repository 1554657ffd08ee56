package com.quatelin.livechat;

import java.io.Serializable;

/**
 * An auto invite a lady's client asks to send, identified by the key it is reported back with.
 */
public class LCAutoInviteItem implements Serializable {

	private static final long serialVersionUID = 5226360312271447791L;

	public String womanId;
	public String manId;
	public String identifyKey;

	public LCAutoInviteItem(String womanId, String manId, String identifyKey) {
		this.womanId = womanId;
		this.manId = manId;
		this.identifyKey = identifyKey;
	}
}

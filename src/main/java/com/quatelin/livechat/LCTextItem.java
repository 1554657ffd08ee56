package com.quatelin.livechat;

import com.quatelin.livemodule.livechat.LCMessageFilter;

import java.io.Serializable;

public class LCTextItem implements Serializable {

	private static final long serialVersionUID = -4716823396402530851L;
	public String message = "";
	public boolean illegal = false;

	public void init(String content, LCMessageItem.SendType type) {
		this.illegal = LCMessageFilter.isIllegalMessage(content);
		// Received illegal text is shown filtered; sent text keeps what the man typed.
		if(this.illegal && type == LCMessageItem.SendType.Recv){
			this.message = LCMessageFilter.filterMessage(content);
		}else{
			this.message = content;
		}
	}
}

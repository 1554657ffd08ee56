/*
 * Keeps a text message's original content and the text to display, which is the filtered content
 * only when a received message is judged illegal.
 */
package com.quatelin.livemodule.livechat;

import java.io.Serializable;

public class LCTextItem implements Serializable {

	private static final long serialVersionUID = 7392858016957384450L;
	private String content = "";
	public String message = "";
	public boolean illegal = false;
	public void init(String content, LCMessageItem.SendType type) {
		this.content = content;
		this.illegal = LCMessageFilter.isIllegalMessage(content);
		// Sent text flagged illegal keeps its content unchanged as the message.
		if(this.illegal && type == LCMessageItem.SendType.Recv){
			this.message = LCMessageFilter.filterMessage(content);
		}else{
			this.message = content;
		}
	}
}

/*
 * Holds the outcome of an HTTP request: a success flag, an int status, and an error code and
 * message as strings, stored exactly as passed.
 */
package com.quatelin.request.item;

//Http返回结果体
public class LiveChatToHttpResultItem{
	public boolean result;// 请求返回结果
	public int status;
	public String errCode;// 错误码
	public String errmsg;// 错误内容
	public LiveChatToHttpResultItem() {
		super();
	}
	@Override
	public String toString() {
		return "LiveChatToHttpResultItem[result:" + result + " status:"
				+ status + " errCode:" + errCode + " errmsg:" + errmsg + "]";
	}
	public LiveChatToHttpResultItem(boolean result, int status, String errCode,
			String errmsg) {
		super();
		this.result = result;
		this.status = status;
		this.errCode = errCode;
		this.errmsg = errmsg;
	}
	
}
